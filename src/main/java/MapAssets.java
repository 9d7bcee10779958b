/**
 * Palette sprites of the minimap: the map scenery icons ("mapscene").
 */
public final class MapAssets {
	static PixelBuffer[] mapSceneSprites;
}
