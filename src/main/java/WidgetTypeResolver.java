/**
 * Maps a Tint to a widget kind: 20 when its scaled key is 5, otherwise 12.
 */
public class WidgetTypeResolver {
	int key;
	static final int SLOT_COUNT = 54;
	static final int BASE_TYPE = 18;
	int widgetKind;
	int flagsValue;
	static final int ICON_LIMIT = 91;
	static int[] typeCounts;
	static PixelBuffer[] typeHandlers;

	/**
	 * A null tint returns 12 before its key is read, so callers need no null check.
	 */
	static final int kindForWidget(Tint tint, int salt) {
		try {
			if (tint == null) {
				return 12;
			}

			switch (-1051108155 * tint.key) {
				case 5:
					return 20;
				default:
					return 12;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ch.d(" + ')');
		}
	}

	WidgetTypeResolver() {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ch.<init>(" + ')');
		}
	}
}
