/**
 * Parses one codebook from BitReader and turns it into a bit-by-bit decoder. The constructor reads
 * the header and the per-entry code lengths, then calls buildTree to lay the prefix codes out as a
 * flat tree in decodeTree. If a lookup type is present, it then expands quantized multiplicands
 * into one float vector per entry. readEntry and the readVector methods later consume bits from
 * the same BitReader, so the constructor must finish before they are used.
 */
public class Codebook
{

    int entryCount;
    /**
     * Code length in bits of each entry; 0 marks an entry that gets no code, so buildTree skips it
     * and no tree walk can return it.
     */
    int[] codeLengths;
    /**
     * One row of dimensions floats per entry, filled only when the lookup type is non-zero; with
     * lookup type 0 it stays null and only readEntry is usable.
     */
    float[][] valueVectors;
    /**
     * Raw unsigned values read from the stream; scaled and offset into valueVectors by the
     * constructor.
     */
    int[] multiplicands;
    int dimensions;
    /**
     * Flat binary tree: a non-negative value at node i is an inner node whose 0-branch is i+1 and
     * whose 1-branch is the stored index, while a negative value is a leaf holding the bitwise
     * complement of the entry number.
     */
    int[] decodeTree;

    // Largest value whose j-th power does not exceed i.
    static int integerRoot(int i, int j)
    {
        // Starts one above the floating-point root so that a pow result rounded slightly low still
        // reaches the true root; the loop then steps down. For i=9, j=2: pow gives 3, so l=4,
        // 4*4=16>9, l=3, 9<=9, returns 3.
        int l = (int)Math.pow(i, 1.0D / (double)j) + 1;
        do
        {
            int k = l;
            int i1 = 1;
            int j1 = j;
            // Square-and-multiply: each set low bit of j1 multiplies the result by the current
            // power k, which is squared on every pass.
            do
            {
                if(j1 <= 1)
                    break;
                if((j1 & 1) != 0)
                    i1 *= k;
                k *= k;
                j1 >>= 1;
            } while(true);
            // The loop stops with j1 equal to 1 while the top exponent bit is still pending, so
            // that last factor is applied here.
            if(j1 == 1)
                i1 *= k;
            if(i1 <= i)
                return l;
            l--;
        } while(true);
    }

