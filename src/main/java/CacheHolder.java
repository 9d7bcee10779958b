/**
 * The audio output player in slot 0 (22050-sample buffer), which plays the MIDI synth.
 */
public class CacheHolder {

	/**
	 * A single static slot, null until assigned.
	 */
	public static ArraySorter cacheHolder;
}
