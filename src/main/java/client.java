import java.io.EOFException;
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * The main class: the applet the host starts. Its statics hold the state of the whole program (game
 * state, connection buffers, players and NPCs, menu, interfaces, chat, sound). Many int fields are
 * stored multiplied: the code reads them as field * K and writes them as value * K', with K K' = 1.
 */
public final class client extends Applet implements Runnable {

	/** The applet the host started; the page's script bridge is reached through it. */
	static Applet applet;

	// Start-up parameters, read by init.
	static boolean lowMemory;
	static boolean isMembers;
	static int worldId;
	static int worldFlags;
	static int language;
	static int connectionMode;
	static String indexUrl;
	static boolean isLoading;
	static boolean displayFps;

	// Game state, loading and login.
	static int gameState = 0;
	static int loadStage = 0;
	static int loginState = 0;
	static int loginRetries;
	static int loginTimer;
	static long loginTimestamp;
	static boolean loginFlag;
	static boolean loggedIn;
	static boolean accountFlag;
	static int memberFlag;
	static int staffRights;
	static int playerIndex;
	static int reconnectDelay;
	static int waitTicks;
	static boolean socketFailed;
	static int keepAliveTicks;
	static int idleTimer;
	static int idleCounter;
	static int stateTimer;
	static boolean stateFlag;
	static long lastFrameTime;
	static Config cacheArchive;
	static Game session;
	static ObjectNode dnsRequest;

	// Cycle counters and the frame clock.
	static int cycle = 0;
	static int cycleDelta;
	static int cycleCounter;
	static int lastRedrawCycle;
	static int redrawMode;
	static int fps;
	static int viewportDrawCount;
	static int entityUpdateTicks;
	static int currentUpdateCycle;
	static int primaryUpdateCycle;
	static int secondaryUpdateCycle;
	static int tertiaryUpdateCycle;
	static int quaternaryUpdateCycle;

	// Game connection.
	static DataWriter outBuffer = new DataWriter(5000);
	static DataWriter inBuffer = new DataWriter(5000);
	static ByteReader loginBuffer = new ByteReader(5000);
	static ByteReader secureBuffer = new ByteReader(5000);
	static int packetOpcode;
	static int lastOpcode;
	static int secondLastOpcode;
	static int thirdLastOpcode;
	static int packetSize;
	static int packetTimer;

	// Players and NPCs.
	static ActiveEffect[] players = new ActiveEffect[2048];
	static int playerCount = 0;
	static int[] playerIndices = new int[2048];
	static ByteReader[] cachedAppearances = new ByteReader[2048];
	static int updatePlayerCount = 0;
	static int[] updatePlayerIndices = new int[2048];
	static int removedPlayerCount = 0;
	static int[] removedPlayerIndices = new int[2048];
	static ActiveSample[] npcs = new ActiveSample[32768];
	static int npcCount = 0;
	static int[] npcIndices = new int[32768];
	static int updatedNpcCount = 0;
	static int[] updatedNpcIndices = new int[250];
	static int removedNpcCount = 0;
	static int[] removedNpcIndices = new int[1000];
	static int[] orientations = new int[]{768, 1024, 1280, 512, 1536, 256, 0, 1792};
	static PlayerAppearance editor = new PlayerAppearance();
	static EntryQueue pendingSpawns = new EntryQueue();
	static EntryQueue projectiles = new EntryQueue();
	static EntryQueue graphicsObjects = new EntryQueue();
	static EntryQueue sequences = new EntryQueue();
	static EntryQueue trajectorySprites = new EntryQueue();
	static EntryQueue[][][] groundItems = new EntryQueue[4][104][104];
	static EntryQueue pathQueue = new EntryQueue();

	// Scene, map and walking.
	static TileDecoration[] collisionMaps = new TileDecoration[4];
	static int loadedPlane;
	static boolean loadAllPlanes;
	static boolean sceneReady;
	static boolean mapReady;
	static int mapPlane;
	static int mapIndex;
	static int mapKey;
	static int mapRegion;
	static int missingModelCount;
	static int objectCount;
	static int objectAnimCount;
	static int overlayCount;
	static int[][] tileLastDrawnCycle = new int[104][104];
	static int[][] pathDirections = new int[104][104];
	static int[][] pathCosts = new int[104][104];
	static int[] pathQueueX = new int[4000];
	static int[] pathQueueY = new int[4000];
	static int destinationX;
	static int destinationY;
	static int minimapClickCode;
	static int followTarget;
	static int multiwayArea;
	static int mapIconCount;
	static int[] mapIconX = new int[1000];
	static int[] mapIconY = new int[1000];
	static CacheEntry2[] mapIcons = new CacheEntry2[1000];
	static int minimapState;
	static int minimapZoom;
	static int minimapRotation;
	static int hintArrowType;
	static int hintArrowNpcIndex;
	static int hintArrowPlayerIndex;
	static int hintArrowX;
	static int hintArrowY;
	static int hintArrowSubX;
	static int hintArrowSubY;
	static int hintArrowHeight;
	static int crossX;
	static int crossY;
	static int crossType;
	static int crossState;

	// Camera.
	static int cameraPitch = -929087616;
	static int cameraYaw;
	static int cameraYawOffset;
	static int cameraPitchSpeed;
	static int cameraYawSpeed;
	static int terrainPitch;
	static int cameraOffsetX;
	static int cameraOffsetY;
	static boolean cameraLocked;
	static boolean[] cameraShaking = new boolean[5];
	static int[] shakeRandomness = new int[5];
	static int[] shakeAmplitude = new int[5];
	static int[] shakeSpeed = new int[5];
	static int[] shakeCycle = new int[5];
	static int screenX;
	static int screenY;

	// Overhead text.
	static int overheadTextCount = 0;
	static int overheadTextLimit = -1982624090;
	static int overheadTextMode;
	static int[] overheadTextXs = new int[50];
	static int[] overheadTextYs = new int[50];
	static int[] overheadTextHeights = new int[50];
	static int[] overheadTextHalfWidths = new int[50];
	static int[] overheadTextColors = new int[50];
	static int[] overheadTextEffects = new int[50];
	static int[] overheadTextCycles = new int[50];
	static String[] overheadTexts = new String[50];
	static int[] overheadColors = new int[]{16776960, 16711680, 65280, 65535, 16711935, 16777215};

	// Menu.
	static boolean menuOpen;
	static boolean menuLocked;
	static int menuOptionCount = 0;
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIdentifiers = new int[500];
	static int[] menuArguments1 = new int[500];
	static int[] menuArguments2 = new int[500];
	static boolean extendedOptions;
	static String[] playerOptions = new String[8];
	static boolean[] playerOptionBelowWalk = new boolean[8];
	static int[] playerOptionCodes = new int[8];
	static int itemSelectionState = 0;
	static String selectedItemName;
	static boolean spellSelected;
	static int selectedSpellChild = 1675747975;
	static String selectedSpellName;
	static String selectedSpellActionName;
	static int clickedWidgetChild;
	static int clickedWidgetTimer;
	static int tooltipX;
	static int tooltipY;
	static int tooltipTimer;
	static int tooltipDelay;

