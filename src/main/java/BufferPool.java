/*
 * Keeps three stacks of reusable byte arrays for requests of exactly 100, 5000 and 30000 bytes,
 * and hands out the most recently stored array of that size or a new one. Beside them sit a
 * menu-click dispatcher and a loading-bar painter, which share no state with the pools.
 * handleMenuAction reads one entry from the client's parallel menu arrays and runs the branch
 * whose code matches. That branch usually walks the local player, places the click cross and
 * writes a packet to client.outBuffer, and shared cleanup for item selection, spell selection and
 * the clicked widget follows. drawProgressBar paints a 304 by 34 bar centred on the shared canvas,
 * through a cached offscreen image when that works and directly otherwise.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class BufferPool {
   /**
    * Read only as this field times -1507345185. That product must be positive for a 5000-byte
    * request to reuse an array, and each reuse subtracts 666042143 from the field before the slot
    * index is computed.
    */
   static int mediumBufferCount;
   /**
    * Stack of 250 slots for 5000-byte requests. A reuse reads the slot at the new scaled top and
    * then nulls it.
    */
   static byte[][] mediumBufferPool;
   static int[] cachedColumnFlags = new int[104];
   /**
    * Read only as this field times 214563365. A 100-byte request reuses an array only while that
    * product is positive, and each reuse subtracts -174616147 from the field first.
    */
   static int smallBufferCount;
   /**
    * Final constant set to 20 in the static initialiser. handleMenuAction compares its code
    * against the literal 20, not against this field.
    */
   static final int menuActionCode20;
   /**
    * Stack of 1000 slots for 100-byte requests, created here rather than in the static block.
    */
   static byte[][] smallBufferPool = new byte[1000][];
   static final int menuActionCode39;
   /**
    * Read only as this field times -1473295653. Each reuse of a 30000-byte array subtracts
    * 1979031891 from the field before indexing.
    */
   static int largeBufferCount;
   /**
    * Stack of 50 slots for 30000-byte requests.
    */
   static byte[][] largeBufferPool;
   static final int menuActionCode17;

   static {
      // While every count is zero, each scaled product is zero, so the acquire methods allocate
      // fresh arrays.
      smallBufferCount = 0;
      mediumBufferCount = 0;
      largeBufferCount = 0;
      // The medium and large stacks get 250 and 50 slots here. The small stack's 1000 slots come
      // from its field initialiser.
      mediumBufferPool = new byte[250][];
      largeBufferPool = new byte[50][];
      menuActionCode20 = 20;
      menuActionCode17 = 17;
      menuActionCode39 = 39;
   }

   /**
    * Construction always fails. The Error thrown inside the try is not a RuntimeException, so the
    * handler never runs and the Error reaches the caller, and no instance is ever created.
    */
   BufferPool() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.<init>(" + ')');
      }
   }

   // Takes a pooled buffer of the requested size, or allocates a new one.
   static synchronized byte[] acquireBufferChecked(int size, int pad) {
      try {
         // A 100-byte request checks pad before it looks at the stack. Any pad other than
         // 1657612868 throws IllegalStateException, which the outer handler passes to
         // ErrorWrapper.wrapException, even when the stack is empty.
         if (100 == size) {
            if (pad != 1657612868) {
               throw new IllegalStateException();
            }

            // Reuse happens only while the small count times 214563365 is positive. Otherwise the
            // 5000 and 30000 tests below fail for 100, and a new 100-byte array is made.
            if (smallBufferCount * 214563365 > 0) {
               if (pad != 1657612868) {
                  throw new IllegalStateException();
               }

               // The compound assignment updates smallBufferCount before the index is computed, so
               // the array taken is the one at the new scaled top. The next line clears that same
               // slot, so the stack no longer holds the array it has just handed out.
               byte[] buf = smallBufferPool[(smallBufferCount -= -174616147) * 214563365];
               smallBufferPool[smallBufferCount * 214563365] = null;
               return buf;
            }
         }

         // Same pattern for 5000 bytes with its own multipliers. A wrong pad throws here before
         // the stack is examined.
         if (size == 5000) {
            if (pad != 1657612868) {
               throw new IllegalStateException();
            }

            if (mediumBufferCount * -1507345185 > 0) {
               if (pad != 1657612868) {
                  throw new IllegalStateException();
               }

               // Decrement first, then read and clear the slot at the new scaled index of the
               // medium stack.
               byte[] bytes = mediumBufferPool[(mediumBufferCount -= 666042143) * -1507345185];
               mediumBufferPool[mediumBufferCount * -1507345185] = null;
               return bytes;
            }
         }

         // The 30000-byte stack has no pad test, so any pad value can reuse a large array.
         if (30000 == size && largeBufferCount * -1473295653 > 0) {
            byte[] defaultBytes = largeBufferPool[(largeBufferCount -= 1979031891) * -1473295653];
            largeBufferPool[largeBufferCount * -1473295653] = null;
            return defaultBytes;
         } else {
            // Any other size, or a matching size whose stack is empty, gets a new zero-filled
            // array. Size 0 yields an empty array, and a negative size throws
            // NegativeArraySizeException, which the handler below wraps.
            return new byte[size];
         }
      } catch (RuntimeException e) {
         // Any RuntimeException from this method passes through ErrorWrapper.wrapException with
         // the method's tag, and whatever that call returns is thrown.
         throw ErrorWrapper.wrapException(e, "dc.d(" + ')');
      }
   }

   /**
    * Runs the menu entry at targetCharacterIndex. The four menu arrays are read at that one index,
    * so they must line up and be long enough. A dummy at or above 1845769228 makes the branch
    * checks throw IllegalStateException or return early. Each code branch is a separate if, but at
    * most one matches, because all compare the same unchanged local against distinct constants.
    * Branches 25 and 38 return; every other branch falls through to the shared cleanup at the end.
    */
   static final void handleMenuAction(int targetCharacterIndex, int dummy) {
      try {
         // A negative index does nothing beyond the dummy test, so none of the cleanup at the end
         // runs either.
         if (targetCharacterIndex < 0) {
            if (dummy >= 1845769228) {
               throw new IllegalStateException();
            }

         } else {
            // An index past the end of any of these arrays throws ArrayIndexOutOfBoundsException,
            // which the handler at the bottom wraps.
            int menuX = client.menuArguments1[targetCharacterIndex];
            int menuY = client.menuArguments2[targetCharacterIndex];
            int menuActionCode = client.menuOpcodes[targetCharacterIndex];
            int menuActionArgument = client.menuIdentifiers[targetCharacterIndex];
            // Codes of 2000 and above are folded down, so 2020 runs the same branch as 20. Codes
            // 1001 to 1005 and 1007 lie below 2000 and keep their own branches.
            if (menuActionCode >= 2000) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               menuActionCode -= 2000;
            }

            Node2 entity;
            ActiveEffect effect;
            int value;
            // Branches 20, 22, 16, 21, 18, 19 and 17 act on the tile at menuX, menuY and share one
            // shape. findPath runs first with the 0,0 arguments, and a second call with 1,1 runs
            // only when the first returns false.
            if (20 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, 2126961543)) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  // The retry's result is not checked, so the cross and packet below follow even
                  // when neither call reports success.
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, 1945487702);
               }

               // The cross position comes from MouseStateTracker's snapped press coordinates, each
               // scaled by a fixed multiplier, and crossState returns to 0. Every branch that
               // places a cross uses these same four assignments.
               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(48, -965234545);
               // The packet carries menuX and menuY, each with the scaled EntityDefinition.baseX
               // or NodeLinker.count added, and then the identifier.
               client.outBuffer.writeShort(menuX + 1126150693 * EntityDefinition.baseX, (byte)104);
               client.outBuffer.writeShortBE(menuY + 853665697 * NodeLinker.count, -823290061);
               client.outBuffer.writeShortBE(menuActionArgument, -672888686);
            }

            // Branches 50, 15, 49, 14, 48, 51, 47, 46, 45 and 44 look the identifier up in
            // client.players. They walk towards its pathX[0], pathY[0] with the 1,1 findPath
            // arguments and ignore the result, with no retry.
            if (50 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               // client.players is indexed by the identifier. An empty slot makes the branch send
               // nothing and leaves the cross untouched.
               effect = client.players[menuActionArgument];
               if (effect != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 1550270909);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  // Packet 101 carries only the identifier. The other player branches differ in
                  // packet number and in the write call that encodes the identifier.
                  client.outBuffer.writeByteAt2(101, -986603421);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               }
            }

            // Branches 29, 28 and 24 each send packet 230 with menuY as an int, then act on the
            // component that menuY names.
            if (29 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(230, 327201131);
               client.outBuffer.writeInt(menuY, -304258216);
               entity = NodeLinker.getComponent(menuY, (byte)0);
               // A component without scriptOpcodes gets the packet and nothing else.
               if (null != entity.scriptOpcodes) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  // Only a first script instruction with opcode 5 is acted on. Its operand
                  // scriptOpcodes[0][1] indexes VarpTable.keysB.
                  if (entity.scriptOpcodes[0][0] == 5) {
                     if (dummy >= 1845769228) {
                        throw new IllegalStateException();
                     }

                     value = entity.scriptOpcodes[0][1];
                     // The value is copied from scriptValues[0], and applyClientSetting runs, only
                     // when it differs. Clicking an entry that already holds that value therefore
                     // does nothing beyond the packet.
                     if (entity.scriptValues[0] != VarpTable.keysB[value]) {
                        if (dummy >= 1845769228) {
                           throw new IllegalStateException();
                        }

                        VarpTable.keysB[value] = entity.scriptValues[0];
                        MouseStateTracker.applyClientSetting(value, -1329280685);
                     }
                  }
               }
            }

            // Branches 43, 42, 35, 34, 41, 32, 37, 36, 33, 39, 40, 31 and 1005 act on a widget
            // entry. Each writes its own packet number plus the identifier, menuY and menuX in its
            // own order and encodings, then records the clicked component.
            if (menuActionCode == 43) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(174, 1363472183);
               client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               client.outBuffer.writeInt(menuY, -972634390);
               client.outBuffer.writeShortBE(menuX, -2055520507);
               // Every widget branch shares this tail: the timer restarts at 0, the clicked entry
               // goes into CacheDefinition.clickedComponent, and menuX is kept, scaled, as the child. The
               // final block of the method relies on the timer being 0.
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            ActiveSample sample;
            // Branches 7, 13, 12, 10, 11, 9 and 8 look the identifier up in client.npcs and, when
            // the slot is filled, walk to its pathX[0], pathY[0]. An empty slot sends nothing.
            if (menuActionCode == 7) {
               sample = client.npcs[menuActionArgument];
               if (sample != null) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], sample.pathX[0], sample.pathY[0], false, 0, 0, 1, 1, 0, 2, 365516631);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(218, -352199649);
                  client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-102);
                  // ObjectDefinition2.selectedItemWidget, PagedFile.selectedItemSlot and
                  // ScriptUi.scratch are the three fields branch 38 writes from menuY, menuX and
                  // the identifier. Here they are read back, each through its own multiplier.
                  client.outBuffer.writeIntPermuted(ObjectDefinition2.selectedItemWidget * -2130817295, (byte)5);
                  client.outBuffer.writeShortOffsetAlt(PagedFile.selectedItemSlot * 1994907527, (byte)-39);
                  client.outBuffer.writeShortOffsetAlt(ScriptUi.scratch * -726260249, (byte)-66);
               }
            }

            if (13 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               sample = client.npcs[menuActionArgument];
               if (sample != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], sample.pathX[0], sample.pathY[0], false, 0, 0, 1, 1, 0, 2, -496180766);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(140, 1657050834);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               }
            }

            if (menuActionCode == 42) {
               if (dummy >= 1845769228) {
                  return;
               }

               client.outBuffer.writeByteAt2(62, -485946322);
               client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               // Branch 42 writes menuY with writeIntLEC and menuX with writeShortOffsetAlt. The
               // other widget branches pick different write calls, so each branch fixes its own
               // packet's byte layout.
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeShortOffsetAlt(menuX, (byte)-16);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (menuActionCode == 12) {
               if (dummy >= 1845769228) {
                  return;
               }

               sample = client.npcs[menuActionArgument];
               if (null != sample) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], sample.pathX[0], sample.pathY[0], false, 0, 0, 1, 1, 0, 2, -731267475);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(31, 1483343130);
                  client.outBuffer.writeShort(menuActionArgument, (byte)104);
               }
            }

            if (menuActionCode == 57 || 1007 == menuActionCode) {
               // Both 57 and 1007 hand the entry, including its menuTargets string, to
               // handleWidgetOption. No packet is written here.
               ActiveEffect.handleWidgetOption(menuActionArgument, menuY, menuX, client.menuTargets[targetCharacterIndex], (byte)-3);
            }

            if (24 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               entity = NodeLinker.getComponent(menuY, (byte)0);
               boolean allowed = true;
               // With content type 0 the click is allowed outright. Otherwise handleClientCommand
               // runs the content type, and a false result suppresses the packet.
               if (730372351 * entity.contentType > 0) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  allowed = ClientRenderer.handleClientCommand(entity, -1438705169);
               }

               if (allowed) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  client.outBuffer.writeByteAt2(230, 48562954);
                  client.outBuffer.writeInt(menuY, -1877638008);
               }
            }

            // Branch 1002 places the cross and sends packet 92 without walking the player or
            // looking anything up.
            if (1002 == menuActionCode) {
               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(92, -909535544);
               // Takes bits 14 and up of the identifier, masked to 15 bits. An identifier of
               // 114688 gives 114688 >> 14 = 7, and 7 & 32767 = 7. Branches 5, 6, 3, 4, 1, 2 and
               // 1001 send the same extracted value.
               value = menuActionArgument >> 14 & 32767;
               client.outBuffer.writeShortLE(value, (byte)2);
            }

            if (35 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(229, 1069893257);
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeShortBE(menuActionArgument, -1739936218);
               client.outBuffer.writeShortBE(menuX, -1482913164);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            // Branches 5, 6, 3, 4 and 1001 call walkToLoc with menuX, menuY and the identifier.
            // Each then sends the base-adjusted coordinates and the extracted value under its own
            // packet number and field order.
            if (menuActionCode == 5) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               // The result of walkToLoc is ignored here and in codes 3, 4, 6 and 1001,
               // so the packet goes out even when the call returns false. Codes 1 and 2 send only
               // on true.
               ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -1623100922);
               client.outBuffer.writeByteAt2(109, -931920159);
               client.outBuffer.writeShort(menuY + NodeLinker.count * 853665697, (byte)104);
               client.outBuffer.writeShortBE(1126150693 * EntityDefinition.baseX + menuX, -1071309211);
               client.outBuffer.writeShort(menuActionArgument >> 14 & 32767, (byte)104);
            }

            // Branches 15, 8, 2, 17, 32 and 58 send the spell chosen in branch 25.
            // Config3.selectedSpellWidget and client.selectedSpellChild are the fields 25 fills
            // from menuY and menuX.
            if (menuActionCode == 15) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               effect = client.players[menuActionArgument];
               if (null != effect) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 78519670);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(249, 1149853078);
                  client.outBuffer.writeIntPermuted(1326847559 * Config3.selectedSpellWidget, (byte)5);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
                  client.outBuffer.writeShort(client.selectedSpellChild * 1961278665, (byte)104);
               }
            }

            if (34 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(105, -472855718);
               client.outBuffer.writeShortBE(menuX, -1877453361);
               client.outBuffer.writeShortBE(menuActionArgument, -700519575);
               client.outBuffer.writeIntLEC(menuY);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = menuX * 1251596419;
            }

            String actionName;
            // Branch 25 sends no packet. It sets up the spell selection state from the child entry
            // at menuY, menuX, and when getSubEntry returns null it changes nothing before
            // returning.
            if (25 == menuActionCode) {
               // getSubEntry is called twice with the same arguments. The first result supplies
               // the flag bits and names, and the second supplies the onTargetEnter hook and the
               // entry passed to invalidateComponent.
               Node2 targetNpc = Utilities.getSubEntry(menuY, menuX, 1116445710);
               if (null != targetNpc) {
                  // cancelTargeting runs before any of the new selection fields are written.
                  FlagChecker.cancelTargeting((byte)1);
                  // Takes bits 11 to 16 of the slot value. A slot value of 6144 gives 6144 >> 11 =
                  // 3 and 3 & 63 = 3, which is stored scaled in spellTargetFlags below.
                  value = MouseStateTracker.resolveSlotValue(targetNpc, 1976903197) >> 11 & 63;
                  Node2 widget = Utilities.getSubEntry(menuY, menuX, 340232624);
                  if (widget != null) {
                     if (dummy >= 1845769228) {
                        return;
                     }

                     // A widget with an onTargetEnter has it run through an ActionEvent before the
                     // selection state below is set.
                     if (null != widget.onTargetEnter) {
                        ActionEvent event = new ActionEvent();
                        event.pathStep = widget;
                        event.pathData = widget.onTargetEnter;
                        ErrorWrapper.execute(event, (byte)55);
                     }
                  }

                  // The selected widget and child are stored scaled. The branches that send spell
                  // packets read them back through other multipliers.
                  client.spellSelected = true;
                  Config3.selectedSpellWidget = menuY * 1738060663;
                  client.selectedSpellChild = menuX * -1675747975;
                  ResourceIndex2.spellTargetFlags = -1910403731 * value;
                  CacheNode.invalidateComponent(widget, -1022430717);
                  // itemSelectionState is cleared, so after this branch an item selection and a
                  // spell selection are not both pending.
                  client.itemSelectionState = 0;
                  // An action name is kept only when those bits are nonzero and targetVerb is
                  // non-null and not blank after trim. Every other case ends as the literal
                  // "Null".
                  if (0 == (MouseStateTracker.resolveSlotValue(targetNpc, 1103628888) >> 11 & 63)) {
                     if (dummy >= 1845769228) {
                        return;
                     }

                     actionName = null;
                  } else if (null != targetNpc.targetVerb) {
                     if (dummy >= 1845769228) {
                        throw new IllegalStateException();
                     }

                     // A verb of only spaces counts as absent. "  " trims to length 0, so the
                     // action name stays null.
                     if (targetNpc.targetVerb.trim().length() != 0) {
                        actionName = targetNpc.targetVerb;
                     } else {
                        if (dummy >= 1845769228) {
                           throw new IllegalStateException();
                        }

                        actionName = null;
                     }
                  } else {
                     actionName = null;
                  }

                  client.selectedSpellActionName = actionName;
                  if (null == client.selectedSpellActionName) {
                     if (dummy >= 1845769228) {
                        throw new IllegalStateException();
                     }

                     client.selectedSpellActionName = "Null";
                  }

                  // The shown name depends on loaded: opBase when true, otherwise spellName
                  // wrapped in colour tags.
                  if (targetNpc.loaded) {
                     // Only the shown name depends on loaded. The action name above is worked out
                     // the same way in both cases.
                     client.selectedSpellName = targetNpc.opBase + ClientRenderer.colorTag(16777215, 333030969);
                  } else {
                     client.selectedSpellName = ClientRenderer.colorTag(65280, -311329309) + targetNpc.spellName + ClientRenderer.colorTag(16777215, 1654943864);
                  }
               }

               // Returning here skips the final blocks of the method, so the spell selection just
               // made is not followed by the item-selection reset, cancelTargeting or the
               // loader check.
               return;
            }

            // Branch 22 follows the tile shape and sends packet 96 with the coordinates before the
            // identifier.
            if (22 == menuActionCode) {
               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, 356340298)) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, 587391465);
               }

               client.crossX = MouseStateTracker.snapPressX * 1688633337;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(96, -681561147);
               client.outBuffer.writeShortBE(menuX + 1126150693 * EntityDefinition.baseX, -1240121766);
               client.outBuffer.writeShort(853665697 * NodeLinker.count + menuY, (byte)104);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)9);
            }

            if (menuActionCode == 41) {
               if (dummy >= 1845769228) {
                  return;
               }

               client.outBuffer.writeByteAt2(11, 1022945910);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-27);
               client.outBuffer.writeIntLEB(menuY);
               client.outBuffer.writeShortOffsetAlt(menuX, (byte)-68);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = menuX * 1251596419;
            }

            // Branch 16 combines the tile path with the selection fields of branch 38.
            if (16 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, 820484725)) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, 1544953395);
               }

               client.crossX = MouseStateTracker.snapPressX * 1688633337;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(186, -1262971220);
               client.outBuffer.writeShortBE(menuX + EntityDefinition.baseX * 1126150693, -863316506);
               client.outBuffer.writeShortLE(PagedFile.selectedItemSlot * 1994907527, (byte)2);
               client.outBuffer.writeShortBE(menuActionArgument, -794873332);
               client.outBuffer.writeShortOffsetAlt(-726260249 * ScriptUi.scratch, (byte)-20);
               client.outBuffer.writeShortOffsetAlt(menuY + NodeLinker.count * 853665697, (byte)-29);
               client.outBuffer.writeIntLEB(-2130817295 * ObjectDefinition2.selectedItemWidget);
            }

            // Branch 28 sends the same packet 230 as branch 29 but flips the stored entry instead
            // of copying a value into it.
            if (28 == menuActionCode) {
               client.outBuffer.writeByteAt2(230, -528797179);
               client.outBuffer.writeInt(menuY, -558536652);
               entity = NodeLinker.getComponent(menuY, (byte)0);
               if (entity.scriptOpcodes != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  if (entity.scriptOpcodes[0][0] == 5) {
                     if (dummy >= 1845769228) {
                        return;
                     }

                     value = entity.scriptOpcodes[0][1];
                     // 1 - v swaps 0 and 1, so 0 becomes 1 and 1 becomes 0. Any other stored value
                     // also becomes 1 minus itself, so 5 becomes -4. Unlike branch 29,
                     // applyClientSetting then runs every time.
                     VarpTable.keysB[value] = 1 - VarpTable.keysB[value];
                     MouseStateTracker.applyClientSetting(value, 179329005);
                  }
               }
            }

            if (10 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               ActiveSample target = client.npcs[menuActionArgument];
               if (target != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], target.pathX[0], target.pathY[0], false, 0, 0, 1, 1, 0, 2, 867032118);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(180, -21435373);
                  client.outBuffer.writeShortBE(menuActionArgument, -1153911611);
               }
            }

            // Branch 1004 places the cross and sends packet 175 with the identifier. Branch 1005
            // sends the same packet when it does not print a message.
            if (1004 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(175, -170480313);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-68);
            }

            // Branch 2 sends only when walkToLoc returns true, and its packet adds the selected
            // spell fields.
            if (2 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -645106309)) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  client.outBuffer.writeByteAt2(33, -1123594686);
                  client.outBuffer.writeShort(menuX + EntityDefinition.baseX * 1126150693, (byte)104);
                  client.outBuffer.writeShort(menuActionArgument >> 14 & 32767, (byte)104);
                  client.outBuffer.writeShortOffsetAlt(1961278665 * client.selectedSpellChild, (byte)-98);
                  client.outBuffer.writeInt(1326847559 * Config3.selectedSpellWidget, 425712318);
                  client.outBuffer.writeShortLE(menuY + NodeLinker.count * 853665697, (byte)2);
               }
            }

            // Branch 32 is a widget branch whose packet also carries the selected spell widget and
            // child.
            if (menuActionCode == 32) {
               client.outBuffer.writeByteAt2(190, -707803559);
               client.outBuffer.writeShort(menuX, (byte)104);
               client.outBuffer.writeIntPermuted(1326847559 * Config3.selectedSpellWidget, (byte)5);
               client.outBuffer.writeShortBE(client.selectedSpellChild * 1961278665, -1382095847);
               client.outBuffer.writeInt(menuY, 266462004);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-44);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (menuActionCode == 23) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               // Branch 23 writes no packet. The scene builder gets the current plane, read
               // through its multiplier, together with the tile.
               MathUtil.sceneBuilder.handleMenuClick(PlayerSettings.currentPlane * -316257491, menuX, menuY);
            }

            if (menuActionCode == 37) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(80, -210188275);
               client.outBuffer.writeIntPermuted(menuY, (byte)5);
               client.outBuffer.writeShortBE(menuX, -1172375823);
               client.outBuffer.writeShortBE(menuActionArgument, -1358559213);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (menuActionCode == 6) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -1360648904);
               client.outBuffer.writeByteAt2(200, 307572615);
               client.outBuffer.writeShort(menuY + 853665697 * NodeLinker.count, (byte)104);
               client.outBuffer.writeShortLE(menuActionArgument >> 14 & 32767, (byte)2);
               client.outBuffer.writeShortOffsetAlt(menuX + EntityDefinition.baseX * 1126150693, (byte)-40);
            }

            // Branch 1003 places the cross before the npc lookup. The cross is therefore set even
            // when the slot is empty and no packet goes out.
            if (menuActionCode == 1003) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = MouseStateTracker.snapPressY * 1098226017;
               client.crossType = -1715676214;
               client.crossState = 0;
               sample = client.npcs[menuActionArgument];
               if (null != sample) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  // A definition with multiVarbitIds is replaced by the result of resolveVariant.
                  // A null result sends nothing; otherwise packet 167 carries the resolved
                  // definition's id.
                  ObjectDefinition def = sample.definition;
                  if (null != def.multiVarbitIds) {
                     if (dummy >= 1845769228) {
                        throw new IllegalStateException();
                     }

                     def = def.resolveVariant((byte)114);
                  }

                  if (null != def) {
                     client.outBuffer.writeByteAt2(167, 641137029);
                     client.outBuffer.writeShortOffsetAlt(def.id * 1616220155, (byte)-104);
                  }
               }
            }

            // Branch 30 acts only while client.activeWidget is null. A second click leaves the
            // first active widget in place until branch 26 drops it.
            if (menuActionCode == 30) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (client.activeWidget == null) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  client.outBuffer.writeByteAt2(255, -634724179);
                  client.outBuffer.writeShortOffsetAlt(menuX, (byte)-86);
                  client.outBuffer.writeInt(menuY, 378567780);
                  // The new active widget comes from getSubEntry(menuY, menuX) and goes to
                  // invalidateComponent straight away.
                  client.activeWidget = Utilities.getSubEntry(menuY, menuX, -857621685);
                  CacheNode.invalidateComponent(client.activeWidget, -1022430717);
               }
            }

            if (36 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(47, 30513938);
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeShort(menuX, (byte)104);
               client.outBuffer.writeShort(menuActionArgument, (byte)104);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (49 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               effect = client.players[menuActionArgument];
               if (null != effect) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 675580680);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(87, 2137013999);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               }
            }

            if (menuActionCode == 14) {
               effect = client.players[menuActionArgument];
               if (null != effect) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, -595529135);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(123, 1755924436);
                  // Branch 14 sends the item selected through branch 38 together with the player
                  // identifier.
                  client.outBuffer.writeInt(-2130817295 * ObjectDefinition2.selectedItemWidget, 617053139);
                  client.outBuffer.writeShort(ScriptUi.scratch * -726260249, (byte)104);
                  client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-2);
                  client.outBuffer.writeShortBE(PagedFile.selectedItemSlot * 1994907527, -856082748);
               }
            }

            if (menuActionCode == 48) {
               if (dummy >= 1845769228) {
                  return;
               }

               effect = client.players[menuActionArgument];
               if (effect != null) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, -471370945);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(136, -902368723);
                  client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-85);
               }
            }

            if (menuActionCode == 11) {
               if (dummy >= 1845769228) {
                  return;
               }

               sample = client.npcs[menuActionArgument];
               if (null != sample) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], sample.pathX[0], sample.pathY[0], false, 0, 0, 1, 1, 0, 2, 739122076);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(195, -542273951);
                  client.outBuffer.writeShortBE(menuActionArgument, -792164993);
               }
            }

            // Branch 1 tests walkToLoc in its condition, so nothing is sent when that call returns
            // false. The packet carries the selection fields of branch 38.
            if (menuActionCode == 1 && ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -954585942)) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(211, 192068557);
               client.outBuffer.writeShort(menuActionArgument >> 14 & 32767, (byte)104);
               client.outBuffer.writeShortBE(menuX + EntityDefinition.baseX * 1126150693, -1915448222);
               client.outBuffer.writeIntLEB(ObjectDefinition2.selectedItemWidget * -2130817295);
               client.outBuffer.writeShortOffsetAlt(PagedFile.selectedItemSlot * 1994907527, (byte)-103);
               client.outBuffer.writeShort(-726260249 * ScriptUi.scratch, (byte)104);
               client.outBuffer.writeShortBE(menuY + 853665697 * NodeLinker.count, -1644990980);
            }

            // Branch 1005 either prints a message for a large count or sends packet 175, then
            // records the clicked component like the widget branches.
            if (menuActionCode == 1005) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               Node2 entity7 = NodeLinker.getComponent(menuY, (byte)0);
               if (entity7 != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  // doVertices is indexed by menuX, and an entry of 100000 or more is reported
                  // locally. A value of 250000 with the definition name N gives the chat line
                  // "250000 x N", and no packet is sent.
                  if (entity7.doVertices[menuX] >= 100000) {
                     if (dummy >= 1845769228) {
                        throw new IllegalStateException();
                     }

                     ToneSegment.addChatMessage(0, "", entity7.doVertices[menuX] + " x " + ClientRenderer.loadDefinition(menuActionArgument, -1199138077).name, 65535);
                  } else {
                     client.outBuffer.writeByteAt2(175, 665728748);
                     client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-119);
                  }
               } else {
                  // A null component also sends packet 175, the same as an entry below 100000.
                  client.outBuffer.writeByteAt2(175, 665728748);
                  client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-119);
               }

               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (3 == menuActionCode) {
               if (dummy >= 1845769228) {
                  return;
               }

               ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -2054723533);
               client.outBuffer.writeByteAt2(206, 985340554);
               client.outBuffer.writeShortBE(menuActionArgument >> 14 & 32767, -1380053498);
               client.outBuffer.writeShortOffsetAlt(menuY + NodeLinker.count * 853665697, (byte)-25);
               client.outBuffer.writeShortLE(menuX + 1126150693 * EntityDefinition.baseX, (byte)2);
            }

            if (menuActionCode == 1001) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -1131155242);
               client.outBuffer.writeByteAt2(204, 100134878);
               client.outBuffer.writeShortBE(menuY + 853665697 * NodeLinker.count, -2062518526);
               client.outBuffer.writeShortBE(menuActionArgument >> 14 & 32767, -1295624491);
               client.outBuffer.writeShort(1126150693 * EntityDefinition.baseX + menuX, (byte)104);
            }

            if (menuActionCode == 51) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               effect = client.players[menuActionArgument];
               if (null != effect) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, -214934383);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(241, 68357228);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               }
            }

            if (9 == menuActionCode) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               ActiveSample target = client.npcs[menuActionArgument];
               if (target != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], target.pathX[0], target.pathY[0], false, 0, 0, 1, 1, 0, 2, 1094244583);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(245, -460036884);
                  client.outBuffer.writeShortBE(menuActionArgument, -2034430309);
               }
            }

            if (menuActionCode == 21) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, 1226791926)) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, -499564251);
               }

               client.crossX = MouseStateTracker.snapPressX * 1688633337;
               client.crossY = MouseStateTracker.snapPressY * 1098226017;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(155, 1782674121);
               client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               client.outBuffer.writeShortOffsetAlt(EntityDefinition.baseX * 1126150693 + menuX, (byte)-46);
               client.outBuffer.writeShortOffsetAlt(NodeLinker.count * 853665697 + menuY, (byte)9);
            }

            if (menuActionCode == 18) {
               if (dummy >= 1845769228) {
                  return;
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, -270450058)) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, 323043935);
               }

               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(99, 1294773759);
               client.outBuffer.writeShort(menuX + 1126150693 * EntityDefinition.baseX, (byte)104);
               client.outBuffer.writeShortOffsetAlt(menuY + NodeLinker.count * 853665697, (byte)-85);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-103);
            }

            if (menuActionCode == 33) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(32, 1836052295);
               client.outBuffer.writeShortBE(menuActionArgument, -1953868524);
               client.outBuffer.writeInt(menuY, 1563122708);
               client.outBuffer.writeShort(menuX, (byte)104);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            if (menuActionCode == 47) {
               effect = client.players[menuActionArgument];
               if (null != effect) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 1914468875);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(188, -1166580046);
                  client.outBuffer.writeShort(menuActionArgument, (byte)104);
               }
            }

            if (menuActionCode == 39) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(238, -942208260);
               client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeShortOffsetAlt(menuX, (byte)-5);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = menuX * 1251596419;
            }

            if (menuActionCode == 46) {
               effect = client.players[menuActionArgument];
               if (effect != null) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 453672343);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(19, -439929734);
                  client.outBuffer.writeShortBE(menuActionArgument, -671372193);
               }
            }

            if (menuActionCode == 19) {
               if (dummy >= 1845769228) {
                  return;
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, -361101740)) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, -100829684);
               }

               client.crossX = MouseStateTracker.snapPressX * 1688633337;
               client.crossY = MouseStateTracker.snapPressY * 1098226017;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(224, -1390610069);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-57);
               client.outBuffer.writeShortLE(1126150693 * EntityDefinition.baseX + menuX, (byte)2);
               client.outBuffer.writeShortOffsetAlt(853665697 * NodeLinker.count + menuY, (byte)5);
            }

            if (menuActionCode == 40) {
               if (dummy >= 1845769228) {
                  return;
               }

               client.outBuffer.writeByteAt2(100, -250463373);
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeShortOffsetAlt(menuX, (byte)20);
               client.outBuffer.writeShortBE(menuActionArgument, -1576081298);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = menuX * 1251596419;
            }

            // Branch 31 carries both the widget fields and the selected-item fields of branch 38,
            // then records the clicked component.
            if (menuActionCode == 31) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(26, -470007912);
               client.outBuffer.writeShort(-726260249 * ScriptUi.scratch, (byte)104);
               client.outBuffer.writeIntPermuted(menuY, (byte)5);
               client.outBuffer.writeShort(menuActionArgument, (byte)104);
               client.outBuffer.writeShortBE(menuX, -1223776523);
               client.outBuffer.writeIntLEC(-2130817295 * ObjectDefinition2.selectedItemWidget);
               client.outBuffer.writeShortLE(1994907527 * PagedFile.selectedItemSlot, (byte)2);
               client.clickedWidgetTimer = 0;
               CacheDefinition.clickedComponent = NodeLinker.getComponent(menuY, (byte)0);
               client.clickedWidgetChild = 1251596419 * menuX;
            }

            // Branch 17 is a tile branch whose packet also carries the selected spell widget and
            // child.
            if (menuActionCode == 17) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               if (!AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 0, 0, 0, 2, 1838964282)) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], menuX, menuY, false, 0, 0, 1, 1, 0, 2, 1622960190);
               }

               client.crossX = 1688633337 * MouseStateTracker.snapPressX;
               client.crossY = 1098226017 * MouseStateTracker.snapPressY;
               client.crossType = -1715676214;
               client.crossState = 0;
               client.outBuffer.writeByteAt2(88, 16979201);
               client.outBuffer.writeShortOffsetAlt(menuActionArgument, (byte)-101);
               client.outBuffer.writeShortBE(menuX + EntityDefinition.baseX * 1126150693, -1103974227);
               client.outBuffer.writeShort(1961278665 * client.selectedSpellChild, (byte)104);
               client.outBuffer.writeIntLEB(1326847559 * Config3.selectedSpellWidget);
               client.outBuffer.writeShortLE(menuY + 853665697 * NodeLinker.count, (byte)2);
            }

            // Branch 38 starts an item selection. It clears targeting and stores menuX, menuY and
            // the identifier scaled into the three selection fields. It then returns before the
            // cleanup at the end, which would otherwise clear the new selection at once.
            if (menuActionCode == 38) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               FlagChecker.cancelTargeting((byte)1);
               entity = NodeLinker.getComponent(menuY, (byte)0);
               // The cleanup test reads this field through 970648705, and any nonzero product
               // there counts as a pending selection.
               client.itemSelectionState = 830559105;
               PagedFile.selectedItemSlot = menuX * 1775482423;
               ObjectDefinition2.selectedItemWidget = menuY * 472703505;
               ScriptUi.scratch = 1410145751 * menuActionArgument;
               CacheNode.invalidateComponent(entity, -1022430717);
               // The shown name is the definition's name between the colour tags for 16748608 and
               // 16777215.
               client.selectedItemName = ClientRenderer.colorTag(16748608, -649705801) + ClientRenderer.loadDefinition(menuActionArgument, -1282775500).name + ClientRenderer.colorTag(16777215, -406935954);
               if (null == client.selectedItemName) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  client.selectedItemName = "null";
               }

               return;
            }

            if (menuActionCode == 45) {
               if (dummy >= 1845769228) {
                  return;
               }

               effect = client.players[menuActionArgument];
               if (null != effect) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, -480705590);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(10, -246234128);
                  client.outBuffer.writeShort(menuActionArgument, (byte)104);
               }
            }

            if (menuActionCode == 4) {
               if (dummy >= 1845769228) {
                  return;
               }

               ResourceIndex.walkToLoc(menuX, menuY, menuActionArgument, -1042804899);
               client.outBuffer.writeByteAt2(132, 756267112);
               client.outBuffer.writeShort(menuActionArgument >> 14 & 32767, (byte)104);
               client.outBuffer.writeShortBE(menuY + NodeLinker.count * 853665697, -1370569591);
               client.outBuffer.writeShortLE(menuX + 1126150693 * EntityDefinition.baseX, (byte)2);
            }

            // Branch 26 sends packet 104, closes the open interfaces that pass the level test, and
            // drops the active widget that branch 30 set.
            if (menuActionCode == 26) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(104, -459498602);

               // client.openInterfaces is walked with firstEntry() and nextEntry(). closeSubInterface gets true for
               // each entry the level test lets through.
               for (SceneUtil entry = (SceneUtil)client.openInterfaces.firstEntry(); null != entry; entry = (SceneUtil)client.openInterfaces.nextEntry()) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  // Only entries whose scaled level is 0 or 3 reach closeSubInterface. The continue
                  // skips every other entry.
                  if (-1171148521 * entry.level != 0) {
                     if (dummy >= 1845769228) {
                        return;
                     }

                     if (3 != entry.level * -1171148521) {
                        continue;
                     }
                  }

                  ResourceIndex2.closeSubInterface(entry, true, (byte)-66);
               }

               // The active widget is passed to invalidateComponent before the reference is dropped.
               if (null != client.activeWidget) {
                  if (dummy >= 1845769228) {
                     throw new IllegalStateException();
                  }

                  CacheNode.invalidateComponent(client.activeWidget, -1022430717);
                  client.activeWidget = null;
               }
            }

            // Branch 8 sends the selected spell fields together with the npc identifier.
            if (menuActionCode == 8) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               sample = client.npcs[menuActionArgument];
               if (null != sample) {
                  if (dummy >= 1845769228) {
                     return;
                  }

                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], sample.pathX[0], sample.pathY[0], false, 0, 0, 1, 1, 0, 2, 1809691942);
                  client.crossX = MouseStateTracker.snapPressX * 1688633337;
                  client.crossY = 1098226017 * MouseStateTracker.snapPressY;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(135, 1153041620);
                  client.outBuffer.writeShortLE(client.selectedSpellChild * 1961278665, (byte)2);
                  client.outBuffer.writeIntPermuted(1326847559 * Config3.selectedSpellWidget, (byte)5);
                  client.outBuffer.writeShort(menuActionArgument, (byte)104);
               }
            }

            if (menuActionCode == 44) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               effect = client.players[menuActionArgument];
               if (effect != null) {
                  AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], effect.pathX[0], effect.pathY[0], false, 0, 0, 1, 1, 0, 2, 1416442906);
                  client.crossX = 1688633337 * MouseStateTracker.snapPressX;
                  client.crossY = MouseStateTracker.snapPressY * 1098226017;
                  client.crossType = -1715676214;
                  client.crossState = 0;
                  client.outBuffer.writeByteAt2(181, -1381321811);
                  client.outBuffer.writeShortLE(menuActionArgument, (byte)2);
               }
            }

            // Branch 58 sends the spell fields with menuX and menuY. Unlike the widget branches,
            // it leaves clickedComponent and the timer as they were.
            if (menuActionCode == 58) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               client.outBuffer.writeByteAt2(182, 2096017953);
               client.outBuffer.writeShortOffsetAlt(menuX, (byte)-51);
               client.outBuffer.writeIntLEC(menuY);
               client.outBuffer.writeIntPermuted(1326847559 * Config3.selectedSpellWidget, (byte)5);
               client.outBuffer.writeShortLE(1961278665 * client.selectedSpellChild, (byte)2);
            }

            // This runs after every action except 25 and 38 and those a dummy check ends early.
            // Choosing any other menu entry therefore ends a pending item selection and passes the
            // selected item's entry to invalidateComponent.
            if (client.itemSelectionState * 970648705 != 0) {
               if (dummy >= 1845769228) {
                  throw new IllegalStateException();
               }

               // The state is zeroed before the component is looked up. selectedItemWidget still
               // holds the selection, so the component that showed it is the one passed to
               // invalidateComponent.
               client.itemSelectionState = 0;
               CacheNode.invalidateComponent(NodeLinker.getComponent(ObjectDefinition2.selectedItemWidget * -2130817295, (byte)0), -1022430717);
            }

            // A spell selection still pending at this point gets cancelTargeting run after the
            // action.
            if (client.spellSelected) {
               FlagChecker.cancelTargeting((byte)1);
            }

            // The widget branches set clickedWidgetTimer to 0 just before, so this check passes
            // straight after a widget click and the clicked entry is passed to invalidateComponent. A null
            // loader skips it.
            if (CacheDefinition.clickedComponent != null && 0 == 1964802381 * client.clickedWidgetTimer) {
               if (dummy >= 1845769228) {
                  return;
               }

               CacheNode.invalidateComponent(CacheDefinition.clickedComponent, -1022430717);
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "dc.br(" + ')');
      }
   }

   /**
    * Pops from the stacks as acquireBufferChecked does, but without the pad test. A 5000-byte
    * request with an empty medium stack allocates a new array and never takes a larger one.
    */
   static synchronized byte[] acquireBuffer(int size) {
      if (100 == size && smallBufferCount * 214563365 > 0) {
         byte[] buf = smallBufferPool[(smallBufferCount -= -174616147) * 214563365];
         smallBufferPool[smallBufferCount * 214563365] = null;
         return buf;
      } else if (5000 == size && mediumBufferCount * -1507345185 > 0) {
         byte[] bytes = mediumBufferPool[(mediumBufferCount -= 666042143) * -1507345185];
         mediumBufferPool[mediumBufferCount * -1507345185] = null;
         return bytes;
      } else if (30000 == size && largeBufferCount * -1473295653 > 0) {
         byte[] data = largeBufferPool[(largeBufferCount -= 1979031891) * -1473295653];
         largeBufferPool[largeBufferCount * -1473295653] = null;
         return data;
      } else {
         // Other sizes and empty stacks allocate a new array. A negative size throws
         // NegativeArraySizeException straight to the caller, because this method has no wrapping
         // handler.
         return new byte[size];
      }
   }

   static synchronized byte[] acquirePooledBuffer(int size) {
      if (628940049 == size && smallBufferCount * -1382042823 > 0) {
         byte[] dataBytes = smallBufferPool[(smallBufferCount -= -174616147) * -1575616968];
         smallBufferPool[smallBufferCount * 214563365] = null;
         return dataBytes;
      } else if (-1167691770 == size && mediumBufferCount * 617624921 > 0) {
         byte[] data = mediumBufferPool[(mediumBufferCount -= 666042143) * -1666055345];
         mediumBufferPool[mediumBufferCount * -1221069525] = null;
         return data;
      } else if (30000 == size && largeBufferCount * -1473295653 > 0) {
         byte[] defaultData = largeBufferPool[(largeBufferCount -= 1979031891) * -1473295653];
         largeBufferPool[largeBufferCount * -1473295653] = null;
         return defaultData;
      } else {
         // A request that matches no branch gets a new zero-filled array of that size.
         return new byte[size];
      }
   }

   /**
    * Paints label over a bar whose fill grows with progress, centred on IsaacRandom.canvas. When
    * command is 3, creating the font or the default colour throws IllegalStateException, which the
    * outer catch turns into a repaint request.
    */
   protected static final void drawProgressBar(int progress, String label, Color color, byte command) {
      try {
         try {
            Graphics graphics = IsaacRandom.canvas.getGraphics();
            // The font and its metrics are built on the first call and reused afterwards. Font
            // style 1 is Font.BOLD, and the size is 13.
            if (ClientRenderer.font == null) {
               if (command == 3) {
                  throw new IllegalStateException();
               }

               ClientRenderer.font = new Font("Helvetica", 1, 13);
               CacheNode.fontMetrics = IsaacRandom.canvas.getFontMetrics(ClientRenderer.font);
            }

            // fullRedraw clears the whole canvas to black once and resets the flag, so later calls
            // paint only the bar.
            if (Border2d.fullRedraw) {
               Border2d.fullRedraw = false;
               graphics.setColor(Color.black);
               // The canvas width and height come from SpriteDraw.pendingCount and
               // MathUtil.pendingIndex, read through multipliers. The bar's placement below uses
               // the same pair.
               graphics.fillRect(0, 0, SpriteDraw.pendingCount * -1210523173, MathUtil.pendingIndex * 842878763);
            }

            // A null colour becomes RGB 140, 17, 17.
            if (null == color) {
               if (command == 3) {
                  throw new IllegalStateException();
               }

               color = new Color(140, 17, 17);
            }

            try {
               if (null == UiActions.cursorImage) {
                  // An IllegalStateException raised here is caught by the inner handler, so the
                  // bar is drawn straight onto the canvas instead.
                  if (command == 3) {
                     throw new IllegalStateException();
                  }

                  // The 304 by 34 offscreen image is created once and reused by later calls.
                  UiActions.cursorImage = IsaacRandom.canvas.createImage(304, 34);
               }

               Graphics barGraphics = UiActions.cursorImage.getGraphics();
               barGraphics.setColor(color);
               // Layout: an outer frame in the bar colour, a fill of 3 pixels per progress unit
               // from x = 2, a black inner frame, and a black remainder. Progress 40 fills 120
               // pixels from x = 2, and the remainder starts at 122 with width 180. Progress 100
               // fills all 300.
               barGraphics.drawRect(0, 0, 303, 33);
               barGraphics.fillRect(2, 2, 3 * progress, 30);
               barGraphics.setColor(Color.black);
               barGraphics.drawRect(1, 1, 301, 31);
               barGraphics.fillRect(3 * progress + 2, 2, 300 - 3 * progress, 30);
               barGraphics.setFont(ClientRenderer.font);
               barGraphics.setColor(Color.white);
               // The label is centred in the 304-pixel image with its baseline at 22. A label 100
               // pixels wide starts at (304 - 100) / 2 = 102.
               barGraphics.drawString(label, (304 - CacheNode.fontMetrics.stringWidth(label)) / 2, 22);
               // The image's left edge sits 152 pixels, half of 304, left of the canvas centre,
               // and its top sits 18 pixels above the centre. On an 800 by 600 canvas that places
               // it at 248, 282.
               graphics.drawImage(UiActions.cursorImage, SpriteDraw.pendingCount * -1210523173 / 2 - 152, MathUtil.pendingIndex * 842878763 / 2 - 18, null);
            } catch (Exception e) {
               // Draw directly onto the canvas when the offscreen image is unavailable
               int barX = SpriteDraw.pendingCount * -1210523173 / 2 - 152;
               int barY = MathUtil.pendingIndex * 842878763 / 2 - 18;
               // Same layout and text placement as the offscreen path, drawn straight onto the
               // canvas graphics with barX and barY added to each coordinate.
               graphics.setColor(color);
               graphics.drawRect(barX, barY, 303, 33);
               graphics.fillRect(barX + 2, 2 + barY, 3 * progress, 30);
               graphics.setColor(Color.black);
               graphics.drawRect(barX + 1, barY + 1, 301, 31);
               graphics.fillRect(barX + 2 + 3 * progress, 2 + barY, 300 - 3 * progress, 30);
               graphics.setFont(ClientRenderer.font);
               graphics.setColor(Color.white);
               graphics.drawString(label, barX + (304 - CacheNode.fontMetrics.stringWidth(label)) / 2, barY + 22);
            }
         } catch (Exception e) {
            // Any Exception raised outside the inner try, including the IllegalStateException for
            // a missing font or colour when command is 3, ends in a repaint request instead of
            // reaching the caller.
            IsaacRandom.canvas.repaint();
         }

      } catch (RuntimeException e) {
         // The catch above takes every Exception, so only a RuntimeException thrown by repaint
         // itself reaches this wrapper.
         throw ErrorWrapper.wrapException(e, "dc.nr(" + ')');
      }
   }
}
