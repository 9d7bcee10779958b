package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the game server's side of the game frame (Interfaces): after login it opens the
 * frame, the inventory, friends and options tabs, fills the inventory and sends the varp, energy, chat
 * mode and friends lists (Social); it keeps each account's inventory as the client changes it
 * (items moved, dropped on the ground, eaten, taken from the ground); answers the dialogue's
 * continue and opens a door; prints the other menu action packets; and has `::` commands that
 * open the dialogue and a panel, run a client script, set a varp, the energy, and give items.
 */
final class Frame {

	private Frame() {
	}

	/** Server packets (client.PACKET_SIZES), from 80. */
	static final int OPEN_TOP = 80, OPEN_SUB = 81, CLOSE_SUB = 82, TEXT = 83, COLOUR = 84, MODEL = 85, ANIMATION = 86, ITEM = 87, HIDE = 88,
			POSITION = 89, SCROLL = 90, ITEMS = 91, ITEMS_CHANGED = 92, VARP_SMALL = 95, VARP = 96, ENERGY = 97,
			WEIGHT = 98, SCRIPT = 99, MESSAGE = 100, PLAYER_OPTION = 110, CLICK_MASK = 111;
	static final int[] SIZES = { 2, 7, 4, -2, 8, 6, 6, 10, 5, 8, 6, -2, -2, 6, 2, 3, 6, 1, 2, -2, -1, -2, -2, 3, -1, 1, -2, -2, -2, 7, -1, 12 };
	/** The client's packet when an item is moved to another slot (client.MOVE_ITEM_OPCODE). */
	static final int MOVE_ITEM = 50;

	/** Each account's inventory (28 slots: item, amount; item -1 empty). */
	static final Map<String, int[][]> inventories = new HashMap<>();
	/** The players whose frame was sent (a reconnect keeps the client's frame). */
	private static final Set<GamePlayer> opened = new HashSet<>();
	/** Open doors: the tile (x << 16 | y) and the rotation it had closed. */
	private static final Map<Integer, Integer> doors = new HashMap<>();

	/** Each tick: the frame for a player who has none yet, then the friends' changes. */
	static void update(GamePlayer player) {
		if (opened.add(player)) {
			player.send(OPEN_TOP, new Packet().p2(Interfaces.FRAME));
			player.send(OPEN_SUB, new Packet().p4(Interfaces.INVENTORY_TAB).p2(Interfaces.INVENTORY).p1(1));
			player.send(OPEN_SUB, new Packet().p4(Interfaces.FRIENDS_TAB).p2(Interfaces.FRIENDS).p1(1));
			player.send(OPEN_SUB, new Packet().p4(Interfaces.OPTIONS_TAB).p2(Interfaces.OPTIONS).p1(1));
			sendItems(player);
			player.send(VARP_SMALL, new Packet().p2(Interfaces.SHOWN_VARP).p1(0));
			player.send(ENERGY, new Packet().p1(100));
			player.send(WEIGHT, new Packet().p2(3));
			player.send(Social.CHAT_MODES, new Packet().p1(0).p1(0).p1(0));
			player.send(PLAYER_OPTION, new Packet().p1(2).p1(0).str("Follow"));
			player.send(PLAYER_OPTION, new Packet().p1(3).p1(0).str("Trade with"));
			message(player, "Commands: ::dialogue ::panel ::mask n ::script ::varp n ::energy n ::give n");
		}
		Social.update(player);
	}

	/** Forgets a player who left (its inventory stays with the account). */
	static void logout(GamePlayer player) {
		opened.remove(player);
		Social.logout(player);
	}

	static void message(GamePlayer player, String text) {
		player.send(MESSAGE, new Packet().str(text));
	}

	static int[][] items(GamePlayer player) {
		return inventories.computeIfAbsent(player.name.toLowerCase(), name -> {
			int[][] slots = new int[28][];
			for (int slot = 0; slot < 28; slot++) {
				slots[slot] = new int[] { -1, 0 };
			}
			int[][] start = { { Interfaces.COINS, 250 }, { Interfaces.SWORD, 1 }, { Interfaces.BREAD, 1 }, { Interfaces.LOGS, 1 },
					{ Interfaces.TINDERBOX, 1 } };
			for (int i = 0; i < start.length; i++) {
				slots[i] = start[i];
			}
			return slots;
		});
	}

