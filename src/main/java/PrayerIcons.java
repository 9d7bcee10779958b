/**
 * Holds the "headicons_prayer" sprites, loaded once by BootLoader: overhead prayer icons drawn over players and NPCs.
 */
public class PrayerIcons {
	/**
	 * Null until BootLoader loads the sprites.
	 */
	static CacheEntry2[] headIconsPrayer;
}
