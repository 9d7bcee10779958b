import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Job: the network file service. Config2.pumpNetwork against a small local server:
 * requests [1 urgent / 0 prefetch][u24 archive<<16 | group]; responses with an 8-byte header
 * (u8 archive, u16 group, u8 compression, i32 length), the rest in 512-byte blocks each after the
 * first led by 0xFF; CRC-32 checked against ConfigNode.index.
 */
@Timeout(20)
class NetworkFileServiceTest {

	ServerSocket server;
	final Map<Integer, byte[]> responses = new ConcurrentHashMap<>();
	final List<Integer> requests = new CopyOnWriteArrayList<>();
	volatile int serverXor;

	@BeforeEach
	void start() throws IOException {
		Config2.pendingQueue = new NodeList();
		Config2.pendingCache = new TimerWheel(4096);
		Config2.readyCache = new TimerWheel(4096);
		Config2.cacheSmall = new TimerWheel(32);
		Config2.cacheLarge = new TimerWheel(4096);
		Config2.pendingPriority = Config2.pendingDemand = Config2.pendingUrgent = Config2.pendingLow = 0;
		Config2.currentBuffer = null;
		Config2.activeBuffer = null;
		Config2.activeOffset = 0;
		Config2.scratchBuffer.offset = 0;
		Config2.sprites = new Config[256];
		Config2.xorKey = 0;
		Config2.idleTicks = 0;
		ActiveRequest.active = null;
		CacheManager.mainStore = null;
		UiActions.overlayPanel = null;

		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "file server");
		thread.setDaemon(true);
		thread.start();
		Config2.connection = new Connection(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()),
				new Client());
	}

	@AfterEach
	void stop() throws IOException {
		Config2.closeConnection();
		Config2.connection = null;
		Config2.currentBuffer = null;
		Config2.sprites = new Config[256];
		server.close();
	}

	/** Answers each 4-byte file request with its framed response; status messages (2, 3) get none. */
	void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				while (true) {
					int request = in.readInt();
					requests.add(request);
					int kind = request >>> 24;
					byte[] container = responses.get(request & 0xffffff);
					if ((kind == 0 || kind == 1) && container != null) {
						byte[] framed = frame(request & 0xffffff, container);
						for (int i = 0; i < framed.length; i++) {
							framed[i] ^= serverXor;
						}
						out.write(framed);
						out.flush();
					}
				}
			} catch (IOException closed) {
			}
		}
	}

	/** archive, group, then the container; a 0xFF byte before each further 512-byte block. */
	static byte[] frame(int key, byte[] container) {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		plain.write(key >> 16);
		plain.write(key >> 8);
		plain.write(key);
		plain.write(container, 0, container.length);
		byte[] bytes = plain.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i++) {
			if (i >= 512 && (i - 512) % 511 == 0) {
				out.write(0xff);
			}
			out.write(bytes[i]);
		}
		return out.toByteArray();
	}

	static int crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return (int) crc.getValue();
	}

	/** Master index (255/255): crc and version for archives 0..15, 8 bytes each. */
	static byte[] masterIndex(int archive, int crc, int version) {
		ByteBuffer table = ByteBuffer.allocate(16 * 8);
		table.position(archive * 8);
		table.putInt(crc).putInt(version);
		return ArchiveTest.stored(table.array());
	}

	static byte[] unpadded(byte[] stored) {
		return java.util.Arrays.copyOf(stored, stored.length - 2);
	}

	/** Pumps until the condition holds; every pump must keep the connection. */
	static void pumpUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue(Config2.pumpNetwork(), "pump dropped the connection");
			assertTrue(System.currentTimeMillis() < end, "no answer");
			Thread.sleep(2);
		}
	}

	/** Master index → archive index → a three-block group, the way an archive is opened and read. */
	@Test
	void archiveOpenedAndGroupFetched() throws Exception {
		byte[] first = new byte[1400];
		new java.util.Random(4).nextBytes(first);
		byte[] second = "second file".getBytes();
		byte[] group = unpadded(ArchiveTest.stored(ArchiveTest.split(1, first, second)));
		byte[] index = unpadded(ArchiveTest.stored(ArchiveTest.index(crc(group))));
		responses.put(255 << 16 | 255, unpadded(masterIndex(7, crc(index), 1234)));
		responses.put(255 << 16 | 7, index);
		responses.put(7 << 16 | 8, group);

		Config archive = ClientRenderer.createSprite(7, false, true, true, 0);
		pumpUntil(() -> archive.groupIds != null);
		assertArrayEquals(new int[] { 3, 8 }, archive.groupIds);

		byte[][] file = new byte[1][];
		pumpUntil(() -> (file[0] = archive.getFile(8, 0, 0)) != null);
		assertArrayEquals(first, file[0]);
		assertArrayEquals(second, archive.getFile(8, 2, 0));
		assertEquals(List.of(0x01ff00ff, 0x01ff0007, 0x01070008), requests);
		assertEquals(0, Config2.pendingCountC(true, true));
	}

	/**
	 * A file whose CRC differs from the expected one drops the connection and picks a new XOR key.
	 * The next connection (client.connectFileService) carries on: requests that were in flight are
	 * sent again, the half-read file is forgotten and the responses are unmasked with the new key.
	 */
	@Test
	void crcMismatchDropsTheConnectionAndRequestsAreResentAfterReconnect() throws Exception {
		byte[] index = unpadded(ArchiveTest.stored(ArchiveTest.index()));
		responses.put(255 << 16 | 255, unpadded(masterIndex(7, crc(index), 1234)));
		byte[] corrupt = index.clone();
		corrupt[corrupt.length - 1] ^= 1;
		responses.put(255 << 16 | 7, corrupt);

		Config archive = ClientRenderer.createSprite(7, false, true, true, 0);
		long end = System.currentTimeMillis() + 10000;
		while (Config2.pumpNetwork()) {
			assertTrue(System.currentTimeMillis() < end, "no answer");
			Thread.sleep(2);
		}
		assertNull(Config2.connection);
		assertNotEquals(0, Config2.xorKey);
		assertNull(archive.groupIds, "index with a wrong CRC was parsed");
		responses.put(255 << 16 | 7, index);
		serverXor = Config2.xorKey; // as if the new key had been sent to the server
		CacheNode.sprites = new Client();
		SceneHelper2.tempText = "127.0.0.1";
		SpriteLoader.counter = server.getLocalPort() * -1668890705;
		client.fileServiceSocket = null;
		client.fileServiceRetryDelay = 0;
		while (Config2.connection == null) {
			client.connectFileService();
			assertTrue(System.currentTimeMillis() < end, "no connection");
			Thread.sleep(2);
		}
		pumpUntil(() -> archive.groupIds != null);
	}

	/** A header for a file nobody asked for means the stream is out of step: connection dropped. */
	@Test
	void unrequestedFileDropsConnection() throws Exception {
		responses.put(3 << 16 | 4, unpadded(ArchiveTest.stored(new byte[3])));
		Config2.connection.write(new byte[] { 0, 3, 0, 4 }, 0, 4, 0); // never queued by the client
		Config2.enqueueRequestC(null, 0, 0, 0, (byte) 0, true); // something pending, so the pump reads
		long end = System.currentTimeMillis() + 10000;
		while (Config2.pumpNetwork()) {
			assertTrue(System.currentTimeMillis() < end, "no answer");
			Thread.sleep(2);
		}
		assertNull(Config2.connection);
	}
}
