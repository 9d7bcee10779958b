/*
 * Checks whether text is a signed decimal int, points the shared file store at a cache directory,
 * and turns a named archive entry into sprites with expanded pixels. The sprite loader resolves
 * group and file ids by name and gates on StringConstants.loadEntry. It then reads frame tables
 * held in static fields of SpriteStore and other classes, and clears them all. Every method
 * catches RuntimeException, including its own guard failures, and rethrows it through
 * ErrorWrapper.wrapException with a short tag.
 */
import java.io.File;

public class CacheFiles {
   static final int SEED_MASK = 286331153;
   static final int VERSION = 1;
   public static final String MAIN_FILE_CACHE_NAME = "main_file_cache.idx255";
   static final int MAX_BLOCK_SIZE = 32768;

   /**
    * Accepts an optional leading '-' or '+' and then one or more decimal digits, returning true
    * only if the value fits in an int. The guard must be below -1215189268, or the first loop pass
    * throws. A negative number is built from negated digits, so the int minimum passes:
    * "-2147483648" ends with -214748364 * 10 - 8 = -2147483648.
    */
   public static boolean isSignedBase36Int(CharSequence sequence, int guard) {
      try {
         boolean negative = false;
         int value = 0;
         boolean hasDigits = false;
         int length = sequence.length();

         for(int index = 0; index < length; ++index) {
            if(guard >= -1215189268) {
               throw new IllegalStateException();
            }

            int digit = sequence.charAt(index);
            if(0 == index) {
               if(guard >= -1215189268) {
                  throw new IllegalStateException();
               }

               if(45 == digit) {
                  if(guard >= -1215189268) {
                     throw new IllegalStateException();
                  }

                  negative = true;
                  continue;
               }

               if(digit == 43) {
                  continue;
               }
            }

            // Map 0-9, A-Z and a-z to their digit values
            decode: {
               if(digit >= 48) {
                  if(guard >= -1215189268) {
                     throw new IllegalStateException();
                  }

                  if(digit <= 57) {
                     if(guard >= -1215189268) {
                        throw new IllegalStateException();
                     }

                     digit = digit - 48;
                     break decode;
                  }
               }

               if(digit >= 65) {
                  if(guard >= -1215189268) {
                     throw new IllegalStateException();
                  }

                  if(digit <= 90) {
                     if(guard >= -1215189268) {
                        throw new IllegalStateException();
                     }

                     digit = digit - 65 + 10;
                     break decode;
                  }
               }

               if(digit < 97) {
                  return false;
               }

               if(guard >= -1215189268) {
                  throw new IllegalStateException();
               }

               if(digit > 122) {
                  return false;
               }

               if(guard >= -1215189268) {
                  throw new IllegalStateException();
               }

               digit = digit - 97 + 10;
            }

            // Letters decode to 10 through 35 in the block above, so this rejects every letter and
            // any other value of ten or more; only '0' to '9' get past.
            if(digit >= 10) {
               if(guard >= -1215189268) {
                  throw new IllegalStateException();
               }

               return false;
            }

            if(negative) {
               if(guard >= -1215189268) {
                  throw new IllegalStateException();
               }

               digit = -digit;
            }

            // If the multiply-add wraps, dividing back by 10 no longer gives the previous value.
            // For "2147483648", value 214748364 and digit 8 wrap next to -2147483648, whose
            // quotient -214748364 differs, so the method returns false.
            int next = value * 10 + digit;
            // Overflow check
            if(next / 10 != value) {
               return false;
            }

            value = next;
            hasDigits = true;
         }

         // An empty string or a lone sign never sets hasDigits, so it returns false.
         return hasDigits;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cr.q(" + ')');
      }
   }

   /**
    * Stores the file as FileStore.baseDir before checking it, so a missing file stays in baseDir
    * while ready keeps its earlier value. A missing file always throws: IllegalStateException when
    * guard is at least -43438685, otherwise a RuntimeException with an empty message, both wrapped
    * below.
    */
   public static void setCacheFile(File file, int guard) {
      try {
         FileStore.baseDir = file;
         if(!FileStore.baseDir.exists()) {
            if(guard >= -43438685) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         }

         FileStore.ready = true;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cr.d(" + ')');
      }
   }

   /**
    * Builds the same sprites as SpriteStore.loadSpriteArray, but guard must equal 561397628, or
    * the null path and the first frame both throw. A failed loadEntry returns null and leaves the
    * shared tables as they are.
    */
   public static CacheEntry2[] loadSpritesByName(Archive archive, String groupName, String fileName, int guard) {
      try {
         int groupId = archive.getGroupIdByName(groupName, 1917092116);
         int fileId = archive.getFileIdByName(groupId, fileName, -1670795064);
         Object result;
         if(!StringConstants.loadEntry(archive, groupId, fileId, -454653266)) {
            if(guard != 561397628) {
               throw new IllegalStateException();
            }

            result = null;
         } else {
            CacheEntry2[] entries = new CacheEntry2[SpriteStore.frameCount * -891050707];

            for(int index = 0; index < SpriteStore.frameCount * -891050707; ++index) {
               if(guard != 561397628) {
                  throw new IllegalStateException();
               }

               CacheEntry2 entry = entries[index] = new CacheEntry2();
               entry.maxWidth = -740769423 * SpriteStore.frameOffset;
               entry.maxHeight = Utf8Codec.counter * 252631827;
               entry.offsetX = SpriteStore.widths[index];
               entry.offsetY = Cp1252Codec.shapeTable[index];
               entry.width = SpriteStore.heights[index];
               entry.height = DelegatingCanvas.scratch[index];
               int pixelCount = entry.width * entry.height;
               byte[] indices = PixelImageProducer.scratchBuffers[index];
               entry.pixels = new int[pixelCount];

               for(int pixel = 0; pixel < pixelCount; ++pixel) {
                  if(guard != 561397628) {
                     throw new IllegalStateException();
                  }

                  // Masking turns the signed byte into an index 0 to 255, so byte -1 reads
                  // palette[255]. Each frame gets a new int array, so clearing the shared palette
                  // below does not affect it.
                  entry.pixels[pixel] = Interpolation.palette[indices[pixel] & 255];
               }
            }

            SpriteStore.widths = null;
            Cp1252Codec.shapeTable = null;
            SpriteStore.heights = null;
            DelegatingCanvas.scratch = null;
            Interpolation.palette = null;
            PixelImageProducer.scratchBuffers = (byte[][])null;
            result = entries;
         }

         return (CacheEntry2[])result;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cr.g(" + ')');
      }
   }

   CacheFiles() {
      try {
         ;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cr.<init>(" + ')');
      }
   }
}
