/**
 * Width of the open right-click menu, set by CacheNode.openMenu (stored as width * 1919169813,
 * read as menuWidth * 2072801853). Its x is ObjectDefinition.hashSeed, its y Animator.hitCount
 * and its height MouseStateTracker.spareIndex.
 */
public class MenuBounds {

	/**
	 * This is zero until openMenu runs, and it is read only through its decoding multiplier.
	 */
	static int menuWidth;
}
