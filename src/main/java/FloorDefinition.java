/**
 * Holds a floor definition decoded from a stream of opcodes: a color byte, an unlit flag, an
 * optional overlay id list, up to five texture ids, and parallel recolor and retexture pairs. The
 * four static lookups share one HashTable cache; on a miss they read file id from group 3 of
 * archive, decode it, and cache the result even when no data came back. The model builders load
 * each referenced part from fileStore and then apply the recolor and retexture pairs, and the
 * readiness checks ask fileStore whether those same parts are present, so a caller can check
 * readiness before building. The class also hosts static routines that decode a delta-coded
 * location stream into scene locations, keep the client's pending spawn list up to date, flag open
 * interface components for redraw, and decode a sprite archive into static tables held by other
 * classes.
 */
public class FloorDefinition extends Node {

	static final int MIN_LEVEL = 17;
	public static final int LAYER_COUNT = 4;
	public static final int DEFAULT_LAYER = 99;
	static final int MAX_REGION = 512;
	static final int MAX_OPCODE = 1002;
	static final int MAX_TILE_INDEX = 66;
	/**
	 * Cache shared by getDefinition, loadDefinition, fetchDefinition and obtainDefinition, keyed
	 * by definition id; clearCache and flushCache empty it.
	 */
	static HashTable definitionCache = new HashTable(64);
	public static int cacheCount;
	public static Archive archive;
	short[] targetTextures;
	/**
	 * Stays null until opcode 2 is read; the model builders treat null as having no overlay model
	 * and return null.
	 */
	int[] overlayIds;
	public int color;
	short[] targetColors;
	short[] sourceColors;
	/**
	 * Five slots, each -1 when empty; the readiness checks and the base model builders skip -1
	 * slots.
	 */
	int[] textureIds;
	public boolean unlit;
	short[] sourceTextures;
	public static Archive fileStore;

