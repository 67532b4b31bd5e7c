/*
 * Holds one name and score, written by toString as name@score@ and read back by parse through a
 * Tokenizer split on '@'.
 */
package unnamed;

public final class ScoreEntry {
    public String name;
    public int score = 0;

    public ScoreEntry() {
    }

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    /**
     * A score token that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public final void parse(String s) {
        Tokenizer tokenizer = new Tokenizer(s, '@');
        name = tokenizer.nextToken();
        score = Integer.parseInt(tokenizer.nextToken());
    }

    public final String toString() {
        return new StringBuffer().append(name).append('@').append(score).append('@').toString();
    }

    public final String getScoreText() {
        return new StringBuffer().append("").append(score).toString();
    }

    /**
     * Strict comparison: equal scores return false.
     */
    public final boolean isLowerThan(ScoreEntry other) {
        if (score < other.score) {
            return true;
        }
        return false;
    }
}
