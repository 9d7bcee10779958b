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
			buffer.offset = 0;
			boolean female = buffer.readUByte(-1970312151) == 1;
			this.statusIcon = buffer.readByte((byte) 1) * 749395385;
			this.headIcon = buffer.readByte((byte) 1) * -325304759;
			int transform = -1;
			int[] slots = new int[12];
			for (int slot = 0; slot < 12; ++slot) {
				int high = buffer.readUByte(-1970312151);
				if (high == 0) {
					slots[slot] = 0;
				} else {
					int low = buffer.readUByte(-1970312151);
					slots[slot] = (high << 8) + low;
					if (slot == 0 && slots[0] == 65535) {
						transform = buffer.readUShort((byte) -59);
						break;
					}
				}
			}

			int[] colours = new int[5];
			for (int i = 0; i < 5; ++i) {
				int colour = buffer.readUByte(-1970312151);
				if (colour < 0 || colour >= PlayerAppearance.colours[i].length) {
					colour = 0;
				}
				colours[i] = colour;
			}

			this.turnRate = readSequence(buffer) * -1106178837;
			int turn = readSequence(buffer);
			this.stepDelay = turn * 107327451;
			this.facing = turn * 1879028127;
			this.hitCount = readSequence(buffer) * 211106247;
			this.hitLimit = readSequence(buffer) * 1833278987;
			this.spellId = readSequence(buffer) * -1720248485;
			this.targetLimit = readSequence(buffer) * 848625481;
			this.weaponId = readSequence(buffer) * -1852278281;
			this.name = Base37Codec.decodeBase37(buffer.readLong(-1970312151));
			this.tick = buffer.readUByte(-1970312151) * -1340462345;
			this.duration = buffer.readUShort((byte) -59) * -42851891;
			this.targetId = 0;
			if (this.appearance == null) {
				this.appearance = new PlayerAppearance();
			}

			this.appearance.setLook(slots, colours, female, transform, (short) 30000);
			// The team is the cape's team number, for worn items that carry one.
			if (slots[1] >= 512) {
				this.targetId = ClientRenderer.loadDefinition(slots[1] - 512, 0).team * 852893443;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ae.d(" + ')');
		}
	}

	private static int readSequence(ByteReader buffer) {
		int id = buffer.readUShort((byte) -59);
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

		PageEntry action = -1254220205 * this.targetIndex != -1 && 787645625 * this.moveCounter == 0 ? PageEntry.getDefinition(-1254220205 * this.targetIndex) : null;
		int pose = -1155727385 * this.emoteId;
		PageEntry movement = pose != -1 && !this.running && (pose != 987446211 * this.turnRate || action == null) ? PageEntry.getDefinition(pose) : null;
		Renderable model = this.appearance.getCachedModel(action, -314689027 * this.idleTicks, movement, -1645749819 * this.combatTimer, (byte) 1);
		if (model == null) {
			return null;
		}

		model.computeBounds();
		this.deathFrame = model.getHeight() * -1303162471;
		return model;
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
		if (component == null || component.onOp == null) {
			return;
		}
		ActionEvent event = new ActionEvent();
		event.pathStep = component;
		event.frameDepth = op * 2089957231;
		event.spriteId = target;
		event.pathData = component.onOp;
		ErrorWrapper.execute(event, (byte) 100);
	}
}
