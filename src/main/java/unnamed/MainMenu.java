/*
 * Top-level menu, created lazily as a single shared instance. Confirming opens the start-game,
 * options, scores or help screen, each told to return here, or builds a new about page each time.
 * Cancel stops the Navigator's worker and then ends the application, which is why the right
 * command is labelled exit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import jo.milllab.tashMatash.Main;

public final class MainMenu extends BaseMenu {

	private static MainMenu instance = null;

	public static MainMenu getInstance() {
		if (instance == null)
			instance = new MainMenu();
		return instance;
	}

	public MainMenu() {
		items.addElement(new MenuItem("MENU_START_GAME"));
		items.addElement(new MenuItem("MENU_OPTIONS"));
		items.addElement(new MenuItem("MENU_SCORES"));
		items.addElement(new MenuItem("MENU_HELP"));
		items.addElement(new MenuItem("MENU_ABOUT"));
		rebuild();
	}

	public final void paintCommand(Graphics g, String command) {
		// The exit label matches what onCancel does for this menu.
		Screen.drawCommands(g, command, "COMMAND_EXIT");
	}

	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;

		// Cases follow the order of the addElement calls in the constructor, counted from
		// firstSelectable.
		switch (selected - firstSelectable) {
			case 0 :
				StartGameMenu startMenu = StartGameMenu.getInstance();
				startMenu.parentMenu = this;
				Main.players = true;
				Navigator.getInstance().show(startMenu);
				break;
			case 1 :
				SettingsMenu optionsMenu = SettingsMenu.getInstance();
				optionsMenu.returnMenu = this;
				Navigator.getInstance().show(optionsMenu);
				break;
			case 2 :
				ScoresMenu scoresMenu = ScoresMenu.getInstance();
				scoresMenu.parent = this;
				Navigator.getInstance().show(scoresMenu);
				break;
			case 3 :
				HelpMenu helpMenu = HelpMenu.getInstance();
				helpMenu.backScreen = this;
				Navigator.getInstance().show(helpMenu);
				break;
			case 4 :
				// A new page is built on every visit. parent gives its onCancel a way back, and
				// rebuild assigns line positions before it is shown, because the TextMenu
				// constructor leaves them unset.
				TextMenu aboutMenu = new TextMenu("MENU_ABOUT_TEXT");
				aboutMenu.parent = this;
				aboutMenu.rebuild();
				Navigator.getInstance().show(aboutMenu);
				break;
		}
		return true;
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;

		// The worker is asked to stop before the application ends.
		Navigator.getInstance().requestStop();
		// This runs only after requestStop, matching the order the existing comment states.
		Main.getInstance().terminate();
		return true;
	}

	public final String toString() {
		return "[MainMenu]";
	}

}
