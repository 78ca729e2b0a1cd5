/*
 * Singleton menu holding one SelectPlayerItem, with no title banner. Confirm branches on
 * OpponentList.gameMode: mode 0 builds both sides from the item and starts a match at once. Mode 1
 * resets score and rounds, fills the opponent slots and plays the first opponent. In both modes
 * PenaltyScene is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectPlayerMenu extends BaseMenu {
	private static SelectPlayerMenu instance;

	private SelectPlayerItem teamItem = null;

	public static SelectPlayerMenu getInstance() {
		if (instance == null) {
			instance = new SelectPlayerMenu();
		}
		return instance;
	}

	public SelectPlayerMenu() {
		teamItem = new SelectPlayerItem("");
		items.addElement(teamItem);
	}

	public final void paintTitle(Graphics graphics) {
	}

	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;
		OpponentList opponents = OpponentList.getInstance();
		switch (OpponentList.getInstance().gameMode) {
			case 0:
				OpponentList.getInstance().selected = new EventHistory(teamItem.getSelectedLabel(), teamItem.selectedIndex);
				// (selectedIndex + 1) % 2 gives the other of two teams: 0 becomes 1 and 1 becomes
				// 0.
				EventHistory other = new EventHistory(teamItem.getOtherLabel(), (teamItem.selectedIndex + 1) % 2);
				PenaltyScene.getInstance().startMatch(opponents.selected, other);
				Navigator.getInstance().show(PenaltyScene.getInstance());
				break;
			case 1:
				// selected must be assigned before fillSlots, which reads its typeId.
				// The player's side takes the name saved in Options, else the chosen team's label.
				String name = GameSettings.getInstance().playerName;
				opponents.selected = new EventHistory(name != null ? name : teamItem.getSelectedLabel(), teamItem.selectedIndex);
				opponents.score = 0;
				opponents.rounds = 0;
				opponents.fillSlots();
				PenaltyScene.getInstance().startMatch(opponents.selected, opponents.currentOpponent());
				Navigator.getInstance().show(PenaltyScene.getInstance());
				break;
		}
		return true;
	}

	/**
	 * Cancel goes to MainMenu no matter how this menu was reached.
	 */
	public final boolean onCancel() {
		if (super.onCancel())
			return true;
		Navigator.getInstance().show(MainMenu.getInstance());
		return true;
	}

	/**
	 * Triple the base menu's delay of 50.
	 */
	public final long getDelay() {
		return 150;
	}

	public final String toString() {
		return "[SelectPlayerMenu]";
	}
}
