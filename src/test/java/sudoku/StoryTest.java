/*
 * Plays the story from a new save to its end on a registered game. It pages the opening scenes
 * with fire, skips one with right soft, and plays the first stage's board with its digit limit.
 * After saving from the pause menu, it skips each later stage's text to its board and checks which
 * after-board scene each completion leads to. At the end it returns to the main menu and opens
 * free play. Scene numbers come from the canvas's sceneId field.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoryTest {
    private static int scene() {
        return (Integer) Game.get("sceneId");
    }

    /** From a stage's text: right soft skips to its board, which is then completed. */
    private static void playStage(int afterBoardScene) throws Exception {
        Game.await(Game.STORY);
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.BOARD);
        Game.completeBoard();
        Game.await(Game.STORY);
        assertEquals(afterBoardScene, scene());
        Game.paint();
    }

    @Test
    public void aNewStoryRunsThroughItsScenesAndBoardsToTheEndAndBackToTheMenu() throws Exception {
        Game.start();
        Game.register();
        Game.saveSlot(1);
        Game.await(Game.STORY_MENU);
        // Fire on the story menu's first row starts a new story at scene 411.
        Game.key(Game.FIRE);
        Game.await(Game.STORY);
        assertEquals(411, scene());
        Game.pressUntil(Game.FIRE, () -> scene() != 411);
        assertEquals(412, scene());
        Game.pressUntil(Game.FIRE, () -> (Integer) Game.get("currentLine") == 1);
        assertEquals(412, scene());
        Game.paint();
        Game.key(Game.RIGHT_SOFT);
        assertEquals(413, scene());
        Game.await(Game.INTERLUDE);
        Game.await(Game.STORY);
        // Fire pages the stage's text until the screen changes to its board.
        Game.pressUntil(Game.FIRE, () -> (Integer) Game.get("screenState") != Game.STORY);
        Game.await(Game.BOARD);

        // stage 1 takes the digits 1 to 4 only
        SudokuBoard board = Game.board();
        int[][] solution = Game.solution();
        int cell = 0;
        while (board.grid[cell / 9][cell % 9] != 0) {
            cell++;
        }
        Game.moveTo(cell + 1);
        // 5 lies outside stage 1's digits and is not kept, while the solution digit is.
        Game.key('5');
        assertEquals(0, board.grid[cell / 9][cell % 9]);
        Game.key('0' + solution[cell / 9][cell % 9]);
        assertEquals(solution[cell / 9][cell % 9], board.grid[cell / 9][cell % 9]);
        Game.completeBoard();
        Game.await(Game.STORY);
        assertEquals(424, scene());

        // finishing the after-board scene unlocks chapter 2 in the stored settings
        Game.pressUntil(Game.FIRE, () -> scene() != 424);
        assertEquals(414, scene());
        GameSettings.getInstance().autoCheck = false;
        // autoCheck is cleared first, so only reading the stored settings back can set it.
        new MoveHistory("sudoku_SystemInfo").loadSettings(1);
        assertTrue(GameSettings.getInstance().autoCheck);

        // the pause menu's save stores the scene
        Game.await(Game.STORY);
        Game.key(Game.LEFT_SOFT);
        Game.paint();
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        // savedScene is zeroed, so only the stored record can give 414.
        GameSettings.getInstance().savedScene = 0;
        new MoveHistory("sudoku_story").loadScene(1);
        assertEquals(414, GameSettings.getInstance().savedScene);

        // Each stage leads to its own after-board scene, 425 to 428, and right soft leaves each
        // for the next stage's text.
        playStage(425);
        Game.key(Game.RIGHT_SOFT);
        playStage(426);
        Game.key(Game.RIGHT_SOFT);
        playStage(427);
        Game.key(Game.RIGHT_SOFT);
        playStage(428);
        Game.key(Game.RIGHT_SOFT);
        assertEquals(418, scene());
        playStage(429);
        // The last completion marks the story finished in the settings.
        assertTrue(GameSettings.getInstance().finished);
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);

        // after the end, Start leads to free play again
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        assertNotNull(Game.board());
        Game.paint();
    }
}
