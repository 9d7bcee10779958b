/**
 * Minimap sprites and shape: the dots for items, NPCs, players, friends and team mates, and, taken
 * from the transparent area of the "mapback" frame at load stage 80, the left edge and width of
 * each drawable row of the compass (33 rows) and of the map (151 rows, from row 5, x from 25).
 */
public final class Minimap {
	static CacheEntry2[] mapDots;
	/** Destination flags drawn on the minimap ("mapmarker"). */
	static CacheEntry2[] mapMarkers;
	static int[] compassLeft;
	static int[] compassWidths;
	/**
	 * These are indexed by row from the top of the map area, and mapLeft.length is the number of
	 * rows drawMinimap walks.
	 */
	static int[] mapLeft;
	static int[] mapWidths;
}
