package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas: a Canvas in full-screen mode, so the soft keys
 * (-6, -7) reach keyPressed.
 */
public abstract class FullCanvas extends Canvas {
	/**
	 * Commands are still accepted here; the Nokia FullCanvas throws IllegalStateException on
	 * addCommand.
	 */
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
