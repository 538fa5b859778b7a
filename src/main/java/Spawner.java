/**
 * Spawns Mover objects at the map tiles of one type whenever a tile's random timer runs out and
 * the selected object is near it. The constructor records up to 64 such tiles. reset must run
 * before update so the selected object's sprite is set, and update adds the new objects to
 * SceneManager.
 */
public class Spawner extends GameObject {

	private int spawnDelay, maxDelay;
	private int[] spawnX;
	private int[] spawnY;
	private int[] spawnEnd;
	private int[] nextSpawnTimer;
	private int spawnCount;
	private int[] variants;
	private String name;
	private Sprite playerSprite;
	private int tileWidth, tileHeight;
	private int maxSpawns = 64;
	
	public Spawner(String name, int minDelay, int maxDelay, int spawnTileType, int[] variants) {
		TileMap map = SceneManager.getMap();
		int maxWidth = map.getColumns();
		int maxHeight = map.getRows();
		this.name = name;
		this.spawnDelay = minDelay;
		this.maxDelay = maxDelay;
		spawnX = new int[maxSpawns];
		spawnY = new int[maxSpawns];
		spawnEnd = new int[maxSpawns];
		nextSpawnTimer = new int[maxSpawns];
		spawnCount = 0;
		for (int y = 0; y < maxHeight; y++)
			for (int x = 0; x < maxWidth; x++) {
				// Only the low five bits of a tile hold its type, and matching tiles past the 64th
				// are ignored.
				if ((map.getTile(x, y) & 0x1f) == spawnTileType && spawnCount < maxSpawns) {
					spawnX[spawnCount] = x;
					spawnY[spawnCount] = y + 1;
					int end = 1;
					// end is the distance to the first one-way tile below, capped at 10. For
					// example, a spawn tile at row 4 with a one-way tile at row 7 gives spawnY 5
					// and spawnEnd 7.
					while (end < 10 && !map.isOneWay(map.getTile(x, y + end)))
						end++;
					spawnEnd[spawnCount] = spawnY[spawnCount] + end - 1;
			        nextSpawnTimer[spawnCount] = Resources.randomInt(0, this.maxDelay);
					spawnCount++;
				}
			}
		tileWidth = map.getTileWidth();
		tileHeight = map.getTileHeight();
		this.variants = variants;
	}

	public void reset() {
		playerSprite = SceneManager.getSelected().getSprite();
	}

	public void update() {
		int px = (playerSprite.getLocX() + SceneManager.getMapOffsetX()) / tileWidth;
		int py = (playerSprite.getLocY() + SceneManager.getMapOffsetY()) / tileHeight;
		for (int i = 0; i < spawnCount; i++) {
			nextSpawnTimer[i] -= 100;
			if (nextSpawnTimer[i] <= 0) {
				// Spawns only within columns px-5 to px+5 and rows py-7 to py+2, and the timer
				// restarts either way.
				if (spawnX[i] > px - 6 && spawnX[i] < px + 6 && 
					spawnY[i] > py - 8 && spawnY[i] < py + 3) {
					
					GameObject newObj;
					if (variants != null)
						newObj = new Mover(name, spawnX[i], spawnY[i], variants, Resources.randomInt(1000, 1500) / 100, 1);
					else
						newObj = new Mover(name, null, spawnX[i], spawnY[i], spawnY[i], spawnEnd[i], Mover.VERTICAL, 4, true, true, 1);
					newObj.reset();
					SceneManager.addObject(newObj);
				}
				nextSpawnTimer[i] = Resources.randomInt(spawnDelay, maxDelay);
			}
		}
	}
}
