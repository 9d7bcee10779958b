import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: map region loading. Entering game state 25 allocates the region arrays; the terrain of a
 * 64x64 square is decoded (ObjectDefinitions.decodeTerrain), its locs checked for models
 * (Timer.areLocModelsReady) and added (Scene.spawnLocationsC -> Cp1252Codec.addLoc) to
 * the collision maps and the scene graph made at loading stage 0, then SceneHelper2.buildScene
 * turns the tiles into the scene.
 */
class MapRegionTest {

	static final byte REGION = -1;
	static final int BUILD = 2;
	/** The square's place in the scene. */
	static final int BASE = 8;

	/** Loc ids: a wall with a model, a 2x2 object, a hollow wall, a floor-blocking decoration, a 2x1 object. */
	static final int WALL = 5;
	static final int TABLE = 7;
	static final int HOLLOW = 9;
	static final int RUG = 10;
	static final int BENCH = 11;

	@BeforeEach
	void loadingStage0AndConfig() {
		client.lowMemory = false;
		PlayerSettings.currentPlane = 0;
		MathUtil.sceneBuilder = new CollisionMap(4, 104, 104, Scene.tileHeights);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new TileDecoration(104, 104);
		}
		Archive config = ModelRenderTest.groupsArchive(new byte[0], new byte[0], new byte[0], new byte[0], new byte[0], new byte[0], new byte[0]);
		// Underlay 0: a green; overlay 0: a red.
		config.files[1] = new Object[] { new byte[] { 1, 0x20, (byte) 0x90, 0x20, 0 } };
		config.files[4] = new Object[] { new byte[] { 1, (byte) 0xc0, 0x10, 0x10, 0 } };
		// Locs: 1 = models with their types (count, u16 model, type), 5 = type-10 models, 14/15 size,
		// 74 hollow, 27 blocks the floor, 0 ends.
		config.files[6] = new Object[12];
		config.files[6][WALL] = new byte[] { 1, 1, 0, 1, 0, 0 };
		config.files[6][TABLE] = new byte[] { 14, 2, 15, 2, 5, 1, 0, 1, 0 };
		config.files[6][HOLLOW] = new byte[] { 1, 1, 0, 1, 0, 74, 0 };
		config.files[6][RUG] = new byte[] { 1, 1, 0, 1, 22, 27, 0 };
		config.files[6][BENCH] = new byte[] { 14, 2, 5, 1, 0, 1, 0 };
		PlayerSettings.archive = config;
		PlayerSettings.cache = new HashTable(64);
		OverlayDefinition.cache = new HashTable(64);
		ObjectDefinition2.sourcePrimary = config;
		ObjectDefinition2.sourceSecondary = ModelRenderTest.groupsArchive(new byte[0], ModelRenderTest.square(ModelRenderTest.RED, 0));
		ObjectDefinition2.cache = new HashTable(64);
		ObjectDefinition2.modelCache = new HashTable(30);
		ObjectDefinition2.modelDataCache = new HashTable(500);
		Timer.setGameState(30, (byte) 0);
		Timer.setGameState(25, (byte) 0);
		// What a region packet's scene move draws on and moves: the loading box, the local player.
		Fonts.plainFont = new MaskedRaster(new byte[257]);
		IsaacRandom.canvas = new java.awt.Canvas();
		ConfigState.frameBuffer = Pathing.create(8, 8, IsaacRandom.canvas);
		ScriptUi.localPlayer = new ActiveEffect();
		FileStore.pendingEntry = new CacheEntry2(512, 512);
		MapRegion.instanceChunks = null;
		// Centre chunk 405: the scene base is tile 3192, so square (50, 50) lies at BASE.
		BoundedRegion.lastHoverX = 405 * 238524931;
		BoundedRegion.lastHoverY = 405 * 1466104985;
		EntityDefinition.baseX = 399 * 773377384;
		NodeLinker.count = 399 * -647109880;
		// Its map files: the terrain, a wall at (12, 12) and a table at (22, 22).
		DataWriter.bitMaskTable = mapArchive(terrain(), locs(new int[] { WALL, 12, 12, 0, 0, 0 }, new int[] { TABLE, 22, 22, 0, 10, 0 }));
	}

	/**
	 * A square's terrain, plane by plane, x by x, y by y. Plane 0: underlay 1 and height byte 10
	 * (-80) everywhere, overlay 1 (shape 0) at local (2, 2), flag 1 (blocked) at (4, 4); on plane 1
	 * flags 1 and 2 (blocked, bridge) at (6, 6). Planes 1-3: height only (240 above the one below).
	 */
	static byte[] terrain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0) {
						if (x == 2 && y == 2) {
							out.writeBytes(new byte[] { 2, 1 });
						}
						if (x == 4 && y == 4) {
							out.write(50);
						}
						out.writeBytes(new byte[] { 82, 1, 10 });
					} else {
						if (plane == 1 && x == 6 && y == 6) {
							out.write(52);
						}
						out.write(0);
					}
				}
			}
		}
		return out.toByteArray();
	}

	/** A loc stream: per loc id (ascending) its placements as local (x, y, plane, type, rotation). */
	static byte[] locs(int[]... placements) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lastId = -1;
		int lastPosition = 0;
		for (int[] p : placements) {
			if (p[0] != lastId) {
				if (lastId != -1) {
					out.write(0);
				}
				smart(out, p[0] - lastId);
				lastId = p[0];
				lastPosition = 0;
			}
			int position = p[3] << 12 | p[1] << 6 | p[2];
			smart(out, position - lastPosition + 1);
			lastPosition = position;
			out.write(p[4] << 2 | p[5]);
		}
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value + 32768 >> 8);
			out.write(value);
		}
	}

	static int tag(int id, int x, int y, boolean interactive) {
		return (id << 14) + x + (y << 7) + 0x40000000 + (interactive ? 0 : Integer.MIN_VALUE);
	}

	/** Archive 5 with the map files of square (50, 50): "m50_50" terrain, "l50_50" locs. */
	static Config mapArchive(byte[] terrain, byte[] locs) {
		Config archive = new Config(null, null, 5, false, false, false);
		archive.nameIndex = new IntHashMap(new int[] { "m50_50".hashCode(), "l50_50".hashCode() });
		archive.files = new Object[][] { { terrain }, { locs } };
		archive.loadedGroups = new Object[2];
		archive.fileCounts = new int[] { 1, 1 };
		archive.fileIndices = new int[][] { { 0 }, { 0 } };
		return archive;
	}

	@Test
	void regionStepLoadsTheSquaresAroundTheBaseIntoCollisionMapsAndScene() {
		TileDecoration[] maps = client.collisionMaps;
		CollisionMap scene = MathUtil.sceneBuilder;
		// Square (50, 50) lies at BASE; its neighbours have no map files.
		MapRegion.regionIds = null;
		// A wall already put at (40, 40) by a loc change (shown: delay -1, for good: -1).
		FloorDefinition.addPendingSpawn(0, 40, 40, 0, WALL, 0, 0, -1, -1, (byte) 1);
		MapRegion.loadRegionStep();
		client.pendingSpawns.clearDeque();
		assertEquals(30, client.gameState * 625970999);
		assertEquals(tag(WALL, 40, 40, false), scene.getWallTag(0, 40, 40), "the loc change is put back");
		assertTrue(FileStore.pendingEntry.pixels[24628 + 2048 * (103 - 9) + 4 * 9] != 0, "minimap");
		assertEquals(0, maps[0].flags[BASE][BASE], "loaded tiles lose the unloaded bit");
		assertEquals(0, maps[3].flags[71][71], "on every plane, to the square's last tile");
		assertEquals(0x1000000, maps[0].flags[72][72], "outside the square");
		assertEquals(-80, Scene.tileHeights[0][10][10]);
		assertEquals(-80 - 240, Scene.tileHeights[1][10][10]);

		// The wall (type 0, rotation 0) at (20, 20): collision on both sides of its west edge and
		// a model in the scene graph.
		assertEquals(128 | 65536, maps[0].flags[20][20]);
		assertEquals(8 | 4096, maps[0].flags[19][20]);
		assertEquals(tag(WALL, 20, 20, false), scene.getWallTag(0, 20, 20));
		assertNotNull(scene.wallA[0][20][20]);
		// The 2x2 table (type 10) at (30, 30).
		assertEquals(tag(TABLE, 30, 30, true), scene.getObjectTag(0, 30, 30));
		assertEquals(10, scene.getConfig(0, 30, 30, tag(TABLE, 30, 30, true)));
		for (int x = 30; x < 33; x++) {
			for (int y = 30; y < 33; y++) {
				assertEquals(x < 32 && y < 32 ? 256 | 131072 : 0, maps[0].flags[x][y], x + "," + y);
			}
		}

		assertTrue(scene.hasTile[0][9][9]);
		assertEquals(0, scene.shape[0][9][9], "underlay only");
		assertEquals(1, scene.shape[0][10][10], "overlay shape 0 is passed as 1");
		assertFalse(scene.hasTile[0][80][80], "no terrain there");
		assertFalse(scene.hasTile[1][9][9], "no underlay on plane 1");
		assertEquals(0x200000, maps[0].flags[12][12] & 0x200000, "flag 1 blocks the tile");
		assertNull(FileBuffer.byteGrid[0], "buildScene releases the byte planes");
		// Seen through a 2 by 2 viewport (applyLighting) only the tiles before the camera are drawn.
		int[] wide = ModelRenderTest.raster(128);
		CollisionMap.applyLighting(new int[] { 700 }, 500, 800, 512, 334);
		scene.draw(5184, -780, 4484, 256, 0, 3);
		int[] narrow = ModelRenderTest.raster(128);
		CollisionMap.applyLighting(new int[] { 700 }, 500, 800, 2, 2);
		scene.draw(5184, -780, 4484, 256, 0, 3);
		CollisionMap.applyLighting(null, 500, 800, 512, 334);
		assertTrue(wide[2 * 128 + 2] != 0 && narrow[2 * 128 + 2] == 0 && narrow[64 * 128 + 64] != 0);

		// The next region load has its arrays again.
		Timer.setGameState(30, (byte) 0);
		Timer.setGameState(25, (byte) 0);
		ObjectDefinitions.decodeTerrain(terrain(), BASE, BASE, 50, 50, maps, REGION);
		assertEquals(1, FileBuffer.byteGrid[0][9][9]);
		assertEquals(1, Scene.overlayIds[0][10][10]);
	}

	@Test
	void terrainOpcodesAndSkippedTilesKeepTheStreamAligned() {
		// A square at (60, 60): its columns 44..63 lie past the scene and are read but not stored.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0 && x == 43 && y == 0) {
						// overlay 3 with shape 3, rotation 1; a flag later replaced; underlay 174
						out.writeBytes(new byte[] { 15, 3, 50, 53, (byte) 255 });
					} else if (plane == 0 && x >= 44) {
						out.writeBytes(new byte[] { 15, 3, 55, (byte) 200 });
					}
					out.writeBytes(plane == 0 ? new byte[] { 1, (byte) (x == 43 && y == 1 ? 1 : 5) } : new byte[] { 1, 3 });
				}
			}
		}
		Scene.tileFlags[0][103][60] = 9;
		ObjectDefinitions.decodeTerrain(out.toByteArray(), 60, 60, 0, 0, client.collisionMaps, REGION);
		assertEquals(-40, Scene.tileHeights[0][103][60]);
		assertEquals(0, Scene.tileHeights[0][103][61], "a height byte of 1 reads as 0");
		assertEquals(4, Scene.tileFlags[0][103][60], "the later flag opcode wins");
		assertEquals(3, Scene.overlayIds[0][103][60]);
		assertEquals(3, MapRegion.tileFlags[0][103][60], "shape");
		assertEquals(1, BitFlags.flagTable[0][103][60], "rotation");
		assertEquals(174, FileBuffer.byteGrid[0][103][60] & 255);
		assertEquals(0, Scene.tileFlags[0][103][61], "flags start at 0 for each decoded tile");
		assertEquals(-40 - 24, Scene.tileHeights[1][103][60], "plane 1 read in step after the skipped tiles");
		assertEquals(-40 - 24 - 24 - 24, Scene.tileHeights[3][60][123 - 60]);
	}

	@Test
	void locsOnBridgesEdgesAndTurnedOrHollowOrFloorBlockingDefinitions() {
		TileDecoration[] maps = client.collisionMaps;
		CollisionMap scene = MathUtil.sceneBuilder;
		ObjectDefinitions.decodeTerrain(terrain(), BASE, BASE, 50, 50, maps, REGION);
		Scene.spawnLocationsC(locs(
				new int[] { WALL, 6, 6, 1, 0, 0 }, // on plane 1 over the bridge column (14, 14)
				new int[] { TABLE, 10, 40, 0, 22, 0 }, // a ground decoration without floor blocking
				new int[] { HOLLOW, 20, 20, 0, 0, 0 },
				new int[] { RUG, 20, 30, 0, 22, 0 },
				new int[] { BENCH, 40, 40, 0, 10, 1 }), BASE, BASE, scene, maps);
		Scene.spawnLocationsC(locs(new int[] { WALL, 63, 5, 0, 0, 0 }), 40, 0, scene, maps);

		assertEquals(128 | 65536, maps[0].flags[14][14], "bridge: collision goes to the plane below");
		assertEquals(0, maps[1].flags[14][14]);
		assertEquals(0, maps[0].flags[18][48] & 0x40000, "clip type 2 does not block the floor");
		assertNotNull(scene.wallA[0][28][28], "a hollow wall is drawn");
		assertEquals(0, maps[0].flags[28][28] | maps[0].flags[27][28], "but does not block");
		assertEquals(0x40000, maps[0].flags[28][38], "clip type 1 blocks the floor under it");
		assertNotNull(scene.ground[0][28][38]);
		// The 2x1 bench turned once covers 1x2; the rotation is kept in bits 6-7 of its config.
		assertEquals(1 << 6 | 10, scene.getConfig(0, 48, 48, tag(BENCH, 48, 48, true)));
		assertEquals(256 | 131072, maps[0].flags[48][48]);
		assertEquals(256 | 131072, maps[0].flags[48][49]);
		assertEquals(0, maps[0].flags[49][48]);
		assertEquals(0, scene.getWallTag(0, 103, 5), "the scene's edge tiles get no locs");

		// Building moves the bridge column down a plane: the wall and tile of plane 1 now on 0, and
		// the blocked flag of plane 1 marks the collision map below.
		SceneHelper2.buildScene(scene, maps, (byte) BUILD);
		assertEquals(tag(WALL, 14, 14, false), scene.getWallTag(0, 14, 14));
		assertEquals(0x200000, maps[0].flags[14][14] & 0x200000);
		assertEquals(0, maps[1].flags[14][14] & 0x200000);
	}

	@Test
	void modelsReadyCheckFailsOnAMissingModelInsideTheScene() {
		ObjectDefinition2.sourceSecondary.files[1][0] = null;
		int counter = client.cycleCounter;
		assertFalse(Timer.areLocModelsReady(locs(new int[] { TABLE, 22, 22, 0, 10, 0 }), BASE, BASE, (byte) 0));
		assertTrue(client.cycleCounter != counter, "counts the missing model");
		// Placements on the scene's edge are not checked.
		assertTrue(Timer.areLocModelsReady(locs(new int[] { TABLE, 63, 5, 0, 10, 0 }), 40, 0, (byte) 0));
		// In low memory a non-blocking, non-interactive ground decoration is not waited for.
		client.lowMemory = true;
		assertTrue(Timer.areLocModelsReady(locs(new int[] { WALL, 22, 22, 0, 22, 0 }), BASE, BASE, (byte) 0));
		assertFalse(Timer.areLocModelsReady(locs(new int[] { RUG, 22, 22, 0, 22, 0 }), BASE, BASE, (byte) 0));
	}

	@Test
	void aSquareWithoutTerrainIsShadedAndItsEdgesMeetTheNeighbours() {
		int[][] heights = Scene.tileHeights[0];
		heights[9][14] = -100;
		heights[18][14] = -200;
		heights[12][9] = -300;
		heights[12][18] = -400;
		heights[10][9] = -500;
		SceneUtil.applyTileFlags(10, 10, 7, 7, 0);
		assertEquals(-100, heights[10][14]);
		assertEquals(-200, heights[17][14]);
		assertEquals(-300, heights[12][10]);
		assertEquals(-400, heights[12][17]);
		assertEquals(-500, heights[10][10], "a corner takes the height across its y edge");
		assertEquals(127, Scene.tileShadows[0][13][13]);
		assertEquals(127, Scene.tileShadows[0][17][17]);
		assertEquals(0, Scene.tileShadows[0][18][13]);
	}

	@Test
	void aLocModelIsDrawnWhereTheCameraSeesIt() {
		CollisionMap scene = MathUtil.sceneBuilder;
		ObjectDefinitions.decodeTerrain(terrain(), BASE, BASE, 50, 50, client.collisionMaps, REGION);
		// The table's model: a square across its 2x2 footprint, centred on (31, 31) in tiles.
		Scene.spawnLocationsC(locs(new int[] { TABLE, 22, 22, 0, 10, 0 }), BASE, BASE, scene, client.collisionMaps);
		SceneHelper2.buildScene(scene, client.collisionMaps, (byte) BUILD);
		CollisionMap.applyLighting(null, 500, 800, 512, 334);
		int[][] seen = new int[4][];
		for (int draw = 0; draw < 4; draw++) {
			if (draw == 2) {
				scene.removeObject(0, 30, 30);
			}
			// 2000 south of it at its height, looking north (yaw 0), then south (yaw 1024).
			seen[draw] = ModelRenderTest.raster(128);
			scene.draw(31 * 128, -130, 31 * 128 - 2000, 0, draw % 2 * 1024, 3);
		}
		assertTrue(seen[0][64 * 128 + 64] != seen[2][64 * 128 + 64], "the model covers the centre");
		assertEquals(seen[0][5 * 128 + 5], seen[2][5 * 128 + 5], "and not the corner");
		assertEquals(seen[1][64 * 128 + 64], seen[3][64 * 128 + 64], "behind the camera it is not drawn");
	}

	/** A mirrored loc (opcode 62) is lit as it faces once flipped: as its square wound the other way. */
	@Test
	void aMirroredLocIsLitAfterItIsFlipped() {
		ObjectDefinition2.sourcePrimary.files[6][6] = new byte[] { 14, 2, 5, 1, 0, 1, 62, 0 };
		Renderable mirrored = (Renderable) EntityUtil.loadDefinition(6, -814281546).getModel(10, 0, null, 0, 0, 0, 0);
		Renderable turned = Model.load(ModelRenderTest.groupsArchive(ModelRenderTest.modelFile(
				new int[][] { { -100, 100, 0 }, { 100, 100, 0 }, { 100, -100, 0 }, { -100, -100, 0 } },
				new int[][] { { 0, 2, 1 }, { 0, 3, 2 } }, new int[] { ModelRenderTest.RED, ModelRenderTest.RED }, new int[] { 0, 0 })), 0, 0)
				.light(64, 768, -50, -10, -50);
		assertArrayEquals(turned.colorsA, mirrored.colorsA);
		assertArrayEquals(turned.colorsB, mirrored.colorsB);
		assertArrayEquals(turned.colorsC, mirrored.colorsC);
	}

	@Test
	void locChangePacketsPutAndTakeALocOnceItsModelsAreThere() {
		CollisionMap scene = MathUtil.sceneBuilder;
		ObjectDefinitions.decodeTerrain(terrain(), BASE, BASE, 50, 50, client.collisionMaps, REGION);
		// 20: x, y, plane, type << 2 | rotation, u16 id; 21 the same without the id.
		packet(20, 40, 40, 0, 10 << 2 | 1, 0, TABLE);
		assertEquals(tag(TABLE, 40, 40, true), scene.getObjectTag(0, 40, 40));
		assertEquals(1 << 6 | 10, scene.getConfig(0, 40, 40, tag(TABLE, 40, 40, true)), "type 10, turned once");
		assertEquals(256 | 131072, client.collisionMaps[0].flags[41][41]);
		packet(21, 40, 40, 0, 10 << 2 | 1);
		assertEquals(0, scene.getObjectTag(0, 40, 40));
		assertEquals(0, client.collisionMaps[0].flags[41][41]);
		assertNull(client.pendingSpawns.takeHead(), "a loc put and taken where none was leaves no change");
	}

	@Test
	void theRegionPacketMovesTheSceneWithWhatItHolds() {
		client.groundItems[0][50][50] = new EntryQueue();
		// Centre chunk (406, 405), plane 0, the player at (60, 48) of the new scene, no keys.
		packet(0, 1, 406 & 255, 1, 405 & 255, 0, 60, 48, 0);
		assertEquals(25, client.gameState * 625970999);
		assertEquals(3200, EntityDefinition.baseX * 1126150693);
		assertEquals(60, ScriptUi.localPlayer.pathX[0]);
		assertNotNull(client.groundItems[0][42][50], "a ground item moves with the scene");
		assertNull(client.groundItems[0][50][50]);
		client.groundItems[0][42][50] = null;
	}

	@Test
	void anInstancedSceneIsMadeOfTemplateChunksTurnedInPlace() {
		// Square (50, 50): an overlay (shape 0, rotation 0) at (2, 2), the wall at (12, 12).
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Centre chunk (405, 405) (scene base 3192), plane 0, tile (48, 48), one key of zeros.
		body.writeBytes(new byte[] { 1, (byte) 149, 1, (byte) 149, 0, 48, 48, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		for (int chunk = 0; chunk < 4 * 13 * 13; chunk++) {
			// Scene chunk (1, 1) of plane 0: chunk (400, 400) turned once; chunk (2, 1): (401, 401) twice.
			int template = chunk == 14 ? 400 << 12 | 400 << 2 | 1 : chunk == 27 ? 401 << 12 | 401 << 2 | 2 : -1;
			body.writeBytes(new byte[] { (byte) (template >> 24), (byte) (template >> 16), (byte) (template >> 8), (byte) template });
		}
		System.arraycopy(body.toByteArray(), 0, client.inBuffer.data, 0, body.size());
		client.inBuffer.offset = 0;
		MapRegion.readInstance(client.inBuffer);
		Scene.tileHeights[0][20][20] = -500;
		MapRegion.loadRegionStep();
		assertEquals(30, client.gameState * 625970999);
		// Turned once, tile (x, y) of a chunk lands on (y, 7 - x): the overlay (2, 2) at (8 + 2, 8 + 5).
		CollisionMap scene = MathUtil.sceneBuilder;
		assertEquals(1, scene.shape[0][10][13]);
		assertEquals(1, scene.rotation[0][10][13], "the overlay turned with it");
		// Turned twice, (4, 4) of chunk (401, 401) lands on (16 + 3, 8 + 3), the wall of (12, 12)
		// with the chunk's rotation on (16 + 3, 8 + 3).
		assertEquals(tag(WALL, 19, 11, false), scene.getWallTag(0, 19, 11));
		assertEquals(0, client.collisionMaps[0].flags[19][12] & 0x1000000, "a loaded chunk's tiles");
		assertEquals(0x1000000, client.collisionMaps[0].flags[30][30], "a chunk without a template");
		assertEquals(0, Scene.tileHeights[0][20][20], "is flat");
	}

	/** Hands a packet to the dispatcher's handler, then runs the cycle's loc-change step. */
	static void packet(int opcode, int... body) {
		InterfaceTest.packet(opcode, new PlayerUpdateTest.BitPacket().bytes(body).toArray());
		ClientRenderer.updateLocSpawns((short) 0);
	}
}
