/*
 * Decodes a small opcode-driven definition whose only field is set by opcode 2, and provides
 * static helpers that load a font raster, create a slot-bound audio output and queue a positional
 * sound effect. Each decode loop reads an unsigned-byte opcode, stops at 0 and hands every other
 * opcode to a field reader. Any opcode other than 2 reads no operand, so the byte after it is
 * taken as the next opcode. The helpers read and write state owned by other classes: the static
 * decode buffers, FileStore.storage and its slots, and the client's sound queue arrays.
 */
import java.awt.Component;

public class Animator extends Node {
	
	/**
	 * The initializer and the static block each assign a new table created with 64. The static
	 * block runs last, so its table is the one in use.
	 */
	public static HashTable cache = new HashTable(64);
	static int hitCount;
	/**
	 * Only opcode 2 sets this, from an unsigned short scaled by a constant. The constructor starts
	 * it at 0.
	 */
	public int value;
	static Config sharedConfig;
	// Archive 13 (fonts), opened at load stage 30.
	static Config loader13;
	// Map function icons ("mapfunction"), one per function id.
	static CacheEntry2[] mapFunctions;
	public static Archive archive;
	static Entry[] entries;
	
	/**
	 * Loops until a zero opcode. A dummy of 186 throws after the loop. Any RuntimeException is
	 * rethrown wrapped with a tag string.
	 */
	public void decodeAll(ByteReader reader, short dummy) {
		try {
			while (true) {
				int opcode = reader.readUByte(-1863577477);
				if (opcode == 0) break;
				// Passes 12, the only flag for which readField accepts opcode 2 without throwing.
				this.readField(reader, opcode, (byte) 12);
			}
			if (dummy == 186) throw new IllegalStateException();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("al.d(").append(')').toString());
		}
	}
	
	void readField(ByteReader reader, int opcode, byte dummy) {
		try {
			if (2 == opcode) {
				if (dummy != 12) throw new IllegalStateException();
				this.value = reader.readUShort((byte) -49) * 1254014257;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("al.q(").append(')').toString());
		}
	}	
	
	/**
	 * Same loop as decodeAll, but with no dummy check and no wrapping, so reader exceptions
	 * propagate unchanged.
	 */
	public void decodeLoop(ByteReader reader) {
		while (true) {
			int opcode = reader.readUByte(-2058169694);
			if (opcode == 0) {
				break;
			}
			this.readField(reader, opcode, (byte) 12);
		}
	}
	
	public Animator() {
		this.value = 0;
	}
	
	/**
	 * Same layout as readField, but with no flag check and a different scaling constant.
	 */
	void readFieldLegacy(ByteReader reader, int opcode) {
		if (2 == opcode) {
			this.value = reader.readUShort((byte) -60) * -720489693;
		}
	}
	
	/**
	 * Returns null when StringConstants.loadEntry reports the entry unavailable or when filestore
	 * has no bytes for group and file. The first archive is only passed to loadEntry; the bytes
	 * always come from filestore.
	 */
	public static MaskedRaster loadFont(Archive archive, Archive filestore, int group, int file, int unused) {
		try {
			if (!StringConstants.loadEntry(archive, group, file, -646080241)) {
				return null;
			} else {
				byte[] archiveBytes = filestore.getFile(group, file, -1233051756);
				if(archiveBytes == null) {
					return null;
				}
				MaskedRaster model = new MaskedRaster(archiveBytes, SpriteStore.widths, Cp1252Codec.shapeTable, SpriteStore.heights, DelegatingCanvas.scratch, Interpolation.palette, PixelImageProducer.scratchBuffers);
				// the shared decode buffers are released once the model is built
				SpriteStore.widths = null;
				Cp1252Codec.shapeTable = null;
				SpriteStore.heights = null;
				DelegatingCanvas.scratch = null;
				Interpolation.palette = null;
				PixelImageProducer.scratchBuffers = null;
				// The six shared buffers are now null, so a later call needs them refilled first,
				// or the constructor receives nulls.
				return model;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("al.q(").append(')').toString());
		}
	}
	
	/**
	 * Throws before any allocation unless the scaled sampleRate is nonzero, slot is 0 or 1, and
	 * flag is -1. It then tries a SampleLineOutput. If anything in that attempt throws, it builds
	 * a ComponentRenderer; if that also throws, it returns a bare ArraySorter. An occupied storage
	 * slot throws inside both attempts, so it ends with the bare ArraySorter.
	 */
	public static final ArraySorter createAudioPlayer(Client scheduler, Component component, int slot, int bufferSize, byte flag) {
		try {
			if (ArraySorter.sampleRate * -783034687 == 0)
				throw new IllegalStateException();
			if (slot < 0)
				throw new IllegalArgumentException();
			if (flag != -1)
				throw new IllegalStateException();
			if (slot >= 2)
				throw new IllegalArgumentException();
			if (bufferSize < 256)
				bufferSize = 256;
			ArraySorter raster;
			try {
				raster = new SampleLineOutput();
				// The mix buffer holds 256 ints per channel: 512 when Scene.stereo is set, 256
				// otherwise.
				int channels = Scene.stereo == true ? 2 : 1;
				raster.mixBuffer = new int[256 * channels];
				raster.readAhead = 860982033 * bufferSize;
				raster.attach(component);
				// Rounds bufferSize down to a multiple of 1024 and adds 1024 before scaling: 256
				// gives 1024, and 2048 gives 3072. When the scaled result exceeds 16384, it is
				// replaced by the fixed constant the fallback also uses.
				raster.capacity = ((bufferSize & -1024) + 1024) * 1958651541;
				if (raster.capacity * 1700132029 > 16384)
					raster.capacity = -1448787968;
				raster.resize(1700132029 * raster.capacity);
				// A Storage is created and handed to the scheduler only when the scaled
				// instanceCount is positive and none exists yet. Later calls reuse it.
				if (562269035 * ArraySorter.instanceCount > 0
						&& null == FileStore.storage) {
					if (flag != -1)
						throw new IllegalStateException();
					FileStore.storage = new Storage();
					FileStore.storage.scheduler = scheduler;
					scheduler.requestThreadWithFlags(FileStore.storage, 562269035 * ArraySorter.instanceCount, 1832507223);
				}
				if (null != FileStore.storage) {
					if (FileStore.storage.slots[slot] != null) {
						if (flag != -1)
							throw new IllegalStateException();
						throw new IllegalArgumentException();
					}
					FileStore.storage.slots[slot] = raster;
				}
			} catch (Throwable throwable) {
                try {
                    ArraySorter audiosample = new ComponentRenderer(scheduler, slot);
                    int fallbackChannels = 1;
                    if(Scene.stereo != false) {
                        fallbackChannels = 2;
                    }
                    audiosample.mixBuffer = new int[fallbackChannels * 256];
                    audiosample.readAhead = bufferSize * 860982033;
                    audiosample.attach(component);
                    audiosample.capacity = -1448787968;
                    audiosample.resize(audiosample.capacity * 1700132029);
                    if(ArraySorter.instanceCount * 562269035 > 0 && FileStore.storage == null) {
                        FileStore.storage = new Storage();
                        FileStore.storage.scheduler = scheduler;
                        scheduler.requestThreadWithFlags(FileStore.storage, ArraySorter.instanceCount * 562269035, 1866837567);
                    }
                    if(null != FileStore.storage) {
                        if (flag != -1)
                            throw new IllegalStateException();
                        if(null != FileStore.storage.slots[slot]) {
                            throw new IllegalArgumentException();
                        }
                        FileStore.storage.slots[slot] = audiosample;
                    }
                    return audiosample;
                } catch (Throwable fallbackThrowable) {
                    // The last resort is a plain ArraySorter, which is not placed in any storage
                    // slot.
                    return new ArraySorter();
                }
			}
			return raster;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("al.o(").append(')').toString());
		}
	}
	
	/**
	 * Queues one effect from entry.modelIds[index] only while fewer than 50 are queued,
	 * ambientVolume is nonzero, modelIds is non-null and index is in range. A zero packed value
	 * queues nothing. Once the count check passes, flag must exceed 802327940 or the method
	 * throws.
	 */
	static void queueEffect(PageEntry entry, int index, int x, int z, int flag) {
		try {
			if (client.soundCount * -1507142061 < 50) {
				if (flag <= 802327940) {
					throw new IllegalStateException();
				}
				if (client.ambientVolume * 1219850605 != 0) {
					if (null != entry.modelIds) {
						if (index < entry.modelIds.length) {
							int packed = entry.modelIds[index];
							if (0 == packed) {
								if (flag <= 802327940) {
									return;
								}
								return;
							}
							// Bits 8 and up give the type id, bits 4-6 the loop value and bits 0-3
							// a low nibble. For example, 0x1234 gives 0x12, 3 and 4.
							int typeId = packed >> 8;
							int valueBits = (packed >> 4) & 7;
							int keyBits = packed & 15;
							client.soundIds[client.soundCount * -1507142061] = typeId;
							client.soundLoops[client.soundCount * -1507142061] = valueBits;
							client.soundDelays[client.soundCount * -1507142061] = 0;
							client.soundEffects[-1507142061 * client.soundCount] = null;
							// Subtracts 64 and divides by 128. For example, x=1088 gives
							// (1088-64)/128 = 8.
							int cordX = (x - 64) / 128;
							int cordZ = (z - 64) / 128;
							// cordX starts at bit 16, cordZ at bit 8 and the nibble sits in the
							// low 4 bits. For example, 8, 3 and 4 give 0x080304.
							client.soundLocations[-1507142061 * client.soundCount] = (cordX << 16) + (cordZ << 8) + keyBits;
							client.soundCount -= 1816666661;
						} else {
							if (flag <= 802327940) {
								throw new IllegalStateException();
							}
						}
					}
				} else {
					if (flag <= 802327940) {
						throw new IllegalStateException();
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("al.k(").append(')').toString());
		}

	}
	
	static {
		cache = new HashTable(64);
	}
}
