/**
 * Hashes BaseCodec nodes by a long key into a power-of-two number of buckets, each a circular list
 * around its own sentinel head. The four identical insert methods move a node to the tail of its
 * key's bucket, and find walks one bucket. firstEntry or restartIteration, then repeated nextEntry
 * or any of its identical copies, walks every bucket in order, keeping its place in iterIndex and
 * cursor, while find keeps its own place in iterNode. The clearSlots methods empty every bucket
 * and null both cursor and iterNode.
 */
public final class TimerWheel {
   /**
    * The next node the bucket walk will return; it equals the current bucket's head once that
    * bucket is used up.
    */
   BaseCodec cursor;
   /**
    * Must be a power of two because keys are masked with slotCount - 1; with 6 slots the mask is 5
    * and only buckets 0, 1, 4 and 5 would ever be used.
    */
   int slotCount;
   BaseCodec[] slots;
   /**
    * The node after the one find last returned, or null after a miss or a clear.
    */
   BaseCodec iterNode;
   /**
    * The index of the next bucket to open; the bucket being walked is iterIndex - 1.
    */
   int iterIndex;

   public void addToSlot(BaseCodec node, long key) {
      // A node already in a list, including another bucket, is taken out first so its links are
      // rebuilt from scratch.
      if(node.prevNode != null) {
         node.unlink();
      }

      // The low bits of the key pick the bucket; e.g. key 37 with 16 slots goes to bucket 37 & 15
      // = 5. The mask is non-negative, so negative keys also land in range.
      BaseCodec head = this.slots[(int)(key & (long)(this.slotCount - 1))];
      // Inserting before the head makes the node the bucket's tail. An existing node with the same
      // key stays, so find returns the earlier one.
      node.prevNode = head.prevNode;
      node.nextNode = head;
      node.prevNode.nextNode = node;
      node.nextNode.prevNode = node;
      node.key = key;
   }

   /**
    * Each bucket gets its own sentinel linked to itself, so an empty bucket is a head whose
    * nextNode is the head.
    */
   public TimerWheel(int slotCount) {
      this.iterIndex = 0;
      this.slotCount = slotCount;
      this.slots = new BaseCodec[slotCount];
      int i = 0;

      while(i < slotCount) {
         BaseCodec head = this.slots[i] = new BaseCodec();
         head.nextNode = head;
         head.prevNode = head;
         ++i;
      }

   }

   /**
    * Same insertion as addToSlot.
    */
   public void insertNode(BaseCodec node, long key) {
      if(node.prevNode != null) {
         node.unlink();
      }

      BaseCodec head = this.slots[(int)(key & (long)(this.slotCount - 1))];
      node.prevNode = head.prevNode;
      node.nextNode = head;
      node.prevNode.nextNode = node;
      node.nextNode.prevNode = node;
      node.key = key;
   }

   /**
    * Unlinks the first node of each bucket until only the head is left, so every removed node ends
    * with null links. Clearing iterNode and cursor keeps a later walk from resuming among removed
    * nodes; iterIndex is unchanged, so a walk must restart with firstEntry or restartIteration.
    */
   void clearSlotsA() {
      int i = 0;

      label30:
      while(true) {
         if(i < this.slotCount) {
            BaseCodec head = this.slots[i];

            while(true) {
               BaseCodec node = head.nextNode;
               if(node != head) {
                  node.unlink();
                  continue;
               }

               ++i;
               continue label30;
            }
         }

         this.iterNode = null;
         this.cursor = null;
         return;
      }
   }

   /**
    * Resets to bucket 0 and returns the first node found, or null if every bucket is empty.
    */
   public BaseCodec firstEntry() {
      this.iterIndex = 0;
      return this.nextEntry();
   }

