package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the game server's world: the logged-in players (indexes 1-2047) and the 600 ms
 * tick, which runs the update writers for each player (the parts for players, NPCs, ... add
 * theirs to updates) and then sends each player's queued packets. Game state changes hold the
 * World.class lock.
 */
final class World {

	/** Where a new player starts: a tile of the stand-in's map region. */
	static final int START_X = 3232, START_Y = 3232;

	static final GamePlayer[] players = new GamePlayer[2048];
	static final List<Consumer<GamePlayer>> updates = new CopyOnWriteArrayList<>();
	/** The stand-in's cache (set at start): the map files' XTEA keys. */
	static Js5Cache cache;

	static {
		updates.add(ActorWorld::update);
		updates.add(Frame::update);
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
	 * squares (x outer, y inner; zeros for a square without a keyed loc file "l<x>_<y>").
	 */
	static Packet region(GamePlayer player) {
		int chunkX = player.x >> 3;
		int chunkY = player.y >> 3;
		Packet body = new Packet().p2(chunkX).p2(chunkY).p1(player.plane).p1(player.x - (chunkX - 6) * 8).p1(player.y - (chunkY - 6) * 8);
		int fromX = (chunkX - 6) / 8;
		int fromY = (chunkY - 6) / 8;
		int columns = (chunkX + 6) / 8 - fromX + 1;
		int rows = (chunkY + 6) / 8 - fromY + 1;
		body.p1(columns * rows);
		for (int rx = fromX; rx < fromX + columns; rx++) {
			for (int ry = fromY; ry < fromY + rows; ry++) {
				int[] key = mapKey("l" + rx + "_" + ry);
				for (int word = 0; word < 4; word++) {
					body.p4(key == null ? 0 : key[word]);
				}
			}
		}
		return body;
	}

	private static int[] mapKey(String name) {
		if (cache != null) {
			synchronized (cache) {
				for (Js5Cache.Group group : cache.archives.get(5).values()) {
					if (name.equals(group.name)) {
						return group.key;
					}
				}
			}
		}
		return null;
	}
}
