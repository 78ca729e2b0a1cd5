/*
 * Pause menu with five fixed entries, created lazily as a single shared instance. Confirming an
 * entry hands the Navigator the matching screen. The options, statistics and help screens get this
 * menu as their return target, so they come back here. Cancel resumes the penalty scene, and each
 * time the menu is shown the cursor returns to the first selectable entry.
 */
package unnamed;

public final class GameMenu extends BaseMenu {

	private static GameMenu instance = null;

	public static GameMenu getInstance() {
		if (instance == null)
			instance = new GameMenu();
		return instance;
	}

	/**
	 * The order of these entries fixes the case numbers in onConfirm, so reordering them needs the
	 * switch changed to match; rebuild runs once all entries are added.
	 */
	public GameMenu() {
		items.addElement(new MenuItem("MENU_RESUME_GAME"));
		items.addElement(new MenuItem("MENU_OPTIONS"));
		items.addElement(new MenuItem("MENU_STATISTICS"));
		items.addElement(new MenuItem("MENU_HELP"));
		items.addElement(new MenuItem("MENU_MAIN_MENU"));
		rebuild();
	}

	/**
	 * The base class gets first say and may consume the key. The case number is taken relative to
	 * firstSelectable, so rows above the first entry do not shift the cases.
	 */
	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;

		switch (selected - firstSelectable) {
			case 0 :
				Navigator.getInstance().show(PenaltyScene.getInstance());
				break;
			case 1 :
				SettingsMenu optionsMenu = SettingsMenu.getInstance();
				optionsMenu.returnMenu = this;
				Navigator.getInstance().show(optionsMenu);
				break;
			case 2 :
				StatsMenu statsMenu = StatsMenu.getInstance();
				statsMenu.backScreen = this;
				Navigator.getInstance().show(statsMenu);
				break;
			case 3 :
				HelpMenu helpMenu = HelpMenu.getInstance();
				helpMenu.backScreen = this;
				Navigator.getInstance().show(helpMenu);
				break;
			case 4 :
				Navigator.getInstance().show(MainMenu.getInstance());
				break;
		}
		return true;
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;

		Navigator.getInstance().show(PenaltyScene.getInstance());

		return true;
	}

	public final boolean onShow() {
		if (super.onShow())
			return true;

		// Reopening the pause menu therefore always starts on resume (case 0).
		selected = firstSelectable;
		return false;
	}

	public final String toString() {
		return "[GameMenu]";
	}

}
