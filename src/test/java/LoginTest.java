import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * Job: the login handshake. PixelImageProducer.advanceLoginState is called once a cycle, as the
 * main loop does in states 20 and 40, against the stand-in on free loopback ports, with the
 * stand-in's RSA key as the launcher passes it.
 */
class LoginTest {
	/**
	 * Archives 0-15 as load stage 30 opens them (made once: each registers with the network cache),
	 * checksum i + 1 each.
	 */
	static final Config[] ARCHIVES = new Config[16];
	static {
		for (int i = 0; i < 16; i++) {
			ARCHIVES[i] = new Config(null, null, i, false, false, false);
			// Each archive gets a distinct checksum, 1 to 16, in the login block.
			ARCHIVES[i].checksum = (i + 1) * 2069738245;
		}
	}

	/** Puts the sixteen archives, emptied, where load stage 30 puts them (the login block lists their checksums). */
	static void installArchives() {
		for (int i = 0; i < 16; i++) {
			ARCHIVES[i].files = new Object[0][];
		}
		ResourceIndex.loader0 = ARCHIVES[0];
		FileStore.connection = ARCHIVES[1];
		SoundTrack.loader2 = ARCHIVES[2];
		Frames.loader3 = ARCHIVES[3];
		Scene.soundArchive = ARCHIVES[4];
		DataWriter.bitMaskTable = ARCHIVES[5];
		WorkerThread.owner = ARCHIVES[6];
		SessionUtil.entityStore = ARCHIVES[7];
		client.cacheArchive = ARCHIVES[8];
		Cp1252Codec.sharedCache = ARCHIVES[9];
		Utilities.fileStore = ARCHIVES[10];
		SpriteStore.canvasBuffer = ARCHIVES[11];
		ClientState.pendingBuffer = ARCHIVES[12];
		Animator.loader13 = ARCHIVES[13];
		Particles.loader14 = ARCHIVES[14];
		ObjectDefinition.loader = ARCHIVES[15];
		ObjectDefinition.archive = ARCHIVES[2];
	}

	StandIn standIn;

	@BeforeEach
	void setUp() throws IOException {
		standIn = StandIn.start(0, 0, 0);
		if (CacheNode.taskThread == null) {
			CacheNode.taskThread = new Client();
		}
		SessionUtil.rsaModulus = new BigInteger(new Launcher(new URL("http://127.0.0.1/"), null).getParameter("rsamodulus"), 16);
		// Host and ports as a pick from the world list sets them.
		SceneHelper2.tempText = "127.0.0.1";
		// Each field is kept with its own constant factor. The game port goes into both fields,
		// converted from one factor to the other.
		ClientStatics.gamePort = standIn.gamePort * -1514002805;
		SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
		// This is the port a refused connection swaps to.
		ModelEntry.width = standIn.secondPort * -236050079;
		ConfigState.titleLoaded = true;
		// The move to 20 starts from the title screen, as a login typed there does.
		client.gameState = 10 * -267823481;
		Timer.setGameState(20, (byte) 0);
		// Leftover connection state is cleared so the first login state opens a new socket.
		Config.sharedBuffer2 = null;
		Config3.socketTask = null;
		CacheManager.randomStore = null;
		IsaacRandom.canvas = new Canvas();
		Fonts.plainFont = new MaskedRaster(new byte[257]);
		Draw2d.setRaster(new int[765 * 503], 765, 503);
		// The mouse recorder load stage 110 starts; a login resets it.
		SceneUtil.audio = new SampleRecorder();
		installArchives();
	}

	@AfterEach
	void tearDown() {
		standIn.stop();
		if (Config.sharedBuffer2 != null) {
			Config.sharedBuffer2.close(0);
			Config.sharedBuffer2 = null;
		}
	}

	static int loginState() {
		return client.loginState * 1629427485;
	}

	static int gameState() {
		return client.gameState * 625970999;
	}

	/** One advanceLoginState call per cycle until done holds (at most 1000 cycles). */
	static void runCycles(IntPredicate done) throws InterruptedException {
		// The loop stops at 1000 cycles, so a stuck handshake fails its assert instead of hanging.
		for (int cycle = 0; cycle < 1000 && !done.test(loginState()); cycle++) {
			try {
				PixelImageProducer.advanceLoginState((byte) 7);
			} catch (StoreRegistry e) {
				// This unwraps the client's own error so the cause shows in the report.
				throw new AssertionError(e.message, e.wrapped);
			}
			Thread.sleep(2);
		}
	}

	static void logIn(String name, String password) throws InterruptedException {
		ConfigState.username = name;
		ConfigState.password = password;
		// Cleared so a message checked afterwards comes from this attempt.
		ConfigState.loginMessage1 = "";
		// Game state leaves 20 either way: 25 on success, 10 on a refusal.
		runCycles(state -> gameState() != 20);
	}

