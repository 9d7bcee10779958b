/*
 * Runs blocking operations on one daemon worker thread: callers put a request on a FIFO queue and
 * get back an ObjectNode, and the worker later fills in that node's attachment and state. Four
 * request types exist: open a socket to a host and port, start a thread at a given priority, open
 * a URL as a DataInputStream, and look up the host name of a packed IPv4 address. Once the worker
 * is started, the queue's head and tail and the stopped flag are read and changed only while
 * holding the Client's monitor, which also carries the wait and notify handshake between enqueue
 * and the worker. The constructor starts the worker, and stop or shutdown ends it.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class Client implements Runnable {
   /**
    * Left null if the toolkit cannot supply the system event queue.
    */
   EventQueue eventQueue;
   public static final int DEFAULT_PRIORITY = 109;
   static final int TYPE_SOCKET = 1;
   /**
    * Oldest pending request; each node's parent field links to the next newer one, and head and
    * tail are both null when the queue is empty.
    */
   ObjectNode head;
   ObjectNode tail;
   Thread thread;
   /**
    * Once true, the worker returns at its next check even if requests are still queued, and those
    * nodes never get a state from it.
    */
   boolean stopped;
   static final int TYPE_HOST_NAME = 3;
   public static String[] labels;
   Renderer audioDevice;
   /**
    * Static and rewritten by each constructor.
    */
   static String javaVersion;
   static String javaVendor;

   // Worker loop: takes queued requests one at a time and performs them.
   public final void run() {
      try {
         while(true) {
            ObjectNode node;
            synchronized(this) {
               while(true) {
                  // Checked before taking a node, so a stop request wins over pending work.
                  if(this.stopped) {
                     return;
                  }

                  if(null != this.head) {
                     node = this.head;
                     this.head = this.head.parent;
                     if(this.head == null) {
                        // Clearing tail as well lets enqueue see an empty queue and start a new
                        // list at head.
                        this.tail = null;
                     }
                     break;
                  }

                  try {
                     // wait releases the monitor so enqueue can add a node; its notify, or
                     // notifyAll from stop, wakes this loop, and an interrupt just repeats the
                     // checks.
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }
            }

            try {
               // index holds the type multiplied by a constant in enqueue; multiplying by this
               // second constant gives the value compared with the request types.
               int type = node.index * 791850733;
               if(type == TYPE_SOCKET) {
                  // payload is the host name and size the port; name lookup and connect both
                  // happen here, off the caller's thread.
                  node.attachment = new Socket(InetAddress.getByName((String)node.payload), node.size);
               } else if(type == 2) {
                  Thread thread = new Thread((Runnable)node.payload);
                  thread.setDaemon(true);
                  thread.start();
                  // For thread requests, size carries the priority.
                  thread.setPriority(node.size);
                  node.attachment = thread;
               } else if(type == 4) {
                  node.attachment = new DataInputStream(((URL)node.payload).openStream());
               } else if(TYPE_HOST_NAME == type) {
                  node.attachment = InetAddress.getByName((node.size >> 24 & 255) + "." + (node.size >> 16 & 255) + "." + (node.size >> 8 & 255) + "." + (node.size & 255)).getHostName();
               }

               // Set only after attachment is assigned; a type matching none of the branches also
               // reaches this with attachment left null.
               node.state = 1;
            } catch (ThreadDeath death) {
               // ThreadDeath is passed on so that stopping the thread still ends it; any other
               // failure, Errors included, marks the node with state 2 and the loop carries on.
               throw death;
            } catch (Throwable e) {
               node.state = 2;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.run(" + ')');
      }
   }

   /**
    * Wakes a waiting worker with notifyAll, then waits for it to exit; calling this from the
    * worker itself would make join wait on its own thread. An interrupt during join returns early
    * without error.
    */
   final void stop(byte async) {
      try {
         synchronized(this) {
            this.stopped = true;
            this.notifyAll();
         }

         try {
            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.q(" + ')');
      }
   }

   // Appends a request to the queue and wakes the worker.
   final ObjectNode enqueue(int type, int size, int flags, Object payload, byte priority) {
      try {
         ObjectNode node = new ObjectNode();
         // Stores the type scaled by a constant; the worker multiplies it back before comparing.
         node.index = type * -1395073307;
         node.size = size;
         node.payload = payload;
         synchronized(this) {
            if(null != this.tail) {
               // Checked only when the queue already holds a node; every caller shown passes 1.
               if(priority != 1) {
                  throw new IllegalStateException();
               }

               this.tail.parent = node;
               this.tail = node;
            } else {
               this.head = node;
               this.tail = node;
            }

            // Wakes one waiting thread; the call sits inside the monitor, as notify requires.
            this.notify();
         }

         return node;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.v(" + ')');
      }
   }

   Client() {
      try {
         this.head = null;
         this.tail = null;
         this.stopped = false;
         // These defaults remain if reading the system properties throws, for example a
         // SecurityException.
         javaVendor = "Unknown";
         javaVersion = "1.1";

         try {
            javaVendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
         } catch (Exception e) {
            ;
         }

         try {
            this.eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
         } catch (Throwable e) {
            ;
         }

         this.stopped = false;
         this.thread = new Thread(this);
         // Priority 10 is Thread.MAX_PRIORITY, and as a daemon the worker does not keep the JVM
         // alive.
         this.thread.setPriority(10);
         this.thread.setDaemon(true);
         // Started last, after the queue fields are set.
         this.thread.start();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.<init>(" + ')');
      }
   }

   public final ObjectNode requestThread(Runnable target, int priority) {
      return this.enqueue(2, priority, 0, target, (byte)1);
   }

   public final ObjectNode requestThreadWithFlags(Runnable target, int priority, int threadFlags) {
      try {
         return this.enqueue(2, priority, 0, target, (byte)1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.g(" + ')');
      }
   }

   /**
    * The packed address travels in the node's size field; no payload is needed.
    */
   public final ObjectNode requestHostName(int ipAddress, int cacheSize) {
      try {
         return this.enqueue(TYPE_HOST_NAME, ipAddress, 0, (Object)null, (byte)1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.j(" + ')');
      }
   }

   public final ObjectNode requestStream(URL url, int flags) {
      try {
         return this.enqueue(4, 0, 0, url, (byte)1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.s(" + ')');
      }
   }

   public final Renderer getListener(byte async) {
      try {
         return this.audioDevice;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.f(" + ')');
      }
   }

   /**
    * Runs the same loop as run but on the calling thread, so it returns only once stopped is set,
    * and meanwhile it takes requests from the queue alongside the worker.
    */
   public final void processRequests() {
      while(true) {
         ObjectNode node;
         synchronized(this) {
            while(true) {
               if(this.stopped) {
                  return;
               }

               if(null != this.head) {
                  node = this.head;
                  this.head = this.head.parent;
                  if(this.head == null) {
                     this.tail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            int type = node.index * 791850733;
            if(type == TYPE_SOCKET) {
               node.attachment = new Socket(InetAddress.getByName((String)node.payload), node.size);
            } else if(type == 2) {
               Thread thread = new Thread((Runnable)node.payload);
               thread.setDaemon(true);
               thread.start();
               thread.setPriority(node.size);
               node.attachment = thread;
            } else if(type == 4) {
               node.attachment = new DataInputStream(((URL)node.payload).openStream());
            } else if(TYPE_HOST_NAME == type) {
               node.attachment = InetAddress.getByName((node.size >> 24 & 255) + "." + (node.size >> 16 & 255) + "." + (node.size >> 8 & 255) + "." + (node.size & 255)).getHostName();
            }

            node.state = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable e) {
            node.state = 2;
         }
      }
   }

   public final ObjectNode createSocket(String hostname, int port, int timeout) {
      try {
         return this.enqueue(TYPE_SOCKET, port, 0, hostname, (byte)1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.b(" + ')');
      }
   }

   /**
    * Same as enqueue, but without the priority check or exception wrapping.
    */
   final ObjectNode addRequest(int type, int size, int flags, Object payload) {
      ObjectNode node = new ObjectNode();
      node.index = type * -1395073307;
      node.size = size;
      node.payload = payload;
      synchronized(this) {
         if(null != this.tail) {
            this.tail.parent = node;
            this.tail = node;
         } else {
            this.head = node;
            this.tail = node;
         }

         this.notify();
      }

      return node;
   }

   public final ObjectNode queueSocket(String hostname, int port) {
      return this.enqueue(TYPE_SOCKET, port, 0, hostname, (byte)1);
   }

   /**
    * Same steps as stop, without exception wrapping.
    */
   final void shutdown() {
      synchronized(this) {
         this.stopped = true;
         this.notifyAll();
      }

      try {
         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   public final ObjectNode queueSocketLater(String hostname, int port) {
      return this.enqueue(TYPE_SOCKET, port, 0, hostname, (byte)1);
   }

   public final ObjectNode queueSocketDeferred(String hostname, int port) {
      return this.enqueue(TYPE_SOCKET, port, 0, hostname, (byte)1);
   }

   public final ObjectNode queueThread(Runnable target, int priority) {
      return this.enqueue(2, priority, 0, target, (byte)1);
   }

   public final ObjectNode openStream2(URL url) {
      return this.enqueue(4, 0, 0, url, (byte)1);
   }

   public final ObjectNode queueSocketNow(String hostname, int port) {
      return this.enqueue(TYPE_SOCKET, port, 0, hostname, (byte)1);
   }

   public final ObjectNode queueThreadLater(Runnable target, int priority) {
      return this.enqueue(2, priority, 0, target, (byte)1);
   }

   public final ObjectNode requestAddress(int ipAddress) {
      return this.enqueue(TYPE_HOST_NAME, ipAddress, 0, (Object)null, (byte)1);
   }

   public final ObjectNode requestAddressLater(int ipAddress) {
      return this.enqueue(TYPE_HOST_NAME, ipAddress, 0, (Object)null, (byte)1);
   }

   public final ObjectNode openStreamLater(URL url) {
      return this.enqueue(4, 0, 0, url, (byte)1);
   }

   public final ObjectNode openStreamNow(URL url) {
      return this.enqueue(4, 0, 0, url, (byte)1);
   }

   public final ObjectNode queueThreadNext(Runnable target, int priority) {
      return this.enqueue(2, priority, 0, target, (byte)1);
   }

   public final Renderer getScene() {
      return this.audioDevice;
   }

   public final Renderer getOwner() {
      return this.audioDevice;
   }

   public final Renderer getHandler() {
      return this.audioDevice;
   }

   public final Renderer getActiveListener() {
      return this.audioDevice;
   }

   /**
    * Releases the loaded instances of one group. When slot is at or above the threshold, each
    * guard below returns or throws before any later change is made.
    */
   public static void unloadInterfaceGroup(int groupId, int slot) {
      try {
         // A group id of -1 changes nothing.
         if(-1 == groupId) {
            if(slot >= -2034743744) {
               return;
            }
         } else if(!Node2.loadedFlags[groupId]) {
            if(slot >= -2034743744) {
               throw new IllegalStateException();
            }
         } else {
            // The group is wiped in the index store before its instances are examined.
            Node2.indexStore.wipeGroup(groupId, (byte)-84);
            if(Node2.instances[groupId] == null) {
               if(slot >= -2034743744) {
                  return;
               }
            } else {
               boolean allReleased = true;

               for(int i = 0; i < Node2.instances[groupId].length; ++i) {
                  if(slot >= -2034743744) {
                     return;
                  }

                  if(null != Node2.instances[groupId][i]) {
                     if(slot >= -2034743744) {
                        return;
                     }

                     // Instances whose scaled formatVersion equals 2 are kept and block release of
                     // the array; all others are set to null.
                     if(2 != Node2.instances[groupId][i].formatVersion * -2112991203) {
                        if(slot >= -2034743744) {
                           return;
                        }

                        Node2.instances[groupId][i] = null;
                     } else {
                        allReleased = false;
                     }
                  }
               }

               // The group's array is dropped only when every slot ended up null.
               if(allReleased) {
                  if(slot >= -2034743744) {
                     throw new IllegalStateException();
                  }

                  Node2.instances[groupId] = null;
               }

               // The loaded flag is cleared only on this branch; when the group has no instance
               // array the flag stays set.
               Node2.loadedFlags[groupId] = false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "bm.g(" + ')');
      }
   }
}
