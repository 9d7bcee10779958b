import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Game packet stream: opcodes are masked with ISAAC (IsaacRandom, through
 * DataWriter.writeByteAt2 / readUnsignedByte); the login seeds the two ciphers.
 */
class PacketStreamTest {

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
	}
}
