package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game server: one program on the loopback address with HTTP on the code
 * base's port (WebServer), and the game port and the second port that a failed login swaps to
 * (40000 + world and 50000 + world, the client's connection mode 1), where a first byte 14 starts
 * a login (GameService) and anything else is the network file service (FileService) over the
 * cache that the stand-in's writers build at start (Js5Cache). Settings, as system properties:
 * standin.http (8080), standin.world (1), standin.gameport, standin.secondport.
 */
public final class StandIn {

	static final int WORLD = Integer.getInteger("standin.world", 1);
	/** The host the world list names: the address the stand-in listens on. */
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	/** The public half of the login's RSA key (GameService), which the launcher gives the client. */
	public static final String RSA_MODULUS = "9470f9bfc3d8ec19a6cffe378392d23228c1bff5d6998b9e316ce0ea780d23079e192f3109520e0059da76ef6dca5aa23344ad0a982982d5e82d110c6ce8ed55";

	/** Players logged in now (the world list's population); the login service counts them. */
	static final AtomicInteger players = new AtomicInteger();

	/** The ports listened on (a port given as 0 is a free one, chosen at start). */
	public final int httpPort, gamePort, secondPort;

	final Js5Cache cache;
	private final List<ServerSocket> servers;
	private final Set<Socket> connections = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		StandIn standIn = start(Integer.getInteger("standin.http", 8080), Integer.getInteger("standin.gameport", 40000 + WORLD),
				Integer.getInteger("standin.secondport", 50000 + WORLD));
		System.out.println("stand-in: http://" + HOST + ":" + standIn.httpPort + "/, world " + WORLD + " on ports "
				+ standIn.gamePort + " and " + standIn.secondPort);
		for (int printed = 0; ; ) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				return;
			}
			if (printed != FileService.served.get()) {
				printed = FileService.served.get();
				System.out.println("file service: " + printed + " requests served since start");
			}
		}
	}

	/** Builds the cache and starts listening; ports given as 0 are chosen free. */
	public static StandIn start(int httpPort, int gamePort, int secondPort) throws IOException {
		return new StandIn(buildCache(), httpPort, gamePort, secondPort);
	}

	/** The one place where the content writers put their groups into the cache. */
	static Js5Cache buildCache() {
		Js5Cache cache = new Js5Cache();
		Art.addTo(cache);
		Region.addTo(cache);
		Actors.addTo(cache);
		Audio.addTo(cache);
		Interfaces.addTo(cache);
		return cache;
	}

	private StandIn(Js5Cache cache, int httpPort, int gamePort, int secondPort) throws IOException {
		this.cache = cache;
		World.cache = cache;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		servers = List.of(new ServerSocket(httpPort, 50, loopback), new ServerSocket(gamePort, 50, loopback),
				new ServerSocket(secondPort, 50, loopback));
		this.httpPort = servers.get(0).getLocalPort();
		this.gamePort = servers.get(1).getLocalPort();
		this.secondPort = servers.get(2).getLocalPort();
		for (ServerSocket server : servers) {
			Thread thread = new Thread(() -> listen(server), "stand-in " + server.getLocalPort());
			thread.start();
		}
	}

	/** Requests the network file service has answered since the program started. */
	public static int requestsServed() {
		return FileService.served.get();
	}

	/** Stops listening and closes the open connections. */
	public void stop() {
		for (ServerSocket server : servers) {
			try {
				server.close();
			} catch (IOException e) {
				// closed already
			}
		}
		for (Socket socket : connections) {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	private void listen(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				connections.add(socket);
				Thread thread = new Thread(() -> connection(server, socket), "stand-in connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed by stop
			}
		}
	}

	/** HTTP, or on a game port: a login (first byte 14) or the network file service. */
	private void connection(ServerSocket server, Socket socket) {
		boolean handedOver = false;
		try {
			socket.setTcpNoDelay(true);
			if (server == servers.get(0)) {
				WebServer.serve(socket);
				return;
			}
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			int first = in.read();
			if (first == 14) {
				handedOver = true;
				GameService.accept(socket, in, out);
			} else if (first >= 0) {
				FileService.serve(cache, first, in, out);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (!handedOver) {
				try {
					socket.close();
				} catch (IOException e) {
					// closed already
				}
				connections.remove(socket);
			}
		}
	}
}
