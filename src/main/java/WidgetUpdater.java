/**
 * Per frame, these static helpers walk interface component arrays to advance model animation and
 * rotation, fire load and sub-change listeners, drive audio producers, and turn keyboard and mouse
 * input into queued listener events that are then run. The tree walkers descend by matching
 * parentId within a flat array, through each widget's children array, and into the root components
 * of any open sub-interface keyed by the widget's hashSeed. The shown methods touch no instance
 * fields; they share state only through static fields of other classes, such as client, Keyboard
 * and Node2.instances. Each method except processInterfaceInput rethrows any RuntimeException
 * through ErrorWrapper.wrapException with a short tag.
 */
public final class WidgetUpdater {

    public static final int mainLayer = 204;
    int pendingFlag;
    int pendingCount;
    int lastTick;
    Node2 dirtyHead;
    Node2 dirtyTail;
    int scrollX;
    int scrollY;
    static final int maxSlots = 171;
    static final int zeroSlot = 0;
    Node2 activeWidget;
    public static boolean debugMode;

    WidgetUpdater() {
    }

    static final void animateModelComponents(Node2[] widgets, int parentId, int ob_conditionCount) {
        try {
            for (int index = 0; index < widgets.length; index++) {
                // Callers must pass 1857895724 for ob_conditionCount, as every recursive call
                // does; with any other value the method throws or returns at the first guard it
                // reaches.
                if (ob_conditionCount != 1857895724) {
                    throw new IllegalStateException();
                }
                Node2 widget = widgets[index];
                if (null == widget) {
                    if (ob_conditionCount != 1857895724) {
                        throw new IllegalStateException();
                    }
                } else if (parentId != -1640807291 * widget.parentId) {
                    if (ob_conditionCount != 1857895724) {
                        throw new IllegalStateException();
                    }
                } else if (widget.loaded && CacheNode.isHidden(widget, (byte) 62)) {
                    if (ob_conditionCount != 1857895724) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (0 == -2112991203 * widget.formatVersion) {
                        // A hidden widget that is not loaded is also skipped, unless it is the one
                        // held in AnimationDefinition.store, which processInterfaceInput sets
                        // afresh on each input pass.
                        if (!widget.loaded && CacheNode.isHidden(widget, (byte) 45) && widget != AnimationDefinition.store) {
                            if (ob_conditionCount != 1857895724) {
                                return;
                            }
                            continue;
                        }

                        // Recursing over the same array, with this widget's hashSeed value as the
                        // parent, reaches children stored flat in the array and linked only by
                        // parentId.
                        animateModelComponents(widgets, 2090999645 * widget.hashSeed, 1857895724);
                        if (widget.children != null) {
                            if (ob_conditionCount != 1857895724) {
                                return;
                            }
                            animateModelComponents(widget.children, widget.hashSeed * 2090999645, 1857895724);
                        }

                        // An open sub-interface is looked up by the same hashSeed value that keys
                        // this widget's children.
                        SceneUtil subInterface = (SceneUtil) client.openInterfaces.find(2090999645 * widget.hashSeed);
                        if (null != subInterface) {
                            if (ob_conditionCount != 1857895724) {
                                throw new IllegalStateException();
                            }
                            int groupId = subInterface.groupId * -1107599201;
                            // The sub-interface's roots are walked only when
                            // FlagChecker.decodeInterfaceGroup returns true for its group id, so
                            // Node2.instances[groupId] is only read in that case.
                            if (!FlagChecker.decodeInterfaceGroup(groupId, -1289133831)) {
                                if (ob_conditionCount != 1857895724) {
                                    throw new IllegalStateException();
                                }
                            } else {
                                animateModelComponents(Node2.instances[groupId], -1, 1857895724);
                            }
                        }
                    }

                    if (6 == widget.formatVersion * -2112991203) {
                        if (ob_conditionCount != 1857895724) {
                            return;
                        }
                        // advance the model animation unless neither animation is set
                        animate: {
                            if (-1 == widget.sequenceId * 333713371) {
                                if (ob_conditionCount != 1857895724) {
                                    return;
                                }
                                if (widget.activeSequenceId * -899810189 == -1) {
                                    break animate;
                                }
                            }
                            int sequenceId;
                            // When isActive holds, activeSequenceId wins even if sequenceId is
                            // set. A chosen id of -1 skips animation entirely.
                            if (ObjectLabel.isActive(widget, -1952504700)) {
                                if (ob_conditionCount != 1857895724) {
                                    throw new IllegalStateException();
                                }
                                sequenceId = widget.activeSequenceId * -899810189;
                            } else {
                                sequenceId = 333713371 * widget.sequenceId;
                            }
                            if (-1 != sequenceId) {
                                if (ob_conditionCount != 1857895724) {
                                    throw new IllegalStateException();
                                }
                                PageEntry sequence = PageEntry.getDefinition(sequenceId);
                                // sequenceCycle accumulates the cycles elapsed since the last
                                // frame; the loop below spends them one frame length at a time.
                                widget.sequenceCycle += client.cycleDelta * 1309180467;

                                // The frame's length is read from sequence.textures, and the frame
                                // only advances once the accumulated count is strictly greater
                                // than it. Example: lengths [4,4,4], frame 0, cycle 9: subtract 4,
                                // giving frame 1 and cycle 5; subtract 4, giving frame 2 and cycle
                                // 1; 1 is not above 4, so the loop stops.
                                while (494190479 * widget.sequenceCycle > sequence.textures[385141819 * widget.sequenceFrame]) {
                                    if (ob_conditionCount != 1857895724) {
                                        throw new IllegalStateException();
                                    }
                                    widget.sequenceCycle -= -1902674065 * sequence.textures[widget.sequenceFrame * 385141819];
                                    widget.sequenceFrame += 655895795;
                                    // The frame count is sequence.modelColors.length. Running past
                                    // the end steps back by sequence.scale frames, which loops the
                                    // tail of the sequence.
                                    if (widget.sequenceFrame * 385141819 >= sequence.modelColors.length) {
                                        if (ob_conditionCount != 1857895724) {
                                            throw new IllegalStateException();
                                        }
                                        // Example with 3 frames: at frame 3, a scale of 2 gives
                                        // frame 1; a scale of 0 leaves frame 3, which the next
                                        // check resets to 0; a scale of 5 gives -2, which the else
                                        // branch resets to 0.
                                        widget.sequenceFrame -= sequence.scale * -1282893355;
                                        if (widget.sequenceFrame * 385141819 >= 0) {
                                            if (ob_conditionCount != 1857895724) {
                                                throw new IllegalStateException();
                                            }
                                            if (385141819 * widget.sequenceFrame >= sequence.modelColors.length) {
                                                if (ob_conditionCount != 1857895724) {
                                                    throw new IllegalStateException();
                                                }
                                                widget.sequenceFrame = 0;
                                            }
                                        } else {
                                            widget.sequenceFrame = 0;
                                        }
                                    }

                                    // Each frame step invalidates the component, so a frame change
                                    // is redrawn even when several frames pass within one call.
                                    CacheNode.invalidateComponent(widget, -1022430717);
                                }
                            }
                        }

                        if (-1519920347 * widget.rotationSpeed != 0) {
                            if (ob_conditionCount != 1857895724) {
                                throw new IllegalStateException();
                            }
                            // Rotation only advances for a widget whose loaded flag is false; a
                            // loaded widget keeps its angles.
                            if (!widget.loaded) {
                                if (ob_conditionCount != 1857895724) {
                                    throw new IllegalStateException();
                                }
                                // rotationSpeed packs two signed 16-bit speeds. The arithmetic
                                // right shift takes the high half, and <<16>>16 sign-extends the
                                // low half. Example: 0x0003FFFE gives speedX 3 and speedY -2.
                                int speedX = -1519920347 * widget.rotationSpeed >> 16;
                                int speedY = -1519920347 * widget.rotationSpeed << 16 >> 16;
                                int deltaX = speedX * (-1241462915 * client.cycleDelta);
                                int deltaY = speedY * (-1241462915 * client.cycleDelta);
                                // Angles wrap into 0..2047 through the mask. Example: speedX 3 and
                                // a cycleDelta of 5 give a deltaX of 15, so rotationX 2040 becomes
                                // 2055 & 2047 = 7; negative sums wrap the same way.
                                widget.rotationX = (deltaX + -994166503 * widget.rotationX & 2047) * -416541911;
                                widget.rotationZ = -566796781 * (377822235 * widget.rotationZ + deltaY & 2047);
                                CacheNode.invalidateComponent(widget, -1022430717);
                            }
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cv.ch(").append(')').toString());
        }
    }

    /**
     * Calls produce on the music track and on CacheHolder.cacheHolder, in that order, skipping
     * either one when its field is null.
     */
    static final void runAudioPlayers(int dummy) {
        try {
            if (null != Music.musicTrack) {
                // With a music track present, dummy must be below 885459586 or the call throws
                // before anything is produced.
                if (dummy >= 885459586) {
                    throw new IllegalStateException();
                }
                Music.musicTrack.produce((byte) -45);
            }

            if (CacheHolder.cacheHolder != null) {
                CacheHolder.cacheHolder.produce((byte) -115);
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cv.c(").append(')').toString());
        }
    }

    /**
     * Reports whether bit bitIndex + 1 of flags is set. The shift is by 1 + bitIndex because +
     * binds tighter than >>, and Java masks the shift to 5 bits, so a bitIndex of 31 tests bit 0.
     */
    public static boolean isBitSet(int flags, int bitIndex, byte b1) {
        try {
            boolean set;
            // Example: flags 0b100 with bitIndex 1 shifts by 2 and yields true. b1 is only checked
            // when the bit is set, and it must then be 12 or the method throws.
            if ((flags >> 1 + bitIndex & 1) != 0) {
                if (b1 != 12) {
                    throw new IllegalStateException();
                }
                set = true;
            } else {
                set = false;
            }
            return set;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cv.d(").append(')').toString());
        }
    }

    /**
     * Input for the loaded root interface group groupId, once per frame: hit-tests its components
     * against the mouse over the whole 765 x 503 area (AmbientSound.processComponentInput queues
     * the press, drag, release, hover, timer, transmit and key events), then runs the queued
     * events in order: releases and hover-leaves first, then the others, then the timer events.
     * While the menu is open the pass still runs (it marks the viewport's root for redraw), but
     * the components see no hover or clicks.
     */
    static final void processInterfaceInput(int groupId) {
        // The keys pressed since the last frame go to the key listeners.
        int keys = 0;
        // Holding Keyboard.lock keeps the writer from changing the 128-slot ring while it is read;
        // indices wrap with & 127.
        synchronized (Keyboard.lock) {
            // At most 128 keys are copied per frame. readIndex is stored after each key, so any
            // keys left unread stay queued for the next pass.
            for (int read = Keyboard.readIndex * 372969249; keys < 128 && read != Keyboard.writeIndex * -809556901; read = read + 1 & 127) {
                client.pendingInputCodes[keys] = Keyboard.keyCodes[read];
                client.pendingInputValues[keys++] = Keyboard.keyChars[read];
                Keyboard.readIndex = (read + 1 & 127) * -1620757279;
            }
        }
        client.pendingInputCount = keys * -29994347;
        if (Node2.instances[groupId] != null) {
            // This pass finds the hovered components, the tooltip and the drop target afresh; a
            // tooltip shows once the same one has been hovered for tooltipDelay passes.
            Node2 tooltip = StoreRegistry.hoveredEntity;
            // All three results are cleared before the hit-test, so a component that is no longer
            // under the mouse does not keep its hover, its tooltip or its drop-target status.
            StoreRegistry.hoveredEntity = AnimationDefinition.store = client.dropTarget = null;
            AmbientSound.processComponentInput(Node2.instances[groupId], -1, 0, 0, 765, 503, 0, 0, (byte) 100);
            // The timer restarts whenever the hovered entity changes; otherwise it counts up by
            // one per pass and stops at tooltipDelay.
            if (StoreRegistry.hoveredEntity != tooltip) {
                client.tooltipTimer = 0;
            } else if (client.tooltipTimer * -87074639 < client.tooltipDelay * -1441099335) {
                client.tooltipTimer += -1259343791;
            }
        }
        EntryQueue[] queues = { client.releaseEventQueue, client.eventQueue, client.tickEventQueue };
        for (EntryQueue queue : queues) {
            // popHead removes each event before it runs, so it runs once. The loop drains until
            // the queue is empty, so events appended to the same queue while it drains also run
            // this pass.
            for (ActionEvent event = (ActionEvent) queue.popHead(); event != null; event = (ActionEvent) queue.popHead()) {
                ErrorWrapper.execute(event, (byte) 100);
            }
        }
        // Changes stamped from here on are newer than this pass's listeners have seen.
        client.currentUpdateCycle += -186108109;
    }

    /**
     * Visits every non-null widget in widgets, with no parentId filter. mode 0 runs onLoad
     * listeners and mode 1 runs onSubChange listeners; other modes only recurse. A formatVersion 0
     * widget first recurses into its children and into any open sub-interface, so descendants fire
     * before the widget itself.
     */
    static final void dispatchWidgetEvents(Node2[] widgets, int mode, int ob_conditionCount) {
        try {
            for (int index = 0; index < widgets.length; index++) {
                // ob_conditionCount must be below -1153772961, as the -1310244530 passed on
                // recursion is; otherwise the first guard throws or returns.
                if (ob_conditionCount >= -1153772961) {
                    throw new IllegalStateException();
                }
                Node2 widget = widgets[index];
                if (widget != null) {
                    if (widget.formatVersion * -2112991203 == 0) {
                        if (widget.children != null) {
                            if (ob_conditionCount >= -1153772961) {
                                throw new IllegalStateException();
                            }
                            dispatchWidgetEvents(widget.children, mode, -1310244530);
                        }

                        SceneUtil subInterface = (SceneUtil) client.openInterfaces.find(2090999645 * widget.hashSeed);
                        if (subInterface != null) {
                            // The sub-interface's group is dispatched through
                            // ObjectDefinition2.dispatchGroupEvents with the same mode.
                            ObjectDefinition2.dispatchGroupEvents(-1107599201 * subInterface.groupId, mode, 2014620971);
                        }
                    }

                    // A load event carries the widget as pathStep and its onLoad handler as
                    // pathData, and runs at once rather than being queued.
                    if (0 == mode) {
                        if (ob_conditionCount >= -1153772961) {
                            throw new IllegalStateException();
                        }
                        if (widget.onLoad != null) {
                            if (ob_conditionCount >= -1153772961) {
                                throw new IllegalStateException();
                            }
                            ActionEvent loadEvent = new ActionEvent();
                            loadEvent.pathStep = widget;
                            loadEvent.pathData = widget.onLoad;
                            ErrorWrapper.execute(loadEvent, (byte) 78);
                        }
                    }

                    if (mode == 1) {
                        if (ob_conditionCount >= -1153772961) {
                            throw new IllegalStateException();
                        }
                        if (null != widget.onSubChange) {
                            if (ob_conditionCount >= -1153772961) {
                                throw new IllegalStateException();
                            }
                            // an indexed widget only fires while it is still at its index in the parent
                            if (widget.defaultIndex * -1795422105 >= 0) {
                                if (ob_conditionCount >= -1153772961) {
                                    return;
                                }
                                // The component is looked up by this widget's hashSeed value. The
                                // listener is skipped when that component is missing, has no
                                // children, has fewer children than defaultIndex + 1, or holds
                                // another widget at that index.
                                Node2 parent = NodeLinker.getComponent(widget.hashSeed * 2090999645, (byte) 0);
                                if (parent == null) {
                                    continue;
                                }
                                if (ob_conditionCount >= -1153772961) {
                                    return;
                                }
                                if (parent.children == null) {
                                    continue;
                                }
                                if (ob_conditionCount >= -1153772961) {
                                    throw new IllegalStateException();
                                }
                                if (-1795422105 * widget.defaultIndex >= parent.children.length) {
                                    continue;
                                }
                                if (ob_conditionCount >= -1153772961) {
                                    return;
                                }
                                if (parent.children[widget.defaultIndex * -1795422105] != widget) {
                                    if (ob_conditionCount >= -1153772961) {
                                        throw new IllegalStateException();
                                    }
                                    continue;
                                }
                            }

                            // A widget with a negative defaultIndex always fires, without the
                            // index checks above.
                            ActionEvent resizeEvent = new ActionEvent();
                            resizeEvent.pathStep = widget;
                            resizeEvent.pathData = widget.onSubChange;
                            ErrorWrapper.execute(resizeEvent, (byte) 51);
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cv.cj(").append(')').toString());
        }
    }
}
