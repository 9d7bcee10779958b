/**
 * Holds the "headicons_pk" sprites, loaded once by BootLoader: skull icons drawn over players (index = the player's skull icon).
 */
public class PkIcons {
	/**
	 * Null until BootLoader loads the sprites.
	 */
	static CacheEntry2[] headIconsPk;
}