	// Interfaces and client scripts.
	static int rootInterface = 1997361025;
	static TimerWheel openInterfaces = new TimerWheel(8);
	static TimerWheel slotOverrides = new TimerWheel(512);
	static int rootWidgetCount = 0;
	static int[] rootWidgetX = new int[100];
	static int[] rootWidgetY = new int[100];
	static int[] rootWidgetWidth = new int[100];
	static int[] rootWidgetHeight = new int[100];
	static boolean[] pendingRedraw = new boolean[100];
	static boolean[] widgetRedrawn = new boolean[100];
	static boolean[] widgetDirty = new boolean[100];
	static boolean[] redrawFlags = new boolean[100];
	static boolean[] fieldValid = new boolean[100];
	static boolean filterWidgets;
	/** The component whose continue was clicked, shown waiting until the server answers. */
	static Node2 activeWidget;
	/** A pressed component with a drag parent (trackedEntity); draggedEntity once its drag is on. */
	static Node2 draggedComponent;
	static Node2 lastMenu;
	static Node2 lastTarget;
	static Node2 trackedEntity;
	static int trackedEntityX;
	static int trackedEntityY;
	static boolean trackedEntityVisible;
	static Node2 draggedEntity;
	static int draggedEntityX;
	static int draggedEntityY;
	static boolean draggedEntityVisible;
	static Node2 dropTarget;
	static int pendingTargetX;
	static int pendingTargetY;
	static boolean targetBlocked;
	static boolean isDragging;
	static boolean dragMoved;
	static int dragCycles;
	static int dragStartX;
	static int dragStartY;
	static int draggedSlot;
	static int hoveredSlot;
	/** Item container component under the cursor (with hoveredSlot). */
	static Node2 hoveredWidget;
	static boolean isDraggingScrollbar;
	static int scrollbarDragMargin;
	static int scrollLightColor;
	static int scrollDarkColor;
	static int scrollThumbColor;
	static int scrollTrackColor;
	static int mouseWheelRotation;
	static EntryQueue eventQueue = new EntryQueue();
	static EntryQueue releaseEventQueue = new EntryQueue();
	static EntryQueue tickEventQueue = new EntryQueue();
	static EntryQueue hitRegions = new EntryQueue();
	static EntryQueue hitTargets = new EntryQueue();
	static int pendingInputCount;
	static int[] pendingInputCodes = new int[128];
	static int[] pendingInputValues = new int[128];
	static int inputCount;
	static boolean inputDirty;
	static int inputHeld;
	static int primaryChangeCount;
	static int[] primaryChanges = new int[32];
	static int secondaryChangeCount;
	static int[] secondaryChanges = new int[32];
	static int tertiaryChangeCount;
	static int[] tertiaryChanges = new int[32];
	static int[] varcInts = new int[2000];
	static String[] varcStrings = new String[1000];
	static int[] skipFlags = new int[1000];
	static int[] skillLevels = new int[25];
	static int[] realSkillLevels = new int[25];
	static int[] skillExperience = new int[25];
	static int runEnergy;
	static int carryWeight;
	static int selectedTab;
	static int flashTimer;
	static int hoverCount;
	static int spinAngle;
	static int nameOffset;
	static int gzField;
	static int bmCount;
	static int dropA;
	static int dropB;
	static int dropC;
	static int dropD;
	static int typeFiveValue;
	static int typeNineValue;
	static int savedModelId;
	static int savedAlternateModelId;

	// Chat, friends and ignores.
	static int messageCount = 0;
	static int[] messageTypes = new int[100];
	static String[] messageNames = new String[100];
	static String[] messageTexts = new String[100];
	static String[] messageExtras = new String[100];
	static int publicChatMode;
	static int tradeChatMode;
	static int friendListState;
	static int friendCount;
	static FriendEntry[] friends = new FriendEntry[400];
	static int ignoreCount;
	static Utilities[] ignores = new Utilities[400];
	static String clanChatName;
	static String clanChatOwner;
	static byte clanMinKickRank;

	// Sound and music.
	static int musicVolume = 371019231;
	static int ambientVolume = -340463077;
	static int soundEffectVolume = 2006791599;
	static int currentSong = 1089277571;
	/** A jingle plays; the song starts again once the synth is idle. */
	static boolean jinglePlaying;
	static int soundCount = 0;
	static int soundEffectCount;
	static int[] soundIds = new int[50];
	static int[] soundLoops = new int[50];
	static int[] soundDelays = new int[50];
	static int[] soundLocations = new int[50];
	static SoundEffect2[] soundEffects = new SoundEffect2[50];

	/** Milliseconds per game cycle: the frame clock runs 50 cycles a second. */
	static final int CYCLE_MILLIS = 20;

	/** The mouse-wheel listener on the canvas; each cycle takes its rotation. */
	static MouseWheelAccumulator mouseWheel;

	/** Start of the current one-second span of the frame counter, and the frames drawn in it. */
	static long fpsSpanStart;
	static int fpsSpanFrames;

	/** The thread that runs the main loop, and the flag that ends it. */
	static Thread mainThread;
	static volatile boolean stopRequested;

	/**
	 * Reads the parameters the host gives and creates what the first cycle expects: the task
	 * worker, the cache directory and disk stores, the canvas with its input listeners, the frame
	 * buffer and the frame clock.
	 */
	@Override
	public void init() {
		// Both fields point at this applet; StoreRegistry's is where error reports are sent.
		applet = this;
		StoreRegistry.applet = this;
		// Stored multiplied like the other int fields; the next lines read it back as worldId *
		// -1369765009.
		worldId = parameterInt("worldid", 1) * -717573233;
		connectionMode = parameterInt("modewhere", 0) * 902819597;
		language = parameterInt("lang", 0) * 1438350261;
		isMembers = parameterInt("members", 0) == 1;
		lowMemory = parameterInt("lowmem", 0) == 1;
		// The game server is the host that served the applet until a world is picked from the
		// list. Mode 0 uses ports 43594 and 443, other modes 40000 and 50000 plus the world id.
		int world = worldId * -1369765009;
		boolean fixedPorts = connectionMode * 47609797 == 0;
		SceneHelper2.tempText = getCodeBase().getHost();
		// E.g. world 5 in any mode but 0: ports 40005 and 50005; mode 0 ignores the world.
		ClientStatics.gamePort = (fixedPorts ? 43594 : 40000 + world) * -1514002805;
		ModelEntry.width = (fixedPorts ? 443 : 50000 + world) * -236050079;
		// The network file service connects to this port (connectFileService), the same as the
		// game port.
		SpriteLoader.loginPortToggle = ClientStatics.gamePort * 857625581;
		String worldList = getParameter("worldlist");
		// Without the parameter the list is fetched from the applet's code base.
		indexUrl = worldList != null ? worldList : getCodeBase() + "worldlist.ws";
		String rsaModulus = getParameter("rsamodulus");
		// The modulus is hexadecimal; without the parameter SessionUtil.rsaModulus keeps its own
		// value.
		if (rsaModulus != null) {
			SessionUtil.rsaModulus = new java.math.BigInteger(rsaModulus, 16);
		}
		String gameName = getParameter("game");
		session = new Game(gameName != null ? gameName : "program");
		CacheNode.taskThread = new Client();
		// The host name of this machine's address, for "%dns" in texts.
		try {
			// The local address as a big-endian int; any failure leaves dnsRequest null.
			dnsRequest = CacheNode.taskThread.requestHostName(java.nio.ByteBuffer.wrap(java.net.InetAddress.getLocalHost().getAddress()).getInt(), 0);
		} catch (Exception e) {
		}
		openCache();
		// Runs after session is created, since it reads session.sessionName.
		loadPreferences();
		setBackground(Color.black);
		setLayout(null);
		// 765 by 503 is the size of both the canvas and the frame buffer made below.
		Canvas canvas = new DelegatingCanvas(this);
		IsaacRandom.canvas = canvas;
		canvas.setBackground(Color.black);
		canvas.setBounds(0, 0, 765, 503);
		// The canvas width and height, stored multiplied.
		SpriteDraw.pendingCount = 765 * 1263940179;
		MathUtil.pendingIndex = 503 * -625281149;
		add(canvas);
		canvas.setVisible(true);
		SceneHelper2.attachInputListeners(canvas, 0);
		BlockStore.attachKeyboard(canvas, 0);
		mouseWheel = new MouseWheelAccumulator();
		// runCycle takes its rotation once a cycle; destroy removes it.
		mouseWheel.installListener(canvas);
		SessionUtil.initKeyTable((byte) 0);
		canvas.requestFocus();
		// Made after the canvas is added, since the frame buffer draws onto it.
		ConfigState.frameBuffer = Pathing.create(765, 503, canvas);
		Utilities.session = new FrameThrottle();
		MapRegion.resetFrameClock((byte) 6);
	}

