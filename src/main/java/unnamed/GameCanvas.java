/*
 * Full-screen canvas that only forwards painting and key presses, releases and repeats to the
 * BaseScreen held in screen. Pointer events, hideNotify and showNotify are received but ignored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    /**
     * Dereferenced with no null check by paint and every key handler, so it must be assigned
     * before the canvas is shown or gets key events.
     */
    public BaseScreen screen;

    public GameCanvas() {
        super.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        this.screen.paint(g);
    }

    public final void hideNotify() {
    }

    public final void keyPressed(int keyCode) {
        this.screen.keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        this.screen.keyReleased(keyCode);
    }

    public final void keyRepeated(int keyCode) {
        this.screen.keyRepeated(keyCode);
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void showNotify() {
    }
}
