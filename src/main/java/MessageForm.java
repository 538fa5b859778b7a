/*
 * Shows a message form with one Back command, which returns to the screen given at construction
 * through the ScreenSwitcher.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class MessageForm extends Form implements CommandListener {
	private final ScreenSwitcher app;
	private final Displayable returnScreen;
	
	public MessageForm(ScreenSwitcher app, String title, String message, String backLabel, Displayable returnScreen) {
		super(title);
		this.app = app;
		this.returnScreen = returnScreen;
		append(message);
		addCommand(new Command(backLabel, Command.BACK, 1));
		setCommandListener(this);
	}
	
	// Interface implementation

	public void commandAction(Command c, Displayable d) {
		// c and d are ignored, so any command on this form leads back to returnScreen.
		app.show(returnScreen);
	}
}
