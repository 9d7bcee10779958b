/** Raster that draws glyph masks clipped to the drawing area. */
public final class MaskedRaster extends RasterBase {
   public MaskedRaster(byte[] data) {
      super(data);
   }

   /**
    * Passes per-glyph offsets, sizes, advances and masks straight to RasterBase.
    */
   public MaskedRaster(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] advances, byte[][] glyphs) {
      super(data, offsetsX, offsetsY, widths, heights, advances, glyphs);
   }

   /**
    * Clips a width by height glyph against clipLeft, clipTop, clipRight and clipBottom, treating
    * right and bottom as exclusive, then blends the visible part with alpha. A fully hidden glyph
    * leaves width or height at 0 or below and draws nothing.
    */
   @Override
   final void drawMasked(byte[] glyph, int x, int y, int width, int height, int color, int alpha) {
      // pixelIndex is the row-major start in pixels. pixelStep is what to skip after each drawn
      // row to reach the next row's start, and glyphStep does the same for the glyph mask, whose
      // rows are width bytes long.
      int pixelIndex = x + rasterWidth * y;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      // Top clipping must run before the left and right cases change width, because each skipped
      // glyph row is the full original width. Example: 2 rows above the clip with width 8 skip 16
      // glyph bytes and 2 raster rows.
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      // Cutting the bottom only lowers the row count; start positions and steps stay the same.
      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      // Left clipping moves both starts right and adds the cut to both steps, because each row now
      // consumes fewer pixels. Example: width 10, 3 columns left of clipLeft and rasterWidth 100
      // give width 7, glyphIndex 3 and pixelStep 90 + 3 = 93, so each row still advances 7 + 93 =
      // 100 pixels.
      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      // Right clipping leaves the starts alone and only adds the cut to both steps, so each row's
      // stride still totals rasterWidth in pixels and the original width in glyph bytes.
      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      // The helper gets the source start, destination start, visible size and both strides, and is
      // reached only for a non-empty area.
      if (width > 0 && height > 0) {
         placeGlyphAlpha(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep, alpha);
      }

   }

   /**
    * Clips exactly as drawMasked and blends through placeGlyphAlpha with the given alpha; rows are
    * still walked top to bottom.
    */
   @Override
   final void drawFlipped(byte[] glyph, int x, int y, int width, int height, int color, int alpha) {
      int pixelIndex = x + rasterWidth * y;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (width > 0 && height > 0) {
         placeGlyphAlpha(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep, alpha);
      }

   }

   /**
    * Uses the same clipping as drawMasked but draws through placeGlyph, which takes no alpha.
    */
   @Override
   final void drawSimple(byte[] glyph, int x, int y, int width, int height, int color) {
      int pixelIndex = x + rasterWidth * y;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (width > 0 && height > 0) {
         placeGlyph(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep);
      }

   }

   /**
    * Same clipping and placeGlyph call as drawSimple; the start index has the same value, written
    * as x + y * rasterWidth.
    */
   @Override
   final void drawSimpleMasked(byte[] glyph, int x, int y, int width, int height, int color) {
      int pixelIndex = x + y * rasterWidth;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (width > 0 && height > 0) {
         placeGlyph(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep);
      }

   }

   /**
    * Same clipping as drawMasked and the same alpha blend through placeGlyphAlpha.
    */
   @Override
   final void drawTranslucent(byte[] glyph, int x, int y, int width, int height, int color, int alpha) {
      int pixelIndex = x + rasterWidth * y;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (width > 0 && height > 0) {
         placeGlyphAlpha(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep, alpha);
      }

   }

   /**
    * Same clipping as drawSimple, drawing through placeGlyph without alpha.
    */
   @Override
   final void drawPlain(byte[] glyph, int x, int y, int width, int height, int color) {
      int pixelIndex = x + rasterWidth * y;
      int pixelStep = rasterWidth - width;
      int glyphStep = 0;
      int glyphIndex = 0;
      int top = y;
      int bottom = y + height;
      int left = x;
      int right = x + width;
      int clipped;
      if (top < clipTop) {
         clipped = clipTop - top;
         height -= clipped;
         top = clipTop;
         glyphIndex += clipped * width;
         pixelIndex += clipped * rasterWidth;
      }

      if (bottom > clipBottom) {
         clipped = bottom - clipBottom;
         height -= clipped;
      }

      if (left < clipLeft) {
         clipped = clipLeft - left;
         width -= clipped;
         left = clipLeft;
         glyphIndex += clipped;
         pixelIndex += clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      if (right > clipRight) {
         clipped = right - clipRight;
         width -= clipped;
         glyphStep += clipped;
         pixelStep += clipped;
      }

      // A glyph lying entirely outside the clip on any side ends with width or height of 0 or less
      // here, so no pixel is written.
      if (width > 0 && height > 0) {
         placeGlyph(pixels, glyph, color, glyphIndex, pixelIndex, width, height, pixelStep, glyphStep);
      }

   }
}
