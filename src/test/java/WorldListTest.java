import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: the world list. DelegatingCanvas.loadWorldList fetches client.indexUrl through the host task
 * worker (CacheNode.taskThread), here from a small HTTP server on 127.0.0.1, parses the worlds and
 * sorts them; ClientState.addSortedEntry re-sorts by a clicked column.
 */
class WorldListTest {
	ServerSocket server;

	@BeforeEach
	void setUp() throws IOException {
		// Port 0 takes any free port, and the server listens on loopback only.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// One task worker is shared across tests and created only once.
		if (CacheNode.taskThread == null) {
			CacheNode.taskThread = new Client();
		}
		client.indexUrl = "http://127.0.0.1:" + server.getLocalPort() + "/worldlist.ws";
		// With no pending request, the first loadWorldList call starts a new fetch.
		SoundEnvelope.pendingRequest = null;
		ConfigState.worldSelectOpen = false;
		// Sorting rewrites these arrays, so each test starts from columns 0..3, all ascending.
		ConfigState.sortColumns = new int[] { 0, 1, 2, 3 };
		ConfigState.sortDirections = new int[] { 1, 1, 1, 1 };
	}

	@AfterEach
	void tearDown() throws IOException {
		server.close();
	}

	/** Answers one GET with the given status line and body, on a thread of its own. */
	void serveOnce(String status, byte[] body) {
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				int tail = 0;
				// Reads the request until its last four bytes are CR LF CR LF, or until EOF.
				for (int b; tail != 0x0d0a0d0a && (b = in.read()) >= 0;) {
					tail = tail << 8 | b;
				}
				OutputStream out = socket.getOutputStream();
				// Content-Length and Connection: close both mark where the body ends.
				out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(body);
				out.flush();
			} catch (IOException e) {
			}
		});
		// A daemon thread, so an accept that never returns cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/** The world-list body: i32 length, then u16 count and per world id|members, host, activity, location, population. */
	static byte[] worldList(Object[][] worlds) throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(payload);
		out.writeShort(worlds.length);
		for (Object[] world : worlds) {
			// The members flag rides in bit 15 of the u16 id.
			out.writeShort((Integer) world[0] | ((Boolean) world[1] ? 0x8000 : 0));
			out.write(((String) world[2]).getBytes(StandardCharsets.ISO_8859_1));
			out.writeByte(0);
			out.write(((String) world[3]).getBytes(StandardCharsets.ISO_8859_1));
			out.writeByte(0);
			out.writeByte((Integer) world[4]);
			out.writeShort((Integer) world[5]);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The i32 prefix counts the payload only, not itself.
		new DataOutputStream(body).writeInt(payload.size());
		payload.writeTo(body);
		return body.toByteArray();
	}

	/** Calls loadWorldList once a cycle, as the title screen does, until the request is done. */
	static void pollUntilDone() throws InterruptedException {
		DelegatingCanvas.loadWorldList(100000000);
		assertNotNull(SoundEnvelope.pendingRequest, "the first call only starts the request");
		// At most 500 polls of 10 ms, about 5 s, before the asserts fail.
		for (int i = 0; i < 500 && SoundEnvelope.pendingRequest != null; i++) {
			Thread.sleep(10);
			DelegatingCanvas.loadWorldList(100000000);
		}
		assertNull(SoundEnvelope.pendingRequest);
	}

	static int[] ids() {
		int[] ids = new int[MathUtil.widgetSlots.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = MathUtil.widgetSlots[i].score * 201468179;
		}
		return ids;
	}

	@Test
	void loadsParsesSortsAndPicksFromTheWorldList() throws Exception {
		serveOnce("200 OK", worldList(new Object[][] {
				{ 3, false, "w3.local", "-", 0, 5 },
				{ 1, true, "w1.local", "Trade", 2, -1 },
				{ 2, false, "w2.local", "", 1, 100 } }));
		pollUntilDone();

		assertTrue(ConfigState.worldSelectOpen);
		assertEquals(3, ConfigState.entryCount * -317900499);
		// The default sort is the id column ascending.
		assertArrayEquals(new int[] { 1, 2, 3 }, ids());
		ModelEntry first = MathUtil.widgetSlots[0];
		assertTrue(first.highlighted);
		assertEquals("w1.local", first.label);
		assertEquals("Trade", first.tooltip);
		assertEquals(2, first.slot * -1230675977);
		assertEquals(-1, first.level * -1729951107);
		assertEquals(1, first.count * -988360439);
		assertFalse(MathUtil.widgetSlots[1].highlighted);

		// Population ascending puts offline (-1) last; descending leaves it below every count.
		ClientState.addSortedEntry(1, 1, (short) 0);
		assertArrayEquals(new int[] { 3, 2, 1 }, ids());
		ClientState.addSortedEntry(1, 0, (short) 0);
		assertArrayEquals(new int[] { 2, 3, 1 }, ids());
		// The clicked column moves to the front with its direction, and the rest keep their order
		// behind it.
		assertArrayEquals(new int[] { 1, 0, 2, 3 }, ConfigState.sortColumns);
		assertArrayEquals(new int[] { 0, 1, 1, 1 }, ConfigState.sortDirections);

		// The list drew row 0 (world 2) under the cursor; a click away from the column headers
		// picks its host and ports.
		Draw2d.setRaster(new int[765 * 503], 765, 503);
		ConfigState.titleBackground = SoundTrack.titleCopy = new CacheEntry2(1, 1);
		NodeLinker.renderer = new PixelBuffer();
		client.connectionMode = 1 * 902819597;
		SceneHelper2.tempText = "localhost";
		ConfigState.hoveredEntry = 0;
		InterfaceTest.mouse(1, 0, 300, 200, 300, 200);
		UiActions.handleTitleInput(null, 0);
		assertFalse(ConfigState.worldSelectOpen);
		assertEquals("w2.local", SceneHelper2.tempText);
		// The host and both ports come from the picked row, world 2.
		assertEquals(40002, SpriteLoader.loginPortToggle * -447219889);
		assertEquals(50002, ModelEntry.width * 987249313);
	}

	/** Column 3 sorts by the members flag; ties fall to the next column, here the id descending. */
	@Test
	void tiesFallThroughToTheNextSortColumn() throws Exception {
		serveOnce("200 OK", worldList(new Object[][] {
				{ 5, true, "a", "", 0, 10 },
				{ 6, false, "b", "", 0, 10 },
				{ 7, true, "c", "", 0, 10 },
				{ 8, false, "d", "", 0, 10 } }));
		pollUntilDone();
		ClientState.addSortedEntry(0, 0, (short) 0);
		// Non-members sort first, and within each group the earlier id-descending sort breaks the
		// tie.
		ClientState.addSortedEntry(3, 1, (short) 0);
		assertArrayEquals(new int[] { 8, 6, 7, 5 }, ids());
	}

	/** A failed fetch or a body that ends early drops the request; the list stays closed. */
	@Test
	void failedOrShortFetchDropsTheRequest() throws Exception {
		serveOnce("404 Not Found", new byte[0]);
		pollUntilDone();
		assertFalse(ConfigState.worldSelectOpen);

		byte[] whole = worldList(new Object[][] { { 1, false, "w1.local", "", 0, 1 } });
		byte[] cut = java.util.Arrays.copyOf(whole, whole.length - 3);
		// The length prefix is lowered by 3 to match the 3 bytes cut, so it agrees with the body.
		// The last world record still ends early: 17 payload bytes become 14.
		cut[3] -= 3;
		serveOnce("200 OK", cut);
		pollUntilDone();
		assertFalse(ConfigState.worldSelectOpen);
	}
}
