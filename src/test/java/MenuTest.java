import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: menus. Picking adds entries (AmbientSound.insertMenuEntry: six parallel arrays, at most 500,
 * none while the menu is open); component options are dropped again by pruneMessages;
 * the game cycle's menu step (client.processMenuInput) opens the menu on a right click
 * (CacheNode.openMenu: sized to its widest line around the press), and a left click carries out
 * the clicked row, or the top entry while the menu is closed, through BufferPool.handleMenuAction,
 * which writes its packet (opcode masked with ISAAC) into client.outBuffer.
 */
class MenuTest {

	static final int BASE_X = 3200;
	static final int BASE_Y = 3136;

	/**
	 * Adds an entry whose last argument is 0.
	 */
	static void add(String action, String target, int op, int id, int x, int y) {
		AmbientSound.insertMenuEntry(action, target, op, id, x, y, 0);
	}

	static ActiveEffect playerAt(int x, int y) {
		ActiveEffect player = new ActiveEffect();
		player.pathX[0] = x;
		player.pathY[0] = y;
		return player;
	}

	@BeforeEach
	void emptyMenuAndGame() {
		client.menuOptionCount = 0;
		client.menuOpen = false;
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6); // every glyph 6 px wide
		Fonts.boldFont = new MaskedRaster(metrics);
		CacheDefinition.clickedComponent = null;
		EntityDefinition.baseX = BASE_X * -1513940563;
		NodeLinker.count = BASE_Y * 992853089;
		// A loaded collision map, so walking to a target can find a path.
		client.collisionMaps[0] = CollisionMapTest.loadedMap();
		ScriptUi.localPlayer = playerAt(20, 20);
		PacketStreamTest.clearOut();
	}

	static int u8(int index) {
		return client.outBuffer.data[index] & 255;
	}

	/** A click of the button (1 left, 2 right) at x, y, taken by the game cycle's menu step. */
	static void clickAt(int button, int x, int y) {
		InterfaceTest.mouse(button, 0, x, y, x, y);
		client.processMenuInput();
		MouseStateTracker.snapButtonState = 0;
	}

	@Test
	void entriesOpenAsAMenuAndTheChosenOneSendsItsPacket() {
		// Loc id 5 in bits 14 and up.
		add("Examine", "Tree", 1002, 5 << 14 | 123, 0, 0);
		client.players[7] = playerAt(24, 20);
		// Player index 7, which the action looks up in client.players.
		add("Follow", "Bob", 44, 7, 0, 0);
		assertEquals(2, client.menuOptionCount * -1095577925);

		clickAt(2, 300, 200);
		assertTrue(client.menuOpen);
		int width = 6 * "Follow Bob".length() + 8; // widest of "Choose Option" and the lines
		width = Math.max(width, 6 * StringConstants.menuTitle.length() + 8);
		assertEquals(width, MenuBounds.menuWidth * 2072801853);
		// Centred on the press x.
		assertEquals(300 - width / 2, ObjectDefinition.hashSeed * -556351033);
		assertEquals(200, Animator.hitCount * 1849056129);

		// Examine a loc (the lower row): walk-free, opcode 92, loc id (bits 14..28) little-endian.
		clickAt(1, 300, 240);
		assertFalse(client.menuOpen);
		assertEquals(92, PacketStreamTest.sentOpcode(0));
		// Loc id 5 little-endian.
		assertEquals(5, u8(1));
		assertEquals(0, u8(2));
		assertEquals(3, client.outBuffer.offset * 853185341);

		// A left click with the menu closed takes the top entry, the player option: walk to the
		// player (209), then opcode 181 with the player index.
		clickAt(1, 10, 10);
		assertEquals(209, PacketStreamTest.sentOpcode(3));
		// The walk packet is an opcode, a size byte and that many bytes.
		int walkEnd = 3 + 2 + u8(4);
		assertEquals(181, PacketStreamTest.sentOpcode(walkEnd));
		assertEquals(7, u8(walkEnd + 1));
		assertEquals(0, u8(walkEnd + 2));
		assertEquals(walkEnd + 3, client.outBuffer.offset * 853185341);
	}

	@Test
	void tileOptionAddsTheRegionBase() {
		// Take a ground item (op 20, item 995) lying at local tile (22, 25).
		add("Take", "Coins", 20, 995, 22, 25);
		BufferPool.handleMenuAction(0, 0);
		assertEquals(209, PacketStreamTest.sentOpcode(0)); // walk first
		int at = 2 + u8(1);
		assertEquals(48, PacketStreamTest.sentOpcode(at));
		assertEquals(BASE_X + 22, u8(at + 1) << 8 | u8(at + 2));
		// The low byte is sent with 128 added.
		assertEquals(BASE_Y + 25, u8(at + 3) << 8 | u8(at + 4) - 128 & 255);
		assertEquals(995, u8(at + 5) << 8 | u8(at + 6) - 128 & 255);
	}
}
