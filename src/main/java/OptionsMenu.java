/*
 * Shows a one-entry settings list whose item toggles the stored music flag and relabels itself on
 * or off. The Back command returns to the screen passed in.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionsMenu extends List implements CommandListener
	{
	// Options menu.

	private final ScreenSwitcher navigator;
	private final Displayable previous;

	public OptionsMenu( ScreenSwitcher navigator, Displayable previous )
		{
		super( GameTexts.settingsLabel, List.IMPLICIT );
		this.navigator = navigator;
		this.previous = previous;

		append( GameTexts.soundLabel + " " +
				(SettingsStore.isMusicEnabled() ? GameTexts.onLabel : GameTexts.offLabel),
				null );
		addCommand( new Command( GameTexts.backLabel, Command.BACK, 1 ) );
		setCommandListener( this );
		}

	public void commandAction( Command c, Displayable d )
		{
		int i = getSelectedIndex();

		if (c == List.SELECT_COMMAND)
			{
			if (i == 0)
				{
				// The new value comes from the stored flag, not from the label, so the toggle
				// follows the store. Any command other than select, here only Back, shows the
				// previous screen.
				boolean enable = !SettingsStore.isMusicEnabled();
				SettingsStore.setMusicEnabled( enable );
				set( 0, GameTexts.soundLabel + " " +
						(enable ? GameTexts.onLabel : GameTexts.offLabel), null );
				}
			}
		else
			navigator.show( previous );
		}
	}