	/** An integer parameter of the page, or the fallback when it is missing or not a number. */
	final int parameterInt(String name, int fallback) {
		try {
			// Integer.parseInt throws NumberFormatException on null as on bad text, so a missing
			// parameter also gives the fallback.
			return Integer.parseInt(getParameter(name));
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Opens the disk cache in the cache directory (the "cachedir" parameter, else a folder in the
	 * home directory): random.dat, the main data file, the 16 archive index files and the index of
	 * reference tables; the disk thread starts with the first request. Without a usable directory
	 * the archives are fetched from the network only (createArchive then gets no store).
	 */
	final void openCache() {
		String home = System.getProperty("user.home");
		// A missing user.home falls back to "~/", which File takes as a literal folder name.
		ClientState.statusText = home != null ? home + "/" : "~/";
		String path = getParameter("cachedir");
		File directory = path != null ? new File(path) : new File(ClientState.statusText, ".program_cache");
		// The result of mkdirs is not checked; a directory that cannot be made makes the opens
		// below fail.
		directory.mkdirs();
		ClassLookup.workDir = directory;
		try {
			CacheFiles.setCacheFile(directory, -1718541397);
			CacheManager.randomStore = new PagedFile(new FileBuffer(PagedFile.resolveFile("random.dat", 1007512615), "rw", 25L), 24, 0);
			CacheManager.mainStore = new PagedFile(new FileBuffer(PagedFile.resolveFile("main_file_cache.dat2", 1007512615), "rw", 1048576000L), 5200, 0);
			CacheManager.metaStore = new PagedFile(new FileBuffer(PagedFile.resolveFile("main_file_cache.idx255", 1007512615), "rw", 1048576L), 6000, 0);
			StoreRegistry.indexes = new PagedFile[16];
			for (int archive = 0; archive < 16; ++archive) {
				StoreRegistry.indexes[archive] = new PagedFile(new FileBuffer(PagedFile.resolveFile("main_file_cache.idx" + archive, 1007512615), "rw", 1048576L), 6000, 0);
			}
			IndexConfig.sharedIndex = 16 * 686517589;
			UiActions.overlayPanel = new BlockStore(255, CacheManager.mainStore, CacheManager.metaStore, 500000);
		} catch (Exception e) {
			e.printStackTrace();
			// A null mainStore is the case without a disk cache; stores opened before the failure
			// stay assigned.
			CacheManager.mainStore = null;
		}
	}

	/**
	 * Reads the preferences that ClientState.savePreferences saves (at most 10000 bytes) into
	 * ScriptInterpreter.roofState; without a readable file the defaults stay.
	 */
	static final void loadPreferences() {
		FileBuffer file = null;
		try {
			file = ByteReader.openPreferences("", session.sessionName, false, -1979432556);
			// The whole file is read at once; readBytes may return fewer bytes than asked, hence
			// the loop.
			byte[] data = new byte[(int) file.getLengthChecked(0)];
			for (int read = 0; read < data.length; ) {
				int count = file.readBytes(data, read, data.length - read, 0);
				// -1 is end of file before the expected length; the catch below keeps the
				// defaults.
				if (count == -1) {
					throw new EOFException();
				}
				read += count;
			}
			// roofState is replaced only after the whole file has been read and decoded.
			ScriptInterpreter.roofState = new ClientState(new ByteReader(data));
		} catch (Exception e) {
		}
		// Closing has its own try, so a failed read still closes the file.
		try {
			if (file != null) {
				file.closeChecked(0);
			}
		} catch (Exception e) {
		}
	}

	/** Starts the main loop on its own thread, unless it already runs. */
	@Override
	public void start() {
		// Cleared before the check, so a loop that has not yet seen the stop keeps running and no
		// second thread starts.
		stopRequested = false;
		if (mainThread == null || !mainThread.isAlive()) {
			mainThread = new Thread(this);
			mainThread.start();
		}
	}

	/** Ends the main loop after the cycle under way; start runs it again. */
	@Override
	public void stop() {
		stopRequested = true;
	}

	/**
	 * Ends the main loop, then shuts down what init started: the input listeners, the game and
	 * network file service connections, the audio players and their thread, the disk stores
	 * (flushed once the disk thread is idle) and the task worker.
	 */
	@Override
	public void destroy() {
		stopRequested = true;
		Thread thread = mainThread;
		// destroy on the main thread must not wait for itself; otherwise it waits at most 5
		// seconds, then shuts down anyway.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join(5000L);
			} catch (InterruptedException e) {
			}
		}
		MouseStateTracker.detachAll(IsaacRandom.canvas);
		if (mouseWheel != null) {
			mouseWheel.removeListenerWithFlag(IsaacRandom.canvas, 0);
		}
		if (Config.sharedBuffer2 != null) {
			Config.sharedBuffer2.close(0);
		}
		Config2.closeConnection();
		if (CacheHolder.cacheHolder != null) {
			CacheHolder.cacheHolder.clearPool();
		}
		if (Music.musicTrack != null) {
			Music.musicTrack.clearPool();
		}
		// Waits for the disk thread, so its queued writes are in the stores before they are
		// flushed.
		WorkerThread.waitIdle();
		CacheManager.flushAllStores();
		if (CacheNode.taskThread != null) {
			CacheNode.taskThread.shutdown();
		}
	}

	/** The host asks for a repaint: every root widget is drawn again on the next frame. */
	@Override
	public void paint(Graphics graphics) {
		// Nothing is drawn here; the main loop's next frame redraws.
		for (int slot = 0; slot < 100; ++slot) {
			pendingRedraw[slot] = true;
		}
	}

	@Override
	public void update(Graphics graphics) {
		// Overridden so AWT does not clear the applet to its background colour before painting.
		paint(graphics);
	}

	/**
	 * The main loop: the frame clock sleeps until the next cycle is due and says how many cycles
	 * have fallen due (at most 10), those cycles run, then one frame is drawn.
	 */
	@Override
	public void run() {
		try {
			while (!stopRequested) {
				// Sleeps until a cycle is due; due is the number of 20 ms cycles owed, at most 10.
				int due = Utilities.session.mixPixel(CYCLE_MILLIS, 1, (byte) 0);
				for (int step = 0; step < due; ++step) {
					runCycle();
				}
				// The cycles run by this pass, stored multiplied.
				cycleDelta = due * -642569771;
				drawFrame();
				countFrame();
			}
		} catch (Exception e) {
			// Any exception ends the main loop once it is reported.
			ErrorReporter.report(null, e, 0);
		}
	}

	/** Whether the network file service was last told that the player is in the game. */
	static boolean fileServiceInGame;

	/** The socket task that opens the network file service's connection, while it is pending. */
	static ObjectNode fileServiceSocket;

	/** Cycles to wait before the next attempt to connect the network file service. */
	static int fileServiceRetryDelay;

	/**
	 * Keeps the network file service connected to the game server (the host and port the login
	 * uses): without a connection a socket is requested, and once it is open it becomes
	 * Config2.connection, its first message gives Config2.xorKey (after a CRC error the service
	 * sends under a new key) and the next says whether the player is in the game. A failed
	 * attempt is retried after 250 cycles.
	 */
	static final void connectFileService() {
		if (Config2.connection != null) {
			return;
		}
		if (fileServiceSocket == null) {
			if (fileServiceRetryDelay > 0) {
				--fileServiceRetryDelay;
			} else {
				// A new attempt is made only once the retry delay has run out; the task's state is
				// checked on later cycles.
				fileServiceSocket = CacheNode.taskThread.createSocket(SceneHelper2.tempText, SpriteLoader.loginPortToggle * -447219889, 0);
			}
			return;
		}
		// State 2 is a failed socket, 1 an open one; any other state is still pending.
		if (fileServiceSocket.state == 2) {
			fileServiceSocket = null;
			// 250 cycles is 5 seconds at 20 ms a cycle.
			fileServiceRetryDelay = 250;
		} else if (fileServiceSocket.state == 1) {
			try {
				Config2.connection = new Connection((Socket) fileServiceSocket.attachment, CacheNode.taskThread);
				// Done before anything is sent, so the old connection's unanswered requests go out
				// again first.
				requeueFileRequests();
				// Message 4 tells the service the key that the bytes it sends are XORed with.
				ByteReader keyMessage = new ByteReader(4);
				keyMessage.writeByte(4, 0);
				keyMessage.writeMediumBE(Config2.xorKey << 16, 0);
				Config2.connection.write(keyMessage.data, 0, 4, 2126321612);
				Config2.sendStatus(fileServiceInGame);
			} catch (IOException e) {
				fileServiceRetryDelay = 250;
			}
			// Cleared on success and failure alike; from now on the connection, not the task, is
			// checked.
			fileServiceSocket = null;
		}
	}

	/**
	 * A new connection has no file under way: the half-read file is forgotten, and the requests
	 * sent on the old connection and not answered go back on their queues to be sent again.
	 */
	static final void requeueFileRequests() {
		// Idle time counts from the new connection, else the timeout that ended the old one ends it.
		Config2.idleTicks = 0;
		ActiveRequest.active = null;
		Config2.activeBuffer = null;
		Config2.activeOffset = 0;
		Config2.scratchBuffer.offset = 0;
		// Requests that were waiting for an answer go back to the queues they are sent from.
		for (ConfigNode node = (ConfigNode) Config2.cacheSmall.firstEntry(); node != null; node = (ConfigNode) Config2.cacheSmall.nextEntry()) {
			Config2.cacheLarge.insertNode(node, node.key);
			Config2.pendingPriority -= 1166017489;
			Config2.pendingLow -= 55816999;
		}
		for (ConfigNode node = (ConfigNode) Config2.readyCache.firstEntry(); node != null; node = (ConfigNode) Config2.readyCache.nextEntry()) {
			Config2.pendingQueue.addLast(node);
			Config2.pendingCache.insertNode(node, node.key);
			Config2.pendingDemand -= 1756929837;
			Config2.pendingUrgent -= 734271615;
		}
	}

