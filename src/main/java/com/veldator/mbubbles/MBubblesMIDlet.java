/*
 * Runs the game as a MIDlet whose constructor starts one game thread, and that thread's run()
 * drives a numbered state machine in gameState until it reaches 100 and the app quits. Each state
 * shows a screen by making it current through BaseScreen and then blocking in that screen's loop.
 * State changes that arrive through setState() also release awaitSignal(). Before each screen a
 * load method fills the shared public Bitmap and Actor fields, and a loaded flag keeps most of
 * those blocks from running again until resetGame() clears it. The level, variant, theme and
 * gameModel fields tie the loaders to the current round: level / 6 selects the castle and the
 * landscape order entry, and variant selects the player's sprite set.
 */
package com.veldator.mbubbles;

import javax.microedition.lcdui.Display;

import javax.microedition.midlet.MIDlet;
import unnamed.Bitmap;
import unnamed.BubbleWheelScreen;
import unnamed.GameModel;
import unnamed.GameScreen;
import unnamed.ImageCache;
import unnamed.MenuScreen;
import unnamed.KeyState;
import unnamed.HighScores;
import unnamed.GameplayScreen;
import unnamed.ScoreEntry;
import unnamed.HighScoreScreen;
import unnamed.BaseScreen;
import unnamed.SlotTracker;
import unnamed.LogoScreen;
import unnamed.Actor;

/**
 * Implements Runnable so the MIDlet itself is the game thread's body. startApp, pauseApp and
 * destroyApp are empty, so everything after construction is driven by run().
 */
public class MBubblesMIDlet extends MIDlet implements Runnable {

