/*
 * Plays positional ambient sounds and also holds several client routines that have no tie to the
 * sounds. Each AmbientSound instance covers a rectangle with a radius, a looping sound id and a
 * pool of one-shot ids, all copied from a definition reached through its loader. The static
 * sources queue holds the instances, and the mixSoundsAtPosition methods walk it on each call to
 * start, re-volume or stop their streams for a listener position. The static helpers edit the
 * client's six parallel menu arrays, walk component trees to hit-test the mouse and queue script
 * events, load the title screen once, and read new NPC records from the bit-packed input buffer.
 * processComponentInput calls itself for nested entities, child arrays and attached groups.
 */
import java.awt.Component;

public final class AmbientSound extends BaseCodec {
	/**
	 * Upper end of the range a new one-shot delay is drawn from; the applyConfig methods set it
	 * from the definition.
	 */
	int maxDelay;
	/**
	 * A mix method plays only the sources whose groupId matches its groupId argument; it stops the
	 * others.
	 */
	int groupId;
	/**
	 * minX, minY, maxX and maxY bound the rectangle that distance is measured from; a listener
	 * inside it is at distance zero.
	 */
	int minX;
	int minY;
	int maxX;
	/**
	 * Pool of one-shot sound ids; one is chosen at random each time the delay runs out. Null means
	 * the source has no one-shot sounds.
	 */
	int[] soundIds;
	/**
	 * How far past the 64-unit margin around the rectangle the source can still be heard; volume
	 * falls linearly to zero across this span.
	 */
	int radius;
	/**
	 * resolveTransform on this object yields the definition that the applyConfig methods copy
	 * their sound settings from.
	 */
	ObjectDefinition2 loader;
	/**
	 * Looping stream now in the mixer for soundId, or null when none is playing.
	 */
	MenuState activeSound;
	int minDelay;
	static int frameCount;
	/**
	 * One-shot stream from soundIds that is now playing, or null; a new one starts only while this
	 * is null.
	 */
	MenuState randomSound;
	/**
	 * Shared list of the sources that every mix method visits.
	 */
	static EntryQueue sources = new EntryQueue();
	/**
	 * Countdown to the next one-shot. Each mix call lowers it by elapsedTicks while no one-shot is
	 * playing and soundIds is set.
	 */
	int delay;
	/**
	 * Looping sound id; a value of -1 means the source has no looping sound.
	 */
	int soundId;
	int maxY;
	static final int CODE_81 = 81;
	static final int CODE_50 = 50;

	/**
	 * Removes every menu entry of codes 57, 58, 1007, 25 and 30 (component options, cast on a
	 * component, target verb, continue) by shifting later entries down one slot. All six menu
	 * arrays are shifted together so index i still describes a single entry.
	 */
	static void pruneMessages(int guard) {
		try {
			// The bound is read again on every pass because a removal lowers the count inside the
			// loop.
			for (int i = 0; i < -1095577925 * client.menuOptionCount; i++) {
				int type = client.menuOpcodes[i];
				if (57 != type && guard != -31312085) {
					throw new IllegalStateException();
				}
				boolean matched = (57 == type) | (58 == type)
						| (1007 == type) | (25 == type) | (30 == type);
				if (matched) {
					// Moves each later entry down one slot. Slots at and past the new count keep
					// their old contents and are not cleared.
					for (int j = i; j < client.menuOptionCount * -1095577925 - 1; j++) {
						if (guard != -31312085) {
							throw new IllegalStateException();
						}
						client.menuActions[j] = client.menuActions[j + 1];
						client.menuTargets[j] = client.menuTargets[j + 1];
						client.menuOpcodes[j] = client.menuOpcodes[j + 1];
						client.menuIdentifiers[j] = client.menuIdentifiers[j + 1];
						client.menuArguments1[j] = client.menuArguments1[j + 1];
						client.menuArguments2[j] = client.menuArguments2[j + 1];
					}
					// This lowers the count by one for each removed entry; the entry shifted into
					// slot i is checked next.
					client.menuOptionCount -= 940721779;
					i--;
				}
			}
		} catch (RuntimeException rte) {
			// A RuntimeException is rethrown as whatever ErrorWrapper.wrapException returns for it
			// and a short tag string; the other wrapped methods here close the same way.
			throw ErrorWrapper.wrapException(rte, "s.bl(" + ')');
		}
	}

	/**
	 * Appends one entry to the parallel menu arrays. While the menu is open (menuOpen) the entry is
	 * dropped rather than queued.
	 */
	static final void insertMenuEntry(String message, String sender, int type,
			int flags, int arg, int extra, int guard) {
		try {
			if (!client.menuOpen) {
				// The menu holds at most 500 entries. Entries added when it is full are dropped
				// silently; nothing is evicted.
				if (-1095577925 * client.menuOptionCount < 500) {
					if (guard == 1981171297) {
						throw new IllegalStateException();
					}
					// The new entry goes into the slot at the current count in all six arrays. The
					// count rises only after all six are written, so index i always describes a
					// single entry.
					client.menuActions[client.menuOptionCount * -1095577925] = message;
					client.menuTargets[client.menuOptionCount * -1095577925] = sender;
					client.menuOpcodes[client.menuOptionCount * -1095577925] = type;
					client.menuIdentifiers[client.menuOptionCount * -1095577925] = flags;
					client.menuArguments1[-1095577925 * client.menuOptionCount] = arg;
					client.menuArguments2[client.menuOptionCount * -1095577925] = extra;
					client.menuOptionCount += 940721779;
				}
			} else {
				if (guard == 1981171297) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "s.bd(" + ')');
		}
	}

