import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.StandIn;

/**
 * Job: the network file service, with the stand-in as host. The client connects as
 * client.connectFileService does and opens archive 10 as the loading stages do: the master index
 * (255/255), the reference table (255/10), then the "huffman" group; Config2.pumpNetwork checks
 * each one's CRC as it arrives and Archive.decodeGroup unpacks the group.
 */
@Timeout(60)
class NetworkFileServiceTest {

	/** The network and disk part of each game cycle (client.runCycle), until the condition holds. */
	static void cycleUntil(BooleanSupplier done) throws InterruptedException {
		while (!done.getAsBoolean()) {
			// Each pass runs the network part of one cycle. The sleep gives the socket threads
			// time, and @Timeout bounds a wait that never succeeds.
			client.connectFileService();
			Config2.pumpNetwork();
			WorkerThread.drainResults();
			Thread.sleep(2);
		}
	}

	/** Opens archive 10 through the given port and waits for its "huffman" group. */
	static void loadHuffman(int port) throws InterruptedException {
		CacheNode.taskThread = new Client();
		SceneHelper2.tempText = "127.0.0.1";
		// The port is written with the inverse of the reader's multiplier.
		SpriteLoader.loginPortToggle = port * -1668890705;
		Config archive = ClientRenderer.createArchive(10, false, true, true, 0);
		// groupIds is set only once the reference table has arrived. The named group can be asked
		// for only after that.
		cycleUntil(() -> archive.groupIds != null);
		cycleUntil(() -> archive.hasFileByName("huffman", "", (byte) -100));
		assertEquals(256, archive.getFileByName("huffman", "", 730102352).length);
	}

	@Test
	void groupAskedForReceivedCheckedAndUnpacked() throws Exception {
		StandIn standIn = StandIn.start(0, 0, 0);
		byte key = Config2.xorKey;
		int served = StandIn.requestsServed();
		try {
			loadHuffman(standIn.gamePort);
			assertEquals(key, Config2.xorKey, "a CRC mismatch changes the key");
			// Exactly three requests: the master index, the reference table, then the group.
			assertEquals(served + 3, StandIn.requestsServed());
		} finally {
			Config2.closeConnection();
			Config2.connection = null;
			standIn.stop();
		}
	}

	/**
	 * A host between the client and the stand-in flips one byte of the first answer to a request
	 * for a group of archive 10: the CRC check drops the connection and picks a new key, and the
	 * next connection tells the stand-in that key and asks for the group again.
	 */
	@Test
	void aCorruptGroupIsAskedForAgainUnderTheNewKey() throws Exception {
		StandIn standIn = StandIn.start(0, 0, 0);
		AtomicInteger answerBytes = new AtomicInteger(-1);
		try (ServerSocket host = new ServerSocket(0)) {
			new Thread(() -> {
				try {
					while (true) {
						// Every accepted connection gets its own pair of pipes, so the reconnect
						// after the CRC drop is relayed too. Closing host ends the accept loop.
						Socket client = host.accept(), server = new Socket("127.0.0.1", standIn.gamePort);
						new Thread(() -> pipe(client, server, answerBytes, false)).start();
						new Thread(() -> pipe(server, client, answerBytes, true)).start();
					}
				} catch (IOException e) {
					// the test is over
				}
			}).start();
			loadHuffman(host.getLocalPort());
			// The reconnect went through and the group still loaded, under a key other than 0.
			assertNotEquals(0, Config2.xorKey);
		} finally {
			Config2.closeConnection();
			Config2.connection = null;
			standIn.stop();
		}
	}

	/**
	 * Copies one direction. The client's first request for a group of archive 10 starts the count
	 * of answer bytes, and the 20th (in the group's data) is flipped; -2 once done.
	 */
	static void pipe(Socket from, Socket to, AtomicInteger answerBytes, boolean answers) {
		try (DataInputStream in = new DataInputStream(from.getInputStream()); OutputStream out = to.getOutputStream()) {
			while (true) {
				if (answers) {
					int b = in.readUnsignedByte();
					// Counting runs only once the request side has set the counter to 0. Setting
					// -2 stops both the count and the compareAndSet, so only the first answer is
					// flipped.
					if (answerBytes.get() >= 0 && answerBytes.incrementAndGet() == 20) {
						b = ~b;
						answerBytes.set(-2);
					}
					out.write(b);
				} else {
					int message = in.readInt();
					// A message whose top seven bits are clear and whose second byte is 10 starts
					// the count.
					if (message >>> 25 == 0 && (message >>> 16 & 0xff) == 10) {
						answerBytes.compareAndSet(-1, 0);
					}
					new DataOutputStream(out).writeInt(message);
				}
			}
		} catch (IOException e) {
			// closed
		}
	}
}
