package sudoku;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void theExitRowEndsTheMidlet() throws Exception {
        Game.start();
        assertSame(sudokugame.instance, MIDletBridge.getCurrentMIDlet());
        Game.mainMenu(5);
        Thread.sleep(500);
        assertNotSame(sudokugame.instance, MIDletBridge.getCurrentMIDlet());
    }
}
