import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the Derrick MIDlet in MicroEmulator with no window, as the host starts it, and drives
 * its screens and keys.
 */
public abstract class MidletHarness {
	/**
	 * Static, so one MIDlet is shared by every test in the JVM; menu() reuses it.
	 */
	static Derrick midlet;

	/** Starts the MIDlet afresh; any running one is ended first. */
	static void launch() {
		// The previous MIDlet is quit before the emulator starts a new one.
		if (midlet != null)
			midlet.quit();
		// Reads target/Derrick.jad, so the build must have written that file first.
		Headless.main(new String[] { "--appclassloader", "system", "Derrick",
				"--propertiesjad", "target/Derrick.jad" });
		waitFor("MIDlet started", () -> MIDletBridge.getCurrentMIDlet() instanceof Derrick, 10000);
		midlet = (Derrick)MIDletBridge.getCurrentMIDlet();
	}

	/** The main menu, after a start if none has happened; keys skip the splash. */
	static MainMenu menu() {
		// Relaunches if no MIDlet is running or the emulator's current one is another, as after
		// Beenden.
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet)
			launch();
		long end = System.currentTimeMillis() + 10000;
		while (!(current() instanceof MainMenu)) {
			assertTrue("timed out waiting for the main menu", System.currentTimeMillis() < end);
			// A running level (something selected) is left with soft key -6; the splash is skipped
			// with FIRE; other screens go Back. Polls every 100 ms for up to 10 s.
			if (current() == screen() && SceneManager.getSelected() != null)
				screen().keyPressed(-6);
			else if (current() == screen())
				press(Canvas.FIRE);
			else if (current() != null)
				back();
			pause(100);
		}
		return (MainMenu)current();
	}

	/** Waits until a screen of the given class is shown. */
	static Displayable shown(Class<?> type) {
		waitFor(type.getName(), () -> type.isInstance(current()), 10000);
		return current();
	}

	/** Reloads a level the way Nochmal does. */
	static void startLevel(int level) {
		menu();
		SceneManager.currentLevel = level;
		// Same path as Nochmal: set the level, then restart it.
		midlet.restartLevel(true);
		waitFor("level " + level, () -> current() == screen() && SceneManager.getSelected() != null, 5000);
	}

	/** Whether a player of the game's MMAPI effects, read from the named array field, plays. */
	static boolean playing(String field, int index) {
		Player[] players = (Player[])read(MMAPIGameEffects.class, field, SceneManager.getEffects());
		// Only STARTED counts; a prefetched or stopped player reads as false.
		return players[index].getState() == Player.STARTED;
	}

	/** A private field of the game's own code, as it stands now. */
	static Object read(Class<?> type, String field, Object owner) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	@After
	public void heartsAsPlayed() {
		// Reset after every test so endless lives do not carry over.
		Barrier.endlessLives = false;
	}

	/** The colour the canvas paints at one point. */
	static int pixel(int x, int y) {
		Image image = Image.createImage(176, 220);
		// paint is called directly on an off-screen 176x220 image. The colour is what paint draws
		// now, not what the display last showed.
		screen().paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, so expected values are plain 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static NokiaGameScreen screen() {
		return (NokiaGameScreen)SceneManager.getCanvas();
	}

	static Barrier player() {
		return (Barrier)SceneManager.getSelected();
	}

	/** Holds left or right until the player stands at the centre of the column. */
	static void walkTo(int column) {
		// Column 12 gives centre 300; within 3 pixels counts as arrived.
		int centre = column * 24 + 12;
		int key = player().x < centre ? Canvas.RIGHT : Canvas.LEFT;
		hold(key);
		waitFor("column " + column, () -> Math.abs(player().x - centre) <= 3, 60000);
		release(key);
		pause(200);
	}

	/** Presses a key and waits until the player's feet reach the floor row. */
	static void climb(int gameAction, int floorRow) {
		press(gameAction);
		// The floor row's top edge minus one, e.g. row 9 gives y2 215.
		waitFor("floor " + floorRow, () -> player().y2 == floorRow * 24 - 1, 2000);
		pause(200);
	}

	static void select(String label) {
		List list = (List)current();
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).startsWith(label)) {
				list.setSelectedIndex(i, true);
				((CommandListener)list).commandAction(List.SELECT_COMMAND, list);
				return;
			}
		fail("no row " + label);
	}

	/** The Back command of the screen shown. */
	static void back() {
		Displayable d = current();
		((CommandListener)d).commandAction(new Command(GameTexts.backLabel, Command.BACK, 1), d);
	}

	static void press(int gameAction) {
		// Release follows at once, with no time held between.
		hold(gameAction);
		release(gameAction);
	}

	static void hold(int gameAction) {
		// The game action is turned into this canvas's key code.
		screen().keyPressed(screen().getKeyCode(gameAction));
	}

	static void release(int gameAction) {
		screen().keyReleased(screen().getKeyCode(gameAction));
	}

	static void waitFor(String what, BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the clock, so one that already holds passes even
			// with 0 ms.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Polls every 5 ms.
			pause(5);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
