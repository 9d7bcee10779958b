/**
 * Declares width, height, and a pixel lookup that takes a byte flag.
 */
public interface Dimensioned {

   int getWidth();

   int getPixel(byte flag);

   int getHeight();

}
