/*
 * Places a looping sprite animation at a fixed map position and re-projects it to the screen with
 * the map scroll offset on each update. Frames advance with a timer that gains 100 per update
 * against frameDelay.
 */
import javax.microedition.lcdui.Graphics;

public class AnimatedSprite extends GameObject {

	protected Sprite sprite;
	protected int frameDelay;
	protected int frameTimer;
	protected int x, y;
	private int type;
	
	public AnimatedSprite(String spriteName, int frameDelay, int[] sequence, int tileNr, int y, int type) {
		sprite = new Sprite(spriteName);
		sprite.setSequence(sequence);
		this.frameDelay = frameDelay;
		// This is the centre of tile column tileNr. For example, tileNr 3 with 16-pixel tiles
		// gives 7*16/2 = 56.
		x = (tileNr * 2 + 1) * SceneManager.getMap().getTileWidth() / 2;
		this.y = y * SceneManager.getMap().getTileHeight() - 1;
		this.type = type;
		frameTimer = 0;
		sprite.setAnchor(sprite.getFrameWidth() / 2, sprite.getFrameHeight() - 1);
	}
	
	public int getType() {
		return type;
	}
		
	public void update() {
		frameTimer += 100;
		if (frameTimer >= frameDelay) {
			sprite.nextFrame();
			frameTimer -= frameDelay;
		}
		sprite.setPosition(x - SceneManager.getMapOffsetX(), y - SceneManager.getMapOffsetY());
	}

	public void paint(Graphics g) {
		sprite.draw(g);
	}

	public Sprite getSprite() {
		return sprite;
	}

}
