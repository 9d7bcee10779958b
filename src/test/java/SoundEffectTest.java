import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Job: sound effects. The sound packet (FloorType.readSoundPacket) queues an effect; the sound
 * step (ClientRenderer.updateSoundQueue) loads it from the sound archive (SoundEffect2.loadSoundData:
 * instruments, envelopes), mixes it to 8-bit 22050 Hz, and plays it as a raw stream through the
 * mixer that the output player pulls from (ArraySorter.mixInto).
 */
class SoundEffectTest {

	/**
	 * One instrument in slot 0: a sine of hz at full amplitude (one voice, volume 100), starting
	 * at startMs and lasting durationMs, no filter; then the loop points in ms.
	 */
	static byte[] effect(int hz, int startMs, int durationMs, int loopStart, int loopEnd) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2); // primary envelope: waveform 2 (sine), start and end = frequency
		out.writeInt(hz);
		out.writeInt(hz);
		// Two envelope points as (position, value) pairs, from position 0 to 65535.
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
		out.writeByte(0); // no filter
		out.write(new byte[9]); // slots 1..9 empty
		out.writeShort(loopStart);
		out.writeShort(loopEnd);
		return bytes.toByteArray();
	}

	@Test
	void soundPacketEffectIsDecodedMixedAndPlayedThroughTheOutputPlayer() throws IOException {
		// What loading stage 45 sets; the volumes of the settings at full.
		ArraySorter.sampleRate = 22050 * 1103477057;
		Scene.stereo = false;
		// Input and output rates are equal, so the mixed output keeps the effect's length in
		// samples.
		Pathing.resampler = new SincResampler(22050, 22050);
		AnimationDefinition.loader = new ByteSink();
		client.soundEffectVolume = 127 * -964939055;
		// The effect starts after 40 ms of silence and sounds for 100 ms.
		Scene.soundArchive = new DefinitionsTest.ConfigArchive().file(0, 0, effect(440, 40, 100, 0, 0)).build(new Config(null, null, 4, false, false, false));

		FloorType.readSoundPacket(new ByteReader(new byte[] { 0, 0, 1, 0, 0 })); // effect 0, once, no delay
		assertEquals(1, client.soundCount * -1507142061);
		// The 40 ms of leading silence are cut and become two ticks of delay.
		for (int tick = 0; tick < 4; tick++) {
			// Four ticks pass the two-tick delay and start it, which empties the queue.
			ClientRenderer.updateSoundQueue((byte) 0);
		}
		assertEquals(0, client.soundCount * -1507142061);

		ArraySorter player = new ArraySorter();
		player.setOutput(AnimationDefinition.loader, (byte) 11);
		// 12 blocks of 256 give 3072 samples, more than the 2205 of sound, so the tail must be
		// silent.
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
			if (i > 0 && (out[i - 1] < 0) != (out[i] < 0)) {
				crossings++;
			}
		}
		// 100 ms of a 440 Hz sine: 2205 samples, 88 sign changes, near full scale at volume 127.
		assertTrue(last >= 2190 && last < 2205, "last sound at " + last);
		assertTrue(crossings >= 84 && crossings <= 92, crossings + " crossings");
		// Counts allow a little slack, for the edges of the tone.
		assertTrue(peak > 14000 && peak <= 16384, "peak " + peak);
	}

	@Test
	void frameSoundOfRadiusZeroPlaysOnItsOwnTile() throws IOException {
		// Statics are set again because the first test changes them too.
		ArraySorter.sampleRate = 22050 * 1103477057;
		Scene.stereo = false;
		Pathing.resampler = new SincResampler(22050, 22050);
		ByteSink sink = new ByteSink();
		AnimationDefinition.loader = sink;
		// The count is cleared in case another test left entries queued.
		client.soundCount = 0;
		client.ambientVolume = 127 * 166412389;
		Scene.soundArchive = new DefinitionsTest.ConfigArchive().file(0, 0, effect(440, 0, 100, 0, 0)).build(new Config(null, null, 4, false, false, false));
		ScriptUi.localPlayer = new ActiveEffect();
		// The player stands on the centre of tile (10, 12), the same point the effect is queued
		// at.
		ScriptUi.localPlayer.screenX = (10 * 128 + 64) * -2133923943;
		ScriptUi.localPlayer.screenY = (12 * 128 + 64) * -239211965;
		PageEntry frames = new PageEntry();
		frames.modelIds = new int[] { 1 << 4 }; // effect 0, once, radius 0
		Animator.queueEffect(frames, 0, 10 * 128 + 64, 12 * 128 + 64, 802327941);
		assertEquals(1, client.soundCount * -1507142061);
		// Without the guard the falloff divides by the range 0; skipping would leave it unheard.
		try {
			ClientRenderer.updateSoundQueue((byte) 0);
			assertNotNull(sink.streams.takeHead(), "the sound is heard by the player on its tile");
		} finally {
			client.soundCount = 0; // the played entry would linger until its next tick
		}
	}
}
