/**
 * The 3D triangle rasterizer. It draws into the Draw2d target (Draw2d.pixels, rasterWidth) inside
 * the Draw2d clip box, projecting around centerX/centerY. Colours of shaded and textured triangles
 * are 16-bit HSL values (6 bits hue, 3 bits saturation, 7 bits lightness) looked up in palette;
 * flat triangles take an RGB colour. Angles run 0..2047 for a full turn and sine/cosine hold
 * 65536 times the sine and cosine of each angle.
 */
public final class RenderUtil {
	public static int[] sine = new int[2048];
	public static int[] cosine = new int[2048];
	/** HSL (16 bit) to RGB at the current brightness. */
	public static int[] palette = new int[65536];
	/** The texture provider: pixels, average colour and transparency of each texture id. */
	public static Cache textureLoader;
	/**
	 * While set, textured faces farther than LOW_DETAIL_DEPTH are filled with the texture's
	 * average colour; cleared, every textured face is drawn with its texels (item sprites).
	 */
	public static boolean lowDetail = true;
	static final int LOW_DETAIL_DEPTH = 1600;
	/** 0 draws opaque; 1..255 blends each pixel with that much of what is already there. */
	public static int alpha;
	public static int centerX;
	public static int centerY;
	static boolean clipEdges;

	static {
		for (int i = 0; i < 2048; ++i) {
			double angle = (double) i * Math.PI / 1024.0D;
			// Angle 512 is a quarter turn, so sine[512] is 65536.
			sine[i] = (int) (65536.0D * Math.sin(angle));
			cosine[i] = (int) (65536.0D * Math.cos(angle));
		}
		setBrightness(0.8D);
	}

	/**
	 * Centres projection on the whole Draw2d raster.
	 */
	public static void resetViewport() {
		centerX = Draw2d.rasterWidth / 2;
		centerY = Draw2d.rasterHeight / 2;
	}

	/**
	 * Centres projection on the current Draw2d clip box.
	 */
	public static void resetClip() {
		centerX = (Draw2d.clipLeft + Draw2d.clipRight) / 2;
		centerY = (Draw2d.clipTop + Draw2d.clipBottom) / 2;
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public static void resetCenter() {
		resetClip();
	}

	public static void setTextureProvider(Cache provider) {
		textureLoader = provider;
	}

	/**
	 * Rebuilds the palette; each RGB channel c becomes 256 * (c / 256) ^ value, so values below 1
	 * brighten.
	 */
	public static void setBrightness(double value) {
		for (int hsl = 0; hsl < 65536; ++hsl) {
			// The half-step offsets (1/128 of hue, 1/16 of saturation) take the middle of each
			// quantised band.
			double hue = (double) (hsl >> 10 & 63) / 64.0D + 0.0078125D;
			double saturation = (double) (hsl >> 7 & 7) / 8.0D + 0.0625D;
			double lightness = (double) (hsl & 127) / 128.0D;
			double r = lightness;
			double g = lightness;
			double b = lightness;
			if (saturation != 0.0D) {
				double q = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
				double p = 2.0D * lightness - q;
				r = hueToChannel(p, q, hue + 1.0D / 3.0D);
				g = hueToChannel(p, q, hue);
				b = hueToChannel(p, q, hue - 1.0D / 3.0D);
			}
			int rgb = (int) (r * 256.0D) << 16 | (int) (g * 256.0D) << 8 | (int) (b * 256.0D);
			palette[hsl] = applyBrightness(rgb, value) & 0xffffff;
			// Black is stored as 1, so no palette entry is 0.
			if (palette[hsl] == 0) {
				palette[hsl] = 1;
			}
		}
	}

	private static double hueToChannel(double p, double q, double t) {
		if (t < 0.0D) {
			t += 1.0D;
		}
		if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		}
		return p;
	}

	public static int applyBrightness(int rgb, double value) {
		double r = (double) (rgb >> 16 & 255) / 256.0D;
		double g = (double) (rgb >> 8 & 255) / 256.0D;
		double b = (double) (rgb & 255) / 256.0D;
		// The clamp matters only when value is 0 or below, where pow gives 1 or more; a channel of
		// 128 at 0.8 gives 0.5^0.8 * 256 = 147.
		int ri = Math.min(255, (int) (Math.pow(r, value) * 256.0D));
		int gi = Math.min(255, (int) (Math.pow(g, value) * 256.0D));
		int bi = Math.min(255, (int) (Math.pow(b, value) * 256.0D));
		return rgb & 0xff000000 | ri << 16 | gi << 8 | bi;
	}

