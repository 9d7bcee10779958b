/**
 * Provides nine fixed instances, DIGIT_1 to DIGIT_9, built once in the static initializer, each
 * exposing its digit as the one-character string code.
 */
public class DigitCode {
   public static final DigitCode DIGIT_1;
   public static final DigitCode DIGIT_2;
   public static final DigitCode DIGIT_3;
   public static final DigitCode DIGIT_4;
   public static final DigitCode DIGIT_5;
   public static final DigitCode DIGIT_6;
   public static final DigitCode DIGIT_7;
   public static final DigitCode DIGIT_8;
   public static final DigitCode DIGIT_9;
   public final String code;

   static {
      DIGIT_1 = new DigitCode("1", "1");
      DIGIT_2 = new DigitCode("2", "2");
      DIGIT_3 = new DigitCode("3", "3");
      DIGIT_4 = new DigitCode("4", "4");
      DIGIT_5 = new DigitCode("5", "5");
      DIGIT_6 = new DigitCode("6", "6");
      DIGIT_7 = new DigitCode("7", "7");
      DIGIT_8 = new DigitCode("8", "8");
      DIGIT_9 = new DigitCode("9", "9");
   }

   /**
    * Package-private, so instances come only from this package; each constant passes its digit as
    * both arguments, and code takes the second.
    */
   DigitCode(String name, String code) {
      try {
         this.code = code;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "fq.<init>(" + ')');
      }
   }
}
