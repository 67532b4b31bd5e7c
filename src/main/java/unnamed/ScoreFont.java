/*
 * Bitmap font from num_puntuacion.png whose onLoad registers ten digit glyphs, keyed by character
 * codes 48 to 57 ('0' to '9'), through defineGlyphsAt with a final argument of 0.
 */
package unnamed;

public final class ScoreFont extends BitmapFont {

    public ScoreFont() {
        super("Score Magic Bubbles ", "num_puntuacion.png", 10, 15460088);
    }

    public final void onLoad() {
        this.defineGlyphsAt(new int[][]{
                {49, 0, 6},
                {50, 7, 9},
                {51, 17, 9},
                {52, 27, 11},
                {53, 39, 8},
                {54, 48, 8},
                {55, 57, 9},
                {56, 67, 9},
                {57, 77, 8},
                {48, 86, 11}
        }, 0);
    }
}
