package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's interfaces and client scripts in the server's cache: the game frame
 * (archive 3, the layouts Node2.decodeFlagged and decodeSafe read) with the viewport, the minimap,
 * the chat box and three side tabs (an inventory, friends with ignores and the clan channel,
 * options: music and sound-effect volume buttons that set their varps), a dialogue with a
 * continue line and a panel a `::` command opens; the client scripts that fill
 * them (archive 12, in the interpreter's own instruction set, as CacheManager.loadDefinition
 * reads it); item definitions (config group 10, ClientRenderer.loadDefinition) with their
 * models, and a few varps (config group 16, AnimationDefinition).
 */
final class Interfaces {

	private Interfaces() {
	}

	/** Interface groups. */
	static final int FRAME = 0, INVENTORY = 1, FRIENDS = 2, DIALOGUE = 3, PANEL = 4, OPTIONS = 5;
	/** Frame components that the server names: the viewport overlay, the tab panels, the chat box. */
	static final int OVERLAY = FRAME << 16 | 3, INVENTORY_TAB = FRAME << 16 | 11, FRIENDS_TAB = FRAME << 16 | 12, CHAT_BOX = FRAME << 16 | 24,
			OPTIONS_TAB = FRAME << 16 | 25;
	/** The inventory component and its container key; the panel's components. */
	static final int ITEMS = INVENTORY << 16 | 1, ITEMS_KEY = 93;
	static final int PANEL_TITLE = PANEL << 16 | 2, PANEL_MODEL = PANEL << 16 | 3, PANEL_ITEM = PANEL << 16 | 4, PANEL_LINE = PANEL << 16 | 5,
			PANEL_SCROLL = PANEL << 16 | 6, PANEL_HIDDEN = PANEL << 16 | 8;
	/** Client scripts. */
	static final int S_LOAD = 0, S_CHAT = 1, S_KEY = 2, S_PROMPT = 3, S_TAB = 4, S_MISC = 5, S_VAR = 6, S_FRIENDS_LOAD = 7, S_FRIENDS = 8,
			S_CLAN = 9, S_BUTTON = 10, S_SERVER = 11;
	/** Items: coins, a sword, bread, logs, a tinderbox. */
	static final int COINS = 0, SWORD = 1, BREAD = 2, LOGS = 3, TINDERBOX = 4;
	static final String[] ITEM_NAMES = { "Coins", "Bronze sword", "Bread", "Logs", "Tinderbox" };
	/** The varp that S_VAR shows; the sound-effect volume setting (client setting type 4). */
	static final int SHOWN_VARP = 1, SOUND_VOLUME = 6;

	/** The script arguments for the key listener: the key code and character of the event. */
	private static final int KEY_CODE = -2147483640, KEY_CHAR = -2147483639;

	static void addTo(Js5Cache cache) {
		int p11 = cache.group(8, "p11_full").id, p12 = cache.group(8, "p12_full").id, b12 = cache.group(8, "b12_full").id;
		byte[][] frame = frame(p11, p12);
		cache.put(3, FRAME, null, ids(frame.length), null, frame);
		cache.put(3, INVENTORY, null, ids(2), null, new byte[][] { Old.layer(190, 261), Old.inventory(13, 10, 4, 7) });
		cache.put(3, FRIENDS, null, ids(23), null, friends(p11, b12));
		cache.put(3, DIALOGUE, null, ids(5), null, new byte[][] { Old.layer(512, 134), Old.rect(0, 0, 512, 134, 0xd8cfa8),
				Old.text(0, 8, 512, 16, b12, 0x800000, 0, 0, "Guide", null), Old.text(0, 40, 512, 40, p12, 0, 0, 0,
						"Welcome to the stand-in's world. This line is a dialogue.", null),
				Old.text(0, 100, 512, 16, p12, 0x0000ff, 0xffffff, 6, "Click here to continue", "Continue") });
		cache.put(3, PANEL, null, ids(10), null, panel(p11, p12, b12));
		cache.put(3, OPTIONS, null, ids(15), null, options(p11, p12, b12));
		scripts(cache);
		items(cache);
		byte[][] varps = new byte[8][];
		java.util.Arrays.fill(varps, new byte[] { 0 });
		varps[Audio.MUSIC_VOLUME] = new byte[] { 5, 0, 3, 0 }; // client setting 3: the music volume
		varps[SOUND_VOLUME] = new byte[] { 5, 0, 4, 0 };
		cache.put(2, 16, null, ids(varps.length), null, varps);
	}

