package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps an MIDP Image. getGraphics works only on mutable images; fromBytes returns an immutable
 * one.
 */
public final class GameImage {
	public Image image;

	public static final GameImage createFromRegion(int width, int height, int color) {
		return new GameImage(ResourceManager.getInstance().createSolidImage(width, height, color));
	}

	public static final GameImage fromBytes(byte[] data, int offset, int length) {
		return new GameImage(Image.createImage(data, offset, length));
	}

	public GameImage(Image image) {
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
