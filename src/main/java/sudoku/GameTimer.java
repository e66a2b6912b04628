/*
 * Keeps a minutes:seconds game clock: each instance starts a java.util.Timer whose tick task adds
 * one second per second unless paused is set, carrying into minutes. pause and resume only flip
 * that flag, formatTime renders the fields, and getInstance lazily creates one shared clock.
 */
package sudoku;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimer {

    public int minutes;
    public int seconds;
    boolean paused = false;
    public static GameTimer instance;
    Timer timer = new Timer();
    TimerTask tickTask = new GameTimerTickTask(this);

    /**
     * Pads each field below 10 to two digits, so minutes 5 and seconds 7 give "05:07".
     */
    public String formatTime() {
        String m = "";
        String s = "";
        if (minutes <= 9) {
            m = "0" + minutes;
        } else {
            m = "" + minutes;
        }
        if (seconds <= 9) {
            s = "0" + seconds;
        } else {
            s = "" + seconds;
        }
        return m + ":" + s;
    }

    public GameTimer() {
        // Ticks begin one second after construction and repeat every second; pausing only skips
        // the increment while the timer keeps firing.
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
