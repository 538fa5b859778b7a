/*
 * Sprite that either travels back and forth along one axis over a span of tiles or, through the
 * short constructor, plays in place for a set number of ticks. Both constructors go through init,
 * which places the sprite at a tile center and bottom row and resets speed and removeAfterPass, so
 * the long constructor must set those two afterwards. Each update moves by speed and advances a
 * frame until the tick count runs out, then either queues removal or reverses direction.
 */
import javax.microedition.lcdui.Graphics;

public class Mover extends GameObject {
    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;
    private Sprite sprite;
    private int x;
    private int y;
    private int axis;
    private int speed;
    private int pauseTicks;
    private int pauseCounter;
    private boolean removeAfterPass;
    private int type;

    public Mover(String paletteFilename,
                int[] frames,
                int lowerLeftX,
                int lowerLeftY,
                int start,
                int stop,
                int axis,
                int speed,
                boolean anchorAtBottom,
                boolean removeAfterPass,
                int type) {
        int min, max;

        if (axis == HORIZONTAL) {
            min = (start * 2 + 1) * SceneManager.getMap().getTileWidth() / 2;
            max = (stop * 2 + 1) * SceneManager.getMap().getTileWidth() / 2;
        } else {
            min = start * SceneManager.getMap().getTileHeight() - 1;
            max = stop * SceneManager.getMap().getTileHeight() - 1;
        }

        this.axis = axis;
        // Ticks per pass is the pixel span rounded up to whole steps: with 16-pixel tiles, start 2
        // and stop 6 give min 40 and max 104, and speed 3 gives (64 + 2) / 3 = 22 ticks.
        init(paletteFilename, lowerLeftX, lowerLeftY, frames, (max - min + speed - 1) / speed, anchorAtBottom, type);
        this.removeAfterPass = removeAfterPass;
        this.speed = speed;

    }

    public Mover(String palletFilename, int lowerLeftX, int lowerLeftY,
            int[] frames, int ticks, int type) {
        // Here speed stays 0 and removeAfterPass stays true, so the sprite animates for ticks
        // frames in place and is then queued for removal.
        init(palletFilename, lowerLeftX, lowerLeftY, frames, ticks, true, type);
    }

    private void init(String paletteFilename, int lowerLeftX, int lowerLeftY,
            int[] frames, int ticks, boolean anchorAtBottom, int type) {
        sprite = new Sprite(paletteFilename);
        sprite.setAnchor(sprite.getFrameWidth() / 2, anchorAtBottom ? sprite.getFrameHeight() - 1 : 0);
        sprite.setSequence(frames);
        // Center pixel of tile column lowerLeftX: column 3 with 16-pixel tiles gives 7 * 16 / 2 =
        // 56.
        x = (lowerLeftX * 2 + 1) * SceneManager.getMap().getTileWidth() / 2;
        y = lowerLeftY * SceneManager.getMap().getTileHeight() - 1;
        pauseCounter = ticks;
        pauseTicks = ticks;
        this.type = type;
        speed = 0;
        // Defaults to being removed after one pass; the first constructor overrides it
        // afterwards.
        removeAfterPass = true;
    }

    /**
     * Reports the type given to the constructor.
     */
    public int getType() {
        return type;
    }

    public void update() {
        if (pauseCounter > 0) {
            if (axis == HORIZONTAL) {
                x += speed;
            } else {
                y += speed;
            }
            sprite.nextFrame();
            pauseCounter--;
        } else {
            if (removeAfterPass) {
                // The mover is queued for removal once its ticks run out, rather than turning
                // back.
                SceneManager.queueRemoval(this);
                return;
            } else {
                // On reversal, animation 4 is used while speed is negative and 0 otherwise, and
                // the counter restarts at pauseTicks.
                speed = -speed;
                sprite.setAnimation(speed >= 0 ? 0 : 4);
            }
            pauseCounter = pauseTicks;
            sprite.setFrame(0);
        }
        // World pixels become screen pixels by subtracting the map offsets; this is skipped on the
        // tick that queues removal.
        sprite.setPosition(x - SceneManager.getMapOffsetX(),
                           y - SceneManager.getMapOffsetY());
    }
    
    public void paint(Graphics g) {
        sprite.draw(g);
    }
    
    public Sprite getSprite() {
        return sprite;
    }
}
