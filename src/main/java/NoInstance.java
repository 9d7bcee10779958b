/**
 * Its constructor always throws an Error, so instances cannot exist.
 */
public class NoInstance {
   NoInstance() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "br.<init>(" + ')');
      }
   }
}
