/*
 * Serves a packed-RGB int pixel array as an AWT image. The class is the ImageProducer of its own
 * Image, keeps one ImageConsumer, and pushes all or part of the array to that consumer just before
 * each draw. Each init method sizes the array, creates the image from a Component, then alternates
 * flushes with prepareImage so the toolkit can attach its consumer and receive pixels before
 * drawing starts. The paint and draw methods flush, then draw, and clip to a rectangle for partial
 * updates. The same file also holds static helpers: an archive lookup that returns sprite headers,
 * a sound setup that only writes shared statics, and the login handshake, which sends an encrypted
 * login block and reads the server's replies over repeated calls.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

import netscape.javascript.JSObject;

public final class PixelImageProducer extends Pathing implements ImageProducer, ImageObserver {
	public static final int PIXEL_BUFFER_LIMIT = 211;
	/**
	 * Same value as ImageConsumer.SINGLEFRAMEDONE, the status that the flush methods pass to
	 * imageComplete.
	 */
	public static final int FRAME_DONE = 2;
	static final int FRAME_DONE_FLAG = 2;
	static byte[][] scratchBuffers;
	/**
	 * The only consumer that receives pixels. It stays null until startProduction or one of the
	 * register methods sets it. The remove methods clear it only when given this same object.
	 */
	ImageConsumer consumer;
	ColorModel colorModel;

	@Override
	final void initStandard(int w, int h, Component component) {
		// Width and height are stored multiplied by constants. Every read in this class multiplies
		// width by -377849679 and height by 1294043923 before use, so any new assignment must use
		// this same scaled form.
		width = w * 221302865;
		height = h * 142472987;
		// One int per pixel in row-major order with rows of w entries, plus one extra element. For
		// example, 765 by 503 gives 384,796 entries.
		pixels = new int[w * h + 1];
		// 32-bit pixels with red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7. No alpha
		// mask is given, so every pixel is opaque.
		colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		// The image pulls its data from this producer, so it shows whatever pixels held at the
		// most recent flush.
		image = component.createImage(this);
		// No consumer is attached yet, so this flush does nothing. It would throw only for flag
		// 1800883625, and no call in this class passes that value.
		flushPixels(-1832872681);

		// Preparing the image makes the toolkit call startProduction, which attaches its consumer.
		// The repeated flush and prepare steps give the pixels a chance to reach that consumer
		// before the first draw.
		component.prepareImage(image, this);
		flushPixels(175667071);

		component.prepareImage(image, this);
		flushPixels(135326152);

		component.prepareImage(image, this);
		drawPixels((byte) 0);
	}

	@Override
	final void initWithFlags(int w, int h, Component component, int flags) {
		try {
			width = w * 221302865;
			height = h * 142472987;
			pixels = new int[w * h + 1];
			colorModel = new DirectColorModel(32, 16711680, 65280, 255);
			image = component.createImage(this);
			flushPixels(-618009924);

			component.prepareImage(image, this);
			flushPixels(1692268533);

			component.prepareImage(image, this);
			flushPixels(-1241038711);

			component.prepareImage(image, this);
			drawPixels((byte) 0);
		} catch (RuntimeException e) {
			// Any RuntimeException is rewrapped with a short location tag. The same pattern recurs
			// throughout the class, and flags is never read.
			throw ErrorWrapper.wrapException(e, "cw.d(" + ')');
		}
	}

	@Override
	public final void drawAt(Graphics graphics, int x, int y, byte mode) {
		try {
			// Pushes the whole array first so the drawn image reflects the latest pixels. The mode
			// argument is not read.
			flushPixels(-1719270809);
			graphics.drawImage(image, x, y, this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.q(" + ')');
		}
	}

	@Override
	public final void drawClipped(Graphics graphics, int x, int y, int w, int h, int flags) {
		try {
			// Sends only the rectangle. The mode value -103 is below 12, so a missing consumer is
			// ignored rather than raising an exception.
			flushRegion(x, y, w, h, (byte) -103);
			Shape clip = graphics.getClip();
			// clipRect intersects with the caller's current clip, so the draw below can only touch
			// the rectangle and never paints outside the existing clip.
			graphics.clipRect(x, y, w, h);
			// The whole image is drawn at the origin, so x and y mean the same point in image and
			// graphics space. Drawing it anywhere else would make the clip cover the wrong pixels.
			graphics.drawImage(image, 0, 0, this);
			// Restores the caller's clip. If getClip returned null, setClip(null) leaves no clip,
			// as before.
			graphics.setClip(clip);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.v(" + ')');
		}
	}

	@Override
	public synchronized void addConsumer(ImageConsumer target) {
		try {
			// Any earlier consumer is replaced without being told, so only the latest one receives
			// pixels.
			consumer = target;
			// Dimensions must reach the consumer before any pixels. These are the width and height
			// exactly as every flush reads them.
			target.setDimensions(-377849679 * width, 1294043923 * height);
			target.setProperties(null);
			target.setColorModel(colorModel);
			// The value 14 is TOPDOWNLEFTRIGHT, COMPLETESCANLINES and SINGLEPASS (2 + 4 + 8),
			// matching flushes that send whole rows once, in order.
			target.setHints(14);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.addConsumer(" + ')');
		}
	}

	@Override
	public synchronized boolean isConsumer(ImageConsumer target) {
		try {
			// Compares by identity, so an equal but distinct consumer does not match.
			return consumer == target;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.isConsumer(" + ')');
		}
	}

	public synchronized boolean hasConsumer(ImageConsumer target) {
		return consumer == target;
	}

	@Override
	public void startProduction(ImageConsumer target) {
		try {
			// Only attaches the consumer. No pixels are sent until the next flush or draw.
			addConsumer(target);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.startProduction(" + ')');
		}
	}

	@Override
	public void requestTopDownLeftRightResend(ImageConsumer target) {
		// Deliberately empty, because every flush already resends the full array or the requested
		// region in row order.
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.requestTopDownLeftRightResend(" + ')');
		}
	}

	synchronized void flushPixels(int flag) {
		try {
			if (null == consumer) {
				// With no consumer the flush is a no-op, except for this one flag value.
				if (flag == 1800883625) {
					throw new IllegalStateException();
				}
			} else {
				// Sends the entire array from index 0, with a scanline length of one image row.
				consumer.setPixels(0, 0, width * -377849679, height * 1294043923, colorModel, pixels, 0,
						width * -377849679);
				// SINGLEFRAMEDONE marks the frame as finished while leaving the consumer open for
				// later frames.
				consumer.imageComplete(2);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.b(" + ')');
		}
	}

	synchronized void flushRegion(int x, int y, int w, int h, byte mode) {
		try {
			if (null == consumer) {
				if (mode >= 12) {
					throw new IllegalStateException();
				}
			} else {
				// The region starts at x + y * W in pixels, using a scanline of W. For an image
				// 765 wide, x 10 and y 2 start at index 1540, and each following row starts 765
				// entries later. The rectangle must lie inside the image.
				consumer.setPixels(x, y, w, h, colorModel, pixels, x + y * (width * -377849679),
						width * -377849679);
				consumer.imageComplete(2);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.g(" + ')');
		}
	}

	@Override
	public boolean imageUpdate(Image image, int x, int y, int w, int h, int flags) {
		try {
			// Always true, which tells the toolkit to keep sending updates for the image.
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.imageUpdate(" + ')');
		}
	}

	@Override
	final void initAlt(int w, int h, Component component) {
		width = w * 221302865;
		height = h * 142472987;
		pixels = new int[w * h + 1];
		colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		image = component.createImage(this);
		flushPixels(1788659549);

		component.prepareImage(image, this);
		flushPixels(1735117281);

		component.prepareImage(image, this);
		flushPixels(678266998);

		component.prepareImage(image, this);
		drawPixels((byte) 0);
	}

	public void attachConsumer(ImageConsumer target) {
		addConsumer(target);
	}

	@Override
	final void initWide(int w, int h, Component component) {
		width = w * 221302865;
		height = h * 142472987;
		pixels = new int[w * h + 1];
		colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		image = component.createImage(this);
		flushPixels(-469757929);

		component.prepareImage(image, this);
		flushPixels(-62141219);

		component.prepareImage(image, this);
		flushPixels(-234603413);

		component.prepareImage(image, this);
		drawPixels((byte) 0);
	}

	/**
	 * Clears the consumer only when given the current one; any other target is ignored.
	 */
	public synchronized void detachConsumer(ImageConsumer target) {
		if (target == consumer) {
			consumer = null;
		}
	}

	/**
	 * Leaves all fields unset. An init method must run before painting, because the draw and flush
	 * methods read image, pixels and colorModel.
	 */
	PixelImageProducer() {
		try {

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.<init>(" + ')');
		}
	}

	@Override
	public final void paintAt(Graphics graphics, int x, int y) {
		flushPixels(-892891769);
		graphics.drawImage(image, x, y, this);
	}

	@Override
	public final void paintRegion(Graphics graphics, int x, int y, int w, int h) {
		// The mode value -53 is below 12, so with no consumer this region flush is silently
		// skipped.
		flushRegion(x, y, w, h, (byte) -53);
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, w, h);
		graphics.drawImage(image, 0, 0, this);
		graphics.setClip(clip);
	}

	@Override
	public final void paintClippedRegion(Graphics graphics, int x, int y, int w, int h) {
		flushRegion(x, y, w, h, (byte) -96);
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, w, h);
		graphics.drawImage(image, 0, 0, this);
		graphics.setClip(clip);
	}

	@Override
	public synchronized void removeConsumer(ImageConsumer target) {
		try {
			if (target == consumer) {
				consumer = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.removeConsumer(" + ')');
		}
	}

	public synchronized void resetConsumer(ImageConsumer target) {
		// Same setup as addConsumer, but without the exception wrapping.
		consumer = target;
		target.setDimensions(-377849679 * width, height * 1294043923);
		target.setProperties(null);
		target.setColorModel(colorModel);
		target.setHints(14);
	}

	public synchronized void setConsumer(ImageConsumer target) {
		consumer = target;
		target.setDimensions(-377849679 * width, 1294043923 * height);
		target.setProperties(null);
		target.setColorModel(colorModel);
		target.setHints(14);
	}

	public synchronized boolean isActiveConsumer(ImageConsumer target) {
		return consumer == target;
	}

	public static PixelBuffer[] loadModelArray(Archive archive, String groupName, String fileName, byte mode) {
		try {
			int groupId = archive.getGroupIdByName(groupName, 1917092116);
			PixelBuffer[] result;
			// The group id found by name scopes the file-name lookup, so the group must resolve
			// first.
			if (!StringConstants.loadEntry(archive, groupId,
					archive.getFileIdByName(groupId, fileName, -1357203597), 252568388)) {
				// When loadEntry reports failure, mode 4 yields null and any other mode throws
				// IllegalStateException.
				if (mode != 4) {
					throw new IllegalStateException();
				}
				result = null;

			} else {
				// The result comes from SpriteStore once loadEntry has succeeded. This method
				// never reads the entry's bytes itself.
				result = SpriteStore.takeSpriteHeaders();

			}
			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.v(" + ')');
		}
	}

	public static void startSong(Archive source, int configId, int flags,
			int volume, boolean debug, int extra) {
		try {
			// Only assigns shared statics: most take a scaled argument and two take fixed values.
			// Nothing is loaded or played here, and the extra argument is not used.
			SoundPlayer.state = -958044185;
			SoundPlayer.sourceStream = source;
			MusicGroup.groupId = configId * 73897937;
			BitFlags.flagCount = flags * -182778337;
			SoundPlayer.volume = -114223755 * volume;
			WidgetUpdater.debugMode = debug;
			Cp1252Codec.sharedCount = -1768487888;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.q(" + ')');
		}
	}

	public synchronized void releaseConsumer(ImageConsumer target) {
		if (target == consumer) {
			consumer = null;
		}
	}

	public synchronized void dropConsumer(ImageConsumer target) {
		if (target == consumer) {
			consumer = null;
		}
	}

	public boolean acceptImageUpdate(Image image, int x, int y, int w, int h, int flags) {
		return true;
	}

	@Override
	final void initTall(int w, int h, Component component) {
		width = w * 221302865;
		height = h * 142472987;
		pixels = new int[w * h + 1];
		colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		image = component.createImage(this);
		flushPixels(818148198);

		component.prepareImage(image, this);
		flushPixels(1906971836);

		component.prepareImage(image, this);
		flushPixels(-952568643);

		component.prepareImage(image, this);
		drawPixels((byte) 0);
	}

	synchronized void flushPixelsAt(int x, int y, int w, int h) {
		// Unlike flushRegion, this has no mode argument and never throws when there is no
		// consumer.
		if (null == consumer) {

		} else {
			consumer.setPixels(x, y, w, h, colorModel, pixels, x + y * (width * -377849679), width * -377849679);
			consumer.imageComplete(2);
		}
	}

	public void ignoreConsumer(ImageConsumer target) {
	}

	public void registerConsumer(ImageConsumer target) {
		addConsumer(target);
	}

	synchronized void flushAll() {
		// Same full send as flushPixels, without the flag check or the exception wrapping.
		if (null == consumer) {

		} else {
			consumer.setPixels(0, 0, width * -377849679, height * 1294043923, colorModel, pixels, 0,
					width * -377849679);
			consumer.imageComplete(2);
		}
	}

	public synchronized void bindConsumer(ImageConsumer target) {
		consumer = target;
		target.setDimensions(-377849679 * width, 1294043923 * height);
		target.setProperties(null);
		target.setColorModel(colorModel);
		target.setHints(14);
	}

	synchronized void flushOffset(int x, int y, int w, int h) {
		if (null == consumer) {

		} else {
			consumer.setPixels(x, y, w, h, colorModel, pixels, x + y * (width * -377849679), width * -377849679);
			consumer.imageComplete(2);
		}
	}

	public boolean checkImageUpdate(Image image, int x, int y, int w, int h, int flags) {
		return true;
	}

	synchronized void flushFull() {
		if (null == consumer) {

		} else {
			consumer.setPixels(0, 0, width * -377849679, height * 1294043923, colorModel, pixels, 0,
					width * -377849679);
			consumer.imageComplete(2);
		}
	}

	// Advances the login handshake by at most one step per call.
	static final void advanceLoginState(byte mode) {
		// Picks a stage from loginState multiplied by 1629427485. The checks are separate ifs in
		// ascending order, so a stage that changes the state can let a later stage run in the same
		// call, and stages that are still waiting fall through to the timeout counter at the end.
		// Callers pass mode 7, and most stages return or throw IllegalStateException for any other
		// mode.
		try {
			try {
				// Stage 0 closes any previous connection, drops a pending socket task, clears the
				// flag and timer, then changes the state.
				if (0 == client.loginState * 1629427485) {
					if (mode != 7) {
						return;
					}

					if (null != Config.sharedBuffer2) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						Config.sharedBuffer2.close(-1641464502);
						Config.sharedBuffer2 = null;
					}

					Config3.socketTask = null;
					client.loginFlag = false;
					client.loginTimer = 0;
					client.loginState = -148872395;
				}

				if (client.loginState * 1629427485 == 1) {
					if (mode != 7) {
						return;
					}

					// The socket task is created once and polled on later calls. The host comes
					// from SceneHelper2.tempText and the port from SpriteLoader.loginPortToggle.
					if (Config3.socketTask == null) {
						if (mode != 7) {
							return;
						}

						Config3.socketTask = CacheNode.taskThread.createSocket(SceneHelper2.tempText,
								SpriteLoader.loginPortToggle * -447219889, -1280821135);
					}

					// Task state 2 raises an IOException. The catch below turns it into a port
					// switch and restart, or into error code -2.
					if (2 == Config3.socketTask.state) {
						if (mode != 7) {
							return;
						}

						throw new IOException();
					}

					if (Config3.socketTask.state == 1) {
						// Task state 1 wraps the task's Socket in a Connection. Any other task
						// state leaves everything unchanged until the next call.
						Config.sharedBuffer2 = new Connection((Socket) Config3.socketTask.attachment, CacheNode.taskThread);
						// A new connection has not failed a write yet.
						client.socketFailed = false;
						Config3.socketTask = null;
						client.loginState = -297744790;
					}
				}

				// Stage 2 has no mode check. It sends the single byte 14 and rewinds inBuffer for
				// the reply.
				if (2 == 1629427485 * client.loginState) {
					client.secureBuffer.offset = 0;
					client.secureBuffer.writeByte(14, 1384166302);
					Config.sharedBuffer2.write(client.secureBuffer.data, 0, 1, 2126321612);
					client.inBuffer.offset = 0;
					client.loginState = -446617185;
				}

				if (3 == 1629427485 * client.loginState) {
					if (mode != 7) {
						throw new IllegalStateException();
					}

					// cacheHolder and musicTrack are serviced both before and after the one-byte
					// read, whenever they are present.
					if (null != CacheHolder.cacheHolder) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						CacheHolder.cacheHolder.produce((byte) -55);
					}

					if (null != Music.musicTrack) {
						if (mode != 7) {
							return;
						}

						Music.musicTrack.produce((byte) -128);
					}

					int response = Config.sharedBuffer2.readByte(1232506938);
					if (null != CacheHolder.cacheHolder) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						CacheHolder.cacheHolder.produce((byte) -70);
					}

					if (null != Music.musicTrack) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						Music.musicTrack.produce((byte) -126);
					}

					// A nonzero reply goes to applyConfig and this method leaves loginState
					// unchanged.
					if (response != 0) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						ModelEntry.applyConfig(response, -1704307732);
						return;
					}

					client.inBuffer.offset = 0;
					client.loginState = -744361975;
				}

				if (1629427485 * client.loginState == 5) {
					if (mode != 7) {
						throw new IllegalStateException();
					}

					// Four random ints, each from 0 to 99999998, key both the XTEA step and the
					// two stream buffers below.
					SecureRandom random = new SecureRandom();
					int[] seeds = new int[] {
							(int) (random.nextDouble() * 99999999.0D), (int) (random.nextDouble() * 99999999.0D),
							(int) (random.nextDouble() * 99999999.0D), (int) (random.nextDouble() * 99999999.0D)
					};

					client.secureBuffer.offset = 0;
					// The RSA block holds byte 10, the four seeds, a zero long and then the
					// password, encrypted with SessionUtil's exponent and modulus.
					client.secureBuffer.writeByte(10, 1443276751);
					client.secureBuffer.writeInt(seeds[0], 725323711);
					client.secureBuffer.writeInt(seeds[1], -300702348);
					client.secureBuffer.writeInt(seeds[2], 175568739);
					client.secureBuffer.writeInt(seeds[3], -307546440);
					client.secureBuffer.writeLong(0L);
					client.secureBuffer.writeCString(ConfigState.password, 1970795124);
					client.secureBuffer.encryptRsa(SessionUtil.rsaExponent, SessionUtil.rsaModulus, (byte) 0);
					client.loginBuffer.offset = 0;
					// The opcode is 18 when gameState is 40, and 16 otherwise.
					if (40 == client.gameState * 625970999) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						client.loginBuffer.writeByte(18, 2027002673);
					} else {
						client.loginBuffer.writeByte(16, 1257669092);
					}

					// A zero placeholder for the length. It is patched by writeShortAt once the
					// body size is known.
					client.loginBuffer.writeShort(0, (byte) 104);
					// Records the position just after the placeholder, so the patched length
					// counts only the bytes that follow it. Since the buffer was rewound to 0,
					// this position is 3 (one opcode byte plus two length bytes), and a 200-byte
					// packet therefore records 197.
					int lengthBefore = 853185341 * client.loginBuffer.offset;
					client.loginBuffer.writeInt(20, 886476054);
					client.loginBuffer.writeBytes(client.secureBuffer.data, 0, client.secureBuffer.offset * 853185341, -1784140626);
					// Marks where the enciphered part starts: the username and everything after
					// it. The RSA block stays outside this range.
					int offset = client.loginBuffer.offset * 853185341;
					client.loginBuffer.writeCString(ConfigState.username, 1970795124);
					client.loginBuffer.writeByte(client.lowMemory ? 1 : 0, 1899998104);
					CacheManager.readMainHeader(client.loginBuffer);
					ByteReader reader = new ByteReader(Utf8Codec.sharedCodec.size(-157841613));
					Utf8Codec.sharedCodec.writeTo(reader, 1960662385);
					client.loginBuffer.writeBytes(reader.data, 0, reader.data.length, -1788249440);
					// Sixteen archive checksums follow in a fixed order; reordering them changes
					// the packet layout.
					client.loginBuffer.writeInt(ResourceIndex.loader0.checksum * -2020335155, -413981039);
					client.loginBuffer.writeInt(FileStore.connection.checksum * -2020335155, -284776638);
					client.loginBuffer.writeInt(SoundTrack.loader2.checksum * -2020335155, -1895233402);
					client.loginBuffer.writeInt(Frames.loader3.checksum * -2020335155, -1234565347);
					client.loginBuffer.writeInt(Scene.soundArchive.checksum * -2020335155, 749223987);
					client.loginBuffer.writeInt(DataWriter.bitMaskTable.checksum * -2020335155, 610179198);
					client.loginBuffer.writeInt(WorkerThread.owner.checksum * -2020335155, -1332032104);
					client.loginBuffer.writeInt(SessionUtil.entityStore.checksum * -2020335155, 817651362);
					client.loginBuffer.writeInt(client.cacheArchive.checksum * -2020335155, -47673751);
					client.loginBuffer.writeInt(Cp1252Codec.sharedCache.checksum * -2020335155, 434396681);
					client.loginBuffer.writeInt(Utilities.fileStore.checksum * -2020335155, -1749597088);
					client.loginBuffer.writeInt(SpriteStore.canvasBuffer.checksum * -2020335155, 910316350);
					client.loginBuffer.writeInt(ClientState.pendingBuffer.checksum * -2020335155, 1981984911);
					client.loginBuffer.writeInt(Animator.loader13.checksum * -2020335155, 478217895);
					client.loginBuffer.writeInt(Particles.loader14.checksum * -2020335155, 897127338);
					client.loginBuffer.writeInt(ObjectDefinition.loader.checksum * -2020335155, -773976742);
					// Enciphers from offset to the current end, using the seeds as key. The length
					// patch that follows writes only bytes before offset, so it does not disturb
					// the enciphered data.
					client.loginBuffer.encipherXtea(seeds, offset, client.loginBuffer.offset * 853185341, 1760935971);
					client.loginBuffer.writeShortAt(client.loginBuffer.offset * 853185341 - lengthBefore, -2122394874);
					Config.sharedBuffer2.write(client.loginBuffer.data, 0, 853185341 * client.loginBuffer.offset, 2126321612);
					// outBuffer receives the seeds as sent, while inBuffer receives each seed plus
					// 50; for example, seeds 7, 8, 9 and 10 become 57, 58, 59 and 60.
					client.outBuffer.setBitSourceWithLimit(seeds, -1184497901);

					for (int i = 0; i < 4; ++i) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						seeds[i] += 50;
					}

					client.inBuffer.setBitSourceWithLimit(seeds, -1120360647);
					client.loginState = -893234370;
				}

				readResponse: {
					if (6 == client.loginState * 1629427485) {
						// Stage 6 reads nothing until a byte is available. Until then the call
						// falls through to the timeout counter.
						if (Config.sharedBuffer2.available(-1141033167) > 0) {
							if (mode != 7) {
								throw new IllegalStateException();
							}

							int reply = Config.sharedBuffer2.readByte(2005145233);
							// Reply 21 is handled here only while gameState is 20. Otherwise it
							// falls through to the later checks and ends in applyConfig(21).
							if (reply == 21) {
								if (mode != 7) {
									throw new IllegalStateException();
								}

								if (20 == 625970999 * client.gameState) {
									if (mode != 7) {
										return;
									}

									client.loginState = -1042106765;

									break readResponse;
								}
							}

							if (reply == 2) {
								if (mode != 7) {
									throw new IllegalStateException();
								}

								client.loginState = -1339851555;

								break readResponse;
							}

							// Reply 15 while gameState is 40 resets client state through
							// SceneHelper and ends the call without touching loginState here.
							if (15 == reply && 40 == client.gameState * 625970999) {
								if (mode != 7) {
									return;
								}

								SceneHelper.resetClientState(16756736);

								return;
							}

							// Reply 23 restarts from state 0 once and counts a retry. Once
							// loginRetries has reached 1, it is reported through applyConfig
							// instead.
							if (23 == reply) {
								if (mode != 7) {
									throw new IllegalStateException();
								}

								if (1940179885 * client.loginRetries >= 1) {
									ModelEntry.applyConfig(reply, -1704307732);

									return;
								}

								if (mode != 7) {
									return;
								}

								client.loginRetries += 146460709;
								client.loginState = 0;

								break readResponse;
							}

							// Every other reply, including 15 outside gameState 40, goes to
							// applyConfig.
							ModelEntry.applyConfig(reply, -1704307732);

							return;
						}
					}
				}

				if (7 == 1629427485 * client.loginState) {
					if (mode != 7) {
						return;
					}

					if (Config.sharedBuffer2.available(-1141033167) > 0) {
						if (mode != 7) {
							return;
						}

						// Stores the received byte plus 3, in scaled form, as the wait count.
						client.waitTicks = (Config.sharedBuffer2.readByte(1073279516) + 3) * -1407077780;
						client.loginState = -1190979160;
					}
				}

				if (8 == 1629427485 * client.loginState) {
					if (mode != 7) {
						throw new IllegalStateException();
					}

					client.loginTimer = 0;
					// Shows the remaining wait divided by 60 with integer division, so 125 shows
					// 2, followed by waitSuffix.
					Scene.setLoadingText(StringConstants.waitLine1, StringConstants.waitLine2,
							client.waitTicks * -1008336995 / 60 + StringConstants.waitSuffix, 2143938375);
					client.waitTicks -= 334462645;
					if ((-1008336995) * client.waitTicks <= 0) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						client.loginState = 0;
					}

					// This stage returns on every call, so it never reaches the timeout counter.
					return;
				}

				if (9 == 1629427485 * client.loginState) {
					if (mode != 7) {
						throw new IllegalStateException();
					}

					// Needs all 8 bytes to be available at once: five single bytes read here, then
					// one opcode byte and a two-byte size read into inBuffer.
					if (Config.sharedBuffer2.available(-1141033167) >= 8) {
						if (mode != 7) {
							return;
						}

						client.staffRights = Config.sharedBuffer2.readByte(688410392) * -1945876749;
						client.accountFlag = Config.sharedBuffer2.readByte(411721406) == 1;
						client.playerIndex = Config.sharedBuffer2.readByte(1178003665) * -1421280385;
						client.playerIndex = (client.playerIndex * (1891812479 << 8)) * -1421280385;
						client.playerIndex += Config.sharedBuffer2.readByte(616534047) * -1421280385;
						client.memberFlag = 601178033 * Config.sharedBuffer2.readByte(1384047182);
						// Error reports name the account from here on.
						StoreRegistry.userId = ConfigState.username;
						Config.sharedBuffer2.read(client.inBuffer.data, 0, 1, -878267474);
						client.inBuffer.offset = 0;
						client.packetOpcode = -513695241 * client.inBuffer.readUnsignedByte((byte) 103);
						Config.sharedBuffer2.read(client.inBuffer.data, 0, 2, -1503918408);
						client.inBuffer.offset = 0;
						client.packetSize = client.inBuffer.readUShort((byte) -70) * 4888885;
						// The JavaScript call goes to the applet's browser window. Any Throwable,
						// such as a missing JavaScript bridge, is ignored so the login continues.
						if (-605312687 * client.memberFlag == 1) {
							if (mode != 7) {
								throw new IllegalStateException();
							}

							try {
								JSObject.getWindow(client.applet).call("zap", null);
							} catch (Throwable e) {
							}
						} else {
							try {
								JSObject.getWindow(client.applet).call("unzap", null);
							} catch (Throwable e) {
							}
						}

						client.loginState = -1488723950;
					}
				}

				if (client.loginState * 1629427485 == 10) {
					// Waits until the whole first packet has arrived, reads it into inBuffer in
					// one go, resets client state, then finishes the login.
					if (Config.sharedBuffer2.available(-1141033167) >= 939766045 * client.packetSize) {
						if (mode != 7) {
							throw new IllegalStateException();
						}

						client.inBuffer.offset = 0;
						Config.sharedBuffer2.read(client.inBuffer.data, 0, client.packetSize * 939766045, -1093712127);
						ClientState.resetClientState(-1304983911);
						BoundedRegion.lastHoverX = -238524931;
						client.finishLogin(false, -1261156929);
						client.packetOpcode = 513695241;
					}

					// Returns whether or not the packet has arrived, so this stage also skips the
					// timeout counter.
					return;
				}

				// Only stages that did not return reach this counter. Each such call adds one
				// scaled step, and once the count passes 2000 the code below retries or gives up.
				client.loginTimer += 1431584853;
				if ((-1601782531) * client.loginTimer <= 2000) {
					return;
				}

				if (mode != 7) {
					return;
				}

				// The first timeout switches SpriteLoader.loginPortToggle between its two alternatives and
				// restarts. A second one reports -3 through applyConfig.
				if (client.loginRetries * 1940179885 < 1) {
					if (mode != 7) {
						return;
					}

					if (ClientStatics.gamePort * -1881108189 == -447219889 * SpriteLoader.loginPortToggle) {
						SpriteLoader.loginPortToggle = ModelEntry.width * 1507078927;
					} else {
						SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
					}

					client.loginRetries += 146460709;
					client.loginState = 0;

					return;
				}

				ModelEntry.applyConfig(-3, -1704307732);

				return;
			} catch (IOException e) {
				// The same single retry as a timeout: switch loginPortToggle and restart at state
				// 0. After one retry the failure is reported as -2 instead of -3.
				if (client.loginRetries * 1940179885 < 1) {
					if (SpriteLoader.loginPortToggle * -447219889 == ClientStatics.gamePort * -1881108189) {

						if (mode != 7) {
							return;
						}

						SpriteLoader.loginPortToggle = ModelEntry.width * 1507078927;
					} else {
						SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
					}

					client.loginRetries += 146460709;
					client.loginState = 0;

					return;
				}

				ModelEntry.applyConfig(-2, -1704307732);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.l(" + ')');
		}
	}

	@Override
	public final void paintAtOrigin(Graphics graphics, int x, int y) {
		flushPixels(-101316615);
		graphics.drawImage(image, x, y, this);
	}

	public void noopConsumer(ImageConsumer target) {
	}
}
