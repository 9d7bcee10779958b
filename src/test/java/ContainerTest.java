import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/**
 * js5 container unpacking (MAP §6): u8 compression, i32 stored length, [i32 raw length], data;
 * 0 = none, 1 = bzip2 without its 4-byte "BZh?" header, 2 = gzip. Entry point
 * ClientResetUtil.decompressBlock, as Archive.decodeGroup and the index parsers call it.
 */
class ContainerTest {

	static final String TEXT = "js5 container test: aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa "
			+ "bbbbbbbbbbbbbbbbbbbb 0123456789 js5 container test";

	/** `bzip2 -1` of TEXT with the leading "BZh1" dropped, as the container stores it. */
	static final byte[] BZIP2_BODY = { 49, 65, 89, 38, 83, 89, -38, -46, 61, -93, 0, 0, 20, -71, -128, 64, 0,
			68, 0, 127, -16, 58, 49, -100, 0, 32, 0, 64, -108, -126, 13, -87, -90, 32, 121, 33, 64, 0, -48, 50,
			100, 94, 22, -102, -106, 99, 27, -47, 120, -85, -106, 91, -29, -84, -43, 43, 19, -76, -118, 57, 34,
			100, 36, -58, 70, 28, -55, 2, -12, 54, 35, -8, -69, -110, 41, -62, -124, -122, -42, -111, -19, 24 };

	/** A container followed by a 2-byte version trailer, as groups arrive from the cache. */
	static byte[] container(int compression, byte[] body, int rawLength) {
		ByteBuffer out = ByteBuffer.allocate(9 + body.length + 2);
		out.put((byte) compression).putInt(body.length);
		if (compression != 0) {
			out.putInt(rawLength);
		}
		out.put(body).putShort((short) 7);
		return java.util.Arrays.copyOf(out.array(), out.position());
	}

	static byte[] gzip(byte[] raw) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(raw);
		}
		return bytes.toByteArray();
	}

	@Test
	void unpacksNoneBzip2AndGzip() throws IOException {
		byte[] raw = TEXT.getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(0, raw, 0), 0));
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(1, BZIP2_BODY, raw.length), 0));
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(2, gzip(raw), raw.length), 0));
	}

	/** A bzip2 body of several blocks' worth of varied bytes (run-length and MTF paths). */
	@Test
	void bzip2LongerVariedInput() throws Exception {
		// Produced once per run by the system tool when present; skipped otherwise.
		java.io.File tool = new java.io.File("/usr/bin/bzip2");
		org.junit.jupiter.api.Assumptions.assumeTrue(tool.canExecute());
		byte[] raw = new byte[300000];
		java.util.Random random = new java.util.Random(9);
		for (int i = 0; i < raw.length; i++) {
			raw[i] = (byte) (random.nextInt(4) == 0 ? random.nextInt(256) : 'a' + i % 7);
		}
		Process p = new ProcessBuilder(tool.getPath(), "-1", "-c").start();
		try (java.io.OutputStream in = p.getOutputStream()) {
			in.write(raw);
		}
		byte[] packed = p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		byte[] body = java.util.Arrays.copyOfRange(packed, 4, packed.length);
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(1, body, raw.length), 0));
	}

	@Test
	void badHeadersAndBodiesThrow() throws IOException {
		byte[] raw = TEXT.getBytes(StandardCharsets.US_ASCII);
		byte[] negative = container(0, raw, 0);
		negative[1] = (byte) 0x80;
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(negative, 0));

		byte[] negativeRaw = container(2, gzip(raw), -1);
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(negativeRaw, 0));

		byte[] notGzip = container(2, raw, raw.length);
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(notGzip, 0));

		byte[] badBzip2 = container(1, BZIP2_BODY.clone(), raw.length);
		badBzip2[9] = 0x32; // block marker 0x31 expected
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(badBzip2, 0));

		// The size cap (maxEntrySize, read as x-1549419193) applies to both lengths.
		int saved = Archive.maxEntrySize;
		try {
			Archive.maxEntrySize = 50 * 2085936247;
			assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(container(0, raw, 0), 0));
			byte[] smallBody = gzip(new byte[10]);
			byte[] bigRaw = container(2, smallBody, 51);
			assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(bigRaw, 0));
			assertArrayEquals(new byte[50], ClientResetUtil.decompressBlock(container(2, gzip(new byte[50]), 50), 0));
		} finally {
			Archive.maxEntrySize = saved;
		}
	}
}
