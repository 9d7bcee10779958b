/**
 * Holds the map-edge sprite, loaded with the other map sprites during start-up.
 */
public final class EngineConfig {

	/**
	 * Stays null until the map sprites are loaded at start-up.
	 */
	static CacheEntry2 mapEdge;
}
