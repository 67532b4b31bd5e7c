/*
 * The tests walk the real MIDlet through its menus with Phone's key and wait helpers, and they
 * share one running MIDlet, so state carries from one test to the next. JUnit runs them in name
 * order, and each test relies on that order. The first test calls start(), and every test ends on
 * the main menu that the next one expects. The last test chooses Exit and ends the MIDlet, so it
 * must stay last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens outside play, in the order a player meets them; each test starts and ends at the main
 * menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    @Test
    public void a_logoSkippedByRightSoftKeyThenMainMenu() {
        // start() launches the headless host only while Phone.midlet is null, so later tests reuse
        // this instance.
        start();
        // drawing its lines: initLogo(), which sets phase 0, has run and can't undo the key
        await("the logo", () -> screen() instanceof LogoScreen && ((LogoScreen) screen()).phase == 1 && ((LogoScreen) screen()).counter > 0);
        LogoScreen logo = (LogoScreen) screen();
        // key() sends a press and a release to the canvas, then sleeps 150 ms so the game can
        // react before the assertion.
        key(SOFT_RIGHT);
        assertTrue("the right soft key jumps to LOADING", logo.phase >= 3);
        Vector items = menu(0).items;
        assertEquals("Start", items.elementAt(0));
        assertEquals("Exit", items.elementAt(3));
    }

    @Test
    public void b_mainMenuMovesWithArrowsAndDigits() {
        MenuScreen menu = menu(0);
        // Starting from item 0, DOWN gives 1 and '8' also steps down, giving 2.
        key(DOWN);
        key('8');
        assertEquals(2, menu.selectedIndex);
        key(UP);
        assertEquals(1, menu.selectedIndex);
        // From 1, the first '2' gives 0 and the second wraps to 3; DOWN from 3 wraps back to 0.
        key('2');
        key('2');
        assertEquals("up from the top wraps to the bottom", 3, menu.selectedIndex);
        key(DOWN);
        assertEquals(0, menu.selectedIndex);
    }

    @Test
    public void c_instructionsScrollAndLeave() {
        // Main-menu item 1 opens the help text, a GameScreen in phase 1.
        choose(0, 1);
        await("the help text", () -> screen() instanceof GameScreen);
        GameScreen help = (GameScreen) screen();
        assertEquals(1, help.phase);
        pause(300);
        key(DOWN);
        // scrollOffset is read by reflection; it goes negative as the text scrolls down, and one
        // press moves it at least 20.
        int offset = (Integer) get(help, "scrollOffset");
        assertTrue("a press scrolls down", offset <= -20);
        key(UP);
        assertTrue("and back up", (Integer) get(help, "scrollOffset") > offset);
        key('5');
        menu(0);
    }

    @Test
    public void d_creditsScrollByThemselvesAndRecordsShowTheTable() {
        // Main-menu item 2 opens menu 3, and item 2 of that menu shows the credits.
        choose(0, 2);
        choose(3, 2);
        await("the credits", () -> screen() instanceof GameScreen);
        GameScreen credits = (GameScreen) screen();
        assertEquals(0, credits.phase);
        await("the credits scrolling on their own", () -> (Integer) get(credits, "scrollOffset") < 0);
        // FIRE returns to menu 3, where item 1 opens the score table.
        key(FIRE);
        choose(3, 1);
        table();
        key(SOFT_LEFT);
        menu(0);
        choose(0, 2);
        menu(3);
        // The second visit holds the event thread so that the table's first paint waits, and
        // presses the left key while it waits; menu(0) then shows that the early key still leaves
        // the table.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        holdEventsOnTheTable(held, release);
        choose(3, 1);
        await("the table's first paint held", () -> held.getCount() == 0);
        key(SOFT_LEFT); // before run() reaches awaitSignal(): it waits for that paint
        release.countDown();
        menu(0);
    }

    /** Once the score table is current, holds the event thread, and so its first paint, until release. */
    private static void holdEventsOnTheTable(CountDownLatch held, CountDownLatch release) {
        Display display = Display.getDisplay(midlet);
        display.callSerially(new Runnable() {
            public void run() {
                // The runnable requeues itself instead of blocking while it waits, so the screen
                // change queued on the same event thread can still run.
                if (!(screen() instanceof HighScoreScreen)) {
                    display.callSerially(this);
                    pause(1);
                    return;
                }
                // This tells the test that the event thread is now held; it stays held until the
                // test counts release down.
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Runnable.run cannot throw a checked exception, so the interrupt is wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void e_exitEndsTheMidlet() throws InterruptedException {
        // Item 3 is Exit, as the first test asserts; the join waits at most 5 s before the checks.
        choose(0, 3);
        midlet.gameThread.join(5000L);
        assertFalse(midlet.gameThread.isAlive());
        assertEquals(100, midlet.gameState);
    }
}
