/*
 * Shows a static help screen: a scrollable column of translated rule paragraphs, interleaved with
 * a card-points table, trump badges and numbered rules, with a back button underneath. Both the
 * on-screen back button and the device back key fade the table out and then run one shared Action,
 * which opens the MenuScreen. createHowToPlayTable is public and static and takes the closing
 * action as a parameter. The beam and logo layer from the base class is turned off.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HowToPlayScreen extends GameScreen {

  public HowToPlayScreen(ManillenAppGame game) {
    super(game);
  }

  @Override
  protected Stack createMainActors() {
    // Runs as the last step of a fade-out sequence: it switches to the menu, detaches the faded
    // table, and returns true so the action finishes after one call. The button and the back key
    // share this one instance, so both paths end the same way.
    Action action = new Action() {

      @Override
      public boolean act(float delta) {
        Screen menuScreen = new MenuScreen(game);
        game.setScreen(menuScreen);
        // actor is the table this action was added to, so this removes the faded table from its
        // parent.
        actor.remove();
        return true;
      }
    };

    Table outerTable = createHowToPlayTable(action);

    Stack stack = new Stack();
    stack.setFillParent(true);
    stack.add(outerTable);

    // The device back key then triggers the same fade-and-switch as the on-screen back button.
    setBackButtonHandler(outerTable, action);

    return stack;
  }

  /**
   * The help screen shows only the background and its own table.
   */
  @Override
  protected boolean createBeamsAndLogo() {
    return false;
  }

  public static Table createHowToPlayTable(final Action actionToPerformOnBackButtonClick) {
    ScrollPane scrollPane = createScrollPane();
    final Table outerTable = new Table(Assets.skin);
    outerTable.setFillParent(true);
    // The scroll pane takes all spare height; the back button below it fills only the width,
    // padded by 10.
    outerTable.add(scrollPane).expandY().fill().row();

    Button backButton = new TextButton(Translations.BACK, Assets.skin);
    outerTable.add(backButton).pad(10).expandX().fillX().row();

    backButton.addListener(new ClickListener() {

      @Override
      public void clicked(InputEvent event, float x, float y) {
        SoundAssets.playClick();
        // The given action runs only after the fade-out completes, because a sequence starts each
        // step when the previous one finishes.
        outerTable.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), actionToPerformOnBackButtonClick));
      }
    });

    return outerTable;
  }

  /**
   * Registers through the base class, which replaces any back-key listener this screen had before.
   */
  private void setBackButtonHandler(final Table table, final Action actionToPerformOnBackButtonClick) {
    super.setBackButtonListener(new BackButtonHandler() {

      @Override
      public void handle() {
        table.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), actionToPerformOnBackButtonClick));
      }
    });
  }

  private static ScrollPane createScrollPane() {
    // The content table scrolls inside the pane, styled by the shared skin.
    return new ScrollPane(createContentTable(), Assets.skin);
  }

  /**
   * The order of the add calls is the top-to-bottom reading order; every helper ends its item with
   * row(), so each item gets its own row.
   */
  private static Table createContentTable() {
    Table content = new Table(Assets.skin);
    final Label title = new Label(Translations.HOW_TO_PLAY, Assets.skin);
    content.add(title).center().row();

    addText(content, Translations.HOW_TO_PLAY_1);
    addPointsTable(content);

    addText(content, Translations.HOW_TO_PLAY_2);
    addText(content, Translations.HOW_TO_PLAY_3);
    addBadges(content);
    addText(content, Translations.HOW_TO_PLAY_4);
    addNoTrumpBadge(content);
    addText(content, Translations.HOW_TO_PLAY_4_2);
    addTapBadge(content);
    addText(content, Translations.HOW_TO_PLAY_5);

    addGameRulesTable(content);

    addText(content, Translations.HOW_TO_PLAY_7);
    addText(content, Translations.HOW_TO_PLAY_8);
    addText(content, Translations.HOW_TO_PLAY_9);

    return content;
  }

  private static void addTapBadge(final Table content) {
    // Uses a fixed region name here rather than one built from a suit.
    Image badge = new Image(Assets.imagesSkin.getRegion("Tap_small"));
    content.add(badge).row();
  }

  private static void addNoTrumpBadge(final Table content) {
    final Table badgeTable = new Table(Assets.skin);
    badgeTable.defaults().space(30.0f);
    badgeTable.setBackground(Assets.imagesSkin.getDrawable("trump_badge"));

    // add only 1 suit
    Suit suit = Suit.None;
    // The region name is built from the suit's toString, following the same "trump_<suit>_small"
    // pattern as the four suit badges.
    Image suitImage = new Image(Assets.imagesSkin.getRegion("trump_" + suit.toString() + "_small"));
    badgeTable.add(suitImage);

    content.add(badgeTable).row();
  }

  private static void addBadges(final Table content) {
    final Table badgesTable = new Table(Assets.skin);
    badgesTable.defaults().space(30.0f);

    // Four suits in a fixed order, each on its own trump_badge background, are laid out side by
    // side in a single row spaced 30 apart.
    Suit[] allSuits = new Suit[] { Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts };
    for (Suit suit : allSuits) {
      Table badgeTable = new Table(Assets.skin);
      badgeTable.setBackground(Assets.imagesSkin.getDrawable("trump_badge"));

      Image suitImage = new Image(Assets.imagesSkin.getRegion("trump_" + suit.toString() + "_small"));
      badgeTable.add(suitImage);
      badgesTable.add(badgeTable);
    }
    content.add(badgesTable).row();
  }

  private static void addGameRulesTable(final Table content) {
    final Table gameRulesTable = new Table(Assets.skin);

    // Counts from 1 so the labels read "1)", "2)" and so on, while the array index is i - 1; with
    // three rules the table gets three rows, each with its number right-aligned at the top beside
    // the wrapped text.
    for (int i = 1; i <= Translations.HOW_TO_PLAY_6.length; i++) {
      Label ruleNumber = new Label(i + ")", Assets.skin, "small");
      gameRulesTable.add(ruleNumber).top().right();
      Label text = new Label(Translations.HOW_TO_PLAY_6[i - 1], Assets.skin, "small");
      text.setWrap(true);
      gameRulesTable.add(text).expand().fill().row();
    }

    content.add(gameRulesTable).expand().fill().row();
  }

  private static void addPointsTable(final Table content) {
    final Table pointsTable = new Table(Assets.skin);
    pointsTable.defaults().space(0, 30, 0, 30);

    // Six categories make six columns of corner images; the second row puts 0 to 5 under them, so
    // column order pairs each category with its points: seveneightnine 0, jack 1, queen 2, king 3,
    // ace 4, ten 5.
    for (String category : new String[] { "seveneightnine", "jack", "queen", "king", "ace", "ten" }) {
      Image corner = new Image(new TextureRegion(Assets.imagesSkin.getRegion("howtoplay/corner_" + category)));
      pointsTable.add(corner).space(0, 30, 0, 30);
    }

    pointsTable.row();

    // Must produce exactly six labels to line up with the six images above.
    for (int points = 0; points < 6; ++points) {
      pointsTable.add(new Label("" + points, Assets.skin, "small"));
    }

    content.add(pointsTable).spaceTop(20).spaceBottom(5).center().row();
  }

  private static void addText(final Table content, final String text) {
    final Label label = new Label(text, Assets.skin, "small");
    // A wrapped label needs a width from its cell, and fill with expand gives it the full row
    // width.
    label.setWrap(true);
    content.add(label).fill().expand().row();
  }

}