    /**
     * State number read by run(). 1 is the first state and 100 ends the loop. A value with no case
     * in run()'s switch, such as 3 or 8, just repeats the loop until setState() changes it.
     */
    public int gameState = 1; //Controla el estado en el que se encuentra
    /**
     * Passed to each MenuScreen. In state 2, run() calls showMainMenu(), which sets it to 0, only
     * when it is already 0; any other value is kept by showMenu().
     */
    public int mode = 0;
    /**
     * Each theme array below holds four entries, so any index into it must be 0 to 3. Most are
     * indexed by theme or by a gameModel.landscapeOrder entry; lowerSprites is indexed by variant.
     */
    final public String landscapes[] = {"paisaje_siniestra.png", "paisaje_pija.png", "paisaje_hippie.png", "paisaje_futurista.png"}; // todos los paisajes
    /**
     * Set in state 1 from SlotTracker.reserve(); playMusic() compares each requested track with
     * it.
     */
    public int currentTrack = 0; // pista en curso
    /**
     * Used by loadLevel() and loadGameAssets() for stage type 0.
     */
    final public String henchmanSprites[] = {"sec_esbirro_siniestra.png", "sec_esbirro_pija.png", "sec_esbirro_hippie.png", "sec_esbirro_futurista.png"};// todos los secuaces esbirros
    /**
     * Used for stage type 1, both for the battle enemy in loadLevel() and for the falling and
     * looping actors in loadGameAssets().
     */
    final public String upperSprites[] = {"sec_siniestra_arriba.png", "sec_pija_arriba.png", "sec_hippie_arriba.png", "sec_futur_arriba.png"};
    /**
     * Indexed by variant rather than theme, in loadLevel().
     */
    final public String lowerSprites[] = {"sec_siniestra_abajo.png", "sec_pija_abajo.png", "sec_hippie_abajo.png", "sec_futur_abajo.png"};
    /**
     * Loaded into smashSprite for stage type 1 in loadGameAssets().
     */
    final public String smashSprites[] = {"sec_siniestra_pelotazo.png", "sec_pija_pelotazo.png", "sec_hippie_pelotazo.png", "sec_futur_pelotazo.png"};
    /**
     * loadMapAssets() reads this with landscapeOrder[0], [1] and [2] to build castles[0] to
     * castles[2].
     */
    final public String castleNames[] = {"castillo_siniestra.png", "castillo_pija.png", "castillo_hippie.png", "castillo_futurista.png"}; // todos los castillos
    /**
     * Read with the same indices as castleNames, so each darkCastles slot pairs with the castles
     * slot of the same number.
     */
    final public String castleDarkNames[] = {"castillo_siniestrabn.png", "castillo_pijabn.png", "castillo_hippiebn.png", "castillo_futuristabn.png"}; // todos los castillos blanco y negro
    final public String cabinNames[] = {"cabana_siniestra.png", "cabana_pija.png", "cabana_hippie.png", "cabana_futurista.png"}; // todas las cabina
    final public String cabinDarkNames[] = {"cabana_siniestrabn.png", "cabana_pijabn.png", "cabana_hippiebn.png", "cabana_futuristabn.png"};// todas las cabinas blanco y negro
    public Thread gameThread;
    /**
     * True only while awaitSignal() is running; wake() sends a notify only when it is set.
     */
    private boolean waiting;
    /**
     * Index into the theme arrays, copied from gameModel.landscapeOrder[level / 6] by loadLevel()
     * and by loadGameAssets() for stage types 0 and 1.
     */
    public byte theme;
    /**
     * Counts levels from 0. State 15 increments it, calls advanceCastle() at each multiple of 6,
     * and goes to the score screen at 24.
     */
    public int level = 0;
    /**
     * Set from the selection wheel in showSelection(); expected to be 0 to 3, because it indexes
     * lowerSprites and picks the down and win sprites in loadGameAssets().
     */
    public byte variant = 0x00;
    public Bitmap menuBackdrop;
    public Bitmap menuTitle;
    public Bitmap backdrop;
    public Bitmap skyPiece;
    public Bitmap tower1;
    public Bitmap tower2;
    public Bitmap battlements;
    public Bitmap okButton;
    public Bitmap menuArrow;
    public Bitmap ballRow;
    public Bitmap jokerBall;
    public Bitmap explodingBall;
    public Bitmap landscape;
    public Bitmap doubleBall;
    public Bitmap pauseBall;
    public Bitmap gameOverImage;
    public Bitmap lowerSprite;
    public Bitmap currentSprite;
    public Bitmap smashSprite;
    public Bitmap mapImage;
    public Bitmap currentCastle;
    public Bitmap castleOne;
    public Bitmap castleOneDark;
    public Bitmap castleTwo;
    public Bitmap castleTwoDark;
    public Bitmap castleThree;
    public Bitmap castleThreeDark;
    public Bitmap evilCastle;
    public Bitmap evilCastleDark;
    public Bitmap cabinOne;
    public Bitmap cabinTwo;
    public Bitmap cabinThree;
    public Bitmap cabinOneDark;
    public Bitmap cabinTwoDark;
    public Bitmap cabinThreeDark;
    public Bitmap evilCabin;
    public Bitmap evilCabinDark;
    public Bitmap zeroBall;
    public Bitmap twoBall;
    /**
     * Filled by loadMapAssets(): slots 0 to 2 follow landscapeOrder[0] to [2] and slot 3 holds the
     * evil castle.
     */
    public Bitmap[] castles = new Bitmap[4];
    public Bitmap[] darkCastles = new Bitmap[4];
    public HighScores highScores;
    public GameplayScreen gameScreen;
    public Actor lowerSpriteActor;
    public Actor firstSpriteActor;
    public Actor henchmanActor;
    public Actor secondSpriteActor;
    public Actor smashActor;
    public Actor winActor;
    public Actor explosionActor;
    public Actor badHenchmanActor;
    public Actor badSpriteActor;
    public Actor lowerActor;
    public Actor menuActor;
    public KeyState keyInput;
    public GameModel gameModel;
    public Bitmap[] menuImages;
    public Bitmap[] playerImages;
    public Bitmap selectionBall;
    public Bitmap selectionTitle;
    public Bitmap selectionBackdrop;
    /**
     * Seven ball images, bola0 to bola6, filled by loadGameAssets() inside its once-per-reset
     * block.
     */
    public Bitmap[] ballImages = new Bitmap[7];
    private Display display;
    /**
     * Tells whether menuActor exists. loadMenuBubble() sets it, releaseMenuBubble() clears it and
     * drops the actor, and resetGame() clears it without dropping the actor.
     */
    public boolean menuLoaded = false;
    /**
     * Each of these flags guards one loader's block, so repeated calls skip the loads. resetGame()
     * clears the menu, selection, castle and game flags, while stageAssetsLoaded and
     * extraAssetsLoaded are only ever set to true in this class.
     */
    public boolean menuAssetsLoaded = false;
    public boolean selectionAssetsLoaded = false;
    public boolean castleAssetsLoaded = false;
    public boolean gameAssetsLoaded = false;
    public boolean stageAssetsLoaded = false;
    public boolean extraAssetsLoaded = false;

