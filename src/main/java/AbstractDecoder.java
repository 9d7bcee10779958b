/**
 * Declares decoder lifecycle and input hooks; its only constructor throws an Error, so
 * constructing any subclass fails.
 */
public abstract class AbstractDecoder extends BaseCodec {
	int parse;

	abstract void start();

	abstract void stop();

	abstract int version(DecoderInput input);

	abstract void update();

	abstract void reset();

	 AbstractDecoder() throws Throwable {
		throw new java.lang.Error();
	}

	abstract void release();

	abstract int chunks(DecoderInput input);
}
