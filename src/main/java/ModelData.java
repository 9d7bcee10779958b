public class ModelData extends BaseEntry {
   public byte[] data;
   public boolean flag;
   public int index2;
   int secondIndex;
   public int sampleRate;

   /**
    * Rescales the sample data, sample rate and both indices through the resampler. Indices that were
    * equal stay equal. Distinct indices that round to the same value are split by lowering index2
    * by one.
    */
   public ModelData serialize(SincResampler resampler) {
      this.data = resampler.resampleChecked(this.data, 1926237590);
      this.sampleRate = resampler.scaleByRatioD(this.sampleRate, -1020722521);
      if(this.index2 == this.secondIndex) {
         this.index2 = this.secondIndex = resampler.scaleChecked(this.index2, (byte)9);
      } else {
         this.index2 = resampler.scaleChecked(this.index2, (byte)9);
         this.secondIndex = resampler.scaleChecked(this.secondIndex, (byte)9);
         if(this.index2 == this.secondIndex) {
            --this.index2;
         }
      }

      return this;
   }

   ModelData(int sampleRate, byte[] data, int index2, int secondIndex, boolean flag) {
      this.sampleRate = sampleRate;
      this.data = data;
      this.index2 = index2;
      this.secondIndex = secondIndex;
      this.flag = flag;
   }

   ModelData(int sampleRate, byte[] data, int index2, int secondIndex) {
      this.sampleRate = sampleRate;
      this.data = data;
      this.index2 = index2;
      this.secondIndex = secondIndex;
   }
}
