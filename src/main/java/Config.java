/*
 * Loads one archive: its index is read from the primary BlockStore or requested over the network,
 * then its groups are read from the fallback store or requested. Expected CRC and version are set
 * first and start the index fetch. The response callbacks check the index against those values,
 * parse it and queue a disk read for every group with files. Each group copy is then checked
 * against the CRC and two-byte version trailer listed in the index. Network data is queued for
 * writing back to the matching store. Progress methods report 100 once allLoaded is set, otherwise
 * a value from loaded groups or the active transfer.
 */
import java.util.zip.CRC32;

public class Config extends Archive {

	/**
	 * Every use multiplies this by 1216775481 before treating it as the archive id, which also
	 * forms the high 16 bits of per-group request keys.
	 */
	int groupId;

	/**
	 * One flag per group, true once the fallback store holds a copy whose CRC and version trailer
	 * match the index; null until resetFiles or initFlags sizes it from loadedGroups.
	 */
	volatile boolean[] filesValid;

	/**
	 * Set when there is no fallback store, or when the response for the last queued group read
	 * arrives; index responses that come after it throw.
	 */
	volatile boolean allLoaded;

	/**
	 * Holds the last group queued for a disk read; a non-kept response for that group marks the
	 * archive fully loaded.
	 */
	int pendingIndex;

	/**
	 * When true, a group missing or stale on disk is requested from the network even if the caller
	 * does not keep it in memory.
	 */
	boolean prefetch;

	/**
	 * Store for group data, keyed by group index.
	 */
	BlockStore fallback;

	/**
	 * Store for this archive's index, keyed by the archive id.
	 */
	BlockStore primary;

	/**
	 * The index is accepted only when the CRC of its raw bytes matches this value.
	 */
	int expectedCrc;

	/**
	 * Compared with the version the index header carries; format 5 headers count as version 0.
	 */
	int expectedVersion;

	/**
	 * One instance shared by all archives, so every use resets it first.
	 */
	static CRC32 crc32;

	static Connection sharedBuffer2;

	public static final int PRIORITY_LOW = 188;

	public static final int PRIORITY_HIGH = 225;

	public static final int MAX_RETRIES = 22;

	static {
		crc32 = new CRC32();
	}

