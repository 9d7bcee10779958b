package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the game server's login service and game connection,
 * the other side of PixelImageProducer.advanceLoginState and client.readPackets. Login: reply 0
 * to the opening 14, then the login block (16 new, 18 reconnect): int 20, the RSA block (opened
 * with the stand-in's private key), then under XTEA (the seeds): username, low-memory byte, the
 * 24-byte uid. Replies: 2 + rights, 0, u16 index, member (0: membership is paid for, the
 * stand-in's accounts are free ones), then the region packet; 15 reconnect;
 * 3 wrong name or password, 5 logged in already, 7 world full, 23 retry (once), 6 other
 * revision, 10 bad RSA block. Then the game stream, ISAAC both ways (client out = seeds, in =
 * seeds + 50); a lost connection ends the player's session.
 * <p>
 * Settings (system properties): standin.accounts (name:password:rights, comma separated;
 * default player:pass:2,second:pass:0), standin.maxplayers (2000), standin.retryonce (accounts
 * whose first login gets reply 23).
 */
final class GameService {

	/** The stand-in's RSA key pair (StandIn.RSA_MODULUS, the private exponent). */
	static final BigInteger MODULUS = new BigInteger(StandIn.RSA_MODULUS, 16);
	static final BigInteger EXPONENT = new BigInteger(
			"f85f62ef2e9c2c811a1e8c0eeff0ee01c197874da98155cf2c3273238c4c8fd8039763fd6bfe83f3ad3a6c935dd0bbcf43b727c195357954afdd1a22d398e1", 16);
	static final int MAX_PLAYERS = Integer.getInteger("standin.maxplayers", 2000);
	/** Accounts by lowercase name: password, rights. */
	static final Map<String, String[]> ACCOUNTS = new HashMap<>();
	static final Set<String> RETRY_ONCE = ConcurrentHashMap.newKeySet();
	static {
		for (String account : System.getProperty("standin.accounts", "player:pass:2,second:pass:0").split(",")) {
			String[] fields = account.split(":");
			ACCOUNTS.put(fields[0].toLowerCase(), new String[] { fields[1], fields[2] });
		}
		RETRY_ONCE.addAll(Arrays.asList(System.getProperty("standin.retryonce", "").toLowerCase().split(",")));
	}

	/** What a click on a component does (packet 230, by component id); the interfaces add theirs. */
	static final Map<Integer, Consumer<GamePlayer>> BUTTONS = new ConcurrentHashMap<>();

	static void accept(Socket socket, InputStream input, OutputStream out) throws IOException {
		GamePlayer player = null;
		try {
			DataInputStream in = new DataInputStream(input);
			out.write(0);
			out.flush();
			int type = in.readUnsignedByte();
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			int[] seeds = new int[4];
			player = login(socket, out, type, new Packet(block), seeds);
			if (player != null) {
				play(player, socket, in, new Isaac(seeds));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (player != null && player.socket == socket) {
				World.remove(player);
			}
			socket.close();
		}
	}

	/** Answers the login block; the player on success (reply sent), else null (refused). */
	private static GamePlayer login(Socket socket, OutputStream out, int type, Packet block, int[] seeds) throws IOException {
		int reply = 0;
		int revision = block.g4();
		byte[] rsa = new byte[block.g2()];
		System.arraycopy(block.data, block.pos, rsa, 0, rsa.length);
		block.pos += rsa.length;
		Packet secure = new Packet(new BigInteger(rsa).modPow(EXPONENT, MODULUS).toByteArray());
		if (type != 16 && type != 18 || secure.g1() != 10) {
			return refuse(out, "?", 10);
		} else if (revision != 20) {
			return refuse(out, "?", 6);
		}
		for (int i = 0; i < 4; i++) {
			seeds[i] = secure.g4();
		}
		secure.pos += 8;
		String password = secure.gstr();
		xteaDecipher(block.data, block.pos, block.data.length, seeds);
		String name = block.gstr();
		block.g1();
		byte[] uid = Arrays.copyOfRange(block.data, block.pos, block.pos + 24);
		String[] account = ACCOUNTS.get(name.toLowerCase());
		GamePlayer player = null;
		synchronized (World.class) {
			GamePlayer online = World.find(name);
			if (account == null || !account[0].equals(password)) {
				reply = 3;
			} else if (RETRY_ONCE.remove(name.toLowerCase())) {
				reply = 23;
			} else if (online != null && type == 18) {
				// Reconnect: the session goes on on this connection, with the new ciphers.
				Socket old = online.socket;
				online.attach(socket, out, new Isaac(plus50(seeds)));
				online.sendRaw(new byte[] { 15 });
				online.flush();
				old.close();
				System.out.println("game: " + name + " reconnected");
				return online;
			} else if (online != null) {
				reply = 5;
			} else {
				player = new GamePlayer(name, Integer.parseInt(account[1]));
				if (!World.add(player, MAX_PLAYERS)) {
					reply = 7;
				}
			}
			if (reply != 0) {
				return refuse(out, name, reply);
			}
			player.attach(socket, out, new Isaac(plus50(seeds)));
			player.sendRaw(new Packet().p1(2).p1(player.rights).p1(0).p2(player.index).p1(0).toBytes());
			player.send(Opcodes.REGION, World.region(player));
			Audio.login(player);
			player.flush();
			// No random.dat on the client (24 bytes of 0xFF): it gets a uid to keep.
			byte[] none = new byte[24];
			Arrays.fill(none, (byte) -1);
			if (Arrays.equals(uid, none)) {
				byte[] fresh = new byte[24];
				new SecureRandom().nextBytes(fresh);
				player.send(Opcodes.UID, new Packet().bytes(fresh));
			}
			return player;
		}
	}

	private static GamePlayer refuse(OutputStream out, String name, int reply) throws IOException {
		System.out.println("game: login of " + name + " refused (" + reply + ")");
		out.write(reply);
		out.flush();
		return null;
	}

	private static int[] plus50(int[] seeds) {
		return new int[] { seeds[0] + 50, seeds[1] + 50, seeds[2] + 50, seeds[3] + 50 };
	}

	/** Reads the client's packets (opcode deciphered, size from Opcodes.CLIENT_SIZES) until it goes. */
	private static void play(GamePlayer player, Socket socket, DataInputStream in, Isaac cipher) throws IOException {
		while (player.socket == socket) {
			int opcode = in.readUnsignedByte() - cipher.next() & 0xff;
			int size = Opcodes.CLIENT_SIZES[opcode];
			if (size == Opcodes.UNKNOWN) {
				System.out.println("game: unknown packet " + opcode + " from " + player.name);
				in.skip(in.available());
				continue;
			}
			byte[] body = new byte[size == -1 ? in.readUnsignedByte() : size == -2 ? in.readUnsignedShort() : size];
			in.readFully(body);
			synchronized (World.class) {
				handle(player, opcode, new Packet(body));
			}
		}
	}

	/** One client packet; the other parts add their cases. */
	static void handle(GamePlayer player, int opcode, Packet in) {
		switch (opcode) {
		case Opcodes.KEEP_ALIVE:
			break;
		case Opcodes.COMMAND:
			command(player, in.gstr());
			break;
		case 231:
		case 118:
		case 209:
			ActorWorld.walk(player, opcode, in);
			break;
		case 111:
			ActorWorld.design(player, in);
			break;
		case Audio.REFLECTION_REPLY:
			Audio.reply(in);
			break;
		case Opcodes.BUTTON:
			Consumer<GamePlayer> button = BUTTONS.get(in.g4());
			if (button != null) {
				button.accept(player);
			}
			break;
		default:
			// Chat, friends and clan (Social); interface and menu action packets (Frame).
			if (!Social.handle(player, opcode, in)) {
				Frame.handle(player, opcode, in);
			}
		}
	}

	/** The chat box's "::" commands (the text after "::"); the other parts add theirs. */
	static void command(GamePlayer player, String command) {
		System.out.println("game: " + player.name + " ::" + command);
		switch (command.split(" ")[0].toLowerCase()) {
		case "logout":
			World.logout(player);
			break;
		case "tele":
			World.teleport(player, command.split(" "));
			break;
		case "instance":
			World.instance(player);
			break;
		case "anim", "gfx", "tilegfx", "proj", "hit", "hint", "say", "design":
			ActorWorld.command(player, command);
			break;
		case "sound", "song", "jingle", "reflect", "musicvol":
			Audio.command(player, command);
			break;
		case "loc", "delloc", "drop", "pickup":
			Region.command(player, command);
			break;
		case "dialogue", "panel", "mask", "script", "varp", "energy", "give":
			Frame.command(player, command);
			break;
		default:
		}
	}

	/** XTEA decryption of the whole 8-byte blocks from start to end (32 rounds). */
	static void xteaDecipher(byte[] data, int start, int end, int[] key) {
		Packet buffer = new Packet(data);
		for (int block = start; block + 8 <= end; block += 8) {
			buffer.pos = block;
			int v0 = buffer.g4();
			int v1 = buffer.g4();
			for (int sum = 0x9e3779b9 * 32, round = 0; round < 32; round++) {
				v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
				sum -= 0x9e3779b9;
				v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
			}
			buffer.pos = block;
			buffer.p4(v0).p4(v1);
		}
	}
}
