/*
 * Turns key input into a state word on each update, runs the blink countdown after a hit, lets the
 * inherited Walker2 update move the sprite, and then scrolls the map to follow it. getAction scans
 * the scene: touching a type-1 object costs a life and starts blinking, touching a type-2 object
 * returns 2, and losing the last life returns 4. paint draws one icon per remaining life before
 * the sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Barrier extends Walker2 {

	private int halfWidth;
	private int viewFeetY;
	private Image lifeImage;
	private int lives, maxLives;
	private int livesX, livesY;
	private int lifeSpacing;
	private int blinkTimer;
	private int flashCount;
	private int animFrame = 0;

	// duration of blink effect
    private static int BLINK_TIME = 500;

	public static boolean endlessLives = false;

	public Barrier(String name, int[] standFrames, int[] upFrames, int[] idleFrames, int[] walkFrames, int[] fallFrames, int[] duckFrames, int[] hideFrames, int[] stairFrames, int[] jumpFrames,
			int[] jumpSteps, int speed, int stairReach, int startX, int groundY, int minX, int maxX, String lifeImageName, int maxLives, int livesX, int livesY, int lifeSpacing) {
		super(name, standFrames, upFrames, idleFrames, walkFrames, fallFrames, duckFrames, hideFrames, stairFrames, jumpFrames, jumpSteps, speed, stairReach, startX, groundY, minX,
				maxX);
		halfWidth = map.getViewWidth() / 2;
		// With a 128-pixel view and 16-pixel tiles this is 96, the screen row where the feet are
		// kept.
		viewFeetY = map.getViewHeight() - 2 * map.getTileHeight();
		lifeImage = Resources.loadImage(lifeImageName);
		this.maxLives = maxLives;
		this.livesX = livesX;
		this.livesY = livesY;
		this.lifeSpacing = lifeSpacing;
		this.blinkTimer = 0;
		this.flashCount = 0;

		lives = this.maxLives;
		
		// The scroll offset is clamped to [minX, maxOffsetX] and [0, maxOffsetY], so at the map
		// edges the view stops instead of centring.
		map.setOffset(Math.min(Math.max(minX, x - halfWidth), maxOffsetX), Math.min(Math.max(0, y2 - viewFeetY - yOffset), maxOffsetY));
		sprite.setPosition(x - SceneManager.getMapOffsetX(), y2 - SceneManager.getMapOffsetY());
	}

	public int getType() {
		return 0;
	}

	public void update() {
		KeyInput input = (KeyInput)SceneManager.getCanvas();
		int heldKeys = input.getHeldKeys();
		int pressedKeys = input.consumePressedKeys();
		state = 0;
		// key bits are 1 << game action: 2 up, 4 left, 0x20 right, 0x40 down, 0x100 fire
		if ((pressedKeys & 4) != 0) {
			// Pressing the same direction already being faced gives a walk (0x200), and a new
			// direction a turn (0x100).
			state = ((action & 0xff) == 2 ? 0x200 : 0x100) | 2;
		}

		if ((pressedKeys & 0x20) != 0) {
			state = ((action & 0xff) == 1 ? 0x200 : 0x100) | 1;
		}

		// Down wins over a pressed left or right, but a held direction below overrides it.
		if ((pressedKeys & 0x40) != 0 || (heldKeys & 0x40) != 0) {
			state = 4;
		}

		if ((heldKeys & 4) != 0) {
			state = 0x202;
		} else if ((heldKeys & 0x20) != 0) {
			state = 0x201;
		}

		// A jump press overrides everything else. For example, holding right (0x201) and pressing
		// up gives 0x401, while up with no direction, or with no jumpSteps, gives 8.
		if ((pressedKeys & 2) != 0 || (pressedKeys & 0x100) != 0) {
			if (jumpSteps != null && (state & 3) != 0) {
				state = 0x400 | (state & 3);
			} else {
				state = 8;
			}
		}

		// BLINK_TIME of 500 drops by 100 per update, so each of the six flash counts lasts five
		// updates and a hit blinks for 30 updates.
		if (flashCount > 0) {
			this.blinkTimer -= 100;
			if (this.blinkTimer <= 0) {
				this.flashCount--;
				this.blinkTimer = Barrier.BLINK_TIME;
			}
			this.animFrame++;
		}
		// Refilled also on the tick the blinking ends, before a touch in that tick is counted.
		if (this.flashCount == 0 && endlessLives)
			this.lives = this.maxLives;
		
		super.update();
		map.setOffset(Math.min(Math.max(minX, x - halfWidth), maxOffsetX), Math.min(Math.max(0, y2 - viewFeetY - yOffset), maxOffsetY));
		sprite.setPosition(x - SceneManager.getMapOffsetX(), y2 - SceneManager.getMapOffsetY());
	}

	public void paint(Graphics g) {
		int count = this.lives;
		// An odd flashCount draws one extra icon, so the icon of the life just lost flashes on and
		// off.
		if (flashCount % 2 != 0) count++;
		for (int i = 0; i < count; i++)
			g.drawImage(lifeImage, livesX + i * lifeSpacing, livesY, Graphics.TOP | Graphics.LEFT);
		// While blinking, the sprite shows only on every third update; with no lives left it is
		// always drawn.
		if (flashCount == 0 || this.lives == 0 || animFrame % 3 == 0)
			super.paint(g);
	}

	public int getAction() {
		GameObject[] objs = SceneManager.getObjects();
		int count = SceneManager.getObjectCount();
		// Later matches overwrite earlier ones, so a type-2 touch after a fatal hit returns 2, not
		// 4.
		int action = 0;
		for (int i = 0; i < count; i++) {
			// Type 1 hurts only while not blinking and not hiding (0x600) after the hide frames.
			// Type 2 signals action 2.
			if (objs[i].getType() == 1
					&& ((this.action & 0xff00) != 0x600
							|| this.frameIndex < this.hideFrames.length)
					&& this.flashCount == 0
			) {
				if (this.sprite.collidesWith(objs[i].getSprite())) {
					SceneManager.getEffects().release();
					SceneManager.getEffects().playSound(GameEffects.SOUND_LIFE_LOST);
					if (--this.lives <= 0)
						action = 4;
					this.blinkTimer = Barrier.BLINK_TIME;
					// Once flashCount is 6, the remaining type-1 objects in this scan are skipped,
					// so at most one life is lost per call.
					this.flashCount = 6;
				}
			} else {
				if (objs[i].getType() == 2) {
					if (this.sprite.collidesWith(objs[i].getSprite()))
						action = 2;
				}
			}
		}
		return action;
	}

}
