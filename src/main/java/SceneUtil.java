/**
 * Static helpers for scene and audio work, attached to a small BaseCodec subtype with a group id,
 * a level and a loaded flag. adjustLightness rescales the low seven bits of a packed int, and
 * labelLines numbers five strings. applyTileFlags marks a rectangle of level-0 tiles in
 * tileShadows with 127 and copies edge heights from neighbouring tiles. loadPendingTrack moves a
 * pending song load forward through static slots on SoundPlayer, PagedFile and SpriteStore and
 * clears them once it succeeds or fails.
 */
public class SceneUtil extends BaseCodec {
    public static final int MAX_VOLUME = 100;

    int groupId;
   boolean loaded;
   static SampleRecorder audio;
   static final int TILE_LIMIT = 400;
    static final int FADE_RATE = 69;
   int level;
    public static final int DEFAULT_VOLUME = 55;

    /**
     * Returns 12345678 when x is -1. Otherwise it scales the low seven bits of x by y/128, clamps
     * the result to 2..126 and adds x's bits under mask 65408, so bits above 15 are dropped.
     */
    static final int adjustLightness(int x, int y, int check) {
      try {
        if (x == -1) {
            return 12345678;
        } else {
            // For example, x = 0x1234 (low bits 52) and y = 64 gives 52 * 64 / 128 = 26, and 26 +
            // (0x1234 & 65408) = 0x1200 + 26.
            y = (x & 127) * y / 128;
            // A needed clamp only takes place when check equals -542088587; with any other check
            // it throws IllegalStateException instead.
            if (y < 2) {
                if(check != -542088587) {
                    throw new IllegalStateException();
                }

                y = 2;
            } else if (y > 126) {
                if(check != -542088587) {
                    throw new IllegalStateException();
                }

                y = 126;
            }

            return y + (x & 65408);
        }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("b.l(").append(')').toString());
      }
    }

    /**
     * Returns five strings "0: " to "4: ", each followed by the matching entry of lines when it is
     * non-null. A non-null lines needs at least five entries, and with check at or above
     * -1547232935 it throws IllegalStateException.
     */
    static final String[] labelLines(String[] lines, int check) {
      try {
         String[] labelled = new String[5];

         for(int index = 0; index < 5; ++index) {
            labelled[index] = index + ": ";
            if(null != lines) {
               if(check >= -1547232935) {
                  throw new IllegalStateException();
               }

               if(lines[index] != null) {
                  if(check >= -1547232935) {
                     throw new IllegalStateException();
                  }

                  labelled[index] = labelled[index] + lines[index];
               }
            }
         }

         return labelled;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("b.ck(").append(')').toString());
      }
   }

    /**
     * Visits every tile from (startX, startY) to (startX + width, startY + height) inclusive and
     * skips any outside 0..103. Each tile gets shadow 127, and edge tiles copy the height of the
     * tile just outside the rectangle when that tile lies in the grid.
     */
    static final void applyTileFlags(int startX, int startY, int width, int height, int mode) {
      try {
        for (int y = startY; y <= height + startY; y++) {
            // A mode of 1530280423 or more returns before any tile is touched.
            if(mode >= 1530280423) {
                return;
            }
            for (int x = startX; x <= width + startX; x++) {
                if (x >= 0 && x < 104 && y >= 0 && y < 104) {
                    if(mode >= 1530280423) {
                        throw new IllegalStateException();
                    }
                    Scene.tileShadows[0][x][y] = 127;
                    // For example, startX 0 with width 2 covers x = 0, 1 and 2; at x = 0 the left
                    // copy is skipped because x > 0 fails.
                    if (x == startX) {
                        if(mode >= 1530280423) {
                            throw new IllegalStateException();
                        }
                        if (x > 0) {
                            if(mode >= 1530280423) {
                                throw new IllegalStateException();
                            }
                            Scene.tileHeights[0][x][y] = Scene.tileHeights[0][x - 1][y];
                        }
                    }
                    // The x < 103 test keeps x + 1 inside the 104-wide grid.
                    if (startX + width == x && x < 103) {
                        if(mode >= 1530280423) {
                            throw new IllegalStateException();
                        }
                        Scene.tileHeights[0][x][y] = Scene.tileHeights[0][1 + x][y];
                    }
                    // On corner tiles, these vertical copies run after the horizontal ones and
                    // overwrite them.
                    if (startY == y) {
                        if(mode >= 1530280423) {
                            return;
                        }
                        if (y > 0) {
                            if(mode >= 1530280423) {
                                throw new IllegalStateException();
                            }
                            Scene.tileHeights[0][x][y] = Scene.tileHeights[0][x][y - 1];
                        }
                    }
                    if (height + startY == y) {
                        if(mode >= 1530280423) {
                            throw new IllegalStateException();
                        }
                        if (y < 103) {
                            if(mode >= 1530280423) {
                                return;
                            }
                            Scene.tileHeights[0][x][y] = Scene.tileHeights[0][x][1 + y];
                        }
                    }
                }
            }
        }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("b.d(").append(')').toString());
      }
    }

    SceneUtil() {
      this.loaded = false;
   }

    /**
     * Returns false at once unless SoundPlayer.state scales to 2. It then loads the shared state
     * and builds the ModelLoader if their slots are empty, and tries the driver's checked load.
     * While either step is not ready it returns false, and pieces already loaded stay in their
     * static slots between calls.
     */
    public static boolean loadPendingTrack(int check) {
     try {
      try {
         if(SoundPlayer.state * 2081471447 != 2) {
            return false;
         } else {
            if(check >= 101605528) {
               throw new IllegalStateException();
            }

            if(null == PagedFile.sharedState) {
               if(check >= 101605528) {
                  throw new IllegalStateException();
               }

               // If this stays null, the method returns false and the next call tries the load
               // again.
               PagedFile.sharedState = SharedState.load(SoundPlayer.sourceStream, 880419121 * MusicGroup.groupId, BitFlags.flagCount * 1210512863);
               if(PagedFile.sharedState == null) {
                  if(check >= 101605528) {
                     throw new IllegalStateException();
                  }

                  return false;
               }
            }

            if(null == SpriteStore.canvas) {
               SpriteStore.canvas = new ModelLoader(SoundPlayer.fallbackSource, SoundPlayer.secondarySource);
            }

            if(!SoundPlayer.driver.loadSongChecked(PagedFile.sharedState, SoundPlayer.primarySource, SpriteStore.canvas, 22050, -1368673637)) {
               return false;
            } else {
               if(check >= 101605528) {
                  throw new IllegalStateException();
               }

               // After a successful load it releases notes, sets the volume and starts the song
               // before clearing every slot and setting state to 0. Later calls then return false
               // at once.
               SoundPlayer.driver.releaseAllNotes(1463860571);
               SoundPlayer.driver.setMasterVolumeByte(597512925 * SoundPlayer.volume, (byte)29);
               SoundPlayer.driver.startSongPlain(PagedFile.sharedState, WidgetUpdater.debugMode, (short)3623);
               SoundPlayer.state = 0;
               PagedFile.sharedState = null;
               SpriteStore.canvas = null;
               SoundPlayer.sourceStream = null;
               return true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         SoundPlayer.driver.reset(1247419754);
         SoundPlayer.state = 0;
         PagedFile.sharedState = null;
         SpriteStore.canvas = null;
         SoundPlayer.sourceStream = null;
         return false;
      }
     } catch (RuntimeException e) {
        throw ErrorWrapper.wrapException(e, new StringBuilder().append("b.j(").append(')').toString());
     }
   }
}
