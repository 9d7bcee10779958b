/**
 * Draws markers on the minimap.
 */
public class MinimapRenderer {

	/**
	 * Draws sprite centred on the minimap point dx, dy (map units from the local player), turned
	 * and scaled with the camera yaw, map rotation and map zoom, on a minimap whose top left is
	 * x, y (its centre is 94 + 4, 83 - 4 inside it). Points farther than 80 units are not drawn.
	 * guard is unused.
	 */
	static final void drawOnMinimap(int x, int y, int dx, int dy, CacheEntry2 sprite, int guard) {
		// 6400 is 80 squared; comparing squared distances avoids a square root.
		if (sprite == null || dx * dx + dy * dy > 6400) {
			return;
		}

		int angle = (client.minimapRotation * 1955113813 + -100775529 * client.cameraYaw) & 2047;
		// Dividing by zoom + 256 shrinks offsets as zoom grows; at zoom 0, multiplying by 256 and
		// dividing by 256 leaves the table values as they are.
		int sine = RenderUtil.sine[angle] * 256 / (client.minimapZoom * -53338635 + 256);
		int cosine = RenderUtil.cosine[angle] * 256 / (client.minimapZoom * -53338635 + 256);
		int rotatedX = dy * sine + dx * cosine >> 16;
		int rotatedY = dy * cosine - dx * sine >> 16;
		sprite.draw(x + 94 + rotatedX - sprite.maxWidth / 2 + 4, y + 83 - rotatedY - sprite.maxHeight / 2 - 4);
	}
}
