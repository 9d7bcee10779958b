/**
 * Holder of shared statics.
 */
public final class MathUtil {
	/** The 3D scene graph of the loaded region (built at load stage 0). */
	public static CollisionMap sceneBuilder;
}