    Codebook()
    {
        // The first 24 bits are read and discarded, then the vector size (16 bits) and the entry
        // count (24 bits).
        BitReader.readBits(24);
        dimensions = BitReader.readBits(16);
        entryCount = BitReader.readBits(24);
        codeLengths = new int[entryCount];
        // Ordered mode: lengths never decrease across entries, and the stream gives a run count
        // for each successive length starting at the 5-bit value plus one.
        if(BitReader.readBit() != 0)
        {
            int j = 0;
            for(int i1 = BitReader.readBits(5) + 1; j < entryCount;)
            {
                // The run count's bit width comes from Engine.floorLog2 of the entries still
                // unassigned, so the field narrows as fewer entries remain.
                int k1 = BitReader.readBits(Engine.floorLog2(entryCount - j));
                for(int k = 0; k < k1; k++)
                    codeLengths[j++] = i1;

                i1++;
            }

        } else
        {
            // When set, each entry is preceded by a presence bit and absent entries get length 0;
            // otherwise every entry carries a 5-bit length plus one, so 1 to 32.
            boolean flag = BitReader.readBit() != 0;
            for(int l = 0; l < entryCount; l++)
                if(!flag || BitReader.readBit() != 0)
                    codeLengths[l] = BitReader.readBits(5) + 1;
                else
                    codeLengths[l] = 0;

        }
        // Must run after all lengths are read, because buildTree derives every code from
        // codeLengths.
        buildTree();
        // Lookup type: 0 reads no vectors, 1 shares a small table across all entries, and any
        // other value gives each entry its own dimensions values.
        int i2 = BitReader.readBits(4);
        if(i2 > 0)
        {
            float f = BitReader.unpackFloat(BitReader.readBits(32));
            float f1 = BitReader.unpackFloat(BitReader.readBits(32));
            // Each multiplicand is 1 to 16 bits wide.
            int j2 = BitReader.readBits(4) + 1;
            // When set, each component adds the previous component's final value, so the values in
            // a vector build on each other.
            boolean flag1 = BitReader.readBit() != 0;
            int l2;
            // For type 1 the table holds the largest count whose dimensions-th power does not
            // exceed entryCount; for example, 9 entries of 2 dimensions give 3 values.
            if(i2 == 1)
                l2 = integerRoot3(entryCount, dimensions);
            else
                l2 = entryCount * dimensions;
            multiplicands = new int[l2];
            for(int i = 0; i < l2; i++)
                multiplicands[i] = BitReader.readBits(j2);

            valueVectors = new float[entryCount][dimensions];
            if(i2 == 1)
            {
                for(int l3 = 0; l3 < entryCount; l3++)
                {
                    float f2 = 0.0F;
                    int i3 = 1;
                    for(int k3 = 0; k3 < dimensions; k3++)
                    {
                        // Treats the entry number as digits in base l2, one digit per dimension.
                        // With l2=3, entry 7 uses index 7%3=1 for dimension 0 and 7/3%3=2 for
                        // dimension 1.
                        int j3 = l3 / i3 % l2;
                        // Value is multiplicand times f1 plus f, plus the running sum when
                        // accumulation is on.
                        float f3 = (float)multiplicands[j3] * f1 + f + f2;
                        valueVectors[l3][k3] = f3;
                        if(flag1)
                            f2 = f3;
                        i3 *= l2;
                    }

                }

            } else
            {
                for(int i4 = 0; i4 < entryCount; i4++)
                {
                    float f4 = 0.0F;
                    // Type 2 and above: the entry's values sit contiguously at entry*dimensions.
                    int j4 = i4 * dimensions;
                    for(int l4 = 0; l4 < dimensions; l4++)
                    {
                        float f5 = (float)multiplicands[j4] * f1 + f + f4;
                        valueVectors[i4][l4] = f5;
                        if(flag1)
                            f4 = f5;
                        j4++;
                    }

                }

            }
        }
    }

    // Assigns codes from the code lengths and builds the decode tree; leaves hold ~entry.
    void buildTree()
    {
        // ai receives each entry's code, left-aligned in 32 bits (bit 31 is the first bit); ai1[n]
        // holds the next free code of length n.
        int ai[] = new int[entryCount];
        int ai1[] = new int[33];
        for(int i = 0; i < entryCount; i++)
        {
            int l = codeLengths[i];
            if(l != 0)
            {
                // i1 is the last bit of a code of length l, counted from bit 31.
                int i1 = 1 << 32 - l;
                int j1 = ai1[l];
                ai[i] = j1;
                int k;
                // If that last bit is clear, the next code of this length is the same prefix with
                // that bit set.
                if((j1 & i1) == 0)
                {
                    k = j1 | i1;
                    // Shorter lengths whose next-free code was this same prefix are now partly
                    // used: one whose own last bit is already set inherits its parent length's
                    // next code, and otherwise that bit is set.
                    for(int k1 = l - 1; k1 >= 1; k1--)
                    {
                        int l1 = ai1[k1];
                        if(l1 != j1)
                            break;
                        int j2 = 1 << 32 - k1;
                        if((l1 & j2) != 0)
                        {
                            ai1[k1] = ai1[k1 - 1];
                            break;
                        }
                        ai1[k1] = l1 | j2;
                    }

                } else
                {
                    // Both branches at this depth are used, so the next free code comes from the
                    // length one shorter.
                    k = ai1[l - 1];
                }
                ai1[l] = k;
                // Longer lengths still pointing at the code just taken move on to the new next
                // code. For lengths 1,2,2 this yields codes 0, 10 and 11.
                for(int l2 = l + 1; l2 <= 32; l2++)
                    if(ai1[l2] == j1)
                        ai1[l2] = k;

            }
        }

        // Starts small and doubles as nodes are added; index 0 is the root.
        decodeTree = new int[8];
        int i2 = 0;
        for(int j = 0; j < entryCount; j++)
        {
            int i3 = codeLengths[j];
            if(i3 != 0)
            {
                int j3 = ai[j];
                int k3 = 0;
                for(int k2 = 0; k2 < i3; k2++)
                {
                    // Mask for bit k2 of the code, counted from the top.
                    int l3 = 0x80000000 >>> k2;
                    if((j3 & l3) != 0)
                    {
                        // A zero slot at an inner node means its 1-branch is not yet placed, so it
                        // is pointed at i2, the first free index past every node written so far.
                        if(decodeTree[k3] == 0)
                            decodeTree[k3] = i2;
                        k3 = decodeTree[k3];
                    } else
                    {
                        k3++;
                    }
                    // Doubling keeps the index just reached inside the array before it is written.
                    if(k3 >= decodeTree.length)
                    {
                        int[] ai2 = new int[decodeTree.length * 2];
                        for(int j2 = 0; j2 < decodeTree.length; j2++)
                            ai2[j2] = decodeTree[j2];

                        decodeTree = ai2;
                    }
                    l3 >>>= 1;
                }

                // Codes 0, 10 and 11 produce the tree [2,-1,4,-2,-3]; reading bits 1,1 goes 0 to 2
                // to 4 and returns entry 2.
                decodeTree[k3] = ~j;
                if(k3 >= i2)
                    i2 = k3 + 1;
            }
        }

    }

