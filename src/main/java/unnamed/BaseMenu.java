/*
 * Scrolling list scene: MenuItem rows kept in a Vector, spaced 14 pixels apart under a banner
 * drawn from Preloader's pointer sheet. Each key handler offers the key to the selected item first
 * and acts only if the item declines. Up and down move the selection and set mode 2 or 1. tick
 * then slides every row 4 pixels per call until the selected row crosses the list center, and mode
 * returns to 3. Subclasses add items and then call rebuild, which pads and positions them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BaseMenu extends Scene {
	/**
	 * Mode 3 is the resting mode, and it is the only mode in which left, right and other keys
	 * reach the selected item.
	 */
	public int mode = 3;
	public int listLeft = 0;
	public int listTop = 0;
	public int width = 176;
	public int listHeight = 208;
	public Vector items = null;
	public int selected = 0;
	public Scene parent = null;
	public SpriteSheet background;

	public int bannerFrame = -1;
	public int firstSelectable = 0;

	public BaseMenu() {
		background = Preloader.getInstance().pointer;
		listLeft = 0;
		listTop = 104 + background.frames[1].offsetY;
		width = 176;
		listHeight = background.getFrameCount() * 14;
		items = new Vector();
	}

	/**
	 * If the current item takes the key, the selection stays put.
	 */
	public final boolean onUp(boolean confirm) {
		if (((MenuItem) items.elementAt(selected)).onUp()) {
			return true;
		}
		selected--;
		// Blank padding rows above the first real item can never be selected. Mode changes only
		// when the selection really moved: at firstSelectable 5 the selection drops to 4, is reset
		// to 5, and no scroll starts.
		if (selected < findFirstSelectable()) {
			selected = findFirstSelectable();
		} else {
			mode = 2;
		}
		return true;
	}

	/**
	 * Stores the result in firstSelectable, which subclasses subtract from selected to get a
	 * zero-based choice. If every item is empty, it gives 0.
	 */
	public final int findFirstSelectable() {
		for (int i = 0; i < items.size(); i++) {
			if (!((MenuItem) items.elementAt(i)).isEmpty()) {
				firstSelectable = i;
				return i;
			}
		}
		firstSelectable = 0;
		return 0;
	}

	/**
	 * Inserts empty items at the front until there are seven, so real entries sit at the bottom.
	 * For example, two items get five blanks, at indices 0 to 4.
	 */
	public final void padItems() {
		System.err.println("number of items = " + items.size());
		int extra = items.size();
		for (int i = 0; i < 7 - extra; i++) {
			items.insertElementAt(new MenuItem(""), 0);
			System.err.println("add element");
		}
		System.err.println("number of items = " + items.size());
	}

	public final boolean onDown(boolean confirm) {
		if (((MenuItem) items.elementAt(selected)).onDown()) {
			return true;
		}
		selected++;
		if (selected >= items.size()) {
			selected = items.size() - 1;
		} else {
			mode = 1;
		}
		return true;
	}

	public boolean onLeft(boolean confirm) {
		switch (mode) {
			case 3:
				if (((MenuItem) items.elementAt(selected)).onLeft()) {
					return true;
				}
				break;
		}
		return false;
	}


	public boolean onRight(boolean confirm) {
		switch (mode) {
			case 3:
				if (((MenuItem) items.elementAt(selected)).onRight()) {
					return true;
				}
				break;
		}
		return false;
	}

	public final boolean onKey(int keycode) {
		switch (mode) {
			case 3:
				if (((MenuItem) items.elementAt(selected)).onKeyPressed(keycode)) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * When the item does not take the select, onConfirm runs, so subclass confirm logic also fires
	 * from this key. The key is always consumed.
	 */
	public boolean onFire(boolean confirm) {
		if (((MenuItem) items.elementAt(selected)).onSelect(confirm)) {
			return true;
		}
		onConfirm();
		return true;
	}

	public final boolean onClear() {
		if (((MenuItem) items.elementAt(selected)).onClear()) {
			return true;
		}
		return false;
	}

	public boolean onConfirm() {
		if (((MenuItem) items.elementAt(selected)).onConfirm()) {
			return true;
		}
		return false;
	}

	public boolean onCancel() {
		if (((MenuItem) items.elementAt(selected)).onCancel()) {
			return true;
		}
		return false;
	}

	/**
	 * Row i takes its x from the width and x offset of sheet frame i + 1, so the sheet needs more
	 * frames than there are items.
	 */
	public void rebuild() {
		padItems();
		selected = findFirstSelectable();
		int y = listTop;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			item.x = 88 + background.getFrameWidth(i + 1) + background.frames[i + 1].offsetX + 3;
			item.y = y;
			y += 14;
		}
	}

	/**
	 * Pulls the list back inside listTop..listTop+listHeight and returns false if it had to. With
	 * listTop 100, listHeight 98 and the last row at 190, every row moves down 8.
	 */
	public final boolean clampScroll() {
		MenuItem first = (MenuItem) items.firstElement();
		MenuItem last = (MenuItem) items.lastElement();
		boolean status = true;
		int overflow;
		if ((overflow = listTop + listHeight - last.y) > 0) {
			for (int i = 0; i < items.size(); i++) {
				((MenuItem) items.elementAt(i)).y += overflow;
			}
			status = false;
		}
		int underflow;
		if ((underflow = first.y - listTop) > 0) {
			for (int i = 0; i < items.size(); i++) {
				((MenuItem) items.elementAt(i)).y -= underflow;
			}
			status = false;
		}
		return status;
	}

	public long getDelay() {
		return 50;
	}

	/**
	 * Picks a random banner frame on every entry. Only when arriving from a non-menu scene does it
	 * check Preloader.state: 0 returns true, 1 returns false, and any other state starts the intro
	 * and forces a full repaint.
	 */
	public boolean onEnter() {
		bannerFrame = (int) Rng.randomRange(8, 2);
		Scene current = Navigator.getInstance().previousScreen;
		if (current != null && !(current instanceof BaseMenu)) {
			boolean status = false;
			switch (Preloader.getInstance().state) {
				case 0:
					status = true;
					break;
				case 1:
					status = false;
					break;
				default:
					Preloader.getInstance().startIntro(false);
					this.fullRepaint = true;
					status = true;
					break;
			}
			Scene.repaintCurrent();
			return status;
		}
		return false;
	}

	public boolean onShow() {
		return super.onShow();
	}

	public final boolean onHide() {
		return super.onHide();
	}

	public final void tick() {
		MenuItem item = (MenuItem) items.elementAt(selected);
		// Example: with center 153 and a selected row at y 160 of height 14, the row's middle is
		// 167. Four mode-1 ticks bring it to 151, below the center, and mode returns to 3.
		int center = listTop + (listHeight >> 1);
		switch (mode) {
			case 1:
				for (int i = 0; i < items.size(); i++) {
					((MenuItem) items.elementAt(i)).y -= 4;
				}
				if (!clampScroll() || center > item.y + (item.height >> 1)) {
					mode = 3;
				}
				break;
			case 2:
				for (int i = 0; i < items.size(); i++) {
					((MenuItem) items.elementAt(i)).y += 4;
				}
				if (!clampScroll() || center < item.y + (item.height >> 1)) {
					mode = 3;
				}
				break;
		}
		Scene.repaintCurrent();
	}

	public static void paintBackground(Graphics graphics) {
		graphics.drawImage(Preloader.getInstance().introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		graphics.drawImage(Preloader.getInstance().titleImage, 88, 8, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Later frames draw over earlier ones: first the selected entry's frame, then the random
	 * banner, then frame 0.
	 */
	public void paintTitle(Graphics graphics) {
		background.drawFrame(graphics, selected + 1, 88, 104);
		background.drawFrame(graphics, bannerFrame, 88, 104);
		background.drawFrame(graphics, 0, 88, 104);
	}

	public void paintItems(Graphics graphics) {
		for (int i = 0; i < items.size(); i++) {
			((MenuItem) items.elementAt(i)).paint(graphics, i == selected);
		}
	}

	public void paintSelectCommand(Graphics graphics) {
		paintCommand(graphics, "COMMAND_SELECT");
	}

	public void paintCommand(Graphics graphics, String command) {
		String secondary = "COMMAND_BACK";
		if (items != null && selected < items.size()) {
			if (items.elementAt(selected) instanceof NameItem && (((NameItem) items.elementAt(selected)).inputFlags & 1) != 0) {
				secondary = "COMMAND_CLEAR";
			}
		}
		Screen.drawCommands(graphics, command, secondary);
	}

	public final void paint(Graphics graphics) {
		paintBackground(graphics);
		paintTitle(graphics);
		paintItems(graphics);
		paintSelectCommand(graphics);
	}
}
