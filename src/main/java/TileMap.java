import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level map of one byte per tile; each byte picks one of 32 tile images plus transform bits.
 */
public class TileMap
	{
	// Class for loading and displaying a level tile map.

	Image tiles[];
	byte[] tileData = null;
	private final int tileWidth, tileHeight, frameCount;
	private int columns, rows, offsetX = 0, offsetY = 0, originX, originY, viewWidth, viewHeight;
	private int[] openIds, oneWayIds, ladderIds, nicheIds;

	public TileMap( String stripName, String mapName, boolean mirror, int tileWidth,
					int originX, int originY, int width, int height )
		// Constructor.
		{
		TileImageCache imageCache = new TileImageCache();
		imageCache.loadStrips( stripName, tileWidth, mirror );
		frameCount = imageCache.getCount();

		// Tile size comes from the first tile image, not from the tileWidth argument.
		this.tileWidth = imageCache.getFrame( 0, 0 ).getWidth();
		this.tileHeight = imageCache.getFrame( 0, 0 ).getHeight();

		DataInputStream dis = new DataInputStream( getClass().getResourceAsStream( mapName ) );
		try
			{
			columns = dis.readShort();
			rows = dis.readShort();
			tileData = new byte[columns * rows];
			Resources.readFully( dis, tileData, columns * rows );
			}
		catch (Exception e)
			{
			}
		finally
			{
			Resources.close( dis );
			}

		tiles = new Image[256];
		for (int i = 0; i < columns * rows; i++)
			{
			int tileNum = tileData[i] & 0xFF;
			if (tiles[tileNum] == null)
				{
				// Bits 0x60 shift into the cache's 0x100 and 0x200 transform bits, and bit 0x80
				// maps to 0x2000, e.g. byte 0xE3 gives tile 3 with transform 0x2300.
				int regionNum = tileNum & 0x1F, transform = (tileNum & 0x60) << 3;
				if ((tileNum & 0x80) == 0x80)
					transform |= 0x2000;
				tiles[tileNum] = imageCache.getFrame( regionNum, transform );
				}
			}

		this.originX = originX;
		this.originY = originY;
		viewWidth = width - originX;
		viewHeight = height - originY;
		imageCache = null;
		}

	public void draw( Graphics g )
		// Draw visible parts of map.
		{
		// Finds the tile row at the top of the view and its pixel y; the shift back one tile
		// covers negative offsets, where the remainder is negative.
		int mapY = (offsetY + originY) / tileHeight, dstY = -((offsetY + originY) % tileHeight);
		if (dstY > 0)
			{
			dstY -= tileHeight;
			mapY--;
			}
		int tileNum = mapY * columns,  mapX = (offsetX + originX) / tileWidth,
				dstX = -((offsetX + originX) % tileWidth);
		if (dstX > 0)
			{
			dstX -= tileWidth;
			mapX--;
			}

		while (dstY < originY + viewHeight)
			{
			int column = mapX, x = dstX;
			while (x < originX + viewWidth)
				{
				// Tiles outside the map are skipped, leaving that area undrawn.
				if (column >= 0 && mapY >= 0 && column < columns && mapY < rows)
					{
					int num = tileData[tileNum + column] & 0xFF;
					g.drawImage( tiles[num], x, dstY, Graphics.TOP | Graphics.LEFT );
					}
				x += tileWidth;
				column++;
				}
			dstY += tileHeight;
			tileNum += columns;
			mapY++;
			}
		}

	public void setOffset( int x, int y )
		// Set view offset.
		{
		offsetX = x;
		offsetY = y;
		}

	public int getTile( int mapX, int mapY )
		// Return number of tile at supplied coordinates.
		{
		if (mapX < 0 || mapY < 0 || mapX >= columns || mapY >= rows)
			return -1;
		// Bytes are read unsigned, so only outside the map gives -1; contains masks them to the low
		// five bits.
		return tileData[mapY * columns + mapX] & 0xFF;
		}

	public int getTileAtPixel( int x, int y )
		// Return number of tile at supplied pixel coordinates.
		{
		if (x < 0 || y < 0)
			return -1;
		return getTile( x / tileWidth, y / tileHeight );
		}

	public int getTileWidth()
		// Returns width of tile.
		{
		return tileWidth;
		}

	public int getTileHeight()
		// Returns height of tile.
		{
		return tileHeight;
		}

	public int getColumns()
		// Returns number of tile columns in map.
		{
		return columns;
		}

	public int getRows()
		// Returns number of tile rows in map.
		{
		return rows;
		}

	public int getOriginX()
		// Get screen x of tilemap origin pixel.
		{
		return originX;
		}

	public int getOriginY()
		// Get screen y of tilemap origin pixel.
		{
		return originY;
		}

	public int getViewWidth()
		// Get width of tilemap view.
		{
		return viewWidth;
		}

	public int getViewHeight()
		// Get height of tilemap view.
		{
		return viewHeight;
		}

	public int getOffsetX()
		// Get x offset of view.
		{
		return offsetX;
		}

	public int getOffsetY()
		// Get y offset of view.
		{
		return offsetY;
		}

	public void setTileTables( int[] openIds, int[] oneWayIds, int[] ladderIds, int[] nicheIds )
		{
		this.openIds = openIds;
		this.oneWayIds = oneWayIds;
		this.ladderIds = ladderIds;
		this.nicheIds = nicheIds;
		}

	private boolean contains( int[] intArray, int value )
		{
		if (intArray == null || value == -1)
			return false;
		value &= 0x1F;
		for (int j = 0; j < intArray.length; j++)
			if (value == intArray[j])
				return true;
		return false;
		}

	public boolean isOpen( int tileNum )
		{
		return contains( openIds, tileNum );
		}

	public boolean isOneWay( int tileNum )
		{
		return contains( oneWayIds, tileNum );
		}

	public boolean isLadder( int tileNum )
		{
		return contains( ladderIds, tileNum );
		}

	public boolean isNiche( int tileNum )
		{
		return contains( nicheIds, tileNum );
		}
	}
