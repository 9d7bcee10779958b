/**
 * Decodes a colour from opcode 1 into rawHsl and derives hue, saturation, lightness and chroma
 * from its low 24 bits as RGB. Every read loop reads unsigned-byte opcodes until 0 and passes each
 * one to readHslField, which stores the value without converting it. resetHsl, refresh, reapply
 * and applyHslAlt each run convertRgbToHsl on rawHsl, so one of them must follow a decode before
 * the derived fields match it.
 */
public class PlayerSettings extends Node {

	public static HashTable cache = new HashTable(64);
	public static Archive archive;
	/**
	 * Holds the decoded colour scaled by one constant. Every conversion call multiplies it by
	 * -574140613 before use.
	 */
	int rawHsl = 0;
	static int currentPlane;
	static int[] colorValues;
	public int chroma;
	public int hue;
	public int saturation;
	public int lightness;
	public static final int codeLimit = 19661058;
	public static final int codeMax = 19661064;
	static final int DEFAULT_DEPTH = 12;

	public void resetHsl() {
		this.convertRgbToHsl(this.rawHsl * -574140613, -105766744);
	}

	/**
	 * Differs from resetHsl only in wrapping runtime errors with a tag.
	 */
	public void refresh(byte dummy) {
		try {
			this.convertRgbToHsl(this.rawHsl * -574140613, -105766744);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("am.q(").append(')').toString());
		}
	}

	public void readHsl(ByteReader reader, int context, int unused) {
		try {
			while (true) {
				int opcode = reader.readUByte(-1958981758);
				if (0 == opcode) {
					break;
				}
				this.readHslField(reader, opcode, context, (byte) 8);
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("am.v(").append(')').toString());
		}
	}

	/**
	 * Opcode 1 reads a medium value; other opcodes read nothing, so their bytes are taken as the
	 * next opcodes. flag must be positive.
	 */
	void readHslField(ByteReader reader, int opcode, int context, byte flag) {
		try {
			if (1 == opcode) {
				if (flag <= 0)
					throw new IllegalStateException();
				this.rawHsl = reader.readMediumChecked(612902501) * -1181175309;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("am.b(").append(')').toString());
		}
	}

	public void readHslLoop(ByteReader reader, int context) {
		while (true) {
			int opcode = reader.readUByte(-2040974891);
			if (0 == opcode) {
				break;
			}
			this.readHslField(reader, opcode, context, (byte) 37);
		}
	}

	/**
	 * setArchive and setStore assign the same static field.
	 */
	public static void setArchive(Archive archive) {
		PlayerSettings.archive = archive;
	}

	public void reapply() {
		this.convertRgbToHsl(this.rawHsl * -574140613, -105766744);
	}

	public void applyHslAlt() {
		this.convertRgbToHsl(this.rawHsl * -574140613, -105766744);
	}

	public static void setStore(Archive store) {
		PlayerSettings.archive = store;
	}

	public void readList(ByteReader reader, int context) {
		while (true) {
			int opcode = reader.readUByte(-1892500248);
			if (0 == opcode) {
				break;
			}
			this.readHslField(reader, opcode, context, (byte) 18);
		}
	}

	public void readBlock(ByteReader reader, int context) {
		while (true) {
			int opcode = reader.readUByte(-1814997382);
			if (0 == opcode) {
				break;
			}
			this.readHslField(reader, opcode, context, (byte) 76);
		}
	}

	/**
	 * Divides each 8-bit channel by 256, so 255 becomes about 0.996. Lightness is the mean of min
	 * and max, saturation uses the usual HSL split at 0.5, and the hue factor is in sixths. flag
	 * must be -105766744, which all four conversion callers pass; other values throw or return
	 * partway through.
	 */
	void convertRgbToHsl(int rgb, int flag) {
		try {
			double red = (double) ((rgb >> 16) & 255) / 256.0;
			double green = (double) ((rgb >> 8) & 255) / 256.0;
			double blue = (double) (rgb & 255) / 256.0;
			double min = red;
			if (green < min) {
				if (flag != -105766744)
					throw new IllegalStateException();
				min = green;
			}
			if (blue < min) {
				if (flag != -105766744)
					return;
				min = blue;
			}
			double max = red;
			if (green > max) {
				if (flag != -105766744)
					throw new IllegalStateException();
				max = green;
			}
			if (blue > max) {
				if (flag != -105766744)
					return;
				max = blue;
			}
			double hueFactor = 0.0;
			double saturationFactor = 0.0;
			// Grey input, where max equals min, leaves saturation and the hue factor at 0.
			double lightnessFactor = (max + min) / 2.0;
			if (max != min) {
				if (flag != -105766744)
					return;
				if (lightnessFactor < 0.5) {
					if (flag != -105766744)
						return;
					saturationFactor = (max - min) / (min + max);
				}
				if (lightnessFactor >= 0.5) {
					if (flag != -105766744)
						return;
					saturationFactor = (max - min) / (2.0 - max - min);
				}
				// Pure red 0xFF0000 gives a hue factor of 0, and 0x00FF00 gives 2, which becomes
				// 1/3 after the division by 6.
				if (red == max) {
					if (flag != -105766744)
						throw new IllegalStateException();
					hueFactor = (green - blue) / (max - min);
				} else if (green == max) {
					if (flag != -105766744)
						return;
					hueFactor = 2.0 + (blue - red) / (max - min);
				} else if (max == blue) {
					if (flag != -105766744)
						throw new IllegalStateException();
					hueFactor = 4.0 + (red - green) / (max - min);
				}
			}
			hueFactor = (hueFactor / 6.0);
			// Factors become integers by multiplying by 256 and truncating, so a lightness of
			// 0.498 for 0xFF0000 gives 127. The checks below clamp saturation and lightness to
			// 0-255.
			this.saturation = ((int) (256.0 * saturationFactor)) * -927226507;
			this.lightness = -1861510827 * ((int) (256.0 * lightnessFactor));
			if (this.saturation * -491633955 < 0) {
				if (flag != -105766744)
					throw new IllegalStateException();
				this.saturation = 0;
			} else if (-491633955 * this.saturation > 255) {
				if (flag != -105766744)
					return;
				this.saturation = -219558005;
			}
			if (this.lightness * 786930685 < 0) {
				if (flag != -105766744)
					throw new IllegalStateException();
				this.lightness = 0;
			} else if (this.lightness * 786930685 > 255) {
				if (flag != -105766744)
					return;
				this.lightness = 2056108971;
			}
			// Chroma is 512·S·L up to a lightness of 0.5 and 512·S·(1−L) above it. For 0xFF0000
			// this gives 512·1·0.498 = 255. A result under 1 is replaced by a fixed value.
			if (lightnessFactor > 0.5) {
				if (flag != -105766744)
					throw new IllegalStateException();
				this.chroma = ((int) (saturationFactor * (1.0 - lightnessFactor) * 512.0)) * 1268537821;
			} else
				this.chroma = 1268537821 * ((int) (saturationFactor * lightnessFactor * 512.0));
			if (345163381 * this.chroma < 1) {
				if (flag != -105766744)
					throw new IllegalStateException();
				this.chroma = 1268537821;
			}
			// Hue is chroma times the hue factor, truncated. For 0x00FF00 this is 255·(1/3) = 85.
			this.hue = -1353573921 * ((int) (345163381 * this.chroma * (double) hueFactor));
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("am.g(").append(')').toString());
		}
	}

	/**
	 * Same opcode 1 read as readHslField, without the flag check or wrapping. readScale does the
	 * same.
	 */
	void readCoords(ByteReader reader, int opcode, int unused) {
		if (1 == opcode) {
			this.rawHsl = reader.readMediumChecked(791965509) * -1181175309;
		}
	}

	void readScale(ByteReader reader, int opcode, int unused) {
		if (1 == opcode) {
			this.rawHsl = reader.readMediumChecked(-55910385) * -1181175309;
		}
	}
	
}
