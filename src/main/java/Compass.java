/**
 * The minimap compass sprite.
 */
public final class Compass {
	/**
	 * The sprite itself; it is null until something assigns it.
	 */
	static CacheEntry2 compass;
}
