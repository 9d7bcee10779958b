package standin;

import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the game server's players and NPCs: where each stands and walks (a step a tick,
 * two when running, along the path of its walk packets), what each client sees of the others
 * (the player update and NPC update packets, in the layouts SceneHelper.readPlayerUpdates and
 * Scene.updateNpcs read), the look from the design packet, a few NPCs that wander, and the `::`
 * commands that animate, hit and point at them. World's tick runs update for each player; the
 * game service hands it the walk and design packets and the commands. Callers hold World.class.
 */
final class ActorWorld {

	private ActorWorld() {
	}

	/** Opcodes of the packets written here (client.PACKET_SIZES). */
	static final int PLAYER_UPDATE = 60, NPC_UPDATE = 61, PROJECTILE = 62, TILE_EFFECT = 63, HINT_ARROW = 64, PLAYER_MODEL = 65;
	/** How far (tiles) each client sees others. */
	static final int VIEW = 15;
	/** The step of each of the client's eight directions (Walker.moveByDirection). */
	static final int[] DX = { -1, 0, 1, -1, 1, -1, 0, 1 }, DY = { 1, 1, 1, 0, 0, -1, -1, -1 };
	/** The walkable area (the stand-in's map squares, less their border). */
	static final int MIN = (Region.RX - 1) * 64 + 2, MAX = (Region.RX + 2) * 64 - 3;

	/** Anyone that stands, walks and shows update blocks. */
	static class Mob {
		int index, x, y, plane;
		final ArrayDeque<int[]> steps = new ArrayDeque<>();
		boolean running;
		/** Directions stepped this tick. */
		int[] moved = new int[0];
		/** Update blocks of this tick: the mask and what its blocks carry. */
		int mask, sequence, spot, interacting, damage, hitType, health = 10, maxHealth = 10;
		String text;
	}

	/** A logged-in player as the others see it, with what its client knows. */
	static final class Viewer extends Mob {
		GamePlayer player;
		/** The connection the client's lists belong to; a new one (reconnect) sends them afresh. */
		Socket socket;
		final List<Viewer> players = new ArrayList<>();
		final List<Npc> npcs = new ArrayList<>();
		final List<Object[]> pending = new ArrayList<>();
		boolean lookSent, resync;
		/** The public chat block (mask 0x80) of this tick: effects, rights, packed text. */
		byte[] chat;
	}

	static final class Npc extends Mob {
		int type, homeX, homeY;
		/** Ticks until a projectile lands on it, and who sent it. */
		int hitIn;
		Viewer hitBy;
	}

	/** The look of each account (lowercase name) as the design packet has it: gender, 7 kits (255 none), 5 colours. */
	static final Map<String, byte[]> LOOKS = new HashMap<>();
	static final Map<GamePlayer, Viewer> viewers = new LinkedHashMap<>();
	static final List<Npc> npcs = new ArrayList<>();
	private static final Random random = new Random();

	static {
		int[][] spawns = { { Actors.GUARD, 3236, 3232 }, { Actors.GOBLIN, 3228, 3236 }, { Actors.GOBLIN, 3230, 3226 }, { Actors.DOG, 3235, 3238 } };
		for (int i = 0; i < spawns.length; i++) {
			Npc npc = new Npc();
			npc.index = i + 1;
			npc.type = spawns[i][0];
			npc.x = npc.homeX = spawns[i][1];
			npc.y = npc.homeY = spawns[i][2];
			npcs.add(npc);
		}
	}

	/** The player's state here, made at its first tick (its client's scene is centred on it then). */
	static Viewer viewer(GamePlayer player) {
		Viewer viewer = viewers.get(player);
		if (viewer == null) {
			viewer = new Viewer();
			viewer.player = player;
			viewer.index = player.index;
			viewer.x = player.x;
			viewer.y = player.y;
			viewer.plane = player.plane;
			viewer.socket = player.socket;
			viewers.put(player, viewer);
		}
		return viewer;
	}

	static byte[] look(GamePlayer player) {
		int variant = player.name.hashCode() & 1;
		return LOOKS.computeIfAbsent(player.name.toLowerCase(),
				name -> new byte[] { 0, 0, 2, (byte) (4 + variant), (byte) (6 + variant), 8, (byte) (10 + variant), 12, 0, 0, 0, 0, 0 });
	}

