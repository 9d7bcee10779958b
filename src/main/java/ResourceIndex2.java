/**
 * Builds an index of entries from one archive group, each linked to a shared base record loaded
 * from a second archive. The constructor reads each file, takes its base id from the first two
 * bytes and reuses a base already loaded by an earlier file. Otherwise it loads the raw base data
 * and queues it for reuse. The boolean lookups read a flag from the entry stored at a file id.
 */
public class ResourceIndex2 extends Node {
	/**
	 * Target mask of the selected spell (bits 11-16 of its component's click mask): 1 ground
	 * items, 2 NPCs, 4 locs, 8 players, 16 inventory items, 32 components. Read as
	 * spellTargetFlags * -338459547.
	 */
	static int spellTargetFlags;

  static final int DEFAULT_SIZE = 45;
  static int instanceCount;
  IndexEntry[] entries;
  public static final int FLAG_MASK = 121;

  public ResourceIndex2(Archive entryArchive, Archive baseArchive, int groupId, boolean swapIds) {
    try {
      EntryQueue bases = new EntryQueue();
      // The array is sized by the file count but indexed by file id, so sparse ids above that
      // count would overflow it.
      this.entries = new IndexEntry[entryArchive.getFileCountOf(groupId, -318119086)];
      int[] fileIds = entryArchive.getFileIndices(groupId, -1007001922);

      for(int index = 0; index < fileIds.length; ++index) {
        byte[] data = entryArchive.getFile(groupId, fileIds[index], 1992828069);
        // the first two bytes name the shared base entry
        int baseId = (data[0] & 255) << 8 | data[1] & 255;
        IndexedSprite base = null;

        // The search is linear over the bases loaded so far, and the stored id is compared after
        // multiplying by a constant.
        for(IndexedSprite candidate = (IndexedSprite)bases.takeHead(); candidate != null; candidate = (IndexedSprite)bases.currentNode()) {
          if(baseId == candidate.id * 1182990983) {
            base = candidate;
            break;
          }
        }

        if(base == null) {
          byte[] baseData;
          // swapIds chooses between reading base data as group 0, file baseId and as group baseId,
          // file 0.
          if(swapIds) {
            baseData = baseArchive.getFileRaw(0, baseId, (byte)66);
          } else {
            baseData = baseArchive.getFileRaw(baseId, 0, (byte)57);
          }

          base = new IndexedSprite(baseId, baseData);
          // Adding the new base to the queue lets later files with the same base id share one
          // IndexedSprite.
          bases.addHead(base);
        }

        this.entries[fileIds[index]] = new IndexEntry(data, base);
      }
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dj.<init>(" + ')');
   }
  }

  public boolean hasAlphaTransform(int index, byte unused) {
    try {
      // This reads the same isSet flag as isSetFor and isSetIndex; an id with no file has a null
      // slot and fails here.
      return this.entries[index].isSet;
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dj.d(" + ')');
   }
  }

  public boolean isSetFor(int index) {
    return this.entries[index].isSet;
  }

  public boolean isSetIndex(int index) {
    return this.entries[index].isSet;
  }

  static final void closeSubInterface(SceneUtil node, boolean release, byte check) {
    try {
      // The group id and key are read before unlink, and each is used in the steps that follow.
      int id = -1107599201 * node.groupId;
      int key = (int)node.key;
      node.unlink();
      if(release) {
         // With release set, a check value of 0 returns before any of the cleanup steps run.
         if(check == 0) {
            return;
         }

         Client.unloadInterfaceGroup(id, -2141837086);
      }

      Storage.releaseMatching(id, (byte)-82);
      Node2 entry = NodeLinker.getComponent(key, (byte)0);
      if(entry != null) {
         CacheNode.invalidateComponent(entry, -1022430717);
      }

      AmbientSound.pruneMessages(-31312085);
      // A root value of -1 means no root interface, so no group events are dispatched.
      if(-1 != -1220735105 * client.rootInterface) {
         if(check == 0) {
            return;
         }

         ObjectDefinition2.dispatchGroupEvents(client.rootInterface * -1220735105, 1, 1209470041);
      }
   } catch (RuntimeException ex) {
      throw ErrorWrapper.wrapException(ex, "dj.cb(" + ')');
   }
  }
}
