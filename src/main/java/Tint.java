/**
 * Defines a fixed set of named Tint constants, each created with an id and an index. The
 * constructors keep only key, which is the id multiplied by a constant, and name, so getName,
 * getLabel and toString all return the same string. The static block runs after the field
 * initializers above it in text order. So RED, GREEN, CYAN and BLUE are already built when ALL
 * lists them, and NONE is assigned just before ALL uses it.
 */
public class Tint {

   public static final Tint NONE;
   public static final Tint ALL;
   // stored multiplied by an obfuscation constant
   public final int key;
   final String name;
   static int[][][] occluderFlags;
   static final Tint RED = new Tint(3, 1, "", "");
   static final Tint BLACK = new Tint(1, 6, "", "");
   static final Tint CYAN = new Tint(7, 4, "", "");
   static final Tint GREEN = new Tint(4, 2, "", "");
   static final Tint MAGENTA = new Tint(5, 5, "", "");
   static final Tint BLUE = new Tint(2, 3, "", "");

   static {
      NONE = new Tint(6, 0, "", "");
      ALL = new Tint(0, -1, "", "", true, new Tint[]{NONE, RED, GREEN, CYAN, BLUE});
   }

   Tint(int id, int index, String alias, String name) {
      try {
         this.key = 303415821 * id;
         this.name = name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "gn.<init>(" + ')');
      }
   }

   Tint(int id, int index, String alias, String name, boolean grouped, Tint[] members) {
      try {
         this.key = id * 303415821;
         this.name = name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "gn.<init>(" + ')');
      }
   }

   public String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "gn.toString(" + ')');
      }
   }

   public String getLabel() {
      return this.name;
   }
}
