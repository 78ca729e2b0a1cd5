/*
 * Walks the menus with key presses only. openFromMainMenu picks the main menu items by index (0
 * start game, 1 settings, 2 scores, 3 help, 4 about), and the right soft key goes back a level
 * from every screen reached. The later tests check how the selection moves and that a language
 * chosen in the settings is undone by backing out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MenuTest {
	@Test
	public void everyMainMenuItemOpensItsScreen() throws Exception {
		Phone phone = Phone.toMainMenu(null);
		phone.openFromMainMenu(0, "StartGameMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		phone.openFromMainMenu(1, "SettingsMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		phone.openFromMainMenu(2, "ScoresMenu");
		phone.press(Phone.FIRE);
		phone.waitFor("ScoresScreen");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("ScoresMenu");
		phone.press(Phone.DOWN, Phone.FIRE);
		phone.waitFor("StatsMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("ScoresMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		phone.openFromMainMenu(3, "HelpMenu");
		phone.press(Phone.DOWN, Phone.FIRE);
		phone.waitFor("TextMenu");
		// The second item of the opened help page is checked to confirm that the page has its
		// text.
		assertEquals("~A~ CONTROLS ", Phone.get(((java.util.Vector<?>) Phone.get(phone.scene(), "items")).elementAt(1), "text"));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("HelpMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		phone.openFromMainMenu(4, "TextMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
	}

	@Test
	public void upAndDownMoveTheSelectionLeftAndRightChangeAnOption() throws Exception {
		Phone phone = Phone.toMainMenu(null);
		Object menu = phone.scene();
		// Measured from whichever item starts selected, so menu headers don't matter.
		int first = Phone.getInt(menu, "selected");
		phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals(first + 2, Phone.getInt(menu, "selected"));
		phone.press(Phone.UP);
		assertEquals(first + 1, Phone.getInt(menu, "selected"));
		// Fire on the item one below the start opens the settings menu.
		phone.press(Phone.FIRE);
		phone.waitFor("SettingsMenu");
		Object options = phone.scene();
		Object sound = Phone.get(options, "soundItem");
		// One Down lands on the sound item. Right and Left then step its option between 0 and 1.
		phone.press(Phone.DOWN);
		assertSame(sound, ((java.util.Vector<?>) Phone.get(options, "items")).elementAt(Phone.getInt(options, "selected")));
		assertEquals(0, Phone.getInt(sound, "selectedOption"));
		phone.press(Phone.RIGHT);
		assertEquals(1, Phone.getInt(sound, "selectedOption"));
		phone.press(Phone.LEFT);
		assertEquals(0, Phone.getInt(sound, "selectedOption"));
	}

	@Test
	public void optionsShowTheLanguageInUseAndBackKeepsIt() throws Exception {
		Phone phone = Phone.toMainMenu(null);
		assertEquals("en", phone.stat("Localizer", "locale"));
		phone.openFromMainMenu(1, "SettingsMenu");
		Object language = Phone.get(phone.scene(), "languageItem");
		assertEquals(0, Phone.getInt(language, "selectedOption"));
		// Right on the language item switches the locale to "ar" at once, before the settings are
		// left.
		phone.press(Phone.RIGHT);
		assertEquals("ar", phone.stat("Localizer", "locale"));
		// Backing out restores "en", and the item is back on option 0 when the menu is reopened.
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		assertEquals("en", phone.stat("Localizer", "locale"));
		phone.openFromMainMenu(1, "SettingsMenu");
		assertEquals(0, Phone.getInt(language, "selectedOption"));
		// Leaving through the item three Downs below the start also keeps English.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		phone.waitFor("MainMenu");
		assertEquals("en", phone.stat("Localizer", "locale"));
	}
}
