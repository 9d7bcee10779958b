import java.io.File;

public class ClassLookup {
    public static final int ALPHABET_SIZE = 128;
    int[] codewords;
    byte[] codeLengths;
    static final int MARKER_A = 43;
    public static File workDir;
    int[] decodeTree;
    public static final int MARKER_B = 195;
    public static final int MARKER_C = 227;
    static final int MODE_TWO = 2;

    // Trims separators, drops disallowed characters, folds accented letters and lowercases the rest.
    public static String slugify(CharSequence tag, NameFormat mode, int version) {
        try {
            if (null == tag) {
                if (version > 119924233) {
                    return null;
                }
                throw new IllegalStateException();
            }
            int i = 0;
            int j = tag.length();
            while (i < j) {
                if (version > 119924233) {
                    boolean separator;
                    separator = CharUtil.isSeparator(tag.charAt(i), -776221426);
                    if (!(separator)) {
                        if (version > 119924233) {
                            break;
                        }
                        throw new IllegalStateException();
                    }
                } else {
                    throw new IllegalStateException();
                }
                if (version > 119924233) {
                    ++i;
                    continue;
                }
                throw new IllegalStateException();
            }
            while (i < j) {
                boolean separator;
                separator = CharUtil.isSeparator(tag.charAt(j - 1), -776221426);
                if (!(separator)) break;
                --j;
            }
            if (j - i < 1) {
                return null;
            }
            if (version <= 119924233) {
                throw new IllegalStateException();
            }
            int n = mode.maxLength;
            if (j - i > n) {
                return null;
            }
            StringBuilder canonical = new StringBuilder(j - i);
            int pos = i;
            while (pos < j) {
                boolean allowed;
                if (version > 119924233) {
                    char c = tag.charAt(pos);
                    allowed = NameChars.isAllowed(c, 1394412366);
                    if (!(allowed)) {
                        if (version > 119924233) {
                            ++pos;
                            continue;
                        }
                        throw new IllegalStateException();
                    }
                } else {
                    throw new IllegalStateException();
                }
                if (version > 119924233) {
                    char c = tag.charAt(pos);
                    char folded;
                    switch (c) {
                        case ' ': 
                        case '-': 
                        case '_': 
                        case '\u00a0': {
                            folded = '_';
                            break;
                        }
                        case '#': 
                        case '[': 
                        case ']': {
                            folded = c;
                            break;
                        }
                        case '\u00c0': 
                        case '\u00c1': 
                        case '\u00c2': 
                        case '\u00c3': 
                        case '\u00c4': 
                        case '\u00e0': 
                        case '\u00e1': 
                        case '\u00e2': 
                        case '\u00e3': 
                        case '\u00e4': {
                            folded = 97;
                            break;
                        }
                        case '\u00c7': 
                        case '\u00e7': {
                            folded = 99;
                            break;
                        }
                        case '\u00c8': 
                        case '\u00c9': 
                        case '\u00ca': 
                        case '\u00cb': 
                        case '\u00e8': 
                        case '\u00e9': 
                        case '\u00ea': 
                        case '\u00eb': {
                            folded = 101;
                            break;
                        }
                        case '\u00cd': 
                        case '\u00ce': 
                        case '\u00cf': 
                        case '\u00ed': 
                        case '\u00ee': 
                        case '\u00ef': {
                            folded = 105;
                            break;
                        }
                        case '\u00d1': 
                        case '\u00f1': {
                            folded = 110;
                            break;
                        }
                        case '\u00d2': 
                        case '\u00d3': 
                        case '\u00d4': 
                        case '\u00d5': 
                        case '\u00d6': 
                        case '\u00f2': 
                        case '\u00f3': 
                        case '\u00f4': 
                        case '\u00f5': 
                        case '\u00f6': {
                            folded = 111;
                            break;
                        }
                        case '\u00d9': 
                        case '\u00da': 
                        case '\u00db': 
                        case '\u00dc': 
                        case '\u00f9': 
                        case '\u00fa': 
                        case '\u00fb': 
                        case '\u00fc': {
                            folded = 117;
                            break;
                        }
                        case '\u00df': {
                            folded = 98;
                            break;
                        }
                        case '\u00ff': 
                        case '\u0178': {
                            folded = 121;
                            break;
                        }
                        default: {
                            folded = Character.toLowerCase(c);
                        }
                    }
                    char split = folded;
                    if (split == '\u0000') {
                        if (version > 119924233) {
                            ++pos;
                            continue;
                        }
                        throw new IllegalStateException();
                    }
                    canonical.append(split);
                } else {
                    throw new IllegalStateException();
                }
                ++pos;
            }
            if (0 == canonical.length()) {
                return null;
            }
            return canonical.toString();
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dz.b(" + ')');
        }
    }

    // Writes the code of each input byte into out starting at byte outOffset; returns the number of bytes written.
    public int packBits(byte[] data, int offset, int length, byte[] out, int outOffset) {
        int acc = 0;
        int bitCursor = outOffset << 3;
        int end = length + offset;
        for (int i = offset; i < end; ++i) {
            int sym = data[i] & 255;
            int cw = this.codewords[sym];
            byte bits = this.codeLengths[sym];
            if (0 == bits) {
                throw new RuntimeException("");
            }
            int byteIdx = bitCursor >> 3;
            int bitIdx = bitCursor & 7;
            acc = acc & -bitIdx >> 31;
            int lastByte = (bitIdx + bits - 1 >> 3) + byteIdx;
            acc |= cw >>> (bitIdx += 24);
            out[byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            out[++byteIdx] = (byte)(acc = cw << -(bitIdx -= 8));
            bitCursor += bits;
        }
        return (bitCursor + 7 >> 3) - outOffset;
    }

    public int packBitsAlt(byte[] data, int offset, int length, byte[] out, int outOffset) {
        int acc = 0;
        int bitCursor = outOffset << 3;
        int end = length + offset;
        for (int i = offset; i < end; ++i) {
            int sym = data[i] & 255;
            int cw = this.codewords[sym];
            byte bits = this.codeLengths[sym];
            if (0 == bits) {
                throw new RuntimeException("");
            }
            int byteIdx = bitCursor >> 3;
            int bitIdx = bitCursor & 7;
            acc = acc & -bitIdx >> 31;
            int lastByte = (bitIdx + bits - 1 >> 3) + byteIdx;
            acc |= cw >>> (bitIdx += 24);
            out[byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            out[++byteIdx] = (byte)(acc = cw << -(bitIdx -= 8));
            bitCursor += bits;
        }
        return (bitCursor + 7 >> 3) - outOffset;
    }

    // Walks the decode tree bit by bit until count symbols are written; returns the number of input bytes used.
    public int decodeBits(byte[] bits, int bitOffset, byte[] out, int outOffset, int count, int deadline) {
        try {
            if (0 == count) {
                if (deadline == -1640807291) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            int node = 0;
            int end = outOffset + count;
            int cursor = bitOffset;
            while (true) {
                int leaf;
                byte bv = bits[cursor];
                if (bv < 0) {
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 64)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 32)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 16)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 8)) {
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 4)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 2)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                if (0 != (bv & 1)) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    node = this.decodeTree[node];
                } else {
                    ++node;
                }
                if ((leaf = this.decodeTree[node]) < 0) {
                    if (deadline == -1640807291) {
                        throw new IllegalStateException();
                    }
                    out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                    if (outOffset >= end) {
                        if (deadline == -1640807291) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    node = 0;
                }
                ++cursor;
            }
            return 1 + cursor - bitOffset;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dz.q(" + ')');
        }
    }

