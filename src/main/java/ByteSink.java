/**
 * Mixes any number of streams into one: each fill or skip is passed on to every stream in the
 * list. Raw sample streams that have ended are dropped from the list as they are met.
 */
public class ByteSink extends SoundFilter {

	EntryQueue streams;

	public ByteSink() {
		this.streams = new EntryQueue();
	}

	/**
	 * Synchronized like the fill and skip walks, so a stream is never added in the middle of a
	 * walk.
	 */
	public final synchronized void addStream(SoundFilter stream) {
		this.streams.addTail(stream);
	}

	/**
	 * A raw sample stream is only stopped here; the next fill or skip, on the audio thread, drops
	 * it from the list, so a walk in progress there never meets a half-removed node.
	 */
	public final synchronized void removeStream(SoundFilter stream) {
		// Other streams are unlinked at once, under the same lock the fill and skip walks hold.
		if (stream instanceof MenuState) {
			((MenuState) stream).stop();
		} else {
			stream.unlink();
		}
	}

	static boolean ended(SoundFilter stream) {
		return stream instanceof MenuState && ((MenuState) stream).isDone();
	}

	@Override
	protected synchronized void filterSamples(int[] samples, int offset, int length) {
		for (SoundFilter stream = (SoundFilter) this.streams.takeHead(); stream != null; stream = (SoundFilter) this.streams.currentNode()) {
			stream.mix(samples, offset, length);
			// An ended raw stream is unlinked only after it has filled this block, so its last
			// samples are still heard.
			if (ended(stream)) {
				stream.unlink();
			}
		}
	}

	@Override
	protected synchronized void skipSamples(int count) {
		for (SoundFilter stream = (SoundFilter) this.streams.takeHead(); stream != null; stream = (SoundFilter) this.streams.currentNode()) {
			stream.skipSamples(count);
			// Skipping drops ended raw streams too, so they do not linger while nothing is mixed.
			if (ended(stream)) {
				stream.unlink();
			}
		}
	}

	/** The first stream, for the output's budget walk; reset() then gives the next ones. */
	@Override
	protected synchronized SoundFilter duplicate() {
		return (SoundFilter) this.streams.takeHead();
	}

	@Override
	protected synchronized SoundFilter reset() {
		return (SoundFilter) this.streams.currentNode();
	}

	/** A mixer costs nothing itself; its streams are counted one by one. */
	@Override
	protected int readState() {
		return 0;
	}

	/**
	 * Like duplicate, these begin a walk at the first stream; the ones from createDelay on
	 * continue it, as reset does.
	 */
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

	/**
	 * Every length and parameter query answers 0, the mixer's own cost.
	 */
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

	/**
	 * Every sample-writing override mixes all streams the same way filterSamples does.
	 */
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

	/**
	 * Every count override skips all streams, as skipSamples does.
	 */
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
