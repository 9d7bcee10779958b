import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: music. PixelImageProducer.configure names a song, SoundPlayer.tryStartPlayback reads it
 * (SharedState), loads its patches (SoundEnvelope, samples through ModelLoader) into the MIDI synth
 * and starts it; the audio thread pulls the synth through the output player (ArraySorter.mixInto
 * → MidiSynth.filterSamples, and skipSamples when behind). RenderState.setTarget sets the volume,
 * Engine.resetSoundPlayerState stops it.
 */
class MusicTest {

	/**
	 * A Standard MIDI File, one track at 100000 microseconds a quarter note (96 ticks = 0.1 s =
	 * 2205 samples): program 0 on channel 0, key 60 held for 96 ticks, end of track 96 ticks later.
	 */
	static byte[] song() throws IOException {
		return midi(new int[] { 0, 0xff, 0x51, 3, 0x01, 0x86, 0xa0, 0, 0xc0, 0, 0, 0x90, 60, 100, 0x60, 0x80, 60, 64, 0x60, 0xff, 0x2f, 0 });
	}

	static byte[] midi(int[]... tracks) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("MThd");
		out.writeInt(6);
		out.writeShort(tracks.length == 1 ? 0 : 1);
		out.writeShort(tracks.length);
		out.writeShort(96);
		for (int[] track : tracks) {
			out.writeBytes("MTrk");
			out.writeInt(track.length);
			for (int b : track) {
				out.writeByte(b);
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Patch 0: every key plays synth sample 0 (ref 1), with key 60 at the sample's own pitch,
	 * centred, at level 127; one plain segment.
	 */
	static byte[] patch() {
		return patch(1);
	}

	static byte[] patch(int ref) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // shift runs: none, then the one shift value (0: none)
		out.write(0);
		out.write(0); // gain runs: none, then the one value (64: centre)
		out.write(0);
		out.write(0); // segment runs: none
		out.write(0); // segment 0: no pitch points, no weights
		out.write(0);
		out.write(0); // no level curve, no gain curve
		out.write(0);
		out.write(0); // key ranges: none
		out.writeBytes(new byte[128]); // starts, low bytes
		out.write(60);
		out.writeBytes(new byte[127]); // starts, high bytes: 60 << 8 for every key
		out.write(ref); // sample ref: 1 + (id << 2 | 1 for a Vorbis sample)
		out.write(126); // level 127
		out.write(15); // scale 16
		out.write(0); // segment 0: no fade
		out.write(0); // no vibrato
		return out.toByteArray();
	}

	/** Group g, file 0, is groups[g]; a null group is not loaded yet. */
	static Archive archiveOf(byte[]... groups) {
		Archive archive = new Archive(false, false) {
		};
		archive.loadedGroups = new Object[groups.length];
		archive.files = new Object[groups.length][];
		for (int group = 0; group < groups.length; group++) {
			archive.files[group] = new Object[] { groups[group] };
		}
		return archive;
	}

	MidiSynth synth;

	ArraySorter player;

	@BeforeEach
	void stageFortyFive() throws IOException {
		ArraySorter.sampleRate = 22050 * 1103477057;
		Scene.stereo = false;
		synth = new MidiSynth();
		synth.noteControl(9, 128, 1011986537);
		// 500 ms of a 440 Hz sine.
		Archive effects = archiveOf(SoundEffectTest.effect(440, 0, 500, 0, 0, 0, 0));
		SpriteLoader.setStreams(archiveOf(patch()), null, effects, synth, 0);
		player = new ArraySorter();
		player.setOutput(synth, (byte) 65);
		PagedFile.sharedState = null;
		SpriteStore.canvas = null;
	}

	/** Pulls count samples (a multiple of 256) the way the audio thread does. */
	int[] pull(int count) {
		int[] out = new int[count];
		int[] block = new int[256];
		for (int start = 0; start < count; start += 256) {
			player.mixInto(block, 256);
			System.arraycopy(block, 0, out, start, 256);
		}
		return out;
	}

	static int crossings(int[] samples, int from, int to) {
		int count = 0;
		for (int i = from + 1; i < to; i++) {
			if ((samples[i - 1] < 0) != (samples[i] < 0)) {
				count++;
			}
		}
		return count;
	}

	static int peak(int[] samples, int from, int to) {
		int peak = 0;
		for (int i = from; i < to; i++) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		return peak;
	}

	void start() throws IOException {
		start(song());
	}

	void start(byte[] song) throws IOException {
		PixelImageProducer.configure(archiveOf(song), 0, 0, 255, false, 0);
		assertEquals(1, SoundPlayer.state * 2081471447);
		// The program has no fade step from state 1 to 2, so the test sets state 2.
		SoundPlayer.state = 2 * -958044185;
		assertTrue(SoundPlayer.tryStartPlayback());
		assertTrue(synth.isSequencerActive((byte) 0));
	}

	@Test
	void songPlaysItsPatchThroughTheOutputPlayer() throws IOException {
		start();
		int[] out = pull(20 * 256);
		// Key 60 sounds the sample at its own pitch (440 Hz, 88 sign changes in 0.1 s).
		int crossings = crossings(out, 0, 2205);
		assertTrue(crossings >= 84 && crossings <= 92, crossings + " crossings");
		assertTrue(peak(out, 0, 2205) > 1000, "peak " + peak(out, 0, 2205));
		// With no release envelope the released key rings on until the song ends at 0.2 s (4410),
		// when the voices fade out over 10 ms.
		assertTrue(peak(out, 2300, 4400) > 1000);
		assertEquals(0, peak(out, 4410 + 221, out.length));
		assertFalse(synth.isSequencerActive((byte) 0));
	}

	@Test
	void volumeScalesTheVoicesAndStopSilencesThem() throws IOException {
		start();
		int full = peak(pull(1024), 0, 1024);
		Engine.resetSoundPlayerState((byte) 0);
		assertFalse(synth.isSequencerActive((byte) 0));
		pull(256); // 10 ms fade
		assertEquals(0, peak(pull(1024), 0, 1024));
		start();
		RenderState.setTarget(64, 0);
		int quarter = peak(pull(1024), 0, 1024);
		assertTrue(Math.abs(quarter * 255 / 64 - full) < full / 20, full + " at 255, " + quarter + " at 64");
	}

	@Test
	void skippingKeepsTheSongInTime() throws IOException {
		start();
		// The audio thread skips (ArraySorter.consume) when it falls behind: the voices and the
		// song move on as if played.
		player.consume(4096, 1882076449);
		assertTrue(synth.isSequencerActive((byte) 0));
		assertTrue(peak(pull(256), 0, 256) > 1000);
		player.consume(512, 1882076449);
		assertFalse(synth.isSequencerActive((byte) 0));
		assertEquals(0, peak(pull(256), 0, 256));
	}

	@Test
	void tracksRunningStatusAndTempoChangesKeepTime() throws IOException {
		// Conductor: 100000 us a quarter, 200000 from tick 96, ends at tick 192. Notes in running
		// status (a note-on of velocity 0 releases). The end is 0.1 s + 0.2 s = 6615 samples.
		start(midi(new int[] { 0, 0xff, 0x51, 3, 0x01, 0x86, 0xa0, 0x60, 0xff, 0x51, 3, 0x03, 0x0d, 0x40, 0x60, 0xff, 0x2f, 0 },
				new int[] { 0, 0xc0, 0, 0, 0x90, 60, 100, 0x60, 60, 0, 0, 62, 100, 0x60, 62, 0, 0, 0xff, 0x2f, 0 }));
		player.consume(2300, 1882076449);
		int voices = 0;
		for (BaseCodec voice = synth.mixer.channelList.takeHead(); voice != null; voice = synth.mixer.channelList.currentNode()) {
			voices++;
		}
		assertEquals(2, voices); // key 60 ringing on, key 62 from the running-status note-on
		player.consume(6600 - 2300, 1882076449);
		assertTrue(synth.isSequencerActive((byte) 0));
		player.consume(40, 1882076449);
		assertFalse(synth.isSequencerActive((byte) 0));
	}

	@Test
	void oddSampleRefsPlayVorbisSamples() throws IOException {
		SpriteLoader.setStreams(archiveOf(patch(2)), archiveOf(VorbisTest.SINE), null, synth, 0);
		start();
		int[] out = pull(2048);
		int crossings = crossings(out, 0, 2048);
		assertTrue(crossings >= 78 && crossings <= 86, crossings + " crossings");
	}

	@Test
	void pendingRestartStartsTheCurrentSongOnceTheSongHasEnded() throws IOException {
		WorkerThread.owner = new Config(null, null, 6, false, false, false);
		client.soundCount = 0;
		client.currentSong = 7 * -1089277571;
		client.musicVolume = 200 * -1615473887;
		client.pendingMusicRestart = true;
		start();
		ClientRenderer.updateSoundQueue((byte) 0);
		assertTrue(client.pendingMusicRestart);
		pull(20 * 256);
		ClientRenderer.updateSoundQueue((byte) 0);
		assertFalse(client.pendingMusicRestart);
		assertEquals(1, SoundPlayer.state * 2081471447);
		assertSame(WorkerThread.owner, SoundPlayer.sourceStream);
		assertEquals(7, MusicGroup.groupId * 880419121);
		assertEquals(200, SoundPlayer.volume * 597512925);
	}

	@Test
	void patchesStillLoadingDeferTheStart() throws IOException {
		// A sample file not yet in its archive: the start waits, keeping the song for the next try.
		SpriteLoader.setStreams(archiveOf(patch()), null, archiveOf((byte[]) null), synth, 0);
		PixelImageProducer.configure(archiveOf(song()), 0, 0, 255, false, 0);
		SoundPlayer.state = 2 * -958044185;
		assertFalse(SoundPlayer.tryStartPlayback());
		assertTrue(PagedFile.sharedState != null);
		assertFalse(synth.isSequencerActive((byte) 0));
	}
}
