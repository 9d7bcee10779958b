/**
 * An interface component. Node2.instances[group][file] holds the components of each interface
 * group (FlagChecker.decodeInterfaceGroup decodes them, NodeLinker.getComponent looks one up by its packed
 * id); loaded marks the scripted layout, whose listeners (onClick, onTimer, ...) hold client
 * script calls for ErrorWrapper.execute.
 *
 * Definition record read from a byte stream in one of two layouts. decodeOld, decodeV4, decodeV9
 * and decodeSafe start with the format byte and set loaded to false. decodeV5 to decodeV8,
 * decodeLegacy and decodeFlagged first read and discard one byte and set loaded to true. Most int
 * fields are stored multiplied by one factor and read through another, so a new write or test of a
 * field must use the same factor pair that decodeOld and decodeV7 use for it.
 */
public class Node2 extends BaseCodec {

	/**
	 * Stored form of the format byte. Every decoder compares formatVersion * -2112991203 with 0 to
	 * 9 to choose which blocks it reads, and unloadModel keeps the entries whose format is 2.
	 */
	public int formatVersion;
	/**
	 * Only the first layout sets this. Its read form picks the trailing sections of decodeOld: 2
	 * reads targetVerb and spellName, and 1, 4, 5 and 6 read a tooltip and add flag bits.
	 */
	public int aValue;
	public int contentType;
	public int relativeX;
	public int xOffset;
	/**
	 * hOffset is never read on its own. It is derived from the stored form of relativeX, so both
	 * come from one signed short, and yOffset gets the same treatment from xOffset.
	 */
	public int hOffset;
	public int yOffset;
	/**
	 * The read forms of sizeFlags and sizeX are multiplied together to size itemIds and doVertices
	 * in formats 2 and 7 of the first layout.
	 */
	public int sizeFlags;
	public int sizeX;
	/**
	 * The read form holds the high 16 bits of hashSeed's read form plus the stored unsigned short.
	 * It falls back to the constructor default when the short is 65535.
	 */
	public int parentId;
	public boolean castsShadow;
	public int scrollX;
	public int scrollY;
	public int scrollWidth;
	public int scrollHeight;
	public int color;
	public int activeColor;
	public int hoverColor;
	public int activeHoverColor;
	public boolean filled;
	public int transparency;
	public int lineWidth;
	/**
	 * Format 5 fills this from a 4-byte int. When their flag is false, getModelLit and
	 * getModelSimple load this id, and a read form of -1 makes them return null.
	 */
	public int spriteId;
	public int activeSpriteId;
	public int spriteAngle;
	public boolean spriteTiling;
	public int outlineWidth;
	public int spriteShadow;
	/**
	 * Not taken from the stream. Format 6 assigns a fixed stored value, and getModelWithLoc and
	 * its twins take their model kind from it when not using the active pair.
	 */
	public int modelType;
	public int modelId;
	public int offsetX2d;
	public int offsetY2d;
	int activeModelType;
	int activeModelId;
	public int rotationX;
	public int rotationZ;
	public int rotationY;
	public int modelZoom;
	public int itemQuantity;
	public int sequenceId;
	public int activeSequenceId;
	public boolean modelOrthographic;
	/**
	 * Serves as the key into textureCache and as the id passed to Animator.loadFont. In the first
	 * layout formats 1, 4 and 7 read it, and in the second layout only format 4 does.
	 */
	public int fontId;
	public String name;
	public String activeText;
	public int lineHeight;
	public int xTextAlignment;
	public int yTextAlignment;
	public boolean textShadowed;
	public int paddingX;
	public int paddingY;
	public int[] itemOffsetsX;
	public int[] itemOffsetsY;
	/**
	 * itemOffsetsX, itemOffsetsY and inventorySprites are parallel 20-entry arrays. Only format 2
	 * of the first layout builds them, and each slot's sprite id is -1 when its presence byte was
	 * not 1.
	 */
	public int[] inventorySprites;
	/**
	 * Formats 2 and 7 rebuild this with five slots. An empty string in the stream leaves its slot
	 * null, and each filled slot also sets its own flag bit from bit 23 upward.
	 */
	public String[] actionNames;
	/**
	 * The first layout builds this by OR-ing single bits in as blocks are read. The second layout
	 * overwrites it whole with a 3-byte value. Every update goes through the read form, which is
	 * multiplied by 1662126065 and stored back times 400951569.
	 */
	public int flagBits;
	public String opBase;
	/**
	 * setActionA to setActionC and setOption grow this on demand. The second-layout decoders
	 * replace it only when their count byte is non-zero.
	 */
	public String[] options;
	public int dragDeadZone;
	public int dragDeadTime;
	public boolean dragRenderBehaviour;
	public boolean flipHorizontal;
	public boolean flipVertical;
	public String targetVerb;
	/**
	 * Listener lists built by readObjectArray, where each entry is an Integer or a String and the
	 * whole list is null when the stream count was 0. The 18 lists from onLoad to onScrollWheel
	 * are filled by the second-layout decoders in declaration order.
	 */
	public Object[] onLoad;
	public Object[] onMouseOver;
	public Object[] onMouseLeave;
	public Object[] onTargetLeave;
	public Object[] onTargetEnter;
	public Object[] onVarTransmit;
	public Object[] onInvTransmit;
	public Object[] onStatTransmit;
	public Object[] onTimer;
	public Object[] onOp;
	public Object[] onMouseRepeat;
	public Object[] onClick;
	public Object[] onClickRepeat;
	public Object[] onRelease;
	public Object[] onHold;
	public Object[] onDrag;
	public Object[] onDragComplete;
	public Object[] onScrollWheel;
	public Object[] onChatTransmit;
	public Object[] onKey;
	public Object[] onFriendTransmit;
	public Object[] onClanTransmit;
	/**
	 * Trigger lists of 4-byte ints built by readIntArray at the end of every second-layout record,
	 * or null when their count byte is 0.
	 */
	public int[] varTransmitTriggers;
	public int[] invTransmitTriggers;
	public int[] statTransmitTriggers;
	/**
	 * readObjectArray sets this once it has read any non-empty listener list. No method in this
	 * class sets it back to false.
	 */
	public boolean decoded;
	/**
	 * Only the first layout reads this. A stored 65535 leaves the constructor default, so an
	 * absent redirect and an undecoded one hold the same value.
	 */
	public int hoverRedirect;
	public String spellName;
	public String tooltip;
	public int itemId;
	/**
	 * conditionTypes and scriptValues are parallel arrays of one length from the first layout,
	 * holding a byte and an unsigned short per entry.
	 */
	public int[] conditionTypes;
	/**
	 * One int list per entry, each sized by its own unsigned short in the stream, with 65535
	 * entries turned into -1.
	 */
	public int[][] scriptOpcodes;
	public int[] scriptValues;
	public int sequenceFrame;
	public Object[] onMiscTransmit;
	public Object[] onDialogAbort;
	public Object[] onSubChange;
	/**
	 * itemIds and doVertices are parallel and have the same length, sizeX times sizeFlags, and
	 * swapSlots exchanges entries in both at once to keep them matched.
	 */
	public int[] itemIds;
	public int[] doVertices;
	public Node2 dragParent;
	public int sequenceCycle;
	public int primaryChangeMark;
	/**
	 * getChild and getChildNoCheck index into this array. None of the decoders here fill it.
	 */
	public Node2[] children;
	public int secondaryChangeMark;
	public int tertiaryChangeMark;
	public boolean pressed;
	public boolean hovering;
	public int rotationSpeed;
	public int lastUpdateCycle;
	public int rootIndex;
	public int cycle;
	public int defaultIndex;
	/**
	 * The decoders mix hashSeed into the upper bits of parentId whenever they read a present value,
	 * so changing it changes every parentId decoded afterwards.
	 */
	public int hashSeed = 167498507;
	/**
	 * One flag per group of indexStore, sized by setupStores and its twins. unloadModel does
	 * nothing for a group whose flag is false, and it clears the flag after unloading.
	 */
	static boolean[] loadedFlags;
	/**
	 * Holds CacheEntry2 results in two ways. getModel and its two twins store them under the bare
	 * inventory sprite id, and getModelLit and getModelSimple under a packed long key.
	 */
	static HashTable modelCache = new HashTable(200);
	/**
	 * Holds lit Renderable models from getModelWithLoc, getModelWithLocAlt and getModelInstance
	 * under the key (kind << 16) + id, stored before any page overlay is applied.
	 */
	static HashTable objectCache = new HashTable(50);
	/**
	 * Shared by every instance and keyed by the sprite id taken from fontId.
	 */
	static HashTable textureCache = new HashTable(20);
	/**
	 * Being static, this reflects only the most recent lookup made by any node. Each lookup method
	 * clears it on entry and sets it only when a load returns null.
	 */
	public static boolean cacheMiss = false;
	/**
	 * Indexed first by group and then by slot. setupStores and its twins size only the outer
	 * array, and getInstance reads the rows that have been filled.
	 */
	public static Node2[][] instances;
	/**
	 * indexStore gives the group count and is wiped one group at a time by unloadModel. modelStore
	 * and spriteStore are passed to Scene.loadSprite and Animator.loadFont by the lookup methods.
	 */
	static Archive indexStore;
	static Archive modelStore;
	static Archive spriteStore;
	public boolean loaded = false;

	/**
	 * Several defaults equal the values the decoders store when a field reads 65535 (parentId,
	 * hoverRedirect, modelId, activeModelId, sequenceId, activeSequenceId, fontId). An undecoded
	 * field and one marked absent therefore hold the same value.
	 */
	public Node2() {
		defaultIndex = -847942487;
		aValue = 0;
		contentType = 0;
		relativeX = 0;
		xOffset = 0;
		hOffset = 0;
		yOffset = 0;
		sizeFlags = 0;
		sizeX = 0;
		parentId = -779228237;
		castsShadow = false;
		scrollX = 0;
		scrollY = 0;
		scrollWidth = 0;
		scrollHeight = 0;
		color = 0;
		activeColor = 0;
		hoverColor = 0;
		activeHoverColor = 0;
		filled = false;
		transparency = 0;
		lineWidth = 1601698213;
		spriteId = -973241039;
		activeSpriteId = -1182597179;
		spriteAngle = 0;
		spriteTiling = false;
		outlineWidth = 0;
		spriteShadow = 0;
		modelType = -172880373;
		modelId = -615456929;
		activeModelType = -772077191;
		activeModelId = 1331485321;
		sequenceId = -2013353043;
		activeSequenceId = 1938356037;
		offsetX2d = 0;
		offsetY2d = 0;
		rotationX = 0;
		rotationZ = 0;
		rotationY = 0;
		modelZoom = -699697372;
		itemQuantity = 0;
		modelOrthographic = false;
		fontId = 817431075;
		name = "";
		activeText = "";
		lineHeight = 0;
		xTextAlignment = 0;
		yTextAlignment = 0;
		textShadowed = false;
		paddingX = 0;
		paddingY = 0;
		flagBits = 0;
		opBase = "";
		dragParent = null;
		dragDeadZone = 0;
		dragDeadTime = 0;
		dragRenderBehaviour = false;
		targetVerb = "";
		decoded = false;
		hoverRedirect = 290633603;
		spellName = "";
		// tooltip starts as DefaultLabels.primary, the same label decodeOld puts in place of an
		// empty tooltip when aValue is 1.
		tooltip = DefaultLabels.primary;
		itemId = 410793079;
		sequenceFrame = 0;
		sequenceCycle = 0;
		tertiaryChangeMark = 0;
		pressed = false;
		hovering = false;
		lastUpdateCycle = -183934565;
		primaryChangeMark = 0;
		secondaryChangeMark = 0;
		rotationSpeed = 0;
		rootIndex = 1781983125;
		cycle = -1684472429;
	}

