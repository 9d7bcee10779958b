import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Disk cache: main_file_cache.dat2 in 520-byte sectors (u16 key, u16 sequence, u24 next, u8 tag,
 * 512 data) and .idx files of 6-byte entries (u24 length, u24 first sector), opened and used the
 * way client.openCache and WorkerThread.run do.
 */
class DiskCacheTest {

	@TempDir
	File dir;

	private PagedFile data;
	private PagedFile index;

	/** Opens the two files with the sizes client.openCache uses. */
	private BlockStore open(int archive) throws IOException {
		data = new PagedFile(new FileBuffer(new File(dir, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		index = new PagedFile(new FileBuffer(new File(dir, "main_file_cache.idx" + archive), "rw", 1048576L), 6000, 0);
		return new BlockStore(archive, data, index, 1000000);
	}

	private void close() throws IOException {
		data.commit(-1828047890);
		index.commit(-1828047890);
	}

	private static byte[] group(int length, long seed) {
		byte[] bytes = new byte[length];
		new Random(seed).nextBytes(bytes);
		return bytes;
	}

	/** A three-sector group written by the disk thread's call reads back after a reopen. */
	@Test
	void groupWrittenThenReadAfterReopen() throws IOException {
		byte[] written = group(1300, 1);
		BlockStore store = open(2);
		assertTrue(store.store(7, written, written.length, -1257484624));
		assertArrayEquals(written, store.readRecord(7, (byte) 1));
		close();

		// On disk: idx entry 7 = length 1300, first sector 1; sector 1 header = key 7, seq 0, next 2, tag 2.
		assertEquals(6 * 8, new File(dir, "main_file_cache.idx2").length());
		assertEquals(520 * 3 + (1300 - 1024) + 8, new File(dir, "main_file_cache.dat2").length());
		try (RandomAccessFile idx = new RandomAccessFile(new File(dir, "main_file_cache.idx2"), "r")) {
			byte[] entry = new byte[6];
			idx.seek(42);
			idx.readFully(entry);
			assertArrayEquals(new byte[] { 0, 5, 20, 0, 0, 1 }, entry);
		}
		try (RandomAccessFile dat = new RandomAccessFile(new File(dir, "main_file_cache.dat2"), "r")) {
			byte[] header = new byte[8];
			dat.seek(520);
			dat.readFully(header);
			assertArrayEquals(new byte[] { 0, 7, 0, 0, 0, 0, 2, 2 }, header);
		}

		assertArrayEquals(written, open(2).readRecord(7, (byte) 1));
		close();
	}

	/** Rewriting a key reuses its chain and may grow it; other keys stay intact. */
	@Test
	void rewriteInPlaceAndGrow() throws IOException {
		BlockStore store = open(3);
		byte[] first = group(600, 2);
		byte[] other = group(100, 3);
		byte[] longer = group(1500, 4);
		assertTrue(store.store(1, first, first.length, 0));
		assertTrue(store.store(2, other, other.length, 0));
		assertTrue(store.store(1, longer, longer.length, 0));
		assertArrayEquals(longer, store.readRecord(1, (byte) 1));
		assertArrayEquals(other, store.readRecord(2, (byte) 1));
		byte[] shorter = group(10, 5);
		assertTrue(store.store(1, shorter, shorter.length, 0));
		assertArrayEquals(shorter, store.readRecord(1, (byte) 1));
		close();
	}

	/** Missing entries, a chain of another key, another archive's tag and an over-long entry give null. */
	@Test
	void missingOrCorruptChainsReadAsNull() throws IOException {
		BlockStore store = open(4);
		byte[] written = group(700, 6);
		assertTrue(store.store(3, written, written.length, 0));
		assertNull(store.readRecord(9, (byte) 1), "key past the end of the index");
		assertNull(store.readRecord(0, (byte) 1), "index entry of zeros (no first sector)");
		// The same files seen as archive 5: every sector carries tag 4.
		assertNull(new BlockStore(5, data, index, 1000000).readRecord(3, (byte) 1), "tag of another archive");
		// A store with a smaller limit refuses the entry, and refuses to write it.
		BlockStore small = new BlockStore(4, data, index, 500);
		assertNull(small.readRecord(3, (byte) 1), "length over maxLength");
		assertThrows(RuntimeException.class, () -> small.store(3, written, written.length, 0));
		close();

		// Point key 2's index entry at key 3's first sector, and break the second sector of key 3.
		try (RandomAccessFile idx = new RandomAccessFile(new File(dir, "main_file_cache.idx4"), "rw")) {
			idx.seek(12);
			idx.write(new byte[] { 0, 2, (byte) 188, 0, 0, 1 });
		}
		store = open(4);
		assertNull(store.readRecord(2, (byte) 1), "sector header names another key");
		assertArrayEquals(written, store.readRecord(3, (byte) 1));
		close();
		try (RandomAccessFile dat = new RandomAccessFile(new File(dir, "main_file_cache.dat2"), "rw")) {
			dat.seek(520 * 2 + 3);
			dat.write(5); // sequence 5 where 1 is expected
		}
		assertNull(open(4).readRecord(3, (byte) 1), "wrong sequence number in the chain");
		close();
	}
}
