/**
 * Declares abstract per-pixel and offset hooks for subclasses and carries three static helpers.
 * initMusic hands three archives and a synth to SoundPlayer. updateAnimation looks up a scene tag
 * of the kind picked by a ViewState's pending flag and writes the decoded id, type and rotation
 * back into that state. loadItemSprite renders an item's model into a 36 by 32 sprite with count
 * variants, outlines, shading, an optional template and quantity text, caches it by a packed key,
 * and restores the shared Draw2d raster and RenderUtil settings it borrowed.
 */
public abstract class SpriteLoader {

   static Node2 draggedComponent;
   static int loginPortToggle;
   static final int SPRITE_SIZE = 22;
   static final int HASH_SEED = -306674912;
   public static final int COLOR_INDEX = 43;

   abstract int computeOffset(int first, int second);

   abstract void reset();

   abstract int mixPixel(int first, int second, byte guard);

   SpriteLoader() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bw.<init>(" + ')');
      }
   }

   /**
    * Stores the arguments in SoundPlayer's statics, where setMusicVolume later reaches the driver;
    * it returns true unless an assignment throws, in which case the error is wrapped.
    */
   public static boolean initMusic(Archive primary, Archive secondary, Archive fallback, MidiSynth driver, int guard) {
      try {
         SoundPlayer.primarySource = primary;
         SoundPlayer.secondarySource = secondary;
         SoundPlayer.fallbackSource = fallback;
         SoundPlayer.driver = driver;
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bw.d(" + ')');
      }
   }

   abstract int scaleX(int first, int second);

   abstract int scaleY(int first, int second);

   abstract void setFlags(int flags);

   /**
    * Flag values 0 to 3 select wall, wall decoration, object and ground decoration lookups at the
    * state's depth, viewX and baseLevel; any other value leaves tag at 0.
    */
   static final void updateAnimation(ViewState state, int guard) {
      try {
         int tag = 0;
         int id = -1;
         int type = 0;
         int rotation = 0;
         // When guard equals -1020778576 these checks throw, or return before anything is written
         // once a tag is found; any other guard runs the lookup.
         if(state.pendingFlag * -861344525 == 0) {
            if(guard == -1020778576) {
               throw new IllegalStateException();
            }

            tag = MathUtil.sceneBuilder.getWallTag(state.depth * 98850547, state.viewX * -5969871, -368118841 * state.baseLevel);
         }

         if(state.pendingFlag * -861344525 == 1) {
            if(guard == -1020778576) {
               throw new IllegalStateException();
            }

            tag = MathUtil.sceneBuilder.getWallDecorTag(98850547 * state.depth, state.viewX * -5969871, -368118841 * state.baseLevel);
         }

         if(state.pendingFlag * -861344525 == 2) {
            if(guard == -1020778576) {
               throw new IllegalStateException();
            }

            tag = MathUtil.sceneBuilder.getObjectTag(98850547 * state.depth, state.viewX * -5969871, -368118841 * state.baseLevel);
         }

         if(-861344525 * state.pendingFlag == 3) {
            tag = MathUtil.sceneBuilder.getGroundDecorTag(state.depth * 98850547, -5969871 * state.viewX, -368118841 * state.baseLevel);
         }

         if(0 != tag) {
            if(guard == -1020778576) {
               return;
            }

            // the tag carries the id from bit 14 up; the config carries type and rotation
            int config = MathUtil.sceneBuilder.getConfig(98850547 * state.depth, state.viewX * -5969871, state.baseLevel * -368118841, tag);
            // Example: tag (5 << 14) | 3 gives id 5, and config 74 gives type 74 & 31 = 10 and
            // rotation (74 >> 6) & 3 = 1.
            id = tag >> 14 & 32767;
            type = config & 31;
            rotation = config >> 6 & 3;
         }

         // These writes happen even when no tag was found, so an empty spot stores id -1, type 0
         // and rotation 0.
         state.heightCache = -238693119 * id;
         state.scrollY = type * 2011575379;
         state.stateIndex = 1823370221 * rotation;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bw.bj(" + ')');
      }
   }

   /**
    * A quantity of -1 suppresses the count text, and noCache renders a larger, uncached image,
    * which is how a template is drawn.
    */
   public static final CacheEntry2 loadItemSprite(int itemId, int quantity, int border, int shadowColor, boolean noCache, byte guard) {
      try {
         // cache key packs item id, quantity, border and shadow color
         long key = (long)shadowColor * 1099511627776L + (long)border * 274877906944L + (long)itemId + ((long)quantity << 16);
         // noCache skips both this lookup and the final put, so such renders never touch the
         // cache.
         if(!noCache) {
            // Every guard check in this method throws IllegalStateException when guard is 75;
            // other values let the logic run.
            if(guard == 75) {
               throw new IllegalStateException();
            }

            CacheEntry2 cached = (CacheEntry2)EntityDefinition.spriteCache.find(key);
            if(null != cached) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               return cached;
            }
         }

         EntityDefinition definition = ClientRenderer.loadDefinition(itemId, -266394472);
         if(quantity > 1) {
            if(guard == 75) {
               throw new IllegalStateException();
            }

            // Scans all ten thresholds and keeps the last slot whose non-zero amount is at or
            // below quantity, so at least ten amounts are needed. Example: amounts 2, 5, 10 then
            // zeros with quantity 7 match slots 0 and 1, giving countVariantIds[1].
            if(definition.countVariantIds != null) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               int variantId = -1;

               for(int i = 0; i < 10; ++i) {
                  if(guard == 75) {
                     throw new IllegalStateException();
                  }

                  if(quantity >= definition.countVariantAmounts[i]) {
                     if(guard == 75) {
                        throw new IllegalStateException();
                     }

                     if(definition.countVariantAmounts[i] != 0) {
                        if(guard == 75) {
                           throw new IllegalStateException();
                        }

                        variantId = definition.countVariantIds[i];
                     }
                  }
               }

               if(variantId != -1) {
                  if(guard == 75) {
                     throw new IllegalStateException();
                  }

                  definition = ClientRenderer.loadDefinition(variantId, -1577150941);
               }
            }
         }

         Renderable model = definition.getModel(1, 1160538931);
         // This return comes before the raster is swapped, so nothing needs restoring and nothing
         // is cached.
         if(model == null) {
            if(guard == 75) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            CacheEntry2 template = null;
            // The template comes from a recursive noCache call with quantity 10, border 1 and no
            // shadow; it runs before this method saves the raster, so its own save and restore see
            // the caller's raster.
            if(-1 != 1517289455 * definition.templateId) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               template = loadItemSprite(definition.linkedId * 1527422023, 10, 1, 0, true, (byte) -26);
               if(template == null) {
                  if(guard == 75) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            }

            // The shared raster target and clip are saved for restoring once the icon is done;
            // drawing in between goes into the sprite's 36 by 32 pixel array with the model
            // centred at 16, 16.
            int[] savedPixels = Draw2d.pixels;
            int savedWidth = Draw2d.rasterWidth;
            int savedHeight = Draw2d.rasterHeight;
            int[] savedClip = new int[4];
            Draw2d.copyClip(savedClip);
            CacheEntry2 sprite = new CacheEntry2(36, 32);
            Draw2d.setRaster(sprite.pixels, 36, 32);
            Draw2d.resetClip();
            RenderUtil.resetViewport();
            RenderUtil.setCenter(16, 16);
            // lowDetail is cleared for this render and set to true at the end.
            RenderUtil.lowDetail = false;
            int zoom = 1505276809 * definition.zoom;
            // noCache renders scale zoom by 1.5 and border 2 by 1.04, so a zoom of 2000 becomes
            // 3000 or 2080.
            if(noCache) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               zoom = (int)((double)zoom * 1.5D);
            } else if(border == 2) {
               zoom = (int)((double)zoom * 1.04D);
            }

            // The sine and cosine entries are scaled by 65536, so >> 16 turns them into offsets
            // proportional to zoom for the item's rotationX.
            int sinOffset = RenderUtil.sine[1887473763 * definition.rotationX] * zoom >> 16;
            int cosOffset = zoom * RenderUtil.cosine[definition.rotationX * 1887473763] >> 16;
            model.computeBounds();
            model.render(0, 267173749 * definition.rotationY, -1539099325 * definition.rotationZ, 1887473763 * definition.rotationX, 1790658839 * definition.offsetX, sinOffset + 1597793905 * model.height / 2 + 1751145081 * definition.offsetY, cosOffset + 1751145081 * definition.offsetY);
            // Border 1 draws an outline in colour 1; border 2 also draws a white one, 0xFFFFFF.
            if(border >= 1) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               sprite.drawOutline(1);
            }

            if(border >= 2) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               sprite.drawOutline(16777215);
            }

            // A non-zero shadowColor is passed to applyLight after the outlines are drawn.
            if(0 != shadowColor) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               sprite.applyLight(shadowColor);
            }

            // The raster is pointed at the sprite again before the template is drawn over the
            // finished item at 0, 0.
            Draw2d.setRaster(sprite.pixels, 36, 32);
            if(-1 != definition.templateId * 1517289455) {
               if(guard == 75) {
                  throw new IllegalStateException();
               }

               template.draw(0, 0);
            }

            // Text is skipped for noCache renders, for quantity -1, and for non-stackable items
            // with quantity 1; a stackable item with quantity 1 still shows its count.
            label247: {
               if(!noCache) {
                  if(guard == 75) {
                     throw new IllegalStateException();
                  }

                  if(1 != -1355570147 * definition.stackable) {
                     if(guard == 75) {
                        throw new IllegalStateException();
                     }

                     if(1 == quantity) {
                        break label247;
                     }

                     if(guard == 75) {
                        throw new IllegalStateException();
                     }
                  }

                  if(quantity != -1) {
                     if(guard == 75) {
                        throw new IllegalStateException();
                     }

                     MaskedRaster font = EntityDefinition.quantityFont;
                     String text;
                     // Below 100000 the full number shows in yellow; below 10000000 it is whole
                     // thousands in white, so 250999 shows 250 and the suffix; above that it is
                     // whole millions in green, so 12500000 shows 12.
                     if(quantity < 100000) {
                        if(guard == 75) {
                           throw new IllegalStateException();
                        }

                        text = "<col=ffff00>" + quantity + "</col>";
                     } else if(quantity < 10000000) {
                        if(guard == 75) {
                           throw new IllegalStateException();
                        }

                        text = "<col=ffffff>" + quantity / 1000 + StringConstants.thousandSuffix + "</col>";
                     } else {
                        text = "<col=00ff80>" + quantity / 1000000 + StringConstants.millionSuffix + "</col>";
                     }

                     font.drawLeft(text, 0, 9, 16776960, 1);
                  }
               }
            }

            // Only cacheable renders are stored, under the key built at the start.
            if(!noCache) {
               EntityDefinition.spriteCache.put(sprite, key);
            }

            // Restoring the caller's raster and clip matters because Draw2d's target is shared
            // state, and later draws would otherwise land in this sprite.
            Draw2d.setRaster(savedPixels, savedWidth, savedHeight);
            Draw2d.restoreClip(savedClip);
            RenderUtil.resetViewport();
            RenderUtil.lowDetail = true;
            return sprite;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bw.w(" + ')');
      }
   }

}
