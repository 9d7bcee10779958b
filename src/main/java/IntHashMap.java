/**
 * Maps int keys to their position in the array given to the constructor, using open addressing
 * with linear probing over a power-of-two table of interleaved (key, index) pairs. getSlot and
 * find do the same lookup and return -1 for a key that was not given.
 */
public class IntHashMap {
   // Pairs of (key, index); an index of -1 marks an empty slot.
   int[] slots;

   public int getSlot(int key) {
      // Half the array length is the slot count, a power of two, so the mask gives the home slot
      // and also wraps probing back to slot 0.
      int mask = (this.slots.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.slots[slot + slot + 1];
         if(value == -1) {
            return -1;
         }

         if(this.slots[slot + slot] == key) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }

   public IntHashMap(int[] keys) {
      int size;
      // Picks the smallest power of two above 1.5 times the key count, so at least one slot stays
      // empty and every probe ends; e.g. 5 keys give 5 + 2 = 7, so size becomes 8 (16 ints).
      for(size = 1; size <= keys.length + (keys.length >> 1); size <<= 1) {
         ;
      }

      this.slots = new int[size + size];

      for(int i = 0; i < size + size; ++i) {
         this.slots[i] = -1;
      }

      for(int i = 0; i < keys.length; ++i) {
         // A duplicate key takes a later slot on the same probe path, so lookups return the index
         // of its first occurrence.
         int slot = keys[i] & size - 1;

         while(this.slots[slot + slot + 1] != -1) {
            slot = slot + 1 & size - 1;
         }

         this.slots[slot + slot] = keys[i];
         this.slots[slot + slot + 1] = i;
      }

   }

   public int find(int key) {
      int mask = (this.slots.length >> 1) - 1;
      int slot = key & mask;

      while(true) {
         int value = this.slots[slot + slot + 1];
         if(value == -1) {
            return -1;
         }

         if(this.slots[slot + slot] == key) {
            return value;
         }

         slot = slot + 1 & mask;
      }
   }
}
