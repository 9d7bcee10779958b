/**
 * Models a projectile that flies from an origin point toward a destination. Horizontal motion is
 * linear, height follows a parabola, and an optional frame animation advances with time. A
 * setupPath method must run before any advance method, because it supplies the velocities and the
 * acceleration. The first setup also places the start point and sets the initial height and
 * vertical speed; later setups, after an advance has set initialized, only re-aim from the current
 * position. The advance methods step the motion by a number of cycles and update heading, pitch
 * and frame, which the model methods use to build the rendered model. Static packet readers create
 * projectiles and start or stop music and jingles.
 */
public final class TrajectorySprite extends BaseSprite {
	static final int MAX_STEPS = 36;
	static final int MIN_STEPS = 32;
	static CacheEntry2 cacheRef;
	static final int MAX_SPEED = 57;
	/**
	 * Start point in fine units, where readProjectile passes the centre of a tile.
	 */
	int originX;
	int originY;
	int startVelocity;
	/**
	 * Current position. Setup sets it only on the first call, and the advance methods move it
	 * after that.
	 */
	double posX;
	double posY;
	double velX;
	double velY;
	double speed;
	/**
	 * Current height. The first setup seeds it from startVelocity, which readProjectile fills with
	 * a height value.
	 */
	double height;
	double verticalSpeed;
	/**
	 * Constant vertical acceleration, chosen by setup so the height reaches targetHeight exactly
	 * at the end cycle.
	 */
	double accel;
	int lifetime;
	int kind;
	int spriteId;
	int delay;
	int frameTimer;
	int frameIndex;
	int heading;
	int pitch;
	PageEntry animation;
	int flags;
	/**
	 * Distance from origin toward the destination at which the projectile first appears.
	 */
	int speedFactor;
	/**
	 * End cycle. readProjectile passes the current cycle plus the packet's end offset.
	 */
	int duration;
	int angle;
	/**
	 * False until the first advance. While false, setup places the start point, height and
	 * vertical speed.
	 */
	boolean initialized;

