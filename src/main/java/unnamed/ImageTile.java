package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a portion of a source image, given by an offset and a width.
 * After drawing, the clip area of the source is restored.
 * 
 */
public final class ImageTile
{
	public BitmapFont sprite;
	public int offsetX;
	public int offsetY;
	public int width;

        /**
         * @param source source of the image to draw
         * @param x horizontal offset within the image
         * @param y vertical offset within the image
         * @param width clip width to display
         */
	public ImageTile(BitmapFont source, int x, int y, int width)
	{
            sprite = source;
            offsetX = x;
            offsetY = y;
            this.width = width;
	}

        /**
         * Returns x + width whether or not it draws, so callers can lay out items without drawing.
         */
        public final int drawItem(Graphics g, int x, int y, boolean visible)
        {
            // nothing is drawn, only the advance is returned
            if (!visible)
            {
                return (x+this.width);
            }
            
            // clip the area that should be drawn
            if (sprite.clipEnabled)
            {
                g.clipRect(x, y, width, sprite.height);
            }
            else
            {
                g.setClip(x, y, width, sprite.height);
            }
            
            // draw entire image, clipped to the proper area
            g.drawImage(
                    sprite.image.image,
                    x - this.offsetX,
                    y - this.offsetY,
                Graphics.LEFT | Graphics.TOP);
            
            // restore clip area
            g.setClip(sprite.clipX, sprite.clipY, sprite.clipWidth, sprite.clipHeight);

            // return the rightmost X of this item
            return (x + this.width);
        }
}
