/*
 * Runs a sudoku game with a story mode as one full-screen MIDP Canvas driven by the integer
 * screenState. Each paint first calls updateFrame, which advances frame counters, makes the timed
 * switches (logo, splash, interlude, loading), builds boards and reacts to a filled board. paint
 * then draws the screen that screenState selects, with the pause menu on top while inMenu is set.
 * keyPressed routes each key to the handler for the same state, and those handlers change
 * screenState, sceneId and the choice fields. Images are loaded per screen and released by nulling
 * fields, and progress and settings go through short-lived MoveHistory stores and the shared
 * GameSettings singleton.
 */
package sudoku;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SudokuCanvas extends Canvas {
    /**
     * The key handlers compare the raw keyCode with these constants and never call getGameAction.
     * KEY_0 to KEY_9 are 48 to 57, the character codes of '0' to '9', and KEY_STAR and KEY_HASH
     * are the codes of '*' and '#'. The arrow, fire, soft and clear values are matched exactly as
     * written, so a device that reports other codes for those keys gets no response from them.
     */
    private static final int KEY_STAR = 42;
    private static final int KEY_CLEAR = -8;
    private static final int KEY_RIGHT_SOFT = 21;
    private static final int KEY_DOWN = 6;
    private static final int KEY_FIRE = 20;
    private static final int KEY_LEFT = 2;
    private static final int KEY_0 = 48;
    private static final int KEY_1 = 49;
    private static final int KEY_2 = 50;
    private static final int KEY_3 = 51;
    private static final int KEY_4 = 52;
    private static final int KEY_5 = 53;
    private static final int KEY_6 = 54;
    private static final int KEY_7 = 55;
    private static final int KEY_8 = 56;
    private static final int KEY_9 = 57;
    private static final int KEY_LEFT_SOFT = 22;
    private static final int KEY_RIGHT = 5;
    private static final int KEY_HASH = 35;
    private static final int KEY_UP = 1;
    /**
     * Index of the text shown from the active StoryData array, which is the intro, a scene's
     * dialogue or the help texts. Handlers move it forward one entry at a time and set it back to
     * 0 whenever a new scene or text array starts.
     */
    private int currentLine;
    /**
     * Set by updateFrame while a filled story board waits before leaving. While it is true,
     * onBoardKey ignores cursor moves, pencil-mode keys and digit entry, though left soft still
     * opens the pause menu.
     */
    private boolean inputLocked;
    private int[] recordSeconds;
    /**
     * Dialogue and help texts for the story and help screens. It is created when the help screen
     * or a story opens and set to null when a story is quit from a pause menu. The draw and key
     * methods for STATE_ABOUT and STATE_GAME_VIEW dereference it without a null check.
     */
    private StoryData story;
    /**
     * Frames counted since a story board reached 81 filled cells; updateFrame leaves the board
     * when the count reaches 20.
     */
    private int idleCounter;
    Font smallFont;
    Font titleFont;
    /**
     * Frame counter shared by two screens. The logo adds 2 per frame and switches pictures at 20,
     * and drawStoryFrame cycles it through 0 to 4 to blink a speaker's mouth.
     */
    private int blinkPhase;
    private static final int CHOICE_TWO = 2;
    /**
     * Highlighted row, 1 or 2, on both the save-slot screen and the resume screen. The draw
     * methods place the arrows at 60 + (menuChoice - 1) * 38, so row 2 is at y 98.
     */
    private int menuChoice;
    private static final int CHOICE_ONE = 1;
    /**
     * Chapter picked on the options screen, 1 to 5, not yet saved. onOptionsKey lets it reach only
     * chapters whose unlock flag in GameSettings is set, and copies it to GameSettings.difficulty
     * on confirm.
     */
    private int chapterChoice;
    /**
     * Level whose records the stats screen shows. It is copied from classChoice 1 to 5 and passed
     * to GameSettings.setLevelName.
     */
    private int stageChoice;
    /**
     * Frames spent on the splash picture; updateFrame moves to the main menu once it passes 20.
     */
    private int startCounter;
    /**
     * Pending music and sound switches for the options screen. onMainKey copies them from
     * GameSettings when the screen opens, left and right flip them, and confirming writes them
     * back.
     */
    private boolean musicOn;
    private boolean soundOn;
    /**
     * 411 to 418 are the story scenes and 424 to 429 the Alt scenes shown after each board. The
     * current value is what gets saved as savedScene.
     */
    private int sceneId;
    /**
     * Seconds taken on the last free-play board, computed as minutes * 60 + seconds from the game
     * timer, so 3 minutes 25 seconds gives 205. drawRecordScreen prints it.
     */
    private int recordScore;
    private int[] recordMoves;
    /**
     * Each Image field belongs to one screen's load method and is set back to null by a release
     * method. MIDP drawImage throws NullPointerException for a null image, so a screen may be
     * drawn only after its loader has run.
     */
    private Image warnImage;
    private Image aboutWordImage;
    private Image aiFaceImage;
    private Image aiBgImage;
    private Image aiMouthImage;
    private Image winAiImage;
    private Image arrowImage;
    private Image bgImage;
    private Image bgBakImage;
    private Image bgKImage;
    private Image buttonImage;
    private Image buttonBigImage;
    private Image chooseKImage;
    private Image chooseWordImage;
    private Image classificationButtonImage;
    private Image classificationUiWordImage;
    private Image classificationUiWord1Image;
    private Image classificationWordImage;
    private Image devilImage;
    private Image devilMouthImage;
    private Image dialogImage;
    private Image donkeyImage;
    private Image donkeyMouthImage;
    private Image endImage;
    private Image gameBgImage;
    private Image gameBg2Image;
    private Image gameKImage;
    private Image gameLogoImage;
    private Image gameOverImage;
    private Image hmImage;
    private Image hmBgImage;
    private Image hmMouthImage;
    private Image huImage;
    private Image huBgImage;
    private Image huMouthImage;
    private Image humanImage;
    private Image humanBgImage;
    private Image humanMouthImage;
    private Image injuryImage;
    private Image interludeStage1Image;
    private Image interludeStage2Image;
    private Image interludeStage3Image;
    private Image interludeStage4Image;
    private Image interludeStage5Image;
    private Image kingImage;
    private Image kingBgImage;
    private Image kingMouthImage;
    private Image lineImage;
    private Image loadingImage;
    private Image loadingBgImage;
    private Image uiBgImage;
    private Image uiBgKImage;
    private Image logo0Image;
    private Image logo1Image;
    private Image mainWordImage;
    private Image numImage;
    private Image okImage;
    private Image onoffWordImage;
    private Image optionsButtonImage;
    private Image optionsWordImage;
    private Image orcImage;
    private Image orcBgImage;
    private Image orcMouthImage;
    private Image overWordImage;
    private Image overWordWinImage;
    private Image pauseBgImage;
    private Image pauseKImage;
    private Image pauseWordImage;
    private Image pigImage;
    private Image pigFullImage;
    private Image prImage;
    private Image prEatImage;
    private Image resumeWordImage;
    private Image returnImage;
    private Image signOneImage;
    private Image signTwoImage;
    private Image smallNumImage;
    private Image spImage;
    private Image spBgImage;
    private Image spMouthImage;
    /**
     * False asks updateFrame to build a new SudokuBoard on its next pass in STATE_BOARD. Every
     * path that starts a board load sets it to false, and the build sets it back to true.
     */
    private boolean boardReady;
    private static final int LOAD_TO_BOARD = 2;
    /**
     * Set together with screenState = STATE_STORY_IMAGE. On the first interlude frame, updateFrame
     * then releases the old scene and board images and loads the interlude picture once.
     */
    private boolean needReload;
    /**
     * Screen to open when the loading animation ends: LOAD_TO_MENU, LOAD_TO_BOARD or
     * LOAD_TO_STORY, as set by startLoading.
     */
    int loadTarget;
    private static final int LOAD_TO_STORY = 3;
    private static final int LOAD_TO_MENU = 1;
    /**
     * Values of screenState; paint picks the draw method and keyPressed the key handler from it.
     * STATE_LOGO, STATE_SPLASH, STATE_LOADING and STATE_STORY_IMAGE have no key handler and change
     * only through updateFrame's frame counts.
     */
    private static final int STATE_ABOUT = 24;
    private static final int STATE_SAVE_SLOTS = 21;
    private static final int STATE_BOARD = 51;
    private static final int STATE_RECORD = 43;
    private static final int STATE_SPLASH = 1;
    private static final int STATE_GAME_VIEW = 41;
    private static final int STATE_STORY_IMAGE = -5;
    private static final int SCENE_START = 412;
    private static final int STATE_RESUME = 42;
    /**
     * SCENE_STAGE1 to SCENE_STAGE5 and SCENE_END are the consecutive values 413 to 418.
     * updateFrame relies on that to derive digitLimit as sceneId - 409, giving 4 for stage 1 and 9
     * for the end board.
     */
    private static final int SCENE_STAGE1 = 413;
    private static final int SCENE_STAGE1_ALT = 424;
    private static final int SCENE_STAGE2 = 414;
    private static final int SCENE_STAGE2_ALT = 425;
    private static final int SCENE_STAGE3 = 415;
    private static final int SCENE_STAGE3_ALT = 426;
    private static final int SCENE_STAGE4 = 416;
    private static final int SCENE_STAGE4_ALT = 427;
    private static final int SCENE_STAGE5 = 417;
    private static final int SCENE_STAGE5_ALT = 428;
    private static final int SCENE_END = 418;
    private static final int SCENE_END_ALT = 429;
    private static final int SCENE_MAIN = 411;
    private static final int STATE_LOADING = 100;
    private static final int STATE_LOGO = -1;
    private static final int STATE_MAIN_MENU = 2;
    /**
     * Starts on the logo; updateFrame moves on to the splash and then the main menu by frame
     * counts.
     */
    private int screenState = STATE_LOGO;
    private static final int STATE_OPTIONS = 22;
    private static final int STATE_CLASS = 23;
    private static final int STATE_STATS = 231;
    /**
     * Frames spent on the current interlude picture. updateFrame opens the dialogue once the count
     * passes 20, and during the end interlude paint fills the screen red on the 5th, 10th and 15th
     * frames.
     */
    private int overlayTicks;
    /**
     * Extra pixel gaps set by setBoardOffsetX and setBoardOffsetY. They are scratch values,
     * rewritten just before each use in drawGameBoard.
     */
    private int boardOffsetX;
    private int boardOffsetY;
    /**
     * Selected board cell, numbered 1 to 81 row by row. The row is (cursorCell - 1) / 9 and the
     * column (cursorCell - 1) % 9, so cell 23 is row 2, column 4.
     */
    private int cursorCell;
    /**
     * Number of boards filled since the current stage's opening dialogue started its board.
     * updateFrame shows the stage's Alt scene when the count becomes 1 and loads another board for
     * larger counts.
     */
    private int storyStep;
    /**
     * Loading animation counter, raised by 3 per frame. From 0 it reaches 27 on the 9th frame,
     * when the loader runs, and 63 on the 21st, when the target screen opens and the counter is
     * set back to 0. Its parity also picks the loading bar frame.
     */
    private int loadFrame;
    /**
     * True means the loader has not run yet for the current loading screen. startLoading sets it,
     * and updateFrame clears it right after calling loadThread.run(), so the loader runs once per
     * load.
     */
    private boolean loadDone;
    /**
     * Frames on the logo; updateFrame moves to the splash once the count passes 60.
     */
    private int logoTicks;
    /**
     * True until the logo and splash pictures are loaded on the first logo frame.
     */
    private boolean logoFirst;
    private static final int MAIN_ABOUT = 4;
    private int mainChoice = 1;
    private static final int MAIN_OPTIONS = 2;
    private static final int MAIN_EXIT = 5;
    private static final int MAIN_START = 1;
    private static final int MAIN_CLASS = 3;
    /**
     * True while a pause menu is open. keyPressed then sends keys to the pause menu instead of the
     * board or story handler, and paint draws the menu over the current screen.
     */
    private boolean inMenu;
    MIDlet midlet;
    private int[] recordExtra;
    private int[] recordTimes;
    private static final int OPTION_ONE = 1;
    private static final int OPTION_THREE = 3;
    /**
     * Row on the options screen: OPTION_ONE is the chapter, OPTION_TWO sound and OPTION_THREE
     * music.
     */
    private int optionsChoice;
    private static final int OPTION_TWO = 2;
    /**
     * These three flags record that the chapter, the music or the sound row changed on the
     * options screen. Until then, drawOptionsMenu shows the saved settings.
     */
    private boolean chapterToggled;
    private boolean musicToggled;
    private boolean soundToggled;
    /**
     * Highest digit a story board accepts. onBoardKey drops digit keys above it and drawGameBoard
     * marks given digits above it; both check it only while inGame is true.
     */
    private int digitLimit;
    /**
     * Highlighted pause menu row: 1 to 3 in story mode (resume, save, quit) and 1 or 2 in free
     * play (resume, quit). loadPauseImages resets it to 1 each time a pause menu opens.
     */
    private int menuSelect;
    /**
     * Each use creates a MoveHistory for one store name, calls one load or save method and sets
     * this field back to null, so no MoveHistory object is kept between calls. The store names
     * used are sudoku_SystemInfo for settings, sudoku_story for the saved scene, and the level
     * name for records.
     */
    private MoveHistory saveStore;
    /**
     * Records for the level picked on the class screen or just finished, replaced by the array
     * MoveHistory.insertRecord returns. recordTimes, recordSeconds, recordMoves and recordExtra
     * are taken from its mistakes, hours, minutes and seconds fields, in that order.
     * drawStatsScreen reads slots 1 to 5 of each.
     */
    private int[] recordScore2;
    /**
     * Created by onMainKey the first time Start is chosen and reused after that. Start leads on to
     * the save-slot screen only while its registerStatus is 2. clearSmsClient drops it, so the
     * next Start makes a new one.
     */
    SmsRegister smsClient;
    /**
     * Shared text layout from TextLayout.getInstance. Before a new text is shown, callers run
     * setup, set linesPerPage and call paginate. drawText then shows the current page, and the
     * handlers move to the next text only when advancePage returns true.
     */
    TextLayout textPanel;
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    private static final int LEVEL_FOUR = 4;
    private static final int LEVEL_FIVE = 5;
    /**
     * Row on the class screen: 1 to 5 pick a level's records, and CLASS_BACK (6) returns to the
     * main menu.
     */
    private int classChoice;
    private static final int CLASS_BACK = 6;
    /**
     * True while a story is being played. It makes updateFrame load story boards by sceneId
     * instead of free-play boards, turns on the digitLimit checks and selects the three-row pause
     * menu. It is cleared when the story ends or is quit.
     */
    private boolean inGame;
    /**
     * Current puzzle, replaced by updateFrame whenever boardReady is false in STATE_BOARD.
     * drawGameBoard, onBoardKey and the completion check in updateFrame read its grid, editable,
     * candidateMode, candidates and filledCount.
     */
    private SudokuBoard board;
    /**
     * Shared game timer. drawGameBoard prints formatTime each frame, the pause menus pause and
     * resume it, and a finished free-play board reads its minutes and seconds.
     */
    private GameTimer gameTimer;
    /**
     * Loader object whose run() updateFrame calls directly, not through start(). Its work
     * therefore runs inside the paint call on the loading screen's 9th frame.
     */
    Thread loadThread;
    /**
     * Clock for the arrow animation on the menu screens. Under 200 ms the arrows sit 2 px inward
     * and from 200 ms 2 px outward; past 400 ms the clock restarts, so the arrows shift about
     * every 200 ms.
     */
    private long animStart;
    /**
     * Runs tickTask first after 10 ms and then every 50 ms, as scheduled in the constructor.
     */
    Timer timer;
    TimerTask tickTask;

    /**
     * Sets every counter and choice to its start value and creates the fonts, text layout, tick
     * task and loader. It then switches to full screen and starts the 50 ms timer before reading
     * stored settings. The record arrays get six zero slots, so the stats screen can read slots 1
     * to 5 before any record is loaded.
     */
    public SudokuCanvas(MIDlet m) {
        menuChoice = 1;
        classChoice = 1;
        optionsChoice = 1;
        chapterChoice = 1;
        sceneId = SCENE_MAIN;
        stageChoice = 1;
        digitLimit = 4;
        cursorCell = 1;
        boardOffsetX = 0;
        boardOffsetY = 0;
        loadFrame = 1;
        loadTarget = 0;
        menuSelect = 1;
        recordScore = 0;
        logoTicks = 0;
        startCounter = 0;
        idleCounter = 0;
        overlayTicks = 0;
        currentLine = 0;
        needReload = false;
        boardReady = false;
        musicOn = true;
        soundOn = true;
        chapterToggled = false;
        soundToggled = false;
        musicToggled = false;
        inGame = false;
        loadDone = true;
        inMenu = false;
        inputLocked = false;
        logoFirst = true;
        animStart = System.currentTimeMillis();
        // smallFont serves the board time, dialogue and help text; titleFont is used only for the
        // caption on the story loading screen.
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        textPanel = TextLayout.getInstance();
        timer = new Timer();
        tickTask = new SudokuTickTask(this);
        loadThread = new SudokuLoadThread(this);
        setFullScreenMode(true);
        midlet = m;
        logoFirst = true;
        gameTimer = GameTimer.getInstance();
        timer.schedule(tickTask, 10L, 50L);
        // loadSettings(1) runs once here, before any screen reads GameSettings, and the
        // MoveHistory is dropped right after.
        saveStore = new MoveHistory("sudoku_SystemInfo");
        saveStore.loadSettings(1);
        saveStore = null;
        recordScore2 = new int[6];
        recordTimes = new int[6];
        recordSeconds = new int[6];
        recordMoves = new int[6];
        recordExtra = new int[6];
    }

    /**
     * Drops every image group held for the menus, board, story interludes, pause overlay and start
     * scene, then the loader and tick task references.
     */
    public void releaseMenuImages() {
        releaseBoardImages();
        releaseUiImages();
        releaseStoryImages();
        releasePauseImages();
        releaseGameImages();
        loadThread = null;
        tickTask = null;
    }

    /**
     * Makes this canvas the current displayable of the MIDlet's Display, which brings it on
     * screen.
     */
    public void show() {
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * Drops the board screen's images and asks for garbage collection; drawGameBoard needs them
     * again, and loadGameImages supplies them. Every path that starts a board load calls this
     * first.
     */
    final void releaseBoardImages() {
        gameBgImage = null;
        gameBg2Image = null;
        numImage = null;
        chooseKImage = null;
        signOneImage = null;
        signTwoImage = null;
        gameKImage = null;
        smallNumImage = null;
        warnImage = null;
        System.gc();
    }

    /**
     * Drops the five interlude pictures. updateFrame calls it as soon as an interlude gives way to
     * the dialogue.
     */
    final void releaseStoryImages() {
        interludeStage1Image = null;
        interludeStage2Image = null;
        interludeStage3Image = null;
        interludeStage4Image = null;
        interludeStage5Image = null;
        System.gc();
    }

    /**
     * Drops the loading screen's four images once the loading animation has opened its target
     * screen; startLoading loads them again for the next load.
     */
    public void releaseLoadingImages() {
        loadingImage = null;
        loadingBgImage = null;
        uiBgImage = null;
        uiBgKImage = null;
        System.gc();
    }

    /**
     * Drops the pause overlay images without asking for garbage collection. loadPauseImages
     * reloads them the next time a pause menu opens.
     */
    private void releasePauseImages() {
        pauseBgImage = null;
        pauseWordImage = null;
        pauseKImage = null;
    }

    /**
     * Drops the start scene's king, AI and pig images and the dialog box; it is called when
     * leaving SCENE_START.
     */
    private void releaseGameImages() {
        kingImage = null;
        kingMouthImage = null;
        aiFaceImage = null;
        aiMouthImage = null;
        kingBgImage = null;
        aiBgImage = null;
        dialogImage = null;
        pigFullImage = null;
        pigImage = null;
        System.gc();
    }

    /**
     * Drops the portrait, background and mouth images of the story scenes, so each stage loader
     * can call it first and then hold only its own scene's set.
     */
    final void releaseScreenImages() {
        kingImage = null;
        kingBgImage = null;
        aiFaceImage = null;
        aiBgImage = null;
        dialogImage = null;
        pigFullImage = null;
        pigImage = null;
        huImage = null;
        huBgImage = null;
        orcBgImage = null;
        orcImage = null;
        spBgImage = null;
        spImage = null;
        humanBgImage = null;
        humanImage = null;
        donkeyImage = null;
        hmBgImage = null;
        injuryImage = null;
        hmImage = null;
        devilImage = null;
        kingMouthImage = null;
        aiMouthImage = null;
        huMouthImage = null;
        orcMouthImage = null;
        devilMouthImage = null;
        hmMouthImage = null;
        humanMouthImage = null;
        spMouthImage = null;
        donkeyMouthImage = null;
        System.gc();
    }

    /**
     * Drops every menu, options, class, resume and result screen image. The menu handlers call it
     * before loading the next screen's set, so two menu sets are not held at once.
     */
    private void releaseUiImages() {
        bgImage = null;
        bgKImage = null;
        arrowImage = null;
        returnImage = null;
        buttonImage = null;
        mainWordImage = null;
        bgBakImage = null;
        aboutWordImage = null;
        chooseWordImage = null;
        buttonBigImage = null;
        classificationWordImage = null;
        classificationButtonImage = null;
        okImage = null;
        onoffWordImage = null;
        optionsWordImage = null;
        optionsButtonImage = null;
        classificationUiWordImage = null;
        lineImage = null;
        classificationUiWord1Image = null;
        resumeWordImage = null;
        overWordImage = null;
        overWordWinImage = null;
        gameOverImage = null;
        System.gc();
    }

    // Draws the mouth of the speaker in the given slot on every other pair of frames
    private void drawStoryFrame(Graphics g, int slot) {
        // mouthPositions[slot] holds that speaker's mouth position. slot must be a valid index
        // there even when the switch below draws nothing for it.
        int mouthX = story.mouthPositions[slot][0];
        int mouthY = story.mouthPositions[slot][1];
        // blinkPhase runs 0, 1, 2, 3, 4 and then back to 0: above 3 it resets, otherwise it grows
        // by one. A value left high by the logo screen resets on the first call.
        if (blinkPhase > 3) {
            blinkPhase = 0;
        } else {
            blinkPhase++;
        }
        // The mouth is drawn only when blinkPhase is 0 or 1, so it shows on 2 of every 5 calls.
        // From 0 the calls see 1, 2, 3, 4, 0, 1 and draw on the values 0 and 1.
        if (blinkPhase < 2) {
            // Slot numbers match the callers in drawStoryDialog: 0 hu, 1 orc, 2 sp, 3 human, 4 hm,
            // 5 donkey, 6 ai, 7 king and 8 devil. Any other slot draws nothing.
            switch (slot) {
                case 0:
                    g.drawImage(huMouthImage, mouthX, mouthY, 0);
                    break;
                case 1:
                    g.drawImage(orcMouthImage, mouthX, mouthY, 0);
                    break;
                case 2:
                    g.drawImage(spMouthImage, mouthX, mouthY, 0);
                    break;
                case 3:
                    g.drawImage(humanMouthImage, mouthX, mouthY, 0);
                    break;
                case 4:
                    g.drawImage(hmMouthImage, mouthX, mouthY, 0);
                    break;
                case 5:
                    g.drawImage(donkeyMouthImage, mouthX, mouthY, 0);
                    break;
                case 6:
                    g.drawImage(aiMouthImage, mouthX, mouthY, 0);
                    break;
                case 7:
                    g.drawImage(kingMouthImage, mouthX, mouthY, 0);
                    break;
                case 8:
                    g.drawImage(devilMouthImage, mouthX, mouthY, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Help screen. The frame and title come from the main menu's image set, and the text is the
     * current page of rulesText[currentLine], which onAboutKey paginated.
     */
    private void drawAboutScreen(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgBakImage, 5, 8, 0);
        // The clip limits aboutWordImage to its 29 by 11 title area, and the next line restores
        // the full clip before the return button is drawn.
        g.setClip(73, 13, 29, 11);
        g.drawImage(aboutWordImage, 73, 13, 0);
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(returnImage, 99, 170, 0);
        g.setFont(smallFont);
        g.setColor(0x000000);
        textPanel.drawText(g, story.rulesText[currentLine], 0);
    }

    /**
     * Two-row menu shown after Start: row 1 opens the resume screen and row 2 starts a free-play
     * board, as onSaveSlotKey decides.
     */
    private void drawSaveSlots(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        // button_4 holds two 25 px tall frames. Drawn at its row's y, it shows the top frame. The
        // selected row draws it 25 px higher under the same clip and so shows the second frame;
        // for row 1 that is image rows 25 to 50 at y 60.
        g.setClip(48, 60, 84, 25);
        g.drawImage(buttonBigImage, 48, 60, 0);
        g.setClip(48, 98, 84, 25);
        g.drawImage(buttonBigImage, 48, 98, 0);
        if (menuChoice == 1) {
            g.setClip(48, 60, 84, 25);
            g.drawImage(buttonBigImage, 48, 35, 0);
        } else if (menuChoice == 2) {
            g.setClip(48, 98, 84, 25);
            g.drawImage(buttonBigImage, 48, 73, 0);
        }
        // chooseWordImage stacks 11 px labels. The first row shows image rows 0 to 11; the second
        // is drawn at 93 under a clip starting at 104 and shows rows 11 to 22.
        g.setClip(65, 66, 47, 11);
        g.drawImage(chooseWordImage, 65, 66, 0);
        g.setClip(65, 104, 47, 11);
        g.drawImage(chooseWordImage, 65, 93, 0);
        g.setClip(19, 153, 58, 26);
        g.drawImage(returnImage, 19, 153, 0);
        g.setClip(99, 153, 58, 26);
        g.drawImage(okImage, 99, 153, 0);

        // Each arrow clip is 15 px wide. The right arrow is drawn 15 px left of its clip, so it
        // shows columns 15 to 30 of arrowImage, the second frame. At exactly 0 ms since animStart
        // neither branch runs, and no arrow is drawn that frame.
        if (System.currentTimeMillis() - animStart > 0L && System.currentTimeMillis() - animStart < 200L) {
            g.setClip(27, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 27, 60 + (menuChoice - 1) * 38, 0);
            g.setClip(136, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 121, 60 + (menuChoice - 1) * 38, 0);
        } else if (System.currentTimeMillis() - animStart >= 200L) {
            g.setClip(25, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 25, 60 + (menuChoice - 1) * 38, 0);
            g.setClip(138, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 123, 60 + (menuChoice - 1) * 38, 0);
            if (System.currentTimeMillis() - animStart > 400L) {
                animStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Draws the 9 by 9 board in two passes, first the cell tiles and then the digits and pencil
     * marks, followed by the cursor frame. The cell at row r, column c starts at x 18 + c * 14
     * plus the block gap for c, and at y 20 + r * 14 plus the gap for r.
     */
    private void drawGameBoard(Graphics g) {
        g.setColor(69, 109, 140);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(gameBgImage, 2, 3, 0);
        g.drawImage(gameBg2Image, 13, 16, 0);
        g.setFont(smallFont);
        g.setColor(0x000000);
        // The timer text and the signs below the board are redrawn every frame.
        g.drawString("" + gameTimer.formatTime(), 64, 179, 0);
        // signTwoImage appears only while the cursor cell is in pencil mode, which onBoardKey
        // switches with star and hash.
        if (board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
            g.setClip(104, 167, 58, 31);
            g.drawImage(signTwoImage, 105, 170, 0);
        }
        g.setClip(18, 167, 35, 31);
        g.drawImage(signOneImage, 18, 167, 0);
        // The first pass draws each cell's frame. setBoardOffsetX gets the row and its offset
        // goes into y; setBoardOffsetY gets the column and its offset goes into x. The second
        // pass swaps both, so in either pass each gap follows its own axis.
        for (int k = 0; k < 9; k++) {
            for (int z = 0; z < 9; z++) {
                setBoardOffsetX(k);
                setBoardOffsetY(z);
                // For row 3, column 4 the tile lands at x 18 + 6 + 56 = 80 and y 20 + 5 + 42 = 67.
                g.setClip(18 + boardOffsetY + z * 14, 20 + boardOffsetX + k * 14, 14, 14);
                g.drawImage(gameKImage, 18 + boardOffsetY + z * 14, 20 + boardOffsetX + k * 14, 0);
                // A given cell draws gameKImage again 14 px higher under the same clip. This shows
                // the image's second 14 px band over the first, so given cells look different from
                // editable ones.
                if (!board.editable[k][z]) {
                    g.setClip(18 + boardOffsetY + z * 14, 20 + boardOffsetX + k * 14, 14, 14);
                    g.drawImage(gameKImage, 18 + boardOffsetY + z * 14, 20 + boardOffsetX + k * 14 - 14, 0);
                }
            }
        }

        for (int k = 0; k < 9; k++) {
            for (int z = 0; z < 9; z++) {
                // locateBlock is called with each cell number from 1 to 81 in reading order, k * 9
                // + z + 1.
                board.locateBlock(k * 9 + z + 1);
                // Resets an out-of-range cursor to the first cell before the cursor frame is
                // drawn. The cursor moves in onBoardKey keep it within 1 to 81 on their own.
                if (cursorCell > 81) {
                    cursorCell = 1;
                }
                setBoardOffsetX(z);
                setBoardOffsetY(k);
                // Empty cells hold 0 and draw no digit.
                if (board.grid[k][z] != 0) {
                    g.setClip(23 + boardOffsetX + z * 14, 23 + boardOffsetY + k * 14, 5, 8);
                    if (!board.editable[k][z]) {
                        // numImage holds nine 5 px wide digit frames side by side. Shifting it
                        // left by (d - 1) * 5 under a 5 by 8 clip shows digit d, so 7 is drawn
                        // from columns 30 to 35. Digits sit 5 px right of and 3 px below the tile
                        // corner.
                        g.drawImage(numImage, 23 + boardOffsetX + z * 14 - (board.grid[k][z] - 1) * 5, 23 + boardOffsetY + k * 14, 0);
                        // In story mode a given digit above digitLimit gets warnImage, matching the
                        // digits onBoardKey refuses to enter.
                        if (inGame) {
                            g.setClip(18 + boardOffsetX + z * 14, 20 + boardOffsetY + k * 14, 14, 14);
                            if (board.grid[k][z] > digitLimit) {
                                g.drawImage(warnImage, 18 + boardOffsetX + z * 14, 20 + boardOffsetY + k * 14, 0);
                            }
                        }
                    } else {
                        g.drawImage(numImage, 23 + boardOffsetX + z * 14 - (board.grid[k][z] - 1) * 5, 23 + boardOffsetY + k * 14, 0);
                    }
                }
                g.setClip(0, 0, getWidth(), getHeight());
                // Pencil marks: candidates[k][z][q] holds q + 1 when that mark is set and 0
                // otherwise. Each set mark is drawn at offset blockOffsets[q] from the cell
                // corner. smallNumImage holds 3 px wide digit frames and is shifted left by (value
                // - 1) * 3.
                if (board.candidateMode[k][z]) {
                    for (int q = 0; q < 9; q++) {
                        if (board.candidates[k][z][q] != 0) {
                            g.setClip(18 + board.blockOffsets[q][0] + boardOffsetX + z * 14, 20 + board.blockOffsets[q][1] + boardOffsetY + k * 14, 3, 5);
                            g.drawImage(smallNumImage, 18 + board.blockOffsets[q][0] + boardOffsetX + z * 14 - (board.candidates[k][z][q] - 1) * 3, 20 + board.blockOffsets[q][1] + boardOffsetY + k * 14, 0);
                        }
                    }
                }
            }
        }
        g.setClip(0, 0, getWidth(), getHeight());
        setBoardOffsetX((cursorCell - 1) % 9);
        setBoardOffsetY((cursorCell - 1) / 9);
        // The cursor frame is drawn 2 px up and left of the cell so it surrounds the 14 px tile.
        // Its offsets come from setBoardOffsetX with the column and setBoardOffsetY with the row,
        // as in the second pass.
        g.drawImage(chooseKImage, 16 + boardOffsetX + (cursorCell - 1) % 9 * 14, 18 + boardOffsetY + (cursorCell - 1) / 9 * 14, 0);
        // validateCell runs once per frame with the cursor cell after all drawing, so anything it
        // changes shows on the next frame.
        board.validateCell(cursorCell);
    }

    /**
     * Free-play result. The time and count show only when latestIndex is nonzero, and
     * updateFrame sets it to 0 for each new free-play board. recordScore is in seconds.
     */
    private void drawRecordScreen(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        if (GameSettings.getInstance().latestIndex == 0) {
            g.drawImage(gameOverImage, 25, 89, 0);
        } else {
            g.setColor(28, 43, 97);
            g.fillRect(14, 23, 148, 129);
            g.setClip(18, 70, 139, 13);
            g.drawImage(overWordWinImage, 18, 70, 0);
            // overWordImage stacks two 13 px labels. The first shows rows 0 to 13 at y 100; the
            // second is drawn at 107 under a clip starting at 120 and shows rows 13 to 26. The
            // values go at x 90 on the same rows.
            g.setClip(44, 100, 31, 13);
            g.drawImage(overWordImage, 44, 100, 0);
            g.setClip(44, 120, 31, 13);
            g.drawImage(overWordImage, 44, 107, 0);
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("" + recordScore, 90, 100, 0);
            g.drawString("" + GameSettings.getInstance().latestIndex, 90, 120, 0);
        }
        g.setClip(19, 158, 58, 26);
        g.drawImage(returnImage, 19, 158, 0);
    }

    /**
     * Draws the scene named by sceneId at text index currentLine. Each scene's Values array
     * picks the portrait and mouth for that text. A code with no branch shows only the background
     * and dialog box.
     */
    private void drawStoryDialog(Graphics g) {
        // SCENE_START picks one of three layouts from kingValues. Code 2 shows the king with mouth
        // slot 7, code 1 shows the AI with slot 6, and any other value shows the full-screen pig
        // picture with no dialog box.
        if (sceneId == SCENE_START) {
            if (story.kingValues[currentLine] == 2) {
                g.drawImage(kingBgImage, 0, 0, 0);
                g.drawImage(kingImage, 23, 19, 0);
                drawStoryFrame(g, 7);
                // Text index 5 of the start scene adds the small pig picture beside the king.
                if (currentLine == 5) {
                    g.drawImage(pigImage, 88, 34, 0);
                }
                g.drawImage(dialogImage, 3, 147, 0);
            } else if (story.kingValues[currentLine] == 1) {
                g.drawImage(aiBgImage, 0, 0, 0);
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
                g.drawImage(dialogImage, 3, 147, 0);
            } else {
                g.drawImage(pigFullImage, 0, 0, 0);
            }

            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            textPanel.drawText(g, story.kingDialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE1) {
            g.drawImage(huBgImage, 0, 0, 0);
            // Stage scenes keep the stage background for every text and add a portrait only for a
            // speaker code: 3 for this stage's speaker with mouth slot 0, and 1 for the AI with
            // slot 6. Other codes show the background and dialog box alone.
            if (story.level1Values[currentLine] == 3) {
                g.drawImage(huImage, 0, 18, 0);
                drawStoryFrame(g, 0);
            }
            if (story.level1Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);
            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            textPanel.drawText(g, story.level1Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE1_ALT) {
            g.drawImage(huBgImage, 0, 0, 0);
            if (story.level2Values[currentLine] == 3) {
                g.drawImage(huImage, 0, 18, 0);
                drawStoryFrame(g, 0);
            }
            if (story.level2Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            // This branch sets neither color nor font. The text uses the white that paint set for
            // its background fill and whatever font g already holds. Every stage branch after
            // SCENE_STAGE1, each Alt branch and SCENE_END_ALT do the same.
            textPanel.drawText(g, story.level2Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE2) {
            g.drawImage(orcBgImage, 0, 0, 0);
            if (story.level3Values[currentLine] == 4) {
                g.drawImage(orcImage, 0, 18, 0);
                drawStoryFrame(g, 1);
            }
            if (story.level3Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level3Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE2_ALT) {
            g.drawImage(orcBgImage, 0, 0, 0);
            if (story.level4Values[currentLine] == 4) {
                g.drawImage(orcImage, 0, 18, 0);
                drawStoryFrame(g, 1);
            }
            if (story.level4Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level4Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE3) {
            g.drawImage(spBgImage, 0, 0, 0);
            if (story.level5Values[currentLine] == 5) {
                g.drawImage(spImage, 4, 9, 0);
                drawStoryFrame(g, 2);
            }
            if (story.level5Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }

            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level5Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE3_ALT) {
            g.drawImage(spBgImage, 0, 0, 0);
            if (story.level6Values[currentLine] == 5) {
                g.drawImage(spImage, 4, 9, 0);
                drawStoryFrame(g, 2);
            }
            if (story.level6Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level6Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE4) {
            g.drawImage(humanBgImage, 0, 0, 0);

            if (story.level7Values[currentLine] == 6) {
                g.drawImage(humanImage, 32, 15, 0);
                drawStoryFrame(g, 3);
            }
            if (story.level7Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level7Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE4_ALT) {
            g.drawImage(humanBgImage, 0, 0, 0);

            if (story.level8Values[currentLine] == 6) {
                g.drawImage(humanImage, 32, 15, 0);
                drawStoryFrame(g, 3);
            }
            if (story.level8Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }

            // Code 10, drawn only in this scene, shows the donkey with mouth slot 5;
            // loadHumanStory loads its images with the stage 4 set.
            if (story.level8Values[currentLine] == 10) {
                g.drawImage(donkeyImage, 29, 14, 0);
                drawStoryFrame(g, 5);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level8Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE5) {
            g.drawImage(hmBgImage, 0, 0, 0);
            if (story.level9Values[currentLine] == 7) {
                g.drawImage(hmImage, 0, 2, 0);
                drawStoryFrame(g, 4);
            }
            if (story.level9Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
                // Only in stage 5's opening scene does an AI line add the injury picture over the
                // face.
                g.drawImage(injuryImage, 64, 61, 0);
            }
            g.drawImage(dialogImage, 3, 147, 0);
            textPanel.drawText(g, story.level9Dialogue[currentLine], 255);
        }

        if (sceneId == SCENE_STAGE5_ALT) {
            g.drawImage(hmBgImage, 0, 0, 0);
            if (story.level10Values[currentLine] == 7) {
                g.drawImage(hmImage, 0, 2, 0);
                drawStoryFrame(g, 4);
            }
            if (story.level10Values[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }
            g.drawImage(dialogImage, 3, 147, 0);

            textPanel.drawText(g, story.level10Dialogue[currentLine], 255);
        }

        // The final scene paints the whole screen red instead of showing a background picture.
        // Code 8 is the devil with slot 8.
        if (sceneId == SCENE_END) {
            g.setColor(255, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            if (story.finalValues[currentLine] == 8) {
                g.drawImage(devilImage, 6, 6, 0);
                drawStoryFrame(g, 8);
            }
            if (story.finalValues[currentLine] == 1) {
                g.drawImage(aiFaceImage, 29, 14, 0);
                drawStoryFrame(g, 6);
            }

            g.drawImage(dialogImage, 3, 147, 0);
            textPanel.drawText(g, story.finalDialogue[currentLine], 255);
        }

        // The ending shows one full picture per code (1, 9, 11 or 12) plus the dialog box and has
        // no mouth animation. Its images come from loadEndStory.
        if (sceneId == SCENE_END_ALT) {
            if (story.endingValues[currentLine] == 1) {
                g.drawImage(winAiImage, 0, 0, 0);
                g.drawImage(dialogImage, 3, 147, 0);
            }

            if (story.endingValues[currentLine] == 9) {
                g.drawImage(prImage, 0, 0, 0);
                g.drawImage(dialogImage, 3, 147, 0);
            }
            if (story.endingValues[currentLine] == 11) {
                g.drawImage(prEatImage, 0, 18, 0);
                g.drawImage(dialogImage, 3, 147, 0);
            }
            if (story.endingValues[currentLine] == 12) {
                g.drawImage(endImage, 26, 86, 0);
                g.drawImage(dialogImage, 3, 147, 0);
            }
            textPanel.drawText(g, story.endingDialogue[currentLine], 255);
        }
    }

    /**
     * Title picture, shown in STATE_SPLASH for 20 frames between the logo and the main menu.
     */
    private void drawSplash(Graphics g) {
        g.drawImage(gameLogoImage, 0, 0, 0);
    }

    /**
     * SCENE_MAIN is the plain intro text; every other scene goes through drawStoryDialog.
     */
    private void drawCurrentScreen(Graphics g) {
        if (sceneId == SCENE_MAIN) {
            drawIntroScene(g);
        } else {
            drawStoryDialog(g);
        }
    }

    /**
     * Resume screen: row 1 starts a new story and row 2 continues a saved one, as onResumeKey
     * decides. The layout and arrow animation match drawSaveSlots.
     */
    public void drawResumeMenu(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        g.setClip(65, 104, 47, 11);
        g.setClip(48, 60, 84, 25);
        g.drawImage(buttonBigImage, 48, 60, 0);
        g.setClip(48, 98, 84, 25);
        g.drawImage(buttonBigImage, 48, 98, 0);
        if (menuChoice == 1) {
            g.setClip(48, 60, 84, 25);
            g.drawImage(buttonBigImage, 48, 35, 0);
        } else if (menuChoice == 2) {
            g.setClip(48, 98, 84, 25);
            g.drawImage(buttonBigImage, 48, 73, 0);
        }
        g.setClip(65, 66, 47, 11);
        // The first label shows rows 0 to 11 of resumeWordImage.
        g.drawImage(resumeWordImage, 65, 66, 0);
        g.setClip(65, 104, 47, 11);
        // savedScene holds the saved sceneId, and 0 means no story progress. The second label then
        // comes from offset 22 of resumeWordImage instead of 11.
        if (GameSettings.getInstance().savedScene == 0) {
            g.drawImage(resumeWordImage, 65, 82, 0);
        } else {
            g.drawImage(resumeWordImage, 65, 93, 0);
        }
        g.setClip(19, 153, 58, 26);
        g.drawImage(returnImage, 19, 153, 0);
        g.setClip(99, 153, 58, 26);
        g.drawImage(okImage, 99, 153, 0);

        if (System.currentTimeMillis() - animStart > 0L && System.currentTimeMillis() - animStart < 200L) {
            g.setClip(27, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 27, 60 + (menuChoice - 1) * 38, 0);
            g.setClip(136, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 121, 60 + (menuChoice - 1) * 38, 0);
        } else if (System.currentTimeMillis() - animStart >= 200L) {
            g.setClip(25, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 25, 60 + (menuChoice - 1) * 38, 0);
            g.setClip(138, 60 + (menuChoice - 1) * 38, 15, 22);
            g.drawImage(arrowImage, 123, 60 + (menuChoice - 1) * 38, 0);
            if (System.currentTimeMillis() - animStart > 400L) {
                animStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Intro text in white on a black screen.
     */
    private void drawIntroScene(Graphics g) {
        if (sceneId == SCENE_MAIN) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setFont(smallFont);
            g.setColor(255, 255, 255);

            textPanel.drawText(g, story.introDialogue[currentLine], 255);
        }
    }

    /**
     * Main menu with five buttons. mainWordImage stacks ten 11 px labels: rows 0 to 55 hold the
     * plain labels and rows 55 to 110 the highlighted ones.
     */
    private void drawMainMenu(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        g.drawImage(buttonImage, 60, 23, 0);
        g.drawImage(buttonImage, 60, 56, 0);
        g.drawImage(buttonImage, 60, 89, 0);
        g.drawImage(buttonImage, 60, 122, 0);
        g.drawImage(buttonImage, 60, 155, 0);

        // Plain labels: row 2 is drawn at 50 under a clip starting at 61 and shows image rows 11
        // to 22. Each later row reaches 11 px further into the image.
        g.setClip(72, 28, 30, 11);
        g.drawImage(mainWordImage, 72, 28, 0);
        g.setClip(72, 61, 30, 11);
        g.drawImage(mainWordImage, 72, 50, 0);
        g.setClip(72, 94, 30, 11);
        g.drawImage(mainWordImage, 72, 72, 0);
        g.setClip(72, 127, 30, 11);
        g.drawImage(mainWordImage, 72, 94, 0);
        g.setClip(72, 160, 30, 11);
        g.drawImage(mainWordImage, 72, 116, 0);

        // The highlighted label for the chosen row is drawn over the plain one. Row 1, drawn at y
        // -27 under a clip at 28, shows image rows 55 to 66; row 5, drawn at 61 under a clip at
        // 160, shows rows 99 to 110.
        if (mainChoice == 1) {
            g.setClip(72, 28, 30, 11);
            g.drawImage(mainWordImage, 72, -27, 0);
        } else if (mainChoice == 2) {
            g.setClip(72, 61, 30, 11);
            g.drawImage(mainWordImage, 72, -5, 0);
        } else if (mainChoice == 3) {
            g.setClip(72, 94, 30, 11);
            g.drawImage(mainWordImage, 72, 17, 0);
        } else if (mainChoice == 4) {
            g.setClip(72, 127, 30, 11);
            g.drawImage(mainWordImage, 72, 39, 0);
        } else if (mainChoice == 5) {
            g.setClip(72, 160, 30, 11);
            g.drawImage(mainWordImage, 72, 61, 0);
        }

        // Buttons are 33 px apart from y 23, so mainChoice 5 puts the arrows at 155.
        if (System.currentTimeMillis() - animStart > 0L && System.currentTimeMillis() - animStart < 200L) {
            g.setClip(35, 23 + (mainChoice - 1) * 33, 15, 22);
            g.drawImage(arrowImage, 35, 23 + (mainChoice - 1) * 33, 0);
            // As in drawSaveSlots, the right arrow shows the second 15 px frame of arrowImage.
            g.setClip(125, 23 + (mainChoice - 1) * 33, 15, 22);
            g.drawImage(arrowImage, 110, 23 + (mainChoice - 1) * 33, 0);
        } else if (System.currentTimeMillis() - animStart >= 200L) {
            g.setClip(33, 23 + (mainChoice - 1) * 33, 15, 22);
            g.drawImage(arrowImage, 33, 23 + (mainChoice - 1) * 33, 0);
            g.setClip(127, 23 + (mainChoice - 1) * 33, 15, 22);
            g.drawImage(arrowImage, 112, 23 + (mainChoice - 1) * 33, 0);

            if (System.currentTimeMillis() - animStart > 400L) {
                animStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Options screen with three rows: chapter, sound and music. The values shown come from
     * GameSettings until a row is changed, then from the pending fields.
     */
    private void drawOptionsMenu(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        // optionsButtonImage holds two 25 px frames. Unselected rows draw it 25 px higher and show
        // the lower frame; the selected row draws it at its own y and shows the top frame.
        g.setClip(33, 37, 110, 25);
        g.drawImage(optionsButtonImage, 33, 12, 0);
        g.setClip(33, 73, 110, 25);
        g.drawImage(optionsButtonImage, 33, 48, 0);
        g.setClip(33, 109, 110, 25);
        g.drawImage(optionsButtonImage, 33, 84, 0);

        if (optionsChoice == 1) {
            g.setClip(33, 37, 110, 25);
            g.drawImage(optionsButtonImage, 33, 37, 0);
        } else if (optionsChoice == 2) {
            g.setClip(33, 73, 110, 25);
            g.drawImage(optionsButtonImage, 33, 73, 0);
        } else if (optionsChoice == 3) {
            g.setClip(33, 109, 110, 25);
            g.drawImage(optionsButtonImage, 33, 109, 0);
        }
        // optionsWordImage stacks 11 px row titles; row 2 is drawn at 68 under a clip at 79 and
        // shows image rows 11 to 22.
        g.setClip(42, 43, 29, 11);
        g.drawImage(optionsWordImage, 42, 43, 0);
        g.setClip(42, 79, 29, 11);
        g.drawImage(optionsWordImage, 42, 68, 0);
        g.setClip(42, 115, 29, 11);
        g.drawImage(optionsWordImage, 42, 93, 0);
        // While chapterToggled is false the chapter label follows the saved level; after a change
        // it shows chapterChoice. Labels are 11 px apart, so chapter 3 shows offset 22.
        g.setClip(91, 43, 35, 11);
        if (chapterToggled == false) {
            g.drawImage(classificationWordImage, 91, 43 - (GameSettings.getInstance().difficulty - 1) * 11, 0);
        } else {
            g.drawImage(classificationWordImage, 91, 43 - (chapterChoice - 1) * 11, 0);
        }
        // onoffWordImage holds two 8 px frames, on in rows 0 to 8 and off in rows 8 to 16. Off is
        // drawn 8 px higher under the same clip.
        g.setClip(100, 81, 17, 8);
        if (soundToggled == false) {
            if (GameSettings.getInstance().soundOn) {
                g.drawImage(onoffWordImage, 100, 81, 0);
            } else {
                g.drawImage(onoffWordImage, 100, 73, 0);
            }
        } else {
            if (soundOn) {
                g.drawImage(onoffWordImage, 100, 81, 0);
            } else {
                g.drawImage(onoffWordImage, 100, 73, 0);
            }
        }
        g.setClip(100, 117, 17, 8);
        // The music row shows GameSettings.musicOn until toggled, then the pending musicOn.
        if (musicToggled == false) {
            if (GameSettings.getInstance().musicOn) {
                g.drawImage(onoffWordImage, 100, 117, 0);
            } else {
                g.drawImage(onoffWordImage, 100, 109, 0);
            }
        } else {
            if (musicOn) {
                g.drawImage(onoffWordImage, 100, 117, 0);
            } else {
                g.drawImage(onoffWordImage, 100, 109, 0);
            }
        }
        g.setClip(19, 153, 58, 26);
        g.drawImage(returnImage, 19, 153, 0);
        g.setClip(99, 153, 58, 26);
        g.drawImage(okImage, 99, 153, 0);

        // The arrows stand 36 px apart, at y 37, 73 and 109.
        if (System.currentTimeMillis() - animStart > 0L && System.currentTimeMillis() - animStart < 200L) {
            g.setClip(16, 37 + (optionsChoice - 1) * 36, 15, 22);
            g.drawImage(arrowImage, 16, 37 + (optionsChoice - 1) * 36, 0);
            g.setClip(145, 37 + (optionsChoice - 1) * 36, 15, 22);
            g.drawImage(arrowImage, 130, 37 + (optionsChoice - 1) * 36, 0);
        } else if (System.currentTimeMillis() - animStart >= 200L) {
            g.setClip(14, 37 + (optionsChoice - 1) * 36, 15, 22);
            g.drawImage(arrowImage, 14, 37 + (optionsChoice - 1) * 36, 0);
            g.setClip(147, 37 + (optionsChoice - 1) * 36, 15, 22);
            g.drawImage(arrowImage, 132, 37 + (optionsChoice - 1) * 36, 0);

            if (System.currentTimeMillis() - animStart > 400L) {
                animStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Record table for the level chosen on the class screen, drawn from the arrays onClassKey
     * filled. Rank numbers 1 to 5 are always printed, and a row's values appear only when its
     * score holds a real time.
     */
    private void drawStatsScreen(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgBakImage, 8, 5, 0);
        g.setClip(56, 13, 59, 11);
        g.drawImage(classificationUiWordImage, 56, 13, 0);

        g.setClip(0, 0, getWidth(), getHeight());
        g.drawImage(lineImage, 14, 34, 0);
        g.setColor(0x000000);

        for (int j = 0; j < 5; j++) {
            g.drawString("" + (j + 1), 31, 59 + j * 21, 0);
        }
        for (int k = 1; k < 6; k++) {
            // onClassKey calls insertRecord(10000) when opening this screen; rows holding 10000 or
            // 0 stay blank.
            if (recordScore2[k] == 0 || recordScore2[k] == 10000) {
                continue;
            } else {
                g.drawString("     " + recordScore2[k], 50, 60 + (k - 1) * 21, 0);
                // The second column joins the four arrays as
                // recordTimes.recordSeconds/recordMoves:recordExtra, so the values 2, 0, 3 and 25
                // print as 2.0/3:25. Rows are 21 px apart, starting at y 60.
                g.drawString("" + recordTimes[k] + "." + recordSeconds[k] + "/" + recordMoves[k] + ":" + recordExtra[k],
                        103, 60 + (k - 1) * 21, 0);
            }
        }

        // classificationUiWord1Image stacks three 11 px column headers. The second is drawn at 29
        // under a clip at 40 and shows rows 11 to 22; the third, 44 px wide, is drawn at 18 and
        // shows rows 22 to 33.
        g.setClip(21, 40, 23, 11);
        g.drawImage(classificationUiWord1Image, 21, 40, 0);
        g.setClip(66, 40, 23, 11);
        g.drawImage(classificationUiWord1Image, 66, 29, 0);
        g.setClip(107, 40, 44, 11);
        g.drawImage(classificationUiWord1Image, 107, 18, 0);

        g.setClip(19, 170, 58, 26);
        g.drawImage(returnImage, 19, 170, 0);
    }

    /**
     * Level list for the records screen: five level buttons and a sixth entry, CLASS_BACK, which
     * returns to the main menu.
     */
    private void drawClassMenu(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        g.drawImage(bgKImage, 8, 5, 0);
        // classificationButtonImage holds two 25 px frames, and the chosen row draws it 25 px
        // higher to show the lower frame. CLASS_BACK has no button and no highlight.
        g.setClip(57, 21, 64, 25);
        g.drawImage(classificationButtonImage, 57, 21, 0);
        g.setClip(57, 48, 64, 25);
        g.drawImage(classificationButtonImage, 57, 48, 0);
        g.setClip(57, 75, 64, 25);
        g.drawImage(classificationButtonImage, 57, 75, 0);
        g.setClip(57, 102, 64, 25);
        g.drawImage(classificationButtonImage, 57, 102, 0);
        g.setClip(57, 129, 64, 25);
        g.drawImage(classificationButtonImage, 57, 129, 0);

        if (classChoice == 1) {
            g.setClip(57, 21, 64, 25);
            g.drawImage(classificationButtonImage, 57, -4, 0);
        } else if (classChoice == 2) {
            g.setClip(57, 48, 64, 25);
            g.drawImage(classificationButtonImage, 57, 23, 0);
        } else if (classChoice == 3) {
            g.setClip(57, 75, 64, 25);
            g.drawImage(classificationButtonImage, 57, 50, 0);
        } else if (classChoice == 4) {
            g.setClip(57, 102, 64, 25);
            g.drawImage(classificationButtonImage, 57, 77, 0);
        } else if (classChoice == 5) {
            g.setClip(57, 129, 64, 25);
            g.drawImage(classificationButtonImage, 57, 104, 0);
        }

        // Six 11 px labels from classificationWordImage, the same strip the options screen uses
        // for chapters. Label n is drawn (n - 1) * 11 px into the image, so the sixth, drawn at
        // 107 under a clip at 162, shows rows 55 to 66.
        g.setClip(69, 27, 35, 11);
        g.drawImage(classificationWordImage, 69, 27, 0);
        g.setClip(69, 54, 35, 11);
        g.drawImage(classificationWordImage, 69, 43, 0);
        g.setClip(69, 81, 35, 11);
        g.drawImage(classificationWordImage, 69, 59, 0);
        g.setClip(69, 108, 35, 11);
        g.drawImage(classificationWordImage, 69, 75, 0);
        g.setClip(69, 135, 35, 11);
        g.drawImage(classificationWordImage, 69, 91, 0);
        g.setClip(69, 162, 35, 11);
        g.drawImage(classificationWordImage, 69, 107, 0);

        g.setClip(60, 157, 58, 26);
        g.drawImage(returnImage, 60, 157, 0);

        // Rows are 27 px apart, so CLASS_BACK puts the arrows at y 21 + 5 * 27 = 156, beside the
        // return button at 157.
        if (System.currentTimeMillis() - animStart > 0L && System.currentTimeMillis() - animStart < 200L) {
            g.setClip(37, 21 + (classChoice - 1) * 27, 15, 22);
            g.drawImage(arrowImage, 37, 21 + (classChoice - 1) * 27, 0);
            g.setClip(126, 21 + (classChoice - 1) * 27, 15, 22);
            g.drawImage(arrowImage, 111, 21 + (classChoice - 1) * 27, 0);
        } else if (System.currentTimeMillis() - animStart >= 200L) {
            g.setClip(35, 21 + (classChoice - 1) * 27, 15, 22);
            g.drawImage(arrowImage, 35, 21 + (classChoice - 1) * 27, 0);
            g.setClip(128, 21 + (classChoice - 1) * 27, 15, 22);
            g.drawImage(arrowImage, 113, 21 + (classChoice - 1) * 27, 0);

            if (System.currentTimeMillis() - animStart > 400L) {
                animStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Image set for the save-slot screen. A failing createImage is ignored, and the fields after
     * it in the block keep their previous value.
     */
    private void loadBgImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            chooseWordImage = Image.createImage("/pic/ui/choose_word.png");
            buttonBigImage = Image.createImage("/pic/ui/button_4.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            okImage = Image.createImage("/pic/ui/ok.png");
            arrowImage = Image.createImage("/pic/ui/arrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Image set for the board screen. If one image fails, the images after it are not loaded and
     * the error is printed.
     */
    final void loadGameImages() {
        try {
            gameBgImage = Image.createImage("/pic/game/game_bg.png");
            gameBg2Image = Image.createImage("/pic/game/game_bg2.png");
            numImage = Image.createImage("/pic/game/num.png");
            chooseKImage = Image.createImage("/pic/game/choose_k.png");
            signOneImage = Image.createImage("/pic/game/sign_1.png");
            signTwoImage = Image.createImage("/pic/game/sign_2.png");
            gameKImage = Image.createImage("/pic/game/game_k.png");
            smallNumImage = Image.createImage("/pic/game/smallnum.png");
            warnImage = Image.createImage("/pic/game/aaa.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Image set for the free-play result screen, loaded by updateFrame when a free-play board
     * fills.
     */
    private void loadOverImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            overWordImage = Image.createImage("/pic/ui/over_word.png");
            overWordWinImage = Image.createImage("/pic/ui/over_word_win.png");
            gameOverImage = Image.createImage("/pic/ui/gameover.png");
        } catch (IOException e) {
        }
    }

    /**
     * Drops all scene images, then loads the interlude picture for the current stage. SCENE_END
     * has none, so paint flashes the screen instead. updateFrame calls this on the interlude's
     * first frame.
     */
    private void loadStoryImages() {
        releaseScreenImages();
        try {
            if (sceneId == SCENE_STAGE1) {
                interludeStage1Image = Image.createImage("/pic/story/interlude/interlude_stage_1.png");
            } else if (sceneId == SCENE_STAGE2) {
                interludeStage2Image = Image.createImage("/pic/story/interlude/interlude_stage_2.png");
            } else if (sceneId == SCENE_STAGE3) {
                interludeStage3Image = Image.createImage("/pic/story/interlude/interlude_stage_3.png");
            } else if (sceneId == SCENE_STAGE4) {
                interludeStage4Image = Image.createImage("/pic/story/interlude/interlude_stage_4.png");
            } else if (sceneId == SCENE_STAGE5) {
                interludeStage5Image = Image.createImage("/pic/story/interlude/interlude_stage_5.png");
            }
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Image set for the options screen; it includes classificationWordImage for the chapter label.
     */
    private void loadOptionsImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            onoffWordImage = Image.createImage("/pic/ui/onoff_word.png");
            optionsWordImage = Image.createImage("/pic/ui/options_word.png");
            optionsButtonImage = Image.createImage("/pic/ui/options_button.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            okImage = Image.createImage("/pic/ui/ok.png");
            classificationWordImage = Image.createImage("/pic/ui/classification_word.png");
            arrowImage = Image.createImage("/pic/ui/arrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Pause overlay images. menuSelect is reset here, so every pause menu opens on its first row.
     */
    private void loadPauseImages() {
        try {
            pauseBgImage = Image.createImage("/pic/story/pause_bg.png");
            pauseWordImage = Image.createImage("/pic/story/pause_word.png");
            pauseKImage = Image.createImage("/pic/story/pause_k.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
        menuSelect = 1;
    }

    /**
     * Image set for the resume screen, loaded when row 1 of the save-slot screen is confirmed.
     */
    private void loadResumeImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            resumeWordImage = Image.createImage("/pic/ui/resume_word.png");
            buttonBigImage = Image.createImage("/pic/ui/button_4.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            okImage = Image.createImage("/pic/ui/ok.png");
            arrowImage = Image.createImage("/pic/ui/arrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Stage 1 scene set: its background, speaker and mouth, plus the AI face and mouth and the
     * dialog box, which the other stage loaders also load. releaseScreenImages runs first, so
     * earlier scenes' images are dropped.
     */
    private void loadHuStory() {
        releaseScreenImages();
        try {
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            huImage = Image.createImage("/pic/story/stage_1/hu.png");
            huMouthImage = Image.createImage("/pic/story/mouth/hu.png");
            huBgImage = Image.createImage("/pic/story/stage_1/hu_bg.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Stage 2 scene set, loaded the same way as in loadHuStory.
     */
    private void loadOrcStory() {
        releaseScreenImages();
        try {
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            orcImage = Image.createImage("/pic/story/stage_2/orc.png");
            orcMouthImage = Image.createImage("/pic/story/mouth/orc.png");
            orcBgImage = Image.createImage("/pic/story/stage_2/orc_bg.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Stage 3 scene set, with releaseScreenImages run first.
     */
    private void loadSpStory() {
        releaseScreenImages();
        try {
            spImage = Image.createImage("/pic/story/stage_3/sp.png");
            spBgImage = Image.createImage("/pic/story/stage_3/sp_bg.png");
            spMouthImage = Image.createImage("/pic/story/mouth/sp.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Stage 4 scene set, including the donkey images drawn for code 10 in the stage's Alt scene.
     */
    private void loadHumanStory() {
        releaseScreenImages();
        try {
            humanImage = Image.createImage("/pic/story/stage_4/human.png");
            humanMouthImage = Image.createImage("/pic/story/mouth/human.png");
            humanBgImage = Image.createImage("/pic/story/stage_4/human_bg.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            donkeyImage = Image.createImage("/pic/story/donkey.png");
            donkeyMouthImage = Image.createImage("/pic/story/mouth/donkey.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Stage 5 scene set, including the injury picture drawn over the AI in the opening scene.
     */
    private void loadHmStory() {
        releaseScreenImages();
        try {
            hmImage = Image.createImage("/pic/story/stage_5/h_m.png");
            hmBgImage = Image.createImage("/pic/story/stage_5/h_m_bg.png");
            hmMouthImage = Image.createImage("/pic/story/mouth/h_m.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            injuryImage = Image.createImage("/pic/story/injury.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Final scene set with the devil portrait and mouth, plus the AI images and the dialog box.
     */
    private void loadDevilStory() {
        try {
            releaseScreenImages();
            devilImage = Image.createImage("/pic/story/stage_end/devil.png");
            devilMouthImage = Image.createImage("/pic/story/mouth/devil.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Ending set, loaded when the last board's completion switches to SCENE_END_ALT.
     */
    private void loadEndStory() {
        releaseScreenImages();
        try {
            prImage = Image.createImage("/pic/story/end/pr.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            prEatImage = Image.createImage("/pic/story/end/pr_eat.png");
            winAiImage = Image.createImage("/pic/story/end/ai_win.png");
            endImage = Image.createImage("/pic/story/end.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Start scene set for SCENE_START. It does not release other scenes first; releaseGameImages
     * drops this set when the start scene ends.
     */
    private void loadKingStory() {
        try {
            kingImage = Image.createImage("/pic/story/start/king.png");
            kingMouthImage = Image.createImage("/pic/story/mouth/king.png");
            aiFaceImage = Image.createImage("/pic/story/ai.png");
            aiMouthImage = Image.createImage("/pic/story/mouth/ai.png");
            kingBgImage = Image.createImage("/pic/story/start/king_bg.png");
            aiBgImage = Image.createImage("/pic/story/start/ai_bg.png");
            dialogImage = Image.createImage("/pic/story/dialog.png");
            pigFullImage = Image.createImage("/pic/story/start/pig_full.png");
            pigImage = Image.createImage("/pic/story/start/pig.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Image set shared by the class list and the records screen, so switching between them needs
     * no reload.
     */
    private void loadClassImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            bgBakImage = Image.createImage("/pic/ui/bg_bak_k.png");
            classificationWordImage = Image.createImage("/pic/ui/classification_word.png");
            classificationButtonImage = Image.createImage("/pic/ui/classification_button.png");
            classificationUiWordImage = Image.createImage("/pic/ui/classification_ui_word.png");
            classificationUiWord1Image = Image.createImage("/pic/ui/classification_ui_word_1.png");
            lineImage = Image.createImage("/pic/ui/line.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            arrowImage = Image.createImage("/pic/ui/arrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Image set shared by the main menu and the help screen, so opening help needs no extra
     * loading.
     */
    final void loadMainImages() {
        try {
            bgImage = Image.createImage("/pic/ui/bg.png");
            bgKImage = Image.createImage("/pic/ui/bg_k.png");
            arrowImage = Image.createImage("/pic/ui/arrow.png");
            returnImage = Image.createImage("/pic/ui/return.png");
            buttonImage = Image.createImage("/pic/ui/button.png");
            mainWordImage = Image.createImage("/pic/ui/main_word.png");
            bgBakImage = Image.createImage("/pic/ui/bg_bak_k.png");
            aboutWordImage = Image.createImage("/pic/ui/about_word.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * Routes a key to the handler for screenState. Menu screens play the click sound caidan.mid
     * first when sound is on; the save-slot screen and the board play none. Keys on the logo,
     * splash, loading and interlude screens are ignored.
     */
    public void keyPressed(int keyCode) {
        if (screenState == STATE_MAIN_MENU) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onMainKey(keyCode);
        } else if (screenState == STATE_OPTIONS) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onOptionsKey(keyCode);
        } else if (screenState == STATE_ABOUT) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onAboutKey(keyCode);
        } else if (screenState == STATE_CLASS) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onClassKey(keyCode);
        } else if (screenState == STATE_STATS) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            // Any key on the records screen goes back to the class list, whose images are already
            // loaded.
            screenState = STATE_CLASS;
        } else if (screenState == STATE_SAVE_SLOTS) {
            onSaveSlotKey(keyCode);
        } else if (screenState == STATE_RESUME) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onResumeKey(keyCode);
        } else if (screenState == STATE_BOARD) {
            onBoardKey(keyCode);
        } else if (screenState == STATE_RECORD) {
            if (GameSettings.getInstance().soundOn) {
                SoundManager.getInstance().play("caidan.mid", false);
            }
            onResultKey(keyCode);
        } else if (screenState == STATE_GAME_VIEW) {
            // Story dialogue takes the keys unless a pause menu is open. The pause menu has three
            // rows with wrap: resume, save and quit.
            if (!inMenu) {
                onStoryKey(keyCode);
            } else {
                if (GameSettings.getInstance().soundOn) {
                    SoundManager.getInstance().play("caidan.mid", false);
                }
                if (keyCode == KEY_UP) {
                    if (menuSelect != 1) {
                        menuSelect--;
                    } else {
                        menuSelect = 3;
                    }
                } else if (keyCode == KEY_DOWN) {
                    if (menuSelect != 3) {
                        menuSelect++;
                    } else {
                        menuSelect = 1;
                    }
                } else if (keyCode == KEY_FIRE) {
                    if (menuSelect == 1) {
                        inMenu = false;
                        releasePauseImages();
                    } else if (menuSelect == 2) {
                        // Save stores the current sceneId as savedScene, writes it with
                        // saveScene(1) and then closes the menu.
                        saveStore = new MoveHistory("sudoku_story");
                        GameSettings.getInstance().savedScene = sceneId;
                        saveStore.saveScene(1);
                        saveStore = null;
                        inMenu = false;
                        releasePauseImages();
                    } else if (menuSelect == 3) {
                        // Quit clears story mode and the dialogue data, drops the scene images and
                        // goes through the loading screen to the main menu.
                        inGame = false;
                        releasePauseImages();
                        inMenu = false;
                        story.clearDialogues();
                        story = null;
                        releaseScreenImages();
                        startLoading(LOAD_TO_MENU);
                    }
                }
                // Right soft closes the pause menu from any row.
                if (keyCode == KEY_RIGHT_SOFT) {
                    inMenu = false;
                    releasePauseImages();
                }
            }
        }
    }

    /**
     * Any key except right soft tries to turn the help page; when advancePage returns true, the
     * next of the four rulesText entries is paginated. After the fourth, the texts are rebuilt and
     * shown from the first, and that first entry gets eight lines per page instead of six.
     */
    private void onAboutKey(int event) {
        if (event == KEY_RIGHT_SOFT) {
            // Back to the main menu, whose images are still loaded because the help screen shares
            // them.
            screenState = STATE_MAIN_MENU;
        } else if (textPanel.advancePage()) {
            textPanel.setup(smallFont, 119, 130, 18, 40);
            textPanel.linesPerPage = 6;
            if (currentLine + 1 != 4) {
                textPanel.paginate(story.rulesText[currentLine + 1]);
                currentLine++;
            } else {
                story.clearDialogues();
                story.initHelpTexts();
                currentLine = 0;
                textPanel.setup(smallFont, 119, 132, 18, 40);
                textPanel.linesPerPage = 8;
                textPanel.paginate(story.rulesText[currentLine]);
            }
        }
    }

    /**
     * Handler for STATE_SAVE_SLOTS. Right soft returns to the main menu. Up or left and down or
     * right all step menuChoice through 1 and 2 with wrap.
     */
    private void onSaveSlotKey(int event) {
        // After right soft the key still goes through the switch and confirm checks below, none of
        // which react to it.
        if (event == KEY_RIGHT_SOFT) {
            screenState = STATE_MAIN_MENU;
            releaseUiImages();
            loadMainImages();
        }

        switch (event) {
            case KEY_UP:
                if (menuChoice != 1) {
                    menuChoice--;
                } else {
                    menuChoice = 2;
                }
                break;
            case KEY_LEFT:
                if (menuChoice != 1) {
                    menuChoice--;
                } else {
                    menuChoice = 2;
                }
                break;
            case KEY_RIGHT:
                if (menuChoice != 2) {
                    menuChoice++;
                } else {
                    menuChoice = 1;
                }
                break;
            case KEY_DOWN:
                if (menuChoice != 2) {
                    menuChoice++;
                } else {
                    menuChoice = 1;
                }
                break;
            default:
                break;
        }

        if (event == KEY_LEFT_SOFT || event == KEY_FIRE) {
            if (menuChoice == 2) {
                // Row 2 starts a board through the loading screen. updateFrame builds a free-play
                // board from the saved difficulty when inGame is false.
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                boardReady = false;
            }

            // Choice 1 opens the story screen. sceneId takes savedScene before loadScene runs;
            // onResumeKey reads it again after loading, and that later value is acted on.
            if (menuChoice == 1) {
                screenState = STATE_RESUME;
                menuChoice = 1;
                releaseUiImages();
                loadResumeImages();
                saveStore = new MoveHistory("sudoku_story");
                sceneId = GameSettings.getInstance().savedScene;
                saveStore.loadScene(1);
            }
        }
    }

    /**
     * Board keys. Outside a pause menu, left soft pauses the timer and opens the menu; unless
     * inputLocked is set, the arrows move the cursor, star and hash switch pencil mode, clear
     * empties the cell and 1 to 9 write a value or pencil mark. Inside a pause menu the menu rows
     * are handled, three in story mode and two in free play.
     */
    private void onBoardKey(int event) {
        if (!inMenu) {
            if (event == KEY_LEFT_SOFT) {
                inMenu = true;
                loadPauseImages();
                GameTimer.getInstance().pause();
            }
            if (!inputLocked) {
                // Star puts an editable cell into candidate mode and hash takes it out. In
                // candidate mode the digit keys write pencil marks instead of the cell value.
                if (event == KEY_STAR && board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                    board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = true;
                }
                if (event == KEY_HASH && board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                    board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = false;
                }
                switch (event) {
                    // Clear empties only the cell value; pencil marks stay.
                    case KEY_CLEAR:
                        if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 0;
                        }
                        // showFeedback is set even when the cell is a given and nothing changed.
                        board.showFeedback = true;
                        break;
                    case KEY_UP:
                        // Up and down stop at the top and bottom rows: cell 5 stays put on up, and
                        // cell 73 stays put on down because it is already on row 8.
                        if (cursorCell > 9) {
                            cursorCell -= 9;
                        }
                        break;
                    case KEY_LEFT:
                        // Left and right wrap within the row: cell 10 (row 1, column 0) goes left
                        // to 18, and cell 18 goes right to 10.
                        if (cursorCell % 9 == 1) {
                            cursorCell += 8;
                            break;
                        }
                        cursorCell--;
                        break;
                    case KEY_RIGHT:
                        if (cursorCell % 9 == 0) {
                            cursorCell -= 8;
                            break;
                        }
                        cursorCell++;
                        break;
                    case KEY_DOWN:
                        if (cursorCell < 73) {
                            cursorCell += 9;
                        }
                        break;
                    // A digit key writes the cell only when the cell is out of pencil mode and
                    // editable; in pencil mode it sets mark index d - 1 to d. KEY_0 has no case
                    // and does nothing.
                    case KEY_1:
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 1;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][0] = 1;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_2:
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 2;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][1] = 2;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_3:
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 3;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][2] = 3;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_4:
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 4;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][3] = 4;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_5:
                        // In story mode a digit above digitLimit is ignored. digitLimit is 4 on
                        // stage 1 and rises by one per stage to 9 on the end board, so stage 1
                        // accepts only 1 to 4. Free play accepts every digit, and digits 1 to 4
                        // are never checked.
                        if (inGame) {
                            if (digitLimit >= 5) {
                                if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                    if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                        board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 5;
                                    }
                                } else {
                                    board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][4] = 5;
                                }
                                board.showFeedback = true;
                            }
                            break;
                        }
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 5;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][4] = 5;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_6:
                        if (inGame) {
                            if (digitLimit >= 6) {
                                if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                    if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                        board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 6;
                                    }
                                } else {
                                    board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][5] = 6;
                                }
                                board.showFeedback = true;
                            }
                            break;
                        }
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 6;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][5] = 6;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_7:
                        if (inGame) {
                            if (digitLimit >= 7) {
                                if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                    if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                        board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 7;
                                    }
                                } else {
                                    board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][6] = 7;
                                }
                                board.showFeedback = true;
                            }
                            break;
                        }
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 7;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][6] = 7;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_8:
                        if (inGame) {
                            if (digitLimit >= 8) {
                                if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                    if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                        board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 8;
                                    }
                                } else {
                                    board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][7] = 8;
                                }
                                board.showFeedback = true;
                            }
                            break;
                        }
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 8;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][7] = 8;
                        }
                        board.showFeedback = true;
                        break;
                    case KEY_9:
                        if (inGame) {
                            if (digitLimit >= 9) {
                                if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                    if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                        board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 9;
                                    }
                                } else {
                                    board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][8] = 9;
                                }
                                board.showFeedback = true;
                            }
                            break;
                        }
                        if (!board.candidateMode[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                            if (board.editable[(cursorCell - 1) / 9][(cursorCell - 1) % 9]) {
                                board.grid[(cursorCell - 1) / 9][(cursorCell - 1) % 9] = 9;
                            }
                        } else {
                            board.candidates[(cursorCell - 1) / 9][(cursorCell - 1) % 9][8] = 9;
                        }
                        board.showFeedback = true;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Story pause menu: up and down wrap over three rows.
            if (inGame) {
                if (event == KEY_UP) {
                    if (menuSelect != 1) {
                        menuSelect--;
                    } else {
                        menuSelect = 3;
                    }
                } else if (event == KEY_DOWN) {
                    if (menuSelect != 3) {
                        menuSelect++;
                    } else {
                        menuSelect = 1;
                    }
                } else if (event == KEY_FIRE) {
                    if (menuSelect == 1) {
                        inMenu = false;
                        GameTimer.getInstance().resume();
                    } else if (menuSelect == 2) {
                        // Saving puts the current sceneId into GameSettings.savedScene before
                        // saveScene(1). That value is what onResumeKey later maps back to a
                        // stage intro.
                        saveStore = new MoveHistory("sudoku_story");
                        GameSettings.getInstance().savedScene = sceneId;
                        saveStore.saveScene(1);
                        saveStore = null;
                        inMenu = false;
                        GameTimer.getInstance().resume();
                    } else if (menuSelect == 3) {
                        inGame = false;
                        inMenu = false;
                        story.clearDialogues();
                        story = null;
                        releaseScreenImages();
                        startLoading(LOAD_TO_MENU);
                    }
                }
            } else if (event == KEY_UP) {
                // The free-play pause menu has two rows, so up and down both swap 1 and 2.
                if (menuSelect == 1) {
                    menuSelect = 2;
                } else {
                    menuSelect = 1;
                }
            } else if (event == KEY_DOWN) {
                if (menuSelect == 2) {
                    menuSelect = 1;
                } else {
                    menuSelect = 2;
                }
            } else if (event == KEY_FIRE) {
                if (menuSelect == 1) {
                    inMenu = false;
                    GameTimer.getInstance().resume();
                } else if (menuSelect == 2) {
                    // Quit releases the board images and loads the main menu; the timer is left
                    // paused.
                    inMenu = false;
                    releaseBoardImages();
                    startLoading(LOAD_TO_MENU);
                }
            }
            // Right soft resumes play from either pause menu.
            if (event == KEY_RIGHT_SOFT) {
                inMenu = false;
                GameTimer.getInstance().resume();
            }
        }
    }

    /**
     * Any key on the result screen returns to the main menu and swaps in its images.
     */
    private void onResultKey(int event) {
        screenState = STATE_MAIN_MENU;
        releaseUiImages();
        loadMainImages();
    }

    /**
     * Advances or skips the story scene named by sceneId. Keys 5, fire and down move on only when
     * advancePage returns true: the next text of the scene is paginated, or at the scene's text
     * count the next scene starts. Right soft skips the rest of the scene. A stage's opening scene
     * leads to a board, and an Alt scene saves progress, unlocks the next chapter and leads to the
     * next stage's interlude.
     */
    private void onStoryKey(int event) {
        // Left soft opens the pause menu. The same key then reaches the scene checks below, none
        // of which react to it.
        if (event == KEY_LEFT_SOFT) {
            inMenu = true;
            loadPauseImages();
        }
        if (sceneId == SCENE_MAIN) {
            // The intro also accepts right soft as an advance key, and the right soft block below
            // jumps straight to the start scene.
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_RIGHT_SOFT || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // The intro has two texts: index 0 moves to 1, and the advance from index 1 starts
                // SCENE_START.
                if (currentLine + 1 != 2) {
                    textPanel.paginate(story.introDialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    sceneId = SCENE_START;
                    loadKingStory();
                    story.clearDialogues();
                    story.initKing();
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    currentLine = 0;
                    textPanel.paginate(story.kingDialogue[currentLine]);
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                sceneId = SCENE_START;
                loadKingStory();
                story.clearDialogues();
                story.initKing();
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                currentLine = 0;
                textPanel.paginate(story.kingDialogue[currentLine]);
            }
        } else if (sceneId == SCENE_START) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // The start scene has 13 texts, numbered 0 to 12.
                if (currentLine + 1 != 13) {
                    textPanel.paginate(story.kingDialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    // Leaving the start scene saves SCENE_STAGE1 as the resume point, saves the
                    // settings too and opens the stage 1 interlude. The stage 1 dialogue is
                    // paginated now and is shown once updateFrame opens STATE_GAME_VIEW.
                    releaseGameImages();
                    story.clearDialogues();
                    story.initLevel1();
                    sceneId = SCENE_STAGE1;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    // STATE_STORY_IMAGE with needReload makes updateFrame drop the old images and
                    // show the interlude for 21 frames before the dialogue.
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.level1Dialogue[currentLine]);
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                releaseGameImages();
                story.clearDialogues();
                story.initLevel1();
                sceneId = SCENE_STAGE1;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.level1Dialogue[currentLine]);
                // The advance path above does not set digitLimit. It is 4 there from the
                // constructor or from the end of an earlier story.
                digitLimit = 4;
            }
        } else if (sceneId == SCENE_STAGE1) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // Three texts; after the last one the stage board loads. sceneId stays
                // SCENE_STAGE1, which updateFrame uses to pick the story/start board, and
                // storyStep and currentLine go back to 0.
                if (currentLine + 1 != 3) {
                    textPanel.paginate(story.level1Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    boardReady = false;
                    storyStep = 0;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                boardReady = false;
                storyStep = 0;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_STAGE1_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                if (currentLine + 1 != 2) {
                    textPanel.paginate(story.level2Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    // Finishing an Alt scene sets the flag that onOptionsKey checks to unlock the
                    // next chapter: autoCheck for 2, highlight for 3, pencilMode for 4 and finished
                    // for 5. Stage 5's Alt scene sets finished again.
                    GameSettings.getInstance().autoCheck = true;
                    story.initLevel3();
                    sceneId = SCENE_STAGE2;
                    GameSettings.getInstance().autoCheck = true;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    // digitLimit rises with each stage, so the next board accepts one more digit.
                    digitLimit = 5;
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.level3Dialogue[currentLine]);
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                GameSettings.getInstance().autoCheck = true;
                story.initLevel3();
                sceneId = SCENE_STAGE2;
                GameSettings.getInstance().autoCheck = true;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                digitLimit = 5;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.level3Dialogue[currentLine]);
            }
        } else if (sceneId == SCENE_STAGE2) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                if (currentLine + 1 != 3) {
                    textPanel.paginate(story.level3Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    boardReady = false;
                    storyStep = 0;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                boardReady = false;
                storyStep = 0;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_STAGE2_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // Stage 2's Alt scene has one text, so the first advance from index 0 ends it.
                if (currentLine + 1 != 1) {
                    textPanel.paginate(story.level4Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    GameSettings.getInstance().highlight = true;
                    story.clearDialogues();
                    story.initLevel5();
                    sceneId = SCENE_STAGE3;
                    GameSettings.getInstance().highlight = true;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    digitLimit = 6;
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.level5Dialogue[currentLine]);
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                GameSettings.getInstance().highlight = true;
                story.clearDialogues();
                story.initLevel5();
                sceneId = SCENE_STAGE3;
                GameSettings.getInstance().highlight = true;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                digitLimit = 6;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.level5Dialogue[currentLine]);
            }
        } else if (sceneId == SCENE_STAGE3) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // Stage 3's opening scene has four texts before its board.
                if (currentLine + 1 != 4) {
                    textPanel.paginate(story.level5Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    boardReady = false;
                    storyStep = 0;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                boardReady = false;
                storyStep = 0;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_STAGE3_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                if (currentLine + 1 != 3) {
                    textPanel.paginate(story.level6Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    GameSettings.getInstance().pencilMode = true;
                    story.clearDialogues();
                    story.initLevel7();
                    sceneId = SCENE_STAGE4;
                    GameSettings.getInstance().pencilMode = true;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    digitLimit = 7;
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.level7Dialogue[currentLine]);
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                GameSettings.getInstance().pencilMode = true;
                story.clearDialogues();
                story.initLevel7();
                sceneId = SCENE_STAGE4;
                GameSettings.getInstance().pencilMode = true;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                digitLimit = 7;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.level7Dialogue[currentLine]);
            }
        } else if (sceneId == SCENE_STAGE4) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                if (currentLine + 1 != 3) {
                    textPanel.paginate(story.level7Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    storyStep = 0;
                    boardReady = false;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                storyStep = 0;
                boardReady = false;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_STAGE4_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // Five texts, numbered 0 to 4, before the move to stage 5.
                if (currentLine + 1 != 5) {
                    textPanel.paginate(story.level8Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    GameSettings.getInstance().finished = true;
                    story.clearDialogues();
                    sceneId = SCENE_STAGE5;
                    GameSettings.getInstance().finished = true;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    story.initLevel9();
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.level9Dialogue[currentLine]);
                    digitLimit = 8;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                GameSettings.getInstance().finished = true;
                sceneId = SCENE_STAGE5;
                GameSettings.getInstance().finished = true;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                story.initLevel9();
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.level9Dialogue[currentLine]);
                digitLimit = 8;
            }
        } else if (sceneId == SCENE_STAGE5) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                if (currentLine + 1 != 3) {
                    textPanel.paginate(story.level9Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    storyStep = 0;
                    boardReady = false;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                storyStep = 0;
                boardReady = false;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_STAGE5_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // One text, as in stage 2's Alt scene, so the first advance moves on to SCENE_END
                // and its flashing interlude.
                if (currentLine + 1 != 1) {
                    textPanel.paginate(story.level10Dialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    sceneId = SCENE_END;
                    GameSettings.getInstance().finished = true;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    story.initFinalLevel();
                    screenState = STATE_STORY_IMAGE;
                    needReload = true;
                    loadDevilStory();
                    currentLine = 0;
                    textPanel.setup(smallFont, 47, 148, 12, 153);
                    textPanel.linesPerPage = 2;
                    textPanel.paginate(story.finalDialogue[currentLine]);
                    digitLimit = 9;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                loadDevilStory();
                sceneId = SCENE_END;
                GameSettings.getInstance().finished = true;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                story.initFinalLevel();
                screenState = STATE_STORY_IMAGE;
                needReload = true;
                currentLine = 0;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                textPanel.paginate(story.finalDialogue[currentLine]);
                digitLimit = 9;
            }
        } else if (sceneId == SCENE_END) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // The final scene has 7 texts before its board loads; updateFrame picks the
                // story/top board for SCENE_END.
                if (currentLine + 1 != 7) {
                    textPanel.paginate(story.finalDialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    releaseBoardImages();
                    startLoading(LOAD_TO_BOARD);
                    storyStep = 0;
                    boardReady = false;
                    currentLine = 0;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                releaseBoardImages();
                startLoading(LOAD_TO_BOARD);
                storyStep = 0;
                boardReady = false;
                currentLine = 0;
            }
        } else if (sceneId == SCENE_END_ALT) {
            if ((event == KEY_5 || event == KEY_FIRE || event == KEY_DOWN) && textPanel.advancePage()) {
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                // The ending has five texts before the return to the main menu.
                if (currentLine + 1 != 5) {
                    textPanel.paginate(story.endingDialogue[currentLine + 1]);
                    currentLine++;
                } else {
                    story.clearDialogues();
                    // End of the story: the last scene id is saved, digitLimit goes back to 4,
                    // inGame is cleared so the next board is free play, and the loading screen
                    // leads back to the main menu.
                    screenState = STATE_MAIN_MENU;
                    saveStore = new MoveHistory("sudoku_story");
                    GameSettings.getInstance().savedScene = sceneId;
                    saveStore.saveScene(1);
                    saveStore = null;
                    saveStore = new MoveHistory("sudoku_SystemInfo");
                    saveStore.saveSettings(1);
                    saveStore = null;
                    releaseScreenImages();
                    startLoading(LOAD_TO_MENU);
                    digitLimit = 4;
                    inGame = false;
                }
            }
            if (event == KEY_RIGHT_SOFT) {
                story.clearDialogues();
                screenState = STATE_MAIN_MENU;
                saveStore = new MoveHistory("sudoku_story");
                GameSettings.getInstance().savedScene = sceneId;
                saveStore.saveScene(1);
                saveStore = null;
                saveStore = new MoveHistory("sudoku_SystemInfo");
                saveStore.saveSettings(1);
                saveStore = null;
                releaseScreenImages();
                startLoading(LOAD_TO_MENU);
                digitLimit = 4;
                inGame = false;
            }
        }
    }

    /**
     * Resume screen keys. Right soft goes back to the save-slot screen. Fire or left soft stops
     * the menu music and then continues the saved story (row 2) or starts a new one (row 1). Both
     * paths go through the loading screen straight to STATE_GAME_VIEW, without an interlude.
     */
    public void onResumeKey(int event) {
        if (event == KEY_RIGHT_SOFT) {
            screenState = STATE_SAVE_SLOTS;
            releaseUiImages();
            loadBgImages();
        }

        switch (event) {
            case KEY_UP:
                if (menuChoice != 1) {
                    menuChoice--;
                } else {
                    menuChoice = 2;
                }
                break;
            case KEY_LEFT:
                if (menuChoice != 1) {
                    menuChoice--;
                } else {
                    menuChoice = 2;
                }
                break;
            case KEY_RIGHT:
                if (menuChoice != 2) {
                    menuChoice++;
                } else {
                    menuChoice = 1;
                }
                break;
            case KEY_DOWN:
                if (menuChoice != 2) {
                    menuChoice++;
                } else {
                    menuChoice = 1;
                }
                break;
            default:
                break;
        }

        if (event == KEY_LEFT_SOFT || event == KEY_FIRE) {
            // The music stops even when Continue then finds no save. updateFrame calls
            // play("bg.mid", true) again on the next frame, since the screen is still
            // STATE_RESUME.
            if (GameSettings.getInstance().musicOn) {
                SoundManager.getInstance().stop("bg.mid");
            }

            if (menuChoice == 2) {
                // Continue reloads savedScene from sudoku_story and copies it into sceneId before
                // testing it.
                saveStore = new MoveHistory("sudoku_story");
                saveStore.loadScene(1);
                sceneId = GameSettings.getInstance().savedScene;
                saveStore = null;
                // Continue does nothing when no scene is saved (savedScene 0).
                if (GameSettings.getInstance().savedScene != 0) {
                    releaseUiImages();
                    startLoading(LOAD_TO_STORY);
                    inGame = true;
                    story = new StoryData();
                    currentLine = 0;
                    // A saved scene maps back to the opening dialogue of its stage: the intro for
                    // the start scenes, stage n for both its opening and its Alt scene, and the
                    // final scene for both end codes. A stage saved during its Alt scene therefore
                    // replays that stage's board.
                    if (sceneId == SCENE_MAIN || sceneId == 0 || sceneId == SCENE_START) {
                        story.initIntro();
                        sceneId = SCENE_MAIN;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        currentLine = 0;
                        textPanel.paginate(story.introDialogue[currentLine]);
                    } else if (sceneId == SCENE_STAGE1 || sceneId == SCENE_STAGE1_ALT) {
                        loadHuStory();
                        story.clearDialogues();
                        story.initLevel1();
                        sceneId = SCENE_STAGE1;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.level1Dialogue[currentLine]);
                    } else if (sceneId == SCENE_STAGE2 || sceneId == SCENE_STAGE2_ALT) {
                        loadOrcStory();
                        story.clearDialogues();
                        story.initLevel3();
                        sceneId = SCENE_STAGE2;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.level3Dialogue[currentLine]);
                    } else if (sceneId == SCENE_STAGE3 || sceneId == SCENE_STAGE3_ALT) {
                        loadSpStory();
                        story.clearDialogues();
                        story.initLevel5();
                        sceneId = SCENE_STAGE3;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.level5Dialogue[currentLine]);
                    } else if (sceneId == SCENE_STAGE4 || sceneId == SCENE_STAGE4_ALT) {
                        loadHumanStory();
                        story.clearDialogues();
                        story.initLevel7();
                        sceneId = SCENE_STAGE4;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.level7Dialogue[currentLine]);
                    } else if (sceneId == SCENE_STAGE5 || sceneId == SCENE_STAGE5_ALT) {
                        loadHmStory();
                        story.clearDialogues();
                        story.initLevel9();
                        sceneId = SCENE_STAGE5;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.level9Dialogue[currentLine]);
                    } else if (sceneId == SCENE_END || sceneId == SCENE_END_ALT) {
                        story.clearDialogues();
                        loadDevilStory();
                        story.initFinalLevel();
                        sceneId = SCENE_END;
                        textPanel.setup(smallFont, 47, 148, 12, 153);
                        textPanel.linesPerPage = 2;
                        textPanel.paginate(story.finalDialogue[currentLine]);
                    }
                }
            }

            // A new game starts from the intro text. savedScene is left as it is until the start
            // scene ends and saves SCENE_STAGE1.
            if (menuChoice == 1) {
                releaseUiImages();
                startLoading(LOAD_TO_STORY);
                inGame = true;
                story = new StoryData();
                story.initIntro();
                sceneId = SCENE_MAIN;
                textPanel.setup(smallFont, 47, 148, 12, 153);
                textPanel.linesPerPage = 2;
                currentLine = 0;
                textPanel.paginate(story.introDialogue[currentLine]);
            }
        }
    }

    /**
     * mainChoice runs 1 to 5, matching the MAIN_ constants, and wraps both ways.
     */
    private void onMainKey(int event) {
        switch (event) {
            case KEY_UP:
                if (mainChoice != 1) {
                    mainChoice--;
                } else {
                    mainChoice = 5;
                }
                break;
            case KEY_LEFT:
                if (mainChoice != 1) {
                    mainChoice--;
                } else {
                    mainChoice = 5;
                }
                break;
            case KEY_RIGHT:
                if (mainChoice != 5) {
                    mainChoice++;
                } else {
                    mainChoice = 1;
                }
                break;
            case KEY_DOWN:
                if (mainChoice != 5) {
                    mainChoice++;
                } else {
                    mainChoice = 1;
                }
                break;
            default:
                break;
        }

        if (event == KEY_LEFT_SOFT || event == KEY_FIRE) {
            if (mainChoice == MAIN_START) {
                // The SMS client is made once. Start opens the save-slot screen only while its
                // registerStatus is 2; otherwise the key changes nothing here.
                if (smsClient == null) {
                    smsClient = new SmsRegister("sms://:50000", this, true, Display.getDisplay(midlet));
                }
                if (smsClient.registerStatus == 2) {
                    screenState = STATE_SAVE_SLOTS;
                    releaseUiImages();
                    loadBgImages();
                    menuChoice = 1;
                }
            }
            if (mainChoice == MAIN_OPTIONS) {
                screenState = STATE_OPTIONS;
                releaseUiImages();
                loadOptionsImages();
                // The chapter, sound and music choices start from the saved settings each time
                // options open.
                chapterChoice = GameSettings.getInstance().difficulty;
                soundOn = GameSettings.getInstance().soundOn;
                musicOn = GameSettings.getInstance().musicOn;
            }
            // Help reuses the main menu images and only builds the help texts, with the first page
            // laid out six lines high.
            if (mainChoice == MAIN_ABOUT) {
                screenState = STATE_ABOUT;
                story = new StoryData();
                story.initHelpTexts();
                currentLine = 0;
                textPanel.setup(smallFont, 119, 130, 18, 40);
                textPanel.linesPerPage = 6;
                textPanel.paginate(story.rulesText[currentLine]);
            }
            if (mainChoice == MAIN_CLASS) {
                screenState = STATE_CLASS;
                releaseUiImages();
                loadClassImages();
            }
            if (mainChoice == MAIN_EXIT) {
                sudokugame.exitApp();
            }
        }
    }

    /**
     * Options keys: up and down move between three rows with wrap, left and right change the
     * highlighted row's value, left soft or fire saves, and right soft cancels. Only the chapter
     * row looks at the unlock flags.
     */
    private void onOptionsKey(int event) {
        switch (event) {
            case KEY_UP:
                if (optionsChoice != OPTION_ONE) {
                    optionsChoice--;
                } else {
                    optionsChoice = OPTION_THREE;
                }
                break;
            case KEY_LEFT:
                // Left and right both flip sound or music. The toggled flags make drawOptionsMenu
                // show the pending value.
                if (optionsChoice == OPTION_THREE) {
                    if (musicOn) {
                        musicOn = false;
                    } else {
                        musicOn = true;
                    }
                    musicToggled = true;
                } else if (optionsChoice == OPTION_TWO) {
                    if (soundOn) {
                        soundOn = false;
                    } else {
                        soundOn = true;
                    }
                    soundToggled = true;
                } else if (optionsChoice == OPTION_ONE) {
                    // Wraps to the highest unlocked chapter
                    if (chapterChoice == LEVEL_ONE) {
                        // With autoCheck and highlight set but pencilMode clear, left from chapter
                        // 1 gives chapter 3.
                        if (!GameSettings.getInstance().autoCheck) {
                            chapterChoice = LEVEL_ONE;
                        } else if (!GameSettings.getInstance().highlight) {
                            chapterChoice = LEVEL_TWO;
                        } else if (!GameSettings.getInstance().pencilMode) {
                            chapterChoice = LEVEL_THREE;
                        } else if (!GameSettings.getInstance().finished) {
                            chapterChoice = LEVEL_FOUR;
                        } else {
                            chapterChoice = LEVEL_FIVE;
                        }
                    } else {
                        chapterChoice--;
                    }
                    chapterToggled = true;
                }
                break;
            case KEY_RIGHT:
                if (optionsChoice == OPTION_THREE) {
                    if (musicOn) {
                        musicOn = false;
                    } else {
                        musicOn = true;
                    }
                    musicToggled = true;
                } else if (optionsChoice == OPTION_TWO) {
                    if (soundOn) {
                        soundOn = false;
                    } else {
                        soundOn = true;
                    }
                    soundToggled = true;
                } else if (optionsChoice == OPTION_ONE) {
                    // Right from 5 wraps to 1. Otherwise the next chapter is taken only if it is
                    // unlocked, and a locked one sends the choice back to 1: from 2 with highlight
                    // clear, chapter 3 is locked and the result is 1.
                    if (chapterChoice == LEVEL_FIVE) {
                        chapterChoice = LEVEL_ONE;
                    } else {
                        chapterChoice++;
                        if (chapterChoice == LEVEL_TWO && !GameSettings.getInstance().autoCheck) {
                            chapterChoice--;
                            chapterChoice = LEVEL_ONE;
                        } else if (chapterChoice == LEVEL_THREE && !GameSettings.getInstance().highlight) {
                            chapterChoice--;
                            chapterChoice = LEVEL_ONE;
                        } else if (chapterChoice == LEVEL_FOUR && !GameSettings.getInstance().pencilMode) {
                            chapterChoice--;
                            chapterChoice = LEVEL_ONE;
                        } else if (chapterChoice == LEVEL_FIVE && !GameSettings.getInstance().finished) {
                            chapterChoice--;
                            chapterChoice = LEVEL_ONE;
                        }
                    }
                    chapterToggled = true;
                }
                break;
            case KEY_DOWN:
                if (optionsChoice != OPTION_THREE) {
                    optionsChoice++;
                } else {
                    optionsChoice = OPTION_ONE;
                }
                break;
            default:
                break;
        }

        if (event == KEY_LEFT_SOFT || event == KEY_FIRE) {
            // Confirm writes chapterChoice (as difficulty), soundOn and musicOn into the settings,
            // then persists them in sudoku_SystemInfo. Turning the music off stops bg.mid at once.
            GameSettings.getInstance().difficulty = chapterChoice;
            GameSettings.getInstance().soundOn = soundOn;
            GameSettings.getInstance().musicOn = musicOn;
            saveStore = new MoveHistory("sudoku_SystemInfo");
            saveStore.saveSettings(1);
            saveStore = null;
            screenState = STATE_MAIN_MENU;
            releaseUiImages();
            loadMainImages();
            chapterToggled = false;
            soundToggled = false;
            musicToggled = false;
            if (!GameSettings.getInstance().musicOn) {
                SoundManager.getInstance().stop("bg.mid");
            }
        }

        // Cancel restores chapterChoice only. soundOn and musicOn keep their pending values, which
        // onMainKey overwrites from GameSettings the next time options open.
        if (event == KEY_RIGHT_SOFT) {
            chapterChoice = GameSettings.getInstance().difficulty;
            screenState = STATE_MAIN_MENU;
            releaseUiImages();
            loadMainImages();
            chapterToggled = false;
            soundToggled = false;
            musicToggled = false;
        }
    }

    /**
     * Class list keys: six rows with wrap. Confirming rows 1 to 5 loads that level's records and
     * opens the records screen, and CLASS_BACK returns to the main menu.
     */
    private void onClassKey(int event) {
        switch (event) {
            case KEY_UP:
                if (classChoice != 1) {
                    classChoice--;
                } else {
                    classChoice = CLASS_BACK;
                }
                break;
            case KEY_LEFT:
                if (classChoice != 1) {
                    classChoice--;
                } else {
                    classChoice = CLASS_BACK;
                }
                break;
            case KEY_RIGHT:
                if (classChoice != CLASS_BACK) {
                    classChoice++;
                } else {
                    classChoice = 1;
                }
                break;
            case KEY_DOWN:
                if (classChoice != CLASS_BACK) {
                    classChoice++;
                } else {
                    classChoice = 1;
                }
                break;
            default:
                break;
        }

        if (event == KEY_LEFT_SOFT || event == KEY_FIRE) {
            if (classChoice == 1) {
                screenState = STATE_STATS;
                stageChoice = 1;
            }
            if (classChoice == 2) {
                screenState = STATE_STATS;
                stageChoice = 2;
            }
            if (classChoice == 3) {
                screenState = STATE_STATS;
                stageChoice = 3;
            }
            if (classChoice == 4) {
                screenState = STATE_STATS;
                stageChoice = 4;
            }
            if (classChoice == 5) {
                screenState = STATE_STATS;
                stageChoice = 5;
            }
            if (classChoice == CLASS_BACK) {
                screenState = STATE_MAIN_MENU;
                releaseUiImages();
                loadMainImages();
            }
            if (classChoice != CLASS_BACK) {
                GameSettings.getInstance().setLevelName(stageChoice);
                saveStore = new MoveHistory(GameSettings.getInstance().levelName);
                // insertRecord(10000) returns the score array, and the other four arrays are then
                // read from the same MoveHistory. drawStatsScreen leaves entries of 10000 blank.
                recordScore2 = saveStore.insertRecord(10000);
                recordTimes = saveStore.mistakes;
                recordSeconds = saveStore.hours;
                recordMoves = saveStore.minutes;
                recordExtra = saveStore.seconds;
                saveStore = null;
            }
        }
    }

    // Extra pixel gap inserted before each 3x3 block
    private void setBoardOffsetX(int i) {
        // Index i gives i + 2 * (i / 3): 0, 1, 2, 5, 6, 7, 10, 11, 12. Cells then sit 15 px apart
        // within a block and 17 px apart across a block border, such as column 2 at 30 and column
        // 3 at 47. Values outside 0 to 8 leave boardOffsetX unchanged.
        if (i == 0) {
            boardOffsetX = 0;
        } else if (i == 1) {
            boardOffsetX = 1;
        } else if (i == 2) {
            boardOffsetX = 2;
        } else if (i == 3) {
            boardOffsetX = 5;
        } else if (i == 4) {
            boardOffsetX = 6;
        } else if (i == 5) {
            boardOffsetX = 7;
        } else if (i == 6) {
            boardOffsetX = 10;
        } else if (i == 7) {
            boardOffsetX = 11;
        } else if (i == 8) {
            boardOffsetX = 12;
        }
    }

    /**
     * Same mapping as setBoardOffsetX, for boardOffsetY. Index 4 gives 6, so column 4 starts
     * 4 * 14 + 6 = 62 px after column 0.
     */
    private void setBoardOffsetY(int j) {
        // Indices outside 0 to 8 leave boardOffsetY unchanged.
        if (j == 0) {
            boardOffsetY = 0;
        } else if (j == 1) {
            boardOffsetY = 1;
        } else if (j == 2) {
            boardOffsetY = 2;
        } else if (j == 3) {
            boardOffsetY = 5;
        } else if (j == 4) {
            boardOffsetY = 6;
        } else if (j == 5) {
            boardOffsetY = 7;
        } else if (j == 6) {
            boardOffsetY = 10;
        } else if (j == 7) {
            boardOffsetY = 11;
        } else if (j == 8) {
            boardOffsetY = 12;
        }
    }

    /**
     * Opens the loading screen: loads its four images, records where to go afterwards and marks
     * the loader as not yet run. loadFrame is not reset here; the previous load left it at 0, or
     * the constructor at 1.
     */
    private void startLoading(int target) {
        try {
            loadingImage = Image.createImage("/pic/loading.png");
            loadingBgImage = Image.createImage("/pic/loading_bg.png");
            uiBgImage = Image.createImage("/pic/ui/bg.png");
            uiBgKImage = Image.createImage("/pic/ui/bg_k.png");
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
        screenState = STATE_LOADING;
        this.loadTarget = target;
        loadDone = true;
    }

    /**
     * Lets onMainKey build a new SMS client on the next Start.
     */
    public void clearSmsClient() {
        smsClient = null;
    }

    /**
     * Clears to white and runs updateFrame, so this frame already shows any state change it makes.
     * It then draws the loading or interlude layer, the screen for screenState and, while inMenu
     * is set, the pause menu on top.
     */
    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setClip(0, 0, getWidth(), getHeight());
        updateFrame();
        if (screenState == STATE_LOADING) {
            g.drawImage(uiBgImage, 0, 0, 0);
            g.drawImage(uiBgKImage, 8, 5, 0);
            g.drawImage(loadingBgImage, 47, 102, 0);
            // loadingImage holds two 10 px frames. loadFrame grows by 3 per frame, so its parity
            // alternates and the bar switches between rows 0 to 10 and rows 10 to 20 every frame.
            if (loadFrame % 2 == 0) {
                g.setClip(58, 110, 56, 10);
                g.drawImage(loadingImage, 58, 110, 0);
            } else {
                g.setClip(58, 110, 56, 10);
                g.drawImage(loadingImage, 58, 100, 0);
            }
            // The caption is drawn only on story loads where sceneId is past the intro.
            if (inGame && sceneId != SCENE_MAIN) {
                g.setFont(titleFont);
                g.setColor(255, 255, 255);
                g.drawString("游戏开始", 50, 50, 0);
            }
        }

        // The interlude picture fills the screen; SCENE_END has no picture and flashes instead.
        if (screenState == STATE_STORY_IMAGE) {
            if (sceneId == SCENE_STAGE1) {
                g.drawImage(interludeStage1Image, 0, 0, 0);
            } else if (sceneId == SCENE_STAGE2) {
                g.drawImage(interludeStage2Image, 0, 0, 0);
            } else if (sceneId == SCENE_STAGE3) {
                g.drawImage(interludeStage3Image, 0, 0, 0);
            } else if (sceneId == SCENE_STAGE4) {
                g.drawImage(interludeStage4Image, 0, 0, 0);
            } else if (sceneId == SCENE_STAGE5) {
                g.drawImage(interludeStage5Image, 0, 0, 0);
            } else if (sceneId == SCENE_END) {
                // overlayTicks is already raised by updateFrame when this runs, so the red frames
                // are the 5th, 10th and 15th of the interlude.
                if (overlayTicks == 5 || overlayTicks == 15 || overlayTicks == 10) {
                    g.setColor(255, 0, 0);
                    g.fillRect(0, 0, getWidth(), getHeight());
                } else {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
            }
        }

        if (screenState == STATE_LOGO) {
            blinkPhase += 2;
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            // blinkPhase grows by 2 per logo frame before this test, so logo0Image shows for the
            // first 9 frames and logo1Image from the 10th.
            if (blinkPhase < 20) {
                g.drawImage(logo0Image, 0, 0, 0);
                g.setClip(0, 0, 50, 50);
            } else {
                g.drawImage(logo1Image, 0, 0, 0);
                g.setClip(0, 0, getWidth(), getHeight());
            }
        } else if (screenState == STATE_SPLASH) {
            drawSplash(g);
        } else if (screenState == STATE_MAIN_MENU) {
            drawMainMenu(g);
        } else if (screenState == STATE_OPTIONS) {
            drawOptionsMenu(g);
        } else if (screenState == STATE_ABOUT) {
            drawAboutScreen(g);
        } else if (screenState == STATE_CLASS) {
            drawClassMenu(g);
        } else if (screenState == STATE_STATS) {
            drawStatsScreen(g);
        } else if (screenState == STATE_SAVE_SLOTS) {
            drawSaveSlots(g);
        } else if (screenState == STATE_BOARD) {
            // countFilled runs after the board is drawn, and updateFrame compares
            // board.filledCount with 81 at the start of the next paint.
            drawGameBoard(g);
            board.countFilled();
        } else if (screenState == STATE_RECORD) {
            drawRecordScreen(g);
        } else if (screenState == STATE_RESUME) {
            drawResumeMenu(g);
        } else if (screenState == STATE_GAME_VIEW) {
            drawCurrentScreen(g);
        }

        // The pause menu is drawn over whatever screen is current. Story mode uses three rows 23
        // px apart, and free play two rows 35 px apart.
        if (inMenu) {
            if (inGame) {
                g.setClip(0, 0, getWidth(), getHeight());
                g.drawImage(pauseBgImage, 47, 53, 0);
                // pauseWordImage stacks three 13 px labels, and each row shows the band at (row -
                // 1) * 13; y 88 drawn at 75 shows rows 13 to 26.
                g.setClip(54, 60 + (menuSelect - 1) * 23, 67, 23);
                g.drawImage(pauseKImage, 54, 60 + (menuSelect - 1) * 23, 0);
                g.setClip(60, 65, 55, 13);
                g.drawImage(pauseWordImage, 60, 65, 0);
                g.setClip(60, 88, 55, 13);
                g.drawImage(pauseWordImage, 60, 75, 0);
                g.setClip(60, 111, 55, 13);
                g.drawImage(pauseWordImage, 60, 85, 0);
            } else {
                g.setClip(0, 0, getWidth(), getHeight());
                g.drawImage(pauseBgImage, 47, 53, 0);
                // Free play shows the first label and, drawn at 79 under a clip at 105, the third
                // band (rows 26 to 39), skipping the save label.
                g.setClip(54, 65 + (menuSelect - 1) * 35, 67, 23);
                g.drawImage(pauseKImage, 54, 65 + (menuSelect - 1) * 35, 0);
                g.setClip(60, 70, 55, 13);
                g.drawImage(pauseWordImage, 60, 70, 0);
                g.setClip(60, 105, 55, 13);
                g.drawImage(pauseWordImage, 60, 79, 0);
            }
        }
    }

    /**
     * Per-frame state changes, called at the start of paint. They cover logo and splash timing,
     * interlude timing and image loading, menu music, the loading animation and its switch to the
     * target screen, board creation, and what happens once a board is filled.
     */
    private void updateFrame() {
        // 显示游戏的标准图案
        if (screenState == STATE_LOGO) {
            // The first logo frame loads the logo and splash pictures.
            if (logoFirst) {
                try {
                    logo0Image = Image.createImage("/pic/logo_0.png");
                    logo1Image = Image.createImage("/pic/logo_1.png");
                    gameLogoImage = Image.createImage("/pic/game_logo.png");
                } catch (IOException e) {
                    System.err.println("Failed loading images!");
                }
                logoFirst = false;
            }
            logoTicks++;
            // The logo lasts 60 frames. On the 61st the state becomes STATE_SPLASH, and the splash
            // block below counts its first frame in the same call.
            if (logoTicks > 60) {
                screenState = STATE_SPLASH;
            }
        }

        if (screenState == STATE_STORY_IMAGE) {
            if (needReload) {
                releaseScreenImages();
                releaseBoardImages();
                loadStoryImages();
                needReload = false;
            }
            overlayTicks++;
            // After 21 interlude frames the dialogue opens: the interlude picture is dropped, the
            // scene images are loaded, and the counter starts again for the next interlude.
            if (overlayTicks > 20) {
                screenState = STATE_GAME_VIEW;
                releaseStoryImages();
                if (sceneId == SCENE_STAGE1) {
                    loadHuStory();
                } else if (sceneId == SCENE_STAGE2) {
                    loadOrcStory();
                } else if (sceneId == SCENE_STAGE3) {
                    loadSpStory();
                } else if (sceneId == SCENE_STAGE4) {
                    loadHumanStory();
                } else if (sceneId == SCENE_STAGE5) {
                    loadHmStory();
                } else if (sceneId == SCENE_END) {
                    loadDevilStory();
                }
                overlayTicks = 0;
            }
        } else if (screenState == STATE_SPLASH) {
            startCounter++;
            // The splash lasts 20 counted frames; then its pictures are dropped and the main
            // menu's images are loaded.
            if (startCounter > 20) {
                screenState = STATE_MAIN_MENU;
                logo0Image = null;
                logo1Image = null;
                gameLogoImage = null;
                System.gc();
                loadMainImages();
            }
        }

        // 加载主界面音乐
        if ((screenState == STATE_MAIN_MENU || screenState == STATE_OPTIONS || screenState == STATE_ABOUT
                || screenState == STATE_CLASS || screenState == STATE_STATS || screenState == STATE_SAVE_SLOTS
                || screenState == STATE_RESUME) && GameSettings.getInstance().musicOn) {
            // play is called on every frame spent on these screens while music is on.
            SoundManager.getInstance().play("bg.mid", true);
        }

        // 图片加载部分的动画
        if (screenState == STATE_LOADING) {
            loadFrame += 3;
            // The loader runs once, on the first frame loadFrame passes 25 while loadDone is set.
            if (loadFrame > 25 && loadDone) {
                this.loadThread.run();
                loadDone = false;
            }
            // Every target opens once loadFrame passes 62. For STATE_BOARD, the board is then
            // built further down in this same call, because boardReady is false.
            if (loadTarget == LOAD_TO_MENU) {
                if (loadFrame > 62) {
                    screenState = STATE_MAIN_MENU;
                    loadFrame = 0;
                    Thread.yield();
                    releaseLoadingImages();
                }
            } else if (loadTarget == LOAD_TO_BOARD) {
                if (loadFrame > 62) {
                    screenState = STATE_BOARD;
                    loadFrame = 0;
                    Thread.yield();
                    releaseLoadingImages();
                }
            } else if (loadTarget == LOAD_TO_STORY && loadFrame > 62) {
                screenState = STATE_GAME_VIEW;
                loadFrame = 0;
                Thread.yield();
                releaseLoadingImages();
            }
        }

        if (screenState == STATE_BOARD) {
            if (!boardReady) {
                board = null;
                // Free play loads the board for the saved difficulty from the common folder; story
                // mode picks the board by stage scene.
                if (!inGame) {
                    GameSettings.getInstance().setLevelName(GameSettings.getInstance().difficulty);
                    board = new SudokuBoard("common/" + GameSettings.getInstance().levelName);
                    // The free-play result screen depends on latestIndex, so every new
                    // free-play board starts it at 0.
                    GameSettings.getInstance().latestIndex = 0;
                } else if (sceneId == SCENE_STAGE1) {
                    board = new SudokuBoard("story/start");
                } else if (sceneId == SCENE_STAGE2) {
                    board = new SudokuBoard("story/primary");
                } else if (sceneId == SCENE_STAGE3) {
                    board = new SudokuBoard("story/middle");
                } else if (sceneId == SCENE_STAGE4) {
                    board = new SudokuBoard("story/Superior");
                } else if (sceneId == SCENE_STAGE5) {
                    board = new SudokuBoard("story/tiptop");
                } else if (sceneId == SCENE_END) {
                    board = new SudokuBoard("story/top");
                }
                // A story board takes digits up to its stage's limit, 4 on stage 1 to 9 on the end
                // board, also when the story was continued from a save.
                digitLimit = sceneId - SCENE_STAGE1 + 4;
                // Each new board starts with the cursor on the top-left cell.
                cursorCell = 1;
                boardReady = true;
            }

            // Once the board is full, free play goes to the result screen, and story mode waits
            // and then moves on.
            if (board.filledCount == 81) {
                if (!inGame) {
                    screenState = STATE_RECORD;
                    GameSettings.getInstance().setLevelName(GameSettings.getInstance().difficulty);
                    saveStore = new MoveHistory(GameSettings.getInstance().levelName);
                    // The records store is named by the same difficulty that picked the board, and
                    // the time is inserted there in seconds.
                    recordScore = gameTimer.minutes * 60 + gameTimer.seconds;
                    recordScore2 = saveStore.insertRecord(recordScore);
                    recordTimes = saveStore.mistakes;
                    recordSeconds = saveStore.hours;
                    recordMoves = saveStore.minutes;
                    recordExtra = saveStore.seconds;
                    saveStore = null;
                    releaseBoardImages();
                    releaseUiImages();
                    loadOverImages();
                } else {
                    // Story board: input stays locked for calls 1 to 19. On the 20th call the
                    // counter is reset, input is unlocked and the board is left.
                    idleCounter++;
                    if (idleCounter < 20) {
                        inputLocked = true;
                    } else {
                        idleCounter = 0;
                        inputLocked = false;
                        releaseBoardImages();
                        screenState = STATE_GAME_VIEW;
                        story.clearDialogues();
                        storyStep++;
                        // When storyStep reaches 3, idleCounter is left at 21, so the next filled
                        // board passes the wait on its first frame.
                        if (storyStep == 3) {
                            idleCounter = 21;
                        }
                        // The first filled board of a stage switches to its Alt scene. currentLine
                        // is 0 here because the stage's opening dialogue reset it before starting
                        // the board.
                        if (storyStep == 1) {
                            if (sceneId == SCENE_STAGE1) {
                                sceneId = SCENE_STAGE1_ALT;
                                story.initLevel2();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.level2Dialogue[currentLine]);
                            } else if (sceneId == SCENE_STAGE2) {
                                sceneId = SCENE_STAGE2_ALT;
                                story.initLevel4();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.level4Dialogue[currentLine]);
                            } else if (sceneId == SCENE_STAGE3) {
                                sceneId = SCENE_STAGE3_ALT;
                                story.initLevel6();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.level6Dialogue[currentLine]);
                            } else if (sceneId == SCENE_STAGE4) {
                                sceneId = SCENE_STAGE4_ALT;
                                story.initLevel8();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.level8Dialogue[currentLine]);
                            } else if (sceneId == SCENE_STAGE5) {
                                sceneId = SCENE_STAGE5_ALT;
                                story.initLevel10();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.level10Dialogue[currentLine]);
                            } else if (sceneId == SCENE_END) {
                                sceneId = SCENE_END_ALT;
                                story.initEnding();
                                loadEndStory();
                                textPanel.setup(smallFont, 47, 148, 12, 153);
                                textPanel.linesPerPage = 2;
                                textPanel.paginate(story.endingDialogue[currentLine]);
                            }
                        } else {
                            // Any later count loads another board for the current sceneId through
                            // the loading screen.
                            releaseBoardImages();
                            startLoading(LOAD_TO_BOARD);
                            board.filledCount = 0;
                            boardReady = false;
                        }
                    }
                }
            }
        }
    }
}
