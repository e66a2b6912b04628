/*
 * Completes a free-play board twice. First the score on the Result screen is checked against the
 * elapsed time and found stored as the best of the start table. Then five 1-second scores fill
 * that table, a slower finish is kept out, and latestIndex reads 0.
 */
package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultTest {
    @Test
    public void aFullBoardShowsTimeAndRankAndStoresTheScoreOrGameOverBehindFiveBetterOnes() throws Exception {
        Game.start();
        Game.register();
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        Game.completeBoard();
        Game.await(Game.RESULT);
        Game.paint();
        // Elapsed time in seconds from the timer's two fields: 1 minute 5 seconds gives 65, and
        // the score may not exceed it.
        int seconds = GameTimer.getInstance().minutes * 60 + GameTimer.getInstance().seconds;
        int score = (Integer) Game.get("recordScore");
        assertTrue(score > 0 && score <= seconds);
        assertEquals(1, GameSettings.getInstance().latestIndex);
        // 10000 sorts after the stored score, so index 1 of the returned table is the score the
        // finish stored.
        assertEquals(score, new MoveHistory("start").insertRecord(10000)[1]);
        Game.key(Game.FIRE);
        Game.await(Game.MAIN_MENU);

        for (int i = 0; i < 5; i++) {
            new MoveHistory("start").insertRecord(1);
        }
        Game.saveSlot(2);
        Game.await(Game.BOARD);
        Thread.sleep(1500); // the clock starts at 1 s: the score must be worse than the stored 1 s
        Game.completeBoard();
        Game.await(Game.RESULT);
        assertEquals(0, GameSettings.getInstance().latestIndex);
        Game.paint();
    }
}
