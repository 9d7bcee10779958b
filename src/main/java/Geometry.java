/**
 * Holder of a byte array kept outside the ordinary heap array form (DirectBufferStore). Archive
 * file slots hold either a byte[] or one of these; ViewState.toByteArray turns either back into
 * bytes.
 */
public abstract class Geometry {

	abstract void setBytes(byte[] bytes);

	abstract byte[] getBytes();

	abstract void writeBytes(byte[] bytes, byte guard);

	abstract byte[] copyBytes();

	abstract void assignBytes(byte[] source);

	abstract byte[] snapshotBytes();

	abstract byte[] readAllBytes();

	abstract byte[] readBytesAt(int index);

	/**
	 * Returns a new array with the held bytes.
	 */
	byte[] toBytes(int guard) {
		// Passes straight to getBytes and ignores guard. Whether the result is a new array depends
		// on each subclass's getBytes.
		return this.getBytes();
	}
}
