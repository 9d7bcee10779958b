/**
 * Archive 3 (interfaces), opened at load stage 30, and the moderator icons drawn for img tags.
 */
public final class Frames {
	/**
	 * Null until load stage 30 opens the interface archive.
	 */
	static Config loader3;
	static PixelBuffer[] modIcons;
}
