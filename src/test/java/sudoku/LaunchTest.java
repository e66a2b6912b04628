/*
 * Starts the game, waits until the SoundManager's first player has started, and repaints the main
 * menu once.
 */
package sudoku;

import javax.microedition.media.Player;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void logoAndSplashLeadToTheMainMenuWithItsMusic() throws Exception {
        Game.start();
        Game.await("bg.mid playing",
                () -> SoundManager.instance != null && SoundManager.players[0].getState() == Player.STARTED);
        Game.paint();
    }
}
