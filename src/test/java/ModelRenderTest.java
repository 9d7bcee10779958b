import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Job: models. A model file is read from the models archive (Model.load), recoloured, lit into a
 * Renderable (as loc and NPC definitions do) and drawn through RenderUtil into a Draw2d buffer
 * (as an interface model component is).
 */
class ModelRenderTest {

	/** A model file in the format Model's loader reads (see the Model(byte[]) comment). */
	static byte[] modelFile(int[][] vertices, int[][] faces, int[] colours, int[] types) {
		// Each vertex is written as deltas from the previous one, one stream per axis. The streams
		// follow the face data in the order the loader reads them.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ByteArrayOutputStream indices = new ByteArrayOutputStream();
		ByteArrayOutputStream[] axes = { new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream() };
		for (int v = 0; v < vertices.length; v++) {
			// Flag 7 gives every vertex a delta on all three axes, so each axis stream gets
			// exactly one value per vertex.
			body.write(7);
			for (int axis = 0; axis < 3; axis++) {
				// The first vertex is taken against 0, so for the square's x values -100 and 100
				// the deltas are -100 and 200.
				smart(axes[axis], vertices[v][axis] - (v == 0 ? 0 : vertices[v - 1][axis]));
			}
		}
		int last = 0;
		for (int[] face : faces) {
			body.write(1);
			// Indices chain through the previous face's last index. After {0, 1, 2}, the face {0,
			// 2, 3} writes -2, 2 and 1.
			smart(indices, face[0] - last);
			smart(indices, face[1] - face[0]);
			smart(indices, face[2] - face[1]);
			last = face[2];
		}
		// One type byte per face, written after all the per-face flag bytes.
		for (int type : types) {
			body.write(type);
		}
		body.writeBytes(indices.toByteArray());
		for (int colour : colours) {
			body.write(colour >> 8);
			body.write(colour);
		}
		for (ByteArrayOutputStream axis : axes) {
			body.writeBytes(axis.toByteArray());
		}
		// Vertex and face counts as big-endian 16-bit values, followed by fixed flag bytes.
		int[] footer = { vertices.length >> 8, vertices.length, faces.length >> 8, faces.length, 0, 1, 0, 0, 0, 0 };
		for (int b : footer) {
			body.write(b);
		}
		// Stream lengths come last, in x, y, z, index order, so the loader can find each stream.
		for (int length : new int[] { axes[0].size(), axes[1].size(), axes[2].size(), indices.size() }) {
			body.write(length >> 8);
			body.write(length);
		}
		return body.toByteArray();
	}

	/**
	 * Values -64..63 take one byte, 0..127. Others take two bytes whose first is at least 0x80:
	 * -100 becomes 49052, written as 0xBF, 0x9C. Only -16384..16383 fits.
	 */
	static void smart(ByteArrayOutputStream out, int value) {
		if (value >= -64 && value < 64) {
			out.write(value + 64);
		} else {
			out.write(value + 49152 >> 8);
			out.write(value + 49152);
		}
	}

	/** An archive whose group g file 0 holds files[g] (the models archive's layout). */
	static Archive groupsArchive(byte[]... files) {
		Archive archive = new Archive(false, false) {
		};
		// Group g holds a single file 0, and loadedGroups has one slot per group.
		archive.files = new Object[files.length][];
		archive.loadedGroups = new Object[files.length];
		for (int g = 0; g < files.length; g++) {
			archive.files[g] = new Object[] { files[g] };
		}
		return archive;
	}

	/** A 200 x 200 square in the x-y plane facing -z (the viewer), two flat faces of one colour. */
	static byte[] square(int colour, int type) {
		// Both faces share the diagonal 0-2 and wind the same way, so both face the same side.
		return modelFile(new int[][] { { -100, 100, 0 }, { 100, 100, 0 }, { 100, -100, 0 }, { -100, -100, 0 } },
				new int[][] { { 0, 1, 2 }, { 0, 2, 3 } }, new int[] { colour, colour }, new int[] { type, type });
	}

	/**
	 * Packed colours. Lighting replaces the low 7 bits, so the tests compare only bits 0xff80.
	 */
	static final int RED = 0x0444;
	static final int BLUE = 0xa844;

	static int[] raster(int size) {
		int[] pixels = new int[size * size];
		// Each call allocates a fresh, all-zero buffer, so 0 means nothing was drawn.
		Draw2d.setRaster(pixels, size, size);
		RenderUtil.resetViewport();
		RenderUtil.setBrightness(0.8);
		return pixels;
	}

	@Test
	void modelIsLoadedRecolouredLitAndDrawnWhereItIs() {
		// Group 0 is empty, so this reads group 1, file 0.
		Model model = Model.load(groupsArchive(new byte[0], square(RED, 1)), 1, 0);
		model.recolor((short) RED, (short) BLUE);
		Renderable lit = model.light(64, 768, -50, -10, -50);
		int[] pixels = raster(128);
		lit.render(0, 0, 0, 0, 0, 0, 1000);

		// 100 units at depth 1000 project to 51 pixels around the centre (64, 64).
		int centre = pixels[64 * 128 + 64];
		assertEquals(RenderUtil.palette[lit.colorsA[0]], centre);
		assertEquals(BLUE & 0xff80, lit.colorsA[0] & 0xff80, "hue and saturation of the new colour");
		// The square covers roughly 64 - 51 = 13 to 64 + 51 = 115 on both axes, so (20, 20) and
		// (110, 110) are inside and (5, 5) is not.
		assertEquals(centre, pixels[20 * 128 + 20]);
		assertEquals(centre, pixels[110 * 128 + 110]);
		assertEquals(0, pixels[5 * 128 + 5], "outside the square");
	}

