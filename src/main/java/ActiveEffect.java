/**
 * A player: a walker whose model is built from its appearance (worn kits and items, colours), with
 * the name, levels, team and icons sent in its appearance block. Sequences and the spot animation
 * come from the walker fields, which the update packets set.
 */
public final class ActiveEffect extends Walker {

	/** The look; null until the first appearance block arrives. */
	PlayerAppearance appearance;
	/** The display name. */
	String name;
	/** Combat level (read as tick * -74729785). */
	int tick;
	/** Skill total, shown instead of the combat level where it is not 0 (read as duration * -1263553787). */
	int duration;
	/** Team (cape) number, 0 for none (read as targetId * -987839573). */
	int targetId;
	/** Skull icon index, -1 for none (read as statusIcon * 620107913). */
	int statusIcon;

	/**
	 * A new player has no name, levels or team until its first appearance block is decoded.
	 */
	ActiveEffect() {
		name = null;
		tick = 0;
		duration = 0;
		targetId = 0;
		statusIcon = -749395385;
	}

	/**
	 * Reads an appearance block: gender, skull and prayer icons, twelve worn slots (a 0 byte for an
	 * empty slot, else a short: 256.. kit + 256, 512.. item + 512; 65535 in the first slot is
	 * followed by the id of the NPC the player appears as), five colour indexes, the seven movement
	 * sequences (idle, turn, walk, turn back, turn left, turn right, run; 65535 for none), the name
	 * as a base-37 long, the combat level and the skill total. guard is unused.
	 */
	final void decodeAppearance(ByteReader buffer, byte guard) {
		try {
			// Rewinds so the block decodes from its first byte, even if this reader was read
			// before, such as one kept in client.cachedAppearances.
			buffer.offset = 0;
			// The gender byte is 1 for female; any other value is male.
			boolean female = buffer.readUByte(-1970312151) == 1;
			this.statusIcon = buffer.readByte((byte) 1) * 749395385;
			this.headIcon = buffer.readByte((byte) 1) * -325304759;
			int transform = -1;
			int[] slots = new int[12];
			for (int slot = 0; slot < 12; ++slot) {
				int high = buffer.readUByte(-1970312151);
				// An empty slot takes one byte. Otherwise that byte is the high half of a short:
				// bytes 2 and 5 give 517, which is item 5.
				if (high == 0) {
					slots[slot] = 0;
				} else {
					int low = buffer.readUByte(-1970312151);
					slots[slot] = (high << 8) + low;
					// A transformed player sends no further slots. The break leaves slots 1 to 11
					// at 0, so the cape check below never sets a team for a transformed player.
					if (slot == 0 && slots[0] == 65535) {
						transform = buffer.readUShort((byte) -59);
						break;
					}
				}
			}

			int[] colours = new int[5];
			for (int i = 0; i < 5; ++i) {
				int colour = buffer.readUByte(-1970312151);
				// An index outside the palette for its slot is replaced by 0, so setLook never
				// gets an index past the palette.
				if (colour < 0 || colour >= PlayerAppearance.colours[i].length) {
					colour = 0;
				}
				colours[i] = colour;
			}

			// The seven sequences are read in the order listed above. 65535 becomes -1.
			this.turnRate = readSequence(buffer) * -1106178837;
			// The turn sequence is stored in both stepDelay and facing.
			int turn = readSequence(buffer);
			this.stepDelay = turn * 107327451;
			this.facing = turn * 1879028127;
			this.hitCount = readSequence(buffer) * 211106247;
			this.hitLimit = readSequence(buffer) * 1833278987;
			this.spellId = readSequence(buffer) * -1720248485;
			this.targetLimit = readSequence(buffer) * 848625481;
			this.weaponId = readSequence(buffer) * -1852278281;
			// The name arrives as a base-37 long.
			this.name = Base37Codec.decodeBase37(buffer.readLong(-1970312151));
			this.tick = buffer.readUByte(-1970312151) * -1340462345;
			this.duration = buffer.readUShort((byte) -59) * -42851891;
			// The team is cleared first, so an update without a team cape removes the old team.
			this.targetId = 0;
			// The look object is made once and then reused by later blocks.
			if (this.appearance == null) {
				this.appearance = new PlayerAppearance();
			}

			this.appearance.setLook(slots, colours, female, transform, (short) 30000);
			// The team is the cape's team number, for worn items that carry one.
			if (slots[1] >= 512) {
				// Item slots hold the item id plus 512, so the offset is removed before the
				// definition lookup.
				this.targetId = ClientRenderer.loadDefinition(slots[1] - 512, 0).team * 852893443;
			}
		} catch (RuntimeException e) {
			// Any failure is rethrown wrapped, with this method's tag.
			throw ErrorWrapper.wrapException(e, "ae.d(" + ')');
		}
	}

