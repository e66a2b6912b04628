package sudoku;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, as a phone starts it, and drives it with the
 * raw key codes the canvas compares, through the path a real key takes.
 */
class Game {
    static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 20, LEFT_SOFT = 22, RIGHT_SOFT = 21,
            CLEAR = -8, STAR = 42, HASH = 35;
    static final int MAIN_MENU = 2, OPTIONS = 22, ABOUT = 24, CLASS = 23, STATS = 231, SAVE_SLOTS = 21,
            STORY_MENU = 42, BOARD = 51, RESULT = 43, STORY = 41, INTERLUDE = -5, LOADING = 100;

    static SudokuCanvas canvas;

    /** Starts the MIDlet (Headless adds --rms memory) and waits for its main menu. */
    static SudokuCanvas start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "sudoku.sudokugame"});
        canvas = sudokugame.instance.gameScreen;
        await(MAIN_MENU);
        return canvas;
    }

    static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        Thread.sleep(120);
    }

    static void keys(int code, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    /** Moves the main-menu selection to row (1 start ... 5 exit) and presses fire. */
    static void mainMenu(int row) throws Exception {
        while ((Integer) get("helpChoice") != row) {
            key(DOWN);
        }
        key(FIRE);
    }

    static void await(final int state) throws InterruptedException {
        await("screen " + state, new BooleanSupplier() {
            public boolean getAsBoolean() {
                return (Integer) get("screenState") == state;
            }
        });
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + " never came; screen is " + get("screenState"));
            }
            Thread.sleep(20);
        }
    }

    static Object get(String name) {
        try {
            Field f = SudokuCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(String name, Object value) {
        try {
            Field f = SudokuCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(canvas, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
