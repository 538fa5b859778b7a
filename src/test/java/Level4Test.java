import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class Level4Test extends MidletHarness {

	private static int hearts() {
		return (Integer)read(Barrier.class, "repeatCount", player());
	}

	@Test
	public void stairwellsTakeDerrickFromTheStartToTheClue() {
		startLevel(4);
		assertTrue("Derrick loop", playing("musicPlayers", GameEffects.MUSIC_DERRICK_LOOP));
		walkTo(12);
		climb(Canvas.UP, 16);
		climb(Canvas.UP, 12);
		climb(Canvas.UP, 9);
		hold(Canvas.RIGHT);
		waitFor("level 5", () -> SceneManager.currentLevel == 5, 10000);
		release(Canvas.RIGHT);
	}

	@Test
	public void stairwellsLeadToTheNearestFloorWithinReach() {
		startLevel(4);
		walkTo(12);
		climb(Canvas.UP, 16);
		climb(Canvas.DOWN, 19);
	}

	@Test
	public void inANicheDripsCannotHurtDerrick() {
		startLevel(4);
		Barrier derrick = player();
		walkTo(6);
		press(Canvas.UP);
		waitFor("hidden", () -> (derrick.action & 0xff00) == 0x600 && derrick.frameIndex >= 3, 1000);
		int hearts = hearts();
		pause(6000);
		assertEquals(hearts, hearts());
		press(Canvas.DOWN);
		waitFor("out of the niche", () -> (derrick.action & 0xff00) == 0x100, 1000);
		waitFor("hurt by a drip", () -> hearts() < hearts, 8000);
	}
}
