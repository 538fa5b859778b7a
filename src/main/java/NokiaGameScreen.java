/*
 * A full-screen canvas that paints through the Drawable it is given. It turns keys into bitmasks
 * of 1 << game action: heldKeys while a key is down, and pressedKeys for new presses until they
 * are consumed.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

@SuppressWarnings("deprecation")
public class NokiaGameScreen extends FullCanvas implements GameLogicAware, KeyInput {
	
	private Drawable gameLogic = null;
	private int heldKeys = 0;
	private int pressedKeys = 0;
	
	public void setGameLogic(Drawable logic) {
		gameLogic = logic;
	}

	protected void paint(Graphics g) {
		gameLogic.paint(g);
	}

	protected void hideNotify() {
		// Clearing on hide stops keys released while hidden from staying held.
		pressedKeys = 0;
		heldKeys = 0;
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// soft keys and select without a game action
		if ((keyCode == -6 || keyCode == -7 || keyCode == -5) && action == 0)
			gameLogic.update();
		else {
			if (action != 0) {
				// A key that is already held adds no new press bit.
				pressedKeys |= ((1 << action) & ~heldKeys);
				heldKeys |= (1 << action);
			} else if (keyCode == Canvas.KEY_NUM1) {
				// Key 1 acts as up plus left (6), and key 3 as up plus right (34 = 0x22).
				pressedKeys |= (6 & ~heldKeys);
				heldKeys |= 6;
			} else if (keyCode == Canvas.KEY_NUM3) {
				pressedKeys |= (34 & ~heldKeys);
				heldKeys |= 34;
			}
			gameLogic.move(keyCode, action);
		}
	}

	protected void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);
		if (action != 0)
			heldKeys &= ~(1 << action);
		else if (keyCode == Canvas.KEY_NUM1)
			heldKeys &= ~6;
		else if (keyCode == Canvas.KEY_NUM3)
			heldKeys &= ~34;
	}

	public int getHeldKeys() {
		return heldKeys;
	}

	public int consumePressedKeys() {
		int result = pressedKeys;
		// Clears exactly the returned bits, so each press is reported once.
		pressedKeys &= ~result;
		return result;
	}

}
