/**
 * Holds a moving entity's display and movement state on top of BaseSprite: a walk queue in pathX,
 * pathY and pathRunFlags whose index 0 is the newest tile, four timed hit-splat slots, and a spot
 * animation merged into its model. Tile and direction methods push a tile onto the head of the
 * queue and shift older tiles back, while forced destinations or those more than 8 tiles away on
 * either axis restart the queue and recompute the screen position. Several methods repeat the same
 * push or reset logic; the ones taking a b argument also check it and rewrap any RuntimeException
 * through ErrorWrapper with a short tag.
 */
public abstract class Walker extends BaseSprite {

	/**
	 * Returns false for every byte value.
	 */
	boolean isBlocked(byte b) {
		try {
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.v(").append(')').toString());
		}
	}

	/**
	 * Like isIdle, isFrozen and isAnimating, returns false unconditionally in this class.
	 */
	boolean isRunning() {
		return false;
	}

	boolean isIdle() {
		return false;
	}

	boolean isFrozen() {
		return false;
	}

	boolean isAnimating() {
		return false;
	}

	boolean running;
	int originX;
	int screenY;
	int idleTicks;
	int facing;
	int animFrame;
	int turnRate;
	int stepDelay;
	int emoteId;
	int hitCount;
	int hitLimit;
	int spellId;
	int targetLimit;
	int weaponId;
	String nameText;
	int queueMode;
	int lastEvent;
	int[] hitSplatTypes;
	int attackCooldown;
	int targetMode;
	int walkSpeed;
	int pathSkip;
	int screenX;
	int animDelay;
	int frameCounter;
	int actionState;
	int regionBase;
	int combatTimer;
	int[] hitSplatAmounts;
	/**
	 * Every use reads it as -1254220205 * targetIndex; a read value of -1 means no target, and
	 * each path change puts it back to its constructor value when the target's definition reports
	 * mapIcon 1.
	 */
	int targetIndex;
	public static final int MAX_QUEUE_SIZE = 229;
	int lastDirection;
	int moveCounter;
	int blockedFlag;
	int stanceId;
	/**
	 * Read as -175470101 * boostTicks and passed to buildAnimatedModel for the spot animation; a
	 * read value of -1 leaves the model without it.
	 */
	int boostTicks;
	int pathStart;
	int turnCounter;
	int tickOffset;
	int soundId;
	int bodyColor;
	/**
	 * Read as 139497857 * loopLimit to choose the definition loaded for the spot animation; a read
	 * value of -1 means there is none.
	 */
	int loopLimit;
	int returnX;
	int returnY;
	int idleFrame;
	int spawnDelay;
	int headIcon;
	int deathFrame;
	int poseId;
	int hitFlag;
	int lastStep;
	/**
	 * Every use reads it as -473583135 * pathLength, called the length below; it must stay at most
	 * 9, because the shift loops write the index equal to it in the 10-entry path arrays.
	 */
	int pathLength;
	/**
	 * X of each queued tile, newest at index 0; pathY and pathRunFlags are shifted in lockstep
	 * with it by every push.
	 */
	int[] pathX;
	/**
	 * Time at which each of the four slots frees again; a slot whose value is at or before the
	 * current time may be reused.
	 */
	int[] hitSplatExpiry;
	boolean[] pathRunFlags;
	int pathIndexCount;
	int[] pathY;
	int viewDistance;
	/** Cycle of the last update packet that listed this walker (read as lastUpdateCycle * -991283501). */
	int lastUpdateCycle;
	/** Height of the spot animation above the ground (read as spotAnimationHeight * -1029397277). */
	int spotAnimationHeight;
	public static final int MAX_PATH_LENGTH = 174;

	/**
	 * Path arrays get 10 entries and hit-splat arrays 4, matching the shift limit and the slot
	 * loops; hit-splat expiries start at 0, so every slot is free for any curTime of 0 or more,
	 * and targetIndex starts at the same value the path methods restore.
	 */
	Walker() {
		running = false;
		originX = -1224606111;
		turnRate = 1106178837;
		stepDelay = -107327451;
		facing = -1879028127;
		hitCount = -211106247;
		hitLimit = -1833278987;
		spellId = 1720248485;
		targetLimit = -848625481;
		weaponId = 1852278281;
		nameText = null;
		animFrame = -449479668;
		queueMode = 0;
		targetMode = 0;
		hitSplatTypes = new int[4];
		hitSplatAmounts = new int[4];
		hitSplatExpiry = new int[4];
		walkSpeed = -293006152;
		animDelay = -1689464229;
		lastEvent = 0;
		actionState = 0;
		emoteId = 66870313;
		combatTimer = 0;
		stanceId = 0;
		targetIndex = 1430530597;
		idleTicks = 0;
		lastDirection = 0;
		moveCounter = 0;
		blockedFlag = 0;
		loopLimit = 83775871;
		boostTicks = 0;
		pathSkip = 0;
		headIcon = 0;
		deathFrame = 1360510856;
		hitFlag = 0;
		viewDistance = 451713888;
		pathLength = 0;
		pathX = new int[10];
		pathY = new int[10];
		pathRunFlags = new boolean[10];
		pathStart = 0;
		pathIndexCount = 0;
	}

	/**
	 * Adds the walker's spot animation, raised by its height, to model; the model itself when
	 * there is none, it has not started or its model is not loaded.
	 */
	final Renderable withSpotAnimation(Renderable model) {
		// Either value reading as -1 returns model as given without loading any definition.
		if (139497857 * this.loopLimit == -1 || -175470101 * this.boostTicks == -1) {
			return model;
		}
		Renderable effect = ErrorWrapper.loadDefinition(139497857 * this.loopLimit, 2050597529).buildAnimatedModel(-175470101 * this.boostTicks, (byte) -37);
		if (effect == null) {
			return model;
		}
		Renderable merged = new Renderable(new Renderable[] {model, effect}, 2);
		int raise = -1029397277 * this.spotAnimationHeight;
		// Starting at model.vertexCount moves only vertices past the base model's count, relying
		// on merged listing model's vertices first; with 100 base and 130 merged vertices and a
		// raise of 20, indices 100 to 129 each lose 20 from verticesY.
		for (int i = model.vertexCount; i < merged.vertexCount; ++i) {
			merged.verticesY[i] -= raise;
		}
		return merged;
	}

	/**
	 * Zeroes the length and pathIndexCount but leaves pathStart, the arrays and the screen
	 * position, so the next push still starts from whatever tile is at index 0.
	 */
	final void resetPathState() {
		pathLength = 0;
		pathIndexCount = 0;
	}

	// Destinations within 8 tiles are queued; farther or forced ones reset the path.
	final void setDestination(int destX, int destY, boolean force, byte b) {
		try {
			// With b equal to 0, reaching any guard below throws IllegalStateException, rewrapped
			// by the catch, except the length check, which returns before anything is queued.
			if (targetIndex * -1254220205 != -1) {
				if(b==0){throw new IllegalStateException();}
				// A target whose definition's mapIcon reads as 1 is dropped by restoring
				// targetIndex to its constructor value before the path changes.
				if (PageEntry.getDefinition(-1254220205 * targetIndex).mapIcon * 305700651 == 1) {
					if(b==0){throw new IllegalStateException();}
					targetIndex = 1430530597;
				}
			}

			if (!force) {
				if(b==0){throw new IllegalStateException();}
				// Offsets are measured from the newest queued tile, not from the screen position;
				// with pathX[0] at 50, a destX of 58 (dx 8) is queued, while 59 (dx 9) restarts
				// the queue.
				final int dx = destX - this.pathX[0];
				final int dy = destY - this.pathY[0];
				if (dx >= -8) {
					if(b==0){throw new IllegalStateException();}
					if (dx <= 8) {
						if(b==0){throw new IllegalStateException();}
						if (dy >= -8) {
							if(b==0){throw new IllegalStateException();}
							if (dy <= 8) {
								if(b==0){throw new IllegalStateException();}
								// Only a length under 9 is adjusted; at 9 the shift copies entries
								// 0 to 8 into 1 to 9, and the old entry at index 9 is lost.
								if (-473583135 * this.pathLength < 9) {
									if(b==0){return;}
									this.pathLength -= 1781902815;
								}
								// Copying from the highest index down moves each entry before its
								// slot is overwritten.
								int i = -473583135 * this.pathLength;

								while (i > 0) {
									if(b==0){throw new IllegalStateException();}
									this.pathX[i] = this.pathX[i - 1];
									this.pathY[i] = this.pathY[i - 1];
									this.pathRunFlags[i] = this.pathRunFlags[i - 1];
									--i;
								}

								this.pathX[0] = destX;
								this.pathY[0] = destY;
								// Tiles queued this way always carry a false run flag, unlike the
								// direction pushes, which take it from the caller.
								this.pathRunFlags[0] = false;
								return;
							}
						}
					}
				}
			}

			// The queue restarts holding just this tile; pathRunFlags[0] keeps whatever value it
			// had.
			this.pathLength = 0;
			this.pathIndexCount = 0;
			this.pathStart = 0;
			this.pathX[0] = destX;
			this.pathY[0] = destY;
			// Only this branch recomputes screenX and screenY, from originX and the new head tile;
			// the queued branch leaves them unchanged.
			this.screenX = originX * -1628369344 + this.pathX[0] * 1735642240;
			this.screenY = this.pathY[0] * -554360448 + 1732298944 * originX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.p(").append(')').toString());
		}
	}

	/**
	 * Writes nothing when Timer.clanMembers is null; with b equal to 3 that case throws
	 * IllegalStateException instead, which the catch rewraps.
	 */
	static final void sendClanKick(String text, byte b) {
		try {
			if (Timer.clanMembers == null) {
				if(b==3){throw new IllegalStateException();}
				return;
			}
			// Writes byte 43, then a length byte one greater than text.length(), then the text
			// through writeCString; a null text fails at text.length() and the exception is
			// rewrapped with the tag af.dd( ).
			client.outBuffer.writeByteAt2(43, 1572708502);
			client.outBuffer.writeByte(text.length() + 1, 1519791303);
			client.outBuffer.writeCString(text, 1970795124);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.dd(").append(')').toString());
		}
	}

	// Directions 0-7 step to the eight neighbouring tiles.
	final void moveByDirection(int direction, boolean run, int b) {
		try {
			// Steps are taken from the newest queued tile, so calls chain: from (10,10), direction
			// 2 then direction 4 queues (11,11) and then (12,11).
			int dx = this.pathX[0];
			int dy = this.pathY[0];

			// A value outside 0 to 7 matches no branch, so the current head tile is pushed again
			// unchanged.
			if (0 == direction) {
				// With b equal to 1244317711 no step is ever queued: a matching direction throws
				// IllegalStateException, and the target, length and shift checks each return
				// early.
				if(b==1244317711){throw new IllegalStateException();}
				--dx;
				++dy;
			}

			if (1 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				++dy;
			}

			if (2 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				++dx;
				++dy;
			}

			if (3 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				--dx;
			}

			if (4 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				++dx;
			}

			if (5 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				--dx;
				--dy;
			}

			if (6 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				--dy;
			}

			if (7 == direction) {
				if(b==1244317711){throw new IllegalStateException();}
				++dx;
				--dy;
			}

			if (-1254220205 * this.targetIndex != -1) {
				if(b==1244317711){return;}
				if (PageEntry.getDefinition(-1254220205 * this.targetIndex).mapIcon * 305700651 == 1) {
					this.targetIndex = 1430530597;
				}
			}

			// Same length rule as setDestination: below 9 the stored value is adjusted, and at 9
			// the oldest entry is overwritten by the shift.
			if (-473583135 * this.pathLength < 9) {
				if(b==1244317711){return;}
				this.pathLength -= 1781902815;
			}

			int i = -473583135 * this.pathLength;

			while (i > 0) {
				if(b==1244317711){return;}
				this.pathX[i] = this.pathX[i - 1];
				this.pathY[i] = this.pathY[i - 1];
				this.pathRunFlags[i] = this.pathRunFlags[i - 1];
				--i;
			}

			this.pathX[0] = dx;
			this.pathY[0] = dy;
			// Unlike setDestination, the run flag comes from the caller.
			this.pathRunFlags[0] = run;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.h(").append(')').toString());
		}
	}


	/**
	 * Same effect as resetPathState, wrapped so a RuntimeException carries the tag af.y( ).
	 */
	final void clearPath(int b) {
		try {
			this.pathLength = 0;
			this.pathIndexCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.y(").append(')').toString());
		}
	}

	/**
	 * Same queue-or-restart behaviour as setDestination without the b guards: when not forced and
	 * within 8 tiles on both axes, the tile is pushed with a false run flag; otherwise the queue
	 * restarts at it and the screen position is recomputed.
	 */
	final void walkTo(int destX, int destY, boolean force) {
		if (targetIndex * -1254220205 != -1 && PageEntry.getDefinition(-1254220205 * targetIndex).mapIcon * 305700651 == 1) {
			targetIndex = 1430530597;
		}

		if (!force) {
			int dx = destX - this.pathX[0];
			int dy = destY - this.pathY[0];

			if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
				if (-473583135 * this.pathLength < 9) {
					this.pathLength -= 1781902815;
				}

				int i = -473583135 * this.pathLength;

				while (i > 0) {
					this.pathX[i] = this.pathX[i - 1];
					this.pathY[i] = this.pathY[i - 1];
					this.pathRunFlags[i] = this.pathRunFlags[i - 1];
					--i;
				}

				this.pathX[0] = destX;
				this.pathY[0] = destY;
				this.pathRunFlags[0] = false;
				return;
			}
		}

		this.pathLength = 0;
		this.pathIndexCount = 0;
		this.pathStart = 0;
		this.pathX[0] = destX;
		this.pathY[0] = destY;
		this.screenX = originX * -1628369344 + this.pathX[0] * 1735642240;
		this.screenY = this.pathY[0] * -554360448 + 1732298944 * originX;
	}

	/**
	 * Identical in effect to walkTo.
	 */
	final void queueWalk(int destX, int destY, boolean force) {
		if (targetIndex * -1254220205 != -1 && PageEntry.getDefinition(-1254220205 * targetIndex).mapIcon * 305700651 == 1) {
			targetIndex = 1430530597;
		}

		if (!force) {
			int dx = destX - this.pathX[0];
			int dy = destY - this.pathY[0];

			if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
				if (-473583135 * this.pathLength < 9) {
					this.pathLength -= 1781902815;
				}

				int i = -473583135 * this.pathLength;

				while (i > 0) {
					this.pathX[i] = this.pathX[i - 1];
					this.pathY[i] = this.pathY[i - 1];
					this.pathRunFlags[i] = this.pathRunFlags[i - 1];
					--i;
				}

				this.pathX[0] = destX;
				this.pathY[0] = destY;
				this.pathRunFlags[0] = false;
				return;
			}
		}

		this.pathLength = 0;
		this.pathIndexCount = 0;
		this.pathStart = 0;
		this.pathX[0] = destX;
		this.pathY[0] = destY;
		this.screenX = originX * -1628369344 + this.pathX[0] * 1735642240;
		this.screenY = this.pathY[0] * -554360448 + 1732298944 * originX;
	}

	/**
	 * Identical in effect to walkTo.
	 */
	final void stepTo(int destX, int destY, boolean force) {
		if (targetIndex * -1254220205 != -1 && PageEntry.getDefinition(-1254220205 * targetIndex).mapIcon * 305700651 == 1) {
			targetIndex = 1430530597;
		}

		if (!force) {
			int dx = destX - this.pathX[0];
			int dy = destY - this.pathY[0];

			if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
				if (-473583135 * this.pathLength < 9) {
					this.pathLength -= 1781902815;
				}

				int i = -473583135 * this.pathLength;

				while (i > 0) {
					this.pathX[i] = this.pathX[i - 1];
					this.pathY[i] = this.pathY[i - 1];
					this.pathRunFlags[i] = this.pathRunFlags[i - 1];
					--i;
				}

				this.pathX[0] = destX;
				this.pathY[0] = destY;
				this.pathRunFlags[0] = false;
				return;
			}
		}

		this.pathLength = 0;
		this.pathIndexCount = 0;
		this.pathStart = 0;
		this.pathX[0] = destX;
		this.pathY[0] = destY;
		this.screenX = originX * -1628369344 + this.pathX[0] * 1735642240;
		this.screenY = this.pathY[0] * -554360448 + 1732298944 * originX;
	}

	/**
	 * Behaves as moveByDirection without its b guards or exception wrapping; for example,
	 * direction 5 from a head tile of (20,20) pushes (19,19).
	 */
	final void pushStep(int direction, boolean run) {
		int dx = this.pathX[0];
		int dy = this.pathY[0];

		if (0 == direction) {
			--dx;
			++dy;
		}

		if (1 == direction) {
			++dy;
		}

		if (2 == direction) {
			++dx;
			++dy;
		}

		if (3 == direction) {
			--dx;
		}

		if (4 == direction) {
			++dx;
		}

		if (5 == direction) {
			--dx;
			--dy;
		}

		if (6 == direction) {
			--dy;
		}

		if (7 == direction) {
			++dx;
			--dy;
		}

		if (-1254220205 * this.targetIndex != -1 && PageEntry.getDefinition(-1254220205 * this.targetIndex).mapIcon * 305700651 == 1) {
			this.targetIndex = 1430530597;
		}

		if (-473583135 * this.pathLength < 9) {
			this.pathLength -= 1781902815;
		}

		int i = -473583135 * this.pathLength;

		while (i > 0) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathRunFlags[i] = this.pathRunFlags[i - 1];
			--i;
		}

		this.pathX[0] = dx;
		this.pathY[0] = dy;
		this.pathRunFlags[0] = run;
	}

	/**
	 * Identical in effect to pushStep.
	 */
	final void pushStepAlt(int direction, boolean run) {
		int dx = this.pathX[0];
		int dy = this.pathY[0];

		if (0 == direction) {
			--dx;
			++dy;
		}

		if (1 == direction) {
			++dy;
		}

		if (2 == direction) {
			++dx;
			++dy;
		}

		if (3 == direction) {
			--dx;
		}

		if (4 == direction) {
			++dx;
		}

		if (5 == direction) {
			--dx;
			--dy;
		}

		if (6 == direction) {
			--dy;
		}

		if (7 == direction) {
			++dx;
			--dy;
		}

		if (-1254220205 * this.targetIndex != -1 && 305700651 * PageEntry.getDefinition(-1254220205 * this.targetIndex).mapIcon == 1) {
			this.targetIndex = 1430530597;
		}

		if (-473583135 * this.pathLength < 9) {
			this.pathLength -= 1781902815;
		}

		int i = -473583135 * this.pathLength;

		while (i > 0) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathRunFlags[i] = this.pathRunFlags[i - 1];
			--i;
		}

		this.pathX[0] = dx;
		this.pathY[0] = dy;
		this.pathRunFlags[0] = run;
	}

