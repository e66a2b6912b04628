package sudoku;

import java.util.TimerTask;

class GameTimerTickTask extends TimerTask {
    private final GameTimer gameTimer;

    GameTimerTickTask(GameTimer gameTimer) {
        this.gameTimer = gameTimer;
    }

    @Override
    public void run() {
        // seconds advances once per one-second tick and carries into minutes at 60, so 59 becomes 0
        // with minutes +1.
        if (!gameTimer.paused) {
            gameTimer.seconds++;
            if (gameTimer.seconds == 60) {
                gameTimer.minutes++;
                gameTimer.seconds = 0;
            }
        }
    }
}
