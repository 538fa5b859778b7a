/*
 * Plays level 4 with Derrick. Stairwells take him from column 12 through floors 16, 12 and 9 to
 * the clue that loads level 5, and a down climb from floor 16 lands on floor 19. A niche shields
 * him from drips. A Mover turns at the last column of a narrow tile map, and a missing sprite
 * resource fails without being cached.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class Level4Test extends MidletHarness {

	private static int hearts() {
		// The hearts are read from Barrier's private lives field through reflection.
		return (Integer)read(Barrier.class, "lives", player());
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
		// Hiding counts only once the action's high byte is 0x600 and the frame index has reached
		// 3.
		waitFor("hidden", () -> (derrick.action & 0xff00) == 0x600 && derrick.frameIndex >= 3, 1000);
		int hearts = hearts();
		pause(6000);
		assertEquals(hearts, hearts());
		press(Canvas.DOWN);
		waitFor("out of the niche", () -> (derrick.action & 0xff00) == 0x100, 1000);
		waitFor("hurt by a drip", () -> hearts() < hearts, 8000);
	}

	@Test
	public void aMoverOnTilesNarrowerThanTallTurnsAtItsLastColumn() throws Exception {
		menu();
		Field map = SceneManager.class.getDeclaredField("map");
		map.setAccessible(true);
		// A 176 by 168 tile map is put straight into the private map field, and the finally block
		// sets it back to null for later tests.
		map.set(null, new TileMap("/bsalon", "/bsalon.map", false, 12, 0, 0, 176, 168));
		try {
			Mover mover = new Mover("/tucken.spr", null, 0, 1, 0, 2, Mover.HORIZONTAL, 1, true, false, 1);
			for (int i = 0; i < 30; i++)
				mover.update();
			// From the centre of column 0 (x 6) to that of column 2 (x 30), a turn, five steps back.
			assertEquals(25, mover.getSprite().getLocX());
		} finally {
			map.set(null, null);
		}
	}

	@Test
	public void aSpriteThatCannotBeReadFailsAndIsNotKept() {
		try {
			new Sprite("/nichtda.spr");
			fail("sprite built without its resource");
		} catch (RuntimeException e) {
			// The failure message must begin with the path of the missing resource.
			assertTrue(e.getMessage(), e.getMessage().startsWith("/nichtda.spr"));
		}
		assertNull(Resources.getCachedSprite("/nichtda.spr"));
	}
}
