import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: client scripts. A script event (ActionEvent, args [id, ...]) runs through
 * ErrorWrapper.execute, which loads the script with CacheManager.loadDefinition from archive 12
 * (ClientState.pendingBuffer): a name string, then u16 op + operand (op 3: string; 21, 38, 39
 * and ops >= 100: u8; else i32), then a 12-byte trailer: i32 op count, u16 int locals, u16
 * string locals, u16 int args, u16 string args.
 */
class ClientScriptTest {

	/** Builds one script file in the format CacheManager.loadDefinition decodes. */
	static final class Script {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		int count;

		Script(String name) {
			try {
				out.write(name.getBytes("ISO-8859-1"));
				out.writeByte(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		Script op(int op, int operand) {
			try {
				out.writeShort(op);
				if (op >= 100 || op == 21 || op == 38 || op == 39) {
					out.writeByte(operand);
				} else {
					out.writeInt(operand);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			count++;
			return this;
		}

		Script op(int op) {
			return op(op, 0);
		}

		Script str(String value) {
			try {
				out.writeShort(3);
				out.write(value.getBytes("ISO-8859-1"));
				out.writeByte(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			count++;
			return this;
		}

		byte[] build(int intLocals, int stringLocals, int intArgs, int stringArgs) {
			try {
				out.writeInt(count);
				out.writeShort(intLocals);
				out.writeShort(stringLocals);
				out.writeShort(intArgs);
				out.writeShort(stringArgs);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return bytes.toByteArray();
		}
	}

	/** An uncompressed container. */
	static byte[] container(byte[] body) {
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(5 + body.length);
		out.put((byte) 0).putInt(body.length).put(body);
		return out.array();
	}

	/**
	 * An archive with no stores whose reference table (version 5) lists group g with files
	 * 0..n-1 = groups[g]; the packed groups are held as if loaded, so reads go through
	 * Archive.parseIndexChecked and Archive.decodeGroup (several files: data, delta size table,
	 * chunk count 1).
	 */
	static Config archive(int id, byte[][]... groups) {
		try {
			ByteArrayOutputStream index = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(index);
			out.writeByte(5);
			out.writeByte(0);
			out.writeShort(groups.length);
			for (int g = 0; g < groups.length; g++) {
				out.writeShort(g == 0 ? 0 : 1);
			}
			for (int g = 0; g < groups.length * 2; g++) {
				out.writeInt(0); // crcs, versions
			}
			for (byte[][] files : groups) {
				out.writeShort(files.length);
			}
			for (byte[][] files : groups) {
				for (int f = 0; f < files.length; f++) {
					out.writeShort(f == 0 ? 0 : 1);
				}
			}
			Config archive = new Config(null, null, id, false, false, false);
			archive.parseIndexChecked(container(index.toByteArray()), 0);
			for (int g = 0; g < groups.length; g++) {
				ByteArrayOutputStream group = new ByteArrayOutputStream();
				DataOutputStream data = new DataOutputStream(group);
				for (byte[] file : groups[g]) {
					data.write(file);
				}
				if (groups[g].length > 1) {
					int previous = 0;
					for (byte[] file : groups[g]) {
						data.writeInt(file.length - previous);
						previous = file.length;
					}
					data.writeByte(1);
				}
				archive.loadedGroups[g] = container(group.toByteArray());
			}
			return archive;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Installs the scripts as groups 0.. of the client-script archive, each as file 0. */
	static void installScripts(byte[]... scripts) {
		byte[][][] groups = new byte[scripts.length][][];
		for (int g = 0; g < scripts.length; g++) {
			groups[g] = new byte[][] { scripts[g] };
		}
		CacheDefinition.cache.reset();
		ClientState.pendingBuffer = archive(12, groups);
	}

	static void run(Object... args) {
		ActionEvent event = new ActionEvent();
		event.pathData = args;
		ErrorWrapper.execute(event, (byte) 100);
	}

	final ByteArrayOutputStream console = new ByteArrayOutputStream();
	PrintStream savedOut;

	@BeforeEach
	void captureConsole() {
		savedOut = System.out;
		System.setOut(new PrintStream(console, true));
		StoreRegistry.applet = null;
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(savedOut);
	}

	/** callee(n) = n - 1, left on the int stack for the caller. */
	static byte[] decrement() {
		return new Script("decrement").op(33, 0).op(0, 1).op(4001).op(21).build(1, 0, 1, 0);
	}

	@Test
	void scriptComputesBranchesCallsAndBuildsStrings() {
		byte[] main = new Script("main")
				.op(33, 0).op(0, 5).op(4000) // 7 + 5
				.op(0, 3).op(4002) // * 3 = 36
				.op(40, 1) // decrement(36) = 35
				.op(43, 10) // varc 10 = 35
				.op(33, 0).op(0, 7).op(8, 2) // 7 == 7: skip the next two
				.op(0, 111).op(43, 11)
				.op(0, 222).op(43, 12)
				.op(33, 0).op(0, 8).op(8, 2) // 7 != 8: no jump
				.op(0, 333).op(43, 13)
				.op(35, 0).str("y=").op(4101) // "x" + "y="
				.op(33, 0).op(4100) // + 7
				.op(36, 0) // string local 0
				.op(21).build(1, 1, 1, 1);
		installScripts(main, decrement());
		client.varcInts[11] = 0;

		run(0, 7, "x");

		assertEquals(35, client.varcInts[10]);
		assertEquals(0, client.varcInts[11]);
		assertEquals(222, client.varcInts[12]);
		assertEquals(333, client.varcInts[13]);
		assertEquals("xy=7", ScriptInterpreter.stringLocals[0]);
		assertEquals("", console.toString().trim());
	}
}
