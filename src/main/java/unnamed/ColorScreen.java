package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Simple screen that just fills the background with a solid color.  
 * 
 */
public final class ColorScreen extends BaseScreen {
    /**
     * Black by default. setColor ignores the top byte.
     */
    public int color = 0xff000000;

    public final void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
}
