package sudoku;

import java.util.TimerTask;

class GameTimerTickTask extends TimerTask {
    private final GameTimer gameTimer;

    GameTimerTickTask(GameTimer gameTimer) {
        this.gameTimer = gameTimer;
    }

    @Override
    public void run() {
        // minutes advances once per one-second tick and carries into hours at 60, so 59 becomes 0
        // with hours +1.
        if (!gameTimer.paused) {
            gameTimer.minutes++;
            if (gameTimer.minutes == 60) {
                gameTimer.hours++;
                gameTimer.minutes = 0;
            }
        }
    }
}
