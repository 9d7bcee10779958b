/**
 * The form an archive keeps a file in.
 */
public class ModelCache {

	/**
	 * Files of at least this many bytes are kept in a direct buffer, outside the heap.
	 */
	static final int DIRECT_THRESHOLD = 4096;

	/**
	 * Returns what an archive slot holds for data: large files go into a DirectBufferStore, the
	 * rest stay a byte[], copied when copy is set so later changes to data do not reach the slot.
	 * ViewState.toByteArray reverses it.
	 */
	static Object wrap(byte[] data, boolean copy, byte guard) {
		// A null file gives a null slot.
		if (data == null) {
			return null;
		}
		// Exactly 4096 bytes already counts as large, and copy is not consulted here.
		if (data.length >= DIRECT_THRESHOLD) {
			DirectBufferStore store = new DirectBufferStore();
			store.setBytes(data);
			return store;
		}
		if (copy) {
			byte[] result = new byte[data.length];
			System.arraycopy(data, 0, result, 0, data.length);
			return result;
		}
		// Without copy the slot shares the caller's array.
		return data;
	}
}