	/**
	 * Notes whether any of the three x positions leaves the clip box, so the next fill clips each
	 * span instead of trusting the positions.
	 */
	public static void prepareTriangle(int x0, int x1, int x2) {
		clipEdges = x0 < Draw2d.clipLeft || x1 < Draw2d.clipLeft || x2 < Draw2d.clipLeft || x0 >= Draw2d.clipRight || x1 >= Draw2d.clipRight || x2 >= Draw2d.clipRight;
	}

	private static int blend(int under, int over) {
		if (alpha == 0) {
			return over;
		}
		int keep = alpha;
		int take = 256 - alpha;
		// Red and blue share one multiply: each product is at most 255 * 256, so they stay in
		// their own 16-bit halves. The sum is shifted down only after green is added. With alpha
		// 128, each channel ends up as the mean of the old and new pixel.
		return ((over & 0xff00ff) * take + (under & 0xff00ff) * keep & 0xff00ff00) + ((over & 0xff00) * take + (under & 0xff00) * keep & 0xff0000) >>> 8;
	}

	/** Flat triangle in one RGB colour. */
	public static void fillTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int rgb) {
		rasterize(y0, y1, y2, x0, x1, x2, 0, 0, 0, null, rgb, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
	}

	/** Gouraud triangle: the HSL colours of the three corners are blended along the spans. */
	public static void shadeTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int hsl0, int hsl1, int hsl2) {
		rasterize(y0, y1, y2, x0, x1, x2, hsl0, hsl1, hsl2, palette, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
	}

	/**
	 * Textured triangle. u and v are texture coordinates in texels (0..size) at each corner and z
	 * the view depth, interpolated with perspective. The HSL lightness of each corner darkens the
	 * texels; far faces in low detail, or faces whose texture is not loaded, get its average colour.
	 */
	public static void textureTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int hsl0, int hsl1, int hsl2, float u0, float v0, float u1, float v1, float u2, float v2, int z0, int z1, int z2, int textureId) {
		int[] texels = textureLoader == null ? null : textureLoader.requestData(textureId, 0);
		// Falls back to flat shading only when all three corners lie beyond LOW_DETAIL_DEPTH.
		if (texels == null || lowDetail && Math.min(z0, Math.min(z1, z2)) > LOW_DETAIL_DEPTH) {
			int average = textureLoader == null ? 0 : textureLoader.getSizeOf(textureId, 0);
			shadeTriangle(y0, y1, y2, x0, x1, x2, withLightness(average, hsl0), withLightness(average, hsl1), withLightness(average, hsl2));
			return;
		}
		boolean transparent = !textureLoader.isOpen(textureId);
		// 4096 texels form a 64 x 64 texture; anything else is taken as 128 x 128.
		int size = texels.length == 4096 ? 64 : 128;
		// Depth is held at 1 or more so 1/z never divides by zero or turns negative.
		float w0 = 1.0F / (float) Math.max(1, z0);
		float w1 = 1.0F / (float) Math.max(1, z1);
		float w2 = 1.0F / (float) Math.max(1, z2);
		// u/z, v/z and 1/z are interpolated linearly across the screen and divided back per pixel,
		// which keeps textures straight under perspective; only the 7 lightness bits of each
		// corner are passed on.
		rasterize(y0, y1, y2, x0, x1, x2, hsl0 & 127, hsl1 & 127, hsl2 & 127, null, 0, texels, size, u0 * w0, v0 * w0, w0, u1 * w1, v1 * w1, w1, u2 * w2, v2 * w2, w2, transparent);
	}

	private static int withLightness(int hsl, int shade) {
		// Scales the average colour's lightness by the corner's: 100 with shade 64 gives 100 * 64
		// >> 7 = 50, kept within 2..126, with hue and saturation bits unchanged.
		int light = (hsl & 127) * (shade & 127) >> 7;
		return hsl & 0xff80 | Math.max(2, Math.min(126, light));
	}

	private static void rasterize(int y0, int y1, int y2, int x0, int x1, int x2, int c0, int c1, int c2, int[] colours, int rgb, int[] texels, int size, float a0, float b0, float w0, float a1, float b1, float w1, float a2, float b2, float w2, boolean transparent) {
		// Sort the corners by y so that corner 0 is at the top.
		if (y1 < y0) {
			int t = y0; y0 = y1; y1 = t; t = x0; x0 = x1; x1 = t; t = c0; c0 = c1; c1 = t;
			float f = a0; a0 = a1; a1 = f; f = b0; b0 = b1; b1 = f; f = w0; w0 = w1; w1 = f;
		}
		if (y2 < y0) {
			int t = y0; y0 = y2; y2 = t; t = x0; x0 = x2; x2 = t; t = c0; c0 = c2; c2 = t;
			float f = a0; a0 = a2; a2 = f; f = b0; b0 = b2; b2 = f; f = w0; w0 = w2; w2 = f;
		}
		if (y2 < y1) {
			int t = y1; y1 = y2; y2 = t; t = x1; x1 = x2; x2 = t; t = c1; c1 = c2; c2 = t;
			float f = a1; a1 = a2; a2 = f; f = b1; b1 = b2; b2 = f; f = w1; w1 = w2; w2 = f;
		}
		// A triangle with no height (y0 == y2) draws nothing and would divide by zero below.
		if (y0 >= Draw2d.clipBottom || y2 < Draw2d.clipTop || y0 == y2) {
			return;
		}
		int top = Math.max(y0, Draw2d.clipTop);
		// clipBottom is exclusive, so the last row drawn is clipBottom - 1.
		int bottom = Math.min(y2, Draw2d.clipBottom - 1);
		for (int y = top; y <= bottom; ++y) {
			// The long edge 0-2 gives one end of the span; edge 0-1 or 1-2 the other.
			float t = (float) (y - y0) / (float) (y2 - y0);
			float xl = x0 + (x2 - x0) * t;
			float cl = c0 + (c2 - c0) * t;
			float al = a0 + (a2 - a0) * t;
			float bl = b0 + (b2 - b0) * t;
			float wl = w0 + (w2 - w0) * t;
			float xr;
			float cr;
			float ar;
			float br;
			float wr;
			// A flat-bottomed triangle (y1 == y2) stays on edge 0-1 at its last row, where edge
			// 1-2 would divide by zero.
			if (y < y1 || y1 == y2) {
				float s = y1 == y0 ? 1.0F : (float) (y - y0) / (float) (y1 - y0);
				xr = x0 + (x1 - x0) * s;
				cr = c0 + (c1 - c0) * s;
				ar = a0 + (a1 - a0) * s;
				br = b0 + (b1 - b0) * s;
				wr = w0 + (w1 - w0) * s;
			} else {
				float s = (float) (y - y1) / (float) (y2 - y1);
				xr = x1 + (x2 - x1) * s;
				cr = c1 + (c2 - c1) * s;
				ar = a1 + (a2 - a1) * s;
				br = b1 + (b2 - b1) * s;
				wr = w1 + (w2 - w1) * s;
			}
			if (xr < xl) {
				float f = xl; xl = xr; xr = f; f = cl; cl = cr; cr = f; f = al; al = ar; ar = f;
				f = bl; bl = br; br = f; f = wl; wl = wr; wr = f;
			}
			// A pixel x is drawn when xl <= x < xr, so two triangles sharing an edge never both
			// draw its pixels; xl 2.0 and xr 5.0 give pixels 2, 3 and 4.
			int start = (int) Math.ceil(xl);
			int end = (int) Math.ceil(xr) - 1;
			float width = xr - xl;
			// Only when a corner left the clip box are spans clamped; otherwise start and end are
			// used as they are.
			if (clipEdges) {
				start = Math.max(start, Draw2d.clipLeft);
				end = Math.min(end, Draw2d.clipRight - 1);
			}
			int offset = y * Draw2d.rasterWidth;
			for (int x = start; x <= end; ++x) {
				float p = width <= 0.0F ? 0.0F : ((float) x - xl) / width;
				int colour;
				if (texels != null) {
					float w = wl + (wr - wl) * p;
					int u = (int) ((al + (ar - al) * p) / w);
					int v = (int) ((bl + (br - bl) * p) / w);
					// size is 64 or 128, a power of two, so the masks wrap u and v into the
					// texture, negative ones included, and the texture tiles.
					int texel = texels[(v & size - 1) * size + (u & size - 1)];
					if (transparent && texel == 0) {
						continue;
					}
					// Lightness 0..127 becomes a factor 0..254 out of 256; lightness 64 halves
					// each texel channel.
					int shade = (int) (cl + (cr - cl) * p) * 2;
					colour = (texel >> 16 & 255) * shade >> 8 << 16 | (texel >> 8 & 255) * shade >> 8 << 8 | (texel & 255) * shade >> 8;
					if (shade > 255) {
						colour = texel;
					}
				} else if (colours != null) {
					// The mask keeps the interpolated HSL value inside the 65536-entry palette.
					colour = colours[(int) (cl + (cr - cl) * p) & 0xffff];
				} else {
					colour = rgb;
				}
				Draw2d.pixels[offset + x] = blend(Draw2d.pixels[offset + x], colour);
			}
		}
	}
}
