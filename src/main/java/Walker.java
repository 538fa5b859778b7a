public class Walker extends Walker2 {

	// 1: moving right, 2: moving left
	private int direction;
	private int jumpTimer;
	private int stepCounter;
	
	public Walker(String name, int[] standFrames, int[] walkFrames, int[] jumpFrames, int[] jumpSteps, int speed, int startX, int groundY, int minX, int maxX, int direction) {
		super(name, standFrames, standFrames, standFrames, walkFrames, null, null, null, null, jumpFrames, jumpSteps, speed, 0, startX, groundY, minX, maxX);
		this.direction = direction;
		// speed divides here, so it must be non-zero.
		stepCounter = Resources.randomInt(0, (3 * maxX) / speed);
		jumpTimer = -1;
	}

	public int getType() {
		return 1;
	}

	public void update() {
		if (jumpTimer >= 0) {
			// While it waits to jump the state is 0 (standing) and becomes a jump on the last tick.
			state = jumpTimer == 0 ? 0x400 | direction : 0;
			jumpTimer--;
		} else {
			state = 0x200 | direction;
			stepCounter--;
			// Counting down to exactly 0 happens only once, after which the walker no longer
			// jumps.
			if (stepCounter == 0)
				jumpTimer = 8;
		}
		super.update();
		// Removed once its edge reaches the movement limit in the direction it is walking.
		if (direction == 1 && (x + sprite.getFrameWidth() / 2) == maxX - 1 || direction == 2 && (x - sprite.getFrameWidth() / 2) == minX)
			SceneManager.queueRemoval(this);
	}
}
