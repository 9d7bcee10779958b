import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A socket whose sends go through a ring buffer: write copies the bytes and returns, and a thread
 * started through the task worker sends them, so a slow peer never stalls the caller. Reads go
 * straight to the socket. A send that failed on the writer thread fails every later write.
 */
public final class Connection implements Runnable {
   /**
    * A game connection parked by ::clientdrop; it is closed once the client leaves state 40.
    */
   static Connection pendingConnection;
   static final int BUFFER_SIZE = 5000;
   InputStream input;
   OutputStream output;
   Socket socket;
   boolean closed;
   Client worker;
   ObjectNode writerTask;
   byte[] buffer;
   /**
    * buffer[readIndex..writeIndex) (wrapping) holds the bytes not sent yet; equal indexes mean
    * nothing is pending. Both change only while this object's lock is held.
    */
   int readIndex;
   int writeIndex;
   boolean failed;

   public Connection(Socket socket, Client worker) throws IOException {
      this.closed = false;
      this.readIndex = 0;
      this.writeIndex = 0;
      this.failed = false;
      this.worker = worker;
      this.socket = socket;
      // A blocking read gives up after 30 seconds with a SocketTimeoutException, which is an
      // IOException, instead of hanging.
      this.socket.setSoTimeout(30000);
      // Turns off Nagle batching so small packets go out at once.
      this.socket.setTcpNoDelay(true);
      this.input = this.socket.getInputStream();
      this.output = this.socket.getOutputStream();
   }

   /**
    * Closes the socket. The writer thread sees closed and ends; bytes not sent yet are dropped.
    */
   public void close(int guard) {
      if(!this.closed) {
         synchronized(this) {
            // Set under the lock and notified, so a writer waiting in run wakes, sees closed and
            // returns.
            this.closed = true;
            this.notifyAll();
         }

         try {
            if(this.input != null) {
               this.input.close();
            }

            if(this.output != null) {
               this.output.close();
            }

            if(this.socket != null) {
               this.socket.close();
            }
         } catch (IOException e) {
            ;
         }

         // With output null, a writer that was mid-send stops at its null check on the next pass.
         this.input = null;
         this.output = null;
         this.socket = null;
      }
   }

   /**
    * Returns one byte, blocking until it arrives; the end of the stream is an EOFException.
    */
   public int readByte(int guard) throws IOException {
      // Once closed, this returns 0 without reading.
      if(this.closed) {
         return 0;
      }

      int value = this.input.read();
      if(value < 0) {
         throw new EOFException();
      }

      return value;
   }

   public int available(int guard) throws IOException {
      return this.closed ? 0 : this.input.available();
   }

   /**
    * Fills length bytes of dest from offset, blocking until all have arrived.
    */
   public void read(byte[] dest, int offset, int length, int guard) throws IOException {
      if(!this.closed) {
         while(length > 0) {
            int count = this.input.read(dest, offset, length);
            // read gives -1 at end of stream; with length above zero it never gives 0.
            if(count <= 0) {
               throw new EOFException();
            }

            offset += count;
            length -= count;
         }
      }
   }

   /**
    * Queues length bytes of src from offset for the writer thread, starting it on the first call.
    * A full ring buffer, or a failed send, is an IOException.
    */
   public void write(byte[] src, int offset, int length, int guard) throws IOException {
      if(!this.closed) {
         if(this.failed) {
            throw new IOException();
         }

         // Allocated on the first write. With readIndex 0, the 4999th queued byte throws, so at
         // most 4998 bytes can wait.
         if(this.buffer == null) {
            this.buffer = new byte[BUFFER_SIZE];
         }

         synchronized(this) {
            for(int i = 0; i < length; ++i) {
               this.buffer[this.writeIndex] = src[offset + i];
               this.writeIndex = (this.writeIndex + 1) % BUFFER_SIZE;
               // One slot stays free so that a full buffer never looks empty.
               if(this.writeIndex == (this.readIndex + BUFFER_SIZE - 1) % BUFFER_SIZE) {
                  throw new IOException();
               }
            }

            if(this.writerTask == null) {
               // Only the first write starts the writer; later writes just wake it.
               this.writerTask = this.worker.requestThread(this, 3);
            }

            this.notifyAll();
         }
      }
   }

   /**
    * Pushes what the socket holds to the peer and wakes the writer; a failure is kept for the
    * next write.
    */
   public void flush(int guard) {
      if(!this.closed) {
         synchronized(this) {
            this.notifyAll();
         }

         try {
            if(this.output != null) {
               this.output.flush();
            }
         } catch (IOException e) {
            // Kept so the next write throws instead of queuing bytes that cannot be sent.
            this.failed = true;
         }
      }
   }

   /**
    * Writer thread: sends each contiguous run of queued bytes, then waits for more; ends once the
    * connection is closed or a send fails.
    */
   public void run() {
      try {
         while(true) {
            int start;
            int count;
            synchronized(this) {
               // A loop rather than a single wait: a wakeup that brought no data waits again.
               while(this.readIndex == this.writeIndex) {
                  if(this.closed) {
                     return;
                  }

                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }

               // Closed while bytes were pending; they are dropped.
               if(this.closed) {
                  return;
               }

               // For example, readIndex 4990 and writeIndex 10 send 10 bytes (4990-4999), then
               // readIndex wraps to 0 and the next pass sends 0-9.
               start = this.readIndex;
               // A run that wraps past the end of the buffer is sent in two passes.
               count = this.writeIndex >= this.readIndex ? this.writeIndex - this.readIndex : BUFFER_SIZE - this.readIndex;
            }

            OutputStream out = this.output;
            if(out == null) {
               return;
            }

            // Sent outside the lock so write can keep queuing while the socket blocks.
            out.write(this.buffer, start, count);
            out.flush();
            synchronized(this) {
               // Moved only after the send, so write cannot reuse these slots while they are still
               // going out.
               this.readIndex = (this.readIndex + count) % BUFFER_SIZE;
            }
         }
      } catch (IOException e) {
         this.failed = true;
      } catch (Exception e) {
         // Any other failure also ends the writer and is reported as well.
         this.failed = true;
         ErrorReporter.report(null, e, -985194387);
      }
   }
}