	/**
	 * Reads one listener list as a count byte followed by that many typed entries, so a list can
	 * hold at most 255 entries. A count of 0 returns null rather than an empty array, which lets
	 * callers test for a missing listener with a null check. A guard of 143823887 throws on an
	 * empty list or on an integer entry, and the decoders here pass other values.
	 */
	Object[] readObjectArray(ByteReader reader, int guard) {
		try {
			int count = reader.readUByte(-1959072779);
			if (0 == count) {
				if (guard == 143823887) {
					throw new IllegalStateException();
				}
				return null;
			}
			Object[] values = new Object[count];
			for (int idx = 0; idx < count; idx++) {
				// 0 marks an integer entry, 1 a string entry
				int kind = reader.readUByte(-2005068941);
				if (0 == kind) {
					if (guard == 143823887) {
						throw new IllegalStateException();
					}
					// The 4-byte value is boxed as an Integer, so callers tell integer entries
					// from string entries by their runtime type.
					values[idx] = new Integer(reader.readInt((byte) -32));
				} else if (1 == kind) {
					values[idx] = reader.readCString(-1723748480);
				}
			}
			// This runs only after a non-empty list, so a record whose lists are all empty leaves
			// decoded as it was.
			decoded = true;
			return values;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.f(" + ')');
		}
	}

	/**
	 * Reads the first layout. The format byte comes first, then aValue and a shared header, then
	 * per-format blocks in a fixed order, and last the sections chosen by aValue. Each block reads
	 * bytes only when its format matches, so the reader must sit at the start of a record and the
	 * blocks must keep this order for later fields to line up. Fields that a format does not cover
	 * keep whatever they held before the call.
	 */
	void decodeOld(ByteReader reader) {
		loaded = false;
		// The class comment's factor pair applies: stored times -1826164171, compared through
		// -2112991203 in every format test below.
		formatVersion = reader.readUByte(-1949400550) * -1826164171;
		aValue = reader.readUByte(-2070795941) * -581331779;
		contentType = reader.readUShort((byte) -78) * 1611032319;
		// One signed short sets relativeX and, through it, hOffset. The next line does the same for
		// xOffset and yOffset.
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		// sizeFlags and sizeX are read as unsigned shorts, 0 to 65535, in this layout. Formats 2
		// and 7 multiply them to size itemIds and doVertices.
		sizeFlags = reader.readUShort((byte) -77) * -195244895;
		this.sizeX = reader.readUShort((byte) -49) * -1569819149;
		// In this layout transparency is a header byte read for every format. In the second layout
		// only formats 3 and 5 read it.
		transparency = reader.readUByte(-1929743384) * -1450190567;
		parentId = reader.readUShort((byte) -46) * 779228237;
		// 65535 marks an absent value
		if (-1640807291 * parentId == 65535) {
			parentId = -779228237;
		} else {
			// Otherwise the high half comes from hashSeed and the low half from the short. For
			// example, if hashSeed reads as 0x0005ABCD and the short is 7, the & ~0xffff mask
			// keeps 0x00050000, so parentId reads as 0x00050007.
			parentId = 779228237
					* ((hashSeed * 2090999645 & ~0xffff) + -1640807291 * parentId);
		}
		// hoverRedirect also treats 65535 as absent and falls back to the constructor default.
		hoverRedirect = reader.readUShort((byte) -98) * -290633603;
		if (2035052757 * hoverRedirect == 65535) {
			hoverRedirect = 290633603;
		}
		// conditionTypes and scriptValues are parallel, holding one byte and one unsigned short per entry. A
		// count of 0 leaves both untouched, which is null on a fresh node.
		int count1 = reader.readUByte(-1864970137);
		if (count1 > 0) {
			conditionTypes = new int[count1];
			scriptValues = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				conditionTypes[idx] = reader.readUByte(-1913234444);
				scriptValues[idx] = reader.readUShort((byte) -103);
			}
		}
		// The second count byte gives the number of opcode lists. Each list carries its own
		// unsigned short length, so an empty list still takes two bytes.
		int count2 = reader.readUByte(-2131380321);
		if (count2 > 0) {
			scriptOpcodes = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				int length = reader.readUShort((byte) -43);
				scriptOpcodes[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					scriptOpcodes[idx][jdx] = reader.readUShort((byte) -14);
					// Within scriptOpcodes, 65535 is stored as -1, so callers see -1 rather than the raw
					// marker.
					if (65535 == scriptOpcodes[idx][jdx]) {
						scriptOpcodes[idx][jdx] = -1;
					}
				}
			}
		}
		// Format 0 reads scrollHeight and the shadow byte. Other formats leave castsShadow as it was in
		// this layout.
		if (formatVersion * -2112991203 == 0) {
			scrollHeight = reader.readUShort((byte) -6) * 1587988651;
			castsShadow = reader.readUByte(-2041285282) == 1;
		}
		// Format 1 reads a short and a byte and stores neither. This keeps the text block read
		// further down for format 1 in line with the stream.
		if (formatVersion * -2112991203 == 1) {
			reader.readUShort((byte) -58);
			reader.readUByte(-1968822480);
		}
		if (formatVersion * -2112991203 == 2) {
			// Both arrays get one zeroed slot per cell, sizeX times sizeFlags by their read forms.
			// For example, 4 and 7 give 28 slots each, and a zero in either size gives empty
			// arrays.
			itemIds = new int[this.sizeX * 169421627
					* (1777604449 * sizeFlags)];
			doVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			// Four flag bytes follow. Each one that equals 1 adds one high bit, in the order
			// 0x10000000, 0x40000000, 0x80000000 and 0x20000000. The OR goes through the read
			// form, so bits set earlier survive.
			if (reader.readUByte(-1968914663) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
			}
			if (reader.readUByte(-1878403120) == 1) {
				flagBits = (1662126065 * flagBits | 0x40000000) * 400951569;
			}
			if (reader.readUByte(-1897626011) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
			}
			if (1 == reader.readUByte(-2117134643)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			// Format 2 reads padding as unsigned bytes, 0 to 255. Format 7 reads paddingX and
			// paddingY from signed shorts instead.
			paddingX = reader.readUByte(-1930257690) * -849793683;
			paddingY = reader.readUByte(-1886001983) * -1286500395;
			// These tables always have 20 entries, whatever sizeX and sizeFlags say. getModel and
			// its twins check an index only against the length of inventorySprites.
			itemOffsetsX = new int[20];
			itemOffsetsY = new int[20];
			inventorySprites = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				// A presence byte of 1 is followed by two signed shorts and a 4-byte sprite id.
				// Any other value reads nothing more, leaves both offsets at 0 and sets the sprite
				// to -1, which the getModel methods treat as empty.
				if (reader.readUByte(-1945916597) == 1) {
					itemOffsetsX[idx] = reader.readShort((byte) 1);
					itemOffsetsY[idx] = reader.readShort((byte) 1);
					inventorySprites[idx] = reader.readInt((byte) 13);
				} else {
					inventorySprites[idx] = -1;
				}
			}
			// Because + binds tighter than <<, 1 << 23 + idx shifts by 23 + idx. The name at index
			// 0 sets 0x00800000 and the one at index 4 sets 0x08000000.
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(-1378490602);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = (1662126065 * flagBits | 1 << 23 + idx) * 400951569;
				}
			}
		}
		// Format 3 has only a fill byte here. Its colour comes from the shared colour block and
		// the three-colour block after it.
		if (3 == -2112991203 * formatVersion) {
			filled = reader.readUByte(-2005460261) == 1;
		}
		// Formats 1 and 4 share this block, read in order: two alignment bytes, lineHeight, a
		// fontId short in which 65535 means absent, and a shadow byte.
		if (4 == formatVersion * -2112991203
				|| 1 == formatVersion * -2112991203) {
			xTextAlignment = reader.readUByte(-1857081193) * 867790877;
			yTextAlignment = reader.readUByte(-2112415455) * -172528257;
			lineHeight = reader.readUByte(-1886165962) * 671251677;
			fontId = reader.readUShort((byte) -92) * -817431075;
			// fontId also treats 65535 as absent. getSprite later returns null only when the read
			// form is -1.
			if (65535 == fontId * -447266187) {
				fontId = 817431075;
			}
			textShadowed = reader.readUByte(-1852526102) == 1;
		}
		// Only format 4 carries the pair of strings, one stored in name and one in activeText.
		if (-2112991203 * formatVersion == 4) {
			name = reader.readCString(-677198542);
			activeText = reader.readCString(-795331032);
		}
		if (-2112991203 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			// Formats 1, 3 and 4 read color here. Format 7 reads it in its own block.
			color = reader.readInt((byte) -42) * -2104999047;
		}
		if (formatVersion * -2112991203 == 3
				|| formatVersion * -2112991203 == 4) {
			// These three 4-byte ints exist only for formats 3 and 4, and come after color.
			activeColor = reader.readInt((byte) 0) * -534660117;
			hoverColor = reader.readInt((byte) -80) * 1875907955;
			activeHoverColor = reader.readInt((byte) 9) * -656212917;
		}
		// Format 5 reads two full 4-byte sprite ids with no 65535 check. getModelLit returns null
		// only when the chosen id reads -1.
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) 41) * 973241039;
			activeSpriteId = reader.readInt((byte) -2) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			// Format 6 sets modelType and activeModelType to fixed values instead of reading them.
			// getModelWithLoc takes its kind from these two fields.
			modelType = -172880373;
			// The unsigned shorts that follow map 65535 to the constructor default, except
			// modelZoom, rotationX and rotationZ, which have no absent check.
			modelId = reader.readUShort((byte) -64) * 615456929;
			if (65535 == -41237663 * modelId) {
				modelId = -615456929;
			}
			activeModelType = -772077191;
			activeModelId = reader.readUShort((byte) -15) * -1331485321;
			if (65535 == activeModelId * 1624982599) {
				activeModelId = 1331485321;
			}
			sequenceId = reader.readUShort((byte) -42) * 2013353043;
			if (65535 == 333713371 * sequenceId) {
				sequenceId = -2013353043;
			}
			activeSequenceId = reader.readUShort((byte) -51) * -1938356037;
			if (activeSequenceId * -899810189 == 65535) {
				activeSequenceId = 1938356037;
			}
			modelZoom = reader.readUShort((byte) -95) * 293650737;
			rotationX = reader.readUShort((byte) -105) * -416541911;
			rotationZ = reader.readUShort((byte) -61) * -566796781;
		}
		if (formatVersion * -2112991203 == 7) {
			// Format 7 sizes the vertex arrays as format 2 does. It reads paddingX and paddingY as
			// signed shorts, where format 2 reads unsigned bytes.
			itemIds = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			doVertices = new int[1777604449 * sizeFlags
					* (this.sizeX * 169421627)];
			xTextAlignment = reader.readUByte(-2018143054) * 867790877;
			fontId = reader.readUShort((byte) -27) * -817431075;
			if (fontId * -447266187 == 65535) {
				fontId = 817431075;
			}
			textShadowed = reader.readUByte(-1907813996) == 1;
			color = reader.readInt((byte) -71) * -2104999047;
			paddingX = reader.readShort((byte) 1) * -849793683;
			paddingY = reader.readShort((byte) 1) * -1286500395;
			// Format 7 has a single flag byte, which adds 0x40000000, where format 2 reads four
			// flag bytes.
			if (reader.readUByte(-1847489029) == 1) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(644341847);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		// Format 8 reads a single string into name and nothing else.
		if (8 == formatVersion * -2112991203) {
			name = reader.readCString(-758408370);
		}
		// When aValue is 2 or the format is 2, this reads targetVerb, spellName and a short whose
		// low 6 bits land at bits 11 to 16 of flagBits. A short of 0x0025 adds 0x12800, and the
		// 0x3f mask drops any higher bits.
		if (1558185621 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			targetVerb = reader.readCString(-1477548453);
			spellName = reader.readCString(1250786819);
			int flag = reader.readUShort((byte) -20) & 0x3f;
			flagBits = (flagBits * 1662126065 | flag << 11) * 400951569;
		}
		// aValue 1, 4, 5 and 6 read a tooltip string, and a non-empty one is kept as read. An
		// empty one is replaced by a default: primary for 1, secondary for 4 and 5, tertiary for
		// 6.
		if (1 == 1558185621 * aValue || 1558185621 * aValue == 4
				|| 5 == 1558185621 * aValue || 1558185621 * aValue == 6) {
			tooltip = reader.readCString(1909820924);
			if (tooltip.length() == 0) {
				if (1558185621 * aValue == 1) {
					tooltip = DefaultLabels.primary;
				}
				if (4 == aValue * 1558185621) {
					tooltip = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					tooltip = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					tooltip = DefaultLabels.tertiary;
				}
			}
		}
		// aValue 1, 4 and 5 add bit 22 (0x400000), and aValue 6 adds bit 0 below. Other aValue
		// values add no bit in this step.
		if (1 == aValue * 1558185621 || 4 == aValue * 1558185621
				|| 1558185621 * aValue == 5) {
			flagBits = 400951569 * (flagBits * 1662126065 | 0x400000);
		}
		if (6 == 1558185621 * aValue) {
			flagBits = 400951569 * (flagBits * 1662126065 | 1);
		}
	}

	/**
	 * Consumes the stream in the same order as decodeOld, with the same factor pairs, the same
	 * 65535 checks and the same flag bits, so a record decodes alike through either method.
	 * decodeV9 and decodeSafe read the same sequence as well.
	 */
	void decodeV4(ByteReader reader) {
		loaded = false;
		formatVersion = reader.readUByte(-1839637780) * -1826164171;
		aValue = reader.readUByte(-1938287244) * -581331779;
		contentType = reader.readUShort((byte) -3) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -19) * -195244895;
		this.sizeX = reader.readUShort((byte) -81) * -1569819149;
		transparency = reader.readUByte(-1988323618) * -1450190567;
		// As in decodeOld, the high 16 bits come from hashSeed, so the same stream gives different
		// parentId values on nodes whose hashSeed differs.
		parentId = reader.readUShort((byte) -63) * 779228237;
		if (-1640807291 * parentId == 65535) {
			parentId = -779228237;
		} else {
			parentId = 779228237
					* ((hashSeed * 2090999645 & ~0xffff) + -1640807291 * parentId);
		}
		hoverRedirect = reader.readUShort((byte) -59) * -290633603;
		if (2035052757 * hoverRedirect == 65535) {
			hoverRedirect = 290633603;
		}
		int count1 = reader.readUByte(-1823317414);
		if (count1 > 0) {
			conditionTypes = new int[count1];
			scriptValues = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				conditionTypes[idx] = reader.readUByte(-2091876797);
				scriptValues[idx] = reader.readUShort((byte) -25);
			}
		}
		int count2 = reader.readUByte(-1976533372);
		if (count2 > 0) {
			scriptOpcodes = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				int length = reader.readUShort((byte) -77);
				scriptOpcodes[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					scriptOpcodes[idx][jdx] = reader.readUShort((byte) -93);
					if (65535 == scriptOpcodes[idx][jdx]) {
						scriptOpcodes[idx][jdx] = -1;
					}
				}
			}
		}
		// In this layout only format 0 sets castsShadow, from the byte after scrollHeight.
		// scrollWidth is not read anywhere in this layout.
		if (formatVersion * -2112991203 == 0) {
			scrollHeight = reader.readUShort((byte) -39) * 1587988651;
			castsShadow = reader.readUByte(-1989296741) == 1;
		}
		if (formatVersion * -2112991203 == 1) {
			reader.readUShort((byte) -19);
			reader.readUByte(-1989815476);
		}
		// Format 2 allocates fresh inventory and vertex arrays, so decoding a second record into
		// the same node replaces them instead of merging.
		if (formatVersion * -2112991203 == 2) {
			itemIds = new int[this.sizeX * 169421627
					* (1777604449 * sizeFlags)];
			doVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			if (reader.readUByte(-2076972809) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
			}
			if (reader.readUByte(-1960090316) == 1) {
				flagBits = (1662126065 * flagBits | 0x40000000) * 400951569;
			}
			if (reader.readUByte(-2114047084) == 1) {
				flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
			}
			if (1 == reader.readUByte(-1957285594)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			paddingX = reader.readUByte(-2125298216) * -849793683;
			paddingY = reader.readUByte(-2067740502) * -1286500395;
			itemOffsetsX = new int[20];
			itemOffsetsY = new int[20];
			inventorySprites = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				if (reader.readUByte(-2003700071) == 1) {
					itemOffsetsX[idx] = reader.readShort((byte) 1);
					itemOffsetsY[idx] = reader.readShort((byte) 1);
					inventorySprites[idx] = reader.readInt((byte) 2);
				} else {
					inventorySprites[idx] = -1;
				}
			}
			// actionNames is replaced by a new five-slot array, so names from an earlier decode
			// are dropped even where the new string is empty.
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(380985082);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = (1662126065 * flagBits | 1 << 23 + idx) * 400951569;
				}
			}
		}
		if (3 == -2112991203 * formatVersion) {
			filled = reader.readUByte(-1895953606) == 1;
		}
		if (4 == formatVersion * -2112991203
				|| 1 == formatVersion * -2112991203) {
			xTextAlignment = reader.readUByte(-2013986485) * 867790877;
			yTextAlignment = reader.readUByte(-1958811835) * -172528257;
			lineHeight = reader.readUByte(-1815342686) * 671251677;
			fontId = reader.readUShort((byte) -19) * -817431075;
			if (65535 == fontId * -447266187) {
				fontId = 817431075;
			}
			textShadowed = reader.readUByte(-1828980890) == 1;
		}
		if (-2112991203 * formatVersion == 4) {
			name = reader.readCString(-1020852900);
			activeText = reader.readCString(-1375864580);
		}
		if (-2112991203 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			color = reader.readInt((byte) -59) * -2104999047;
		}
		if (formatVersion * -2112991203 == 3
				|| formatVersion * -2112991203 == 4) {
			activeColor = reader.readInt((byte) 31) * -534660117;
			hoverColor = reader.readInt((byte) -36) * 1875907955;
			activeHoverColor = reader.readInt((byte) -62) * -656212917;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) 87) * 973241039;
			activeSpriteId = reader.readInt((byte) 52) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			modelType = -172880373;
			modelId = reader.readUShort((byte) -46) * 615456929;
			if (65535 == -41237663 * modelId) {
				modelId = -615456929;
			}
			activeModelType = -772077191;
			activeModelId = reader.readUShort((byte) -120) * -1331485321;
			if (65535 == activeModelId * 1624982599) {
				activeModelId = 1331485321;
			}
			sequenceId = reader.readUShort((byte) -80) * 2013353043;
			if (65535 == 333713371 * sequenceId) {
				sequenceId = -2013353043;
			}
			activeSequenceId = reader.readUShort((byte) -125) * -1938356037;
			if (activeSequenceId * -899810189 == 65535) {
				activeSequenceId = 1938356037;
			}
			modelZoom = reader.readUShort((byte) -29) * 293650737;
			rotationX = reader.readUShort((byte) -6) * -416541911;
			rotationZ = reader.readUShort((byte) -82) * -566796781;
		}
		// Format 7 also replaces actionNames with a new five-slot array and sets its own flag bits
		// for each non-empty name.
		if (formatVersion * -2112991203 == 7) {
			itemIds = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			doVertices = new int[1777604449 * sizeFlags
					* (this.sizeX * 169421627)];
			xTextAlignment = reader.readUByte(-1917209684) * 867790877;
			fontId = reader.readUShort((byte) -5) * -817431075;
			if (fontId * -447266187 == 65535) {
				fontId = 817431075;
			}
			textShadowed = reader.readUByte(-2138392991) == 1;
			color = reader.readInt((byte) 2) * -2104999047;
			paddingX = reader.readShort((byte) 1) * -849793683;
			paddingY = reader.readShort((byte) 1) * -1286500395;
			if (reader.readUByte(-1986747668) == 1) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(-762129999);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		if (8 == formatVersion * -2112991203) {
			name = reader.readCString(1636236492);
		}
		// These trailing sections depend on aValue, which decodeV4 reads for every format. A
		// record whose aValue is 0 and whose format is not 2 ends after its format block.
		if (1558185621 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			targetVerb = reader.readCString(-506011563);
			spellName = reader.readCString(-40762546);
			int flag = reader.readUShort((byte) -103) & 0x3f;
			flagBits = (flagBits * 1662126065 | flag << 11) * 400951569;
		}
		if (1 == 1558185621 * aValue || 1558185621 * aValue == 4
				|| 5 == 1558185621 * aValue || 1558185621 * aValue == 6) {
			tooltip = reader.readCString(1700413936);
			if (tooltip.length() == 0) {
				if (1558185621 * aValue == 1) {
					tooltip = DefaultLabels.primary;
				}
				if (4 == aValue * 1558185621) {
					tooltip = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					tooltip = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					tooltip = DefaultLabels.tertiary;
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
	 * Reads the second layout. A leading byte is read and dropped, then come the format byte and a
	 * header with no aValue, hoverRedirect or script tables. Format blocks for 0, 5, 6, 4, 3 and 9
	 * follow in that order, then a tail shared by every format: flagBits from three bytes, opBase,
	 * the options list, drag settings, targetVerb, 18 listener lists and three trigger lists. The
	 * stream is consumed in the same order as decodeV7.
	 */
	void decodeV5(ByteReader reader) {
		// The dropped byte comes before the format byte. Leaving this read out would shift every
		// later field by one byte.
		reader.readUByte(-1839306388);
		loaded = true;
		formatVersion = reader.readUByte(-1843207218) * -1826164171;
		contentType = reader.readUShort((byte) -89) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -115) * -195244895;
		// Format 9 takes sizeX from a signed short, so stream values from 32768 up come out
		// negative. Every other format reads it unsigned.
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUShort((byte) -45) * -1569819149;
		}
		parentId = reader.readUShort((byte) -31) * 779228237;
		if (65535 == parentId * -1640807291) {
			parentId = -779228237;
		} else {
			parentId = ((2090999645 * hashSeed & ~0xffff) + parentId * -1640807291)
					* 779228237;
		}
		// In this layout castsShadow is read for every format, directly after parentId.
		castsShadow = reader.readUByte(-2132320227) == 1;
		if (0 == formatVersion * -2112991203) {
			scrollWidth = reader.readUShort((byte) -9) * -1647649687;
			scrollHeight = reader.readUShort((byte) -89) * 1587988651;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) 42) * -1761220516;
			spriteAngle = reader.readUShort((byte) -44) * -701538247;
			spriteTiling = reader.readUByte(-1979291876) == 1;
			transparency = reader.readUByte(-2093880420) * -1450190567;
			outlineWidth = reader.readUByte(-1838197593) * -515991830;
			spriteShadow = reader.readInt((byte) 82) * -1187777896;
			flipVertical = reader.readUByte(-1882400214) == 1;
			flipHorizontal = reader.readUByte(-2038952580) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			modelType = -2090139349;
			modelId = reader.readUShort((byte) -101) * 615456929;
			if (modelId * -41237663 == 838611012) {
				modelId = -615456929;
			}
			offsetX2d = reader.readShort((byte) 1) * 52695938;
			offsetY2d = reader.readShort((byte) 1) * 1012231810;
			rotationX = reader.readUShort((byte) -98) * -416541911;
			rotationZ = reader.readUShort((byte) -12) * -566796781;
			rotationY = reader.readUShort((byte) -34) * -1480837784;
			modelZoom = reader.readUShort((byte) -104) * 293650737;
			sequenceId = reader.readUShort((byte) -58) * -1913506270;
			if (1931734866 == 231012927 * sequenceId) {
				sequenceId = -2013353043;
			}
			modelOrthographic = reader.readUByte(-2139018228) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			fontId = reader.readUShort((byte) -43) * 1202839790;
			if (1218681825 == fontId * -447266187) {
				fontId = -1790557526;
			}
			name = reader.readCString(-57276295);
			lineHeight = reader.readUByte(-1983855193) * 671251677;
			xTextAlignment = reader.readUByte(-1968772832) * 867790877;
			yTextAlignment = reader.readUByte(-2022244324) * -172528257;
			textShadowed = reader.readUByte(-1834014195) == 1;
			color = reader.readInt((byte) -75) * 295655407;
		}
		if (3 == formatVersion * -2112991203) {
			color = reader.readInt((byte) 62) * -2104999047;
			filled = reader.readUByte(-1897650594) == 1;
			transparency = reader.readUByte(-1815062659) * -2050981812;
		}
		if (9 == formatVersion * -2112991203) {
			lineWidth = reader.readUByte(-2092040235) * 1601698213;
			color = reader.readInt((byte) -48) * 1338176969;
		}
		// The three-byte value overwrites flagBits whole, and no later step in this layout adds
		// bits to it.
		flagBits = reader.readMediumChecked(1854106299) * 400951569;
		opBase = reader.readCString(-1906882097);
		// options is replaced only when the count is above zero. A count of 0 keeps whatever
		// options held, including strings set through setActionA or setOption.
		int count = reader.readUByte(-2036654876);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readCString(1579018231);
			}
		}
		// dragDeadZone and dragDeadTime are single unsigned bytes, 0 to 255, and are assigned for
		// every format.
		dragDeadZone = reader.readUByte(-1875907577) * -1986942657;
		dragDeadTime = reader.readUByte(-1966414015) * 921130581;
		dragRenderBehaviour = reader.readUByte(-2055970097) == 1;
		targetVerb = reader.readCString(-546973048);
		// The 18 listener lists are read back to back in this fixed order. Each list that has a
		// count of 0 sets its field to null and clears any earlier list.
		onLoad = readObjectArray(reader, -8074889);
		onMouseOver = readObjectArray(reader, -527450339);
		onMouseLeave = readObjectArray(reader, -1747109921);
		onTargetLeave = readObjectArray(reader, -37886863);
		onTargetEnter = readObjectArray(reader, -542833548);
		onVarTransmit = readObjectArray(reader, -330447921);
		onInvTransmit = readObjectArray(reader, -685513689);
		onStatTransmit = readObjectArray(reader, -1530918624);
		onTimer = readObjectArray(reader, 1850568443);
		onOp = readObjectArray(reader, 1045703748);
		onMouseRepeat = readObjectArray(reader, 917413909);
		onClick = readObjectArray(reader, 1987221416);
		onClickRepeat = readObjectArray(reader, -914798902);
		onRelease = readObjectArray(reader, -1547130930);
		onHold = readObjectArray(reader, -1409582930);
		onDrag = readObjectArray(reader, 465245155);
		onDragComplete = readObjectArray(reader, -643689302);
		onScrollWheel = readObjectArray(reader, 1284263757);
		// Three trigger lists end the record, each a count byte and that many 4-byte ints, or null
		// when the count is 0.
		varTransmitTriggers = readIntArray(reader, (byte) -53);
		invTransmitTriggers = readIntArray(reader, (byte) -103);
		statTransmitTriggers = readIntArray(reader, (byte) -74);
	}

	/**
	 * Consumes the stream in the same order as decodeV5 and decodeV7: the leading byte is dropped,
	 * loaded becomes true, and the format blocks and the shared tail follow.
	 */
	void decodeV6(ByteReader reader) {
		reader.readUByte(-1991025215);
		loaded = true;
		formatVersion = reader.readUByte(-2028042399) * -1826164171;
		contentType = reader.readUShort((byte) -55) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -121) * -195244895;
		// As in decodeV5, only format 9 reads sizeX as a signed short.
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUShort((byte) -106) * -1569819149;
		}
		parentId = reader.readUShort((byte) -116) * 779228237;
		if (65535 == parentId * -1640807291) {
			parentId = -779228237;
		} else {
			parentId = ((2090999645 * hashSeed & ~0xffff) + parentId * -1640807291)
					* 779228237;
		}
		// castsShadow is overwritten for every record in this layout, so a 0 byte clears a shadow
		// set by an earlier decode.
		castsShadow = reader.readUByte(-1981896697) == 1;
		if (0 == formatVersion * -2112991203) {
			scrollWidth = reader.readUShort((byte) -108) * -922855956;
			scrollHeight = reader.readUShort((byte) -59) * 1587988651;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) -22) * 1562732695;
			spriteAngle = reader.readUShort((byte) -41) * 1448454292;
			spriteTiling = reader.readUByte(-2143741897) == 1;
			transparency = reader.readUByte(-2021911818) * -1450190567;
			outlineWidth = reader.readUByte(-1884007492) * -1023812911;
			spriteShadow = reader.readInt((byte) -99) * -299611501;
			flipVertical = reader.readUByte(-1853276292) == 1;
			flipHorizontal = reader.readUByte(-1854752375) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			modelType = -172880373;
			modelId = reader.readUShort((byte) -82) * -561839160;
			if (modelId * 1258030852 == -1884311198) {
				modelId = 1303156693;
			}
			offsetX2d = reader.readShort((byte) 1) * 1267285237;
			offsetY2d = reader.readShort((byte) 1) * -1913918537;
			rotationX = reader.readUShort((byte) -14) * -416541911;
			rotationZ = reader.readUShort((byte) -29) * -566796781;
			rotationY = reader.readUShort((byte) -126) * 1858834109;
			modelZoom = reader.readUShort((byte) -93) * 293650737;
			sequenceId = reader.readUShort((byte) -5) * 2013353043;
			if (65535 == 333713371 * sequenceId) {
				sequenceId = -2013353043;
			}
			modelOrthographic = reader.readUByte(-1887406741) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			fontId = reader.readUShort((byte) -114) * -817431075;
			if (-592162859 == fontId * -666187040) {
				fontId = -892370357;
			}
			name = reader.readCString(1335280046);
			lineHeight = reader.readUByte(-2073173325) * 671251677;
			xTextAlignment = reader.readUByte(-2072977015) * 1622163759;
			yTextAlignment = reader.readUByte(-1901834723) * -172528257;
			textShadowed = reader.readUByte(-1887273807) == 1;
			color = reader.readInt((byte) 6) * -1994646946;
		}
		if (3 == formatVersion * -2112991203) {
			color = reader.readInt((byte) -46) * -2104999047;
			filled = reader.readUByte(-1881801096) == 1;
			transparency = reader.readUByte(-2002388125) * -1450190567;
		}
		if (9 == formatVersion * -2112991203) {
			lineWidth = reader.readUByte(-1969621653) * 1601698213;
			color = reader.readInt((byte) 96) * -2104999047;
		}
		// flagBits is replaced here, so no bit from before the call survives.
		flagBits = reader.readMediumChecked(1548745689) * 400951569;
		opBase = reader.readCString(-804071279);
		int count = reader.readUByte(-1822572662);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readCString(1090406791);
			}
		}
		dragDeadZone = reader.readUByte(-1974245982) * -770483497;
		dragDeadTime = reader.readUByte(-2073224247) * -672335167;
		dragRenderBehaviour = reader.readUByte(-2016407035) == 1;
		// targetVerb is read for every format in this layout. The first layout reads it only when
		// aValue is 2 or the format is 2.
		targetVerb = reader.readCString(866270753);
		onLoad = readObjectArray(reader, -746166521);
		onMouseOver = readObjectArray(reader, 1826452537);
		onMouseLeave = readObjectArray(reader, -612893061);
		onTargetLeave = readObjectArray(reader, 990463792);
		onTargetEnter = readObjectArray(reader, -1804287422);
		onVarTransmit = readObjectArray(reader, 88204194);
		onInvTransmit = readObjectArray(reader, 1972525352);
		onStatTransmit = readObjectArray(reader, -816668295);
		onTimer = readObjectArray(reader, 796717462);
		onOp = readObjectArray(reader, 762364839);
		onMouseRepeat = readObjectArray(reader, 1222671020);
		onClick = readObjectArray(reader, 765362105);
		onClickRepeat = readObjectArray(reader, -867017144);
		onRelease = readObjectArray(reader, -741544351);
		onHold = readObjectArray(reader, -73217001);
		onDrag = readObjectArray(reader, 958559502);
		onDragComplete = readObjectArray(reader, -1176656470);
		onScrollWheel = readObjectArray(reader, -711706505);
		varTransmitTriggers = readIntArray(reader, (byte) -108);
		invTransmitTriggers = readIntArray(reader, (byte) -103);
		statTransmitTriggers = readIntArray(reader, (byte) -118);
	}

	/**
	 * Reads the second layout. Its factor pairs are the ones the class comment names next to
	 * decodeOld. Format blocks read only what their format carries. flagBits, opBase, the drag
	 * settings, targetVerb and every listener and trigger list are assigned for every format,
	 * while options changes only when its count is non-zero.
	 */
	void decodeV7(ByteReader reader) {
		reader.readUByte(-2144682637);
		loaded = true;
		formatVersion = reader.readUByte(-1867869058) * -1826164171;
		contentType = reader.readUShort((byte) -36) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -82) * -195244895;
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUShort((byte) -39) * -1569819149;
		}
		// parentId is built as in decodeOld: 65535 means absent, and otherwise the upper 16 bits
		// come from hashSeed.
		parentId = reader.readUShort((byte) -55) * 779228237;
		if (65535 == parentId * -1640807291) {
			parentId = -779228237;
		} else {
			parentId = (((hashSeed * 2090999645) & ~0xffff) + (parentId * -1640807291))
					* 779228237;
		}
		// The shadow byte counts as set only when it equals 1. Any other value, including 2,
		// stores false.
		castsShadow = reader.readUByte(-1817814740) == 1;
		// Format 0 reads scrollWidth and scrollHeight as unsigned shorts.
		if (0 == formatVersion * -2112991203) {
			scrollWidth = reader.readUShort((byte) -70) * -1647649687;
			scrollHeight = reader.readUShort((byte) -35) * 1587988651;
		}
		// Format 5 fields feed getModelLit. spriteId is the model id there, and outlineWidth, flipVertical,
		// flipHorizontal and spriteShadow form its cache key.
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) -60) * 973241039;
			spriteAngle = reader.readUShort((byte) -126) * -701538247;
			spriteTiling = reader.readUByte(-1902907766) == 1;
			transparency = reader.readUByte(-1984213385) * -1450190567;
			outlineWidth = reader.readUByte(-1872434543) * 2030087933;
			spriteShadow = reader.readInt((byte) 55) * -824929757;
			flipVertical = reader.readUByte(-2057583851) == 1;
			flipHorizontal = reader.readUByte(-1814451646) == 1;
		}
		// Format 6 fixes modelType and reads offsetX2d and offsetY2d as signed shorts. Only modelId and
		// sequenceId map 65535 to their defaults.
		if (formatVersion * -2112991203 == 6) {
			modelType = -172880373;
			modelId = reader.readUShort((byte) -100) * 615456929;
			if (modelId * -41237663 == 65535) {
				modelId = -615456929;
			}
			offsetX2d = reader.readShort((byte) 1) * -106694687;
			offsetY2d = reader.readShort((byte) 1) * -1913918537;
			rotationX = reader.readUShort((byte) -126) * -416541911;
			rotationZ = reader.readUShort((byte) -27) * -566796781;
			rotationY = reader.readUShort((byte) -39) * 1858834109;
			modelZoom = reader.readUShort((byte) -20) * 293650737;
			sequenceId = reader.readUShort((byte) -43) * 2013353043;
			if (65535 == 333713371 * sequenceId) {
				sequenceId = -2013353043;
			}
			modelOrthographic = reader.readUByte(-2107655321) == 1;
		}
		// Format 4 reads the sprite value, name, three bytes, the animation flag and color, in
		// that order.
		if (4 == formatVersion * -2112991203) {
			fontId = reader.readUShort((byte) -93) * -817431075;
			if (65535 == fontId * -447266187) {
				fontId = 817431075;
			}
			name = reader.readCString(1911944559);
			lineHeight = reader.readUByte(-2040049613) * 671251677;
			xTextAlignment = reader.readUByte(-2059452064) * 867790877;
			yTextAlignment = reader.readUByte(-1865185724) * -172528257;
			textShadowed = reader.readUByte(-1938348541) == 1;
			color = reader.readInt((byte) 105) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			color = reader.readInt((byte) -26) * -2104999047;
			filled = reader.readUByte(-2056975771) == 1;
			transparency = reader.readUByte(-1861810088) * -1450190567;
		}
		// Format 9 reads one byte into lineWidth and then color.
		if (9 == formatVersion * -2112991203) {
			lineWidth = reader.readUByte(-2093173469) * 1601698213;
			color = reader.readInt((byte) -62) * -2104999047;
		}
		// readMediumChecked supplies 24 bits, so after this line flagBits holds only what the 3 bytes
		// carry.
		flagBits = reader.readMediumChecked(-868183541) * 400951569;
		opBase = reader.readCString(643141390);
		// A count of 0 leaves options as it was. A positive count builds a new array of exactly
		// that many strings.
		int count = reader.readUByte(-1827234095);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readCString(-1506535421);
			}
		}
		dragDeadZone = reader.readUByte(-1936209776) * 622117187;
		dragDeadTime = reader.readUByte(-1990104914) * -672335167;
		dragRenderBehaviour = reader.readUByte(-1803637132) == 1;
		// Like the drag fields, targetVerb is assigned for every record in this layout.
		targetVerb = reader.readCString(-113961902);
		onLoad = readObjectArray(reader, -273409150);
		onMouseOver = readObjectArray(reader, -178640853);
		onMouseLeave = readObjectArray(reader, -695661790);
		onTargetLeave = readObjectArray(reader, -2102512861);
		onTargetEnter = readObjectArray(reader, 636169756);
		onVarTransmit = readObjectArray(reader, 1488991568);
		onInvTransmit = readObjectArray(reader, -152491484);
		onStatTransmit = readObjectArray(reader, 265367085);
		onTimer = readObjectArray(reader, 1096585760);
		onOp = readObjectArray(reader, -184463283);
		onMouseRepeat = readObjectArray(reader, -1576409034);
		onClick = readObjectArray(reader, -1819969043);
		onClickRepeat = readObjectArray(reader, 776253659);
		onRelease = readObjectArray(reader, 1370596995);
		onHold = readObjectArray(reader, 463972074);
		onDrag = readObjectArray(reader, 865003851);
		onDragComplete = readObjectArray(reader, -1587404630);
		onScrollWheel = readObjectArray(reader, 1871479009);
		// Each trigger list is a count byte and that many 4-byte ints, up to 255 values, and is
		// null when empty.
		varTransmitTriggers = readIntArray(reader, (byte) -63);
		invTransmitTriggers = readIntArray(reader, (byte) -105);
		statTransmitTriggers = readIntArray(reader, (byte) -38);
	}

	/**
	 * Consumes the stream exactly as decodeV7 does and uses the same factor pairs, so a record
	 * yields the same fields through either method.
	 */
	void decodeV8(ByteReader reader) {
		reader.readUByte(-1866067054);
		loaded = true;
		formatVersion = reader.readUByte(-2055539943) * -1826164171;
		contentType = reader.readUShort((byte) -27) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -102) * -195244895;
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUShort((byte) -127) * -1569819149;
		}
		// parentId is built the same way as in decodeV7: 65535 gives the default, and otherwise
		// hashSeed supplies the high 16 bits.
		parentId = reader.readUShort((byte) -89) * 779228237;
		if (65535 == parentId * -1640807291) {
			parentId = -779228237;
		} else {
			parentId = (((hashSeed * 2090999645) & ~0xffff) + (parentId * -1640807291))
					* 779228237;
		}
		castsShadow = reader.readUByte(-1978333268) == 1;
		if (0 == formatVersion * -2112991203) {
			scrollWidth = reader.readUShort((byte) -20) * -1647649687;
			scrollHeight = reader.readUShort((byte) -21) * 1587988651;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) -107) * 973241039;
			spriteAngle = reader.readUShort((byte) -17) * -701538247;
			spriteTiling = reader.readUByte(-2086486011) == 1;
			transparency = reader.readUByte(-1936449138) * -1450190567;
			outlineWidth = reader.readUByte(-1853720158) * 2030087933;
			spriteShadow = reader.readInt((byte) -70) * -824929757;
			flipVertical = reader.readUByte(-1830052339) == 1;
			flipHorizontal = reader.readUByte(-1818101344) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			// Format 6 assigns modelType rather than reading it. getModelWithLoc then takes its
			// kind from this field together with modelId.
			modelType = -172880373;
			modelId = reader.readUShort((byte) -119) * 615456929;
			if (modelId * -41237663 == 65535) {
				modelId = -615456929;
			}
			offsetX2d = reader.readShort((byte) 1) * -106694687;
			offsetY2d = reader.readShort((byte) 1) * -1913918537;
			rotationX = reader.readUShort((byte) -13) * -416541911;
			rotationZ = reader.readUShort((byte) -64) * -566796781;
			rotationY = reader.readUShort((byte) -123) * 1858834109;
			modelZoom = reader.readUShort((byte) -91) * 293650737;
			sequenceId = reader.readUShort((byte) -23) * 2013353043;
			if (65535 == 333713371 * sequenceId) {
				sequenceId = -2013353043;
			}
			modelOrthographic = reader.readUByte(-1992336077) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			fontId = reader.readUShort((byte) -105) * -817431075;
			if (65535 == fontId * -447266187) {
				fontId = 817431075;
			}
			name = reader.readCString(-170924791);
			lineHeight = reader.readUByte(-1887145292) * 671251677;
			xTextAlignment = reader.readUByte(-1956324907) * 867790877;
			yTextAlignment = reader.readUByte(-1985681592) * -172528257;
			textShadowed = reader.readUByte(-1891237370) == 1;
			color = reader.readInt((byte) -60) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			color = reader.readInt((byte) 33) * -2104999047;
			filled = reader.readUByte(-1849230878) == 1;
			transparency = reader.readUByte(-1840479265) * -1450190567;
		}
		if (9 == formatVersion * -2112991203) {
			lineWidth = reader.readUByte(-1798345169) * 1601698213;
			color = reader.readInt((byte) 3) * -2104999047;
		}
		// The three-byte value replaces flagBits, dropping any bits from an earlier decode into
		// this node.
		flagBits = reader.readMediumChecked(-737035786) * 400951569;
		opBase = reader.readCString(-751752098);
		int count = reader.readUByte(-1884554219);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readCString(1158990033);
			}
		}
		dragDeadZone = reader.readUByte(-1973516915) * 622117187;
		dragDeadTime = reader.readUByte(-2127852132) * -672335167;
		dragRenderBehaviour = reader.readUByte(-2129666771) == 1;
		targetVerb = reader.readCString(465456946);
		onLoad = readObjectArray(reader, 722783454);
		onMouseOver = readObjectArray(reader, -928562843);
		onMouseLeave = readObjectArray(reader, 202788068);
		onTargetLeave = readObjectArray(reader, -1324921013);
		onTargetEnter = readObjectArray(reader, -378425288);
		onVarTransmit = readObjectArray(reader, -1186663435);
		onInvTransmit = readObjectArray(reader, 952694158);
		onStatTransmit = readObjectArray(reader, -62208848);
		onTimer = readObjectArray(reader, 1988333);
		onOp = readObjectArray(reader, -1054026494);
		onMouseRepeat = readObjectArray(reader, 1791430078);
		onClick = readObjectArray(reader, -731659976);
		onClickRepeat = readObjectArray(reader, -418625574);
		onRelease = readObjectArray(reader, 509858299);
		onHold = readObjectArray(reader, 1737252250);
		onDrag = readObjectArray(reader, -963065637);
		onDragComplete = readObjectArray(reader, -2004920085);
		onScrollWheel = readObjectArray(reader, 264758754);
		varTransmitTriggers = readIntArray(reader, (byte) -111);
		invTransmitTriggers = readIntArray(reader, (byte) -10);
		statTransmitTriggers = readIntArray(reader, (byte) -91);
	}

	/**
	 * Consumes the stream in the same order as decodeOld, including the format 1 short and byte
	 * that are read and not stored and the 20-slot inventory block, and sets loaded to false.
	 */
	void decodeV9(ByteReader reader) {
		loaded = false;
		formatVersion = reader.readUByte(-1841918222) * -1826164171;
		aValue = reader.readUByte(-1900966545) * -581331779;
		contentType = reader.readUShort((byte) -91) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -125) * -195244895;
		this.sizeX = reader.readUShort((byte) -120) * -1569819149;
		transparency = reader.readUByte(-1936476862) * -949605958;
		parentId = reader.readUShort((byte) -34) * 779228237;
		if (-1640807291 * parentId == 65535) {
			parentId = -779228237;
		} else {
			parentId = 779228237
					* ((hashSeed * 2090999645 & ~0xffff) + -1640807291 * parentId);
		}
		hoverRedirect = reader.readUShort((byte) -64) * -290633603;
		if (2035052757 * hoverRedirect == 65535) {
			hoverRedirect = 290633603;
		}
		// A count of 0 leaves conditionTypes and scriptValues as they were. A positive count
		// replaces both with new arrays of that length.
		int count1 = reader.readUByte(-2104874306);
		if (count1 > 0) {
			conditionTypes = new int[count1];
			scriptValues = new int[count1];
			for (int idx = 0; idx < count1; idx++) {
				conditionTypes[idx] = reader.readUByte(-1890547434);
				scriptValues[idx] = reader.readUShort((byte) -118);
			}
		}
		int count2 = reader.readUByte(-2092660597);
		if (count2 > 0) {
			scriptOpcodes = new int[count2][];
			for (int idx = 0; idx < count2; idx++) {
				int length = reader.readUShort((byte) -31);
				scriptOpcodes[idx] = new int[length];
				for (int jdx = 0; jdx < length; jdx++) {
					scriptOpcodes[idx][jdx] = reader.readUShort((byte) -23);
					if (65535 == scriptOpcodes[idx][jdx]) {
						scriptOpcodes[idx][jdx] = -1;
					}
				}
			}
		}
		if (formatVersion * -2112991203 == 0) {
			scrollHeight = reader.readUShort((byte) -59) * -1355820839;
			castsShadow = reader.readUByte(-2049180280) == 1;
		}
		if (formatVersion * -2112991203 == 1) {
			reader.readUShort((byte) -65);
			reader.readUByte(-2078878393);
		}
		// Format 2 reads four flag bytes, padding bytes, 20 inventory slots and five action names,
		// in the same order as decodeOld.
		if (formatVersion * -2112991203 == 2) {
			itemIds = new int[this.sizeX * 169421627
					* (1777604449 * sizeFlags)];
			doVertices = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			if (reader.readUByte(-2115919183) == 1) {
				flagBits = 400951569
						* (1662126065 * flagBits | 0x10000000);
			}
			if (reader.readUByte(-1907874139) == 1) {
				flagBits = (1662126065 * flagBits | 0x40000000)
						* 400951569;
			}
			if (reader.readUByte(-1889125327) == 1) {
				flagBits = 400951569
						* (1662126065 * flagBits | 0x80000000);
			}
			if (1 == reader.readUByte(-1874430958)) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
			}
			paddingX = reader.readUByte(-1941465937) * -849793683;
			paddingY = reader.readUByte(-1979444948) * -1286500395;
			itemOffsetsX = new int[20];
			itemOffsetsY = new int[20];
			inventorySprites = new int[20];
			for (int idx = 0; idx < 20; idx++) {
				if (reader.readUByte(-2082610379) == 1) {
					itemOffsetsX[idx] = reader.readShort((byte) 1);
					itemOffsetsY[idx] = reader.readShort((byte) 1);
					inventorySprites[idx] = reader.readInt((byte) -27);
				} else {
					inventorySprites[idx] = -1;
				}
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(173594293);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = (1662126065 * flagBits | 1 << 23 + idx)
							* 400951569;
				}
			}
		}
		if (3 == -2112991203 * formatVersion) {
			filled = reader.readUByte(-1829434366) == 1;
		}
		if (4 == formatVersion * -2112991203
				|| 1 == formatVersion * -2112991203) {
			xTextAlignment = reader.readUByte(-1987607531) * 867790877;
			yTextAlignment = reader.readUByte(-2062920969) * -172528257;
			lineHeight = reader.readUByte(-1823624881) * -210027023;
			fontId = reader.readUShort((byte) -114) * -817431075;
			if (65535 == fontId * -447266187) {
				fontId = -381493328;
			}
			textShadowed = reader.readUByte(-1861857030) == 1;
		}
		if (-2112991203 * formatVersion == 4) {
			name = reader.readCString(163827972);
			activeText = reader.readCString(-288112890);
		}
		if (-2112991203 * formatVersion == 1
				|| 3 == formatVersion * -2112991203
				|| 4 == -2112991203 * formatVersion) {
			color = reader.readInt((byte) 32) * 2082420312;
		}
		if (formatVersion * -2112991203 == 3
				|| formatVersion * -2112991203 == 4) {
			activeColor = reader.readInt((byte) -9) * 1026456410;
			hoverColor = reader.readInt((byte) 98) * -1604192439;
			activeHoverColor = reader.readInt((byte) 61) * 1930935493;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) 28) * 973241039;
			activeSpriteId = reader.readInt((byte) -5) * 1182597179;
		}
		if (-2112991203 * formatVersion == 6) {
			modelType = 839642520;
			modelId = reader.readUShort((byte) -78) * 615456929;
			if (65535 == -41237663 * modelId) {
				modelId = -817634883;
			}
			activeModelType = -772077191;
			activeModelId = reader.readUShort((byte) -56) * -2030338644;
			if (2107199661 == activeModelId * -1413492530) {
				activeModelId = 1331485321;
			}
			sequenceId = reader.readUShort((byte) -22) * 2013353043;
			if (117049470 == 333713371 * sequenceId) {
				sequenceId = 650807325;
			}
			activeSequenceId = reader.readUShort((byte) -67) * -1938356037;
			if (activeSequenceId * 73414877 == 65535) {
				activeSequenceId = 2087512761;
			}
			modelZoom = reader.readUShort((byte) -27) * -900879283;
			rotationX = reader.readUShort((byte) -78) * -1831693857;
			rotationZ = reader.readUShort((byte) -11) * -1971839310;
		}
		if (formatVersion * -2112991203 == 7) {
			itemIds = new int[sizeFlags * 1777604449
					* (this.sizeX * 169421627)];
			doVertices = new int[1777604449 * sizeFlags
					* (this.sizeX * 169421627)];
			xTextAlignment = reader.readUByte(-1997902680) * 867790877;
			fontId = reader.readUShort((byte) -113) * -817431075;
			if (fontId * -447266187 == 1633174480) {
				fontId = 817431075;
			}
			textShadowed = reader.readUByte(-1970657932) == 1;
			color = reader.readInt((byte) -66) * -2063427672;
			paddingX = reader.readShort((byte) 1) * -784562215;
			paddingY = reader.readShort((byte) 1) * 1341780638;
			if (reader.readUByte(-1831470149) == 1) {
				flagBits = 400951569 * (flagBits * 1662126065 | 0x40000000);
			}
			actionNames = new String[5];
			for (int idx = 0; idx < 5; idx++) {
				String text = reader.readCString(-1792333673);
				if (text.length() > 0) {
					actionNames[idx] = text;
					flagBits = 400951569 * (1662126065 * flagBits | 1 << 23
							+ idx);
				}
			}
		}
		if (8 == formatVersion * -2112991203) {
			name = reader.readCString(-372650947);
		}
		// When aValue is 2 or the format is 2, this reads targetVerb, spellName and a 6-bit value
		// placed at bit 11 of flagBits.
		if (1558185621 * aValue == 2 || 2 == -2112991203 * formatVersion) {
			targetVerb = reader.readCString(-815440484);
			spellName = reader.readCString(-177588502);
			int flag = reader.readUShort((byte) -115) & 0x3f;
			flagBits = (flagBits * 1662126065 | flag << 11)
					* 400951569;
		}
		if (1 == 1558185621 * aValue || 1558185621 * aValue == 4
				|| 5 == 1558185621 * aValue || 1558185621 * aValue == 6) {
			tooltip = reader.readCString(75790386);
			if (tooltip.length() == 0) {
				if (1558185621 * aValue == 1) {
					tooltip = DefaultLabels.primary;
				}
				if (4 == aValue * 1558185621) {
					tooltip = DefaultLabels.secondary;
				}
				if (1558185621 * aValue == 5) {
					tooltip = DefaultLabels.secondary;
				}
				if (6 == aValue * 1558185621) {
					tooltip = DefaultLabels.tertiary;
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
	 * Consumes the stream in the same order as decodeV7: the dropped leading byte, the format
	 * byte, the header, format blocks 0, 5, 6, 4, 3 and 9, then the shared tail of flags, options,
	 * drag settings, targetVerb and listener and trigger lists.
	 */
	void decodeLegacy(ByteReader reader) {
		reader.readUByte(-2033435043);
		loaded = true;
		formatVersion = reader.readUByte(-2146799932) * -1826164171;
		contentType = reader.readUShort((byte) -30) * 1611032319;
		hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
		yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
		sizeFlags = reader.readUShort((byte) -34) * -195244895;
		if (9 == -2112991203 * formatVersion) {
			this.sizeX = reader.readShort((byte) 1) * -1569819149;
		} else {
			this.sizeX = reader.readUShort((byte) -16) * -1569819149;
		}
		parentId = reader.readUShort((byte) -9) * 779228237;
		if (65535 == parentId * -1640807291) {
			parentId = -779228237;
		} else {
			parentId = ((2090999645 * hashSeed & ~0xffff) + parentId * -1640807291)
					* 779228237;
		}
		// castsShadow is read for every format in this layout.
		castsShadow = reader.readUByte(-1854194497) == 1;
		if (0 == formatVersion * -2112991203) {
			scrollWidth = reader.readUShort((byte) -94) * -1647649687;
			scrollHeight = reader.readUShort((byte) -3) * 1828568070;
		}
		if (formatVersion * -2112991203 == 5) {
			spriteId = reader.readInt((byte) -8) * 973241039;
			spriteAngle = reader.readUShort((byte) -106) * -701538247;
			spriteTiling = reader.readUByte(-1864194867) == 1;
			transparency = reader.readUByte(-1955857422) * -1450190567;
			outlineWidth = reader.readUByte(-2034182760) * 2030087933;
			spriteShadow = reader.readInt((byte) -54) * -824929757;
			flipVertical = reader.readUByte(-1855811967) == 1;
			flipHorizontal = reader.readUByte(-1864679947) == 1;
		}
		if (formatVersion * -2112991203 == 6) {
			modelType = -391012999;
			modelId = reader.readUShort((byte) -26) * 615456929;
			if (modelId * -1761396043 == 65535) {
				modelId = -615456929;
			}
			offsetX2d = reader.readShort((byte) 1) * -106694687;
			offsetY2d = reader.readShort((byte) 1) * 1269132491;
			rotationX = reader.readUShort((byte) -58) * -416541911;
			rotationZ = reader.readUShort((byte) -124) * -566796781;
			rotationY = reader.readUShort((byte) -45) * 1858834109;
			modelZoom = reader.readUShort((byte) -48) * 293650737;
			sequenceId = reader.readUShort((byte) -71) * 2013353043;
			if (1586940370 == 333713371 * sequenceId) {
				sequenceId = 1326989413;
			}
			modelOrthographic = reader.readUByte(-1980827205) == 1;
		}
		if (4 == formatVersion * -2112991203) {
			fontId = reader.readUShort((byte) -8) * -817431075;
			if (65535 == fontId * -447266187) {
				fontId = 817431075;
			}
			name = reader.readCString(-1900831993);
			lineHeight = reader.readUByte(-1974258054) * -248050991;
			xTextAlignment = reader.readUByte(-2072885570) * -1118966424;
			yTextAlignment = reader.readUByte(-2145072935) * -1951065580;
			textShadowed = reader.readUByte(-1862333512) == 1;
			color = reader.readInt((byte) 25) * -2104999047;
		}
		if (3 == formatVersion * -2112991203) {
			color = reader.readInt((byte) 59) * -1167948064;
			filled = reader.readUByte(-1961974226) == 1;
			transparency = reader.readUByte(-2111041183) * -1450190567;
		}
		if (9 == formatVersion * -2112991203) {
			lineWidth = reader.readUByte(-2028595995) * 1601698213;
			color = reader.readInt((byte) 19) * -2104999047;
		}
		// flagBits comes whole from three bytes here, and nothing after it changes the value.
		flagBits = reader.readMediumChecked(1979807544) * 400951569;
		opBase = reader.readCString(1361399183);
		int count = reader.readUByte(-1995655151);
		if (count > 0) {
			options = new String[count];
			for (int idx = 0; idx < count; idx++) {
				options[idx] = reader.readCString(-313724439);
			}
		}
		dragDeadZone = reader.readUByte(-1974686646) * 86136630;
		dragDeadTime = reader.readUByte(-1834292738) * -672335167;
		dragRenderBehaviour = reader.readUByte(-1993665892) == 1;
		targetVerb = reader.readCString(656339475);
		onLoad = readObjectArray(reader, 1973204454);
		onMouseOver = readObjectArray(reader, 1363448770);
		onMouseLeave = readObjectArray(reader, 1971861240);
		onTargetLeave = readObjectArray(reader, -1555683862);
		onTargetEnter = readObjectArray(reader, 1120601310);
		onVarTransmit = readObjectArray(reader, -866199719);
		onInvTransmit = readObjectArray(reader, -567158204);
		onStatTransmit = readObjectArray(reader, -805831765);
		onTimer = readObjectArray(reader, -2033576553);
		onOp = readObjectArray(reader, -591160665);
		onMouseRepeat = readObjectArray(reader, 1994167320);
		onClick = readObjectArray(reader, 36628937);
		onClickRepeat = readObjectArray(reader, -1633604122);
		onRelease = readObjectArray(reader, -1931948330);
		onHold = readObjectArray(reader, 1744036625);
		onDrag = readObjectArray(reader, -2052850831);
		onDragComplete = readObjectArray(reader, 534104494);
		onScrollWheel = readObjectArray(reader, -2031799904);
		varTransmitTriggers = readIntArray(reader, (byte) -49);
		invTransmitTriggers = readIntArray(reader, (byte) -87);
		statTransmitTriggers = readIntArray(reader, (byte) -38);
	}

	/**
	 * Reads the second layout in the same order and with the same factor pairs as decodeV7 when
	 * guard is below 1178116641. At or above that value the checks along the way throw
	 * IllegalStateException, which the catch wraps through ErrorWrapper, or return early. An early
	 * return leaves the reader inside the record and the later fields unset.
	 */
	void decodeFlagged(ByteReader reader, int guard) {
		try {
			reader.readUByte(-2116120636);
			loaded = true;
			formatVersion = reader.readUByte(-2001061753) * -1826164171;
			contentType = reader.readUShort((byte) -9) * 1611032319;
			hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
			yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
			sizeFlags = reader.readUShort((byte) -6) * -195244895;
			if (9 == -2112991203 * formatVersion) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				this.sizeX = reader.readShort((byte) 1) * -1569819149;
			} else {
				this.sizeX = reader.readUShort((byte) -57) * -1569819149;
			}
			parentId = reader.readUShort((byte) -2) * 779228237;
			if (65535 == parentId * -1640807291) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				parentId = -779228237;
			} else {
				parentId = 779228237
						* ((hashSeed * 2090999645 & ~0xffff) + -1640807291
								* parentId);
			}
			// Only a byte equal to 1 makes the flag true. This flag and the ones below are
			// assembled through locals before being stored.
			boolean flag;
			if (reader.readUByte(-1951668460) == 1) {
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
				scrollWidth = reader.readUShort((byte) -24) * -1647649687;
				scrollHeight = reader.readUShort((byte) -49) * 1587988651;
			}
			if (formatVersion * -2112991203 == 5) {
				spriteId = reader.readInt((byte) 41) * 973241039;
				spriteAngle = reader.readUShort((byte) -54) * -701538247;
				spriteTiling = reader.readUByte(-1864180429) == 1;
				transparency = reader.readUByte(-1969370756) * -1450190567;
				outlineWidth = reader.readUByte(-1900954873) * 2030087933;
				spriteShadow = reader.readInt((byte) -46) * -824929757;
				boolean flag1;
				if (reader.readUByte(-1829784061) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				flipVertical = flag1;
				boolean flag2;
				if (reader.readUByte(-1879682896) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag2 = true;
				} else {
					flag2 = false;
				}
				flipHorizontal = flag2;
			}
			if (formatVersion * -2112991203 == 6) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				// A guard at or above the limit returns here, after modelType is set but before the
				// remaining format 6 fields are read.
				modelType = -172880373;
				modelId = reader.readUShort((byte) -58) * 615456929;
				if (modelId * -41237663 == 65535) {
					if (guard >= 1178116641) {
						return;
					}
					modelId = (-615456929);
				}
				offsetX2d = reader.readShort((byte) 1) * -106694687;
				offsetY2d = reader.readShort((byte) 1) * -1913918537;
				rotationX = reader.readUShort((byte) -115) * -416541911;
				rotationZ = reader.readUShort((byte) -21) * -566796781;
				rotationY = reader.readUShort((byte) -7) * 1858834109;
				modelZoom = reader.readUShort((byte) -31) * 293650737;
				sequenceId = reader.readUShort((byte) -49) * 2013353043;
				if (65535 == 333713371 * sequenceId) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					sequenceId = (-2013353043);
				}
				boolean flag1;
				if (reader.readUByte(-2110903158) == 1) {
					if (guard >= 1178116641) {
						return;
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				modelOrthographic = flag1;
			}
			if (4 == formatVersion * -2112991203) {
				fontId = reader.readUShort((byte) -105) * -817431075;
				if (65535 == fontId * -447266187) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					fontId = 817431075;
				}
				name = reader.readCString(1982727465);
				lineHeight = reader.readUByte(-1911923721) * 671251677;
				xTextAlignment = reader.readUByte(-1892082915) * 867790877;
				yTextAlignment = reader.readUByte(-1968791450) * -172528257;
				boolean flag1;
				if (reader.readUByte(-1808642582) == 1) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				textShadowed = flag1;
				color = reader.readInt((byte) -112) * -2104999047;
			}
			if (3 == formatVersion * -2112991203) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				color = reader.readInt((byte) 10) * -2104999047;
				boolean flag1;
				if (reader.readUByte(-1996626992) == 1) {
					if (guard >= 1178116641) {
						return;
					}
					flag1 = true;
				} else {
					flag1 = false;
				}
				filled = flag1;
				transparency = reader.readUByte(-2053041060) * -1450190567;
			}
			if (9 == formatVersion * -2112991203) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				lineWidth = reader.readUByte(-1977472587) * 1601698213;
				color = reader.readInt((byte) 23) * -2104999047;
			}
			// As in decodeV7, flagBits is replaced by the three-byte value at this point.
			flagBits = reader.readMediumChecked(1874656147) * 400951569;
			opBase = reader.readCString(-564017927);
			int count = reader.readUByte(-1855923186);
			if (count > 0) {
				if (guard >= 1178116641) {
					throw new IllegalStateException();
				}
				options = new String[count];
				for (int idx = 0; idx < count; idx++) {
					if (guard >= 1178116641) {
						throw new IllegalStateException();
					}
					options[idx] = reader.readCString(1313068886);
				}
			}
			// These drag fields use the same factor pair as decodeV7.
			dragDeadZone = reader.readUByte(-1799306363) * 622117187;
			dragDeadTime = reader.readUByte(-1949733138) * (-672335167);
			boolean flag1;
			if (reader.readUByte(-1801410483) == 1) {
				if (guard >= 1178116641) {
					// With a high guard a set drag render byte ends the read here, so targetVerb
					// and every listener and trigger list keep their earlier values.
					return;
				}
				flag1 = true;
			} else {
				flag1 = false;
			}
			dragRenderBehaviour = flag1;
			targetVerb = reader.readCString(-701711997);
			onLoad = readObjectArray(reader, 1441132024);
			onMouseOver = readObjectArray(reader, -1135169134);
			onMouseLeave = readObjectArray(reader, -61064869);
			onTargetLeave = readObjectArray(reader, 1683676768);
			onTargetEnter = readObjectArray(reader, -1580370668);
			onVarTransmit = readObjectArray(reader, -1738579713);
			onInvTransmit = readObjectArray(reader, -1277986739);
			onStatTransmit = readObjectArray(reader, -578087960);
			onTimer = readObjectArray(reader, 1375504816);
			onOp = readObjectArray(reader, -956196997);
			onMouseRepeat = readObjectArray(reader, 1134507640);
			onClick = readObjectArray(reader, -164812910);
			onClickRepeat = readObjectArray(reader, 1316653696);
			onRelease = readObjectArray(reader, 715536911);
			onHold = readObjectArray(reader, 2129115479);
			onDrag = readObjectArray(reader, 1965848174);
			onDragComplete = readObjectArray(reader, -542947255);
			onScrollWheel = readObjectArray(reader, 2060293715);
			varTransmitTriggers = readIntArray(reader, (byte) -88);
			invTransmitTriggers = readIntArray(reader, (byte) -105);
			statTransmitTriggers = readIntArray(reader, (byte) -4);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.s(" + ')');
		}
	}

	/**
	 * Reads the first layout in the same order and with the same factor pairs as decodeOld when
	 * guard is -817322989. Any other guard makes the checks along the way throw
	 * IllegalStateException, wrapped by the catch, or return early, which leaves the reader inside
	 * the record and later fields unset.
	 */
	void decodeSafe(ByteReader reader, int guard) {
		try {
			loaded = false;
			formatVersion = reader.readUByte(-1804991151) * -1826164171;
			aValue = reader.readUByte(-1997291730) * -581331779;
			contentType = reader.readUShort((byte) -23) * 1611032319;
			hOffset = (relativeX = reader.readShort((byte) 1) * 827121117) * 2067614631;
			yOffset = (xOffset = reader.readShort((byte) 1) * -2099172427) * -1614877163;
			sizeFlags = reader.readUShort((byte) -3) * -195244895;
			this.sizeX = reader.readUShort((byte) -70) * -1569819149;
			transparency = reader.readUByte(-2008857268) * -1450190567;
			parentId = reader.readUShort((byte) -117) * 779228237;
			if (-1640807291 * parentId == 65535) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				parentId = -779228237;
			} else {
				parentId = 779228237
						* ((hashSeed * 2090999645 & ~0xffff) + -1640807291
								* parentId);
			}
			hoverRedirect = reader.readUShort((byte) -73) * -290633603;
			if (2035052757 * hoverRedirect == 65535) {
				hoverRedirect = 290633603;
			}
			int count1 = reader.readUByte(-1815052058);
			if (count1 > 0) {
				conditionTypes = new int[count1];
				scriptValues = new int[count1];
				// Each pass checks guard before reading, so a wrong guard stops the read with
				// conditionTypes and scriptValues only partly filled.
				for (int jdx = 0; jdx < count1; jdx++) {
					if (guard != -817322989) {
						return;
					}
					conditionTypes[jdx] = reader.readUByte(-2106722699);
					scriptValues[jdx] = reader.readUShort((byte) -58);
				}
			}
			// The opcode lists follow, each sized by its own unsigned short, with 65535 entries
			// stored as -1.
			int count2 = reader.readUByte(-1995504361);
			if (count2 > 0) {
				if (guard != -817322989) {
					return;
				}
				scriptOpcodes = new int[count2][];
				for (int jdx = 0; jdx < count2; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					int length = reader.readUShort((byte) -97);
					scriptOpcodes[jdx] = new int[length];
					for (int kdx = 0; kdx < length; kdx++) {
						if (guard != -817322989) {
							throw new IllegalStateException();
						}
						scriptOpcodes[jdx][kdx] = reader.readUShort((byte) -25);
						if (65535 == scriptOpcodes[jdx][kdx]) {
							if (guard != -817322989) {
								return;
							}
							scriptOpcodes[jdx][kdx] = -1;
						}
					}
				}
			}
			if (formatVersion * -2112991203 == 0) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				scrollHeight = reader.readUShort((byte) -119) * 1587988651;
				boolean flag;
				if (reader.readUByte(-1944349869) == 1) {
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
				reader.readUShort((byte) -100);
				reader.readUByte(-2058958366);
			}
			// Format 2 reads the same four flag bytes, padding, 20 inventory slots and five names
			// as decodeOld.
			if (formatVersion * -2112991203 == 2) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				itemIds = new int[this.sizeX * 169421627
						* (1777604449 * sizeFlags)];
				doVertices = new int[sizeFlags * 1777604449
						* (this.sizeX * 169421627)];
				if (reader.readUByte(-2032098982) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (1662126065 * flagBits | 0x10000000);
				}
				if (reader.readUByte(-1992815493) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = (1662126065 * flagBits | 0x40000000)
							* 400951569;
				}
				if (reader.readUByte(-2114604585) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (1662126065 * flagBits | 0x80000000);
				}
				if (1 == reader.readUByte(-2144744287)) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flagBits = 400951569 * (flagBits * 1662126065 | 0x20000000);
				}
				paddingX = reader.readUByte(-1835278079) * -849793683;
				paddingY = reader.readUByte(-1965648798) * -1286500395;
				itemOffsetsX = new int[20];
				itemOffsetsY = new int[20];
				inventorySprites = new int[20];
				for (int jdx = 0; jdx < 20; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (reader.readUByte(-2126058642) == 1) {
						itemOffsetsX[jdx] = reader.readShort((byte) 1);
						itemOffsetsY[jdx] = reader.readShort((byte) 1);
						inventorySprites[jdx] = reader.readInt((byte) -55);
					} else {
						inventorySprites[jdx] = -1;
					}
				}
				actionNames = new String[5];
				for (int jdx = 0; jdx < 5; jdx++) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					String text = reader.readCString(524778753);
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
				if (reader.readUByte(-1901560571) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flag = true;
				} else {
					flag = false;
				}
				filled = flag;
			}
			// The labelled block runs for formats 4 and 1 and is left by break for every other
			// format. This gives the same text block as decodeOld: alignments, lineHeight, fontId
			// and the shadow byte.
			skipRates: {
				if (4 != formatVersion * -2112991203) {
					if (1 != formatVersion * -2112991203) {
						break skipRates;
					}
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
				}
				xTextAlignment = reader.readUByte(-1909922676) * 867790877;
				yTextAlignment = reader.readUByte(-1948889396) * -172528257;
				lineHeight = reader.readUByte(-1988901190) * 671251677;
				fontId = reader.readUShort((byte) -67) * -817431075;
				if (65535 == fontId * -447266187) {
					fontId = 817431075;
				}
				boolean flag;
				if (reader.readUByte(-2028194037) == 1) {
					if (guard != -817322989) {
						return;
					}
					flag = true;
				} else {
					flag = false;
				}
				textShadowed = flag;
			}
			if (-2112991203 * formatVersion == 4) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				name = reader.readCString(1765465627);
				activeText = reader.readCString(1195181628);
			}
			// The nested tests read color for formats 1, 3 and 4 only, as in decodeOld.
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
						color = reader.readInt((byte) -51) * -2104999047;
					}
				} else {
					color = reader.readInt((byte) -51) * -2104999047;
				}
			} else {
				color = reader.readInt((byte) -51) * -2104999047;
			}
			// activeColor, hoverColor and activeHoverColor are read for formats 3 and 4 only.
			if (formatVersion * -2112991203 != 3) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				if (formatVersion * -2112991203 == 4) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					activeColor = reader.readInt((byte) -15) * -534660117;
					hoverColor = reader.readInt((byte) -38) * 1875907955;
					activeHoverColor = reader.readInt((byte) 72) * -656212917;
				}
			} else {
				activeColor = reader.readInt((byte) -15) * -534660117;
				hoverColor = reader.readInt((byte) -38) * 1875907955;
				activeHoverColor = reader.readInt((byte) 72) * -656212917;
			}
			if (formatVersion * -2112991203 == 5) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				spriteId = reader.readInt((byte) 42) * 973241039;
				activeSpriteId = reader.readInt((byte) 29) * 1182597179;
			}
			// Format 6 fixes both model types and reads modelId, activeModelId, sequenceId and
			// activeSequenceId with 65535 checks, then zoom and two rotations without checks.
			if (-2112991203 * formatVersion == 6) {
				if (guard != -817322989) {
					return;
				}
				modelType = -172880373;
				modelId = reader.readUShort((byte) -87) * 615456929;
				if (65535 == -41237663 * modelId) {
					modelId = -615456929;
				}
				activeModelType = -772077191;
				activeModelId = reader.readUShort((byte) -73) * -1331485321;
				if (65535 == activeModelId * 1624982599) {
					activeModelId = 1331485321;
				}
				sequenceId = reader.readUShort((byte) -6) * 2013353043;
				if (65535 == 333713371 * sequenceId) {
					if (guard != -817322989) {
						return;
					}
					sequenceId = -2013353043;
				}
				activeSequenceId = reader.readUShort((byte) -12) * -1938356037;
				if (activeSequenceId * -899810189 == 65535) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					activeSequenceId = 1938356037;
				}
				modelZoom = reader.readUShort((byte) -70) * 293650737;
				rotationX = reader.readUShort((byte) -59) * -416541911;
				rotationZ = reader.readUShort((byte) -74) * -566796781;
			}
			if (formatVersion * -2112991203 == 7) {
				if (guard != -817322989) {
					throw new IllegalStateException();
				}
				itemIds = new int[sizeFlags * 1777604449
						* (this.sizeX * 169421627)];
				doVertices = new int[1777604449 * sizeFlags
						* (this.sizeX * 169421627)];
				xTextAlignment = reader.readUByte(-1866710916) * 867790877;
				fontId = reader.readUShort((byte) -81) * -817431075;
				if (fontId * -447266187 == 65535) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					fontId = 817431075;
				}
				boolean flag;
				if (reader.readUByte(-1894059121) == 1) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					flag = true;
				} else {
					flag = false;
				}
				textShadowed = flag;
				color = reader.readInt((byte) 16) * -2104999047;
				paddingX = reader.readShort((byte) 1) * -849793683;
				paddingY = reader.readShort((byte) 1) * -1286500395;
				if (reader.readUByte(-1938178778) == 1) {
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
					String text = reader.readCString(-1696859232);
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
				name = reader.readCString(-123798260);
			}
			// The block is entered when aValue is 2 or the format is 2. Otherwise break skips
			// targetVerb, spellName and the 6-bit flag.
			labelB: {
				if (1558185621 * aValue != 2) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (2 != -2112991203 * formatVersion) {
						break labelB;
					}
				}
				targetVerb = reader.readCString(1456396480);
				spellName = reader.readCString(539822637);
				int flag = reader.readUShort((byte) -115) & 0x3f;
				flagBits = (flagBits * 1662126065 | flag << 11)
						* 400951569;
			}
			// The block is reached for aValue 1, 4, 5 or 6. Any other aValue breaks out without
			// reading a tooltip.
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
				tooltip = reader.readCString(-864485873);
				if (tooltip.length() == 0) {
					if (guard != -817322989) {
						throw new IllegalStateException();
					}
					if (1558185621 * aValue == 1) {
						tooltip = DefaultLabels.primary;
					}
					if (4 == aValue * 1558185621) {
						if (guard != -817322989) {
							return;
						}
						tooltip = DefaultLabels.secondary;
					}
					if (1558185621 * aValue == 5) {
						tooltip = DefaultLabels.secondary;
					}
					if (6 == aValue * 1558185621) {
						if (guard != -817322989) {
							throw new IllegalStateException();
						}
						tooltip = DefaultLabels.tertiary;
					}
				}
			}
			// The nested tests add 0x400000 for aValue 1, 4 or 5, matching decodeOld, and the test
			// after them adds bit 0 for aValue 6.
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
	 * Reads a count byte and then that many 4-byte ints, so up to 255 values. A count of 0 returns
	 * null, not an empty array.
	 */
	int[] readIntArrayA(ByteReader reader) {
		int count = reader.readUByte(-1936845027);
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
	 * Same format and result as readIntArrayA: a count byte, then ints, with null for 0.
	 */
	int[] readIntArrayB(ByteReader reader) {
		int count = reader.readUByte(-2015221815);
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
	 * The trigger-list reader used by the second-layout decoders, all of which pass negative
	 * guards. A guard of 7 or more throws when the count is 0, and the catch wraps any runtime
	 * failure, such as a short stream.
	 */
	int[] readIntArray(ByteReader reader, byte guard) {
		try {
			int count = reader.readUByte(-1970568907);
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
	 * Exchanges the entries at first and second in itemIds and, in the same call, in doVertices,
	 * so the two parallel arrays stay matched. Both indices must fall inside the arrays, which
	 * exist only after a format 2 or 7 decode in the first layout. Any failure is wrapped through
	 * ErrorWrapper.
	 */
	public void swapSlots(int first, int second, int guard) {
		try {
			int vertex = itemIds[second];
			itemIds[second] = itemIds[first];
			itemIds[first] = vertex;
			int other = doVertices[second];
			doVertices[second] = doVertices[first];
			doVertices[first] = other;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.n(" + ')');
		}
	}

	/**
	 * Stores the four archives in static fields, one of them in BootLoader.sharedBuffer, then
	 * sizes instances and loadedFlags from the group total of indexStore. It has to run before
	 * getInstance or unloadModel, which index those arrays. Running it again replaces both arrays
	 * and drops every loaded group and flag.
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
	 * Performs the same assignments and sizing as setupStores.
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
	 * Performs the same assignments and sizing as setupStores.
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
	 * is returned directly. Otherwise FlagChecker.decodeInterfaceGroup is asked, and the slot is read
	 * only if it returns true.
	 */
	public static Node2 getInstance(int id) {
		// The shift is signed, so only ids with bit 31 clear give a usable group index, and the
		// low 16 bits give the slot.
		int group = id >> 16;
		int slot = id & 0xffff;
		// When the slot is empty, decodeInterfaceGroup gets a chance to fill the group. A true
		// result returns whatever the slot then holds, which can still be null.
		if ((instances[group] != null && null != instances[group][slot])
				|| FlagChecker.decodeInterfaceGroup(group, 2121442488)) {
			return instances[group][slot];
		}
		return null;
	}

	/**
	 * Finds the component by packed id through NodeLinker.getComponent. A child of -1 returns the
	 * component itself. Otherwise it returns children[child] when the component and its children
	 * exist and child is below the length, and null if not. Only the upper bound is tested, so
	 * child must be -1 or non-negative.
	 */
	public static Node2 getChild(int id, int child) {
		Node2 found = NodeLinker.getComponent(id, (byte) 0);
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
	 * Performs the same lookup as getChild and gives the same result for every input.
	 */
	public static Node2 getChildNoCheck(int id, int child) {
		Node2 found = NodeLinker.getComponent(id, (byte) 0);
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
	 * Releases one interface group. It skips index -1 and groups not marked in loadedFlags, wipes
	 * the group from indexStore, and then nulls every loaded slot whose format is not 2.
	 */
	public static void unloadModel(int index) {
		if (-1 == index) {
			return;
		}
		if (!loadedFlags[index]) {
			return;
		}
		indexStore.wipeGroup(index, (byte) 68);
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
		// For example, a group holding a format 2 node, a format 4 node and an empty slot ends
		// with slot 1 nulled and its row kept. A group with no format 2 node loses the whole row.
		if (keep != 0) {
			instances[index] = null;
		}
		// The flag is cleared whether or not format 2 nodes remain in the row.
		loadedFlags[index] = false;
	}

	/**
	 * Empties modelCache, objectCache and textureCache, so the next call to getModel, getModelLit,
	 * getSprite or getModelWithLoc misses and loads again.
	 */
	public static void flushCaches() {
		modelCache.reset();
		objectCache.reset();
		textureCache.reset();
	}

	/**
	 * Clears the same three caches as flushCaches.
	 */
	public static void resetCaches() {
		modelCache.reset();
		objectCache.reset();
		textureCache.reset();
	}

	/**
	 * inventorySprites must be non-null, which only format 2 decoding in the first layout guarantees.
	 * cacheMiss becomes true only when a fetch returns null, which separates that case from an
	 * out-of-range index or an empty slot. Fetched entries are cached under the bare model id, and
	 * a flag of 877484817 throws.
	 */
	public CacheEntry2 getModel(int index, int flag) {
		try {
			cacheMiss = false;
			// An index outside inventorySprites returns null and leaves cacheMiss false.
			if (index < 0 || index >= inventorySprites.length) {
				return null;
			}
			int id = inventorySprites[index];
			if (id == -1) {
				if (flag == 877484817) {
					throw new IllegalStateException();
				}
				return null;
			}
			// modelCache is shared with getModelLit. Its key equals the bare id when outlineWidth,
			// spriteShadow and both flip flags are all zero, so for a non-negative id the two
			// methods can hand back the same entry.
			CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
			if (null != cached) {
				if (flag == 877484817) {
					throw new IllegalStateException();
				}
				return cached;
			}
			// A fetched entry is cached under its id. A null fetch is not cached, so the next call
			// tries the load again.
			CacheEntry2 fetched = Scene.loadSprite(modelStore,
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
	 * Does the same as getModel without the flag checks: slot lookup in inventorySprites, -1 as
	 * empty, modelCache under the bare id, then Scene.loadSprite from modelStore.
	 */
	public CacheEntry2 getModelAlt(int index) {
		cacheMiss = false;
		if (index < 0 || index >= inventorySprites.length) {
			return null;
		}
		int id = inventorySprites[index];
		if (id == -1) {
			return null;
		}
		CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
		if (null != cached) {
			return cached;
		}
		CacheEntry2 fetched = Scene.loadSprite(modelStore,
				id, 0, 2085003375);
		if (fetched != null) {
			modelCache.insert(fetched, id);
		} else {
			cacheMiss = true;
		}
		return fetched;
	}

	/**
	 * Works the same way as getModelAlt, down to the cache key and the cacheMiss handling.
	 */
	public CacheEntry2 getModelById(int index) {
		cacheMiss = false;
		if (index < 0 || index >= inventorySprites.length) {
			return null;
		}
		int id = inventorySprites[index];
		if (id == -1) {
			return null;
		}
		CacheEntry2 cached = (CacheEntry2) modelCache.find(id);
		if (null != cached) {
			return cached;
		}
		CacheEntry2 fetched = Scene.loadSprite(modelStore,
				id, 0, 1565789371);
		if (fetched != null) {
			modelCache.insert(fetched, id);
		} else {
			cacheMiss = true;
		}
		return fetched;
	}

	/**
	 * A read form of -1 for fontId means no sprite. The index parameter is only compared with
	 * -2013353043, and a value at or above it makes the method throw on the null, cached and
	 * loaded-then-cached paths.
	 */
	public MaskedRaster getSprite(int index) {
		try {
			cacheMiss = false;
			if (-1 == fontId * -447266187) {
				if (index >= -2013353043) {
					throw new IllegalStateException();
				}
				return null;
			}
			// The lookup uses the read form of fontId, so nodes with the same font id share one
			// raster.
			MaskedRaster cached = (MaskedRaster) textureCache
					.find(fontId * -447266187);
			if (cached != null) {
				if (index >= -2013353043) {
					throw new IllegalStateException();
				}
				return cached;
			}
			// Both modelStore and spriteStore go to Animator.loadFont. A null result sets
			// cacheMiss and is not cached, so a later call retries the load.
			MaskedRaster loaded = Animator.loadFont(modelStore,
					spriteStore, -447266187 * fontId, 0, 677403270);
			if (null != loaded) {
				textureCache.insert(loaded, fontId * -447266187);
			} else {
				cacheMiss = true;
			}
			return loaded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.u(" + ')');
		}
	}

	/**
	 * Same steps as getSprite without the index check: -1 returns null, then textureCache, then
	 * Animator.loadFont with caching on success.
	 */
	public MaskedRaster getSpriteDirect() {
		cacheMiss = false;
		if (-1 == fontId * -447266187) {
			return null;
		}
		MaskedRaster cached = (MaskedRaster) textureCache
				.find(fontId * -447266187);
		if (cached != null) {
			return cached;
		}
		MaskedRaster loaded = Animator.loadFont(modelStore,
				spriteStore, -447266187 * fontId, 0, 706357261);
		if (null != loaded) {
			textureCache.insert(loaded, fontId * -447266187);
		} else {
			cacheMiss = true;
		}
		return loaded;
	}

	/**
	 * Sets options[index]. When options is null or too short it first grows to exactly index + 1
	 * entries, copying the old strings and leaving new slots null. For example, with 2 options and
	 * index 4 the array becomes 5 long with slots 2 and 3 null. index must be non-negative.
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
	 * Grows and sets options exactly as setActionA does.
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
	 * Grows and sets options exactly as setActionA does.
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
	 * With any guard other than -1 this gives the same result as setActionA: an index in range
	 * writes in place and returns, and any other index grows options to index + 1 with the old
	 * strings copied. A guard of -1 throws whenever options is non-null, and the catch wraps the
	 * failure.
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
	 * Removes the first entry of client.ignores that matches name and sends a message announcing
	 * the removal. A null name, or one that slugify turns into null, does nothing. guard must be
	 * -316257491, and other values throw or return at the checks.
	 */
	static final void removeIgnoredName(String name, int guard) {
		try {
			if (name == null) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				return;
			}
			// Names are compared by their cleaned form unless either one starts with '#', in which
			// case the raw strings must be equal.
			String cleanName = ClassLookup.slugify(name, NameFormat.defaultFormat,
					2018088484);
			if (null == cleanName) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				return;
			}
			int slot = 0;
			// The bound is the read form of client.ignoreCount and is re-evaluated on every pass.
			while (slot < 279838893 * client.ignoreCount) {
				if (guard != -316257491) {
					throw new IllegalStateException();
				}
				String other = client.ignores[slot].name;
				String otherName = ClassLookup.slugify(other, NameFormat.defaultFormat,
						1006337308);
				boolean matched;
				if (name != null) {
					if (guard != -316257491) {
						throw new IllegalStateException();
					}
					if (null != other) {
						if (!name.startsWith("#")) {
							if (guard != -316257491) {
								return;
							}
							if (!other.startsWith("#")) {
								// When neither name starts with '#', the slugified forms are
								// compared, so names that differ only in what slugify changes
								// still match.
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
						// An entry with a null name never matches.
						matched = false;
					}
				} else {
					matched = false;
				}
				if (!matched) {
					slot++;
					continue;
				}
				// On a match the count drops and each later entry moves down one place to close
				// the gap. The break below means only the first match is removed.
				client.ignoreCount -= 1993564965;
				for (int shift = slot; shift < 279838893 * client.ignoreCount; shift++) {
					client.ignores[shift] = client.ignores[shift + 1];
				}
				// Stamps the change for the friend listeners (onFriendTransmit).
				client.secondaryUpdateCycle = client.currentUpdateCycle * -1959680599;
				// The message is opcode 150, a size byte of name.length() + 1, and the name as
				// passed in rather than its cleaned form.
				client.outBuffer.writeByteAt2(150, -742926400);
				client.outBuffer.writeByte(name.length() + 1, 1969456634);
				client.outBuffer.writeCString(name, 1970795124);
				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.cz(" + ')');
		}
	}

	/**
	 * useAlt selects the activeModelType/activeModelId pair, and otherwise the modelType/modelId pair is used.
	 * Kind 0 yields nothing, kind 1 with id -1 yields nothing, and kinds 1 to 4 load from
	 * Model.load, ObjectDefinitions, the appearance and EntityDefinition respectively.
	 */
	public Renderable getModelWithLoc(PageEntry page, int variant, boolean useAlt,
									  PlayerAppearance appearance) {
		cacheMiss = false;
		int kind;
		int id;
		if (useAlt) {
			// The active pair and the base pair each go through their own factor pair to give a
			// plain kind and id.
			kind = activeModelType * -700575543;
			id = 1624982599 * activeModelId;
		} else {
			kind = 1238338979 * modelType;
			id = modelId * -41237663;
		}
		if (0 == kind) {
			return null;
		}
		if (kind == 1 && -1 == id) {
			return null;
		}
		// The cache key puts kind at bit 16 and above and id below it. For example, kind 2 with id
		// 1234 gives 0x204D2.
		Renderable renderable = (Renderable) objectCache.find(id + (kind << 16));
		if (renderable == null) {
			if (kind == 1) {
				// Kinds 1 and 2 are lit with fixed ambient 64, contrast 768 and direction -50,
				// -10, -50. Kind 4 adds the entity's own ambient and contrast to those two values.
				Model model = Model.load(BootLoader.sharedBuffer, id, 0);
				if (null == model) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			if (2 == kind) {
				Model model = ObjectDefinitions.loadDefinition(id, -111009558).buildModel((byte) 119);
				if (model == null) {
					cacheMiss = true;
					return null;
				}
				renderable = model.light(64, 768, -50, -10, -50);
			}
			// Kind 3 builds from the appearance passed in but is cached under kind 3 and id like
			// the others, so a later call with the same id gets the first result back whatever
			// appearance it passes. A null appearance returns null without setting cacheMiss.
			if (3 == kind) {
				if (appearance == null) {
					return null;
				}
				Model model = appearance.buildMergedModel(361336230);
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
				renderable = model.light(64 + 1543329499 * entity.ambient, 768 + entity.contrast * 1740058649, -50,
						-10, -50);
			}
			objectCache.insert(renderable, (kind << 16) + id);
		}
		// The page overlay is applied after caching, so objectCache keeps the plain lit model and
		// each call builds its own overlay for variant.
		if (page != null) {
			renderable = page.buildWithOverlay(renderable, variant, 1909913316);
		}
		return renderable;
	}

	/**
	 * Uses the same kind and id choice, the same loaders, the same lighting and the same
	 * objectCache key as getModelWithLoc.
	 */
	public Renderable getModelWithLocAlt(PageEntry page, int variant, boolean useAlt,
										 PlayerAppearance appearance) {
		cacheMiss = false;
		int kind;
		int id;
		if (useAlt) {
			kind = activeModelType * -700575543;
			id = 1624982599 * activeModelId;
		} else {
			kind = 1238338979 * modelType;
			id = modelId * -41237663;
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
				Model model = ObjectDefinitions.loadDefinition(id, -111009558).buildModel((byte) 77);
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
				Model model = appearance.buildMergedModel(361336230);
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
			renderable = page.buildWithOverlay(renderable, variant, -1162154278);
		}
		return renderable;
	}

	/**
	 * Matches getModelWithLoc when guard is 7. Other guards throw IllegalStateException at the
	 * checks along the way, wrapped by the catch.
	 */
	public Renderable getModelInstance(PageEntry page, int variant, boolean useSecondary,
									   PlayerAppearance appearance, byte guard) {
		try {
			cacheMiss = false;
			int kind;
			int id;
			if (useSecondary) {
				kind = activeModelType * -700575543;
				id = 1624982599 * activeModelId;
			} else {
				kind = 1238338979 * modelType;
				id = modelId * -41237663;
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
					Model model = ObjectDefinitions.loadDefinition(id, -111009558).buildModel((byte) 66);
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
					Model model = appearance.buildMergedModel(361336230);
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
				renderable = page.buildWithOverlay(renderable, variant, -172055727);
			}
			return renderable;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.l(" + ')');
		}
	}

	/**
	 * Format 5 model lookup. secondary selects activeSpriteId, and otherwise spriteId is used. An id of -1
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
				id = activeSpriteId * -100280077;
			} else {
				id = spriteId * 1594510383;
			}
			if (id == -1) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				return null;
			}
			// the cache key packs the model id with the shadow, glow, outline and light settings
			long bit38;
			if (flipVertical) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				bit38 = 1L;
			} else {
				bit38 = 0L;
			}
			// The key layout is: id in the low bits, outlineWidth at bits 36 to 37, shadow at bit 38,
			// glow at bit 39, and spriteShadow from bit 40. For example, id 1000 with outlineWidth 2
			// and shadow on gives 0x60000003E8. outlineWidth must stay within 0 to 3 to keep clear of
			// the shadow bit.
			long keyA = (bit38 << 38) + (((long) (2083085909 * outlineWidth)
					<< 36) + id);
			long bit39;
			if (flipHorizontal) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				bit39 = 1L;
			} else {
				bit39 = 0L;
			}
			long key = keyA + (bit39 << 39) + ((long) (spriteShadow
					* 43101579) << 40);
			// A cached entry is returned as it is, already processed, so the shadow, glow, outline
			// and light steps run once per key.
			CacheEntry2 cached = (CacheEntry2) modelCache.find(key);
			if (cached != null) {
				return cached;
			}
			CacheEntry2 fetched = Scene.loadSprite(modelStore,
					id, 0, 1964947921);
			// A failed load sets cacheMiss and stores nothing, so the next call with the same
			// settings tries the load again.
			if (null == fetched) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				cacheMiss = true;
				return null;
			}
			if (flipVertical) {
				fetched.applyShadow();
			}
			if (flipHorizontal) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.applyGlow();
			}
			// A positive outlineWidth first expands the outline by that amount. Value 1 then draws one
			// outline in colour 1, and 2 or more adds a second in 16777215 (0xFFFFFF).
			if (2083085909 * outlineWidth > 0) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.expandOutline(2083085909 * outlineWidth);
			}
			if (outlineWidth * 2083085909 >= 1) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.drawOutline(1);
			}
			if (outlineWidth * 2083085909 >= 2) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.drawOutline(16777215);
			}
			// Light is applied last and only when spriteShadow is non-zero, matching the bits
			// packed from bit 40 of the key.
			if (0 != spriteShadow * 43101579) {
				if (guard >= -1687438253) {
					throw new IllegalStateException();
				}
				fetched.applyLight(spriteShadow * 43101579);
			}
			// The processed entry is cached under the full key, so nodes that share the id but
			// differ in flips, outline or shadow keep separate entries.
			modelCache.insert(fetched, key);
			return fetched;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "fy.t(" + ')');
		}
	}

	/**
	 * Builds the same key, applies the same processing in the same order and caches the same way
	 * as getModelLit, without the guard checks. Both use modelCache, so they return the same entry
	 * for the same id and settings.
	 */
	public CacheEntry2 getModelSimple(boolean useAlt) {
		cacheMiss = false;
		int id;
		if (useAlt) {
			id = activeSpriteId * -100280077;
		} else {
			id = spriteId * 1594510383;
		}
		if (id == -1) {
			return null;
		}
		// Same packing as getModelLit: id in the low bits, outlineWidth at bit 36, flipVertical at
		// 38, flipHorizontal at 39 and spriteShadow from bit 40.
		long key = ((flipVertical ? 1L : 0L) << 38)
				+ (((long) (2083085909
						* outlineWidth) << 36) + id)
				+ ((flipHorizontal ? 1L : 0L) << 39) + (
				(long) (spriteShadow
						* 43101579) << 40);
		CacheEntry2 cached = (CacheEntry2) modelCache.find(key);
		if (cached != null) {
			return cached;
		}
		CacheEntry2 fetched = Scene.loadSprite(modelStore,
				id, 0, 1147004211);
		if (null == fetched) {
			cacheMiss = true;
			return null;
		}
		if (flipVertical) {
			fetched.applyShadow();
		}
		if (flipHorizontal) {
			fetched.applyGlow();
		}
		// An outline width of 1 expands by 1 and draws one outline in colour 1. A width of 3
		// expands by 3 and draws both outlines.
		if (2083085909 * outlineWidth > 0) {
			fetched.expandOutline(2083085909 * outlineWidth);
		}
		if (outlineWidth * 2083085909 >= 1) {
			fetched.drawOutline(1);
		}
		if (outlineWidth * 2083085909 >= 2) {
			fetched.drawOutline(16777215);
		}
		// spriteShadow is applied last and only when its read form is non-zero, the same value
		// that fills the key from bit 40.
		if (0 != spriteShadow * 43101579) {
			fetched.applyLight(spriteShadow * 43101579);
		}
		modelCache.insert(fetched, key);
		return fetched;
	}

}
