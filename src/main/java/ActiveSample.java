/**
 * A non-player character: a walker whose model comes from its NPC definition (an
 * ObjectDefinition, group 9), posed by its action and movement sequences. Also holds the NPC
 * menu builder and the player-model cache reset.
 */
public final class ActiveSample extends Walker {

	/** The definition; null until the NPC is added, and again once it is removed. */
	ObjectDefinition definition;

	ActiveSample() {
	}

	/** True while the NPC has a definition, so it can be drawn and picked. */
	@Override
	boolean isBlocked(byte b) {
		// NPCs without a definition are neither drawn nor picked.
		return this.definition != null;
	}

	/**
	 * Builds the current model: the definition's (or its variant's) model, posed by the action
	 * sequence once its delay has run out and by the movement sequence. null while models load.
	 */
	@Override
	protected final Renderable getModel() {
		if (this.definition == null) {
			return null;
		}

		// The action sequence poses the model only while one is set and its delay counter is 0.
		PageEntry action = -1254220205 * this.targetIndex != -1 && 787645625 * this.moveCounter == 0 ? PageEntry.getDefinition(-1254220205 * this.targetIndex) : null;
		int pose = -1155727385 * this.emoteId;
		// Unlike players, NPCs have no running check. The idle sequence is still dropped while an
		// action plays.
		PageEntry movement = pose != -1 && (pose != 987446211 * this.turnRate || action == null) ? PageEntry.getDefinition(pose) : null;
		Renderable model = this.definition.getModelInstance(action, -314689027 * this.idleTicks, movement, -1645749819 * this.combatTimer, (byte) 64);
		// Models still loading give null, and the NPC is skipped this frame.
		if (model == null) {
			return null;
		}

		this.deathFrame = model.getHeight() * -1303162471;
		return this.withSpotAnimation(model);
	}

	/**
	 * Empties the cache of built player models (PlayerAppearance), so they are built again from
	 * their kits and items. guard is unused.
	 */
	static final void clearCache(int guard) {
		// Models built before the reset are not reused. Later requests rebuild them from kits and
		// items.
		PlayerAppearance.modelCache.reset();
	}

	/**
	 * Adds the menu entries of an NPC: "Use" with the selected item (7), the selected spell (8)
	 * when it targets NPCs, else its options (9-13, the first one last so it ends on top), then
	 * Examine (1003). The name carries the combat level, coloured by its difference from the
	 * local player's. Variants resolve first; hidden and non-interactable NPCs add nothing.
	 * guard is unused.
	 */
	static final void addNpcOptions(ObjectDefinition definition, int index, int tileX, int tileY, int guard) {
		// The menu holds at most 400 entries. Once it is full, no further entries are added.
		if (-1095577925 * client.menuOptionCount >= 400) {
			return;
		}
		if (definition.multiVarbitIds != null) {
			// Variants are resolved first. A null result hides the NPC, just like a non-solid
			// definition.
			definition = definition.resolveVariant((byte) 101);
		}
		if (definition == null || !definition.solid) {
			return;
		}

		String text = definition.name;
		int level = 2123810335 * definition.brightness;
		if (level != 0) {
			// The local level minus the NPC level. For example, 50 against 62 gives -12, below -9,
			// so the name is red. An NPC more than 9 levels lower is green.
			int delta = -74729785 * ScriptUi.localPlayer.tick - level;
			String colour;
			if (delta < -9) {
				colour = ClientRenderer.colorTag(16711680, 1154451597);
			} else if (delta < -6) {
				colour = ClientRenderer.colorTag(16723968, 274263827);
			} else if (delta < -3) {
				colour = ClientRenderer.colorTag(16740352, 2121201479);
			} else if (delta < 0) {
				colour = ClientRenderer.colorTag(16756736, -481948858);
			} else if (delta > 9) {
				colour = ClientRenderer.colorTag(65280, -1761630575);
			} else if (delta > 6) {
				colour = ClientRenderer.colorTag(4259584, -1294654704);
			} else if (delta > 3) {
				colour = ClientRenderer.colorTag(8453888, 39342143);
			} else if (delta > 0) {
				colour = ClientRenderer.colorTag(12648192, 50902131);
			} else {
				colour = ClientRenderer.colorTag(16776960, 1992861073);
			}
			text = text + colour + SceneHelper2.openParen + StringConstants.levelPrefix + level + SceneHelper2.closeParen;
		}

		String target = ClientRenderer.colorTag(16776960, 1992861073) + text;
		if (1 == 970648705 * client.itemSelectionState) {
			AmbientSound.insertMenuEntry(StringConstants.emptyText, client.selectedItemName + " " + SceneHelper2.arrow + " " + target, 7, index, tileX, tileY, -461673945);
		} else if (client.spellSelected) {
			// Bit 2 of the spell target flags allows NPC targets. Without it, a selected spell
			// adds no entry.
			if (2 == (-338459547 * ResourceIndex2.spellTargetFlags & 2)) {
				AmbientSound.insertMenuEntry(client.selectedSpellActionName, client.selectedSpellName + " " + SceneHelper2.arrow + " " + target, 8, index, tileX, tileY, -461673945);
			}
		} else {
			String[] actions = definition.actions;
			if (actions != null) {
				// Options are inserted last to first, so option 0 ends on top. Each option uses
				// menu code 9 plus its index.
				for (int option = 4; option >= 0; --option) {
					if (actions[option] != null) {
						AmbientSound.insertMenuEntry(actions[option], target, 9 + option, index, tileX, tileY, -461673945);
					}
				}
			}
		}

		// Examine is added in every case, even while an item or spell is selected.
		AmbientSound.insertMenuEntry(MenuStrings.examineOption, target, 1003, index, tileX, tileY, -461673945);
	}
}
