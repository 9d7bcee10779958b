/**
 * Holds four object references and many int fields that instance methods clear, plus static client
 * actions. actOnPlayerByName looks up a player by name among the client's indexed players, paths
 * toward them and writes an action packet to client.outBuffer, or posts a not-found chat line.
 * setMembers reloads fonts before switching EntityDefinition.activeFlag. dispatchLoadListeners
 * runs each onLoad script of one group's Node2 instances.
 */
public class PlayerActionHandler extends BaseCodec {
	static final int MENU_LIMIT = 14;
	public static final int MAX_ENTRIES = 111;
	public static final int MAX_TIMEOUT = 96;
	int lastTime;
	int yPos;
	int xPos;
	int lastIndex;
	int timer;
	int errorCode;
	int note;
	int index;
	int depth;
	static int sharedCounter;
	int actionCount;
	int pageIndex;
	int count;
	int selectedIndex;
	static int dragOffset;
	int speed;
	SoundEnvelope state;
	ModelData view;
	ToneSegment chatManager;
	MenuState menuState;
	int flags;
	int mode;
	int pendingCount;

	/**
	 * Drops the four object references so they can be collected; int fields keep their values.
	 */
	void clearFields(int garbage) {
		try {
			this.state = null;
			this.view = null;
			this.chatManager = null;
			this.menuState = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ec.d(" + ')');
		}
	}

	static void actOnPlayerByName(int action, String name, byte guard) {
		try {
			// Stays 0 unless a name matches; that is what triggers the not-found message.
			int found = 0;
			// the stored count is kept multiplied by a constant
			for (int slot = 0; slot < client.playerCount * 1191928487; slot++) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				// playerIndices maps a slot to a position in players; null entries and entries
				// without a name are skipped.
				ActiveEffect entry = (client.players[client.playerIndices[slot]]);
				if (null != entry) {
					if (guard >= 4) {
						throw new IllegalStateException();
					}
					if (null != entry.name) {
						if (guard >= 4) {
							throw new IllegalStateException();
						}
						// The first case-insensitive match wins; the break stops the scan, so
						// duplicate names after it are ignored.
						if (entry.name.equalsIgnoreCase(name)) {
							if (guard >= 4) {
								throw new IllegalStateException();
							}
							// Paths from the local player's first path point to the target's first
							// path point.
							AnimationDefinition.findPath(ScriptUi.localPlayer.pathX[0],
									ScriptUi.localPlayer.pathY[0],
									entry.pathX[0],
									entry.pathY[0],
									false, 0, 0, 1, 1, 0, 2, 2117253591);
							// Actions 1, 6 and 7 send their opcode byte (181, 87, 101) followed by
							// the target's player index via writeShortLE. Action 4 sends 188
							// followed by the index via writeShort. Any other action sends nothing
							// but still counts as found.
							if (1 == action) {
								if (guard >= 4) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeByteAt2(181, -1362136026);
								client.outBuffer.writeShortLE(client.playerIndices[slot],
										(byte) 2);
							} else if (action == 4) {
								if (guard >= 4) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeByteAt2(188, 444533919);
								client.outBuffer.writeShort(client.playerIndices[slot],
										(byte) 104);
							} else if (6 == action) {
								if (guard >= 4) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeByteAt2(87,
										-367777915);
								client.outBuffer.writeShortLE(client.playerIndices[slot],
										(byte) 2);
							} else if (7 == action) {
								if (guard >= 4) {
									throw new IllegalStateException();
								}
								client.outBuffer.writeByteAt2(101,
										428222046);
								client.outBuffer.writeShortLE(client.playerIndices[slot],
										(byte) 2);
							}
							found = 1;
							break;
						}
					}
				}
			}
			if (found == 0) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}
				// The chat line is notFoundPrefix followed by the name exactly as passed in.
				ToneSegment.addChatMessage(0, "", StringConstants.notFoundPrefix + name, 65535);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ec.bw(" + ')');
		}
	}

	PlayerActionHandler() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ec.<init>(" + ')');
		}
	}

	/**
	 * Clears the same four references as clearFields, without the exception wrapping.
	 */
	void releaseFields() {
		this.state = null;
		this.view = null;
		this.chatManager = null;
		this.menuState = null;
	}

	public static void setMembers(boolean active, byte guard) {
		try {
			if (EntityDefinition.activeFlag != active) {
				if (guard <= 7) {
					return;
				}
				// Fonts are reloaded only when the requested value differs from the current flag.
				CacheNode.reloadFonts(-1979698443);
				EntityDefinition.activeFlag = active;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ec.x(" + ')');
		}
	}

	static void dispatchLoadListeners(int id, short tag) {
		try {
			// An id of -1 means no group, so nothing is dispatched.
			if (id == -1) {
				if (tag != 2047) {
					return;
				}
				return;
			}
			// The group must pass decodeInterfaceGroup before Node2.instances[id] is read.
			if (!FlagChecker.decodeInterfaceGroup(id, 569704086)) {
				return;
			}
			Node2[] objects = (Node2.instances[id]);
			// Events run one at a time in array order, each with the object as pathStep and its
			// onLoad script as pathData.
			for (int objectIndex = 0; objectIndex < objects.length; objectIndex++) {
				Node2 object = objects[objectIndex];
				if (null != object.onLoad) {
					if (tag != 2047) {
						throw new IllegalStateException();
					}
					ActionEvent event = new ActionEvent();
					event.pathStep = object;
					event.pathData = object.onLoad;
					ErrorWrapper.execute(event, (byte) 45);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ec.q(" + ')');
		}
	}

	/**
	 * Identical to releaseFields; int fields are untouched.
	 */
	void resetFields() {
		this.state = null;
		this.view = null;
		this.chatManager = null;
		this.menuState = null;
	}
}
