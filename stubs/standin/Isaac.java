package standin;

import java.util.Arrays;

/**
 * Stand-in for the server's half of the game stream cipher: the ISAAC generator that masks each
 * packet opcode, built as the client's IsaacRandom behaves (the seed's four ints in the results
 * block, two mixing passes, one round; each round's values handed out from the last down).
 */
final class Isaac {

	private final int[] memory = new int[256];
	private final int[] results = new int[256];
	private int accumulator, last, counter, remaining;

	Isaac(int[] seed) {
		System.arraycopy(seed, 0, results, 0, seed.length);
		int[] s = new int[8];
		Arrays.fill(s, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(s);
		}
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					s[j] += source[i + j];
				}
				mix(s);
				System.arraycopy(s, 0, memory, i, 8);
			}
		}
		generate();
		remaining = 256;
	}

	int next() {
		if (remaining-- == 0) {
			generate();
			remaining = 255;
		}
		return results[remaining];
	}

	private void generate() {
		last += ++counter;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			int shift = i & 3;
			accumulator ^= shift == 0 ? accumulator << 13 : shift == 1 ? accumulator >>> 6 : shift == 2 ? accumulator << 2 : accumulator >>> 16;
			accumulator += memory[i + 128 & 255];
			int y = memory[x >>> 2 & 255] + accumulator + last;
			memory[i] = y;
			results[i] = last = memory[y >>> 10 & 255] + x;
		}
	}

	private static void mix(int[] s) {
		s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
		s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
		s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
		s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
		s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
		s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
		s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
		s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
	}
}
