/**
 * Paces a loop by the spread of its own call times. scaleY, scaleX, computeOffset and mixPixel
 * each read ClientState.getServerTime and compare it with the history slot written ten calls
 * earlier. From that elapsed time they derive a step, and a level that they pass to
 * Timer.advanceTime. They then add step into counter2 until its reading reaches 256 and return how
 * many additions that took. All four share history, writeIndex, step, level, stamp and counter2,
 * which are kept in scaled form and read back through fixed multipliers, so calls through
 * different methods feed one window.
 */
public class SampleFilter extends SpriteLoader {

    /**
     * Scaled position of the next history slot to overwrite; its reading cycles from 0 to 9.
     */
    int writeIndex;
    /**
     * Scaled tick accumulator; after each call only the low eight bits of its reading are kept.
     */
    int counter2;
    /**
     * Scaled delay handed to Timer.advanceTime; after a call its reading is never below that
     * call's minimum argument.
     */
    int level;
    long stamp;
    // Ring buffer of the last ten timestamps
    long[] history;
    int step;
    static final int WINDOW_SIZE = 14;
    static final int RETRY_LIMIT = 6;
    public static final int PAGE_LIMIT = 26;

    @Override
    void reset() {
        // With every slot zeroed, each of the next ten calls finds an empty slot and keeps the
        // previous step and level instead of measuring elapsed time; zero slots are also skipped
        // when history is shifted.
        for (int index = 0; index < 10; ++index) {
            this.history[index] = 0L;
        }
    }

    @Override
    void setFlags(int guard) {
        try {
            for (int index = 0; index < 10; ++index) {
                // Returns at once, clearing nothing, unless guard is greater than 747162621; a
                // larger guard zeroes all ten slots as reset does.
                if (guard <= 747162621) {
                    return;
                }
                this.history[index] = 0L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bc.d(").append(')').toString());
        }
    }

    @Override
    int mixPixel(int color, int alphaValue, byte guard) {
        try {
            // Saved so that an empty history slot can restore this call's predecessor values after
            // both fields are set to fixed defaults.
            int previousStep = this.step * 203213747;
            int previousLevel = this.level * 211174597;
            this.step = -845073372;
            this.level = -1962894835;
            this.stamp = ClientState.getServerTime(1062214899) * -4497916184556318469L;
            if (this.history[this.writeIndex * 1118325371] == 0L) {
                // Checks like this throw IllegalStateException when guard is nonzero and the
                // branch is reached, so only guard 0 gives the plain result.
                if(guard != 0)
                    throw new IllegalStateException();
                this.step = -1334256773 * previousStep;
                this.level = previousLevel * -1962894835;
            } else if (this.stamp * 6603129031212350003L > this.history[this.writeIndex * 1118325371]) {
                this.step = (int) (2560 * color / (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex])) * -1334256773;
            }

            if (this.step * 203213747 < 25) {
                if(guard != 0)
                    throw new IllegalStateException();
                this.step = 1003319043;
            }

            if (this.step * 203213747 > 256) {
                if(guard != 0)
                    throw new IllegalStateException();
                this.step = 2027649792;
                this.level = (int) (color - (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex]) / 10L) * -1962894835;
            }

            if (this.level * 211174597 > color) {
                if(guard != 0)
                    throw new IllegalStateException();
                this.level = color * -1962894835;
            }

            this.history[1118325371 * this.writeIndex] = this.stamp * 6603129031212350003L;
            // The index moves on with wraparound: a reading of 9 gives (9 + 1) % 10 = 0, so each
            // slot is revisited after ten calls.
            this.writeIndex = (this.writeIndex * 1118325371 + 1) % 10 * 509478067;
            if (this.level * 211174597 > 1) {
                if(guard != 0)
                    throw new IllegalStateException();
                for (int index = 0; index < 10; ++index) {
                    if (0L != this.history[index]) {
                        this.history[index] += this.level * 211174597;
                    }
                }
            }

            if (this.level * 211174597 < alphaValue) {
                this.level = alphaValue * -1962894835;
            }

            Timer.advanceTime(this.level * 211174597);
            int ticks = 0;

            // Counts ticks by adding step to counter2 until its reading reaches 256, so a large
            // step yields fewer ticks than a small one.
            while (this.counter2 * 926043639 < 256) {
                if(guard != 0)
                    throw new IllegalStateException();
                ++ticks;
                this.counter2 += 681505061 * this.step;
            }

            // Keeping the low eight bits of the reading carries the overshoot past 256 into the
            // next call rather than losing it.
            this.counter2 = (this.counter2 * 926043639 & 255) * -167738425;
            return ticks;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bc.q(").append(')').toString());
        }
    }

    SampleFilter() {
        try {
            this.history = new long[10];
            this.step = 2027649792;
            this.level = -1962894835;
            this.counter2 = 0;
            // Filling every slot with the start time lets the first ten calls measure elapsed time
            // from construction instead of finding empty slots.
            this.stamp = ClientState.getServerTime(-1403970475) * -4497916184556318469L;

            for (int index = 0; index < 10; ++index) {
                this.history[index] = this.stamp * 6603129031212350003L;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bc.<init>(").append(')').toString());
        }
    }

    @Override
    int scaleY(int interval, int minDelay) {
        int previousStep = this.step * 203213747;
        int previousLevel = this.level * 211174597;
        this.step = -845073372;
        this.level = -1962894835;
        this.stamp = ClientState.getServerTime(241251601) * -4497916184556318469L;
        // A zero slot means reset or setFlags cleared history, so the saved step and level are
        // reused.
        if (this.history[this.writeIndex * 1118325371] == 0L) {
            this.step = -1334256773 * previousStep;
            this.level = previousLevel * -1962894835;
        } else if (this.stamp * 6603129031212350003L > this.history[this.writeIndex * 1118325371]) {
            // Step is 2560 times interval over the time since this slot was written: interval 20
            // with 200 elapsed gives 256, and with 400 elapsed it gives 128. When time has not
            // moved past the slot, neither branch runs and the fixed defaults stand.
            this.step = (int) (2560 * interval / (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex])) * -1334256773;
        }

        if (this.step * 203213747 < 25) {
            this.step = 1003319043;
        }

        if (this.step * 203213747 > 256) {
            this.step = 2027649792;
            // When the step reading exceeds 256, level becomes interval minus a tenth of the
            // elapsed time: interval 20 with 150 elapsed gives 20 - 15 = 5.
            this.level = (int) (interval - (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex]) / 10L) * -1962894835;
        }

        if (this.level * 211174597 > interval) {
            this.level = interval * -1962894835;
        }

        this.history[1118325371 * this.writeIndex] = this.stamp * 6603129031212350003L;
        this.writeIndex = (this.writeIndex * 1118325371 + 1) % 10 * 509478067;
        if (this.level * 211174597 > 1) {
            for (int index = 0; index < 10; ++index) {
                if (0L != this.history[index]) {
                    this.history[index] += this.level * 211174597;
                }
            }
        }

        if (this.level * 211174597 < minDelay) {
            this.level = minDelay * -1962894835;
        }

        Timer.advanceTime(this.level * 211174597);
        int ticks = 0;

        while (this.counter2 * 926043639 < 256) {
            ++ticks;
            this.counter2 += 681505061 * this.step;
        }

        this.counter2 = (this.counter2 * 926043639 & 255) * -167738425;
        return ticks;
    }

    @Override
    int scaleX(int interval, int minDelay) {
        int previousStep = this.step * 203213747;
        int previousLevel = this.level * 211174597;
        this.step = -845073372;
        this.level = -1962894835;
        this.stamp = ClientState.getServerTime(-1280773736) * -4497916184556318469L;
        if (this.history[this.writeIndex * 1118325371] == 0L) {
            this.step = -1334256773 * previousStep;
            this.level = previousLevel * -1962894835;
        } else if (this.stamp * 6603129031212350003L > this.history[this.writeIndex * 1118325371]) {
            this.step = (int) (2560 * interval / (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex])) * -1334256773;
        }

        if (this.step * 203213747 < 25) {
            this.step = 1003319043;
        }

        if (this.step * 203213747 > 256) {
            this.step = 2027649792;
            this.level = (int) (interval - (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex]) / 10L) * -1962894835;
        }

