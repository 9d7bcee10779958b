/**
 * The characters a player name may contain: ASCII letters and digits, the separators (space,
 * non-breaking space, '-' and '_'), '#', '[' and ']', and the accented Latin-1 letters that
 * ClassLookup.slugify folds to plain ones. Everything else is dropped from a name.
 */
public final class NameChars {

   /**
    * guard is unused.
    */
   static final boolean isAllowed(char c, int guard) {
      if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
         return true;
      }
      // Only the listed accented forms pass. U+00C5 and U+00C6, for instance, are not listed and
      // are dropped.
      switch (c) {
         case ' ':
         case '-':
         case '_':
         case '\u00a0':
         case '#':
         case '[':
         case ']':
         case '\u00c0': case '\u00c1': case '\u00c2': case '\u00c3': case '\u00c4':
         case '\u00e0': case '\u00e1': case '\u00e2': case '\u00e3': case '\u00e4':
         case '\u00c7': case '\u00e7':
         case '\u00c8': case '\u00c9': case '\u00ca': case '\u00cb':
         case '\u00e8': case '\u00e9': case '\u00ea': case '\u00eb':
         case '\u00cd': case '\u00ce': case '\u00cf':
         case '\u00ed': case '\u00ee': case '\u00ef':
         case '\u00d1': case '\u00f1':
         case '\u00d2': case '\u00d3': case '\u00d4': case '\u00d5': case '\u00d6':
         case '\u00f2': case '\u00f3': case '\u00f4': case '\u00f5': case '\u00f6':
         case '\u00d9': case '\u00da': case '\u00db': case '\u00dc':
         case '\u00f9': case '\u00fa': case '\u00fb': case '\u00fc':
         case '\u00df':
         // U+0178 lies outside Latin-1 but is accepted together with its lower-case form U+00FF.
         case '\u00ff': case '\u0178':
            return true;
         default:
            return false;
      }
   }
}
