/*
 * Drives a tile-map character whose action code packs a kind in the high byte (0x100 stand, 0x200
 * walk, 0x300 fall, 0x400 jump, 0x500 duck, 0x600 hide, 0x700 stair) and direction in the low
 * bits, 1 right and 2 left. Each update calls step once, which continues the current movement or,
 * when the requested state differs, switches through setAction, which also picks the frame
 * sequence and facing. Most paths end in a shared tail that advances the frame, starts a fall when
 * no one-way tile is underfoot, records actionHistory and sets the screen position from the map
 * offsets.
 */
import javax.microedition.lcdui.Graphics;

public class Walker2 extends GameObject {
    protected Sprite sprite;
    protected int[] standFrames;
    protected int[] upFrames;
    protected int[] idleFrames;
    protected int[] walkFrames;
    protected int[] fallFrames;
    protected int[] duckFrames;
    protected int[] hideFrames;
    protected int[] stairFrames;
    protected int[] jumpFrames;
    protected int[] jumpSteps;
    protected int speed;
    protected int stairReach;
    /**
     * Requested action in the same encoding as action; step compares it with action each tick, and
     * case 8 overwrites it with the computed jump code.
     */
    protected int state;
    protected int action;
    /**
     * Last three actions, newest first; case 8 looks here for a walk to choose a moving or a
     * standing jump.
     */
    protected int[] actionHistory;
    /**
     * Index into jumpSteps during a jump, and a tick counter for the hide and stair animations.
     */
    protected int frameIndex;
    protected int x;
    protected int y2;
    /**
     * Destination y2 of a stair climb, applied once the stair animation has finished.
     */
    protected int targetY;
    /**
     * Running total of jump displacement, reset to zero when a jump lands on a one-way tile.
     */
    protected int yOffset;
    protected int minX;
    protected int maxX;
    protected TileMap map;
    protected int tileWidth;
    protected int tileHeight;
    protected int maxOffsetX;
    protected int maxOffsetY;

    public Walker2(String spriteName, int[] standFrames, int[] upFrames,
            int[] idleFrames, int[] walkFrames, int[] fallFrames, int[] duckFrames,
            int[] hideFrames, int[] stairFrames, int[] jumpFrames, int[] jumpSteps,
            int speed, int stairReach,
            int startX, int groundY, int minX, int maxX) {
        sprite = new Sprite(spriteName);
        
        // Set the sprite's anchor point (collision point) to the lower-center
        // pixel in the frame.
        sprite.setAnchor(sprite.getFrameWidth() / 2, sprite.getFrameHeight() - 1);
        
        sprite.setSequence(standFrames);
        this.standFrames = standFrames;
        this.upFrames = upFrames;
        this.idleFrames = idleFrames;
        this.walkFrames = walkFrames;
        this.fallFrames = fallFrames;
        this.duckFrames = duckFrames;
        this.hideFrames = hideFrames;
        this.stairFrames = stairFrames;
        this.jumpFrames = jumpFrames;
        this.jumpSteps = jumpSteps;
        this.map = SceneManager.getMap();
        tileWidth = map.getTileWidth();
        tileHeight = map.getTileHeight();
                
        // Position the sprite at the middle-bottom point in the appropriate pixel,
        // not the tile.
        x = (startX * 2 + 1) * tileWidth / 2;
        // x is the center pixel of tile column startX and y2 the last pixel row above tile row
        // groundY; with 16-pixel tiles, startX 3 and groundY 5 give 56 and 79.
        y2 = (groundY) * tileHeight - 1;
        yOffset = 0;
        
        frameIndex = -1;
        this.minX = minX;
        this.maxX = maxX;
        // Starts standing, facing right, and every history slot is primed with this, so no walk
        // shows up before the first real step.
        action = 0x101;
        actionHistory = new int[3];
        for (int i = 0; i < actionHistory.length; i++) {
            actionHistory[i] = action;
        }
        this.speed = speed;
        this.stairReach = stairReach;
        
        // Horizontal limit less the view width, and the map's pixel height less the view height.
        maxOffsetX = this.maxX - map.getViewWidth();
        maxOffsetY = (tileHeight * map.getRows()) - map.getViewHeight();
    }

