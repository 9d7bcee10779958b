/**
 * Tears down per-session client state and unpacks stored data blocks. resetGameState closes the
 * shared buffer, flushes caches, clears the scene and the four collision maps, and resets sound
 * and song state. It then detaches every ambient sound's streams, empties that list and switches
 * the game state to 10. decompressBlock reads a small header and either copies the payload,
 * bzip2-decodes it or hands it to the shared buffer's gzip inflater.
 */
public final class ClientResetUtil {

  public int resetCounter;
  int pendingState;
  static final int MAX_RETRIES = 25;
  int lastBlock;
  int groupIndex;
  int tokenCount;
  int secondaryState;
  public BaseSprite primaryWidget;
  public BaseSprite secondaryWidget;
  static final int LOAD_LIMIT = 100;
  int visibleCount;
  int dirtyCount;
  int jobIndex;
  public static final int EXPIRY_TICKS = 206;

  static final void resetGameState(byte check) {
    try {
        if(null != Config.sharedBuffer2) {
            if(check == 103) {
               throw new IllegalStateException();
            }

            Config.sharedBuffer2.close(-2137775105);
            // Nulling the buffer after closing it stops a later reset from closing it a second
            // time.
            Config.sharedBuffer2 = null;
         }
         ViewState.flushCaches(16711935);
         MathUtil.sceneBuilder.clear();
         // The loop resets exactly four collision maps, indices 0 through 3.
         for(int cycleCount = 0; cycleCount < 4; ++cycleCount) {
            if(check == 103) {
               throw new IllegalStateException();
            }

            client.collisionMaps[cycleCount].resetGrid();
         }

        System.gc();
        SoundPlayer.state = -958044185;
        SoundPlayer.sourceStream = null;
        MusicGroup.groupId = -73897937;
        BitFlags.flagCount = 182778337;
        SoundPlayer.volume = 0;
        WidgetUpdater.debugMode = false;
        Cp1252Codec.sharedCount = -1286266906;
        client.currentSong = 1089277571;
        client.sceneReady = false;

        // The walk starts at the deque head and advances through currentNode, releasing each
        // source's streams before the deque is cleared.
        for(AmbientSound source = (AmbientSound)AmbientSound.sources.takeHead(); null != source; source = (AmbientSound)AmbientSound.sources.currentNode()) {
            if(check == 103) {
               throw new IllegalStateException();
            }

            if(null != source.activeSound) {
               // Each stream is removed from the loader before its field is nulled, so the loader
               // drops its hold on that stream.
               AnimationDefinition.loader.removeStream(source.activeSound);
               source.activeSound = null;
            }

            if(source.randomSound != null) {
               if(check == 103) {
                  throw new IllegalStateException();
               }

               AnimationDefinition.loader.removeStream(source.randomSound);
               source.randomSound = null;
            }
         }

         // The deque is emptied only after every source has had its streams removed.
         AmbientSound.sources.clearDeque();
         Timer.setGameState(10, (byte)0);
      } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dk.p(" + ')');
   }
  }

  /**
   * Header is a type byte and a stored length, plus an unpacked length when the type is not 0.
   * Type 0 copies storedLength bytes, type 1 goes to Bzip2State.decompress, and any other type goes to
   * the shared buffer.
   */
  static final byte[] decompressBlock(byte[] data, int check) {
    try {
      // header: compression type, stored length, then the unpacked length when compressed
      ByteReader reader = new ByteReader(data);
      int compression = reader.readUByte( -2099835182);
      int storedLength = reader.readInt((byte) -1);
      // A negative stored length means the header is corrupt.
      if(storedLength < 0) {
         throw new RuntimeException();
      } else if(check == 852167900) {
         throw new IllegalStateException();
      } else if(-1549419193 * Archive.maxEntrySize != 0 && storedLength > -1549419193 * Archive.maxEntrySize) {
         throw new RuntimeException();
      } else if(compression == 0) {
         if(check == 852167900) {
            throw new IllegalStateException();
         }

         // Type 0 is uncompressed, so the stored length is also the output length.
         byte[] out = new byte[storedLength];
         reader.readBytes(out, 0, storedLength, -565381300);
         return out;
      } else {
         int length = reader.readInt((byte) -84);
         // The unpacked length gets the same checks: it must not be negative and must fit the
         // limit.
         if(length < 0) {
            throw new RuntimeException();
         } else if(check == 852167900) {
            throw new IllegalStateException();
         } else if(0 != -1549419193 * Archive.maxEntrySize && length > -1549419193 * Archive.maxEntrySize) {
            throw new RuntimeException();
         } else {
            byte[] out = new byte[length];
            if(compression == 1) {
               if(check == 852167900) {
                  throw new IllegalStateException();
               }

              // The payload starts at offset 9, after the type byte and the two 4-byte lengths.
              // For example, a 100-byte block is read from data[9..108] into an array of the
              // unpacked length.
              Bzip2State.decompress(out, length, data, storedLength, 9);
            } else {
               // Any type other than 0 or 1 goes to the gzip inflater, which reads on from the
               // reader's current position.
               Archive.sharedBuffer.inflateGzipBlock(reader, out, -503968462);
            }

            return out;
         }
      }
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dk.k(" + ')');
   }
  }

  ClientResetUtil() {
    try {
      this.resetCounter = 0;
      this.tokenCount = 0;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dk.<init>(" + ')');
   }
  }
}
