import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: sound effects. A synth effect is queued (FloorType.queueLocation, Animator.queueEffect),
 * loaded by ClientRenderer.updateSoundQueue from the sound archive (SoundEffect2.loadSoundData:
 * instruments, envelopes, filter), mixed to 8-bit 22050 Hz, turned into a raw sample, and played
 * by a raw stream through the mixer that the output player pulls from (ArraySorter.mixInto).
 */
class SoundEffectTest {

	/** 22050 samples per second: 100 ms is 2205 samples. */
	static final int RATE = 22050;

	/**
	 * One instrument in slot 0: a sine of hz at full amplitude (one voice, volume 100), starting
	 * at startMs and lasting durationMs; filterBands/filterHz/attenuation give a channel-0 filter
	 * band (0 bands for none); then the loop points in ms.
	 */
	static byte[] effect(int hz, int startMs, int durationMs, int filterBands, int filterParam, int loopStart, int loopEnd) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2); // primary envelope: waveform 2 (sine), start and end = frequency
		out.writeInt(hz);
		out.writeInt(hz);
		out.writeByte(2);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(65535);
		out.writeShort(0);
		out.writeByte(0); // amplitude envelope: flat at 65535
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(2);
		out.writeShort(0);
		out.writeShort(65535);
		out.writeShort(65535);
		out.writeShort(65535);
		out.write(new byte[] { 0, 0, 0 }); // no vibrato, tremolo, gate
		out.write(new byte[] { 100, 64, 0, 0 }); // voice: volume 100, pitch 0, delay 0; end
		out.write(new byte[] { 0, 0 }); // no echo
		out.writeShort(startMs);
		out.writeShort(durationMs);
		out.writeByte(filterBands << 4);
		if (filterBands != 0) {
			out.writeShort(0); // gains 0 dB
			out.writeShort(0);
			out.writeByte(0); // no end parameters
			out.writeShort(filterParam); // frequency
			out.writeShort(65535); // full attenuation
		}
		out.write(new byte[9]); // slots 1..9 empty
		out.writeShort(loopStart);
		out.writeShort(loopEnd);
		return bytes.toByteArray();
	}

	static byte[] effect(int startMs, int loopStart, int loopEnd) throws IOException {
		return effect(440, startMs, 100, 0, 0, loopStart, loopEnd);
	}

	/** A sound archive (id 4, no stores) whose group g, file 0, is groups[g]. */
	static Config archiveOf(byte[]... groups) {
		Config archive = new Config(null, null, 4, false, false, false);
		archive.files = new Object[groups.length][];
		for (int group = 0; group < groups.length; group++) {
			archive.files[group] = new Object[] { groups[group] };
		}
		return archive;
	}

	static int queued() {
		return client.soundCount * -1507142061;
	}

	/** The streams now in the sound-effect mixer. */
	static int streams() {
		int count = 0;
		for (BaseCodec node = AnimationDefinition.loader.streams.takeHead(); node != null; node = AnimationDefinition.loader.streams.currentNode()) {
			count++;
		}
		return count;
	}

	@BeforeEach
	void audioAsStageFortyFiveSetsIt() {
		ArraySorter.sampleRate = RATE * 1103477057;
		Scene.stereo = false;
		Pathing.resampler = new SincResampler(RATE, RATE);
		AnimationDefinition.loader = new ByteSink();
		client.soundCount = 0;
		client.soundEffectVolume = 127 * -964939055;
		client.ambientVolume = 127 * 166412389;
		client.pendingMusicRestart = false;
	}

	@Test
	void queuedEffectIsLoadedMixedAndPlayedThroughTheOutputPlayer() throws IOException {
		Scene.soundArchive = archiveOf(effect(40, 0, 0));
		FloorType.queueLocation(0, 1, 0, (byte) 1);
		assertEquals(1, queued());

		// The 40 ms of leading silence are cut and become two ticks of delay.
		ClientRenderer.updateSoundQueue((byte) 0);
		ClientRenderer.updateSoundQueue((byte) 0);
		assertEquals(0, streams());
		ClientRenderer.updateSoundQueue((byte) 0);
		assertEquals(1, streams());
		ClientRenderer.updateSoundQueue((byte) 0);
		assertEquals(0, queued());

		ArraySorter player = new ArraySorter();
		player.setOutput(AnimationDefinition.loader, (byte) 11);
		int[] out = new int[12 * 256];
		int[] block = new int[256];
		for (int start = 0; start < out.length; start += 256) {
			player.mixInto(block, 256);
			System.arraycopy(block, 0, out, start, 256);
		}
		int peak = 0;
		int crossings = 0;
		int last = -1;
		for (int i = 0; i < out.length; i++) {
			if (out[i] != 0) {
				last = i;
			}
			peak = Math.max(peak, Math.abs(out[i]));
			if (i > 0 && i < 2205 && (out[i - 1] < 0) != (out[i] < 0)) {
				crossings++;
			}
		}
		// 100 ms of a 440 Hz sine: 2205 samples, 88 sign changes, near full scale at volume 127.
		assertTrue(last >= 2190 && last < 2205, "last sound at " + last);
		assertTrue(crossings >= 84 && crossings <= 92, crossings + " crossings");
		assertTrue(peak > 14000 && peak <= 16384, "peak " + peak);
		assertEquals(0, streams());
	}

	@Test
	void loopRepeatsTheShiftedLoopOnceMoreThenTheStreamEnds() throws IOException {
		// Loop 40..90 ms becomes 0..50 ms (1102 samples) when the 40 ms of silence are cut.
		Scene.soundArchive = archiveOf(effect(40, 40, 90));
		FloorType.queueLocation(0, 2, 0, (byte) 1);
		for (int tick = 0; tick < 3; tick++) {
			ClientRenderer.updateSoundQueue((byte) 0);
		}
		int length = 2205 + 1102;
		AnimationDefinition.loader.filterSamples(new int[length], 0, length - 1);
		assertEquals(1, streams());
		AnimationDefinition.loader.filterSamples(new int[1], 0, 1);
		assertEquals(0, streams());
	}

	@Test
	void positionedEffectFadesWithDistanceAndIsDroppedOutOfRange() throws IOException {
		Scene.soundArchive = archiveOf(effect(0, 0, 0));
		PageEntry sequence = new PageEntry();
		sequence.modelIds = new int[] { 0 << 8 | 1 << 4 | 4 }; // effect 0, once, 4 tiles range
		ScriptUi.cacheHandler = new ActiveEffect();
		int[] playerX = { 448, 448 + 256, 448 + 768 };
		int[] volume = { 127, (512 - 128) * 127 / 512, -1 };
		for (int i = 0; i < playerX.length; i++) {
			AnimationDefinition.loader = new ByteSink();
			client.soundCount = 0;
			ScriptUi.cacheHandler.screenX = playerX[i] * -2133923943;
			ScriptUi.cacheHandler.screenY = 704 * -239211965;
			Animator.queueEffect(sequence, 0, 448, 704, 802327941); // tile (3, 5)
			ClientRenderer.updateSoundQueue((byte) 0);
			MenuState stream = (MenuState) AnimationDefinition.loader.streams.peekHead();
			if (volume[i] < 0) {
				assertNull(stream);
				assertEquals(-100, client.soundDelays[0]);
			} else {
				assertNotNull(stream, "player at " + playerX[i]);
				assertEquals(volume[i] << 8, stream.getVolume());
			}
		}
	}

	@Test
	void missingEffectIsDroppedAfterTenTicks() throws IOException {
		Scene.soundArchive = archiveOf(effect(0, 0, 0));
		FloorType.queueLocation(5, 1, 0, (byte) 1);
		for (int tick = 0; tick < 10; tick++) {
			ClientRenderer.updateSoundQueue((byte) 0);
		}
		assertEquals(1, queued());
		ClientRenderer.updateSoundQueue((byte) 0);
		assertEquals(0, queued());
		assertEquals(0, streams());
	}

	@Test
	void filterBandAtTheToneNotchesItOut() throws IOException {
		// 30720 / 8192 = 3.75 octaves above 32.703 Hz = 440 Hz.
		byte[] samples = SoundEffect2.loadSoundData(archiveOf(effect(440, 0, 100, 1, 30720, 0, 0)), 0, 0).toSoundObject().data;
		assertEquals(2205, samples.length);
		int peak = 0;
		for (int i = 100; i < samples.length - 100; i++) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		assertTrue(peak <= 8, "filtered peak " + peak);
	}
}
