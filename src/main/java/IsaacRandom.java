/**
 * The ISAAC stream cipher that DataWriter masks packet opcodes with. Seeded with the login's four
 * ints: both ends build the same 256-word state from the same seeds and must draw values in the
 * same order.
 */
public final class IsaacRandom {
	/** The canvas the client draws on and takes input from (set at start-up). */
	static java.awt.Canvas canvas;

	// SIZE words of state and of output per round.
	static final int SIZE = 256;
	static final int GOLDEN_RATIO = 0x9e3779b9;

	int[] memory = new int[SIZE];
	int[] results = new int[SIZE];
	int accumulator;
	int last;
	int counter;
	// Values of results not yet handed out; they are handed out from the end downwards.
	int remaining;

	public IsaacRandom(int[] seed) {
		// Seed words past SIZE are ignored, and words the seed does not cover stay zero.
		for (int i = 0; i < seed.length && i < SIZE; i++) {
			this.results[i] = seed[i];
		}
		this.initialize();
	}

	/**
	 * The next keystream value. The byte only selects the normal path.
	 */
	final int nextByteValue(byte guard) {
		// remaining counts down. When it reaches zero, a new round is generated and results[255]
		// is handed out first.
		if (this.remaining-- == 0) {
			this.generate();
			this.remaining = SIZE - 1;
		}
		return this.results[this.remaining];
	}

	/**
	 * One round: refills results with SIZE new values.
	 */
	final void generate() {
		// The round counter is added to last before each round.
		this.last += ++this.counter;
		for (int i = 0; i < SIZE; i++) {
			int x = this.memory[i];
			switch (i & 3) {
			case 0:
				this.accumulator ^= this.accumulator << 13;
				break;
			case 1:
				this.accumulator ^= this.accumulator >>> 6;
				break;
			case 2:
				this.accumulator ^= this.accumulator << 2;
				break;
			default:
				this.accumulator ^= this.accumulator >>> 16;
				break;
			}
			// The index wraps to 0..255, so i + 128 & 255 reads the word in the opposite half of
			// memory.
			this.accumulator += this.memory[i + 128 & 255];
			// (x & 1020) >> 2 takes bits 2..9 of x as a word index from 0 to 255.
			int y = this.memory[(x & 1020) >> 2] + this.accumulator + this.last;
			this.memory[i] = y;
			// Here bits 10..17 of y pick the word.
			this.last = this.memory[(y >> 8 & 1020) >> 2] + x;
			this.results[i] = this.last;
		}
	}

	/**
	 * Mixes the seed in results into memory twice, then runs the first round.
	 */
	final void initialize() {
		int a = GOLDEN_RATIO, b = GOLDEN_RATIO, c = GOLDEN_RATIO, d = GOLDEN_RATIO;
		int e = GOLDEN_RATIO, f = GOLDEN_RATIO, g = GOLDEN_RATIO, h = GOLDEN_RATIO;
		for (int i = 0; i < 4; i++) {
			a ^= b << 11; d += a; b += c;
			b ^= c >>> 2; e += b; c += d;
			c ^= d << 8; f += c; d += e;
			d ^= e >>> 16; g += d; e += f;
			e ^= f << 10; h += e; f += g;
			f ^= g >>> 4; a += f; g += h;
			g ^= h << 8; b += g; h += a;
			h ^= a >>> 9; c += h; a += b;
		}
		// Pass one mixes the seed; pass two mixes the memory that pass one produced.
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? this.results : this.memory;
			for (int i = 0; i < SIZE; i += 8) {
				a += source[i]; b += source[i + 1]; c += source[i + 2]; d += source[i + 3];
				e += source[i + 4]; f += source[i + 5]; g += source[i + 6]; h += source[i + 7];
				a ^= b << 11; d += a; b += c;
				b ^= c >>> 2; e += b; c += d;
				c ^= d << 8; f += c; d += e;
				d ^= e >>> 16; g += d; e += f;
				e ^= f << 10; h += e; f += g;
				f ^= g >>> 4; a += f; g += h;
				g ^= h << 8; b += g; h += a;
				h ^= a >>> 9; c += h; a += b;
				this.memory[i] = a; this.memory[i + 1] = b; this.memory[i + 2] = c; this.memory[i + 3] = d;
				this.memory[i + 4] = e; this.memory[i + 5] = f; this.memory[i + 6] = g; this.memory[i + 7] = h;
			}
		}
		this.generate();
		// This is SIZE, not SIZE - 1, because the first draw decrements it to 255 and returns
		// results[255] of this round.
		this.remaining = SIZE;
	}
}
