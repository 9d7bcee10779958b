import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * Job: the game packet stream. Opcodes are masked with ISAAC (IsaacRandom, through
 * DataWriter.writeByteAt2 / readUnsignedByte), which the login seeds; each game cycle
 * client.readPackets reads the whole packets that have arrived (sizes from client.PACKET_SIZES)
 * and hands them to their handlers.
 */
class PacketStreamTest {

	/** Known answer: ISAAC with a zero seed, second round starts f650e4c8 e448e96d (reference randvect). */
	@Test
	void isaacMatchesReferenceVector() {
		// All four seed words are zero.
		IsaacRandom isaac = new IsaacRandom(new int[4]);
		int[] values = new int[512];
		for (int i = 0; i < values.length; i++) {
			// 512 values are two full rounds of 256.
			values[i] = isaac.nextByteValue((byte) 0);
		}
		// Values are handed out from the end of each round's results, so results[0] comes last.
		assertEquals(0xf650e4c8, values[511]);
		assertEquals(0xe448e96d, values[510]);
	}

	/** The cipher that clearOut gave client.outBuffer, to read the sent opcodes back in order. */
	static IsaacRandom outCipher;

	/** Empties client.outBuffer and seeds its opcode cipher, as the login does. */
	static void clearOut() {
		client.outBuffer.offset = 0;
		// Both ciphers share one seed, so outCipher replays the masking sequence. sentOpcode must
		// therefore be called in send order.
		client.outBuffer.setBitSource(new int[] { 1, 2, 3, 4 });
		outCipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
	}

	/** The next opcode sent, at index of client.outBuffer. */
	static int sentOpcode(int index) {
		// Each sent opcode byte is (opcode + next value) & 255, so subtracting recovers the
		// opcode.
		return client.outBuffer.data[index] - outCipher.nextByteValue((byte) 0) & 255;
	}

	/** What the logout (ClientResetUtil.resetGameState) clears, as the loading stages leave it. */
	static void loadedGame() {
		MathUtil.sceneBuilder = new CollisionMap(4, 104, 104, Scene.tileHeights);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new TileDecoration(104, 104);
		}
		LoginTest.installArchives();
		PageEntry.cache = new HashTable(16);
		RenderUtil.textureLoader = new ResourceTable(TextureTest.textureArchive(), ModelRenderTest.groupsArchive(new byte[0]), 20, 0.8, 128);
		SoundPlayer.driver = new MidiSynth();
		ConfigState.titleLoaded = true;
	}

	/** A connection whose far end the test writes: the game connection of state 30, ISAAC in. */
	static OutputStream connect(ServerSocket listener, int[] seeds) throws Exception {
		Config.sharedBuffer2 = new Connection(new Socket(listener.getInetAddress(), listener.getLocalPort()), new Client());
		// The inbound cipher uses the same seeds the test masks its opcodes with, and both must
		// advance in step.
		client.inBuffer.setBitSourceWithLimit(seeds, 0);
		client.packetOpcode = 513695241;
		// State 30 is written with the inverse of the reader's multiplier.
		client.gameState = 30 * -267823481;
		return listener.accept().getOutputStream();
	}

	/** Waits until the client's end holds count bytes, then runs one cycle's packet step. */
	static void readWhen(int count) throws Exception {
		// Waits at most 500 * 5 ms = 2.5 s, then reads whatever has arrived.
		for (int i = 0; i < 500 && Config.sharedBuffer2.available(0) < count; i++) {
			Thread.sleep(5);
		}
		client.readPackets();
	}

	@Test
	void cipheredPacketsSplitAcrossReadsReachTheirHandlers(@TempDir Path dir) throws Exception {
		loadedGame();
		CacheManager.randomStore = new PagedFile(new FileBuffer(new File(dir.toFile(), "random.dat"), "rw", 25L), 24, 0);
		int[] seeds = { 11, 22, 33, 44 };
		IsaacRandom cipher = new IsaacRandom(seeds);
		byte[] uid = new byte[24];
		for (int i = 0; i < 24; i++) {
			uid[i] = (byte) (i + 1);
		}
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			OutputStream out = connect(listener, seeds);
			// The uid packet (2): the opcode and 10 bytes, then the rest with the logout packet (1).
			out.write(2 + cipher.nextByteValue((byte) 0));
			out.write(uid, 0, 10);
			out.flush();
			// 11 bytes are the opcode plus 10 of the 24-byte body. The opcode is read, but the
			// handler must wait for the rest.
			readWhen(11);
			assertEquals(2, client.packetOpcode * -1092128825, "opcode read, body not whole yet");
			assertEquals(30, client.gameState * 625970999);
			out.write(uid, 10, 14);
			out.write(1 + cipher.nextByteValue((byte) 0));
			out.flush();
			// The other 14 body bytes plus the logout opcode make 15.
			readWhen(15);
		}
		assertEquals(10, client.gameState * 625970999, "logged out");
		assertNull(Config.sharedBuffer2);
		// The opcodes are recorded in arrival order: 2 and then 1.
		assertEquals(1, client.lastOpcode * -1216284057);
		assertEquals(2, client.secondLastOpcode * 623945247);
		byte[] written = new byte[24];
		CacheManager.randomStore.seek(0L);
		CacheManager.randomStore.readChecked(written, (short) 14701);
		assertArrayEquals(uid, written, "random.dat holds the uid");
	}

	/** A packet with no handler is reported to clienterror.ws on the code base, then logs out. */
	@Test
	void unknownPacketIsReportedAndLogsOut() throws Exception {
		loadedGame();
		StandIn standIn = StandIn.start(0, 0, 0);
		client applet = new client();
		applet.setStub(new Launcher(new URL("http://127.0.0.1:" + standIn.httpPort + "/"), applet));
		StoreRegistry.applet = applet;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Captures the printed error report. The finally block restores the console even if
		// reading fails.
		System.setOut(new PrintStream(printed, true));
		int[] seeds = { 5, 6, 7, 8 };
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			OutputStream out = connect(listener, seeds);
			// 250 has no handler.
			out.write(250 + new IsaacRandom(seeds).nextByteValue((byte) 0));
			out.flush();
			readWhen(1);
		} finally {
			System.setOut(console);
			standIn.stop();
		}
		assertEquals(10, client.gameState * 625970999);
		assertTrue(printed.toString().lines().anyMatch(line -> line.startsWith("client error:") && line.contains("packet 250,")), printed.toString());
	}
}
