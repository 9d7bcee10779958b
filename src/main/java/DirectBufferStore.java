/*
 * Stores a byte array outside the Java heap in a direct ByteBuffer, backing the byte-storage
 * methods it overrides from Geometry. Every store method allocates a new buffer exactly the
 * array's length, copies the bytes in, and replaces the previous buffer. Every fetch method copies
 * the whole capacity into a fresh array. Fetching before any store throws NullPointerException.
 */
import java.nio.ByteBuffer;

public class DirectBufferStore extends Geometry {

	ByteBuffer directBuffer;

	@Override
	void setBytes(byte[] bytes) {
		this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
		this.directBuffer.position(0);
		this.directBuffer.put(bytes);
	}

	@Override
	byte[] getBytes() {
		byte[] bytes = new byte[this.directBuffer.capacity()];
		// put leaves the position at the end; without rewinding to 0, get would find no bytes left
		// and throw BufferUnderflowException.
		this.directBuffer.position(0);
		this.directBuffer.get(bytes);
		return bytes;
	}

	@Override
	void writeBytes(byte[] bytes, byte guard) {
		try {
			this.directBuffer = ByteBuffer.allocateDirect(bytes.length);
			this.directBuffer.position(0);
			this.directBuffer.put(bytes);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "de.b(" + ')');
		}
	}

	@Override
	byte[] copyBytes() {
		byte[] bytes = new byte[this.directBuffer.capacity()];
		this.directBuffer.position(0);
		this.directBuffer.get(bytes);
		return bytes;
	}

	@Override
	void assignBytes(byte[] source) {
		this.directBuffer = ByteBuffer.allocateDirect(source.length);
		this.directBuffer.position(0);
		this.directBuffer.put(source);
	}

	@Override
	byte[] snapshotBytes() {
		byte[] bytes = new byte[this.directBuffer.capacity()];
		this.directBuffer.position(0);
		this.directBuffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] readAllBytes() {
		byte[] bytes = new byte[this.directBuffer.capacity()];
		this.directBuffer.position(0);
		this.directBuffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] readBytesAt(int index) {
		try {
			byte[] bytes = new byte[this.directBuffer.capacity()];
			this.directBuffer.position(0);
			this.directBuffer.get(bytes);
			return bytes;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "de.v(" + ')');
		}
	}

	DirectBufferStore() {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "de.<init>(" + ')');
		}
	}
}
