/**
 * How many entries of StoreRegistry.indexes are open (stored x 686517589): client.openCache sets
 * it, and CacheManager.flushAllStores commits that many.
 */
public class IndexConfig {
   /**
    * Zero until client.openCache sets it, so flushAllStores commits nothing before then.
    */
   static int sharedIndex = 0;
}
