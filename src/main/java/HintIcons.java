/**
 * Holds the "headicons_hint" sprites, loaded once by BootLoader: hint arrows over an NPC (0) or a player (1).
 */
public class HintIcons {
	/**
	 * Null until BootLoader loads them; the only indexes used are 0 and 1.
	 */
	static CacheEntry2[] headIconsHint;
}
