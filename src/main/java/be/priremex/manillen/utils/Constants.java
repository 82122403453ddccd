/*
 * Compile-time constants shared across the game: layout sizes in pixels, animation timings in
 * seconds, preference names and a few game values.
 */
package be.priremex.manillen.utils;

public class Constants {

    /**
     * Card images.
     */
    public static final int CARD_IMAGE_WIDTH = 108;
    public static final int CARD_IMAGE_HEIGHT = 150;

    /**
     * Virtual game size in pixels; CardLocationHelper centres on GAME_WIDTH/2, which is 240 by
     * integer division.
     */
    public static final int GAME_WIDTH = 480;
    public static final int GAME_HEIGHT = 800;

    /**
     * Names for the preferences store and its scores and options entries, plus a log tag.
     */
    public static final String PREFERENCES_NAME = "org.example.manillen";
    public static final String PREFERENCES_SCORES_KEY = "scores";
    public static final String PREFERENCES_OPTIONS_KEY = "options";
    public static final String LOG_TAG = "org.example.manillen";

    public static final float SECONDS_BEFORE_ARROW_START_POKING = 8.f;
    public static final float SECONDS_BETWEEN_TWO_POKES = 3.f;

    public static final float ARROW_ROTATION_DURATION_IN_SECONDS = 0.5f;
    public static final float SCREEN_FADE_OUT_DURATION = 0.2f;

    public static final float MENU_BUTTONS_DISTANCE_FROM_EDGES = 400.f;
    public static final float MENU_LOGO_Y_POSITION_PERCENTAGE = 0.73f;

    public static final float OVERLAY_DIALOG_ANIMATION_DURATION = 0.3f;
    public static final int OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP = 40;

    public static final float CARD_DISTRIBUTION_PHASE_DURATION_IN_SECONDS = 4;
    /**
     * With a 4 s phase and 0.6 s per move, the delay below works out to 3.4/31 ≈ 0.11 s.
     */
    public static final float NUMBER_OF_SECONDS_TO_MOVE_CARD_DURING_DISTRIBUTION = 0.6f;
    /**
     * The last of the 32 cards starts 31 delays in and lands when the distribution phase ends.
     */
    public static final float DELAY_BETWEEN_CARD_DISTRIBUTION = (CARD_DISTRIBUTION_PHASE_DURATION_IN_SECONDS - NUMBER_OF_SECONDS_TO_MOVE_CARD_DURING_DISTRIBUTION) / 31;
    public static final float CARD_MOVE_SPEED_IN_PIXELS_PER_SECOND = 400.f;

    /**
     * CardLocationHelper halves this to 15 px to offset played cards from the centre, both
     * sideways and vertically.
     */
    public static final int VERTICAL_AND_HORIZONTAL_DISTANCE_BETWEEN_PLAYED_CARDS_AT_CENTER_OF_SCREEN = 30;
    /**
     * With the card width, these margins fix the front-deck gap at (480 - 20 - 432)/3 ≈ 9.33 px.
     */
    public static final int DISTANCE_BETWEEN_CARDS_AND_LEFT_RIGHT_BORDER = 10;
    public static final int DISTANCE_BETWEEN_CARDS_AND_BOTTOM_TOP_BORDER = 20;

    public static final float REQUIRED_VERTICAL_DRAG_DISTANCE_BEFORE_CARD_DRAG_IS_CONSIDERED_A_MOVE = 80.f;

    /**
     * Added to both x and y of the lower card in each front deck.
     */
    public static final int OFFSET_FOR_LOWER_FRONT_DECK_CARDS = 4;
    /**
     * Added to the northern hand's y, which raises it by 100 px.
     */
    public static final int OFFSET_FOR_NORTHERN_CARDS = 100;

    public static final float TRUMP_BADGE_FLY_IN_DURATION = 0.5f; // in seconds
    public static final int DISTANCE_BETWEEN_TRUMP_AND_TAP_BADGE = 12; // in pixels
    public static final float DISTANCE_BETWEEN_SCORE_LABEL_AND_CARDS = 10.f; // in pixels

    public static final int GAME_SUMMARY_SPACE_BETWEEN_SUMMARY_SENTENCE_AND_TOTAL_POINTS = 30; // in pixels

    public static final int GAME_TREE_END_TOTAL = 101;

}
