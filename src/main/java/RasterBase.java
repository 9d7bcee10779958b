import java.util.Random;

/**
 * Bitmap font: one glyph bitmap per CP-1252 code (non-zero bytes are ink), its placement in the
 * line box, and the advance of each code. Text may carry tags: &lt;col=rrggbb&gt;, &lt;/col&gt;,
 * &lt;shad=rrggbb&gt;, &lt;shad&gt;, &lt;/shad&gt;, &lt;trans=n&gt;, &lt;/trans&gt;, &lt;str&gt;,
 * &lt;/str&gt;, &lt;u&gt;, &lt;/u&gt;, &lt;br&gt;, &lt;img=n&gt; (an activeSprite icon), &lt;lt&gt;
 * and &lt;gt&gt;. The subclass draws the glyph bitmaps clipped into the Draw2d target.
 */
public abstract class RasterBase extends Draw2d {
	/** Icons drawn for &lt;img=n&gt; tags. */
	public static PixelBuffer[] activeSprite;

	byte[][] glyphs;
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	int[] glyphWidths;
	int[] glyphHeights;
	/**
	 * Indexed by CP-1252 byte; entries stay 0 when no metrics file is given.
	 */
	int[] advances = new int[256];
	/** Height of the line above the baseline; text y is the baseline. */
	public int ascent = 0;

	/**
	 * The style fields are static and shared by every font; each public draw call resets them
	 * through resetStyle first.
	 */
	static int textColor = -1;
	static int shadowColor = -1;
	static int strikeColor = -1;
	static int underlineColor = -1;
	/**
	 * Alpha runs 0..256, and 256 draws opaque.
	 */
	static int textAlpha = 256;
	static int defaultColor = 0;
	static int defaultShadow = -1;
	static int defaultAlpha = 256;
	static Random random = new Random();

	/**
	 * Metrics only (advances and ascent), for measuring text without drawing it.
	 */
	RasterBase(byte[] data) {
		this.readMetrics(data);
	}

	RasterBase(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphs) {
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = glyphs;
		this.readMetrics(data);
	}

	/**
	 * The metrics file holds 256 advance widths, one byte each, then the ascent byte.
	 */
	private void readMetrics(byte[] data) {
		if (data == null) {
			return;
		}
		// A short file leaves the remaining advances at 0; the ascent stays 0 unless a 257th byte
		// is present.
		for (int i = 0; i < 256 && i < data.length; ++i) {
			this.advances[i] = data[i] & 0xff;
		}
		if (data.length > 256) {
			this.ascent = data[256] & 0xff;
		}
	}

