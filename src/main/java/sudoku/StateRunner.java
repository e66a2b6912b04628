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

		// Reads canvas.loadTarget once at start. State 3 and any other value load nothing.
		if (canvas.loadTarget == 1) {
			canvas.loadMainImages();
		} else if (canvas.loadTarget == 2) {
			canvas.loadGameImages();
		} else if (canvas.loadTarget == 3) {

		}

	}

}
