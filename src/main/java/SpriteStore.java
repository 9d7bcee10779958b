/**
 * Decodes a packed palette-sprite file into static tables and builds sprite objects from them.
 * parseSpriteData and initSpriteData read the frame tables and palette from the end of the buffer
 * and the index bytes from its start, into fields here and in five other classes. Builders then
 * expand indices through the palette into CacheEntry2 arrays, hand the arrays to PixelBuffer
 * headers, or pass them to a MaskedRaster, and on success null the six shared arrays. Since
 * builders clear what they read, a fresh decode must come before each build.
 */
public class SpriteStore {
   static int pendingLoads;
   /**
    * Stored by the decoders as a readUShort result times 1355407249; the builders multiply it by
    * -740769423 to fill maxWidth or canvasWidth.
    */
   static int frameOffset;
   /**
    * First per-frame table in the file, one readUShort value per frame, copied into each sprite's
    * offsetX; null after any successful build until the next decode.
    */
   static int[] widths;
   /**
    * Third per-frame table; the decoders use it as the row stride of each frame's index array, and
    * the builders copy it into width or regionWidth.
    */
   static int[] heights;
   static Config config;
   public static final int HEADER_SIZE = 48;
   static int[] offsets;
   public static final int PIXEL_BUFFER_LIMIT = 5000;
   public static final int CHANNEL_MASK = 63;
   /**
    * Written by the decoders as the stored count times 116060837; every table size and loop bound
    * here uses frameCount * -891050707, so all of them agree on one length.
    */
   static int frameCount;
   // Archive 11, opened at load stage 30.
   static Config canvasBuffer;
   public static ModelLoader canvas;

   /**
    * Wraps every decoded frame in a PixelBuffer by reference: all headers share one palette array
    * and each keeps its own frame's index array. Nulling the static fields afterwards therefore
    * leaves the headers intact. It reads the tables unguarded, so it must follow a decode.
    */
   static PixelBuffer[] takeSpriteHeaders() {
      PixelBuffer[] headers = new PixelBuffer[frameCount * -891050707];

      for(int index = 0; index < frameCount * -891050707; ++index) {
         PixelBuffer header = headers[index] = new PixelBuffer();
         header.canvasWidth = -740769423 * frameOffset;
         header.canvasHeight = 252631827 * Utf8Codec.counter;
         header.offsetX = widths[index];
         header.offsetY = Cp1252Codec.shapeTable[index];
         header.regionWidth = heights[index];
         header.regionHeight = DelegatingCanvas.scratch[index];
         header.pixels = Interpolation.palette;
         header.indices = PixelImageProducer.scratchBuffers[index];
      }

      widths = null;
      Cp1252Codec.shapeTable = null;
      heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.palette = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return headers;
   }

   /**
    * Builds a sprite from frame 0 only; any further decoded frames are dropped when the tables are
    * cleared. A failed loadEntry returns null and leaves the tables untouched.
    */
   public static CacheEntry2 loadSprite(Archive archive, int groupId, int fileId) {
      if(!StringConstants.loadEntry(archive, groupId, fileId, 1610891273)) {
         return null;
      } else {
         CacheEntry2 entry = new CacheEntry2();
         entry.maxWidth = -740769423 * frameOffset;
         entry.maxHeight = 252631827 * Utf8Codec.counter;
         entry.offsetX = widths[0];
         entry.offsetY = Cp1252Codec.shapeTable[0];
         entry.width = heights[0];
         entry.height = DelegatingCanvas.scratch[0];
         int pixelCount = entry.width * entry.height;
         byte[] indices = PixelImageProducer.scratchBuffers[0];
         entry.pixels = new int[pixelCount];

         // Masking with 255 turns each signed index byte into 0 to 255, so byte -128 reads
         // palette[128].
         for(int pixel = 0; pixel < pixelCount; ++pixel) {
            entry.pixels[pixel] = Interpolation.palette[indices[pixel] & 255];
         }

         widths = null;
         Cp1252Codec.shapeTable = null;
         heights = null;
         DelegatingCanvas.scratch = null;
         Interpolation.palette = null;
         PixelImageProducer.scratchBuffers = (byte[][])null;
         return entry;
      }
   }

