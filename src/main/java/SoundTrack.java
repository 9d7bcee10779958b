/**
 * The limit constants keep MIN_LIMIT <= SOFT_LIMIT <= MAX_LIMIT.
 */
public class SoundTrack extends BaseCodec {

    public static final int MIN_LIMIT = 20;

    static Config defaultConfig;

    public BlockStore blockStore;

    int count;

    static int counter;

    static CacheEntry2 cacheEntry;

    public static short[][] tables;

    static final int BLOCK_SIZE = 524288;

    public static final int MAX_LIMIT = 220;

    public byte[] data;

    public static final int SOFT_LIMIT = 217;

    public Config config;

    SoundTrack() {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eq.<init>(" + ')');
        }
    }

}
