/**
 * Texts of the interface menus, the login form and the friend and ignore lists, and the chat
 * effect prefixes a player may type before a public message ("Local" ones are the forms checked
 * for the client's own language).
 */
public final class Strings {
	/**
	 * Menu option texts.
	 */
	static String closeText = "Close";
	static String useText = "Use";
	static String dropText = "Drop";
	static String examineText = "Examine";
	static String continueText = "Continue";

	/** Shown when the login form opens. */
	static String loginPromptLine1 = "Enter your username and password.";
	/**
	 * This prompt uses only the first of its three lines; the others are empty.
	 */
	static String loginPromptLine2 = "";
	static String loginPromptLine3 = "";
	/**
	 * These messages sit on the middle line, with empty lines above and below.
	 */
	static String emptyUsernameLine1 = "";
	static String emptyUsernameLine2 = "Please enter your username.";
	static String emptyUsernameLine3 = "";
	static String emptyPasswordLine1 = "";
	static String emptyPasswordLine2 = "Please enter your password.";
	static String emptyPasswordLine3 = "";
	static String connectingLine1 = "";
	static String connectingLine2 = "Connecting to server...";
	static String connectingLine3 = "";

	/** Chat lines for the friend and ignore lists; the name is put in front or between. */
	static String alreadyOnFriendList = " is already on your friend list";
	static String alreadyOnIgnoreList = " is already on your ignore list";
	/**
	 * These two stand alone, with no name.
	 */
	static String cannotAddSelfFriend = "You cannot add yourself to your own friend list";
	static String cannotIgnoreSelf = "You cannot add yourself to your own ignore list";
	static String friendListFull = "Your friend list is full.";
	static String ignoreListFull = "Your ignore list is full.";
	/**
	 * Start goes before the name and End after it: "Please remove " + name + " from your friend
	 * list first".
	 */
	static String removeFromFriendsFirstStart = "Please remove ";
	static String removeFromFriendsFirstEnd = " from your friend list first";
	static String removeFromIgnoreFirstStart = "Please remove ";
	static String removeFromIgnoreFirstEnd = " from your ignore list first";

	/**
	 * Each effect has a prefix and a Local form; here both hold the same text.
	 */
	static String redPrefix = "red:";
	static String redPrefixLocal = "red:";
	static String greenPrefix = "green:";
	static String greenPrefixLocal = "green:";
	static String cyanPrefix = "cyan:";
	static String cyanPrefixLocal = "cyan:";
	static String purplePrefix = "purple:";
	static String purplePrefixLocal = "purple:";
	static String whitePrefix = "white:";
	static String whitePrefixLocal = "white:";
	static String yellowPrefix = "yellow:";
	static String yellowPrefixLocal = "yellow:";
	static String flash1Prefix = "flash1:";
	static String flash1PrefixLocal = "flash1:";
	static String flash2Prefix = "flash2:";
	static String flash2PrefixLocal = "flash2:";
	static String flash3Prefix = "flash3:";
	static String flash3PrefixLocal = "flash3:";
	static String glow1Prefix = "glow1:";
	static String glow1PrefixLocal = "glow1:";
	static String glow2Prefix = "glow2:";
	static String glow2PrefixLocal = "glow2:";
	static String glow3Prefix = "glow3:";
	static String glow3PrefixLocal = "glow3:";
	static String wavePrefix = "wave:";
	static String wavePrefixLocal = "wave:";
	static String wave2Prefix = "wave2:";
	static String wave2PrefixLocal = "wave2:";
	static String shakePrefix = "shake:";
	static String shakePrefixLocal = "shake:";
	static String scrollPrefix = "scroll:";
	static String scrollPrefixLocal = "scroll:";
	static String slidePrefix = "slide:";
	static String slidePrefixLocal = "slide:";
}
