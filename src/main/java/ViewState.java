/**
 * Extends BaseCodec with integer fields, two of which the constructor sets, and hosts three static
 * routines that work on shared client globals rather than instance state. flushCaches clears many
 * definition and model caches and resets the files of a fixed list of archives.
 * rebuildGroundItemPile picks the highest-valued entry on a tile of the current plane and passes
 * it, with up to two entries of other fileIds, to the scene. toByteArray turns a byte array or a
 * Geometry into bytes.
 */
final public class ViewState
  extends BaseCodec {
  
   int pendingFlag;
   static final int maxSkill=15;
   int depth;
   int viewX;
   int frameIndex;
   int widthCache;
   int baseLevel;
   int heightCache;
   int cursorPos;
   int stateIndex;
   int seedValue;
   int count;
   int scrollY;
   static final int maxSlots = 67;
  public static final int fontSize = 62;
  public static final int packedVersionA = 19661070;
  public static final int packedVersionB = 19661184;
  public static final int menuSlot = 66;
  static PixelBuffer[] tileLimit;
  
  ViewState() {
    super();
    try {
      cursorPos = 0;
      seedValue = 519982829;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "i.<init>(" + ')');
    }
  }
  
   static final void flushCaches(int dummy) {
    try {
      // The calls run in a fixed order with no early exit. If one throws, the later caches and
      // archives are left unreset and the exception is wrapped.
      OverlayDefinition.cache.reset();
      PlayerSettings.cache.reset();
      SincResampler.clearKitCache(16711935);
      CacheNode.reloadAll((byte) 83);
      ObjectDefinition.cache.reset();
      ObjectDefinition.modelCache.reset();
      CacheNode.reloadFonts(-525498716);
      PageEntry.definitionCache.reset();
      PageEntry.cache.reset();
      ScriptUi.definitionCache.reset();
      ScriptUi.modelCache.reset();
      FloorType.cache.reset();
      AnimationDefinition.cache.reset();
      SoundEnvelope.flushCache(-400442526);
      ActiveSample.clearCache(-1748903678);
      ((ResourceTable) RenderUtil.textureLoader).reset(48283759);
      CacheDefinition.cache.reset();
      Node2.flushCaches();
      // From here on each archive is reset with resetAllFiles, so every listed archive field,
      // including SessionUtil.entityStore, must be non-null when this runs.
      ResourceIndex.loader0.resetAllFiles(787150914);
      FileStore.connection.resetAllFiles(787150914);
      Frames.loader3.resetAllFiles(787150914);
      Scene.soundArchive.resetAllFiles(787150914);
      DataWriter.bitMaskTable.resetAllFiles(787150914);
      WorkerThread.owner.resetAllFiles(787150914);
      SessionUtil.entityStore.resetAllFiles(787150914);
      client.cacheArchive.resetAllFiles(787150914);
      Cp1252Codec.sharedCache.resetAllFiles(787150914);
      Utilities.fileStore.resetAllFiles(787150914);
      SpriteStore.canvasBuffer.resetAllFiles(787150914);
      ClientState.pendingBuffer.resetAllFiles(787150914);
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "i.h(" + ')');
    }
  }
  
   // Puts the highest-valued entry of the tile first and hands up to two other distinct entries to the scene
   static final void rebuildGroundItemPile(int tileX, int tileY, int dummy) {
  	try {
  		EntryQueue tileQueue = client.groundItems[PlayerSettings.currentPlane
  				* -316257491][tileX][tileY];
  		// A tile with no queue on the current plane is cleared in the scene.
  		if (null == tileQueue) {
  			if (dummy != 1713047621)
  				return;
  			MathUtil.sceneBuilder.clearTile(-316257491 * PlayerSettings.currentPlane, tileX,
  					tileY);
  		} else {
  			// bestValue starts far below zero so a real entry wins. On equal values the earlier
  			// entry is kept, because the test is strictly greater.
  			int bestValue = -99999999;
  			ClientRenderer bestEntry = null;
  			for (ClientRenderer entry = (ClientRenderer) tileQueue
  					.takeHead(); entry != null; entry = (ClientRenderer) tileQueue
  					.currentNode()) {
  				if (dummy != 1713047621)
  					throw new IllegalStateException();
  				EntityDefinition definition = ClientRenderer.loadDefinition(
  						entry.fileId * 675375577, -1134046229);
  				int value = 1411542865 * definition.cost;
  				if (1 == definition.stackable * -1355570147) {
  					if (dummy != 1713047621)
  						throw new IllegalStateException();
  					// For stackable definitions the cost is multiplied by the scaled subIndex plus
  					// one. For example, cost 100 with subIndex 5 gives 600.
  					value *= entry.subIndex * 46473847 + 1;
  				}
  				if (value > bestValue) {
  					bestValue = value;
  					bestEntry = entry;
  				}
  			}
  			// bestEntry stays null only when the queue yields no entry or every value is at most
  			// -99999999, and then the tile is cleared.
  			if (null == bestEntry) {
  				if (dummy != 1713047621)
  					throw new IllegalStateException();
  				MathUtil.sceneBuilder.clearTile(-316257491 * PlayerSettings.currentPlane,
  						tileX, tileY);
  			} else {
  				// The best entry is pushed back onto the queue's tail before the second pass walks
  				// it again.
  				tileQueue.pushTail(bestEntry);
  				ClientRenderer secondEntry = null;
  				ClientRenderer thirdEntry = null;
  				for (ClientRenderer other = (ClientRenderer) tileQueue
  						.takeHead(); other != null; other = (ClientRenderer) tileQueue
  						.currentNode()) {
  					if (dummy != 1713047621)
  						throw new IllegalStateException();
  					// Entries sharing the best entry's fileId are skipped. secondEntry is the
  					// first other fileId met, and thirdEntry is the first fileId differing from
  					// both, so the three passed entries carry distinct fileIds.
  					if (bestEntry.fileId * 675375577 != other.fileId * 675375577) {
  						if (dummy != 1713047621)
  							throw new IllegalStateException();
  						if (null == secondEntry) {
  							if (dummy != 1713047621)
  								return;
  							secondEntry = other;
  						}
  						if (other.fileId * 675375577 != 675375577 * secondEntry.fileId) {
  							if (dummy != 1713047621)
  								throw new IllegalStateException();
  							if (null == thirdEntry) {
  								if (dummy != 1713047621)
  									throw new IllegalStateException();
  								thirdEntry = other;
  							}
  						}
  					}
  				}
  				// Height is sampled at the tile centre with 128-unit tiles, so tileX 3 gives 64 +
  				// 384 = 448. The tag adds tileY shifted left by seven to tileX: tileY 2 and tileX
  				// 3 give 259, added to 1610612736.
  				MathUtil.sceneBuilder.setTileStack(-316257491 * PlayerSettings.currentPlane,
  						tileX, tileY, FileBuffer.interpolateHeight(64 + tileX * 128,
  								64 + tileY * 128,
  								-316257491 * PlayerSettings.currentPlane,
  								-1607797659), bestEntry, (tileY << 7) + tileX
  								+ 1610612736, secondEntry, thirdEntry);
  			}
  		}
  	} catch (RuntimeException runtimeexception) {
  		throw ErrorWrapper.wrapException(runtimeexception, "i.bs(" + ')');
  	}
  }
  
   public static byte[] toByteArray(Object object, boolean bool, byte dummy) {
  	try {
  		// A null input returns null, provided the dummy argument is nonzero.
  		if (object == null) {
  			if (dummy == 0)
  				throw new IllegalStateException();
  			return null;
  		}
  		if (object instanceof byte[]) {
  			if (dummy == 0)
  				throw new IllegalStateException();
  			byte[] bytes = (byte[]) (byte[]) object;
  			// With bool true the caller gets an independent copy. With false the same array is
  			// returned, so writes to it change the caller's object.
  			if (bool) {
  				if (dummy == 0)
  					throw new IllegalStateException();
  				int length = bytes.length;
  				byte[] returnBytes = new byte[length];
  				System.arraycopy(bytes, 0, returnBytes, 0, length);
  				return returnBytes;
  			}
  			return bytes;
  		}
  		// A Geometry is serialised by its own toBytes. Any other type raises
  		// IllegalArgumentException, which the catch then wraps.
  		if (object instanceof Geometry)
  			return ((Geometry) object).toBytes(210442982);
  		throw new IllegalArgumentException();
  	} catch (RuntimeException runtimeexception) {
  		throw ErrorWrapper.wrapException(runtimeexception, "i.q("
  				+ ')');
  	}
  }
}
