/**
 * Holds one int; the inherited links let it sit in BaseCodec lists.
 */
public class ValueNode extends BaseCodec {
   public int value;

   public ValueNode(int value) {
      this.value = value;
   }
}
