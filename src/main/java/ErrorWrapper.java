import java.util.Date;
import java.awt.Graphics;
import java.io.IOException;

public class ErrorWrapper extends BaseSprite {
    int intOffset;
    int opcodeCount;
   static final int maxStepTicks = 100 ;
   static final int outlineWidth = 29 ;
    int frameDepth;
    int stackTop;
    PageEntry frameState;
    int locId;
    int routeIndex;
    static int[] scratchInts;
   static final int routeStepLimit = 49 ;
   static PixelBuffer[] modelCache;
   static final int clampTicks = 100 ;
    int rotation;
    int lastTick;
   static final int sampleRate = 40 ;
   public static final int nodeCount = 105 ;
   public static final int layerCount = 19 ;
   /**
    * If the error is already a StoreRegistry, the context is appended to its message and the same
    * object is returned. Context therefore accumulates as the exception is rethrown up the call
    * chain. Any other throwable is wrapped in a new StoreRegistry.
    */
   public static StoreRegistry wrapException(Throwable error, String context) {
      try {
         StoreRegistry wrapped;
         if (error instanceof StoreRegistry) {
            wrapped = (StoreRegistry)error;
            wrapped.message = wrapped.message + ' ' + context;
         } else {
            wrapped = new StoreRegistry(error, context);
         }

         return wrapped;
      } catch (RuntimeException nested) {
         // A RuntimeException raised while wrapping is itself wrapped, and that is thrown instead
         // of a result being returned.
         throw wrapException(nested, "l.q(" + ')');
      }
   }
    @Override
   protected final Renderable getModel() {
      // advance the animation by the ticks elapsed since the last update
      if(this.frameState != null) {
         int elapsed = -832773221 * client.cycle - 729989457 * this.lastTick;
         // The 100-tick cap applies only when the scaled scale value is positive. Otherwise a long
         // gap can run through many frames, or end the animation, in one call.
         if(elapsed > 100 && 672477207 * this.frameState.scale > 0) {
            elapsed = 100;
         }

         // Each pass spends one frame's duration from textures[] and steps routeIndex. Once the
         // scaled index reaches modelColors.length it is pulled back by the scaled scale value. If
         // it still falls outside 0..length-1, the animation ends and frameState is cleared.
         while (elapsed > this.frameState.textures[-1291473245 * this.routeIndex]) {
            elapsed -= this.frameState.textures[-1291473245 * this.routeIndex];
            this.routeIndex -= 161778421 ;
            if(this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            this.routeIndex -= -1710189571 * this.frameState.scale;
            if(-1291473245 * this.routeIndex >= 0 && this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            // With frameState null the timing block is skipped on later calls, and getEntityModel
            // receives a null state.
            this.frameState = null;
            break;
         }

         // lastTick is set to the current cycle minus the ticks left over, so time not yet spent
         // on a frame carries into the next call instead of being lost.
         this.lastTick = 194324401 * (-832773221 * client.cycle - elapsed);
      }

      ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513, -814281546);
      // resolveTransform can give null, which is why the null check follows it rather than the
      // load.
      if(definition.transforms != null) {
         definition = definition.resolveTransform(550635309);
      }

      if(definition == null) {
         return null;
      } else {
         int width;
         int length;
         // Rotations 1 and 3 swap the footprint axes, so width comes from sizeY and length from
         // sizeX.
         if(1 != this.rotation * -1193124137 && 3 != this.rotation * -1193124137) {
            width = definition.sizeX * -1845540741;
            length = -1180477837 * definition.sizeY;
         } else {
            width = definition.sizeY * -1180477837;
            length = -1845540741 * definition.sizeX;
         }

         // The four corner tiles sit around the footprint centre. At tile x 10, width 3 gives west
         // 11 and east 12; width 1 gives 10 and 11.
         int west = frameDepth * 1208890307 + (width >> 1);
         int east = (width + 1 >> 1) + 1208890307 * this.frameDepth;
         int south = -722422787 * this.stackTop + (length >> 1);
         int north = (length + 1 >> 1) + -722422787 * this.stackTop;
         int[][] heights = Scene.tileHeights[this.intOffset * 16630773];
         // The four corner heights are summed and shifted right by 2, which divides by 4 and
         // rounds down for non-negative sums.
         int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
         // A tile is 128 units (<< 7), and width << 6 adds half the footprint in units. Tile 10
         // with width 3 gives 1280 + 192 = 1472, the footprint centre.
         int sceneX = (frameDepth * 1208890307 << 7) + (width << 6);
         int sceneY = (this.stackTop * -722422787 << 7) + (length << 6);
         return definition.getEntityModel(this.opcodeCount * 302069461,this.rotation * -1193124137, heights, sceneX, averageHeight, sceneY,this.frameState,  this.routeIndex * -1291473245, (byte)-126);
      }
   }

   protected final Renderable getModelAlt() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.cycle - 729989457 * this.lastTick;
         if(elapsed > 100 && this.frameState.scale * 672477207 > 0) {
            elapsed = 100;
         }

         while(elapsed > this.frameState.textures[this.routeIndex * -1291473245]) {
            elapsed -= this.frameState.textures[this.routeIndex * -1291473245];
            this.routeIndex -= 161778421 ;
            if(this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            this.routeIndex -= this.frameState.scale * -1710189571;
            if(-1291473245 * this.routeIndex >= 0 && -1291473245 * this.routeIndex < this.frameState.modelColors.length) {
               continue;
            }

            this.frameState = null;
            break;
         }

         this.lastTick = 194324401 * (-832773221 * client.cycle - elapsed);
      }

      ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513,  -814281546);
      if(definition.transforms != null) {
         definition = definition.resolveTransform(-2112077137);
      }

