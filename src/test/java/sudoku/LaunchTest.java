package sudoku;

import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void logoAndSplashLeadToTheMainMenuWithItsMusic() throws Exception {
        Game.start();
        Game.await("bg.mid playing", new BooleanSupplier() {
            public boolean getAsBoolean() {
                return SoundManager.instance != null && SoundManager.players[0].getState() == Player.STARTED;
            }
        });
        Game.paint();
    }
}
