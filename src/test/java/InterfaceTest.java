import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: interfaces. The server's packets go through client.handlePacket: 80 opens the root
 * interface (FlagChecker.decodeInterfaceGroup decodes its group from archive 3: a leading 0xFF selects
 * Node2.decodeFlagged, else the old Node2.decodeSafe) and runs its load scripts through
 * ErrorWrapper.execute; 83 sets a component's text; 91-93 fill, change and empty an item
 * container (the component's slots and SessionUtil.setInventorySlot's table, whose key goes into the
 * inventory change ring). An item dragged to another slot swaps them and sends opcode 50; a
 * component dragged onto a drop target runs its drag-complete script with that target.
 */
class InterfaceTest {

	/** New-format text component (type 4) or layer (0) with a load script (-1 none). */
	static byte[] flagged(int type, int parent, int onLoad) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The leading -1 (0xFF) makes FlagChecker.decodeInterfaceGroup use Node2.decodeFlagged.
		// The type byte follows it.
		out.write(new byte[] { -1, (byte) type, 0, 0, 0, 0, 0, 0, 0, (byte) 200, 0, 100 });
		out.writeShort(parent);
		out.writeByte(0); // shown
		if (type == 0) {
			out.writeInt(0); // scroll size
		} else {
			out.write(new byte[] { -1, -1, 'x', 0, 0, 0, 0, 0, 0, 0, 0, 0 }); // no font, "x", colour 0
		}
		out.write(new byte[9]); // flags, op base, options, drag settings, target verb
		// With no script, a single 0 is written.
		out.write(onLoad < 0 ? new byte[] { 0 } : new byte[] { 1, 0, 0, 0, 0, (byte) onLoad });
		out.write(new byte[17 + 3]); // the other listeners and triggers
		return bytes.toByteArray();
	}

	/** Old-format item container (type 2), 4 by 2 slots, items movable. */
	static byte[] inventory() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// There is no leading 0xFF, so this group goes through Node2.decodeSafe.
		out.write(new byte[] { 2, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 2, 0, -1, -1, -1, -1, 0, 0 });
		out.write(new byte[] { 1, 1, 1, 0, 0, 0 }); // movable, options, usable, no padding
		out.write(new byte[20 + 5 + 2 + 2]); // no slot sprites, actions, verbs, flags
		return bytes.toByteArray();
	}

	/** Runs a server packet as the client's reader hands it on. */
	static void packet(int opcode, byte[] body) {
		// The body must fit in inBuffer. Reading starts from offset 0.
		System.arraycopy(body, 0, client.inBuffer.data, 0, body.length);
		client.inBuffer.offset = 0;
		client.packetSize = body.length * 4888885;
		client.handlePacket(opcode);
	}

	@BeforeEach
	void groups() throws IOException {
		// A component id is group << 16 | file. Group 0 holds the root layer (file 0) and the
		// text, id 1, whose parent is 0. Group 1's inventory is 1 << 16 = 65536.
		Node2.setupStores(new DefinitionsTest.ConfigArchive().file(0, 0, flagged(0, 65535, -1)).file(0, 1, flagged(4, 0, 0)).file(1, 0, inventory())
				.build(new Config(null, null, 3, false, false, false)), null, null, null);
		// Script 0 is the text's load script. It is what leaves "Loaded" in the text.
		ClientScriptTest.installScripts(new ClientScriptTest.Script("load").str("Loaded").op(0, 1).op(2112).op(21).build(0, 0, 0, 0));
		client.rootInterface = 1997361025;
		// Fresh tables keep open interfaces and cached entries from leaking between tests.
		client.openInterfaces = new TimerWheel(8);
		CacheNode.cache = new TimerWheel(32);
	}

	@Test
	void rootInterfaceOpensAndItsLoadScriptWritesAText() {
		// The body is the u16 group id 0.
		packet(80, new byte[] { 0, 0 });
		assertEquals(0, client.rootInterface * -1220735105);
		Node2 text = NodeLinker.getComponent(1, (byte) 0);
		assertTrue(text.loaded);
		assertEquals(0, text.parentId * -1640807291);
		assertEquals("Loaded", text.name);

		// The body is the u32 component id 1, then "Hi" ending in 0.
		packet(83, new byte[] { 0, 0, 0, 1, 'H', 'i', 0 });
		assertEquals("Hi", text.name);
	}

	/** The mouse as FileStore.takeMouseSnapshot leaves it: a click this cycle, the button held, the mouse, the press point. */
	static void mouse(int click, int held, int x, int y, int pressX, int pressY) {
		MouseStateTracker.snapButtonState = click * -62831817;
		MouseStateTracker.snapPressState = held * 1960906283;
		MouseStateTracker.snapMouseX = x * 561257115;
		MouseStateTracker.snapMouseY = y * 918140999;
		MouseStateTracker.snapPressX = pressX * 611392807;
		MouseStateTracker.snapPressY = pressY * 1946068067;
	}

	@Test
	void componentDraggedOntoADropTarget() throws IOException {
		// Script 1 (drop target id): varp 5 = id + 1.
		ClientScriptTest.installScripts(new ClientScriptTest.Script("load").op(21).build(0, 0, 0, 0),
				new ClientScriptTest.Script("drop").op(33, 0).op(0, 1).op(4000).op(2, 5).op(21).build(1, 0, 1, 0));
		packet(80, new byte[] { 0, 0 });
		Node2 layer = NodeLinker.getComponent(0, (byte) 0), text = NodeLinker.getComponent(1, (byte) 0);
		layer.flagBits = (1 << 20) * 400951569; // takes drops
		text.flagBits = (1 << 17) * 400951569; // dragged inside its parent
		text.onDragComplete = new Object[] { 1, -2147483642 };
		// A press at 5, 5 picks the text as the dragged component and its layer as the one
		// tracked.
		mouse(1, 1, 5, 5, 5, 5);
		WidgetUpdater.processInterfaceInput(0);
		assertSame(text, client.draggedComponent);
		assertSame(layer, client.trackedEntity);
		mouse(0, 1, 30, 40, 5, 5);
		client.stepComponentDrag();
		WidgetUpdater.processInterfaceInput(0);
		assertSame(text, client.draggedEntity);
		assertSame(layer, client.dropTarget);
		// The release over the layer runs the drag-complete script with the layer as the target.
		mouse(0, 0, 30, 40, 5, 5);
		client.stepComponentDrag();
		WidgetUpdater.processInterfaceInput(0);
		assertNull(client.draggedComponent);
		// The layer is component 0, so the script stores 0 + 1.
		assertEquals(1, VarpTable.keysB[5]);
	}

	@Test
	void itemContainerPacketsAndADraggedItem() {
		int changes = client.secondaryChangeCount * 328671831;
		// Container 93 shown by component 1:0: item 4 x1, empty, item 0 x1000.
		packet(91, new byte[] { 0, 1, 0, 0, 0, 93, 0, 3, 0, 5, 1, 0, 0, 0, 0, 1, -1, 0, 0, 3, -24 });
		Node2 items = NodeLinker.getComponent(1 << 16, (byte) 0);
		assertFalse(items.loaded);
		assertArrayEquals(new int[] { 5, 0, 1, 0, 0, 0, 0, 0 }, items.itemIds);
		assertEquals(1000, items.doVertices[2]);
		// The table keeps the item id itself; an empty slot reads -1.
		assertEquals(4, CacheNode.getKey(93, 0));
		assertEquals(-1, CacheNode.getKey(93, 1));
		assertEquals(1000, CacheNode.getValue(93, 2));
		assertEquals(changes + 1, client.secondaryChangeCount * 328671831);
		// The change ring has 32 entries, indexed by count & 31.
		assertEquals(93, client.secondaryChanges[changes & 31]);

		// Slot 1 is set to item 7, which the component keeps as 8.
		packet(92, new byte[] { 0, 1, 0, 0, 0, 93, 0, 1, 0, 8, 2 });
		assertEquals(8, items.itemIds[1]);
		assertEquals(7, CacheNode.getKey(93, 1));

		// Slot 0 dragged over slot 1 for 5 cycles and 20 pixels, then released.
		PacketStreamTest.clearOut();
		SpriteLoader.draggedComponent = items;
		client.draggedSlot = 0;
		client.dragStartX = 0;
		client.dragStartY = 0;
		client.dragCycles = 4 * 954367155;
		client.hoveredWidget = items;
		client.hoveredSlot = 1 * 1606974259;
		MouseStateTracker.snapMouseX = 20 * 561257115;
		MouseStateTracker.snapPressState = 0;
		client.processItemDrag();
		assertNull(SpriteLoader.draggedComponent);
		assertEquals(8, items.itemIds[0]);
		assertEquals(5, items.itemIds[1]);
		byte[] sent = client.outBuffer.data;
		assertEquals(50, PacketStreamTest.sentOpcode(0));
		// The opcode 50 body is the u32 component 65536, then from slot 0, to slot 1.
		assertArrayEquals(new byte[] { 0, 1, 0, 0, 0, 0, 0, 1 }, java.util.Arrays.copyOfRange(sent, 1, 9));

		packet(93, new byte[] { 0, 1, 0, 0, 0, 93 });
		assertEquals(0, items.itemIds[0]);
		assertEquals(-1, CacheNode.getKey(93, 2));
	}

	/**
	 * The old-format group 1 open in component 0:1. Packet 111 sets the click mask of children 0
	 * to 3 of component 1:0, as MouseStateTracker.resolveSlotValue reads it; a varp packet marks
	 * component 0:1 for redraw; closing group 1 drops the mask.
	 */
	@Test
	void openSubInterfaceClickMaskAndVarpRedraw() {
		packet(80, new byte[] { 0, 0 });
		// Group 1 opens inside component 0:1 (id 1).
		packet(81, new byte[] { 0, 0, 0, 1, 0, 1, 1 });
		// Child 2 of component 1:0, as a script's component creation (ErrorWrapper.execute) makes it.
		Node2 child = new Node2();
		child.hashSeed = NodeLinker.getComponent(1 << 16, (byte) 0).hashSeed;
		child.defaultIndex = 2 * 847942487;
		// The body is component 65536, children 0 to 3, mask 6. Child 2 falls in that range.
		packet(111, new byte[] { 0, 1, 0, 0, 0, 0, 0, 3, 0, 0, 0, 6 });
		assertEquals(6, MouseStateTracker.resolveSlotValue(child, 0));

		// Component 0:1 drawn this redraw cycle as root 5, as Timer's draw leaves it.
		Node2 parent = NodeLinker.getComponent(1, (byte) 0);
		parent.rootIndex = 5 * -1781983125;
		// With these cycles equal, component 0:1 counts as drawn in the last redraw, as root 5.
		parent.cycle = -1229906177 * client.cycle;
		client.lastRedrawCycle = client.cycle * -2093893459;
		client.pendingRedraw[5] = false;
		AnimationDefinition.cache.insert(new AnimationDefinition(), 1); // varp 1: no client setting
		// Varp 1 is set to 5.
		packet(95, new byte[] { 0, 1, 5 });
		assertTrue(client.pendingRedraw[5]);

		// Closing the sub-interface held by component 1 drops the masks set for its group.
		packet(82, new byte[] { 0, 0, 0, 1 });
		assertEquals(0, MouseStateTracker.resolveSlotValue(child, 0));
	}
}
