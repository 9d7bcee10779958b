/**
 * Array helpers.
 */
public class ArrayUtil {

	/** Sets length entries of array from offset on to zero. */
	public static void clear(int[] array, int offset, int length) {
		// offset plus length must not exceed array.length, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int end = offset + length; offset < end; ++offset) {
			array[offset] = 0;
		}
	}
}