	/**
	 * One game cycle: the network file service (connected, told when the player enters or leaves
	 * the game, then pumped and flushed), the finished disk reads and the music, input snapshots, then
	 * the step of the current game state.
	 */
	static final void runCycle() {
		cycle += -490485101;
		int state = gameState * 625970999;
		// States 25 and up (region load, game, reconnect) count as in the game.
		boolean inGame = state >= 25;
		// The service is told only when this changes, not each cycle.
		if (inGame != fileServiceInGame) {
			Config2.sendStatus(inGame);
			fileServiceInGame = inGame;
		}
		connectFileService();
		Config2.pumpNetwork();
		MixerChannel.flushPending(0);
		WorkerThread.drainResults();
		stepMusic();
		FileStore.takeMouseSnapshot(0);
		mouseWheelRotation = mouseWheel.pollDelta() * 644484865;
		int idleCycles = MouseStateTracker.nextTick();
		if ((state == 5 || state == 10 || state == 20) && !ConfigState.worldSelectOpen) {
			// The title screen's flames rise one row a cycle; its next draw catches up (the world
			// list, drawn instead of the title, would leave the rows piling up).
			ConfigState.pendingFlameCycles += -1289896479;
		}
		if (state == 0 || state == 5) {
			BootLoader.advanceLoadState(0);
		} else if (state == 10 || state == 20) {
			UiActions.handleTitleInput(null, 0);
			if (state == 20) {
				PixelImageProducer.advanceLoginState((byte) 7);
			}
		} else if (state == 25) {
			MapRegion.loadRegionStep();
		} else if (state == 30) {
			readPackets();
			// A packet can log out or disconnect; the rest of the game step would then run on
			// reset state.
			if (gameState * 625970999 != 30) {
				return;
			}
			// 15000 cycles at 20 ms is 300 seconds.
			if (idleCycles >= IDLE_LOGOUT_CYCLES) {
				ClientResetUtil.resetGameState((byte) 0);
				return;
			}
			// The logout button's wait for the server's logout packet runs out.
			if (reconnectDelay * 1296668629 > 0) {
				reconnectDelay -= -127866499;
			}
			entityUpdateTicks += -642569771;
			// The local player sits in slot 2047, the others in playerIndices.
			for (int index = -1; index < playerCount * 1191928487; ++index) {
				// Index -1 stands for the local player, so it moves before the others.
				ActiveEffect player = players[index == -1 ? 2047 : playerIndices[index]];
				if (player != null) {
					EntityUtil.updateMovement(player, 1, 638731083);
				}
			}
			SceneHelper.updateNpcMovement(613855456);
			// A drag that processMenuInput starts below is first stepped on the next cycle.
			processItemDrag();
			stepComponentDrag();
			processMenuInput();
			if (crossType * 1133971437 != 0) {
				// The cross shows its four frames, 100 steps each, then goes.
				crossState += 20 * 458506383;
				if (crossState * 1204084335 >= 400) {
					crossType = 0;
				}
			}
			Utilities.updateCamera(-1896536073);
			Sequence.decayOverheadText((byte) 0);
			ClientRenderer.updateLocSpawns((short) 0);
			ClientRenderer.updateSoundQueue((byte) 0);
			ErrorWrapper.flushOutput(false, (byte) 0);
			// After the flush, so the packets written this cycle are tried first.
			if (socketFailed) {
				ErrorWrapper.disconnect(-1586522695);
			}
		} else if (state == 40) {
			PixelImageProducer.advanceLoginState((byte) 7);
		}
	}

	/** Cycles without input (five minutes) after which the client logs itself out. */
	static final int IDLE_LOGOUT_CYCLES = 15000;
	/** Cycles without a packet (30 s, the file service's idle time) after which the connection is lost. */
	static final int SILENT_CYCLES = 1500;

	/**
	 * Sizes of the incoming game packets by opcode: a fixed size, or -1 / -2 when a size byte /
	 * short comes before the body. Opcode ranges: 0-19 login and connection, 20-39 region
	 * changes, 40-59 audio and reflection check, 60-79 players and NPCs, 80-139 interfaces and
	 * chat. The stand-in's Opcodes table holds the same numbers.
	 */
	static final int[] PACKET_SIZES = new int[256];
	static {
		// Opcodes not listed have size 0; handlePacket throws for them, and readPackets reports
		// it.
		PACKET_SIZES[0] = -2; // region: finishLogin
		PACKET_SIZES[1] = 0; // logout
		PACKET_SIZES[2] = 24; // uid for random.dat
		PACKET_SIZES[3] = -2; // instanced region
		PACKET_SIZES[20] = 6; // loc added or replaced
		PACKET_SIZES[21] = 4; // loc removed
		PACKET_SIZES[22] = 7; // ground item added
		PACKET_SIZES[23] = 5; // ground item removed
		PACKET_SIZES[40] = 3; // song
		PACKET_SIZES[41] = 2; // jingle
		PACKET_SIZES[42] = 5; // sound effect
		PACKET_SIZES[43] = -2; // reflection check
		PACKET_SIZES[80] = 2; // root interface
		PACKET_SIZES[81] = 7; // interface opened in a component
		PACKET_SIZES[82] = 4; // interface closed
		PACKET_SIZES[83] = -2; // component text
		PACKET_SIZES[84] = 8; // component colour
		PACKET_SIZES[85] = 6; // component model
		PACKET_SIZES[86] = 6; // component animation
		PACKET_SIZES[87] = 10; // component item
		PACKET_SIZES[88] = 5; // component hidden
		PACKET_SIZES[89] = 8; // component position
		PACKET_SIZES[90] = 6; // component scroll
		PACKET_SIZES[91] = -2; // item container, whole
		PACKET_SIZES[92] = -2; // item container, changed slots
		PACKET_SIZES[93] = 6; // item container emptied
		PACKET_SIZES[94] = 2; // item container discarded
		PACKET_SIZES[95] = 3; // varp, byte
		PACKET_SIZES[96] = 6; // varp, int
		PACKET_SIZES[97] = 1; // run energy
		PACKET_SIZES[98] = 2; // carried weight
		PACKET_SIZES[99] = -2; // client script
		PACKET_SIZES[100] = -1; // game message
		PACKET_SIZES[101] = -2; // private message
		PACKET_SIZES[102] = -2; // private message sent
		PACKET_SIZES[103] = 3; // chat modes
		PACKET_SIZES[104] = -1; // friend status
		PACKET_SIZES[105] = 1; // friend list state
		PACKET_SIZES[106] = -2; // ignore list
		PACKET_SIZES[107] = -2; // clan channel
		PACKET_SIZES[108] = -2; // clan channel message
		PACKET_SIZES[109] = 7; // skill
		PACKET_SIZES[110] = -1; // player menu option
		PACKET_SIZES[111] = 12; // component click masks
		PACKET_SIZES[60] = -2; // player update
		PACKET_SIZES[61] = -2; // NPC update
		PACKET_SIZES[62] = 14; // projectile
		PACKET_SIZES[63] = 7; // spot animation at a tile
		PACKET_SIZES[64] = 8; // hint arrow
		PACKET_SIZES[65] = 5; // player model in a component
	}

	/**
	 * Reads the whole packets that have arrived (at most 100 a cycle) while the game state stays
	 * 30. A lost connection goes to state 40 (or logs out after the logout button); a packet
	 * that fails is reported with the opcode history and logs out.
	 */
	static final void readPackets() {
		try {
			// A connection that has sent nothing for SILENT_CYCLES cycles is lost.
			if (++packetTimer > SILENT_CYCLES) {
				// Counts cycles since the last whole packet; readPacket resets it.
				throw new IOException("no data");
			}
			// Stops at 100 packets, when a packet leaves state 30, or when no whole packet is
			// waiting.
			for (int count = 0; count < 100 && gameState * 625970999 == 30 && readPacket(); ++count) {
			}
		} catch (IOException e) {
			ErrorWrapper.disconnect(-1586522695);
		} catch (Exception e) {
			// The current opcode, the three before it and the size go with the report.
			ErrorReporter.report("packet " + packetOpcode * -1092128825 + "," + lastOpcode * -1216284057 + "," + secondLastOpcode * 623945247 + "," + thirdLastOpcode * -272185783 + " - " + packetSize * 939766045, e, 0);
			ClientResetUtil.resetGameState((byte) 0);
		}
	}

