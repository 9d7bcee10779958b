/**
 * The archive group of the music track waiting to start (with SoundPlayer.sourceStream and
 * BitFlags.flagCount, the file). Stored as group * 73897937, read as groupId * 880419121.
 */
public class MusicGroup {

	/**
	 * Zero until assigned, which reads as group 0.
	 */
	public static int groupId;
}
