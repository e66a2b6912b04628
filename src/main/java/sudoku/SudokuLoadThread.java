/*
 * Does the canvas's image loading on its own thread, chosen by loadTarget: 1 frees board, story
 * and screen images and then loads the main ones, 2 loads the game images, and other values do
 * nothing.
 */
package sudoku;

class SudokuLoadThread extends Thread {
    private final SudokuCanvas canvas;

    SudokuLoadThread(SudokuCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        if (canvas.loadTarget == 1) {
            canvas.releaseBoardImages();
            canvas.releaseStoryImages();
            canvas.releaseScreenImages();
            canvas.loadMainImages();
        } else if (canvas.loadTarget == 2) {
            canvas.loadGameImages();
        } else if (canvas.loadTarget == 3) {
        }
    }
}
