package be.priremex.manillen.preferences;

import be.priremex.manillen.models.GameWinner;

/**
 * One finished game's record: the AI level, the winner and the points.
 */
public class Score {
  public int aiLevel;
  public GameWinner gameWinner;
  public int points;
}
