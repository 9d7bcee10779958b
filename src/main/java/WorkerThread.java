/**
 * Runs queued disk tasks on a background thread: submitTask adds a task to queue and startWorker
 * requests a WorkerThread from CacheNode.taskThread when the pending test says none is recorded.
 * The worker takes tasks one at a time, either storing a task's data through its BlockStore or
 * reading a record into it and moving it to reserveQueue, where drainResults later hands the data
 * to the task's Config. queue's monitor guards both queues and lock guards pending. The worker
 * ends when its test on pending succeeds after a task or an empty poll, zeroing pending and waking
 * threads waiting on lock.
 */
public class WorkerThread implements Runnable {
   public static final int TASK_READY = 204;
   public static EntryQueue queue = new EntryQueue();
   /**
    * Guarded by lock; startWorker requests a thread only when the product tested there is 0, and
    * the worker stores 0 as it exits.
    */
   static int pending;
   /**
    * The monitor for pending, and the one waitIdle callers block on until a worker exits.
    */
   static Object lock;
   static Config owner;
   /**
    * Finished read tasks waiting for drainResults; it is accessed under queue's monitor, not its
    * own.
    */
   public static EntryQueue reserveQueue = new EntryQueue();
   public static final int PRIORITY_LEVEL = 5;
   static ObjectNode currentNode;
   public static final int TASK_DONE = 167;

   static {
      pending = 0;
      lock = new Object();
   }

   /**
    * When the pending test shows a worker, writes a new pending value and blocks once on lock
    * until a notifyAll; an InterruptedException just ends the wait.
    */
   public static void waitIdle() {
      synchronized(lock) {
         if(0 != 1771419281 * pending) {
            pending = 454871665;

            try {
               lock.wait();
            } catch (InterruptedException e) {
            }

         }
      }
   }

