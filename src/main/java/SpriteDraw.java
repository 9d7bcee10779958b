/*
 * Holds three separate routines. drawInterfaceGroup draws an interface group through
 * Timer.drawInterface; when FlagChecker reports the group not ready, it flags client.pendingRedraw
 * instead. inflateGzipBlock unpacks a gzip member that starts at a ByteReader's offset into a
 * caller-sized array, using one reused raw Inflater. computeCameraOffset places the camera at a
 * distance from a target point along two angles, and writes the position and angles into static
 * fields of other classes.
 */
import java.util.zip.Inflater;

public class SpriteDraw {

    static int pendingCount;
    public static final String mainFileCacheName = "main_file_cache.idx";
    static final int maxBufferSize = 32768;
    static final int modeRead = 2;
    static final int modeWrite = 3;
    Inflater inflater;
    public static final int VIEW_WIDTH_ID = 209;
    static final int MAX_RETRY_COUNT = 1001;

    static final void drawInterfaceGroup(int group, int originX, int originY, int viewWidth, int viewHeight,
                                               int scrollX, int scrollY, int slot, int guard) {
        try {
            // Any guard other than 2025064934 throws on the not-ready path and before the second
            // draw.
            if (!FlagChecker.decodeInterfaceGroup(group, 1839843524)) {
                if (guard != 2025064934) {
                    throw new IllegalStateException();
                }
                // slot -1 flags all 100 redraw slots; any other slot flags only that one.
                if (slot != -1) {
                    if (guard != 2025064934) {
                        throw new IllegalStateException();
                    }
                    client.pendingRedraw[slot] = true;
                } else {
                    for (int index = 0; index < 100; ++index) {
                        if (guard != 2025064934) {
                            throw new IllegalStateException();
                        }
                        client.pendingRedraw[index] = true;
                    }
                }
            } else {
                // pathSteps is cleared so the draw can leave a second component array in it. If it
                // does, that array is drawn afterwards, scrolled by Timer.dragOriginX and
                // dragOriginY, and then cleared so the next call starts empty.
                ActionEvent.pathSteps = null;
                Timer.drawInterface(Node2.instances[group], -1, originX, originY, viewWidth, viewHeight, scrollX,
                        scrollY, slot, -1916939905);
                if (ActionEvent.pathSteps != null) {
                    if (guard != 2025064934) {
                        throw new IllegalStateException();
                    }
                    Timer.drawInterface(ActionEvent.pathSteps, -1412584499, originX, originY, viewWidth, viewHeight,
                            -766933653 * Timer.dragOriginX, -2146504181 * Timer.dragOriginY, slot,
                            -2064302775);
                    ActionEvent.pathSteps = null;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "da.bq(" + ')');
        }
    }

    SpriteDraw(int flags, int inputLimit, int outputLimit) {
        this.initFields(flags, inputLimit, outputLimit);
    }

    public void inflateGzipBlock(ByteReader src, byte[] out, int guard) {
        try {
            // gzip magic bytes 0x1f 0x8b
            if (src.data[853185341 * src.offset] == 31) {
                if (guard >= 845738217) {
                    throw new IllegalStateException();
                }
                if (-117 == src.data[1 + 853185341 * src.offset]) {
                    if (null == this.inflater) {
                        if (guard >= 845738217) {
                            return;
                        }
                        // The inflater is created once and reset after each use. true selects raw
                        // deflate data with no zlib wrapper, because the gzip header is skipped by
                        // hand.
                        this.inflater = new Inflater(true);
                    }
                    try {
                        // skip the 10-byte header and the 8-byte trailer
                        this.inflater.setInput(src.data, 10 + 853185341 * src.offset, src.data.length
                                - (10 + 853185341 * src.offset + 8));
                        // Input runs from offset + 10 up to 8 bytes before the end of the array,
                        // so the member must end the array. At most out.length bytes are written.
                        this.inflater.inflate(out);
                    } catch (Exception e) {
                        // Any failure resets the inflater for the next call and is rethrown as a
                        // RuntimeException, which the outer catch wraps.
                        this.inflater.reset();
                        throw new RuntimeException("");
                    }

                    this.inflater.reset();
                    return;
                }

                if (guard >= 845738217) {
                    throw new IllegalStateException();
                }
            }

            // Data without both magic bytes throws.
            throw new RuntimeException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "da.d(" + ')');
        }
    }

    public SpriteDraw() {
        this.initDefaults();
    }

    static final void computeCameraOffset(int targetCamX, int targetCamY, int targetCamZ, int shiftX,
                                          int shiftY, int shiftZ, byte guard) {
        try {
            // Subtracting from 2048 and masking negates the angle within 0..2047. For example, 512
            // becomes 1536, and 0 stays 0, which skips the rotation.
            int yaw = 2048 - shiftX & 2047;
            int pitch = 2048 - shiftY & 2047;
            int offsetX = 0;
            int offsetY = 0;
            int offsetZ = shiftZ;
            if (0 != yaw) {
                int sinYaw = RenderUtil.sine[yaw];
                int cosYaw = RenderUtil.cosine[yaw];
                // Rotates (offsetY, offsetZ) using fixed-point sine and cosine values; >> 16
                // removes the scale.
                int newOffsetY = cosYaw * offsetY - offsetZ * sinYaw >> 16;
                offsetZ = offsetY * sinYaw + offsetZ * cosYaw >> 16;
                offsetY = newOffsetY;
            }

            if (pitch != 0) {
                // A non-zero pitch requires a negative guard.
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                int sinPitch = RenderUtil.sine[pitch];
                int cosPitch = RenderUtil.cosine[pitch];
                int newOffsetX = sinPitch * offsetZ + offsetX * cosPitch >> 16;
                offsetZ = cosPitch * offsetZ - offsetX * sinPitch >> 16;
                offsetX = newOffsetX;
            }

            // The camera sits at the target minus the rotated offset. With both angles 0 the
            // offset stays (0, 0, shiftZ), so only Z moves, to targetCamZ - shiftZ.
            SampleRecorder.instanceCount = -88972195 * (targetCamX - offsetX);
            MapRegion.lastRegionHash = -1704368783 * (targetCamY - offsetY);
            SoundTrack.cameraZ = (targetCamZ - offsetZ) * -1971174361;
            AmbientSound.frameCount = -538577627 * shiftX;
            SampleRecorder.nextId = 1011986537 * shiftY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "da.av(" + ')');
        }
    }

    private void initFields(int flags, int inputLimit, int outputLimit) {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "da.<init>(" + ')');
        }
    }

    private void initDefaults() {
        try {
            this.initFields(-1, 1000000, 1000000);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "da.<init>(" + ')');
        }
    }
}
