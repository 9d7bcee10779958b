import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Projectiles (TrajectorySprite): queued in client.trajectorySprites as the projectile packet's
 * handler would, then moved each frame by SessionUtil.updatePlayers, which retargets them at their
 * NPC or player target (initTrajectory), advances them (advanceAnimated, frames of the spot
 * animation's sequence) and adds them to the scene graph, and drops them after their end cycle.
 */
class ProjectileTest {

	ActiveSample target;

	@BeforeEach
	void scene() {
		DefinitionsTest.install(DefinitionsTest.definitions().build());
		Scene.tileHeights = new int[4][105][105];
		Scene.tileFlags = new byte[4][104][104];
		MathUtil.sceneBuilder = new CollisionMap(4, 104, 104, Scene.tileHeights);
		PlayerSettings.hueCount = 0;
		client.cycleDelta = 1 * -642569771;
		client.trajectorySprites = new EntryQueue();
		client.npcs = new ActiveSample[32768];
		PlayerUpdateTest.setCycle(100);
		target = new ActiveSample();
		target.setDestination(50, 50, true, (byte) 1);
		client.npcs[10] = target;
	}

	/** Spot anim 4 (sequence 7) from (45, 50) at height 100, cycles start..end, at NPC 10, ending 20 up. */
	static TrajectorySprite launch(int plane, int start, int end) {
		TrajectorySprite projectile = new TrajectorySprite(4, plane, 45 * 128 + 64, 50 * 128 + 64, -100, start, end, 16, 64, 10 + 1, 20);
		client.trajectorySprites.enqueueNode(projectile);
		return projectile;
	}

	static void frame() {
		SessionUtil.updatePlayers((byte) 69);
		client.cycle += -490485101;
	}

	@Test
	void flysToItsTargetByItsEndCycleThenGoes() {
		TrajectorySprite projectile = launch(0, 100, 130);

		frame();
		// Starts 64 units along the line to the target, then one cycle's step of the 576 left.
		assertEquals(45 * 128 + 64 + 64 + 576.0 / 31, projectile.posX, 1e-6);
		assertEquals(50 * 128 + 64, projectile.posY, 1e-6);
		assertEquals(1536, projectile.heading * 1346348065, 1); // east, truncated
		for (int cycle = 101; cycle <= 130; cycle++) {
			frame();
		}
		assertEquals(50 * 128 + 64, projectile.posX, 1e-6);
		assertEquals(-20, projectile.height, 1e-6);
		assertSame(projectile, client.trajectorySprites.takeHead());

		frame();
		assertNull(client.trajectorySprites.takeHead());
	}

	/**
	 * Before its start cycle a projectile waits unmoved; one on another plane is dropped; the
	 * sequence frames advance by their delays (4, then 5) and wrap.
	 */
	@Test
	void waitsForItsStartDropsOffPlaneAndAnimates() {
		TrajectorySprite later = launch(0, 103, 130);
		TrajectorySprite other = launch(1, 100, 130);
		frame();
		assertFalse(later.initialized);
		assertNull(other.prevNode);

		int[] frames = new int[12];
		for (int i = 0; i < frames.length; i++) {
			frame();
			frames[i] = later.frameIndex * -1891040581;
		}
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0 }, frames);
	}

	/**
	 * A spot animation at a tile (Sequence, run by Sequence.processQueue each frame) waits for
	 * its start cycle, plays its sequence once (delays 4 and 5) and is then dropped.
	 */
	@Test
	void spotAnimationAtATilePlaysOnceFromItsStartCycle() {
		client.sequences = new EntryQueue();
		Sequence effect = new Sequence(4, 0, 50 * 128 + 64, 50 * 128 + 64, 0, 100, 2);
		client.sequences.enqueueNode(effect);
		int[] frames = new int[11];
		for (int i = 0; i < frames.length; i++) {
			Sequence.processQueue(1768460737);
			frames[i] = effect.prevNode == null ? -1 : effect.index * 175706043;
			client.cycle += -490485101;
		}
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, frames);
		Sequence.processQueue(1768460737);
		assertNull(effect.prevNode);
		assertNull(client.sequences.takeHead());
	}
}
