/*
 * Builds right-click menu entries for widgets, waits on and posts to an AWT event queue, updates
 * the model state of widgets with certain content types, and handles mouse and key input on the
 * title screen. Every menu entry goes through AmbientSound.insertMenuEntry with an option text, a
 * target text, a numeric action code, two arguments and the widget's hash seed. The menu code
 * reads client-wide selection state: the selected item, the selected spell and its target flags.
 * It also records the hovered slot and widget. Title input reads the snapshot of the last mouse
 * press from MouseStateTracker and a circular key buffer in Keyboard, and writes login fields and
 * steps in ConfigState. The menu, animation, tag and title methods rethrow any RuntimeException
 * wrapped by ErrorWrapper with a method tag.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;

public class UiActions {

    // The BlockStore over main_file_cache.idx255: every archive reads its index from it.
    static BlockStore overlayPanel;
    static Resource sharedResource;
    static final int SPACING = 59;
    protected static Image cursorImage;
    static int[][] tileOffsets;
    static final int FRAME_COUNT = 5;
    public static final int ICON_ID = 34;
    public static final int BUTTON_ID = 169;

    /*
     * ════════ HANDLER 1: Widget context menu ════════
     *
     * Adds the context-menu entries a widget offers at the given mouse
     * position: the entry for its button type, the options of the item
     * slot under the cursor and the widget's own actions.
     */
    static final void handleOptionClick(final Node2 node, int x, int y, final byte dummy) {
        try {
            /* Each button type contributes its own single entry */
            if (1558185621 * node.aValue == 1) {
                // Type 1 adds the tooltip with action code 24 and no target text; types 3, 4 and 5
                // below follow the same pattern with codes 26, 28 and 29.
                AmbientSound.insertMenuEntry(node.tooltip, "", 24, 0, 0, node.hashSeed * 2090999645, 1839012421);
            }
            if (1558185621 * node.aValue == 2) {
                if (dummy >= 1) throw new IllegalStateException();
                /* Target button: offers the widget's target verb unless a spell is selected */
                if (!client.spellSelected) {
                    String curseName;
                    // Bits 11 to 16 of the resolved slot value must be nonzero for the target verb
                    // to be offered. For example, a value of 0x800 shifts to 1 and allows it,
                    // while 0x7FF shifts to 0 and suppresses it.
                    if ((MouseStateTracker.resolveSlotValue(node, -312813270) >> 11 & 0x3F) == 0) {
                        curseName = null;
                    } else if (node.targetVerb != null) {
                        // A verb that is blank after trimming counts as absent, so a
                        // whitespace-only verb adds no entry; when the verb is kept, it is shown
                        // untrimmed.
                        curseName = node.targetVerb.trim().length() != 0 ? node.targetVerb : null;
                    } else {
                        curseName = null;
                    }
                    if (null != curseName) {
                        // The entry uses action code 25, with the spell name tinted by
                        // colorTag(65280) as the target. Its first argument is 0 and its second is
                        // -1, unlike the 0 used by the single-entry types.
                        AmbientSound.insertMenuEntry(curseName, ClientRenderer.colorTag(65280, 1174140910) + node.spellName,
                                25, 0, -1, node.hashSeed * 2090999645, -1480106820);
                    }
                }
            }
            if (1558185621 * node.aValue == 3) {
                if (dummy >= 1) throw new IllegalStateException();
                // Type 3 always offers the close text with action code 26 and an empty target,
                // whatever the spell or item selection.
                AmbientSound.insertMenuEntry(Strings.closeText, "", 26, 0, 0, node.hashSeed * 2090999645, -1361623184);
            }
            if (1558185621 * node.aValue == 4) {
                if (dummy >= 1) return;
                AmbientSound.insertMenuEntry(node.tooltip, "", 28, 0, 0, node.hashSeed * 2090999645, -1027314285);
            }
            if (1558185621 * node.aValue == 5) {
                AmbientSound.insertMenuEntry(node.tooltip, "", 29, 0, 0, node.hashSeed * 2090999645, -564008559);
            }
            // Type 6 adds its entry only while client.activeWidget is null; with an active widget
            // it contributes nothing.
            if (1558185621 * node.aValue == 6 && null == client.activeWidget) {
                if (dummy >= 1) return;
                AmbientSound.insertMenuEntry(node.tooltip, "", 30, 0, -1, node.hashSeed * 2090999645, 142313182);
            }

            /* Item grid: the slot under the cursor gets the item's options */
            if (-2112991203 * node.formatVersion == 2) {
                if (dummy >= 1) throw new IllegalStateException();
                int slot = 0;
                // Slots are numbered row by row, so slot = row * sizeFlags + col; the counter
                // advances for every cell, hit or not.
                for (int row = 0; row < node.sizeX * 169421627; row++) {
                    // Rows run to the sizeX product and columns to the sizeFlags product. With 4
                    // columns, row 1 and column 2 is slot 6.
                    for (int col = 0; col < node.sizeFlags * 1777604449; col++) {
                        // Each cell is 32 pixels plus the widget's padding. With a padding product
                        // of 4, column 2 starts at x1 = 2 * 36 = 72 before any per-slot offset.
                        int x1 = col * (32 + node.paddingX * 2135745637);
                        int y1 = row * (32 + node.paddingY * 1771123069);
                        // Only slots below 20 read a per-slot offset from itemOffsetsX and
                        // itemOffsetsY; slot 20 and later sit on the plain grid.
                        if (slot < 20) {
                            x1 += node.itemOffsetsX[slot];
                            y1 += node.itemOffsetsY[slot];
                        }

                        /* Check if the click position falls inside this item slot */
                        if (x >= x1 && y >= y1 && x < x1 + 32 && y < y1 + 32) {
                            /* Remember which slot is under the cursor */
                            client.hoveredSlot = slot * 1606974259;
                            // The hit test is half-open: a press at x1 + 31 hits this cell, while
                            // x1 + 32 falls to the next one. The hovered slot and widget are
                            // recorded even when the slot is empty.
                            client.hoveredWidget = node;
                            // itemIds stores the item id plus one, so 0 marks an empty slot and
                            // the definition loaded is itemIds[slot] - 1. A stored 5 loads
                            // definition 4.
                            if (node.itemIds[slot] > 0) {
                                /* Load the item definition to build the right-click menu */
                                EntityDefinition entry = ClientRenderer.loadDefinition(node.itemIds[slot] - 1, -969822571);

                                // Three modes are tried in turn: an item is selected (selection
                                // state 1), a spell is selected, or neither. If a mode's condition
                                // or its slot-flag check fails, control falls to the next mode, so
                                // the normal option list is built when neither earlier mode
                                // applies.
                                if (1 == 970648705 * client.itemSelectionState
                                        && BitFlags.isFlag30(MouseStateTracker.resolveSlotValue(node, 1975907738))) {
                                    /* An item is selected: offer using it here, except on its own slot */
                                    if (-2130817295 * ObjectDefinition2.selectedItemWidget != node.hashSeed * 2090999645
                                            || slot != PagedFile.selectedItemSlot * 1994907527) {
                                        // The use entry appears when either the widget hash or the
                                        // slot differs from the selected item's, so an item cannot
                                        // be used on its own slot. It takes action code 31, with
                                        // the item id and the slot as arguments.
                                        AmbientSound.insertMenuEntry(Strings.useText,
                                                client.selectedItemName + " " + SceneHelper2.arrow + " "
                                                        + ClientRenderer.colorTag(16748608, -1717039493) + entry.name,
                                                31, entry.id * -820588069, slot, node.hashSeed * 2090999645, -1679951703);
                                    }
                                } else if (client.spellSelected
                                        && BitFlags.isFlag30(MouseStateTracker.resolveSlotValue(node, -1883608971))) {
                                    /* A spell is selected: offer casting it when it may target items */
                                    if (16 == (ResourceIndex2.spellTargetFlags * -338459547 & 16)) {
                                        // Bit 16 of the spell target flags must be set. Flags 0x14
                                        // pass because 0x14 & 16 = 16, while flags 0x20 do not.
                                        // The entry takes action code 32.
                                        AmbientSound.insertMenuEntry(client.selectedSpellActionName,
                                                client.selectedSpellName + " " + SceneHelper2.arrow + " "
                                                        + ClientRenderer.colorTag(16748608, 1098589215) + entry.name,
                                                32, entry.id * -820588069, slot, node.hashSeed * 2090999645, 700989964);
                                    }
                                } else {
                                    /* Normal item options */
                                    String[] ops = entry.inventoryOptions;
                                    // With extended options, labelLines supplies the option array
                                    // that is used from here on. ops may still be null, and the
                                    // loops below check for that.
                                    if (client.extendedOptions) ops = SceneUtil.labelLines(ops, -1609491469);

                                    if (BitFlags.isFlag30(MouseStateTracker.resolveSlotValue(node, 1164243776))) {
                                        /* Options at indices 3-4; index 4 falls back to a default text */
                                        for (int op = 4; op >= 3; op--) {
                                            // A missing option 3 adds nothing, while a missing
                                            // option 4 or a null array still yields the drop text
                                            // under the same action code 37 as option 4.
                                            if (null != ops && ops[op] != null) {
                                                // Option 3 maps to action code 36 and option 4 to
                                                // 37; the insertion order is 4 then 3.
                                                int opIdx = op == 3 ? 36 : 37;
                                                AmbientSound.insertMenuEntry(ops[op], ClientRenderer.colorTag(16748608, -1672032964) + entry.name,
                                                        opIdx, entry.id * -820588069, slot,
                                                        node.hashSeed * 2090999645, 787584370);
                                            } else if (op == 4) {
                                                AmbientSound.insertMenuEntry(Strings.dropText, ClientRenderer.colorTag(16748608, -772712715) + entry.name,
                                                        37, entry.id * -820588069, slot,
                                                        node.hashSeed * 2090999645, -241469010);
                                            }
                                        }
                                    }

                                    /* "Use" option for usable items */
                                    if (MouseStateTracker.isNegativeFlag(MouseStateTracker.resolveSlotValue(node, -637999203), (short) 8967)) {
                                        // The use entry (action 38) depends only on isNegativeFlag
                                        // of the slot value, not on the option array, so it can
                                        // appear even when ops is null.
                                        AmbientSound.insertMenuEntry(Strings.useText, ClientRenderer.colorTag(16748608, 417763761) + entry.name,
                                                38, entry.id * -820588069, slot,
                                                node.hashSeed * 2090999645, -1444531074);
                                    }

                                    /* Options at indices 0-2 */
                                    if (BitFlags.isFlag30(MouseStateTracker.resolveSlotValue(node, -2096508130)) && null != ops) {
                                        // Options 2, 1 and 0 map to action codes 35, 34 and 33 and
                                        // are added in that descending order; null entries are
                                        // skipped.
                                        for (int worldOp = 2; worldOp >= 0; worldOp--) {
                                            if (null != ops[worldOp]) {
                                                int opIdx = 0;
                                                if (0 == worldOp) opIdx = 33;
                                                if (worldOp == 1) opIdx = 34;
                                                if (worldOp == 2) opIdx = 35;
                                                AmbientSound.insertMenuEntry(ops[worldOp], ClientRenderer.colorTag(16748608, -1808549079) + entry.name,
                                                        opIdx, entry.id * -820588069, slot,
                                                        node.hashSeed * 2090999645, 193565460);
                                            }
                                        }
                                    }

                                    /* The widget's own item options (indices 0-4) */
                                    String[] shopOps = node.actionNames;
                                    // The widget's actionNames pass through the same labelLines
                                    // step. Indices 0 to 4 map to action codes 39 to 43, added
                                    // from 4 down to 0; a null array adds none of them.
                                    if (client.extendedOptions) shopOps = SceneUtil.labelLines(shopOps, -1864579509);
                                    if (null != shopOps) {
                                        for (int shopOp = 4; shopOp >= 0; shopOp--) {
                                            if (null != shopOps[shopOp]) {
                                                int opIdx = 0;
                                                if (0 == shopOp) opIdx = 39;
                                                if (shopOp == 1) opIdx = 40;
                                                if (shopOp == 2) opIdx = 41;
                                                if (shopOp == 3) opIdx = 42;
                                                if (4 == shopOp) opIdx = 43;
                                                AmbientSound.insertMenuEntry(shopOps[shopOp], ClientRenderer.colorTag(16748608, 1650402352) + entry.name,
                                                        opIdx, entry.id * -820588069, slot,
                                                        node.hashSeed * 2090999645, -1092326851);
                                            }
                                        }
                                    }

                                    /* "Examine" is always the last option for item slots */
                                    AmbientSound.insertMenuEntry(Strings.examineText, ClientRenderer.colorTag(16748608, -1260070077) + entry.name,
                                            1005, entry.id * -820588069, slot, node.hashSeed * 2090999645, -1790324526);
                                }
                            }
                        }
                        slot++;
                    }
                }
            }

            /* The widget's own actions */
            if (node.loaded) {
                // node.loaded gates the widget's own actions. While a spell is selected, only the
                // cast entry can appear; otherwise the numbered actions, the target verb and the
                // continue entry are listed.
                if (client.spellSelected) {
                    /* While a spell is selected: only show if this widget accepts it */
                    if (SoundPlayer.isFlagSet(MouseStateTracker.resolveSlotValue(node, -927381902), -554994988)) {
                        if (dummy >= 1) throw new IllegalStateException();
                        // Widgets need bit 32 of the spell target flags, which is separate from
                        // the bit 16 that item slots need. The entry takes action code 58 and
                        // passes the widget's defaultIndex product as its second argument.
                        if (32 == (ResourceIndex2.spellTargetFlags * -338459547 & 32)) {
                            AmbientSound.insertMenuEntry(client.selectedSpellActionName, client.selectedSpellName + " " + SceneHelper2.arrow + " " + node.name,
                                    58, 0, -1795422105 * node.defaultIndex, node.hashSeed * 2090999645, -1671010290);
                        }
                    }
                } else {
                    /* Actions 9 down to 5, then the target verb, then actions 4 down to 0 */
                    for (int opSlot = 9; opSlot >= 5; opSlot--) {
                        // optionText gives null for an action slot without text. Each non-null
                        // slot adds action code 1007 with the slot number plus one as its first
                        // argument, so slot 9 passes 10.
                        String opName = SoundEnvelope.optionText(node, opSlot, 2066976892);
                        if (null != opName) {
                            if (dummy >= 1) throw new IllegalStateException();
                            AmbientSound.insertMenuEntry(opName, node.name, 1007, 1 + opSlot, -1795422105 * node.defaultIndex,
                                    node.hashSeed * 2090999645, 680410715);
                        }
                    }
                    String cancelText = null;
                    // This is the same 6-bit test used for the target button. The verb is used
                    // only when it is nonblank, with action 25 and the widget name as the target.
                    if ((MouseStateTracker.resolveSlotValue(node, -344647174) >> 11 & 0x3F) == 0) {
                        if (dummy >= 1) throw new IllegalStateException();
                        cancelText = null;
                    } else if (node.targetVerb != null && node.targetVerb.trim().length() != 0) {
                        cancelText = node.targetVerb;
                    } else if (node.targetVerb != null && dummy >= 1) {
                        throw new IllegalStateException();
                    }
                    if (cancelText != null) {
                        AmbientSound.insertMenuEntry(cancelText, node.name, 25, 0, node.defaultIndex * -1795422105, node.hashSeed * 2090999645, -67421612);
                    }
                    // Actions 4 down to 0 use action code 57 instead of 1007, and again pass the
                    // slot number plus one, so slot 0 passes 1.
                    for (int opSlot = 4; opSlot >= 0; opSlot--) {
                        if (dummy >= 1) throw new IllegalStateException();
                        String opName = SoundEnvelope.optionText(node, opSlot, 2066976892);
                        if (opName != null) {
                            AmbientSound.insertMenuEntry(opName, node.name, 57, 1 + opSlot, -1795422105 * node.defaultIndex,
                                    node.hashSeed * 2090999645, 260359300);
                        }
                    }

                    /* Flag bit 0 adds a "continue" entry */
                    boolean scrollable = (1 & MouseStateTracker.resolveSlotValue(node, -765481214)) != 0;
                    // The continue entry depends on bit 0 of the slot value: 0x801 has it set and
                    // 0x800 does not. It uses action code 30 with the defaultIndex product.
                    if (scrollable) {
                        AmbientSound.insertMenuEntry(Strings.continueText, "", 30, 0, node.defaultIndex * -1795422105,
                                node.hashSeed * 2090999645, -1408903293);
                    }
                }
            }
        } catch (RuntimeException e1) {
            // Any RuntimeException raised above, including one from a definition load or a menu
            // insertion, is rethrown wrapped with this method's tag.
            throw ErrorWrapper.wrapException(e1, "bz.cu(" + ')');
        }
    }

    /* ════════ HANDLER 2: Event queue wait and post ════════
     *
     * Waits up to 50 times 1 ms for the owner's event queue to become
     * empty, then posts an action event with the command "dummy" for the
     * given source, if there is one.
     */
    public static void drainEventQueueAndPost(Client owner, Object repaintTarget) {
        // With no queue, nothing is waited for or posted. Otherwise the wait ends as soon as
        // peekEvent returns null, or after 50 rounds of advanceTime(1L) even if events remain, so
        // the event can land on a queue that is not empty. Event id 1001 is
        // ActionEvent.ACTION_PERFORMED.
        if (null == owner.eventQueue)
            return; /* no event queue attached */

        /* Wait while events are still pending, at most 50 times */
        for (int i = 0; i < 50; i++)
            if (owner.eventQueue.peekEvent() != null)
                Timer.advanceTime(1L); /* sleep 1 ms */
            else
                break;

        /* Post the event if the caller passed a non-null source */
        if (repaintTarget != null)
            owner.eventQueue.postEvent(new ActionEvent(repaintTarget, 1001, "dummy"));
    }

    /* Same as drainEventQueueAndPost. */
    public static void flushEventQueueAndPost(Client owner, Object repaintTarget) {
        // A null queue ends the call before any wait or post. A null target still performs the
        // wait but posts nothing.
        if (null == owner.eventQueue)
            return; /* no event queue attached */

        /* Wait while events are still pending, at most 50 times */
        for (int i = 0; i < 50; i++)
            if (owner.eventQueue.peekEvent() != null)
                Timer.advanceTime(1L); /* sleep 1 ms */
            else
                break;

        /* Post the event if the caller passed a non-null source */
        if (repaintTarget != null)
            owner.eventQueue.postEvent(new ActionEvent(repaintTarget, 1001, "dummy"));
    }

    /* ════════ HANDLER 3: Animation frame updater ════════
     *
     * Updates the model state of widgets with special content types.
     * Type 324/325: picks one of two saved model ids depending on a
     * client-wide toggle.
     * Type 327/328: sine-wave rotation driven by the global cycle counter.
     */
    static final void updateAnimation(Node2 node, int dummy) {
        try {
            // The content type product selects the case. Any value other than 324, 325, 327 or 328
            // leaves the node unchanged.
            switch (node.contentType * 730372351) {
                /* ── Model chosen by the toggle ── */
                case 324:
                    if (dummy == 1245286623) return;
                    // The two model ids are captured from the first node handled while
                    // savedModelId is -1. Later calls reuse that pair, so every type 324 or 325
                    // widget draws from the same two ids.
                    if (-1 == 1825085497 * client.savedModelId) {
                        client.savedModelId = node.modelId * -1479477337;
                        client.savedAlternateModelId = node.activeModelId * 806431289;
                    }
                    // Type 324 shows the saved model when client.editor.female is true and the
                    // alternate model otherwise.
                    node.modelId = client.editor.female
                            ? client.savedModelId * -1456455657
                            : client.savedAlternateModelId * -1900338587;
                    return;

                case 325:
                    if (dummy == 1245286623) throw new IllegalStateException();
                    if (-1 == 1825085497 * client.savedModelId) {
                        client.savedModelId = -1479477337 * node.modelId;
                        client.savedAlternateModelId = node.activeModelId * 806431289;
                    }
                    // Type 325 mirrors 324: the same toggle picks the opposite id, so a 324 and a
                    // 325 widget always show different models of the pair.
                    node.modelId = client.editor.female
                            ? client.savedAlternateModelId * -1900338587
                            : client.savedModelId * -1456455657;
                    return;

                /* ── Sine-wave rotation ── */
                case 327:
                    // The sine of the cycle product over 40, scaled by 256, gives an int from -256
                    // to 256. Masking with 2047 wraps negatives into the upper range, so -1
                    // becomes 2047 and -256 becomes 1792.
                    node.modelType = 1943222790;
                    /* sin() of the clock-cycle counter → smooth back-and-forth rotation */
                    node.rotationZ = -566796781 * (((int) (Math.sin(-832773221 * client.cycle / 40.0) * 256.0)) & 2047);
                    node.modelZoom = -864401865;
                    node.rotationY = 0;
                    return;

                /* ── Sine-wave rotation with a different second angle ── */
                case 328:
                    // Case 328 repeats case 327 except for rotationY, which gets a nonzero stored
                    // value instead of 0.
                    node.modelType = 1943222790;
                    node.rotationZ = -566796781 * (((int) (Math.sin(-832773221 * client.cycle / 40.0) * 256.0)) & 2047);
                    node.modelZoom = -864401865;
                    node.rotationY = 615456929;
                    return;
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "bz.co(" + ')');
        }
    }

    static String imgTag(int iconId, int subId) {
        try {
            // Only iconId appears in the tag: imgTag(3, 7) returns "<img=3>".
            return "<img=" + iconId + ">";
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "bz.d(" + ')');
        }
    }

    /* ════════ HANDLER 4: Title screen input ════════
     *
     * Handles clicks and typed keys on the title screen: the world list
     * (sorting, closing, picking a world), the music toggle and the
     * login steps.
     */
    static void handleTitleInput(MouseStateTracker mouse, int dummy) {
        try {
            /* ── World list ── */
            if (ConfigState.worldSelectOpen) {
                if (dummy == -1558713884) return;
                // Input is acted on only for a press snapshot with button state 1. The header row
                // spans y 4 to 18, and each of four columns has a 15-pixel left zone and a
                // 66-pixel right zone. addSortedEntry gets the column (0 to 3) and which zone was
                // hit (0 or 1).
                if (MouseStateTracker.snapButtonState * 1127867015 == 1) {
                    /* Column headers: the left part and the right part sort in the two directions */
                    if (MouseStateTracker.snapPressX * -1409908073 >= 280
                            && MouseStateTracker.snapPressX * -1409908073 <= 294
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(0, 0, (short) -17767);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 295
                            && MouseStateTracker.snapPressX * -1409908073 <= 360
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(0, 1, (short) -4533);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 390
                            && MouseStateTracker.snapPressX * -1409908073 <= 404
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(1, 0, (short) -18255);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 405
                            && MouseStateTracker.snapPressX * -1409908073 <= 470
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(1, 1, (short) -31570);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 500
                            && MouseStateTracker.snapPressX * -1409908073 <= 514
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(2, 0, (short) -11816);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 515
                            && MouseStateTracker.snapPressX * -1409908073 <= 580
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(2, 1, (short) -22288);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 610
                            && MouseStateTracker.snapPressX * -1409908073 <= 624
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(3, 0, (short) -25710);
                        return;
                    }
                    if (MouseStateTracker.snapPressX * -1409908073 >= 625
                            && MouseStateTracker.snapPressX * -1409908073 <= 690
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 18) {
                        ClientState.addSortedEntry(3, 1, (short) -4407);
                        return;
                    }

                    /* ── Close button ── */
                    if (MouseStateTracker.snapPressX * -1409908073 >= 708
                            && MouseStateTracker.snapPressX * -1409908073 <= 758
                            && MouseStateTracker.snapPressY * 525401419 >= 4
                            && MouseStateTracker.snapPressY * 525401419 <= 20) {
                        // The close zone is x 708 to 758 and y 4 to 20, two pixels taller than the
                        // headers. Closing redraws the title background, the title copy and the
                        // renderer, centred horizontally on x 382.
                        ConfigState.worldSelectOpen = false;
                        ConfigState.titleBackground.draw(0, 0);
                        SoundTrack.titleCopy.draw(382, 0);
                        NodeLinker.renderer.drawClipped(382 - NodeLinker.renderer.canvasWidth / 2, 18);
                        return;
                    }

                    /* ── Pick the hovered world and close the list ── */
                    if (-1 != 80656569 * ConfigState.hoveredEntry) {
                        // The hoveredEntry product indexes widgetSlots, and -1 means no world is
                        // hovered. In that case a press outside every zone just reaches the return
                        // below.
                        ModelEntry world = MathUtil.widgetSlots[ConfigState.hoveredEntry * 80656569];
                        // The members flag is applied only when it differs from the current one, so
                        // picking the same kind of world again does nothing extra.
                        PlayerActionHandler.setMembers(world.highlighted, (byte) 112);
                        SceneHelper2.tempText = world.label;
                        client.worldId = 1429944989 * world.score;
                        int port;
                        // Connection mode 0 uses fixed values 43594 and 443. Otherwise both come
                        // from the world's score product: a product of 5 gives 40005 for the port
                        // and 50005 for ModelEntry.width.
                        if (0 == client.connectionMode * 47609797) {
                            port = 43594;
                        } else {
                            port = 201468179 * world.score + 40000;
                        }
                        ClientStatics.gamePort = -1514002805 * port;
                        ModelEntry.width = (0 == 47609797 * client.connectionMode ? 443 : 50000 + 201468179 * world.score) * -236050079;
                        // loginPortToggle is taken from the gamePort value that was just stored,
                        // so both start from the same port.
                        SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
                        ConfigState.worldSelectOpen = false;
                        ConfigState.titleBackground.draw(0, 0);
                        SoundTrack.titleCopy.draw(382, 0);
                        NodeLinker.renderer.drawClipped(382 - NodeLinker.renderer.canvasWidth / 2, 18);
                    }
                }
                // While the list is open, the music toggle and the login steps are skipped, even
                // for presses outside every list zone.
                return;
            }

            /* ── Music toggle in the bottom-right corner ── */
            if (1127867015 * MouseStateTracker.snapButtonState == 1) {
                if (dummy == -1558713884) throw new IllegalStateException();
                // The toggle zone is everything from x 715 rightwards and from y 453 downwards.
                // The flipped flagTwo is saved at once. Music starts from the group named "scape
                // main" only when the flag ends up false, and stopMusic runs when it ends up true.
                if (-1409908073 * MouseStateTracker.snapPressX >= 715 && MouseStateTracker.snapPressY * 525401419 >= 453) {
                    ClientState musicPrefs = ScriptInterpreter.roofState;
                    musicPrefs.flagTwo = !ScriptInterpreter.roofState.flagTwo;
                    ClientState.savePreferences();
                    if (!ScriptInterpreter.roofState.flagTwo) {
                        Archive music = WorkerThread.owner;
                        int group = music.getGroupIdByName("scape main", 1917092116);
                        PixelImageProducer.startSong(music, group, music.getFileIdByName(group, "", -1932280106), 255, false, 511748445);
                    } else {
                        Engine.stopMusic((byte) -37);
                    }
                }
            }

            // Game state 5 returns here, before frameCounter is touched.
            if (client.gameState * 625970999 == 5) {
                if (dummy == -1558713884) throw new IllegalStateException();
                return;
            }

            // frameCounter is adjusted on every call that gets this far, whatever the game state,
            // including states other than 10.
            ConfigState.frameCounter -= 1289896479;

            /* Only handle the login screen (game state 10) */
            if (10 != 625970999 * client.gameState) return;

            // With language 0, a press in the box x 5 to 105 and y 463 to 498 loads the world
            // list. A non-null pendingRequest also triggers a load on each call while it stays
            // set.
            if (client.language * -266741091 == 0) {
                if (dummy == -1558713884) throw new IllegalStateException();
                if (1 == MouseStateTracker.snapButtonState * 1127867015
                        && MouseStateTracker.snapPressX * -1409908073 >= 5 && MouseStateTracker.snapPressX * -1409908073 <= 105
                        && MouseStateTracker.snapPressY * 525401419 >= 463 && MouseStateTracker.snapPressY * 525401419 <= 498) {
                    DelegatingCanvas.loadWorldList(1008691859);
                    return;
                }
                if (null != SoundEnvelope.pendingRequest) DelegatingCanvas.loadWorldList(316766393);
            }

            // The press snapshot is read once into locals, and every step below compares against
            // these copies.
            int mx = MouseStateTracker.snapButtonState * 1127867015;
            int mxDown = MouseStateTracker.snapPressX * -1409908073;
            int myDown = MouseStateTracker.snapPressY * 525401419;

            // Step 0 offers two buttons, each 150 by 40 pixels; the left one sets step 3, the
            // right one shows the prompt and moves to step 2.
            if (514575553 * ConfigState.loginScreenState == 0) {
                /* ── First login step ── */

                /* Left button at (302, 291) */
                if (mx == 1 && mxDown >= 227 && mxDown <= 377
                        && myDown >= 271 && myDown <= 311) {
                    // The two buttons are checked independently, but their x ranges 227 to 377 and
                    // 387 to 537 do not overlap, so one press triggers at most one of them.
                    ConfigState.loginScreenState = 1438665155;
                    ConfigState.focusedField = 0;
                }

                /* Right button at (462, 291): show the prompt and ask for the credentials */
                if (mx == 1 && mxDown >= 387 && mxDown <= 537
                        && myDown >= 271 && myDown <= 311) {
                    ConfigState.loginMessage1 = Strings.loginPromptLine1;
                    ConfigState.loginMessage2 = Strings.loginPromptLine2;
                    ConfigState.loginMessage3 = Strings.loginPromptLine3;
                    ConfigState.loginScreenState = -472545662;
                    ConfigState.focusedField = 0;
                }

            } else if (ConfigState.loginScreenState * 514575553 == 2) {
                /* ── Username/password entry mode ── */
                if (dummy == -1558713884) throw new IllegalStateException();
                // Fields are hit by y alone, across the full width. The username field covers y
                // 246 to 260 and the password field y 261 to 275, because msgY goes from 261 to
                // 276.
                int msgY = 231;

                /* Username field */
                msgY += 30;
                if (1 == mx && myDown >= msgY - 15 && myDown < msgY) ConfigState.focusedField = 0;

                /* Password field */
                msgY += 15;
                if (1 == mx && myDown >= msgY - 15 && myDown < msgY) ConfigState.focusedField = -1226137807;
                msgY += 15;

                /* Submit button at (302, 321) */
                if (1 == mx && mxDown >= 227 && mxDown <= 377
                        && myDown >= 301 && myDown <= 341) {
                    // The username is trimmed in place before the checks, so a name of spaces
                    // counts as empty; the password is not trimmed. A failed check shows its
                    // message and keeps step 2.
                    ConfigState.username = ConfigState.username.trim();
                    if (ConfigState.username.length() == 0) {
                        Scene.setLoadingText(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, 2133680919);
                        return;
                    }
                    if (ConfigState.password.length() == 0) {
                        Scene.setLoadingText(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, 2146963068);
                        return;
                    }
                    Scene.setLoadingText(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, 2137715631);
                    // Once both checks pass, the connecting text is shown and game state 20 is
                    // set. The keyboard loop is not reached on this call.
                    Timer.setGameState(20, (byte) 0);
                    return;
                }

                /* Cancel button at (462, 321) */
                if (1 == mx && mxDown >= 387 && mxDown <= 537
                        && myDown >= 301 && myDown <= 341) {
                    // Cancel does not return. Queued keys are still read in this call and applied
                    // to the focused field, even though step 0 is now set.
                    ConfigState.loginScreenState = 0;
                    ConfigState.username = "";
                    ConfigState.password = "";
                }

                /* Drain keyboard events for the focused field */
                while (true) {
                    // Each pass takes one key event under Keyboard.lock. The loop ends only when
                    // the read index meets the write index or a submit returns. The read index
                    // wraps with & 127, so 127 advances to 0.
                    synchronized (Keyboard.lock) {
                        if (372969249 * Keyboard.readIndex == -809556901 * Keyboard.writeIndex) {
                            return; /* no more keyboard events */
                        }
                        Keyboard.keyCode = Keyboard.keyCodes[372969249 * Keyboard.readIndex] * 315394713;
                        Keyboard.keyChar = Keyboard.keyChars[372969249 * Keyboard.readIndex];
                        Keyboard.readIndex = (Keyboard.readIndex * 372969249 + 1 & 127) * -1620757279;
                    }

                    /* Check if this character is in the allowed set */
                    boolean allowed = false;
                    // allowed comes from a linear search of allowedChars. A character outside that
                    // set is not typed, but its key code still acts on deletion and focus.
                    for (int i = 0; i < ConfigState.allowedChars.length(); i++) {
                        if (Keyboard.keyChar == ConfigState.allowedChars.charAt(i)) {
                            allowed = true;
                            break;
                        }
                    }

                    // Both fields treat key 85 as deleting one character, and keys 84 and 80 as
                    // moving focus. The typed character is still appended to the field that was
                    // active when this event began, even if focus just moved.
                    if (ConfigState.focusedField * 1004296657 == 0) {
                        /* Username field active */
                        if (Keyboard.keyCode * 750135721 == 85) { /* delete last character */
                            if (ConfigState.username.length() > 0)
                                ConfigState.username = ConfigState.username.substring(0, ConfigState.username.length() - 1);
                        }
                        if (Keyboard.keyCode * 750135721 == 84) {
                            ConfigState.focusedField = -1226137807; /* switch to password */
                        } else if (80 == Keyboard.keyCode * 750135721) {
                            ConfigState.focusedField = -1226137807;
                        }
                        // Appending happens only while the username is shorter than 320, so the
                        // field holds at most 320 characters.
                        if (allowed && ConfigState.username.length() < 320) {
                            ConfigState.username = ConfigState.username + Keyboard.keyChar;
                        }
                    } else if (1 == 1004296657 * ConfigState.focusedField) {
                        /* Password field active */
                        if (750135721 * Keyboard.keyCode == 85) { /* delete last character */
                            if (ConfigState.password.length() > 0)
                                ConfigState.password = ConfigState.password.substring(0, ConfigState.password.length() - 1);
                        }
                        // Key 84 first moves focus back to the username and then submits. If a
                        // check fails, focus stays on the username.
                        if (750135721 * Keyboard.keyCode == 84) {
                            ConfigState.focusedField = 0; /* switch back to username */
                        } else if (Keyboard.keyCode * 750135721 == 80) {
                            ConfigState.focusedField = 0;
                        }
                        if (Keyboard.keyCode * 750135721 == 84) {
                            /* Key 84 on the password field submits the login */
                            ConfigState.username = ConfigState.username.trim();
                            if (ConfigState.username.length() == 0) {
                                Scene.setLoadingText(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, 2142713806);
                                return;
                            }
                            if (ConfigState.password.length() == 0) {
                                Scene.setLoadingText(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, 2134370815);
                                return;
                            }
                            Scene.setLoadingText(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, 2141543388);
                            Timer.setGameState(20, (byte) 0);
                            return;
                        }
                        // The password is limited the same way, to at most 20 characters.
                        if (allowed && ConfigState.password.length() < 20) {
                            ConfigState.password = ConfigState.password + Keyboard.keyChar;
                        }
                    }
                }
            } else if (ConfigState.loginScreenState * 514575553 == 3) {
                /* ── Message dialog — a single button at (382, 321) ── */
                if (dummy == -1558713884) throw new IllegalStateException();
                // The single button spans x 307 to 457 and y 301 to 341 and returns to step 0.
                // Steps other than 0, 2 and 3 take no login input here.
                if (1 == mx && mxDown >= 307 && mxDown <= 457
                        && myDown >= 301 && myDown <= 341) {
                    ConfigState.loginScreenState = 0;
                }
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "bz.b(" + ')');
        }
    }

    UiActions() throws Throwable {
        // The constructor always throws, so the class is used only through its static members.
        throw new Error();
    }
}
