/**
 * Classifies separator characters and removes a cached entry by id. Both static methods rethrow
 * runtime failures wrapped with a tag.
 */
public final class CharUtil {

  int jumpIndex;
  int quoteDepth;
  int valueSlot;
  public BaseSprite bodyWidget;
  public int gapWidth;
  int dataOffset;
  static final int BUFFER_FLAG = 1007;
  static final int BYTE_PRIORITY = 1004;
  public static final int ADJUST_LIMIT = 131;

  static final boolean isSeparator(char c, int check) {
    try {
      // A non-breaking space counts as a separator straight away, without the check test.
      if('\u00a0' != c) {
         if(check != -776221426) {
            throw new IllegalStateException();
         }

         // A space, underscore or hyphen also returns true; any other character returns false.
         if(c != ' ' && '_' != c) {
            if('-' != c) {
               return false;
            }

            if(check != -776221426) {
               throw new IllegalStateException();
            }
         }
      }

      return true;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dl.v(" + ')');
   }
  }

  CharUtil() {
    try {
      ;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dl.<init>(" + ')');
    }
  }

  static void removeInventory(int id, int check) {
    try {
      // A missing id is a no-op.
      CacheNode node = (CacheNode)CacheNode.cache.find(id);
      if(node == null) {
         if(check != -1663990973) {
            throw new IllegalStateException();
         }

         return;
      }

      // Unlinking takes the node out of its cache list.
      node.unlink();
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dl.j(" + ')');
   }
  }
}
