import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the player update packet (opcode 60). SceneHelper.readPlayerUpdates reads the local
 * player's movement (FileStore.readLocalPlayerMovement), the kept players' moves, new players, then the
 * update blocks (ActiveEffect.readUpdateBlock, decodeAppearance) and the full-length check.
 */
class PlayerUpdateTest {

	/** A packet body written most significant bit first, then bytes once aligned. */
	static final class BitPacket {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current;
		private int count;

		BitPacket bits(int width, int value) {
			for (int i = width - 1; i >= 0; i--) {
				// Most significant bit first, across byte boundaries.
				current = current << 1 | (value >> i & 1);
				if (++count == 8) {
					out.write(current);
					current = 0;
					count = 0;
				}
			}
			return this;
		}

		BitPacket align() {
			if (count > 0) {
				// Pads the partial byte with zeros, so byte writes start on a boundary.
				bits(8 - count, 0);
			}
			return this;
		}

		BitPacket bytes(int... values) {
			align();
			for (int value : values) {
				out.write(value);
			}
			return this;
		}

		BitPacket u16(int value) {
			return bytes(value >> 8, value);
		}

		BitPacket text(String text) {
			align();
			// Null-terminated, in the platform's default charset.
			out.writeBytes(text.getBytes());
			out.write(0);
			return this;
		}

		byte[] toArray() {
			return out.toByteArray();
		}
	}

	/** The game cycle, stored as cycle * -490485101 (read * -832773221). */
	static void setCycle(int cycle) {
		// Writing with -490485101 is undone by the reader's -832773221.
		client.cycle = cycle * -490485101;
	}

	ActiveEffect local;

	@BeforeEach
	void resetPlayers() {
		setCycle(100);
		local = new ActiveEffect();
		local.setDestination(50, 50, true, (byte) 1);
		// Slot 2047 holds the local player. An 11-bit index of 2047 ends the list of new players.
		client.players[2047] = local;
		ScriptUi.localPlayer = local;
	}

	/** Adds a known player at a tile to the local list, as an earlier packet would have. */
	ActiveEffect known(int index, int x, int y) {
		ActiveEffect player = new ActiveEffect();
		player.setDestination(x, y, true, (byte) 1);
		client.players[index] = player;
		// Appends the index to the kept list, then adds one to the count in its stored form.
		client.playerIndices[client.playerCount * 1191928487] = index;
		client.playerCount += -259513065;
		return player;
	}

	/** An appearance block: male, no icons, empty slots, colours 0, no sequences, name, combat 3. */
	static int[] appearance(long name) {
		BitPacket block = new BitPacket().bytes(0, 0xff, 0xff);
		for (int slot = 0; slot < 12; slot++) {
			block.bytes(0);
		}
		block.bytes(0, 0, 0, 0, 0);
		for (int sequence = 0; sequence < 7; sequence++) {
			block.u16(65535);
		}
		for (int shift = 56; shift >= 0; shift -= 8) {
			block.bytes((int) (name >> shift));
		}
		block.bytes(3).u16(0);
		byte[] bytes = block.toArray();
		// The block is prefixed with its own length byte.
		int[] values = new int[bytes.length + 1];
		values[0] = bytes.length;
		for (int i = 0; i < bytes.length; i++) {
			values[i + 1] = bytes[i] & 0xff;
		}
		return values;
	}

	/** A player update body: local walk, kept player 5 runs, new player 7, two blocks. */
	static byte[] movesAndNewPlayer() {
		return new BitPacket()
				.bits(1, 1).bits(2, 1).bits(3, 4).bits(1, 0) // local: walk east, no block
				.bits(8, 1) // one kept player
				.bits(1, 1).bits(2, 2).bits(3, 1).bits(3, 2).bits(1, 1) // 5: run north, north-east, block
				.bits(11, 7).bits(5, 3).bits(5, 30).bits(3, 2).bits(1, 1).bits(1, 1) // new 7: +3 y, -2 x
				.bits(11, 2047)
				.bytes(0x20).u16(3200).u16(3201) // 5: face tile
				.bytes(0x11, 0x02).bytes(appearance(3295)).bytes(12, 1, 40, 50) // 7: appearance, hit
				.toArray();
	}

	@Test
	void movesKeptPlayersAddsNewOnesAndReadsTheirBlocks() {
		ActiveEffect five = known(5, 40, 40);
		InterfaceTest.packet(60, movesAndNewPlayer());

		assertEquals(51, local.pathX[0]);
		assertEquals(50, local.pathY[0]);
		assertFalse(local.pathRunFlags[0]);

		assertEquals(2, five.pathLength * -473583135);
		// Index 0 holds the latest step. Player 5 ran north from (40, 40) to (40, 41), then
		// north-east to (41, 42).
		assertArrayEquals(new int[] { 41, 40 }, Arrays.copyOf(five.pathX, 2));
		assertArrayEquals(new int[] { 42, 41 }, Arrays.copyOf(five.pathY, 2));
		assertTrue(five.pathRunFlags[0] && five.pathRunFlags[1]);
		assertEquals(3200, five.lastEvent * 1809580433);
		assertEquals(3201, five.actionState * 614292791);
		// Set to the current cycle, 100.
		assertEquals(100, five.lastUpdateCycle * -991283501);

		ActiveEffect seven = client.players[7];
		// Teleported to the local tile plus (-2, +3), standing on the tile centre.
		assertEquals(49, seven.pathX[0]);
		assertEquals(53, seven.pathY[0]);
		assertEquals(0, seven.pathLength * -473583135);
		// Tile centre: 49 * 128 + 64 = 6336.
		assertEquals(49 * 128 + 64, seven.screenX * -772571991);
		assertEquals(53 * 128 + 64, seven.screenY * 399127147);
		assertEquals(1280, seven.idleFrame * 74981401); // facing index 2: north-east, as for NPCs
		assertEquals("Bob", seven.name);
		assertEquals(3, seven.tick * -74729785);
		assertNotNull(seven.appearance);
		assertNotNull(client.cachedAppearances[7]);
		assertEquals(12, seven.hitSplatTypes[0]);
		assertEquals(1, seven.hitSplatAmounts[0]);
		assertEquals(170, seven.hitSplatExpiry[0]);
		assertEquals(40, seven.poseId * 1261190177);
		assertEquals(50, seven.attackCooldown * 1666680317);
		assertEquals(2, client.playerCount * 1191928487);
		assertArrayEquals(new int[] { 5, 7 }, Arrays.copyOf(client.playerIndices, 2));
	}
}
