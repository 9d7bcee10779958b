/**
 * Keeps LinkNodes in a circular list around a sentinel node, appending at the tail and reading
 * from the head with a cursor. takeFirst starts a walk, and the five stepping methods, which are
 * identical, each return the cursor node and move the cursor one step, giving null once it reaches
 * the sentinel. Reading never removes a node.
 */
public class LinkQueue {
   LinkNode sentinel;
   LinkNode cursorNode;

   /**
    * Returns the head without removing it and leaves cursorNode on its successor, or returns null
    * and clears the cursor when the list is empty.
    */
   public LinkNode takeFirst() {
      LinkNode node = this.sentinel.next;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }

   public void appendA(LinkNode node) {
      // A node already in a list, including this one, is removed first, so appending it again
      // moves it to the tail.
      if(node.prev != null) {
         node.unlinkA();
      }

      // The node goes between the current tail (sentinel.prev) and the sentinel; the last two
      // lines must come after these, because they read the node.prev and node.next just set.
      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public LinkQueue() {
      // A sentinel pointing to itself both ways is the empty list, so no end of the list is ever
      // null.
      this.sentinel = new LinkNode();
      this.sentinel.next = this.sentinel;
      this.sentinel.prev = this.sentinel;
   }

   public LinkNode pollHead() {
      // Needs a prior takeFirst that returned a node; cursorNode is the next node to hand out.
      LinkNode node = this.cursorNode;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }

   /**
    * Same insertion as appendA.
    */
   public void appendB(LinkNode node) {
      if(node.prev != null) {
         node.unlinkA();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   /**
    * Same insertion as appendA.
    */
   public void appendC(LinkNode node) {
      if(node.prev != null) {
         node.unlinkA();
      }

      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public LinkNode pollNext() {
      LinkNode node = this.cursorNode;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }

   public LinkNode peekHead() {
      LinkNode node = this.cursorNode;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }

   public LinkNode advance() {
      LinkNode node = this.cursorNode;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }

   public LinkNode advanceAlt() {
      LinkNode node = this.cursorNode;
      if(node == this.sentinel) {
         this.cursorNode = null;
         return null;
      } else {
         this.cursorNode = node.next;
         return node;
      }
   }
}
