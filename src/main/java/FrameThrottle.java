/**
 * Paces a repeating loop against a deadline held in nextDeadline: each tick method waits until the
 * deadline (never less than minMillis), then reports how many steps of length step are now due,
 * between 1 and 10. The constructor, reset and setFlags put the deadline at the current time.
 * scaleX, computeOffset, scaleY and mixPixel all advance the same field the same way, so calling
 * any mix of them moves one shared schedule forward.
 */
public class FrameThrottle extends SpriteLoader {

	// Stored encoded: -7202949626938509409L * nextDeadline gives the deadline in nanoseconds.
	long nextDeadline;

	@Override
	int scaleX(int step, int minMillis) {
		// The int is widened to long before the multiply, so large minMillis values do not
		// overflow.
		long minNanos = minMillis * 1_000_000L;
		// Negative when the deadline has passed; the clamp below then makes the wait minMillis.
		long waitNanos = -7202949626938509409L * nextDeadline - System.nanoTime();
		if (waitNanos < minNanos) {
			waitNanos = minNanos;
		}
		// Integer division drops any part of a millisecond, so the wait handed to
		// Timer.advanceTime can fall short of the deadline by less than 1 ms.
		Timer.advanceTime(waitNanos / 1_000_000L);
		long now = System.nanoTime();
		int count = 0;
		// Always counts at least one step, then keeps advancing while the deadline is still behind
		// now. Example: 3.5 step lengths behind gives four passes and returns 4.
		while (count < 10 && (count < 1 || -7202949626938509409L * nextDeadline < now)) {
			count++;
			nextDeadline += 8379137363568924096L * step;
		}
		// Still behind after 10 steps: the deadline jumps to now, so missed steps are dropped and
		// not made up on later ticks.
		if (-7202949626938509409L * nextDeadline < now) {
			nextDeadline = now * 4410514206696875103L;
		}
		return count;
	}

	@Override
	void setFlags(int step) {
		try {
			// Sets the deadline to the current time in the same encoded form that scaleX reads
			// back.
			nextDeadline = System.nanoTime() * 4410514206696875103L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cs.d(" + ')');
		}
	}

	@Override
	int mixPixel(int step, int minMillis, byte mode) {
		try {
			long minNanos = minMillis * 1_000_000L;
			long waitNanos = -7202949626938509409L * nextDeadline - System.nanoTime();
			if (waitNanos < minNanos) {
				waitNanos = minNanos;
			}
			Timer.advanceTime(waitNanos / 1_000_000L);
			long now = System.nanoTime();
			int count = 0;
			while (true) {
				if (count >= 10) break;
				// Any nonzero mode throws, and the catch below wraps it; with mode 0 this method
				// does the same work as scaleX.
				if (mode != 0) throw new IllegalStateException();
				if (count >= 1) {
					if (mode != 0) throw new IllegalStateException();
					if (-7202949626938509409L * nextDeadline >= now) break;
					if (mode != 0) throw new IllegalStateException();
				}
				count++;
				nextDeadline += 8379137363568924096L * step;
			}
			if (-7202949626938509409L * nextDeadline < now) {
				if (mode != 0) throw new IllegalStateException();
				nextDeadline = now * 4410514206696875103L;
			}
			return count;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cs.q(" + ')');
		}
	}

	@Override
	void reset() {
		nextDeadline = System.nanoTime() * 4410514206696875103L;
	}

	@Override
	int computeOffset(int step, int minMillis) {
		long minNanos = minMillis * 1_000_000L;
		long waitNanos = -7202949626938509409L * nextDeadline - System.nanoTime();
		if (waitNanos < minNanos) {
			waitNanos = minNanos;
		}
		Timer.advanceTime(waitNanos / 1_000_000L);
		long now = System.nanoTime();
		int count = 0;
		while (count < 10 && (count < 1 || -7202949626938509409L * nextDeadline < now)) {
			count++;
			nextDeadline += 8379137363568924096L * step;
		}
		if (-7202949626938509409L * nextDeadline < now) {
			nextDeadline = now * 4410514206696875103L;
		}
		return count;
	}

	FrameThrottle() {
		try {
			this.nextDeadline = System.nanoTime() * 4410514206696875103L;
		}
		catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, "cs.<init>(" + ')');
		}
	}

	@Override
	int scaleY(int step, int minMillis) {
		long minNanos = minMillis * 1_000_000L;
		long waitNanos = -7202949626938509409L * nextDeadline - System.nanoTime();
		if (waitNanos < minNanos) {
			waitNanos = minNanos;
		}
		Timer.advanceTime(waitNanos / 1_000_000L);
		long now = System.nanoTime();
		int count = 0;
		while (count < 10 && (count < 1 || -7202949626938509409L * nextDeadline < now)) {
			count++;
			nextDeadline += 8379137363568924096L * step;
		}
		if (-7202949626938509409L * nextDeadline < now) {
			nextDeadline = now * 4410514206696875103L;
		}
		return count;
	}
}
