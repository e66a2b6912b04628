/*
 * Tests SudokuBoard's clash checks, cell erasing and cell-to-box mapping directly on its fields,
 * with no MIDlet running. The helper clashes writes placements into a fresh grid and runs the row,
 * column and block checks for cell 1. Each check leaves its verdict in board.valid, which the
 * helper reads before the next check overwrites it.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoardRulesTest {
    private final SudokuBoard board = new SudokuBoard("story/top");

    /**
     * Each placement is {row, column, digit}, with 0-based indices, while the checks take the
     * 1-based cell number 1, the top-left cell. So each case tests cell (0,0)'s row, column and
     * box.
     */
    private boolean clashes(int[][] placed) {
        board.grid = new int[9][9];
        for (int[] p : placed) {
            board.grid[p[0]][p[1]] = p[2];
        }
        board.checkRow(1);
        boolean row = board.valid;
        board.checkColumn(1);
        boolean column = board.valid;
        board.checkBlock(1);
        return !(row && column && board.valid);
    }

    @Test
    public void aDigitClashesOnlyWithTheSameDigitInItsRowColumnOrBox() {
        assertTrue(clashes(new int[][] {{0, 0, 5}, {0, 8, 5}}));
        assertTrue(clashes(new int[][] {{0, 0, 5}, {8, 0, 5}}));
        assertTrue(clashes(new int[][] {{0, 0, 5}, {2, 2, 5}}));
        assertFalse(clashes(new int[][] {{0, 0, 5}, {4, 4, 5}, {0, 8, 4}, {2, 2, 6}}));
        // Cell 1 is empty, and the two 5s share no row, column or box with each other, so no check
        // flags them.
        assertFalse(clashes(new int[][] {{0, 8, 5}, {8, 0, 5}}));
    }

    @Test
    public void validateCellErasesOnlyTheClashingEntryUnderTheCursor() {
        clashes(new int[][] {{0, 0, 5}, {0, 8, 5}});
        // Only the digit at cell 1, grid[0][0], is erased; its clashing partner in the same row
        // stays.
        board.validateCell(1);
        assertEquals(0, board.grid[0][0]);
        assertEquals(5, board.grid[0][8]);
    }

    @Test
    public void cellsMapToTheirBoxes() {
        // Pairs of a 1-based cell and a 0-based box: cell 23 is row 2, column 4, box 1; cell 37 is
        // row 4, column 0, box 3; cell 9 is row 0, column 8, box 2.
        int[][] cellBox = {{1, 0}, {23, 1}, {9, 2}, {37, 3}, {41, 4}, {54, 5}, {55, 6}, {67, 7}, {81, 8}};
        for (int[] p : cellBox) {
            // locateBlock reports through the field currentBlock rather than a return value.
            board.locateBlock(p[0]);
            assertEquals("cell " + p[0], p[1], board.currentBlock);
        }
    }
}
