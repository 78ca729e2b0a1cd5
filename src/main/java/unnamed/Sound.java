/*
 * Plays numbered AMR tracks and triggers vibration. Seven players are created and realized once
 * from /0.amr to /6.amr. play first vibrates for some tracks, then, if the sound level is
 * positive, stops the current track and starts the requested one. Only the track in currentTrack
 * is ever stopped, so a single track plays at a time. A player that fails to load stays null, and
 * later calls on it throw inside the try blocks and are ignored.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import jo.milllab.tashMatash.Main;

public final class Sound {
	private static Sound instance = null;
	private int currentTrack = 0;
	private Player[] players = null;

	public static Sound getInstance() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	private Sound() {
		Runtime.getRuntime().gc();
		players = new Player[7];
		for (int i = 0; i < players.length; i++) {
			players[i] = createPlayer("/" + i +".amr", "audio/amr");
		}
	}

	private static Player createPlayer(String data, String mime) {
	    Player player = null;
		try {
			InputStream inputStream = ResourceLoader.openBytesStream(data);
			player = Manager.createPlayer(inputStream, mime);
			player.realize();
		} catch (Exception e) {
		}
		return player;
	}

	/**
	 * Vibration depends only on vibrationOn and happens even when the volume level is 0.
	 */
	public final void play(int track) {
		switch (track) {
		case 0:
			vibrate(200);
			break;
		case 1:
			vibrate(2000);
			break;
		case 4:
			vibrate(100);
			break;
		case 5:
			vibrate(400);
			break;
		default:
			break;
		}
		// Vibration has already run, so a zero level mutes audio only.
		if (GameSettings.getInstance().soundLevel <= 0) {
			return;
		}
		stop();
		currentTrack = track;
		try {
			players[currentTrack].prefetch();
			
			switch (currentTrack) {
				case 2:
					// A loop count of -1 repeats track 2 without end; every other track plays
					// once.
					players[currentTrack].setLoopCount(-1);
					break;
				default:
					players[currentTrack].setLoopCount(1);
					break;
			}
			
			applyVolume();
			players[currentTrack].start();
		} catch (Exception e) {
		}
	}

	public final void applyVolume() {
		setVolume(GameSettings.getInstance().soundLevel);
	}

	public final void setVolume(int volume) {
		VolumeControl volumeControl;

		// A zero or negative level stops playback. Any positive level sets volume 100, so only
		// zero versus positive matters.
		if (volume <= 0) {
			stop();
			return;
		}
		try {
			volumeControl = (VolumeControl) players[currentTrack].getControl("VolumeControl");
			volumeControl.setLevel(100);
		} catch (Exception e) {
		}
	}

	public final void stop() {
		try {
			players[currentTrack].stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Applies a sound level at once without saving it: 0 stops what plays, any other level plays
	 * the looping menu music (track 2) even when the saved level is 0.
	 */
	public final void setEnabled(int level) {
		int savedLevel = GameSettings.getInstance().soundLevel;
		GameSettings.getInstance().soundLevel = level;
		stop();
		play(2);
		// The saved level is put back so the temporary value set for play is never kept.
		GameSettings.getInstance().soundLevel = savedLevel;
	}

	/**
	 * Returns to the saved level the same way.
	 */
	public final void restore() {
		setEnabled(GameSettings.getInstance().soundLevel);
	}

	private static void vibrate(int duration) {
		if(GameSettings.getInstance().vibrationOn) {
			Main.getInstance().vibrate(duration);
		}
	}
}
