/**
 * Holds an archive as groups of files, built from a compressed index and filled in lazily from
 * packed group data. A parseIndex method reads the index and sizes every per-group array by the
 * highest group id. It fills in each group's CRC, version, file count, file id list and, when
 * flagged, name hashes. A read first checks files[group][file]; if that entry is empty,
 * decodeGroup splits the packed bytes in loadedGroups[group] into files, and if there are no
 * packed bytes, loadGroup is called and the decode is tried once more. In this class loadGroup and
 * the on* hooks have empty bodies, so loadedGroups must be filled from elsewhere, for example by
 * an override. Name lookups lower-case the name, hash it with BoundedRegion.hashString and look
 * the hash up in an IntHashMap built from the index.
 */
public abstract class Archive {

	/**
	 * Static limit checked by unpackContainer and decompressContainer. It starts at zero, and
	 * while it is zero every length check passes for any non-negative length.
	 */
	static int maxEntrySize = 0;

	public int getGroupCount() {
		// Returns maxGroupId + 1 from the parse, not the number of listed groups. Group ids can be
		// sparse: ids 0, 2 and 5 give 6.
		return files.length;
	}

	void onFlush(int group) {
	}

	/**
	 * Built only when the index flags byte is nonzero. Otherwise it stays null, and every
	 * name-to-group lookup throws a NullPointerException.
	 */
	IntHashMap nameIndex;

	/**
	 * When true, decoded files are kept as plain byte arrays, and getFileData and the fetch
	 * methods clear the slot after one read. When false, files go through ModelCache.wrap and stay
	 * cached.
	 */
	boolean rawStorage;

	/**
	 * Group ids in index order. The parse builds each id as a running sum of the deltas read from
	 * the index.
	 */
	int[] groupIds;

	/**
	 * Per-group version, indexed by group id. Slots for ids not in the index stay zero.
	 */
	int[] groupVersions;

	/**
	 * Asks loadGroup for every listed group that has no packed data, and returns false if any
	 * group is still missing afterwards. It does not stop at the first missing group. When
	 * groupIds is non-empty, guard must be above 2 or an IllegalStateException is raised. With no
	 * groups it returns true without checking guard.
	 */
	public boolean isFullyLoaded(byte guard) {
		try {
			boolean allLoaded = true;

			for (int index = 0; index < groupIds.length; ++index) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				int group = groupIds[index];
				if (loadedGroups[group] == null) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					loadGroup(group, (byte) -1);
					if ((loadedGroups[group]) == null) {
						allLoaded = false;
					}
				}
			}

