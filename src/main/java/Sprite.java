/*
 * Loads an animated sprite from a resource holding the frame counts, animation ids, per-frame
 * collision bounds and an embedded image. Parsed data is shared by name through the Resources
 * cache. All frames sit side by side in one image strip: the animation id selects a block of
 * frames and the sequence picks a frame within it. setAnchor, setAnimation and setPosition
 * together turn a logical location into a draw position, which draw and collidesWith test using
 * the current frame's bounds.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
	{
	// Class for displaying a sprite and handling collisions.

	private Image image;
	private int sequence[], animationIds[], framesPerAnim, sequenceIndex, totalFrames, animOffset,
			posX, posY, anchorX, anchorY, locX, locY, currentAnim, frameWidth, frameHeight;
	private boolean hidden;
	private int boundLeft[], boundTop[], boundRight[], boundBottom[];

	public Sprite( String spriteName )
		// Constructor.
		{
		Sprite cacheSprite = Resources.getCachedSprite( spriteName );
		if (cacheSprite == null)
			{
			DataInputStream dis = null;
			try
				{
				dis = new DataInputStream( getClass().getResourceAsStream( spriteName ) );
				// The stream holds frames per animation and the animation count as bytes, then one
				// byte per animation id. Next come four signed bytes per frame (left, top, right,
				// bottom), then an int length and that many image bytes.
				framesPerAnim = dis.readByte();
				int numAnimations = dis.readByte();
				animationIds = new int[numAnimations];
				for (int i = 0; i < numAnimations; i++)
					animationIds[i] = dis.readByte();

				boundLeft = new int[numAnimations * framesPerAnim];
				boundTop = new int[numAnimations * framesPerAnim];
				boundRight = new int[numAnimations * framesPerAnim];
				boundBottom = new int[numAnimations * framesPerAnim];
				for (int i = 0; i < numAnimations * framesPerAnim; i++)
					{
					boundLeft[i] = dis.readByte();
					boundTop[i] = dis.readByte();
					boundRight[i] = dis.readByte();
					boundBottom[i] = dis.readByte();
					}

				image = Resources.getCachedImage( spriteName );
				if (image == null)
					{
					byte[] imageData = new byte[dis.readInt()];
					Resources.readFully( dis, imageData, imageData.length );
					image = Image.createImage( imageData, 0, imageData.length );
					Resources.cacheImage( spriteName, image );
					}
				Resources.cacheSprite( spriteName, this );
				}
			catch (Exception e)
				{
				throw new RuntimeException( spriteName + ": " + e );
				}
			finally
				{
				Resources.close( dis );
				}
			}
		else
			{
			// The arrays and image of a cached sprite are shared by reference, so every sprite
			// with the same name uses the same bounds.
			framesPerAnim = cacheSprite.framesPerAnim;
			animationIds = cacheSprite.animationIds;
			boundLeft = cacheSprite.boundLeft;
			boundTop = cacheSprite.boundTop;
			boundRight = cacheSprite.boundRight;
			boundBottom = cacheSprite.boundBottom;
			image = cacheSprite.image;
			}
		setSequence( null );
		posX = posY = anchorX = anchorY = locX = locY = 0;
		// -1 matches no id, so the setAnimation(0) call below always runs and sets the offset and
		// position.
		currentAnim = -1;
		hidden = false;
		totalFrames = animationIds.length * framesPerAnim;
		// The strip width is split evenly; for example, a 96-pixel image with 2 animations of 3
		// frames gives 16-pixel frames.
		frameWidth = image.getWidth() / totalFrames;
		frameHeight = image.getHeight();
		setAnimation( 0 );
		}

	public void draw( Graphics g )
		{
		if (hidden)
			return;
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		int frameNum = sequence[sequenceIndex] + animOffset;
		// Drawing is skipped when the frame's bounds miss the clip. Otherwise the clip is narrowed
		// to the frame and the strip is shifted left by frameNum frame widths. The old clip is
		// then restored.
		if (overlaps( posX + boundLeft[frameNum], posX + boundRight[frameNum], clipX, clipX + clipWidth ) &&
				overlaps( posY + boundTop[frameNum], posY + boundBottom[frameNum], clipY, clipY + clipHeight ))
			{
			g.clipRect( posX, posY, getFrameWidth(), getFrameHeight() );
			g.drawImage( image, posX - frameNum * frameWidth, posY, Graphics.TOP | Graphics.LEFT );
			g.setClip( clipX, clipY, clipWidth, clipHeight );
			}
		}

	public int getFrameWidth()
		{
		// Odd animation ids report the frame's width and height swapped.
		return (currentAnim & 1) == 0 ? frameWidth : frameHeight;
		}

	public int getFrameHeight()
		{
		return (currentAnim & 1) == 0 ? frameHeight : frameWidth;
		}

	public void setAnchor( int x, int y )
		{
		anchorX = x;
		anchorY = y;
		}

	public void setPosition( int x, int y )
		{
		locX = x;
		locY = y;
		// The anchor is mapped per animation id 0 to 7. With 16x24 frames, anchor (4,10) and
		// x=100, id 0 gives posX 96 while id 2 gives 100-16+4=88. Any other id leaves the position
		// unchanged.
		switch (currentAnim)
			{
			case 0:
				posX = x - anchorX;
				posY = y - anchorY;
				break;
			case 1:
				posX = x - anchorY;
				posY = y - frameWidth + anchorX;
				break;
			case 2:
				posX = x - frameWidth + anchorX;
				posY = y - frameHeight + anchorY;
				break;
			case 3:
				posX = x - frameHeight + anchorY;
				posY = y - anchorX;
				break;
			case 4:
				posX = x - frameWidth + anchorX;
				posY = y - anchorY;
				break;
			case 5:
				posX = x - anchorY;
				posY = y - anchorX;
				break;
			case 6:
				posX = x - anchorX;
				posY = y - frameHeight + anchorY;
				break;
			case 7:
				posX = x - frameHeight + anchorY;
				posY = y - frameWidth + anchorX;
				break;
			}
		}

	public int getLocX()
		{
		return locX;
		}

	public int getLocY()
		{
		return locY;
		}

	public void setSequence( int sequence[] )
		{
		if (sequence == null)
			{
			// Null means the identity sequence 0..framesPerAnim-1, and a given array is copied.
			// Either way playback restarts at index 0.
			this.sequence = new int[framesPerAnim];
			for (int i = 0; i < framesPerAnim; i++)
				this.sequence[i] = i;
			}
		else
			{
			this.sequence = new int[sequence.length];
			for (int i = 0; i < this.sequence.length; i++)
				this.sequence[i] = sequence[i];
			}
		sequenceIndex = 0;
		}

	public void setFrame( int sequenceIndex )
		{
		if (sequenceIndex < 0 || sequenceIndex >= sequence.length)
			return;
		this.sequenceIndex = sequenceIndex;
		}

	public void nextFrame()
		{
		if (++sequenceIndex >= sequence.length)
			sequenceIndex = 0;
		}

	public void prevFrame()
		{
		if (--sequenceIndex < 0)
			sequenceIndex = sequence.length - 1;
		}

	public void setAnimation( int newAnim )
		{
		if (newAnim != currentAnim)
			{
			// An id missing from animationIds keeps the current animation, but the position is
			// still recomputed.
			for (int i = 0; i < animationIds.length; i++)
				if (newAnim == animationIds[i])
					{
					currentAnim = newAnim;
					animOffset = i * framesPerAnim;
					}
			setPosition( locX, locY );
			}
		}

	public boolean collidesWith( Sprite that )
		{
		if (hidden || that.hidden)
			return false;

		int frameNum = sequence[sequenceIndex] + animOffset,
				frameNum2 = that.sequence[that.sequenceIndex] + that.animOffset;
		return overlaps( posX + boundLeft[frameNum], posX + boundRight[frameNum],
				that.posX + that.boundLeft[frameNum2], that.posX + that.boundRight[frameNum2] ) &&
				overlaps( posY + boundTop[frameNum], posY + boundBottom[frameNum],
						that.posY + that.boundTop[frameNum2], that.posY + that.boundBottom[frameNum2] );
		}

	private boolean overlaps( int x1, int x2, int x3, int x4 )
		{
		// Ranges that only touch do not overlap: 0..10 against 10..20 tests 10 > 10, which is
		// false.
		return x1 < x4 && x2 > x3;
		}
	}
