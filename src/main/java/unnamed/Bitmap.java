/*
 * Wraps an MIDP Image and exposes its size and Graphics. createSolid builds a filled image through
 * the shared ImageCache, and fromBytes decodes encoded image bytes from a slice of an array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bitmap {
	public Image image;

	public static final Bitmap createSolid(int width, int height, int color) {
		return new Bitmap(ImageCache.getInstance().createSolidImage(width, height, color));
	}

	public static final Bitmap fromBytes(byte[] data, int offset, int length) {
		return new Bitmap(Image.createImage(data, offset, length));
	}

	public Bitmap(Image image) {
		this.image = image;
	}

	public final Graphics getGraphics() {
		return this.image.getGraphics();
	}

	public final int getHeight() {
		return this.image.getHeight();
	}

	public final int getWidth() {
		return this.image.getWidth();
	}
}
