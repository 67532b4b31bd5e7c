/*
 * Shows scrolling text in a framed window over the game backdrop for one of five phases: credits,
 * help, story speech, or a two-line exchange picked by stage type. A startPhase method must run
 * before paint, since it fills lines with parallel lineKinds and lineGaps arrays and resets the
 * cached positions. paint measures lines lazily into lineYs and draws those inside the window
 * shifted by scrollOffset. run moves scrollOffset by scrollStep while paused is true; the key
 * handlers set that flag, jump 20 pixels or stop the screen.
 */
package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen {
    private MBubblesMIDlet midlet;
    private KeyState input;

    private long startTime;

    /**
     * Cleared only by stop; it ends run's outer loop and switches paint to the loading text.
     */
    private volatile boolean running;
    /**
     * While true, run's inner loop scrolls every frame. It is true from the start in demo mode;
     * otherwise keyPressed sets it and keyReleased clears it.
     */
    private volatile boolean paused;
    private boolean demoMode;

    private int frameDelayMs;
    /**
     * Pixels added to scrollOffset per frame: positive moves toward the start of the text,
     * negative toward its end.
     */
    private int scrollStep;
    /**
     * Unscrolled bottom y of the last line, or -1 until atBottom computes and caches it.
     */
    private int maxScroll;
    /**
     * Scene drawn by paint: 0 credits, 1 help, 2 and 4 stage lines, 3 story speech.
     */
    public byte phase;
    private BitmapFont leftPanel;
    private BitmapFont rightPanel;
    private int rightPanelAlign;
    private int textStyle;
    private int textX;
    private int startY;

    /**
     * Added to each unscrolled y when drawing; run and handleKey clamp it at 0 and at 125 -
     * maxScroll.
     */
    private int scrollOffset;
    /**
     * One before the first line whose scrolled top is below 29, so a partly hidden line is still
     * drawn.
     */
    private int firstVisible;
    private int lastVisible;
    private Bitmap[] images;
    private String[] lines;
    /**
     * Per line: 0 is text in rightPanel, 1 is text in leftPanel, 2 is the image named by the
     * string.
     */
    private int[] lineKinds;
    /**
     * lineGaps[i] is the space between the bottom of line i - 1 and the top of line i; lineGaps[0]
     * is never read.
     */
    private int[] lineGaps;
    /**
     * Unscrolled top y of each line, -1 until measured.
     */
    private int[] lineYs;

    /**
     * Demo mode starts with paused true and a one-pixel step, so run scrolls without input.
     */
    public GameScreen(MBubblesMIDlet midlet, boolean demo) {
        this.input = new KeyState(KeyState.DEFAULT_MODE);
        this.running = true;
        this.paused = false;
        this.demoMode = false;
        this.frameDelayMs = 10;
        this.scrollStep = -6;
        this.maxScroll = -1;
        this.textX = 20;
        this.startY = 55;
        this.firstVisible = 0;
        this.lastVisible = 0;
        this.midlet = midlet;
        this.paused = demo;
        this.demoMode = demo;
        
        if (demo) {
            this.frameDelayMs = 10;
            this.scrollStep = -1;
        }
    }

    /**
     * The startPhase methods share one order: fonts and positions, then equal-length lineKinds,
     * lineGaps and lines, then resetLineYs, which reads lines and startY, then resetImages.
     */
    public final void startPhase0() {
        phase = 0;
        leftPanel = new GothicFont();
        rightPanel = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -13434778);
        textX = 23;
        startY = 55;
        rightPanelAlign = 2;
        textStyle = 2;
        leftPanel.setClip(16, 29, 96, 116);
        rightPanel.setClip(16, 29, 96, 116);

        // Entry 10 of the credits is kind 2, so its string is loaded as an image; the gap of 70
        // opens space above entry 9.
        lineKinds = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1 };
        lineGaps = new int[] { 0, 10, 10, 15, 10, 10, 5, 10, 5, 70, 10, 10 };

        lines = Texts.credits;
        resetLineYs();
        startTime = System.currentTimeMillis();
        resetImages();
    }

    /**
     * Phase 1 - HelpScreen
     */
    public final void startPhase1() {
        phase = 1;
        rightPanel = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), -256);
        leftPanel = new GothicFont();
        leftPanel.setClip(16, 29, 96, 116);
        rightPanel.setClip(16, 29, 96, 116);
        rightPanelAlign = 2;
        textStyle = 0;

        // Only the first help line is kind 0, drawn in the small plain rightPanel font.
        lineKinds = new int[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
        lineGaps = new int[] { 10, 10, 10, 10, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
        textX = 4;
        startY = 55;
        lines = Texts.helpLines;
        resetLineYs();
        startTime = System.currentTimeMillis();
        resetImages();
    }

    /**
     * Phase 3 - story text
     */
    public final void startPhase3() {
        phase = 3;
        rightPanel = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -13434778);
        leftPanel = new GothicFont();
        leftPanel.setClip(16, 29, 96, 116);
        rightPanel.setClip(16, 29, 96, 116);
        rightPanelAlign = 2;
        textStyle = 0;
        textX = 4;
        startY = 55;

        lineKinds = new int[] { 1, 1, 1, 1, 1 };
        lineGaps = new int[] { 0, 0, 0, 0, 0 };

        lines = Texts.finalSpeech;
        resetLineYs();
        startTime = System.currentTimeMillis();
        resetImages();
    }

    /**
     * Stage type 3 always gets the last row; types other than 1 and 3 get a random taunt pair.
     */
    private String[] pickIntroLines() {
        if (GameModel.stageTypes[midlet.level] == 1) {
            // Level type 1 uses the enemy type of level % 5 as the row index, so landscapeOrder
            // entries must stay within 0..3 or 0..4 of spellIntros.
            return Texts.spellIntros[midlet.gameModel.landscapeOrder[midlet.level % 5]];
        } else if (GameModel.stageTypes[midlet.level] == 3) {
            return Texts.spellIntros[4];
        } else {
            return Texts.wizardTaunts[RandomUtil.randomBelow(Texts.wizardTaunts.length)];
        }
    }

    /**
     * Uses the same row index as pickIntroLines for stage types 1 and 3, so the reply matches the
     * intro.
     */
    private String[] pickOutroLines() {
        if (GameModel.stageTypes[midlet.level] == 1) {
            return Texts.witchReplies[midlet.gameModel.landscapeOrder[midlet.level % 5]];
        } else if (GameModel.stageTypes[midlet.level] == 3) {
            return Texts.witchReplies[4];
        } else {
            return Texts.enemyDefeats[RandomUtil.randomBelow(Texts.enemyDefeats.length)];
        }
    }

    /**
     * Phase 2 - lines from pickIntroLines()
     */
    public final void startPhase2() {
        phase = 2;
        rightPanel = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -13434778);
        leftPanel = new GothicFont();
        leftPanel.setClip(16, 29, 96, 116);
        rightPanel.setClip(16, 29, 96, 116);
        rightPanelAlign = 2;
        textStyle = 2;
        textX = 4;
        startY = 95;

        // Gaps and kinds are both two long, matching the two-line entries returned by
        // pickIntroLines.
        lineGaps = new int[] { 0, 20 };
        lineKinds = new int[] { 1, 1 };

        lines = pickIntroLines();
        resetLineYs();
        startTime = System.currentTimeMillis();
        resetImages();
    }

    public final void startPhase4() {
        phase = 4;
        leftPanel = new GothicFont();
        rightPanel = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -13434778);
        leftPanel.setClip(16, 29, 96, 116);
        rightPanelAlign = 2;
        textStyle = 2;
        textX = 4;
        startY = 95;

        lineGaps = new int[] { 0, 20 };
        lineKinds = new int[] { 1, 1 };

        lines = pickOutroLines();
        resetLineYs();
        startTime = System.currentTimeMillis();
        resetImages();
    }

    private void resetLineYs() {
        lineYs = new int[lines.length];
        lineYs[0] = startY;
        for (int i = 1; i < lines.length; i++) {
            lineYs[i] = -1;
        }
    }

    private void resetImages() {
        images = new Bitmap[lines.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    /**
     * Draws line index with its top at y and returns the y taken as its bottom. With measureOnly
     * the fonts get a null Graphics and images are skipped, which lineY and computeMaxScroll use
     * to size lines.
     */
    private int drawLine(Graphics graphics, int index, int y, boolean measureOnly) {
        Graphics target = graphics;
        if (measureOnly) {
            target = null;
        }

        if (lineKinds[index] == 0) {
            return rightPanel.drawText(lines[index], target, 19, y, 96, rightPanelAlign);
        } else if (lineKinds[index] == 1) {
            return leftPanel.drawText(lines[index], target, 19, y, 96, textStyle);
        } else if (lineKinds[index] == 2) {
            // The image is loaded once through ImageCache; its height is needed even when only
            // measuring.
            if (images[index] == null) {
                images[index] = ImageCache.getInstance().load(lines[index]);
            }

            if (!measureOnly) {
                graphics.drawImage(images[index].image, textX, y, 0);
            }
            return y + images[index].getHeight();
        } else {
            return -1;
        }
    }

    /**
     * Draws backdrop layers, the phase's actors, the visible lines clipped to the window, then the
     * arrows. Measuring here also fills lineYs and lastVisible, which atBottom relies on.
     */
    public final void paint(Graphics graphics) {
        if (!running) {
            drawLoading(graphics);
            return;
        }

        resetClip(graphics);
        graphics.drawImage(midlet.backdrop.image, 0, 27, 0);
        graphics.drawImage(midlet.tower1.image, 0, 0, 0);
        graphics.drawImage(midlet.tower2.image, 115, 0, 0);
        resetClip(graphics);
        graphics.drawImage(midlet.skyPiece.image, 0, 0, 0);
        resetClip(graphics);
        graphics.setColor(-3355393);
        graphics.fillRect(13, 27, 106, 129);

        switch (phase) {
            case 0:
            case 1:
            case 3:
                resetClip(graphics);
                midlet.badSpriteActor.offsetX = 40;
                midlet.badSpriteActor.offsetY = 1;
                midlet.badSpriteActor.drawAt(graphics, System.currentTimeMillis());
                resetClip(graphics);
                graphics.drawImage(midlet.battlements.image, 13, 12, 0);
                drawBubbleFrame(graphics);
                graphics.drawImage(midlet.ballRow.image, 43, 160, 0);
                graphics.drawImage(midlet.jokerBall.image, 59, 160, 0);
                graphics.drawImage(midlet.explodingBall.image, 75, 160, 0);
                break;
            case 2:
                resetClip(graphics);
                // Stage types 0 and 2 show badHenchmanActor; other types show badSpriteActor.
                if (GameModel.stageTypes[midlet.level] == 0 || GameModel.stageTypes[midlet.level] == 2) {
                    midlet.badHenchmanActor.offsetX = 40;
                    midlet.badHenchmanActor.offsetY = 1;
                    midlet.badHenchmanActor.drawAt(graphics, System.currentTimeMillis());
                } else {
                    midlet.badSpriteActor.offsetX = 40;
                    midlet.badSpriteActor.offsetY = 1;
                    midlet.badSpriteActor.drawAt(graphics, System.currentTimeMillis());
                }
                resetClip(graphics);
                graphics.drawImage(midlet.battlements.image, 13, 12, 0);
                resetClip(graphics);
                drawBubbleFrame(graphics);
                graphics.drawImage(midlet.ballRow.image, 43, 160, 0);
                graphics.drawImage(midlet.jokerBall.image, 59, 160, 0);
                graphics.drawImage(midlet.explodingBall.image, 75, 160, 0);
                midlet.lowerActor.offsetX = 106;
                midlet.lowerActor.offsetY = 150;
                midlet.lowerActor.drawAt(graphics, System.currentTimeMillis());
                break;
            case 4:
                resetClip(graphics);
                if (GameModel.stageTypes[midlet.level] == 0 || GameModel.stageTypes[midlet.level] == 2) {
                    midlet.badHenchmanActor.offsetX = 40;
                    midlet.badHenchmanActor.offsetY = 1;
                    midlet.badHenchmanActor.drawAt(graphics, System.currentTimeMillis());
                } else {
                    midlet.badSpriteActor.offsetX = 40;
                    midlet.badSpriteActor.offsetY = 1;
                    midlet.badSpriteActor.drawAt(graphics, System.currentTimeMillis());
                }
                resetClip(graphics);
                graphics.drawImage(midlet.battlements.image, 13, 12, 0);
                resetClip(graphics);
                drawBubbleFrame(graphics);
                graphics.drawImage(midlet.ballRow.image, 43, 160, 0);
                graphics.drawImage(midlet.jokerBall.image, 59, 160, 0);
                graphics.drawImage(midlet.explodingBall.image, 75, 160, 0);
                midlet.lowerActor.offsetX = 106;
                midlet.lowerActor.offsetY = 150;
                midlet.lowerActor.drawAt(graphics, System.currentTimeMillis());
                break;
        }

        graphics.setClip(16, 29, 96, 116);
        // If every line is above 29, the loop ends without a match and firstVisible keeps its
        // value from the last paint.
        for (int i = 0; i < lineYs.length; i++) {
            if (lineY(graphics, i) + scrollOffset > 29) {
                firstVisible = i - 1;
                if (i == 0) {
                    firstVisible = 0;
                }
                break;
            }
        }

        int lineTop;
        // The bound is lineGaps.length, so lineGaps must be as long as lines; lines starting at
        // 125 or lower are not drawn.
        for (int i = firstVisible; i < lineGaps.length && (lineTop = lineY(graphics, i) + scrollOffset) < 125; i++) {
            int lineEnd = drawLine(graphics, i, lineTop, false);
            if (i < lineGaps.length - 1 && lineYs[i + 1] == -1) {
                // lineEnd is in scrolled coordinates, so scrollOffset is taken back out: lineEnd
                // 82, gap 10 and offset -30 store 122.
                lineYs[i + 1] = lineEnd + lineGaps[i + 1] - scrollOffset;
            }
            lastVisible = i;
        }

        resetClip(graphics);
        // Frame 1 shows while text remains below the window, and frame 2 while the text is
        // scrolled away from its start.
        if (!demoMode) {
            if (!atBottom()) {
                resetClip(graphics);
                midlet.menuActor.drawFrame(graphics, 1);
            }

            if (scrollOffset < 0) {
                resetClip(graphics);
                midlet.menuActor.drawFrame(graphics, 2);
            }
        }

        resetClip(graphics);
        midlet.menuActor.drawFrame(graphics, 0);
    }

    /**
     * Fills each shape in one colour, then the same shape inset one pixel in another colour,
     * leaving a border around three dots and the panel.
     */
    public final void drawBubbleFrame(Graphics graphics) {
        graphics.setColor(-26113);
        graphics.fillRoundRect(41, 15, 4, 4, 30, 30);
        graphics.fillRoundRect(34, 17, 6, 6, 30, 30);
        graphics.fillRoundRect(25, 22, 8, 8, 30, 30);
        graphics.fillRoundRect(15, 30, 100, 120, 10, 10);

        graphics.setColor(-10092442);
        graphics.fillRoundRect(42, 16, 2, 2, 30, 30);
        graphics.fillRoundRect(35, 18, 4, 4, 30, 30);
        graphics.fillRoundRect(26, 23, 6, 6, 30, 30);
        graphics.fillRoundRect(16, 31, 98, 118, 10, 10);
    }

    private int lineY(Graphics graphics, int i) {
        if (lineYs[i] == -1) {
            lineYs[i] = drawLine(graphics, i - 1, lineY(graphics, i - 1), true) + lineGaps[i];
        }
        return lineYs[i];
    }

    private void computeMaxScroll() {
        int last = lineYs.length - 1;
        // Measures the bottom of the last line from its cached y. This needs lineYs of the last
        // line to be filled already, which atBottom ensures by first checking lastVisible.
        maxScroll = drawLine(null, last, lineYs[last], true);
    }

    /**
     * Outside demo mode, code 5 jumps 20 pixels toward the start and code 6 toward the end, each
     * clamped; codes 2 and 0 and the character '5' stop the screen.
     */
    public final void handleKey(int keyCode) {
        if (running) {
            input.press(keyCode);
            char key = input.nextKey();
            
            if (!demoMode) {
                switch (key) {
                    case 5:
                        scrollOffset += 20;
                        if (pastTop()) {
                            scrollOffset = 0;
                        }
                        applyScroll();
                        break;
                    case 6:
                        scrollOffset -= 20;
                        if (atBottom()) {
                            scrollOffset = 125 - maxScroll;
                        }
                        applyScroll();
                        break;
                }
            }
            
            if (key == 2 || key == '\0' || key == '5') {
                stop();
            }
            input.reset();
        }
    }

    private boolean pastTop() {
        if (scrollOffset > 0) {
            return true;
        }
        return false;
    }

    /**
     * False until the last line has been drawn, so its lineYs entry is set. Then true once its
     * shifted bottom is at or above 125; with maxScroll 300, that needs an offset of -175 or less.
     */
    private boolean atBottom() {
        if (lastVisible < lineYs.length - 1) {
            return false;
        }
        if (maxScroll == -1) {
            computeMaxScroll();
        }
        if (maxScroll + scrollOffset <= 125) {
            return true;
        }
        return false;
    }

    /**
     * Outside demo mode a press starts continuous scrolling, with step 6 for code 5, -6 for code
     * 6, and otherwise the last step. More presses are ignored here until keyReleased, but every
     * press still goes to handleKey.
     */
    public final void keyPressed(int keyCode) {
        if (!demoMode && !paused) {
            input.press(keyCode);

            switch (input.nextKey()) {
                case 5:
                    scrollStep = 6;
                    break;
                case 6:
                    scrollStep = -6;
                    break;
            }

            paused = true;
        }
        handleKey(keyCode);
    }

    /**
     * Shows the text at the new scroll offset.
     */
    private void applyScroll() {
        repaint();
    }

    public final void keyReleased(int keyCode) {
        if (!demoMode && paused) {
            paused = false;
        }
    }

    /**
     * running is never set true again, so afterwards paint only draws the loading text.
     */
    public final void stop() {
        paused = false;
        running = false;
        leftPanel.release();
        rightPanel.release();
    }

    /**
     * Each inner iteration scrolls, clamps, repaints, waits with serviceRepaints and sleeps
     * frameDelayMs; the outer loop runs until stop.
     */
    public final void run() {
        applyScroll();
        while (running) {
            while (paused) {
                // In demo mode, after 60000 ms from the phase start the screen stops itself. stop
                // clears paused, so the inner loop ends.
                if (demoMode && System.currentTimeMillis() - startTime >= 60000L) {
                    stop();
                }

                scrollOffset += scrollStep;

                // The bottom clamp is tested first, so text shorter than the window settles at 125
                // - maxScroll, which can be above 0.
                if (atBottom()) {
                    scrollOffset = 125 - maxScroll;
                } else if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                applyScroll();
                canvas.serviceRepaints();

                try {
                    Thread.sleep(frameDelayMs);
                } catch (InterruptedException ignored) {
                    ;
                }
            }
        }

        // A last repaint after stop shows the loading text.
        applyScroll();
        canvas.serviceRepaints();
    }

    private void drawLoading(Graphics graphics) {
        resetClip(graphics);
        (new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -256)).drawText("LOADING", graphics, 0, ScreenConfig.screenWidth / 2, ScreenConfig.screenHeight, 2);
    }
}
