/*
 * Shows lifetime figures from GameSettings as value items below the title image, reloading them
 * each time the menu is entered. It lays the items out in a plain column, ignores select, and goes
 * to backScreen on cancel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatsMenu extends BaseMenu {
	private static StatsMenu instance;
	public static StatsMenu getInstance() {
		if (instance == null) {
			instance = new StatsMenu();
		}
		return instance;
	}
	public StatsMenu() {
		listLeft = 0;		
		listTop = Preloader.getInstance().titleImage.getHeight() + 15;
		width = 176;
		// The list ends above the command row, whose height is titleFont's.
		listHeight = 208 - listTop - Screen.titleFont.getHeight();  
		loadStats();
	}
	/**
	 * The figures are read again on every entry; rebuild() only lays the items out.
	 */
	private void loadStats() {
		items.removeAllElements();
		items.addElement(new ValueMenuItem("MENU_STATS_GOALS", "" + GameSettings.getInstance().goals));
		items.addElement(new ValueMenuItem("MENU_STATS_MATCHES", "" + GameSettings.getInstance().matchesWon));
		items.addElement(new ValueMenuItem("MENU_STATS_TOURS", "" + GameSettings.getInstance().tours));	
		// playTime is in milliseconds, so 5430000 gives 1 hour and 30 minutes, shown as "1 : 30".
		// Minutes under 10 are padded, so 5 shows as "05".
		String hr = "" + (GameSettings.getInstance().playTime / 3600000);
		String min = "" + (GameSettings.getInstance().playTime / 60000 % 60);
		min = (min.length() > 1 ? min : "0" + min);
		items.addElement(new ValueMenuItem("MENU_STATS_TIME", hr + " : " + min));		
		rebuild();
	}
	public boolean onEnter() {
		loadStats();
		return super.onEnter();
	}
	public Scene backScreen = null;	
	public void rebuild() {
		// Each item's y is listTop plus the heights of the items above it.
		int y = listTop;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			item.y = y;
			y+= item.height;
		}		
	}
	public void paintTitle(Graphics g) {
	}
	public void paintItems(Graphics g) {
		g.setClip(listLeft, listTop, width, listHeight);
		for (int i = 0; i < items.size(); i++) {
			((MenuItem) items.elementAt(i)).paint(g, i == selected);
		}		
	}	
	public void paintSelectCommand(Graphics g) {
		paintCommand(g, "");
	}
	public boolean onCancel() {
		if (super.onCancel()) {
			return true;
		}
		Navigator.getInstance().show(backScreen);
		return true;
	}
	public boolean onConfirm() {
		return true;
	}	
	public String toString() {
		return "[StatisticsMenu]";
	}	
}
