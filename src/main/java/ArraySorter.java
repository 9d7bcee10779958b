/*
 * Feeds an audio output from a tree of SoundFilter nodes. A root filter set through setSink or
 * setOutput is walked by one of the mix methods, which enable filters from the loudest volume
 * bucket down until a per-pass cost limit is hit, then let the root mix 256-sample blocks into
 * mixBuffer. produce keeps the output filled to an adaptive target and backs off for 2000 time
 * units after a failure; consume and advance skip samples when the clock runs ahead. The static
 * open methods build an output, register it in one of two slots of the shared FileStore.storage,
 * and fall back to simpler objects if that throws. Unrelated static helpers cover accent-aware
 * text ordering, multi-key sorting of ModelEntry arrays, queued disk reads and reading a table of
 * reflected members.
 */
import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ArraySorter {

	/**
	 * Limit on the summed readState cost of the filters enabled in one mix pass; the bucket walk
	 * stops as soon as the running total reaches it.
	 */
	int maxSamples;

	/**
	 * Largest drop seen since the last deadline between the fill recorded at the end of the
	 * previous produce call and the current fill; it feeds the writePos margin at each deadline.
	 */
	int deficit;

	/**
	 * Fill level that produce stores on exit, so the next call can measure how far the output
	 * drained in between.
	 */
	int tickCount;

	/**
	 * Heads of eight singly linked filter lists chained through nextFilter, one per volume bucket
	 * (volume >> 5), emptied again at the end of every mix pass.
	 */
	SoundFilter[] bucketHeads;

	/**
	 * When set, the next deadline in produce only clears this flag and does not recompute writePos
	 * from the deficit statistics, so stats gathered across a resize or restart are ignored.
	 */
	boolean dirty;

	/**
	 * Countdown in samples until the filter tree is prioritised again; each mix lowers it by the
	 * block size and a re-prioritisation adds back one sixteenth of the sample rate.
	 */
	int sampleBudget;

	/**
	 * Tails of the eight bucket lists, kept so enqueue can append in constant time; null exactly
	 * when the matching head list is empty.
	 */
	SoundFilter[] bucketTails;

	/**
	 * Shared output sample rate; while it reads as zero every open method throws
	 * IllegalStateException.
	 */
	public static int sampleRate;

	/**
	 * Scratch block of 256 samples (512 ints in stereo) that produce mixes into; null means the
	 * output is not open or was detached, and produce then returns at once.
	 */
	int[] mixBuffer;

	/**
	 * Current output buffer size handed to resize; the checks in produce and the open methods keep
	 * it at or below 16384.
	 */
	int capacity;

	/**
	 * Requested fill level taken from the open methods' size argument; together with writePos it
	 * forms the fill target.
	 */
	int readAhead;

	/**
	 * Extra fill margin added to readAhead; produce lowers it when the buffer cannot hold the
	 * target and resets it from the deficit history at each deadline.
	 */
	int writePos;

	/**
	 * Time after which produce runs its periodic adaptation of writePos; pushed 2000 units ahead
	 * each time.
	 */
	long nextDeadline;

	/**
	 * Nonzero while output is suspended after a failure or idle period; produce does nothing until
	 * server time passes it, then resizes and resumes.
	 */
	long stallDeadline;

	static final int MAX_LEVEL = 103;

	static final int MIN_LEVEL = 0;

	/**
	 * Replaces the root filter under the object lock, so it cannot change in the middle of
	 * produce; the byte argument is not read.
	 */
	public final synchronized void setOutput(SoundFilter filter, byte guard) {
		try {
			this.outputSink = filter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.r(").append(')').toString());
		}
	}

	/**
	 * Deficit of the previous deadline period; the new writePos is the smaller of this and the
	 * current period's deficit.
	 */
	int idleTicks;

	/**
	 * Periodic pump, called under the lock: recovers from a stall, tracks underrun statistics,
	 * grows the buffer when the target does not fit, mixes 256-sample blocks until the fill
	 * reaches readAhead plus writePos, and then catches the sample clock up. Callers pass a guard
	 * below 5; larger values make it return or throw at each check.
	 */
	public final synchronized void produce(byte guard) {
		try {
			if (this.mixBuffer == null) {
				return;
			}

			long now = ClientState.getServerTime(-1070331024);

			try {
				// A pending stall deadline blocks all output until it passes; the buffer is then
				// resized to the current capacity and marked dirty so the first deadline after the
				// restart does not adapt writePos from stale numbers.
				if (0L != 4069788342805016233L * this.stallDeadline) {
					if (guard >= 5) {
						return;
					}

					if (now < this.stallDeadline * 4069788342805016233L) {
						if (guard >= 5) {
							throw new IllegalStateException();
						}

						return;
					}

					this.resize(this.capacity * 1700132029);
					this.stallDeadline = 0L;
					this.dirty = true;
				}

				// getRemaining can be overridden; in this class it returns the capacity. The
				// difference from the fill stored last time is the drain since then, and only the
				// largest drain of the period is kept.
				int remaining = this.getRemaining();
				if (-684895025 * this.tickCount - remaining > deficit * -1892912629) {
					if (guard >= 5) {
						throw new IllegalStateException();
					}

					this.deficit = (-684895025 * this.tickCount - remaining) * 1001589155;
				}

				// Example: readAhead 2048 and writePos 512 give a target of 2560 samples. Anything
				// whose target plus one block would pass 16384 is clamped to 16128, so a full
				// 256-sample block still fits.
				int target = this.writePos * 2010291047 + this.readAhead * 1018742257;
				if (target + 256 > 16384) {
					if (guard >= 5) {
						return;
					}

					target = 16128;
				}

				// The buffer cannot hold the target plus one block, so capacity is stepped and,
				// once it passes 16384, replaced by a fixed stored value; the output is then reset
				// and resized, and the fill counts as zero.
				if (256 + target > 1700132029 * this.capacity) {
					if (guard >= 5) {
						return;
					}

					this.capacity -= 90549248;
					if (1700132029 * this.capacity > 16384) {
						if (guard >= 5) {
							throw new IllegalStateException();
						}

						this.capacity = -1448787968;
					}

					this.reset();
					this.resize(this.capacity * 1700132029);
					remaining = 0;
					this.dirty = true;
					// If even the adjusted capacity is too small, the target shrinks to capacity
					// minus 256 and writePos is derived back from it, so readAhead plus writePos
					// equals the smaller target on later calls.
					if (target + 256 > 1700132029 * this.capacity) {
						target = this.capacity * 1700132029 - 256;
						this.writePos = (target - 1018742257 * this.readAhead) * 1964724311;
					}
				}

				// Each pass mixes and hands over one 256-sample block. Example: fill 1000 with
				// target 1600 runs three blocks, ending at a counted fill of 1768, so it can
				// overshoot by up to 255 samples.
				for (; remaining < target; remaining += 256) {
					if (guard >= 5) {
						throw new IllegalStateException();
					}

					this.mixInto(this.mixBuffer, 256);
					this.step();
				}

				// Once per deadline period the margin adapts: a dirty period only clears the flag;
				// otherwise writePos becomes the smaller of the last two periods' deficits. If
				// both are zero, nothing drained, so the output is reset and suspended for 2000
				// units.
				if (now > 8644506111129175895L * this.nextDeadline) {
					if (guard >= 5) {
						throw new IllegalStateException();
					}

					if (!this.dirty) {
						if (-1892912629 * this.deficit == 0) {
							if (guard >= 5) {
								throw new IllegalStateException();
							}

							if (0 == this.idleTicks * -655266311) {
								if (guard >= 5) {
									throw new IllegalStateException();
								}

								this.reset();
								this.stallDeadline = (2000L + now) * -1798489360732301927L;
								return;
							}
						}

						this.writePos = 1964724311 * Math.min(-655266311 * this.idleTicks, -1892912629 * this.deficit);
						this.idleTicks = this.deficit * -1082396381;
					} else {
						this.dirty = false;
					}

					// The deficit is gathered again from zero in each period, and the next
					// deadline is 2000 units past now.
					this.deficit = 0;
					this.nextDeadline = 1186080098639909991L * (2000L + now);
				}

				// Stores the fill reached this call; the next call compares against it to measure
				// the drain.
				this.tickCount = -883740113 * remaining;
			} catch (Exception e) {
				this.reset();
				this.stallDeadline = (now + 2000L) * -1798489360732301927L;
			}

			try {
				// Catch-up of the sample clock. A gap of more than 500000 units is dropped rather
				// than replayed by moving now back to lastTime. Smaller gaps above 5000 units are
				// consumed in 256-sample steps, each adding 256000 divided by the rate (11 at a
				// rate of 22050, integer division).
				if (now > 7889240282017223847L * this.lastTime + 500000L) {
					if (guard >= 5) {
						return;
					}

					now = 7889240282017223847L * this.lastTime;
				}

				while (now > this.lastTime * 7889240282017223847L + 5000L) {
					if (guard >= 5) {
						throw new IllegalStateException();
					}

					this.consume(256, 1882076449);
					this.lastTime += 2940466445367218967L * (256000 / (-783034687 * sampleRate));
				}
			} catch (Exception e) {
				// If skipping fails, the clock is resynchronised to now so the same gap is not
				// retried on every call.
				this.lastTime = 2940466445367218967L * now;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.z(").append(')').toString());
		}
	}

	/**
	 * Only sets the flag, without the lock, so the next deadline in produce skips its adaptation
	 * once.
	 */
	public final void markDirty(byte guard) {
		try {
			this.dirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.af(").append(')').toString());
		}
	}

	/**
	 * Skips count samples without mixing: it lowers the prioritisation budget, floors it at zero
	 * and tells the root filter to skip the same count. With a sink present, the guard must be
	 * above 1524427799 or IllegalStateException is thrown.
	 */
	final void consume(int count, int guard) {
		try {
			this.sampleBudget -= count * 1893578611;
			if (this.sampleBudget * -171752005 < 0) {
				this.sampleBudget = 0;
			}

			if (this.outputSink != null) {
				if (guard <= 1524427799) {
					throw new IllegalStateException();
				}

				this.outputSink.skipSamples(count);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.az(").append(')').toString());
		}
	}

	/**
	 * Marks the output dirty and calls the overridable refresh under the lock; a failure is not
	 * propagated but resets the output and suspends it for 2000 units, just as produce does.
	 */
	public final synchronized void flush(int guard) {
		try {
			this.dirty = true;

			try {
				this.refresh();
			} catch (Exception e) {
				this.reset();
				this.stallDeadline = (ClientState.getServerTime(-1466794770) + 2000L) * -1798489360732301927L;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.ap(").append(')').toString());
		}
	}

	void tick(int count) throws Exception {
	}

	/**
	 * Mixes count samples into buffer. When the budget runs out it first rebuilds which filters
	 * are enabled, by walking volume buckets from loud to quiet within a cost limit, and then lets
	 * the root filter mix. It also records the mix time in lastTime.
	 */
	final void mixInto(int[] buffer, int count) {
		int length = count;
		// Stereo output stores two ints per sample, so twice count entries are cleared before
		// mixing adds into them.
		if (Scene.stereo) {
			length <<= 1;
		}

		ArrayUtil.clear(buffer, 0, length);
		// Prioritisation runs only when the budget reaches zero. Each run adds rate >> 4 samples
		// back, which means about sixteen runs per second of audio at any rate.
		this.sampleBudget -= 1893578611 * count;
		if (null != this.outputSink && -171752005 * this.sampleBudget <= 0) {
			this.sampleBudget += (sampleRate * -783034687 >> 4) * 1893578611;
			// The root is reset and queued at its own maximum volume. Since volumes are shifted
			// right by 5 into eight buckets, 0 to 255 map to buckets 0 to 7, and 200 lands in
			// bucket 6.
			Sequence.resetTree(this.outputSink, -754620056);
			this.enqueue(this.outputSink, this.outputSink.maxVolume(), (byte) -117);
			int spent = 0;
			// One bit per bucket for the eight buckets, all pending at the start; the walk ends
			// when no bucket still holds deferred nodes.
			int pending = 255;
			// Starts at bucket 7, the loudest. Levels count down through 0 and then go negative to
			// revisit buckets with looser depth limits.
			int level = 7;

			// Walk the volume buckets from loudest to quietest until the budget is used up
			levels: while (pending != 0) {
				int bucket;
				int depth;
				// A negative level picks bucket level & 3 with depth -(level >> 2). Example: level
				// -1 gives bucket 3 at depth 1, and the inner loop then also visits bucket 7 at
				// depth 2. Level -5 gives bucket 3 at depth 2.
				if (level < 0) {
					bucket = level & 3;
					depth = -(level >> 2);
				} else {
					bucket = level;
					depth = 0;
				}

				// Takes every fourth pending bit starting at this bucket, so the inner loop visits
				// bucket, bucket + 4 and so on, with each step allowing one more unit of depth.
				int mask = pending >>> bucket & 0x11111111;

				buckets: while (true) {
					if (0 == mask) {
						level--;
						continue levels;
					}

					// This bucket is cleared from pending before its list is scanned; it is set
					// again only if a node in it must be deferred.
					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						SoundFilter previous = null;
						SoundFilter node = this.bucketHeads[bucket];

						while (node != null) {
							BaseEntry group = node.outputBuffer;
							// A node whose shared group has already gathered more cost than the
							// current depth is left in the list and its bucket is marked pending
							// again, so heavily used groups are served only on later, more
							// permissive passes.
							if (group != null && group.index > depth) {
								pending |= 1 << bucket;
								previous = node;
								node = node.nextFilter;
								continue;
							}

							node.enabled = true;
							// The node is enabled and its reported cost is charged both to the
							// pass total and to its group, which raises the bar for the group's
							// later members.
							int cost = node.readState();
							spent += cost;
							if (group != null) {
								group.index += cost;
							}

							// The cost limit ends the whole walk, not just this bucket; nodes
							// still listed are not enabled this pass.
							if (spent >= this.maxSamples * -2080400719) {
								break buckets;
							}

							// Children come from duplicate() followed by repeated reset() calls
							// until null, and each is queued at the parent volume times its own
							// maximum divided by 256. Example: parent 200 and child 128 give 100,
							// which is bucket 3.
							SoundFilter child = node.duplicate();
							if (null != child) {
								int volume = node.channelCount;
								for (; null != child; child = node.reset()) {
									this.enqueue(child, volume * child.maxVolume() >> 8, (byte) -103);
								}
							}

							// The processed node is unlinked; if it was the last node, the tail
							// moves back to the deferred node before it, or becomes null when the
							// list empties.
							SoundFilter next = node.nextFilter;
							node.nextFilter = null;
							if (previous == null) {
								this.bucketHeads[bucket] = next;
							} else {
								previous.nextFilter = next;
							}

							if (next == null) {
								this.bucketTails[bucket] = previous;
							}

							node = next;
						}
					}

					bucket += 4;
					depth++;
					mask >>>= 4;
				}

				// Reached only when the cost limit breaks out of the inner loop; the normal exit
				// is the pending test of the outer loop.
				break;
			}

			// All eight lists are dropped and every nextFilter link cleared, so the next pass
			// starts from empty buckets and no node keeps a link into an old list.
			for (int index = 0; index < 8; index++) {
				SoundFilter node = this.bucketHeads[index];
				this.bucketTails[index] = null;
				this.bucketHeads[index] = null;
				SoundFilter next;
				for (; null != node; node = next) {
					next = node.nextFilter;
					node.nextFilter = null;
				}
			}
		}

		// The budget may go below zero when no sink is set, because nothing refills it then; the
		// floor keeps the next test simple.
		if (-171752005 * this.sampleBudget < 0) {
			this.sampleBudget = 0;
		}

		// The root mixes count samples even when prioritisation was skipped, using whichever
		// filters were enabled by the last pass.
		if (this.outputSink != null) {
			this.outputSink.mix(buffer, 0, count);
		}

		this.lastTime = ClientState.getServerTime(277627970) * 2940466445367218967L;
	}

	/**
	 * Like consume but without a guard: it lowers the budget by count, floors it at zero and makes
	 * the root skip count samples.
	 */
	final void advance(int count) {
		this.sampleBudget -= count * -1722374165;
		if (this.sampleBudget * -272539200 < 0) {
			this.sampleBudget = 0;
		}

		if (this.outputSink != null) {
			this.outputSink.skipSamples(count);
		}

	}

	/**
	 * Another unlocked setter of the dirty flag, with the same effect as markDirty.
	 */
	public final void requestRedraw() {
		this.dirty = true;
	}

	/**
	 * Closes this output: frees its pool slot and, if both slots are then free, asks the shared
	 * worker to stop. It then resets the output and drops mixBuffer so produce becomes a no-op.
	 * The guard must stay below 128.
	 */
	public final synchronized void detachFromPool(short guard) {
		try {
			if (null != FileStore.storage) {
				if (guard >= 128) {
					return;
				}

				boolean allFree = true;

				// Both slots are checked even after this object's slot is cleared, because the
				// worker may be stopped only when no other output still uses it.
				for (int slot = 0; slot < 2; ++slot) {
					if (guard >= 128) {
						throw new IllegalStateException();
					}

					if (this == FileStore.storage.slots[slot]) {
						FileStore.storage.slots[slot] = null;
					}

					if (FileStore.storage.slots[slot] != null) {
						if (guard >= 128) {
							throw new IllegalStateException();
						}

						allFree = false;
					}
				}

				if (allFree) {
					if (guard >= 128) {
						return;
					}

					// The stop request is polled every 50 units through Timer.advanceTime until
					// the worker reports that it is no longer running; only then is the shared
					// storage dropped, so a later open creates a fresh worker.
					FileStore.storage.stopRequested = true;

					while (FileStore.storage.running) {
						if (guard >= 128) {
							throw new IllegalStateException();
						}

						Timer.advanceTime(50L);
					}

					FileStore.storage = null;
				}
			}

			this.reset();
			this.mixBuffer = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.ao(").append(')').toString());
		}
	}

	void attach(Component component) throws Exception {
	}

	/**
	 * Same prioritised bucket walk and final mix as mixInto. It starts from its own initial
	 * pending value and reads the budget and the tests through different stored multipliers.
	 */
	final void mixBlock(int[] buffer, int count) {
		int length = count;
		if (Scene.stereo) {
			length <<= 1;
		}

		ArrayUtil.clear(buffer, 0, length);
		this.sampleBudget -= 1137359354 * count;
		if (null != this.outputSink && -2075233510 * this.sampleBudget <= 0) {
			this.sampleBudget += (sampleRate * -783034687 >> 4) * -226632619;
			Sequence.resetTree(this.outputSink, -2079966348);
			this.enqueue(this.outputSink, this.outputSink.maxVolume(), (byte) -59);
			int spent = 0;
			int pending = 250383701;
			int level = 7;

			levels: while (pending != 0) {
				int bucket;
				int depth;
				if (level < 0) {
					bucket = level & 3;
					depth = -(level >> 2);
				} else {
					bucket = level;
					depth = 0;
				}

				int mask = pending >>> bucket & 0x11111111;

				buckets: while (true) {
					if (0 == mask) {
						level--;
						continue levels;
					}

					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						SoundFilter previous = null;
						SoundFilter node = this.bucketHeads[bucket];

						while (node != null) {
							BaseEntry group = node.outputBuffer;
							if (group != null && group.index > depth) {
								pending |= 1 << bucket;
								previous = node;
								node = node.nextFilter;
								continue;
							}

							node.enabled = true;
							int cost = node.readState();
							spent += cost;
							if (group != null) {
								group.index += cost;
							}

							if (spent >= this.maxSamples * -2080400719) {
								break buckets;
							}

							SoundFilter child = node.duplicate();
							if (null != child) {
								int volume = node.channelCount;
								for (; null != child; child = node.reset()) {
									this.enqueue(child, volume * child.maxVolume() >> 8, (byte) -2);
								}
							}

							SoundFilter next = node.nextFilter;
							node.nextFilter = null;
							if (previous == null) {
								this.bucketHeads[bucket] = next;
							} else {
								previous.nextFilter = next;
							}

							if (next == null) {
								this.bucketTails[bucket] = previous;
							}

							node = next;
						}
					}

					bucket += 4;
					depth++;
					mask >>>= 4;
				}

				break;
			}

			for (int index = 0; index < 8; index++) {
				SoundFilter node = this.bucketHeads[index];
				this.bucketTails[index] = null;
				this.bucketHeads[index] = null;
				SoundFilter next;
				for (; null != node; node = next) {
					next = node.nextFilter;
					node.nextFilter = null;
				}
			}
		}

		if (-1198968684 * this.sampleBudget < 0) {
			this.sampleBudget = 0;
		}

		if (this.outputSink != null) {
			this.outputSink.mix(buffer, 0, count);
		}

		this.lastTime = ClientState.getServerTime(-926510700) * 2940466445367218967L;
	}

	/**
	 * Hook that produce calls after each mixed block; in this class it does nothing.
	 */
	void step() throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.b(").append(')').toString());
		}
	}

	/**
	 * Appends a filter to the tail of bucket volume >> 5 and records the volume in channelCount,
	 * which later becomes the parent volume for its children. Volumes outside 0 to 255 index past
	 * the eight buckets and throw. A guard of zero or more throws when the bucket is empty.
	 */
	final void enqueue(SoundFilter synth, int volume, byte guard) {
		try {
			int bucket = volume >> 5;
			SoundFilter tail = this.bucketTails[bucket];
			if (null == tail) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				this.bucketHeads[bucket] = synth;
			} else {
				tail.nextFilter = synth;
			}

			this.bucketTails[bucket] = synth;
			synth.channelCount = volume;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.am(").append(')').toString());
		}
	}

	/**
	 * Same append as enqueue without a guard: a volume of 100 goes to bucket 3 and sets
	 * channelCount to 100.
	 */
	final void linkNode(SoundFilter node, int volume) {
		int bucket = volume >> 5;
		SoundFilter tail = this.bucketTails[bucket];
		if (null == tail) {
			this.bucketHeads[bucket] = node;
		} else {
			tail.nextFilter = node;
		}

		this.bucketTails[bucket] = node;
		node.channelCount = volume;
	}

	/**
	 * Overridable fill query that produce uses to measure drain; this class reports the capacity
	 * itself.
	 */
	int getRemaining() throws Exception {
		try {
			return this.capacity * 1700132029;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.v(").append(')').toString());
		}
	}

	/**
	 * Returns the capacity through the same stored multiplier as getRemaining.
	 */
	int getCapacity() throws Exception {
		return this.capacity * 1700132029;
	}

	/**
	 * Called after every failure and on detach to drop buffered output; it does nothing in this
	 * class.
	 */
	void reset() {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.g(").append(')').toString());
		}
	}

	/**
	 * Root of the filter tree; while null the mix methods only clear the buffer, and skipping
	 * affects the budget alone.
	 */
	SoundFilter outputSink;

	void disconnect() throws Exception {
	}

	/**
	 * Identical to linkNode: tail append into bucket volume >> 5 that also stores the volume on
	 * the node.
	 */
	final void appendNode(SoundFilter synth, int volume) {
		int bucket = volume >> 5;
		SoundFilter tail = this.bucketTails[bucket];
		if (null == tail) {
			this.bucketHeads[bucket] = synth;
		} else {
			tail.nextFilter = synth;
		}

		this.bucketTails[bucket] = synth;
		synth.channelCount = volume;
	}

	public final void requestSync() {
		this.dirty = true;
	}

	public final void requestUpdate() {
		this.dirty = true;
	}

	void onStop() {
	}

	/**
	 * Called by the open methods before capacity is set, to bind the output to the given
	 * component; it does nothing here.
	 */
	void init(Component component) throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.d(").append(')').toString());
		}
	}

	void onClose() throws Exception {
	}

	void bind(Component component) throws Exception {
	}

	void onEnd() throws Exception {
	}

	void onPause() {
	}

	/**
	 * Starts with empty buckets, the clock at the current server time, no stall, and dirty set so
	 * that the first deadline in produce does not adapt writePos.
	 */
	ArraySorter() {
		try {
			this.maxSamples = -2062693856;
			this.lastTime = ClientState.getServerTime(1690908191) * 2940466445367218967L;
			this.stallDeadline = 0L;
			this.deficit = 0;
			this.idleTicks = 0;
			this.tickCount = 0;
			this.nextDeadline = 0L;
			this.dirty = true;
			this.sampleBudget = 0;
			this.bucketHeads = new SoundFilter[8];
			this.bucketTails = new SoundFilter[8];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.<init>(").append(')').toString());
		}
	}

	/**
	 * Tests bit 30 of flags: 0x40000000 gives true and 0x3FFFFFFF gives false. When the bit is
	 * set, mode must be below 50 or IllegalStateException is thrown.
	 */
	public static boolean hasFlag(int flags, byte mode) {
	    try {
	        boolean set;
	        if (0 != (flags >> 30 & 1)) {
	            if (mode >= 50) {
	                throw new IllegalStateException();
	            }

	            set = true;
	        } else {
	            set = false;
	        }

	        return set;
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.b(").append(')').toString());
	    }
	}

	/**
	 * Orders two texts by comparing accent-folded characters first, with carried extra characters
	 * from foldAccentedChar inserted into the stream. It breaks ties by case-insensitive raw
	 * order, then length, then exact order, and returns negative, zero or positive. The guard must
	 * be below -1254220205.
	 */
	public static int compareText(CharSequence first, CharSequence second, int locale, int guard) {
	    try {
	        int firstLen = first.length();
	        int secondLen = second.length();
	        int firstPos = 0;
	        int secondPos = 0;
	        char firstAccentLeft = 0;
	        char secondAccentLeft = 0;

	        while (true) {
	            // A side counts as exhausted when its position minus any carried character reaches
	            // its length, so a nonzero carried character normally keeps that side alive for
	            // one more round.
	            if (firstPos - firstAccentLeft >= firstLen && secondPos - secondAccentLeft >= secondLen) {
	                if (guard >= -1254220205) {
	                    throw new IllegalStateException();
	                }

	                // Both exhausted: compare case-insensitively first
	                int minLen = Math.min(firstLen, secondLen);

	                for (int position = 0; position < minLen; position++) {
	                    if (guard >= -1254220205) {
	                        throw new IllegalStateException();
	                    }

	                    char firstCh = first.charAt(position);
	                    char secondCh = second.charAt(position);
	                    if (secondCh != firstCh) {
	                        if (guard >= -1254220205) {
	                            throw new IllegalStateException();
	                        }

	                        if (Character.toUpperCase(firstCh) != Character.toUpperCase(secondCh)) {
	                            if (guard >= -1254220205) {
	                                throw new IllegalStateException();
	                            }

	                            char firstLower = Character.toLowerCase(firstCh);
	                            char secondLower = Character.toLowerCase(secondCh);
	                            if (secondLower != firstLower) {
	                                return Sequence.caseKey(firstLower, locale, 199388348)
	                                        - Sequence.caseKey(secondLower, locale, -1700174980);
	                            }
	                        }
	                    }
	                }

	                // Only texts equal apart from case reach this point: a longer text sorts after
	                // a shorter one, so the raw case only decides between texts of equal length.
	                int lenDiff = firstLen - secondLen;
	                if (0 != lenDiff) {
	                    if (guard >= -1254220205) {
	                        throw new IllegalStateException();
	                    }

	                    return lenDiff;
	                }

	                // Final tiebreaker: exact comparison including case
	                for (int position = 0; position < minLen; position++) {
	                    if (guard >= -1254220205) {
	                        throw new IllegalStateException();
	                    }

	                    char firstCh = first.charAt(position);
	                    char secondCh = second.charAt(position);
	                    if (secondCh != firstCh) {
	                        return Sequence.caseKey(firstCh, locale, -1093853055)
	                                - Sequence.caseKey(secondCh, locale, -460273460);
	                    }
	                }

	                return 0;
	            }

	            // Running out first means a prefix, which sorts first: "ab" against "abc" returns
	            // -1 and the reverse returns 1.
	            if (firstPos - firstAccentLeft >= firstLen) {
	                if (guard >= -1254220205) {
	                    throw new IllegalStateException();
	                }

	                return -1;
	            }

	            if (secondPos - secondAccentLeft >= secondLen) {
	                return 1;
	            }

	            char firstChar;
	            // A carried character from the previous round is compared before the next
	            // character is read from the text.
	            if (0 != firstAccentLeft) {
	                if (guard >= -1254220205) {
	                    throw new IllegalStateException();
	                }

	                firstChar = firstAccentLeft;
	                firstAccentLeft = 0;
	            } else {
	                firstChar = first.charAt(firstPos++);
	            }

	            char secondChar;
	            if (secondAccentLeft != 0) {
	                if (guard >= -1254220205) {
	                    throw new IllegalStateException();
	                }

	                secondChar = secondAccentLeft;
	                secondAccentLeft = 0;
	            } else {
	                secondChar = second.charAt(secondPos++);
	            }

	            // The carried characters are computed from the raw characters before folding, so
	            // each raw character may contribute one extra comparison round.
	            firstAccentLeft = Scene.foldAccentedChar(firstChar, (short) 12870);
	            secondAccentLeft = Scene.foldAccentedChar(secondChar, (short) 6667);
	            char firstFolded = DelegatingCanvas.foldAccent(firstChar, locale, (byte) 126);
	            char secondFolded = DelegatingCanvas.foldAccent(secondChar, locale, (byte) 102);

	            // Folded characters that differ only in case do not decide the order here; they
	            // are left for the tiebreak after both texts run out.
	            if (secondFolded != firstFolded) {
	                if (guard >= -1254220205) {
	                    throw new IllegalStateException();
	                }

	                if (Character.toUpperCase(firstFolded) != Character.toUpperCase(secondFolded)) {
	                    if (guard >= -1254220205) {
	                        throw new IllegalStateException();
	                    }

	                    char firstLower = Character.toLowerCase(firstFolded);
	                    char secondLower = Character.toLowerCase(secondFolded);
	                    if (firstLower != secondLower) {
	                        if (guard >= -1254220205) {
	                            throw new IllegalStateException();
	                        }

	                        return Sequence.caseKey(firstLower, locale, 1848089589)
	                                - Sequence.caseKey(secondLower, locale, -1641613041);
	                    }
	                }
	            }
	        }
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.d(").append(')').toString());
	    }
	}

	/**
	 * Builds a request carrying the key, store and config, places it at the head of the shared
	 * worker queue under the queue's own lock, and then starts the worker.
	 */
	static void queueDiskRead(int targetCount, BlockStore store, Config context, byte guard) {
	    try {
	        SoundTrack request = new SoundTrack();
	        request.kind = -428539413;
	        request.key = targetCount;
	        request.store = store;
	        request.config = context;

	        synchronized (WorkerThread.queue) {
	            WorkerThread.queue.pushHead(request);
	        }

	        WorkerThread.startWorker();
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.q(").append(')').toString());
	    }
	}

	/**
	 * In-place quicksort over entries[lo..hi] with a middle pivot moved to lo and Hoare-style
	 * partitioning. Up to four keys are compared in turn: key code 2 for count, 1 for level, 3 for
	 * highlighted and anything else for score. Order 1 sorts ascending and order 0 descending. The
	 * guard must be -1994365009.
	 */
	static void sortEntries(ModelEntry[] entries, int lo, int hi, int[] sortKeys, int[] sortOrders, int guard) {
	    try {
	        if (lo < hi) {
	            if (guard != -1994365009) {
	                throw new IllegalStateException();
	            }

	            int leftIndex = lo - 1;
	            int rightIndex = hi + 1;
	            int middle = (lo + hi) / 2;
	            ModelEntry pivot = entries[middle];
	            entries[middle] = entries[lo];
	            entries[lo] = pivot;

	            while (leftIndex < rightIndex) {
	                boolean breakLeft = true;

	                // Right scan: moves left past entries that belong strictly on the pivot's
	                // right, and stops on the first key that puts the entry left of the pivot or
	                // on a full four-key tie.
	                do {
	                    --rightIndex;
	                    int key = 0;

	                    while (key < 4) {
	                        int left;
	                        int right;
	                        if (2 == sortKeys[key]) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            left = -988360439 * entries[rightIndex].count;
	                            right = pivot.count * -988360439;
	                        } else if (sortKeys[key] == 1) {
	                            left = entries[rightIndex].level * -1729951107;
	                            right = -1729951107 * pivot.level;
	                            // A level of -1 is read as 2001 for ascending keys, so it sorts
	                            // after every level below 2001; descending keys keep -1, which
	                            // puts it last there too.
	                            if (left == -1) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                if (sortOrders[key] == 1) {
	                                    if (guard != -1994365009) {
	                                        throw new IllegalStateException();
	                                    }

	                                    left = 2001;
	                                }
	                            }

	                            if (-1 == right) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                if (sortOrders[key] == 1) {
	                                    right = 2001;
	                                }
	                            }
	                        } else if (3 == sortKeys[key]) {
	                            if (guard != -1994365009) {
	                                return;
	                            }

	                            // A highlighted entry counts as 1 and others as 0, so ascending
	                            // order puts highlighted entries last.
	                            left = entries[rightIndex].highlighted ? 1 : 0;
	                            int pivotFlag;
	                            if (pivot.highlighted) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                pivotFlag = 1;
	                            } else {
	                                pivotFlag = 0;
	                            }

	                            right = pivotFlag;
	                        } else {
	                            left = 201468179 * entries[rightIndex].score;
	                            right = pivot.score * 201468179;
	                        }

	                        if (left == right) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            // A tie on all four keys stops the scan, so equal entries are
	                            // swapped rather than skipped, which keeps the partitions balanced
	                            // on duplicates.
	                            if (3 == key) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                breakLeft = false;
	                            }

	                            key++;
	                            continue;
	                        }

	                        // Example for order 1: an entry with count 9 against a pivot of 5
	                        // belongs right, so the scan moves on; with count 3 it stops and waits
	                        // for a swap.
	                        if (1 == sortOrders[key]) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            if (left > right) {
	                                break;
	                            }
	                        }

	                        if (sortOrders[key] == 0) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            if (left < right) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                break;
	                            }
	                        }

	                        breakLeft = false;
	                        break;
	                    }
	                } while (breakLeft);

	                if (guard != -1994365009) {
	                    return;
	                }

	                boolean breakRight = true;

	                // Left scan, mirror of the right scan: moves right past entries that belong
	                // strictly left of the pivot and stops on anything else.
	                do {
	                    ++leftIndex;
	                    int key = 0;

	                    while (key < 4) {
	                        if (guard != -1994365009) {
	                            throw new IllegalStateException();
	                        }

	                        int left;
	                        int right;
	                        if (2 == sortKeys[key]) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            left = -988360439 * entries[leftIndex].count;
	                            right = -988360439 * pivot.count;
	                        } else if (1 == sortKeys[key]) {
	                            left = -1729951107 * entries[leftIndex].level;
	                            right = pivot.level * -1729951107;
	                            if (left == -1) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                if (sortOrders[key] == 1) {
	                                    if (guard != -1994365009) {
	                                        throw new IllegalStateException();
	                                    }

	                                    left = 2001;
	                                }
	                            }

	                            if (right == -1) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                if (1 == sortOrders[key]) {
	                                    if (guard != -1994365009) {
	                                        throw new IllegalStateException();
	                                    }

	                                    right = 2001;
	                                }
	                            }
	                        } else if (sortKeys[key] == 3) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            int entryFlag;
	                            if (entries[leftIndex].highlighted) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                entryFlag = 1;
	                            } else {
	                                entryFlag = 0;
	                            }

	                            left = entryFlag;
	                            int pivotFlag;
	                            if (pivot.highlighted) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                pivotFlag = 1;
	                            } else {
	                                pivotFlag = 0;
	                            }

	                            right = pivotFlag;
	                        } else {
	                            left = entries[leftIndex].score * 201468179;
	                            right = pivot.score * 201468179;
	                        }

	                        if (left == right) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            if (key == 3) {
	                                if (guard != -1994365009) {
	                                    throw new IllegalStateException();
	                                }

	                                breakRight = false;
	                            }

	                            key++;
	                            continue;
	                        }

	                        if (sortOrders[key] == 1) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            if (left < right) {
	                                break;
	                            }
	                        }

	                        if (0 == sortOrders[key]) {
	                            if (guard != -1994365009) {
	                                throw new IllegalStateException();
	                            }

	                            if (left > right) {
	                                if (guard != -1994365009) {
	                                    return;
	                                }

	                                break;
	                            }
	                        }

	                        breakRight = false;
	                        break;
	                    }
	                } while (breakRight);

	                if (guard != -1994365009) {
	                    throw new IllegalStateException();
	                }

	                // Swaps only while the scans have not crossed; once crossed, rightIndex is the
	                // split point.
	                if (leftIndex < rightIndex) {
	                    if (guard != -1994365009) {
	                        throw new IllegalStateException();
	                    }

	                    ModelEntry swap = entries[leftIndex];
	                    entries[leftIndex] = entries[rightIndex];
	                    entries[rightIndex] = swap;
	                }
	            }

	            // Recurses on the two parts around rightIndex with the required guard; ranges with
	            // lo not below hi end the recursion.
	            sortEntries(entries, lo, rightIndex, sortKeys, sortOrders, -1994365009);
	            sortEntries(entries, 1 + rightIndex, hi, sortKeys, sortOrders, -1994365009);
	        }
	    } catch (RuntimeException e) {
	        throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.u(").append(')').toString());
	    }
	}

	void poll() throws Exception {
	}

	/**
	 * Same as flush but without a guard: marks dirty and calls refresh, and a failure resets and
	 * suspends output for 2000 units.
	 */
	public final synchronized void clearPoolFlag() {
		this.dirty = true;

		try {
			this.refresh();
		} catch (Exception e) {
			this.reset();
			this.stallDeadline = (ClientState.getServerTime(1805095443) + 2000L) * -1798489360732301927L;
		}

	}

	/**
	 * Called with the current capacity whenever produce or an open method changes it; it does
	 * nothing in this class.
	 */
	void resize(int size) throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.q(").append(')').toString());
		}
	}

	/**
	 * Writes the first length bytes of the reader's buffer to the start of the random store when
	 * that store is open. Exceptions from the write are swallowed, and offset must not equal a
	 * fixed value or IllegalStateException is thrown.
	 */
	public static void writeRandomDat(ByteReader reader, int length, int offset) {
		try {
			if (null != CacheManager.randomStore) {
				if (offset == -1463458871) {
					throw new IllegalStateException();
				}

				try {
					CacheManager.randomStore.seek(0L);
					CacheManager.randomStore.writeFlagged(reader.data, length, 24, (byte) 117);
				} catch (Exception e) {
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.g(").append(')').toString());
		}
	}

	/**
	 * Same release sequence as detachFromPool without a guard: it clears this slot, stops and
	 * drops the shared worker when both slots are free, then resets and drops mixBuffer.
	 */
	public final synchronized void clearPool() {
		if (null != FileStore.storage) {
			boolean allFree = true;

			for (int slot = 0; slot < 2; ++slot) {
				if (this == FileStore.storage.slots[slot]) {
					FileStore.storage.slots[slot] = null;
				}

				if (FileStore.storage.slots[slot] != null) {
					allFree = false;
				}
			}

			if (allFree) {
				FileStore.storage.stopRequested = true;

				while (FileStore.storage.running) {
					Timer.advanceTime(50L);
				}

				FileStore.storage = null;
			}
		}

		this.reset();
		this.mixBuffer = null;
	}

	/**
	 * Same prioritised bucket walk and final mix as mixInto, with its own byte passed to enqueue.
	 */
	final void mixFrame(int[] buffer, int count) {
		int length = count;
		if (Scene.stereo) {
			length <<= 1;
		}

		ArrayUtil.clear(buffer, 0, length);
		this.sampleBudget -= 1893578611 * count;
		if (null != this.outputSink && -171752005 * this.sampleBudget <= 0) {
			this.sampleBudget += (sampleRate * -783034687 >> 4) * 1893578611;
			Sequence.resetTree(this.outputSink, -1432788690);
			this.enqueue(this.outputSink, this.outputSink.maxVolume(), (byte) -38);
			int spent = 0;
			int pending = 255;
			int level = 7;

			levels: while (pending != 0) {
				int bucket;
				int depth;
				if (level < 0) {
					bucket = level & 3;
					depth = -(level >> 2);
				} else {
					bucket = level;
					depth = 0;
				}

				int mask = pending >>> bucket & 0x11111111;

				buckets: while (true) {
					if (0 == mask) {
						level--;
						continue levels;
					}

					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						SoundFilter previous = null;
						SoundFilter node = this.bucketHeads[bucket];

						while (node != null) {
							BaseEntry group = node.outputBuffer;
							if (group != null && group.index > depth) {
								pending |= 1 << bucket;
								previous = node;
								node = node.nextFilter;
								continue;
							}

							node.enabled = true;
							int cost = node.readState();
							spent += cost;
							if (group != null) {
								group.index += cost;
							}

							if (spent >= this.maxSamples * -2080400719) {
								break buckets;
							}

							SoundFilter child = node.duplicate();
							if (null != child) {
								int volume = node.channelCount;
								for (; null != child; child = node.reset()) {
									this.enqueue(child, volume * child.maxVolume() >> 8, (byte) -80);
								}
							}

							SoundFilter next = node.nextFilter;
							node.nextFilter = null;
							if (previous == null) {
								this.bucketHeads[bucket] = next;
							} else {
								previous.nextFilter = next;
							}

							if (next == null) {
								this.bucketTails[bucket] = previous;
							}

							node = next;
						}
					}

					bucket += 4;
					depth++;
					mask >>>= 4;
				}

				break;
			}

			for (int index = 0; index < 8; index++) {
				SoundFilter node = this.bucketHeads[index];
				this.bucketTails[index] = null;
				this.bucketHeads[index] = null;
				SoundFilter next;
				for (; null != node; node = next) {
					next = node.nextFilter;
					node.nextFilter = null;
				}
			}
		}

		if (-171752005 * this.sampleBudget < 0) {
			this.sampleBudget = 0;
		}

		if (this.outputSink != null) {
			this.outputSink.mix(buffer, 0, count);
		}

		this.lastTime = ClientState.getServerTime(-171615531) * 2940466445367218967L;
	}

	void onStart() {
	}

	/**
	 * Factory for a pooled output in slot 0 or 1. It tries the line output, then
	 * ComponentRenderer, and returns a bare ArraySorter if both throw; that object has no
	 * mixBuffer, so produce does nothing. An occupied slot throws inside each try and so ends in
	 * the bare object rather than an exception.
	 */
	public static final ArraySorter openStreamPooled(Client client, Component component, int poolSize, int capacity) {
		if (sampleRate * -783034687 == 0) {
			throw new IllegalStateException();
		} else if (poolSize >= 0 && poolSize < 2) {
			// Sizes below 256 are raised to 256, one mix block.
			if (capacity < 256) {
				capacity = 256;
			}

			try {
				ArraySorter output = new SampleLineOutput();

				output.mixBuffer = new int[(Scene.stereo ? 2 : 1) * 256];
				output.readAhead = capacity * 860982033;
				output.init(component);
				// Rounds up to the next multiple of 1024 above the size: 3000 gives 2048 + 1024 =
				// 3072, and 1024 gives 2048. Anything over 16384 is replaced by a fixed stored
				// value.
				output.capacity = 1958651541 * ((capacity & -1024) + 1024);
				if (output.capacity * 1700132029 > 16384) {
					output.capacity = -1448787968;
				}

				output.resize(output.capacity * 1700132029);
				// The shared worker thread is created once, on the first open when instanceCount
				// is positive, and later opens reuse it.
				if (instanceCount * 562269035 > 0 && null == FileStore.storage) {
					FileStore.storage = new Storage();
					FileStore.storage.scheduler = client;
					client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 1938672087);
				}

				if (null != FileStore.storage) {
					if (FileStore.storage.slots[poolSize] != null) {
						throw new IllegalArgumentException();
					}

					FileStore.storage.slots[poolSize] = output;
				}

				return output;
			} catch (Throwable e) {
				try {
					ComponentRenderer renderer = new ComponentRenderer(client, poolSize);

					renderer.mixBuffer = new int[256 * (Scene.stereo ? 2 : 1)];
					renderer.readAhead = capacity * 860982033;
					renderer.init(component);
					// The fallback ignores the requested size for capacity and uses a fixed stored
					// value, while readAhead still follows the request.
					renderer.capacity = -1448787968;
					renderer.resize(renderer.capacity * 1700132029);
					if (562269035 * instanceCount > 0 && FileStore.storage == null) {
						FileStore.storage = new Storage();
						FileStore.storage.scheduler = client;
						client.requestThreadWithFlags(FileStore.storage, 562269035 * instanceCount, 1850912177);
					}

					if (null != FileStore.storage) {
						if (null != FileStore.storage.slots[poolSize]) {
							throw new IllegalArgumentException();
						}

						FileStore.storage.slots[poolSize] = renderer;
					}

					return renderer;
				} catch (Throwable e1) {
					return new ArraySorter();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	int getLimit() throws Exception {
		return this.capacity * 1700132029;
	}

	void onFree() throws Exception {
	}

	void layout(Component component) throws Exception {
	}

	/**
	 * Replaces the root filter under the lock, like setOutput but without the unused argument.
	 */
	public final synchronized void setSink(SoundFilter sink) {
		this.outputSink = sink;
	}

	/**
	 * Same factory chain as openStreamPooled: line output, then ComponentRenderer, then a bare
	 * ArraySorter, with the same 256 minimum and 1024 rounding.
	 */
	public static final ArraySorter openStream(Client client, Component component, int slot, int bufferSize) {
		if (sampleRate * -783034687 == 0) {
			throw new IllegalStateException();
		}

		if (slot >= 0 && slot < 2) {
			if (bufferSize < 256) {
				bufferSize = 256;
			}

			try {
				SampleLineOutput output = new SampleLineOutput();
				output.mixBuffer = new int[(Scene.stereo ? 2 : 1) * 256];
				output.readAhead = bufferSize * 860982033;
				output.init(component);
				output.capacity = 1958651541 * ((bufferSize & -1024) + 1024);
				if (output.capacity * 1700132029 > 16384) {
					output.capacity = -1448787968;
				}

				output.resize(1700132029 * output.capacity);
				if (instanceCount * 562269035 > 0 && null == FileStore.storage) {
					FileStore.storage = new Storage();
					FileStore.storage.scheduler = client;
					client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 1690953726);
				}

				if (null != FileStore.storage) {
					if (FileStore.storage.slots[slot] != null) {
						throw new IllegalArgumentException();
					}

					FileStore.storage.slots[slot] = output;
				}

				return output;
			} catch (Throwable e) {
				try {
					ComponentRenderer renderer = new ComponentRenderer(client, slot);
					renderer.mixBuffer = new int[256 * (Scene.stereo ? 2 : 1)];
					renderer.readAhead = bufferSize * 860982033;
					renderer.init(component);
					renderer.capacity = -1448787968;
					renderer.resize(renderer.capacity * 1700132029);
					if (562269035 * instanceCount > 0 && FileStore.storage == null) {
						FileStore.storage = new Storage();
						FileStore.storage.scheduler = client;
						client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 1698675924);
					}

					if (null != FileStore.storage) {
						if (null != FileStore.storage.slots[slot]) {
							throw new IllegalArgumentException();
						}

						FileStore.storage.slots[slot] = renderer;
					}

					return renderer;
				} catch (Throwable e1) {
					return new ArraySorter();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Same factory chain and slot rules as openStreamPooled, with its own size clamp and capacity
	 * constants.
	 */
	public static final ArraySorter openStreamLarge(Client client, Component component, int poolSize, int preferredSize) {
		if (sampleRate * -783034687 == 0) {
			throw new IllegalStateException();
		} else if (poolSize >= 0 && poolSize < 2) {
			if (preferredSize < -1692049090) {
				preferredSize = -519710244;
			}

			try {
				SampleLineOutput output = new SampleLineOutput();

				output.mixBuffer = new int[(Scene.stereo ? 2 : 1) * 256];
				output.readAhead = preferredSize * 860982033;
				output.init(component);
				output.capacity = 1958651541 * ((preferredSize & 0x60d55854) + 1024);
				if (output.capacity * 1700132029 > 16384) {
					output.capacity = 1871860290;
				}

				output.resize(-191548855 * output.capacity);
				if (instanceCount * 562269035 > 0 && null == FileStore.storage) {
					FileStore.storage = new Storage();
					FileStore.storage.scheduler = client;
					client.requestThreadWithFlags(FileStore.storage, instanceCount * 1717445092, 1969294839);
				}

				if (null != FileStore.storage) {
					if (FileStore.storage.slots[poolSize] != null) {
						throw new IllegalArgumentException();
					}

					FileStore.storage.slots[poolSize] = output;
				}

				return output;
			} catch (Throwable e) {
				try {
					ComponentRenderer renderer = new ComponentRenderer(client, poolSize);

					renderer.mixBuffer = new int[256 * (Scene.stereo ? 2 : 1)];
					renderer.readAhead = preferredSize * 860982033;
					renderer.init(component);
					renderer.capacity = 768492719;
					renderer.resize(renderer.capacity * 1700132029);
					if (562269035 * instanceCount > 0 && FileStore.storage == null) {
						FileStore.storage = new Storage();
						FileStore.storage.scheduler = client;
						client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 2010122975);
					}

					if (null != FileStore.storage) {
						if (null != FileStore.storage.slots[poolSize]) {
							throw new IllegalArgumentException();
						}

						FileStore.storage.slots[poolSize] = renderer;
					}

					return renderer;
				} catch (Throwable e1) {
					return new ArraySorter();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Overridable hook that flush and clearPoolFlag run under the lock; any exception it throws
	 * makes them suspend output.
	 */
	void refresh() throws Exception {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.j(").append(')').toString());
		}
	}

	void onRelease() throws Exception {
	}

	/**
	 * Same tail append as linkNode: it puts the filter into bucket volume >> 5 and stores the
	 * volume.
	 */
	final void insertNode(SoundFilter synth, int volume) {
		int bucket = volume >> 5;
		SoundFilter tail = this.bucketTails[bucket];
		if (null == tail) {
			this.bucketHeads[bucket] = synth;
		} else {
			tail.nextFilter = synth;
		}

		this.bucketTails[bucket] = synth;
		synth.channelCount = volume;
	}

	void detach(Component component) throws Exception {
	}

	void onAttach(Component component) throws Exception {
	}

	/**
	 * Clears a filter before a new prioritisation pass: disables it, zeroes its group's cost total
	 * and resets each child found through duplicate() and reset() via Sequence.resetTree.
	 */
	static final void resetNode(SoundFilter synth) {
		synth.enabled = false;
		if (synth.outputBuffer != null) {
			synth.outputBuffer.index = 0;
		}

		for (SoundFilter child = synth.duplicate(); child != null; child = synth.reset()) {
			Sequence.resetTree(child, 19339502);
		}

	}

	/**
	 * Same prioritised bucket walk and final mix as mixInto.
	 */
	final void mixSamples(int[] buffer, int count) {
		int length = count;
		if (Scene.stereo) {
			length <<= 1;
		}

		ArrayUtil.clear(buffer, 0, length);
		this.sampleBudget -= 1893578611 * count;
		if (null != this.outputSink && -171752005 * this.sampleBudget <= 0) {
			this.sampleBudget += (sampleRate * -783034687 >> 4) * 1893578611;
			Sequence.resetTree(this.outputSink, -995989770);
			this.enqueue(this.outputSink, this.outputSink.maxVolume(), (byte) -16);
			int spent = 0;
			int pending = 255;
			int level = 7;

			levels: while (pending != 0) {
				int bucket;
				int depth;
				if (level < 0) {
					bucket = level & 3;
					depth = -(level >> 2);
				} else {
					bucket = level;
					depth = 0;
				}

				int mask = pending >>> bucket & 0x11111111;

				buckets: while (true) {
					if (0 == mask) {
						level--;
						continue levels;
					}

					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						SoundFilter previous = null;
						SoundFilter node = this.bucketHeads[bucket];

						while (node != null) {
							BaseEntry group = node.outputBuffer;
							if (group != null && group.index > depth) {
								pending |= 1 << bucket;
								previous = node;
								node = node.nextFilter;
								continue;
							}

							node.enabled = true;
							int cost = node.readState();
							spent += cost;
							if (group != null) {
								group.index += cost;
							}

							if (spent >= this.maxSamples * -2080400719) {
								break buckets;
							}

							SoundFilter child = node.duplicate();
							if (null != child) {
								int volume = node.channelCount;
								for (; null != child; child = node.reset()) {
									this.enqueue(child, volume * child.maxVolume() >> 8, (byte) -21);
								}
							}

							SoundFilter next = node.nextFilter;
							node.nextFilter = null;
							if (previous == null) {
								this.bucketHeads[bucket] = next;
							} else {
								previous.nextFilter = next;
							}

							if (next == null) {
								this.bucketTails[bucket] = previous;
							}

							node = next;
						}
					}

					bucket += 4;
					depth++;
					mask >>>= 4;
				}

				break;
			}

			for (int index = 0; index < 8; index++) {
				SoundFilter node = this.bucketHeads[index];
				this.bucketTails[index] = null;
				this.bucketHeads[index] = null;
				SoundFilter next;
				for (; null != node; node = next) {
					next = node.nextFilter;
					node.nextFilter = null;
				}
			}
		}

		if (-171752005 * this.sampleBudget < 0) {
			this.sampleBudget = 0;
		}

		if (this.outputSink != null) {
			this.outputSink.mix(buffer, 0, count);
		}

		this.lastTime = ClientState.getServerTime(-703626910) * 2940466445367218967L;
	}

	/**
	 * Server time of the last mix or clock resync; produce skips samples while the clock runs more
	 * than 5000 units ahead of it.
	 */
	long lastTime;

	/**
	 * Same factory chain as openStream, with identical size handling and slot checks.
	 */
	public static final ArraySorter openStreamSeeded(Client client, Component component, int slot, int bufferSize) {
		if (sampleRate * -783034687 == 0) {
			throw new IllegalStateException();
		}

		if (slot >= 0 && slot < 2) {
			if (bufferSize < 256) {
				bufferSize = 256;
			}

			try {
				SampleLineOutput output = new SampleLineOutput();
				output.mixBuffer = new int[(Scene.stereo ? 2 : 1) * 256];
				output.readAhead = bufferSize * 860982033;
				output.init(component);
				output.capacity = 1958651541 * ((bufferSize & -1024) + 1024);
				if (output.capacity * 1700132029 > 16384) {
					output.capacity = -1448787968;
				}

				output.resize(1700132029 * output.capacity);
				if (instanceCount * 562269035 > 0 && null == FileStore.storage) {
					FileStore.storage = new Storage();
					FileStore.storage.scheduler = client;
					client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 1980892569);
				}

				if (null != FileStore.storage) {
					if (FileStore.storage.slots[slot] != null) {
						throw new IllegalArgumentException();
					}

					FileStore.storage.slots[slot] = output;
				}

				return output;
			} catch (Throwable e) {
				try {
					ComponentRenderer renderer = new ComponentRenderer(client, slot);
					renderer.mixBuffer = new int[256 * (Scene.stereo ? 2 : 1)];
					renderer.readAhead = bufferSize * 860982033;
					renderer.init(component);
					renderer.capacity = -1448787968;
					renderer.resize(renderer.capacity * 1700132029);
					if (562269035 * instanceCount > 0 && FileStore.storage == null) {
						FileStore.storage = new Storage();
						FileStore.storage.scheduler = client;
						client.requestThreadWithFlags(FileStore.storage, instanceCount * 562269035, 1821957832);
					}

					if (null != FileStore.storage) {
						if (null != FileStore.storage.slots[slot]) {
							throw new IllegalArgumentException();
						}

						FileStore.storage.slots[slot] = renderer;
					}

					return renderer;
				} catch (Throwable e1) {
					return new ArraySorter();
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * When positive, the first open starts the shared storage worker, and this value is passed on
	 * to the thread request.
	 */
	public static int instanceCount;

	/**
	 * Looks up the cached node for id and, if found, clears every key to -1 and every value to 0
	 * in place. A missing node is a no-op, and the guard must be 293043640.
	 */
	static void clearInventory(int id, int guard) {
		try {
			CacheNode node = (CacheNode) CacheNode.cache.find(id);
			if (node == null) {
				if (guard != 293043640) {
					throw new IllegalStateException();
				}

				return;
			}

			for (int index = 0; index < node.keys.length; ++index) {
				if (guard != 293043640) {
					return;
				}

				node.keys[index] = -1;
				node.values[index] = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.g(").append(')').toString());
		}
	}

	/**
	 * Installs the archive for animation definitions and sets the definition count from the file
	 * count that group 16 reports.
	 */
	public static void setArchive(Archive archive, int guard) {
		try {
			AnimationDefinition.archive = archive;
			AnimationDefinition.definitionCount = AnimationDefinition.archive.getFileCountOf(16, -1418201241) * 1397101243;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.d(").append(')').toString());
		}
	}

	/**
	 * Same prioritised bucket walk and final mix as mixInto.
	 */
	final void mixChunk(int[] buffer, int count) {
		int length = count;
		if (Scene.stereo) {
			length <<= 1;
		}

		ArrayUtil.clear(buffer, 0, length);
		this.sampleBudget -= 1893578611 * count;
		if (null != this.outputSink && -171752005 * this.sampleBudget <= 0) {
			this.sampleBudget += (sampleRate * -783034687 >> 4) * 1893578611;
			Sequence.resetTree(this.outputSink, -617612854);
			this.enqueue(this.outputSink, this.outputSink.maxVolume(), (byte) -53);
			int spent = 0;
			int pending = 255;
			int level = 7;

			levels: while (pending != 0) {
				int bucket;
				int depth;
				if (level < 0) {
					bucket = level & 3;
					depth = -(level >> 2);
				} else {
					bucket = level;
					depth = 0;
				}

				int mask = pending >>> bucket & 0x11111111;

				buckets: while (true) {
					if (0 == mask) {
						level--;
						continue levels;
					}

					if (0 != (mask & 1)) {
						pending &= ~(1 << bucket);
						SoundFilter previous = null;
						SoundFilter node = this.bucketHeads[bucket];

						while (node != null) {
							BaseEntry group = node.outputBuffer;
							if (group != null && group.index > depth) {
								pending |= 1 << bucket;
								previous = node;
								node = node.nextFilter;
								continue;
							}

							node.enabled = true;
							int cost = node.readState();
							spent += cost;
							if (group != null) {
								group.index += cost;
							}

							if (spent >= this.maxSamples * -2080400719) {
								break buckets;
							}

							SoundFilter child = node.duplicate();
							if (null != child) {
								int volume = node.channelCount;
								for (; null != child; child = node.reset()) {
									this.enqueue(child, volume * child.maxVolume() >> 8, (byte) -76);
								}
							}

							SoundFilter next = node.nextFilter;
							node.nextFilter = null;
							if (previous == null) {
								this.bucketHeads[bucket] = next;
							} else {
								previous.nextFilter = next;
							}

							if (next == null) {
								this.bucketTails[bucket] = previous;
							}

							node = next;
						}
					}

					bucket += 4;
					depth++;
					mask >>>= 4;
				}

				break;
			}

			for (int index = 0; index < 8; index++) {
				SoundFilter node = this.bucketHeads[index];
				this.bucketTails[index] = null;
				this.bucketHeads[index] = null;
				SoundFilter next;
				for (; null != node; node = next) {
					next = node.nextFilter;
					node.nextFilter = null;
				}
			}
		}

		if (-171752005 * this.sampleBudget < 0) {
			this.sampleBudget = 0;
		}

		if (this.outputSink != null) {
			this.outputSink.mix(buffer, 0, count);
		}

		this.lastTime = ClientState.getServerTime(2047132745) * 2940466445367218967L;
	}

	/**
	 * Reads a table of member descriptions: a count byte and an int, then one entry per count,
	 * each a kind byte followed by names. Each entry resolves to a Field or Method through
	 * reflection. The finished table is queued on MemberResolver.pending, and the guard must be
	 * -1235982945.
	 */
	public static void readReflectionCheck(ByteReader reader, int tag, int guard) {
		try {
			MemberTable table = new MemberTable();
			table.count = reader.readUByte(-1914836705) * -1516283195;
			table.size = reader.readInt((byte) -89) * -1169768395;
			table.intTable = new int[631051277 * table.count];
			table.indexTable = new int[631051277 * table.count];
			table.fieldCache = new Field[table.count * 631051277];
			table.offsets = new int[table.count * 631051277];
			table.methodCache = new Method[631051277 * table.count];
			table.byteTables = new byte[table.count * 631051277][][];

			// Each entry is resolved inside its own try, so one failed lookup records an error
			// code and the loop moves on to the next entry.
			for (int entry = 0; entry < 631051277 * table.count; ++entry) {
				if (guard != -1235982945) {
					throw new IllegalStateException();
				}

				try {
					int kind = reader.readUByte(-1938997391);
					if (0 != kind) {
						if (guard != -1235982945) {
							throw new IllegalStateException();
						}

						if (kind != 1) {
							if (2 != kind) {
								if (kind != 3) {
									if (guard != -1235982945) {
										throw new IllegalStateException();
									}

									if (4 != kind) {
										// Kinds above 4 read nothing more and leave the entry's
										// slots empty.
										continue;
									}

									if (guard != -1235982945) {
										return;
									}
								}

								// Kinds 3 and 4 describe a method with its parameter types
								String className = new String(reader.readCString(-1445783693));
								String methodName = new String(reader.readCString(1259177675));
								int argCount = reader.readUByte(-1913291179);
								String[] argTypes = new String[argCount];

								for (int arg = 0; arg < argCount; ++arg) {
									if (guard != -1235982945) {
										throw new IllegalStateException();
									}

									argTypes[arg] = new String(reader.readCString(467909560));
								}

								byte[][] argValues = new byte[argCount][];
								// Only kind 3 carries argument values, one length-prefixed byte
								// array per argument; kind 4 keeps an array of null entries.
								if (kind == 3) {
									for (int arg = 0; arg < argCount; ++arg) {
										if (guard != -1235982945) {
											return;
										}

										int valueLength = reader.readInt((byte) 43);
										argValues[arg] = new byte[valueLength];
										reader.readBytes(argValues[arg], 0, valueLength, 407571020);
									}
								}

								table.intTable[entry] = kind;
								Class[] argClasses = new Class[argCount];

								for (int arg = 0; arg < argCount; ++arg) {
									if (guard != -1235982945) {
										throw new IllegalStateException();
									}

									argClasses[arg] = ClassLookup.primitiveClassFor(argTypes[arg], (byte) 1);
								}

								// Looks the method up among the class's declared methods only,
								// with parameter classes resolved from the type names read
								// earlier.
								table.methodCache[entry] = ClassLookup.primitiveClassFor(className, (byte) 1)
										.getDeclaredMethod(methodName, argClasses);
								table.byteTables[entry] = argValues;
								continue;
							}

							if (guard != -1235982945) {
								return;
							}
						}
					}

					// Kinds 0 to 2 describe a field
					String className = new String(reader.readCString(1981056464));
					String fieldName = new String(reader.readCString(404915373));
					int value = 0;
					// Only kind 1 carries an extra int, which is stored in offsets; kinds 0 and 2
					// store 0.
					if (1 == kind) {
						if (guard != -1235982945) {
							return;
						}

						value = reader.readInt((byte) -44);
					}

					table.intTable[entry] = kind;
					table.offsets[entry] = value;
					table.fieldCache[entry] = ClassLookup.primitiveClassFor(className, (byte) 1).getDeclaredField(fieldName);
				} catch (ClassNotFoundException e) {
					table.indexTable[entry] = -1;
				} catch (SecurityException e) {
					table.indexTable[entry] = -2;
				} catch (NullPointerException e) {
					table.indexTable[entry] = -3;
				} catch (Exception e) {
					table.indexTable[entry] = -4;
				} catch (Throwable e) {
					table.indexTable[entry] = -5;
				}
			}

			MemberResolver.pending.addTail(table);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ah.v(").append(')').toString());
		}
	}

}
