public class MapRegion {
	public static final int SCENE_LIMIT = 96;
	public static String regionLabel;
	static byte[][][] tileFlags;
	int flags;
	static final int REGION_SIZE = 104;
	public static final int SPAWN_LIMIT = 40;
	int plane;
	public static final int STAGE_LIMIT = 105;
	int offsetX;
	static final int MAX_LOC_COUNT = 1536;
	public static final int OBJECT_LIMIT = 156;
	public static final int PLANE_LIMIT = 95;
	int offsetY;
	static int lastRegionHash;

	/**
	 * Moves the scene base to newX - 6 and newY - 6 and shifts every tracked position by the same
	 * delta.
	 */
	static final void shiftMapRegion(int newX, int newY, int delay, int cacheA, int cacheB,
	                                 byte mode) {
		try {
			// Same region and plane, or same region when not all planes are loaded: nothing to
			// reload.
			if (newX == BoundedRegion.lastHoverX * -1089904469
					&& newY == BoundedRegion.lastHoverY * -359557207) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (delay == -378734657 * client.loadedPlane) {
					return;
				}
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (!client.loadAllPlanes) {
					if (mode <= 1) {
						return;
					}
					return;
				}
			}

			BoundedRegion.lastHoverX = 238524931 * newX;
			BoundedRegion.lastHoverY = newY * 1466104985;
			client.loadedPlane = delay * 491976767;

			// Without loadAllPlanes the loaded plane is always 0.
			if (!client.loadAllPlanes) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				client.loadedPlane = 0;
			}

			Timer.setGameState(25, (byte) 0);
			ErrorWrapper.drawTooltip(StringConstants.loadingMessage, true, (byte) -26);

			int oldX = EntityDefinition.baseX * 1126150693;
			int oldY = NodeLinker.count * 853665697;

			EntityDefinition.baseX = 773377384 * (newX - 6);
			NodeLinker.count = (newY - 6) * -647109880;

			int dx = 1126150693 * EntityDefinition.baseX - oldX;
			int dy = NodeLinker.count * 853665697 - oldY;

			int curX = EntityDefinition.baseX * 1126150693;
			int curY = 853665697 * NodeLinker.count;

			for (int index = 0; index < 32768; ++index) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}

				ActiveSample sample = client.npcs[index];
				if (null != sample) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 10; ++k) {
						sample.pathX[k] -= dx;
						sample.pathY[k] -= dy;
					}

					sample.screenX -= dx * 1735642240;
					sample.screenY -= -554360448 * dy;
				}
			}

			for (int index = 0; index < 2048; ++index) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}

				ActiveEffect effect = client.players[index];
				if (null != effect) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					for (int k = 0; k < 10; ++k) {
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						effect.pathX[k] -= dx;
						effect.pathY[k] -= dy;
					}

					effect.screenX -= 1735642240 * dx;
					effect.screenY -= -554360448 * dy;
				}
			}

			PlayerSettings.hueCount = delay * -1017168731;
			ScriptUi.cacheHandler.setDestination(cacheA, cacheB, false, (byte) -7);

			int startX = 0;
			int endX = 104;
			int stepX = 1;

			// Cells are copied in the direction of the shift, so each source cell is read before
			// it is overwritten. With dx = 8, x = 0 reads old column 8, and columns 96 to 103 are
			// cleared.
			if (dx < 0) {
				startX = 103;
				endX = -1;
				stepX = -1;
			}

			int startY = 0;
			int endY = 104;
			int stepY = 1;

			if (dy < 0) {
				startY = 103;
				endY = -1;
				stepY = -1;
			}

			for (int x = startX; x != endX; x += stepX) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				for (int y = startY; y != endY; y += stepY) {
					int srcX = x + dx;
					int srcY = dy + y;

					for (int level = 0; level < 4; ++level) {
						if (mode <= 1) {
							return;
						}
						if (srcX >= 0) {
							if (mode <= 1) {
								throw new IllegalStateException();
							}
							if (srcY >= 0 && srcX < 104) {
								if (mode <= 1) {
									return;
								}
								if (srcY < 104) {
									if (mode <= 1) {
										throw new IllegalStateException();
									}
									client.groundItems[level][x][y] = client.groundItems[level][srcX][srcY];
									continue;
								}
							}
						}

						// Cells whose source lies outside 0 to 103 are emptied.
						client.groundItems[level][x][y] = null;
					}
				}
			}

			for (ViewState node = (ViewState) client.pendingSpawns.takeHead(); null != node;
					 node = (ViewState) client.pendingSpawns.nextCursor()) {
				node.viewX -= -132550447 * dx;
				node.baseLevel -= dy * 1675681271;

				// Spawns that leave the 104 by 104 area after the shift are removed.
				if (-5969871 * node.viewX >= 0) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					if (-368118841 * node.baseLevel >= 0) {
						if (mode <= 1) {
							throw new IllegalStateException();
						}
						if (node.viewX * -5969871 < 104) {
							if (mode <= 1) {
								throw new IllegalStateException();
							}
							if (-368118841 * node.baseLevel < 104) {
								continue;
							}
							if (mode <= 1) {
								throw new IllegalStateException();
							}
						}
					}
				}

				node.remove();
			}

			// A destination of 0 means none set, so it is not shifted.
			if (0 != client.destinationX * 1151477133) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				client.destinationX -= -193419963 * dx;
				client.destinationY -= 1214028979 * dy;
			}

			client.soundEffectCount = 0;
			client.cameraLocked = false;
			client.followTarget = 544495563;
			client.projectiles.clearDeque();
			client.graphicsObjects.clearDeque();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.aj(" + ')');
		}
	}

	MapRegion() {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.<init>(" + ')');
		}
	}

	/**
	 * Resets the session, then zeroes all 32 tracker start and end times and the counter.
	 */
	protected static final void resetTrackers(byte mode) {
		try {
			Utilities.session.reset();

			for (int index = 0; index < 32; ++index) {
				if (mode <= 5) {
					return;
				}
				Border2d.trackerStartTimes[index] = 0L;
			}

			for (int index = 0; index < 32; ++index) {
				if (mode <= 5) {
					throw new IllegalStateException();
				}
				Border2d.trackerEndTimes[index] = 0L;
			}

			Utilities.counter = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.ng(" + ')');
		}
	}

	MapRegion(MapRegion other) {
		try {
			plane = 1 * other.plane;
			offsetX = 1 * other.offsetX;
			offsetY = 1 * other.offsetY;
			flags = other.flags * 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.<init>(" + ')');
		}
	}
}
