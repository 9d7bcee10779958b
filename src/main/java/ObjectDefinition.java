/*
 * Looks up and decodes definition records from archive group 9, and turns them into models and
 * renderables. The static lookups check a shared cache first. On a miss they fetch the record's
 * bytes, decode the opcode stream through readBody and readField, call reset, and cache the
 * result. The model getters either delegate to a variant definition, chosen from multiVarbitIds by
 * a varbit or varp value, or merge models loaded from an id list and then apply recolor and
 * retexture pairs. getModelInstance keeps a lit base renderable per id in modelCache, then
 * animates or copies it and scales it on every call. The class also holds static helpers that post
 * an ActionEvent to the client's queue, load animation definitions, and decode packed location
 * lists into addLoc calls.
 */
import java.awt.event.ActionEvent;

/**
 * Definition of an NPC (config group 9; ObjectDefinitions.loadDefinition caches them): models,
 * name, size, movement sequences, options, combat level, head icon and variants. It is decoded
 * from opcode streams and keeps static caches of definitions and built renderables.
 */
public class ObjectDefinition extends Node {

	/**
	 * Posts an ActionEvent with source action to client.eventQueue once that queue looks drained. The
	 * argument b must be 1: other values either throw or return without posting anything.
	 */
	public static void postAction(Client client, Object action, byte b) {
		// Both the null-queue branch and the loop test b; with b equal to 1 nothing throws, and an
		// absent queue means nothing is posted.
		try {
			if (null == client.eventQueue) {
				if (b != 1) {
					throw new IllegalStateException();
				}

				return;
			}
	
			// Polls at most 50 times, advancing Timer by 1 between polls while an event is still
			// pending; after 50 pending peeks the loop ends and the event is posted anyway.
			for (int i = 0; i < 50; ++i) {
				if (b != 1) {
					return;
				}

				if (client.eventQueue.peekEvent() == null) {
					break;
				}

				if (b != 1) {
					throw new IllegalStateException();
				}
	
				Timer.advanceTime(1L);
			}
	
			// Id 1001 is ActionEvent.ACTION_PERFORMED; a null action skips posting, so the call
			// then only waits on the queue.
			if (action != null) {
				client.eventQueue.postEvent(new ActionEvent(action, 1001, "dummy"));
			}
			return;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through ErrorWrapper with a context string; the
			// methods below follow the same pattern.
			throw ErrorWrapper.wrapException(e, "aa.d(" + ')');
		}
	}

	/**
	 * Decoded definitions keyed by their plain id; both lookup methods insert every definition
	 * they build, including ones with no archive data.
	 */
	public static HashTable cache = new HashTable(64);

	/**
	 * Lit base renderables built by getModelInstance, keyed by id times 1616220155; later calls
	 * animate or copy the cached entry instead of rebuilding it.
	 */
	public static HashTable modelCache = new HashTable(50);

	/**
	 * Source of definition bytes; both lookup methods read group 9 from it, so it must be set
	 * before either is called.
	 */
	public static Archive archive;

	static Config loader;

	static int hashSeed = 0;

	static int nextId = 0;

	public static final int defaultHeight = 180;

	static final int hashMultiplier = 104;

	static final int reservedConstant = 87;

	/**
	 * On a miss this reads file id of group 9, decodes it if present, calls reset and caches the
	 * result. A missing file still produces and caches a definition with only constructor
	 * defaults, so later calls for that id never go back to the archive.
	 */
	public static ObjectDefinition getDefinition(int id) {
		ObjectDefinition def = (ObjectDefinition) cache.find(id);
		if (null != def) {
			return def;
		}

		byte[] data = archive.getFile(9, id, -1385431279);
		ObjectDefinition def1 = new ObjectDefinition();
		// getModelInstance reads this field back as id * 1616220155 to key modelCache.
		def1.id = -1778711437 * id;
		if (data != null) {
			def1.readBody(new ByteReader(data), (byte) -68);
		}

		def1.reset((byte) -10);
		cache.insert(def1, id);
		return def1;
	}

	/**
	 * Follows the same path as getDefinition and shares its cache, but stores the id with a
	 * different multiplier, so whichever method first loads an id decides how its id field was
	 * stored.
	 */
	public static ObjectDefinition getDefinitionAlt(int id) {
		ObjectDefinition def = (ObjectDefinition) cache.find(id);
		if (null != def) {
			return def;
		}

		byte[] data = archive.getFile(9, id, -397902921);
		ObjectDefinition def1 = new ObjectDefinition();
		def1.id = 280961843 * id;
		if (data != null) {
			def1.readBody(new ByteReader(data), (byte) -46);
		}

		def1.reset((byte) 26);
		cache.insert(def1, id);
		return def1;
	}

	public String name;

	public int sizeX;

	public int sizeY;

	public int sizeZ;

	public int mapIconId;

	public int clipX;

	public int clipY;

	public int clipZ;

	public int clipW;

	public String[] actions;

	public boolean clipped;

	public int brightness;

	int lightX;

	int lightY;

	public boolean castsShadow;

	int translateX;

	int translateY;

	public int ambient;

	public int contrast;

	public boolean solid;

	public boolean blocksSight;

	public int id;

	short[] recolorFrom;

	short[] recolorTo;

	short[] retextureFrom;

	short[] retextureTo;

	int varbitId;

	int varpIndex;

	public int[] multiVarbitIds;

	int[] modelIds;

	int[] altModelIds;

