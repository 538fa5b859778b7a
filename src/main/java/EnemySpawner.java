/**
 * Spawns a walker every random interval until the wave count runs out, then reports action 2 two
 * ticks later.
 */
public class EnemySpawner extends GameObject
	{
	private int minDelay, maxDelay, countdown;
	private String typeName;
	private int[] frameIdsA, frameIdsB, frameIdsC, frameIdsD;
	private int speed, spawnHeight, spawnY, spawnX, remainingWaves;

	public EnemySpawner(String typeName, int[] frameIdsA, int[] frameIdsB, int[] frameIdsC, int[] frameIdsD, int speed,
						int spawnHeight, int spawnY, int spawnX, int minDelay, int maxDelay, int remainingWaves)
		{
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.typeName = typeName;
		this.frameIdsA = frameIdsA;
		this.frameIdsB = frameIdsB;
		this.frameIdsC = frameIdsC;
		this.frameIdsD = frameIdsD;
		this.speed = speed;
		this.spawnHeight = spawnHeight;
		this.spawnY = spawnY;
		this.spawnX = spawnX;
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
				int frameSet = 1, y = spawnHeight;
				if (Resources.randomInt( 0, 1 ) == 0)
					{
					frameSet = 2;
					y = spawnY;
					}
				// Divides a y value by tile width to get the column passed to the walker.
				int column = y / SceneManager.getMap().getTileWidth();
				GameObject sprite = new Walker(typeName, frameIdsA,
						frameIdsB, frameIdsC, frameIdsD, speed, column, spawnX, spawnHeight, spawnY, frameSet);
				sprite.reset();
					SceneManager.addObject( sprite );
				}
			// The random delay is divided by 100 into ticks; a result of 0 makes the next
			// decrement negative, so the countdown never reaches zero again.
			countdown = Resources.randomInt( minDelay, maxDelay ) / 100;
			remainingWaves--;
			}
		}
	}