	/**
	 * Walks a two-level delta stream: outer smart values add to an id, and inner smart values add
	 * to a packed position for that id. Entries on targetPlane that fall inside the 8 by 8 block
	 * at (blockX0, blockY0) are rotated by rotationSeed into the region at (baseX, baseY), kept
	 * only if both coordinates lie in 1..102, and handed to Cp1252Codec.addLoc with the collision
	 * map and a decoration for their plane.
	 */
	static final void applyLandscapeTiles(byte[] data, int plane, int baseX, int baseY, int targetPlane, int blockX0, int blockY0, int rotationSeed, CollisionMap collisionMap, TileDecoration[] decorations, int mode) {
		try {
			ByteReader buffer = new ByteReader(data);
			// Starts at -1 so that a first delta of 1 yields id 0.
			int level = -1;
			while (true) {
				// A zero delta marks the end of the whole stream.
				int deltaLevel = buffer.readSmartOffset(-2025268780);
				if (deltaLevel == 0) {
					if (mode != -1523327003) {
						return;
					}
					break;
				}
				level += deltaLevel;
				// The packed position restarts at 0 for every id, so positions are delta-coded
				// only within one id's group.
				int packed = 0;
				while (true) {
					// A zero delta here ends the current id's group; control then returns to the
					// outer loop for the next id.
					int deltaPacked = buffer.readSmartOffset(-1700271022);
					if (0 == deltaPacked) {
						if (mode != -1523327003) {
							throw new IllegalStateException();
						}
						break;
					}
					// Deltas are stored one higher so that 0 can serve as the terminator. For
					// example, inner deltas 1 and 65 give packed values 0 and then 64.
					packed += deltaPacked - 1;
					// Bits 0 to 5 hold local Y, bits 6 to 11 hold local X, and the bits above hold
					// the plane. For example, packed 4161 decodes to plane 1, local X 1, local Y
					// 1.
					int localY = packed & 0x3f;
					int localX = packed >> 6 & 0x3f;
					int entryPlane = packed >> 12;
					// The top six bits of the attribute byte hold the shape and the low two bits
					// hold the rotation. For example, 45 gives shape 11 and rotation 1.
					int attribute = buffer.readUByte(-1921927655);
					int shape = attribute >> 2;
					int rotation = attribute & 0x3;
					if (entryPlane == targetPlane) {
						if (mode != -1523327003) {
							throw new IllegalStateException();
						}
						if (localX >= blockX0 && localX < blockX0 + 8) {
							if (mode != -1523327003) {
								throw new IllegalStateException();
							}
							if (localY >= blockY0) {
								if (mode != -1523327003) {
									throw new IllegalStateException();
								}
								if (localY < blockY0 + 8) {
									// The definition's footprint is needed because a rotated
									// object larger than one tile shifts its anchor tile.
									ObjectDefinition2 definition = EntityUtil.loadDefinition(level, -814281546);
									// X comes from the shared rotation helper; the lines that
									// follow compute Y inline from the same inputs.
									int tileX = baseX
											+ ArchiveLookup.rotateIndex((localX & 0x7), (localY & 0x7), rotationSeed, -1845540741 * definition.sizeX, -1180477837 * definition.sizeY,
													rotation, -1334563258);
									int tileBaseY = baseY;
									int lx = localX & 0x7;
									int ly = localY & 0x7;
									int turn = rotationSeed;
									int spanX = (-1845540741) * definition.sizeX;
									int spanY = definition.sizeY * (-1180477837);
									// An odd rotation turns the object a quarter turn, so its
									// footprint width and length trade places before the block
									// rotation is applied.
									if ((rotation & 0x1) == 1) {
										if (mode != -1523327003) {
											throw new IllegalStateException();
										}
										int swap = spanX;
										spanX = spanY;
										spanY = swap;
									}
									// Each of the four block turns maps the local position
									// differently. For example, turn 1 with lx 2 and spanX 1 gives
									// tileY = 7 - 2 - 0 = 5.
									int turnMode = turn & 0x3;
									int tileY;
									if (0 == turnMode) {
										if (mode != -1523327003) {
											throw new IllegalStateException();
										}
										tileY = ly;
									} else if (1 == turnMode) {
										if (mode != -1523327003) {
											throw new IllegalStateException();
										}
										tileY = 7 - lx - (spanX - 1);
									} else if (turnMode == 2) {
										if (mode != -1523327003) {
											throw new IllegalStateException();
										}
										tileY = 7 - ly - (spanY - 1);
									} else {
										tileY = lx;
									}
									int absoluteY = tileY + tileBaseY;
									// Entries on the region border, or outside it, are dropped;
									// only coordinates from 1 to 102 pass.
									if (tileX > 0) {
										if (mode != -1523327003) {
											throw new IllegalStateException();
										}
										if (absoluteY > 0 && tileX < 103) {
											if (mode != -1523327003) {
												throw new IllegalStateException();
											}
											if (absoluteY < 103) {
												if (mode != -1523327003) {
													return;
												}
												int decorationPlane = plane;
												// When bit 0x2 is set in the plane 1 flags at this
												// tile, the decoration comes from one plane lower.
												// At plane 0 that yields -1, and the decoration
												// stays null.
												if (2 == (Scene.tileFlags[1][tileX][absoluteY] & 0x2)) {
													if (mode != -1523327003) {
														throw new IllegalStateException();
													}
													decorationPlane--;
												}
												TileDecoration decoration = null;
												if (decorationPlane >= 0) {
													decoration = decorations[decorationPlane];
												}
												// The final orientation adds the block turn to the
												// object's own turn modulo 4. For example, seed 3
												// and rotation 2 give 5 & 3 = 1.
												Cp1252Codec.addLoc(plane, tileX, absoluteY, level, rotationSeed + rotation & 0x3, shape, collisionMap,
														decoration, -511615566);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			// Any runtime failure is rethrown through ErrorWrapper tagged with this method's
			// label.
			throw ErrorWrapper.wrapException(exception, "ad.s(" + ')');
		}
	}

	/**
	 * Consumes opcodes until a zero byte, handing each one to readOpcode, which reads that
	 * opcode's operands. The stream must therefore end with 0.
	 */
	void readAllAttributes(ByteReader buffer, int mode) {
		try {
			while (true) {
				int opcode = buffer.readUByte(-1803660868);
				if (opcode == 0) {
					if (mode >= 1467018880) {
						throw new IllegalStateException();
					}
					return;
				}
				readOpcode(buffer, opcode, -266107496);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.q(" + ')');
		}
	}

	/**
	 * Scans all five slots, even after finding a miss, and returns true only when every slot that
	 * is not -1 has its file present in fileStore.
	 */
	public boolean hasLoadedTextures() {
		boolean ready = true;
		for (int i = 0; i < 5; i++) {
			if (textureIds[i] != -1 && !fileStore.hasFile(textureIds[i], 0, 93007780)) {
				ready = false;
			}
		}
		return ready;
	}

	/**
	 * A definition with no overlay list counts as ready; otherwise every overlay file must be
	 * present in fileStore.
	 */
	public boolean areOverlaysReady(byte flag) {
		try {
			if (null == overlayIds) {
				if (flag == 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			boolean ready = true;
			for (int i = 0; i < overlayIds.length; i++) {
				if (flag == 2) {
					throw new IllegalStateException();
				}
				if (!fileStore.hasFile(overlayIds[i], 0, 988034464)) {
					if (flag == 2) {
						throw new IllegalStateException();
					}
					ready = false;
				}
			}
			return ready;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.b(" + ')');
		}
	}

	/**
	 * For each open sub-interface whose group is loaded and of the older format (its first present
	 * slot not loaded by the newer decoder), marks the component it is open in for redraw. A group
	 * whose slots are all null is skipped.
	 */
	static void updateStaleEntries(byte flag) {
		try {
			// Walks every open sub-interface entry once through the table's first and next cursor.
			for (SceneUtil entry = (SceneUtil) client.openInterfaces.firstEntry(); entry != null; entry = (SceneUtil) client.openInterfaces.nextEntry()) {
				int id = entry.groupId * -1107599201;
				if (FlagChecker.decodeInterfaceGroup(id, 1911076598)) {
					if (flag == 0) {
						throw new IllegalStateException();
					}
					boolean known = true;
					Node2[] slots = Node2.instances[id];
					int i = 0;
					// only the first non-null slot decides
					while (i < slots.length) {
						if (slots[i] == null) {
							i++;
							continue;
						}
						if (flag == 0) {
							return;
						}
						known = slots[i].loaded;
						break;
					}
					if (!known) {
						// The entry key is narrowed to an int to find the hosting component; when
						// no component is found, nothing is marked.
						Node2 node = NodeLinker.getComponent((int) entry.key, (byte) 0);
						if (node != null) {
							if (flag == 0) {
								return;
							}
							CacheNode.invalidateComponent(node, -1022430717);
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.cm(" + ')');
		}
	}

	/**
	 * Gives the same readiness answer as hasLoadedTextures, for the slots that are not -1.
	 */
	public boolean isTextureSetLoaded(int mode) {
		try {
			boolean ready = true;
			for (int i = 0; i < 5; i++) {
				if (mode <= -54605400) {
					throw new IllegalStateException();
				}
				if (textureIds[i] != -1) {
					if (mode <= -54605400) {
						throw new IllegalStateException();
					}
					if (!fileStore.hasFile(textureIds[i], 0, 378183142)) {
						if (mode <= -54605400) {
							throw new IllegalStateException();
						}
						ready = false;
					}
				}
			}
			return ready;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.j(" + ')');
		}
	}

	/**
	 * Loads each non-empty texture slot, packs the loaded parts at the front of the array, and
	 * merges the first count of them into one model.
	 */
	public Model createModel(int mode) {
		try {
			Model[] models = new Model[5];
			int count = 0;
			for (int i = 0; i < 5; i++) {
				if (mode <= 65535) {
					throw new IllegalStateException();
				}
				if (-1 != textureIds[i]) {
					models[count++] = Model.load(fileStore, textureIds[i], 0);
				}
			}
			// With every slot empty, count is 0 and an empty merged model is built.
			Model model = new Model(models, count);
			if (sourceColors != null) {
				if (mode <= 65535) {
					throw new IllegalStateException();
				}
				// Recolor pairs are applied by index, so targetColors must be at least as long as
				// sourceColors; opcode 40 allocates both at the same length.
				for (int i = 0; i < sourceColors.length; i++) {
					if (mode <= 65535) {
						throw new IllegalStateException();
					}
					model.recolor(sourceColors[i], targetColors[i]);
				}
			}
			if (null != sourceTextures) {
				if (mode <= 65535) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < sourceTextures.length; i++) {
					if (mode <= 65535) {
						throw new IllegalStateException();
					}
					model.retexture(sourceTextures[i], targetTextures[i]);
				}
			}
			return model;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.s(" + ')');
		}
	}

	/**
	 * On a cache miss it decodes file id of group 3. A missing file still produces a default
	 * definition, and that default is cached, so later lookups of the id return it without reading
	 * the archive again.
	 */
	public static FloorDefinition getDefinition(int id) {
		FloorDefinition definition = (FloorDefinition) definitionCache.find(id);
		if (null != definition) {
			return definition;
		}
		// Group 3 holds the floor definition files for all four lookup methods.
		byte[] data = archive.getFile(3, id, -460058546);
		FloorDefinition fresh = new FloorDefinition();
		if (null != data) {
			fresh.readAllAttributes(new ByteReader(data), -1170383181);
		}
		// Caching happens only after decoding, so a definition is never visible half-read through
		// the cache.
		definitionCache.put(fresh, id);
		return fresh;
	}

	/**
	 * Same lookup as getDefinition, sharing its cache, so either method returns the same cached
	 * instance for an id.
	 */
	public static FloorDefinition loadDefinition(int id) {
		FloorDefinition definition = (FloorDefinition) definitionCache.find(id);
		if (null != definition) {
			return definition;
		}
		byte[] data = archive.getFile(3, id, -550521526);
		FloorDefinition fresh = new FloorDefinition();
		if (null != data) {
			fresh.readAllAttributes(new ByteReader(data), -1634330193);
		}
		definitionCache.put(fresh, id);
		return fresh;
	}

	/**
	 * Same cache-then-archive lookup as getDefinition.
	 */
	public static FloorDefinition fetchDefinition(int id) {
		FloorDefinition definition = (FloorDefinition) definitionCache.find(id);
		if (null != definition) {
			return definition;
		}
		byte[] data = archive.getFile(3, id, 1642880613);
		FloorDefinition fresh = new FloorDefinition();
		if (null != data) {
			fresh.readAllAttributes(new ByteReader(data), 765052751);
		}
		definitionCache.put(fresh, id);
		return fresh;
	}

	/**
	 * Same opcode loop as readAllAttributes but without the error wrapper; it also stops at the
	 * first zero byte.
	 */
	void readRemaining(ByteReader buffer) {
		while (true) {
			int opcode = buffer.readUByte(-2032698384);
			if (opcode == 0) {
				return;
			}
			readOpcode(buffer, opcode, -1847915595);
		}
	}

	/**
	 * Returns true only when every texture slot that is not -1 has its file present in fileStore.
	 */
	public boolean isFullyLoaded() {
		boolean ready = true;
		for (int i = 0; i < 5; i++) {
			if (textureIds[i] != -1 && !fileStore.hasFile(textureIds[i], 0, 1154924655)) {
				ready = false;
			}
		}
		return ready;
	}

	/**
	 * Same cache-then-archive lookup as getDefinition, sharing the same cache.
	 */
	public static FloorDefinition obtainDefinition(int id) {
		FloorDefinition definition = (FloorDefinition) definitionCache.find(id);
		if (null != definition) {
			return definition;
		}
		byte[] data = archive.getFile(3, id, 2101111173);
		FloorDefinition fresh = new FloorDefinition();
		if (null != data) {
			fresh.readAllAttributes(new ByteReader(data), 1226275204);
		}
		definitionCache.put(fresh, id);
		return fresh;
	}

	/**
	 * Finds the pending spawn whose id, level, x and rotation all match, or creates and enqueues a
	 * new one, then overwrites its five variant fields. Calling it twice with the same four keys
	 * therefore updates one node instead of adding a second.
	 */
	static final void addPendingSpawn(int id, int level, int x, int rotation, int variantA, int variantB, int variantC, int variantD, int variantE, byte flag) {
		try {
			ViewState found = null;
			// The scan stops at the first match, so at most one existing node is updated.
			for (ViewState node = (ViewState) client.pendingSpawns.takeHead(); node != null; node = (ViewState) client.pendingSpawns.nextCursor()) {
				if (flag == 0) {
					throw new IllegalStateException();
				}
				if (id == 98850547 * node.depth) {
					if (flag == 0) {
						return;
					}
					if (-5969871 * node.viewX == level && x == -368118841 * node.baseLevel) {
						if (flag == 0) {
							throw new IllegalStateException();
						}
						if (rotation == node.pendingFlag * -861344525) {
							if (flag == 0) {
								throw new IllegalStateException();
							}
							found = node;
							break;
						}
					}
				}
			}
			if (null == found) {
				found = new ViewState();
				found.depth = id * 19509819;
				found.pendingFlag = rotation * 1941048379;
				found.viewX = -132550447 * level;
				found.baseLevel = 1675681271 * x;
				SpriteLoader.updateAnimation(found, -1387549770);
				client.pendingSpawns.enqueueNode(found);
			}
			// These writes run for both found and new nodes, so the latest call's variants always
			// replace any earlier ones.
			found.frameIndex = -902185427 * variantA;
			found.widthCache = variantB * 1541307273;
			found.count = 64431913 * variantC;
			found.cursorPos = variantD * 1151187861;
			found.seedValue = -519982829 * variantE;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.be(" + ')');
		}
	}

	/**
	 * A null overlay list counts as ready, matching buildColoredModel, which then returns null
	 * instead of loading anything.
	 */
	public boolean areOverlaysLoaded() {
		if (null == overlayIds) {
			return true;
		}
		boolean ready = true;
		for (int i = 0; i < overlayIds.length; i++) {
			if (!fileStore.hasFile(overlayIds[i], 0, -217114827)) {
				ready = false;
			}
		}
		return ready;
	}

	/**
	 * Returns null with no overlays. A single overlay is returned as loaded, without merging, and
	 * several are merged into one model before the recolor and retexture pairs are applied.
	 */
	public Model buildColoredModel() {
		if (overlayIds == null) {
			return null;
		}
		Model[] models = new Model[overlayIds.length];
		for (int i = 0; i < overlayIds.length; i++) {
			models[i] = Model.load(fileStore, overlayIds[i], 0);
		}
		Model model;
		// With one part, the recolor and retexture calls act directly on the model returned by
		// Model.load.
		if (models.length == 1) {
			model = models[0];
		} else {
			model = new Model(models, models.length);
		}
		if (null != sourceColors) {
			for (int i = 0; i < sourceColors.length; i++) {
				model.recolor(sourceColors[i], targetColors[i]);
			}
		}
		if (sourceTextures != null) {
			for (int i = 0; i < sourceTextures.length; i++) {
				model.retexture(sourceTextures[i], targetTextures[i]);
			}
		}
		return model;
	}

	/**
	 * Builds the same model as buildColoredModel from the same overlay ids and pairs.
	 */
	public Model buildColoredModelCopy() {
		if (overlayIds == null) {
			return null;
		}
		Model[] models = new Model[overlayIds.length];
		for (int i = 0; i < overlayIds.length; i++) {
			models[i] = Model.load(fileStore, overlayIds[i], 0);
		}
		Model model;
		if (models.length == 1) {
			model = models[0];
		} else {
			model = new Model(models, models.length);
		}
		if (null != sourceColors) {
			for (int i = 0; i < sourceColors.length; i++) {
				model.recolor(sourceColors[i], targetColors[i]);
			}
		}
		if (sourceTextures != null) {
			for (int i = 0; i < sourceTextures.length; i++) {
				model.retexture(sourceTextures[i], targetTextures[i]);
			}
		}
		return model;
	}

	/**
	 * Defaults give a definition with all five texture slots empty and lighting on; every field
	 * not set here stays null until an opcode sets it.
	 */
	FloorDefinition() {
		super();
		try {
			color = 2064779629;
			textureIds = new int[] { -1, -1, -1, -1, -1 };
			unlit = false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.<init>(" + ')');
		}
	}

	/**
	 * Opcode 1 reads a color byte, 2 reads a count byte and that many overlay ids, 3 sets unlit,
	 * 40 and 41 read a count byte and that many source and target pairs, and 60 and up fill a
	 * texture slot. Other opcodes read no bytes.
	 */
	void readOpcode(ByteReader buffer, int opcode, int mode) {
		try {
			if (1 == opcode) {
				if (mode >= 1443081313) {
					return;
				}
				// The stored color is the raw byte multiplied by a constant; the same multiply
				// appears in the two other attribute readers.
				color = buffer.readUByte(-2112958190) * -2064779629;
			} else if (2 == opcode) {
				if (mode >= 1443081313) {
					throw new IllegalStateException();
				}
				int count = buffer.readUByte(-2027742364);
				// A new array replaces any earlier list, so a repeated opcode 2 keeps only the
				// last list read.
				overlayIds = new int[count];
				for (int i = 0; i < count; i++) {
					if (mode >= 1443081313) {
						return;
					}
					overlayIds[i] = buffer.readUShort((byte) -4);
				}
			} else if (opcode == 3) {
				if (mode >= 1443081313) {
					return;
				}
				unlit = true;
			} else if (opcode == 40) {
				int count = buffer.readUByte(-1806430294);
				sourceColors = new short[count];
				targetColors = new short[count];
				for (int i = 0; i < count; i++) {
					if (mode >= 1443081313) {
						throw new IllegalStateException();
					}
					// Source and target values alternate in the stream: source 0, target 0, source
					// 1, target 1, and so on.
					sourceColors[i] = (short) buffer.readUShort((byte) -68);
					targetColors[i] = (short) buffer.readUShort((byte) -68);
				}
			} else if (opcode == 41) {
				if (mode >= 1443081313) {
					throw new IllegalStateException();
				}
				int count = buffer.readUByte(-1926789925);
				sourceTextures = new short[count];
				targetTextures = new short[count];
				for (int i = 0; i < count; i++) {
					if (mode >= 1443081313) {
						throw new IllegalStateException();
					}
					sourceTextures[i] = (short) buffer.readUShort((byte) -68);
					targetTextures[i] = (short) buffer.readUShort((byte) -68);
				}
			} else if (opcode >= 60) {
				if (mode >= 1443081313) {
					throw new IllegalStateException();
				}
				if (opcode < 70) {
					// Opcode 60 fills slot 0, opcode 61 fills slot 1, and so on, so the slot is
					// the opcode minus 60.
					textureIds[opcode - 60] = buffer.readUShort((byte) -125);
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.v(" + ')');
		}
	}

	/**
	 * Follows the same opcode layout as readOpcode for opcodes 1, 2, 3, 40 and 41, but reads
	 * values with readShort instead of readUShort.
	 */
	void readAttributeLegacy(ByteReader buffer, int opcode) {
		if (1 == opcode) {
			color = buffer.readUByte(-2098341480) * -2064779629;
		} else if (2 == opcode) {
			int count = buffer.readUByte(-1876650534);
			overlayIds = new int[count];
			for (int i = 0; i < count; i++) {
				overlayIds[i] = buffer.readShort((byte) -14);
			}
		} else if (opcode == 3) {
			unlit = true;
		} else if (opcode == 40) {
			int count = buffer.readUByte(-1922962708);
			sourceColors = new short[count];
			targetColors = new short[count];
			for (int i = 0; i < count; i++) {
				sourceColors[i] = (short) buffer.readShort((byte) -128);
				targetColors[i] = (short) buffer.readShort((byte) -43);
			}
		} else if (opcode == 41) {
			int count = buffer.readUByte(-2084187376);
			sourceTextures = new short[count];
			targetTextures = new short[count];
			for (int i = 0; i < count; i++) {
				sourceTextures[i] = (short) buffer.readShort((byte) -112);
				targetTextures[i] = (short) buffer.readShort((byte) -89);
			}
		} else if (opcode >= -945258873 && opcode < 70) {
			textureIds[opcode - 763982070] = buffer.readShort((byte) -59);
		}
	}

	/**
	 * Builds the same model as createModel, without the error wrapper. Empty slots are skipped, so
	 * slots {-1, 7, -1, 9, -1} give count 2 and parts 7 and 9.
	 */
	public Model createBaseModel() {
		Model[] models = new Model[5];
		int count = 0;
		for (int i = 0; i < 5; i++) {
			if (-1 != textureIds[i]) {
				models[count++] = Model.load(fileStore, textureIds[i], 0);
			}
		}
		Model model = new Model(models, count);
		if (sourceColors != null) {
			for (int i = 0; i < sourceColors.length; i++) {
				model.recolor(sourceColors[i], targetColors[i]);
			}
		}
		if (null != sourceTextures) {
			for (int i = 0; i < sourceTextures.length; i++) {
				model.retexture(sourceTextures[i], targetTextures[i]);
			}
		}
		return model;
	}

	/**
	 * Same build as buildColoredModel, wrapped so that runtime failures are reported with this
	 * method's label.
	 */
	public Model buildTexturedModel(int mode) {
		try {
			if (overlayIds == null) {
				if (mode <= -1115962755) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model[] models = new Model[overlayIds.length];
			for (int i = 0; i < overlayIds.length; i++) {
				if (mode <= -1115962755) {
					throw new IllegalStateException();
				}
				models[i] = Model.load(fileStore, overlayIds[i], 0);
			}
			Model model;
			if (models.length == 1) {
				if (mode <= -1115962755) {
					throw new IllegalStateException();
				}
				model = models[0];
			} else {
				model = new Model(models, models.length);
			}
			if (null != sourceColors) {
				for (int i = 0; i < sourceColors.length; i++) {
					if (mode <= -1115962755) {
						throw new IllegalStateException();
					}
					model.recolor(sourceColors[i], targetColors[i]);
				}
			}
			if (sourceTextures != null) {
				if (mode <= -1115962755) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < sourceTextures.length; i++) {
					if (mode <= -1115962755) {
						throw new IllegalStateException();
					}
					model.retexture(sourceTextures[i], targetTextures[i]);
				}
			}
			return model;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.g(" + ')');
		}
	}

	/**
	 * Drops every cached definition, so the next lookup of any id decodes it from archive again.
	 */
	public static void clearCache() {
		definitionCache.reset();
	}

	/**
	 * Has the same effect as clearCache.
	 */
	public static void flushCache() {
		definitionCache.reset();
	}

	/**
	 * Builds the same merged and recolored texture-slot model as createBaseModel.
	 */
	public Model buildBaseShape() {
		Model[] models = new Model[5];
		int count = 0;
		for (int i = 0; i < 5; i++) {
			if (-1 != textureIds[i]) {
				models[count++] = Model.load(fileStore, textureIds[i], 0);
			}
		}
		Model model = new Model(models, count);
		if (sourceColors != null) {
			for (int i = 0; i < sourceColors.length; i++) {
				model.recolor(sourceColors[i], targetColors[i]);
			}
		}
		if (null != sourceTextures) {
			for (int i = 0; i < sourceTextures.length; i++) {
				model.retexture(sourceTextures[i], targetTextures[i]);
			}
		}
		return model;
	}

	/**
	 * Reads the file from its end backwards: the frame count sits in the last two bytes, a header
	 * block with four per-frame tables lies before it, and a palette of 3-byte entries lies before
	 * that. The pixel data then runs from offset 0, one frame after another. Every table is stored
	 * in static fields of other classes and replaced on each call.
	 */
	static void decodeSpriteFile(byte[] data, int mode) {
		try {
			ByteReader reader = new ByteReader(data);
			// the entry count and the header tables are stored at the end of the buffer
			reader.offset = (data.length - 2) * 910711829;
			SpriteStore.frameCount = reader.readShort((byte) -35) * 116060837;
			SpriteStore.widths = new int[SpriteStore.frameCount * -891050707];
			Cp1252Codec.shapeTable = new int[-891050707 * SpriteStore.frameCount];
			SpriteStore.heights = new int[SpriteStore.frameCount * -891050707];
			DelegatingCanvas.scratch = new int[SpriteStore.frameCount * -891050707];
			PixelImageProducer.scratchBuffers = new byte[SpriteStore.frameCount * -891050707][];
			reader.offset = ((data.length - 7 - 1461528936 * SpriteStore.frameCount) * 910711829);
			SpriteStore.frameOffset = reader.readShort((byte) -3) * 1355407249;
			Utf8Codec.counter = reader.readShort((byte) -53) * 1284843291;
			// The stored byte is one less than the palette size, so a byte of 255 gives 256
			// entries.
			int levelCount = (reader.readUByte(-2132606219) & 0xff) + 1;
			for (int i = 0; i < -891050707 * SpriteStore.frameCount; i++) {
				if (mode >= 1696025068) {
					return;
				}
				SpriteStore.widths[i] = reader.readShort((byte) -9);
			}
			for (int i = 0; i < SpriteStore.frameCount * -891050707; i++) {
				if (mode >= 1696025068) {
					throw new IllegalStateException();
				}
				Cp1252Codec.shapeTable[i] = reader.readShort((byte) -41);
			}
			for (int i = 0; i < SpriteStore.frameCount * -891050707; i++) {
				if (mode >= 1696025068) {
					return;
				}
				SpriteStore.heights[i] = reader.readShort((byte) -31);
			}
			for (int i = 0; i < -891050707 * SpriteStore.frameCount; i++) {
				if (mode >= 1696025068) {
					throw new IllegalStateException();
				}
				DelegatingCanvas.scratch[i] = reader.readShort((byte) -100);
			}
			// The palette of levelCount - 1 three-byte entries ends where the header block begins,
			// so this seeks back by their total size.
			reader.offset = ((data.length - 7 - 1461528936 * SpriteStore.frameCount - (levelCount - 1) * 3) * 910711829);
			// Entry 0 is left at the array default of 0 and is never read from the file.
			Interpolation.palette = new int[levelCount];
			for (int i = 1; i < levelCount; i++) {
				if (mode >= 1696025068) {
					throw new IllegalStateException();
				}
				Interpolation.palette[i] = reader.readMediumChecked(549891213);
				if (0 == Interpolation.palette[i]) {
					if (mode >= 1696025068) {
						throw new IllegalStateException();
					}
					// A stored zero is raised to 1, so only index 0 holds the value zero.
					Interpolation.palette[i] = 1;
				}
			}
			// Pixel data starts at the front of the file, before the palette and header.
			reader.offset = 0;
			for (int i = 0; i < SpriteStore.frameCount * -891050707; i++) {
				if (mode >= 1696025068) {
					throw new IllegalStateException();
				}
				// Each frame's dimensions come from the third and fourth tables read above, and
				// its buffer holds their product.
				int width = SpriteStore.heights[i];
				int height = DelegatingCanvas.scratch[i];
				int size = height * width;
				byte[] pixels = new byte[size];
				PixelImageProducer.scratchBuffers[i] = pixels;
				int encoding = reader.readUByte(-1825519514);
				// Encoding 0 copies bytes straight into the buffer in order. Encoding 1, handled
				// below, stores them column by column. Any other value leaves the buffer
				// zero-filled.
				if (encoding == 0) {
					if (mode >= 1696025068) {
						return;
					}
					for (int j = 0; j < size; j++) {
						if (mode >= 1696025068) {
							throw new IllegalStateException();
						}
						pixels[j] = reader.readByte((byte) 1);
					}
				} else if (encoding == 1) {
					if (mode >= 1696025068) {
						throw new IllegalStateException();
					}
					for (int x = 0; x < width; x++) {
						if (mode >= 1696025068) {
							throw new IllegalStateException();
						}
						for (int y = 0; y < height; y++) {
							if (mode >= 1696025068) {
								return;
							}
							// Column-major input is written to row-major positions. For example,
							// with width 4, the second byte read lands at index 0 + 4 * 1 = 4.
							pixels[x + width * y] = reader.readByte((byte) 1);
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ad.t(" + ')');
		}
	}

	/**
	 * Builds the same merged and recolored texture-slot model as createBaseModel.
	 */
	public Model buildShapeCopy() {
		Model[] models = new Model[5];
		int count = 0;
		for (int i = 0; i < 5; i++) {
			if (-1 != textureIds[i]) {
				models[count++] = Model.load(fileStore, textureIds[i], 0);
			}
		}
		Model model = new Model(models, count);
		if (sourceColors != null) {
			for (int i = 0; i < sourceColors.length; i++) {
				model.recolor(sourceColors[i], targetColors[i]);
			}
		}
		if (null != sourceTextures) {
			for (int i = 0; i < sourceTextures.length; i++) {
				model.retexture(sourceTextures[i], targetTextures[i]);
			}
		}
		return model;
	}

	/**
	 * Reads operands for opcodes 1, 2, 3 and 40 the same way as readAttributeLegacy.
	 */
	void readAttribute(ByteReader buffer, int opcode) {
		if (1 == opcode) {
			color = buffer.readUByte(-1856387134) * -2064779629;
		} else if (2 == opcode) {
			int count = buffer.readUByte(-1927063757);
			overlayIds = new int[count];
			for (int i = 0; i < count; i++) {
				overlayIds[i] = buffer.readShort((byte) -1);
			}
		} else if (opcode == 3) {
			unlit = true;
		} else if (opcode == 40) {
			int count = buffer.readUByte(-1856130269);
			sourceColors = new short[count];
			targetColors = new short[count];
			for (int i = 0; i < count; i++) {
				sourceColors[i] = (short) buffer.readShort((byte) -78);
				targetColors[i] = (short) buffer.readShort((byte) -78);
			}
		} else if (opcode == -712385433) {
			int count = buffer.readUByte(-2109616881);
			sourceTextures = new short[count];
			targetTextures = new short[count];
			for (int i = 0; i < count; i++) {
				sourceTextures[i] = (short) buffer.readShort((byte) -32);
				targetTextures[i] = (short) buffer.readShort((byte) -53);
			}
		} else if (opcode >= 1065315504 && opcode < -1697368922) {
			textureIds[opcode - 1289234093] = buffer.readShort((byte) -60);
		}
	}

}
