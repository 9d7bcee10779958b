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
         int elapsed = -832773221 * client.gameCycle - 729989457 * this.lastTick;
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
         this.lastTick = 194324401 * (-832773221 * client.gameCycle - elapsed);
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

    @Override
   protected final Renderable getModelAlt() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.gameCycle - 729989457 * this.lastTick;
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

         this.lastTick = 194324401 * (-832773221 * client.gameCycle - elapsed);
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

    @Override
   protected final Renderable getModelRotated() {
      if(null != this.frameState) {
         int elapsed = -832773221 * client.gameCycle - 512556920 * this.lastTick;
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

         this.lastTick = 194324401 * (222660340 * client.gameCycle - elapsed);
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

    @Override
   protected final Renderable getModelPlain() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.gameCycle - 729989457 * this.lastTick;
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

         this.lastTick = 194324401 * (-832773221 * client.gameCycle - elapsed);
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

    @Override
   protected final Renderable getModelSwapped() {
      if(this.frameState != null) {
         int elapsed = -832773221 * client.gameCycle - 729989457 * this.lastTick;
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

         this.lastTick = 194324401 * (-832773221 * client.gameCycle - elapsed);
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
         ScriptUi definition = (ScriptUi)ScriptUi.definitionCache.get(id);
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
    @Override
   protected final Renderable buildModel(int guard) {
      try {
         if(this.frameState != null) {
            if(guard >= 435148095) {
               throw new IllegalStateException();
            }

            int elapsed = -832773221 * client.gameCycle - 729989457 * this.lastTick;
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

            this.lastTick = 194324401 * (-832773221 * client.gameCycle - elapsed);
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
    * Pending widget updates are sent first on every call. The packet is written only when the
    * scaled keepAliveTicks has reached 50 or force is set.
    */
   static final void flushOutput(boolean force, byte mode) {
      try {
         WidgetUpdater.sendPending( 508064759);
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
               client.outBuffer.writeOpcode(63, 1927473866);

               try {
                  Config.sharedBuffer2.write(client.outBuffer.payload, 0, client.outBuffer.position * 853185341, 2126321612);
                  // Position is reset only after a successful write. On IOException the bytes stay
                  // queued, and socketFailed stops every later write attempt here.
                  client.outBuffer.position= 0;
               } catch (IOException writeError) {
                  client.socketFailed = true;
               }
            }
         }

      } catch (RuntimeException error) {
         throw wrapException(error, "l.ay(" + ')');
      }
   }

   static final void drawTooltip(String text, boolean fromCanvas, byte mode) {
      try {
         // The text sits at 10,10 and the box starts pad pixels before it. Its size is textWidth +
         // 8 by textHeight + 8, with lines wrapped at 250 pixels and 13 pixels tall.
         int pad = 4;
         int left = pad + 6;
         int top = pad + 6;
         int textWidth = MathUtil.sceneTextures.wrappedWidth(text, 250);
         int textHeight = MathUtil.sceneTextures.wrappedLineCount(text, 250) * 13;
         // Filled black (0), then outlined and written in white (16777215, 0xFFFFFF in RGB).
         Draw2d.fillRectangle(left - pad, top - pad, pad + textWidth + pad, pad + (textHeight + pad), 0);
         Draw2d.drawRectangle(left - pad, top - pad, pad + (pad + textWidth), pad + textHeight + pad, 16777215);
         MathUtil.sceneTextures.drawWrapped(text, left, top, textWidth, textHeight, 16777215, -1, 1, 1, 0);
         // The padded box is marked dirty so the drawn area is refreshed.
         Border2d.markDirty(left - pad, top - pad, pad + (textWidth + pad), pad + (textHeight + pad),(byte) -112);
         if(fromCanvas) {
            // Drawing straight to the canvas can fail. Any exception there falls back to asking
            // the canvas to repaint.
            try {
               Graphics graphics = IsaacRandom.canvas.getGraphics();
               ConfigState.frameBuffer.drawTo(graphics, 0, 0, (byte)9);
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
               if (client.widgetXs[index] + client.widgetWidths[index] > regionX) {
                  if(mode == 3) {
                     throw new IllegalStateException();
                  }

                  if(client.widgetXs[index] < regionX + regionWidth && client.widgetHeights[index] + client.widgetYs[index] > regionY && client.widgetYs[index] < regionHeight + regionY) {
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
            // From here on frameState is dereferenced with no null check, so fetchCached must
            // return a state for any stateId other than -1.
            this.frameState = PagedFile.fetchCached(stateId, 660261937);
            this.routeIndex = 0;
            // The start tick is tied to the current game cycle, so the first frame starts now
            // unless it is changed below.
            this.lastTick = -149095637 * client.gameCycle - 194324401;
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
}
