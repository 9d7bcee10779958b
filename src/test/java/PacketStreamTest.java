import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Game packet stream: opcodes masked with ISAAC (DataWriter.writeByteAt2 / readUnsignedByte),
 * seeded as the login seeds the two buffers (out = seeds, in = seeds + 50), and the bit access
 * of the player/NPC update packets.
 */
class PacketStreamTest {

	/** The login's seeding steps (PixelImageProducer.advanceLoginState). */
	static DataWriter[] seededLikeLogin(int[] seeds) {
		DataWriter out = new DataWriter(5000);
		DataWriter in = new DataWriter(5000);
		out.setBitSourceWithLimit(seeds, -1184497901);
		for (int i = 0; i < 4; ++i) {
			seeds[i] += 50;
		}
		in.setBitSourceWithLimit(seeds, -1120360647);
		return new DataWriter[] { out, in };
	}

	/** Client and server agree on opcodes both ways, over more than one ISAAC round. */
	@Test
	void clientAndServerStreamsAgree() {
		int[] seeds = { 12345678, 87654321, 555, 99999998 };
		DataWriter[] client = seededLikeLogin(seeds.clone());
		DataWriter serverIn = new DataWriter(5000);
		serverIn.setBitSourceWithLimit(seeds, 0);
		DataWriter serverOut = new DataWriter(5000);
		serverOut.setBitSourceWithLimit(new int[] { seeds[0] + 50, seeds[1] + 50, seeds[2] + 50, seeds[3] + 50 }, 0);

		for (int packet = 0; packet < 300; packet++) {
			int opcode = (packet * 37 + 11) & 255;
			client[0].writeByteAt2(opcode, 0);
			client[0].writeShort(packet, (byte) 104);
			serverOut.writeByteAt2(255 - opcode, 0);
		}
		serverIn.data = client[0].data;
		client[1].data = serverOut.data;
		for (int packet = 0; packet < 300; packet++) {
			int opcode = (packet * 37 + 11) & 255;
			assertEquals(opcode, serverIn.readUnsignedByte((byte) 103), "client→server opcode " + packet);
			assertEquals(packet, serverIn.readUShort((byte) 0));
			assertEquals(255 - opcode, client[1].readUnsignedByte((byte) 103), "server→client opcode " + packet);
		}
	}

	/** Known answer: ISAAC with a zero seed, second round starts f650e4c8 e448e96d (reference randvect). */
	@Test
	void isaacMatchesReferenceVector() {
		IsaacRandom isaac = new IsaacRandom(new int[4]);
		int[] values = new int[512];
		for (int i = 0; i < values.length; i++) {
			values[i] = isaac.nextByteValue((byte) 0);
		}
		// Values are handed out from the end of each round's results, so results[0] comes last.
		assertEquals(0xf650e4c8, values[511]);
		assertEquals(0xe448e96d, values[510]);
		assertEquals(0x98db2fb4, values[509]);
	}

	/** Packs fields MSB first, as the server writes update packets. */
	static byte[] bits(int[]... fields) {
		byte[] out = new byte[64];
		int position = 0;
		for (int[] field : fields) {
			for (int bit = field[1] - 1; bit >= 0; bit--, position++) {
				if ((field[0] >>> bit & 1) != 0) {
					out[position >> 3] |= (byte) (0x80 >>> (position & 7));
				}
			}
		}
		return out;
	}

	/** Player-update layout: count, flags, 11-bit index, signed 5-bit deltas, then bytes after alignment. */
	@Test
	void bitAccessThenBytes() {
		byte[] packet = bits(new int[] { 3, 8 }, new int[] { 1, 1 }, new int[] { 2, 2 }, new int[] { 5, 3 },
				new int[] { 6, 3 }, new int[] { 2046, 11 }, new int[] { 0x1f, 5 }, new int[] { 7, 5 },
				new int[] { 0x5a5a5a5a, 32 }, new int[] { 2047, 11 });
		int bitLength = 8 + 1 + 2 + 3 + 3 + 11 + 5 + 5 + 32 + 11;
		packet[(bitLength + 7) / 8] = 42; // first byte of the update blocks
		DataWriter in = new DataWriter(64);
		in.data = packet;
		int size = (bitLength + 7) / 8 + 1;

		in.markBitPosition(0);
		assertEquals(3, in.readBits(8, 0));
		assertEquals(1, in.readBits(1, 0));
		assertEquals(2, in.readBits(2, 0));
		assertEquals(5, in.readBits(3, 0));
		assertEquals(6, in.readBits(3, 0));
		assertEquals(size * 8 - 17, in.bitsRemaining(size, 0));
		assertEquals(2046, in.readBits(11, 0));
		assertEquals(0x1f, in.readBits(5, 0));
		assertEquals(7, in.readBits(5, 0));
		assertEquals(0x5a5a5a5a, in.readBits(32, 0));
		assertEquals(2047, in.readBits(11, 0));
		in.alignToByte((byte) 0);
		assertEquals(42, in.readUByte(0));
		assertEquals(size, in.offset * 853185341);
	}
}
