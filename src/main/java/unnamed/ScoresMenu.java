/*
 * Singleton two-entry menu. Confirm shows the high scores screen or the statistics menu and points
 * its back link here; cancel returns to parent.
 */
package unnamed;

public final class ScoresMenu extends BaseMenu {
	private static ScoresMenu instance = null;

	public static ScoresMenu getInstance() {
		if (instance == null) {
			instance = new ScoresMenu();
		}
		return instance;
	}

	public ScoresMenu() {
		items.addElement(new MenuItem("MENU_HIGH_SCORES"));
		items.addElement(new MenuItem("MENU_STATISTICS"));
		rebuild();
	}

	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;
		// Subtracting firstSelectable skips the blank rows: with five blanks, selected 6 gives
		// case 1, statistics.
		switch (this.selected - this.firstSelectable) {
			case 0:
				ScoresScreen screen = ScoresScreen.getInstance();
				screen.returnScreen = this;
				Navigator.getInstance().show(screen);
				break;
			case 1:
				StatsMenu stats = StatsMenu.getInstance();
				stats.backScreen = this;
				Navigator.getInstance().show(stats);
				break;
		}
		return true;
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;
		Navigator.getInstance().show(parent);
		return true;
	}

	public final String toString() {
		return "[ScoresMenu]";
	}
}
