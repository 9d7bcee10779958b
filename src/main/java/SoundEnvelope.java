/**
 * Decodes a packed instrument description into parallel 128-entry per-key tables, then resolves
 * each key's sample reference into loaded ModelData. The constructor reads run tables, per-run
 * values and shared ToneSegment records in a fixed order, filling sampleRefs, starts, shifts,
 * gains, segments and levels. fillSamples and the loadVariant methods share one algorithm and can
 * be called repeatedly until they return true; each call fills samples and zeroes the references
 * it resolved. The clear methods null sampleRefs, after which a load call fails on the first key
 * its mask admits. optionText and flushCache are static helpers that do not touch the per-key
 * tables.
 */
public class SoundEnvelope extends BaseCodec {

    /**
     * Per-key gain, computed as (byte + 16) << 2 and then offset by the optional gain curve, which
     * clamps it to 0..128.
     */
    byte[] gains;

    /**
     * Loaded sample per key, filled by the load methods; an entry stays null until that key's
     * reference resolves.
     */
    ModelData[] samples;

    /**
     * Set once by the constructor from the final byte it reads, plus one.
     */
    int duration;

    /**
     * Per-key level, the read byte plus one, then rescaled by the optional level curve.
     */
    byte[] levels;

    /**
     * Encoded sample reference per key; 0 means the key has no sample or its sample is already in
     * samples.
     */
    int[] sampleRefs;

    /**
     * Per-key segment; keys in one run, and runs mapped to the same index, share one ToneSegment
     * instance.
     */
    ToneSegment[] segments;

    /**
     * Per-key value read minus one; keys without a reference keep 0.
     */
    byte[] shifts;

    /**
     * Per-key value built from a delta-coded low byte, a delta-coded high byte, and bit 1 of the
     * reference minus one placed in bit 15.
     */
    short[] starts;

    public static final int VERSION = 17;

    public static final int MAGIC = 241;

    /** The world-list download in progress, or null; DelegatingCanvas.loadWorldList starts and polls it. */
    static ObjectDefinitions pendingRequest;