   public BaseCodec nextEntry() {
      BaseCodec node;
      // Still inside a bucket while the cursor has not come back round to that bucket's head. The
      // cursor moves on before the return, so unlinking the returned node does not disturb the
      // walk.
      if(this.iterIndex > 0 && this.cursor != this.slots[this.iterIndex - 1]) {
         node = this.cursor;
         this.cursor = node.nextNode;
         return node;
      } else {
         // Otherwise it opens buckets in order and skips empty ones; e.g. with nodes only in
         // bucket 2, the first call opens buckets 0, 1 and 2 and returns bucket 2's first node,
         // leaving iterIndex at 3.
         while(this.iterIndex < this.slotCount) {
            node = this.slots[this.iterIndex++].nextNode;
            if(node != this.slots[this.iterIndex - 1]) {
               this.cursor = node.nextNode;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Same as firstEntry.
    */
   public BaseCodec restartIteration() {
      this.iterIndex = 0;
      return this.nextEntry();
   }

   /**
    * Same insertion as addToSlot.
    */
   public void scheduleNode(BaseCodec node, long key) {
      if(node.prevNode != null) {
         node.unlink();
      }

      BaseCodec head = this.slots[(int)(key & (long)(this.slotCount - 1))];
      node.prevNode = head.prevNode;
      node.nextNode = head;
      node.prevNode.nextNode = node;
      node.nextNode.prevNode = node;
      node.key = key;
   }

   /**
    * Same insertion as addToSlot.
    */
   public void enqueueNode(BaseCodec node, long key) {
      if(node.prevNode != null) {
         node.unlink();
      }

      BaseCodec head = this.slots[(int)(key & (long)(this.slotCount - 1))];
      node.prevNode = head.prevNode;
      node.nextNode = head;
      node.prevNode.nextNode = node;
      node.nextNode.prevNode = node;
      node.key = key;
   }

   /**
    * Scans only the key's bucket from oldest to newest and returns the first node whose key
    * matches exactly, or null when none does.
    */
   public BaseCodec find(long key) {
      BaseCodec head = this.slots[(int)(key & (long)(this.slotCount - 1))];
      this.iterNode = head.nextNode;

      while(this.iterNode != head) {
         if(this.iterNode.key == key) {
            BaseCodec found = this.iterNode;
            // iterNode is left on the following node, which may be the bucket head.
            this.iterNode = this.iterNode.nextNode;
            return found;
         }

         this.iterNode = this.iterNode.nextNode;
      }

      this.iterNode = null;
      return null;
   }

   /**
    * Same clearing as clearSlotsA.
    */
   void clearSlotsB() {
      int i = 0;

      label30:
      while(true) {
         if(i < this.slotCount) {
            BaseCodec head = this.slots[i];

            while(true) {
               BaseCodec node = head.nextNode;
               if(node != head) {
                  node.unlink();
                  continue;
               }

               ++i;
               continue label30;
            }
         }

         this.iterNode = null;
         this.cursor = null;
         return;
      }
   }

   /**
    * Same clearing as clearSlotsA.
    */
   void clearSlotsC() {
      int i = 0;

      label30:
      while(true) {
         if(i < this.slotCount) {
            BaseCodec head = this.slots[i];

            while(true) {
               BaseCodec node = head.nextNode;
               if(node != head) {
                  node.unlink();
                  continue;
               }

               ++i;
               continue label30;
            }
         }

         this.iterNode = null;
         this.cursor = null;
         return;
      }
   }

   /**
    * Same clearing as clearSlotsA.
    */
   void clearSlotsD() {
      int i = 0;

      label30:
      while(true) {
         if(i < this.slotCount) {
            BaseCodec head = this.slots[i];

            while(true) {
               BaseCodec node = head.nextNode;
               if(node != head) {
                  node.unlink();
                  continue;
               }

               ++i;
               continue label30;
            }
         }

         this.iterNode = null;
         this.cursor = null;
         return;
      }
   }

   /**
    * The same walk step as nextEntry; it shares iterIndex and cursor, so mixing these calls
    * continues one walk.
    */
   public BaseCodec takeNext() {
      BaseCodec node;
      if(this.iterIndex > 0 && this.cursor != this.slots[this.iterIndex - 1]) {
         node = this.cursor;
         this.cursor = node.nextNode;
         return node;
      } else {
         while(this.iterIndex < this.slotCount) {
            node = this.slots[this.iterIndex++].nextNode;
            if(node != this.slots[this.iterIndex - 1]) {
               this.cursor = node.nextNode;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * The same walk step as nextEntry, on the same shared position.
    */
   public BaseCodec peekNext() {
      BaseCodec node;
      if(this.iterIndex > 0 && this.cursor != this.slots[this.iterIndex - 1]) {
         node = this.cursor;
         this.cursor = node.nextNode;
         return node;
      } else {
         while(this.iterIndex < this.slotCount) {
            node = this.slots[this.iterIndex++].nextNode;
            if(node != this.slots[this.iterIndex - 1]) {
               this.cursor = node.nextNode;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * The same walk step as nextEntry, on the same shared position.
    */
   public BaseCodec pollNext() {
      BaseCodec node;
      if(this.iterIndex > 0 && this.cursor != this.slots[this.iterIndex - 1]) {
         node = this.cursor;
         this.cursor = node.nextNode;
         return node;
      } else {
         while(this.iterIndex < this.slotCount) {
            node = this.slots[this.iterIndex++].nextNode;
            if(node != this.slots[this.iterIndex - 1]) {
               this.cursor = node.nextNode;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Returns the next node of the walk, exactly as nextEntry does.
    */
   public BaseCodec lastEntry() {
      BaseCodec node;
      if(this.iterIndex > 0 && this.cursor != this.slots[this.iterIndex - 1]) {
         node = this.cursor;
         this.cursor = node.nextNode;
         return node;
      } else {
         while(this.iterIndex < this.slotCount) {
            node = this.slots[this.iterIndex++].nextNode;
            if(node != this.slots[this.iterIndex - 1]) {
               this.cursor = node.nextNode;
               return node;
            }
         }

         return null;
      }
   }
}
