package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for game screens
 * This doesn't use the LCDUI screen class, just graphics.
 * 
 */
public abstract class BaseScreen {
    /**
     * One canvas is shared by all screens. Switching screens only changes canvas.screen, and the
     * blank screen is shown until one is set.
     */
    public static GameCanvas canvas = new GameCanvas();
    public static ColorScreen blankScreen = new ColorScreen();
    public boolean visible = true; // can the screen draw right now
    
    static {
        canvas.screen = blankScreen;
    }
    
    /**
     * Sets the screen shown by the canvas.
     * @param screen
     */
    public static final void setCurrent(BaseScreen screen) {
        canvas.screen = screen;
    }
  
    /**
     * Processes key presses on the screen
     * Some screens won't need to do anything here.
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Processes repeated keys on the screen
     * Some screens won't need to do anything here.
     */
    public void keyRepeated(int keyCode) {
    }

    /**
     * Processes released keys on the screen
     * Some screens won't need to do anything here.
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * Will be called when the canvas decides it's time to draw this screen
     */
    public abstract void paint(Graphics g);

    /**
     * Shows the screen by painting it once. Screens driven by a loop of their own replace it.
     */
    public void runLoop() {
        repaint();
        canvas.serviceRepaints();
    }

    /**
     * Requests a repaint of the canvas if this screen is visible
     */
    public final void repaint() {
        // Screens that are not visible never request a repaint.
        if (this.visible) canvas.repaint();
    }
    
    /**
     * Undoes the translation so the clip covers the full screen in device terms. resetClip ignores
     * translation.
     */
    public static final void clipToScreen(Graphics g) {
        g.setClip(
                -g.getTranslateX(),
                -g.getTranslateY(),
                ScreenConfig.screenWidth, 
                ScreenConfig.screenHeight);
    }

    public static final void resetClip(Graphics g) {
        g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    public static final void fillBackground(Graphics g, int color)
    {
        g.setColor(color);
        g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
}
