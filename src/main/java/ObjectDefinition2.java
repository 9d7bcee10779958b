/**
 * Definition of a loc (map object), decoded from group 6 of the config archive (EntityUtil
 * loadDefinition caches them). It builds the lit models the scene draws, for a loc type and
 * rotation, and holds the loc's size, collision, animation, map icon and ambient sound. Int fields
 * are stored multiplied: read them as field * K with the constant the callers use.
 */
public class ObjectDefinition2 extends Node {

	/** Config archive (definitions, group 6) and model archive, set by SampleRecorder.setLocArchives. */
	static Archive sourcePrimary;
	static Archive sourceSecondary;
	/** True in low-memory mode (set with the archives). */
	static boolean sourceLoop;
	/** Decoded definitions by id. */
	static HashTable cache = new HashTable(64);
	/** Unlit models by model id. */
	static HashTable modelDataCache = new HashTable(500);
	/** Lit, rotated models of static locs by id, type and rotation. */
	static HashTable modelCache = new HashTable(30);
	/** Lit, unrotated models of animated locs by id and type. */
	static HashTable entityCache = new HashTable(30);
	/** The component of the item selected for "Use" (read as selectedItemWidget * -2130817295). */
	static int selectedItemWidget;

	int id;
	int[] modelIds;
	int[] modelTypes;
	String name;
	String[] actions;
	/** Footprint (read as sizeX * -1845540741, sizeY * -1180477837). */
	int sizeX;
	int sizeY;
	/**
	 * 0: not interactive (its scene tag gets bit 31); postLoad decides when not given (read as
	 * interactType * -2084334569).
	 */
	int interactType;
	boolean blocksProjectiles;
	/** Drawn even in low memory, where non-blocking ground decorations are skipped. */
	boolean alwaysDraw;
	/**
	 * Collision: 0 none, 1 also blocks the floor under a ground decoration, 2 (default) walls and
	 * objects block (read as clipType * 1980694527).
	 */
	int clipType;
	boolean contouredGround;
	boolean occludes;
	boolean castsShadow;
	boolean mirrored;
	/** Hollow locs are neither solid nor blocking. */
	boolean isDefault;
	/** Sequence id, -1 for none (read as animationId * -739583571). */
	int animationId;
	/** Wall decoration displacement (read as decorationOffset * -477893963). */
	int decorationOffset;
	int ambient;
	int contrast;
	short[] recolourFrom;
	short[] recolourTo;
	short[] retextureFrom;
	short[] retextureTo;
	int scaleX;
	int scaleY;
	int scaleZ;
	int offsetX;
	int offsetY;
	int offsetZ;
	/** Map scene sprite (read as spriteId * 650699875). */
	int spriteId;
	/** Map function icon (read as mapFunctionId * -372228893). */
	int mapFunctionId;
	/** Blocked approach sides, bits 0-3 (read as accessFlags * 1957503857). */
	int accessFlags;
	/** Adds 256 to the placement config (read as configFlag * -2011693447). */
	int configFlag;
	/** Varbit and varp that select a transform, and the transform ids (-1 for none). */
	int transformVarbit;
	int transformVarp;
	int[] transforms;
	/** Ambient sound: id, radius in tiles, delays, the random set (encoded to match the constants with which addLoc copies them into AmbientSound). */
	int ambientSoundId;
	int ambientRadius;
	int minAmbientDelay;
	int maxAmbientDelay;
	int[] ambientSoundIds;

	ObjectDefinition2() {
		name = "null";
		actions = new String[5];
		sizeX = 759518899;
		sizeY = 1581268667;
		interactType = 671685721;
		blocksProjectiles = true;
		alwaysDraw = false;
		clipType = 2 * -1980694529;
		contouredGround = false;
		occludes = false;
		castsShadow = true;
		mirrored = false;
		isDefault = false;
		animationId = -2106454565;
		decorationOffset = -94686307 * 16;
		ambient = 0;
		contrast = 0;
		scaleX = 128;
		scaleY = 128;
		scaleZ = 128;
		offsetX = 0;
		offsetY = 0;
		offsetZ = 0;
		spriteId = 1780957877;
		mapFunctionId = -2099701963;
		accessFlags = 0;
		configFlag = 0;
		transformVarbit = -1;
		transformVarp = -1;
		ambientSoundId = 1668454663;
		ambientRadius = 0;
		minAmbientDelay = 0;
		maxAmbientDelay = 0;
	}

