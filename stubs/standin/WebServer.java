package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the web server on the applet's code base: worldlist.ws, the
 * world list as DelegatingCanvas.loadWorldList reads it, and clienterror.ws, whose reports
 * (ErrorReporter) are printed; anything else is not found. One GET a connection, HTTP/1.0.
 */
final class WebServer {

	static void serve(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String request = line(in);
		while (!line(in).isEmpty()) {
			// headers are not needed
		}
		// The error text goes into the URL unencoded and may hold spaces.
		int end = request.lastIndexOf(" HTTP/");
		String target = request.substring(request.indexOf(' ') + 1, end > 0 ? end : request.length());
		String path = target.replaceAll("\\?.*", "");
		byte[] body = null;
		if (path.endsWith("/worldlist.ws")) {
			body = worldList();
		} else if (path.endsWith("/clienterror.ws")) {
			StringBuilder report = new StringBuilder("client error:");
			for (String parameter : target.substring(path.length()).replaceFirst("^\\?", "").split("&")) {
				try {
					parameter = URLDecoder.decode(parameter, StandardCharsets.ISO_8859_1);
				} catch (IllegalArgumentException e) {
					// kept as sent
				}
				report.append(' ').append(parameter);
			}
			System.out.println(report);
			body = new byte[] { 0 };
		}
		OutputStream out = socket.getOutputStream();
		out.write(((body != null ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Type: application/octet-stream"
				+ "\r\nContent-Length: " + (body != null ? body.length : 0) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if (body != null) {
			out.write(body);
		}
		out.flush();
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("request cut short");
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/**
	 * i32 length, then u16 count; a world: u16 id (| 0x8000 members; the stand-in's world is a
	 * free one), host and activity (strings ended by 0), u8 location, u16 population.
	 */
	static byte[] worldList() {
		Packet world = new Packet().p2(1).p2(StandIn.WORLD).str(StandIn.HOST).str("Stand-in world").p1(0).p2(StandIn.players.get());
		return new Packet().p4(world.pos).bytes(world.toBytes()).toBytes();
	}
}
