/**
 * Turns a named archive entry into a sprite, mirrors coordinates for a given rotation and
 * footprint, and resets the pending reflection-check queue. loadEntry resolves the group name,
 * then the file name within that group, and decodes a sprite only when the load reports success.
 * rotateIndex masks rotation to four cases and mirrors against 7 for the last two. Every method
 * rethrows runtime failures through ErrorWrapper with a tag.
 */
public final class ArchiveLookup {

  int lookupDepth;
  public static final int MAX_SLOT_INDEX = 98;

  /**
   * Resolves both names to ids, then loads the entry. Returns null when StringConstants.loadEntry reports false;
   * otherwise the sprite comes from decodePaletteSprite, which consumes the shared sprite arrays.
   */
  static public PixelBuffer loadEntry(Archive archive, String groupName, String fileName, int check) {
    try {
      // The group id has to come first because the file name is resolved inside that group.
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -846134828);
      PixelBuffer sprite;
      if(!StringConstants.loadEntry(archive, groupId, fileId, 325576218)) {
         // A failed load normally yields null; this check value turns it into an
         // IllegalStateException instead.
         if(check <= -314689027) {
            throw new IllegalStateException();
         }

         sprite = null;
      } else {
         sprite = Bzip2State.decodePaletteSprite(-1463898354);
      }

      return sprite;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "di.b(" + ')');
   }
  }

  int pageWidth;
  int dirtyFlag;
  int gridSize;
  int queueHead;
  int lastLoadId;
  int frameCount;
  int windowOffset;
  int nodeCount;
  int tableCursor;
  int unitSize;
  static final int MAX_CACHE_BYTES = 262144;

  public static int rotateIndex(int x, int y, int rotation, int width, int height, int flags, int check) {
    try {
      // an odd flag value swaps the footprint's width and height
      if(1 == (flags & 1)) {
         if(check != -1334563258) {
            throw new IllegalStateException();
         }

         int swap = width;
         width = height;
         height = swap;
      }

      // The mask keeps only the low two bits, so a rotation of 5 acts as 1 and -1 acts as 3.
      rotation &= 3;
      if(rotation == 0) {
         if(check != -1334563258) {
            throw new IllegalStateException();
         }

         // Rotation 0 leaves x unchanged and rotation 1 returns y, so width and height only matter
         // for rotations 2 and 3.
         return x;
      } else if(rotation == 1) {
         if(check != -1334563258) {
            throw new IllegalStateException();
         } else {
            return y;
         }
      } else {
         // Rotation 2 mirrors x against 7, for example x=1, width=2 gives 7-1-1=5; rotation 3
         // mirrors y, for example y=0, height=3 gives 7-0-2=5.
         return 2 == rotation?7 - x - (width - 1):7 - y - (height - 1);
      }
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "di.d(" + ')');
   }
  }

  ArchiveLookup() {
    try {
      ;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "di.<init>(" + ')');
    }
  }

  int bufferStart;
  int activeIndex;
  int xOffset;
  int pendingCount;
  int jobCount;
  static final int DEFAULT_LEVEL = 27;
  int errorCode;
  int versionTag;
  public static final int DEFAULT_PRIORITY = 15;

  /**
   * This replaces the pending reflection checks with an empty queue, dropping any queued ones.
   */
  public static void initRegistry(byte unused) {
    try {
      MemberResolver.pending = new EntryQueue();
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "di.d(" + ')');
   }
  }
}
