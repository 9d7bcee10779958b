/**
 * Static routines that work on shared client state: they reset the connection and session state,
 * project a world point to screen coordinates, swap one scene object on a tile along with its
 * collision, decode the player update packet, redraw the minimap with its icons, and advance NPC
 * movement. The methods do not call one another. They share only static fields such as
 * client.inBuffer, client.players, client.collisionMaps, Scene.tileFlags and
 * MathUtil.sceneBuilder. Each method wraps any RuntimeException through ErrorWrapper.wrapException
 * with its own label, so callers get that wrapped error. Each method also checks its loc argument
 * and throws or returns early when loc falls outside the range it accepts.
 */
public class SceneHelper {
	String tag;
	int count;
	static final int FLAG_MASK = 68;
	boolean flagged;
	static final int MAX_SPAN = 41;
	static PixelBuffer[] cacheTables;
	static int pendingTotal;
	boolean active;

	public static int nextSeed;
	static final int SHIFT_BITS = 8;
	int index;
	String label;
	public static final int VIEW_LIMIT = 100;
	public static final int MIN_RADIUS = 12;
	public static final int MAX_SCENE_SIZE = 158;
	public static final int LEVEL_LIMIT = 39;

	/**
	 * The body returns straight away. The catch only relabels a RuntimeException with the
	 * constructor's tag.
	 */
	SceneHelper() {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.<init>(").append(')').toString());
		}
	}

