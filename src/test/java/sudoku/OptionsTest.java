/*
 * Works the Options screen: left and right move the chapter on its first row, and left or right on
 * the next two rows set the sound and music flags. Fire confirms and right soft leaves. The test
 * first checks that with only chapter 1 open the choice stays at 1. It then sets the two flags the
 * story unlocks and checks that the choice wraps over chapters 1 to 3. Last it drops the settings
 * singleton so that a new canvas reads back what was confirmed.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class OptionsTest {
    private static int chapter() {
        return (Integer) Game.get("chapterChoice");
    }

    @Test
    public void chapterStepsThroughUnlockedOnesAndConfirmStoresChapterSoundAndMusicForTheNextStart() throws Exception {
        Game.start();
        Game.mainMenu(2);
        Game.await(Game.OPTIONS);
        Game.paint();
        // Only chapter 1 is open here, so right and left both leave the choice at 1.
        Game.key(Game.RIGHT);
        assertEquals(1, chapter());
        Game.key(Game.LEFT);
        assertEquals(1, chapter());
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);

        // chapters 2 and 3 unlocked by the story
        GameSettings.getInstance().autoCheck = true;
        GameSettings.getInstance().highlight = true;
        // The main-menu selection is still on Options, so fire opens it again.
        Game.key(Game.FIRE);
        Game.await(Game.OPTIONS);
        // Right twice from chapter 1 reaches 3, a third right wraps to 1, and left from 1 wraps
        // back to 3.
        Game.keys(Game.RIGHT, 2);
        assertEquals(3, chapter());
        Game.key(Game.RIGHT);
        assertEquals(1, chapter());
        Game.key(Game.LEFT);
        assertEquals(3, chapter());
        // These four presses leave soundOn and musicOn false, as checked after the restart.
        Game.key(Game.DOWN);
        Game.key(Game.LEFT);
        Game.key(Game.DOWN);
        Game.key(Game.RIGHT);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);

        // right soft leaves without storing, and a later confirm keeps none of what it left
        Game.key(Game.FIRE);
        Game.await(Game.OPTIONS);
        // Changes are made and then dropped by right soft; the next visit confirms straight away,
        // and the checks below still find chapter 3 with sound and music off.
        Game.key(Game.LEFT);
        Game.key(Game.DOWN);
        Game.key(Game.LEFT);
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);
        Game.key(Game.FIRE);
        Game.await(Game.OPTIONS);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);

        // the next start reads the stored settings, and free play opens the chapter's board file
        GameSettings.instance = null;
        new SudokuCanvas(sudokugame.instance);
        assertEquals(3, GameSettings.getInstance().difficulty);
        assertFalse(GameSettings.getInstance().soundOn);
        assertFalse(GameSettings.getInstance().musicOn);
        Game.register();
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        // Chapter 3, stored as difficulty 3, makes free play open the board file named middle.
        assertEquals("middle", GameSettings.getInstance().levelName);
    }
}
