/*
 * Holds LEFT in level 8 until the game-won jingle plays, then waits for level 9.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class Level8Test extends MidletHarness {

	@Test
	public void derrickReachesArnoAndTheGameWonJinglePlays() {
		startLevel(8);
		hold(Canvas.LEFT);
		waitFor("game-won jingle", () -> playing("players", GameEffects.SOUND_GAME_WON), 10000);
		release(Canvas.LEFT);
		waitFor("level 9", () -> SceneManager.currentLevel == 9, 8000);
	}
}