      if(definition == null) {
         return null;
      } else {
         int width;
         int length;
         if(1 != this.rotation * -1193124137 && 3 != this.rotation * -1193124137) {
            width = -1845540741 * definition.sizeX;
            length = -1180477837 * definition.sizeY;
         } else {
            width = definition.sizeY * -1180477837;
            length = -1845540741 * definition.sizeX;
         }

         int west = this.frameDepth * 1208890307 + (width >> 1);
         int east = (width + 1 >> 1) + 1208890307 * this.frameDepth;
         int south = -722422787 * this.stackTop + (length >> 1);
         int north = (length + 1 >> 1) + -722422787 * this.stackTop;
         int[][] heights = Scene.tileHeights[16630773 * this.intOffset];
         int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
         int sceneX = (this.frameDepth * 1208890307 << 7) + (width << 6);
         int sceneY = (this.stackTop * -722422787 << 7) + (length << 6);
         return definition.getEntityModel(this.opcodeCount * 302069461, this.rotation * -1193124137, heights, sceneX, averageHeight, sceneY, this.frameState, this.routeIndex * -1291473245, (byte)-93);
      }
   }

   protected final Renderable getModelRotated() {
      if(null != this.frameState) {
         int elapsed = -832773221 * client.cycle - 512556920 * this.lastTick;
         if(elapsed > 100 && this.frameState.scale * 672477207 > 0) {
            elapsed = 100;
         }

         while (elapsed > this.frameState.textures[-424853209 * this.routeIndex]) {
            elapsed -= this.frameState.textures[-1291473245 * this.routeIndex];
            this.routeIndex -= 161778421 ;
            if(this.routeIndex * -347329907 < this.frameState.modelColors.length) {
               continue;
            }

            this.routeIndex -= 21827218 * this.frameState.scale;
            if(-714572483 * this.routeIndex >= 0 && this.routeIndex * 1767388998 < this.frameState.modelColors.length) {
               continue;
            }

            this.frameState = null;
            break;
         }

         this.lastTick = 194324401 * (222660340 * client.cycle - elapsed);
      }

      ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513,  -814281546);
      if(definition.transforms != null) {
         definition = definition.resolveTransform(3645720);
      }

      if(definition == null) {
         return null;
      } else {
         int width;
         int length;
         if(-1193124137 * this.rotation != 1 && -1193124137 * this.rotation != 3) {
            width = definition.sizeX * -1845540741;
            length = definition.sizeY * 1687628116;
         } else {
            width = definition.sizeY * -1180477837;
            length = -681523446 * definition.sizeX;
         }

         int west = 146722636 * this.frameDepth + (width >> 1);
         int east = (width + 1 >> 1) + 287289144 * this.frameDepth;
         int south = (length >> 1) + 997669434 * this.stackTop;
         int north = (length + 1 >> 1) + -722422787 * this.stackTop;
         int[][] heights = Scene.tileHeights[this.intOffset * 16630773];
         int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
         int sceneX = (this.frameDepth * 1942893227 << 7) + (width << 6);
         int sceneY = (this.stackTop * -722422787 << 7) + (length << 6);
         return definition.getEntityModel(this.opcodeCount * 302069461, 394713191 * this.rotation, heights, sceneX, averageHeight, sceneY, this.frameState, this.routeIndex * -1291473245, (byte)-122);
      }
   }

   protected final Renderable getModelPlain() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.cycle - 729989457 * this.lastTick;
         if(elapsed > 100 && 672477207 * this.frameState.scale > 0) {
            elapsed = 100;
         }

         while (elapsed >  this.frameState.textures[routeIndex * -1291473245]) {
            elapsed -=  this.frameState.textures[routeIndex * -1291473245];
            this.routeIndex -= 161778421 ;
            if(this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            this.routeIndex -= -1710189571 * this.frameState.scale;
            if(-1291473245 * this.routeIndex >= 0 && this.routeIndex * -1291473245 <  this.frameState.modelColors.length) {
               continue;
            }

            this.frameState = null;
            break;
         }

         this.lastTick = 194324401 * (-832773221 * client.cycle - elapsed);
      }

      ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513, -814281546);
      if(definition.transforms != null) {
         definition = definition.resolveTransform(304710692);
      }

      if(definition == null) {
         return null;
      } else {
         int width;
         int length;
         if(1 != -1193124137 * this.rotation && 3 != this.rotation * -1193124137) {
            width = definition.sizeX * -1845540741;
            length = definition.sizeY * -1180477837;
         } else {
            width = definition.sizeY * -1180477837;
            length = definition.sizeX * -1845540741;
         }

         int west = frameDepth * 1208890307 + (width >> 1);
         int east = 1208890307 * frameDepth + (width + 1 >> 1);
         int south = (length >> 1) + -722422787 * stackTop;
         int north = -722422787 * stackTop + (length + 1 >> 1);
         int[][] heights = Scene.tileHeights[16630773 * intOffset];
         int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
         int px = (frameDepth * 1208890307 << 7) + (width << 6);
         int py = (stackTop * -722422787 << 7) + (length << 6);
         return definition.getEntityModel(opcodeCount * 302069461,rotation * -1193124137, heights, px, averageHeight, py, frameState,  routeIndex * -1291473245, (byte)-106);
      }
   }

   protected final Renderable getModelSwapped() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.cycle - 729989457 * this.lastTick;
         if(elapsed > 100 && 672477207 * this.frameState.scale > 0) {
            elapsed = 100;
         }

         while (elapsed > this.frameState.textures[this.routeIndex * -1291473245]) {
            elapsed -= this.frameState.textures[-1291473245 * this.routeIndex];
            this.routeIndex -= 161778421 ;
            if(this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            this.routeIndex -= this.frameState.scale * -1710189571;
            if(-1291473245 * this.routeIndex >= 0 && this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
               continue;
            }

            this.frameState = null;
            break;
         }

         this.lastTick = 194324401 * (-832773221 * client.cycle - elapsed);
      }

      ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513,  -814281546);
      if(definition.transforms != null) {
         definition = definition.resolveTransform(285633976);
      }

      if(definition == null) {
         return null;
      } else {
         int width;
         int length;
         if(-1193124137 * this.rotation != 1 && -1193124137 * this.rotation != 3) {
            width = -1845540741 * definition.sizeX;
            length = definition.sizeY * -1180477837;
         } else {
            width = definition.sizeY * -1180477837;
            length = -1845540741 * definition.sizeX;
         }

         int west = 1208890307 * this.frameDepth + (width >> 1);
         int east = (width + 1 >> 1) + 1208890307 * this.frameDepth;
         int south = -722422787 * this.stackTop + (length >> 1);
         int north = (length + 1 >> 1) + -722422787 * this.stackTop;
         int[][] heights = Scene.tileHeights[this.intOffset * 16630773];
         int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
         int sceneX = (this.frameDepth * 1208890307 << 7) + (width << 6);
         int sceneY = (this.stackTop * -722422787 << 7) + (length << 6);
         return definition.getEntityModel(this.opcodeCount * 302069461, -1193124137 * this.rotation, heights, sceneX, averageHeight, sceneY,  this.frameState, this.routeIndex * -1291473245, (byte)-76);
      }
   }

   /**
    * Cache first. On a miss, the entry is read from group 13 and a new ScriptUi is always created
    * and cached, left undecoded when the store returns no data. The guard is checked only on a
    * cache hit, which throws when guard <= 1208039306.
    */
   public static ScriptUi loadDefinition(int id, int guard) {
      try {
         ScriptUi definition = (ScriptUi)ScriptUi.definitionCache.find(id);
         if(null != definition) {
            if(guard <= 1208039306) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = ScriptUi.configStore.getFile(13,id , 1687725892);
            definition = new ScriptUi();
            definition.definitionId = 1566061781 * id;
            if (data != null) {
               definition.decodeAllWithCatch(new ByteReader(data), (byte) 58);
            }

            ScriptUi.definitionCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException error) {
         throw wrapException(error, "l.q(" + ')');
      }
   }
   protected final Renderable buildModel(int guard) {
      try {
         if(this.frameState != null) {
            if(guard >= 435148095) {
               throw new IllegalStateException();
            }

            int elapsed = -832773221 * client.cycle - 729989457 * this.lastTick;
            if(elapsed > 100) {
               if(guard >= 435148095) {
                  throw new IllegalStateException();
               }

               if(672477207 * this.frameState.scale > 0) {
                  elapsed = 100;
               }
            }

            while (elapsed >  this.frameState.textures[routeIndex * -1291473245]) {
               if(guard >= 435148095) {
                  throw new IllegalStateException();
               }

               elapsed -=  this.frameState.textures[routeIndex * -1291473245];
               this.routeIndex -= 161778421 ;
               if(this.routeIndex * -1291473245 < this.frameState.modelColors.length) {
                  continue;
               }

               if(guard >= 435148095) {
                  throw new IllegalStateException();
               }

               this.routeIndex -= -1710189571 * this.frameState.scale;
               if(-1291473245 * this.routeIndex >= 0) {
                  if (routeIndex * -1291473245 < this.frameState.modelColors.length) {
                     continue;
                  }

                  if(guard >= 435148095) {
                     throw new IllegalStateException();
                  }
               }

               this.frameState = null;
               break;
            }

            this.lastTick = 194324401 * (-832773221 * client.cycle - elapsed);
         }

         ObjectDefinition2 definition = EntityUtil.loadDefinition(locId * -1413079513, -814281546);
         if(definition.transforms != null) {
            if(guard >= 435148095) {
               throw new IllegalStateException();
            }

            definition = definition.resolveTransform(113946072);
         }

         if(definition == null) {
            if(guard >= 435148095) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int width;
            int length;
            if(-1193124137 * this.rotation != 1) {
               if(guard >= 435148095) {
                  throw new IllegalStateException();
               }

               if(3 != -1193124137 * this.rotation) {
                  width = definition.sizeX * -1845540741;
                  length = -1180477837 * definition.sizeY;
               } else {
                  if(guard >= 435148095) {
                     throw new IllegalStateException();
                  }

                  width = -1180477837 * definition.sizeY;
                  length = definition.sizeX * -1845540741;
               }
            } else {
               width = -1180477837 * definition.sizeY;
               length = -1845540741 * definition.sizeX;
            }

            int west = this.frameDepth * 1208890307 + (width >> 1);
            int east = (width + 1 >> 1) + 1208890307 * this.frameDepth;
            int south = -722422787 * this.stackTop + (length >> 1);
            int north = -722422787 * this.stackTop + (length + 1 >> 1);
            int[][] heights = Scene.tileHeights[16630773 * this.intOffset];
            int averageHeight = heights[east][north] + heights[west][north] + heights[west][south] + heights[east][south] >> 2;
            int sceneX = (this.frameDepth * 1208890307 << 7) + (width << 6);
            int sceneY = (this.stackTop * -722422787 << 7) + (length << 6);
            return definition.getEntityModel(this.opcodeCount * 302069461, -1193124137 * this.rotation, heights, sceneX, averageHeight, sceneY, this.frameState, this.routeIndex * -1291473245, (byte)-69);
         }
      } catch (RuntimeException error) {
         throw wrapException(error, "l.q(" + ')');
      }
   }
   /**
    * WidgetUpdater.runAudioPlayers first tops up the two audio output players (Music.musicTrack and
    * CacheHolder.cacheHolder) on every call, then the reply to the oldest pending
    * reflection check is queued. The packet is written only when the scaled keepAliveTicks has
    * reached 50 or force is set.
    */
   static final void flushOutput(boolean force, byte mode) {
      try {
         WidgetUpdater.runAudioPlayers( 508064759);
         MemberResolver.answerPending(client.outBuffer);
         client.keepAliveTicks += 974443183;
         if(1733018703 * client.keepAliveTicks < 50) {
            if(mode == -1) {
               throw new IllegalStateException();
            }

            if(!force) {
               return;
            }
         }

         // The counter is reset even when nothing ends up written: a failed socket, no stream, or
         // mode -1.
         client.keepAliveTicks = 0;
         if(!client.socketFailed) {
            // mode -1 returns before anything is written. Below the 50-tick threshold it throws
            // instead.
            if(mode == -1) {
               return;
            }

            if(Config.sharedBuffer2 != null) {
               if(mode == -1) {
                  return;
               }

               // Opcode 63 is appended to whatever is already queued, and the whole buffer from
               // position 0 is written in one call.
               client.outBuffer.writeByteAt2(63, 1927473866);

               try {
                  Config.sharedBuffer2.write(client.outBuffer.data, 0, client.outBuffer.offset * 853185341, 2126321612);
                  // Position is reset only after a successful write. On IOException the bytes stay
                  // queued, and socketFailed stops every later write attempt here.
                  client.outBuffer.offset= 0;
               } catch (IOException writeError) {
                  client.socketFailed = true;
               }
            }
         }

      } catch (RuntimeException error) {
         throw wrapException(error, "l.ay(" + ')');
      }
   }

   static final void drawLoadingBox(String text, boolean fromCanvas, byte mode) {
      try {
         // The text sits at 10,10 and the box starts pad pixels before it. Its size is textWidth +
         // 8 by textHeight + 8, with lines wrapped at 250 pixels and 13 pixels tall.
         int pad = 4;
         int left = pad + 6;
         int top = pad + 6;
         int textWidth = Fonts.plainFont.paragraphWidth(text, 250);
         int textHeight = Fonts.plainFont.paragraphHeight(text, 250) * 13;
         // Filled black (0), then outlined and written in white (16777215, 0xFFFFFF in RGB).
         Draw2d.fillRect(left - pad, top - pad, pad + textWidth + pad, pad + (textHeight + pad), 0);
         Draw2d.drawRect(left - pad, top - pad, pad + (pad + textWidth), pad + textHeight + pad, 16777215);
         Fonts.plainFont.drawInBox(text, left, top, textWidth, textHeight, 16777215, -1, 1, 1, 0);
         // The padded box is marked dirty so the drawn area is refreshed.
         Border2d.markDirty(left - pad, top - pad, pad + (textWidth + pad), pad + (textHeight + pad),(byte) -112);
         if(fromCanvas) {
            // Drawing straight to the canvas can fail. Any exception there falls back to asking
            // the canvas to repaint.
            try {
               Graphics graphics = IsaacRandom.canvas.getGraphics();
               ConfigState.frameBuffer.drawAt(graphics, 0, 0, (byte)9);
            } catch (Exception drawError) {
               IsaacRandom.canvas.repaint();
            }
         } else {
            // The region tested below covers only the text area at left, top, not the padded box.
            int regionX = left;
            int regionY = top;
            int regionWidth = textWidth;
            int regionHeight = textHeight;

            // mark every root widget overlapping the tooltip for redraw
            for(int index = 0; index < client.rootWidgetCount * -1653666355; ++index) {
               if(mode == 3) {
                  throw new IllegalStateException();
               }

               // Overlap is strict on every side, so a widget whose edge only touches the region
               // is not marked. mode 3 throws IllegalStateException on the first widget checked.
               if (client.rootWidgetX[index] + client.rootWidgetWidth[index] > regionX) {
                  if(mode == 3) {
                     throw new IllegalStateException();
                  }

                  if(client.rootWidgetX[index] < regionX + regionWidth && client.rootWidgetHeight[index] + client.rootWidgetY[index] > regionY && client.rootWidgetY[index] < regionHeight + regionY) {
                     if(mode == 3) {
                        throw new IllegalStateException();
                     }

                     client.widgetDirty[index] = true;
                  }
               }
            }
         }

      } catch (RuntimeException error) {
         throw wrapException(error, "l.aw(" + ')');
      }
   }

   /**
    * Every argument is stored scaled, and stateId -1 means no animation, leaving frameState null.
    */
   ErrorWrapper(int id, int opcodeIn, int rot, int offset, int depth, int top, int stateId, boolean inherit, BaseSprite parent) {
      try {
         this.locId = id * -1197248105;
         this.opcodeCount = opcodeIn * -1502064003;
         this.rotation = 871724263 * rot;
         this.intOffset = -948006819 * offset;
         this.frameDepth = depth * -755772181;
         this.stackTop = top * 120930645;
         if (stateId != -1) {
            // From here on frameState is dereferenced with no null check, so PageEntry.getDefinition must
            // return a state for any stateId other than -1.
            this.frameState = PageEntry.getDefinition(stateId);
            this.routeIndex = 0;
            // The start tick is tied to the current game cycle, so the first frame starts now
            // unless it is changed below.
            this.lastTick = -149095637 * client.cycle - 194324401;
            // When the parent is another ErrorWrapper sharing the same frame state, this one
            // copies its frame index and tick so both animate together. This applies only while
            // the scaled ambientAlt is zero.
            if (0 == 1187063979 * this.frameState.ambientAlt && null != parent && parent instanceof ErrorWrapper) {
               ErrorWrapper other = (ErrorWrapper)parent;
               if(other.frameState == this.frameState) {
                  this.routeIndex = 1 * other.routeIndex;
                  this.lastTick = other.lastTick * 1;
                  // The early return skips the random start below, so a synced copy never gets a
                  // random offset.
                  return;
               }
            }

            // With inherit set and a scaled scale other than -1, the start frame is random, and
            // lastTick is pushed back by a random part of that frame's duration. This spreads
            // start positions across instances.
            if(inherit && -1 != this.frameState.scale * 672477207) {
               this.routeIndex = (int)(Math.random() * this.frameState.modelColors.length) * -161778421 ;
               this.lastTick -= (int)(Math.random() * this.frameState.textures[-1291473245 * this.routeIndex]) * 194324401;
            }
         }

      } catch (RuntimeException error) {
         throw wrapException(error, "l.<init>(" + ')');
      }
   }

    int count;
    int index;
    int offset;
    int length;
    PageEntry actions;

    /**
     * Runs a client script. The first argument of the event selects the script, the others fill
     * its int and string locals. Failures are reported together with the script call stack.
     */
    static void execute(ActionEvent event, byte logLevel) {
        try {
            Object[] pathData = event.pathData;
            CacheDefinition subscript = CacheManager.loadDefinition(((Integer) pathData[0]).intValue(), (byte) 93);
            if (subscript == null) {
                if (logLevel <= 2) {
                    throw new IllegalStateException();
                }
                return;
            }
            int i = 0;
            int s = 0;
            int pc = -1;
            int[] opcodes = subscript.ops;
            int[] operands = subscript.ids;
            int opcode = -1;
            ScriptInterpreter.frameDepth = 0;
            try {
                MemberResolver.sizes = new int[-585197743 * subscript.sizeG];
                int intSlot = 0;
                ScriptInterpreter.stringLocals = new String[200403197 * subscript.widthJ];
                int stringSlot = 0;
                for (int param = 1; param < pathData.length; param++) {
                    if (pathData[param] instanceof Integer) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        int paramInt = (Integer) pathData[param];
                        if (paramInt == -2147483647) {
                            paramInt = event.pathIndex * 260639297;
                        }
                        if (-2147483646 == paramInt) {
                            if (logLevel <= 2) {
                                return;
                            }
                            paramInt = 1027857317 * event.intOffset;
                        }
                        if (paramInt == -2147483645) {
                            if (logLevel <= 2) {
                                return;
                            }
                            int compFlag;
                            if (null != event.pathStep) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                compFlag = 2090999645 * event.pathStep.hashSeed;
                            } else {
                                compFlag = -1;
                            }
                            paramInt = compFlag;
                        }
                        if (paramInt == -2147483644) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            paramInt = 1386284943 * event.frameDepth;
                        }
                        if (-2147483643 == paramInt) {
                            int compFlag;
                            if (null != event.pathStep) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                compFlag = -1795422105 * event.pathStep.defaultIndex;
                            } else {
                                compFlag = -1;
                            }
                            paramInt = compFlag;
                        }
                        if (paramInt == -2147483642) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int compFlag;
                            if (null != event.pathStepEnd) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                compFlag = 2090999645 * event.pathStepEnd.hashSeed;
                            } else {
                                compFlag = -1;
                            }
                            paramInt = compFlag;
                        }
                        if (-2147483641 == paramInt) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int compFlag;
                            if (event.pathStepEnd != null) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                compFlag = -1795422105 * event.pathStepEnd.defaultIndex;
                            } else {
                                compFlag = -1;
                            }
                            paramInt = compFlag;
                        }
                        if (-2147483640 == paramInt) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            paramInt = -1854406113 * event.flagIndex;
                        }
                        if (-2147483639 == paramInt) {
                            paramInt = 1229157395 * event.anchorX;
                        }
                        MemberResolver.sizes[intSlot++] = paramInt;
                    } else if (pathData[param] instanceof String) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        String paramStr = (String) pathData[param];
                        if (paramStr.equals("event_opbase")) {
                            paramStr = event.spriteId;
                        }
                        ScriptInterpreter.stringLocals[stringSlot++] = paramStr;
                    }
                }
                int budget = 0;
                loop: while (true) {
                    if (++budget > 200000) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    }
                    pc++;
                    opcode = opcodes[pc];
                    if (opcode < 100) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        if (0 == opcode) {
                            ScriptInterpreter.intStack[i++] = operands[pc];
                            continue;
                        }
                        if (1 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int slot = operands[pc];
                            ScriptInterpreter.intStack[i++] = VarpTable.keysB[slot];
                            continue;
                        }
                        if (2 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int slot = operands[pc];
                            VarpTable.keysB[slot] = ScriptInterpreter.intStack[--i];
                            continue;
                        }
                        if (3 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            ScriptInterpreter.stringStack[s++] = subscript.names[pc];
                            continue;
                        }
                        if (6 == opcode) {
                            pc += operands[pc];
                            continue;
                        }
                        if (opcode == 7) {
                            i -= 2;
                            if (ScriptInterpreter.intStack[1 + i] != ScriptInterpreter.intStack[i]) {
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (opcode == 8) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 2;
                            if (ScriptInterpreter.intStack[i + 1] == ScriptInterpreter.intStack[i]) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (opcode == 9) {
                            i -= 2;
                            if (ScriptInterpreter.intStack[i] < ScriptInterpreter.intStack[i + 1]) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (10 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 2;
                            if (ScriptInterpreter.intStack[i] > ScriptInterpreter.intStack[i + 1]) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (opcode == 21) {
                            if (logLevel <= 2) {
                                return;
                            }
                            if (ScriptInterpreter.frameDepth * -123322033 == 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                return;
                            }
                            // return from a called script: restore the caller's frame
                            NodeLinker frame = ScriptInterpreter.frames[(ScriptInterpreter.frameDepth -= -1158924881) * -123322033];
                            subscript = frame.listener;
                            opcodes = subscript.ops;
                            operands = subscript.ids;
                            pc = frame.state * -724450289;
                            MemberResolver.sizes = frame.values;
                            ScriptInterpreter.stringLocals = frame.labels;
                            continue;
                        }
                        if (opcode == 25) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int slot = operands[pc];
                            ScriptInterpreter.intStack[i++] = FlagChecker.readVarbit(slot, 2036163154);
                            continue;
                        }
                        if (opcode == 27) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int id = operands[pc];
                            int value = ScriptInterpreter.intStack[--i];
                            FloorType def = FloorType.loadFloor(id);
                            int packed = 1164788375 * def.xOffset;
                            int shift = def.yOffset * -1365166839;
                            int width = -128249539 * def.zOffset;
                            int maxForWidth = VarpTable.masks[width - shift];
                            if (value >= 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (value > maxForWidth) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    value = 0;
                                }
                            } else {
                                value = 0;
                            }
                            int mask = maxForWidth << shift;
                            VarpTable.keysB[packed] = VarpTable.keysB[packed] & ~mask | value << shift & mask;
                            continue;
                        }
                        if (31 == opcode) {
                            i -= 2;
                            if (ScriptInterpreter.intStack[i] <= ScriptInterpreter.intStack[1 + i]) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (opcode == 32) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 2;
                            if (ScriptInterpreter.intStack[i] >= ScriptInterpreter.intStack[i + 1]) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                pc += operands[pc];
                            }
                            continue;
                        }
                        if (opcode == 33) {
                            if (logLevel <= 2) {
                                return;
                            }
                            ScriptInterpreter.intStack[i++] = MemberResolver.sizes[operands[pc]];
                            continue;
                        }
                        if (opcode == 34) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            MemberResolver.sizes[operands[pc]] = ScriptInterpreter.intStack[--i];
                            continue;
                        }
                        if (35 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            ScriptInterpreter.stringStack[s++] = ScriptInterpreter.stringLocals[operands[pc]];
                            continue;
                        }
                        if (opcode == 36) {
                            ScriptInterpreter.stringLocals[operands[pc]] = ScriptInterpreter.stringStack[--s];
                            continue;
                        }
                        if (opcode == 37) {
                            if (logLevel <= 2) {
                                return;
                            }
                            int count = operands[pc];
                            s -= count;
                            String concat = CacheManager.concatSequences(ScriptInterpreter.stringStack, s, count, -1277690979);
                            ScriptInterpreter.stringStack[s++] = concat;
                            continue;
                        }
                        if (opcode == 38) {
                            i--;
                            continue;
                        }
                        if (opcode == 39) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            s--;
                            continue;
                        }
                        if (opcode == 40) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            // call another script: its arguments come off the stacks, the current frame is saved
                            CacheDefinition def = CacheManager.loadDefinition(operands[pc], (byte) 47);
                            int[] sizes = new int[def.sizeG * -585197743];
                            String[] labels = new String[200403197 * def.widthJ];
                            for (int j = 0; j < def.flagS * 1386847201; j++) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                sizes[j] = ScriptInterpreter.intStack[j + (i - 1386847201 * def.flagS)];
                            }
                            for (int j = 0; j < -66126551 * def.heightF; j++) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                labels[j] = ScriptInterpreter.stringStack[j + (s - def.heightF * -66126551)];
                            }
                            i -= 1386847201 * def.flagS;
                            s -= -66126551 * def.heightF;
                            NodeLinker frame = new NodeLinker();
                            frame.listener = subscript;
                            frame.state = pc * 1686678255;
                            frame.values = MemberResolver.sizes;
                            frame.labels = ScriptInterpreter.stringLocals;
                            ScriptInterpreter.frames[(ScriptInterpreter.frameDepth -= 1158924881) * -123322033 - 1] = frame;
                            subscript = def;
                            opcodes = subscript.ops;
                            operands = subscript.ids;
                            pc = -1;
                            MemberResolver.sizes = sizes;
                            ScriptInterpreter.stringLocals = labels;
                            continue;
                        }
                        if (42 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            ScriptInterpreter.intStack[i++] = client.varcInts[operands[pc]];
                            continue;
                        }
                        if (opcode == 43) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            client.varcInts[operands[pc]] = ScriptInterpreter.intStack[--i];
                            continue;
                        }
                        if (opcode == 44) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int id = operands[pc] >> 16;
                            int type = operands[pc] & 0xffff;
                            int size = ScriptInterpreter.intStack[--i];
                            if (size >= 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (size <= 5000) {
                                    ScriptInterpreter.arraySizes[id] = size;
                                    int fill = -1;
                                    if (type == 105) {
                                        if (logLevel <= 2) {
                                            return;
                                        }
                                        fill = 0;
                                    }
                                    for (int j = 0; j < size; j++) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        ScriptInterpreter.arrayData[id][j] = fill;
                                    }
                                    continue;
                                }
                                if (logLevel <= 2) {
                                    return;
                                }
                            }
                            throw new RuntimeException();
                        }
                        if (opcode == 45) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int id = operands[pc];
                            int index = ScriptInterpreter.intStack[--i];
                            if (index >= 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (index < ScriptInterpreter.arraySizes[id]) {
                                    ScriptInterpreter.intStack[i++] = ScriptInterpreter.arrayData[id][index];
                                    continue;
                                }
                            }
                            throw new RuntimeException();
                        }
                        if (opcode == 46) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            int id = operands[pc];
                            i -= 2;
                            int index = ScriptInterpreter.intStack[i];
                            if (index >= 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (index < ScriptInterpreter.arraySizes[id]) {
                                    ScriptInterpreter.arrayData[id][index] = ScriptInterpreter.intStack[1 + i];
                                    continue;
                                }
                            }
                            throw new RuntimeException();
                        }
                        if (opcode == 47) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            String name = client.varcStrings[operands[pc]];
                            if (null == name) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                name = "null";
                            }
                            ScriptInterpreter.stringStack[s++] = name;
                            continue;
                        }
                        if (opcode == 48) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            client.varcStrings[operands[pc]] = ScriptInterpreter.stringStack[--s];
                            continue;
                        }
                    }
                    // operand 1 selects the selected component instead of the default one
                    boolean activeNode;
                    if (1 == operands[pc]) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        activeNode = true;
                    } else {
                        activeNode = false;
                    }
                    if (opcode < 1000) {
                        if (logLevel <= 2) {
                            throw new IllegalStateException();
                        }
                        if (opcode == 100) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 3;
                            int parentIndex = ScriptInterpreter.intStack[i];
                            int childTypeId = ScriptInterpreter.intStack[i + 1];
                            int childIndex = ScriptInterpreter.intStack[2 + i];
                            if (childTypeId == 0) {
                                throw new RuntimeException();
                            }
                            Node2 parentComp = NodeLinker.getComponent(parentIndex, (byte) 0);
                            if (null == parentComp.children) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                parentComp.children = new Node2[1 + childIndex];
                            }
                            if (parentComp.children.length <= childIndex) {
                                Node2[] children = new Node2[childIndex + 1];
                                for (int j = 0; j < parentComp.children.length; j++) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    children[j] = parentComp.children[j];
                                }
                                parentComp.children = children;
                            }
                            if (childIndex > 0) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (parentComp.children[childIndex - 1] == null) {
                                    throw new RuntimeException("" + (childIndex - 1));
                                }
                            }
                            Node2 child = new Node2();
                            child.formatVersion = -1826164171 * childTypeId;
                            child.parentId = (child.hashSeed = parentComp.hashSeed * 1) * -727665927;
                            child.defaultIndex = childIndex * 847942487;
                            child.loaded = true;
                            parentComp.children[childIndex] = child;
                            if (activeNode) {
                                ScriptInterpreter.selectedComponent = child;
                            } else {
                                ScriptInterpreter.defaultComponent = child;
                            }
                            CacheNode.invalidateComponent(parentComp, -1022430717);
                            continue;
                        }
                        if (101 == opcode) {
                            Node2 current = activeNode ? ScriptInterpreter.selectedComponent : ScriptInterpreter.defaultComponent;
                            Node2 parentComp = NodeLinker.getComponent(current.hashSeed * 2090999645, (byte) 0);
                            parentComp.children[current.defaultIndex * -1795422105] = null;
                            CacheNode.invalidateComponent(parentComp, -1022430717);
                            continue;
                        }
                        if (opcode == 102) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                            comp.children = null;
                            CacheNode.invalidateComponent(comp, -1022430717);
                            continue;
                        }
                        if (200 == opcode) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 2;
                            int kv = ScriptInterpreter.intStack[i];
                            int v = ScriptInterpreter.intStack[1 + i];
                            Node2 extComp = Utilities.getSubEntry(kv, v, 2120094501);
                            if (null != extComp) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (-1 != v) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    ScriptInterpreter.intStack[i++] = 1;
                                    if (activeNode) {
                                        ScriptInterpreter.selectedComponent = extComp;
                                        continue;
                                    }
                                    ScriptInterpreter.defaultComponent = extComp;
                                    continue;
                                }
                            }
                            ScriptInterpreter.intStack[i++] = 0;
                            continue;
                        }
                    } else {
                        positionOps: {
                            if (opcode >= 1000) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                if (opcode < 1100) {
                                    break positionOps;
                                }
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                            }
                            if (opcode >= 2000) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                if (opcode < 2100) {
                                    break positionOps;
                                }
                            }
                            styleOps: {
                                if (opcode >= 1100) {
                                    if (opcode < 1200) {
                                        break styleOps;
                                    }
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                }
                                if (opcode >= 2100) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    if (opcode < 2200) {
                                        break styleOps;
                                    }
                                }
                                itemOps: {
                                    if (opcode >= 1200) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        if (opcode < 1300) {
                                            break itemOps;
                                        }
                                        if (logLevel <= 2) {
                                            return;
                                        }
                                    }
                                    if (opcode >= 2200) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        if (opcode < 2300) {
                                            if (logLevel <= 2) {
                                                throw new IllegalStateException();
                                            }
                                            break itemOps;
                                        }
                                    }
                                    dragOps: {
                                        if (opcode >= 1300) {
                                            if (logLevel <= 2) {
                                                return;
                                            }
                                            if (opcode < 1400) {
                                                break dragOps;
                                            }
                                            if (logLevel <= 2) {
                                                throw new IllegalStateException();
                                            }
                                        }
                                        if (opcode < 2300 || opcode >= 2400) {
                                            listenerOps: {
                                                if (opcode >= 1400) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (opcode < 1500) {
                                                        break listenerOps;
                                                    }
                                                    if (logLevel <= 2) {
                                                        return;
                                                    }
                                                }
                                                if (opcode >= 2400) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (opcode < 2500) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        break listenerOps;
                                                    }
                                                }
                                                if (opcode < 1600) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 target;
                                                    if (activeNode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        target = ScriptInterpreter.selectedComponent;
                                                    } else {
                                                        target = ScriptInterpreter.defaultComponent;
                                                    }
                                                    Node2 comp = target;
                                                    if (opcode == 1500) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -542088587 * comp.relativeX;
                                                        continue;
                                                    }
                                                    if (1501 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.xOffset * -2103792995;
                                                        continue;
                                                    }
                                                    if (opcode == 1502) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.sizeFlags * 1777604449;
                                                        continue;
                                                    }
                                                    if (1503 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 169421627 * comp.sizeX;
                                                        continue;
                                                    }
                                                    if (opcode == 1504) {
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (comp.castsShadow) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (1505 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.parentId * -1640807291;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 1700) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 target;
                                                    if (activeNode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        target = ScriptInterpreter.selectedComponent;
                                                    } else {
                                                        target = ScriptInterpreter.defaultComponent;
                                                    }
                                                    Node2 comp = target;
                                                    if (1600 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 8788105 * comp.scrollX;
                                                        continue;
                                                    }
                                                    if (1601 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -129049317 * comp.scrollY;
                                                        continue;
                                                    }
                                                    if (1602 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = comp.name;
                                                        continue;
                                                    }
                                                    if (opcode == 1603) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.scrollWidth * 214463449;
                                                        continue;
                                                    }
                                                    if (1604 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.scrollHeight * -1022430717;
                                                        continue;
                                                    }
                                                    if (1605 == opcode) {
                                                        ScriptInterpreter.intStack[i++] = 1950152657 * comp.modelZoom;
                                                        continue;
                                                    }
                                                    if (1606 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.rotationX * -994166503;
                                                        continue;
                                                    }
                                                    if (opcode == 1607) {
                                                        ScriptInterpreter.intStack[i++] = -2050859883 * comp.rotationY;
                                                        continue;
                                                    }
                                                    if (opcode == 1608) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.rotationZ * 377822235;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 1800) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 target;
                                                    if (activeNode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        target = ScriptInterpreter.selectedComponent;
                                                    } else {
                                                        target = ScriptInterpreter.defaultComponent;
                                                    }
                                                    Node2 comp = target;
                                                    if (opcode == 1700) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 1659247289 * comp.itemId;
                                                        continue;
                                                    }
                                                    if (opcode == 1701) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        if (-1 != 1659247289 * comp.itemId) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = comp.itemQuantity * 806067425;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (opcode == 1702) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.defaultIndex * -1795422105;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 1900) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 target;
                                                    if (activeNode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        target = ScriptInterpreter.selectedComponent;
                                                    } else {
                                                        target = ScriptInterpreter.defaultComponent;
                                                    }
                                                    Node2 comp = target;
                                                    if (1800 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = MouseStateTracker.resolveSlotValue(comp, 667607149) >> 11 & 0x3f;
                                                        continue;
                                                    }
                                                    if (1801 == opcode) {
                                                        int choice = ScriptInterpreter.intStack[--i];
                                                        choice--;
                                                        if (comp.options != null) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (choice < comp.options.length) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (null != comp.options[choice]) {
                                                                    ScriptInterpreter.stringStack[s++] = comp.options[choice];
                                                                    continue;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (1802 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (comp.opBase == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = "";
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = comp.opBase;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 2600) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                                    if (opcode == 2500) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -542088587 * comp.relativeX;
                                                        continue;
                                                    }
                                                    if (opcode == 2501) {
                                                        ScriptInterpreter.intStack[i++] = -2103792995 * comp.xOffset;
                                                        continue;
                                                    }
                                                    if (2502 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 1777604449 * comp.sizeFlags;
                                                        continue;
                                                    }
                                                    if (opcode == 2503) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 169421627 * comp.sizeX;
                                                        continue;
                                                    }
                                                    if (opcode == 2504) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (comp.castsShadow) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (opcode == 2505) {
                                                        ScriptInterpreter.intStack[i++] = comp.parentId * -1640807291;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 2700) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                                    if (opcode == 2600) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.scrollX * 8788105;
                                                        continue;
                                                    }
                                                    if (opcode == 2601) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -129049317 * comp.scrollY;
                                                        continue;
                                                    }
                                                    if (opcode == 2602) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = comp.name;
                                                        continue;
                                                    }
                                                    if (2603 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.scrollWidth * 214463449;
                                                        continue;
                                                    }
                                                    if (2604 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -1022430717 * comp.scrollHeight;
                                                        continue;
                                                    }
                                                    if (opcode == 2605) {
                                                        ScriptInterpreter.intStack[i++] = comp.modelZoom * 1950152657;
                                                        continue;
                                                    }
                                                    if (opcode == 2606) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.rotationX * -994166503;
                                                        continue;
                                                    }
                                                    if (opcode == 2607) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -2050859883 * comp.rotationY;
                                                        continue;
                                                    }
                                                    if (2608 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = comp.rotationZ * 377822235;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 2800) {
                                                    if (logLevel <= 2) {
                                                        return;
                                                    }
                                                    if (opcode == 2700) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                                        ScriptInterpreter.intStack[i++] = comp.itemId * 1659247289;
                                                        continue;
                                                    }
                                                    if (opcode == 2701) {
                                                        Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                                        if (1659247289 * comp.itemId != -1) {
                                                            ScriptInterpreter.intStack[i++] = 806067425 * comp.itemQuantity;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (2702 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int group = ScriptInterpreter.intStack[--i];
                                                        if (null != (SceneUtil) client.openInterfaces.find(group)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = 1;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 2900) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    Node2 comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                                    if (opcode == 2800) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = MouseStateTracker.resolveSlotValue(comp, -1722027200) >> 11 & 0x3f;
                                                        continue;
                                                    }
                                                    if (2801 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int choice = ScriptInterpreter.intStack[--i];
                                                        choice--;
                                                        if (comp.options != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (choice < comp.options.length) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (comp.options[choice] != null) {
                                                                    ScriptInterpreter.stringStack[s++] = comp.options[choice];
                                                                    continue;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (opcode == 2802) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (null == comp.opBase) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = "";
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = comp.opBase;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 3200) {
                                                    if (logLevel <= 2) {
                                                        return;
                                                    }
                                                    if (opcode == 3100) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ToneSegment.addChatMessage(0, "", ScriptInterpreter.stringStack[--s], 65535);
                                                        continue;
                                                    }
                                                    if (opcode == 3101) {
                                                        i -= 2;
                                                        ExecutorUtil.performAnimation(ScriptUi.localPlayer, ScriptInterpreter.intStack[i], ScriptInterpreter.intStack[1 + i], -865984309);
                                                        continue;
                                                    }
                                                    if (opcode == 3103) {
                                                        client.outBuffer.writeByteAt2(104, 1172853560);
                                                        for (SceneUtil entry = (SceneUtil) client.openInterfaces.firstEntry(); null != entry; entry = (SceneUtil) client.openInterfaces.nextEntry()) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (0 != -1171148521 * entry.level) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (entry.level * -1171148521 != 3) {
                                                                    continue;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                            }
                                                            ResourceIndex2.closeSubInterface(entry, true, (byte) 36);
                                                        }
                                                        if (null != client.activeWidget) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            CacheNode.invalidateComponent(client.activeWidget, -1022430717);
                                                            client.activeWidget = null;
                                                        }
                                                        continue;
                                                    }
                                                    if (3104 == opcode) {
                                                        String status = ScriptInterpreter.stringStack[--s];
                                                        int playerIndex = 0;
                                                        if (CacheFiles.isSignedBase36Int(status, -1552922928)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            playerIndex = ScriptUi.parseDecimal(status, 1890662634);
                                                        }
                                                        client.outBuffer.writeByteAt2(227, 2100875543);
                                                        client.outBuffer.writeInt(playerIndex, 223705130);
                                                        continue;
                                                    }
                                                    if (opcode == 3105) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String mes = ScriptInterpreter.stringStack[--s];
                                                        client.outBuffer.writeByteAt2(20, -347542443);
                                                        client.outBuffer.writeByte(mes.length() + 1, 1214073512);
                                                        client.outBuffer.writeCString(mes, 1970795124);
                                                        continue;
                                                    }
                                                    if (opcode == 3106) {
                                                        String mes = ScriptInterpreter.stringStack[--s];
                                                        client.outBuffer.writeByteAt2(199, 731584577);
                                                        client.outBuffer.writeByte(mes.length() + 1, 960768783);
                                                        client.outBuffer.writeCString(mes, 1970795124);
                                                        continue;
                                                    }
                                                    if (opcode == 3107) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        PlayerActionHandler.actOnPlayerByName(ScriptInterpreter.intStack[--i], ScriptInterpreter.stringStack[--s], (byte) -98);
                                                        continue;
                                                    }
                                                    if (opcode == 3108) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 3;
                                                        int x = ScriptInterpreter.intStack[i];
                                                        int y = ScriptInterpreter.intStack[i + 1];
                                                        PageEntry.setPendingTarget(NodeLinker.getComponent(ScriptInterpreter.intStack[2 + i], (byte) 0), x, y, -2097510758);
                                                        continue;
                                                    }
                                                    if (opcode == 3109) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int x = ScriptInterpreter.intStack[i];
                                                        int y = ScriptInterpreter.intStack[1 + i];
                                                        Node2 target;
                                                        if (activeNode) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            target = ScriptInterpreter.selectedComponent;
                                                        } else {
                                                            target = ScriptInterpreter.defaultComponent;
                                                        }
                                                        Node2 node = target;
                                                        PageEntry.setPendingTarget(node, x, y, -2056312416);
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 3300) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (3200 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 3;
                                                        FloorType.queueSoundEffect(ScriptInterpreter.intStack[i], ScriptInterpreter.intStack[i + 1], ScriptInterpreter.intStack[i + 2], (byte) -57);
                                                        continue;
                                                    }
                                                    if (3201 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int song = ScriptInterpreter.intStack[--i];
                                                        songChange: {
                                                            if (song == -1) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                if (!client.jinglePlaying) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    Engine.stopMusic((byte) -39);
                                                                    break songChange;
                                                                }
                                                            }
                                                            if (song != -1) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (song != client.currentSong * 355323861
                                                                        && 0 != client.musicVolume * -1653378847) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (!client.jinglePlaying) {
                                                                        PixelImageProducer.startSong(WorkerThread.owner, song, 0, client.musicVolume * -1653378847,
                                                                                false, 511748445);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        client.currentSong = song * -1089277571;
                                                        continue;
                                                    }
                                                    if (opcode == 3202) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int x = ScriptInterpreter.intStack[i];
                                                        int y = ScriptInterpreter.intStack[i + 1];
                                                        if (0 != -1653378847 * client.musicVolume) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (-1 != x) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                PixelImageProducer.startSong(SpriteStore.canvasBuffer, x, 0, -1653378847 * client.musicVolume, false,
                                                                        511748445);
                                                                client.jinglePlaying = true;
                                                            }
                                                        }
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 3400) {
                                                    if (logLevel <= 2) {
                                                        return;
                                                    }
                                                    if (3300 == opcode) {
                                                        ScriptInterpreter.intStack[i++] = -832773221 * client.cycle;
                                                        continue;
                                                    }
                                                    if (3301 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int inventory = ScriptInterpreter.intStack[i];
                                                        int slot = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.getKey(inventory, slot);
                                                        continue;
                                                    }
                                                    if (opcode == 3302) {
                                                        i -= 2;
                                                        int inventory = ScriptInterpreter.intStack[i];
                                                        int slot = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.getValue(inventory, slot);
                                                        continue;
                                                    }
                                                    if (opcode == 3303) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int inventory = ScriptInterpreter.intStack[i];
                                                        int item = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.sumValues(inventory, item);
                                                        continue;
                                                    }
                                                    if (3304 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        Animator cached = (Animator) Animator.cache.find(id);
                                                        Animator def;
                                                        if (null != cached) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            def = cached;
                                                        } else {
                                                            byte[] data = Animator.archive.getFile(5, id, 440199646);
                                                            Animator loaded = new Animator();
                                                            if (data != null) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                loaded.decodeAll(new ByteReader(data), (short) -7237);
                                                            }
                                                            Animator.cache.insert(loaded, id);
                                                            def = loaded;
                                                        }
                                                        stack[slot] = def.value * 1328643025;
                                                        continue;
                                                    }
                                                    if (3305 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int skill = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = client.skillLevels[skill];
                                                        continue;
                                                    }
                                                    if (opcode == 3306) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int skill = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = client.realSkillLevels[skill];
                                                        continue;
                                                    }
                                                    if (3307 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int skill = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = client.skillExperience[skill];
                                                        continue;
                                                    }
                                                    if (opcode == 3308) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        // packs plane, x and y of the local player into one coordinate
                                                        int plane = -316257491 * PlayerSettings.currentPlane;
                                                        int x = (-772571991 * ScriptUi.localPlayer.screenX >> 7) + EntityDefinition.baseX * 1126150693;
                                                        int y = (ScriptUi.localPlayer.screenY * 399127147 >> 7) + NodeLinker.count * 853665697;
                                                        ScriptInterpreter.intStack[i++] = y + ((x << 14) + (plane << 28));
                                                        continue;
                                                    }
                                                    if (opcode == 3309) {
                                                        int coord = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = coord >> 14 & 0x3fff;
                                                        continue;
                                                    }
                                                    if (3310 == opcode) {
                                                        int coord = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = coord >> 28;
                                                        continue;
                                                    }
                                                    if (opcode == 3311) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int coord = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = coord & 0x3fff;
                                                        continue;
                                                    }
                                                    if (opcode == 3312) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (client.isMembers) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (opcode == 3313) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int inventory = ScriptInterpreter.intStack[i] + 32768;
                                                        int slot = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.getKey(inventory, slot);
                                                        continue;
                                                    }
                                                    if (opcode == 3314) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int inventory = 32768 + ScriptInterpreter.intStack[i];
                                                        int slot = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.getValue(inventory, slot);
                                                        continue;
                                                    }
                                                    if (opcode == 3315) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int inventory = ScriptInterpreter.intStack[i] + 32768;
                                                        int item = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = CacheNode.sumValues(inventory, item);
                                                        continue;
                                                    }
                                                    if (opcode == 3316) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (client.staffRights * -1130151365 >= 2) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            ScriptInterpreter.intStack[i++] = -1130151365 * client.staffRights;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (3317 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = client.worldFlags * -1233561641;
                                                        continue;
                                                    }
                                                    if (3318 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = client.worldId * -1369765009;
                                                        continue;
                                                    }
                                                    if (opcode == 3321) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 819985621 * client.runEnergy;
                                                        continue;
                                                    }
                                                    if (3322 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 804341271 * client.carryWeight;
                                                        continue;
                                                    }
                                                    if (opcode == 3323) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        if (client.accountFlag) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            ScriptInterpreter.intStack[i++] = 1;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 3500) {
                                                    if (logLevel <= 2) {
                                                        return;
                                                    }
                                                    if (3400 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int enumId = ScriptInterpreter.intStack[i];
                                                        int key = ScriptInterpreter.intStack[i + 1];
                                                        ResourceIndex cached = (ResourceIndex) ResourceIndex.cache.find(enumId);
                                                        ResourceIndex found;
                                                        if (null != cached) {
                                                            found = cached;
                                                        } else {
                                                            byte[] data = Timer.activeConfig.getFile(8, enumId, -502571029);
                                                            ResourceIndex loaded = new ResourceIndex();
                                                            if (null != data) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                loaded.decode(new ByteReader(data), -1946620179);
                                                            }
                                                            ResourceIndex.cache.insert(loaded, enumId);
                                                            found = loaded;
                                                        }
                                                        ResourceIndex def = found;
                                                        if (def.letter != 's' && logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int entry = 0;
                                                        while (entry < def.count * 1798250235) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (def.keys[entry] != key) {
                                                                entry++;
                                                                continue;
                                                            }
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = def.names[entry];
                                                            def = null;
                                                            break;
                                                        }
                                                        if (def != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = def.label;
                                                        }
                                                        continue;
                                                    }
                                                    if (3408 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 4;
                                                        int keyType = ScriptInterpreter.intStack[i];
                                                        int valueType = ScriptInterpreter.intStack[i + 1];
                                                        int enumId = ScriptInterpreter.intStack[2 + i];
                                                        int key = ScriptInterpreter.intStack[i + 3];
                                                        ResourceIndex cached = (ResourceIndex) ResourceIndex.cache.find(enumId);
                                                        ResourceIndex found;
                                                        if (null != cached) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            found = cached;
                                                        } else {
                                                            byte[] data = Timer.activeConfig.getFile(8, enumId, -1045449762);
                                                            ResourceIndex loaded = new ResourceIndex();
                                                            if (data != null) {
                                                                loaded.decode(new ByteReader(data), -538824429);
                                                            }
                                                            ResourceIndex.cache.insert(loaded, enumId);
                                                            found = loaded;
                                                        }
                                                        ResourceIndex def = found;
                                                        if (def.value * -342011935 == keyType) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (valueType == def.letter) {
                                                                int entry = 0;
                                                                while (entry < 1798250235 * def.count) {
                                                                    if (key != def.keys[entry]) {
                                                                        entry++;
                                                                        continue;
                                                                    }
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (115 == valueType) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        ScriptInterpreter.stringStack[s++] = def.names[entry];
                                                                    } else {
                                                                        ScriptInterpreter.intStack[i++] = def.values[entry];
                                                                    }
                                                                    def = null;
                                                                    break;
                                                                }
                                                                if (null != def) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (valueType == 115) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        ScriptInterpreter.stringStack[s++] = def.label;
                                                                        continue;
                                                                    }
                                                                    ScriptInterpreter.intStack[i++] = def.id * -821135099;
                                                                }
                                                                continue;
                                                            }
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                        }
                                                        if (115 == valueType) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = "null";
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 3700) {
                                                    if (opcode == 3600) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (-1114356455 * client.friendListState == 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = -2;
                                                            continue;
                                                        }
                                                        if (-1114356455 * client.friendListState == 1) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = -1;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 2115254609 * client.friendCount;
                                                        continue;
                                                    }
                                                    if (opcode == 3601) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (2 == client.friendListState * -1114356455 && index < client.friendCount * 2115254609) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = client.friends[index].name;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (opcode == 3602) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (-1114356455 * client.friendListState == 2 && index < 2115254609 * client.friendCount) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            ScriptInterpreter.intStack[i++] = 887543689 * client.friends[index].world;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (3603 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (client.friendListState * -1114356455 == 2) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (index < client.friendCount * 2115254609) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                ScriptInterpreter.intStack[i++] = client.friends[index].rank * 1141369735;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (opcode == 3604) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ItemContainer.setFriendRank(ScriptInterpreter.stringStack[--s], ScriptInterpreter.intStack[--i], 2134931763);
                                                        continue;
                                                    }
                                                    if (3605 == opcode) {
                                                        // add a friend
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (name == null) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            continue;
                                                        }
                                                        friendLimit: {
                                                            if (2115254609 * client.friendCount >= 200) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                if (1 != client.memberFlag * -605312687) {
                                                                    break friendLimit;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                            }
                                                            if (client.friendCount * 2115254609 < 400) {
                                                                String normalized = ClassLookup.slugify(name, NameFormat.defaultFormat, 1593216704);
                                                                if (null == normalized) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    continue;
                                                                }
                                                                for (int j = 0; j < 2115254609 * client.friendCount; j++) {
                                                                    FriendEntry friend = client.friends[j];
                                                                    String other = ClassLookup.slugify(friend.name, NameFormat.defaultFormat, 972525023);
                                                                    if (other != null) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (other.equals(normalized)) {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            ToneSegment.addChatMessage(0, "", name + Strings.alreadyOnFriendList, 65535);
                                                                            continue loop;
                                                                        }
                                                                    }
                                                                    if (friend.previousName != null) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        String previous = ClassLookup.slugify(friend.previousName, NameFormat.defaultFormat, 836399268);
                                                                        if (null != previous) {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (previous.equals(normalized)) {
                                                                                if (logLevel <= 2) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                ToneSegment.addChatMessage(0, "", name + Strings.alreadyOnFriendList, 65535);
                                                                                continue loop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                for (int j = 0; j < 279838893 * client.ignoreCount; j++) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    Utilities ignored = client.ignores[j];
                                                                    String other = ClassLookup.slugify(ignored.name, NameFormat.defaultFormat, 486815482);
                                                                    if (null != other && other.equals(normalized)) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        ToneSegment.addChatMessage(0, "", Strings.removeFromIgnoreFirstStart + name + Strings.removeFromIgnoreFirstEnd, 65535);
                                                                        continue loop;
                                                                    }
                                                                    if (null != ignored.previousName) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        String previous = ClassLookup.slugify(ignored.previousName, NameFormat.defaultFormat, 605877821);
                                                                        if (previous != null) {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            if (previous.equals(normalized)) {
                                                                                if (logLevel <= 2) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                ToneSegment.addChatMessage(0, "", Strings.removeFromIgnoreFirstStart + name + Strings.removeFromIgnoreFirstEnd, 65535);
                                                                                continue loop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if (ClassLookup.slugify(ScriptUi.localPlayer.name, NameFormat.defaultFormat, 1523561958).equals(normalized)) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    ToneSegment.addChatMessage(0, "", Strings.cannotAddSelfFriend, 65535);
                                                                    continue;
                                                                }
                                                                client.outBuffer.writeByteAt2(73, -1451224258);
                                                                client.outBuffer.writeByte(name.length() + 1, 1710140236);
                                                                client.outBuffer.writeCString(name, 1970795124);
                                                                continue;
                                                            }
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                        }
                                                        ToneSegment.addChatMessage(0, "", Strings.friendListFull, 65535);
                                                        continue;
                                                    }
                                                    if (opcode == 3606) {
                                                        // remove a friend
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (name == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            continue;
                                                        }
                                                        String normalized = ClassLookup.slugify(name, NameFormat.defaultFormat, 936764935);
                                                        if (normalized == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            continue;
                                                        }
                                                        for (int j = 0; j < 2115254609 * client.friendCount; j++) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            String friendName = client.friends[j].name;
                                                            String other = ClassLookup.slugify(friendName, NameFormat.defaultFormat, 1386707229);
                                                            boolean equals;
                                                            nameMatch: {
                                                                if (name != null) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (null != friendName) {
                                                                        if (!name.startsWith("#")) {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            if (!friendName.startsWith("#")) {
                                                                                equals = normalized.equals(other);
                                                                                break nameMatch;
                                                                            }
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        }
                                                                        equals = name.equals(friendName);
                                                                        break nameMatch;
                                                                    }
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                }
                                                                equals = false;
                                                            }
                                                            if (equals) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                client.friendCount -= -571035727;
                                                                for (int k = j; k < client.friendCount * 2115254609; k++) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    client.friends[k] = client.friends[k + 1];
                                                                }
                                                                client.secondaryUpdateCycle = -1959680599 * client.currentUpdateCycle;
                                                                client.outBuffer.writeByteAt2(139, 1371289439);
                                                                client.outBuffer.writeByte(name.length() + 1, 1200604380);
                                                                client.outBuffer.writeCString(name, 1970795124);
                                                                break;
                                                            }
                                                        }
                                                        continue;
                                                    }
                                                    if (3607 == opcode) {
                                                        // add a name to the ignore list
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (null == name) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            continue;
                                                        }
                                                        ignoreLimit: {
                                                            if (client.ignoreCount * 279838893 >= 100) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (1 != -605312687 * client.memberFlag) {
                                                                    break ignoreLimit;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                            }
                                                            if (client.ignoreCount * 279838893 < 400) {
                                                                String normalized = ClassLookup.slugify(name, NameFormat.defaultFormat, 1487799289);
                                                                if (null == normalized) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    continue;
                                                                }
                                                                for (int j = 0; j < client.ignoreCount * 279838893; j++) {
                                                                    Utilities ignored = client.ignores[j];
                                                                    String other = ClassLookup.slugify(ignored.name, NameFormat.defaultFormat, 1148592771);
                                                                    if (null != other && other.equals(normalized)) {
                                                                        ToneSegment.addChatMessage(0, "", name + Strings.alreadyOnIgnoreList, 65535);
                                                                        continue loop;
                                                                    }
                                                                    if (ignored.previousName != null) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        String previous = ClassLookup.slugify(ignored.previousName, NameFormat.defaultFormat, 638739849);
                                                                        if (previous != null) {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (previous.equals(normalized)) {
                                                                                if (logLevel <= 2) {
                                                                                    return;
                                                                                }
                                                                                ToneSegment.addChatMessage(0, "", name + Strings.alreadyOnIgnoreList, 65535);
                                                                                continue loop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                for (int j = 0; j < client.friendCount * 2115254609; j++) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    FriendEntry friend = client.friends[j];
                                                                    String other = ClassLookup.slugify(friend.name, NameFormat.defaultFormat, 2083277578);
                                                                    if (other != null && other.equals(normalized)) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        ToneSegment.addChatMessage(0, "", Strings.removeFromFriendsFirstStart + name + Strings.removeFromFriendsFirstEnd, 65535);
                                                                        continue loop;
                                                                    }
                                                                    if (null != friend.previousName) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        String previous = ClassLookup.slugify(friend.previousName, NameFormat.defaultFormat, 754783306);
                                                                        if (null != previous) {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            if (previous.equals(normalized)) {
                                                                                if (logLevel <= 2) {
                                                                                    return;
                                                                                }
                                                                                ToneSegment.addChatMessage(0, "", Strings.removeFromFriendsFirstStart + name + Strings.removeFromFriendsFirstEnd, 65535);
                                                                                continue loop;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if (ClassLookup.slugify(ScriptUi.localPlayer.name, NameFormat.defaultFormat, 489035021).equals(normalized)) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    ToneSegment.addChatMessage(0, "", Strings.cannotIgnoreSelf, 65535);
                                                                    continue;
                                                                }
                                                                client.outBuffer.writeByteAt2(2, 303635477);
                                                                client.outBuffer.writeByte(name.length() + 1, 1534084616);
                                                                client.outBuffer.writeCString(name, 1970795124);
                                                                continue;
                                                            }
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                        }
                                                        ToneSegment.addChatMessage(0, "", Strings.ignoreListFull, 65535);
                                                        continue;
                                                    }
                                                    if (3608 == opcode) {
                                                        Node2.removeIgnoredName(ScriptInterpreter.stringStack[--s], -316257491);
                                                        continue;
                                                    }
                                                    if (opcode == 3609) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (!name.startsWith(SceneHelper2.modIconTag(0))) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (name.startsWith(SceneHelper2.modIconTag(1))) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                name = name.substring(7);
                                                            }
                                                        } else {
                                                            name = name.substring(7);
                                                        }
                                                        ScriptInterpreter.intStack[i++] = MixerChannel.containsName(name, (byte) 53) ? 1 : 0;
                                                        continue;
                                                    }
                                                    if (3611 == opcode) {
                                                        if (client.clanChatName != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            String[] strings = ScriptInterpreter.stringStack;
                                                            int slot = s++;
                                                            CharSequence chatName = client.clanChatName;
                                                            // encode the name in base 37, then decode it back to its display form
                                                            long encoded = 0L;
                                                            int length = chatName.length();
                                                            int j = 0;
                                                            while (j < length) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                encoded *= 37L;
                                                                char charAt = chatName.charAt(j);
                                                                charValue: {
                                                                    if (charAt >= 'A') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (charAt <= 'Z') {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            encoded += (long) (1 + charAt - 65);
                                                                            break charValue;
                                                                        }
                                                                    }
                                                                    if (charAt >= 'a') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (charAt <= 'z') {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            encoded += (long) (1 + charAt - 97);
                                                                            break charValue;
                                                                        }
                                                                    }
                                                                    if (charAt >= '0') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (charAt <= '9') {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            encoded += (long) (charAt + 27 - 48);
                                                                        }
                                                                    }
                                                                }
                                                                if (encoded < 177917621779460413L) {
                                                                    j++;
                                                                    continue;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                break;
                                                            }
                                                            for (; 0L == encoded % 37L && 0L != encoded; encoded /= 37L) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                            }
                                                            String decoded = Base37Codec.decodeBase37(encoded);
                                                            if (decoded == null) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                decoded = "";
                                                            }
                                                            strings[slot] = decoded;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (3612 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (client.clanChatName != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = FriendEntry.clanMemberCount * 1205459531;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (3613 == opcode) {
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (client.clanChatName != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (index < FriendEntry.clanMemberCount * 1205459531) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ScriptInterpreter.stringStack[s++] = Timer.clanMembers[index].name;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (3614 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (null != client.clanChatName) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (index < FriendEntry.clanMemberCount * 1205459531) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                ScriptInterpreter.intStack[i++] = -668065609 * Timer.clanMembers[index].world;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (3615 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (null != client.clanChatName) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (index < FriendEntry.clanMemberCount * 1205459531) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ScriptInterpreter.intStack[i++] = Timer.clanMembers[index].rank;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (3616 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = ClientRenderer.clanRank;
                                                        continue;
                                                    }
                                                    if (opcode == 3617) {
                                                        Walker.sendClanKick(ScriptInterpreter.stringStack[--s], (byte) -25);
                                                        continue;
                                                    }
                                                    if (opcode == 3618) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ScriptInterpreter.intStack[i++] = client.clanMinKickRank;
                                                        continue;
                                                    }
                                                    if (opcode == 3619) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (name.equals("")) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            continue;
                                                        }
                                                        client.outBuffer.writeByteAt2(127, 1981349205);
                                                        client.outBuffer.writeByte(name.length() + 1, 1496909297);
                                                        client.outBuffer.writeCString(name, 1970795124);
                                                        continue;
                                                    }
                                                    if (3620 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        client.outBuffer.writeByteAt2(127, -23935814);
                                                        client.outBuffer.writeByte(0, 2059890007);
                                                        continue;
                                                    }
                                                    if (opcode == 3621) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (-1114356455 * client.friendListState == 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = -1;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 279838893 * client.ignoreCount;
                                                        continue;
                                                    }
                                                    if (opcode == 3622) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (0 != client.friendListState * -1114356455) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (index < 279838893 * client.ignoreCount) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ScriptInterpreter.stringStack[s++] = client.ignores[index].name;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (opcode == 3623) {
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        if (!name.startsWith(SceneHelper2.modIconTag(0))) {
                                                            if (name.startsWith(SceneHelper2.modIconTag(1))) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                name = name.substring(7);
                                                            }
                                                        } else {
                                                            name = name.substring(7);
                                                        }
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (SpriteStore.isIgnored(name, -778151882)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (3624 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        if (null != Timer.clanMembers) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (index < 1205459531 * FriendEntry.clanMemberCount) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                if (Timer.clanMembers[index].name.equalsIgnoreCase(ScriptUi.localPlayer.name)) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    ScriptInterpreter.intStack[i++] = 1;
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (opcode == 3625) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (null != client.clanChatOwner) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            String[] strings = ScriptInterpreter.stringStack;
                                                            int slot = s++;
                                                            CharSequence owner = client.clanChatOwner;
                                                            // encode the name in base 37, then decode it back to its display form
                                                            long encoded = 0L;
                                                            int length = owner.length();
                                                            int j = 0;
                                                            while (j < length) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                encoded *= 37L;
                                                                char charAt = owner.charAt(j);
                                                                charValue: {
                                                                    if (charAt >= 'A') {
                                                                        if (logLevel <= 2) {
                                                                            return;
                                                                        }
                                                                        if (charAt <= 'Z') {
                                                                            if (logLevel <= 2) {
                                                                                return;
                                                                            }
                                                                            encoded += (long) (charAt + 1 - 65);
                                                                            break charValue;
                                                                        }
                                                                    }
                                                                    if (charAt >= 'a') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (charAt <= 'z') {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            encoded += (long) (charAt + 1 - 97);
                                                                            break charValue;
                                                                        }
                                                                    }
                                                                    if (charAt >= '0' && charAt <= '9') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        encoded += (long) (27 + charAt - 48);
                                                                    }
                                                                }
                                                                if (encoded < 177917621779460413L) {
                                                                    j++;
                                                                    continue;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                break;
                                                            }
                                                            for (; encoded % 37L == 0L; encoded /= 37L) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (encoded == 0L) {
                                                                    break;
                                                                }
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                            }
                                                            String decoded = Base37Codec.decodeBase37(encoded);
                                                            if (null == decoded) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                decoded = "";
                                                            }
                                                            strings[slot] = decoded;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 4100) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (opcode == 4000) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = b + a;
                                                        continue;
                                                    }
                                                    if (opcode == 4001) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = a - b;
                                                        continue;
                                                    }
                                                    if (opcode == 4002) {
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = a * b;
                                                        continue;
                                                    }
                                                    if (4003 == opcode) {
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = a / b;
                                                        continue;
                                                    }
                                                    if (4004 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int bound = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = (int) (Math.random() * bound);
                                                        continue;
                                                    }
                                                    if (opcode == 4005) {
                                                        int bound = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = (int) (Math.random() * (bound + 1));
                                                        continue;
                                                    }
                                                    if (4006 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // linear interpolation
                                                        i -= 5;
                                                        int y0 = ScriptInterpreter.intStack[i];
                                                        int y1 = ScriptInterpreter.intStack[1 + i];
                                                        int x0 = ScriptInterpreter.intStack[2 + i];
                                                        int x1 = ScriptInterpreter.intStack[3 + i];
                                                        int x = ScriptInterpreter.intStack[4 + i];
                                                        ScriptInterpreter.intStack[i++] = (y1 - y0) * (x - x0) / (x1 - x0) + y0;
                                                        continue;
                                                    }
                                                    if (4007 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int value = ScriptInterpreter.intStack[i];
                                                        int percent = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = value + percent * value / 100;
                                                        continue;
                                                    }
                                                    if (opcode == 4008) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int value = ScriptInterpreter.intStack[i];
                                                        int bit = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = value | 1 << bit;
                                                        continue;
                                                    }
                                                    if (4009 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int value = ScriptInterpreter.intStack[i];
                                                        int bit = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = value & -1 - (1 << bit);
                                                        continue;
                                                    }
                                                    if (opcode == 4010) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int value = ScriptInterpreter.intStack[i];
                                                        int bit = ScriptInterpreter.intStack[1 + i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if ((value & 1 << bit) != 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (4011 == opcode) {
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = a % b;
                                                        continue;
                                                    }
                                                    if (opcode == 4012) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int base = ScriptInterpreter.intStack[i];
                                                        int exponent = ScriptInterpreter.intStack[1 + i];
                                                        if (base == 0) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            ScriptInterpreter.intStack[i++] = 0;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = (int) Math.pow(base, exponent);
                                                        continue;
                                                    }
                                                    if (4013 == opcode) {
                                                        i -= 2;
                                                        int base = ScriptInterpreter.intStack[i];
                                                        int root = ScriptInterpreter.intStack[i + 1];
                                                        if (0 == base) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = 0;
                                                            continue;
                                                        }
                                                        if (root == 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = Integer.MAX_VALUE;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = (int) Math.pow(base, 1.0 / root);
                                                        continue;
                                                    }
                                                    if (opcode == 4014) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[i + 1];
                                                        ScriptInterpreter.intStack[i++] = a & b;
                                                        continue;
                                                    }
                                                    if (opcode == 4015) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        i -= 2;
                                                        int a = ScriptInterpreter.intStack[i];
                                                        int b = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.intStack[i++] = a | b;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 4200) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (4100 == opcode) {
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        int amount = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.stringStack[s++] = currentValue + amount;
                                                        continue;
                                                    }
                                                    if (4101 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        s -= 2;
                                                        String a = ScriptInterpreter.stringStack[s];
                                                        String b = ScriptInterpreter.stringStack[1 + s];
                                                        ScriptInterpreter.stringStack[s++] = a + b;
                                                        continue;
                                                    }
                                                    if (4102 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        int number = ScriptInterpreter.intStack[--i];
                                                        String[] strings = ScriptInterpreter.stringStack;
                                                        int slot = s++;
                                                        String prefix = currentValue;
                                                        String digits;
                                                        if (number < 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            digits = Integer.toString(number);
                                                        } else {
                                                            digits = EntityUtil.toRadixString(number, 10, true, 177746869);
                                                        }
                                                        strings[slot] = prefix + digits;
                                                        continue;
                                                    }
                                                    if (4103 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        ScriptInterpreter.stringStack[s++] = currentValue.toLowerCase();
                                                        continue;
                                                    }
                                                    if (4104 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // day number to "day-month-year"
                                                        long millis = (11745L + ScriptInterpreter.intStack[--i]) * 86400000L;
                                                        ScriptInterpreter.calendar.setTime(new Date(millis));
                                                        int day = ScriptInterpreter.calendar.get(5);
                                                        int month = ScriptInterpreter.calendar.get(2);
                                                        int year = ScriptInterpreter.calendar.get(1);
                                                        ScriptInterpreter.stringStack[s++] = day + "-" + ScriptInterpreter.monthNames[month] + "-" + year;
                                                        continue;
                                                    }
                                                    if (opcode == 4105) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        s -= 2;
                                                        String a = ScriptInterpreter.stringStack[s];
                                                        String b = ScriptInterpreter.stringStack[1 + s];
                                                        if (ScriptUi.localPlayer.appearance != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (ScriptUi.localPlayer.appearance.female) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ScriptInterpreter.stringStack[s++] = b;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = a;
                                                        continue;
                                                    }
                                                    if (opcode == 4106) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        int number = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.stringStack[s++] = Integer.toString(number);
                                                        continue;
                                                    }
                                                    if (4107 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        s -= 2;
                                                        ScriptInterpreter.intStack[i++] = Integer.signum(ArraySorter.compareText(ScriptInterpreter.stringStack[s], ScriptInterpreter.stringStack[1 + s],
                                                                client.language * -266741091, -1905750297));
                                                        continue;
                                                    }
                                                    if (opcode == 4108) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String textToFormat = ScriptInterpreter.stringStack[--s];
                                                        i -= 2;
                                                        int width = ScriptInterpreter.intStack[i];
                                                        int fontId = ScriptInterpreter.intStack[i + 1];
                                                        byte[] fontBytes = Node2.spriteStore.getFile(fontId, 0, 2106314762);
                                                        MaskedRaster font = new MaskedRaster(fontBytes);
                                                        ScriptInterpreter.intStack[i++] = font.paragraphHeight(textToFormat, width);
                                                        continue;
                                                    }
                                                    if (4109 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String textToFormat = ScriptInterpreter.stringStack[--s];
                                                        i -= 2;
                                                        int width = ScriptInterpreter.intStack[i];
                                                        int fontId = ScriptInterpreter.intStack[1 + i];
                                                        byte[] fontBytes = Node2.spriteStore.getFile(fontId, 0, -1433748559);
                                                        MaskedRaster font = new MaskedRaster(fontBytes);
                                                        ScriptInterpreter.intStack[i++] = font.paragraphWidth(textToFormat, width);
                                                        continue;
                                                    }
                                                    if (opcode == 4110) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        s -= 2;
                                                        String a = ScriptInterpreter.stringStack[s];
                                                        String b = ScriptInterpreter.stringStack[s + 1];
                                                        if (ScriptInterpreter.intStack[--i] == 1) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.stringStack[s++] = a;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = b;
                                                        continue;
                                                    }
                                                    if (opcode == 4111) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        ScriptInterpreter.stringStack[s++] = RasterBase.escapeText(currentValue);
                                                        continue;
                                                    }
                                                    if (4112 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        int character = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.stringStack[s++] = currentValue + (char) character;
                                                        continue;
                                                    }
                                                    if (4113 == opcode) {
                                                        int ch = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        char c = (char) ch;
                                                        int allowed;
                                                        charCheck: {
                                                            if (c >= ' ') {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (c <= '~') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    allowed = 1;
                                                                    break charCheck;
                                                                }
                                                            }
                                                            if (c >= '\u00a0') {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (c <= '\u00ff') {
                                                                    allowed = 1;
                                                                    break charCheck;
                                                                }
                                                            }
                                                            if (c != '\u20ac') {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if ('\u0152' != c) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (c != '\u2014') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if ('\u0153' != c) {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (c != '\u0178') {
                                                                                allowed = 0;
                                                                                break charCheck;
                                                                            }
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            allowed = 1;
                                                        }
                                                        int flag;
                                                        if (allowed != 0) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (opcode == 4114) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int ch = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = ResourceTable.isAlphanumeric((char) ch, 2081425782) ? 1 : 0;
                                                        continue;
                                                    }
                                                    if (opcode == 4115) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int ch = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (Interpolation.isLetter((char) ch, (short) -9232)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (4116 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int ch = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (TimedRecord.isDigit((char) ch, 744132431)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (opcode == 4117) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        if (null != currentValue) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = currentValue.length();
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = 0;
                                                        continue;
                                                    }
                                                    if (opcode == 4118) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        i -= 2;
                                                        int start = ScriptInterpreter.intStack[i];
                                                        int end = ScriptInterpreter.intStack[1 + i];
                                                        ScriptInterpreter.stringStack[s++] = currentValue.substring(start, end);
                                                        continue;
                                                    }
                                                    if (opcode == 4119) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // strip <...> tags
                                                        String value = ScriptInterpreter.stringStack[--s];
                                                        StringBuilder sb = new StringBuilder(value.length());
                                                        int skipping = 0;
                                                        for (int j = 0; j < value.length(); j++) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            char ch = value.charAt(j);
                                                            if ('<' == ch) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                skipping = 1;
                                                            } else if ('>' == ch) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                skipping = 0;
                                                            } else if (skipping == 0) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                sb.append(ch);
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = sb.toString();
                                                        continue;
                                                    }
                                                    if (4120 == opcode) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        String currentValue = ScriptInterpreter.stringStack[--s];
                                                        int character = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = currentValue.indexOf(character);
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 4300) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (4200 == opcode) {
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.stringStack[s++] = ClientRenderer.loadDefinition(id, -963341866).name;
                                                        continue;
                                                    }
                                                    if (4201 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int id = ScriptInterpreter.intStack[i];
                                                        int opIndex = ScriptInterpreter.intStack[i + 1];
                                                        EntityDefinition npcDef = ClientRenderer.loadDefinition(id, -391354514);
                                                        if (opIndex >= 1) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (opIndex <= 5) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (null != npcDef.options[opIndex - 1]) {
                                                                    ScriptInterpreter.stringStack[s++] = npcDef.options[opIndex - 1];
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (opcode == 4202) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 2;
                                                        int id = ScriptInterpreter.intStack[i];
                                                        int opIndex = ScriptInterpreter.intStack[1 + i];
                                                        EntityDefinition npcDef = ClientRenderer.loadDefinition(id, -590991929);
                                                        if (opIndex >= 1) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (opIndex <= 5) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (npcDef.inventoryOptions[opIndex - 1] != null) {
                                                                    ScriptInterpreter.stringStack[s++] = npcDef.inventoryOptions[opIndex - 1];
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = "";
                                                        continue;
                                                    }
                                                    if (4203 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        ScriptInterpreter.intStack[i++] = ClientRenderer.loadDefinition(id, -1029077740).cost * 1411542865;
                                                        continue;
                                                    }
                                                    if (4204 == opcode) {
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (ClientRenderer.loadDefinition(id, -1231187240).stackable * -1355570147 == 1) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    if (4205 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        EntityDefinition npcDef = ClientRenderer.loadDefinition(id, -1951034551);
                                                        if (-1 == npcDef.templateId * 1517289455) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (npcDef.linkedId * 1527422023 >= 0) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ScriptInterpreter.intStack[i++] = 1527422023 * npcDef.linkedId;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = id;
                                                        continue;
                                                    }
                                                    if (4206 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        EntityDefinition npcDef = ClientRenderer.loadDefinition(id, -1637393944);
                                                        if (npcDef.templateId * 1517289455 >= 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (npcDef.linkedId * 1527422023 >= 0) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                ScriptInterpreter.intStack[i++] = 1527422023 * npcDef.linkedId;
                                                                continue;
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = id;
                                                        continue;
                                                    }
                                                    if (4207 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int id = ScriptInterpreter.intStack[--i];
                                                        int[] stack = ScriptInterpreter.intStack;
                                                        int slot = i++;
                                                        int flag;
                                                        if (ClientRenderer.loadDefinition(id, -2106258317).members) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            flag = 1;
                                                        } else {
                                                            flag = 0;
                                                        }
                                                        stack[slot] = flag;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                if (opcode < 5100) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (5000 == opcode) {
                                                        ScriptInterpreter.intStack[i++] = -1724930575 * client.publicChatMode;
                                                        continue;
                                                    }
                                                    if (opcode == 5001) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        i -= 3;
                                                        client.publicChatMode = -1445025007 * ScriptInterpreter.intStack[i];
                                                        int modeId = ScriptInterpreter.intStack[i + 1];
                                                        FilterMode[] modes = FilterMode.filterModes((short) 255);
                                                        int j = 0;
                                                        FilterMode found;
                                                        while (true) {
                                                            if (j >= modes.length) {
                                                                found = null;
                                                                break;
                                                            }
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            FilterMode mode = modes[j];
                                                            if (modeId == -1884234863 * mode.id) {
                                                                found = mode;
                                                                break;
                                                            }
                                                            j++;
                                                        }
                                                        FilterMode.chatFilterMode = found;
                                                        if (FilterMode.chatFilterMode == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            FilterMode.chatFilterMode = FilterMode.defaultMode;
                                                        }
                                                        client.tradeChatMode = 926267171 * ScriptInterpreter.intStack[i + 2];
                                                        client.outBuffer.writeByteAt2(49, -508334686);
                                                        client.outBuffer.writeByte(-1724930575 * client.publicChatMode, 2121422216);
                                                        client.outBuffer.writeByte(FilterMode.chatFilterMode.id * -1884234863, 2118549546);
                                                        client.outBuffer.writeByte(client.tradeChatMode * 99954827, 1811499206);
                                                        continue;
                                                    }
                                                    if (5002 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        String name = ScriptInterpreter.stringStack[--s];
                                                        i -= 2;
                                                        int reason = ScriptInterpreter.intStack[i];
                                                        int mute = ScriptInterpreter.intStack[i + 1];
                                                        client.outBuffer.writeByteAt2(189, 1722606407);
                                                        client.outBuffer.writeByte(name.length() + 1 + 2, 1745198619);
                                                        client.outBuffer.writeCString(name, 1970795124);
                                                        client.outBuffer.writeByte(reason - 1, 961612842);
                                                        client.outBuffer.writeByte(mute, 1124925105);
                                                        continue;
                                                    }
                                                    if (5003 == opcode) {
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        String text = null;
                                                        if (index < 100) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            text = client.messageTexts[index];
                                                        }
                                                        if (null == text) {
                                                            text = "";
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = text;
                                                        continue;
                                                    }
                                                    if (opcode == 5004) {
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        int type = -1;
                                                        if (index < 100) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (client.messageTexts[index] != null) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                type = client.messageTypes[index];
                                                            }
                                                        }
                                                        ScriptInterpreter.intStack[i++] = type;
                                                        continue;
                                                    }
                                                    if (5005 == opcode) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (FilterMode.chatFilterMode == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ScriptInterpreter.intStack[i++] = -1;
                                                            continue;
                                                        }
                                                        ScriptInterpreter.intStack[i++] = -1884234863 * FilterMode.chatFilterMode.id;
                                                        continue;
                                                    }
                                                    if (opcode == 5008) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        String message = ScriptInterpreter.stringStack[--s];
                                                        if (message.startsWith("::")) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (message.equalsIgnoreCase("::toggleroof")) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ClientState preferences = ScriptInterpreter.roofState;
                                                                boolean hide;
                                                                if (!ScriptInterpreter.roofState.flagOne) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    hide = true;
                                                                } else {
                                                                    hide = false;
                                                                }
                                                                preferences.flagOne = hide;
                                                                Timer.setGameState(25, (byte) 0);
                                                                if (ScriptInterpreter.roofState.flagOne) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    ToneSegment.addChatMessage(0, "", "Roofs are now all hidden", 65535);
                                                                } else {
                                                                    ToneSegment.addChatMessage(0, "",
                                                                            "Roofs will only be removed selectively",
                                                                            65535);
                                                                }
                                                            }
                                                            if (client.staffRights * -1130151365 >= 2) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (message.equalsIgnoreCase("::gc")) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    System.gc();
                                                                }
                                                                if (message.equalsIgnoreCase("::clientdrop")) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    disconnect(-1586522695);
                                                                }
                                                                if (message.equalsIgnoreCase("::fpson")) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    client.displayFps = true;
                                                                }
                                                                if (message.equalsIgnoreCase("::fpsoff")) {
                                                                    client.displayFps = false;
                                                                }
                                                                if (message.equalsIgnoreCase("::noclip")) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    for (int plane = 0; plane < 4; plane++) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        for (int x = 1; x < 103; x++) {
                                                                            if (logLevel <= 2) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            for (int y = 1; y < 103; y++) {
                                                                                if (logLevel <= 2) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                client.collisionMaps[plane].flags[x][y] = 0;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                if (message.equalsIgnoreCase("::errortest")) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (client.connectionMode * 47609797 == 2) {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        throw new RuntimeException();
                                                                    }
                                                                }
                                                            }
                                                            client.outBuffer.writeByteAt2(110, 1197278521);
                                                            client.outBuffer.writeByte(message.length() - 1, 1417938191);
                                                            client.outBuffer.writeCString(message.substring(2), 1970795124);
                                                            continue;
                                                        }
                                                        // colour prefix
                                                        String lower = message.toLowerCase();
                                                        int color = 0;
                                                        if (lower.startsWith(Strings.yellowPrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            color = 0;
                                                            message = message.substring(Strings.yellowPrefix.length());
                                                        } else if (lower.startsWith(Strings.redPrefix)) {
                                                            color = 1;
                                                            message = message.substring(Strings.redPrefix.length());
                                                        } else if (lower.startsWith(Strings.greenPrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            color = 2;
                                                            message = message.substring(Strings.greenPrefix.length());
                                                        } else if (lower.startsWith(Strings.cyanPrefix)) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            color = 3;
                                                            message = message.substring(Strings.cyanPrefix.length());
                                                        } else if (lower.startsWith(Strings.purplePrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            color = 4;
                                                            message = message.substring(Strings.purplePrefix.length());
                                                        } else if (lower.startsWith(Strings.whitePrefix)) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            color = 5;
                                                            message = message.substring(Strings.whitePrefix.length());
                                                        } else if (lower.startsWith(Strings.flash1Prefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            color = 6;
                                                            message = message.substring(Strings.flash1Prefix.length());
                                                        } else if (lower.startsWith(Strings.flash2Prefix)) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            color = 7;
                                                            message = message.substring(Strings.flash2Prefix.length());
                                                        } else if (lower.startsWith(Strings.flash3Prefix)) {
                                                            color = 8;
                                                            message = message.substring(Strings.flash3Prefix.length());
                                                        } else if (lower.startsWith(Strings.glow1Prefix)) {
                                                            color = 9;
                                                            message = message.substring(Strings.glow1Prefix.length());
                                                        } else if (lower.startsWith(Strings.glow2Prefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            color = 10;
                                                            message = message.substring(Strings.glow2Prefix.length());
                                                        } else if (lower.startsWith(Strings.glow3Prefix)) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            color = 11;
                                                            message = message.substring(Strings.glow3Prefix.length());
                                                        } else if (0 != client.language * -266741091) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (lower.startsWith(Strings.yellowPrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 0;
                                                                message = message.substring(Strings.yellowPrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.redPrefixLocal)) {
                                                                color = 1;
                                                                message = message.substring(Strings.redPrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.greenPrefixLocal)) {
                                                                color = 2;
                                                                message = message.substring(Strings.greenPrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.cyanPrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 3;
                                                                message = message.substring(Strings.cyanPrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.purplePrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    return;
                                                                }
                                                                color = 4;
                                                                message = message.substring(Strings.purplePrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.whitePrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 5;
                                                                message = message.substring(Strings.whitePrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.flash1PrefixLocal)) {
                                                                color = 6;
                                                                message = message.substring(Strings.flash1PrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.flash2PrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 7;
                                                                message = message.substring(Strings.flash2PrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.flash3PrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 8;
                                                                message = message.substring(Strings.flash3PrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.glow1PrefixLocal)) {
                                                                color = 9;
                                                                message = message.substring(Strings.glow1PrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.glow2PrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 10;
                                                                message = message.substring(Strings.glow2PrefixLocal.length());
                                                            } else if (lower.startsWith(Strings.glow3PrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                color = 11;
                                                                message = message.substring(Strings.glow3PrefixLocal.length());
                                                            }
                                                        }
                                                        // movement effect prefix
                                                        String lowerRest = message.toLowerCase();
                                                        int effect = 0;
                                                        if (lowerRest.startsWith(Strings.wavePrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            effect = 1;
                                                            message = message.substring(Strings.wavePrefix.length());
                                                        } else if (lowerRest.startsWith(Strings.wave2Prefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            effect = 2;
                                                            message = message.substring(Strings.wave2Prefix.length());
                                                        } else if (lowerRest.startsWith(Strings.shakePrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            effect = 3;
                                                            message = message.substring(Strings.shakePrefix.length());
                                                        } else if (lowerRest.startsWith(Strings.scrollPrefix)) {
                                                            effect = 4;
                                                            message = message.substring(Strings.scrollPrefix.length());
                                                        } else if (lowerRest.startsWith(Strings.slidePrefix)) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            effect = 5;
                                                            message = message.substring(Strings.slidePrefix.length());
                                                        } else if (0 != -266741091 * client.language) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            if (lowerRest.startsWith(Strings.wavePrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                effect = 1;
                                                                message = message.substring(Strings.wavePrefixLocal.length());
                                                            } else if (lowerRest.startsWith(Strings.wave2PrefixLocal)) {
                                                                effect = 2;
                                                                message = message.substring(Strings.wave2PrefixLocal.length());
                                                            } else if (lowerRest.startsWith(Strings.shakePrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                effect = 3;
                                                                message = message.substring(Strings.shakePrefixLocal.length());
                                                            } else if (lowerRest.startsWith(Strings.scrollPrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                effect = 4;
                                                                message = message.substring(Strings.scrollPrefixLocal.length());
                                                            } else if (lowerRest.startsWith(Strings.slidePrefixLocal)) {
                                                                if (logLevel <= 2) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                effect = 5;
                                                                message = message.substring(Strings.slidePrefixLocal.length());
                                                            }
                                                        }
                                                        client.outBuffer.writeByteAt2(212, 1498720744);
                                                        client.outBuffer.writeByte(0, 1509157985);
                                                        int sizeStart = 853185341 * client.outBuffer.offset;
                                                        client.outBuffer.writeByte(color, 1229618333);
                                                        client.outBuffer.writeByte(effect, 1661050444);
                                                        DataWriter buffer = client.outBuffer;
                                                        int textStart = buffer.offset * 853185341;
                                                        // encode the text in the client's single-byte charset
                                                        int length = message.length();
                                                        byte[] encoded = new byte[length];
                                                        for (int j = 0; j < length; j++) {
                                                            char charAt = message.charAt(j);
                                                            encodeChar: {
                                                                if (charAt > '\0') {
                                                                    if (charAt < '\u0080') {
                                                                        break encodeChar;
                                                                    }
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                }
                                                                if (charAt >= '\u00a0') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (charAt <= '\u00ff') {
                                                                        break encodeChar;
                                                                    }
                                                                }
                                                                if ('\u20ac' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -128;
                                                                    continue;
                                                                }
                                                                if ('\u201a' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -126;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u0192') {
                                                                    encoded[j] = -125;
                                                                    continue;
                                                                }
                                                                if ('\u201e' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -124;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2026') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -123;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2020') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -122;
                                                                    continue;
                                                                }
                                                                if ('\u2021' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -121;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u02c6') {
                                                                    encoded[j] = -120;
                                                                    continue;
                                                                }
                                                                if ('\u2030' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -119;
                                                                    continue;
                                                                }
                                                                if ('\u0160' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -118;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2039') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -117;
                                                                    continue;
                                                                }
                                                                if ('\u0152' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -116;
                                                                    continue;
                                                                }
                                                                if ('\u017d' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -114;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2018') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -111;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2019') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -110;
                                                                    continue;
                                                                }
                                                                if ('\u201c' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -109;
                                                                    continue;
                                                                }
                                                                if ('\u201d' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -108;
                                                                    continue;
                                                                }
                                                                if ('\u2022' == charAt) {
                                                                    encoded[j] = -107;
                                                                    continue;
                                                                }
                                                                if ('\u2013' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -106;
                                                                    continue;
                                                                }
                                                                if ('\u2014' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -105;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u02dc') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -104;
                                                                    continue;
                                                                }
                                                                if ('\u2122' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -103;
                                                                    continue;
                                                                }
                                                                if ('\u0161' == charAt) {
                                                                    encoded[j] = -102;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u203a') {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -101;
                                                                    continue;
                                                                }
                                                                if ('\u0153' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -100;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u017e') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -98;
                                                                    continue;
                                                                }
                                                                if ('\u0178' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -97;
                                                                    continue;
                                                                }
                                                                encoded[j] = 63;
                                                                continue;
                                                            }
                                                            encoded[j] = (byte) charAt;
                                                        }
                                                        byte[] text = encoded;
                                                        buffer.writeSmartChecked2(text.length, 736821334);
                                                        buffer.offset += PacketStrings.applet.packBits(text, 0, text.length, buffer.data, buffer.offset * 853185341) * 910711829;
                                                        client.outBuffer.writeByteAt(853185341 * client.outBuffer.offset - sizeStart, -1462404325);
                                                        continue;
                                                    }
                                                    if (opcode == 5009) {
                                                        s -= 2;
                                                        String recipient = ScriptInterpreter.stringStack[s];
                                                        String message = ScriptInterpreter.stringStack[1 + s];
                                                        client.outBuffer.writeByteAt2(90, 1598952527);
                                                        client.outBuffer.writeShort(0, (byte) 104);
                                                        int sizeStart = 853185341 * client.outBuffer.offset;
                                                        client.outBuffer.writeCString(recipient, 1970795124);
                                                        DataWriter buffer = client.outBuffer;
                                                        int textStart = buffer.offset * 853185341;
                                                        // encode the text in the client's single-byte charset
                                                        int length = message.length();
                                                        byte[] encoded = new byte[length];
                                                        for (int j = 0; j < length; j++) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            char charAt = message.charAt(j);
                                                            encodeChar: {
                                                                if (charAt > '\0') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (charAt < '\u0080') {
                                                                        break encodeChar;
                                                                    }
                                                                }
                                                                if (charAt >= '\u00a0') {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    if (charAt <= '\u00ff') {
                                                                        if (logLevel <= 2) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        break encodeChar;
                                                                    }
                                                                }
                                                                if (charAt == '\u20ac') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -128;
                                                                    continue;
                                                                }
                                                                if ('\u201a' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -126;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u0192') {
                                                                    encoded[j] = -125;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u201e') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -124;
                                                                    continue;
                                                                }
                                                                if ('\u2026' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -123;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2020') {
                                                                    encoded[j] = -122;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2021') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -121;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u02c6') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -120;
                                                                    continue;
                                                                }
                                                                if ('\u2030' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -119;
                                                                    continue;
                                                                }
                                                                if ('\u0160' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -118;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2039') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -117;
                                                                    continue;
                                                                }
                                                                if ('\u0152' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -116;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u017d') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -114;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2018') {
                                                                    encoded[j] = -111;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2019') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -110;
                                                                    continue;
                                                                }
                                                                if ('\u201c' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -109;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u201d') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -108;
                                                                    continue;
                                                                }
                                                                if ('\u2022' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -107;
                                                                    continue;
                                                                }
                                                                if ('\u2013' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -106;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2014') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -105;
                                                                    continue;
                                                                }
                                                                if ('\u02dc' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -104;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u2122') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -103;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u0161') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -102;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u203a') {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -101;
                                                                    continue;
                                                                }
                                                                if ('\u0153' == charAt) {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -100;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u017e') {
                                                                    if (logLevel <= 2) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    encoded[j] = -98;
                                                                    continue;
                                                                }
                                                                if (charAt == '\u0178') {
                                                                    if (logLevel <= 2) {
                                                                        return;
                                                                    }
                                                                    encoded[j] = -97;
                                                                    continue;
                                                                }
                                                                encoded[j] = 63;
                                                                continue;
                                                            }
                                                            encoded[j] = (byte) charAt;
                                                        }
                                                        byte[] text = encoded;
                                                        buffer.writeSmartChecked2(text.length, 495093781);
                                                        buffer.offset += PacketStrings.applet.packBits(text, 0, text.length, buffer.data, buffer.offset * 853185341) * 910711829;
                                                        client.outBuffer.writeShortAt(client.outBuffer.offset * 853185341 - sizeStart, -2115018551);
                                                        continue;
                                                    }
                                                    if (opcode == 5010) {
                                                        if (logLevel <= 2) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        String sender = null;
                                                        if (index < 100) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            sender = client.messageNames[index];
                                                        }
                                                        if (sender == null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            sender = "";
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = sender;
                                                        continue;
                                                    }
                                                    if (opcode == 5011) {
                                                        int index = ScriptInterpreter.intStack[--i];
                                                        String clan = null;
                                                        if (index < 100) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            clan = client.messageExtras[index];
                                                        }
                                                        if (null == clan) {
                                                            if (logLevel <= 2) {
                                                                return;
                                                            }
                                                            clan = "";
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = clan;
                                                        continue;
                                                    }
                                                    if (opcode == 5015) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        String playerName;
                                                        if (ScriptUi.localPlayer != null) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (null != ScriptUi.localPlayer.name) {
                                                                playerName = ScriptUi.localPlayer.name;
                                                            } else {
                                                                playerName = "";
                                                            }
                                                        } else {
                                                            playerName = "";
                                                        }
                                                        ScriptInterpreter.stringStack[s++] = playerName;
                                                        continue;
                                                    }
                                                    if (opcode == 5016) {
                                                        ScriptInterpreter.intStack[i++] = 99954827 * client.tradeChatMode;
                                                        continue;
                                                    }
                                                    if (opcode == 5017) {
                                                        ScriptInterpreter.intStack[i++] = client.messageCount * -204899701;
                                                        continue;
                                                    }
                                                }
                                                break;
                                            }
                                            // 1400-1499 / 2400-2499: script listeners
                                            Node2 comp;
                                            if (opcode >= 2000) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                opcode -= 1000;
                                                comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                            } else {
                                                Node2 target;
                                                if (activeNode) {
                                                    if (logLevel <= 2) {
                                                        throw new IllegalStateException();
                                                    }
                                                    target = ScriptInterpreter.selectedComponent;
                                                } else {
                                                    target = ScriptInterpreter.defaultComponent;
                                                }
                                                comp = target;
                                            }
                                            String signature = ScriptInterpreter.stringStack[--s];
                                            int[] triggers = null;
                                            if (signature.length() > 0) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                if (signature.charAt(signature.length() - 1) == 'Y') {
                                                    int triggerCount = ScriptInterpreter.intStack[--i];
                                                    if (triggerCount > 0) {
                                                        if (logLevel <= 2) {
                                                            return;
                                                        }
                                                        triggers = new int[triggerCount];
                                                        while (triggerCount-- > 0) {
                                                            if (logLevel <= 2) {
                                                                throw new IllegalStateException();
                                                            }
                                                            triggers[triggerCount] = ScriptInterpreter.intStack[--i];
                                                        }
                                                    }
                                                    signature = signature.substring(0, signature.length() - 1);
                                                }
                                            }
                                            Object[] args = new Object[signature.length() + 1];
                                            for (int j = args.length - 1; j >= 1; j--) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                if (signature.charAt(j - 1) == 's') {
                                                    args[j] = ScriptInterpreter.stringStack[--s];
                                                } else {
                                                    args[j] = new Integer(ScriptInterpreter.intStack[--i]);
                                                }
                                            }
                                            int scriptId = ScriptInterpreter.intStack[--i];
                                            if (-1 != scriptId) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                args[0] = new Integer(scriptId);
                                            } else {
                                                args = null;
                                            }
                                            if (1400 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onClick = args;
                                            }
                                            if (1401 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onHold = args;
                                            }
                                            if (opcode == 1402) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onRelease = args;
                                            }
                                            if (1403 == opcode) {
                                                comp.onMouseOver = args;
                                            }
                                            if (opcode == 1404) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onMouseLeave = args;
                                            }
                                            if (1405 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onDrag = args;
                                            }
                                            if (1406 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onTargetLeave = args;
                                            }
                                            if (opcode == 1407) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onVarTransmit = args;
                                                comp.varTransmitTriggers = triggers;
                                            }
                                            if (opcode == 1408) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onTimer = args;
                                            }
                                            if (opcode == 1409) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onOp = args;
                                            }
                                            if (opcode == 1410) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onDragComplete = args;
                                            }
                                            if (opcode == 1411) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onClickRepeat = args;
                                            }
                                            if (opcode == 1412) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onMouseRepeat = args;
                                            }
                                            if (1414 == opcode) {
                                                comp.onInvTransmit = args;
                                                comp.invTransmitTriggers = triggers;
                                            }
                                            if (opcode == 1415) {
                                                comp.onStatTransmit = args;
                                                comp.statTransmitTriggers = triggers;
                                            }
                                            if (1416 == opcode) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onTargetEnter = args;
                                            }
                                            if (1417 == opcode) {
                                                comp.onScrollWheel = args;
                                            }
                                            if (1418 == opcode) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onChatTransmit = args;
                                            }
                                            if (1419 == opcode) {
                                                comp.onKey = args;
                                            }
                                            if (1420 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onFriendTransmit = args;
                                            }
                                            if (opcode == 1421) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onClanTransmit = args;
                                            }
                                            if (opcode == 1422) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onMiscTransmit = args;
                                            }
                                            if (1423 == opcode) {
                                                if (logLevel <= 2) {
                                                    throw new IllegalStateException();
                                                }
                                                comp.onDialogAbort = args;
                                            }
                                            if (1424 == opcode) {
                                                if (logLevel <= 2) {
                                                    return;
                                                }
                                                comp.onSubChange = args;
                                            }
                                            comp.decoded = true;
                                            continue;
                                        }
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    // 1300-1399 / 2300-2399: options and dragging
                                    Node2 comp;
                                    if (opcode >= 2000) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        opcode -= 1000;
                                        comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                    } else {
                                        Node2 target;
                                        if (activeNode) {
                                            if (logLevel <= 2) {
                                                throw new IllegalStateException();
                                            }
                                            target = ScriptInterpreter.selectedComponent;
                                        } else {
                                            target = ScriptInterpreter.defaultComponent;
                                        }
                                        comp = target;
                                    }
                                    if (1300 == opcode) {
                                        int optionIndex = ScriptInterpreter.intStack[--i] - 1;
                                        if (optionIndex >= 0) {
                                            if (logLevel <= 2) {
                                                return;
                                            }
                                            if (optionIndex <= 9) {
                                                comp.setOption(optionIndex, ScriptInterpreter.stringStack[--s], (byte) 57);
                                                continue;
                                            }
                                            if (logLevel <= 2) {
                                                throw new IllegalStateException();
                                            }
                                        }
                                        s--;
                                        continue;
                                    }
                                    if (1301 == opcode) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        i -= 2;
                                        comp.dragParent = Utilities.getSubEntry(ScriptInterpreter.intStack[i], ScriptInterpreter.intStack[i + 1], 1665821811);
                                        continue;
                                    }
                                    if (opcode == 1302) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        Node2 node = comp;
                                        boolean enabled;
                                        if (ScriptInterpreter.intStack[--i] == 1) {
                                            if (logLevel <= 2) {
                                                throw new IllegalStateException();
                                            }
                                            enabled = true;
                                        } else {
                                            enabled = false;
                                        }
                                        node.dragRenderBehaviour = enabled;
                                        continue;
                                    }
                                    if (1303 == opcode) {
                                        if (logLevel <= 2) {
                                            return;
                                        }
                                        comp.dragDeadZone = ScriptInterpreter.intStack[--i] * 622117187;
                                        continue;
                                    }
                                    if (opcode == 1304) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        comp.dragDeadTime = ScriptInterpreter.intStack[--i] * -672335167;
                                        continue;
                                    }
                                    if (1305 == opcode) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        comp.opBase = ScriptInterpreter.stringStack[--s];
                                        continue;
                                    }
                                    if (1306 == opcode) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        comp.targetVerb = ScriptInterpreter.stringStack[--s];
                                        continue;
                                    }
                                    if (opcode == 1307) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        comp.options = null;
                                        continue;
                                    }
                                    break;
                                }
                                // 1200-1299 / 2200-2299: item and model
                                Node2 comp;
                                if (opcode >= 2000) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    opcode -= 1000;
                                    comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                                } else {
                                    Node2 target;
                                    if (activeNode) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        target = ScriptInterpreter.selectedComponent;
                                    } else {
                                        target = ScriptInterpreter.defaultComponent;
                                    }
                                    comp = target;
                                }
                                CacheNode.invalidateComponent(comp, -1022430717);
                                if (1200 == opcode) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    i -= 2;
                                    int itemId = ScriptInterpreter.intStack[i];
                                    int quantity = ScriptInterpreter.intStack[1 + i];
                                    comp.itemId = itemId * -410793079;
                                    comp.itemQuantity = 107652897 * quantity;
                                    EntityDefinition def = ClientRenderer.loadDefinition(itemId, -141977401);
                                    comp.rotationX = def.rotationX * -1252886309;
                                    comp.rotationZ = def.rotationZ * -1258148945;
                                    comp.rotationY = -1823835017 * def.rotationY;
                                    comp.offsetX2d = def.offsetX * 1791323703;
                                    comp.offsetY2d = def.offsetY * -1040138369;
                                    comp.modelZoom = 1228187193 * def.zoom;
                                    if (1777604449 * comp.sizeFlags > 0) {
                                        if (logLevel <= 2) {
                                            throw new IllegalStateException();
                                        }
                                        comp.modelZoom = 293650737 * (-2019624416 * comp.modelZoom / (comp.sizeFlags * 1777604449));
                                    }
                                    continue;
                                }
                                if (opcode == 1201) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    comp.modelType = -345760746;
                                    comp.modelId = ScriptInterpreter.intStack[--i] * 615456929;
                                    continue;
                                }
                                if (opcode == 1202) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    comp.modelType = -518641119;
                                    comp.modelId = ScriptUi.localPlayer.appearance.computeKey(860793080) * 615456929;
                                    continue;
                                }
                                break;
                            }
                            // 1100-1199 / 2100-2199: style
                            Node2 comp;
                            if (opcode >= 2000) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                opcode -= 1000;
                                comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                            } else {
                                Node2 target;
                                if (activeNode) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    target = ScriptInterpreter.selectedComponent;
                                } else {
                                    target = ScriptInterpreter.defaultComponent;
                                }
                                comp = target;
                            }
                            if (1100 == opcode) {
                                i -= 2;
                                comp.scrollX = ScriptInterpreter.intStack[i] * -300229191;
                                if (comp.scrollX * 8788105 > comp.scrollWidth * 214463449 - comp.sizeFlags * 1777604449) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    comp.scrollX = comp.scrollWidth * -890762031 - -680680935 * comp.sizeFlags;
                                }
                                if (comp.scrollX * 8788105 < 0) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    comp.scrollX = 0;
                                }
                                comp.scrollY = ScriptInterpreter.intStack[i + 1] * 1275933971;
                                if (comp.scrollY * -129049317 > -1022430717 * comp.scrollHeight - comp.sizeX * 169421627) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    comp.scrollY = -1067608775 * comp.scrollHeight - -1412404127 * comp.sizeX;
                                }
                                if (-129049317 * comp.scrollY < 0) {
                                    comp.scrollY = 0;
                                }
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1101) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.color = ScriptInterpreter.intStack[--i] * -2104999047;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1102 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                Node2 node = comp;
                                boolean enabled;
                                if (ScriptInterpreter.intStack[--i] == 1) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    enabled = true;
                                } else {
                                    enabled = false;
                                }
                                node.filled = enabled;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1103) {
                                comp.transparency = ScriptInterpreter.intStack[--i] * -1450190567;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1104) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.lineWidth = ScriptInterpreter.intStack[--i] * 1601698213;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1105) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.spriteId = ScriptInterpreter.intStack[--i] * 973241039;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1106 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.spriteAngle = ScriptInterpreter.intStack[--i] * -701538247;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1107) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.spriteTiling = ScriptInterpreter.intStack[--i] == 1;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1108) {
                                comp.modelType = -172880373;
                                comp.modelId = ScriptInterpreter.intStack[--i] * 615456929;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1109 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                i -= 6;
                                comp.offsetX2d = ScriptInterpreter.intStack[i] * -106694687;
                                comp.offsetY2d = -1913918537 * ScriptInterpreter.intStack[1 + i];
                                comp.rotationX = -416541911 * ScriptInterpreter.intStack[i + 2];
                                comp.rotationZ = ScriptInterpreter.intStack[i + 3] * -566796781;
                                comp.rotationY = 1858834109 * ScriptInterpreter.intStack[i + 4];
                                comp.modelZoom = 293650737 * ScriptInterpreter.intStack[i + 5];
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1110) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                int sequence = ScriptInterpreter.intStack[--i];
                                if (comp.sequenceId * 333713371 != sequence) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    comp.sequenceId = 2013353043 * sequence;
                                    comp.sequenceFrame = 0;
                                    comp.sequenceCycle = 0;
                                    CacheNode.invalidateComponent(comp, -1022430717);
                                }
                                continue;
                            }
                            if (opcode == 1111) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.modelOrthographic = ScriptInterpreter.intStack[--i] == 1;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1112 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                String text = ScriptInterpreter.stringStack[--s];
                                if (!text.equals(comp.name)) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    comp.name = text;
                                    CacheNode.invalidateComponent(comp, -1022430717);
                                }
                                continue;
                            }
                            if (opcode == 1113) {
                                comp.fontId = ScriptInterpreter.intStack[--i] * -817431075;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1114) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                i -= 3;
                                comp.xTextAlignment = ScriptInterpreter.intStack[i] * 867790877;
                                comp.yTextAlignment = -172528257 * ScriptInterpreter.intStack[1 + i];
                                comp.lineHeight = ScriptInterpreter.intStack[i + 2] * 671251677;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1115) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                Node2 node = comp;
                                boolean enabled;
                                if (ScriptInterpreter.intStack[--i] == 1) {
                                    if (logLevel <= 2) {
                                        return;
                                    }
                                    enabled = true;
                                } else {
                                    enabled = false;
                                }
                                node.textShadowed = enabled;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1116) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.outlineWidth = ScriptInterpreter.intStack[--i] * 2030087933;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1117 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                comp.spriteShadow = ScriptInterpreter.intStack[--i] * -824929757;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (opcode == 1118) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                Node2 node = comp;
                                boolean enabled;
                                if (ScriptInterpreter.intStack[--i] == 1) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    enabled = true;
                                } else {
                                    enabled = false;
                                }
                                node.flipVertical = enabled;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1119 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                Node2 node = comp;
                                boolean enabled;
                                if (ScriptInterpreter.intStack[--i] == 1) {
                                    if (logLevel <= 2) {
                                        throw new IllegalStateException();
                                    }
                                    enabled = true;
                                } else {
                                    enabled = false;
                                }
                                node.flipHorizontal = enabled;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            if (1120 == opcode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                i -= 2;
                                comp.scrollWidth = ScriptInterpreter.intStack[i] * -1647649687;
                                comp.scrollHeight = ScriptInterpreter.intStack[i + 1] * 1587988651;
                                CacheNode.invalidateComponent(comp, -1022430717);
                                continue;
                            }
                            break;
                        }
                        // 1000-1099 / 2000-2099: position, size and visibility
                        Node2 comp;
                        if (opcode >= 2000) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            opcode -= 1000;
                            comp = NodeLinker.getComponent(ScriptInterpreter.intStack[--i], (byte) 0);
                        } else {
                            Node2 target;
                            if (activeNode) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                target = ScriptInterpreter.selectedComponent;
                            } else {
                                target = ScriptInterpreter.defaultComponent;
                            }
                            comp = target;
                        }
                        if (opcode == 1000) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            i -= 2;
                            comp.relativeX = ScriptInterpreter.intStack[i] * 827121117;
                            comp.xOffset = -2099172427 * ScriptInterpreter.intStack[i + 1];
                            CacheNode.invalidateComponent(comp, -1022430717);
                            continue;
                        }
                        if (1001 == opcode) {
                            if (logLevel <= 2) {
                                return;
                            }
                            i -= 2;
                            comp.sizeFlags = ScriptInterpreter.intStack[i] * -195244895;
                            comp.sizeX = ScriptInterpreter.intStack[i + 1] * -1569819149;
                            CacheNode.invalidateComponent(comp, -1022430717);
                            continue;
                        }
                        if (opcode == 1003) {
                            if (logLevel <= 2) {
                                throw new IllegalStateException();
                            }
                            boolean enabled;
                            if (ScriptInterpreter.intStack[--i] == 1) {
                                if (logLevel <= 2) {
                                    throw new IllegalStateException();
                                }
                                enabled = true;
                            } else {
                                enabled = false;
                            }
                            boolean hidden = enabled;
                            if (hidden != comp.castsShadow) {
                                if (logLevel <= 2) {
                                    return;
                                }
                                comp.castsShadow = hidden;
                                CacheNode.invalidateComponent(comp, -1022430717);
                            }
                            continue;
                        }
                    }
                    break;
                }
                throw new IllegalStateException();
            } catch (Exception e1) {
                StringBuilder sb = new StringBuilder(30);
                sb.append("").append(subscript.label).append(" ");
                for (int frameIndex = ScriptInterpreter.frameDepth * -123322033 - 1; frameIndex >= 0; frameIndex--) {
                    if (logLevel <= 2) {
                        return;
                    }
                    sb.append("").append(ScriptInterpreter.frames[frameIndex].listener.label).append(" ");
                }
                sb.append("").append(opcode);
                ErrorReporter.report(sb.toString(), e1, -1524258064);
                return;
            }
        } catch (RuntimeException e1) {
            throw wrapException(e1, new StringBuilder().append("l.d(").append(')').toString());
        }
    }

    static final void disconnect(int dummy) {
        try {
            if (client.reconnectDelay * 1296668629 > 0) {
                if (dummy != -1586522695) {
                    throw new IllegalStateException();
                }
                ClientResetUtil.resetGameState((byte) 15);
            } else {
                Timer.setGameState(40, (byte) 0);
                Connection.pendingConnection = Config.sharedBuffer2;
                Config.sharedBuffer2 = null;
            }
        } catch (RuntimeException e1) {
            throw wrapException(e1, new StringBuilder().append("l.y(").append(')').toString());
        }
    }
}
