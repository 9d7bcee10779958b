/**
 * Definition of an item, decoded from group 10 of the config archive (ClientRenderer
 * loadDefinition caches them): the ground/inventory model and its 2D view for icons, the worn
 * and head models by gender, options, stacking, value, noting and count variants. Int fields
 * read by other code are stored multiplied: read them as field * K with the callers' constant.
 * Also holds a few statics of the item and region code.
 */
public class EntityDefinition extends Node {

	/** Config archive and model archive. */
	static Archive archive;
	static Archive modelArchive;
	/** Decoded definitions by id. */
	static HashTable cache = new HashTable(64);
	/** Lit ground models by item id. */
	static HashTable modelCache = new HashTable(50);
	/** Inventory icon sprites, keyed by SpriteLoader. */
	static HashTable spriteCache = new HashTable(100);
	/** The font of the quantity text on item icons. */
	static MaskedRaster quantityFont;
	/** True on members worlds; members items keep their name and options only there. */
	static boolean activeFlag;
	/** The region base x, in tiles (read as baseX * 1126150693). */
	static int baseX;

	/**
	 * Used as the modelCache key in the form id * -820588069.
	 */
	int id;
	int modelId;
	String name;
	short[] recolourFrom;
	short[] recolourTo;
	short[] retextureFrom;
	short[] retextureTo;
	/** The 2D view of the icon (read with SpriteLoader's constants). */
	int zoom;
	int rotationX;
	int rotationY;
	int rotationZ;
	int offsetX;
	int offsetY;
	/** 1 when stackable (read as stackable * -1355570147). */
	int stackable;
	/** Value (read as cost * 1411542865). */
	int cost;
	boolean members;
	String[] options;
	String[] inventoryOptions;
	int maleModel;
	int maleModel2;
	int maleModel3;
	int femaleModel;
	int femaleModel2;
	int femaleModel3;
	int maleHead;
	int maleHead2;
	int femaleHead;
	int femaleHead2;
	/** The unnoted item of a noted one (read as linkedId * 1527422023). */
	int linkedId;
	/** The note template, -1 for none (read as templateId * 1517289455). */
	int templateId;
	int[] countVariantIds;
	int[] countVariantAmounts;
	int scaleX;
	int scaleY;
	int scaleZ;
	/** Lighting (read as ambient * 1543329499 and contrast * 1740058649). */
	int ambient;
	int contrast;
	int team;

	EntityDefinition() {
		name = "null";
		// Stored multiplied, like the decoded value, so the default zoom reads back as 2000.
		zoom = 2000 * 1844032185;
		rotationX = 0;
		rotationY = 0;
		rotationZ = 0;
		offsetX = 0;
		offsetY = 0;
		stackable = 0;
		cost = 1 * -924304975;
		members = false;
		options = new String[] {null, null, "Take", null, null};
		inventoryOptions = new String[] {null, null, null, null, "Drop"};
		maleModel = -1;
		maleModel2 = -1;
		maleModel3 = -1;
		femaleModel = -1;
		femaleModel2 = -1;
		femaleModel3 = -1;
		maleHead = -1;
		maleHead2 = -1;
		femaleHead = -1;
		femaleHead2 = -1;
		// These stored values read back as -1 (no linked item and no template), being -1 times the
		// decode factors.
		linkedId = 227521161;
		templateId = 1298198769;
		scaleX = 128;
		scaleY = 128;
		scaleZ = 128;
		ambient = 0;
		contrast = 0;
		team = 0;
	}

	/** Reads opcodes until a 0. guard is unused. */
	final void decode(ByteReader buffer, int guard) {
		for (;;) {
			// An opcode that decodeField does not list reads no operand bytes.
			int opcode = buffer.readUByte(-1970312151);
			if (opcode == 0) {
				return;
			}
			decodeField(buffer, opcode);
		}
	}

