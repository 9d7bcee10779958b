/**
 * Plays one ModelData sample into a mix buffer: 8-bit sample data read at a fixed-point position
 * (1/256 sample units) that advances by a step per output sample, with loops, reverse play,
 * volume and pan. The amplitude taken by the four-argument create, update, fadeIn and getVolume
 * is in 1/65536 of full scale (65536 plays a full-scale sample at full scale); the volume taken
 * by the three-argument create and by setVolume is in 1/256 of full scale. Pan runs from 0 (left)
 * through 8192 (centre) to 16384 (right). Volume and pan changes can ramp over a number of output
 * samples.
 */
public class MenuState extends SoundFilter {

	/** Play position, in 1/256 sample units. */
	int position;

	/** Position advance per output sample, in 1/256 sample units; negative plays backward. */
	int step;

	int volume;

	int pan;

	/** Remaining loop passes; -1 loops without end. */
	int loopCount;

	int loopStart;

	int loopEnd;

	/** Loops bounce between the ends instead of jumping back to the loop start. */
	boolean bounce;

	/** Current left and right (or mono in left) gain, in amplitude units. */
	int leftGain;

	int rightGain;

	int leftDelta;

	int rightDelta;

	/** Output samples left in the current ramp. */
	int rampRemaining;

	/** When the current ramp ends at zero gain, the stream ends with it. */
	boolean endAfterRamp;

	boolean finished;

	ModelData sample;

	MenuState(ModelData sample, int step, int volume, int pan) {
		this.sample = sample;
		this.outputBuffer = sample;
		this.step = step;
		this.volume = volume;
		this.pan = pan;
		this.loopStart = sample.index2;
		this.loopEnd = sample.secondIndex;
		this.bounce = sample.flag;
		this.position = 0;
		this.loopCount = 0;
		this.leftGain = this.targetLeft();
		this.rightGain = this.targetRight();
		// A missing or empty sample is finished from the start, so filterSamples never indexes it.
		this.finished = sample.data == null || sample.data.length == 0;
	}

	/**
	 * A stream over the sample at step (1/256 sample units per output sample), volume and pan.
	 */
	public static MenuState create(ModelData sample, int step, int volume, int pan) {
		return new MenuState(sample, step, volume, pan);
	}

	/**
	 * A centred stream over the sample played at ratePercent of its own sample rate (100 plays it
	 * at its natural speed on the current output rate).
	 */
	public static MenuState create(ModelData sample, int ratePercent, int volume) {
		int outputRate = -783034687 * ArraySorter.sampleRate;
		if (outputRate <= 0) {
			outputRate = sample.sampleRate;
		}
		// step = sampleRate * 256 * ratePercent / (100 * outputRate). For example, a 22050 Hz
		// sample at 100 on a 44100 output gives 128, half a sample per output sample. The math is
		// done in long to avoid overflow.
		int step = outputRate <= 0 ? 256 : (int) ((long) sample.sampleRate * 256L * ratePercent / (100L * outputRate));
		// A step below 1 is raised to 1 so the stream always moves. volume << 8 turns 1/256 units
		// into amplitude units, and 8192 is centre pan.
		return new MenuState(sample, step < 1 ? 1 : step, volume << 8, 8192);
	}

	int targetLeft() {
		if (!Scene.stereo) {
			return this.volume;
		}
		// At pan 8192 each side gets volume * 8192 >> 13 = volume. At pan 0 the left side gets
		// twice the volume and the right side gets 0.
		return (int) ((long) this.volume * (16384 - this.pan) >> 13);
	}

	int targetRight() {
		if (!Scene.stereo) {
			return this.volume;
		}
		return (int) ((long) this.volume * this.pan >> 13);
	}

	void startRamp(int samples) {
		if (samples <= 0) {
			this.rampRemaining = 0;
			this.leftGain = this.targetLeft();
			this.rightGain = this.targetRight();
			if (this.endAfterRamp) {
				// A ramp of zero or fewer samples that was set up by fadeOut ends the stream at
				// once.
				this.finished = true;
			}
			return;
		}
		this.rampRemaining = samples;
		// Integer division drops the remainder; stepRamp sets the exact targets on the last ramp
		// sample.
		this.leftDelta = (this.targetLeft() - this.leftGain) / samples;
		this.rightDelta = (this.targetRight() - this.rightGain) / samples;
	}

