/**
 * Turns a positive long into display text by reading it as base-37 digits over ALPHABET. Each
 * decoder runs the same steps: reject out-of-range values and multiples of 37, take digits from
 * the least significant end, turn each '_' into a non-breaking space that capitalizes the
 * character after it, then reverse the text and capitalize its first character.
 */
public final class Base37Codec {

	public static final char[] ALPHABET;

	public static final int MAX_ENTRIES = 175;

	public static final int NAME_LENGTH = 16;

	static final int MAX_NAME_LENGTH = 22;

	public static final int MAX_NAME_CHARS = 178;

	static {
		ALPHABET = new char[] { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	/**
	 * Example: 39 = 1*37 + 2 yields 'b' then 'a', so the builder holds "ba", which reverses to
	 * "ab" and returns as "Ab".
	 */
	public static String decodeBase37(long var0) {
		if (var0 > 0L && var0 < 6582952005840035281L) {
			// A multiple of 37 would make '_' the first digit taken out, with no earlier character
			// to capitalize, so such values give null.
			if (var0 % 37L == 0L) {
				return null;
			}
			int var2 = 0;
			// Counts the digits only to size the builder.
			for (long var3 = var0; 0L != var3; var3 /= 37L) {
				++var2;
			}
			StringBuilder var5 = new StringBuilder(var2);
			while (0L != var0) {
				long var6 = var0;
				var0 /= 37L;
				char var8 = Base37Codec.ALPHABET[(int)(var6 - var0 * 37L)];

				// '_' capitalizes the preceding character and becomes a non-breaking space
				if ('_' == var8) {
					// Digits arrive last-first, so the builder's final character is the one that
					// follows the '_' in the result: 1371 = 1*37*37 + 0*37 + 2 decodes to A, a
					// non-breaking space, then B.
					int var9 = var5.length() - 1;
					var5.setCharAt(var9, Character.toUpperCase(var5.charAt(var9)));
					var8 = '\u00a0';
				}
				var5.append(var8);
			}
			var5.reverse();
			var5.setCharAt(0, Character.toUpperCase(var5.charAt(0)));
			return var5.toString();
		} else
			return null;
	}

	public static String decodeBase37Text(long var0) {
		if (var0 > 0L && var0 < 6582952005840035281L) {
			if (var0 % 37L == 0L) {
				return null;
			}
			int var2 = 0;
			for (long var3 = var0; 0L != var3; var3 /= 37L) {
				++var2;
			}
			StringBuilder var5 = new StringBuilder(var2);
			while (0L != var0) {
				long var6 = var0;
				var0 /= 37L;
				char var8 = Base37Codec.ALPHABET[(int)(var6 - var0 * 37L)];

				if ('_' == var8) {
					int var9 = var5.length() - 1;
					var5.setCharAt(var9, Character.toUpperCase(var5.charAt(var9)));
					var8 = '\u00a0';
				}
				var5.append(var8);
			}
			var5.reverse();
			var5.setCharAt(0, Character.toUpperCase(var5.charAt(0)));
			return var5.toString();
		} else
			return null;
	}

	public static String decodeBase37Int(long var0) {
		if (var0 > 0L && var0 < 6582952005840035281L) {
			if (var0 % 37L == 0L) {
				return null;
			}
			int var2 = 0;
			for (long var3 = var0; 0L != var3; var3 /= 37L) {
				++var2;
			}
			StringBuilder var5 = new StringBuilder(var2);
			while (0L != var0) {
				long var6 = var0;
				var0 /= 37L;
				int var8 = Base37Codec.ALPHABET[(int)(var6 - var0 * 37L)];

				if ('_' == var8) {
					int var9 = var5.length() - 1;
					var5.setCharAt(var9, Character.toUpperCase(var5.charAt(var9)));
					var8 = '\u00a0';
				}
				var5.append((char)var8);
			}
			var5.reverse();
			var5.setCharAt(0, Character.toUpperCase(var5.charAt(0)));
			return var5.toString();
		} else
			return null;
	}

	/**
	 * Always throws an Error, which the RuntimeException handler does not catch.
	 */
	Base37Codec() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException var2) {
			throw ErrorWrapper.wrapException(var2, "ef.<init>(" + ')');
		}
	}
}
