/**
 * Adds a cipher stream and bit-level access to the byte buffer of ByteReader. Each byte write adds
 * the next value from bitReader, an IsaacRandom seeded by one of the key-setting methods. Each
 * byte read subtracts that value and keeps the low 8 bits, so both ends need the same key and the
 * same byte order. Bit access runs on bitPosition: a mark method starts it where byte access
 * stopped, the readBits variants take bits most significant first, and an align method rounds up
 * to a whole byte and puts the result back into offset.
 */
public final class DataWriter extends ByteReader {

	public static final int SIZE_ID = 8;
	static final int BUFFER_LIMIT = 131072;
	public static final int PAGE_ID = 228;
	static Config bitMaskTable;

	static final int INDEX_BITS = 11;
	static final int CHUNK_SIZE = 16384;
	IsaacRandom bitReader;

	// BIT_MASKS[n] has the lowest n bits set
	static final int[] BIT_MASKS = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383,
			32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863,
			134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1 };
	public static final int BLOCK_ID = 152;

	int bitPosition;

	public void writeByteAt2(int value, int varIndex) {
		try {
			// A key must be set first, because each call consumes one cipher value. Skipping or
			// repeating a write shifts every later byte out of step with the reader.
			this.data[853185341 * (this.offset += 910711829) - 1] = (byte) (value + this.bitReader
					.nextByteValue((byte) -58));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.q(" + ')');
		}
	}

	public void markBitPosition(int mark) {
		try {
			this.bitPosition = -2111707928 * this.offset;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.b(" + ')');
		}
	}

	public int readSignedBit() {
		// The subtraction can go negative, and & 255 maps it back into 0..255. For example, byte 5
		// minus cipher value 10 gives -5, and -5 & 255 is 251.
		return this.data[853185341 * (this.offset += 910711829) - 1]
				- this.bitReader.nextByteValue((byte) -81) & 255;
	}

	public int readUnsignedByte(byte guard) {
		try {
			return this.data[853185341 * (this.offset += 910711829) - 1]
					- this.bitReader.nextByteValue((byte) -100) & 255;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.v(" + ')');
		}
	}

	public void setBitSource(int[] keyBuffer) {
		this.bitReader = new IsaacRandom(keyBuffer);
	}

	public int readBits(int nbrBits, int guard) {
		try {
			// index is the byte holding the next bit, and bitMod is the number of bits still
			// unread in it. At bit position 13, index is 1 and bitMod is 3.
			int index = 497737505 * this.bitPosition >> 3;
			int bitMod = 8 - ((int) ((long) (497737505 * this.bitPosition) & 7L));
			int value = 0;
			// The loop takes the rest of a byte whenever more bits are wanted than it holds.
			// Reading 5 bits at position 13 takes the low 3 bits of byte 1, shifted left by 2, as
			// the top of the result. When the loop runs, a guard of 1219290690 or more throws.
			for (this.bitPosition += nbrBits * 629761249; nbrBits > bitMod; bitMod = 8) {
				if (guard >= 1219290690) {
					throw new IllegalStateException();
				}
				value += (this.data[index++] & DataWriter.BIT_MASKS[bitMod]) << nbrBits - bitMod;
				nbrBits -= bitMod;
			}

			if (nbrBits == bitMod) {
				if (guard >= 1219290690) {
					throw new IllegalStateException();
				}
				value += this.data[index] & DataWriter.BIT_MASKS[bitMod];
			} else {
				// Here fewer bits are wanted than remain, so they sit above the unread low bits.
				// Finishing the example, the last 2 bits are data[2] >> 6 & 3.
				value += this.data[index] >> bitMod - nbrBits & DataWriter.BIT_MASKS[nbrBits];
			}
			return value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.g(" + ')');
		}
	}

	public void alignToByte(byte guard) {
		try {
			// Adding 7 before dividing rounds a partial byte up: bit position 13 resumes byte
			// access at byte 2.
			this.offset = (7 + 497737505 * this.bitPosition) / 8 * 910711829;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.j(" + ')');
		}
	}

	public void resetBitSource(int[] keyBuffer) {
		this.bitReader = new IsaacRandom(keyBuffer);
	}

	public void replaceBitSource(int[] keyBuffer) {
		this.bitReader = new IsaacRandom(keyBuffer);
	}

	public void restoreBitPosition() {
		this.bitPosition = -2111707928 * this.offset;
	}

	public int bitsRemaining(int length, int guard) {
		try {
			// Gives the bits left before byte length. For example, length 10 at bit position 75
			// leaves 80 - 75 = 5.
			return 8 * length - 497737505 * this.bitPosition;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.s(" + ')');
		}
	}

	public void writeReverseByte(int value) {
		this.data[853185341 * (this.offset += 910711829) - 1] = (byte) (value + this.bitReader
				.nextByteValue((byte) -67));
	}

	public void writeByteAdvance(int len) {
		this.data[853185341 * (this.offset += 910711829) - 1] = (byte) (len + this.bitReader
				.nextByteValue((byte) -66));
	}

	public void alignForward() {
		this.offset = (7 + 497737505 * this.bitPosition) / 8 * 910711829;
	}

	public int readUnsignedByteAlt() {
		return this.data[853185341 * (this.offset += 910711829) - 1]
				- this.bitReader.nextByteValue((byte) -112) & 255;
	}

	public int readByteMasked() {
		return this.data[853185341 * (this.offset += 910711829) - 1]
				- this.bitReader.nextByteValue((byte) -80) & 255;
	}

	public void saveBitPosition() {
		this.bitPosition = -2111707928 * this.offset;
	}

	public int bitsUntil(int len) {
		return 8 * len - 497737505 * this.bitPosition;
	}

	public int readBitsA(int nbrBits) {
		int index = 497737505 * this.bitPosition >> 3;
		int bitMod = 8 - ((int) ((long) (497737505 * this.bitPosition) & 7L));
		int value = 0;
		for (this.bitPosition += nbrBits * 629761249; nbrBits > bitMod; bitMod = 8) {
			value += (this.data[index++] & DataWriter.BIT_MASKS[bitMod]) << nbrBits - bitMod;
			nbrBits -= bitMod;
		}

		if (nbrBits == bitMod) {
			value += this.data[index] & DataWriter.BIT_MASKS[bitMod];
		} else {
			value += this.data[index] >> bitMod - nbrBits & DataWriter.BIT_MASKS[nbrBits];
		}

		return value;
	}

	public int readBitsB(int nbrBits) {
		int index = 497737505 * this.bitPosition >> 3;
		int bitMod = 8 - ((int) ((long) (497737505 * this.bitPosition) & 7L));
		int value = 0;
		for (this.bitPosition += nbrBits * 629761249; nbrBits > bitMod; bitMod = 8) {
			value += (this.data[index++] & DataWriter.BIT_MASKS[bitMod]) << nbrBits - bitMod;
			nbrBits -= bitMod;
		}

		if (nbrBits == bitMod) {
			value += this.data[index] & DataWriter.BIT_MASKS[bitMod];
		} else {
			value += this.data[index] >> bitMod - nbrBits & DataWriter.BIT_MASKS[nbrBits];
		}

		return value;
	}

	public void alignToWord() {
		this.offset = (7 + 497737505 * this.bitPosition) / 8 * 910711829;
	}

	public void alignToByteB() {
		this.offset = (7 + 497737505 * this.bitPosition) / 8 * 910711829;
	}

	public void alignToByteC() {
		this.offset = (7 + 497737505 * this.bitPosition) / 8 * 910711829;
	}

	public DataWriter(int capacity) {
		super(capacity);
	}

	public void setBitSourceWithLimit(int[] keyBuffer, int limit) {
		try {
			this.bitReader = new IsaacRandom(keyBuffer);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.d(" + ')');
		}
	}

	/**
	 * Halves depth once for each of the thresholds 179, 192, 217 and 243 that lod exceeds. It then
	 * packs spriteIndex / 4 from bit 10, depth / 32 from bit 7, and lod / 2 in the low bits. For
	 * spriteIndex 100, depth 200 and lod 200, depth halves twice to 50, giving (25 << 10) + (1 <<
	 * 7) + 100 = 25828. A guard of -102130651 throws once lod is above 179.
	 */
	static final int packHsl(int spriteIndex, int depth, int lod, int guard) {
		try {
			if (lod > 179) {
				if (guard == -102130651) {
					throw new IllegalStateException();
				}
				depth /= 2;
			}

			if (lod > 192) {
				if (guard == -102130651) {
					throw new IllegalStateException();
				}
				depth /= 2;
			}

			if (lod > 217) {
				if (guard == -102130651) {
					throw new IllegalStateException();
				}
				depth /= 2;
			}

			if (lod > 243) {
				if (guard == -102130651) {
					throw new IllegalStateException();
				}
				depth /= 2;
			}

			return (spriteIndex / 4 << 10) + (depth / 32 << 7) + lod / 2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "df.x(" + ')');
		}
	}
}
