/**
 * Keeps the static state for queuing a music track and starting it on a synth driver. A caller
 * first stores the archives and the driver with one of the source setters, then queues a track
 * with one of the configure methods, which record the stream and write scaled group, file, volume
 * and loop values into fields of other classes. tryStartPlayback is then polled: it loads the
 * track data and builds an instrument loader across as many calls as needed, and once the driver
 * accepts the song it resets the driver, applies the volume, starts the song and clears the
 * pending state. The reset methods stop the driver and drop the pending stream.
 */
public class SoundPlayer {

	/**
	 * Archive the pending track is read from; set to null after a successful start, a failed start
	 * or a reset.
	 */
	public static Archive sourceStream;

	static Archive secondarySource;

	static Archive primarySource;

	/**
	 * Synth used by the reset, volume and start methods; it must be stored through a source setter
	 * first, or those calls throw NullPointerException.
	 */
	public static MidiSynth driver;

	/**
	 * Stored in scaled form and compared only after multiplying by a constant; 0 means nothing is
	 * pending, because 0 times any multiplier is still 0, which setVolume treats as idle.
	 */
	public static int state = 0;

	public static final int defaultLevel = 97;

	/**
	 * Kept scaled; tryStartPlayback multiplies it by 597512925 before handing it to the driver.
	 */
	public static int volume;

	static final int readyState = 2;

	/**
	 * Passed to ModelLoader as the first archive, with secondarySource second.
	 */
	static Archive fallbackSource;

