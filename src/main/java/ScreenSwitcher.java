/*
 * Lets menus ask their owner to display another screen.
 */
import javax.microedition.lcdui.Displayable;

interface ScreenSwitcher
	{
	void show( Displayable d );
	}
