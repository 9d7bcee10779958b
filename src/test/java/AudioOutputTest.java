import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

/**
 * Job: audio output. A player of loading stage 45 comes from Animator.createAudioPlayer: a javax sound
 * line (here the device stand-in, which writes what it plays to a WAV file), else the host's
 * native device, else a silent player. The players registered in the two slots are run by the
 * Storage thread, which tops each line up with 256-sample blocks mixed from the player's stream
 * (ArraySorter.produce, mixInto; SampleLineOutput.step).
 */
class AudioOutputTest {

	@Test
	void storageThreadPlaysTheMixerThroughTheSoundLine() throws Exception {
		File wav = File.createTempFile("audio", ".wav");
		wav.deleteOnExit();
		// Must be set before the player is created, so the line writes to this file.
		System.setProperty("audio.wav", wav.getPath());
		// Skipped unless a mixer named "WAV file" is present.
		assumeTrue(Arrays.stream(AudioSystem.getMixerInfo()).anyMatch(info -> info.getName().equals("WAV file")), "a real sound device");
		ArraySorter.sampleRate = 22050 * 1103477057;
		// Mono output makes each frame one 16-bit sample, which the scan below relies on.
		Scene.stereo = false;
		ArraySorter.instanceCount = 2 * -1263318717;
		Client host = new Client();
		try {
			ArraySorter player = Animator.createAudioPlayer(host, null, 0, 2048, (byte) -1);
			assertTrue(player instanceof SampleLineOutput);
			// A mixer holding one stream: a 1-second constant sample at full volume.
			byte[] data = new byte[22050];
			Arrays.fill(data, (byte) 64);
			ByteSink mixer = new ByteSink();
			// 22050 samples at the 22050 Hz rate last one second.
			mixer.addStream(MenuState.create(new ModelData(22050, data, 0, 0), 100, 255));
			player.setOutput(mixer, (byte) 65);
			// Sample 64 (16384 as 16-bit) at volume 255 (65280 / 65536): 16320, little-endian.
			boolean heard = false;
			// Polls for up to 300 * 10 ms = 3 s while the storage thread fills the file.
			for (int wait = 0; wait < 300 && !heard; wait++) {
				Thread.sleep(10);
				byte[] bytes = Files.readAllBytes(wav.toPath());
				// Skips the 44-byte WAV header and steps one 16-bit sample at a time.
				for (int i = 44; i + 1 < bytes.length && !heard; i += 2) {
					heard = (bytes[i] & 255 | bytes[i + 1] << 8) == 16320;
				}
			}
			assertTrue(heard, "the tone in " + wav);
		} finally {
			// Stops the storage thread so it does not outlive the test; it may never have been
			// started.
			if (FileStore.storage != null) {
				FileStore.storage.stopRequested = true;
			}
			host.shutdown();
		}
	}
}
