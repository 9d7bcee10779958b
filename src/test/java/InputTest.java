import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: input. The canvas gets the listeners client.init attaches (SceneHelper2.attachInputListeners,
 * BlockStore.attachKeyboard, SessionUtil.initKeyTable); AWT events on it are then read the way
 * the main loop reads them each cycle: FileStore.takeMouseSnapshot snapshots the mouse,
 * MouseStateTracker.nextTick counts idle cycles, Config3.pressedKeys holds the keys down.
 * No window: a plain Canvas (with or without a display), events built by hand; key and focus
 * events go to the canvas's own listeners, since without a window no component owns the focus.
 */
class InputTest {
	Canvas canvas;

	@BeforeEach
	void setUp() {
		// client.init makes the task worker (which reads the VM vendor) before the key table.
		if (CacheNode.taskThread == null) {
			CacheNode.taskThread = new Client();
		}
		canvas = new Canvas();
		// These run in the order client.init uses.
		SceneHelper2.attachInputListeners(canvas, 0);
		BlockStore.attachKeyboard(canvas, 0);
		SessionUtil.initKeyTable((byte) 0);
	}

	MouseEvent mouse(int id, int modifiers, int x, int y, int button) {
		return new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button);
	}

	void key(int id, int keyCode, char keyChar) {
		KeyEvent event = new KeyEvent(canvas, id, System.currentTimeMillis(), 0, keyCode, keyChar);
		for (KeyListener listener : canvas.getKeyListeners()) {
			if (id == KeyEvent.KEY_PRESSED) {
				listener.keyPressed(event);
			} else {
				listener.keyReleased(event);
			}
		}
	}

	@Test
	void mainLoopSeesMousePositionClicksAndKeysDown() {
		// The press below moves only the press point. The mouse position keeps the last move, 100,
		// 50.
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_MOVED, 0, 100, 50, MouseEvent.NOBUTTON));
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 30, 40, MouseEvent.BUTTON1));
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);

		FileStore.takeMouseSnapshot(0);
		assertEquals(100, MouseStateTracker.snapMouseX * 1984510867);
		assertEquals(50, MouseStateTracker.snapMouseY * 2114744695);
		assertEquals(1, MouseStateTracker.snapButtonState * 1127867015, "a left click");
		assertEquals(1, MouseStateTracker.snapPressState * 761348227, "left button held");
		assertEquals(30, MouseStateTracker.snapPressX * -1409908073);
		assertEquals(40, MouseStateTracker.snapPressY * 525401419);
		assertTrue(Config3.pressedKeys[82], "control (the run key of the walk packet)");

		// The click is seen by one cycle only; holding lasts until the release.
		FileStore.takeMouseSnapshot(0);
		assertEquals(0, MouseStateTracker.snapButtonState * 1127867015);
		assertEquals(1, MouseStateTracker.snapPressState * 761348227);
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 0, 30, 40, MouseEvent.BUTTON1));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
		FileStore.takeMouseSnapshot(0);
		assertEquals(0, MouseStateTracker.snapPressState * 761348227);
		assertFalse(Config3.pressedKeys[82]);
	}

	/** Right button is 2; leaving the canvas puts the mouse at -1, -1; input resets the idle count. */
	@Test
	void rightClickExitAndIdleCount() {
		// AWT sets META_DOWN on right-button events, so the event is built as it would arrive.
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 5, 6, MouseEvent.BUTTON3));
		// Leaving the canvas moves the mouse but does not release the held button.
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_EXITED, 0, 5, 6, MouseEvent.NOBUTTON));
		FileStore.takeMouseSnapshot(0);
		assertEquals(2, MouseStateTracker.snapButtonState * 1127867015);
		assertEquals(2, MouseStateTracker.snapPressState * 761348227);
		assertEquals(-1, MouseStateTracker.snapMouseX * 1984510867);
		assertEquals(-1, MouseStateTracker.snapMouseY * 2114744695);

		// nextTick returns the count, then adds one. The events above left it at 0.
		assertEquals(0, MouseStateTracker.nextTick());
		assertEquals(1, MouseStateTracker.nextTick());
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_MOVED, 0, 7, 8, MouseEvent.NOBUTTON));
		assertEquals(0, MouseStateTracker.nextTick());
	}

	/** Losing focus releases every key and the held button, since their releases go elsewhere. */
	@Test
	void focusLossReleasesKeysAndButton() {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SEMICOLON, ';');
		canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 1, 1, MouseEvent.BUTTON1));
		// The indexes follow the table SessionUtil.initKeyTable builds.
		assertTrue(Config3.pressedKeys[48], "A is the first key of the middle row");
		assertTrue(Config3.pressedKeys[57], "semicolon as SessionUtil.initKeyTable maps it");

		// Called directly because, without a window, nothing takes or loses focus.
		for (FocusListener listener : canvas.getFocusListeners()) {
			listener.focusLost(new FocusEvent(canvas, FocusEvent.FOCUS_LOST));
		}
		// The released button only shows after a new snapshot.
		FileStore.takeMouseSnapshot(0);
		assertFalse(Config3.pressedKeys[48]);
		assertFalse(Config3.pressedKeys[57]);
		assertEquals(0, MouseStateTracker.snapPressState * 761348227);
	}
}