    public void update() {
        step();
    }

    public synchronized void step() {
        // Falling drops speed pixels per tick until a one-way tile lies directly below the feet,
        // then stands and settles through snapToGround.
        if ((action & 0xff00) == 0x300) {
            y2 += speed;
            
            if (map.isOneWay(map.getTileAtPixel(x, y2 + 1))) {
                setAction(0);
                snapToGround();
            }
            
            // Keep the character within the horizontal limits
            clampToMap();
        } else if ((action & 0xff00) == 0x600) {
            // Frames advance only until hideFrames is used up, after which the last one holds.
            if (++frameIndex < hideFrames.length) {
                sprite.nextFrame();
            }
            // Stays hidden while the requested state is anything but 4; state 4 leaves through
            // 0x120, which shows idleFrames and clears the direction bits.
            if (state != 4) {
                return;
            }
            setAction(0x120);
        } else if ((action & 0xff00) == 0x700) {
            // Post-increment lets the counter run one past the last stair frame before y2 jumps to
            // targetY.
            if (frameIndex++ < stairFrames.length) {
                sprite.nextFrame();
                return;
            }
            // With four stair frames, four ticks animate and the fifth moves y2 to targetY and
            // stands.
            y2 = targetY;
            setAction(0x120);
        } else if ((action & 0xff00) == 0x400) {
            // Only low bytes 1 and 2 move sideways, so jump codes 0x408 to 0x40a from case 8 go
            // straight up while 0x401 and 0x402 drift.
            switch (action & 0xff) {
                case 1:
                    // Right
                    x += speed;
                    break;
                case 2:
                    // Left
                    x -= speed;
                    break;
            }

            // Don't let the character walk beyond the limits of the screen
            clampToMap();

            // jumpSteps values are upward pixels per tick: positive lifts, zero or negative brings
            // the walker down.
            y2 -= jumpSteps[frameIndex];
            yOffset -= jumpSteps[frameIndex];
            
            // If the jump collided with the ceiling, then move the walker back down
            // to just underneath the ceiling
            while (!map.isOpen(map.getTileAtPixel(x, y2 - sprite.getFrameHeight()))) {
                y2++;
                yOffset++;
            }

            // Landing needs a non-rising step, so a jump that starts on a one-way floor is not
            // ended on its first tick.
            if (map.isOneWay(map.getTileAtPixel(x, y2 + 1)) && (jumpSteps[frameIndex] <= 0)) {
                setAction(0);
                yOffset = 0;
                snapToGround();
            } else if (++frameIndex == jumpSteps.length) {
                setAction(0);
            }
        } else {
            // When the requested state differs, a transition is chosen; 0x101, 0x102, 0x201 and
            // 0x202 are adopted as they are.
            if (state != action) {
                switch (state) {
                    case 0:
                        // State 0 asks for a stop: any action that is not a stand becomes a stand,
                        // keeping the direction.
                        if ((action & 0xff00) != 0x100) {
                            setAction(0);
                        }
                        break;
                    case 0x101:
                    case 0x102:
                    case 0x201:
                    case 0x202:
                        setAction(state);
                        break;
                    case 0x400:
                    case 0x401:
                    case 0x402:
                    case 0x408:
                    case 0x409:
                    case 0x40a:
                        // Starts the jump and runs its first step at once through the recursive
                        // step; it returns either way, so the tail never runs twice in one tick.
                        if (jumpSteps != null) {
                            if (getType() == 0) {
                                SceneManager.getEffects().playSound(GameEffects.SOUND_JUMP);
                            }
                            setAction(state);
                            frameIndex = 0;
                            step();
                        }
                        return;
                    case 4:
                        // State 4 goes down a ladder when the feet are on a ladder tile near its
                        // center; otherwise it ducks, or stands when there are no duckFrames.
                        if (map.isLadder(map.getTileAtPixel(x, y2)) && isAligned()) {
                            // Find the nearest ladder tile below, within stairReach tiles
                            int hDelta = 0;
                            // Counts down and keeps overwriting, so the smallest matching
                            // distance, from 2 up to stairReach, wins.
                            for (int h = stairReach; h > 1; h--) {
                                if (map.isLadder(map.getTileAtPixel(x, y2 + h * map.getTileHeight()))) {
                                    hDelta = h;
                                }
                            }
                            if (hDelta > 0) {
                                alignX();
                                // targetY lies hDelta tiles lower; the stair animation plays
                                // before y2 moves there.
                                targetY = y2 + hDelta * map.getTileHeight();
                                setAction(0x700);
                                frameIndex = 0;
                                break;
                            }
                        }
                        if (duckFrames != null) {
                            // Reapplied on every tick while state stays 4, since a 0x50x action
                            // never equals 4.
                            setAction(0x500 | (action & 0x0003));
                        } else {                    
                            setAction(0);
                        }
                        break;
                    case 8:
                        // State 8 tries in order: climb to a ladder tile up to stairReach tiles
                        // above, hide in a niche, then jump.
                        if (map.isLadder(map.getTileAtPixel(x, y2)) && isAligned()) {
                            // Find the nearest ladder tile above, within stairReach tiles
                            int hDelta = 0;
                            // Unlike the downward search, h reaches 1, so the tile directly above
                            // counts.
                            for (int h = stairReach; h > 0; h--) {
                                if (map.isLadder(map.getTileAtPixel(x, y2 - h * map.getTileHeight()))) {
                                    hDelta = h;
                                }
                            }
                            if (hDelta > 0) {
                                alignX();
                                targetY = y2 - hDelta * map.getTileHeight();
                                setAction(0x700);
                                frameIndex = 0;
                                alignX();
                                break;
                            }
                        }

                        if ((hideFrames != null) && map.isNiche(map.getTileAtPixel(x, y2)) && isAligned()) {
                            alignX();
                            setAction(0x600);
                            frameIndex = 0;
                            // Starts the hide animation now and returns before the tail, so the
                            // fall check does not run this tick.
                            sprite.nextFrame();
                            return;
                        }

                        // Without jump steps, state 8 falls through to the walk step and the tail.
                        if (jumpSteps == null) {
                            break;
                        }

                        // Jump code is the direction bits plus bit 3: facing right gives 0x409,
                        // which becomes 0x401 if a walk is in the history.
                        state = (0x400 | (action & 0xff & 0x0003) | 0x08);
                        for (int i = 0; i < actionHistory.length; i++) {
                            if ((actionHistory[i] & 0xff00) == 0x200) {
                                // Clear bit 3 if a recent action was a walk
                                state &= ~8;
                                break;
                            }
                        }

                        // The jump sound plays only when getType() returns 0.
                        if (getType() == 0) {
                            SceneManager.getEffects().playSound(GameEffects.SOUND_JUMP);
                        }

                        setAction(state);
                        frameIndex = 0;
                        step();
                        return;
                }
            }
            
            // Walking moves speed pixels per tick, 0x201 right and 0x202 left; other actions stay
            // put.
            switch (action) {
                case 0x201:
                    // Right
                    x += speed;
                    break;
                case 0x202:
                    // Left
                    x -= speed;
                    break;
            }

            // Don't let the character walk beyond the limits of the screen
            clampToMap();
        }

        sprite.nextFrame();

        // Outside a jump, the floor is a one-way tile directly below the feet; without one the
        // walker starts falling with its direction kept, and this is reapplied on each tick in the
        // air.
        if (((action & 0xff00) != 0x400) && !map.isOneWay(map.getTileAtPixel(x, y2 + 1))) {
            setAction(0x300 | (action & 0x0003));
        }
        
        // Shift the action history
        for (int i = actionHistory.length - 1; i > 0; i--) {
            // With three slots, history A, B, C becomes new, A, B.
            actionHistory[i] = actionHistory[i - 1];
        }
        actionHistory[0] = action;
        
        sprite.setPosition(x - SceneManager.getMapOffsetX(), y2 - SceneManager.getMapOffsetY());
    }

