/**
 * The audio output player in slot 1 (2048-sample buffer), which plays the sound-effect mixer.
 */
public class Music {

	/**
	 * Static, so one value is shared by every caller; null until assigned.
	 */
	public static ArraySorter musicTrack;
}
