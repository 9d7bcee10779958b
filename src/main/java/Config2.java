/*
 * Moves file requests between four keyed tables and a FIFO list and runs the network side of those
 * transfers. enqueueRequest files each request under a key built from archive and file: urgent
 * ones go to cacheLarge, others go to pendingQueue plus pendingCache. Each pump call writes 4-byte
 * requests from those queues to the connection. It then reads replies: an 8-byte header, then
 * payload in 512-byte blocks, each later block led by a marker byte. When a file is complete it is
 * checked against its expected CRC32 and passed to the Config that asked for it. Four int counters
 * follow how many nodes sit in each table, and all pump and enqueue methods share them.
 */
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Network resource transfer layer: queues priority and normal file requests,
 * sends them over the connection, reads the responses in chunks, verifies
 * their CRC32 and hands the data to the requesting Config.
 */
public class Config2 {
   static CacheEntry2 cacheList;
   /**
    * Tracks nodes in cacheSmall, the urgent requests already sent. A pump call sends urgent
    * requests only while this counter reads below 20. Completing a file whose node came from
    * cacheSmall lowers it again.
    */
   public static int pendingPriority;
   // --- Request queues ---
   public static NodeList pendingQueue;
   /**
    * Index of normal requests that are queued but not yet sent, keyed by (archive << 16) + file.
    * enqueueRequest checks it to spot duplicates and to promote a queued request to urgent.
    */
   public static TimerWheel pendingCache;
   /**
    * Tracks nodes in readyCache, the normal requests already sent. Normal sending stops while this
    * counter reads 20 or more.
    */
   public static int pendingDemand;
   /**
    * Normal requests that have been written to the connection and await a reply. A header lookup
    * falls back to this table when cacheSmall has no match.
    */
   public static TimerWheel readyCache;
   /**
    * Urgent requests already written to the connection. A header found here makes
    * ClientState.sendPending true for that transfer.
    */
   public static TimerWheel cacheSmall;
   /**
    * Urgent requests not yet sent. Each pump call drains it through firstEntry into cacheSmall,
    * until the in-flight limit is reached.
    */
   public static TimerWheel cacheLarge = new TimerWheel(4096);
   /**
    * Tracks how many normal requests wait in pendingQueue. It goes up in enqueueRequest and down
    * when a pump call sends one or when a queued request is promoted to urgent.
    */
   public static int pendingUrgent;
   /**
    * Tracks how many urgent requests wait in cacheLarge. It goes up when a request is enqueued or
    * promoted and down when a pump call sends one.
    */
   public static int pendingLow;

   // --- Active transfer state ---
   static ByteReader currentBuffer;
   /**
    * Collects header bytes across calls: the 8-byte file header, or the 1-byte marker at the start
    * of each later 512-byte block. Its offset carries over between calls, so a header split across
    * reads is finished on the next call.
    */
   public static ByteReader scratchBuffer;
   /**
    * Holds the file being received, sized to mode + headerLength + length. The trailing mode bytes
    * are never filled from the wire and are left out of the CRC.
    */
   public static ByteReader activeBuffer;
   /**
    * Position within the current 512-byte block of the response. Zero means the next byte read is
    * a block marker; reaching 512 sends the reader back to marker mode.
    */
   public static int activeOffset;
   // XOR key applied to received bytes; re-randomized after a CRC mismatch
   public static byte xorKey;

   /**
    * Configs waiting for the index file, held by slot (0-255). They are served in one pass once
    * archive 255, file 255 arrives.
    */
   static Config[] sprites;
   /**
    * One CRC32 instance shared by all pump methods. It is reset before every check, so no state
    * leaks from one file to the next.
    */
   static CRC32 crc;

   // --- Protocol constants ---
   public static final int MAX_UNSIGNED_BYTE = 255;
   public static final int BATCH_LIMIT = 20;
   public static final int SLOT_LIMIT = 186;

   // --- Connection state ---
   public static Connection connection;
   /**
    * Server time of the previous pump call, stored scaled. The pump subtracts it to find the
    * elapsed time.
    */
   public static long lastTick;
   /**
    * Time built up since data last arrived. It is reset whenever bytes are available, and the
    * connection is declared dead once it passes the threshold.
    */
   public static int idleTicks = 0;
   /**
    * Adjusted on a CRC mismatch and zeroed after every verified file.
    */
   public static int retryCount;
   /**
    * Changed on each I/O failure and zeroed after every verified file, so it reflects failures
    * since the last good transfer.
    */
   public static int zoom;
   static {
      // Creates the queues, the scratch buffer, the CRC engine and the 256 Config slots before any
      // static method runs. All counters start at zero, so the first pump call sees empty queues
      // and returns true.
      pendingLow = 0;
      cacheSmall = new TimerWheel(32);
      pendingPriority = 0;
      pendingQueue = new NodeList();
      pendingCache = new TimerWheel(4096);
      pendingUrgent = 0;
      readyCache = new TimerWheel(4096);
      pendingDemand = 0;
      scratchBuffer = new ByteReader(8);
      activeOffset = 0;
      crc = new CRC32();
      sprites = new Config[256];
      xorKey = 0;
      retryCount = 0;
      zoom = 0;
   }

