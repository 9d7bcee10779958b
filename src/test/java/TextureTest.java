import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Job: textures. ResourceTable is the rasterizer's texture provider (Cache): its CacheEntry
 * definitions come from the texture archive's group 0 and their pixels are built from sprite
 * files of the sprite archive, as loading stage 90 sets it up.
 */
class TextureTest {

	/**
	 * LEFT is red-heavy and RIGHT blue-heavy, so the halves stay distinguishable after brightness
	 * and shading.
	 */
	static final int LEFT = 0xc02010;
	static final int RIGHT = 0x1020c0;

	/** A one-frame sprite file, size x size, palette index 1 in the left half and 2 in the right. */
	static byte[] halvesSprite(int size) throws IOException {
		byte[] indices = new byte[size * size];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = (byte) (i % size < size / 2 ? 1 : 2);
		}
		return Drawing2dTest.spriteFile(size, size, new int[] { 0, LEFT, RIGHT }, new Drawing2dTest.Frame(0, 0, size, size, indices));
	}

	/** A texture definition: average colour, opaque flag, one sprite layer, tint flags, scroll. */
	static byte[] texture(int average, boolean opaque, int spriteId, int flags, int scrollType, int speed) {
		// The layout is u16 average, u8 opaque, u8 layer count 1, u16 sprite id, i32 flags, u8
		// scroll type, u8 speed, all big-endian.
		return new byte[] { (byte) (average >> 8), (byte) average, (byte) (opaque ? 1 : 0), 1, (byte) (spriteId >> 8), (byte) spriteId,
				(byte) (flags >> 24), (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags, (byte) scrollType, (byte) speed };
	}

	/** The texture archive: group 0 holds one file per texture id. */
	static Archive textureArchive(byte[]... definitions) {
		Archive archive = new Archive(false, false) {
		};
		archive.files = new Object[][] { definitions.clone() };
		archive.loadedGroups = new Object[1];
		// File i of group 0 is texture id i.
		archive.fileIndices = new int[1][definitions.length];
		for (int i = 0; i < definitions.length; i++) {
			archive.fileIndices[0][i] = i;
		}
		return archive;
	}

	/**
	 * The tables below use brightness 0.8, so expected texels go through the same curve.
	 */
	static int bright(int rgb) {
		return RenderUtil.applyBrightness(rgb, 0.8);
	}

	@Test
	void textureIsBuiltFromItsSpriteAndDrawnOnTexturedFaces() throws IOException {
		// Group 0 is empty and the sprite is group 1, matching sprite id 1 in the definition.
		Archive sprites = ModelRenderTest.groupsArchive(new byte[0], halvesSprite(64));
		ResourceTable table = new ResourceTable(textureArchive(texture(0x1234, true, 1, 0, 0, 0)), sprites, 20, 0.8, 128);
		RenderUtil.setTextureProvider(table);

		int[] texels = table.requestData(0, 0);
		assertEquals(128 * 128, texels.length, "a 64 sprite is doubled for 128 textures");
		assertEquals(bright(LEFT), texels[0]);
		// Doubling 64 to 128 maps sprite column 31 to texel columns 62 and 63, so 63 is the last
		// left texel of the bottom row.
		assertEquals(bright(LEFT), texels[127 * 128 + 63]);
		assertEquals(bright(RIGHT), texels[127 * 128 + 64]);
		assertSame(texels, table.requestData(0, 0), "built once");

		// A textured square (texture 0) drawn at full detail shows both halves of the texture.
		Renderable square = new Model(ModelRenderTest.square(0, 2 | 1)).light(64, 768, 0, 0, -1);
		int[] pixels = ModelRenderTest.raster(128);
		RenderUtil.lowDetail = false;
		square.render(0, 0, 0, 0, 0, 0, 1000);
		// Set back to true after the render.
		RenderUtil.lowDetail = true;
		// Face (0, 1, 2) maps u along its first edge and v along its diagonal, so u = (x + y) / 200
		// in model units: model (-50, 90) has u 0.2 (left half), (90, 90) u 0.9 (right half).
		int left = pixels[110 * 128 + 38];
		int right = pixels[110 * 128 + 110];
		assertTrue((left >> 16 & 255) > (left & 255), "left half is the red-ish texel: " + Integer.toHexString(left));
		assertTrue((right & 255) > (right >> 16 & 255), "right half is the blue-ish texel: " + Integer.toHexString(right));
		// A corner outside the square is left at 0.
		assertEquals(0, pixels[5 * 128 + 5]);
	}

	@Test
	void lowMemorySizeMissingSpritesAndTheLoadBudget() throws IOException {
		Archive sprites = ModelRenderTest.groupsArchive(new byte[0], halvesSprite(128), halvesSprite(64));
		// Size 64 (low memory): a 128 sprite is halved.
		ResourceTable small = new ResourceTable(textureArchive(texture(1, false, 1, 0, 0, 0)), sprites, 20, 0.8, 64);
		int[] texels = small.requestData(0, 0);
		assertEquals(64 * 64, texels.length);
		// Halving 128 to 64 maps the left half to columns 0..31, so 31 is the last left column and
		// 32 the first right one.
		assertEquals(bright(LEFT), texels[63 * 64 + 31]);
		assertEquals(bright(RIGHT), texels[63 * 64 + 32]);

		// A texture whose sprite is not loaded yet has no pixels.
		sprites.files[2][0] = null;
		ResourceTable missing = new ResourceTable(textureArchive(texture(1, true, 2, 0, 0, 0)), sprites, 20, 0.8, 128);
		assertNull(missing.requestData(0, 0));

		// A budget of one: building a second texture drops the oldest one's pixels.
		ResourceTable one = new ResourceTable(textureArchive(texture(1, true, 1, 0, 0, 0), texture(2, true, 1, 0, 0, 0)), sprites, 1, 0.8, 128);
		assertNotNull(one.requestData(0, 0));
		assertNotNull(one.requestData(1, 0));
		assertNull(one.entries[0].pixels);
		assertNotNull(one.entries[1].pixels);
	}

	@Test
	void tintRecoloursGreyTexelsAndUsedScrollingTexturesMoveOnRelease() throws IOException {
		byte[] greySprite = halvesSprite(64);
		// The offset counts back from the end of the sprite file to palette index 1, the left
		// half's colour, which becomes grey 0x808080.
		int palette = greySprite.length - 2 - 8 - 5 - 6;
		greySprite[palette] = (byte) 0x80;
		greySprite[palette + 1] = (byte) 0x80;
		greySprite[palette + 2] = (byte) 0x80;
		Archive sprites = ModelRenderTest.groupsArchive(new byte[0], greySprite);
		// Flags 0x03rrggbb tint grey texels: each channel becomes the tint channel times grey / 256
		// (rounded down: 0xff * 0x80 / 256 is 0x7f).
		ResourceTable tinted = new ResourceTable(textureArchive(texture(1, true, 1, 0x03ff4020, 1, 2)), sprites, 20, 0.8, 128);
		int[] texels = tinted.requestData(0, 0);
		// Worked example: 0xff*0x80/256 = 0x7f, 0x40*0x80/256 = 0x20, 0x20*0x80/256 = 0x10. The
		// right half is not grey, so it keeps RIGHT.
		assertEquals(bright(0x7f2010), texels[0]);
		assertEquals(bright(RIGHT), texels[127]);

		// Scroll type 1 at speed 2: released after use, the rows move down by 2 per cycle.
		int marker = texels[0] ^ 0x010101;
		texels[0] = marker;
		// A texture scrolls only on a release after it was requested, by speed rows: here row 0 to
		// row 2.
		tinted.releaseUnused(1, 0);
		assertEquals(marker, tinted.requestData(0, 0)[2 * 128]);
		tinted.releaseUnused(1, 0);
		assertEquals(marker, tinted.requestData(0, 0)[4 * 128], "used again, so scrolled again");
		tinted.releaseUnused(1, 0);
		tinted.releaseUnused(1, 0);
		assertEquals(marker, tinted.entries[0].pixels[6 * 128], "not used since: scrolled once only");
	}
}
