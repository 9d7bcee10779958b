/**
 * S: sharedIndex = how many entries of StoreRegistry.indexes are open (stored x-218552323); the
 * cache opener sets it, and CacheManager.flushAllStores commits that many.
 */
public class IndexConfig {
   static int sharedIndex = 0;
}
