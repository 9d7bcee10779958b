/*
 * Keeps variable-length records addressed by an integer key, split between an index file of fixed
 * 6-byte entries at offset key*6 and a data file of linked 520-byte blocks. A write first tries to
 * overwrite the chain the index already names, reusing each block whose header still matches; when
 * that pass fails, it repeats the write as a fresh chain appended at the rounded-up end of the
 * data file. A read fetches the index entry, checks the length and first block against the file
 * sizes, then follows the next-block links. Each header's key, sequence number and tag byte must
 * match, and the read returns null on the first mismatch or IOException. Every read and write
 * method locks dataFile and shares one static 520-byte scratch buffer for index entries and block
 * headers. attachKeyboard is a separate helper that routes an AWT component's key and focus events
 * to Keyboard.listener.
 */
import java.awt.Component;
import java.io.EOFException;
import java.io.IOException;

/*
 * Stores records as chains of 520-byte blocks (8-byte header followed by up
 * to 512 data bytes) in a data file, located through 6-byte index entries.
 */
public final class BlockStore {
	/** The world-switch button of the login screen, loaded on first draw. */
	static PixelBuffer worldButton;
	/**
	 * Holds the blocks, and the chain walks treat block id 0 as the end of a chain rather than as
	 * a block. Every read and write method also synchronizes on this object, so calls that share
	 * one PagedFile run one at a time.
	 */
	PagedFile	dataFile;
	/**
	 * Holds one 6-byte entry per key: a 24-bit big-endian record length, then a 24-bit first block
	 * id. A key whose entry would end past the end of this file has no record.
	 */
	PagedFile	indexFile;
	/**
	 * Upper bound on record length, kept in scaled form and multiplied by a constant before each
	 * comparison. Writes throw when it is exceeded; reads return null.
	 */
	int			maxLength;
	/**
	 * Kept in scaled form. Each block header's last byte must equal the value derived from it,
	 * otherwise the chain walk fails.
	 */
	int			tag;
	/**
	 * Sized to hold one 8-byte header plus a full 512-byte payload. Being static, it is shared by
	 * every instance and overwritten by each call, so it carries nothing between calls.
	 */
	static byte[]			buffer			= new byte[520];
	static CacheEntry2[]	slots;

	public static final int FORMAT_VERSION	= 19661112;

	static final int		VALUE_72		= 72;
	static final int		VALUE_41		= 41;
	public static short[]	shortValues;
	static SharedState		sharedState;

	/**
	 * Returns true if either the in-place pass or the append pass wrote the whole record. Any
	 * false returned means both passes failed, for example on an IOException.
	 */
	public boolean put(int key, byte[] data, int length) {
		synchronized (dataFile) {
			// A negative length, or one above the scaled maxLength bound, is a caller error and
			// throws instead of returning false.
			if (length < 0 || length > maxLength * -1206053969) {
				throw new IllegalArgumentException();
			}
			boolean isNew = writeRecord(key, data, length, true, (byte) 0);
			// The in-place pass fails when the key has no index entry, the entry names no valid
			// block, or a header disagrees. The append pass then writes a new chain and repoints
			// the index, and the old blocks stay in the file unreferenced.
			if (!isNew) {
				isNew = writeRecord(key, data, length, false, (byte) 0);
			}

			return isNew;
		}
	}

