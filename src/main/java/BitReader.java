/**
 * A Vorbis-coded sample: an Ogg Vorbis file (mono) read into its packets, decoded on demand into
 * 8-bit ModelData. Decoding follows the Vorbis I specification: the setup header fills the shared
 * codebooks, floors (type 1), residues and mappings; each audio packet then gives a floor curve and
 * a residue, whose product goes through the inverse MDCT, the window and the overlap-add.
 *
 * The bit reader is static: Codebook, ResidueDecoder and ToneHeader read the packet being decoded
 * through readBit and readBits, least significant bit first as Vorbis packs them. Loop points come
 * from LOOPSTART and LOOPEND (or LOOPLENGTH) comments when the file has them.
 */
public class BitReader extends BaseCodec {

	/** The packet being read. */
	static byte[] packet;

	/**
	 * Index in packet of the byte that holds the next unread bit.
	 */
	static int bytePosition;

	/**
	 * Bit offset (0-7) within that byte; readBit and readBits advance it and move to the next byte
	 * after 8.
	 */
	static int bitPosition;

	/**
	 * Filled by readSetup and shared by every sample, so only one sample can be decoded at a time;
	 * decode locks on the class for this.
	 */
	static Codebook[] codebooks;

	static ResidueDecoder[] residues;

	static ToneHeader[] mappings;

	/**
	 * Per mode, true for a long block; the number of modes also sets how many bits decodePcm reads
	 * to pick a mode.
	 */
	static boolean[] modeBlockFlags;

	/**
	 * Per mode, the index into mappings.
	 */
	static int[] modeMappings;

	/** Floor 1 settings, one entry per floor. */
	static int[][] floorPartitionClasses;

	/**
	 * Per floor and class, how many values each partition of that class carries (1-8).
	 */
	static int[][] floorClassDimensions;

	/**
	 * Per floor and class, the number of subclass bits (0-3); a class has 1 << bits subclass
	 * books.
	 */
	static int[][] floorClassSubclasses;

	static int[][] floorClassMasterbooks;

	/**
	 * Book numbers, stored one below the coded byte, so -1 means no book and the value decodes as
	 * 0.
	 */
	static int[][][] floorSubclassBooks;

	/**
	 * 1-4; floorRange turns it into the value range 256, 128, 86 or 64.
	 */
	static int[] floorMultipliers;

	/**
	 * X positions: 0, then 1 << rangeBits, then the partition values in stream order, which are
	 * not sorted.
	 */
	static int[][] floorXList;

	/**
	 * Maps a floor curve value 0-255 to a linear gain; entry 255 is 1.0, and each step down
	 * divides by 10^(7/256).
	 */
	static float[] inverseDbTable;

	int sampleRate;

	/**
	 * 1 << the low four bits of identification byte 28; for example, a nibble of 8 gives 256.
	 */
	int blockSizeShort;

	int blockSizeLong;

	/** Total samples from the last page's granule position, or -1 when unknown. */
	long sampleCount;

	/**
	 * Loop bounds in samples; decode drops them when they don't fit the decoded length.
	 */
	int loopStart;

	int loopEnd;

	/**
	 * The third packet; readSetup parses it again on each decode.
	 */
	byte[] setupPacket;

	/**
	 * Every packet after the identification, comment and setup packets.
	 */
	byte[][] audioPackets;

	BitReader(int sampleRate, int blockSizeShort, int blockSizeLong, long sampleCount, int loopStart, int loopEnd, byte[] setupPacket, byte[][] audioPackets) {
		this.sampleRate = sampleRate;
		this.blockSizeShort = blockSizeShort;
		this.blockSizeLong = blockSizeLong;
		this.sampleCount = sampleCount;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
		this.setupPacket = setupPacket;
		this.audioPackets = audioPackets;
	}

	/**
	 * Header packets are passed offset 7 to step past the packet type byte and the six-letter
	 * signature.
	 */
	static void setPacket(byte[] data, int offset) {
		packet = data;
		bytePosition = offset;
		bitPosition = 0;
	}

	static int readBit() {
		int bit = packet[bytePosition] >> bitPosition & 1;
		if (++bitPosition == 8) {
			bitPosition = 0;
			++bytePosition;
		}
		return bit;
	}

