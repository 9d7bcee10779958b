/**
 * Holds one texture definition read from a ByteReader: one to four sprite layers with per-layer
 * flags, blend modes, delays, a scroll type and a speed. It builds its square pixel array only
 * when asked. A build method first checks that every layer's sprite is in the archive, then
 * decodes each layer, tints and brightens its palette, and copies it into pixels at the requested
 * size. The scroll methods then shift that array on each tick according to type and speed,
 * swapping buffers with the static scratch array that all entries share. The reset methods drop
 * pixels, and scroll does nothing until a build fills it again.
 */
public class CacheEntry extends BaseCodec {

    /**
     * Drops the built texture, so scroll skips this entry until a build method runs again.
     */
    void resetPixels() {
        this.pixels = null;
    }

    /**
     * Type value that makes scroll shift the whole array by whole rows with the offset negated;
     * MODE_X_ALT shifts the other way, and MODE_Y and type 4 wrap within each row instead.
     */
    static final int MODE_X = 1;
    /**
     * Row-major texture of size*size colours. It is null until a build method succeeds and after
     * any reset method, and scroll replaces this array with the scratch buffer each time it runs.
     */
    int[] pixels;
    static final int MODE_Y = 2;
    static final int MODE_X_ALT = 3;
    int id;
    boolean flagged;
    /**
     * Holds one entry per layer after the first and stays null for a single layer. Only the first
     * layer and layers whose entry is zero are written into pixels.
     */
    int[] blendModes;
    boolean dirty = false;
    /** Set when the texture is used; the provider's release pass scrolls it and clears this. */
    boolean referenced;
    /**
     * Read alongside blendModes with the same count, and likewise null for a single layer.
     */
    int[] frameDelays;
    /**
     * Holds one int per layer. When its top byte matches the value the build tests for, its low 24
     * bits are the tint applied to grey texels.
     */
    int[] spriteFlags;
    /**
     * Selects the scroll behaviour: MODE_X and MODE_X_ALT shift by rows, MODE_Y and 4 shift within
     * rows, and any other value leaves pixels unmoved.
     */
    int type;
    /**
     * Texels moved per unit of dt; scroll multiplies it by dt, and also by the row width for row
     * shifts.
     */
    int speed;
    int[] spriteIds;
    /**
     * Spare buffer shared by every entry. Each scroll swaps it with pixels, so after a call it
     * holds the previous frame; it is reallocated whenever it is shorter than the array being
     * scrolled.
     */
    static int[] scratch;
    static final int MODE_NONE = 0;

