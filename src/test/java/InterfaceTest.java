import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: interfaces. FlagChecker.loadFileGroup decodes every file of an interface group (archive
 * 3, Node2.indexStore) into Node2.instances: a leading 0xFF byte selects Node2.decodeFlagged (new
 * format), anything else Node2.decodeSafe (old format). NodeLinker.getEntry finds a component
 * by (group << 16) + file. Each frame WidgetUpdater.processInterfaceInput hit-tests the root
 * group (AmbientSound.updateSceneEntities) and runs the queued script events.
 */
class InterfaceTest {

	/** New-format component with no scripts but onClick (null for none). */
	static byte[] flagged(int type, int x, int y, int width, int height, int parent, boolean hidden,
			int color, Object[] onClick) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeByte(type);
		out.writeShort(0); // content type
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(width);
		out.writeShort(height);
		out.writeShort(parent);
		out.writeByte(hidden ? 1 : 0);
		if (type == 0) {
			out.writeShort(0); // scroll width, height
			out.writeShort(0);
		} else if (type == 3) {
			out.writeInt(color);
			out.writeByte(1); // filled
			out.writeByte(0); // transparency
		}
		out.write(new byte[] { 0, 0, 1 }); // click mask (u24): bit 0
		out.writeByte(0); // op base ""
		out.writeByte(1); // one option
		out.write("Open\0".getBytes("ISO-8859-1"));
		out.write(new byte[] { 0, 0, 0 }); // drag dead zone, time, render behaviour
		out.writeByte(0); // target verb ""
		for (int handler = 0; handler < 18; handler++) {
			Object[] args = handler == 11 ? onClick : null; // 12th handler list: onClick
			if (args == null) {
				out.writeByte(0);
				continue;
			}
			out.writeByte(args.length);
			for (Object arg : args) {
				if (arg instanceof Integer) {
					out.writeByte(0);
					out.writeInt((Integer) arg);
				} else {
					out.writeByte(1);
					out.write((arg + "\0").getBytes("ISO-8859-1"));
				}
			}
		}
		out.write(new byte[3]); // no transmit triggers
		return bytes.toByteArray();
	}

	/** Old-format rectangle (type 3) with button type 1 and the given tooltip. */
	static byte[] oldRectangle(int x, int y, int width, int height, int parent, int color, String tooltip)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(3);
		out.writeByte(1); // button type: ok
		out.writeShort(0);
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(width);
		out.writeShort(height);
		out.writeByte(0); // transparency
		out.writeShort(parent);
		out.writeShort(65535); // no hover redirect
		out.writeByte(0); // no conditions
		out.writeByte(0); // no scripts
		out.writeByte(1); // filled
		out.writeInt(color);
		out.writeInt(0); // active, hover, active hover colours
		out.writeInt(0);
		out.writeInt(0);
		out.write((tooltip + "\0").getBytes("ISO-8859-1"));
		return bytes.toByteArray();
	}

	/** The click script: varc 20 and 21 = the event's mouse x and y relative to the component. */
	static final Object[] ON_CLICK = { 0, -2147483647, -2147483646 };

	/** Group 0: root layer (0,0 200x100), child 1 at (10,20) 50x30, old-format child 2, hidden child 3. */
	static void installGroup(int childX) throws IOException {
		byte[] root = flagged(0, 0, 0, 200, 100, 65535, false, 0, null);
		byte[] button = flagged(3, childX, 20, 50, 30, 0, false, 0xff0000, ON_CLICK);
		byte[] old = oldRectangle(5, 6, 7, 8, 0, 0x00ff00, "Ok");
		byte[] hidden = flagged(3, 100, 20, 50, 30, 0, true, 0, ON_CLICK);
		Node2.setupStores(ClientScriptTest.archive(3, new byte[][] { root, button, old, hidden }), null, null, null);
		ClientScriptTest.installScripts(new ClientScriptTest.Script("click")
				.op(33, 0).op(43, 20).op(33, 1).op(43, 21).op(21).build(2, 0, 2, 0));
	}

	/** One frame with the mouse pressed (and still held) at (x, y). */
	static void clickFrame(int x, int y) {
		MouseStateTracker.snapMouseX = x * 561257115;
		MouseStateTracker.snapMouseY = y * 918140999;
		MouseStateTracker.snapPressX = x * 611392807;
		MouseStateTracker.snapPressY = y * 1946068067;
		MouseStateTracker.snapButtonState = 1 * -62831817;
		MouseStateTracker.snapPressState = 1 * 1960906283;
		WidgetUpdater.processInterfaceInput(0);
	}

	@BeforeEach
	void quietInput() {
		client.menuOpen = false;
		client.filterWidgets = false;
		client.draggedEntity = null;
		client.trackedEntity = null;
		SpriteLoader.loader = null;
		client.openInterfaces = new TimerWheel(8);
		client.mouseWheelRotation = 0;
		client.varcInts[20] = -1;
		client.varcInts[21] = -1;
	}

	@Test
	void clickOnLoadedComponentRunsItsScript() throws IOException {
		installGroup(10);
		assertTrue(FlagChecker.loadFileGroup(0, 0));
		clickFrame(25, 40);
		assertEquals(15, client.varcInts[20]);
		assertEquals(20, client.varcInts[21]);
	}

	@Test
	void bothFormatsDecodeAndAreFoundById() throws IOException {
		installGroup(10);
		Node2 button = NodeLinker.getEntry(1, (byte) 0);
		assertSame(Node2.instances[0][1], button);
		assertTrue(button.loaded);
		assertEquals(1, button.hashSeed * 2090999645);
		assertEquals(0, button.parentId * -1640807291);
		assertEquals(-1, Node2.instances[0][0].parentId * -1640807291);
		assertEquals(3, button.formatVersion * -2112991203);
		assertEquals(50, button.sizeFlags * 1777604449);
		assertEquals(30, button.sizeX * 169421627);
		assertEquals(0xff0000, button.color * -710691127);
		assertEquals(1, button.flagBits * 1662126065);
		assertArrayEquals(new String[] { "Open" }, button.options);

		Node2 old = NodeLinker.getEntry(2, (byte) 0);
		assertFalse(old.loaded);
		assertEquals(3, old.formatVersion * -2112991203);
		assertEquals(0, old.parentId * -1640807291);
		assertEquals(7, old.sizeFlags * 1777604449);
		assertEquals(0x00ff00, old.color * -710691127);
		assertEquals("Ok", old.tooltip);
		assertEquals(0x400000, old.flagBits * 1662126065 & 0x400000);
	}

	@Test
	void clicksOutsideTheClipOrOnHiddenComponentsRunNothing() throws IOException {
		// Child 1 at x 180 spills past the root's right edge (200): a press at 210 is clipped.
		installGroup(180);
		FlagChecker.loadFileGroup(0, 0);
		clickFrame(210, 40);
		clickFrame(0, 0); // a new press elsewhere (the old one was released)
		clickFrame(120, 40); // on the hidden child 3
		assertEquals(-1, client.varcInts[20]);
		// Inside the clip the same child takes the click.
		clickFrame(190, 40);
		assertEquals(10, client.varcInts[20]);
	}
}
