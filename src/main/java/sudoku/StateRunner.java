package sudoku;

/**
 * Thread for staged load this game.
 * 
 * 每个阶段的异步加载线程。
 * 
 */

class StateRunner extends Thread {
	private final SudokuCanvas canvas;

	StateRunner(SudokuCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {

		// Reads canvas.state once at start. State 3 and any other value load nothing.
		if (canvas.state == 1) {
			canvas.loadUiImages();
		} else if (canvas.state == 2) {
			canvas.loadGameImages();
		} else if (canvas.state == 3) {

		}

	}

}
