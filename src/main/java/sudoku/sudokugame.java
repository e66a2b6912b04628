/*
 * MIDlet entry point: constructing it creates the game canvas and stores itself in a static field
 * so exitApp can end the MIDlet from anywhere. alverexStartGame puts the canvas on screen, and
 * alverexQuitGame frees its menu images.
 */
package sudoku;

import com.alverex.util.game.AlverexStartGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;

public class sudokugame extends AlverexStartGame {

    SudokuCanvas gameScreen = new SudokuCanvas(this);

    public sudokugame() {
        instance = this;
    }

    @Override
    public void destroyApp(boolean arg0) {
    }

    public void alverexQuitGame() throws MIDletStateChangeException {
        gameScreen.releaseMenuImages();
    }

    public void alverexStartGame() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    @Override
    public void pauseApp() {
    }
    static sudokugame instance;

    public static void exitApp() {
        instance.notifyDestroyed();
    }
}