	/** The whole inventory (packet 91): component, key, slot count, each item + 1 and amount. */
	static void sendItems(GamePlayer player) {
		Packet out = new Packet().p4(Interfaces.ITEMS).p2(Interfaces.ITEMS_KEY).p2(28);
		for (int[] slot : items(player)) {
			slot(out, slot);
		}
		player.send(ITEMS, out);
	}

	/** One slot changed (packet 92). */
	static void sendSlot(GamePlayer player, int slot) {
		player.send(ITEMS_CHANGED, slot(new Packet().p4(Interfaces.ITEMS).p2(Interfaces.ITEMS_KEY).p2(slot), items(player)[slot]));
	}

	/** A slot of packets 91 and 92: item + 1, amount (255: an i32 follows). */
	private static Packet slot(Packet out, int[] slot) {
		out.p2(slot[0] + 1);
		return slot[1] >= 255 ? out.p1(255).p4(slot[1]) : out.p1(slot[1]);
	}

	/** Interface and menu action packets: answered where a plain answer exists, else printed. */
	static void handle(GamePlayer player, int opcode, Packet in) {
		int[][] items = items(player);
		switch (opcode) {
		case MOVE_ITEM -> {
			int component = in.g4(), from = in.g2(), to = in.g2();
			if (component == Interfaces.ITEMS && from < 28 && to < 28) {
				System.out.println("game: " + player.name + " moves the item of slot " + from + " to slot " + to);
				int[] moved = items[from];
				items[from] = items[to];
				items[to] = moved;
			}
		}
		case 255 -> {
			// Continue: ShortOffsetAlt child, int component.
			in.g2();
			System.out.println("game: " + player.name + " continues dialogue component " + in.g4());
			player.send(CLOSE_SUB, new Packet().p4(Interfaces.CHAT_BOX));
		}
		case 104 -> System.out.println("game: " + player.name + " closes its interfaces");
		case 245 -> {
			// NPC option 1 (Talk-to): ShortBE NPC index; the answer is the dialogue.
			System.out.println("game: " + player.name + " talks to NPC " + shortBE(in));
			player.send(OPEN_SUB, new Packet().p4(Interfaces.CHAT_BOX).p2(Interfaces.DIALOGUE).p1(0));
		}
		case 80, 32 -> {
			// Drop (item option 5): IntPermuted component, ShortBE slot, ShortBE item; item
			// option 1: ShortBE item, int component, short slot.
			int slot, item;
			if (opcode == 80) {
				in.pos = 4;
				slot = shortBE(in);
				item = shortBE(in);
			} else {
				item = shortBE(in);
				in.g4();
				slot = in.g2();
			}
			if (slot >= 28 || items[slot][0] != item) {
				return;
			}
			String name = Interfaces.ITEM_NAMES[item];
			System.out.println("game: " + player.name + (opcode == 80 ? " drops " : " uses option 1 of ") + name);
			if (opcode == 80) {
				Region.command(player, "drop " + item + " " + items[slot][1]);
			} else if (item == Interfaces.BREAD) {
				message(player, "You eat the bread.");
			} else {
				message(player, "Nothing interesting happens.");
				return;
			}
			items[slot] = new int[] { -1, 0 };
			sendSlot(player, slot);
		}
		case 48 -> {
			// Take a ground item: short x, ShortBE y, ShortBE item.
			int x = in.g2(), y = shortBE(in), item = shortBE(in);
			System.out.println("game: " + player.name + " takes item " + item + " at " + x + ", " + y);
			for (int slot = 0; slot < 28; slot++) {
				if (items[slot][0] < 0) {
					if (Region.take(x, y, player.plane, item)) {
						items[slot] = new int[] { item, 1 };
						sendSlot(player, slot);
					}
					break;
				}
			}
		}
		case 206 -> {
			// Loc option 1: ShortBE loc, ShortOffsetAlt y, ShortLE x.
			int loc = shortBE(in);
			int y = in.g1() - 128 & 255 | in.g1() << 8;
			int x = in.g1() | in.g1() << 8;
			System.out.println("game: " + player.name + " uses option 1 of loc " + loc + " at " + x + ", " + y);
			int[] door = loc == Region.DOOR ? Region.loc(x, y, player.plane, loc) : null;
			if (door != null) {
				// Opened, it turns on its hinge a quarter; opened again, it closes.
				Integer closed = doors.remove(x << 16 | y);
				if (closed == null) {
					doors.put(x << 16 | y, door[5]);
				}
				door[5] = closed != null ? closed : door[5] + 1 & 3;
				Region.put(door);
			}
		}
		default -> System.out.println("game: " + player.name + " sent packet " + opcode + " " + hex(in.data));
		}
	}