	/**
	 * Identical in effect to pushStep.
	 */
	final void advancePath(int direction, boolean run) {
		int dx = this.pathX[0];
		int dy = this.pathY[0];

		if (0 == direction) {
			--dx;
			++dy;
		}

		if (1 == direction) {
			++dy;
		}

		if (2 == direction) {
			++dx;
			++dy;
		}

		if (3 == direction) {
			--dx;
		}

		if (4 == direction) {
			++dx;
		}

		if (5 == direction) {
			--dx;
			--dy;
		}

		if (6 == direction) {
			--dy;
		}

		if (7 == direction) {
			++dx;
			--dy;
		}

		if (-1254220205 * this.targetIndex != -1 && 305700651 * PageEntry.getDefinition(-1254220205 * this.targetIndex).mapIcon == 1) {
			this.targetIndex = 1430530597;
		}

		if (-473583135 * this.pathLength < 9) {
			this.pathLength -= 1781902815;
		}

		int i = -473583135 * this.pathLength;

		while (i > 0) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathRunFlags[i] = this.pathRunFlags[i - 1];
			--i;
		}

		this.pathX[0] = dx;
		this.pathY[0] = dy;
		this.pathRunFlags[0] = run;
	}

	/**
	 * Same effect as resetPathState.
	 */
	final void clearPathQueue() {
		this.pathLength = 0;
		this.pathIndexCount = 0;
	}

	/**
	 * Same effect as resetPathState.
	 */
	final void resetPathQueue() {
		this.pathLength = 0;
		this.pathIndexCount = 0;
	}

	/**
	 * Reuses the first of the four slots whose expiry is at or before curTime and keeps the splat
	 * until curTime + 70; if all four are still live, the splat is dropped. With expiries {130,
	 * 90, 0, 0} at curTime 100, slot 1 is chosen and now expires at 170.
	 */
	final void queueHitSplat(int type, int amount, int curTime) {
		for (int i = 0; i < 4; ++i) {
			if (this.hitSplatExpiry[i] <= curTime) {
				this.hitSplatTypes[i] = type;
				this.hitSplatAmounts[i] = amount;
				this.hitSplatExpiry[i] = curTime + 70;
				return;
			}
		}
	}

	/**
	 * Same slot choice as queueHitSplat, but when a free slot is found and b is at most 65536 it
	 * throws IllegalStateException, rewrapped with af.c( ), and stores nothing; when no slot is
	 * free it returns without checking b.
	 */
	final void queueHitSplatChecked(int type, int amount, int curTime, int b) {
		try {
			for (int i = 0; i < 4; ++i) {
				if (this.hitSplatExpiry[i] <= curTime) {
					if(b<=65536){throw new IllegalStateException();}
					this.hitSplatTypes[i] = type;
					this.hitSplatAmounts[i] = amount;
					this.hitSplatExpiry[i] = curTime + 70;
					return;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("af.c(").append(')').toString());
		}
	}
}
