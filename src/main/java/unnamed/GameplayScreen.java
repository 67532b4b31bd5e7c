package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the level map and the play field, and runs the game loop. paint also moves
 * midlet.gameState forward at some phases.
 */
public final class GameplayScreen extends BaseScreen {
    // controls how often the active level blinks on the map
    public long blinkTimer = 0; //this is set every second
    
    public int[] textColors = { 0xffff0000, 0xff00ff00, 0xff0000ff }; // colors for the floating text
    
    /**
     * Cabin positions on the map, one table pair per region. Each pair is indexed 0 to 4.
     */
    public static final int[] evilCabinX = { 116, 72, 72, 72, 93 };
    public static final int[] evilCabinY = { 60, 60, 42, 24, 23 };
    /**
     * Castle positions. These must match the castleX/castleY cases in drawBoard.
     */
    public static int[] boardSlots[] = { // X and Y coordinates for castles
            { 20, 40 }, { 20, 134 }, { 94, 134 }, { 88, 39 }
    };
    public static final int[] cabinOneX = { 2, 2, 2, 43, 43 };
    public static final int[] cabinOneY = { 26, 44, 62, 42, 60 };
    public static final int[] cabinTwoX = { 2, 2, 2, 42, 42 };
    public static final int[] cabinTwoY = { 120, 138, 156, 156, 138 };
    public static final int[] cabinThreeX = { 78, 78, 116, 116, 116 };
    public static final int[] cabinThreeY = { 138, 156, 156, 138, 120 };

    private MBubblesMIDlet midlet; // main midlet
    private GameModel gameModel; // reference to the game engine
    private KeyState keyInput; // handling key input
    public boolean playing = false; // controls game loop
    public int comboScore = 0;

    /**
     * Stays false until runLoop starts, so keyPressed drops keys that arrive earlier.
     */
    private boolean running; // so key presses get ignored until loop starts

    private BitmapFont counterText;
    private BitmapFont bigText;
    private BitmapFont smallText;

