public final class Bzip2State {

  int bitPosition;
  final int groupSize;
  int keyIndex;
  final int tableCount;
  int huffmanHeight;
  boolean[] inUseGroups;
  byte[] selectorBytes;
  int unseqToSeq;
  int writeCount;
  int[] cumulativeCounts;
  byte[] inputBuffer;
  int[] groupBits;
  int maxLength;
  byte lastByte;
  int alphaSize;
  int crcValue;
  int eobSymbol;
  int posCounter;
  byte[] tempBuffer;
  int yCounter;
  int blockOffset;
  int[] mtfBuffer;
  byte[] outputBuffer;
  int auxCount;
  final int maxSelectors;
  boolean[] seenSymbols;
  final int bufferSize;
  byte[] symbolMap;
  byte[][] codeLengths;
  final int groupLimit;
  byte[] selectorList;
  int zeroCount;
  int tailIndex;
  int[][] codeBases;
  int[][] codeLimits;
  int[][] codeTable;
  int[] minLengths;
  final int maxMatch;
  public static char decodedChar;

  /**
   * Writes 1 to 3 bytes per char; each half of a surrogate pair gets 3 bytes of its own. dest
   * needs room for 3 bytes per char from offset. Returns bytes written. For example, 'é' (233)
   * becomes 195, 169.
   */
  public static int encodeUtf8(byte[] dest, int offset, CharSequence text, int check) {
    try {
      int length = text.length();
      int pos = offset;

      for(int index = 0; index < length; ++index) {
         if(check != 789087438) {
            throw new IllegalStateException();
         }

        char c = text.charAt(index);
         if(c <= 127) {
            dest[pos++] = (byte)c;
         } else if(c <= 2047) {
            if(check != 789087438) {
               throw new IllegalStateException();
            }

            dest[pos++] = (byte)(192 | c >> 6);
            dest[pos++] = (byte)(128 | c & 63);
         } else {
            dest[pos++] = (byte)(224 | c >> 12);
            dest[pos++] = (byte)(128 | c >> 6 & 63);
            dest[pos++] = (byte)(128 | c & 63);
         }
      }

      return pos - offset;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "do.d(" + ')');
   }
  }

  /**
   * Builds a sprite from slot 0 of the shared arrays, then nulls those arrays. Another call before
   * they are refilled fails on the null arrays.
   */
  static PixelBuffer extractState(int unused) {
    try {
      PixelBuffer sprite = new PixelBuffer();
      sprite.canvasWidth = -740769423 * SpriteStore.frameOffset;
      sprite.canvasHeight = 252631827 * Utf8Codec.counter;
      sprite.offsetX = SpriteStore.widths[0];
      sprite.offsetY = Cp1252Codec.shapeTable[0];
      sprite.regionWidth = SpriteStore.heights[0];
      sprite.regionHeight = DelegatingCanvas.scratch[0];
      sprite.pixels = Interpolation.sharedPixels;
      sprite.indices = PixelImageProducer.scratchBuffers[0];
      SpriteStore.widths = null;
      Cp1252Codec.shapeTable = null;
      SpriteStore.heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.sharedPixels = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return sprite;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "do.w(" + ')');
   }
  }

  /**
   * Table sizes follow the fixed limits: 6 coding tables of 258 symbols, up to 18002 selectors,
   * and 16 groups of 16 covering all 256 byte values.
   */
  Bzip2State() {
    try {
      this.bufferSize = 4096;
      this.groupSize = 16;
      this.maxMatch = 258;
      this.tableCount = 6;
      this.groupLimit = 50;
      this.maxSelectors = 18002;
      this.blockOffset = 0;
      this.tailIndex = 0;
      this.mtfBuffer = new int[256];
      this.cumulativeCounts = new int[257];
      this.seenSymbols = new boolean[256];
      this.inUseGroups = new boolean[16];
      this.symbolMap = new byte[256];
      this.outputBuffer = new byte[4096];
      this.groupBits = new int[16];
      this.selectorList = new byte[18002];
      this.tempBuffer = new byte[18002];
      this.codeLengths = new byte[6][258];
      this.codeBases = new int[6][258];
      this.codeLimits = new int[6][258];
      this.codeTable = new int[6][258];
      this.minLengths = new int[6];
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "do.<init>(" + ')');
   }
  }
}