	private static int readSequence(ByteReader buffer) {
		int id = buffer.readUShort((byte) -59);
		// 65535 on the wire means no sequence. It becomes -1, the value the walker fields use for
		// none.
		return id == 65535 ? -1 : id;
	}

	/**
	 * Builds the current model: the look, posed by the action sequence (once its delay has run
	 * out) and the movement sequence. null until an appearance is known or while parts load.
	 */
	@Override
	protected final Renderable getModel() {
		if (this.appearance == null) {
			return null;
		}

		// The action sequence poses the model only while one is set and its delay counter has
		// reached 0.
		PageEntry action = -1254220205 * this.targetIndex != -1 && 787645625 * this.moveCounter == 0 ? PageEntry.getDefinition(-1254220205 * this.targetIndex) : null;
		int pose = -1155727385 * this.emoteId;
		// The movement sequence is dropped when it is the idle sequence and an action is playing,
		// so the idle pose does not override the action.
		PageEntry movement = pose != -1 && !this.running && (pose != 987446211 * this.turnRate || action == null) ? PageEntry.getDefinition(pose) : null;
		Renderable model = this.appearance.getCachedModel(action, -314689027 * this.idleTicks, movement, -1645749819 * this.combatTimer, (byte) 1);
		// Parts still loading give null, and the player is skipped this frame.
		if (model == null) {
			return null;
		}

		model.computeBounds();
		// The posed model's height is kept in deathFrame.
		this.deathFrame = model.getHeight() * -1303162471;
		return this.withSpotAnimation(model);
	}

	/** True once the look is known, so the player can be drawn and picked. */
	@Override
	boolean isBlocked(byte b) {
		return this.appearance != null;
	}

	/**
	 * Runs the op listener of the component whose option op (1-10) was clicked (menu codes 57 and
	 * 1007): the component is componentId's child child (-1 for the component itself), and its
	 * onOp script gets op as the op-index argument and target as the op base text. A component
	 * without an onOp listener, or one that no longer exists, does nothing. guard is not used.
	 */
	static void handleWidgetOption(int op, int componentId, int child, String target, byte guard) {
		Node2 component = Utilities.getSubEntry(componentId, child, 0);
		// Does nothing when the component is gone or has no onOp listener.
		if (component == null || component.onOp == null) {
			return;
		}
		ActionEvent event = new ActionEvent();
		event.pathStep = component;
		// The op index is stored scaled in frameDepth.
		event.frameDepth = op * 2089957231;
		event.spriteId = target;
		event.pathData = component.onOp;
		ErrorWrapper.execute(event, (byte) 100);
	}

