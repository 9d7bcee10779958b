import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

/**
 * Byte buffer rules the jobs rest on (ByteReader, offset stored x910711829 / read x853185341):
 * the login's RSA block, CP-1252 and UTF-8 strings, smart and medium fields, base-37 names and
 * CRC-32.
 */
class ByteBufferTest {

	static int offset(ByteReader buffer) {
		return buffer.offset * 853185341;
	}

	/** The login RSA block: [10, 4 seeds, long 0, password] → u16 length + ciphertext. */
	@Test
	void rsaBlockRoundTrip() {
		Random random = new Random(5);
		BigInteger p = BigInteger.probablePrime(256, random);
		BigInteger q = BigInteger.probablePrime(256, random);
		BigInteger modulus = p.multiply(q);
		BigInteger exponent = BigInteger.valueOf(65537);
		BigInteger secret = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));

		ByteReader block = new ByteReader(5000);
		block.writeByte(10, 0);
		for (int seed : new int[] { 1, -2, 99999998, 4 }) {
			block.writeInt(seed, 0);
		}
		block.writeLong(0L);
		block.writeCString("password", 0);
		byte[] plain = Arrays.copyOf(block.data, offset(block));
		block.encryptRsa(exponent, modulus, (byte) 0);

		ByteReader sent = new ByteReader(Arrays.copyOf(block.data, offset(block)));
		int length = sent.readUShort((byte) 0);
		assertEquals(offset(block) - 2, length);
		byte[] cipher = new byte[length];
		sent.readBytes(cipher, 0, length, 0);
		assertArrayEquals(plain, new BigInteger(cipher).modPow(secret, modulus).toByteArray());
	}

	@Test
	void cp1252AndUtf8Strings() {
		ByteReader buffer = new ByteReader(100);
		buffer.writeCString("Caf\u00e9 \u20ac5 \u2122", 0);
		buffer.writeUtf8("\u00e9\u20ac/x", 1616993404);
		assertArrayEquals(new byte[] { 'C', 'a', 'f', (byte) 0xe9, ' ', (byte) 0x80, '5', ' ', (byte) 0x99, 0 },
				Arrays.copyOf(buffer.data, 10));
		int end = offset(buffer);

		buffer.offset = 0;
		assertEquals("Caf\u00e9 \u20ac5 \u2122", buffer.readCString(0));
		assertEquals("\u00e9\u20ac/x", buffer.readStringBytes(0));
		assertEquals(end, offset(buffer));

		// Bytes 0x80-0xFF both ways against the JDK's windows-1252; undefined bytes read as '?'.
		java.nio.charset.Charset cp1252 = java.nio.charset.Charset.forName("windows-1252");
		byte[] high = new byte[129];
		for (int i = 0; i < 128; i++) {
			high[i] = (byte) (128 + i);
		}
		String expected = new String(high, 0, 128, cp1252).replace('\ufffd', '?');
		assertEquals(expected, new ByteReader(high).readCString(0));
		ByteReader encoded = new ByteReader(200);
		encoded.writeCString(expected.replace("?", ""), 0);
		assertArrayEquals(expected.replace("?", "").getBytes(cp1252), Arrays.copyOf(encoded.data, offset(encoded) - 1));
		// A NUL inside a string cannot be written.
		assertThrows(RuntimeException.class, () -> new ByteReader(10).writeCString("a\0b", 0));
		// The UTF-8 string must start with a 0 version byte.
		assertThrows(RuntimeException.class, () -> new ByteReader(new byte[] { 1, 1, 'a' }).readStringBytes(0));
	}

	@Test
	void smartAndMediumFields() {
		ByteReader buffer = new ByteReader(100);
		for (int value : new int[] { 0, 127, 128, 32767 }) {
			buffer.writeSmartChecked2(value, 0);
		}
		buffer.writeMediumBE(0xabcdef, 0);
		assertEquals(1 + 1 + 2 + 2 + 3, offset(buffer));
		assertThrows(RuntimeException.class, () -> new ByteReader(4).writeSmartChecked2(32768, 0));

		buffer.offset = 0;
		for (int value : new int[] { 0, 127, 128, 32767 }) {
			assertEquals(value, buffer.readSmartOffset(0));
		}
		assertEquals(0xabcdef, buffer.readMediumChecked(0));
		assertEquals(9, offset(buffer));

		// Big smart (index v7 ids): u16 when the top bit is clear, else an int without its top bit.
		ByteReader big = new ByteReader(new byte[] { 0x7f, (byte) 0xff, (byte) 0x80, 1, 0, 0 });
		assertEquals(32767, big.readSmartChecked(0));
		assertEquals(65536, big.readSmartChecked(0));
		// Signed small smart: u8 - 64, or u16 - 49152.
		ByteReader small = new ByteReader(new byte[] { 0, 127, (byte) 0x80, 0 });
		assertEquals(-64, small.readSmallSmart((byte) 0));
		assertEquals(63, small.readSmallSmart((byte) 0));
		assertEquals(-16384, small.readSmallSmart((byte) 0));
	}

	static long base37(String name) {
		long value = 0;
		for (char c : name.toCharArray()) {
			value = value * 37 + (c == '_' ? 0 : c <= '9' ? c - '0' + 27 : c - 'a' + 1);
		}
		return value;
	}

	@Test
	void base37Names() {
		assertEquals("Ab\u00a0Cd9", Base37Codec.decodeBase37(base37("ab_cd9")));
		assertEquals("999999999999", Base37Codec.decodeBase37(base37("999999999999")));
		assertNull(Base37Codec.decodeBase37(0L));
		assertNull(Base37Codec.decodeBase37(-5L));
		assertNull(Base37Codec.decodeBase37(base37("ab_")), "trailing '_'");
		assertNull(Base37Codec.decodeBase37(base37("999999999999") + 1), "13 characters");
	}

	@Test
	void crc32MatchesJavaUtilZip() {
		byte[] data = new byte[1000];
		new Random(3).nextBytes(data);
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		assertEquals((int) crc.getValue(), BootLoader.computeCrc32(data, 0, data.length, (byte) 88));
		crc.reset();
		crc.update(data, 10, 90);
		assertEquals((int) crc.getValue(), BootLoader.computeCrc32(data, 10, 100, (byte) 88));
		assertEquals(0, BootLoader.computeCrc32(data, 5, 5, (byte) 88));
	}
}
