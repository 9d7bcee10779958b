/**
 * Groups named int constants for other code to read. Its constructor always throws an Error, which
 * the RuntimeException handler does not catch, so no instance can be built through it.
 */
@ObfuscatedName("eu")
public class AsciiLimits {

	@ObfuscatedName("v")
	public static final int PERCENT = 37;

	@ObfuscatedName("d")
	public static final int DELETE_SENTINEL = 31;

	@ObfuscatedName("g")
	public static final int SEVEN_BIT_MAX = 55;

	@ObfuscatedName("cc")
	public static final int CAP_G = 71;

	@ObfuscatedName("q")
	public static final int SPACE = 32;

	@ObfuscatedName("cj")
	public static final int TILDE = 126;

	AsciiLimits() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "eu.<init>(" + ')');
		}
	}
}