	public synchronized int getRate() {
		return this.step < 0 ? -this.step : this.step;
	}

	public synchronized int getVolume() {
		return this.volume;
	}

	public synchronized int getPan() {
		return this.pan;
	}

	/** Sets the volume (1/256 of full scale) at once, keeping the pan. */
	public synchronized void setVolume(int volume) {
		// Unlike update and fadeIn, this volume is in 1/256 units and is shifted into amplitude
		// units.
		this.volume = volume << 8;
		this.endAfterRamp = false;
		this.startRamp(0);
	}

	/** Moves volume and pan to the given values over samples output samples. */
	public synchronized void update(int samples, int volume, int pan) {
		this.volume = volume;
		this.pan = pan;
		this.endAfterRamp = false;
		this.startRamp(samples);
	}

	/** Ramps from the current gain (silence for a new stream created at volume 0) up to volume. */
	public synchronized void fadeIn(int samples, int volume) {
		this.volume = volume;
		this.endAfterRamp = false;
		this.startRamp(samples);
	}

	/** Ramps down to silence over samples output samples, then ends the stream. */
	public synchronized void fadeOut(int samples) {
		this.volume = 0;
		this.endAfterRamp = true;
		this.startRamp(samples);
	}

	/** True while a volume ramp is still running. */
	public synchronized boolean isFading() {
		return !this.finished && this.rampRemaining > 0;
	}

	/** Ends the stream at once. */
	public synchronized void stop() {
		this.finished = true;
	}

	public synchronized boolean isDone() {
		return this.finished;
	}

	public synchronized void setPitch(int step) {
		// step is taken as a magnitude, and the current play direction is kept.
		this.step = this.step < 0 ? -step : step;
	}

	public synchronized void setReversed(boolean reversed) {
		int magnitude = this.step < 0 ? -this.step : this.step;
		this.step = reversed ? -magnitude : magnitude;
	}

	/** Sets the play position, in 1/256 sample units. */
	public synchronized void setPosition(int position) {
		// The position is clamped to 0..(length << 8) - 1; for example, 100 samples allow
		// 0..25599.
		int limit = this.sample.data.length << 8;
		if (position < 0) {
			position = 0;
		}
		if (position >= limit) {
			position = limit - 1;
		}
		this.position = position;
	}

	public synchronized void setLoopCount(int count) {
		this.loopCount = count;
	}

	boolean looping() {
		// Looping needs passes left, a non-empty loop and a loop end inside the data. Otherwise
		// the stream plays to the end and stops.
		return this.loopCount != 0 && this.loopStart < this.loopEnd && this.loopEnd <= this.sample.data.length;
	}

	/**
	 * Moves the position by the step once and applies loop and end rules. Returns false when the
	 * stream has run off its data.
	 */
	boolean advance() {
		this.position += this.step;
		int length = this.sample.data.length << 8;
		if (this.looping()) {
			int start = this.loopStart << 8;
			int end = this.loopEnd << 8;
			if (this.step > 0 && this.position >= end) {
				if (this.bounce) {
					// This reflects the overshoot and flips the direction; for example, end + 3
					// becomes end - 4.
					this.position = end + end - 1 - this.position;
					this.step = -this.step;
				} else {
					// This jumps back one loop length and keeps the overshoot; for example, end +
					// 3 becomes start + 3.
					this.position -= end - start;
				}
				if (this.loopCount > 0) {
					--this.loopCount;
				}
			} else if (this.step < 0 && this.position < start) {
				if (this.bounce) {
					this.position = start + start - this.position;
					this.step = -this.step;
				} else {
					this.position += end - start;
				}
				// On a bounce loop, a pass is counted only at the end, so one pass is a full
				// there-and-back.
				if (this.loopCount > 0 && !this.bounce) {
					--this.loopCount;
				}
			}
		}
		// This check comes after the loop handling, so only a stream that is not looping or has no
		// passes left runs off its data.
		if (this.position >= length || this.position < 0) {
			this.finished = true;
			return false;
		}
		return true;
	}

	void stepRamp() {
		if (this.rampRemaining > 0) {
			this.leftGain += this.leftDelta;
			this.rightGain += this.rightDelta;
			if (--this.rampRemaining == 0) {
				this.leftGain = this.targetLeft();
				this.rightGain = this.targetRight();
				if (this.endAfterRamp) {
					this.finished = true;
				}
			}
		}
	}

