/**
 * The two scrollbar arrow sprites (up, down) from the "scrollbar" sprite group, loaded at the
 * sprite loading stage and drawn by Timer.drawInterface at both ends of a component's scrollbar.
 */
public class ChatScrollBar {

	/**
	 * Index 0 is the up arrow and 1 the down arrow; the array is null until loaded.
	 */
	static PixelBuffer[] scrollbar;
}
