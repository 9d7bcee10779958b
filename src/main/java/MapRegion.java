public class MapRegion {
	public static final int SCENE_LIMIT = 96;
	public static String regionLabel;
	static byte[][][] tileFlags;
	int flags;
	static final int REGION_SIZE = 104;
	public static final int SPAWN_LIMIT = 40;
	int plane;
	public static final int STAGE_LIMIT = 105;
	int offsetX;
	static final int MAX_LOC_COUNT = 1536;
	public static final int OBJECT_LIMIT = 156;
	public static final int PLANE_LIMIT = 95;
	int offsetY;
	static int lastRegionHash;

	/**
	 * Moves the scene base to newX - 6 and newY - 6 and shifts every tracked position by the same
	 * delta.
	 */
	static final void shiftMapRegion(int newX, int newY, int delay, int cacheA, int cacheB,
	                                 byte mode) {
		try {
			// Same region and plane, or same region when not all planes are loaded: nothing to
			// reload.
			if (newX == BoundedRegion.lastHoverX * -1089904469
					&& newY == BoundedRegion.lastHoverY * -359557207) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (delay == -378734657 * client.loadedPlane) {
					return;
				}
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (!client.loadAllPlanes) {
					if (mode <= 1) {
						return;
					}
					return;
				}
			}

			BoundedRegion.lastHoverX = 238524931 * newX;
			BoundedRegion.lastHoverY = newY * 1466104985;
			client.loadedPlane = delay * 491976767;

			// Without loadAllPlanes the loaded plane is always 0.
			if (!client.loadAllPlanes) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				client.loadedPlane = 0;
			}

			Timer.setGameState(25, (byte) 0);
			ErrorWrapper.drawLoadingBox(StringConstants.loadingMessage, true, (byte) -26);

			int oldX = EntityDefinition.baseX * 1126150693;
			int oldY = NodeLinker.count * 853665697;

			EntityDefinition.baseX = 773377384 * (newX - 6);
			NodeLinker.count = (newY - 6) * -647109880;

			int dx = 1126150693 * EntityDefinition.baseX - oldX;
			int dy = NodeLinker.count * 853665697 - oldY;

			int curX = EntityDefinition.baseX * 1126150693;
			int curY = 853665697 * NodeLinker.count;

			for (int index = 0; index < 32768; ++index) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}

				ActiveSample sample = client.npcs[index];
				if (null != sample) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 10; ++k) {
						sample.pathX[k] -= dx;
						sample.pathY[k] -= dy;
					}

					sample.screenX -= dx * 1735642240;
					sample.screenY -= -554360448 * dy;
				}
			}

			for (int index = 0; index < 2048; ++index) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}

				ActiveEffect effect = client.players[index];
				if (null != effect) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 10; ++k) {
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						effect.pathX[k] -= dx;
						effect.pathY[k] -= dy;
					}

					effect.screenX -= 1735642240 * dx;
					effect.screenY -= -554360448 * dy;
				}
			}

			PlayerSettings.currentPlane = delay * -1017168731;
			ScriptUi.localPlayer.setDestination(cacheA, cacheB, false, (byte) -7);

			int startX = 0;
			int endX = 104;
			int stepX = 1;

			// Cells are copied in the direction of the shift, so each source cell is read before
			// it is overwritten. With dx = 8, x = 0 reads old column 8, and columns 96 to 103 are
			// cleared.
			if (dx < 0) {
				startX = 103;
				endX = -1;
				stepX = -1;
			}

			int startY = 0;
			int endY = 104;
			int stepY = 1;

			if (dy < 0) {
				startY = 103;
				endY = -1;
				stepY = -1;
			}

			for (int x = startX; x != endX; x += stepX) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				for (int y = startY; y != endY; y += stepY) {
					int srcX = x + dx;
					int srcY = dy + y;

					for (int level = 0; level < 4; ++level) {
						if (mode <= 1) {
							return;
						}
						if (srcX >= 0) {
							if (mode <= 1) {
								throw new IllegalStateException();
							}
							if (srcY >= 0 && srcX < 104) {
								if (mode <= 1) {
									return;
								}
								if (srcY < 104) {
									if (mode <= 1) {
										throw new IllegalStateException();
									}
									client.groundItems[level][x][y] = client.groundItems[level][srcX][srcY];
									continue;
								}
							}
						}

						// Cells whose source lies outside 0 to 103 are emptied.
						client.groundItems[level][x][y] = null;
					}
				}
			}

			for (ViewState node = (ViewState) client.pendingSpawns.takeHead(); null != node;
					 node = (ViewState) client.pendingSpawns.nextCursor()) {
				node.viewX -= -132550447 * dx;
				node.baseLevel -= dy * 1675681271;

				// Spawns that leave the 104 by 104 area after the shift are removed.
				if (-5969871 * node.viewX >= 0) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					if (-368118841 * node.baseLevel >= 0) {
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						if (node.viewX * -5969871 < 104) {
							if (mode <= 1) {
								throw new IllegalStateException();
							}
							if (-368118841 * node.baseLevel < 104) {
								continue;
							}
							if (mode <= 1) {
								throw new IllegalStateException();
							}
						}
					}
				}

				node.remove();
			}

			// A destination of 0 means none set, so it is not shifted.
			if (0 != client.destinationX * 1151477133) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				client.destinationX -= -193419963 * dx;
				client.destinationY -= 1214028979 * dy;
			}

			client.soundEffectCount = 0;
			client.cameraLocked = false;
			client.followTarget = 544495563;
			client.projectiles.clearDeque();
			client.graphicsObjects.clearDeque();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.aj(" + ')');
		}
	}

	/** The scene's 64x64 squares (rx << 8 | ry), for the centre chunk in regionChunkX/Y. */
	static int[] regionIds;
	static int regionChunkX = -1;
	static int regionChunkY = -1;
	/** Their map groups in archive 5 (-1: none) and map files once loaded. */
	static int[] terrainGroups;
	static int[] locGroups;
	static byte[][] terrainData;
	static byte[][] locData;
	/** The loc files' XTEA keys, in the order of regionIds (from the region packet). */
	static int[][] regionKeys;
	/**
	 * An instanced scene (packet 3): for each plane and 8x8 chunk of the scene its template,
	 * plane << 24 | world chunk x << 12 | world chunk y << 2 | rotation, or -1; null for a region.
	 */
	static int[][][] instanceChunks;

	/**
	 * Reads the keys of the region packet: a count, then four ints per square of the scene
	 * (x outer, y inner).
	 */
	static final void readRegionKeys(ByteReader buffer) {
		// After an instanced scene the region loads afresh, even at the same centre chunk.
		if (instanceChunks != null) {
			instanceChunks = null;
			BoundedRegion.lastHoverX = -238524931;
		}
		regionIds = null;
		int count = buffer.readUByte(-1996047556);
		regionKeys = new int[count][4];
		for (int index = 0; index < count; ++index) {
			for (int word = 0; word < 4; ++word) {
				regionKeys[index][word] = buffer.readInt((byte) 0);
			}
		}
	}

	/**
	 * The instanced scene packet (3): centre chunk x, y (u16), plane, local x, y (u8) as in the
	 * region packet, the keys of the template squares (as readRegionKeys, in the order their chunks
	 * first come below), then an i32 template (instanceChunks) for each plane, chunk x, chunk y.
	 */
	static final void readInstance(ByteReader buffer) {
		int chunkX = buffer.readUShort((byte) 0);
		int chunkY = buffer.readUShort((byte) 0);
		int plane = buffer.readUByte(-1996047556);
		int localX = buffer.readUByte(-1996047556);
		int localY = buffer.readUByte(-1996047556);
		readRegionKeys(buffer);
		instanceChunks = new int[4][13][13];
		int[] squares = new int[regionKeys.length];
		int count = 0;
		for (int level = 0; level < 4; ++level) {
			for (int x = 0; x < 13; ++x) {
				for (int y = 0; y < 13; ++y) {
					int chunk = instanceChunks[level][x][y] = buffer.readInt((byte) 0);
					int square = (chunk >> 15 & 127) << 8 | chunk >> 5 & 127;
					if (chunk != -1 && java.util.stream.IntStream.of(squares).limit(count).noneMatch(id -> id == square)) {
						squares[count++] = square;
					}
				}
			}
		}
		findMapFiles(java.util.Arrays.copyOf(squares, count), chunkX, chunkY);
		// Placed anew even at the scene's centre chunk.
		BoundedRegion.lastHoverX = -238524931;
		shiftMapRegion(chunkX, chunkY, plane, localX, localY, (byte) 2);
	}

	/** The map groups of the squares (rx << 8 | ry) that the scene at chunk x, y is made of. */
	static final void findMapFiles(int[] squares, int chunkX, int chunkY) {
		Config archive = DataWriter.bitMaskTable;
		regionIds = squares;
		terrainGroups = new int[squares.length];
		locGroups = new int[squares.length];
		terrainData = new byte[squares.length][];
		locData = new byte[squares.length][];
		for (int index = 0; index < squares.length; ++index) {
			int rx = squares[index] >> 8;
			int ry = squares[index] & 255;
			terrainGroups[index] = archive.getGroupIdByName("m" + rx + "_" + ry, 1917092116);
			locGroups[index] = archive.getGroupIdByName("l" + rx + "_" + ry, 1917092116);
		}
		regionChunkX = chunkX;
		regionChunkY = chunkY;
	}

	/**
	 * One chunk of an instanced scene: the tiles of the template chunk (sourcePlane, the 8x8 from
	 * x0, y0 of the square's terrain) onto plane at x, y, turned rotation quarters (x takes the
	 * turned x, y the x of one quarter more); the other tiles are read past.
	 */
	static final void loadTerrainChunk(byte[] data, int plane, int x, int y, int sourcePlane, int x0, int y0, int rotation) {
		ByteReader reader = new ByteReader(data);
		for (int level = 0; level < 4; ++level) {
			for (int sx = 0; sx < 64; ++sx) {
				for (int sy = 0; sy < 64; ++sy) {
					boolean inside = level == sourcePlane && sx >= x0 && sx < x0 + 8 && sy >= y0 && sy < y0 + 8;
					int tx = inside ? x + RotationMath.rotateA(sx & 7, sy & 7, rotation, 1, 1, 0) : -1;
					int ty = y + RotationMath.rotateA(sx & 7, sy & 7, rotation + 1, 1, 1, 0);
					Scene.loadTileDataSafe(reader, plane, tx, ty, EntityDefinition.baseX * 1126150693, NodeLinker.count * 853665697, rotation, -372550954);
					if (inside && tx > 0 && ty > 0 && tx < 103 && ty < 103) {
						client.collisionMaps[plane].flags[tx][ty] &= -16777217;
					}
				}
			}
		}
	}

	/**
	 * The step of game state 25: fetches the map files of the squares around the scene base
	 * (terrain "m<rx>_<ry>", locs "l<rx>_<ry>" with the square's key) and the loc models, then
	 * builds the scene, the collision maps and the minimap and moves to state 30.
	 */
	static final void loadRegionStep() {
		Config archive = DataWriter.bitMaskTable;
		int chunkX = BoundedRegion.lastHoverX * -1089904469;
		int chunkY = BoundedRegion.lastHoverY * -359557207;
		if (regionIds == null || chunkX != regionChunkX || chunkY != regionChunkY) {
			int fromX = (chunkX - 6) / 8;
			int fromY = (chunkY - 6) / 8;
			int columns = (chunkX + 6) / 8 - fromX + 1;
			int rows = (chunkY + 6) / 8 - fromY + 1;
			int[] squares = new int[columns * rows];
			for (int index = 0; index < squares.length; ++index) {
				squares[index] = fromX + index / rows << 8 | fromY + index % rows;
			}
			findMapFiles(squares, chunkX, chunkY);
		}
		int baseX = EntityDefinition.baseX * 1126150693;
		int baseY = NodeLinker.count * 853665697;
		boolean ready = true;
		for (int index = 0; index < regionIds.length; ++index) {
			if (terrainData[index] == null && terrainGroups[index] != -1) {
				terrainData[index] = archive.getFile(terrainGroups[index], 0, 0);
				ready &= terrainData[index] != null;
			}
			if (locData[index] == null && locGroups[index] != -1) {
				int[] keys = regionKeys != null && index < regionKeys.length ? regionKeys[index] : null;
				locData[index] = archive.getFileData(locGroups[index], 0, keys, -1133480176);
				ready &= locData[index] != null;
			}
		}
		if (!ready) {
			return;
		}
		// An instanced scene's template squares are checked at 1, 1: inside the scene, all of them.
		boolean instanced = instanceChunks != null;
		for (int index = 0; index < regionIds.length; ++index) {
			if (locData[index] != null && !Timer.areLocModelsReady(locData[index], instanced ? 1 : (regionIds[index] >> 8) * 64 - baseX, instanced ? 1 : (regionIds[index] & 255) * 64 - baseY, (byte) 0)) {
				ready = false;
			}
		}
		if (!ready) {
			return;
		}

		CollisionMap scene = MathUtil.sceneBuilder;
		scene.clear();
		for (int plane = 0; plane < 4; ++plane) {
			client.collisionMaps[plane].resetGrid();
			for (int x = 0; x < 104; ++x) {
				for (int y = 0; y < 104; ++y) {
					Scene.tileFlags[plane][x][y] = 0;
				}
			}
		}
		Scene.minLevel = 99 * -774746055;
		for (int level = 0; instanced && level < 4; ++level) {
			for (int x = 0; x < 13; ++x) {
				for (int y = 0; y < 13; ++y) {
					int chunk = instanceChunks[level][x][y];
					int square = (chunk >> 15 & 127) << 8 | chunk >> 5 & 127;
					int index = chunk == -1 ? -1 : java.util.stream.IntStream.range(0, regionIds.length).filter(i -> regionIds[i] == square).findFirst().orElse(-1);
					if (index == -1 || terrainData[index] == null) {
						// A chunk without a template is flat and meets its neighbours.
						FloorType.fillEdges(level, x * 8, y * 8, (byte) 2);
						continue;
					}
					int sourcePlane = chunk >> 24 & 3;
					int x0 = (chunk >> 12 & 7) * 8;
					int y0 = (chunk >> 2 & 7) * 8;
					loadTerrainChunk(terrainData[index], level, x * 8, y * 8, sourcePlane, x0, y0, chunk & 3);
					if (locData[index] != null) {
						Scene.loadLocationsInArea(locData[index], level, x * 8, y * 8, sourcePlane, x0, y0, chunk & 3, scene, client.collisionMaps);
					}
				}
			}
		}
		for (int index = 0; !instanced && index < regionIds.length; ++index) {
			if (terrainData[index] != null) {
				ObjectDefinitions.decodeTerrain(terrainData[index], (regionIds[index] >> 8) * 64 - baseX, (regionIds[index] & 255) * 64 - baseY, baseX, baseY, client.collisionMaps, (byte) -1);
			}
		}
		// Squares without terrain are flat and meet their neighbours.
		for (int index = 0; !instanced && index < regionIds.length; ++index) {
			if (terrainData[index] == null) {
				SceneUtil.applyTileFlags((regionIds[index] >> 8) * 64 - baseX, (regionIds[index] & 255) * 64 - baseY, 63, 63, 0);
			}
		}
		for (int index = 0; !instanced && index < regionIds.length; ++index) {
			if (locData[index] != null) {
				Scene.spawnLocationsC(locData[index], (regionIds[index] >> 8) * 64 - baseX, (regionIds[index] & 255) * 64 - baseY, scene, client.collisionMaps);
			}
		}
		SceneHelper2.buildScene(scene, client.collisionMaps, (byte) 2);
		int plane = PlayerSettings.currentPlane * -316257491;
		SceneHelper.drawMinimap(plane, 0);

		// Loc changes already shown and the ground items go back into the new scene.
		for (ViewState spawn = (ViewState) client.pendingSpawns.takeHead(); spawn != null; spawn = (ViewState) client.pendingSpawns.nextCursor()) {
			if (spawn.cursorPos * -1218332739 == -1) {
				SceneHelper.applyLocChange(spawn.depth * 98850547, -861344525 * spawn.pendingFlag, spawn.viewX * -5969871, spawn.baseLevel * -368118841, spawn.frameIndex * -337952347, spawn.count * -193305319, -704484679 * spawn.widthCache, (byte) 0);
			}
		}
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				if (client.groundItems[plane][x][y] != null) {
					ViewState.rebuildGroundItemPile(x, y, 1713047621);
				}
			}
		}
		Timer.setGameState(30, (byte) 0);
	}

	/** The scene slot of each loc type: 0 wall, 1 wall decoration, 2 object, 3 ground decoration. */
	static final int[] LOC_KINDS = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3 };

	/**
	 * A loc change (packet 20 adds or replaces, 21 removes): u8 x, u8 y (scene tile), u8 plane,
	 * u8 type << 2 | rotation, then for an add the u16 loc id. It joins the pending loc changes,
	 * which put it into the scene once its models are there, for good.
	 */
	static final void readLocChange(ByteReader buffer, boolean add) {
		int x = buffer.readUByte(-1996047556);
		int y = buffer.readUByte(-1996047556);
		int plane = buffer.readUByte(-1996047556);
		int shape = buffer.readUByte(-1996047556);
		int id = add ? buffer.readUShort((byte) 0) : -1;
		FloorDefinition.addPendingSpawn(plane, x, y, LOC_KINDS[shape >> 2], id, shape >> 2, shape & 3, 0, -1, (byte) 1);
	}

	/**
	 * A ground item (packet 22 adds, 23 removes one): u8 x, u8 y (scene tile), u8 plane, u16 item
	 * id, then for an add the u16 quantity. The tile's pile is rebuilt when it lies on the
	 * current plane.
	 */
	static final void readGroundItem(ByteReader buffer, boolean add) {
		int x = buffer.readUByte(-1996047556);
		int y = buffer.readUByte(-1996047556);
		int plane = buffer.readUByte(-1996047556);
		int id = buffer.readUShort((byte) 0);
		EntryQueue pile = client.groundItems[plane][x][y];
		if (add) {
			ClientRenderer item = new ClientRenderer();
			item.fileId = id * -1083931031;
			item.subIndex = buffer.readUShort((byte) 0) * 713774919;
			if (pile == null) {
				pile = client.groundItems[plane][x][y] = new EntryQueue();
			}
			pile.enqueueNode(item);
		} else if (pile != null) {
			for (ClientRenderer item = (ClientRenderer) pile.takeHead(); item != null; item = (ClientRenderer) pile.currentNode()) {
				if (item.fileId * 675375577 == id) {
					item.unlink();
					break;
				}
			}
			if (pile.takeHead() == null) {
				client.groundItems[plane][x][y] = null;
			}
		}
		if (plane == PlayerSettings.currentPlane * -316257491) {
			ViewState.rebuildGroundItemPile(x, y, 1713047621);
		}
	}

	MapRegion() {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.<init>(" + ')');
		}
	}

	/**
	 * Resets the session, then zeroes all 32 tracker start and end times and the counter.
	 */
	protected static final void resetFrameClock(byte mode) {
		try {
			Utilities.session.reset();

			for (int index = 0; index < 32; ++index) {
				if (mode <= 5) {
					return;
				}
				Border2d.trackerStartTimes[index] = 0L;
			}

			for (int index = 0; index < 32; ++index) {
				if (mode <= 5) {
					throw new IllegalStateException();
				}
				Border2d.trackerEndTimes[index] = 0L;
			}

			Utilities.counter = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.ng(" + ')');
		}
	}

	MapRegion(MapRegion other) {
		try {
			plane = 1 * other.plane;
			offsetX = 1 * other.offsetX;
			offsetY = 1 * other.offsetY;
			flags = other.flags * 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.<init>(" + ')');
		}
	}
}
