/*
 * Gives buffered random access to a FileBuffer: reads come from a read-ahead window, small writes
 * gather in a write-back buffer, and reads or writes too large for those arrays go straight to the
 * store. Every operation works from the logical position pos, while syncPos tracks where the
 * store's own pointer sits, so seekChecked runs only when the two differ. Reads draw on the
 * pending buffer, the window and the store, laying pending bytes over the result last so unflushed
 * writes win. Bytes that reach the store, from a direct write or a flush, are also copied into any
 * overlapping part of the window. Pending data reaches the file only through a flush, so flush or
 * commit must run before the store is closed, and the class also holds static helpers that reset
 * interface animations, load cached sequence entries from archive 12 and resolve writable files.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random-access file with a read-ahead window and a write-back buffer.
 * Positions and lengths are stored multiplied by fixed constants and decoded on each use.
 */
public class PagedFile {
   /**
    * Encoded position where the store's own file pointer is taken to be; every store seek sets it
    * and every store read or write advances it, so methods compare it with the target position and
    * call seekChecked only when the two differ.
    */
   long syncPos;
   /**
    * Encoded file position of window[0]; the window-filling methods set it to pos, so window
    * covers windowStart up to windowStart plus filled.
    */
   long windowStart;
   /**
    * Encoded logical length reported by getSize; it starts at the store length and grows whenever
    * a write ends past it, even while those bytes sit only in buffer.
    */
   long size;
   /**
    * Encoded count of valid bytes at the front of window; it can be less than window.length when
    * the store reaches end of file during a fill.
    */
   int filled;
   /**
    * Write-back area: buffer[i] holds the byte for file position pageStart plus i until a flush
    * writes the first pageLen bytes to the store.
    */
   byte[] buffer;
   /**
    * Encoded file position of buffer[0]. Every method tests whether its decoded value is -1 to
    * tell whether buffer holds pending data, and the constructor and each flush store the same
    * fixed constant here.
    */
   long pageStart;
   /**
    * Encoded count of pending bytes in buffer, measured from pageStart; writes inside the pending
    * range leave it as it is, and only writes ending past it raise it.
    */
   int pageLen;
   /**
    * Encoded logical position for the next read or write; seek and setPosition change only this,
    * and the store is moved later, when syncPos differs.
    */
   long pos;
   /**
    * Encoded furthest syncPos reached after a write to the store, raised by direct writes and by
    * flushes.
    */
   long highWater;
   /**
    * Read-ahead cache filled from the store at pos; its length also decides which reads go through
    * it, since longer remainders are read straight from the store.
    */
   byte[] window;
   public static final int PAGE_MARK = 165;
   static int selectedItemSlot;
   public static SharedState sharedState;
   public static final int SLOT_LIMIT = 52;
   /**
    * Underlying FileBuffer; every actual seek, read, write and close goes through it.
    */
   FileBuffer store;
   public static final int CHUNK_SIZE = 223;

   /**
    * Reads exactly data.length bytes at pos through readInto, passing a guard that satisfies
    * readInto's check; it throws EOFException when the store and the pending buffer together can't
    * supply every byte, and pos has then moved over what was delivered.
    */
   public void readFully(byte[] data) throws IOException {
      this.readInto(data, 0, data.length, -2088602069);
   }

   /**
    * Writes length bytes from data[offset] at pos and advances pos by length. A pending range that
    * this write doesn't continue is flushed first, and a write that overruns the end of buffer
    * tops it up to full and flushes it. The rest is then appended to buffer if it fits, or written
    * straight to the store with the overlapping part of window updated. writeData, writeSpan,
    * writeBlock and writeFlagged take the same steps.
    */
   public void writeRange(byte[] data, int offset, int length) throws IOException {
      try {
         // size grows to the end of the write whenever that end lies past it, before any I/O
         // happens; size 1000, pos 990 and length 20 give 1010. No write shrinks it.
         if ((long)length + this.pos * 5893315243623055319L > 7694252009068339673L * this.size) {
            this.size = ((long)length + 5893315243623055319L * this.pos) * -3794735723246006679L;
         }

         // buffer must hold one contiguous range, so a write starting before pageStart or beyond
         // pageStart plus pageLen flushes it first. A write starting exactly at the end, such as
         // pos 1100 with pageStart 1000 and pageLen 100, passes this test and extends the range.
         if (this.pageStart * -950098897608531795L != -1L && (5893315243623055319L * this.pos < -950098897608531795L * this.pageStart || 5893315243623055319L * this.pos > (long)(pageLen * -308262287) + this.pageStart * -950098897608531795L)) {
            this.flushBuffer(1192987876);
         }

         // A write that would run past the end of buffer fills the rest of it first. With buffer
         // length 100, pageStart 1000, pos 1050 and length 80, the end at 1130 exceeds 1100, so 50
         // bytes are copied, pageLen is set to the whole buffer and it is flushed, leaving 30
         // bytes to write at pos 1100.
         if (-1L != this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length > (long)this.buffer.length + -950098897608531795L * this.pageStart) {
            // Room left in buffer from pos onward; the contiguity test above keeps pos inside the
            // pending range or at its end, so this is never negative.
            int count = (int)((long)this.buffer.length - (5893315243623055319L * this.pos - this.pageStart * -950098897608531795L));
            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - pageStart * -950098897608531795L), count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
            this.pageLen = 723678370 * this.buffer.length;
            this.flushBuffer(1242413323);
         }

         // What remains goes into buffer if it fits; buffer was either just flushed or holds a
         // range that this write continues. A length of zero or less returns without writing
         // anything more.
         if (length <= this.buffer.length) {
            if (length <= 0) {
               return;
            }

            // With nothing pending, the new range starts at pos, so the copy below lands at
            // buffer[0].
            if (this.pageStart * -950098897608531795L == -1L) {
               this.pageStart = this.pos * 1682913943666343699L;
            }

            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), length);
            this.pos += -2765950605655251993L * (long)length;
            // pageLen grows only when the write ends past the pending range; with pageLen 50, a
            // 10-byte write covering offsets 20 to 30 leaves it at 50.
            if (5893315243623055319L * this.pos - -950098897608531795L * this.pageStart > (long)(-308262287 * this.pageLen)) {
               this.pageLen = -793934946 * (int)(5893315243623055319L * this.pos - -950098897608531795L * this.pageStart);
            }

