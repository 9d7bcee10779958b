/**
 * Leaving the title screen: its images and flame tables are dropped so their memory can be
 * reclaimed, and the next return to the title loads them again (AmbientSound.loadTitleScreen).
 */
public final class TitleScreen {

	/**
	 * titleLoaded goes false, so the next title screen loads everything again; the parameter is
	 * not read.
	 */
	static void unload(int unused) {
		ConfigState.titleLoaded = false;
		ConfigState.titleBackground = null;
		SoundTrack.titleCopy = null;
		NodeLinker.renderer = null;
		ConfigState.logoSprite = null;
		ConfigState.buttonSprite = null;
		ConfigState.runes = null;
		SceneHelper.cacheTables = null;
		NodeLinker.slots = null;
		FileBuffer.indexTable = null;
		SampleRecorder.palette = null;
		CacheDefinition.ARRAY_A = null;
		ByteReader.scratchInts = null;
		SpriteStore.offsets = null;
		EntityUtil.cachedInts = null;
		SampleRecorder.offsets = null;
	}
}
