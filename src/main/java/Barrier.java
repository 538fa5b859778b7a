import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Barrier extends Walker2 {

	private int halfWidth;
	private int halfHeight;
	private Image image;
	private int repeatCount, maxRepeat;
	private int startX, y;
	private int tileWidth2;
	private int blinkTimer;
	private int flashCount;
	private int animFrame = 0;

	// duration of blink effect
    private static int BLINK_TIME = 500;

	public static boolean repeatFull = false;

	public Barrier(String name, int[] barrierLeftFrames, int[] barrierRightFrames, int[] barrierUpFrames, int[] barrierCollapseFrames, int[] climbFrames, int[] jumpFrames, int[] walkLeftFrames, int[] walkRightFrames, int[] fallFrames,
			int[] deathFallFrames, int startTile, int y, int minX, int minY, int maxX2, int maxY, String imageName, int maxRepeat, int startX, int y2, int tileWidth2) {
		super(name, barrierLeftFrames, barrierRightFrames, barrierUpFrames, barrierCollapseFrames, climbFrames, jumpFrames, walkLeftFrames, walkRightFrames, fallFrames, deathFallFrames, startTile, y, minX, minY,
				maxX2, maxY);
		halfWidth = map.getViewWidth() / 2;
		halfHeight = map.getViewHeight() - 2 * map.getTileHeight();
		image = Resources.loadImage(imageName);
		this.maxRepeat = maxRepeat;
		this.startX = startX;
		this.y = y2;
		this.tileWidth2 = tileWidth2;
		this.blinkTimer = 0;
		this.flashCount = 0;

		repeatCount = this.maxRepeat;
		
		map.setOffset(Math.min(Math.max(super.minX, x - halfWidth), leftLimit), Math.min(Math.max(0, super.y2 - halfHeight - yOffset), rightLimit));
		sprite.setPosition(x - SceneManager.getMapOffsetX(), super.y2 - SceneManager.getMapOffsetY());
	}

	public int getType() {
		return 0;
	}

	public void update() {
		// Requires the canvas to implement KeyInput.
		KeyInput input = (KeyInput)SceneManager.getCanvas();
		int pressedKeys = input.getHeldKeys();
		int keys = input.consumePressedKeys();
		state = 0;
		// key bits are 1 << game action: 2 up, 4 left, 0x20 right, 0x40 down, 0x100 fire
		if ((keys & 4) != 0) {
			// Pressing the same direction already being faced gives 512, and a new direction gives
			// 256.
			state = ((action & 0xff) == 2 ? 512 : 256) | 2;
		}

		if ((keys & 0x20) != 0) {
			state = ((action & 0xff) == 1 ? 512 : 256) | 1;
		}

		if ((keys & 0x40) != 0 || (pressedKeys & 0x40) != 0) {
			state = 4;
		}

		// Held keys override presses, so holding a direction keeps walking.
		if ((pressedKeys & 4) != 0) {
			state = 514;
		} else if ((pressedKeys & 0x20) != 0) {
			state = 513;
		}

		// Jump while moving becomes a directional jump when jump steps exist. Otherwise the state
		// is 8.
		if ((keys & 2) != 0 || (keys & 0x100) != 0) {
			if (jumpSteps != null && (state & 3) != 0) {
				state = 0x400 | (state & 3);
			} else {
				state = 8;
			}
		}

		// While blinking, the count drops every 500 units, giving 6 phases of about 5 ticks each.
		if (flashCount > 0) {
			this.blinkTimer -= 100;
			if (this.blinkTimer <= 0) {
				this.flashCount--;
				this.blinkTimer = Barrier.BLINK_TIME;
			}
			this.animFrame++;
		}
		// Refilled also on the tick the blinking ends, before a touch in that tick is counted.
		if (this.flashCount == 0 && repeatFull)
			this.repeatCount = this.maxRepeat;
		
		super.update();
		map.setOffset(Math.min(Math.max(minX, x - halfWidth), leftLimit), Math.min(Math.max(0, super.y2 - halfHeight - yOffset), rightLimit));
		sprite.setPosition(x - SceneManager.getMapOffsetX(), super.y2 - SceneManager.getMapOffsetY());
	}

	public void paint(Graphics g) {
		// An odd flash count shows one extra image, so the lost life flickers.
		int count = this.repeatCount;
		if (flashCount % 2 != 0) count++;
		for (int i = 0; i < count; i++)
			g.drawImage(image, startX + i * tileWidth2, y, Graphics.TOP | Graphics.LEFT);
		// While blinking, the sprite is drawn on every third frame only.
		if (flashCount == 0 || this.repeatCount == 0 || animFrame % 3 == 0)
			super.paint(g);
	}

	public int getAction() {
		GameObject[] objs = SceneManager.getObjects();
		int count = SceneManager.getObjectCount();
		int action = 0;
		for (int i = 0; i < count; i++) {
			// Type 1 hurts only while not blinking and not in the climb-action state after the
			// climb frames. Type 2 signals action 2.
			if (objs[i].getType() == 1
					&& ((this.action & 0xff00) != 1536
							|| this.frameIndex < this.climbFrames.length)
					&& this.flashCount == 0
			) {
				if (this.sprite.collidesWith(objs[i].getSprite())) {
					SceneManager.getEffects().release();
					SceneManager.getEffects().playSound(GameEffects.SOUND_LIFE_LOST);
					// The last life returns action 4. Later collisions in the same scan can
					// overwrite it.
					if (--this.repeatCount <= 0)
						action = 4;
					this.blinkTimer = Barrier.BLINK_TIME;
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
