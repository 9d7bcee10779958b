import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the NPC update packet (opcode 61). Scene.updateNpcs reads the kept NPCs' moves
 * (NodeLinker.readKnownNpcs), the new NPCs with their definitions (AmbientSound.readNewNpcs, NPC definitions from the
 * config archive), then each flagged NPC's blocks in mask order 8, 2, 1, 0x80, 0x40, 4, 0x10, 0x20,
 * and checks that the whole packet was read.
 */
class NpcUpdateTest {

	ActiveEffect local;

	@BeforeEach
	void resetNpcs() {
		DefinitionsTest.install();
		PlayerUpdateTest.setCycle(100);
		local = new ActiveEffect();
		local.setDestination(50, 50, true, (byte) 1);
		ScriptUi.localPlayer = local;
	}

	/** Adds a known NPC of definition 3 at a tile, as an earlier packet would have. */
	static ActiveSample known(int index, int x, int y) {
		ActiveSample npc = new ActiveSample();
		npc.definition = ObjectDefinitions.loadDefinition(3, -111009558);
		// The definition's size, written with the inverse of the reader's multiplier.
		npc.originX = npc.definition.sizeX * 2006192473;
		npc.setDestination(x, y, true, (byte) 1);
		client.npcs[index] = npc;
		// Appends the index to the kept list, then adds one to the count in its stored form.
		client.npcIndices[client.npcCount * -1192144021] = index;
		client.npcCount += -1959050941;
		return npc;
	}

	static byte[] walkAndNewNpc() {
		// The kept NPC's fields follow the count. The new NPC's 5-bit offsets from the local tile
		// (50, 50) are signed, so 2 gives x 52 and 31 gives -1, putting y at 49. Index 32767 ends
		// the list of new NPCs.
		return new PlayerUpdateTest.BitPacket()
				.bits(8, 1) // one kept NPC
				.bits(1, 1).bits(2, 1).bits(3, 6).bits(1, 1) // 10: walk south, block
				.bits(15, 20).bits(5, 2).bits(14, 3).bits(3, 1).bits(1, 1).bits(5, 31).bits(1, 1) // new 20
				.bits(15, 32767)
				// 10: face tile (LE x, y), hit, overhead text
				.bytes(0xa2).bytes(3205 & 255, 3205 >> 8).u16(3206).bytes(7 + 128, 256 - 1, 256 - 20, 128 - 30).text("Halt!")
				// 20: interacting player 5, transform to 4, no sequence, second hit, spot anim 4
				.bytes(0x5d).u16(32768 + 5).u16(4).bytes(0xff, 0x7f, 0).bytes(3 + 128, 256 - 2, 5, 128 - 10)
				.bytes(4, 0).bytes(80, 0, 10, 0)
				.toArray();
	}

	@Test
	void movesKnownNpcsAddsNewOnesAndReadsEveryMask() {
		ActiveSample ten = known(10, 45, 45);
		InterfaceTest.packet(61, walkAndNewNpc());

		assertEquals(45, ten.pathX[0]);
		assertEquals(44, ten.pathY[0]);
		// The face-tile x arrives low byte first, the y high byte first.
		assertEquals(3205, ten.lastEvent * 1809580433);
		assertEquals(3206, ten.actionState * 614292791);
		assertEquals(7, ten.hitSplatTypes[0]);
		assertEquals(1, ten.hitSplatAmounts[0]);
		assertEquals(170, ten.hitSplatExpiry[0]);
		assertEquals(20, ten.poseId * 1261190177);
		assertEquals(30, ten.attackCooldown * 1666680317);
		assertEquals("Halt!", ten.nameText);

		ActiveSample twenty = client.npcs[20];
		assertEquals(52, twenty.pathX[0]);
		assertEquals(49, twenty.pathY[0]);
		// Placed as the size-2 guard, then transformed into the size-1 captain.
		assertEquals(52 * 128 + 128, twenty.screenX * -772571991);
		assertEquals("Captain", twenty.definition.name);
		assertEquals(1, twenty.originX * -1579473503);
		assertEquals(1024, twenty.idleFrame * 74981401);
		assertEquals(32768 + 5, twenty.animDelay * 1694495277);
		assertEquals(-1, twenty.targetIndex * -1254220205);
		assertEquals(3, twenty.hitSplatTypes[0]);
		assertEquals(2, twenty.hitSplatAmounts[0]);
		assertEquals(5, twenty.poseId * 1261190177);
		assertEquals(10, twenty.attackCooldown * 1666680317);
		assertEquals(4, twenty.loopLimit * 139497857);
		assertEquals(80, twenty.spotAnimationHeight * -1029397277);
		assertEquals(110, twenty.frameCounter * -159215565);
		assertEquals(-1, twenty.boostTicks * -175470101);

		assertEquals(2, client.npcCount * -1192144021);
		// The new NPC is appended after the kept one.
		assertArrayEquals(new int[] { 10, 20 }, Arrays.copyOf(client.npcIndices, 2));
	}
}
