/**
 * Definition record read from a byte stream in one of two layouts. decodeOld, decodeV4, decodeV9
 * and decodeSafe start with the format byte and set loaded to false. decodeV5 to decodeV8,
 * decodeLegacy and decodeFlagged first read and discard one byte and set loaded to true. Most int
 * fields are stored multiplied by one factor and read through another, so a new write or test of a
 * field must use the same factor pair that decodeOld and decodeV7 use for it.
 */
public class Node2 extends BaseCodec {

	public int formatVersion;
	public int aValue;
	public int eValue;
	public int pOffset;
	public int xOffset;
	public int hOffset;
	public int yOffset;
	public int sizeFlags;
	public int sizeX;
	public int kValue;
	public boolean castsShadow;
	public int rValue;
	public int zValue;
	public int afValue;
	public int apValue;
	public int aoValue;
	public int azValue;
	public int aaValue;
	public int aeValue;
	public boolean hasSound;
	public int awValue;
	public int akValue;
	public int adValue;
	public int acValue;
	public int anValue;
	public boolean hasCollision;
	public int asValue;
	public int ambientLight;
	public int avValue;
	public int aqValue;
	public int aiValue;
	public int abValue;
	int ajValue;
	int ayValue;
	public int ahValue;
	public int byValue;
	public int beValue;
	public int bjValue;
	public int bpValue;
	public int agValue;
	public int atValue;
	public boolean hasTint;
	public int bsValue;
	public String name;
	public String bkString;
	public int bbValue;
	public int bhValue;
	public int bnValue;
	public boolean hasAnim;
	public int bcValue;
	public int bgValue;
	public int[] brArray;
	public int[] bwArray;
	public int[] modelIds;
	public String[] actionNames;
	public int flagBits;
	public String blString;
	public String[] options;
	public int bqValue;
	public int buValue;
	public boolean clipped;
	public boolean hasGlow;
	public boolean hasShadow;
	public String biString;
	public Object[] clArray;
	public Object[] cjArray;
	public Object[] ctArray;
	public Object[] ciArray;
	public Object[] ckArray;
	public Object[] chArray;
	public Object[] coArray;
	public Object[] ccArray;
	public Object[] ceArray;
	public Object[] cvArray;
	public Object[] cpArray;
	public Object[] csArray;
	public Object[] cuArray;
	public Object[] cwArray;
	public Object[] cqArray;
	public Object[] cmOptions;
	public Object[] cgArray;
	public Object[] cfArray;
	public Object[] cxArray;
	public Object[] caArray;
	public Object[] crArray;
	public Object[] czArray;
	public int[] cdArray;
	public int[] cbArray;
	public int[] cnArray;
	public boolean decoded;
	public int diValue;
	public String dgString;
	public String dtString;
	public int dfValue;
	public int[] djArray;
	public int[][] dkArray;
	public int[] dsArray;
	public int drValue;
	public Object[] dvArray;
	public Object[] dlArray;
	public Object[] ddArray;
	public int[] dcVertices;
	public int[] doVertices;
	public Node2 bmObject;
	public int dwValue;
	public int dyValue;
	public Node2[] children;
	public int deValue;
	public int dmValue;
	public boolean dxFlag;
	public boolean daFlag;
	public int dqValue;
	public int duValue;
	public int dbValue;
	public int dpValue;
	public int defaultIndex;
	/**
	 * The decoders mix hashSeed into the upper bits of kValue whenever they read a present value,
	 * so changing it changes every kValue decoded afterwards.
	 */
	public int hashSeed = 167498507;
	/**
	 * One flag per group, parallel to instances. setupStores reallocates it and unloadModel clears
	 * entries.
	 */
	static boolean[] loadedFlags;
	/**
	 * Shared by every instance. getModel keys it by bare model id and getModelLit by a packed
	 * 64-bit key, so both kinds of entry live in one table.
	 */
	static HashTable modelCache = new HashTable(200);
	/**
	 * Shared by every instance and keyed by (kind << 16) + id from the getModelWithLoc family.
	 */
	static HashTable objectCache = new HashTable(50);
	/**
	 * Shared by every instance and keyed by the sprite id taken from bsValue.
	 */
	static HashTable textureCache = new HashTable(20);
	/**
	 * Static, and reset at the start of each lookup. It therefore describes only the most recent
	 * lookup made on any instance.
	 */
	public static boolean cacheMiss = false;
	/**
	 * Indexed [group][slot]. The outer length comes from the index store's group total in
	 * setupStores, and a group's inner array may be null until loaded.
	 */
	public static Node2[][] instances;
	static Archive indexStore;
	static Archive modelStore;
	static Archive spriteStore;
	public boolean loaded = false;

	/**
	 * Several defaults equal the values the decoders store when a field reads 65535 (kValue,
	 * diValue, aqValue, ayValue, agValue, atValue, bsValue). An undecoded field and one marked
	 * absent therefore hold the same value.
	 */
	public Node2() {
		defaultIndex = -847942487;
		aValue = 0;
		eValue = 0;
		pOffset = 0;
		xOffset = 0;
		hOffset = 0;
		yOffset = 0;
		sizeFlags = 0;
		sizeX = 0;
		kValue = -779228237;
		castsShadow = false;
		rValue = 0;
		zValue = 0;
		afValue = 0;
		apValue = 0;
		aoValue = 0;
		azValue = 0;
		aaValue = 0;
		aeValue = 0;
		hasSound = false;
		awValue = 0;
		akValue = 1601698213;
		adValue = -973241039;
		acValue = -1182597179;
		anValue = 0;
		hasCollision = false;
		asValue = 0;
		ambientLight = 0;
		avValue = -172880373;
		aqValue = -615456929;
		ajValue = -772077191;
		ayValue = 1331485321;
		agValue = -2013353043;
		atValue = 1938356037;
		aiValue = 0;
		abValue = 0;
		ahValue = 0;
		byValue = 0;
		beValue = 0;
		bjValue = -699697372;
		bpValue = 0;
		hasTint = false;
		bsValue = 817431075;
		name = "";
		bkString = "";
		bbValue = 0;
		bhValue = 0;
		bnValue = 0;
		hasAnim = false;
		bcValue = 0;
		bgValue = 0;
		flagBits = 0;
		blString = "";
		bmObject = null;
		bqValue = 0;
		buValue = 0;
		clipped = false;
		biString = "";
		decoded = false;
		diValue = 290633603;
		dgString = "";
		// This is the same text the decoders substitute when aValue is 1 and the label read is
		// empty.
		dtString = DefaultLabels.primary;
		dfValue = 410793079;
		drValue = 0;
		dwValue = 0;
		dmValue = 0;
		dxFlag = false;
		daFlag = false;
		duValue = -183934565;
		dyValue = 0;
		deValue = 0;
		dqValue = 0;
		dbValue = 1781983125;
		dpValue = -1684472429;
	}

	/**
	 * The count byte comes first, and 0 gives null, not an empty array. Kind 0 reads a 4-byte int,
	 * kind 1 reads a string, and any other kind leaves its slot null and reads nothing more for
	 * that entry. If guard is 143823887, the method throws on an empty count or an int entry.
	 */
	Object[] readObjectArray(ByteReader reader, int guard) {
		try {
			// One unsigned byte, so an array holds at most 255 entries.
			int count = reader.readUnsignedByte(-1959072779);
			if (0 == count) {
				if (guard == 143823887) {
					throw new IllegalStateException();
				}
				return null;
			}
			Object[] values = new Object[count];
			for (int idx = 0; idx < count; idx++) {
				// 0 marks an integer entry, 1 a string entry
				int kind = reader.readUnsignedByte(-2005068941);
				if (0 == kind) {
					if (guard == 143823887) {
						throw new IllegalStateException();
					}
					// The int is boxed so that int and String entries can share one Object[].
					values[idx] = new Integer(reader.readInt((byte) -32));
				} else if (1 == kind) {
					values[idx] = reader.readString(-1723748480);
				}
			}
			// decoded is set only after a non-empty array has been read. An all-empty record
			// leaves it false.
			decoded = true;
			return values;
		} catch (RuntimeException e) {
			// Any runtime failure during the read is rethrown through ErrorWrapper with this
			// method's label.
			throw ErrorWrapper.wrapException(e, "fy.f(" + ')');
		}
	}

