/*
 * Loads the named image once when built, then paints it on each paint call with its top-left
 * corner at the given fixed position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends GameObject
	{
	private int posX, posY;
	private Image image;

	public ImageSprite( String imageName, int x, int y )
		{
		image = Resources.loadImage( imageName );
		posX = x;
		posY = y;
		}

	public void paint( Graphics g )
		{
		g.drawImage( image, posX, posY, Graphics.TOP | Graphics.LEFT );
		}
	}