	private void decodeField(ByteReader buffer, int opcode) {
		if (opcode == 1) {
			modelId = buffer.readUShort((byte) -59);
		} else if (opcode == 2) {
			name = buffer.readCString(-222708016);
		} else if (opcode == 4) {
			zoom = buffer.readUShort((byte) -59) * 1844032185;
		} else if (opcode == 5) {
			rotationX = buffer.readUShort((byte) -59) * -719425205;
		} else if (opcode == 6) {
			rotationY = buffer.readUShort((byte) -59) * -1807427363;
		} else if (opcode == 7) {
			// Offsets are signed 16-bit values read as unsigned: 65535 becomes -1.
			offsetX = signed(buffer.readUShort((byte) -59)) * -784957785;
		} else if (opcode == 8) {
			offsetY = signed(buffer.readUShort((byte) -59)) * -1099763767;
		} else if (opcode == 11) {
			// A flag opcode with no operand bytes; the constant reads back as 1.
			stackable = -1781514699;
		} else if (opcode == 12) {
			cost = buffer.readInt((byte) 34) * -924304975;
		} else if (opcode == 16) {
			members = true;
		} else if (opcode == 23) {
			maleModel = buffer.readUShort((byte) -59);
			buffer.readUByte(-1970312151); // worn model offset, not used
		} else if (opcode == 24) {
			maleModel2 = buffer.readUShort((byte) -59);
		} else if (opcode == 25) {
			femaleModel = buffer.readUShort((byte) -59);
			buffer.readUByte(-1970312151); // worn model offset, not used
		} else if (opcode == 26) {
			femaleModel2 = buffer.readUShort((byte) -59);
		} else if (opcode >= 30 && opcode < 35) {
			options[opcode - 30] = buffer.readCString(-222708016);
			// An option named hidden, in any case, is cleared so that slot shows nothing.
			// Inventory options keep the text.
			if (options[opcode - 30].equalsIgnoreCase("hidden")) {
				options[opcode - 30] = null;
			}
		} else if (opcode >= 35 && opcode < 40) {
			inventoryOptions[opcode - 35] = buffer.readCString(-222708016);
		} else if (opcode == 40) {
			// One count byte, so at most 255 pairs, and both arrays always get the same length.
			// Ids above 32767 turn negative when cast to short.
			int count = buffer.readUByte(-1970312151);
			recolourFrom = new short[count];
			recolourTo = new short[count];
			for (int i = 0; i < count; ++i) {
				recolourFrom[i] = (short) buffer.readUShort((byte) -59);
				recolourTo[i] = (short) buffer.readUShort((byte) -59);
			}
		} else if (opcode == 41) {
			int count = buffer.readUByte(-1970312151);
			retextureFrom = new short[count];
			retextureTo = new short[count];
			for (int i = 0; i < count; ++i) {
				retextureFrom[i] = (short) buffer.readUShort((byte) -59);
				retextureTo[i] = (short) buffer.readUShort((byte) -59);
			}
		} else if (opcode == 78) {
			maleModel3 = buffer.readUShort((byte) -59);
		} else if (opcode == 79) {
			femaleModel3 = buffer.readUShort((byte) -59);
		} else if (opcode == 90) {
			maleHead = buffer.readUShort((byte) -59);
		} else if (opcode == 91) {
			femaleHead = buffer.readUShort((byte) -59);
		} else if (opcode == 92) {
			maleHead2 = buffer.readUShort((byte) -59);
		} else if (opcode == 93) {
			femaleHead2 = buffer.readUShort((byte) -59);
		} else if (opcode == 95) {
			rotationZ = buffer.readUShort((byte) -59) * -1215692949;
		} else if (opcode == 97) {
			linkedId = buffer.readUShort((byte) -59) * -227521161;
		} else if (opcode == 98) {
			templateId = buffer.readUShort((byte) -59) * -1298198769;
		} else if (opcode >= 100 && opcode < 110) {
			if (countVariantIds == null) {
				// Opcodes 100 to 109 fill ten fixed slots. Unset slots keep amount 0, which
				// getCountVariant skips.
				countVariantIds = new int[10];
				countVariantAmounts = new int[10];
			}
			countVariantIds[opcode - 100] = buffer.readUShort((byte) -59);
			countVariantAmounts[opcode - 100] = buffer.readUShort((byte) -59);
		} else if (opcode == 110) {
			scaleX = buffer.readUShort((byte) -59);
		} else if (opcode == 111) {
			scaleY = buffer.readUShort((byte) -59);
		} else if (opcode == 112) {
			scaleZ = buffer.readUShort((byte) -59);
		} else if (opcode == 113) {
			ambient = buffer.readByte((byte) 1) * -1281575597;
		} else if (opcode == 114) {
			// Contrast is the signed byte times 5, so it reads back as byte * 5.
			contrast = buffer.readByte((byte) 1) * 5 * 1798122537;
		} else if (opcode == 115) {
			team = buffer.readUByte(-1970312151);
		}
	}

	private static int signed(int value) {
		// Values up to 32767 are kept, and 32768 becomes -32768.
		return value > 32767 ? value - 65536 : value;
	}

	/** Runs after decoding: an item with count variants is stackable. guard is unused. */
	final void postDecode(int guard) {
		// The flag is compared in its read-back form.
		if (-1355570147 * stackable != 1 && countVariantIds != null) {
			stackable = -1781514699;
		}
	}

	/**
	 * Makes this a noted item: the note template's model and view, with the name, value and
	 * members flag of the unnoted item. guard is unused.
	 */
	final void applyTemplate(EntityDefinition template, EntityDefinition item, int guard) {
		// The recolour arrays are the template's own, so a change to them reaches the template
		// too.
		modelId = template.modelId;
		zoom = template.zoom;
		rotationX = template.rotationX;
		rotationY = template.rotationY;
		rotationZ = template.rotationZ;
		offsetX = template.offsetX;
		offsetY = template.offsetY;
		recolourFrom = template.recolourFrom;
		recolourTo = template.recolourTo;
		retextureFrom = template.retextureFrom;
		retextureTo = template.retextureTo;
		name = item.name;
		members = item.members;
		cost = item.cost;
		// A noted item always stacks.
		stackable = -1781514699;
	}