	@Override
	protected synchronized void filterSamples(int[] samples, int offset, int length) {
		if (this.finished) {
			return;
		}
		byte[] data = this.sample.data;
		boolean stereo = Scene.stereo;
		for (int frame = offset; frame < offset + length; ++frame) {
			int index = this.position >> 8;
			int fraction = this.position & 0xff;
			int current = data[index];
			// The last sample interpolates with itself instead of reading past the array.
			int next = index + 1 < data.length ? data[index + 1] : current;
			// This is linear interpolation in 1/256 units. For example, samples 10 and 20 at
			// fraction 128 give 2560 + 1280 = 3840, which is 15 << 8.
			int value = (current << 8) + (next - current) * fraction;
			if (stereo) {
				// Stereo buffers interleave left and right at frame * 2 and frame * 2 + 1. The
				// shift is >> 16 because gain is in 1/65536 units.
				samples[frame << 1] += (int) ((long) value * this.leftGain >> 16);
				samples[(frame << 1) + 1] += (int) ((long) value * this.rightGain >> 16);
			} else {
				samples[frame] += (int) ((long) value * this.leftGain >> 16);
			}
			// The ramp steps after the sample is mixed. A stream that ends mid-buffer leaves the
			// rest of the buffer untouched.
			this.stepRamp();
			if (this.finished || !this.advance()) {
				return;
			}
		}
	}

	@Override
	protected synchronized void skipSamples(int count) {
		// Skipping moves the ramp and the position exactly as playing would, but mixes nothing.
		for (int index = 0; index < count && !this.finished; ++index) {
			this.stepRamp();
			if (this.finished) {
				return;
			}
			this.advance();
		}
	}

	/** The cost of this stream for the output budget: 1 while it can still be heard, else 0. */
	@Override
	protected int readState() {
		// A stream at zero gain with no ramp running counts 0 even though it is not finished.
		return this.finished || (this.leftGain == 0 && this.rightGain == 0 && this.rampRemaining == 0) ? 0 : 1;
	}

	/** A raw stream has no child streams. */
	@Override
	protected SoundFilter duplicate() {
		return null;
	}

	@Override
	protected SoundFilter reset() {
		return null;
	}

	@Override
	protected SoundFilter createCopy() {
		return this.duplicate();
	}

	@Override
	protected SoundFilter createInverse() {
		return this.duplicate();
	}

	@Override
	protected SoundFilter createMixer() {
		return this.duplicate();
	}

	@Override
	protected SoundFilter createGain() {
		return this.duplicate();
	}

	@Override
	protected SoundFilter createFilter() {
		return this.duplicate();
	}

	@Override
	protected SoundFilter createDelay() {
		return this.reset();
	}

	@Override
	protected SoundFilter createEcho() {
		return this.reset();
	}

	@Override
	protected SoundFilter createOutput() {
		return this.reset();
	}

	@Override
	protected SoundFilter createEnvelope() {
		return this.reset();
	}

	@Override
	protected int getDelayLength() {
		return this.readState();
	}

	@Override
	protected int getOutputLength() {
		return this.readState();
	}

	@Override
	protected int getTapCount() {
		return this.readState();
	}

	@Override
	protected int getFeedback() {
		return this.readState();
	}

	@Override
	protected int getDecay() {
		return this.readState();
	}

	@Override
	protected void filterSamplesWide(int[] samples, int offset, int length) {
		this.filterSamples(samples, offset, length);
	}

	@Override
	protected void applyGain(int[] samples, int offset, int length) {
		this.filterSamples(samples, offset, length);
	}

	@Override
	protected void mixInto(int[] samples, int offset, int length) {
		this.filterSamples(samples, offset, length);
	}

	@Override
	protected void writeSamples(int[] samples, int offset, int length) {
		this.filterSamples(samples, offset, length);
	}

	@Override
	protected void blendSamples(int[] samples, int offset, int length) {
		this.filterSamples(samples, offset, length);
	}

	@Override
	protected void setPhase(int count) {
		this.skipSamples(count);
	}

	@Override
	protected void setDelay(int count) {
		this.skipSamples(count);
	}

	@Override
	protected void setDepth(int count) {
		this.skipSamples(count);
	}
}