	/**
	 * Reads one player's update block, the masks in this order: 0x40 forced movement (start and
	 * end tile, u8 each relative to the scene, u16 start and end cycle offsets, u8 direction),
	 * 0x100 spot animation (u16 id, int height << 16 | delay), 0x8 sequence (u16 id, 65535 for
	 * none, u8 delay), 0x4 overhead text (string), 0x80 public chat (u16 colour << 8 | effect,
	 * u8 rights, compressed text), 0x10 appearance (u8 length, the block), 0x2 interacting entity
	 * (u16, 65535 for none), 0x20 face tile (u16 x, u16 y), 0x200 and 0x400 hits (u8 damage, u8
	 * type, u8 health, u8 maximum). guard is unused.
	 */
	static final void readUpdateBlock(int index, ActiveEffect player, int flags, byte guard) {
		ByteReader in = client.inBuffer;
		// Cycle offsets in the forced movement and spot animation masks are relative to this
		// cycle.
		int cycle = -832773221 * client.cycle;
		// The masks must be read in this order, because their fields follow one another in the
		// same buffer. Reading them in any other order desynchronises everything after.
		if ((flags & 0x40) != 0) {
			player.soundId = in.readUByte(-1970312151) * -1231826533;
			player.lastStep = in.readUByte(-1970312151) * -1892706345;
			player.bodyColor = in.readUByte(-1970312151) * 1724240695;
			player.returnX = in.readUByte(-1970312151) * -409631511;
			// The start and end cycles are now plus the sent offset. For example, now 1000 and
			// offset 20 give cycle 1020.
			player.returnY = (in.readUShort((byte) -59) + cycle) * 2001860601;
			player.spawnDelay = (in.readUShort((byte) -59) + cycle) * -1485790953;
			player.turnCounter = in.readUByte(-1970312151) * -412423037;
			// Path state is reset when a forced movement begins.
			player.resetPathState();
		}
		if ((flags & 0x100) != 0) {
			int id = in.readUShort((byte) -59);
			// The height is in the high 16 bits and the delay in the low 16. For example,
			// 0x00640005 gives height 100 and a delay of 5 cycles.
			int packed = in.readInt((byte) 34);
			player.loopLimit = (id == 65535 ? -1 : id) * -83775871;
			player.spotAnimationHeight = (packed >> 16) * -154287925;
			player.frameCounter = (cycle + (packed & 0xffff)) * 1796926203;
			player.boostTicks = 0;
			player.pathSkip = 0;
			// boostTicks is set only when the spot animation starts after the current cycle.
			if (-159215565 * player.frameCounter > cycle) {
				player.boostTicks = -980178627;
			}
		}
		if ((flags & 0x8) != 0) {
			int id = in.readUShort((byte) -59);
			if (id == 65535) {
				id = -1;
			}
			int delay = in.readUByte(-1970312151);
			// The id is -1 when no sequence is given.
			ExecutorUtil.performAnimation(player, id, delay, 0);
		}
		if ((flags & 0x4) != 0) {
			// Overhead text clears both effect fields, unlike public chat.
			player.nameText = in.readCString(-222708016);
			player.queueMode = 0;
			player.targetMode = 0;
			player.animFrame = 150 * -734639237;
		}
		if ((flags & 0x80) != 0) {
			int effects = in.readUShort((byte) -59);
			int rights = in.readUByte(-1970312151);
			// The text is read before the ignore check, so the buffer stays in step even when the
			// message is dropped.
			String text = StreamUtil.readBoundedString(in, 80, 0);
			// Chat from an ignored player, or from one whose name or look is not yet known, is
			// consumed but not shown.
			if (player.name != null && player.appearance != null && !SpriteStore.isIgnored(player.name, 0)) {
				player.nameText = text;
				player.queueMode = (effects >> 8) * -623076509;
				player.targetMode = (effects & 255) * -1800951897;
				player.animFrame = 150 * -734639237;
				// Rights 1 or higher use chat type 1. Rights 0 use chat type 2.
				NodeLinker.addChatLine(rights >= 1 ? 1 : 2, player.name, text, null, (byte) -1);
			}
		}
		if ((flags & 0x10) != 0) {
			int length = in.readUByte(-1970312151);
			// The block is copied into its own reader. decodeAppearance rewinds that reader to 0,
			// and client.inBuffer keeps its place.
			byte[] block = new byte[length];
			for (int i = 0; i < length; ++i) {
				block[i] = in.readByte((byte) 1);
			}
			ByteReader appearance = new ByteReader(block);
			// The copy is kept per player index.
			client.cachedAppearances[index] = appearance;
			player.decodeAppearance(appearance, (byte) 0);
		}
		if ((flags & 0x2) != 0) {
			int target = in.readUShort((byte) -59);
			// 65535 means no interacting entity and becomes -1.
			player.animDelay = (target == 65535 ? -1 : target) * 1689464229;
		}
		if ((flags & 0x20) != 0) {
			player.lastEvent = in.readUShort((byte) -59) * -752427151;
			player.actionState = in.readUShort((byte) -59) * -456726393;
		}
		if ((flags & 0x200) != 0) {
			player.readHit(in, cycle);
		}
		if ((flags & 0x400) != 0) {
			// Both hit masks have the same four-byte layout, so the same reader serves both.
			player.readHit(in, cycle);
		}
	}

