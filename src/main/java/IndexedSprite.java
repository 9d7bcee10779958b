/**
 * Parses a byte blob into a table of unsigned byte rows, and holds two static helpers. One helper
 * walks a node chain through parent ids, and the other blends RGB colours. The helpers share no
 * state with the table.
 */
public class IndexedSprite extends BaseCodec {

   int[][] lookupTable;
   int entryCount;
   int id;
   static final int SHIFT_A = 37;
   int[] offsets;
   static final int SHIFT_B = 3;
   public static final int MASK_BITS = 87;
   public static final int FLAG_FRAMES = 49;
   static final int PADDING = 21;
   public static final int FRAME_SIZE = 11;


   /**
    * Reads bits 17 to 19 of head's slot value as a hop count from 0 to 7, then follows parentId
    * through NodeLinker.getComponent that many times. A count of 0 returns null, not head, and so
    * does any hop that finds no node. For example, a slot value of 0x60000 gives count 3, which
    * means three hops. Any guard other than 833487154 throws once one of these checks is reached.
    */
   static Node2 skipNodes(Node2 head, int guard) {
      try {
         int count = ResourceTable.extractChannel(MouseStateTracker.resolveSlotValue(head, 1033008170), (short)249);
         if (count == 0) {
            if (guard != 833487154) {
               throw new IllegalStateException();
            }
            return null;
         }
         for (int i = 0; i < count; ++i) {
            if (guard != 833487154) {
               throw new IllegalStateException();
            }

            head = NodeLinker.getComponent(head.parentId * -1640807291, (byte)0);
            if (null == head) {
               if (guard != 833487154) {
                  throw new IllegalStateException();
               }
               return null;
            }
         }

         return head;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dv.dj(" + ')');
      }
   }

   /**
    * The blob is read in this order: a count byte, then one offset byte per entry, then one
    * row-length byte per entry, then every row's values, row by row. The three loops share the
    * same bound, so the offset and length sections must be complete before any row data starts.
    */
   IndexedSprite(int spriteId, byte[] blob) {
      try {
         this.id = spriteId * 1911431991;
         ByteReader reader = new ByteReader(blob);
         entryCount = reader.readUByte(-1961861420) * 63184613;
         offsets = new int[703950573 * entryCount];
         lookupTable = new int[703950573 * entryCount][];

         for (int i = 0; i < entryCount * 703950573; ++i) {
            offsets[i] = reader.readUByte(-1961563116);
         }

         for (int i = 0; i < entryCount * 703950573; ++i) {
            lookupTable[i] = new int[reader.readUByte(-2001374093)];
         }

         for (int i = 0; i < entryCount * 703950573; ++i) {
            for (int j = 0; j < lookupTable[i].length; ++j) {
               lookupTable[i][j] = reader.readUByte(-1885057930);
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dv.<init>(" + ')');
      }
   }


   // Blends two RGB colours, weighting the second by alpha out of 256.
   static final int blendColor(int color1, int color2, int alpha, int guard) {
      try {
         int inverse = 256 - alpha;
         // The green channel and the red/blue pair are weighted separately under masks, and the
         // sum is shifted right by 8 because + binds tighter than >>. For example, with alpha 128,
         // 0xFF0000 and 0x0000FF give 0x7F007F. With alpha 256, the result is color2's RGB. The
         // top byte of each input is ignored.
         return (inverse * (color1 & '\uff00') + alpha * (color2 & '\uff00') & 16711680) + (alpha * (color2 & 16711935) + (color1 & 16711935) * inverse & -16711936) >> 8;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dv.f(" + ')');
      }
   }

}
