/*
 * A Canvas that hands every paint and update call to one wrapped component, plus three static
 * helpers: a list loader that works over repeated calls, an accent folder for characters, and a
 * 3x3 weighted average of terrain noise. The list loader keeps its in-flight request in
 * SoundEnvelope.pendingRequest between calls. Its decoded entries go to MathUtil.widgetSlots and
 * ConfigState. Most methods catch a RuntimeException, pass it to ErrorWrapper.wrapException with a
 * tag naming the method, and throw the result.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

public final class DelegatingCanvas extends Canvas {

    /**
     * Set once by the constructor and read by every paint and update method, so a null component
     * only fails later, at the first paint or update.
     */
    Component target;
    static int[] scratch;
    public static final int BUFFER_ROWS = 0x54;
    public static final int BUFFER_COLS = 0xa;

    @Override
    public final void paint(Graphics g) {
        try {
            target.paint(g);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.paint(").append(')').toString());
        }
    }

    /**
     * Unlike the overridden update, this and the other forward methods catch nothing, so
     * exceptions from the component reach the caller unchanged.
     */
    public final void forwardUpdate(Graphics g) {
        target.update(g);
    }

    /**
     * Package-private; it stores the given component itself as the delegate.
     */
    DelegatingCanvas(Component component) {
        super();
        try {
            target = component;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.<init>(").append(')').toString());
        }
    }

    public final void forwardPaint(Graphics g) {
        target.paint(g);
    }

    @Override
    public final void update(Graphics g) {
        try {
            target.update(g);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.update(").append(')').toString());
        }
    }

    /**
     * Same call as forwardUpdate; forwardUpdateSecond is the same again, and each forwardPaint
     * variant matches forwardPaint.
     */
    public final void forwardUpdateAlt(Graphics g) {
        target.update(g);
    }

    public final void forwardPaintAlt(Graphics g) {
        target.paint(g);
    }

    public final void forwardUpdateSecond(Graphics g) {
        target.update(g);
    }

    public final void forwardPaintSecond(Graphics g) {
        target.paint(g);
    }

    // First call starts the download; later calls decode the entries once the data has arrived.
    static void loadWorldList(int targetFlag) {
        // The inner catch takes every Exception, runtime ones included, so the
        // IllegalStateException thrown for a small targetFlag is printed and clears the request;
        // the outer catch only sees failures raised inside that handler.
        try {
            try {
                if (null == SoundEnvelope.pendingRequest)
                    SoundEnvelope.pendingRequest = new ObjectDefinitions(CacheNode.taskThread, new URL(client.indexUrl));
                else {
                    // A null result means the data is not ready yet; the request is kept, and the
                    // next call polls it again.
                    byte data[] = SoundEnvelope.pendingRequest.readChunkChecked(2144897222);
                    if (null != data) {
                        // targetFlag must be above 93031037 before anything is decoded.
                        if (targetFlag <= 93031037)
                            throw new IllegalStateException();
                        ByteReader buffer = new ByteReader(data);
                        ConfigState.entryCount = buffer.readUShort((byte) -67) * -1888584027;
                        // The count is stored through a multiplier and read back the same way here
                        // and in the loop bound, so the loop fills exactly the allocated array.
                        MathUtil.widgetSlots = new ModelEntry[ConfigState.entryCount * -317900499];
                        for (int i = 0; i < ConfigState.entryCount * -317900499; i++) {
                            if (targetFlag <= 93031037)
                                throw new IllegalStateException();
                            ModelEntry entry = MathUtil.widgetSlots[i] = new ModelEntry();
                            // Example: header 0x8005 gives id 5 (before scaling) with the flag
                            // set; 0x0005 gives id 5 with the flag clear.
                            int header = buffer.readUShort((byte) -16);
                            // low 15 bits hold the id, the top bit a flag
                            entry.score = (header & 0x7fff) * -1260648165;
                            boolean flag;
                            if (0 != (header & 0x8000)) {
                                if (targetFlag <= 93031037)
                                    return;
                                flag = true;
                            } else
                                flag = false;
                            entry.highlighted = flag;
                            // Fields are read in a fixed order: host, activity, a one-byte
                            // location, then a two-byte population (-1 when offline); changing the
                            // order would misalign every later entry.
                            entry.label = buffer.readCString(1322002394);
                            entry.tooltip = buffer.readCString(324115416);
                            entry.slot = buffer.readUByte(-2028068807) * 398791111;
                            entry.level = buffer.readShort((byte) 1) * 1076248277;
                            // Records the entry's position in the data before sorting, scaled like
                            // the other fields.
                            entry.count = i * -1805775559;
                        }

                        // Sorts the whole array in place by the configured columns and directions,
                        // only after every entry is decoded. Then it opens the list and clears the
                        // request, so the next call starts a fresh download.
                        ArraySorter.sortEntries(MathUtil.widgetSlots, 0, MathUtil.widgetSlots.length - 1, ConfigState.sortColumns, ConfigState.sortDirections, -1994365009);
                        ConfigState.worldSelectOpen = true;
                        SoundEnvelope.pendingRequest = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any checked failure, such as a malformed URL or a short buffer, drops the
                // pending request so the next call retries from the start; the world list stays
                // closed in that case.
                SoundEnvelope.pendingRequest = null;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.n(").append(')').toString());
        }
    }

    // Maps accented Latin-1 letters (and a few Latin Extended ones) to their plain ASCII letter.
    static char foldAccent(char charValue, int flag, byte byteFlag) {
        try {
            // Characters below 192 skip the table and are only checked against 338, 339 and 376.
            // Inside 192..255, the values 208, 209, 215, 216, 222, 240, 241, 247, 248 and 254
            // match no range and come back unchanged.
            if (charValue >= 192) {
                // For characters from 192 up, byteFlag must be above 16 or most branches throw.
                // The ranges 217..220, 224..230 and 236..239, and the values 253 and 376, return
                // before any check.
                if (byteFlag <= 16)
                    throw new IllegalStateException();
                if (charValue <= 255) {
                    if (byteFlag <= 16)
                        throw new IllegalStateException();
                    // Example: 'Ä' (196) falls in 192..198 and becomes 'A' (65); 'é' (233) falls
                    // in 232..235 and becomes 'e' (101).
                    if (charValue >= 192 && charValue <= 198) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 65;
                    }
                    if (charValue == 199) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 67;
                    }
                    if (charValue >= 200 && charValue <= 203) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 69;
                    }
                    if (charValue >= 204 && charValue <= 207) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 73;
                    }
                    if (charValue >= 210 && charValue <= 214) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 79;
                    }
                    if (charValue >= 217 && charValue <= 220)
                        return 85;
                    if (charValue == 221) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 89;
                    }
                    // The sharp s (223) folds to a single 's' (115).
                    if (charValue == 223) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 115;
                    }
                    if (charValue >= 224 && charValue <= 230)
                        return 97;
                    if (charValue == 231) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 99;
                    }
                    if (charValue >= 232 && charValue <= 235) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 101;
                    }
                    if (charValue >= 236 && charValue <= 239)
                        return 105;
                    if (charValue >= 242 && charValue <= 246) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 111;
                    }
                    if (charValue >= 249 && charValue <= 252) {
                        if (byteFlag <= 16)
                            throw new IllegalStateException();
                        return 117;
                    }
                    if (253 == charValue)
                        return 121;
                    if (byteFlag <= 16)
                        throw new IllegalStateException();
                    if (255 == charValue)
                        return 121;
                }
            }
            // 338 and 339 are the OE ligatures, folded to 'O' and 'o'; 376 is Y with diaeresis,
            // folded to 'Y'.
            if (charValue == 338) {
                if (byteFlag <= 16)
                    throw new IllegalStateException();
                return 79;
            }
            if (charValue == 339) {
                if (byteFlag <= 16)
                    throw new IllegalStateException();
                return 111;
            }
            if (376 == charValue)
                return 89;
            else
                return charValue;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.q(").append(')').toString());
        }
    }

    // Weighted 3x3 smoothing: corners 1/16, edges 1/8, centre 1/4.
    static final int neighbourAverage(int x, int y, byte byteFlag) {
        try {
            // Samples terrainNoise at the nine cells around (x, y); the third argument differs on
            // each call.
            int corners = CacheNode.terrainNoise(x - 1, y - 1, 784020245) + CacheNode.terrainNoise(1 + x, y - 1, -932500600)
                    + CacheNode.terrainNoise(x - 1, y + 1, 761488845) + CacheNode.terrainNoise(x + 1, y + 1, -713821256);
            int sides = CacheNode.terrainNoise(x - 1, y, -1145228446) + CacheNode.terrainNoise(x + 1, y, 649895466)
                    + CacheNode.terrainNoise(x, y - 1, -141017019) + CacheNode.terrainNoise(x, y + 1, -619311467);
            int centre = CacheNode.terrainNoise(x, y, 96369333);
            // Each group is divided before summing, so remainders are lost. With all nine samples
            // 100: 400/16 + 400/8 + 100/4 = 25 + 50 + 25 = 100. With all nine 10: 40/16 + 40/8 +
            // 10/4 = 2 + 5 + 2 = 9. Java division truncates toward zero for negative sums.
            return corners / 16 + sides / 8 + centre / 4;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    (new StringBuilder()).append("bu.u(").append(')').toString());
        }
    }
}
