import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the login handshake. PixelImageProducer.advanceLoginState is called once a cycle, as the
 * main loop does in state 20, against a server on 127.0.0.1 that plays the other side. The seeds
 * come from SecureRandom, made repeatable here by a provider put first, so the server can check
 * the RSA block, open the XTEA part and mask the first opcode with ISAAC.
 */
class LoginTest {
	/** Deterministic randomness: each instance yields the same byte sequence. */
	public static final class FixedRandomSpi extends SecureRandomSpi {
		private int counter;

		@Override
		protected void engineSetSeed(byte[] seed) {
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) (counter++ * 37 + 11);
			}
		}

		@Override
		protected byte[] engineGenerateSeed(int count) {
			return new byte[count];
		}
	}

	static final Provider FIXED = new Provider("LoginTestRandom", "1.0", "repeatable randomness") {
		{
			put("SecureRandom.Fixed", FixedRandomSpi.class.getName());
		}
	};

	/**
	 * Archives 0-15 as load stage 30 opens them (made once: each registers with the network cache),
	 * checksum i + 1 each.
	 */
	static final Config[] ARCHIVES = new Config[16];
	static {
		for (int i = 0; i < 16; i++) {
			ARCHIVES[i] = new Config(null, null, i, false, false, false);
			ARCHIVES[i].checksum = (i + 1) * 2069738245;
		}
	}

	ServerSocket server;

	@BeforeEach
	void setUp() throws IOException {
		Security.insertProviderAt(FIXED, 1);
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		if (CacheNode.sprites == null) {
			CacheNode.sprites = new Client();
		}
		// Host and port as client.init sets them (mode 0: the game port, 443 as the other).
		SceneHelper2.tempText = "127.0.0.1";
		ClientStatics.gamePort = server.getLocalPort() * -1514002805;
		SpriteLoader.counter = ClientStatics.gamePort * 857625581;
		ModelEntry.width = 443 * -236050079;
		ConfigState.username = "alice";
		ConfigState.password = "secret";
		client.optionFlag = true;
		client.gameState = 20 * -267823481;
		client.loginState = 0;
		client.loginRetries = 0;
		Config.sharedBuffer2 = null;
		Config3.socketTask = null;
		CacheManager.randomStore = null;
		ConfigState.titleLoaded = true;
		IsaacRandom.canvas = new Canvas();
		Fonts.plainFont = new MaskedRaster(new byte[257]);
		Draw2d.setRaster(new int[765 * 503], 765, 503);
		// The mouse recorder load stage 110 starts; a login resets it.
		SceneUtil.audio = new SampleRecorder();
		// The sixteen archives whose checksums the login block lists.
		Config[] archives = ARCHIVES;
		ResourceIndex.loader0 = archives[0];
		FileStore.connection = archives[1];
		SoundTrack.loader2 = archives[2];
		Frames.loader3 = archives[3];
		Scene.soundArchive = archives[4];
		DataWriter.bitMaskTable = archives[5];
		WorkerThread.owner = archives[6];
		SessionUtil.entityStore = archives[7];
		client.cacheArchive = archives[8];
		Cp1252Codec.sharedCache = archives[9];
		Utilities.fileStore = archives[10];
		SpriteStore.canvasBuffer = archives[11];
		ClientState.pendingBuffer = archives[12];
		Animator.loader13 = archives[13];
		Particles.loader14 = archives[14];
		ObjectDefinition.loader = archives[15];
	}

	@AfterEach
	void tearDown() throws IOException {
		Security.removeProvider(FIXED.getName());
		server.close();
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
		for (int cycle = 0; cycle < 1000 && !done.test(loginState()); cycle++) {
			try {
				PixelImageProducer.advanceLoginState((byte) 7);
			} catch (StoreRegistry e) {
				throw new AssertionError(e.message, e.wrapped);
			}
			Thread.sleep(2);
		}
	}

	/** The seeds the client draws: the same SecureRandom calls on a fresh instance. */
	static int[] expectedSeeds() {
		SecureRandom random = new SecureRandom();
		int[] seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = (int) (random.nextDouble() * 99999999.0D);
		}
		return seeds;
	}

	static void xteaDecrypt(byte[] data, int start, int end, int[] key) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		for (int block = start; block + 8 <= end; block += 8) {
			int v0 = buffer.getInt(block);
			int v1 = buffer.getInt(block + 4);
			int sum = 0x9e3779b9 * 32;
			for (int round = 0; round < 32; round++) {
				v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[sum >>> 11 & 3];
				sum -= 0x9e3779b9;
				v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + key[sum & 3];
			}
			buffer.putInt(block, v0);
			buffer.putInt(block + 4, v1);
		}
	}

	static String cString(ByteBuffer buffer) {
		StringBuilder text = new StringBuilder();
		for (byte b; (b = buffer.get()) != 0;) {
			text.append((char) (b & 0xff));
		}
		return text.toString();
	}

	@Test
	void handshakeReachesTheGameWithSeededCiphers() throws Exception {
		int[] seeds = expectedSeeds();
		int[] inSeeds = { seeds[0] + 50, seeds[1] + 50, seeds[2] + 50, seeds[3] + 50 };
		CountDownLatch packetWanted = new CountDownLatch(1);
		Object[] seen = new Object[3];
		Thread serverSide = new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(10000);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				OutputStream out = socket.getOutputStream();
				seen[0] = in.readUnsignedByte();
				out.write(0);
				out.flush();
				int opcode = in.readUnsignedByte();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				seen[1] = opcode;
				seen[2] = body;
				IsaacRandom cipher = new IsaacRandom(inSeeds);
				out.write(new byte[] { 2, 2, 1, 0x01, 0x23, 1, (byte) (73 + cipher.nextByteValue((byte) 0)), 0, 7 });
				out.flush();
				packetWanted.await(10, TimeUnit.SECONDS);
				// First packet: centre chunk 400, 401 (in 8-tile chunks), plane 0, tile 50, 52.
				out.write(new byte[] { 0x01, (byte) 0x90, 0x01, (byte) 0x91, 0, 50, 52 });
				out.flush();
				Thread.sleep(1000);
			} catch (Exception e) {
				seen[0] = e;
			}
		});
		serverSide.setDaemon(true);
		serverSide.start();

		runCycles(state -> state == 10);
		assertEquals(10, loginState());
		assertEquals(14, seen[0]);
		assertEquals(16, seen[1]);
		assertEquals(2, client.staffRights * -1130151365);
		assertTrue(client.accountFlag);
		assertEquals(0x123, client.playerIndex * 1891812479);
		assertEquals(1, client.memberFlag * -605312687);
		assertEquals(73, client.packetOpcode * -1092128825, "first opcode unmasked with ISAAC(seeds + 50)");
		assertEquals(7, client.packetSize * 939766045);

		packetWanted.countDown();
		runCycles(state -> gameState() == 25);
		assertEquals(25, gameState());
		assertEquals((400 - 6) * 8, EntityDefinition.baseX * 1126150693);
		assertEquals((401 - 6) * 8, NodeLinker.count * 853665697);
		assertTrue(client.loggedIn);
		assertEquals(new IsaacRandom(seeds).nextByteValue((byte) 0), client.outBuffer.bitReader.nextByteValue((byte) 0), "out cipher seeded with the seeds");

		// Login block: int 20, RSA block, then username .. checksums under XTEA keyed by the seeds.
		byte[] body = (byte[]) seen[2];
		ByteBuffer block = ByteBuffer.wrap(body);
		assertEquals(20, block.getInt());
		byte[] rsa = new byte[block.getShort() & 0xffff];
		block.get(rsa);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		plain.write(10);
		for (int seed : seeds) {
			plain.write(ByteBuffer.allocate(4).putInt(seed).array());
		}
		plain.write(new byte[8]);
		plain.write("secret\0".getBytes(StandardCharsets.ISO_8859_1));
		assertArrayEquals(new BigInteger(plain.toByteArray()).modPow(SessionUtil.rsaExponent, SessionUtil.rsaModulus).toByteArray(), rsa);
		int start = block.position();
		xteaDecrypt(body, start, start + (body.length - start) / 8 * 8, seeds);
		assertEquals("alice", cString(block));
		assertEquals(1, block.get());
		for (int i = 0; i < 24; i++) {
			assertEquals(-1, block.get(), "random.dat absent: 24 bytes of 0xFF");
		}
		assertEquals(1, block.get());
		block.position(block.position() + 6);
		cString(block);
		cString(block);
		cString(block);
		for (int i = 1; i <= 16; i++) {
			assertEquals(i, block.getInt(), "archive checksum " + i);
		}
		assertEquals(body.length, block.position());
	}

	/** A reply other than 0 to the opening byte ends the attempt with the text for that code. */
	@Test
	void rejectedLoginShowsTheReplyTextAndReturnsToTheTitle() throws Exception {
		Thread serverSide = new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read();
				socket.getOutputStream().write(3);
				socket.getOutputStream().flush();
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		});
		serverSide.setDaemon(true);
		serverSide.start();
		ConfigState.loginMessage1 = "";
		runCycles(state -> gameState() != 20);
		assertEquals(10, gameState());
		assertEquals(StringConstants.response3Line1, ConfigState.loginMessage1);
	}

	/** Reply 21 on the title screen: wait (byte + 3) seconds of 60 cycles, then start over. */
	@Test
	void justLeftAnotherWorldWaitsThenStartsOver() throws Exception {
		Thread serverSide = new Thread(() -> {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				in.readUnsignedByte();
				socket.getOutputStream().write(0);
				in.readUnsignedByte();
				in.readFully(new byte[in.readUnsignedShort()]);
				socket.getOutputStream().write(new byte[] { 21, 0 });
				socket.getOutputStream().flush();
				Thread.sleep(3000);
			} catch (Exception e) {
			}
		});
		serverSide.setDaemon(true);
		serverSide.start();
		// The cycle that reads the wait byte also shows the first countdown text.
		runCycles(state -> state == 8);
		assertEquals("3" + StringConstants.waitSuffix, ConfigState.loginMessage3);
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
		server.close();
		int otherPort;
		try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			otherPort = other.getLocalPort();
		}
		ModelEntry.width = otherPort * -236050079;
		runCycles(state -> client.loginRetries != 0);
		assertEquals(1, client.loginRetries * 1940179885);
		assertEquals(otherPort, SpriteLoader.counter * -447219889);
		ConfigState.loginMessage1 = "";
		runCycles(state -> gameState() != 20);
		assertEquals(10, gameState());
		assertEquals(StringConstants.responseMinus2Line1, ConfigState.loginMessage1);
	}
}
