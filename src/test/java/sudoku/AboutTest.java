package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;

public class AboutTest {
    @Test
    public void fireLeafsThroughTheFourHelpTextsAndRightSoftGoesBack() throws Exception {
        Game.start();
        Game.mainMenu(4);
        Game.await(Game.ABOUT);
        for (int text : new int[] {1, 2, 3, 0}) {
            for (int page = 0; (Integer) Game.get("currentLine") != text; page++) {
                assertTrue("help text " + text + " never came", page < 20);
                Game.key(Game.FIRE);
            }
            Game.paint();
        }
        Game.key(Game.RIGHT_SOFT);
        Game.await(Game.MAIN_MENU);
    }
}
