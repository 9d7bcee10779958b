import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the minimap. MathUtil.drawMinimap (content type 1338) draws the region's map image around
 * the local player, then the markers through PageEntry.drawMinimapMarker: the walk destination's flag and
 * the hint arrow's target, or an arrow at the map's edge for a target beyond the map.
 */
class MinimapTest {
	int[] target;

	static CacheEntry2 solid(int width, int height, int colour) {
		CacheEntry2 sprite = new CacheEntry2(width, height);
		Arrays.fill(sprite.pixels, colour);
		return sprite;
	}

	/** A 146 by 151 map, the player at the centre of tile (50, 50), no rotation or zoom. */
	@BeforeEach
	void setUp() {
		target = new int[300 * 200];
		Draw2d.setRaster(target, 300, 200);
		// 151 rows, each starting at x 0 and 146 wide.
		Minimap.mapLeft = new int[151];
		Minimap.mapWidths = new int[151];
		Arrays.fill(Minimap.mapWidths, 146);
		// Red is the flag marker, green the hint marker.
		Minimap.mapMarkers = new CacheEntry2[] { solid(1, 1, 0xff0000), solid(1, 1, 0x00ff00) };
		EngineConfig.mapEdge = solid(20, 20, 0x0000ff);
		FileStore.pendingEntry = new CacheEntry2(512, 512);
		ActiveEffect player = new ActiveEffect();
		// The centre of tile 50 is 50 * 128 + 64.
		player.screenX = (50 * 128 + 64) * -2133923943;
		player.screenY = (50 * 128 + 64) * -239211965;
		ScriptUi.localPlayer = player;
	}

	@Test
	void destinationFlagAndHintArrowMarkersAreDrawnWhereTheyAre() {
		// The map's centre is (98, 79). The flag two tiles east is 8 units right, the hinted NPC
		// three tiles south 12 units down.
		client.destinationX = 52 * -193419963;
		client.destinationY = 50 * 1214028979;
		ActiveSample npc = new ActiveSample();
		npc.screenX = (50 * 128 + 64) * -2133923943;
		npc.screenY = (47 * 128 + 64) * -239211965;
		client.npcs[5] = npc;
		client.hintArrowType = 1 * 1720086855;
		client.hintArrowNpcIndex = 5 * -1268851703;
		MathUtil.drawMinimap(0, 0, -1, (byte) 5);
		// Two tiles at 4 units each: 98 + 8 = 106, on row 79.
		assertEquals(0xff0000, target[106 + 79 * 300]);
		// Three tiles: 79 + 12 = 91, in column 98.
		assertEquals(0x00ff00, target[98 + 91 * 300]);

		// A hinted tile 30 tiles west is beyond the map: an arrow at its left edge.
		Arrays.fill(target, 0);
		// Destination 0, so this draw has no flag.
		client.destinationX = 0;
		// Base 0, so hint tile 20 is read as is.
		EntityDefinition.baseX = 0;
		NodeLinker.count = 0;
		client.hintArrowType = 2 * 1720086855;
		client.hintArrowX = 20 * 188711025;
		client.hintArrowY = 50 * -199770605;
		client.hintArrowSubX = 64 * 1981473049;
		client.hintArrowSubY = 64 * 2012529111;
		MathUtil.drawMinimap(0, 0, -1, (byte) 5);
		assertEquals(0x0000ff, target[32 + 75 * 300]);
	}
}