	/** Reads opcodes until a 0. guard is unused. */
	final void decode(ByteReader buffer, int guard) {
		for (;;) {
			int opcode = buffer.readUByte(-1970312151);
			if (opcode == 0) {
				return;
			}
			decodeField(buffer, opcode);
		}
	}

	private void decodeField(ByteReader buffer, int opcode) {
		if (opcode == 1 || opcode == 5) {
			// 1: models with their loc types; 5: models for type 10 only.
			int count = buffer.readUByte(-1970312151);
			if (count > 0) {
				modelIds = new int[count];
				modelTypes = opcode == 1 ? new int[count] : null;
				for (int i = 0; i < count; ++i) {
					modelIds[i] = buffer.readUShort((byte) -59);
					if (opcode == 1) {
						modelTypes[i] = buffer.readUByte(-1970312151);
					}
				}
			}
		} else if (opcode == 2) {
			name = buffer.readCString(-222708016);
		} else if (opcode == 14) {
			sizeX = buffer.readUByte(-1970312151) * 759518899;
		} else if (opcode == 15) {
			sizeY = buffer.readUByte(-1970312151) * 1581268667;
		} else if (opcode == 17) {
			clipType = 0;
			blocksProjectiles = false;
		} else if (opcode == 18) {
			blocksProjectiles = false;
		} else if (opcode == 19) {
			interactType = buffer.readUByte(-1970312151) * -671685721;
		} else if (opcode == 21) {
			contouredGround = true;
		} else if (opcode == 23) {
			occludes = true;
		} else if (opcode == 24) {
			int sequence = buffer.readUShort((byte) -59);
			animationId = (sequence == 65535 ? -1 : sequence) * 2106454565;
		} else if (opcode == 27) {
			clipType = -1980694529;
		} else if (opcode == 28) {
			decorationOffset = buffer.readUByte(-1970312151) * -94686307;
		} else if (opcode == 29) {
			ambient = buffer.readByte((byte) 1);
		} else if (opcode == 39) {
			contrast = buffer.readByte((byte) 1) * 5;
		} else if (opcode >= 30 && opcode < 35) {
			actions[opcode - 30] = buffer.readCString(-222708016);
			if (actions[opcode - 30].equalsIgnoreCase("hidden")) {
				actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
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
		} else if (opcode == 62) {
			mirrored = true;
		} else if (opcode == 64) {
			castsShadow = false;
		} else if (opcode == 65) {
			scaleX = buffer.readUShort((byte) -59);
		} else if (opcode == 66) {
			scaleY = buffer.readUShort((byte) -59);
		} else if (opcode == 67) {
			scaleZ = buffer.readUShort((byte) -59);
		} else if (opcode == 68) {
			spriteId = buffer.readUShort((byte) -59) * -1780957877;
		} else if (opcode == 69) {
			accessFlags = buffer.readUByte(-1970312151) * 936197521;
		} else if (opcode == 70) {
			offsetX = (short) buffer.readUShort((byte) -59);
		} else if (opcode == 71) {
			offsetY = (short) buffer.readUShort((byte) -59);
		} else if (opcode == 72) {
			offsetZ = (short) buffer.readUShort((byte) -59);
		} else if (opcode == 73) {
			alwaysDraw = true;
		} else if (opcode == 74) {
			isDefault = true;
		} else if (opcode == 75) {
			configFlag = buffer.readUByte(-1970312151) * 1888095177;
		} else if (opcode == 77) {
			transformVarbit = buffer.readUShort((byte) -59);
			if (transformVarbit == 65535) {
				transformVarbit = -1;
			}
			transformVarp = buffer.readUShort((byte) -59);
			if (transformVarp == 65535) {
				transformVarp = -1;
			}
			int count = buffer.readUByte(-1970312151);
			transforms = new int[count + 1];
			for (int i = 0; i <= count; ++i) {
				transforms[i] = buffer.readUShort((byte) -59);
				if (transforms[i] == 65535) {
					transforms[i] = -1;
				}
			}
		} else if (opcode == 78) {
			ambientSoundId = buffer.readUShort((byte) -59) * -1668454663;
			ambientRadius = buffer.readUByte(-1970312151) * -321120115;
		} else if (opcode == 79) {
			minAmbientDelay = buffer.readUShort((byte) -59) * -279282353;
			maxAmbientDelay = buffer.readUShort((byte) -59) * 1900737787;
			ambientRadius = buffer.readUByte(-1970312151) * -321120115;
			int count = buffer.readUByte(-1970312151);
			ambientSoundIds = new int[count];
			for (int i = 0; i < count; ++i) {
				ambientSoundIds[i] = buffer.readUShort((byte) -59);
			}
		} else if (opcode == 82) {
			mapFunctionId = buffer.readUShort((byte) -59) * 2099701963;
		}
	}

	/**
	 * Runs after decoding: a loc without an explicit interact type is interactive when it has
	 * models of type 10 or any action. guard is unused.
	 */
	final void postLoad(int guard) {
		if (-2084334569 * interactType == -1) {
			int type = 0;
			if (modelIds != null && (modelTypes == null || modelTypes[0] == 10)) {
				type = 1;
			}
			for (int i = 0; i < 5; ++i) {
				if (actions[i] != null) {
					type = 1;
				}
			}
			interactType = type * -671685721;
		}
	}

	/** True when the loc has an ambient sound or a sound set. guard is unused. */
	final boolean hasAmbientSound(int guard) {
		return ambientSoundIds != null || -1915454647 * ambientSoundId != -1;
	}

	/**
	 * Returns the definition the loc currently shows, chosen by its varbit or varp value from
	 * the transform ids; the last id is used for out-of-range values. null for none. guard is
	 * unused.
	 */
	final ObjectDefinition2 resolveTransform(int guard) {
		int value = -1;
		if (transformVarbit != -1) {
			value = FlagChecker.readVarbit(transformVarbit, 2036163154);
		} else if (transformVarp != -1) {
			value = VarpTable.keysB[transformVarp];
		}
		int next;
		if (value >= 0 && value < transforms.length - 1) {
			next = transforms[value];
		} else {
			next = transforms[transforms.length - 1];
		}
		return next != -1 ? EntityUtil.loadDefinition(next, -814281546) : null;
	}

	/** True once the models for loc type (types 10 and 11 share models) can be built. guard is unused. */
	final boolean supportsType(int type, int guard) {
		if (modelTypes == null) {
			if (modelIds == null || type != 10) {
				return true;
			}
			return modelsReady(guard);
		}
		for (int i = 0; i < modelTypes.length; ++i) {
			if (modelTypes[i] == type) {
				return sourceSecondary.hasFile(modelIds[i], 0, 0);
			}
		}
		return true;
	}

	/** True once every model of the loc is available. guard is unused. */
	final boolean modelsReady(int guard) {
		if (modelIds == null) {
			return true;
		}
		boolean ready = true;
		for (int i = 0; i < modelIds.length; ++i) {
			ready &= sourceSecondary.hasFile(modelIds[i], 0, 0);
		}
		return ready;
	}

	/**
	 * The lit model of a static loc of this type and rotation, cached. The heights and position
	 * are those of the loc's tiles; guard is unused.
	 */
	final BaseSprite getModel(int type, int orientation, int[][] heights, int x, int height, int y, int guard) {
		long key = modelTypes == null ? ((long) (705249703 * id) << 10) + orientation : ((long) (705249703 * id) << 10) + (type << 3) + orientation;
		Renderable model = (Renderable) modelCache.find(key);
		if (model == null) {
			model = buildLit(type, orientation);
			if (model == null) {
				return null;
			}
			modelCache.insert(model, key);
		}
		return contour(model, heights, x, height, y);
	}

	/**
	 * The model of an animated loc: the unrotated lit model, posed by the sequence frame and
	 * turned by the rotation; without a sequence the rotated model. guard is unused.
	 */
	final Renderable getEntityModel(int type, int orientation, int[][] heights, int x, int height, int y, PageEntry sequence, int frame, byte guard) {
		long key = modelTypes == null ? (long) (705249703 * id) << 10 : ((long) (705249703 * id) << 10) + (type << 3);
		Renderable model = (Renderable) entityCache.find(key);
		if (model == null) {
			model = buildLit(type, 0);
			if (model == null) {
				return null;
			}
			entityCache.insert(model, key);
		}
		if (sequence == null) {
			if (orientation == 0) {
				return model;
			}
			Renderable turned = model.copy(true);
			rotate(turned, orientation);
			return turned;
		}
		return sequence.buildRotatedModel(model, frame, orientation, (byte) 2);
	}

	private Renderable buildLit(int type, int orientation) {
		Model data = buildModel(type);
		if (data == null) {
			return null;
		}
		if (mirrored) {
			// A mirrored loc is flipped across z = 0 before it is lit; swapping two corners keeps its
			// faces facing out.
			for (int i = 0; i < data.vertexCount; ++i) {
				data.verticesZ[i] = -data.verticesZ[i];
			}
			int[] corners = data.facesB;
			data.facesB = data.facesC;
			data.facesC = corners;
		}
		Renderable model = data.light(64 + ambient, 768 + contrast, -50, -10, -50);
		if (scaleX != 128 || scaleY != 128 || scaleZ != 128) {
			model.scale(scaleX, scaleY, scaleZ);
		}
		rotate(model, orientation);
		if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
			for (int i = 0; i < model.vertexCount; ++i) {
				model.verticesX[i] += offsetX;
				model.verticesY[i] += offsetY;
				model.verticesZ[i] += offsetZ;
			}
		}
		return model;
	}

