/*
 * Cuts numbered strip images into tile-sized images and hands them out by index. loadStrips fills
 * a table keyed by tile index, storing pre-drawn mirrored copies under index | 0x100. getFrame
 * looks up index | transform; when that key is missing, it draws the source tile through the
 * shared Resources renderer and caches the result under the key.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileImageCache
	{
	private Hashtable imageCache = null;
	private int imageCount = 0;
	private boolean mirrored;
	private Resources renderer = Resources.getInstance();

	public int loadStrips( String baseName, int tileWidth, boolean tileMirroring )
		{
		int stripId = 1;
		int firstImage = imageCount;
		imageCache = new Hashtable();
		while (true)
			{
			// Strips are read as baseName.1, baseName.2 and so on until one fails to load. Each
			// call starts a new table, so getFrame sees only this call's tiles while numbering
			// continues from getCount.
			Image strip = Resources.loadImage( baseName + "." + stripId );
			if (strip == null)
				break;
			int tileHeight = strip.getHeight();
			int stripTiles = strip.getWidth() / tileWidth;
			mirrored = tileMirroring;
			if (mirrored)
				stripTiles /= 2;
			for (int tileNum = 0; tileNum < stripTiles; tileNum++)
				{
				Image tile = Image.createImage( tileWidth, tileHeight );
				Graphics tileGfx = tile.getGraphics();
				tileGfx.drawImage( strip, -(tileNum * tileWidth), 0, Graphics.TOP | Graphics.LEFT );
				imageCache.put( new Integer( imageCount ), tile );
				if (mirrored)
					{
					tile = Image.createImage( tileWidth, tileHeight );
					tileGfx = tile.getGraphics();
					tileGfx.drawImage( strip, -((tileNum + stripTiles) * tileWidth), 0,
							Graphics.TOP | Graphics.LEFT );
					// Keys assume tile indices below 0x100; higher indices would collide with the
					// mirrored copies.
					imageCache.put( new Integer( imageCount | 0x100 ), tile );
					}
				imageCount++;
				}
			stripId++;
			}
		return firstImage;
		}

	public Image getFrame( int imageIndex, int transform )
		{
		Image transformedImage = (Image)imageCache.get( new Integer( imageIndex | transform ) );
		if (transformedImage == null)
			{
			// Source tile; bit 0x100 selects the pre-drawn mirrored copy when one was loaded
			Image sourceImage =
					(Image)imageCache.get( new Integer
							(imageIndex | (transform & (mirrored ? 0x100 : 0))) );
			if (sourceImage == null)
				return null;
			int width = sourceImage.getWidth(), height = sourceImage.getHeight();
			int drawTransform = transform;
			// When no mirrored copies were loaded, bit 0x100 makes the new image height by width.
			if (mirrored || (transform & 0x100) == 0)
				transformedImage = Image.createImage( width, height );
			else
				transformedImage = Image.createImage( height, width );
			Graphics rotGfx = transformedImage.getGraphics();
			// Adjust the transform bits passed to the renderer when bit 0x200 is set
			if ((transform & 0x200) != 0)
				drawTransform ^= 0x6200;
			renderer.drawImage( rotGfx, sourceImage, 0, 0, Graphics.TOP | Graphics.LEFT, drawTransform );
			imageCache.put( new Integer( imageIndex | transform ), transformedImage );
			}
		return transformedImage;
		}

	public int getCount()
		{
		return imageCount;
		}
	}