   /**
    * Throws an Error, which the RuntimeException handler does not catch, so constructing this
    * class always fails with that Error.
    */
   Config2() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("eg.<init>(").append(')').toString());
      }
   }

   /**
    * Queues a request for a file unless it is already queued or in flight.
    * A priority request moves an already queued normal request to the priority queue.
    */
   static void enqueueRequest(Config config, int archive, int file, int expectedCrc, byte mode, boolean priority) {
      // Packs archive into the upper bits and file into the low 16 bits. For example, archive 2,
      // file 5 gives (2 << 16) + 5 = 131077. The same packing is used by the pump when it rebuilds
      // the key from a header.
      long key = (archive << 16) + file;
      // A request already queued or in flight as urgent is ignored, whether the new call is urgent
      // or not.
      if(null != (ConfigNode)cacheLarge.find(key)) {
         return;
      }

      if(null != (ConfigNode)cacheSmall.find(key)) {
         return;
      }

      // A normal request still waiting to be sent can be promoted. It is unlinked from
      // pendingQueue and put into cacheLarge, and the two waiting counters are shifted to match.
      ConfigNode node = (ConfigNode)pendingCache.find(key);
      if(node != null) {
         // A normal enqueue of a request that is already queued changes nothing, so only the first
         // caller's Config, CRC and mode are kept.
         if(priority) {
            node.unlinkChainB();
            cacheLarge.insertNode(node, key);
            pendingUrgent -= -734271615;
            pendingLow -= 55816999;
         }

         return;
      }

      // A normal request that was already sent is not requested again. An urgent one for the same
      // key falls through and is created again as urgent.
      if(!priority && (ConfigNode)readyCache.find(key) != null) {
         return;
      }

      ConfigNode created = new ConfigNode();
      created.handler = config;
      // Stores the expected CRC32 in scaled form. The pump scales it back before comparing it with
      // the computed checksum.
      created.index = expectedCrc * -1592872937;
      created.mode = mode;
      // Urgent requests go only into cacheLarge. Normal ones need both pendingQueue, which keeps
      // send order, and pendingCache, which allows lookup by key.
      if(priority) {
         cacheLarge.insertNode(created, key);
         pendingLow -= 55816999;
      } else {
         pendingQueue.addLast(created);
         pendingCache.insertNode(created, key);
         pendingUrgent -= 734271615;
      }
   }

   /**
    * Per-call network pump: sends queued priority and normal requests (at most
    * 20 in flight each), then reads response data, verifying the CRC32 of every
    * completed file before handing it to its Config.
    *
    * @return false if there is no connection or it was dropped, true otherwise
    */
   public static boolean pumpNetwork() {
      // Gets the current server time and works out how long it has been since the previous call.
      long now = ClientState.getServerTime(1211826275);
      int elapsed = (int)(now - lastTick * -8979242119479200309L);
      lastTick = now * -913242198163716125L;
      // Caps the gap at 200, so one long stall adds at most 200 to the idle count. For example, a
      // 5000 gap counts as 200.
      if(elapsed > 200) {
         elapsed = 200;
      }

      idleTicks += -919557211 * elapsed;
      // With no queued and no in-flight requests there is nothing to send or expect, so a missing
      // connection is not reported.
      if(1898449061 * pendingDemand == 0 && 0 == -56281807 * pendingPriority && 876370049 * pendingUrgent == 0 && 937915241 * pendingLow == 0) {
         // all queues empty -- nothing to do
         return true;
      } else if(null == connection) {
         return false;
      } else {
         try {
            // Raising IOException here sends control to the shared failure handler, which closes
            // and clears the connection.
            if(-1303231443 * idleTicks > 30000) {
               // no data received for too long -- treat the connection as dead
               throw new IOException();
            }

            // send priority requests
            while(-56281807 * pendingPriority < 20 && pendingLow * 937915241 > 0) {
               // Sends urgent requests while fewer than 20 are in flight. Each moves from
               // cacheLarge to cacheSmall, so replies can be matched by key.
               ConfigNode node = (ConfigNode)cacheLarge.firstEntry();
               ByteReader request = new ByteReader(4);
               // Builds a 4-byte request: opcode 1 for urgent, 0 for normal, then the key as a
               // 3-byte big-endian value. For example, key 131077 is sent as 01 02 00 05.
               request.writeByte(1, 914193637);
               request.writeMediumBE((int)node.key, -1874692576);
               connection.write(request.data, 0, 4, 2126321612);
               cacheSmall.insertNode(node, node.key);
               pendingLow -= -55816999;
               pendingPriority += 1166017489;
            }

            // send normal requests
            while(1898449061 * pendingDemand < 20 && pendingUrgent * 876370049 > 0) {
               // Normal requests leave in FIFO order from the head of pendingQueue. unlinkChainB
               // takes the node off that list, and it is then filed in readyCache to wait for its
               // reply.
               ConfigNode node = (ConfigNode)pendingQueue.peekFirst();
               ByteReader request = new ByteReader(4);
               request.writeByte(0, 1818150536);
               request.writeMediumBE((int)node.key, 2069997941);
               connection.write(request.data, 0, 4, 2126321612);
               node.unlinkChainB();
               readyCache.insertNode(node, node.key);
               pendingUrgent -= -734271615;
               pendingDemand += 1756929837;
            }

            // read response data
            for(int iteration = 0; iteration < 100; ++iteration) {
               // Handles at most 100 reads per call. A negative count means the stream has ended
               // and is treated as a failure. Zero means nothing more has arrived yet.
               int available = connection.available(-1141033167);
               if(available < 0) {
                  throw new IOException();
               }

               if(0 == available) {
                  return true;
               }

               // Any incoming data counts as activity and clears the idle count.
               idleTicks = 0;
               int headerSize = 0;
               // Picks what to read next. With no active transfer, the next 8 bytes are a file
               // header. At the start of a block, the next byte is a marker. Otherwise, payload is
               // read.
               if(ActiveRequest.active == null) {
                  headerSize = 8;
               } else if(0 == -2084263233 * activeOffset) {
                  headerSize = 1;
               }

               if(headerSize > 0) {
                  // Reads only what is still missing from the header, limited to what is
                  // available. Together with the early return below, this lets a header arrive
                  // over several calls.
                  int count = headerSize - scratchBuffer.offset * 853185341;
                  if(count > available) {
                     count = available;
                  }

                  // Received bytes are XORed with xorKey in place before use. A key of 0 leaves
                  // them unchanged.
                  connection.read(scratchBuffer.data, 853185341 * scratchBuffer.offset, count, -1653628878);
                  if(0 != xorKey) {
                     for(int i = 0; i < count; ++i) {
                        scratchBuffer.data[853185341 * scratchBuffer.offset + i] ^= xorKey;
                     }
                  }

                  scratchBuffer.offset += count * 910711829;
                  // Header not yet complete; the bytes gathered so far stay in scratchBuffer until
                  // the next call.
                  if(scratchBuffer.offset * 853185341 < headerSize) {
                     return true;
                  }

                  // A full 8-byte header: archive (1 byte), file (2), compression (1) and length
                  // (4). Together these give the key used to find the waiting node.
                  if(null == ActiveRequest.active) {
                     // 8-byte header: archive, file, compression, length
                     scratchBuffer.offset = 0;
                     int archive = scratchBuffer.readUByte(-1863857304);
                     int file = scratchBuffer.readUShort((byte)-9);
                     int compression = scratchBuffer.readUByte(-1944974454);
                     int length = scratchBuffer.readInt((byte)-10);
                     // Rebuilds the key the same way enqueueRequest does. cacheSmall is searched
                     // first, and ClientState.sendPending records which table matched, so
                     // completion later lowers the right counter.
                     long key = file + (archive << 16);
                     ConfigNode node = (ConfigNode)cacheSmall.find(key);
                     ClientState.sendPending = true;
                     if(node == null) {
                        node = (ConfigNode)readyCache.find(key);
                        ClientState.sendPending = false;
                     }

                     // A header for a file that was never requested cannot be placed and is
                     // handled as a connection failure.
                     if(null == node) {
                        throw new IOException();
                     }

                     // Compression 0 keeps 5 header bytes in the buffer (the type byte and the
                     // 4-byte length). Any other value keeps 9. The long arithmetic rejects sizes
                     // that would overflow int. For example, with length 1000, compression 0 and
                     // mode 2, the buffer is 1007 bytes and 1005 of them are checked.
                     int headerLength = compression == 0 ? 5 : 9;
                     if(length < 0 || (long)length + headerLength + node.mode > Integer.MAX_VALUE) {
                        throw new IOException();
                     }

                     // Writes the compression byte and the length back into the buffer locally,
                     // leaving its offset at 5. The wire supplies the rest, up to dataLength.
                     ActiveRequest.active = node;
                     activeBuffer = new ByteReader(ActiveRequest.active.mode + (headerLength + length));
                     activeBuffer.writeByte(compression, 1087080132);
                     activeBuffer.writeInt(length, -1270941423);
                     // Sets the position to a non-zero value counting the header bytes already
                     // taken from the first block, so the first block continues with no marker
                     // byte.
                     activeOffset = -664917512;
                     scratchBuffer.offset = 0;
                  } else if(activeOffset * -2084263233 == 0) {
                     // continuation chunks start with a 0xFF marker byte
                     if(-1 == scratchBuffer.data[0]) {
                        // A marker byte of 0xFF, which reads as -1 as a signed byte, opens the
                        // next block. Any other byte drops the active transfer, and header mode
                        // starts again.
                        activeOffset = 1527498047;
                        scratchBuffer.offset = 0;
                     } else {
                        ActiveRequest.active = null;
                     }
                  }
               } else {
                  // dataLength is the buffer size minus the trailing mode bytes. A chunk is capped
                  // by what is left of the block, what is left of the file, and what the
                  // connection has available.
                  int dataLength = activeBuffer.data.length - ActiveRequest.active.mode;
                  int chunk = 512 - activeOffset * -2084263233;
                  if(chunk > dataLength - 853185341 * activeBuffer.offset) {
                     chunk = dataLength - activeBuffer.offset * 853185341;
                  }

                  if(chunk > available) {
                     chunk = available;
                  }

                  // Reads directly into activeBuffer at its current offset, so the header bytes
                  // already in place stay ahead of the payload.
                  connection.read(activeBuffer.data, 853185341 * activeBuffer.offset, chunk, -1662376555);
                  if(0 != xorKey) {
                     for(int i = 0; i < chunk; ++i) {
                        activeBuffer.data[i + 853185341 * activeBuffer.offset] ^= xorKey;
                     }
                  }

                  // Moves the buffer offset and the in-block position forward by the same chunk.
                  // Completion is judged by the buffer, and block boundaries by activeOffset.
                  activeBuffer.offset += 910711829 * chunk;
                  activeOffset += chunk * 1527498047;
                  // The file is complete. Key 16711935 is (255 << 16) + 255, which is archive 255,
                  // file 255, and it is handled separately from ordinary files.
                  if(activeBuffer.offset * 853185341 == dataLength) {
                     // file complete
                     if(16711935L == ActiveRequest.active.key) {
                        // archive 255 / file 255: pass each registered Config its entry
                        currentBuffer = activeBuffer;

                        // Keeps this buffer as currentBuffer and gives each waiting Config in
                        // slots 0-255 two ints read at an offset derived from its slot number.
                        // storeEntry later reads from the same buffer.
                        for(int slot = 0; slot < 256; ++slot) {
                           Config config = sprites[slot];
                           if(config != null) {
                              currentBuffer.offset = 258591849 + slot * -1304239960;
                              config.setExpected(currentBuffer.readInt((byte)78), currentBuffer.readInt((byte)26), (byte)0);
                           }
                        }
                     } else {
                        // The CRC covers the first dataLength bytes, which include the locally
                        // written header. It is compared with the expected value stored by
                        // enqueueRequest.
                        crc.reset();
                        crc.update(activeBuffer.data, 0, dataLength);
                        int crcValue = (int)crc.getValue();
                        // On a mismatch the connection is closed and cleared, and a new xorKey is
                        // chosen in the range 1-255, so it is never 0. For example, a random value
                        // of 0.5 gives (int)(128.5) = 128, which is stored as byte -128.
                        if(ActiveRequest.active.index * 373917607 != crcValue) {
                           // corrupt transfer: drop the connection and pick a new XOR key
                           try {
                              connection.close(-1788894265);
                           } catch (Exception ignored) {
                           }

                           retryCount -= 371724319;
                           connection = null;
                           xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                           return false;
                        }

                        // A verified file zeroes both failure counters.
                        retryCount = 0;
                        zoom = 0;
                        // Passes the file number (key & 65535) and the whole buffer to the Config.
                        // The flag is true when the archive byte is 255. For example, key 16711700
                        // gives file 20 with the flag set.
                        ActiveRequest.active.handler.receiveData((int)(ActiveRequest.active.key & 65535L), activeBuffer.data, (ActiveRequest.active.key & 16711680L) == 16711680L, ClientState.sendPending, 1786933824);
                     }

                     // Unlinks the finished node and lowers the in-flight counter of the table it
                     // came from, using sendPending. This frees a slot for the next send.
                     ActiveRequest.active.unlink();
                     if(ClientState.sendPending) {
                        pendingPriority -= 1166017489;
                     } else {
                        pendingDemand -= 1756929837;
                     }

                     // Clears the transfer state, so the next bytes are read as a new 8-byte
                     // header.
                     activeOffset = 0;
                     ActiveRequest.active = null;
                     activeBuffer = null;
                  } else {
                     // The block is not yet finished but the available data is used up, so the
                     // method stops until the next call. A full 512 bytes resets the position to
                     // 0, and the next byte must be a marker.
                     if(activeOffset * -2084263233 != 512) {
                        return true;
                     }

                     activeOffset = 0;
                  }
               }
            }

            return true;
         } catch (IOException e) {
            // Any I/O failure ends here: close errors are ignored, the zoom counter is changed,
            // and the connection is cleared. The next call returns false until a new connection is
            // set.
            try {
               connection.close(-1674810068);
            } catch (Exception ignored) {
            }

            zoom += 636591113;
            connection = null;
            return false;
         }
      }
   }

   /**
    * Runs the same send-then-receive steps as pumpNetwork, using its own constants for counter
    * scaling, the idle threshold and the in-block position.
    */
   public static boolean pumpNetworkFast() {
      long now = ClientState.getServerTime(-192933372);
      int elapsed = (int)(now - lastTick * -8979242119479200309L);
      lastTick = now * -913242198163716125L;
      if(elapsed > 200) {
         elapsed = 200;
      }

      idleTicks += -919557211 * elapsed;
      if(-495822375 * pendingDemand == 0 && 0 == -56281807 * pendingPriority && 876370049 * pendingUrgent == 0 && -1028134083 * pendingLow == 0) {
         // all queues empty -- nothing to do
         return true;
      } else if(null == connection) {
         return false;
      } else {
         try {
            // The idle count is compared with this method's own threshold before any data is sent.
            if(-1303231443 * idleTicks > 1297529738) {
               throw new IOException();
            }

            while(-56281807 * pendingPriority < 20 && pendingLow * 937915241 > 0) {
               ConfigNode node = (ConfigNode)cacheLarge.firstEntry();
               ByteReader request = new ByteReader(4);
               request.writeByte(1, 1546517353);
               request.writeMediumBE((int)node.key, -149371325);
               connection.write(request.data, 0, 4, 2126321612);
               cacheSmall.insertNode(node, node.key);
               pendingLow -= -55816999;
               pendingPriority += 1166017489;
            }

            while(1898449061 * pendingDemand < 20 && pendingUrgent * 876370049 > 0) {
               ConfigNode node = (ConfigNode)pendingQueue.peekFirst();
               ByteReader request = new ByteReader(4);
               request.writeByte(0, 1538897341);
               request.writeMediumBE((int)node.key, 148021238);
               connection.write(request.data, 0, 4, 2126321612);
               node.unlinkChainB();
               readyCache.insertNode(node, node.key);
               pendingUrgent -= -734271615;
               pendingDemand += 975596100;
            }

            // Reads up to 100 times per call. Header, marker and payload are handled the same way
            // as in pumpNetwork.
            for(int iteration = 0; iteration < 100; ++iteration) {
               int available = connection.available(-1141033167);
               if(available < 0) {
                  throw new IOException();
               }

               if(0 == available) {
                  return true;
               }

               idleTicks = 0;
               int headerSize = 0;
               if(ActiveRequest.active == null) {
                  headerSize = 8;
               } else if(0 == 944300079 * activeOffset) {
                  headerSize = 1;
               }

               if(headerSize > 0) {
                  int count = headerSize - scratchBuffer.offset * 852812465;
                  if(count > available) {
                     count = available;
                  }

                  connection.read(scratchBuffer.data, 856760426 * scratchBuffer.offset, count, -1805906434);
                  if(0 != xorKey) {
                     for(int i = 0; i < count; ++i) {
                        scratchBuffer.data[853185341 * scratchBuffer.offset + i] ^= xorKey;
                     }
                  }

                  scratchBuffer.offset += count * -242532425;
                  if(scratchBuffer.offset * 853185341 < headerSize) {
                     return true;
                  }

                  if(null == ActiveRequest.active) {
                     // 8-byte header: archive, file, compression, length
                     scratchBuffer.offset = 0;
                     int archive = scratchBuffer.readUByte(-1936324429);
                     int file = scratchBuffer.readUShort((byte)-75);
                     int compression = scratchBuffer.readUByte(-1882966028);
                     int length = scratchBuffer.readInt((byte)-19);
                     long key = file + (archive << 16);
                     ConfigNode node = (ConfigNode)cacheSmall.find(key);
                     ClientState.sendPending = true;
                     if(node == null) {
                        node = (ConfigNode)readyCache.find(key);
                        ClientState.sendPending = false;
                     }

                     if(null == node) {
                        throw new IOException();
                     }

                     int headerLength = compression == 0 ? 5 : 9;
                     if(length < 0 || (long)length + headerLength + node.mode > Integer.MAX_VALUE) {
                        throw new IOException();
                     }

                     ActiveRequest.active = node;
                     activeBuffer = new ByteReader(ActiveRequest.active.mode + (headerLength + length));
                     activeBuffer.writeByte(compression, 1915595851);
                     activeBuffer.writeInt(length, -1997195878);
                     // Uses the same starting block position as pumpNetwork after an 8-byte
                     // header.
                     activeOffset = -664917512;
                     scratchBuffer.offset = 0;
                  } else if(activeOffset * -199013104 == 0) {
                     // continuation chunks start with a 0xFF marker byte
                     if(-1 == scratchBuffer.data[0]) {
                        activeOffset = 1527498047;
                        scratchBuffer.offset = 0;
                     } else {
                        ActiveRequest.active = null;
                     }
                  }
               } else {
                  int dataLength = activeBuffer.data.length - ActiveRequest.active.mode;
                  int chunk = 512 - activeOffset * 1844709174;
                  if(chunk > dataLength - -128688517 * activeBuffer.offset) {
                     chunk = dataLength - activeBuffer.offset * 853185341;
                  }

                  if(chunk > available) {
                     chunk = available;
                  }

                  connection.read(activeBuffer.data, 853185341 * activeBuffer.offset, chunk, -1803139373);
                  if(0 != xorKey) {
                     for(int i = 0; i < chunk; ++i) {
                        activeBuffer.data[i + 853185341 * activeBuffer.offset] ^= xorKey;
                     }
                  }

                  activeBuffer.offset += -1816376359 * chunk;
                  activeOffset += chunk * 357924427;
                  if(activeBuffer.offset * 853185341 == dataLength) {
                     // When archive 255, file 255 completes, waiting Configs get their entries.
                     // Any other file is checked against its expected CRC32.
                     if(16711935L == ActiveRequest.active.key) {
                        currentBuffer = activeBuffer;

                        for(int slot = 0; slot < 256; ++slot) {
                           Config config = sprites[slot];
                           if(config != null) {
                              currentBuffer.offset = 258591849 + slot * 569009867;
                              config.setExpected(currentBuffer.readInt((byte)-39), currentBuffer.readInt((byte)19), (byte)0);
                           }
                        }
                     } else {
                        crc.reset();
                        crc.update(activeBuffer.data, 0, dataLength);
                        int crcValue = (int)crc.getValue();
                        if(ActiveRequest.active.index * 1450886469 != crcValue) {
                           try {
                              connection.close(-1879890559);
                           } catch (Exception ignored) {
                           }

                           retryCount -= 371724319;
                           connection = null;
                           xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                           return false;
                        }

                        retryCount = 0;
                        zoom = 0;
                        ActiveRequest.active.handler.receiveData((int)(ActiveRequest.active.key & 65535L), activeBuffer.data, (ActiveRequest.active.key & 16711680L) == 16711680L, ClientState.sendPending, 614283033);
                     }

                     ActiveRequest.active.unlink();
                     if(ClientState.sendPending) {
                        pendingPriority -= -294045527;
                     } else {
                        pendingDemand -= 1756929837;
                     }

                     activeOffset = 0;
                     ActiveRequest.active = null;
                     activeBuffer = null;
                  } else {
                     // Returns early unless the scaled position matches this method's block-end
                     // constant. A match resets the position so that a marker byte is read next.
                     if(activeOffset * 48045961 != -202182315) {
                        return true;
                     }

                     activeOffset = 0;
                  }
               }
            }

            return true;
         } catch (IOException e) {
            try {
               connection.close(-2032614110);
            } catch (Exception ignored) {
            }

            zoom += 636591113;
            connection = null;
            return false;
         }
      }
   }

   /**
    * Sends a 4-byte status message (opcode 2 or 3, zero payload) to the server.
    */
   public static void sendStatus(boolean flag) {
      // With no connection the status is dropped and nothing is queued for later.
      if(null == connection) {
         return;
      }

      try {
         ByteReader request = new ByteReader(4);
         // Writes opcode 2 when flag is true and 3 otherwise, followed by a zero 3-byte value,
         // giving four bytes in total.
         request.writeByte(flag?2:3, 1746833052);
         request.writeMediumBE(0, 1233695588);
         connection.write(request.data, 0, 4, 2126321612);
      } catch (IOException e) {
         try {
            connection.close(-1662324362);
         } catch (Exception ignored) {
         }

         zoom -= 2017877281;
         connection = null;
      }

   }

   /**
    * Passes the Config its entry right away if the index data has arrived,
    * otherwise registers it to receive the entry later.
    */
   static void storeEntry(Config config, int slot) {
      // currentBuffer is set only after the index file (archive 255, file 255) has been received.
      // Until then, the Config is parked in its slot and an urgent request for that file is made.
      if(currentBuffer != null) {
         // Moves to this slot's position in the index buffer and reads two ints in a row as the
         // expected values for the Config.
         currentBuffer.offset = 258591849 + -1304239960 * slot;
         config.setExpected(currentBuffer.readInt((byte)-41), currentBuffer.readInt((byte)-98), (byte)0);
      } else {
         // The urgent flag sends the index request ahead of normal traffic. A second call for
         // another slot does not duplicate it, because enqueueRequest ignores keys already in
         // cacheLarge or cacheSmall.
         SpriteLoader2.requestFile(null, 255, 255, 0, (byte)0, true, (byte)1);
         sprites[slot] = config;
      }

   }

   /**
    * Closes the current connection if there is one; the connection field itself is left unchanged.
    */
   public static void disconnect() {
      if(connection != null) {
         connection.close(-2116069847);
      }

   }

   /**
    * Makes the same choice as storeEntry: read from currentBuffer if it is present, otherwise
    * register in sprites. Its offset arithmetic and request arguments are its own.
    */
   static void storeEntryB(Config config, int slot) {
      if(currentBuffer != null) {
         currentBuffer.offset = -578347777 + 1436045149 * slot;
         config.setExpected(currentBuffer.readInt((byte)-59), currentBuffer.readInt((byte)-26), (byte)0);
      } else {
         SpriteLoader2.requestFile(null, -320605059, 255, 0, (byte)0, true, (byte)1);
         sprites[slot] = config;
      }

   }

   /**
    * Follows the same duplicate checks and promotion as enqueueRequest, scaling expectedCrc by its
    * own constant before storing it.
    */
   static void enqueueRequestB(Config config, int archive, int file, int expectedCrc, byte mode, boolean priority) {
      long key = (archive << 16) + file;
      if(null != (ConfigNode)cacheLarge.find(key)) {
         return;
      }

      if(null != (ConfigNode)cacheSmall.find(key)) {
         return;
      }

      ConfigNode node = (ConfigNode)pendingCache.find(key);
      if(node != null) {
         if(priority) {
            node.unlinkChainB();
            cacheLarge.insertNode(node, key);
            pendingUrgent -= -734271615;
            pendingLow -= 55816999;
         }

         return;
      }

      if(!priority && (ConfigNode)readyCache.find(key) != null) {
         return;
      }

      ConfigNode created = new ConfigNode();
      created.handler = config;
      created.index = expectedCrc * 1440293055;
      created.mode = mode;
      if(priority) {
         cacheLarge.insertNode(created, key);
         pendingLow -= 55816999;
      } else {
         pendingQueue.addLast(created);
         pendingCache.insertNode(created, key);
         pendingUrgent -= 734271615;
      }
   }

   /**
    * Runs the same pump sequence, with its own idle threshold, read-loop bound and scaling
    * constants.
    */
   public static boolean pumpNetworkSlow() {
      long now = ClientState.getServerTime(1628634847);
      int elapsed = (int)(now - lastTick * -8979242119479200309L);
      lastTick = now * -913242198163716125L;
      if(elapsed > 200) {
         elapsed = 200;
      }

      idleTicks += -919557211 * elapsed;
      if(535838261 * pendingDemand == 0 && 0 == -56281807 * pendingPriority && 1237005581 * pendingUrgent == 0 && 937915241 * pendingLow == 0) {
         // all queues empty -- nothing to do
         return true;
      } else if(null == connection) {
         return false;
      } else {
         try {
            if(-1303231443 * idleTicks > 225889763) {
               throw new IOException();
            }

            // Urgent requests are sent while the scaled in-flight counter reads below 20 and some
            // remain queued.
            while(-176760429 * pendingPriority < 20 && pendingLow * 937915241 > 0) {
               ConfigNode node = (ConfigNode)cacheLarge.firstEntry();
               ByteReader request = new ByteReader(4);
               request.writeByte(1, 1831469450);
               request.writeMediumBE((int)node.key, -428811220);
               connection.write(request.data, 0, 4, 2126321612);
               cacheSmall.insertNode(node, node.key);
               pendingLow -= 1140329850;
               pendingPriority += 1166017489;
            }

            while(1249430544 * pendingDemand < 20 && pendingUrgent * 876370049 > 0) {
               ConfigNode node = (ConfigNode)pendingQueue.peekFirst();
               ByteReader request = new ByteReader(4);
               request.writeByte(0, 1682632545);
               request.writeMediumBE((int)node.key, 843405488);
               connection.write(request.data, 0, 4, 2126321612);
               node.unlinkChainB();
               readyCache.insertNode(node, node.key);
               pendingUrgent -= 477499658;
               pendingDemand += 1756929837;
            }

            // The read loop still ends as soon as the connection reports zero bytes available,
            // however high its bound.
            for(int iteration = 0; iteration < 239519017; ++iteration) {
               int available = connection.available(-1141033167);
               if(available < 0) {
                  throw new IOException();
               }

               if(0 == available) {
                  return true;
               }

               idleTicks = 0;
               int headerSize = 0;
               if(ActiveRequest.active == null) {
                  headerSize = 8;
               } else if(0 == -2084263233 * activeOffset) {
                  headerSize = 1;
               }

               if(headerSize > 0) {
                  int count = headerSize - scratchBuffer.offset * -1574899279;
                  if(count > available) {
                     count = available;
                  }

                  connection.read(scratchBuffer.data, 1372649046 * scratchBuffer.offset, count, -249985314);
                  if(0 != xorKey) {
                     for(int i = 0; i < count; ++i) {
                        scratchBuffer.data[-2048572902 * scratchBuffer.offset + i] ^= xorKey;
                     }
                  }

                  scratchBuffer.offset += count * -580799168;
                  if(scratchBuffer.offset * 853185341 < headerSize) {
                     return true;
                  }

                  if(null == ActiveRequest.active) {
                     // 8-byte header: archive, file, compression, length
                     scratchBuffer.offset = 0;
                     int archive = scratchBuffer.readUByte(-1991910293);
                     int file = scratchBuffer.readUShort((byte)-13);
                     int compression = scratchBuffer.readUByte(-2080470372);
                     int length = scratchBuffer.readInt((byte)-38);
                     long key = file + (archive << 16);
                     ConfigNode node = (ConfigNode)cacheSmall.find(key);
                     ClientState.sendPending = true;
                     if(node == null) {
                        node = (ConfigNode)readyCache.find(key);
                        ClientState.sendPending = false;
                     }

                     if(null == node) {
                        throw new IOException();
                     }

                     int headerLength = compression == 0 ? 5 : 9; // header bytes kept at the start of the buffer
                     if(length < 0 || (long)length + headerLength + node.mode > Integer.MAX_VALUE) {
                        throw new IOException();
                     }

                     ActiveRequest.active = node;
                     activeBuffer = new ByteReader(ActiveRequest.active.mode + (headerLength + length));
                     activeBuffer.writeByte(compression, 2093005732);
                     activeBuffer.writeInt(length, -350339430);
                     // Sets this method's own starting block position after an 8-byte header.
                     activeOffset = 1367725999;
                     scratchBuffer.offset = 0;
                  } else if(activeOffset * 652822334 == 0) {
                     // continuation chunks start with a 0xFF marker byte
                     if(-1 == scratchBuffer.data[0]) {
                        activeOffset = 1527498047;
                        scratchBuffer.offset = 0;
                     } else {
                        ActiveRequest.active = null;
                     }
                  }
               } else {
                  // reading file data from the wire
                  int dataLength = activeBuffer.data.length - ActiveRequest.active.mode;
                  // The block space left is worked out from this method's scaling of activeOffset,
                  // then capped by the rest of the file and the available bytes.
                  int chunk = 512 - activeOffset * -2068846711;
                  if(chunk > dataLength - 853185341 * activeBuffer.offset) {
                     chunk = dataLength - activeBuffer.offset * 853185341;
                  }

                  if(chunk > available) {
                     chunk = available;
                  }

                  connection.read(activeBuffer.data, -1190032755 * activeBuffer.offset, chunk, -265816774);
                  if(0 != xorKey) {
                     for(int i = 0; i < chunk; ++i) {
                        activeBuffer.data[i + -969561774 * activeBuffer.offset] ^= xorKey;
                     }
                  }

                  activeBuffer.offset += 1535394139 * chunk;
                  activeOffset += chunk * -1518662760;
                  if(activeBuffer.offset * -2021964634 == dataLength) {
                     // file complete -- CRC validate and deliver
                     if(16711935L == ActiveRequest.active.key) {
                        // archive 255 / file 255: pass each registered Config its entry
                        currentBuffer = activeBuffer;

                        for(int slot = 0; slot < 256; ++slot) {
                           Config config = sprites[slot];
                           if(config != null) {
                              currentBuffer.offset = 258591849 + slot * 636759938;
                              config.setExpected(currentBuffer.readInt((byte)-25), currentBuffer.readInt((byte)-26), (byte)0);
                           }
                        }
                     } else {
                        // verify CRC32 against the expected value
                        crc.reset();
                        crc.update(activeBuffer.data, 0, dataLength);
                        int crcValue = (int)crc.getValue();
                        if(ActiveRequest.active.index * 373917607 != crcValue) {
                           // corrupt transfer: drop the connection and pick a new XOR key
                           try {
                              connection.close(-2134496706);
                           } catch (Exception ignored) {
                           }

                           // On a CRC mismatch this method moves retryCount the opposite way from
                           // the other pump methods, then clears the connection and picks a new
                           // key.
                           retryCount += 1262781721;
                           connection = null;
                           xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                           return false;
                        }

                        retryCount = 0;
                        zoom = 0;
                        ActiveRequest.active.handler.receiveData((int)(ActiveRequest.active.key & 65535L), activeBuffer.data, (ActiveRequest.active.key & 16711680L) == 16711680L, ClientState.sendPending, 1187566743);
                     }

                     ActiveRequest.active.unlink();
                     if(ClientState.sendPending) {
                        pendingPriority -= 1166017489;
                     } else {
                        pendingDemand -= 1398827927;
                     }

                     activeOffset = 0;
                     ActiveRequest.active = null;
                     activeBuffer = null;
                  } else {
                     // Returns until a full 512-byte block has been consumed. After that, the next
                     // byte is read as a block marker.
                     if(activeOffset * -2084263233 != 512) {
                        return true;
                     }

                     activeOffset = 0;
                  }
               }
            }

            return true;
         } catch (IOException e) {
            try {
               connection.close(-1655451771);
            } catch (Exception ignored) {
            }

            // On I/O failure the zoom counter is changed by this method's own constant before the
            // connection is cleared.
            zoom -= 542867788;
            connection = null;
            return false;
         }
      }
   }

   /**
    * Takes the same branch as storeEntry: read from currentBuffer if it is present, otherwise
    * register the Config and request the index file with this method's own arguments.
    */
   static void storeEntryC(Config config, int slot) {
      if(currentBuffer != null) {
         currentBuffer.offset = 258591849 + -118842805 * slot;
         config.setExpected(currentBuffer.readInt((byte)2), currentBuffer.readInt((byte)-37), (byte)0);
      } else {
         SpriteLoader2.requestFile(null, 70537462, -1244942782, 0, (byte)0, true, (byte)1);
         sprites[slot] = config;
      }

   }

   /**
    * Follows the same steps as enqueueRequest: skip keys already urgent, promote a queued normal
    * request, skip normal keys already sent, otherwise create and file a new node.
    */
   static void enqueueRequestC(Config config, int archive, int file, int expectedCrc, byte mode, boolean priority) {
      long key = (archive << 16) + file;
      if(null != (ConfigNode)cacheLarge.find(key)) {
         return;
      }

      if(null != (ConfigNode)cacheSmall.find(key)) {
         return;
      }

      ConfigNode node = (ConfigNode)pendingCache.find(key);
      if(node != null) {
         if(priority) {
            node.unlinkChainB();
            cacheLarge.insertNode(node, key);
            pendingUrgent -= -734271615;
            pendingLow -= 55816999;
         }

         return;
      }

      if(!priority && (ConfigNode)readyCache.find(key) != null) {
         return;
      }

      ConfigNode created = new ConfigNode();
      created.handler = config;
      created.index = expectedCrc * -1592872937;
      created.mode = mode;
      if(priority) {
         cacheLarge.insertNode(created, key);
         pendingLow -= 55816999;
      } else {
         pendingQueue.addLast(created);
         pendingCache.insertNode(created, key);
         pendingUrgent -= 734271615;
      }
   }

   /**
    * Counts queued and in-flight requests of the selected kinds.
    */
   public static int pendingCount(boolean includePriority, boolean includeNormal) {
      // Adds up the selected counters. Urgent covers sent plus waiting (pendingPriority and
      // pendingLow); normal covers waiting plus sent (pendingUrgent and pendingDemand). With both
      // flags false the result is 0.
      int total = 0;
      if(includePriority) {
         total += pendingPriority * -1456930819 + pendingLow * 373440559;
      }

      if(includeNormal) {
         total += pendingUrgent * -131332153 + 1898449061 * pendingDemand;
      }

      return total;
   }

   /**
    * Adds up the same four counters as pendingCount, each read through this method's own factor.
    */
   public static int pendingCountB(boolean includePriority, boolean includeNormal) {
      int total = 0;
      if(includePriority) {
         total += pendingPriority * -56281807 + pendingLow * -622433591;
      }

      if(includeNormal) {
         total += pendingUrgent * 876370049 + 1140936426 * pendingDemand;
      }

      return total;
   }

   /**
    * Reads each counter through the same factor the pump's send loops use, so the total matches
    * the counts those loops compare with 20.
    */
   public static int pendingCountC(boolean includePriority, boolean includeNormal) {
      int total = 0;
      if(includePriority) {
         total += pendingPriority * -56281807 + pendingLow * 937915241;
      }

      if(includeNormal) {
         total += pendingUrgent * 876370049 + 1898449061 * pendingDemand;
      }

      return total;
   }

   /**
    * Closes the connection if one is set; the connection field is not cleared here.
    */
   public static void closeConnection() {
      if(connection != null) {
         connection.close(-1737124991);
      }

   }

   /**
    * Closes the connection if one is set; the connection field is not cleared here either.
    */
   public static void closeSocket() {
      if(connection != null) {
         connection.close(-2056310602);
      }

   }
}
