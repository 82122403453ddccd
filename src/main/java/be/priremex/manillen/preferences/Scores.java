/*
 * Keeps the history of finished games as a lazily loaded singleton, stored as JSON under the key
 * "scores" in the same libGDX Preferences file that Options uses. listOfScores is public and
 * mutable, and persistChanges writes the whole object back and flushes it. The query methods scan
 * the list linearly and compute win ratios, either per AI level or over all games.
 */
package be.priremex.manillen.preferences;

import be.priremex.manillen.models.GameWinner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;

public class Scores {

  private static Scores scores;
  public List<Score> listOfScores = new ArrayList<Score>();

  public static Scores singleton() {
    if (scores == null) {
      scores = loadScores();
    }
    return scores;
  }

  private static Scores loadScores() {
    Scores scores = null;

    Preferences prefs = Gdx.app.getPreferences("be.priremex.manillen");
    if (prefs.contains("scores")) {
      String scoresSerialized = prefs.getString("scores");
      Json json = new Json();
      // tell the json object that listOfScores contains objects of type Score
      json.setElementType(Scores.class, "listOfScores", Score.class);
      scores = json.fromJson(Scores.class, scoresSerialized);
    } else {
      // set defaults
      scores = new Scores();
    }

    return scores;
  }

  public void persistChanges() {
    Json json = new Json();
    String serializedScores = json.toJson(this);

    Preferences prefs = Gdx.app.getPreferences("be.priremex.manillen");
    prefs.putString("scores", serializedScores);
    prefs.flush();
  }

  /**
   * Stops at the first match; an empty list gives false.
   */
  public boolean hasRegistrationsAgainstAiLevel(int aiLevel) {
    boolean hasRegistrations = false;

    for (Score score : listOfScores) {
      if (score.aiLevel == aiLevel) {
        hasRegistrations = true;
        break;
      }
    }

    return hasRegistrations;
  }

  /**
   * Returns a ratio from 0 to 1, not a percentage; for example, 3 wins and 1 loss at this level
   * give 3 / 4 = 0.75. With no games at the level both counts are zero, and float division yields
   * NaN, so callers can check hasRegistrationsAgainstAiLevel first.
   */
  public float getPercentageWon(int aiLevel, GameWinner gameWinner) {
    int totalWon = 0;
    int totalLost = 0;

    for (Score score : listOfScores) {
      if (score.aiLevel == aiLevel) {
        // Every other winner value counts as a loss, and a null gameWinner in a stored score would
        // throw here.
        if (score.gameWinner.equals(gameWinner)) {
          totalWon++;
        } else {
          totalLost++;
        }
      }
    }

    return totalWon / (float) (totalWon + totalLost);
  }

  /**
   * Uses the same ratio over all recorded games regardless of AI level; an empty list gives NaN.
   */
  public float getPercentageWon(GameWinner gameWinner) {
    int totalWon = 0;
    int totalLost = 0;

    for (Score score : listOfScores) {
      if (score.gameWinner.equals(gameWinner)) {
        totalWon++;
      } else {
        totalLost++;
      }
    }

    return totalWon / (float) (totalWon + totalLost);
  }
}
