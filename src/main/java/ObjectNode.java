/**
 * Carries a payload and a volatile attachment with a parent link, index and size; construction
 * sets the volatile state to 0.
 */
public class ObjectNode {

	public volatile Object attachment;

	static final int FLAG_NONE = 0;

	public static final int FLAG_ONE = 1;

	Object payload;

	public volatile int state;

	int index;
	public int size;
	ObjectNode parent;

	public static final int FLAG_TWO = 2;

	ObjectNode() {
		try {
			this.state = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cy.<init>(" + ')');
		}
	}
}
