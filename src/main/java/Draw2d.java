/**
 * The 2D rasterizer over one int RGB pixel buffer: the target buffer and its size, the clip box
 * (clipLeft and clipTop inclusive, clipRight and clipBottom exclusive), and the fills, lines and
 * outlines drawn into it. Sprites and fonts extend it to draw into the same target.
 */
public class Draw2d extends Node {
	/**
	 * Row-major with rasterWidth ints per row: pixel (x, y) is at x + y * rasterWidth.
	 */
	public static int[] pixels;
	public static int rasterWidth;
	public static int rasterHeight;
	public static int clipTop = 0;
	public static int clipBottom = 0;
	public static int clipLeft = 0;
	public static int clipRight = 0;

	/**
	 * Points drawing at a buffer of width times height pixels and opens the clip to all of it.
	 */
	public static void setRaster(int[] target, int width, int height) {
		pixels = target;
		rasterWidth = width;
		rasterHeight = height;
		setClip(0, 0, width, height);
	}

	/**
	 * Opens the same box as setRaster, taken straight from the raster size.
	 */
	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = rasterWidth;
		clipBottom = rasterHeight;
	}

	/**
	 * Sets the clip box, cut to the raster.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > rasterWidth) {
			right = rasterWidth;
		}
		if (bottom > rasterHeight) {
			bottom = rasterHeight;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/**
	 * Narrows the clip box to its overlap with the given box.
	 */
	public static void clipTo(int left, int top, int right, int bottom) {
		// This only ever narrows the box. It stays inside the raster while the current clip is,
		// and can end empty, which every fill treats as nothing to draw.
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/**
	 * Stores the clip box in saved[0..3] as left, top, right, bottom.
	 */
	public static void copyClip(int[] saved) {
		saved[0] = clipLeft;
		saved[1] = clipTop;
		saved[2] = clipRight;
		saved[3] = clipBottom;
	}

	/**
	 * The values are taken as they stand, with no cut to the raster, in copyClip's order.
	 */
	public static void restoreClip(int[] saved) {
		clipLeft = saved[0];
		clipTop = saved[1];
		clipRight = saved[2];
		clipBottom = saved[3];
	}

	/**
	 * Clears the whole raster to black.
	 */
	public static void reset() {
		if (pixels == null) {
			return;
		}
		// Only width * height entries are cleared, even if the array is longer.
		int count = rasterWidth * rasterHeight;
		for (int i = 0; i < count; ++i) {
			pixels[i] = 0;
		}
	}

	public static void fillRect(int x, int y, int width, int height, int color) {
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			height -= clipTop - y;
			y = clipTop;
		}
		if (x + width > clipRight) {
			width = clipRight - x;
		}
		if (y + height > clipBottom) {
			height = clipBottom - y;
		}
		// Also catches boxes wholly outside the clip, where the trimmed size drops to zero or
		// below.
		if (width <= 0 || height <= 0) {
			return;
		}
		// The amount to skip from the end of one box row to the start of the next.
		int step = rasterWidth - width;
		int index = x + y * rasterWidth;
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				pixels[index++] = color;
			}
			index += step;
		}
	}

	/**
	 * Blends color over the box; alpha 256 is opaque, 0 leaves the box unchanged.
	 */
	public static void fillRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			height -= clipTop - y;
			y = clipTop;
		}
		if (x + width > clipRight) {
			width = clipRight - x;
		}
		if (y + height > clipBottom) {
			height = clipBottom - y;
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		// Each channel is (under * (256 - alpha) + channel * alpha) >> 8. For example, alpha 128
		// of 255 over 0 gives 127, and alpha 256 gives the colour itself.
		int inverse = 256 - alpha;
		int red = (color >> 16 & 0xff) * alpha;
		int green = (color >> 8 & 0xff) * alpha;
		int blue = (color & 0xff) * alpha;
		int step = rasterWidth - width;
		int index = x + y * rasterWidth;
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				int under = pixels[index];
				// + binds tighter than >>, so the shift applies to the whole sum. The result has
				// no alpha byte.
				int r = (under >> 16 & 0xff) * inverse + red >> 8;
				int g = (under >> 8 & 0xff) * inverse + green >> 8;
				int b = (under & 0xff) * inverse + blue >> 8;
				pixels[index++] = r << 16 | g << 8 | b;
			}
			index += step;
		}
	}

	/**
	 * Fills the box with rows that shade from topColor on the first row to bottomColor on the last.
	 */
	public static void fillGradient(int x, int y, int width, int height, int topColor, int bottomColor) {
		// Checked before the division by height below.
		if (width <= 0 || height <= 0) {
			return;
		}
		int shade = 0;
		// shade is the bottomColor weight in 8.8 fixed point. Height 4 gives a step of 16384, so
		// rows get weights 0, 64, 128 and 192 of 256, and the last row never reaches pure
		// bottomColor.
		int shadeStep = 65536 / height;
		if (x < clipLeft) {
			width -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			// Rows cut off above the clip still advance the shade, so the visible rows keep their
			// place in the ramp.
			shade += (clipTop - y) * shadeStep;
			height -= clipTop - y;
			y = clipTop;
		}
		if (x + width > clipRight) {
			width = clipRight - x;
		}
		if (y + height > clipBottom) {
			height = clipBottom - y;
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		int step = rasterWidth - width;
		int index = x + y * rasterWidth;
		for (int row = 0; row < height; ++row) {
			int bottom = shade >> 8;
			int top = 256 - bottom;
			// Red and blue blend together under 0xff00ff, and green blends alone. The weights sum
			// to 256, so no channel spills into its neighbour. Red can reach the sign bit, hence
			// >>> 8.
			int color = ((topColor & 0xff00ff) * top + (bottomColor & 0xff00ff) * bottom & 0xff00ff00)
					+ ((topColor & 0xff00) * top + (bottomColor & 0xff00) * bottom & 0xff0000) >>> 8;
			for (int col = 0; col < width; ++col) {
				pixels[index++] = color;
			}
			index += step;
			shade += shadeStep;
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		// A length trimmed to zero or less draws nothing because of the loop bound.
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * rasterWidth;
		for (int i = 0; i < length; ++i) {
			pixels[index + i] = color;
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * rasterWidth;
		for (int i = 0; i < length; ++i) {
			// Each step moves down one row.
			pixels[index + i * rasterWidth] = color;
		}
	}

	static void drawHorizontalLineAlpha(int x, int y, int length, int color, int alpha) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int inverse = 256 - alpha;
		int red = (color >> 16 & 0xff) * alpha;
		int green = (color >> 8 & 0xff) * alpha;
		int blue = (color & 0xff) * alpha;
		int index = x + y * rasterWidth;
		for (int i = 0; i < length; ++i) {
			int under = pixels[index];
			pixels[index++] = ((under >> 16 & 0xff) * inverse + red >> 8) << 16
					| ((under >> 8 & 0xff) * inverse + green >> 8) << 8 | (under & 0xff) * inverse + blue >> 8;
		}
	}

	static void drawVerticalLineAlpha(int x, int y, int length, int color, int alpha) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int inverse = 256 - alpha;
		int red = (color >> 16 & 0xff) * alpha;
		int green = (color >> 8 & 0xff) * alpha;
		int blue = (color & 0xff) * alpha;
		int index = x + y * rasterWidth;
		for (int i = 0; i < length; ++i) {
			int under = pixels[index];
			pixels[index] = ((under >> 16 & 0xff) * inverse + red >> 8) << 16
					| ((under >> 8 & 0xff) * inverse + green >> 8) << 8 | (under & 0xff) * inverse + blue >> 8;
			index += rasterWidth;
		}
	}

	/**
	 * Draws the one-pixel outline of the box.
	 */
	public static void drawRect(int x, int y, int width, int height, int color) {
		drawHorizontalLine(x, y, width, color);
		// The corners are written by both a horizontal and a vertical line, which makes no
		// difference for an opaque colour.
		drawHorizontalLine(x, y + height - 1, width, color);
		drawVerticalLine(x, y, height, color);
		drawVerticalLine(x + width - 1, y, height, color);
	}

	/**
	 * Blends the one-pixel outline of the box; the corners are blended once.
	 */
	public static void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		drawHorizontalLineAlpha(x, y, width, color, alpha);
		drawHorizontalLineAlpha(x, y + height - 1, width, color, alpha);
		// The sides skip the top and bottom rows so the corners are not blended again. Heights
		// below 3 have no middle rows.
		if (height >= 3) {
			drawVerticalLineAlpha(x, y + 1, height - 2, color, alpha);
			drawVerticalLineAlpha(x + width - 1, y + 1, height - 2, color, alpha);
		}
	}

	/**
	 * Draws a line from (x1, y1) to (x2, y2), both ends included, stepping along the longer axis
	 * in 16.16 fixed point.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Axis-aligned lines go to the line helpers, which clip by range rather than per pixel.
		if (dy == 0) {
			if (dx >= 0) {
				drawHorizontalLine(x1, y1, dx + 1, color);
			} else {
				drawHorizontalLine(x2, y1, 1 - dx, color);
			}
			return;
		}
		if (dx == 0) {
			if (dy >= 0) {
				drawVerticalLine(x1, y1, dy + 1, color);
			} else {
				drawVerticalLine(x1, y2, 1 - dy, color);
			}
			return;
		}
		// steps is never zero here because dx and dy are both non-zero. One of stepX or stepY is
		// exactly 65536 in magnitude.
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		int stepX = (dx << 16) / steps;
		int stepY = (dy << 16) / steps;
		// The extra half pixel makes >> 16 round to the nearest pixel. Coordinates beyond 32767 in
		// magnitude overflow the 16.16 value.
		int fx = (x1 << 16) + 32768;
		int fy = (y1 << 16) + 32768;
		for (int i = 0; i <= steps; ++i) {
			int px = fx >> 16;
			int py = fy >> 16;
			// Each point is clipped on its own, so the ends may lie outside the raster.
			if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
				pixels[px + py * rasterWidth] = color;
			}
			fx += stepX;
			fy += stepY;
		}
	}
}
