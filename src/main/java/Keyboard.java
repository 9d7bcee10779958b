import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard input. The listener translates AWT key codes through Config3.keyCodeMap into the
 * client's key codes, keeps Config3.pressedKeys up to date and queues each press, with its
 * character, in a 128-entry ring that the title and game screens drain under lock. The index
 * fields are stored encoded: readIndex is read * 372969249, writeIndex * -809556901.
 */
public final class Keyboard implements KeyListener, FocusListener {
	static Keyboard listener = new Keyboard();
	static final Object lock = new Object();
	static int[] keyCodes = new int[128];
	static char[] keyChars = new char[128];
	static int readIndex = 0;
	static int writeIndex = 0;
	/** The key taken last from the ring: client key code and character. */
	static int keyCode = 0;
	static char keyChar = 0;

	static int translate(KeyEvent event) {
		int code = event.getKeyCode();
		// Codes outside keyCodeMap give -1. Such a press neither marks a key nor, without a
		// character, enters the ring.
		if (code >= 0 && code < Config3.keyCodeMap.length) {
			return Config3.keyCodeMap[code];
		}
		return -1;
	}

	@Override
	public final synchronized void keyPressed(KeyEvent event) {
		// A key is input as a mouse event is: the idle count starts again.
		MouseStateTracker.idleTicks = 0;
		int code = translate(event);
		char character = event.getKeyChar();
		// CHAR_UNDEFINED is stored as 0, which the ring treats as no character.
		if (character == KeyEvent.CHAR_UNDEFINED) {
			character = 0;
		}
		if (code >= 0) {
			Config3.pressedKeys[code] = true;
		}
		if (code >= 0 || character != 0) {
			synchronized (lock) {
				int write = writeIndex * -809556901;
				// The ring has 128 slots and next wraps with & 127; for example, 127 + 1 gives 0.
				int next = write + 1 & 127;
				// One slot always stays empty so that a full ring differs from an empty one. When
				// the ring is full, the press is dropped rather than overwriting an unread one.
				if (next != readIndex * 372969249) {
					keyCodes[write] = code;
					keyChars[write] = character;
					writeIndex = next * -1422300205;
				}
			}
		}
		// Tab and the other keys the client handles must not reach the host (focus, menus).
		if (code == 80 || code == 82 || code == 86) {
			event.consume();
		}
	}

	@Override
	public final synchronized void keyReleased(KeyEvent event) {
		int code = translate(event);
		if (code >= 0) {
			Config3.pressedKeys[code] = false;
		}
	}

	@Override
	public final void keyTyped(KeyEvent event) {
		// keyPressed already queued the character, and consuming the event keeps it from the host.
		event.consume();
	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	/**
	 * Losing focus releases every key, since the release events go elsewhere.
	 */
	@Override
	public final synchronized void focusLost(FocusEvent event) {
		for (int i = 0; i < Config3.pressedKeys.length; ++i) {
			Config3.pressedKeys[i] = false;
		}
	}
}
