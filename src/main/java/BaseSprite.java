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
		// The model is fetched again on every draw, so animated entities show their current frame.
		Renderable model = this.getModel();
		if (model != null) {
			model.draw(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
			// The height comes from the last model drawn. A null model leaves it unchanged.
			this.height = model.height;
		}
	}
}
