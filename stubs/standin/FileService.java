package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game server's network file service, on a game port connection whose first
 * byte is not a login: 4-byte messages, [0 prefetch / 1 urgent][u24 archive << 16 | group],
 * [2 logged in / 3 logged out][0, 0, 0] or [4][u8 XOR key, 0, 0] (client.connectFileService).
 * Urgent requests are answered before prefetch ones: u8 archive, u16 group, then the container,
 * cut in 512-byte blocks of which each after the first starts with 0xFF, every byte XORed with
 * the key.
 */
final class FileService {

	/** Requests answered on every connection since the start. */
	static final AtomicInteger served = new AtomicInteger();

	static void serve(Js5Cache cache, int first, InputStream input, OutputStream out) throws IOException {
		DataInputStream in = new DataInputStream(input);
		ArrayDeque<Integer> urgent = new ArrayDeque<>();
		ArrayDeque<Integer> prefetch = new ArrayDeque<>();
		int count = 0;
		int key = 0;
		try {
			for (int message = first << 24 | in.readUnsignedByte() << 16 | in.readUnsignedShort(); ; message = in.readInt()) {
				int opcode = message >>> 24;
				if (opcode == 0 || opcode == 1) {
					(opcode == 1 ? urgent : prefetch).add(message & 0xffffff);
				} else if (opcode == 4) {
					key = message >>> 16 & 0xff;
				} else if (opcode != 2 && opcode != 3) {
					System.out.println("file service: unknown message " + Integer.toHexString(message));
				}
				// Answer while no whole message waits, so that a later urgent request goes first.
				while (in.available() < 4 && !(urgent.isEmpty() && prefetch.isEmpty())) {
					int request = urgent.isEmpty() ? prefetch.poll() : urgent.poll();
					byte[] container = cache.container(request >>> 16, request & 0xffff);
					if (container == null) {
						System.out.println("file service: no group " + (request >>> 16) + "/" + (request & 0xffff));
						continue;
					}
					byte[] frame = frame(request, container);
					for (int i = 0; i < frame.length; i++) {
						frame[i] ^= key;
					}
					out.write(frame);
					out.flush();
					count++;
					served.incrementAndGet();
				}
			}
		} finally {
			System.out.println("file service: connection closed after " + count + " requests (" + served + " since start)");
		}
	}

	/** The response: archive, group, the container; a 0xFF before each further 512-byte block. */
	static byte[] frame(int request, byte[] container) {
		Packet out = new Packet().p1(request >>> 16).p2(request);
		for (byte b : container) {
			if (out.pos % 512 == 0) {
				out.p1(0xff);
			}
			out.p1(b);
		}
		return out.toBytes();
	}
}
