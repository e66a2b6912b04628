/*
 * Checks that fire pages the About screen's line counter through 1, 2, 3 and back to 0, and that
 * right soft returns to the main menu.
 */
package sudoku;

import org.junit.Test;

public class AboutTest {
    @Test
    public void fireLeafsThroughTheFourHelpTextsAndRightSoftGoesBack() throws Exception {
        Game.start();
        Game.mainMenu(4);
        Game.await(Game.ABOUT);
        // Order matters: each pressUntil stops at the first press that reaches its line, so 0
        // coming last shows the counter wrapped.
        for (int text : new int[] {1, 2, 3, 0}) {
            Game.pressUntil(Game.FIRE, () -> (Integer) Game.get("currentLine") == text);
            Game.paint();
        }
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);
    }
}
