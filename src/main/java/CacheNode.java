/*
 * Keeps, per id, a node of two parallel int arrays, keys and values, in the shared static
 * TimerWheel cache, where key -1 marks an empty slot. Each slot accessor starts with
 * cache.find(id). Readers return 0 or -1 for an absent id or index, and the summing methods total
 * the values under one key. The clearing methods blank every slot, the flush methods unlink the
 * node, and the writers create the node on first use and grow both arrays together. The other
 * static helpers (coordinate hash, widget visibility, frame loading, cache resets, menu placement,
 * minimap clicks, redraw flags) do not touch the slot cache.
 */
import java.awt.FontMetrics;

public class CacheNode extends BaseCodec {

   public static final int HEIGHT_CODE = 208;
   public static final int DEPTH_CODE = 238;
   public static final int WIDTH_CODE = 47;
   public static final int COUNT_LIMIT = 6;
   static final int FLAG_SHIFT = 4;
   /**
    * Parallel to values: slot i holds key keys[i] with value values[i], and -1 means the slot is
    * empty.
    */
   int[] keys;
   int[] values;
   /**
    * Every slot accessor below reads this wheel. resetCache swaps in a fresh one built with the
    * same argument 32, so all existing entries drop out of lookup at once.
    */
   static TimerWheel cache = new TimerWheel(32);
   public static Client taskThread;
   protected static FontMetrics fontMetrics;

   static void resetCache() {
      cache = new TimerWheel(32);
   }

