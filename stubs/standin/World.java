package standin;

import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the game server's world: the logged-in players (indexes 1-2047) and the 600 ms
 * tick, which runs the update writers for each player (actors, the region that follows the
 * player, the frame, the map's changes) and then sends each player's queued packets. Game state
 * changes hold the World.class lock.
 */
final class World {

	/** Where a new player starts: a tile of the stand-in's map region. */
	static final int START_X = 3232, START_Y = 3232;

	static final GamePlayer[] players = new GamePlayer[2048];
	static final List<Consumer<GamePlayer>> updates = List.of(ActorWorld::update, World::follow, Frame::update, Region::update);
	/** The stand-in's cache (set at start): the map files' XTEA keys. */
	static Js5Cache cache;

	static {
		Thread ticker = new Thread(() -> {
			for (long next = System.currentTimeMillis(); ; ) {
				next += 600;
				try {
					Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					return;
				}
				tick();
			}
		}, "stand-in tick");
		ticker.setDaemon(true);
		ticker.start();
	}

	static synchronized void tick() {
		for (GamePlayer player : players) {
			if (player != null) {
				for (Consumer<GamePlayer> update : updates) {
					update.accept(player);
				}
				player.flush();
			}
		}
	}

	static synchronized GamePlayer find(String name) {
		for (GamePlayer player : players) {
			if (player != null && player.name.equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** Gives the player the lowest free index; false when the world is full. */
	static synchronized boolean add(GamePlayer player, int max) {
		for (int index = 1; index < players.length && StandIn.players.get() < max; index++) {
			if (players[index] == null) {
				players[index] = player;
				player.index = index;
				StandIn.players.incrementAndGet();
				System.out.println("game: " + player.name + " logged in as player " + index);
				return true;
			}
		}
		return false;
	}

	static synchronized void remove(GamePlayer player) {
		if (players[player.index] == player) {
			players[player.index] = null;
			Frame.logout(player);
			StandIn.players.decrementAndGet();
			System.out.println("game: " + player.name + " left");
		}
		player.close();
	}

	/** The server's logout: the logout packet, then the player leaves. */
	static synchronized void logout(GamePlayer player) {
		player.send(Opcodes.LOGOUT, new Packet());
		player.flush();
		remove(player);
	}

	/**
	 * The region packet (client.finishLogin, MapRegion.readRegionKeys): centre chunk x and y, the
	 * plane, the tile in the 104x104 scene, then the count and XTEA keys of the scene's 64x64
	 * squares (x outer, y inner; zeros for a square without a keyed loc file "l<x>_<y>"). The
	 * scene is centred on the player's chunk.
	 */
	static Packet region(GamePlayer player) {
		int chunkX = player.x >> 3;
		int chunkY = player.y >> 3;
		Packet body = place(player);
		int fromX = (chunkX - 6) / 8;
		int fromY = (chunkY - 6) / 8;
		int columns = (chunkX + 6) / 8 - fromX + 1;
		int rows = (chunkY + 6) / 8 - fromY + 1;
		body.p1(columns * rows);
		for (int rx = fromX; rx < fromX + columns; rx++) {
			for (int ry = fromY; ry < fromY + rows; ry++) {
				Js5Cache.Group locs = cache.group(5, "l" + rx + "_" + ry);
				for (int word = 0; word < 4; word++) {
					body.p4(locs == null || locs.key == null ? 0 : locs.key[word]);
				}
			}
		}
		return body;
	}

	/** The placement both scene packets start with; the player's scene base moves there. */
	private static Packet place(GamePlayer player) {
		player.baseX = ((player.x >> 3) - 6) * 8;
		player.baseY = ((player.y >> 3) - 6) * 8;
		return new Packet().p2(player.x >> 3).p2(player.y >> 3).p1(player.plane).p1(player.x - player.baseX).p1(player.y - player.baseY);
	}

	/** Each tick: within 16 tiles of its scene's edge a player gets the region around it. */
	static void follow(GamePlayer player) {
		int x = player.x - player.baseX;
		int y = player.y - player.baseY;
		if (x < 16 || y < 16 || x >= 88 || y >= 88) {
			reload(player);
		}
	}

	/** The region around the player (an instanced scene ends so). */
	private static void reload(GamePlayer player) {
		player.send(Opcodes.REGION, region(player));
		Region.rebase(player);
	}

	/** `::tele x y [plane]`: the player jumps there and gets the region around it. */
	static void teleport(GamePlayer player, String[] words) {
		if (words.length < 3 || !(words[1] + words[2]).matches("\\d+")) {
			return;
		}
		ActorWorld.Viewer viewer = ActorWorld.viewer(player);
		viewer.steps.clear();
		player.x = viewer.x = Integer.parseInt(words[1]);
		player.y = viewer.y = Integer.parseInt(words[2]);
		player.plane = viewer.plane = words.length > 3 ? Integer.parseInt(words[3]) & 3 : player.plane;
		viewer.resync = true;
		reload(player);
	}

	/**
	 * `::instance`: an instanced scene (packet 3, MapRegion.readInstance) at the player's chunk:
	 * the placement, the key of the one template square (the stand-in's region), then for each
	 * plane and chunk of the scene its template, plane << 24 | chunk x << 12 | chunk y << 2 |
	 * rotation (-1 none): the stand-in's region where it lies, turned a quarter (each chunk
	 * turned, and put where the turn takes it).
	 */
	static void instance(GamePlayer player) {
		Packet body = place(player).p1(1);
		for (int word : Region.KEY) {
			body.p4(word);
		}
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 13; y++) {
					// The chunk's place in the region (0-7); a quarter turn takes (7 - y, x) to (x, y).
					int cx = (player.baseX >> 3) + x - Region.RX * 8;
					int cy = (player.baseY >> 3) + y - Region.RY * 8;
					boolean inside = cx >= 0 && cx < 8 && cy >= 0 && cy < 8;
					body.p4(inside ? plane << 24 | Region.RX * 8 + 7 - cy << 12 | Region.RY * 8 + cx << 2 | 1 : -1);
				}
			}
		}
		player.send(Opcodes.INSTANCE, body);
		Region.rebase(player);
	}
}
