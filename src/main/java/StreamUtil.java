/**
 * Holds named integer constants plus two helpers. One reads a length-prefixed string from a
 * ByteReader, decoding the bytes through PacketStrings.applet and then Cp1252Codec. The other
 * encodes ScriptInterpreter.roofState and writes it to a preferences file named after the session.
 * Runtime errors that escape their inner handlers are rethrown through ErrorWrapper.
 */
public final class StreamUtil {

	public static final int twelve = 12;

	public static final int three = 3;

	public static final int four = 4;

	public static final int six = 6;

	public static final int oneHundredTwelve = 112;

	public static final int eight = 8;

	public static final int ten = 10;

	public static final int nine = 9;

	public static final int fourteen = 14;

	static final int fiftyThree = 53;

	static int counter;

	public static final int one = 1;

	static String readBoundedString(ByteReader packet, int maxLength, int check) {
		try {
			try {
				// A length above maxLength is cut to maxLength, unless check equals -974408855;
				// the IllegalStateException thrown then is caught by the inner handler and turns
				// into the fallback string.
				int length = packet.readSmartOffset(-1909396770);
				if (length > maxLength) {
					if (check == -974408855) {
						throw new IllegalStateException();
					}
					length = maxLength;
				}
				byte[] bytes = new byte[length];
				// packet.offset is stored scaled: it is multiplied by 853185341 to read it, and
				// the count that decodeBits returns is multiplied by 910711829 before being added
				// back.
				packet.offset += PacketStrings.applet.decodeBits(packet.data, 853185341 * packet.offset, bytes, 0, length, -308911725) * 910711829;
				return Cp1252Codec.decodeCp1252(bytes, 0, length);
			} catch (Exception exception) {
				// Any failure, whether a negative length, a short buffer or a decode error,
				// returns this fixed string instead of propagating.
				return "Cabbage";
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ey.v(").append(')').toString());
		}
	}

	/**
	 * Failures while opening, encoding or writing are swallowed, and the file is closed only if it
	 * was opened. A check of 1 or more throws before the close, and the handler in the same block
	 * catches it, so the close is skipped.
	 */
	static void writeCachedData(byte check) {
		try {
			FileBuffer file = null;
			try {
				file = ByteReader.openPreferences("", client.session.sessionName, true, -1979432556);
				ByteReader packet = ScriptInterpreter.roofState.encodeChecked((byte) -101);
				// Writes from index 0 up to the scaled read position of the encoded packet, so
				// only the bytes written so far are saved.
				file.writeChecked(packet.data, 0, 853185341 * packet.offset, (short) -21344);
			} catch (Exception exception) {
				// ignored
			}
			try {
				if (file != null) {
					if (check >= 1) {
						throw new IllegalStateException();
					}
					file.closeChecked(-149845716);
				}
			} catch (Exception exception) {
				// ignored
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ey.v(").append(')').toString());
		}
	}

	StreamUtil() throws Throwable {
		try {
			// never instantiated
			throw new Error();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ey.<init>(").append(')').toString());
		}
	}
}
