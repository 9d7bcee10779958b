package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BiConsumer;
import javax.imageio.ImageIO;

/**
 * Stands in for the game's art in the server's cache: the three fonts (glyphs drawn from a JDK
 * font), the title and world-select sprites, the title background, the map sprite sets, a
 * texture and the chat Huffman table that the client's loading stages and title screen read.
 * Each is written in the layout of the client's decoder of it; the art is flat placeholders.
 */
final class Art {

	private Art() {
	}

	/** Puts the art into the cache: sprites and fonts in archive 8, metrics in 13, textures in 9, title files in 10. */
	static void addTo(Js5Cache cache) {
		font(cache, "p11_full", Font.PLAIN, 11);
		font(cache, "p12_full", Font.PLAIN, 12);
		font(cache, "b12_full", Font.BOLD, 12);
		cache.put(10, cache.nextGroupId(10), "title.jpg", titleJpeg());
		cache.put(10, cache.nextGroupId(10), "huffman", Social.LENGTHS);

		// Title screen: logo, login box, buttons, the flame runes, the music switch (on, off).
		named(cache, "logo", plates(300, 60, 1, 0x6b1e12));
		named(cache, "titlebox", plates(360, 200, 1, 0x303030));
		named(cache, "titlebutton", plates(146, 40, 1, 0x5a4632));
		named(cache, "runes", sprite(64, 64, paint(64, 64, 12, Art::rune), false));
		named(cache, "title_mute", plates(40, 40, 2, 0x2f7a2f, 0x7a2f2f));
		// World select: entry backs (plain, members), flags (8 plain, 8 members), sort arrows (up,
		// down, then both lit), stars, the world button.
		named(cache, "sl_back", plates(88, 19, 2, 0x5a5a5a, 0x786c3c));
		named(cache, "sl_flags", sprite(20, 15, hues(20, 15, 16, false), false));
		named(cache, "sl_arrows", sprite(14, 15, paint(14, 15, 4, (g, i) -> triangle(g, 14, 15, i >= 2 ? 0xffff00 : 0xc8c8c8, i % 2 == 1)), false));
		named(cache, "sl_stars", plates(10, 10, 2, 0x8c8c8c, 0xd2b400));
		named(cache, "sl_button", plates(100, 35, 1, 0x5a4632));

		// Map and game sprites: the compass, the edge arrow, icon sets, the destination cross
		// (4 yellow, 4 red frames), the minimap frame.
		named(cache, "compass", sprite(33, 33, paint(33, 33, 1, Art::compass), false));
		named(cache, "mapedge", sprite(30, 30, paint(30, 30, 1, (g, i) -> triangle(g, 30, 30, 0xe08020, false)), false));
		named(cache, "mapscene", sprite(10, 10, hues(10, 10, 8, false), false));
		named(cache, "mapfunction", sprite(15, 15, hues(15, 15, 64, true), false));
		named(cache, "hitmarks", sprite(24, 23, paint(24, 23, 4, (g, i) -> disc(g, 24, 23, new int[] { 0xc01010, 0x1030c0, 0x10a010, 0xd0c010 }[i])), false));
		named(cache, "headicons_pk", sprite(24, 24, hues(24, 24, 4, true), false));
		named(cache, "headicons_prayer", sprite(24, 24, hues(24, 24, 8, true), false));
		named(cache, "headicons_hint", sprite(24, 24, paint(24, 24, 2, (g, i) -> triangle(g, 24, 24, 0xf0e010, true)), false));
		named(cache, "mapmarker", sprite(15, 15, paint(15, 15, 2, Art::marker), false));
		named(cache, "cross", sprite(16, 16, paint(16, 16, 8, Art::cross), false));
		named(cache, "mapdots", sprite(4, 4, paint(4, 4, 5, (g, i) -> disc(g, 4, 4, new int[] { 0xe00000, 0xe0e000, 0xffffff, 0x00e000, 0x0060ff }[i])), false));
		named(cache, "scrollbar", sprite(16, 16, paint(16, 16, 2, (g, i) -> {
			g.setColor(new Color(0x4b4233));
			g.fillRect(0, 0, 16, 16);
			triangle(g, 16, 16, 0xc8b48c, i == 1);
		}), false));
		named(cache, "mod_icons", plates(13, 13, 2, 0xb4b4b4, 0xe6c800));
		named(cache, "mapback", sprite(172, 156, new int[][] { mapBack() }, false));

		// Texture 0 (the stone path): archive 9 group 0 holds one definition a texture, each naming a sprite group of archive 8.
		int stone = cache.nextGroupId(8);
		cache.put(8, stone, null, sprite(128, 128, new int[][] { pattern(new int[] { 0x6e6e6e, 0x646464, 0x7a7a7a, 0x5a5a5a }) }, false));
		cache.put(9, 0, null, texture(0x6a6a6a, stone));
	}

	private static void named(Js5Cache cache, String name, byte[] data) {
		cache.put(8, cache.nextGroupId(8), name, data);
	}

