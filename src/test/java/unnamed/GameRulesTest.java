package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.veldator.mbubbles.MBubblesMIDlet;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of play on a model of its own, beside the running MIDlet, with the clock in the test's
 * hands.
 */
public class GameRulesTest {
    private GameModel model;
    private long now = 100000L;

    @Before
    public void setUp() {
        MBubblesMIDlet midlet = start();
        menu(0);
        midlet.gameScreen = new GameplayScreen(midlet);
        model = new GameModel(midlet);
        model.resetLevel();
        model.setTime(now);
        model.setMode(3, now);
        model.lastUpdate = now;
        set(model, "enemyStep", 0); // the enemy stays above column 0
    }

    /** Columns from the top down; a colour of 10 or more is a SLOW (1x) or X2 (2x) bubble. */
    private void field(int[]... columns) {
        Bubble[][] grid = (Bubble[][]) get(model, "grid");
        int[] heights = (int[]) get(model, "heights");
        for (int c = 0; c < 7; c++) {
            for (int r = 0; r < grid[c].length; r++) {
                int[] column = c < columns.length ? columns[c] : new int[0];
                grid[c][r] = r < column.length ? Bubble.createNew(model, column[r] % 10, column[r] / 10, 0, r, c) : null;
            }
            heights[c] = c < columns.length ? columns[c].length : 0;
        }
    }

    private int height(int column) {
        return ((int[]) get(model, "heights"))[column];
    }

    private void shoot(int column, int color, char key) {
        set(model, "next", Bubble.createNew(model, color, 0, 0, -1, -1));
        model.playerColumn = column;
        model.handleChar(key);
        later(1000L);
    }

    private void later(long ms) {
        now += ms;
        model.tick(now);
        model.step();
    }

    @Test
    public void twoOfAColourStayAndThreePop() {
        field(new int[0], new int[0], new int[] {1});
        shoot(2, 1, '5');
        assertEquals(2, height(2));
        assertEquals(0, model.score);
        shoot(2, 1, '5');
        assertEquals(0, height(2));
        assertEquals(30, model.score);
    }

    @Test
    public void bubblesRiseIntoAGapAndMakeAChain() {
        field(new int[] {2, 1, 2, 2}, new int[] {3, 1});
        shoot(1, 1, '\u0005');
        assertEquals("the 2s below the popped 1 rise and pop as well", 0, height(0));
        assertEquals(1, height(1));
        assertEquals(60, model.score);
        assertEquals(60, model.midlet.gameScreen.comboScore);
        assertTrue("COMBO! floats up", model.comboLabelY > model.comboLabelStartY);
    }

    @Test
    public void specialBallsClearARowAColourAndTheirSurroundings() {
        field(new int[] {0, 3}, new int[] {1, 4}, new int[] {2, 5}, new int[] {3}, new int[] {4, 0}, new int[] {5, 1}, new int[] {6, 2});
        shoot(3, 0, '1');
        assertEquals("row 1 cleared", 1, height(0));
        assertEquals(1, height(6));

        field(new int[] {5}, new int[] {2, 5}, new int[0], new int[0], new int[] {5, 1});
        shoot(1, 0, '2');
        assertEquals("every 5 gone", 0, height(0));
        assertEquals(1, height(1));
        assertEquals(1, height(4));

        field(new int[0], new int[0], new int[] {0, 1, 2}, new int[] {3, 4}, new int[] {5, 6, 0});
        shoot(3, 0, '3');
        assertEquals(1, height(2));
        assertEquals(1, height(3));
        assertEquals(1, height(4));

        shoot(3, 0, '1');
        int before = height(3);
        shoot(3, 0, '1');
        assertEquals("the stock of two is used up", before, height(3));
    }

    @Test
    public void slowBubbleSlowsTheRowsAndX2DoublesThePoints() {
        field(new int[] {11, 1});
        model.lastUpdate = now - 14500L;
        shoot(0, 1, '5');
        assertTrue("SLOW floats up", model.slowY > model.slowStartY);
        later(5000L);
        assertEquals("no new row at 20 s while slowed", 0, height(2));
        later(5000L);
        assertEquals("a new row once SLOW is over", 1, height(2));

        field(new int[0], new int[] {22, 2});
        int before = model.score;
        shoot(1, 2, '5');
        assertTrue("X2 floats up", model.x2Y > model.x2StartY);
        assertEquals("the X2 bubble's own group already counts double", 60, model.score - before);
    }

    @Test
    public void shotUpAnEmptyColumnHitsTheEnemyAboveItOrStaysAtTheTop() {
        field();
        shoot(1, 3, '5');
        assertEquals("a miss stays at the top", 1, height(1));
        assertEquals(3, model.phase);

        shoot(0, 3, '5');
        assertTrue(model.won);
        assertEquals(0, model.smashColumn);
        assertEquals(5, model.phase);
        later(2000L);
        assertEquals(7, model.phase);
        later(1500L);
        assertEquals(6, model.phase);
    }

    @Test
    public void rowsReachingThePlayerLoseAndTheClockEndsTheGame() {
        field(new int[] {0, 1, 0, 1, 0, 1, 0});
        later(14999L);
        assertEquals(3, model.phase);
        later(1L);
        assertEquals("the pushed column reaches the player's row", 8, model.phase);

        model.resetLevel();
        model.setMode(3, now);
        later(179000L);
        assertFalse(model.isGameOver());
        model.pause(now);
        model.setTime(now + 60000L);
        now += 60000L;
        later(500L);
        assertFalse("time away in the pause menu is not counted", model.isGameOver());
        later(500L);
        assertTrue(model.isGameOver());
    }
}
