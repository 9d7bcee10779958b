package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Stands in for the game server's chat: public chat (packet 212) shown to the players near the
 * speaker (the player update's chat block) and, when it starts with "/", sent to the speaker's
 * clan channel instead; private messages (90) to the one named; the chat modes (49); each
 * account's friends (73 add, 139 delete) and ignores (2 add, 150 remove), with each friend's world
 * kept up to date on the friend's client; clan channels named after their owners (127 join or
 * leave, 43 kick); abuse reports (189) printed. The text is packed with the Huffman code of the
 * stand-in's table (huffman), as the client's ClassLookup packs it.
 */
final class Social {

	private Social() {
	}

	/** Server packets (client.PACKET_SIZES). */
	static final int PRIVATE = 101, PRIVATE_SENT = 102, CHAT_MODES = 103, FRIEND = 104, FRIEND_STATE = 105, IGNORES = 106, CLAN = 107,
			CLAN_MESSAGE = 108;

	/** Friends and ignores by account (lowercase name), as added. */
	static final Map<String, List<String>> friends = new HashMap<>(), ignores = new HashMap<>();
	/** Clan channels by owner (lowercase), their members in joining order. */
	static final Map<String, Set<GamePlayer>> channels = new HashMap<>();
	/** Per player: the friends' worlds its client has, the channel it is in, its private chat mode. */
	static final Map<GamePlayer, Map<String, Integer>> sentWorlds = new HashMap<>();
	static final Map<GamePlayer, String> channelOf = new HashMap<>();
	static final Map<GamePlayer, Integer> privateMode = new HashMap<>();

	/** Handles a chat, friends or clan packet; false for any other. */
	static boolean handle(GamePlayer player, int opcode, Packet in) {
		switch (opcode) {
		case 212 -> publicChat(player, in);
		case 90 -> {
			String to = in.gstr();
			byte[] text = java.util.Arrays.copyOfRange(in.data, in.pos, in.data.length);
			GamePlayer other = World.find(to);
			System.out.println("game: " + player.name + " tells " + to + ": " + unpack(text));
			if (other == null) {
				Frame.message(player, to + " is not online.");
			} else if (!ignoring(other, player.name) && (privateMode.getOrDefault(other, 0) == 0 || privateMode.get(other) == 1
					&& list(friends, other.name).contains(player.name.toLowerCase()))) {
				other.send(PRIVATE, new Packet().str(player.name).p1(player.rights).bytes(text));
			}
			player.send(PRIVATE_SENT, new Packet().str(to).bytes(text));
		}
		case 49 -> {
			in.g1();
			privateMode.put(player, in.g1());
			in.g1();
		}
		case 73, 139, 2, 150 -> {
			String name = in.gstr().trim();
			List<String> names = list(opcode == 73 || opcode == 139 ? friends : ignores, player.name);
			names.remove(name.toLowerCase());
			if (opcode == 73 || opcode == 2) {
				names.add(name.toLowerCase());
			}
			System.out.println("game: " + player.name + (opcode == 73 ? " adds friend " : opcode == 139 ? " deletes friend " : opcode == 2 ? " ignores "
					: " unignores ") + name);
			if (opcode == 73 || opcode == 139) {
				sentWorlds.computeIfAbsent(player, p -> new HashMap<>()).remove(name.toLowerCase());
			} else if (opcode == 2 || opcode == 150) {
				player.send(IGNORES, ignoreList(player));
			}
		}
		case 127 -> {
			leave(player);
			if (in.data.length > 0) {
				join(player, in.gstr());
			}
		}
		case 43 -> {
			String name = in.gstr();
			GamePlayer other = World.find(name);
			if (other != null && player.name.equalsIgnoreCase(channelOf.get(other))) {
				leave(other);
				Frame.message(other, "You have been kicked from the channel.");
			}
		}
		case 189 -> {
			System.out.println("game: " + player.name + " reports " + in.gstr() + " (reason " + (in.g1() + 1) + ", mute " + in.g1() + ")");
		}
		default -> {
			return false;
		}
		}
		return true;
	}

