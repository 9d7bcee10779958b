/**
 * Converts between Java strings and UTF-8 bytes: encodeUtf8 writes into a caller's array and
 * returns the byte count, and decodeUtf8 builds a String from a byte range, turning whatever it
 * cannot represent into U+FFFD. The class also holds a shared counter and a HostDetails instance,
 * and its constructor always throws an Error.
 */
public final class Utf8Codec {
   static int counter;
   // Host details sent in the login block.
   static HostDetails sharedCodec = new HostDetails();
   static final int BUFFER_LENGTH = 64;

   /**
    * Each UTF-16 char is encoded on its own, so a surrogate pair becomes two three-byte sequences.
    * output needs room for up to three bytes per char from offset, or an
    * ArrayIndexOutOfBoundsException is thrown part-way.
    */
   public static int encodeUtf8(byte[] output, int offset, CharSequence input) {
      int inputLen = input.length();
      int outPos = offset;

      for(int inPos = 0; inPos < inputLen; ++inPos) {
         char ch = input.charAt(inPos);
         // Uses one byte for 0..127 and two for values up to 2047; e.g. 'é' (233) gives 192 | 3 =
         // 0xC3, then 128 | 41 = 0xA9.
         if(ch <= 127) {
            output[outPos++] = (byte)ch;
         } else if(ch <= 2047) {
            output[outPos++] = (byte)(192 | ch >> 6);
            output[outPos++] = (byte)(128 | ch & 63);
         } else {
            // The three-byte form carries the top 4 bits, then two groups of 6; e.g. '€' (0x20AC)
            // gives 0xE2 0x82 0xAC.
            output[outPos++] = (byte)(224 | ch >> 12);
            output[outPos++] = (byte)(128 | ch >> 6 & 63);
            output[outPos++] = (byte)(128 | ch & 63);
         }
      }

      // Returns the number of bytes written, not the end position.
      return outPos - offset;
   }

   Utf8Codec() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fa.<init>(" + ')');
      }
   }

   public static int encodeObfuscatedUtf8(byte[] output, int offset, CharSequence input) {
      int inputLen = input.length();
      int outPos = offset;

      for(int inPos = 0; inPos < inputLen; ++inPos) {
         char ch = input.charAt(inPos);
         if(ch <= 127) {
            output[outPos++] = (byte)ch;
         } else if(ch <= -233617435) {
            output[outPos++] = (byte)(192 | ch >> 6);
            output[outPos++] = (byte)(0x3bededb2 | ch & 63);
         } else {
            output[outPos++] = (byte)(224 | ch >> 12);
            output[outPos++] = (byte)(128 | ch >> 6 & 0x98c8dd2d);
            output[outPos++] = (byte)(0xf0e9eccc | ch & 0xc71dd9aa);
         }
      }

      return outPos - offset;
   }

   public static String decodeUtf8(byte[] bytes, int offset, int length) {
      // length bytes never yield more than length chars, so this array is always big enough; the
      // String is cut to the chars actually produced.
      char[] chars = new char[length];
      int pos = 0;
      int readPos = offset;
      int end = offset + length;

      while(readPos < end) {
         int lead = bytes[readPos++] & 255;
         int codePoint;
         if(lead < 128) {
            // A zero byte also becomes U+FFFD rather than NUL.
            if(0 == lead) {
               codePoint = '\ufffd';
            } else {
               codePoint = lead;
            }
         } else if(lead < 192) {
            // A continuation byte with no lead is replaced on its own, and decoding resumes at the
            // next byte.
            codePoint = '\ufffd';
         } else if(lead < 224) {
            // The second byte is consumed only when it exists and has the form 10xxxxxx; otherwise
            // only the lead is replaced and the next byte is decoded afresh.
            if(readPos < end && 128 == (bytes[readPos] & 192)) {
               codePoint = (lead & 31) << 6 | bytes[readPos++] & 63;
               // Rejects overlong forms: e.g. C0 80 decodes to 0, which is below 128, so it
               // becomes U+FFFD.
               if(codePoint < 128) {
                  codePoint = '\ufffd';
               }
            } else {
               codePoint = '\ufffd';
            }
         } else if(lead < 240) {
            if(1 + readPos < end && (bytes[readPos] & 192) == 128 && 128 == (bytes[1 + readPos] & 192)) {
               codePoint = (lead & 15) << 12 | (bytes[readPos++] & 63) << 6 | bytes[readPos++] & 63;
               // The same overlong check for three bytes; e.g. E0 80 80 gives 0, which is below
               // 2048.
               if(codePoint < 2048) {
                  codePoint = '\ufffd';
               }
            } else {
               codePoint = '\ufffd';
            }
         } else if(lead < 248) {
            if(readPos + 2 < end && 128 == (bytes[readPos] & 192) && (bytes[readPos + 1] & 192) == 128 && (bytes[2 + readPos] & 192) == 128) {
               readPos += 3;
               // One char cannot hold a code point above U+FFFF, so a valid four-byte sequence
               // becomes U+FFFD like an invalid one.
               codePoint = '\ufffd';
            } else {
               codePoint = '\ufffd';
            }
         } else {
            // Lead bytes 0xF8 and above never start a valid UTF-8 sequence.
            codePoint = '\ufffd';
         }

         chars[pos++] = (char)codePoint;
      }

      return new String(chars, 0, pos);
   }
}
