/**
 * A decoded definition entry, built from opcodes and cached by id in definitionCache. modelColors
 * and overlays hold packed frame references, with the group in the high 16 bits and the frame in
 * the low 16. cache holds the ResourceIndex2 objects built by loadFrames and its siblings.
 */
public class PageEntry extends Node {

	/**
	 * Set only by opcode 4, which carries no payload bytes, so it stays false unless that opcode
	 * appears in the data.
	 */
	public boolean hasBlock;

	/**
	 * Filled by opcode 13 with one three-byte value per entry, read through readMediumChecked; it
	 * stays null when that opcode is absent.
	 */
	public int[] modelIds;

	public int width;

	public int length;

	/**
	 * Filled by opcode 1 and the same length as modelColors, because both arrays are sized from
	 * the single count read there.
	 */
	public int[] textures;

	int[] overlays;

	public int scale;

	/**
	 * Holds opcode 3's one-byte values plus one extra terminator slot at the end. It is null when
	 * opcode 3 never appears, which finalizeDefaults tests and buildLinkedModel hands on to
	 * animateInterleaved.
	 */
	int[] sequenceList;

	/**
	 * Shared by getDefinition, getDefinitionAlt and getDefinitionLazy, so whichever runs first for
	 * an id decodes it and the others get that same object back.
	 */
	public static HashTable definitionCache = new HashTable(64);

	public int lightness;

	public int ambient;

	public int ambientAlt;

	/**
	 * loadFrames and its siblings read frame files from this archive. It stays null until one of
	 * the setLoaders methods runs.
	 */
	static Archive archiveData;

	public int mapIcon;

	public int minimapIcon;

	/**
	 * Holds the files named by the two-byte header of each frame file. loadFrames asks for file 0
	 * of that id and treats a missing one as not ready.
	 */
	static Archive archiveLoader;

	public int[] modelColors;

	/**
	 * Keyed by frame group id. Only groups that built fully are inserted, so a group that failed
	 * to load is checked again on the next call.
	 */
	public static HashTable cache;

	static {
		cache = new HashTable(100);
	}