	/**
	 * For contoured locs, a copy of model whose vertices follow the ground: each vertex is raised
	 * or lowered by the ground height under it (bilinear over the tile corner heights) minus the
	 * loc's base height. x and y are the loc's centre in scene units.
	 */
	private Renderable contour(Renderable model, int[][] heights, int x, int height, int y) {
		if (!contouredGround || heights == null) {
			return model;
		}
		Renderable shaped = new Renderable(new Renderable[] {model}, 1);
		for (int i = 0; i < shaped.vertexCount; ++i) {
			int px = x + shaped.verticesX[i];
			int pz = y + shaped.verticesZ[i];
			int tileX = px >> 7;
			int tileZ = pz >> 7;
			if (tileX < 0 || tileZ < 0 || tileX + 1 >= heights.length || tileZ + 1 >= heights[tileX].length) {
				continue;
			}
			int fineX = px & 127;
			int fineZ = pz & 127;
			int south = heights[tileX][tileZ] * (128 - fineX) + heights[tileX + 1][tileZ] * fineX >> 7;
			int north = heights[tileX][tileZ + 1] * (128 - fineX) + heights[tileX + 1][tileZ + 1] * fineX >> 7;
			shaped.verticesY[i] += (south * (128 - fineZ) + north * fineZ >> 7) - height;
		}
		return shaped;
	}

