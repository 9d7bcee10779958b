import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Job: 2D drawing. Sprites and fonts are loaded the way the program loads them (the sprite-file
 * decoder behind StringConstants.loadEntry, over an archive whose group holds the file bytes) and
 * drawn with Draw2d shapes into one int pixel buffer.
 */
class Drawing2dTest {

	/** One frame of a sprite file: placement in the frame box, size, palette indices row by row. */
	record Frame(int x, int y, int width, int height, byte[] indices) {
	}

	/**
	 * A sprite file as the decoder reads it: per frame an encoding byte (0, row by row) and the
	 * index bytes; the palette (u24 from index 1); frame box u16 width, u16 height, u8 palette size
	 * - 1; u16 x offsets, y offsets, widths, heights; last the u16 frame count.
	 */
	static byte[] spriteFile(int boxWidth, int boxHeight, int[] palette, Frame... frames) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Frame frame : frames) {
			// An encoding byte of 0 means the index bytes are read row by row.
			out.writeByte(0);
			out.write(frame.indices);
		}
		// Index 0 is never stored; it is the transparent slot. Each colour is written as a u24, so
		// 0x123456 becomes the byte 0x12 and then the short 0x3456.
		for (int i = 1; i < palette.length; i++) {
			out.writeByte(palette[i] >> 16);
			out.writeShort(palette[i]);
		}
		out.writeShort(boxWidth);
		out.writeShort(boxHeight);
		// Only one byte is written, so a palette holds at most 256 entries counting index 0.
		out.writeByte(palette.length - 1);
		for (Frame frame : frames) {
			out.writeShort(frame.x);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.y);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.width);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.height);
		}
		// The decoder finds the trailer from the end, so the frame count must be the last thing
		// written.
		out.writeShort(frames.length);
		return bytes.toByteArray();
	}

	/** An archive whose group 0 file 0 is the given bytes, found also by the names "logo" and "". */
	static Archive archiveOf(byte[] file) {
		Archive archive = new Archive(false, false) {
		};
		archive.files = new Object[][] { { file } };
		// The names are hashed as lookups hash them. The single entry is group 0's name, and the
		// sub-index gives file 0.
		archive.nameIndex = new IntHashMap(new int[] { BoundedRegion.hashString("logo", -331776870) });
		archive.subNameIndexes = new IntHashMap[] { new IntHashMap(new int[] { BoundedRegion.hashString("", -331776870) }) };
		return archive;
	}

	/**
	 * There are 201 entries so that index 200 is valid. Every colour past index 0 is nonzero and
	 * distinct, for example PALETTE[200] = 0x1000C8, so each drawn pixel shows which index it came
	 * from.
	 */
	static final int[] PALETTE = new int[201];
	static {
		for (int i = 1; i < PALETTE.length; i++) {
			PALETTE[i] = 0x100000 + i;
		}
	}

	/** A 2x2 image at (1, 1) in a 4x3 box: transparent, index 1, index 2, index 200. */
	static byte[] squareSprite() throws IOException {
		// The index bytes are row by row: (0, 1) on top and (2, 200) below. With the frame offset
		// (1, 1), row 1 of the target holds 0, transparent, PALETTE[1].
		return spriteFile(4, 3, PALETTE, new Frame(1, 1, 2, 2, new byte[] { 0, 1, 2, (byte) 200 }));
	}

	/** A 256-glyph font: 'A' is a 2x3 block of ink at the top of the line box, the rest empty. */
	static MaskedRaster font() throws IOException {
		Frame[] glyphs = new Frame[256];
		for (int code = 0; code < 256; code++) {
			// Every other code gets an empty frame, so only 'A' leaves ink.
			glyphs[code] = code == 'A' ? new Frame(0, 0, 2, 3, new byte[] { 1, 1, 1, 1, 1, 1 }) : new Frame(0, 0, 0, 0, new byte[0]);
		}
		byte[] metrics = new byte[257];
		// 'A' advances 3, its two ink columns and one blank. From x 1 the next glyph starts at
		// column 4.
		metrics['A'] = 3;
		metrics[' '] = 2;
		metrics[256] = 5;
		return Animator.loadFont(archiveOf(spriteFile(3, 5, new int[] { 0, 1 }, glyphs)), archiveOf(metrics), 0, 0, 0);
	}

	static int[] raster(int width, int height) {
		int[] target = new int[width * height];
		Draw2d.setRaster(target, width, height);
		return target;
	}

	@Test
	void drawsShapesSpritesAndTextIntoTheTarget() throws IOException {
		int[] target = raster(12, 8);
		// This rect is clipped to the raster: only (0, 0) to (1, 1) is filled, and (2, 2) stays 0.
		Draw2d.fillRect(-2, -2, 4, 4, 0x0000ff);
		// Only pixel (11, 7) is inside. At alpha 128 over black, 0xff * 128 / 256 gives 0x7f per
		// channel.
		Draw2d.fillRectAlpha(11, 7, 5, 5, 0xffffff, 128);
		// The gradient runs down two rows: row 0 is the top colour and row 1 is half red, half
		// blue.
		Draw2d.fillGradient(10, 0, 1, 2, 0xff0000, 0x0000ff);
		// Both end points are drawn, so the diagonal covers 4 through 7.
		Draw2d.drawLine(4, 4, 7, 7, 0x00ff00);
		assertEquals(0x0000ff, target[1 + 1 * 12]);
		assertEquals(0, target[2 + 2 * 12]);
		assertEquals(0x7f7f7f, target[11 + 7 * 12]);
		assertEquals(0xff0000, target[10]);
		assertEquals(0x7f007f, target[10 + 12]);
		for (int i = 4; i <= 7; i++) {
			assertEquals(0x00ff00, target[i + i * 12]);
		}

		target = raster(12, 8);
		CacheEntry2 sprite = Scene.loadSprite(archiveOf(squareSprite()), 0, 0, 2100977569);
		sprite.draw(0, 0);
		assertArrayEquals(new int[] { 0, 0, PALETTE[1] }, java.util.Arrays.copyOfRange(target, 12, 15));
		assertArrayEquals(new int[] { 0, PALETTE[2], PALETTE[200] }, java.util.Arrays.copyOfRange(target, 24, 27));

		PixelBuffer icon = ArchiveLookup.loadEntry(archiveOf(squareSprite()), "logo", "", 2102115076);
		// At x 4 the frame offset puts the image in columns 5 and 6.
		icon.drawClipped(4, 0);
		assertArrayEquals(new int[] { 0, 0, PALETTE[1] }, java.util.Arrays.copyOfRange(target, 16, 19));
		assertArrayEquals(new int[] { 0, PALETTE[2], PALETTE[200] }, java.util.Arrays.copyOfRange(target, 28, 31));

		target = raster(12, 8);
		// The tag changes the colour for the rest of the string, so the second A at columns 4 and
		// 5 is red.
		font().drawLeft("A<col=ff0000>A", 1, 5, 0x00ff00, -1);
		for (int y = 0; y < 3; y++) {
			assertArrayEquals(new int[] { 0, 0x00ff00, 0x00ff00, 0, 0xff0000, 0xff0000, 0 }, java.util.Arrays.copyOfRange(target, y * 12, y * 12 + 7), "row " + y);
		}
		// Row 3 is empty because the glyph is only 3 rows tall.
		assertEquals(0, target[1 + 3 * 12]);
	}

	/** Clip box: fills stop at it, sprites, icons and glyphs lose the rows and columns outside it. */
	@Test
	void everyDrawerKeepsToTheClipBox() throws IOException {
		int[] target = raster(8, 6);
		// Right and bottom are exclusive: x runs from 2 to 5 and y from 1 to 4.
		Draw2d.setClip(2, 1, 6, 5);
		Draw2d.fillRect(0, 0, 8, 6, 7);
		// Row 0 lies wholly outside the clip, so this line leaves nothing.
		Draw2d.drawHorizontalLine(0, 0, 8, 9);
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 8; x++) {
				assertEquals(x >= 2 && x < 6 && y >= 1 && y < 5 ? 7 : 0, target[x + y * 8], "pixel " + x + "," + y);
			}
		}

		target = raster(8, 6);
		// From x -1 the sprite lands on x 0 and 1 and the icon on x 5 and 6. The clip cuts x 0 and
		// row 1.
		Draw2d.setClip(1, 2, 8, 6);
		Scene.loadSprite(archiveOf(squareSprite()), 0, 0, 2100977569).draw(-1, 0);
		ArchiveLookup.loadEntry(archiveOf(squareSprite()), "logo", "", 2102115076).drawClipped(4, 0);
		// Row 1 of the image lands on y 1, outside the clip; only its second row is drawn.
		assertArrayEquals(new int[] { 0, PALETTE[200], 0, 0, 0, PALETTE[2], PALETTE[200], 0 }, java.util.Arrays.copyOfRange(target, 16, 24));
		// These are where index 1 from each image's first row would have landed.
		assertEquals(0, target[1 + 8] + target[6 + 8]);

		target = raster(8, 6);
		Draw2d.setClip(2, 1, 8, 6);
		// The glyph covers x 1 and 2, rows 0 to 2. Only column 2 in rows 1 and 2 lies inside the
		// clip.
		font().drawLeft("A", 1, 5, 0xffffff, -1);
		assertArrayEquals(new int[] { 0, 0, 0xffffff, 0 }, java.util.Arrays.copyOfRange(target, 8, 12));
		assertEquals(0, target[2]);
	}

	/** Decoder rules: column-by-column frames, a stored palette 0 becomes 1, a missing file gives null. */
	@Test
	void decoderReadsColumnFramesAndKeepsPaletteEntriesOpaque() throws IOException {
		byte[] file = spriteFile(2, 2, new int[] { 0, 0, 0x123456 }, new Frame(0, 0, 2, 2, new byte[] { 1, 2, 0, 1 }));
		// The first frame's encoding byte is set to 1: column by column.
		file[0] = 1;
		CacheEntry2 sprite = Scene.loadSprite(archiveOf(file), 0, 0, 2100977569);
		// Stored columns (1, 2) and (0, 1): the first column holds 1 then 2.
		assertArrayEquals(new int[] { 1, 0, 0x123456, 1 }, sprite.pixels);
		assertEquals(2, sprite.maxWidth);
		// File 5 does not exist in group 0.
		assertNull(Scene.loadSprite(archiveOf(file), 0, 5, 2100977569));
	}

	/** Overhead shake text gets the time shown (150 minus the cycles left): shaken at first, still at the end. */
	@Test
	void shakeTextDiesAwayAsItsTimeShownGrows() throws IOException {
		int[] still = raster(24, 24);
		font().drawCentered("AAAA", 12, 12, 0xffffff, -1);
		int[] ended = raster(24, 24);
		font().drawCenteredShake("AAAA", 12, 12, 0xffffff, -1, 0, 150);
		assertArrayEquals(still, ended);
		int[] started = raster(24, 24);
		// A time shown of 0 is the start of the shake, so the text must differ from the still
		// drawing.
		font().drawCenteredShake("AAAA", 12, 12, 0xffffff, -1, 0, 0);
		assertFalse(java.util.Arrays.equals(still, started));
	}
}
