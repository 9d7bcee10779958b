/**
 * Minimap sprites.
 */
public final class MapSprites {
	/** Map function icons ("mapfunction"), one per function id. */
	static CacheEntry2[] mapFunctions;
}
