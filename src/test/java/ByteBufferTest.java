import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Byte buffer rules the jobs rest on (ByteReader, offset stored x910711829 / read x853185341):
 * CP-1252 and UTF-8 strings, smart and medium fields and base-37 names.
 */
class ByteBufferTest {

	/**
	 * Turns the stored offset into a byte count; the tests compare only this value, never the raw
	 * field.
	 */
	static int offset(ByteReader buffer) {
		return buffer.offset * 853185341;
	}

	/** CP-1252 both ways against the JDK's windows-1252 (undefined bytes read as '?'); UTF-8 strings. */
	@Test
	void cp1252AndUtf8Strings() {
		java.nio.charset.Charset cp1252 = java.nio.charset.Charset.forName("windows-1252");
		// Holds the 128 high bytes plus a trailing 0, which ends the C string for readCString.
		byte[] high = new byte[129];
		for (int i = 0; i < 128; i++) {
			high[i] = (byte) (128 + i);
		}
		// The JDK decodes the five undefined bytes as U+FFFD, while the reader gives '?' for them.
		String expected = new String(high, 0, 128, cp1252).replace('\ufffd', '?');
		assertEquals(expected, new ByteReader(high).readCString(0));
		ByteReader encoded = new ByteReader(200);
		// Only characters that CP-1252 defines can be written back, so the '?' placeholders are
		// dropped first.
		encoded.writeCString(expected.replace("?", ""), 0);
		// The last written byte is the NUL terminator, so it is left out here and checked on its
		// own below.
		assertArrayEquals(expected.replace("?", "").getBytes(cp1252), Arrays.copyOf(encoded.data, offset(encoded) - 1));
		assertEquals(0, encoded.data[offset(encoded) - 1]);
		// A NUL inside a string cannot be written.
		assertThrows(RuntimeException.class, () -> new ByteReader(10).writeCString("a\0b", 0));

		// UTF-8: a 0 byte, the encoded length, the bytes.
		ByteReader utf8 = new ByteReader(20);
		utf8.writeUtf8("\u00e9\u20ac/x", 1616993404);
		// The length byte 7 is 2 bytes for é, 3 for €, 1 for '/' and 1 for 'x'.
		assertArrayEquals(new byte[] { 0, 7, (byte) 0xc3, (byte) 0xa9, (byte) 0xe2, (byte) 0x82, (byte) 0xac, '/', 'x' },
				Arrays.copyOf(utf8.data, offset(utf8)));
	}

	@Test
	void smartAndMediumFields() {
		ByteReader buffer = new ByteReader(100);
		for (int value : new int[] { 127, 128, 32767 }) {
			buffer.writeSmartChecked2(value, 0);
		}
		buffer.writeMediumBE(0xabcdef, 0);
		// The value 127 takes one byte, 128 and 32767 take two each, and the medium takes three: 8
		// in all.
		assertEquals(1 + 2 + 2 + 3, offset(buffer));
		assertThrows(RuntimeException.class, () -> new ByteReader(4).writeSmartChecked2(32768, 0));

		// Setting 0 directly is fine because 0 is the same under either multiplier.
		buffer.offset = 0;
		for (int value : new int[] { 127, 128, 32767 }) {
			assertEquals(value, buffer.readSmartOffset(0));
		}
		assertEquals(0xabcdef, buffer.readMediumChecked(0));
		assertEquals(8, offset(buffer));

		// Big smart (index v7 ids): u16 when the top bit is clear, else an int without its top bit.
		ByteReader big = new ByteReader(new byte[] { 0x7f, (byte) 0xff, (byte) 0x80, 1, 0, 0 });
		assertEquals(32767, big.readSmartChecked(0));
		// The bytes 80 01 00 00 give 0x80010000; without its top bit that is 0x10000 = 65536.
		assertEquals(65536, big.readSmartChecked(0));
		// Signed small smart: u8 - 64, or u16 - 49152.
		ByteReader small = new ByteReader(new byte[] { 127, (byte) 0x80, 0 });
		// 127 - 64 = 63. The bytes 0x80 0x00 give 32768, and 32768 - 49152 = -16384.
		assertEquals(63, small.readSmallSmart((byte) 0));
		assertEquals(-16384, small.readSmallSmart((byte) 0));
	}

	static long base37(String name) {
		long value = 0;
		for (char c : name.toCharArray()) {
			// '_' is 0, a-z are 1-26 and 0-9 are 27-36. Letters are all above '9', so the test c
			// <= '9' picks the digits.
			value = value * 37 + (c == '_' ? 0 : c <= '9' ? c - '0' + 27 : c - 'a' + 1);
		}
		return value;
	}

	@Test
	void base37Names() {
		// The decoder capitalises the first letter and the letter after each '_', and turns '_'
		// into U+00A0.
		assertEquals("Ab\u00a0Cd9", Base37Codec.decodeBase37(base37("ab_cd9")));
		assertEquals("999999999999", Base37Codec.decodeBase37(base37("999999999999")));
		assertNull(Base37Codec.decodeBase37(0L));
		assertNull(Base37Codec.decodeBase37(base37("ab_")), "trailing '_'");
		// Twelve 9s is the largest 12-character value, so adding 1 needs a 13th character.
		assertNull(Base37Codec.decodeBase37(base37("999999999999") + 1), "13 characters");
	}
}
