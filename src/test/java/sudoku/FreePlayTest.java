/*
 * Plays a free-play board on a registered game. It checks cursor movement at the edges, erasing of
 * a clashing digit, entry and clearing, the fixed givens, pencil-mark toggling, and the timer
 * stopping in the pause menu. It then quits to the main menu, opens free play again, and checks
 * for a new board object with a running clock. Each step reads canvas and board fields after
 * Game.key has waited for the key's handling and repaint.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class FreePlayTest {
    @Test
    public void aBoardOfTheChapterTakesKeysPauseStopsTheClockAndBackToMenuLeadsToANewBoard() throws Exception {
        Game.start();
        Game.register();
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        // With the default chapter, free play loads the board file named start.
        assertEquals("start", GameSettings.getInstance().levelName);
        SudokuBoard board = Game.board();
        int[][] solution = Game.solution();
        // left and right wrap in the row, up stops at the top edge and down at the bottom one
        Game.key(Game.UP);
        assertEquals(1, Game.get("cursorCell"));
        Game.key(Game.LEFT);
        assertEquals(9, Game.get("cursorCell"));
        Game.key(Game.RIGHT);
        assertEquals(1, Game.get("cursorCell"));
        // Cell 73 is the first cell of the bottom row.
        Game.moveTo(73);
        Game.key(Game.DOWN);
        assertEquals(73, Game.get("cursorCell"));

        // an empty cell and a given of its row
        int empty = 0, given = -1;
        // Walks the cells in order; the inner scan runs only for an empty cell and sets given to
        // the last non-editable cell in that row. The loop's empty++ runs once more after given is
        // found, and the decrement below undoes it.
        for (; given < 0; empty++) {
            for (int k = empty / 9 * 9; k < empty / 9 * 9 + 9 && board.grid[empty / 9][empty % 9] == 0; k++) {
                if (!board.editable[k / 9][k % 9]) {
                    given = k;
                }
            }
        }
        empty--;
        int r = empty / 9, c = empty % 9;
        // This given's digit already sits in the empty cell's row, so typing it there must clash.
        int clash = board.grid[given / 9][given % 9];

        // a conflicting digit is erased, the right one lands, clear empties the cell
        Game.moveTo(empty + 1);
        Game.key('0' + clash);
        assertEquals(0, board.grid[r][c]);
        Game.key('0' + solution[r][c]);
        assertEquals(solution[r][c], board.grid[r][c]);
        Game.key(Game.CLEAR);
        assertEquals(0, board.grid[r][c]);

        // a given does not change
        Game.moveTo(given + 1);
        int value = board.grid[given / 9][given % 9];
        // value % 9 + 1 is always a different digit from 1 to 9: 9 becomes 1 and 4 becomes 5.
        Game.key('0' + (value % 9 + 1));
        Game.key(Game.CLEAR);
        assertEquals(value, board.grid[given / 9][given % 9]);

        // * and # switch pencil marks on an empty cell
        Game.moveTo(empty + 1);
        Game.key(Game.STAR);
        assertTrue(board.candidateMode[r][c]);
        Game.key(Game.HASH);
        assertFalse(board.candidateMode[r][c]);

        // the clock stands in the pause menu and runs after resume
        Game.key(Game.LEFT_SOFT);
        int paused = GameTimer.getInstance().seconds;
        Thread.sleep(2200);
        assertEquals(paused, GameTimer.getInstance().seconds);
        // Fire on the pause menu's first row resumes play.
        Game.key(Game.FIRE);
        Thread.sleep(2200);
        assertTrue(GameTimer.getInstance().seconds > paused);

        // back to the menu, and a second board loads
        Game.key(Game.LEFT_SOFT);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        // The second Start builds a new board object rather than reusing the first.
        assertNotSame(board, Game.board());
        int start = GameTimer.getInstance().seconds;
        Thread.sleep(2200);
        assertTrue(GameTimer.getInstance().seconds > start);
    }
}
