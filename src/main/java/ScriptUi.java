/**
 * Holds one decoded definition record describing a model: which model file to load, color and
 * texture substitutions, lighting inputs, an optional animation, scale and a quarter-turn
 * rotation. getDefinition and its two twin lookups read the record from group 13 of configStore,
 * decode it opcode by opcode through decodeField, and keep it in definitionCache. The build
 * methods load the model from modelStore, light it once, cache that lit base in modelCache per
 * definition, then derive a per-call copy or animation frame that they scale and rotate.
 * setArchives must run before any lookup or build. The scrollbar, decimal-parsing and power-of-two
 * helpers are static and use none of the definition data.
 */
public class ScriptUi extends Node {
   /**
    * Decoded definitions keyed by the raw id; entries are inserted even when the record has no
    * data, so a missing record is not looked up again.
    */
   public static HashTable definitionCache = new HashTable(64);
   /**
    * File id inside modelStore; it is multiplied by a constant before being passed to Model.load.
    */
   int modelFileId;
   int definitionId;
   public static final int maxDepth = 150;
   static Archive modelStore;
   /**
    * Paired with recolorFrom by index; decodeField allocates both arrays with the same count,
    * which the build loops rely on when they index recolorTo by recolorFrom.length.
    */
   short[] recolorTo;
   public int animationId;
   short[] recolorFrom;
   /**
    * Lit base models shared by every build method, keyed by a value derived from definitionId, so
    * all instances with the same definition reuse one base.
    */
   public static HashTable modelCache = new HashTable(30);
   /**
    * Paired with textureTo by index, allocated together with the same count, just as the recolor
    * arrays are.
    */
   short[] textureFrom;
   short[] textureTo;
   /**
    * Scale used for both the X and Z axes of the model; sizeY scales the vertical axis.
    */
   int sizeX;
   int sizeY;
   /**
    * After its multiplier is applied, only 0, 90, 180 and 270 have an effect; any other value
    * leaves the model unrotated.
    */
   int rotation;
   /**
    * Feeds the ambient lighting term, while offsetY feeds the contrast term, both when the base
    * model is first lit.
    */
   int offsetX;
   int offsetY;
   static final int unusedFlagA = 52;
   static int scratch;
   static final int unusedFlagB = 21;
   static final int unusedFlagC = 37;
   static SpriteCache spriteCache;
   static Archive configStore;
   static ActiveEffect localPlayer;

   void decodeAll(ByteReader reader) {
      while(true) {
         // An opcode of 0 ends the record; every other value is handed to decodeField, which reads
         // that opcode's payload.
         int opcode = reader.readUByte(-1956731895);
         if(0 == opcode) {
            return;
         }

         // The guard of 16062 is above the 236 limit that decodeField checks, so none of its guard
         // branches trigger from here.
         this.decodeField(reader, opcode, (short) 16062);
      }
   }

