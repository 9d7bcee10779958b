import java.applet.Applet;

/**
 * The one exception type the program throws: ErrorWrapper.wrapException wraps any throwable in it
 * and appends each caller's context tag to message as it is rethrown up the call chain.
 */
public class StoreRegistry extends RuntimeException {

   // The applet whose code base error reports are sent to; null sends none.
   public static Applet applet;
   // The user id sent with error reports.
   public static String userId;
   // The cache's .idx files, one per archive id: the index half of each archive's BlockStore.
   public static PagedFile[] indexes;
   // The type 8 (tooltip) component under the mouse this cycle; Timer.drawInterface draws its text box.
   static Node2 hoveredEntity;
   // The throwable that was wrapped.
   Throwable wrapped;
   // The accumulated context tags.
   String message;

   /**
    * The throwable stays in wrapped, so its stack trace can still be reached; message grows as
    * each caller adds its tag.
    */
   StoreRegistry(Throwable wrapped, String message) {
      this.message = message;
      this.wrapped = wrapped;
   }
}