	private static void rotate(Renderable model, int orientation) {
		if (orientation == 1) {
			model.rotateY90();
		} else if (orientation == 2) {
			model.rotateY180();
		} else if (orientation == 3) {
			model.rotateY270();
		}
	}

	/** The unlit, recoloured model for a loc type, or null if it has none or it is not loaded. */
	private Model buildModel(int type) {
		Model[] parts;
		if (modelTypes == null) {
			if (type != 10 || modelIds == null) {
				return null;
			}
			parts = new Model[modelIds.length];
			for (int i = 0; i < modelIds.length; ++i) {
				parts[i] = loadModel(modelIds[i]);
				if (parts[i] == null) {
					return null;
				}
			}
		} else {
			int index = -1;
			for (int i = 0; i < modelTypes.length; ++i) {
				if (modelTypes[i] == type) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return null;
			}
			Model part = loadModel(modelIds[index]);
			if (part == null) {
				return null;
			}
			parts = new Model[] {part};
		}
		// Merging copies the parts, so recolouring never touches the cached ones.
		Model model = new Model(parts, parts.length);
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
		return model;
	}

	private static Model loadModel(int modelId) {
		Model model = (Model) modelDataCache.find(modelId);
		if (model == null) {
			model = Model.load(sourceSecondary, modelId, 0);
			if (model != null) {
				modelDataCache.insert(model, modelId);
			}
		}
		return model;
	}

	/**
	 * Dispatches mode's events (0 load, 1 sub-interface change) to every component of an
	 * interface group, children first, loading the group first; a group that is not loaded yet
	 * gets none. guard is unused.
	 */
	static final void dispatchGroupEvents(int groupId, int mode, int guard) {
		if (groupId != -1 && FlagChecker.decodeInterfaceGroup(groupId, 569704086) && Node2.instances[groupId] != null) {
			WidgetUpdater.dispatchWidgetEvents(Node2.instances[groupId], mode, -1310244530);
		}
	}
}