    public void paint(Graphics g) {
        sprite.draw(g);
    }

    public Sprite getSprite() {
        return sprite;
    }

    private void setAction(int newAction) {
        // The high byte selects the frame sequence; any other kind keeps the current one.
        switch (newAction & 0xff00) {
            case 0:
                // Reset to standing, keeping the direction bits
                setAction(0x100 | (action & 0xff & 0x0003));
                // setAction will be called again, so return now
                return;
            case 0x100:
                // Stand
                if (((newAction & 0xff) == 0x20) || ((newAction & 0xff) == 0)) {
                    sprite.setSequence(idleFrames);
                } else if ((newAction & 0xff) == 0x10) {
                    sprite.setSequence(upFrames);
                } else {
                    sprite.setSequence(standFrames);
                }
                break;
            case 0x200:
                // Walk
                sprite.setSequence(walkFrames);
                break;
            case 0x300:
                // Fall
                sprite.setSequence(fallFrames);
                break;
            case 0x500:
                sprite.setSequence(duckFrames);
                break;
            case 0x600:
                sprite.setSequence(hideFrames);
                break;
            case 0x700:
                sprite.setSequence(stairFrames);
                break;
            case 0x400:
                // Jump
                sprite.setSequence(jumpFrames);
                break;
        }

        action = newAction;

        // Steps back one frame; step calls nextFrame after most transitions, which brings it
        // forward again.
        sprite.prevFrame();
        // Bit 1 of the action selects the alternate animation
        if ((action & 0x0002) == 2) {
            // Value 2 is the left direction, so left-facing actions get animation 4.
            sprite.setAnimation(4);
        } else {
            sprite.setAnimation(0);
        }
    }

