/*
 * Holds one shared set of player options, statistics and a ten-entry high-score table, and stores
 * them in two MIDP record stores, one record in each. getInstance creates the single object on
 * first use. The load and save methods move the public fields to and from that record through Data
 * streams, so the field order in each load must match its save. Each save deletes its store first,
 * so the new record is the first one added, and the matching load always asks for record ID 1. A
 * storage error is swallowed, and any field not yet read keeps its in-memory value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class GameSettings {
  private static GameSettings instance = null;

  public int soundLevel = 1;
  public boolean vibrationOn = true;
  public String playerName = null;
  public String secondName = null;

  public int goals = 0;
  public int matchesWon = 0;
  public int tours = 0;
  public long playTime = 0;
  public String[] scoreNames = null;
  public int[] scoreValues = null;

  public GameSettings() {
    // Ten slots. An unused slot has a null name and a score of 0, which any positive score in
    // addScore outranks.
    scoreNames = new String[10];
    scoreValues = new int[scoreNames.length];
  }
  
  public static GameSettings getInstance() {
    if (instance == null) {
      instance = new GameSettings();
    }
    
    return instance;
  }
  
  /**
   * Loads the game settings from the default RMS storage named
   * 'xxxxxxsettings'
   */
  public final void loadSettings() {
    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("xxxxxxsettings",
          false);
      byte[] record = recordStore.getRecord(1);

      ByteArrayInputStream inputBuffer = new ByteArrayInputStream(record);
      DataInputStream settingsReader = new DataInputStream(inputBuffer);

      // Reads in the order saveSettings writes: int, boolean, two UTF strings, three ints, then a
      // long. If the store is absent (opened without create) or the record is short, the catch
      // leaves every field not yet reached unchanged.
      this.soundLevel = settingsReader.readInt();
      this.vibrationOn = settingsReader.readBoolean();
      this.playerName = settingsReader.readUTF();

      // saveSettings writes a null name as an empty string, so an empty name is turned back into
      // null here.
      if (playerName == null || playerName.length() <= 0) {
        playerName = null;
      }

      this.secondName = settingsReader.readUTF();

      if (secondName == null || secondName.length() <= 0) {
        secondName = null;
      }

      this.goals = settingsReader.readInt();
      this.matchesWon = settingsReader.readInt();
      this.tours = settingsReader.readInt();
      this.playTime = settingsReader.readLong();

      recordStore.closeRecordStore();
    } catch (Exception e) {
      // recordStore is still null when opening failed, and the exception from this call is
      // swallowed by the inner catch.
      try { recordStore.closeRecordStore(); } catch (Exception e2) { }
    }
  }

  /**
   * Saves the game settings into the default RMS storage named
   * 'xxxxxxsettings'
   */
  public final void saveSettings() {
    try {
      // Dropping the old store means the single new record gets ID 1, which loadSettings reads. A
      // missing store makes this throw, and that is ignored.
      RecordStore.deleteRecordStore("xxxxxxsettings");
    } catch (Exception e) {
      ;
    }

    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("xxxxxxsettings",
          true);
      ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
      DataOutputStream settingsWriter = new DataOutputStream(byteBuffer);

      settingsWriter.writeInt(this.soundLevel);
      settingsWriter.writeBoolean(vibrationOn);
      settingsWriter.writeUTF(playerName == null ? "" : playerName);
      settingsWriter.writeUTF(secondName == null ? "" : secondName);

      settingsWriter.writeInt(goals);
      settingsWriter.writeInt(matchesWon);
      settingsWriter.writeInt(tours);
      settingsWriter.writeLong(playTime);

      settingsWriter.flush();

      byte[] rawRecord = byteBuffer.toByteArray();
      recordStore.addRecord(rawRecord, 0, rawRecord.length);
      recordStore.closeRecordStore();
      settingsWriter.close();
    } catch (Exception e) {
      try { recordStore.closeRecordStore(); } catch (Exception e2) { }
    }
  }

  public final boolean addScore(final String player, final int points) {
    // Zero and negative scores never enter the table.
    if (points <= 0) {
      return false;
    }

    // The table is kept in descending order, and the lowest entry falls off the end. Example:
    // values 50, 30, 0 and so on with points 30 stop at index 1, giving 50, 30 (new), 30 (old), 0.
    // The method returns false when the score is below all ten entries.
    for (int i = 0; i < scoreNames.length; i++) {
      // An equal score is placed before the existing one
      if (points >= scoreValues[i]) {
        // Shift all scores
        for (int j = scoreNames.length - 1; j > i; j--) {
          // Copies from the end backwards so that each slot is read before it is overwritten.
          scoreNames[j] = scoreNames[j - 1];
          scoreValues[j] = scoreValues[j - 1];
        }

        scoreNames[i] = player;
        scoreValues[i] = points;

        return true;
      }
    }

    return false;
  }

  public final void loadScores() {
    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("xxxxxxscore",
          false);
      byte[] record = recordStore.getRecord(1);

      ByteArrayInputStream inputBuffer = new ByteArrayInputStream(record);
      DataInputStream scoresReader = new DataInputStream(inputBuffer);

      // Expects exactly ten name and score pairs, as saveScores writes them. A short record stops
      // partway and leaves the later slots as they were.
      for (int i = 0; i < scoreNames.length; i++) {
        scoreNames[i] = scoresReader.readUTF();
        if (scoreNames[i] == null || scoreNames[i].length() <= 0) {
          scoreNames[i] = null;
        }
        scoreValues[i] = scoresReader.readInt();
      }

      recordStore.closeRecordStore();
    } catch (Exception e) {
      try { recordStore.closeRecordStore(); } catch (Exception e2) { }
    }
  }

  /**
   * Saves the scores into the RMS. If an error occurs it is ignored.
   */
  public final void saveScores() {
    try {
      // Uses the same delete-then-add order as saveSettings, so the scores end up in record ID 1.
      RecordStore.deleteRecordStore("xxxxxxscore");
    } catch (Exception e) {
      ;
    }

    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("xxxxxxscore", true);
      ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
      DataOutputStream scoresWriter = new DataOutputStream(byteBuffer);

      // Save the scores
      for (int i = 0; i < scoreNames.length; i++) {
        // A null name is stored as an empty string, which loadScores turns back into null.
        scoresWriter.writeUTF(scoreNames[i] == null ? "" : scoreNames[i]);
        scoresWriter.writeInt(scoreValues[i]);
      }

      scoresWriter.flush();

      byte[] rawRecord = byteBuffer.toByteArray();

      recordStore.addRecord(rawRecord, 0, rawRecord.length);
      recordStore.closeRecordStore();
      scoresWriter.close();
    } catch (Exception e) {
      try { recordStore.closeRecordStore(); } catch (Exception e2) { }
    }
  }
}
