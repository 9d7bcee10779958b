/**
 * While running is true, records the MouseStateTracker snapshot X and Y into two 500-entry arrays,
 * calling Timer.advanceTime(50L) between samples. The arrays and writeIndex are touched only
 * inside a block synchronized on lock. run and recordSamples contain the same loop, but run also
 * wraps runtime exceptions through ErrorWrapper. Alongside this, setLocArchives stores two
 * archives and a flag into ObjectDefinition2, and adjustLevel clamps or scales a level into 2 to
 * 126.
 */
public class SampleRecorder implements Runnable {
   int writeIndex;
   Object lock;
   static int instanceCount;
   int[] sampleValues;
   int[] sampleTimes;
   static int nextId;
   boolean running;
   static final int TABLE_SIZE = 256;
   static int[] palette;
   static int[] offsets;

   SampleRecorder() {
      try {
         this.running = true;
         this.lock = new Object();
         this.writeIndex = 0;
         this.sampleValues = new int[500];
         this.sampleTimes = new int[500];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.<init>(" + ')');
      }
   }

   @Override
   public void run() {
      try {
         while(this.running) {
            synchronized(this.lock) {
               // Once 500 samples are stored, new ones are dropped, but the loop keeps advancing
               // time until running turns false.
               if(582458249 * this.writeIndex < 500) {
                  this.sampleValues[this.writeIndex * 582458249] = MouseStateTracker.snapMouseX * 1984510867;
                  this.sampleTimes[this.writeIndex * 582458249] = MouseStateTracker.snapMouseY * 2114744695;
                  this.writeIndex += 901991097;
               }
            }

            Timer.advanceTime(50L);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.run(" + ')');
      }
   }

   public void recordSamples() {
      while(this.running) {
         synchronized(this.lock) {
            if(582458249 * this.writeIndex < 500) {
               this.sampleValues[this.writeIndex * 582458249] = MouseStateTracker.snapMouseX * 1984510867;
               this.sampleTimes[this.writeIndex * 582458249] = MouseStateTracker.snapMouseY * 2114744695;
               this.writeIndex += 901991097;
            }
         }

         Timer.advanceTime(50L);
      }
   }

   public static void setLocArchives(Archive primary, Archive secondary, boolean loop, short guard) {
      try {
         ObjectDefinition2.sourcePrimary = primary;
         ObjectDefinition2.sourceSecondary = secondary;
         ObjectDefinition2.sourceLoop = loop;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.d(" + ')');
      }
   }

   /**
    * A kind of -2 returns 12345678, and a kind of -1 clamps level to 2 to 126. Any other kind
    * scales level by kind's low 7 bits over 128, clamps the result to 2 to 126, then adds back
    * kind's bits 7 to 15. Example: kind 64 and level 100 give 6400 / 128 = 50, while kind 384
    * gives scaled 0, raised to 2, so the result is 386.
    */
   static final int adjustLevel(int kind, int level, int guard) {
      try {
         if(kind == -2) {
            if(guard <= 65535) {
               throw new IllegalStateException();
            }

            return 12345678;
         } else if(kind == -1) {
            if(guard <= 65535) {
               throw new IllegalStateException();
            }

            if(level < 2) {
               if(guard <= 65535) {
                  throw new IllegalStateException();
               }

               level = 2;
            } else if(level > 126) {
               if(guard <= 65535) {
                  throw new IllegalStateException();
               }

               level = 126;
            }

            return level;
         } else {
            int scaled = level * (kind & 127) / 128;
            if(scaled < 2) {
               scaled = 2;
            } else if(scaled > 126) {
               if(guard <= 65535) {
                  throw new IllegalStateException();
               }

               scaled = 126;
            }

            return (kind & '\uff80') + scaled;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "x.a(" + ')');
      }
   }
}
