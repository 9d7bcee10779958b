/**
 * Anything the scene graph (CollisionMap) can hold and draw: lit models (Renderable) and the
 * entities that build one each frame (animated locs, spot animations, projectiles, ground items,
 * actors). Subclasses supply their current model through getModel(); null draws nothing.
 * height is the drawn model's height (stored scaled: read it as height * 1597793905), used for
 * overhead text and picking.
 */
public abstract class BaseSprite extends Node {
	public int height = 1000 * 617257617;

	protected abstract Renderable getModel();

	/**
	 * Draws the entity at (x, y, z) relative to the camera, turned by orientation (0..2047),
	 * through the camera's pitch and yaw sines and cosines. tag is reported when picked.
	 */
	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
		Renderable model = this.getModel();
		if (model != null) {
			model.draw(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
			this.height = model.height;
		}
	}

	/**
	 * Decodes length bytes from offset as CP-1252 text: bytes 0x80..0x9F map to the characters
	 * CP-1252 gives them ('?' where it defines none), bytes 0 are skipped. guard is not read.
	 */
	public static String decodeString(byte[] bytes, int offset, int length, int guard) {
		char[] chars = new char[length];
		int count = 0;
		for (int i = 0; i < length; ++i) {
			int b = bytes[offset + i] & 255;
			if (b != 0) {
				if (b >= 128 && b < 160) {
					char high = CP1252_HIGH[b - 128];
					if (high == 0) {
						high = '?';
					}
					b = high;
				}
				chars[count++] = (char) b;
			}
		}
		return new String(chars, 0, count);
	}

	/** The characters of bytes 0x80..0x9F; 0 where CP-1252 leaves the byte undefined. */
	static final char[] CP1252_HIGH = {'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0, 0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'};
}