	/**
	 * Reads one packet if it has arrived whole: the opcode (deciphered), its size from
	 * PACKET_SIZES or the size byte/short, then the body into inBuffer at 0, and hands it to
	 * handlePacket. A part read stays in packetOpcode/packetSize for the next call.
	 */
	static final boolean readPacket() throws IOException {
		Connection connection = Config.sharedBuffer2;
		if (connection == null) {
			return false;
		}
		int available = connection.available(0);
		// -1 means no opcode is held over from an earlier call.
		if (packetOpcode * -1092128825 == -1) {
			if (available < 1) {
				return false;
			}
			connection.read(inBuffer.data, 0, 1, 0);
			inBuffer.offset = 0;
			packetOpcode = inBuffer.readUnsignedByte((byte) 0) * -513695241;
			packetSize = PACKET_SIZES[packetOpcode * -1092128825] * 4888885;
			--available;
		}
		int size = packetSize * 939766045;
		// -1: a size byte follows, -2: a size short; nothing is read until all of it is there.
		if (size < 0) {
			if (available < -size) {
				return false;
			}
			// Takes the size bytes off what is available.
			available += size;
			connection.read(inBuffer.data, 0, -size, 0);
			inBuffer.offset = 0;
			size = size == -1 ? inBuffer.readUByte(0) : inBuffer.readUShort((byte) 0);
			// Kept, so a body that arrives later is read without the header again.
			packetSize = size * 4888885;
		}
		if (available < size) {
			return false;
		}
		// The body overwrites the size bytes at offset 0, where handlers start reading.
		connection.read(inBuffer.data, 0, size, 0);
		inBuffer.offset = 0;
		int opcode = packetOpcode * -1092128825;
		handlePacket(opcode);
		// Reset only after the handler returns; a handler that throws leaves it counting.
		packetTimer = 0;
		// Each opcode moves one place down the history that reports print.
		thirdLastOpcode = secondLastOpcode * 623945247 * 67374073;
		secondLastOpcode = lastOpcode * -1216284057 * 396973535;
		lastOpcode = opcode * -1896119977;
		// Back to "no opcode": -1 stored multiplied, -1 * -513695241 = 513695241.
		packetOpcode = 513695241;
		return true;
	}

	/** Hands a packet read into inBuffer to its handler; an opcode with none is an error. */
	static final void handlePacket(int opcode) {
		switch (opcode) {
		case 0:
			finishLogin(false, 0);
			break;
		case 1:
			ClientResetUtil.resetGameState((byte) 0);
			break;
		case 2:
			ArraySorter.writeRandomDat(inBuffer, 0, 0);
			break;
		case 3:
			MapRegion.readInstance(inBuffer);
			break;
		case 20:
		case 21:
			MapRegion.readLocChange(inBuffer, opcode == 20);
			break;
		case 22:
		case 23:
			MapRegion.readGroundItem(inBuffer, opcode == 22);
			break;
		case 40:
			TrajectorySprite.readSongPacket(inBuffer);
			break;
		case 41:
			TrajectorySprite.readJinglePacket(inBuffer);
			break;
		case 42:
			FloorType.readSoundPacket(inBuffer);
			break;
		case 43:
			ArraySorter.readReflectionCheck(inBuffer, packetSize * 939766045, -1235982945);
			break;
		case 60:
			SceneHelper.readPlayerUpdates((byte) 0);
			break;
		case 61:
			Scene.updateNpcs(0);
			break;
		case 62:
			TrajectorySprite.readProjectile();
			break;
		case 63:
			Sequence.readTileEffect();
			break;
		case 64:
			PageEntry.readHintArrow();
			break;
		case 65:
			ClientRenderer.readPlayerModel();
			break;
		case 80:
			openRootInterface();
			break;
		case 81:
			openSubInterface();
			break;
		case 82:
			closeSubInterface();
			break;
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
			changeComponent(opcode);
			break;
		case 91:
		case 92:
			updateItems(opcode == 92);
			break;
		case 93:
		case 94:
			clearItems(opcode);
			break;
		case 95:
		case 96:
			setVarp(opcode);
			break;
		case 97:
		case 98:
			setEnergyOrWeight(opcode);
			break;
		case 99:
			runServerScript();
			break;
		case 100:
		case 101:
		case 102:
		case 108:
			readChatMessage(opcode);
			break;
		case 103:
			setChatModes();
			break;
		case 104:
		case 105:
		case 106:
			updateFriends(opcode);
			break;
		case 107:
			updateClanChannel();
			break;
		case 109:
			setSkill();
			break;
		case 110:
			setPlayerOption();
			break;
		case 111:
			setClickMasks();
			break;
		default:
			throw new RuntimeException("no packet " + opcode);
		}
	}

	/**
	 * The menu step of a game cycle, over the entries the last frame's picking left. With the menu
	 * closed a left click carries out the top entry (the last, the one the tooltip shows) and a
	 * right click opens the menu; with it open, a click on a row carries out that entry and any
	 * click closes the menu. Rows are placed as FlagChecker.drawGameFrame draws them.
	 */
	static final void processMenuInput() {
		int button = MouseStateTracker.snapButtonState * 1127867015;
		int count = menuOptionCount * -1095577925;
		// No click this cycle, or no entries to act on.
		if (button == 0 || count == 0) {
			return;
		}
		if (!menuOpen) {
			if (button == 1) {
				// The top entry is the last one added.
				if (!startItemDrag(count - 1)) {
					BufferPool.handleMenuAction(count - 1, 0);
				}
			} else if (button == 2) {
				CacheNode.openMenu(0);
			}
			return;
		}
		int x = MouseStateTracker.snapPressX * -1409908073;
		int y = MouseStateTracker.snapPressY * 525401419;
		int menuX = ObjectDefinition.hashSeed * -556351033;
		int menuY = Animator.hitCount * 1849056129;
		int menuWidth = MenuBounds.menuWidth * 2072801853;
		// Any click closes the menu, whether on a row or outside it.
		menuOpen = false;
		for (int row = 0; row < count; ++row) {
			// Rows stack from the top with the last entry first, 15 pixels apart. E.g. 3 entries
			// at menuY 100: entry 2 has rowY 131, entry 0 rowY 161; a hit lies strictly between 13
			// above and 3 below rowY.
			int rowY = (count - 1 - row) * 15 + menuY + 31;
			if (x > menuX && x < menuX + menuWidth && y > rowY - 13 && y < rowY + 3) {
				BufferPool.handleMenuAction(row, 0);
				return;
			}
		}
	}

