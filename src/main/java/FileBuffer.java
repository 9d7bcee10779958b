/*
 * Wraps a RandomAccessFile whose writes may not pass a byte limit fixed when the file is opened.
 * Reads, writes and seeks keep the position field in step with the file pointer, and each bounded
 * write checks that field against the limit before writing. The close variants null the handle, so
 * a second close does nothing, and finalization closes a file left open. A static helper also
 * interpolates terrain height from the Scene tile tables.
 */
import java.awt.Frame;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileBuffer {
   // maxSize and position are kept multiplied by fixed keys
   long maxSize;
   /**
    * Null once any close variant has run; the read, write, seek and length methods then throw
    * NullPointerException.
    */
   RandomAccessFile accessFile;
   static byte[][][] byteGrid;
   /** Second palette of the title flames (blue), built by the title loader. */
   static int[] indexTable;
   static final int UNIT_SIZE = 128;
   protected static Frame frame;
   static final int LEVEL_COUNT = 4;
   long position;
   static int[] intTable;

   public final void close() throws IOException {
      if(this.accessFile != null) {
         this.accessFile.close();
         this.accessFile = null;
      }

   }

   public final void closeFile() throws IOException {
      if(this.accessFile != null) {
         this.accessFile.close();
         this.accessFile = null;
      }

   }

   /**
    * The limit check compares position times one key plus length against maxSize times another.
    * With a decoded position of 90, a limit of 100 and length 20, 110 exceeds 100, so one byte is
    * written just past the limit and EOFException is thrown before any data is written.
    * writeBlock, writeData and writeBuffer repeat this logic exactly.
    */
   public final void writeChunk(byte[] data, int offset, int length) throws IOException {
      if(this.position * -6063583572051607963L + (long)length > this.maxSize * -6906088049307922101L) {
         this.accessFile.seek(this.maxSize * -6906088049307922101L + 1L);
         this.accessFile.write(1);
         throw new EOFException();
      } else {
         this.accessFile.write(data, offset, length);
         // Storing length times the key keeps position in its encoded form, so the next limit
         // check still reads it correctly.
         this.position += (long)length * 3580377429598094189L;
      }
   }

   public final void closeChecked(int check) throws IOException {
      try {
         if(this.accessFile != null) {
            // Any other check value closes the file; finalization passes different values, so it
            // always reaches the close.
            if(check == 80995895) {
               throw new IllegalStateException();
            }

            this.accessFile.close();
            this.accessFile = null;
         }

      } catch (RuntimeException e) {
         // RuntimeExceptions are rewrapped with a method tag; IOException from close passes
         // through unchanged.
         throw ErrorWrapper.wrapException(e, "ao.v(" + ')');
      }
   }

   public final long getLengthChecked(int check) throws IOException {
      try {
         return this.accessFile.length();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.b(" + ')');
      }
   }

   public final int readBytes(byte[] data, int offset, int length, int check) throws IOException {
      try {
         int read = this.accessFile.read(data, offset, length);
         // A read of -1 at end of file or 0 bytes leaves position unchanged.
         if(read > 0) {
            if(check <= -1551039205) {
               throw new IllegalStateException();
            }

            this.position += (long)read * 3580377429598094189L;
         }

         return read;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.g(" + ')');
      }
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         if(null != this.accessFile) {
            System.out.println("");
            // Closing here releases the file handle when a buffer is dropped without an explicit
            // close.
            this.closeChecked(-738479513);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.finalize(" + ')');
      }
   }

   /**
    * seekFrom, setPosition, seekAbsolute and seekChecked all move the file pointer first and then
    * store the encoded target, so position follows the pointer.
    */
   final void seekFrom(long target) throws IOException {
      this.accessFile.seek(target);
      this.position = target * 3580377429598094189L;
   }

   final void setPosition(long target) throws IOException {
      this.accessFile.seek(target);
      this.position = target * 3580377429598094189L;
   }

   /**
    * Bilinear height at fine coordinates, where each tile spans 128 units. For x=200, y=300: tile
    * (1,2), fracX=72, fracY=44, top row = (h[1][2]*56 + h[2][2]*72)>>7, and the result blends the
    * top and bottom rows by 84 and 44.
    */
   static final int interpolateHeight(int x, int y, int level, int check) {
      try {
         int tileX = x >> 7;
         int tileY = y >> 7;
         // Negative coordinates give negative tiles after the arithmetic shift and return 0.
         if(tileX >= 0 && tileY >= 0) {
            if(check != -1607797659) {
               throw new IllegalStateException();
            } else if(tileX <= 103 && tileY <= 103) {
               int heightLevel = level;
               // If flag bit 2 is set in Scene.tileFlags[1] for the tile, the level above is used.
               // This applies only below level 3, so heightLevel never exceeds 3.
               if(level < 3) {
                  if(check != -1607797659) {
                     throw new IllegalStateException();
                  }

                  if((Scene.tileFlags[1][tileX][tileY] & 2) == 2) {
                     heightLevel = level + 1;
                  }
               }

               int fracX = x & 127;
               int fracY = y & 127;
               int heightTop = (Scene.tileHeights[heightLevel][tileX][tileY] * (128 - fracX) + Scene.tileHeights[heightLevel][1 + tileX][tileY] * fracX) >> 7;
               int heightBottom = (Scene.tileHeights[heightLevel][tileX][tileY + 1] * (128 - fracX) + Scene.tileHeights[heightLevel][tileX + 1][1 + tileY] * fracX) >> 7;
               return (heightTop * (128 - fracY) + heightBottom * fracY) >> 7;
            } else {
               return 0;
            }
         } else {
            return 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.ax(" + ')');
      }
   }

   public final void writeBlock(byte[] data, int offset, int length) throws IOException {
      if(this.position * -6063583572051607963L + (long)length > this.maxSize * -6906088049307922101L) {
         this.accessFile.seek(this.maxSize * -6906088049307922101L + 1L);
         this.accessFile.write(1);
         throw new EOFException();
      } else {
         this.accessFile.write(data, offset, length);
         this.position += (long)length * 3580377429598094189L;
      }
   }

   static int getDefaultLevel(int check) {
      try {
         // Returns 6 whatever the check value.
         byte level = 6;
         return level;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.d(" + ')');
      }
   }

   public final void writeData(byte[] data, int offset, int length) throws IOException {
      if(this.position * -6063583572051607963L + (long)length > this.maxSize * -6906088049307922101L) {
         this.accessFile.seek(this.maxSize * -6906088049307922101L + 1L);
         this.accessFile.write(1);
         throw new EOFException();
      } else {
         this.accessFile.write(data, offset, length);
         this.position += (long)length * 3580377429598094189L;
      }
   }

   public final void writeChecked(byte[] data, int offset, int length, short check) throws IOException {
      try {
         if(this.position * -6063583572051607963L + (long)length > this.maxSize * -6906088049307922101L) {
            if(check >= 4032) {
               throw new IllegalStateException();
            }

            this.accessFile.seek(this.maxSize * -6906088049307922101L + 1L);
            this.accessFile.write(1);
            throw new EOFException();
         } else {
            this.accessFile.write(data, offset, length);
            this.position += (long)length * 3580377429598094189L;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.q(" + ')');
      }
   }

   public final void closeAll() throws IOException {
      if(this.accessFile != null) {
         this.accessFile.close();
         this.accessFile = null;
      }

   }

   /**
    * Opens the file read-write, writes its first byte back at offset 0 and closes it, returning
    * true only if every step succeeds.
    */
   public static boolean checkFileAccess(File file, boolean remove, byte pass) {
      try {
         try {
            RandomAccessFile testFile = new RandomAccessFile(file, "rw");
            int tempByte = testFile.read();
            testFile.seek(0L);
            testFile.write(tempByte);
            testFile.seek(0L);
            testFile.close();
            if(remove) {
               // This IllegalStateException is caught by the inner catch below, so with remove set
               // and pass of 32 or more the method returns false after the file has been closed
               // but not deleted.
               if(pass >= 32) {
                  throw new IllegalStateException();
               }

               file.delete();
            }

            return true;
         } catch (Exception e) {
            // Any failure here, including a missing or read-only file, becomes false rather than
            // an exception.
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.q(" + ')');
      }
   }

   final void seekAbsolute(long target) throws IOException {
      this.accessFile.seek(target);
      this.position = target * 3580377429598094189L;
   }

   public final void release() throws IOException {
      if(this.accessFile != null) {
         this.accessFile.close();
         this.accessFile = null;
      }

   }

   public final long getFileLength() throws IOException {
      return this.accessFile.length();
   }

   public final long getSize() throws IOException {
      return this.accessFile.length();
   }

   final void seekChecked(long target) throws IOException {
      try {
         this.accessFile.seek(target);
         this.position = target * 3580377429598094189L;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.d(" + ')');
      }
   }

   protected void finalizeResources() throws Throwable {
      if(null != this.accessFile) {
         System.out.println("");
         this.closeChecked(-1030779427);
      }

   }

   /**
    * A limit of -1 means unlimited. An existing file at or over the limit is deleted before it is
    * opened, so it starts empty.
    */
   public FileBuffer(File file, String mode, long limit) throws IOException {
      try {
         if(-1L == limit) {
            limit = Long.MAX_VALUE;
         }

         if(file.length() >= limit) {
            file.delete();
         }

         this.accessFile = new RandomAccessFile(file, mode);
         this.maxSize = limit * 3884267489470296163L;
         this.position = 0L;
         // Writing the first byte back at offset 0 leaves the contents unchanged; it is skipped
         // for an empty file or read-only mode.
         int firstByte = this.accessFile.read();
         if(firstByte != -1 && !mode.equals("r")) {
            this.accessFile.seek(0L);
            this.accessFile.write(firstByte);
         }

         // Rewinding keeps the file pointer at 0, matching the zero position set above.
         this.accessFile.seek(0L);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ao.<init>(" + ')');
      }
   }

   public final void writeBuffer(byte[] data, int offset, int length) throws IOException {
      if(this.position * -6063583572051607963L + (long)length > this.maxSize * -6906088049307922101L) {
         this.accessFile.seek(this.maxSize * -6906088049307922101L + 1L);
         this.accessFile.write(1);
         throw new EOFException();
      } else {
         this.accessFile.write(data, offset, length);
         this.position += (long)length * 3580377429598094189L;
      }
   }

   public final long getCapacity() throws IOException {
      return this.accessFile.length();
   }
}
