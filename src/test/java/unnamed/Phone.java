package unnamed;

import static org.junit.Assert.fail;

import com.veldator.mbubbles.MBubblesMIDlet;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's headless host (memory record store) and presses its keys
 * on the game's canvas, as the phone's key events do.
 */
public final class Phone {
    public static final int UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, FIRE = -26, SOFT_LEFT = -1, SOFT_RIGHT = -4;
    public static MBubblesMIDlet midlet;

    public static MBubblesMIDlet start() {
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--device", "phone/device.xml", MBubblesMIDlet.class.getName()});
            await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof MBubblesMIDlet);
            midlet = (MBubblesMIDlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static void key(int code) {
        BaseScreen.canvas.keyPressed(code);
        BaseScreen.canvas.keyReleased(code);
        pause(150);
    }

    public static BaseScreen screen() {
        return BaseScreen.canvas.screen;
    }

    /** Waits for the main menu, the state every test starts from and leaves the game in. */
    public static MenuScreen menu(int menuId) {
        await("menu " + menuId, () -> screen() instanceof MenuScreen && ((MenuScreen) screen()).menuId == menuId);
        pause(300);
        return (MenuScreen) screen();
    }

    /** Moves the menu's selection to item and chooses it. */
    public static void choose(int menuId, int item) {
        MenuScreen menu = menu(menuId);
        while (menu.selectedIndex != item) {
            key(DOWN);
        }
        key(FIRE);
    }

    public static void play() {
        loop("play", 3);
    }

    public static void map() {
        loop("the map", 0);
    }

    /**
     * Waits for the model's phase with the game thread asleep in GameplayScreen.runLoop(): past its
     * reset of the keys, which drops a key pressed as the screen is shown.
     */
    private static void loop(String what, int phase) {
        await(what, () -> screen() instanceof GameplayScreen && midlet.gameModel.phase == phase
                && midlet.gameThread.getState() == Thread.State.TIMED_WAITING);
    }

    /** Waits for the witch selection with its loop idle: reset() has run and the wheel has turned. */
    public static BubbleWheelScreen wheel() {
        await("the witch selection", () -> screen() instanceof BubbleWheelScreen && (Byte) get((BubbleWheelScreen) screen(), "state") == 0);
        return (BubbleWheelScreen) screen();
    }

    /** Waits for the score table with the game thread in awaitSignal(), which the key leaving it wakes. */
    public static HighScoreScreen table() {
        await("the score table", () -> screen() instanceof HighScoreScreen && (Boolean) get(midlet, "waiting"));
        return (HighScoreScreen) screen();
    }

    /** Opens the pause menu, lays out the field and the enemy, and continues. */
    public static void arrange(int column, int[]... columns) {
        key(SOFT_RIGHT);
        menu(1);
        Bubble[][] grid = (Bubble[][]) get(midlet.gameModel, "grid");
        int[] heights = (int[]) get(midlet.gameModel, "heights");
        for (int c = 0; c < 7; c++) {
            for (int r = 0; r < grid[c].length; r++) {
                grid[c][r] = c < columns.length && r < columns[c].length ? Bubble.createNew(midlet.gameModel, columns[c][r], 0, 0, r, c) : null;
            }
            heights[c] = c < columns.length ? columns[c].length : 0;
        }
        set(midlet.gameModel, "next", Bubble.createNew(midlet.gameModel, 1, 0, 0, -1, -1));
        set(midlet.gameModel, "enemyX", 13000 + 14000 * column);
        set(midlet.gameModel, "enemyStep", 0);
        choose(1, 0);
        play();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000L;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (ClassCastException e) {
            return false; // the screen changed between its test and its cast
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
