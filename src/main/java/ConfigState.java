/**
 * State of the loading, title, login and world-select screens: the loading-stage text and
 * percentage, the title sprites and flames, the login fields and messages, and the world-list
 * sort and hover.
 */
public final class ConfigState {
	/** The main frame buffer everything is drawn into. */
	static Pathing frameBuffer;

	/** Loading-stage text and percentage (the percentage is read * -525907403). */
	static String statusMessage = "";
	static int progressState = 0;

	/**
	 * False at start, so the title images below count as not loaded until this is set.
	 */
	static boolean titleLoaded = false;
	static CacheEntry2 titleBackground;
	/** The box behind the login form and the title-screen button. */
	static PixelBuffer logoSprite;
	static PixelBuffer buttonSprite;
	static PixelBuffer[] runes;

	/** Flames beside the title: cycles to catch up, noise offset, wave and palette timers, sparks. */
	static int pendingFlameCycles = 0;
	static int flameNoiseOffset = 0;
	/**
	 * Holds exactly 256 offsets; anything indexing it must stay in 0-255.
	 */
	static int[] flameWaveOffsets = new int[256];
	static int flameWavePhase = 0;
	static int paletteATimer = 0;
	static int paletteBTimer = 0;
	static int sparkCount = 0;

	/** Login screen step (read * 514575553): 0 first buttons, 2 login form, 3 new-user text. */
	static int loginScreenState = 0;
	/** 0 username, 1 password (read * 1004296657). */
	static int focusedField = 0;
	/**
	 * Both fields start empty and take only characters from allowedChars.
	 */
	static String username = "";
	static String password = "";
	/**
	 * Three message lines on the login screen, each empty at start.
	 */
	static String loginMessage1 = "";
	static String loginMessage2 = "";
	static String loginMessage3 = "";
	/** The characters that may be typed into the username and password fields. */
	static String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"\u00a3$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
	/** Counts title-screen input calls. */
	static int frameCounter = 0;

	static boolean worldSelectOpen = false;
	/** World list: entry count (read * -317900499), hovered entry (read * 80656569). */
	static int entryCount = 0;
	/**
	 * Left at this start value as it stands.
	 */
	static int hoveredEntry = 812921463;
	/** Sort keys of the world list, most significant first, and their directions (1 ascending). */
	static int[] sortColumns = new int[] {0, 1, 2, 3};
	/**
	 * Parallel to sortColumns: sortDirections[i] is the direction of sortColumns[i], so both
	 * arrays must keep the same length and order.
	 */
	static int[] sortDirections = new int[] {1, 1, 1, 1};
}