   public void run() {
      try {
         try {
            while(true) {
               SoundTrack task;
               // Tasks are taken under queue's monitor because submitTask and drainResults use the
               // same queues.
               synchronized(queue) {
                  task = (SoundTrack)queue.takeHead();
               }

               if(task != null) {
                  if(task.kind * -1401807165 == 0) {
                     // The write runs with no monitor held, so submitters are not blocked while it
                     // runs; the task is unlinked only afterwards.
                     task.store.store((int)task.key, task.data, task.data.length, -1257484624);
                     synchronized(queue) {
                        task.unlink();
                     }
                  } else if(1 == -1401807165 * task.kind) {
                     // The record is read with no monitor held, and the task reaches reserveQueue
                     // only once data is set, so drainResults never sees it without its data.
                     task.data = task.store.readRecord((int)task.key, (byte)1);
                     synchronized(queue) {
                        reserveQueue.pushHead(task);
                     }
                  }

                  // After a task, pending is reset to the value startWorker writes, while an empty
                  // poll below, made after Timer.advanceTime(100L), subtracts from it instead;
                  // either way the exit test runs first.
                  synchronized(lock) {
                     if(pending * 1771419281 <= 1) {
                        pending = 0;
                        lock.notifyAll();
                        return;
                     }

                     pending = -1954907944;
                  }
               } else {
                  Timer.advanceTime(100L);
                  synchronized(lock) {
                     if(pending * 1771419281 <= 1) {
                        pending = 0;
                        lock.notifyAll();
                        return;
                     }

                     pending -= 454871665;
                  }
               }
            }
         } catch (Exception e) {
            // Any exception ends the worker after ErrorReporter.report; zeroing pending and
            // notifying lets waitIdle callers return and lets the next startWorker request a new
            // thread.
            ErrorReporter.report(null, e, -985194387);
            synchronized(lock) {
               pending = 0;
               lock.notifyAll();
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fl.run(" + ')');
      }
   }

   /**
    * Requests a thread only when the pending test reads 0, then writes pending either way, to the
    * same value a worker stores after finishing a task.
    */
   static void startWorker() {
      synchronized(lock) {
         if(0 == pending * 1771419281) {
            CacheNode.taskThread.requestThreadWithFlags(new WorkerThread(), 5, 2110843809);
         }

         pending = -1954907944;
      }
   }

   /**
    * Same as waitIdle.
    */
   public static void waitIdleAgain() {
      synchronized(lock) {
         if(0 != 1771419281 * pending) {
            pending = 454871665;

            try {
               lock.wait();
            } catch (InterruptedException e) {
            }

         }
      }
   }

   /**
    * The task is queued at the back under the queue monitor, and a worker is started if none runs.
    */
   static void submitTask(int id, BlockStore store, Config config) {
      SoundTrack task = new SoundTrack();
      task.kind = -428539413;
      task.key = (long)id;
      task.store = store;
      task.config = config;
      // The task is queued before startWorker runs, so a newly requested worker finds it; the
      // monitor is the one the worker takes tasks under.
      synchronized(queue) {
         queue.pushHead(task);
      }

      startWorker();
   }

   /**
    * Hands every finished disk read from reserveQueue to its archive, oldest first; the client
    * calls it once per cycle. A read is wanted now (decoded at once) when the archive already
    * holds a verified copy of that group, which is when Config.loadGroup reads the fallback
    * store; the reads that verify the fallback after a new index are not decoded.
    */
   public static void drainResults() {
      while(true) {
         SoundTrack task;
         synchronized(queue) {
            // Only the pop holds the monitor; onFileResponse runs without it, so the worker can
            // keep adding results in the meantime.
            task = (SoundTrack)reserveQueue.popHead();
         }

         if(task == null) {
            return;
         }

         int group = (int)task.key;
         Config config = task.config;
         // wanted is false when filesValid is null or too short for group, so an out-of-range
         // group never indexes the array.
         boolean wanted = config.filesValid != null && group < config.filesValid.length && config.filesValid[group];
         config.onFileResponse(task.store, group, task.data, wanted);
      }
   }

   /**
    * Same as startWorker, but with a different last argument to requestThreadWithFlags and a
    * different value stored in pending.
    */
   static void startWorkerB() {
      synchronized(lock) {
         if(0 == pending * 1771419281) {
            CacheNode.taskThread.requestThreadWithFlags(new WorkerThread(), 5, 2108885805);
         }

         pending = -736176507;
      }
   }

   /**
    * Same as startWorker, but with a different last argument to requestThreadWithFlags.
    */
   static void startWorkerC() {
      synchronized(lock) {
         if(0 == pending * 1771419281) {
            CacheNode.taskThread.requestThreadWithFlags(new WorkerThread(), 5, 2048480994);
         }

         pending = -1954907944;
      }
   }

   /**
    * Same as startWorker, but with a different last argument to requestThreadWithFlags.
    */
   static void startWorkerD() {
      synchronized(lock) {
         if(0 == pending * 1771419281) {
            CacheNode.taskThread.requestThreadWithFlags(new WorkerThread(), 5, 1700253923);
         }

         pending = -1954907944;
      }
   }

   /**
    * Performs the same steps as run on whichever thread calls it, without run's outer
    * RuntimeException wrapper and with a different last argument to ErrorReporter.report.
    */
   public void runLoop() {
      try {
         while(true) {
            SoundTrack task;
            synchronized(queue) {
               task = (SoundTrack)queue.takeHead();
            }

            if(task != null) {
               if(task.kind * -1401807165 == 0) {
                  task.store.store((int)task.key, task.data, task.data.length, -1017636887);
                  synchronized(queue) {
                     task.unlink();
                  }
               } else if(1 == -1401807165 * task.kind) {
                  task.data = task.store.readRecord((int)task.key, (byte)1);
                  synchronized(queue) {
                     reserveQueue.pushHead(task);
                  }
               }

               synchronized(lock) {
                  if(pending * 1771419281 <= 1) {
                     pending = 0;
                     lock.notifyAll();
                     return;
                  }

                  pending = -1954907944;
               }
            } else {
               Timer.advanceTime(100L);
               synchronized(lock) {
                  if(pending * 1771419281 <= 1) {
                     pending = 0;
                     lock.notifyAll();
                     return;
                  }

                  pending -= 454871665;
               }
            }
         }
      } catch (Exception e) {
         ErrorReporter.report(null, e, -2531922);
         synchronized(lock) {
            pending = 0;
            lock.notifyAll();
         }
      }
   }

   /**
    * Same as waitIdle.
    */
   public static void waitIdleOnce() {
      synchronized(lock) {
         if(0 != 1771419281 * pending) {
            pending = 454871665;

            try {
               lock.wait();
            } catch (InterruptedException e) {
            }

         }
      }
   }

   WorkerThread() {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fl.<init>(" + ')');
      }
   }

   /**
    * Resets the shared EntityDefinition.cache; the int argument is not read.
    */
   public static void flushAll(int unused) {
      try {
         EntityDefinition.cache.reset();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fl.a(" + ')');
      }
   }
}
