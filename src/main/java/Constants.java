/**
 * Holds a few shared int constants and a static CacheEntry2 array; the constructor always throws
 * an Error, which its RuntimeException handler does not catch, so no instance is ever made.
 */
public class Constants {

    public static final int DEFAULT_CAPACITY = 20;

    static CacheEntry2[] cpTable;

    static final int ENTRY_LIMIT = 42;

    static final int BUFFER_SIZE = 256;

    Constants() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fd.<init>(" + ')');
        }
    }
}
