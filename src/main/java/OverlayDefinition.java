/**
 * Floor overlay definition (config group 4): the overlay colour as HSL (colorR hue, colorG
 * saturation, colorB lightness, each 0..255), its RGB (tintColor; 0xFF00FF hides the overlay),
 * a texture (overlayIndex, -1 none), whether the underlay may show through (translucent) and an
 * optional second colour for the minimap (textureId RGB, -1 none, with its HSL in scaleX,
 * scaleY, shadeLevel). Fields are stored scaled as SceneHelper2 reads them.
 */
public class OverlayDefinition extends Node {
	static HashTable cache = new HashTable(64);
	int overlayIndex = -1 * 1198620047;
	int tintColor;
	int colorR;
	int colorG;
	int colorB;
	int textureId = -1 * 1701235299;
	int scaleX;
	int scaleY;
	int shadeLevel;
	boolean translucent = true;

	/**
	 * The overlay with this id, decoded from the config archive on first use. Layout: opcode
	 * bytes until 0; 1 u24 colour, 2 u8 texture, 5 opaque, 7 u24 minimap colour.
	 */
	static OverlayDefinition lookup(int id, byte guard) {
		// Each id is decoded at most once; later calls return the cached object.
		OverlayDefinition def = (OverlayDefinition) cache.find((long) id);
		if (def != null) {
			return def;
		}
		def = new OverlayDefinition();
		// With no archive or no file, the definition keeps colour 0 and its defaults.
		byte[] data = PlayerSettings.archive == null ? null : PlayerSettings.archive.getFile(4, id, 0);
		int colour = 0;
		int secondary = -1;
		if (data != null) {
			int pos = 0;
			while (pos < data.length) {
				// Opcodes other than 1, 2, 5 and 7 consume no operand bytes, so the next byte is
				// read as an opcode.
				int opcode = data[pos++] & 255;
				if (opcode == 0) {
					break;
				} else if (opcode == 1) {
					// Big-endian 24-bit RGB: bytes 0x12 0x34 0x56 give 0x123456.
					colour = (data[pos] & 255) << 16 | (data[pos + 1] & 255) << 8 | data[pos + 2] & 255;
					pos += 3;
				} else if (opcode == 2) {
					def.overlayIndex = (data[pos++] & 255) * 1198620047;
				} else if (opcode == 5) {
					def.translucent = false;
				} else if (opcode == 7) {
					secondary = (data[pos] & 255) << 16 | (data[pos + 1] & 255) << 8 | data[pos + 2] & 255;
					pos += 3;
				}
			}
		}
		def.tintColor = colour * -1909267143;
		int[] hsl = toHsl(colour);
		def.colorR = hsl[0] * -1102954669;
		def.colorG = hsl[1] * 25101563;
		def.colorB = hsl[2] * 608482391;
		// Without opcode 7 the minimap fields keep their defaults.
		if (secondary != -1) {
			def.textureId = secondary * 1701235299;
			hsl = toHsl(secondary);
			def.scaleX = hsl[0] * -589144125;
			def.scaleY = hsl[1] * -1507435147;
			def.shadeLevel = hsl[2] * 1635456625;
		}
		cache.put(def, (long) id);
		return def;
	}

	/** Hue, saturation and lightness of an RGB colour, each 0..255. */
	static int[] toHsl(int rgb) {
		// Dividing by 256 rather than 255 keeps each component below 1, so scaling back by 256
		// lands in 0..255.
		double r = (double) (rgb >> 16 & 255) / 256.0D;
		double g = (double) (rgb >> 8 & 255) / 256.0D;
		double b = (double) (rgb & 255) / 256.0D;
		double min = Math.min(r, Math.min(g, b));
		double max = Math.max(r, Math.max(g, b));
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			// The saturation formula switches at half lightness; a grey (max equal to min) keeps
			// saturation and hue 0.
			saturation = lightness < 0.5D ? (max - min) / (max + min) : (max - min) / (2.0D - max - min);
			if (r == max) {
				hue = (g - b) / (max - min);
			} else if (g == max) {
				hue = 2.0D + (b - r) / (max - min);
			} else {
				hue = 4.0D + (r - g) / (max - min);
			}
		}
		// Hue comes out in sixths of a turn, -1 up to 5; dividing by 6 and wrapping negatives
		// gives 0..1. Pure red gives 0, pure green 2/6, which is 85.
		hue /= 6.0D;
		if (hue < 0.0D) {
			hue += 1.0D;
		}
		// The cap covers values that reach 1.0, such as full saturation, which would otherwise
		// give 256.
		return new int[] {Math.min(255, (int) (hue * 256.0D)), Math.min(255, (int) (saturation * 256.0D)), Math.min(255, (int) (lightness * 256.0D))};
	}
}
