/*
 * Tests the top-five score table kept by MoveHistory.insertRecord, both through the Records screen
 * and directly. insertRecord returns six ints with 0 at index 0 and the kept scores in ascending
 * order from index 1. It also sets latestIndex to where the new score landed, or 0 when the score
 * was not kept. The game is started once for the whole class, and each test inserts into a store
 * name of its own.
 */
package sudoku;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordsTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void theRecordsMenuShowsALevelsTopFiveAndLeavesTheChapter() throws Exception {
        GameSettings.getInstance().difficulty = 3;
        // Two scores inserted out of order must come back sorted, 17 then 42, in the table the
        // screen loads.
        new MoveHistory("primary").insertRecord(42);
        new MoveHistory("primary").insertRecord(17);
        Game.mainMenu(3);
        Game.await(Game.CLASS);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.await(Game.STATS);
        Game.paint();
        int[] table = (int[]) Game.get("recordScore2");
        assertEquals(17, table[1]);
        assertEquals(42, table[2]);
        // Viewing the table leaves the chosen chapter as it was.
        assertEquals(3, GameSettings.getInstance().difficulty);
        Game.key(Game.FIRE);
        Game.await(Game.CLASS);
        // Up twice and fire reach the row that returns to the main menu.
        Game.keys(Game.UP, 2);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);
    }

    @Test
    public void scoresStayInAscendingOrderAndOnlyTheFiveBestAreKept() {
        int[] table = null;
        // Six scores go into a five-row table: 400, the worst, is dropped, and the last insert,
        // 250, lands at index 4.
        for (int score : new int[] {300, 100, 200, 50, 400, 250}) {
            table = new MoveHistory("rules").insertRecord(score);
        }
        assertArrayEquals(new int[] {0, 50, 100, 200, 250, 300}, table);
        assertEquals(4, GameSettings.getInstance().latestIndex);
        // latestIndex is cleared so that the next insert must set it; 500 is worse than all five,
        // so it is not kept and latestIndex stays 0.
        GameSettings.getInstance().latestIndex = 0;
        table = new MoveHistory("rules").insertRecord(500);
        assertArrayEquals(new int[] {0, 50, 100, 200, 250, 300}, table);
        assertEquals(0, GameSettings.getInstance().latestIndex);
    }

    @Test
    public void aRowMovedOnByTenLeavesTheReadsAfterItInPlace() throws Exception {
        // thirteen rows, as a store left by an interrupted rewrite holds; row id k has score 10k
        RecordStore store = RecordStore.openRecordStore("thirteen", true);
        for (int id = 1; id <= 13; id++) {
            GameSettings.getInstance().elapsed = id * 10;
            byte[] row = GameSettings.getInstance().encodeStats();
            store.addRecord(row, 0, row.length);
        }
        store.closeRecordStore();
        int[] table = new MoveHistory("thirteen").insertRecord(1000);
        // The best kept score is 90, from row 9, so none of the rows with scores 10 to 80 reach
        // the table.
        assertEquals(90, table[1]);
    }

    @Test
    public void aStoredScoreRowLeavesTheChosenChapter() {
        // Two inserts under different difficulties; the later value, 3, must survive the insert.
        GameSettings.getInstance().difficulty = 1;
        new MoveHistory("chapter").insertRecord(10);
        GameSettings.getInstance().difficulty = 3;
        new MoveHistory("chapter").insertRecord(20);
        assertEquals(3, GameSettings.getInstance().difficulty);
    }
}
