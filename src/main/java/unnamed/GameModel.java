package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game itself: columns of bubbles hang from the top of the panel, the witch shoots bubbles up
 * into them from the bottom, and the enemy walks on the wall above. tick() moves time and the timed
 * phases on, step() applies the rules, and the draw methods paint their part of the play screen.
 */
public final class GameModel {
    /**
     * Per castle five henchman levels (0) and its witch (1); the evil castle has five evil
     * henchmen (2) and the wizard (3).
     */
    public static final int[] stageTypes = {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 2, 2, 2, 2, 2, 3};

    private static final int COLUMNS = 7;
    private static final int ROWS = 7; // rows above the player's; a bubble in row 7 loses the game
    private static final int BUBBLE_SIZE = 14;
    private static final int PLAYER_Y = 132;
    private static final int STOCK = 2; // special balls of each kind per level
    private static final long MAP_TIME = 3000L;
    private static final long BANNER_TIME = 2000L;
    private static final long HIT_TIME = 2000L;
    private static final long WIN_TIME = 1500L;
    private static final long LEVEL_TIME = 180000L;
    private static final long EFFECT_TIME = 10000L;
    // Bubble states
    private static final int WAITING = 2;
    private static final int RISING = 4;
    private static final int ARRIVED = 5;
    private static final int POPPING = 6;
    private static final int DEAD = 7;

    public MBubblesMIDlet midlet;
    public byte[] landscapeOrder = {0, 1, 2, 3};
    public boolean[] cleared = new boolean[4];
    public int phase = 0;
    public long time;
    public long phaseStart;
    public long roundStart;
    public long lastUpdate; // time of the last new row
    public boolean won = false;
    public int smashColumn;
    public int playerColumn;
    public int score = 0;

    // floating texts: shown while Y >= start Y, GameplayScreen moves them up
    public int slowX;
    public int slowY = -1;
    public int slowStartY = 0;
    public int comboX;
    public int comboY = -1;
    public int comboStartY = 0;
    public int x2X;
    public int x2Y = -1;
    public int x2StartY = 0;
    public int comboLabelX;
    public int comboLabelY = -1;
    public int comboLabelStartY = 0;

    public Bitmap[] menuSprites;
    public Bitmap[] playerSprites;
    public long lastTime;
    public boolean needsImages;
    public boolean needsSounds;
    public boolean needsBackground;
    public int stepCount;

    private Bubble[][] grid = new Bubble[COLUMNS][ROWS + 1]; // [column][row], packed from row 0
    private int[] heights = new int[COLUMNS];
    private Vector shots = new Vector();
    private Vector popping = new Vector();
    private Bubble next;
    private int[] stock = new int[3];
    private long timeLeft;
    private long slowLeft;
    private long x2Left;
    private long pausedAt = 0L;
    private int enemyX = 13000; // thousandths of a pixel
    private int enemyStep = 25; // thousandths of a pixel per millisecond

    public GameModel(MBubblesMIDlet midlet) {
        this.midlet = midlet;
    }

    public final int screenX(int column) {
        return 17 + column * BUBBLE_SIZE;
    }

    public final int screenY(int row) {
        return 29 + row * BUBBLE_SIZE;
    }

    public final void setMode(int mode, long startTime) {
        // A new map means a new level: the progress of the level just won is saved first.
        if (mode == 0) {
            if (won && midlet.level < stageTypes.length) {
                save();
            }
            resetLevel();
            midlet.loadMapAssets();
        }
        phase = mode;
        phaseStart = startTime;
    }

    /**
     * Starts a new game's score and state.
     */
    public final void reset() {
        score = 0;
        phase = 0;
        won = false;
        pausedAt = 0L;
    }

    public final void prepareRound() {
        for (int i = 0; i < cleared.length; i++) {
            cleared[i] = false;
        }
    }

    /**
     * The three themes not cleared, in random order, then the chosen witch's.
     */
    public final void startRound() {
        int count = 0;
        for (byte theme = 0; theme < 4; theme++) {
            if (!cleared[theme]) {
                int at = RandomUtil.randomBelow(count + 1);
                for (int i = count; i > at; i--) {
                    landscapeOrder[i] = landscapeOrder[i - 1];
                }
                landscapeOrder[at] = theme;
                count++;
            }
        }
        landscapeOrder[3] = midlet.variant;
        roundStart = System.currentTimeMillis();
        pausedAt = roundStart;
    }

