package sudoku;

import java.util.TimerTask;

/**
 * Thin {@link java.util.TimerTask} that requests a repaint of the board.
 */
class SudokuTickTask extends TimerTask {
    private final SudokuCanvas canvas;

    SudokuTickTask(SudokuCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, and repaint only queues a paint request.
        canvas.repaint();
    }
}