	/**
	 * A press on a component that has a drag parent (SessionUtil.resolveParent: the flag-given
	 * ancestor, else the parent a script set): the component, its drag parent and the grab point
	 * within it are kept while no press is kept already and pressing is not blocked; the drag's
	 * cycle count restarts at 0 and the drag is not on yet (client.stepComponentDrag goes on from
	 * there). A component without a drag parent changes nothing.
	 */
	static final void setPendingTarget(Node2 target, int x, int y, int guard) {
		try {
			// A press is recorded only while no component is kept, so a second press leaves the
			// first drag in place.
			if (client.draggedComponent == null) {
				// A guard at or above -2041113477 returns at once and records nothing.
				if (guard >= -2041113477) {
					return;
				}

				if (!client.targetBlocked) {
					if (target != null) {
						if (guard >= -2041113477) {
							throw new IllegalStateException();
						}

						if (SessionUtil.resolveParent(target, -1316945639) != null) {
							client.draggedComponent = target;
							client.trackedEntity = SessionUtil.resolveParent(target, 323477765);
							client.pendingTargetX = x * 1593681217;
							client.pendingTargetY = -1871800259 * y;
							// Resetting the count here keeps a drag from carrying an old cycle
							// count into this press.
							client.dragCycles = 0;
							client.isDragging = false;
						}
					}

					return;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.cp(" + ')');
		}
	}

	/**
	 * Reads one opcode byte at a time and hands each to decodeOpcode until a 0 byte ends the
	 * stream. An opcode that decodeOpcode does not list reads no payload, so the byte after it is
	 * taken as the next opcode. The guard passed on is not 139410042, so every branch decodes in
	 * full. Runtime errors are rethrown through ErrorWrapper with this method's tag.
	 */
	void readOpcodes(ByteReader buffer, byte guard) {
		try {
			while (true) {
				int opcode = buffer.readUByte(-1861770914);
				if (0 == opcode) {
					return;
				}

				this.decodeOpcode(buffer, opcode, -1889596541);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.v(" + ')');
		}
	}

	/**
	 * Reads one opcode's payload into its field. Opcode 0 never reaches here because the loops
	 * stop on it. A guard of 139410042 makes each branch throw or return before storing; none of
	 * the shown callers pass that value.
	 */
	void decodeOpcode(ByteReader buffer, int opcode, int guard) {
		try {
			// Opcode 1 layout: a u16 count, then count texture ids, then count low halves for
			// modelColors, then count high halves. Every low half comes before any high half, so
			// modelColors is filled in two passes.
			if (1 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				int count = buffer.readUShort((byte) -4);
				this.textures = new int[count];

				int index;
				for (index = 0; index < count; ++index) {
					if (guard == 139410042) {
						throw new IllegalStateException();
					}

					this.textures[index] = buffer.readUShort((byte) -10);
				}

				this.modelColors = new int[count];

				for (index = 0; index < count; ++index) {
					if (guard == 139410042) {
						throw new IllegalStateException();
					}

					this.modelColors[index] = buffer.readUShort((byte) -99);
				}

				for (index = 0; index < count; ++index) {
					if (guard == 139410042) {
						return;
					}

					// Example: with count 2, low halves 5 and 7 and high halves 1 and 0,
					// modelColors ends as 65541 (1 << 16 plus 5) and 7, so buildFlatModel reads
					// group 1 frame 5 and group 0 frame 7.
					this.modelColors[index] += buffer.readUShort((byte) -44) << 16;
				}
			} else if (2 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				// Like the other scalar fields below, the value read is stored multiplied by a
				// constant, not as read.
				this.scale = buffer.readUShort((byte) -98) * -1641347161;
			} else if (3 == opcode) {
				int count = buffer.readUByte(-1875748445);
				// One slot more than the count is allocated so the terminator written after the
				// loop always fits. With a count of 0 the array holds only the terminator.
				this.sequenceList = new int[count + 1];

				for (int index = 0; index < count; ++index) {
					if (guard == 139410042) {
						throw new IllegalStateException();
					}

					this.sequenceList[index] = buffer.readUByte(-1924656671);
				}

				this.sequenceList[count] = 9999999;
			} else if (4 == opcode) {
				if (guard == 139410042) {
					return;
				}

				// Opcode 4 is a flag and consumes no bytes.
				this.hasBlock = true;
			} else if (5 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				this.length = buffer.readUByte(-1974433550) * 1823386313;
			} else if (6 == opcode) {
				if (guard == 139410042) {
					return;
				}

				this.lightness = buffer.readUShort((byte) -44)  * -972800385;
			} else if (opcode == 7) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				this.ambient = buffer.readUShort((byte) -101)  * -2090147345;
			} else if (8 == opcode) {
				this.width = buffer.readUByte(-1816049289) * 1294910933;
			} else if (opcode == 9) {
				this.minimapIcon = buffer.readUByte(-1914074959) * 669627091;
			} else if (opcode == 10) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				this.mapIcon = buffer.readUByte(-2052598511)  * -623564925;
			} else if (11 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				this.ambientAlt = buffer.readUByte(-2017987052) * 1302434307;
			} else if (12 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				// Opcode 12 uses opcode 1's split layout: all low halves, then all high halves
				// shifted into the top 16 bits. Its count is a single byte, so at most 255
				// overlays.
				int count = buffer.readUByte(-1909662824);
				this.overlays = new int[count];

				int index;
				for (index = 0; index < count; ++index) {
					if (guard == 139410042) {
						throw new IllegalStateException();
					}

					this.overlays[index] = buffer.readUShort((byte) 0);
				}

				for (index = 0; index < count; ++index) {
					this.overlays[index] += buffer.readUShort((byte) -110) << 16;
				}
			} else if (13 == opcode) {
				if (guard == 139410042) {
					throw new IllegalStateException();
				}

				// The count is one byte and each id takes three bytes, so the payload is 1 + 3 ×
				// count bytes.
				int count = buffer.readUByte(-1926915433);
				this.modelIds = new int[count];

				for (int index = 0; index < count; ++index) {
					if (guard == 139410042) {
						throw new IllegalStateException();
					}

					this.modelIds[index] = buffer.readMediumChecked(1174595364);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.b(" + ')');
		}
	}

	/**
	 * Fills minimapIcon and mapIcon when, after decoding, their products with the constants below
	 * equal -1. Each gets a fixed constant if opcode 3 supplied a sequence list, else 0. It must
	 * run after every opcode is read, because the outcome depends on whether sequenceList was set.
	 * A guard of 1641705020 throws.
	 */
	void finalizeDefaults(int guard) {
		try {
			if (this.minimapIcon*-1138657957 == -1) {
				if (guard == 1641705020) {
					throw new IllegalStateException();
				}

				if (this.sequenceList != null) {
					if (guard == 1641705020) {
						throw new IllegalStateException();
					}

					this.minimapIcon = 1339254182;
				} else {
					this.minimapIcon = 0;
				}
			}

			if (-1 == this.mapIcon*305700651) {
				if (guard == 1641705020) {
					throw new IllegalStateException();
				}

				if (null != this.sequenceList) {
					if (guard == 1641705020) {
						throw new IllegalStateException();
					}

					this.mapIcon = -1247129850;
				} else {
					this.mapIcon = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.g(" + ')');
		}
	}

	/**
	 * Returns a copy of model posed by the frame that modelColors[index] points at. If that frame
	 * group is not loaded yet, the copy comes back unposed with true passed to copyForSequence.
	 * Otherwise true is passed only when the frame has no alpha transform. modelColors must have
	 * been set by opcode 1 and index must lie inside it, or the access fails and the error is
	 * wrapped.
	 */
	public Renderable buildFlatModel(Renderable model, int index, int guard) {
		try {
			// high 16 bits select the frame group, low 16 bits the frame inside it
			int packed = this.modelColors[index];
			ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
			// Example: for packed 0x00030005 the group is 3 and the frame is 5.
			int frame = packed & '\uffff';
			if (frames == null) {
				// A guard of -16711936 throws on both paths, so callers must pass another value to
				// get a model.
				if (guard == -16711936) {
					throw new IllegalStateException();
				}

				return model.copyForSequence(true);
			} else {
				boolean share;
				if (!frames.hasAlphaTransform(frame, (byte) 77)) {
					if (guard == -16711936) {
						throw new IllegalStateException();
					}

					share = true;
				} else {
					share = false;
				}

				Renderable result = model.copyForSequence(share);
				result.animate(frames, frame);
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.j(" + ')');
		}
	}

	/**
	 * Poses a copy as buildFlatModel does, but applies the frame while the copy is turned by
	 * orientation. Any guard of 1 or below throws, even when the frame group is missing.
	 */
	Renderable buildRotatedModel(Renderable model, int index, int orientation, byte guard) {
		try {
			int packed = this.modelColors[index];
			ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
			int frame = packed & '\uffff';
			if (frames == null) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return model.copyForSequence(true);
				}
			} else {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 103));
				// turn into the orientation before animating and turn back afterwards
				int rotation = orientation & 3;
				// Only the low two bits count, so orientation 5 behaves as 1 and orientation 4 as
				// 0, which turns nothing.
				if (rotation == 1) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					result.rotateY90();
				} else if (2 == rotation) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					result.rotateY180();
				} else if (3 == rotation) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					result.rotateY270();
				}

				result.animate(frames, frame);
				// Each undo step is the complement of the turn above (90 with 270, 180 with 180).
				// The two turns sum to 360, so the copy ends at its starting facing and keeps only
				// the frame's change.
				if (rotation == 1) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}

					result.rotateY270();
				} else if (rotation == 2) {
					result.rotateY180();
				} else if (rotation == 3) {
					result.rotateY90();
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.s(" + ')');
		}
	}

	/**
	 * Must run before getDefinition or loadFrames, which call methods on these archives directly.
	 * handler serves definition files from group 12, data serves frame files, and loader serves
	 * the files named in their headers.
	 */
	public static void setLoaders(Archive handler, Archive data, Archive loader) {
		ResourceIndex.handler = handler;
		archiveData = data;
		archiveLoader = loader;
	}

	/**
	 * Poses model with this entry's frame and other's frame at otherIndex together. If this
	 * entry's group is missing, the result is exactly other.buildFlatModel. If only other's group
	 * is missing, only this entry's frame is applied. With both loaded, true goes to
	 * copyForSequence only when neither frame has an alpha transform, and animateInterleaved gets
	 * this entry's sequenceList, which is null when opcode 3 never appeared.
	 */
	public Renderable buildLinkedModel(Renderable model, int index, PageEntry other, int otherIndex, int guard) {
		try {
			int packed = this.modelColors[index];
			ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
			int frame = packed & '\uffff';
			if (frames == null) {
				// A guard of -98166771 throws on every path.
				if (guard == -98166771) {
					throw new IllegalStateException();
				} else {
					return other.buildFlatModel(model, otherIndex, -814605661);
				}
			} else {
				int otherPacked = other.modelColors[otherIndex];
				ResourceIndex2 otherFrames = PageEntry.loadFrames(otherPacked >> 16);
				int otherFrame = otherPacked & '\uffff';
				boolean share;
				if (null == otherFrames) {
					if (guard == -98166771) {
						throw new IllegalStateException();
					}

					boolean ownShare;
					if (!frames.hasAlphaTransform(frame, (byte) 80)) {
						if (guard == -98166771) {
							throw new IllegalStateException();
						}

						ownShare = true;
					} else {
						ownShare = false;
					}

					share = ownShare;
					Renderable result = model.copyForSequence(share);
					result.animate(frames, frame);
					return result;
				} else {
					boolean firstShare;
					if (!frames.hasAlphaTransform(frame, (byte) 106)) {
						if (guard == -98166771) {
							throw new IllegalStateException();
						}

						firstShare = true;
					} else {
						firstShare = false;
					}

					boolean secondShare;
					if (!otherFrames.hasAlphaTransform(otherFrame, (byte) 94)) {
						secondShare = true;
					} else {
						secondShare = false;
					}

					boolean otherShare = secondShare;
					share = firstShare;
					share &= otherShare;
					boolean combined = share;
					Renderable result = model.copyForSequence(combined);
					result.animateInterleaved(frames, frame, otherFrames, otherFrame, this.sequenceList);
					return result;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.w(" + ')');
		}
	}

	/**
	 * Applies this entry's frame and then, where one exists, the frame at the same index in
	 * overlays. The overlay is used only when overlays has an entry at index, its group loads and
	 * its frame is not 65535. Otherwise the result matches buildFlatModel. The base frame goes on
	 * first and the overlay frame on top of it.
	 */
	public Renderable buildWithOverlay(Renderable model, int index, int guard) {
		try {
			int packed = this.modelColors[index];
			ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
			int frame = packed & '\uffff';
			if (frames == null) {
				return model.copyForSequence(true);
			} else {
				ResourceIndex2 overlayFrames = null;
				int overlayFrame = 0;
				// The length check lets overlays be shorter than modelColors; a missing entry just
				// means no overlay.
				if (null != this.overlays && index < this.overlays.length) {
					if (guard == 1105407902) {
						throw new IllegalStateException();
					}

					int overlayPacked = this.overlays[index];
					overlayFrames = PageEntry.loadFrames(overlayPacked >> 16);
					overlayFrame = overlayPacked & '\uffff';
				}

				if (overlayFrames != null) {
					if (guard == 1105407902) {
						throw new IllegalStateException();
					}

					// A frame of 65535, with all low 16 bits set, leaves only the base frame
					// applied even though its group loaded. Example: an entry of 0x0002FFFF loads
					// group 2 and is still skipped here.
					if (65535 != overlayFrame) {
						boolean firstShare;
						if (!frames.hasAlphaTransform(frame, (byte) 115)) {
							if (guard == 1105407902) {
								throw new IllegalStateException();
							}

							firstShare = true;
						} else {
							firstShare = false;
						}

						boolean baseShare = firstShare;
						boolean secondShare;
						if (!overlayFrames.hasAlphaTransform(overlayFrame, (byte) 108)) {
							if (guard == 1105407902) {
								throw new IllegalStateException();
							}

							secondShare = true;
						} else {
							secondShare = false;
						}

						boolean overlayShare = secondShare;
						boolean share = baseShare;
						// Combined is true only when neither frame has an alpha transform.
						share &= overlayShare;
						boolean combined = share;
						Renderable result = model.copyForSequence(combined);
						result.animate(frames, frame);
						result.animate(overlayFrames, overlayFrame);
						return result;
					}

					if (guard == 1105407902) {
						throw new IllegalStateException();
					}
				}

				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 37));
				result.animate(frames, frame);
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.n(" + ')');
		}
	}

	/**
	 * Returns frame group id from cache, or builds and caches it once every part is present. Every
	 * file of the group must be in archiveData, and file 0 of the skeleton each one names must be
	 * in archiveLoader. If a part is missing or the ResourceIndex2 constructor throws, the result
	 * is null and nothing is cached, so a later call tries again. A group that lists no files
	 * passes the check with nothing to test.
	 */
	static ResourceIndex2 loadFrames(int id) {
		ResourceIndex2 cached = (ResourceIndex2) cache.find(id);
		if (null != cached) {
			return cached;
		} else {
			Archive data = archiveData;
			Archive loader = archiveLoader;
			boolean complete = true;
			int[] fileIds = data.getFileIndices(id, -1636069924);

			// every frame file names the skeleton it needs in its first two bytes
			for (int i = 0; i < fileIds.length; ++i) {
				byte[] file = data.getFileRaw(id, fileIds[i], (byte) 108);
				if (null == file) {
					// The loop does not stop at the first miss, so every file and skeleton is
					// still asked for in this pass.
					complete = false;
				} else {
					// Big-endian read: bytes 0x01 and 0x2C give skeleton 300. The & 255 masks undo
					// Java's sign extension, so a first byte of 0x80 gives 32768, not a negative
					// id.
					int skeletonId = (file[0] & 255) << 8 | file[1] & 255;
					if (loader.getFileRaw(skeletonId, 0, (byte) 17) == null) {
						complete = false;
					}
				}
			}

			ResourceIndex2 loaded;
			if (complete == false) {
				loaded = null;
			} else {
				try {
					loaded = new ResourceIndex2(data, loader, id, false);
				} catch (Exception e) {
					loaded = null;
				}
			}

			ResourceIndex2 result = loaded;
			if (result != null) {
				cache.insert(result, id);
			}

			return result;
		}
	}

	/**
	 * Draws an entity at offset dx, dy from the minimap centre. Squared distances up to 4225 (65
	 * squared) go straight to MinimapRenderer.drawOnMinimap. Those above 4225 and below 90000 (300
	 * squared) get an edge arrow instead, and those of 90000 or more go to drawOnMinimap as well.
	 * Past 4225, a guard at or above -745544015 returns without drawing.
	 */
	static final void drawMinimapMarker(int x, int y, int dx, int dy, CacheEntry2 entry, int guard) {
		try {
			int distanceSquared = dy * dy + dx * dx;
			if (distanceSquared > 4225) {
				if (guard >= -745544015) {
					return;
				}

				if (distanceSquared < 90000) {
					if (guard >= -745544015) {
						throw new IllegalStateException();
					}

					// too far for the map itself: draw an arrow at the edge pointing towards it
					int angle = (client.minimapRotation * 1955113813 + -100775529 * client.cameraYaw) & 2047;
					int sine = RenderUtil.sine[angle];
					int cosine = RenderUtil.cosine[angle];
					// Dividing by the zoom plus 256 shrinks the values as zoom grows. With zoom 0
					// the factor is 256/256 and the values are unchanged.
					int scaledSine = sine * 256 / (client.minimapZoom * -53338635 + 256);
					int scaledCosine = cosine * 256 / (256 + -53338635 * client.minimapZoom);
					// Rotates dx, dy by the combined angle. The >> 16 drops the low 16 bits of the
					// table products.
					int rotatedX = dy * scaledSine + dx * scaledCosine >> 16;
					int rotatedY = dy * scaledCosine - dx * scaledSine >> 16;
					double direction = Math.atan2(rotatedX, rotatedY);
					// The radii differ, 63 across and 57 down, so the arrow moves along an ellipse
					// around the map, not a circle.
					int offsetX = (int) (Math.sin(direction) * 63.0D);
					int offsetY = (int) (Math.cos(direction) * 57.0D);
					// Multiplying by 325.949 (2048 divided by 2π) turns radians into 0 to 2047
					// units; π/2 gives 512. The & 0x7ff wraps negative atan2 results, so -π/2
					// becomes -512 & 2047 = 1536.
					EngineConfig.mapEdge.drawRotated(94 + x + offsetX + 4 - 10, 83 + y - offsetY - 20, 20, 20, 15, 15, (int) (direction * 325.949D) & 0x7ff, 256);
					return;
				}
			}

			MinimapRenderer.drawOnMinimap(x, y, dx, dy, entry, -239507567);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.ce(" + ')');
		}
	}

	/**
	 * The hint arrow packet: u8 type (0 none, 1 an NPC, 2 a tile, 10 a player), u16 the NPC or
	 * player index or the tile's x, u16 the tile's y, u8 x and u8 y within the tile (0-128), u8
	 * height above the ground.
	 */
	static void readHintArrow() {
		ByteReader in = client.inBuffer;
		int type = in.readUByte(-1970312151);
		int index = in.readUShort((byte) -59);
		// The second u16 is read even for NPC and player arrows, so the packet has the same length
		// for every type.
		int tileY = in.readUShort((byte) -59);
		client.hintArrowType = type * 1720086855;
		// Only type 1 keeps the index as an NPC and only type 10 as a player; every other type
		// stores 0 in both. hintArrowX takes the index whatever the type, so type 10 with index 42
		// sets both the player index and hintArrowX to 42.
		client.hintArrowNpcIndex = (type == 1 ? index : 0) * -1268851703;
		client.hintArrowPlayerIndex = (type == 10 ? index : 0) * -698082271;
		client.hintArrowX = index * 188711025;
		client.hintArrowY = tileY * -199770605;
		client.hintArrowSubX = in.readUByte(-1970312151) * 1981473049;
		client.hintArrowSubY = in.readUByte(-1970312151) * 2012529111;
		client.hintArrowHeight = in.readUByte(-1970312151) * -2096244109;
	}

	/**
	 * Draws only tile arrows, type 2; every other type returns before any work.
	 */
	static final void drawHintArrow(int x, int y, short state) {
		try {
			if (2 != client.hintArrowType*-1931483017) {
				return;
			}

			// The x argument is the arrow's tile x minus the base x, shifted left 7 (times 128),
			// plus the sub x. A tile 10 past the base with sub x 64 gives 1344, and y is built the
			// same way. The checks below then read client.screenX and screenY.
			SceneHelper.updateViewScale(client.hintArrowSubX*-2087654615 + (client.hintArrowX*1168916625 - EntityDefinition.baseX*1126150693 << 7), client.hintArrowSubY*-1479622169 + (client.hintArrowY*1066646555 - NodeLinker.count*853665697 << 7), client.hintArrowHeight*-424757898, -509046688);
			// Drawing happens only when client.screenX is above -1. The arrow is then drawn on 10
			// of every 20 cycles, which makes it blink.
			if (client.screenX*-331899199 > -1) {
				// A state of 129 returns before drawing.
				if (state == 129) {
					return;
				}

				if (client.cycle*-832773221 % 20 < 10) {
					if (state == 129) {
						throw new IllegalStateException();
					}

					// The icon's corner is placed 12 left of and 28 above the projected point.
					HintIcons.headIconsHint[0].draw(x + client.screenX*-331899199 - 12, y + client.screenY * -1884828317 - 28);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.au(" + ')');
		}
	}

	/**
	 * Returns the cached entry for id, or decodes file id of group 12 from ResourceIndex.handler.
	 * A missing file still yields a default entry that is finalized, cached and returned, so the
	 * result is never null and the file is not looked up again. finalizeDefaults must follow
	 * readOpcodes because it reads sequenceList.
	 */
	public static PageEntry getDefinition(int id) {
		PageEntry definition = (PageEntry) definitionCache.find(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = ResourceIndex.handler.getFile(12, id, 1901998613);
			definition = new PageEntry();
			if (data != null) {
				definition.readOpcodes(new ByteReader(data), (byte) -97);
			}

			definition.finalizeDefaults(-1514275516);
			definitionCache.insert(definition, id);
			return definition;
		}
	}

	/**
	 * Uses the same lookup and alpha-transform rule as buildFlatModel, but copies through
	 * copyForEffect instead of copyForSequence.
	 */
	Renderable getBuiltModel(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (null == frames) {
			return model.copyForEffect(true);
		} else {
			Renderable result = model.copyForEffect(!frames.hasAlphaTransform(frame, (byte) 29));
			result.animate(frames, frame);
			return result;
		}
	}

	/**
	 * Follows getDefinition step for step and shares its cache, so the getters can be mixed for
	 * one id.
	 */
	public static PageEntry getDefinitionAlt(int id) {
		PageEntry definition = (PageEntry) definitionCache.find(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = ResourceIndex.handler.getFile(12, id, -215557560);
			definition = new PageEntry();
			if (data != null) {
				definition.readOpcodes(new ByteReader(data), (byte) -123);
			}

			definition.finalizeDefaults(1020338838);
			definitionCache.insert(definition, id);
			return definition;
		}
	}

	/**
	 * Follows getDefinition step for step and shares definitionCache with it.
	 */
	public static PageEntry getDefinitionLazy(int id) {
		PageEntry definition = (PageEntry) definitionCache.find(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = ResourceIndex.handler.getFile(12, id, 1976122743);
			definition = new PageEntry();
			if (data != null) {
				definition.readOpcodes(new ByteReader(data), (byte) -126);
			}

			definition.finalizeDefaults(-1837300134);
			definitionCache.insert(definition, id);
			return definition;
		}
	}

	/**
	 * Replaces %1 to %5 with target's script values and %dns with the lookup result. Text without
	 * a % is returned unchanged. Any guard of 74 or above throws once a % is found.
	 */
	static String expandPlaceholders(String text, Node2 target, byte guard) {
		try {
			if (text.indexOf("%") != -1) {
				if (guard >= 74) {
					throw new IllegalStateException();
				}

				// %1 to %5 take the values of the target's scripts
				for (int slot = 1; slot <= 5; ++slot) {
					if (guard >= 74) {
						throw new IllegalStateException();
					}

					while (true) {
						// Each pass searches from the start, so every copy of the token is
						// replaced, and evaluateScript runs once per copy.
						int position = text.indexOf("%" + slot);
						if (position == -1) {
							if (guard >= 74) {
								throw new IllegalStateException();
							}

							break;
						}

						String prefix = text.substring(0, position);
						int value = ObjectLabel.evaluateScript(target, slot - 1, -1703570290);
						String replacement;
						// Values of 999999999 or more print as "*", and negatives keep their sign.
						// Example: "%1 of %2" with values 3 and 1000000000 gives "3 of *".
						if (value < 999999999) {
							replacement = Integer.toString(value);
						} else {
							replacement = "*";
						}

						// Adding 2 to position skips the token's two characters, so "%12" becomes
						// slot 1's value followed by "2".
						text = prefix + replacement + text.substring(position + 2);
					}
				}

				// %dns takes the resolved host name, else the dotted address
				while (true) {
					int position = text.indexOf("%dns");
					if (-1 == position) {
						if (guard >= 74) {
							throw new IllegalStateException();
						}

						break;
					}

					String address = "";
					if (null != client.dnsRequest) {
						if (guard >= 74) {
							throw new IllegalStateException();
						}

						int ip = client.dnsRequest.size;
						// The address int is printed highest byte first, each byte masked to 0 to
						// 255. A non-null attachment (the host name) then replaces the dotted form. With no
						// dnsRequest the token becomes an empty string. position + 4 skips "%dns".
						address = (ip >> 24 & 255) + "." + (ip >> 16 & 255) + "." + (ip >> 8 & 255) + "." + (ip & 255);
						if (null != client.dnsRequest.attachment) {
							address = (String) client.dnsRequest.attachment;
						}
					}

					text = text.substring(0, position) + address + text.substring(position + 4);
				}
			}

			return text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.bv(" + ')');
		}
	}

	/**
	 * Runs the same opcode loop as readOpcodes, but errors leave unwrapped. Its guard is not
	 * 139410042, so every branch of decodeOpcode decodes.
	 */
	void readSequence(ByteReader buffer) {
		while (true) {
			int opcode = buffer.readUByte(-1885263748);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, 741683773);
		}
	}

	/**
	 * Same loop as readSequence with another guard value; decodeOpcode still decodes every opcode
	 * in full.
	 */
	void readVariant(ByteReader buffer) {
		while (true) {
			int opcode = buffer.readUByte(-1879057699);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, -1639326786);
		}
	}

	/**
	 * Same opcode loop again. It stops at the first 0 byte and leaves the buffer just past it.
	 */
	void readBody(ByteReader buffer) {
		while (true) {
			int opcode = buffer.readUByte(-1997225774);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, -1301857345);
		}
	}

	/**
	 * Reads the same payload size per opcode as decodeOpcode. Exceptions here are not wrapped by
	 * ErrorWrapper.
	 */
	void readOpcode(ByteReader buffer, int opcode) {
		if (1 == opcode) {
			int count = buffer.readUShort((byte) -117);
			this.textures = new int[count];

			int index;
			for (index = 0; index < count; ++index) {
				this.textures[index] = buffer.readUShort((byte) -101);
			}

			this.modelColors = new int[count];

			for (index = 0; index < count; ++index) {
				this.modelColors[index] = buffer.readUShort((byte) -84);
			}

			for (index = 0; index < count; ++index) {
				this.modelColors[index] += buffer.readUShort((byte) -36) << 16;
			}
		} else if (2 == opcode) {
			this.scale = buffer.readUShort((byte) -86) * 1725020127;
		} else if (3 == opcode) {
			int count = buffer.readUByte(-1800034497);
			// The extra slot holds the terminator written after the loop.
			this.sequenceList = new int[count + 1];

			for (int index = 0; index < count; ++index) {
				this.sequenceList[index] = buffer.readUByte(-2031950025);
			}

			this.sequenceList[count] = 1473512371;
		} else if (4 == opcode) {
			this.hasBlock = true;
		} else if (5 == opcode) {
			this.length = buffer.readUByte(-1802366329) * 842769269;
		} else if (6 == opcode) {
			this.lightness = buffer.readUShort((byte) -89)  * 647892789;
		} else if (opcode == 7) {
			this.ambient = buffer.readUShort((byte) -58)  * -2090147345;
		} else if (8 == opcode) {
			this.width = buffer.readUByte(-1848762890) * 1294910933;
		} else if (opcode == 9) {
			this.minimapIcon = buffer.readUByte(-2085217017) * 669627091;
		} else if (opcode == 10) {
			this.mapIcon = buffer.readUByte(-1871812257)  * 744492492;
		} else if (11 == opcode) {
			this.ambientAlt = buffer.readUByte(-1882993141) * 1302434307;
		} else if (12 == opcode) {
			int count = buffer.readUByte(-1857127493);
			this.overlays = new int[count];

			int index;
			for (index = 0; index < count; ++index) {
				this.overlays[index] = buffer.readUShort((byte) -43);
			}

			for (index = 0; index < count; ++index) {
				this.overlays[index] += buffer.readUShort((byte) -1) << 16;
			}
		} else if (13 == opcode) {
			int count = buffer.readUByte(-1814506326);
			this.modelIds = new int[count];

			for (int index = 0; index < count; ++index) {
				this.modelIds[index] = buffer.readMediumChecked(-444251737);
			}
		}

	}

	/**
	 * Decodes one opcode into the same fields, with the same byte layout and stored products as
	 * decodeOpcode, but with no guard and no error wrapping.
	 */
	void readOpcodeAlt(ByteReader buffer, int opcode) {
		if (1 == opcode) {
			int count = buffer.readUShort((byte) -83);
			this.textures = new int[count];

			int index;
			for (index = 0; index < count; ++index) {
				this.textures[index] = buffer.readUShort((byte) -90);
			}

			this.modelColors = new int[count];

			for (index = 0; index < count; ++index) {
				this.modelColors[index] = buffer.readUShort((byte) -65);
			}

			for (index = 0; index < count; ++index) {
				this.modelColors[index] += buffer.readUShort((byte) -63) << 16;
			}
		} else if (2 == opcode) {
			this.scale = buffer.readUShort((byte) -76) * -1641347161;
		} else if (3 == opcode) {
			int count = buffer.readUByte(-2147146441);
			this.sequenceList = new int[count + 1];

			for (int index = 0; index < count; ++index) {
				this.sequenceList[index] = buffer.readUByte(-1799479532);
			}

			// Same terminator value that decodeOpcode appends for opcode 3.
			this.sequenceList[count] = 9999999;
		} else if (4 == opcode) {
			this.hasBlock = true;
		} else if (5 == opcode) {
			this.length = buffer.readUByte(-1900533535) * 1823386313;
		} else if (6 == opcode) {
			this.lightness = buffer.readUShort((byte) -13)  * -972800385;
		} else if (opcode == 7) {
			this.ambient = buffer.readUShort((byte) -64)  * -2090147345;
		} else if (8 == opcode) {
			this.width = buffer.readUByte(-1930168956) * 1294910933;
		} else if (opcode == 9) {
			this.minimapIcon = buffer.readUByte(-1940118447) * 669627091;
		} else if (opcode == 10) {
			this.mapIcon = buffer.readUByte(-1869768520)  * -623564925;
		} else if (11 == opcode) {
			this.ambientAlt = buffer.readUByte(-2132909602) * 1302434307;
		} else if (12 == opcode) {
			int count = buffer.readUByte(-2004909139);
			this.overlays = new int[count];

			int index;
			for (index = 0; index < count; ++index) {
				this.overlays[index] = buffer.readUShort((byte) -25);
			}

			for (index = 0; index < count; ++index) {
				this.overlays[index] += buffer.readUShort((byte) -123) << 16;
			}
		} else if (13 == opcode) {
			int count = buffer.readUByte(-1850916924);
			this.modelIds = new int[count];

			for (int index = 0; index < count; ++index) {
				this.modelIds[index] = buffer.readMediumChecked(-269292531);
			}
		}

	}

	/**
	 * Same opcode loop as readOpcodes without the ErrorWrapper layer; a buffer that runs out fails
	 * with the reader's own exception.
	 */
	void readTrailer(ByteReader buffer) {
		while (true) {
			int opcode = buffer.readUByte(-1918730931);
			if (0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, -458409659);
		}
	}

	/**
	 * Applies finalizeDefaults' rule with no guard and no wrapping. It must likewise run after all
	 * opcodes are read, since it tests sequenceList.
	 */
	void applyDefaults() {
		if (this.minimapIcon*-1138657957 == -1) {
			if (this.sequenceList != null) {
				this.minimapIcon = 1339254182;
			} else {
				this.minimapIcon = 0;
			}
		}

		if (-1 == this.mapIcon*305700651) {
			if (null != this.sequenceList) {
				this.mapIcon = -1247129850;
			} else {
				this.mapIcon = 0;
			}
		}

	}

	/**
	 * Replaces minimapIcon and mapIcon when their products with the constants below equal -1,
	 * choosing between a constant and 0 by whether sequenceList was read.
	 */
	void applyDefaultsAlt() {
		if (this.minimapIcon*1230264317 == -1) {
			if (this.sequenceList != null) {
				this.minimapIcon = 1339254182;
			} else {
				this.minimapIcon = 0;
			}
		}

		if (-1 == this.mapIcon*1799098928) {
			if (null != this.sequenceList) {
				this.mapIcon = -392420901;
			} else {
				this.mapIcon = 0;
			}
		}

	}

	/**
	 * Applies the modelColors frame as buildFlatModel does, without a guard or error wrapping; a
	 * missing group gives an unposed copy.
	 */
	public Renderable getPlainModel(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 17));
			result.animate(frames, frame);
			return result;
		}
	}

	/**
	 * Same path as getPlainModel: unposed copy when the group is missing, otherwise one frame
	 * applied.
	 */
	public Renderable getPlainModelAlt(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 124));
			result.animate(frames, frame);
			return result;
		}
	}

	/**
	 * Turns, poses and turns back in the same order as buildRotatedModel, without the guard. Only
	 * orientation & 3 counts.
	 */
	Renderable buildRotatedA(Renderable model, int index, int orientation) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 42));
			int rotation = orientation & 3;
			if (rotation == 1) {
				result.rotateY90();
			} else if (2 == rotation) {
				result.rotateY180();
			} else if (3 == rotation) {
				result.rotateY270();
			}

			result.animate(frames, frame);
			if (rotation == 1) {
				result.rotateY270();
			} else if (rotation == 2) {
				result.rotateY180();
			} else if (rotation == 3) {
				result.rotateY90();
			}

			return result;
		}
	}

