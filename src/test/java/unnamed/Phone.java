package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the built MIDlet jar in MicroEmulator's Headless in this JVM, through its MIDlet class
 * loader as a phone does, and reaches the MIDlet's objects by reflection.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final MIDlet midlet;
	final Object navigator;

	private Phone(MIDlet midlet) throws Exception {
		this.midlet = midlet;
		this.navigator = call("Navigator", "getInstance");
	}

	/**
	 * Starts the MIDlet. A rootUrl given replaces the jar's ROOT_URL in a copy of the jar (the
	 * emulator lets the manifest win over a JAD).
	 */
	static Phone start(String rootUrl) throws Exception {
		File jar = new File("target/penalty.jar").getAbsoluteFile();
		if (rootUrl != null) {
			File copy = File.createTempFile("penalty", ".jar");
			copy.deleteOnExit();
			try (JarFile in = new JarFile(jar)) {
				Manifest manifest = in.getManifest();
				manifest.getMainAttributes().putValue("ROOT_URL", rootUrl);
				try (JarOutputStream out = new JarOutputStream(new FileOutputStream(copy), manifest)) {
					for (JarEntry entry : Collections.list(in.entries())) {
						if (!entry.getName().equals(JarFile.MANIFEST_NAME)) {
							out.putNextEntry(new JarEntry(entry.getName()));
							try (InputStream data = in.getInputStream(entry)) {
								byte[] buffer = new byte[4096];
								for (int n = data.read(buffer); n > 0; n = data.read(buffer)) {
									out.write(buffer, 0, n);
								}
							}
						}
					}
				}
			}
			jar = copy;
		}
		String path = jar.getPath();
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { path });
		long end = System.currentTimeMillis() + 20000;
		while (MIDletBridge.getCurrentMIDlet() == before || !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("jo.milllab.tashMatash.Main")) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the MIDlet did not start");
			}
			Thread.sleep(50);
		}
		return new Phone(MIDletBridge.getCurrentMIDlet());
	}

	/** Starts the MIDlet, answers the sound question with No and waits for the main menu. */
	static Phone toMainMenu(String rootUrl) throws Exception {
		Phone phone = start(rootUrl);
		phone.waitFor("IntroScreen");
		phone.press(RIGHT_SOFT);
		phone.waitFor("MainMenu");
		return phone;
	}

	Class<?> type(String name) throws ClassNotFoundException {
		return Class.forName(name.indexOf('.') < 0 ? "unnamed." + name : name, true, midlet.getClass().getClassLoader());
	}

	/** Calls a static method of a MIDlet class. */
	Object call(String className, String method, Object... args) throws Exception {
		return invoke(type(className), null, method, args);
	}

	/** Calls a method of a MIDlet object. */
	Object call(Object target, String method, Object... args) throws Exception {
		return invoke(target.getClass(), target, method, args);
	}

	private static Object invoke(Class<?> type, Object target, String name, Object[] args) throws Exception {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** A singleton of the MIDlet. */
	Object the(String className) throws Exception {
		return call(className, "getInstance");
	}

	Object make(String className, Object... args) throws Exception {
		for (java.lang.reflect.Constructor<?> c : type(className).getDeclaredConstructors()) {
			if (c.getParameterTypes().length == args.length) {
				c.setAccessible(true);
				return c.newInstance(args);
			}
		}
		throw new NoSuchMethodException(className);
	}

	/** Reads a field path such as "ball.pos.z" from an object. */
	static Object get(Object target, String path) throws Exception {
		for (String name : path.split("\\.")) {
			target = field(target.getClass(), name).get(target);
		}
		return target;
	}

	/** Reads a static field of a MIDlet class. */
	Object stat(String className, String name) throws Exception {
		return field(type(className), name).get(null);
	}

	static int getInt(Object target, String path) throws Exception {
		return ((Number) get(target, path)).intValue();
	}

	static void set(Object target, String path, Object value) throws Exception {
		int dot = path.lastIndexOf('.');
		if (dot > 0) {
			target = get(target, path.substring(0, dot));
		}
		field(target.getClass(), path.substring(dot + 1)).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	Object scene() throws Exception {
		return get(navigator, "currentScreen");
	}

	/** True once the named scene is current and takes keys (Navigator phase 2 or 3). */
	boolean showing(String sceneClass) throws Exception {
		Object scene = scene();
		int phase = getInt(navigator, "state") & -25;
		return scene != null && scene.getClass().getSimpleName().equals(sceneClass) && (phase == 2 || phase == 3);
	}

	void waitFor(final String sceneClass) throws Exception {
		try {
			waitUntil(sceneClass, new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return showing(sceneClass);
				}
			}, 30000);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", showing " + scene() + " in phase " + getInt(navigator, "state"));
		}
	}

	static void waitUntil(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	void keyDown(int keyCode) throws Exception {
		call(navigator, "keyPressed", keyCode);
	}

	void keyUp(int keyCode) throws Exception {
		call(navigator, "keyReleased", keyCode);
	}

	/** Presses and releases a key, then leaves the worker a moment to act on it. */
	void press(int... keyCodes) throws Exception {
		for (int keyCode : keyCodes) {
			keyDown(keyCode);
			keyUp(keyCode);
			Thread.sleep(120);
		}
	}

	/** Selects the main menu's item at this index (0 Start game .. 4 About) and waits for its scene. */
	void openFromMainMenu(int item, String sceneClass) throws Exception {
		Object menu = scene();
		while (getInt(menu, "selected") - getInt(menu, "firstSelectable") > item) {
			press(UP);
		}
		while (getInt(menu, "selected") - getInt(menu, "firstSelectable") < item) {
			press(DOWN);
		}
		press(FIRE);
		waitFor(sceneClass);
	}

	String text(String key) throws Exception {
		return (String) call("Localizer", "getText", key);
	}

	/**
	 * Plays the match as a player who fires at every prompt, until stop() holds. Fire at step 6
	 * skips the wait after a kick.
	 */
	void playUntil(String what, Callable<Boolean> stop, long millis) throws Exception {
		Object match = the("PenaltyScene");
		long end = System.currentTimeMillis() + millis;
		while (!stop.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out playing until " + what);
			}
			int phase = getInt(match, "phase");
			int step = getInt(match, "step");
			if (showing("PenaltyScene") && (phase == 1 || phase == 2) && step != 4 && step != 5) {
				press(FIRE);
			}
			Thread.sleep(150);
		}
	}

	/** Plays until the current kick's result is shown (step 6). */
	void playOneKick() throws Exception {
		final Object match = the("PenaltyScene");
		waitUntil("a kick to start", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return showing("PenaltyScene") && getInt(match, "step") != 6;
			}
		}, 30000);
		playUntil("the kick's result", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return getInt(match, "step") == 6;
			}
		}, 30000);
	}

	/** From the main menu: Start game, Practice (0) or Competition (1), the first team; waits for the match. */
	Object startMatch(int mode) throws Exception {
		openFromMainMenu(0, "StartGameMenu");
		if (mode == 1) {
			press(DOWN);
		}
		press(FIRE);
		waitFor("SelectPlayerMenu");
		press(FIRE);
		waitFor("PenaltyScene");
		return the("PenaltyScene");
	}

	/**
	 * Plays a kick, then sets the tallies of the player's side (players[0]) and the other side
	 * after five kicks each, and fires: the match ends with that result.
	 */
	void endMatch(int ownHits, int otherHits) throws Exception {
		final Object match = the("PenaltyScene");
		playOneKick();
		Object[] players = (Object[]) get(match, "players");
		set(players[0], "hits", ownHits);
		set(players[0], "writeIndex", 5);
		set(players[1], "hits", otherHits);
		set(players[1], "writeIndex", 5);
		press(FIRE);
		waitUntil("the result", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return getInt(match, "phase") == 3;
			}
		}, 5000);
	}
}