   /**
    * Same opcode loop as decodeAll, but any RuntimeException from reading is rethrown through
    * ErrorWrapper with a method tag; the guard argument is not read.
    */
   void decodeAllWithCatch(ByteReader reader, byte guard) {
      try {
         while(true) {
            int opcode = reader.readUByte(-2073936412);
            if(0 == opcode) {
               break;
            }

            this.decodeField(reader, opcode, (short) 9241);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.v(" + ')');
      }
   }

   public static int parseDecimal(CharSequence text, int guard) {
      try {
         // Parses with radix 10; the third argument is passed as true.
         return MouseStateTracker.parseRadixInt(text, 10, true, -510533060);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.v(" + ')');
      }
   }

   /**
    * Callers must pass a guard below 7: at 7 or more, most branches throw IllegalStateException.
    * frame selects an animation frame, and -1 asks for the unanimated model.
    */
   public final Renderable buildAnimatedModel(int frame, byte guard) {
      try {
         // On a cache hit the load, recolor, retexture and lighting steps are all skipped.
         Renderable baseModel = (Renderable)modelCache.find((long)(definitionId * 194995325));
         if(null == baseModel) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            // If the model file cannot be loaded, the method returns null and caches nothing, so
            // the next call tries the load again.
            Model modelData = Model.load(modelStore, modelFileId * 407536627, 0);
            if(null == modelData) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               return null;
            }

            if(null != recolorFrom) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               // Pairs are applied in array order, each taking its target from recolorTo at the
               // same index.
               for(int index = 0; index < recolorFrom.length; ++index) {
                  if(guard >= 7) {
                     throw new IllegalStateException();
                  }

                  modelData.recolor(recolorFrom[index], recolorTo[index]);
               }
            }

            if(null != textureFrom) {
               for(int index = 0; index < textureFrom.length; ++index) {
                  if(guard >= 7) {
                     throw new IllegalStateException();
                  }

                  modelData.retexture(textureFrom[index], textureTo[index]);
               }
            }

            // Ambient starts from 64 and contrast from 850, each shifted by its offset field; the
            // last three light arguments are fixed.
            int ambient = 64 + -1275136837 * offsetX;
            int contrast = offsetY * -411578631 + 850;
            baseModel = modelData.light(ambient, contrast, -30, -50, -30);
            // Caching after lighting means recolor, retexture and light run once per definition
            // while the entry stays in the cache.
            modelCache.insert(baseModel, (long)(194995325 * definitionId));
         }

         Renderable result;
         // An animation applies only when animationId is set and frame is not -1; otherwise the
         // cached base is copied, so the scaling and rotation below act on result.
         if(1665042757 * animationId != -1) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            if(-1 != frame) {
               result = PageEntry.getDefinition(1665042757 * animationId).getBuiltModel(baseModel, frame);
            } else {
               result = baseModel.copy(true);
            }
         } else {
            result = baseModel.copy(true);
         }

         // Scaling is skipped only when both sizes are 128. For example, sizeX 128 and sizeY 256
         // give scale(128, 256, 128), stretching only the vertical axis.
         if(sizeX * 32884281 == 128) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            if(128 != sizeY * 1081916581) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               result.scale(sizeX * 32884281, 1081916581 * sizeY, sizeX * 32884281);
            }
         } else {
            result.scale(sizeX * 32884281, 1081916581 * sizeY, sizeX * 32884281);
         }

         // Rotation is done as repeated quarter turns about Y: 90 gives one call, 180 two and 270
         // three.
         if(0 != 1085682981 * rotation) {
            if(guard >= 7) {
               throw new IllegalStateException();
            }

            if(90 == 1085682981 * rotation) {
               result.rotateY90();
            }

            if(1085682981 * rotation == 180) {
               result.rotateY90();
               result.rotateY90();
            }

            if(270 == rotation * 1085682981) {
               if(guard >= 7) {
                  throw new IllegalStateException();
               }

               result.rotateY90();
               result.rotateY90();
               result.rotateY90();
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.g(" + ')');
      }
   }

   /**
    * Must be called before any definition lookup, which reads configStore, and before any build,
    * which reads modelStore.
    */
   public static void setArchives(Archive configArchive, Archive modelArchive) {
      configStore = configArchive;
      modelStore = modelArchive;
   }

   /**
    * Returns the cached definition for id, or loads, decodes and caches a new one.
    */
   public static ScriptUi getDefinition(int id) {
      ScriptUi def = (ScriptUi)definitionCache.find((long)id);
      if(null != def) {
         return def;
      } else {
         // Definition records live in group 13 of configStore, with id as the file within that
         // group.
         byte[] defData = configStore.getFile(13, id, -679729460);
         def = new ScriptUi();
         def.definitionId = id * 1566061781;
         // With no data, the new definition keeps the constructor defaults, yet it is still cached
         // below.
         if(defData != null) {
            def.decodeAllWithCatch(new ByteReader(defData), (byte)-26);
         }

         definitionCache.insert(def, (long)id);
         return def;
      }
   }

   /**
    * Follows the same cache-then-load steps as getDefinition on the same definitionCache, so once
    * an id is cached both return the same instance.
    */
   public static ScriptUi lookupDefinition(int id) {
      ScriptUi def = (ScriptUi)definitionCache.find((long)id);
      if(null != def) {
         return def;
      } else {
         byte[] defData = configStore.getFile(13, id, -2052662914);
         def = new ScriptUi();
         def.definitionId = id * 1566061781;
         if(defData != null) {
            def.decodeAllWithCatch(new ByteReader(defData), (byte)-56);
         }

         definitionCache.insert(def, (long)id);
         return def;
      }
   }

   /**
    * Another copy of the getDefinition steps on the shared definitionCache.
    */
   public static ScriptUi fetchDefinition(int id) {
      ScriptUi def = (ScriptUi)definitionCache.find((long)id);
      if(null != def) {
         return def;
      } else {
         byte[] defData = configStore.getFile(13, id, -3479227);
         def = new ScriptUi();
         def.definitionId = id * 1566061781;
         if(null != defData) {
            def.decodeAllWithCatch(new ByteReader(defData), (byte)9);
         }

         definitionCache.insert(def, (long)id);
         return def;
      }
   }

   /**
    * Handles input for a 16-pixel-wide vertical scrollbar at (x, y) with the given height, over
    * content scrollHeight tall. Callers must pass a negative guard, since non-negative values
    * throw or return early.
    */
   static final void handleScrollbar(Node2 widget, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, byte guard) {
      try {
         // While a drag from an earlier call is still in progress, a nonzero margin widens the
         // horizontal band that counts as the track, so a drag is not lost when the pointer drifts
         // sideways.
         if(client.isDraggingScrollbar) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            client.scrollbarDragMargin = -183572832;
         } else {
            client.scrollbarDragMargin = 0;
         }

         // Cleared on every call and set again only when this call hits the track, so dragging
         // stops as soon as the press leaves it.
         client.isDraggingScrollbar = false;
         scrollButtons: {
            // Arrow and track clicks are handled only while the press state is nonzero.
            if(0 != 761348227 * MouseStateTracker.snapPressState) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               // Top 16 by 16 arrow button.
               if(mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  // Every change to scrollY is followed by invalidateComponent for the same widget; keep the
                  // two together.
                  widget.scrollY -= 808768588;
                  CacheNode.invalidateComponent(widget, -1022430717);
                  break scrollButtons;
               }

               // Bottom arrow button, occupying the last 16 pixels of the height.
               if(mouseX >= x && mouseX < 16 + x && mouseY >= y + height - 16 && mouseY < y + height) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  widget.scrollY += 808768588;
                  CacheNode.invalidateComponent(widget, -1022430717);
                  break scrollButtons;
               }

               // Horizontal band of the track, widened on both sides by the drag margin.
               if(mouseX >= x - client.scrollbarDragMargin * -1045601507 && mouseX < 16 + x + -1045601507 * client.scrollbarDragMargin) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  if(mouseY >= y + 16 && mouseY < y + height - 16) {
                     // thumb length, at least 8 pixels
                     int thumbLength = (height - 32) * height / scrollHeight;
                     if(thumbLength < 8) {
                        if(guard >= 0) {
                           throw new IllegalStateException();
                        }

                        thumbLength = 8;
                     }

                     // Maps the pointer so that the thumb's centre follows it. With height 100 and
                     // scrollHeight 400, the thumb is 17 and the free span is 68 - 17 = 51; mouseY
                     // = y + 24 gives 0 and mouseY = y + 75 gives 300 * 51 / 51 = 300. mouseY = y
                     // + 16 gives -47, and this method applies no clamp. A scrollHeight of 0, or a
                     // free span of 0, raises ArithmeticException, which the catch rethrows
                     // wrapped.
                     int scrollPosition = (scrollHeight - height) * (mouseY - y - 16 - thumbLength / 2) / (height - 32 - thumbLength);
                     widget.scrollY = scrollPosition * 1275933971;
                     CacheNode.invalidateComponent(widget, -1022430717);
                     client.isDraggingScrollbar = true;
                  }
               }
            }
         }

         // With a non-negative guard, the method returns here before applying the wheel.
         if(client.mouseWheelRotation * 393670913 != 0) {
            if(guard >= 0) {
               return;
            }

            // The wheel region starts left of x by an amount taken from widget.sizeFlags and ends
            // at x + 16.
            if(mouseX >= x - 1777604449 * widget.sizeFlags && mouseY >= y) {
               if(guard >= 0) {
                  throw new IllegalStateException();
               }

               if(mouseX < x + 16) {
                  if(guard >= 0) {
                     throw new IllegalStateException();
                  }

                  // The bottom edge is inclusive here, unlike the arrow tests above.
                  if(mouseY <= y + height) {
                     widget.scrollY += client.mouseWheelRotation * -1865270441;
                     CacheNode.invalidateComponent(widget, -1022430717);
                  }
               }
            }
         }

         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.cy(" + ')');
      }
   }

   /**
    * Same loop as decodeAll: reads opcodes until a 0 byte and hands each one to decodeField.
    */
   void decodeRemaining(ByteReader reader) {
      while(true) {
         int opcode = reader.readUByte(-2006815363);
         if(0 == opcode) {
            return;
         }

         this.decodeField(reader, opcode, (short) 30045);
      }
   }

   /**
    * Reads the payload for a single opcode straight into the fields; an opcode that matches no
    * branch reads no bytes.
    */
   void readFieldGroupOne(ByteReader reader, int opcode) {
      int count;
      if(1 == opcode) {
         this.modelFileId = reader.readUShort((byte) -42) * 2001055461;
      } else if(opcode == 2) {
         this.animationId = reader.readUShort((byte) -113) * -2051290268;
      } else if(opcode == 4) {
         this.sizeX = reader.readUShort((byte) -40) * 595347465;
      } else if(5 == opcode) {
         this.sizeY = reader.readUShort((byte) -104) * 701287213;
      } else if(opcode == 6) {
         this.rotation = reader.readUShort((byte) -40) * -1859592531;
      } else if(7 == opcode) {
         this.offsetX = reader.readUByte(-1972121478) * -722521997;
      } else if(opcode == 8) {
         this.offsetY = reader.readUByte(-2069703401) * 1212394956;
      } else if(opcode == -1246316681) {
         // The count byte sets the list size; a count of 0 leaves empty but non-null arrays, so
         // the build loops run zero times.
         count = reader.readUByte(-2112476209);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)reader.readUShort((byte) -27);
            this.recolorTo[index] = (short)reader.readUShort((byte) -20);
         }
      } else if(opcode == 41) {
         count = reader.readUByte(-1927657028);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)reader.readUShort((byte) -60);
            this.textureTo[index] = (short)reader.readUShort((byte) -89);
         }
      }

   }

   /**
    * Returns the cached lit base model for this definition, or loads, recolors, retextures, lights
    * and caches it; it then animates or copies it, scales it and rotates it. Returns null when the
    * model file cannot be loaded.
    */
   public final Renderable buildModel(int frame) {
      Renderable baseModel = (Renderable)modelCache.find((long)(this.definitionId * 194995325));
      if(null == baseModel) {
         Model modelData = Model.load(modelStore, this.modelFileId * 407536627, 0);
         if(null == modelData) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               modelData.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.textureFrom) {
            for(int index = 0; index < this.textureFrom.length; ++index) {
               modelData.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         int ambient = -1275136837 * this.offsetX + 238515786;
         int contrast = this.offsetY * -219905437 + 850;
         baseModel = modelData.light(ambient, contrast, -488672327, -50, -30);
         modelCache.insert(baseModel, (long)(194995325 * this.definitionId));
      }

      Renderable result;
      if(1838552213 * this.animationId != -1 && -1 != frame) {
         result = PageEntry.getDefinition(-501327588 * this.animationId).getBuiltModel(baseModel, frame);
      } else {
         result = baseModel.copy(true);
      }

      if(this.sizeX * 32884281 != 128 || 128 != this.sizeY * 1691353636) {
         result.scale(32884281 * this.sizeX, this.sizeY * 1081916581, -727345742 * this.sizeX);
      }

      if(0 != 1085682981 * this.rotation) {
         if(90 == 1085682981 * this.rotation) {
            result.rotateY90();
         }

         if(-630003893 * this.rotation == 180) {
            result.rotateY90();
            result.rotateY90();
         }

         if(640126973 == this.rotation * 1282232215) {
            result.rotateY90();
            result.rotateY90();
            result.rotateY90();
         }
      }

      return result;
   }

   /**
    * Reads one opcode's payload into the fields, using its own per-field multipliers; unmatched
    * opcodes read nothing.
    */
   void readFieldGroupTwo(ByteReader reader, int opcode) {
      int count;
      if(1 == opcode) {
         this.modelFileId = reader.readUShort((byte) -33) * -995177157;
      } else if(opcode == 2) {
         this.animationId = reader.readUShort((byte) -119) * -1275944563;
      } else if(opcode == 4) {
         this.sizeX = reader.readUShort((byte) -75) * 1871055069;
      } else if(5 == opcode) {
         this.sizeY = reader.readUShort((byte) -5) * -1755911745;
      } else if(opcode == 6) {
         this.rotation = reader.readUShort((byte) -23) * -1859592531;
      } else if(7 == opcode) {
         this.offsetX = reader.readUByte(-1847350194) * -722521997;
      } else if(opcode == 8) {
         this.offsetY = reader.readUByte(-1933746753) * -786066615;
      } else if(opcode == 1045181243) {
         // Reads a count byte, then that many pairs of unsigned shorts into the parallel recolor
         // arrays.
         count = reader.readUByte(-1992149607);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)reader.readUShort((byte) -6);
            this.recolorTo[index] = (short)reader.readUShort((byte) -83);
         }
      } else if(opcode == 41) {
         count = reader.readUByte(-2003093980);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)reader.readUShort((byte) -122);
            this.textureTo[index] = (short)reader.readUShort((byte) -118);
         }
      }

   }

   /**
    * Same cache, load, light, animate, scale and rotate sequence as buildModel, with its own
    * multipliers and lighting arguments. Returns null when the model file is missing.
    */
   public final Renderable buildModelScaled(int frame) {
      Renderable baseModel = (Renderable)modelCache.find((long)(this.definitionId * 194995325));
      if(null == baseModel) {
         Model modelData = Model.load(modelStore, this.modelFileId * 1983719875, 0);
         if(null == modelData) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               modelData.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.textureFrom) {
            for(int index = 0; index < this.textureFrom.length; ++index) {
               modelData.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         int ambient = -1720049275 + 1117764046 * this.offsetX;
         int contrast = this.offsetY * -411578631 + 1358002310;
         baseModel = modelData.light(ambient, contrast, -30, -50, -1353825926);
         modelCache.insert(baseModel, (long)(194995325 * this.definitionId));
      }

      Renderable result;
      if(1665042757 * this.animationId != -1 && -1 != frame) {
         result = PageEntry.getDefinition(-1864769498 * this.animationId).getBuiltModel(baseModel, frame);
      } else {
         result = baseModel.copy(true);
      }

      if(this.sizeX * 1709404583 != 831141390 || 1885703504 != this.sizeY * 1081916581) {
         result.scale(-2087294361 * this.sizeX, -598062574 * this.sizeY, 758701133 * this.sizeX);
      }

      if(0 != 1920031888 * this.rotation) {
         if(90 == 1085682981 * this.rotation) {
            result.rotateY90();
         }

         if(610016568 * this.rotation == 965011064) {
            result.rotateY90();
            result.rotateY90();
         }

         if(-362645257 == this.rotation * -574824050) {
            result.rotateY90();
            result.rotateY90();
            result.rotateY90();
         }
      }

      return result;
   }

   /**
    * Same sequence again: cached or freshly lit base, then animation or copy, scaling and
    * quarter-turn rotation, returning null if loading fails.
    */
   public final Renderable buildModelOffset(int frame) {
      Renderable baseModel = (Renderable)modelCache.find((long)(definitionId * 194995325));
      if(null == baseModel) {
         Model modelData = Model.load(modelStore, this.modelFileId * 407536627, 0);
         if(null == modelData) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               modelData.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.textureFrom) {
            for(int index = 0; index < this.textureFrom.length; ++index) {
               modelData.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         int ambient = 64 + 1452077540 * this.offsetX;
         int contrast = this.offsetY * -1203868064 + -1910968006;
         baseModel = modelData.light(ambient, contrast, -30, 1892796129, -30);
         modelCache.insert(baseModel, (long)(194995325 * this.definitionId));
      }

      Renderable result;
      if(1665042757 * this.animationId != -1 && -1 != frame) {
         result = PageEntry.getDefinition(-788725585 * this.animationId).getBuiltModel(baseModel, frame);
      } else {
         result = baseModel.copy(true);
      }

      if(this.sizeX * 32884281 != 128 || 128 != this.sizeY * -1284586097) {
         result.scale(-956275611 * this.sizeX, this.sizeY * 1081916581, 32884281 * this.sizeX);
      }

      if(0 != 347702433 * this.rotation) {
         if(739812225 == 1085682981 * this.rotation) {
            result.rotateY90();
         }

         if(1798588615 * this.rotation == 180) {
            result.rotateY90();
            result.rotateY90();
         }

         if(-165991313 == this.rotation * 1793046164) {
            result.rotateY90();
            result.rotateY90();
            result.rotateY90();
         }
      }

      return result;
   }

   /**
    * Another single-opcode reader into the same fields; unmatched opcodes consume no bytes.
    */
   void readFieldGroupThree(ByteReader reader, int opcode) {
      int count;
      if(1 == opcode) {
         this.modelFileId = reader.readUShort((byte) -44) * -995177157;
      } else if(opcode == 2) {
         this.animationId = reader.readUShort((byte) -80) * -467483349;
      } else if(opcode == 4) {
         this.sizeX = reader.readUShort((byte) -98) * -1937233270;
      } else if(5 == opcode) {
         this.sizeY = reader.readUShort((byte) -108) * -1296786028;
      } else if(opcode == 6) {
         this.rotation = reader.readUShort((byte) -101) * -1859592531;
      } else if(7 == opcode) {
         this.offsetX = reader.readUByte(-2017352607) * 374709552;
      } else if(opcode == 8) {
         this.offsetY = reader.readUByte(-2020372322) * -786066615;
      } else if(opcode == 2118643335) {
         // Reads a count byte and then count pairs, so the recolor arrays always share one length.
         count = reader.readUByte(-2004116974);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)reader.readUShort((byte) -51);
            this.recolorTo[index] = (short)reader.readUShort((byte) -15);
         }
      } else if(opcode == 1384150990) {
         count = reader.readUByte(-1921863510);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)reader.readUShort((byte) -112);
            this.textureTo[index] = (short)reader.readUShort((byte) -29);
         }
      }

   }

   /**
    * Produces the same result as buildAnimatedModel with a small guard, using identical
    * multipliers, lighting arguments, scale test and rotation steps, but with no guard checks.
    */
   public final Renderable buildModelPlain(int frame) {
      Renderable baseModel = (Renderable)modelCache.find((long)(this.definitionId * 194995325));
      if(null == baseModel) {
         Model modelData = Model.load(modelStore, this.modelFileId * 407536627, 0);
         if(null == modelData) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               modelData.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.textureFrom) {
            for(int index = 0; index < this.textureFrom.length; ++index) {
               modelData.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         int ambient = 64 + -1275136837 * this.offsetX;
         int contrast = this.offsetY * -411578631 + 850;
         baseModel = modelData.light(ambient, contrast, -30, -50, -30);
         modelCache.insert(baseModel, (long)(194995325 * this.definitionId));
      }

      Renderable result;
      if(1665042757 * this.animationId != -1 && -1 != frame) {
         result = PageEntry.getDefinition(1665042757 * this.animationId).getBuiltModel(baseModel, frame);
      } else {
         result = baseModel.copy(true);
      }

      if(this.sizeX * 32884281 != 128 || 128 != this.sizeY * 1081916581) {
         result.scale(32884281 * this.sizeX, this.sizeY * 1081916581, 32884281 * this.sizeX);
      }

      if(0 != 1085682981 * this.rotation) {
         if(90 == 1085682981 * this.rotation) {
            result.rotateY90();
         }

         if(1085682981 * this.rotation == 180) {
            result.rotateY90();
            result.rotateY90();
         }

         if(270 == this.rotation * 1085682981) {
            result.rotateY90();
            result.rotateY90();
            result.rotateY90();
         }
      }

      return result;
   }

   /**
    * Rounds value up to the nearest power of two; the guard is not read.
    */
   public static int nextPowerOfTwo(int value, byte guard) {
      try {
         // Decrementing first keeps exact powers unchanged: 64 becomes 63, which smears to 63 and
         // returns 64.
         --value;
         // Each shift ORs the highest set bit into every lower position; after the five steps, 99
         // becomes 127.
         value |= value >>> 1;
         value |= value >>> 2;
         value |= value >>> 4;
         value |= value >>> 8;
         value |= value >>> 16;
         // Examples: 100 returns 128, 0 and negative inputs return 0, and inputs above 2^30
         // overflow to Integer.MIN_VALUE.
         return value + 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.d(" + ')');
      }
   }

   /**
    * Reads the payload for one opcode. Callers must pass a guard above 236, otherwise most
    * branches return early or throw. The all-decode loops pass values well above that.
    */
   void decodeField(ByteReader reader, int opcode, short guard) {
      try {
         // Opcodes 1, 2, 4, 5 and 6 read an unsigned short, 7 and 8 an unsigned byte, and 40 and
         // 41 a counted list; any other opcode reads nothing.
         if(1 == opcode) {
            if(guard <= 236) {
               return;
            }

            this.modelFileId = reader.readUShort((byte) -97) * -995177157;
         } else if(opcode == 2) {
            if(guard <= 236) {
               throw new IllegalStateException();
            }

            this.animationId = reader.readUShort((byte) -10) * -1275944563;
         } else if(opcode == 4) {
            if(guard <= 236) {
               throw new IllegalStateException();
            }

            this.sizeX = reader.readUShort((byte) -117) * 595347465;
         } else if(5 == opcode) {
            this.sizeY = reader.readUShort((byte) -50) * 701287213;
         } else if(opcode == 6) {
            this.rotation = reader.readUShort((byte) -84) * -1859592531;
         } else if(7 == opcode) {
            if(guard <= 236) {
               throw new IllegalStateException();
            }

            this.offsetX = reader.readUByte(-2080875962) * -722521997;
         } else if(opcode == 8) {
            if(guard <= 236) {
               throw new IllegalStateException();
            }

            this.offsetY = reader.readUByte(-1984814444) * -786066615;
         } else {
            int count;
            // Recolor list: a count byte followed by count from/to pairs, replacing any earlier
            // arrays.
            if(opcode == 40) {
               if(guard <= 236) {
                  return;
               }

               count = reader.readUByte(-2109443662);
               this.recolorFrom = new short[count];
               this.recolorTo = new short[count];

               for(int index = 0; index < count; ++index) {
                  if(guard <= 236) {
                     throw new IllegalStateException();
                  }

                  this.recolorFrom[index] = (short)reader.readUShort((byte) -45);
                  this.recolorTo[index] = (short)reader.readUShort((byte) -89);
               }
            } else if(opcode == 41) {
               if(guard <= 236) {
                  return;
               }

               count = reader.readUByte(-1922703695);
               this.textureFrom = new short[count];
               this.textureTo = new short[count];

               for(int index = 0; index < count; ++index) {
                  if(guard <= 236) {
                     throw new IllegalStateException();
                  }

                  this.textureFrom[index] = (short)reader.readUShort((byte) -63);
                  this.textureTo[index] = (short)reader.readUShort((byte) -23);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ak.b(" + ')');
      }
   }

   /**
    * Sets the values a definition keeps when its record lacks the matching opcode or has no data
    * at all; rotation and both offsets start at 0, and the list arrays stay null.
    */
   ScriptUi() {
      this.animationId = 1275944563;
      this.sizeX = -1104935808;
      this.sizeY = -429549952;
      this.rotation = 0;
      this.offsetX = 0;
      this.offsetY = 0;
   }
}
