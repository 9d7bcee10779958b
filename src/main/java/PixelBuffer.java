/**
 * Holds a palette image: indices stores one byte per pixel and pixels is the palette of packed RGB
 * ints. The shiftColor methods tint the palette, the trimBuffer methods widen the stored region to
 * the full canvas, and the drawClipped methods copy the region onto the shared Draw2d.pixels
 * raster. Drawing clips to the inherited clip bounds and treats index 0 as transparent. Tinting
 * changes only palette entries, so it takes effect on every later draw without touching indices.
 */
public final class PixelBuffer extends Draw2d {

	/**
	 * Full image size; the stored region may be smaller and sits at offsetX, offsetY inside it.
	 */
	public int canvasWidth;
	/**
	 * Palette read through the unsigned value of each byte in indices.
	 */
	public int[] pixels;
	public int regionWidth;
	public int regionHeight;
	public int offsetX;
	public int offsetY;
	/**
	 * Row-major palette indices, regionWidth per row, regionHeight rows.
	 */
	public byte[] indices;
	public int canvasHeight;

	public void shiftColor(int dr, int dg, int db) {
		for (int idx = 0; idx < this.pixels.length; ++idx) {
			// Each channel gets its own delta, clamped to 0..255. Example: red 250 with dr 10
			// becomes 255.
			int r = (this.pixels[idx] >> 16 & 255) + dr;
			if (r < 0) {
				r = 0;
			}
			else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[idx] >> 8 & 255) + dg;
			if (g < 0) {
				g = 0;
			}
			else if (g > 255) {
				g = 255;
			}
			int blue = (this.pixels[idx] & 255) + db;
			if (blue < 0) {
				blue = 0;
			}
			else if (blue > 255) {
				blue = 255;
			}
			// Rebuilt from the three channels only, so any bits above bit 23 in the old entry are
			// cleared.
			this.pixels[idx] = (r << 16) + (g << 8) + blue;
		}
	}

	public void shiftColorMasked(int dr, int dg, int db) {
		for (int idx = 0; idx < this.pixels.length; ++idx) {
			int r = (this.pixels[idx] >> 16 & 255) + dr;
			if (r < 0) {
				r = 0;
			}
			else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[idx] >> 8 & 255) + dg;
			if (g < 0) {
				g = 0;
			}
			else if (g > 255) {
				g = 255;
			}
			int blue = (this.pixels[idx] & 255) + db;
			if (blue < 0) {
				blue = 0;
			}
			else if (blue > 255) {
				blue = 255;
			}
			this.pixels[idx] = (r << 16) + (g << 8) + blue;
		}
	}

	public void trimBuffer() {
		// Already canvas-sized: nothing is copied and the arrays stay as they are.
		if (this.regionWidth != this.canvasWidth || this.regionHeight != this.canvasHeight) {
			// New bytes start at 0, so the margin around the old region is transparent when drawn.
			byte[] trimmed = new byte[this.canvasWidth * this.canvasHeight];
			int src = 0;
			for (int row = 0; row < this.regionHeight; ++row) {
				for (int col = 0; col < this.regionWidth; ++col) {
					// Places each source pixel at its canvas position. Example: offsetX 2, offsetY
					// 1, canvasWidth 8 puts source (0,0) at index 10.
					trimmed[col + this.offsetX + (row + this.offsetY) * this.canvasWidth] = this.indices[src++];
				}
			}
			// Region fields are updated to match the new array, so draws stay consistent and a
			// second call does nothing.
			this.indices = trimmed;
			this.regionWidth = this.canvasWidth;
			this.regionHeight = this.canvasHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	public void shiftColorClamped(int dr, int dg, int db) {
		for (int idx = 0; idx < this.pixels.length; ++idx) {
			int r = (this.pixels[idx] >> 16 & 255) + dr;
			if (r < 0) {
				r = 0;
			}
			else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[idx] >> 8 & 255) + dg;
			if (g < 0) {
				g = 0;
			}
			else if (g > 255) {
				g = 255;
			}
			int blue = (this.pixels[idx] & 255) + db;
			if (blue < 0) {
				blue = 0;
			}
			else if (blue > 255) {
				blue = 255;
			}
			this.pixels[idx] = (r << 16) + (g << 8) + blue;
		}
	}

	public void drawClipped(int dx, int dy) {
		int startX = dx + this.offsetX;
		int startY = dy + this.offsetY;
		// Start of the region's first pixel in the destination raster, which is rasterWidth pixels
		// wide.
		int index = startX + startY * this.rasterWidth;
		int srcOffset = 0;
		int rows = this.regionHeight;
		int cols = this.regionWidth;
		// Pixels to skip after each drawn row so the next row starts one raster line down.
		int skipDst = this.rasterWidth - cols;
		int skipSrc = 0;
		// The top is clipped before the sides so that cols still equals regionWidth here, which is
		// the true row length of the source.
		if (startY < this.clipTop) {
			int over = this.clipTop - startY;
			rows -= over;
			startY = this.clipTop;
			srcOffset += over * cols;
			index += over * this.rasterWidth;
		}
		// Bottom and right compare against clipBottom and clipRight as exclusive limits.
		if (startY + rows > this.clipBottom) {
			rows -= startY + rows - this.clipBottom;
		}
		// Example: startX is clipLeft - 3 and regionWidth is 10. Then cols is 7, the first 3
		// source bytes of each row are skipped, and skipDst becomes rasterWidth - 7.
		if (startX < this.clipLeft) {
			int over = this.clipLeft - startX;
			cols -= over;
			startX = this.clipLeft;
			srcOffset += over;
			index += over;
			skipSrc += over;
			skipDst += over;
		}
		// Cutting the right side grows both skips by the same amount, so each row still ends where
		// the next one begins.
		if (startX + cols > this.clipRight) {
			int over = startX + cols - this.clipRight;
			cols -= over;
			skipSrc += over;
			skipDst += over;
		}
		// The region lies wholly outside the clip: nothing is drawn and nothing is read from the
		// arrays.
		if (cols > 0 && rows > 0) {
			// The arguments follow blitPalette's order: source offset before destination index,
			// and destination skip before source skip.
			blitPalette(Draw2d.pixels, this.indices, this.pixels, srcOffset, index, cols, rows, skipDst, skipSrc);
		}
	}

	/**
	 * Same steps as blitPalette: index 0 leaves the destination pixel unchanged, and any other
	 * index writes its palette colour.
	 */
	static void blitPaletteMasked(int[] dst, byte[] src, int[] palette, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip) {
		// The counters are negated so each loop counts up to zero. Example: width 10 gives two
		// groups of four pixels and two leftover pixels.
		int widthQuads = -(width >> 2);
		int widthRem = -(width & 3);
		for (int row = -height; row < 0; ++row) {
			for (int col = widthQuads; col < 0; ++col) {
				byte index = src[srcPos++];
				// Transparent index: the destination only advances and keeps its old colour.
				if (index != 0) {
					// & 255 reads the byte as unsigned, so indices 128..255 do not become negative
					// array indices.
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
			}
			for (int col = widthRem; col < 0; ++col) {
				byte index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
			}
			// The skips must bring both positions to the start of the next row, or later rows
			// shift sideways.
			dstPos += dstSkip;
			srcPos += srcSkip;
		}
	}

	public void trimBufferCopy() {
		if (this.regionWidth != this.canvasWidth || this.regionHeight != this.canvasHeight) {
			// Same expansion as trimBuffer, into a canvasWidth by canvasHeight array with a zero
			// margin.
			byte[] trimmed = new byte[this.canvasWidth * this.canvasHeight];
			int src = 0;
			for (int row = 0; row < this.regionHeight; ++row) {
				for (int col = 0; col < this.regionWidth; ++col) {
					trimmed[col + this.offsetX + (row + this.offsetY) * this.canvasWidth] = this.indices[src++];
				}
			}
			this.indices = trimmed;
			this.regionWidth = this.canvasWidth;
			this.regionHeight = this.canvasHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	public void trimBufferAlt() {
		if (this.regionWidth != this.canvasWidth || this.regionHeight != this.canvasHeight) {
			// Same expansion as trimBuffer.
			byte[] trimmed = new byte[this.canvasWidth * this.canvasHeight];
			int src = 0;
			for (int row = 0; row < this.regionHeight; ++row) {
				for (int col = 0; col < this.regionWidth; ++col) {
					trimmed[col + this.offsetX + (row + this.offsetY) * this.canvasWidth] = this.indices[src++];
				}
			}
			this.indices = trimmed;
			this.regionWidth = this.canvasWidth;
			this.regionHeight = this.canvasHeight;
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	public void shiftColorWide(int dr, int dg, int db) {
		for (int idx = 0; idx < this.pixels.length; ++idx) {
			// Same per-channel clamp as shiftColor.
			int r = (this.pixels[idx] >> 16 & 255) + dr;
			if (r < 0) {
				r = 0;
			}
			else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[idx] >> 8 & 255) + dg;
			if (g < 0) {
				g = 0;
			}
			else if (g > 255) {
				g = 255;
			}
			int blue = (this.pixels[idx] & 255) + db;
			if (blue < 0) {
				blue = 0;
			}
			else if (blue > 255) {
				blue = 255;
			}
			this.pixels[idx] = (r << 16) + (g << 8) + blue;
		}
	}

	/**
	 * Copies height rows of width pixels. The caller must keep srcPos and dstPos inside their
	 * arrays for the whole area; here nothing checks bounds.
	 */
	static void blitPalette(int[] dst, byte[] src, int[] palette, int srcPos, int dstPos, int width, int height, int dstSkip, int srcSkip) {
		// Unrolled four pixels at a time; the remainder loop handles width modulo 4.
		int widthQuads = -(width >> 2);
		int widthRem = -(width & 3);
		for (int row = -height; row < 0; ++row) {
			for (int col = widthQuads; col < 0; ++col) {
				byte index = src[srcPos++];
				// Zero is the transparent index.
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
				index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
			}
			for (int col = widthRem; col < 0; ++col) {
				byte index = src[srcPos++];
				if (index != 0) {
					dst[dstPos++] = palette[index & 255];
				}
				else {
					++dstPos;
				}
			}
			// The skips move both positions to the start of the next row.
			dstPos += dstSkip;
			srcPos += srcSkip;
		}
	}

	public void drawClippedAlt(int dx, int dy) {
		// Same clipping as drawClipped, drawn onto Draw2d.pixels.
		int startX = dx + this.offsetX;
		int startY = dy + this.offsetY;
		int index = startX + startY * this.rasterWidth;
		int srcOffset = 0;
		int rows = this.regionHeight;
		int cols = this.regionWidth;
		int skipDst = this.rasterWidth - cols;
		int skipSrc = 0;
		if (startY < this.clipTop) {
			int over = this.clipTop - startY;
			rows -= over;
			startY = this.clipTop;
			// Uses the unclipped width, since every source row is regionWidth bytes long.
			srcOffset += over * cols;
			index += over * this.rasterWidth;
		}
		if (startY + rows > this.clipBottom) {
			rows -= startY + rows - this.clipBottom;
		}
		if (startX < this.clipLeft) {
			int over = this.clipLeft - startX;
			cols -= over;
			startX = this.clipLeft;
			srcOffset += over;
			index += over;
			skipSrc += over;
			skipDst += over;
		}
		if (startX + cols > this.clipRight) {
			int over = startX + cols - this.clipRight;
			cols -= over;
			skipSrc += over;
			skipDst += over;
		}
		if (cols > 0 && rows > 0) {
			blitPalette(Draw2d.pixels, this.indices, this.pixels, srcOffset, index, cols, rows, skipDst, skipSrc);
		}
	}

	public void shiftColorClampedAlt(int dr, int dg, int db) {
		// Same per-channel clamp as shiftColor.
		for (int idx = 0; idx < this.pixels.length; ++idx) {
			int r = (this.pixels[idx] >> 16 & 255) + dr;
			if (r < 0) {
				r = 0;
			}
			else if (r > 255) {
				r = 255;
			}
			int g = (this.pixels[idx] >> 8 & 255) + dg;
			if (g < 0) {
				g = 0;
			}
			else if (g > 255) {
				g = 255;
			}
			int blue = (this.pixels[idx] & 255) + db;
			if (blue < 0) {
				blue = 0;
			}
			else if (blue > 255) {
				blue = 255;
			}
			this.pixels[idx] = (r << 16) + (g << 8) + blue;
		}
	}

	public void drawClippedCopy(int dx, int dy) {
		// Same clipping and blit as drawClipped.
		int startX = dx + this.offsetX;
		int startY = dy + this.offsetY;
		int index = startX + startY * this.rasterWidth;
		int srcOffset = 0;
		int rows = this.regionHeight;
		int cols = this.regionWidth;
		int skipDst = this.rasterWidth - cols;
		int skipSrc = 0;
		if (startY < this.clipTop) {
			int over = this.clipTop - startY;
			rows -= over;
			startY = this.clipTop;
			// Rows cut at the top skip whole source rows of regionWidth bytes each.
			srcOffset += over * cols;
			index += over * this.rasterWidth;
		}
		if (startY + rows > this.clipBottom) {
			rows -= startY + rows - this.clipBottom;
		}
		if (startX < this.clipLeft) {
			int over = this.clipLeft - startX;
			cols -= over;
			startX = this.clipLeft;
			srcOffset += over;
			index += over;
			skipSrc += over;
			skipDst += over;
		}
		if (startX + cols > this.clipRight) {
			int over = startX + cols - this.clipRight;
			cols -= over;
			skipSrc += over;
			skipDst += over;
		}
		if (cols > 0 && rows > 0) {
			blitPalette(Draw2d.pixels, this.indices, this.pixels, srcOffset, index, cols, rows, skipDst, skipSrc);
		}
	}

	PixelBuffer() {
	}
}
