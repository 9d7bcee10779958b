/**
 * Carries a byte array as a linkable BaseCodec node.
 */
public class ByteNode extends BaseCodec {

	public byte[] data;
	
	public ByteNode(byte[] data) {
		this.data = data;
	}
	
}
