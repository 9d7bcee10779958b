/**
 * Static bit masks and two 2000-slot int arrays.
 */
public class VarpTable {

	static final int SIZE_KEY = 2340;
	
	public static int[] masks = 
			new int[ 32 ];
	
	static {
		int n = 2;
		// masks[i] gets its low i + 1 bits set, as in 1, 3, 7; int overflow still yields
		// 0x7FFFFFFF at 30 and -1 at 31.
		for (int i = 0; i < 32; ++i) {
		      masks[i] = n - 1;
		      n += n;
		}
	}
	
	public static int[] keysA =
			new int[ 2000 ];
	
	public static int[] keysB = 
			new int[ 2000 ];
	
	static final int LIMIT_KEY = 51;
	

	VarpTable()
			throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException internalErr) {
			throw ErrorWrapper.wrapException(   internalErr   ,    ("fr.<init>(" + ')')  );
		}
	}

}
