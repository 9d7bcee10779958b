package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's 3D models (archive 7): placeholder shapes (boxes, pyramids) with flat
 * shaded face colours, written in the layout the client's Model(byte[]) decoder reads. Units as
 * the scene's: a tile is 128 wide, y grows downwards (a height of 240 is y 0 to -240).
 */
final class Models {

	private final List<int[]> vertices = new ArrayList<>();
	private final List<int[]> faces = new ArrayList<>();
	private final List<Integer> colours = new ArrayList<>();
	/** Each vertex's label (the frames' skeleton groups), and the label of the next parts. */
	private final List<Integer> labels = new ArrayList<>();
	private int label = -1;

	/** Parts added after this carry the label in their vertices (the vertex-label table is written). */
	Models label(int label) {
		this.label = label;
		return this;
	}

	private void vertex(int x, int y, int z) {
		vertices.add(new int[] { x, y, z });
		labels.add(label);
	}

	/** A box from (x0, y0, z0) to (x1, y1, z1), all faces one colour (packed HSL). */
	Models box(int x0, int y0, int z0, int x1, int y1, int z1, int colour) {
		int first = vertices.size();
		for (int corner = 0; corner < 8; corner++) {
			vertex((corner & 1) == 0 ? x0 : x1, (corner & 2) == 0 ? y0 : y1, (corner & 4) == 0 ? z0 : z1);
		}
		int[][] quads = { { 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 } };
		for (int[] quad : quads) {
			face(first, quad[0], quad[1], quad[2], colour);
			face(first, quad[0], quad[2], quad[3], colour);
		}
		return this;
	}

	/** A four-sided pyramid: a square base of half width half at y0, its tip at y1 over (x, z). */
	Models pyramid(int x, int z, int half, int y0, int y1, int colour) {
		int first = vertices.size();
		vertex(x - half, y0, z - half);
		vertex(x + half, y0, z - half);
		vertex(x + half, y0, z + half);
		vertex(x - half, y0, z + half);
		vertex(x, y1, z);
		for (int side = 0; side < 4; side++) {
			face(first, side, (side + 1) % 4, 4, colour);
		}
		face(first, 0, 1, 2, colour);
		face(first, 0, 2, 3, colour);
		return this;
	}

	/** Adds a triangle of a closed part (vertices from first on), turned so its normal points out of the part. */
	private void face(int first, int a, int b, int c, int colour) {
		int[] pa = vertices.get(first + a), pb = vertices.get(first + b), pc = vertices.get(first + c);
		double[] centre = new double[3];
		for (int v = first; v < vertices.size(); v++) {
			for (int axis = 0; axis < 3; axis++) {
				centre[axis] += vertices.get(v)[axis] / (double) (vertices.size() - first);
			}
		}
		long[] u = new long[3], w = new long[3];
		for (int axis = 0; axis < 3; axis++) {
			u[axis] = pb[axis] - pa[axis];
			w[axis] = pc[axis] - pa[axis];
		}
		// Model.light's normal: u x w.
		double out = (u[1] * w[2] - u[2] * w[1]) * (pa[0] - centre[0]) + (u[2] * w[0] - u[0] * w[2]) * (pa[1] - centre[1])
				+ (u[0] * w[1] - u[1] * w[0]) * (pa[2] - centre[2]);
		faces.add(out >= 0 ? new int[] { first + a, first + b, first + c } : new int[] { first + a, first + c, first + b });
		colours.add(colour);
	}

	/**
	 * The model file: vertex flags (all axes), face kinds (1: three indices), flat face types,
	 * vertex labels if any part has one, index deltas, colours, the x, y and z deltas, then the
	 * 18-byte footer.
	 */
	byte[] bytes() {
		Packet body = new Packet(), indices = new Packet();
		Packet[] axes = { new Packet(), new Packet(), new Packet() };
		int[] previous = new int[3];
		for (int[] vertex : vertices) {
			body.p1(7);
			for (int axis = 0; axis < 3; axis++) {
				smart(axes[axis], vertex[axis] - previous[axis]);
			}
			previous = vertex;
		}
		faces.forEach(f -> body.p1(1));
		faces.forEach(f -> body.p1(1));
		boolean labelled = labels.stream().anyMatch(l -> l >= 0);
		if (labelled) {
			labels.forEach(l -> body.p1(Math.max(0, l)));
		}
		int last = 0;
		for (int[] face : faces) {
			smart(indices, face[0] - last);
			smart(indices, face[1] - face[0]);
			smart(indices, face[2] - face[1]);
			last = face[2];
		}
		body.bytes(indices.toBytes());
		for (int colour : colours) {
			body.p2(colour);
		}
		for (Packet axis : axes) {
			body.bytes(axis.toBytes());
		}
		int[] footer = { vertices.size(), faces.size(), 0, 1, 0, 0, 0, labelled ? 1 : 0, axes[0].pos, axes[1].pos, axes[2].pos, indices.pos };
		for (int i = 0; i < footer.length; i++) {
			if (i < 2 || i > 7) {
				body.p2(footer[i]);
			} else {
				body.p1(footer[i]);
			}
		}
		return body.toBytes();
	}

	/** Signed smart (also the frames' values, Actors): -64..63 in one byte, else two bytes biased by 49152. */
	static void smart(Packet out, int value) {
		if (value >= -64 && value < 64) {
			out.p1(value + 64);
		} else {
			out.p2(value + 49152);
		}
	}

	/** Puts the model into archive 7 as a new group (file 0) and returns its id. */
	int addTo(Js5Cache cache) {
		int id = cache.nextGroupId(7);
		cache.put(7, id, null, bytes());
		return id;
	}
}
