/**
 * Defines four fixed stages, LIVE, RC, WIP and BUILDLIVE, each holding a label and an index made
 * by multiplying its id by a constant. The static block builds them once, and the three values
 * methods each return a fresh array of the same four objects in one fixed order.
 */
@ObfuscatedName("et")
public class BuildStage {

	@ObfuscatedName("ca")
	public static final int STAGE_FIFTYFOUR = 54;

	@ObfuscatedName("ay")
	public static final int STAGE_FIFTYFIVE = 55;

	@ObfuscatedName("f")
	public static final int STAGE_ONE = 1;

	@ObfuscatedName("bj")
	static final int STAGE_UNUSED = 1003;

	@ObfuscatedName("d")
	static final BuildStage LIVE;

	@ObfuscatedName("v")
	static final BuildStage RC;

	@ObfuscatedName("b")
	static final BuildStage WIP;

	@ObfuscatedName("g")
	public final String label;

	@ObfuscatedName("j")
	public final int index;

	static {
		LIVE = new BuildStage("LIVE", 0);
		// BUILDLIVE is created second but given id 3, so creation order, id order and the order
		// returned by values() all differ.
		BUILDLIVE = new BuildStage("BUILDLIVE", 3);
		RC = new BuildStage("RC", 1);
		WIP = new BuildStage("WIP", 2);
	}

	@ObfuscatedName("eo")
	@ObfuscatedSignature(descriptor = "[Lcp;")
	static CacheEntry2[] cachedValues;

	@ObfuscatedName("q")
	static final BuildStage BUILDLIVE;

	BuildStage(final String label, final int id) {
		try {
			this.label = label;
			// The product wraps under int overflow, so index holds id times 1456788691 rather than
			// the raw id.
			this.index = 1456788691 * id;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "et.<init>(" + ')');
		}
	}

	public static BuildStage[] values() {
		// A new array is built on each call, so a caller may change it without affecting the
		// others; the order is LIVE, WIP, BUILDLIVE, RC.
		return new BuildStage[]{LIVE, WIP, BUILDLIVE, RC};
	}

	public static BuildStage[] valuesCopy() {
		// Same contents and order as values().
		return new BuildStage[]{LIVE, WIP, BUILDLIVE, RC};
	}

	public static BuildStage[] valuesSnapshot() {
		// Same contents and order as values().
		return new BuildStage[]{LIVE, WIP, BUILDLIVE, RC};
	}
}
