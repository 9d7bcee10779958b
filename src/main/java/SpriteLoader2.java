/**
 * Builds experienceTable once when the class loads, returns a fresh array of six ExecutorUtil
 * constants on each getDefaultAbilities call, and records file requests in the shared Config2
 * caches. The constructor always throws Error, so only the static members can be used.
 */
public class SpriteLoader2 {

    public static final int TILE_COUNT = 13;
    public static final boolean[] walkableFlags = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
    public static final int MAGIC_CONSTANT = 19661280;
    public static final int LEVEL_COUNT = 25;
    protected static boolean initialized;
    public static int[] experienceTable = new int[99];

    SpriteLoader2() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dh.<init>(" + ')');
        }
    }

    public static ExecutorUtil[] getDefaultAbilities(int guard) {
        try {
            return new ExecutorUtil[]{ExecutorUtil.FIRST, ExecutorUtil.SECOND, ExecutorUtil.THIRD, ExecutorUtil.FOURTH, ExecutorUtil.FIFTH, ExecutorUtil.SIXTH};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dh.b(" + ')');
        }
    }

    static void requestFile(Config handler, int x, int y, int index, byte flags, boolean refresh, byte guard) {
        try {
            // The key puts x above y: x 3 and y 5 give 3 * 65536 + 5 = 196613. Keys stay distinct
            // only while y fits in 0..65535, and an x of 32768 or more overflows the shift.
            long nodeKey = (long) ((x << 16) + y);
            // A request already held in cacheLarge or cacheSmall is left alone.
            if (null == (ConfigNode) Config2.cacheLarge.find(nodeKey)) {
                if (null == (ConfigNode) Config2.cacheSmall.find(nodeKey)) {
                    ConfigNode newNode = (ConfigNode) Config2.pendingCache.find(nodeKey);
                    if (newNode != null) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        // A refresh promotes a node that is already pending: it is unlinked from
                        // its chain, put into cacheLarge, and both counters are adjusted.
                        if (refresh) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }

                            newNode.unlinkChainB();
                            Config2.cacheLarge.insertNode(newNode, nodeKey);
                            Config2.pendingUrgent -= -734271615;
                            Config2.pendingLow -= 55816999;
                        }
                    } else if (refresh || (ConfigNode) Config2.readyCache.find(nodeKey) == null) {
                        ConfigNode cachedNode = new ConfigNode();
                        cachedNode.handler = handler;
                        cachedNode.index = index * -1592872937;
                        cachedNode.mode = flags;
                        if (refresh) {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }

                            Config2.cacheLarge.insertNode(cachedNode, nodeKey);
                            Config2.pendingLow -= 55816999;
                        } else {
                            // Plain requests go on pendingQueue, which keeps their order, and into
                            // pendingCache, which lets later calls find them by key.
                            Config2.pendingQueue.addLast(cachedNode);
                            Config2.pendingCache.insertNode(cachedNode, nodeKey);
                            Config2.pendingUrgent -= 734271615;
                        }

                    }
                } else if (guard != 1) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dh.b(" + ')');
        }
    }

    static {
        // cumulative experience needed for each level, divided by four
        int totalExp = 0;
        for (int i = 0; i < 99; ++i) {
            int level = 1 + i;
            // Each level adds the truncated value of level + 300 * 2^(level / 7) to the running
            // total. Level 1 adds 332 and level 2 adds 367, so entries 0 and 1 are 332 / 4 = 83
            // and 699 / 4 = 174.
            totalExp += (int) (level + 300.0D * Math.pow(2.0D, level / 7.0D));
            experienceTable[i] = totalExp / 4;
        }

    }
}
