/**
 * Abstract stage over int sample arrays: subclasses implement the filtering, skipping, gain and
 * factory operations, and this class fixes only the dispatch. mix and processSamplesAlt check the
 * enabled flag on each call and either filter the given range or pass just its length to
 * skipSamples. Instances also carry a channel count, an output entry and a reference to another
 * SoundFilter.
 */
public abstract class SoundFilter extends BaseCodec {
	int channelCount;
	BaseEntry outputBuffer;
	/**
	 * Volatile, so a change made on another thread is seen by the next mix or processSamplesAlt
	 * call; each call reads it once and takes one branch for the whole range.
	 */
	volatile boolean enabled = true;
	SoundFilter nextFilter;

	protected abstract SoundFilter createCopy();

	int maxVolume() {
		return 0xFF;
	}

	protected abstract SoundFilter duplicate();

	protected abstract SoundFilter reset();

	protected abstract int readState();

	protected abstract void filterSamples(int[] samples, int offset, int length);

	protected abstract void filterSamplesWide(int[] samples, int offset, int length);

	protected abstract void skipSamples(int count);

	int sampleRate() {
		return 1351540151;
	}

	int latency() {
		return 922503567;
	}

	protected abstract SoundFilter createInverse();

	/**
	 * When disabled, the samples array is not passed on at all; skipSamples receives only the
	 * length, so offset plays no part on that path.
	 */
	final void mix(int[] samples, int offset, int length) {
		if (enabled) {
			this.filterSamples(samples, offset, length);
		} else {
			this.skipSamples(length);
		}
	}

	protected abstract SoundFilter createMixer();

	protected abstract SoundFilter createGain();

	protected abstract void applyGain(int[] samples, int offset, int length);

	protected abstract void setPhase(int phase);

	protected abstract SoundFilter createDelay();

	protected abstract int getDelayLength();

	protected abstract SoundFilter createEcho();

	protected abstract SoundFilter createOutput();

	protected abstract int getOutputLength();

	protected abstract int getTapCount();

	protected abstract int getFeedback();

	protected abstract int getDecay();

	protected SoundFilter() {
	}

	protected abstract void mixInto(int[] samples, int offset, int length);

	protected abstract SoundFilter createFilter();

	int getMaxGain() {
		return 0xFF;
	}

	protected abstract void writeSamples(int[] samples, int offset, int length);

	protected abstract void blendSamples(int[] samples, int offset, int length);

	protected abstract SoundFilter createEnvelope();

	protected abstract void setDelay(int delay);

	protected abstract void setDepth(int depth);

	/**
	 * Has the same enabled and skip behaviour as mix.
	 */
	final void processSamplesAlt(int[] samples, int offset, int length) {
		if (enabled) {
			this.filterSamples(samples, offset, length);
		} else {
			this.skipSamples(length);
		}
	}
}
