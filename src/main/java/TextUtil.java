/**
 * Text helpers: concatenating a slice of a CharSequence array, parsing integers by hand in radix 2
 * to 36 with overflow detection, formatting integers with an optional '+' sign, ASCII
 * character-class tests, a 31-multiplier hash over Cp1252 bytes, and sentence casing. Several
 * methods have identical bodies under different names. The short parse methods delegate to
 * MouseStateTracker.parseRadixInt, while the static parse methods run their own digit loop.
 */
public final class TextUtil {

	static int[] table;

	/**
	 * Delegates with radix 10 and true as the third argument.
	 */
	public static int parseDecimal(CharSequence sequence) {
		return MouseStateTracker.parseRadixInt(sequence, 10, true, -1709492563);
	}

	/**
	 * Joins count elements starting at offset with no separator, and a null element is written as
	 * "null". A count of 0 returns "" without reading the array; a count of 1 returns that
	 * element's toString. A negative count skips both loops and also gives "".
	 */
	public static String concatSequences(CharSequence[] sequences, int offset, int count) {
		if (count == 0) {
			return "";
		} else if (1 == count) {
			CharSequence single = sequences[offset];
			if (single == null) {
				return "null";
			} else {
				return single.toString();
			}
		} else {
			// A first pass sizes the builder exactly, so it never has to grow. For example, ["ab",
			// null, "c"] with offset 0 and count 3 gives capacity 2 + 4 + 1 = 7 and the result
			// "abnullc".
			int capacity = 0;
			int end = offset + count;
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (null == sequence) {
					// 4 is the length of "null", which the second loop appends for this element.
					capacity += 4;
				} else {
					capacity += sequence.length();
				}
			}
			StringBuilder builder = new StringBuilder(capacity);
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (sequence == null) {
					builder.append("null");
				} else {
					builder.append(sequence);
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Same result as concatSequences for every input.
	 */
	public static String joinSequences(CharSequence[] sequences, int offset, int count) {
		if (count == 0) {
			return "";
		} else if (1 == count) {
			CharSequence single = sequences[offset];
			if (single == null) {
				return "null";
			} else {
				return single.toString();
			}
		} else {
			int capacity = 0;
			int end = offset + count;
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (null == sequence) {
					capacity += 4;
				} else {
					capacity += sequence.length();
				}
			}
			StringBuilder builder = new StringBuilder(capacity);
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (sequence == null) {
					builder.append("null");
				} else {
					builder.append(sequence);
				}
			}
			return builder.toString();
		}
	}

	/**
	 * ASCII only: accented letters and non-Latin digits return false.
	 */
	public static boolean isAlphanumeric(char c) {
		return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
	}

