/*
 * Test driver shared by all the tests. start launches the MIDlet in MicroEmulator's Headless host
 * and keeps its canvas. Keys go through the emulated display and then wait on the display's serial
 * queue, and state is read from the canvas's private fields by reflection. await polls a condition
 * up to a time limit, and the board helpers find a completion of the current grid by backtracking,
 * which they use to type digits or finish a board. start must run first, since every helper reads
 * the stored canvas.
 */
package sudoku;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, as a phone starts it, and drives it with the
 * raw key codes the canvas compares, through the path a real key takes.
 */
class Game {
    /**
     * Raw key codes as the canvas compares them; digit keys are sent as '0' plus the digit
     * instead.
     */
    static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 20, LEFT_SOFT = 22, RIGHT_SOFT = 21,
            CLEAR = -8, STAR = 42, HASH = 35;
    /**
     * Values of the canvas's screenState field for the screens the tests wait on.
     */
    static final int MAIN_MENU = 2, OPTIONS = 22, ABOUT = 24, CLASS = 23, STATS = 231, SAVE_SLOTS = 21,
            STORY_MENU = 42, BOARD = 51, RESULT = 43, STORY = 41, INTERLUDE = -5;

    /**
     * Set by start; get, paint and the board helpers all read this canvas.
     */
    static SudokuCanvas canvas;

    /** Starts the MIDlet (Headless adds --rms memory) and waits for its main menu. */
    static void start() throws Exception {
        // Loading the MIDlet with the system class loader lets the tests share its static fields,
        // such as sudokugame.instance and GameSettings.instance.
        Headless.main(new String[] {"--appclassloader", "system", "sudoku.sudokugame"});
        canvas = sudokugame.instance.gameScreen;
        await(MAIN_MENU);
    }

