/*
 * Backs a BufferedImage with the pixels array, so anything drawn into pixels shows when the image
 * is drawn. Each init variant leads to setUp, and each paint method draws that image with
 * component as the observer. The region methods draw it under a temporary clip.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * Frame buffer whose pixels are the backing array of a BufferedImage, so drawing needs no copy;
 * Pathing.create falls back to PixelImageProducer when this cannot be set up.
 */
public final class PrimaryPathing extends Pathing {
	Component component;

	PrimaryPathing() {
	}

	private void setUp(int w, int h, Component target) {
		this.width = w * 221302865;
		this.height = h * 142472987;
		// The array holds one int more than w*h. DataBufferInt wraps this same array, so writes to
		// pixels reach the image with no copy.
		this.pixels = new int[w * h + 1];
		DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
		// The masks 0xFF0000, 0xFF00 and 0xFF read red, green and blue from each int. No alpha
		// mask is given, so the top byte is ignored.
		DirectColorModel model = new DirectColorModel(32, 16711680, 65280, 255);
		// Data type 3 is DataBuffer.TYPE_INT, and the scanline stride is w, so pixel (x, y) is
		// pixels[x + y * w].
		WritableRaster raster = Raster.createWritableRaster(
				new SinglePixelPackedSampleModel(3, w, h, model.getMasks()), buffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable<Object, Object>());
		this.component = target;
		this.flushFrame();
	}

	@Override
	final void initWithFlags(int w, int h, Component target, int flags) {
		this.setUp(w, h, target);
	}

	@Override
	final void initAlt(int w, int h, Component target) {
		this.setUp(w, h, target);
	}

	@Override
	final void initTall(int w, int h, Component target) {
		this.setUp(w, h, target);
	}

	@Override
	final void initStandard(int w, int h, Component target) {
		this.setUp(w, h, target);
	}

	@Override
	final void initWide(int w, int h, Component target) {
		this.setUp(w, h, target);
	}

	@Override
	public final void drawAt(Graphics graphics, int x, int y, byte mode) {
		graphics.drawImage(this.image, x, y, this.component);
	}

	@Override
	public final void paintAt(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.component);
	}

	@Override
	public final void paintAtOrigin(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.component);
	}

	/**
	 * Draws only the given rectangle of the frame, at the same place on the screen.
	 */
	@Override
	public final void drawClipped(Graphics graphics, int x, int y, int w, int h, int opacity) {
		this.paintRegion(graphics, x, y, w, h);
	}

	@Override
	public final void paintRegion(Graphics graphics, int x, int y, int w, int h) {
		// The caller's clip is saved first and restored after drawing, so it is left unchanged.
		// For example, region (10, 20, 30, 40) shows image pixels x 10..39 and y 20..59 at the
		// same place on the screen.
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, w, h);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void paintClippedRegion(Graphics graphics, int x, int y, int w, int h) {
		this.paintRegion(graphics, x, y, w, h);
	}
}
