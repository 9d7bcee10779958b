/**
 * Holds a small set of render fields, including two sprites plus a count and timer that start at
 * zero, and a static setter that routes a music volume to SoundPlayer.
 */
public final class RenderState {

   static Config config;
   int mode;
   int targetX;
   int targetY;
   int targetZ;
   int flags;
   public BaseSprite primary;
   public int count;
   int timer;
   static final int MAX_ITEMS = 12;
   public BaseSprite secondary;


   RenderState() {
      try {
         this.count = 0;
         this.timer = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cc.<init>(" + ')');
      }
   }

   public static void setMusicVolume(int value, int guard) {
      try {
         // A non-zero SoundPlayer state only records the scaled volume; a zero state sends the
         // value straight to the driver as a master volume byte.
         if(0 != SoundPlayer.state * 2081471447) {
            if(guard == 899150992) {
               throw new IllegalStateException();
            }

            SoundPlayer.volume = -114223755 * value;
         } else {
            SoundPlayer.driver.setMasterVolumeByte(value, (byte) -41);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cc.v(" + ')');
      }
   }


}
