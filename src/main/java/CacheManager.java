/*
 * Keeps static handles for the cache stores and groups the file helpers that use them. Four record
 * methods build a small record (the value 3, a flag for whether a second path follows, then one or
 * two path strings) and write it to a FileBuffer opened on cacheDir. Four probe methods test
 * whether a file can be opened, read and rewritten, and four preferences openers choose a
 * preferences file by a fixed fallback order. Header methods move a 24-byte block at offset 0 of
 * randomStore, flushAllStores commits mainStore, the registry's indexed stores, metaStore and
 * randomStore in that order, and loadDefinition decodes and caches a definition from
 * ClientState.pendingBuffer. concatSequences and encodeCp1252 are standalone text helpers.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Used only through its static members; the constructor always throws.
 */
public class CacheManager {
   /**
    * Directory handed to FileBuffer by the four file-pair record methods.
    */
   public static File cacheDir;
   public static final int BLOCK_SIZE = 1048576;
   public static final String MODE_READ_WRITE = "rw";
   /**
    * Committed first by flushAllStores.
    */
   public static PagedFile mainStore = null;
   public static final String MAIN_FILE_NAME = "main_file_cache.dat2";
   public static final String RANDOM_FILE_NAME = "random.dat";
   /**
    * Holds the 24-byte header at offset 0 that the header read and write methods use; when it is
    * null, reads yield all 0xFF and writes do nothing.
    */
   public static PagedFile randomStore = null;
   public static final int MAX_FILE_SIZE = 1048576000;
   /**
    * Committed after the indexed stores and before randomStore in flushAllStores.
    */
   public static PagedFile metaStore = null;
   /**
    * Read only as the product stateCode * -468210905, which picks the _rc or _wip suffix of the
    * legacy preferences name when it equals 33 or 34.
    */
   public static int stateCode = 0;
   public static final int FLAG_ONE = 1;
   static final int FLAG_ENABLED = 1;
   static final int LIMIT_89 = 89;
   public static String cachePath;
   public static final int MAX_BYTE = 127;

