/*
 * Each test builds a container, runs it through ClientResetUtil.decompressBlock and compares the
 * bytes or expects an exception. container() writes the header with ByteBuffer, which is
 * big-endian, so each i32 goes most significant byte first. gzip() compresses with the JDK, while
 * the bzip2 bodies are fixed constants made outside the test. badHeadersAndBodiesThrow changes the
 * static Archive.maxEntrySize and restores it in a finally block, so later tests see the original
 * cap.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Container unpacking: u8 compression, i32 stored length, [i32 raw length], data; 0 = none,
 * 1 = bzip2 without its 4-byte "BZh?" header, 2 = gzip. Entry point
 * ClientResetUtil.decompressBlock, as Archive.decodeGroup and the index parsers call it.
 */
class ContainerTest {

	static final String TEXT = "container test: aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa "
			+ "bbbbbbbbbbbbbbbbbbbb 0123456789 container test";

	/** `bzip2 -1` of TEXT with the leading "BZh1" dropped, as the container stores it. */
	static final byte[] BZIP2_BODY = {
			49, 65, 89, 38, 83, 89, 63, -71, 52, 13, 0, 0, 14, -71, -128, 64, 0, 68, 0, 127, -16, 58,
			33, -100, 0, 32, 0, 72, 74, -103, 77, 25, 30, -93, -47, 7, -94, 20, 26, 52, 104, 50, 3, 75,
			35, -51, -32, -67, 43, -65, 13, -49, 79, 107, -27, -92, -54, 119, 37, 84, -127, 73, -112,
			96, -125, 1, -102, 9, 83, -30, -18, 72, -89, 10, 18, 7, -9, 38, -127, -96 };

	/** A container followed by a 2-byte version trailer, as groups arrive from the cache. */
	static byte[] container(int compression, byte[] body, int rawLength) {
		// Sized for the longest case: 1 compression byte, 4 stored-length bytes, 4 raw-length
		// bytes, the body and a 2-byte trailer. Type 0 skips the raw length, so its last 4 bytes
		// go unused.
		ByteBuffer out = ByteBuffer.allocate(9 + body.length + 2);
		out.put((byte) compression).putInt(body.length);
		if (compression != 0) {
			// Only compressed types carry a raw length, so for type 0 the body starts at index 5,
			// not 9.
			out.putInt(rawLength);
		}
		// The trailer value 7 lies past the stored length; decompressBlock must stop at the stored
		// length and ignore it.
		out.put(body).putShort((short) 7);
		// Trims the unused space. Example: a 10-byte uncompressed body fills 1 + 4 + 10 + 2 = 17
		// of the 21 allocated bytes.
		return java.util.Arrays.copyOf(out.array(), out.position());
	}