            return;
         }

         // Large writes go straight to the file; the overlapping part of the read window is updated.
         if (7639190795757778209L * this.syncPos != this.pos * 5893315243623055319L) {
            // The store is moved only when its tracked pointer differs from pos, so back-to-back
            // direct writes skip the seek.
            this.store.seekChecked(this.pos * 5893315243623055319L);
            this.syncPos = -1354577853901349385L * this.pos;
         }

         this.store.writeChecked(data, offset, length, (short)-16688);
         // syncPos follows the store pointer past the written bytes, and highWater records the
         // furthest point written.
         this.syncPos += -8039932433082724639L * (long)length;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         // copyStart and copyEnd clip the written range to the bytes window holds, with -1 meaning
         // no overlap. For example, windowStart 2000, filled 500 and a 300-byte write at 2400 give
         // copyStart 2400 and, since 2700 passes 2500, copyEnd 2500, so 100 bytes are patched at
         // window[400].
         long copyStart = -1L;
         long copyEnd = -1L;
         // First case: the write begins inside the window. Second case: the window begins inside
         // the write.
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && 5893315243623055319L * this.pos < this.windowStart * 7501309559332882105L + (long)(1243911422 * this.filled)) {
            copyStart = this.pos * 5893315243623055319L;
         } else if (this.windowStart * 7501309559332882105L >= this.pos * 5893315243623055319L && this.windowStart * 7501309559332882105L < (long)length + this.pos * 5893315243623055319L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         // The end is the write's end when that falls inside the window, or the window's end when
         // the write covers it.
         if ((long)length + this.pos * 5893315243623055319L > this.windowStart * 7501309559332882105L && (long)length + this.pos * 5893315243623055319L <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyEnd = this.pos * 5893315243623055319L + (long)length;
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > this.pos * 5893315243623055319L && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)length + this.pos * 5893315243623055319L) {
            copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
         }

         // Without this copy, a later read served from window would return the bytes from before
         // this write.
         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(data, (int)((long)offset + (copyStart - this.pos * 5893315243623055319L)), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         // pos moves only now because every overlap test above measures from the write's starting
         // position.
         this.pos += -2765950605655251993L * (long)length;
      } catch (IOException e) {
         // After a failed store call the store pointer is unknown, so syncPos is overwritten with
         // a fixed value instead of keeping a position that may no longer hold, and the exception
         // then propagates unchanged.
         this.syncPos = 8039932433082724639L;
         throw e;
      }
   }

   /**
    * Sets only the logical position, and the store is moved later, when a read or write finds that
    * syncPos differs. A negative position throws IOException. Positions past size are accepted,
    * and later reads there end in EOFException unless pending bytes cover them.
    */
   public void seek(long position) throws IOException {
      try {
         if (position < 0L) {
            throw new IOException("");
         } else {
            this.pos = position * -2765950605655251993L;
         }
      } catch (RuntimeException e) {
         // RuntimeExceptions leave through ErrorWrapper.wrapException with a short tag string, as
         // in the other wrapped methods.
         throw ErrorWrapper.wrapException(e, (String)("az.q(" + ')'));
      }
   }

   /**
    * Returns the decoded size, which counts bytes still waiting in buffer as well as those in the
    * store.
    */
   public long getSize(short guard) {
      try {
         return 7694252009068339673L * this.size;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.v(" + ')'));
      }
   }

   /**
    * Reads data.length bytes at pos the same way readFully does, with RuntimeExceptions wrapped.
    */
   public void readChecked(byte[] data, short guard) throws IOException {
      try {
         this.readInto(data, 0, data.length, -2020681276);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.b(" + ')'));
      }
   }

   /**
    * Wraps an open store. windowSize fixes how many bytes a refill reads and the read length
    * beyond which reads bypass window, and bufferSize is the write length beyond which writes
    * bypass buffer. size and highWater both start from the store's current length, pos starts at
    * 0, and pageStart gets the same constant every flush stores.
    */
   public PagedFile(FileBuffer store, int windowSize, int bufferSize) throws IOException {
      try {
         this.windowStart = 6287690354485305463L;
         this.pageStart = 9100186503296531675L;
         this.pageLen = 0;
         this.store = store;
         this.size = (this.highWater = store.getLengthChecked(-1564069286) * -2009571813095467845L) * 7789588549652891947L;
         this.window = new byte[windowSize];
         this.buffer = new byte[bufferSize];
         this.pos = 0L;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.<init>(" + ')'));
      }
   }

   /**
    * Takes writeRange's steps but requires a positive guard. With a non-positive guard it throws
    * IllegalStateException, or at a few checks returns early, at the first check it reaches, so
    * any step before that point, such as a flush, has already happened.
    */
   public void writeFlagged(byte[] data, int offset, int length, byte guard) throws IOException {
      try {
         try {
            if ((long)length + this.pos * 5893315243623055319L > 7694252009068339673L * this.size) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.size = ((long)length + 5893315243623055319L * this.pos) * -3794735723246006679L;
            }

            if (this.pageStart * -950098897608531795L != -1L) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               // writeRange's contiguity test split in two: a write before pageStart, or one
               // starting past the pending end, flushes buffer.
               if (5893315243623055319L * this.pos < -950098897608531795L * this.pageStart) {
                  this.flushBuffer(2055778707);
               } else {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if (5893315243623055319L * this.pos > (long)(pageLen * -308262287) + this.pageStart * -950098897608531795L) {
                     if (guard <= 0) {
                        return;
                     }

                     this.flushBuffer(2055778707);
                  }
               }
            }

            if (-1L != this.pageStart * -950098897608531795L) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               // Same overrun handling as writeRange: top buffer up to its full length, flush it,
               // and carry the remainder on.
               if (5893315243623055319L * this.pos + (long)length > (long)this.buffer.length + -950098897608531795L * this.pageStart) {
                  int count = (int)((long)this.buffer.length - (5893315243623055319L * this.pos - this.pageStart * -950098897608531795L));
                  System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), count);
                  this.pos += -2765950605655251993L * (long)count;
                  offset += count;
                  length -= count;
                  this.pageLen = -845007215 * this.buffer.length;
                  this.flushBuffer(569817243);
               }
            }

            if (length <= this.buffer.length) {
               if (length <= 0) {
                  return;
               }

               if (this.pageStart * -950098897608531795L == -1L) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.pageStart = this.pos * 1682913943666343699L;
               }

               System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), length);
               this.pos += -2765950605655251993L * (long)length;
               if (5893315243623055319L * this.pos - -950098897608531795L * this.pageStart > (long)(-308262287 * this.pageLen)) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  this.pageLen = -845007215 * (int)(5893315243623055319L * this.pos - -950098897608531795L * this.pageStart);
               }

               return;
            }

            // Large-write path: skip the seek when the store pointer already sits at pos.
            if (7639190795757778209L * this.syncPos != this.pos * 5893315243623055319L) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.store.seekChecked(this.pos * 5893315243623055319L);
               this.syncPos = -1354577853901349385L * this.pos;
            }

            this.store.writeChecked(data, offset, length, (short)-11695);
            this.syncPos += -8039932433082724639L * (long)length;
            if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               this.highWater = -1086541593244359909L * this.syncPos;
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            // Labeled blocks stand in for else-if here: break findStart keeps the first case,
            // where the write starts inside the window, and the second test runs only when that
            // case fails.
            findStart: {
               if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart) {
                  if (guard <= 0) {
                     return;
                  }

                  if (5893315243623055319L * this.pos < 7501309559332882105L * this.windowStart + (long)(1022627099 * this.filled)) {
                     if (guard <= 0) {
                        throw new IllegalStateException();
                     }

                     copyStart = this.pos * 5893315243623055319L;
                     break findStart;
                  }
               }

               if (this.windowStart * 7501309559332882105L >= this.pos * 5893315243623055319L) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if (this.windowStart * 7501309559332882105L < (long)length + this.pos * 5893315243623055319L) {
                     if (guard <= 0) {
                        throw new IllegalStateException();
                     }

                     copyStart = this.windowStart * 7501309559332882105L;
                  }
               }
            }

            // The end is found the same way: the write's end when it falls inside the window,
            // otherwise the window's end when the write covers it.
            findEnd: {
               if ((long)length + this.pos * 5893315243623055319L > this.windowStart * 7501309559332882105L) {
                  if (guard <= 0) {
                     throw new IllegalStateException();
                  }

                  if ((long)length + this.pos * 5893315243623055319L <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
                     if (guard <= 0) {
                        throw new IllegalStateException();
                     }

                     copyEnd = this.pos * 5893315243623055319L + (long)length;
                     break findEnd;
                  }
               }

               if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > this.pos * 5893315243623055319L) {
                  if (guard <= 0) {
                     return;
                  }

                  if (this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)length + 5893315243623055319L * this.pos) {
                     if (guard <= 0) {
                        return;
                     }

                     copyEnd = this.windowStart * 7501309559332882105L + (long)(this.filled * 1022627099);
                  }
               }
            }

            // window is patched only when both bounds were found and the clipped range isn't
            // empty.
            if (copyStart > -1L && copyEnd > copyStart) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }

               System.arraycopy(data, (int)((long)offset + (copyStart - 5893315243623055319L * this.pos)), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
            }

            // pos advances last, after the overlap tests that measure from the write's start.
            this.pos += -2765950605655251993L * (long)length;
            return;
         } catch (IOException e) {
            this.syncPos = 8039932433082724639L;
            throw e;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.s(" + ')'));
      }
   }

   /**
    * Fills data[offset, offset + length) from pos and advances pos. It requires a guard below
    * -1941495543, which each call in this class passes; otherwise it throws IllegalStateException
    * or returns early. Sources in order: buffer alone if it holds the whole request; otherwise
    * what window holds at pos, then either a direct store read or a refilled window for the rest,
    * and finally any pending bytes laid over the requested range. Bytes still missing raise
    * EOFException.
    */
   public void readInto(byte[] data, int offset, int length, int guard) throws IOException {
      try {
         try {
            // An end past data.length raises ArrayIndexOutOfBoundsException carrying the
            // overshoot: data.length 10, offset 4 and length 8 report 2.
            if (offset + length > data.length) {
               if (guard >= -1941495543) {
                  throw new IllegalStateException();
               }

               throw new ArrayIndexOutOfBoundsException(length + offset - data.length);
            }

            // Whole request lies inside the pending write buffer.
            if (-950098897608531795L * this.pageStart != -1L && 5893315243623055319L * this.pos >= this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length <= this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen)) {
               if (guard >= -1941495543) {
                  throw new IllegalStateException();
               }

               // buffer alone satisfies the request, so neither window nor the store is consulted.
               System.arraycopy(this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), data, offset, length);
               this.pos += -2765950605655251993L * (long)length;
               return;
            }

            // The original request is kept because the final overlay compares buffer with the
            // whole requested range after pos, offset and length have moved.
            long startPos = 5893315243623055319L * this.pos;
            int startOffset = offset;
            int startLength = length;
            if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart) {
               if (guard >= -1941495543) {
                  return;
               }

               if (this.pos * 5893315243623055319L < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
                  if (guard >= -1941495543) {
                     return;
                  }

                  // Bytes window holds from pos on, capped at length: windowStart 0, filled 512
                  // and pos 500 give 12.
                  int count = (int)((long)(1022627099 * this.filled) - (5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L));
                  if (count > length) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }

                     count = length;
                  }

                  System.arraycopy(this.window, (int)(5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L), data, offset, count);
                  this.pos += -2765950605655251993L * (long)count;
                  offset += count;
                  length -= count;
               }
            }

            // A remainder longer than window couldn't be held by a refill, so it is read straight
            // into data. readBytes may return fewer bytes than asked, hence the loop; -1 stops it
            // and leaves length positive for the EOF check unless buffer supplies the rest.
            if (length > this.window.length) {
               if (guard >= -1941495543) {
                  throw new IllegalStateException();
               }

               this.store.seekChecked(5893315243623055319L * this.pos);
               this.syncPos = -1354577853901349385L * this.pos;

               while(length > 0) {
                  int read = this.store.readBytes(data, offset, length, -309055385);
                  if (read == -1) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  this.syncPos += -8039932433082724639L * (long)read;
                  this.pos += -2765950605655251993L * (long)read;
                  length -= read;
                  offset += read;
               }
            } else if (length > 0) {
               if (guard >= -1941495543) {
                  throw new IllegalStateException();
               }

               // Refills window from pos; near end of file filled can be smaller than the
               // remaining length, so at most filled bytes are copied.
               this.resetWindow(1819168801);
               int count = length;
               if (length > this.filled * 1022627099) {
                  if (guard >= -1941495543) {
                     throw new IllegalStateException();
                  }

                  count = this.filled * 1022627099;
               }

               System.arraycopy(this.window, 0, data, offset, count);
               offset += count;
               length -= count;
               this.pos += -2765950605655251993L * (long)count;
            }

            // Overlay bytes still held in the write buffer.
            if (-950098897608531795L * this.pageStart != -1L) {
               if (guard >= -1941495543) {
                  throw new IllegalStateException();
               }

               // When the pending range starts beyond where the store data ran out, the gap reads
               // as zeros. With pos 505, pageStart 520 and 35 bytes still wanted, 15 zero bytes
               // are written and pos becomes 520.
               if (-950098897608531795L * this.pageStart > 5893315243623055319L * this.pos) {
                  if (guard >= -1941495543) {
                     throw new IllegalStateException();
                  }

                  if (length > 0) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }

                     int fillEnd = offset + (int)(-950098897608531795L * this.pageStart - 5893315243623055319L * this.pos);
                     if (fillEnd > offset + length) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        fillEnd = offset + length;
                     }

                     while(offset < fillEnd) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        data[offset++] = 0;
                        --length;
                        this.pos += -2765950605655251993L;
                     }
                  }
               }

               // Clips the original request, startPos up to startPos plus startLength, to the
               // pending range. Continuing the example, a request from 500 to 540 and a pending
               // range from 520 to 550 give copyStart 520 and, since 550 passes 540, copyEnd 540.
               long copyStart = -1L;
               long copyEnd = -1L;
               findStart: {
                  if (this.pageStart * -950098897608531795L >= startPos) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }

                     if (-950098897608531795L * this.pageStart < startPos + (long)startLength) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        copyStart = -950098897608531795L * this.pageStart;
                        break findStart;
                     }
                  }

                  if (startPos >= this.pageStart * -950098897608531795L) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }

                     if (startPos < this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        copyStart = startPos;
                     }
                  }
               }

               findEnd: {
                  if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > startPos) {
                     if (guard >= -1941495543) {
                        throw new IllegalStateException();
                     }

                     if (this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen) <= (long)startLength + startPos) {
                        copyEnd = (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L;
                        break findEnd;
                     }
                  }

                  if (startPos + (long)startLength > this.pageStart * -950098897608531795L) {
                     if (guard >= -1941495543) {
                        return;
                     }

                     if (startPos + (long)startLength <= this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        copyEnd = startPos + (long)startLength;
                     }
                  }
               }

               if (copyStart > -1L) {
                  if (guard >= -1941495543) {
                     throw new IllegalStateException();
                  }

                  if (copyEnd > copyStart) {
                     if (guard >= -1941495543) {
                        return;
                     }

                     // Pending bytes are newer than the file, so they overwrite whatever window or
                     // the store supplied for those positions.
                     System.arraycopy(this.buffer, (int)(copyStart - this.pageStart * -950098897608531795L), data, startOffset + (int)(copyStart - startPos), (int)(copyEnd - copyStart));
                     // If the overlay reaches past where the earlier steps stopped, those bytes
                     // count as read: copyEnd 540 against pos 520 cuts length by 20 to zero and
                     // moves pos to 540, so no EOFException follows.
                     if (copyEnd > 5893315243623055319L * this.pos) {
                        if (guard >= -1941495543) {
                           throw new IllegalStateException();
                        }

                        length = (int)((long)length - (copyEnd - 5893315243623055319L * this.pos));
                        this.pos = copyEnd * -2765950605655251993L;
                     }
                  }
               }
            }
         } catch (IOException e) {
            // As in the write methods, an IOException from the store replaces syncPos with a fixed
            // value before it propagates.
            this.syncPos = 8039932433082724639L;
            throw e;
         }

         // Bytes still missing after every source was tried mean the request ran past the data;
         // pos has already moved over whatever was delivered.
         if (length > 0) {
            if (guard >= -1941495543) {
               throw new IllegalStateException();
            }

            throw new EOFException();
         }

         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.g(" + ')'));
      }
   }

   /**
    * Writes the first pageLen bytes of buffer to the store at pageStart, raises highWater if
    * needed, copies the flushed bytes into any overlapping part of window, then resets pageStart
    * and pageLen. It does nothing while no data is pending. guard must exceed -127062819, which
    * each call in this class satisfies.
    */
   void flushBuffer(int guard) throws IOException {
      try {
         if (-950098897608531795L * this.pageStart != -1L) {
            if (guard <= -127062819) {
               return;
            }

            // The store is sought only if its pointer isn't already at pageStart.
            if (7639190795757778209L * this.syncPos != this.pageStart * -950098897608531795L) {
               if (guard <= -127062819) {
                  throw new IllegalStateException();
               }

               this.store.seekChecked(this.pageStart * -950098897608531795L);
               this.syncPos = -7523977295381598707L * this.pageStart;
            }

            // Only pageLen bytes are written, not buffer.length, so unused space at the end of
            // buffer never reaches the file.
            this.store.writeChecked(this.buffer, 0, pageLen * -308262287, (short)-2027);
            this.syncPos += -5890834328213660847L * (long)this.pageLen;
            if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
               this.highWater = -1086541593244359909L * this.syncPos;
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            // Clips the flushed range to window: windowStart 0, filled 512, pageStart 500 and
            // pageLen 30 give copyStart 500 and copyEnd 512, so 12 bytes land at window[500].
            if (this.pageStart * -950098897608531795L >= this.windowStart * 7501309559332882105L && -950098897608531795L * this.pageStart < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
               if (guard <= -127062819) {
                  throw new IllegalStateException();
               }

               copyStart = -950098897608531795L * this.pageStart;
            } else if (this.windowStart * 7501309559332882105L >= -950098897608531795L * this.pageStart && this.windowStart * 7501309559332882105L < (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
               copyStart = this.windowStart * 7501309559332882105L;
            }

            findEnd: {
               if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > this.windowStart * 7501309559332882105L) {
                  if (guard <= -127062819) {
                     throw new IllegalStateException();
                  }

                  if (-950098897608531795L * this.pageStart + (long)(-308262287 * this.pageLen) <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
                     if (guard <= -127062819) {
                        throw new IllegalStateException();
                     }

                     copyEnd = this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen);
                     break findEnd;
                  }
               }

               if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > -950098897608531795L * this.pageStart) {
                  if (guard <= -127062819) {
                     throw new IllegalStateException();
                  }

                  if (this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
                     copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
                  }
               }
            }

            if (copyStart > -1L) {
               if (guard <= -127062819) {
                  throw new IllegalStateException();
               }

               if (copyEnd > copyStart) {
                  System.arraycopy(this.buffer, (int)(copyStart - -950098897608531795L * this.pageStart), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
               }
            }

            // The range is reset only after writeChecked returned; if it throws, buffer keeps its
            // range and contents.
            this.pageStart = 9100186503296531675L;
            this.pageLen = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.f(" + ')'));
      }
   }

   /**
    * buffer exists only in memory, so pending bytes are written before the store is closed.
    */
   public void flush() throws IOException {
      this.flushBuffer(917610431);
      this.store.closeChecked(2000144700);
   }

   /**
    * Same as seek, without the RuntimeException wrapping.
    */
   public void setPosition(long position) throws IOException {
      if (position < 0L) {
         throw new IOException("");
      } else {
         this.pos = position * -2765950605655251993L;
      }
   }

   /**
    * flushBuffer's write-back without a guard argument or wrapping: write the pending bytes at
    * pageStart, update syncPos and highWater, patch window, then reset the range.
    */
   void flushPending() throws IOException {
      if (-950098897608531795L * this.pageStart != -1L) {
         if (7639190795757778209L * this.syncPos != this.pageStart * -950098897608531795L) {
            this.store.seekChecked(this.pageStart * -950098897608531795L);
            this.syncPos = -7523977295381598707L * this.pageStart;
         }

         this.store.writeChecked(this.buffer, 0, pageLen * -308262287, (short)3265);
         this.syncPos += -5890834328213660847L * (long)this.pageLen;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if (this.pageStart * -950098897608531795L >= this.windowStart * 7501309559332882105L && -950098897608531795L * this.pageStart < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyStart = -950098897608531795L * this.pageStart;
         } else if (this.windowStart * 7501309559332882105L >= -950098897608531795L * this.pageStart && this.windowStart * 7501309559332882105L < (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > this.windowStart * 7501309559332882105L && -950098897608531795L * this.pageStart + (long)(-308262287 * this.pageLen) <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyEnd = this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen);
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > -950098897608531795L * this.pageStart && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
            copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
         }

         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.buffer, (int)(copyStart - -950098897608531795L * this.pageStart), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         this.pageStart = 9100186503296531675L;
         this.pageLen = 0;
      }

   }

   /**
    * Another whole-array entry point to readInto, with a guard value that satisfies its check.
    */
   public void readBytes(byte[] data) throws IOException {
      this.readInto(data, 0, data.length, -2053923833);
   }

   /**
    * Reads data.length bytes at pos, like readBytes and readFully.
    */
   public void read(byte[] data) throws IOException {
      this.readInto(data, 0, data.length, -2113056143);
   }

   /**
    * Reads length bytes into data at offset, taking sources in readInto's order: buffer alone,
    * then window, then the store or a refilled window, then the pending overlay, and throwing
    * EOFException if bytes remain. It has no guard argument and no RuntimeException wrapping.
    */
   public void readRange(byte[] data, int offset, int length) throws IOException {
      try {
         if (offset + length > data.length) {
            throw new ArrayIndexOutOfBoundsException(length + offset - data.length);
         }

         // When pos and pos plus length both lie in the pending range, the copy comes from buffer
         // alone: pageStart 1000, pageLen 60, pos 1010 and length 40 read buffer[10] to
         // buffer[50].
         if (-950098897608531795L * this.pageStart != -1L && 5893315243623055319L * this.pos >= this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length <= this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen)) {
            System.arraycopy(this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), data, offset, length);
            this.pos += -2765950605655251993L * (long)length;
            return;
         }

         long startPos = 5893315243623055319L * this.pos;
         int startOffset = offset;
         int startLength = length;
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && this.pos * 5893315243623055319L < this.windowStart * 7501309559332882105L + (long)(-422095750 * this.filled)) {
            int count = (int)((long)(425334135 * this.filled) - (5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L));
            if (count > length) {
               count = length;
            }

            System.arraycopy(this.window, (int)(5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L), data, offset, count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
         }

         if (length > this.window.length) {
            // Direct store read for long remainders; the store pointer is set to pos first and
            // tracked through each partial read.
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;

            while(length > 0) {
               int read = this.store.readBytes(data, offset, length, 786058646);
               if (read == -1) {
                  break;
               }

               this.syncPos += -8039932433082724639L * (long)read;
               this.pos += -2765950605655251993L * (long)read;
               length -= read;
               offset += read;
            }
         } else if (length > 0) {
            // resetWindow reloads window at pos, so the copy below takes bytes from window[0].
            this.resetWindow(1837551550);
            int count = length;
            if (length > this.filled * 1714203152) {
               count = this.filled * 1022627099;
            }

            System.arraycopy(this.window, 0, data, offset, count);
            offset += count;
            length -= count;
            this.pos += -2765950605655251993L * (long)count;
         }

         if (-950098897608531795L * this.pageStart != -1L) {
            // The gap between the data read and a pending range that starts later is returned as
            // zeros.
            if (-950098897608531795L * this.pageStart > 5893315243623055319L * this.pos && length > 0) {
               int fillEnd = offset + (int)(-950098897608531795L * this.pageStart - 5893315243623055319L * this.pos);
               if (fillEnd > offset + length) {
                  fillEnd = offset + length;
               }

               while(offset < fillEnd) {
                  data[offset++] = 0;
                  --length;
                  this.pos += -2765950605655251993L;
               }
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            if (this.pageStart * -950098897608531795L >= startPos && -950098897608531795L * this.pageStart < startPos + (long)startLength) {
               copyStart = -950098897608531795L * this.pageStart;
            } else if (startPos >= this.pageStart * -950098897608531795L && startPos < this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
               copyStart = startPos;
            }

            if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > startPos && this.pageStart * -950098897608531795L + (long)(1408736816 * this.pageLen) <= (long)startLength + startPos) {
               copyEnd = (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L;
            } else if (startPos + (long)startLength > this.pageStart * -950098897608531795L && startPos + (long)startLength <= this.pageStart * -950098897608531795L + (long)(pageLen * 96623705)) {
               copyEnd = startPos + (long)startLength;
            }

            // Only a non-empty clipped range is laid over data, and pos moves forward only when
            // that range ends past it.
            if (copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(this.buffer, (int)(copyStart - this.pageStart * -950098897608531795L), data, startOffset + (int)(copyStart - startPos), (int)(copyEnd - copyStart));
               if (copyEnd > 5893315243623055319L * this.pos) {
                  length = (int)((long)length - (copyEnd - 5893315243623055319L * this.pos));
                  this.pos = copyEnd * -2765950605655251993L;
               }
            }
         }
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }

      if (length > 0) {
         throw new EOFException();
      }
   }

   /**
    * Reads length bytes into data at offset by the same steps as readRange, ending in EOFException
    * when bytes remain.
    */
   public void readChunk(byte[] data, int offset, int length) throws IOException {
      try {
         if (offset + length > data.length) {
            throw new ArrayIndexOutOfBoundsException(length + offset - data.length);
         }

         if (-950098897608531795L * this.pageStart != -1L && 5893315243623055319L * this.pos >= this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length <= this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen)) {
            System.arraycopy(this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), data, offset, length);
            this.pos += -2765950605655251993L * (long)length;
            return;
         }

         long startPos = 5893315243623055319L * this.pos;
         int startOffset = offset;
         int startLength = length;
         // Only a window that already holds pos contributes here; a window that starts after pos
         // is ignored and will be replaced by the refill below.
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && this.pos * 5893315243623055319L < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            int count = (int)((long)(1022627099 * this.filled) - (5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L));
            if (count > length) {
               count = length;
            }

            System.arraycopy(this.window, (int)(5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L), data, offset, count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
         }

         // A remaining length equal to window.length still goes through a refill; only a strictly
         // longer one is read directly.
         if (length > this.window.length) {
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;

            while(length > 0) {
               // Each partial read advances syncPos and pos together, so they stay equal while
               // this loop runs.
               int read = this.store.readBytes(data, offset, length, 805187051);
               if (read == -1) {
                  break;
               }

               this.syncPos += -8039932433082724639L * (long)read;
               this.pos += -2765950605655251993L * (long)read;
               length -= read;
               offset += read;
            }
         } else if (length > 0) {
            this.resetWindow(612634427);
            int count = length;
            if (length > this.filled * 1022627099) {
               count = this.filled * 1022627099;
            }

            System.arraycopy(this.window, 0, data, offset, count);
            offset += count;
            length -= count;
            this.pos += -2765950605655251993L * (long)count;
         }

         if (-950098897608531795L * this.pageStart != -1L) {
            // Zeros are written only while bytes are still wanted, and the gap is capped at the
            // remaining length: 5 bytes wanted and a 15-byte gap give 5 zeros.
            if (-950098897608531795L * this.pageStart > 5893315243623055319L * this.pos && length > 0) {
               int fillEnd = offset + (int)(-950098897608531795L * this.pageStart - 5893315243623055319L * this.pos);
               if (fillEnd > offset + length) {
                  fillEnd = offset + length;
               }

               while(offset < fillEnd) {
                  data[offset++] = 0;
                  --length;
                  this.pos += -2765950605655251993L;
               }
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            if (this.pageStart * -950098897608531795L >= startPos && -950098897608531795L * this.pageStart < startPos + (long)startLength) {
               copyStart = -950098897608531795L * this.pageStart;
            } else if (startPos >= this.pageStart * -950098897608531795L && startPos < this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
               copyStart = startPos;
            }

            // End of the overlay: the pending end when it falls within the request, otherwise the
            // request's end when the pending range covers it.
            if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > startPos && this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen) <= (long)startLength + startPos) {
               copyEnd = (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L;
            } else if (startPos + (long)startLength > this.pageStart * -950098897608531795L && startPos + (long)startLength <= this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
               copyEnd = startPos + (long)startLength;
            }

            if (copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(this.buffer, (int)(copyStart - this.pageStart * -950098897608531795L), data, startOffset + (int)(copyStart - startPos), (int)(copyEnd - copyStart));
               // When pos has already passed copyEnd, the overlay only replaced bytes that were
               // delivered, and length stays the same.
               if (copyEnd > 5893315243623055319L * this.pos) {
                  length = (int)((long)length - (copyEnd - 5893315243623055319L * this.pos));
                  this.pos = copyEnd * -2765950605655251993L;
               }
            }
         }
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }

      if (length > 0) {
         throw new EOFException();
      }
   }

   /**
    * Reads length bytes into data at offset along readRange's path: buffer, window, store or
    * refill, then the pending overlay.
    */
   public void readSpan(byte[] data, int offset, int length) throws IOException {
      try {
         if (offset + length > data.length) {
            throw new ArrayIndexOutOfBoundsException(length + offset - data.length);
         }

         // The whole request sits in buffer, so window and the store aren't touched and syncPos is
         // unchanged.
         if (-950098897608531795L * this.pageStart != -1L && 5893315243623055319L * this.pos >= this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length <= this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen)) {
            System.arraycopy(this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), data, offset, length);
            this.pos += -2765950605655251993L * (long)length;
            return;
         }

         long startPos = 5893315243623055319L * this.pos;
         int startOffset = offset;
         int startLength = length;
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && this.pos * 5893315243623055319L < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            int count = (int)((long)(1022627099 * this.filled) - (5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L));
            if (count > length) {
               count = length;
            }

            System.arraycopy(this.window, (int)(5893315243623055319L * this.pos - this.windowStart * 7501309559332882105L), data, offset, count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
         }

         // The length left after taking any window bytes, compared with window.length, chooses
         // between a direct read and a refill.
         if (length > this.window.length) {
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;

            while(length > 0) {
               int read = this.store.readBytes(data, offset, length, -1100153262);
               if (read == -1) {
                  break;
               }

               this.syncPos += -8039932433082724639L * (long)read;
               this.pos += -2765950605655251993L * (long)read;
               length -= read;
               offset += read;
            }
         } else if (length > 0) {
            // resetWindow throws away whatever window held and reloads it from pos.
            this.resetWindow(907578664);
            int count = length;
            if (length > this.filled * -633658659) {
               count = 1468963101 * this.filled;
            }

            System.arraycopy(this.window, 0, data, offset, count);
            offset += count;
            length -= count;
            this.pos += -2765950605655251993L * (long)count;
         }

         if (-950098897608531795L * this.pageStart != -1L) {
            if (-950098897608531795L * this.pageStart > 5893315243623055319L * this.pos && length > 0) {
               int fillEnd = offset + (int)(-950098897608531795L * this.pageStart - 5893315243623055319L * this.pos);
               if (fillEnd > offset + length) {
                  fillEnd = offset + length;
               }

               while(offset < fillEnd) {
                  data[offset++] = 0;
                  --length;
                  this.pos += -2765950605655251993L;
               }
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            if (this.pageStart * -950098897608531795L >= startPos && -950098897608531795L * this.pageStart < startPos + (long)startLength) {
               copyStart = -950098897608531795L * this.pageStart;
            } else if (startPos >= this.pageStart * -950098897608531795L && startPos < this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
               copyStart = startPos;
            }

            if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > startPos && this.pageStart * -950098897608531795L + (long)(-308262287 * this.pageLen) <= (long)startLength + startPos) {
               copyEnd = (long)(-304932451 * this.pageLen) + this.pageStart * -950098897608531795L;
            } else if (startPos + (long)startLength > this.pageStart * -950098897608531795L && startPos + (long)startLength <= this.pageStart * -950098897608531795L + (long)(pageLen * -308262287)) {
               copyEnd = startPos + (long)startLength;
            }

            if (copyStart > -1L && copyEnd > copyStart) {
               System.arraycopy(this.buffer, (int)(copyStart - this.pageStart * -950098897608531795L), data, startOffset + (int)(copyStart - startPos), (int)(copyEnd - copyStart));
               if (copyEnd > 5893315243623055319L * this.pos) {
                  length = (int)((long)length - (copyEnd - 5893315243623055319L * this.pos));
                  this.pos = copyEnd * -2765950605655251993L;
               }
            }
         }
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }

      if (length > 0) {
         throw new EOFException();
      }
   }

   /**
    * Reloads window from the store at pos: filled drops to 0, the store is sought only if syncPos
    * differs, windowStart becomes pos, and reads repeat until window is full or readBytes returns
    * -1. window then mirrors the file from windowStart and doesn't include bytes pending in
    * buffer, which readers lay over it later.
    */
   void fillWindow() throws IOException {
      this.filled = 0;
      if (7639190795757778209L * this.syncPos != 5893315243623055319L * this.pos) {
         this.store.seekChecked(this.pos * 5893315243623055319L);
         this.syncPos = -1354577853901349385L * this.pos;
      }

      this.windowStart = -798145754927975665L * this.pos;

      // readBytes may return fewer bytes than asked, so the loop keeps asking for the rest of
      // window.
      while(1022627099 * this.filled < this.window.length) {
         int read = this.store.readBytes(this.window, 1022627099 * this.filled, this.window.length - this.filled * -1436224753, -310653196);
         // At end of file the window stays partly filled; readers cap their copies at filled.
         if (read == -1) {
            break;
         }

         this.syncPos += -8039932433082724639L * (long)read;
         this.filled += 1371841973 * read;
      }

   }

   /**
    * Follows fillWindow's steps: reset filled, seek if needed, set windowStart to pos, and read
    * until window is full or end of file.
    */
   void refillWindow() throws IOException {
      this.filled = 0;
      if (7639190795757778209L * this.syncPos != 5893315243623055319L * this.pos) {
         this.store.seekChecked(this.pos * 5893315243623055319L);
         this.syncPos = -1354577853901349385L * this.pos;
      }

      this.windowStart = -798145754927975665L * this.pos;

      while(-2018334533 * this.filled < this.window.length) {
         int read = this.store.readBytes(this.window, -847772771 * this.filled, this.window.length - this.filled * 2063103128, -595763781);
         if (read == -1) {
            break;
         }

         this.syncPos += -8039932433082724639L * (long)read;
         this.filled += 1652327699 * read;
      }

   }

   /**
    * Follows fillWindow's steps: reset filled, seek if needed, set windowStart to pos, and read
    * until window is full or end of file.
    */
   void loadWindow() throws IOException {
      this.filled = 0;
      if (7639190795757778209L * this.syncPos != 5893315243623055319L * this.pos) {
         this.store.seekChecked(this.pos * 5893315243623055319L);
         this.syncPos = -1354577853901349385L * this.pos;
      }

      this.windowStart = -798145754927975665L * this.pos;

      while(1022627099 * this.filled < this.window.length) {
         int read = this.store.readBytes(this.window, 1818227844 * this.filled, this.window.length - this.filled * 699763034, -856364551);
         if (read == -1) {
            break;
         }

         this.syncPos += -8039932433082724639L * (long)read;
         this.filled += 1652327699 * read;
      }

   }

   /**
    * Restarts the animation (frame and cycle to zero) of every component of interface group
    * groupId. It does nothing when that group cannot be loaded.
    */
   static final void clearSlots(int groupId, int guard) {
      try {
         if (!FlagChecker.decodeInterfaceGroup(groupId, 1137992666)) {
            return;
         }

         Node2[] slots = Node2.instances[groupId];

         for(int index = 0; index < slots.length; ++index) {
            // guard must exceed -658941159; otherwise the loop returns before touching any slot.
            if (guard <= -658941159) {
               return;
            }

            Node2 slot = slots[index];
            // Null entries in the group are skipped.
            if (slot == null) {
               if (guard <= -658941159) {
                  throw new IllegalStateException();
               }
            } else {
               slot.sequenceFrame = 0;
               slot.sequenceCycle = 0;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.ci(" + ')'));
      }
   }

   /**
    * Same steps as writeRange: flush a pending range this write doesn't continue, top up and flush
    * buffer on overrun, then buffer the rest if it fits or write it straight to the store and
    * patch window.
    */
   public void writeData(byte[] data, int offset, int length) throws IOException {
      try {
         if ((long)length + this.pos * 5893315243623055319L > 7694252009068339673L * this.size) {
            this.size = ((long)length + 5893315243623055319L * this.pos) * -3794735723246006679L;
         }

         if (this.pageStart * -950098897608531795L != -1L && (5893315243623055319L * this.pos < -950098897608531795L * this.pageStart || 5893315243623055319L * this.pos > (long)(pageLen * -308262287) + this.pageStart * -950098897608531795L)) {
            this.flushBuffer(-85965429);
         }

         // Another overrun case: buffer length 64, pageStart 0, pos 60 and length 10; 4 bytes
         // complete buffer, it is flushed, and the remaining 6 start a new range at 64.
         if (-1L != this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length > (long)this.buffer.length + -950098897608531795L * this.pageStart) {
            int count = (int)((long)this.buffer.length - (5893315243623055319L * this.pos - this.pageStart * -950098897608531795L));
            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - pageStart * -950098897608531795L), count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
            this.pageLen = -845007215 * this.buffer.length;
            this.flushBuffer(1444087715);
         }

         // With buffer length 100, a 64-byte remainder is buffered, while a 200-byte remainder is
         // written directly.
         if (length <= this.buffer.length) {
            if (length <= 0) {
               return;
            }

            if (this.pageStart * -950098897608531795L == -1L) {
               this.pageStart = this.pos * 1682913943666343699L;
            }

            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), length);
            this.pos += -2765950605655251993L * (long)length;
            if (5893315243623055319L * this.pos - -950098897608531795L * this.pageStart > (long)(-308262287 * this.pageLen)) {
               this.pageLen = -845007215 * (int)(5893315243623055319L * this.pos - -950098897608531795L * this.pageStart);
            }

            return;
         }

         if (7639190795757778209L * this.syncPos != this.pos * 5893315243623055319L) {
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;
         }

         this.store.writeChecked(data, offset, length, (short)-26700);
         this.syncPos += -8039932433082724639L * (long)length;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         // Window begins inside the write: windowStart 2000, filled 500 and a 300-byte write at
         // 1800 give copyStart 2000; the end at 2100 is inside window, so copyEnd is 2100 and 100
         // bytes from data[offset + 200] land at window[0].
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && 5893315243623055319L * this.pos < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyStart = this.pos * 5893315243623055319L;
         } else if (this.windowStart * 7501309559332882105L >= 5893315243623055319L * this.pos && this.windowStart * 7501309559332882105L < (long)length + this.pos * 5893315243623055319L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         if ((long)length + this.pos * 5893315243623055319L > this.windowStart * 7501309559332882105L && (long)length + this.pos * 5893315243623055319L <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyEnd = this.pos * 5893315243623055319L + (long)length;
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > this.pos * 5893315243623055319L && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)length + this.pos * 5893315243623055319L) {
            copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
         }

         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(data, (int)((long)offset + (copyStart - 5893315243623055319L * this.pos)), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         this.pos += -2765950605655251993L * (long)length;
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }
   }

   /**
    * Identical steps to writeData: size update, contiguity flush, overrun flush, then buffered or
    * direct write.
    */
   public void writeSpan(byte[] data, int offset, int length) throws IOException {
      try {
         if ((long)length + this.pos * 5893315243623055319L > 7694252009068339673L * this.size) {
            this.size = ((long)length + 5893315243623055319L * this.pos) * -3794735723246006679L;
         }

         // With pageStart 1000 and pageLen 40, a write at 1041 starts past the pending end, so
         // buffer is flushed and the new bytes start a range at 1041.
         if (this.pageStart * -950098897608531795L != -1L && (5893315243623055319L * this.pos < -950098897608531795L * this.pageStart || 5893315243623055319L * this.pos > (long)(pageLen * -308262287) + this.pageStart * -950098897608531795L)) {
            this.flushBuffer(498385395);
         }

         if (-1L != this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length > (long)this.buffer.length + -950098897608531795L * this.pageStart) {
            int count = (int)((long)this.buffer.length - (5893315243623055319L * this.pos - this.pageStart * -950098897608531795L));
            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - pageStart * -950098897608531795L), count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
            this.pageLen = -845007215 * this.buffer.length;
            this.flushBuffer(770890402);
         }

         // Writes of up to buffer.length bytes are held back, so a later write continuing the
         // range can join them before the store sees either.
         if (length <= this.buffer.length) {
            if (length <= 0) {
               return;
            }

            if (this.pageStart * -950098897608531795L == -1L) {
               this.pageStart = this.pos * 1682913943666343699L;
            }

            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), length);
            this.pos += -2765950605655251993L * (long)length;
            if (5893315243623055319L * this.pos - -950098897608531795L * this.pageStart > (long)(-308262287 * this.pageLen)) {
               this.pageLen = -845007215 * (int)(5893315243623055319L * this.pos - -950098897608531795L * this.pageStart);
            }

            return;
         }

         if (7639190795757778209L * this.syncPos != this.pos * 5893315243623055319L) {
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;
         }

         // The direct write goes to the store at pos, and syncPos then points just past it.
         this.store.writeChecked(data, offset, length, (short)-32592);
         this.syncPos += -8039932433082724639L * (long)length;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && 5893315243623055319L * this.pos < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyStart = this.pos * 5893315243623055319L;
         } else if (this.windowStart * 7501309559332882105L >= 5893315243623055319L * this.pos && this.windowStart * 7501309559332882105L < (long)length + this.pos * 5893315243623055319L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         if ((long)length + this.pos * 5893315243623055319L > this.windowStart * 7501309559332882105L && (long)length + this.pos * 5893315243623055319L <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyEnd = this.pos * 5893315243623055319L + (long)length;
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > this.pos * 5893315243623055319L && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)length + this.pos * 5893315243623055319L) {
            copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
         }

         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(data, (int)((long)offset + (copyStart - 5893315243623055319L * this.pos)), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         // pos advances by the full remaining length once window has been patched.
         this.pos += -2765950605655251993L * (long)length;
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }
   }

   /**
    * fillWindow's reload, with guard required above 316199272 and RuntimeExceptions wrapped; with
    * a smaller guard it throws IllegalStateException at the first seek, read or end-of-file check
    * it reaches. Each read path calls it before copying from window[0].
    */
   void resetWindow(int guard) throws IOException {
      try {
         this.filled = 0;
         if (7639190795757778209L * this.syncPos != 5893315243623055319L * this.pos) {
            if (guard <= 316199272) {
               throw new IllegalStateException();
            }

            this.store.seekChecked(this.pos * 5893315243623055319L);
            this.syncPos = -1354577853901349385L * this.pos;
         }

         this.windowStart = -798145754927975665L * this.pos;

         while(1022627099 * this.filled < this.window.length) {
            if (guard <= 316199272) {
               throw new IllegalStateException();
            }

            int read = this.store.readBytes(this.window, 1022627099 * this.filled, this.window.length - this.filled * 1022627099, -461636511);
            if (read == -1) {
               if (guard > 316199272) {
                  break;
               }

               throw new IllegalStateException();
            }

            this.syncPos += -8039932433082724639L * (long)read;
            this.filled += 1652327699 * read;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.j(" + ')'));
      }
   }

   /**
    * Same steps as writeRange, with no guard argument and no RuntimeException wrapping.
    */
   public void writeBlock(byte[] data, int offset, int length) throws IOException {
      try {
         if ((long)length + this.pos * 5893315243623055319L > 7694252009068339673L * this.size) {
            this.size = ((long)length + 5893315243623055319L * this.pos) * -3794735723246006679L;
         }

         if (this.pageStart * -950098897608531795L != -1L && (5893315243623055319L * this.pos < -950098897608531795L * this.pageStart || 5893315243623055319L * this.pos > (long)(pageLen * -308262287) + this.pageStart * -950098897608531795L)) {
            this.flushBuffer(603816650);
         }

         // An overrun fills buffer to buffer.length and sets pageLen to the whole buffer before
         // flushing, so every byte of the filled buffer is written.
         if (-1L != this.pageStart * -950098897608531795L && 5893315243623055319L * this.pos + (long)length > (long)this.buffer.length + -950098897608531795L * this.pageStart) {
            int count = (int)((long)this.buffer.length - (5893315243623055319L * this.pos - this.pageStart * -950098897608531795L));
            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - pageStart * -950098897608531795L), count);
            this.pos += -2765950605655251993L * (long)count;
            offset += count;
            length -= count;
            this.pageLen = -845007215 * this.buffer.length;
            this.flushBuffer(2044022863);
         }

         if (length <= this.buffer.length) {
            if (length <= 0) {
               return;
            }

            if (this.pageStart * -950098897608531795L == -1L) {
               this.pageStart = this.pos * 1682913943666343699L;
            }

            System.arraycopy(data, offset, this.buffer, (int)(5893315243623055319L * this.pos - this.pageStart * -950098897608531795L), length);
            this.pos += -2765950605655251993L * (long)length;
            if (5893315243623055319L * this.pos - -950098897608531795L * this.pageStart > (long)(-308262287 * this.pageLen)) {
               this.pageLen = -845007215 * (int)(5893315243623055319L * this.pos - -950098897608531795L * this.pageStart);
            }

            return;
         }

         if (7639190795757778209L * this.syncPos != this.pos * 5893315243623055319L) {
            this.store.seekChecked(5893315243623055319L * this.pos);
            this.syncPos = -1354577853901349385L * this.pos;
         }

         // Remainders larger than buffer.length bypass buffer entirely and go to the store at pos.
         this.store.writeChecked(data, offset, length, (short)-28790);
         this.syncPos += -8039932433082724639L * (long)length;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         // Same clipping as writeRange: keep the part of the written range that window already
         // caches.
         if (this.pos * 5893315243623055319L >= 7501309559332882105L * this.windowStart && 5893315243623055319L * this.pos < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyStart = this.pos * 5893315243623055319L;
         } else if (this.windowStart * 7501309559332882105L >= 5893315243623055319L * this.pos && this.windowStart * 7501309559332882105L < (long)length + this.pos * 5893315243623055319L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         if ((long)length + this.pos * 5893315243623055319L > this.windowStart * 7501309559332882105L && (long)length + this.pos * 5893315243623055319L <= this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyEnd = this.pos * 5893315243623055319L + (long)length;
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > this.pos * 5893315243623055319L && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)length + this.pos * 5893315243623055319L) {
            copyEnd = (long)(this.filled * 1022627099) + this.windowStart * 7501309559332882105L;
         }

         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(data, (int)((long)offset + (copyStart - 5893315243623055319L * this.pos)), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         this.pos += -2765950605655251993L * (long)length;
      } catch (IOException e) {
         this.syncPos = 8039932433082724639L;
         throw e;
      }
   }

   /**
    * Performs flushPending's steps: seek if needed, write buffer at pageStart, update syncPos and
    * highWater, patch window, then reset pageStart and pageLen.
    */
   void flushTrimmed() throws IOException {
      if (-950098897608531795L * this.pageStart != -1L) {
         if (7639190795757778209L * this.syncPos != this.pageStart * -950098897608531795L) {
            this.store.seekChecked(this.pageStart * -950098897608531795L);
            this.syncPos = -7523977295381598707L * this.pageStart;
         }

         this.store.writeChecked(this.buffer, 0, 1244558836 * this.pageLen, (short)-22394);
         this.syncPos += -5890834328213660847L * (long)this.pageLen;
         if (7639190795757778209L * this.syncPos > -1016814796135296909L * this.highWater) {
            this.highWater = -1086541593244359909L * this.syncPos;
         }

         long copyStart = -1L;
         long copyEnd = -1L;
         if (this.pageStart * -950098897608531795L >= this.windowStart * 7501309559332882105L && -950098897608531795L * this.pageStart < this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled)) {
            copyStart = -950098897608531795L * this.pageStart;
         } else if (this.windowStart * 7501309559332882105L >= -950098897608531795L * this.pageStart && this.windowStart * 7501309559332882105L < (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
            copyStart = this.windowStart * 7501309559332882105L;
         }

         if ((long)(-308262287 * this.pageLen) + -950098897608531795L * this.pageStart > this.windowStart * 7501309559332882105L && -950098897608531795L * this.pageStart + (long)(-156779984 * this.pageLen) <= this.windowStart * 7501309559332882105L + (long)(-977891752 * this.filled)) {
            copyEnd = this.pageStart * -950098897608531795L + (long)(1599741918 * this.pageLen);
         } else if ((long)(1022627099 * this.filled) + this.windowStart * 7501309559332882105L > -950098897608531795L * this.pageStart && this.windowStart * 7501309559332882105L + (long)(1022627099 * this.filled) <= (long)(-308262287 * this.pageLen) + this.pageStart * -950098897608531795L) {
            copyEnd = (long)(-81850172 * this.filled) + this.windowStart * 7501309559332882105L;
         }

         if (copyStart > -1L && copyEnd > copyStart) {
            System.arraycopy(this.buffer, (int)(copyStart - -950098897608531795L * this.pageStart), this.window, (int)(copyStart - this.windowStart * 7501309559332882105L), (int)(copyEnd - copyStart));
         }

         this.pageStart = 9100186503296531675L;
         this.pageLen = 0;
      }

   }

   /**
    * Flushes pending bytes and then closes the store, like flush, but with RuntimeExceptions
    * wrapped.
    */
   public void commit(int guard) throws IOException {
      try {
         this.flushBuffer(265723721);
         this.store.closeChecked(-1513469383);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.d(" + ')'));
      }
   }

   /**
    * Returns the entry for id from the cache, or builds one from archive 12. A missing file still
    * yields an entry that skips readOpcodes but gets finalizeDefaults. The new entry is cached either way.
    */
   public static PageEntry loadSequence(int id, int guard) {
      try {
         // Entries are looked up by id first, so each id is built from archive 12 at most once
         // while it stays cached.
         PageEntry cached = (PageEntry)PageEntry.definitionCache.find(id);
         if (cached != null) {
            return cached;
         } else {
            byte[] data = ResourceIndex.handler.getFile(12, id, 1851562010);
            PageEntry entry = new PageEntry();
            if (data != null) {
               // When data is present, guard must equal 660261937, or IllegalStateException is
               // thrown before decoding.
               if (guard != 660261937) {
                  throw new IllegalStateException();
               }

               entry.readOpcodes(new ByteReader(data), (byte)-8);
            }

            // finalizeDefaults runs whether or not opcodes were read.
            entry.finalizeDefaults(-133050786);
            PageEntry.definitionCache.insert(entry, id);
            return entry;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.q(" + ')'));
      }
   }

   /**
    * Returns a File for name under FileStore.baseDir after checking that it opens read-write, and
    * caches it per name so later calls skip the check. It throws a RuntimeException, wrapped by
    * ErrorWrapper, when FileStore isn't ready, the parent directory is missing or the check fails.
    * guard must equal 1007512615.
    */
   public static File resolveFile(String name, int guard) {
      try {
         File result;
         if (!FileStore.ready) {
            if (guard != 1007512615) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         } else {
            // A cached File is returned without touching the disk again.
            File cached = (File)FileStore.fileCache.get(name);
            if (cached != null) {
               if (guard != 1007512615) {
                  throw new IllegalStateException();
               } else {
                  result = cached;
               }
            } else {
               File file = new File(FileStore.baseDir, name);
               RandomAccessFile raf = null;

               try {
                  // A missing parent directory fails at once rather than letting the open below
                  // create a file in it.
                  File parent = new File(file.getParent());
                  if (!parent.exists()) {
                     if (guard != 1007512615) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException("");
                  }

                  // Probe that the file is writable by rewriting its first byte.
                  raf = new RandomAccessFile(file, "rw");
                  // On an empty or new file, read returns -1, and write keeps its low eight bits,
                  // so the file ends up one byte long holding 0xFF.
                  int first = raf.read();
                  raf.seek(0L);
                  raf.write(first);
                  raf.seek(0L);
                  raf.close();
                  // The name is cached only after the check succeeded, so a failed name is checked
                  // again on the next call.
                  FileStore.fileCache.put(name, file);
                  result = file;
               } catch (Exception e) {
                  // Errors from closing are swallowed, so callers see the RuntimeException below
                  // instead.
                  try {
                     if (raf != null) {
                        if (guard != 1007512615) {
                           throw new IllegalStateException();
                        }

                        raf.close();
                        raf = null;
                     }
                  } catch (Exception ignored) {
                  }

                  throw new RuntimeException();
               }
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, (String)("az.q(" + ')'));
      }
   }
}
