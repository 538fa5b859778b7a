/**
 * Spawns a fixed number of Walker enemies at timed intervals. Each update counts down, and the
 * first spawn comes on the fifth update. After that the delay is a random value between minDelay
 * and maxDelay divided by 100; for example, 1500 to 3000 gives 15 to 30 updates. Each walker
 * enters at random either from minX heading in direction 1 or from maxX heading in direction 2.
 * remainingWaves drops on every expiry, even when nothing is spawned, so with 1 wave getAction
 * turns from 0 to 2 two expiries after the last spawn.
 */
public class EnemySpawner extends GameObject
	{
	private int minDelay, maxDelay, countdown;
	private String typeName;
	private int[] standFrames, walkFrames, jumpFrames, jumpSteps;
	private int speed, minX, maxX, groundY, remainingWaves;

	public EnemySpawner(String typeName, int[] standFrames, int[] walkFrames, int[] jumpFrames, int[] jumpSteps, int speed,
						int minX, int maxX, int groundY, int minDelay, int maxDelay, int remainingWaves)
		{
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.typeName = typeName;
		this.standFrames = standFrames;
		this.walkFrames = walkFrames;
		this.jumpFrames = jumpFrames;
		this.jumpSteps = jumpSteps;
		this.speed = speed;
		this.minX = minX;
		this.maxX = maxX;
		this.groundY = groundY;
		this.remainingWaves = remainingWaves;
		countdown = 5;
		}

	public int getAction()
		{
		return (remainingWaves > -2) ? 0 : 2;
		}

	public void update()
		{
		if (--countdown == 0)
			{
			if (remainingWaves > 0)
				{
				int direction = 1, x = minX;
				if (Resources.randomInt( 0, 1 ) == 0)
					{
					direction = 2;
					x = maxX;
					}
				// The walker starts in the column of the edge it comes from.
				int column = x / SceneManager.getMap().getTileWidth();
				GameObject walker = new Walker(typeName, standFrames,
						walkFrames, jumpFrames, jumpSteps, speed, column, groundY, minX, maxX, direction);
				walker.reset();
				SceneManager.addObject( walker );
				}
			countdown = Resources.randomInt( minDelay, maxDelay ) / 100;
			remainingWaves--;
			}
		}
	}
