import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records the type descriptor a field or method had in the shipped client, for example
 * "[Lcp;" for an array of the class then named cp.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR })
public @interface ObfuscatedSignature {
   // Named descriptor, so uses must spell out descriptor = "...". Runtime retention makes it
   // readable through reflection.
   String descriptor();
}
