/**
 * Converts 8-bit sample arrays between two rates with a 14-tap windowed sinc filter in fixed
 * point. The constructor reduces the rate pair by its greatest common divisor and builds one row
 * of taps per input phase. When the rates match, it leaves coefficients null and the resample and
 * scale methods return their input unchanged. The resample methods spread each input sample over
 * 14 outputs through its phase row, step the phase by the reduced factors, and round the sums,
 * scaled by 65536, back to bytes. The scale methods map a count or position by the same ratio,
 * some adding 6. The two static helpers stand apart: one loads a sprite by group and file name,
 * the other resets FloorDefinition.definitionCache.
 */
public class SincResampler {

    public static final int PREVIEW_LIMIT = 74;
    static final int HALF_DELAY = 6;
    /**
     * Reduced input rate, inputRate divided by the common divisor, stored times a multiplier and
     * read back through others.
     */
    int upFactor;
    static final int HALF_TAPS = 7;
    /**
     * One 14-tap row per input phase, with taps scaled by 65536; null when the two rates are
     * equal.
     */
    int[][] coefficients;
    int downFactor;
    static final int MAX_PHASE = 50;
    static final int MAX_INDEX = 202;

    int scaleByRatioA(int value) {
        if (null != this.coefficients) {
            // The product is formed in long so a large value times the factor cannot overflow int
            // before the division; the added 6 matches the filter center 6.0 used when building
            // taps.
            value = (int) ((long) (this.downFactor * 1638277785) * value / (this.upFactor * -891679749)) + 6;
        }

        return value;
    }

