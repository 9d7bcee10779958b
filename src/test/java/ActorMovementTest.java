import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Actor movement per cycle: a step queued on the path (Walker.moveByDirection) is walked by
 * SceneHelper.updateNpcMovement → EntityUtil.updateMovement → Pathing.stepActorPath (positions in
 * 1/128 tile), 4 units a cycle.
 */
class ActorMovementTest {

	@Test
	void npcWalksOneTileInThirtyTwoCycles() {
		DefinitionsTest.install();
		PlayerUpdateTest.setCycle(100);
		ActiveSample walker = NpcUpdateTest.known(10, 45, 45);
		walker.definition = ObjectDefinitions.loadDefinition(4, -111009558);
		walker.originX = walker.definition.sizeX * 2006192473;
		walker.setDestination(45, 45, true, (byte) 1);
		walker.idleFrame = 1536 * -1631241175; // facing east
		walker.moveByDirection(4, false, 0);

		for (int cycle = 1; cycle <= 32; cycle++) {
			client.cycle += -490485101;
			SceneHelper.updateNpcMovement(613855456);
			if (cycle == 1) {
				// After one cycle x has moved 4 units east of the tile centre, 45 * 128 + 64 + 4 =
				// 5828, while y stays at the centre.
				assertEquals(45 * 128 + 64 + 4, walker.screenX * -772571991);
				assertEquals(45 * 128 + 64, walker.screenY * 399127147);
			}
		}
		// 32 cycles of 4 units are 128, one whole tile: 5824 + 128 = 5952, the centre of tile 46.
		assertEquals(46 * 128 + 64, walker.screenX * -772571991);
		assertEquals(0, walker.pathLength * -473583135);
		assertEquals(1536, walker.idleFrame * 74981401);
	}
}
