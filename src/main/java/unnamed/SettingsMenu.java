/*
 * Singleton settings menu with language, sound, name and save rows. Left, right and fire apply the
 * language or sound row's current option at once, finding the row by its text key. Save stores all
 * three values and persists them, while cancel calls resetLocale and Sound.restore instead. Both
 * leave for returnMenu.
 */
package unnamed;

public final class SettingsMenu extends BaseMenu {
	private static SettingsMenu instance = null;
	private OptionItem soundItem = null;
	private OptionItem languageItem = null;
	private NameItem nameItem = null;
	public Scene returnMenu = null;

	public static SettingsMenu getInstance() {
		if (instance == null) {
			instance = new SettingsMenu();
		}
		return instance;
	}

	public SettingsMenu() {
		languageItem = new OptionItem("MENU_LANG", OptionItem.languageKeys);
		items.addElement(languageItem);
		soundItem = new OptionItem("MENU_SOUND", OptionItem.onOffKeys);
		items.addElement(soundItem);
		nameItem = new NameItem("MENU_NAME", 0, 8);
		items.addElement(nameItem);
		items.addElement(new MenuItem("MENU_SAVE"));
		rebuild();
	}

	/**
	 * Runs on every entry, so values edited but not saved on an earlier visit are replaced by the
	 * stored ones.
	 */
	private void loadValues() {
		languageItem.selectedOption = Localizer.localeIndex;
		soundItem.selectedOption = GameSettings.getInstance().soundLevel;
		nameItem.setText(GameSettings.getInstance().playerName);
	}

	public final boolean onEnter() {
		loadValues();
		return super.onEnter();
	}

	public final boolean onLeft(boolean confirm) {
		// super runs first, so the item has already changed its option by the time it is applied.
		boolean result = super.onLeft(confirm);
		MenuItem item = (MenuItem) items.elementAt(this.selected);
		if (item.text.equals("MENU_LANG")) {
			Localizer.setLocale(languageItem.selectedOption);
		}
		if (item.text.equals("MENU_SOUND")) {
			Sound.getInstance().setEnabled(soundItem.selectedOption);
		}
		return result;
	}

	public final boolean onRight(boolean confirm) {
		boolean result = super.onRight(confirm);
		MenuItem item = (MenuItem) items.elementAt(this.selected);
		if (item.text.equals("MENU_LANG")) {
			Localizer.setLocale(languageItem.selectedOption);
		}
		if (item.text.equals("MENU_SOUND")) {
			Sound.getInstance().setEnabled(soundItem.selectedOption);
		}
		return result;
	}

	public final boolean onFire(boolean confirm) {
		boolean result = super.onFire(confirm);
		MenuItem item = (MenuItem) items.elementAt(this.selected);
		if (item.text.equals("MENU_LANG")) {
			Localizer.setLocale(languageItem.selectedOption);
		}
		if (item.text.equals("MENU_SOUND")) {
			Sound.getInstance().setEnabled(soundItem.selectedOption);
		}
		return result;
	}

	public final boolean onConfirm() {
		if (super.onConfirm())
			return true;
		// Only the save row acts; confirming any other row does nothing but still consumes the
		// key.
		if (((MenuItem) items.elementAt(this.selected)).text.equals("MENU_SAVE")) {
			Localizer.localeIndex = languageItem.selectedOption;
			// The chosen language also becomes the default before saveLocale persists it.
			Localizer.defaultLocaleIndex = Localizer.localeIndex;
			Localizer.saveLocale();
			GameSettings.getInstance().soundLevel = soundItem.selectedOption;
			GameSettings.getInstance().playerName = nameItem.getText();
			GameSettings.getInstance().saveSettings();
			Navigator.getInstance().show(returnMenu);
		}
		return true;
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;
		// No GameSettings field is written on this path.
		Localizer.resetLocale();
		Sound.getInstance().restore();
		Navigator.getInstance().show(returnMenu);
		return true;
	}
}