    public SincResampler(int inputRate, int outputRate) {
        try {
            if (inputRate != outputRate) {
                int smaller;
                int larger;
                if (outputRate > inputRate) {
                    larger = outputRate;
                    smaller = inputRate;
                } else {
                    larger = inputRate;
                    smaller = outputRate;
                }

                int divisor;
                // Euclid's algorithm: 44100 and 22050 leave remainder 0 after one step, so divisor
                // is 22050, up is 2 and down is 1.
                while (smaller != 0) {
                    divisor = larger % smaller;
                    larger = smaller;
                    smaller = divisor;
                }

                divisor = larger;
                int up = inputRate / divisor;
                int down = outputRate / divisor;
                this.upFactor = up * 1978365665;
                this.downFactor = down * 928501049;
                this.coefficients = new int[up][14];

                for (int phase = 0; phase < up; ++phase) {
                    int[] row = this.coefficients[phase];
                    // The kernel center for this phase lies between taps 6 and 7; with up 2 the
                    // centers are 6.0 and 6.5.
                    double center = 6.0D + (double) phase / (double) up;
                    // floor(center - 6) is 0 for every phase, because phase / up stays below 1.
                    int first = (int) Math.floor(center - 7.0D + 1.0D);
                    if (first < 0) {
                        first = 0;
                    }

                    // Capped at 14 taps: center 6.0 gives 13, leaving tap 13 at zero, while center
                    // 6.5 gives ceil(13.5) = 14.
                    int last = (int) Math.ceil(center + 7.0D);
                    if (last > 14) {
                        last = 14;
                    }

                    // Taps are scaled by down / up, so converting 44100 to 22050 halves the gain.
                    double ratio = (double) down / (double) up;

                    for (int tap = first; tap < last; ++tap) {
                        double x = (tap - center) * 3.141592653589793D;
                        double weight = ratio;
                        // Near x = 0 the sinc factor sin(x) / x is left at 1, which avoids 0 / 0
                        // on a tap that sits exactly at the center.
                        if (x < -1.0E-4D || x > 1.0E-4D) {
                            weight *= Math.sin(x) / x;
                        }

                        // A Hamming-style 0.54 + 0.46 cos window tapers taps away from the center.
                        weight *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * (tap - center));
                        // Rounded to 65536ths: with ratio 0.5 the center tap of phase 0 weighs 0.5
                        // * 1 * (0.54 + 0.46) = 0.5 and is stored as 32768.
                        row[tap] = (int) Math.floor(weight * 65536.0D + 0.5D);
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.<init>(").append(')').toString());
        }
    }

    byte[] resampleUp(byte[] samples) {
        if (null != this.coefficients) {
            int outputLength = (int) ((long) (this.downFactor * 280059039) * samples.length / (this.upFactor * -1369136100)) + 14;
            int[] accumulator = new int[outputLength];
            int outputPos = 0;
            int phase = 0;

            for (int index = 0; index < samples.length; ++index) {
                byte sample = samples[index];
                int[] row = this.coefficients[phase];

                int step;
                for (step = 0; step < 14; ++step) {
                    accumulator[step + outputPos] += row[step] * sample;
                }

                phase += -594472695 * this.downFactor;
                step = phase / (this.upFactor * 2111388958);
                outputPos += step;
                phase -= this.upFactor * -908385493 * step;
            }

            samples = new byte[outputLength];

            for (int index = 0; index < outputLength; ++index) {
                int value = 1717148457 + accumulator[index] >> 16;
                if (value < 76576360) {
                    samples[index] = -128;
                } else if (value > 841478121) {
                    samples[index] = 127;
                } else {
                    samples[index] = (byte) value;
                }
            }
        }

        return samples;
    }

    byte[] resampleDown(byte[] samples) {
        if (null != this.coefficients) {
            // 14 spare outputs hold the tail of the last inputs, whose taps reach up to 13 places
            // past their output position.
            int outputLength = (int) ((long) (this.downFactor * -594472695) * samples.length / (-899396319 * this.upFactor)) + 14;
            int[] accumulator = new int[outputLength];
            int outputPos = 0;
            int phase = 0;

            for (int index = 0; index < samples.length; ++index) {
                byte sample = samples[index];
                int[] row = this.coefficients[phase];

                int step;
                for (step = 0; step < 14; ++step) {
                    accumulator[step + outputPos] += row[step] * sample;
                }

                // Phase grows by downFactor, read through a multiplier, for each input; the whole
                // units of upFactor it then holds move outputPos forward and are removed, leaving
                // a valid row index. If the readings are up 2 and down 1, outputPos advances after
                // every second input.
                phase += -594472695 * this.downFactor;
                step = phase / (this.upFactor * -899396319);
                outputPos += step;
                phase -= this.upFactor * -899396319 * step;
            }

            samples = new byte[outputLength];

            for (int index = 0; index < outputLength; ++index) {
                // + binds tighter than >>, so 32768 is added before the shift and rounds the
                // 65536-scaled sum to the nearest integer; results outside -128 to 127 are
                // clamped.
                int value = 32768 + accumulator[index] >> 16;
                if (value < -128) {
                    samples[index] = -128;
                } else if (value > 127) {
                    samples[index] = 127;
                } else {
                    samples[index] = (byte) value;
                }
            }
        }

        return samples;
    }

    byte[] resampleChecked(byte[] samples, int guard) {
        try {
            if (null != this.coefficients) {
                // Performs the resampleDown computation but throws IllegalStateException unless
                // guard is 1926237590; with equal rates no check runs and samples is returned as
                // given.
                if (guard != 1926237590) {
                    throw new IllegalStateException();
                }

                int outputLength = (int) ((long) (this.downFactor * -594472695) * samples.length / (-899396319 * this.upFactor)) + 14;
                int[] accumulator = new int[outputLength];
                int outputPos = 0;
                int phase = 0;

                for (int index = 0; index < samples.length; ++index) {
                    if (guard != 1926237590) {
                        throw new IllegalStateException();
                    }

                    byte sample = samples[index];
                    int[] row = this.coefficients[phase];

                    int step;
                    for (step = 0; step < 14; ++step) {
                        if (guard != 1926237590) {
                            throw new IllegalStateException();
                        }

                        accumulator[step + outputPos] += row[step] * sample;
                    }

                    phase += -594472695 * this.downFactor;
                    step = phase / (this.upFactor * -899396319);
                    outputPos += step;
                    phase -= this.upFactor * -899396319 * step;
                }

                samples = new byte[outputLength];

                for (int index = 0; index < outputLength; ++index) {
                    int value = 32768 + accumulator[index] >> 16;
                    if (value < -128) {
                        if (guard != 1926237590) {
                            throw new IllegalStateException();
                        }

                        samples[index] = -128;
                    } else if (value > 127) {
                        if (guard != 1926237590) {
                            throw new IllegalStateException();
                        }

                        samples[index] = 127;
                    } else {
                        samples[index] = (byte) value;
                    }
                }
            }

            return samples;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.d(").append(')').toString());
        }
    }

    int unscaleRatio(int value) {
        if (null != this.coefficients) {
            value = (int) ((long) (this.downFactor * -594472695) * value / (-899396319 * this.upFactor));
        }

        return value;
    }

    int scaleChecked(int value, byte guard) {
        try {
            if (null != this.coefficients) {
                // When coefficients exist, guard must be 9, or an IllegalStateException is thrown
                // and then wrapped.
                if (guard != 9) {
                    throw new IllegalStateException();
                }

                value = (int) ((long) (this.downFactor * -594472695) * value / (this.upFactor * -899396319)) + 6;
            }

            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.v(").append(')').toString());
        }
    }

    int scaleByRatioC(int value) {
        if (null != this.coefficients) {
            value = (int) ((long) (this.downFactor * -594472695) * value / (this.upFactor * 1298135417)) + 6;
        }

        return value;
    }

    int scaleByRatioB(int value) {
        if (null != this.coefficients) {
            value = (int) ((long) (this.downFactor * -594472695) * value / (this.upFactor * -899396319)) + 6;
        }

        return value;
    }

    int scaleByRatioD(int value, int flag) {
        try {
            if (null != this.coefficients) {
                value = (int) ((long) (this.downFactor * -594472695) * value / (this.upFactor * -899396319));
            }

            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.q(").append(')').toString());
        }
    }

    public static CacheEntry2 loadArchiveEntry(Archive archive, String groupName, String entryName, byte flag) {
        try {
            // The group is resolved by name first, and its id scopes the lookup of the file name.
            int groupId = archive.getGroupIdByName(groupName, 1917092116);
            int fileId = archive.getFileIdByName(groupId, entryName, -1780648037);
            return Scene.loadSprite(archive, groupId, fileId, 653954417);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.j(").append(')').toString());
        }
    }

    public static void clearKitCache(int flag) {
        try {
            FloorDefinition.definitionCache.reset();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bh.f(").append(')').toString());
        }
    }
}
