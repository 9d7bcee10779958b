import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

/**
 * True-colour sprite: width times height RGB pixels, where 0 is transparent, placed at offsetX,
 * offsetY inside a maxWidth by maxHeight frame. The draw methods write into the Draw2d target.
 */
public final class CacheEntry2 extends Draw2d {
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	public CacheEntry2() {
	}

	public CacheEntry2(int width, int height) {
		// All pixels start as 0, so a new sprite is fully transparent.
		this.pixels = new int[width * height];
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
		this.offsetX = this.offsetY = 0;
	}

	/**
	 * Decodes an encoded image (the title JPEG) through the host toolkit; on failure the sprite is
	 * left empty (0 by 0).
	 */
	public CacheEntry2(byte[] encoded, Component component) {
		try {
			Image image = Toolkit.getDefaultToolkit().createImage(encoded);
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(image, 0);
			// Waits for decoding to finish, because width and height read before then can be -1.
			tracker.waitForAll();
			this.width = image.getWidth(component);
			this.height = image.getHeight(component);
			this.maxWidth = this.width;
			this.maxHeight = this.height;
			this.offsetX = 0;
			this.offsetY = 0;
			this.pixels = new int[this.width * this.height];
			PixelGrabber grabber = new PixelGrabber(image, 0, 0, this.width, this.height, this.pixels, 0, this.width);
			grabber.grabPixels();
		} catch (InterruptedException e) {
			// Reached on an interrupt while waiting or grabbing; the sprite becomes 0 by 0 with an
			// empty pixel array.
			this.width = this.height = this.maxWidth = this.maxHeight = 0;
			this.pixels = new int[0];
		}
	}