	abstract void drawMasked(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawFlipped(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawSimple(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawSimpleMasked(byte[] glyph, int x, int y, int width, int height, int color);

	abstract void drawTranslucent(byte[] glyph, int x, int y, int width, int height, int color, int alpha);

	abstract void drawPlain(byte[] glyph, int x, int y, int width, int height, int color);

	/**
	 * Sets color on every target pixel under an ink byte. pixelStep and glyphStep are added at
	 * each row end.
	 */
	static void placeGlyph(int[] target, byte[] glyph, int color, int glyphIndex, int pixelIndex, int width, int height, int pixelStep, int glyphStep) {
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (glyph[glyphIndex++] != 0) {
					target[pixelIndex] = color;
				}
				++pixelIndex;
			}
			pixelIndex += pixelStep;
			glyphIndex += glyphStep;
		}
	}

	/**
	 * As placeGlyph, blending color at alpha/256 over the target.
	 */
	static void placeGlyphAlpha(int[] target, byte[] glyph, int color, int glyphIndex, int pixelIndex, int width, int height, int pixelStep, int glyphStep, int alpha) {
		// Red and blue are scaled together in one int: each 8-bit channel times alpha fits in 16
		// bits and the mask keeps each high byte. Colour 0xFF00FF at alpha 128 gives 0x7F807F80,
		// masked to 0x7F007F00.
		int rb = (color & 0xff00ff) * alpha & 0xff00ff00;
		int g = (color & 0xff00) * alpha & 0xff0000;
		int keep = 256 - alpha;
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (glyph[glyphIndex++] != 0) {
					int under = target[pixelIndex];
					// Since alpha and keep add up to 256 the channel sums cannot overflow into
					// each other; the unsigned shift divides by 256 without sign fill.
					target[pixelIndex] = (rb + ((under & 0xff00ff) * keep & 0xff00ff00)
							+ (g + ((under & 0xff00) * keep & 0xff0000))) >>> 8;
				}
				++pixelIndex;
			}
			pixelIndex += pixelStep;
			glyphIndex += glyphStep;
		}
	}

	/**
	 * Escapes '&lt;' and '&gt;' so user text cannot open tags.
	 */
	public static String escapeText(String text) {
		int length = text.length();
		int extra = 0;
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<' || c == '>') {
				// Each bracket becomes a four-character tag, three more characters, so the builder
				// is sized exactly.
				extra += 3;
			}
		}
		if (extra == 0) {
			// Text without brackets comes back as the same object.
			return text;
		}
		StringBuilder builder = new StringBuilder(length + extra);
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				builder.append("<lt>");
			} else if (c == '>') {
				builder.append("<gt>");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	static int codeOf(char c) {
		// Masked to 0..255 so the byte can index the 256-entry tables.
		return Cp1252Codec.toCp1252Byte(c) & 0xff;
	}

	/**
	 * Width in pixels of the text, tags excluded.
	 */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			// A second '<' restarts the tag; text from an unclosed '<' to the end adds no width.
			if (c == '<') {
				tagStart = i;
			} else if (c == '>' && tagStart != -1) {
				// Tags other than lt, gt and img add no width.
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					width += this.advances[codeOf('<')];
				} else if (tag.equals("gt")) {
					width += this.advances[codeOf('>')];
				} else if (tag.startsWith("img=")) {
					int icon = parseTagInt(tag.substring(4));
					// A non-numeric or out-of-range icon number adds nothing; parseTagInt returns
					// -1 for non-numbers.
					if (activeSprite != null && icon >= 0 && icon < activeSprite.length && activeSprite[icon] != null) {
						width += activeSprite[icon].canvasWidth;
					}
				}
			} else if (tagStart == -1) {
				width += this.advances[codeOf(c)];
			}
		}
		return width;
	}

	private static int parseTagInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * A malformed colour becomes 0 (black) rather than failing the draw.
	 */
	private static int parseTagColor(String value) {
		try {
			return Integer.parseInt(value, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Must run before every drawText, or tag state left by the previous string carries over.
	 */
	private void resetStyle(int color, int shadow) {
		strikeColor = -1;
		underlineColor = -1;
		defaultShadow = shadow;
		shadowColor = shadow;
		defaultColor = color;
		textColor = color;
		defaultAlpha = 256;
		textAlpha = 256;
	}

	private void applyTag(String tag) {
		if (tag.startsWith("col=")) {
			textColor = parseTagColor(tag.substring(4));
		} else if (tag.equals("/col")) {
			textColor = defaultColor;
		} else if (tag.startsWith("trans=")) {
			// trans= takes a decimal number; the colour tags take hex.
			textAlpha = parseTagInt(tag.substring(6));
		} else if (tag.equals("/trans")) {
			textAlpha = defaultAlpha;
		} else if (tag.startsWith("str=")) {
			strikeColor = parseTagColor(tag.substring(4));
		} else if (tag.equals("str")) {
			// Bare str and u use fixed colours; the =rrggbb forms take hex.
			strikeColor = 8388608;
		} else if (tag.equals("/str")) {
			strikeColor = -1;
		} else if (tag.startsWith("u=")) {
			underlineColor = parseTagColor(tag.substring(2));
		} else if (tag.equals("u")) {
			underlineColor = 0;
		} else if (tag.equals("/u")) {
			underlineColor = -1;
		} else if (tag.startsWith("shad=")) {
			shadowColor = parseTagColor(tag.substring(5));
		} else if (tag.equals("shad")) {
			shadowColor = 0;
		} else if (tag.equals("/shad")) {
			shadowColor = defaultShadow;
		}
	}

	private void drawGlyph(int code, int x, int y, int color, int alpha) {
		// A code with no bitmap, or a font built from metrics only, draws nothing, but drawText
		// still advances x.
		if (this.glyphs == null || this.glyphs[code] == null) {
			return;
		}
		int gx = x + this.glyphOffsetsX[code];
		int gy = y + this.glyphOffsetsY[code];
		// Alpha 256 or more takes the opaque path.
		if (alpha >= 256) {
			this.drawPlain(this.glyphs[code], gx, gy, this.glyphWidths[code], this.glyphHeights[code], color);
		} else {
			this.drawTranslucent(this.glyphs[code], gx, gy, this.glyphWidths[code], this.glyphHeights[code], color, alpha);
		}
	}

	/**
	 * Draws the text from x with the line top at y. xOffsets/yOffsets (may be null) move each
	 * drawn character; alphas (may be null) override the alpha per character.
	 */
	private void drawText(String text, int x, int y, int[] xOffsets, int[] yOffsets, int[] alphas) {
		// Callers pass the baseline; glyph offsets are measured from the line top found here.
		y -= this.ascent;
		int tagStart = -1;
		// glyphIndex counts drawn characters, lt/gt and icons in the order glyphCount counts them,
		// so it indexes the per-character arrays.
		int glyphIndex = 0;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			int code = -1;
			if (tagStart != -1) {
				if (c != '>') {
					continue;
				}
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					code = codeOf('<');
				} else if (tag.equals("gt")) {
					code = codeOf('>');
				} else if (tag.startsWith("img=")) {
					int icon = parseTagInt(tag.substring(4));
					if (activeSprite != null && icon >= 0 && icon < activeSprite.length && activeSprite[icon] != null) {
						PixelBuffer sprite = activeSprite[icon];
						int dx = xOffsets != null ? xOffsets[glyphIndex] : 0;
						int dy = yOffsets != null ? yOffsets[glyphIndex] : 0;
						// Adding the ascent back and subtracting the icon height puts the icon's
						// bottom on the baseline.
						sprite.drawClipped(x + dx, y + this.ascent - sprite.canvasHeight + dy);
						x += sprite.canvasWidth;
						++glyphIndex;
					}
					continue;
				} else {
					this.applyTag(tag);
					continue;
				}
			} else {
				code = codeOf(c);
			}
			int dx = 0;
			int dy = 0;
			int alpha = textAlpha;
			if (xOffsets != null) {
				dx = xOffsets[glyphIndex];
			}
			if (yOffsets != null) {
				dy = yOffsets[glyphIndex];
			}
			if (alphas != null) {
				alpha = alphas[glyphIndex];
			}
			++glyphIndex;
			int advance = this.advances[code];
			// Code 32 is the space: no glyph or shadow, but it still advances and takes strike and
			// underline.
			if (code != 32) {
				if (shadowColor != -1) {
					// The shadow goes first, one pixel down and right, so the text covers it.
					this.drawGlyph(code, x + dx + 1, y + dy + 1, shadowColor, alpha);
				}
				this.drawGlyph(code, x + dx, y + dy, textColor, alpha);
			}
			if (strikeColor != -1) {
				// The strike line sits 70% of the ascent below the line top: ascent 12 gives 8.
				Draw2d.drawHorizontalLine(x, y + (int) ((double) this.ascent * 0.7D), advance, strikeColor);
			}
			if (underlineColor != -1) {
				// The underline sits one pixel below the baseline.
				Draw2d.drawHorizontalLine(x, y + this.ascent + 1, advance, underlineColor);
			}
			x += advance;
		}
	}

	private int glyphCount(String text) {
		int count = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
			} else if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				// Must count the same characters drawText counts in glyphIndex, or the offset
				// arrays run short.
				if (tag.equals("lt") || tag.equals("gt") || tag.startsWith("img=")) {
					++count;
				}
			} else if (tagStart == -1) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Draws text with its left end at x and its baseline at y. shadow -1 draws no shadow.
	 */
	public void drawLeft(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			this.resetStyle(color, shadow);
			this.drawText(text, x, y, null, null, null);
		}
	}

	public void drawRight(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			this.resetStyle(color, shadow);
			// stringWidth skips tags, so coloured text still ends at x.
			this.drawText(text, x - this.stringWidth(text), y, null, null, null);
		}
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			this.resetStyle(color, shadow);
			// Integer halving: with an odd width the extra pixel falls right of x, e.g. width 11
			// starts at x - 5.
			this.drawText(text, x - this.stringWidth(text) / 2, y, null, null, null);
		}
	}

	/**
	 * Centred text whose characters bob up and down in a sine wave moving with cycle.
	 */
	public void drawCenteredWave(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		this.resetStyle(color, shadow);
		int[] yOffsets = new int[this.glyphCount(text)];
		for (int i = 0; i < yOffsets.length; ++i) {
			// Amplitude 5 pixels; neighbouring characters are half a radian apart and the wave
			// moves 0.2 radians per cycle.
			yOffsets[i] = (int) (Math.sin((double) i / 2.0D + (double) cycle / 5.0D) * 5.0D);
		}
		this.drawText(text, x - this.stringWidth(text) / 2, y, null, yOffsets, null);
	}

	/**
	 * Centred text whose characters move in a small circle, as a wave in both x and y.
	 */
	public void drawCenteredWaveAlt(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		this.resetStyle(color, shadow);
		int count = this.glyphCount(text);
		int[] xOffsets = new int[count];
		int[] yOffsets = new int[count];
		for (int i = 0; i < count; ++i) {
			// x and y use different rates along the text (i/5 and i/3) but the same time term,
			// each with amplitude 5.
			xOffsets[i] = (int) (Math.sin((double) i / 5.0D + (double) cycle / 5.0D) * 5.0D);
			yOffsets[i] = (int) (Math.sin((double) i / 3.0D + (double) cycle / 5.0D) * 5.0D);
		}
		this.drawText(text, x - this.stringWidth(text) / 2, y, xOffsets, yOffsets, null);
	}

	/**
	 * Centred text that shakes; the caller passes the time shown (150 minus the cycles left), and
	 * the shake dies away as that grows, to none from 56 on.
	 */
	public void drawCenteredShake(String text, int x, int y, int color, int shadow, int cycle, int shown) {
		if (text == null) {
			return;
		}
		this.resetStyle(color, shadow);
		// Strength falls by 1 every 8 units of shown: 7 at 0, 3.5 at 28, 0 from 56 on.
		double strength = 7.0D - (double) shown / 8.0D;
		if (strength < 0.0D) {
			strength = 0.0D;
		}
		int[] yOffsets = new int[this.glyphCount(text)];
		for (int i = 0; i < yOffsets.length; ++i) {
			yOffsets[i] = (int) (Math.sin((double) i / 1.5D + (double) cycle) * strength);
		}
		this.drawText(text, x - this.stringWidth(text) / 2, y, null, yOffsets, null);
	}

	/**
	 * Left-aligned text whose characters flicker in alpha, seeded so one seed gives one pattern.
	 */
	public void drawAnimated(String text, int x, int y, int color, int shadow, int seed) {
		if (text == null) {
			return;
		}
		this.resetStyle(color, shadow);
		// Reseeding the shared Random gives the same alphas for the same seed on every frame.
		random.setSeed((long) seed);
		int[] alphas = new int[this.glyphCount(text)];
		for (int i = 0; i < alphas.length; ++i) {
			// Alphas are 192..223, so every character is drawn translucent.
			alphas[i] = 192 + (random.nextInt() & 31);
		}
		this.drawText(text, x, y, null, null, alphas);
	}

	/**
	 * Splits text into lines no wider than maxWidth, breaking at spaces (and at &lt;br&gt;).
	 */
	private String[] wrap(String text, int maxWidth) {
		java.util.ArrayList<String> lines = new java.util.ArrayList<String>();
		// Limit -1 keeps empty pieces, so a trailing break gives an empty line and a double space
		// an empty word.
		for (String paragraph : text.split("<br>", -1)) {
			String line = "";
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.isEmpty() ? word : line + " " + word;
				// A word wider than maxWidth still gets a line of its own; maxWidth 0 or less
				// turns wrapping off.
				if (!line.isEmpty() && maxWidth > 0 && this.stringWidth(candidate) > maxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = candidate;
				}
			}
			lines.add(line);
		}
		return lines.toArray(new String[0]);
	}

	/**
	 * Draws text wrapped to the box width (at spaces and &lt;br&gt;), each line aligned by
	 * horizontal (0 left, 1 centre, 2 right), the block placed by vertical (0 top, 1 middle, 2
	 * bottom). lineHeight 0 spaces lines by the ascent. Returns the number of lines.
	 */
	public int drawInBox(String text, int x, int y, int width, int height, int color, int shadow, int horizontal, int vertical, int lineHeight) {
		if (text == null) {
			return 0;
		}
		this.resetStyle(color, shadow);
		if (lineHeight == 0) {
			lineHeight = this.ascent;
		}
		String[] lines = this.wrap(text, width);
		// Full line gaps for all but the last line, plus one ascent: 3 lines, lineHeight 14,
		// ascent 12 give 40.
		int blockHeight = lineHeight * (lines.length - 1) + this.ascent;
		int baseline;
		if (vertical == 1) {
			// baseline is the first line's baseline; centring halves with integer division.
			baseline = y + (height - blockHeight) / 2 + this.ascent;
		} else if (vertical == 2) {
			baseline = y + height - blockHeight + this.ascent;
		} else {
			baseline = y + this.ascent;
		}
		for (String line : lines) {
			int lineX;
			if (horizontal == 1) {
				// Each line is aligned by its own width.
				lineX = x + (width - this.stringWidth(line)) / 2;
			} else if (horizontal == 2) {
				lineX = x + width - this.stringWidth(line);
			} else {
				lineX = x;
			}
			// Style is reset only once above, so a colour tag opened on one line continues onto
			// the next.
			this.drawText(line, lineX, baseline, null, null, null);
			baseline += lineHeight;
		}
		return lines.length;
	}

	/**
	 * The number of lines text takes when wrapped to width.
	 */
	public int paragraphHeight(String text, int width) {
		return this.wrap(text, width).length;
	}

	/**
	 * The width of the widest line of text wrapped to width.
	 */
	public int paragraphWidth(String text, int width) {
		int widest = 0;
		for (String line : this.wrap(text, width)) {
			int lineWidth = this.stringWidth(line);
			if (lineWidth > widest) {
				widest = lineWidth;
			}
		}
		return widest;
	}
}
