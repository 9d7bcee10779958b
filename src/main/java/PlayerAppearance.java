/**
 * Holds a character's look as twelve body slots, five colour indexes, a gender flag and an
 * optional whole-body model id, and turns it into renderable models. The getModel-style methods
 * key the static modelCache by a hash of the look, gather kit and other definition models,
 * recolour and light them, cache the result, then hand it to the PageEntry arguments. The
 * buildModel-style methods gather and recolour the same parts but return an unlit Model that is
 * not cached. Every mutator (setLook, loadLook, the cycle and colour methods) ends with
 * computeHash, so the cache key follows the look and the old cached entry is deleted. write and
 * encode serialise the look as thirteen bytes.
 */
public class PlayerAppearance {
	public static final int MAX_ITEM_OFFSET = 224;
	// 0 = empty, 256..511 = kit definition index + 256, 512 and up = other definition index + 512
	int[] slots;
	/**
	 * Chooses the gender range of kits (color plus 7 for female) and the gendered model of each
	 * other definition, and supplies the last bit of the hash.
	 */
	public boolean female;
	/**
	 * Stored multiplied by 2114981157; readers multiply by -912046419. When that product is not
	 * -1, every model and key method uses the ObjectDefinitions definition it names and ignores
	 * the slots.
	 */
	int modelId;
	/**
	 * Cache key of the current look, stored scaled: readers multiply by -650631341593037679L and
	 * writers by 6156882060762795121L. Only computeHash and its copies rebuild it.
	 */
	long hash;
	/**
	 * Key of the last model this instance inserted into modelCache, written through
	 * 7556783952996145343L and read through -2799557990880225473L. The getModel-style methods fall
	 * back to that model while parts of a new look are not ready.
	 */
	long lastHash;
	/**
	 * The colour choices of the five colour slots and the model colour each slot replaces. No
	 * file of the program holds them, so every slot starts with no choices and models keep their
	 * own colours.
	 */
	public static short[][] colours = new short[5][0];
	/**
	 * Per colour slot, the source colour handed to Model.recolor; shared by every instance because
	 * it is static.
	 */
	public static short[] recolours = new short[5];
	/**
	 * Maps the seven editable kit slots to positions in slots. For example, kit slot 0 is slots[8]
	 * and kit slot 2 is slots[4]. Positions 0, 1, 2, 3 and 5 are not listed, so they get values
	 * only from the array given to setLook or loadLook.
	 */
	static final int[] wearSlots = {8, 11, 4, 6, 9, 7, 10};
	/**
	 * Static, so all instances share it. Two looks with the same hash find the same lit model.
	 */
	static HashTable modelCache = new HashTable(260);
	static final int LAYER_COUNT = 3;
	/**
	 * Five indexes, one per colour slot, into colours[i] and SoundTrack.targetColours[i]. The
	 * array passed to setLook is kept by reference, so later edits by its owner change this look
	 * without a rehash.
	 */
	int[] colourIndexes;
	public static final int DEFAULT_SLOT_A = 35;
	public static final int DEFAULT_SLOT_B = 88;
	public static final int DEFAULT_SLOT_C = 90;