	/**
	 * Same computation as setupPath. In addition, on the first setup a mode at or below
	 * -1364014509 throws IllegalStateException before the vertical speed is set.
	 */
	final void initTrajectory(int destX, int destY, int targetHeight, int timeOffset, int mode) {
		try {
			if (!this.initialized) {
				double dx = destX - this.originX * -1255676693;
				double dy = destY - 1944937229 * this.originY;
				double length = Math.sqrt(dx * dx + dy * dy);
				// Moves the start point along the line toward the destination by speedFactor. With
				// origin (0,0), destination (300,400) and speedFactor 50, length is 500 and the
				// position becomes (30,40).
				this.posX = (this.originX * -1255676693) + (dx * (-1852336341 * this.speedFactor)) / length;
				this.posY = (1944937229 * this.originY) + (dy * (-1852336341 * this.speedFactor)) / length;
				this.height = (double) (-264995471 * this.startVelocity);
			}

			// Counts the cycles from timeOffset to the end cycle inclusive, so end 150 and
			// timeOffset 140 give 11.
			double span = (double) (1 + this.duration * 1444355351 - timeOffset);
			// Horizontal velocity covers the remaining distance in span cycles. From (30,40) to
			// (300,400) over 10 cycles it is (27,36), giving a speed of 45.
			this.velX = (destX - this.posX) / span;
			this.velY = (destY - this.posY) / span;
			this.speed = Math.sqrt(this.velX * this.velX + this.velY * this.velY);

			if (!this.initialized) {
				if (mode <= -1364014509) {
					throw new IllegalStateException();
				}
				// Set only on the first setup, from the horizontal speed and the tangent of the
				// scaled slope. Later re-aims keep the current vertical speed and change only the
				// acceleration.
				this.verticalSpeed = -this.speed * Math.tan(0.02454369 * (double) (681582581 * this.angle));
			}

			// Solves height + verticalSpeed*span + accel*span*span/2 = targetHeight. With height
			// 0, verticalSpeed -2, span 10 and target 0, accel is 0.4, and after 10 cycles the
			// height is -20 + 20 = 0.
			this.accel = 2.0 * ((double) targetHeight - this.height - this.verticalSpeed * span) / (span * span);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "n.d(" + ')');
		}
	}

	/**
	 * Same motion and frame stepping as advanceStep. With a guard other than -1640807291 it throws
	 * IllegalStateException when a frame advances.
	 */
	final void advanceAnimated(int step, int guard) {
		try {
			this.initialized = true;
			this.posX += this.velX * (double) step;
			this.posY += this.velY * (double) step;

			// Uses the constant-acceleration formula, so one advance by 10 cycles ends at the same
			// height as ten advances by 1, up to rounding.
			this.height += this.verticalSpeed * (double) step + 0.5 * this.accel * (double) step * (double) step;
			this.verticalSpeed += (double) step * this.accel;
			// Maps the direction of travel into 0..2047, and the mask also wraps negative results.
			// For example, velX 0 with a positive velY gives 0, which becomes 1024 after the
			// offset.
			this.heading = 85516257 * ((int) (325.949 * Math.atan2(this.velX, this.velY)) + 1024 & 2047);
			// Pitch comes from vertical against horizontal speed. Negative angles wrap through the
			// mask, so -10 becomes 2038.
			this.pitch = -202646569 * ((int) (Math.atan2(this.verticalSpeed, this.speed) * 325.949) & 2047);

			if (this.animation != null) {
				this.frameTimer += -1248615163 * step;

				while (true) {
					// Each entry of animation.textures is the time the matching frame lasts. A
					// large step may pass several frames in one call.
					if (this.frameTimer * -622305331 > this.animation.textures[this.frameIndex * -1891040581]) {
						if (guard != -1640807291) {
							throw new IllegalStateException();
						}
						this.frameTimer -= this.animation.textures[-1891040581 * this.frameIndex] * -1248615163;
						this.frameIndex += 476967539;
						if (this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
							if (guard != -1640807291) {
								throw new IllegalStateException();
							}
							// Past the last frame, the index steps back by animation.scale. With 5
							// frames and scale 2, index 5 becomes 3. If the result is still out of
							// range, as with scale 0, the index resets to 0.
							this.frameIndex -= this.animation.scale * 113596501;
							if (this.frameIndex * -1891040581 >= 0) {
								if (guard != -1640807291) {
									return;
								}
								if (this.frameIndex * -1891040581 < this.animation.modelColors.length) {
									continue;
								}
								if (guard != -1640807291) {
									throw new IllegalStateException();
								}
							}
							this.frameIndex = 0;
						}

						continue;
					}
					break;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "n.v(" + ')');
		}
	}

	@Override
	protected final Renderable getModel() {
		// Builds the model of the current animation frame from the definition for spriteId, then
		// tilts it by pitch. Null from buildAnimatedModel is passed on unchanged.
		Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1360212443).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -112);
		if (m == null) {
			return null;
		} else {
			m.applyPitch(2129414119 * this.pitch);
			return m;
		}
	}

	/**
	 * Same as getModel, except that when no model is built, a guard of 435148095 or more throws
	 * IllegalStateException instead of returning null.
	 */
	protected final Renderable loadWalk(int guard) {
		try {
			Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1335575931).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -8);
			if (m == null) {
				if (guard >= 435148095) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				m.applyPitch(2129414119 * this.pitch);
				return m;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "n.q(" + ')');
		}
	}

	protected final Renderable loadRun() {
		// Same model building as getModel.
		Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 2130747542).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -5);
		if (m == null) {
			return null;
		} else {
			m.applyPitch(2129414119 * this.pitch);
			return m;
		}
	}

	/**
	 * Only stores the arguments in shared static fields for the sound code: the archive as the
	 * source, configValue as the group, volumeValue as the volume and sharedCountValue as
	 * Cp1252Codec.sharedCount.
	 */
	public static void startMusicTrack(int sharedCountValue, Archive archive, int configValue, int flagCountValue, int volumeValue, boolean debugMode, byte marker) {
		try {
			SoundPlayer.state = -958044185;
			SoundPlayer.sourceStream = archive;
			MusicGroup.groupId = 73897937 * configValue;
			BitFlags.flagCount = -182778337 * flagCountValue;
			SoundPlayer.volume = -114223755 * volumeValue;
			WidgetUpdater.debugMode = debugMode;
			Cp1252Codec.sharedCount = 1504350195 * sharedCountValue;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "n.g(" + ')');
		}
	}

	/**
	 * Song packet: u16 song (65535 none), u8 fade step (master volume units a cycle). As the
	 * script's song op: none stops the music unless a jingle plays; another song fades the old one
	 * out and starts unless the music is off or a jingle plays (it starts after the jingle).
	 */
	static void readSongPacket(ByteReader in) {
		int song = in.readUShort((byte) 0);
		int fade = in.readUByte(0);
		// 65535 is mapped to -1, which means no song.
		song = song == 65535 ? -1 : song;
		if (song == -1 && !client.jinglePlaying) {
			Engine.stopMusic((byte) 0);
		} else if (song != -1 && song != client.currentSong * 355323861 && client.musicVolume * -1653378847 != 0 && !client.jinglePlaying) {
			// The fade step goes in as sharedCountValue, the song id as the group, and the flag
			// count is 0.
			startMusicTrack(fade, WorkerThread.owner, song, 0, client.musicVolume * -1653378847, false, (byte) 0);
		}
		// The song is recorded even when it was not started, so a later packet repeating it will
		// not restart it.
		client.currentSong = song * -1089277571;
	}

	/** Jingle packet: u16 jingle (a group of the jingle archive); as the script's jingle op. */
	static void readJinglePacket(ByteReader in) {
		int jingle = in.readUShort((byte) 0);
		// With the music volume at 0 the jingle is dropped, and jinglePlaying stays unchanged.
		if (client.musicVolume * -1653378847 != 0) {
			PixelImageProducer.startSong(SpriteStore.canvasBuffer, jingle, 0, client.musicVolume * -1653378847, false, 0);
			// While this is set, readSongPacket neither stops nor starts music.
			client.jinglePlaying = true;
		}
	}

	/**
	 * Same motion and frame stepping as advanceStep.
	 */
	final void advanceCyclic(int step) {
		this.initialized = true;
		this.posX += this.velX * (double) step;
		this.posY += this.velY * (double) step;
		this.height += this.verticalSpeed * (double) step + 0.5 * this.accel * (double) step * (double) step;
		this.verticalSpeed += (double) step * this.accel;
		this.heading = 85516257 * ((int) (325.949 * Math.atan2(this.velX, this.velY)) + 1024 & 2047);
		this.pitch = -202646569 * ((int) (Math.atan2(this.verticalSpeed, this.speed) * 325.949) & 2047);
		if (this.animation != null) {
			this.frameTimer += -1248615163 * step;

			while (this.frameTimer * -622305331 > this.animation.textures[this.frameIndex * -1891040581]) {
				this.frameTimer -= this.animation.textures[this.frameIndex * -1891040581] * -1248615163;
				this.frameIndex += 476967539;
				if (this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
					this.frameIndex -= this.animation.scale * 113596501;
					if (this.frameIndex * -1891040581 < 0 || this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
						this.frameIndex = 0;
					}
				}
			}
		}

	}

	/**
	 * Same computation as setupPath.
	 */
	final void setupPathPlain(int destX, int destY, int targetHeight, int timeOffset) {
		if (!this.initialized) {
			double dx = destX - this.originX * -1255676693;
			double dy = destY - this.originY * 1944937229;
			double length = Math.sqrt(dx * dx + dy * dy);
			this.posX = (this.originX * -1255676693) + (dx * (-1852336341 * this.speedFactor)) / length;
			this.posY = (1944937229 * this.originY) + (dy * (-1852336341 * this.speedFactor)) / length;
			this.height = (double) (-264995471 * this.startVelocity);
		}

		double span = (double) (1 + this.duration * 1444355351 - timeOffset);
		this.velX = (destX - this.posX) / span;
		this.velY = (destY - this.posY) / span;
		this.speed = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
		if (!this.initialized) {
			this.verticalSpeed = -this.speed * Math.tan(0.02454369 * (double) (681582581 * this.angle));
		}

		this.accel = 2.0 * ((double) targetHeight - this.height - this.verticalSpeed * span) / (span * span);
	}

	/**
	 * Same motion and frame stepping as advanceStep.
	 */
	final void advanceWrapped(int step) {
		this.initialized = true;
		this.posX += this.velX * (double) step;
		this.posY += this.velY * (double) step;
		this.height += this.verticalSpeed * (double) step + 0.5 * this.accel * (double) step * (double) step;
		this.verticalSpeed += (double) step * this.accel;
		this.heading = 85516257 * ((int) (Math.atan2(this.velX, this.velY) * 325.949) + 1024 & 2047);
		this.pitch = -202646569 * ((int) (Math.atan2(this.verticalSpeed, this.speed) * 325.949) & 2047);
		if (this.animation != null) {
			this.frameTimer += -1248615163 * step;

			while (this.frameTimer * -622305331 > this.animation.textures[this.frameIndex * -1891040581]) {
				this.frameTimer -= -1248615163 * this.animation.textures[this.frameIndex * -1891040581];
				this.frameIndex += 476967539;
				if (this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
					this.frameIndex -= this.animation.scale * 113596501;
					if (this.frameIndex * -1891040581 < 0 || this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
						this.frameIndex = 0;
					}
				}
			}
		}

	}

	protected final Renderable loadJump() {
		// Same model building as getModel.
		Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1290208739).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -105);
		if (m == null) {
			return null;
		} else {
			m.applyPitch(2129414119 * this.pitch);
			return m;
		}
	}

	protected final Renderable loadAttack() {
		// Same model building as getModel.
		Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1630439787).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -102);
		if (m == null) {
			return null;
		} else {
			m.applyPitch(2129414119 * this.pitch);
			return m;
		}
	}

	protected final Renderable loadDeath() {
		// Same model building as getModel.
		Renderable m = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1928724724).buildAnimatedModel(-1891040581 * this.frameIndex, (byte) -48);
		if (m == null) {
			return null;
		} else {
			m.applyPitch(2129414119 * this.pitch);
			return m;
		}
	}

	/**
	 * Aims the projectile at destX, destY and targetHeight so it arrives at the end cycle.
	 * timeOffset is the cycle from which the remaining span is counted.
	 */
	final void setupPath(int destX, int destY, int targetHeight, int timeOffset) {
		if (!this.initialized) {
			double dx = destX - -1255676693 * this.originX;
			double dy = destY - 1944937229 * this.originY;
			double length = Math.sqrt(dx * dx + dy * dy);
			this.posX = (dx * ((double) (-1852336341 * this.speedFactor)) / length) + (this.originX * -1255676693);
			this.posY = (this.originY * 1944937229) + (-1852336341 * this.speedFactor) * dy / length;
			this.height = (double) (-264995471 * this.startVelocity);
		}

		double span = (double) (1 + this.duration * 1444355351 - timeOffset);
		this.velX = (destX - this.posX) / span;
		this.velY = (destY - this.posY) / span;
		this.speed = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
		if (!this.initialized) {
			this.verticalSpeed = -this.speed * Math.tan(0.02454369 * (double) (681582581 * this.angle));
		}

		this.accel = 2.0 * ((double) targetHeight - this.height - this.verticalSpeed * span) / (span * span);
	}

	/**
	 * Same computation as setupPath.
	 */
	final void setupPathScaled(int destX, int destY, int targetHeight, int timeOffset) {
		if (!this.initialized) {
			double dx = destX - this.originX * -1255676693;
			double dy = destY - this.originY * 1944937229;
			double length = Math.sqrt(dx * dx + dy * dy);
			this.posX = (this.originX * -1255676693) + (dx * (-1852336341 * this.speedFactor)) / length;
			this.posY = (1944937229 * this.originY) + (dy * (-1852336341 * this.speedFactor)) / length;
			this.height = (double) (this.startVelocity * -264995471);
		}

		double span = (double) (1 + this.duration * 1444355351 - timeOffset);
		this.velX = (destX - this.posX) / span;
		this.velY = (destY - this.posY) / span;
		this.speed = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
		if (!this.initialized) {
			this.verticalSpeed = -this.speed * Math.tan(0.02454369 * (double) (681582581 * this.angle));
		}

		this.accel = 2.0 * ((double) targetHeight - this.height - this.verticalSpeed * span) / (span * span);
	}

	/**
	 * Same computation as setupPath.
	 */
	final void setupPathBasic(int destX, int destY, int targetHeight, int timeOffset) {
		if (!this.initialized) {
			double dx = destX - this.originX * -1255676693;
			double dy = destY - this.originY * 1944937229;
			double length = Math.sqrt(dx * dx + dy * dy);
			this.posX = (this.originX * -1255676693) + (dx * (-1852336341 * this.speedFactor)) / length;
			this.posY = (1944937229 * this.originY) + (dy * (-1852336341 * this.speedFactor)) / length;
			this.height = (double) (-264995471 * this.startVelocity);
		}

		double span = (double) (1 + this.duration * 1444355351 - timeOffset);
		this.velX = (destX - this.posX) / span;
		this.velY = (destY - this.posY) / span;
		this.speed = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
		if (!this.initialized) {
			this.verticalSpeed = -this.speed * Math.tan(0.02454369 * (double) (681582581 * this.angle));
		}

		this.accel = 2.0 * ((double) targetHeight - this.height - this.verticalSpeed * span) / (span * span);
	}

	/**
	 * Advances the projectile by step cycles. It marks it initialized, so any later setup keeps
	 * the current position, height and vertical speed.
	 */
	final void advanceStep(int step) {
		this.initialized = true;
		this.posX += this.velX * (double) step;
		this.posY += this.velY * (double) step;
		this.height += this.verticalSpeed * (double) step + 0.5 * this.accel * (double) step * (double) step;
		this.verticalSpeed += (double) step * this.accel;
		this.heading = 85516257 * ((int) (325.949 * Math.atan2(this.velX, this.velY)) + 1024 & 2047);
		this.pitch = -202646569 * ((int) (Math.atan2(this.verticalSpeed, this.speed) * 325.949) & 2047);
		if (this.animation != null) {
			this.frameTimer += -1248615163 * step;

			// Step through animation frames, wrapping back by the loop length or to the first frame
			while (this.frameTimer * -622305331 > this.animation.textures[this.frameIndex * -1891040581]) {
				this.frameTimer -= this.animation.textures[this.frameIndex * -1891040581] * -1248615163;
				this.frameIndex += 476967539;
				if (this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
					this.frameIndex -= this.animation.scale * 113596501;
					if (this.frameIndex * -1891040581 < 0 || this.frameIndex * -1891040581 >= this.animation.modelColors.length) {
						this.frameIndex = 0;
					}
				}
			}
		}

	}

	/**
	 * readProjectile passes the spot animation, plane, start point, initial height, start and end
	 * cycles, slope, start distance, encoded target and end height, in that order.
	 */
	TrajectorySprite(int spriteIdArg, int kindArg, int originXArg, int originYArg, int startVelocityArg, int delayArg, int durationArg, int angleArg, int speedFactorArg, int flagsArg, int lifetimeArg) {
		try {
			this.initialized = false;
			this.frameIndex = 0;
			this.frameTimer = 0;
			this.spriteId = spriteIdArg * 550316745;
			this.kind = 1098021987 * kindArg;
			this.originX = originXArg * 684827587;
			this.originY = originYArg * 1525162949;
			this.startVelocity = startVelocityArg * 298230673;
			this.delay = delayArg * 1169932221;
			this.duration = durationArg * -1552684377;
			this.angle = angleArg * 116937821;
			this.speedFactor = speedFactorArg * -1113165949;
			this.flags = flagsArg * -2096418045;
			this.lifetime = lifetimeArg * 813186657;
			this.initialized = false;
			// The animation is taken from the animationId of the definition for spriteId.
			int animId = ErrorWrapper.loadDefinition(987565945 * this.spriteId, 1371880159).animationId * 1665042757;
			// An id of -1 leaves animation null. The advance methods then skip frame stepping, and
			// frameIndex stays 0.
			if (-1 != animId) {
				this.animation = PageEntry.getDefinition(animId);
			} else {
				this.animation = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "n.<init>(" + ')');
		}
	}

	/**
	 * The projectile packet: u8 x and u8 y of the start tile in the scene, u16 target (an NPC
	 * index, or 32768 + a player index), u16 spot animation, u8 start and u8 end height above the
	 * ground, u16 start and u16 end cycle (from now), u8 slope, u8 start distance. It flies from
	 * the start tile's centre on the current plane.
	 */
	static void readProjectile() {
		ByteReader in = client.inBuffer;
		// Tile coordinates become fine units at the tile's centre, so tile 10 becomes 1344.
		int x = in.readUByte(-1970312151) * 128 + 64;
		int y = in.readUByte(-1970312151) * 128 + 64;
		int target = in.readUShort((byte) -59);
		int spot = in.readUShort((byte) -59);
		int startHeight = in.readUByte(-1970312151);
		int endHeight = in.readUByte(-1970312151);
		// The packet's start and end cycles are offsets, made absolute by adding the current
		// cycle.
		int cycle = client.cycle * -832773221;
		int start = cycle + in.readUShort((byte) -59);
		int end = cycle + in.readUShort((byte) -59);
		int slope = in.readUByte(-1970312151);
		int distance = in.readUByte(-1970312151);
		int plane = PlayerSettings.currentPlane * -316257491;
		// 13312 is 104 * 128, so only start tiles 0..103 on each axis create a projectile.
		if (x < 13312 && y < 13312) {
			// The initial height is the interpolated ground height at the start point minus the
			// packet's start height.
			int height = FileBuffer.interpolateHeight(x, y, plane, -1607797659) - startHeight;
			// The target is packed into one int. NPC index n becomes n + 1, so NPC 0 becomes 1,
			// while a value of 32768 + p becomes 32767 minus the value, so player 0 becomes -1 and
			// player 1 becomes -2.
			client.trajectorySprites.enqueueNode(new TrajectorySprite(spot, plane, x, y, height, start, end, slope, distance, target >= 32768 ? 32767 - target : target + 1, endHeight));
		}
	}
}