	/**
	 * A walk packet (231 scene, 118 minimap, 209 other; AnimationDefinition.findPath): run flag
	 * (negated byte), first waypoint's y (short, low byte + 128), the others as x and negated y
	 * offsets from it, then its x (low byte + 128 first). Steps go tile by tile to each waypoint.
	 */
	static void walk(GamePlayer player, int opcode, Packet in) {
		Viewer viewer = viewer(player);
		byte[] payload = in.data;
		int count = ((opcode == 118 ? payload.length - 14 : payload.length) - 3) / 2;
		viewer.running = payload[0] != 0;
		int firstY = (payload[1] & 255) << 8 | payload[2] - 128 & 255;
		int at = 1 + count * 2;
		int firstX = payload[at] - 128 & 255 | (payload[at + 1] & 255) << 8;
		viewer.steps.clear();
		int x = viewer.x, y = viewer.y;
		for (int i = 0; i < count; i++) {
			int toX = Math.max(MIN, Math.min(MAX, i == 0 ? firstX : firstX + payload[1 + 2 * i]));
			int toY = Math.max(MIN, Math.min(MAX, i == 0 ? firstY : firstY - payload[2 + 2 * i]));
			while (x != toX || y != toY) {
				x += Integer.signum(toX - x);
				y += Integer.signum(toY - y);
				viewer.steps.add(new int[] { x, y });
			}
		}
	}

	/** The design packet (111): gender, 7 kits, 5 colours; the look shows to all on the next tick. */
	static void design(GamePlayer player, Packet in) {
		if (in.data.length == 13) {
			LOOKS.put(player.name.toLowerCase(), in.data.clone());
			viewer(player).lookSent = false;
		}
	}

