/**
 * Keeps two boolean settings and turns them into a short byte record: a version byte derived from
 * baseSeed, then one byte per flag. The ByteReader constructor reads that record back, and
 * savePreferences writes the record built from ScriptInterpreter.roofState to a file opened with
 * the session name. Several static helpers sit alongside. resetClientState clears a wide set of
 * client tables and counters. addSortedEntry reorders the sort columns and re-sorts the widget
 * slots. getServerTime returns a clock that is adjusted for backward steps. drawMinimapTile paints
 * the wall, object and ground-decoration markers of one scene tile into a pixel array.
 */
public class ClientState {
   boolean flagOne;
   boolean flagTwo;
   /**
    * Multiplied by -289373841, this gives both the version byte that encode writes first and the
    * highest version the reading constructor accepts.
    */
   static int baseSeed = -880280802;
   static boolean sendPending;
   static Config pendingBuffer;
   public static String statusText;
   static Node2 gameTimer;
   static int drawFlags;
   static int pendingOps;
   public static final int LEVEL_CAP = 101;
   static Connection animationState;

   /**
    * Writes version, flagOne and flagTwo in that order, each flag as 1 or 0. The order must match
    * the reading constructor or flags would be read into the wrong fields.
    */
   ByteReader encode() {
      ByteReader buffer = new ByteReader(100);
      buffer.writeByte(-289373841 * baseSeed, 1808920969);
      buffer.writeByte(this.flagOne ? 1 : 0, 1453183766);
      buffer.writeByte(this.flagTwo ? 1 : 0, 1087986976);
      return buffer;
   }

   /**
    * Any exception while opening, encoding or writing is swallowed. The close sits in its own try,
    * so a failed write still attempts to close the file.
    */
   static void savePreferences() {
      FileBuffer fileBuffer = null;

      try {
         fileBuffer = ByteReader.openPreferences("", client.session.sessionName, true, -1979432556);
         ByteReader buffer = ScriptInterpreter.roofState.encodeChecked((byte)-83);
         // The length is taken from the buffer's write offset, so only the bytes encodeChecked
         // actually wrote are stored, not the full allocated array.
         fileBuffer.writeChecked(buffer.data, 0, 853185341 * buffer.offset, (short)-12835);
      } catch (Exception e) {
         ;
      }

      try {
         // fileBuffer stays null when opening threw, so there is nothing to close in that case.
         if(fileBuffer != null) {
            fileBuffer.closeChecked(2114675387);
         }
      } catch (Exception e) {
         ;
      }

   }

   void onReset(boolean reset) {
   }