    /**
     * Returns false without touching pixels if any layer's sprite is not yet in the archive, so
     * the caller can retry later; otherwise it returns true. A drawn layer whose width and size
     * are not equal, 64 into 128, or 128 into 64 throws RuntimeException after pixels has already
     * been replaced by the new array.
     */
    boolean buildPixels(double brightness, int size, Archive archive) {
        for (int i = 0; i < spriteIds.length; i++) {
            if (archive.getRawSingleFile(spriteIds[i], 383192646) == null) {
                return false;
            }
        }
        int p = size * size;
        this.pixels = new int[p];
        for (int i = 0; i < spriteIds.length; i++) {
            PixelBuffer sprite = ModelEntry.decodeSprite(archive, spriteIds[i], (byte) -114);
            sprite.trimBuffer();
            // texels is the sprite's palette and indices holds one palette slot per texel, hence
            // the & 0xff when indexing.
            byte[] indices = sprite.indices;
            int[] texels = sprite.pixels;
            int flags = spriteFlags[i];
            // Recolour grey texels with the sprite's tint
            if ((flags & ~0xffffff) == 50331648) {
                // Red and blue stay packed so one multiply scales both without their products
                // overlapping; green is scaled on its own because its product would run into the
                // red byte.
                int rb = flags & 0xff00ff;
                int g = flags >> 8 & 0xff;
                for (int j = 0; j < texels.length; j++) {
                    int c = texels[j];
                    // True only when the red, green and blue bytes are equal and no bits are set
                    // above them: 0x808080 gives 0x8080 on both sides. al is then the grey level.
                    if ((c & 0xffff) == c >> 8) {
                        int al = c & 0xff;
                        // Scales each tint channel by the grey level: tint 0xFF8000 with grey 0x80
                        // gives 0x7F4000, and black stays 0.
                        texels[j] = (((rb * al >> 8) & 0xff00ff) | ((g * al) & 0xff00));
                    }
                }
            }
            for (int j = 0; j < texels.length; j++) {
                // Brightness is applied to the palette after tinting, so tinted and untinted
                // entries get the same adjustment.
                texels[j] = RenderUtil.applyBrightness(texels[j], brightness);
            }
            int blend = 0;
            // The first layer is always drawn; each later layer uses the blend mode stored in the
            // slot before it.
            if (i == 0) {
                blend = 0;
            } else {
                blend = blendModes[i - 1];
            }
            // Each drawn layer overwrites the whole of pixels instead of mixing with it, so the
            // last layer with blend zero decides the result. Other layers are decoded and adjusted
            // but never copied.
            if (blend == 0) {
                if (sprite.regionWidth == size) {
                    // Same size: index j maps straight to sprite texel j.
                    for (int j = 0; j < p; j++) {
                        this.pixels[j] = texels[indices[j] & 0xff];
                    }
                } else if (sprite.regionWidth == 64 && size == 128) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            // Upscale: each sprite texel covers a 2x2 block, so x=5, y=3 reads
                            // index 2 + 1*64 = 66.
                            this.pixels[cnt++] = texels[indices[(x >> 1) + ((y >> 1) << 6)] & 0xff];
                        }
                    }
                } else if (sprite.regionWidth == 128 && size == 64) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            // Downscale: takes every second texel in each direction, so x=5, y=3
                            // reads index 10 + 6*128 = 778.
                            this.pixels[cnt++] = texels[indices[(x << 1) + ((y << 1) << 7)] & 0xff];
                        }
                    }
                } else {
                    throw new RuntimeException();
                }
            }
        }
        return true;
    }

    void discardPixels() {
        this.pixels = null;
    }

    /**
     * The row width comes from the length: 4096 means 64 and anything else means 128. The & mask
     * wrap works as a modulo only because these lengths are powers of two.
     */
    void scroll(int dt) {
        if (this.pixels == null) {
            return;
        }
        if (type == MODE_X || type == MODE_X_ALT) {
            if (scratch == null || scratch.length < this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int tilesP = 0;
            if (this.pixels.length == 4096) {
                tilesP = 64;
            } else {
                tilesP = 128;
            }
            int p = this.pixels.length;
            // Row mode moves by whole rows. With width 64, dt 1 and speed 2 the offset is 128, so
            // under MODE_X_ALT texel i takes the value at i+128, moving the image up two rows and
            // wrapping the top rows to the bottom.
            int offset = tilesP * dt * speed;
            int mask = p - 1;
            if (type == MODE_X) {
                // MODE_X reads from i - offset, moving content towards higher indices. A negative
                // sum still wraps correctly because & on a two's-complement value keeps the low
                // bits.
                offset = -offset;
            }
            for (int i = 0; i < p; i++) {
                scratch[i] = this.pixels[(i + offset) & mask];
            }
            // Swapping instead of copying means no new allocation per call; the old array becomes
            // the shared scratch for the next call.
            int[] temp = this.pixels;
            this.pixels = scratch;
            scratch = temp;
        }
        if (type == MODE_Y || type == 4) {
            if (scratch == null || scratch.length < this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int tilesP2 = 0;
            if (this.pixels.length == 4096) {
                tilesP2 = 64;
            } else {
                tilesP2 = 128;
            }
            int p = this.pixels.length;
            // Within-row mode measures offset in texels. With type 4, width 64 and offset 3,
            // column j takes column (j+3) & 63 of the same row, moving the row left and wrapping.
            int offset = dt * speed;
            int mask = tilesP2 - 1;
            if (type == MODE_Y) {
                offset = -offset;
            }
            for (int i = 0; i < p; i += tilesP2) {
                for (int j = 0; j < tilesP2; j++) {
                    scratch[i + j] = this.pixels[i + ((j + offset) & mask)];
                }
            }
            int[] temp = this.pixels;
            this.pixels = scratch;
            scratch = temp;
        }
    }

    /**
     * Same steps and results as buildPixels; only the byte passed to decodeSprite differs.
     */
    boolean buildPixelsB(double brightness, int size, Archive archive) {
        for (int i = 0; i < spriteIds.length; i++) {
            if (archive.getRawSingleFile(spriteIds[i], 383192646) == null) {
                return false;
            }
        }
        int p = size * size;
        this.pixels = new int[p];
        for (int i = 0; i < spriteIds.length; i++) {
            PixelBuffer sprite = ModelEntry.decodeSprite(archive, spriteIds[i], (byte) -102);
            sprite.trimBuffer();
            byte[] indices = sprite.indices;
            int[] texels = sprite.pixels;
            int flags = spriteFlags[i];
            if ((flags & ~0xffffff) == 50331648) {
                int rb = flags & 0xff00ff;
                int g = flags >> 8 & 0xff;
                for (int j = 0; j < texels.length; j++) {
                    int c = texels[j];
                    if ((c & 0xffff) == c >> 8) {
                        int al = c & 0xff;
                        texels[j] = (((rb * al >> 8) & 0xff00ff) | ((g * al) & 0xff00));
                    }
                }
            }
            for (int j = 0; j < texels.length; j++) {
                texels[j] = RenderUtil.applyBrightness(texels[j], brightness);
            }
            int blend = 0;
            if (i == 0) {
                blend = 0;
            } else {
                blend = blendModes[i - 1];
            }
            if (blend == 0) {
                if (sprite.regionWidth == size) {
                    for (int j = 0; j < p; j++) {
                        this.pixels[j] = texels[indices[j] & 0xff];
                    }
                } else if (sprite.regionWidth == 64 && size == 128) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            this.pixels[cnt++] = texels[indices[(x >> 1) + ((y >> 1) << 6)] & 0xff];
                        }
                    }
                } else if (sprite.regionWidth == 128 && size == 64) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            this.pixels[cnt++] = texels[indices[(x << 1) + ((y << 1) << 7)] & 0xff];
                        }
                    }
                } else {
                    throw new RuntimeException();
                }
            }
        }
        return true;
    }

    /**
     * Same steps and results as buildPixels; only the byte passed to decodeSprite differs.
     */
    boolean buildPixelsC(double brightness, int size, Archive archive) {
        for (int i = 0; i < spriteIds.length; i++) {
            if (archive.getRawSingleFile(spriteIds[i], 383192646) == null) {
                return false;
            }
        }
        int p = size * size;
        this.pixels = new int[p];
        for (int i = 0; i < spriteIds.length; i++) {
            PixelBuffer sprite = ModelEntry.decodeSprite(archive, spriteIds[i], (byte) -104);
            sprite.trimBuffer();
            byte[] indices = sprite.indices;
            int[] texels = sprite.pixels;
            int flags = spriteFlags[i];
            if ((flags & ~0xffffff) == 50331648) {
                int rb = flags & 0xff00ff;
                int g = flags >> 8 & 0xff;
                for (int j = 0; j < texels.length; j++) {
                    int c = texels[j];
                    if ((c & 0xffff) == c >> 8) {
                        int al = c & 0xff;
                        texels[j] = (((rb * al >> 8) & 0xff00ff) | ((g * al) & 0xff00));
                    }
                }
            }
            for (int j = 0; j < texels.length; j++) {
                texels[j] = RenderUtil.applyBrightness(texels[j], brightness);
            }
            int blend = 0;
            if (i == 0) {
                blend = 0;
            } else {
                blend = blendModes[i - 1];
            }
            if (blend == 0) {
                if (sprite.regionWidth == size) {
                    for (int j = 0; j < p; j++) {
                        this.pixels[j] = texels[indices[j] & 0xff];
                    }
                } else if (sprite.regionWidth == 64 && size == 128) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            this.pixels[cnt++] = texels[indices[(x >> 1) + ((y >> 1) << 6)] & 0xff];
                        }
                    }
                } else if (sprite.regionWidth == 128 && size == 64) {
                    int cnt = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            this.pixels[cnt++] = texels[indices[(x << 1) + ((y << 1) << 7)] & 0xff];
                        }
                    }
                } else {
                    throw new RuntimeException();
                }
            }
        }
        return true;
    }

    /**
     * Reads fields in a fixed order: id, flag byte, layer count, sprite ids, then for two or more
     * layers the blend modes followed by the delays, then per-layer flags, type and speed. A count
     * outside one to four throws RuntimeException and leaves the reader part-way through the
     * record.
     */
    CacheEntry(ByteReader reader) {
        id = reader.readUShort((byte) -49);
        // Only a byte of exactly 1 sets flagged; any other value clears it.
        flagged = reader.readUByte(-1972129651) == 1;
        int n = reader.readUByte(-2116359741);
        // Between one and four sprite layers
        if (n >= 1 && n <= 4) {
            spriteIds = new int[n];
            for (int i = 0; i < n; i++) {
                spriteIds[i] = reader.readUShort((byte) -122);
            }
            if (n > 1) {
                blendModes = new int[n - 1];
                for (int i = 0; i < n - 1; i++) {
                    blendModes[i] = reader.readUByte(-2123004137);
                }
            }
            if (n > 1) {
                frameDelays = new int[n - 1];
                for (int i = 0; i < n - 1; i++) {
                    frameDelays[i] = reader.readUByte(-2088738059);
                }
            }
            spriteFlags = new int[n];
            for (int i = 0; i < n; i++) {
                spriteFlags[i] = reader.readInt((byte) -69);
            }
            type = reader.readUByte(-1957702049);
            speed = reader.readUByte(-2121483562);
            // pixels starts empty, so a build method must run before scroll has any effect.
            pixels = null;
            return;
        }
        throw new RuntimeException();
    }

    /**
     * Same effect as resetPixels.
     */
    void dropPixels() {
        this.pixels = null;
    }

    /**
     * Same effect as resetPixels.
     */
    void clearPixels() {
        this.pixels = null;
    }

    /**
     * Behaves exactly like scroll, including the early return on null, the shared scratch swap and
     * the row width taken from the array length.
     */
    void scrollAlt(int dt) {
        if (this.pixels == null) {
            return;
        }
        // Scroll the whole texture by rows
        if (type == MODE_X || type == MODE_X_ALT) {
            if (scratch == null || scratch.length < this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int tilesP = 0;
            if (this.pixels.length == 4096) {
                tilesP = 64;
            } else {
                tilesP = 128;
            }
            int p = this.pixels.length;
            int offset = tilesP * dt * speed;
            int mask = p - 1;
            if (type == MODE_X) {
                offset = -offset;
            }
            for (int i = 0; i < p; i++) {
                scratch[i] = this.pixels[(i + offset) & mask];
            }
            int[] temp = this.pixels;
            this.pixels = scratch;
            scratch = temp;
        }
        // Scroll each row horizontally, wrapping within the row
        if (type == MODE_Y || type == 4) {
            if (scratch == null || scratch.length < this.pixels.length) {
                scratch = new int[this.pixels.length];
            }
            int tilesP2 = 0;
            if (this.pixels.length == 4096) {
                tilesP2 = 64;
            } else {
                tilesP2 = 128;
            }
            int p = this.pixels.length;
            int offset = dt * speed;
            int mask = tilesP2 - 1;
            if (type == MODE_Y) {
                offset = -offset;
            }
            for (int i = 0; i < p; i += tilesP2) {
                for (int j = 0; j < tilesP2; j++) {
                    scratch[i + j] = this.pixels[i + ((j + offset) & mask)];
                }
            }
            int[] temp = this.pixels;
            this.pixels = scratch;
            scratch = temp;
        }
    }
}
