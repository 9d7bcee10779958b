/**
 * One animation frame: a list of transforms over the groups of a skeleton (IndexedSprite). Each
 * transform names a skeleton slot (whose offsets entry gives the kind: 0 origin, 1 translate,
 * 2 rotate, 3 scale, 5 alpha) and three values. isSet is true when the frame changes alpha.
 */
public class IndexEntry {
	IndexedSprite base;
	int count;
	int[] groups;
	int[] dx;
	int[] dy;
	int[] dz;
	boolean isSet;

	/**
	 * Layout: u16 skeleton id, u8 slot count n, n flag bytes (1 x, 2 y, 4 z present), then the
	 * present values as signed smarts. A transform that is not an origin gets the last origin
	 * slot before it inserted with zero values, so rotation and scale pivot on it.
	 */
	IndexEntry(byte[] data, IndexedSprite skeleton) {
		this.base = skeleton;
		int n = data[2] & 255;
		// The scratch arrays hold at most 500 transforms, inserted origins included; only the used
		// part is copied out at the end.
		int[] slots = new int[500];
		int[] xs = new int[500];
		int[] ys = new int[500];
		int[] zs = new int[500];
		// Values start after the 3-byte header and the n flag bytes.
		int pos = 3 + n;
		int lastOrigin = -1;
		int used = 0;
		for (int slot = 0; slot < n; ++slot) {
			int flags = data[3 + slot] & 255;
			if (flags == 0) {
				continue;
			}
			int kind = skeleton.offsets[slot];
			if (kind != 0) {
				// The search stops at the last slot already emitted, so one origin is inserted at
				// most once per run of transforms.
				for (int prev = slot - 1; prev > lastOrigin; --prev) {
					if (skeleton.offsets[prev] == 0) {
						slots[used] = prev;
						xs[used] = 0;
						ys[used] = 0;
						zs[used] = 0;
						++used;
						break;
					}
				}
			}
			slots[used] = slot;
			// Absent scale axes read as 128; absent axes of every other kind read as 0.
			int fallback = kind == 3 ? 128 : 0;
			int[] value = new int[3];
			for (int axis = 0; axis < 3; ++axis) {
				if ((flags & 1 << axis) != 0) {
					int first = data[pos] & 255;
					// One byte below 128 gives -64..63. Two bytes give (first << 8) + second -
					// 49152, which is -16384..16383; for example 0xC0 0x05 gives 5.
					if (first < 128) {
						value[axis] = first - 64;
						pos += 1;
					} else {
						value[axis] = ((first << 8) + (data[pos + 1] & 255)) - 49152;
						pos += 2;
					}
				} else {
					value[axis] = fallback;
				}
			}
			xs[used] = value[0];
			ys[used] = value[1];
			zs[used] = value[2];
			// This is set for every emitted slot, not only origins, so the next backward search
			// stops here.
			lastOrigin = slot;
			if (kind == 5) {
				this.isSet = true;
			}
			++used;
		}
		this.count = used;
		this.groups = new int[used];
		this.dx = new int[used];
		this.dy = new int[used];
		this.dz = new int[used];
		System.arraycopy(slots, 0, this.groups, 0, used);
		System.arraycopy(xs, 0, this.dx, 0, used);
		System.arraycopy(ys, 0, this.dy, 0, used);
		System.arraycopy(zs, 0, this.dz, 0, used);
	}
}
