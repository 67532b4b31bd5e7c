/*
 * Plays one game through the running MIDlet, so the tests must run in name order, and each one
 * starts where the one before left the screens and the model. The helpers press keys and then wait
 * until a screen or field of the game reaches the state named in each await. The field, the score,
 * the timer and the level are read straight from midlet.gameModel. The pause menu, Finish and the
 * score table are reached only through key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A game played through the MIDlet's screens: the new game up to play, a pop, the pause menu, a won
 * level, a lost game, and Finish.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @Test
    public void a_newGameGoesThroughSelectionStoryMapAndBattleTextToPlay() {
        start();
        choose(0, 0);
        choose(4, 0);
        BubbleWheelScreen wheel = wheel();
        // Moving right on the wheel selects witch 3, and startRound puts that witch's castle last
        // in landscapeOrder.
        key(RIGHT);
        assertEquals(3, wheel.wheelIndex);
        wheel();
        key(FIRE);
        await("the story", () -> screen() instanceof GameScreen && ((GameScreen) screen()).phase == 3);
        assertEquals(3, midlet.variant);
        assertEquals("the chosen witch's castle comes last", 3, midlet.gameModel.landscapeOrder[3]);
        key(FIRE);
        map();
        assertTrue(midlet.mapImage != null);
        key(FIRE);
        await("the battle text", () -> screen() instanceof GameScreen && ((GameScreen) screen()).phase == 2);
        key(FIRE);
        await("the banner", () -> screen() instanceof GameplayScreen && midlet.gameModel.phase == 2);
        play();
    }

    @Test
    public void b_threeOfAColourPopAndScore() {
        // The witch starts in column 3 (COLUMNS / 2), so stepping left and back fires under the
        // two 1s; three popped at 10 points each gives 30.
        arrange(6, new int[0], new int[0], new int[0], new int[] {1, 1});
        int score = midlet.gameModel.score;
        key('4');
        await("the witch in column 2", () -> midlet.gameModel.playerColumn == 2);
        key('6');
        await("the witch in column 3", () -> midlet.gameModel.playerColumn == 3);
        key('5');
        await("the pop", () -> midlet.gameModel.score == score + 30);
    }

    @Test
    public void c_pauseMenuContinuesWithoutCountingTheTimeAway() {
        key(SOFT_RIGHT);
        menu(1);
        // The timer runs down only in play, so after 1500 ms in the menu the loss must stay under
        // 1000 ms.
        long left = (Long) get(midlet.gameModel, "timeLeft");
        pause(1500);
        choose(1, 0);
        play();
        assertTrue(left - (Long) get(midlet.gameModel, "timeLeft") < 1000L);
    }

    @Test
    public void d_hittingTheEnemyWinsTheLevelAndTheSixthLevelTheCastle() {
        // Level 5 is the castle's witch (stageTypes[5] is 1); winning it makes the level 6, and
        // advanceCastle marks landscapeOrder[6 / 6 - 1], the first castle, as cleared.
        midlet.level = 5;
        arrange(3, new int[] {1, 2});
        key(UP);
        await("the hit", () -> midlet.gameModel.phase == 5);
        await("the level result", () -> screen() instanceof GameScreen && ((GameScreen) screen()).phase == 4);
        key(FIRE);
        map();
        assertEquals(6, midlet.level);
        assertTrue(midlet.gameModel.cleared[midlet.gameModel.landscapeOrder[0]]);
        assertTrue(midlet.currentCastle == midlet.castles[1]);
        key(FIRE);
        await("the battle text", () -> screen() instanceof GameScreen);
        key(FIRE);
        play();
    }

    @Test
    public void e_winningTheLastLevelEndsAtTheScoreTable() {
        // Level 23 is the wizard, the last entry of stageTypes, so a win ends at the score table
        // and the next game starts at level 0.
        midlet.level = 23;
        arrange(3, new int[0], new int[0], new int[0]);
        key(UP);
        await("the level result", () -> screen() instanceof GameScreen && ((GameScreen) screen()).phase == 4);
        key(FIRE);
        table();
        key(FIRE);
        key(FIRE);
        menu(0);
        assertEquals(0, midlet.level);
    }

    /**
     * The same keys as the first test, without its checks.
     */
    private static void newGameToMap() {
        choose(0, 0);
        choose(4, 0);
        wheel();
        key(FIRE);
        await("the story", () -> screen() instanceof GameScreen);
        key(FIRE);
        map();
    }

    @Test
    public void f_finishInThePauseMenuGoesBackToTheMainMenu() {
        newGameToMap();
        key(SOFT_RIGHT);
        choose(1, 3);
        menu(0);
    }

    @Test
    public void g_bubblesReachingThePlayerShowGameOverThenTheScoreTable() {
        newGameToMap();
        key(FIRE);
        await("the battle text", () -> screen() instanceof GameScreen);
        key(FIRE);
        play();
        // Seven alternating colours cannot form a group of three, so the shot makes the height 8,
        // above ROWS, and checkLoss ends the game.
        arrange(6, new int[0], new int[0], new int[0], new int[] {2, 3, 2, 3, 2, 3, 2});
        midlet.gameModel.playerColumn = 3;
        key(FIRE);
        await("GAME OVER", () -> midlet.gameState == 16);
        long shown = System.currentTimeMillis();
        table();
        assertTrue("GAME OVER stays 3 s", System.currentTimeMillis() - shown > 2500L);
        key(FIRE);
        menu(0);
    }
}
