/**
 * Lookups of ints, int arrays and flags, by a single key or a key pair.
 */
public interface Cache {
    int readInt(int key);

    int readIntPair(int key, int subKey);

    boolean readFlagPair(int key, int subKey);

    int[] readIntArrayPair(int key, int subKey);

    int[] readIntArray(int key);

    boolean readFlag(int key);

    int readIntValue(int key);

    boolean readFlagByte(int key, byte guard);

    boolean isFlagSet(int key);

    boolean hasFlag(int key);

    boolean testFlag(int key);

    boolean checkFlag(int key);

    boolean isMarked(int key);
}
