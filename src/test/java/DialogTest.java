/*
 * Runs the text-panel dialogs from end to end. A new game shows the newspaper, then a speech
 * bubble, and loads level 2 after six pages. The dialog of level 9 returns to the main menu with
 * neither Nochmal nor Fortsetzen offered.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class DialogTest extends MidletHarness {

	/** Turns every page of the dialog shown, then a key after half a second loads what follows. */
	private static void pageThrough(int pages) {
		for (int i = 0; i < pages; i++) {
			assertTrue(SceneManager.getSelected() instanceof TextPanel);
			// Even pages are turned with RIGHT and odd ones with LEFT, so six pages take RIGHT,
			// LEFT, RIGHT, LEFT, RIGHT, LEFT.
			press(i % 2 == 0 ? Canvas.RIGHT : Canvas.LEFT);
			pause(300);
		}
		assertEquals(1, SceneManager.getSelected().getAction());
		// This waits 800 ms, past the half second the next key must wait.
		pause(800);
		press(Canvas.FIRE);
	}

	@Test
	public void newGameShowsTheNewspaperThenTheIntroAndLoadsLevel2() {
		menu();
		select("Neues Spiel");
		waitFor("intro", () -> current() == screen() && SceneManager.getSelected() instanceof TextPanel, 5000);
		assertEquals(1, SceneManager.currentLevel);
		// The same point, 88 by 50, tells the newspaper apart from the white speech bubble.
		assertEquals("newspaper", 0xd2d2c8, pixel(88, 50));
		press(Canvas.FIRE);
		pause(300);
		assertEquals("speech bubble", 0xffffff, pixel(88, 50));
		pageThrough(6);
		waitFor("level 2", () -> SceneManager.currentLevel == 2 && SceneManager.getSelected() instanceof Barrier, 2000);
	}

	@Test
	public void theLastDialogEndsTheGameAndTheMenuComesBack() {
		startLevel(9);
		pageThrough(4);
		MainMenu menu = (MainMenu)shown(MainMenu.class);
		assertEquals(0, SceneManager.currentLevel);
		assertEquals("Neues Spiel", menu.getString(0));
		for (int i = 0; i < menu.size(); i++) {
			assertNotEquals("Nochmal", menu.getString(i));
			assertNotEquals("Fortsetzen", menu.getString(i));
		}
	}
}
