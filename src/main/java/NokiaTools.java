/*
 * Draws images through DirectGraphics, turning the transform word into a rotation angle plus flip
 * bits.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NokiaTools extends Resources {
	
	private static int[] rotationAngles = new int[] {0, 90, 180, 270};

	public void drawImage(Graphics g, Image img, int x, int y, int anchor, int transform) {
		// Bits 8 to 11 select 0, 90, 180 or 270 degrees and must be 0 to 3; the flip bits in
		// 0x6000 pass through unchanged.
		DirectUtils.getDirectGraphics(g).drawImage(img, x, y, anchor, rotationAngles[(transform & 0xf00) >> 8] | (transform & 0x6000));
	}	
}