	private void readHit(ByteReader in, int cycle) {
		// Damage and type are read before health and maximum. That is the wire order.
		int damage = in.readUByte(-1970312151);
		int type = in.readUByte(-1970312151);
		this.queueHitSplatChecked(damage, type, cycle, 1515163244);
		// The field is set to 300 cycles after the current cycle.
		this.walkSpeed = (cycle + 300) * -480743331;
		this.poseId = in.readUByte(-1970312151) * -1959639071;
		this.attackCooldown = in.readUByte(-1970312151) * 668499797;
	}

	/**
	 * Adds the players to the scene for this frame: the local player in the first pass, the
	 * others in the second. A size-1 player on a tile centre where another entity was already
	 * added this frame is skipped. guard is unused.
	 */
	static final void addToScene(boolean localPass, int guard) {
		// The local pass handles exactly one player.
		int count = localPass ? 1 : client.playerCount * 1191928487;
		for (int i = 0; i < count; ++i) {
			ActiveEffect player;
			int index;
			if (localPass) {
				player = ScriptUi.localPlayer;
				// The local player is keyed with index 2047.
				index = 2047;
			} else {
				index = client.playerIndices[i];
				player = client.players[index];
				// The local player is already added in the local pass, so this pass skips it.
				if (player == ScriptUi.localPlayer) {
					continue;
				}
			}
			// Players whose look is still unknown are not added.
			if (player == null || !player.isBlocked((byte) 8)) {
				continue;
			}
			int fineX = -772571991 * player.screenX;
			int fineY = 399127147 * player.screenY;
			// One tile is 128 fine units. For example, fineX 6464 is tile 50 at offset 64, which
			// is the tile centre.
			int tileX = fineX >> 7;
			int tileY = fineY >> 7;
			// Only tiles within the 104 by 104 scene are added.
			if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
				continue;
			}
			// Only other players standing exactly on a tile centre take part in the once-per-tile
			// check. The local pass neither checks nor marks the tile.
			if (!localPass && (fineX & 127) == 64 && (fineY & 127) == 64) {
				if (1590583381 * client.viewportDrawCount == client.tileLastDrawnCycle[tileX][tileY]) {
					continue;
				}
				client.tileLastDrawnCycle[tileX][tileY] = 1590583381 * client.viewportDrawCount;
			}
			// The player index goes above bit 14 of the pick key.
			int key = index << 14;
			int plane = PlayerSettings.currentPlane * -316257491;
			int half = 1992910912 * player.originX - 64;
			MathUtil.sceneBuilder.addEntity(plane, fineX, fineY, FileBuffer.interpolateHeight(half + fineX, half + fineY, plane, -1607797659), half + 60, player, 74981401 * player.idleFrame, key, player.running);
		}
	}

}