    /**
     * The constructor: It initializes variables
     */
    public MBubblesMIDlet() {
        // The canvas has to be current and showing the blank screen before the game thread starts,
        // because the thread's first states draw through BaseScreen.
        super();
        display = Display.getDisplay(this);
        display.setCurrent(BaseScreen.canvas);
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        // The thread runs this object's run(), so the state machine does not execute on the thread
        // that constructs the MIDlet.
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Initialize the different game screens
     */
    private void initScreens() {
        BaseScreen.setCurrent(BaseScreen.blankScreen);

        // In state 1 this runs after showSplash() has returned, so the cache is cleared before the
        // menu and game assets are loaded.
        ImageCache.getInstance().clear();
        // The high scores are loaded once per application run, and this same object is handed to
        // every HighScoreScreen created later.
        highScores = new HighScores();
        highScores.load();
        keyInput = new KeyState(KeyState.DEFAULT_MODE);
    }

    /**
     * Carga lo que hay que cargar al iniciar el nivel.
     * Carga el fondo, las iamgenes de los esbirros... etc.
     */
    public final void loadLevel() {
        // The menu actor is created first. The callers of loadLevel() (credits, battle and level
        // result) drop it again through releaseMenu() once their screen returns.
        loadMenuBubble();
        theme = gameModel.landscapeOrder[level / 6]; // coje el fondo del orden de paisajes en funcion del nivel
        backdrop = ImageCache.getInstance().load("fondopantalla.png");
        tower1 = ImageCache.getInstance().load("torre1.png");
        tower2 = ImageCache.getInstance().load("torre2.png");
        skyPiece = ImageCache.getInstance().load("trozocielo.png");
        battlements = ImageCache.getInstance().load("almenillas.png");

        // Only the battle state (12) picks the enemy by stage type; the credits (state 6) and the
        // level result (state 15) take the else branch and always get the sec_malo actor. For
        // example, stageTypes[level] == 1 with theme 2 loads upperSprites[2], the hippie upper
        // sprite.
        if (gameState == 12) {
            // Stage types 0 and 2 set badHenchmanActor with startIdle(), and types 1 and 3 set
            // badSpriteActor with startAlt(); any other stage type builds no enemy here.
            if (GameModel.stageTypes[level] == 0) {
                theme = gameModel.landscapeOrder[level / 6]; // COJE LOS SECUACES DEL FONDO DEL NIVEL
                currentSprite = ImageCache.getInstance().load(henchmanSprites[theme]);
                badHenchmanActor = new Actor(currentSprite); // asigna la imagen de esbirro a la clase enemiga
                badHenchmanActor.startIdle(); // ordena que pase a estado idle
                badHenchmanActor.startTime = System.currentTimeMillis();


            } else if (GameModel.stageTypes[level] == 1) {
                currentSprite = ImageCache.getInstance().load(upperSprites[theme]);  // carga el sec de arriba
                badSpriteActor = new Actor(currentSprite); // lo asigna al actor enemigo
                badSpriteActor.startAlt();// lo deja pasar a estado alt
                badSpriteActor.startTime = System.currentTimeMillis();

            } else if (GameModel.stageTypes[level] == 2) {
                currentSprite = ImageCache.getInstance().load("sec_esbirro_malo.png");
                badHenchmanActor = new Actor(currentSprite);
                badHenchmanActor.startIdle();
                badHenchmanActor.startTime = System.currentTimeMillis();
            } else if (GameModel.stageTypes[level] == 3) {
                currentSprite = ImageCache.getInstance().load("sec_malo.png");
                badSpriteActor = new Actor(currentSprite);
                badSpriteActor.startAlt();
                badSpriteActor.startTime = System.currentTimeMillis();
            }
        } else {
            currentSprite = ImageCache.getInstance().load("sec_malo.png");
            badSpriteActor = new Actor(currentSprite);
            badSpriteActor.startAlt();
            badSpriteActor.startTime = System.currentTimeMillis();
        }

        // This actor is built from a file name chosen by variant, so variant must be 0 to 3 at
        // this point.
        lowerActor = new Actor(lowerSprites[variant]);
        lowerActor.startDrop();
        lowerActor.startTime = System.currentTimeMillis();
        ballRow = ImageCache.getInstance().load("bola1fila.png");
        jokerBall = ImageCache.getInstance().load("bolacomodin.png");
        explodingBall = ImageCache.getInstance().load("bolaexplosion.png");
    }

    /**
     * Libera el recurso del menu
     */
    public final void releaseMenu() {
        releaseMenuBubble();
    }

    /**
     * Carga los recursos del escenario, si no se han cargado ya
     */
    public final void loadExtraAssets() {
        // Called from showLevelIntro(). The body runs at most once while the MIDlet lives, because
        // stageAssetsLoaded is never cleared; later calls only make sure the menu actor exists.
        loadMenuBubble();
        if (!stageAssetsLoaded) {
            backdrop = ImageCache.getInstance().load("fondopantalla.png");
            tower1 = ImageCache.getInstance().load("torre1.png");
            tower2 = ImageCache.getInstance().load("torre2.png");
            skyPiece = ImageCache.getInstance().load("trozocielo.png");
            battlements = ImageCache.getInstance().load("almenillas.png");
            badSpriteActor = new Actor("sec_malo.png");
            badSpriteActor.startAlt();
            badSpriteActor.startTime = System.currentTimeMillis();
            ballRow = ImageCache.getInstance().load("bola1fila.png");
            jokerBall = ImageCache.getInstance().load("bolacomodin.png");
            explodingBall = ImageCache.getInstance().load("bolaexplosion.png");
            stageAssetsLoaded = true;
        }
    }

    /**
     * Carga los recursos del escenario con el enemigo malo, si no se han cargado ya
     */
    public final void loadCastleAssets() {
        // Called from showHelp(). It has the same once-only shape as loadExtraAssets(), guarded by
        // extraAssetsLoaded, and it also sets currentSprite to the sec_malo image.
        loadMenuBubble();
        if (!extraAssetsLoaded) {
            backdrop = ImageCache.getInstance().load("fondopantalla.png");
            tower1 = ImageCache.getInstance().load("torre1.png");
            tower2 = ImageCache.getInstance().load("torre2.png");
            skyPiece = ImageCache.getInstance().load("trozocielo.png");
            battlements = ImageCache.getInstance().load("almenillas.png");
            currentSprite = ImageCache.getInstance().load("sec_malo.png");
            badSpriteActor = new Actor("sec_malo.png");
            badSpriteActor.startAlt();
            badSpriteActor.startTime = System.currentTimeMillis();
            ballRow = ImageCache.getInstance().load("bola1fila.png");
            jokerBall = ImageCache.getInstance().load("bolacomodin.png");
            explodingBall = ImageCache.getInstance().load("bolaexplosion.png");
            extraAssetsLoaded = true;
        }
    }

    /**
     * Carga los esbirros y el paisaje del nivel y, si no se ha cargado ya,
     * el fondo, las bolas y demas.
     */
    public final void loadGameAssets() {
        // Both stay null unless variant is 0 to 3, which is the case the switch below handles.
        String downFile = null;
        String winFile = null;

        // This block runs on every call, so each new level gets its own enemy actors and landscape
        // even when the shared images below are already loaded. Types 0 and 2 build one henchman
        // actor started with startSmash(); types 1 and 3 build a falling actor, a hit actor and a
        // looping actor that share currentSprite.
        if (GameModel.stageTypes[level] == 0) {
            theme = gameModel.landscapeOrder[level / 6];
            currentSprite = ImageCache.getInstance().load(henchmanSprites[theme]);
            landscape = ImageCache.getInstance().load(landscapes[theme]);
            henchmanActor = new Actor(currentSprite);
            henchmanActor.startSmash();
            henchmanActor.startTime = System.currentTimeMillis();
        } else if (GameModel.stageTypes[level] == 1) {
            theme = gameModel.landscapeOrder[level / 6];
            currentSprite = ImageCache.getInstance().load(upperSprites[theme]);
            smashSprite = ImageCache.getInstance().load(smashSprites[theme]);
            landscape = ImageCache.getInstance().load(landscapes[theme]);
            firstSpriteActor = new Actor(currentSprite);
            firstSpriteActor.startFall();
            firstSpriteActor.startTime = System.currentTimeMillis();
            smashActor = new Actor(smashSprite);
            smashActor.startHit();
            secondSpriteActor = new Actor(currentSprite);
            secondSpriteActor.startLoop();
            secondSpriteActor.startTime = System.currentTimeMillis();

        } else if (GameModel.stageTypes[level] == 2) {
            // Stage types 2 and 3 use fixed images and leave theme unchanged from its previous
            // value.
            currentSprite = ImageCache.getInstance().load("sec_esbirro_malo.png");
            landscape = ImageCache.getInstance().load("paisaje_malo.png");
            henchmanActor = new Actor(currentSprite);
            henchmanActor.startSmash();
            henchmanActor.startTime = System.currentTimeMillis();
        } else if (GameModel.stageTypes[level] == 3) {
            currentSprite = ImageCache.getInstance().load("sec_malo.png");
            smashSprite = ImageCache.getInstance().load("sec_malo_pelotazo.png");
            landscape = ImageCache.getInstance().load("paisaje_malo.png");
            firstSpriteActor = new Actor(currentSprite);
            firstSpriteActor.startFall();
            firstSpriteActor.startTime = System.currentTimeMillis();
            smashActor = new Actor(smashSprite);
            smashActor.startHit();
            secondSpriteActor = new Actor(currentSprite);
            secondSpriteActor.startLoop();
            secondSpriteActor.startTime = System.currentTimeMillis();
        }

        // This block runs once until resetGame() clears gameAssetsLoaded, which happens when state
        // 10 starts a new game and after the score screen in state 17.
        if (!gameAssetsLoaded) {
            backdrop = ImageCache.getInstance().load("fondopantalla.png");
            tower1 = ImageCache.getInstance().load("torre1.png");
            tower2 = ImageCache.getInstance().load("torre2.png");
            gameOverImage = ImageCache.getInstance().load("gameover.png");
            skyPiece = ImageCache.getInstance().load("trozocielo.png");
            battlements = ImageCache.getInstance().load("almenillas.png");
            okButton = ImageCache.getInstance().load("ok.png");
            menuArrow = ImageCache.getInstance().load("flechamenu.png");
            pauseBall = ImageCache.getInstance().load("bolapausa.png");
            doubleBall = ImageCache.getInstance().load("bolax2.png");
            ballRow = ImageCache.getInstance().load("bola1fila.png");
            jokerBall = ImageCache.getInstance().load("bolacomodin.png");
            explodingBall = ImageCache.getInstance().load("bolaexplosion.png");
            ballImages[0] = ImageCache.getInstance().load("bola0.png");
            ballImages[1] = ImageCache.getInstance().load("bola1.png");
            ballImages[2] = ImageCache.getInstance().load("bola2.png");
            ballImages[3] = ImageCache.getInstance().load("bola3.png");
            ballImages[4] = ImageCache.getInstance().load("bola4.png");
            ballImages[5] = ImageCache.getInstance().load("bola5.png");
            ballImages[6] = ImageCache.getInstance().load("bola6.png");
            switch (variant) {
                case 0:
                    downFile = "sec_siniestra_abajo.png";
                    winFile = "sec_siniestra_gana.png";
                    break;
                case 1:
                    downFile = "sec_pija_abajo.png";
                    winFile = "sec_pija_gana.png";
                    break;
                case 2:
                    downFile = "sec_hippie_abajo.png";
                    winFile = "sec_hippie_gana.png";
                    break;
                case 3:
                    downFile = "sec_futur_abajo.png";
                    winFile = "sec_futur_gana.png";
                    break;
                default:
                    break;
            }
            // These actors follow variant and are rebuilt only inside this guarded block. State 10
            // runs showSelection() before resetGame() clears the flag, so the first gameplay pass
            // after a selection builds them with the new variant.
            lowerSprite = ImageCache.getInstance().load(downFile);
            lowerSpriteActor = new Actor(lowerSprite);
            lowerSpriteActor.startSlide();
            lowerSpriteActor.startTime = System.currentTimeMillis();
            explosionActor = new Actor("explosion.png");
            explosionActor.startExplode();
            winActor = new Actor(winFile);
            winActor.startWin();
            winActor.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Carga el mapa, los castillos y las cabanas, y elige el castillo del nivel
     */
    public final void loadMapAssets() {
        // The castle and cabin images depend on landscapeOrder[0] to [2], so they are read once
        // per reset of castleAssetsLoaded; the choice of currentCastle below runs on every call.
        if (!castleAssetsLoaded) {
            mapImage = ImageCache.getInstance().load("mapa.png");
            castleOne = ImageCache.getInstance().load(castleNames[gameModel.landscapeOrder[0]]);
            castleTwo = ImageCache.getInstance().load(castleNames[gameModel.landscapeOrder[1]]);
            castleThree = ImageCache.getInstance().load(castleNames[gameModel.landscapeOrder[2]]);
            evilCastle = ImageCache.getInstance().load("castillo_malo.png");
            castles[0] = castleOne;
            castles[1] = castleTwo;
            castles[2] = castleThree;
            castles[3] = evilCastle;
            castleOneDark = ImageCache.getInstance().load(castleDarkNames[gameModel.landscapeOrder[0]]);
            castleTwoDark = ImageCache.getInstance().load(castleDarkNames[gameModel.landscapeOrder[1]]);
            castleThreeDark = ImageCache.getInstance().load(castleDarkNames[gameModel.landscapeOrder[2]]);
            evilCastleDark = ImageCache.getInstance().load("castillo_malobn.png");
            darkCastles[0] = castleOneDark;
            darkCastles[1] = castleTwoDark;
            darkCastles[2] = castleThreeDark;
            darkCastles[3] = evilCastleDark;
            cabinOneDark = ImageCache.getInstance().load(cabinDarkNames[gameModel.landscapeOrder[0]]);
            cabinTwoDark = ImageCache.getInstance().load(cabinDarkNames[gameModel.landscapeOrder[1]]);
            cabinThreeDark = ImageCache.getInstance().load(cabinDarkNames[gameModel.landscapeOrder[2]]);
            evilCabinDark = ImageCache.getInstance().load("cabana_malobn.png");
            cabinOne = ImageCache.getInstance().load(cabinNames[gameModel.landscapeOrder[0]]);
            cabinTwo = ImageCache.getInstance().load(cabinNames[gameModel.landscapeOrder[1]]);
            cabinThree = ImageCache.getInstance().load(cabinNames[gameModel.landscapeOrder[2]]);
            evilCabin = ImageCache.getInstance().load("cabana_malo.png");
            castleAssetsLoaded = true;
        }
        // cada castillo abarca seis niveles; a partir del 18 toca el castillo malo
        if (level <= 17) {
            // For example, level 13 gives castles[13 / 6] = castles[2]. Level 18 and above take
            // evilCastle, which is also stored in castles[3].
            currentCastle = castles[level / 6];
            return;
        }
        currentCastle = evilCastle;
    }

    /**
     * Carga las imagenes de la seleccion de castillo
     */
    //METODO PARA CARGAR LOS PNG DE SELECCION E IMAGENES DEL MENU
    public final void loadSelectionImages() {
        loadMenuBubble();
        // Loads the four theme menu images, the four player images and the selection backgrounds
        // once per reset of selectionAssetsLoaded.
        if (!selectionAssetsLoaded) {
            menuImages = new Bitmap[4];
            playerImages = new Bitmap[4];
            menuImages[0] = ImageCache.getInstance().load("siniestramenu.png");
            menuImages[1] = ImageCache.getInstance().load("pijamenu.png");
            menuImages[2] = ImageCache.getInstance().load("hippiemenu.png");
            menuImages[3] = ImageCache.getInstance().load("futurmenu.png");
            playerImages[0] = ImageCache.getInstance().load("saya.png");
            playerImages[1] = ImageCache.getInstance().load("sophie.png");
            playerImages[2] = ImageCache.getInstance().load("tika.png");
            playerImages[3] = ImageCache.getInstance().load("libby.png");
            selectionBall = ImageCache.getInstance().load("bolaseleccion.png");
            selectionTitle = ImageCache.getInstance().load("titulo.png");
            selectionBackdrop = ImageCache.getInstance().load("FONDOMENU.png");
            selectionAssetsLoaded = true;
        }
    }

    /**
     * Carga los assets del menu principal
     */
    public final void loadTitleAssets() {
        loadMenuBubble();
        // zeroBall and twoBall are loaded from the same files as ballImages[0] and ballImages[2]
        // in loadGameAssets().
        if (!menuAssetsLoaded) {
            zeroBall = ImageCache.getInstance().load("bola0.png");
            twoBall = ImageCache.getInstance().load("bola2.png");
            menuTitle = ImageCache.getInstance().load("titulo.png");
            menuBackdrop = ImageCache.getInstance().load("FONDOMENU.png");
            menuAssetsLoaded = true;
        }
    }

    /**
     * Libera el actor del menu
     */
    public final void releaseLoading() {
        releaseMenuBubble();
    }

    /**
     * carga el sprite del menu realmente, si no se ha cargado ya
     */
    public final void loadMenuBubble() {
        // place(0, 164, false) is called only when the actor is created, so later calls reuse the
        // existing actor without calling place() again.
        if (!menuLoaded) {
            menuActor = new Actor("menu.png");
            menuActor.place(0, 164, false);
            menuLoaded = true;
        }
    }

    /**
     * Libera el actor del menu
     */
    public final void releaseMenuBubble() {
        if (menuLoaded) {
            // With menuLoaded cleared, the next loadMenuBubble() call creates a new menu actor.
            menuActor = null;
            menuLoaded = false;
        }
    }

    /**
     * Pone en marcha la musica
     */
    public final void playMusic(int track) {
        // For tracks 11 and above the second argument to select() is always true. For lower tracks
        // it is true only when the track is currentTrack.
        if (track >= 11) {
            SlotTracker.getInstance().select(track, true, true);
        } else {
            // For example, with currentTrack equal to 3, playMusic(3) passes true and playMusic(5)
            // passes false.
            SlotTracker.getInstance().select(track, track == currentTrack, true);
        }
    }

    // Muestra la pantalla de intro en el modo 4
    public final void showStartMenu() {
        // This is showMenu() with mode forced to 4, so later passes through state 2 keep
        // using mode 4.
        mode = 4;
        loadTitleAssets();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        MenuScreen intro;
        BaseScreen.setCurrent(intro = new MenuScreen(this, mode));
        // run() goes on only after runMenuLoop() returns. State 19 sets no next state itself, so
        // gameState must have changed during the menu for run() to leave state 19.
        intro.runMenuLoop();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        System.gc();
        releaseLoading();
    }

    /**
     * Shows the blank screen while gameModel.reload() runs. State 18 calls it between resetLevel()
     * and reset().
     */
    public final void advanceModel() {
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        gameModel.reload();
    }

    /**
     * Resetea el juego
     */
    public final void resetGame() {
        // Returns to level 0 and clears the loaded flags so that the following screens reload
        // their assets through the loaders; several model fields are reset before
        // gameModel.reset().
        level = 0;
        gameAssetsLoaded = false;
        menuAssetsLoaded = false;
        selectionAssetsLoaded = false;
        castleAssetsLoaded = false;
        menuLoaded = false;
        if (gameModel != null) {
            gameModel.menuSprites = null;
            gameModel.playerSprites = null;
            gameModel.lastTime = 0L;
            gameModel.needsImages = true;
            gameModel.needsSounds = true;
            gameModel.needsBackground = true;
            gameModel.stepCount = 0;
        }
        gameModel.reset();

    }

    private void showMainMenu() {
        // Forces mode 0 before showing the menu, so a menu reached through this path never keeps
        // an earlier mode.
        mode = 0;
        showMenu();
    }

    private void showRecords() {
        loadTitleAssets();
        BaseScreen screen;
        // HighScoreScreen is given a null entry here, which means no result is shown. showResult()
        // passes the finished game's result instead.
        BaseScreen.setCurrent(screen = new HighScoreScreen(this, highScores, null));
        // runLoop() blocks the game thread until the records screen ends; state 5 then waits in
        // awaitSignal(5).
        screen.runLoop();
    }

    private void showResult(ScoreEntry s) {
        loadTitleAssets();
        BaseScreen screen;
        BaseScreen.setCurrent(screen = new HighScoreScreen(this, highScores, s));
        screen.runLoop();
    }

    private void continueGame() {
        // Shows the blank screen while playGameScreen() loads the level's assets.
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        playGameScreen();
    }

    private void showLevelIntro() {
        loadExtraAssets();
        GameScreen battle;
        // GameScreen phases: 3 for the level intro, 4 for the level result, 0 for the credits, 1
        // for the help and 2 for the battle. The boolean passed to the constructor differs
        // between phases.
        battle = new GameScreen(this, true);
        // The intro uses phase 3, and the screen is built after loadExtraAssets() so that the
        // backdrop and enemy actor exist when it runs.
        battle.startPhase3();
        BaseScreen.setCurrent(battle);
        battle.run();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
    }

    private void showLevelResult() {
        // gameState is 15 here, so loadLevel() takes its non-battle branch and builds the sec_malo
        // enemy.
        loadLevel();
        GameScreen battle;
        battle = new GameScreen(this, false);
        battle.startPhase4();
        BaseScreen.setCurrent(battle);
        battle.run();
        // Drops the menu actor that loadLevel() created.
        releaseMenu();
    }

    // Carga la pantalla de juego
    private void playGameScreen() {
        // The level's assets must be loaded before prepareLevel(). The model clock is set only after the
        // screen is visible, so time spent loading does not count against the player.
        loadGameAssets();
        gameScreen.prepareLevel();
        BaseScreen.setCurrent(gameScreen);
        gameModel.setTime(System.currentTimeMillis());
        // runLoop() returns when the gameplay screen ends. States 4 and 11 set no next state
        // themselves, so the screen must change gameState for run() to move on.
        gameScreen.runLoop();
    }

    // Muestra la intro con el modo actual
    private void showMenu() {
        // Same sequence as showStartMenu() but keeps whatever mode is current.
        loadTitleAssets();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        MenuScreen intro;
        BaseScreen.setCurrent(intro = new MenuScreen(this, mode));
        intro.runMenuLoop();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        System.gc();
        releaseLoading();
    }

    private void showCredits() {
        // gameState is 6 here, so loadLevel() builds the sec_malo actor for the credits (phase 0).
        GameScreen battle = new GameScreen(this, true);
        loadLevel();
        battle.startPhase0();
        BaseScreen.setCurrent(battle);
        battle.run();
        releaseMenu();
    }

    private void showHelp() {
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        // The help (phase 1) uses the assets from loadCastleAssets(), which do not include the
        // ball images that loadGameAssets() loads.
        loadCastleAssets();
        GameScreen battle;
        battle = new GameScreen(this, false);
        battle.startPhase1();
        BaseScreen.setCurrent(battle);
        battle.run();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        System.gc();
    }

    private void showBattle() {
        // gameState is 12 here, so loadLevel() chooses the enemy from GameModel.stageTypes[level].
        loadLevel();
        GameScreen battle;
        battle = new GameScreen(this, false);
        battle.startPhase2();
        BaseScreen.setCurrent(battle);
        battle.run();
        releaseMenu();
    }

    private void showSplash() {
        LogoScreen splash;
        BaseScreen.setCurrent(splash = new LogoScreen(this));
        // initLogo() runs after the splash is made current and before its loop starts.
        splash.initLogo();
        splash.runLoop();
        BaseScreen.setCurrent(BaseScreen.blankScreen);
    }

    private void showSelection() {
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        loadSelectionImages();
        BubbleWheelScreen castleSelect;
        BaseScreen.setCurrent(castleSelect = new BubbleWheelScreen(this));//muestra la pantalla 
        // The wheel is reset before its loop so that wheelIndex, read below, reflects this
        // selection.
        castleSelect.reset();
        castleSelect.runLoop();
        variant = castleSelect.wheelIndex;//Coje el castillo elegido
        BaseScreen.setCurrent(BaseScreen.blankScreen);
        System.gc();
    }

    public final void startApp() {
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    private void quitApp() {
        // Called once, after run()'s loop ends at state 100; it is the only exit path in this
        // class.
        notifyDestroyed();
    }

    /**
     * Este es el metodo que recorre todos los estados del juego, tiene forma de
     * maquina de estados finitos
     *
     */
    public final void run() {
        // Each case either sets the next state or relies on the screen it shows to change
        // gameState through setState(); cases that do neither repeat.
        while (gameState != 100) {
            switch (gameState) {
                case 1:
                    // The order in state 1 matters: music starts before the splash, initScreens()
                    // clears the image cache after the splash, and the GameModel is created last
                    // with the screens ready.
                    currentTrack = SlotTracker.getInstance().reserve("veldator");
                    playMusic(currentTrack);
                    showSplash();
                    initScreens();
                    gameModel = new GameModel(this);
                    gameState = 2;
                    break;
                case 2:
                    // mode 0 goes through showMainMenu(); any other mode, such as 4 set by
                    // showStartMenu(), is reused by showMenu().
                    if (mode == 0) {
                        showMainMenu();
                    } else {
                        showMenu();
                    }
                    break;
                case 4:
                    continueGame();
                    break;
                case 5:
                    showRecords();
                    // After the records screen returns, the thread waits until gameState leaves 5;
                    // if setState() has already changed it, awaitSignal() returns at once.
                    awaitSignal(5);
                    releaseLoading();
                    break;
                case 6:
                    showCredits();
                    gameState = 2;
                    break;
                case 7:
                    showHelp();
                    gameState = 2;
                    break;
                case 9:
                    // State 9 only sets 100, so the loop ends and quitApp() runs.
                    gameState = 100;
                    break;
                case 10:
                    // New game: the selection sets variant first. prepareRound() runs before
                    // resetGame(), which zeroes level and resets the model, and then
                    // cleared[variant] is set before resetLevel() and startRound(). A new
                    // GameplayScreen is made for the round before the level intro in state 14.
                    showSelection();
                    gameModel.prepareRound();
                    resetGame();
                    gameModel.cleared[variant] = true;
                    gameModel.resetLevel();
                    gameModel.startRound();
                    gameScreen = new GameplayScreen(this);
                    gameState = 14;
                    break;
                case 11:
                    playGameScreen();
                    break;
                case 12:
                    showBattle();
                    // The battle outcome picks the model mode for the next pass: 2 when won is
                    // false and 7 when it is true. phaseStart and lastUpdate are then set to the
                    // same roundStart.
                    if (!gameModel.won) {
                        gameModel.setMode(2, gameModel.roundStart);
                    } else {
                        gameModel.setMode(7, gameModel.roundStart);
                    }
                    gameModel.phaseStart = gameModel.roundStart;
                    gameModel.lastUpdate = gameModel.roundStart;
                    gameState = 11;
                    break;
                case 14:
                    showLevelIntro();
                    // After the intro, state 4 plays through continueGame(), and the model mode is
                    // set to 0 from roundStart.
                    gameState = 4;
                    gameModel.setMode(0, gameModel.roundStart);
                    break;
                case 15:
                    showLevelResult();
                    // For example, when level goes from 5 to 6, 6 % 6 == 0 and advanceCastle()
                    // runs. When it goes from 23 to 24, the game goes to the score screen in state
                    // 17 instead of gameplay.
                    level++;
                    if (level % 6 == 0) {
                        gameModel.advanceCastle();
                    }
                    if (level == 24) {
                        gameState = 17;
                    } else {
                        gameState = 11;
                    }
                    gameModel.setMode(0, gameModel.roundStart);
                    break;
                case 16:
                    // This holds for 3000 ms before the score screen. The loop keeps the game
                    // thread busy for that time.
                    long time = System.currentTimeMillis();
                    // The 3000 ms is measured from this line; the check uses <=, so the loop ends
                    // on the first reading more than 3000 ms later.
                    while (System.currentTimeMillis() - time <= 3000L) {
                    }
                    gameState = 17;
                    break;
                case 17:
                    // The finished game's ScoreEntry comes from gameModel.getResult(). After the
                    // wait and the release, resetGame() clears level and the loaded flags for the
                    // next game.
                    showResult(gameModel.getResult());
                    awaitSignal(17);
                    releaseLoading();
                    resetGame();
                    break;
                case 18:
                    // When level is 0 this leads back to selection in state 10; any other level
                    // resumes gameplay in state 11 with mode 0, using the fresh GameplayScreen and
                    // timestamps set here.
                    gameModel.cleared[variant] = true;
                    gameModel.resetLevel();
                    advanceModel();
                    gameModel.reset();
                    gameModel.finishLevel();
                    gameModel.roundStart = System.currentTimeMillis();
                    gameModel.phaseStart = gameModel.roundStart;
                    gameScreen = new GameplayScreen(this);
                    if (level == 0) {
                        gameState = 10;
                    } else {
                        gameState = 11;
                        gameModel.setMode(0, gameModel.roundStart);
                    }
                    break;
                case 19:
                    // Like state 2 and state 4, this case leaves gameState unchanged, so the menu
                    // itself must pick the next state.
                    showStartMenu();
                    break;
                default:
            }
        }
        quitApp();
    }

    public final void setState(int s) {
        gameState = s;
        // The notify takes the monitor that awaitSignal() holds while it tests gameState, so it
        // comes either before that test, which then finds the new state, or during the wait.
        notifyWaiter();
    }

    /**
     * Unlike setState(), this sends a notify only while awaitSignal() has marked itself as
     * waiting.
     */
    public final void wake() {
        if (waiting) {
            notifyWaiter();
        }
    }

    /**
     * notify() needs this object's monitor, which the synchronized modifier provides;
     * awaitSignal() is synchronized on the same object, so the two calls cannot interleave.
     */
    private synchronized void notifyWaiter() {
        notify();
    }

    public final synchronized void awaitSignal(int state) {
        // waiting tells other threads that a notify will be received. A signal sent before this
        // call has already moved gameState on from state, and then there is nothing to wait for.
        // An InterruptedException simply ends the wait like a notify would.
        waiting = true;
        try {
            if (gameState == state) {
                // wait() releases the monitor, which lets notifyWaiter() enter. In this class
                // awaitSignal() is called only from run(), so one notify() is enough to wake the
                // game thread.
                wait();
            }
        } catch (InterruptedException x) {
        }
        waiting = false;
    }

}
