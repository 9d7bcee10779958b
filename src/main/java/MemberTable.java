/*
 * A BaseCodec node holding arrays of reflected Fields and Methods plus byte and int tables and two
 * counts, with no behaviour of its own.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberTable extends BaseCodec {
   byte[][][] byteTables;
   int count;
   int[] intTable;
   int[] indexTable;
   Field[] fieldCache;
   int size;
   Method[] methodCache;
   int[] offsets;

   MemberTable() {
      try {
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ff.<init>(" + ')');
      }
   }
}
