/*
 * High-score menu that lists the saved names and values from GameSettings as value items,
 * reloading them each time the scene is entered. Confirm, when the base menu does not handle it,
 * opens a score upload scene that returns here either way. Cancel goes to returnScreen, and fire
 * does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoresScreen extends BaseMenu {
	private static ScoresScreen instance = null;
	public Scene returnScreen = null;

	public static ScoresScreen getInstance() {
		if (instance == null) {
			instance = new ScoresScreen();
		}
		return instance;
	}

	public ScoresScreen() {
		listLeft = 0;
		// The list starts 15 pixels below the title image and stops one title-font line short of
		// the 208-pixel screen.
		listTop = Preloader.getInstance().titleImage.getHeight() + 15;
		width = 176;
		listHeight = 208 - listTop - Screen.titleFont.getHeight();
		loadScores();
	}

	@Override
	public final void paintTitle(Graphics graphics) {
	}

	private void loadScores() {
		GameSettings.getInstance().loadScores();
		items.removeAllElements();
		// One row per score slot, with "----" for empty names. English puts the rank first ("1.
		// name") and other languages put it last ("name .1").
		for (int i = 0; i < GameSettings.getInstance().scoreNames.length; i++) {
			String displayName;
			if (Localizer.isEnglish()) {
				displayName = "" + (i + 1) + ". " + (GameSettings.getInstance().scoreNames[i] == null ? "----" : GameSettings.getInstance().scoreNames[i]);
			} else {
				displayName = "" + (GameSettings.getInstance().scoreNames[i] == null ? "----" : GameSettings.getInstance().scoreNames[i]) + " ." + (i + 1);
			}
			ValueMenuItem item = new ValueMenuItem(displayName, "" + GameSettings.getInstance().scoreValues[i]);
			items.addElement(item);
		}
		rebuild();
	}

	@Override
	public final void rebuild() {
		// Rows are stacked from listTop without gaps, and nothing scrolls them.
		int currentY = listTop;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem)items.elementAt(i);
			item.y = currentY;
			currentY += item.height;
		}
	}

	@Override
	public final boolean onEnter() {
		loadScores();
		return super.onEnter();
	}

	@Override
	public final void paintItems(Graphics graphics) {
		// Rows that fall below listHeight are cut off by this clip.
		graphics.setClip(listLeft, listTop, width, listHeight);
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem)items.elementAt(i);
			boolean isSelected = (i == selected);
			item.paint(graphics, isSelected);
		}
	}

	@Override
	public final void paintSelectCommand(Graphics graphics) {
		paintCommand(graphics, "");
	}

	@Override
	public final boolean onFire(boolean confirm) {
		return false;
	}

	@Override
	public final boolean onConfirm() {
		if (super.onConfirm()) {
			return true;
		}
		// Both backScene and nextScene are this screen, so the upload always comes back to the
		// score list.
		ScoreUploadScene uploadScene = new ScoreUploadScene(ScoreUploadScene.MODE_SESSION);
		uploadScene.state = ScoreUploadScene.STATE_UPLOAD;
		uploadScene.backScene = this;
		uploadScene.nextScene = this;
		Navigator.getInstance().show(uploadScene);
		return true;
	}

	@Override
	public final boolean onCancel() {
		if (super.onCancel()) {
			return true;
		}
		Navigator navigator = Navigator.getInstance();
		// A null returnScreen is passed through; Navigator then idles with no scene.
		navigator.show(returnScreen);
		return true;
	}

	@Override
	public final String toString() {
		return "[HighScoresMenu]";
	}
}
