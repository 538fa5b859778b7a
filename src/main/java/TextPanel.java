/*
 * Shows dialogue pages one at a time in a box. The text is split on tabs into pages, and the
 * current page is word-wrapped into line start and length tables. update reads the pressed keys to
 * dismiss an optional page icon, advance pages or scroll. paint draws the speaker title, the
 * background, a next arrow whose side alternates each page, scroll markers and the visible lines.
 * getAction turns from 0 to 1 once every page has been passed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextPanel extends GameObject
	{
	// Object for displaying multiple lines of text.

	Vector lines;				// Lines of text
	private int left, top;		// Location of panel
	private int width;			// Width of panel
	private int lineCount;		// Number of wrapped lines in current text
	private int lineIndex;		// Line being displayed
	private int lineStart[];	// Drawing start index of each wrapped line
	private int lineLength[];	// Drawing lengths of each wrapped line
	private int scrollOffset;  	// Scrolled lines for displaying text
	private Font font; 			// Font to use for text
	private Sprite nextArrow, title;  	// Next arrow and speaker title
	private Image background;   // Background image
	private Image pageIcon, footerImage;  // Optional small image for displaying page icon
	private int imageX, imageY;
	private int arrowOffset, arrowY, height, alignment;
	private static int maxLines = 64;

	public TextPanel( String bgName, String iconName, String arrowName, String titleName, int speaker,
					  String linesData, int imageX, int imageY, int left, int top, int width, int
						height, int arrowOffset, int arrowY, int align, String footerName )
		{
		background = Resources.loadImage( bgName );
		pageIcon = (iconName != null) ? Resources.loadImage( iconName ) : null;
		footerImage = (footerName != null) ? Resources.loadImage( footerName ) : null;
		nextArrow = new Sprite( arrowName );
		// The arrow is anchored at its top-right corner. The title is anchored at its centre,
		// placed in the middle of the panel, and the speaker picks its frame.
		nextArrow.setAnchor( nextArrow.getFrameWidth(), 0 );
		title = new Sprite( titleName );
		title.setAnchor( title.getFrameWidth() / 2, title.getFrameHeight() / 2 );
		title.setPosition( left + width / 2, top + height / 2 );
		title.setFrame( speaker );
		this.imageX = imageX;
		this.imageY = imageY;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		lineIndex = 0;
		scrollOffset = 0;
		lineStart = new int[ maxLines ];
		lineLength = new int[ maxLines ];
		font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );

		lines = new Vector();
		int i = 0, start = 0;
		// A trailing tab adds no empty page, so "a", tab, "b", tab gives two pages.
		while (i < linesData.length())
			{
			while (i < linesData.length() && linesData.charAt( i ) != '\t')
				i++;
			lines.addElement( linesData.substring( start, i ) );
			start = ++i;
			}

		this.arrowOffset = arrowOffset;
		this.arrowY = arrowY;
		this.alignment = align;
		wrapLines();
		}

	public void paint( Graphics g )
		{
		int y = top, i = scrollOffset;
		title.draw( g );
		// Once every page has been shown, only the speaker title is drawn.
		if (lineIndex >= lines.size())
			return;
		g.drawImage( background, imageX, imageY, Graphics.TOP | Graphics.LEFT );
		if (footerImage != null)
			g.drawImage( footerImage, 7, 107, Graphics.TOP | Graphics.LEFT );
		// While a page icon is set, only the background, footer and icon are drawn. The first
		// advance key clears the icon before any page changes.
		if (pageIcon != null)
			{
			g.drawImage( pageIcon, imageX + background.getWidth() / 2, imageY,
					Graphics.TOP | Graphics.HCENTER );
			return;
			}
		if (alignment == 0)
			{
			nextArrow.setAnimation( 0 );
			nextArrow.setPosition( left + arrowOffset, top + arrowY );
			}
		else
			{
			nextArrow.setAnimation( 4 );
			nextArrow.setPosition( left + width - arrowOffset, top + arrowY );
			}
		nextArrow.draw( g );
		g.setColor( 0x000000 );
		// Scroll markers are triangles sz rows tall, at least 3. One is drawn above the box while
		// scrolled down, and one below it while more lines remain than fit.
		int sz = Math.max( 3, font.getHeight() / 4 );
		if (scrollOffset > 0)
			for (i = 0; i < sz; i++)
				g.drawLine( left + width / 2 - i, top - sz - 1 + i, left + width / 2 +
						i, top - sz - 1 + i );
		if ((lineCount - scrollOffset) * font.getHeight() > height)
			for (i = 0; i < sz; i++)
				g.drawLine( left + width / 2 - i, top + height + sz - i, left + width / 2 + i,
						top + height + sz - i );
		g.clipRect( left, top, width, height );
		g.setFont( font );
		i = scrollOffset;
		while (y < top + height && i < lineCount)
			{
			g.drawSubstring( lines.elementAt( lineIndex ).toString(),
					lineStart[i], lineLength[i], left, y, Graphics.TOP | Graphics.LEFT );
			y += font.getHeight();
			i++;
			}
		}

	public void update()
		{
		int keys = ((KeyInput)SceneManager.getCanvas()).consumePressedKeys();
		// Bits 0x4, 0x20 and 0x100 advance, 0x2 scrolls up and 0x40 scrolls down. Scrolling down
		// stops once the remaining lines fit the height.
		if ((keys & 0x4) != 0 || (keys & 0x20) != 0 || (keys & 0x100) != 0)
			if (pageIcon != null)
				pageIcon = null;
			else
				{
				lineIndex++;
				alignment = (alignment + 1) % 2;
				scrollOffset = 0;
				// Wrapping is skipped past the last page, which leaves getAction at 1 and paint
				// drawing just the title.
				if (lineIndex < lines.size())
					wrapLines();
				}
		if ((keys & 0x2) != 0 && scrollOffset > 0)
			scrollOffset--;
		if ((keys & 0x40) != 0 && (lineCount - scrollOffset) * font.getHeight() > height)
			scrollOffset++;
		}

	public int getAction()
		{
		return (lineIndex < lines.size()) ? 0 : 1;
		}

	public int getType()
		{
		return 0;
		}

	private void wrapLines()
		{
		String line = lines.elementAt( lineIndex ).toString();
		int i = 0, l = 0, iStart = 0;
		// Makes at most 64 lines. Each line grows one char at a time while it stays within the
		// width, and spaces keep extending it. On overflow the line breaks after the last space,
		// or else drops the overflowing char. With a 20-pixel width and 6-pixel chars, "abcd ef"
		// gives "abc" and the next line resumes at d.
		while (i < line.length() && l < maxLines)
			{
			int width = 0, lastSpace = -1;
			char c;
			do
				{
				c = line.charAt( i );
				if (c == ' ')
					lastSpace = i;
				width += font.charWidth( c );
				i++;
				}
			while (i < line.length() && (width <= this.width || c == ' '));
			lineStart[l] = iStart;
			int iEnd;
			if (width > this.width && c != ' ')
				iEnd = (lastSpace != -1 ? lastSpace : i - 2);
			else
				iEnd = i - 1;
			lineLength[l] = iEnd - iStart + 1;
			l++;
			iStart = iEnd + 1;
			i = iStart;
			}
		lineCount = l;
		}
	}
