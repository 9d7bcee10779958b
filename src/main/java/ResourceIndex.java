/*
 * Holds one decoded definition record, plus static helpers for walking to a scene object,
 * flattening stack traces and registering archives. A record is read from a ByteReader as one-byte
 * opcodes ending at opcode 0. Each decode loop hands every nonzero opcode to decodeField, which
 * fills value, letter, label or id, or a keys array paired with names or values. The readField
 * variants repeat that opcode table without check guards or error wrapping. walkToLoc reads the
 * object config at a tile, requests a route and records the click cross on client;
 * formatStackTrace turns a throwable's trace into one line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class ResourceIndex extends Node {
   static Archive handler;
   // Archive 0 (opened at loading stage 30).
   static Config loader0;
   /**
    * Set by opcode 1 to the unsigned byte times a constant, so it holds that product rather than
    * the raw byte.
    */
   public int value;
   public char letter;
   /**
    * Holds the text "null" until opcode 3 supplies a string.
    */
   public String label = "null";
   public static final int CODE_85 = 85;
   /**
    * Opcodes 5 and 6 store the read unsigned short times one constant here; array lengths and loop
    * bounds multiply it by a second constant.
    */
   public int count = 0;
    /**
     * Set by whichever of opcodes 5 and 6 came last; it lines up index for index with names after
     * opcode 5 or with values after opcode 6.
     */
    public int[] keys;
    public int[] values;
    public static final int CODE_68 = 68;
    public int id;
    /**
     * Static table built with argument 64 and shared by every instance.
     */
    public static HashTable cache = new HashTable(64);
    static final int CODE_90 = 90;
    static final int CODE_32 = 32;
    public String[] names;
   static Config config;
    static final int CODE_9 = 9;
   public static final int CODE_186 = 186;
    public static final int CODE_107 = 107;

    /**
     * Reads opcodes until a 0 byte and passes each nonzero one to decodeField. A check of
     * 1934060620 or more makes the 0 terminator throw IllegalStateException instead of returning,
     * and any RuntimeException is rethrown through ErrorWrapper with a fixed label.
     */
    public void decode(ByteReader buffer, int check) {
      try {
         for(;;) {
          // An opcode is one unsigned byte from 0 to 255. decodeField reads no payload for an
          // opcode it does not know, so the next byte is taken as another opcode.
          int field = buffer.readUByte(-2127060442);
            if (0 == field) {
               if(check >= 1934060620) throw new IllegalStateException();
               return;
            }

            this.decodeField(buffer, field, 629487217);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("au.d(").append(')').toString());
      }
   }

   /**
    * Handles one opcode: 1 and 2 read an unsigned byte, 3 a C-style string, 4 an int, and 5 and 6
    * a counted list of pairs. When check is at or below -928906433, the guarded branches throw
    * IllegalStateException; opcode 2 and the opcode-5 header have no guard.
    */
   void decodeField(ByteReader buffer, int opcode, int check) {
      try {
         if (1 == opcode) {
            if(check <= -928906433) throw new IllegalStateException();

             this.value = buffer.readUByte(-1938187797) * 140456993;
         } else if(2 == opcode) {
            // The byte becomes a char directly, so only char codes 0 to 255 can be stored.
            this.letter = (char) buffer.readUByte(-1900510662);
         } else if (3 == opcode) {
            if(check <= -928906433) throw new IllegalStateException();

            this.label = buffer.readCString(759586025);
         } else if (opcode == 4) {
            if(check <= -928906433) throw new IllegalStateException();

             this.id = buffer.readInt((byte) -19) * 432303053;
         } else if (5 == opcode) {
            this.count = buffer.readUShort((byte) -46) * -672252877;
             // The array lengths use the same count-times-constant product as the loop bound, so
             // keys and names always have exactly as many slots as the loop has iterations.
             this.keys = new int[count * 1798250235];
             this.names = new String[1798250235 * this.count];

            for (int index = 0; index < 1798250235 * this.count; ++index) {
               if(check <= -928906433) throw new IllegalStateException();

                  // Each entry is an int key followed by a string, read in that order.
                  this.keys[index] = buffer.readInt((byte) 15);
                  this.names[index] = buffer.readCString(314592314);
            }

         } else if (6 == opcode) {
            if(check <= -928906433) throw new IllegalStateException();

             // Replaces count and keys but leaves names from an earlier opcode 5 untouched, so
             // names and keys can differ in length afterwards.
             this.count = buffer.readUShort((byte) -17) * -672252877;

               this.keys = new int[count * 1798250235];
               this.values = new int[this.count * 1798250235];

            for (int index = 0; index < this.count * 1798250235; ++index) {
               if(check <= -928906433) throw new IllegalStateException();

                  // Each pair is two ints, key first, then value.
                  this.keys[index] = buffer.readInt((byte) 16);
                  this.values[index] = buffer.readInt((byte) 4);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("au.q(").append(')').toString());
      }

   }

    /**
     * Same loop as decode, but with no terminator check and no error wrapping. The check passed is
     * above decodeField's -928906433 threshold, so its guards never fire.
     */
    public void decodeAll(ByteReader buffer) {
         while(true) {
          int opcode = buffer.readUByte(-1836221101);
             if (0 == opcode) {
                 return;
             }
             this.decodeField(buffer, opcode, -367613930);
        }
    }

    /**
     * Same effect as decodeAll; the constant it passes also clears decodeField's guards.
     */
    public void decodeBuffer(ByteReader buffer) {
         while(true) {
          int opcode = buffer.readUByte(-1871288877);
             if (0 == opcode) {
                 return;
             }
             this.decodeField(buffer, opcode, 10576047);
        }
    }

    /**
     * Same effect as decodeAll, with another check constant above the guard threshold.
     */
    public void decodeStream(ByteReader buffer) {
         while(true) {
          int opcode = buffer.readUByte(-1930736266);
             if (0 == opcode) {
                 return;
             }
             this.decodeField(buffer, opcode, 1215163467);
        }
    }

    /**
     * Looks up the object config at (x, y) on the current plane for tag and returns false when
     * there is none (-1). Otherwise it calls findPath, records the click cross and returns true
     * once findPath returns, whatever route results.
     */
    static final boolean walkToLoc(int x, int y, int tag, int check) {
      try {
         // Bits 14 to 28 of tag give the object type used to load its definition; for example, tag
         // 0x4005 gives type 1.
         int type = tag >> 14 & 0x7fff;
         int objectConfig = MathUtil.sceneBuilder.getConfig(-316257491 * PlayerSettings.currentPlane, x, y, tag);
         if(objectConfig == -1) {
            if(check >= 210862571) {
               throw new IllegalStateException();
            }
            return false;
         }

         // The low five bits are the shape (0 to 31) and bits 6 and 7 the rotation (0 to 3); for
         // example, config 0xCA gives shape 10 and rotation 3.
         int shape = objectConfig & 31;
         int rotation = objectConfig >> 6 & 3;
         label48: {
            // Shapes 10, 11 and 22 fall through to the sized request below. Every other shape gets
            // a request with shape + 1 and its rotation and then breaks past the sized request.
            if(shape != 10) {
               if(check >= 210862571) {
                  throw new IllegalStateException();
               }
               if(11 != shape) {
                  if(22 != shape) {
                     AnimationDefinition.findPath(
                             ScriptUi.localPlayer.pathX[0],
                             ScriptUi.localPlayer.pathY[0],
                             x,
                             y,
                             true,
                             shape + 1,
                             rotation,
                             0,
                             0,
                             0,
                             2,
                             -509668639
                     );
                     break label48;
                  }
                  if(check >= 210862571) {
                     throw new IllegalStateException();
                  }
               }
            }

            ObjectDefinition2 definition = EntityUtil.loadDefinition(type, -814281546);
            int width;
            int length;
            // Rotations 1 and 3 swap the footprint so width comes from sizeY; rotations 0 and 2
            // keep width from sizeX.
            if(rotation != 0) {
               if(check >= 210862571) {
                  throw new IllegalStateException();
               }
               if(rotation != 2) {
                  width = definition.sizeY * -1180477837;
                  length = -1845540741 * definition.sizeX;
               } else {
                  if(check >= 210862571) {
                     throw new IllegalStateException();
                  }
                  width = -1845540741 * definition.sizeX;
                  length = definition.sizeY * -1180477837;
               }
            } else {
                  width = -1845540741 * definition.sizeX;
                  length = definition.sizeY * -1180477837;
            }

            int accessFlags = 1957503857 * definition.accessFlags;
            // Example rotation: mask 0b0001 with rotation 1 gives (2 & 15) + (1 >> 3) = 2, while
            // mask 0b1000 with rotation 1 gives (16 & 15) + (8 >> 3) = 1, so the top bit wraps to
            // the bottom.
            if(rotation != 0) {
               if(check >= 210862571) {
                  throw new IllegalStateException();
               }
               // rotate the 4-bit access mask by the object's rotation
               accessFlags = (accessFlags << rotation & 15) + (accessFlags >> 4 - rotation);
            }

            // This request passes shape and rotation as 0 and supplies the footprint width, length
            // and the rotated access mask instead.
            AnimationDefinition.findPath(
                    ScriptUi.localPlayer.pathX[0],
                    ScriptUi.localPlayer.pathY[0],
                    x,
                    y,
                    true,
                    0,
                    0,
                    width,
                    length,
                    accessFlags,
                    2,
                    -365661906
            );
         }

         // Both path branches reach this point. The cross position is the last press coordinates
         // times constants, and crossState is reset to 0.
         client.crossX = MouseStateTracker.snapPressX * 1688633337;
         client.crossY = MouseStateTracker.snapPressY * 1098226017;
         client.crossType = -1715676214;
         client.crossState = 0;
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("au.ai(").append(')').toString());
      }
   }

   /**
    * Same opcode table as decodeField, without check guards or error wrapping; unknown opcodes
    * read nothing.
    */
   void readField(ByteReader buffer, int opcode) {
      if (1 == opcode) {
          this.value = buffer.readUByte(-2004948574) * 140456993;
      } else if(2 == opcode) {
         this.letter = (char) buffer.readUByte(-1871946367);
      } else if (3 == opcode) {
         this.label = buffer.readCString(-986953014);
      } else if (opcode == 4) {
          this.id = buffer.readInt((byte) -36) * 432303053;
      } else if (5 == opcode) {
         this.count = buffer.readUShort((byte) -104) * -672252877;

            this.keys = new int[count * 1798250235];
            this.names = new String[1798250235 * this.count];

         for (int index = 0; index < this.count * 1798250235; ++index) {
               this.keys[index] = buffer.readInt((byte) 66);
               this.names[index] = buffer.readCString(1500672223);
         }
      } else if (6 == opcode) {
         this.count = buffer.readUShort((byte) -55) * -672252877;

            this.keys = new int[count * 1798250235];
            this.values = new int[this.count * 1798250235];

         for (int index = 0; index < this.count * 1798250235; ++index) {
               this.keys[index] = buffer.readInt((byte) 6);
               this.values[index] = buffer.readInt((byte) -18);
         }
      }

   }

   /**
    * Same behavior as readField; only the constant arguments to the reader calls differ.
    */
   void readFieldPlain(ByteReader buffer, int opcode) {
      if (1 == opcode) {
          this.value = buffer.readUByte(-1969941633) * 140456993;
      } else if(2 == opcode) {
         this.letter = (char) buffer.readUByte(-1930665448);
      } else if (3 == opcode) {
         this.label = buffer.readCString(-633298163);
      } else if (opcode == 4) {
          this.id = buffer.readInt((byte) 9) * 432303053;
      } else if (5 == opcode) {
         this.count = buffer.readUShort((byte) -17) * -672252877;

            this.keys = new int[count * 1798250235];
            this.names = new String[1798250235 * this.count];

         for (int index = 0; index < 1798250235 * this.count; ++index) {
               this.keys[index] = buffer.readInt((byte) -83);
               this.names[index] = buffer.readCString(-1651359174);
         }
      } else if (6 == opcode) {
            this.count = buffer.readUShort((byte) -51) * -672252877;

            this.keys = new int[count * 1798250235];
            this.values = new int[this.count * 1798250235];

         for (int index = 0; index < this.count * 1798250235; ++index) {
               this.keys[index] = buffer.readInt((byte) 30);
               this.values[index] = buffer.readInt((byte) -79);
         }
      }

   }

    /**
     * Same effect as decodeAll, with its own check constant above decodeField's guard threshold.
     */
    public void decodeRemaining(ByteReader buffer) {
      for(;;) {
       int field = buffer.readUByte(-1859191035);
         if (0 == field) {
            return;
         }

         this.decodeField(buffer, field, 450779880);
      }
   }

   /**
    * Same behavior as readField, apart from the constants passed to the reader.
    */
   void readFieldWide(ByteReader buffer, int opcode) {
      if (1 == opcode) {
          this.value = buffer.readUByte(-1853592978) * 140456993;
      } else if(opcode == 2) {
         this.letter = (char) buffer.readUByte(-1956901400);
      } else if (opcode == 3) {
         this.label = buffer.readCString(780715608);
      } else if (4 == opcode) {
          this.id = buffer.readInt((byte) -23) * 432303053;
      } else if (5 == opcode) {
         this.count = buffer.readUShort((byte) -43) * -672252877;

            this.keys = new int[count * 1798250235];
            this.names = new String[1798250235 * this.count];

         for (int index = 0; index < 1798250235 * this.count; ++index) {
               this.keys[index] = buffer.readInt((byte) -74);
               this.names[index] = buffer.readCString(-422831287);
         }
      } else if (6 == opcode) {
            this.count = buffer.readUShort((byte) -33) * -672252877;

            this.keys = new int[count * 1798250235];
            this.values = new int[this.count * 1798250235];

         for (int index = 0; index < this.count * 1798250235; ++index) {
               this.keys[index] = buffer.readInt((byte) -71);
               this.values[index] = buffer.readInt((byte) -56);
         }
      }

   }

   /**
    * Builds a one-line summary: the optional StoreRegistry message and " | ", then one token per
    * frame, and finally "| " followed by the trace's first line.
    */
   static String formatStackTrace(Throwable error, int check) throws IOException {
      try {
         String text;
         // A StoreRegistry adds its message and is replaced by its wrapped throwable, so the
         // printed trace is that inner throwable's.
         if(error instanceof StoreRegistry) {
            StoreRegistry registry = (StoreRegistry)error;
            text = registry.message + " | ";
            error = registry.wrapped;
         } else {
            text = "";
         }

         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         error.printStackTrace(printWriter);
         printWriter.close();
         String trace = stringWriter.toString();
         BufferedReader reader = new BufferedReader(new StringReader(trace));
         // The first line carries the exception class and message; it is held back and appended at
         // the end.
         String firstLine = reader.readLine();

         while(true) {
            String line = reader.readLine();
            if(line == null) {
               if(check == -1654229262) {
                  throw new IllegalStateException();
               }
               return text + "| " + firstLine;
            }

            // 40 and 41 are the codes for '(' and ')'. The close search starts just after open, or
            // at 0 when open is -1.
            int open = line.indexOf(40);
            int close = line.indexOf(41, open + 1);
            if(open >= 0) {
               if(check == -1654229262) {
                  throw new IllegalStateException();
               }
               if(close >= 0) {
                  if(check == -1654229262) {
                     throw new IllegalStateException();
                  }
                  String location = line.substring(open + 1, close);
                  // For example, "Foo.java:12" has javaIndex 3, and joining "Foo" with the text
                  // from index 8 gives "Foo:12".
                  int javaIndex = location.indexOf(".java:");
                  if(javaIndex >= 0) {
                     // keep the file name and line number without the ".java" suffix
                     location = location.substring(0, javaIndex) + location.substring(javaIndex + 5);
                     text = text + location + ' ';
                     continue;
                  }
                  // A location without ".java:", such as "Native Method", is cut off at the
                  // parenthesis so only the text before it is kept.
                  line = line.substring(0, open);
               }
            }

            // Keeps the text after the last space and then after the last tab (codes 32 and 9), so
            // "at Foo.bar" becomes "Foo.bar"; if neither is present, lastIndexOf gives -1 and the
            // whole token is kept.
            String token = line.trim();
            token = token.substring(1 + token.lastIndexOf(32));
            token = token.substring(1 + token.lastIndexOf(9));
            text = text + token + ' ';
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("au.v(").append(')').toString());
      }
   }

    /**
     * With a current buffer, it seeks to an offset derived from slot and reads two ints as the
     * archive's expected values. Without one, it requests a file and stores the archive in
     * Config2.sprites at slot.
     */
    static void registerArchive(Config v, int slot, int header) {
      try {
         if(Config2.currentBuffer != null) {
            // The offset is a fixed constant plus slot times another constant, computed in
            // wrapping int arithmetic.
            Config2.currentBuffer.offset = 258591849 + -1304239960 * slot;
            v.setExpected(Config2.currentBuffer.readInt((byte) -37), Config2.currentBuffer.readInt((byte) 84), (byte) 0);
         } else {
            SpriteLoader2.requestFile(null, 255, 255, 0, (byte)0, true, (byte)1);
            Config2.sprites[slot] = v;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, new StringBuilder().append("au.v(").append(')').toString());
      }

   }

   /**
    * Same behavior as readField, with different reader constants.
    */
   void readFieldSized(ByteReader buffer, int opcode) {
      if (1 == opcode) {
          this.value = buffer.readUByte(-1917232791) * 140456993;
      } else if(opcode == 2) {
         this.letter = (char) buffer.readUByte(-1959929661);
      } else if (opcode == 3) {
         this.label = buffer.readCString(-407616893);
      } else if (opcode == 4) {
          this.id = buffer.readInt((byte) 55) * 432303053;
      } else if (5 == opcode) {
         // As in every variant, opcode 5 replaces keys and names but leaves any values array from
         // an earlier opcode 6 in place.
         this.count = buffer.readUShort((byte) -60) * -672252877;

            this.keys = new int[count * 1798250235];
            this.names = new String[1798250235 * this.count];

         for (int index = 0; index < 1798250235 * this.count; ++index) {
               this.keys[index] = buffer.readInt((byte) -9);
               this.names[index] = buffer.readCString(945740237);
         }
      } else if (6 == opcode) {
           // Likewise, opcode 6 replaces keys and values and keeps any names from an earlier
           // opcode 5.
           this.count = buffer.readUShort((byte) -12) * -672252877;

            this.keys = new int[count * 1798250235];
            this.values = new int[this.count * 1798250235];

         for (int index = 0; index < this.count * 1798250235; ++index) {
               this.keys[index] = buffer.readInt((byte) -24);
               this.values[index] = buffer.readInt((byte) -21);
         }
      }

   }
}
