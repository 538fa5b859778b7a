/*
 * Plays level 2 through the harness. It covers Harry's moves and the dogs that appear, and a win
 * after fifteen waves with endless lives while the Harry loop plays. It also covers game over
 * followed by Nochmal and then Neues Spiel, and pausing by the soft key and by the host.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class Level2Test extends MidletHarness {

	/**
	 * Returns the first Walker among the scene objects, or null while none has come yet.
	 */
	private static Walker dog() {
		for (int i = 0; i < SceneManager.getObjectCount(); i++)
			if (SceneManager.getObjects()[i] instanceof Walker)
				return (Walker)SceneManager.getObjects()[i];
		return null;
	}

	@Test
	public void harryTurnsWalksJumpsAndDucksWhileDogsCome() {
		startLevel(2);
		Barrier harry = player();
		int x = harry.x, ground = harry.y2;
		press(Canvas.LEFT);
		// The first LEFT press only turns him and leaves x as it was; the second press takes one
		// 5-pixel step.
		waitFor("turn", () -> harry.action == 0x102, 1000);
		assertEquals(x, harry.x);
		press(Canvas.LEFT);
		waitFor("step", () -> harry.x == x - 5, 1000);
		hold(Canvas.RIGHT);
		waitFor("walk", () -> harry.x > x + 10, 2000);
		release(Canvas.RIGHT);
		pause(300);
		press(Canvas.UP);
		waitFor("jump", () -> harry.y2 < ground, 1000);
		// Landing needs both the feet back at the starting ground value and the action's high byte
		// at 0x100 again.
		waitFor("landing", () -> harry.y2 == ground && (harry.action & 0xff00) == 0x100, 3000);
		hold(Canvas.DOWN);
		waitFor("duck", () -> (harry.action & 0xff00) == 0x500, 1000);
		release(Canvas.DOWN);
		waitFor("dog", () -> dog() != null, 5000);
		Walker dog = dog();
		int dogX = dog.x;
		waitFor("dog runs", () -> dog.x != dogX, 1000);
	}

	@Test
	public void afterFifteenWavesTheLevelIsWonWhileTheHarryLoopPlays() {
		// Endless lives keep Harry alive through every wave; the harness's After method turns them
		// off again.
		Barrier.endlessLives = true;
		startLevel(2);
		assertTrue("Harry loop", playing("musicPlayers", GameEffects.MUSIC_HARRY_LOOP));
		waitFor("level-won jingle", () -> playing("players", GameEffects.SOUND_LEVEL_WON), 90000);
		assertFalse("loop stopped", playing("musicPlayers", GameEffects.MUSIC_HARRY_LOOP));
		waitFor("level 3", () -> SceneManager.currentLevel == 3, 8000);
	}

	@Test
	public void losingTheLastHeartEndsInGameOverAndNochmalReloadsTheLevel() {
		startLevel(2);
		// With no keys pressed, the dogs take the hearts until the game-over jingle plays.
		waitFor("game-over jingle", () -> playing("players", GameEffects.SOUND_GAME_OVER), 90000);
		MainMenu menu = (MainMenu)shown(MainMenu.class);
		assertEquals("Nochmal", menu.getString(0));
		select("Nochmal");
		waitFor("level 2 again", () -> current() == screen() && player() != null, 5000);
		assertEquals(2, SceneManager.currentLevel);
		// Key code -6 leaves the running level for the main menu, and Neues Spiel there restarts
		// from level 1.
		screen().keyPressed(-6);
		shown(MainMenu.class);
		select("Neues Spiel");
		waitFor("level 1", () -> current() == screen() && SceneManager.currentLevel == 1, 5000);
	}

	@Test
	public void softKeyAndHostPauseTheGameUntilItResumes() throws Exception {
		startLevel(2);
		waitFor("dog", () -> dog() != null, 5000);
		Walker dog = dog();
		screen().keyPressed(-6);
		assertEquals("Fortsetzen", ((MainMenu)shown(MainMenu.class)).getString(0));
		int x = dog.x;
		// While the menu is shown, the dog must not move.
		pause(400);
		assertEquals(x, dog.x);
		select("Fortsetzen");
		waitFor("game shown", () -> current() == screen(), 2000);
		pause(400);
		// Even after Fortsetzen the dog stays still, and only the KEY_NUM0 press lets it move
		// again.
		assertEquals(x, dog.x);
		screen().keyPressed(Canvas.KEY_NUM0);
		waitFor("resumed", () -> dog.x != x, 1000);

		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		int y = dog.x;
		pause(400);
		assertEquals(y, dog.x);
		// A pause from the host freezes the game as well, and startApp resumes it with no key
		// needed.
		MIDletBridge.getMIDletAccess(midlet).startApp();
		waitFor("resumed by the host", () -> dog.x != y, 1000);
	}
}
