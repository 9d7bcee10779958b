/**
 * The three fonts loaded at start-up (stage 50): the small plain font (p11), the plain font
 * (p12) and the bold font (b12).
 */
public final class Fonts {
	/**
	 * Static and shared: every text draw uses these same instances.
	 */
	static MaskedRaster smallFont;
	static MaskedRaster plainFont;
	static MaskedRaster boldFont;
}
