package standin;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Stand-in for the game server's packet buffer: a body the stand-in writes (big-endian, strings
 * in windows-1252 ended by 0, as the client's readers take them) or a client packet it reads.
 */
final class Packet {

	static final Charset CP1252 = Charset.forName("windows-1252");

	byte[] data;
	int pos;

	Packet() {
		data = new byte[64];
	}

	Packet(byte[] data) {
		this.data = data;
	}

	Packet p1(int value) {
		if (pos == data.length) {
			data = Arrays.copyOf(data, pos * 2);
		}
		data[pos++] = (byte) value;
		return this;
	}

	Packet p2(int value) {
		return p1(value >> 8).p1(value);
	}

	Packet p4(int value) {
		return p2(value >> 16).p2(value);
	}

	Packet bytes(byte[] bytes) {
		for (byte b : bytes) {
			p1(b);
		}
		return this;
	}

	Packet str(String text) {
		return bytes(text.getBytes(CP1252)).p1(0);
	}

	int g1() {
		return data[pos++] & 0xff;
	}

	int g2() {
		return g1() << 8 | g1();
	}

	int g4() {
		return g2() << 16 | g2();
	}

	String gstr() {
		int start = pos;
		while (data[pos++] != 0) {
		}
		return new String(data, start, pos - start - 1, CP1252);
	}

	byte[] toBytes() {
		return Arrays.copyOf(data, pos);
	}
}