	/**
	 * Expands the pixels to the whole frame, so offsets are 0 and width and height are the frame
	 * size; rotated drawing (the minimap edge arrow) then turns about the frame.
	 */
	public void prepare() {
		if (this.width == this.maxWidth && this.height == this.maxHeight) {
			return;
		}
		int[] full = new int[this.maxWidth * this.maxHeight];
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				// Pixels keep their place in the frame; the rest stays 0, which is transparent.
				full[x + this.offsetX + (y + this.offsetY) * this.maxWidth] = this.pixels[x + y * this.width];
			}
		}
		this.pixels = full;
		this.width = this.maxWidth;
		this.height = this.maxHeight;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	/**
	 * Points Draw2d at this sprite's pixels, so later drawing lands in the sprite.
	 */
	public void bindTarget() {
		Draw2d.setRaster(this.pixels, this.width, this.height);
	}

	/**
	 * Returns a left-to-right mirrored copy; the title screen draws it beside the original to
	 * fill the right half.
	 */
	public CacheEntry2 copy() {
		CacheEntry2 mirrored = new CacheEntry2(this.width, this.height);
		mirrored.maxWidth = this.maxWidth;
		mirrored.maxHeight = this.maxHeight;
		// Mirroring the pixels also mirrors their place in the frame. For example, a 10-wide frame
		// holding 6 pixels at offset 1 gets offset 3.
		mirrored.offsetX = this.maxWidth - this.width - this.offsetX;
		mirrored.offsetY = this.offsetY;
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				mirrored.pixels[x + y * this.width] = this.pixels[this.width - 1 - x + y * this.width];
			}
		}
		return mirrored;
	}

	/**
	 * Flips the sprite upside down inside its frame (component sprite "flip vertical" flag).
	 */
	public void applyShadow() {
		int[] flipped = new int[this.width * this.height];
		int index = 0;
		for (int y = this.height - 1; y >= 0; --y) {
			for (int x = 0; x < this.width; ++x) {
				flipped[index++] = this.pixels[x + y * this.width];
			}
		}
		this.pixels = flipped;
		// The offset is mirrored in the same way. For example, a 20-high frame holding 12 rows at
		// offset 2 gets offset 6.
		this.offsetY = this.maxHeight - this.height - this.offsetY;
	}

	/**
	 * Flips the sprite left to right inside its frame (component sprite "flip horizontal" flag).
	 */
	public void applyGlow() {
		int[] flipped = new int[this.width * this.height];
		int index = 0;
		for (int y = 0; y < this.height; ++y) {
			for (int x = this.width - 1; x >= 0; --x) {
				flipped[index++] = this.pixels[x + y * this.width];
			}
		}
		this.pixels = flipped;
		this.offsetX = this.maxWidth - this.width - this.offsetX;
	}

	/**
	 * Makes the pixel area the whole frame plus a margin of amount transparent pixels on every
	 * side, so outlines and shadows drawn after it have room.
	 */
	public void expandOutline(int amount) {
		// For example, a 32 by 32 frame with amount 1 becomes 34 by 34.
		int newWidth = this.maxWidth + amount + amount;
		int newHeight = this.maxHeight + amount + amount;
		int[] expanded = new int[newWidth * newHeight];
		for (int y = 0; y < this.height; ++y) {
			// Each pixel goes to its frame position shifted amount right and down, so the old
			// frame sits centred inside the margin.
			int row = (y + this.offsetY + amount) * newWidth + this.offsetX + amount;
			for (int x = 0; x < this.width; ++x) {
				expanded[row + x] = this.pixels[x + y * this.width];
			}
		}
		this.pixels = expanded;
		this.width = newWidth;
		this.height = newHeight;
		// Negative offsets keep the old frame's top-left at the same screen point; the margin
		// hangs outside it.
		this.offsetX = -amount;
		this.offsetY = -amount;
		this.maxWidth = newWidth;
		this.maxHeight = newHeight;
	}

	/**
	 * Sets every transparent pixel that touches an opaque one on a side to color.
	 */
	public void drawOutline(int color) {
		// Writing into a new array keeps outline pixels set in this pass from spreading to their
		// own neighbours.
		int[] outlined = new int[this.width * this.height];
		int index = 0;
		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				int pixel = this.pixels[index];
				if (pixel == 0) {
					if (x > 0 && this.pixels[index - 1] != 0) {
						pixel = color;
					} else if (y > 0 && this.pixels[index - this.width] != 0) {
						pixel = color;
					} else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
						pixel = color;
					} else if (y < this.height - 1 && this.pixels[index + this.width] != 0) {
						pixel = color;
					}
				}
				outlined[index++] = pixel;
			}
		}
		this.pixels = outlined;
	}

	/**
	 * Drop shadow: every transparent pixel whose upper-left neighbour is opaque becomes color.
	 */
	public void applyLight(int color) {
		// Walking from bottom-right to top-left means each test reads an upper-left pixel not yet
		// changed in this pass. Row 0 and column 0 are never set.
		for (int y = this.height - 1; y > 0; --y) {
			int row = y * this.width;
			for (int x = this.width - 1; x > 0; --x) {
				if (this.pixels[x + row] == 0 && this.pixels[x + row - 1 - this.width] != 0) {
					this.pixels[x + row] = color;
				}
			}
		}
	}

	/**
	 * Adds dr, dg, db to the colour channels of every opaque pixel, each kept within 0 to 255; a
	 * pixel that would become 0 (transparent) is kept at 1.
	 */
	public void shiftColors(int dr, int dg, int db) {
		for (int i = 0; i < this.pixels.length; ++i) {
			int pixel = this.pixels[i];
			if (pixel != 0) {
				// The top byte is dropped, so the result holds only RGB.
				int r = Math.max(0, Math.min(255, (pixel >> 16 & 0xff) + dr));
				int g = Math.max(0, Math.min(255, (pixel >> 8 & 0xff) + dg));
				int b = Math.max(0, Math.min(255, (pixel & 0xff) + db));
				pixel = r << 16 | g << 8 | b;
				this.pixels[i] = pixel == 0 ? 1 : pixel;
			}
		}
	}

	/**
	 * Draws the sprite with its frame's top-left at x, y; transparent pixels are skipped.
	 */
	public void draw(int x, int y) {
		this.blend(x, y, 256, 0, 0);
	}

	/**
	 * Draws the sprite at alpha/256 opacity over the target.
	 */
	public void drawAlpha(int x, int y, int alpha) {
		this.blend(x, y, alpha, 0, 0);
	}

	/**
	 * Draws the sprite opaque, its colours mixed tintAlpha/256 toward tintColor.
	 */
	public void drawTinted(int x, int y, int tintAlpha, int tintColor) {
		this.blend(x, y, 256, tintAlpha, tintColor);
	}

	private void blend(int x, int y, int alpha, int tintAlpha, int tintColor) {
		x += this.offsetX;
		y += this.offsetY;
		int src = 0;
		int dst = x + y * Draw2d.rasterWidth;
		int cols = this.width;
		int rows = this.height;
		int srcSkip = 0;
		// dst advances cols pixels per row; this skip finishes the target row.
		int dstSkip = Draw2d.rasterWidth - cols;
		if (y < Draw2d.clipTop) {
			int over = Draw2d.clipTop - y;
			rows -= over;
			y = Draw2d.clipTop;
			src += over * cols;
			dst += over * Draw2d.rasterWidth;
		}
		if (y + rows > Draw2d.clipBottom) {
			// Rows below clipBottom are simply not visited, so src needs no change for them.
			rows -= y + rows - Draw2d.clipBottom;
		}
		if (x < Draw2d.clipLeft) {
			int over = Draw2d.clipLeft - x;
			cols -= over;
			x = Draw2d.clipLeft;
			src += over;
			dst += over;
			srcSkip += over;
			dstSkip += over;
		}
		if (x + cols > Draw2d.clipRight) {
			int over = x + cols - Draw2d.clipRight;
			cols -= over;
			srcSkip += over;
			dstSkip += over;
		}
		// Either the sprite is fully clipped or it is empty.
		if (cols <= 0 || rows <= 0) {
			return;
		}
		int[] target = Draw2d.pixels;
		// Tint channels are premultiplied by tintAlpha once, so each pixel needs one multiply per
		// channel.
		int tintRed = (tintColor >> 16 & 0xff) * tintAlpha;
		int tintGreen = (tintColor >> 8 & 0xff) * tintAlpha;
		int tintBlue = (tintColor & 0xff) * tintAlpha;
		for (int row = 0; row < rows; ++row) {
			for (int col = 0; col < cols; ++col) {
				int pixel = this.pixels[src++];
				if (pixel != 0) {
					if (tintAlpha != 0) {
						int keep = 256 - tintAlpha;
						// Each channel becomes (c * (256 - t) + tint * t) >> 8. For example, c
						// 200, tint 0 and t 128 give 100.
						pixel = ((pixel >> 16 & 0xff) * keep + tintRed >> 8) << 16
								| ((pixel >> 8 & 0xff) * keep + tintGreen >> 8) << 8
								| (pixel & 0xff) * keep + tintBlue >> 8;
					}
					if (alpha >= 256) {
						target[dst] = pixel;
					} else {
						int under = target[dst];
						int keep = 256 - alpha;
						// Red and blue blend in one multiply and green in another; the masks drop
						// each channel's spill before >>> 8. For example, alpha 128 over black
						// turns 0xff0000 into 0x7f0000.
						target[dst] = ((pixel & 0xff00ff) * alpha + (under & 0xff00ff) * keep & 0xff00ff00)
								+ ((pixel & 0xff00) * alpha + (under & 0xff00) * keep & 0xff0000) >>> 8;
					}
				}
				// dst also moves on past transparent pixels, which keeps src and dst in step.
				++dst;
			}
			src += srcSkip;
			dst += dstSkip;
		}
	}

	/**
	 * Draws the sprite rotated by angle (2048 a turn) and scaled by zoom/4096 about its frame
	 * centre, placed with that centre at centreX, centreY (rotated component sprites).
	 */
	public void drawRotated(int centreX, int centreY, int angle, int zoom) {
		// The box side is the frame diagonal times zoom, so every rotation of the frame fits; for
		// example, 30 by 40 at zoom 4096 gives 50. zoom/16 converts the 4096 scale to the 256
		// scale.
		int size = (int) Math.ceil(Math.sqrt((double) (this.maxWidth * this.maxWidth + this.maxHeight * this.maxHeight)) * zoom / 4096.0);
		this.drawRotated(centreX - size / 2, centreY - size / 2, size, size, this.maxWidth / 2, this.maxHeight / 2, angle, zoom / 16);
	}

	/**
	 * Draws the whole frame stretched to width by height at x, y; transparent pixels are skipped.
	 */
	public void drawScaled(int x, int y, int width, int height) {
		this.drawScaledAlpha(x, y, width, height, 256);
	}

	/**
	 * As drawScaled, at alpha/256 opacity.
	 */
	public void drawScaledAlpha(int x, int y, int width, int height, int alpha) {
		// Besides skipping empty work, this keeps the divisions by width and height below from
		// dividing by zero.
		if (width <= 0 || height <= 0 || this.maxWidth <= 0 || this.maxHeight <= 0) {
			return;
		}
		int keep = 256 - alpha;
		for (int row = 0; row < height; ++row) {
			int py = y + row;
			if (py < Draw2d.clipTop || py >= Draw2d.clipBottom) {
				continue;
			}
			// Picks the nearest frame row, then moves it into pixel-area coordinates. For example,
			// frame height 20 drawn 40 high maps row 10 to 5.
			int sy = row * this.maxHeight / height - this.offsetY;
			if (sy < 0 || sy >= this.height) {
				continue;
			}
			for (int col = 0; col < width; ++col) {
				int px = x + col;
				if (px < Draw2d.clipLeft || px >= Draw2d.clipRight) {
					continue;
				}
				int sx = col * this.maxWidth / width - this.offsetX;
				if (sx < 0 || sx >= this.width) {
					continue;
				}
				int pixel = this.pixels[sx + sy * this.width];
				if (pixel != 0) {
					int index = px + py * Draw2d.rasterWidth;
					if (alpha >= 256) {
						Draw2d.pixels[index] = pixel;
					} else {
						int under = Draw2d.pixels[index];
						Draw2d.pixels[index] = ((pixel & 0xff00ff) * alpha + (under & 0xff00ff) * keep & 0xff00ff00)
								+ ((pixel & 0xff00) * alpha + (under & 0xff00) * keep & 0xff0000) >>> 8;
					}
				}
			}
		}
	}

	/**
	 * Draws a boxWidth by boxHeight box at x, y filled from the sprite rotated by angle (2048 a
	 * turn) and scaled by zoom/256, with sprite point anchorX, anchorY at the box centre; the
	 * minimap arrow. Transparent pixels are skipped.
	 */
	public void drawRotated(int x, int y, int boxWidth, int boxHeight, int anchorX, int anchorY, int angle, int zoom) {
		// zoom is a divisor below.
		if (zoom <= 0) {
			return;
		}
		// Masking with 2047 wraps any angle into one turn.
		double radians = (double) (angle & 2047) * Math.PI / 1024.0;
		// These are 16.16 fixed point divided by zoom/256. Zoom 256 keeps the scale at 1; zoom 512
		// steps half a sprite pixel per box pixel, so the sprite appears twice as large.
		int sin = (int) (Math.sin(radians) * 65536.0) * 256 / zoom;
		int cos = (int) (Math.cos(radians) * 65536.0) * 256 / zoom;
		int centreX = boxWidth / 2;
		int centreY = boxHeight / 2;
		for (int row = 0; row < boxHeight; ++row) {
			int py = y + row;
			if (py < Draw2d.clipTop || py >= Draw2d.clipBottom) {
				continue;
			}
			int dy = row - centreY;
			for (int col = 0; col < boxWidth; ++col) {
				int px = x + col;
				if (px < Draw2d.clipLeft || px >= Draw2d.clipRight) {
					continue;
				}
				int dx = col - centreX;
				// Each box pixel is mapped back into the sprite, so the rotated result has no
				// holes.
				int sx = (anchorX << 16) + dx * cos + dy * sin >> 16;
				int sy = (anchorY << 16) + dy * cos - dx * sin >> 16;
				sx -= this.offsetX;
				sy -= this.offsetY;
				if (sx >= 0 && sx < this.width && sy >= 0 && sy < this.height) {
					int pixel = this.pixels[sx + sy * this.width];
					if (pixel != 0) {
						Draw2d.pixels[px + py * Draw2d.rasterWidth] = pixel;
					}
				}
			}
		}
	}
}