   /**
    * A missing id and an index outside 0..length-1 both give 0, so a stored 0 cannot be told apart
    * from no entry. For example, values {5} with index 1 returns 0.
    */
   static int getValue(int id, int index) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return 0;
      } else {
         return index >= 0 && index < node.values.length ? node.values[index] : 0;
      }
   }

   /**
    * Returns the key (item id) in the slot, or -1 when the id has no entry or the index is out of
    * range, as for an empty slot.
    */
   static int getKey(int id, int index) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return -1;
      } else {
         return index >= 0 && index < node.keys.length ? node.keys[index] : -1;
      }
   }

   /**
    * Adds values[i] for every slot whose key matches. Key -1 is refused up front because it is the
    * empty-slot marker. The loop is bounded by values.length but indexes keys with the same i,
    * relying on the equal lengths the writers keep. Example: keys {4, -1, 4}, values {3, 0, 7} and
    * key 4 give 10; the int total wraps on overflow.
    */
   static int sumValues(int id, int key) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return 0;
      } else if (key == -1) {
         return 0;
      } else {
         int total = 0;

         for(int i = 0; i < node.values.length; ++i) {
            if (key == node.keys[i]) {
               total += node.values[i];
            }
         }

         return total;
      }
   }

   /**
    * Gives the same total as sumValues for the same id and key: a missing id or key -1 returns 0,
    * and otherwise every matching slot's value is added.
    */
   static int sumValuesByKey(int id, int key) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return 0;
      } else if (key == -1) {
         return 0;
      } else {
         int total = 0;

         for(int i = 0; i < node.values.length; ++i) {
            if (key == node.keys[i]) {
               total += node.values[i];
            }
         }

         return total;
      }
   }

   /**
    * Bounds-checked read of one value: a negative or too-large index, or a missing id, returns 0
    * instead of throwing.
    */
   static int getValueAt(int id, int index) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return 0;
      } else {
         return index >= 0 && index < node.values.length ? node.values[index] : 0;
      }
   }

   /**
    * Reads the same way as getValue, so index -1 on an existing node also returns 0 rather than
    * throwing.
    */
   static int getIndexedValue(int id, int index) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node == null) {
         return 0;
      } else {
         return index >= 0 && index < node.values.length ? node.values[index] : 0;
      }
   }

   /**
    * A new node starts with exactly one empty slot (key -1, value 0), so index 0 reads as empty
    * until written, and every writer's growth starts from length 1.
    */
   CacheNode() {
      try {
         this.keys = new int[]{-1};
         this.values = new int[]{0};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.<init>(" + ')');
      }
   }

   /**
    * Hashes a grid coordinate to 0..255. It computes x + 57y, xors that with itself shifted left
    * 13, then applies a cubic polynomial whose int overflow mixes the bits. Masking with
    * Integer.MAX_VALUE clears the sign so >> 19 works on a non-negative value, and & 255 keeps
    * eight bits. Example: (0, 0) gives hash 0, mixed 1376312589, 1376312589 >> 19 = 2625, and 2625
    * & 255 = 65.
    */
   static final int terrainNoise(int x, int y, int guard) {
      try {
         int hash = x + y * 57;
         hash ^= hash << 13;
         // Java applies + before &, so the whole sum is masked, not just the constant.
         int mixed = hash * (hash * hash * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE;
         return mixed >> 19 & 255;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.m(" + ')');
      }
   }

   /**
    * Blanks every slot to key -1, value 0, but keeps the node in the cache and its arrays at their
    * current length, so later writes at those indices need no growth.
    */
   static void clearEntry(int id) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node != null) {
         for(int i = 0; i < node.keys.length; ++i) {
            node.keys[i] = -1;
            node.values[i] = 0;
         }

      }
   }

   /**
    * Has the same effect as clearEntry: the node stays linked and its length is unchanged. Only
    * flushEntry and flush detach the node.
    */
   static void resetEntry(int id) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node != null) {
         for(int i = 0; i < node.keys.length; ++i) {
            node.keys[i] = -1;
            node.values[i] = 0;
         }

      }
   }

   /**
    * Detaches the node through unlink rather than blanking its slots; a missing id does nothing.
    */
   static void flushEntry(int id) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node != null) {
         node.unlink();
      }
   }

   /**
    * Same as flushEntry: nothing happens when no node exists for the id.
    */
   static void flush(int id) {
      CacheNode node = (CacheNode)cache.find(id);
      if (node != null) {
         node.unlink();
      }
   }

   /**
    * Writes one slot, creating and inserting a node for the id if needed. When index is past the
    * end, both arrays are replaced by arrays of length index + 1. Old slots are copied, the gap is
    * filled with empty slots, and then the target slot is written. Example: length 1 and index 3
    * give length 4, with slot 0 kept, slots 1 and 2 empty and slot 3 set. A negative index skips
    * growth and throws ArrayIndexOutOfBoundsException, possibly after the node was inserted.
    */
   static void setEntry(int id, int index, int key, int value) {
      CacheNode node = (CacheNode)cache.find(id);
      if (null == node) {
         node = new CacheNode();
         cache.insertNode(node, id);
      }

      if (node.keys.length <= index) {
         int[] newKeys = new int[index + 1];
         int[] newValues = new int[index + 1];

         for(int i = 0; i < node.keys.length; ++i) {
            newKeys[i] = node.keys[i];
            newValues[i] = node.values[i];
         }

         // New int arrays start at 0, which is not the empty key, so gap keys must be set to -1
         // explicitly. The loop stops before index because that slot is written just below.
         for(int i = node.keys.length; i < index; ++i) {
            newKeys[i] = -1;
            newValues[i] = 0;
         }

         node.keys = newKeys;
         node.values = newValues;
      }

      node.keys[index] = key;
      node.values[index] = value;
   }

   /**
    * Performs the same slot write as setEntry: it creates the node on first use, grows both arrays
    * to index + 1 when needed, and overwrites any previous key and value at index.
    */
   static void putValue(int id, int index, int key, int value) {
      CacheNode node = (CacheNode)cache.find(id);
      if (null == node) {
         node = new CacheNode();
         cache.insertNode(node, id);
      }

      if (node.keys.length <= index) {
         int[] newKeys = new int[index + 1];
         int[] newValues = new int[index + 1];

         for(int i = 0; i < node.keys.length; ++i) {
            newKeys[i] = node.keys[i];
            newValues[i] = node.values[i];
         }

         for(int i = node.keys.length; i < index; ++i) {
            newKeys[i] = -1;
            newValues[i] = 0;
         }

         node.keys = newKeys;
         node.values = newValues;
      }

      node.keys[index] = key;
      node.values[index] = value;
   }

   /**
    * Same write as setEntry. Growth only ever lengthens the arrays, so writing at a smaller index
    * never shrinks them.
    */
   static void storeValue(int id, int index, int key, int value) {
      CacheNode node = (CacheNode)cache.find(id);
      if (null == node) {
         node = new CacheNode();
         cache.insertNode(node, id);
      }

      if (node.keys.length <= index) {
         int[] newKeys = new int[index + 1];
         int[] newValues = new int[index + 1];

         for(int i = 0; i < node.keys.length; ++i) {
            newKeys[i] = node.keys[i];
            newValues[i] = node.values[i];
         }

         for(int i = node.keys.length; i < index; ++i) {
            newKeys[i] = -1;
            newValues[i] = 0;
         }

         node.keys = newKeys;
         node.values = newValues;
      }

      node.keys[index] = key;
      node.values[index] = value;
   }

   /**
    * With filtering off, the answer is just the widget's castsShadow flag. With filtering on, that
    * flag decides only when neither early false return applies.
    */
   static boolean isHidden(Node2 widget, byte guard) {
      try {
         if (client.filterWidgets) {
            if (guard <= 4)
               throw new IllegalStateException();
            if (MouseStateTracker.resolveSlotValue(widget, -1299534178) != 0) {
               if (guard <= 4)
                  throw new IllegalStateException();
               return false;
            }

            // When filtering is on, a widget whose slot resolves nonzero, or whose type is 0
            // (a layer), is never hidden.
            if (0 == widget.formatVersion * -2112991203) {
               return false;
            }
         }

         return widget.castsShadow;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.ds(" + ')');
      }
   }

   /**
    * Returns the cached group for groupId, or builds one only when every file of the group and
    * each file's base file are available. On a cache miss it checks all files in dataArchive, and
    * for each one the base file its first two bytes name in baseArchive. Any absence yields null,
    * which is not cached, so a later call tries again. A constructor exception also becomes null.
    * Only a successfully built group is inserted into PageEntry.cache.
    */
   static ResourceIndex2 loadFrames(int groupId, byte guard) {
      try {
         ResourceIndex2 group = (ResourceIndex2) PageEntry.cache.find(groupId);
         if (null != group) {
            if (guard == 2)
               throw new IllegalStateException();
            return group;
         } else {
            Archive dataArchive = PageEntry.archiveData;
            Archive baseArchive = PageEntry.archiveLoader;
            // Stays true only if no lookup below returns null. The loop does not stop at the first
            // miss, so getFile is still called for every file.
            boolean complete = true;
            int[] fileIds = dataArchive.getFileIndices(groupId, -1252503767);

            for (int i = 0; i < fileIds.length; ++i) {
               if (guard == 2)
                  throw new IllegalStateException();
               byte[] data = dataArchive.getFile(groupId, fileIds[i], (byte) 70);
               if (null == data) {
                  if (guard == 2)
                     throw new IllegalStateException();
                  complete = false;
               } else {
                  // the first two bytes of each file name the base file it depends on
                  int baseId = (data[0] & 255) << 8 | data[1] & 255;
                  if (baseArchive.getFile(baseId, 0, (byte) 92) == null) {
                     if (guard == 2)
                        throw new IllegalStateException();
                     complete = false;
                  }
               }
            }

            ResourceIndex2 loaded;
            if (complete == false) {
               if (guard == 2)
                  throw new IllegalStateException();
               loaded = null;
            } else {
               // Any exception while building, checked or not, becomes null, so a group that fails
               // to build behaves like an incomplete one and is not cached.
               try {
                  loaded = new ResourceIndex2(dataArchive, baseArchive, groupId, false);
               } catch (Exception ex) {
                  loaded = null;
               }
            }

            group = loaded;
            if (group != null) {
               if (guard == 2)
                  throw new IllegalStateException();
               PageEntry.cache.insert(group, groupId);
            }

            return group;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.t(" + ')');
      }
   }

   /**
    * Calls reset on each of EntityDefinition's three caches in turn; a RuntimeException from any
    * of them is wrapped by ErrorWrapper with a tag.
    */
   public static void reloadFonts(int guard) {
      try {
         EntityDefinition.cache.reset();
         EntityDefinition.modelCache.reset();
         EntityDefinition.spriteCache.reset();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.l(" + ')');
      }
   }

   /**
    * Calls reset on all four ObjectDefinition2 caches: definitions, model data, models and
    * entities.
    */
   public static void reloadAll(byte guard) {
      try {
         ObjectDefinition2.cache.reset();
         ObjectDefinition2.modelDataCache.reset();
         ObjectDefinition2.modelCache.reset();
         ObjectDefinition2.entityCache.reset();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.m(" + ')');
      }
   }

   /**
    * Sizes and places the menu. The width is the widest of the title and each option's text, plus
    * 8. An option's text is its action alone, or action, separator and target when the target is
    * non-empty. The menu is centred horizontally on the press x, starts at the press y, and is
    * clamped to stay within 765 by 503. Results are stored in static fields of other classes, and
    * menuOpen is set.
    */
   static final void openMenu(int guard) {
      try {
         int menuWidth = Fonts.boldFont.stringWidth(StringConstants.menuTitle);

         int menuHeight;
         // menuHeight serves as the option index here and is reassigned to the real height after
         // the loop.
         for(menuHeight = 0; menuHeight < client.menuOptionCount * -1095577925; ++menuHeight) {
            int optionWidth;
            if (client.menuTargets[menuHeight].length() > 0) {
               optionWidth = Fonts.boldFont.stringWidth(client.menuActions[menuHeight] + StringConstants.menuSeparator + client.menuTargets[menuHeight]);
               if (optionWidth > menuWidth) {
                  if (guard <= -430418512) {
                     throw new IllegalStateException();
                  }

                  menuWidth = optionWidth;
               }
            } else {
               optionWidth = Fonts.boldFont.stringWidth(client.menuActions[menuHeight]);
               if (optionWidth > menuWidth) {
                  if (guard <= -430418512) {
                     throw new IllegalStateException();
                  }

                  menuWidth = optionWidth;
               }
            }
         }

         menuWidth += 8;
         menuHeight = 21 + 746200309 * client.menuOptionCount;
         // Example: width 100 and press x 750 give 700. Since 700 + 100 > 765, x becomes 665. The
         // right clamp runs before the left one, so a menu wider than 765 ends up at x 0.
         int menuX = -1409908073 * MouseStateTracker.snapPressX - menuWidth / 2;
         if (menuX + menuWidth > 765) {
            if (guard <= -430418512) {
               return;
            }

            menuX = 765 - menuWidth;
         }

         if (menuX < 0) {
            if (guard <= -430418512) {
               throw new IllegalStateException();
            }

            menuX = 0;
         }

         int menuY = MouseStateTracker.snapPressY * 525401419;
         // The menu is not centred vertically. It is only pushed up to end at 503 and then floored
         // at 0, so a menu taller than 503 starts at 0.
         if (menuY + menuHeight > 503) {
            if (guard <= -430418512) {
               throw new IllegalStateException();
            }

            menuY = 503 - menuHeight;
         }

         if (menuY < 0) {
            menuY = 0;
         }

         // The computed x, y and width are stored, each multiplied by a constant, in fields of
         // other classes, together with a value derived from the option count.
         client.menuOpen = true;
         ObjectDefinition.hashSeed = 218935287 * menuX;
         Animator.hitCount = menuY * 1872618625;
         MenuBounds.menuWidth = 1919169813 * menuWidth;
         MouseStateTracker.spareIndex = -1889549363 * client.menuOptionCount + 706208358;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.bg(" + ')');
      }
   }

   /**
    * Turns a press on the minimap into a walk, acting only when minimapState is 0 or 3 and the
    * snapshot button state is 1. The press is made relative to the origin (x, y), offset by 25 and
    * 5, and must land in a 146 by 151 box. It is then centred on (73, 75), rotated by camera yaw
    * plus minimap rotation, scaled by zoom and added to the player's screen position. If findPath
    * succeeds, the click details go to outBuffer.
    */
   static final void walkToMinimapClick(int x, int y, int guard) {
      try {
         if (0 != 1069891823 * client.minimapState) {
            if (guard >= 1111107347) {
               return;
            }

            if (3 != client.minimapState * 1069891823) {
               return;
            }
         }

         if (1 == 1127867015 * MouseStateTracker.snapButtonState) {
            if (guard >= 1111107347) {
               throw new IllegalStateException();
            }

            // Example: origin x 550 and press x 600 give 50, then 25 after the offset, which is
            // inside 0..145, and -48 after centring.
            x = -1409908073 * MouseStateTracker.snapPressX - x;
            y = 525401419 * MouseStateTracker.snapPressY - y;
            x -= 25;
            y -= 5;
            if (x >= 0) {
               if (guard >= 1111107347) {
                  throw new IllegalStateException();
               }

               if (y >= 0) {
                  if (guard >= 1111107347) {
                     throw new IllegalStateException();
                  }

                  if (x < 146) {
                     if (guard >= 1111107347) {
                        throw new IllegalStateException();
                     }

                     if (y < 151) {
                        if (guard >= 1111107347) {
                           throw new IllegalStateException();
                        }

                        x -= 73;
                        y -= 75;
                        // The angle sum is masked with 2047 so it wraps into 0..2047 before it
                        // indexes the sine and cosine tables.
                        int angle = -100775529 * client.cameraYaw + client.minimapRotation * 1955113813 & 2047;
                        int sin = RenderUtil.sine[angle];
                        int cos = RenderUtil.cosine[angle];
                        // Both factors scale by (zoom + 256) / 256, so zoom 0 leaves sine and
                        // cosine unchanged.
                        int scaledSin = sin * (-53338635 * client.minimapZoom + 256) >> 8;
                        int scaledCos = (-53338635 * client.minimapZoom + 256) * cos >> 8;
                        // This is a 2D rotation of the centred offset. The >> 11 here and the
                        // later >> 7 are arithmetic shifts, which round negative values toward
                        // negative infinity.
                        int rotatedX = y * scaledSin + x * scaledCos >> 11;
                        int rotatedY = scaledCos * y - scaledSin * x >> 11;
                        int targetX = -772571991 * ScriptUi.localPlayer.screenX + rotatedX >> 7;
                        int targetY = -rotatedY + ScriptUi.localPlayer.screenY * 399127147 >> 7;
                        if (AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], targetX, targetY, true, 0, 0, 0, 0, 0, 1, 1668427630)) {
                           if (guard >= 1111107347) {
                              throw new IllegalStateException();
                           }

                           // Written only after a path is found, in this fixed order with constant
                           // bytes between fields, so changing the order changes the bytes
                           // produced. The x and y here are the centred offsets, not the map
                           // target.
                           client.outBuffer.writeByte(x, 1481851571);
                           client.outBuffer.writeByte(y, 1514501340);
                           client.outBuffer.writeShort(client.cameraYaw * -100775529, (byte) 104);
                           client.outBuffer.writeByte(57, 2135773744);
                           client.outBuffer.writeByte(client.minimapRotation * 1955113813, 1393471012);
                           client.outBuffer.writeByte(client.minimapZoom * -53338635, 1471569487);
                           client.outBuffer.writeByte(89, 983431111);
                           client.outBuffer.writeShort(-772571991 * ScriptUi.localPlayer.screenX, (byte) 104);
                           client.outBuffer.writeShort(399127147 * ScriptUi.localPlayer.screenY, (byte) 104);
                           client.outBuffer.writeByte(-577258027 * client.minimapClickCode, 1960270911);
                           client.outBuffer.writeByte(63, 2110572375);
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.z(" + ')');
      }
   }

   /**
    * Flags the widget's root entry in pendingRedraw only when the widget's cycle matches the
    * client's lastRedrawCycle; otherwise nothing changes. rootIndex must be a valid index into
    * pendingRedraw.
    */
   static void invalidateComponent(Node2 widget, int guard) {
      try {
         if (-839995801 * client.lastRedrawCycle == 168646501 * widget.cycle) {
            if (guard != -1022430717) {
               throw new IllegalStateException();
            }

            client.pendingRedraw[1307759683 * widget.rootIndex] = true;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "h.ct(" + ')');
      }
   }
}
