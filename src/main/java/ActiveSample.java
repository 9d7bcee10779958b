/**
 * A non-player character: a walker whose model comes from its NPC definition (an
 * ObjectDefinition, group 9), posed by its action and movement sequences. Also holds a few
 * statics of the NPC and component-script code.
 */
public final class ActiveSample extends Walker {

	/** The definition; null until the NPC is added, and again once it is removed. */
	ObjectDefinition definition;

	ActiveSample() {
	}

	/** True while the NPC has a definition, so it can be drawn and picked. */
	final boolean hasDefinition(byte guard) {
		return this.definition != null;
	}

	@Override
	boolean isBlocked(byte b) {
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

		PageEntry action = -1254220205 * this.targetIndex != -1 && 787645625 * this.moveCounter == 0 ? PageEntry.getDefinition(-1254220205 * this.targetIndex) : null;
		int pose = -1155727385 * this.emoteId;
		PageEntry movement = pose != -1 && (pose != 987446211 * this.turnRate || action == null) ? PageEntry.getDefinition(pose) : null;
		Renderable model = this.definition.getModelInstance(action, -314689027 * this.idleTicks, movement, -1645749819 * this.combatTimer, (byte) 64);
		if (model == null) {
			return null;
		}

		this.deathFrame = model.getHeight() * -1303162471;
		return model;
	}

	/**
	 * Empties the caches of decoded and built NPC definitions, so later lookups decode again.
	 * guard is unused.
	 */
	static final void clearCache(int guard) {
		ObjectDefinition.cache.reset();
		ObjectDefinition.modelCache.reset();
	}
}
