package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the game's map: one 64x64 square, region (50, 50) = world tiles 3200..3263, in
 * archive 5 as "m50_50" (terrain, as Scene.loadTileDataSafe reads it) and "l50_50" (locs, as
 * Scene.spawnLocationsC reads them, enciphered with the region's XTEA key); its floor types
 * (archive 2 group 1 underlays as PlayerSettings reads them, group 4 overlays as
 * OverlayDefinition reads them), its loc types (group 6, as ObjectDefinition2 reads them) and
 * their models (archive 7, Models). Grass with a hill, a pond, a stone path (texture 0), trees,
 * flowers, a rock and a walled house with a door, a floor and a roof on plane 1; the eight
 * squares around it are flat grass with a few trees (same key). And the server's side of changes
 * to the map: the `::loc`, `::delloc` and `::drop` commands change it for every player (packets
 * 20-23, MapRegion.readLocChange and readGroundItem), and a player who comes in later, or whose
 * scene moves, gets the changes made so far on its new tiles.
 */
final class Region {

	static final int RX = 50;
	static final int RY = 50;
	/**
	 * The loc file's key, made from the setting standin.mapkey (a seed), so that a restarted
	 * stand-in serves the same files to a client that kept its reference tables.
	 */
	static final int[] KEY = new java.util.Random(Long.getLong("standin.mapkey", 1L)).ints(4).toArray();

	/** Loc ids. */
	static final int WALL = 0;
	static final int DOOR = 1;
	static final int TREE = 2;
	static final int FLOWERS = 3;
	static final int ROCK = 4;

	/** The house: tiles x0..x1, y0..y1 of the square. */
	static final int HX0 = 38;
	static final int HX1 = 43;
	static final int HY0 = 30;
	static final int HY1 = 34;

	private Region() {
	}

	static void addTo(Js5Cache cache) {
		// Underlays: grass, dirt, sand (u8 1, u24 colour, 0).
		cache.put(2, 1, null, new int[] { 0, 1, 2 }, null, new byte[][] { colour(0x4a8a2a), colour(0x8a6a3a), colour(0xc8b070) });
		// Overlays: stone path (2: texture 0), water (5: opaque), wooden floor, roof.
		byte[] path = { 1, (byte) 0x80, (byte) 0x80, (byte) 0x80, 2, 0, 0 };
		byte[] water = { 1, 0x30, 0x60, (byte) 0xc0, 5, 0 };
		cache.put(2, 4, null, new int[] { 0, 1, 2, 3 }, null, new byte[][] { path, water, colour(0x7a5028), colour(0x8a2a1a) });

		int stone = Art.hsl(0xa09a88);
		int wall = new Models().box(-64, 0, -64, -52, -240, 64, stone).addTo(cache);
		int door = new Models().box(-62, 0, -52, -54, -200, 52, Art.hsl(0x6a4020)).addTo(cache);
		int tree = new Models().box(-12, 0, -12, 12, -160, 12, Art.hsl(0x5a3a1a)).pyramid(0, 0, 70, -120, -380, Art.hsl(0x206a20)).addTo(cache);
		int flowers = new Models().pyramid(-20, 10, 10, 0, -40, Art.hsl(0xd02060)).pyramid(18, -14, 10, 0, -36, Art.hsl(0xe0d020)).addTo(cache);
		int rock = new Models().pyramid(0, 0, 50, 0, -90, Art.hsl(0x707070)).addTo(cache);
		// Loc types; the rocks hum (opcode 78: u16 area sound, u8 radius in tiles).
		cache.put(2, 6, null, new int[] { WALL, DOOR, TREE, FLOWERS, ROCK }, null, new byte[][] {
				loc(1, wall, 0, "Wall", null), loc(1, door, 0, "Door", "Open"), loc(5, tree, -1, "Tree", "Chop down"),
				loc(1, flowers, 22, "Flowers", null), loc(5, rock, -1, "Rocks", "Mine", 78, 0, Audio.AREA_SOUND, 4) });

		cache.put(5, cache.nextGroupId(5), "m" + RX + "_" + RY, terrain());
		cache.put(5, cache.nextGroupId(5), "l" + RX + "_" + RY, locFile(mapLocs())).key = KEY;
		// The eight squares around it: flat grass and a few trees.
		ByteArrayOutputStream field = new ByteArrayOutputStream();
		for (int tile = 0; tile < 4 * 64 * 64; tile++) {
			field.writeBytes(tile < 64 * 64 ? new byte[] { 81 + 1, 1, 0 } : new byte[] { 0 });
		}
		for (int square = 0; square < 9; square++) {
			if (square != 4) {
				cache.put(5, cache.nextGroupId(5), "m" + (RX - 1 + square / 3) + "_" + (RY - 1 + square % 3), field.toByteArray());
				cache.put(5, cache.nextGroupId(5), "l" + (RX - 1 + square / 3) + "_" + (RY - 1 + square % 3), locFile(FIELD)).key = KEY;
			}
		}
	}

	/** The trees of each square around the region (id, x, y, type, rotation). */
	static final List<int[]> FIELD = List.of(new int[] { TREE, 12, 20, 10, 0 }, new int[] { TREE, 40, 44, 10, 0 }, new int[] { TREE, 52, 10, 10, 0 });

	/** A floor type of one colour: opcode 1, u24 colour, end. */
	private static byte[] colour(int rgb) {
		return new byte[] { 1, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0 };
	}

	/** A loc type: its model (opcode 1 with a loc type, or 5 for type 10), name, first action, more opcodes. */
	private static byte[] loc(int opcode, int model, int type, String name, String action, int... more) {
		Packet out = new Packet().p1(opcode).p1(1).p2(model);
		if (opcode == 1) {
			out.p1(type);
		}
		out.p1(2).str(name);
		if (action != null) {
			out.p1(30).str(action);
		}
		for (int b : more) {
			out.p1(b);
		}
		return out.p1(0).toBytes();
	}

	static boolean inHouse(int x, int y) {
		return x >= HX0 && x <= HX1 && y >= HY0 && y <= HY1;
	}

	static double pondDistance(int x, int y) {
		return Math.hypot(x + 0.5 - 14, y + 0.5 - 46);
	}

	/**
	 * Each tile, plane by plane, x by x, y by y: overlay (2 + shape * 4 + rotation, id), flag
	 * (49 + flags), underlay (81 + id), then the height (1, byte) or 0 (the plane below - 240).
	 */
	static byte[] terrain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 1 && inHouse(x, y)) {
						out.writeBytes(new byte[] { 2, 4, 0 });
						continue;
					}
					if (plane > 0) {
						out.write(0);
						continue;
					}
					double pond = pondDistance(x, y);
					if (inHouse(x, y)) {
						out.writeBytes(new byte[] { 2, 3, 49 + 4 });
					} else if (pond < 5) {
						out.writeBytes(new byte[] { 2, 2, 49 + 1 });
					} else if (pond < 6) {
						// Half-tile shore: shape 1 (a triangle), turned to face the water.
						int rotation = x < 14 ? (y < 46 ? 2 : 1) : (y < 46 ? 3 : 0);
						out.writeBytes(new byte[] { (byte) (2 + 4 + rotation), 2 });
					} else if (x >= 31 && x <= 32 && y >= 12 && y <= 44 || y == 32 && x > 32 && x < HX0) {
						out.writeBytes(new byte[] { 2, 1 });
					}
					out.write(81 + 1 + (pond < 7 ? 2 : Math.abs(x - 32) < 4 && y > 8 && y < 48 || y > 27 && y < 37 && x > 33 && x < 47 ? 1 : 0));
					// A hill around (52, 14), up to 48 * 8 units high.
					int hill = Math.max(0, (int) ((12 - Math.hypot(x - 52, y - 14)) * 4));
					out.writeBytes(new byte[] { 1, (byte) hill });
				}
			}
		}
		return out.toByteArray();
	}

	/** The map's locs: id, x, y (in the square), type, rotation; sorted by id, then position. */
	static List<int[]> mapLocs() {
		List<int[]> placed = new ArrayList<>();
		for (int y = HY0; y <= HY1; y++) {
			placed.add(new int[] { y == 32 ? DOOR : WALL, HX0, y, 0, 0 });
			placed.add(new int[] { WALL, HX1 + 1, y, 0, 0 });
		}
		for (int x = HX0; x <= HX1; x++) {
			placed.add(new int[] { WALL, x, HY0 - 1, 0, 1 });
			placed.add(new int[] { WALL, x, HY1, 0, 1 });
		}
		for (int[] tree : new int[][] { { 24, 40 }, { 22, 20 }, { 44, 50 }, { 10, 12 }, { 50, 40 }, { 26, 54 } }) {
			placed.add(new int[] { TREE, tree[0], tree[1], 10, 0 });
		}
		for (int[] flower : new int[][] { { 28, 34 }, { 35, 28 }, { 20, 46 }, { 36, 36 }, { 29, 24 } }) {
			placed.add(new int[] { FLOWERS, flower[0], flower[1], 22, flower[0] & 3 });
		}
		placed.add(new int[] { ROCK, 46, 20, 10, 0 });
		placed.sort((a, b) -> a[0] != b[0] ? a[0] - b[0] : (a[1] << 6 | a[2]) - (b[1] << 6 | b[2]));
		return placed;
	}

	/** The loc stream: smart id delta, then smart position delta + 1 and u8 type << 2 | rotation each, 0 ends. */
	static byte[] locFile(List<int[]> placed) {
		Packet out = new Packet();
		int lastId = -1;
		int lastPosition = 0;
		for (int[] p : placed) {
			if (p[0] != lastId) {
				if (lastId != -1) {
					out.p1(0);
				}
				smart(out, p[0] - lastId);
				lastId = p[0];
				lastPosition = 0;
			}
			int position = p[1] << 6 | p[2];
			smart(out, position - lastPosition + 1);
			lastPosition = position;
			out.p1(p[3] << 2 | p[4]);
		}
		return out.p1(0).p1(0).toBytes();
	}

	private static void smart(Packet out, int value) {
		if (value < 128) {
			out.p1(value);
		} else {
			out.p2(value + 32768);
		}
	}

	/** Packets: a loc added or replaced, removed; a ground item added, removed. */
	static final int LOC_ADD = 20, LOC_REMOVE = 21, ITEM_ADD = 22, ITEM_REMOVE = 23;
	/** The loc type each loc id is put as by ::loc. */
	static final int[] TYPES = { 0, 0, 10, 22, 10 };

	/** The locs and ground items now (world x, y, plane, id, type, rotation / x, y, plane, item, amount) and the changes since start (packet, then its fields). */
	static final List<int[]> current = new ArrayList<>();
	static final List<int[]> items = new ArrayList<>();
	static final List<int[]> changes = new ArrayList<>();
	/** The scene base of each player's client (its chunk at login, less 6 chunks). */
	static final Map<GamePlayer, int[]> bases = new WeakHashMap<>();

	static {
		for (int square = 0; square < 9; square++) {
			for (int[] loc : square == 4 ? mapLocs() : FIELD) {
				current.add(new int[] { (RX - 1 + square / 3) * 64 + loc[1], (RY - 1 + square % 3) * 64 + loc[2], 0, loc[0], loc[3], loc[4] });
			}
		}
	}

	/** Each tick, for each player: one not seen yet gets the changes made so far. */
	static void update(GamePlayer player) {
		if (!bases.containsKey(player)) {
			bases.put(player, new int[] { player.baseX, player.baseY });
			for (int[] change : changes) {
				send(player, change);
			}
		}
	}

	/** The player's scene moved: it gets the changes on the tiles its old scene did not hold. */
	static void rebase(GamePlayer player) {
		int[] old = bases.get(player);
		if (old != null) {
			bases.put(player, new int[] { player.baseX, player.baseY });
			for (int[] change : changes) {
				if (change[1] < old[0] || change[2] < old[1] || change[1] >= old[0] + 104 || change[2] >= old[1] + 104) {
					send(player, change);
				}
			}
		}
	}

	/**
	 * `::loc [id [rotation]]` puts a loc (rocks by default) on the tile east of the player,
	 * `::delloc` removes the loc nearest to the player (within 10 tiles), `::drop [item [amount]]`
	 * drops an item on the player's tile and `::pickup` takes the last one dropped there.
	 */
	static void command(GamePlayer player, String text) {
		String[] words = text.split(" ");
		int[] change;
		if (words[0].equalsIgnoreCase("loc")) {
			int id = Frame.number(words, 1, ROCK);
			int type = TYPES[Math.max(0, Math.min(id, TYPES.length - 1))];
			int[] loc = { player.x + 1, player.y, player.plane, id, type, Frame.number(words, 2, 0) & 3 };
			current.removeIf(old -> old[0] == loc[0] && old[1] == loc[1] && old[2] == loc[2] && kind(old[4]) == kind(type));
			current.add(loc);
			change = new int[] { LOC_ADD, loc[0], loc[1], loc[2], type << 2 | loc[5], id };
		} else if (words[0].equalsIgnoreCase("delloc")) {
			int[] nearest = null;
			for (int[] loc : current) {
				int distance = Math.max(Math.abs(loc[0] - player.x), Math.abs(loc[1] - player.y));
				if (loc[2] == player.plane && distance <= 10 && (nearest == null || distance < Math.max(Math.abs(nearest[0] - player.x), Math.abs(nearest[1] - player.y)))) {
					nearest = loc;
				}
			}
			if (nearest == null) {
				return;
			}
			current.remove(nearest);
			change = new int[] { LOC_REMOVE, nearest[0], nearest[1], nearest[2], nearest[4] << 2 | nearest[5] };
		} else if (words[0].equalsIgnoreCase("drop")) {
			int[] item = { player.x, player.y, player.plane, Frame.number(words, 1, 0), Frame.number(words, 2, 1) };
			items.add(item);
			change = new int[] { ITEM_ADD, item[0], item[1], item[2], item[3], item[4] };
		} else {
			int[] item = null;
			for (int[] dropped : items) {
				item = dropped[0] == player.x && dropped[1] == player.y && dropped[2] == player.plane ? dropped : item;
			}
			if (item == null) {
				return;
			}
			items.remove(item);
			change = new int[] { ITEM_REMOVE, item[0], item[1], item[2], item[3] };
		}
		apply(change);
	}

	/** The scene slot of a loc type: wall, wall decoration, object, ground decoration. */
	static int kind(int type) {
		return type < 4 ? 0 : type < 9 ? 1 : type < 22 ? 2 : 3;
	}

	/** Sends a change to a player whose scene holds its tile. */
	private static void send(GamePlayer player, int[] change) {
		int[] base = bases.get(player);
		int x = change[1] - base[0];
		int y = change[2] - base[1];
		if (x < 0 || y < 0 || x >= 104 || y >= 104) {
			return;
		}
		Packet body = new Packet().p1(x).p1(y).p1(change[3]);
		if (change[0] == LOC_ADD || change[0] == LOC_REMOVE) {
			body.p1(change[4]);
			if (change[0] == LOC_ADD) {
				body.p2(change[5]);
			}
		} else {
			body.p2(change[4]);
			if (change[0] == ITEM_ADD) {
				body.p2(change[5]);
			}
		}
		player.send(change[0], body);
	}

	/** A change (of a command or of another part, Frame): kept for later comers and sent to every player. */
	static void apply(int[] change) {
		changes.add(change);
		for (GamePlayer other : World.players) {
			if (other != null && bases.containsKey(other)) {
				send(other, change);
			}
		}
	}

	/** The loc with this id on the tile (x, y, plane, id, type, rotation), or null. */
	static int[] loc(int x, int y, int plane, int id) {
		return current.stream().filter(loc -> loc[0] == x && loc[1] == y && loc[2] == plane && loc[3] == id).findFirst().orElse(null);
	}

	/** Sends a loc of current whose rotation was changed. */
	static void put(int[] loc) {
		apply(new int[] { LOC_ADD, loc[0], loc[1], loc[2], loc[4] << 2 | loc[5], loc[3] });
	}

	/** Takes a ground item from its tile: true if it lay there. */
	static boolean take(int x, int y, int plane, int item) {
		int[] found = items.stream().filter(i -> i[0] == x && i[1] == y && i[2] == plane && i[3] == item).findFirst().orElse(null);
		if (found != null) {
			items.remove(found);
			apply(new int[] { ITEM_REMOVE, x, y, plane, item });
		}
		return found != null;
	}
}
