/**
 * Decodes up to ten SoundEffect tracks and a start/end range, all timed in milliseconds, from an
 * archive file, then mixes them into signed 8-bit samples at 22050 Hz. Every static loader does
 * the same thing: fetch the group and file, return null when the archive gives no bytes, and
 * otherwise parse through the constructor. The trim methods shift every present track and a set
 * range earlier, so calling one before mixing shortens the output buffer. toSoundObject mixes and
 * wraps the bytes with the range converted to sample positions.
 */
public class SoundEffect2 {

   /**
    * Fixed at ten slots; a null slot means the constructor read a zero byte there, and every loop
    * in this class skips nulls.
    */
   SoundEffect[] tracks;
   /**
    * With end, a range in milliseconds; it counts as set only when start is below end, which both
    * trim methods check.
    */
   int start;
   int end;
   static final int SAMPLE_RATE = 22050;


   public static SoundEffect2 loadSoundEffect(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 151394296);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   /**
    * For each of the ten slots a leading byte decides presence: zero leaves the slot null, and
    * anything else adjusts reader.offset before decodeSoundV2 reads the track. The two unsigned
    * shorts after the last slot give start and end.
    */
   SoundEffect2(ByteReader reader) {
      this.tracks = new SoundEffect[10];

      for(int i = 0; i < 10; ++i) {
         if(reader.readUByte(-1999373551) != 0) {
            reader.offset -= 910711829;
            this.tracks[i] = new SoundEffect();
            this.tracks[i].decodeSoundV2(reader);
         }
      }

      this.start = reader.readUShort((byte) -116);
      this.end = reader.readUShort((byte) -108);
   }