	/**
	 * Returns the lit model for this look, passed through the page entries. A whole-body
	 * definition short-circuits everything. Otherwise the key is built from hash and any overrides
	 * on pageEntryA, then looked up in modelCache. On a miss, the readiness of every part is
	 * checked; the method builds, recolours, lights and caches a new model only when all parts are
	 * ready.
	 */
	public Renderable getModel(PageEntry pageEntryA, int y1, PageEntry pageEntryB, int y2) {
		if(modelId * -912046419 != -1) return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).getModelInstance(pageEntryA, y1, pageEntryB, y2, (byte)37);
		long entryKey = -650631341593037679L * hash;
		int[] offsets = slots;
		// A non-negative lightness or ambient on pageEntryA replaces slot 5 or slot 3 in a private
		// copy, leaving the stored look untouched. The key is moved by the difference from the
		// stored slot, so the overridden look is looked up apart from the plain one.
		if(null != pageEntryA && (pageEntryA.lightness * 2048491903 >= 0 || -1609143025 * pageEntryA.ambient >= 0)) {
			offsets = new int[12];
			for(int i = 0; i < 12; ++i) offsets[i] = slots[i];
			if(pageEntryA.lightness * 2048491903 >= 0) {
				entryKey += pageEntryA.lightness * 2048491903 - slots[5] << 40;
				offsets[5] = pageEntryA.lightness * 2048491903;
			}
			if(pageEntryA.ambient * -1609143025 >= 0) {
				entryKey += pageEntryA.ambient * -1609143025 - slots[3] << 48;
				offsets[3] = pageEntryA.ambient * -1609143025;
			}
		}
		// On a hit, the readiness checks and the build are skipped entirely.
		Renderable entry = (Renderable)modelCache.find(entryKey);
		if(null == entry) {
			boolean cached = false;
			// The flag is set when a kit (256..511) has overlays not ready, or when another
			// definition (512 and up) has no model ready for this gender. Empty slots (0) and
			// values 1..255 are not checked.
			for(int i = 0; i < 12; ++i) {
				int offset = offsets[i];
				if(offset >= 256 && offset < 512 && !NodeLinker.loadDefinition(offset - 256, (byte)66).areOverlaysReady((byte)62)) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -1690415417).isModelReady(female, (byte)0)) cached = true;
			}
			// While parts load, the model cached for lastHash stands in if it is still in the
			// cache; if it is not, the method returns null.
			if(cached) {
				if(-1L != lastHash * -2799557990880225473L) entry = (Renderable)modelCache.find(lastHash * -2799557990880225473L);
				if(entry == null) return null;
			}
			if(entry == null) {
				Model model = null;
				// Parts are packed in slot order and a null model is left out, so modelCount
				// counts only the real ones. For example, three kits with one null model give
				// Model a count of 2.
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = offsets[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(offset - 256, (byte)-44).buildTexturedModel(2024370843);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(offset - 512, 44678581).getModel(this.female, -811000215);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				// For each colour slot, the index is applied first against colours[i] and then
				// against SoundTrack.targetColours[i], each only when it is in range. An index
				// past both arrays leaves that colour as the model has it.
				for(int i = 0; i < 5; ++i) {
					if(colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][colourIndexes[i]]);
					}
					if(colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][colourIndexes[i]]);
					}
				}
				// The lit result is what gets cached. Recording entryKey in lastHash lets a later
				// look that is not yet loaded show this one.
				entry = model.light(-2000396170, 850, -30, 403739314, -30);
				modelCache.insert(entry, entryKey);
				lastHash = entryKey * 7556783952996145343L;
			}
		}
		// With neither entry, the shared cached model itself is returned. With both,
		// buildLinkedModel receives both entries and both y values. With only one, buildFlatModel
		// gets that entry and its own y value.
		if(pageEntryA == null && pageEntryB == null) return entry;
		Renderable entryRef = null;
		if(null != pageEntryA && null != pageEntryB) entryRef = pageEntryA.buildLinkedModel(entry, y1, pageEntryB, y2, -2074997438);
		else if(pageEntryA != null) entryRef = pageEntryA.buildFlatModel(entry, y1, 1126312908);
		else entryRef = pageEntryB.buildFlatModel(entry, y2, 864959528);
		return entryRef;
	}

	/**
	 * Replaces the whole look and rehashes. When offsets is null, a fresh array of default kits
	 * for the gender is made, and dummy must be above 25486; otherwise the method throws or
	 * returns before storing anything. Any RuntimeException is rethrown through
	 * ErrorWrapper.wrapException with a fixed tag.
	 */
	public void setLook(int[] offsets, int[] colourIndexes, boolean female, int anim, short dummy) {
		try {
			if(null == offsets) {
				if(dummy <= 25486) throw new IllegalStateException();
				offsets = new int[12];
				// picks the first visible kit of each slot for the gender
				for(int slot = 0; slot < 7; ++slot) {
					if(dummy <= 25486) throw new IllegalStateException();
					// Definition ids run from 0 up to FloorDefinition.cacheCount read through its
					// multiplier. Null and unlit definitions are passed over. If nothing matches,
					// the position stays 0, which means empty. For a male kit slot 0, the first
					// definition with color 0 wins; if its id is 20, slots[8] becomes 276.
					for(int id = 0; id < 1173874681 * FloorDefinition.cacheCount; ++id) {
						FloorDefinition item = NodeLinker.loadDefinition(id, (byte)-29);
						if(null != item) {
							if(dummy <= 25486) return;
							if(!item.unlit) {
								if(dummy <= 25486) throw new IllegalStateException();
								int s = item.color * 1954125723;
								int storedSlot = slot;
								int genderOffset;
								if(female) {
									if(dummy <= 25486) throw new IllegalStateException();
									genderOffset = 7;
								}
								else genderOffset = 0;
								if(s == storedSlot + genderOffset) {
									if(dummy <= 25486) throw new IllegalStateException();
									offsets[wearSlots[slot]] = id + 256;
									break;
								}
							}
						}
					}
				}
			}
			// All four fields must be set before computeHash, because it reads slots,
			// colourIndexes and female. anim is stored multiplied by 2114981157 to match the reads
			// of modelId.
			this.slots = offsets;
			this.colourIndexes = colourIndexes;
			this.female = female;
			this.modelId = anim * 2114981157;
			computeHash(1757524927);
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.d(" + ')');
		}
	}

	/**
	 * Moves one kit slot to the next or previous definition that is not unlit and whose color
	 * equals slot plus 7 for female, wrapping at both ends. Kit slot 1 for a female and empty
	 * slots are left alone. dummy must be below -1032422007; otherwise the method throws or
	 * returns before changing slots.
	 */
	public void cycleKit(int slot, boolean forward, int dummy) {
		try {
			if(slot == 1 && female) {
				if(dummy >= -1032422007) throw new IllegalStateException();
				return;
			}
			int offset = slots[wearSlots[slot]];
			if(0 == offset) {
				if(dummy >= -1032422007) throw new IllegalStateException();
				return;
			}
			// The +256 kit offset is removed for the search and added back when storing. For
			// example, 276 starts the search at kit 20, and if kit 21 matches, 277 is stored.
			offset -= 256;
			do {
				if(!forward) {
					if(dummy >= -1032422007) return;
					// Stepping back from kit 0 continues at cacheCount - 1.
					if(--offset < 0) {
						if(dummy >= -1032422007) return;
						offset = FloorDefinition.cacheCount * 1173874681 - 1;
					}
				}
				else if(++offset >= 1173874681 * FloorDefinition.cacheCount) {
					if(dummy >= -1032422007) throw new IllegalStateException();
					offset = 0;
				}
				FloorDefinition item = NodeLinker.loadDefinition(offset, (byte)-23);
				if(item != null) {
					if(dummy >= -1032422007) throw new IllegalStateException();
					if(!item.unlit) {
						int genederOffset;
						if(female) {
							if(dummy >= -1032422007) throw new IllegalStateException();
							genederOffset = 7;
						}
						else genederOffset = 0;
						if(genederOffset + slot == 1954125723 * item.color) {
							if(dummy >= -1032422007) throw new IllegalStateException();
							break;
						}
					}
				}
			}
			while(true);
			// Rehashing makes the next getModel call look up the new look and deletes the old
			// look's cache entry.
			slots[wearSlots[slot]] = offset + 256;
			computeHash(1757524927);
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.q(" + ')');
		}
	}

	/**
	 * Steps the colour index of one colour slot by one, wrapping within colours[slot]. With three
	 * choices, forward from 2 gives 0 and back from 0 gives 2. dummy must not be -1303133004; that
	 * value throws or returns before the index is stored.
	 */
	public void cycleColour(int slot, boolean forward, int dummy) {
		try {
			int offset = colourIndexes[slot];
			if(!forward) {
				if(dummy == -1303133004) throw new IllegalStateException();
				if(--offset < 0) {
					if(dummy == -1303133004) return;
					offset = colours[slot].length - 1;
				}
			}
			else if(++offset >= colours[slot].length) {
				if(dummy == -1303133004) return;
				offset = 0;
			}
			colourIndexes[slot] = offset;
			computeHash(1757524927);
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.v(" + ')');
		}
	}

	// hashes with slots 5 and 9 swapped, then restores them and drops the old cache entry
	void computeHash(int dummy) {
		// dummy must be 1757524927, which every call in this class passes; any other value throws
		// at the first check or returns before the slots are restored. The running value is read
		// through -650631341593037679L, shifted left, added to, and written back through
		// 6156882060762795121L at each step.
		try {
			// The previous key is captured before rebuilding so it can be compared with the new
			// key and deleted.
			long hash = -650631341593037679L * this.hash;
			int n5 = slots[5];
			int n9 = slots[9];
			slots[5] = n9;
			slots[9] = n5;
			this.hash = 0L;
			// Each of the twelve slots shifts the value by 4 bits, then adds slot value minus 256
			// when the value is at least 256. Empty slots still shift but add nothing.
			for(int i = 0; i < 12; ++i) {
				this.hash = (this.hash * -650631341593037679L << 4) * 6156882060762795121L;
				if(slots[i] >= 256) {
					if(dummy != 1757524927) throw new IllegalStateException();
					this.hash += (slots[i] - 256) * 6156882060762795121L;
				}
			}
			// Slots 0 and 1 contribute a second time, shifted right by 4 and 8 bits. For example,
			// slots[0] = 276 adds (276 - 256) >> 4 = 1.
			if(slots[0] >= 256) {
				if(dummy != 1757524927) throw new IllegalStateException();
				this.hash += (slots[0] - 256 >> 4) * 6156882060762795121L;
			}
			if(slots[1] >= 256) {
				if(dummy != 1757524927) return;
				this.hash += 6156882060762795121L * (slots[1] - 256 >> 8);
			}
			// Each colour index is added after a 3-bit shift, and the gender bit after a final
			// 1-bit shift.
			for(int i = 0; i < 5; ++i) {
				if(dummy != 1757524927) throw new IllegalStateException();
				this.hash = (-650631341593037679L * this.hash << 3) * 6156882060762795121L;
				this.hash += colourIndexes[i] * 6156882060762795121L;
			}
			this.hash = (-650631341593037679L * this.hash << 1) * 6156882060762795121L;
			int genderBit;
			if(female) {
				if(dummy != 1757524927) throw new IllegalStateException();
				genderBit = 1;
			}
			else genderBit = 0;
			this.hash += genderBit * 6156882060762795121L;
			// The swap must be undone because slots is the live look, possibly the caller's own
			// array; renderers read positions 5 and 9 unswapped.
			slots[5] = n5;
			slots[9] = n9;
			// A previous key of zero is skipped. An unchanged key keeps its entry. A changed key
			// deletes the old lit model from the shared cache.
			if(hash != 0L) {
				if(dummy != 1757524927) throw new IllegalStateException();
				if(hash != -650631341593037679L * this.hash) {
					if(dummy != 1757524927) throw new IllegalStateException();
					modelCache.delete(hash);
				}
			}
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.j(" + ')');
		}
	}

	/**
	 * Writes thirteen bytes: gender (1 for female), then the kit index of each wear slot in
	 * wearSlots order, then the five colour indexes. A stored 276 is written as 20. dummy must
	 * differ from 1617172019; that value throws, or returns after a partial write.
	 */
	public void write(ByteReader buffer, int dummy) {
		try {
			int gender;
			if(female) {
				if(dummy == 1617172019) throw new IllegalStateException();
				gender = 1;
			}
			else gender = 0;
			buffer.writeByte(gender, 1203438050);
			for(int i = 0; i < 7; ++i) {
				int slot = slots[wearSlots[i]];
				// -1 marks an empty wear slot in the stream.
				if(slot == 0) {
					if(dummy == 1617172019) return;
					buffer.writeByte(-1, 1049598109);
				}
				else buffer.writeByte(slot - 256, 1660021227);
			}
			for(int i = 0; i < 5; ++i) {
				if(dummy == 1617172019) throw new IllegalStateException();
				buffer.writeByte(colourIndexes[i], 1203215237);
			}
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.g(" + ')');
		}
	}

	/**
	 * Builds an unlit, uncached Model from the same slots and colours as getModel. It uses
	 * createModel and getSecondaryModel, gated by isTextureSetLoaded and isSecondaryModelReady.
	 * There is no fallback: while any part is not ready it returns null, and each successful call
	 * constructs a new Model.
	 */
	Model buildModel() {
		if(-1 != -912046419 * modelId) {
			return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).buildModel((byte)127);
		}
		else {
			boolean cached = false;
			for(int i = 0; i < 12; ++i) {
				int offset = this.slots[i];
				if(offset >= 256 && (offset < 512 && !NodeLinker.loadDefinition(offset - 256, (byte)45).isTextureSetLoaded(692878113))) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -832393414).isSecondaryModelReady(this.female, (byte)1)) cached = true;
			}
			if(cached) {
				return null;
			}
			else {
				Model model = null;
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = this.slots[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(offset - 256, (byte)24).createModel(1818361820);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(offset - 512, -539660134).getSecondaryModel(this.female, (byte)-7);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				for(int i = 0; i < 5; ++i) {
					if(this.colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][this.colourIndexes[i]]);
					}
					if(this.colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][this.colourIndexes[i]]);
					}
				}
				return model;
			}
		}
	}

	/**
	 * Same flow as getModel; the call to light gets different arguments.
	 */
	public Renderable getModelVariant(PageEntry pageEntryA, int y1, PageEntry pageEntryB, int y2) {
		if(modelId * -912046419 != -1) return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).getModelInstance(pageEntryA, y1, pageEntryB, y2, (byte)126);
		long entryKey = -650631341593037679L * hash;
		// This local shadows the field: this.slots is the stored look, while slots may be a copy
		// carrying the pageEntryA overrides.
		int[] slots = this.slots;
		if(null != pageEntryA && (pageEntryA.lightness * 2048491903 >= 0 || -1609143025 * pageEntryA.ambient >= 0)) {
			slots = new int[12];
			for(int i = 0; i < 12; ++i) slots[i] = this.slots[i];
			if(2048491903 * pageEntryA.lightness >= 0) {
				entryKey += pageEntryA.lightness * 2048491903 - this.slots[5] << 40;
				slots[5] = pageEntryA.lightness * 2048491903;
			}
			if(pageEntryA.ambient * -1609143025 >= 0) {
				entryKey += pageEntryA.ambient * -1609143025 - this.slots[3] << 48;
				slots[3] = pageEntryA.ambient * -1609143025;
			}
		}
		Renderable entry = (Renderable)modelCache.find(entryKey);
		if(null == entry) {
			boolean cached = false;
			for(int i = 0; i < 12; ++i) {
				int offset = slots[i];
				if(offset >= 256 && offset < 512 && !NodeLinker.loadDefinition(offset - 256, (byte)72).areOverlaysReady((byte)-20)) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -287685579).isModelReady(female, (byte)0)) cached = true;
			}
			if(cached) {
				if(-1L != lastHash * -2799557990880225473L) entry = (Renderable)modelCache.find(lastHash * -2799557990880225473L);
				if(entry == null) return null;
			}
			if(entry == null) {
				Model model = null;
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = slots[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(offset - 256, (byte)71).buildTexturedModel(-250152435);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(-512 + offset, -924770608).getModel(female, -1539067751);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				for(int i = 0; i < 5; ++i) {
					if(colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][colourIndexes[i]]);
					}
					if(colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][colourIndexes[i]]);
					}
				}
				entry = model.light(64, 850, -30, 1112317821, -571100202);
				modelCache.insert(entry, entryKey);
				lastHash = entryKey * 7556783952996145343L;
			}
		}
		if(pageEntryA == null && pageEntryB == null) return entry;
		Renderable entryRef = null;
		if(null != pageEntryA && null != pageEntryB) entryRef = pageEntryA.buildLinkedModel(entry, y1, pageEntryB, y2, 1554789140);
		else if(pageEntryA != null) entryRef = pageEntryA.buildFlatModel(entry, y1, 755236102);
		else entryRef = pageEntryB.buildFlatModel(entry, y2, -1429826638);
		return entryRef;
	}

	/**
	 * Same as buildModel with checks on dummy. When no whole-body model is set, dummy must be
	 * 361336230 or an IllegalStateException is wrapped and rethrown.
	 */
	Model buildMergedModel(int dummy) {
		try {
			if(-1 != -912046419 * modelId) {
				return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).buildModel((byte)112);
			}
			else {
				boolean cached = false;
				for(int i = 0; i < 12; ++i) {
					if(dummy != 361336230) throw new IllegalStateException();
					int offset = slots[i];
					if(offset >= 256) {
						if(dummy != 361336230) throw new IllegalStateException();
						if(offset < 512 && !NodeLinker.loadDefinition(offset - 256, (byte)-45).isTextureSetLoaded(219525103)) {
							if(dummy != 361336230) throw new IllegalStateException();
							cached = true;
						}
					}
					if(offset >= 512) {
						if(dummy != 361336230) throw new IllegalStateException();
						if(!ClientRenderer.loadDefinition(offset - 512, -509634758).isSecondaryModelReady(female, (byte)1)) {
							if(dummy != 361336230) throw new IllegalStateException();
							cached = true;
						}
					}
				}
				if(cached) {
					if(dummy != 361336230) throw new IllegalStateException();
					return null;
				}
				else {
					Model model = null;
					Model[] models = new Model[12];
					int modelCount = 0;
					for(int i = 0; i < 12; ++i) {
						if(dummy != 361336230) throw new IllegalStateException();
						int offset = slots[i];
						if(offset >= 256) {
							if(dummy != 361336230) throw new IllegalStateException();
							if(offset < 512) {
								if(dummy != 361336230) throw new IllegalStateException();
								model = NodeLinker.loadDefinition(offset - 256, (byte)48).createModel(324631172);
								if(null != model) {
									if(dummy != 361336230) throw new IllegalStateException();
									models[modelCount++] = model;
								}
							}
						}
						if(offset >= 512) {
							if(dummy != 361336230) throw new IllegalStateException();
							model = ClientRenderer.loadDefinition(-512 + offset, -714823527).getSecondaryModel(female, (byte)-124);
							if(null != model) {
								if(dummy != 361336230) throw new IllegalStateException();
								models[modelCount++] = model;
							}
						}
					}
					model = new Model(models, modelCount);
					for(int i = 0; i < 5; ++i) {
						if(colourIndexes[i] < colours[i].length) {
							if(dummy != 361336230) throw new IllegalStateException();
							model.recolor(recolours[i], colours[i][colourIndexes[i]]);
						}
						if(colourIndexes[i] < SoundTrack.targetColours[i].length) {
							model.recolor(recolours[i], SoundTrack.targetColours[i][colourIndexes[i]]);
						}
					}
					return model;
				}
			}
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.f(" + ')');
		}
	}

	/**
	 * Packs an int key by adding shifted fields: slots[1] at bit 0, slots[11] at 5, slots[8] at
	 * 10, slots[0] at 15, colourIndexes[4] at 20 and colourIndexes[0] at 25. For example, only
	 * colourIndexes[0] = 1 gives 33554432. With a whole-body model, the key comes from that
	 * definition's id instead. Without one, dummy must exceed -1408458367.
	 */
	public int computeKey(int dummy) {
		try {
			if(modelId * -912046419 == -1) {
				if(dummy <= -1408458367) throw new IllegalStateException();
				return (slots[8] << 10) + ((slots[0] << 15) + ((colourIndexes[4] << 20) + (colourIndexes[0] << 25))) + (slots[11] << 5) + slots[1];
			}
			else {
				return 305419896 + (ObjectDefinitions.loadDefinition(-912046419 * modelId, -111009558).id) * 1616220155;
			}
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.w(" + ')');
		}
	}

	/**
	 * Same as setLook without the dummy checks. A null offsets array is replaced by the default
	 * kits for the gender before storing and rehashing.
	 */
	public void loadLook(int[] offsets, int[] colourIndexes, boolean female, int anim) {
		if(null == offsets) {
			offsets = new int[12];
			for(int slot = 0; slot < 7; ++slot) {
				for(int id = 0; id < 1173874681 * FloorDefinition.cacheCount; ++id) {
					FloorDefinition item = NodeLinker.loadDefinition(id, (byte)105);
					if(null != item) {
						if(!item.unlit) {
							// Female kits use kit slots 7..13 and male kits 0..6. Kit slot 2 for a
							// female therefore matches color 9.
							if(item.color * 1954125723 == slot + (female ? 7 : 0)) {
								offsets[wearSlots[slot]] = id + 256;
								break;
							}
						}
					}
				}
			}
		}
		this.slots = offsets;
		this.colourIndexes = colourIndexes;
		this.female = female;
		this.modelId = anim * 2114981157;
		computeHash(1757524927);
	}

	/**
	 * Writes the same thirteen-byte layout as write, with no dummy check.
	 */
	public void encode(ByteReader buffer) {
		buffer.writeByte(female ? 1 : 0, 1102500392);
		for(int slot = 0; slot < 7; ++slot) {
			int offset = slots[wearSlots[slot]];
			if(offset == 0) {
				buffer.writeByte(-1, 1486239421);
			}
			else buffer.writeByte(offset - 256, 1450949275);
		}
		for(int i = 0; i < 5; ++i) {
			buffer.writeByte(colourIndexes[i], 991271843);
		}
	}

	/**
	 * Returns early when the gender is unchanged, so custom kits survive. Otherwise it rebuilds
	 * default kits for the new gender through setLook, keeps the colour indexes and passes -1 as
	 * anim. 32587 is above 25486, so setLook's checks pass.
	 */
	public void setFemale(boolean female) {
		if(this.female == female) return;
		setLook(null, colourIndexes, female, -1, (short)32587);
	}

	/**
	 * Same kit search as cycleKit, without the dummy checks.
	 */
	public void cycleKitSlot(int slot, boolean forward) {
		if(slot == 1 && female) return;
		int offset = slots[wearSlots[slot]];
		if(0 == offset) return;
		offset -= 256;
		FloorDefinition item;
		do {
			if(!forward) {
				if(--offset < 0) offset = FloorDefinition.cacheCount * 1173874681 - 1;
			}
			else if(++offset >= 1173874681 * FloorDefinition.cacheCount) offset = 0;
			item = NodeLinker.loadDefinition(offset, (byte)-37);
		}
		while(item == null || item.unlit || (female ? 7 : 0) + slot != 1954125723 * item.color);
		slots[wearSlots[slot]] = offset + 256;
		computeHash(1757524927);
	}

	/**
	 * Steps colourIndexes[slot] by one within colours[slot], wrapping at both ends, then rehashes.
	 */
	public void shiftColour(int slot, boolean forward) {
		int offset = colourIndexes[slot];
		if(!forward) {
			if(--offset < 0) offset = colours[slot].length - 1;
		}
		else if(++offset >= colours[slot].length) offset = 0;
		colourIndexes[slot] = offset;
		computeHash(1757524927);
	}

	/**
	 * Same stepping and rehash as shiftColour.
	 */
	public void wrapColour(int slot, boolean forward) {
		int offset = colourIndexes[slot];
		if(!forward) {
			if(--offset < 0) offset = colours[slot].length - 1;
		}
		else if(++offset >= colours[slot].length) offset = 0;
		colourIndexes[slot] = offset;
		computeHash(1757524927);
	}

	/**
	 * Same key computation as computeHash, without dummy checks; it swaps slots 5 and 9, restores
	 * them, and deletes a changed previous key.
	 */
	void updateHash() {
		long hash = -650631341593037679L * this.hash;
		int n5 = slots[5];
		int n9 = slots[9];
		slots[5] = n9;
		slots[9] = n5;
		this.hash = 0L;
		for(int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -650631341593037679L << 4) * 6156882060762795121L;
			if(slots[i] >= 256) {
				this.hash += (slots[i] - 256) * 6156882060762795121L;
			}
		}
		if(slots[0] >= 256) {
			this.hash += (slots[0] - 256 >> 4) * 6156882060762795121L;
		}
		if(slots[1] >= 256) {
			this.hash += 6156882060762795121L * (slots[1] - 256 >> 8);
		}
		for(int i = 0; i < 5; ++i) {
			this.hash = (-650631341593037679L * this.hash << 3) * 6156882060762795121L;
			this.hash += colourIndexes[i] * 6156882060762795121L;
		}
		this.hash = (-650631341593037679L * this.hash << 1) * 6156882060762795121L;
		this.hash += (female ? 1 : 0) * 6156882060762795121L;
		slots[5] = n5;
		slots[9] = n9;
		if(hash != 0L && hash != -650631341593037679L * this.hash) modelCache.delete(hash);
	}

	/**
	 * Same as setFemale; 30254 also clears setLook's dummy check.
	 */
	public void setGenderFlag(boolean female) {
		if(this.female == female) return;
		setLook(null, colourIndexes, female, -1, (short)30254);
	}

	/**
	 * Steps one definition at a time, exactly as cycleKitSlot does, until a kit that is not unlit
	 * matches slot plus the gender offset.
	 */
	public void cycleKitRandom(int slot, boolean forward) {
		if(slot == 1 && female) return;
		int offset = slots[wearSlots[slot]];
		if(0 == offset) return;
		offset -= 256;
		FloorDefinition item;
		do {
			if(!forward) {
				if(--offset < 0) offset = (FloorDefinition.cacheCount * 1173874681 - 1);
			}
			else if(++offset >= 1173874681 * FloorDefinition.cacheCount) offset = 0;
			item = NodeLinker.loadDefinition(offset, (byte)-29);
		}
		while(item == null || item.unlit || (female ? 7 : 0) + slot != 1954125723 * item.color);
		slots[wearSlots[slot]] = offset + 256;
		computeHash(1757524927);
	}

	/**
	 * Same as setFemale; 30082 clears setLook's dummy check.
	 */
	public void setGender(boolean female) {
		if(this.female == female) return;
		setLook(null, colourIndexes, female, -1, (short)30082);
	}

	/**
	 * Same flow as getModel, but dummy must be 1. Every path reaches a check, so any other value
	 * leads to a wrapped IllegalStateException.
	 */
	public Renderable getCachedModel(PageEntry pageEntryA, int y1, PageEntry pageEntryB, int y2, byte dummy) {
		try {
			if(modelId * -912046419 != -1) {
				if(dummy != 1) throw new IllegalStateException();
				return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).getModelInstance(pageEntryA, y1, pageEntryB, y2, (byte)99);
			}
			else {
				long entryKey = -650631341593037679L * hash;
				int[] offsets = slots;
				if(null != pageEntryA) {
					if(dummy != 1) throw new IllegalStateException();
					if(pageEntryA.lightness * 2048491903 >= 0 || -1609143025 * pageEntryA.ambient >= 0) {
						offsets = new int[12];
						for(int i = 0; i < 12; ++i) {
							if(dummy != 1) throw new IllegalStateException();
							offsets[i] = slots[i];
						}
						if(pageEntryA.lightness * 2048491903 >= 0) {
							if(dummy != 1) throw new IllegalStateException();
							entryKey += pageEntryA.lightness * 2048491903 - slots[5] << 40;
							offsets[5] = pageEntryA.lightness * 2048491903;
						}
						if(pageEntryA.ambient * -1609143025 >= 0) {
							if(dummy != 1) throw new IllegalStateException();
							entryKey += (long)((-1609143025 * pageEntryA.ambient - slots[3]) << 48);
							offsets[3] = pageEntryA.ambient * -1609143025;
						}
					}
				}
				Renderable entry = (Renderable)modelCache.find(entryKey);
				if(null == entry) {
					if(dummy != 1) throw new IllegalStateException();
					boolean cached = false;
					for(int i = 0; i < 12; ++i) {
						if(dummy != 1) throw new IllegalStateException();
						int offset = offsets[i];
						if(offset >= 256) {
							if(dummy != 1) throw new IllegalStateException();
							if(offset < 512) {
								if(dummy != 1) throw new IllegalStateException();
								if(!NodeLinker.loadDefinition(offset - 256, (byte)40).areOverlaysReady((byte)-32)) {
									if(dummy != 1) throw new IllegalStateException();
									cached = true;
								}
							}
						}
						if(offset >= 512) {
							if(dummy != 1) throw new IllegalStateException();
							if(!ClientRenderer.loadDefinition(offset - 512, -817303042).isModelReady(female, (byte)0)) {
								if(dummy != 1) throw new IllegalStateException();
								cached = true;
							}
						}
					}
					if(cached) {
						if(dummy != 1) throw new IllegalStateException();
						if(-1L != lastHash * -2799557990880225473L) {
							entry = (Renderable)modelCache.find(lastHash * -2799557990880225473L);
						}
						if(entry == null) {
							if(dummy != 1) throw new IllegalStateException();
							return null;
						}
					}
					if(entry == null) {
						if(dummy != 1) throw new IllegalStateException();
						Model model = null;
						Model[] models = new Model[12];
						int modelCount = 0;
						for(int i = 0; i < 12; ++i) {
							if(dummy != 1) throw new IllegalStateException();
							int offset = offsets[i];
							if(offset >= 256) {
								if(dummy != 1) throw new IllegalStateException();
								if(offset < 512) {
									if(dummy != 1) throw new IllegalStateException();
									model = NodeLinker.loadDefinition(offset - 256, (byte)39).buildTexturedModel(888937530);
									if(model != null) {
										if(dummy != 1) throw new IllegalStateException();
										models[modelCount++] = model;
									}
								}
							}
							if(offset >= 512) {
								if(dummy != 1) throw new IllegalStateException();
								model = ClientRenderer.loadDefinition(offset - 512, -1243494140).getModel(female, 800008542);
								if(model != null) {
									models[modelCount++] = model;
								}
							}
						}
						model = new Model(models, modelCount);
						for(int i = 0; i < 5; ++i) {
							if(dummy != 1) throw new IllegalStateException();
							if(colourIndexes[i] < colours[i].length) {
								if(dummy != 1) throw new IllegalStateException();
								model.recolor(recolours[i], colours[i][colourIndexes[i]]);
							}
							if(colourIndexes[i] < SoundTrack.targetColours[i].length) {
								if(dummy != 1) throw new IllegalStateException();
								model.recolor(recolours[i], SoundTrack.targetColours[i][colourIndexes[i]]);
							}
						}
						entry = model.light(64, 850, -30, -50, -30);
						modelCache.insert(entry, entryKey);
						lastHash = entryKey * 7556783952996145343L;
					}
				}
				if(pageEntryA == null) {
					if(dummy != 1) throw new IllegalStateException();
					if(pageEntryB == null) {
						if(dummy != 1) throw new IllegalStateException();
						return entry;
					}
				}
				Renderable entryRef;
				// With both entries, the linked model is returned directly instead of through
				// entryRef.
				if(null != pageEntryA && null != pageEntryB) {
					if(dummy != 1) throw new IllegalStateException();
					return pageEntryA.buildLinkedModel(entry, y1, pageEntryB, y2, -1713653546);
				}
				else if(pageEntryA != null) {
					if(dummy != 1) throw new IllegalStateException();
					entryRef = pageEntryA.buildFlatModel(entry, y1, -521392761);
				}
				else entryRef = pageEntryB.buildFlatModel(entry, y2, -843755152);
				return entryRef;
			}
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.s(" + ')');
		}
	}

	/**
	 * Same wrapping kit search and rehash as cycleKitSlot.
	 */
	public void cycleKitIndex(int slot, boolean forward) {
		if(slot == 1 && female) return;
		int offset = slots[wearSlots[slot]];
		if(0 == offset) return;
		offset -= 256;
		FloorDefinition item;
		do {
			if(!forward) {
				if(--offset < 0) offset = FloorDefinition.cacheCount * 1173874681 - 1;
			}
			else if(++offset >= 1173874681 * FloorDefinition.cacheCount) offset = 0;
			item = NodeLinker.loadDefinition(offset, (byte)-23);
		}
		while(item == null || item.unlit || (female ? 7 : 0) + slot != 1954125723 * item.color);
		slots[wearSlots[slot]] = offset + 256;
		computeHash(1757524927);
	}

	/**
	 * Same key computation as updateHash.
	 */
	void rehash() {
		long hash = -650631341593037679L * this.hash;
		int n5 = slots[5];
		int n9 = slots[9];
		slots[5] = n9;
		slots[9] = n5;
		this.hash = 0L;
		for(int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -650631341593037679L << 4) * 6156882060762795121L;
			if(slots[i] >= 256) {
				this.hash += (slots[i] - 256) * 6156882060762795121L;
			}
		}
		if(slots[0] >= 256) {
			this.hash += (slots[0] - 256 >> 4) * 6156882060762795121L;
		}
		if(slots[1] >= 256) {
			this.hash += 6156882060762795121L * (slots[1] - 256 >> 8);
		}
		for(int i = 0; i < 5; ++i) {
			this.hash = (-650631341593037679L * this.hash << 3) * 6156882060762795121L;
			this.hash += colourIndexes[i] * 6156882060762795121L;
		}
		this.hash = (-650631341593037679L * this.hash << 1) * 6156882060762795121L;
		this.hash += (female ? 1 : 0) * 6156882060762795121L;
		slots[5] = n5;
		slots[9] = n9;
		if(hash != 0L && hash != -650631341593037679L * this.hash) modelCache.delete(hash);
	}

	/**
	 * Same key computation as updateHash.
	 */
	void refreshHash() {
		long hash = -650631341593037679L * this.hash;
		int n5 = slots[5];
		int n9 = slots[9];
		slots[5] = n9;
		slots[9] = n5;
		this.hash = 0L;
		for(int i = 0; i < 12; ++i) {
			this.hash = (this.hash * -650631341593037679L << 4) * 6156882060762795121L;
			if(slots[i] >= 256) {
				this.hash += (slots[i] - 256) * 6156882060762795121L;
			}
		}
		if(slots[0] >= 256) {
			this.hash += (slots[0] - 256 >> 4) * 6156882060762795121L;
		}
		if(slots[1] >= 256) {
			this.hash += 6156882060762795121L * (slots[1] - 256 >> 8);
		}
		for(int i = 0; i < 5; ++i) {
			this.hash = (-650631341593037679L * this.hash << 3) * 6156882060762795121L;
			this.hash += colourIndexes[i] * 6156882060762795121L;
		}
		this.hash = (-650631341593037679L * this.hash << 1) * 6156882060762795121L;
		this.hash += (female ? 1 : 0) * 6156882060762795121L;
		slots[5] = n5;
		slots[9] = n9;
		if(hash != 0L && hash != -650631341593037679L * this.hash) modelCache.delete(hash);
	}

	/**
	 * Changes gender through setLook as setFemale does; 27257 clears setLook's check. When the
	 * gender already matches, dummy must exceed -2075808489, or a wrapped IllegalStateException
	 * results.
	 */
	public void setGenderIfChanged(boolean female, int dummy) {
		try {
			if(this.female == female) {
				if(dummy <= -2075808489) throw new IllegalStateException();
				return;
			}
			setLook(null, colourIndexes, female, -1, (short)27257);
		}
		catch(RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fh.b(" + ')');
		}
	}

	/**
	 * Same flow as getModel; the call to light gets different arguments.
	 */
	public Renderable getModelWithAnim(PageEntry pageEntryA, int y1, PageEntry pageEntryB, int y2) {
		if(modelId * -912046419 != -1) return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).getModelInstance(pageEntryA, y1, pageEntryB, y2, (byte)60);
		long entryKey = -650631341593037679L * hash;
		int[] offsets = slots;
		if(null != pageEntryA && (pageEntryA.lightness * 2048491903 >= 0 || -1609143025 * pageEntryA.ambient >= 0)) {
			offsets = new int[12];
			for(int i = 0; i < 12; ++i) offsets[i] = slots[i];
			if(pageEntryA.lightness * 2048491903 >= 0) {
				entryKey += pageEntryA.lightness * 2048491903 - slots[5] << 40;
				offsets[5] = pageEntryA.lightness * 2048491903;
			}
			if(pageEntryA.ambient * -1609143025 >= 0) {
				entryKey += -1609143025 * pageEntryA.ambient - slots[3] << 48;
				offsets[3] = pageEntryA.ambient * -1609143025;
			}
		}
		Renderable entry = (Renderable)modelCache.find(entryKey);
		if(null == entry) {
			boolean cached = false;
			for(int i = 0; i < 12; ++i) {
				int offset = offsets[i];
				if(offset >= 256 && offset < 512  && !NodeLinker.loadDefinition(offset - 256, (byte)9).areOverlaysReady((byte)59)) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -1472426174).isModelReady(female, (byte)0)) cached = true;
			}
			if(cached) {
				if(-1L != lastHash * -2799557990880225473L) entry = (Renderable)modelCache.find(lastHash * -2799557990880225473L);
				if(entry == null) return null;
			}
			if(entry == null) {
				Model model = null;
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = offsets[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(-256 + offset, (byte)-46).buildTexturedModel(-148211498);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(offset - 512, -671436218).getModel(female, 2085773758);
						if(model != null) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				for(int i = 0; i < 5; ++i) {
					if(colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][colourIndexes[i]]);
					}
					if(colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][colourIndexes[i]]);
					}
				}
				entry = model.light(64, -1686055579, -546609829, -50, -30);
				modelCache.insert(entry, entryKey);
				lastHash = entryKey * 7556783952996145343L;
			}
		}
		if(pageEntryA == null && pageEntryB == null) return entry;
		Renderable entryRef = null;
		if(null != pageEntryA && null != pageEntryB) entryRef = pageEntryA.buildLinkedModel(entry, y1, pageEntryB, y2, 1754269617);
		else if(pageEntryA != null) entryRef = pageEntryA.buildFlatModel(entry, y1, 119078130);
		else entryRef = pageEntryB.buildFlatModel(entry, y2, -1298244807);
		return entryRef;
	}

	/**
	 * Same as buildModel: null while any part is not ready, otherwise a fresh recoloured, unlit
	 * Model.
	 */
	Model getModelAlt() {
		if(-1 != -912046419 * modelId) {
			return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).buildModel((byte)110);
		}
		else {
			boolean cached = false;
			for(int i = 0; i < 12; ++i) {
				int offset = this.slots[i];
				if(offset >= 256 && offset < 512 && !NodeLinker.loadDefinition(offset - 256, (byte)14).isTextureSetLoaded(1765317899)) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -1850284484).isSecondaryModelReady(this.female, (byte)1)) cached = true;
			}
			if(cached) {
				return null;
			}
			else {
				Model model = null;
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = this.slots[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(offset - 256, (byte)58).createModel(881360153);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(offset - 512, -494542274).getSecondaryModel(this.female, (byte)-25);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				for(int i = 0; i < 5; ++i) {
					if(this.colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][this.colourIndexes[i]]);
					}
					if(this.colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][this.colourIndexes[i]]);
					}
				}
				return model;
			}
		}
	}

	/**
	 * Same as buildModel: null while any part is not ready, otherwise a fresh recoloured, unlit
	 * Model.
	 */
	Model getDefaultModel() {
		if(-1 != -912046419 * this.modelId) {
			return ObjectDefinitions.loadDefinition(modelId * -912046419, -111009558).buildModel((byte)84);
		}
		else {
			boolean cached = false;
			for(int i = 0; i < 12; ++i) {
				int offset = this.slots[i];
				if(offset >= 256 && (offset < 512 && !NodeLinker.loadDefinition(-256 + offset , (byte)18).isTextureSetLoaded(1330638848))) cached = true;
				if(offset >= 512 && !ClientRenderer.loadDefinition(offset - 512, -1627202658).isSecondaryModelReady(this.female, (byte)1)) cached = true;
			}
			if(cached) {
				return null;
			}
			else {
				Model model = null;
				Model[] models = new Model[12];
				int modelCount = 0;
				for(int i = 0; i < 12; ++i) {
					int offset = this.slots[i];
					if(offset >= 256 && offset < 512) {
						model = NodeLinker.loadDefinition(offset - 256, (byte)-54).createModel(1450674519);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
					if(offset >= 512) {
						model = ClientRenderer.loadDefinition(offset - 512, -146817186).getSecondaryModel(this.female, (byte)-15);
						if(null != model) {
							models[modelCount++] = model;
						}
					}
				}
				model = new Model(models, modelCount);
				for(int i = 0; i < 5; ++i) {
					if(this.colourIndexes[i] < colours[i].length) {
						model.recolor(recolours[i], colours[i][this.colourIndexes[i]]);
					}
					if(this.colourIndexes[i] < SoundTrack.targetColours[i].length) {
						model.recolor(recolours[i], SoundTrack.targetColours[i][this.colourIndexes[i]]);
					}
				}
				return model;
			}
		}
	}

	/**
	 * Same packing as computeKey without a dummy. With a whole-body model, it uses 812183519 and
	 * -2404853 with the definition id.
	 */
	public int getKey() {
		if(modelId * -912046419 == -1) {
			return (slots[8] << 10) + ((slots[0] << 15) + ((colourIndexes[4] << 20) + (colourIndexes[0] << 25))) + (slots[11] << 5) + slots[1];
		}
		else {
			return 812183519 + (ObjectDefinitions.loadDefinition(-912046419 * modelId, -111009558).id * -2404853);
		}
	}

	/**
	 * Same packing as computeKey. With a whole-body model, it uses 1332285106 and 1616220155 with
	 * the definition id.
	 */
	public int getKeyAlt() {
		if(modelId * -912046419 == -1) {
			return (slots[8] << 10) + ((slots[0] << 15) + ((colourIndexes[4] << 20) + (colourIndexes[0] << 25))) + (slots[11] << 5) + slots[1];
		}
		else {
			return 1332285106 + (ObjectDefinitions.loadDefinition(-912046419 * modelId, -111009558).id * 1616220155);
		}
	}

	/**
	 * Resets the one static cache used by every instance, so the next lookup by any look starts
	 * from it in its reset state.
	 */
	public static void clearCache() {
		modelCache.reset();
	}
}
