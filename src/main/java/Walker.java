public class Walker extends Walker2 {

	// 1: moving right, 2: moving left
	private int direction;
	private int turnTimer;
	private int stepCounter;
	
	public Walker(String name, int[] walkLeftFrames, int[] climbFrames, int[] fallFrames, int[] jumpFrames, int startTile, int y, int minX, int maxX, int xStep, int direction) {
		super(name, walkLeftFrames, walkLeftFrames, walkLeftFrames, climbFrames, null, null, null, null, fallFrames, jumpFrames, startTile, 0, y, minX, maxX, xStep);
		this.direction = direction;
		// startTile divides here, so it must be non-zero.
		stepCounter = Resources.randomInt(0, (3 * xStep) / startTile);
		turnTimer = -1;
	}

	public int getType() {
		return 1;
	}

	public void update() {
		if (turnTimer >= 0) {
			// During a turn the state is 0 (standing) and becomes a jump on the last tick.
			state = turnTimer == 0 ? 0x400 | direction : 0;
			turnTimer--;
		} else {
			state = 0x200 | direction;
			stepCounter--;
			// Counting down to exactly 0 happens only once, after which the walker no longer
			// turns.
			if (stepCounter == 0)
				turnTimer = 8;
		}
		super.update();
		// Removed once its edge reaches the movement limit in the direction it is walking.
		if (direction == 1 && (x + sprite.getFrameWidth() / 2) == maxX - 1 || direction == 2 && (x - sprite.getFrameWidth() / 2) == minX)
			SceneManager.queueRemoval(this);
	}
}
