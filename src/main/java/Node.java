/**
 * Adds a second pair of links to the BaseCodec node, so one object can sit in two circular lists
 * at once. unlinkChainA and unlinkChainB perform the same removal from the second list only.
 */
public class Node extends BaseCodec {
   Node chainPrev;
   Node chainNext;

   /**
    * Touches only chainPrev and chainNext; membership through the inherited links is unchanged.
    */
   public void unlinkChainA() {
      if(this.chainPrev != null) {
         this.chainPrev.chainNext = this.chainNext;
         this.chainNext.chainPrev = this.chainPrev;
         this.chainNext = null;
         this.chainPrev = null;
      }
   }

   public void unlinkChainB() {
      if(this.chainPrev != null) {
         this.chainPrev.chainNext = this.chainNext;
         this.chainNext.chainPrev = this.chainPrev;
         this.chainNext = null;
         this.chainPrev = null;
      }
   }

   protected Node() {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fo.<init>(" + ')');
      }
   }
}
