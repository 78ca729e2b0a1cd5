/*
 * Offers a help menu with overview and controls entries, created once by getInstance(). Confirming
 * an entry that the base menu didn't handle opens a new TextMenu for its text, with this menu as
 * parent. Cancelling goes to backScreen, which callers set beforehand.
 */
package unnamed;

public final class HelpMenu extends BaseMenu {
	private static HelpMenu instance = null;
	public static HelpMenu getInstance() {
		if (instance == null) {
			instance = new HelpMenu();
		}
		return instance;
	}
	public HelpMenu() {		
		items.addElement(new MenuItem("MENU_OVERVIEW"));	
		items.addElement(new MenuItem("MENU_CONTROLS"));
		rebuild();		
	}
	public boolean onConfirm() {
		if (super.onConfirm()) {
			return true;
		}
		// selected - firstSelectable turns the highlighted row into an entry index, with 0 for the
		// overview.
		switch (selected - firstSelectable) {
		case 0:
			TextMenu menu = new TextMenu("MENU_HELP_OVERVIEW");
			menu.parent = this;
			menu.rebuild();
			Navigator.getInstance().show(menu);
			break;
		case 1:
			menu = new TextMenu("MENU_HELP_CONTROLS");
			menu.parent = this;
			menu.rebuild();
			Navigator.getInstance().show(menu);
			break;
		case 2:
			menu = new TextMenu("MENU_TASH_TEXT");
			menu.parent = this;
			menu.rebuild();
			Navigator.getInstance().show(menu);
			break;			
		}		
		return true;
	}	
	public Scene backScreen = null;
	public boolean onCancel() {
		if (super.onCancel()) {
			return true;
		}		
		Navigator.getInstance().show(backScreen);
		return true;
	}
	public String toString() {
		return ("[HelpMenu]");
	}
}