	/**
	 * Runs the same sequence as buildRotatedModel: copy, turn by orientation & 3, animate, then
	 * the complementary turn.
	 */
	Renderable buildRotatedB(Renderable model, int index, int orientation) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & 0x67397ca9;
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 84));
			int rotation = orientation & 3;
			if (rotation == 1) {
				result.rotateY90();
			} else if (2 == rotation) {
				result.rotateY180();
			} else if (3 == rotation) {
				result.rotateY270();
			}

			result.animate(frames, frame);
			if (rotation == 1) {
				result.rotateY270();
			} else if (rotation == 2) {
				result.rotateY180();
			} else if (rotation == 3) {
				result.rotateY90();
			}

			return result;
		}
	}

	/**
	 * Same turn, animate and turn-back order as buildRotatedA; a missing group returns the copy
	 * unturned.
	 */
	Renderable buildRotatedC(Renderable model, int index, int orientation) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 31));
			int rotation = orientation & 3;
			if (rotation == 1) {
				result.rotateY90();
			} else if (2 == rotation) {
				result.rotateY180();
			} else if (3 == rotation) {
				result.rotateY270();
			}

			result.animate(frames, frame);
			if (rotation == 1) {
				result.rotateY270();
			} else if (rotation == 2) {
				result.rotateY180();
			} else if (rotation == 3) {
				result.rotateY90();
			}

			return result;
		}
	}

	/**
	 * Poses through copyForEffect as getBuiltModel does. A guard of -726361589 throws on both
	 * paths.
	 */
	Renderable buildBrightModel(Renderable model, int index, int guard) {
		try {
			int packed = this.modelColors[index];
			ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
			int frame = packed & '\uffff';
			if (null == frames) {
				if (guard == -726361589) {
					throw new IllegalStateException();
				} else {
					return model.copyForEffect(true);
				}
			} else {
				boolean share;
				if (!frames.hasAlphaTransform(frame, (byte) 57)) {
					if (guard == -726361589) {
						throw new IllegalStateException();
					}

					share = true;
				} else {
					share = false;
				}

				Renderable result = model.copyForEffect(share);
				result.animate(frames, frame);
				return result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.f(" + ')');
		}
	}

	/**
	 * Makes the same three assignments as setLoaders and must likewise run before any definition
	 * or frame lookup.
	 */
	public static void setLoadersAlt(Archive handler, Archive data, Archive loader) {
		ResourceIndex.handler = handler;
		archiveData = data;
		archiveLoader = loader;
	}

	/**
	 * Applies only the modelColors frame; overlays is not read here.
	 */
	public Renderable getOverlayModel(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 82));
			result.animate(frames, frame);
			return result;
		}
	}

	/**
	 * Same three branches as buildLinkedModel without a guard. If this entry's group is missing,
	 * other's frame alone decides the result.
	 */
	public Renderable buildLinkedA(Renderable model, int index, PageEntry other, int otherIndex) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return other.buildFlatModel(model, otherIndex, 816767560);
		} else {
			int otherPacked = other.modelColors[otherIndex];
			ResourceIndex2 otherFrames = PageEntry.loadFrames(otherPacked >> 16);
			int otherFrame = otherPacked & '\uffff';
			if (null == otherFrames) {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 90));
				result.animate(frames, frame);
				return result;
			} else {
				boolean firstShare;
				if (!frames.hasAlphaTransform(frame, (byte) 84)) {
					firstShare = true;
				} else {
					firstShare = false;
				}

				boolean baseShare = firstShare;
				boolean secondShare;
				if (!otherFrames.hasAlphaTransform(otherFrame, (byte) 46)) {
					secondShare = true;
				} else {
					secondShare = false;
				}

				boolean otherShare = secondShare;
				// Non-short-circuit & on two booleans is true only when neither frame has an alpha
				// transform.
				Renderable result = model.copyForSequence(baseShare & otherShare);
				result.animateInterleaved(frames, frame, otherFrames, otherFrame, this.sequenceList);
				return result;
			}
		}
	}

	/**
	 * Takes buildLinkedModel's branches in the same order, delegating to other.buildFlatModel when
	 * this entry's group is missing.
	 */
	public Renderable buildLinkedB(Renderable model, int index, PageEntry other, int otherIndex) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & 0x2c674018;
		if (frames == null) {
			return other.buildFlatModel(model, otherIndex, -1582009112);
		} else {
			int otherPacked = other.modelColors[otherIndex];
			ResourceIndex2 otherFrames = PageEntry.loadFrames(otherPacked >> 16);
			int otherFrame = otherPacked & 0x1b42c00c;
			if (null == otherFrames) {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 76));
				result.animate(frames, frame);
				return result;
			} else {
				boolean firstShare;
				if (!frames.hasAlphaTransform(frame, (byte) 66)) {
					firstShare = true;
				} else {
					firstShare = false;
				}

				boolean baseShare = firstShare;
				boolean secondShare;
				if (!otherFrames.hasAlphaTransform(otherFrame, (byte) 42)) {
					secondShare = true;
				} else {
					secondShare = false;
				}

				boolean otherShare = secondShare;
				Renderable result = model.copyForSequence(baseShare & otherShare);
				result.animateInterleaved(frames, frame, otherFrames, otherFrame, this.sequenceList);
				return result;
			}
		}
	}

	/**
	 * Follows buildWithOverlay without a guard. The overlay is applied only when its entry exists,
	 * its group loads and its frame is not 65535.
	 */
	public Renderable buildOverlayA(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			ResourceIndex2 overlayFrames = null;
			int overlayFrame = 0;
			if (null != this.overlays && index < this.overlays.length) {
				int overlayPacked = this.overlays[index];
				overlayFrames = PageEntry.loadFrames(overlayPacked >> 16);
				overlayFrame = overlayPacked & '\uffff';
			}

			// Both conditions are joined here; a failure of either falls through to the
			// single-frame branch below.
			if (overlayFrames != null && 65535 != overlayFrame) {
				boolean firstShare;
				if (!frames.hasAlphaTransform(frame, (byte) 5)) {
					firstShare = true;
				} else {
					firstShare = false;
				}

				boolean baseShare = firstShare;
				boolean secondShare;
				if (!overlayFrames.hasAlphaTransform(overlayFrame, (byte) 113)) {
					secondShare = true;
				} else {
					secondShare = false;
				}

				boolean overlayShare = secondShare;
				boolean share = baseShare;
				share &= overlayShare;
				boolean combined = share;
				Renderable result = model.copyForSequence(combined);
				result.animate(frames, frame);
				result.animate(overlayFrames, overlayFrame);
				return result;
			} else {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 47));
				result.animate(frames, frame);
				return result;
			}
		}
	}

	/**
	 * Same overlay rule and application order as buildOverlayA: base frame first, overlay frame
	 * second.
	 */
	public Renderable buildOverlayB(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			ResourceIndex2 overlayFrames = null;
			int overlayFrame = 0;
			if (null != this.overlays && index < this.overlays.length) {
				int overlayPacked = this.overlays[index];
				overlayFrames = PageEntry.loadFrames(overlayPacked >> 16);
				overlayFrame = overlayPacked & '\uffff';
			}

			if (overlayFrames != null && 65535 != overlayFrame) {
				boolean firstShare;
				if (!frames.hasAlphaTransform(frame, (byte) 84)) {
					firstShare = true;
				} else {
					firstShare = false;
				}

				boolean baseShare = firstShare;
				boolean secondShare;
				if (!overlayFrames.hasAlphaTransform(overlayFrame, (byte) 33)) {
					secondShare = true;
				} else {
					secondShare = false;
				}

				boolean overlayShare = secondShare;
				boolean share = baseShare;
				share &= overlayShare;
				boolean combined = share;
				Renderable result = model.copyForSequence(combined);
				result.animate(frames, frame);
				result.animate(overlayFrames, overlayFrame);
				return result;
			} else {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 51));
				result.animate(frames, frame);
				return result;
			}
		}
	}

	/**
	 * Same overlay rule as buildWithOverlay. The overlay entry is read at the same index as the
	 * base frame.
	 */
	public Renderable buildOverlayC(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			ResourceIndex2 overlayFrames = null;
			int overlayFrame = 0;
			if (null != this.overlays && index < this.overlays.length) {
				int overlayPacked = this.overlays[index];
				overlayFrames = PageEntry.loadFrames(overlayPacked >> 16);
				overlayFrame = overlayPacked & '\uffff';
			}

			if (overlayFrames != null && 65535 != overlayFrame) {
				boolean firstShare;
				if (!frames.hasAlphaTransform(frame, (byte) 86)) {
					firstShare = true;
				} else {
					firstShare = false;
				}

				boolean baseShare = firstShare;
				boolean secondShare;
				if (!overlayFrames.hasAlphaTransform(overlayFrame, (byte) 29)) {
					secondShare = true;
				} else {
					secondShare = false;
				}

				boolean overlayShare = secondShare;
				boolean share = baseShare;
				share &= overlayShare;
				boolean combined = share;
				Renderable result = model.copyForSequence(combined);
				result.animate(frames, frame);
				result.animate(overlayFrames, overlayFrame);
				return result;
			} else {
				Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 121));
				result.animate(frames, frame);
				return result;
			}
		}
	}

	/**
	 * Sets the starting stored values that opcodes overwrite. An entry built from a missing file
	 * keeps them, except where finalizeDefaults replaces minimapIcon and mapIcon.
	 */
	PageEntry() {
		try {
			this.scale = 1641347161;
			this.hasBlock = false;
			this.length = 526996973;
			this.lightness = 972800385;
			this.ambient = 2090147345;
			this.width = -652836513;
			this.minimapIcon = -669627091;
			this.mapIcon = 623564925;
			this.ambientAlt = -1690098682;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aw.<init>(" + ')');
		}
	}

	/**
	 * Runs loadFrames' completeness checks on the same cache. A hit from either method serves
	 * both, and only fully built groups are inserted.
	 */
	static ResourceIndex2 loadModelAlt(int id) {
		ResourceIndex2 cached = (ResourceIndex2) cache.find(id);
		if (null != cached) {
			return cached;
		} else {
			Archive data = archiveData;
			Archive loader = archiveLoader;
			boolean complete = true;
			int[] fileIds = data.getFileIndices(id, -854686228);

			for (int i = 0; i < fileIds.length; ++i) {
				byte[] file = data.getFileRaw(id, fileIds[i], (byte) 38);
				if (null == file) {
					complete = false;
				} else {
					int skeletonId = (file[0] & 255) << 8 | file[1] & 255;
					if (loader.getFileRaw(skeletonId, 0, (byte) 63) == null) {
						complete = false;
					}
				}
			}

			ResourceIndex2 loaded;
			if (complete == false) {
				loaded = null;
			} else {
				try {
					loaded = new ResourceIndex2(data, loader, id, false);
				} catch (Exception e) {
					loaded = null;
				}
			}

			ResourceIndex2 result = loaded;
			if (result != null) {
				cache.insert(result, id);
			}

			return result;
		}
	}

	/**
	 * Shares cache with loadFrames and follows its order: check the cache, check every file and
	 * skeleton, then build, caching only on success.
	 */
	static ResourceIndex2 loadModelAlt2(int id) {
		ResourceIndex2 cached = (ResourceIndex2) cache.find(id);
		if (null != cached) {
			return cached;
		} else {
			Archive data = archiveData;
			Archive loader = archiveLoader;
			boolean complete = true;
			int[] fileIds = data.getFileIndices(id, -1470200344);

			for (int i = 0; i < fileIds.length; ++i) {
				byte[] file = data.getFileRaw(id, fileIds[i], (byte) 86);
				if (null == file) {
					complete = false;
				} else {
					int skeletonId = (file[0] & 0xf4903d7) << 8 | file[1] & 0x29a022e8;
					if (loader.getFileRaw(skeletonId, 0, (byte) 113) == null) {
						complete = false;
					}
				}
			}

			ResourceIndex2 loaded;
			if (complete == false) {
				loaded = null;
			} else {
				try {
					loaded = new ResourceIndex2(data, loader, id, false);
				} catch (Exception e) {
					loaded = null;
				}
			}

			ResourceIndex2 result = loaded;
			if (result != null) {
				cache.insert(result, id);
			}

			return result;
		}
	}

	/**
	 * Makes the same three assignments as setLoaders.
	 */
	public static void setLoadersB(Archive handler, Archive data, Archive loader) {
		ResourceIndex.handler = handler;
		archiveData = data;
		archiveLoader = loader;
	}

	/**
	 * Same rule as finalizeDefaults, without a guard; run it only after every opcode has been
	 * read.
	 */
	void applyDefaultsB() {
		if (this.minimapIcon*-1138657957 == -1) {
			if (this.sequenceList != null) {
				this.minimapIcon = 1339254182;
			} else {
				this.minimapIcon = 0;
			}
		}

		if (-1 == this.mapIcon*305700651) {
			if (null != this.sequenceList) {
				this.mapIcon = -1247129850;
			} else {
				this.mapIcon = 0;
			}
		}

	}

	/**
	 * Same path as getPlainModel: returns an unposed copy when the group is missing, otherwise a
	 * copy with the frame applied.
	 */
	public Renderable getFlagModel(Renderable model, int index) {
		int packed = this.modelColors[index];
		ResourceIndex2 frames = PageEntry.loadFrames(packed >> 16);
		int frame = packed & '\uffff';
		if (frames == null) {
			return model.copyForSequence(true);
		} else {
			Renderable result = model.copyForSequence(!frames.hasAlphaTransform(frame, (byte) 88));
			result.animate(frames, frame);
			return result;
		}
	}
}
