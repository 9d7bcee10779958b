/**
 * Holds a name, a value cut to a short and a creation time in seconds taken from the server clock.
 * Its static helpers blend four grid averages bilinearly, test a character for a decimal digit and
 * add up pairs of network request counters.
 */
public class TimedRecord extends Node {

   int timestamp;
   String name;
   public static final int CODE_230 = 230;
   static final int CODE_43 = 43;
   static final int CODE_20 = 20;
   static ArraySorter sorter;
   static final int BUFFER_SIZE = 1024;
   public static final int CODE_171 = 171;
   short value;

   /**
    * The remainder mask x & (scale-1) equals x modulo scale only when scale is a power of two. For
    * scale 8 and x=21: cellX=2, fracX=5. The four corner averages are blended along x, and the two
    * results along y.
    */
   static final int interpolateBlock(int x, int y, int scale, int unused) {
      try {
         int cellX = x / scale;
         int fracX = x & scale - 1;
         int cellY = y / scale;
         int fracY = y & scale - 1;
         int topLeft = DelegatingCanvas.neighbourAverage(cellX, cellY, (byte)78);
         int topRight = DelegatingCanvas.neighbourAverage(1 + cellX, cellY, (byte)104);
         int bottomLeft = DelegatingCanvas.neighbourAverage(cellX, 1 + cellY, (byte)43);
         int bottomRight = DelegatingCanvas.neighbourAverage(1 + cellX, 1 + cellY, (byte)106);
         int top = Interpolation.interpolate(topLeft, topRight, fracX, scale, (byte)72);
         int bottom = Interpolation.interpolate(bottomLeft, bottomRight, fracX, scale, (byte)10);
         return Interpolation.interpolate(top, bottom, fracY, scale, (byte)11);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ap.n(" + ')');
      }
   }

   public static boolean isDigit(char c, int check) {
      try {
         if(c >= '0') {
            if(check != 744132431) {
               throw new IllegalStateException();
            } else if(c <= '9') {
               if(check != 744132431) {
                  throw new IllegalStateException();
               } else {
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ap.w(" + ')');
      }
   }

   public static int computeFlagSum(boolean horizontal, boolean vertical, int check) {
      try {
         int sum = 0;
         if(horizontal) {
            if(check != -490114761) {
               throw new IllegalStateException();
            }

            // The network file request counters are held multiplied by fixed keys and are decoded
            // here before summing: in flight and queued priority requests.
            sum += Config2.pendingPriority * -56281807 + 937915241 * Config2.pendingLow;
         }

         if(vertical) {
            if(check != -490114761) {
               throw new IllegalStateException();
            }

            // Adds the other two counters, each multiplied by its own key.
            sum += Config2.pendingUrgent * 876370049 + 1898449061 * Config2.pendingDemand;
         }

         return sum;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ap.g(" + ')');
      }
   }

   TimedRecord(String name, int value) {
      try {
         // Server milliseconds divided by 1000 give seconds; that count is cast to int and then
         // multiplied by a key.
         this.timestamp = (int)(ClientState.getServerTime(-517834670) / 1000L) * 1931734839;
         this.name = name;
         // The value keeps only its low 16 bits; for example, 70000 becomes 4464.
         this.value = (short)value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ap.<init>(" + ')');
      }
   }
}
