package unnamed;

/**
 * Queue of key characters. press turns each key code into a character with ScreenConfig.mapChar;
 * the screen's thread reads them back in order. Codes up to 6 are commands (soft keys, fire and
 * the arrows), the digits stand for themselves.
 */
public final class KeyState {
    /**
     * The key sets of the screens. Every screen reads the same characters, so the mode only names
     * the screen it serves.
     */
    public static final int LOGO_KEYS = 0;
    public static final int MENU_KEYS = 1;
    public static final int DEFAULT_MODE = 2;
    public static int defaultMode = DEFAULT_MODE;

    /**
     * A digit pressed again within this many milliseconds cycles the letter it gave last.
     */
    private static final long TAP_TIME = 1000L;
    private static final String[] keyLetters = {" ", "1", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    private StringBuffer keys = new StringBuffer();
    private char lastDigit = 0;
    private long lastTapTime = 0L;
    private int tapCount = 0;

    public KeyState(int mode) {
    }

    public final synchronized void press(int keyCode) {
        keys.append(ScreenConfig.mapChar(keyCode));
    }

    public final synchronized boolean hasKey() {
        return keys.length() > 0;
    }

    /**
     * The next key without taking it; '\b' (an unknown key) when there is none.
     */
    public final synchronized char currentKey() {
        if (keys.length() == 0) {
            return '\b';
        }
        return keys.charAt(0);
    }

    /**
     * Drops the next key. A command ends the letter being typed, so the next tap starts a new one.
     */
    public final synchronized void consume() {
        if (keys.length() > 0) {
            keys.deleteCharAt(0);
        }
        lastDigit = 0;
    }

    public final synchronized char nextKey() {
        char key = currentKey();
        if (keys.length() > 0) {
            keys.deleteCharAt(0);
        }
        return key;
    }

    public final synchronized void reset() {
        keys.setLength(0);
    }

    /**
     * Takes the next key as phone multi-tap: a digit adds the first letter of its key, the same
     * digit again within TAP_TIME turns that letter into the next one, and '0' gives a space. A new
     * letter is not added once text holds max characters; other keys leave text as it is.
     */
    public final synchronized String editText(String text, int max) {
        char key = nextKey();
        if (key < '0' || key > '9') {
            return text;
        }
        long time = System.currentTimeMillis();
        String letters = keyLetters[key - '0'];
        if (key == lastDigit && time - lastTapTime < TAP_TIME && text.length() > 0) {
            tapCount = (tapCount + 1) % letters.length();
            text = text.substring(0, text.length() - 1);
        } else if (text.length() >= max) {
            return text;
        } else {
            tapCount = 0;
        }
        lastDigit = key;
        lastTapTime = time;
        return text + letters.charAt(tapCount);
    }
}