	/**
	 * Sets defaults for every field an opcode can override. The varbitId and varpIndex values here
	 * are the same stored values readField writes when opcode 106 reads 65535, so the variant
	 * lookups treat a fresh definition and an unset varbit or varp alike.
	 */
	ObjectDefinition() {
		try {
			this.name = "null";
			this.sizeX = 1069804617;
			this.sizeY = 446168019;
			this.sizeZ = -75369011;
			this.mapIconId = 1406431089;
			this.clipX = 1474687821;
			this.clipY = 1517742601;
			this.clipZ = 986146257;
			this.clipW = 270377955;
			// Five slots, filled by opcodes 30 to 34.
			this.actions = new String[5];
			this.clipped = true;
			this.brightness = 709151265;
			this.lightX = 367323008;
			this.lightY = -87346048;
			this.castsShadow = false;
			this.translateX = 0;
			this.translateY = 0;
			this.ambient = 1289827745;
			this.contrast = -1577898016;
			this.varbitId = 106555659;
			this.varpIndex = 818108967;
			this.solid = true;
			this.blocksSight = true;
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.<init>(" + ')');
		}
	}

	void onPreLoad() {
	}

	void onPostLoad() {
	}

	void onReady() {
	}

	void onInit() {
	}

	void onStart() {
	}

	/**
	 * Both lookup methods call this after decoding, even when no bytes were found; it returns
	 * without changing anything.
	 */
	void reset(byte dummy) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.q(" + ')');
		}
	}