	/** Colour, effect and the packed text: to the speaker's clan channel after a "/", else to the players near. */
	private static void publicChat(GamePlayer player, Packet in) {
		int colour = in.g1(), effect = in.g1();
		byte[] text = java.util.Arrays.copyOfRange(in.data, in.pos, in.data.length);
		String said = unpack(text);
		String channel = channelOf.get(player);
		if (said.startsWith("/") && channel != null) {
			System.out.println("game: " + player.name + " to channel " + channel + ": " + said.substring(1));
			for (GamePlayer member : channels.get(channel.toLowerCase())) {
				member.send(CLAN_MESSAGE, new Packet().str(player.name).str(channel).p1(player.rights).bytes(pack(said.substring(1))));
			}
			return;
		}
		System.out.println("game: " + player.name + " says: " + said);
		ActorWorld.Viewer viewer = ActorWorld.viewer(player);
		viewer.chat = new Packet().p2(colour << 8 | effect).p1(player.rights).bytes(text).toBytes();
		viewer.mask |= 0x80;
	}

	/** Each tick: the friends' worlds that changed since the client heard, and the first lists after login. */
	static void update(GamePlayer player) {
		Map<String, Integer> sent = sentWorlds.get(player);
		boolean first = sent == null;
		if (first) {
			sentWorlds.put(player, sent = new HashMap<>());
			player.send(FRIEND_STATE, new Packet().p1(1));
			player.send(IGNORES, ignoreList(player));
		}
		for (String name : list(friends, player.name)) {
			GamePlayer friend = World.find(name);
			int world = friend != null && !ignoring(friend, player.name) ? StandIn.WORLD : 0;
			if (!Integer.valueOf(world).equals(sent.get(name))) {
				sent.put(name, world);
				player.send(FRIEND, new Packet().str(friend != null ? friend.name : name).str("").p2(world).p1(0));
			}
		}
		if (first) {
			player.send(FRIEND_STATE, new Packet().p1(2));
		}
	}

	/** Forgets a player who left: out of its channel, its client's lists gone. */
	static void logout(GamePlayer player) {
		leave(player);
		sentWorlds.remove(player);
		privateMode.remove(player);
	}

	private static void join(GamePlayer player, String owner) {
		Set<GamePlayer> members = channels.computeIfAbsent(owner.toLowerCase(), o -> new LinkedHashSet<>());
		members.add(player);
		channelOf.put(player, owner);
		System.out.println("game: " + player.name + " joins channel " + owner);
		members.forEach(Social::sendChannel);
	}

	private static void leave(GamePlayer player) {
		String owner = channelOf.remove(player);
		if (owner != null) {
			Set<GamePlayer> members = channels.get(owner.toLowerCase());
			members.remove(player);
			members.forEach(Social::sendChannel);
			player.send(CLAN, new Packet().str("").str("").p1(0).p1(0));
		}
	}

	/** The channel packet: name, owner, rank to kick (the owner's, 7), members with world and rank. */
	private static void sendChannel(GamePlayer to) {
		String owner = channelOf.get(to);
		Set<GamePlayer> members = channels.get(owner.toLowerCase());
		Packet out = new Packet().str(owner).str(owner).p1(7).p1(members.size());
		for (GamePlayer member : members) {
			out.str(member.name).p2(StandIn.WORLD).p1(member.name.equalsIgnoreCase(owner) ? 7 : 0);
		}
		to.send(CLAN, out);
	}

	private static Packet ignoreList(GamePlayer player) {
		List<String> names = list(ignores, player.name);
		Packet out = new Packet().p1(names.size());
		names.forEach(name -> out.str(name).str(""));
		return out;
	}

	static List<String> list(Map<String, List<String>> lists, String account) {
		return lists.computeIfAbsent(account.toLowerCase(), a -> new ArrayList<>());
	}

	static boolean ignoring(GamePlayer player, String name) {
		return list(ignores, player.name).contains(name.toLowerCase());
	}

