/*
 * Shows the player's win and lose percentages against the AI, one row per difficulty level drawn
 * as stars, plus a total row, all read from the Scores singleton. A reset button opens a
 * confirmation dialog over a dimming overlay. Confirming clears and persists the score list, and
 * hiding the dialog rebuilds the stage. The back button and the back key both fade out before
 * switching to MenuScreen.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.models.GameWinner;
import be.priremex.manillen.preferences.Scores;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScoreScreen extends GameScreen {

	private Scores scores;

	public ScoreScreen(ManillenAppGame game) {
		super(game);
	}

	@Override
	protected Stack createMainActors() {
		// Must be set before the table is built, because getScoresTable and the reset dialog read
		// it.
		scores = Scores.singleton();
		Table outerTable = createOuterTable();
		Stack stack = new Stack();
		stack.setFillParent(true);
		stack.add(outerTable);
		return stack;
	}

	private Table createOuterTable() {
		final Table table = new Table(Assets.skin);
		table.setFillParent(true);

		Table scoresTable = getScoresTable();
		addButtons(scoresTable);

		// The empty first row is padded by (1 - MENU_LOGO_Y_POSITION_PERCENTAGE) of GAME_HEIGHT;
		// for instance, a height of 1000 and a percentage of 0.8 give 200.
		table.add("").padTop(Constants.GAME_HEIGHT * (1 - Constants.MENU_LOGO_Y_POSITION_PERCENTAGE)).row();
		table.add(scoresTable).expandY().fillY();

		return table;
	}

	private void addButtons(final Table scoresTable) {
		// A single check covers both buttons: a reset label of, say, 22 characters lower-cases
		// both the reset and back text.
		boolean useLowerCaseButtons = Translations.RESET_SCORES.length() > 20;
		final Button resetButton = new TextButton(useLowerCaseButtons ? Translations.RESET_SCORES.toLowerCase() : Translations.RESET_SCORES, Assets.skin);
		// colspan(3) spans the scores table's three columns: stars, win and lose.
		scoresTable.add(resetButton).height(52).padTop(10).padBottom(10).colspan(3).padLeft(30).padRight(30).expandX().fillX().row();
		resetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();

				// Each click builds a fresh overlay that is set to alpha 0 before becoming visible
				// and then fades in over 0.2 seconds, so it never flashes at full opacity.
				final Table overlay = new Table();
				overlay.setFillParent(true);
				overlay.add(new Image(Assets.imagesSkin.getRegion("overlay_pixel"))).expand().fill();
				overlay.setVisible(false);
				overlay.addAction(Actions.sequence(Actions.fadeOut(0), Actions.visible(true), Actions.fadeIn(0.2f)));
				stage.addActor(overlay);

				final Dialog dialog = new Dialog(Translations.RESET_SCORES, Assets.skin) {
					@Override
					protected void result(Object object) {
						SoundAssets.playClick();
						// object is the Integer passed to dialog.button, 1 for OK and 0 for
						// Cancel; only OK clears and persists the scores.
						if ((Integer) object == 1) {
							scores.listOfScores.clear();
							scores.persistChanges();
						}
						// In both cases the overlay fades out and then removes itself.
						overlay.addAction(Actions.sequence(Actions.fadeOut(0.2f),
							Actions.visible(false),
							new Action() {
								@Override
								public boolean act(float delta) {
									overlay.remove();
									return true;
								}
							}
						));
					}

					@Override
					public void hide() {
						super.hide();
						// A 0.1 second delay precedes redrawStage(false), so the table is rebuilt
						// and shows the cleared scores after OK.
						this.addAction(Actions.sequence(Actions.delay(0.1f), new Action() {
							@Override
							public boolean act(float delta) {
								redrawStage(false);
								return true;
							}
						}));
					}
				};
				dialog.button(Translations.OK, 1);
				dialog.button(Translations.CANCEL, 0);
				Label lbl = new Label(Translations.ARE_YOU_SURE_YOU_WANT_TO_REMOVE_SCORE_HISTORY, Assets.skin);
				lbl.setWrap(true);
				lbl.setFillParent(true);
				dialog.getContentTable().add(lbl).space(8).expand().fill().row();
				dialog.setMovable(false);
				dialog.pack();
				dialog.pack();
				dialog.show(stage);

				// While the dialog is open, the back key fades the overlay and calls hide; result
				// is skipped, so the scores stay untouched.
				setBackButtonListener(new BackButtonHandler() {
					@Override
					public void handle() {
						SoundAssets.playClick();
						overlay.addAction(Actions.sequence(Actions.fadeOut(0.2f),
								Actions.visible(false),
								new Action() {
									@Override
									public boolean act(float delta) {
										overlay.remove();
										return true;
									}
								}
						));
						dialog.hide();
					}
				});
			}
		});

		final Button backButton = new TextButton(useLowerCaseButtons ? Translations.BACK.toLowerCase() : Translations.BACK, Assets.skin);
		scoresTable.add(backButton).height(52).padTop(0).colspan(3).padLeft(30).padRight(30).expandX().fillX().row();
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
					@Override
					public boolean act(float delta) {
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						actor.remove();
						return true;
					}
				}));
			}
		});

		// The normal back key handler, the same fade-and-switch as the back button; the reset
		// dialog sets its own handler while it is open.
		super.setBackButtonListener(new BackButtonHandler() {
			@Override
			public void handle() {
				SoundAssets.playClick();

				mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
					@Override
					public boolean act(float delta) {
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						actor.remove();
						return true;
					}
				}));
			}
		});
	}

	private Table getScoresTable() {
		final Table table = new Table(Assets.skin);
		table.defaults().padBottom(20);

		table.add("");

		// Both header labels use the small style if either one is longer than 7 characters.
		if (Translations.WIN.length() <= 7 && Translations.LOSE.length() <= 7) {
			table.add(Translations.WIN);
			table.add(Translations.LOSE);
		} else {
			table.add(Translations.WIN, "small");
			table.add(Translations.LOSE, "small");
		}
		table.row();

		table.add(new Image(Assets.imagesSkin.getRegion("table_line"))).fill().colspan(3).row();
		int nbr = OptionsScreen.NUMBER_OF_STARS;
		for (int i = 0; i < nbr; i++) {

			Table stars = new Table(Assets.skin);
			// Each row shows i + 1 gold stars and then nbr - 1 - i grey ones, so with nbr 3, level
			// 0 shows one gold and two grey.
			for (int k = 0; k < i + 1; k++) {
				stars.add(new Image(Assets.imagesSkin.getRegion("options/star")));
			}
			for (int m = i; m < nbr - 1; m++) {
				stars.add(new Image(Assets.imagesSkin.getRegion("options/star_grey")));
			}
			table.add(stars);
			String labelWin = "-";
			String labelLose = "-";
			// A level with no games shows "-"; otherwise lose is 100 minus the rounded win, so the
			// two always add up to 100, for example 67% and 33%.
			if (hasGamesRegisteredAgainstAIWithLevel(i)) {
				int winningPercentage = getWinningPercentage(i);
				labelWin = winningPercentage + "%";
				labelLose = (100 - winningPercentage) + "%";
			}
			table.add(labelWin);
			table.add(labelLose);
			table.row();
		}

		table.add(new Image(Assets.imagesSkin.getRegion("table_line"))).fill().colspan(3).row();

		table.add(Translations.TOTAL + " :");
		if (!scores.listOfScores.isEmpty()) {
			int winningPercentage = getWinningPercentage();
			table.add(winningPercentage + "%");
			table.add((100 - winningPercentage) + "%");
		} else {
			table.add("-");
			table.add("-");
		}
		table.row();

		return table;
	}

	private int getWinningPercentage(int aiLevel) {
		// SOUTH's win fraction at this level is scaled to a percentage and rounded, so 0.667 gives
		// 66.7 and then 67.
		float winPercentage = scores.getPercentageWon(aiLevel, GameWinner.SOUTH) * 100;
		return Math.round(winPercentage);
	}

	private int getWinningPercentage() {
		// The same rounding, applied to all levels together.
		float winPercentage = scores.getPercentageWon(GameWinner.SOUTH) * 100;
		return Math.round(winPercentage);
	}

	private boolean hasGamesRegisteredAgainstAIWithLevel(int aiLevel) {
		return scores.hasRegistrationsAgainstAiLevel(aiLevel);
	}
}
