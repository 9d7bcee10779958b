/**
 * Static integer helpers and one texture routine. The division, power-of-two and bit-length
 * helpers are pure arithmetic on ints, and several methods repeat the same body under different
 * names. drawTitleFlames builds a 128-wide grid of smoothed random noise by swapping
 * ByteReader.scratchInts and SpriteStore.offsets, so it depends on and changes those shared
 * arrays. stopMusic resets the shared SoundPlayer state.
 */
public class Engine {

    public static final int MAX_CHANNELS = 219;
    static final int SHIFT_DEPTH = 14;
    public static final int BLOCK_SHIFT = 5;
    public static Archive sharedArchive;
    static final int CHUNK_BITS = 31;

    public static int divideTowardZero(int value, int divisor) {
        // sign is 1 for negative values and 0 otherwise. For a positive divisor the result is
        // floor division: -5/4 gives (-4)/4 - 1 = -2, and -1/4 gives 0/4 - 1 = -1.
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    public static int roundUpPowerOfTwo(int value) {
        // The bits are OR-ed down below the top set bit, and then 1 is added. For example, 5
        // becomes 4, then 7, then 8, while an exact 8 stays 8. An input of 0 becomes -1 with every
        // bit set and returns 0. Inputs above 2^30 overflow to Integer.MIN_VALUE.
        value--;
        int a = value | value >>> 1;
        int b = a | a >>> 2;
        int c = b | b >>> 4;
        int d = c | c >>> 8;
        return 1 + (d | d >>> 16);
    }

    /**
     * This gives the same floor result as divideTowardZero.
     */
    public static int divideTowardZeroChecked(int value, int divisor) {
        int sign = value >>> 31;
        return (value + sign) / divisor - sign;
    }

    /**
     * The method returns the bit length rather than the floor of the logarithm: 1 gives 1, 3 gives
     * 2, 8 gives 4, 0 gives 0, and any negative value gives 32. Each step halves the width that is
     * still tested, and the last value left (0 or 1) is added on.
     */
    public static int floorLog2(int value) {
        int log = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            log += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            log += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            log += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            log += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            log++;
        }
        return log + value;
    }

    /**
     * The computation is the same as floorLog2.
     */
    public static int floorLog2Short(int value) {
        int log = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            log += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            log += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            log += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            log += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            log++;
        }
        return log + value;
    }

    /**
     * Constructing an Engine always throws Error. Error is not a RuntimeException, so the catch
     * never runs and the Error propagates as it is.
     */
    Engine() throws Throwable {
        try {
            throw new Error();
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("dy.<init>(").append(')').toString());
        }
    }

    /**
     * The computation is the same as floorLog2.
     */
    public static int floorLog2Unsigned(int value) {
        int log = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            log += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            log += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            log += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            log += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            log++;
        }
        return log + value;
    }

    static final void drawTitleFlames(PixelBuffer pixelBuffer, int token) {
        try {
            // The grid is 128 cells wide and size rows tall, so index = (row << 7) + col.
            // scratchInts must hold at least 128 * size entries.
            int size = 256;
            for(int idx = 0; idx < ByteReader.scratchInts.length; idx++) {
                if(token == -1895114221) {
                    throw new IllegalStateException();
                }
                ByteReader.scratchInts[idx] = 0;
            }
            // 5000 random cells get values in 0..255. Hits on the same cell simply overwrite each
            // other.
            for(int idx = 0; idx < 5000; idx++) {
                int pos = (int)(Math.random() * 128.0 * size);
                ByteReader.scratchInts[pos] = (int)(Math.random() * 256.0);
            }
            // Smooth the random noise by averaging each cell's four neighbours, swapping buffers each pass
            for(int pass = 0; pass < 20; pass++) {
                if(token == -1895114221) {
                    throw new IllegalStateException();
                }
                // Edge rows and columns are skipped so that the four neighbour reads stay inside
                // the grid. The border cells of the target array are never written, so they keep
                // whatever it held before.
                for(int row = 1; row < size - 1; row++) {
                    if(token == -1895114221) {
                        throw new IllegalStateException();
                    }
                    for(int col = 1; col < 127; col++) {
                        if(token == -1895114221) {
                            throw new IllegalStateException();
                        }
                        int p = (row << 7) + col;
                        SpriteStore.offsets[p] = (ByteReader.scratchInts[p - 128] + (ByteReader.scratchInts[p - 1] + ByteReader.scratchInts[1 + p]) + ByteReader.scratchInts[p + 128]) / 4;
                    }
                }
                // After the swap, scratchInts holds the latest pass. After all 20 passes it holds
                // the final smoothed grid.
                int[] temp = ByteReader.scratchInts;
                ByteReader.scratchInts = SpriteStore.offsets;
                SpriteStore.offsets = temp;
            }
            if(null != pixelBuffer) {
                if(token == -1895114221) {
                    throw new IllegalStateException();
                }
                int index = 0;
                for(int row = 0; row < pixelBuffer.regionHeight; row++) {
                    if(token == -1895114221) {
                        throw new IllegalStateException();
                    }
                    for(int col = 0; col < pixelBuffer.regionWidth; col++) {
                        if(token == -1895114221) {
                            throw new IllegalStateException();
                        }
                        // Each non-zero pixel in the buffer's region clears the matching grid
                        // cell. That cell is shifted by offsetX/offsetY plus a 16-cell margin,
                        // which cuts the mask's shape into the noise.
                        if(pixelBuffer.indices[index++] != 0) {
                            if(token == -1895114221) {
                                throw new IllegalStateException();
                            }
                            int p = pixelBuffer.offsetX + (16 + col) + (16 + row + pixelBuffer.offsetY << 7);
                            ByteReader.scratchInts[p] = 0;
                        }
                    }
                }
            }
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("dy.s(").append(')').toString());
        }
    }

    /**
     * The computation is the same as floorLog2.
     */
    public static int floorLog2Wide(int value) {
        int log = 0;
        if(value < 0 || value >= 65536) {
            value >>>= 16;
            log += 16;
        }
        if(value >= 256) {
            value >>>= 8;
            log += 8;
        }
        if(value >= 16) {
            value >>>= 4;
            log += 4;
        }
        if(value >= 4) {
            value >>>= 2;
            log += 2;
        }
        if(value >= 1) {
            value >>>= 1;
            log++;
        }
        return log + value;
    }

    /**
     * The computation is the same as roundUpPowerOfTwo.
     */
    public static int nextPowerOfTwo(int value) {
        value--;
        int a = value | value >>> 1;
        int b = a | a >>> 2;
        int c = b | b >>> 4;
        int d = c | c >>> 8;
        return 1 + (d | d >>> 16);
    }

    public static void stopMusic(byte mode) {
        try {
            // The driver is reset first, and then the state and source stream are cleared, so the
            // next playback starts from a blank SoundPlayer.
            SoundPlayer.driver.reset(-1150324869);
            SoundPlayer.state = -958044185;
            SoundPlayer.sourceStream = null;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("dy.b(").append(')').toString());
        }
    }

    /**
     * The method returns 1, -1 or 0 from the sign of value. A token of 1760878396 or more throws
     * IllegalStateException, but only for non-zero values, because zero returns before any token
     * check.
     */
    public static int signum(int value, int token) {
        try {
            if(value > 0) {
                if(token >= 1760878396) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            if(value < 0) {
                if(token >= 1760878396) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            return 0;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("dy.u(").append(')').toString());
        }
    }
}
