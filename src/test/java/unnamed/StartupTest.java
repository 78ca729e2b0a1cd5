package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartupTest {
	@Test
	public void startsAsAPhoneDoesAndReachesTheMainMenu() throws Exception {
		Phone phone = Phone.start(null);
		phone.waitFor("IntroScreen");
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, Phone.getInt(phone.the("GameSettings"), "level"));
		phone.waitFor("MainMenu");
		Object preloader = phone.the("Preloader");
		assertEquals(1, Phone.getInt(preloader, "state"));
		assertEquals(Phone.getInt(preloader, "progressTarget"), Phone.getInt(preloader, "progress"));
		assertNotNull(Phone.get(preloader, "about"));
	}
}
