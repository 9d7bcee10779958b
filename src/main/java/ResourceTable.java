/**
 * Keeps one CacheEntry per file id read from group 0 of an index archive and builds each entry's
 * pixel array on demand from a second archive, using the current rate and state. fetchData and
 * requestData enqueue each returned entry and mark it referenced. While the scaled budget lasts,
 * each new build only lowers it; once it reads zero, the queue head loses its pixels instead. The
 * release methods later call scrollAlt once on each referenced entry of nonzero type and clear the
 * mark. Any rate setter calls reset, which drops all built pixels, starts a new queue and restores
 * the budget.
 */
public class ResourceTable implements Cache {

   /**
    * Multiplied by -1137349803, this is compared with 64 by the readiness checks and passed to
    * buildPixels.
    */
   int state;
   EntryQueue queue;
   /**
    * Build allowance set at construction, which reset, clear and clearAll copy back into budget.
    */
   int budgetLimit;
   /**
    * Indexed by file id, so ids missing from the index archive leave null slots.
    */
   CacheEntry[] entries;
   double rate;
   /**
    * Lowered by one scaled step per new build; when it reads zero, each new build evicts the queue
    * head instead.
    */
   int budget;
   Archive archive;
   static int[] scratchIndexes;
   public static final int DEFAULT_MODE = 2;
   public static final int MAX_ENTRIES = 158;
   public static final int SHIFT_WIDTH = 16;


   /**
    * Returns the entry's id, or 0 for an empty slot; an index outside the array throws.
    */
   public int getSize(int index) {
      return entries[index] != null ? entries[index].id : 0;
   }

