import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job: the collision map (TileDecoration). Locs mark walls and objects into it the way
 * Cp1252Codec.addLoc does (with that caller's guard values), and the pathfinder's reach
 * tests read it.
 */
class CollisionMapTest {

	/** Guards addLoc passes to the wall and object markers; findPath's to the object reach test. */
	static final int WALL = 2083159043;
	static final int OBJECT = -1653361358;
	static final int REACH = -1026825751;

	/** Bit 24: the floor of the tile is not loaded yet (decodeTerrain clears it for a loaded square). */
	static final int UNLOADED = 0x1000000;

	/** A fresh 104x104 map whose square 1..98 is loaded, as after decodeTerrain. */
	static TileDecoration loadedMap() {
		// Every tile of a new map carries UNLOADED. Only 1..98 is cleared; the other tiles keep
		// their reset flags.
		TileDecoration map = new TileDecoration(104, 104);
		for (int x = 1; x < 99; x++) {
			for (int y = 1; y < 99; y++) {
				map.flags[x][y] &= ~UNLOADED;
			}
		}
		return map;
	}

	@Test
	void wallLocsMarkEachEdgeOnBothTilesAndAreReachedFromTheirOpenSides() {
		TileDecoration map = loadedMap();
		// Wall type 0, rotation 0: the west edge of tile (20, 20), blocking projectiles too.
		map.markBlockEdgesChecked(20, 20, 0, 0, true, WALL);
		// 128 marks the west edge, and 65536 is 128 << 9, its projectile-blocking copy. The west
		// neighbour gets the matching east edge, 8, and 8 << 9.
		assertEquals(128 | 65536, map.flags[20][20]);
		assertEquals(8 | 4096, map.flags[19][20]);

		// Reach test of a wall of type 0 (moveType 0) facing west (rotation 0).
		assertTrue(map.canMoveVariantA(19, 20, 20, 20, 0, 0), "in front of the wall");
		assertTrue(map.canMoveVariantA(20, 21, 20, 20, 0, 0), "along it from the north");
		assertTrue(map.canMoveVariantA(20, 19, 20, 20, 0, 0), "along it from the south");
		assertFalse(map.canMoveVariantA(21, 20, 20, 20, 0, 0), "behind it");
		assertFalse(map.canMoveVariantA(19, 21, 20, 20, 0, 0), "diagonal");

		// A second wall on the south edge of the north tile shuts the approach from the north.
		map.markBlockEdgesChecked(20, 21, 0, 3, false, WALL);
		// South edge 32, with no copy shifted by 9 because projectiles are not blocked.
		assertEquals(32, map.flags[20][21]);
		assertFalse(map.canMoveVariantA(20, 21, 20, 20, 0, 0));

		// Type 1 (diagonal corner post), rotation 0: north-west corner, and the tile diagonal to it.
		map.markBlockEdgesChecked(30, 30, 1, 0, false, WALL);
		assertEquals(1, map.flags[30][30]);
		// The north-west tile gets 16 on the corner that touches (30, 30).
		assertEquals(16, map.flags[29][31]);
		// Type 2 (L-shaped wall), rotation 0: west and north edges.
		map.markBlockEdgesChecked(40, 40, 2, 0, true, WALL);
		// 130 is 128 (west) | 2 (north), and 66560 is 130 << 9.
		assertEquals(130 | 66560, map.flags[40][40]);
		assertEquals(8 | 4096, map.flags[39][40]);
		// The tile to the north gets its south edge, 32, and 32 << 9 = 16384.
		assertEquals(32 | 16384, map.flags[40][41]);
		// Type 0, rotation 2: east edge.
		map.markBlockEdgesChecked(50, 50, 0, 2, false, WALL);
		// The east edge is 8, and the neighbour to the east gets 128 on its west edge.
		assertEquals(8, map.flags[50][50]);
		assertEquals(128, map.flags[51][50]);
	}

	@Test
	void resetMapsBlockTheBorderAndMarkTheRestUnloaded() {
		TileDecoration map = new TileDecoration(104, 104);
		// Cleared so that resetGrid can be seen to restore UNLOADED.
		map.flags[40][40] = 0;
		map.markSolid(41, 40, (byte) 15);
		map.markOccupied(42, 40, (short) 9515);
		// Marking keeps UNLOADED, since nothing clears it on an unloaded tile.
		assertEquals(UNLOADED | 0x200000, map.flags[41][40]);
		assertEquals(UNLOADED | 0x40000, map.flags[42][40]);
		map.resetGrid();
		assertEquals(UNLOADED, map.flags[40][40]);
		assertEquals(UNLOADED, map.flags[41][40]);
		// Column 99 is in the border, which holds 0xffffff without the UNLOADED bit.
		assertEquals(0xffffff, map.flags[99][50]);
	}

	@Test
	void objectsAreMarkedClippedToTheGridAndReachedFromOpenAdjacentSides() {
		TileDecoration map = loadedMap();
		map.fillAreaChecked(10, 10, 2, 3, false, OBJECT);
		// A 2x3 object at (10, 10) covers x 10-11 and y 10-12, so (12, 12) and (11, 13) stay
		// clear.
		assertEquals(256, map.flags[11][12]);
		assertEquals(0, map.flags[12][12]);
		assertEquals(0, map.flags[11][13]);
		// A 4x2 object at the east edge keeps to columns 102 and 103 (no index past the grid).
		map.fillAreaChecked(102, 50, 4, 2, true, OBJECT);
		// 131072 is 256 << 9, the projectile copy, set because the flag is true. Columns 104 and
		// 105 are dropped.
		assertEquals(0xffffff | 256 | 131072, map.flags[103][51]);
		assertEquals(0xffffff, map.flags[101][50]);

		// A 2x2 object at (30, 30), approached without access flags.
		assertTrue(map.isAdjacentBlockedChecked(31, 31, 30, 30, 2, 2, 0, REACH), "inside");
		assertTrue(map.isAdjacentBlockedChecked(29, 31, 30, 30, 2, 2, 0, REACH), "west");
		assertTrue(map.isAdjacentBlockedChecked(32, 30, 30, 30, 2, 2, 0, REACH), "east");
		assertTrue(map.isAdjacentBlockedChecked(30, 32, 30, 30, 2, 2, 0, REACH), "north");
		assertTrue(map.isAdjacentBlockedChecked(31, 29, 30, 30, 2, 2, 0, REACH), "south");
		assertFalse(map.isAdjacentBlockedChecked(29, 29, 30, 30, 2, 2, 0, REACH), "diagonal");
		assertFalse(map.isAdjacentBlockedChecked(28, 30, 30, 30, 2, 2, 0, REACH), "two away");
		// Access flags close sides: 8 west, 2 east, 1 north, 4 south.
		assertFalse(map.isAdjacentBlockedChecked(29, 31, 30, 30, 2, 2, 8, REACH));
		assertFalse(map.isAdjacentBlockedChecked(32, 30, 30, 30, 2, 2, 2, REACH));
		assertFalse(map.isAdjacentBlockedChecked(30, 32, 30, 30, 2, 2, 1, REACH));
		assertFalse(map.isAdjacentBlockedChecked(31, 29, 30, 30, 2, 2, 4, REACH));
		// A wall on the standing tile's east edge closes the west approach.
		map.markBlockEdgesChecked(29, 31, 0, 2, false, WALL);
		assertFalse(map.isAdjacentBlockedChecked(29, 31, 30, 30, 2, 2, 0, REACH));
	}

	@Test
	void wallDecorationsAreReachedBySingleStepsThroughOpenEdges() {
		TileDecoration map = loadedMap();
		// moveType 8 (wall decoration type 8): any single step whose edge on the standing tile is open.
		assertTrue(map.canMoveSimple(59, 60, 60, 60, 8, 0));
		assertTrue(map.canMoveSimple(60, 61, 60, 60, 8, 0));
		// (59, 59) is a diagonal step, so it is refused even with every edge open.
		assertFalse(map.canMoveSimple(59, 59, 60, 60, 8, 0));
		// Closes the east edge of the standing tile (59, 60).
		map.markBlockEdgesChecked(59, 60, 0, 2, false, WALL);
		assertFalse(map.canMoveSimple(59, 60, 60, 60, 8, 0));
		// moveType 6 (diagonal decoration): rotation 0 is reached from the east and the south,
		// rotation 2 from the west and the north.
		assertTrue(map.canMoveSimple(71, 70, 70, 70, 6, 0));
		assertTrue(map.canMoveSimple(70, 69, 70, 70, 6, 0));
		assertFalse(map.canMoveSimple(69, 70, 70, 70, 6, 0));
		assertFalse(map.canMoveSimple(70, 71, 70, 70, 6, 0));
		assertTrue(map.canMoveSimple(69, 70, 70, 70, 6, 2));
		assertTrue(map.canMoveSimple(70, 71, 70, 70, 6, 2));
		assertFalse(map.canMoveSimple(71, 70, 70, 70, 6, 2));
	}
}