    /**
     * Returns the codebook's own row array rather than a copy, so a caller that writes into it
     * changes the vector for later reads.
     */
    float[] readVector()
    {
        return valueVectors[readEntry()];
    }

    float[] readVector2()
    {
        return valueVectors[readEntry()];
    }

    /**
     * Same computation as integerRoot.
     */
    static int integerRoot2(int i, int j)
    {
        int l = (int)Math.pow(i, 1.0D / (double)j) + 1;
        do
        {
            int k = l;
            int i1 = 1;
            int j1 = j;
            do
            {
                if(j1 <= 1)
                    break;
                if((j1 & 1) != 0)
                    i1 *= k;
                k *= k;
                j1 >>= 1;
            } while(true);
            if(j1 == 1)
                i1 *= k;
            if(i1 <= i)
                return l;
            l--;
        } while(true);
    }

    float[] readVector3()
    {
        return valueVectors[readEntry()];
    }

    /**
     * Same steps as buildTree, writing the same decodeTree field.
     */
    void buildTree2()
    {
        int ai[] = new int[entryCount];
        int ai1[] = new int[33];
        for(int i = 0; i < entryCount; i++)
        {
            int l = codeLengths[i];
            if(l != 0)
            {
                int i1 = 1 << 32 - l;
                int j1 = ai1[l];
                ai[i] = j1;
                int k;
                if((j1 & i1) == 0)
                {
                    k = j1 | i1;
                    for(int k1 = l - 1; k1 >= 1; k1--)
                    {
                        int l1 = ai1[k1];
                        if(l1 != j1)
                            break;
                        int j2 = 1 << 32 - k1;
                        if((l1 & j2) != 0)
                        {
                            ai1[k1] = ai1[k1 - 1];
                            break;
                        }
                        ai1[k1] = l1 | j2;
                    }

                } else
                {
                    k = ai1[l - 1];
                }
                ai1[l] = k;
                for(int l2 = l + 1; l2 <= 32; l2++)
                    if(ai1[l2] == j1)
                        ai1[l2] = k;

            }
        }

        decodeTree = new int[8];
        int i2 = 0;
        for(int j = 0; j < entryCount; j++)
        {
            int i3 = codeLengths[j];
            if(i3 != 0)
            {
                int j3 = ai[j];
                int k3 = 0;
                for(int k2 = 0; k2 < i3; k2++)
                {
                    int l3 = 0x80000000 >>> k2;
                    if((j3 & l3) != 0)
                    {
                        if(decodeTree[k3] == 0)
                            decodeTree[k3] = i2;
                        k3 = decodeTree[k3];
                    } else
                    {
                        k3++;
                    }
                    if(k3 >= decodeTree.length)
                    {
                        int[] ai2 = new int[decodeTree.length * 2];
                        for(int j2 = 0; j2 < decodeTree.length; j2++)
                            ai2[j2] = decodeTree[j2];

                        decodeTree = ai2;
                    }
                    l3 >>>= 1;
                }

                decodeTree[k3] = ~j;
                if(k3 >= i2)
                    i2 = k3 + 1;
            }
        }

    }

