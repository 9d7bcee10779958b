/**
 * Holds an envelope as a list of points, each a time and a level, and turns it into one value per
 * sample by stepping linearly from point to point. A point's time is a fraction of the whole
 * duration, where 65536 means all of it, and it is scaled by the output rate to a sample index.
 * The stepping methods share the segment, current, step, segmentPos and segmentEnd fields, so a
 * reset method must run before each new pass. The read methods replace the point arrays with data
 * from a ByteReader.
 */
public class BandListener {
   int count;
   int[] times;
   /**
    * Read from the stream together with waveform and end; the stepping methods never use these
    * three.
    */
   int start;
   int segment;
   int[] levels;
   int waveform;
   int segmentEnd;
   int end;
   /**
    * Per-sample increment, in the same 15-bit fixed point as current.
    */
   int step;
   int current;
   /**
    * Samples produced since the last reset; compared against segmentEnd, the sample index at which
    * the next point is reached.
    */
   int segmentPos;

   /**
    * The default envelope ramps from level 0 to 65535 across the whole duration.
    */
   BandListener() {
      this.count = 2;
      this.times = new int[this.count];
      this.levels = new int[this.count];
      this.times[0] = 0;
      this.times[1] = 65535;
      this.levels[0] = 0;
      this.levels[1] = 65535;
   }

   // Steps linearly between envelope points, in 15-bit fixed point.
   final int evaluate(int outputRate) {
      // True on the first call after a reset, because segmentEnd starts at 0, and again each time
      // the previous target sample is reached.
      if(this.segmentPos >= this.segmentEnd) {
         // Lands exactly on the point just reached, so rounding in step never carries into the
         // next segment. With zero points this array access throws.
         this.current = this.levels[this.segment++] << 15;
         // Past the last point the index is clamped, so later calls rebuild the same final segment
         // and the output holds the last level.
         if(this.segment >= this.count) {
            this.segment = this.count - 1;
         }

         // With the default points and outputRate 22050, a time of 65535 gives (int)(65535 / 65536
         // * 22050) = 22049 samples.
         this.segmentEnd = (int)((double)this.times[this.segment] / 65536.0D * (double)outputRate);
         if(this.segmentEnd > this.segmentPos) {
            // Skipped when the target is not ahead, which keeps the divisor above zero. Default
            // points give (65535 << 15) / 22049 = 97394 per sample; a level up to 65535 shifted by
            // 15 still fits in an int.
            this.step = ((this.levels[this.segment] << 15) - this.current) / (this.segmentEnd - this.segmentPos);
         }
      }

      this.current += this.step;
      ++this.segmentPos;
      // Returns the value from before this call's increment, so a segment's first sample is the
      // point's own level.
      return this.current - this.step >> 15;
   }

   final int nextSampleAlt(int outputRate) {
      if(this.segmentPos >= this.segmentEnd) {
         this.current = this.levels[this.segment++] << 15;
         if(this.segment >= this.count) {
            this.segment = this.count - 1;
         }

         this.segmentEnd = (int)((double)this.times[this.segment] / 65536.0D * (double)outputRate);
         if(this.segmentEnd > this.segmentPos) {
            this.step = ((this.levels[this.segment] << 15) - this.current) / (this.segmentEnd - this.segmentPos);
         }
      }

      this.current += this.step;
      ++this.segmentPos;
      return this.current - this.step >> 15;
   }

   /**
    * Stream layout is an unsigned count byte, then count pairs of time and level; both arrays are
    * replaced and the stepping fields are left untouched.
    */
   final void readPoints(ByteReader buffer) {
      this.count = buffer.readUByte(-1878014767);
      this.times = new int[this.count];
      this.levels = new int[this.count];

      for(int i = 0; i < this.count; ++i) {
         this.times[i] = buffer.readUShort((byte)-17);
         this.levels[i] = buffer.readUShort((byte)-49);
      }

   }

   /**
    * Zeroes every stepping field so the next call starts again at the first point; clear,
    * resetAll, rewind, restart, zero and init do the same.
    */
   final void reset() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final int nextSampleLinear(int outputRate) {
      if(this.segmentPos >= this.segmentEnd) {
         this.current = this.levels[this.segment++] << 15;
         if(this.segment >= this.count) {
            this.segment = this.count - 1;
         }

         this.segmentEnd = (int)((double)this.times[this.segment] / 65536.0D * (double)outputRate);
         if(this.segmentEnd > this.segmentPos) {
            this.step = ((this.levels[this.segment] << 15) - this.current) / (this.segmentEnd - this.segmentPos);
         }
      }

      this.current += this.step;
      ++this.segmentPos;
      return this.current - this.step >> 15;
   }

   /**
    * Stream order is the waveform byte, the start int, the end int, and then the points.
    */
   final void decode(ByteReader buffer) {
      this.waveform = buffer.readUByte(-1872536205);
      this.start = buffer.readInt((byte)25);
      this.end = buffer.readInt((byte)-38);
      this.readPoints(buffer);
   }

   final void readEnvelopeB(ByteReader buffer) {
      this.waveform = buffer.readUByte(-1933423012);
      this.start = buffer.readInt((byte)39);
      this.end = buffer.readInt((byte)90);
      this.readPoints(buffer);
   }

   final void clear() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void readEnvelopeC(ByteReader buffer) {
      this.waveform = buffer.readUByte(-2040083669);
      this.start = buffer.readInt((byte)53);
      this.end = buffer.readInt((byte)54);
      this.readPoints(buffer);
   }

   /**
    * Reads the same layout as readPoints.
    */
   final void readPointsAgain(ByteReader buffer) {
      this.count = buffer.readUByte(-1962036449);
      this.times = new int[this.count];
      this.levels = new int[this.count];

      for(int i = 0; i < this.count; ++i) {
         this.times[i] = buffer.readUShort((byte)-113);
         this.levels[i] = buffer.readUShort((byte)-66);
      }

   }

   final void readEnvelopeD(ByteReader buffer) {
      this.waveform = buffer.readUByte(-1925782630);
      this.start = buffer.readInt((byte)-67);
      this.end = buffer.readInt((byte)-58);
      this.readPoints(buffer);
   }

   final void resetAll() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void rewind() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void restart() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void zero() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void init() {
      this.segmentEnd = 0;
      this.segment = 0;
      this.step = 0;
      this.current = 0;
      this.segmentPos = 0;
   }

   final void readEnvelopeE(ByteReader buffer) {
      this.waveform = buffer.readUByte(-1984420173);
      this.start = buffer.readInt((byte)27);
      this.end = buffer.readInt((byte)-68);
      this.readPoints(buffer);
   }
}
