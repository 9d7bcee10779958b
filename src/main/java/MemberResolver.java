import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Two unrelated statics: the int locals of the running client script (sizes, see
 * ErrorWrapper.execute) and the queue of reflection checks that ArraySorter.readReflectionCheck decodes
 * from the server, with the writer of their replies.
 */
public class MemberResolver {

	/** Int locals of the running client script, sized by its header. */
	static int[] sizes;
	/** Reflection checks (MemberTable), appended behind the anchor and answered oldest first. */
	static EntryQueue pending = new EntryQueue();

	/**
	 * Game opcode of the reply. No file of the program fixes this value; 56 is chosen here and
	 * must match what the server expects.
	 */
	static final int REPLY_OPCODE = 56;

	/**
	 * Answers the oldest pending check, if any, into out: opcode, a var-short length, the check
	 * id, then per entry one status byte and its result. Status 0 is success; the negative
	 * codes -1..-5 are the lookup failures readReflectionCheck stored; -10..-21 are failures while
	 * running the entry. Results: kind 0 the int value of the static field, kind 2 the field's
	 * modifiers, kind 3 the return value of the static method (1 + long for a number, 2 + string,
	 * 4 for any other non-null object, 0 for null or void), kind 4 the method's modifiers; kind 1
	 * sets the static int field to the value that came with the check and returns nothing.
	 */
	static void answerPending(DataWriter out) {
		// Each call answers one check; later checks wait for further calls.
		MemberTable table = (MemberTable) pending.popHead();
		if (table == null) {
			return;
		}
		out.writeByteAt2(REPLY_OPCODE, 0);
		// This writes a placeholder length; writeShortAt at the end fills in the count of bytes
		// written after sizeStart.
		out.writeShort(0, (byte) 104);
		// The counted body starts here, just after the length field.
		int sizeStart = out.offset * 853185341;
		out.writeInt(table.size * -2103012835, 0);
		for (int entry = 0; entry < table.count * 631051277; entry++) {
			// A nonzero status from decoding is sent alone, with no result, and the entry is not
			// run.
			if (table.indexTable[entry] != 0) {
				out.writeByte(table.indexTable[entry], 0);
				continue;
			}
			try {
				int kind = table.intTable[entry];
				if (kind == 0) {
					Field field = table.fieldCache[entry];
					field.setAccessible(true);
					int value = field.getInt(null);
					out.writeByte(0, 0);
					out.writeInt(value, 0);
				} else if (kind == 1) {
					Field field = table.fieldCache[entry];
					field.setAccessible(true);
					field.setInt(null, table.offsets[entry]);
					out.writeByte(0, 0);
				} else if (kind == 2) {
					int modifiers = table.fieldCache[entry].getModifiers();
					out.writeByte(0, 0);
					out.writeInt(modifiers, 0);
				} else if (kind == 3) {
					Method method = table.methodCache[entry];
					byte[][] argBytes = table.byteTables[entry];
					Object[] args = new Object[argBytes.length];
					for (int arg = 0; arg < argBytes.length; arg++) {
						ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(argBytes[arg]));
						// If an argument fails to deserialize, the catches below report it just as
						// they report a failed call.
						args[arg] = in.readObject();
					}
					method.setAccessible(true);
					// The null target fits static methods. An instance method throws
					// NullPointerException, which is answered as -19.
					Object result = method.invoke(null, args);
					if (result == null) {
						out.writeByte(0, 0);
					} else if (result instanceof Number) {
						out.writeByte(1, 0);
						out.writeLong(((Number) result).longValue());
					} else if (result instanceof String) {
						out.writeByte(2, 0);
						out.writeCString((String) result, 1970795124);
					} else {
						out.writeByte(4, 0);
					}
				} else if (kind == 4) {
					int modifiers = table.methodCache[entry].getModifiers();
					out.writeByte(0, 0);
					out.writeInt(modifiers, 0);
				} else {
					// Any kind other than 0..4 is answered with status -4.
					out.writeByte(-4, 0);
				}
			} catch (ClassNotFoundException e) {
				// The catches must stay in order from specific to general. InvalidClassException,
				// StreamCorruptedException and OptionalDataException are IOExceptions and must
				// precede it, and Exception must precede Throwable.
				out.writeByte(-10, 0);
			} catch (InvalidClassException e) {
				out.writeByte(-11, 0);
			} catch (StreamCorruptedException e) {
				out.writeByte(-12, 0);
			} catch (OptionalDataException e) {
				out.writeByte(-13, 0);
			} catch (IllegalAccessException e) {
				out.writeByte(-14, 0);
			} catch (IllegalArgumentException e) {
				out.writeByte(-15, 0);
			} catch (InvocationTargetException e) {
				out.writeByte(-16, 0);
			} catch (SecurityException e) {
				out.writeByte(-17, 0);
			} catch (IOException e) {
				out.writeByte(-18, 0);
			} catch (NullPointerException e) {
				out.writeByte(-19, 0);
			} catch (Exception e) {
				out.writeByte(-20, 0);
			} catch (Throwable e) {
				out.writeByte(-21, 0);
			}
		}
		// The length counts the bytes after the length field. For example, the check id plus one
		// successful int entry gives 4 + 1 + 4 = 9.
		out.writeShortAt(out.offset * 853185341 - sizeStart, -2115018551);
	}
}
