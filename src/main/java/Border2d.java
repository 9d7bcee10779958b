/**
 * Screen-redraw bookkeeping: whether the start-up progress bar must first clear the whole canvas,
 * the frame-time tracker history, and marking the root interfaces under a screen area dirty.
 */
public final class Border2d {
	/** Set until the progress bar has cleared the canvas once. */
	static boolean fullRedraw = true;
	/**
	 * Start and end times of the tracked frames, 32 slots each, indexed together.
	 */
	static long[] trackerStartTimes = new long[32];
	static long[] trackerEndTimes = new long[32];

	/**
	 * Marks every root interface that overlaps the box as dirty, so it is drawn again over
	 * whatever was painted there.
	 */
	static void markDirty(int x, int y, int width, int height, byte unused) {
		for (int k = 0; k < client.rootWidgetCount * -1653666355; ++k) {
			// The boxes overlap only when each reaches past the other's near edge; edges that only
			// touch do not count.
			if (client.rootWidgetX[k] + client.rootWidgetWidth[k] > x && client.rootWidgetX[k] < x + width
					&& client.rootWidgetY[k] + client.rootWidgetHeight[k] > y && client.rootWidgetY[k] < y + height) {
				client.widgetDirty[k] = true;
			}
		}
	}
}