	/**
	 * Fields are read in a fixed order, and every read advances reader. Adding, dropping or
	 * reordering a read shifts every later field. Fields whose format branch does not run keep
	 * their previous values, and flagBits bits are only ORed in, never cleared, so decoding twice
	 * into one node keeps old bits.
	 */
	void decodeOld(ByteReader reader) {
		loaded = false;
		// The read form of formatVersion selects the branches below. They are separate ifs, not
		// else-if, so one format can run several blocks in order. For example, format 4 runs the
		// "4 or 1", "4", "1, 3 or 4" and "3 or 4" blocks.
		formatVersion = reader.readUnsignedByte(-1949400550) * -1826164171;
		aValue = reader.readUnsignedByte(-2070795941) * -581331779;
		eValue = reader.readUnsignedShort((byte) -78) * 1611032319;
		// One signed short sets pOffset and, through it, hOffset. The next line does the same for
		// xOffset and yOffset.
		hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -77) * -195244895;
		this.sizeX = reader.readUnsignedShort((byte) -49) * -1569819149;
		awValue = reader.readUnsignedByte(-1929743384) * -1450190567;
		kValue = reader.readUnsignedShort((byte) -46) * 779228237;
		// 65535 marks an absent value
		if (-1640807291 * kValue == 65535) {
			kValue = -779228237;
		} else {
			// The upper 16 bits come from hashSeed and the lower 16 bits from the value read. The
			// read is below 65536, so the addition acts as an OR. For example, an upper part of
			// 0x00050000 plus a read of 0x0042 gives 0x00050042.
			kValue = 779228237
					* ((hashSeed * 2090999645 & ~0xffff) + -1640807291 * kValue);
		}
		// diValue also treats 65535 as absent and falls back to the constructor default.
		diValue = reader.readUnsignedShort((byte) -98) * -290633603;
		if (2035052757 * diValue == 65535) {
			diValue = 290633603;
		}
		// djArray and dsArray are parallel, holding one byte and one unsigned short per entry. A
		// count of 0 leaves both untouched, which is null on a fresh node.
		int count1 = reader.readUnsignedByte(-1864970137);
		if (count1 > 0) {
			djArray = new int[count1];
			dsArray = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				djArray[idx] = reader.readUnsignedByte(-1913234444);
				dsArray[idx] = reader.readUnsignedShort((byte) -103);
			}
		}
		int count2 = reader.readUnsignedByte(-2131380321);
		if (count2 > 0) {
			dkArray = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				// Inner lengths are unsigned shorts, so each inner array may hold up to 65535
				// entries.
				int length = reader.readUnsignedShort((byte) -43);
				dkArray[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					dkArray[idx][jdx] = reader.readUnsignedShort((byte) -14);
					// Within dkArray, 65535 is stored as -1, so callers see -1 rather than the raw
					// marker.
					if (65535 == dkArray[idx][jdx]) {
						dkArray[idx][jdx] = -1;
					}
				}
			}
		}
		// Format 0 reads apValue and the shadow byte. Other formats leave castsShadow as it was in
		// this layout.
		if (formatVersion * -2112991203 == 0) {
			apValue = reader.readUnsignedShort((byte) -6) * 1587988651;
			castsShadow = reader.readUnsignedByte(-2041285282) == 1;
		}
		if (formatVersion * -2112991203 == 1) {
			// Format 1 reads these two values and discards them. The reads must stay, or the
			// fields after them would be read from the wrong bytes.
			reader.readUnsignedShort((byte) -58);
			reader.readUnsignedByte(-1968822480);
		}
		if (formatVersion * -2112991203 == 2) {
			// Both arrays get sizeFlags × sizeX slots (read forms), for example 4 × 3 giving 12.
			// swapSlots relies on the two having the same length.
			dcVertices = new int[this.sizeX * 169421627
					* (1777604449 * sizeFlags)];
			doVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			// Four flag bytes follow. Each byte equal to 1 sets, in order, bit 28, bit 30, bit 31
			// and bit 29 of flagBits.
			if (reader.readUnsignedByte(-1968914663) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
			}
			if (reader.readUnsignedByte(-1878403120) == 1) {
				flagBits = (1662126065 * flagBits | 0x40000000) * 400951569;
			}
			if (reader.readUnsignedByte(-1897626011) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
			}
			if (1 == reader.readUnsignedByte(-2117134643)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			bcValue = reader.readUnsignedByte(-1930257690) * -849793683;
			bgValue = reader.readUnsignedByte(-1886001983) * -1286500395;
			// There are always 20 slots. A slot whose presence byte is not 1 gets model id -1 and
			// offsets 0, which getModel treats as having no model.
			brArray = new int[20];
			bwArray = new int[20];
			modelIds = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				if (reader.readUnsignedByte(-1945916597) == 1) {
					brArray[idx] = reader.readShort((byte) 1);
					bwArray[idx] = reader.readShort((byte) 1);
					modelIds[idx] = reader.readInt((byte) 13);
				} else {
					modelIds[idx] = -1;
				}
			}
			// There are five action strings. A non-empty one is stored and sets bit 23 + index, so
			// index 2 sets bit 25 (0x02000000). An empty one leaves its entry null and its bit
			// clear.
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(-1378490602);
				if (text.length() > 0) {
					actionNames[idx] = text;
					// + binds tighter than <<, so this is 1 << (23 + idx).
					flagBits = (1662126065 * flagBits | 1 << 23 + idx) * 400951569;
				}
			}
		}
		if (3 == -2112991203 * formatVersion) {
			hasSound = reader.readUnsignedByte(-2005460261) == 1;
		}
		if (4 == formatVersion * -2112991203
				|| 1 == formatVersion * -2112991203) {
			// Formats 1 and 4 share this block. For format 1 it comes after the two discarded
			// values above.
			bhValue = reader.readUnsignedByte(-1857081193) * 867790877;
			bnValue = reader.readUnsignedByte(-2112415455) * -172528257;
			bbValue = reader.readUnsignedByte(-1886165962) * 671251677;
			bsValue = reader.readUnsignedShort((byte) -92) * -817431075;
			// bsValue also treats 65535 as absent. getSprite later returns null only when the read
			// form is -1.
			if (65535 == bsValue * -447266187) {
				bsValue = 817431075;
			}
			hasAnim = reader.readUnsignedByte(-1852526102) == 1;
		}
		if (-2112991203 * formatVersion == 4) {
			// Format 4 reads two strings here. Format 8 reads only name, further down.
			name = reader.readString(-677198542);
			bkString = reader.readString(-795331032);
		}
		if (-2112991203 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			// Formats 1, 3 and 4 read aoValue here. Format 7 reads it in its own block.
			aoValue = reader.readInt((byte) -42) * -2104999047;
		}
		if (formatVersion * -2112991203 == 3
				|| formatVersion * -2112991203 == 4) {
			// These three 4-byte ints exist only for formats 3 and 4, and come after aoValue.
			azValue = reader.readInt((byte) 0) * -534660117;
			aaValue = reader.readInt((byte) -80) * 1875907955;
			aeValue = reader.readInt((byte) 9) * -656212917;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) 41) * 973241039;
			acValue = reader.readInt((byte) -2) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			// Format 6 sets avValue and ajValue to fixed values instead of reading them.
			// getModelWithLoc takes its kind from these two fields.
			avValue = -172880373;
			// The unsigned shorts that follow map 65535 to the constructor default, except
			// bjValue, ahValue and byValue, which have no absent check.
			aqValue = reader.readUnsignedShort((byte) -64) * 615456929;
			if (65535 == -41237663 * aqValue) {
				aqValue = -615456929;
			}
			ajValue = -772077191;
			ayValue = reader.readUnsignedShort((byte) -15) * -1331485321;
			if (65535 == ayValue * 1624982599) {
				ayValue = 1331485321;
			}
			agValue = reader.readUnsignedShort((byte) -42) * 2013353043;
			if (65535 == 333713371 * agValue) {
				agValue = -2013353043;
			}
			atValue = reader.readUnsignedShort((byte) -51) * -1938356037;
			if (atValue * -899810189 == 65535) {
				atValue = 1938356037;
			}
			bjValue = reader.readUnsignedShort((byte) -95) * 293650737;
			ahValue = reader.readUnsignedShort((byte) -105) * -416541911;
			byValue = reader.readUnsignedShort((byte) -61) * -566796781;
		}
		if (formatVersion * -2112991203 == 7) {
			// Format 7 sizes the vertex arrays as format 2 does. It reads bcValue and bgValue as
			// signed shorts, where format 2 reads unsigned bytes.
			dcVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			doVertices = new int[1777604449 * sizeFlags
					* (this.sizeX * 169421627)];
			bhValue = reader.readUnsignedByte(-2018143054) * 867790877;
			bsValue = reader.readUnsignedShort((byte) -27) * -817431075;
			if (bsValue * -447266187 == 65535) {
				bsValue = 817431075;
			}
			hasAnim = reader.readUnsignedByte(-1907813996) == 1;
			aoValue = reader.readInt((byte) -71) * -2104999047;
			bcValue = reader.readShort((byte) 1) * -849793683;
			bgValue = reader.readShort((byte) 1) * -1286500395;
			// Format 7 has only one flag byte, for bit 30, before its five action strings.
			if (reader.readUnsignedByte(-1847489029) == 1) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(644341847);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		if (8 == formatVersion * -2112991203) {
			name = reader.readString(-758408370);
		}
		// This block runs for aValue 2 or format 2. Only the low 6 bits of the short are kept and
		// placed at bits 11 to 16, so 0x25 becomes 0x12800.
		if (1558185621 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			biString = reader.readString(-1477548453);
			dgString = reader.readString(1250786819);
			int flag = reader.readUnsignedShort((byte) -20) & 0x3f;
			flagBits = (flagBits * 1662126065 | flag << 11) * 400951569;
		}
		// This block runs for aValue 1, 4, 5 and 6. An empty label falls back by aValue: 1 gives
		// primary, 4 and 5 give secondary, and 6 gives tertiary.
		if (1 == 1558185621 * aValue || 1558185621 * aValue == 4
				|| 5 == 1558185621 * aValue || 1558185621 * aValue == 6) {
			dtString = reader.readString(1909820924);
			if (dtString.length() == 0) {
				if (1558185621 * aValue == 1) {
					dtString = DefaultLabels.primary;
				}
				if (4 == aValue * 1558185621) {
					dtString = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					dtString = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					dtString = DefaultLabels.tertiary;
				}
			}
		}
		// aValue 1, 4 and 5 set bit 22 (0x400000). aValue 6 sets bit 0 instead.
		if (1 == aValue * 1558185621 || 4 == aValue * 1558185621
				|| 1558185621 * aValue == 5) {
			flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
		}
		if (6 == 1558185621 * aValue) {
			flagBits = 400951569 * (flagBits * 1662126065 | 1);
		}
	}

	/**
	 * Reads exactly the same layout, in the same order and with the same factors, as decodeOld.
	 */
	void decodeV4(ByteReader reader) {
		loaded = false;
		formatVersion = reader.readUnsignedByte(-1839637780) * -1826164171;
		aValue = reader.readUnsignedByte(-1938287244) * -581331779;
		eValue = reader.readUnsignedShort((byte) -3) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -19) * -195244895;
		this.sizeX = reader.readUnsignedShort((byte) -81) * -1569819149;
		awValue = reader.readUnsignedByte(-1988323618) * -1450190567;
		kValue = reader.readUnsignedShort((byte) -63) * 779228237;
		if (-1640807291 * kValue == 65535) {
			kValue = -779228237;
		} else {
			kValue = 779228237
					* ((hashSeed * 2090999645 & ~0xffff) + -1640807291 * kValue);
		}
		diValue = reader.readUnsignedShort((byte) -59) * -290633603;
		if (2035052757 * diValue == 65535) {
			diValue = 290633603;
		}
		int count1 = reader.readUnsignedByte(-1823317414);
		if (count1 > 0) {
			djArray = new int[count1];
			dsArray = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				djArray[idx] = reader.readUnsignedByte(-2091876797);
				dsArray[idx] = reader.readUnsignedShort((byte) -25);
			}
		}
		int count2 = reader.readUnsignedByte(-1976533372);
		if (count2 > 0) {
			dkArray = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				int length = reader.readUnsignedShort((byte) -77);
				dkArray[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					dkArray[idx][jdx] = reader.readUnsignedShort((byte) -93);
					if (65535 == dkArray[idx][jdx]) {
						dkArray[idx][jdx] = -1;
					}
				}
			}
		}
		if (formatVersion * -2112991203 == 0) {
			apValue = reader.readUnsignedShort((byte) -39) * 1587988651;
			castsShadow = reader.readUnsignedByte(-1989296741) == 1;
		}
		if (formatVersion * -2112991203 == 1) {
			reader.readUnsignedShort((byte) -19);
			reader.readUnsignedByte(-1989815476);
		}
		if (formatVersion * -2112991203 == 2) {
			dcVertices = new int[this.sizeX * 169421627
					* (1777604449 * sizeFlags)];
			doVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			if (reader.readUnsignedByte(-2076972809) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
			}
			if (reader.readUnsignedByte(-1960090316) == 1) {
				flagBits = (1662126065 * flagBits | 0x40000000) * 400951569;
			}
			if (reader.readUnsignedByte(-2114047084) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
			}
			if (1 == reader.readUnsignedByte(-1957285594)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			bcValue = reader.readUnsignedByte(-2125298216) * -849793683;
			bgValue = reader.readUnsignedByte(-2067740502) * -1286500395;
			brArray = new int[20];
			bwArray = new int[20];
			modelIds = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				if (reader.readUnsignedByte(-2003700071) == 1) {
					brArray[idx] = reader.readShort((byte) 1);
					bwArray[idx] = reader.readShort((byte) 1);
					modelIds[idx] = reader.readInt((byte) 2);
				} else {
					modelIds[idx] = -1;
				}
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(380985082);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = (1662126065 * flagBits | 1 << 23 + idx) * 400951569;
				}
			}
		}
		if (3 == -2112991203 * formatVersion) {
			hasSound = reader.readUnsignedByte(-1895953606) == 1;
		}
		if (4 == formatVersion * -2112991203
				|| 1 == formatVersion * -2112991203) {
			bhValue = reader.readUnsignedByte(-2013986485) * 867790877;
			bnValue = reader.readUnsignedByte(-1958811835) * -172528257;
			bbValue = reader.readUnsignedByte(-1815342686) * 671251677;
			bsValue = reader.readUnsignedShort((byte) -19) * -817431075;
			if (65535 == bsValue * -447266187) {
				bsValue = 817431075;
			}
			hasAnim = reader.readUnsignedByte(-1828980890) == 1;
		}
		if (-2112991203 * formatVersion == 4) {
			name = reader.readString(-1020852900);
			bkString = reader.readString(-1375864580);
		}
		if (-2112991203 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			aoValue = reader.readInt((byte) -59) * -2104999047;
		}
		if (formatVersion * -2112991203 == 3
				|| formatVersion * -2112991203 == 4) {
			azValue = reader.readInt((byte) 31) * -534660117;
			aaValue = reader.readInt((byte) -36) * 1875907955;
			aeValue = reader.readInt((byte) -62) * -656212917;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) 87) * 973241039;
			acValue = reader.readInt((byte) 52) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			avValue = -172880373;
			aqValue = reader.readUnsignedShort((byte) -46) * 615456929;
			if (65535 == -41237663 * aqValue) {
				aqValue = -615456929;
			}
			ajValue = -772077191;
			ayValue = reader.readUnsignedShort((byte) -120) * -1331485321;
			if (65535 == ayValue * 1624982599) {
				ayValue = 1331485321;
			}
			agValue = reader.readUnsignedShort((byte) -80) * 2013353043;
			if (65535 == 333713371 * agValue) {
				agValue = -2013353043;
			}
			atValue = reader.readUnsignedShort((byte) -125) * -1938356037;
			if (atValue * -899810189 == 65535) {
				atValue = 1938356037;
			}
			bjValue = reader.readUnsignedShort((byte) -29) * 293650737;
			ahValue = reader.readUnsignedShort((byte) -6) * -416541911;
			byValue = reader.readUnsignedShort((byte) -82) * -566796781;
		}
		if (formatVersion * -2112991203 == 7) {
			dcVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			doVertices = new int[1777604449 * sizeFlags
					* (this.sizeX * 169421627)];
			bhValue = reader.readUnsignedByte(-1917209684) * 867790877;
			bsValue = reader.readUnsignedShort((byte) -5) * -817431075;
			if (bsValue * -447266187 == 65535) {
				bsValue = 817431075;
			}
			hasAnim = reader.readUnsignedByte(-2138392991) == 1;
			aoValue = reader.readInt((byte) 2) * -2104999047;
			bcValue = reader.readShort((byte) 1) * -849793683;
			bgValue = reader.readShort((byte) 1) * -1286500395;
			if (reader.readUnsignedByte(-1986747668) == 1) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(-762129999);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		if (8 == formatVersion * -2112991203) {
			name = reader.readString(1636236492);
		}
		if (1558185621 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			biString = reader.readString(-506011563);
			dgString = reader.readString(-40762546);
			int flag = reader.readUnsignedShort((byte) -103) & 0x3f;
			flagBits = (flagBits * 1662126065 | flag << 11) * 400951569;
		}
		if (1 == 1558185621 * aValue || 1558185621 * aValue == 4
				|| 5 == 1558185621 * aValue || 1558185621 * aValue == 6) {
			dtString = reader.readString(1700413936);
			if (dtString.length() == 0) {
				if (1558185621 * aValue == 1) {
					dtString = DefaultLabels.primary;
				}
				if (4 == aValue * 1558185621) {
					dtString = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					dtString = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					dtString = DefaultLabels.tertiary;
				}
			}
		}
		if (1 == aValue * 1558185621 || 4 == aValue * 1558185621
				|| 1558185621 * aValue == 5) {
			flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
		}
		if (6 == 1558185621 * aValue) {
			flagBits = 400951569 * (flagBits * 1662126065 | 1);
		}
	}

	/**
	 * Second layout, with the same field order as decodeV7. The first byte is read and discarded
	 * before formatVersion.
	 */
	void decodeV5(ByteReader reader) {
		reader.readUnsignedByte(-1839306388);
		loaded = true;
		formatVersion = reader.readUnsignedByte(-1843207218) * 443392294;
		eValue = reader.readUnsignedShort((byte) -89) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -115) * -195244895;
		if (9 == 1941188382 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUnsignedShort((byte) -45) * -2140580366;
		}
		kValue = reader.readUnsignedShort((byte) -31) * -2064241551;
		if (65535 == kValue * -1640807291) {
			kValue = 531042755;
		} else {
			kValue = ((54092943 * hashSeed & 0xb69cbabf) + kValue * -1640807291)
					* 1647343479;
		}
		castsShadow = reader.readUnsignedByte(-2132320227) == 1;
		if (0 == formatVersion * -2112991203) {
			afValue = reader.readUnsignedShort((byte) -9) * -1647649687;
			apValue = reader.readUnsignedShort((byte) -89) * 1587988651;
		}
		if (formatVersion * -947669850 == 5) {
			adValue = reader.readInt((byte) 42) * -1761220516;
			anValue = reader.readUnsignedShort((byte) -44) * -701538247;
			hasCollision = reader.readUnsignedByte(-1979291876) == 1;
			awValue = reader.readUnsignedByte(-2093880420) * -1450190567;
			asValue = reader.readUnsignedByte(-1838197593) * -515991830;
			ambientLight = reader.readInt((byte) 82) * -1187777896;
			hasShadow = reader.readUnsignedByte(-1882400214) == 1;
			hasGlow = reader.readUnsignedByte(-2038952580) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			avValue = -2090139349;
			aqValue = reader.readUnsignedShort((byte) -101) * 615456929;
			if (aqValue * -41237663 == 838611012) {
				aqValue = -615456929;
			}
			aiValue = reader.readShort((byte) 1) * 52695938;
			abValue = reader.readShort((byte) 1) * 1012231810;
			ahValue = reader.readUnsignedShort((byte) -98) * -416541911;
			byValue = reader.readUnsignedShort((byte) -12) * -566796781;
			beValue = reader.readUnsignedShort((byte) -34) * -1480837784;
			bjValue = reader.readUnsignedShort((byte) -104) * 293650737;
			agValue = reader.readUnsignedShort((byte) -58) * -1913506270;
			if (1931734866 == 231012927 * agValue) {
				agValue = -2013353043;
			}
			hasTint = reader.readUnsignedByte(-2139018228) == 1;
		}
		if (4 == formatVersion * -1239347032) {
			bsValue = reader.readUnsignedShort((byte) -43) * 1202839790;
			if (1218681825 == bsValue * -447266187) {
				bsValue = -1790557526;
			}
			name = reader.readString(-57276295);
			bbValue = reader.readUnsignedByte(-1983855193) * 671251677;
			bhValue = reader.readUnsignedByte(-1968772832) * 867790877;
			bnValue = reader.readUnsignedByte(-2022244324) * -172528257;
			hasAnim = reader.readUnsignedByte(-1834014195) == 1;
			aoValue = reader.readInt((byte) -75) * 295655407;
		}
		if (3 == formatVersion * -2112991203) {
			aoValue = reader.readInt((byte) 62) * -2104999047;
			hasSound = reader.readUnsignedByte(-1897650594) == 1;
			awValue = reader.readUnsignedByte(-1815062659) * -2050981812;
		}
		if (9 == formatVersion * -117180512) {
			akValue = reader.readUnsignedByte(-2092040235) * 1601698213;
			aoValue = reader.readInt((byte) -48) * 1338176969;
		}
		flagBits = reader.readMedium(1854106299) * 990983845;
		blString = reader.readString(-1906882097);
		int count = reader.readUnsignedByte(-2036654876);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readString(1579018231);
			}
		}
		bqValue = reader.readUnsignedByte(-1875907577) * -1986942657;
		buValue = reader.readUnsignedByte(-1966414015) * 921130581;
		clipped = reader.readUnsignedByte(-2055970097) == 1;
		biString = reader.readString(-546973048);
		clArray = readObjectArray(reader, -8074889);
		cjArray = readObjectArray(reader, -527450339);
		ctArray = readObjectArray(reader, -1747109921);
		ciArray = readObjectArray(reader, -37886863);
		ckArray = readObjectArray(reader, -542833548);
		chArray = readObjectArray(reader, -330447921);
		coArray = readObjectArray(reader, -685513689);
		ccArray = readObjectArray(reader, -1530918624);
		ceArray = readObjectArray(reader, 1850568443);
		cvArray = readObjectArray(reader, 1045703748);
		cpArray = readObjectArray(reader, 917413909);
		csArray = readObjectArray(reader, 1987221416);
		cuArray = readObjectArray(reader, -914798902);
		cwArray = readObjectArray(reader, -1547130930);
		cqArray = readObjectArray(reader, -1409582930);
		cmOptions = readObjectArray(reader, 465245155);
		cgArray = readObjectArray(reader, -643689302);
		cfArray = readObjectArray(reader, 1284263757);
		cdArray = readIntArray(reader, (byte) -53);
		cbArray = readIntArray(reader, (byte) -103);
		cnArray = readIntArray(reader, (byte) -74);
	}

	/**
	 * Second layout, with the same field order as decodeV7. The first byte is read and discarded
	 * before formatVersion.
	 */
	void decodeV6(ByteReader reader) {
		reader.readUnsignedByte(-1991025215);
		loaded = true;
		formatVersion = reader.readUnsignedByte(-2028042399) * -1826164171;
		eValue = reader.readUnsignedShort((byte) -55) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 1850220963) * 1752082193;
		yOffset = (xOffset = reader.readShort((byte) 1) * -562708985) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -121) * -733324468;
		if (9 == -52513367 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -2125937556;
		} else {
			this.sizeX = reader.readUnsignedShort((byte) -106) * -1569819149;
		}
		kValue = reader.readUnsignedShort((byte) -116) * -1254171713;
		if (65535 == kValue * -1640807291) {
			kValue = -779228237;
		} else {
			kValue = ((665170643 * hashSeed & 0x3d382b8a) + kValue * 1245904661)
					* 268558583;
		}
		castsShadow = reader.readUnsignedByte(-1981896697) == 1;
		if (0 == formatVersion * -99623430) {
			afValue = reader.readUnsignedShort((byte) -108) * -922855956;
			apValue = reader.readUnsignedShort((byte) -59) * 1587988651;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) -22) * 1562732695;
			anValue = reader.readUnsignedShort((byte) -41) * 1448454292;
			hasCollision = reader.readUnsignedByte(-2143741897) == 1;
			awValue = reader.readUnsignedByte(-2021911818) * -1450190567;
			asValue = reader.readUnsignedByte(-1884007492) * -1023812911;
			ambientLight = reader.readInt((byte) -99) * -299611501;
			hasShadow = reader.readUnsignedByte(-1853276292) == 1;
			hasGlow = reader.readUnsignedByte(-1854752375) == 1;
		}
		if (formatVersion * 127206311 == 6) {
			avValue = -172880373;
			aqValue = reader.readUnsignedShort((byte) -82) * -561839160;
			if (aqValue * 1258030852 == -1884311198) {
				aqValue = 1303156693;
			}
			aiValue = reader.readShort((byte) 1) * 1267285237;
			abValue = reader.readShort((byte) 1) * -1913918537;
			ahValue = reader.readUnsignedShort((byte) -14) * -416541911;
			byValue = reader.readUnsignedShort((byte) -29) * -566796781;
			beValue = reader.readUnsignedShort((byte) -126) * 1858834109;
			bjValue = reader.readUnsignedShort((byte) -93) * 293650737;
			agValue = reader.readUnsignedShort((byte) -5) * 2013353043;
			if (65535 == 333713371 * agValue) {
				agValue = -2013353043;
			}
			hasTint = reader.readUnsignedByte(-1887406741) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			bsValue = reader.readUnsignedShort((byte) -114) * -817431075;
			if (-592162859 == bsValue * -666187040) {
				bsValue = -892370357;
			}
			name = reader.readString(1335280046);
			bbValue = reader.readUnsignedByte(-2073173325) * 671251677;
			bhValue = reader.readUnsignedByte(-2072977015) * 1622163759;
			bnValue = reader.readUnsignedByte(-1901834723) * -172528257;
			hasAnim = reader.readUnsignedByte(-1887273807) == 1;
			aoValue = reader.readInt((byte) 6) * -1994646946;
		}
		if (3 == formatVersion * -2112991203) {
			aoValue = reader.readInt((byte) -46) * -2104999047;
			hasSound = reader.readUnsignedByte(-1881801096) == 1;
			awValue = reader.readUnsignedByte(-2002388125) * -1450190567;
		}
		if (9 == formatVersion * 353582523) {
			akValue = reader.readUnsignedByte(-1969621653) * 1601698213;
			aoValue = reader.readInt((byte) 96) * -2104999047;
		}
		flagBits = reader.readMedium(1548745689) * -1342674781;
		blString = reader.readString(-804071279);
		int count = reader.readUnsignedByte(-1822572662);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readString(1090406791);
			}
		}
		bqValue = reader.readUnsignedByte(-1974245982) * -770483497;
		buValue = reader.readUnsignedByte(-2073224247) * -672335167;
		clipped = reader.readUnsignedByte(-2016407035) == 1;
		biString = reader.readString(866270753);
		clArray = readObjectArray(reader, -746166521);
		cjArray = readObjectArray(reader, 1826452537);
		ctArray = readObjectArray(reader, -612893061);
		ciArray = readObjectArray(reader, 990463792);
		ckArray = readObjectArray(reader, -1804287422);
		chArray = readObjectArray(reader, 88204194);
		coArray = readObjectArray(reader, 1972525352);
		ccArray = readObjectArray(reader, -816668295);
		ceArray = readObjectArray(reader, 796717462);
		cvArray = readObjectArray(reader, 762364839);
		cpArray = readObjectArray(reader, 1222671020);
		csArray = readObjectArray(reader, 765362105);
		cuArray = readObjectArray(reader, -867017144);
		cwArray = readObjectArray(reader, -741544351);
		cqArray = readObjectArray(reader, -73217001);
		cmOptions = readObjectArray(reader, 958559502);
		cgArray = readObjectArray(reader, -1176656470);
		cfArray = readObjectArray(reader, -711706505);
		cdArray = readIntArray(reader, (byte) -108);
		cbArray = readIntArray(reader, (byte) -103);
		cnArray = readIntArray(reader, (byte) -118);
	}

	/**
	 * Second layout. After the discarded first byte, castsShadow is read for every format.
	 * flagBits is replaced by a 3-byte value rather than ORed, so bits from an earlier decode do
	 * not survive. The record ends with 18 object arrays and 3 int arrays in fixed order.
	 */
	void decodeV7(ByteReader reader) {
		reader.readUnsignedByte(-2144682637);
		loaded = true;
		formatVersion = reader.readUnsignedByte(-1867869058) * -1826164171;
		eValue = reader.readUnsignedShort((byte) -36) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -82) * -195244895;
		// Format 9 reads sizeX as a signed short. Every other format reads an unsigned short.
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUnsignedShort((byte) -39) * -1569819149;
		}
		// kValue is built as in decodeOld: 65535 means absent, and otherwise the upper 16 bits
		// come from hashSeed.
		kValue = reader.readUnsignedShort((byte) -55) * 779228237;
		if (65535 == kValue * -1640807291) {
			kValue = -779228237;
		} else {
			kValue = (((hashSeed * 2090999645) & ~0xffff) + (kValue * -1640807291))
					* 779228237;
		}
		castsShadow = reader.readUnsignedByte(-1817814740) == 1;
		// Format 0 reads afValue and apValue as unsigned shorts.
		if (0 == formatVersion * -2112991203) {
			afValue = reader.readUnsignedShort((byte) -70) * -1647649687;
			apValue = reader.readUnsignedShort((byte) -35) * 1587988651;
		}
		// Format 5 fields feed getModelLit. adValue is the model id there, and asValue, hasShadow,
		// hasGlow and ambientLight form its cache key.
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) -60) * 973241039;
			anValue = reader.readUnsignedShort((byte) -126) * -701538247;
			hasCollision = reader.readUnsignedByte(-1902907766) == 1;
			awValue = reader.readUnsignedByte(-1984213385) * -1450190567;
			asValue = reader.readUnsignedByte(-1872434543) * 2030087933;
			ambientLight = reader.readInt((byte) 55) * -824929757;
			hasShadow = reader.readUnsignedByte(-2057583851) == 1;
			hasGlow = reader.readUnsignedByte(-1814451646) == 1;
		}
		// Format 6 fixes avValue and reads aiValue and abValue as signed shorts. Only aqValue and
		// agValue map 65535 to their defaults.
		if (formatVersion * -2112991203 == 6) {
			avValue = -172880373;
			aqValue = reader.readUnsignedShort((byte) -100) * 615456929;
			if (aqValue * -41237663 == 65535) {
				aqValue = -615456929;
			}
			aiValue = reader.readShort((byte) 1) * -106694687;
			abValue = reader.readShort((byte) 1) * -1913918537;
			ahValue = reader.readUnsignedShort((byte) -126) * -416541911;
			byValue = reader.readUnsignedShort((byte) -27) * -566796781;
			beValue = reader.readUnsignedShort((byte) -39) * 1858834109;
			bjValue = reader.readUnsignedShort((byte) -20) * 293650737;
			agValue = reader.readUnsignedShort((byte) -43) * 2013353043;
			if (65535 == 333713371 * agValue) {
				agValue = -2013353043;
			}
			hasTint = reader.readUnsignedByte(-2107655321) == 1;
		}
		// Format 4 reads the sprite value, name, three bytes, the animation flag and aoValue, in
		// that order.
		if (4 == formatVersion * -2112991203) {
			bsValue = reader.readUnsignedShort((byte) -93) * -817431075;
			if (65535 == bsValue * -447266187) {
				bsValue = 817431075;
			}
			name = reader.readString(1911944559);
			bbValue = reader.readUnsignedByte(-2040049613) * 671251677;
			bhValue = reader.readUnsignedByte(-2059452064) * 867790877;
			bnValue = reader.readUnsignedByte(-1865185724) * -172528257;
			hasAnim = reader.readUnsignedByte(-1938348541) == 1;
			aoValue = reader.readInt((byte) 105) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			aoValue = reader.readInt((byte) -26) * -2104999047;
			hasSound = reader.readUnsignedByte(-2056975771) == 1;
			awValue = reader.readUnsignedByte(-1861810088) * -1450190567;
		}
		// Format 9 reads one byte into akValue and then aoValue.
		if (9 == formatVersion * -2112991203) {
			akValue = reader.readUnsignedByte(-2093173469) * 1601698213;
			aoValue = reader.readInt((byte) -62) * -2104999047;
		}
		// readMedium supplies 24 bits, so after this line flagBits holds only what the 3 bytes
		// carry.
		flagBits = reader.readMedium(-868183541) * 400951569;
		blString = reader.readString(643141390);
		// A count of 0 leaves options as it was (null on a fresh node) rather than creating an
		// empty array.
		int count = reader.readUnsignedByte(-1827234095);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readString(-1506535421);
			}
		}
		bqValue = reader.readUnsignedByte(-1936209776) * 622117187;
		buValue = reader.readUnsignedByte(-1990104914) * -672335167;
		clipped = reader.readUnsignedByte(-1803637132) == 1;
		biString = reader.readString(-113961902);
		// The 18 object arrays follow in fixed order. Any of them comes back null when its count
		// byte is 0.
		clArray = readObjectArray(reader, -273409150);
		cjArray = readObjectArray(reader, -178640853);
		ctArray = readObjectArray(reader, -695661790);
		ciArray = readObjectArray(reader, -2102512861);
		ckArray = readObjectArray(reader, 636169756);
		chArray = readObjectArray(reader, 1488991568);
		coArray = readObjectArray(reader, -152491484);
		ccArray = readObjectArray(reader, 265367085);
		ceArray = readObjectArray(reader, 1096585760);
		cvArray = readObjectArray(reader, -184463283);
		cpArray = readObjectArray(reader, -1576409034);
		csArray = readObjectArray(reader, -1819969043);
		cuArray = readObjectArray(reader, 776253659);
		cwArray = readObjectArray(reader, 1370596995);
		cqArray = readObjectArray(reader, 463972074);
		cmOptions = readObjectArray(reader, 865003851);
		cgArray = readObjectArray(reader, -1587404630);
		cfArray = readObjectArray(reader, 1871479009);
		// The last three int arrays also come back null for a count of 0.
		cdArray = readIntArray(reader, (byte) -63);
		cbArray = readIntArray(reader, (byte) -105);
		cnArray = readIntArray(reader, (byte) -38);
	}

	/**
	 * Reads exactly the same layout, in the same order and with the same factors, as decodeV7.
	 */
	void decodeV8(ByteReader reader) {
		reader.readUnsignedByte(-1866067054);
		loaded = true;
		formatVersion = reader.readUnsignedByte(-2055539943) * -1826164171;
		eValue = reader.readUnsignedShort((byte) -27) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -102) * -195244895;
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUnsignedShort((byte) -127) * -1569819149;
		}
		kValue = reader.readUnsignedShort((byte) -89) * 779228237;
		if (65535 == kValue * -1640807291) {
			kValue = -779228237;
		} else {
			kValue = (((hashSeed * 2090999645) & ~0xffff) + (kValue * -1640807291))
					* 779228237;
		}
		castsShadow = reader.readUnsignedByte(-1978333268) == 1;
		if (0 == formatVersion * -2112991203) {
			afValue = reader.readUnsignedShort((byte) -20) * -1647649687;
			apValue = reader.readUnsignedShort((byte) -21) * 1587988651;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) -107) * 973241039;
			anValue = reader.readUnsignedShort((byte) -17) * -701538247;
			hasCollision = reader.readUnsignedByte(-2086486011) == 1;
			awValue = reader.readUnsignedByte(-1936449138) * -1450190567;
			asValue = reader.readUnsignedByte(-1853720158) * 2030087933;
			ambientLight = reader.readInt((byte) -70) * -824929757;
			hasShadow = reader.readUnsignedByte(-1830052339) == 1;
			hasGlow = reader.readUnsignedByte(-1818101344) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			avValue = -172880373;
			aqValue = reader.readUnsignedShort((byte) -119) * 615456929;
			if (aqValue * -41237663 == 65535) {
				aqValue = -615456929;
			}
			aiValue = reader.readShort((byte) 1) * -106694687;
			abValue = reader.readShort((byte) 1) * -1913918537;
			ahValue = reader.readUnsignedShort((byte) -13) * -416541911;
			byValue = reader.readUnsignedShort((byte) -64) * -566796781;
			beValue = reader.readUnsignedShort((byte) -123) * 1858834109;
			bjValue = reader.readUnsignedShort((byte) -91) * 293650737;
			agValue = reader.readUnsignedShort((byte) -23) * 2013353043;
			if (65535 == 333713371 * agValue) {
				agValue = -2013353043;
			}
			hasTint = reader.readUnsignedByte(-1992336077) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			bsValue = reader.readUnsignedShort((byte) -105) * -817431075;
			if (65535 == bsValue * -447266187) {
				bsValue = 817431075;
			}
			name = reader.readString(-170924791);
			bbValue = reader.readUnsignedByte(-1887145292) * 671251677;
			bhValue = reader.readUnsignedByte(-1956324907) * 867790877;
			bnValue = reader.readUnsignedByte(-1985681592) * -172528257;
			hasAnim = reader.readUnsignedByte(-1891237370) == 1;
			aoValue = reader.readInt((byte) -60) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			aoValue = reader.readInt((byte) 33) * -2104999047;
			hasSound = reader.readUnsignedByte(-1849230878) == 1;
			awValue = reader.readUnsignedByte(-1840479265) * -1450190567;
		}
		if (9 == formatVersion * -2112991203) {
			akValue = reader.readUnsignedByte(-1798345169) * 1601698213;
			aoValue = reader.readInt((byte) 3) * -2104999047;
		}
		flagBits = reader.readMedium(-737035786) * 400951569;
		blString = reader.readString(-751752098);
		int count = reader.readUnsignedByte(-1884554219);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readString(1158990033);
			}
		}
		bqValue = reader.readUnsignedByte(-1973516915) * 622117187;
		buValue = reader.readUnsignedByte(-2127852132) * -672335167;
		clipped = reader.readUnsignedByte(-2129666771) == 1;
		biString = reader.readString(465456946);
		clArray = readObjectArray(reader, 722783454);
		cjArray = readObjectArray(reader, -928562843);
		ctArray = readObjectArray(reader, 202788068);
		ciArray = readObjectArray(reader, -1324921013);
		ckArray = readObjectArray(reader, -378425288);
		chArray = readObjectArray(reader, -1186663435);
		coArray = readObjectArray(reader, 952694158);
		ccArray = readObjectArray(reader, -62208848);
		ceArray = readObjectArray(reader, 1988333);
		cvArray = readObjectArray(reader, -1054026494);
		cpArray = readObjectArray(reader, 1791430078);
		csArray = readObjectArray(reader, -731659976);
		cuArray = readObjectArray(reader, -418625574);
		cwArray = readObjectArray(reader, 509858299);
		cqArray = readObjectArray(reader, 1737252250);
		cmOptions = readObjectArray(reader, -963065637);
		cgArray = readObjectArray(reader, -2004920085);
		cfArray = readObjectArray(reader, 264758754);
		cdArray = readIntArray(reader, (byte) -111);
		cbArray = readIntArray(reader, (byte) -10);
		cnArray = readIntArray(reader, (byte) -91);
	}

	/**
	 * First layout, with the same field order and format branches as decodeOld.
	 */
	void decodeV9(ByteReader reader) {
		loaded = false;
		formatVersion = reader.readUnsignedByte(-1841918222) * 698279941;
		aValue = reader.readUnsignedByte(-1900966545) * -209325813;
		eValue = reader.readUnsignedShort((byte) -91) * 976934245;
		hOffset = (pOffset = reader.readShort((byte) 1) * 1500956261) * -421531984;
		yOffset = (xOffset = reader.readShort((byte) 1) * -234912668) * -440831214;
		sizeFlags = reader.readUnsignedShort((byte) -125) * 1896907000;
		this.sizeX = reader.readUnsignedShort((byte) -120) * -1569819149;
		awValue = reader.readUnsignedByte(-1936476862) * -949605958;
		kValue = reader.readUnsignedShort((byte) -34) * 779228237;
		if (-1640807291 * kValue == 65535) {
			kValue = -1610983048;
		} else {
			kValue = 779228237
					* ((hashSeed * 2090999645 & 0x40d834f7) + -1533926077 * kValue);
		}
		diValue = reader.readUnsignedShort((byte) -64) * -290633603;
		if (2035052757 * diValue == 65535) {
			diValue = 290633603;
		}
		int count1 = reader.readUnsignedByte(-2104874306);
		if (count1 > 0) {
			djArray = new int[count1];
			dsArray = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				djArray[idx] = reader.readUnsignedByte(-1890547434);
				dsArray[idx] = reader.readUnsignedShort((byte) -118);
			}
		}
		int count2 = reader.readUnsignedByte(-2092660597);
		if (count2 > 0) {
			dkArray = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				int length = reader.readUnsignedShort((byte) -31);
				dkArray[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					dkArray[idx][jdx] = reader.readUnsignedShort((byte) -23);
					if (65535 == dkArray[idx][jdx]) {
						dkArray[idx][jdx] = -1;
					}
				}
			}
		}
		if (formatVersion * -2112991203 == 0) {
			apValue = reader.readUnsignedShort((byte) -59) * -1355820839;
			castsShadow = reader.readUnsignedByte(-2049180280) == 1;
		}
		if (formatVersion * -2112991203 == 1) {
			reader.readUnsignedShort((byte) -65);
			reader.readUnsignedByte(-2078878393);
		}
		if (formatVersion * -2112991203 == 2) {
			dcVertices = new int[this.sizeX * 169421627
					* (1936915770 * sizeFlags)];
			doVertices = new int[sizeFlags * -1738985685
					* (this.sizeX * -17609313)];
			if (reader.readUnsignedByte(-2115919183) == 1) {
				flagBits = -1872870996
						* (2144242257 * flagBits | 0x2e49347);
			}
			if (reader.readUnsignedByte(-1907874139) == 1) {
				flagBits = (1662126065 * flagBits | 0x935ae20b)
						* 400951569;
			}
			if (reader.readUnsignedByte(-1889125327) == 1) {
				flagBits = -2132133216
						* (377300599 * flagBits | 0xf0ba061e);
			}
			if (1 == reader.readUnsignedByte(-1874430958)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			bcValue = reader.readUnsignedByte(-1941465937) * -849793683;
			bgValue = reader.readUnsignedByte(-1979444948) * -1286500395;
			brArray = new int[20];
			bwArray = new int[20];
			modelIds = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				if (reader.readUnsignedByte(-2082610379) == 1) {
					brArray[idx] = reader.readShort((byte) 1);
					bwArray[idx] = reader.readShort((byte) 1);
					modelIds[idx] = reader.readInt((byte) -27);
				} else {
					modelIds[idx] = -1;
				}
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(173594293);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = (113109576 * flagBits | 1 << 23 + idx)
							* 2040964686;
				}
			}
		}
		if (3 == -2112991203 * formatVersion) {
			hasSound = reader.readUnsignedByte(-1829434366) == 1;
		}
		if (4 == formatVersion * -1551277440
				|| 1 == formatVersion * -2112991203) {
			bhValue = reader.readUnsignedByte(-1987607531) * 867790877;
			bnValue = reader.readUnsignedByte(-2062920969) * -172528257;
			bbValue = reader.readUnsignedByte(-1823624881) * -210027023;
			bsValue = reader.readUnsignedShort((byte) -114) * -817431075;
			if (65535 == bsValue * -447266187) {
				bsValue = -381493328;
			}
			hasAnim = reader.readUnsignedByte(-1861857030) == 1;
		}
		if (1337486860 * formatVersion == 4) {
			name = reader.readString(163827972);
			bkString = reader.readString(-288112890);
		}
		if (267898167 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			aoValue = reader.readInt((byte) 32) * 2082420312;
		}
		if (formatVersion * 119052989 == 3
				|| formatVersion * -2112991203 == 4) {
			azValue = reader.readInt((byte) -9) * 1026456410;
			aaValue = reader.readInt((byte) 98) * -1604192439;
			aeValue = reader.readInt((byte) 61) * 1930935493;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) 28) * 973241039;
			acValue = reader.readInt((byte) -5) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			avValue = 839642520;
			aqValue = reader.readUnsignedShort((byte) -78) * 615456929;
			if (65535 == -41237663 * aqValue) {
				aqValue = -817634883;
			}
			ajValue = -772077191;
			ayValue = reader.readUnsignedShort((byte) -56) * -2030338644;
			if (2107199661 == ayValue * -1413492530) {
				ayValue = 1331485321;
			}
			agValue = reader.readUnsignedShort((byte) -22) * 2013353043;
			if (117049470 == 333713371 * agValue) {
				agValue = 650807325;
			}
			atValue = reader.readUnsignedShort((byte) -67) * -1938356037;
			if (atValue * 73414877 == 65535) {
				atValue = 2087512761;
			}
			bjValue = reader.readUnsignedShort((byte) -27) * -900879283;
			ahValue = reader.readUnsignedShort((byte) -78) * -1831693857;
			byValue = reader.readUnsignedShort((byte) -11) * -1971839310;
		}
		if (formatVersion * -2112991203 == 7) {
			dcVertices = new int[sizeFlags * -1042013862
					* (this.sizeX * 169421627)];
			doVertices = new int[-1438528644 * sizeFlags
					* (this.sizeX * -351804366)];
			bhValue = reader.readUnsignedByte(-1997902680) * 867790877;
			bsValue = reader.readUnsignedShort((byte) -113) * -817431075;
			if (bsValue * -447266187 == 1633174480) {
				bsValue = 817431075;
			}
			hasAnim = reader.readUnsignedByte(-1970657932) == 1;
			aoValue = reader.readInt((byte) -66) * -2063427672;
			bcValue = reader.readShort((byte) 1) * -784562215;
			bgValue = reader.readShort((byte) 1) * 1341780638;
			if (reader.readUnsignedByte(-1831470149) == 1) {
				flagBits = 400951569 * (flagBits * 2013477624 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readString(-1792333673);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1956059676 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		if (8 == formatVersion * -1947098590) {
			name = reader.readString(-372650947);
		}
		if (-1021144609 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			biString = reader.readString(-815440484);
			dgString = reader.readString(-177588502);
			int flag = reader.readUnsignedShort((byte) -115) & 0x3f;
			flagBits = (flagBits * 1921106933 | flag << 11)
					* -1118576725;
		}
		if (1 == -334923983 * aValue || -1142347155 * aValue == 4
				|| 5 == 1558185621 * aValue || 1076133881 * aValue == 6) {
			dtString = reader.readString(75790386);
			if (dtString.length() == 0) {
				if (1627246616 * aValue == 1) {
					dtString = DefaultLabels.primary;
				}
				if (4 == aValue * -205108108) {
					dtString = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					dtString = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					dtString = DefaultLabels.tertiary;
				}
			}
		}
		if (1 == aValue * 1558185621 || 4 == aValue * 1558185621
				|| 1558185621 * aValue == 5) {
			flagBits = 74125904 * (flagBits * 478808408 | 0xb75e1b07);
		}
		if (6 == 1558185621 * aValue) {
			flagBits = 400951569 * (flagBits * -415563242 | 1);
		}
	}

	/**
	 * Second layout, with the same field order as decodeV7.
	 */
	void decodeLegacy(ByteReader reader) {
		reader.readUnsignedByte(-2033435043);
		loaded = true;
		formatVersion = reader.readUnsignedByte(-2146799932) * 400665744;
		eValue = reader.readUnsignedShort((byte) -30) * 1611032319;
		hOffset = (pOffset = reader.readShort((byte) 1) * 1378291857) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUnsignedShort((byte) -34) * 81408774;
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUnsignedShort((byte) -16) * -1730056063;
		}
		kValue = reader.readUnsignedShort((byte) -9) * -257509225;
		if (940847811 == kValue * -1640807291) {
			kValue = 1619185490;
		} else {
			kValue = ((2090999645 * hashSeed & ~0xffff) + kValue * -1640807291)
					* 779228237;
		}
		castsShadow = reader.readUnsignedByte(-1854194497) == 1;
		if (0 == formatVersion * -2112991203) {
			afValue = reader.readUnsignedShort((byte) -94) * -1647649687;
			apValue = reader.readUnsignedShort((byte) -3) * 1828568070;
		}
		if (formatVersion * -2112991203 == 5) {
			adValue = reader.readInt((byte) -8) * 973241039;
			anValue = reader.readUnsignedShort((byte) -106) * -701538247;
			hasCollision = reader.readUnsignedByte(-1864194867) == 1;
			awValue = reader.readUnsignedByte(-1955857422) * -1450190567;
			asValue = reader.readUnsignedByte(-2034182760) * 2030087933;
			ambientLight = reader.readInt((byte) -54) * -824929757;
			hasShadow = reader.readUnsignedByte(-1855811967) == 1;
			hasGlow = reader.readUnsignedByte(-1864679947) == 1;
		}
		if (formatVersion * -1710908455 == 6) {
			avValue = -391012999;
			aqValue = reader.readUnsignedShort((byte) -26) * 615456929;
			if (aqValue * -1761396043 == 65535) {
				aqValue = -615456929;
			}
			aiValue = reader.readShort((byte) 1) * -106694687;
			abValue = reader.readShort((byte) 1) * 1269132491;
			ahValue = reader.readUnsignedShort((byte) -58) * -416541911;
			byValue = reader.readUnsignedShort((byte) -124) * -566796781;
			beValue = reader.readUnsignedShort((byte) -45) * 1858834109;
			bjValue = reader.readUnsignedShort((byte) -48) * 293650737;
			agValue = reader.readUnsignedShort((byte) -71) * 2013353043;
			if (1586940370 == 333713371 * agValue) {
				agValue = 1326989413;
			}
			hasTint = reader.readUnsignedByte(-1980827205) == 1;
		}
		if (4 == formatVersion * -2053630865) {
			bsValue = reader.readUnsignedShort((byte) -8) * -817431075;
			if (65535 == bsValue * -447266187) {
				bsValue = 817431075;
			}
			name = reader.readString(-1900831993);
			bbValue = reader.readUnsignedByte(-1974258054) * -248050991;
			bhValue = reader.readUnsignedByte(-2072885570) * -1118966424;
			bnValue = reader.readUnsignedByte(-2145072935) * -1951065580;
			hasAnim = reader.readUnsignedByte(-1862333512) == 1;
			aoValue = reader.readInt((byte) 25) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			aoValue = reader.readInt((byte) 59) * -1167948064;
			hasSound = reader.readUnsignedByte(-1961974226) == 1;
			awValue = reader.readUnsignedByte(-2111041183) * -1450190567;
		}
		if (9 == formatVersion * -1863154980) {
			akValue = reader.readUnsignedByte(-2028595995) * 1601698213;
			aoValue = reader.readInt((byte) 19) * -2104999047;
		}
		flagBits = reader.readMedium(1979807544) * 400951569;
		blString = reader.readString(1361399183);
		int count = reader.readUnsignedByte(-1995655151);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readString(-313724439);
			}
		}
		bqValue = reader.readUnsignedByte(-1974686646) * 86136630;
		buValue = reader.readUnsignedByte(-1834292738) * -672335167;
		clipped = reader.readUnsignedByte(-1993665892) == 1;
		biString = reader.readString(656339475);
		clArray = readObjectArray(reader, 1973204454);
		cjArray = readObjectArray(reader, 1363448770);
		ctArray = readObjectArray(reader, 1971861240);
		ciArray = readObjectArray(reader, -1555683862);
		ckArray = readObjectArray(reader, 1120601310);
		chArray = readObjectArray(reader, -866199719);
		coArray = readObjectArray(reader, -567158204);
		ccArray = readObjectArray(reader, -805831765);
		ceArray = readObjectArray(reader, -2033576553);
		cvArray = readObjectArray(reader, -591160665);
		cpArray = readObjectArray(reader, 1994167320);
		csArray = readObjectArray(reader, 36628937);
		cuArray = readObjectArray(reader, -1633604122);
		cwArray = readObjectArray(reader, -1931948330);
		cqArray = readObjectArray(reader, 1744036625);
		cmOptions = readObjectArray(reader, -2052850831);
		cgArray = readObjectArray(reader, 534104494);
		cfArray = readObjectArray(reader, -2031799904);
		cdArray = readIntArray(reader, (byte) -49);
		cbArray = readIntArray(reader, (byte) -87);
		cnArray = readIntArray(reader, (byte) -38);
	}

	/**
	 * Same field order as decodeV7. guard must be below 1178116641. Otherwise the method throws at
	 * the first check it reaches, or at some flag bytes returns early and leaves the later fields
	 * unread.
	 */
	void decodeFlagged(ByteReader reader, int guard) {
		try {
			reader.readUnsignedByte(-2116120636);
			loaded = true;
			formatVersion = reader.readUnsignedByte(-2001061753) * -1826164171;
			eValue = reader.readUnsignedShort((byte) -9) * 1611032319;
			hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
			yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
			sizeFlags = reader.readUnsignedShort((byte) -6) * -195244895;
			if (9 == -2112991203 * formatVersion) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				this.sizeX = reader.readShort((byte) 1) * -1569819149;
			} else {
				this.sizeX = reader.readUnsignedShort((byte) -57) * -1569819149;
			}
			kValue = reader.readUnsignedShort((byte) -2) * 779228237;
			if (65535 == kValue * -1640807291) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				kValue = -779228237;
			} else {
				kValue = 779228237
						* ((hashSeed * 2090999645 & ~0xffff) + -1640807291
								* kValue);
			}
			// The flag locals only route each byte through a guard check. The stored result is
			// still "byte equals 1".
			boolean flag;
			if (reader.readUnsignedByte(-1951668460) == 1) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				flag = true;
			} else {
				flag = false;
			}
			castsShadow = flag;
			if (0 == formatVersion * -2112991203) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				afValue = reader.readUnsignedShort((byte) -24) * -1647649687;
				apValue = reader.readUnsignedShort((byte) -49) * 1587988651;
			}
			if (formatVersion * -2112991203 == 5) {
				adValue = reader.readInt((byte) 41) * 973241039;
				anValue = reader.readUnsignedShort((byte) -54) * -701538247;
				hasCollision = reader.readUnsignedByte(-1864180429) == 1;
				awValue = reader.readUnsignedByte(-1969370756) * -1450190567;
				asValue = reader.readUnsignedByte(-1900954873) * 2030087933;
				ambientLight = reader.readInt((byte) -46) * -824929757;
				boolean flag1;
				if (reader.readUnsignedByte(-1829784061) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				hasShadow = flag1;
				boolean flag2;
				if (reader.readUnsignedByte(-1879682896) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag2 = true;
				} else {
					flag2 = false;
				}
				hasGlow = flag2;
			}
			if (formatVersion * -2112991203 == 6) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				// A guard at or above the limit returns here, after avValue is set but before the
				// remaining format 6 fields are read.
				avValue = -172880373;
				aqValue = reader.readUnsignedShort((byte) -58) * 615456929;
				if (aqValue * -41237663 == 65535) {
					if (guard >= 1178116641) {
						return;
					}
					aqValue = (-615456929);
				}
				aiValue = reader.readShort((byte) 1) * -106694687;
				abValue = reader.readShort((byte) 1) * -1913918537;
				ahValue = reader.readUnsignedShort((byte) -115) * -416541911;
				byValue = reader.readUnsignedShort((byte) -21) * -566796781;
				beValue = reader.readUnsignedShort((byte) -7) * 1858834109;
				bjValue = reader.readUnsignedShort((byte) -31) * 293650737;
				agValue = reader.readUnsignedShort((byte) -49) * 2013353043;
				if (65535 == 333713371 * agValue) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					agValue = (-2013353043);
				}
				boolean flag1;
				if (reader.readUnsignedByte(-2110903158) == 1) {
					if (guard >= 1178116641) {
						return;
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				hasTint = flag1;
			}
			if (4 == formatVersion * -2112991203) {
				bsValue = reader.readUnsignedShort((byte) -105) * -817431075;
				if (65535 == bsValue * -447266187) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					bsValue = 817431075;
				}
				name = reader.readString(1982727465);
				bbValue = reader.readUnsignedByte(-1911923721) * 671251677;
				bhValue = reader.readUnsignedByte(-1892082915) * 867790877;
				bnValue = reader.readUnsignedByte(-1968791450) * -172528257;
				boolean flag1;
				if (reader.readUnsignedByte(-1808642582) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				hasAnim = flag1;
				aoValue = reader.readInt((byte) -112) * -2104999047;
			}
			if (3 == formatVersion * -2112991203) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				aoValue = reader.readInt((byte) 10) * -2104999047;
				boolean flag1;
				if (reader.readUnsignedByte(-1996626992) == 1) {
					if (guard >= 1178116641) {
						return;
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				hasSound = flag1;
				awValue = reader.readUnsignedByte(-2053041060) * -1450190567;
			}
			if (9 == formatVersion * -2112991203) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				akValue = reader.readUnsignedByte(-1977472587) * 1601698213;
				aoValue = reader.readInt((byte) 23) * -2104999047;
			}
			flagBits = reader.readMedium(1874656147) * 400951569;
			blString = reader.readString(-564017927);
			int count = reader.readUnsignedByte(-1855923186);
			if (count > 0) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				options = new String[count];
				for (int idx = 0; idx < count; idx++) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					options[idx] = reader.readString(1313068886);
				}
			}
			bqValue = reader.readUnsignedByte(-1799306363) * 622117187;
			buValue = reader.readUnsignedByte(-1949733138) * (-672335167);
			boolean flag1;
			if (reader.readUnsignedByte(-1801410483) == 1) {
				if (guard >= 1178116641) {
					return;
				}
				flag1 = true;
			} else {
				flag1 = false;
			}
			clipped = flag1;
			biString = reader.readString(-701711997);
			// The 18 object arrays and 3 int arrays end the record, as in decodeV7.
			clArray = readObjectArray(reader, 1441132024);
			cjArray = readObjectArray(reader, -1135169134);
			ctArray = readObjectArray(reader, -61064869);
			ciArray = readObjectArray(reader, 1683676768);
			ckArray = readObjectArray(reader, -1580370668);
			chArray = readObjectArray(reader, -1738579713);
			coArray = readObjectArray(reader, -1277986739);
			ccArray = readObjectArray(reader, -578087960);
			ceArray = readObjectArray(reader, 1375504816);
			cvArray = readObjectArray(reader, -956196997);
			cpArray = readObjectArray(reader, 1134507640);
			csArray = readObjectArray(reader, -164812910);
			cuArray = readObjectArray(reader, 1316653696);
			cwArray = readObjectArray(reader, 715536911);
			cqArray = readObjectArray(reader, 2129115479);
			cmOptions = readObjectArray(reader, 1965848174);
			cgArray = readObjectArray(reader, -542947255);
			cfArray = readObjectArray(reader, 2060293715);
			cdArray = readIntArray(reader, (byte) -88);
			cbArray = readIntArray(reader, (byte) -105);
			cnArray = readIntArray(reader, (byte) -4);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.s(" + ')');
		}
	}

	/**
	 * Same field order and conditions as decodeOld, with the branches rearranged into nested tests
	 * and labelled blocks. guard must be -817322989. Any other value throws or returns partway,
	 * leaving some fields from this read and some from before.
	 */
	void decodeSafe(ByteReader reader, int guard) {
		try {
			loaded = false;
			formatVersion = reader.readUnsignedByte(-1804991151) * -1826164171;
			aValue = reader.readUnsignedByte(-1997291730) * -581331779;
			eValue = reader.readUnsignedShort((byte) -23) * 1611032319;
			hOffset = (pOffset = reader.readShort((byte) 1) * 827121117) * 2067614631;
			yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
			sizeFlags = reader.readUnsignedShort((byte) -3) * -195244895;
			this.sizeX = reader.readUnsignedShort((byte) -70) * -1569819149;
			awValue = reader.readUnsignedByte(-2008857268) * -1450190567;
			kValue = reader.readUnsignedShort((byte) -117) * 779228237;
			if (-1640807291 * kValue == 65535) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				kValue = -779228237;
			} else {
				kValue = 779228237
						* ((hashSeed * 2090999645 & ~0xffff) + -1640807291
								* kValue);
			}
			diValue = reader.readUnsignedShort((byte) -73) * -290633603;
			if (2035052757 * diValue == 65535) {
				diValue = 290633603;
			}
			int count1 = reader.readUnsignedByte(-1815052058);
			if (count1 > 0) {
				djArray = new int[count1];
				dsArray = new int[count1];
				// Each pass checks guard before reading, so a wrong guard stops the read with
				// djArray and dsArray only partly filled.
				for (int jdx = 0; jdx < count1; jdx++) {
					if (guard != -817322989) {
						return;
					}
					djArray[jdx] = reader.readUnsignedByte(-2106722699);
					dsArray[jdx] = reader.readUnsignedShort((byte) -58);
				}
			}
			int count2 = reader.readUnsignedByte(-1995504361);
			if (count2 > 0) {
				if (guard != -817322989) {
					return;
				}
				dkArray = new int[count2][];
				for (int jdx = 0; jdx < count2; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					int length = reader.readUnsignedShort((byte) -97);
					dkArray[jdx] = new int[length];
					for (int kdx = 0; kdx < length; kdx++) {
						if (guard != -817322989) {
							throw new IllegalStateException();
						}
						dkArray[jdx][kdx] = reader.readUnsignedShort((byte) -25);
						if (65535 == dkArray[jdx][kdx]) {
							if (guard != -817322989) {
								return;
							}
							dkArray[jdx][kdx] = -1;
						}
					}
				}
			}
			if (formatVersion * -2112991203 == 0) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				apValue = reader.readUnsignedShort((byte) -119) * 1587988651;
				boolean flag;
				if (reader.readUnsignedByte(-1944349869) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flag = true;
				} else {
					flag = false;
				}
				castsShadow = flag;
			}
			if (formatVersion * -2112991203 == 1) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				reader.readUnsignedShort((byte) -100);
				reader.readUnsignedByte(-2058958366);
			}
			if (formatVersion * -2112991203 == 2) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				dcVertices = new int[this.sizeX * 169421627
						* (1777604449 * sizeFlags)];
				doVertices = new int[sizeFlags * 1777604449
						* (this.sizeX * 169421627)];
				if (reader.readUnsignedByte(-2032098982) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
				}
				if (reader.readUnsignedByte(-1992815493) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = (1662126065 * flagBits | 0x40000000)
							* 400951569;
				}
				if (reader.readUnsignedByte(-2114604585) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
				}
				if (1 == reader.readUnsignedByte(-2144744287)) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
				}
				bcValue = reader.readUnsignedByte(-1835278079) * -849793683;
				bgValue = reader.readUnsignedByte(-1965648798) * -1286500395;
				brArray = new int[20];
				bwArray = new int[20];
				modelIds = new int[20];
				for (int jdx = 0; jdx < 20; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (reader.readUnsignedByte(-2126058642) == 1) {
						brArray[jdx] = reader.readShort((byte) 1);
						bwArray[jdx] = reader.readShort((byte) 1);
						modelIds[jdx] = reader.readInt((byte) -55);
					} else {
						modelIds[jdx] = -1;
					}
				}
				actionNames = new String[5];
				for (int jdx = 0; jdx < 5; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					String text = reader.readString(524778753);
					if (text.length() > 0) {
						if (guard != -817322989) {
							return;
						}
						actionNames[jdx] = text;
						flagBits = (1662126065 * flagBits | 1 << 23 + jdx)
								* 400951569;
					}
				}
			}
			if (3 == -2112991203 * formatVersion) {
				if (guard != -817322989) {
					return;
				}
				boolean flag;
				if (reader.readUnsignedByte(-1901560571) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flag = true;
				} else {
					flag = false;
				}
				hasSound = flag;
			}
			// This block runs for formats 4 and 1, matching the "4 or 1" test in decodeOld, and is
			// left by break otherwise.
			skipRates: {
				if (4 != formatVersion * -2112991203) {
					if (1 != formatVersion * -2112991203) {
						break skipRates;
					}
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
				}
				bhValue = reader.readUnsignedByte(-1909922676) * 867790877;
				bnValue = reader.readUnsignedByte(-1948889396) * -172528257;
				bbValue = reader.readUnsignedByte(-1988901190) * 671251677;
				bsValue = reader.readUnsignedShort((byte) -67) * -817431075;
				if (65535 == bsValue * -447266187) {
					bsValue = 817431075;
				}
				boolean flag;
				if (reader.readUnsignedByte(-2028194037) == 1) {
					if (guard != -817322989) {
						return;
					}
					flag = true;
				} else {
					flag = false;
				}
				hasAnim = flag;
			}
			if (-2112991203 * formatVersion == 4) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				name = reader.readString(1765465627);
				bkString = reader.readString(1195181628);
			}
			// The nested tests read aoValue for formats 1, 3 and 4 only, as in decodeOld.
			if (-2112991203 * formatVersion != 1) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				if (3 != formatVersion * -2112991203) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (4 == -2112991203 * formatVersion) {
						if (guard != -817322989) {
							throw new IllegalStateException();
						}
						aoValue = reader.readInt((byte) -51) * -2104999047;
					}
				} else {
					aoValue = reader.readInt((byte) -51) * -2104999047;
				}
			} else {
				aoValue = reader.readInt((byte) -51) * -2104999047;
			}
			// azValue, aaValue and aeValue are read for formats 3 and 4 only.
			if (formatVersion * -2112991203 != 3) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				if (formatVersion * -2112991203 == 4) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					azValue = reader.readInt((byte) -15) * -534660117;
					aaValue = reader.readInt((byte) -38) * 1875907955;
					aeValue = reader.readInt((byte) 72) * -656212917;
				}
			} else {
				azValue = reader.readInt((byte) -15) * -534660117;
				aaValue = reader.readInt((byte) -38) * 1875907955;
				aeValue = reader.readInt((byte) 72) * -656212917;
			}
			if (formatVersion * -2112991203 == 5) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				adValue = reader.readInt((byte) 42) * 973241039;
				acValue = reader.readInt((byte) 29) * 1182597179;
			}
			if (-2112991203 * formatVersion == 6) {
				if (guard != -817322989) {
					return;
				}
				avValue = -172880373;
				aqValue = reader.readUnsignedShort((byte) -87) * 615456929;
				if (65535 == -41237663 * aqValue) {
					aqValue = -615456929;
				}
				ajValue = -772077191;
				ayValue = reader.readUnsignedShort((byte) -73) * -1331485321;
				if (65535 == ayValue * 1624982599) {
					ayValue = 1331485321;
				}
				agValue = reader.readUnsignedShort((byte) -6) * 2013353043;
				if (65535 == 333713371 * agValue) {
					if (guard != -817322989) {
						return;
					}
					agValue = -2013353043;
				}
				atValue = reader.readUnsignedShort((byte) -12) * -1938356037;
				if (atValue * -899810189 == 65535) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					atValue = 1938356037;
				}
				bjValue = reader.readUnsignedShort((byte) -70) * 293650737;
				ahValue = reader.readUnsignedShort((byte) -59) * -416541911;
				byValue = reader.readUnsignedShort((byte) -74) * -566796781;
			}
			if (formatVersion * -2112991203 == 7) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				dcVertices = new int[sizeFlags * 1777604449
						* (this.sizeX * 169421627)];
				doVertices = new int[1777604449 * sizeFlags
						* (this.sizeX * 169421627)];
				bhValue = reader.readUnsignedByte(-1866710916) * 867790877;
				bsValue = reader.readUnsignedShort((byte) -81) * -817431075;
				if (bsValue * -447266187 == 65535) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					bsValue = 817431075;
				}
				boolean flag;
				if (reader.readUnsignedByte(-1894059121) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flag = true;
				} else {
					flag = false;
				}
				hasAnim = flag;
				aoValue = reader.readInt((byte) 16) * -2104999047;
				bcValue = reader.readShort((byte) 1) * -849793683;
				bgValue = reader.readShort((byte) 1) * -1286500395;
				if (reader.readUnsignedByte(-1938178778) == 1) {
					if (guard != -817322989) {
						return;
					}
					flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
				}
				actionNames = new String[5];
				for (int jdx = 0; jdx < 5; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					String text = reader.readString(-1696859232);
					if (text.length() > 0) {
						if (guard != -817322989) {
							return;
						}
						actionNames[jdx] = text;
						flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
								+ jdx);
					}
				}
			}
			if (8 == formatVersion * -2112991203) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				name = reader.readString(-123798260);
			}
			// labelB runs for aValue 2 or format 2 and is left by break otherwise.
			labelB: {
				if (1558185621 * aValue != 2) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (2 != -2112991203 * formatVersion) {
						break labelB;
					}
				}
				biString = reader.readString(1456396480);
				dgString = reader.readString(539822637);
				int flag = reader.readUnsignedShort((byte) -115) & 0x3f;
				flagBits = (flagBits * 1662126065 | flag << 11)
						* 400951569;
			}
			// labelC runs for aValue 1, 4, 5 and 6 and is left by break otherwise.
			labelC: {
				if (1 != 1558185621 * aValue) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (1558185621 * aValue != 4) {
						if (guard != -817322989) {
							return;
						}
						if (5 != 1558185621 * aValue) {
							if (guard != -817322989) {
								throw new IllegalStateException();
							}
							if (1558185621 * aValue != 6) {
								break labelC;
							}
							if (guard != -817322989) {
								return;
							}
						}
					}
				}
				dtString = reader.readString(-864485873);
				if (dtString.length() == 0) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (1558185621 * aValue == 1) {
						dtString = DefaultLabels.primary;
					}
					if (4 == aValue * 1558185621) {
						if (guard != -817322989) {
							return;
						}
						dtString = DefaultLabels.secondary;
					}
					if (1558185621 * aValue == 5) {
						dtString = DefaultLabels.secondary;
					}
					if (6 == aValue * 1558185621) {
						if (guard != -817322989) {
							throw new IllegalStateException();
						}
						dtString = DefaultLabels.tertiary;
					}
				}
			}
			// aValue 1, 4 and 5 set bit 22, as in decodeOld.
			if (1 != aValue * 1558185621) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				if (4 != aValue * 1558185621) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (1558185621 * aValue == 5) {
						if (guard != -817322989) {
							return;
						}
						flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
					}
				} else {
					flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
				}
			} else {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
			}
			if (6 == 1558185621 * aValue) {
				flagBits = 400951569 * (flagBits * 1662126065 | 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.j(" + ')');
		}
	}

	/**
	 * Reads a count byte and then that many 4-byte ints, up to 255. A count of 0 gives null, not
	 * an empty array.
	 */
	int[] readIntArrayA(ByteReader reader) {
		int count = reader.readUnsignedByte(-1936845027);
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int idx = 0; idx < count; idx++) {
			values[idx] = reader.readInt((byte) 6);
		}
		return values;
	}

	/**
	 * Same as readIntArrayA: a count byte, up to 255 ints, and null for 0.
	 */
	int[] readIntArrayB(ByteReader reader) {
		int count = reader.readUnsignedByte(-2015221815);
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int idx = 0; idx < count; idx++) {
			values[idx] = reader.readInt((byte) -101);
		}
		return values;
	}

	/**
	 * Same as readIntArrayA. A guard of 7 or more throws when the count is 0.
	 */
	int[] readIntArray(ByteReader reader, byte guard) {
		try {
			int count = reader.readUnsignedByte(-1970568907);
			if (count == 0) {
				if (guard >= 7) {
					throw new IllegalStateException();
				}
				return null;
			}
			int[] values = new int[count];
			for (int idx = 0; idx < count; idx++) {
				values[idx] = reader.readInt((byte) 5);
			}
			return values;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.w(" + ')');
		}
	}

	/**
	 * Swaps the same two positions in both vertex arrays, so paired entries stay together. Both
	 * arrays exist only after format 2 or 7 was decoded in the first layout. An index outside
	 * either array fails and is rethrown wrapped.
	 */
	public void swapSlots(int first, int second, int guard) {
		try {
			int vertex = dcVertices[second];
			dcVertices[second] = dcVertices[first];
			dcVertices[first] = vertex;
			int other = doVertices[second];
			doVertices[second] = doVertices[first];
			doVertices[first] = other;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.n(" + ')');
		}
	}

	/**
	 * Sets the store statics, including BootLoader.sharedBuffer, and reallocates instances and
	 * loadedFlags to the index store's group total. Any instances held before are dropped. This
	 * must run before getInstance or unloadModel. configureStores and initStores do the same.
	 */
	public static void setupStores(Archive indexStore, Archive sharedBuffer,
			Archive modelStore, Archive spriteStore) {
		Node2.indexStore = indexStore;
		BootLoader.sharedBuffer = sharedBuffer;
		Node2.modelStore = modelStore;
		Node2.spriteStore = spriteStore;
		instances = new Node2[Node2.indexStore.getGroupTotal(-2029485577)][];
		loadedFlags = new boolean[Node2.indexStore.getGroupTotal(-2029485577)];
	}

	/**
	 * Identical to setupStores.
	 */
	public static void configureStores(Archive indexStore, Archive sharedBuffer,
			Archive modelStore, Archive spriteStore) {
		Node2.indexStore = indexStore;
		BootLoader.sharedBuffer = sharedBuffer;
		Node2.modelStore = modelStore;
		Node2.spriteStore = spriteStore;
		instances = new Node2[Node2.indexStore.getGroupTotal(-2029485577)][];
		loadedFlags = new boolean[Node2.indexStore.getGroupTotal(-2029485577)];
	}

	/**
	 * Identical to setupStores.
	 */
	public static void initStores(Archive indexStore, Archive sharedBuffer,
			Archive modelStore, Archive spriteStore) {
		Node2.indexStore = indexStore;
		BootLoader.sharedBuffer = sharedBuffer;
		Node2.modelStore = modelStore;
		Node2.spriteStore = spriteStore;
		instances = new Node2[Node2.indexStore.getGroupTotal(-2029485577)][];
		loadedFlags = new boolean[Node2.indexStore.getGroupTotal(-2029485577)];
	}

	/**
	 * The bits of id above bit 16 select the group, so id 0x00030007 is in group 3. A stored slot
	 * is returned directly. Otherwise FlagChecker.loadFileGroup is asked, and the slot is read
	 * only if it returns true.
	 */
	public static Node2 getInstance(int id) {
		int group = id >> 16;
		int slot = id & 0x8ca739e1;
		if ((instances[group] != null && null != instances[group][slot])
				|| FlagChecker.loadFileGroup(group, 2121442488)) {
			return instances[group][slot];
		}
		return null;
	}

	/**
	 * child -1 returns the entry itself. A missing entry, no children, or an index past the end
	 * gives null. Any other negative child passes the length test and indexes out of bounds, so
	 * callers must pass -1 or a non-negative index.
	 */
	public static Node2 getChild(int id, int child) {
		Node2 found = NodeLinker.getEntry(id, (byte) 0);
		if (child == -1) {
			return found;
		}
		if (null != found && (found.children != null
				&& child < found.children.length)) {
			return found.children[child];
		}
		return null;
	}

	/**
	 * Same steps and edge cases as getChild.
	 */
	public static Node2 getChildNoCheck(int id, int child) {
		Node2 found = NodeLinker.getEntry(id, (byte) 0);
		if (child == -1) {
			return found;
		}
		if (null != found && found.children != null
				&& child < found.children.length) {
			return found.children[child];
		}
		return null;
	}

	/**
	 * Index -1 and groups not flagged as loaded are ignored. The group is released from indexStore
	 * before instances is checked, so it is released even when no instances were built.
	 */
	public static void unloadModel(int index) {
		if (-1 == index) {
			return;
		}
		if (!loadedFlags[index]) {
			return;
		}
		indexStore.unloadGroup(index, (byte) 68);
		if (instances[index] == null) {
			return;
		}
		// entries of format 2 are kept; the group is dropped only when none remain
		int keep = 1;
		for (int slot = 0; slot < instances[index].length; slot++) {
			if (null != instances[index][slot]) {
				if (2 != instances[index][slot].formatVersion * -2112991203) {
					instances[index][slot] = null;
				} else {
					keep = 0;
				}
			}
		}
		if (keep != 0) {
			instances[index] = null;
		}
		// The loaded flag is cleared even when format 2 entries keep the group's array alive.
		loadedFlags[index] = false;
	}

	/**
	 * Clears all three shared caches, which affects every instance. resetCaches does the same.
	 */
	public static void flushCaches() {
		modelCache.clear();
		objectCache.clear();
		textureCache.clear();
	}

	/**
	 * Identical to flushCaches.
	 */
	public static void resetCaches() {
		modelCache.clear();
		objectCache.clear();
		textureCache.clear();
	}

	/**
	 * modelIds must be non-null, which only format 2 decoding in the first layout guarantees.
	 * cacheMiss becomes true only when a fetch returns null, which separates that case from an
	 * out-of-range index or an empty slot. Fetched entries are cached under the bare model id, and
	 * a flag of 877484817 throws.
	 */
	public CacheEntry2 getModel(int index, int flag) {
		try {
			cacheMiss = false;
			if (index < 0 || index >= modelIds.length) {
				return null;
			}
			int id = modelIds[index];
			if (id == -1) {
				if (flag == 877484817) {
					throw new IllegalStateException();
				}
				return null;
			}
			CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
			if (null != cached) {
				if (flag == 877484817) {
					throw new IllegalStateException();
				}
				return cached;
			}
			CacheEntry2 fetched = Scene.buildRegionCache(modelStore,
					id, 0, 1385702915);
			if (fetched != null) {
				if (flag == 877484817) {
					throw new IllegalStateException();
				}
				modelCache.insert(fetched, id);
			} else {
				cacheMiss = true;
			}
			return fetched;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.m(" + ')');
		}
	}

	/**
	 * Same steps as getModel, without the flag check.
	 */
	public CacheEntry2 getModelAlt(int index) {
		cacheMiss = false;
		if (index < 0 || index >= modelIds.length) {
			return null;
		}
		int id = modelIds[index];
		if (id == -1) {
			return null;
		}
		CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
		if (null != cached) {
			return cached;
		}
		CacheEntry2 fetched = Scene.buildRegionCache(modelStore,
				id, 0, 2085003375);
		if (fetched != null) {
			modelCache.insert(fetched, id);
		} else {
			cacheMiss = true;
		}
		return fetched;
	}

	/**
	 * Same steps as getModel, without the flag check.
	 */
	public CacheEntry2 getModelById(int index) {
		cacheMiss = false;
		if (index < 0 || index >= modelIds.length) {
			return null;
		}
		int id = modelIds[index];
		if (id == -1) {
			return null;
		}
		CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
		if (null != cached) {
			return cached;
		}
		CacheEntry2 fetched = Scene.buildRegionCache(modelStore,
				id, 0, 1565789371);
		if (fetched != null) {
			modelCache.insert(fetched, id);
		} else {
			cacheMiss = true;
		}
		return fetched;
	}

	/**
	 * A read form of -1 for bsValue means no sprite. The index parameter is only compared with
	 * -2013353043, and a value at or above it makes the method throw on the null, cached and
	 * loaded-then-cached paths.
	 */
	public Sprite getSprite(int index) {
		try {
			cacheMiss = false;
			if (-1 == bsValue * -447266187) {
				if (index >= -2013353043) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite cached = (Sprite) textureCache
					.find(bsValue * -447266187);
			if (cached != null) {
				if (index >= -2013353043) {
					throw new IllegalStateException();
				}
				return cached;
			}
			// A null load sets cacheMiss and is not cached, so the next call tries the load again.
			Sprite loaded = Animator.loadModel(modelStore,
					spriteStore, -447266187 * bsValue, 0, 677403270);
			if (null != loaded) {
				textureCache.insert(loaded, bsValue * -447266187);
			} else {
				cacheMiss = true;
			}
			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.u(" + ')');
		}
	}

	/**
	 * Same steps as getSprite, without the index check.
	 */
	public Sprite getSpriteDirect() {
		cacheMiss = false;
		if (-1 == bsValue * -447266187) {
			return null;
		}
		Sprite cached = (Sprite) textureCache
				.find(bsValue * -447266187);
		if (cached != null) {
			return cached;
		}
		Sprite loaded = Animator.loadModel(modelStore,
				spriteStore, -447266187 * bsValue, 0, 706357261);
		if (null != loaded) {
			textureCache.insert(loaded, bsValue * -447266187);
		} else {
			cacheMiss = true;
		}
		return loaded;
	}

	/**
	 * When options is null or too short, it is grown to exactly index + 1 and the earlier entries
	 * are copied, so any gap stays null. A negative index throws.
	 */
	public void setActionA(int index, String value) {
		if (options == null || options.length <= index) {
			String[] grown = new String[1 + index];
			if (null != options) {
				for (int copyIndex = 0; copyIndex < options.length; copyIndex++) {
					grown[copyIndex] = options[copyIndex];
				}
			}
			options = grown;
		}
		options[index] = value;
	}

	/**
	 * Same growth rule as setActionA.
	 */
	public void setActionB(int index, String value) {
		if (options == null || options.length <= index) {
			String[] grown = new String[1 + index];
			if (null != options) {
				for (int copyIndex = 0; copyIndex < options.length; copyIndex++) {
					grown[copyIndex] = options[copyIndex];
				}
			}
			options = grown;
		}
		options[index] = value;
	}

	/**
	 * Same growth rule as setActionA.
	 */
	public void setActionC(int index, String value) {
		if (options == null || options.length <= index) {
			String[] grown = new String[1 + index];
			if (null != options) {
				for (int copyIndex = 0; copyIndex < options.length; copyIndex++) {
					grown[copyIndex] = options[copyIndex];
				}
			}
			options = grown;
		}
		options[index] = value;
	}

	/**
	 * Same growth rule as setActionA. A guard of -1 throws whenever options already exists.
	 */
	public void setOption(int index, String value, byte guard) {
		try {
			if (options != null) {
				if (guard == -1) {
					throw new IllegalStateException();
				}
				if (options.length > index) {
					options[index] = value;
					return;
				}
				if (guard == -1) {
					throw new IllegalStateException();
				}
			}
			String[] grown = new String[1 + index];
			if (null != options) {
				if (guard == -1) {
					throw new IllegalStateException();
				}
				for (int copyIndex = 0; copyIndex < options.length; copyIndex++) {
					grown[copyIndex] = options[copyIndex];
				}
			}
			options = grown;
			options[index] = value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.x(" + ')');
		}
	}

	/**
	 * Removes the first ignore-list entry matching name and sends one removal message. A null
	 * name, or one that slugify turns into null, does nothing. A guard other than -316257491
	 * throws or returns early.
	 */
	static final void removeIgnoredName(String name, int guard) {
		try {
			if (name == null) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				return;
			}
			String cleanName = ClassLookup.slugify(name, Charsets.active,
					2018088484);
			if (null == cleanName) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				return;
			}
			int slot = 0;
			while (slot < 279838893 * client.ignoreCount) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				String other = client.ignoreList[slot].name;
				String otherName = ClassLookup.slugify(other, Charsets.active,
						1006337308);
				boolean matched;
				if (name != null) {
					if (guard != -316257491) {
						throw new IllegalStateException();
					}
					if (null != other) {
						// If either name starts with "#", the two are compared exactly. Only when
						// neither does are their slugified forms compared.
						if (!name.startsWith("#")) {
							if (guard != -316257491) {
								return;
							}
							if (!other.startsWith("#")) {
								matched = cleanName.equals(otherName);
							} else {
								matched = name.equals(other);
							}
						} else {
							matched = name.equals(other);
						}
					} else {
						if (guard != -316257491) {
							throw new IllegalStateException();
						}
						matched = false;
					}
				} else {
					matched = false;
				}
				if (!matched) {
					slot++;
					continue;
				}
				// The count drops by one and later entries shift down. The old last slot keeps its
				// reference, beyond the new count.
				client.ignoreCount -= 1993564965;
				for (int shift = slot; shift < 279838893 * client.ignoreCount; shift++) {
					client.ignoreList[shift] = client.ignoreList[shift + 1];
				}
				// ignoreListCycle records the cycle of this change.
				client.ignoreListCycle = client.cycle * -1959680599;
				// The message is opcode 150, then one byte of name.length() + 1, then the name as
				// given, not the slugified form.
				client.outBuffer.writeOpcode(150, -742926400);
				client.outBuffer.writeByte(name.length() + 1, 1969456634);
				client.outBuffer.writeString(name, 1970795124);
				// The loop stops after the first match, so any later duplicate stays in the list.
				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.cz(" + ')');
		}
	}

	/**
	 * useAlt selects the ajValue/ayValue pair, and otherwise the avValue/aqValue pair is used.
	 * Kind 0 yields nothing, kind 1 with id -1 yields nothing, and kinds 1 to 4 load from
	 * Model.load, ObjectDefinitions, the appearance and EntityDefinition respectively.
	 */
	public Renderable getModelWithLoc(PageEntry page, int variant, boolean useAlt,
									  PlayerAppearance appearance) {
		cacheMiss = false;
		int kind;
		int id;
		if (useAlt) {
			kind = ajValue * -700575543;
			id = 1624982599 * ayValue;
		} else {
			kind = 1238338979 * avValue;
			id = aqValue * -41237663;
		}
		if (0 == kind) {
			return null;
		}
		if (kind == 1 && -1 == id) {
			return null;
		}
		// The key is (kind << 16) + id, so kind 2 with id 500 gives 131572. The ids are read as
		// unsigned shorts and stay below bit 16.
		Renderable renderable = (Renderable) objectCache.find(id + (kind << 16));
		if (renderable == null) {
			if (kind == 1) {
				Model model = Model.load(BootLoader.sharedBuffer, id, 0);
				if (null == model) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (2 == kind) {
				Model model = ObjectDefinitions.loadDefinition(id, -111009558).toModel((byte) 119);
				if (model == null) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (3 == kind) {
				// A missing appearance returns null without setting cacheMiss, because nothing
				// failed to load.
				if (appearance == null) {
					return null;
				}
				Model model = appearance.buildModel(361336230);
				if (null == model) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (4 == kind) {
				EntityDefinition entity = ClientRenderer.loadDefinition(id, -1409287175);
				Model model = entity.getModel(10, (byte) -118);
				if (model == null) {
					cacheMiss = true;
					return null;
				}
				// For entities, the base lighting of 64 and 768 is raised by the entity's ambient
				// and contrast values.
				renderable = model.light(64 + 1543329499 * entity.ambient, 768 + entity.contrast * 1740058649, -50,
						-10, -50);
			}
			objectCache.insert(renderable, (kind << 16) + id);
		}
		// The frame is applied after caching, so the cached renderable stays unframed and each
		// call applies page again.
		if (page != null) {
			renderable = page.applyFrame(renderable, variant, 1909913316);
		}
		return renderable;
	}

	/**
	 * Same steps, keys and edge cases as getModelWithLoc.
	 */
	public Renderable getModelWithLocAlt(PageEntry page, int variant, boolean useAlt,
										 PlayerAppearance appearance) {
		cacheMiss = false;
		int kind;
		int id;
		if (useAlt) {
			kind = ajValue * -700575543;
			id = 1624982599 * ayValue;
		} else {
			kind = 1238338979 * avValue;
			id = aqValue * -41237663;
		}
		if (0 == kind) {
			return null;
		}
		if (kind == 1 && -1 == id) {
			return null;
		}
		Renderable renderable = (Renderable) objectCache.find(id + (kind << 16));
		if (renderable == null) {
			if (kind == 1) {
				Model model = Model.load(BootLoader.sharedBuffer, id, 0);
				if (null == model) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (2 == kind) {
				Model model = ObjectDefinitions.loadDefinition(id, -111009558).toModel((byte) 77);
				if (model == null) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (3 == kind) {
				if (appearance == null) {
					return null;
				}
				Model model = appearance.buildModel(361336230);
				if (null == model) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (4 == kind) {
				EntityDefinition entity = ClientRenderer.loadDefinition(id, 85206468);
				Model model = entity.getModel(10, (byte) -61);
				if (model == null) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64 + 1543329499 * entity.ambient, 768 + entity.contrast * 1740058649, -50,
						-10, -50);
			}
			objectCache.insert(renderable, (kind << 16) + id);
		}
		if (page != null) {
			renderable = page.applyFrame(renderable, variant, -1162154278);
		}
		return renderable;
	}

	/**
	 * Same steps, keys and edge cases as getModelWithLoc. guard must be 7, or most paths throw.
	 */
	public Renderable getModelInstance(PageEntry page, int variant, boolean useSecondary,
									   PlayerAppearance appearance, byte guard) {
		try {
			cacheMiss = false;
			int kind;
			int id;
			if (useSecondary) {
				kind = ajValue * -700575543;
				id = 1624982599 * ayValue;
			} else {
				kind = 1238338979 * avValue;
				id = aqValue * -41237663;
			}
			if (0 == kind) {
				if (guard != 7) {
					throw new IllegalStateException();
				}
				return null;
			}
			if (kind == 1) {
				if (guard != 7) {
					throw new IllegalStateException();
				}
				if (-1 == id) {
					if (guard != 7) {
						throw new IllegalStateException();
					}
					return null;
				}
			}
			Renderable renderable = (Renderable) objectCache.find(id + (kind << 16));
			if (renderable == null) {
				if (guard != 7) {
					throw new IllegalStateException();
				}
				if (kind == 1) {
					if (guard != 7) {
						throw new IllegalStateException();
					}
					Model model = Model.load(BootLoader.sharedBuffer, id, 0);
					if (null == model) {
						if (guard != 7) {
							throw new IllegalStateException();
						}
						cacheMiss = true;
						return null;
					}
					renderable = model.light(64, 768, -50, -10, -50);
				}
				if (2 == kind) {
					Model model = ObjectDefinitions.loadDefinition(id, -111009558).toModel((byte) 66);
					if (model == null) {
						if (guard != 7) {
							throw new IllegalStateException();
						}
						cacheMiss = true;
						return null;
					}
					renderable = model.light(64, 768, -50, -10, -50);
				}
				if (3 == kind) {
					if (appearance == null) {
						return null;
					}
					Model model = appearance.buildModel(361336230);
					if (null == model) {
						cacheMiss = true;
						return null;
					}
					renderable = model.light(64, 768, -50, -10, -50);
				}
				if (4 == kind) {
					if (guard != 7) {
						throw new IllegalStateException();
					}
					EntityDefinition entity = ClientRenderer.loadDefinition(id, -1951312206);
					Model model = entity.getModel(10, (byte) -86);
					if (model == null) {
						cacheMiss = true;
						return null;
					}
					renderable = model.light(64 + 1543329499 * entity.ambient, 768 + entity.contrast * 1740058649, -50,
							-10, -50);
				}
				objectCache.insert(renderable, (kind << 16) + id);
			}
			if (page != null) {
				if (guard != 7) {
					throw new IllegalStateException();
				}
				renderable = page.applyFrame(renderable, variant, -172055727);
			}
			return renderable;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.l(" + ')');
		}
	}

	/**
	 * Format 5 model lookup. secondary selects acValue, and otherwise adValue is used. An id of -1
	 * yields null. guard must be below -1687438253, or most paths throw.
	 */
	public CacheEntry2 getModelLit(boolean secondary, int guard) {
		try {
			cacheMiss = false;
			int id;
			if (secondary) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				id = acValue * -100280077;
			} else {
				id = adValue * 1594510383;
			}
			if (id == -1) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				return null;
			}
			// the cache key packs the model id with the shadow, glow, outline and light settings
			long bit38;
			if (hasShadow) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				bit38 = 1L;
			} else {
				bit38 = 0L;
			}
			// The key layout is: id in the low bits, asValue at bits 36 to 37, shadow at bit 38,
			// glow at bit 39, and ambientLight from bit 40. For example, id 1000 with asValue 2
			// and shadow on gives 0x60000003E8. asValue must stay within 0 to 3 to keep clear of
			// the shadow bit.
			long keyA = (bit38 << 38) + (((long) (2083085909 * asValue)
					<< 36) + id);
			long bit39;
			if (hasGlow) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				bit39 = 1L;
			} else {
				bit39 = 0L;
			}
			long key = keyA + (bit39 << 39) + ((long) (ambientLight
					* 43101579) << 40);
			// With every setting off, the key equals the bare id. That is the same key getModel
			// uses, so both share that cache entry.
			CacheEntry2 cached = (CacheEntry2) modelCache.find(key);
			if (cached != null) {
				return cached;
			}
			CacheEntry2 fetched = Scene.buildRegionCache(modelStore,
					id, 0, 1964947921);
			if (null == fetched) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				cacheMiss = true;
				return null;
			}
			// The effects are applied to the fetched entry before it is inserted. A cache hit
			// returns them already applied and does not apply them again.
			if (hasShadow) {
				fetched.applyShadow();
			}
			if (hasGlow) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.applyGlow();
			}
			// A positive asValue first expands the outline by that amount. Value 1 then draws one
			// outline in colour 1, and 2 or more adds a second in 16777215 (0xFFFFFF).
			if (2083085909 * asValue > 0) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.expandOutline(2083085909 * asValue);
			}
			if (asValue * 2083085909 >= 1) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.drawOutline(1);
			}
			if (asValue * 2083085909 >= 2) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.drawOutline(16777215);
			}
			// Light is applied last and only when ambientLight is non-zero, matching the bits
			// packed from bit 40 of the key.
			if (0 != ambientLight * 43101579) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.applyLight(ambientLight * 43101579);
			}
			modelCache.insert(fetched, key);
			return fetched;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.t(" + ')');
		}
	}

	public CacheEntry2 getModelSimple(boolean useAlt) {
		cacheMiss = false;
		int id;
		if (useAlt) {
			id = acValue * -100280077;
		} else {
			id = adValue * 1594510383;
		}
		if (id == -1) {
			return null;
		}
		long key = ((hasShadow ? 1L : 0L) << -220295787)
				+ (((long) (157625033
						* asValue) << 36) + id)
				+ ((hasGlow ? 1L : 0L) << 39) + (
				(long) (ambientLight
						* 43101579) << 40);
		CacheEntry2 cached = (CacheEntry2) modelCache.find(key);
		if (cached != null) {
			return cached;
		}
		CacheEntry2 fetched = Scene.buildRegionCache(modelStore,
				id, 0, 1147004211);
		if (null == fetched) {
			cacheMiss = true;
			return null;
		}
		if (hasShadow) {
			fetched.applyShadow();
		}
		if (hasGlow) {
			fetched.applyGlow();
		}
		if (1845014096 * asValue > 0) {
			fetched.expandOutline(2083085909 * asValue);
		}
		if (asValue * 2083085909 >= 1) {
			fetched.drawOutline(1);
		}
		if (asValue * 1800658106 >= 2) {
			fetched.drawOutline(1242562179);
		}
		if (0 != ambientLight * -1803338457) {
			fetched.applyLight(ambientLight * 43101579);
		}
		modelCache.insert(fetched, key);
		return fetched;
	}

}