	/**
	 * The `::` commands of this part: anim [id], gfx [id], tilegfx [id], proj, hit [damage], hint
	 * [npc|tile|player|off], say [text], design (opens the design screen).
	 */
	static void command(GamePlayer player, String text) {
		Viewer viewer = viewer(player);
		String[] words = text.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1].trim() : "";
		int number = Frame.number(rest.split(" "), 0, -1);
		Npc npc = nearestNpc(viewer);
		switch (words[0].toLowerCase()) {
		case "anim" -> {
			viewer.sequence = number >= 0 ? number : Actors.WAVE;
			viewer.mask |= 0x8;
		}
		case "gfx" -> {
			viewer.spot = number >= 0 ? number : Actors.SPARKLE;
			viewer.mask |= 0x100;
		}
		case "tilegfx" -> everyone(viewer, TILE_EFFECT, to -> new Packet().p1(viewer.x + 1 - to.player.baseX).p1(viewer.y - to.player.baseY)
				.p2(number >= 0 ? number : Actors.SPLASH).p1(48).p2(0));
		case "proj" -> {
			if (npc != null) {
				everyone(viewer, PROJECTILE, to -> new Packet().p1(viewer.x - to.player.baseX).p1(viewer.y - to.player.baseY).p2(npc.index).p2(Actors.ORB)
						.p1(100).p1(60).p2(0).p2(50).p1(16).p1(64));
				npc.hitIn = 2; // it lands in 50 cycles: the hit shows two ticks on
				npc.hitBy = viewer;
			}
		}
		case "hit" -> {
			if (npc != null) {
				hit(npc, number >= 0 ? Math.min(number, 255) : 1 + random.nextInt(6), viewer);
			}
		}
		case "hint" -> {
			Viewer other = viewers.values().stream().filter(v -> v != viewer).findFirst().orElse(null);
			Packet out = new Packet();
			if (rest.equals("off")) {
				out.p1(0).p2(0).p2(0).p1(0).p1(0).p1(0);
			} else if (rest.equals("tile")) {
				out.p1(2).p2(viewer.x + 2).p2(viewer.y + 2).p1(64).p1(64).p1(60);
			} else if (rest.equals("player") && other != null) {
				out.p1(10).p2(other.index).p2(0).p1(0).p1(0).p1(0);
			} else if (npc != null) {
				out.p1(1).p2(npc.index).p2(0).p1(0).p1(0).p1(0);
			} else {
				return;
			}
			viewer.pending.add(new Object[] { HINT_ARROW, out });
		}
		case "design" -> {
			player.send(Frame.OPEN_SUB, new Packet().p4(Interfaces.OVERLAY).p2(Actors.DESIGN).p1(0));
			player.send(PLAYER_MODEL, new Packet().p4(Actors.DESIGN_MODEL).p1(0));
		}
		case "say" -> {
			if (npc != null) {
				npc.text = rest.isEmpty() ? "Hello, " + player.name + "!" : rest;
				npc.mask |= 0x20;
			}
		}
		}
	}

	private static void hit(Npc npc, int damage, Viewer by) {
		npc.damage = damage;
		npc.hitType = damage == 0 ? 1 : 0;
		npc.health = Math.max(0, npc.health - damage);
		npc.interacting = 32768 + by.index;
		npc.sequence = Actors.SPIN;
		npc.mask |= 0x80 | 0x8 | 0x40;
	}

	/** Queues a packet for every player that sees the given one, its body written for each. */
	private static void everyone(Viewer from, int opcode, java.util.function.Function<Viewer, Packet> body) {
		for (Viewer to : viewers.values()) {
			if (to == from || to.players.contains(from)) {
				to.pending.add(new Object[] { opcode, body.apply(to) });
			}
		}
	}

	private static Npc nearestNpc(Mob from) {
		Npc best = null;
		for (Npc npc : npcs) {
			if (best == null || distance(from, npc) < distance(from, best)) {
				best = npc;
			}
		}
		return best == null || distance(from, best) > VIEW ? null : best;
	}

	static int distance(Mob a, Mob b) {
		return a.plane != b.plane ? Integer.MAX_VALUE : Math.max(Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/**
	 * World's tick, once for each player: the first player's call moves everyone (players that
	 * left are dropped), each call sends that player its packets, the last one ends the tick's
	 * update blocks.
	 */
	static void update(GamePlayer player) {
		GamePlayer first = null, last = null;
		for (GamePlayer p : World.players) {
			if (p != null) {
				first = first == null ? p : first;
				last = p;
			}
		}
		if (player == first) {
			viewers.keySet().removeIf(p -> World.players[p.index] != p);
			for (GamePlayer p : World.players) {
				if (p != null) {
					viewer(p);
				}
			}
			step();
		}
		Viewer viewer = viewer(player);
		if (viewer.socket != player.socket) {
			// A reconnect: the client missed what went to the old connection.
			viewer.socket = player.socket;
			viewer.players.clear();
			viewer.npcs.clear();
			viewer.resync = true;
		}
		for (Object[] out : viewer.pending) {
			player.send((Integer) out[0], (Packet) out[1]);
		}
		viewer.pending.clear();
		player.send(PLAYER_UPDATE, playerUpdate(viewer));
		player.send(NPC_UPDATE, npcUpdate(viewer));
		if (player == last) {
			viewers.values().forEach(v -> v.mask = 0);
			for (Npc npc : npcs) {
				npc.mask = 0;
				npc.health = npc.health == 0 ? npc.maxHealth : npc.health;
			}
		}
	}

	private static void step() {
		for (Npc npc : npcs) {
			if (npc.hitIn > 0 && --npc.hitIn == 0 && viewers.containsValue(npc.hitBy)) {
				hit(npc, 1 + random.nextInt(6), npc.hitBy);
			}
			if (npc.steps.isEmpty() && random.nextInt(5) == 0) {
				int x = Math.max(npc.homeX - 4, Math.min(npc.homeX + 4, npc.x + random.nextInt(3) - 1));
				int y = Math.max(npc.homeY - 4, Math.min(npc.homeY + 4, npc.y + random.nextInt(3) - 1));
				if ((x != npc.x || y != npc.y) && Region.current.stream().noneMatch(loc -> loc[0] == x && loc[1] == y)
						&& !Region.inHouse(x - Region.RX * 64, y - Region.RY * 64)) {
					npc.steps.add(new int[] { x, y });
				}
			}
			step(npc);
		}
		for (Viewer viewer : viewers.values()) {
			step(viewer);
			viewer.player.x = viewer.x;
			viewer.player.y = viewer.y;
			if (!viewer.lookSent) {
				viewer.mask |= 0x10;
				viewer.lookSent = true;
			}
		}
	}

	private static void step(Mob mob) {
		int[] moved = new int[2];
		int count = 0;
		while (count < (mob.running ? 2 : 1) && !mob.steps.isEmpty()) {
			int[] to = mob.steps.poll();
			for (int direction = 0; direction < 8; direction++) {
				if (DX[direction] == to[0] - mob.x && DY[direction] == to[1] - mob.y) {
					moved[count++] = direction;
				}
			}
			mob.x = to[0];
			mob.y = to[1];
		}
		mob.moved = java.util.Arrays.copyOf(moved, count);
	}

	/**
	 * The player update for one client: its own movement (after a reconnect a jump to its tile),
	 * the players it keeps (moved or removed), the ones it starts to see (11-bit index, 5-bit y
	 * then x offset, facing, jump, block flag; 2047 ends the list), then the update blocks of the
	 * flagged ones in that order.
	 */
	static Packet playerUpdate(Viewer viewer) {
		Bits bits = new Bits();
		Packet blocks = new Packet();
		int own = viewer.mask | (viewer.resync ? 0x10 : 0);
		if (viewer.resync) {
			bits.put(1, 1).put(2, 3).put(2, viewer.plane).put(1, 1).put(7, viewer.x - viewer.player.baseX).put(7, viewer.y - viewer.player.baseY).put(1, 1);
			viewer.resync = false;
		} else {
			movement(bits, viewer, own);
		}
		if (own != 0) {
			playerBlock(blocks, viewer, own);
		}
		bits.put(8, viewer.players.size());
		List<Viewer> kept = new ArrayList<>();
		for (Viewer other : viewer.players) {
			if (!viewers.containsValue(other) || distance(viewer, other) > VIEW) {
				bits.put(1, 1).put(2, 3);
				continue;
			}
			kept.add(other);
			movement(bits, other, other.mask);
			if (other.mask != 0) {
				playerBlock(blocks, other, other.mask);
			}
		}
		viewer.players.retainAll(kept);
		for (Viewer other : viewers.values()) {
			if (other != viewer && !viewer.players.contains(other) && distance(viewer, other) <= VIEW && viewer.players.size() < 255) {
				bits.put(11, other.index).put(5, other.y - viewer.y).put(5, other.x - viewer.x).put(3, 1).put(1, 1).put(1, 1);
				viewer.players.add(other);
				playerBlock(blocks, other, other.mask | 0x10);
			}
		}
		bits.put(11, 2047);
		return bits.bytes(blocks.toBytes());
	}

	/** Movement bits of the local or a kept actor: none, 0 (blocks only), 1 walk, 2 run. */
	private static void movement(Bits bits, Mob mob, int mask) {
		if (mob.moved.length == 0) {
			bits.put(1, mask != 0 ? 1 : 0);
			if (mask != 0) {
				bits.put(2, 0);
			}
			return;
		}
		bits.put(1, 1).put(2, mob.moved.length);
		for (int direction : mob.moved) {
			bits.put(3, direction);
		}
		bits.put(1, mask != 0 ? 1 : 0);
	}

	/**
	 * ActiveEffect.readUpdateBlock's masks used here, in its order: 0x100 spot animation (id,
	 * height << 16 | delay), 0x8 sequence (id, delay), 0x80 public chat, 0x10 look (length, then
	 * gender, icons, the 12 worn slots, 5 colours, 7 movement sequences, base-37 name, level, skill
	 * total).
	 */
	private static void playerBlock(Packet out, Viewer player, int mask) {
		if (mask > 0xff) {
			out.p1(mask & 0xff | 1).p1(mask >> 8);
		} else {
			out.p1(mask);
		}
		if ((mask & 0x100) != 0) {
			out.p2(player.spot).p4(230 << 16);
		}
		if ((mask & 0x8) != 0) {
			out.p2(player.sequence).p1(0);
		}
		if ((mask & 0x80) != 0) {
			out.bytes(player.chat);
		}
		if ((mask & 0x10) != 0) {
			byte[] look = look(player.player);
			Packet block = new Packet().p1(look[0]).p1(-1).p1(-1);
			int[] slots = new int[12];
			int[] wearSlots = { 8, 11, 4, 6, 9, 7, 10 };
			for (int i = 0; i < 7; i++) {
				int kit = look[1 + i] & 255;
				slots[wearSlots[i]] = kit == 255 ? 0 : 256 + kit;
			}
			for (int slot : slots) {
				if (slot == 0) {
					block.p1(0);
				} else {
					block.p2(slot);
				}
			}
			for (int i = 8; i < 13; i++) {
				block.p1(look[i]);
			}
			for (int sequence : new int[] { Actors.IDLE, Actors.WALK, Actors.WALK, Actors.WALK, Actors.WALK, Actors.WALK, Actors.RUN }) {
				block.p2(sequence);
			}
			long name = base37(player.player.name);
			block.p4((int) (name >> 32)).p4((int) name).p1(3).p2(0);
			out.p1(block.pos).bytes(block.toBytes());
		}
	}

	/** A name as the client's Base37Codec decodes it. */
	static long base37(String name) {
		long value = 0;
		for (char c : name.toLowerCase().toCharArray()) {
			if (value >= 177917621779460413L) {
				break;
			}
			value = value * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
		}
		while (value % 37 == 0 && value != 0) {
			value /= 37;
		}
		return value;
	}

	/**
	 * The NPC update for one client: the NPCs it keeps (moved or removed), the new ones (15-bit
	 * index, 5-bit x offset, 14-bit definition, facing, jump, 5-bit y offset, block flag; 32767
	 * ends the list only when blocks follow), then the blocks in Scene.updateNpcs's mask order.
	 */
	static Packet npcUpdate(Viewer viewer) {
		Bits bits = new Bits();
		Packet blocks = new Packet();
		bits.put(8, viewer.npcs.size());
		List<Npc> kept = new ArrayList<>();
		for (Npc npc : viewer.npcs) {
			if (distance(viewer, npc) > VIEW) {
				bits.put(1, 1).put(2, 3);
				continue;
			}
			kept.add(npc);
			movement(bits, npc, npc.mask);
			if (npc.mask != 0) {
				npcBlock(blocks, npc);
			}
		}
		viewer.npcs.retainAll(kept);
		for (Npc npc : npcs) {
			if (!viewer.npcs.contains(npc) && distance(viewer, npc) <= VIEW && viewer.npcs.size() < 255) {
				bits.put(15, npc.index).put(5, npc.x - viewer.x).put(14, npc.type).put(3, 1).put(1, 1).put(5, npc.y - viewer.y)
						.put(1, npc.mask != 0 ? 1 : 0);
				viewer.npcs.add(npc);
				if (npc.mask != 0) {
					npcBlock(blocks, npc);
				}
			}
		}
		if (blocks.pos > 0) {
			bits.put(15, 32767);
		}
		return bits.bytes(blocks.toBytes());
	}

	/** Masks 8 interacting, 0x80 hit, 0x40 sequence, 0x20 text, with the byte encodings their reads undo. */
	private static void npcBlock(Packet out, Npc npc) {
		out.p1(npc.mask);
		if ((npc.mask & 0x8) != 0) {
			out.p2(npc.interacting);
		}
		if ((npc.mask & 0x80) != 0) {
			out.p1(npc.damage + 128).p1(-npc.hitType).p1(-npc.health).p1(128 - npc.maxHealth);
		}
		if ((npc.mask & 0x40) != 0) {
			out.p1(npc.sequence >> 8).p1(npc.sequence + 128).p1(0);
		}
		if ((npc.mask & 0x20) != 0) {
			out.str(npc.text);
		}
	}

	/** Bits, most significant first, then bytes from the next whole byte (also Social's packed text). */
	static final class Bits {
		private final Packet out = new Packet();
		private int current, count;

		Bits put(int width, int value) {
			for (int i = width - 1; i >= 0; i--) {
				current = current << 1 | value >> i & 1;
				if (++count == 8) {
					out.p1(current);
					current = count = 0;
				}
			}
			return this;
		}

		Packet bytes(byte[] tail) {
			if (count > 0) {
				put(8 - count, 0);
			}
			return out.bytes(tail);
		}
	}
}
