import java.awt.event.KeyEvent;

/**
 * Key tables and a few input and login statics. keyCodeMap turns AWT key codes into the client's
 * key codes (rows of the keyboard: F1-F12 1-12, Escape 13, digits 16-25, top letter row 32-41,
 * middle row 48-56, bottom row 64-70, punctuation 26-28, 42-43, 57-59, 71-74, Tab 80, Shift 81,
 * Control 82, Space 83, Enter 84, Backspace 85, Alt 86, arrows 96-99 (left, right, up, down),
 * Insert/Delete/Home/End/Page Up/Page Down 100-105); SessionUtil.initKeyTable adds the punctuation
 * keys whose codes depend on the host VM. pressedKeys holds which client keys are down.
 */
public final class Config3 {
	/**
	 * Indexed by AWT key code; every code not mapped below reads -1, meaning no client key.
	 */
	static int[] keyCodeMap = new int[521];
	/**
	 * Indexed by client key code, so every mapped value (105 at most) must stay below 128.
	 */
	static boolean[] pressedKeys = new boolean[128];
	/** Component of the selected spell (read * 1326847559). */
	static int selectedSpellWidget;
	/** The host task that opens the login socket. */
	static ObjectNode socketTask;

	static {
		for (int i = 0; i < keyCodeMap.length; ++i) {
			keyCodeMap[i] = -1;
		}
		for (int i = 0; i < 12; ++i) {
			keyCodeMap[KeyEvent.VK_F1 + i] = 1 + i;
		}
		keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
		for (int i = 0; i < 9; ++i) {
			keyCodeMap[KeyEvent.VK_1 + i] = 16 + i;
		}
		// Zero comes after nine, as on the keyboard row, so digits run 16-25.
		keyCodeMap[KeyEvent.VK_0] = 25;
		String top = "QWERTYUIOP";
		for (int i = 0; i < top.length(); ++i) {
			// AWT letter key codes equal the uppercase ASCII letters, so the character indexes the
			// table directly; lowercase strings would map the wrong slots.
			keyCodeMap[top.charAt(i)] = 32 + i;
		}
		String middle = "ASDFGHJKL";
		for (int i = 0; i < middle.length(); ++i) {
			keyCodeMap[middle.charAt(i)] = 48 + i;
		}
		String bottom = "ZXCVBNM";
		for (int i = 0; i < bottom.length(); ++i) {
			keyCodeMap[bottom.charAt(i)] = 64 + i;
		}
		keyCodeMap[KeyEvent.VK_TAB] = 80;
		keyCodeMap[KeyEvent.VK_SHIFT] = 81;
		keyCodeMap[KeyEvent.VK_CONTROL] = 82;
		keyCodeMap[KeyEvent.VK_SPACE] = 83;
		keyCodeMap[KeyEvent.VK_ENTER] = 84;
		keyCodeMap[KeyEvent.VK_BACK_SPACE] = 85;
		keyCodeMap[KeyEvent.VK_ALT] = 86;
		keyCodeMap[KeyEvent.VK_LEFT] = 96;
		keyCodeMap[KeyEvent.VK_RIGHT] = 97;
		keyCodeMap[KeyEvent.VK_UP] = 98;
		keyCodeMap[KeyEvent.VK_DOWN] = 99;
		keyCodeMap[KeyEvent.VK_INSERT] = 100;
		keyCodeMap[KeyEvent.VK_DELETE] = 101;
		keyCodeMap[KeyEvent.VK_HOME] = 102;
		keyCodeMap[KeyEvent.VK_END] = 103;
		keyCodeMap[KeyEvent.VK_PAGE_UP] = 104;
		keyCodeMap[KeyEvent.VK_PAGE_DOWN] = 105;
	}
}
