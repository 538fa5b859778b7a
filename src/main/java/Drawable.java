/*
 * Objects that paint themselves, react to keys and update each tick.
 */
import javax.microedition.lcdui.Graphics;

interface Drawable {
    void paint(Graphics g);
    void move(int keyCode, int action);
    void update();
}