	@Test
	void decodeKeepsTexturesApartFromColoursAndMergesOffsetIndices() {
		// Type 2: textured, the colour field is the texture id (7), the colour becomes 127.
		Model textured = new Model(square(7, 2));
		assertArrayEquals(new short[] { 7, 7 }, textured.faceTextures);
		assertArrayEquals(new short[] { 127, 127 }, textured.faceColors);
		textured.recolor((short) 127, (short) BLUE);
		assertArrayEquals(new short[] { 127, 127 }, textured.faceColors, "recolour leaves textured faces");
		textured.retexture((short) 7, (short) 9);
		assertArrayEquals(new short[] { 9, 9 }, textured.faceTextures);

		Model plain = new Model(square(RED, 0));
		// The null entry contributes nothing. The textured model's indices are shifted by the
		// plain model's 4 vertices.
		Model merged = new Model(new Model[] { plain, null, textured }, 3);
		assertEquals(8, merged.vertexCount);
		assertArrayEquals(new int[] { 0, 0, 4, 4 }, merged.facesA);
		assertArrayEquals(new int[] { 2, 3, 6, 7 }, merged.facesC);
		// Faces from the untextured model carry -1.
		assertArrayEquals(new short[] { -1, -1, 9, 9 }, merged.faceTextures);
	}

	@Test
	void lightShadesByFacingAndFlatFacesGetOneColour() {
		Model flat = new Model(square(RED, 1));
		Renderable lit = flat.light(64, 768, 0, 0, -1);
		assertEquals(-1, lit.colorsC[0], "flat face: one colour");
		// The square's faces turn to -z: a light along -z and one along +z give other lightness.
		Renderable away = flat.light(64, 768, 0, 0, 1);
		assertTrue((lit.colorsA[0] & 127) != (away.colorsA[0] & 127));

		Renderable smooth = new Model(square(RED, 0)).light(64, 768, 0, 0, -1);
		assertNotEquals(-1, smooth.colorsC[0], "smooth face: a colour per corner");
		// The square is planar, so corners 0 and 1 share a normal and get the same lit colour.
		assertEquals(smooth.colorsA[0], smooth.colorsB[0]);
	}

	@Test
	void nearerFacesCoverFartherOnesAndFacesBehindTheNearPlaneAreSkipped() {
		// Two squares, the blue one 100 units nearer; both overlap the centre.
		Model far = new Model(square(RED, 1));
		Model near = new Model(square(BLUE, 1));
		for (int v = 0; v < 4; v++) {
			// The viewer looks along +z, so a lower z is nearer.
			near.verticesZ[v] = -100;
		}
		Renderable both = new Model(new Model[] { near, far }, 2).light(64, 768, -50, -10, -50);
		int[] pixels = raster(128);
		both.render(0, 0, 0, 0, 0, 0, 1000);
		// colorsA[0] is the near model's face, which was merged first.
		assertEquals(RenderUtil.palette[both.colorsA[0]], pixels[64 * 128 + 64]);

		pixels = raster(128);
		// At distance 40 the near square lies at -60 and the far one at 40, both under 50.
		both.render(0, 0, 0, 0, 0, 0, 40);
		assertEquals(0, pixels[64 * 128 + 64], "every vertex nearer than 50 is dropped");
	}

	@Test
	void theBackOfAThinSlabSeenAtAnAngleDoesNotShowThroughItsFront() {
		// A wall-like slab: the blue front faces the viewer, the red back (12 behind) faces away.
		Model front = new Model(square(BLUE, 1));
		Model back = new Model(square(RED, 1));
		for (int v = 0; v < 4; v++) {
			front.verticesZ[v] = -6;
			back.verticesZ[v] = 6;
			// Mirroring y reverses the winding, turning the back square to face +z.
			back.verticesY[v] = -back.verticesY[v];
		}
		Renderable slab = new Model(new Model[] { front, back }, 2).light(64, 768, -50, -10, -50);
		// Masking wraps negative yaws into 0..2047, for example -384 into 1664.
		for (int yaw = -384; yaw <= 384; yaw += 64) {
			int[] pixels = raster(128);
			slab.render(0, yaw & 2047, 0, 0, 0, 0, 600);
			boolean frontShown = false;
			for (int pixel : pixels) {
				// colorsA[2] is the back square's first face, since faces 2 and 3 come from the
				// back model.
				assertNotEquals(RenderUtil.palette[slab.colorsA[2]], pixel, "yaw " + yaw);
				frontShown |= pixel == RenderUtil.palette[slab.colorsA[0]];
			}
			assertTrue(frontShown, "the front is drawn at yaw " + yaw);
		}
	}
}