	/** A good login: the reply's staff level and index, then the region packet starts state 25. */
	@Test
	void goodLoginPlacesTheScene() throws Exception {
		logIn("player", "pass");
		assertEquals(25, gameState());
		assertTrue(client.loggedIn);
		assertEquals(2, client.staffRights * -1130151365);
		assertTrue(client.playerIndex * 1891812479 > 0);
		assertNotNull(MapRegion.regionKeys, "the region packet's map keys");
		assertEquals(-1, client.packetOpcode * -1092128825, "first packet handled");
	}

	@Test
	void wrongPasswordShowsTheCodesMessage() throws Exception {
		logIn("player", "wrong");
		assertEquals(10, gameState());
		assertEquals(StringConstants.response3Line1, ConfigState.loginMessage1);
	}

	/**
	 * ::clientdrop (ErrorWrapper.disconnect) parks the connection and enters state 40; the
	 * reconnect (login 18) is answered 15 and the game goes on, its ciphers new: the stand-in
	 * answers the ::logout command with its logout packet, which the client reads and which ends
	 * the game.
	 */
	@Test
	void droppedConnectionReconnectsToTheSameSession() throws Exception {
		logIn("second", "pass");
		int index = client.playerIndex;
		client.gameState = 30 * -267823481;
		ErrorWrapper.disconnect(-1586522695);
		assertEquals(40, gameState());
		assertNotNull(Connection.pendingConnection);
		runCycles(state -> gameState() != 40);
		assertEquals(30, gameState());
		assertEquals(index, client.playerIndex);

		PacketStreamTest.loadedGame();
		// Set to -1 so the assert below sees only a packet read after this point.
		client.lastOpcode = -1 * -1896119977;
		// This is a command packet: opcode 110, a length byte, then the text. "::logout" has 8
		// characters, 8 - 1 = 7, which is "logout" (6) plus its terminating 0.
		client.outBuffer.writeByteAt2(110, 0);
		client.outBuffer.writeByte("::logout".length() - 1, 0);
		client.outBuffer.writeCString("logout", 0);
		ErrorWrapper.flushOutput(true, (byte) 0);
		// The loop polls for at most 500 cycles of 10 ms, 5 s in all.
		for (int cycle = 0; cycle < 500 && gameState() == 30; cycle++) {
			Thread.sleep(10);
			client.readPackets();
		}
		assertEquals(1, client.lastOpcode * -1216284057, "the logout packet, read through the new ciphers");
		assertEquals(10, gameState());
	}

	/** Reply 21 on the title screen: wait (byte + 3) seconds of 60 cycles, then start over. */
	@Test
	void justLeftAnotherWorldWaitsThenStartsOver() throws Exception {
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		ClientStatics.gamePort = server.getLocalPort() * -1514002805;
		SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
		Thread serverSide = new Thread(() -> {
			// The server reads the opening byte and answers 0, then reads the block type and the
			// u16-length block. It replies 21 with a wait byte of 0, giving 0 + 3 = 3 s, which is
			// 180 cycles at 60 a second.
			try (server; Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				in.readUnsignedByte();
				socket.getOutputStream().write(0);
				in.readUnsignedByte();
				in.readFully(new byte[in.readUnsignedShort()]);
				socket.getOutputStream().write(new byte[] { 21, 0 });
				socket.getOutputStream().flush();
				// This keeps the socket open through the countdown.
				Thread.sleep(3000);
			} catch (Exception e) {
			}
		});
		serverSide.setDaemon(true);
		serverSide.start();
		ConfigState.username = "player";
		ConfigState.password = "pass";
		// The cycle that reads the wait byte also shows the first countdown text.
		runCycles(state -> state == 8);
		assertEquals("3" + StringConstants.waitSuffix, ConfigState.loginMessage3);
		// The count starts at 1 because the cycle that reached state 8 is the first of the 180.
		int cycles = 1;
		for (; cycles < 500 && loginState() == 8; cycles++) {
			PixelImageProducer.advanceLoginState((byte) 7);
		}
		assertEquals(0, loginState());
		assertEquals(180, cycles);
	}

	/** A refused connection retries once on the other port, then reports -2. */
	@Test
	void refusedConnectionSwapsPortThenGivesUp() throws Exception {
		standIn.stop();
		runCycles(state -> client.loginRetries != 0);
		assertEquals(1, client.loginRetries * 1940179885);
		// After the retry, the port tried is the second port.
		assertEquals(standIn.secondPort, SpriteLoader.loginPortToggle * -447219889);
		ConfigState.loginMessage1 = "";
		runCycles(state -> gameState() != 20);
		assertEquals(10, gameState());
		assertEquals(StringConstants.responseMinus2Line1, ConfigState.loginMessage1);
	}
}