	/**
	 * Walks one level of a component tree for the current frame, hit-testing the MouseStateTracker
	 * snapshot and queueing script events. Entities come from a flat array, and only those whose
	 * parentId equals the parentId argument are handled. The clip arguments give the parent's
	 * visible box and offsetX/offsetY its origin. mode must be above 2: with 2 or less the loop
	 * returns before it handles any entity. The recursive calls pass 18, 23 and 25.
	 */
	static final void processComponentInput(Node2[] entities, int parentId,
			int clipLeft, int clipTop, int clipRight, int clipBottom,
			int offsetX, int offsetY, byte mode) {
		try {
			for (int i = 0; i < entities.length; i++) {
				if (mode <= 2) {
					return;
				}
				Node2 entity = entities[i];
				if (null == entity) {
					if (mode <= 2) {
						throw new IllegalStateException();
					}
				} else {
					if (entity.loaded) {
						if (mode <= 2) {
							return;
						}
						// A loaded entity whose formatVersion is not 0, that is not decoded and
						// whose resolveSlotValue is 0 is skipped before the parent check, unless
						// it is client.trackedEntity.
						if (entity.formatVersion * -2112991203 != 0) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							if (!entity.decoded
									&& MouseStateTracker
											.resolveSlotValue(entity, 1926140318) == 0) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								if (client.trackedEntity != entity) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									continue;
								}
							}
						}
					}
					// The array mixes entities of many parents; an entity of another parent drops
					// to the else branch and is left alone.
					if (parentId == entity.parentId * -1640807291) {
						if (entity.loaded) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							// Loaded entities that pass isHidden are skipped entirely,
							// including their events.
							if (CacheNode.isHidden(entity, (byte) 66)) {
								if (mode <= 2) {
									return;
								}
								continue;
							}
						}
						// Absolute position: the parent origin plus the entity's relativeX and
						// xOffset fields.
						int x = offsetX + entity.relativeX * -542088587;
						int y = offsetY + entity.xOffset * -2103792995;
						// visible area of this entity, clipped to the parent's bounds
						int left;
						int top;
						int right;
						int bottom;
						// formatVersion 2 takes the parent's clip box unchanged, so its own size
						// plays no part in hit-testing.
						if (2 == -2112991203 * entity.formatVersion) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							left = clipLeft;
							top = clipTop;
							right = clipRight;
							bottom = clipBottom;
						} else if (9 == -2112991203 * entity.formatVersion) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							int x1 = x;
							int y1 = y;
							int x2 = x
									+ entity.sizeFlags * 1777604449;
							int y2 = 169421627 * entity.sizeX
									+ y;
							if (x2 < x1) {
								int temp = x1;
								x1 = x2;
								x2 = temp;
							}
							if (y2 < y1) {
								int temp = y1;
								y1 = y2;
								y2 = temp;
							}
							x2++;
							y2++;
							// Each side is intersected with the parent's clip box; right and
							// bottom stay exclusive.
							if (x1 > clipLeft) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								left = x1;
							} else {
								left = clipLeft;
							}
							if (y1 > clipTop) {
								if (mode <= 2) {
									return;
								}
								top = y1;
							} else {
								top = clipTop;
							}
							if (x2 < clipRight) {
								right = x2;
							} else {
								right = clipRight;
							}
							if (y2 < clipBottom) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								bottom = y2;
							} else {
								bottom = clipBottom;
							}
						} else {
							// Other formats use the box from (x, y) spanning the sizeFlags and
							// sizeX values, intersected with the parent's clip box. With x 20, a
							// width of 30 and clipRight 40, right is 40; with clipRight 60, it is
							// 50.
							int x2 = x
									+ 1777604449 * entity.sizeFlags;
							int y2 = y
									+ entity.sizeX * 169421627;
							if (x > clipLeft) {
								left = x;
							} else {
								left = clipLeft;
							}
							if (y > clipTop) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								top = y;
							} else {
								top = clipTop;
							}
							if (x2 < clipRight) {
								right = x2;
							} else {
								right = clipRight;
							}
							if (y2 < clipBottom) {
								bottom = y2;
							} else {
								bottom = clipBottom;
							}
						}
						// The dragged entity's position and visibility are recorded before the
						// empty-box test below, so they are set even when its visible box is
						// empty.
						if (entity == client.draggedEntity) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							client.draggedEntityVisible = true;
							client.draggedEntityX = x * 2036754999;
							client.draggedEntityY = y * -321265393;
						}
						// Only loaded entities stop here when their box is empty. Unloaded ones go
						// on, so their children are still walked, clipped to that empty box.
						if (entity.loaded) {
							if (left >= right) {
								continue;
							}
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							if (top >= bottom) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
						// contentType 1337 and 1338 each make one call and skip every hit-test and
						// event step below for this entity.
						if (1337 == 730372351 * entity.contentType) {
							if (mode <= 2) {
								throw new IllegalStateException();
							}
							CacheNode.invalidateComponent(entity, -1022430717);
						} else if (730372351 * entity.contentType == 1338) {
							if (mode <= 2) {
								return;
							}
							CacheNode.walkToMinimapClick(x, y, -475583342);
						} else {
							// formatVersion 0 entities are descended into before their own events
							// are handled. An unloaded one that isHidden reports is skipped whole,
							// unless it is AnimationDefinition.store.
							if (0 == entity.formatVersion * -2112991203) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								if (!entity.loaded) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (CacheNode.isHidden(entity, (byte) 70)
											&& entity != AnimationDefinition.store) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										continue;
									}
								}
								// First pass: entities in the same flat array whose parentId
								// equals this entity's hashSeed. They are clipped to this entity's
								// visible box, and the origin is moved back by its scroll offsets.
								AmbientSound.processComponentInput(entities,
										entity.hashSeed * 2090999645, left,
										top, right, bottom,
										x - 8788105 * entity.scrollX,
										y - entity.scrollY * -129049317, (byte) 18);
								if (null != entity.children) {
									if (mode <= 2) {
										return;
									}
									// Second pass: the entity's own children array, with the same
									// parent id, clip box and scrolled origin.
									AmbientSound.processComponentInput(
											entity.children, 2090999645 * entity.hashSeed,
											left, top, right,
											bottom,
											x - 8788105 * entity.scrollX,
											y - entity.scrollY * -129049317, (byte) 23);
								}
								// An attached group is walked only after FlagChecker.decodeInterfaceGroup
								// succeeds. Until then it is skipped, and a later frame retries.
								SceneUtil sceneUtil =
										(SceneUtil) client.openInterfaces
										.find(2090999645 * entity.hashSeed);
								if (sceneUtil != null) {
									if (mode <= 2) {
										return;
									}
									// The group's own array, Node2.instances at typeIndex, is
									// walked with parentId -1 at the entity's unscrolled origin
									// and clipped to its visible box.
									int typeIndex = -1107599201 * sceneUtil.groupId;
									if (FlagChecker.decodeInterfaceGroup(typeIndex, 1006601595)) {
										AmbientSound
												.processComponentInput(
														Node2.instances[typeIndex],
														-1, left,
														top, right,
														bottom, x, y, (byte) 25);
									} else {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
									}
								}
							}
							// The mouse values below come from the MouseStateTracker snapshot, so
							// every entity in this walk is tested against the same positions.
							if (entity.loaded) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								// hovered means the current mouse point lies in [left, right) by
								// [top, bottom). A point exactly on right or bottom is outside.
								boolean hovered;
								if (1984510867 * MouseStateTracker.snapMouseX >= left) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (MouseStateTracker.snapMouseY
											* 2114744695 >= top) {
										if (mode <= 2) {
											return;
										}
										if (MouseStateTracker.snapMouseX
												* 1984510867 < right) {
											if (mode <= 2) {
												return;
											}
											if (2114744695 * MouseStateTracker.snapMouseY < bottom) {
												if (mode <= 2) {
													throw new IllegalStateException();
												}
												hovered = true;
											} else {
												hovered = false;
											}
										} else {
											hovered = false;
										}
									} else {
										hovered = false;
									}
								} else {
									hovered = false;
								}
								// held needs press state 1 and the mouse inside the box now; the
								// press itself may have started somewhere else.
								boolean held = false;
								if (1 == 761348227 * MouseStateTracker.snapPressState) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (hovered) {
										held = true;
									}
								}
								// clicked needs button state 1 and the press point, not the
								// current point, inside the box.
								boolean clicked = false;
								if (1127867015 * MouseStateTracker.snapButtonState == 1) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (-1409908073
											* MouseStateTracker.snapPressX >= left) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (MouseStateTracker.snapPressY
												* 525401419 >= top) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											if (MouseStateTracker.snapPressX
													* -1409908073 < right) {
												if (525401419 * MouseStateTracker.snapPressY < bottom) {
													if (mode <= 2) {
														throw new IllegalStateException();
													}
													clicked = true;
												}
											}
										}
									}
								}
								if (clicked) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									// The press point is passed relative to the entity origin: a
									// press at (150, 90) on an entity at (100, 80) passes 50 and
									// 10.
									PageEntry
											.setPendingTarget(
													entity,
													MouseStateTracker.snapPressX
															* -1409908073
															- x,
													MouseStateTracker.snapPressY
															* 525401419
															- y,
													-2117064804);
								}
								// While another entity is being dragged, a hovered entity whose
								// resolveSlotValue has bit 20 set becomes client.dropTarget. Later
								// entities in the walk overwrite earlier ones, so the last one
								// that qualifies wins.
								if (null != client.draggedEntity) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (client.draggedEntity != entity) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (hovered) {
											boolean dropAllowed;
											if ((MouseStateTracker
													.resolveSlotValue(
															entity,
															-1791112087) >> 20 & 1) != 0) {
												if (mode <= 2) {
													return;
												}
												dropAllowed = true;
											} else {
												dropAllowed = false;
											}
											if (dropAllowed) {
												if (mode <= 2) {
													return;
												}
												client.dropTarget = entity;
											}
										}
									}
								}
								// Records where client.trackedEntity sits this frame.
								if (client.trackedEntity == entity) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									client.trackedEntityVisible = true;
									client.trackedEntityX = -2065577481 * x;
									client.trackedEntityY = 2111365781 * y;
								}
								// Event handling runs only for decoded entities. The scroll-wheel
								// event is queued before the input flags are cleared, so it fires
								// even while something is being dragged.
								if (entity.decoded) {
									if (mode <= 2) {
										return;
									}
									if (hovered) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (0 != client.mouseWheelRotation * 393670913) {
											if (mode <= 2) {
												return;
											}
											if (null != entity.onScrollWheel) {
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.intOffset = client.mouseWheelRotation * -1907887827;
												event.pathData = entity.onScrollWheel;
												client.eventQueue.addTail(event);
											}
										}
									}
									// While something is dragged, or when SpriteLoader.draggedComponent is
									// set or input is blocked, hovered, held and clicked are
									// cleared. Handlers then see no input, although the steps
									// above have already used it.
									if (null == client.draggedEntity) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (null != SpriteLoader.draggedComponent
												|| client.menuOpen) {
											hovered = false;
											held = false;
											clicked = false;
										}
									} else {
										hovered = false;
										held = false;
										clicked = false;
									}
									// Press edge: onClick fires only on the first clicked frame
									// and carries the press point relative to the entity. pressed
									// then stays set until a frame without held.
									if (!entity.pressed) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (clicked) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											entity.pressed = true;
											if (null != entity.onClick) {
												if (mode <= 2) {
													throw new IllegalStateException();
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = 1702626753 * (-1409908073
														* MouseStateTracker.snapPressX - x);
												event.intOffset = 1342936109 * (525401419
														* MouseStateTracker.snapPressY - y);
												event.pathData = entity.onClick;
												client.eventQueue.addTail(event);
											}
										}
									}
									// This runs after the press edge, so the frame that sets
									// pressed also queues onClickRepeat when held is true.
									if (entity.pressed) {
										if (held) {
											if (mode <= 2) {
												return;
											}
											if (entity.onClickRepeat != null) {
												if (mode <= 2) {
													return;
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = (1984510867 * MouseStateTracker.snapMouseX - x) * 1702626753;
												event.intOffset = (MouseStateTracker.snapMouseY
														* 2114744695 - y) * 1342936109;
												event.pathData = entity.onClickRepeat;
												client.eventQueue.addTail(event);
											}
										}
									}
									// The release edge goes to client.releaseEventQueue rather
									// than eventQueue and carries the current mouse point relative
									// to the entity.
									if (entity.pressed) {
										if (!held) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											entity.pressed = false;
											if (entity.onRelease != null) {
												if (mode <= 2) {
													throw new IllegalStateException();
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = 1702626753 * (MouseStateTracker.snapMouseX
														* 1984510867 - x);
												event.intOffset = 1342936109 * (2114744695
														* MouseStateTracker.snapMouseY - y);
												event.pathData = entity.onRelease;
												client.releaseEventQueue.addTail(event);
											}
										}
									}
									// onHold depends only on held, not on pressed, so it also
									// fires for a press that did not start on this entity.
									if (held) {
										if (mode <= 2) {
											return;
										}
										if (null != entity.onHold) {
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathIndex = (MouseStateTracker.snapMouseX * 1984510867 - x) * 1702626753;
											event.intOffset = (MouseStateTracker.snapMouseY * 2114744695 - y) * 1342936109;
											event.pathData = entity.onHold;
											client.eventQueue.addTail(event);
										}
									}
									// Hover enter sets hovering and queues onMouseOver; the repeat
									// step below then fires on the same frame as well.
									if (!entity.hovering) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (hovered) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											entity.hovering = true;
											if (entity.onMouseOver != null) {
												if (mode <= 2) {
													throw new IllegalStateException();
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = (MouseStateTracker.snapMouseX * 1984510867 - x) * 1702626753;
												event.intOffset = (MouseStateTracker.snapMouseY * 2114744695 - y) * 1342936109;
												event.pathData = entity.onMouseOver;
												client.eventQueue.addTail(event);
											}
										}
									}
									if (entity.hovering) {
										if (mode <= 2) {
											return;
										}
										if (hovered) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											if (null != entity.onMouseRepeat) {
												if (mode <= 2) {
													throw new IllegalStateException();
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = 1702626753 * (MouseStateTracker.snapMouseX
														* 1984510867 - x);
												event.intOffset = 1342936109 * (MouseStateTracker.snapMouseY
														* 2114744695 - y);
												event.pathData = entity.onMouseRepeat;
												client.eventQueue.addTail(event);
											}
										}
									}
									// Hover leave clears hovering and, like release, uses
									// client.releaseEventQueue.
									if (entity.hovering) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (!hovered) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											entity.hovering = false;
											if (entity.onMouseLeave != null) {
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathIndex = 1702626753 * (MouseStateTracker.snapMouseX
														* 1984510867 - x);
												event.intOffset = 1342936109 * (2114744695
														* MouseStateTracker.snapMouseY - y);
												event.pathData = entity.onMouseLeave;
												client.releaseEventQueue.addTail(event);
											}
										}
									}
									// onTimer goes to client.tickEventQueue on every walk that
									// reaches this entity, with no input condition.
									if (null != entity.onTimer) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										ActionEvent event = new ActionEvent();
										event.pathStep = entity;
										event.pathData = entity.onTimer;
										client.tickEventQueue.addTail(event);
									}
									if (entity.onVarTransmit != null) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										// Runs only when the client's change count has moved past
										// this entity's mark. If triggers exist and at most 32
										// changes are new, the ring slots from the mark up to
										// count minus one are scanned, and the event is queued
										// once, on the first key that matches. With no triggers,
										// or with more than 32 new changes, the event is queued
										// regardless. For example, mark 40 and count 45 scan slots
										// 8 to 12.
										if (-698606707 * client.primaryChangeCount > entity.primaryChangeMark * 513746787) {
											primaryCheck: {
												if (entity.varTransmitTriggers != null) {
													if (mode <= 2) {
														return;
													}
													// the last 32 changes are kept in a ring buffer
													if (client.primaryChangeCount * -698606707
															- 513746787 * entity.primaryChangeMark <= 32) {
														outer: for (int change = 513746787 * entity.primaryChangeMark; change < -698606707 * client.primaryChangeCount; change++) {
															if (mode <= 2) {
																throw new IllegalStateException();
															}
															int key = client.primaryChanges[change & 0x1f];
															for (int j = 0; j < entity.varTransmitTriggers.length; j++) {
																if (mode <= 2) {
																	throw new IllegalStateException();
																}
																if (key == entity.varTransmitTriggers[j]) {
																	if (mode <= 2) {
																		throw new IllegalStateException();
																	}
																	ActionEvent event = new ActionEvent();
																	event.pathStep = entity;
																	event.pathData = entity.onVarTransmit;
																	client.eventQueue.addTail(event);
																	break outer;
																}
															}
														}
														break primaryCheck;
													}
													if (mode <= 2) {
														return;
													}
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathData = entity.onVarTransmit;
												client.eventQueue.addTail(event);
											}
											// The mark moves up to the count whether or not an
											// event was queued, so each change is checked once per
											// entity.
											entity.primaryChangeMark = client.primaryChangeCount * -694584241;
										}
									}
									// The same scheme for the secondary change ring, with
									// invTransmitTriggers and the entity's secondary mark.
									if (null != entity.onInvTransmit
											&& client.secondaryChangeCount * 328671831 > entity.secondaryChangeMark * 1911264633) {
										secondaryCheck: {
											if (entity.invTransmitTriggers != null) {
												if (328671831 * client.secondaryChangeCount
														- entity.secondaryChangeMark * 1911264633 <= 32) {
													outer: for (int change = 1911264633 * entity.secondaryChangeMark; change < client.secondaryChangeCount * 328671831; change++) {
														if (mode <= 2) {
															return;
														}
														int key = client.secondaryChanges[change & 0x1f];
														for (int j = 0; j < entity.invTransmitTriggers.length; j++) {
															if (mode <= 2) {
																throw new IllegalStateException();
															}
															if (entity.invTransmitTriggers[j] == key) {
																if (mode <= 2) {
																	throw new IllegalStateException();
																}
																ActionEvent event = new ActionEvent();
																event.pathStep = entity;
																event.pathData = entity.onInvTransmit;
																client.eventQueue.addTail(event);
																break outer;
															}
														}
													}
													break secondaryCheck;
												}
												if (mode <= 2) {
													throw new IllegalStateException();
												}
											}
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathData = entity.onInvTransmit;
											client.eventQueue.addTail(event);
										}
										entity.secondaryChangeMark = client.secondaryChangeCount * -443706801;
									}
									// The same scheme again for the tertiary change ring and
									// statTransmitTriggers.
									if (entity.onStatTransmit != null) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (client.tertiaryChangeCount * 394621207 > entity.tertiaryChangeMark * -295097159) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											tertiaryCheck: {
												if (null != entity.statTransmitTriggers) {
													if (client.tertiaryChangeCount * 394621207
															- entity.tertiaryChangeMark * -295097159 <= 32) {
														outer: for (int change = entity.tertiaryChangeMark * -295097159; change < 394621207 * client.tertiaryChangeCount; change++) {
															int key = client.tertiaryChanges[change & 0x1f];
															for (int j = 0; j < entity.statTransmitTriggers.length; j++) {
																if (mode <= 2) {
																	throw new IllegalStateException();
																}
																if (entity.statTransmitTriggers[j] == key) {
																	if (mode <= 2) {
																		throw new IllegalStateException();
																	}
																	ActionEvent event = new ActionEvent();
																	event.pathStep = entity;
																	event.pathData = entity.onStatTransmit;
																	client.eventQueue.addTail(event);
																	break outer;
																}
															}
														}
														break tertiaryCheck;
													}
													if (mode <= 2) {
														throw new IllegalStateException();
													}
												}
												ActionEvent event = new ActionEvent();
												event.pathStep = entity;
												event.pathData = entity.onStatTransmit;
												client.eventQueue.addTail(event);
											}
											entity.tertiaryChangeMark = -101989297 * client.tertiaryChangeCount;
										}
									}
									// Each of the four update cycles queues its handler when it is
									// newer than the entity's lastUpdateCycle. All four compare
									// against the same mark, which is refreshed only after all of
									// them.
									if (628478461 * client.primaryUpdateCycle > 707781485 * entity.lastUpdateCycle) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (null != entity.onChatTransmit) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathData = entity.onChatTransmit;
											client.eventQueue.addTail(event);
										}
									}
									if (client.secondaryUpdateCycle * -358272253 > 707781485 * entity.lastUpdateCycle) {
										if (mode <= 2) {
											throw new IllegalStateException();
										}
										if (entity.onFriendTransmit != null) {
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathData = entity.onFriendTransmit;
											client.eventQueue.addTail(event);
										}
									}
									if (client.tertiaryUpdateCycle * 696944185 > entity.lastUpdateCycle * 707781485) {
										if (null != entity.onClanTransmit) {
											if (mode <= 2) {
												throw new IllegalStateException();
											}
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathData = entity.onClanTransmit;
											client.eventQueue.addTail(event);
										}
									}
									if (client.quaternaryUpdateCycle * 89536771 > 707781485 * entity.lastUpdateCycle) {
										if (null != entity.onMiscTransmit) {
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.pathData = entity.onMiscTransmit;
											client.eventQueue.addTail(event);
										}
									}
									// Stamped with the current cycle on every decoded visit, even
									// when none of the four handlers exists.
									entity.lastUpdateCycle = client.currentUpdateCycle * 972977159;
									if (entity.onKey != null) {
										if (mode <= 2) {
											return;
										}
										// Queues one onKey event for each pending input entry,
										// carrying that entry's code and value.
										for (int j = 0; j < -1252595523 * client.pendingInputCount; j++) {
											if (mode <= 2) {
												return;
											}
											ActionEvent event = new ActionEvent();
											event.pathStep = entity;
											event.flagIndex = client.pendingInputCodes[j] * 1088092639;
											event.anchorX = 274101787 * client.pendingInputValues[j];
											event.pathData = entity.onKey;
											client.eventQueue.addTail(event);
										}
									}
								}
							}
							// For unloaded entities only the hover target, the type 8 highlight
							// and the scrollbar are handled, and only when nothing is dragged,
							// SpriteLoader.draggedComponent is null and input is not blocked.
							if (!entity.loaded) {
								if (mode <= 2) {
									throw new IllegalStateException();
								}
								if (null == client.draggedEntity) {
									if (mode <= 2) {
										throw new IllegalStateException();
									}
									if (SpriteLoader.draggedComponent == null) {
										if (mode <= 2) {
											return;
										}
										if (!client.menuOpen) {
											hoverCheck: {
												// A negative hoverRedirect together with hoverColor 0
												// opts the entity out of hover tracking.
												if (2035052757 * entity.hoverRedirect < 0) {
													if (mode <= 2) {
														return;
													}
													if (0 == entity.hoverColor * 1575032763) {
														break hoverCheck;
													}
												}
												if (MouseStateTracker.snapMouseX
														* 1984510867 >= left) {
													if (MouseStateTracker.snapMouseY
															* 2114744695 >= top) {
														if (mode <= 2) {
															throw new IllegalStateException();
														}
														if (MouseStateTracker.snapMouseX
																* 1984510867 < right) {
															if (mode <= 2) {
																throw new IllegalStateException();
															}
															if (MouseStateTracker.snapMouseY
																	* 2114744695 < bottom) {
																// A non-negative hoverRedirect names another index
																// in the same entities array, and the entity there
																// is stored instead. Later entities in the walk
																// overwrite AnimationDefinition.store, so the last
																// hovered one wins.
																if (2035052757 * entity.hoverRedirect >= 0) {
																	if (mode <= 2) {
																		throw new IllegalStateException();
																	}
																	AnimationDefinition.store =
																			entities[2035052757 * entity.hoverRedirect];
																} else {
																	AnimationDefinition.store = entity;
																}
															}
														}
													}
												}
											}
											// formatVersion 8 entities under the mouse are also
											// stored in StoreRegistry.hoveredEntity, using the
											// same half-open box test.
											if (8 == entity.formatVersion
													* -2112991203) {
												if (mode <= 2) {
													return;
												}
												if (1984510867
														* MouseStateTracker.snapMouseX >= left) {
													if (mode <= 2) {
														throw new IllegalStateException();
													}
													if (2114744695 * MouseStateTracker.snapMouseY >= top) {
														if (mode <= 2) {
															throw new IllegalStateException();
														}
														if (1984510867 * MouseStateTracker.snapMouseX < right) {
															if (mode <= 2) {
																throw new IllegalStateException();
															}
															if (2114744695 * MouseStateTracker.snapMouseY < bottom) {
																StoreRegistry.hoveredEntity = entity;
															}
														}
													}
												}
											}
											// A scrollbar is handled only when scrollHeight
											// exceeds the sizeX value. It is placed at the
											// entity's right edge, x plus sizeFlags, and runs from
											// y over the sizeX height.
											if (-1022430717 * entity.scrollHeight > 169421627 * entity.sizeX) {
												if (mode <= 2) {
													return;
												}
												ScriptUi.handleScrollbar(entity,
														x + 1777604449 * entity.sizeFlags,
														y,
														169421627 * entity.sizeX,
														entity.scrollHeight * -1022430717,
														MouseStateTracker.snapMouseX * 1984510867,
														2114744695 * MouseStateTracker.snapMouseY,
														(byte) -13);
											}
											// Ends the handling of this unloaded entity; the event
											// steps for loaded entities above were already skipped
											// for it.
											continue;
										}
									}
								}
								// If any of the three conditions above fails, this entity is
								// skipped and the walk goes on with its later siblings.
								continue;
							}
						}
					} else {
						if (mode <= 2) {
							throw new IllegalStateException();
						}
					}
				}
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "s.cw(" + ')');
		}
	}

	/**
	 * Copies sound settings from the definition that loader.resolveTransform returns. With no
	 * definition the source loses its looping id, radius, delays and pool. If the looping id
	 * changed while a looping stream is playing, that stream is removed from the mixer so the next
	 * mix call starts the new id. A one-shot that is playing is left running.
	 */
	void applyConfig() {
		int previous = soundId * -1303200891;
		ObjectDefinition2 definition = loader.resolveTransform(-875773487);
		if (null != definition) {
			soundId = definition.ambientSoundId * -885264750;
			radius = -1911380864 * definition.ambientRadius;
			minDelay = definition.minAmbientDelay * -148564038;
			maxDelay = definition.maxAmbientDelay * -954559551;
			soundIds = definition.ambientSoundIds;
		} else {
			soundId = -428640713;
			radius = 0;
			minDelay = 0;
			maxDelay = 0;
			soundIds = null;
		}
		if (soundId * 1152750014 != previous && null != activeSound) {
			AnimationDefinition.loader.removeStream(activeSound);
			activeSound = null;
		}
	}

	/**
	 * Follows the same steps as applyConfig, getting the definition through its own
	 * resolveTransform call.
	 */
	void applyConfigNow() {
		int previous = soundId * -1303200891;
		ObjectDefinition2 definition = loader.resolveTransform(818634607);
		if (null != definition) {
			soundId = definition.ambientSoundId * 2102755829;
			radius = 780841157 * definition.ambientRadius;
			minDelay = definition.minAmbientDelay * -2058202648;
			maxDelay = definition.maxAmbientDelay * 1188349618;
			soundIds = definition.ambientSoundIds;
		} else {
			soundId = 639367859;
			radius = 0;
			minDelay = 0;
			maxDelay = 0;
			soundIds = null;
		}
		if (soundId * -622569693 != previous && null != activeSound) {
			AnimationDefinition.loader.removeStream(activeSound);
			activeSound = null;
		}
	}

	static void mixSoundsAtPosition(int groupId, int x, int y,
			int elapsedTicks) {
		// Iteration starts at sources.takeHead(), and each next source comes from
		// sources.currentNode(); the loop ends at null.
		for (AmbientSound sound = (AmbientSound) sources.takeHead(); null != sound;
				sound = (AmbientSound) sources.currentNode()) {
			// A source with no looping id (-1) and no soundIds pool is passed over, and any
			// streams it holds are left untouched.
			if (-1 != sound.soundId * -1303200891 || null != sound.soundIds) {
				// Distance is the sum of how far the position lies outside the rectangle on each
				// axis, and zero inside it. For a box with x 100 to 200 and y 50 to 60, the
				// position (230, 40) gives 30 plus 10, so 40.
				int distance = 0;
				if (x > 1948476481 * sound.maxX) {
					distance += x - 1948476481 * sound.maxX;
				} else {
					if (x < 1510506101 * sound.minX) {
						distance += sound.minX * 1510506101 - x;
					}
				}
				if (y > sound.maxY * -1161662529) {
					distance += y - sound.maxY * -1161662529;
				} else {
					if (y < 1129392003 * sound.minY) {
						distance += sound.minY * 1129392003 - y;
					}
				}
				// A source is audible when it is within its radius beyond a 64-unit margin, the
				// ambient volume is non-zero and its group matches. Otherwise both of its streams
				// are stopped below.
				if (distance - 64 <= -1703761635 * sound.radius
						&& 0 != 1219850605 * client.ambientVolume && groupId == sound.groupId * 1925990763) {
					distance -= 64;
					if (distance < 0) {
						distance = 0;
					}
					// Volume falls linearly across the radius past the margin. With radius 256 and
					// distance 192, the reduced distance is 128, and (256 - 128) × ambientVolume /
					// 256 is half the ambient volume: 127 for a volume of 255 after integer
					// division.
					int adjustedDistance = (-1703761635 * sound.radius - distance)
							* (client.ambientVolume * 1219850605) / (-1703761635 * sound.radius);
					// The looping stream is created once, set to loop forever and handed to
					// AnimationDefinition.loader; later calls only change its volume. If the id is
					// negative or the effect fails to load, nothing is kept, and the next call
					// tries again.
					if (null == sound.activeSound) {
						if (-1303200891 * sound.soundId >= 0) {
							SoundEffect2 effect = SoundEffect2.loadSoundData(
									Scene.soundArchive, -1303200891 * sound.soundId, 0);
							if (effect != null) {
								MenuState state = MenuState.create(effect.toSoundObject()
										.serialize(Pathing.resampler), 100, adjustedDistance);
								state.setLoopCount(-1);
								AnimationDefinition.loader.addStream(state);
								sound.activeSound = state;
							}
						}
					} else {
						sound.activeSound.setVolume(adjustedDistance);
					}
					if (null == sound.randomSound) {
						if (null != sound.soundIds) {
							// The countdown runs only while no one-shot is playing, lowered by the
							// elapsedTicks argument.
							sound.delay -= 305394431 * elapsedTicks;
							if (sound.delay * -903672577 <= 0) {
								// Picks an index from 0 to length minus 1; Math.random() is below
								// 1, so the product never reaches length.
								int index = (int) (Math.random() * sound.soundIds.length);
								SoundEffect2 effect = SoundEffect2.loadSoundData(
										Scene.soundArchive, sound.soundIds[index], 0);
								// If the effect fails to load, delay stays at or below zero, so
								// another pick is tried on the next call.
								if (null != effect) {
									MenuState state = MenuState.create(
											effect.toSoundObject().serialize(Pathing.resampler), 100,
											adjustedDistance);
									state.setLoopCount(0);
									AnimationDefinition.loader.addStream(state);
									sound.randomSound = state;
									// The next wait is minDelay plus a random amount below
									// maxDelay minus minDelay.
									sound.delay = (500567771 * sound.minDelay
											+ (int) (Math.random() * (2132031219
											* sound.maxDelay - 500567771 * sound.minDelay))) * 305394431;
								}
							}
						}
					} else {
						sound.randomSound.setVolume(adjustedDistance);
						// Once the one-shot finishes it is dropped, and the countdown resumes on
						// the next call.
						if (sound.randomSound.isDone()) {
							sound.randomSound = null;
						}
					}
				} else {
					// When the source is out of range, muted or in another group, both streams
					// leave the mixer; they are created afresh once the source is audible again.
					if (null != sound.activeSound) {
						AnimationDefinition.loader.removeStream(sound.activeSound);
						sound.activeSound = null;
					}
					if (null != sound.randomSound) {
						AnimationDefinition.loader.removeStream(sound.randomSound);
						sound.randomSound = null;
					}
				}
			}
		}
	}

	/**
	 * Follows the same mixing steps as mixSoundsAtPosition, using an early continue for sources
	 * that have neither a looping id nor a pool.
	 */
	static void mixSoundsAtPositionB(int groupId, int x, int y,
			int elapsedTicks) {
		for (AmbientSound sound = (AmbientSound) sources.takeHead(); null != sound;
				sound = (AmbientSound) sources.currentNode()) {
			if (-1 == sound.soundId * -1303200891 && null == sound.soundIds) {
				continue;
			}
			int distance = 0;
			if (x > 1948476481 * sound.maxX) {
				distance += x - 1948476481 * sound.maxX;
			} else {
				if (x < 1510506101 * sound.minX) {
					distance += sound.minX * 1510506101 - x;
				}
			}
			if (y > sound.maxY * -1161662529) {
				distance += y - sound.maxY * -1161662529;
			} else {
				if (y < 1129392003 * sound.minY) {
					distance += sound.minY * 1129392003 - y;
				}
			}
			// Same audibility test: distance minus the 64-unit margin against the radius, a
			// non-zero ambient volume and a matching group.
			if (distance - 64 <= -1703761635 * sound.radius
					&& 0 != 1219850605 * client.ambientVolume && groupId == sound.groupId * 1925990763) {
				distance -= 64;
				if (distance < 0) {
					distance = 0;
				}
				int adjustedDistance = (-1703761635 * sound.radius - distance)
						* (client.ambientVolume * 1219850605) / (-1703761635 * sound.radius);
				if (null == sound.activeSound) {
					if (-1303200891 * sound.soundId >= 0) {
						SoundEffect2 effect = SoundEffect2.loadSoundData(
								Scene.soundArchive, -1303200891 * sound.soundId, 0);
						if (effect != null) {
							MenuState state = MenuState.create(effect.toSoundObject().serialize(Pathing.resampler), 100, adjustedDistance);
							state.setLoopCount(-1);
							AnimationDefinition.loader.addStream(state);
							sound.activeSound = state;
						}
					}
				} else {
					sound.activeSound.setVolume(adjustedDistance);
				}
				if (null == sound.randomSound) {
					if (null != sound.soundIds) {
						sound.delay -= 305394431 * elapsedTicks;
						if (sound.delay * -903672577 <= 0) {
							int index = (int) (Math.random() * sound.soundIds.length);
							SoundEffect2 effect = SoundEffect2.loadSoundData(
									Scene.soundArchive, sound.soundIds[index], 0);
							if (null != effect) {
								MenuState state = MenuState.create(
										effect.toSoundObject().serialize(Pathing.resampler), 100,
										adjustedDistance);
								state.setLoopCount(0);
								AnimationDefinition.loader.addStream(state);
								sound.randomSound = state;
								sound.delay = (500567771 * sound.minDelay
										+ (int) (Math.random() * (2132031219
										* sound.maxDelay - 500567771 * sound.minDelay))) * 305394431;
							}
						}
					}
				} else {
					// A one-shot that is playing follows the new volume each call until isDone
					// reports it finished.
					sound.randomSound.setVolume(adjustedDistance);
					if (sound.randomSound.isDone()) {
						sound.randomSound = null;
					}
				}
			} else {
				if (null != sound.activeSound) {
					AnimationDefinition.loader.removeStream(sound.activeSound);
					sound.activeSound = null;
				}
				if (null != sound.randomSound) {
					AnimationDefinition.loader.removeStream(sound.randomSound);
					sound.randomSound = null;
				}
			}
		}
	}

	/**
	 * A third copy of the mixing pass over sources, with the same distance, volume and delay
	 * rules.
	 */
	static void mixSoundsAtPositionC(int groupId, int x, int y,
			int elapsedTicks) {
		for (AmbientSound sound = (AmbientSound) sources.takeHead(); null != sound;
				sound = (AmbientSound) sources.currentNode()) {
			if (-1 == sound.soundId * -1303200891 && null == sound.soundIds) {
				continue;
			}
			int distance = 0;
			if (x > 1948476481 * sound.maxX) {
				distance += x - 1948476481 * sound.maxX;
			} else {
				if (x < 1510506101 * sound.minX) {
					distance += sound.minX * 1510506101 - x;
				}
			}
			if (y > sound.maxY * -1161662529) {
				distance += y - sound.maxY * -1161662529;
			} else {
				if (y < 1129392003 * sound.minY) {
					distance += sound.minY * 1129392003 - y;
				}
			}
			if (distance - 64 <= -1703761635 * sound.radius
					&& 0 != 1219850605 * client.ambientVolume && groupId == sound.groupId * 1925990763) {
				distance -= 64;
				if (distance < 0) {
					distance = 0;
				}
				int adjustedDistance = (-1703761635 * sound.radius - distance)
						* (client.ambientVolume * 1219850605) / (-1703761635 * sound.radius);
				if (null == sound.activeSound) {
					if (-1303200891 * sound.soundId >= 0) {
						SoundEffect2 effect = SoundEffect2.loadSoundData(
								Scene.soundArchive, -1303200891 * sound.soundId, 0);
						if (effect != null) {
							MenuState state = MenuState.create(effect.toSoundObject()
									.serialize(Pathing.resampler), 100, adjustedDistance);
							state.setLoopCount(-1);
							AnimationDefinition.loader.addStream(state);
							sound.activeSound = state;
						}
					}
				} else {
					sound.activeSound.setVolume(adjustedDistance);
				}
				if (null == sound.randomSound) {
					if (null != sound.soundIds) {
						sound.delay -= 305394431 * elapsedTicks;
						if (sound.delay * -903672577 <= 0) {
							int index = (int) (Math.random() * sound.soundIds.length);
							SoundEffect2 effect = SoundEffect2.loadSoundData(
									Scene.soundArchive, sound.soundIds[index], 0);
							if (null != effect) {
								MenuState state = MenuState.create(
										effect.toSoundObject().serialize(Pathing.resampler), 100,
										adjustedDistance);
								state.setLoopCount(0);
								AnimationDefinition.loader.addStream(state);
								sound.randomSound = state;
								sound.delay = (500567771 * sound.minDelay
										+ (int) (Math.random() * (2132031219
										* sound.maxDelay - 500567771 * sound.minDelay))) * 305394431;
							}
						}
					}
				} else {
					sound.randomSound.setVolume(adjustedDistance);
					if (sound.randomSound.isDone()) {
						sound.randomSound = null;
					}
				}
			} else {
				if (null != sound.activeSound) {
					AnimationDefinition.loader.removeStream(sound.activeSound);
					sound.activeSound = null;
				}
				if (null != sound.randomSound) {
					AnimationDefinition.loader.removeStream(sound.randomSound);
					sound.randomSound = null;
				}
			}
		}
	}

	/**
	 * Loads and draws the title screen once; after ConfigState.titleLoaded is set, later calls do
	 * nothing. Images and sprites come from the two archives, three 256-entry int tables are
	 * filled, the login fields are reset and the SoundPlayer source is set, and then the
	 * background and logo are drawn.
	 */
	static void loadTitleScreen(Component component, Archive archive, Archive spriteArchive, int gate) {
		try {
			if (!ConfigState.titleLoaded) {
				Draw2d.reset();
				// The background is decoded against component, and a copy is kept that is later
				// drawn at x 382.
				byte[] titleBytes = archive.getFileByName("title.jpg", "", 992422477);
				ConfigState.titleBackground = new CacheEntry2(titleBytes, component);
				SoundTrack.titleCopy = ConfigState.titleBackground.copy();
				NodeLinker.renderer = ArchiveLookup.loadEntry(spriteArchive, "logo", "", 2102115076);
				ConfigState.logoSprite = ArchiveLookup.loadEntry(spriteArchive, "titlebox", "", -291383954);
				ConfigState.buttonSprite = ArchiveLookup.loadEntry(spriteArchive, "titlebutton", "", 689488822);
				ConfigState.runes = PixelImageProducer.loadModelArray(spriteArchive, "runes", "", (byte) 4);
				SceneHelper.cacheTables = PixelImageProducer.loadModelArray(spriteArchive, "title_mute", "", (byte) 4);
				// Each of the three 256-entry tables is filled in four segments of 64. The first
				// three segments step linearly with i, and the last holds 16777215 throughout. For
				// i 10, slots[10] is 2621440 and slots[74] is 16721920.
				NodeLinker.slots = new int[256];
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						return;
					}
					NodeLinker.slots[i] = i * 262144;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					NodeLinker.slots[i + 64] = i * 1024 + 16711680;
				}
				for (int i = 0; i < 64; i++) {
					NodeLinker.slots[128 + i] = 16776960 + 4 * i;
				}
				for (int i = 0; i < 64; i++) {
					NodeLinker.slots[192 + i] = 16777215;
				}
				// Built the same way: indexTable[10] is 10240, and indexTable[138] is 65535 plus
				// 2621440, which is 2686975.
				FileBuffer.indexTable = new int[256];
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					FileBuffer.indexTable[i] = i * 1024;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					FileBuffer.indexTable[64 + i] = 65280 + i * 4;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					FileBuffer.indexTable[128 + i] = 65535 + i * 262144;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					FileBuffer.indexTable[192 + i] = 16777215;
				}
				// The third table follows the same pattern: palette[70] is 255 plus 6 × 262144,
				// which is 1573119.
				SampleRecorder.palette = new int[256];
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					SampleRecorder.palette[i] = 4 * i;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					SampleRecorder.palette[64 + i] = 255 + i * 262144;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					SampleRecorder.palette[128 + i] = 1024 * i
							+ 16711935;
				}
				for (int i = 0; i < 64; i++) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					SampleRecorder.palette[i + 192] = 16777215;
				}
				CacheDefinition.ARRAY_A = new int[256];
				// Work buffers of 32768 ints each, allocated new on this first load.
				ByteReader.scratchInts = new int[32768];
				SpriteStore.offsets = new int[32768];
				Engine.drawTitleFlames(null, 2097561535);
				EntityUtil.cachedInts = new int[32768];
				SampleRecorder.offsets = new int[32768];
				// The login screen goes back to state 0 with both credential fields emptied and
				// the world select closed.
				ConfigState.loginScreenState = 0;
				ConfigState.username = "";
				ConfigState.password = "";
				ConfigState.worldSelectOpen = false;
				// Unless roofState.flagTwo is set, the group named scape main in
				// WorkerThread.owner becomes the SoundPlayer source. Otherwise the source is
				// cleared and the volume set to 0.
				if (!ScriptInterpreter.roofState.flagTwo) {
					if (gate >= -1175594851) {
						throw new IllegalStateException();
					}
					Archive owner = WorkerThread.owner;
					int id = owner.getGroupIdByName("scape main", 1917092116);
					int id0 = owner.getFileIdByName(id, "", -1039996897);
					SoundPlayer.state = -958044185;
					SoundPlayer.sourceStream = owner;
					MusicGroup.groupId = id * 73897937;
					BitFlags.flagCount = id0 * -182778337;
					SoundPlayer.volume = 937713547;
					WidgetUpdater.debugMode = false;
					Cp1252Codec.sharedCount = -1286266906;
				} else {
					SoundPlayer.state = -958044185;
					SoundPlayer.sourceStream = null;
					MusicGroup.groupId = -73897937;
					BitFlags.flagCount = 182778337;
					SoundPlayer.volume = 0;
					WidgetUpdater.debugMode = false;
					Cp1252Codec.sharedCount = -1286266906;
				}
				Config2.sendStatus(false);
				// The loaded flag is set before drawing, so a failure in the draw calls still
				// leaves the assets marked as loaded.
				ConfigState.titleLoaded = true;
				ConfigState.titleBackground.draw(0, 0);
				SoundTrack.titleCopy.draw(382, 0);
				// The logo is centred on x 382: with a canvasWidth of 200 it is drawn at x 282, y
				// 18.
				NodeLinker.renderer.drawClipped(
			      382 - NodeLinker.renderer.canvasWidth / 2, 18);
			} else {
				if (gate >= -1175594851) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte,
					"s.q(" + ')');
		}
	}

	/**
	 * Reads NPC records from client.inBuffer in bit mode until it meets an index of 32767 or fewer
	 * than 27 bits remain in the packet, then realigns to a byte boundary. Each record fills or
	 * refreshes the ActiveSample in that slot from its definition and sets its destination
	 * relative to the local player. mode must be negative; several branches throw or return when
	 * it is 0 or more.
	 */
	static final void readNewNpcs(byte mode) {
		try {
			while (true) {
				if (client.inBuffer.bitsRemaining(939766045 * client.packetSize, 1319796356) >= 27) {
					int entityIndex = client.inBuffer.readBits(15, -2026396968);
					// 32767, the largest 15-bit value, marks the end of the list.
					if (32767 == entityIndex) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
						break;
					}
					boolean isNew = false;
					// An empty slot gets a new ActiveSample; an existing one is reused and only
					// refreshed.
					if (null == client.npcs[entityIndex]) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
						client.npcs[entityIndex] = new ActiveSample();
						isNew = true;
					}
					ActiveSample sample = client.npcs[entityIndex];
					// Every entry read is recorded in npcIndices, whether new or not.
					client.npcIndices[(client.npcCount -= 1959050941) * -1192144021 - 1] = entityIndex;
					sample.lastUpdateCycle = client.cycle * 1262007065;
					// cycleDelta and cellY are signed 5-bit values: raw values above 15 have 32
					// subtracted, so 30 becomes -2 and the range is -16 to 15.
					int cycleDelta = client.inBuffer
							.readBits(5, -1473095726);
					if (cycleDelta > 15) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
						cycleDelta -= 32;
					}
					sample.definition = ObjectDefinitions
							.loadDefinition(client.inBuffer.readBits(14, -1592223232), -111009558);
					// Three bits pick an index from 0 to 7 in client.orientations; only a new
					// sample takes the result as its idleFrame and regionBase.
					int orientation = client.orientations[client.inBuffer.readBits(3, 1196718854)];
					if (isNew) {
						if (mode >= 0) {
							return;
						}
						sample.regionBase = (sample.idleFrame = orientation * -1631241175) * 1245286623;
					}
					// cellX is one bit and reaches setDestination only as the boolean 1 == cellX.
					int cellX = client.inBuffer.readBits(1, -1067393355);
					int cellY = client.inBuffer.readBits(5, 689278513);
					if (cellY > 15) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
						cellY -= 32;
					}
					// A set bit queues the index in updatedNpcIndices for separate handling.
					if (client.inBuffer.readBits(1, 576733777) == 1) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
						client.updatedNpcIndices[(client.updatedNpcCount -= 1009569135) * 179752561 - 1] = entityIndex;
					}
					// Size, clip and map icon values are copied from the definition on every
					// record, for new and existing samples alike.
					sample.originX = 2006192473 * sample.definition.sizeX;
					sample.viewDistance = -1569355099 * sample.definition.contrast;
					// A viewDistance of 0 resets idleFrame to 0, overriding the value set above
					// for a new sample.
					if (0 == 1359083347 * sample.viewDistance) {
						sample.idleFrame = 0;
					}
					sample.hitCount = sample.definition.clipX * -980496227;
					sample.hitLimit = -1016437875 * sample.definition.clipY;
					sample.spellId = sample.definition.clipZ * 1271645845;
					sample.targetLimit = 1915605021 * sample.definition.clipW;
					sample.turnRate = -826733449 * sample.definition.sizeY;
					sample.stepDelay = -1883280455 * sample.definition.sizeZ;
					sample.facing = sample.definition.mapIconId * -1568590351;
					// Both offsets are relative to the first path point of ScriptUi.localPlayer.
					cycleDelta += ScriptUi.localPlayer.pathX[0];
					cellY += ScriptUi.localPlayer.pathY[0];
					if (1 == cellX) {
						if (mode >= 0) {
							throw new IllegalStateException();
						}
					}
					sample.setDestination(cycleDelta, cellY, 1 == cellX, (byte) -67);
				} else {
					break;
				}
			}
			// Leaves bit mode at the next byte boundary so that later byte reads start aligned.
			client.inBuffer.alignToByte((byte) 86);
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "s.ba(" + ')');
		}
	}

	/**
	 * Follows the same steps as applyConfig, wrapped so that a RuntimeException is rethrown
	 * through ErrorWrapper.wrapException.
	 */
	void applyConfigChecked(int guard) {
		try {
			int previous = soundId * -1303200891;
			ObjectDefinition2 definition = loader.resolveTransform(-937349716);
			if (null != definition) {
				if (guard <= 648713468) {
					return;
				}
				soundId = definition.ambientSoundId * 2102755829;
				radius = -1911380864 * definition.ambientRadius;
				minDelay = definition.minAmbientDelay * -1006950723;
				maxDelay = definition.maxAmbientDelay * -954559551;
				soundIds = definition.ambientSoundIds;
			} else {
				soundId = 639367859;
				radius = 0;
				minDelay = 0;
				maxDelay = 0;
				soundIds = null;
			}
			if (soundId * -1303200891 != previous && null != activeSound) {
				if (guard <= 648713468) {
					throw new IllegalStateException();
				}
				AnimationDefinition.loader.removeStream(activeSound);
				activeSound = null;
			}
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "s.d(" + ')');
		}
	}

	/**
	 * All fields start at Java defaults, zeros and nulls; the body does nothing beyond the error
	 * wrapping.
	 */
	AmbientSound() {
		try {
		} catch (RuntimeException rte) {
			throw ErrorWrapper.wrapException(rte, "s.<init>(" + ')');
		}
	}

	/**
	 * Another copy of applyConfig's steps without the error wrapping: copy from the resolved
	 * definition, clear on null, and drop the looping stream if its id changed.
	 */
	void applyConfigAgain() {
		int previous = soundId * -1303200891;
		ObjectDefinition2 definition = loader.resolveTransform(-662395984);
		if (null != definition) {
			soundId = definition.ambientSoundId * 2102755829;
			radius = -1911380864 * definition.ambientRadius;
			minDelay = definition.minAmbientDelay * -1006950723;
			maxDelay = definition.maxAmbientDelay * -954559551;
			soundIds = definition.ambientSoundIds;
		} else {
			soundId = 639367859;
			radius = 0;
			minDelay = 0;
			maxDelay = 0;
			soundIds = null;
		}
		if (soundId * -1303200891 != previous && null != activeSound) {
			AnimationDefinition.loader.removeStream(activeSound);
			activeSound = null;
		}
	}
}
