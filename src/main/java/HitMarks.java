/**
 * Holds the "hitmarks" sprites, loaded once by BootLoader: hit splat backgrounds, one per splat type.
 */
public class HitMarks {
	/**
	 * One entry per splat type; null until BootLoader loads them.
	 */
	static CacheEntry2[] hitMarks;
}