    // Builds the codewords from the code lengths and the tree used for decoding; leaves hold the complement of the symbol.
    public ClassLookup(byte[] codeLengths) {
        try {
            int count = codeLengths.length;
            this.codewords = new int[count];
            this.codeLengths = codeLengths;
            int[] levelCodes = new int[33];
            this.decodeTree = new int[8];
            int nextNode = 0;
            for (int sym = 0; sym < count; ++sym) {
                int i;
                byte len = codeLengths[sym];
                if (len == 0) continue;
                int bit = 1 << 32 - len;
                int code = levelCodes[len];
                this.codewords[sym] = code;
                if ((code & bit) == 0) {
                    int mask;
                    i = levelCodes[len] | bit;
                    for (mask = len - 1; mask >= 1; --mask) {
                        int val = levelCodes[mask];
                        if (code != val) break;
                        int check = 1 << 32 - mask;
                        if (0 != (val & check)) {
                            levelCodes[mask] = levelCodes[mask - 1];
                            break;
                        }
                        levelCodes[mask] = val | check;
                    }
                } else {
                    i = levelCodes[len - 1];
                }
                levelCodes[len] = i;
                for (int ii = 1 + len; ii <= 32; ++ii) {
                    if (levelCodes[ii] != code) continue;
                    levelCodes[ii] = i;
                }
                i = 0;
                int bi = 0;
                while (i < len) {
                    int bit2 = Integer.MIN_VALUE >>> i;
                    if ((code & bit2) != 0) {
                        if (0 == this.decodeTree[bi]) {
                            this.decodeTree[bi] = nextNode;
                        }
                        bi = this.decodeTree[bi];
                    } else {
                        ++bi;
                    }
                    if (bi >= this.decodeTree.length) {
                        int[] next = new int[this.decodeTree.length * 2];
                        for (int j = 0; j < this.decodeTree.length; ++j) {
                            next[j] = this.decodeTree[j];
                        }
                        this.decodeTree = next;
                    }
                    bit2 >>>= 1;
                    ++i;
                }
                this.decodeTree[bi] = sym ^ 0xFFFFFFFF;
                if (bi < nextNode) continue;
                nextNode = 1 + bi;
            }
            return;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dz.<init>(" + ')');
        }
    }

    public int packBitsCopy(byte[] data, int offset, int length, byte[] out, int outOffset) {
        int acc = 0;
        int bitCursor = outOffset << 3;
        int end = length + offset;
        for (int i = offset; i < end; ++i) {
            int sym = data[i] & 255;
            int cw = this.codewords[sym];
            byte bits = this.codeLengths[sym];
            if (0 == bits) {
                throw new RuntimeException("");
            }
            int byteIdx = bitCursor >> 3;
            int bitIdx = bitCursor & 7;
            acc = acc & -bitIdx >> 31;
            int lastByte = (bitIdx + bits - 1 >> 3) + byteIdx;
            acc |= cw >>> (bitIdx += 24);
            out[byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            acc = cw >>> (bitIdx -= 8);
            out[++byteIdx] = (byte)acc;
            if (byteIdx >= lastByte) {
                bitCursor += bits;
                continue;
            }
            out[++byteIdx] = (byte)(acc = cw << -(bitIdx -= 8));
            bitCursor += bits;
        }
        return (bitCursor + 7 >> 3) - outOffset;
    }

    public int decodeFast(byte[] bits, int bitOffset, byte[] out, int outOffset, int count) {
        if (0 == count) {
            return 0;
        }
        int node = 0;
        int end = outOffset + count;
        int cursor = bitOffset;
        while (true) {
            int leaf;
            byte bv = bits[cursor];
            if (bv < 0) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 64)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 32)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 16)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 8)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 4)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 2)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 1)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            ++cursor;
        }
        return 1 + cursor - bitOffset;
    }

    public int decodeFastAlt(byte[] bits, int bitOffset, byte[] out, int outOffset, int count) {
        if (0 == count) {
            return 0;
        }
        int node = 0;
        int end = outOffset + count;
        int cursor = bitOffset;
        while (true) {
            int leaf;
            byte bv = bits[cursor];
            if (bv < 0) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 64)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 32)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 16)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 8)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 4)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 2)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            if (0 != (bv & 1)) {
                node = this.decodeTree[node];
            } else {
                ++node;
            }
            if ((leaf = this.decodeTree[node]) < 0) {
                out[outOffset++] = (byte)(leaf ^ 0xFFFFFFFF);
                if (outOffset >= end) break;
                node = 0;
            }
            ++cursor;
        }
        return 1 + cursor - bitOffset;
    }

    public int packBitsChecked(byte[] data, int offset, int length, byte[] out, int outOffset, int deadline) {
        try {
            int acc = 0;
            int bitCursor = outOffset << 3;
            int end = length + offset;
            for (int i = offset; i < end; ++i) {
                if (deadline != 1854364028) {
                    throw new IllegalStateException();
                }
                int sym = data[i] & 255;
                int cw = this.codewords[sym];
                byte bits = this.codeLengths[sym];
                if (0 == bits) {
                    throw new RuntimeException("");
                }
                int byteIdx = bitCursor >> 3;
                int bitIdx = bitCursor & 7;
                acc = acc & -bitIdx >> 31;
                int lastByte = (bitIdx + bits - 1 >> 3) + byteIdx;
                acc |= cw >>> (bitIdx += 24);
                out[byteIdx] = (byte)acc;
                if (byteIdx >= lastByte) {
                    bitCursor += bits;
                    continue;
                }
                acc = cw >>> (bitIdx -= 8);
                out[++byteIdx] = (byte)acc;
                if (byteIdx >= lastByte) {
                    bitCursor += bits;
                    if (deadline != 1854364028) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                acc = cw >>> (bitIdx -= 8);
                out[++byteIdx] = (byte)acc;
                if (byteIdx >= lastByte) {
                    bitCursor += bits;
                    continue;
                }
                acc = cw >>> (bitIdx -= 8);
                out[++byteIdx] = (byte)acc;
                if (byteIdx >= lastByte) {
                    bitCursor += bits;
                    if (deadline != 1854364028) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                out[++byteIdx] = (byte)(acc = cw << -(bitIdx -= 8));
                bitCursor += bits;
            }
            return (bitCursor + 7 >> 3) - outOffset;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dz.d(" + ')');
        }
    }

    static Class primitiveClassFor(String type, byte deadline) throws ClassNotFoundException {
        try {
            if (type.equals("B")) {
                if (deadline == 1) {
                    return Byte.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("I")) {
                if (deadline == 1) {
                    return Integer.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("S")) {
                if (deadline == 1) {
                    return Short.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("J")) {
                if (deadline == 1) {
                    return Long.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("Z")) {
                if (deadline == 1) {
                    return Boolean.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("F")) {
                if (deadline == 1) {
                    return Float.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("D")) {
                if (deadline == 1) {
                    return Double.TYPE;
                }
                throw new IllegalStateException();
            }
            if (type.equals("C")) {
                if (deadline == 1) {
                    return Character.TYPE;
                }
                throw new IllegalStateException();
            }
            return Class.forName(type);
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dz.b(" + ')');
        }
    }
}