   public static SoundEffect2 loadSoundTrack(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 1509871301);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   /**
    * Finds the earliest start, in whole 20 ms steps, among present tracks and a set range, shifts
    * them all earlier by that much and returns the step count. Example: tracks at 130 ms and 250
    * ms with no range give min 6, so they move to 10 ms and 130 ms and 6 is returned.
    */
   public final int removeLeadingSilence() {
      int min = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].startPosition / 20 < min) {
            min = this.tracks[i].startPosition / 20;
         }
      }

      if(this.start < this.end && this.start / 20 < min) {
         min = this.start / 20;
      }

      // The sentinel still standing means no track and no set range; 0 means the earliest start is
      // under 20 ms. Both leave everything unchanged.
      if(min != 9999999 && min != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].startPosition -= min * 20;
            }
         }

         // An unset range is left as decoded, so only a real range moves along with the tracks.
         if(this.start < this.end) {
            this.start -= min * 20;
            this.end -= min * 20;
         }

         return min;
      } else {
         return 0;
      }
   }

   public static SoundEffect2 loadSoundCache(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 1473805393);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   public static SoundEffect2 loadSoundBytes(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, -333704758);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   /**
    * The buffer spans the latest track end: a 500 ms track starting at 200 ms gives length 700 and
    * 700 * 22050 / 1000 = 15435 samples. Each track is rendered on its own and added in at its own
    * offset, so overlapping tracks sum.
    */
   final byte[] mixTracks() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].durationMs + this.tracks[i].startPosition > length) {
            length = this.tracks[i].durationMs + this.tracks[i].startPosition;
         }
      }

      // With no tracks, or none ending after 0 ms, the result is an empty array.
      if(length == 0) {
         return new byte[0];
      } else {
         byte[] samples = new byte[length * 22050 / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].durationMs * 22050 / 1000;
               int offset = this.tracks[i].startPosition * 22050 / 1000;
               int[] trackSamples = this.tracks[i].generateSamplesRaw(sampleCount, this.tracks[i].durationMs);

               for(int j = 0; j < sampleCount; ++j) {
                  // Shifting by 8 drops the low byte of each generated sample before it is added
                  // to what earlier tracks left in this slot.
                  int mixed = samples[j + offset] + (trackSamples[j] >> 8);
                  // clamp to the signed byte range
                  if((mixed + 128 & -256) != 0) {
                     // mixed >> 31 is 0 for a positive overflow and -1 for a negative one, so the
                     // XOR gives 127 or -128: 200 becomes 127 and -300 becomes -128.
                     mixed = mixed >> 31 ^ '\u007f';
                  }

                  samples[j + offset] = (byte)mixed;
               }
            }
         }

         return samples;
      }
   }

   public static SoundEffect2 loadSoundData(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 1894309320);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   /**
    * Start and end go from milliseconds to sample positions at 22050 Hz, so a range of 1000 to
    * 2000 ms becomes 22050 to 44100.
    */
   public ModelData toSoundObject() {
      byte[] samples = this.mixTracks();
      return new ModelData(22050, samples, 22050 * this.start / 1000, 22050 * this.end / 1000);
   }

   /**
    * Same steps and result as removeLeadingSilence; calling both trims only once, since after the
    * first trim the earliest start is under 20 ms and the second returns 0.
    */
   public final int removeLeadingSilenceCopy() {
      int min = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].startPosition / 20 < min) {
            min = this.tracks[i].startPosition / 20;
         }
      }

      if(this.start < this.end && this.start / 20 < min) {
         min = this.start / 20;
      }

      if(min != 9999999 && min != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].startPosition -= min * 20;
            }
         }

         if(this.start < this.end) {
            this.start -= min * 20;
            this.end -= min * 20;
         }

         return min;
      } else {
         return 0;
      }
   }

   public static SoundEffect2 loadSoundPacked(Archive archive, int group, int file) {
      byte[] data = archive.getFile(group, file, 891955935);
      if(data == null) {
         return null;
      } else {
         return new SoundEffect2(new ByteReader(data));
      }
   }

   /**
    * Produces the same mix as mixTracks, step for step, including the clamp.
    */
   final byte[] mixTracksSimple() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].durationMs + this.tracks[i].startPosition > length) {
            length = this.tracks[i].durationMs + this.tracks[i].startPosition;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] samples = new byte[length * 22050 / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].durationMs * 22050 / 1000;
               int offset = this.tracks[i].startPosition * 22050 / 1000;
               int[] trackSamples = this.tracks[i].generateSamplesRaw(sampleCount, this.tracks[i].durationMs);

               for(int j = 0; j < sampleCount; ++j) {
                  int mixed = samples[j + offset] + (trackSamples[j] >> 8);
                  if((mixed + 128 & -256) != 0) {
                     mixed = mixed >> 31 ^ '\u007f';
                  }

                  samples[j + offset] = (byte)mixed;
               }
            }
         }

         return samples;
      }
   }

   /**
    * Identical to mixTracks in buffer length, per-track offsets and clamping.
    */
   final byte[] mixTracksCopy() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].durationMs + this.tracks[i].startPosition > length) {
            length = this.tracks[i].durationMs + this.tracks[i].startPosition;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] samples = new byte[length * 22050 / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].durationMs * 22050 / 1000;
               int offset = this.tracks[i].startPosition * 22050 / 1000;
               int[] trackSamples = this.tracks[i].generateSamplesRaw(sampleCount, this.tracks[i].durationMs);

               for(int j = 0; j < sampleCount; ++j) {
                  int mixed = samples[j + offset] + (trackSamples[j] >> 8);
                  if((mixed + 128 & -256) != 0) {
                     mixed = mixed >> 31 ^ '\u007f';
                  }

                  samples[j + offset] = (byte)mixed;
               }
            }
         }

         return samples;
      }
   }

   /**
    * Applies no scaling beyond the shared >> 8; the buffer and mix match mixTracks exactly.
    */
   final byte[] mixTracksScaled() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].durationMs + this.tracks[i].startPosition > length) {
            length = this.tracks[i].durationMs + this.tracks[i].startPosition;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] samples = new byte[length * 22050 / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int sampleCount = this.tracks[i].durationMs * 22050 / 1000;
               int offset = this.tracks[i].startPosition * 22050 / 1000;
               int[] trackSamples = this.tracks[i].generateSamplesRaw(sampleCount, this.tracks[i].durationMs);

               for(int j = 0; j < sampleCount; ++j) {
                  int mixed = samples[j + offset] + (trackSamples[j] >> 8);
                  if((mixed + 128 & -256) != 0) {
                     mixed = mixed >> 31 ^ '\u007f';
                  }

                  samples[j + offset] = (byte)mixed;
               }
            }
         }

         return samples;
      }
   }

}