    /**
     * Same computation as integerRoot; this is the copy the constructor calls for lookup type 1.
     */
    static int integerRoot3(int i, int j)
    {
        int k = (int)Math.pow(i, 1.0D / (double)j) + 1;
        do
        {
            int l = k;
            int i1 = 1;
            int j1 = j;
            do
            {
                if(j1 <= 1)
                    break;
                if((j1 & 1) != 0)
                    i1 *= l;
                l *= l;
                j1 >>= 1;
            } while(true);
            if(j1 == 1)
                i1 *= l;
            if(i1 <= i)
                return k;
            k--;
        } while(true);
    }

    void buildTree3()
    {
        int ai[] = new int[entryCount];
        int ai1[] = new int[-1856222968];
        for(int i = 0; i < entryCount; i++)
        {
            int l = codeLengths[i];
            if(l != 0)
            {
                int i1 = 1 << 32 - l;
                int j1 = ai1[l];
                ai[i] = j1;
                int k;
                if((j1 & i1) == 0)
                {
                    k = j1 | i1;
                    for(int k1 = l - 1; k1 >= 1; k1--)
                    {
                        int l1 = ai1[k1];
                        if(l1 != j1)
                            break;
                        int j2 = 1 << -918386116 - k1;
                        if((l1 & j2) != 0)
                        {
                            ai1[k1] = ai1[k1 - 1];
                            break;
                        }
                        ai1[k1] = l1 | j2;
                    }

                } else
                {
                    k = ai1[l - 1];
                }
                ai1[l] = k;
                for(int l2 = l + 1; l2 <= 32; l2++)
                    if(ai1[l2] == j1)
                        ai1[l2] = k;

            }
        }

        // Tree layout phase, identical to the one in buildTree.
        decodeTree = new int[8];
        int i2 = 0;
        for(int j = 0; j < entryCount; j++)
        {
            int i3 = codeLengths[j];
            if(i3 != 0)
            {
                int j3 = ai[j];
                int k3 = 0;
                for(int k2 = 0; k2 < i3; k2++)
                {
                    int l3 = 0x80000000 >>> k2;
                    if((j3 & l3) != 0)
                    {
                        if(decodeTree[k3] == 0)
                            decodeTree[k3] = i2;
                        k3 = decodeTree[k3];
                    } else
                    {
                        k3++;
                    }
                    if(k3 >= decodeTree.length)
                    {
                        int[] ai2 = new int[decodeTree.length * 2];
                        for(int j2 = 0; j2 < decodeTree.length; j2++)
                            ai2[j2] = decodeTree[j2];

                        decodeTree = ai2;
                    }
                    l3 >>>= 1;
                }

                decodeTree[k3] = ~j;
                if(k3 >= i2)
                    i2 = k3 + 1;
            }
        }

    }

    /**
     * Same steps as buildTree, writing the same decodeTree field.
     */
    void buildTree4()
    {
        int ai[] = new int[entryCount];
        int ai1[] = new int[33];
        for(int i = 0; i < entryCount; i++)
        {
            int l = codeLengths[i];
            if(l != 0)
            {
                int i1 = 1 << 32 - l;
                int j1 = ai1[l];
                ai[i] = j1;
                int k;
                if((j1 & i1) == 0)
                {
                    k = j1 | i1;
                    for(int k1 = l - 1; k1 >= 1; k1--)
                    {
                        int l1 = ai1[k1];
                        if(l1 != j1)
                            break;
                        int j2 = 1 << 32 - k1;
                        if((l1 & j2) != 0)
                        {
                            ai1[k1] = ai1[k1 - 1];
                            break;
                        }
                        ai1[k1] = l1 | j2;
                    }

                } else
                {
                    k = ai1[l - 1];
                }
                ai1[l] = k;
                for(int l2 = l + 1; l2 <= 32; l2++)
                    if(ai1[l2] == j1)
                        ai1[l2] = k;

            }
        }

        decodeTree = new int[8];
        int i2 = 0;
        for(int j = 0; j < entryCount; j++)
        {
            int i3 = codeLengths[j];
            if(i3 != 0)
            {
                int j3 = ai[j];
                int k3 = 0;
                for(int k2 = 0; k2 < i3; k2++)
                {
                    int l3 = 0x80000000 >>> k2;
                    if((j3 & l3) != 0)
                    {
                        if(decodeTree[k3] == 0)
                            decodeTree[k3] = i2;
                        k3 = decodeTree[k3];
                    } else
                    {
                        k3++;
                    }
                    if(k3 >= decodeTree.length)
                    {
                        int[] ai2 = new int[decodeTree.length * 2];
                        for(int j2 = 0; j2 < decodeTree.length; j2++)
                            ai2[j2] = decodeTree[j2];

                        decodeTree = ai2;
                    }
                    l3 >>>= 1;
                }

                decodeTree[k3] = ~j;
                if(k3 >= i2)
                    i2 = k3 + 1;
            }
        }

    }

