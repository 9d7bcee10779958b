/*
 * Collects mouse and focus input from AWT components into static volatile fields and copies it
 * into snapshot fields for the rest of the program to read. One shared instance is registered on a
 * component as its mouse, motion and focus listener. Its callbacks lock that instance and write
 * the pointer position, press point, press time and button state, and they reset the idle counter.
 * captureSnapshot takes the same lock, copies each live value into its snap field and then clears
 * the button state, so each snapshot is one consistent set. The other static helpers parse numbers
 * in a radix, look up slot overrides and apply client settings such as brightness and volume.
 */
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseStateTracker implements MouseListener, MouseMotionListener, FocusListener
{

    public static final int LAYOUT_MARGIN = 90;
    static final int LAYOUT_ROWS = 26;
    static final int LAYOUT_GAP = 30;
    /**
     * Set back to zero by every position, press and release callback, and advanced by nextTick, so
     * it counts ticks since the last mouse activity.
     */
    public static volatile int idleTicks = 0;
    /**
     * Set on each press and cleared on release, focus loss or detach, so it stays nonzero only
     * while a button is held.
     */
    static volatile int pressState = 0;
    public static int snapPressState = 0;
    // positions and states are stored multiplied by encoding constants
    static volatile int mouseX = -1388806639;
    /**
     * The snap fields are written only inside captureSnapshot or captureSnapshotAlt, under the
     * shared lock.
     */
    public static int snapMouseX = 0;
    static volatile int mouseY = 1282114083;
    public static int snapMouseY = 0;
    /**
     * Set by each press and cleared after every snapshot, so a press shows up in exactly one
     * snapshot even if the button is released before the snapshot is taken.
     */
    static volatile int buttonState = 0;
    public static int snapButtonState = 0;
    static volatile int pressX = 0;
    public static int snapPressX = 0;
    static volatile int pressY = 0;
    public static int snapPressY = 0;
    /**
     * Taken from ClientState.getServerTime at the moment of the press, then stored multiplied like
     * the other fields.
     */
    static volatile long pressTime = 0L;
    public static long snapPressTime = 0L;
    static int pendingFlags;
    /**
     * The single object that is registered as listener and used as the lock by the callbacks and
     * snapshots; once clearInstance nulls it, the callbacks stop writing state.
     */
    static MouseStateTracker SHARED_LISTENER = new MouseStateTracker();
    static int spareIndex;


    /**
     * Holds no state of its own; any RuntimeException is rethrown through ErrorWrapper with a
     * label naming the method, as in every wrapped method here.
     */
    MouseStateTracker() {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.<init>(" + ')');
        }
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.focusGained(" + ')');
        }

    }

    /**
     * Registers the same object for all three event kinds, so one component feeds one set of
     * static fields.
     */
    public static void attachListeners(Component component) {
        component.addMouseListener(SHARED_LISTENER);
        component.addMouseMotionListener(SHARED_LISTENER);
        component.addFocusListener(SHARED_LISTENER);
    }

    /**
     * Resets the idle counter and stores the pointer position, each coordinate multiplied by its
     * own factor; nothing is written after clearInstance.
     */
    public final synchronized void trackPosition(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = event.getX() * -57084398;
            mouseY = event.getY() * -1007967073;
        }

    }

    /**
     * Consuming the popup trigger stops other listeners on the component from opening a context
     * menu for this event.
     */
    public final void consumePopupTrigger(MouseEvent event) {
        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Removing the listeners means no release event will arrive, so pressState is cleared here to
     * keep a held button from being reported as pressed forever.
     */
    public static void detachAll(Component component) {
        component.removeMouseListener(SHARED_LISTENER);
        component.removeMouseMotionListener(SHARED_LISTENER);
        component.removeFocusListener(SHARED_LISTENER);
        pressState = 0;
    }

    /**
     * Same steps as detachAll: removes all three listeners and clears the press state.
     */
    public static void unbindListeners(Component component) {
        component.removeMouseListener(SHARED_LISTENER);
        component.removeMouseMotionListener(SHARED_LISTENER);
        component.removeFocusListener(SHARED_LISTENER);
        pressState = 0;
    }

    public final void onFocusIgnored(FocusEvent event) {
    }

    public static void releaseListeners(Component component) {
        component.removeMouseListener(SHARED_LISTENER);
        component.removeMouseMotionListener(SHARED_LISTENER);
        component.removeFocusListener(SHARED_LISTENER);
        pressState = 0;
    }

    public static void detachListeners(Component component) {
        component.removeMouseListener(SHARED_LISTENER);
        component.removeMouseMotionListener(SHARED_LISTENER);
        component.removeFocusListener(SHARED_LISTENER);
        pressState = 0;
    }

    /**
     * Clears the press state when the component loses focus, so a button held while focus leaves
     * is not kept as pressed.
     */
    @Override
    public final synchronized void focusLost(FocusEvent focusEvent) {
        try {
            if (SHARED_LISTENER != null) {
                pressState = 0;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.focusLost(" + ')');
        }
    }

    /**
     * Resets the idle counter and stores the pointer with the same factors that mouseMoved uses.
     */
    public final synchronized void updateHover(MouseEvent event) {
        if (SHARED_LISTENER != null) {
            idleTicks = 0;
            mouseX = event.getX() * 1388806639;
            mouseY = event.getY() * -1282114083;
        }

    }

    /**
     * Under the shared lock, copies every live value into its snap field, multiplying each by a
     * fixed factor, and then clears buttonState. pressState is not cleared, so a held button stays
     * visible in later snapshots until it is released. The lock keeps a callback from changing one
     * coordinate in the middle of a copy.
     */
    public static void captureSnapshot() {
        synchronized(SHARED_LISTENER) {
            snapPressState = pressState * 2026803099;
            snapMouseX = -1650807275 * mouseX;
            snapMouseY = -63306125 * mouseY;
            snapButtonState = buttonState * 910956223;
            snapPressX = pressX * 1191376639;
            snapPressY = -1227522193 * pressY;
            snapPressTime = -8996082859737817333L * pressTime;
            buttonState = 0;
        }
    }

    /**
     * Like updateHover, except that the x factor differs from the one used by mouseMoved.
     */
    public final synchronized void recordPosition(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = event.getX() * 648291390;
            mouseY = event.getY() * -1282114083;
        }

    }

    /**
     * Does only the popup consumption, leaving all tracked state untouched.
     */
    public final void consumePopupRequest(MouseEvent event) {
        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Adds a fixed step to the stored counter and returns that sum multiplied by a factor, minus
     * one; the int arithmetic wraps on overflow.
     */
    public static int nextTick() {
        return (idleTicks += 1297889457) * -394850223 - 1;
    }

    /**
     * Clicks change no tracked state, because press and release already cover them; only a popup
     * trigger is consumed.
     */
    @Override
    public final void mouseClicked(MouseEvent event) {
        try {
            if (event.isPopupTrigger()) {
                event.consume();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseClicked(" + ')');
        }
    }

    /**
     * Records the press point and the server time, then picks the button and press states from the
     * meta modifier alone. The popup trigger is consumed even when the shared listener has been
     * cleared, because that check sits outside the null test.
     */
    public final synchronized void handlePress(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            pressX = event.getX() * 947856052;
            pressY = event.getY() * 1594208333;
            pressTime = ClientState.getServerTime(1464065491) * 2902371757713942469L;
            if (event.isMetaDown()) {
                buttonState = 2008104086;
                pressState = -1446310993;
            } else {
                buttonState = -275145670;
                pressState = -729445199;
            }
        }

        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Entering the component counts as activity: the idle counter resets and the position is
     * written with the same factors as mouseMoved.
     */
    @Override
    public final synchronized void mouseEntered(MouseEvent event) {
        try {
            if (null != SHARED_LISTENER) {
                idleTicks = 0;
                mouseX = event.getX() * 1388806639;
                mouseY = event.getY() * -1282114083;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseEntered(" + ')');
        }
    }

    /**
     * Clears the press state but leaves buttonState alone, so the next snapshot still reports the
     * press.
     */
    public final synchronized void handleRelease(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            pressState = 0;
        }

        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Release clears only the press state, while buttonState waits for the next snapshot to clear
     * it. The popup trigger is checked here as well, because some platforms report it on release
     * rather than on press.
     */
    @Override
    public final synchronized void mouseReleased(MouseEvent event) {
        try {
            if (null != SHARED_LISTENER) {
                idleTicks = 0;
                pressState = 0;
            }

            if (event.isPopupTrigger()) {
                event.consume();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseReleased(" + ')');
        }
    }

    /**
     * Writes the same values as the field initializers, so a pointer outside the component reads
     * the same as one that never entered.
     */
    @Override
    public final synchronized void mouseExited(MouseEvent event) {
        try {
            if (null != SHARED_LISTENER) {
                idleTicks = 0;
                mouseX = -1388806639;
                mouseY = 1282114083;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseExited(" + ')');
        }
    }

    /**
     * Same steps as mouseReleased, without the ErrorWrapper wrapping.
     */
    public final synchronized void handleDismiss(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            pressState = 0;
        }

        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * A drag updates the position just as a move does, so the position keeps tracking while a
     * button is held.
     */
    @Override
    public final synchronized void mouseDragged(MouseEvent event) {
        try {
            if (SHARED_LISTENER != null) {
                idleTicks = 0;
                mouseX = event.getX() * 1388806639;
                mouseY = event.getY() * -1282114083;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseDragged(" + ')');
        }
    }

    public final void onFocusSkipped(FocusEvent event) {
    }

    @Override
    public final synchronized void mouseMoved(MouseEvent event) {
        try {
            if (null != SHARED_LISTENER) {
                idleTicks = 0;
                mouseX = event.getX() * 1388806639;
                mouseY = event.getY() * -1282114083;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mouseMoved(" + ')');
        }
    }

    /**
     * Same steps as handleRelease.
     */
    public final synchronized void handleCancel(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            pressState = 0;
        }

        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Same steps as mouseMoved, without the wrapping.
     */
    public final synchronized void updatePosition(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = event.getX() * 1388806639;
            mouseY = event.getY() * -1282114083;
        }

    }

    /**
     * Same steps as handleRelease.
     */
    public final synchronized void handleEnd(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            pressState = 0;
        }

        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    public final void consumePopupEvent(MouseEvent event) {
        if (event.isPopupTrigger()) {
            event.consume();
        }

    }

    /**
     * Resets the idle counter and stores the position; the y factor differs from the one
     * mouseMoved uses.
     */
    public final synchronized void updateHoverAlt(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = event.getX() * 1388806639;
            mouseY = event.getY() * 282983621;
        }

    }

    /**
     * Puts the position back to its initial outside value and resets the idle counter, as
     * mouseExited does.
     */
    public final synchronized void clearPosition(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = -1388806639;
            mouseY = 1282114083;
        }

    }

    public final synchronized void resetHover(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = -1388806639;
            mouseY = 1282114083;
        }

    }

    public final void onFocusNoop(FocusEvent event) {
    }

    public final synchronized void resetState(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = -1388806639;
            mouseY = 1282114083;
        }

    }

    public final synchronized void resetPosition(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = -1388806639;
            mouseY = 1282114083;
        }

    }

    /**
     * Nulls the shared instance while holding its lock, so it waits for any running callback or
     * snapshot to finish first. Callbacks that run after this see null and skip their writes.
     */
    public static void clearInstance() {
        if (SHARED_LISTENER != null) {
            synchronized(SHARED_LISTENER) {
                SHARED_LISTENER = null;
            }
        }

    }

    /**
     * Same registration as attachListeners.
     */
    public static void bindListeners(Component component) {
        component.addMouseListener(SHARED_LISTENER);
        component.addMouseMotionListener(SHARED_LISTENER);
        component.addFocusListener(SHARED_LISTENER);
    }

    /**
     * Same steps as mouseMoved, without the wrapping.
     */
    public final synchronized void updateCursor(MouseEvent event) {
        if (null != SHARED_LISTENER) {
            idleTicks = 0;
            mouseX = event.getX() * 1388806639;
            mouseY = event.getY() * -1282114083;
        }

    }

    /**
     * Same effect as focusLost: clears only the press state.
     */
    public final synchronized void focusLostAlt(FocusEvent event) {
        if (SHARED_LISTENER != null) {
            pressState = 0;
        }

    }

    public final synchronized void clearPressOnFocus(FocusEvent event) {
        if (SHARED_LISTENER != null) {
            pressState = 0;
        }

    }

    /**
     * Stores the press point and the server time, then sets the button and press states. Either
     * the meta modifier or button three selects the secondary states; every other button selects
     * the primary ones. Both states are written under the instance lock, so a snapshot never sees
     * one without the other.
     */
    @Override
    public final synchronized void mousePressed(MouseEvent event) {
        try {
            if (null != SHARED_LISTENER) {
                idleTicks = 0;
                pressX = event.getX() * -1127661095;
                pressY = event.getY() * 1594208333;
                pressTime = ClientState.getServerTime(1748211386) * 2902371757713942469L;
                // The right button: newer VMs no longer report it as the meta modifier.
                if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
                    buttonState = 2008104086;
                    pressState = -1458890398;
                } else {
                    buttonState = 1004052043;
                    pressState = -729445199;
                }
            }

            if (event.isPopupTrigger()) {
                event.consume();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.mousePressed(" + ')');
        }
    }

    /**
     * Same as captureSnapshot except for the factor applied to buttonState.
     */
    public static void captureSnapshotAlt() {
        synchronized(SHARED_LISTENER) {
            snapPressState = pressState * 2026803099;
            snapMouseX = -1650807275 * mouseX;
            snapMouseY = -63306125 * mouseY;
            snapButtonState = buttonState * 467151685;
            snapPressX = pressX * 1191376639;
            snapPressY = -1227522193 * pressY;
            snapPressTime = -8996082859737817333L * pressTime;
            buttonState = 0;
        }
    }

    /**
     * Checks the sign bit only. For example, -5 returns true when guard is above 255 and throws
     * when guard is 255 or less, while 7 returns false whatever the guard.
     */
    public static boolean isNegativeFlag(int value, short guard) {
        try {
            boolean negative;
            if (0 != (value >> 31 & 1)) {
                if (guard <= 255) {
                    throw new IllegalStateException();
                }
                negative = true;
            } else {
                negative = false;
            }

            return negative;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.g(" + ')');
        }
    }

    /**
     * Refreshes stale floor entries and applies the config of every ambient sound source that has
     * a loader. It then reads the setting's type from its definition and its value from
     * VarpTable.keysB. Only the branch matching the type does anything; type zero returns straight
     * after the loop. When guard is 749015647 or more, the method throws or returns at the first
     * check it reaches.
     */
    static final void applyClientSetting(int settingId, int guard) {
        try {
            FloorDefinition.updateStaleEntries((byte)49);

            // Walks the source list from its head through currentNode until it runs out, skipping
            // entries with no loader.
            for (AmbientSound entry = (AmbientSound)AmbientSound.sources.takeHead(); entry != null; entry = (AmbientSound)AmbientSound.sources.currentNode()) {
                if (guard >= 749015647) {
                    throw new IllegalStateException();
                }
                if (null != entry.loader) {
                    if (guard >= 749015647) {
                        return;
                    }
                    entry.applyConfigChecked(1261796736);
                }
            }

            // The type comes from the definition's modelId multiplied by a factor; settingId must
            // also be a valid index into VarpTable.keysB below.
            int type = AnimationDefinition.getDefinition(settingId).modelId * 1828971517;
            if (type == 0) {
                if (guard >= 749015647) {
                    throw new IllegalStateException();
                }
                return;
            }

            int value = VarpTable.keysB[settingId];
            // Values 1 to 4 set brightness and the texture rate together, from 0.9 down to 0.6 in
            // steps of 0.1. Fonts are reloaded for any type-one value, even one outside that
            // range.
            if (1 == type) {
                if (guard >= 749015647) {
                    throw new IllegalStateException();
                }
                if (value == 1) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    RenderUtil.setBrightness(0.9D);
                    ((ResourceTable)RenderUtil.textureLoader).setRate(0.9D);
                }

                if (value == 2) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    RenderUtil.setBrightness(0.8D);
                    ((ResourceTable)RenderUtil.textureLoader).setRate(0.8D);
                }

                if (value == 3) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    RenderUtil.setBrightness(0.7D);
                    ((ResourceTable)RenderUtil.textureLoader).setRate(0.7D);
                }

                if (value == 4) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    RenderUtil.setBrightness(0.6D);
                    ((ResourceTable)RenderUtil.textureLoader).setRate(0.6D);
                }

                CacheNode.reloadFonts(-839715823);
            }

            int level;
            // Maps value 0 to 255, 1 to 192, 2 to 128, 3 to 64 and 4 to 0; any other value leaves
            // level at 0. For example, value 2 gives 128.
            if (3 == type) {
                level = 0;
                if (0 == value) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    level = 255;
                }

                if (value == 1) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    level = 192;
                }

                if (value == 2) {
                    level = 128;
                }

                if (value == 3) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    level = 64;
                }

                if (4 == value) {
                    level = 0;
                }

                // Acts only when the level changes. The stored volume is read with one factor and
                // written back with another.
                if (client.musicVolume * -1653378847 != level) {
                    label133: {
                        // If music was muted and a song is set (minus one marks no song), the song
                        // is restarted at the new level instead of only having its volume changed.
                        if (0 == -1653378847 * client.musicVolume) {
                            if (guard >= 749015647) {
                                throw new IllegalStateException();
                            }
                            if (-1 != 355323861 * client.currentSong) {
                                if (guard >= 749015647) {
                                    throw new IllegalStateException();
                                }
                                PixelImageProducer.startSong(WorkerThread.owner, client.currentSong * 355323861, 0, level, false, 511748445);
                                client.jinglePlaying = false;
                                break label133;
                            }
                        }

                        // A new level of zero stops the music; any other level only changes the
                        // volume of the music already playing.
                        if (level == 0) {
                            if (guard >= 749015647) {
                                return;
                            }
                            Engine.stopMusic((byte)-95);
                            client.jinglePlaying = false;
                        } else {
                            RenderState.setMusicVolume(level, -1464362858);
                        }
                    }

                    client.musicVolume = level * -1615473887;
                }
            }

            // Each value from 0 to 4 selects a fixed sound effect volume; any other value leaves
            // the current one unchanged.
            if (type == 4) {
                if (value == 0) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.soundEffectVolume = 2006791599;
                }

                if (value == 1) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.soundEffectVolume = 1855131232;
                }

                if (value == 2) {
                    if (guard >= 749015647) {
                        return;
                    }
                    client.soundEffectVolume = -1626557376;
                }

                if (3 == value) {
                    client.soundEffectVolume = -813278688;
                }

                if (4 == value) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.soundEffectVolume = 0;
                }
            }

            // Types five, six and nine store the raw value multiplied by their own factor, with no
            // range check.
            if (5 == type) {
                if (guard >= 749015647) {
                    throw new IllegalStateException();
                }
                client.typeFiveValue = value * -1894053703;
            }

            if (6 == type) {
                if (guard >= 749015647) {
                    throw new IllegalStateException();
                }
                client.overheadTextMode = value * 868538909;
            }

            if (type == 9) {
                if (guard >= 749015647) {
                    return;
                }
                client.typeNineValue = value * 396257375;
            }

            // Like the type-four branch, each value from 0 to 4 selects a fixed ambient volume,
            // and any other value leaves it unchanged.
            if (10 == type) {
                if (0 == value) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.ambientVolume = -340463077;
                }

                if (1 == value) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.ambientVolume = -1204279840;
                }

                if (2 == value) {
                    if (guard >= 749015647) {
                        return;
                    }
                    client.ambientVolume = 2060458304;
                }

                if (3 == value) {
                    if (guard >= 749015647) {
                        return;
                    }
                    client.ambientVolume = 1030229152;
                }

                if (value == 4) {
                    if (guard >= 749015647) {
                        throw new IllegalStateException();
                    }
                    client.ambientVolume = 0;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.cd(" + ')');
        }
    }

    /**
     * Forms a 64-bit key: the scaled hashSeed goes in the high half and the scaled defaultIndex is
     * added to it. Because the low part is added rather than OR-ed, a negative low part borrows
     * from the high half. An override found under that key wins; otherwise the node's flagBits,
     * multiplied by a factor, are returned.
     */
    static int resolveSlotValue(Node2 node, int guard) {
        try {
            ValueNode override = (ValueNode)client.slotOverrides.find(((long)(node.hashSeed * 2090999645) << 32) + node.defaultIndex * -1795422105);
            if (override != null) {
                if (guard == -456835406) {
                    throw new IllegalStateException();
                }
                return override.value;
            }
            return node.flagBits * 1662126065;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.dk(" + ')');
        }
    }

    /**
     * Parses text as a signed int in radix 2 to 36; any other radix ends in
     * IllegalArgumentException. A leading '-' is always accepted, but '+' only when allowPlus is
     * set. Empty text or a lone sign has no digits and throws NumberFormatException.
     */
    static int parseRadixInt(CharSequence text, int radix, boolean allowPlus, int guard) {
        try {
            if (radix >= 2) {
                if (guard == -1516283195) {
                    throw new IllegalStateException();
                }

                if (radix <= 36) {
                    boolean negative = false;
                    boolean parsedDigit = false;
                    int result = 0;
                    int length = text.length();

                    for (int index = 0; index < length; ++index) {
                        int digit = text.charAt(index);
                        if (0 == index) {
                            if (45 == digit) {
                                negative = true;
                                continue;
                            }

                            if (43 == digit && allowPlus) {
                                continue;
                            }
                        }

                        // Maps '0'-'9' to 0-9, and 'A'-'Z' or 'a'-'z' to 10-35; any other
                        // character, including a sign after the first position, throws.
                        if (digit >= 48 && digit <= 57) {
                            digit -= 48;
                        } else if (digit >= 65 && digit <= 90) {
                            digit -= 55;
                        } else if (digit >= 97 && digit <= 122) {
                            digit -= 87;
                        } else {
                            throw new NumberFormatException();
                        }

                        if (digit >= radix) {
                            throw new NumberFormatException();
                        }

                        // Negative numbers are built downward, so the most negative int can be
                        // parsed even though its positive value does not fit in an int.
                        if (negative) {
                            digit = -digit;
                        }

                        // Worked example: "-1F" in radix 16 gives -1, then -1*16 - 15 = -31. For
                        // "80000000" in radix 16, the last step wraps to -2147483648; divided by
                        // 16 that is -134217728, which does not equal 134217728, so the check
                        // below throws.
                        int next = result * radix + digit;
                        // overflow check
                        if (result != next / radix) {
                            throw new NumberFormatException();
                        }

                        result = next;
                        parsedDigit = true;
                    }

                    if (!parsedDigit) {
                        throw new NumberFormatException();
                    }
                    return result;
                }
            }

            throw new IllegalArgumentException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.g(" + ')');
        }
    }

    /**
     * Replaces the shared cache with a new TimerWheel of size 32; the parameter is never read.
     */
    static void initBuffer(int unused) {
        try {
            CacheNode.cache = new TimerWheel(32);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "bv.s(" + ')');
        }

    }
}
