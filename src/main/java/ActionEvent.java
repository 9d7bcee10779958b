/**
 * Keeps the ambient sounds around a point up to date and decodes packed names. updateLocalEntities
 * walks the shared AmbientSound.sources list once per call. For each source it either keeps a
 * looping stream and a randomly timed one-shot stream playing through AnimationDefinition.loader
 * at a distance-scaled volume, or removes both. decodeBase37Name works on its argument alone.
 * ActionEvent.pathSteps is set to null and read back by SpriteDraw.drawInterfaceGroup around each
 * interface draw.
 */
public class ActionEvent extends BaseCodec {

	Node2 pathStep;
	int anchorX;
	String spriteId;
	int intOffset;
	int frameDepth;

	Node2 pathStepEnd;
	int flagIndex;
	static Node2[] pathSteps;
	int pathIndex;

	static PixelBuffer[] pathSpriteTable;
	Object[] pathData;

	/**
	 * guard must be below -528431101; at or above it, the method returns at the first source
	 * without changing anything. step is how much each random-sound countdown drops per call.
	 */
	static void updateLocalEntities(int group, int x, int y, int step, int guard) {
		try {
			for (AmbientSound soundSource = (AmbientSound) AmbientSound.sources.takeHead(); null != soundSource; soundSource = (AmbientSound) AmbientSound.sources
					.nextCursor()) {
				if (guard >= -528431101) {
					return;
				}
				// A source whose sound id is -1 and that has no soundIds has nothing to play, so
				// it is skipped without touching its streams.
				if (-1 == soundSource.soundId * -1303200891) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					if (null == soundSource.soundIds) {
						if (guard >= -528431101) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				// distance from the point to the source's bounding box
				int distance = 0;
				if (x > 1948476481 * soundSource.maxX) {
					distance += x - 1948476481 * soundSource.maxX;
				} else if (x < 1510506101 * soundSource.minX) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					distance += soundSource.minX * 1510506101 - x;
				}
				if (y > soundSource.maxY * -1161662529) {
					distance += y - soundSource.maxY * -1161662529;
				} else if (y < 1129392003 * soundSource.minY) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					distance += soundSource.minY * 1129392003 - y;
				}
				// Only sources within radius + 64 of the point are heard. A farther source, an
				// ambient volume of 0, or a group other than group falls through to the removal
				// below.
				if (distance - 64 <= -1703761635 * soundSource.radius) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					if (0 != 1219850605 * client.ambientVolume) {
						if (guard >= -528431101) {
							return;
						}
						if (group == soundSource.groupId * 1925990763) {
							// Distances up to 64 clamp to 0, so the volume is full within 64 units
							// of the box.
							distance -= 64;
							if (distance < 0) {
								if (guard >= -528431101) {
									return;
								}
								distance = 0;
							}
							// Volume falls linearly to 0 at the radius. For example, with radius
							// 512, distance 320 and ambient volume 100, distance becomes 256 and
							// volume is 256 * 100 / 512 = 50.
							int volume = (-1703761635 * soundSource.radius - distance) * (client.ambientVolume * 1219850605)
									/ (-1703761635 * soundSource.radius);
							if (null == soundSource.activeSound) {
								if (guard >= -528431101) {
									return;
								}
								if (-1303200891 * soundSource.soundId >= 0) {
									if (guard >= -528431101) {
										return;
									}
									SoundEffect2 rawSound = SoundEffect2.loadSoundData(Scene.soundArchive,
											-1303200891 * soundSource.soundId, 0);
									// If the sound data is not loaded yet, activeSound stays null
									// and the next call tries again.
									if (rawSound != null) {
										if (guard >= -528431101) {
											throw new IllegalStateException();
										}
										MenuState rawSoundPcmStream = MenuState
												.create(rawSound.toSoundObject().serialize(Pathing.resampler), 100, volume);
										rawSoundPcmStream.setLoopCount(-1);
										AnimationDefinition.loader.addStream(rawSoundPcmStream);
										soundSource.activeSound = rawSoundPcmStream;
									}
								}
							} else {
								soundSource.activeSound.setVolume(volume);
							}
							if (null == soundSource.randomSound) {
								if (guard >= -528431101) {
									return;
								}
								if (null != soundSource.soundIds) {
									if (guard >= -528431101) {
										throw new IllegalStateException();
									}
									if ((soundSource.delay -= 305394431 * step)
											* -903672577 <= 0) {
										if (guard >= -528431101) {
											throw new IllegalStateException();
										}
										int soundIndex = (int) (Math.random() * soundSource.soundIds.length);
										SoundEffect2 randomRawSound = SoundEffect2.loadSoundData(Scene.soundArchive,
												soundSource.soundIds[soundIndex], 0);
										// If the sound is not loaded, nothing starts and the
										// countdown stays at or below 0, so the next call retries.
										if (null != randomRawSound) {
											MenuState randomRawSoundPcmStream = MenuState
													.create(randomRawSound.toSoundObject().serialize(Pathing.resampler), 100,
															volume);
											randomRawSoundPcmStream.setLoopCount(0);
											AnimationDefinition.loader.addStream(randomRawSoundPcmStream);
											soundSource.randomSound = randomRawSoundPcmStream;
											// The next countdown runs from the source's minimum
											// delay up to just under its maximum.
											soundSource.delay = (soundSource.minDelay * 500567771
													+ (int) (Math.random()
															* (soundSource.maxDelay * 2132031219
																	- soundSource.minDelay * 500567771)))
													* 305394431;
										}
									}
								}
								continue;
							}
							soundSource.randomSound.setVolume(volume);
							// A one-shot that is no longer in the loader's list has finished;
							// clearing it lets the countdown start the next one.
							if (!soundSource.randomSound.isInList()) {
								if (guard >= -528431101) {
									return;
								}
								soundSource.randomSound = null;
							}
							continue;
						}
					}
				}
				// Out of earshot, both streams are taken off the loader and dropped, so coming
				// back in range starts them afresh.
				if (null != soundSource.activeSound) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					AnimationDefinition.loader.removeStream(soundSource.activeSound);
					soundSource.activeSound = null;
				}
				if (null != soundSource.randomSound) {
					if (guard >= -528431101) {
						throw new IllegalStateException();
					}
					AnimationDefinition.loader.removeStream(soundSource.randomSound);
					soundSource.randomSound = null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "d.q(" + ')');
		}
	}

	ActionEvent() {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "d.<init>(" + ')');
		}
	}

	/**
	 * Returns null for 0, for negative values, for values at or above the upper bound, and for
	 * names whose lowest base-37 digit is 0.
	 */
	public static String decodeBase37Name(long name) {
		try {
			if (name > 0L && name < 6582952005840035281L) {
				if (name % 37L == 0L) {
					return null;
				}
				int length = 0;
				for (long nameCopy = name; 0L != nameCopy; nameCopy /= 37L) {
					++length;
				}
				StringBuilder nameBuilder = new StringBuilder(length);
				// Digits come out lowest first, which means last character first; the reverse
				// below undoes this.
				while (0L != name) {
					long expressionSwap = name;
					name /= 37L;
					char character = Base37Codec.ALPHABET[(int) (expressionSwap - name * 37L)];
					// an underscore capitalises the previous letter and becomes a non-breaking space
					if ('_' == character) {
						// The builder is still reversed at this point, so the character made
						// uppercase ends up right after the space in the returned name.
						int lastIndex = nameBuilder.length() - 1;
						nameBuilder.setCharAt(lastIndex, Character.toUpperCase(nameBuilder.charAt(lastIndex)));
						character = '\u00a0';
					}
					nameBuilder.append(character);
				}
				nameBuilder.reverse();
				nameBuilder.setCharAt(0, Character.toUpperCase(nameBuilder.charAt(0)));
				return nameBuilder.toString();
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "d.d(" + ')');
		}
	}
}
