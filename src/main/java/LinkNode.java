/**
 * Node of a circular doubly linked list with a sentinel, as LinkQueue builds it; prev is null
 * exactly when the node is in no list. The three unlink methods perform the same removal.
 */
public class LinkNode {
   LinkNode next;
   LinkNode prev;

   /**
    * Needs next to be set whenever prev is, which a circular list guarantees; calling it on a
    * detached node does nothing.
    */
   public void unlinkA() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   public void unlinkB() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   public void unlinkC() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

   protected LinkNode() {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fm.<init>(" + ')');
      }
   }
}