    /** Presses a key, and returns once the canvas has handled it and painted after it. */
    static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        // The first settle lets the key's handling finish; the repaint then queues a paint, and
        // the second settle waits for it, so fields changed while painting are visible on return.
        settle();
        canvas.repaint();
        settle();
    }

    /** Waits for the events queued so far (a MIDlet that has ended handles none). */
    private static void settle() throws InterruptedException {
        // MIDP runs a callSerially task after the events and repaints queued before it, so the
        // latch opens once they are done; the 2 s limit keeps an ended MIDlet from hanging the
        // test.
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(sudokugame.instance).callSerially(done::countDown);
        done.await(2, TimeUnit.SECONDS);
    }

    static void keys(int code, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** Moves the main-menu selection to row (1 start ... 5 exit) and presses fire. */
    static void mainMenu(int row) throws Exception {
        // mainChoice holds the selected row, numbered from 1 as row is; only down is pressed.
        while ((Integer) get("mainChoice") != row) {
            key(DOWN);
        }
        key(FIRE);
    }

    static void await(int state) throws InterruptedException {
        // Polls screenState through the general await, with its 20 s limit.
        await("screen " + state, () -> (Integer) get("screenState") == state);
        settle(); // the paint that changed the state finishes its work
    }

    /** Presses the key until done, as a player pages through a text. */
    static void pressUntil(int code, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each press, so no key is sent if it already holds; the
        // test fails after 61 presses.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 60) {
                throw new AssertionError("key " + code + " pressed 60 times; screen is " + get("screenState"));
            }
            key(code);
        }
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 s, and the failure names the screen shown at that moment.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + " never came; screen is " + get("screenState"));
            }
            Thread.sleep(20);
        }
    }

    /** The test's own call stores the paid status 2, as SmsRegister does after its third send. */
    static void register() throws Exception {
        // Creating the store on first use; each call appends another record.
        RecordStore store = RecordStore.openRecordStore("gs_sudoku2_regist", true);
        store.addRecord(new byte[] {0, 0, 0, 2}, 0, 4);
        store.closeRecordStore();
    }

    /** From the main menu of a registered game: Start, then the save-slot row (1 story, 2 free). */
    static void saveSlot(int row) throws Exception {
        mainMenu(1);
        await(SAVE_SLOTS);
        // Row 1 is the one already selected, so only row 2 needs a down press.
        if (row == 2) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Paints the current screen once more; a picture the screen draws and did not load throws. */
    static void paint() {
        // Draws into an off-screen image, so the display is untouched and only an exception from
        // paint can fail the test.
        canvas.paint(Image.createImage(176, 220).getGraphics());
    }

    static SudokuBoard board() {
        return (SudokuBoard) get("board");
    }

    /** Moves the cursor to cell 1-81 with the arrow keys. */
    static void moveTo(int cell) throws InterruptedException {
        // Rows are reached first with up and down, which stop at the edges, then columns with left
        // and right; (cell - 1) / 9 is the 0-based row, so cells 10 and 18 both give row 1.
        while (((Integer) get("cursorCell") - 1) / 9 != (cell - 1) / 9) {
            key((Integer) get("cursorCell") < cell ? DOWN : UP);
        }
        while ((Integer) get("cursorCell") != cell) {
            key((Integer) get("cursorCell") < cell ? RIGHT : LEFT);
        }
    }

    /** A completion of the board's grid, found by backtracking. */
    static int[][] solution() {
        // Each row is cloned so the search fills a copy and leaves the board's grid untouched.
        int[][] g = new int[9][];
        for (int r = 0; r < 9; r++) {
            g[r] = board().grid[r].clone();
        }
        if (!fill(g, 0)) {
            throw new AssertionError("board cannot be completed");
        }
        return g;
    }

    private static boolean fill(int[][] g, int i) {
        // i walks cells 0 to 80 in row order; reaching 81 means every cell is filled.
        if (i == 81) {
            return true;
        }
        int r = i / 9, c = i % 9;
        // Filled cells, givens and entered digits alike, are kept and skipped.
        if (g[r][c] != 0) {
            return fill(g, i + 1);
        }
        for (int d = 1; d <= 9; d++) {
            if (fits(g, r, c, d)) {
                g[r][c] = d;
                if (fill(g, i + 1)) {
                    return true;
                }
            }
        }
        // No digit fits, so the cell goes back to 0 before backtracking; a leftover trial digit
        // would wrongly block fits for later tries.
        g[r][c] = 0;
        return false;
    }

    private static boolean fits(int[][] g, int r, int c, int d) {
        for (int k = 0; k < 9; k++) {
            // One loop checks row r, column c and the 3x3 box, whose top-left is (r / 3 * 3, c / 3
            // * 3) with k / 3 and k % 3 stepping inside it; for r = 4 and c = 7 that is rows 3 to
            // 5 and columns 6 to 8.
            if (g[r][k] == d || g[k][c] == d || g[r / 3 * 3 + k / 3][c / 3 * 3 + k % 3] == d) {
                return false;
            }
        }
        return true;
    }

    /** Fills every empty cell but the last with the solution, then types the last one. */
    static void completeBoard() throws InterruptedException {
        int[][] s = solution();
        // last ends as the highest-numbered empty cell.
        int last = 0;
        for (int i = 0; i < 81; i++) {
            if (board().grid[i / 9][i % 9] == 0) {
                last = i;
            }
        }
        // Writing into grid directly bypasses the canvas's checks; every cell before last takes
        // its solution digit, which for a given is its own value.
        for (int i = 0; i < last; i++) {
            board().grid[i / 9][i % 9] = s[i / 9][i % 9];
        }
        moveTo(last + 1);
        // Only this typed digit goes through the canvas, so the board's completion is handled as a
        // player's last entry.
        key('0' + s[last / 9][last % 9]);
    }

    static Object get(String name) {
        try {
            // Looks only at fields declared in SudokuCanvas itself; a wrong name fails the test
            // with an AssertionError.
            Field f = SudokuCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