	private static int shortBE(Packet in) {
		return in.g1() << 8 | in.g1() - 128 & 255;
	}

	private static String hex(byte[] data) {
		StringBuilder text = new StringBuilder();
		for (byte b : data) {
			text.append(String.format("%02x", b & 255));
		}
		return text.toString();
	}

	/**
	 * `::dialogue` opens the dialogue in the chat box; `::panel` the panel over the viewport, then
	 * changes its components and its model's click mask; `::mask [n]` sets that mask (0 none);
	 * `::script [text]` runs a client script; `::varp n`, `::energy n`;
	 * `::give [item [amount]]` puts an item in the first free slot.
	 */
	static void command(GamePlayer player, String text) {
		String[] words = text.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1].trim() : "";
		String[] args = rest.split(" ");
		int number = number(args, 0, 0);
		switch (words[0].toLowerCase()) {
		case "dialogue" -> player.send(OPEN_SUB, new Packet().p4(Interfaces.CHAT_BOX).p2(Interfaces.DIALOGUE).p1(0));
		case "panel" -> {
			player.send(OPEN_SUB, new Packet().p4(Interfaces.OVERLAY).p2(Interfaces.PANEL).p1(0));
			player.send(TEXT, new Packet().p4(Interfaces.PANEL_TITLE).str("Panel of " + player.name));
			player.send(POSITION, new Packet().p4(Interfaces.PANEL_TITLE).p2(0).p2(8));
			player.send(MODEL, new Packet().p4(Interfaces.PANEL_MODEL).p2(Actors.figure));
			player.send(ANIMATION, new Packet().p4(Interfaces.PANEL_MODEL).p2(Actors.WAVE));
			player.send(ITEM, new Packet().p4(Interfaces.PANEL_ITEM).p2(Interfaces.SWORD).p4(1));
			player.send(COLOUR, new Packet().p4(Interfaces.PANEL_LINE).p4(0xff8000));
			player.send(SCROLL, new Packet().p4(Interfaces.PANEL_SCROLL).p2(40));
			player.send(HIDE, new Packet().p4(Interfaces.PANEL_HIDDEN).p1(0));
			clickMask(player, 2);
		}
		case "mask" -> clickMask(player, number);
		case "script" -> player.send(SCRIPT, new Packet().p4(Interfaces.S_SERVER).str("si").str(rest.isEmpty() ? "no text" : rest).p4(42));
		case "varp" -> player.send(VARP, new Packet().p2(Interfaces.SHOWN_VARP).p4(number));
		case "energy" -> player.send(ENERGY, new Packet().p1(Math.max(0, Math.min(number, 100))));
		case "give" -> {
			int item = Math.max(0, Math.min(number, Interfaces.ITEM_NAMES.length - 1));
			int amount = Math.max(1, number(args, 1, 1));
			int[][] items = items(player);
			for (int slot = 0; slot < 28; slot++) {
				if (items[slot][0] < 0) {
					items[slot] = new int[] { item, amount };
					sendSlot(player, slot);
					break;
				}
			}
		}
		}
	}

	/** The click mask of the panel's model (packet 111): bit 1 shows its option "Inspect". */
	private static void clickMask(GamePlayer player, int mask) {
		player.send(CLICK_MASK, new Packet().p4(Interfaces.PANEL_MODEL).p2(65535).p2(65535).p4(mask));
	}

	/** The `::` command's number at words[index] (the command's words), or otherwise if there is none. */
	static int number(String[] words, int index, int otherwise) {
		return index < words.length && words[index].matches("-?\\d{1,9}") ? Integer.parseInt(words[index]) : otherwise;
	}
}
