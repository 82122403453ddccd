/*
 * Base for the app's screens. It builds a scene2d Stage on a fixed virtual-size FitViewport, then
 * draws a background image, an optional layer of rotating beams and a logo, and finally the actors
 * each subclass supplies through createMainActors, optionally faded in. The constructor builds the
 * stage and routes input to it, so a subclass's createMainActors runs before that subclass's own
 * constructor body. show and hide register and clear this screen as the game's action listener,
 * and a successful room creation moves to a LoadingScreen. Back-key handling is attached per
 * screen through setBackButtonListener, which replaces any earlier listener.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.listener.BaseActionListener;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;

public abstract class GameScreen extends BaseActionListener implements Screen {

  // tag for logging
  private static String TAG = GameScreen.class.toString();

  public ManillenAppGame game;
  public Stage stage;
  private InputListener backButtonListener;

  protected Stack mainActors; // bookkeeper object, stores all actors that are necessary to perform actions on

  public GameScreen(ManillenAppGame game) {

    this(game, true);
  }

  protected GameScreen(ManillenAppGame game, boolean fadeIn) {
    this.game = game;
    // Stage coordinates are always GAME_WIDTH by GAME_HEIGHT; the viewport scales and letterboxes
    // them to the window.
    this.stage = new Stage(new FitViewport(Constants.GAME_WIDTH, Constants.GAME_HEIGHT));

    // This calls the overridable createMainActors from the constructor, so subclass fields set in
    // their declarations or constructors still hold default values at that point.
    redrawStage(fadeIn);

    // Input goes to the stage of the most recently constructed screen.
    Gdx.input.setInputProcessor(stage);
  }

  /**
   * The method receives a boolean to indicate whether to fade in the new actors
   * @param fadeIn
   */
  protected void redrawStage(boolean fadeIn) {
    // add actors
    stage.clear();

    // add background
    Image background = new Image(Assets.imagesSkin.getRegion(Options.singleton().getBackgroundTexturePath()));
    // Added first so it is drawn beneath everything else; clearing beforehand lets redrawStage run
    // again without piling up old actors.
    stage.addActor(background);
    stage.addActor(createStageActors(fadeIn));
  }

  private Stack createStageActors(boolean fadeIn) {
    Stack stack = new Stack();
    stack.setFillParent(true);

    // A Stack draws later children on top, so the main actors sit above the beams and logo;
    // subclasses return false from createBeamsAndLogo to skip that layer.
    if (createBeamsAndLogo()) {
      stack.add(createBeams());
      stack.add(createGameLogo());
    }

    // Reassigned on every redraw, so subclasses always reach the current main layer.
    mainActors = createMainActors();
    if (fadeIn) {
      mainActors.setVisible(false);
      // The layer is hidden first so nothing flashes before the action runs; fadeOut(0) sets alpha
      // to zero, then the layer becomes visible and fades in over 0.2 seconds.
      mainActors.addAction(Actions.sequence(Actions.fadeOut(0), Actions.visible(true), Actions.fadeIn(0.2f)));
    }
    stack.add(mainActors);

    return stack;
  }

  protected boolean createBeamsAndLogo() {
    return true;
  }

  private Group createBeams() {
    Group beams = new Group();

    // 20 beams offset 18 degrees apart cover the full 360 degrees; each then turns one full
    // revolution every 80 seconds, forever.
    for (int i = 0; i < 20; ++i) {
      Actor beam = new Image(new TextureRegion(Assets.imagesSkin.getRegion(Options.singleton().getBeamTexturePath())));
      beam.setPosition(0, -80);
      beam.rotateBy(i * 18);
      beam.addAction(Actions.forever(Actions.rotateBy(360, 80)));
      beams.addActor(beam);
    }
    return beams;
  }

  private Table createGameLogo() {
    Table table = new Table();

    Image logo = new Image(Assets.imagesSkin.getRegion(Translations.LOGO_FILENAME));
    // Pins the logo to the top of the fill-parent stack with 90 units of padding above it.
    table.add(logo).expand().top().padTop(90);
    table.debug();

    return table;
  }

  @Override
  public void render(float delta) {
    // Clears to opaque black every frame before the stage acts and draws.
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // let all visible, top-level stage actors act
    stage.act(delta);
    // draw the stage
    stage.draw();
  }

  @Override
  public final void resize(int width, int height) {
    // Passing true recenters the camera so the virtual area stays centred after a resize; the
    // method is final, so subclasses cannot change this.
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {

  }

  /**
   * Final, so subclasses cannot hook into disposal; only the stage is disposed here.
   */
  @Override
  public final void dispose() {
    if (stage != null) {
      stage.dispose();
    }
  }

  protected abstract Stack createMainActors(); // template method to allow flexible screen actors

  public void setBackButtonListener(final BackButtonHandler backButtonHandler) {
    // A screen keeps at most one back-key listener; the previous one is removed before the new
    // handler is added.
    if (backButtonListener != null) {
      stage.removeListener(backButtonListener); // remove previous listener
    }
    InputListener newBackButtonListener = new InputListener() {

      @Override
      public boolean keyUp(InputEvent event, int keycode) {
        boolean handled = false;
        // Only the back key is consumed; other keys return false and are left unhandled.
        if (keycode == Input.Keys.BACK) {
          backButtonHandler.handle();
          handled = true;
        }
        return handled;
      }
    };
    backButtonListener = newBackButtonListener;
    stage.addListener(backButtonListener);
  }

  /**
   * This screen receives action callbacks only between show and hide; libGDX setScreen calls hide
   * on the old screen before show on the new one.
   */
  @Override
  public void show() {
    // set the action listener
    game.actionHandler.setListener(this);
  }

  @Override
  public void hide() {
    // clear the action listener
    game.actionHandler.clearListener();
  }

  @Override
  public void onRoomCreationSuccess() {
    Gdx.app.log(TAG, "onRoomCreationSuccess");
    // setScreen hides this screen, which clears its listener registration before the new screen is
    // shown.
    Screen screen = new LoadingScreen(game, false, true);
    game.setScreen(screen);
  }
}
