/**
 * Reads one residue configuration from the shared BitReader stream and later rebuilds a residue
 * vector from coded partitions. The constructor consumes its header fields in a fixed order and
 * builds an 8-entry book table per class, so it must run while BitReader sits at that header. Each
 * decode method zeroes the output and reads classification words through the codebook at
 * classIndex. It then makes eight passes, adding vectors from the book chosen per class and pass
 * into each partition. decodeInterleaved takes the same steps as decodeResidue, and both need
 * BitReader.codebooks filled beforehand.
 */
public class ResidueDecoder {

    /**
     * Partition size in samples; it is read as a value plus 1, so it is at least 1 and the
     * partition-count division cannot divide by zero.
     */
    int stride;
    /**
     * Flattened table indexed by class * 8 + pass; each entry is an index into
     * BitReader.codebooks, or -1 when that class codes nothing in that pass.
     */
    int[] codebook;
    int length;
    /**
     * Number of classes; it is read as a value plus 1, so unpacking classification words never
     * takes a modulo or quotient by zero.
     */
    int alphabetSize;
    int start;
    /**
     * Index of the book whose entries are packed classification words; its dimensions give how
     * many partitions one word covers.
     */
    int classIndex;
    int mode;

    ResidueDecoder() {
        this.mode = BitReader.readBits(16);
        this.start = BitReader.readBits(24);
        this.length = BitReader.readBits(24);
        this.stride = BitReader.readBits(24) + 1;
        this.alphabetSize = BitReader.readBits(6) + 1;
        this.classIndex = BitReader.readBits(8);
        int[] codes = new int[alphabetSize];
        int index, highBits;
        for (index = 0; index < alphabetSize; ++index) {
            highBits = 0;
            int lowBits = BitReader.readBits(3);
            if (BitReader.readBit() != 0) {
                highBits = BitReader.readBits(5);
            }

            // The three low bits always come first, and the five high bits follow only when the
            // flag bit is set, giving an 8-bit mask of passes. Example: lowBits 5 with no flag
            // gives 5, binary 101, so passes 0 and 2 use a codebook.
            codes[index] = highBits << 3 | lowBits;
        }

        this.codebook = new int[alphabetSize * 8];

        for (index = 0; index < alphabetSize * 8; ++index) {
            // Entry index splits into class index >> 3 and pass index & 7; a book number is read
            // only for set mask bits, walking class by class and pass by pass.
            this.codebook[index] = (codes[index >> 3] & 1 << (index & 7)) != 0 ? BitReader.readBits(8) : -1;
        }

    }

    void decodeResidue(float[] residue, int length, boolean empty) {
        int alphaIndex;
        for (alphaIndex = 0; alphaIndex < length; ++alphaIndex) {
            // The requested length is cleared even when empty is true, so the caller gets zeros,
            // not stale data.
            residue[alphaIndex] = 0.0F;
        }

        if (!empty) {
            alphaIndex = BitReader.codebooks[classIndex].dimensions;
            // The field length, not the parameter, bounds the coded area: start 0, length 256 and
            // stride 32 give 8 partitions, and samples before start or past the last whole
            // partition stay zero.
            int partitionCount = (this.length - this.start) / this.stride;
            int[] classifications = new int[partitionCount];

            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                while (partition < partitionCount) {
                    int digit;
                    int classWord;
                    if (pass == 0) {
                        classWord = BitReader.codebooks[classIndex].readEntry();
                        // Digits are unpacked least significant first into the last partition of
                        // the group, so the word lists classes most significant first. Example:
                        // alphabetSize 3, dimensions 2, word 7 gives partition + 1 the class 7 % 3
                        // = 1, then 7 / 3 = 2 gives partition the class 2. Digits that fall past
                        // partitionCount are dropped.
                        for (digit = alphaIndex - 1; digit >= 0; --digit) {
                            if (digit + partition < partitionCount) {
                                classifications[digit + partition] = classWord % alphabetSize;
                            }

                            classWord /= alphabetSize;
                        }
                    }

                    // Covers up to dimensions partitions, the number one classification word
                    // describes, and stops early at the end so a short final group is not overrun.
                    for (digit = 0; digit < alphaIndex; ++digit) {
                        classWord = classifications[partition];
                        int bookIndex = codebook[classWord * 8 + pass];
                        if (bookIndex >= 0) {
                            int offset = start + partition * stride;
                            Codebook VorbisCodebook = BitReader.codebooks[bookIndex];
                            int span;
                            int element;
                            if (mode == 0) {
                                // Spread layout: with stride 8 and a 2-dimensional book, span is 4
                                // and vector number e writes offset + e and offset + e + 4, so
                                // component 0 fills the first half of the partition and component
                                // 1 the second.
                                span = stride / VorbisCodebook.dimensions;

                                for (element = 0; element < span; ++element) {
                                    float[] v = VorbisCodebook.readVector2();

                                    for (int dim = 0; dim < VorbisCodebook.dimensions; ++dim) {
                                        residue[offset + element + dim * span] += v[dim];
                                    }
                                }
                            } else {
                                span = 0;

                                // Consecutive layout: each vector's components go to the next free
                                // positions until stride samples are covered.
                                while (span < stride) {
                                    float[] v = VorbisCodebook.readVector2();

                                    for (element = 0; element < VorbisCodebook.dimensions; ++element) {
                                        residue[offset + span] += v[element];
                                        ++span;
                                    }
                                }
                            }
                        }

                        ++partition;
                        if (partition >= partitionCount) {
                            break;
                        }
                    }
                }
            }
        }

    }

    void decodeInterleaved(float[] residue, int length, boolean empty) {
        int alphaIndex;
        for (alphaIndex = 0; alphaIndex < length; ++alphaIndex) {
            residue[alphaIndex] = 0.0F;
        }

        if (!empty) {
            alphaIndex = BitReader.codebooks[classIndex].dimensions;
            int partitionCount = (this.length - this.start) / this.stride;
            int[] classifications = new int[partitionCount];

            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                while (partition < partitionCount) {
                    int digit;
                    int classWord;
                    if (pass == 0) {
                        classWord = BitReader.codebooks[classIndex].readEntry();
                        for (digit = alphaIndex - 1; digit >= 0; --digit) {
                            if (digit + partition < partitionCount) {
                                classifications[digit + partition] = classWord % alphabetSize;
                            }

                            classWord /= alphabetSize;
                        }
                    }

                    for (digit = 0; digit < alphaIndex; ++digit) {
                        classWord = classifications[partition];
                        int bookIndex = codebook[classWord * 8 + pass];
                        if (bookIndex >= 0) {
                            int offset = start + partition * stride;
                            Codebook VorbisCodebook = BitReader.codebooks[bookIndex];
                            int span;
                            int element;
                            if (mode == 0) {
                                span = stride / VorbisCodebook.dimensions;

                                for (element = 0; element < span; ++element) {
                                    float[] vector = VorbisCodebook.readVector2();

                                    for (int dim = 0; dim < VorbisCodebook.dimensions; ++dim) {
                                        residue[offset + element + dim * span] += vector[dim];
                                    }
                                }
                            } else {
                                span = 0;

                                while (span < stride) {
                                    float[] vector = VorbisCodebook.readVector2();

                                    for (element = 0; element < VorbisCodebook.dimensions; ++element) {
                                        residue[offset + span] += vector[element];
                                        ++span;
                                    }
                                }
                            }
                        }

                        ++partition;
                        if (partition >= partitionCount) {
                            break;
                        }
                    }
                }
            }
        }

    }
}
