/**
 * Static helpers that map an x or y coordinate to an index for one of four rotations; rotateA and
 * rotateB compute the same result. The class also holds a shared Archive reference and mode
 * constants, and its constructor always throws an Error.
 */
public class RotationMath {
   public static Archive tables;
   static final int MODE_A = 23;
   public static final int MODE_B = 83;
   public static final int MODE_C = 227;
   public static final int MODE_D = 122;
   public static final int MODE_E = 212;
   public static final int MODE_F = 87;
   public static final int MODE_G = 231;
   static final int MODE_H = 8;
   static final int MODE_I = 26;

   public static int rotateA(int x, int y, int rotation, int sizeX, int sizeY, int flags) {
      // An odd flags value swaps the two sizes before the rotation is applied.
      if(1 == (flags & 1)) {
         int swap = sizeX;
         sizeX = sizeY;
         sizeY = swap;
      }

      rotation &= 3;
      // rotation is masked to 0..3, so 5 acts as 1 and -1 as 3. Rotation 0 returns x, 1 returns y,
      // 2 and 3 mirror x or y as 7 - coord - (size - 1); e.g. x 2, sizeX 3, rotation 2 gives 7 - 2
      // - 2 = 3.
      return rotation == 0?x:(rotation == 1?y:(2 == rotation?7 - x - (sizeX - 1):7 - y - (sizeY - 1)));
   }

   RotationMath() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fk.<init>(" + ')');
      }
   }

   public static int rotateB(int x, int y, int rotation, int sizeX, int sizeY, int flags) {
      if(1 == (flags & 1)) {
         int swap = sizeX;
         sizeX = sizeY;
         sizeY = swap;
      }

      rotation &= 3;
      return rotation == 0?x:(rotation == 1?y:(2 == rotation?7 - x - (sizeX - 1):7 - y - (sizeY - 1)));
   }
}
