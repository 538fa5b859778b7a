/*
 * Builds the game's implicit main menu from the label texts and icons, and turns each selection
 * into a call on the Derrick midlet or a sub-screen. The continue and play-again entries are
 * inserted at the top on demand and tracked by flags. Settings, instructions and info open screens
 * that are handed this menu to return to.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener
	{
	// Main menu.

	private final Derrick midlet;
	private final GameEffects effects;
	private boolean hasResumeItem = false, hasExtraItem = false;
	private final int iconCount = 7, iconSize = 15;
	private Image icons[];

	public MainMenu( Derrick midlet, GameEffects effects )
		{
		super( midlet.getAppProperty( "MIDlet-Name" ), List.IMPLICIT );
		// Icons come from the strips named /icons, cut into 15-pixel tiles without mirroring.
		// Frames 0 to 6 are copied into standalone images, indexed in the order used by the append
		// and insert calls below.
		TileImageCache imageCache = new TileImageCache();
		imageCache.loadStrips( "/icons", iconSize, false );
		icons = new Image[iconCount];
		for (int i = 0; i < iconCount; i++)
			icons[i] = Image.createImage( imageCache.getFrame(i, 0) );

		this.midlet = midlet;
		this.effects = effects;

		append( GameTexts.newGameLabel, icons[0] );
		// The settings entry is offered only when the effects object reports vibration or sound as
		// on at construction.
		if (effects.isVibrating() || effects.isSoundEnabled())
			append( GameTexts.settingsLabel, icons[1] );
		append( GameTexts.instructionsLabel, icons[2] );
		append( GameTexts.infoLabel, icons[3] );
		append( GameTexts.exitLabel, icons[4] );
		setCommandListener( this );
		}

	public void addResumeItem()
		{
		if (!hasResumeItem)
			{
			insert( 0, GameTexts.continueLabel, icons[5] );
			hasResumeItem = true;
			}
		setSelectedIndex( 0, true );
		}

	public void addExtraItem()
		{
		if (!hasExtraItem)
			{
			insert( 0, GameTexts.playAgainLabel, icons[6] );
			hasExtraItem = true;
			}
		setSelectedIndex( 0, true );
		}

	/**
	 * Both optional entries live at index 0, so this deletes whatever is on top. It removes the
	 * continue entry only when no play-again entry was inserted after it, and the same holds for
	 * removeExtraItem.
	 */
	public void removeResumeItem()
		{
		if (hasResumeItem)
			{
			delete( 0 );
			hasResumeItem = false;
			}
		}

	public void removeExtraItem()
		{
		if (hasExtraItem)
			{
			delete( 0 );
			hasExtraItem = false;
			}
		}

	public void commandAction( Command c, Displayable d )
		{
		if (c == List.SELECT_COMMAND)
			{
			// Actions are matched by label text, so the labels must all differ.
			String selected = getString( getSelectedIndex() );
			if (selected.equals( GameTexts.continueLabel ))
				midlet.showMenu();
			else if (selected.equals( GameTexts.newGameLabel ))
				midlet.restartLevel( false );
			else if (selected.equals( GameTexts.playAgainLabel ))
				midlet.restartLevel( true );
			else if (selected.equals( GameTexts.settingsLabel ))
				showOptions();
			else if (selected.equals( GameTexts.instructionsLabel ))
				showHelp();
			else if (selected.equals( GameTexts.infoLabel ))
				showAbout();
			else if (selected.equals( GameTexts.exitLabel ))
				midlet.quit();
			}
		}

	private void showAbout()
		{
		String version = GameTexts.versionPrefix + " " + midlet.getAppProperty( "MIDlet-Version" );
		String details = GameTexts.gameTitle + "\n" + version + "\n\n" + GameTexts.aboutText;

		MessageForm form = new MessageForm( midlet, GameTexts.infoLabel, details,
				GameTexts.backLabel, this );
		midlet.show( form );
		}

	private void showOptions()
		{
		midlet.show( new OptionsMenu( midlet, this ) );
		}

	private void showHelp()
		{
		MessageForm form;

		form = new MessageForm( midlet, GameTexts.instructionsLabel, GameTexts.instructionsText,
				GameTexts.backLabel, this );
		midlet.show( form );
		}
	}
