import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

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
		final ByteBuffer out = ByteBuffer.allocate(4096);
		int count;

		Script(String name) {
			// The script name is ISO-8859-1 text ended by a 0 byte.
			out.put(name.getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
		}

		Script op(int op, int operand) {
			out.putShort((short) op);
			// The operand width must match the decoder exactly, or every op after this one is
			// misread.
			if (op >= 100 || op == 21 || op == 38 || op == 39) {
				out.put((byte) operand);
			} else {
				out.putInt(operand);
			}
			count++;
			return this;
		}

		Script op(int op) {
			return op(op, 0);
		}

		Script str(String value) {
			// Op 3 carries a NUL-terminated string in place of the numeric operand.
			out.putShort((short) 3).put(value.getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
			count++;
			return this;
		}

		byte[] build(int intLocals, int stringLocals, int intArgs, int stringArgs) {
			// The op count in the trailer must equal the number of ops written.
			out.putInt(count).putShort((short) intLocals).putShort((short) stringLocals).putShort((short) intArgs).putShort((short) stringArgs);
			return java.util.Arrays.copyOf(out.array(), out.position());
		}
	}

	/** Installs the scripts as groups 0.. of the client-script archive, each as file 0. */
	static void installScripts(byte[]... scripts) {
		DefinitionsTest.ConfigArchive archive = new DefinitionsTest.ConfigArchive();
		for (int g = 0; g < scripts.length; g++) {
			// Script g becomes group g, so run(0) runs scripts[0] and op 40 with operand 1 calls
			// scripts[1].
			archive.file(g, 0, scripts[g]);
		}
		// The cache is cleared so that scripts loaded by an earlier test are not reused.
		CacheDefinition.cache.reset();
		ClientState.pendingBuffer = archive.build(new Config(null, null, 12, false, false, false));
	}

	static void run(Object... args) {
		ActionEvent event = new ActionEvent();
		event.pathData = args;
		ErrorWrapper.execute(event, (byte) 100);
	}

	/** callee(n) = n - 1, left on the int stack for the caller. */
	static byte[] decrement() {
		// Int local 0 holds the argument; ops 0 and 4001 push 1 and subtract it, and op 21 returns
		// with the result left on the stack.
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
		// main must be group 0 and decrement group 1, to match run(0) and op 40's operand.
		installScripts(main, decrement());
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is captured so the check at the end fails if the run printed anything.
		System.setOut(new PrintStream(console, true));
		try {
			// The arguments are script id 0, int argument 7 and string argument "x".
			run(0, 7, "x");
		} finally {
			System.setOut(out);
		}

		assertEquals(35, client.varcInts[10]);
		// Stays 0 only because the jump skipped its store.
		assertEquals(0, client.varcInts[11]);
		assertEquals(222, client.varcInts[12]);
		assertEquals(333, client.varcInts[13]);
		assertEquals("xy=7", ScriptInterpreter.stringLocals[0]);
		assertEquals("", console.toString().trim());
	}
}
