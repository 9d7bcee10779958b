/*
 * Provides static client helpers: resolving a child of an interface component, easing the camera
 * toward the local player each call, waiting on the worker lock, parsing a number in a given
 * radix, and writing a path record into a cache file. updateCamera keeps its focus, yaw, pitch and
 * terrain pitch in static fields of other classes, so each call continues from the previous call's
 * values. requestFileCopy writes to a file under CacheManager.cacheDir rather than touching source
 * or target.
 */
import java.io.File;
import java.io.IOException;

public class Utilities {

    public static final int          FIXED_VALUE    = 182;
    String                           name;
    static int                       counter;
    String                           previousName;
    static Config                    fileStore;
    public final static int          MIN_INDEX      = 0;
    static CacheEntry2[]             tabs;
    public static final int          DEFAULT_HEIGHT = 128;
    static SpriteLoader              session;

    /**
     * Resolves id through NodeLinker.getComponent. A childIndex of -1 returns that component
     * itself, which may be null.
     */
    public static Node2 getSubEntry(int id, int childIndex, int guard) {
        try {
            Node2 entry = NodeLinker.getComponent(id, (byte) 0);
            if (childIndex == -1) {
                if (guard == -1192869960) {
                    throw new IllegalStateException();
                }
                return entry;
            }
            if (null != entry) {
                if (guard == -1192869960) {
                    throw new IllegalStateException();
                }
                if (entry.children != null) {
                    if (guard == -1192869960) {
                        throw new IllegalStateException();
                    }
                    // An index past the end of children, a null entry or a missing children array
                    // all end in the null return below.
                    if (childIndex < entry.children.length) {
                        return entry.children[childIndex];
                    }
                    if (guard == -1192869960) {
                        throw new IllegalStateException();
                    }
                }
            }
            return null;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.v(" + ')');
        }
    }

    Utilities() {
        try {
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.<init>(" + ')');
        }
    }

    /**
     * Moves the camera focus toward the local player's screen position plus the camera offset,
     * eases yaw and pitch speeds by the pressed keys, then raises terrainPitch when nearby terrain
     * lies well below the focus height.
     */
    static final void updateCamera(int guard) {
        try {
            int targetX = client.cameraOffsetX * 294678971 + -772571991 * ScriptUi.localPlayer.screenX;
            int targetY = ScriptUi.localPlayer.screenY * 399127147 + 371619515 * client.cameraOffsetY;
            // snap to the target when it is too far away
            if (Interpolation.cameraFocusX * 1170436711 - targetX >= -500) {
                if (guard >= -1896536072) {
                    return;
                }
                if (Interpolation.cameraFocusX * 1170436711 - targetX <= 500) {
                    if (guard >= -1896536072) {
                        throw new IllegalStateException();
                    }
                    if (1128402157 * PlayerActionHandler.sharedCounter - targetY >= -500) {
                        if (guard >= -1896536072) {
                            throw new IllegalStateException();
                        }
                        if (PlayerActionHandler.sharedCounter * 1128402157 - targetY > 500) {
                            if (guard >= -1896536072) {
                                return;
                            }
                            Interpolation.cameraFocusX = 1340967255 * targetX;
                            PlayerActionHandler.sharedCounter = targetY * -273272603;
                        }
                    } else {
                        Interpolation.cameraFocusX = 1340967255 * targetX;
                        PlayerActionHandler.sharedCounter = targetY * -273272603;
                    }
                } else {
                    Interpolation.cameraFocusX = 1340967255 * targetX;
                    PlayerActionHandler.sharedCounter = targetY * -273272603;
                }
            } else {
                Interpolation.cameraFocusX = 1340967255 * targetX;
                PlayerActionHandler.sharedCounter = targetY * -273272603;
            }
            if (1170436711 * Interpolation.cameraFocusX != targetX) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                // The focus moves 1/16 of the remaining gap per call. For example, a gap of 320
                // moves 20, and a gap under 16 divides to 0 and moves nothing.
                Interpolation.cameraFocusX += 1340967255 * ((targetX - Interpolation.cameraFocusX * 1170436711) / 16);
            }
            if (targetY != 1128402157 * PlayerActionHandler.sharedCounter) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                PlayerActionHandler.sharedCounter += (targetY - 1128402157 * PlayerActionHandler.sharedCounter) / 16 * -273272603;
            }
            // Keys 96 and 97 move yaw speed halfway toward -24 or 24 each call, and with neither
            // key pressed it halves toward zero.
            if (Config3.pressedKeys[96]) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                client.cameraYawSpeed += 1272885853 * ((-24 - client.cameraYawSpeed * 1978774005) / 2);
            } else if (Config3.pressedKeys[97]) {
                client.cameraYawSpeed += (24 - 1978774005 * client.cameraYawSpeed) / 2 * 1272885853;
            } else {
                client.cameraYawSpeed = 1272885853 * (1978774005 * client.cameraYawSpeed / 2);
            }
            // Keys 98 and 99 move pitch speed halfway toward 12 or -12, and with neither key
            // pressed it halves toward zero.
            if (Config3.pressedKeys[98]) {
                client.cameraPitchSpeed += (12 - client.cameraPitchSpeed * 1998403631) / 2 * 1044582095;
            } else if (Config3.pressedKeys[99]) {
                if (guard >= -1896536072) {
                    return;
                }
                client.cameraPitchSpeed += (-12 - 1998403631 * client.cameraPitchSpeed) / 2 * 1044582095;
            } else {
                client.cameraPitchSpeed = 1998403631 * client.cameraPitchSpeed / 2 * 1044582095;
            }
            // The mask with 2047 wraps the yaw into 0 to 2047, so turning past a full circle
            // starts again from zero.
            client.cameraYaw = (-100775529 * client.cameraYaw + 1978774005 * client.cameraYawSpeed / 2 & 2047) * 1751696935;
            client.cameraPitch += client.cameraPitchSpeed * 1998403631 / 2 * 160513663;
            // These two checks clamp the pitch to 128 to 383, as measured by the same expression
            // the tests use.
            if (-1651736193 * client.cameraPitch < 128) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                client.cameraPitch = -929087616;
            }
            if (-1651736193 * client.cameraPitch > 383) {
                client.cameraPitch = 1347190785;
            }
            // Shifting right by 7 turns world units into tiles of 128 units, so 1000 becomes tile
            // 7.
            int tileX = Interpolation.cameraFocusX * 1170436711 >> 7;
            int tileY = 1128402157 * PlayerActionHandler.sharedCounter >> 7;
            int height = FileBuffer.interpolateHeight(Interpolation.cameraFocusX * 1170436711, PlayerActionHandler.sharedCounter * 1128402157,
                    PlayerSettings.currentPlane * -316257491, -1607797659);
            int maxDelta = 0;
            // find the largest height difference in the surrounding tiles
            if (tileX > 3) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                // The scan runs only for tiles 4 to 99 on both axes, which keeps the ±4 window
                // inside indices 0 to 103.
                if (tileY > 3 && tileX < 100) {
                    if (guard >= -1896536072) {
                        throw new IllegalStateException();
                    }
                    if (tileY < 100) {
                        if (guard >= -1896536072) {
                            throw new IllegalStateException();
                        }
                        for (int x = tileX - 4; x <= 4 + tileX; x++) {
                            if (guard >= -1896536072) {
                                throw new IllegalStateException();
                            }
                            for (int y = tileY - 4; y <= tileY + 4; y++) {
                                if (guard >= -1896536072) {
                                    throw new IllegalStateException();
                                }
                                int plane = -316257491 * PlayerSettings.currentPlane;
                                // Where flag bit 2 is set in tileFlags[1], the height is taken
                                // from the next plane up, provided the current plane is below 3.
                                if (plane < 3 && 2 == (Scene.tileFlags[1][x][y] & 2)) {
                                    plane++;
                                }
                                // delta is positive where the tile lies below the focus height, so
                                // maxDelta tracks the deepest drop nearby.
                                int delta = height - Scene.tileHeights[plane][x][y];
                                if (delta > maxDelta) {
                                    maxDelta = delta;
                                }
                            }
                        }
                    }
                }
            }
            // The drop is scaled by 192 and kept within 32768 to 98048. For example, a maxDelta of
            // 200 gives 38400, and 0 is raised to 32768.
            int followHeight = maxDelta * 192;
            if (followHeight > 98048) {
                followHeight = 98048;
            }
            if (followHeight < 32768) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                followHeight = 32768;
            }
            // terrainPitch rises by 1/24 of the gap but falls by only 1/80, so it climbs quickly
            // and settles slowly.
            if (followHeight > -781090443 * client.terrainPitch) {
                if (guard >= -1896536072) {
                    throw new IllegalStateException();
                }
                client.terrainPitch += (followHeight - -781090443 * client.terrainPitch) / 24 * -2109700387;
            } else if (followHeight < -781090443 * client.terrainPitch) {
                client.terrainPitch += -2109700387 * ((followHeight - -781090443 * client.terrainPitch) / 80);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.ap(" + ')');
        }
    }

    /**
     * While holding WorkerThread.lock, this waits when pending is non-zero and first sets pending
     * to a fixed value. wait() releases the lock until another thread notifies it. An interrupt
     * ends the wait silently, with no retry.
     */
    public static void awaitSignal(int guard) {
        try {
            synchronized (WorkerThread.lock) {
                if (0 != 1771419281 * WorkerThread.pending) {
                    if (guard == 783758930) {
                        throw new IllegalStateException();
                    }
                    WorkerThread.pending = 454871665;
                    try {
                        WorkerThread.lock.wait();
                    } catch (InterruptedException exception) {
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.g(" + ')');
        }
    }

    /**
     * Delegates to MouseStateTracker.parseRadixInt with the flag true and returns the parsed
     * value. The guard argument is not read.
     */
    public static int indexOfText(CharSequence text, int radix, byte guard) {
        try {
            int result = MouseStateTracker.parseRadixInt(text, radix, true, -1197868969);
            return result;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.b(" + ')');
        }
    }

    /**
     * Builds one record in a 500-byte buffer and writes it to a FileBuffer opened read-write on
     * CacheManager.cacheDir, with 10000 as the third argument.
     */
    public static void requestFileCopy(File source, File target, short guard) {
        try {
            try {
                FileBuffer file = new FileBuffer(CacheManager.cacheDir, "rw", 10000L);
                ByteReader buffer = new ByteReader(500);
                // The record starts with the byte 3 and a 1 or 0 flag telling whether a target
                // path follows. The source path comes next.
                buffer.writeByte(3, 906747342);
                int hasTarget;
                if (target != null) {
                    if (guard != 6885) {
                        throw new IllegalStateException();
                    }
                    hasTarget = 1;
                } else {
                    hasTarget = 0;
                }
                buffer.writeByte(hasTarget, 1871897111);
                buffer.writeUtf8(source.getPath(), 1616993404);
                if (target != null) {
                    if (guard != 6885) {
                        throw new IllegalStateException();
                    }
                    buffer.writeUtf8(target.getPath(), 1616993404);
                }
                // Only the bytes written so far are stored: the buffer's data array from 0, with a
                // length derived from its offset.
                file.writeChecked(buffer.data, 0, buffer.offset * 853185341, (short) 2422);
                file.closeChecked(-1757291129);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "t.d(" + ')');
        }
    }
}
