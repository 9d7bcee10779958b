import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the pathfinder AnimationDefinition.findPath, a breadth-first search over the collision map
 * of the current plane that writes the walk packet into client.outBuffer (opcode 231 for a scene
 * click, which the frame hands on from the scene's tile pick, masked with ISAAC).
 */
class PathfindingTest {

	static final int GUARD = 0;
	/** Region base in tiles (written with the inverses of the readers' multipliers). */
	static final int BASE_X = 3200;
	static final int BASE_Y = 3136;

	TileDecoration map;

	@BeforeEach
	void plane0() {
		// Region base, written with the inverse of the reader's multiplier.
		EntityDefinition.baseX = BASE_X * -1513940563;
		NodeLinker.count = BASE_Y * 992853089;
		map = CollisionMapTest.loadedMap();
		client.collisionMaps[0] = map;
		PacketStreamTest.clearOut();
	}

	/** The decoded walk packet: opcode, length byte, then the waypoints in order from the source. */
	record Walk(int opcode, int length, List<int[]> waypoints) {
	}

	static Walk readWalk() {
		byte[] data = client.outBuffer.data;
		int end = client.outBuffer.offset * 853185341;
		int opcode = PacketStreamTest.sentOpcode(0);
		int length = data[1] & 255;
		assertEquals(end - 2, length, "length byte counts the rest of the packet");
		assertEquals(0, data[2], "run flag");
		// The first tile's y is big-endian with the low byte offset by 128. Its x sits in the last
		// two bytes, low byte first. For example, 3146 is written as 0x0C, 0xCA.
		int firstY = ((data[3] & 255) << 8 | data[4] - 128 & 255) - BASE_Y;
		int firstX = ((data[end - 1] & 255) << 8 | data[end - 2] - 128 & 255) - BASE_X;
		List<int[]> points = new ArrayList<>();
		points.add(new int[] { firstX, firstY });
		for (int i = 5; i < end - 2; i += 2) {
			// Each later waypoint is a signed byte delta from the first tile, with y negated.
			points.add(new int[] { firstX + data[i], firstY - data[i + 1] });
		}
		return new Walk(opcode, length, points);
	}

	/** Follows the straight or diagonal runs between waypoints and fails on any blocked tile. */
	static int[] follow(int x, int y, List<int[]> points, boolean[][] blocked) {
		for (int[] p : points) {
			while (x != p[0] || y != p[1]) {
				// Steps both axes at once, so a run moves diagonally until one axis lines up, then
				// straight.
				x += Integer.signum(p[0] - x);
				y += Integer.signum(p[1] - y);
				assertFalse(blocked[x][y], "route crosses blocked tile " + x + "," + y);
			}
		}
		return new int[] { x, y };
	}

	@Test
	void walkPacketRoutesAroundABlockedRow() {
		boolean[][] blocked = new boolean[104][104];
		// Blocks the row y = 12 for x 4..13 and mirrors it in blocked.
		map.fillAreaChecked(4, 12, 10, 1, false, CollisionMapTest.OBJECT);
		for (int x = 4; x < 14; x++) {
			blocked[x][12] = true;
		}
		// A "walk here" click that the scene draw resolved to tile (10, 14), taken by the frame.
		ScriptUi.localPlayer = new ActiveEffect();
		ScriptUi.localPlayer.pathX[0] = 10;
		ScriptUi.localPlayer.pathY[0] = 10;
		CollisionMap.clickedTileX = 10;
		CollisionMap.clickedTileY = 14;
		client.walkToClickedTile();
		assertEquals(-1, CollisionMap.clickedTileX);
		assertEquals(1, client.crossType * 1133971437, "yellow cross");

		Walk walk = readWalk();
		assertEquals(231, walk.opcode);
		// Run flag 1, first y 2 and first x 2 make 5 bytes, plus 2 for each further waypoint: 2n +
		// 3.
		assertEquals(2 * walk.waypoints.size() + 3, walk.length);
		int[] end = follow(10, 10, walk.waypoints, blocked);
		assertEquals(10, end[0]);
		assertEquals(14, end[1]);
		// Shortest: east to (14, 11), up past the row's end to (14, 13) (no cutting its corners),
		// then back to (10, 14): 4 + 2 + 4 steps.
		assertEquals(10, client.pathCosts[10][14]);
		assertEquals(10, client.destinationX * 1151477133);
		assertEquals(14, client.destinationY * 1239642747);
		assertEquals(0, client.minimapClickCode);
	}

	@Test
	void walkToAWallEndsInFrontOfItAndMinimapClicksUseTheirOwnOpcode() {
		// A wall of type 0 facing west on (20, 10): tarSize is type + 1, offX the rotation.
		map.markBlockEdgesChecked(20, 10, 0, 0, false, CollisionMapTest.WALL);
		assertTrue(AnimationDefinition.findPath(15, 10, 20, 10, false, 1, 0, 0, 0, 0, 0, GUARD));
		Walk walk = readWalk();
		assertEquals(1, walk.waypoints.size());
		assertEquals(19, walk.waypoints.get(0)[0]);
		assertEquals(10, walk.waypoints.get(0)[1]);

		PacketStreamTest.clearOut();
		assertTrue(AnimationDefinition.findPath(15, 10, 15, 13, false, 0, 0, 0, 0, 0, 1, GUARD));
		assertEquals(118, PacketStreamTest.sentOpcode(0));
		// One waypoint gives 2 + 3, plus the minimap packet's 14 trailing bytes.
		assertEquals(2 + 3 + 14, client.outBuffer.data[1], "the minimap packet declares its 14 trailing bytes");
	}
}
