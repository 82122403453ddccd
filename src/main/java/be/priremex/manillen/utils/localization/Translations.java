/*
 * Loads the localized string bundle once and exposes each user-facing text as a public constant,
 * so screens read Translations.X instead of querying the bundle. The bundle is created in the
 * static initializer when the class is first touched. Every constant below is then looked up from
 * it in declaration order, keyed by the toString() of a TranslationsEnum constant. Because all
 * lookups happen during class initialization, the values reflect the locale and files in effect at
 * that moment and do not change afterward.
 */
package be.priremex.manillen.utils.localization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

public class Translations {

    /**
     * Declared before the constants because static fields initialize top to bottom; if it moved
     * below them, their lookups would see a null BUNDLE and fail. createBundle picks the
     * properties file for the default locale from the base name localization/translations, falling
     * back to the base file, and reads it as ISO-8859-1, so characters outside that charset need
     * escaping in the files. Gdx.files must already be set, so this class can only be loaded after
     * the libGDX application has started.
     */
    private static I18NBundle BUNDLE = I18NBundle.createBundle(Gdx.files.internal("localization/translations"), "ISO-8859-1");

    /**
     * Each lookup uses the enum's toString() as the key; with the default Enum.toString() that is
     * the constant name, so a key such as PICK_TRUMP must exist in the properties files.
     * I18NBundle.get throws for a missing key, which here surfaces as an
     * ExceptionInInitializerError on first use of the class.
     */
    public static final String PICK_TRUMP = BUNDLE.get(TranslationsEnum.PICK_TRUMP.toString());
    public static final String COMPUTER_CHOSE_TRUMP = BUNDLE.get(TranslationsEnum.COMPUTER_CHOSE_TRUMP.toString());
    public static final String OK = BUNDLE.get(TranslationsEnum.OK.toString());
    public static final String OVERVIEW = BUNDLE.get(TranslationsEnum.OVERVIEW.toString());
    public static final String GAME_END = BUNDLE.get(TranslationsEnum.GAME_END.toString());
    public static final String DRAW = BUNDLE.get(TranslationsEnum.DRAW.toString());
    public static final String COMPUTER_WON_WITH = BUNDLE.get(TranslationsEnum.COMPUTER_WON_WITH.toString());
    public static final String WON_WITH = BUNDLE.get(TranslationsEnum.WON_WITH.toString());
    public static final String YOU_LOST = BUNDLE.get(TranslationsEnum.YOU_LOST.toString());
    public static final String YOU_WON = BUNDLE.get(TranslationsEnum.YOU_WON.toString());
    public static final String POINT = BUNDLE.get(TranslationsEnum.POINT.toString());
    public static final String POINTS = BUNDLE.get(TranslationsEnum.POINTS.toString());
    public static final String YOU = BUNDLE.get(TranslationsEnum.YOU.toString());
    public static final String COMPUTER = BUNDLE.get(TranslationsEnum.COMPUTER.toString());
    public static final String BACK = BUNDLE.get(TranslationsEnum.BACK.toString());
    public static final String NEXT = BUNDLE.get(TranslationsEnum.NEXT.toString());
    public static final String BACK_TO_MENU = BUNDLE.get(TranslationsEnum.BACK_TO_MENU.toString());
    public static final String NEW_GAME = BUNDLE.get(TranslationsEnum.NEW_GAME.toString());
    public static final String SINGLEPLAYER = BUNDLE.get(TranslationsEnum.SINGLEPLAYER.toString());
    public static final String MULTIPLAYER_QUICK_GAME = BUNDLE.get(TranslationsEnum.MULTIPLAYER_QUICK_GAME.toString());
    public static final String MULTIPLAYER_AGAINST_FRIEND = BUNDLE.get(TranslationsEnum.MULTIPLAYER_AGAINST_FRIEND.toString());
    public static final String SHOW_INVITATIONS = BUNDLE.get(TranslationsEnum.SHOW_INVITATIONS.toString());
    public static final String SCORES = BUNDLE.get(TranslationsEnum.SCORES.toString());
    public static final String OPTIONS = BUNDLE.get(TranslationsEnum.OPTIONS.toString());
    public static final String HOW_TO_PLAY = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY.toString());
    public static final String YES = BUNDLE.get(TranslationsEnum.YES.toString());
    public static final String NO = BUNDLE.get(TranslationsEnum.NO.toString());
    public static final String SAVE = BUNDLE.get(TranslationsEnum.SAVE.toString());
    public static final String CANCEL = BUNDLE.get(TranslationsEnum.CANCEL.toString());
    public static final String OPPONENT = BUNDLE.get(TranslationsEnum.OPPONENT.toString());
    public static final String BACKGROUND = BUNDLE.get(TranslationsEnum.BACKGROUND.toString());
    public static final String CARDS = BUNDLE.get(TranslationsEnum.CARDS.toString());
    public static final String SOUND = BUNDLE.get(TranslationsEnum.SOUND.toString());
    public static final String WIN = BUNDLE.get(TranslationsEnum.WIN.toString());
    public static final String LOSE = BUNDLE.get(TranslationsEnum.LOSE.toString());
    public static final String TOTAL = BUNDLE.get(TranslationsEnum.TOTAL.toString());
    /**
     * The numbered HOW_TO_PLAY fields are separate keys, so each can be translated and shown on
     * its own.
     */
    public static final String HOW_TO_PLAY_1 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_1.toString());
    public static final String HOW_TO_PLAY_2 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_2.toString());
    public static final String HOW_TO_PLAY_3 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_3.toString());
    public static final String HOW_TO_PLAY_4 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_4.toString());
    /**
     * Read from its own key, separate from HOW_TO_PLAY_4, so the two texts can be placed
     * independently.
     */
    public static final String HOW_TO_PLAY_4_2 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_4_2.toString());
    public static final String HOW_TO_PLAY_5 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_5.toString());
    /**
     * Grouped as an array of three entries, in the order 6_1, 6_2, 6_3, so callers can index or
     * loop over these parts instead of reading separate fields.
     */
    public static final String[] HOW_TO_PLAY_6 = {
            BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_6_1.toString()),
            BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_6_2.toString()),
            BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_6_3.toString()),
    };
    public static final String HOW_TO_PLAY_7 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_7.toString());
    public static final String HOW_TO_PLAY_8 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_8.toString());
    public static final String HOW_TO_PLAY_9 = BUNDLE.get(TranslationsEnum.HOW_TO_PLAY_9.toString());
    public static final String RESET_SCORES = BUNDLE.get(TranslationsEnum.RESET_SCORES.toString());
    public static final String QUIT_GAME = BUNDLE.get(TranslationsEnum.QUIT_GAME.toString());
    public static final String ARE_YOU_SURE_YOU_WANT_TO_REMOVE_SCORE_HISTORY = BUNDLE.get(TranslationsEnum.ARE_YOU_SURE_YOU_WANT_TO_REMOVE_SCORE_HISTORY.toString());
    public static final String ARE_YOU_SURE_YOU_WANT_TO_QUIT = BUNDLE.get(TranslationsEnum.ARE_YOU_SURE_YOU_WANT_TO_QUIT.toString());
    /**
     * The field name differs from its key: the value is read from APP_LOGO_IMAGE_NAME, so a
     * different logo file name can be configured per language.
     */
    public static final String LOGO_FILENAME = BUNDLE.get(TranslationsEnum.APP_LOGO_IMAGE_NAME.toString());
    public static final String LEADERBOARD = BUNDLE.get(TranslationsEnum.LEADERBOARD.toString());
    public static final String ACHIEVEMENTS = BUNDLE.get(TranslationsEnum.ACHIEVEMENTS.toString());
    public static final String CONNECTION_LOST = BUNDLE.get(TranslationsEnum.CONNECTION_LOST.toString());
    public static final String OPPONENT_LEFT_THE_GAME_OR_CONNECTION_PROBLEM = BUNDLE.get(TranslationsEnum.OPPONENT_LEFT_THE_GAME_OR_CONNECTION_PROBLEM.toString());
    public static final String MULTIPLAYER_GAME_WAS_INTERRUPTED = BUNDLE.get(TranslationsEnum.MULTIPLAYER_GAME_WAS_INTERRUPTED.toString());
    public static final String LOG_IN = BUNDLE.get(TranslationsEnum.LOG_IN.toString());
    public static final String LOG_OUT = BUNDLE.get(TranslationsEnum.LOG_OUT.toString());
    public static final String YOU_ARE_LOGGED_IN = BUNDLE.get(TranslationsEnum.YOU_ARE_LOGGED_IN.toString());
    public static final String YOU_ARE_NOT_LOGGED_IN = BUNDLE.get(TranslationsEnum.YOU_ARE_NOT_LOGGED_IN.toString());
    public static final String PLEASE_WAIT = BUNDLE.get(TranslationsEnum.PLEASE_WAIT.toString());
    public static final String SINGLEPLAYER_SIMPLE = BUNDLE.get(TranslationsEnum.SINGLEPLAYER_SIMPLE.toString());
    public static final String MULTIPLAYER_SIMPLE = BUNDLE.get(TranslationsEnum.MULTIPLAYER_SIMPLE.toString());
    public static final String UNLOCK = BUNDLE.get(TranslationsEnum.UNLOCK.toString());
    /**
     * Three separate keys, each resolved independently at class load.
     */
    public static final String ENCOURAGE_1 = BUNDLE.get(TranslationsEnum.ENCOURAGE_1.toString());
    public static final String ENCOURAGE_2 = BUNDLE.get(TranslationsEnum.ENCOURAGE_2.toString());
    public static final String ENCOURAGE_3 = BUNDLE.get(TranslationsEnum.ENCOURAGE_3.toString());
    public static final String TAP = BUNDLE.get(TranslationsEnum.TAP.toString());
    /**
     * Last lookup; a new text needs a TranslationsEnum constant, a key in the properties files and
     * a field declared here after BUNDLE.
     */
    public static final String OPPONENT_HAS_TAPPED = BUNDLE.get(TranslationsEnum.OPPONENT_HAS_TAPPED.toString());
}
