package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Displays the current high scores
 * Also gives the user a chance to enter his name if he makes it into the high scores
 * 
 */
public final class HighScoreScreen extends BaseScreen {
    public static final int screenWidth = ScreenConfig.screenWidth;
    private MBubblesMIDlet midlet;
    private HighScores scores; // high score list
    private ScoreEntry pendingScore; // new score waiting for name entry
    private int newEntryIndex;  // row where the new entry will appear
    private int scrollOffset = 0; // current top row for scrolling
    private boolean enteringName; // currently typing name?
    private String nameInput; // text the player is typing
    public KeyState keyInput; // key input helper
    public BitmapFont dimText; // font for score values
    public BitmapFont rankText; // font for entry numbers
    public BitmapFont nameText; // font for player names
    public BitmapFont titleText; // font for title
    private boolean redraw = true; //can we draw on this screen

    public HighScoreScreen(MBubblesMIDlet midlet, HighScores scores, ScoreEntry pendingScore) {
        this.midlet = midlet;
        this.scores = scores;
        this.pendingScore = pendingScore;
        
        rankText = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffffff);
        dimText = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xff660066);
        nameText = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffffff);
        titleText = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM), 0xffffff00);

        reset();
    }

    /**
     * Sets enteringName only when a pending score exists. With no pending score, the earlier value
     * (false by default) is kept and nothing else changes.
     */
    public final void reset() {
        // check if the player's new score deserves a spot in the list
        if (pendingScore != null)
            enteringName = scores.qualifies(pendingScore);

        keyInput = new KeyState(KeyState.defaultMode);

        if (enteringName) {
            // where in the list should the name go?
            newEntryIndex = scores.findPosition(pendingScore);

            // scroll so the new entry is visible
            scrollOffset = newEntryIndex - 4;
            // The list grows by one while a name is being entered. With 10 stored scores and a new
            // entry at index 9, the offset is 5, clamped to 10 + 1 - 8 = 3, so rows 3 to 10 are
            // shown.
            if (scrollOffset > scores.size() + 1 - 8) scrollOffset = scores.size() + 1 - 8;
            // Lists shorter than eight rows give a negative limit, so the offset ends at 0.
            if (scrollOffset < 0) scrollOffset = 0;
            nameInput = "";
        }
    }

    public final void paint(Graphics g) {
        fillBackground(g, 0xffffff);
        clipToScreen(g);

        g.drawImage(midlet.menuBackdrop.image, 0, 0, 0);

        //--- title ---
        if (this.titleText != null) {
            // Show "write your name" if the player just made the high score list
            // otherwise show "high scores"
            String s1 = "BEST SCORES";
            if (enteringName) {
                s1 = "WRITE YOUR NAME";
            }
            titleText.drawText(s1, g, 0, 23, screenWidth, 2);
        }
        
        // --- draw score list ---
        int totalRows = scores.size() + (enteringName ? 1 : 0);

        // The window holds at most eight rows, each 15 pixels apart.
        int visibleRows = 8;
        if (8 > totalRows)
            visibleRows = totalRows;

        // dataRow is kept apart from rank because the pending row uses no stored entry. Every row
        // below it reads entry rank - 1.
        int dataRow = this.scrollOffset; // position in the score data
        int y = 50; // starting Y position

        for (int row = 0, rank = this.scrollOffset; row < visibleRows; row++, rank++) {
            // rank label
            this.rankText.drawString("" + (rank + 1) + ".", g, 10, y);

            // if we're editing a new entry here
            if (enteringName && rank == newEntryIndex) {
                // show score
                dimText.drawAligned(pendingScore.getScoreText(), g, 20, y, 55, 3);
                // show the name being typed
                nameText.drawString(nameInput, g, 85, y);
                // draw red box around the text input area
                int boxWidth = nameText.stringWidth(nameInput) + 4;
                g.setColor(0xffff0000);
                g.drawRect(83, y - 2, boxWidth, 12);
            } else {
                // show an existing score and name
                ScoreEntry entry = scores.getEntry(dataRow);
                dimText.drawAligned(entry.getScoreText(), g, 20, y, 55, 3);
                nameText.drawString(entry.name, g, 85, y);
                // Only stored rows advance the data index.
                dataRow++;
            }
            y += 15;
        }

        clipToScreen(g);

        //--- draw scroll arrows or OK button ---
        if (enteringName) {
            // The confirm icon appears only after at least one character is typed.
            if (nameInput.length() > 0)
                midlet.menuActor.drawFrame(g, 3);
        } else {
            // scroll down arrow if more entries below
            if (scrollOffset < scores.size() - 8)
                midlet.menuActor.drawFrame(g, 1);
            // scroll up arrow if scrolled down
            if (scrollOffset > 0)
                midlet.menuActor.drawFrame(g, 2);
        }

        midlet.menuActor.drawRegion(g, 0);
    }

    public final void keyPressed(int key) {
        keyInput.press(key);
        if (enteringName) {
            char ch = keyInput.currentKey();

            // Codes up to 6 are commands and are consumed, so they never reach the name text.
            // Higher codes are text input.
            if (ch <= '\006') {
                keyInput.consume();
                switch (ch) {
                    // confirm: save the name and sort the list
                    case '\000': // fall through
                    // Name, insert and save happen before enteringName is cleared. The next paint
                    // then shows the saved list, not the input row.
                    case '\002':
                        pendingScore.name = nameInput;
                        scores.insertSorted(pendingScore);
                        scores.save();
                        enteringName = false;
                        break;

                    // backspace: delete last character
                    case '\001':
                        // Backspace on an empty name does nothing.
                        if (nameInput.length() > 0)
                            nameInput = nameInput.substring(0, nameInput.length() - 1);
                        break;
                }
            } else {
                // any other key edits the typed name
                nameInput = keyInput.editText(nameInput, 8);
            }
        } else {
            // not entering a name: handle menu navigation
            while (keyInput.hasKey()) {
                switch (keyInput.nextKey()) {
                    // go back
                    case '\000':
                    case '\001':
                    case '\002':
                        goBack();
                        break;

                    // scroll up
                    case '\003':
                    case '\005':
                        scrollOffset--;
                        break;

                    // scroll down
                    case '\004':
                    case '\006':
                        scrollOffset++;
                        break;
                }
            }
        }
        // check scroll bounds
        // A confirmed name's input row is gone too, so the window keeps to the stored rows.
        if (!enteringName) {
            if (scrollOffset > scores.size() - 8)
                scrollOffset = scores.size() - 8;
            if (scrollOffset < 0)
                scrollOffset = 0;
        }
        // goBack clears redraw, so a screen that has just been left does not repaint itself.
        if (redraw) {
            repaint();
        }
    }

    /**
     * redraw is cleared first so the repaint at the end of keyPressed is skipped.
     */
    public final void goBack() {
        redraw = false;
        midlet.mode = 0;
        midlet.resetGame();
        midlet.setState(2);
    }
}
