import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Actor movement per cycle: the path queue (Walker.setDestination, moveByDirection), the NPC step
 * each game cycle (SceneHelper.refreshLocations → EntityUtil.updateMovement → Pathing.stepWalker;
 * positions in 1/128 tile) and hitsplats (queueHitSplatChecked, 70 cycles each).
 */
class ActorMovementTest {

	static final int EAST = 1536;

	@BeforeEach
	void reset() {
		DefinitionsTest.install(DefinitionsTest.definitions().build());
		client.npcs = new ActiveSample[32768];
		client.npcIndices = new int[32768];
		client.npcCount = 0;
		PlayerUpdateTest.setCycle(100);
		ScriptUi.cacheHandler = null;
	}

	/** A size-1 NPC (definition 4) standing on a tile centre, facing facing (2048ths of a turn). */
	static ActiveSample npc(int index, int x, int y, int facing) {
		ActiveSample npc = NpcUpdateTest.known(index, x, y);
		npc.definition = ObjectDefinitions.loadDefinition(4, -111009558);
		npc.originX = npc.definition.sizeX * 2006192473;
		npc.setDestination(x, y, true, (byte) 1);
		npc.idleFrame = facing * -1631241175;
		return npc;
	}

	static int fineX(Walker walker) {
		return walker.screenX * -772571991;
	}

	static int fineY(Walker walker) {
		return walker.screenY * 399127147;
	}

	/** Runs game cycles as client.runCycle does for NPCs. */
	static void cycles(int count) {
		for (int i = 0; i < count; i++) {
			client.cycle += -490485101;
			SceneHelper.refreshLocations(613855456);
		}
	}

	@Test
	void npcWalksOneTileInThirtyTwoCycles() {
		ActiveSample walker = npc(10, 45, 45, EAST);
		walker.moveByDirection(4, false, 0);

		cycles(1);
		assertEquals(45 * 128 + 64 + 4, fineX(walker));
		assertEquals(45 * 128 + 64, fineY(walker));
		cycles(31);
		assertEquals(46 * 128 + 64, fineX(walker));
		assertEquals(0, walker.pathLength * -473583135);
		assertEquals(EAST, walker.idleFrame * 74981401);
	}

	/**
	 * A tile within 8 is queued and one farther jumps; the eight directions step to the eight
	 * neighbours; the queue keeps at most 9 steps.
	 */
	@Test
	void pathQueueRules() {
		ActiveSample walker = npc(10, 45, 45, EAST);
		walker.setDestination(53, 37, false, (byte) 1);
		assertEquals(1, walker.pathLength * -473583135);
		assertEquals(45 * 128 + 64, fineX(walker));
		walker.setDestination(62, 37, false, (byte) 1);
		assertEquals(0, walker.pathLength * -473583135);
		assertEquals(62 * 128 + 64, fineX(walker));
		assertEquals(37 * 128 + 64, fineY(walker));

		int[][] steps = { { -1, 1 }, { 0, 1 }, { 1, 1 }, { -1, 0 }, { 1, 0 }, { -1, -1 }, { 0, -1 }, { 1, -1 } };
		for (int direction = 0; direction < 8; direction++) {
			walker.setDestination(20, 20, true, (byte) 1);
			walker.moveByDirection(direction, direction % 2 == 0, 0);
			assertEquals(20 + steps[direction][0], walker.pathX[0], "direction " + direction);
			assertEquals(20 + steps[direction][1], walker.pathY[0], "direction " + direction);
			assertEquals(direction % 2 == 0, walker.pathRunFlags[0]);
			assertEquals(20, walker.pathX[1]);
		}

		walker.setDestination(20, 20, true, (byte) 1);
		for (int i = 0; i < 12; i++) {
			walker.moveByDirection(4, false, 0);
		}
		assertEquals(9, walker.pathLength * -473583135);
		assertEquals(32, walker.pathX[0]);
		assertEquals(24, walker.pathX[8]);
	}

	/**
	 * Steps grow with the queue (4, 6 above 2 waypoints, 8 above 3) and double when running; a
	 * walker still turning moves 2; a waypoint more than 2 tiles away is reached in one jump.
	 */
	@Test
	void stepSizesAndFarWaypoints() {
		ActiveSample three = npc(10, 45, 45, EAST);
		ActiveSample four = npc(11, 45, 50, EAST);
		ActiveSample running = npc(12, 45, 55, EAST);
		ActiveSample turning = npc(13, 45, 60, 0);
		ActiveSample far = npc(14, 45, 65, EAST);
		for (int i = 0; i < 3; i++) {
			three.moveByDirection(4, false, 0);
			four.moveByDirection(4, false, 0);
		}
		four.moveByDirection(4, false, 0);
		running.moveByDirection(4, true, 0);
		turning.moveByDirection(4, false, 0);
		far.setDestination(48, 65, false, (byte) 1);

		cycles(1);

		assertEquals(45 * 128 + 64 + 6, fineX(three));
		assertEquals(45 * 128 + 64 + 8, fineX(four));
		assertEquals(45 * 128 + 64 + 8, fineX(running));
		assertEquals(45 * 128 + 64 + 2, fineX(turning));
		assertEquals(48 * 128 + 64, fineX(far));
		assertEquals(1, far.pathLength * -473583135);
		cycles(1);
		assertEquals(0, far.pathLength * -473583135);
	}

	/**
	 * A walker outside the map (128..13183) is put back on its newest tile; the local player
	 * already outside 1536..11775.
	 */
	@Test
	void walkersOutsideTheirBoundsSnapBack() {
		ActiveSample walker = npc(10, 45, 45, EAST);
		walker.screenX = 13184 * -2133923943;
		cycles(1);
		assertEquals(45 * 128 + 64, fineX(walker));

		ActiveEffect local = new ActiveEffect();
		local.setDestination(20, 20, true, (byte) 1);
		ScriptUi.cacheHandler = local;
		local.screenY = 1535 * -239211965;
		EntityUtil.updateMovement(local, 1, 638731083);
		assertEquals(20 * 128 + 64, fineY(local));
		local.screenY = 1536 * -239211965;
		EntityUtil.updateMovement(local, 1, 638731083);
		assertEquals(1536, fineY(local));
	}

	/** Four hitsplat slots, each shown for 70 cycles; a fifth splat waits for a free slot. */
	@Test
	void hitSplatsFillFourSlotsUntilTheyExpire() {
		ActiveSample target = npc(10, 45, 45, EAST);
		for (int i = 0; i < 5; i++) {
			target.queueHitSplatChecked(10 + i, 1, 100 + i, 1515163244);
		}
		assertArrayEquals(new int[] { 10, 11, 12, 13 }, target.hitSplatTypes);
		assertArrayEquals(new int[] { 170, 171, 172, 173 }, target.hitSplatExpiry);

		target.queueHitSplatChecked(20, 0, 170, 1515163244);
		assertEquals(20, target.hitSplatTypes[0]);
		assertEquals(0, target.hitSplatAmounts[0]);
		assertEquals(240, target.hitSplatExpiry[0]);
	}
}
