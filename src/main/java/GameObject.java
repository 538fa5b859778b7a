/*
 * Base for scene objects: every method is a no-op default, giving type -1, no sprite and action 0.
 */
import javax.microedition.lcdui.Graphics;

public abstract class GameObject {
	public GameObject() {
	}

	public void update() {
	};

	public void paint(Graphics g) {
	};

	public int getType() {
		return -1;
	}

	public Sprite getSprite() {
		return null;
	}
	
	public int getAction() {
		return 0;
	}
	
	public void reset() {
	}
}
