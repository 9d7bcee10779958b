/**
 * The limit constants keep MIN_LIMIT <= SOFT_LIMIT <= MAX_LIMIT.
 */
public class SoundTrack extends BaseCodec {

    public static final int MIN_LIMIT = 20;

    static Config defaultConfig;

    // Archive 2, the config archive (opened at loading stage 30).
    static Config loader2;

    public BlockStore store;

    int kind;

    static int counter;

    static CacheEntry2 cacheEntry;

    // Mirrored copy of the title background, drawn as its right half.
    static CacheEntry2 titleCopy;

    static int cameraZ;

    /** Second colour choices of the five player colour slots; none are known (PlayerAppearance.colours). */
    public static short[][] targetColours = new short[5][0];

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
