/*
 * Bitmap font built from tipografia.png. The constructor passes the font name, image file and two
 * numbers to BitmapFont, and onLoad registers one glyph per listed character. The set covers only
 * uppercase letters, including Ñ and the accented Á, É, Í, Ó and Ú, plus space, digits and
 * punctuation such as ¿ and ¡. Lowercase letters have no rows, so whatever BitmapFont does with
 * them applies.
 */
package unnamed;

public final class GothicFont extends BitmapFont {

    public GothicFont() {
        // The two numeric arguments are passed through as given, and their use is decided by
        // BitmapFont.
        super("Pink Font Gothic", "tipografia.png", 10, 15460088);
    }

    public final void onLoad() {
        // Each row is a character followed by three ints. The third int is only 0, 11 or 22, which
        // splits the rows into three groups, and within each group the second int rises from row
        // to row.
        this.defineGlyphs(new int[][]{
                {'A', 0, 0, 7},
                {'B', 7, 0, 6},
                {'C', 14, 0, 6},
                {'D', 21, 0, 6},
                {'E', 28, 0, 6},
                {'F', 35, 0, 5},
                {'G', 40, 0, 7},
                {'H', 47, 0, 7},
                {'I', 55, 0, 3},
                {'J', 59, 0, 2},
                {'K', 62, 0, 6},
                {'L', 68, 0, 5},
                {'M', 74, 0, 9},
                {'N', 84, 0, 7},
                {'\u00d1', 92, 0, 7},
                {'O', 100, 0, 6},
                {'P', 107, 0, 6},
                {'Q', 114, 0, 7},
                {'R', 0, 11, 7},
                {'S', 8, 11, 5},
                {'T', 14, 11, 6},
                {'U', 21, 11, 7},
                {'V', 29, 11, 7},
                {'W', 37, 11, 9},
                {'X', 47, 11, 8},
                {'Y', 56, 11, 6},
                {'Z', 63, 11, 6},
                {' ', 70, 11, 6},
                {'\u00c1', 91, 11, 7},
                {'\u00c9', 99, 11, 6},
                {'\u00cd', 106, 11, 3},
                {'\u00d3', 110, 11, 6},
                {'\u00da', 117, 11, 7},
                {'\u00bf', 0, 22, 5},
                {'?', 6, 22, 5},
                {'\u00a1', 12, 22, 2},
                {'!', 15, 22, 2},
                {'(', 18, 22, 3},
                {')', 22, 22, 3},
                {'/', 26, 22, 5},
                {'&', 32, 22, 12},
                {'-', 45, 22, 4},
                {'_', 50, 22, 5},
                {'.', 56, 22, 2},
                {':', 59, 22, 2},
                {',', 62, 22, 2},
                {';', 65, 22, 2},
                {'1', 69, 22, 3},
                {'2', 73, 22, 5},
                {'3', 79, 22, 4},
                {'4', 84, 22, 6},
                {'5', 91, 22, 4},
                {'6', 96, 22, 4},
                {'7', 101, 22, 5},
                {'8', 107, 22, 5},
                {'9', 113, 22, 5},
                {'0', 119, 22, 5}
        });
    }
}