    /**
     * Same walk as readEntry with the ternary written the other way round; a 0 bit moves to the
     * next node, a 1 bit follows the stored index.
     */
    int readEntry2()
    {
        int i;
        for(i = 0; decodeTree[i] >= 0;)
            i = BitReader.readBit() == 0 ? i + 1 : decodeTree[i];

        return ~decodeTree[i];
    }

    int readEntry3()
    {
        int i;
        for(i = 0; decodeTree[i] >= 0;)
            i = BitReader.readBit() == 0 ? i + 1 : decodeTree[i];

        return ~decodeTree[i];
    }

    float[] readVector4()
    {
        return valueVectors[readEntry()];
    }

    float[] readVector5()
    {
        return valueVectors[readEntry()];
    }

    // Walks the decode tree one bit at a time until a leaf is reached.
    int readEntry()
    {
        int i;
        // A leaf for entry 0 holds ~0, which is -1, so every leaf is negative and ends the loop.
        for(i = 0; decodeTree[i] >= 0;)
            i = BitReader.readBit() != 0 ? decodeTree[i] : i + 1;

        return ~decodeTree[i];
    }

    void buildTree5()
    {
        int ai[] = new int[entryCount];
        int ai1[] = new int[33];
        for(int i = 0; i < entryCount; i++)
        {
            int l = codeLengths[i];
            if(l != 0)
            {
                int i1 = 1 << 246375641 - l;
                int j1 = ai1[l];
                ai[i] = j1;
                int k;
                if((j1 & i1) == 0)
                {
                    k = j1 | i1;
                    for(int k1 = l - 1; k1 >= 1; k1--)
                    {
                        int l1 = ai1[k1];
                        if(l1 != j1)
                            break;
                        int j2 = 1 << 1909451275 - k1;
                        if((l1 & j2) != 0)
                        {
                            ai1[k1] = ai1[k1 - 1];
                            break;
                        }
                        ai1[k1] = l1 | j2;
                    }

                } else
                {
                    k = ai1[l - 1];
                }
                ai1[l] = k;
                for(int l2 = l + 1; l2 <= 32; l2++)
                    if(ai1[l2] == j1)
                        ai1[l2] = k;

            }
        }

        // Tree layout phase, identical to the one in buildTree.
        decodeTree = new int[8];
        int i2 = 0;
        for(int j = 0; j < entryCount; j++)
        {
            int i3 = codeLengths[j];
            if(i3 != 0)
            {
                int j3 = ai[j];
                int k3 = 0;
                for(int k2 = 0; k2 < i3; k2++)
                {
                    int l3 = 0x80000000 >>> k2;
                    if((j3 & l3) != 0)
                    {
                        if(decodeTree[k3] == 0)
                            decodeTree[k3] = i2;
                        k3 = decodeTree[k3];
                    } else
                    {
                        k3++;
                    }
                    if(k3 >= decodeTree.length)
                    {
                        int[] ai2 = new int[decodeTree.length * 2];
                        for(int j2 = 0; j2 < decodeTree.length; j2++)
                            ai2[j2] = decodeTree[j2];

                        decodeTree = ai2;
                    }
                    l3 >>>= 1;
                }

                decodeTree[k3] = ~j;
                if(k3 >= i2)
                    i2 = k3 + 1;
            }
        }

    }
}
