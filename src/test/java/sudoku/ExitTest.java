/*
 * Checks that up from the first main-menu row reaches the exit row and that fire there ends the
 * MIDlet.
 */
package sudoku;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void theExitRowEndsTheMidlet() throws Exception {
        Game.start();
        Game.key(Game.UP);
        // Pressed directly rather than through Game.key, which would then wait on and repaint a
        // MIDlet that has ended.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Game.FIRE);
        Game.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != sudokugame.instance);
    }
}
