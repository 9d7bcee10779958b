import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/**
 * Job: the reflection check. The server's request (u8 count, i32 id; per entry u8 kind:
 * 0-2 field (class, field C-strings, + i32 for kind 1), 3/4 method (class, name, u8 argc, arg
 * types; kind 3 adds argc × (i32 len + serialized value))) is decoded by ArraySorter.readReflectionCheck
 * into MemberResolver.pending; the next ErrorWrapper.flushOutput answers the oldest check into
 * client.outBuffer: opcode, u16 length, i32 id, per entry a status byte and its result.
 */
class ReflectionCheckTest {

	/** Read and set by the checks below. */
	static int probe = 12345;

	static final class Request {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		/**
		 * The count byte tells the decoder how many entries follow, so it must match the entries
		 * added.
		 */
		Request(int count, int id) throws IOException {
			out.writeByte(count);
			out.writeInt(id);
		}

		Request field(int kind, String className, String name) throws IOException {
			out.writeByte(kind);
			cString(className);
			cString(name);
			return this;
		}

		/**
		 * Arguments are written only for kind 3, each as an i32 length and a Java-serialized
		 * value. Kind 4 sends only the signature.
		 */
		Request method(int kind, String className, String name, String[] types, Object... args) throws IOException {
			out.writeByte(kind);
			cString(className);
			cString(name);
			out.writeByte(types.length);
			for (String type : types) {
				cString(type);
			}
			if (kind == 3) {
				for (Object arg : args) {
					byte[] value = serialize(arg);
					out.writeInt(value.length);
					out.write(value);
				}
			}
			return this;
		}

		/**
		 * For kind 1, the i32 that follows the field, which is the value to set.
		 */
		Request value(int v) throws IOException {
			out.writeInt(v);
			return this;
		}

		/**
		 * Names are Latin-1 bytes ended by a 0 byte, so a name cannot contain a NUL.
		 */
		void cString(String s) throws IOException {
			out.write(s.getBytes("ISO-8859-1"));
			out.writeByte(0);
		}

		void receive() {
			ArraySorter.readReflectionCheck(new ByteReader(bytes.toByteArray()), 0, -1235982945);
		}
	}

	static byte[] serialize(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes its buffered block data before toByteArray reads the bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		return bytes.toByteArray();
	}

	/** Flushes once and returns the reply after its opcode and length, checking both. */
	ByteBuffer reply() {
		ErrorWrapper.flushOutput(false, (byte) 0);
		byte[] data = client.outBuffer.data;
		int end = client.outBuffer.offset * 853185341;
		assertEquals(MemberResolver.REPLY_OPCODE, PacketStreamTest.sentOpcode(0));
		// The u16 big-endian length counts everything after the three header bytes of opcode and
		// length.
		assertEquals(end - 3, (data[1] & 255) << 8 | data[2] & 255, "length");
		return ByteBuffer.wrap(data, 3, end - 3).slice();
	}

	@Test
	void checkIsAnsweredWithValuesAndTheCodesOfItsFailures() throws IOException {
		PacketStreamTest.clearOut();
		new Request(8, 0x0badcafe)
				.field(0, "ReflectionCheckTest", "probe")
				.field(1, "ReflectionCheckTest", "probe").value(-99)
				.field(2, "ReflectionCheckTest", "probe")
				.method(3, "Engine", "divideTowardZero", new String[] { "I", "I" }, -7, 2)
				.method(4, "Engine", "divideTowardZero", new String[] { "I", "I" })
				.field(0, "ReflectionCheckTest", "noSuchField")
				.field(0, "NoSuchClassAnywhere", "x")
				.method(3, "Engine", "divideTowardZero", new String[] { "I", "I" }, 1, 0)
				.receive();
		ByteBuffer reply = reply();
		assertEquals(0x0badcafe, reply.getInt());
		assertEquals(0, reply.get());
		// Entries run in order: kind 0 reads 12345 before kind 1 sets -99. probe stays changed for
		// any later test in this JVM.
		assertEquals(12345, reply.getInt());
		assertEquals(0, reply.get());
		assertEquals(-99, probe, "kind 1 sets the field");
		assertEquals(0, reply.get());
		// Kind 2 answers the field's modifiers. probe is static but not public.
		assertEquals(java.lang.reflect.Modifier.STATIC, reply.getInt());
		// Status 1 means an i64 number follows.
		assertEquals(1, reply.get(), "a number");
		assertEquals(-4L, reply.getLong());
		assertEquals(0, reply.get());
		assertEquals(java.lang.reflect.Modifier.PUBLIC | java.lang.reflect.Modifier.STATIC, reply.getInt());
		// Each failure is a single negative status byte with no payload after it.
		assertEquals(-4, reply.get(), "no such field");
		assertEquals(-1, reply.get(), "class not found");
		assertEquals(-16, reply.get(), "the method threw");
		assertFalse(reply.hasRemaining());
		// One check a flush: nothing more is pending.
		client.outBuffer.offset = 0;
		ErrorWrapper.flushOutput(false, (byte) 0);
		assertEquals(0, client.outBuffer.offset * 853185341);
	}
}
