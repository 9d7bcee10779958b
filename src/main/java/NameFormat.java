/**
 * How player names are put in canonical form by ClassLookup.slugify: names longer than maxLength
 * after trimming separators have no canonical form.
 */
public final class NameFormat {

   // The format every name list, chat and friend check uses: names of at most 12 characters, the
   // most a base-37 name long holds.
   public static final NameFormat defaultFormat = new NameFormat(12);

   /**
    * Compared with the length after trimming; 12 for defaultFormat.
    */
   final int maxLength;

   /**
    * Package-private, so other formats can only be made inside this package.
    */
   NameFormat(int maxLength) {
      this.maxLength = maxLength;
   }
}
