package unnamed;

/**
 * Turns a key code into the character the screens read. The digit keys give '0' to '9'; every
 * other code goes to map, which knows the phone's own codes.
 */
public abstract class BaseKeyMapper {

    public abstract char map(int keyCode);

    public final char mapChar(int keyCode) {
        // For the digit keys the key code equals the character code, so the cast keeps them.
        if (keyCode >= '0' && keyCode <= '9') {
            return (char) keyCode;
        }
        return map(keyCode);
    }
}