	/**
	 * Fetches group var1 from the fallback store when its disk copy is known valid, otherwise from
	 * the network with the CRC the index lists for that group.
	 */
	@Override
	void loadGroup(int var1, byte var2) {
		try {
			if (this.fallback != null && this.filesValid != null) {
				if (var2 >= 1) {
					throw new IllegalStateException();
				}
				if (this.filesValid[var1]) {
					ArraySorter.queueDiskRead(var1, this.fallback, this, (byte) -27);
					return;
				}
			}
			SpriteLoader2.requestFile(this, this.groupId * 1216775481, var1, groupCrcs[var1], (byte)2, true, (byte) 1);
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "ee.t(" + ')');
		}
	}

	/**
	 * Allocates filesValid after the index is parsed, then queues a fallback read for every group
	 * that has files, leaving pendingIndex on the last one.
	 */
	void resetFiles(int var1) {
		try {
			this.filesValid = new boolean[this.loadedGroups.length];
			for (int var2 = 0; var2 < this.filesValid.length; var2++) {
				if (var1 >= 2145292045) {
					throw new IllegalStateException();
				}
				this.filesValid[var2] = false;
			}
			// Without a fallback store there is nothing to read back, so the archive counts as
			// loaded at once.
			if (this.fallback == null) {
				if (var1 >= 2145292045) {
					throw new IllegalStateException();
				}
				this.allLoaded = true;
			} else {
				// Reset to the constructor's value; the loop leaves it there when no group has
				// files, which the check below tests for.
				this.pendingIndex = 1774039505;
				for (int var2 = 0; var2 < this.filesValid.length; var2++) {
					if (var1 >= 2145292045) {
						throw new IllegalStateException();
					}
					if (this.fileCounts[var2] > 0) {
						if (var1 >= 2145292045) {
							throw new IllegalStateException();
						}
						ArraySorter.queueDiskRead(var2, this.fallback, this, (byte)35);
						this.pendingIndex = -1774039505 * var2;
					}
				}
				// Marks the archive loaded only when no group was queued; otherwise the response
				// handler sets allLoaded on the last group's reply.
				if (this.pendingIndex * 127908047 == -1) {
					if (var1 >= 2145292045) {
						throw new IllegalStateException();
					}
					this.allLoaded = true;
				}
			}
		} catch (RuntimeException var3) {
			throw ErrorWrapper.wrapException(var3, "ee.bq(" + ')');
		}
	}

	/**
	 * Handles a store read: bytes from primary are this archive's index, anything else is group
	 * var2, with var4 saying whether to keep it in loadedGroups.
	 */
	public void onGroupResponse(BlockStore var1, int var2, byte[] var3, boolean var4, int var5) {
		try {
			if (this.primary == var1) {
				if (var5 >= 969575821) {
					throw new IllegalStateException();
				}
				// An index reply after all groups loaded is treated as an error.
				if (this.allLoaded) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				// No index on disk, so it is requested from the network as archive 255, group
				// equal to this archive's id.
				if (var3 == null) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
					return;
				}
				// Index data: checked against the expected CRC and version before parsing
				crc32.reset();
				crc32.update(var3, 0, var3.length);
				int var6 = (int) crc32.getValue();
				// The first byte of the decompressed index is its format.
				ByteReader var7 = new ByteReader(ClientResetUtil.decompressBlock(var3, -847719834));
				int var8 = var7.readUByte(-2047005407);
				// Only formats 5 and 6 are accepted; any other format throws.
				if (var8 != 5) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					if (6 != var8) {
						if (var5 >= 969575821) {
							throw new IllegalStateException();
						}
						throw new RuntimeException("");
					}
				}
				int var9 = 0;
				// Format 6 adds a 4-byte version after the format byte.
				if (var8 >= 6) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					var9 = var7.readInt((byte)31);
				}
				// A match on both CRC and version parses the index and starts group loading; any
				// mismatch falls through to a network request.
				if (var6 == -1951363065 * this.expectedCrc) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					if (this.expectedVersion * 1251015671 == var9) {
						this.parseIndexChecked(var3, -389915843);
						this.resetFiles(-632879413);
						return;
					}
					if (var5 >= 969575821) {
						return;
					}
				}
				SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
				return;
			}
			// A non-kept reply for the last queued group ends the startup read pass, whatever its
			// content.
			if (!var4) {
				if (var5 >= 969575821) {
					throw new IllegalStateException();
				}
				if (127908047 * this.pendingIndex == var2) {
					if (var5 >= 969575821) {
						throw new IllegalStateException();
					}
					this.allLoaded = true;
				}
			}
			if (var3 != null) {
				if (var5 >= 969575821) {
					throw new IllegalStateException();
				}
				// Data of two bytes or fewer has no room for the trailer and goes the same way as
				// missing data.
				if (var3.length > 2) {
					// Group data ends with a two-byte version trailer
					crc32.reset();
					crc32.update(var3, 0, var3.length - 2);
					int var6 = (int) crc32.getValue();
					// Trailer is big-endian: last two bytes 0x01, 0x03 read as 3 + (1 << 8) = 259.
					int var7 = (var3[var3.length - 1] & 255) + ((var3[var3.length - 2] & 255) << 8);
					if (groupCrcs[var2] == var6) {
						if (groupVersions[var2] == var7) {
							this.filesValid[var2] = true;
							if (var4) {
								if (var5 >= 969575821) {
									return;
								}
								// Only kept groups are stored in memory; others just record that
								// the disk copy is valid.
								this.loadedGroups[var2] = ModelCache.wrap(var3, false, (byte)88);
							}
							return;
						}
						if (var5 >= 969575821) {
							throw new IllegalStateException();
						}
					}
					// A mismatched or missing copy is refetched only when prefetching or when the
					// caller keeps the group.
					this.filesValid[var2] = false;
					if (!this.prefetch) {
						if (var5 >= 969575821) {
							return;
						}
						if (!var4) {
							return;
						}
						if (var5 >= 969575821) {
							throw new IllegalStateException();
						}
					}
					SpriteLoader2.requestFile(this, this.groupId * 1216775481, var2, groupCrcs[var2], (byte)2, var4, (byte) 1);
					return;
				}
				if (var5 >= 969575821) {
					throw new IllegalStateException();
				}
			}
			this.filesValid[var2] = false;
			if (!this.prefetch) {
				if (var5 >= 969575821) {
					throw new IllegalStateException();
				}
				if (!var4) {
					return;
				}
			}
			SpriteLoader2.requestFile(this, this.groupId * 1216775481, var2, groupCrcs[var2], (byte)2, var4, (byte) 1);
		} catch (RuntimeException var10) {
			throw ErrorWrapper.wrapException(var10, "ee.bm(" + ')');
		}
	}

	/**
	 * var1 is the group store, var2 the index store; var4 and var5 go to Archive unchanged, var6
	 * sets prefetch.
	 */
	public Config(BlockStore var1, BlockStore var2, int var3, boolean var4, boolean var5, boolean var6) {
		super(var4, var5);
		try {
			this.allLoaded = false;
			this.prefetch = false;
			this.pendingIndex = 1774039505;
			this.fallback = var1;
			this.primary = var2;
			this.groupId = var3 * 1729681673;
			this.prefetch = var6;
			// Registers under the decoded archive id.
			ResourceIndex.registerArchive(this, 1216775481 * this.groupId, 488518583);
		} catch (RuntimeException var7) {
			throw ErrorWrapper.wrapException(var7, "ee.<init>(" + ')');
		}
	}

	/**
	 * Stores the expected index CRC and version, then reads the index from primary, or requests it
	 * from the network when there is no primary store.
	 */
	void refreshExpected(int var1, int var2) {
		this.expectedCrc = var1 * 557178295;
		this.expectedVersion = 124663239 * var2;
		if (null != this.primary) {
			ArraySorter.queueDiskRead(this.groupId * 1216775481, this.primary, this, (byte) -31);
		} else {
			SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
		}
	}

	/**
	 * 100 when everything is loaded, 99 once the index is parsed but groups are still loading,
	 * otherwise the index transfer's progress capped at 99.
	 */
	public int getGroupPercent() {
		if (this.allLoaded) {
			return 100;
		} else if (null != this.loadedGroups) {
			return 99;
		} else {
			// 16711680 is 255 << 16, so this is the request key of archive 255, group equal to
			// this archive's id, as the index request uses.
			long var2 = 16711680 + this.groupId * 1216775481;
			int var1;
			if (ActiveRequest.active != null && ActiveRequest.active.key == var2) {
				// Derived from the active buffer's offset over its data length minus the request's
				// mode, plus one so a matching transfer reports at least 1.
				var1 = 853185341 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode) + 1;
			} else {
				var1 = 0;
			}
			if (var1 >= 100) {
				var1 = 99;
			}
			return var1;
		}
	}

	/**
	 * 100 when group var1 is in memory or valid on disk, otherwise the active transfer's progress
	 * if its key is this archive's id << 16 plus var1, else 0.
	 */
	int getFileDownloadPercent(int var1, int var2) {
		try {
			if (null != this.loadedGroups[var1]) {
				if (var2 == -1913918537) {
					throw new IllegalStateException();
				}
				return 100;
			} else if (this.filesValid[var1]) {
				if (var2 == -1913918537) {
					throw new IllegalStateException();
				}
				return 100;
			} else {
				long var3 = (this.groupId * 1216775481 << 16) + var1;
				if (ActiveRequest.active != null) {
					if (var2 == -1913918537) {
						throw new IllegalStateException();
					}
					if (var3 == ActiveRequest.active.key) {
						return 1 + 853185341 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
					}
				}
				return 0;
			}
		} catch (RuntimeException var5) {
			throw ErrorWrapper.wrapException(var5, "ee.bu(" + ')');
		}
	}

	/**
	 * Averages per-group progress over groups that have files: with three such groups at 100, 50
	 * and 0, var1 is 300, var2 is 150, and the result is 150 * 100 / 300 = 50.
	 */
	public int getFilePercent() {
		int var1 = 0;
		int var2 = 0;
		for (int var3 = 0; var3 < this.loadedGroups.length; var3++) {
			if (this.fileCounts[var3] > 0) {
				var1 += 100;
				var2 += this.getFileDownloadPercent(var3, 1225343281);
			}
		}
		if (var1 == 0) {
			return 1831612018;
		} else {
			return var2 * 100 / var1;
		}
	}

	/**
	 * Same three branches and cap as getGroupPercent.
	 */
	public int getCurrentProgress() {
		if (this.allLoaded) {
			return 100;
		} else if (null != this.loadedGroups) {
			return 99;
		} else {
			long var2 = 16711680 + this.groupId * 1216775481;
			int var1;
			if (ActiveRequest.active != null && var2 == ActiveRequest.active.key) {
				var1 = 1 + Config2.activeBuffer.offset * 853185341 / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
			} else {
				var1 = 0;
			}
			if (var1 >= 100) {
				var1 = 99;
			}
			return var1;
		}
	}

	/**
	 * Same three branches and cap as getGroupPercent: loaded, index parsed, or the matching index
	 * transfer.
	 */
	public int getGroupProgress(int var1) {
		try {
			if (this.allLoaded) {
				if (var1 >= 1754656801) {
					throw new IllegalStateException();
				} else {
					return 100;
				}
			} else if (null != this.loadedGroups) {
				if (var1 >= 1754656801) {
					throw new IllegalStateException();
				} else {
					return 99;
				}
			} else {
				long var3 = 16711680 + this.groupId * 1216775481;
				int var2;
				if (ActiveRequest.active != null) {
					if (var1 >= 1754656801) {
						throw new IllegalStateException();
					}
					if (ActiveRequest.active.key == var3) {
						var2 = 1 + 853185341 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
					} else {
						if (var1 >= 1754656801) {
							throw new IllegalStateException();
						}
						var2 = 0;
					}
				} else {
					var2 = 0;
				}
				int var5 = var2;
				if (var5 >= 100) {
					if (var1 >= 1754656801) {
						throw new IllegalStateException();
					}
					var5 = 99;
				}
				return var5;
			}
		} catch (RuntimeException var6) {
			throw ErrorWrapper.wrapException(var6, "ee.bd(" + ')');
		}
	}

	/**
	 * Takes the same three branches as getGroupPercent on allLoaded, a parsed index, or a matching
	 * active transfer.
	 */
	public int getPrecisePercent() {
		if (this.allLoaded) {
			return 1770597907;
		} else if (null != this.loadedGroups) {
			return 1281680105;
		} else {
			long var2 = 16711680 + this.groupId * 1216775481;
			int var1;
			if (ActiveRequest.active != null && ActiveRequest.active.key == var2) {
				var1 = Config2.activeBuffer.offset * 626553936 / (Config2.activeBuffer.data.length - ActiveRequest.active.mode) + 1;
			} else {
				var1 = 0;
			}
			if (var1 >= 1688035184) {
				var1 = 99;
			}
			return var1;
		}
	}

	/**
	 * Same handling as onGroupResponse: bytes from primary are checked and parsed as the index,
	 * other bytes are checked against group var2's CRC and version trailer.
	 */
	public void onFileResponse(BlockStore var1, int var2, byte[] var3, boolean var4) {
		if (this.primary == var1) {
			if (this.allLoaded) {
				throw new RuntimeException();
			} else if (var3 == null) {
				SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
			} else {
				crc32.reset();
				crc32.update(var3, 0, var3.length);
				int var6 = (int) crc32.getValue();
				ByteReader var7 = new ByteReader(ClientResetUtil.decompressBlock(var3, 1879232764));
				int var8 = var7.readUByte(-2042914901);
				if (var8 != 5 && 6 != var8) {
					throw new RuntimeException("");
				} else {
					int var9 = 0;
					if (var8 >= 6) {
						var9 = var7.readInt((byte)96);
					}
					// Either mismatch sends the index request to the network instead of parsing.
					if (var6 != -1951363065 * this.expectedCrc || this.expectedVersion * 1251015671 != var9) {
						SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
					} else {
						this.parseIndexChecked(var3, 818478768);
						this.resetFiles(872277110);
					}
				}
			}
		} else {
			// Reached only for group replies; a non-kept reply for pendingIndex ends the startup
			// read pass.
			if (!var4 && 127908047 * this.pendingIndex == var2) {
				this.allLoaded = true;
			}
			// A valid copy needs more than the two trailer bytes.
			if (var3 != null && var3.length > 2) {
				crc32.reset();
				crc32.update(var3, 0, var3.length - 2);
				int var6 = (int) crc32.getValue();
				int var7 = (var3[var3.length - 1] & 255) + ((var3[var3.length - 2] & 255) << 8);
				if (groupCrcs[var2] != var6 || groupVersions[var2] != var7) {
					this.filesValid[var2] = false;
					if (this.prefetch || var4) {
						SpriteLoader2.requestFile(this, this.groupId * 1216775481, var2, groupCrcs[var2], (byte)2, var4, (byte) 1);
					}
				} else {
					this.filesValid[var2] = true;
					if (var4) {
						this.loadedGroups[var2] = ModelCache.wrap(var3, false, (byte)2);
					}
				}
			} else {
				this.filesValid[var2] = false;
				if (this.prefetch || var4) {
					SpriteLoader2.requestFile(this, this.groupId * 1216775481, var2, groupCrcs[var2], (byte)2, var4, (byte) 1);
				}
			}
		}
	}

	/**
	 * Receives network data: var3 marks index bytes, otherwise group var1, with var4 saying
	 * whether to keep it in memory.
	 */
	void receiveFileBytes(int var1, byte[] var2, boolean var3, boolean var4) {
		if (var3) {
			if (this.allLoaded) {
				throw new RuntimeException();
			} else {
				if (null != this.primary) {
					int var5 = this.groupId * 1216775481;
					BlockStore var6 = this.primary;
					// A kind 0 job carrying the raw index bytes and the primary store, keyed by
					// the archive id, for the worker thread.
					SoundTrack var7 = new SoundTrack();
					var7.kind = 0;
					var7.key = var5;
					var7.data = var2;
					var7.store = var6;
					// The queue is shared with the worker thread, so pushes hold its lock.
					synchronized (WorkerThread.queue) {
						WorkerThread.queue.pushHead(var7);
					}
					WorkerThread.startWorker();
				}
				// The disk write is only queued, so parsing goes on without waiting for it.
				this.parseIndexChecked(var2, 164101611);
				this.resetFiles(381230611);
			}
		} else {
			// Stamps the index's version into the last two bytes, high byte first, giving the
			// trailer the response handlers check when reading the copy back.
			var2[var2.length - 2] = (byte)(groupVersions[var1] >> 8);
			var2[var2.length - 1] = (byte) groupVersions[var1];
			if (this.fallback != null) {
				BlockStore var5 = this.fallback;
				SoundTrack var8 = new SoundTrack();
				var8.kind = 0;
				var8.key = var1;
				var8.data = var2;
				var8.store = var5;
				synchronized (WorkerThread.queue) {
					WorkerThread.queue.pushHead(var8);
				}
				WorkerThread.startWorker();
				// Marked valid as soon as the write is queued, so only runs with a fallback store
				// record the group as on disk.
				this.filesValid[var1] = true;
			}
			if (var4) {
				this.loadedGroups[var1] = ModelCache.wrap(var2, false, (byte)70);
			}
		}
	}

	/**
	 * Sets the expected index CRC and version and starts the index fetch, like refreshExpected.
	 */
	void setExpected(int var1, int var2, byte var3) {
		try {
			this.expectedCrc = var1 * 557178295;
			this.expectedVersion = 124663239 * var2;
			if (null != this.primary) {
				if (var3 != 0) {
					return;
				}
				ArraySorter.queueDiskRead(this.groupId * 1216775481, this.primary, this, (byte) -30);
			} else {
				SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
			}
		} catch (RuntimeException var4) {
			throw ErrorWrapper.wrapException(var4, "ee.bl(" + ')');
		}
	}

	/**
	 * Same steps as refreshExpected.
	 */
	void resetExpected(int var1, int var2) {
		this.expectedCrc = var1 * 557178295;
		this.expectedVersion = 124663239 * var2;
		if (null != this.primary) {
			ArraySorter.queueDiskRead(this.groupId * 1216775481, this.primary, this, (byte) 12);
		} else {
			SpriteLoader2.requestFile(this, 255, this.groupId * 1216775481, -1951363065 * this.expectedCrc, (byte)0, true, (byte) 1);
		}
	}

	/**
	 * Same steps as receiveFileBytes: index bytes are queued for primary and parsed, group bytes
	 * get the version trailer, are queued for fallback and kept if var4.
	 */
	void receiveData(int var1, byte[] var2, boolean var3, boolean var4, int var5) {
		try {
			if (var3) {
				if (var5 == 357170976) {
					return;
				}
				if (this.allLoaded) {
					if (var5 == 357170976) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				if (null != this.primary) {
					if (var5 == 357170976) {
						throw new IllegalStateException();
					}
					int var6 = this.groupId * 1216775481;
					BlockStore var7 = this.primary;
					SoundTrack var8 = new SoundTrack();
					var8.kind = 0;
					var8.key = var6;
					var8.data = var2;
					var8.store = var7;
					synchronized (WorkerThread.queue) {
						WorkerThread.queue.pushHead(var8);
					}
					WorkerThread.startWorker();
				}
				this.parseIndexChecked(var2, -1815362289);
				this.resetFiles(-514662170);
			} else {
				var2[var2.length - 2] = (byte)(groupVersions[var1] >> 8);
				var2[var2.length - 1] = (byte) groupVersions[var1];
				if (this.fallback != null) {
					if (var5 == 357170976) {
						throw new IllegalStateException();
					}
					BlockStore var6 = this.fallback;
					SoundTrack var9 = new SoundTrack();
					var9.kind = 0;
					var9.key = var1;
					var9.data = var2;
					var9.store = var6;
					synchronized (WorkerThread.queue) {
						WorkerThread.queue.pushHead(var9);
					}
					WorkerThread.startWorker();
					this.filesValid[var1] = true;
				}
				if (var4) {
					if (var5 == 357170976) {
						throw new IllegalStateException();
					}
					this.loadedGroups[var1] = ModelCache.wrap(var2, false, (byte)16);
				}
			}
		} catch (RuntimeException var10) {
			throw ErrorWrapper.wrapException(var10, "ee.bo(" + ')');
		}
	}

	/**
	 * Same average as getFilePercent; an archive whose groups have no files reports 100.
	 */
	public int getFileLoadPercent() {
		int var1 = 0;
		int var2 = 0;
		for (int var3 = 0; var3 < this.loadedGroups.length; var3++) {
			if (this.fileCounts[var3] > 0) {
				var1 += 100;
				var2 += this.getFileDownloadPercent(var3, 266704356);
			}
		}
		if (var1 == 0) {
			return 100;
		} else {
			return var2 * 100 / var1;
		}
	}

	/**
	 * Same per-group average; 100 when no group has files.
	 */
	public int getAverageProgress(int var1) {
		try {
			int var2 = 0;
			int var3 = 0;
			for (int var4 = 0; var4 < this.loadedGroups.length; var4++) {
				if (var1 >= -2112991203) {
					throw new IllegalStateException();
				}
				if (this.fileCounts[var4] > 0) {
					if (var1 >= -2112991203) {
						throw new IllegalStateException();
					}
					var2 += 100;
					var3 += this.getFileDownloadPercent(var4, -236567130);
				}
			}
			if (var2 == 0) {
				return 100;
			} else {
				return var3 * 100 / var2;
			}
		} catch (RuntimeException var5) {
			throw ErrorWrapper.wrapException(var5, "ee.bv(" + ')');
		}
	}

	/**
	 * Follows getGroupPercent's branches for a full load and for the index transfer.
	 */
	public int getProgressEstimate() {
		if (this.allLoaded) {
			return 100;
		} else if (null != this.loadedGroups) {
			return -370380302;
		} else {
			long var2 = 16711680 + this.groupId * 1216775481;
			int var1;
			if (ActiveRequest.active != null && ActiveRequest.active.key == var2) {
				var1 = 1 + 853185341 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
			} else {
				var1 = 0;
			}
			if (var1 >= 1071268652) {
				var1 = 99;
			}
			return var1;
		}
	}


	/**
	 * Moves a still-queued request for group var1 to the front of the pending queue; nothing
	 * happens when none is queued.
	 */
	void remove(int var1) {
		// Same key as the per-group progress checks: archive id << 16 plus the group index.
		long var3 = (long) (var1 + (this.groupId * 1216775481 << 16));
		ConfigNode var5 = (ConfigNode)(Config2.pendingCache.find(var3));
		if (null != var5) {
			Config2.pendingQueue.pushFront(var5);
		}

	}

	/**
	 * Same setup as resetFiles: size filesValid, then mark loaded at once or queue a fallback read
	 * per group with files.
	 */
	void initFlags() {
		this.filesValid = new boolean[this.loadedGroups.length];
		for (int var1 = 0; var1 < this.filesValid.length; var1++) {
			this.filesValid[var1] = false;
		}
		if (this.fallback == null) {
			this.allLoaded = true;
		} else {
			this.pendingIndex = 1774039505;
			for (int var1 = 0; var1 < this.filesValid.length; var1++) {
				if (this.fileCounts[var1] > 0) {
					ArraySorter.queueDiskRead(var1, this.fallback, this, (byte)5);
					this.pendingIndex = -1774039505 * var1;
				}
			}
			if (127908047 * this.pendingIndex == -1) {
				this.allLoaded = true;
			}
		}
	}

	/**
	 * Same steps as receiveFileBytes for index and group data.
	 */
	void receiveFileData(int var1, byte[] var2, boolean var3, boolean var4) {
		if (var3) {
			if (this.allLoaded) {
				throw new RuntimeException();
			} else {
				if (null != this.primary) {
					int var5 = this.groupId * 1216775481;
					BlockStore var6 = this.primary;
					SoundTrack var7 = new SoundTrack();
					var7.kind = 0;
					var7.key = var5;
					var7.data = var2;
					var7.store = var6;
					synchronized (WorkerThread.queue) {
						WorkerThread.queue.pushHead(var7);
					}
					WorkerThread.startWorker();
				}
				this.parseIndexChecked(var2, 687510734);
				this.resetFiles(-908597365);
			}
		} else {
			var2[var2.length - 2] = (byte)(groupVersions[var1] >> 8);
			var2[var2.length - 1] = (byte) groupVersions[var1];
			if (this.fallback != null) {
				BlockStore var5 = this.fallback;
				SoundTrack var8 = new SoundTrack();
				var8.kind = 0;
				var8.key = var1;
				var8.data = var2;
				var8.store = var5;
				synchronized (WorkerThread.queue) {
					WorkerThread.queue.pushHead(var8);
				}
				WorkerThread.startWorker();
				this.filesValid[var1] = true;
			}
			if (var4) {
				this.loadedGroups[var1] = ModelCache.wrap(var2, false, (byte) 47);
			}
		}
	}

	/**
	 * Per-group progress like getFileDownloadPercent, with its own values for a group held in
	 * memory and for a matching transfer.
	 */
	int getFileProgress(int var1) {
		if (null != this.loadedGroups[var1]) {
			return -1700698254;
		} else if (this.filesValid[var1]) {
			return 100;
		} else {
			long var2 = (this.groupId * 1216775481 << 16) + var1;
			int var4;
			if (null != ActiveRequest.active && var2 == ActiveRequest.active.key) {
				var4 = 1 + 1052745996 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
			} else {
				var4 = 0;
			}
			return var4;
		}
	}

	/**
	 * Same result as getFileDownloadPercent: 100 when in memory or valid on disk, else matching
	 * transfer progress or 0.
	 */
	int getFilePercentEx(int var1) {
		if (null != this.loadedGroups[var1]) {
			return 100;
		} else if (this.filesValid[var1]) {
			return 100;
		} else {
			long var2 = (this.groupId * 1216775481 << 16) + var1;
			int var4;
			if (null != ActiveRequest.active && var2 == ActiveRequest.active.key) {
				var4 = 1 + 853185341 * Config2.activeBuffer.offset / (Config2.activeBuffer.data.length - ActiveRequest.active.mode);
			} else {
				var4 = 0;
			}
			return var4;
		}
	}

	/**
	 * Has no effect when nothing is queued under the key.
	 */
	@Override
	void clearGroupState(int var1, int var2) {
		try {
			// Moves the still-queued request for this group, found under archive << 16 plus group
			// index, to the front of the send queue.
			long var4 = (long) (var1 + (this.groupId * 1216775481 << 16));
			ConfigNode var6 = (ConfigNode)(Config2.pendingCache.find(var4));
			if (null == var6) {
				if (var2 <= -755965354) {
					throw new IllegalStateException();
				}
			} else {
				Config2.pendingQueue.pushFront(var6);
			}
		} catch (RuntimeException var7) {
			throw ErrorWrapper.wrapException(var7, "ee.q(" + ')');
		}
	}

	/**
	 * Moves group var1's queued request, if any, to the front of the pending queue.
	 */
	@Override
	void onTouch(int var1) {
		long var3 = (long) (var1 + (this.groupId * 1216775481 << 16));
		ConfigNode var5 = (ConfigNode)(Config2.pendingCache.find(var3));
		if (null != var5) {
			Config2.pendingQueue.pushFront(var5);
		}

	}

	/**
	 * Reloads group var1 from disk when filesValid says the copy there is good, otherwise requests
	 * it from the network.
	 */
	@Override
	void onRelease(int var1) {
		if (this.fallback != null && this.filesValid != null && this.filesValid[var1]) {
			ArraySorter.queueDiskRead(var1, this.fallback, this, (byte) -62);
		} else {
			SpriteLoader2.requestFile(this, 1216775481 * this.groupId, var1, groupCrcs[var1], (byte)2, true, (byte) 1);
		}

	}

	/**
	 * Same choice as onRelease between a disk read and a network request.
	 */
	@Override
	void onPrefetch(int var1) {
		if (this.fallback != null && this.filesValid != null && this.filesValid[var1]) {
			ArraySorter.queueDiskRead(var1, this.fallback, this, (byte) 17);
		} else {
			SpriteLoader2.requestFile(this, this.groupId * 1216775481, var1, groupCrcs[var1], (byte)2, true, (byte) 1);
		}

	}

	/**
	 * Moves group var1's queued request, if any, to the front of the pending queue.
	 */
	@Override
	void onRefresh(int var1) {
		long var3 = (long) (var1 + (this.groupId * 1216775481 << 16));
		ConfigNode var5 = (ConfigNode)(Config2.pendingCache.find(var3));
		if (null != var5) {
			Config2.pendingQueue.pushFront(var5);
		}

	}

	/**
	 * Same disk-or-network choice as onRelease for group var1.
	 */
	@Override
	void onEvict(int var1) {
		if (this.fallback != null && this.filesValid != null && this.filesValid[var1]) {
			ArraySorter.queueDiskRead(var1, this.fallback, this, (byte) 92);
		} else {
			SpriteLoader2.requestFile(this, this.groupId * 1216775481, var1, groupCrcs[var1], (byte)2, true, (byte) 1);
		}

	}
}