			return allLoaded;
		} catch (RuntimeException runtime_exception) {
			// The exception is rethrown, wrapped with a tag that names this method; this pattern
			// repeats throughout the class.
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.s(" + ')'));
		}
	}

	/**
	 * Returns the stored array itself, not a copy. It is null for ids the index did not list.
	 */
	public int[] getFileIndices(int group, int guard) {
		try {
			return fileIndices[group];
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.u(" + ')'));
		}
	}

	/**
	 * Plain read with no keys, through getFileData; the guard value passed lies below that
	 * method's threshold.
	 */
	public byte[] readFileDefault(int group, int file) {
		return getFileData(group, file, null, -1117781606);
	}

	/**
	 * Same lookup as getFileData without keys, but the slot is never cleared, even with
	 * rawStorage. On the paths that reach a check, guard must be above 1. Out-of-range or unlisted
	 * ids return null.
	 */
	public byte[] getFileRaw(int group, int file, byte guard) {
		try {
			if (group >= 0) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				if (group < files.length) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					if (null != files[group]) {
						if (file >= 0) {
							if (file < files[group].length) {
								// The slot is empty: decode from packed data if present, otherwise
								// load the group and decode once more. If the second decode fails,
								// the result is null.
								if (files[group][file] == null) {
									if (guard <= 1) {
										throw new IllegalStateException();
									}

									if ((!decodeGroup(group, null,
											-1782275236))) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}

										loadGroup(group, (byte) -112);
										if (!decodeGroup(group, null, -2005198413)) {
											return null;
										}
									}
								}

								return ViewState.toByteArray(files[group][file],
										false, (byte) -6);
							}

							// A file index past the end of the group ends at the null return
							// below.
							if (guard <= 1) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.w(" + ')'));
		}
	}

	/**
	 * Clears only the decoded entries. loadedGroups is untouched, so a later read decodes again if
	 * the packed data is still held. guard equal to 1 throws as soon as the group has any slot.
	 */
	public void wipeGroup(int group, byte guard) {
		try {
			for (int file = 0; file < files[group].length; ++file) {
				if (guard == 1) {
					throw new IllegalStateException();
				}

				files[group][file] = null;
			}

		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.a(" + ')'));
		}
	}

	/**
	 * Parses the same index format as parseIndex, with guard checks added. guard must be below
	 * 1320083619; otherwise some checks throw and others return with the arrays only partly
	 * filled.
	 */
	void parseIndexChecked(byte[] data, int guard) {
		try {
			// The checksum is taken over the still-compressed index bytes, before decompressBlock
			// runs.
			checksum = (ToneSegment.computeCrc(data, data.length, 1391760241)
					* 2069738245);
			ByteReader reader = new ByteReader(ClientResetUtil.decompressBlock(
					data, -527103761));
			// Only format versions 5 to 7 are accepted. Any other version throws a
			// RuntimeException with an empty message.
			int version = reader.readUByte(-2089035761);
			if (version < 5) {
				throw new RuntimeException("");
			} else if (guard >= 1320083619) {
				throw new IllegalStateException();
			} else if (version > 7) {
				if (guard >= 1320083619) {
					throw new IllegalStateException();
				}

				throw new RuntimeException("");
			} else {
				if (version >= 6) {
					// Version 6 and later carry a 4-byte value here, which is read and discarded.
					reader.readInt((byte) 64);
				}

				// A nonzero flags byte means group and file name hashes follow; zero means no name
				// sections are present.
				int flags = reader.readUByte(-1842149132);
				if (version >= 7) {
					// Version 7 stores counts and ids with readSmartChecked, and older versions
					// use unsigned shorts. The same split applies to the id loops below.
					groupCount = reader.readSmartChecked(-516048936) * -2009733591;
				} else {
					groupCount = reader.readUShort((byte) -74) * -2009733591;
				}

				int lastGroupId = 0;
				int maxGroupId = -1;
				groupIds = new int[groupCount * -1242753511];
				int index;
				if (version >= 7) {
					if (guard >= 1320083619) {
						throw new IllegalStateException();
					}

					for (index = 0; index < groupCount * -1242753511; ++index) {
						if (guard >= 1320083619) {
							throw new IllegalStateException();
						}

						// Ids are delta-coded. Deltas 3, 1, 4 give ids 3, 4, 8, so maxGroupId
						// becomes 8.
						groupIds[index] = lastGroupId += reader
								.readSmartChecked(-728169066);
						if (groupIds[index] > maxGroupId) {
							if (guard >= 1320083619) {
								return;
							}

							maxGroupId = groupIds[index];
						}
					}
				} else {
					for (index = 0; index < groupCount * -1242753511; ++index) {
						if (guard >= 1320083619) {
							throw new IllegalStateException();
						}

						groupIds[index] = lastGroupId += reader.readUShort((byte) -76);
						if (groupIds[index] > maxGroupId) {
							maxGroupId = groupIds[index];
						}
					}
				}

				// Every per-group array has maxGroupId + 1 slots and is indexed by group id, not
				// by list position. With maxGroupId 8 that is 9 slots. An index with no groups
				// leaves maxGroupId at -1, so every array is empty.
				groupCrcs = new int[maxGroupId + 1];
				groupVersions = new int[1 + maxGroupId];
				fileCounts = new int[maxGroupId + 1];
				fileIndices = new int[1 + maxGroupId][];
				loadedGroups = new Object[1 + maxGroupId];
				files = new Object[1 + maxGroupId][];
				if (0 != flags) {
					if (guard >= 1320083619) {
						throw new IllegalStateException();
					}

					// One name hash per group id, read in the order of groupIds.
					extraGroupIds = new int[maxGroupId + 1];

					for (index = 0; index < groupCount * -1242753511; ++index) {
						if (guard >= 1320083619) {
							throw new IllegalStateException();
						}

						extraGroupIds[groupIds[index]] = reader.readInt((byte) -42);
					}

					nameIndex = new IntHashMap(extraGroupIds);
				}

				// The sections come in a fixed order: group names, CRCs, versions, file counts,
				// file ids, then file names. Reordering these loops would misread every later
				// field.
				for (index = 0; index < groupCount * -1242753511; ++index) {
					if (guard >= 1320083619) {
						throw new IllegalStateException();
					}

					groupCrcs[groupIds[index]] = reader.readInt((byte) -26);
				}

				for (index = 0; index < groupCount * -1242753511; ++index) {
					groupVersions[groupIds[index]] = reader.readInt((byte) 20);
				}

				for (index = 0; index < groupCount * -1242753511; ++index) {
					if (guard >= 1320083619) {
						throw new IllegalStateException();
					}

					fileCounts[groupIds[index]] = reader.readUShort((byte) -54);
				}

				if (version >= 7) {
					if (guard >= 1320083619) {
						return;
					}

					// Each group's file ids are delta-coded in the same way as group ids.
					// files[group] gets max file id + 1 slots, so a group with no files gets an
					// empty array.
					for (index = 0; index < groupCount * -1242753511; ++index) {
						int group = groupIds[index];
						int fileCount = fileCounts[group];
						int lastFileId = 0;
						int maxFileId = -1;
						fileIndices[group] = new int[fileCount];

						for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= 1320083619) {
								return;
							}

							fileIndices[group][fileIndex] = lastFileId += reader
									.readSmartChecked(-2026927154);
							if (fileIndices[group][fileIndex] > maxFileId) {
								if (guard >= 1320083619) {
									return;
								}

								maxFileId = fileIndices[group][fileIndex];
							}
						}

						files[group] = new Object[1 + maxFileId];
					}
				} else {
					for (index = 0; index < groupCount * -1242753511; ++index) {
						if (guard >= 1320083619) {
							return;
						}

						int group = groupIds[index];
						int fileCount = fileCounts[group];
						int lastFileId = 0;
						int maxFileId = -1;
						fileIndices[group] = new int[fileCount];

						for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= 1320083619) {
								return;
							}

							fileIndices[group][fileIndex] = lastFileId += reader
									.readUShort((byte) -101);
							if (fileIndices[group][fileIndex] > maxFileId) {
								if (guard >= 1320083619) {
									throw new IllegalStateException();
								}

								maxFileId = fileIndices[group][fileIndex];
							}
						}

						files[group] = new Object[1 + maxFileId];
					}
				}

				if (flags != 0) {
					if (guard >= 1320083619) {
						throw new IllegalStateException();
					}

					fileIdsPerGroup = new int[maxGroupId + 1][];
					subNameIndexes = new IntHashMap[1 + maxGroupId];

					for (index = 0; index < groupCount * -1242753511; ++index) {
						if (guard >= 1320083619) {
							throw new IllegalStateException();
						}

						int group = groupIds[index];
						int fileCount = fileCounts[group];
						// Sized to files[group].length and indexed by file id. Slots whose ids are
						// not listed stay zero.
						fileIdsPerGroup[group] = new int[files[group].length];

						for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= 1320083619) {
								throw new IllegalStateException();
							}

							fileIdsPerGroup[group][fileIndices[group][fileIndex]] = reader
									.readInt((byte) 92);
						}

						subNameIndexes[group] = new IntHashMap(
								fileIdsPerGroup[group]);
					}
				}

			}
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.d(" + ')'));
		}
	}

	/**
	 * Lower-cases the name before hashing, so lookups ignore case. It returns whatever the group's
	 * IntHashMap find yields for that hash.
	 */
	public int getFileIdByName(int group, String name, int guard) {
		try {
			name = name.toLowerCase();
			return subNameIndexes[group].find(BoundedRegion.hashString(
					name, -331776870));
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.h(" + ')'));
		}
	}

	public int getGroupIdByName(String name, int guard) {
		try {
			name = name.toLowerCase();
			return nameIndex.find(BoundedRegion.hashString(name,
					-331776870));
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.p(" + ')'));
		}
	}

	void onPrefetch(int group) {
	}

	/**
	 * Key-less read through getFileData; any runtime failure is rethrown wrapped with this
	 * method's tag.
	 */
	public byte[] getFile(int group, int file, int guard) {
		try {
			return getFileData(group, file, null, -1133480176);
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.v(" + ')'));
		}
	}

	/**
	 * Main read path. Validates group and file against the array bounds, then decodes on demand,
	 * passing keys through to decodeGroup. On the paths that reach a check, guard must be below
	 * -1095577925. Ids out of range, unlisted groups, or a group that cannot be decoded all give
	 * null.
	 */
	public byte[] getFileData(int group, int file, int[] keys, int guard) {
		try {
			if (group >= 0) {
				if (guard >= -1095577925) {
					throw new IllegalStateException();
				}

				if (group < files.length) {
					if (guard >= -1095577925) {
						throw new IllegalStateException();
					}

					if (files[group] != null) {
						if (guard >= -1095577925) {
							throw new IllegalStateException();
						}

						if (file >= 0) {
							if (guard >= -1095577925) {
								throw new IllegalStateException();
							}

							if (file < files[group].length) {
								if (null == files[group][file]) {
									if (guard >= -1095577925) {
										throw new IllegalStateException();
									}

									// First try to decode from packed data already held; only if
									// there is none is loadGroup asked, followed by a second
									// decode attempt.
									if (!decodeGroup(group, keys, -1745753320)) {
										if (guard >= -1095577925) {
											throw new IllegalStateException();
										}

										loadGroup(group, (byte) -41);
										if (!decodeGroup(group, keys,
												-1990708974)) {
											if (guard >= -1095577925) {
												throw new IllegalStateException();
											}

											return null;
										}
									}
								}

								byte[] result = ViewState.toByteArray(
										files[group][file], false, (byte) -65);
								// With rawStorage the slot is cleared after this read. A repeat
								// read must decode again, which needs loadedGroups[group] to still
								// hold data or loadGroup to refill it.
								if (rawStorage) {
									if (guard >= -1095577925) {
										throw new IllegalStateException();
									}

									files[group][file] = null;
								}

								return result;
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.b(" + ')'));
		}
	}

	/**
	 * Reports whether a file can be read without decoding it. That is true when the file is
	 * already decoded, or when the group's packed data is held after one loadGroup attempt. On the
	 * paths that reach a check, guard must be above -1269851519.
	 */
	public boolean hasFile(int group, int file, int guard) {
		try {
			if (group >= 0) {
				if (guard <= -1269851519) {
					throw new IllegalStateException();
				}

				if (group < files.length) {
					if (guard <= -1269851519) {
						throw new IllegalStateException();
					}

					if (files[group] != null) {
						if (guard <= -1269851519) {
							throw new IllegalStateException();
						}

						if (file >= 0) {
							if (file < files[group].length) {
								if (null != files[group][file]) {
									if (guard <= -1269851519) {
										throw new IllegalStateException();
									}

									return true;
								}

								if (null != loadedGroups[group]) {
									if (guard <= -1269851519) {
										throw new IllegalStateException();
									}

									return true;
								}

								loadGroup(group, (byte) -8);
								if (loadedGroups[group] != null) {
									if (guard <= -1269851519) {
										throw new IllegalStateException();
									}

									return true;
								}

								return false;
							}

							if (guard <= -1269851519) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return false;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.g(" + ')'));
		}
	}

	void onRelease(int group) {
	}

	/**
	 * Treats an id as either a file in group 0, when the archive has exactly one group slot, or as
	 * a group holding exactly one file. For example, with files.length 1, id 7 reads group 0, file
	 * 7; with 3 slots and files[7].length 1, it reads group 7, file 0. Anything else throws,
	 * wrapped. guard must not equal 278376078.
	 */
	public byte[] getSingleFile(int id, int guard) {
		try {
			if (files.length == 1) {
				if (guard == 278376078) {
					throw new IllegalStateException();
				}

				return getFile(0, id, 379985211);
			}

			if (files[id].length == 1) {
				if (guard == 278376078) {
					throw new IllegalStateException();
				}

				return getFile(id, 0, -1663176619);
			}

			throw new RuntimeException();
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.f(" + ')'));
		}
	}

	/**
	 * Clears decoded entries for one group. A null files[group] throws a NullPointerException.
	 */
	public void clearGroupFiles(int group) {
		for (int file = 0; file < files[group].length; ++file) {
			files[group][file] = null;
		}

	}

	/**
	 * Has an empty body in this class. Callers check loadedGroups[group] afterwards to see whether
	 * data arrived.
	 */
	void loadGroup(int group, byte guard) {
		try {
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.t(" + ')'));
		}
	}

	/**
	 * Fills files[group] from the packed bytes in loadedGroups[group]. It returns false only when
	 * no packed data is held, and true when every listed file is already decoded or has now been
	 * unpacked. On the paths that reach a check, guard must be below -1611841826.
	 */
	boolean decodeGroup(int group, int[] keys, int guard) {
		try {
			if (null == loadedGroups[group]) {
				if (guard >= -1611841826) {
					throw new IllegalStateException();
				}

				return false;
			}

			int fileCount = fileCounts[group];
			int[] fileIds = fileIndices[group];
			Object[] groupFiles = files[group];
			boolean complete = true;

			// Stops at the first listed file that is not decoded. A group with fileCount 0 counts
			// as complete.
			for (int index = 0; index < fileCount; ++index) {
				if (null == groupFiles[fileIds[index]]) {
					if (guard >= -1611841826) {
						throw new IllegalStateException();
					}

					complete = false;
					break;
				}
			}

			if (complete) {
				if (guard >= -1611841826) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				byte[] packed;
				readPacked: {
					// Keys of all zeros are handled as no keys, and the bytes are read without
					// deciphering. When keys is non-null it needs at least four elements.
					if (null != keys) {
						if (0 == keys[0] && keys[1] == 0) {
							if (guard >= -1611841826) {
								throw new IllegalStateException();
							}

							if (keys[2] == 0) {
								if (guard >= -1611841826) {
									throw new IllegalStateException();
								}

								if (keys[3] == 0) {
									packed = ViewState.toByteArray(
											loadedGroups[group], false, (byte) 83);
									break readPacked;
								}
							}
						}

						// Non-zero keys: decipherXtea runs from byte 5 to the end, so the first
						// five bytes are left as they are.
						packed = ViewState.toByteArray(loadedGroups[group], true, (byte) -69);
						ByteReader keyReader = new ByteReader(packed);
						keyReader.decipherXtea(keys, 5, keyReader.data.length, 76074303);
					} else {
						packed = ViewState.toByteArray(loadedGroups[group],
								false, (byte) 83);
					}
				}

				byte[] unpacked;
				try {
					unpacked = ClientResetUtil
							.decompressBlock(packed, 847784765);
				} catch (RuntimeException exception) {
					boolean hasKeys;
					if (keys != null) {
						if (guard >= -1611841826) {
							throw new IllegalStateException();
						}

						hasKeys = true;
					} else {
						hasKeys = false;
					}

					throw ErrorWrapper.wrapException(exception, ("" + hasKeys + "," + group + "," + packed.length + ","
							+ ToneSegment.computeCrc(packed, packed.length, 2072571323) + ","
							+ ToneSegment.computeCrc(packed, packed.length - 2, 1927014424) + ","
							+ groupCrcs[group] + "," + (-2020335155 * checksum)));
				}

				// The packed data is dropped only after a successful unpack. Once files are
				// cleared, the group needs loadGroup again before it can be decoded.
				if (releaseOnRead) {
					if (guard >= -1611841826) {
						throw new IllegalStateException();
					}

					loadedGroups[group] = null;
				}

				if (fileCount > 1) {
					if (guard >= -1611841826) {
						throw new IllegalStateException();
					}

					// The last byte holds the chunk count; the chunk size table precedes it.
					int tableOffset = unpacked.length;
					// Example: two files in one chunk of 10 and 6 bytes give 16 data bytes, an
					// 8-byte table and 1 count byte, 25 in all. The offset steps from 25 to 24,
					// then back by 1 * 2 * 4 to 16.
					int chunkCount = unpacked[--tableOffset] & 255;
					tableOffset -= chunkCount * fileCount * 4;
					ByteReader reader = new ByteReader(unpacked);
					int[] fileSizes = new int[fileCount];
					// Points the reader at the start of the size table.
					reader.offset = (tableOffset * 910711829);

					int i;
					int j;
					// First pass: adds up each file's size over all chunks. Within a chunk the
					// table stores differences, which j accumulates: entries 10 and -4 mean sizes
					// 10 and 6.
					for (i = 0; i < chunkCount; ++i) {
						if (guard >= -1611841826) {
							throw new IllegalStateException();
						}

						j = 0;

						for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							if (guard >= -1611841826) {
								throw new IllegalStateException();
							}

							j += reader.readInt((byte) -15);
							fileSizes[fileIndex] += j;
						}
					}

					byte[][] fileData = new byte[fileCount][];

					// Allocates each file at its full size, then resets the sizes so they can
					// serve as write positions in the second pass.
					for (i = 0; i < fileCount; ++i) {
						fileData[i] = new byte[fileSizes[i]];
						fileSizes[i] = 0;
					}

					reader.offset = (tableOffset * 910711829);
					i = 0;

					// Second pass: copies the data in chunk order, and in file order within each
					// chunk, while i walks forward through unpacked from 0. The size table must be
					// read the same way as in the first pass.
					for (j = 0; j < chunkCount; ++j) {
						if (guard >= -1611841826) {
							throw new IllegalStateException();
						}

						int chunkSize = 0;

						for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
							chunkSize += reader.readInt((byte) 40);
							System.arraycopy(unpacked, i, fileData[fileIndex], fileSizes[fileIndex], chunkSize);
							fileSizes[fileIndex] += chunkSize;
							i += chunkSize;
						}
					}

					for (j = 0; j < fileCount; ++j) {
						// rawStorage keeps the byte array as is; otherwise each file goes through
						// ModelCache.wrap. Readers turn either form back into bytes with
						// ViewState.toByteArray.
						if (!rawStorage) {
							if (guard >= -1611841826) {
								throw new IllegalStateException();
							}

							groupFiles[fileIds[j]] = ModelCache
									.wrap(fileData[j], false, (byte) 115);
						} else {
							groupFiles[fileIds[j]] = fileData[j];
						}
					}
				} else if (!rawStorage) {
					if (guard >= -1611841826) {
						throw new IllegalStateException();
					}

					groupFiles[fileIds[0]] = ModelCache.wrap(unpacked,
							false, (byte) 37);
				} else {
					groupFiles[fileIds[0]] = unpacked;
				}

				return true;
			}
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.e(" + ')'));
		}
	}

	/**
	 * Has an empty body here; clearFileByName relies on it.
	 */
	void clearGroupState(int group, int guard) {
		try {
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.q(" + ')'));
		}
	}

	/**
	 * Same id rule as getSingleFile, but reads through getFileRaw so slots are kept. guard must
	 * equal 383192646 on either successful branch.
	 */
	public byte[] getRawSingleFile(int id, int guard) {
		try {
			if (files.length == 1) {
				if (guard != 383192646) {
					throw new IllegalStateException();
				}

				return getFileRaw(0, id, (byte) 27);
			}

			if (1 == files[id].length) {
				if (guard != 383192646) {
					throw new IllegalStateException();
				}

				return getFileRaw(id, 0, (byte) 110);
			}

			throw new RuntimeException();
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.n(" + ')'));
		}
	}

	/**
	 * Number of files listed per group. It can be smaller than files[group].length when file ids
	 * are sparse.
	 */
	int[] fileCounts;

	/**
	 * Static, so every archive shares it for gzip inflation in both unpack methods.
	 */
	static SpriteDraw sharedBuffer = new SpriteDraw();

	/**
	 * Group name hashes indexed by group id. Ids not listed keep zero.
	 */
	int[] extraGroupIds;

	/**
	 * Same checks as hasFile without guards. It returns true once packed data is held, even if the
	 * file itself has not been decoded yet.
	 */
	public boolean hasFileLoaded(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (files[group] != null) {
				if (file >= 0 && file < files[group].length) {
					if (null != files[group][file]) {
						return true;
					} else if (null != loadedGroups[group]) {
						return true;
					} else {
						loadGroup(group, (byte) -62);
						return loadedGroups[group] != null;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Parses the index without guard checks; the field layout and order are the same as in
	 * parseIndexChecked.
	 */
	void parseIndex(byte[] data) {
		checksum = ToneSegment.computeCrc(data, data.length, 1733720329)
				* 2069738245;
		ByteReader reader = new ByteReader(ClientResetUtil.decompressBlock(
				data, 1302907265));
		int version = reader.readUByte(-1911756653);
		if (version >= 5 && version <= 7) {
			if (version >= 6) {
				reader.readInt((byte) 68);
			}

			int flags = reader.readUByte(-2118375705);
			if (version >= 7) {
				groupCount = reader.readSmartChecked(-1526766254) * -2009733591;
			} else {
				groupCount = reader.readUShort((byte) -107) * -2009733591;
			}

			int lastGroupId = 0;
			int maxGroupId = -1;
			groupIds = new int[groupCount * -1242753511];
			int index;
			if (version >= 7) {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					groupIds[index] = lastGroupId += reader
							.readSmartChecked(-859604060);
					if (groupIds[index] > maxGroupId) {
						maxGroupId = groupIds[index];
					}
				}
			} else {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					groupIds[index] = lastGroupId += reader.readUShort((byte) -48);
					if (groupIds[index] > maxGroupId) {
						maxGroupId = groupIds[index];
					}
				}
			}

			groupCrcs = new int[maxGroupId + 1];
			groupVersions = new int[1 + maxGroupId];
			fileCounts = new int[maxGroupId + 1];
			fileIndices = new int[1 + maxGroupId][];
			loadedGroups = new Object[1 + maxGroupId];
			files = new Object[1 + maxGroupId][];
			if (0 != flags) {
				extraGroupIds = new int[maxGroupId + 1];

				for (index = 0; index < groupCount * -1242753511; ++index) {
					extraGroupIds[groupIds[index]] = reader.readInt((byte) -65);
				}

				nameIndex = new IntHashMap(extraGroupIds);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				groupCrcs[groupIds[index]] = reader.readInt((byte) 52);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				groupVersions[groupIds[index]] = reader.readInt((byte) 108);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				fileCounts[groupIds[index]] = reader.readUShort((byte) -83);
			}

			if (version >= 7) {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					int lastFileId = 0;
					int maxFileId = -1;
					fileIndices[group] = new int[fileCount];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIndices[group][fileIndex] = lastFileId += reader
								.readSmartChecked(-1994305267);
						if (fileIndices[group][fileIndex] > maxFileId) {
							maxFileId = fileIndices[group][fileIndex];
						}
					}

					files[group] = new Object[1 + maxFileId];
				}
			} else {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					int lastFileId = 0;
					int maxFileId = -1;
					fileIndices[group] = new int[fileCount];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIndices[group][fileIndex] = lastFileId += reader
								.readUShort((byte) -117);
						if (fileIndices[group][fileIndex] > maxFileId) {
							maxFileId = fileIndices[group][fileIndex];
						}
					}

					files[group] = new Object[1 + maxFileId];
				}
			}

			if (flags != 0) {
				fileIdsPerGroup = new int[maxGroupId + 1][];
				subNameIndexes = new IntHashMap[1 + maxGroupId];

				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					fileIdsPerGroup[group] = new int[files[group].length];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIdsPerGroup[group][fileIndices[group][fileIndex]] = reader
								.readInt((byte) 53);
					}

					subNameIndexes[group] = new IntHashMap(
							fileIdsPerGroup[group]);
				}
			}

		} else {
			throw new RuntimeException("");
		}
	}

	void onTouch(int group) {
	}

	/**
	 * Resolves the name to a group and calls clearGroupState, which has an empty body here. A
	 * negative group requires guard above 16, or an IllegalStateException is raised.
	 */
	public void clearFileByName(String name, byte guard) {
		try {
			name = name.toLowerCase();
			int group = nameIndex.find(BoundedRegion.hashString(
					name, -331776870));
			if (group < 0) {
				if (guard <= 16) {
					throw new IllegalStateException();
				}
			} else {
				clearGroupState(group, -207098252);
			}

		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception,
					("eb.i(" + ')'));
		}
	}

	/**
	 * File name hashes per group, indexed by file id, with zero in unlisted slots. Null when the
	 * flags byte is zero.
	 */
	int[][] fileIdsPerGroup;

	/**
	 * Key-less read that never clears the slot, even with rawStorage. Every invalid id gives null
	 * rather than an exception.
	 */
	public byte[] getFileSafe(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (null != files[group]) {
				if (file >= 0 && file < files[group].length) {
					if (files[group][file] == null) {
						if (!decodeGroup(group, null, -2005554381)) {
							loadGroup(group, (byte) -1);
							if (!decodeGroup(group, null, -1731504933)) {
								return null;
							}
						}
					}

					return ViewState.toByteArray(files[group][file], false, (byte) 10);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Case-insensitive group lookup by name hash. It needs nameIndex, which exists only when the
	 * index had names.
	 */
	public int getGroupId(String name) {
		name = name.toLowerCase();
		return nameIndex.find(BoundedRegion.hashString(name, -331776870));
	}

	/**
	 * Parses the same layout as parseIndex, but the checksum is scaled by 681870532 instead of
	 * 2069738245.
	 */
	void parseIndexLegacy(byte[] data) {
		checksum = ToneSegment.computeCrc(data, data.length, 1094565482)
				* 681870532;
		ByteReader reader = new ByteReader(ClientResetUtil.decompressBlock(
				data, 387718961));
		int version = reader.readUByte(-1919562794);
		if (version < 5) {
			throw new RuntimeException("");
		} else if (version > 7) {
			throw new RuntimeException("");
		} else {
			if (version >= 6) {
				reader.readInt((byte) -87);
			}

			int flags = reader.readUByte(-1850314218);
			if (version >= 7) {
				groupCount = reader.readSmartChecked(1025106260) * -2009733591;
			} else {
				groupCount = reader.readUShort((byte) -67) * -2009733591;
			}

			int lastGroupId = 0;
			int maxGroupId = -1;
			groupIds = new int[groupCount * -1242753511];
			int index;
			if (version >= 7) {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					groupIds[index] = lastGroupId += reader
							.readSmartChecked(-519491398);
					if (groupIds[index] > maxGroupId) {
						maxGroupId = groupIds[index];
					}
				}
			} else {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					groupIds[index] = lastGroupId += reader.readUShort((byte) -109);
					if (groupIds[index] > maxGroupId) {
						maxGroupId = groupIds[index];
					}
				}
			}

			groupCrcs = new int[maxGroupId + 1];
			groupVersions = new int[1 + maxGroupId];
			fileCounts = new int[maxGroupId + 1];
			fileIndices = new int[1 + maxGroupId][];
			loadedGroups = new Object[1 + maxGroupId];
			files = new Object[1 + maxGroupId][];
			if (0 != flags) {
				extraGroupIds = new int[maxGroupId + 1];

				for (index = 0; index < groupCount * -1242753511; ++index) {
					extraGroupIds[groupIds[index]] = reader.readInt((byte) 8);
				}

				nameIndex = new IntHashMap(extraGroupIds);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				groupCrcs[groupIds[index]] = reader.readInt((byte) 50);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				groupVersions[groupIds[index]] = reader.readInt((byte) 103);
			}

			for (index = 0; index < groupCount * -1242753511; ++index) {
				fileCounts[groupIds[index]] = reader.readUShort((byte) -79);
			}

			if (version >= 7) {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					int lastFileId = 0;
					int maxFileId = -1;
					fileIndices[group] = new int[fileCount];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIndices[group][fileIndex] = lastFileId += reader
								.readSmartChecked(-828053379);
						if (fileIndices[group][fileIndex] > maxFileId) {
							maxFileId = fileIndices[group][fileIndex];
						}
					}

					files[group] = new Object[1 + maxFileId];
				}
			} else {
				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					int lastFileId = 0;
					int maxFileId = -1;
					fileIndices[group] = new int[fileCount];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIndices[group][fileIndex] = lastFileId += reader
								.readUShort((byte) -37);
						if (fileIndices[group][fileIndex] > maxFileId) {
							maxFileId = fileIndices[group][fileIndex];
						}
					}

					files[group] = new Object[1 + maxFileId];
				}
			}

			if (flags != 0) {
				fileIdsPerGroup = new int[maxGroupId + 1][];
				subNameIndexes = new IntHashMap[1 + maxGroupId];

				for (index = 0; index < groupCount * -1242753511; ++index) {
					int group = groupIds[index];
					int fileCount = fileCounts[group];
					fileIdsPerGroup[group] = new int[files[group].length];

					for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
						fileIdsPerGroup[group][fileIndices[group][fileIndex]] = reader
								.readInt((byte) 67);
					}

					subNameIndexes[group] = new IntHashMap(
							fileIdsPerGroup[group]);
				}
			}

		}
	}

	/**
	 * Per-group map from file name hash to file id. Null when the index carried no names.
	 */
	IntHashMap[] subNameIndexes;

	void onEvict(int group) {
	}

	/**
	 * When true, decodeGroup drops a group's packed data after unpacking it.
	 */
	boolean releaseOnRead;

	/**
	 * Loads the group if needed and reports whether packed data is now held. On the true paths
	 * guard must be negative. The group id is not range-checked, so an id outside the array
	 * throws, wrapped.
	 */
	public boolean isGroupReady(int group, byte guard) {
		try {
			if (null != loadedGroups[group]) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				loadGroup(group, (byte) -117);
				if (null != loadedGroups[group]) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.j(" + ')'));
		}
	}

	/**
	 * Decoded files by group id, then file id, where null means not yet decoded. The inner array
	 * is null for group ids the index did not list.
	 */
	Object[][] files;

	public void resetGroupFiles(int group) {
		for (int file = 0; file < files[group].length; ++file) {
			files[group][file] = null;
		}

	}

	void onRefresh(int group) {
	}

	/**
	 * Attempts every listed group rather than stopping at the first failure, and returns true only
	 * if all hold packed data afterwards. The loop is identical to ensureAllGroupsLoaded and
	 * ensureAllLoaded.
	 */
	public boolean ensureAllLoadedSafe() {
		boolean allLoaded = true;

		for (int index = 0; index < groupIds.length; ++index) {
			int group = groupIds[index];
			if (loadedGroups[group] == null) {
				loadGroup(group, (byte) -113);
				if (null == loadedGroups[group]) {
					allLoaded = false;
				}
			}
		}

		return allLoaded;
	}

	public boolean ensureAllGroupsLoaded() {
		boolean allLoaded = true;

		for (int index = 0; index < groupIds.length; ++index) {
			int group = groupIds[index];
			if (loadedGroups[group] == null) {
				loadGroup(group, (byte) -124);
				if (null == loadedGroups[group]) {
					allLoaded = false;
				}
			}
		}

		return allLoaded;
	}

	/**
	 * Packed, possibly enciphered group data by group id. Nothing in this class stores into it
	 * except clearing under releaseOnRead, so it is filled from elsewhere.
	 */
	Object[] loadedGroups;

	/**
	 * File ids listed per group, in index order. Shared with callers through getFileIndices,
	 * getGroupFileIds and getFileIdList.
	 */
	int[][] fileIndices;

	/**
	 * Two-step lookup: group name hash through nameIndex, then file name hash through that group's
	 * map, then a normal getFile. It needs both name tables.
	 */
	public byte[] getFileByName(String groupName, String fileName, int guard) {
		try {
			groupName = groupName.toLowerCase();
			fileName = fileName.toLowerCase();
			int group = nameIndex.find(BoundedRegion.hashString(groupName,
					-331776870));
			return getFile(group, subNameIndexes[group].find(
					BoundedRegion.hashString(fileName, -331776870)), -41483479);
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.y(" + ')'));
		}
	}

	/**
	 * Every read in this class multiplies it by -1242753511; it is never used directly.
	 */
	int groupCount;

	public boolean hasFileByName(String groupName, String fileName, byte guard) {
		try {
			groupName = groupName.toLowerCase();
			fileName = fileName.toLowerCase();
			int group = nameIndex.find(BoundedRegion.hashString(groupName, -331776870));
			return hasFile(group, subNameIndexes[group].find(BoundedRegion.hashString(fileName, -331776870)), -892836608);
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.c(" + ')'));
		}
	}

	static final int DEFAULT_FLAG = 1;

	/**
	 * Returns the slot count, max file id + 1, which can exceed fileCounts[group].
	 */
	public int getFileCount(int group) {
		return files[group].length;
	}

	/**
	 * Reads with the given keys, without guards. With rawStorage the slot is cleared after the
	 * read, as in getFileData.
	 */
	public byte[] fetchFile(int group, int file, int[] keys) {
		if (group >= 0 && group < files.length) {
			if (files[group] != null) {
				if (file >= 0 && file < files[group].length) {
					if (null == files[group][file]) {
						if (!decodeGroup(group, keys, -1723373513)) {
							loadGroup(group, (byte) -117);
							if (!decodeGroup(group, keys, -1871420376)) {
								return null;
							}
						}
					}

					byte[] result = ViewState.toByteArray(files[group][file], false, (byte) -60);
					if (rawStorage) {
						files[group][file] = null;
					}

					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Behaves the same as fetchFile: it decodes with keys, loads once if needed, and clears the
	 * slot under rawStorage.
	 */
	public byte[] fetchFileWithKeys(int group, int file, int[] keys) {
		if (group >= 0 && group < files.length) {
			if (files[group] != null) {
				if (file >= 0 && file < files[group].length) {
					if (null == files[group][file]) {
						if (!decodeGroup(group, keys, -1787041262)) {
							loadGroup(group, (byte) -70);
							if (!decodeGroup(group, keys, -2121355552)) {
								return null;
							}
						}
					}

					byte[] result = ViewState.toByteArray(files[group][file], false, (byte) 15);
					if (rawStorage) {
						files[group][file] = null;
					}

					return result;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Unlike hasFile, there are no range checks, so a group outside loadedGroups throws.
	 */
	public boolean hasGroup(int group) {
		if (null != loadedGroups[group]) {
			return true;
		} else {
			loadGroup(group, (byte) -14);
			return null != loadedGroups[group];
		}
	}

	public boolean isGroupAvailable(int group) {
		if (null != loadedGroups[group]) {
			return true;
		} else {
			loadGroup(group, (byte) -102);
			return null != loadedGroups[group];
		}
	}

	/**
	 * Same single-file rule as getSingleFile, read through getFileRaw so slots are kept.
	 */
	public byte[] readSingleRaw(int id) {
		if (files.length == 1) {
			return getFileRaw(0, id, (byte) 113);
		} else if ((files[id].length) == 1) {
			return getFileRaw(id, 0, (byte) 72);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Key-less read that leaves the slot in place. Every invalid id gives null.
	 */
	public byte[] getFileOrNull(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (null != files[group]) {
				if (file >= 0 && file < files[group].length) {
					if (files[group][file] == null) {
						if (!decodeGroup(group, null, -1694053373)) {
							loadGroup(group, (byte) -41);
							if (!decodeGroup(group, null, -1795629941)) {
								return null;
							}
						}
					}

					return ViewState.toByteArray(files[group][file],
							false, (byte) 82);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * guard must equal 787150914, or the first group throws. Groups with a null inner array are
	 * skipped.
	 */
	public void resetAllFiles(int guard) {
		try {
			for (int group = 0; group < files.length; ++group) {
				if (guard != 787150914) {
					throw new IllegalStateException();
				}

				if (files[group] != null) {
					if (guard != 787150914) {
						throw new IllegalStateException();
					}

					for (int file = 0; file < files[group].length; ++file) {
						if (guard != 787150914) {
							throw new IllegalStateException();
						}

						files[group][file] = null;
					}
				}
			}

		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.x(" + ')'));
		}
	}

	/**
	 * Name-based hasFile. It does not decode and only reports whether data is or can be held.
	 */
	public boolean hasFileByNameLoaded(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = nameIndex.find(BoundedRegion.hashString(groupName, -331776870));
		return hasFile(group, subNameIndexes[group].find(BoundedRegion.hashString(fileName, -331776870)), 649013299);
	}

	public boolean hasFileByNameCached(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = nameIndex.find(BoundedRegion.hashString(groupName, -331776870));
		return hasFile(group, subNameIndexes[group].find(BoundedRegion.hashString(fileName, -331776870)), 1157183807);
	}

	/**
	 * Tries every listed group and returns false if any still lacks packed data after loadGroup.
	 */
	public boolean ensureAllLoaded() {
		boolean allLoaded = true;

		for (int index = 0; index < groupIds.length; ++index) {
			int group = groupIds[index];
			if (loadedGroups[group] == null) {
				loadGroup(group, (byte) -120);
				if (null == loadedGroups[group]) {
					allLoaded = false;
				}
			}
		}

		return allLoaded;
	}

	public int getFileCountAt(int group) {
		return files[group].length;
	}

	/**
	 * Clears every decoded entry and skips groups with no inner array. Packed data in loadedGroups
	 * is kept.
	 */
	public void clearAll() {
		for (int group = 0; group < files.length; ++group) {
			if (files[group] != null) {
				for (int file = 0; file < files[group].length; ++file) {
					files[group][file] = null;
				}
			}
		}

	}

	/**
	 * Same single-file rule as getSingleFile, reading through getFile.
	 */
	public byte[] getSingleFileByGroup(int id) {
		if (files.length == 1) {
			return getFile(0, id, -311613048);
		} else if ((files[id].length) == 1) {
			return getFile(id, 0, -1194638072);
		} else {
			throw new RuntimeException();
		}
	}

	public int[] getGroupFileIds(int group) {
		return fileIndices[group];
	}

	public int[] getFileIdList(int group) {
		return fileIndices[group];
	}

	public int getFileCountOf(int group, int guard) {
		try {
			return files[group].length;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.m(" + ')'));
		}
	}

	/**
	 * Same single-file rule, reading through getFileRaw so slots are kept.
	 */
	public byte[] getGroupFile(int id) {
		if (files.length == 1) {
			return getFileRaw(0, id, (byte) 125);
		} else if ((files[id].length) == 1) {
			return getFileRaw(id, 0, (byte) 41);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Expected CRC per group, indexed by group id. It is only reported in decodeGroup's failure
	 * message.
	 */
	int[] groupCrcs;

	public int getGroupTotal(int guard) {
		try {
			return files.length;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.l(" + ')'));
		}
	}

	/**
	 * Same single-file rule as getSingleFile. It throws when neither case applies.
	 */
	public byte[] getFirstFile(int id) {
		if (files.length == 1) {
			return getFile(0, id, 2135973435);
		} else if ((files[id].length) == 1) {
			return getFile(id, 0, -681343700);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Scaled CRC of the raw index bytes, set by each parse method.
	 */
	public int checksum;

	/**
	 * Same as hasFileAt: true if decoded or packed data is held, after one loadGroup attempt.
	 */
	public boolean hasFileOrGroup(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (files[group] != null) {
				if (file >= 0 && file < files[group].length) {
					if (null != files[group][file]) {
						return true;
					} else if (null != loadedGroups[group]) {
						return true;
					} else {
						loadGroup(group, (byte) -76);
						return loadedGroups[group] != null;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Key-less read without guards that does not clear the slot.
	 */
	public byte[] getFileLoaded(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (null != files[group]) {
				if (file >= 0 && file < files[group].length) {
					if (files[group][file] == null) {
						if (!decodeGroup(group, null, -2009881338)) {
							loadGroup(group, (byte) -76);
							if (!decodeGroup(group, null, -1788769407)) {
								return null;
							}
						}
					}

					return (ViewState.toByteArray(files[group][file],
							false, (byte) 87));
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Group name, then file name, lookup followed by getFile. It throws when either name table is
	 * null.
	 */
	public byte[] getFileByNameAlt(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = nameIndex.find(BoundedRegion.hashString(groupName, -331776870));
		return getFile(group, subNameIndexes[group].find(BoundedRegion.hashString(fileName, -331776870)), -1422551842);
	}

	public byte[] getFileByNameRaw(String groupName, String fileName) {
		groupName = groupName.toLowerCase();
		fileName = fileName.toLowerCase();
		int group = nameIndex.find(BoundedRegion.hashString(groupName, -331776870));
		return getFile(group, subNameIndexes[group].find(BoundedRegion.hashString(fileName, -331776870)), -2123403743);
	}

	public byte[] readFileFresh(int group, int file) {
		return getFileData(group, file, null, -1388337626);
	}

	/**
	 * Lower-cases and hashes the name, then looks it up in the group's file name map.
	 */
	public int resolveFileId(int group, String name) {
		name = name.toLowerCase();
		return subNameIndexes[group].find(BoundedRegion.hashString(name, -331776870));
	}

	public boolean hasFileAt(int group, int file) {
		if (group >= 0 && group < files.length) {
			if (files[group] != null) {
				if (file >= 0 && file < files[group].length) {
					if (null != files[group][file]) {
						return true;
					} else if (null != loadedGroups[group]) {
						return true;
					} else {
						loadGroup(group, (byte) -110);
						return loadedGroups[group] != null;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void resetAll() {
		for (int group = 0; group < files.length; ++group) {
			if (files[group] != null) {
				for (int file = 0; file < files[group].length; ++file) {
					files[group][file] = null;
				}
			}
		}

	}

	/**
	 * Container header: 1 byte compression type, then a 4-byte compressed length, then, for any
	 * non-zero type, a 4-byte uncompressed length. Type 0 returns the next compressedLength bytes,
	 * type 1 goes through Bzip2State, and any other type through sharedBuffer's gzip inflation.
	 */
	static final byte[] unpackContainer(byte[] data) {
		ByteReader reader = new ByteReader(data);
		int compression = reader.readUByte(-1820591447);
		int compressedLength = reader.readInt((byte) 57);
		// A negative length, or one over the limit when a limit is set, throws a plain
		// RuntimeException.
		if (compressedLength >= 0 && (1193341414 * maxEntrySize == 0 || compressedLength <= (maxEntrySize * -1549419193))) {
			// Compression type 0 stores the bytes unchanged.
			if (compression == 0) {
				byte[] result = new byte[compressedLength];
				reader.readBytes(result, 0, compressedLength, 54218589);
				return result;
			} else {
				// Only compressed types carry this length; the output array is sized from it
				// before decompression.
				int uncompressedLength = reader.readInt((byte) -14);
				if (uncompressedLength >= 0 && (0 == maxEntrySize * -1549419193 || uncompressedLength <= maxEntrySize * -329077072)) {
					byte[] result = new byte[uncompressedLength];
					if (compression == 1) {
						Bzip2State.decompress(result, uncompressedLength, data, compressedLength, 9);
					} else {
						sharedBuffer.inflateGzipBlock(reader, result, -569593676);
					}

					return result;
				} else {
					throw new RuntimeException();
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Reads the same header as unpackContainer: type byte, compressed length, then uncompressed
	 * length for non-zero types.
	 */
	static final byte[] decompressContainer(byte[] data) {
		ByteReader reader = new ByteReader(data);
		int compression = reader.readUByte(-1982581301);
		int compressedLength = reader.readInt((byte) 50);
		if (compressedLength >= 0 && (504500724 * maxEntrySize == 0 || compressedLength <= (maxEntrySize * 1537623895))) {
			// Compression type 0 stores the bytes unchanged.
			if (compression == 0) {
				byte[] result = new byte[compressedLength];
				reader.readBytes(result, 0, compressedLength, -802672786);
				return result;
			} else {
				int uncompressedLength = reader.readInt((byte) -95);
				if (uncompressedLength >= 0 && (0 == maxEntrySize * 595926217 || uncompressedLength <= maxEntrySize * -1549419193)) {
					byte[] result = new byte[uncompressedLength];
					if (compression == 1) {
						Bzip2State.decompress(result, uncompressedLength, data, compressedLength, 9);
					} else {
						sharedBuffer.inflateGzipBlock(reader, result, 122201118);
					}

					return result;
				} else {
					throw new RuntimeException();
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Clears every decoded entry across all groups while leaving loadedGroups untouched.
	 */
	public void discardAll() {
		for (int group = 0; group < files.length; ++group) {
			if (files[group] != null) {
				for (int file = 0; file < files[group].length; ++file) {
					files[group][file] = null;
				}
			}
		}

	}

	/**
	 * Both flags are fixed at construction: they decide whether packed data is dropped after
	 * decoding and whether decoded files are stored as raw byte arrays.
	 */
	Archive(boolean releaseOnRead, boolean rawStorage) {
		try {
			this.releaseOnRead = releaseOnRead;
			this.rawStorage = rawStorage;
		} catch (RuntimeException runtime_exception) {
			throw ErrorWrapper.wrapException(runtime_exception, ("eb.<init>(" + ')'));
		}
	}

	/**
	 * Case-insensitive file id lookup in one group's name map; it needs that map to exist.
	 */
	public int findFileId(int group, String name) {
		name = name.toLowerCase();
		return subNameIndexes[group].find(BoundedRegion.hashString(name, -331776870));
	}

	public int lookupFileId(int group, String name) {
		name = name.toLowerCase();
		return subNameIndexes[group].find(BoundedRegion.hashString(name, -331776870));
	}

}
