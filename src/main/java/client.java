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
	static boolean debugMode;
	static boolean showDebug;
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
	static boolean optionFlag;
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
	static int drawCycle;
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
	static PlayerAppearance previewAppearance;
	static EntryQueue pendingSpawns = new EntryQueue();
	static EntryQueue projectiles = new EntryQueue();
	static EntryQueue graphicsObjects = new EntryQueue();
	static EntryQueue sequences = new EntryQueue();
	static EntryQueue groupEntries = new EntryQueue();
	static EntryQueue valueNodes = new EntryQueue();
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
	static int cameraFollowHeight;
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
	static String[] chatNames = new String[8];
	static boolean[] chatIsFriend = new boolean[8];
	static int[] chatPriority = new int[8];
	static String chatPrefix;
	static String modPrefix;
	static String modName;
	static boolean useSpecialChat;
	static int itemSelectionState = 0;
	static String selectedItemName;
	static boolean spellSelected;
	static int selectedSpellChild = 1675747975;
	static String selectedSpellName;
	static String selectedSpellAction;
	static String selectedSpellActionName;
	static String spellActionText;
	static String spellTargetText;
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
	static TimerWheel timerWheel = new TimerWheel(8);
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
	static Node2 activeWidget;
	static Node2 continueWidget;
	static Node2 pendingDialog;
	static Node2 draggedComponent;
	static Node2 pendingComponent;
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
	static Node2 pendingTarget;
	static Node2 pendingTargetData;
	static int pendingTargetX;
	static int pendingTargetY;
	static boolean pendingTargetConfirmed;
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
	static boolean runEnabled;
	static int selectedTab;
	static int flashTimer;
	static int hoverCount;
	static int hoverA;
	static int hoverB;
	static int hoverC;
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
	static int chatChangeCycle;
	static int publicChatMode;
	static int tradeChatMode;
	static int friendListState;
	static int friendCount;
	static FriendEntry[] friends = new FriendEntry[400];
	static int friendsChangedCycle;
	static int ignoreCount;
	static Utilities[] ignores = new Utilities[400];
	static int ignoreListCycle;
	static String clanChatName;
	static String clanChatOwner;
	static byte clanMinKickRank;

	// Sound and music.
	static int musicVolume = 371019231;
	static int ambientVolume = -340463077;
	static int soundEffectVolume = 2006791599;
	static int currentSong = 1089277571;
	static boolean jinglePlaying;
	static boolean pendingMusicRestart;
	static boolean playbackPending;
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
		applet = this;
		StoreRegistry.applet = this;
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
		ClientStatics.gamePort = (fixedPorts ? 43594 : 40000 + world) * -1514002805;
		ModelEntry.width = (fixedPorts ? 443 : 50000 + world) * -236050079;
		SpriteLoader.counter = ClientStatics.gamePort * 857625581;
		String worldList = getParameter("worldlist");
		indexUrl = worldList != null ? worldList : getCodeBase() + "worldlist.ws";
		String gameName = getParameter("game");
		session = new Game(gameName != null ? gameName : "program");
		CacheNode.sprites = new Client();
		openCache();
		loadPreferences();
		setBackground(Color.black);
		setLayout(null);
		Canvas canvas = new DelegatingCanvas(this);
		IsaacRandom.canvas = canvas;
		canvas.setBackground(Color.black);
		canvas.setBounds(0, 0, 765, 503);
		SpriteDraw.pendingCount = 765 * 1263940179;
		MathUtil.pendingIndex = 503 * -625281149;
		add(canvas);
		canvas.setVisible(true);
		SceneHelper2.attachInputListeners(canvas, 0);
		BlockStore.attachKeyboard(canvas, 0);
		mouseWheel = new MouseWheelAccumulator();
		mouseWheel.installListener(canvas);
		SessionUtil.initKeyTable((byte) 0);
		canvas.requestFocus();
		ConfigState.frameBuffer = Pathing.create(765, 503, canvas);
		Utilities.session = new FrameThrottle();
		MapRegion.resetTrackers((byte) 6);
	}

	/** An integer parameter of the page, or the fallback when it is missing or not a number. */
	final int parameterInt(String name, int fallback) {
		try {
			return Integer.parseInt(getParameter(name));
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Opens the disk cache in the cache directory (the "cachedir" parameter, else a folder in the
	 * home directory): random.dat, the main data file, the 16 archive index files and the index of
	 * reference tables; the disk thread starts with the first request. Without a usable directory
	 * the archives are fetched from the network only (createSprite then gets no store).
	 */
	final void openCache() {
		String home = System.getProperty("user.home");
		ClientState.statusText = home != null ? home + "/" : "~/";
		String path = getParameter("cachedir");
		File directory = path != null ? new File(path) : new File(ClientState.statusText, ".program_cache");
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
			CacheManager.mainStore = null;
		}
	}

	/**
	 * Reads the preferences that ClientState.flushOutput saves (at most 10000 bytes) into
	 * ScriptInterpreter.roofState; without a readable file the defaults stay.
	 */
	static final void loadPreferences() {
		FileBuffer file = null;
		try {
			file = ByteReader.openPreferences("", session.sessionName, false, -1979432556);
			byte[] data = new byte[(int) file.getLengthChecked(0)];
			for (int read = 0; read < data.length; ) {
				int count = file.readBytes(data, read, data.length - read, 0);
				if (count == -1) {
					throw new EOFException();
				}
				read += count;
			}
			ScriptInterpreter.roofState = new ClientState(new ByteReader(data));
		} catch (Exception e) {
		}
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
	 * network file service connections, the disk stores (flushed once the disk thread is idle)
	 * and the task worker.
	 */
	@Override
	public void destroy() {
		stopRequested = true;
		Thread thread = mainThread;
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
		WorkerThread.waitIdle();
		CacheManager.flushAllStores();
		if (CacheNode.sprites != null) {
			CacheNode.sprites.shutdown();
		}
	}

	/** The host asks for a repaint: every root widget is drawn again on the next frame. */
	@Override
	public void paint(Graphics graphics) {
		for (int slot = 0; slot < 100; ++slot) {
			pendingRedraw[slot] = true;
		}
	}

	@Override
	public void update(Graphics graphics) {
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
				int due = Utilities.session.mixPixel(CYCLE_MILLIS, 1, (byte) 0);
				for (int step = 0; step < due; ++step) {
					runCycle();
				}
				cycleDelta = due * -642569771;
				drawFrame();
				countFrame();
			}
		} catch (Exception e) {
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
	 * Config2.connection and its first message says whether the player is in the game. A failed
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
				fileServiceSocket = CacheNode.sprites.createSocket(SceneHelper2.tempText, SpriteLoader.counter * -447219889, 0);
			}
			return;
		}
		if (fileServiceSocket.state == 2) {
			fileServiceSocket = null;
			fileServiceRetryDelay = 250;
		} else if (fileServiceSocket.state == 1) {
			try {
				Config2.connection = new Connection((Socket) fileServiceSocket.attachment, CacheNode.sprites);
				requeueFileRequests();
				Config2.sendStatus(fileServiceInGame);
			} catch (IOException e) {
				fileServiceRetryDelay = 250;
			}
			fileServiceSocket = null;
		}
	}

	/**
	 * A new connection has no file under way: the half-read file is forgotten, and the requests
	 * sent on the old connection and not answered go back on their queues to be sent again.
	 */
	static final void requeueFileRequests() {
		ActiveRequest.active = null;
		Config2.activeBuffer = null;
		Config2.activeOffset = 0;
		Config2.scratchBuffer.offset = 0;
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
	 * the game, then pumped) and the finished disk reads, input snapshots, then the step of the
	 * current game state.
	 */
	static final void runCycle() {
		cycle += -490485101;
		int state = gameState * 625970999;
		boolean inGame = state >= 25;
		if (inGame != fileServiceInGame) {
			Config2.sendStatus(inGame);
			fileServiceInGame = inGame;
		}
		connectFileService();
		Config2.pumpNetwork();
		WorkerThread.drainResults();
		stepMusic();
		FileStore.resetStateFields(0);
		mouseWheelRotation = mouseWheel.pollDelta() * 644484865;
		MouseStateTracker.nextTick();
		if ((state == 5 || state == 10 || state == 20) && !ConfigState.worldSelectOpen) {
			// The title screen's flames rise one row a cycle; its next draw catches up (the world
			// list, drawn instead of the title, would leave the rows piling up).
			ConfigState.pendingFlameCycles += -1289896479;
		}
		if (state == 0 || state == 5) {
			BootLoader.advanceLoadState(0);
		} else if (state == 10 || state == 20) {
			UiActions.handleInterfaceInput(null, 0);
			if (state == 20) {
				PixelImageProducer.advanceLoginState((byte) 7);
			}
		} else if (state == 30) {
			entityUpdateTicks += -642569771;
			// The local player sits in slot 2047, the others in playerIndices.
			for (int index = -1; index < playerCount * 1191928487; ++index) {
				ActiveEffect player = players[index == -1 ? 2047 : playerIndices[index]];
				if (player != null) {
					EntityUtil.updateMovement(player, 1, 638731083);
				}
			}
			SceneHelper.refreshLocations(613855456);
			processMenuInput();
			if (crossType * 1133971437 != 0) {
				// The cross shows its four frames, 100 steps each, then goes.
				crossState += 20 * 458506383;
				if (crossState * 1204084335 >= 400) {
					crossType = 0;
				}
			}
			Utilities.updateCamera(-1896536073);
			Sequence.decayCounters((byte) 0);
			ClientRenderer.updateSpotAnimations((short) 0);
			ClientRenderer.updateSoundQueue((byte) 0);
			ErrorWrapper.flushOutput(false, (byte) 0);
		} else if (state == 40) {
			PixelImageProducer.advanceLoginState((byte) 7);
		}
	}

	/**
	 * The menu step of a game cycle, over the entries the last frame's picking left. With the menu
	 * closed a left click carries out the top entry (the last, the one the tooltip shows) and a
	 * right click opens the menu; with it open, a click on a row carries out that entry and any
	 * click closes the menu. Rows are placed as FlagChecker.refreshInterface draws them.
	 */
	static final void processMenuInput() {
		int button = MouseStateTracker.snapButtonState * 1127867015;
		int count = menuOptionCount * -1095577925;
		if (button == 0 || count == 0) {
			return;
		}
		if (!menuOpen) {
			if (button == 1) {
				BufferPool.handleMenuAction(count - 1, 0);
			} else if (button == 2) {
				CacheNode.layoutMenu(0);
			}
			return;
		}
		int x = MouseStateTracker.snapPressX * -1409908073;
		int y = MouseStateTracker.snapPressY * 525401419;
		int menuX = ObjectDefinition.hashSeed * -556351033;
		int menuY = Animator.hitCount * 1849056129;
		int menuWidth = MenuBounds.menuWidth * 2072801853;
		menuOpen = false;
		for (int row = 0; row < count; ++row) {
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
		CollisionMap.clickedTileX = -1;
		CollisionMap.clickedTileY = -1;
		if (AnimationDefinition.findPath(ScriptUi.cacheHandler.pathX[0], ScriptUi.cacheHandler.pathY[0], x, y, true, 0, 0, 0, 0, 0, 0, 0)) {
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
			int level = driver.getMasterVolume((byte) 0) - Cp1252Codec.sharedCount * -1116495557;
			if (level > 0 && driver.isSequencerActive((byte) 0)) {
				driver.setMasterVolumeByte(level, (byte) 0);
			} else {
				driver.reset(0);
				SoundPlayer.state = SoundPlayer.sourceStream != null ? -1916088370 : 0;
			}
		}
		if (SoundPlayer.state * 2081471447 == 2) {
			SoundPlayer.tryStartPlayback();
		}
	}

	/**
	 * One frame: the loading bar before the title images exist, the title screen (loading, world
	 * list, login) in states 5 to 20, and the game frame once logged in.
	 */
	static final void drawFrame() {
		drawCycle += 937308263;
		int state = gameState * 625970999;
		if (state == 0) {
			BufferPool.drawProgressBar(ConfigState.progressState * -1606958233, ConfigState.statusMessage, null, (byte) 0);
		} else if (state == 5 || state == 10 || state == 20) {
			ConfigState.frameBuffer.drawPixels((byte) 0);
			Scene.drawLoadingScreen(Fonts.boldFont, Fonts.plainFont, (byte) 0);
		} else if (state == 30) {
			ConfigState.frameBuffer.drawPixels((byte) 0);
			FlagChecker.refreshInterface((byte) 0);
			if (CollisionMap.clickedTileX != -1) {
				walkToClickedTile();
			}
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
			fps = (int) (fpsSpanFrames * 1000L / (now - fpsSpanStart)) * 1365179441;
			fpsSpanFrames = 0;
			fpsSpanStart = now;
		}
	}

	/**
	 * Finishes a login once the first packet has been read into inBuffer. That packet places the
	 * scene: the centre chunk x and y (two shorts), the plane (a byte) and the local player's tile
	 * inside the 104 by 104 scene (two bytes). The scene base moves there and the region loads
	 * (game state 25). With keepBase the packet has no chunk: the scene keeps its centre chunk and
	 * only the plane and tile are read. The guard is not used.
	 */
	static final void finishLogin(boolean keepBase, int guard) {
		inBuffer.offset = 0;
		int chunkX = -1;
		int chunkY = -1;
		if (!keepBase) {
			chunkX = inBuffer.readUShort((byte) -70);
			chunkY = inBuffer.readUShort((byte) -70);
		}
		int plane = inBuffer.readUByte(-1996047556);
		int localX = inBuffer.readUByte(-1996047556);
		int localY = inBuffer.readUByte(-1996047556);
		if (keepBase) {
			chunkX = BoundedRegion.lastHoverX * -1089904469;
			chunkY = BoundedRegion.lastHoverY * -359557207;
		}
		MapRegion.shiftMapRegion(chunkX, chunkY, plane, localX, localY, (byte) 2);
	}
}