    private void clampToMap() {
        int halfFrameWidth = sprite.getFrameWidth() / 2;

        // Pushes left one pixel at a time until both the feet and head rows at the right edge are
        // open and within maxX.
        while (!map.isOpen(map.getTileAtPixel(x + halfFrameWidth, y2)) ||
                !map.isOpen(map.getTileAtPixel(x + halfFrameWidth, y2 - sprite.getFrameHeight())) ||
                (x + halfFrameWidth > maxX)) {
            x--;
        }

        // Same check for the left edge: with a 16-pixel frame and minX 0, x 5 is pushed right to
        // 8.
        while (!map.isOpen(map.getTileAtPixel(x - halfFrameWidth, y2)) ||
                !map.isOpen(map.getTileAtPixel(x - halfFrameWidth, y2 - sprite.getFrameHeight())) ||
                (x - halfFrameWidth < minX)) {
            x++;
        }
    }

    private void snapToGround() {
        //keep moving the character down until he hits the ground
        while (map.isOpen(map.getTileAtPixel(x, y2 + 1)) &&
                !map.isOneWay(map.getTileAtPixel(x, y2 + 1))) {
            y2++;
        }

        //if the character stands inside a one-way tile, then move the character up
        //to the bottom pixel row of a tile
        while (map.isOneWay(map.getTileAtPixel(x, y2)) &&
                ((y2 % tileHeight) != (tileHeight - 1))) {
            // With 16-pixel tiles and y2 at 83 inside a one-way tile, it rises to 79, the last row
            // of the tile above.
            y2--;
        }
    }

    private boolean isAligned() {
        // Within a quarter tile of the center: with 16-pixel tiles, remainders 4 to 12 count, so x
        // 53 (remainder 5) is aligned.
        return (Math.abs((tileWidth / 2) - (x % tileWidth)) <= tileWidth / 4);
    }

    private void alignX() {
        //Center of the current tile, minus one pixel
        //if the frame width is odd
        x = (x / tileWidth) * tileWidth + tileWidth / 2 - sprite.getFrameWidth() % 2;
    }

}
