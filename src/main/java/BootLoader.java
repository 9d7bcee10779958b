/**
 * Drives client startup as a staged state machine. Each call to advanceLoadState reads
 * client.loadStage, performs or polls one stage (scene buffers, lighting, archives, audio, fonts,
 * title and map sprites, config, textures, Huffman data), then writes a status message and a
 * progress value into ConfigState. It advances loadStage only when that stage has finished, so
 * stages that wait on archives or sprites need repeated calls. Later stages read static fields
 * filled by earlier ones; for example, stage 70 hands out the small font that stage 50 loaded.
 * monotonicTime keeps a drift-adjusted clock in two shared static fields, and computeCrc32
 * computes a table-driven CRC-32 over a byte range.
 */
public class BootLoader {
	/**
	 * Correction that monotonicTime adds to every reading; it only grows, and only when the clock
	 * reads below the stored timestamp.
	 */
	static long timeDrift;
	/**
	 * Scaled copy of the latest raw clock reading, stored by monotonicTime on every call and
	 * compared against on the next one.
	 */
	static long lastTimestamp;
	static final int pollInterval = 21;
	static Archive sharedBuffer;
	public static final int bufferSize = 136;

	BootLoader() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dx.<init>(" + ')');
		}
	}

	/**
	 * Synchronized because timeDrift and lastTimestamp are read and rewritten together; two
	 * interleaved calls could otherwise lose a drift update.
	 */
	public static synchronized long monotonicTime() {
		long rawTime = System.currentTimeMillis();
		// Branch is taken when the raw reading is below the previous stored reading scaled back by
		// the constant, meaning the system clock went backwards since the last call.
		if (rawTime < -2524077628463954679L * lastTimestamp) {
			// The backward gap, scaled, is added to the drift so the corrected time keeps up with
			// the earlier readings.
			timeDrift += 7783595089084832491L * (-2524077628463954679L * lastTimestamp - rawTime);
		}

		// Stored on every call, including backward readings, so the next comparison is against the
		// newest raw value.
		lastTimestamp = -7956800778051004103L * rawTime;
		// Result is the raw reading plus the scaled accumulated drift.
		return rawTime + -2536206692960272957L * timeDrift;
	}

	/**
	 * Advances the game's loading state machine by one step.
	 */
	static void advanceLoadState(int dummy) {
		// Any RuntimeException from a stage is rethrown through ErrorWrapper with a context
		// string, so loading failures surface as wrapped errors.
		try {
			// Each branch compares loadStage multiplied by the same constant against a stage
			// number. The assignments to loadStage at the end of each branch therefore store
			// whatever value this product maps to the next stage.
			if (0 == -263831285 * client.loadStage) {
				/** Stage 0 — Allocate collision maps and tile buffers. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				// Four levels of 104 by 104 tiles, built over the shared Scene.tileHeights array.
				MathUtil.sceneBuilder = new CollisionMap(4, 104, 104, Scene.tileHeights);

				for (int level = 0; level < 4; ++level) {
					if (dummy == 826899615) {
						return;
					}

					// One TileDecoration grid per level, matching the four levels of the collision
					// map above.
					client.collisionMaps[level] = new TileDecoration(104, 104);
				}

				FileStore.pendingEntry = new CacheEntry2(512, 512);
				ConfigState.statusMessage = StringConstants.STATUS_MAPS_ALLOCATED;
				ConfigState.progressState = -953792077;
				// This assignment moves the next call into the following branch; this stage needs
				// no waiting, so it always advances after one call.
				client.loadStage = -1193921348;
			} else if (-263831285 * client.loadStage == 20) {
				/** Stage 20 — Calculate lighting values. */
				int[] lighting = new int[9];

				for (int index = 0; index < 9; ++index) {
					// Indices run 143, 175, and so on up to 399 in steps of 32. For index 0:
					// tableIndex 143, so factor is 600 + 429 = 1029.
					int tableIndex = 128 + index * 32 + 15;
					int factor = 600 + tableIndex * 3;
					int brightness = RenderUtil.sine[tableIndex];
					// The sine entry times the factor is shifted right by 16, dropping the
					// fixed-point fraction of the product.
					lighting[index] = factor * brightness >> 16;
				}

				// The nine computed values feed CollisionMap's lighting alongside four fixed
				// parameters.
				CollisionMap.applyLighting(lighting, 500, 800, 512, 334);
				ConfigState.statusMessage = StringConstants.STATUS_LIGHTING_READY;
				ConfigState.progressState = -1907584154;
				client.loadStage = -1790882022;
			} else if (30 == -263831285 * client.loadStage) {
				/** Stage 30 — Load primary assets. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				// Sixteen archives, ids 0 to 15, are opened in one pass with differing boolean
				// flags. Each is parked in a static field that later stages read, so none of these
				// fields may be reassigned before stage 130 completes.
				ResourceIndex.loader0 = ClientRenderer.createArchive(0, false, true, true, 2059407019);
				FileStore.connection = ClientRenderer.createArchive(1, false, true, true, 1913243118);
				SoundTrack.loader2 = ClientRenderer.createArchive(2, true, false, true, 1996561194);
				Frames.loader3 = ClientRenderer.createArchive(3, false, true, true, 2146460377);
				Scene.soundArchive = ClientRenderer.createArchive(4, false, true, true, 2133745463);
				DataWriter.bitMaskTable = ClientRenderer.createArchive(5, true, true, true, 1994755908);
				WorkerThread.owner = ClientRenderer.createArchive(6, true, true, false, 1810640937);
				SessionUtil.entityStore = ClientRenderer.createArchive(7, false, true, true, 1864663671);
				client.cacheArchive = ClientRenderer.createArchive(8, false, true, true, 2066669664);
				Cp1252Codec.sharedCache = ClientRenderer.createArchive(9, false, true, true, 1766079393);
				Utilities.fileStore = ClientRenderer.createArchive(10, false, true, true, 1655485653);
				SpriteStore.canvasBuffer = ClientRenderer.createArchive(11, false, true, true, 2111743817);
				ClientState.pendingBuffer = ClientRenderer.createArchive(12, false, true, true, 1684442144);
				Animator.loader13 = ClientRenderer.createArchive(13, true, false, true, 1869026392);
				Particles.loader14 = ClientRenderer.createArchive(14, false, true, false, 1861601073);
				ObjectDefinition.loader = ClientRenderer.createArchive(15, false, true, true, 2119842261);
				ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_OPENED;
				ConfigState.progressState = 479798988;
				client.loadStage = 1907124600;
			} else if (40 == client.loadStage * -263831285) {
				/** Stage 40 — Verify asset loading percentages. */
				int percent = 0;
				// The weights sum to exactly 100, with the 60 on SessionUtil.entityStore dominating.
				// Each term is truncated separately, so the total reaches 100 only when every
				// archive reports 100. For example, entityStore at 50 percent with all others complete
				// gives 30 + 40 = 70.
				percent = percent + ResourceIndex.loader0.getGroupProgress(-1581577369) * 4 / 100
						+ FileStore.connection.getGroupProgress(956645848) * 4 / 100
						+ SoundTrack.loader2.getGroupProgress(1363216174) * 2 / 100
						+ Frames.loader3.getGroupProgress(-680123841) * 2 / 100
						+ Scene.soundArchive.getGroupProgress(-2022211123) * 6 / 100
						+ DataWriter.bitMaskTable.getGroupProgress(-1028341672) * 4 / 100
						+ WorkerThread.owner.getGroupProgress(-845455594) * 2 / 100
						+ SessionUtil.entityStore.getGroupProgress(-182511158) * 60 / 100
						+ client.cacheArchive.getGroupProgress(1092537260) * 2 / 100
						+ Cp1252Codec.sharedCache.getGroupProgress(733900991) * 2 / 100
						+ Utilities.fileStore.getGroupProgress(46171605) * 2 / 100
						+ SpriteStore.canvasBuffer.getGroupProgress(-1997072399) * 2 / 100
						+ ClientState.pendingBuffer.getGroupProgress(175722957) * 2 / 100
						+ Animator.loader13.getGroupProgress(-937657178) * 2 / 100
						+ Particles.loader14.getGroupProgress(1441317279) * 2 / 100
						+ ObjectDefinition.loader.getGroupProgress(1541326565) * 2 / 100;
				// Below 100 the stage stays at 40 and is polled again on the next call.
				if (percent != 100) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					// At 0 percent the previous status message is kept; only progressState is
					// updated.
					if (percent != 0) {
						ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_LOADING + percent + "%";
					}

					ConfigState.progressState = -1427785166;
				} else {
					ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_LOADED;
					ConfigState.progressState = -1427785166;
					client.loadStage = -538839385;
				}
			} else if (45 == -263831285 * client.loadStage) {
				/** Stage 45 — Initialize audio system. */
				boolean musicEnabled;
				// Output is stereo only outside low-memory mode. Either way, the rest of the audio
				// setup below still runs.
				if (!client.lowMemory) {
					if (dummy == 826899615) {
						return;
					}

					musicEnabled = true;
				} else {
					musicEnabled = false;
				}

				// The audio parameters are written before the players are created below, which use
				// them.
				ArraySorter.sampleRate = 679375010;
				Scene.stereo = musicEnabled;
				ArraySorter.instanceCount = 1768329862;
				// The mixer must exist before setOutput and initMusic below, which both receive
				// it.
				MidiSynth mixer = new MidiSynth();
				mixer.noteControl(9, 128, 1011986537);
				// First player uses id 0 and size 22050 and is fed by the MIDI mixer.
				CacheHolder.cacheHolder = Animator.createAudioPlayer(CacheNode.taskThread, IsaacRandom.canvas, 0, 22050, (byte) -1);
				CacheHolder.cacheHolder.setOutput(mixer, (byte) 65);
				// Music setup draws on archives 15, 14 and 4 opened in stage 30, plus the mixer.
				SpriteLoader.initMusic(ObjectDefinition.loader, Particles.loader14, Scene.soundArchive, mixer, 440599313);
				// Second player uses id 1 and size 2048 and is fed by a ByteSink instead of the
				// mixer.
				Music.musicTrack = Animator.createAudioPlayer(CacheNode.taskThread, IsaacRandom.canvas, 1, 2048, (byte) -1);
				AnimationDefinition.loader = new ByteSink();
				Music.musicTrack.setOutput(AnimationDefinition.loader, (byte) 11);
				// Resampler converts from 22050 to the sample rate set above, scaled by a
				// constant.
				Pathing.resampler = new SincResampler(22050, ArraySorter.sampleRate * -783034687);
				ConfigState.statusMessage = StringConstants.STATUS_AUDIO_STARTED;
				ConfigState.progressState = 1913390053;
				client.loadStage = 1310163926;
			} else if (50 == -263831285 * client.loadStage) {
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				/** Stage 50 — Load login images. */
				int loaded = 0;
				// Each font is counted only when already present. A font loaded in this pass is
				// counted on the next call, so this stage needs at least two calls even when every
				// load succeeds.
				if (null == Fonts.smallFont) {
					if (dummy == 826899615) {
						return;
					}

					Archive archive = client.cacheArchive;
					Config imageArchive = Animator.loader13;
					int fileId = archive.getGroupIdByName("p11_full", 1917092116);
					Fonts.smallFont = Animator.loadFont(archive, imageArchive, fileId, archive.getFileIdByName(fileId, "", -1006130803), -41192786);
				} else {
					++loaded;
				}

				if (null == Fonts.plainFont) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Archive archive = client.cacheArchive;
					Config imageArchive = Animator.loader13;
					int fileId = archive.getGroupIdByName("p12_full", 1917092116);
					Fonts.plainFont = Animator.loadFont(archive, imageArchive, fileId, archive.getFileIdByName(fileId, "", -1800210822), -456561757);
				} else {
					++loaded;
				}

				if (null == Fonts.boldFont) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Archive archive = client.cacheArchive;
					Config imageArchive = Animator.loader13;
					int fileId = archive.getGroupIdByName("b12_full", 1917092116);
					Fonts.boldFont = Animator.loadFont(archive, imageArchive, fileId, archive.getFileIdByName(fileId, "", -1171687425), 196094259);
				} else {
					++loaded;
				}

				// For example, two fonts present gives 2 * 100 / 3 = 66 percent.
				if (loaded < 3) {
					if (dummy == 826899615) {
						return;
					}

					ConfigState.statusMessage = StringConstants.STATUS_TITLE_IMAGES_LOADING + loaded * 100 / 3 + "%";
					ConfigState.progressState = 959597976;
				} else {
					// The login screen is only built once all three fonts exist.
					Game.loginScreen = new LoginScreen(true);
					ConfigState.statusMessage = StringConstants.STATUS_TITLE_IMAGES_LOADED;
					ConfigState.progressState = 959597976;
					client.loadStage = 713203252;
				}
			} else if (client.loadStage * -263831285 == 60) {
				/** Stage 60 — Load login buttons and sprites. */
				Archive titleArchive = Utilities.fileStore;
				Archive spriteArchive = client.cacheArchive;
				int loaded = 0;
				// Six title files are counted: one from fileStore and five from cacheArchive.
				if (titleArchive.hasFileByName("title.jpg", "", (byte) -53)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					++loaded;
				}

				if (spriteArchive.hasFileByName("logo", "", (byte) -123)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					++loaded;
				}

				if (spriteArchive.hasFileByName("titlebox", "", (byte) -15)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					++loaded;
				}

				if (spriteArchive.hasFileByName("titlebutton", "", (byte) -33)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					++loaded;
				}

				if (spriteArchive.hasFileByName("runes", "", (byte) -51)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					++loaded;
				}

				if (spriteArchive.hasFileByName("title_mute", "", (byte) -70)) {
					if (dummy == 826899615) {
						return;
					}

					++loaded;
				}

				// These five lookups run but their results do not add to the count.
				spriteArchive.hasFileByName("sl_back", "", (byte) -113);
				spriteArchive.hasFileByName("sl_flags", "", (byte) -87);
				spriteArchive.hasFileByName("sl_arrows", "", (byte) -90);
				spriteArchive.hasFileByName("sl_stars", "", (byte) -34);
				spriteArchive.hasFileByName("sl_button", "", (byte) -30);
				int loadedCount = loaded;
				// The required count comes from FileBuffer. For example, if it were 6 with 3 files
				// present, the message shows 3 * 100 / 6 = 50 percent.
				int required = FileBuffer.getDefaultLevel(-2050011637);
				if (loadedCount < required) {
					ConfigState.statusMessage = StringConstants.STATUS_TITLE_SPRITES_LOADING + loadedCount * 100 / required + "%";
					ConfigState.progressState = -947986178;
				} else {
					ConfigState.statusMessage = StringConstants.STATUS_TITLE_SPRITES_LOADED;
					ConfigState.progressState = -947986178;
					// Game state 5 is entered only when enough title files are present, and before
					// the stage moves on.
					Timer.setGameState(5, (byte) 0);
					client.loadStage = 116242578;
				}
			} else if (70 == client.loadStage * -263831285) {
				/** Stage 70 — Initialize configuration. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				// Waits until archive 2 is fully loaded; until then only the average progress is
				// shown.
				if (!SoundTrack.loader2.isFullyLoaded((byte) 64)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					ConfigState.statusMessage = StringConstants.STATUS_CONFIG_LOADING + SoundTrack.loader2.getAverageProgress(-2116065542) + "%";
					ConfigState.progressState = 1439396964;
				} else {
					// Every definition class below is bound to archive 2, most paired with archive
					// 7 for their data, so they must be set before anything reads definitions.
					PlayerSettings.setArchive(SoundTrack.loader2);
					PlayerSettings.setStore(SoundTrack.loader2);
					Config archive = SoundTrack.loader2;
					Config sourceArchive = SessionUtil.entityStore;
					FloorDefinition.archive = archive;
					FloorDefinition.fileStore = sourceArchive;
					FloorDefinition.cacheCount = FloorDefinition.archive.getFileCount(3) * -230675895;
					SampleRecorder.setLocArchives(SoundTrack.loader2, SessionUtil.entityStore, client.lowMemory, (short) -27723);
					archive = SoundTrack.loader2;
					sourceArchive = SessionUtil.entityStore;
					ObjectDefinition.archive = archive;
					Engine.sharedArchive = sourceArchive;
					archive = SoundTrack.loader2;
					sourceArchive = SessionUtil.entityStore;
					// EntityDefinition receives the members flag and the small font loaded in
					// stage 50, so this stage depends on that font field being set.
					boolean debugMode = client.isMembers;
					MaskedRaster raster = Fonts.smallFont;
					EntityDefinition.archive = archive;
					EntityDefinition.modelArchive = sourceArchive;
					EntityDefinition.activeFlag = debugMode;
					EntityDefinition.archive.getFileCount(10);
					EntityDefinition.quantityFont = raster;
					PageEntry.setLoaders(SoundTrack.loader2, ResourceIndex.loader0, FileStore.connection);
					ScriptUi.setArchives(SoundTrack.loader2, SessionUtil.entityStore);
					FloorType.archive = SoundTrack.loader2;
					ArraySorter.setArchive(SoundTrack.loader2, 1260384539);
					// Node2 takes archives 3, 7, 8 and 13 together.
					Node2.setupStores(Frames.loader3, SessionUtil.entityStore, client.cacheArchive, Animator.loader13);
					Animator.archive = SoundTrack.loader2;
					Timer.activeConfig = SoundTrack.loader2;
					ConfigState.statusMessage = StringConstants.STATUS_CONFIG_LOADED;
					ConfigState.progressState = 1439396964;
					client.loadStage = -480718096;
				}
			} else if (80 == -263831285 * client.loadStage) {
				/** Stage 80 — Load map sprites. */
				if (dummy == 826899615) {
					return;
				}

				int loaded = 0;
				// Same pattern as stage 50: a sprite set loaded in this pass is counted on the
				// next call, so all fourteen must be present at once before the stage completes.
				if (null == Compass.compass) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Compass.compass = SpriteStore.loadSpriteByName(client.cacheArchive, "compass", "");
				} else {
					++loaded;
				}

				if (null == EngineConfig.mapEdge) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					EngineConfig.mapEdge = SpriteStore.loadSpriteByName(client.cacheArchive, "mapedge", "");
				} else {
					++loaded;
				}

				if (null == ModelEntry.spriteCache) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					ModelEntry.spriteCache = SpriteStore.loadSpriteHeaders(client.cacheArchive, "mapscene", "");
				} else {
					++loaded;
				}

				if (null == Animator.mapFunctions) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Animator.mapFunctions = SpriteStore.loadSpriteArray(client.cacheArchive, "mapfunction", "");
				} else {
					++loaded;
				}

				if (HitMarks.hitMarks == null) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					HitMarks.hitMarks = SpriteStore.loadSpriteArray(client.cacheArchive, "hitmarks", "");
				} else {
					++loaded;
				}

				if (null == PkIcons.headIconsPk) {
					PkIcons.headIconsPk = SpriteStore.loadSpriteArray(client.cacheArchive, "headicons_pk", "");
				} else {
					++loaded;
				}

				if (PrayerIcons.headIconsPrayer == null) {
					PrayerIcons.headIconsPrayer = SpriteStore.loadSpriteArray(client.cacheArchive, "headicons_prayer", "");
				} else {
					++loaded;
				}

				if (null == HintIcons.headIconsHint) {
					if (dummy == 826899615) {
						return;
					}

					HintIcons.headIconsHint = SpriteStore.loadSpriteArray(client.cacheArchive, "headicons_hint", "");
				} else {
					++loaded;
				}

				if (Minimap.mapMarkers == null) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Minimap.mapMarkers = SpriteStore.loadSpriteArray(client.cacheArchive, "mapmarker", "");
				} else {
					++loaded;
				}

				if (null == Utilities.tabs) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Utilities.tabs = SpriteStore.loadSpriteArray(client.cacheArchive, "cross", "");
				} else {
					++loaded;
				}

				if (null == Minimap.mapDots) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Minimap.mapDots = SpriteStore.loadSpriteArray(client.cacheArchive, "mapdots", "");
				} else {
					++loaded;
				}

				if (ChatScrollBar.scrollbar == null) {
					ChatScrollBar.scrollbar = SpriteStore.loadSpriteHeaders(client.cacheArchive, "scrollbar", "");
				} else {
					++loaded;
				}

				if (null == Frames.modIcons) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					Frames.modIcons = SpriteStore.loadSpriteHeaders(client.cacheArchive, "mod_icons", "");
				} else {
					++loaded;
				}

				if (null == MathUtil.mapBack) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					MathUtil.mapBack = SpriteStore.findSpriteHeader(client.cacheArchive, "mapback", "");
				} else {
					++loaded;
				}

				// For example, 7 of 14 present gives 50 percent.
				if (loaded < 14) {
					ConfigState.statusMessage = StringConstants.STATUS_MAP_SPRITES_LOADING + loaded * 100 / 14 + "%";
					ConfigState.progressState = -468187190;
				} else {
					// Runs once, after all fourteen sprite sets exist, since the steps below
					// dereference them.
					RasterBase.activeSprite = Frames.modIcons;
					EngineConfig.mapEdge.prepare();
					// Random colour offsets applied to the map sprites
					int redShift = (int) (Math.random() * 21.0) - 10;
					int greenShift = (int) (Math.random() * 21.0) - 10;
					int blueShift = (int) (Math.random() * 21.0) - 10;
					int sharedShift = (int) (Math.random() * 41.0) - 20;

					int row;
					// Every map-function sprite gets the same offsets, each channel combined with
					// the shared offset.
					for (row = 0; row < Animator.mapFunctions.length; ++row) {
						Animator.mapFunctions[row].shiftColors(sharedShift + redShift, sharedShift + greenShift, blueShift + sharedShift);
					}

					// Only the first mapscene sprite is shifted, using the same combined offsets.
					ModelEntry.spriteCache[0].shiftColorClampedAlt(sharedShift + redShift, greenShift + sharedShift, sharedShift + blueShift);
					// 33 compass rows and 151 map rows, matching the two scan loops below.
					Minimap.compassLeft = new int[33];
					Minimap.compassWidths = new int[33];
					Minimap.mapLeft = new int[151];
					Minimap.mapWidths = new int[151];

					int start;
					int end;
					int column;
					for (row = 0; row < 33; ++row) {
						if (dummy == 826899615) {
							throw new IllegalStateException();
						}

						// 999 marks that no zero index has been seen yet in this row.
						start = 999;
						end = 0;

						for (column = 0; column < 34; ++column) {
							// Scans the first 34 columns of row `row` in mapBack. The first zero
							// index sets start, and the first non-zero index after that sets end.
							if (0 == MathUtil.mapBack.indices[column + MathUtil.mapBack.regionWidth * row]) {
								if (dummy == 826899615) {
									throw new IllegalStateException();
								}

								if (start == 999) {
									if (dummy == 826899615) {
										throw new IllegalStateException();
									}

									start = column;
								}
							} else if (999 != start) {
								if (dummy == 826899615) {
									throw new IllegalStateException();
								}

								end = column;
								break;
							}
						}

						// If a row has no zero index, start stays 999 and the stored width is 0 -
						// 999. If zeros run to column 33, end stays 0.
						Minimap.compassLeft[row] = start;
						Minimap.compassWidths[row] = end - start;
					}

					// Rows 5 to 155 map to indices 0 to 150 in the map arrays.
					for (row = 5; row < 156; ++row) {
						if (dummy == 826899615) {
							throw new IllegalStateException();
						}

						start = 999;
						end = 0;

						for (column = 25; column < 172; ++column) {
							if (dummy == 826899615) {
								return;
							}

							// Zero indices inside the top-left 35 by 35 square (column and row
							// both at most 34) are treated as non-zero, so that corner is excluded
							// from the map span.
							if (0 == MathUtil.mapBack.indices[MathUtil.mapBack.regionWidth * row + column] && (column > 34 || row > 34)) {
								if (999 == start) {
									if (dummy == 826899615) {
										throw new IllegalStateException();
									}

									start = column;
								}
							} else if (999 != start) {
								if (dummy == 826899615) {
									throw new IllegalStateException();
								}

								end = column;
								break;
							}
						}

						// Start is stored relative to column 25, the first scanned column; for
						// example, start 40 is stored as 15.
						Minimap.mapLeft[row - 5] = start - 25;
						Minimap.mapWidths[row - 5] = end - start;
					}

					ConfigState.statusMessage = StringConstants.STATUS_MAP_SPRITES_LOADED;
					ConfigState.progressState = -468187190;
					client.loadStage = -1077678770;
				}
			} else if (90 == -263831285 * client.loadStage) {
				/** Stage 90 — Load shared buffer. */
				if (!Cp1252Codec.sharedCache.isFullyLoaded((byte) 90)) {
					ConfigState.statusMessage = StringConstants.STATUS_SHARED_CACHE_LOADING + Cp1252Codec.sharedCache.getAverageProgress(-2118613126) + "%";
					ConfigState.progressState = 11611798;
				} else {
					Config sharedArchive = Cp1252Codec.sharedCache;
					Config spriteArchive = client.cacheArchive;
					int size;
					// Low-memory mode uses 64 instead of 128 for the texture provider's size
					// argument.
					if (client.lowMemory) {
						if (dummy == 826899615) {
							throw new IllegalStateException();
						}

						size = 64;
					} else {
						size = 128;
					}

					// The texture provider reads from archives 9 and 8; brightness 0.8 is set
					// right after, matching the value passed here.
					RenderUtil.setTextureProvider(new ResourceTable(sharedArchive, spriteArchive, 20, 0.8, size));
					RenderUtil.setBrightness(0.8);
					ConfigState.statusMessage = StringConstants.STATUS_SHARED_CACHE_LOADED;
					ConfigState.progressState = 11611798;
					client.loadStage = 2023367178;
				}
			} else if (-263831285 * client.loadStage == 110) {
				/** Stage 110 — Schedule the progress task. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				SceneUtil.audio = new SampleRecorder();
				// The recorder is handed to the shared task thread; stage 45 passes that same
				// thread to the audio players.
				CacheNode.taskThread.requestThread(SceneUtil.audio, 10);
				ConfigState.statusMessage = StringConstants.STATUS_TASK_SCHEDULED;
				ConfigState.progressState = 1825558514;
				client.loadStage = 1426406504;
			} else if (120 == -263831285 * client.loadStage) {
				/** Stage 120 — Load Huffman codes. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				// Until the huffman file is present, the status always reads 0 percent.
				if (!Utilities.fileStore.hasFileByName("huffman", "", (byte) -100)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					ConfigState.statusMessage = StringConstants.STATUS_HUFFMAN_LOADING + 0 + "%";
					ConfigState.progressState = 585048224;
				} else {
					// The Huffman file bytes are wrapped in a ClassLookup and installed through
					// Interpolation.
					Interpolation.setLookup(new ClassLookup(Utilities.fileStore.getFileByName("huffman", "", 730102352)), 1131924277);
					ConfigState.statusMessage = StringConstants.STATUS_HUFFMAN_LOADED;
					ConfigState.progressState = 585048224;
					client.loadStage = 829445830;
				}
			} else if (client.loadStage * -263831285 == 130) {
				/** Stage 130 — Wait for the remaining archives. */
				if (dummy == 826899615) {
					throw new IllegalStateException();
				}

				// The three archives fill consecutive progress bands: loader3 covers 0 to 80,
				// pendingBuffer covers 80 to 96 (progress / 6), and loader13 starts from 96 (progress /
				// 20).
				if (!Frames.loader3.isFullyLoaded((byte) 84)) {
					if (dummy == 826899615) {
						throw new IllegalStateException();
					}

					// Example: archive 3 at 50 percent shows 50 * 4 / 5 = 40.
					ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_FINISHING + Frames.loader3.getAverageProgress(-2129461095) * 4 / 5 + "%";
					ConfigState.progressState = -1895972356;
				} else if (!ClientState.pendingBuffer.isFullyLoaded((byte) 53)) {
					if (dummy == 826899615) {
						return;
					}

					// Example: pendingBuffer at 60 percent shows 80 + 10 = 90.
					ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_FINISHING + (80 + ClientState.pendingBuffer.getAverageProgress(-2130422565) / 6) + "%";
					ConfigState.progressState = -1895972356;
				} else if (!Animator.loader13.isFullyLoaded((byte) 19)) {
					if (dummy == 826899615) {
						return;
					}

					// Example: loader13 at 40 percent shows 96 + 2 = 98.
					ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_FINISHING + (96 + Animator.loader13.getAverageProgress(-2131850511) / 20) + "%";
					ConfigState.progressState = -1895972356;
				} else {
					ConfigState.statusMessage = StringConstants.STATUS_ARCHIVES_FINISHED;
					ConfigState.progressState = -1895972356;
					client.loadStage = 232485156;
				}
			} else if (140 == client.loadStage * -263831285) {
				if (dummy == 826899615) {
					return;
				}

				// loadStage is not changed here, so every later call lands in this branch and sets
				// game state 10 again.
				Timer.setGameState(10, (byte) 0);
			}

		} catch (RuntimeException e) {
			// The context string is attached to whatever RuntimeException a stage threw.
			throw ErrorWrapper.wrapException(e, "dx.u(" + ')');
		}
	}

	/**
	 * Computes a CRC-32 checksum over a byte array range.
	 *
	 * @param data  the byte array
	 * @param from  the start offset (inclusive)
	 * @param to    the end offset (exclusive)
	 * @param flag  internal dispatch flag
	 * @return a 32-bit CRC of the specified byte range
	 */
	static int computeCrc32(byte[] data, int from, int to, byte flag) {
		try {
			// Register starts with all bits set, as CRC-32 requires.
			int crc32 = -1;
			// For an empty range (from >= to) the loop body never runs, so the flag is not checked
			// and the result is ~(-1) = 0.
			for (int idx = from; idx < to; ++idx) {
				if (flag <= 4) {
					throw new IllegalStateException();
				}

				// Standard reflected byte step: the low 8 bits of crc XOR the byte select a table
				// entry, which is XORed into crc shifted right by 8. The & 255 also discards the
				// sign extension of the byte.
				crc32 = crc32 >>> 8 ^ ByteReader.CRC_TABLE[(crc32 ^ data[idx]) & 255];
			}
			// Final inversion produces the CRC-32 value.
			return ~crc32;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dx.r(" + ')');
		}
	}
}