	/**
	 * A palette sprite file, as FloorDefinition.decodeSpriteFile reads it: each frame's pixels
	 * (a byte 0 = row by row, then one palette index a pixel), the palette after index 0 (3 bytes
	 * a colour), then the canvas size, the palette size - 1, the frames' x, y, width and height
	 * tables and the frame count. Frames are RGB on the whole canvas, 0 = transparent (index 0);
	 * trim cuts each frame down to its drawn pixels.
	 */
	static byte[] sprite(int width, int height, int[][] frames, boolean trim) {
		int count = frames.length;
		int[][] bounds = new int[count][];
		Map<Integer, Integer> palette = new LinkedHashMap<>();
		Packet out = new Packet();
		for (int f = 0; f < count; f++) {
			int left = 0, top = 0, right = width, bottom = height;
			if (trim) {
				left = width;
				top = height;
				right = 0;
				bottom = 0;
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (frames[f][x + y * width] != 0) {
							left = Math.min(left, x);
							right = Math.max(right, x + 1);
							top = Math.min(top, y);
							bottom = Math.max(bottom, y + 1);
						}
					}
				}
				if (right == 0) {
					left = top = 0;
				}
			}
			bounds[f] = new int[] { left, top, right - left, bottom - top };
			out.p1(0);
			for (int y = top; y < bottom; y++) {
				for (int x = left; x < right; x++) {
					int colour = frames[f][x + y * width];
					out.p1(colour == 0 ? 0 : palette.computeIfAbsent(colour, c -> palette.size() + 1));
				}
			}
		}
		if (palette.size() > 255) {
			throw new IllegalArgumentException("more than 255 colours");
		}
		for (int colour : palette.keySet()) {
			out.p1(colour >> 16).p2(colour);
		}
		out.p2(width).p2(height).p1(palette.size());
		for (int table = 0; table < 4; table++) {
			for (int f = 0; f < count; f++) {
				out.p2(bounds[f][table]);
			}
		}
		return out.p2(count).toBytes();
	}

	/** Frames drawn by a painter (no anti-aliasing): opaque pixels keep their colour, black becomes 1. */
	static int[][] paint(int width, int height, int count, BiConsumer<Graphics2D, Integer> painter) {
		int[][] frames = new int[count][];
		for (int f = 0; f < count; f++) {
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			painter.accept(g, f);
			g.dispose();
			int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
			for (int i = 0; i < argb.length; i++) {
				argb[i] = argb[i] >>> 24 < 128 ? 0 : Math.max(1, argb[i] & 0xffffff);
			}
			frames[f] = argb;
		}
		return frames;
	}

	/** Flat plates with a darker border, one colour a frame (the colours repeat). */
	static byte[] plates(int width, int height, int count, int... colours) {
		return sprite(width, height, paint(width, height, count, (g, f) -> plate(g, width, height, colours[f % colours.length])), false);
	}

	/** Frames of hues spread round the colour wheel, as discs or as plates. */
	static int[][] hues(int width, int height, int count, boolean discs) {
		return paint(width, height, count, (g, f) -> {
			int colour = Color.HSBtoRGB((float) f / count, 0.7f, 0.9f) & 0xffffff;
			if (discs) {
				disc(g, width, height, colour);
			} else {
				plate(g, width, height, colour);
			}
		});
	}

	static void plate(Graphics2D g, int width, int height, int colour) {
		g.setColor(new Color(colour >> 1 & 0x7f7f7f));
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(colour));
		g.fillRect(1, 1, width - 2, height - 2);
	}

	static void disc(Graphics2D g, int width, int height, int colour) {
		g.setColor(new Color(colour >> 1 & 0x7f7f7f));
		g.fillOval(0, 0, width, height);
		g.setColor(new Color(colour));
		g.fillOval(1, 1, width - 2, height - 2);
	}

	static void triangle(Graphics2D g, int width, int height, int colour, boolean down) {
		g.setColor(new Color(colour));
		int top = down ? 2 : height - 3;
		int bottom = down ? height - 3 : 2;
		g.fillPolygon(new int[] { 2, width - 2, width / 2 }, new int[] { top, top, bottom }, 3);
	}

	/** A rune the flames burn around: a stave with strokes set by the frame's bits. */
	static void rune(Graphics2D g, int f) {
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(5));
		g.drawLine(32, 6, 32, 58);
		if ((f & 1) != 0) {
			g.drawLine(32, 10, 52, 26);
		}
		if ((f & 2) != 0) {
			g.drawLine(32, 26, 12, 42);
		}
		if ((f & 4) != 0) {
			g.drawLine(32, 40, 52, 56);
		}
		if (f >= 8) {
			g.drawOval(14, 20, 36, 24);
		}
	}

	static void compass(Graphics2D g, int f) {
		disc(g, 33, 33, 0x3c3c3c);
		g.setColor(new Color(0xc81e1e));
		g.fillPolygon(new int[] { 13, 20, 16 }, new int[] { 16, 16, 3 }, 3);
		g.setColor(new Color(0xdcdcdc));
		g.fillPolygon(new int[] { 13, 20, 16 }, new int[] { 17, 17, 30 }, 3);
	}

	/** Minimap markers: the flag, then the hint marker. */
	static void marker(Graphics2D g, int f) {
		if (f == 0) {
			g.setColor(new Color(0x6e4a1e));
			g.fillRect(3, 1, 2, 14);
			g.setColor(new Color(0xe01010));
			g.fillRect(5, 1, 9, 6);
		} else {
			triangle(g, 15, 15, 0xf0e010, true);
		}
	}

	/** The click cross: four shrinking yellow frames, then four red. */
	static void cross(Graphics2D g, int f) {
		g.setColor(new Color(f < 4 ? 0xf0e010 : 0xe01010));
		g.setStroke(new BasicStroke(2));
		int r = 7 - f % 4;
		g.drawLine(8 - r, 8 - r, 7 + r, 7 + r);
		g.drawLine(8 - r, 7 + r, 7 + r, 8 - r);
	}

	/**
	 * The minimap frame, 172 by 156: transparent holes for the compass (a disc at 16, 16 within
	 * columns 0-33, rows 0-32) and the map (a disc at 98, 80 within columns 25-171, rows 5-155),
	 * which loading stage 80 scans row by row.
	 */
	static int[] mapBack() {
		int[] pixels = new int[172 * 156];
		for (int y = 0; y < 156; y++) {
			for (int x = 0; x < 172; x++) {
				int cx = x - 16, cy = y - 16, mx = x - 98, my = y - 80;
				boolean hole = cx * cx + cy * cy < 15 * 15 || mx * mx + my * my < 72 * 72;
				pixels[x + y * 172] = hole ? 0 : (x + y) % 7 == 0 ? 0x4a3c2c : 0x3c3024;
			}
		}
		return pixels;
	}

	/** A 128 square texture of speckles in four colours. */
	static int[] pattern(int[] colours) {
		Random random = new Random(2);
		int[] pixels = new int[128 * 128];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = colours[random.nextInt(colours.length)];
		}
		return pixels;
	}

	/**
	 * A texture definition, as the CacheEntry constructor reads it: the average colour (HSL), opaque
	 * flag, one sprite layer (its sprite group), the layer's flags, no scrolling.
	 */
	static byte[] texture(int rgb, int spriteGroup) {
		return new Packet().p2(hsl(rgb)).p1(1).p1(1).p2(spriteGroup).p2(0).p2(0).p1(0).p1(0).toBytes();
	}

	/** The packed colour of the 3D code: hue / 4 << 10 | saturation / 32 << 7 | lightness / 2. */
	static int hsl(int rgb) {
		double r = (rgb >> 16 & 255) / 256.0, g = (rgb >> 8 & 255) / 256.0, b = (rgb & 255) / 256.0;
		double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		double light = (max + min) / 2, hue = 0, sat = 0;
		if (max != min) {
			sat = light < 0.5 ? (max - min) / (max + min) : (max - min) / (2 - max - min);
			hue = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null)[0];
		}
		return ((int) (hue * 256) & 255) / 4 << 10 | (int) (sat * 256) / 32 << 7 | (int) (light * 256) / 2;
	}

	/**
	 * A font: the glyph sprite (archive 8) and the metrics (archive 13, same group id), as
	 * Animator.loadFont reads them. Glyphs are drawn from a JDK font: one frame a CP-1252 code,
	 * the line top at the canvas top; the metrics are the 256 advances and the ascent.
	 */
	static void font(Js5Cache cache, String name, int style, int size) {
		Font font = new Font(Font.SANS_SERIF, style, size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
		int ascent = metrics.getAscent();
		int width = Math.max(metrics.getMaxAdvance(), size) + 2;
		int height = ascent + metrics.getDescent();
		byte[] advances = new byte[257];
		String[] chars = new String[256];
		for (int code = 32; code < 256; code++) {
			String text = new String(new byte[] { (byte) code }, Packet.CP1252);
			if (code != 127 && text.charAt(0) != '\ufffd' && font.canDisplay(text.charAt(0))) {
				chars[code] = text;
				advances[code] = (byte) Math.min(255, metrics.stringWidth(text));
			}
		}
		advances[256] = (byte) ascent;
		byte[] glyphs = sprite(width, height, paint(width, height, 256, (g, code) -> {
			if (chars[code] != null && code != 32) {
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				g.setFont(font);
				g.setColor(Color.WHITE);
				g.drawString(chars[code], 0, ascent);
			}
		}), true);
		int group = Math.max(cache.nextGroupId(8), cache.nextGroupId(13));
		cache.put(8, group, name, glyphs);
		cache.put(13, group, name, advances);
	}

	/** The title background (the left half; the client mirrors it for the right): a dark gradient. */
	static byte[] titleJpeg() {
		BufferedImage image = new BufferedImage(383, 503, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, new Color(0x0c0c18), 0, 503, new Color(0x2a1c10)));
		g.fillRect(0, 0, 383, 503);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
