/*
 * Maps ArraySorter's callbacks onto one Renderer, passing the instance's channel or the given
 * component plus a fixed integer to a single driver method per callback. The driver is static, so
 * all instances share it, and each constructor call replaces it with the listener fetched from its
 * Client. A callback that runs before any instance has been built hits a null driver. Component
 * callbacks all call paint with the same rate and Scene.stereo and differ only in the short they
 * pass. The size callbacks check their bound before write, and the getters return read results for
 * the channel.
 */
import java.awt.Component;

public class ComponentRenderer extends ArraySorter {
   /**
    * Overwritten by every constructor call, so the most recently built instance decides which
    * listener every instance talks to.
    */
   static Renderer driver;
   int channel;

   @Override
   void bind(Component component) throws Exception {
      // The rate is sampleRate times a constant in int arithmetic, so it wraps on overflow; every
      // paint-forwarding callback here uses the same expression.
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)9369);
   }

   @Override
   void onClose() {
      driver.setSlot(this.channel, 627684181);
   }

   @Override
   void resize(int size) throws Exception {
      // Sizes above 32768 throw IllegalArgumentException before the driver is reached; 32768
      // itself, zero and negative sizes all pass through.
      if(size > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.write(this.channel, size, 2138507587);
      }
   }

   ComponentRenderer(Client client, int channel) {
      driver = client.getListener((byte)-24);
      this.channel = channel;
   }

   @Override
   void detach(Component component) throws Exception {
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)17463);
   }

   @Override
   void reset() {
      driver.setValue(this.channel, 1763959990);
   }

   @Override
   void attach(Component component) throws Exception {
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)10712);
   }

   void unbind(Component component) throws Exception {
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)31141);
   }

   @Override
   void poll() {
      driver.setSlot(this.channel, 627684181);
   }

   @Override
   void layout(Component component) throws Exception {
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)26249);
   }

   @Override
   void onStart() {
      driver.setValue(this.channel, -430075443);
   }

   @Override
   void onAttach(Component component) throws Exception {
      driver.paint(component, sampleRate * -783034687, Scene.stereo, (short)3059);
   }

   @Override
   void tick(int size) throws Exception {
      // Same 32768 bound as resize, but a different constant goes to write.
      if(size > 32768) {
         throw new IllegalArgumentException();
      } else {
         driver.write(this.channel, size, 1982980876);
      }
   }

   @Override
   int getLimit() {
      return driver.read(this.channel, (byte)-14);
   }

   @Override
   int getRemaining() {
      return driver.read(this.channel, (byte)-76);
   }

   @Override
   void onFree() {
      // onFree, onEnd, step and init all hand the inherited mixBuffer to fillBuffer and differ
      // only in the constant passed.
      driver.fillBuffer(this.channel, mixBuffer, -1918952007);
   }

   @Override
   void onEnd() {
      driver.fillBuffer(this.channel, mixBuffer, 1092840059);
   }

   @Override
   void refresh() {
      driver.setSlot(this.channel, 627684181);
   }

   @Override
   int getCapacity() {
      return driver.read(this.channel, (byte)-98);
   }

   @Override
   void step() {
      driver.fillBuffer(this.channel, mixBuffer, -2111245714);
   }

   @Override
   void onStop() {
      driver.setValue(this.channel, -1972778615);
   }

   void init() {
      driver.fillBuffer(this.channel, mixBuffer, -1724863997);
   }

   @Override
   void onRelease() {
      driver.setSlot(this.channel, 627684181);
   }

   void prepare() {
      driver.setValue(this.channel, -908006736);
   }
}