	/**
	 * The chat Huffman table (Art puts it in the cache) and each byte's code: bits from the top,
	 * as the ClassLookup constructor gives them from the lengths.
	 */
	static final byte[] LENGTHS = huffman();
	static final int[] CODES = new int[256];

	static {
		int[] next = new int[33];
		for (int symbol = 0; symbol < 256; symbol++) {
			int length = LENGTHS[symbol];
			int bit = 1 << 32 - length;
			int code = next[length];
			CODES[symbol] = code;
			int following;
			if ((code & bit) == 0) {
				following = code | bit;
				for (int shorter = length - 1; shorter >= 1 && next[shorter] == code; shorter--) {
					int check = 1 << 32 - shorter;
					if ((code & check) != 0) {
						next[shorter] = next[shorter - 1];
						break;
					}
					next[shorter] = code | check;
				}
			} else {
				following = next[length - 1];
			}
			next[length] = following;
			for (int longer = length + 1; longer <= 32; longer++) {
				if (next[longer] == code) {
					next[longer] = following;
				}
			}
		}
	}

	/**
	 * The chat Huffman table, as the ClassLookup constructor reads it: one code length a byte
	 * value, from a Huffman tree over rough English letter counts (every byte value has a code).
	 */
	static byte[] huffman() {
		String common = " etaoinshrdlucmwfgypbvkxjqz";
		int[] counts = { 1800, 1000, 750, 650, 620, 600, 580, 540, 520, 500, 350, 330, 240, 230, 200, 190, 180, 170, 170, 150, 120, 80, 60, 15, 10, 8, 7 };
		long[] weights = new long[256];
		for (int c = 0; c < 256; c++) {
			weights[c] = c >= '0' && c <= '9' ? 30 : ".,!?'-:".indexOf(c) >= 0 ? 40 : 1;
		}
		for (int i = 0; i < counts.length; i++) {
			char c = common.charAt(i);
			weights[c] = counts[i];
			weights[Character.toUpperCase(c)] += counts[i] / 10;
		}
		// Nodes: leaves 0-255, inner nodes after them; each node's parent gives the depths.
		int[] parent = new int[511];
		PriorityQueue<long[]> queue = new PriorityQueue<>((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
		for (int c = 0; c < 256; c++) {
			queue.add(new long[] { weights[c], c });
		}
		for (int next = 256; queue.size() > 1; next++) {
			long[] a = queue.poll(), b = queue.poll();
			parent[(int) a[1]] = next;
			parent[(int) b[1]] = next;
			queue.add(new long[] { a[0] + b[0], next });
		}
		byte[] lengths = new byte[256];
		for (int c = 0; c < 256; c++) {
			for (int node = c; node != 510; node = parent[node]) {
				lengths[c]++;
			}
		}
		return lengths;
	}

	/** The client's packed text: smart character count, then the codes (StreamUtil.readBoundedString). */
	static byte[] pack(String text) {
		byte[] chars = text.getBytes(Packet.CP1252);
		ActorWorld.Bits bits = chars.length < 128 ? new ActorWorld.Bits().put(8, chars.length) : new ActorWorld.Bits().put(16, chars.length | 0x8000);
		for (byte c : chars) {
			bits.put(LENGTHS[c & 255], CODES[c & 255] >>> 32 - LENGTHS[c & 255]);
		}
		return bits.bytes(new byte[0]).toBytes();
	}

	static String unpack(byte[] packed) {
		int length = packed[0] & 255, pos = 1;
		if (length >= 128) {
			length = (length & 127) << 8 | packed[pos++] & 255;
		}
		byte[] chars = new byte[length];
		int code = 0, bits = 0, count = 0;
		for (int bit = pos * 8; count < length && bit < packed.length * 8; bit++) {
			code = code << 1 | packed[bit >> 3] >> 7 - (bit & 7) & 1;
			bits++;
			for (int symbol = 0; symbol < 256; symbol++) {
				if (LENGTHS[symbol] == bits && CODES[symbol] >>> 32 - bits == code) {
					chars[count++] = (byte) symbol;
					code = bits = 0;
					break;
				}
			}
		}
		return new String(chars, 0, count, Packet.CP1252);
	}
}
