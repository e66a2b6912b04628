/*
 * Maps the MIDlet lifecycle onto two overridable hooks: startApp runs alverexStartGame, and
 * destroyApp runs alverexQuitGame, then clears the current screen and reports the MIDlet
 * destroyed.
 */
package com.alverex.util.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * 游戏启动程序入口
 */
 public abstract class AlverexStartGame extends MIDlet {
		 
	 public void alverexStartGame() throws MIDletStateChangeException {

	}

	 public void alverexQuitGame() throws MIDletStateChangeException {

	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		  alverexQuitGame();
		  // Clearing the screen comes after the quit hook, so the hook still runs with the game's
		  // screen current.
		  Display.getDisplay(this).setCurrent(null);
		  notifyDestroyed();
	}

	protected void startApp() throws MIDletStateChangeException {
		  alverexStartGame();
	}

}