	/** The definition shown for a stack of quantity: the last count variant it reaches. guard is unused. */
	final EntityDefinition getCountVariant(int quantity, int guard) {
		if (countVariantIds != null && quantity > 1) {
			int variant = -1;
			// Later slots win, so the shown variant is the last slot whose non-zero amount the
			// quantity reaches, whatever order the amounts are in.
			for (int i = 0; i < 10; ++i) {
				if (quantity >= countVariantAmounts[i] && countVariantAmounts[i] != 0) {
					variant = countVariantIds[i];
				}
			}
			if (variant != -1) {
				return ClientRenderer.loadDefinition(variant, 0);
			}
		}
		return this;
	}

	/** The unlit, recoloured ground model for a stack of quantity, or null while it loads. */
	final Model getModel(int quantity, byte guard) {
		EntityDefinition shown = getCountVariant(quantity, 0);
		if (shown != this) {
			// The variant is asked with quantity 1, so it does not look up variants of its own.
			return shown.getModel(1, guard);
		}
		Model model = Model.load(modelArchive, modelId, 0);
		if (model == null) {
			return null;
		}
		recolour(model);
		return model;
	}

	/** The lit ground model for a stack of quantity, cached, or null while it loads. guard is unused. */
	final Renderable getModel(int quantity, int guard) {
		EntityDefinition shown = getCountVariant(quantity, 0);
		if (shown != this) {
			return shown.getModel(1, guard);
		}
		// The key is this definition's id, so each count variant is cached under its own id.
		Renderable lit = (Renderable) modelCache.find(-820588069 * id);
		if (lit == null) {
			Model model = getModel(1, (byte) 0);
			if (model == null) {
				return null;
			}
			// Ambient and contrast are added to base values 64 and 768, and the light direction is
			// fixed at (-50, -10, -50).
			lit = model.light(64 + 1543329499 * ambient, 768 + 1740058649 * contrast, -50, -10, -50);
			// 128 is unit scale, so the model is scaled only when an axis differs.
			if (scaleX != 128 || scaleY != 128 || scaleZ != 128) {
				lit.scale(scaleX, scaleY, scaleZ);
			}
			modelCache.insert(lit, -820588069 * id);
		}
		return lit;
	}

	private void recolour(Model model) {
		if (recolourFrom != null) {
			for (int i = 0; i < recolourFrom.length; ++i) {
				model.recolor(recolourFrom[i], recolourTo[i]);
			}
		}
		if (retextureFrom != null) {
			for (int i = 0; i < retextureFrom.length; ++i) {
				model.retexture(retextureFrom[i], retextureTo[i]);
			}
		}
	}

	/** True once the worn models for the gender are loaded. guard is unused. */
	final boolean isModelReady(boolean female, byte guard) {
		return ready(female ? femaleModel : maleModel) && ready(female ? femaleModel2 : maleModel2) && ready(female ? femaleModel3 : maleModel3);
	}

	/** True once the head models for the gender are loaded. guard is unused. */
	final boolean isSecondaryModelReady(boolean female, byte guard) {
		return ready(female ? femaleHead : maleHead) && ready(female ? femaleHead2 : maleHead2);
	}

	private static boolean ready(int modelId) {
		// -1 means there is no model, which counts as ready.
		return modelId == -1 || modelArchive.hasFile(modelId, 0, 0);
	}

	/** The worn model for the gender, merged and recoloured; null if none or not loaded. guard is unused. */
	final Model getModel(boolean female, int guard) {
		Model model = merge(female ? femaleModel : maleModel, female ? femaleModel2 : maleModel2, female ? femaleModel3 : maleModel3);
		if (model == null) {
			return null;
		}
		recolour(model);
		return model;
	}

	/** The head model for the gender (chat heads), merged and recoloured; null if none. guard is unused. */
	final Model getSecondaryModel(boolean female, int guard) {
		Model model = merge(female ? femaleHead : maleHead, female ? femaleHead2 : maleHead2, -1);
		if (model == null) {
			return null;
		}
		recolour(model);
		return model;
	}

	private static Model merge(int first, int second, int third) {
		// With no first model the item wears nothing, even if later ids are set.
		if (first == -1) {
			return null;
		}
		int[] ids = {first, second, third};
		Model[] parts = new Model[3];
		int count = 0;
		for (int i = 0; i < 3; ++i) {
			if (ids[i] != -1) {
				Model part = Model.load(modelArchive, ids[i], 0);
				if (part == null) {
					// If any part is not yet loaded, the whole merge gives null.
					return null;
				}
				parts[count++] = part;
			}
		}
		// Only the loaded parts go in, packed with no gaps for -1 ids.
		return new Model(parts, count);
	}
}