   /**
    * Produces the same three bytes as encode. When a flag is set and guard is 2 or more it throws
    * IllegalStateException, and any RuntimeException is rethrown through ErrorWrapper tagged u.q.
    */
   ByteReader encodeChecked(byte guard) {
      try {
         ByteReader buffer = new ByteReader(100);
         buffer.writeByte(-289373841 * baseSeed, 1634835038);
         boolean flag;
         if(this.flagOne) {
            if(guard >= 2) {
               throw new IllegalStateException();
            }

            flag = true;
         } else {
            flag = false;
         }

         buffer.writeByte(flag?1:0, 1921208815);
         if(this.flagTwo) {
            if(guard >= 2) {
               throw new IllegalStateException();
            }

            flag = true;
         } else {
            flag = false;
         }

         buffer.writeByte(flag?1:0, 1924668909);
         return buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.q(" + ')');
      }
   }

   void markInvalid(boolean reset, int detail) {
      try {
         ;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.d(" + ')');
      }
   }

   void onVisibilityChanged(boolean show) {
   }

   /**
    * Guard must equal -1304983911. Other values either throw IllegalStateException or return
    * partway through a loop, leaving only the earlier steps applied.
    */
   static void resetClientState(int guard) {
      try {
         client.loginTimestamp = -1767364402985905233L;
         client.idleCounter = 1720575965;
         SceneUtil.audio.writeIndex = 0;
         SpriteLoader2.initialized = true;
         client.loggedIn = true;
         client.lastFrameTime = -2576626209276440591L;
         ArchiveLookup.initRegistry((byte)1);
         // Rewinding both offsets to 0 discards whatever was written to or left unread in the two
         // buffers.
         client.outBuffer.offset = 0;
         client.inBuffer.offset = 0;
         client.packetOpcode = 513695241;
         client.lastOpcode = 1896119977;
         client.secondLastOpcode = -396973535;
         client.thirdLastOpcode = -67374073;
         client.selectedTab = 0;
         client.flashTimer = 0;
         client.hoverCount = 0;
         client.spinAngle = 0;
         client.inputHeld = 0;
         client.menuOpen = false;
         MouseStateTracker.idleTicks = 0;

         // All 100 message text slots are cleared, matching messageCount being zeroed just after.
         for(int index = 0; index < 100; ++index) {
            if(guard != -1304983911) {
               throw new IllegalStateException();
            }

            client.messageTexts[index] = null;
         }

         client.messageCount = 0;
         client.inputCount = 0;
         client.inputDirty = false;
         client.nameOffset = 0;
         // Random camera and minimap offsets centred near zero, for example cameraOffsetX comes
         // from -50 to 49 and minimapZoom from -20 to 9.
         client.cameraOffsetX = ((int)(Math.random() * 100.0D) - 50) * -1482708109;
         client.cameraOffsetY = ((int)(Math.random() * 110.0D) - 55) * 1163943539;
         client.cameraYawOffset = ((int)(Math.random() * 80.0D) - 40) * 1161807951;
         client.minimapRotation = ((int)(Math.random() * 120.0D) - 60) * -1759118851;
         client.minimapZoom = ((int)(Math.random() * 30.0D) - 20) * -1944197539;
         // The mask keeps the yaw inside 0 to 2047, so a draw of -10 becomes 2038 rather than a
         // negative angle.
         client.cameraYaw = ((int)(Math.random() * 20.0D) - 10 & 2047) * 1751696935;
         client.mapPlane = 0;
         client.mapIndex = 544495563;
         client.mapKey = 0;
         client.mapRegion = 0;
         client.gzField = 0;
         client.bmCount = 0;

         // Players and cached appearances share indices 0 to 2047, so one loop clears both tables.
         for(int index = 0; index < 2048; ++index) {
            if(guard != -1304983911) {
               throw new IllegalStateException();
            }

            client.players[index] = null;
            client.cachedAppearances[index] = null;
         }

         // All 32768 NPC slots are cleared, and unlike the neighbouring loops this one does not
         // check the guard.
         for(int index = 0; index < 32768; ++index) {
            client.npcs[index] = null;
         }

         // Slot 2047 is refilled right after the clear above and shared with
         // ScriptUi.localPlayer; moving it before the loop would wipe it.
         ScriptUi.localPlayer = client.players[2047] = new ActiveEffect();
         client.hitRegions.clearDeque();
         client.hitTargets.clearDeque();

         // Ground items are indexed by level 0 to 3 and x, y 0 to 103, which is 4 * 104 * 104 =
         // 43264 cells.
         for(int level = 0; level < 4; ++level) {
            if(guard != -1304983911) {
               throw new IllegalStateException();
            }

            for(int x = 0; x < 104; ++x) {
               for(int y = 0; y < 104; ++y) {
                  if(guard != -1304983911) {
                     return;
                  }

                  client.groundItems[level][x][y] = null;
               }
            }
         }

         client.pathQueue = new EntryQueue();
         client.overlayCount = 0;
         client.objectCount = 0;
         client.objectAnimCount = 0;

         // A missing definition is skipped. For each definition that exists and whose modelId *
         // 1828971517 is 0, both VarpTable key entries at that index are zeroed.
         for(int index = 0; index < AnimationDefinition.definitionCount * -1469160845; ++index) {
            if(guard != -1304983911) {
               throw new IllegalStateException();
            }

            AnimationDefinition animation = ObjectDefinition.getAnimation(index, -772134432);
            if(null != animation) {
               if(guard != -1304983911) {
                  throw new IllegalStateException();
               }

               if(animation.modelId * 1828971517 == 0) {
                  VarpTable.keysA[index] = 0;
                  VarpTable.keysB[index] = 0;
               }
            }
         }

         // Every skip flag is set to -1.
         for(int index = 0; index < client.skipFlags.length; ++index) {
            if(guard != -1304983911) {
               return;
            }

            client.skipFlags[index] = -1;
         }

         // The root interface is released before rootInterface is overwritten below, otherwise the
         // old group number is lost.
         if(-1220735105 * client.rootInterface != -1) {
            if(guard != -1304983911) {
               return;
            }

            Client.unloadInterfaceGroup(-1220735105 * client.rootInterface, -2036874229);
         }

         // Walks the current table with firstEntry and nextEntry and closes each entry. The table
         // itself is replaced only after this walk.
         for(SceneUtil entry = (SceneUtil)client.openInterfaces.firstEntry(); null != entry; entry = (SceneUtil)client.openInterfaces.nextEntry()) {
            ResourceIndex2.closeSubInterface(entry, true, (byte)27);
         }

         client.rootInterface = 1997361025;
         client.openInterfaces = new TimerWheel(8);
         client.lastTarget = null;
         client.menuOpen = false;
         client.inputHeld = 0;
         // Resets the editor look with five zero values.
         client.editor.setLook(null, new int[]{0, 0, 0, 0, 0}, false, -1, (short)29821);

         // Clears all 8 player option slots together with their below-walk flags.
         for(int index = 0; index < 8; ++index) {
            if(guard != -1304983911) {
               return;
            }

            client.playerOptions[index] = null;
            client.playerOptionBelowWalk[index] = false;
         }

         CacheNode.resetCache();
         client.mapReady = true;

         // Marks all 100 fieldValid entries true.
         for(int index = 0; index < 100; ++index) {
            if(guard != -1304983911) {
               return;
            }

            client.fieldValid[index] = true;
         }

         client.lastMenu = null;
         client.minimapState = 0;
         Timer.sceneTiles = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.a(" + ')');
      }
   }

   /**
    * A null message, null data or a version outside 0 to baseSeed * -289373841 calls markInvalid,
    * and both flags keep their default false. For example, the bytes 1, 1 give version 1 with
    * flagOne true. flagTwo is not read for that version and stays false.
    */
   ClientState(ByteReader message) {
      try {
         if(message != null && null != message.data) {
            int mode = message.readUByte(-1996047556);
            if(mode >= 0 && mode <= baseSeed * -289373841) {
               // Only the exact byte 1 sets flagOne. Any other value leaves it false.
               if(message.readUByte(-1879152945) == 1) {
                  this.flagOne = true;
               }

               if(mode > 1) {
                  this.flagTwo = message.readUByte(-1882495021) == 1;
               }

            } else {
               this.markInvalid(true, 213528427);
            }
         } else {
            this.markInvalid(true, -332117932);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.<init>(" + ')');
      }
   }

   /**
    * Puts key at slot 0 with value as its direction, keeps the other columns in their old order,
    * then re-sorts MathUtil.widgetSlots over its full range. Example: columns 3, 1, 2, 0 with key
    * 2 become 2, 3, 1, 0. The new arrays hold four entries, so key is expected to be one of the
    * current four columns.
    */
   static void addSortedEntry(int key, int value, short guard) {
      try {
         int[] newKeys = new int[4];
         int[] newValues = new int[4];
         newKeys[0] = key;
         newValues[0] = value;
         int count = 1;

         // Each old column other than key is copied after slot 0, which drops key's previous entry
         // and its old direction.
         for(int index = 0; index < 4; ++index) {
            if(guard >= 15000) {
               throw new IllegalStateException();
            }

            if(key != ConfigState.sortColumns[index]) {
               newKeys[count] = ConfigState.sortColumns[index];
               newValues[count] = ConfigState.sortDirections[index];
               ++count;
            }
         }

         ConfigState.sortColumns = newKeys;
         ConfigState.sortDirections = newValues;
         ArraySorter.sortEntries(MathUtil.widgetSlots, 0, MathUtil.widgetSlots.length - 1, ConfigState.sortColumns, ConfigState.sortDirections, -1994365009);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.t(" + ')');
      }
   }

   /**
    * Synchronized so that concurrent callers read and update lastTimestamp and timeDrift as one
    * step. Example: the previous call saw 1000 and now reads 900, so the drift grows by 100 and
    * the result equals 1000 plus any earlier drift.
    */
   public static synchronized long getServerTime(int guard) {
      try {
         long now = System.currentTimeMillis();
         if(now < BootLoader.lastTimestamp * -2524077628463954679L) {
            if(guard <= -1817505443) {
               throw new IllegalStateException();
            }

            // The clock went backwards: add the difference to the drift so the returned time never decreases
            BootLoader.timeDrift += (-2524077628463954679L * BootLoader.lastTimestamp - now) * 7783595089084832491L;
         }

         // The raw reading is stored, not the adjusted time, so the next backward step is measured
         // against the real clock.
         BootLoader.lastTimestamp = now * -7956800778051004103L;
         return now + -2536206692960272957L * BootLoader.timeDrift;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.d(" + ')');
      }
   }

   /**
    * With no message, both flags start false and the same markInvalid call runs as for a rejected
    * message.
    */
   ClientState() {
      try {
         this.markInvalid(true, -1530879252);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.<init>(" + ')');
      }
   }

   // Plots the objects at a scene tile into the pixel buffer, drawing an object's sprite when it has one.
   static final void drawMinimapTile(int plane, int sceneX, int sceneY, int colorA, int colorB, byte guard) {
      try {
         // Wall, object and ground-decoration tags are checked in that order. Each nonzero tag is
         // drawn on its own, so later layers paint over earlier ones. Guard must be above 12 or
         // the method throws or returns early.
         int wallInfo = MathUtil.sceneBuilder.getWallTag(plane, sceneX, sceneY);
         if(wallInfo != 0) {
            if(guard <= 12) {
               throw new IllegalStateException();
            }

            int decorInfo = MathUtil.sceneBuilder.getConfig(plane, sceneX, sceneY, wallInfo);
            // Bits 6 and 7 of the config give decorType 0 to 3, and the low five bits give the
            // shape. For example, config 66 gives decorType 1 and shape 2.
            int decorType = decorInfo >> 6 & 3;
            int shape = decorInfo & 31;
            int colorFirst = colorA;
            // wallInfo is nonzero here, so a positive tag picks colorB and a negative one keeps
            // colorA.
            if(wallInfo > 0) {
               if(guard <= 12) {
                  throw new IllegalStateException();
               }

               colorFirst = colorB;
            }

            int[] pixels = FileStore.pendingEntry.pixels;
            // Each tile is a 4 by 4 block in rows 512 pixels apart, flipped so that sceneY 103 is
            // the top row. The base 24624 is 48 * 512 + 48, so sceneX 0, sceneY 103 starts at
            // index 24624.
            int pixelIndex = sceneX * 4 + 24624 + (103 - sceneY) * 2048;
            // Bits 14 to 28 of the tag give the definition id, masked to 0 to 32767.
            ObjectDefinition2 def = EntityUtil.loadDefinition(wallInfo >> 14 & 32767, -814281546);
            if(650699875 * def.spriteId != -1) {
               if(guard <= 12) {
                  return;
               }

               PixelBuffer sprite = ModelEntry.spriteCache[def.spriteId * 650699875];
               if(sprite != null) {
                  if(guard <= 12) {
                     throw new IllegalStateException();
                  }

                  // Centres the sprite over the footprint by halving the gap between the footprint
                  // size and the sprite region. A sprite missing from the cache draws nothing.
                  int offsetX = (1207771628 * def.sizeX - sprite.regionWidth) / 2;
                  int offsetY = (-426944052 * def.sizeY - sprite.regionHeight) / 2;
                  sprite.drawClipped(offsetX + (48 + sceneX * 4), offsetY + ((104 - sceneY - -1180477837 * def.sizeY) * 4 + 48));
               }
            } else {
               // This block runs for shapes 0 and 2 only; any other shape breaks out. It draws one
               // 4-pixel edge chosen by decorType: left column, top row, right column or bottom
               // row for 0 to 3.
               wallEdge: {
                  if(shape != 0) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     if(2 != shape) {
                        break wallEdge;
                     }

                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }
                  }

                  if(0 == decorType) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex] = colorFirst;
                     pixels[pixelIndex + 512] = colorFirst;
                     pixels[pixelIndex + 1024] = colorFirst;
                     pixels[pixelIndex + 1536] = colorFirst;
                  } else if(decorType == 1) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex] = colorFirst;
                     pixels[pixelIndex + 1] = colorFirst;
                     pixels[pixelIndex + 2] = colorFirst;
                     pixels[pixelIndex + 3] = colorFirst;
                  } else if(decorType == 2) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex + 3] = colorFirst;
                     pixels[pixelIndex + 3 + 512] = colorFirst;
                     pixels[pixelIndex + 3 + 1024] = colorFirst;
                     pixels[pixelIndex + 3 + 1536] = colorFirst;
                  } else if(3 == decorType) {
                     pixels[pixelIndex + 1536] = colorFirst;
                     pixels[pixelIndex + 1536 + 1] = colorFirst;
                     pixels[pixelIndex + 1536 + 2] = colorFirst;
                     pixels[pixelIndex + 1536 + 3] = colorFirst;
                  }
               }

               // Shape 3 sets a single corner pixel: top-left, top-right, bottom-right or
               // bottom-left for decorType 0 to 3.
               if(3 == shape) {
                  if(guard <= 12) {
                     throw new IllegalStateException();
                  }

                  if(0 == decorType) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex] = colorFirst;
                  } else if(decorType == 1) {
                     pixels[pixelIndex + 3] = colorFirst;
                  } else if(decorType == 2) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex + 3 + 1536] = colorFirst;
                  } else if(3 == decorType) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex + 1536] = colorFirst;
                  }
               }

               // Adds a second edge one step on from the first, so shape 2 paints two adjoining
               // edges. decorType 0 gives left plus top, and 3 gives bottom plus left.
               if(shape == 2) {
                  if(guard <= 12) {
                     throw new IllegalStateException();
                  }

                  if(3 == decorType) {
                     if(guard <= 12) {
                        return;
                     }

                     pixels[pixelIndex] = colorFirst;
                     pixels[pixelIndex + 512] = colorFirst;
                     pixels[pixelIndex + 1024] = colorFirst;
                     pixels[pixelIndex + 1536] = colorFirst;
                  } else if(decorType == 0) {
                     pixels[pixelIndex] = colorFirst;
                     pixels[pixelIndex + 1] = colorFirst;
                     pixels[pixelIndex + 2] = colorFirst;
                     pixels[pixelIndex + 3] = colorFirst;
                  } else if(decorType == 1) {
                     pixels[pixelIndex + 3] = colorFirst;
                     pixels[pixelIndex + 3 + 512] = colorFirst;
                     pixels[pixelIndex + 3 + 1024] = colorFirst;
                     pixels[pixelIndex + 3 + 1536] = colorFirst;
                  } else if(decorType == 2) {
                     if(guard <= 12) {
                        throw new IllegalStateException();
                     }

                     pixels[pixelIndex + 1536] = colorFirst;
                     pixels[pixelIndex + 1536 + 1] = colorFirst;
                     pixels[pixelIndex + 1536 + 2] = colorFirst;
                     pixels[pixelIndex + 1536 + 3] = colorFirst;
                  }
               }
            }
         }

         // Objects use the same tag and config layout. Without a sprite, only shape 9 is drawn, as
         // a diagonal line.
         int objectInfo = MathUtil.sceneBuilder.getObjectTag(plane, sceneX, sceneY);
         if(0 != objectInfo) {
            if(guard <= 12) {
               throw new IllegalStateException();
            }

            int decorInfo = MathUtil.sceneBuilder.getConfig(plane, sceneX, sceneY, objectInfo);
            int decorType = decorInfo >> 6 & 3;
            int shape = decorInfo & 31;
            ObjectDefinition2 def = EntityUtil.loadDefinition(objectInfo >> 14 & 32767, -814281546);
            if(-1 != def.spriteId * 650699875) {
               if(guard <= 12) {
                  throw new IllegalStateException();
               }

               PixelBuffer sprite = ModelEntry.spriteCache[def.spriteId * 650699875];
               if(sprite != null) {
                  if(guard <= 12) {
                     throw new IllegalStateException();
                  }

                  int offsetX = (def.sizeX * 1207771628 - sprite.regionWidth) / 2;
                  int offsetY = (-426944052 * def.sizeY - sprite.regionHeight) / 2;
                  sprite.drawClipped(48 + sceneX * 4 + offsetX, (104 - sceneY - -1180477837 * def.sizeY) * 4 + 48 + offsetY);
               }
            } else if(shape == 9) {
               if(guard <= 12) {
                  throw new IllegalStateException();
               }

               // Object diagonals use two fixed colours instead of colorA and colorB, with the
               // second colour for positive tags.
               int colorSecond = 15658734;
               if(objectInfo > 0) {
                  if(guard <= 12) {
                     return;
                  }

                  colorSecond = 15597568;
               }

               int[] pixels = FileStore.pendingEntry.pixels;
               int pixelIndex = sceneX * 4 + 24624 + (103 - sceneY) * 2048;
               // decorType 1 or 3 runs from top-left to bottom-right. decorType 0 or 2 runs from
               // bottom-left to top-right.
               if(0 != decorType && 2 != decorType) {
                  pixels[pixelIndex] = colorSecond;
                  pixels[pixelIndex + 512 + 1] = colorSecond;
                  pixels[pixelIndex + 1024 + 2] = colorSecond;
                  pixels[pixelIndex + 1536 + 3] = colorSecond;
               } else {
                  pixels[pixelIndex + 1536] = colorSecond;
                  pixels[pixelIndex + 1024 + 1] = colorSecond;
                  pixels[pixelIndex + 512 + 2] = colorSecond;
                  pixels[pixelIndex + 3] = colorSecond;
               }
            }
         }

         // Ground decoration is drawn only when its definition has a sprite, with no line
         // fallback.
         int groundInfo = MathUtil.sceneBuilder.getGroundDecorTag(plane, sceneX, sceneY);
         if(0 != groundInfo) {
            if(guard <= 12) {
               return;
            }

            ObjectDefinition2 def = EntityUtil.loadDefinition(groundInfo >> 14 & 32767, -814281546);
            if(-1 != def.spriteId * 650699875) {
               if(guard <= 12) {
                  throw new IllegalStateException();
               }

               PixelBuffer sprite = ModelEntry.spriteCache[650699875 * def.spriteId];
               if(null != sprite) {
                  if(guard <= 12) {
                     throw new IllegalStateException();
                  }

                  int offsetX = (1207771628 * def.sizeX - sprite.regionWidth) / 2;
                  int offsetY = (def.sizeY * -426944052 - sprite.regionHeight) / 2;
                  sprite.drawClipped(offsetX + (48 + sceneX * 4), 48 + 4 * (104 - sceneY - def.sizeY * -1180477837) + offsetY);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.at(" + ')');
      }
   }

   /**
    * Builds a new array of the three EntryKind constants on each call, so changing it does not
    * affect other callers.
    */
   public static EntryKind[] getAllModes(short guard) {
      try {
         return new EntryKind[]{EntryKind.FIRST, EntryKind.SECOND, EntryKind.THIRD};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "u.d(" + ')');
      }
   }
}