    /**
     * Loads the sample of every key that mask admits (a null mask admits all) and whose reference
     * is still nonzero. It returns false if any load gave null, so the caller can call again;
     * resolved keys are skipped, so a repeat call only retries the failures. Example: ref 5
     * becomes 4, whose low bit is 0, so loadModelPrimary gets id 1; ref 6 becomes 5, whose low bit
     * is 1, so loadModelFallback gets id 1. Runtime errors are rethrown wrapped with a context
     * string.
     */
    boolean fillSamples(ModelLoader source, byte[] mask, int[] keys, int check) {
        try {
            boolean complete = true;
            int lastRef = 0;
            ModelData sample = null;
            for (int key = 0; key < 128; ++key) {
                if (check >= -638339729) throw new IllegalStateException();
                if (mask != null) {
                    if (check >= -638339729) throw new IllegalStateException();
                    if (0 == mask[key]) continue;
                    if (check >= -638339729) throw new IllegalStateException();
                }

                int ref = this.sampleRefs[key];
                if (0 == ref) {
                    if (check >= -638339729) throw new IllegalStateException();
                    continue;
                }

                // Only a change of reference triggers a load; a repeat reuses the last sample,
                // even across skipped keys, and a null from a failed load leaves those keys
                // pending too.
                if (lastRef != ref) {
                    if (check >= -638339729) throw new IllegalStateException();
                    lastRef = ref;
                    // Undoes the offset that lets 0 mark an empty key.
                    --ref;
                    // the low bit selects the source, the bits above the lowest two give the sample id
                    if (0 == (ref & 1)) {
                        if (check >= -638339729) throw new IllegalStateException();
                        sample = source.loadModelPrimary(ref >> 2, keys, -494690827);
                    } else {
                        sample = source.loadModelFallback(ref >> 2, keys, (byte) -1);
                    }

                    if (null == sample) {
                        complete = false;
                    }
                }

                if (null != sample) {
                    if (check >= -638339729) throw new IllegalStateException();
                    this.samples[key] = sample;
                    // Zeroing marks the key as done so later calls skip it; a key whose load
                    // failed keeps its reference and is retried.
                    this.sampleRefs[key] = 0;
                }
            }

            return complete;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "en.d(" + ')');
        }
    }

    /**
     * Drops the reference table; resetRefsChecked and clearRefsPlain do the same. Afterwards a
     * load method throws on the first key its mask admits.
     */
    void clearRefs() {
        this.sampleRefs = null;
    }

    void resetRefsChecked(byte check) {
        try {
            this.sampleRefs = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "en.q(" + ')');
        }
    }

    /**
     * Same algorithm as fillSamples, but without the check-argument tests or the error wrapping.
     */
    boolean loadVariantA(ModelLoader source, byte[] mask, int[] keys) {
        boolean complete = true;
        int lastRef = 0;
        ModelData sample = null;
        for (int key = 0; key < 128; ++key) {
            if (mask == null || 0 != mask[key]) {
                int ref = this.sampleRefs[key];
                if (0 != ref) {
                    if (lastRef != ref) {
                        lastRef = ref;
                        --ref;
                        if (0 == (ref & 1)) {
                            sample = source.loadModelPrimary(ref >> 2, keys, -807294220);
                        } else {
                            sample = source.loadModelFallback(ref >> 2, keys, (byte) -1);
                        }

                        if (null == sample) {
                            complete = false;
                        }
                    }

                    if (null != sample) {
                        this.samples[key] = sample;
                        this.sampleRefs[key] = 0;
                    }
                }
            }
        }

        return complete;
    }

    /**
     * Identical to loadVariantA apart from the constant handed to loadModelPrimary.
     */
    boolean loadVariantB(ModelLoader source, byte[] mask, int[] keys) {
        boolean complete = true;
        int lastRef = 0;
        ModelData sample = null;
        for (int key = 0; key < 128; ++key) {
            if (mask == null || 0 != mask[key]) {
                int ref = this.sampleRefs[key];
                if (0 != ref) {
                    if (lastRef != ref) {
                        lastRef = ref;
                        --ref;
                        if (0 == (ref & 1)) {
                            sample = source.loadModelPrimary(ref >> 2, keys, -1197910567);
                        } else {
                            sample = source.loadModelFallback(ref >> 2, keys, (byte) -1);
                        }

                        if (null == sample) {
                            complete = false;
                        }
                    }

                    if (null != sample) {
                        this.samples[key] = sample;
                        this.sampleRefs[key] = 0;
                    }
                }
            }
        }

        return complete;
    }

	/**
	 * Parses encoded in one forward pass. The sections must be read in exactly this order, because
	 * each one starts where the previous one ended. Truncated input makes a read or a direct array
	 * access throw, and the error is rethrown wrapped.
	 */
	SoundEnvelope(byte[] encoded) {
		try {
			this.samples = new ModelData[128];
			this.starts = new short[128];
			this.levels = new byte[128];
			this.gains = new byte[128];
			this.segments = new ToneSegment[128];
			this.shifts = new byte[128];
			this.sampleRefs = new int[128];
			ByteReader reader = new ByteReader(encoded);
			// run-length tables are zero-terminated; the per-run values follow each table
			int length;
			// Counts the run bytes up to the terminator without consuming them; the readByte loop
			// then consumes them.
			for (length = 0; 0 != reader.data[length + 853185341 * reader.offset]; ++length) {
			}
			byte[] shiftRuns = new byte[length];
			for (int index = 0; index < length; ++index) {
				shiftRuns[index] = reader.readByte((byte) 1);
			}
			reader.offset += 910711829;
			++length;
			// Remembers where the shift values begin and skips past them. They are read later by
			// index from reader.data, one per run plus one for the final open-ended run.
			int shiftOffset = reader.offset * 853185341;
			reader.offset += length * 910711829;
			for (length = 0; 0 != reader.data[reader.offset * 853185341 + length]; ++length) {
			}
			byte[] gainRuns = new byte[length];
			for (int index = 0; index < length; ++index) {
				gainRuns[index] = reader.readByte((byte) 1);
			}
			reader.offset += 910711829;
			++length;
			// Gain values are located and skipped the same way as the shift values.
			int gainOffset = 853185341 * reader.offset;
			reader.offset += length * 910711829;
			for (length = 0; 0 != reader.data[reader.offset * 853185341 + length]; ++length) {
			}
			byte[] segmentRuns = new byte[length];
			for (int index = 0; index < length; ++index) {
				segmentRuns[index] = reader.readByte((byte) 1);
			}
			reader.offset += 910711829;
			++length;
			// Holds one segment index per run plus one for the final open run; entry 0 stays 0 and
			// entry 1 is fixed at 1.
			byte[] segmentIndices = new byte[length];
			int segmentCount;
			if (length > 1) {
				segmentIndices[1] = 1;
				int previous = 1;
				segmentCount = 2;
				for (int index = 2; index < length; ++index) {
					int value = reader.readUByte(-1970964987);
					// A zero byte opens a new segment. A nonzero byte names an existing segment,
					// shifted down by one when it is at or below the current index. Example: bytes
					// 0, 2, 0 give indices 0, 1, 2, 1, 3 and four segments.
					if (0 == value) {
						previous = segmentCount++;
					} else {
						if (value <= previous) {
							--value;
						}
						previous = value;
					}
					segmentIndices[index] = (byte) previous;
				}
			} else {
				// With no segment runs, a single segment serves every key.
				segmentCount = length;
			}
			ToneSegment[] segmentTable = new ToneSegment[segmentCount];
			for (int index = 0; index < segmentTable.length; ++index) {
				ToneSegment segment = segmentTable[index] = new ToneSegment();
				int pointCount = reader.readUByte(-2135866394);
				if (pointCount > 0) {
					// The pitch envelope is pointCount (position, value) pairs, and its first
					// position stays 0.
					segment.pitchEnvelope = new byte[2 * pointCount];
				}
				int weightCount = reader.readUByte(-1824434760);
				if (weightCount > 0) {
					// The gain envelope gets an extra leading pair fixed at position 0 with value
					// 64; its last value is never read and stays 0.
					segment.gainEnvelope = new byte[2 + 2 * weightCount];
					segment.gainEnvelope[1] = 64;
				}
			}
			int levelPointCount = reader.readUByte(-1909048431);
			// A curve with zero points stays null, and its later sections are absent from the
			// data.
			byte[] levelCurve = levelPointCount > 0 ? new byte[2 * levelPointCount] : null;
			int gainPointCount = reader.readUByte(-1799209453);
			byte[] gainCurve = gainPointCount > 0 ? new byte[gainPointCount * 2] : null;
			int rangeLength;
			// This run table drives both the reference runs and the level runs, so a level can
			// only change where a reference run starts.
			for (rangeLength = 0; 0 != reader.data[reader.offset * 853185341 + rangeLength]; ++rangeLength) {
			}
			byte[] rangeRuns = new byte[rangeLength];
			for (int index = 0; index < rangeLength; ++index) {
				rangeRuns[index] = reader.readByte((byte) 1);
			}
			reader.offset += 910711829;
			++rangeLength;
			int low = 0;
			for (int key = 0; key < 128; ++key) {
				// Low bytes are delta-coded: deltas 60, 0, 2 give 60, 60, 62.
				low += reader.readUByte(-1884721246);
				this.starts[key] = (short) low;
			}
			int high = 0;
			for (int key = 0; key < 128; ++key) {
				high += reader.readUByte(-1871872056);
				// A second delta-coded pass supplies the high byte, added at bits 8 and up.
				this.starts[key] += high << 8;
			}
			int refRun = 0;
			int refRunIndex = 0;
			int ref = 0;
			for (int key = 0; key < 128; ++key) {
				if (0 == refRun) {
					if (refRunIndex < rangeRuns.length) {
						refRun = rangeRuns[refRunIndex++];
					} else {
						refRun = -1;
					}
					// Each run reads one reference, and a 0 marks the run's keys as empty.
					ref = reader.readSmartOffset(-1399140869);
				}
				// Adds 0 or 32768; an empty key (ref 0) gets 32768, because -1 has bit 1 set.
				this.starts[key] += (ref - 1 & 2) << 14;
				this.sampleRefs[key] = ref;
				// The final run starts at -1, so the decrement never reaches 0 and that run covers
				// all remaining keys.
				--refRun;
			}
			int shiftRun = 0;
			int shiftRunIndex = 0;
			int shift = 0;
			for (int key = 0; key < 128; ++key) {
				// Only keys with a reference consume shift runs, so these runs count referenced
				// keys, not all keys.
				if (0 != this.sampleRefs[key]) {
					if (shiftRun == 0) {
						if (shiftRunIndex < shiftRuns.length) {
							shiftRun = shiftRuns[shiftRunIndex++];
						} else {
							shiftRun = -1;
						}
						// Reads from the value area remembered earlier, advancing one byte per
						// run.
						shift = reader.data[shiftOffset++] - 1;
					}
					this.shifts[key] = (byte) shift;
					--shiftRun;
				}
			}
			int gainRun = 0;
			int gainRunIndex = 0;
			int gain = 0;
			for (int key = 0; key < 128; ++key) {
				if (this.sampleRefs[key] != 0) {
					if (0 == gainRun) {
						if (gainRunIndex < gainRuns.length) {
							gainRun = gainRuns[gainRunIndex++];
						} else {
							gainRun = -1;
						}
						// Addition binds tighter than the shift, so a byte of 0 gives 64 and a
						// byte of 16 gives 128.
						gain = reader.data[gainOffset++] + 16 << 2;
					}
					this.gains[key] = (byte) gain;
					--gainRun;
				}
			}
			int segmentRun = 0;
			int segmentRunIndex = 0;
			ToneSegment currentSegment = null;
			for (int key = 0; key < 128; ++key) {
				if (this.sampleRefs[key] != 0) {
					if (segmentRun == 0) {
						// The index is taken before the run counter advances, so run i uses
						// segmentIndices[i] and the final open run uses the last entry.
						currentSegment = segmentTable[segmentIndices[segmentRunIndex]];
						if (segmentRunIndex < segmentRuns.length) {
							segmentRun = segmentRuns[segmentRunIndex++];
						} else {
							segmentRun = -1;
						}
					}
					this.segments[key] = currentSegment;
					--segmentRun;
				}
			}
			int levelRun = 0;
			int levelRunIndex = 0;
			int level = 0;
			for (int key = 0; key < 128; ++key) {
				if (0 == levelRun) {
					if (levelRunIndex < rangeRuns.length) {
						levelRun = rangeRuns[levelRunIndex++];
					} else {
						levelRun = -1;
					}
					// A level is read only when the run's first key has a positive reference;
					// otherwise the previous run's level carries on.
					if (this.sampleRefs[key] > 0) {
						level = reader.readUByte(-1882782351) + 1;
					}
				}
				this.levels[key] = (byte) level;
				--levelRun;
			}
			this.duration = (reader.readUByte(-1890616754) + 1) * -1713218515;
			// All envelope values for every segment are read before any envelope positions.
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (null != segment.pitchEnvelope) {
					for (int point = 1; point < segment.pitchEnvelope.length; point += 2) {
						segment.pitchEnvelope[point] = reader.readByte((byte) 1);
					}
				}
				if (null != segment.gainEnvelope) {
					// Only the gain envelope's inner values are stored; the fixed first value 64
					// and the final 0 are not.
					for (int point = 3; point < segment.gainEnvelope.length - 2; point += 2) {
						segment.gainEnvelope[point] = reader.readByte((byte) 1);
					}
				}
			}
			if (levelCurve != null) {
				for (int index = 1; index < levelCurve.length; index += 2) {
					levelCurve[index] = reader.readByte((byte) 1);
				}
			}
			if (null != gainCurve) {
				for (int index = 1; index < gainCurve.length; index += 2) {
					gainCurve[index] = reader.readByte((byte) 1);
				}
			}
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (null != segment.gainEnvelope) {
					int total = 0;
					for (int point = 2; point < segment.gainEnvelope.length; point += 2) {
						// Positions are running sums of each delta plus one, so they strictly
						// increase: deltas 0, 3 give 1, 5.
						total = 1 + total + reader.readUByte(-1990868440);
						segment.gainEnvelope[point] = (byte) total;
					}
				}
			}
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (segment.pitchEnvelope != null) {
					int total = 0;
					for (int point = 2; point < segment.pitchEnvelope.length; point += 2) {
						total = 1 + total + reader.readUByte(-1934432721);
						segment.pitchEnvelope[point] = (byte) total;
					}
				}
			}
			if (levelCurve != null) {
				// The first curve position is absolute; later positions are delta plus one, as in
				// the envelopes.
				int point = reader.readUByte(-1819402052);
				levelCurve[0] = (byte) point;
				for (int index = 2; index < levelCurve.length; index += 2) {
					point = 1 + point + reader.readUByte(-1908556316);
					levelCurve[index] = (byte) point;
				}
				byte fromKey = levelCurve[0];
				byte fromValue = levelCurve[1];
				// Keys below the first point are scaled by the first value. (value * level + 32)
				// >> 6 multiplies by value/64 with rounding, so 64 keeps a level of 100 at 100 and
				// 32 turns it into 50.
				for (int key = 0; key < fromKey; ++key) {
					this.levels[key] = (byte) (fromValue * this.levels[key] + 32 >> 6);
				}
				for (int index = 2; index < levelCurve.length; index += 2) {
					byte toKey = levelCurve[index];
					byte toValue = levelCurve[1 + index];
					// The accumulator starts at fromValue times the span plus half the span, and
					// grows by toValue - fromValue per key. It therefore moves linearly from the
					// start value toward the end value, and Curves.interpolate turns it and the
					// span into each key's scale.
					int accumulator = (toKey - fromKey) * fromValue + (toKey - fromKey) / 2;
					for (int key = fromKey; key < toKey; ++key) {
						int scale = Curves.interpolate(accumulator, toKey - fromKey, (byte) -11);
						this.levels[key] = (byte) (32 + scale * this.levels[key] >> 6);
						accumulator += toValue - fromValue;
					}
					fromKey = toKey;
					fromValue = toValue;
				}
				// Keys at and past the last point use that point's value.
				for (int key = fromKey; key < 128; ++key) {
					this.levels[key] = (byte) (fromValue * this.levels[key] + 32 >> 6);
				}
				Object released = null;
			}
			if (gainCurve != null) {
				int point = reader.readUByte(-1803053862);
				gainCurve[0] = (byte) point;
				for (int index = 2; index < gainCurve.length; index += 2) {
					point = point + 1 + reader.readUByte(-1855412708);
					gainCurve[index] = (byte) point;
				}
				byte fromKey = gainCurve[0];
				// Gain curve values are doubled and added rather than multiplied, then clamped to
				// 0..128: a gain of 120 with curve value 10 becomes 140, clamped to 128.
				int fromValue = gainCurve[1] << 1;
				for (int key = 0; key < fromKey; ++key) {
					// The & 255 reads the stored gain as unsigned before adding the offset.
					int adjusted = (this.gains[key] & 255) + fromValue;
					if (adjusted < 0) {
						adjusted = 0;
					}
					if (adjusted > 128) {
						adjusted = 128;
					}
					this.gains[key] = (byte) adjusted;
				}
				for (int index = 2; index < gainCurve.length; index += 2) {
					byte toKey = gainCurve[index];
					int toValue = gainCurve[index + 1] << 1;
					int accumulator = fromValue * (toKey - fromKey) + (toKey - fromKey) / 2;
					for (int key = fromKey; key < toKey; ++key) {
						// The accumulator works as in the level curve, but the result is an
						// additive offset.
						int offset = Curves.interpolate(accumulator, toKey - fromKey, (byte) -81);
						int adjusted = (this.gains[key] & 255) + offset;
						if (adjusted < 0) {
							adjusted = 0;
						}
						if (adjusted > 128) {
							adjusted = 128;
						}
						this.gains[key] = (byte) adjusted;
						accumulator += toValue - fromValue;
					}
					fromKey = toKey;
					fromValue = toValue;
				}
				for (int key = fromKey; key < 128; ++key) {
					int adjusted = fromValue + (this.gains[key] & 255);
					if (adjusted < 0) {
						adjusted = 0;
					}
					if (adjusted > 128) {
						adjusted = 128;
					}
					this.gains[key] = (byte) adjusted;
				}
				Object released = null;
			}
			for (int index = 0; index < segmentCount; ++index) {
				// Segment scalars follow both curves, each in its own pass over all segments.
				segmentTable[index].fadeRate = reader.readUByte(-1886790923) * -1588790395;
			}
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (segment.pitchEnvelope != null) {
					// gainSlope is present only for segments with a pitch envelope, and pitchSlope
					// only for segments with a gain envelope.
					segment.gainSlope = reader.readUByte(-1872510120) * -260621709;
				}
				if (null != segment.gainEnvelope) {
					segment.pitchSlope = reader.readUByte(-1894978127) * -2093836051;
				}
				// amplitudeSlope, vibratoDelay and vibratoDepth are read only when the preceding field is positive, so each
				// depends on the field before it.
				if (segment.fadeRate * 1938801997 > 0) {
					segment.amplitudeSlope = reader.readUByte(-1850005235) * 1902577475;
				}
			}
			for (int index = 0; index < segmentCount; ++index) {
				// Read for every segment, unlike the two passes that follow.
				segmentTable[index].vibratoRate = reader.readUByte(-2075373839) * 1526844851;
			}
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (-1345476229 * segment.vibratoRate > 0) {
					segment.vibratoDelay = reader.readUByte(-1798892062) * 1986227691;
				}
			}
			for (int index = 0; index < segmentCount; ++index) {
				ToneSegment segment = segmentTable[index];
				if (833245891 * segment.vibratoDelay > 0) {
					segment.vibratoDepth = reader.readUByte(-1837856447) * 515240405;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "en.<init>(" + ')');
		}
	}

    boolean loadVariantC(ModelLoader source, byte[] mask, int[] keys) {
        boolean complete = true;
        int lastRef = 0;
        ModelData sample = null;
        for (int key = 0; key < 128; ++key) {
            if (mask == null || 0 != mask[key]) {
                int ref = this.sampleRefs[key];
                if (0 != ref) {
                    if (lastRef != ref) {
                        lastRef = ref;
                        --ref;
                        if (0 == (ref & 1)) {
                            sample = source.loadModelPrimary(ref >> 2, keys, 1308057323);
                        } else {
                            sample = source.loadModelFallback(ref >> 2, keys, (byte) -1);
                        }

                        if (null == sample) {
                            complete = false;
                        }
                    }

                    if (null != sample) {
                        this.samples[key] = sample;
                        this.sampleRefs[key] = 0;
                    }
                }
            }
        }

        return complete;
    }

    boolean loadVariantD(ModelLoader source, byte[] mask, int[] keys) {
        boolean complete = true;
        int lastRef = 0;
        ModelData sample = null;
        for (int key = 0; key < 128; ++key) {
            if (mask == null || 0 != mask[key]) {
                int ref = this.sampleRefs[key];
                if (0 != ref) {
                    if (lastRef != ref) {
                        lastRef = ref;
                        --ref;
                        if (0 == (ref & 1)) {
                            sample = source.loadModelPrimary(ref >> 2, keys, -1796889102);
                        } else {
                            sample = source.loadModelFallback(ref >> 2, keys, (byte) -1);
                        }

                        if (null == sample) {
                            complete = false;
                        }
                    }

                    if (null != sample) {
                        this.samples[key] = sample;
                        this.sampleRefs[key] = 0;
                    }
                }
            }
        }

        return complete;
    }

    void clearRefsPlain() {
        this.sampleRefs = null;
    }

    /**
     * Returns the option text at index for node, or null. When BitFlags.flagAt reports that index
     * unset in the value MouseStateTracker.resolveSlotValue gives for node, and node.onOp is null,
     * no option is offered. Otherwise the entry must lie within options and contain non-blank
     * text, and it is returned untrimmed.
     */
    static String optionText(Node2 node, int index, int check) {
        try {
            if (!BitFlags.flagAt(MouseStateTracker.resolveSlotValue(node, -853279645), index) && node.onOp == null) {
                if (check != 2066976892) throw new IllegalStateException();
                return null;
            }

            if (null != node.options) {
                if (check != 2066976892) throw new IllegalStateException();
                if (node.options.length > index && node.options[index] != null) {
                    if (check != 2066976892) throw new IllegalStateException();
                    if (node.options[index].trim().length() != 0) return node.options[index];
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "en.di(" + ')');
        }

        return null;
    }

    /** Drops every cached instrument from the music synthesiser. */
    public static void flushCache(int check) {
        try {
            SoundPlayer.driver.stopAll();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "en.n(" + ')');
        }
    }
}
