/**
 * Holder of shared statics.
 */
public final class MathUtil {
	/** The 3D scene graph of the loaded region (built at load stage 0). */
	public static CollisionMap sceneBuilder;
	/** The world list, as loaded by DelegatingCanvas.loadWorldList and sorted for the world-select screen. */
	static ModelEntry[] widgetSlots;
	/** The minimap frame; its transparent pixels give the minimap's drawable shape. */
	static PixelBuffer mapBack;
	/** Canvas height for the start-up progress bar (read * 842878763; 503 at start). */
	static int pendingIndex = -983805339;

	/**
	 * Draws the minimap component at x, y: the region's minimap image (FileStore.pendingEntry)
	 * turned by the camera yaw plus the minimap rotation and scaled by the minimap zoom, centred on
	 * the local player and cut to the drawable rows of the map frame; then the map function icons,
	 * the player's own dot, the destination flag and the hint arrow's marker, the compass and the
	 * frame. With the minimap disabled (state 2) the map area is black.
	 */
	static void drawMinimap(int x, int y, int drawIndex, byte unused) {
		// The map area starts 25 right and 5 down from x, y, matching the rows of Minimap.mapLeft.
		int boxX = x + 25;
		int boxY = y + 5;
		int[] target = Draw2d.pixels;
		CacheEntry2 map = FileStore.pendingEntry;
		// When disabled, every map pixel is still written, as 0, so the area turns black instead
		// of keeping old pixels.
		boolean disabled = 2 == client.minimapState * 1069891823 || map == null || ScriptUi.localPlayer == null;
		// A full turn is 2048 steps, and & 2047 wraps the sum of yaw and rotation.
		int angle = -100775529 * client.cameraYaw + client.minimapRotation * 1955113813 & 2047;
		// Zoom is offset by 256, so a zoom of 0 leaves sine and cosine as looked up (x * 256 >>
		// 8).
		int zoom = -53338635 * client.minimapZoom + 256;
		int scaledSin = RenderUtil.sine[angle] * zoom >> 8;
		int scaledCos = RenderUtil.cosine[angle] * zoom >> 8;
		int centreX = 0;
		int centreY = 0;
		if (!disabled) {
			// Scene coordinates divided by 32 give map-image pixels. y is flipped against 464
			// because the image rows run downward.
			centreX = 48 + (-772571991 * ScriptUi.localPlayer.screenX) / 32;
			centreY = 464 - (399127147 * ScriptUi.localPlayer.screenY) / 32;
		}
		for (int row = 0; row < Minimap.mapLeft.length; ++row) {
			int py = boxY + row;
			if (py < Draw2d.clipTop || py >= Draw2d.clipBottom) {
				continue;
			}
			// The rotation centre is row 75, column 73 of the map area.
			int dy = row - 75;
			int left = Minimap.mapLeft[row];
			for (int col = left; col < left + Minimap.mapWidths[row]; ++col) {
				int px = boxX + col;
				if (px < Draw2d.clipLeft || px >= Draw2d.clipRight) {
					continue;
				}
				int pixel = 0;
				if (!disabled) {
					int dx = col - 73;
					int sx = centreX + (dy * scaledSin + dx * scaledCos >> 16);
					int sy = centreY + (dy * scaledCos - dx * scaledSin >> 16);
					// Points off the map image stay 0, which is black.
					if (sx >= 0 && sy >= 0 && sx < map.width && sy < map.height) {
						pixel = map.pixels[sx + sy * map.width];
					}
				}
				target[px + py * Draw2d.rasterWidth] = pixel;
			}
		}
		if (!disabled) {
			// Map function icons at their tiles' centres, in minimap units from the player (4 a tile).
			int ownX = centreX - 48;
			int ownY = 464 - centreY;
			for (int i = 0; i < client.mapIconCount * 1686812963; ++i) {
				MinimapRenderer.drawOnMinimap(x, y, client.mapIconX[i] * 4 + 2 - ownX, client.mapIconY[i] * 4 + 2 - ownY, client.mapIcons[i], 0);
			}
			// This draws the player's own dot, 3 by 3 and white, at the map centre.
			Draw2d.fillRect(boxX + 72, boxY + 74, 3, 3, 16777215);
			// The walk destination's flag and the hint arrow's target (an NPC, a player or a
			// tile): PageEntry.drawMinimapMarker draws the marker there, or an arrow at the map's edge
			// towards a farther one.
			int hintType = client.hintArrowType * -1931483017;
			Walker hinted = hintType == 1 ? client.npcs[client.hintArrowNpcIndex * 83718713] : hintType == 10 ? client.players[client.hintArrowPlayerIndex * 1148348385] : null;
			if (Minimap.mapMarkers != null) {
				// A destination x of 0 means no flag is set.
				if (client.destinationX * 1151477133 != 0) {
					PageEntry.drawMinimapMarker(x, y, client.destinationX * 1151477133 * 4 + 2 - ownX, client.destinationY * 1239642747 * 4 + 2 - ownY, Minimap.mapMarkers[0], -1885225561);
				}
				if (hinted != null) {
					PageEntry.drawMinimapMarker(x, y, -772571991 * hinted.screenX / 32 - ownX, 399127147 * hinted.screenY / 32 - ownY, Minimap.mapMarkers[1], -1885225561);
				} else if (hintType == 2) {
					// For a tile hint, (tile - region base) << 7 gives 128 units per tile. The
					// sub-tile offset is added, then the sum is divided by 32, as for the player
					// position.
					PageEntry.drawMinimapMarker(x, y, (client.hintArrowSubX * -2087654615 + (client.hintArrowX * 1168916625 - EntityDefinition.baseX * 1126150693 << 7)) / 32 - ownX,
							(client.hintArrowSubY * -1479622169 + (client.hintArrowY * 1066646555 - NodeLinker.count * 853665697 << 7)) / 32 - ownY, Minimap.mapMarkers[1], -1885225561);
				}
			}
		}
		if (Compass.compass != null) {
			Compass.compass.drawRotated(x, y, 33, 33, Compass.compass.maxWidth / 2, Compass.compass.maxHeight / 2, -100775529 * client.cameraYaw, 256);
		}
		if (mapBack != null) {
			mapBack.drawClipped(x, y);
		}
		// An out-of-range index skips the redraw flag instead of throwing.
		if (drawIndex >= 0 && drawIndex < client.widgetRedrawn.length) {
			client.widgetRedrawn[drawIndex] = true;
		}
	}
}