   public void setRate(double rate) {
      try {
         this.rate = rate;
         // The guard is below 1358002310, so reset never throws IllegalStateException here; the
         // same holds for the other rate setters.
         this.reset(-269220859);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.l(" + ')');
      }
   }

   public ResourceTable(Archive indexArchive, Archive archive, int limit, double rate, int mode) {
      try {
         this.queue = new EntryQueue();
         this.budget = 0;
         this.rate = 1.0D;
         this.state = -1986199936;
         this.archive = archive;
         this.budgetLimit = limit * 1371222543;
         this.budget = -1866149173 * this.budgetLimit;
         this.rate = rate;
         this.state = -1760347651 * mode;
         int[] fileIds = indexArchive.getFileIndices(0, -1044513616);
         int count = fileIds.length;
         // The array is sized by the group's file count but filled only for listed ids, so each
         // listed id must be below that count.
         this.entries = new CacheEntry[indexArchive.getFileCountOf(0, -1707540851)];

         for (int i = 0; i < count; ++i) {
            // Only parsing happens here; pixels are built on the first fetch.
            ByteReader reader = new ByteReader(indexArchive.getFile(0, fileIds[i], 1211566490));
            this.entries[fileIds[i]] = new CacheEntry(reader);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.<init>(" + ')');
      }
   }

   public boolean isReady(int index) {
      // The index is ignored, so every index gives the same answer from state alone, as in
      // isFlagged and isActive.
      return 64 == -1137349803 * this.state;
   }

   public void resetWithRate(double rate) {
      this.rate = rate;
      this.reset(-975248706);
   }

   public boolean isFlagged(int index, int guard) {
      try {
         return 64 == -1137349803 * this.state;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.b(" + ')');
      }
   }

   public void reset(int guard) {
      try {
         for (int i = 0; i < this.entries.length; ++i) {
            // With a nonempty array, any guard of 1358002310 or more throws on the first
            // iteration, before anything is cleared.
            if (guard >= 1358002310) {
               throw new IllegalStateException();
            }

            if (null != this.entries[i]) {
               if (guard >= 1358002310) {
                  throw new IllegalStateException();
               }

               this.entries[i].resetPixels();
            }
         }

         this.queue = new EntryQueue();
         // Restoring the budget together with a new queue means later fetches spend a fresh
         // allowance rather than evicting entries that are no longer queued.
         this.budget = this.budgetLimit * -1866149173;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.a(" + ')');
      }
   }

   public boolean isLocked(int index, byte guard) {
      try {
         // An empty slot throws NullPointerException, which is then wrapped.
         return this.entries[index].flagged;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.v(" + ')');
      }
   }

   /**
    * Returns cached pixels at once. Otherwise it builds them, and if the build fails or the slot
    * is empty, it returns null. Both success paths enqueue the entry and set referenced.
    */
   public int[] fetchData(int index) {
      CacheEntry entry = this.entries[index];
      if (entry != null) {
         if (entry.pixels != null) {
            this.queue.enqueueNode(entry);
            entry.referenced = true;
            return entry.pixels;
         } else if (entry.buildPixels(this.rate, -1137349803 * this.state, this.archive)) {
            // Once the allowance is spent, each new build drops the oldest queued entry's pixels
            // instead of lowering the budget further.
            if (0 == -1108400659 * this.budget) {
               ((CacheEntry)this.queue.popHead()).resetPixels();
            } else {
               this.budget -= 570228709;
            }

            this.queue.enqueueNode(entry);
            entry.referenced = true;
            return entry.pixels;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public int getWeight(int index) {
      return entries[index] != null ? entries[index].id : 0;
   }

   /**
    * Only entries fetched since the last release get scrollAlt, and clearing referenced means each
    * gets it once per fetch. releaseEntries, releaseStale and releaseExpired behave the same.
    */
   public void release(int amount) {
      for (int i = 0; i < this.entries.length; ++i) {
         CacheEntry entry = this.entries[i];
         if (null != entry && 0 != entry.type && entry.referenced) {
            entry.scrollAlt(amount);
            entry.referenced = false;
         }
      }

   }

   @Override
   public int getSizeOf(int index, int guard) {
      try {
         if (this.entries[index] != null) {
            // This guard throws only when the slot is filled; empty slots still return 0.
            if (guard == -125278818) {
               throw new IllegalStateException();
            }

            return this.entries[index].id;
         }

         return 0;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.q(" + ')');
      }
   }

   public void releaseUnused(int amount, int guard) {
      try {
         for (int i = 0; i < this.entries.length; ++i) {
            // With a nonempty array, guard -239116752 throws on the first iteration; any other
            // value behaves like release.
            if (guard == -239116752) {
               throw new IllegalStateException();
            }

            CacheEntry entry = this.entries[i];
            if (null != entry) {
               if (guard == -239116752) {
                  throw new IllegalStateException();
               }

               if (0 != entry.type) {
                  if (guard == -239116752) {
                     break;
                  }

                  if (entry.referenced) {
                     if (guard == -239116752) {
                        break;
                     }

                     entry.scrollAlt(amount);
                     entry.referenced = false;
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.x(" + ')');
      }
   }


   /**
    * isPinned, isSealed, isHidden and isOpen read flagged directly, so an empty slot throws an
    * unwrapped NullPointerException.
    */
   public boolean isPinned(int index) {
      return entries[index].flagged;
   }

   public boolean isSealed(int index) {
      return entries[index].flagged;
   }


   public boolean isHidden(int index) {
      return entries[index].flagged;
   }

   @Override
   public boolean isActive(int index) {
      return 64 == state * -1137349803;
   }

   public void applyRate(double rate) {
      this.rate = rate;
      this.reset(1169471949);
   }

   public void changePlainRate(double rate) {
      this.rate = rate;
      this.reset(559816984);
   }

   public void updateRate(double rate) {
      this.rate = rate;
      this.reset(-1195045486);
   }

   @Override
   public boolean isOpen(int index) {
      return entries[index].flagged;
   }

   public void clear() {
      // clear and clearAll do the same work as reset without the guard checks.
      for (int i = 0; i < this.entries.length; ++i) {
         if (null != this.entries[i]) {
            this.entries[i].resetPixels();
         }
      }

      this.queue = new EntryQueue();
      this.budget = this.budgetLimit * -1866149173;
   }

   public void clearAll() {
      for (int i = 0; i < this.entries.length; ++i) {
         if (null != this.entries[i]) {
            this.entries[i].resetPixels();
         }
      }

      this.queue = new EntryQueue();
      this.budget = this.budgetLimit * -1866149173;
   }

   @Override
   public int[] requestData(int index, int guard) {
      try {
         CacheEntry entry = this.entries[index];
         if (entry != null) {
            if (entry.pixels != null) {
               if (guard == 1797148254) {
                  throw new IllegalStateException();
               }

               this.queue.enqueueNode(entry);
               entry.referenced = true;
               return entry.pixels;
            }

            // The state passed to load is decoded with the same factor as in fetchData and the
            // mode checks.
            if (entry.buildPixels(this.rate, -1137349803 * this.state, this.archive)) {
               if (guard == 1797148254) {
                  throw new IllegalStateException();
               }

               if (0 == -1108400659 * this.budget) {
                  if (guard == 1797148254) {
                     throw new IllegalStateException();
                  }

                  ((CacheEntry)this.queue.popHead()).resetPixels();
               } else {
                  this.budget -= 570228709;
               }

               this.queue.enqueueNode(entry);
               entry.referenced = true;
               return entry.pixels;
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.d(" + ')');
      }
   }

   public void releaseEntries(int amount) {
      for (int i = 0; i < this.entries.length; ++i) {
         CacheEntry entry = this.entries[i];
         if (null != entry && 0 != entry.type && entry.referenced) {
            entry.scrollAlt(amount);
            entry.referenced = false;
         }
      }

   }


   public void releaseStale(int amount) {
      for (int i = 0; i < this.entries.length; ++i) {
         CacheEntry entry = this.entries[i];
         if (null != entry && 0 != entry.type && entry.referenced) {
            entry.scrollAlt(amount);
            entry.referenced = false;
         }
      }

   }


   public void releaseExpired(int amount) {
      for (int i = 0; i < this.entries.length; ++i) {
         CacheEntry entry = this.entries[i];
         if (null != entry && 0 != entry.type && entry.referenced) {
            entry.scrollAlt(amount);
            entry.referenced = false;
         }
      }

   }

   public static int extractChannel(int packedMask, short guard) {
      try {
         // Keeps bits 17 to 19, so the result is always 0 to 7, even for negative input. For
         // example, 0x60000 gives 3.
         return packedMask >> 17 & 7;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ds.q(" + ')');
      }
   }

   /**
    * Accepts only ASCII digits and letters; for example, '_' falls between 'Z' and 'a' and returns
    * false. A guard of 721689106 or less throws once ch is at least '0', but a smaller ch returns
    * false without any check.
    */
   public static boolean isAlphanumeric(char ch, int guard) {
      try {
         if (ch >= '0') {
            if (guard <= 721689106) {
               throw new IllegalStateException();
            }

            if (ch <= '9') {
               return true;
            }
         }

         if (ch >= 'A') {
            if (guard <= 721689106) {
               throw new IllegalStateException();
            }

            if (ch <= 'Z') {
               return true;
            }

            if (guard <= 721689106) {
               throw new IllegalStateException();
            }
         }

         if (ch >= 'a') {
            if (guard <= 721689106) {
               throw new IllegalStateException();
            }

            if (ch <= 'z') {
               if (guard <= 721689106) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex,"ds.n(" + ')');
      }
   }

}
