/*
 * Polls a stream requested from a URL for one length-prefixed chunk without blocking. It also
 * holds static helpers for terrain decoding, cached object definitions and bounded strings. The
 * constructor asks the client for the stream and sets a deadline. A caller then calls a readChunk
 * method again and again, and each call consumes only the bytes the stream reports available. All
 * progress lives in the instance fields and nothing resets them, so one instance reads a single
 * chunk. A read returns null until the whole payload has arrived, and throws IOException once the
 * deadline has passed, when the source's state is 2, or when the length is negative.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class ObjectDefinitions {
	static long lastTick;
	ObjectNode source;
	/**
	 * Deadline set by the constructor; every readChunk call compares it against
	 * ClientState.getServerTime before doing any work.
	 */
	long timeoutAt;
	DataInputStream input;
	/**
	 * Stage of the reader, tested at the start of each call: waiting for the source, then filling
	 * the header, then filling the payload.
	 */
	int readState;
	/**
	 * Four-byte length prefix. It may fill across several calls, with headerRead counting the
	 * bytes stored so far.
	 */
	byte[] header;
	int headerRead;
	/**
	 * Allocated only once the header is complete, at exactly the decoded length. Its length is the
	 * target that payloadRead counts up to.
	 */
	byte[] payload;
	int payloadRead;
	static final int MAX_CHUNK = 128;
	
	static final int HEADER_SIZE = 4;
	
	static final int MAGIC_NUMBER = 24624;
	static byte[][] dataBlocks;
	
	// Reads a 4-byte length header, then a payload of that length
	byte[] readChunk() throws IOException {
		// The deadline check comes first, so a stalled stream fails on the next poll instead of
		// returning null forever.
		if (ClientState.getServerTime(-700577625) > this.timeoutAt * 4073816629627852637L) {
			throw new IOException();
		} else {
			if (0 == this.readState * 1740886889) {
				// While the source is neither ready (state 1) nor failed (state 2), the call falls
				// through and returns null, and a later poll tries again.
				if (2 == this.source.state) {
					throw new IOException();
				}

				if (this.source.state == 1) {
					// The source's attachment must be a DataInputStream, or this cast throws
					// ClassCastException.
					this.input = (DataInputStream) this.source.attachment;
					this.readState = -1198134055;
				}
			}

			if (this.readState * 1740886889 == 1) {
				int available = this.input.available();
				if (available > 0) {
					// Clamps the request so no payload byte lands in the header. For example, with
					// 1 header byte stored and 10 available, it asks for only 3.
					if (-39033501 * this.headerRead + available > 4) {
						available = 4 - this.headerRead * -39033501;
					}

					// read may return fewer bytes than asked, so the count adds what actually
					// arrived rather than the request.
					this.headerRead += this.input.read(this.header, -39033501 * this.headerRead, available) * -349158325;
					if (4 == this.headerRead * -39033501) {
						int length = new ByteReader(this.header).readInt((byte) -30);
						// A negative length is rejected here, because new byte[] with a negative
						// size would throw NegativeArraySizeException.
						if (length < 0) {
							throw new IOException();
						}
						this.payload = new byte[length];
						this.readState = 1898699186;
					}
				}
			}

			if (this.readState * 1740886889 == 2) {
				int available = this.input.available();
				if (available > 0) {
					// Same clamp as for the header, bounded by the payload length, so bytes past
					// this chunk stay in the stream.
					if (this.payloadRead * -1338229825 + available > this.payload.length) {
						available = this.payload.length - this.payloadRead * -1338229825;
					}

					this.payloadRead += this.input.read(this.payload, this.payloadRead * -1338229825, available) * -1080708033;
					if (this.payload.length == -1338229825 * this.payloadRead) {
						return this.payload;
					}
				}
			}

			// Null means "not finished yet", and the caller should poll again.
			return null;
		}
	}
	
	/**
	 * Follows the same steps as readChunk. Any RuntimeException is rethrown through ErrorWrapper
	 * with a tag, and a guard at or below 1940508413 throws IllegalStateException at most of the
	 * steps.
	 */
	byte[] readChunkChecked(int guard) throws IOException {
		try {
			if (ClientState.getServerTime(-531780618) > this.timeoutAt * 4073816629627852637L) {
				if (guard <= 1940508413) {
					throw new IllegalStateException();
				} else {
					throw new IOException();
				}
			} else {
				if (0 == this.readState * 1740886889) {
					if (2 == this.source.state) {
						if (guard <= 1940508413) {
							throw new IllegalStateException();
						}

						throw new IOException();
					}

					if (this.source.state == 1) {
						if (guard <= 1940508413) {
							throw new IllegalStateException();
						}

						this.input = (DataInputStream) this.source.attachment;
						this.readState = -1198134055;
					}
				}

				if (this.readState * 1740886889 == 1) {
					if (guard <= 1940508413) {
						throw new IllegalStateException();
					}

					int available = this.input.available();
					if (available > 0) {
						if (guard <= 1940508413) {
							throw new IllegalStateException();
						}

						if (-39033501 * this.headerRead + available > 4) {
							if (guard <= 1940508413) {
								throw new IllegalStateException();
							}

							available = 4 - this.headerRead * -39033501;
						}

						this.headerRead += this.input.read(this.header, -39033501 * this.headerRead, available) * -349158325;
						if (4 == this.headerRead * -39033501) {
							if (guard <= 1940508413) {
								throw new IllegalStateException();
							}

							int length = new ByteReader(this.header).readInt((byte) -59);
							if (length < 0) {
								throw new IOException();
							}
							this.payload = new byte[length];
							this.readState = 1898699186;
						}
					}
				}

				if (this.readState * 1740886889 == 2) {
					int available = this.input.available();
					if (available > 0) {
						if (guard <= 1940508413) {
							throw new IllegalStateException();
						}

						if (this.payloadRead * -1338229825 + available > this.payload.length) {
							if (guard <= 1940508413) {
								throw new IllegalStateException();
							}

							available = this.payload.length - this.payloadRead * -1338229825;
						}

						this.payloadRead += this.input.read(this.payload, this.payloadRead * -1338229825, available) * -1080708033;
						if (this.payload.length == -1338229825 * this.payloadRead) {
							if (guard <= 1940508413) {
								throw new IllegalStateException();
							}

							return this.payload;
						}
					}
				}

				return null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "o.d(" + ')');
		}
	}
	
	/**
	 * Same polling steps and failure rules as readChunk.
	 */
	byte[] readChunkSimple() throws IOException {
		if (ClientState.getServerTime(-350286535) > this.timeoutAt * 4073816629627852637L) {
			throw new IOException();
		} else {
			if (0 == this.readState * 1740886889) {
				if (2 == this.source.state) {
					throw new IOException();
				}

				if (this.source.state == 1) {
					this.input = (DataInputStream) this.source.attachment;
					this.readState = -1198134055;
				}
			}

			if (this.readState * 1740886889 == 1) {
				int available = this.input.available();
				if (available > 0) {
					if (-39033501 * this.headerRead + available > 4) {
						available = 4 - this.headerRead * -39033501;
					}

					this.headerRead += this.input.read(this.header, -39033501 * this.headerRead, available) * -349158325;
					if (4 == this.headerRead * -39033501) {
						int length = new ByteReader(this.header).readInt((byte) -13);
						if (length < 0) {
							throw new IOException();
						}
						this.payload = new byte[length];
						this.readState = 1898699186;
					}
				}
			}

			if (this.readState * 1740886889 == 2) {
				int available = this.input.available();
				if (available > 0) {
					if (this.payloadRead * -1338229825 + available > this.payload.length) {
						available = this.payload.length - this.payloadRead * -1338229825;
					}

					this.payloadRead += this.input.read(this.payload, this.payloadRead * -1338229825, available) * -1080708033;
					if (this.payload.length == -1338229825 * this.payloadRead) {
						return this.payload;
					}
				}
			}

			return null;
		}
	}
	
	/**
	 * Does nothing unless guard is negative. The first pass clears one flag bit on the tiles the
	 * block covers. The second pass decodes a 64 by 64 block on each of 4 planes from data, at
	 * offset baseX, baseY.
	 */
	static final void decodeTerrain(byte[] data, int baseX, int baseY, int extraA, int extraB, TileDecoration[] flagMaps, byte guard) {
		try {
			for (int plane = 0; plane < 4; ++plane) {
				if (guard >= 0) {
					return;
				}

				for (int localX = 0; localX < 64; ++localX) {
					if (guard >= 0) {
						return;
					}

					for (int localY = 0; localY < 64; ++localY) {
						if (guard >= 0) {
							return;
						}

						// Only tiles strictly inside 1..102 get their flag cleared. With baseX 48,
						// localX 0..54 qualify, since 48 + 54 = 102, and localX 55..63 are
						// skipped.
						if (localX + baseX > 0) {
							if (guard >= 0) {
								return;
							}

							if (localX + baseX < 103) {
								if (guard >= 0) {
									return;
								}

								if (baseY + localY > 0) {
									if (guard >= 0) {
										throw new IllegalStateException();
									}

									if (baseY + localY < 103) {
										if (guard >= 0) {
											throw new IllegalStateException();
										}

										// The mask -16777217 has every bit set except bit 24, so
										// only that flag is cleared.
										flagMaps[plane].flags[baseX + localX][baseY + localY] &= -16777217;
									}
								}
							}
						}
					}
				}
			}

			// A single reader is shared by every tile, so the plane, x, y loop order must match
			// the order of the records in data.
			ByteReader reader = new ByteReader(data);

			for (int plane = 0; plane < 4; ++plane) {
				for (int localX = 0; localX < 64; ++localX) {
					if (guard >= 0) {
						return;
					}

					for (int localY = 0; localY < 64; ++localY) {
						if (guard >= 0) {
							return;
						}

						// Unlike the flag pass, this runs for every tile of the block, with no
						// range check on the world coordinates.
						Scene.loadTileDataSafe(reader, plane, localX + baseX, baseY + localY, extraA, extraB, 0, -372550954);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "o.q(" + ')');
		}
	}
	
	/**
	 * Returns the cached definition for id. On a miss it builds one from file group 9 of the
	 * archive and caches it. guard must equal -111009558 on a cache hit or when an entry is found,
	 * or IllegalStateException is thrown.
	 */
	public static ObjectDefinition loadDefinition(int id, int guard) {
		try {
			ObjectDefinition def = (ObjectDefinition) ObjectDefinition.cache.find(id);
			if (null != def) {
				if (guard != -111009558) {
					throw new IllegalStateException();
				}
				return def;
			}
			byte[] entry = ObjectDefinition.archive.getFile(9, id, -1359535045);
			def = new ObjectDefinition();
			def.id = 280961843 * id;
			// A missing entry still yields a definition, holding only its defaults and the id, and
			// it is cached like any other.
			if (entry != null) {
				if (guard != -111009558) {
					throw new IllegalStateException();
				}

				def.readBody(new ByteReader(entry), (byte) 62);
			}

			// reset runs after readBody and before caching, so every cached definition has been
			// through it.
			def.reset((byte) 34);
			ObjectDefinition.cache.put(def, id);
			return def;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "o.d(" + ')');
		}
	}
	
	/**
	 * Allocates the 4-byte header buffer, requests the stream for url and starts the reader at its
	 * first stage.
	 */
	ObjectDefinitions(Client client, URL url) {
		try {
			this.header = new byte[4];
			this.source = client.requestStream(url, 1731547762);
			this.readState = 0;
			// The deadline is 30000 units of ClientState.getServerTime after construction.
			this.timeoutAt = (ClientState.getServerTime(1209040269) + 30000L) * -1613958571219880715L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "o.<init>(" + ')');
		}
	}

	/**
	 * Reads a string through StreamUtil.readBoundedString with a limit of 32767.
	 */
	public static String readString(ByteReader reader, byte marker) {
		try {
			return StreamUtil.readBoundedString(reader, 32767, 890420579);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "o.q(" + ')');
		}
	}
}