	static byte[] gzip(byte[] raw) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream writes the gzip trailer, so toByteArray must come after the try block
		// or the output would be incomplete.
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(raw);
		}
		return bytes.toByteArray();
	}

	@Test
	void unpacksNoneBzip2AndGzip() throws IOException {
		byte[] raw = TEXT.getBytes(StandardCharsets.US_ASCII);
		// rawLength 0 is ignored here because container() writes no raw-length field for type 0.
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(0, raw, 0), 0));
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(1, BZIP2_BODY, raw.length), 0));
		assertArrayEquals(raw, ClientResetUtil.decompressBlock(container(2, gzip(raw), raw.length), 0));

		byte[] big = multiBlockInput();
		byte[] body = java.util.Base64.getDecoder().decode(BZIP2_MULTI_BLOCK);
		// The expected bytes must be exactly those of multiBlockInput(), because the encoded body
		// was made from that input.
		assertArrayEquals(big, ClientResetUtil.decompressBlock(container(1, body, big.length), 0));
	}

	/**
	 * `bzip2 -1` (header dropped) of the 230000 bytes built by multiBlockInput(): three blocks, several
	 * Huffman tables, an alphabet of 250 values.
	 */
	static final String BZIP2_MULTI_BLOCK = "MUFZJlNZSPwnlgAAAH///3eyL+e/v+b+23+l/qu/9z/zbe+fGP++9vBtueV/pPAwAYsGsxEgSGmgAyaAAAA0aA0AAAHqAAAA"
			+ "AAGTQGhoPUDQGgABo00e1Qyn5TUx5UeRNDIAAAAABoANAaABoAAB6mgAAaAAAPU0aPUMQA000CKlKPaU0yABoNNBoADTQZMQ"
			+ "NPSHqAAD1ANDJpoGRkDTIAaA0AAAaaGgaChIDyuqWD1sCwzDE6ElYa3q3JBmkYyCIp+4pSmUTVoa3Bluhy6XX4eQNtQgQACp"
			+ "iGecvwFEBYBTWMu4trGlbr5+J1Un7TFWe1heyAgtjGBvEFPOqUZoyFUPX440eYsoS+xHzFP8fvMNlaSLWsjgIqg14AiqDDBJ"
			+ "CAxhBUEpYAJjPPJ6c1KlxTdvxtX7KndzVZt6fhaK5q/lVfvH/3NSqu4386qKCuJARVBgDCCkAEVUGzEQEEN5Zy/xzp604fat"
			+ "uVkLC2wtdwLXj4q73PFnrDoUnw6+Bk5yvnVVQQTPgCKoMFI0EpVRBAEAZ+9PwStpW+CZgtNVKKbtYP09cHF4/Vzlr/t6WHbv"
			+ "C8gACEIAEIT4AiqDAQP9uNBJ8txIkeGK6UkKaVFtIre+yPT7qH7U116sUzmYxh5KrSImabFymXkNehCAvI7z3alMqlDifI8A"
			+ "hbBCWEnLkZ43+aDOZhCUSqJNJYjO+cD4YCWiQbmIMQIJDMphRf3SrhW5i1o9DPoqBerz/TXYe5Q1HujKJYpGO2N2lT2hkjMy"
			+ "RmFjIJ/vwlkXqnvY0XEfZlLhoiv8xQVkmU1l2onAoAFrkf/+9cW/zfXx/Pn7b+2k/kl/b6n/8+HuO5iH6ff3X//mfQEAB06g"
			+ "YIHs1JHoQB6gAAAAGmgAAAAAAAaAaGgbUAAANA0G1Gnqepp6jxQiEKbKaDQAGmgA0AaGjRoAaNGg00AGT0gyPUAAAAAAaAAD"
			+ "IAIA00NNGQGjQMmTRpkAwRk0GmTBGhiME00AxGgNGmIaaZMJpoGjBNGEYmTBFSRI9Q0GgaANGhoBoAAANMQekAANBhBoDINq"
			+ "NDQaDEYJoZ6k0AAMy1lOiGCIpgX7eHFUmw5FCBFnK6IfpNBzIebTF4JU4lbSxyocoNlMnMekxS1rikmxwk2x3S1XVNjGsrCb"
			+ "uyZFjPSN4neaLYIE1y4R8iNwP3NAmInaLpOC6vHopuTMvoqWUerGSQEVQZsARVBw6eOARCAQhAACEGHZqm6C6hZT1uoPvI2I"
			+ "8V/ozXzbBPr1buxSqezUOrEwgEAkRZ4BFUGAEICwRFVB2sElQRBFBzMBEK4VAEQsP3g6ny4XsY/G5GXtuvZZerj5lX8eBO0t"
			+ "3sOf5/t1qysvORlgQFFl5iJAw2ihEAiqDBUFUHZwVBVBiZkBZoBVUGOCACiaCAIP6mUfD+crfR9nvd2oj9FlbS/pc+7Aam6n"
			+ "7OxrrPK7z1x2M8iKIs0qCqDBE28ENHIkW/ysJBJvIi4tqMBLfSUGrcXBZMMkh9Opx+5Q4M1Q2BIwi+C/Z9zpZHvuLnvi5jnK"
			+ "zwZ1/gKLaIljb61e0UmhYME8rndyUDTuxiGW1zXmEUlKGSwkWAS1GP6MEFuCM/aGkzTYiCXEHKj1RgkJkaMsQEUVN44d8hE/"
			+ "aKH6UitoBcSfmv6k3ZIvROH5MATLI/zFBWSZTWSvoJOIANrZ//4kQAcAkGwMhBDGUMD5hYALoMvDiMoJhiaAjDEAbiBGQMAD"
			+ "WGMAjTQGTCaGgMgyMAmCAyDTNT0g0pNNGmmg00AMgwTQNNNNGgAaNAaBFSjU009IDIPUM1ANAMjTQDTT1PUaHqGmNxXBAYFT"
			+ "PMuGpf4vHmxW0HjzpXZVE2HnlQIAgCIibBAEBVzAgKoDyW8Etzr8t6/LGCCIVgEFWCwVEFW6iColF6tcovW5sk0aiIh1QUQV"
			+ "ZQBBVgsgAqiXceG/64sPn7d0YIIhngBJABEVpAR/U8UU9KpRP//EWDxmo3NnJ4ZtUApCT8QErqoSEGBZHqxUk2ADGBCGtXdf"
			+ "LO/i7kinChIcq4tdYA==";

	static byte[] multiBlockInput() {
		byte[] raw = new byte[230000];
		for (int i = 0; i < raw.length; i++) {
			// The long cast keeps i * i from overflowing int, since i reaches 229999. Example, i =
			// 1000: 1000000 / 7 = 142857, plus 1000 >> 9 = 1, gives 142858 % 251 = 39. Example, i
			// = 5: 97 + (5 / 3) % 5 = 98, which is 'b'.
			raw[i] = (byte) (i % 1000 < 3 ? ((long) i * i / 7 + (i >> 9)) % 251 : 97 + (i / 3) % 5);
		}
		return raw;
	}

	@Test
	void badHeadersAndBodiesThrow() throws IOException {
		byte[] raw = TEXT.getBytes(StandardCharsets.US_ASCII);
		byte[] negative = container(0, raw, 0);
		// Sets the top bit of the first stored-length byte, so the i32 reads as negative.
		negative[1] = (byte) 0x80;
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(negative, 0));

		byte[] negativeRaw = container(2, gzip(raw), -1);
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(negativeRaw, 0));

		// Declares gzip but holds plain text, so the gzip header check must fail.
		byte[] notGzip = container(2, raw, raw.length);
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(notGzip, 0));

		byte[] badBzip2 = container(1, BZIP2_BODY.clone(), raw.length);
		// Index 9 is the first body byte, because a type 1 header is 9 bytes long.
		badBzip2[9] = 0x32; // block marker 0x31 expected
		assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(badBzip2, 0));

		// The size cap (maxEntrySize, read as x-1549419193) applies to both lengths.
		int saved = Archive.maxEntrySize;
		try {
			// Stores the cap in the form the field is read back through, so it acts as a limit of
			// 50 bytes.
			Archive.maxEntrySize = 50 * 2085936247;
			// TEXT is longer than 50 bytes, so the stored length alone breaks the cap.
			assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(container(0, raw, 0), 0));
			byte[] smallBody = gzip(new byte[10]);
			// The gzip body is small, but the declared raw length of 51 is over the cap, so raw
			// lengths are checked too.
			byte[] bigRaw = container(2, smallBody, 51);
			assertThrows(RuntimeException.class, () -> ClientResetUtil.decompressBlock(bigRaw, 0));
			// A length of exactly 50 is accepted, so the cap is inclusive.
			assertArrayEquals(new byte[50], ClientResetUtil.decompressBlock(container(2, gzip(new byte[50]), 50), 0));
		} finally {
			Archive.maxEntrySize = saved;
		}
	}
}