	/** Reads count bits (0 to 32), least significant first. */
	static int readBits(int count) {
		int value = 0;
		int written = 0;
		while (count > 0) {
			int available = 8 - bitPosition;
			int take = count < available ? count : available;
			// Masking with 0xff stops sign extension before the shift. Take as many bits as remain
			// in this byte and place them above those already read. For example, bitPosition 6 and
			// count 5 take 2 bits from this byte, then 3 from the next shifted left by 2.
			int bits = (packet[bytePosition] & 0xff) >>> bitPosition & (1 << take) - 1;
			value |= bits << written;
			written += take;
			count -= take;
			bitPosition += take;
			if (bitPosition == 8) {
				bitPosition = 0;
				++bytePosition;
			}
		}
		return value;
	}

	/** The Vorbis float32_unpack: 21-bit mantissa, sign bit 31, exponent in bits 21-30 biased by 788. */
	static float unpackFloat(int packed) {
		int mantissa = packed & 0x1fffff;
		int exponent = (packed & 0x7fe00000) >>> 21;
		if (packed < 0) {
			mantissa = -mantissa;
		}
		// For example, mantissa 1 with exponent 788 gives 1.0.
		return (float) (mantissa * Math.pow(2.0, exponent - 788));
	}

	/**
	 * Reads file of group in archive as an Ogg Vorbis stream and splits it into packets. Returns
	 * null when the file is missing or is not a mono Vorbis stream.
	 */
	static BitReader load(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 0);
		if (data == null) {
			return null;
		}
		java.util.ArrayList<byte[]> packets = new java.util.ArrayList<byte[]>();
		java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();
		long granule = -1L;
		int offset = 0;
		// Each Ogg page header is 27 bytes; parsing stops once fewer than that remain.
		while (offset + 27 <= data.length) {
			if (data[offset] != 'O' || data[offset + 1] != 'g' || data[offset + 2] != 'g' || data[offset + 3] != 'S') {
				return null;
			}
			long pageGranule = 0L;
			// The granule position sits little-endian in bytes 6-13, so it is built from byte 13
			// down.
			for (int index = 7; index >= 0; --index) {
				pageGranule = pageGranule << 8 | data[offset + 6 + index] & 0xff;
			}
			// A page granule of -1 means no packet ends on that page, so the last known value is
			// kept.
			if (pageGranule != -1L) {
				granule = pageGranule;
			}
			// Byte 26 counts the lacing values; the page body starts right after them.
			int segments = data[offset + 26] & 0xff;
			int body = offset + 27 + segments;
			for (int segment = 0; segment < segments; ++segment) {
				int length = data[offset + 27 + segment] & 0xff;
				pending.write(data, body, length);
				body += length;
				// A 255 lacing value continues the packet, across pages too, since pending is
				// kept; a smaller value ends it.
				if (length < 255) {
					packets.add(pending.toByteArray());
					pending.reset();
				}
			}
			offset = body;
		}
		// At least the identification, comment and setup packets are needed.
		if (packets.size() < 3) {
			return null;
		}
		byte[] identification = packets.get(0);
		// Byte 0 is the packet type; byte 11 is the channel count, which must be 1.
		if (identification[0] != 1 || identification[11] != 1) {
			return null;
		}
		int sampleRate = (identification[12] & 0xff) | (identification[13] & 0xff) << 8 | (identification[14] & 0xff) << 16 | (identification[15] & 0xff) << 24;
		int blockSizes = identification[28] & 0xff;
		int[] loop = readLoopPoints(packets.get(1));
		byte[][] audio = new byte[packets.size() - 3][];
		for (int index = 3; index < packets.size(); ++index) {
			audio[index - 3] = packets.get(index);
		}
		return new BitReader(sampleRate, 1 << (blockSizes & 15), 1 << (blockSizes >> 4), granule, loop[0], loop[1], packets.get(2), audio);
	}

	/** LOOPSTART and LOOPEND or LOOPLENGTH from the comment header; {0, 0} when absent. */
	static int[] readLoopPoints(byte[] comments) {
		int[] loop = new int[2];
		int length = -1;
		try {
			// Skip the packet type and signature, then the length-prefixed vendor string.
			int offset = 7;
			int vendor = readLittleInt(comments, offset);
			offset += 4 + vendor;
			int count = readLittleInt(comments, offset);
			offset += 4;
			for (int index = 0; index < count; ++index) {
				int size = readLittleInt(comments, offset);
				offset += 4;
				String comment = new String(comments, offset, size, "UTF-8");
				offset += size;
				int split = comment.indexOf('=');
				if (split < 0) {
					continue;
				}
				// Keys are compared upper-cased, so lower-case tags match too; values are trimmed
				// before parsing.
				String key = comment.substring(0, split).toUpperCase();
				if (!key.startsWith("LOOP")) {
					continue;
				}
				int value = Integer.parseInt(comment.substring(split + 1).trim());
				if (key.equals("LOOPSTART")) {
					loop[0] = value;
				} else if (key.equals("LOOPEND")) {
					loop[1] = value;
				} else if (key.equals("LOOPLENGTH")) {
					length = value;
				}
			}
		} catch (Exception e) {
			// Any bad comment, such as a non-number or truncated data, drops all loop points.
			return new int[2];
		}
		if (length >= 0) {
			// LOOPLENGTH wins over LOOPEND; for example, start 1000 and length 500 give end 1500.
			loop[1] = loop[0] + length;
		}
		return loop;
	}

	static int readLittleInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}

	/** Reads the setup header's codebooks, floors, residues, mappings and modes. */
	static void readSetup(byte[] setup) {
		setPacket(setup, 7);
		codebooks = new Codebook[readBits(8) + 1];
		for (int index = 0; index < codebooks.length; ++index) {
			// Codebooks are built in stream order, between this method's own reads.
			codebooks[index] = new Codebook();
		}
		int timeCount = readBits(6) + 1;
		// The time-domain entries are 16-bit placeholders, read only to skip them.
		for (int index = 0; index < timeCount; ++index) {
			readBits(16);
		}
		int floorCount = readBits(6) + 1;
		floorPartitionClasses = new int[floorCount][];
		floorClassDimensions = new int[floorCount][];
		floorClassSubclasses = new int[floorCount][];
		floorClassMasterbooks = new int[floorCount][];
		floorSubclassBooks = new int[floorCount][][];
		floorMultipliers = new int[floorCount];
		floorXList = new int[floorCount][];
		for (int floor = 0; floor < floorCount; ++floor) {
			// Only floor type 1 is handled; any other type aborts decoding.
			if (readBits(16) != 1) {
				throw new RuntimeException();
			}
			readFloor(floor);
		}
		residues = new ResidueDecoder[readBits(6) + 1];
		for (int index = 0; index < residues.length; ++index) {
			residues[index] = new ResidueDecoder();
		}
		mappings = new ToneHeader[readBits(6) + 1];
		for (int index = 0; index < mappings.length; ++index) {
			mappings[index] = new ToneHeader();
		}
		int modeCount = readBits(6) + 1;
		modeBlockFlags = new boolean[modeCount];
		modeMappings = new int[modeCount];
		for (int mode = 0; mode < modeCount; ++mode) {
			modeBlockFlags[mode] = readBit() != 0;
			// The window type and transform type are skipped; only the block flag and the mapping
			// number are kept.
			readBits(16);
			readBits(16);
			modeMappings[mode] = readBits(8);
		}
		// Built once and shared by later setups.
		if (inverseDbTable == null) {
			inverseDbTable = new float[256];
			for (int index = 0; index < 256; ++index) {
				inverseDbTable[index] = (float) Math.pow(10.0, -7.0 * (255 - index) / 256.0);
			}
		}
	}

	static void readFloor(int floor) {
		int partitions = readBits(5);
		int[] partitionClasses = new int[partitions];
		// Stays -1 when there are no partitions, which leaves the class arrays empty.
		int maximumClass = -1;
		for (int index = 0; index < partitions; ++index) {
			partitionClasses[index] = readBits(4);
			if (partitionClasses[index] > maximumClass) {
				maximumClass = partitionClasses[index];
			}
		}
		int[] dimensions = new int[maximumClass + 1];
		int[] subclasses = new int[maximumClass + 1];
		int[] masterbooks = new int[maximumClass + 1];
		int[][] subclassBooks = new int[maximumClass + 1][];
		for (int index = 0; index <= maximumClass; ++index) {
			dimensions[index] = readBits(3) + 1;
			subclasses[index] = readBits(2);
			if (subclasses[index] != 0) {
				// A masterbook is coded only for classes with subclasses.
				masterbooks[index] = readBits(8);
			}
			subclassBooks[index] = new int[1 << subclasses[index]];
			for (int book = 0; book < subclassBooks[index].length; ++book) {
				subclassBooks[index][book] = readBits(8) - 1;
			}
		}
		floorMultipliers[floor] = readBits(2) + 1;
		int rangeBits = readBits(4);
		// Two endpoints plus each partition's dimensions; for example, two partitions of a class
		// with 3 dimensions give 8 values.
		int values = 2;
		for (int index = 0; index < partitions; ++index) {
			values += dimensions[partitionClasses[index]];
		}
		int[] xList = new int[values];
		xList[0] = 0;
		xList[1] = 1 << rangeBits;
		int count = 2;
		for (int index = 0; index < partitions; ++index) {
			for (int dimension = 0; dimension < dimensions[partitionClasses[index]]; ++dimension) {
				xList[count++] = readBits(rangeBits);
			}
		}
		floorPartitionClasses[floor] = partitionClasses;
		floorClassDimensions[floor] = dimensions;
		floorClassSubclasses[floor] = subclasses;
		floorClassMasterbooks[floor] = masterbooks;
		floorSubclassBooks[floor] = subclassBooks;
		floorXList[floor] = xList;
	}

	/** Reads one packet's floor 1 values; null when the floor is unused for this packet. */
	static int[] readFloorValues(int floor) {
		// A 0 flag bit means this packet has no floor, and its channel is silent.
		if (readBit() == 0) {
			return null;
		}
		int[] xList = floorXList[floor];
		int[] y = new int[xList.length];
		int range = floorRange(floorMultipliers[floor]);
		int bits = Engine.floorLog2(range - 1);
		y[0] = readBits(bits);
		y[1] = readBits(bits);
		int offset = 2;
		int[] partitionClasses = floorPartitionClasses[floor];
		for (int index = 0; index < partitionClasses.length; ++index) {
			int floorClass = partitionClasses[index];
			int dimensions = floorClassDimensions[floor][floorClass];
			int subclassBits = floorClassSubclasses[floor][floorClass];
			int subclassMask = (1 << subclassBits) - 1;
			int value = 0;
			// The masterbook entry packs one subclass number per dimension, subclassBits apiece,
			// used from the low bits up. For example, 2 bits and value 0b1101 pick subclass book
			// 1, then 3.
			if (subclassBits > 0) {
				value = codebooks[floorClassMasterbooks[floor][floorClass]].readEntry();
			}
			for (int dimension = 0; dimension < dimensions; ++dimension) {
				int book = floorSubclassBooks[floor][floorClass][value & subclassMask];
				value >>>= subclassBits;
				y[offset + dimension] = book >= 0 ? codebooks[book].readEntry() : 0;
			}
			offset += dimensions;
		}
		return y;
	}

	static int floorRange(int multiplier) {
		return multiplier == 1 ? 256 : multiplier == 2 ? 128 : multiplier == 3 ? 86 : 64;
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		int ady = dy < 0 ? -dy : dy;
		// The offset is truncated toward y0. For example, (0, 10) to (8, 2) at x 3 gives 10 - 3 =
		// 7; x1 must exceed x0.
		int offset = ady * (x - x0) / adx;
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	static void renderLine(int x0, int y0, int x1, int y1, int[] curve, int limit) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		int ady = dy < 0 ? -dy : dy;
		// base is the whole slope and error carries the remainder, so y steps by base or base ± 1.
		// From (0, 0) to (4, 6) this writes 0, 1, 3, 4. x1 itself is left for the next segment,
		// and writes stop at limit.
		int base = dy / adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		ady -= (base < 0 ? -base : base) * adx;
		int y = y0;
		int error = 0;
		if (x0 < limit) {
			curve[x0] = y;
		}
		for (int x = x0 + 1; x < x1 && x < limit; ++x) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += sy;
			} else {
				y += base;
			}
			curve[x] = y;
		}
	}

	/** Turns floor values into the floor curve over half a block (length values). */
	static float[] synthesizeFloor(int floor, int[] y, int length) {
		int[] xList = floorXList[floor];
		int count = xList.length;
		int range = floorRange(floorMultipliers[floor]);
		int[] finalY = new int[count];
		boolean[] used = new boolean[count];
		finalY[0] = y[0];
		finalY[1] = y[1];
		used[0] = true;
		used[1] = true;
		for (int index = 2; index < count; ++index) {
			int low = 0;
			int high = 1;
			int lowX = -1;
			int highX = Integer.MAX_VALUE;
			// Each point is predicted from the nearest earlier points left and right of it by x.
			// The defaults 0 and 1 are the endpoints at x 0 and 1 << rangeBits.
			for (int other = 0; other < index; ++other) {
				int x = xList[other];
				if (x < xList[index] && x > lowX) {
					lowX = x;
					low = other;
				}
				if (x > xList[index] && x < highX) {
					highX = x;
					high = other;
				}
			}
			int predicted = renderPoint(xList[low], finalY[low], xList[high], finalY[high], xList[index]);
			int value = y[index];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// room is twice the distance to the nearer range edge. Below it, odd values go down
			// and even values go up: predicted 40 with value 5 gives 37, and with 6 gives 43. At
			// or above room, the value is counted into the wider side.
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				used[low] = true;
				used[high] = true;
				used[index] = true;
				if (value >= room) {
					finalY[index] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[index] = predicted - (value + 1) / 2;
				} else {
					finalY[index] = predicted + value / 2;
				}
			} else {
				// A zero value keeps the prediction, and the point is not drawn.
				used[index] = false;
				finalY[index] = predicted;
			}
		}
		Integer[] order = new Integer[count];
		for (int index = 0; index < count; ++index) {
			order[index] = index;
		}
		// Lines are drawn in x order, so indexes are sorted by their x positions.
		java.util.Arrays.sort(order, (first, second) -> xList[first] - xList[second]);
		int multiplier = floorMultipliers[floor];
		int[] curve = new int[length];
		int lx = 0;
		int ly = finalY[order[0]] * multiplier;
		int hx = 0;
		int hy = ly;
		for (int index = 1; index < count; ++index) {
			int point = order[index];
			// Lines run only between used points, so an unused point is skipped over.
			if (used[point]) {
				hy = finalY[point] * multiplier;
				hx = xList[point];
				renderLine(lx, ly, hx, hy, curve, length);
				lx = hx;
				ly = hy;
			}
		}
		if (hx < length) {
			// After the last used point, the curve is held flat to the end.
			renderLine(hx, hy, length, hy, curve, length);
		}
		float[] result = new float[length];
		for (int index = 0; index < length; ++index) {
			int value = curve[index];
			// Clamped to the table's 0-255 before the lookup.
			result[index] = inverseDbTable[value < 0 ? 0 : value > 255 ? 255 : value];
		}
		return result;
	}

	/** The inverse MDCT of half-block spectrum into size samples. */
	static float[] inverseMdct(float[] spectrum, int size) {
		float[] output = new float[size];
		int half = size / 2;
		// A direct sum over every bin. Each bin advances cos and sin of omega * (n + offset) by a
		// rotation rather than calling Math.cos per sample, and zero bins are skipped.
		double offset = 0.5 + size / 4.0;
		for (int k = 0; k < half; ++k) {
			float value = spectrum[k];
			if (value == 0.0F) {
				continue;
			}
			double omega = 2.0 * Math.PI / size * (k + 0.5);
			double cos = Math.cos(omega * offset);
			double sin = Math.sin(omega * offset);
			double stepCos = Math.cos(omega);
			double stepSin = Math.sin(omega);
			for (int n = 0; n < size; ++n) {
				output[n] += (float) (value * cos);
				double nextCos = cos * stepCos - sin * stepSin;
				sin = sin * stepCos + cos * stepSin;
				cos = nextCos;
			}
		}
		return output;
	}

	/** The Vorbis window of a block, given the sizes of the blocks on its left and right. */
	static void applyWindow(float[] block, int size, int leftSize, int rightSize) {
		int center = size / 2;
		// The left slope is centred on size / 4 and spans leftSize / 2. For example, size 2048
		// with leftSize 256 ramps over 448-575 and is 0 below that; an equal neighbour widens the
		// slope to the whole half.
		int leftStart = size / 4 - leftSize / 4;
		int leftEnd = size / 4 + leftSize / 4;
		int leftHalf = leftSize / 2;
		int rightStart = size * 3 / 4 - rightSize / 4;
		int rightEnd = size * 3 / 4 + rightSize / 4;
		int rightHalf = rightSize / 2;
		if (leftSize == size) {
			leftStart = 0;
			leftEnd = center;
		}
		if (rightSize == size) {
			rightStart = center;
			rightEnd = size;
		}
		for (int index = 0; index < size; ++index) {
			double weight;
			if (index < leftStart || index >= rightEnd) {
				weight = 0.0;
			} else if (index < leftEnd) {
				double slope = Math.sin((index - leftStart + 0.5) / leftHalf * Math.PI / 2.0);
				// The Vorbis power-sine slope: sin(pi/2 * sin^2(...)).
				weight = Math.sin(Math.PI / 2.0 * slope * slope);
			} else if (index >= rightStart) {
				double slope = Math.sin((index - rightStart + 0.5) / rightHalf * Math.PI / 2.0 + Math.PI / 2.0);
				weight = Math.sin(Math.PI / 2.0 * slope * slope);
			} else {
				weight = 1.0;
			}
			block[index] *= (float) weight;
		}
	}

	/**
	 * Decodes the whole sample into 8-bit ModelData. When budget is given and budget[0] has run
	 * out, returns null; otherwise the decoded length is charged to budget[0].
	 */
	ModelData decode(int[] budget) {
		if (budget != null && budget[0] <= 0) {
			return null;
		}
		float[] pcm;
		// decodePcm replaces the shared static tables, so two samples must not decode at once.
		synchronized (BitReader.class) {
			pcm = this.decodePcm();
		}
		int length = pcm.length;
		// The last granule position trims the padding the final block adds.
		if (this.sampleCount >= 0 && this.sampleCount < length) {
			length = (int) this.sampleCount;
		}
		byte[] samples = new byte[length];
		for (int index = 0; index < length; ++index) {
			// Floats near ±1 scale to signed 8-bit values and are clamped.
			int value = Math.round(pcm[index] * 128.0F);
			samples[index] = (byte) (value < -128 ? -128 : value > 127 ? 127 : value);
		}
		if (budget != null) {
			budget[0] -= length;
		}
		int start = this.loopStart;
		int end = this.loopEnd;
		if (start < 0 || end > length || start >= end) {
			start = 0;
			end = 0;
		}
		return new ModelData(this.sampleRate, samples, start, end, false);
	}

	float[] decodePcm() {
		// The setup is re-read because another sample may have replaced the shared tables since.
		readSetup(this.setupPacket);
		int modeBits = Engine.floorLog2(modeBlockFlags.length - 1);
		float[] output = new float[1024];
		int written = 0;
		float[] previous = null;
		int previousSize = 0;
		for (int packetIndex = 0; packetIndex < this.audioPackets.length; ++packetIndex) {
			byte[] data = this.audioPackets[packetIndex];
			if (data.length == 0) {
				continue;
			}
			setPacket(data, 0);
			if (readBit() != 0) {
				// A set first bit marks a non-audio packet, which is skipped.
				continue;
			}
			int mode = readBits(modeBits);
			boolean longBlock = modeBlockFlags[mode];
			int size = longBlock ? this.blockSizeLong : this.blockSizeShort;
			int leftSize = size;
			int rightSize = size;
			// Long blocks carry flags for the sizes of their neighbours' windows; short blocks use
			// their own size on both sides.
			if (longBlock) {
				leftSize = readBit() != 0 ? this.blockSizeLong : this.blockSizeShort;
				rightSize = readBit() != 0 ? this.blockSizeLong : this.blockSizeShort;
			}
			ToneHeader mapping = mappings[modeMappings[mode]];
			int submap = mapping.channelCount > 1 ? mapping.sharedIndex : 0;
			// The chosen submap gives the floor number here and the residue index below.
			int floor = mapping.channelValues[submap];
			int half = size / 2;
			int[] floorValues = readFloorValues(floor);
			float[] spectrum = new float[half];
			residues[mapping.channelParams[submap]].decodeResidue(spectrum, half, floorValues == null);
			if (floorValues != null) {
				float[] curve = synthesizeFloor(floor, floorValues, half);
				for (int index = 0; index < half; ++index) {
					spectrum[index] *= curve[index];
				}
			}
			float[] block = inverseMdct(spectrum, size);
			applyWindow(block, size, leftSize, rightSize);
			// The first block only primes previous. Each later block outputs the stretch from the
			// previous block's centre to its own, with the overlap summed. For example, with both
			// blocks at 256, shift 128 adds previous 128-255 to current 0-127. With 2048 then 256,
			// 576 samples come out, and the current block joins only at positions 1472-1599.
			if (previous != null) {
				int shift = previousSize * 3 / 4 - size / 4;
				int count = previousSize / 4 + size / 4;
				if (written + count > output.length) {
					// The buffer at least doubles, so growth stays amortised.
					output = java.util.Arrays.copyOf(output, Math.max(output.length * 2, written + count));
				}
				for (int index = 0; index < count; ++index) {
					int position = previousSize / 2 + index;
					float value = position < previousSize ? previous[position] : 0.0F;
					int current = position - shift;
					if (current >= 0 && current < size) {
						value += block[current];
					}
					output[written++] = value;
				}
			}
			previous = block;
			previousSize = size;
		}
		// Trimmed to the samples actually written.
		return java.util.Arrays.copyOf(output, written);
	}
}
