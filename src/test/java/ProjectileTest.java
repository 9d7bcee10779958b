import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Projectiles: the projectile packet (opcode 62, TrajectorySprite.readProjectile) queues one in
 * client.trajectorySprites; each frame SessionUtil.updateProjectiles retargets it at its NPC or player
 * target (initTrajectory), advances it (advanceAnimated) and adds it to the scene graph, and drops
 * it after its end cycle.
 */
class ProjectileTest {

	@Test
	void flysFromItsTileToItsTargetByItsEndCycleThenGoes() {
		DefinitionsTest.install();
		MathUtil.sceneBuilder = new CollisionMap(4, 104, 104, Scene.tileHeights);
		client.cycleDelta = 1 * -642569771;
		// The packet's cycles are relative to this, so the projectile lives from cycle 100 to 130.
		PlayerUpdateTest.setCycle(100);
		ActiveSample target = new ActiveSample();
		// The target is at tile (50, 50), five tiles east of the start at (45, 50).
		target.setDestination(50, 50, true, (byte) 1);
		client.npcs[10] = target;
		// From tile (45, 50) at height 100: NPC 10, spot anim 4, ending 20 up, cycles +0..+30,
		// slope 16, starting 64 along.
		InterfaceTest.packet(62, new PlayerUpdateTest.BitPacket().bytes(45, 50, 0, 10, 0, 4, 100, 20, 0, 0, 0, 30, 16, 64).toArray());
		TrajectorySprite projectile = (TrajectorySprite) client.trajectorySprites.takeHead();

		SessionUtil.updateProjectiles((byte) 69);
		// Starts 64 units along the line to the target, then one cycle's step of the 576 left.
		assertEquals(45 * 128 + 64 + 64 + 576.0 / 31, projectile.posX, 1e-6);
		assertEquals(50 * 128 + 64, projectile.posY, 1e-6);
		assertEquals(1536, projectile.heading * 1346348065, 1); // east, truncated
		// Thirty more cycles reach the end cycle 130, where it sits on the target's tile centre.
		for (int cycle = 101; cycle <= 130; cycle++) {
			client.cycle += -490485101;
			SessionUtil.updateProjectiles((byte) 69);
		}
		assertEquals(50 * 128 + 64, projectile.posX, 1e-6);
		// "Ending 20 up" comes out as -20, so height grows downward.
		assertEquals(-20, projectile.height, 1e-6);
		// On its end cycle it is still listed. One cycle later it is gone.
		assertSame(projectile, client.trajectorySprites.takeHead());

		client.cycle += -490485101;
		SessionUtil.updateProjectiles((byte) 69);
		assertNull(client.trajectorySprites.takeHead());
	}
}