    public GameplayScreen(MBubblesMIDlet app) {
        playing = false;
        running = false;

        // reference to the game engine
        gameModel = app.gameModel;
        // reference to the midlet
        this.midlet = app;
        // keypad states
        keyInput = app.keyInput;

        counterText = new ScoreFont();
        bigText = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE), 0xff000000);
        smallText = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xff000000);
    }

    // positions the actors for the current level and enables drawing
    public final void prepareLevel() {
        // paint draws nothing while playing is false, so the actors are repositioned out of view.
        playing = false;

        // Stage types 0 and 2 use the henchman actor and 1 and 3 use the smash actor. paint's
        // phase 5 branch makes the same split.
        if(GameModel.stageTypes[midlet.level] == 0 || GameModel.stageTypes[midlet.level] == 2) {
            midlet.henchmanActor.offsetY = 1;
        }
        else if(GameModel.stageTypes[midlet.level] == 1 || GameModel.stageTypes[midlet.level] == 3) {
            midlet.firstSpriteActor.offsetY = 1;
            midlet.smashActor.offsetY = 0;
        }

        midlet.lowerSpriteActor.offsetY = 132;
        midlet.winActor.offsetY = 132;

        playing = true;
    }

    public final void paint(Graphics g) {
        if (playing) {
            if (gameModel.phase == 0) {
                // map screen: show all castles
                this.drawBoard(g);
            } else {
                // Phase 1 hands over to midlet state 12 and stops drawing. Phase 6 switches to
                // state 15 but keeps playing set.
                if (gameModel.phase == 1) {
                    midlet.gameState = 12;
                    playing = false;
                } else {
                    if (gameModel.phase == 6) {
                        midlet.gameState = 15;
                    } else {
                        clipToScreen(g);

                        // backdrop
                        g.drawImage(midlet.backdrop.image, 0, 27, 0);
                        
                        // buttons at the bottom
                        g.drawImage(midlet.okButton.image, 2, 166, 0);
                        g.drawImage(midlet.menuArrow.image, 118, 166, 0);

                        // sky piece in the background
                        g.drawImage(midlet.skyPiece.image, 0, 0, 0);
                        
                        this.drawCounter(g);
                        
                        // don't show the game during an animation
                        if (gameModel.phase != 5) {
                            midlet.gameModel.drawEnemy(g);
                        }

                        // The clip is reset because the scene drawing may have narrowed it.
                        clipToScreen(g);

                        // building walls for the towers
                        g.drawImage(midlet.tower1.image, 0, 0, 0);
                        g.drawImage(midlet.tower2.image, 115, 0, 0);

                        // draw the background for the game
                        this.drawPanel(g);
                        
                        g.drawImage(midlet.landscape.image, 13, 32, 0);
                        
                        g.drawImage(midlet.battlements.image, 13, 12, 0);

                        if (gameModel.phase != 5) {
                            midlet.gameModel.drawPlayer(g);
                            gameModel.drawStatus(g);
                        }
                        gameModel.drawBubbles(g);
                        this.gameModel.drawOverlay(g);

                        clipToScreen(g);
                        gameModel.drawShots(g);
                        
                        clipToScreen(g);
                        // Bubbles are drawn again after the shots so they appear on top of them.
                        gameModel.drawBubbles(g);
                        
                        clipToScreen(g);
                        gameModel.drawTimers(g);
                        
                        // Each draw moves its text up one pixel. A text shows only while its Y is
                        // at or above its start Y, so its speed follows the frame rate.
                        if (gameModel.slowY >= gameModel.slowStartY) drawSlowText(g);
                        if (gameModel.comboY >= gameModel.comboStartY) this.drawComboText(g);
                        else this.comboScore = 0;
                        if (gameModel.x2Y >= gameModel.x2StartY) this.drawX2Text(g);
                        if (gameModel.comboLabelY >= gameModel.comboLabelStartY) this.drawComboLabel(g);

                        if (gameModel.phase == 2) {
                            clipToScreen(g);
                            drawScoreBanner(g);
                        } else if (gameModel.phase == 5) //phase of game animation
                        {
                            if (GameModel.stageTypes[this.midlet.level] == 0 || GameModel.stageTypes[this.midlet.level] == 2)
                            {
                                midlet.henchmanActor.drawRegion(g, 3);
                            } else
                            {
                                // The smash actor is placed from smashColumn. Its start time is taken
                                // from the first phase 5 frame, so the animation runs from then.
                                midlet.smashActor.offsetX = gameModel.screenX(gameModel.smashColumn) - 7;
                                midlet.smashActor.dirty = true;
                                if (midlet.smashActor.startTime == 0) midlet.smashActor.startTime = gameModel.time;
                                // When drawAt reports false, frame 3 is drawn instead.
                                if (!midlet.smashActor.drawAt(g, gameModel.time))
                                {
                                    midlet.smashActor.drawRegion(g, 3);
                                }
                            }

                            // draw the battlements on top of the animation
                            clipToScreen(g);
                            g.drawImage(midlet.battlements.image, 13, 12, 0);
                            
                            clipToScreen(g);
                            midlet.winActor.offsetX = gameModel.screenX(gameModel.playerColumn) - 7;
                            // The win actor is timed by the wall clock rather than gameModel.time.
                            midlet.winActor.drawAt(g, System.currentTimeMillis());
                        } 
                        else if (gameModel.phase == 8) 
                        {
                            drawPanel(g);
                            g.drawImage(midlet.landscape.image, 13, 32, 0);
                            clipToScreen(g);
                            // draw the "GAME OVER" image
                            g.drawImage(midlet.gameOverImage.image, 24, 90, 0);
                            midlet.gameModel.drawPlayer(g);
                            //set next state
                            midlet.gameState = 16;
                            playing = false;
                        }
                    }
                }
            }
        }
    }

    // draw the background for where the game is
    public static final void drawPanel(Graphics g) {
        clipToScreen(g);
        g.setColor(0xffccccff);
        g.fillRect(13, 27, 106, 129); //X,Y,SIZE_X,SIZE_Y
    }

    /**
     * Draws the game model's message centred on the screen
     */
    public final void drawScoreBanner(Graphics g) {
        // text, y, width, style
        int y = (ScreenConfig.screenHeight - 10) / 2;
        bigText.drawText(this.midlet.gameModel.getMessage(), g, 0, y, ScreenConfig.screenWidth, 2);
    }

    /**
     * Draw the floating "SLOW" text
     */
    public final void drawSlowText(Graphics g) {
        clipToScreen(g);
        smallText.drawString("SLOW", g, gameModel.slowX, gameModel.slowY);
        // The new colour applies to the next text drawn with this font, not to the one just drawn.
        smallText.color = textColors[RandomUtil.randomBelow(2)];
        gameModel.slowY -= 1;
    }

    /**
     * Draw combo score text
     */
    public final void drawComboText(Graphics g) {
        clipToScreen(g);
        smallText.drawString(String.valueOf(this.comboScore), // получены очки за комбо
                g, gameModel.comboX, gameModel.comboY + 5);
        smallText.color = textColors[RandomUtil.randomBelow(2)];

        gameModel.comboY -= 1;
    }
    
    public final void drawX2Text(Graphics g) {
        clipToScreen(g);
        smallText.drawString("X2", g, gameModel.x2X, gameModel.x2Y);
        smallText.color = textColors[RandomUtil.randomBelow(2)];
        gameModel.x2Y -= 1;
    }

    /**
     * Draw combo bonus text "COMBO!"
     */
    public final void drawComboLabel(Graphics g) {
        clipToScreen(g);
        smallText.drawString("COMBO!",g,
                gameModel.comboLabelX, gameModel.comboLabelY);
        smallText.color = textColors[RandomUtil.randomBelow(2)];

        gameModel.comboLabelY -= 1;
    }

    /**
     * Draw the counter at the top of the screen
     */
    public final void drawCounter(Graphics g) {
        resetClip(g);

        counterText.drawAligned(String.valueOf(this.gameModel.score),g, 2, 6, 112, 3);
    }

    /**
     * Draws the map with castles and levels, blinking the active level
     * @param g
     */
    public final void drawBoard(Graphics g) {
        clipToScreen(g);
        // draw the map for the board
        g.drawImage(midlet.mapImage.image, 0, 0, 0);

        // position of the active castle
        int castleX = 0;
        int castleY = 0;
        // Every sixth level is a castle level (5, 11, 17, 23). For level 11, (11 + 1) / 6 - 1 = 1,
        // giving position (20, 134).
        if ((midlet.level + 1) % 6 == 0) {
            switch ((midlet.level + 1) / 6 - 1) {
                case 0: {
                    castleX = 20;
                    castleY = 40;
                    break;
                }

                case 1: {
                    castleX = 20;
                    castleY = 134;
                    break;
                }

                case 2: {
                    castleX = 94;
                    castleY = 134;
                    break;
                }

                case 3: {
                    castleX = 88;
                    castleY = 39;
                    break;
                }

            }
        }

        clipToScreen(g);
        int k;
        // draw the completed castles
        for (k = 0; k < midlet.level / 6; k++) {
            g.drawImage(midlet.castles[k].image, boardSlots[k][0], boardSlots[k][1], 0);
        }
        for (k = midlet.level / 6; k < midlet.darkCastles.length; k++) {
            g.drawImage(midlet.darkCastles[k].image, boardSlots[k][0], boardSlots[k][1], 0);
        }
        // draw the completed levels
        for (k = 0; k < midlet.level; k++) {
            if (k < 5) {
                clipToScreen(g);
                g.drawImage(midlet.cabinOne.image, cabinOneX[k % 5], cabinOneY[k % 5], 0);
            } else if (k < 11) {
                clipToScreen(g);
                g.drawImage(midlet.cabinTwo.image, cabinTwoX[(k - 1) % 5], cabinTwoY[(k - 1) % 5], 0);
            } else if (k < 17) {
                clipToScreen(g);
                g.drawImage(midlet.cabinThree.image, cabinThreeX[(k - 2) % 5], cabinThreeY[(k - 2) % 5], 0);
            } else if (k < 23 && k > 17) {
                clipToScreen(g);
                g.drawImage(midlet.evilCabin.image, evilCabinX[(k - 3) % 5], evilCabinY[(k - 3) % 5], 0);
            }
        }

        // draw the incomplete levels
        for (k = midlet.level; k < GameModel.stageTypes.length; k++) {
            if (k < 5) {
                clipToScreen(g);
                g.drawImage(midlet.cabinOneDark.image, cabinOneX[k % 5], cabinOneY[k % 5], 0);
            } else if (k <= 10) {
                clipToScreen(g);
                g.drawImage(midlet.cabinTwoDark.image, cabinTwoX[(k - 1) % 5], cabinTwoY[(k - 1) % 5], 0);
            } else if (k <= 16) {
                clipToScreen(g);
                g.drawImage(midlet.cabinThreeDark.image, cabinThreeX[(k - 2) % 5], cabinThreeY[(k - 2) % 5], 0);
            } else if (k <= 23 && k > midlet.level) {
                clipToScreen(g);
                g.drawImage(midlet.evilCabinDark.image, evilCabinX[(k - 4) % 5], evilCabinY[(k - 4) % 5], 0);
            }
        }

        // animate the active level
        if (System.currentTimeMillis() - blinkTimer >= 1000L) {
            blinkTimer = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - blinkTimer >= 500L) {
            if ((midlet.level + 1) % 6 == 0) {
                // draw the active castle
                g.drawImage(midlet.currentCastle.image, castleX, castleY, 0);
            }
            // Castle levels fall outside these ranges and blink only as the castle above. Level 8
            // uses cabinTwoX index 8 % 6 = 2.
            if (midlet.level < 5) {
                // the active level on the path
                clipToScreen(g);
                g.drawImage(midlet.cabinOne.image, cabinOneX[midlet.level], cabinOneY[midlet.level], 0);
            } else if (midlet.level < 11 && midlet.level >= 6) {
                clipToScreen(g);
                g.drawImage(midlet.cabinTwo.image, cabinTwoX[midlet.level % 6], cabinTwoY[midlet.level % 6], 0);
            } else if (midlet.level < 17 && midlet.level >= 12) {
                clipToScreen(g);
                g.drawImage(midlet.cabinThree.image, cabinThreeX[midlet.level % 6], cabinThreeY[midlet.level % 6], 0);
            } else if (midlet.level >= 18 && midlet.level < 23) {
                clipToScreen(g);
                g.drawImage(midlet.evilCabin.image, evilCabinX[midlet.level % 6], evilCabinY[midlet.level % 6], 0);
            }
        }
    }

    public final void keyPressed(int key) {
        // Keys are ignored until runLoop has reset the key state and set running.
        if (running) {
            keyInput.press(key);
        }
    }

    /**
     * Processes key input while the gameplay is running
     * Passes key presses to the game engine
     * Goes back to the menu if they exit the gameplay
     */
    private void processInput() {
        while (keyInput.hasKey()) {
            char rawInput = keyInput.nextKey();

            // The game model receives every key, including the exit key.
            gameModel.handleChar(rawInput);

            // Code 1 leaves play for midlet state 2 in mode 1, stops the loop and wakes the
            // midlet.
            if (rawInput == '\001') {
                midlet.mode = 1;
                midlet.gameState = 2;

                gameModel.pause(System.currentTimeMillis());
                playing = false;
                midlet.wake();
            }
        }
    }

    // game loop: updates the game, handles key input and repaints
    public final void runLoop() {
        // Order each pass: tick, input, step, then game-over check or paint. serviceRepaints waits
        // for paint, so any playing change that paint makes stops the loop before the next pass.
        playing = true;
        this.keyInput.reset();
        running = true;
        while (this.playing) {
            // update game state (animations)
            gameModel.tick(System.currentTimeMillis());
            // read key input state (characters)
            this.processInput();
            gameModel.step();

            if (gameModel.isGameOver()) {
                this.midlet.gameState = 17;
                this.playing = false;
            } else {
                // draw the new frame
                this.repaint();
                canvas.serviceRepaints();
            }
            // An interrupt only shortens the pause; the loop keeps running.
            try {Thread.sleep(10L);} catch (InterruptedException ex) {}; 
        }
    }
}
