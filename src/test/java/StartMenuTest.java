/*
 * Checks start-up and the main menu. It checks the splash colour on the canvas and the five menu
 * rows with their icons. It checks the Info and Anleitung forms and the return to the same menu by
 * Back, the Sound toggle and its record in the Settings store, and Beenden ending the MIDlet.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class StartMenuTest extends MidletHarness {

	@Test
	public void startShowsSplashThenLoadsAndOpensTheMenu() {
		launch();
		waitFor("canvas", () -> current() == screen(), 5000);
		// The splash is recognised by its colour at the point 100 by 100.
		assertEquals("splash", 0x1e3c78, pixel(100, 100));
		waitFor("main menu", () -> current() instanceof MainMenu, 10000);
		// A cached /brett.png shows that the resources were read before the menu opened.
		assertNotNull("derrick.set read", Resources.getCachedImage("/brett.png"));
		MainMenu menu = (MainMenu)current();
		String[] rows = { "Neues Spiel", "Einstellungen", "Anleitung", "Info", "Beenden" };
		assertEquals(rows.length, menu.size());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], menu.getString(i));
			assertNotNull(menu.getImage(i));
		}
	}

	@Test
	public void infoShowsTitleVersionAndAboutText() {
		MainMenu menu = menu();
		select("Info");
		Form form = (Form)shown(Form.class);
		String text = ((StringItem)form.get(0)).getText();
		assertEquals("Info", form.getTitle());
		// The Info text begins with the game title and a Version line, then holds 1.0.0, a blank
		// line and the about text.
		assertTrue(text, text.startsWith(GameTexts.gameTitle + "\nVersion: "));
		assertTrue(text, text.contains("1.0.0\n\n" + GameTexts.aboutText));
		back();
		assertSame(menu, shown(MainMenu.class));
	}

	@Test
	public void instructionsShowTheirTextAndBackReturns() {
		MainMenu menu = menu();
		select("Anleitung");
		Form form = (Form)shown(Form.class);
		assertEquals(GameTexts.instructionsText, ((StringItem)form.get(0)).getText());
		back();
		assertSame(menu, shown(MainMenu.class));
	}

	@Test
	public void settingsFlipSoundAndStoreIt() throws Exception {
		MainMenu menu = menu();
		select("Einstellungen");
		shown(OptionsMenu.class);
		boolean on = SettingsStore.isMusicEnabled();
		select("Sound");
		assertEquals(!on, SettingsStore.isMusicEnabled());
		assertEquals("Sound " + (on ? "aus" : "an"), ((OptionsMenu)current()).getString(0));
		RecordStore store = RecordStore.openRecordStore("Settings", false);
		// Record 2 of the Settings store holds 'T' or 'F' as its first byte, here the new state
		// after one toggle.
		assertEquals(on ? 'F' : 'T', store.getRecord(2)[0]);
		store.closeRecordStore();
		// A second toggle restores the setting, so later tests start with the sound as it was.
		select("Sound");
		assertEquals(on, SettingsStore.isMusicEnabled());
		back();
		assertSame(menu, shown(MainMenu.class));
	}

	@Test
	public void exitEndsTheMidlet() {
		menu();
		Derrick ended = midlet;
		select("Beenden");
		assertNotSame(ended, MIDletBridge.getCurrentMIDlet());
		assertNull(SceneManager.getSelected());
		// Clearing midlet makes the next menu call launch the MIDlet afresh.
		midlet = null;
	}
}
