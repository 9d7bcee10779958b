/**
 * Runs a polling loop on whichever thread calls run or runTasks. Each round calls produce on every
 * non-null entry of the two-entry slots array, then calls Timer.advanceTime(10L) and
 * ObjectDefinition.postAction with scheduler. The loop repeats until another thread sets
 * stopRequested. running is true only while the loop is active, so other threads can poll it to
 * see the loop end. releaseMatching is a separate static helper that unlinks matching entries from
 * client.slotOverrides.
 */
public class Storage implements Runnable {

    static int nextEntryId;
    /**
     * Volatile reference, so a new array assigned from another thread is seen at the loop's next
     * round.
     */
    volatile ArraySorter[] slots;
    /**
     * Checked once per round, so the loop stops only after the round in progress finishes.
     */
    volatile boolean stopRequested;
    volatile boolean running;
    static final int THREAD_PRIORITY = 112;
    Client scheduler;
    public static final int RESERVED_ID = 198;

    Storage() {
        try {
            this.slots = new ArraySorter[2];
            this.stopRequested = false;
            this.running = false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bj.<init>(").append(')').toString());
        }
    }

    @Override
    public void run() {
        try {
            this.running = true;

            try {
                while (!this.stopRequested) {
                    for (int index = 0; index < 2; ++index) {
                        ArraySorter slot = this.slots[index];
                        if (slot != null) {
                            slot.produce((byte) -50);
                        }
                    }

                    Timer.advanceTime(10L);
                    ObjectDefinition.postAction(this.scheduler, (Object) null, (byte) 1);
                }
            } catch (Exception e) {
                // Any exception ends the loop after it is reported, and the finally block still
                // clears running.
                ErrorReporter.report((String) null, e, 394937489);
                return;
            } finally {
                this.running = false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bj.run(").append(')').toString());
        }

    }

    public void runTasks() {
        this.running = true;

        try {
            while (!this.stopRequested) {
                for (int index = 0; index < 2; ++index) {
                    ArraySorter slot = this.slots[index];
                    if (slot != null) {
                        slot.produce((byte) -15);
                    }
                }

                Timer.advanceTime(10L);
                ObjectDefinition.postAction(this.scheduler, (Object) null, (byte) 1);
            }
        } catch (Exception e) {
            ErrorReporter.report((String) null, e, 2039451241);
        } finally {
            this.running = false;
        }

    }

    static void releaseMatching(int id, byte guard) {
        try {
            for (ValueNode node = (ValueNode) client.slotOverrides.firstEntry(); node != null; node = (ValueNode) client.slotOverrides.nextEntry()) {
                // A guard of 50 throws as soon as any entry is visited.
                if (guard == 50) {
                    throw new IllegalStateException();
                }

                // Matches on the top 16 bits of the 64-bit key: a key whose bits 48 to 63 hold 5
                // is unlinked when id is 5.
                if ((node.key >> 48 & 65535L) == (long) id) {
                    if (guard == 50) {
                        throw new IllegalStateException();
                    }

                    node.unlink();
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bj.dl(").append(')').toString());
        }

    }
}
