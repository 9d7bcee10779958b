/**
 * Integer helpers for piecewise-linear curves.
 */
public class Curves {

	/**
	 * One point of a linear ramp kept as a running accumulator over span steps: the value is
	 * accumulator / span. Callers start the accumulator at half a step so the result rounds.
	 */
	static int interpolate(int accumulator, int span, byte guard) {
		// Integer division truncates toward zero, and span must not be zero.
		return accumulator / span;
	}
}
