/*
 * Holds the user settings (background, card artwork, opponent strength, sound) as one lazily
 * loaded, process-wide instance backed by libGDX Preferences. singleton() reads the JSON stored
 * under the key "options" on the first call, or falls back to field defaults when that key is
 * absent. persistChanges writes the object back to the same key. clone and copyValuesFrom let a
 * caller edit a detached copy and then apply it to the shared instance.
 */
package be.priremex.manillen.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

public class Options {

  public int background;
  public int cardArtwork;
  public int opponentStrength;
  public boolean soundDisabled;

  private static Options options;

  public static Options singleton() {

    // Loaded only once; later calls return the same object, so changes made to it are visible
    // everywhere before they are persisted.
    if (options == null) {
      options = loadOptionsFromPersistentStorage();
    }

    return options;
  }

  private static Options loadOptionsFromPersistentStorage() {
    Options options = null;

    // The same preferences file name is used by Scores, which stores its data under a different
    // key.
    Preferences prefs = Gdx.app.getPreferences("be.priremex.manillen");
    if (prefs.contains("options")) {
      String optionsSerialized = prefs.getString("options");
      Json json = new Json();
      options = json.fromJson(Options.class, optionsSerialized);
    } else {
      // set defaults
      options = new Options();
    }

    return options;
  }

  /**
   * With background 2 this yields "background/2/background", which is looked up as a skin region
   * name.
   */
  public String getBackgroundTexturePath() {
    return "background/" + background + "/background";
  }

  public String getBeamTexturePath() {
    return "background/" + background + "/beam";
  }

  public String getCardArtworkBasePath() {
    return "cards/" + cardArtwork + "/";
  }

  /**
   * Serializes the public fields to the key that singleton reads; flush commits them to storage.
   */
  public void persistChanges() {
    Json json = new Json();
    String serializedOptions = json.toJson(this);

    Preferences prefs = Gdx.app.getPreferences("be.priremex.manillen");
    prefs.putString("options", serializedOptions);
    prefs.flush();
  }

  public void copyValuesFrom(Options clone) {
    this.background = clone.background;
    this.cardArtwork = clone.cardArtwork;
    this.opponentStrength = clone.opponentStrength;
    this.soundDisabled = clone.soundDisabled;
  }

  @Override
  public Options clone() {

    Options clone = new Options();

    clone.background = this.background;
    clone.cardArtwork = this.cardArtwork;
    clone.opponentStrength = this.opponentStrength;
    clone.soundDisabled = this.soundDisabled;

    return clone;
  }
}
