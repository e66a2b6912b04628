/*
 * Drives the story menu's second row twice. The first time there is no saved scene, and fire
 * leaves the story menu showing. The second time a scene is saved to the store and a new canvas
 * rebuilds the settings, and the row opens that stage's story text. The test then checks that the
 * stage's board takes a digit of 5 or above, and that the board's pause menu quits to the main
 * menu.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueResumesTheSavedStageAfterARestartOrDoesNothingWithNoSave() throws Exception {
        Game.start();
        Game.register();
        Game.saveSlot(1);
        Game.await(Game.STORY_MENU);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        // Nothing changes screen here, so there is no state to await; a fixed wait gives the key
        // time before the state is checked.
        Thread.sleep(300);
        assertEquals(Game.STORY_MENU, Game.get("screenState"));
        Game.key(Game.RIGHT_SOFT);
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);

        // a save made in stage 3's after-board scene, read back after a restart
        GameSettings.getInstance().savedScene = 426;
        new MoveHistory("sudoku_story").saveScene(1);
        // Dropping the settings singleton makes the new canvas build them again from the record
        // stores, as a new start would.
        GameSettings.instance = null;
        new SudokuCanvas(sudokugame.instance);
        Game.saveSlot(1);
        Game.await(Game.STORY_MENU);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.await(Game.STORY);
        assertEquals(415, Game.get("sceneId"));
        assertEquals(0, Game.get("currentLine"));
        Game.paint();

        // its board takes the digits up to 6
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.BOARD);
        SudokuBoard board = Game.board();
        int[][] solution = Game.solution();
        int cell = 0;
        // Finds the first empty cell whose solution digit is 5 or more, so the typed key tests the
        // stage's wider digit range.
        while (board.grid[cell / 9][cell % 9] != 0 || solution[cell / 9][cell % 9] < 5) {
            cell++;
        }
        // moveTo takes 1-based cells, while cell here is 0-based.
        Game.moveTo(cell + 1);
        // Digit keys are sent as their character codes, '0' plus the digit.
        Game.key('0' + solution[cell / 9][cell % 9]);
        assertEquals(solution[cell / 9][cell % 9], board.grid[cell / 9][cell % 9]);

        // the board's pause menu quits to the main menu
        Game.key(Game.LEFT_SOFT);
        Game.key(Game.UP);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);
    }
}
