/**
 * Loads ModelData by id from two archives and caches what it decodes. The primary path decodes a
 * sound through SoundEffect2 and caches the model. The fallback path loads a BitReader, keeps it
 * in sourceCache until its decode yields a model, then caches that model in the same modelCache.
 * An optional one-element budget array limits uncached loads: once budget[0] is zero or below they
 * return null, and the primary path subtracts each new model's byte length from it. An id maps to
 * group 0 and that file when the archive has a single group, or to that group and file 0 when the
 * group holds exactly one file; otherwise a RuntimeException is thrown.
 */
public class ModelLoader {
   static final int CACHE_BYTES = 1048576;
   Archive fallbackStore;
   /**
    * Readers from the fallback archive whose decode has not yet produced a model; a later call
    * with the same key reuses the reader instead of loading it again.
    */
   TimerWheel sourceCache;
   TimerWheel modelCache;
   static final int CACHE_LIMIT = 105;
   Archive primaryStore;
   static final int BUFFER_FLAG = 73;

   /**
    * Example: in a single-group archive id 7 is file 7 of group 0; otherwise group 7 must contain
    * exactly one file, which is loaded as file 0.
    */
   public ModelData loadModel(int id, int[] budget) {
      if(this.primaryStore.getGroupTotal(-2029485577) == 1) {
         return this.loadFromPrimary(0, id, budget, 1198024163);
      } else if((this.primaryStore.getFileCountOf(id, -1863939147) != 1?0:1) != 0) {
         return this.loadFromPrimary(id, 0, budget, -454806057);
      } else {
         throw new RuntimeException();
      }
   }

