import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: audio output. The players of loading stage 45 come from Animator.createRaster: a javax
 * sound line, else the host's native device (Client.listener), else a silent player; the players
 * registered in the two slots are run by the Storage thread, which tops each device up with
 * 256-sample blocks mixed from the player's stream (ArraySorter.produce, mixInto).
 */
class AudioOutputTest {

	/** The host's audio device as the output sees it: records each block written to a channel. */
	static class HostDevice implements Renderer {
		final List<int[]> blocks = new ArrayList<>();
		int queued;
		int opened = -1;

		public synchronized void fillBuffer(int channel, int[] buffer, int check) {
			blocks.add(buffer.clone());
		}

		public synchronized int read(int channel, byte check) {
			return queued;
		}

		public void write(int channel, int value, int check) {
			opened = value;
		}

		public void paint(Component component, int rate, boolean stereo, short check) {
		}

		synchronized boolean heard() {
			for (int[] block : blocks) {
				for (int sample : block) {
					if (sample != 0) {
						return true;
					}
				}
			}
			return false;
		}

		public void setMode(int mode) {
		}

		public void setValue(int channel, int value) {
		}

		public void setSlot(int channel, int slot) {
		}

		public int getSlot(int channel) {
			return 0;
		}

		public void copyBuffer(int channel, int[] buffer) {
		}

		public void paintFull(Component component, int rate, boolean stereo) {
		}

		public void paintPartial(Component component, int rate, boolean stereo) {
		}

		public void setPair(int first, int second) {
		}

		public void clearSlot(int channel) {
		}

		public void readBuffer(int channel, int[] buffer) {
		}

		public void selectSlot(int channel) {
		}

		public void writeBuffer(int channel, int[] buffer) {
		}

		public void paintOverlay(Component component, int rate, boolean stereo) {
		}

		public int getStatus(int channel) {
			return 0;
		}

		public void resetSlot(int channel) {
		}

		public void releaseSlot(int channel) {
		}

		public void paintSurface(Component component, int rate, boolean stereo) {
		}
	}

	Client host;

	/** A mixer holding one stream of a 1-second constant sample at full volume. */
	static ByteSink tone() {
		byte[] data = new byte[22050];
		java.util.Arrays.fill(data, (byte) 64);
		ByteSink mixer = new ByteSink();
		mixer.addStream(MenuState.create(new ModelData(22050, data, 0, 0), 100, 255));
		return mixer;
	}

	static boolean noSoundLine() {
		return AudioSystem.getSourceLineInfo(new Line.Info(SourceDataLine.class)).length == 0;
	}

	@BeforeEach
	void stageFortyFive() {
		ArraySorter.sampleRate = 22050 * 1103477057;
		Scene.stereo = false;
		ArraySorter.instanceCount = 0;
		FileStore.storage = null;
		host = new Client();
	}

	@AfterEach
	void stopThreads() {
		if (FileStore.storage != null) {
			FileStore.storage.stopRequested = true;
			FileStore.storage = null;
		}
		host.shutdown();
		ArraySorter.sampleRate = 22050 * 1103477057;
		ArraySorter.instanceCount = 0;
	}

	@Test
	void hostDevicePlayerIsRunByTheStorageThread() throws Exception {
		assumeTrue(noSoundLine(), "a sound line opens here");
		HostDevice device = new HostDevice();
		host.listener = device;
		ArraySorter.instanceCount = 2 * -1263318717;
		ArraySorter player = Animator.createRaster(host, null, 0, 2048, (byte) -1);
		assertTrue(player instanceof ComponentRenderer);
		assertEquals(16384, device.opened);
		assertSame(player, FileStore.storage.slots[0]);
		player.setOutput(tone(), (byte) 65);
		for (int wait = 0; wait < 200 && !device.heard(); wait++) {
			Thread.sleep(10);
		}
		assertTrue(device.heard());
	}

	@Test
	void produceTopsTheDeviceUpToTheReadAheadInBlocksOf256() {
		assumeTrue(noSoundLine(), "a sound line opens here");
		HostDevice device = new HostDevice();
		host.listener = device;
		ArraySorter player = Animator.createRaster(host, null, 0, 2048, (byte) -1);
		player.setOutput(tone(), (byte) 65);
		int[] queued = { 0, 1900 };
		int[] blocks = { 8, 1 };
		for (int i = 0; i < queued.length; i++) {
			device.blocks.clear();
			device.queued = queued[i];
			player.produce((byte) -50);
			assertEquals(blocks[i], device.blocks.size(), queued[i] + " queued");
		}
		// Sample 64 (16384 as 16-bit) at volume 255 (65280 / 65536).
		assertEquals(16320, device.blocks.get(0)[0]);
	}

	/** No line and no host device, or a taken slot, give the silent player; bad arguments throw. */
	@Test
	void silentFallbacksAndArgumentChecks() {
		assumeTrue(noSoundLine(), "a sound line opens here");
		ArraySorter.instanceCount = 2 * -1263318717;
		ArraySorter silent = Animator.createRaster(host, null, 0, 2048, (byte) -1);
		assertEquals(ArraySorter.class, silent.getClass());
		assertNull(FileStore.storage);
		silent.setOutput(tone(), (byte) 65);
		silent.produce((byte) -50);

		host.listener = new HostDevice();
		assertTrue(Animator.createRaster(host, null, 1, 2048, (byte) -1) instanceof ComponentRenderer);
		// A taken slot gives the silent player.
		assertEquals(ArraySorter.class, Animator.createRaster(host, null, 1, 2048, (byte) -1).getClass());
		assertThrows(RuntimeException.class, () -> Animator.createRaster(host, null, 2, 2048, (byte) -1));
		ArraySorter.sampleRate = 0;
		assertThrows(RuntimeException.class, () -> Animator.createRaster(host, null, 0, 2048, (byte) -1));
	}
}
