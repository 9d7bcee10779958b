package standin;

import java.util.Arrays;

/**
 * Stand-in for the game server's packet tables. SERVER_SIZES: the packets the stand-in sends,
 * the same numbers as client.PACKET_SIZES (a fixed size, -1 / -2 a size byte / short first).
 * Ranges: 0-19 login and connection, 20-39 region changes, 40-59 audio and reflection check,
 * 60-79 players and NPCs, 80-139 interfaces and chat. CLIENT_SIZES: the packets the client sends,
 * from the code that writes each; UNKNOWN for no packet.
 */
final class Opcodes {

	/** Server packets: the region (client.finishLogin), logout, the uid for random.dat, an instanced region. */
	static final int REGION = 0, LOGOUT = 1, UID = 2, INSTANCE = 3;

	static final int[] SERVER_SIZES = new int[256];
	static {
		SERVER_SIZES[REGION] = -2;
		SERVER_SIZES[LOGOUT] = 0;
		SERVER_SIZES[UID] = 24;
		SERVER_SIZES[INSTANCE] = -2;
		// Audio: song, jingle, sound effect, reflection check.
		SERVER_SIZES[Audio.SONG] = 3;
		SERVER_SIZES[Audio.JINGLE] = 2;
		SERVER_SIZES[Audio.SOUND] = 5;
		SERVER_SIZES[Audio.REFLECTION_CHECK] = -2;
		// Players and NPCs (ActorWorld): updates, projectile, spot animation at a tile, hint arrow, player model.
		SERVER_SIZES[ActorWorld.PLAYER_UPDATE] = -2;
		SERVER_SIZES[ActorWorld.NPC_UPDATE] = -2;
		SERVER_SIZES[ActorWorld.PROJECTILE] = 14;
		SERVER_SIZES[ActorWorld.TILE_EFFECT] = 7;
		SERVER_SIZES[ActorWorld.HINT_ARROW] = 8;
		SERVER_SIZES[ActorWorld.PLAYER_MODEL] = 5;
		// Region changes (Region): loc added or replaced, removed; ground item added, removed.
		SERVER_SIZES[Region.LOC_ADD] = 6;
		SERVER_SIZES[Region.LOC_REMOVE] = 4;
		SERVER_SIZES[Region.ITEM_ADD] = 7;
		SERVER_SIZES[Region.ITEM_REMOVE] = 5;
		// Interfaces, items, varps, chat, friends and the clan channel (Frame, Social): 80-111.
		System.arraycopy(Frame.SIZES, 0, SERVER_SIZES, Frame.OPEN_TOP, Frame.SIZES.length);
	}

	/** Client packets the stand-in acts on. */
	static final int KEEP_ALIVE = 63, BUTTON = 230, COMMAND = 110;

	static final int UNKNOWN = -3;
	static final int[] CLIENT_SIZES = new int[256];
	static {
		Arrays.fill(CLIENT_SIZES, UNKNOWN);
		sizes(0, 63, 104);
		sizes(2, 101, 140, 31, 92, 180, 175, 167, 87, 136, 195, 241, 245, 188, 19, 10, 181);
		sizes(3, 49);
		sizes(4, 230, 227);
		sizes(6, 48, 109, 96, 200, 255, 206, 204, 155, 99, 224, 132);
		sizes(8, 174, 62, 229, 249, 105, 11, 80, 47, 32, 238, 100, 135);
		sizes(10, 218, 123);
		sizes(12, 33, 88, 182);
		sizes(13, 111);
		sizes(14, 186, 190, 211);
		sizes(16, 26);
		sizes(-1, 20, 199, 73, 139, 2, 127, 189, 110, 212, 150, 43, 141, 231, 118, 209);
		sizes(-2, 90, 56);
		CLIENT_SIZES[Frame.MOVE_ITEM] = 8;
	}

	private static void sizes(int size, int... opcodes) {
		for (int opcode : opcodes) {
			CLIENT_SIZES[opcode] = size;
		}
	}
}
