/*
 * The tests check the saved game that Load Game resumes and the score table with its multi-tap
 * name entry. The first three play through the shared MIDlet in name order, each leaving the
 * screens where the next begins. The last two build KeyState and HighScores objects directly, with
 * no screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The score table with its name entry, and the saved game that Load Game resumes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest {

    /**
     * The map's FIRE shows the battle text, a second FIRE closes it, and play() waits until the
     * game loop is idle in phase 3.
     */
    private static void fromMapToPlay() {
        map();
        key(FIRE);
        await("the battle text", () -> screen() instanceof GameScreen);
        key(FIRE);
        play();
    }

    @Test
    public void a_loadGameWithNothingSavedGoesToTheWitchSelection() {
        start();
        choose(0, 0);
        // Start opens menu 4, whose item 1 is Load Game; with nothing saved it reaches the witch
        // selection.
        choose(4, 1);
        wheel();
        key(LEFT);
        // Waits again after LEFT, because wheel() returns only when the wheel is idle, so FIRE is
        // not sent during the turn.
        wheel();
        key(FIRE);
        await("the story", () -> screen() instanceof GameScreen);
        key(FIRE);
        fromMapToPlay();
    }

    @Test
    public void b_aWonLevelIsSavedAndLoadGameResumesItAtItsMap() {
        // The order is copied now, so it can be compared after Load Game restores it.
        byte[] order = (byte[]) midlet.gameModel.landscapeOrder.clone();
        // Three empty columns and, through arrange(), an enemy at column 2: enemyX is 13000 +
        // 14000 * 2 = 41000.
        arrange(2, new int[0], new int[0], new int[0]);
        key('4');
        key(FIRE);
        await("the level result", () -> screen() instanceof GameScreen && ((GameScreen) screen()).phase == 4);
        key(FIRE);
        map();
        // The pause menu's item 3 leads back to the main menu.
        key(SOFT_RIGHT);
        choose(1, 3);
        menu(0);
        // The landscape order is zeroed here, so a match at index 2 must come from what Load Game
        // restores.
        midlet.gameModel.landscapeOrder = new byte[4];
        choose(0, 0);
        choose(4, 1);
        map();
        assertEquals(1, midlet.level);
        assertEquals(1, midlet.variant);
        assertEquals(order[2], midlet.gameModel.landscapeOrder[2]);
        assertTrue(midlet.gameModel.cleared[1]);
        fromMapToPlay();
    }

    @Test
    public void c_aQualifyingScoreTakesANameByMultiTapIntoTheSavedTable() {
        // a full table that the score enters at its last row
        midlet.highScores.entries.removeAllElements();
        // Nineteen entries at 1000 plus LOW at 10 fill all 20 rows, so a score of 120 replaces LOW
        // in the last row.
        for (int i = 0; i < 19; i++) {
            midlet.highScores.insertSorted(new ScoreEntry("P" + i, 1000));
        }
        midlet.highScores.insertSorted(new ScoreEntry("LOW", 10));
        arrange(6, new int[] {2, 3, 2, 3, 2, 3, 2});
        midlet.gameModel.score = 120;
        midlet.gameModel.playerColumn = 0;
        key(FIRE);
        HighScoreScreen table = table();
        // Two quick taps on 2 cycle to B, and the 1.1 s pause ends that letter; the keys after it
        // leave "BA ", as asserted.
        key('2');
        key('2');
        pause(1100);
        key('2');
        key('3');
        key(SOFT_RIGHT);
        key('0');
        assertEquals("BA ", get(table, "nameInput"));
        key(FIRE);
        // A fresh HighScores reads the record store, which shows the entry was saved and not only
        // held in memory.
        HighScores saved = new HighScores();
        saved.load();
        assertEquals(20, saved.size());
        assertEquals("BA ", saved.getEntry(19).name);
        assertEquals(120, saved.getEntry(19).score);
        // The paint draws into an off-screen image the size of the device screen.
        table.paint(Image.createImage(132, 176).getGraphics()); // the window keeps to the 20 rows
        key(FIRE);
        menu(0);
    }

    @Test
    public void d_multiTapCyclesLettersAndKeepsToTheBound() {
        KeyState keys = new KeyState(KeyState.defaultMode);
        String text = "";
        // Four taps of 7 on empty text, with a bound of 8, end on the fourth letter.
        for (int i = 0; i < 4; i++) {
            keys.press('7');
            text = keys.editText(text, 8);
        }
        assertEquals("7 cycles P, Q, R, S", "S", text);
        keys.press('7');
        assertEquals("and back to P", "P", keys.editText(text, 8));
        text = "ABCDEFGH";
        // The text already holds its 8 letters, so 9 adds none.
        keys.press('9');
        assertEquals("no ninth letter", text, keys.editText(text, 8));
        keys.press(Phone.DOWN);
        assertEquals("a command is no letter", text, keys.editText(text, 8));
    }

    @Test
    public void e_theTableKeepsTheBestTwentyInOrder() {
        HighScores table = new HighScores();
        assertFalse("under 10 never qualifies", table.qualifies(new ScoreEntry("X", 9)));
        // Scores 10 through 210 all qualify; after the twenty-first insert, 10 drops out, leaving
        // 210 first and 20 last.
        for (int i = 1; i <= 21; i++) {
            ScoreEntry entry = new ScoreEntry("P" + i, i * 10);
            assertTrue(table.qualifies(entry));
            table.insertSorted(entry);
        }
        assertEquals(20, table.size());
        assertEquals(210, table.getEntry(0).score);
        assertEquals(20, table.getEntry(19).score);
        // In the full table, 20 only ties the last row and is refused, while 21 beats it.
        assertFalse("a full table takes only a better score", table.qualifies(new ScoreEntry("Y", 20)));
        assertTrue(table.qualifies(new ScoreEntry("Y", 21)));
    }
}
