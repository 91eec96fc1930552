/*
 * MIDP entry point that builds one game screen in mode 1 when constructed and shows it on the
 * first startApp call, so later resumes keep whatever is on screen. pauseApp forwards to whichever
 * screen was last registered through setGame.
 */
package Container;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class GameMIDlet extends MIDlet {

	public Display display = null;
	public GameScreen mainGame = null;
	public boolean firstStart = true;

	public GameScreen currentGame = null;

	public GameMIDlet() {
		this.mainGame = new GameScreen(this);
		this.mainGame.gameMode = 1;
		this.mainGame.init();
	}

	public void quit() {
		notifyDestroyed();
	}

	public void destroyApp(boolean unconditional) {
	}


	public void pauseApp() {
		currentGame.pause();
	}

	public void startApp() {
		// The display is fetched here, so setDisplayable needs startApp to have run first.
		if (display == null) {
			display = Display.getDisplay(this);
		}
		if (firstStart) {
			setDisplayable(mainGame);
			firstStart = false;
		}

	}

	public void setGame(GameScreen gameScreen) {
		currentGame = gameScreen;
	}

	public void setDisplayable(Displayable d) {
		display.setCurrent(d);
	}
}
