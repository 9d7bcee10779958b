/**
 * The arrow between a used item or spell and its target in menu entries.
 */
public final class Globals {
	static String separator = "->";
}
