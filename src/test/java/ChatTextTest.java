import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

/**
 * Chat text: CP-1252 bytes, Huffman packed by ClassLookup.packBits after a smart length (the public
 * and private chat script ops), read back by StreamUtil.readBoundedString through the codec
 * installed by Interpolation.setLookup (loading stage 120).
 */
class ChatTextTest {

	static final Charset CP1252 = Charset.forName("windows-1252");

	/** A complete code over all 256 bytes: 2 of 2 bits, 2 of 3, 4 of 9, the other 248 of 10. */
	static byte[] table() {
		// The code is complete because 2/4 + 2/8 + 4/512 + 248/1024 = 1.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 10);
		lengths['e'] = lengths[' '] = 2;
		lengths['t'] = lengths['a'] = 3;
		lengths['o'] = lengths['l'] = lengths['H'] = lengths[','] = 9;
		return lengths;
	}

	/** Writes text the way the chat script ops do: smart length, then the packed bytes. */
	static void writeChat(ByteReader buffer, String text) {
		byte[] bytes = text.getBytes(CP1252);
		// The smart length counts the raw CP-1252 bytes, not the packed ones.
		buffer.writeSmartChecked2(bytes.length, 736821334);
		// packBits returns the number of bytes it wrote; the offset is stored encoded, so that
		// count is scaled by 910711829.
		buffer.offset += PacketStrings.applet.packBits(bytes, 0, bytes.length, buffer.data, buffer.offset * 853185341)
				* 910711829;
	}

	/** Codes of 1 to 31 bits (every byte lane of packBits / decodeBits). */
	@Test
	void longCodesRoundTrip() {
		byte[] lengths = new byte[256];
		String symbols = "abcdefghijklmnopqrstuvwxyz012345";
		for (int i = 0; i < 31; i++) {
			lengths[symbols.charAt(i)] = (byte) (i + 1);
		}
		// Lengths 1..31 sum to 1 - 2^-31, so a second code of 31 bits makes the code complete.
		lengths[symbols.charAt(31)] = 31;
		Interpolation.setLookup(new ClassLookup(lengths), 0);
		String text = "54321zyxa5b4c3a";
		ByteReader packet = new ByteReader(200);
		writeChat(packet, text);
		packet.offset = 0;
		assertEquals(text, StreamUtil.readBoundedString(packet, 80, 0));
	}

	@Test
	void limitsAndBadInput() {
		Interpolation.setLookup(new ClassLookup(table()), 0);
		ByteReader packet = new ByteReader(200);
		writeChat(packet, "a long message cut short");
		packet.offset = 0;
		// The cap of 6 counts decoded characters: "a long".
		assertEquals("a long", StreamUtil.readBoundedString(packet, 6, 0), "maxLength caps the text");

		ByteReader empty = new ByteReader(new byte[] { 0 });
		// A zero length gives "" without reading any packed data.
		assertEquals("", StreamUtil.readBoundedString(empty, 80, 0));

		// A length larger than the packed bytes runs off the packet: the placeholder text.
		ByteReader truncated = new ByteReader(new byte[] { 60, 0x12, 0x34 });
		assertEquals("Cabbage", StreamUtil.readBoundedString(truncated, 80, 0));

		// A byte without a code cannot be packed.
		byte[] partial = new byte[256];
		// Two 1-bit codes are complete, but 'c' has no code.
		partial['a'] = partial['b'] = 1;
		ClassLookup twoSymbols = new ClassLookup(partial);
		assertThrows(RuntimeException.class, () -> twoSymbols.packBits(new byte[] { 'a', 'c' }, 0, 2, new byte[8], 0));
	}
}