	/** File ids 0 to count - 1 (of a group of several files). */
	static int[] ids(int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = i;
		}
		return ids;
	}

	/**
	 * The game frame: background, viewport (content 1337) and the overlay over it, minimap
	 * (1338), the welcome line the load script writes, two tab buttons, the tab panels, the energy
	 * line (misc listener), the varp line (varp listener), the chat box: 7 lines, the input line
	 * and the layer that takes the chat and key listeners and the dialogue.
	 */
	private static byte[][] frame(int p11, int p12) {
		List<byte[]> c = new ArrayList<>();
		c.add(new C(0, 0, 0, 765, 503).parent(-1).bytes());
		c.add(new C(3, 0, 0, 765, 503).colour(0x2b241b).bytes());
		c.add(new C(0, 4, 4, 512, 334).content(1337).bytes());
		c.add(new C(0, 4, 4, 512, 334).bytes());
		c.add(new C(0, 560, 4, 172, 156).content(1338).bytes());
		c.add(new C(4, 553, 164, 190, 14).text(p11, 0xffff00, "").listener(0, S_LOAD).bytes());
		c.add(new C(3, 553, 180, 62, 22).colour(0x5a4632).option("Inventory").listener(9, S_TAB, INVENTORY_TAB).bytes());
		c.add(new C(4, 553, 180, 62, 22).text(p11, 0xffffff, "Inventory").centre().bytes());
		c.add(new C(3, 617, 180, 62, 22).colour(0x5a4632).option("Friends").listener(9, S_TAB, FRIENDS_TAB).bytes());
		c.add(new C(4, 617, 180, 62, 22).text(p11, 0xffffff, "Friends").centre().bytes());
		c.add(new C(3, 553, 205, 190, 261).colour(0x3e3529).bytes());
		c.add(new C(0, 553, 205, 190, 261).bytes());
		c.add(new C(0, 553, 205, 190, 261).hidden().bytes());
		c.add(new C(4, 553, 470, 190, 14).text(p11, 0xffb000, "").bytes());
		c.add(new C(4, 553, 486, 190, 14).text(p11, 0xffb000, "Varp " + SHOWN_VARP + " is 0").listener(5, S_VAR).varTriggers(SHOWN_VARP).bytes());
		c.add(new C(3, 4, 342, 512, 134).colour(0xd8cfa8).bytes());
		for (int line = 0; line < 7; line++) {
			c.add(new C(4, 8, 344 + 14 * line, 504, 14).text(p12, 0, "").bytes());
		}
		c.add(new C(4, 8, 446 + 14, 504, 14).text(p12, 0x0000ff, "").bytes());
		c.add(new C(0, 4, 342, 512, 134).bytes());
		c.add(new C(0, 553, 205, 190, 261).hidden().bytes());
		c.add(new C(3, 681, 180, 62, 22).colour(0x5a4632).option("Options").listener(9, S_TAB, OPTIONS_TAB).bytes());
		c.add(new C(4, 681, 180, 62, 22).text(p11, 0xffffff, "Options").centre().bytes());
		return c.toArray(new byte[0][]);
	}

	/**
	 * Options tab (old format): the music (varp 7) and sound-effect (varp 6) volumes, five select
	 * buttons each (values 0 full to 4 off; the one the varp holds is lit), and a hover tooltip.
	 */
	private static byte[][] options(int p11, int p12, int b12) {
		List<byte[]> c = new ArrayList<>(List.of(Old.layer(190, 261), Old.text(0, 4, 190, 16, b12, 0xff981f, 0, 0, "Options", null)));
		String[] levels = { "100%", "75%", "50%", "25%", "Off" };
		int[] varps = { Audio.MUSIC_VOLUME, SOUND_VOLUME };
		for (int row = 0; row < 2; row++) {
			c.add(Old.text(0, 30 + 50 * row, 190, 16, p12, 0xffffff, 0, 0, row == 0 ? "Music volume" : "Sound effect volume", null));
			for (int value = 0; value < 5; value++) {
				int id = OPTIONS << 16 | c.size(), varp = varps[row], level = value;
				c.add(Old.setting(5 + 36 * value, 50 + 50 * row, 36, p11, levels[value], varp, value));
				GameService.BUTTONS.put(id, player -> System.out.println("game: " + player.name + " sets varp " + varp + " to " + level));
			}
		}
		c.add(Old.tooltip(0, 30, 190, 16, "The song's level (varp 7)"));
		return c.toArray(new byte[0][]);
	}

	/** Friends tab: 6 friends, 2 ignores, the clan channel and 4 members, 7 buttons (S_BUTTON modes). */
	private static byte[][] friends(int p11, int b12) {
		List<byte[]> c = new ArrayList<>();
		c.add(new C(0, 0, 0, 190, 261).parent(-1).listener(0, S_FRIENDS_LOAD).bytes());
		c.add(new C(4, 5, 2, 180, 14).text(b12, 0xff981f, "Friends").bytes());
		for (int line = 0; line < 6; line++) {
			c.add(new C(4, 5, 18 + 13 * line, 180, 13).text(p11, 0xffff00, "").bytes());
		}
		c.add(new C(4, 5, 98, 180, 14).text(b12, 0xff981f, "Ignores").bytes());
		for (int line = 0; line < 2; line++) {
			c.add(new C(4, 5, 112 + 13 * line, 180, 13).text(p11, 0xffff00, "").bytes());
		}
		c.add(new C(4, 5, 140, 180, 14).text(b12, 0xff981f, "").bytes());
		for (int line = 0; line < 4; line++) {
			c.add(new C(4, 5, 154 + 13 * line, 180, 13).text(p11, 0xffff00, "").bytes());
		}
		String[] buttons = { "Add friend", "Del friend", "Add ignore", "Del ignore", "Join clan", "Leave clan", "Message" };
		int[] modes = { 1, 6, 2, 7, 3, 9, 4 };
		for (int b = 0; b < buttons.length; b++) {
			c.add(new C(4, 5 + 92 * (b % 2), 208 + 13 * (b / 2), 88, 13).text(p11, 0xffffff, buttons[b]).option(buttons[b])
					.listener(9, S_BUTTON, modes[b]).bytes());
		}
		return c.toArray(new byte[0][]);
	}

	/**
	 * The panel `::panel` opens over the viewport: title, a model (its option "Inspect" shown by the
	 * server's click mask) and an item the server sets, a
	 * line it colours, a scrolled layer with a long text, a hidden line it shows, a close button.
	 */
	private static byte[][] panel(int p11, int p12, int b12) {
		StringBuilder text = new StringBuilder();
		for (int line = 1; line <= 8; line++) {
			text.append("Line ").append(line).append(" of the scrolled text.<br>");
		}
		return new byte[][] { new C(0, 106, 37, 300, 260).parent(-1).bytes(), new C(3, 0, 0, 300, 260).colour(0x3e3529).bytes(),
				new C(4, 0, 4, 300, 16).text(b12, 0xffffff, "Panel").centre().bytes(), new C(6, 20, 30, 120, 120).model(110, 1300).option("Inspect").bytes(),
				new C(6, 160, 30, 120, 120).model(0, 800).bytes(), new C(4, 10, 160, 280, 14).text(p12, 0xffffff, "This line changes colour.").bytes(),
				new C(0, 10, 180, 280, 50).scroll(120).bytes(), new C(4, 0, 0, 280, 120).text(p11, 0xc0c0c0, text.toString()).parent(6).bytes(),
				new C(4, 10, 236, 280, 14).text(p12, 0x00ff00, "This line was hidden.").hidden().bytes(),
				Old.text(270, 4, 26, 16, b12, 0xff0000, 0xffffff, 3, "X", null) };
	}

	/** Items with their models (archive 7): id, model, zoom, stackable, inventory option 0. */
	private static void items(Js5Cache cache) {
		int gold = Art.hsl(0xd8b020), bronze = Art.hsl(0xb07030), brown = Art.hsl(0x7a5028), red = Art.hsl(0xa02020);
		int[] models = { new Models().box(-40, 0, -40, 40, -16, 40, gold).box(-20, -16, -20, 20, -32, 20, gold).addTo(cache),
				new Models().box(-8, 0, -90, 8, -10, 60, bronze).box(-30, 0, 60, 30, -12, 72, brown).addTo(cache),
				new Models().box(-50, 0, -30, 50, -40, 30, Art.hsl(0xc89050)).addTo(cache),
				new Models().box(-70, 0, -16, 70, -30, 16, brown).box(-70, -30, -14, 70, -56, 14, brown).addTo(cache),
				new Models().box(-40, 0, -24, 40, -30, 24, red).addTo(cache) };
		String[] options = { null, "Wield", "Eat", null, "Use" };
		int[] zooms = { 1400, 2600, 1700, 2400, 1400 };
		byte[][] files = new byte[models.length][];
		for (int item = 0; item < models.length; item++) {
			Packet out = new Packet().p1(1).p2(models[item]).p1(2).str(ITEM_NAMES[item]).p1(4).p2(zooms[item]).p1(5).p2(300).p1(6).p2(200);
			if (item == COINS) {
				out.p1(11);
			}
			if (options[item] != null) {
				out.p1(35).str(options[item]);
			}
			files[item] = out.p1(0).toBytes();
		}
		cache.put(2, 10, null, ids(files.length), null, files);
	}

	/** A new-format component (Node2.decodeFlagged). */
	static final class C {
		final int type, x, y, width, height;
		int content, parent, colour, font = -1, xAlign, yAlign, modelY, zoom = 800, scrollHeight;
		boolean hidden;
		String text = "";
		final List<String> options = new ArrayList<>();
		final Object[][] listeners = new Object[18][];
		int[] varTriggers;

		C(int type, int x, int y, int width, int height) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		C parent(int parent) {
			this.parent = parent;
			return this;
		}

		C content(int content) {
			this.content = content;
			return this;
		}

		C colour(int colour) {
			this.colour = colour;
			return this;
		}

		C hidden() {
			hidden = true;
			return this;
		}

		C text(int font, int colour, String text) {
			this.font = font;
			this.colour = colour;
			this.text = text;
			return this;
		}

		C centre() {
			xAlign = 1;
			yAlign = 1;
			return this;
		}

		/** A model component (its model the server sets) moved down by y, seen from zoom. */
		C model(int y, int zoom) {
			modelY = y;
			this.zoom = zoom;
			return this;
		}

		C scroll(int height) {
			scrollHeight = height;
			return this;
		}

		C option(String option) {
			options.add(option);
			return this;
		}

		/** A listener (index in decodeFlagged's order: 0 load, 5 varp, 9 op) running a script with int arguments. */
		C listener(int index, int script, Object... arguments) {
			Object[] call = new Object[arguments.length + 1];
			call[0] = script;
			System.arraycopy(arguments, 0, call, 1, arguments.length);
			listeners[index] = call;
			return this;
		}

		C varTriggers(int... varps) {
			varTriggers = varps;
			return this;
		}

		byte[] bytes() {
			Packet out = new Packet().p1(255).p1(type).p2(content).p2(x).p2(y).p2(width).p2(height).p2(parent < 0 ? 65535 : parent)
					.p1(hidden ? 1 : 0);
			if (type == 0) {
				out.p2(width).p2(Math.max(scrollHeight, height));
			} else if (type == 6) {
				out.p2(65535).p2(0).p2(modelY).p2(100).p2(0).p2(0).p2(zoom).p2(65535).p1(0);
			} else if (type == 4) {
				out.p2(font).str(text).p1(0).p1(xAlign).p1(yAlign).p1(1).p4(colour);
			} else if (type == 3) {
				out.p4(colour).p1(1).p1(0);
			}
			// Click mask 0: an option shows by its op listener or the server's mask (Frame.clickMask).
			out.p1(0).p1(0).p1(0).str("").p1(options.size());
			options.forEach(out::str);
			out.p1(0).p1(0).p1(0).str("");
			for (Object[] call : listeners) {
				out.p1(call == null ? 0 : call.length);
				for (int i = 0; call != null && i < call.length; i++) {
					out.p1(0).p4((Integer) call[i]);
				}
			}
			out.p1(varTriggers == null ? 0 : varTriggers.length);
			for (int i = 0; varTriggers != null && i < varTriggers.length; i++) {
				out.p4(varTriggers[i]);
			}
			return out.p1(0).p1(0).toBytes();
		}
	}

	/** Old-format components (Node2.decodeSafe): no scripts; buttons by their button type. */
	static final class Old {

		private static Packet head(int type, int button, int x, int y, int width, int height, int parent) {
			return new Packet().p1(type).p1(button).p2(0).p2(x).p2(y).p2(width).p2(height).p1(0).p2(parent < 0 ? 65535 : parent).p2(65535)
					.p1(0).p1(0);
		}

		static byte[] layer(int width, int height) {
			return head(0, 0, 0, 0, width, height, -1).p2(height).p1(0).toBytes();
		}

		static byte[] rect(int x, int y, int width, int height, int colour) {
			return head(3, 0, x, y, width, height, 0).p1(1).p4(colour).p4(colour).p4(colour).p4(colour).toBytes();
		}

		/** A text; button 6 is a continue line, 3 a close button; tooltip for buttons 1, 4, 5, 6. */
		static byte[] text(int x, int y, int width, int height, int font, int colour, int hover, int button, String text, String tooltip) {
			Packet out = head(4, button, x, y, width, height, 0).p1(1).p1(1).p1(0).p2(font).p1(1).str(text).str("").p4(colour).p4(colour)
					.p4(hover == 0 ? colour : hover).p4(hover == 0 ? colour : hover);
			return (tooltip != null ? out.str(tooltip) : out).toBytes();
		}

		/**
		 * A select button (type 5) that sets varp to value (menu code 29), lit while the varp holds
		 * it: condition 5 (equal to value) on the script "varp".
		 */
		static byte[] setting(int x, int y, int width, int font, String text, int varp, int value) {
			return new Packet().p1(4).p1(5).p2(0).p2(x).p2(y).p2(width).p2(16).p1(0).p2(0).p2(65535).p1(1).p1(5).p2(value).p1(1).p2(3).p2(5)
					.p2(varp).p2(0).p1(1).p1(1).p1(0).p2(font).p1(1).str(text).str("").p4(0xa0a0a0).p4(0x00ff00).p4(0xffffff).p4(0x00ff00)
					.str("Select " + text).toBytes();
		}

		/** A tooltip (type 8): its text shows in a box while the mouse is over it. */
		static byte[] tooltip(int x, int y, int width, int height, String text) {
			return head(8, 0, x, y, width, height, 0).str(text).toBytes();
		}

		/** An item container whose items move between slots, have options and can be used. */
		static byte[] inventory(int x, int y, int columns, int rows) {
			Packet out = head(2, 0, x, y, columns, rows, 0).p1(1).p1(1).p1(1).p1(0).p1(10).p1(4);
			for (int slot = 0; slot < 20; slot++) {
				out.p1(0);
			}
			for (int action = 0; action < 5; action++) {
				out.str("");
			}
			return out.str("").str("").p2(0).toBytes();
		}
	}

	private static void scripts(Js5Cache cache) {
		Map<Integer, byte[]> scripts = new HashMap<>();
		// Load: the welcome line, an empty input in varc string 0, mode 0 in varc 0, the chat,
		// key and misc listeners, then the first chat, prompt and energy lines.
		scripts.put(S_LOAD, new Script("frame_load").str("Welcome to the stand-in, ").op(5015).op(4101).push(FRAME << 16 | 5).op(2112)
				.str("").op(48, 0).push(0).op(43, 0)
				.push(S_CHAT).str("").push(CHAT_BOX).op(2418)
				.push(S_KEY).push(KEY_CODE).push(KEY_CHAR).str("ii").push(CHAT_BOX).op(2419)
				.push(S_MISC).str("").push(FRAME << 16 | 13).op(2422)
				.op(40, S_CHAT).op(40, S_PROMPT).op(40, S_MISC).op(21).build(0, 0, 0, 0));
		// Chat: the 7 newest lines, newest at the bottom: "name: text", "From name: ...",
		// "To name: ...", "[channel] name: ..." or the text alone.
		scripts.put(S_CHAT, new Script("chat_lines").push(0).op(34, 0).label("loop").local(0).push(7).op(32, "end")
				.local(0).op(5004).op(34, 1).local(0).op(5010).op(36, 0).local(0).op(5003).op(36, 1)
				.op(35, 0).op(4117).push(0).op(8, "plain")
				.local(1).push(3).op(8, "from").local(1).push(7).op(8, "from").local(1).push(6).op(8, "to").local(1).push(9).op(8, "clan")
				.op(35, 0).str(": ").op(35, 1).op(37, 3).op(6, "set")
				.label("from").str("From ").op(35, 0).str(": ").op(35, 1).op(37, 4).op(6, "set")
				.label("to").str("To ").op(35, 0).str(": ").op(35, 1).op(37, 4).op(6, "set")
				.label("clan").str("[").local(0).op(5011).str("] ").op(35, 0).str(": ").op(35, 1).op(37, 6).op(6, "set")
				.label("plain").op(35, 1)
				.label("set").push(FRAME << 16 | 22).local(0).op(4001).op(2112).local(0).push(1).op(4000).op(34, 0).op(6, "loop")
				.label("end").op(21).build(2, 2, 0, 0));
		// Key (code, character): Enter sends what the mode says, Backspace deletes, Escape resets,
		// a chat character is added (up to 80).
		scripts.put(S_KEY, new Script("chat_key").op(47, 0).op(36, 0).op(42, 0).op(34, 2)
				.local(0).push(84).op(8, "enter").local(0).push(85).op(8, "back").local(0).push(13).op(8, "reset")
				.local(1).op(4113).push(1).op(7, "done").op(35, 0).op(4117).push(80).op(32, "done")
				.op(35, 0).local(1).op(4112).op(48, 0).op(6, "done")
				.label("back").op(35, 0).op(4117).push(0).op(8, "done")
				.op(35, 0).push(0).op(35, 0).op(4117).push(1).op(4001).op(4118).op(48, 0).op(6, "done")
				.label("enter").local(2).push(0).op(7, "named").op(35, 0).op(4117).push(0).op(8, "clear").op(35, 0).op(5008).op(6, "clear")
				.label("named").local(2).push(4).op(7, "text").op(35, 0).op(48, 1).push(5).op(43, 0).op(6, "clear")
				.label("text").local(2).push(5).op(7, "other").op(47, 1).op(35, 0).op(5009).op(6, "reset")
				.label("other").op(35, 0)
				.local(2).push(1).op(8, "add").local(2).push(2).op(8, "ignore").local(2).push(3).op(8, "join")
				.local(2).push(6).op(8, "delete").op(3608).op(6, "reset")
				.label("add").op(3605).op(6, "reset").label("ignore").op(3607).op(6, "reset").label("join").op(3619).op(6, "reset")
				.label("delete").op(3606)
				.label("reset").push(0).op(43, 0).label("clear").str("").op(48, 0)
				.label("done").op(40, S_PROMPT).op(21).build(3, 1, 2, 0));
		// Prompt: the input line, the mode's prompt then the text typed so far.
		Script prompt = new Script("chat_prompt").op(42, 0).op(34, 0);
		String[] prompts = { null, "Enter name of friend to add: ", "Enter name to ignore: ", "Enter clan channel to join: ", "Enter name to message: ",
				null, "Enter name of friend to delete: ", "Enter name to unignore: " };
		for (int mode = 1; mode < prompts.length; mode++) {
			prompt.local(0).push(mode).op(8, "m" + mode);
		}
		prompt.op(5015).str(": ").op(4101).op(6, "show");
		for (int mode = 1; mode < prompts.length; mode++) {
			prompt.label("m" + mode);
			if (mode == 5) {
				prompt.str("Message to ").op(47, 1).str(": ").op(37, 3);
			} else {
				prompt.str(prompts[mode]);
			}
			prompt.op(6, "show");
		}
		scripts.put(S_PROMPT, prompt.label("show").op(47, 0).str("*").op(37, 3).push(FRAME << 16 | 23).op(2112).op(21).build(1, 0, 0, 0));
		// Tab (its panel): hides the three panels, then shows its own.
		scripts.put(S_TAB, new Script("tab").push(1).push(INVENTORY_TAB).op(2003).push(1).push(FRIENDS_TAB).op(2003).push(1).push(OPTIONS_TAB)
				.op(2003).push(0).local(0).op(2003).op(21).build(1, 0, 1, 0));
		scripts.put(S_MISC, new Script("energy").str("Energy: ").op(3321).op(4100).str("%, weight: ").op(4101).op(3322).op(4100).str(" kg")
				.op(4101).push(FRAME << 16 | 13).op(2112).op(21).build(0, 0, 0, 0));
		scripts.put(S_VAR, new Script("varp_line").str("Varp " + SHOWN_VARP + " is ").op(1, SHOWN_VARP).op(4100).push(FRAME << 16 | 14).op(2112)
				.op(21).build(0, 0, 0, 0));
		int friends = FRIENDS << 16;
		scripts.put(S_FRIENDS_LOAD, new Script("friends_load").push(S_FRIENDS).str("").push(friends).op(2420).push(S_CLAN).str("")
				.push(friends).op(2421).op(40, S_FRIENDS).op(40, S_CLAN).op(21).build(0, 0, 0, 0));
		// Friends: "name - World n" or "name - Offline" for 6, then 2 ignored names.
		scripts.put(S_FRIENDS, new Script("friends").op(3600).op(34, 1).push(0).op(34, 0)
				.label("loop").local(0).push(6).op(32, "ignores").local(0).local(1).op(32, "empty")
				.local(0).op(3602).op(34, 2).local(0).op(3601).local(2).push(0).op(10, "online").str(" - Offline").op(4101).op(6, "set")
				.label("online").str(" - World ").op(4101).local(2).op(4100).op(6, "set")
				.label("empty").str("")
				.label("set").push(friends | 2).local(0).op(4000).op(2112).local(0).push(1).op(4000).op(34, 0).op(6, "loop")
				.label("ignores").push(0).op(34, 0)
				.label("next").local(0).push(2).op(32, "end").local(0).op(3622).push(friends | 9).local(0).op(4000).op(2112)
				.local(0).push(1).op(4000).op(34, 0).op(6, "next")
				.label("end").op(21).build(3, 0, 0, 0));
		// Clan: "Clan: name" and 4 members with their worlds.
		scripts.put(S_CLAN, new Script("clan").str("Clan: ").op(3611).op(4101).push(friends | 11).op(2112).op(3612).op(34, 1).push(0).op(34, 0)
				.label("loop").local(0).push(4).op(32, "end").local(0).local(1).op(32, "empty")
				.local(0).op(3613).str(" - World ").op(4101).local(0).op(3614).op(4100).op(6, "set")
				.label("empty").str("")
				.label("set").push(friends | 12).local(0).op(4000).op(2112).local(0).push(1).op(4000).op(34, 0).op(6, "loop")
				.label("end").op(21).build(2, 0, 0, 0));
		// Button (mode): 9 leaves the clan channel; any other starts typing a name for that mode.
		scripts.put(S_BUTTON, new Script("friends_button").local(0).push(9).op(7, "mode").op(3620).op(21)
				.label("mode").local(0).op(43, 0).str("").op(48, 0).op(40, S_PROMPT).op(21).build(1, 0, 1, 0));
		// The script the server asks for (text, number): a game message saying so.
		scripts.put(S_SERVER, new Script("server_asks").str("The server ran a script with ").op(35, 0).str(" and ").op(37, 3).local(0)
				.op(4100).op(3100).op(21).build(1, 1, 1, 1));
		for (Map.Entry<Integer, byte[]> script : scripts.entrySet()) {
			cache.put(12, script.getKey(), null, script.getValue());
		}
	}

	/**
	 * A client script: a name, then each op (u16) with its operand (a string for op 3; a byte for
	 * ops 21, 38, 39 and from 100; else an int); then the op count and the int and string local
	 * and argument counts. A jump's operand is a label's name, written as the number of ops it skips.
	 */
	static final class Script {
		private final String name;
		private final List<Integer> ops = new ArrayList<>();
		private final List<Object> operands = new ArrayList<>();
		private final Map<String, Integer> labels = new HashMap<>();

		Script(String name) {
			this.name = name;
		}

		Script op(int op, Object operand) {
			ops.add(op);
			operands.add(operand);
			return this;
		}

		Script op(int op) {
			return op(op, 0);
		}

		Script push(int value) {
			return op(0, value);
		}

		Script local(int slot) {
			return op(33, slot);
		}

		Script str(String text) {
			return op(3, text);
		}

		Script label(String label) {
			labels.put(label, ops.size());
			return this;
		}

		byte[] build(int intLocals, int stringLocals, int intArguments, int stringArguments) {
			Packet out = new Packet().str(name);
			for (int pc = 0; pc < ops.size(); pc++) {
				int op = ops.get(pc);
				Object operand = operands.get(pc);
				out.p2(op);
				if (op == 3) {
					out.str((String) operand);
				} else if (operand instanceof String) {
					out.p4(labels.get(operand) - pc - 1);
				} else if (op >= 100 || op == 21 || op == 38 || op == 39) {
					out.p1((Integer) operand);
				} else {
					out.p4((Integer) operand);
				}
			}
			return out.p4(ops.size()).p2(intLocals).p2(stringLocals).p2(intArguments).p2(stringArguments).toBytes();
		}
	}
}
