package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the game server's record of a logged-in player: the account, the player index,
 * the position, and the game connection with its outgoing ISAAC cipher and the packets queued for
 * the next tick. The other parts keep their per-player state in their own maps, by player.
 */
final class GamePlayer {

	final String name;
	final int rights;
	int index;
	int x = World.START_X, y = World.START_Y, plane;
	/** The scene base of its client: the south-west tile of the last region packet's scene. */
	int baseX, baseY;

	Socket socket;
	private OutputStream out;
	private Isaac cipher;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	GamePlayer(String name, int rights) {
		this.name = name;
		this.rights = rights;
	}

	/** A new game connection (login or reconnect): what was queued for the old one is dropped. */
	synchronized void attach(Socket socket, OutputStream out, Isaac cipher) {
		this.socket = socket;
		this.out = out;
		this.cipher = cipher;
		pending.reset();
	}

	/** Queues raw bytes (the login reply before the first packet). */
	synchronized void sendRaw(byte[] bytes) {
		pending.writeBytes(bytes);
	}

	/** Queues a packet: the opcode masked with the cipher, a size byte/short if the table says so. */
	synchronized void send(int opcode, Packet body) {
		int size = Opcodes.SERVER_SIZES[opcode];
		pending.write(opcode + cipher.next());
		if (size == -1) {
			pending.write(body.pos);
		} else if (size == -2) {
			pending.write(body.pos >> 8);
			pending.write(body.pos);
		} else if (size != body.pos) {
			throw new IllegalArgumentException("packet " + opcode + ": " + body.pos + " bytes, not " + size);
		}
		pending.write(body.data, 0, body.pos);
	}

	/** Sends what is queued; a failed write closes the connection. */
	synchronized void flush() {
		if (pending.size() > 0 && out != null) {
			try {
				pending.writeTo(out);
				out.flush();
			} catch (IOException e) {
				close();
			}
			pending.reset();
		}
	}

	synchronized void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closed already
		}
	}
}