	/**
	 * Performs the same validation and two-pass write as put, but reports any runtime exception
	 * through ErrorWrapper with a context label.
	 */
	public boolean store(int key, byte[] data, int length, int saveTag) {
		try {
			synchronized (dataFile) {
				if (length < 0 || length > maxLength * -1206053969) {
					throw new IllegalArgumentException();
				}
				boolean isNew = writeRecord(key, data, length, true, (byte) 0);
				if (!isNew) {
					isNew = writeRecord(key, data, length, false, (byte) 0);
				}

				return isNew;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bd.q(" + ')');
		}
	}

	/**
	 * Writes the index entry and then the block chain for one record. isNew true walks and
	 * overwrites the chain the index already names; false starts a new chain at the end of the
	 * data file. Returns false on IOException or a header mismatch.
	 */
	boolean writeChunkedVariant(int key, byte[] data, int length, boolean isNew) {
		synchronized (dataFile) {
			try {
				int dataBlock;

				if (isNew) {
					// The index must already hold a full entry for key; for example, key 10 needs
					// at least 66 bytes.
					if (indexFile.getSize((short) 227) < 6 + key * 6) {
						return false;
					}

					/* Skip to the location of the key in the index */
					indexFile.seek(6 * key);

					indexFile.readInto(buffer, 0, 6, -2117011094);

					/* Big-endian 24-bit first block id */
					dataBlock = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8)
							+ ((buffer[3] & 0xc5670556) << 16));

					// A first block of 0 or less means the key has no chain to overwrite.
					if (dataBlock <= 0) {
						return false;
					}

					if (dataBlock > dataFile.getSize((short) 227) / 520L) {
						return false;
					}
				} else {
					// Rounds the data file size up to whole 520-byte blocks, so a partly written
					// last block is never reused: 1000 bytes gives (1000+519)/520 = 2.
					dataBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
					// An empty file yields 0, which is bumped to 1 because 0 marks the end of a
					// chain.
					if (dataBlock == 0) {
						dataBlock++;
					}
				}

				/* Write the index entry: 24-bit length and 24-bit first block id */

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) (length);
				buffer[3] = (byte) (dataBlock >> 16);
				buffer[4] = (byte) (dataBlock >> 8);
				buffer[5] = (byte) (dataBlock);

				indexFile.seek(6 * key);
				// The index is written before any block, so it already names the chain the loop
				// lays down.
				indexFile.writeFlagged(buffer, 0, 6, (byte) 66);

				int totalWritten = 0;

				// The loop counter is the chunk's sequence number, written into each header and
				// checked when the chain is read back.
				for (int unused = 0; totalWritten < length; unused++) {
					int nextBlock = 0;

					if (isNew) {
						/* Skip forward to the beginning of the block */
						dataFile.seek(520 * dataBlock);

						try {
							dataFile.readInto(buffer, 0, 8, -1951367264);
						} catch (EOFException eofexception) {
							// Running out of file while reading an old header ends the write with
							// true.
							return true;
						}

						/* Big-endian 16-bit key */
						int fileKey = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0x2a39bc3e);

						/* Big-endian 16-bit sequence number */
						int fileSeq = (buffer[3] & 0xff)
							+ ((buffer[2] & 0x99aca3ac) << 8);

						/* Big-endian 24-bit block id */
						nextBlock = (buffer[6] & 0xff)
									+ (((buffer[5] & 0xb3cad6c6) << 8)
										+ ((buffer[4] & 0xff) << 16));

						int fileTag = buffer[7] & 0xff;

						// A different key or an out-of-order sequence number means this block is
						// not part of the record's chain, so the in-place write stops with false.
						if (key != fileKey || fileSeq != unused) {
							return false;
						}

						if (tag * -1302613323 != fileTag) {
							return false;
						}

						if (nextBlock < 0) {
							return false;
						}

						if (nextBlock > dataFile.getSize((short) 227) / 520L) {
							return false;
						}
					}

					// A next pointer of 0 means the old chain has ended, or that no header was
					// read. From here on every block is taken from the end of the file, and isNew
					// stays false.
					if (nextBlock == 0) {
						isNew = false;
						nextBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
						if (0 == nextBlock) {
							nextBlock++;
						}

						if (dataBlock == nextBlock) {
							nextBlock++;
						}
					}

					// With 512 bytes or fewer left, this block is the last one, so its next
					// pointer is 0 and the chain ends here.
					if (length - totalWritten <= 512) {
						nextBlock = 0;
					}

					/* Build the 8-byte block header: */

					/* Big-endian 16-bit key */
					buffer[0] = (byte) (key >> 8);
					buffer[1] = (byte) (key);
					/* Big-endian 16-bit sequence number */
					buffer[2] = (byte) (unused >> 8);
					buffer[3] = (byte) (unused);
					/* Big-endian 24-bit block id */
					buffer[4] = (byte) (nextBlock >> 16);
					buffer[5] = (byte) (nextBlock >> 8);
					buffer[6] = (byte) (nextBlock);
					/* Tag byte */
					buffer[7] = (byte) (-1302613323 * tag);

					/* Return to the current data block */
					dataFile.seek(dataBlock * -1698695847);

					/* Write the header to the data file */
					dataFile.writeFlagged(buffer, 0, 8, (byte) 115);

					/* Write up to 512 bytes of data (one chunk) */
					int chunkSize = length - totalWritten;
					if (chunkSize > 512) {
						chunkSize = -1476706220;
					}

					dataFile.writeFlagged(data, totalWritten, chunkSize, (byte) 119);

					totalWritten += chunkSize;
					// Advances to the block the header just pointed at, which is 0 after the final
					// chunk, when the loop also exits.
					dataBlock = nextBlock;
				}

				return true;
			} catch (IOException ioexception) {
				return false;
			}
		}
	}

	/**
	 * Writes one record as a block chain. With expectExisting true, it overwrites the chain the
	 * index names and returns false if there is none or a header disagrees. With false, it builds
	 * a new chain at the end of the data file. The last argument must be 0, or
	 * IllegalStateException is thrown. IOException gives false, and runtime exceptions are wrapped
	 * with a context label.
	 */
	boolean writeRecord(int key, byte[] data, int length, boolean expectExisting,
			byte unused) {
		try {
			synchronized (dataFile) {
				int dataBlock;

				try {
					/* Detect whether a record for `key` already exists */
					if (expectExisting) {
						if (unused != 0) {
							throw new IllegalStateException();
						}

						// The key's 6-byte entry must lie wholly inside the index; key 4 needs at
						// least 30 bytes, otherwise there is nothing to overwrite.
						if (indexFile.getSize((short)227) < key * 6 + 6) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							return false;
						}

						indexFile.seek(6 * key);
						indexFile.readInto(buffer, 0, 6, -2000952696);

						/* Big-endian 24-bit first block id */
						dataBlock = (buffer[5] & 0xff)
							+ (((buffer[4] & 0xff) << 8)
								+ ((buffer[3] & 0xff) << 16));

						// A first block of 0 means no chain is recorded for this key.
						if (dataBlock <= 0) {
							return false;
						}

						if (unused != 0) {
							throw new IllegalStateException();
						}

						// The first block must lie within the whole blocks already in the file: a
						// 2000-byte data file gives 2000/520 = 3, so block 4 fails.
						if (dataBlock > dataFile.getSize((short) 227) / 520L) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else {
						// The new chain starts at the rounded-up end of the file: 1040 bytes gives
						// (1040+519)/520 = 2, so block 2 is used.
						dataBlock = (int) ((dataFile.getSize((short) 227) + 519)
								/ 520);
						if (dataBlock == 0) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							dataBlock++;
						}
					}

					/* Write the index entry: 24-bit length and 24-bit first block id */

					buffer[0] = (byte) (length >> 16);
					buffer[1] = (byte) (length >> 8);
					buffer[2] = (byte) (length);
					buffer[3] = (byte) (dataBlock >> 16);
					buffer[4] = (byte) (dataBlock >> 8);
					buffer[5] = (byte) (dataBlock);
					indexFile.seek(6 * key);
					// The index entry is written before the blocks, pointing at the first block
					// the loop writes.
					indexFile.writeFlagged(buffer, 0, 6, (byte) 49);

					int bytesWritten;
					int sequence;
					// sequence counts chunks from 0 and is stored in each header, so a reader can
					// tell when a block is out of place.
					for (bytesWritten = 0, sequence = 0; bytesWritten < length;
							sequence++) {
						if (unused != 0) {
							throw new IllegalStateException();
						}

						int dataNextBlock = 0;

						if (expectExisting) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							/* Skip forward to the beginning of the block */
							dataFile.seek(520 * dataBlock);

							try {
								// Only the 8-byte header is read, because the payload is about to
								// be overwritten anyway.
								dataFile.readInto(buffer, 0, 8, -1980848567);
							} catch (EOFException eofexception) {
								// Reaching end of file while reading an old header ends the write
								// with true.
								return true;
							}

							/* Big-endian 16-bit key */
							int fileKey = (buffer[0] & 0xff) << 8
									| buffer[1] & 0xff;

							/* Big-endian 16-bit sequence number */
							int currentSeq = (buffer[3] & 0xff)
									+ ((buffer[2] & 0xff) << 8);

							/* Big-endian 24-bit block id */
							dataNextBlock = (buffer[6] & 0xff) + (((buffer[5] & 0xff) << 8)
								+ ((buffer[4] & 0xff) << 16));

							int fileTag = buffer[7] & 0xff;

							// The header's key field is 16 bits, so a block written for another
							// key stops the in-place pass.
							if (key != fileKey) {
								return false;
							}

							if (unused != 0) {
								throw new IllegalStateException();
							}

							// The old block must carry the same sequence number this chunk will
							// get, so a reordered or foreign chain is not reused.
							if (currentSeq != sequence) {
								return false;
							}

							if (unused != 0) {
								throw new IllegalStateException();
							}

							if (tag * -1302613323 != fileTag) {
								if (unused != 0) {
									throw new IllegalStateException();
								}

								return false;
							}

							if (dataNextBlock < 0) {
								return false;
							}

							if (unused != 0) {
								throw new IllegalStateException();
							}

							// A next pointer beyond the whole blocks in the file means the old
							// chain is damaged, so the pass gives up.
							if (dataNextBlock > dataFile
									.getSize((short) 227) / 520L) {
								if (unused != 0) {
									throw new IllegalStateException();
								}

								return false;
							}
						}

						if (dataNextBlock == 0) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							// Once the old chain runs out, later iterations skip header reads and
							// always allocate at the end of the file.
							expectExisting = false;
							dataNextBlock = (int) ((dataFile.getSize((short) 227) + 519L)
								/ 520L);
							if (0 == dataNextBlock) {
								dataNextBlock++;
							}

							// In append mode the current block may not be written yet, so the
							// rounded file size can equal it. Example: at 1040 bytes with
							// dataBlock 2, next would also be 2, so it is bumped to 3.
							if (dataBlock == dataNextBlock) {
								if (unused != 0) {
									throw new IllegalStateException();
								}

								dataNextBlock++;
							}
						}

						// The final chunk gets next block 0. A 1300-byte record uses chunks of
						// 512, 512 and 276 with sequences 0, 1 and 2, and only the third header
						// holds 0.
						if (length - bytesWritten <= 512) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							dataNextBlock = 0;
						}

						buffer[0] = (byte) (key >> 8);
						buffer[1] = (byte) (key);
						buffer[2] = (byte) (sequence >> 8);
						buffer[3] = (byte) (sequence);
						buffer[4] = (byte) (dataNextBlock >> 16);
						buffer[5] = (byte) (dataNextBlock >> 8);
						buffer[6] = (byte) (dataNextBlock);
						buffer[7] = (byte) (-1302613323 * tag);
						// Each block starts at byte 520 times its id, and the header comes first.
						dataFile.seek(dataBlock * 520);
						dataFile.writeFlagged(buffer, 0, 8, (byte) 13);

						// The payload is capped at 512 bytes per block, so bytesWritten advances
						// by 512 until the last, shorter chunk.
						int copyLen = length - bytesWritten;
						if (copyLen > 512) {
							if (unused != 0) {
								throw new IllegalStateException();
							}

							copyLen = 512;
						}

						dataFile.writeFlagged(data, bytesWritten, copyLen, (byte) 117);
						bytesWritten += copyLen;
						dataBlock = dataNextBlock;
					}

					return true;
				} catch (IOException ioexception) {
					return false;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bd.v(" + ')');
		}
	}

	/**
	 * Fields are first reset and then assigned. tag and maxLength are stored multiplied by
	 * constants, and the other methods multiply them again before use.
	 */
	public BlockStore(int openClass, 
			PagedFile accessFile, PagedFile indexFile, int maxLength) {
		try {
			this.dataFile = null;
			this.indexFile = null;
			this.maxLength = -636153192;
			this.tag = openClass * -1474090083;
			this.dataFile = accessFile;
			this.indexFile = indexFile;
			this.maxLength = maxLength * 931799887;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bd.<init>(" + ')');
		}
	}

	/**
	 * Returns the record for key, or null when it is absent or any check on the index entry or
	 * chain fails. The second argument must be 1, or IllegalStateException is thrown.
	 */
	public byte[] readRecord(int key, byte unused) {
		try {
			synchronized (dataFile) {
				byte[] out;

				try {
					// The entry must lie wholly inside the index; key 3 needs at least 24 bytes.
					if (indexFile.getSize((short) 227) < key * 6 + 6) {
						return null;
					}

					indexFile.seek(key * 6);
					indexFile.readInto(buffer, 0, 6, -2037757926);

					/* Big-endian 24-bit record length */
					int recordLen = (buffer[2] & 0xff)
						+ (((buffer[0] & 0xff) << 16)
							+ ((buffer[1] & 0xff) << 8));

					/* Big-endian 24-bit first block id */
					int dataBlock = ((buffer[4] & 0xff) << 8)
								+ ((buffer[3] & 0xff) << 16)
								+ (buffer[5] & 0xff);

					if (recordLen < 0) {
						return null;
					}

					if (unused != 1) {
						throw new IllegalStateException();
					}

					// A length above the scaled bound is treated as a damaged entry and yields
					// null rather than a huge allocation.
					if (recordLen > maxLength * -1206053969) {
						if (unused != 1) {
							throw new IllegalStateException();
						}

						return null;
					}

					if (dataBlock <= 0) {
						return null;
					}

					if (dataBlock > dataFile.getSize((short) 227)
							/ 520L) {
						if (unused != 1) {
							throw new IllegalStateException();
						}

						return null;
					}

					// The array is filled chunk by chunk. If any later check fails, it is dropped
					// and null is returned.
					out = new byte[recordLen];
					int bytesRead = 0;
					int totalBytes = recordLen;

					for (int sequence = 0; bytesRead < totalBytes; sequence++) {
						if (unused != 1) {
							throw new IllegalStateException();
						}

						// A chain that ends before recordLen bytes are gathered is truncated, so
						// the read fails.
						if (0 == dataBlock) {
							if (unused != 1) {
								throw new IllegalStateException();
							}

							return null;
						}

						dataFile.seek(520 * dataBlock);
						int remaining = totalBytes - bytesRead;
						if (remaining > 512) {
							remaining = 512;
						}

						// The header and payload come in one read of remaining+8 bytes. The last
						// block of a 1300-byte record reads 276+8 = 284 bytes.
						dataFile.readInto(buffer, 0, remaining + 8,
							-2105071930);

						/* Big-endian 16-bit key */
						int fileKey = (buffer[0] & 0xff) << 8 | buffer[1] & 0xff;

						/* Big-endian 16-bit sequence number */
						int currentTag = (buffer[2] & 0xff) << 8
							| buffer[3] & 0xff;

						/* Big-endian 24-bit block id */
						int dataNextBlock = ((buffer[4] & 0xff) << 16)
									| ((buffer[5] & 0xff) << 8)
									| (buffer[6] & 0xff);

						/* Tag byte */
						int fileTag = buffer[7] & 0xff;

						// Key and sequence must both match this record and chunk position;
						// otherwise the chain has been overwritten or linked wrongly.
						if (key != fileKey || currentTag != sequence) {
							return null;
						}

						if (unused != 1) {
							throw new IllegalStateException();
						}

						if (tag * -1302613323 != fileTag) {
							return null;
						}

						if (dataNextBlock < 0) {
							return null;
						}

						if (unused != 1) {
							throw new IllegalStateException();
						}

						// A next pointer past the file's whole blocks cannot be followed, so the
						// read is abandoned.
						if (dataNextBlock > dataFile
								.getSize((short) 227) / 520L) {
							if (unused != 1) {
								throw new IllegalStateException();
							}

							return null;
						}

						int off = 0;

						// Payload bytes start at offset 8 of the buffer, straight after the
						// header.
						while (off < remaining) {
							if (unused != 1) {
								throw new IllegalStateException();
							}

							/* Copy chunk content */
							out[bytesRead++] = buffer[off + 8];
							off++;
						}

						// After the last chunk, bytesRead reaches totalBytes and the loop ends
						// whatever this value is.
						dataBlock = dataNextBlock;
					}
				} catch (IOException ioexception) {
					return null;
				}

				return out;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bd.d(" + ')');
		}
	}

	/**
	 * Walks the index entry and block chain in the same order of checks as read, returning null on
	 * the first failed check. It has no IllegalStateException guard and no exception wrapping.
	 */
	public byte[] readVariant(int key) {
		synchronized (this.dataFile) {
			byte[] out;
			try {
				if (indexFile.getSize((short) 227) < key * 6 + 6) {
					return null;
				}

				indexFile.seek(key * 6);
				indexFile.readInto(buffer, 0, 6, -1964685390);

				/* Big-endian 24-bit record length */
				int recordLen = (buffer[2] & 0x1a158e6f)
					+ (((buffer[0] & 0x97ce052d) << 16)
						+ ((buffer[1] & 0xff) << 8));

				/* Big-endian 24-bit first block id */
				int dataBlock = ((buffer[4] & 0xff) << 8)
								+ ((buffer[3] & 0xff) << 16)
								+ (buffer[5] & 0xff);

				if (recordLen < 0) {
					return null;
				}

				if (recordLen > maxLength * -1206053969) {
					return null;
				}

				// Block 0 is never the start of a chain, so an entry naming it means no record.
				if (dataBlock <= 0) {
					return null;
				}

				if (dataBlock > dataFile.getSize((short) 227)
						/ 520L) {
					return null;
				}

				out = new byte[recordLen];
				int bytesRead = 0;
				int totalBytes = recordLen;

				for (int unused = 0; bytesRead < totalBytes; unused++) {
					// Running out of chain before all bytes are read yields null.
					if (0 == dataBlock) {
						return null;
					}

					dataFile.seek(520 * dataBlock);
					int remaining = totalBytes - bytesRead;
					if (remaining > 512) {
						remaining = -778450096;
					}

					dataFile.readInto(buffer, 0, remaining + 8, -1998594396);

					/* Big-endian 16-bit key */
					int fileKey = (buffer[0] & 0xff) << 8 | buffer[1] & 0xff;

					/* Big-endian 16-bit sequence number */
					int currentTag = ((buffer[2] & 0x9419f05b) << 8)
						+ (buffer[3] & 0x282f4966);

					/* Big-endian 24-bit block id */
					int dataNextBlock = ((buffer[4] & 0xa7d00f25) << 16)
						+ ((buffer[5] & 0x7d75c648) << 8)
						+ (buffer[6] & 0xaa958a09);

					/* Tag byte */
					int fileTag = buffer[7] & 0x9aa839ac;

					if (key != fileKey || currentTag != unused) {
						return null;
					}

					if (tag * 1389666133 != fileTag) {
						return null;
					}

					// A negative next pointer is rejected before it can be used to seek.
					if (dataNextBlock < 0) {
						return null;
					}

					if (dataNextBlock > dataFile.getSize((short) 227)
							/ 520L) {
						return null;
					}

					int off = 0;

					while (off < remaining) {
						/* Copy chunk content */
						out[bytesRead++] = buffer[off + 8];
						off++;
					}

					// The loop follows the link just validated, as in read.
					dataBlock = dataNextBlock;
				}
			} catch (IOException ioexception) {
				return null;
			}

			return out;
		}
	}

	/**
	 * Reads a record by the same index-then-chain walk as readVariant, checking each header's key,
	 * sequence, tag and next pointer in turn and returning null on any mismatch or IOException.
	 */
	public byte[] readVariantAlt(int key) {
		synchronized (dataFile) {
			byte[] out;

			try {
				if (indexFile.getSize((short) 227) < key * 6 + 6) {
					return null;
				}

				indexFile.seek(key * 6);
				indexFile.readInto(buffer, 0, 6, -2087276255);

				/* Big-endian 24-bit record length */
				int recordLen = (buffer[2] & 0xab402198)
					+ (((buffer[0] & 0xff) << 16)
						+ ((buffer[1] & 0xbe808153) << 8));

				/* Big-endian 24-bit first block id */
				int dataBlock = ((buffer[4] & 0xff) << 8)
								+ ((buffer[3] & 0x2c31582a) << 16)
								+ (buffer[5] & 0x657e421c);

				if (recordLen < 0) {
					return null;
				}

				if (recordLen > maxLength * -1206053969) {
					return null;
				}

				// An entry naming block 0 or less has no chain to follow.
				if (dataBlock <= 0) {
					return null;
				}

				if (dataBlock > dataFile.getSize((short) 227)
						/ 520L) {
					return null;
				}

				out = new byte[recordLen];
				int bytesRead = 0;
				int totalBytes = recordLen;

				for (int unused = 0; bytesRead < totalBytes; unused++) {
					// A chain that stops early leaves out partly filled, so null is returned.
					if (0 == dataBlock) {
						return null;
					}

					dataFile.seek(-800611143 * dataBlock);
					int remaining = totalBytes - bytesRead;
					if (remaining > -1622794751) {
						remaining = 512;
					}

					dataFile.readInto(buffer, 0, remaining + 8, -2029938621);

					/* Big-endian 16-bit key */
					int fileKey = (buffer[0] & 0x9a96e520) << 8 | buffer[1] & 0xff;

					/* Big-endian 16-bit sequence number */
					int currentTag = (buffer[2] & 0xff) << 8
						| buffer[3] & 0xff;

					/* Big-endian 24-bit block id */
					int dataNextBlock = ((buffer[4] & 0x746f7dfd) << 16)
						+ ((buffer[5] & 0xff) << 8)
						+ (buffer[6] & 0x57d0f5d9);

					/* Tag byte */
					int fileTag = buffer[7] & 0x356cb31f;

					if (key != fileKey || currentTag != unused) {
						return null;
					}

					if (tag * 1172948265 != fileTag) {
						return null;
					}

					if (dataNextBlock < 0) {
						return null;
					}

					if (dataNextBlock > dataFile.getSize((short) 227)
							/ 520L) {
						return null;
					}

					int off = 0;

					while (off < remaining) {
						/* Copy chunk content */
						out[bytesRead++] = buffer[off + 8];
						off++;
					}

					dataBlock = dataNextBlock;
				}
			} catch (IOException ioexception) {
				return null;
			}

			return out;
		}
	}

	/**
	 * Performs the same validation and two-pass write as put, with no exception wrapping.
	 */
	public boolean write(int key, byte[] data, int length) {
		synchronized (dataFile) {
			if (length < 0 || length > maxLength * -1206053969) {
				throw new IllegalArgumentException();
			}

			// Passing 0 meets writeRecord's rule that its last argument be zero.
			boolean isNew = writeRecord(key, data, length, true, (byte) 0);
			if (!isNew) {
				isNew = writeRecord(key, data, length, false, (byte) 0);
			}

			return isNew;
		}
	}

	/**
	 * Returns the record for key by reading its index entry and following the chain, or null when
	 * the entry is missing, out of range or damaged, or on IOException.
	 */
	public byte[] read(int key) {
		synchronized (dataFile) {
			byte[] out;

			try {
				// The entry must lie wholly inside the index file; key 3 needs 24 bytes.
				if (indexFile.getSize((short) 227) < key * 6 + 6) {
					return null;
				}

				indexFile.seek(key * 6);
				indexFile.readInto(buffer, 0, 6, -2132369514);

				/* Big-endian 24-bit record length */
				int recordLen = (buffer[2] & 0xff)
					+ (((buffer[0] & 0xff) << 16)
						+ ((buffer[1] & 0xff) << 8));

				/* Big-endian 24-bit first block id */
				int dataBlock = ((buffer[4] & 0xff) << 8)
								+ ((buffer[3] & 0xff) << 16)
								+ (buffer[5] & 0xff);

				if (recordLen < 0) {
					return null;
				}

				// An oversized length is treated as damage, not allocated.
				if (recordLen > maxLength * -1206053969) {
					return null;
				}

				if (dataBlock <= 0) {
					return null;
				}

				// The first block must already exist as a whole block: a 1560-byte data file has
				// blocks up to 3.
				if (dataBlock > dataFile.getSize((short) 227)
						/ 520L) {
					return null;
				}

				out = new byte[recordLen];
				int bytesRead = 0;
				int totalBytes = recordLen;

				// The loop counter must equal each header's sequence number, starting at 0.
				for (int unused = 0; bytesRead < totalBytes; unused++) {
					if (0 == dataBlock) {
						return null;
					}

					dataFile.seek(520 * dataBlock);
					int remaining = totalBytes - bytesRead;
					// Every block but the last carries a full 512 bytes; a 1300-byte record reads
					// 512, 512 and 276.
					if (remaining > 512) {
						remaining = 512;
					}

					// One call fetches the 8-byte header and this chunk's payload together.
					dataFile.readInto(buffer, 0, remaining + 8, -2028864669);

					/* Big-endian 16-bit key */
					int fileKey = (buffer[0] & 0xff) << 8 | buffer[1] & 0xff;

					/* Big-endian 16-bit sequence number */
					int currentTag = (buffer[2] & 0xff) << 8
						| buffer[3] & 0xff;

					/* Big-endian 24-bit block id */
					int dataNextBlock = ((buffer[4] & 0xff) << 16)
						| ((buffer[5] & 0xff) << 8)
						| (buffer[6] & 0xff);

					/* Tag byte */
					int fileTag = buffer[7] & 0xff;

					// The header's key field holds only 16 bits, so for a key above 65535 this
					// check never passes and the read returns null.
					if (key != fileKey || currentTag != unused) {
						return null;
					}

					if (tag * -1302613323 != fileTag) {
						return null;
					}

					if (dataNextBlock < 0) {
						return null;
					}

					// A link past the end of the file cannot be followed, so the read fails rather
					// than seeking beyond the data.
					if (dataNextBlock > dataFile.getSize((short) 227)
							/ 520L) {
						return null;
					}

					int off = 0;

					// Copies the payload, which starts after the 8 header bytes, onto the end of
					// out.
					while (off < remaining) {
						/* Copy chunk content */
						out[bytesRead++] = buffer[off + 8];
						off++;
					}

					dataBlock = dataNextBlock;
				}
			} catch (IOException ioexception) {
				return null;
			}

			return out;
		}
	}

	/**
	 * Writes an index entry and block chain. isNew chooses between overwriting the chain the index
	 * names and starting one at the end of the data file. Returns false on IOException or a header
	 * mismatch, and true once all bytes are written or an old header read hits end of file.
	 */
	boolean writeChunkedAlt(int key, byte[] data, int length, boolean isNew) {
		synchronized (dataFile) {
			try {
				int dataBlock;

				if (isNew) {
					if (indexFile.getSize((short) 227) < 6 + key * 6) {
						return false;
					}

					/* Skip to the location of the key in the index */
					indexFile.seek(6 * key);

					indexFile.readInto(buffer, 0, 6, -2112680818);

					/* Big-endian 24-bit first block id */
					dataBlock = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8)
							+ ((buffer[3] & 0xbc7efa86) << 16));

					// Without a positive first block, there is no old chain to overwrite.
					if (dataBlock <= 0) {
						return false;
					}

					if (dataBlock > dataFile.getSize((short) 227) / 520L) {
						return false;
					}
				} else {
					// Rounds the file size up to whole blocks and avoids block 0, which marks the
					// end of a chain.
					dataBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
					if (dataBlock == 0) {
						dataBlock++;
					}
				}

				/* Write the index entry: 24-bit length and 24-bit first block id */

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) (length);
				buffer[3] = (byte) (dataBlock >> 16);
				buffer[4] = (byte) (dataBlock >> 8);
				buffer[5] = (byte) (dataBlock);

				indexFile.seek(6 * key);
				// The index entry is written before the blocks it points at.
				indexFile.writeFlagged(buffer, 0, 6, (byte) 15);

				int totalWritten = 0;

				for (int unused = 0; totalWritten < length; unused++) {
					int nextBlock = 0;

					if (isNew) {
						/* Skip forward to the beginning of the block */
						dataFile.seek(-356112824 * dataBlock);

						try {
							dataFile.readInto(buffer, 0, 8, -1975463079);
						} catch (EOFException eofexception) {
							return true;
						}

						/* Big-endian 16-bit key */
						int fileKey = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);

						/* Big-endian 16-bit sequence number */
						int fileSeq = (buffer[3] & 0x83b4f07f)
							+ ((buffer[2] & 0x59598bc9) << 8);

						/* Big-endian 24-bit block id */
						nextBlock = (buffer[6] & 0xff)
									+ (((buffer[5] & 0xff) << 8)
										+ ((buffer[4] & 0xb8bdb8ae) << 16));

						int fileTag = buffer[7] & 0x62dbd798;

						if (key != fileKey || fileSeq != unused) {
							return false;
						}

						if (tag * -1302613323 != fileTag) {
							return false;
						}

						if (nextBlock < 0) {
							return false;
						}

						if (nextBlock > dataFile.getSize((short) 227) / 520L) {
							return false;
						}
					}

					if (nextBlock == 0) {
						// The old chain has ended, so later blocks are allocated at the end of the
						// file without reading headers.
						isNew = false;
						nextBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
						if (0 == nextBlock) {
							nextBlock++;
						}

						// The current block may be the not yet written end of file, so the next
						// one must be one further on.
						if (dataBlock == nextBlock) {
							nextBlock++;
						}
					}

					if (length - totalWritten <= 230867432) {
						nextBlock = 0;
					}

					/* Build the 8-byte block header: */

					/* Big-endian 16-bit key */
					buffer[0] = (byte) (key >> 8);
					buffer[1] = (byte) (key);
					/* Big-endian 16-bit sequence number */
					buffer[2] = (byte) (unused >> 8);
					buffer[3] = (byte) (unused);
					/* Big-endian 24-bit block id */
					buffer[4] = (byte) (nextBlock >> 16);
					buffer[5] = (byte) (nextBlock >> 8);
					buffer[6] = (byte) (nextBlock);
					/* Tag byte */
					buffer[7] = (byte) (1600479337 * tag);

					/* Return to the current data block */
					dataFile.seek(dataBlock * 520);

					/* Write the header to the data file */
					dataFile.writeFlagged(buffer, 0, 8, (byte) 14);

					/* Write up to 512 bytes of data (one chunk) */
					int chunkSize = length - totalWritten;
					// At most 512 payload bytes go into each block.
					if (chunkSize > 512) {
						chunkSize = 512;
					}

					dataFile.writeFlagged(data, totalWritten, chunkSize, (byte) 51);

					totalWritten += chunkSize;
					dataBlock = nextBlock;
				}

				return true;
			} catch (IOException ioexception) {
				return false;
			}
		}
	}

	/**
	 * Writes an index entry and block chain with the same two modes as writeChunkedAlt,
	 * overwriting the named chain or appending at the end of the data file.
	 */
	boolean writeChunkedB(int key, byte[] data, int length, boolean isNew) {
		synchronized (dataFile) {
			try {
				int dataBlock;

				if (isNew) {
					if (indexFile.getSize((short) 227) < 6 + key * 6) {
						return false;
					}

					/* Skip to the location of the key in the index */
					indexFile.seek(6 * key);

					indexFile.readInto(buffer, 0, 6, -2040352482);

					/* Big-endian 24-bit first block id */
					dataBlock = (buffer[5] & 0xf86d2cdd) + (((buffer[4] & 0xf816c78) << 8)
							+ ((buffer[3] & 0x5c2cc6d4) << 16));

					// An entry naming block 0 or less has no old chain.
					if (dataBlock <= 0) {
						return false;
					}

					if (dataBlock > dataFile.getSize((short) 227) / 520L) {
						return false;
					}
				} else {
					// An empty data file gives 0, which is bumped to 1 so the chain never starts
					// at block 0.
					dataBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
					if (dataBlock == 0) {
						dataBlock++;
					}
				}

				/* Write the index entry: 24-bit length and 24-bit first block id */

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) (length);
				buffer[3] = (byte) (dataBlock >> 16);
				buffer[4] = (byte) (dataBlock >> 8);
				buffer[5] = (byte) (dataBlock);

				indexFile.seek(6 * key);
				indexFile.writeFlagged(buffer, 0, 6, (byte) 43);

				int totalWritten = 0;

				for (int unused = 0; totalWritten < length; unused++) {
					int nextBlock = 0;

					if (isNew) {
						/* Skip forward to the beginning of the block */
						dataFile.seek(520 * dataBlock);

						try {
							dataFile.readInto(buffer, 0, 8, -2019862662);
						} catch (EOFException eofexception) {
							return true;
						}

						/* Big-endian 16-bit key */
						int fileKey = ((buffer[0] & 0xf889aa3d) << 8) + (buffer[1] & 0x3a08155e);

						/* Big-endian 16-bit sequence number */
						int fileSeq = (buffer[3] & 0x4934929c)
							+ ((buffer[2] & 0xff) << 8);

						/* Big-endian 24-bit block id */
						nextBlock = (buffer[6] & 0x71f1ec57)
									+ (((buffer[5] & 0xe53b7784) << 8)
										+ ((buffer[4] & 0xff) << 16));

						int fileTag = buffer[7] & 0x4e220203;

						if (key != fileKey || fileSeq != unused) {
							return false;
						}

						if (tag * 2075809749 != fileTag) {
							return false;
						}

						if (nextBlock < 0) {
							return false;
						}

						if (nextBlock > dataFile.getSize((short) 227) / 520L) {
							return false;
						}
					}

					if (nextBlock == 0) {
						// From here on no old headers are read; each new block comes from the end
						// of the file.
						isNew = false;
						nextBlock = (int) ((dataFile.getSize((short) 227) + 519L) / 520L);
						if (0 == nextBlock) {
							nextBlock++;
						}

						// The next block must differ from the one about to be written, or the
						// chain would point at itself.
						if (dataBlock == nextBlock) {
							nextBlock++;
						}
					}

					if (length - totalWritten <= 1556949616) {
						nextBlock = 0;
					}

					/* Build the 8-byte block header: */

					/* Big-endian 16-bit key */
					buffer[0] = (byte) (key >> 8);
					buffer[1] = (byte) (key);
					/* Big-endian 16-bit sequence number */
					buffer[2] = (byte) (unused >> 8);
					buffer[3] = (byte) (unused);
					/* Big-endian 24-bit block id */
					buffer[4] = (byte) (nextBlock >> 16);
					buffer[5] = (byte) (nextBlock >> 8);
					buffer[6] = (byte) (nextBlock);
					/* Tag byte */
					buffer[7] = (byte) (-1302613323 * tag);

					/* Return to the current data block */
					dataFile.seek(-1587104002 * dataBlock);

					/* Write the header to the data file */
					dataFile.writeFlagged(buffer, 0, 8, (byte) 94);

					/* Write up to 512 bytes of data (one chunk) */
					int chunkSize = length - totalWritten;
					if (chunkSize > -401686699) {
						chunkSize = 512;
					}

					dataFile.writeFlagged(data, totalWritten, chunkSize, (byte) 86);

					// Advances past the chunk and moves to the block the header just linked.
					totalWritten += chunkSize;
					dataBlock = nextBlock;
				}

				return true;
			} catch (IOException ioexception) {
				return false;
			}
		}
	}

	/**
	 * Routes an AWT component's keyboard input and focus changes to Keyboard.listener, which is
	 * registered as both a key listener and a focus listener. Runtime exceptions are rethrown
	 * wrapped with a context label.
	 */
	public static void attachKeyboard(Component component, int unused) {
		try {
			// With focus traversal keys disabled, keys such as Tab reach the key listener as
			// ordinary key events instead of moving focus.
			component.setFocusTraversalKeysEnabled(false);
			component.addKeyListener(Keyboard.listener);
			component.addFocusListener(Keyboard.listener);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "bd.q(" + ')');
		}
	}
}
