/*
 * Keeps the last five event codes in order and clears all slots when a sixth arrives. hits counts
 * every code 1 ever added, and clear() leaves it alone. possibleHits() adds the zero slots from
 * writeIndex on, so hits 2 with three slots written gives 4.
 */
package unnamed;

public final class EventHistory {
	public String name = null;
	public int typeId = -1;
	public int[] values = null;
	public int writeIndex = 0;
	public int hits = 0;
	public EventHistory(String name, int typeId) {
		values = new int[5];
		this.name = name;
		this.typeId = typeId;
	}
	public void clear() {
		writeIndex = 0;
		for (int i = 0; i < values.length; i++) {
			values[i] = 0;
		}		
	}
	public int possibleHits() {
		int count = hits;
		for (int i = writeIndex; i < values.length; i++) {
			if (values[i] == 0) {
				count++;
			}
		}
		return count;
	}
	public void addResult(int event) {
		if (writeIndex >= values.length) {
			clear();
			writeIndex = 0;
		}
		switch (event) {
		case 1:
			hits++;
			break;
		default:
			break;
		}
		values[writeIndex++] = event;		
	}
}
