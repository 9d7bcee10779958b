/**
 * Groups counters, flags, five slot entries with matching slot times, and links to collaborating
 * objects. The constructor stores three arguments in scaled form and derives baseValue from the
 * stored displayId. The static sleep pauses the calling thread and swallows InterruptedException,
 * so an interrupt only ends the pause early.
 */
public final class TaskState extends BaseCodec {
	int pendingTasks;
	static final int MAX_PENDING = 83;
	int taskCount;
	int baseValue;
	Client owner;
	int timeoutTicks;
	RenderState worker;
	ClientResetUtil handler;
	CharUtil channel;
	WidgetUpdater modelFlags;
	int activeIndex;
	FlagChecker[] slots = new FlagChecker[5];
	int[] slotTimes = new int[5];
	int stage = 0;
	int index;
	int tickCount;
	boolean enabled;
	boolean paused;
	boolean ready;
	int displayId;
	TaskState parent;
	int cursor;
	BoundedRegion glue;
	static final int DEFAULT_CAPACITY = 24;
	int queueLimit;

	static final void sleep(long millis) {
		try {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cx.q(" + ')');
		}
	}

	TaskState(int displayId, int queueLimit, int taskCount) {
		try {
			this.displayId = 1923971761 * displayId;
			this.baseValue = -552405965 * this.displayId;
			this.queueLimit = 985720129 * queueLimit;
			this.taskCount = -2139778989 * taskCount;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cx.<init>(" + ')');
		}
	}
}
