/**
 * A BaseCodec node with mode, label, count and text fields that also holds shared static tables
 * and state and three static helpers: a cosine-weighted blend of two values, a setter for
 * PacketStrings.applet, and a test for ASCII letters.
 */
public class Interpolation extends BaseCodec {
   byte mode;
   String label;
   int count;
   String text;
   static final int LARGE_LIMIT = 400;
   static final int SMALL_STEP = 5;
   static final int BIT_LIMIT = 33;
   static int[] table;
   // Palette of the sprite file being decoded (the sprite-decode tables), cleared after use.
   static int[] palette;
   // Camera focus x in the scene, stored as x * 1340967255 and read as cameraFocusX * 1170436711.
   static int cameraFocusX;
   static final int HALF_BITS = 32;
   static int index;
   static final int QUARTER = 4;
   static final int EIGHTH = 8;
   public static final int BLOCK_BITS = 32;
   public static final int ROW_COUNT = 21;
   static final int CODE_LIMIT = 1005;
   static final int BYTE_BITS = 8;
   public static final int GROUP_SIZE = 43;
   static final int FIELD_COUNT = 19;

   // Blends start and end with a weight looked up in the cosine table at position / length.
   static final int interpolate(int startAngle, int endAngle, int position, int length, byte unused) {
      try {
         // position * 1024 / length indexes the cosine table from 0 to 1024 as position runs from
         // 0 to length, so length must be non-zero. Because >> binds looser than -, the weight is
         // (65536 - cosine) halved.
         int weight = 65536 - RenderUtil.cosine[position * 1024 / length] >> 1;
         // Fixed point with 16 fraction bits: weight/65536 of endAngle plus the rest of
         // startAngle; e.g. weight 32768 blends 0 and 100 to 50.
         return (endAngle * weight >> 16) + ((65536 - weight) * startAngle >> 16);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "f.t(" + ')');
      }
   }

   public static void setLookup(ClassLookup lookup, int unused) {
      try {
         PacketStrings.applet = lookup;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "f.d(" + ')');
      }
   }

   /**
    * Returns true only for ASCII A–Z and a–z. A guard of 128 or more makes any ch at or above 'A'
    * throw IllegalStateException, which the handler wraps.
    */
   public static boolean isLetter(char ch, short guard) {
      try {
         // Chars between 'Z' and 'a', such as '_', fall through to the lowercase test and fail it.
         if(ch >= 'A') {
            if(guard >= 128) {
               throw new IllegalStateException();
            }

            if(ch <= 'Z') {
               return true;
            }

            if(guard >= 128) {
               throw new IllegalStateException();
            }
         }

         if(ch >= 'a') {
            if(guard >= 128) {
               throw new IllegalStateException();
            }

            if(ch <= 'z') {
               if(guard >= 128) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "f.f(" + ')');
      }
   }

   Interpolation() {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "f.<init>(" + ')');
      }
   }
}
