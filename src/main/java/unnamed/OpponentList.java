/*
 * Singleton competition state: the player's side, the opponent slots, the score and the rounds.
 * fillSlots scatters one opponent per country into random empty slots, and currentOpponent returns
 * the first filled slot. nextOpponent clears that slot and refills once all slots are empty.
 */
package unnamed;

public final class OpponentList {
	private static OpponentList instance = null;

	public int gameMode = 0;
	public EventHistory selected = null;
	public EventHistory[] slots = null;
	public int score = 0;
	public int rounds = 0;

	public static OpponentList getInstance() {
		if (instance == null) {
			instance = new OpponentList();
		}
		return instance;
	}

	private OpponentList() {
	}

	public final boolean isSelected(EventHistory side) {
		if (side.typeId == selected.typeId) {
			return true;
		}
		return false;
	}

	public final void fillSlots() {
		slots = new EventHistory[Localizer.getCountryCount()];
		for (int i = 0; i < slots.length; i++) {
			// pick indexes the empty slots that are still free. The country whose index equals the
			// player's typeId leaves its chosen slot empty, so selected must be set before this
			// runs.
			int pick = Math.abs(PenaltyScene.random.nextInt()) % (slots.length - i);
			int seen = 0;
			for (int j = 0; j < slots.length; j++) {
				if (slots[j] == null) {
					if (seen == pick) {
						if (i == selected.typeId) {
							slots[j] = null;
							break;
						}
						slots[j] = new EventHistory(Localizer.getText("MENU_OPPONENT_NAME"), i);
						break;
					}
					seen++;
				}
			}
		}
	}

	public final void nextOpponent() {
		rounds++;
		{
			int i = 0;
			while (true) {
				if (i >= slots.length) {
					break;
				}
				if (slots[i] != null) {
					slots[i] = null;
					break;
				}
				i++;
			}
		}
		{
			int i = 0;
			while (true) {
				if (i >= slots.length) {
					fillSlots();
					return;
				}
				if (slots[i] != null) {
					return;
				}
				i++;
			}
		}
	}

	public final EventHistory currentOpponent() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				return slots[i];
			}
		}
		return null;
	}
}