        if (this.level * 211174597 > interval) {
            this.level = interval * -1962894835;
        }

        this.history[1118325371 * this.writeIndex] = this.stamp * 6603129031212350003L;
        this.writeIndex = (this.writeIndex * 1118325371 + 1) % 10 * 509478067;
        // Moving every nonzero slot forward by the level keeps the coming delay from counting as
        // elapsed time when those slots are compared later; empty slots stay zero so they still
        // mark cleared history.
        if (this.level * 211174597 > 1) {
            for (int index = 0; index < 10; ++index) {
                if (0L != this.history[index]) {
                    this.history[index] += this.level * 211174597;
                }
            }
        }

        // The minDelay floor is applied after the shift, so any extra delay it adds does count as
        // elapsed time on later calls.
        if (this.level * 211174597 < minDelay) {
            this.level = minDelay * -1962894835;
        }

        Timer.advanceTime(this.level * 211174597);
        int ticks = 0;

        while (this.counter2 * 926043639 < 256) {
            ++ticks;
            this.counter2 += 681505061 * this.step;
        }

        this.counter2 = (this.counter2 * 926043639 & 255) * -167738425;
        return ticks;
    }

    @Override
    int computeOffset(int offset, int size) {
        int previousStep = this.step * 203213747;
        int previousLevel = this.level * 211174597;
        this.step = -845073372;
        this.level = -1962894835;
        this.stamp = ClientState.getServerTime(-1202437353) * -4497916184556318469L;
        if (this.history[this.writeIndex * 1118325371] == 0L) {
            this.step = -1334256773 * previousStep;
            this.level = previousLevel * -1962894835;
        } else if (this.stamp * 6603129031212350003L > this.history[this.writeIndex * 1118325371]) {
            this.step = (int) (2560 * offset / (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex])) * -1334256773;
        }

        if (this.step * 203213747 < 25) {
            this.step = 1003319043;
        }

        if (this.step * 203213747 > 256) {
            this.step = 2027649792;
            this.level = (int) (offset - (this.stamp * 6603129031212350003L - this.history[1118325371 * this.writeIndex]) / 10L) * -1962894835;
        }

        if (this.level * 211174597 > offset) {
            this.level = offset * -1962894835;
        }

        this.history[1118325371 * this.writeIndex] = this.stamp * 6603129031212350003L;
        this.writeIndex = (this.writeIndex * 1118325371 + 1) % 10 * 509478067;
        if (this.level * 211174597 > 1) {
            for (int index = 0; index < 10; ++index) {
                if (0L != this.history[index]) {
                    this.history[index] += this.level * 211174597;
                }
            }
        }

        if (this.level * 211174597 < size) {
            this.level = size * -1962894835;
        }

        Timer.advanceTime(this.level * 211174597);
        int ticks = 0;

        while (this.counter2 * 926043639 < 256) {
            ++ticks;
            this.counter2 += 681505061 * this.step;
        }

        this.counter2 = (this.counter2 * 926043639 & 255) * -167738425;
        return ticks;
    }
}
