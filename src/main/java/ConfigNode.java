/**
 * Node carrying an index, a mode byte and a Config handler, built with an empty constructor.
 */
public class ConfigNode extends Node {
	public static final int FLAG_LIMIT = 249;
	int index;
	byte mode;
	Config handler;

	ConfigNode() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ed.<init>(" + ')');
		}
	}
}