   /**
    * Gates on the entry in archive but takes the MaskedRaster's raw bytes from dataArchive under
    * the same group and file ids. The shared tables are cleared only when those bytes exist; a
    * null result from either step leaves them as they were.
    */
   public static MaskedRaster loadSpriteFromArchive(Archive archive, Archive dataArchive, int groupId, int fileId) {
      if(!StringConstants.loadEntry(archive, groupId, fileId, -105206975)) {
         return null;
      } else {
         byte[] data = dataArchive.getFile(groupId, fileId, -1095599159);
         Object result;
         if(data == null) {
            result = null;
         } else {
            MaskedRaster raster = new MaskedRaster(data, widths, Cp1252Codec.shapeTable, heights, DelegatingCanvas.scratch, Interpolation.palette, PixelImageProducer.scratchBuffers);
            widths = null;
            Cp1252Codec.shapeTable = null;
            heights = null;
            DelegatingCanvas.scratch = null;
            Interpolation.palette = null;
            PixelImageProducer.scratchBuffers = (byte[][])null;
            result = raster;
         }

         return (MaskedRaster)result;
      }
   }

   /**
    * Resolves both ids by name and delegates to Scene.loadSprite. loadSpriteByKey,
    * loadSpriteFromName and loadSpriteWithKey take the same path with different tag values.
    */
   public static CacheEntry2 loadSpriteByName(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -2034753413);
      return Scene.loadSprite(archive, groupId, fileId, 2100977569);
   }

   /**
    * Returns headers for every decoded frame, or null when loadEntry fails.
    */
   public static PixelBuffer[] loadSpriteHeaders(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -2060005616);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, 2060237201)) {
         result = null;
      } else {
         result = takeSpriteHeaders();
      }

      return (PixelBuffer[])result;
   }

   /**
    * Resolves both ids by name and, if loadEntry succeeds, returns Bzip2State.decodePaletteSprite;
    * readSpriteHeader and findHeaderFor take the same path.
    */
   public static PixelBuffer findSpriteHeader(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -2132746263);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, -1532331176)) {
         result = null;
      } else {
         result = Bzip2State.decodePaletteSprite(1965458644);
      }

      return (PixelBuffer)result;
   }

   /**
    * Gives each decoded frame a CacheEntry2 with its own int pixel array, filled by looking up
    * every index byte in the shared palette. The array length and the loop bound are the same
    * product, so a count of zero yields an empty array. loadSpritesFor and loadSpriteArrayFor do
    * exactly the same.
    */
   public static CacheEntry2[] loadSpriteArray(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1361768173);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, -743949383)) {
         result = null;
      } else {
         CacheEntry2[] entries = new CacheEntry2[frameCount * -891050707];

         for(int index = 0; index < frameCount * -891050707; ++index) {
            CacheEntry2 entry = entries[index] = new CacheEntry2();
            entry.maxWidth = -740769423 * frameOffset;
            entry.maxHeight = Utf8Codec.counter * 252631827;
            entry.offsetX = widths[index];
            entry.offsetY = Cp1252Codec.shapeTable[index];
            entry.width = heights[index];
            entry.height = DelegatingCanvas.scratch[index];
            int pixelCount = entry.width * entry.height;
            byte[] indices = PixelImageProducer.scratchBuffers[index];
            entry.pixels = new int[pixelCount];

            for(int pixel = 0; pixel < pixelCount; ++pixel) {
               entry.pixels[pixel] = Interpolation.palette[indices[pixel] & 255];
            }
         }

         widths = null;
         Cp1252Codec.shapeTable = null;
         heights = null;
         DelegatingCanvas.scratch = null;
         Interpolation.palette = null;
         PixelImageProducer.scratchBuffers = (byte[][])null;
         result = entries;
      }

      return (CacheEntry2[])result;
   }

   public static PixelBuffer readSpriteHeader(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1894274961);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, 1973584007)) {
         result = null;
      } else {
         result = Bzip2State.decodePaletteSprite(-810754609);
      }

      return (PixelBuffer)result;
   }

   /**
    * Always throws Error; the catch takes only RuntimeException, so the Error escapes unwrapped
    * and no instance is ever created.
    */
   SpriteStore() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cq.<init>(" + ')');
      }
   }

   public static PixelBuffer findHeaderFor(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1791355834);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, -1616108191)) {
         result = null;
      } else {
         result = Bzip2State.decodePaletteSprite(1527237515);
      }

      return (PixelBuffer)result;
   }

   public static CacheEntry2[] loadSpritesFor(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -2055425074);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, 1662327280)) {
         result = null;
      } else {
         CacheEntry2[] entries = new CacheEntry2[frameCount * -891050707];

         for(int index = 0; index < frameCount * -891050707; ++index) {
            CacheEntry2 entry = entries[index] = new CacheEntry2();
            entry.maxWidth = -740769423 * frameOffset;
            entry.maxHeight = Utf8Codec.counter * 252631827;
            entry.offsetX = widths[index];
            entry.offsetY = Cp1252Codec.shapeTable[index];
            entry.width = heights[index];
            entry.height = DelegatingCanvas.scratch[index];
            int pixelCount = entry.width * entry.height;
            byte[] indices = PixelImageProducer.scratchBuffers[index];
            entry.pixels = new int[pixelCount];

            for(int pixel = 0; pixel < pixelCount; ++pixel) {
               entry.pixels[pixel] = Interpolation.palette[indices[pixel] & 255];
            }
         }

         widths = null;
         Cp1252Codec.shapeTable = null;
         heights = null;
         DelegatingCanvas.scratch = null;
         Interpolation.palette = null;
         PixelImageProducer.scratchBuffers = (byte[][])null;
         result = entries;
      }

      return (CacheEntry2[])result;
   }

   public static CacheEntry2 loadSpriteByKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1755216561);
      return Scene.loadSprite(archive, groupId, fileId, 1059556719);
   }

   public static CacheEntry2 loadSpriteFromName(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1502487577);
      return Scene.loadSprite(archive, groupId, fileId, 1242418658);
   }

   /**
    * Same steps and null cases as loadSpriteFromArchive.
    */
   public static MaskedRaster loadSpriteFromArchiveAlt(Archive archive, Archive dataArchive, int groupId, int fileId) {
      if(!StringConstants.loadEntry(archive, groupId, fileId, 1016282793)) {
         return null;
      } else {
         byte[] data = dataArchive.getFile(groupId, fileId, 1339204139);
         Object result;
         if(data == null) {
            result = null;
         } else {
            MaskedRaster raster = new MaskedRaster(data, widths, Cp1252Codec.shapeTable, heights, DelegatingCanvas.scratch, Interpolation.palette, PixelImageProducer.scratchBuffers);
            widths = null;
            Cp1252Codec.shapeTable = null;
            heights = null;
            DelegatingCanvas.scratch = null;
            Interpolation.palette = null;
            PixelImageProducer.scratchBuffers = (byte[][])null;
            result = raster;
         }

         return (MaskedRaster)result;
      }
   }

   /**
    * Decodes a sprite file into the shared tables, replacing whatever an earlier decode left
    * rather than merging with it. The reader offset is set four times. It goes to the tail for the
    * count, then to the header block for the frame tables, then back over the palette for the
    * colours, and finally to 0 for the pixel indices.
    */
   static void initSpriteData(byte[] data) {
      ByteReader reader = new ByteReader(data);
      // The frame table and palette are stored at the end of the buffer
      reader.offset = (data.length - 2) * 910711829;
      // The count is read first because every table size and every later offset is computed from
      // it.
      frameCount = reader.readUShort((byte)-1) * 116060837;
      widths = new int[frameCount * -891050707];
      Cp1252Codec.shapeTable = new int[-891050707 * frameCount];
      heights = new int[frameCount * -891050707];
      DelegatingCanvas.scratch = new int[frameCount * -891050707];
      PixelImageProducer.scratchBuffers = new byte[frameCount * -891050707][];
      reader.offset = (data.length - 7 - 1461528936 * frameCount) * 910711829;
      frameOffset = reader.readUShort((byte)-51) * 1355407249;
      Utf8Codec.counter = reader.readUShort((byte)-7) * 1284843291;
      // The stored byte is one less than the palette size: 0 gives a palette holding only entry 0,
      // and 255 gives 256 entries, enough for every masked index byte.
      int paletteSize = (reader.readUByte(-1864736706) & 255) + 1;

      int index;
      // The four per-frame tables follow each other, one readUShort per frame, in the order
      // widths, shapeTable, heights, scratch; reading them in another order would swap the tables.
      for(index = 0; index < -891050707 * frameCount; ++index) {
         widths[index] = reader.readUShort((byte)-120);
      }

      for(index = 0; index < frameCount * -891050707; ++index) {
         Cp1252Codec.shapeTable[index] = reader.readUShort((byte)-94);
      }

      for(index = 0; index < frameCount * -891050707; ++index) {
         heights[index] = reader.readUShort((byte)-101);
      }

      for(index = 0; index < -891050707 * frameCount; ++index) {
         DelegatingCanvas.scratch[index] = reader.readUShort((byte)-53);
      }

      // The palette sits just before the header block, and the offset steps back three bytes for
      // each stored entry from 1 to paletteSize - 1.
      reader.offset = (data.length - 7 - 1461528936 * frameCount - (paletteSize - 1) * 3) * 910711829;
      Interpolation.palette = new int[paletteSize];

      // Palette entry 0 is left as 0; a stored 0 becomes 1 so it stays distinct
      for(index = 1; index < paletteSize; ++index) {
         Interpolation.palette[index] = reader.readMediumChecked(-1003041901);
         if(0 == Interpolation.palette[index]) {
            Interpolation.palette[index] = 1;
         }
      }

      // Pixel data starts at the beginning of the buffer, with one encoding byte per frame
      // followed by that frame's indices, so frames are read strictly in order.
      reader.offset = 0;

      for(index = 0; index < frameCount * -891050707; ++index) {
         int frameHeight = heights[index];
         int frameScratch = DelegatingCanvas.scratch[index];
         // heights is the row length and scratch the row count. A frame with either value 0 gets
         // an empty index array but still uses up its encoding byte.
         int pixelCount = frameHeight * frameScratch;
         byte[] pixels = new byte[pixelCount];
         PixelImageProducer.scratchBuffers[index] = pixels;
         // Any value other than 0 or 1 reads no index bytes and leaves every index of the frame at
         // 0, which later maps to palette entry 0.
         int encoding = reader.readUByte(-1884284526);
         int outer;
         int inner;
         // Encoding 0 stores the pixels in order, encoding 1 stores them transposed
         if(encoding == 0) {
            for(outer = 0; outer < pixelCount; ++outer) {
               pixels[outer] = reader.readByte((byte)1);
            }
         } else if(encoding == 1) {
            // In encoding 1 the bytes arrive column by column: with heights 3 and scratch 2, the
            // writes go to indices 0, 3, 1, 4, 2 and 5.
            for(outer = 0; outer < frameHeight; ++outer) {
               for(inner = 0; inner < frameScratch; ++inner) {
                  pixels[outer + frameHeight * inner] = reader.readByte((byte)1);
               }
            }
         }
      }

   }

   /**
    * Fetches the bytes with getSingleFile, runs FloorDefinition.decodeSpriteFile on them and
    * returns Bzip2State.decodePaletteSprite, or null when there are no bytes for fileId.
    * loadSpriteHeaderByIndex and loadSpriteHeaderAt take the same path.
    */
   public static PixelBuffer loadSpriteHeaderById(Archive archive, int fileId) {
      byte[] data = archive.getSingleFile(fileId, 370318226);
      boolean loaded;
      if(data == null) {
         loaded = false;
      } else {
         FloorDefinition.decodeSpriteFile(data, -1743755147);
         loaded = true;
      }

      return !loaded?null:Bzip2State.decodePaletteSprite(1374666044);
   }

   public static CacheEntry2[] loadSpriteArrayFor(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1388972103);
      Object result;
      if(!StringConstants.loadEntry(archive, groupId, fileId, -242605482)) {
         result = null;
      } else {
         CacheEntry2[] entries = new CacheEntry2[frameCount * -891050707];

         for(int index = 0; index < frameCount * -891050707; ++index) {
            CacheEntry2 entry = entries[index] = new CacheEntry2();
            entry.maxWidth = -740769423 * frameOffset;
            entry.maxHeight = Utf8Codec.counter * 252631827;
            entry.offsetX = widths[index];
            entry.offsetY = Cp1252Codec.shapeTable[index];
            entry.width = heights[index];
            entry.height = DelegatingCanvas.scratch[index];
            int pixelCount = entry.width * entry.height;
            byte[] indices = PixelImageProducer.scratchBuffers[index];
            entry.pixels = new int[pixelCount];

            for(int pixel = 0; pixel < pixelCount; ++pixel) {
               entry.pixels[pixel] = Interpolation.palette[indices[pixel] & 255];
            }
         }

         widths = null;
         Cp1252Codec.shapeTable = null;
         heights = null;
         DelegatingCanvas.scratch = null;
         Interpolation.palette = null;
         PixelImageProducer.scratchBuffers = (byte[][])null;
         result = entries;
      }

      return (CacheEntry2[])result;
   }

   public static PixelBuffer loadSpriteHeaderByIndex(Archive archive, int fileId) {
      byte[] data = archive.getSingleFile(fileId, -124017722);
      boolean loaded;
      if(data == null) {
         loaded = false;
      } else {
         FloorDefinition.decodeSpriteFile(data, 43532558);
         loaded = true;
      }

      return !loaded?null:Bzip2State.decodePaletteSprite(-1661169757);
   }

   /**
    * Builds the same headers as takeSpriteHeaders, sharing the palette and index arrays by
    * reference rather than copying them.
    */
   static PixelBuffer[] takeSpriteHeadersCopy() {
      PixelBuffer[] headers = new PixelBuffer[frameCount * -891050707];

      for(int index = 0; index < frameCount * -891050707; ++index) {
         PixelBuffer header = headers[index] = new PixelBuffer();
         header.canvasWidth = -740769423 * frameOffset;
         header.canvasHeight = 252631827 * Utf8Codec.counter;
         header.offsetX = widths[index];
         header.offsetY = Cp1252Codec.shapeTable[index];
         header.regionWidth = heights[index];
         header.regionHeight = DelegatingCanvas.scratch[index];
         header.pixels = Interpolation.palette;
         header.indices = PixelImageProducer.scratchBuffers[index];
      }

      widths = null;
      Cp1252Codec.shapeTable = null;
      heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.palette = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return headers;
   }

   /**
    * Same as takeSpriteHeaders; only the operand order in the canvasWidth product differs.
    */
   static PixelBuffer[] takeLargeSpriteHeaders() {
      PixelBuffer[] headers = new PixelBuffer[frameCount * -891050707];

      for(int index = 0; index < frameCount * -891050707; ++index) {
         PixelBuffer header = headers[index] = new PixelBuffer();
         header.canvasWidth = frameOffset * -740769423;
         header.canvasHeight = 252631827 * Utf8Codec.counter;
         header.offsetX = widths[index];
         header.offsetY = Cp1252Codec.shapeTable[index];
         header.regionWidth = heights[index];
         header.regionHeight = DelegatingCanvas.scratch[index];
         header.pixels = Interpolation.palette;
         header.indices = PixelImageProducer.scratchBuffers[index];
      }

      widths = null;
      Cp1252Codec.shapeTable = null;
      heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.palette = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return headers;
   }

   public static CacheEntry2 loadSpriteWithKey(Archive archive, String groupName, String fileName) {
      int groupId = archive.getGroupIdByName(groupName, 1917092116);
      int fileId = archive.getFileIdByName(groupId, fileName, -1149964901);
      return Scene.loadSprite(archive, groupId, fileId, 1154696957);
   }

   /**
    * Frame-0 counterpart of takeSpriteHeaders: further frames are discarded when the tables are
    * cleared, and the header keeps the palette and frame 0's index array by reference.
    */
   static PixelBuffer takeSingleSpriteHeader() {
      PixelBuffer header = new PixelBuffer();
      header.canvasWidth = -740769423 * frameOffset;
      header.canvasHeight = 252631827 * Utf8Codec.counter;
      header.offsetX = widths[0];
      header.offsetY = Cp1252Codec.shapeTable[0];
      header.regionWidth = heights[0];
      header.regionHeight = DelegatingCanvas.scratch[0];
      header.pixels = Interpolation.palette;
      header.indices = PixelImageProducer.scratchBuffers[0];
      widths = null;
      Cp1252Codec.shapeTable = null;
      heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.palette = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return header;
   }

   /**
    * Returns true whenever the archive holds bytes for the entry, and in that case also runs
    * FloorDefinition.decodeSpriteFile on them. It never inspects the decoded content itself.
    */
   static boolean isArchiveEntryValid(Archive archive, int groupId, int fileId) {
      byte[] data = archive.getFile(groupId, fileId, -996717938);
      if(data == null) {
         return false;
      } else {
         FloorDefinition.decodeSpriteFile(data, 997008021);
         return true;
      }
   }

   /**
    * Performs the same decode as initSpriteData step for step; only the tag values passed to the
    * reader differ.
    */
   static void parseSpriteData(byte[] data) {
      ByteReader reader = new ByteReader(data);
      // The frame table and palette are stored at the end of the buffer
      reader.offset = (data.length - 2) * 910711829;
      frameCount = reader.readUShort((byte)-13) * 116060837;
      widths = new int[frameCount * -891050707];
      Cp1252Codec.shapeTable = new int[-891050707 * frameCount];
      heights = new int[frameCount * -891050707];
      DelegatingCanvas.scratch = new int[frameCount * -891050707];
      PixelImageProducer.scratchBuffers = new byte[frameCount * -891050707][];
      reader.offset = (data.length - 7 - 1461528936 * frameCount) * 910711829;
      frameOffset = reader.readUShort((byte)-66) * 1355407249;
      Utf8Codec.counter = reader.readUShort((byte)-64) * 1284843291;
      int paletteSize = (reader.readUByte(-2004920778) & 255) + 1;

      int index;
      for(index = 0; index < -891050707 * frameCount; ++index) {
         widths[index] = reader.readUShort((byte)-95);
      }

      for(index = 0; index < frameCount * -891050707; ++index) {
         Cp1252Codec.shapeTable[index] = reader.readUShort((byte)-17);
      }

      for(index = 0; index < frameCount * -891050707; ++index) {
         heights[index] = reader.readUShort((byte)-66);
      }

      for(index = 0; index < -891050707 * frameCount; ++index) {
         DelegatingCanvas.scratch[index] = reader.readUShort((byte)-125);
      }

      reader.offset = (data.length - 7 - 1461528936 * frameCount - (paletteSize - 1) * 3) * 910711829;
      Interpolation.palette = new int[paletteSize];

      // Palette entry 0 is left as 0; a stored 0 becomes 1 so it stays distinct
      for(index = 1; index < paletteSize; ++index) {
         Interpolation.palette[index] = reader.readMediumChecked(2131833488);
         if(0 == Interpolation.palette[index]) {
            Interpolation.palette[index] = 1;
         }
      }

      reader.offset = 0;

      for(index = 0; index < frameCount * -891050707; ++index) {
         int frameHeight = heights[index];
         int frameScratch = DelegatingCanvas.scratch[index];
         int pixelCount = frameHeight * frameScratch;
         byte[] pixels = new byte[pixelCount];
         PixelImageProducer.scratchBuffers[index] = pixels;
         int encoding = reader.readUByte(-1916888212);
         int outer;
         int inner;
         // Encoding 0 stores the pixels in order, encoding 1 stores them transposed
         if(encoding == 0) {
            for(outer = 0; outer < pixelCount; ++outer) {
               pixels[outer] = reader.readByte((byte)1);
            }
         } else if(encoding == 1) {
            for(outer = 0; outer < frameHeight; ++outer) {
               for(inner = 0; inner < frameScratch; ++inner) {
                  pixels[outer + frameHeight * inner] = reader.readByte((byte)1);
               }
            }
         }
      }

   }

   public static PixelBuffer loadSpriteHeaderAt(Archive archive, int fileId) {
      byte[] data = archive.getSingleFile(fileId, 230026087);
      boolean loaded;
      if(data == null) {
         loaded = false;
      } else {
         FloorDefinition.decodeSpriteFile(data, -1602802614);
         loaded = true;
      }

      return !loaded?null:Bzip2State.decodePaletteSprite(1359675069);
   }

   /**
    * Publishes both archives through ScriptUi's static fields for later use.
    */
   public static void setArchives(Archive configStore, Archive modelStore, short guard) {
      try {
         ScriptUi.configStore = configStore;
         ScriptUi.modelStore = modelStore;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cq.d(" + ')');
      }
   }

   /**
    * Returns true if the name, after slugifying with the shared charset, equals either name of one
    * of the first ignoreCount entries, ignoring case. A null name returns false. With guard
    * 1614072700, a null name or any match throws IllegalStateException instead.
    */
   static boolean isIgnored(String name, int guard) {
      try {
         if(name == null) {
            if(guard == 1614072700) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            String normalized = ClassLookup.slugify(name, NameFormat.defaultFormat, 1252121837);

            // Only the first slots of client.ignores, up to the ignoreCount product, are searched,
            // however long the array is.
            for(int index = 0; index < client.ignoreCount * 279838893; ++index) {
               Utilities entry = client.ignores[index];
               if(normalized.equalsIgnoreCase(ClassLookup.slugify(entry.name, NameFormat.defaultFormat, 1362122024))) {
                  if(guard == 1614072700) {
                     throw new IllegalStateException();
                  }

                  return true;
               }

               // This is checked only after the current name fails to match, so each entry costs
               // at most two slugify calls.
               if(normalized.equalsIgnoreCase(ClassLookup.slugify(entry.previousName, NameFormat.defaultFormat, 184287493))) {
                  if(guard == 1614072700) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }

            return false;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "cq.cr(" + ')');
      }
   }
}
