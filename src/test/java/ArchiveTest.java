import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Archive reference table and groups as the network archive (Config) takes them: received index
 * (Config.receiveData → Archive.parseIndexChecked), received group then Archive.getFile /
 * getFileByName / getFileData → Archive.decodeGroup (file split, XTEA for map groups), and the
 * disk index check of Config.onFileResponse.
 */
class ArchiveTest {

	/** Index format 6 with names: groups 3 ("huffman": file 0 named "") and 8 (files 0 and 2). */
	static byte[] index() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(6);
		out.writeInt(1234); // index revision
		out.writeByte(1); // names present
		out.writeShort(2);
		// Ids are deltas from the previous id, so 3 then 3 + 5 = 8.
		out.writeShort(3); // group ids as deltas: 3, 8
		out.writeShort(5);
		out.writeInt("huffman".hashCode());
		out.writeInt("sprites".hashCode());
		out.writeInt(0x11111111); // group CRCs
		out.writeInt(0x22222222);
		out.writeInt(40); // group versions
		out.writeInt(41);
		out.writeShort(1); // file counts
		out.writeShort(2);
		// Group 8 lists file ids 0 and 0 + 2 = 2, leaving a gap at file 1.
		out.writeShort(0); // file ids as deltas: group 3: 0; group 8: 0, 2
		out.writeShort(0);
		out.writeShort(2);
		// Empty names hash to 0, which getFileByName("huffman", "") looks up.
		out.writeInt(0); // file name hashes ("" hashes to 0)
		out.writeInt("a".hashCode());
		out.writeInt("b".hashCode());
		return bytes.toByteArray();
	}

	/** Group of several files sent in chunks: slices per chunk, delta-coded size table, chunk count. */
	static byte[] split(int chunks, byte[]... files) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		DataOutputStream sizes = new DataOutputStream(table);
		for (int c = 0; c < chunks; c++) {
			// Sizes are delta-coded within one chunk, so the running size restarts for every
			// chunk.
			int previous = 0;
			for (byte[] file : files) {
				// Each file is sliced evenly across chunks: 700 bytes in 3 chunks give 0..233,
				// 233..466 and 466..700.
				int from = file.length * c / chunks;
				int to = file.length * (c + 1) / chunks;
				data.write(file, from, to - from);
				sizes.writeInt(to - from - previous);
				previous = to - from;
			}
		}
		data.write(table.toByteArray());
		// write(int) keeps only the low byte, so the chunk count sits as the group's last byte.
		data.write(chunks);
		return data.toByteArray();
	}

	static Config archive(int id, boolean releaseOnRead, boolean rawStorage) {
		return new Config(null, null, id, releaseOnRead, rawStorage, true);
	}

	@Test
	void indexThenGroupsSplitIntoFiles() throws IOException {
		Config config = archive(10, false, true);
		// The index is received with the third argument true, groups with it false.
		config.receiveData(10, ContainerTest.container(0, index(), 0), true, true, 0);
		assertArrayEquals(new int[] { 3, 8 }, config.groupIds);
		assertEquals(0x22222222, config.groupCrcs[8]);
		assertEquals(41, config.groupVersions[8]);
		// Files 0 and 2 give a count of 3, one past the highest id, not the number of files.
		assertEquals(3, config.getFileCount(8));

		byte[] table = "code lengths".getBytes(StandardCharsets.US_ASCII);
		byte[] first = new byte[700];
		byte[] second = "second file of group 8".getBytes(StandardCharsets.US_ASCII);
		Arrays.fill(first, (byte) 'x');
		// A distinct last byte catches a final chunk that is dropped or put out of order.
		first[699] = 'y';
		config.receiveData(3, ContainerTest.container(0, table, 0), false, true, 0);
		config.receiveData(8, ContainerTest.container(0, split(3, first, second), 0), false, true, 0);

		assertArrayEquals(table, config.getFileByName("huffman", "", 0));
		assertArrayEquals(second, config.getFile(8, 2, 0));
		assertArrayEquals(first, config.getFile(8, 0, 0));
		assertNull(config.getFile(8, 1, 0), "no file 1 in group 8");
		assertNull(config.getFile(9, 0, 0), "no group 9");
	}

	/** Standard XTEA, 32 rounds, over whole 8-byte blocks of data[from, to). */
	static void xteaEncrypt(byte[] data, int from, int to, int[] key) {
		java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data);
		// A partial trailing block shorter than 8 bytes is left as plain bytes.
		for (int at = from; at + 8 <= to; at += 8) {
			int v0 = buffer.getInt(at);
			int v1 = buffer.getInt(at + 4);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				v0 += ((v1 << 4 ^ v1 >>> 5) + v1) ^ (sum + key[sum & 3]);
				sum += 0x9E3779B9;
				v1 += ((v0 << 4 ^ v0 >>> 5) + v0) ^ (sum + key[sum >>> 11 & 3]);
			}
			buffer.putInt(at, v0).putInt(at + 4, v1);
		}
	}

	/** A gzip container whose encrypted part (from byte 5) is whole blocks, plus the trailer room. */
	static byte[] encryptedMapGroup(byte[] raw, int[] key) throws IOException {
		byte[] gz = ContainerTest.gzip(raw);
		// Pads gz so that 4 + gz.length is a multiple of 8: a 30-byte gz gets 6 bytes, making 40.
		gz = Arrays.copyOf(gz, gz.length + (8 - (4 + gz.length) % 8) % 8);
		byte[] container = ContainerTest.container(2, gz, raw.length);
		// The last two bytes stay outside the encrypted range.
		xteaEncrypt(container, 5, container.length - 2, key);
		return container;
	}

	/** Map groups are decrypted from byte 5 with the region keys; zero keys mean none, wrong keys fail. */
	@Test
	void mapGroupWithXteaKeys() throws IOException {
		Config maps = archive(5, true, true);
		maps.receiveData(5, ContainerTest.container(0, index(), 0), true, true, 0);
		// A negative word checks that key words are used as signed ints.
		int[] key = { 0x01234567, 0x89abcdef, -7, 42 };
		byte[] raw = "landscape of one map square, gzip then XTEA".getBytes(StandardCharsets.US_ASCII);

		maps.receiveData(3, encryptedMapGroup(raw, key), false, true, 0);
		assertArrayEquals(raw, maps.getFileData(3, 0, key, -1133480176));

		// The group is replaced by an unencrypted one, and an all-zero key must leave it
		// undecrypted.
		maps.receiveData(3, ContainerTest.container(0, raw, 0), false, true, 0);
		assertArrayEquals(raw, maps.getFileData(3, 0, new int[4], -1133480176));

		// The encrypted group is sent again, so this read decodes it and not the plain one.
		maps.receiveData(3, encryptedMapGroup(raw, key), false, true, 0);
		int[] wrong = { 1, 2, 3, 4 };
		// Wrong keys turn the gzip data into garbage, so decoding throws instead of returning
		// bytes.
		assertThrows(RuntimeException.class, () -> maps.getFileData(3, 0, wrong, -1133480176));
	}

	@Test
	void unknownIndexFormatsAreRejected() throws IOException {
		Config config = archive(11, false, true);
		byte[] five = index();
		// Only the format byte differs from an index that parses, so the rejection comes from the
		// format alone.
		five[0] = 4;
		assertThrows(RuntimeException.class, () -> config.receiveData(11, ContainerTest.container(0, five, 0), true, true, 0));
		five[0] = 8;
		assertThrows(RuntimeException.class, () -> config.receiveData(11, ContainerTest.container(0, five, 0), true, true, 0));
	}

	/**
	 * An index read from disk is parsed only when its CRC and version match the master index;
	 * a stale one is asked for again over the network as archive 255, file = archive id.
	 */
	@Test
	void diskIndexCheckedAgainstMasterIndex() throws IOException {
		BlockStore indexStore = new BlockStore(255, null, null, 500000);
		Config config = new Config(null, indexStore, 12, false, true, true);
		byte[] data = ContainerTest.container(0, index(), 0);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data, 0, data.length);
		// The CRC covers the whole container as stored, not the bare index.
		config.expectedCrc = (int) crc.getValue() * 557178295;
		// 1235 against the index revision 1234 makes the disk copy stale.
		config.expectedVersion = 1235 * 124663239;

		config.onFileResponse(indexStore, 12, data, true);
		assertNull(config.groupIds, "stale index parsed");
		// Key (255 << 16) + 12 = 16711692 is archive 255, file 12.
		assertNotNull(Config2.cacheLarge.find((255 << 16) + 12), "stale index not requested again");

		config.expectedVersion = 1234 * 124663239;
		config.onFileResponse(indexStore, 12, data, true);
		assertArrayEquals(new int[] { 3, 8 }, config.groupIds);
	}
}
