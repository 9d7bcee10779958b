import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * Job: the disk cache. A group fetched from the stand-in's file service is stored (the reference
 * table in main_file_cache.idx255, the group in .idx10, both in .dat2); after a restart over the
 * same directory (client.openCache, fresh stores, no master index yet) both are read back from
 * disk and only the master index is asked for again.
 */
@Timeout(60)
class DiskCacheTest {

	/**
	 * Fields written through these constructor calls and static setters are static, so each test
	 * sets up the state it reads.
	 */
	@TempDir
	File dir;

	/** Opens the cache as client.init does, then archive 10 as the loading stages do. */
	static byte[] huffman(client applet) throws InterruptedException {
		// This must come first because the archive made next reads through the stores it opens. On
		// the second call they are fresh stores over the same files.
		applet.openCache();
		Config archive = ClientRenderer.createArchive(10, false, true, true, 0);
		// The loading stages wait for this too: every group's copy on disk has been checked.
		NetworkFileServiceTest.cycleUntil(() -> archive.allLoaded);
		NetworkFileServiceTest.cycleUntil(() -> archive.hasFileByName("huffman", "", (byte) -100));
		// The archive's other groups come as prefetches and are stored too.
		NetworkFileServiceTest.cycleUntil(() -> archive.getFileLoadPercent() == 100);
		return archive.getFileByName("huffman", "", 730102352);
	}

	@Test
	void storedThenReadBackAfterRestart() throws Exception {
		// This must be set before the client opens the cache, or the files land outside the
		// temporary directory.
		System.setProperty("param.cachedir", dir.getPath());
		client applet = new client();
		applet.setStub(new Launcher(new URL("http://localhost/"), applet));
		StandIn standIn = StandIn.start(0, 0, 0);
		try {
			CacheNode.taskThread = new Client();
			SceneHelper2.tempText = "127.0.0.1";
			SpriteLoader.loginPortToggle = standIn.gamePort * -1668890705;
			byte[] fetched = huffman(applet);
			// The count is taken after the first fetch, so the second pass can be measured against
			// it.
			int served = StandIn.requestsServed();
			// Once the disk thread has taken every write: as client.destroy ends, then a new start.
			NetworkFileServiceTest.cycleUntil(() -> WorkerThread.queue.anchor.nextNode == WorkerThread.queue.anchor);
			WorkerThread.waitIdle();
			CacheManager.flushAllStores();
			assertTrue(new File(dir, "main_file_cache.idx10").length() > 0);
			// Dropping the connection and its buffers makes the second pass connect afresh, as
			// after a restart.
			Config2.closeConnection();
			Config2.connection = null;
			Config2.currentBuffer = null;

			assertArrayEquals(fetched, huffman(applet));
			assertEquals(served + 1, StandIn.requestsServed(), "only the master index again");
		} finally {
			Config2.closeConnection();
			standIn.stop();
		}
	}

	/**
	 * A disk task that fails (a record longer than its store takes) ends the disk thread; pending
	 * must go back to 0 so that the next task starts a new thread and waitIdle does not hang.
	 */
	@Test
	@Timeout(10)
	void failedDiskTaskLeavesNoWorkerCounted() throws Exception {
		CacheNode.taskThread = new Client();
		PagedFile dat = new PagedFile(new FileBuffer(new File(dir, "main_file_cache.dat2"), "rw", 1048576L), 5200, 0);
		PagedFile idx = new PagedFile(new FileBuffer(new File(dir, "main_file_cache.idx0"), "rw", 1048576L), 6000, 0);
		// Twenty bytes is longer than this store takes, so the write fails on the disk thread.
		SoundTrack task = new SoundTrack(); // kind 0: a write
		task.key = 1L;
		task.store = new BlockStore(0, dat, idx, 10);
		task.data = new byte[20];
		// The queue is shared with the disk thread, so it is only touched under its lock.
		synchronized (WorkerThread.queue) {
			WorkerThread.queue.pushHead(task);
		}
		WorkerThread.startWorker();
		try {
			WorkerThread.waitIdle();
			assertEquals(0, WorkerThread.pending);
		} finally {
			synchronized (WorkerThread.queue) {
				// The queue is static, so a task left linked would reach later tests.
				task.unlink();
			}
		}
	}
}
