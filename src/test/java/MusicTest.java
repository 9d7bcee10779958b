import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Job: music. The song packet (TrajectorySprite.readSongPacket) names a song; the main loop's
 * music step (client.stepMusic) fades the old one out, then SoundPlayer.tryStartPlayback reads
 * the MIDI file (SharedState), loads its patch (SoundEnvelope) and the patch's synth sample
 * (ModelLoader) into the MIDI synth and starts it; the output player pulls the synth
 * (ArraySorter.mixInto → MidiSynth).
 */
class MusicTest {

	/**
	 * A Standard MIDI File, one track at 100000 microseconds a quarter note (96 ticks = 0.1 s =
	 * 2205 samples): program 0 on channel 0, key 60 held for 96 ticks, end of track 96 ticks later.
	 */
	static byte[] song() throws IOException {
		// Delta 0: tempo 0x0186a0 = 100000 µs, program 0, note on for key 60 at velocity 100.
		// After delta 0x60 = 96 ticks comes the note off, then end of track after another 96.
		int[] track = { 0, 0xff, 0x51, 3, 0x01, 0x86, 0xa0, 0, 0xc0, 0, 0, 0x90, 60, 100, 0x60, 0x80, 60, 64, 0x60, 0xff, 0x2f, 0 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("MThd");
		out.writeInt(6);
		// Format 0 with one track, at 96 ticks per quarter note.
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(96);
		out.writeBytes("MTrk");
		out.writeInt(track.length);
		for (int b : track) {
			out.writeByte(b);
		}
		return bytes.toByteArray();
	}

	/**
	 * Patch 0: every key plays synth sample 0 (ref 1), with key 60 at the sample's own pitch,
	 * centred, at level 127; one plain segment.
	 */
	static byte[] patch() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0, 0, 0, 0, 0 }); // shift runs, one value (none); gain runs, one value (centre); segment runs
		out.writeBytes(new byte[] { 0, 0, 0, 0, 0 }); // segment: no points, no weights; no level or gain curve; key runs
		out.writeBytes(new byte[128]); // starts, low bytes
		out.write(60);
		out.writeBytes(new byte[127]); // starts, high bytes: 60 << 8 for every key
		out.writeBytes(new byte[] { 1, 126, 15, 0, 0 }); // sample ref, level 127, scale 16, no fade, no vibrato
		return out.toByteArray();
	}

	@Test
	void songPacketPlaysTheSongsPatchThroughTheOutputPlayer() throws IOException {
		// Loading stage 45: the synth, its sources (patches, synth samples), the output player.
		ArraySorter.sampleRate = 22050 * 1103477057;
		Scene.stereo = false;
		MidiSynth synth = new MidiSynth();
		synth.noteControl(9, 128, 1011986537);
		// 500 ms of a 440 Hz sine.
		SpriteLoader.initMusic(ModelRenderTest.groupsArchive(patch()), null, ModelRenderTest.groupsArchive(SoundEffectTest.effect(440, 0, 500, 0, 0)), synth, 0);
		ArraySorter player = new ArraySorter();
		player.setOutput(synth, (byte) 65);
		// Songs 0 and 1 are the same file, in groups 0 and 1.
		WorkerThread.owner = new DefinitionsTest.ConfigArchive().file(0, 0, song()).file(1, 0, song()).build(new Config(null, null, 6, false, false, false));
		client.musicVolume = 255 * -1615473887;

		// A 16-bit song id, then the fade step per cycle.
		TrajectorySprite.readSongPacket(new ByteReader(new byte[] { 0, 0, (byte) 255 }));
		client.stepMusic(); // nothing to fade: the song starts
		assertTrue(synth.isSequencerActive((byte) 0));
		// Nine 256-sample blocks give 2304 samples, enough to cover the note's 2205.
		int[] out = new int[9 * 256];
		int[] block = new int[256];
		for (int start = 0; start < out.length; start += 256) {
			player.mixInto(block, 256);
			System.arraycopy(block, 0, out, start, 256);
		}
		// Key 60 sounds the sample at its own pitch: 440 Hz, 88 sign changes in 0.1 s.
		int crossings = 0;
		int peak = 0;
		// 440 Hz over 0.1 s is 44 periods, each with 2 sign changes, so 88. The 84..92 window
		// allows for phase and the note's onset.
		for (int i = 1; i < 2205; i++) {
			crossings += (out[i - 1] < 0) != (out[i] < 0) ? 1 : 0;
			peak = Math.max(peak, Math.abs(out[i]));
		}
		assertTrue(crossings >= 84 && crossings <= 92, crossings + " crossings");
		assertTrue(peak > 1000, "peak " + peak);

		// Song 1, fading 128 a cycle: the old song at half volume for a cycle, then the new one.
		TrajectorySprite.readSongPacket(new ByteReader(new byte[] { 0, 1, (byte) 128 }));
		client.stepMusic();
		// After one cycle, 255 has dropped by the fade step of 128.
		assertEquals(255 - 128, synth.getMasterVolume((byte) 0));
		client.stepMusic();
		assertEquals(255, synth.getMasterVolume((byte) 0));
		assertTrue(synth.isSequencerActive((byte) 0));
	}
}
