/*
 * Singleton two-entry menu. Confirm stores mode 0 or 1 in OpponentList.gameMode, which
 * SelectPlayerMenu reads on its own confirm, and then shows that menu; cancel returns to
 * parentMenu.
 */
package unnamed;

public final class StartGameMenu extends BaseMenu {
	private static StartGameMenu instance = null;

	public Scene parentMenu = null;

	public static StartGameMenu getInstance() {
		if (instance == null) {
			instance = new StartGameMenu();
		}
		return instance;
	}

	public StartGameMenu() {
		items.addElement(new MenuItem("MENU_PRACTICE"));
		items.addElement(new MenuItem("MENU_COMPETITION"));
		rebuild();
	}

	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;
		// The offset removes the padding rows, so case 0 is the first listed entry, practice.
		switch (this.selected - this.firstSelectable) {
			case 0:
				OpponentList.getInstance().gameMode = 0;
				Navigator.getInstance().show(SelectPlayerMenu.getInstance());
				break;
			case 1:
				OpponentList.getInstance().gameMode = 1;
				Navigator.getInstance().show(SelectPlayerMenu.getInstance());
				break;
		}
		return true;
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;
		Navigator.getInstance().show(parentMenu);
		return true;
	}

	public final String toString() {
		return "[StartGameMenu]";
	}
}
