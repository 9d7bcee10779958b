/**
 * Running per-column totals of the underlay colour blend (saturation part); the hue, chroma and
 * sample counts sit in Scene.sumHue, BufferPool.cachedColumnFlags and Scene.sampleCount.
 */
public final class BlendTotals {
	/**
	 * One running saturation total per column, 104 columns in all.
	 */
	static int[] sumSaturation = new int[104];
}
