/*
 * Checks start-up and loading. The sound question at the intro overrides a saved sound level while
 * other settings reload, a phone without a locale property gets English, and a full 256-colour
 * palette is applied to a sheet. Phone.start is used where a test must act at the intro, and
 * toMainMenu where it only needs the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletSystemProperties;

public class StartupTest {
	@Test
	public void startsAsAPhoneDoesAndReachesTheMainMenu() throws Exception {
		Phone phone = Phone.start(null);
		phone.waitFor("IntroScreen");
		// The left soft key answers Yes to the sound question, which sets soundLevel to 1.
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, Phone.getInt(phone.the("GameSettings"), "soundLevel"));
		phone.waitFor("MainMenu");
		Object preloader = phone.the("Preloader");
		// At the main menu the Preloader is in state 1, its progress has reached its target, and
		// the about text is loaded.
		assertEquals(1, Phone.getInt(preloader, "state"));
		assertEquals(Phone.getInt(preloader, "progressTarget"), Phone.getInt(preloader, "progress"));
		assertNotNull(Phone.get(preloader, "about"));
	}

	/** The answer to the sound question wins over a stored sound level; the other settings load. */
	@Test
	public void noAtTheStartTurnsOffAStoredSoundOn() throws Exception {
		Phone phone = Phone.start(null);
		phone.waitFor("IntroScreen");
		Object settings = phone.the("GameSettings");
		// Sound on and a name are saved during the intro, and then the name is cleared in memory
		// only.
		Phone.set(settings, "soundLevel", 1);
		Phone.set(settings, "playerName", "ZED");
		phone.call(settings, "saveSettings");
		Phone.set(settings, "playerName", null);
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		// Answering No gives soundLevel 0 even though 1 was saved, while the name comes back from
		// storage.
		assertEquals(0, Phone.getInt(settings, "soundLevel"));
		assertEquals("ZED", Phone.get(settings, "playerName"));
	}

	@Test
	public void aPhoneThatSetsNoLocaleStartsInTheFirstLanguage() throws Exception {
		// The locale property is removed for this test only. The finally block clears it so later
		// tests see the emulator's default.
		MIDletSystemProperties.setProperty("microedition.locale", null);
		try {
			Phone phone = Phone.toMainMenu(null);
			assertEquals("en", phone.stat("Localizer", "locale"));
		} finally {
			MIDletSystemProperties.clearProperty("microedition.locale");
		}
	}

	/** full.pal holds 256 colours, entry i being (i, 255 - i, i ^ 0x55); keeper.png is all index 0. */
	@Test
	public void aSheetTakesAFullPaletteOf256Colours() throws Exception {
		Phone phone = Phone.start(null);
		((MIDletClassLoader) phone.midlet.getClass().getClassLoader()).addURL(new File("target/test-classes").toURI().toURL());
		Object png = phone.call("PngImage", "load", "/keeper.png", 0, 3103);
		phone.call(png, "loadPalette", "/full.pal", 256);
		Image image = (Image) phone.call(png, "toImage");
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		// Every pixel uses index 0, whose entry is (0, 255, 0 ^ 0x55), so the first pixel reads
		// 0x00FF55.
		assertEquals(0x00FF55, pixel[0] & 0xFFFFFF);
	}
}
