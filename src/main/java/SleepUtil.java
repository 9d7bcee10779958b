/**
 * Pauses the current thread. The Thread.sleep wrappers swallow InterruptedException, so they can
 * return early with the interrupt flag cleared. waitMillis and waitMillisAlt ignore durations of
 * zero or less and pass the rest to TaskState.sleep. The constructor always throws Error, so no
 * instance can be made.
 */
public class SleepUtil {

	static final int MAX_SLEEP_STEP = 16;
	public static final int VIEW_ID_238 = 238;
	static int cachedTimeout;
	public static final int VIEW_ID_217 = 217;
	public static final int VIEW_ID_104 = 104;

	static final void sleepQuietly(long duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
		}

	}

	SleepUtil() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "db.<init>(" + ')');
		}
	}

	public static final void waitMillis(long duration) {
		if (duration <= 0L) {
			return;
		}

		// multiples of ten are split into two sleeps
		if (0L == duration % 10L) {
			// For example, 20 ms is slept as 19 ms and then 1 ms, the same total.
			TaskState.sleep(duration - 1L);
			TaskState.sleep(1L);
		} else {
			TaskState.sleep(duration);
		}

	}

    public static final void waitMillisAlt(long duration) {
        if (duration <= 0L) {
            return;
        }
        if (0L == duration % 10L) {
            TaskState.sleep(duration - 1L);
            TaskState.sleep(1L);
        } else {
            TaskState.sleep(duration);
        }
    }

    static final void sleepSilently(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ignored) {
        }
    }

    static final void pauseQuietly(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ignored) {
        }
    }

    static final void pause(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ignored) {
        }
    }

    static final void idle(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ignored) {
        }
    }
}