   /**
    * Builds one record in a 500-byte ByteReader and writes it to cacheDir: the value 3, then 1 or
    * 0 for whether otherFile is given, then file's path and, only when present, otherFile's path
    * as C strings.
    */
   public static void queueFilePair(File file, File otherFile) {
      try {
         // A new FileBuffer is opened on each call and closed once the record is written.
         FileBuffer output = new FileBuffer(cacheDir, "rw", 10000L);
         ByteReader record = new ByteReader(500);
         record.writeByte(3, 1504103049);
         record.writeByte(otherFile != null ? 1 : 0, 1932224270);
         record.writeCString(file.getPath(), 1616993404);
         if(otherFile != null) {
            record.writeCString(otherFile.getPath(), 1616993404);
         }

         // The length passed is record.offset times 853185341, the same product loadDefinition
         // compares with its data length to track how far it has read.
         output.writeChecked(record.data, 0, 853185341 * record.offset, (short) -7792);
         output.closeChecked(1497468390);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   // An unreadable or all-zero header is replaced by 24 bytes of 0xFF.
   public static void readMainHeader(ByteReader buffer) {
      byte[] header = new byte[24];

      int index;
      try {
         randomStore.seek(0L);
         randomStore.readChecked(header, (short) 14701);

         // Stops at the first nonzero byte, so index reaches 24 only when every byte read is zero.
         for(index = 0; index < 24 && 0 == header[index]; ++index) {
            ;
         }

         if(index >= 24) {
            // Thrown on purpose so an all-zero header takes the same 0xFF fallback as a failed
            // read.
            throw new IOException();
         }
      } catch (Exception e) {
         for(index = 0; index < 24; ++index) {
            header[index] = -1;
         }
      }

      // Exactly 24 bytes are appended on every path; a header whose only nonzero byte is byte 5 is
      // passed on as read.
      buffer.writeBytes(header, 0, 24, 1452934429);
   }

   /**
    * Builds and writes the same record layout as queueFilePair to cacheDir, differing only in the
    * extra int and short arguments passed along.
    */
   public static void logFilePair(File file, File otherFile) {
      try {
         FileBuffer output = new FileBuffer(cacheDir, "rw", 10000L);
         ByteReader record = new ByteReader(500);
         record.writeByte(3, 1831462389);
         record.writeByte(otherFile != null ? 1 : 0, 1157434631);
         record.writeCString(file.getPath(), 1616993404);
         if(otherFile != null) {
            record.writeCString(otherFile.getPath(), 1616993404);
         }

         output.writeChecked(record.data, 0, record.offset * 853185341, (short) -2857);
         output.closeChecked(-1454313970);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   // Reads and rewrites the first byte to check write access, optionally deleting the file afterwards.
   public static boolean verifyFileWritable(File file, boolean deleteAfter) {
      try {
         // Mode rw creates the file when it does not exist, so probing a missing path can create
         // it.
         RandomAccessFile access = new RandomAccessFile(file, "rw");
         // read returns -1 on an empty file and write keeps the low 8 bits, so an empty file gains
         // one 0xFF byte while a non-empty file gets its first byte back unchanged.
         int firstByte = access.read();
         access.seek(0L);
         access.write(firstByte);
         access.seek(0L);
         access.close();
         if(deleteAfter) {
            // The result of delete is ignored; the method still returns true after a successful
            // rewrite.
            file.delete();
         }

         return true;
      } catch (Exception e) {
         // Any failure to open, read or write, such as a directory or a read-only file, yields
         // false.
         return false;
      }
   }

   /**
    * Same record layout as queueFilePair, written to a FileBuffer on cacheDir.
    */
   public static void recordFilePair(File file, File otherFile) {
      try {
         FileBuffer output = new FileBuffer(cacheDir, "rw", 10000L);
         ByteReader record = new ByteReader(500);
         record.writeByte(3, 1504134374);
         record.writeByte(otherFile != null?1:0, 1257605758);
         record.writeCString(file.getPath(), 1616993404);
         if(otherFile != null) {
            record.writeCString(otherFile.getPath(), 1616993404);
         }

         output.writeChecked(record.data, 0, record.offset * 853185341, (short) -13869);
         output.closeChecked(-708996483);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Same record layout as queueFilePair; failures are printed and swallowed.
    */
   public static void storeFilePair(File file, File otherFile) {
      try {
         FileBuffer output = new FileBuffer(cacheDir, "rw", 10000L);
         ByteReader record = new ByteReader(500);
         record.writeByte(3, 1235977881);
         record.writeByte(otherFile != null?1:0, 1814920496);
         record.writeCString(file.getPath(), 1616993404);
         if(otherFile != null) {
            record.writeCString(otherFile.getPath(), 1616993404);
         }

         output.writeChecked(record.data, 0, 853185341 * record.offset, (short) 2109);
         output.closeChecked(1515491178);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Same probe as verifyFileWritable: open in rw mode, rewrite the first byte, optionally delete.
    */
   public static boolean testFileAccess(File file, boolean deleteAfter) {
      try {
         RandomAccessFile access = new RandomAccessFile(file, "rw");
         int firstByte = access.read();
         access.seek(0L);
         access.write(firstByte);
         access.seek(0L);
         access.close();
         if(deleteAfter) {
            file.delete();
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Same probe as verifyFileWritable, returning false on any exception.
    */
   public static boolean probeFileAccess(File file, boolean deleteAfter) {
      try {
         RandomAccessFile access = new RandomAccessFile(file, "rw");
         int firstByte = access.read();
         access.seek(0L);
         access.write(firstByte);
         access.seek(0L);
         access.close();
         if(deleteAfter) {
            file.delete();
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   // Prefers the cache-directory preferences file, then the legacy per-game file in the home directory.
   public static FileBuffer openPreferencesLegacy(String suffix, String gameName, boolean ignoreLegacy) {
      // The preferred file lives in ClassLookup.workDir and is named preferences, then suffix,
      // then .dat; suffix 2 gives preferences2.dat.
      File preferencesFile = new File(ClassLookup.workDir, "preferences" + suffix + ".dat");
      if(preferencesFile.exists()) {
         try {
            return new FileBuffer(preferencesFile, "rw", 10000L);
         } catch (IOException e) {
            // A file that exists but cannot be opened falls through to the legacy lookup.
            ;
         }
      }

      String buildSuffix = "";
      // Only products 33 and 34 add a suffix; any other value leaves the legacy name without one.
      if(33 == stateCode * -468210905) {
         buildSuffix = "_rc";
      } else if(34 == -468210905 * stateCode) {
         buildSuffix = "_wip";
      }

      // With suffix 2 and a product of 34 the name ends in _preferences2_wip.dat; its parent
      // directory is ClientState.statusText.
      File legacyFile = new File(ClientState.statusText, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");

      // ignoreLegacy set to true skips this file even when it exists.
      if(!ignoreLegacy && legacyFile.exists()) {
         try {
            return new FileBuffer(legacyFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      try {
         // Reached when preferencesFile was missing or failed to open and no legacy file was used;
         // rw mode creates it if needed.
         return new FileBuffer(preferencesFile, "rw", 10000L);
      } catch (IOException e) {
         // The IOException is not attached, so its cause is lost.
         throw new RuntimeException();
      }
   }

   /**
    * Same probe as verifyFileWritable; a true result means the first byte could be read and
    * written back.
    */
   public static boolean canAccessFile(File file, boolean deleteAfter) {
      try {
         RandomAccessFile access = new RandomAccessFile(file, "rw");
         int firstByte = access.read();
         access.seek(0L);
         access.write(firstByte);
         access.seek(0L);
         access.close();
         if(deleteAfter) {
            file.delete();
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static void flushAllStores() {
      try {
         // All commits share one try block, so a failure in any store skips every later commit and
         // is swallowed, including a NullPointerException when a store is null.
         mainStore.commit(-1828047890);

         // The loop bound is the multiplied shared index count, so only that many entries of
         // StoreRegistry.indexes are committed.
         for(int index = 0; index < -218552323 * IndexConfig.sharedIndex; ++index) {
            StoreRegistry.indexes[index].commit(-1828047890);
         }

         // metaStore and randomStore are committed only after every indexed store in range has
         // committed without error.
         metaStore.commit(-1828047890);
         randomStore.commit(-1828047890);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Returns the cached definition for id, or decodes one from ClientState.pendingBuffer and
    * caches it; returns null when there is no data.
    */
   static CacheDefinition loadDefinition(int id, byte flag) {
      try {
         CacheDefinition definition = (CacheDefinition)CacheDefinition.cache.find(id);
         if(null != definition) {
            // When flag is 1 this and each similar check reached throws IllegalStateException,
            // which the RuntimeException handler wraps through ErrorWrapper.
            if (flag == 1) throw new IllegalStateException();
            return definition;
         } else {
            // getFile is asked for id with 0 as its second argument; a null result means there is
            // no data to decode.
            byte[] data = ClientState.pendingBuffer.getFile(id, 0, 321798636);
            if(null == data) {
               if (flag == 1) throw new IllegalStateException();
               // Missing data is not cached, so a later call for the same id fetches again.
               return null;
            } else {
               definition = new CacheDefinition();
               ByteReader buffer = new ByteReader(data);
               // The counts are stored in the last 12 bytes of the data.
               buffer.offset = 910711829 * (buffer.data.length - 12);
               // The trailer starts with count, the number of opcode slots, followed by four short
               // values.
               int count = buffer.readInt((byte) -82);
               // Each of the four trailer values is stored multiplied by its own constant.
               definition.sizeG = buffer.readShort((byte) -41) * -1346563663;
               definition.widthJ = buffer.readShort((byte) -14) * -872975275;
               definition.flagS = buffer.readShort((byte) -36) * 381675553;
               definition.heightF = buffer.readShort((byte) -109) * -1733234919;
               // The offset returns to 0 so the opcode stream is read from the start; the leading
               // string is the script's name, which script error reports quote.
               buffer.offset = 0;
               definition.label = buffer.readStringOrNullStrict(-572511929);
               // The arrays are sized by count, so the stream before the trailer must hold no more
               // than count opcodes; a further opcode overflows the arrays and the exception
               // leaves through ErrorWrapper.
               definition.ops = new int[count];
               definition.ids = new int[count];
               definition.names = new String[count];

               int opcode;
               // Reads until the position reaches the start of the 12-byte trailer; each pass
               // reads an opcode and its operand, and the loop update stores the opcode in
               // ops[index].
               for(int index = 0; 853185341 * buffer.offset < buffer.data.length - 12; definition.ops[index++] = opcode) {
                  if (flag == 1) throw new IllegalStateException();
                  opcode = buffer.readShort((byte) -108);
                  // Opcode 3 carries a C-string operand kept in names, leaving ids at 0 for that
                  // slot.
                  if(3 == opcode) {
                     definition.names[index] = buffer.readCString(-39765068);
                  } else if(opcode >= 100) {
                     definition.ids[index] = buffer.readUByte(-1890997404);
                  } else if (flag == 1) throw new IllegalStateException();
                  else if(21 != opcode) {
                     if (flag == 1) throw new IllegalStateException();
                     if(38 != opcode) {
                        if (flag == 1) throw new IllegalStateException();
                        if(39 != opcode) {
                           if (flag == 1) throw new IllegalStateException();
                           definition.ids[index] = buffer.readInt((byte) -84);
                        } else {
                           definition.ids[index] = buffer.readUByte(-1890997404);
                        }
                     } else {
                        definition.ids[index] = buffer.readUByte(-1890997404);
                     }
                  } else {
                     definition.ids[index] = buffer.readUByte(-1890997404);
                  }
               }

               // Cached under id so the next call returns this same instance without decoding.
               CacheDefinition.cache.insert(definition, id);
               return definition;
            }
         }
      } catch (RuntimeException e) {
         // Any RuntimeException, from the flag checks or from reading past the data, is rethrown
         // wrapped with the context label.
         throw ErrorWrapper.wrapException(e, "cu.d(" + ')');
      }
   }

   /**
    * Same fallback order as openPreferencesLegacy: the workDir file if present, then the legacy
    * file under ClientState.statusText unless ignoreLegacy, then the workDir file opened in rw
    * mode.
    */
   public static FileBuffer openPreferencesAlt(String suffix, String gameName, boolean ignoreLegacy) {
      File preferencesFile = new File(ClassLookup.workDir, "preferences" + suffix + ".dat");
      if(preferencesFile.exists()) {
         try {
            return new FileBuffer(preferencesFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      String buildSuffix = "";
      if(33 == stateCode * -468210905) {
         buildSuffix = "_rc";
      } else if(34 == -468210905 * stateCode) {
         buildSuffix = "_wip";
      }

      File legacyFile = new File(ClientState.statusText, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");
      if(!ignoreLegacy && legacyFile.exists()) {
         try {
            return new FileBuffer(legacyFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      try {
         return new FileBuffer(preferencesFile, "rw", 10000L);
      } catch (IOException e) {
         throw new RuntimeException();
      }
   }

   /**
    * Writes 24 bytes of buffer.data from start to offset 0 of randomStore; nothing happens when
    * randomStore is null and write errors are swallowed.
    */
   public static void writeHeaderAtOffset(ByteReader buffer, int start) {
      if(null != randomStore) {
         try {
            randomStore.seek(0L);
            randomStore.writeFlagged(buffer.data, start, 24, (byte) 33);
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Always fails: the thrown Error is not a RuntimeException, so the handler never runs and the
    * Error reaches the caller.
    */
   CacheManager() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cu.<init>(" + ')');
      }
   }

   /**
    * Same read and all-0xFF fallback as readMainHeader, also from offset 0 of randomStore.
    */
   public static void readIndexHeader(ByteReader buffer) {
      byte[] header = new byte[24];

      int index;
      try {
         randomStore.seek(0L);
         randomStore.readChecked(header, (short) 23012);

         for(index = 0; index < 24 && 0 == header[index]; ++index) {
            ;
         }

         if(index >= 24) {
            throw new IOException();
         }
      } catch (Exception e) {
         for(index = 0; index < 24; ++index) {
            header[index] = -1;
         }
      }

      buffer.writeBytes(header, 0, 24, -2097356429);
   }

   // Joins the given range of sequences, writing "null" for missing entries.
   public static String concatSequences(CharSequence[] sequences, int start, int count, int guard) {
      try {
         // When guard is -55250702, each such check reached throws IllegalStateException, which is
         // wrapped and rethrown.
         if(count == 0) {
            if (guard == -55250702) throw new IllegalStateException();
            return "";
         } else if(1 == count) {
            if (guard == -55250702) throw new IllegalStateException();
            CharSequence single = sequences[start];
            return single == null ? "null" : single.toString();
         } else {
            // count now marks the end index of the range
            count += start;
            // The first pass sizes the builder exactly, counting 4 for each null: for {"ab", null,
            // "c"} with start 0 and count 3 the total is 7 and the result is abnullc.
            int totalLength = 0;

            // A negative count puts the end below start, so both loops are skipped and the result
            // is empty.
            for(int index = start; index < count; ++index) {
               if (guard == -55250702) throw new IllegalStateException();
               CharSequence sequence = sequences[index];
               if(null == sequence) {
                  if (guard == -55250702) throw new IllegalStateException();
                  totalLength += 4;
               } else {
                  totalLength += sequence.length();
               }
            }

            StringBuilder builder = new StringBuilder(totalLength);

            for(int index = start; index < count; ++index) {
               CharSequence sequence = sequences[index];
               if(null == sequence) {
                  builder.append("null");
               } else {
                  builder.append(sequence);
               }
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cu.d(" + ')');
      }
   }

   /**
    * Same read and all-0xFF fallback as readMainHeader, from offset 0 of randomStore.
    */
   public static void readRandomHeader(ByteReader buffer) {
      byte[] header = new byte[24];

      int index;
      try {
         randomStore.seek(0L);
         randomStore.readChecked(header, (short) 18560);

         for(index = 0; index < 24 && 0 == header[index]; ++index) {
            ;
         }

         if(index >= 24) {
            throw new IOException();
         }
      } catch (Exception e) {
         for(index = 0; index < 24; ++index) {
            header[index] = -1;
         }
      }

      buffer.writeBytes(header, 0, 24, -1895528596);
   }

   /**
    * Same 24-byte write to offset 0 of randomStore as writeHeaderAtOffset, differing only in the
    * flag byte passed.
    */
   public static void writeHeaderAtPos(ByteReader buffer, int start) {
      if(null != randomStore) {
         try {
            randomStore.seek(0L);
            randomStore.writeFlagged(buffer.data, start, 24, (byte) 123);
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Same 24-byte write to offset 0 of randomStore as writeHeaderAtOffset; a null store or a
    * failed write leaves the file unchanged.
    */
   public static void writeHeaderAtIndex(ByteReader buffer, int start) {
      if(null != randomStore) {
         try {
            randomStore.seek(0L);
            randomStore.writeFlagged(buffer.data, start, 24, (byte) 105);
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Same fallback order as openPreferencesLegacy, throwing RuntimeException only when the workDir
    * file cannot be opened at the end.
    */
   public static FileBuffer openPreferencesCompat(String suffix, String gameName, boolean ignoreLegacy) {
      File preferencesFile = new File(ClassLookup.workDir, "preferences" + suffix + ".dat");
      if(preferencesFile.exists()) {
         try {
            return new FileBuffer(preferencesFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      String buildSuffix = "";
      if(33 == stateCode * -468210905) {
         buildSuffix = "_rc";
      } else if(34 == -468210905 * stateCode) {
         buildSuffix = "_wip";
      }

      File legacyFile = new File(ClientState.statusText, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");

      if(!ignoreLegacy && legacyFile.exists()) {
         try {
            return new FileBuffer(legacyFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      try {
         return new FileBuffer(preferencesFile, "rw", 10000L);
      } catch (IOException e) {
         throw new RuntimeException();
      }
   }

   /**
    * Same fallback order as openPreferencesLegacy; ignoreLegacy only controls whether the legacy
    * file under ClientState.statusText is considered.
    */
   public static FileBuffer openPreferences(String suffix, String gameName, boolean ignoreLegacy) {
      File preferencesFile = new File(ClassLookup.workDir, "preferences" + suffix + ".dat");
      if(preferencesFile.exists()) {
         try {
            return new FileBuffer(preferencesFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      String buildSuffix = "";
      if(33 == stateCode * -468210905) {
         buildSuffix = "_rc";
      } else if(34 == -468210905 * stateCode) {
         buildSuffix = "_wip";
      }

      File legacyFile = new File(ClientState.statusText, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");

      if(!ignoreLegacy && legacyFile.exists()) {
         try {
            return new FileBuffer(legacyFile, "rw", 10000L);
         } catch (IOException e) {
            ;
         }
      }

      try {
         return new FileBuffer(preferencesFile, "rw", 10000L);
      } catch (IOException e) {
         throw new RuntimeException();
      }
   }

   // Encodes characters as Windows-1252 bytes; characters without a mapping become '?'.
   public static int encodeCp1252(CharSequence text, int start, int end, byte[] output, int outputOffset, int guard) {
      try {
         // The result is always end - start: each char yields exactly one byte, so output needs
         // that many bytes from outputOffset.
         int length = end - start;

         for(int index = 0; index < length; ++index) {
            if (guard == -1861748155) throw new IllegalStateException();
            char c = text.charAt(index + start);
            // Chars 1 to 127 skip this block and are cast directly; char 0 enters it, matches no
            // case and becomes '?'.
            if(c <= 0 || c >= 128) {
               if (guard == -1861748155) throw new IllegalStateException();
               // Chars 160 to 255 leave the chain here and are cast below, since their code equals
               // their byte; 233 is written as the byte -23, which is 0xE9.
               if(c >= 160 && c <= 255) {
                  if (guard == -1861748155) throw new IllegalStateException();
               } else if('\u20ac' == c) {
                  // Negative literals are the high bytes as signed values: -128 is 0x80, -126 is
                  // 0x82, up to -97 for 0x9F.
                  output[outputOffset + index] = -128;
                  continue;
               } else if(c == '\u201a') {
                  output[index + outputOffset] = -126;
                  continue;
               } else if('\u0192' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -125;
                  continue;
               } else if('\u201e' == c) {
                  output[index + outputOffset] = -124;
                  continue;
               } else if('\u2026' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -123;
                  continue;
               } else if('\u2020' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -122;
                  continue;
               } else if('\u2021' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -121;
                  continue;
               } else if(c == '\u02c6') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -120;
                  continue;
               } else if('\u2030' == c) {
                  output[outputOffset + index] = -119;
                  continue;
               } else if(c == '\u0160') {
                  output[outputOffset + index] = -118;
                  continue;
               } else if(c == '\u2039') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -117;
                  continue;
               } else if(c == '\u0152') {
                  output[outputOffset + index] = -116;
                  continue;
               } else if('\u017d' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -114;
                  continue;
               } else if(c == '\u2018') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -111;
                  continue;
               } else if(c == '\u2019') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -110;
                  continue;
               } else if(c == '\u201c') {
                  output[index + outputOffset] = -109;
                  continue;
               } else if(c == '\u201d') {
                  output[outputOffset + index] = -108;
                  continue;
               } else if(c == '\u2022') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -107;
                  continue;
               } else if('\u2013' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -106;
                  continue;
               } else if(c == '\u2014') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -105;
                  continue;
               } else if('\u02dc' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -104;
                  continue;
               } else if('\u2122' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -103;
                  continue;
               } else if(c == '\u0161') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -102;
                  continue;
               } else if(c == '\u203a') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -101;
                  continue;
               } else if(c == '\u0153') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -100;
                  continue;
               } else if(c == '\u017e') {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[outputOffset + index] = -98;
                  continue;
               } else if('\u0178' == c) {
                  if (guard == -1861748155) throw new IllegalStateException();
                  output[index + outputOffset] = -97;
                  continue;
               } else {
                  // Every other char, including 128 to 159 and anything above 255 without a case,
                  // is written as 63, the code of '?'.
                  output[outputOffset + index] = 63;
                  continue;
               }
            }

            output[index + outputOffset] = (byte)c;
         }

         return length;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "cu.q(" + ')');
      }
   }

   /**
    * Same read and all-0xFF fallback as readMainHeader, appending exactly 24 bytes to buffer.
    */
   public static void readAuxHeader(ByteReader buffer) {
      byte[] header = new byte[24];

      int index;
      try {
         randomStore.seek(0L);
         randomStore.readChecked(header, (short) 11012);

         for(index = 0; index < 24 && 0 == header[index]; ++index) {
            ;
         }

         if(index >= 24) {
            throw new IOException();
         }
      } catch (Exception e) {
         for(index = 0; index < 24; ++index) {
            header[index] = -1;
         }
      }

      buffer.writeBytes(header, 0, 24, 1421966119);
   }
}
