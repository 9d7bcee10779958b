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
  static PixelBuffer decodePaletteSprite(int unused) {
    try {
      PixelBuffer sprite = new PixelBuffer();
      sprite.canvasWidth = -740769423 * SpriteStore.frameOffset;
      sprite.canvasHeight = 252631827 * Utf8Codec.counter;
      sprite.offsetX = SpriteStore.widths[0];
      sprite.offsetY = Cp1252Codec.shapeTable[0];
      sprite.regionWidth = SpriteStore.heights[0];
      sprite.regionHeight = DelegatingCanvas.scratch[0];
      sprite.pixels = Interpolation.palette;
      sprite.indices = PixelImageProducer.scratchBuffers[0];
      SpriteStore.widths = null;
      Cp1252Codec.shapeTable = null;
      SpriteStore.heights = null;
      DelegatingCanvas.scratch = null;
      Interpolation.palette = null;
      PixelImageProducer.scratchBuffers = (byte[][])null;
      return sprite;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "do.w(" + ')');
   }
  }

  // The block being decoded: each entry holds a byte in its low 8 bits and, after the inverse
  // transform, the index of the next entry above them. Sized for the largest block (9 x 100000).
  static int[] blockValues;

  /**
   * Decodes a bzip2 stream without its 4-byte "BZh9" header (the container strips it) from
   * in[inOffset..] into out, writing at most outLength bytes. inLength is the compressed length.
   * Returns the number of bytes written.
   */
  static synchronized int decompress(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
    try {
      Bzip2State state = new Bzip2State();
      state.inputBuffer = in;
      state.blockOffset = inOffset;
      state.outputBuffer = out;
      state.writeCount = 0;
      state.maxLength = Math.min(outLength, out.length);
      state.bitPosition = 0;
      state.auxCount = 0;
      if (blockValues == null) {
        blockValues = new int[900000];
      }
      while (state.decodeBlock(inOffset + inLength)) {
      }
      return state.writeCount;
    } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "do.decompress(" + ')');
    }
  }

  /**
   * Next count bits of the input, most significant first. auxCount holds the bits read but not
   * yet used, bitPosition how many of them are left.
   */
  final int readBits(int count) {
    while (this.bitPosition < count) {
      this.auxCount = this.auxCount << 8 | this.inputBuffer[this.blockOffset++] & 255;
      this.bitPosition += 8;
    }
    this.bitPosition -= count;
    return this.auxCount >> this.bitPosition & (1 << count) - 1;
  }

  final int readBit() {
    return this.readBits(1);
  }

  /**
   * Decodes one block and writes its bytes. Returns false at the end-of-stream marker (or when the
   * input ends), true after a block.
   */
  final boolean decodeBlock(int inputEnd) {
    if (this.blockOffset >= inputEnd && this.bitPosition < 8) {
      return false;
    }
    // Block marker 0x314159265359 (pi); the end-of-stream marker 0x177245385090 (sqrt pi) is
    // followed only by the stream CRC.
    int marker = this.readBits(8);
    if (marker == 0x17) {
      return false;
    }
    if (marker != 0x31 || this.readBits(24) != 0x415926 || this.readBits(16) != 0x5359) {
      throw new IllegalStateException("bzip2 block marker");
    }
    this.crcValue = this.readBits(16) << 16 | this.readBits(16);
    if (this.readBit() != 0) {
      // Randomised blocks have not been written by bzip2 since version 0.9.5.
      throw new IllegalStateException("bzip2 randomised block");
    }
    this.keyIndex = this.readBits(24);

    // Which of the 256 byte values occur, as 16 groups of 16.
    this.unseqToSeq = 0;
    for (int group = 0; group < 16; group++) {
      this.inUseGroups[group] = this.readBit() == 1;
    }
    for (int value = 0; value < 256; value++) {
      this.seenSymbols[value] = false;
    }
    for (int group = 0; group < 16; group++) {
      if (this.inUseGroups[group]) {
        for (int bit = 0; bit < 16; bit++) {
          if (this.readBit() == 1) {
            this.seenSymbols[group * 16 + bit] = true;
          }
        }
      }
    }
    for (int value = 0; value < 256; value++) {
      if (this.seenSymbols[value]) {
        this.symbolMap[this.unseqToSeq++] = (byte) value;
      }
    }
    this.alphaSize = this.unseqToSeq + 2;
    this.eobSymbol = this.unseqToSeq + 1;

    // Huffman table count and the table chosen for each run of groupLimit symbols, move-to-front
    // coded as unary numbers.
    int tables = this.readBits(3);
    int selectors = this.readBits(15);
    if (tables < 2 || tables > this.tableCount || selectors < 1 || selectors > this.maxSelectors) {
      throw new IllegalStateException("bzip2 tables");
    }
    for (int i = 0; i < selectors; i++) {
      int rank = 0;
      while (this.readBit() == 1) {
        rank++;
      }
      this.tempBuffer[i] = (byte) rank;
    }
    byte[] order = new byte[this.tableCount];
    for (int table = 0; table < tables; table++) {
      order[table] = (byte) table;
    }
    for (int i = 0; i < selectors; i++) {
      int rank = this.tempBuffer[i];
      byte table = order[rank];
      for (; rank > 0; rank--) {
        order[rank] = order[rank - 1];
      }
      order[0] = table;
      this.selectorList[i] = table;
    }

    // Code lengths: a 5-bit start, then per symbol a delta of +1 (10) or -1 (11) until a 0 bit.
    for (int table = 0; table < tables; table++) {
      int length = this.readBits(5);
      for (int symbol = 0; symbol < this.alphaSize; symbol++) {
        while (this.readBit() == 1) {
          length += this.readBit() == 0 ? 1 : -1;
        }
        this.codeLengths[table][symbol] = (byte) length;
      }
      this.buildDecodeTable(table);
    }

    // Symbols: MTF positions with runs of the front value coded in bijective base 2 (RUNA = 0,
    // RUNB = 1), ending with the end-of-block symbol.
    int[] block = blockValues;
    int blockLength = 0;
    int[] counts = this.mtfBuffer;
    for (int value = 0; value < 256; value++) {
      counts[value] = 0;
    }
    byte[] front = new byte[256];
    for (int value = 0; value < 256; value++) {
      front[value] = (byte) value;
    }
    this.yCounter = -1;
    this.zeroCount = 0;
    int symbol = this.nextSymbol();
    while (symbol != this.eobSymbol) {
      if (symbol <= 1) {
        int run = 0;
        int weight = 1;
        do {
          run += symbol == 0 ? weight : weight << 1;
          weight <<= 1;
          symbol = this.nextSymbol();
        } while (symbol <= 1);
        int value = this.symbolMap[front[0] & 255] & 255;
        counts[value] += run;
        if (blockLength + run > block.length) {
          throw new IllegalStateException("bzip2 block length");
        }
        while (run-- > 0) {
          block[blockLength++] = value;
        }
      } else {
        int position = symbol - 1;
        byte moved = front[position];
        for (; position > 0; position--) {
          front[position] = front[position - 1];
        }
        front[0] = moved;
        int value = this.symbolMap[moved & 255] & 255;
        counts[value]++;
        if (blockLength >= block.length) {
          throw new IllegalStateException("bzip2 block length");
        }
        block[blockLength++] = value;
        symbol = this.nextSymbol();
      }
    }
    if (this.keyIndex >= blockLength) {
      throw new IllegalStateException("bzip2 origin");
    }

    // Inverse Burrows-Wheeler transform: link each entry to the next one in the original order.
    int[] starts = this.cumulativeCounts;
    starts[0] = 0;
    for (int value = 1; value <= 256; value++) {
      starts[value] = starts[value - 1] + counts[value - 1];
    }
    for (int i = 0; i < blockLength; i++) {
      int value = block[i] & 255;
      block[starts[value]++] |= i << 8;
    }

    // Undo the initial run-length step: after 4 equal bytes the next byte counts further copies.
    this.tailIndex = block[this.keyIndex] >>> 8;
    this.posCounter = 0;
    int runLength = 0;
    int previous = -1;
    while (this.posCounter < blockLength) {
      this.tailIndex = block[this.tailIndex];
      int value = this.tailIndex & 255;
      this.tailIndex >>>= 8;
      this.posCounter++;
      if (runLength == 4) {
        for (int copy = 0; copy < value; copy++) {
          this.writeByte(this.lastByte);
        }
        runLength = 0;
        continue;
      }
      if (value == previous) {
        runLength++;
      } else {
        previous = value;
        runLength = 1;
      }
      this.lastByte = (byte) value;
      this.writeByte(this.lastByte);
    }
    return true;
  }

  /**
   * One Huffman-coded symbol from the table the current group selects; yCounter is the group index
   * and zeroCount the symbols left in it.
   */
  final int nextSymbol() {
    if (this.zeroCount == 0) {
      this.yCounter++;
      this.zeroCount = this.groupLimit;
    }
    this.zeroCount--;
    int table = this.selectorList[this.yCounter];
    int[] limits = this.codeLimits[table];
    int[] bases = this.codeBases[table];
    int length = this.minLengths[table];
    int code = this.readBits(length);
    while (code > limits[length]) {
      length++;
      if (length > 20) {
        throw new IllegalStateException("bzip2 code");
      }
      code = code << 1 | this.readBit();
    }
    return this.codeTable[table][code - bases[length]];
  }

  /**
   * Canonical Huffman decode tables from codeLengths[table]: codeTable lists the symbols by code
   * length, codeLimits[n] is the largest code of length n and codeBases[n] turns a code of length
   * n into an index in codeTable.
   */
  final void buildDecodeTable(int table) {
    byte[] lengths = this.codeLengths[table];
    int[] limits = this.codeLimits[table];
    int[] bases = this.codeBases[table];
    int[] symbols = this.codeTable[table];
    int shortest = 32;
    int longest = 0;
    for (int symbol = 0; symbol < this.alphaSize; symbol++) {
      shortest = Math.min(shortest, lengths[symbol]);
      longest = Math.max(longest, lengths[symbol]);
    }
    if (shortest < 1 || longest > 20) {
      throw new IllegalStateException("bzip2 code lengths");
    }
    int index = 0;
    for (int length = shortest; length <= longest; length++) {
      for (int symbol = 0; symbol < this.alphaSize; symbol++) {
        if (lengths[symbol] == length) {
          symbols[index++] = symbol;
        }
      }
    }
    for (int length = 0; length < 23; length++) {
      bases[length] = 0;
      limits[length] = 0;
    }
    for (int symbol = 0; symbol < this.alphaSize; symbol++) {
      bases[lengths[symbol] + 1]++;
    }
    for (int length = 1; length < 23; length++) {
      bases[length] += bases[length - 1];
    }
    int code = 0;
    for (int length = shortest; length <= longest; length++) {
      code += bases[length + 1] - bases[length];
      limits[length] = code - 1;
      code <<= 1;
    }
    for (int length = shortest + 1; length <= longest; length++) {
      bases[length] = (limits[length - 1] + 1 << 1) - bases[length];
    }
    this.minLengths[table] = shortest;
  }

  /**
   * Writes one output byte; bytes past maxLength are dropped.
   */
  final void writeByte(byte value) {
    if (this.writeCount < this.maxLength) {
      this.outputBuffer[this.writeCount++] = value;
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