	/**
	 * Same result as concatSequences for every input.
	 */
	public static String appendSequences(CharSequence[] sequences, int offset, int count) {
		if (count == 0) {
			return "";
		} else if (1 == count) {
			CharSequence single = sequences[offset];
			if (single == null) {
				return "null";
			} else {
				return single.toString();
			}
		} else {
			int capacity = 0;
			int end = offset + count;
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (null == sequence) {
					capacity += 4;
				} else {
					capacity += sequence.length();
				}
			}
			StringBuilder builder = new StringBuilder(capacity);
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (sequence == null) {
					builder.append("null");
				} else {
					builder.append(sequence);
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Same result as concatSequences for every input.
	 */
	public static String mergeSequences(CharSequence[] sequences, int offset, int count) {
		if (count == 0) {
			return "";
		} else if (1 == count) {
			CharSequence single = sequences[offset];
			if (single == null) {
				return "null";
			} else {
				return single.toString();
			}
		} else {
			int capacity = 0;
			int end = offset + count;
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (null == sequence) {
					capacity += 4;
				} else {
					capacity += sequence.length();
				}
			}
			StringBuilder builder = new StringBuilder(capacity);
			for (int index = offset; index < end; index++) {
				CharSequence sequence = sequences[index];
				if (sequence == null) {
					builder.append("null");
				} else {
					builder.append(sequence);
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Reports whether the whole sequence is a base-10 int without throwing. A sign is accepted
	 * only at index 0, and an empty string or a lone sign gives false because no digit sets found.
	 */
	public static boolean isParsableInt(CharSequence sequence) {
		boolean found = false;
		int value = 0;
		boolean negative = false;
		int length = sequence.length();
		for (int index = 0; index < length; index++) {
			// Characters are compared by ASCII code: 45 '-', 43 '+', 48-57 digits, 65-90
			// uppercase, 97-122 lowercase. Letters map to values 10 to 35 and are then rejected by
			// the base-10 test.
			int digit = sequence.charAt(index);
			if (0 == index) {
				if (45 == digit) {
					negative = true;
					continue;
				}
				if (digit == 43) {
					continue;
				}
			}
			if (digit >= 48 && digit <= 57) {
				digit -= 48;
			} else if (digit >= 65 && digit <= 90) {
				digit -= 55;
			} else {
				if (digit < 97 || digit > 122) {
					return false;
				}
				digit -= 87;
			}
			if (digit >= 10) {
				return false;
			}
			if (negative) {
				digit = -digit;
			}
			// The sign is applied to each digit, so negative values build downward and reach
			// Integer.MIN_VALUE exactly. For "-2147483648", -214748364 * 10 - 8 = -2147483648 and
			// dividing by 10 gives back -214748364, so the value passes. For "2147483648" the
			// product wraps to -2147483648, dividing by 10 gives -214748364, which is not
			// 214748364, so the method returns false.
			int next = value * 10 + digit;
			// overflow check
			if (next / 10 != value) {
				return false;
			}
			value = next;
			found = true;
		}
		if (!found) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Delegates with the given radix and true as the third argument.
	 */
	public static int parseIntRadix(CharSequence sequence, int radix) {
		return MouseStateTracker.parseRadixInt(sequence, radix, true, 872708784);
	}

	/**
	 * Same digit loop as isParsableInt, but it throws NumberFormatException instead of returning
	 * false, and IllegalArgumentException for a radix outside 2 to 36. For "-ff" in radix 16: 0 *
	 * 16 - 15 = -15, then -15 * 16 - 15 = -255.
	 */
	static int parseIntRadixStrict(CharSequence sequence, int radix, boolean allowPlus) {
		if (radix >= 2 && radix <= 36) {
			boolean found = false;
			boolean negative = false;
			int value = 0;
			int length = sequence.length();
			for (int index = 0; index < length; index++) {
				int digit = sequence.charAt(index);
				if (0 == index) {
					if (45 == digit) {
						negative = true;
						continue;
					}
					// When allowPlus is false, a leading '+' falls through to the digit mapping
					// and throws.
					if (43 == digit && allowPlus) {
						continue;
					}
				}
				if (digit >= 48 && digit <= 57) {
					digit -= 48;
				} else if (digit >= 65 && digit <= 90) {
					digit -= 55;
				} else {
					if (digit < 97 || digit > 122) {
						throw new NumberFormatException();
					}
					digit -= 87;
				}
				// Rejects letters that are valid symbols in general but too large for this radix;
				// 'z' (35) in radix 16 throws.
				if (digit >= radix) {
					throw new NumberFormatException();
				}
				if (negative) {
					digit = -digit;
				}
				int next = value * radix + digit;
				if (value != next / radix) {
					throw new NumberFormatException();
				}
				value = next;
				found = true;
			}
			if (!found) {
				throw new NumberFormatException();
			} else {
				return value;
			}
		} else {
			throw new IllegalArgumentException("");
		}
	}

	/**
	 * Same parse as parseIntRadixStrict except for the upper radix bound tested here.
	 */
	static int parseIntRadixRemapped(CharSequence sequence, int radix, boolean allowPlus) {
		if (radix >= 2 && radix <= 2139926996) {
			boolean found = false;
			boolean negative = false;
			int value = 0;
			int length = sequence.length();
			for (int index = 0; index < length; index++) {
				int digit = sequence.charAt(index);
				if (0 == index) {
					if (45 == digit) {
						negative = true;
						continue;
					}
					if (43 == digit && allowPlus) {
						continue;
					}
				}
				if (digit >= 48 && digit <= 57) {
					digit -= 48;
				} else if (digit >= 65 && digit <= 90) {
					digit -= 55;
				} else {
					if (digit < 97 || digit > 122) {
						throw new NumberFormatException();
					}
					digit -= 87;
				}
				if (digit >= radix) {
					throw new NumberFormatException();
				}
				if (negative) {
					digit = -digit;
				}
				int next = value * radix + digit;
				if (value != next / radix) {
					throw new NumberFormatException();
				}
				value = next;
				found = true;
			}
			if (!found) {
				throw new NumberFormatException();
			} else {
				return value;
			}
		} else {
			throw new IllegalArgumentException("");
		}
	}

	/**
	 * The thrown Error bypasses the RuntimeException catch.
	 */
	TextUtil() throws Throwable {
		try {
			// never instantiated
			throw new Error();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ew.<init>(").append(')').toString());
		}
	}

	/**
	 * Same parse and the same exceptions as parseIntRadixStrict.
	 */
	static int parseIntRadixLenient(CharSequence sequence, int radix, boolean allowPlus) {
		if (radix >= 2 && radix <= 36) {
			boolean found = false;
			boolean negative = false;
			int value = 0;
			int length = sequence.length();
			for (int index = 0; index < length; index++) {
				int digit = sequence.charAt(index);
				if (0 == index) {
					if (45 == digit) {
						negative = true;
						continue;
					}
					if (43 == digit && allowPlus) {
						continue;
					}
				}
				if (digit >= 48 && digit <= 57) {
					digit -= 48;
				} else if (digit >= 65 && digit <= 90) {
					digit -= 55;
				} else {
					if (digit < 97 || digit > 122) {
						throw new NumberFormatException();
					}
					digit -= 87;
				}
				if (digit >= radix) {
					throw new NumberFormatException();
				}
				if (negative) {
					digit = -digit;
				}
				int next = value * radix + digit;
				if (value != next / radix) {
					throw new NumberFormatException();
				}
				value = next;
				found = true;
			}
			if (!found) {
				throw new NumberFormatException();
			} else {
				return value;
			}
		} else {
			throw new IllegalArgumentException("");
		}
	}

	/**
	 * Same parse and the same exceptions as parseIntRadixStrict.
	 */
	static int parseIntRadixLenientAlt(CharSequence sequence, int radix, boolean allowPlus) {
		if (radix >= 2 && radix <= 36) {
			boolean found = false;
			boolean negative = false;
			int value = 0;
			int length = sequence.length();
			for (int index = 0; index < length; index++) {
				int digit = sequence.charAt(index);
				if (0 == index) {
					if (45 == digit) {
						negative = true;
						continue;
					}
					if (43 == digit && allowPlus) {
						continue;
					}
				}
				if (digit >= 48 && digit <= 57) {
					digit -= 48;
				} else if (digit >= 65 && digit <= 90) {
					digit -= 55;
				} else {
					if (digit < 97 || digit > 122) {
						throw new NumberFormatException();
					}
					digit -= 87;
				}
				if (digit >= radix) {
					throw new NumberFormatException();
				}
				if (negative) {
					digit = -digit;
				}
				int next = value * radix + digit;
				if (value != next / radix) {
					throw new NumberFormatException();
				}
				value = next;
				found = true;
			}
			if (!found) {
				throw new NumberFormatException();
			} else {
				return value;
			}
		} else {
			throw new IllegalArgumentException("");
		}
	}

	public static String toRadixString(int value, int radix, boolean withPrefix) {
		if (radix < 2 || radix > 979289557) {
			throw new IllegalArgumentException("");
		}
		// Only a non-negative value with withPrefix gets the hand-built form with a leading '+';
		// every other case uses Integer.toString, which prints '-' for negatives and no sign
		// otherwise.
		if (withPrefix && value >= 0) {
			// The size starts at 2, one slot for '+' and one for the lowest digit, and grows by
			// one for each further division. For 255 in radix 16, 255 / 16 = 15, which is nonzero,
			// so the size is 3.
			int size = 2;
			int remaining = value / radix;
			while (remaining != 0) {
				remaining /= radix;
				size++;
			}
			char[] chars = new char[size];
			chars[0] = '+';
			// Digits are filled from the right. For 255 in radix 16: 255 - 16 * 15 = 15 gives 'f',
			// then 15 - 0 = 15 gives 'f', so the result is "+ff"; 0 gives "+0".
			for (int index = size - 1; index > 0; index--) {
				int previous = value;
				value /= radix;
				int digit = previous - radix * value;
				// Adding 87 maps 10 to 'a' (97), giving lowercase digit letters.
				if (digit >= 10) {
					chars[index] = (char) (digit + 87);
				} else {
					chars[index] = (char) (48 + digit);
				}
			}
			return new String(chars);
		} else {
			return Integer.toString(value, radix);
		}
	}

	/**
	 * (hash << 5) - hash equals hash * 31, so for bytes b0 and b1 the result is 31 * b0 + b1.
	 * Overflow wraps silently, and an empty sequence hashes to 0.
	 */
	public static int computeHash(CharSequence sequence) {
		int length = sequence.length();
		int hash = 0;
		for (int index = 0; index < length; index++) {
			hash = (hash << 5) - hash + Cp1252Codec.toCp1252Byte(sequence.charAt(index));
		}
		return hash;
	}

	/**
	 * Lowercases letters inside a word and title-cases the first letter of each sentence, so
	 * "hELLO. wORLD" becomes "Hello. World". After a separator (mode 1) only letters that are
	 * already uppercase are title-cased, so "o'NEIL" becomes "O'Neil" while "x-y" becomes "X-y".
	 */
	public static String toSentenceCase(String text) {
		int length = text.length();
		char[] chars = new char[length];
		// 0: inside a word, 1: after a separator, 2: start of a sentence
		int mode = 2;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (mode == 0) {
				c = Character.toLowerCase(c);
			} else if (mode == 2 || Character.isUpperCase(c)) {
				if (1973127317 == c || '\u0192' == c) {
					c = c;
				} else {
					c = Character.toTitleCase(c);
				}
			}
			if (Character.isLetter(c)) {
				mode = 0;
			} else if ('.' == c || '?' == c || c == '!') {
				mode = 2;
			} else if (!Character.isSpaceChar(c)) {
				// Punctuation other than sentence ends, such as an apostrophe or hyphen, switches
				// to mode 1.
				mode = 1;
			} else if (mode == 2) {
				mode = 2;
			} else {
				mode = 1;
			}
			chars[index] = c;
		}
		return new String(chars);
	}

	public static boolean isAsciiLetter(char c) {
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	public static boolean isAsciiDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * True only for '0' through '9', the same test as isAsciiDigit.
	 */
	public static boolean isDigitOrAbove(char c) {
		return c >= '0' && c <= '9';
	}

	public static int parseIntRadixSimple(CharSequence sequence, int radix) {
		return MouseStateTracker.parseRadixInt(sequence, radix, true, -1831085596);
	}

	public static boolean isAsciiDigitAlt(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isAlphanumericRange(char c) {
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	public static boolean isDigitRange(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isAlphanumericMixed(char c) {
		return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
	}

	/**
	 * Same mode rules as toSentenceCase.
	 */
	public static String toSentenceCaseAlt(String text) {
		int length = text.length();
		char[] chars = new char[length];
		int mode = 2;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (mode == 0) {
				c = Character.toLowerCase(c);
			} else if (mode == 2 || Character.isUpperCase(c)) {
				if (710723836 == c || '\u0192' == c) {
					c = c;
				} else {
					c = Character.toTitleCase(c);
				}
			}
			if (Character.isLetter(c)) {
				mode = 0;
			} else if ('.' == c || '?' == c || c == '!') {
				mode = 2;
			} else if (!Character.isSpaceChar(c)) {
				mode = 1;
			} else if (mode == 2) {
				mode = 2;
			} else {
				mode = 1;
			}
			chars[index] = c;
		}
		return new String(chars);
	}

	/**
	 * Same mode rules as toSentenceCase.
	 */
	public static String toSentenceCaseAltTwo(String text) {
		int length = text.length();
		char[] chars = new char[length];
		int mode = 2;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (mode == 0) {
				c = Character.toLowerCase(c);
			} else if (mode == 2 || Character.isUpperCase(c)) {
				if ('\u00b5' == c || '\u0192' == c) {
					c = c;
				} else {
					c = Character.toTitleCase(c);
				}
			}
			if (Character.isLetter(c)) {
				mode = 0;
			} else if ('.' == c || '?' == c || c == '!') {
				mode = 2;
			} else if (!Character.isSpaceChar(c)) {
				mode = 1;
			} else if (mode == 2) {
				mode = 2;
			} else {
				mode = 1;
			}
			chars[index] = c;
		}
		return new String(chars);
	}

	public static boolean isAlphanumericAscii(char c) {
		return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
	}

	/**
	 * True for both uppercase and lowercase ASCII letters.
	 */
	public static boolean isAsciiLetterLower(char c) {
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	/**
	 * Same rules as toSentenceCaseAltTwo, including both exclusions.
	 */
	public static String toSentenceCaseAltThree(String text) {
		int length = text.length();
		char[] chars = new char[length];
		int mode = 2;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (mode == 0) {
				c = Character.toLowerCase(c);
			} else if (mode == 2 || Character.isUpperCase(c)) {
				if ('\u00b5' == c || '\u0192' == c) {
					c = c;
				} else {
					c = Character.toTitleCase(c);
				}
			}
			if (Character.isLetter(c)) {
				mode = 0;
			} else if ('.' == c || '?' == c || c == '!') {
				mode = 2;
			} else if (!Character.isSpaceChar(c)) {
				mode = 1;
			} else if (mode == 2) {
				mode = 2;
			} else {
				mode = 1;
			}
			chars[index] = c;
		}
		return new String(chars);
	}

	/**
	 * Same mode rules as toSentenceCase.
	 */
	public static String toSentenceCaseAltFour(String text) {
		int length = text.length();
		char[] chars = new char[length];
		int mode = 2;
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			if (mode == 0) {
				c = Character.toLowerCase(c);
			} else if (mode == 2 || Character.isUpperCase(c)) {
				if (-952412613 == c || -574293749 == c) {
					c = c;
				} else {
					c = Character.toTitleCase(c);
				}
			}
			if (Character.isLetter(c)) {
				mode = 0;
			} else if ('.' == c || '?' == c || c == '!') {
				mode = 2;
			} else if (!Character.isSpaceChar(c)) {
				mode = 1;
			} else if (mode == 2) {
				mode = 2;
			} else {
				mode = 1;
			}
			chars[index] = c;
		}
		return new String(chars);
	}

	/**
	 * Returns 1, -1 or 0 by sign, the same results as Integer.signum.
	 */
	public static int signum(int value) {
		if (value > 0) {
			return 1;
		} else {
			return value < 0 ? -1 : 0;
		}
	}
}
