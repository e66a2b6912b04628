package sudoku;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimer {

    public int hours;
    public int minutes;
    boolean paused = false;
    public static GameTimer instance;
    Timer timer = new Timer();
    TimerTask tickTask = new GameTimerTickTask(this);

    /**
     * Pads each field below 10 to two digits, so hours 5 and minutes 7 give "05:07".
     */
    public String formatTime() {
        String h = "";
        String m = "";
        String s = "";
        if (hours <= 9) {
            h = "0" + hours;
        } else {
            h = "" + hours;
        }
        if (minutes <= 9) {
            m = "0" + minutes;
        } else {
            m = "" + minutes;
        }
        return h + ":" + m;
    }

    public GameTimer() {
        // The first tick fires one second after construction, then every second on the Timer
        // thread.
        timer.schedule(tickTask, 1000L, 1000L);
    }

    public static GameTimer getInstance() {
        if (instance == null) {
            instance = new GameTimer();
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