   ModelData loadFromPrimary(int groupId, int fileId, int[] budget, int guard) {
      try {
         // Cache key packs the group and file ids together.
         long key = (long)(fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16);
         // A cached model is returned even when the budget is used up.
         ModelData model = (ModelData)this.modelCache.find(key);
         if(model != null) {
            if(guard <= -1304193199) {
               throw new IllegalStateException();
            }

            return model;
         }

         if(budget != null) {
            if(guard <= -1304193199) {
               throw new IllegalStateException();
            }

            // With budget[0] at zero or below nothing new is loaded; a null budget means no limit.
            if(budget[0] <= 0) {
               if(guard <= -1304193199) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         SoundEffect2 effect = SoundEffect2.loadSoundData(this.primaryStore, groupId, fileId);
         if(effect == null) {
            // Nothing is cached for a missing sound, so the next call tries again.
            return null;
         }

         model = effect.toSoundObject();
         this.modelCache.insertNode(model, key);
         if(budget != null) {
            if(guard <= -1304193199) {
               throw new IllegalStateException();
            }

            // The budget can go negative: with 1000 left, a 1500-byte model still loads and leaves
            // -500, which blocks later uncached loads.
            budget[0] -= model.data.length;
         }

         return model;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bs.d(" + ')');
      }
   }

   ModelData loadFromFallback(int groupId, int fileId, int[] budget, short guard) {
      try {
         // Bit 32 keeps fallback keys apart from primary keys in the shared cache.
         long key = (long)(fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16) ^ 4294967296L;
         ModelData model = (ModelData)this.modelCache.find(key);
         if((null != model)) {
            if(guard != 206) {
               throw new IllegalStateException();
            }

            return model;
         }

         if(budget != null) {
            if(guard != 206) {
               throw new IllegalStateException();
            }

            if(budget[0] <= 0) {
               if(guard != 206) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         // Uses the same key as modelCache, so a pending reader and the finished model of one
         // sound sit under one key in separate caches.
         BitReader reader = (BitReader)this.sourceCache.find(key);
         if((reader == null)) {
            if(guard != 206) {
               throw new IllegalStateException();
            }

            reader = BitReader.load(this.fallbackStore, groupId, fileId);
            if((null == reader)) {
               if(guard != 206) {
                  throw new IllegalStateException();
               }

               return null;
            }

            this.sourceCache.insertNode(reader, key);
         }

         // Budget handling on this path is left to the reader's decode; nothing is subtracted
         // here.
         model = reader.decode(budget);
         // When decode gives null the reader stays in sourceCache for a later attempt.
         if((model == null)) {
            if(guard != 206) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // The reader is unlinked once a model exists, and the model is stored in modelCache
            // under the same key.
            reader.unlink();
            this.modelCache.insertNode(model, key);
            return model;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bs.q(" + ')');
      }
   }

   public ModelLoader(Archive primaryStore, Archive fallbackStore) {
      try {
         this.sourceCache = new TimerWheel(256);
         this.modelCache = new TimerWheel(256);
         this.primaryStore = primaryStore;
         this.fallbackStore = fallbackStore;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bs.<init>(" + ')');
      }
   }

   /**
    * Resolves the id as loadModel does, but against the fallback archive; guard must be -1.
    */
   public ModelData loadModelFallback(int id, int[] budget, byte guard) {
      try {
         if(this.fallbackStore.getGroupTotal(-2029485577) == 1) {
            if(guard != -1) {
               throw new IllegalStateException();
            } else {
               return this.loadFromFallback(0, id, budget, (short)206);
            }
         } else if((this.fallbackStore.getFileCountOf(id, -1344384003) != 1?0:1) != 0) {
            if(guard != -1) {
               throw new IllegalStateException();
            } else {
               return this.loadFromFallback(id, 0, budget, (short)206);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bs.b(" + ')');
      }
   }

   /**
    * Same resolution as loadModel; guard must be below the threshold.
    */
   public ModelData loadModelPrimary(int id, int[] budget, int guard) {
      try {
         if(this.primaryStore.getGroupTotal(-2029485577) == 1) {
            if(guard >= 1382891930) {
               throw new IllegalStateException();
            } else {
               return this.loadFromPrimary(0, id, budget, 1762091418);
            }
         } else if((this.primaryStore.getFileCountOf(id, -568153165) != 1?0:1) != 0) {
            if(guard >= 1382891930) {
               throw new IllegalStateException();
            } else {
               return this.loadFromPrimary(id, 0, budget, 1791933531);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bs.v(" + ')');
      }
   }

   /**
    * Fallback counterpart of loadModel, without a guard argument.
    */
   public ModelData loadModelDirect(int id, int[] budget) {
      if((this.fallbackStore.getGroupTotal(-2029485577) == 1)) {
         return this.loadFromFallback(0, id, budget, (short)206);
      } else if((this.fallbackStore.getFileCountOf(id, -1791094097) == 1)) {
         return this.loadFromFallback(id, 0, budget, (short)206);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same steps as loadFromFallback, without the guard checks.
    */
   ModelData loadFromSource(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16) ^ 4294967296L;
      ModelData model = (ModelData)this.modelCache.find(key);
      if((null != model)) {
         return model;
      } else if((budget == null) || budget[0] > 0) {
         BitReader reader = (BitReader)this.sourceCache.find(key);
         if((reader == null)) {
            reader = BitReader.load(this.fallbackStore, groupId, fileId);
            if((null == reader)) {
               return null;
            }

            this.sourceCache.insertNode(reader, key);
         }

         model = reader.decode(budget);
         if((model == null)) {
            return null;
         } else {
            reader.unlink();
            this.modelCache.insertNode(model, key);
            return model;
         }
      } else {
         return null;
      }
   }

   /**
    * Identical to loadFromSource.
    */
   ModelData loadFromSourceCached(int groupId, int fileId, int[] budget) {
      long key = (long)(fileId ^ (groupId << 4 & 65535 | groupId >>> 12) | groupId << 16) ^ 4294967296L;
      ModelData model = (ModelData)this.modelCache.find(key);
      if((null != model)) {
         return model;
      } else if((budget == null) || budget[0] > 0) {
         BitReader reader = (BitReader)this.sourceCache.find(key);
         if((reader == null)) {
            reader = BitReader.load(this.fallbackStore, groupId, fileId);
            if((null == reader)) {
               return null;
            }

            this.sourceCache.insertNode(reader, key);
         }

         model = reader.decode(budget);
         if((model == null)) {
            return null;
         } else {
            reader.unlink();
            this.modelCache.insertNode(model, key);
            return model;
         }
      } else {
         return null;
      }
   }

   /**
    * Same as loadModel.
    */
   public ModelData loadModelSimple(int id, int[] budget) {
      if(this.primaryStore.getGroupTotal(-2029485577) == 1) {
         return this.loadFromPrimary(0, id, budget, 1512394909);
      } else if((this.primaryStore.getFileCountOf(id, -1725790386) == 1?1:0) != 0) {
         return this.loadFromPrimary(id, 0, budget, 1229400228);
      } else {
         throw new RuntimeException();
      }
   }
}
