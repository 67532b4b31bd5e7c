package unnamed;

public final class KeyMapper extends BaseKeyMapper {
    public final char map(int keyCode) {
        switch (keyCode) {
            case -1:
                return '\u0000';
            case -4:
                return '\u0001';
            case -26:
                return '\u0002';
            case -12:
                return '\t';
            case -59:
                return '\u0005';
            case -60:
                return '\u0006';
            case -61:
                return '\u0003';
            case -62:
                return '\u0004';
            default:
                return '\b';
        }
    }
}
