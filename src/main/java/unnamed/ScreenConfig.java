/*
 * Global screen size, plus the key mapper that mapChar forwards to.
 */
package unnamed;

public final class ScreenConfig {
	public static BaseKeyMapper charTable = new KeyMapper();
	public static int screenWidth = 132;
	public static int screenHeight = 176;

	public static final char mapChar(int code) {
		return charTable.mapChar(code);
	}
}
