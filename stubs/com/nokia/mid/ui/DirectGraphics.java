package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectGraphics: drawImage flips (0x2000 horizontal, 0x4000
 * vertical) and then turns the image counter-clockwise by 0, 90, 180 or 270 degrees, through
 * MIDP 2.0 Graphics.drawRegion.
 */
public class DirectGraphics {
	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int FLIP_VERTICAL = 0x4000;

	// MIDP transforms for a clockwise turn of 0, 90, 180 and 270 degrees, plain and mirrored
	private static final int[] TURNS = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90,
		Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };
	private static final int[] MIRRORED_TURNS = { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 };

	private final Graphics graphics;

	DirectGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		boolean vertical = (manipulation & FLIP_VERTICAL) != 0;
		boolean mirror = ((manipulation & FLIP_HORIZONTAL) != 0) != vertical;
		// A vertical flip is a horizontal one turned by 180 degrees.
		int clockwise = (360 - (manipulation & 0x1ff) % 360 + (vertical ? 180 : 0)) % 360;
		int transform = (mirror ? MIRRORED_TURNS : TURNS)[clockwise / 90];
		graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