	/**
	 * A "walk here" click (menu code 23) had the scene draw find the tile under the press point:
	 * the local player walks there, or as near as it can, and a yellow cross marks the point.
	 */
	static final void walkToClickedTile() {
		int x = CollisionMap.clickedTileX;
		int y = CollisionMap.clickedTileY;
		// Cleared first, so the walk runs once per click even when no path is found.
		CollisionMap.clickedTileX = -1;
		CollisionMap.clickedTileY = -1;
		// The cross shows only when a path was found.
		if (AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0], ScriptUi.localPlayer.pathY[0], x, y, true, 0, 0, 0, 0, 0, 0, 0)) {
			crossX = 1688633337 * MouseStateTracker.snapPressX;
			crossY = 1098226017 * MouseStateTracker.snapPressY;
			crossType = 1289645541;
			crossState = 0;
		}
	}

	/**
	 * The music step of a cycle. A change of song (state 1) fades the playing song out by the
	 * fade step each cycle; once it is silent the synth stops, and a pending song moves on to state
	 * 2, which starts it as soon as its track and patches are loaded.
	 */
	static final void stepMusic() {
		MidiSynth driver = SoundPlayer.driver;
		if (driver == null) {
			return;
		}
		if (SoundPlayer.state * 2081471447 == 1) {
			// Each cycle takes the fade step off the master volume.
			int level = driver.getMasterVolume((byte) 0) - Cp1252Codec.sharedCount * -1116495557;
			// A sequencer that stopped on its own ends the fade at once.
			if (level > 0 && driver.isSequencerActive((byte) 0)) {
				driver.setMasterVolumeByte(level, (byte) 0);
			} else {
				driver.reset(0);
				SoundPlayer.state = SoundPlayer.sourceStream != null ? -1916088370 : 0;
			}
		}
		SoundPlayer.tryStartPlayback();
	}

	/**
	 * One frame: the loading bar before the title images exist, the title screen (loading, world
	 * list, login) in states 5 to 20, and the game frame once logged in.
	 */
	static final void drawFrame() {
		int state = gameState * 625970999;
		if (state == 0) {
			BufferPool.drawProgressBar(ConfigState.progressState * -1606958233, ConfigState.statusMessage, null, (byte) 0);
		} else if (state == 5 || state == 10 || state == 20) {
			ConfigState.frameBuffer.drawPixels((byte) 0);
			Scene.drawTitleScreen(Fonts.boldFont, Fonts.plainFont, (byte) 0);
		} else if (state == 30) {
			ConfigState.frameBuffer.drawPixels((byte) 0);
			FlagChecker.drawGameFrame((byte) 0);
			// After the game frame, whose scene draw sets the clicked tile.
			if (CollisionMap.clickedTileX != -1) {
				walkToClickedTile();
			}
			// The canvas can give no graphics before it is displayable; a repaint is then asked
			// for instead.
			try {
				Graphics graphics = IsaacRandom.canvas.getGraphics();
				ConfigState.frameBuffer.drawAt(graphics, 0, 0, (byte) 0);
			} catch (Exception e) {
				IsaacRandom.canvas.repaint();
			}
		}
	}

	/** Counts the frame; once a second has passed, fps becomes the frames drawn per second. */
	static final void countFrame() {
		++fpsSpanFrames;
		long now = ClientState.getServerTime(0);
		if (now - fpsSpanStart >= 1000L) {
			// E.g. 55 frames over 1100 ms gives 55 * 1000 / 1100 = 50.
			fps = (int) (fpsSpanFrames * 1000L / (now - fpsSpanStart)) * 1365179441;
			fpsSpanFrames = 0;
			fpsSpanStart = now;
		}
	}

	/**
	 * Finishes a login once the first packet has been read into inBuffer. That packet places the
	 * scene: the centre chunk x and y (two shorts), the plane (a byte), the local player's tile
	 * inside the 104 by 104 scene (two bytes), then the map squares' XTEA keys
	 * (MapRegion.readRegionKeys). The scene base moves there and the region loads
	 * (game state 25). Every caller passes false for the flag; it and the guard are not used.
	 */
	static final void finishLogin(boolean flag, int guard) {
		// Read from the start, whatever the caller read before.
		inBuffer.offset = 0;
		packetTimer = 0;
		int chunkX = inBuffer.readUShort((byte) -70);
		int chunkY = inBuffer.readUShort((byte) -70);
		int plane = inBuffer.readUByte(-1996047556);
		int localX = inBuffer.readUByte(-1996047556);
		int localY = inBuffer.readUByte(-1996047556);
		// The keys fill the rest of the packet, so the fixed fields come first.
		MapRegion.readRegionKeys(inBuffer);
		MapRegion.shiftMapRegion(chunkX, chunkY, plane, localX, localY, (byte) 2);
	}

	// Interfaces, inventories, variables, chat, friends and the clan channel: packets 80-111. A
	// component is named by its id, group << 16 | file, read as an int.

	/** The outgoing opcode of an item moved to another slot: i32 component, u16 from, u16 to. */
	static final int MOVE_ITEM_OPCODE = 50;

	/**
	 * 80: the root interface (u16 group); the old one is released, the new one's animations start
	 * afresh and its load scripts run.
	 */
	static final void openRootInterface() {
		int group = inBuffer.readUShort((byte) 0);
		int old = rootInterface * -1220735105;
		// Reopening the same group does not unload it; -1 means no root.
		if (old != -1 && old != group) {
			Client.unloadInterfaceGroup(old, -2141837086);
		}
		rootInterface = group * -1997361025;
		// Every root slot redraws, as after a host repaint.
		for (int slot = 0; slot < 100; ++slot) {
			pendingRedraw[slot] = true;
		}
		AmbientSound.pruneMessages(-31312085);
		PagedFile.clearSlots(group, 0);
		PlayerActionHandler.dispatchLoadListeners(group, (short) 2047);
	}

	/**
	 * 81: opens a group (u16) inside a component (int) at a level (u8; 0 and 3 close with the
	 * client's own close, others stay), replacing what was open there, and runs its load scripts.
	 */
	static final void openSubInterface() {
		int parent = inBuffer.readInt((byte) 0);
		int group = inBuffer.readUShort((byte) 0);
		int level = inBuffer.readUByte(0);
		SceneUtil old = (SceneUtil) openInterfaces.find(parent);
		if (old != null) {
			// Whatever was open in this component closes before the new group goes in.
			ResourceIndex2.closeSubInterface(old, old.groupId * -1107599201 != group, (byte) 1);
		}
		SceneUtil node = new SceneUtil();
		node.groupId = group * -1107444897;
		node.level = level * 1644074663;
		openInterfaces.insertNode(node, parent);
		// Counts as the server's answer to a pending continue click.
		serverReplied();
		Node2 component = NodeLinker.getComponent(parent, (byte) 0);
		if (component != null) {
			CacheNode.invalidateComponent(component, -1022430717);
		}
		AmbientSound.pruneMessages(-31312085);
		PagedFile.clearSlots(group, 0);
		PlayerActionHandler.dispatchLoadListeners(group, (short) 2047);
	}

	/**
	 * 111: the click mask (i32) of a component's (i32) children first to last (i16 each; -1 the
	 * component itself), as MouseStateTracker.resolveSlotValue reads it; closing the group drops it.
	 */
	static final void setClickMasks() {
		int component = inBuffer.readInt((byte) 0);
		int first = inBuffer.readShort((byte) 1);
		int last = inBuffer.readShort((byte) 1);
		int mask = inBuffer.readInt((byte) 0);
		for (int child = first; child <= last; ++child) {
			// The key is component << 32 plus child; child -1 gives (component << 32) - 1, which
			// stays above every child (at most 32767) of component - 1. E.g. component 0x00030002,
			// child 5: 0x0003000200000005.
			long key = ((long) component << 32) + child;
			ValueNode node = (ValueNode) slotOverrides.find(key);
			if (node != null) {
				node.value = mask;
			} else {
				slotOverrides.insertNode(new ValueNode(mask), key);
			}
		}
	}

	/** 82: closes the group open inside a component (int). */
	static final void closeSubInterface() {
		SceneUtil node = (SceneUtil) openInterfaces.find(inBuffer.readInt((byte) 0));
		serverReplied();
		if (node != null) {
			ResourceIndex2.closeSubInterface(node, true, (byte) 1);
		}
	}

	/** The server has answered a continue click: the component stops showing that it waits. */
	static final void serverReplied() {
		if (activeWidget != null) {
			CacheNode.invalidateComponent(activeWidget, -1022430717);
			activeWidget = null;
		}
	}

	/**
	 * 83-90: one change to a component (int): 83 text (string), 84 colour (i32 RGB), 85 model
	 * (u16), 86 animation (u16, 65535 none), 87 item (u16, 65535 none; i32 quantity), 88 hidden
	 * (u8), 89 position (i16 x, i16 y), 90 scroll (u16 y, kept inside the scroll height).
	 */
	static final void changeComponent(int opcode) {
		Node2 component = NodeLinker.getComponent(inBuffer.readInt((byte) 0), (byte) 0);
		if (opcode == 83) {
			// Of the component changes, only text counts as the answer to a continue click.
			component.name = inBuffer.readCString(0);
			serverReplied();
		} else if (opcode == 84) {
			component.color = inBuffer.readInt((byte) 0) * -2104999047;
		} else if (opcode == 85) {
			component.modelType = -172880373;
			component.modelId = inBuffer.readUShort((byte) 0) * 615456929;
		} else if (opcode == 86) {
			int sequence = inBuffer.readUShort((byte) 0);
			// 65535 means none and is stored as -1.
			component.sequenceId = (sequence == 65535 ? -1 : sequence) * 2013353043;
			// A new animation starts from its first frame.
			component.sequenceFrame = 0;
			component.sequenceCycle = 0;
		} else if (opcode == 87) {
			int item = inBuffer.readUShort((byte) 0);
			int quantity = inBuffer.readInt((byte) 0);
			component.itemId = (item == 65535 ? -1 : item) * -410793079;
			component.itemQuantity = quantity * 107652897;
			// Only a real item copies its view angles and zoom from the definition.
			if (item != 65535) {
				EntityDefinition definition = ClientRenderer.loadDefinition(item, 0);
				component.rotationX = definition.rotationX * -1252886309;
				component.rotationZ = definition.rotationZ * -1258148945;
				component.rotationY = definition.rotationY * -1823835017;
				component.offsetX2d = definition.offsetX * 1791323703;
				component.offsetY2d = definition.offsetY * -1040138369;
				component.modelZoom = definition.zoom * 1228187193;
				if (component.sizeFlags * 1777604449 > 0) {
					component.modelZoom = component.modelZoom * -2019624416 / (component.sizeFlags * 1777604449) * 293650737;
				}
			}
		} else if (opcode == 88) {
			component.castsShadow = inBuffer.readUByte(0) == 1;
		} else if (opcode == 89) {
			component.relativeX = inBuffer.readShort((byte) 1) * 827121117;
			component.xOffset = inBuffer.readShort((byte) 1) * -2099172427;
		} else {
			// Capped at scrollHeight minus sizeX, then floored at 0. E.g. scrollHeight 300, sizeX
			// 200: a sent 150 becomes 100; with scrollHeight below sizeX it becomes 0.
			int scroll = Math.min(inBuffer.readUShort((byte) 0), component.scrollHeight * -1022430717 - component.sizeX * 169421627);
			component.scrollY = Math.max(scroll, 0) * 1275933971;
		}
		// Every change redraws the component.
		CacheNode.invalidateComponent(component, -1022430717);
	}

	/**
	 * 91 (whole) and 92 (changed slots) item containers: i32 component showing it (-1 none), u16
	 * container key; 91: u16 slot count, then each slot; 92: until the end, u16 slot and the
	 * slot. A slot is u16 item + 1 (0 empty) and u8 quantity (255: i32 follows). The container
	 * goes to the scripts' table (SessionUtil.setInventorySlot), the slots into the component, and the
	 * key into the inventory change ring.
	 */
	static final void updateItems(boolean changed) {
		int componentId = inBuffer.readInt((byte) 0);
		int key = inBuffer.readUShort((byte) 0);
		Node2 component = componentId == -1 ? null : NodeLinker.getComponent(componentId, (byte) 0);
		int size = packetSize * 939766045;
		// 91 carries a slot count; 92 runs to the end of the packet.
		int count = changed ? 0 : inBuffer.readUShort((byte) 0);
		if (!changed) {
			// A whole container empties first, so slots past the sent count end up empty.
			clearItems(component, key);
		}
		for (int index = 0; changed ? inBuffer.offset * 853185341 < size : index < count; ++index) {
			int slot = changed ? inBuffer.readUShort((byte) 0) : index;
			// Sent as item + 1, so 0 (empty) becomes -1 for the table.
			int item = inBuffer.readUShort((byte) 0) - 1;
			int quantity = inBuffer.readUByte(0);
			// 255 escapes to an i32. E.g. 1000 is sent as 255 then 1000; 254 fits in the byte.
			if (quantity == 255) {
				quantity = inBuffer.readInt((byte) 0);
			}
			// Slots past the component's length still reach the scripts' table.
			if (component != null && component.itemIds != null && slot < component.itemIds.length) {
				component.itemIds[slot] = item + 1;
				component.doVertices[slot] = quantity;
			}
			SessionUtil.setInventorySlot(key, slot, item, quantity, 0);
		}
		itemsChanged(component, key);
	}

	/** 93: empties a container (u16 key) and the component showing it (i32, -1 none); 94 discards a container (u16 key). */
	static final void clearItems(int opcode) {
		if (opcode == 94) {
			CharUtil.removeInventory(inBuffer.readUShort((byte) 0), -1663990973);
			return;
		}
		int componentId = inBuffer.readInt((byte) 0);
		Node2 component = componentId == -1 ? null : NodeLinker.getComponent(componentId, (byte) 0);
		int key = inBuffer.readUShort((byte) 0);
		clearItems(component, key);
		itemsChanged(component, key);
	}

	static final void clearItems(Node2 component, int key) {
		ArraySorter.clearInventory(key, 293043640);
		if (component != null && component.itemIds != null) {
			for (int slot = 0; slot < component.itemIds.length; ++slot) {
				component.itemIds[slot] = 0;
				component.doVertices[slot] = 0;
			}
		}
	}

	static final void itemsChanged(Node2 component, int key) {
		if (component != null) {
			CacheNode.invalidateComponent(component, -1022430717);
		}
		// A ring of 32: the count & 31 picks the slot, and after 32 changes the oldest ids are
		// overwritten.
		secondaryChanges[secondaryChangeCount * 328671831 & 31] = key;
		secondaryChangeCount += 1502669159;
	}

	/**
	 * 95 (u16 id, i8 value) and 96 (u16 id, i32 value): a varp from the server. The setting it
	 * drives is applied and the id goes into the varp change ring.
	 */
	static final void setVarp(int opcode) {
		int id = inBuffer.readUShort((byte) 0);
		// 95 sign-extends its byte, giving -128 to 127.
		int value = opcode == 95 ? inBuffer.readByte((byte) 0) : inBuffer.readInt((byte) 0);
		// Both tables take the value.
		VarpTable.keysA[id] = value;
		VarpTable.keysB[id] = value;
		MouseStateTracker.applyClientSetting(id, 0);
		primaryChanges[primaryChangeCount * -698606707 & 31] = id;
		primaryChangeCount += 139501381;
	}

	/** 97: run energy (u8 percent); 98: carried weight (i16 kg). */
	static final void setEnergyOrWeight(int opcode) {
		if (opcode == 97) {
			runEnergy = inBuffer.readUByte(0) * -1020175235;
		} else {
			carryWeight = inBuffer.readShort((byte) 1) * 63066535;
		}
		quaternaryUpdateCycle = currentUpdateCycle * 1846105001;
	}

	/** 109: a skill (u8) with its level (u8), base level (u8) and experience (i32). */
	static final void setSkill() {
		int skill = inBuffer.readUByte(0);
		// skill must be below 25, the length of the skill tables.
		skillLevels[skill] = inBuffer.readUByte(0);
		realSkillLevels[skill] = inBuffer.readUByte(0);
		skillExperience[skill] = inBuffer.readInt((byte) 0);
		tertiaryChanges[tertiaryChangeCount * 394621207 & 31] = skill;
		tertiaryChangeCount += 2116474535;
	}

	/**
	 * 99: a client script the server asks for: i32 script id, the argument types ("i" int, "s"
	 * string) as a string, then the arguments.
	 */
	static final void runServerScript() {
		int script = inBuffer.readInt((byte) 0);
		String types = inBuffer.readCString(0);
		// Slot 0 is the script id, then one argument per type character; any character other than
		// 's' reads an i32.
		Object[] arguments = new Object[types.length() + 1];
		arguments[0] = Integer.valueOf(script);
		for (int index = 1; index < arguments.length; ++index) {
			arguments[index] = types.charAt(index - 1) == 's' ? (Object) inBuffer.readCString(0) : (Object) Integer.valueOf(inBuffer.readInt((byte) 0));
		}
		ActionEvent event = new ActionEvent();
		event.pathData = arguments;
		ErrorWrapper.execute(event, (byte) 100);
	}

	/**
	 * Chat lines from the server, each added to the chat history: 100 a game message (string);
	 * 101 a private message (sender string, u8 rights, packed text; type 3, 7 from staff) unless
	 * the sender is ignored; 102 the echo of one sent (recipient, packed text; type 6); 108 a
	 * clan channel message (sender, channel, u8 rights, packed text; type 9) unless ignored.
	 */
	static final void readChatMessage(int opcode) {
		if (opcode == 100) {
			NodeLinker.addChatLine(0, "", inBuffer.readCString(0), null, (byte) -1);
			return;
		}
		String name = inBuffer.readCString(0);
		String channel = opcode == 108 ? inBuffer.readCString(0) : null;
		int rights = opcode == 102 ? 0 : inBuffer.readUByte(0);
		String text = StreamUtil.readBoundedString(inBuffer, 100, 0);
		// The whole body is read before the ignore check; an ignored sender adds nothing.
		if (opcode != 102 && SpriteStore.isIgnored(name, 0)) {
			return;
		}
		// 102 gives type 6, 108 type 9, otherwise rights 1 or more give 7, else 3.
		NodeLinker.addChatLine(opcode == 102 ? 6 : opcode == 108 ? 9 : rights >= 1 ? 7 : 3, name, text, channel, (byte) -1);
	}

	/** 103: the chat modes: public, private (FilterMode id), trade (u8 each). */
	static final void setChatModes() {
		publicChatMode = inBuffer.readUByte(0) * -1445025007;
		// The second byte indexes the filter modes; a byte past their count throws.
		FilterMode.chatFilterMode = FilterMode.filterModes((short) 0)[inBuffer.readUByte(0)];
		tradeChatMode = inBuffer.readUByte(0) * 926267171;
		primaryUpdateCycle = currentUpdateCycle * 890891095;
	}

	/**
	 * 104: one friend's status: name, previous name ("" none), u16 world (0 offline), u8 rank;
	 * a friend not listed yet is added. 105: the list's state (u8: 0 loading, 1 connecting,
	 * 2 loaded). 106: the ignore list: u8 count, each a name and a previous name ("" none).
	 */
	static final void updateFriends(int opcode) {
		if (opcode == 104) {
			String name = inBuffer.readCString(0);
			String previous = inBuffer.readCString(0);
			FriendEntry entry = null;
			for (int index = 0; index < friendCount * 2115254609; ++index) {
				// A friend is found by name or, after a rename, by the previous name; with several
				// matches the last wins.
				if (name.equals(friends[index].name) || previous.length() > 0 && previous.equals(friends[index].name)) {
					entry = friends[index];
				}
			}
			// With 400 friends a new one is dropped, but its world and rank are still read.
			if (entry == null && friendCount * 2115254609 < friends.length) {
				entry = friends[friendCount * 2115254609] = new FriendEntry();
				friendCount += -571035727;
			}
			int world = inBuffer.readUShort((byte) 0);
			int rank = inBuffer.readUByte(0);
			if (entry != null) {
				entry.name = name;
				entry.previousName = previous.length() > 0 ? previous : null;
				entry.world = world * -1739665735;
				entry.rank = rank * -1314526665;
			}
			// Any status line means the list has loaded.
			friendListState = 2 * -2001778903;
		} else if (opcode == 105) {
			friendListState = inBuffer.readUByte(0) * -2001778903;
		} else {
			int count = inBuffer.readUByte(0);
			for (int index = 0; index < count; ++index) {
				// The list is refilled from slot 0; slots past count keep old entries, but
				// ignoreCount ends the list before them.
				Utilities entry = ignores[index] = new Utilities();
				entry.name = inBuffer.readCString(0);
				String previous = inBuffer.readCString(0);
				entry.previousName = previous.length() > 0 ? previous : null;
			}
			ignoreCount = count * 1993564965;
		}
		secondaryUpdateCycle = currentUpdateCycle * -1959680599;
	}

	/**
	 * 107: the clan channel: its name ("" when left), owner, u8 rank needed to kick, then u8
	 * member count and each member's name, u16 world and u8 rank. The local player's rank is
	 * kept for the scripts.
	 */
	static final void updateClanChannel() {
		String name = inBuffer.readCString(0);
		clanChatName = name.length() > 0 ? name : null;
		clanChatOwner = inBuffer.readCString(0);
		clanMinKickRank = inBuffer.readByte((byte) 0);
		int count = inBuffer.readUByte(0);
		// Leaving the channel still reads the members sent, but keeps none of them.
		Timer.clanMembers = clanChatName == null ? null : new ClanMember[count];
		ClientRenderer.clanRank = 0;
		for (int index = 0; index < count; ++index) {
			ClanMember member = new ClanMember();
			member.name = inBuffer.readCString(0);
			member.world = inBuffer.readUShort((byte) 0) * -98910969;
			member.rank = inBuffer.readByte((byte) 0);
			if (Timer.clanMembers != null) {
				Timer.clanMembers[index] = member;
			}
			// Names match case-blind, so the local player's rank is found whatever case the server
			// sends.
			if (member.name.equalsIgnoreCase(ScriptUi.localPlayer.name)) {
				ClientRenderer.clanRank = member.rank;
			}
		}
		FriendEntry.clanMemberCount = (Timer.clanMembers == null ? 0 : count) * 486842211;
		tertiaryUpdateCycle = currentUpdateCycle * 1633539027;
	}

	/**
	 * 110: a player menu option: u8 slot (0-7, menu codes 44-51), u8 1 when it goes below "Walk
	 * here", the text (empty: none).
	 */
	static final void setPlayerOption() {
		int slot = inBuffer.readUByte(0);
		// slot must be 0-7, the length of the option tables.
		playerOptionBelowWalk[slot] = inBuffer.readUByte(0) == 1;
		String text = inBuffer.readCString(0);
		playerOptions[slot] = text.length() > 0 ? text : null;
		playerOptionCodes[slot] = 44 + slot;
	}

	/**
	 * A left press on an item of a container whose items can be moved (flag bit 28), while no
	 * item or spell is selected, starts a drag of that slot instead of the entry's action.
	 */
	static final boolean startItemDrag(int row) {
		int code = menuOpcodes[row];
		// Reads as: code below 33, or above 43 and not 1005, or something selected; so only 33-43
		// and 1005 can start a drag.
		if (code < 33 || code > 43 && code != 1005 || itemSelectionState * 970648705 != 0 || spellSelected) {
			return false;
		}
		Node2 component = NodeLinker.getComponent(menuArguments2[row], (byte) 0);
		// Bit 28 (0x10000000) marks containers whose items can be moved.
		if (component == null || (component.flagBits * 1662126065 & 0x10000000) == 0) {
			return false;
		}
		// Item drags use SpriteLoader.draggedComponent; component drags use this class's
		// draggedComponent.
		SpriteLoader.draggedComponent = component;
		draggedSlot = menuArguments1[row] * 621631939;
		dragStartX = MouseStateTracker.snapPressX * -1409908073 * 2050477381;
		dragStartY = MouseStateTracker.snapPressY * 525401419 * -363574423;
		dragCycles = 0;
		return true;
	}

	/**
	 * Each game cycle: the flash of a clicked slot ends after 15 cycles; a dragged item follows
	 * the mouse until the button is released. Released after 5 cycles and 5 pixels over another
	 * slot of its container, the two slots swap and the server is told; released sooner or
	 * nearer, it was a click and the top entry is carried out.
	 */
	static final void processItemDrag() {
		// The clicked slot flashes for 15 cycles, 300 ms.
		if (CacheDefinition.clickedComponent != null && (clickedWidgetTimer += -1838506107) * 1964802381 >= 15) {
			CacheNode.invalidateComponent(CacheDefinition.clickedComponent, -1022430717);
			CacheDefinition.clickedComponent = null;
		}
		Node2 dragged = SpriteLoader.draggedComponent;
		if (dragged == null) {
			return;
		}
		dragCycles += 954367155;
		CacheNode.invalidateComponent(dragged, -1022430717);
		// Still pressed: the item keeps following the mouse.
		if (MouseStateTracker.snapPressState * 761348227 != 0) {
			return;
		}
		SpriteLoader.draggedComponent = null;
		int slot = draggedSlot * -847028501;
		int movedX = MouseStateTracker.snapMouseX * 1984510867 - dragStartX * -1990673011;
		int movedY = MouseStateTracker.snapMouseY * 2114744695 - dragStartY * -1748175655;
		// Both must hold: 5 cycles (100 ms) and 5 pixels on either axis. E.g. a move of 3 by 4
		// after 10 cycles is a click.
		if (dragCycles * -1481600389 >= 5 && (Math.abs(movedX) >= 5 || Math.abs(movedY) >= 5)) {
			int target = hoveredSlot * 841742331;
			// A drop on another component or back on its own slot moves nothing.
			if (hoveredWidget == dragged && target != slot) {
				dragged.swapSlots(slot, target, 0);
				// Opcode, i32 component, u16 from, u16 to: the same swap the client just made.
				outBuffer.writeByteAt2(MOVE_ITEM_OPCODE, 0);
				outBuffer.writeInt(dragged.hashSeed * 2090999645, 0);
				outBuffer.writeShort(slot, (byte) 104);
				outBuffer.writeShort(target, (byte) 104);
			}
		} else if (menuOptionCount * -1095577925 > 0) {
			BufferPool.handleMenuAction(menuOptionCount * -1095577925 - 1, 0);
		}
	}

	/**
	 * Each game cycle while a component with a drag parent is pressed (PageEntry.setPendingTarget):
	 * the drag is on once the button has been held longer than the component's dead time
	 * (isDragging) and the mouse has left its dead zone around the press point (dragMoved). Then
	 * the component follows the mouse inside its parent, the hit test looks for a drop target and
	 * its drag listener runs each cycle; on release its drag-complete listener runs with the drop
	 * target (ActionEvent.pathStepEnd), and the press ends.
	 */
	static final void stepComponentDrag() {
		Node2 dragged = draggedComponent;
		if (dragged == null) {
			return;
		}
		CacheNode.invalidateComponent(dragged, -1022430717);
		dragCycles += 954367155;
		int x = MouseStateTracker.snapMouseX * 1984510867;
		int y = MouseStateTracker.snapMouseY * 2114744695;
		boolean held = MouseStateTracker.snapPressState * 761348227 == 1;
		int zone = dragged.dragDeadZone * -1513893013;
		// |= keeps each condition once met, until the release clears both.
		isDragging |= held && dragCycles * -1481600389 > dragged.dragDeadTime * -2124245695;
		dragMoved |= held && (Math.abs(x - MouseStateTracker.snapPressX * -1409908073) > zone || Math.abs(y - MouseStateTracker.snapPressY * 525401419) > zone);
		if (isDragging && dragMoved) {
			draggedEntity = dragged;
		}
		// onDrag while held, onDragComplete on release.
		Object[] listener = held ? dragged.onDrag : dragged.onDragComplete;
		if (draggedEntity != null && listener != null) {
			ActionEvent event = new ActionEvent();
			event.pathStep = dragged;
			event.pathStepEnd = held ? null : dropTarget;
			// Mouse position relative to draggedEntityX and draggedEntityY, stored multiplied.
			event.pathIndex = (x - draggedEntityX * 2007985031) * 1702626753;
			event.intOffset = (y - draggedEntityY * -385552913) * 1342936109;
			event.pathData = listener;
			eventQueue.addTail(event);
		}
		if (!held) {
			// The release ends every part of the drag, whether or not it had begun.
			draggedComponent = trackedEntity = draggedEntity = dropTarget = null;
			isDragging = dragMoved = false;
		}
	}
}
