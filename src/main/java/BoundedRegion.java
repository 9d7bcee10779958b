/**
 * Holds a rectangle's origin, size, offset and visibility, each stored multiplied by a fixed
 * constant, plus the shared statics lastHoverX and lastHoverY, and hashes strings from their
 * Cp1252 bytes.
 */
public final class BoundedRegion {
    static final int BORDER_WIDTH = 35;

    boolean visible;
    int originX;
    public static final int SHADOW_COLOR = 235;
    int originY;
    int offsetX;
    int offsetY;
    int width;
    int height;
    static int lastHoverX;
    static int lastHoverY;

    BoundedRegion(int x, int y, int width, int height, int offsetX, int offsetY, boolean visible) {
        try {
            this.visible = true;
            this.originX = x * 1343126985;
            this.originY = y * -654978037;
            this.width = width * 1893366823;
            this.height = height * 2061621983;
            this.offsetX = offsetX * -1816577861;
            this.offsetY = offsetY * -736773785;
            this.visible = visible;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "cf.<init>(" + ')');
        }
    }

    /**
     * Multiplies the hash by 31 per char ((hash << 5) - hash) and adds the char's Cp1252 byte,
     * wrapping on overflow: "ab" gives 31 times the byte of 'a' plus the byte of 'b'. Any salt
     * other than -331776870 throws on non-empty input, and empty input returns 0.
     */
    public static int hashString(CharSequence sequence, int salt) {
        try {
            int length = sequence.length();
            int hash = 0;

            for (int index = 0; index < length; ++index) {
                if (salt != -331776870) {
                    throw new IllegalStateException();
                }

                hash = (hash << 5) - hash + Cp1252Codec.toCp1252Byte(sequence.charAt(index));
            }

            return hash;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "cf.s(" + ')');
        }
    }
}
