/*
 * Walks Harry, with endless lives, past the fires to column 98, climbs to floor 8, then holds
 * RIGHT until level 7 loads.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class Level6Test extends MidletHarness {

	@Test
	public void harryWalksPastFiresAndUpTheStairwellToTheClue() {
		Barrier.endlessLives = true;
		startLevel(6);
		walkTo(98);
		climb(Canvas.UP, 8);
		hold(Canvas.RIGHT);
		waitFor("level 7", () -> SceneManager.currentLevel == 7, 10000);
		release(Canvas.RIGHT);
	}
}
