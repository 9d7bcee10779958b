import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Records the name a member had in the obfuscated build. Carries no behaviour.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ObfuscatedName {
	String value();
}