    /**
     * Builds the field of the current level and refills the special balls.
     */
    public final void resetLevel() {
        won = false;
        shots.removeAllElements();
        popping.removeAllElements();
        int rows = 2 + midlet.level % 6 / 2;
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r <= ROWS; r++) {
                grid[c][r] = r < rows ? Bubble.createRandomBubble(this, WAITING, r, c) : null;
            }
            heights[c] = rows;
        }
        for (int i = 0; i < stock.length; i++) {
            stock[i] = STOCK;
        }
        next = Bubble.createAt(this, 0, 0, -1, -1);
        playerColumn = COLUMNS / 2;
        timeLeft = LEVEL_TIME;
        slowLeft = 0L;
        x2Left = 0L;
    }

    public final void finishLevel() {
        resetLevel();
    }

    public final void advanceCastle() {
        cleared[landscapeOrder[midlet.level / 6 - 1]] = true;
    }

    public final ScoreEntry getResult() {
        return new ScoreEntry("", score);
    }

    public final String getMessage() {
        return "LEVEL " + (midlet.level + 1);
    }

    public final boolean isGameOver() {
        return phase == 3 && timeLeft <= 0L;
    }

    public final void pause(long t) {
        pausedAt = t;
    }

    /**
     * Resumes play at t: the time since play stopped is not counted.
     */
    public final void setTime(long t) {
        if (pausedAt != 0L) {
            long away = t - pausedAt;
            phaseStart += away;
            roundStart += away;
            lastUpdate += away;
            for (int i = 0; i < shots.size(); i++) {
                ((Bubble) shots.elementAt(i)).startTime += away;
            }
            for (int i = 0; i < popping.size(); i++) {
                ((Bubble) popping.elementAt(i)).startTime += away;
            }
            pausedAt = 0L;
        }
        time = t;
    }

    public final void tick(long now) {
        long elapsed = now - time;
        time = now;
        switch (phase) {
            case 0:
                if (now - phaseStart >= MAP_TIME) {
                    handOver(1);
                }
                break;
            case 2:
                if (now - phaseStart >= BANNER_TIME) {
                    setMode(3, now);
                    lastUpdate = now;
                }
                break;
            case 3:
                timeLeft -= elapsed;
                slowLeft -= elapsed;
                x2Left -= elapsed;
                // the enemy walks back and forth on the wall
                enemyX += enemyStep * (int) elapsed;
                if (enemyX < 13000 || enemyX > 95000) {
                    enemyStep = -enemyStep;
                    enemyX = enemyX < 13000 ? 13000 : 95000;
                }
                break;
            case 5:
                if (now - phaseStart >= HIT_TIME) {
                    setMode(7, now);
                }
                break;
            case 7:
                if (now - phaseStart >= WIN_TIME) {
                    handOver(6);
                }
                break;
        }
    }

    /**
     * Phases 1 and 6 hand play over to a text screen; the time spent there is not counted.
     */
    private void handOver(int mode) {
        setMode(mode, time);
        roundStart = time;
        pausedAt = time;
    }

    public final void step() {
        stepCount++;
        for (int i = popping.size() - 1; i >= 0; i--) {
            if (((Bubble) popping.elementAt(i)).state == DEAD) {
                popping.removeElementAt(i);
            }
        }
        // GameplayScreen.paint has moved on to the level result: the play loop ends.
        if (phase == 6 && midlet.gameState == 15) {
            midlet.gameScreen.playing = false;
        }
        if (phase != 3) {
            return;
        }
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < heights[c]; r++) {
                grid[c][r].update(time);
            }
        }
        for (int i = 0; i < shots.size(); i++) {
            Bubble shot = (Bubble) shots.elementAt(i);
            shot.landY = screenY(heights[shot.column]);
            shot.update(time);
            if (shot.state == ARRIVED) {
                shots.removeElementAt(i--);
                land(shot);
                if (phase != 3) {
                    return;
                }
            }
        }
        if (time - lastUpdate >= (slowLeft > 0L ? 2 : 1) * (15000L - 300L * midlet.level)) {
            lastUpdate = time;
            pushRow();
        }
    }

    public final void handleChar(char c) {
        if (phase == 0 && (c == '\u0002' || c == '5')) {
            handOver(1);
        }
        if (phase != 3) {
            return;
        }
        switch (c) {
            case '\u0003':
            case '4':
                if (playerColumn > 0) {
                    playerColumn--;
                }
                break;
            case '\u0004':
            case '6':
                if (playerColumn < COLUMNS - 1) {
                    playerColumn++;
                }
                break;
            case '\u0002':
            case '\u0005':
            case '5':
                shoot(next);
                next = Bubble.createAt(this, 0, 0, -1, -1);
                break;
            case '1':
            case '2':
            case '3':
                if (stock[c - '1'] > 0) {
                    stock[c - '1']--;
                    shoot(Bubble.createAt(this, 3 + c - '1', 0, -1, -1));
                }
                break;
        }
    }

    private void shoot(Bubble shot) {
        shot.setColumn(playerColumn);
        shot.setRow(heights[playerColumn]);
        shot.y = PLAYER_Y;
        shot.setState(RISING, time);
        shots.addElement(shot);
    }

    private void land(Bubble shot) {
        int c = shot.column;
        int r = heights[c];
        // a shot up an empty column hits the enemy standing above it
        if (r == 0 && (enemyX / 1000 + 12 - 17) / BUBBLE_SIZE == c) {
            won = true;
            smashColumn = c;
            setMode(5, time);
            return;
        }
        shot.state = WAITING;
        shot.setRow(r);
        grid[c][r] = shot;
        heights[c]++;
        int popped = 0;
        if (shot.kind == 3) {
            for (int col = 0; col < COLUMNS; col++) {
                popped += pop(grid[col][r]);
            }
        } else if (shot.kind == 4) {
            int color = r > 0 ? grid[c][r - 1].colorType : -1;
            popped += pop(shot);
            for (int col = 0; col < COLUMNS; col++) {
                for (int row = 0; row < heights[col]; row++) {
                    if (grid[col][row] != null && grid[col][row].colorType == color) {
                        popped += pop(grid[col][row]);
                    }
                }
            }
        } else if (shot.kind == 5) {
            for (int col = c - 1; col <= c + 1; col++) {
                for (int row = r - 1; row <= r + 1; row++) {
                    if (col >= 0 && col < COLUMNS && row >= 0 && row <= ROWS) {
                        popped += pop(grid[col][row]);
                    }
                }
            }
        }
        int chain = 0;
        int groups;
        do {
            closeGaps();
            groups = popGroups();
            popped += groups;
            if (groups > 0) {
                chain++;
            }
        } while (groups > 0);
        int points = popped * (x2Left > 0L ? 20 : 10);
        score += points;
        if (popped >= 5 || chain >= 2) {
            midlet.gameScreen.comboScore = points;
            comboX = 50;
            comboStartY = 70;
            comboY = 90;
            comboLabelX = 40;
            comboLabelStartY = 60;
            comboLabelY = 80;
        }
        checkLoss();
    }

    /**
     * Pops every group of three or more joined bubbles of one colour; returns how many popped.
     */
    private int popGroups() {
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < heights[c]; r++) {
                grid[c][r].detach();
            }
        }
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < heights[c]; r++) {
                if (r + 1 < heights[c]) {
                    join(grid[c][r], grid[c][r + 1]);
                }
                if (c + 1 < COLUMNS && r < heights[c + 1]) {
                    join(grid[c][r], grid[c + 1][r]);
                }
            }
        }
        int popped = 0;
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < heights[c]; r++) {
                if (grid[c][r] == null) {
                    continue;
                }
                Vector group = new Vector();
                group.addElement(grid[c][r]);
                for (int i = 0; i < group.size(); i++) {
                    Vector neighbors = ((Bubble) group.elementAt(i)).neighbors;
                    for (int j = 0; j < neighbors.size(); j++) {
                        if (!group.contains(neighbors.elementAt(j))) {
                            group.addElement(neighbors.elementAt(j));
                        }
                    }
                }
                if (group.size() >= 3) {
                    for (int i = 0; i < group.size(); i++) {
                        popped += pop((Bubble) group.elementAt(i));
                    }
                }
            }
        }
        return popped;
    }

    private void join(Bubble a, Bubble b) {
        if (a.addNeighbor(b)) {
            b.addNeighbor(a);
        }
    }

    /**
     * Takes a bubble out of the field and starts its explosion; returns 1, or 0 for an empty cell.
     */
    private int pop(Bubble b) {
        if (b == null || grid[b.column][b.row] != b) {
            return 0;
        }
        grid[b.column][b.row] = null;
        b.state = POPPING;
        b.startTime = time;
        popping.addElement(b);
        if (b.kind == 1) {
            slowLeft = EFFECT_TIME;
            slowX = b.x;
            slowStartY = b.y - 20;
            slowY = b.y;
        } else if (b.kind == 2) {
            x2Left = EFFECT_TIME;
            x2X = b.x;
            x2StartY = b.y - 20;
            x2Y = b.y;
        }
        return 1;
    }

    /**
     * Bubbles below a gap rise to fill it.
     */
    private void closeGaps() {
        for (int c = 0; c < COLUMNS; c++) {
            int count = 0;
            for (int r = 0; r < heights[c]; r++) {
                if (grid[c][r] != null) {
                    grid[c][count] = grid[c][r];
                    grid[c][count].setRow(count);
                    count++;
                }
            }
            for (int r = count; r < heights[c]; r++) {
                grid[c][r] = null;
            }
            heights[c] = count;
        }
    }

    /**
     * A new row of random bubbles pushes every column down.
     */
    private void pushRow() {
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = heights[c]; r > 0; r--) {
                grid[c][r] = grid[c][r - 1];
                grid[c][r].setRow(r);
            }
            grid[c][0] = Bubble.createRandomBubble(this, WAITING, 0, c);
            heights[c]++;
        }
        checkLoss();
    }

    private void checkLoss() {
        for (int c = 0; c < COLUMNS; c++) {
            if (heights[c] > ROWS) {
                setMode(8, time);
            }
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(midlet.level);
            out.writeByte(midlet.variant);
            out.write(landscapeOrder);
            for (int i = 0; i < cleared.length; i++) {
                out.writeBoolean(cleared[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("Magic_Bubbles_Game", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved progress into midlet.level, midlet.variant and the castles; with none saved
     * the level stays as it is.
     */
    public final void reload() {
        try {
            RecordStore store = RecordStore.openRecordStore("Magic_Bubbles_Game", false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            midlet.level = in.readInt();
            midlet.variant = in.readByte();
            in.readFully(landscapeOrder);
            for (int i = 0; i < cleared.length; i++) {
                cleared[i] = in.readBoolean();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The enemy on the wall, until he is hit.
     */
    public final void drawEnemy(Graphics g) {
        if (won) {
            return;
        }
        int type = stageTypes[midlet.level];
        if (type == 0 || type == 2) {
            midlet.henchmanActor.offsetX = enemyX / 1000;
            midlet.henchmanActor.drawAt(g, time);
        } else {
            midlet.firstSpriteActor.offsetX = enemyX / 1000;
            if (!midlet.firstSpriteActor.drawAt(g, time)) {
                BaseScreen.clipToScreen(g);
                midlet.secondSpriteActor.offsetX = enemyX / 1000;
                midlet.secondSpriteActor.drawAt(g, time);
            }
        }
    }

    /**
     * The player's witch, cheering once the level is won.
     */
    public final void drawPlayer(Graphics g) {
        Actor witch = won ? midlet.winActor : midlet.lowerSpriteActor;
        BaseScreen.clipToScreen(g);
        witch.offsetX = screenX(playerColumn) - 7;
        witch.drawAt(g, time);
        BaseScreen.clipToScreen(g);
    }

    /**
     * The next bubble in the witch's hands and the special balls left.
     */
    public final void drawStatus(Graphics g) {
        next.x = screenX(playerColumn);
        next.y = PLAYER_Y + 4;
        next.paint(g, time);
        Bitmap[] balls = {midlet.ballRow, midlet.jokerBall, midlet.explodingBall};
        for (int k = 0; k < stock.length; k++) {
            for (int i = 0; i < stock[k]; i++) {
                g.drawImage(balls[k].image, 20 + k * 31 + i * 15, 160, 0);
            }
        }
    }

    public final void drawBubbles(Graphics g) {
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < heights[c]; r++) {
                grid[c][r].paint(g, time);
            }
        }
        for (int i = 0; i < popping.size(); i++) {
            ((Bubble) popping.elementAt(i)).paint(g, time);
        }
    }

    public final void drawShots(Graphics g) {
        for (int i = 0; i < shots.size(); i++) {
            ((Bubble) shots.elementAt(i)).paint(g, time);
        }
    }

    /**
     * The effects in force: SLOW and X2.
     */
    public final void drawOverlay(Graphics g) {
        BaseScreen.clipToScreen(g);
        if (slowLeft > 0L) {
            g.drawImage(midlet.pauseBall.image, 2, 150, 0);
        }
        if (x2Left > 0L) {
            g.drawImage(midlet.doubleBall.image, 120, 150, 0);
        }
    }

    /**
     * The time left in the level, as a bar above the panel.
     */
    public final void drawTimers(Graphics g) {
        g.setColor(0xffff0000);
        g.fillRect(13, 24, (int) (106L * (timeLeft > 0L ? timeLeft : 0L) / LEVEL_TIME), 3);
    }
}