	/**
	 * Returns whether bit 21 of flags is set, so 0x200000 gives true and 0 gives false. When the
	 * bit is set, check must equal -554994988 or an IllegalStateException is thrown, and the catch
	 * rethrows it through ErrorWrapper with the tag "ex.v()".
	 */
	public static boolean isFlagSet(int flags, int check) {
		try {
			boolean set;
			if ((flags >> 21 & 0x1) != 0) {
				if (check != -554994988) {
					throw new IllegalStateException();
				}
				set = true;
			} else {
				set = false;
			}
			return set;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ex.v(").append(')').toString());
		}
	}

	/**
	 * Stores all four references and returns true unconditionally; bindSources, attachSources and
	 * installSources have identical bodies.
	 */
	public static boolean setSources(Archive primary, Archive secondary, Archive fallback, MidiSynth audioDriver) {
		SoundPlayer.primarySource = primary;
		secondarySource = secondary;
		fallbackSource = fallback;
		driver = audioDriver;
		return true;
	}

	/**
	 * Queues a track without touching the driver: it marks the state as pending and keeps the
	 * stream. Group, file and level are stored multiplied by constants, and the start methods
	 * multiply them by other constants when reading them back.
	 */
	public static void configure(Archive stream, int group, int file, int level, boolean loop) {
		state = -958044185;
		sourceStream = stream;
		MusicGroup.groupId = group * -232835029;
		BitFlags.flagCount = file * -1236641147;
		volume = -513195220 * level;
		WidgetUpdater.debugMode = loop;
		Cp1252Codec.sharedCount = -1861062188;
	}

	public static boolean bindSources(Archive primary, Archive secondary, Archive fallback, MidiSynth audioDriver) {
		SoundPlayer.primarySource = primary;
		secondarySource = secondary;
		fallbackSource = fallback;
		driver = audioDriver;
		return true;
	}

	public static boolean attachSources(Archive primary, Archive secondary, Archive fallback, MidiSynth audioDriver) {
		SoundPlayer.primarySource = primary;
		secondarySource = secondary;
		fallbackSource = fallback;
		driver = audioDriver;
		return true;
	}

	/**
	 * Same steps as configure, using different multipliers and a different value for
	 * Cp1252Codec.sharedCount.
	 */
	public static void applyConfig(Archive stream, int group, int file, int level, boolean loop) {
		state = -958044185;
		sourceStream = stream;
		MusicGroup.groupId = group * 73897937;
		BitFlags.flagCount = file * -182778337;
		volume = -114223755 * level;
		WidgetUpdater.debugMode = loop;
		Cp1252Codec.sharedCount = -1768487888;
	}

	public static boolean installSources(Archive primary, Archive secondary, Archive fallback, MidiSynth audioDriver) {
		SoundPlayer.primarySource = primary;
		secondarySource = secondary;
		fallbackSource = fallback;
		driver = audioDriver;
		return true;
	}

	/**
	 * Like applyConfig, but also stores index, scaled, into Cp1252Codec.sharedCount and writes its
	 * own state value.
	 */
	public static void configureWithIndex(int index, Archive stream, int group, int file, int level, boolean loop) {
		state = -1051936422;
		sourceStream = stream;
		MusicGroup.groupId = group * 1799856030;
		BitFlags.flagCount = -182778337 * file;
		volume = -114223755 * level;
		WidgetUpdater.debugMode = loop;
		Cp1252Codec.sharedCount = index * 1504350195;
	}

	/**
	 * PagedFile.sharedState and SpriteStore.canvas are left alone here, so any partly loaded track
	 * data stays cached for a later start attempt.
	 */
	public static void resetPlayback() {
		driver.reset(1729202934);
		state = -958044185;
		sourceStream = null;
	}

	public static void resetPlaybackQuiet() {
		driver.reset(1966927761);
		state = -958044185;
		sourceStream = null;
	}

	/**
	 * Same as resetPlayback but leaves a different state value.
	 */
	public static void resetPlaybackFast() {
		driver.reset(1739273039);
		state = -1419194986;
		sourceStream = null;
	}

	/**
	 * While a track is pending (decoded state nonzero) only the stored volume changes, and
	 * tryStartPlayback applies it when the song starts; when idle the level goes straight to the
	 * driver.
	 */
	public static void setVolume(int level) {
		if (0 != state * 2081471447) {
			volume = level * -114223755;
		} else {
			driver.setMasterVolumeByte(level, (byte) -5);
		}
	}

	public static void applyConfigMode(int index, Archive stream, int group, int file, int level, boolean loop) {
		state = -113255543;
		sourceStream = stream;
		MusicGroup.groupId = group * 73897937;
		BitFlags.flagCount = 1299136282 * file;
		volume = -1986688651 * level;
		WidgetUpdater.debugMode = loop;
		Cp1252Codec.sharedCount = index * 1504350195;
	}

	// loads the pending track and hands it to the driver once everything is ready
	public static boolean tryStartPlayback() {
		try {
			if (state * 2081471447 != 2) {
				return false;
			}
			// Loading is retried across calls: a null result returns false and leaves sharedState
			// null, so the next poll calls load again.
			if (null == PagedFile.sharedState) {
				PagedFile.sharedState = SharedState.load(sourceStream, 880419121 * MusicGroup.groupId, BitFlags.flagCount * 1210512863);
				if (PagedFile.sharedState == null) {
					return false;
				}
			}
			// The loader is built once per pending track and kept across polls until the driver
			// accepts the song.
			if (null == SpriteStore.canvas) {
				SpriteStore.canvas = new ModelLoader(fallbackSource, secondarySource);
			}
			// A false result keeps sharedState and the loader in place, so the next poll resumes
			// from here instead of loading again.
			if (!driver.loadSongChecked(PagedFile.sharedState, primarySource, SpriteStore.canvas, 22050, -1368673637)) {
				return false;
			}
			// The three shared fields are cleared after the song starts, so the next configure
			// begins a fresh load and further polls return false until a new track is queued.
			driver.reset(1873952563);
			driver.setMasterVolumeByte(597512925 * volume, (byte) -30);
			driver.startSongPlain(PagedFile.sharedState, WidgetUpdater.debugMode, (short) 3623);
			state = 0;
			PagedFile.sharedState = null;
			SpriteStore.canvas = null;
			sourceStream = null;
			return true;
		} catch (Exception e) {
			// Any exception abandons the track: the driver is reset and all pending state is
			// dropped, so the next poll does not retry it.
			e.printStackTrace();
			driver.reset(-2032725408);
			state = 0;
			PagedFile.sharedState = null;
			SpriteStore.canvas = null;
			sourceStream = null;
			return false;
		}
	}

	/**
	 * Error is not a RuntimeException, so the catch below never runs and the Error propagates to
	 * whoever tries to construct the class.
	 */
	SoundPlayer() throws Throwable {
		try {
			// never instantiated
			throw new Error();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("ex.<init>(").append(')').toString());
		}
	}

	/**
	 * Runs the same steps as tryStartPlayback, but multiplies state by a different constant in the
	 * readiness test and passes different constants to the driver.
	 */
	public static boolean tryStartPlaybackAlt() {
		try {
			if (state * 472357154 != 2) {
				return false;
			}
			if (null == PagedFile.sharedState) {
				PagedFile.sharedState = SharedState.load(sourceStream, 880419121 * MusicGroup.groupId, BitFlags.flagCount * 1210512863);
				if (PagedFile.sharedState == null) {
					return false;
				}
			}
			if (null == SpriteStore.canvas) {
				SpriteStore.canvas = new ModelLoader(fallbackSource, secondarySource);
			}
			if (!driver.loadSongChecked(PagedFile.sharedState, primarySource, SpriteStore.canvas, 22050, -1368673637)) {
				return false;
			}
			driver.reset(444159434);
			driver.setMasterVolumeByte(597512925 * volume, (byte) 123);
			driver.startSongPlain(PagedFile.sharedState, WidgetUpdater.debugMode, (short) 3623);
			state = 0;
			PagedFile.sharedState = null;
			SpriteStore.canvas = null;
			sourceStream = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			driver.reset(229400189);
			state = 0;
			PagedFile.sharedState = null;
			SpriteStore.canvas = null;
			sourceStream = null;
			return false;
		}
	}
}