	/**
	 * Reads opcodes until a 0 byte and passes each to readField with the guard value it requires.
	 * Opcodes are applied in stream order, so a repeated opcode overwrites the earlier value.
	 */
	void readBody(ByteReader reader, byte dummy) {
		try {
			for (;;) {
				int opcode = reader.readUByte(-2110766027);
				if (opcode == 0) {
					return;
				}

				readField(reader, opcode, 1571909527);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.v(" + ')');
		}
	}

	/**
	 * Loads animation definitions from group 16 of AnimationDefinition.archive and caches them in
	 * AnimationDefinition.cache. guard must be below -713801633, or the call throws whenever the
	 * definition is cached or has data. Missing data still caches an empty AnimationDefinition.
	 */
	public static AnimationDefinition getAnimation(int id, int guard) {
		try {
			AnimationDefinition result = (AnimationDefinition) AnimationDefinition.cache.find(id);
			if (null != result) {
				if (guard >= -713801633) {
					throw new IllegalStateException();
				}

				return result;
			} else {
				byte[] data = AnimationDefinition.archive.getFile(16, id, -375221904);
				AnimationDefinition def = new AnimationDefinition();
				if (null != data) {
					if (guard >= -713801633) {
						throw new IllegalStateException();
					}

					def.decodeLoop(new ByteReader(data), 1441256081);
				}

				AnimationDefinition.cache.insert(def, id);
				return def;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.q(" + ')');
		}
	}

	/**
	 * Runs the same terminator-driven loop as readBody, but without exception wrapping.
	 */
	void readOpsSecondary(ByteReader reader) {
		for (;;) {
			int opcode = reader.readUByte(-2068094218);
			if (0 == opcode) {
				return;
			}

			readField(reader, opcode, 1571909527);
		}
	}

	/**
	 * Runs the same loop as readOpsSecondary: a 0 byte ends the stream, and any other byte is
	 * handed to readField.
	 */
	void readOps(ByteReader reader) {
		for (;;) {
			int opcode = reader.readUByte(-2017201513);
			if (0 == opcode) {
				return;
			}

			readField(reader, opcode, 1571909527);
		}
	}

	/**
	 * Runs the same loop as readOps.
	 */
	void readOpsAlt(ByteReader reader) {
		for (;;) {
			int opcode = reader.readUByte(-2097089578);
			if (0 == opcode) {
				return;
			}

			readField(reader, opcode, 1571909527);
		}
	}

	/**
	 * Decodes a delta-coded list of objects for one area. Only tiles strictly inside 1..102 on
	 * both axes reach addLoc. A flag of -632918483 or more throws at the first checkpoint
	 * reached.
	 */
	static final void decodeLocations(byte[] data, int areaX, int areaY, CollisionMap map, TileDecoration[] celLevels, int flag) {
		try {
			ByteReader reader = new ByteReader(data);
			int objectId = -1;
			for (;;) {
				// Each smart value adds to objectId, which starts at -1, so a first offset of 5
				// selects id 4; a 0 ends the whole list.
				int idOffset = reader.readSmartOffset(-403728891);
				if (0 == idOffset) {
					if (flag >= -632918483) {
						throw new IllegalStateException();
					}

					return;
				}

				objectId += idOffset;
				// Positions restart at 0 for each object id and are delta-coded within it; a 0
				// offset ends that object's positions.
				int posEncoded = 0;
				for (;;) {
					int posOffset = reader.readSmartOffset(467210460);
					if (posOffset == 0) {
						if (flag >= -632918483) {
							throw new IllegalStateException();
						}

						break;
					}

					// packed as plane << 12 | localX << 6 | localY
					posEncoded += posOffset - 1;
					// Example: posEncoded 4162 gives localY 2, localX 1 and plane 1 (4162 = 4096 +
					// 64 + 2). Offsets are stored plus one, so an offset of 1 repeats the previous
					// position.
					int localY = posEncoded & 0x3f;
					int localX = posEncoded >> 6 & 0x3f;
					int plane = posEncoded >> 12;
					// One byte carries the type in its top six bits and the rotation in its low
					// two; 43 gives type 10, rotation 3.
					int typeRotation = reader.readUByte(-1851633286);

					int objectType = typeRotation >> 2;
					int objectRotation = typeRotation & 3;
					int worldX = areaX + localX;
					int worldY = localY + areaY;
					// Positions outside 1..102 on either axis are skipped, but their bytes were
					// already consumed, so the stream stays aligned for the next entry.
					if (worldX > 0) {
						if (flag >= -632918483) {
							throw new IllegalStateException();
						}

						if (worldY > 0) {
							if (flag >= -632918483) {
								throw new IllegalStateException();
							}

							if (worldX < 103) {
								if (flag >= -632918483) {
									throw new IllegalStateException();
								}

								if (worldY < 103) {
									if (flag >= -632918483) {
										throw new IllegalStateException();
									}

									int effectiveLevel = plane;
									// A set bit 2 in the level 1 tile flags lowers the level used
									// for the celLevels lookup by one, while addLoc still gets the
									// original plane. Example: plane 0 with that bit set gives -1,
									// which leads to the null tile below.
									if ((Scene.tileFlags[1][worldX][worldY] & 2) == 2) {
										if (flag >= -632918483) {
											throw new IllegalStateException();
										}

										--effectiveLevel;
									}

									TileDecoration tileCute = null;
									// A level of -1 passes a null tile to addLoc, and
									// celLevels is never indexed with a negative value.
									if (effectiveLevel >= 0) {
										if (flag >= -632918483) {
											throw new IllegalStateException();
										}

										tileCute = celLevels[effectiveLevel];
									}

									// Each position that passes the bounds test produces one
									// addLoc call, with the unadjusted plane, world coordinates,
									// current id, rotation, type, collision map and chosen tile
									// entry.
									Cp1252Codec.addLoc(plane, worldX, worldY, objectId, objectRotation, objectType, map, tileCute, -324671001);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.j(" + ')');
		}
	}

	/**
	 * varbitId is used first and varpIndex second; with neither set the value stays -1 and the
	 * method returns null. Example: multiVarbitIds {-1, 812, 813} with a value of 1 loads 812,
	 * while 0 or 3 gives null. When a varbit or varp is set, multiVarbitIds must be non-null or
	 * the length check throws.
	 */
	public final ObjectDefinition resolveVariantSimple() {
		int varValue = -1;
		if (-1 != -1437637283 * this.varbitId) {
			varValue = FlagChecker.readVarbit(varbitId * -1437637283, 2036163154);
		} else if (-1 != 65112681 * this.varpIndex) {
			// VarpTable.keysB is indexed directly, so varpIndex must fall within that table's
			// bounds.
			varValue = VarpTable.keysB[varpIndex * 65112681];
		}

		if (varValue >= 0 && varValue < multiVarbitIds.length && multiVarbitIds[varValue] != -1) {
			return ObjectDefinitions.loadDefinition(multiVarbitIds[varValue], -111009558);
		} else {
			return null;
		}
	}

	/**
	 * With variants, this returns the variant's buildModel result; otherwise it merges the models
	 * in altModelIds. It returns null if altModelIds was never decoded or if any of its files is
	 * absent from Engine.sharedArchive, so callers must handle null.
	 */
	public final Model getModel() {
		if (multiVarbitIds != null) {
			ObjectDefinition def = this.resolveVariant((byte) 121);
			return def == null ? null : def.buildModel((byte) 96);
		} else if (altModelIds == null) {
			return null;
		} else {
			// The flag is set when a file is absent; every id is checked before any model is
			// loaded.
			boolean loaded = false;
			for (int i = 0; i < altModelIds.length; ++i) {
				if (!Engine.sharedArchive.hasFile(altModelIds[i], 0, 1593220349)) {
					loaded = true;
				}
			}

			if (loaded) {
				return null;
			} else {
				Model[] models = new Model[altModelIds.length];
				for (int i = 0; i < altModelIds.length; ++i) {
					models[i] = Model.load(Engine.sharedArchive, altModelIds[i], 0);
				}

				Model mod;
				// A single model is used as loaded; two or more are merged into a new Model.
				if (models.length == 1) {
					mod = models[0];
				} else {
					mod = new Model(models, models.length);
				}

				// recolorTo is allocated together with recolorFrom in readField, so indexing both
				// by i stays within bounds; the retexture arrays pair up the same way.
				if (null != recolorFrom) {
					for (int i = 0; i < recolorFrom.length; ++i) {
						mod.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != retextureFrom) {
					for (int i = 0; i < retextureFrom.length; ++i) {
						mod.retexture(retextureFrom[i], retextureTo[i]);
					}
				}

				return mod;
			}
		}
	}

	/**
	 * b must exceed 3, or the method throws at the first check it reaches. Variant definitions
	 * delegate with b set to 64. Otherwise a lit base renderable is built once per id and kept in
	 * modelCache, and each call derives a fresh result from it by animating or copying, then
	 * scales it by lightX and lightY.
	 */
	public final Renderable getModelInstance(PageEntry anim1, int anim1Frame, PageEntry anim2, int anim2Frame, byte b) {
		Renderable renderable;
		try {
			if (multiVarbitIds != null) {
				if (b <= 3) {
					throw new IllegalStateException();
				}

				ObjectDefinition def = this.resolveVariant((byte) 126);
				if (def == null) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					return null;
				}

				// The variant's own cache entry, lighting and scale are used, not this
				// definition's.
				return def.getModelInstance(anim1, anim1Frame, anim2, anim2Frame, (byte) 64);
			} else {
				Renderable renderable0 = (Renderable) modelCache.find(1616220155 * this.id);
				if (null == renderable0) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					boolean failed = false;
					// Nothing is loaded unless every file in modelIds is present; a null return
					// leaves modelCache untouched, so a later call tries again.
					for (int i = 0; i < this.modelIds.length; ++i) {
						if (b <= 3) {
							throw new IllegalStateException();
						}

						if (!Engine.sharedArchive.hasFile(this.modelIds[i], 0, -335452672)) {
							if (b <= 3) {
								throw new IllegalStateException();
							}

							failed = true;
						}
					}

					if (failed) {
						return null;
					}

					Model[] models = new Model[this.modelIds.length];
					for (int i = 0; i < this.modelIds.length; ++i) {
						if (b <= 3) {
							throw new IllegalStateException();
						}

						models[i] = Model.load(Engine.sharedArchive, this.modelIds[i], 0);
					}

					Model mod;
					if (models.length == 1) {
						if (b <= 3) {
							throw new IllegalStateException();
						}

						mod = models[0];
					} else {
						mod = new Model(models, models.length);
					}

					if (null != this.recolorFrom) {
						if (b <= 3) {
							throw new IllegalStateException();
						}

						for (int i = 0; i < this.recolorFrom.length; ++i) {
							if (b <= 3) {
								throw new IllegalStateException();
							}

							mod.recolor(this.recolorFrom[i], this.recolorTo[i]);
						}
					}

					if (this.retextureFrom != null) {
						if (b <= 3) {
							throw new IllegalStateException();
						}

						for (int i = 0; i < this.retextureFrom.length; ++i) {
							mod.retexture(this.retextureFrom[i], this.retextureTo[i]);
						}
					}

					// Lighting uses base values 64 and 850, offset by the scaled translateX and
					// translateY, plus the fixed values -30, -50, -30. The entry is cached before
					// any animation or scaling is applied.
					renderable0 = mod.light(64 + this.translateX * -1164850147, 850 + this.translateY * -201026845, -30, -50, -30);
					modelCache.insert(renderable0, id * 1616220155);
				}

				// With two animations they combine through anim1.buildLinkedModel; with only one,
				// that one builds a flat model from its own frame.
				if (anim1 != null && anim2 != null) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					renderable = anim1.buildLinkedModel(renderable0, anim1Frame, anim2, anim2Frame, -813492314);
				} else if (null != anim1) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					renderable = anim1.buildFlatModel(renderable0, anim1Frame, 1415064587);
				} else if (anim2 != null) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					renderable = anim2.buildFlatModel(renderable0, anim2Frame, 2062529297);
				} else {
					// Without animations, the renderable still goes through copyForSequence(true), so the cached
					// instance is not the one returned.
					renderable = renderable0.copyForSequence(true);
				}

				// 128 on both axes means no lighting change
				if (128 == -1339122385 * this.lightX) {
					if (b <= 3) {
						throw new IllegalStateException();
					}

					// Only when both values are 128 is the renderable returned unscaled; lightX
					// 128 with any other lightY still goes to scale.
					if (128 == -1742644775 * this.lightY) {
						return renderable;
					}

					if (b <= 3) {
						throw new IllegalStateException();
					}
				}

				// lightX supplies the first and third arguments and lightY the second, so lightX
				// 128 with lightY 256 gives scale(128, 256, 128).
				renderable.scale(lightX * -1339122385, lightY * -1742644775, -1339122385 * lightX);
				return renderable;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.g(" + ')');
		}
	}

	/**
	 * Follows the same altModelIds path as getModel, but with exception wrapping. b must exceed
	 * 26, and variants recurse with 85, which passes that check.
	 */
	public final Model buildModel(byte b) {
		try {
			if (multiVarbitIds != null) {
				if (b <= 26) {
					throw new IllegalStateException();
				}

				ObjectDefinition def = this.resolveVariant((byte) 103);
				if (def == null) {
					if (b <= 26) {
						throw new IllegalStateException();
					}

					return null;
				}

				return def.buildModel((byte) 85);
			} else if (altModelIds == null) {
				return null;
			} else {
				boolean loaded = false;
				for (int i = 0; i < altModelIds.length; ++i) {
					if (!Engine.sharedArchive.hasFile(altModelIds[i], 0, 1473980594)) {
						if (b <= 26) {
							throw new IllegalStateException();
						}

						loaded = true;
					}
				}

				if (loaded) {
					return null;
				} else {
					Model[] models = new Model[altModelIds.length];
					for (int i = 0; i < altModelIds.length; ++i) {
						if (b <= 26) {
							throw new IllegalStateException();
						}

						models[i] = Model.load(Engine.sharedArchive, altModelIds[i], 0);
					}

					Model mod;
					if (models.length == 1) {
						if (b <= 26) {
							throw new IllegalStateException();
						}

						mod = models[0];
					} else {
						mod = new Model(models, models.length);
					}

					if (null != recolorFrom) {
						for (int i = 0; i < recolorFrom.length; ++i) {
							mod.recolor(recolorFrom[i], recolorTo[i]);
						}
					}

					if (null != retextureFrom) {
						if (b <= 26) {
							throw new IllegalStateException();
						}

						for (int i = 0; i < retextureFrom.length; ++i) {
							if (b <= 26) {
								throw new IllegalStateException();
							}

							mod.retexture(retextureFrom[i], retextureTo[i]);
						}
					}

					return mod;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.j(" + ')');
		}
	}

	/**
	 * Builds the same merged, recolored and retextured altModelIds model as getModel; variants go
	 * through buildModel.
	 */
	public final Model getModelWithTransform() {
		if (multiVarbitIds != null) {
			ObjectDefinition def = this.resolveVariant((byte) 99);
			return def == null ? null : def.buildModel((byte) 126);
		} else if (altModelIds == null) {
			return null;
		} else {
			boolean loaded = false;
			for (int i = 0; i < altModelIds.length; ++i) {
				if (!Engine.sharedArchive.hasFile(altModelIds[i], 0, -489489545)) {
					loaded = true;
				}
			}

			if (loaded) {
				return null;
			} else {
				Model[] models = new Model[this.altModelIds.length];
				for (int i = 0; i < this.altModelIds.length; ++i) {
					models[i] = Model.load(Engine.sharedArchive, this.altModelIds[i], 0);
				}

				Model mod;
				if (models.length == 1) {
					mod = models[0];
				} else {
					mod = new Model(models, models.length);
				}

				if (null != recolorFrom) {
					for (int i = 0; i < recolorFrom.length; ++i) {
						mod.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != retextureFrom) {
					for (int i = 0; i < retextureFrom.length; ++i) {
						mod.retexture(retextureFrom[i], retextureTo[i]);
					}
				}

				return mod;
			}
		}
	}

	/**
	 * Builds the same result as getModel: a variant's buildModel output, or the merged altModelIds
	 * model, with null if any file is absent.
	 */
	public final Model getModelNoTransform() {
		if (multiVarbitIds != null) {
			ObjectDefinition def = this.resolveVariant((byte) 101);
			return def == null ? null : def.buildModel((byte) 113);
		} else if (altModelIds == null) {
			return null;
		} else {
			boolean loaded = false;
			for (int i = 0; i < altModelIds.length; ++i) {
				if (!Engine.sharedArchive.hasFile(altModelIds[i], 0, 212218297)) {
					loaded = true;
				}
			}

			if (loaded) {
				return null;
			} else {
				Model[] models = new Model[altModelIds.length];
				for (int i = 0; i < this.altModelIds.length; ++i) {
					models[i] = Model.load(Engine.sharedArchive, altModelIds[i], 0);
				}

				Model mod;
				if (models.length == 1) {
					mod = models[0];
				} else {
					mod = new Model(models, models.length);
				}

				if (null != recolorFrom) {
					for (int i = 0; i < recolorFrom.length; ++i) {
						mod.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != retextureFrom) {
					for (int i = 0; i < retextureFrom.length; ++i) {
						mod.retexture(retextureFrom[i], retextureTo[i]);
					}
				}

				return mod;
			}
		}
	}

	/**
	 * Builds the same result as getModel, through the same variant and missing-file rules.
	 */
	public final Model getModelLow() {
		if (multiVarbitIds != null) {
			ObjectDefinition def = this.resolveVariant((byte) 107);
			return def == null ? null : def.buildModel((byte) 90);
		} else if (altModelIds == null) {
			return null;
		} else {
			boolean loaded = false;
			for (int i = 0; i < altModelIds.length; ++i) {
				if (!Engine.sharedArchive.hasFile(altModelIds[i], 0, -790873775)) {
					loaded = true;
				}
			}

			if (loaded) {
				return null;
			} else {
				Model[] models = new Model[altModelIds.length];
				for (int i = 0; i < altModelIds.length; ++i) {
					models[i] = Model.load(Engine.sharedArchive, altModelIds[i], 0);
				}

				Model mod;
				if (models.length == 1) {
					mod = models[0];
				} else {
					mod = new Model(models, models.length);
				}

				if (null != recolorFrom) {
					for (int i = 0; i < recolorFrom.length; ++i) {
						mod.recolor(recolorFrom[i], recolorTo[i]);
					}
				}

				if (null != retextureFrom) {
					for (int i = 0; i < retextureFrom.length; ++i) {
						mod.retexture(retextureFrom[i], retextureTo[i]);
					}
				}

				return mod;
			}
		}
	}

	/**
	 * Returns true when there are no variants. Otherwise it returns true only when the varbit or
	 * varp value indexes a slot other than -1. Example: a three-slot list with a value of 5 gives
	 * false. dummy must be 0.
	 */
	public boolean hasVarbitValue(byte dummy) {
		try {
			if (multiVarbitIds == null) {
				if (dummy != 0) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				int varValue = -1;
				if (-1 != -1437637283 * varbitId) {
					varValue = FlagChecker.readVarbit(varbitId * -1437637283, 2036163154);
				} else if (-1 != varpIndex * 65112681) {
					varValue = VarpTable.keysB[65112681 * varpIndex];
				}

				if (varValue >= 0 && varValue < multiVarbitIds.length) {
					if (dummy != 0) {
						throw new IllegalStateException();
					}

					if (multiVarbitIds[varValue] != -1) {
						return true;
					}

					if (dummy != 0) {
						throw new IllegalStateException();
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.f(" + ')');
		}
	}

	/**
	 * Applies the same test as hasVarbitValue, without the dummy checks or exception wrapping.
	 */
	public boolean hasVariantSet() {
		if (multiVarbitIds == null) {
			return true;
		} else {
			int var = -1;
			if (-1 != -1437637283 * varbitId) {
				var = FlagChecker.readVarbit(varbitId * -1437637283, 2036163154);
			} else if (-1 != varpIndex * 65112681) {
				var = VarpTable.keysB[65112681 * varpIndex];
			}

			return var >= 0 && var < multiVarbitIds.length && multiVarbitIds[var] != -1;
		}
	}

	/**
	 * The model getters call this only once multiVarbitIds is non-null. b must exceed 90, and the
	 * getters pass values from 99 to 126. The result comes from ObjectDefinitions.loadDefinition,
	 * not this class's cache.
	 */
	public final ObjectDefinition resolveVariant(byte b) {
		try {
			int var = -1;
			if (-1 != -1437637283 * varbitId) {
				if (b <= 90) {
					throw new IllegalStateException();
				}

				var = FlagChecker.readVarbit(-1437637283 * varbitId, 2036163154);
			} else if (-1 != 65112681 * varpIndex) {
				if (b <= 90) {
					throw new IllegalStateException();
				}

				var = VarpTable.keysB[varpIndex * 65112681];
			}

			if (var >= 0 && var < multiVarbitIds.length) {
				if (multiVarbitIds[var] != -1) {
					return ObjectDefinitions.loadDefinition(multiVarbitIds[var], -111009558);
				}

				if (b <= 90) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.s(" + ')');
		}
	}

	/**
	 * Applies one opcode's payload to this definition. An opcode with no branch here reads
	 * nothing, so every opcode that carries data needs a branch or the following bytes are
	 * misread. guard must be 1571909527; with another value, some branches return without reading
	 * and others throw.
	 */
	void readField(ByteReader reader, int opcode, int guard) {
		try {
			if (opcode == 1) {
				// Opcode 1 is an unsigned byte count followed by that many unsigned shorts; a
				// count of 0 leaves an empty array rather than null.
				int count = reader.readUByte(-2114281074);

				modelIds = new int[count];
				for (int i = 0; i < count; ++i) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					int id = reader.readUShort((byte) -101);
					modelIds[i] = id;
				}
			} else if (opcode == 2) {
				name = reader.readCString(-724524904);
			} else if (opcode == 12) {
				if (guard != 1571909527) {
					throw new IllegalStateException();
				}

				// sizeX is the only size field taken from a single byte; opcodes 13, 15 and 16
				// read unsigned shorts.
				int x = reader.readUByte(-2074361904) * 1069804617;
				sizeX = x;
			} else if (13 == opcode) {
				if (guard != 1571909527) {
					return;
				}

				int y = reader.readUShort((byte) -79) * -446168019;
				sizeY = y;
			} else if (14 == opcode) {
				if (guard != 1571909527) {
					throw new IllegalStateException();
				}

				// Opcode 14 writes clipX, the same field opcode 17 sets first, so whichever comes
				// later in the stream wins.
				int z = reader.readUShort((byte) -58) * -1474687821;
				this.clipX = z;
			} else if (15 == opcode) {
				if (guard != 1571909527) {
					return;
				}

				int w = reader.readUShort((byte) -58) * 75369011;
				sizeZ = w;
			} else if (opcode == 16) {
				if (guard != 1571909527) {
					return;
				}

				int h = reader.readUShort((byte) -84) * -1406431089;
				mapIconId = h;
			} else if (opcode == 17) {
				if (guard != 1571909527) {
					throw new IllegalStateException();
				}

				this.clipX = reader.readUShort((byte) -10) * -1474687821;
				this.clipY = reader.readUShort((byte) -30) * -1517742601;
				this.clipZ = reader.readUShort((byte) -92) * -986146257;
				this.clipW = reader.readUShort((byte) -110) * -270377955;
			} else {
				// Opcodes 30 to 34 fill actions[0] to actions[4], and text equal to
				// StringConstants.b, ignoring case, clears the slot. Opcodes of 35 and above fall
				// through to the chain below.
				if (opcode >= 30) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					if (opcode < 35) {
						if (guard != 1571909527) {
							return;
						}

						actions[opcode - 30] = reader.readCString(1745945120);
						if (actions[opcode - 30].equalsIgnoreCase(StringConstants.b)) {
							actions[opcode - 30] = null;
						}
						return;
					}
				}

				if (opcode == 40) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					// Opcodes 40 and 41 share a layout: a byte count, then from/to unsigned short
					// pairs narrowed to short, so values above 32767 become negative.
					int count = reader.readUByte(-1878660575);
					this.recolorFrom = new short[count];
					this.recolorTo = new short[count];

					for (int i = 0; i < count; ++i) {
						if (guard != 1571909527) {
							throw new IllegalStateException();
						}

						int from = reader.readUShort((byte) -70);
						int to = reader.readUShort((byte) -30);
						this.recolorFrom[i] = (short) from;
						this.recolorTo[i] = (short) to;
					}
				} else if (41 == opcode) {
					if (guard != 1571909527) {
						return;
					}

					int count = reader.readUByte(-1908213827);
					this.retextureFrom = new short[count];
					this.retextureTo = new short[count];

					for (int i = 0; i < count; ++i) {
						if (guard != 1571909527) {
							throw new IllegalStateException();
						}

						int from = reader.readUShort((byte) -8);
						int to = reader.readUShort((byte) -73);
						this.retextureFrom[i] = (short) from;
						this.retextureTo[i] = (short) to;
					}
				} else if (60 == opcode) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					// Opcode 60 has the same layout as opcode 1 but fills altModelIds, the list
					// that getModel and buildModel use.
					int count = reader.readUByte(-1915811095);
					this.altModelIds = new int[count];
					for (int i = 0; i < count; ++i) {
						if (guard != 1571909527) {
							throw new IllegalStateException();
						}

						int id = reader.readUShort((byte) -86);
						this.altModelIds[i] = id;
					}
				} else if (93 == opcode) {
					if (guard != 1571909527) {
						return;
					}

					// Opcodes 93, 99, 107 and 109 carry no payload; each only flips a boolean away
					// from its constructor default.
					this.clipped = false;
				} else if (opcode == 95) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					int brightness = reader.readUShort((byte) -116) * -709151265;
					this.brightness = brightness;
				} else if (opcode == 97) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					int lightX = reader.readUShort((byte) -62) * -1775515185;
					this.lightX = lightX;
				} else if (98 == opcode) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					int lightY = reader.readUShort((byte) -87) * -873097623;
					this.lightY = lightY;
				} else if (opcode == 99) {
					if (guard != 1571909527) {
						return;
					}

					this.castsShadow = true;
				} else if (100 == opcode) {
					// Translations come from readByte, while most other fields come from readUShort.
					int translateX = reader.readByte((byte) 1) * 537613877;
					this.translateX = translateX;
				} else if (opcode == 101) {
					if (guard != 1571909527) {
						return;
					}

					int translateY = reader.readByte((byte) 1) * 1735937527;
					this.translateY = translateY;
				} else if (102 == opcode) {
					if (guard != 1571909527) {
						return;
					}

					int ambient = reader.readUShort((byte) -40) * -1289827745;
					this.ambient = ambient;
				} else if (opcode == 103) {

					int contrast = reader.readUShort((byte) -8) * 1561303423;
					this.contrast = contrast;
				} else if (106 == opcode) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					// 65535 marks an unset varbit or varp
					this.varbitId = reader.readUShort((byte) -80) * -106555659;
					if (varbitId * -1437637283 == 65535) {
						if (guard != 1571909527) {
							return;
						}

						this.varbitId = 106555659;
					}

					// The varp is read even when the varbit was present; the lookups fall back to
					// varpIndex only when varbitId's scaled value is -1.
					this.varpIndex = reader.readUShort((byte) -79) * -818108967;
					if (65535 == this.varpIndex * 65112681) {
						if (guard != 1571909527) {
							return;
						}

						this.varpIndex = 818108967;
					}

					// The list holds count + 1 entries, so a count byte of 2 reads three unsigned
					// shorts. Any 65535 entry becomes -1, which the variant lookups treat as no
					// variant.
					int count = reader.readUByte(-1892581905);
					this.multiVarbitIds = new int[1 + count];

					for (int i = 0; i <= count; ++i) {
						if (guard != 1571909527) {
							throw new IllegalStateException();
						}

						int varbit = reader.readUShort((byte) -19);
						this.multiVarbitIds[i] = varbit;
						if (65535 == this.multiVarbitIds[i]) {
							if (guard != 1571909527) {
								throw new IllegalStateException();
							}

							this.multiVarbitIds[i] = -1;
						}
					}
				} else if (107 == opcode) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					this.solid = false;
				} else if (109 == opcode) {
					if (guard != 1571909527) {
						throw new IllegalStateException();
					}

					this.blocksSight = false;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aa.b(" + ')');
		}
	}

	/**
	 * Uses the same opcode layouts as readField, without guard checks or exception wrapping;
	 * opcodes it does not list are likewise ignored without reading.
	 */
	void readFieldLegacy(ByteReader reader, int opcode) {
		if (opcode == 1) {
			int count = reader.readUByte(-2131781533);
			this.modelIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.modelIds[i] = reader.readUShort((byte) -67);
			}
		} else if (opcode == 2) {
			this.name = reader.readCString(1898320921);
		} else if (opcode == 12) {
			this.sizeX = 1069804617 * reader.readUByte(-2127339093);
		} else if (13 == opcode) {
			this.sizeY = reader.readUShort((byte) -85) * -446168019;
		} else if (14 == opcode) {
			this.clipX = reader.readUShort((byte) -41) * -1474687821;
		} else if (15 == opcode) {
			this.sizeZ = reader.readUShort((byte) -22) * 75369011;
		} else if (opcode == 16) {
			this.mapIconId = reader.readUShort((byte) -34) * -1406431089;
		} else if (opcode == 17) {
			this.clipX = reader.readUShort((byte) -32) * -1474687821;
			this.clipY = reader.readUShort((byte) -79) * -1517742601;
			this.clipZ = reader.readUShort((byte) -81) * -986146257;
			this.clipW = reader.readUShort((byte) -124) * -270377955;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = reader.readCString(487422444);
			if (this.actions[opcode - 30].equalsIgnoreCase(StringConstants.b)) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			int count = reader.readUByte(-2125497646);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short) reader.readUShort((byte) -47);
				this.recolorTo[i] = (short) reader.readUShort((byte) -102);
			}

		} else if (41 == opcode) {
			int count = reader.readUByte(-1874898802);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short) reader.readUShort((byte) -10);
				this.retextureTo[i] = (short) reader.readUShort((byte) -40);
			}
		} else if (60 == opcode) {
			int count = reader.readUByte(-2071446024);
			this.altModelIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.altModelIds[i] = reader.readUShort((byte) -106);
			}
		} else if (93 == opcode) {
			this.clipped = false;
		} else if (opcode == 95) {
			this.brightness = reader.readUShort((byte) -100) * -709151265;
		} else if (opcode == 97) {
			this.lightX = reader.readUShort((byte) -77) * -1775515185;
		} else if (98 == opcode) {
			this.lightY = reader.readUShort((byte) -20) * -873097623;
		} else if (opcode == 99) {
			this.castsShadow = true;
		} else if (100 == opcode) {
			this.translateX = reader.readByte((byte) 1) * 537613877;
		} else if (opcode == 101) {
			this.translateY = reader.readByte((byte) 1) * 1735937527;
		} else if (102 == opcode) {
			this.ambient = reader.readUShort((byte) -40) * -1289827745;
		} else if (opcode == 103) {
			this.contrast = reader.readUShort((byte) -17) * 1561303423;
		} else if (106 == opcode) {
			this.varbitId = reader.readUShort((byte) -33) * -106555659;
			if (varbitId * -1437637283 == 65535) {
				this.varbitId = 106555659;
			}

			this.varpIndex = reader.readUShort((byte) -12) * -818108967;
			if (65535 == this.varpIndex * 65112681) {
				this.varpIndex = 818108967;
			}

			int count = reader.readUByte(-1937074346);
			this.multiVarbitIds = new int[1 + count];

			for (int i = 0; i <= count; ++i) {
				this.multiVarbitIds[i] = reader.readUShort((byte) -4);
				if (65535 == this.multiVarbitIds[i]) {
					this.multiVarbitIds[i] = -1;
				}
			}
		} else if (107 == opcode) {
			this.solid = false;
		} else if (109 == opcode) {
			this.blocksSight = false;
		}
	}

	/**
	 * For opcodes 1 to 34, 97, 99, 100, 103 and 106 the bytes read match readField's layouts, with
	 * no guard checks or exception wrapping.
	 */
	void readFieldAlt(ByteReader reader, int opcode) {
		if (opcode == 1) {
			int count = reader.readUByte(-1959653226);
			this.modelIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.modelIds[i] = reader.readUShort((byte) -52);
			}
		} else if (opcode == 2) {
			this.name = reader.readCString(651570840);
		} else if (opcode == 12) {
			this.sizeX = reader.readUByte(-2042181639) * 1069804617;
		} else if (13 == opcode) {
			this.sizeY = reader.readUShort((byte) -22) * -446168019;
		} else if (14 == opcode) {
			this.clipX = reader.readUShort((byte) -74) * -1474687821;
		} else if (15 == opcode) {
			this.sizeZ = reader.readUShort((byte) -118) * 351886703;
		} else if (opcode == 16) {
			this.mapIconId = reader.readUShort((byte) -94) * -1406431089;
		} else if (opcode == 17) {
			this.clipX = reader.readUShort((byte) -115) * -1474687821;
			this.clipY = reader.readUShort((byte) -10) * -2037920756;
			this.clipZ = reader.readUShort((byte) -118) * -877340084;
			this.clipW = reader.readUShort((byte) -117) * -270377955;
		} else if (opcode >= 30 && opcode < 35) {
			this.actions[opcode - 30] = reader.readCString(1462020251);
			if (this.actions[opcode - 30].equalsIgnoreCase(StringConstants.b)) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 765066984) {
			int count = reader.readUByte(-1912468014);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short) reader.readUShort((byte) -31);
				this.recolorTo[i] = (short) reader.readUShort((byte) -112);
			}

		} else if (777724302 == opcode) {
			int count = reader.readUByte(-1946295305);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short) reader.readUShort((byte) -104);
				this.retextureTo[i] = (short) reader.readUShort((byte) -53);
			}
		} else if (223807289 == opcode) {
			int count = reader.readUByte(-2103325060);
			this.altModelIds = new int[count];
			for (int i = 0; i < count; ++i) {
				this.altModelIds[i] = reader.readUShort((byte) -115);
			}
		} else if (327726745 == opcode) {
			this.clipped = false;
		} else if (opcode == -1864381836) {
			this.brightness = reader.readUShort((byte) -13) * -709151265;
		} else if (opcode == 97) {
			this.lightX = reader.readUShort((byte) -82) * -1020504903;
		} else if (-306504434 == opcode) {
			this.lightY = reader.readUShort((byte) -100) * -873097623;
		} else if (opcode == 99) {
			this.castsShadow = true;
		} else if (100 == opcode) {
			this.translateX = reader.readByte((byte) 1) * 519478373;
		} else if (opcode == -441902352) {
			this.translateY = reader.readByte((byte) 1) * 1735937527;
		} else if (-1093734660 == opcode) {
			this.ambient = reader.readUShort((byte) -89) * -1289827745;
		} else if (opcode == 103) {
			this.contrast = reader.readUShort((byte) -23) * -1694888469;
		} else if (106 == opcode) {
			// Reads the same varbit, varp and count + 1 list layout as opcode 106 in readField,
			// mapping 65535 list entries to -1.
			this.varbitId = reader.readUShort((byte) -63) * 78803495;
			if (varbitId * -1558944241 == 65535) {
				this.varbitId = 106555659;
			}

			this.varpIndex = reader.readUShort((byte) -63) * -818108967;
			if (65535 == this.varpIndex * -636425871) {
				this.varpIndex = 2138700150;
			}

			int count = reader.readUByte(-1981277133);
			this.multiVarbitIds = new int[1 + count];

			for (int i = 0; i <= count; ++i) {
				this.multiVarbitIds[i] = reader.readUShort((byte) -98);
				if (65535 == this.multiVarbitIds[i]) {
					this.multiVarbitIds[i] = -1;
				}
			}
		} else if (1902793525 == opcode) {
			this.solid = false;
		} else if (1664591113 == opcode) {
			this.blocksSight = false;
		}
	}
}
