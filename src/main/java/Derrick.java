/*
 * Runs the game as a MIDlet. The constructor creates the effects, main menu and game canvas, and
 * startApp builds the scene manager on the first start. Pause, destroy and the menu callbacks
 * forward to the scene manager or switch the displayed screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Derrick extends MIDlet implements ScreenSwitcher  {

	private SceneManager gameLogic = null;
	private Display display;
	private Canvas gameCanvas;
	private GameEffects effects;
	private MainMenu menuScreen;
	
	private static final String[] effectClassNames = new String[] {
		"MMAPIGameEffects", "NokiaGameEffects", "GameEffects" };
	private static final String[] screenClassNames = new String[] {
		"NokiaGameScreen", "GameScreen" };
	
	public Derrick() {
		display = Display.getDisplay(this);
		effects = (GameEffects)Resources.createFirstAvailable(effectClassNames);
		menuScreen = new MainMenu(this, effects);
		gameCanvas = (Canvas)Resources.createFirstAvailable(screenClassNames);
		effects.init(display);
		SettingsStore.isMusicEnabled();
		SettingsStore.isSoundEnabled();
	}

	protected void startApp() {
		Displayable current = display.getCurrent();
		// A null current displayable means the first start, so the scene manager and its thread
		// are created once. A later startApp keeps the current screen and resumes.
		if (current == null) {
			gameLogic = new SceneManager(this, gameCanvas, effects);
			((GameLogicAware)gameCanvas).setGameLogic(gameLogic);
			gameLogic.startThread();
			display.setCurrent(gameCanvas);			
		} else {
			display.setCurrent(current);
			gameLogic.resume();
		}
	}

	protected void pauseApp() {
		if (gameLogic != null) gameLogic.pause();
	}

	protected void destroyApp(boolean unconditional) {
		if (gameLogic != null) gameLogic.reset();
	}
	
	public void quit() {
		// destroyApp is called by hand because the platform does not call it after
		// notifyDestroyed.
		destroyApp(false);
		notifyDestroyed();
	}
	
	public void showMenu() {
		if (gameLogic != null)
			display.setCurrent(SceneManager.getCanvas());
	}
		
	public void restartLevel(boolean continue_) {
		gameLogic.reset();
		// continue_ reloads the current level only when that level is above 0; otherwise play
		// starts over at level 1.
		if (continue_ && SceneManager.currentLevel > 0)
			gameLogic.loadLevel(SceneManager.currentLevel);
		else
			gameLogic.loadLevel(1);
		display.setCurrent(gameCanvas);
	}
	
	public void show(Displayable d) {
		display.setCurrent(d);
	}
	
	/**
	 * Both optional items are removed first so repeated calls never add duplicates. A lost game
	 * gets the extra item only once past level 0, and a paused one gets Resume.
	 */
	public void showPauseMenu(boolean gameOver) {
		menuScreen.removeResumeItem();
		menuScreen.removeExtraItem();
		if (gameOver) {
			if (SceneManager.currentLevel > 0)
				menuScreen.addExtraItem();
		} else
			menuScreen.addResumeItem();

		display.setCurrent(menuScreen);
	}
	
}