	/**
	 * Clears buffer offsets, opcode history, packet size, timers and the destination, then clears
	 * animDelay on every loaded player and NPC, resets the cache, sets game state 30 and raises
	 * the first 100 redraw flags. loc must be 16756736. With any other value the player loop
	 * returns on its first pass, after the timers are cleared but before entities, cache and game
	 * state are touched.
	 */
	static void resetClientState(int loc) {
		try {
			// Zeroing both offsets makes the next write and the next read start at the front of
			// their buffers, so no partial packet is carried into the new session.
			client.outBuffer.offset = 0;
			client.inBuffer.offset = 0;
			// The opcode history is set to fixed stored constants, not zero, and these are the
			// values the rest of the client treats as "no opcode yet".
			client.packetOpcode = 513695241;
			client.lastOpcode = 1896119977;
			client.secondLastOpcode = -396973535;
			client.thirdLastOpcode = -67374073;
			client.packetSize = 0;
			client.packetTimer = 0;
			client.idleTimer = 0;
			client.stateTimer = 0;
			client.stateFlag = false;
			client.destinationX = 0;
			client.destinationY = 0;
			// One index variable is reused by all three loops. Each later loop sets it back to 0
			// before starting.
			int index = 0;
			for (; index < client.players.length; index++) {
				if (loc != 16756736) {
					return;
				}
				if (null != client.players[index]) {
					if (loc != 16756736) {
						throw new IllegalStateException();
					}
					// Only non-null slots are touched, so empty player slots stay null.
					client.players[index].animDelay = -1689464229;
				}
			}
			for (index = 0; index < client.npcs.length; index++) {
				if (loc != 16756736) {
					throw new IllegalStateException();
				}
				if (client.npcs[index] != null) {
					if (loc != 16756736) {
						throw new IllegalStateException();
					}
					client.npcs[index].animDelay = -1689464229;
				}
			}
			// The cache reset and the game-state change come after the entity loops. An early
			// return in those loops therefore leaves the game state unchanged.
			CacheNode.resetCache();
			Timer.setGameState(30, (byte) 0);
			// The count of 100 is fixed here, so client.redrawFlags must hold at least 100 entries
			// or this loop throws.
			for (index = 0; index < 100; index++) {
				client.redrawFlags[index] = true;
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.x(").append(')').toString());
		}
	}

	/**
	 * Projects a world point, given in 128-unit tile space, onto the screen and stores the result
	 * in screenX and screenY. height is subtracted from the ground height at the point,
	 * which raises the projected point above the ground.
	 */
	static final void updateViewScale(int objx, int objy, int height, int loc) {
		try {
			// A point on either axis below 128 or above 13056 skips the projection and falls
			// through to the off-screen values at the end.
			if (objx >= 128) {
				if (loc <= -900786788) {
					throw new IllegalStateException();
				}
				if (objy >= 128) {
					if (loc <= -900786788) {
						throw new IllegalStateException();
					}
					if (objx <= 13056) {
						if (loc <= -900786788) {
							throw new IllegalStateException();
						}
						if (objy <= 13056) {
							// objz is the height interpolated at the point on the current plane,
							// minus the height argument, so a larger height lifts the point.
							int objz = FileBuffer.interpolateHeight(objx, objy, -316257491 * PlayerSettings.currentPlane,
									-1607797659) - height;
							// The point is made relative to the stored camera coordinates before
							// rotation. Each coordinate is read through its own multiplier.
							int relX = objx - SampleRecorder.instanceCount * -1364291595;
							int relZ = objz - MapRegion.lastRegionHash * -160121967;
							int relY = objy - SoundTrack.cameraZ * 1087826839;
							// The trig tables are indexed by camera angles. Every product is
							// shifted right by 16, so table entries act as fixed-point values with
							// 16 fraction bits.
							int pitchSine = RenderUtil.sine[515055277 * AmbientSound.frameCount];
							int pitchCosine = RenderUtil.cosine[AmbientSound.frameCount * 515055277];
							int yawSine = RenderUtil.sine[SampleRecorder.nextId * -2102992935];
							int yawCosine = RenderUtil.cosine[-2102992935 * SampleRecorder.nextId];
							// rotate around the camera yaw, then the camera pitch
							int rotatedX = relX * yawCosine + relY * yawSine >> 16;
							int rotatedY = relY * yawCosine - relX * yawSine >> 16;
							int screenX = rotatedX;
							int rotatedZ = relZ * pitchCosine - pitchSine * rotatedY >> 16;
							int depth = pitchSine * relZ + pitchCosine * rotatedY >> 16;
							int screenY = rotatedZ;
							// A depth below 50 is treated as too close or behind the camera.
							// Dividing by it would blow up, so those points get the off-screen
							// values.
							if (depth >= 50) {
								if (loc <= -900786788) {
									throw new IllegalStateException();
								}
								// Perspective divide by depth with a scale of 512 (the shift by
								// 9), then re-centred by 256 horizontally and 167 vertically. For
								// example, rotatedX 100 at depth 512 gives 100*512/512+256 = 356
								// before the result is stored through its multiplier.
								client.screenX = -1582436031 * ((screenX << 9) / depth + 256);
								client.screenY = (167 + (screenY << 9) / depth) * -2128602037;
							} else {
								// These are the same two values as the out-of-range case below, so
								// callers see one marker for both an unusable depth and a point
								// off the map.
								client.screenX = 1582436031;
								client.screenY = 2128602037;
							}
							return;
						}
						if (loc <= -900786788) {
							throw new IllegalStateException();
						}
					}
				}
			}
			client.screenX = 1582436031;
			client.screenY = 2128602037;
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.ar(").append(')').toString());
		}
	}

	/**
	 * Removes whatever sits in slot kind (0 wall, 1 wall decoration, 2 object, 3 ground
	 * decoration) on tile x,y of the plane and clears its collision. Then, if id >= 0, builds
	 * object id with the given type and orientation and adds it with its collision. Tiles outside
	 * 1..102 are ignored. In low-memory mode, only changes on the current plane are applied. loc
	 * is a byte, so the loc <= -128 checks only fire for -128, which makes the method throw or
	 * return.
	 */
	static final void applyLocChange(int plane, int kind, int x, int y, int id, int orientation, int type,
			byte loc) {
		try {
			if (x >= 1) {
				if (loc <= -128) {
					throw new IllegalStateException();
				}
				if (y >= 1) {
					if (loc <= -128) {
						return;
					}
					// The 1..102 window keeps neighbour lookups such as x+1 for height sampling
					// inside the 104-tile arrays.
					if (x <= 102 && y <= 102) {
						if (client.lowMemory) {
							if (loc <= -128) {
								throw new IllegalStateException();
							}
							if (plane != -316257491 * PlayerSettings.currentPlane) {
								if (loc <= -128) {
									return;
								}
								return;
							}
						}
						int localId = 0;
						int mask = -1;
						int lightness = 0;
						int transparency = 0;
						// Kinds 0 to 3 read tags from separate slots. Any other kind leaves
						// localId at 0, so nothing is removed.
						if (kind == 0) {
							if (loc <= -128) {
								throw new IllegalStateException();
							}
							localId = MathUtil.sceneBuilder.getWallTag(plane, x, y);
						}
						if (kind == 1) {
							localId = MathUtil.sceneBuilder.getWallDecorTag(plane, x, y);
						}
						if (2 == kind) {
							localId = MathUtil.sceneBuilder.getObjectTag(plane, x, y);
						}
						if (3 == kind) {
							if (loc <= -128) {
								throw new IllegalStateException();
							}
							localId = MathUtil.sceneBuilder.getGroundDecorTag(plane, x, y);
						}
						// remove the object currently in this slot
						if (0 != localId) {
							if (loc <= -128) {
								throw new IllegalStateException();
							}
							int existingConfig = MathUtil.sceneBuilder.getConfig(plane, x, y, localId);
							// value is the object id stored from bit 14 of the tag. The config
							// keeps type in its low five bits and orientation in bits 6 and 7, the
							// same layout used when placing below. For example, config 202 gives
							// worldx 202&0x1f = 10 and worldy 202>>6&3 = 3.
							int value = localId >> 14 & 0x7fff;
							int worldx = existingConfig & 0x1f;
							int worldy = existingConfig >> 6 & 3;
							if (kind == 0) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								MathUtil.sceneBuilder.removeWall(plane, x, y);
								ObjectDefinition2 objectDef = EntityUtil.loadDefinition(value, -814281546);
								// Collision edges are only cleared for definitions whose clipType
								// is nonzero. The stored type and orientation are passed so the
								// same edges that were marked get unmarked.
								if (0 != 1980694527 * objectDef.clipType) {
									client.collisionMaps[plane].markBlockEdgesUnchecked(x, y, worldx, worldy,
											objectDef.blocksProjectiles, 2014955622);
								}
							}
							if (1 == kind) {
								if (loc <= -128) {
									return;
								}
								MathUtil.sceneBuilder.removeWallDecoration(plane, x, y);
							}
							if (2 == kind) {
								MathUtil.sceneBuilder.removeObject(plane, x, y);
								ObjectDefinition2 objectDef = EntityUtil.loadDefinition(value, -814281546);
								// For an object, the footprint is checked with both sizeX and
								// sizeY on both axes, so either orientation must fit inside 103.
								// If it does not, the whole method returns: collision is left as
								// it was and no new object is placed, although the scene object
								// has already been removed. For example, x 100 with sizeX 5 gives
								// 105 and returns here.
								if (-1845540741 * objectDef.sizeX + x > 103) {
									return;
								}
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								if (y + -1845540741 * objectDef.sizeX > 103) {
									return;
								}
								if (loc <= -128) {
									return;
								}
								if (-1180477837 * objectDef.sizeY + x > 103) {
									return;
								}
								if (objectDef.sizeY * -1180477837 + y > 103) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									return;
								}
								if (0 != objectDef.clipType * 1980694527) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									// The stored orientation, worldy, is passed so the area is
									// cleared with the same rotation it was filled with.
									client.collisionMaps[plane].fillAreaSwapChecked(x, y, -1845540741 * objectDef.sizeX,
											-1180477837 * objectDef.sizeY, worldy, objectDef.blocksProjectiles,
											63071323);
								}
							}
							if (kind == 3) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								MathUtil.sceneBuilder.removeGroundDecoration(plane, x, y);
								// Ground decorations only clear occupancy when clipType is exactly
								// 1, while walls and objects use any nonzero clipType.
								if (1 == EntityUtil.loadDefinition(value, -814281546).clipType * 1980694527) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									client.collisionMaps[plane].clearOccupiedChecked(x, y, -79747547);
								}
							}
						}
						// place the new object
						if (id >= 0) {
							if (loc <= -128) {
								return;
							}
							// If plane 1 has flag bit 2 set on this tile, heights and the level
							// passed to ErrorWrapper come from one level up. The scene and
							// collision calls keep using plane.
							int level = plane;
							if (level < 3) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								if ((Scene.tileFlags[1][x][y] & 2) == 2) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									level++;
								}
							}
							CollisionMap scene = MathUtil.sceneBuilder;
							TileDecoration collisionMap = client.collisionMaps[plane];
							ObjectDefinition2 objectDef = EntityUtil.loadDefinition(id, -814281546);
							int eastx;
							int eastz;
							// Orientations 1 and 3 swap the footprint. eastz is then the x extent
							// (sizeY) and eastx the y extent (sizeX). For example, a 2x3
							// definition at orientation 1 covers 3 tiles in x and 2 in y.
							if (1 != orientation) {
								if (3 != orientation) {
									eastz = objectDef.sizeX * -1845540741;
									eastx = -1180477837 * objectDef.sizeY;
								} else {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									eastz = objectDef.sizeY * -1180477837;
									eastx = objectDef.sizeX * -1845540741;
								}
							} else {
								eastz = objectDef.sizeY * -1180477837;
								eastx = objectDef.sizeX * -1845540741;
							}
							int westz;
							int westx;
							// westz and westx are the two x columns either side of the footprint
							// centre, used for height sampling. For example, x 10 with eastz 3
							// gives 11 and 12. A footprint running past 104 falls back to columns
							// x and x+1.
							if (x + eastz <= 104) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								westz = x + (eastz >> 1);
								westx = (1 + eastz >> 1) + x;
							} else {
								westz = x;
								westx = x + 1;
							}
							int northz;
							int northx;
							if (y + eastx <= 104) {
								northz = (eastx >> 1) + y;
								northx = y + (1 + eastx >> 1);
							} else {
								northz = y;
								northx = 1 + y;
							}
							int[][] dlevel = Scene.tileHeights[level];
							// The ground height is the average of the four sampled corner heights,
							// with the shift by 2 dividing by 4.
							int groundHeight = dlevel[westz][northz] + dlevel[westx][northz] + dlevel[westz][northx]
									+ dlevel[westx][northx] >> 2;
							// The centre of the footprint in 128-unit space: tile origin plus half
							// the extent. For example, x 10 and eastz 3 give 1280+192 = 1472.
							int objx = (x << 7) + (eastz << 6);
							int objy = (eastx << 6) + (y << 7);
							// The uid packs x into bits 0 to 6, y into bits 7 to 13 and id from
							// bit 14, plus bit 30. The removal code above reads the id back with
							// >>14 & 0x7fff.
							int uid = (id << 14) + ((y << 7) + x) + 1073741824;
							if (0 == -2084334569 * objectDef.interactType) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								// Subtracting Integer.MIN_VALUE wraps around and flips bit 31, so
								// uids of objects whose interactType is 0 are negative.
								uid -= Integer.MIN_VALUE;
							}
							// The config holds type in the low bits, orientation at bits 6 and 7,
							// and bit 8 when configFlag is 1, which is the layout that removal
							// later decodes.
							int config = type + (orientation << 6);
							if (1 == -2011693447 * objectDef.configFlag) {
								if (loc <= -128) {
									throw new IllegalStateException();
								}
								config += 256;
							}
							if (type == 22) {
								BaseSprite baseSprite;
								// The same model choice repeats for every type. A definition with
								// no animation and no transforms gets a static model from
								// getModel. Otherwise an ErrorWrapper is built with the id,
								// placement and animation id.
								if (objectDef.animationId * -739583571 == -1 && objectDef.transforms == null) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									baseSprite = objectDef.getModel(22, orientation, dlevel, objx, groundHeight, objy,
											-369348088);
								} else {
									baseSprite = new ErrorWrapper(id, 22, orientation, level, x, y,
											-739583571 * objectDef.animationId, true, null);
								}
								scene.addGroundDecoration(plane, x, y, groundHeight, baseSprite, uid, config);
								if (1980694527 * objectDef.clipType == 1) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									collisionMap.markOccupied(x, y, (short) 28386);
								}
							} else {
								// Types 10 and 11 skip these branches and reach the shared block
								// below. Type 12 and above is handled first, then types 0 to 9
								// each have a branch. Any other type reaches the final return with
								// nothing added.
								if (10 != type) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									if (11 != type) {
										if (type >= 12) {
											if (loc <= -128) {
												return;
											}
											BaseSprite slot;
											if (-1 == objectDef.animationId * -739583571
													&& objectDef.transforms == null) {
												slot = objectDef.getModel(type, orientation, dlevel, objx, groundHeight,
														objy, -369348088);
											} else {
												slot = new ErrorWrapper(id, type, orientation, level, x, y,
														-739583571 * objectDef.animationId, true, null);
											}
											// Types 12 and up are added as a 1x1 object, but
											// collision still covers the full eastz by eastx
											// footprint.
											scene.addObject(plane, x, y, groundHeight, 1, 1, slot, 0, uid, config);
											if (1980694527 * objectDef.clipType != 0) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												collisionMap.fillAreaChecked(x, y, eastz, eastx, objectDef.blocksProjectiles,
														185759941);
											}
											return;
										}
										if (type == 0) {
											BaseSprite slot;
											if (-739583571 * objectDef.animationId == -1
													&& objectDef.transforms == null) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												slot = objectDef.getModel(0, orientation, dlevel, objx, groundHeight,
														objy, -369348088);
											} else {
												slot = new ErrorWrapper(id, 0, orientation, level, x, y,
														objectDef.animationId * -739583571, true, null);
											}
											// Types 0 and 2 take their flags from
											// Scene.WALL_FLAGS, while types 1 and 3 use
											// Scene.FLAG_BITS, each indexed by orientation.
											scene.addWall(plane, x, y, groundHeight, slot, null,
													Scene.WALL_FLAGS[orientation], 0, uid, config);
											if (objectDef.clipType * 1980694527 != 0) {
												collisionMap.markBlockEdgesChecked(x, y, type, orientation,
														objectDef.blocksProjectiles, 2092463338);
											}
											return;
										}
										if (1 == type) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											BaseSprite marker;
											selectModel: {
												if (-1 == objectDef.animationId * -739583571) {
													if (loc <= -128) {
														return;
													}
													if (null == objectDef.transforms) {
														if (loc <= -128) {
															throw new IllegalStateException();
														}
														marker = objectDef.getModel(1, orientation, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												marker = new ErrorWrapper(id, 1, orientation, level, x, y,
														objectDef.animationId * -739583571, true, null);
											}
											scene.addWall(plane, x, y, groundHeight, marker, null,
													Scene.FLAG_BITS[orientation], 0, uid, config);
											if (0 != 1980694527 * objectDef.clipType) {
												if (loc <= -128) {
													return;
												}
												collisionMap.markBlockEdgesChecked(x, y, type, orientation,
														objectDef.blocksProjectiles, 2146014276);
											}
											return;
										}
										if (2 == type) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											// A type 2 wall uses two models: one at orientation+4
											// and one at the next orientation, wrapping 3 to 0.
											// Both of their flag sets are passed to addWall.
											int nextOrientation = orientation + 1 & 3;
											BaseSprite walls;
											BaseSprite wallswap;
											selectModel: {
												if (objectDef.animationId * -739583571 == -1) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													if (objectDef.transforms == null) {
														if (loc <= -128) {
															throw new IllegalStateException();
														}
														walls = objectDef.getModel(2, orientation + 4, dlevel, objx,
																groundHeight, objy, -369348088);
														wallswap = objectDef.getModel(2, nextOrientation, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												walls = new ErrorWrapper(id, 2, orientation + 4, level, x, y,
														objectDef.animationId * -739583571, true, null);
												wallswap = new ErrorWrapper(id, 2, nextOrientation, level, x, y,
														-739583571 * objectDef.animationId, true, null);
											}
											scene.addWall(plane, x, y, groundHeight, walls, wallswap,
													Scene.WALL_FLAGS[orientation],
													Scene.WALL_FLAGS[nextOrientation], uid, config);
											if (1980694527 * objectDef.clipType != 0) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												collisionMap.markBlockEdgesChecked(x, y, type, orientation,
														objectDef.blocksProjectiles, 2060702275);
											}
											return;
										}
										if (type == 3) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											BaseSprite wall;
											selectModel: {
												if (-1 == -739583571 * objectDef.animationId) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													if (null == objectDef.transforms) {
														if (loc <= -128) {
															throw new IllegalStateException();
														}
														wall = objectDef.getModel(3, orientation, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												wall = new ErrorWrapper(id, 3, orientation, level, x, y,
														objectDef.animationId * -739583571, true, null);
											}
											scene.addWall(plane, x, y, groundHeight, wall, null,
													Scene.FLAG_BITS[orientation], 0, uid, config);
											if (1980694527 * objectDef.clipType != 0) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												collisionMap.markBlockEdgesChecked(x, y, type, orientation,
														objectDef.blocksProjectiles, 2093213114);
											}
											return;
										}
										if (type == 9) {
											if (loc <= -128) {
												return;
											}
											BaseSprite baseSprite;
											selectModel: {
												if (objectDef.animationId * -739583571 == -1) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													if (objectDef.transforms == null) {
														if (loc <= -128) {
															return;
														}
														baseSprite = objectDef.getModel(type, orientation, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												baseSprite = new ErrorWrapper(id, type, orientation, level, x, y,
														-739583571 * objectDef.animationId, true, null);
											}
											// Type 9 is also added as a 1x1 object with
											// full-footprint collision, like types 12 and up.
											scene.addObject(plane, x, y, groundHeight, 1, 1, baseSprite, 0, uid,
													config);
											if (0 != objectDef.clipType * 1980694527) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												collisionMap.fillAreaChecked(x, y, eastz, eastx, objectDef.blocksProjectiles,
														515861454);
											}
											return;
										}
										if (type == 4) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											BaseSprite wall;
											if (-739583571 * objectDef.animationId == -1) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												if (null == objectDef.transforms) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													wall = objectDef.getModel(4, orientation, dlevel, objx,
															groundHeight, objy, -369348088);
													// Type 4 decorations get no offset and no collision
													// marking.
													scene.addWallDecoration(plane, x, y, groundHeight, wall, null,
															Scene.WALL_FLAGS[orientation], 0, 0, 0, uid, config);
													return;
												}
											}
											wall = new ErrorWrapper(id, 4, orientation, level, x, y,
													-739583571 * objectDef.animationId, true, null);
											scene.addWallDecoration(plane, x, y, groundHeight, wall, null,
													Scene.WALL_FLAGS[orientation], 0, 0, 0, uid, config);
											return;
										}
										if (type == 5) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											// The decoration is offset from the tile by the width
											// of the wall under it. This is 16 when no wall is
											// present, otherwise that wall's decorationOffset.
											int wallWidth = 16;
											// Only the wall in the same tile is checked. Its
											// definition is loaded from the tag id to read
											// decorationOffset.
											int wallUid = scene.getWallTag(plane, x, y);
											if (0 != wallUid) {
												wallWidth = EntityUtil.loadDefinition(wallUid >> 14 & 0x7fff,
														-814281546).decorationOffset * -477893963;
											}
											BaseSprite marker;
											selectModel: {
												if (objectDef.animationId * -739583571 == -1) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													if (null == objectDef.transforms) {
														if (loc <= -128) {
															return;
														}
														marker = objectDef.getModel(4, orientation, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												marker = new ErrorWrapper(id, 4, orientation, level, x, y,
														-739583571 * objectDef.animationId, true, null);
											}
											// The decoration is moved along the orientation's
											// DIRECTION_DX and DIRECTION_DY steps, scaled by the
											// wall width chosen above.
											scene.addWallDecoration(plane, x, y, groundHeight, marker, null,
													Scene.WALL_FLAGS[orientation], 0,
													wallWidth * Scene.DIRECTION_DX[orientation],
													Scene.DIRECTION_DY[orientation] * wallWidth, uid, config);
											return;
										}
										if (6 == type) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											// Diagonal decorations use half the wall offset, or 8
											// with no wall. Integer division truncates, so an
											// offset of 9 gives 4.
											int halfWidth = 8;
											int wallUid = scene.getWallTag(plane, x, y);
											if (wallUid != 0) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												halfWidth = EntityUtil.loadDefinition(wallUid >> 14 & 0x7fff,
														-814281546).decorationOffset * -477893963 / 2;
											}
											BaseSprite marker;
											selectModel: {
												if (-1 == -739583571 * objectDef.animationId) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													if (objectDef.transforms == null) {
														if (loc <= -128) {
															throw new IllegalStateException();
														}
														marker = objectDef.getModel(4, orientation + 4, dlevel, objx,
																groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												marker = new ErrorWrapper(id, 4, 4 + orientation, level, x, y,
														-739583571 * objectDef.animationId, true, null);
											}
											// The type 6 model uses orientation+4, with 256 as the
											// flag value, and is shifted along DIAG_DX and DIAG_DY
											// by halfWidth.
											scene.addWallDecoration(plane, x, y, groundHeight, marker, null, 256,
													orientation, halfWidth * Scene.DIAG_DX[orientation],
													Scene.DIAG_DY[orientation] * halfWidth, uid, config);
											return;
										}
										if (7 == type) {
											if (loc <= -128) {
												return;
											}
											// The opposite orientation is two steps round,
											// wrapping. For example, orientation 3 gives 1. Type 7
											// uses only that side, with no offset.
											int oppositeOrientation = 2 + orientation & 3;
											BaseSprite marker;
											if (-1 == objectDef.animationId * -739583571) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												if (null == objectDef.transforms) {
													if (loc <= -128) {
														throw new IllegalStateException();
													}
													marker = objectDef.getModel(4, 4 + oppositeOrientation, dlevel,
															objx, groundHeight, objy, -369348088);
													scene.addWallDecoration(plane, x, y, groundHeight, marker, null,
															256, oppositeOrientation, 0, 0, uid, config);
													return;
												}
											}
											marker = new ErrorWrapper(id, 4, oppositeOrientation + 4, level, x, y,
													objectDef.animationId * -739583571, true, null);
											scene.addWallDecoration(plane, x, y, groundHeight, marker, null, 256,
													oppositeOrientation, 0, 0, uid, config);
											return;
										}
										if (type == 8) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											int wallWidth = 8;
											int wallUid = scene.getWallTag(plane, x, y);
											if (0 != wallUid) {
												if (loc <= -128) {
													throw new IllegalStateException();
												}
												wallWidth = EntityUtil.loadDefinition(wallUid >> 14 & 0x7fff,
														-814281546).decorationOffset * -477893963 / 2;
											}
											// Type 8 combines both diagonals. It has one model at
											// orientation+4 and one at the opposite orientation+4,
											// both offset by half the wall width along the
											// original orientation's diagonal.
											int oppositeOrientation = 2 + orientation & 3;
											BaseSprite marker;
											BaseSprite wallswap;
											selectModel: {
												if (-1 == -739583571 * objectDef.animationId) {
													if (loc <= -128) {
														return;
													}
													if (objectDef.transforms == null) {
														if (loc <= -128) {
															throw new IllegalStateException();
														}
														marker = objectDef.getModel(4, 4 + orientation, dlevel, objx,
																groundHeight, objy, -369348088);
														wallswap = objectDef.getModel(4, oppositeOrientation + 4,
																dlevel, objx, groundHeight, objy, -369348088);
														break selectModel;
													}
												}
												marker = new ErrorWrapper(id, 4, orientation + 4, level, x, y,
														-739583571 * objectDef.animationId, true, null);
												wallswap = new ErrorWrapper(id, 4, 4 + oppositeOrientation, level, x,
														y, objectDef.animationId * -739583571, true, null);
											}
											scene.addWallDecoration(plane, x, y, groundHeight, marker, wallswap, 256,
													orientation, wallWidth * Scene.DIAG_DX[orientation],
													Scene.DIAG_DY[orientation] * wallWidth, uid, config);
										}
										// Every type from 0 to 9 that is not matched above, and
										// any negative type, reaches this return without adding
										// anything.
										return;
									}
								}
								// types 10 and 11
								BaseSprite baseSprite;
								selectModel: {
									if (-1 == -739583571 * objectDef.animationId) {
										if (loc <= -128) {
											throw new IllegalStateException();
										}
										if (objectDef.transforms == null) {
											if (loc <= -128) {
												throw new IllegalStateException();
											}
											// Type 11 builds its model as type 10. The two types
											// differ only in the 256 versus 0 passed to addObject
											// below.
											baseSprite = objectDef.getModel(10, orientation, dlevel, objx, groundHeight,
													objy, -369348088);
											break selectModel;
										}
									}
									baseSprite = new ErrorWrapper(id, 10, orientation, level, x, y,
											objectDef.animationId * -739583571, true, null);
								}
								// A null model adds nothing to the scene, but the collision below
								// is still filled for the footprint.
								if (null != baseSprite) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									int swapWidth = eastz;
									int swapHeight = eastx;
									BaseSprite swapSprite = baseSprite;
									int lightness_;
									if (11 == type) {
										if (loc <= -128) {
											throw new IllegalStateException();
										}
										lightness_ = 256;
									} else {
										lightness_ = 0;
									}
									scene.addObject(plane, x, y, groundHeight, swapWidth, swapHeight, swapSprite,
											lightness_, uid, config);
								}
								if (0 != objectDef.clipType * 1980694527) {
									if (loc <= -128) {
										throw new IllegalStateException();
									}
									// The full eastz by eastx footprint is blocked, with
									// blocksProjectiles passed through.
									collisionMap.fillAreaChecked(x, y, eastz, eastx, objectDef.blocksProjectiles, -270988547);
								}
							}
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.bx(").append(')').toString());
		}
	}

	/**
	 * Decodes the player update packet from client.inBuffer in this order: movement of
	 * already-listed players, new players, a byte realign, the flagged update blocks, the
	 * removals, and finally consistency checks against packetSize. The list of player indices is
	 * rebuilt in place as the packet is read. Removals are only applied at the end, so a player
	 * that is both dropped and re-added survives.
	 */
	static final void readPlayerUpdates(byte loc) {
		try {
			// Reads the player update packet: movement of local players, newly added
			// players and their update blocks
			client.removedPlayerCount = 0;
			client.updatePlayerCount = 0;
			FileStore.readLocalPlayerMovement((byte) 76);

			// work out how many players are being removed
			int newCount = client.inBuffer.readBits(8, 338930782);

			// remove players from the array
			if (newCount < 1191928487 * client.playerCount) {
				if (loc == 1) {
					throw new IllegalStateException();
				}
				for (int i = newCount; i < client.playerCount * 1191928487; i++) {
					if (loc == 1) {
						throw new IllegalStateException();
					}
					client.removedPlayerIndices[(client.removedPlayerCount -= 1145819939) * 721554293
							- 1] = client.playerIndices[i];
				}
			}
			// The list cannot grow here, because additions only arrive through the 11-bit entries
			// below. A larger count throws, and the catch wraps the error.
			if (newCount > 1191928487 * client.playerCount) {
				if (loc == 1) {
					throw new IllegalStateException();
				}
				throw new RuntimeException("");
			}
			// The list is emptied and then refilled in read order with the players that are kept.
			client.playerCount = 0;

			// load local players into the array
			for (int i = 0; i < newCount; i++) {
				if (loc == 1) {
					return;
				}
				int playerId = client.playerIndices[i];
				ActiveEffect player = client.players[playerId];
				int updateType = client.inBuffer.readBits(1, -1341118431);
				// Each kept player records this cycle in lastUpdateCycle. The removal pass at the
				// end relies on that to spare them.
				if (updateType == 0) { // no update
					client.playerIndices[(client.playerCount -= 259513065) * 1191928487 - 1] = playerId;
					player.lastUpdateCycle = client.cycle * 1262007065;
				} else {
					int movementType = client.inBuffer.readBits(2, -1495489698);
					// Movement type 0 keeps the player in place but always queues an update block.
					if (movementType == 0) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						client.playerIndices[(client.playerCount -= 259513065) * 1191928487 - 1] = playerId;
						player.lastUpdateCycle = client.cycle * 1262007065;
						client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561
								- 1] = playerId;
					} else if (1 == movementType) {
						if (loc == 1) {
							return;
						}
						client.playerIndices[(client.playerCount -= 259513065) * 1191928487 - 1] = playerId;
						player.lastUpdateCycle = 1262007065 * client.cycle;
						int walkDirection = client.inBuffer.readBits(3, -1445707166);
						player.moveByDirection(walkDirection, false, 53498844);
						if (client.inBuffer.readBits(1, -775535585) == 1) { // has an update block
							if (loc == 1) {
								throw new IllegalStateException();
							}
							client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561
									- 1] = playerId;
						}
					} else if (2 == movementType) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						client.playerIndices[(client.playerCount -= 259513065) * 1191928487 - 1] = playerId;
						player.lastUpdateCycle = 1262007065 * client.cycle;
						int runDirection1 = client.inBuffer.readBits(3, 390044687);
						player.moveByDirection(runDirection1, true, 585564417);
						int runDirection2 = client.inBuffer.readBits(3, -1924975433);
						player.moveByDirection(runDirection2, true, 721586014);
						if (client.inBuffer.readBits(1, 857360492) == 1) { // has an update block
							if (loc == 1) {
								throw new IllegalStateException();
							}
							client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561
									- 1] = playerId;
						}
					} else if (movementType == 3) { // mark the player for removal
						// Type 3 neither re-lists the player nor sets lastUpdateCycle, so the
						// removal pass will clear the slot.
						if (loc == 1) {
							throw new IllegalStateException();
						}
						client.removedPlayerIndices[(client.removedPlayerCount -= 1145819939) * 721554293
								- 1] = playerId;
					}
				}
			}

			// read newly added players while enough bits remain
			while (true) {
				// Each new entry needs at least an 11-bit index. Fewer remaining bits, or the
				// index 2047, ends the list.
				if (client.inBuffer.bitsRemaining(939766045 * client.packetSize, -1581345338) < 11) {
					if (loc == 1) {
						throw new IllegalStateException();
					}
					break;
				}
				int playerIndex = client.inBuffer.readBits(11, -1969588985);
				if (playerIndex != 2047) {
					boolean added = false;
					// An existing entity is reused. Only a new one is seeded from the cached
					// appearance, when there is one.
					if (null == client.players[playerIndex]) { // if the player isn't initialised yet
						if (loc == 1) {
							return;
						}
						client.players[playerIndex] = new ActiveEffect();
						if (client.cachedAppearances[playerIndex] != null) {
							if (loc == 1) {
								throw new IllegalStateException();
							}
							client.players[playerIndex].decodeAppearance(client.cachedAppearances[playerIndex],
									(byte) -59);
						}
						added = true;
					}
					client.playerIndices[(client.playerCount -= 259513065) * 1191928487 - 1] = playerIndex;
					ActiveEffect player = client.players[playerIndex];
					player.lastUpdateCycle = client.cycle * 1262007065;
					// offsets are 5-bit signed values
					int offsetX = client.inBuffer.readBits(5, 198693843);
					// Raw values 16 to 31 become -16 to -1. For example, 17 becomes -15.
					if (offsetX > 15) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						offsetX -= 32;
					}
					int offsetY = client.inBuffer.readBits(5, -50557179);
					if (offsetY > 15) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						offsetY -= 32;
					}
					// The facing comes from a 3-bit index into the eight direction facings, as for
					// new NPCs. It is applied only to players created in this packet.
					int facing = client.orientations[client.inBuffer.readBits(3, -1487571535)];
					if (added) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						player.regionBase = (player.idleFrame = -1631241175 * facing) * 1245286623;
					}
					int moveFlag = client.inBuffer.readBits(1, 1094987930);
					if (1 == client.inBuffer.readBits(1, -1429602112)) {
						if (loc == 1) {
							throw new IllegalStateException();
						}
						client.updatePlayerIndices[(client.updatePlayerCount -= 1009569135) * 179752561
								- 1] = playerIndex;
					}
					// Positions are relative to the local player's first path point. The first
					// offset read is added to the y coordinate and the second to x.
					int newX = ScriptUi.localPlayer.pathX[0] + offsetY;
					int newY = offsetX + ScriptUi.localPlayer.pathY[0];
					boolean moveFlagSet;
					if (1 == moveFlag) {
						if (loc == 1) {
							return;
						}
						moveFlagSet = true;
					} else {
						moveFlagSet = false;
					}
					// The movement bit is passed on as the boolean argument of setDestination.
					player.setDestination(newX, newY, moveFlagSet, (byte) 67);
					continue;
				}
				if (loc == 1) {
					throw new IllegalStateException();
				}
				break;
			}
			// exit bit mode
			client.inBuffer.alignToByte((byte) 34);

			// read the update blocks of the flagged players
			for (int i = 0; i < client.updatePlayerCount * 179752561; i++) {
				if (loc == 1) {
					throw new IllegalStateException();
				}
				int playerIndex = client.updatePlayerIndices[i];
				ActiveEffect plObj = client.players[playerIndex];
				// Flag bit 0 means a second byte follows and supplies bits 8 to 15. For example,
				// 0x41 followed by 0x02 gives 0x241.
				int updateFlags = client.inBuffer.readUByte(-1967327591);
				if (0 != (updateFlags & 1)) {
					if (loc == 1) {
						throw new IllegalStateException();
					}
					updateFlags += client.inBuffer.readUByte(-1868987451) << 8;
				}
				ActiveEffect.readUpdateBlock(playerIndex, plObj, updateFlags, (byte) -95);
			}

			// remove the players marked for removal if they haven't been updated above
			for (int i = 0; i < client.removedPlayerCount * 721554293; i++) {
				if (loc == 1) {
					throw new IllegalStateException();
				}
				int playerIndex = client.removedPlayerIndices[i];
				// A slot is cleared only when the player's lastUpdateCycle differs from the
				// current cycle, so a player re-added in this packet is not removed.
				if (-832773221 * client.cycle != -991283501 * client.players[playerIndex].lastUpdateCycle) {
					if (loc == 1) {
						throw new IllegalStateException();
					}
					client.players[playerIndex] = null;
				}
			}

			// check proper packet size
			if (853185341 * client.inBuffer.offset != client.packetSize * 939766045) {
				throw new RuntimeException(
						853185341 * client.inBuffer.offset + SceneHelper2.comma + client.packetSize * 939766045);
			}

			// check that all players in the local players array are still active
			for (int i = 0; i < client.playerCount * 1191928487; i++) {
				if (loc == 1) {
					return;
				}
				// Every listed index must point to a live entity. A hole throws with the position
				// and the list size.
				if (client.players[client.playerIndices[i]] == null) {
					if (loc == 1) {
						throw new IllegalStateException();
					}
					throw new RuntimeException(i + SceneHelper2.comma + client.playerCount * 1191928487);
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.bf(").append(')').toString());
		}
	}

	/**
	 * Rebuilds the minimap for plane. It clears the pixel array of FileStore.pendingEntry and
	 * draws each inner tile through sceneBuilder, then binds that entry and draws tiles again
	 * through ClientState with random greyish colours. It then collects map icons from ground
	 * decorations and finally calls drawPixels on ConfigState.frameBuffer. Tiles from the plane
	 * above are drawn as well where they have flag bit 8 set.
	 */
	static final void drawMinimap(int plane, int loc) {
		try {
			int[] hashData = FileStore.pendingEntry.pixels;
			int length = hashData.length;
			// The whole array is zeroed first, so any pixel no tile draws stays 0.
			for (int x = 0; x < length; x++) { // Reset values to 0
				if (loc >= 1888241127) {
					throw new IllegalStateException();
				}
				hashData[x] = 0;
			}
			for (int y = 1; y < 103; y++) { // skip borders
				if (loc >= 1888241127) {
					throw new IllegalStateException();
				}
				// Each tile row starts at a fixed offset and moves 2048 pixels, which is four rows
				// of 512, per tile row. y is reversed, so higher y lands higher in the image. For
				// example, y 1 starts at 24628+2048*102 = 233524. Each tile is 4 pixels wide.
				int origin = 24628 + 2048 * (103 - y);
				for (int x = 1; x < 103; x++) {
					if (loc >= 1888241127) {
						return;
					}
					// A tile is drawn only when flag bits 0x18 are clear on it. The plane above is
					// drawn when its bit 8 is set, and only for planes below 3 so that plane+1
					// stays inside tileFlags.
					if (0 == (Scene.tileFlags[plane][x][y] & 0x18)) {
						if (loc >= 1888241127) {
							throw new IllegalStateException();
						}
						MathUtil.sceneBuilder.drawMinimapTile(hashData, origin, 512, plane, x, y);
					}
					if (plane < 3) {
						if (loc >= 1888241127) {
							return;
						}
						if (0 != (Scene.tileFlags[plane + 1][x][y] & 8)) {
							if (loc >= 1888241127) {
								return;
							}
							MathUtil.sceneBuilder.drawMinimapTile(hashData, origin, 512, 1 + plane, x, y);
						}
					}
					origin += 4;
				}
			}
			// slightly randomised colours
			int colour = (238 + (int) (Math.random() * 20.0) - 10 << 16)
					+ (238 + (int) (Math.random() * 20.0) - 10 << 8)
					+ (238 + (int) (Math.random() * 20.0) - 10);
			int groundZ = 238 + (int) (Math.random() * 20.0) - 10 << 16;
			// The entry is bound before the second pass, which draws through ClientState rather
			// than writing into hashData directly.
			FileStore.pendingEntry.bindTarget();
			for (int y = 1; y < 103; y++) {
				if (loc >= 1888241127) {
					return;
				}
				for (int x = 1; x < 103; x++) {
					if (loc >= 1888241127) {
						throw new IllegalStateException();
					}
					if (0 == (Scene.tileFlags[plane][x][y] & 0x18)) {
						if (loc >= 1888241127) {
							throw new IllegalStateException();
						}
						ClientState.drawMinimapTile(plane, x, y, colour, groundZ, (byte) 122);
					}
					if (plane < 3) {
						if (loc >= 1888241127) {
							throw new IllegalStateException();
						}
						if (0 != (Scene.tileFlags[1 + plane][x][y] & 8)) {
							if (loc >= 1888241127) {
								throw new IllegalStateException();
							}
							ClientState.drawMinimapTile(plane + 1, x, y, colour, groundZ, (byte) 13);
						}
					}
				}
			}
			client.mapIconCount = 0;
			for (int y = 0; y < 104; y++) {
				if (loc >= 1888241127) {
					throw new IllegalStateException();
				}
				for (int x = 0; x < 104; x++) {
					// In this loop the outer variable is used as the tile x and the inner one as
					// the tile y. This matches the argument order and the destX and destY
					// assignments below.
					int objectUid = MathUtil.sceneBuilder.getGroundDecorTag(PlayerSettings.currentPlane * -316257491, y,
							x);
					if (0 != objectUid) {
						int functionId = EntityUtil.loadDefinition(objectUid >> 14 & 0x7fff,
								-814281546).mapFunctionId * -372228893;
						// A negative mapFunctionId means the decoration has no icon.
						if (functionId >= 0) {
							if (loc >= 1888241127) {
								throw new IllegalStateException();
							}
							int destX = y;
							int destY = x;
							// Function ids 22, 29, 34, 36, 46, 47 and 48 keep their exact tile.
							// Every other id is nudged.
							if (functionId != 22) {
								if (loc >= 1888241127) {
									return;
								}
								if (29 != functionId) {
									if (loc >= 1888241127) {
										return;
									}
									if (functionId != 34) {
										if (loc >= 1888241127) {
											throw new IllegalStateException();
										}
										if (functionId != 36) {
											if (loc >= 1888241127) {
												throw new IllegalStateException();
											}
											if (functionId != 46) {
												if (loc >= 1888241127) {
													throw new IllegalStateException();
												}
												if (functionId != 47) {
													if (loc >= 1888241127) {
														throw new IllegalStateException();
													}
													if (functionId != 48) {
														if (loc >= 1888241127) {
															throw new IllegalStateException();
														}
														// nudge the icon randomly over unblocked tiles
														int[][] hashFlag = client.collisionMaps[PlayerSettings.currentPlane
																* -316257491].flags;
														// The icon takes up to 10 random one-tile steps.
														// Each step is blocked by the edge, by a distance of
														// more than 2 tiles from the source tile, or by
														// collision flags on the target tile, with a
														// separate flag mask for each direction.
														for (int i = 0; i < 10; i++) {
															if (loc >= 1888241127) {
																throw new IllegalStateException();
															}
															int rand = (int) (Math.random() * 4.0);
															if (0 == rand) {
																if (loc >= 1888241127) {
																	return;
																}
																if (destX > 0 && (destX > y - 3
																		&& 0 == (hashFlag[destX - 1][destY]
																				& 0x12c0108))) {
																	destX--;
																}
															}
															if (1 == rand) {
																if (loc >= 1888241127) {
																	throw new IllegalStateException();
																}
																if (destX < 103) {
																	if (loc >= 1888241127) {
																		throw new IllegalStateException();
																	}
																	if (destX < 3 + y) {
																		if (loc >= 1888241127) {
																			return;
																		}
																		if (0 == (hashFlag[1 + destX][destY]
																				& 0x12c0180)) {
																			if (loc >= 1888241127) {
																				return;
																			}
																			destX++;
																		}
																	}
																}
															}
															if (2 == rand && destY > 0) {
																if (loc >= 1888241127) {
																	throw new IllegalStateException();
																}
																if (destY > x - 3) {
																	if (loc >= 1888241127) {
																		throw new IllegalStateException();
																	}
																	if (0 == (hashFlag[destX][destY - 1]
																			& 0x12c0102)) {
																		if (loc >= 1888241127) {
																			throw new IllegalStateException();
																		}
																		destY--;
																	}
																}
															}
															if (rand == 3) {
																if (loc >= 1888241127) {
																	throw new IllegalStateException();
																}
																if (destY < 103) {
																	if (loc >= 1888241127) {
																		throw new IllegalStateException();
																	}
																	if (destY < x + 3
																			&& (hashFlag[destX][1 + destY]
																					& 0x12c0120) == 0) {
																		if (loc >= 1888241127) {
																			throw new IllegalStateException();
																		}
																		destY++;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
							// The icon is appended at the current count. The icon arrays must be
							// large enough for every qualifying decoration on the map.
							client.mapIcons[1686812963 * client.mapIconCount] = Animator.mapFunctions[functionId];
							client.mapIconX[1686812963 * client.mapIconCount] = destX;
							client.mapIconY[client.mapIconCount * 1686812963] = destY;
							client.mapIconCount -= 339919221;
						}
					}
				}
			}

			// The frame buffer is drawn only after both tile passes and the icon scan are done.
			ConfigState.frameBuffer.drawPixels((byte) 0);
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.ag(").append(')').toString());
		}
	}

	/**
	 * Advances movement for every listed NPC, using the sizeX of its definition. Null slots are
	 * skipped. loc must be 613855456, or the first pass throws; with no NPCs listed, loc is never
	 * checked.
	 */
	static final void updateNpcMovement(int loc) {
		try {
			for (int i = 0; i < client.npcCount * -1192144021; i++) {
				if (loc != 613855456) {
					throw new IllegalStateException();
				}
				int objectId = client.npcIndices[i];
				ActiveSample object = client.npcs[objectId];
				if (object != null) {
					if (loc != 613855456) {
						throw new IllegalStateException();
					}
					EntityUtil.updateMovement(object, 1791215097 * object.definition.sizeX, 638731083);
				}
			}
			return;
		} catch (RuntimeException e) {
			// As in the other methods, the error is relabelled with this method's tag before it is
			// rethrown.
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("k.ao(").append(')').toString());
		}
	}

}
