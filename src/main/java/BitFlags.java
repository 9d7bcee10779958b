/**
 * Static helpers read single bits, or the three-bit field at bits 17 to 19, from an int argument
 * and touch no field; construction always throws an Error, which the RuntimeException catch cannot
 * take, so no instance can be made.
 */
public class BitFlags {
	
	static byte[][][] flagTable;
	
	public static int flagCount = 0;
	
	public static final int FLAG_DP = 31;
	
	static final int MAX_SIZE = 512;
	
	public static final int FLAG_DO = 173;
	
	public static final int FLAG_B =
			 38;
	public static final int FLAG_FX = 93;

	/**
	 * Shifts by i + 1, so it tests bit i + 1: number 4 (binary 100) with i 1 gives 4 >> 2 = 1, so
	 * true.
	 */
	public static boolean flagAt(int number, int i) {
		number >>= i + 1;
		return (number & 1) != 0;
	}
	
	public static boolean bitAt(int number, int i) {
		number >>= i + 1;
		return (number & 1) != 0;
	}
	public static boolean isSetAt(int number, int i) {
		number >>= i + 1;
		return (number & 1) != 0;
	}
	
	/**
	 * The & 7 keeps three bits and drops any sign fill, giving 0 to 7.
	 */
	public static int getShift17(int i) {
		return i >> 17 & 7;
	}

	public static boolean isOnAt(int number, int i) {
		number >>= i + 1;
		return (number & 1) != 0;
	}

	public static boolean isFlag21(int i) {
		return ( i >> 21 & 1 ) != 0;
	}

	public static int getLevel17(int i ) {
		return i >> 17 & 7;
	}

	BitFlags() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException internalErr) {
			throw ErrorWrapper.wrapException(   internalErr   ,    ("fu.<init>(" + ')')  );
		}
	}

	public static boolean isFlag21Alt(int i) {
		return ( i >> 21 & 1 ) != 0;
	}

	public static boolean isFlag30(int i) {
		return 0 != ( i >> 30 & 1 );
	}

	public static boolean isFlag30Alt(int i) {
		return 0 != ( i >> 30 & 1 );
	}

	public static boolean isFlag30Other(int i) {
		return 0 != ( i >> 30 & 1 );
	}
	
	/**
	 * i >> 31 is 0 or -1, and & 1 makes this true only for negative i.
	 */
	public static boolean isFlag31( int i ) {
		return 0 != ( i >> 31 & 1 );
	}

	public static boolean isFlag31Other(int i) {
		return 0 != ( i >> -749708235 & 1 );
	}

	public static boolean isFlag31Alt(int i) {
		return 0 != ( i >> 31 & 1 );
	}
	
	

}
