/*
 * Starts the game as a MIDlet: the constructor indexes five pak archives through ResourceLoader,
 * stores itself for getInstance(), makes the Navigator the current displayable and shows the intro
 * screen on it. Later screen changes go through Navigator.show(), as loadNotify() does to reach
 * the main menu. terminate() stops sound, clears the display in destroyApp() and then tells the
 * platform the MIDlet has finished.
 */
package jo.milllab.tashMatash;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.IntroScreen;
import unnamed.MainMenu;
import unnamed.Navigator;
import unnamed.ResourceLoader;
import unnamed.Sound;

public class Main extends MIDlet {
	private static Main instance = null;
	public Main() {
		// A pak that fails to index is only printed, so construction goes on and the intro screen
		// still appears.
		try {
			ResourceLoader.loadPakIndex("/0.pak");
			ResourceLoader.loadPakIndex("/1.pak");
			ResourceLoader.loadPakIndex("/2.pak");
			ResourceLoader.loadPakIndex("/3.pak");
			ResourceLoader.loadPakIndex("/4.pak");
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		instance = this;
		display = Display.getDisplay(this);
		display.setCurrent(Navigator.getInstance());		
		Navigator.getInstance().show(IntroScreen.getInstance());		
	}
	public static Display display = null;
	public static boolean players;
	public static int via;
	public static final boolean SINGLE_PLAYER = true;
	public static final boolean MULTI_PLAYER = false;
	public static final int GPRS = 1;
	public static final int BLUETOOTH = 2;
	public static boolean runner = false;
	public void vibrate(int duration) {
		display.vibrate(duration);
	}
	public void terminate() {
		Sound.getInstance().stop();
		this.destroyApp(true);
		this.notifyDestroyed();
	}
	public static Main getInstance() {
		return instance;
	}

	public void startApp() {
	}

	public void pauseApp() {
	}	

	public void destroyApp(boolean unconditional) {
		display.setCurrent(null);
	}
	
	public void loadNotify() {
		Navigator.getInstance().show(MainMenu.getInstance());
	}
}
