/**
 * The texts the title, loading, login, world-select and menu screens show, and the loader that
 * decodes one sprite file into the shared SpriteStore tables.
 */
public final class StringConstants {
	/** Loading-stage lines; the ones ending in " - " get a percentage appended. */
	static final String STATUS_MAPS_ALLOCATED = "Allocated memory for the maps";
	static final String STATUS_LIGHTING_READY = "Prepared the lighting tables";
	static final String STATUS_ARCHIVES_OPENED = "Opened the game archives";
	static final String STATUS_ARCHIVES_LOADING = "Loading the game archives - ";
	static final String STATUS_ARCHIVES_LOADED = "Loaded the game archives";
	static final String STATUS_AUDIO_STARTED = "Started the sound system";
	static final String STATUS_TITLE_IMAGES_LOADING = "Loading title screen images - ";
	static final String STATUS_TITLE_IMAGES_LOADED = "Loaded title screen images";
	static final String STATUS_TITLE_SPRITES_LOADING = "Loading title screen sprites - ";
	static final String STATUS_TITLE_SPRITES_LOADED = "Loaded title screen sprites";
	static final String STATUS_CONFIG_LOADING = "Loading configuration - ";
	static final String STATUS_CONFIG_LOADED = "Loaded configuration";
	static final String STATUS_MAP_SPRITES_LOADING = "Loading map sprites - ";
	static final String STATUS_MAP_SPRITES_LOADED = "Loaded map sprites";
	static final String STATUS_SHARED_CACHE_LOADING = "Loading textures - ";
	static final String STATUS_SHARED_CACHE_LOADED = "Loaded textures";
	static final String STATUS_TASK_SCHEDULED = "Started the mouse recorder";
	static final String STATUS_HUFFMAN_LOADING = "Loading the chat codec - ";
	static final String STATUS_HUFFMAN_LOADED = "Loaded the chat codec";
	static final String STATUS_ARCHIVES_FINISHING = "Loading interfaces - ";
	static final String STATUS_ARCHIVES_FINISHED = "Loaded interfaces";
	/** Title shown above the loading bar. */
	static String loadingTitle = "Loading - please wait.";
	/** Shown in the box drawn while the game loads a map. */
	static String loadingMessage = "Loading - please wait.";
	/**
	 * Title of the first login step.
	 */
	static String welcomeTitle = "Welcome";
	/** Left button of the first login step; opens the new-user information. */
	static String firstButtonText = "New user";
	/** Right button of the first login step; opens the login form. */
	static String secondButtonText = "Existing user";
	/**
	 * Buttons of the login form.
	 */
	static String loginButtonText = "Log in";
	static String cancelButtonText = "Cancel";
	/**
	 * The trailing space separates each label from the typed text.
	 */
	static String usernameLabel = "Username: ";
	static String passwordLabel = "Password: ";
	/** New-user information screen: a title and four lines. */
	static String infoTitle = "Create a free account";
	static String infoLine1 = "To play, you need an account.";
	static String infoLine2 = "Create one on the game website,";
	static String infoLine3 = "then come back here and choose";
	/**
	 * Quotes the text of secondButtonText; the two must change together.
	 */
	static String infoLine4 = "\"Existing user\" to log in.";
	/** World button on the title screen: "World" and the number. */
	static String worldPrefix = "World";
	/**
	 * Second line of the world button.
	 */
	static String switchWorldText = "Click to switch";
	static String loadingWorldsText = "Loading worlds...";
	/** World-select screen header and legend. */
	static String panelTitle = "Select a world";
	static String upperStarLabel = "Members world";
	static String lowerStarLabel = "Free world";
	static String firstSortLabel = "World";
	static String secondSortLabel = "Players";
	static String thirdSortLabel = "Location";
	static String fourthSortLabel = "Type";
	static String buttonLabel = "Cancel";
	/** Shown instead of the player count of an offline world. */
	static String offlineLabel = "OFF";
	/** Shown instead of the player count of a full world. */
	static String fullLabel = "FULL";
	/** Login reply 21: wait before logging in again. */
	static String waitLine1 = "You left another world a moment ago.";
	static String waitLine2 = "You can log in again in:";
	/** Follows the number of seconds left. */
	static String waitSuffix = " seconds";
	/** Right-click menu title. */
	static String menuTitle = "Choose Option";
	static String cancelOption = "Cancel";
	/** Between a menu action and its target. */
	static String menuSeparator = " ";
	static String useOption = "Use";
	/** Hover text: "/ n more options". */
	static String moreOptionsSuffix = " more options";
	/** Combat level in player and NPC menu entries. */
	static String levelPrefix = "level-";
	/**
	 * Holds the same text as levelPrefix; each field can change without the other.
	 */
	static String combatLevelLabel = "level-";
	/** The option whose priority depends on the combat levels. */
	static String attackOption = "Attack";
	/**
	 * The empty string.
	 */
	static String emptyText = "";
	/** Name of a members item on a free world. */
	static String membersOnlyName = "Members object";
	/** Chat message when no player of that name is near. */
	static String notFoundPrefix = "Unable to find ";
	/** Item counts in thousands and millions. */
	static String thousandSuffix = "K";
	/**
	 * Appended like thousandSuffix, for counts in millions.
	 */
	static String millionSuffix = "M";
	/** A definition action with this text is removed. */
	static String b = "hidden";
	/** Login failure lines, three for each reply code (negative codes are local failures). */
	static String responseMinus3Line1 = "Connection timed out.";
	/**
	 * Each code's lines run top to bottom: Line1, Line2, Line3.
	 */
	static String responseMinus3Line2 = "The server did not answer in time.";
	static String responseMinus3Line3 = "Please try again.";
	static String responseMinus2Line1 = "Could not connect to the server.";
	static String responseMinus2Line2 = "The connection failed.";
	static String responseMinus2Line3 = "Please try again.";
	static String responseMinus1Line1 = "No reply from the server.";
	static String responseMinus1Line2 = "Please try again.";
	/**
	 * A reply that needs fewer than three lines fills the rest with the empty string.
	 */
	static String responseMinus1Line3 = "";
	static String response3Line1 = "Wrong username or password.";
	static String response3Line2 = "Please check them and try again.";
	static String response3Line3 = "";
	static String response4Line1 = "This account has been disabled.";
	static String response4Line2 = "It cannot be used to log in.";
	static String response4Line3 = "";
	static String response5Line1 = "This account is already logged in.";
	static String response5Line2 = "Wait a minute and try again.";
	static String response5Line3 = "";
	static String response6Line1 = "The game has been updated.";
	static String response6Line2 = "Please reload this page.";
	static String response6Line3 = "";
	static String response7Line1 = "This world is full.";
	static String response7Line2 = "Please pick another world.";
	static String response7Line3 = "";
	static String response8Line1 = "The login server is offline.";
	static String response8Line2 = "Please try again in a few minutes.";
	static String response8Line3 = "";
	static String response9Line1 = "Too many logins from your address.";
	static String response9Line2 = "Please wait a few minutes.";
	static String response9Line3 = "";
	static String response10Line1 = "The session was not accepted.";
	static String response10Line2 = "Please try again.";
	static String response10Line3 = "";
	static String response11Line1 = "The login was rejected.";
	static String response11Line2 = "Please try again.";
	static String response11Line3 = "";
	static String response12Line1 = "This world is for members only.";
	static String response12Line2 = "Please pick another world.";
	static String response12Line3 = "";
	static String response13Line1 = "The login could not be completed.";
	static String response13Line2 = "Please try another world.";
	static String response13Line3 = "";
	static String response14Line1 = "The server is being updated.";
	static String response14Line2 = "Please wait a few minutes and try again.";
	static String response14Line3 = "";
	static String response16Line1 = "Too many failed logins.";
	static String response16Line2 = "Please wait a few minutes and try again.";
	static String response16Line3 = "";
	static String response17Line1 = "Your character is in a members-only area.";
	static String response17Line2 = "Log in on a members world to move it.";
	static String response17Line3 = "";
	static String response18Line1 = "This account is locked.";
	static String response18Line2 = "It cannot be used to log in now.";
	static String response18Line3 = "";
	static String response19Line1 = "This world is not open for this account.";
	static String response19Line2 = "Please pick another world.";
	static String response19Line3 = "";
	static String response20Line1 = "The login server was not valid.";
	static String response20Line2 = "Please try another world.";
	static String response20Line3 = "";
	static String response22Line1 = "The login data was malformed.";
	static String response22Line2 = "Please try again.";
	static String response22Line3 = "";
	static String response23Line1 = "The login server did not reply.";
	static String response23Line2 = "Please try again.";
	static String response23Line3 = "";
	static String response24Line1 = "Your game profile could not be loaded.";
	static String response24Line2 = "Please try again later.";
	static String response24Line3 = "";
	static String response25Line1 = "The login server sent an unexpected reply.";
	static String response25Line2 = "Please try again.";
	static String response25Line3 = "";
	static String response26Line1 = "Logins from this computer are blocked.";
	static String response26Line2 = "";
	static String response26Line3 = "";
	static String response27Line1 = "The service is not available now.";
	static String response27Line2 = "Please try again later.";
	static String response27Line3 = "";
	static String response31Line1 = "This account needs attention on the website";
	static String response31Line2 = "before it can log in.";
	static String response31Line3 = "";
	static String response32Line1 = "This account cannot log in on this world.";
	static String response32Line2 = "Please pick another world.";
	static String response32Line3 = "";
	static String response37Line1 = "This account is not allowed to log in now.";
	static String response37Line2 = "";
	static String response37Line3 = "";
	static String response38Line1 = "A newer game version is needed.";
	static String response38Line2 = "Please reload this page.";
	static String response38Line3 = "";
	static String response55Line1 = "This account cannot log in here.";
	static String response55Line2 = "";
	static String response55Line3 = "";
	static String responseDefaultLine1 = "Unexpected server reply.";
	static String responseDefaultLine2 = "Please try another world.";
	static String responseDefaultLine3 = "";

	/**
	 * Decodes sprite file groupId/fileId of the archive into the SpriteStore tables. Returns false
	 * when the archive has no such file.
	 */
	static boolean loadEntry(Archive archive, int groupId, int fileId, int unused) {
		byte[] data = archive.getFile(groupId, fileId, -1095599159);
		// A missing file leaves the SpriteStore tables as they were.
		if (data == null) {
			return false;
		}
		// Decoding starts at byte 0 of the file.
		FloorDefinition.decodeSpriteFile(data, 0);
		return true;
	}
}
