/*
 * Builds a settings screen as one table with rows for opponent strength (clickable stars),
 * background and card artwork (left/right arrow pickers), sound (a toggle), then Save and Cancel
 * buttons. Every listener writes straight into the shared Options singleton as the user clicks, so
 * edits are live before saving. A clone taken when the actors are built is the restore point for
 * Cancel and the back button. Each exit path fades the main actors out, then runs a one-shot
 * action that applies or rolls back the options, switches to a new MenuScreen and detaches the
 * faded actor.
 */
package be.priremex.manillen.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class OptionsScreen extends GameScreen {

	/**
	 * Star indices 0 to NUMBER_OF_STARS - 1 are the values stored in opponentStrength, so this
	 * also bounds that setting.
	 */
	public static int NUMBER_OF_STARS = 3;
	/**
	 * Background values wrap within 0 to NUMBER_OF_BACKGROUNDS - 1, so the skin needs a
	 * "options/badge_background" region for each of those suffixes.
	 */
	private static int NUMBER_OF_BACKGROUNDS = 3;
	/**
	 * Card artwork values wrap within 0 to NUMBER_OF_CARD_ARTWORKS - 1, each needing a matching
	 * "options/badge_card_artwork" region.
	 */
	private static int NUMBER_OF_CARD_ARTWORKS = 3;

	/**
	 * The listeners capture this field and mutate it directly.
	 */
	private Options options;
	/**
	 * Snapshot of the settings as they were when the screen was built; copied back into options on
	 * Cancel or back.
	 */
	private Options originalOptions;

	public OptionsScreen(ManillenAppGame game) {
		super(game);
	}

	@Override
	protected Stack createMainActors() {
		// Both fields must be set before the rows are built, because every row reads options for
		// its initial state.
		options = Options.singleton();
		originalOptions = options.clone();
		Stack stack = new Stack();
		stack.add(createOptionsMenu());
		return stack;
	}

	private Table createOptionsMenu() {
		Table optionsTable = new Table(Assets.skin);
		// Pushes the table's content to the bottom of its area.
		optionsTable.bottom();
		// Call order is row order; each row method ends with row() so the next starts a new line,
		// and the buttons come last because they span both columns.
		addOpponentStrengthRow(optionsTable);
		addBackgroundRow(optionsTable);
		addCardsRow(optionsTable);
		addSoundRow(optionsTable);
		addButtons(optionsTable);
		return optionsTable;
	}

	private void addSoundRow(Table optionsTable) {
		// Label goes in the first column, the control table in the second.
		optionsTable.add(Translations.SOUND + ":").align(Align.left);
		Table table = new Table(Assets.skin);
		TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(Assets.imagesSkin.getRegion("audioOff"));
		TextureRegionDrawable buttonCheckedDrawable = new TextureRegionDrawable(Assets.imagesSkin.getRegion("audioOn"));
		// Up, down and checked drawables: the checked state shows "audioOn", so checked means
		// sound is enabled.
		final ImageButton button = new ImageButton(buttonDrawable, buttonDrawable, buttonCheckedDrawable);
		// Resting alpha is 0.8; hovering raises it to 1 and leaving restores it.
		button.getColor().a = 0.8f;
		// The stored flag is inverted relative to the checked state.
		button.setChecked(!options.soundDisabled);
		button.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				button.getColor().a = 1f;
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				button.getColor().a = 0.8f;
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SoundAssets.playClick();
				// Button's own toggle listener is added in its constructor and runs before this
				// one, so isChecked already holds the new state here.
				options.soundDisabled = !button.isChecked();
			}
		});
		table.add(button);
		// Table.row() returns the defaults for the next row, so this padTop spaces the following row,
		// not the sound row.
		optionsTable.add(table);
		optionsTable.row().padTop(50);
	}

	private void addButtons(Table optionsTable) {
		Button saveButton = new TextButton(Translations.SAVE, Assets.skin);
		// colspan(2) spans both the label and the control column. The padBottom on the next row
		// applies to the Cancel row.
		optionsTable.add(saveButton).height(52).padBottom(20).colspan(2).padLeft(30).padRight(30).expandX().fillX();
		optionsTable.row().padBottom(30);
		saveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// The fade runs first; the custom action then runs once, since returning true ends
				// it.
				mainActors.addAction(sequence(fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {

					@Override
					public boolean act(float delta) {
						// Persisting comes before applying sound, and sound is applied only here,
						// so it changes only when the user saves.
						options.persistChanges();
						SoundAssets.setSoundEnabled(!options.soundDisabled);
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						// getActor() is mainActors, the actor the sequence was added to; it is
						// removed after the screen switch.
						getActor().remove();
						return true;
					}


				}));
			}
		});

		Button cancelButton = new TextButton(Translations.CANCEL, Assets.skin);
		optionsTable.add(cancelButton).height(52).colspan(2).padLeft(30).padRight(30).expandX().fillX().row();
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				mainActors.addAction(sequence(fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {

					@Override
					public boolean act(float delta) {
						// Copying into the existing singleton, rather than replacing it, rolls
						// back every field that other code reads through Options.singleton();
						// sound needs no reset since it was never applied.
						options.copyValuesFrom(originalOptions);
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						getActor().remove();
						return true;
					}


				}));
			}
		});

		// The hardware back button follows the same rollback path as Cancel.
		super.setBackButtonListener(new BackButtonHandler() {
			@Override
			public void handle() {
				SoundAssets.playClick();
				mainActors.addAction(sequence(fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
					@Override
					public boolean act(float delta) {
						options.copyValuesFrom(originalOptions);
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						getActor().remove();
						return true;
					}
				}));
			}
		});
	}


	private void addCardsRow(Table optionsTable) {
		optionsTable.add(Translations.CARDS + ":").align(Align.left);
		Table cardsTable = new Table(Assets.skin);
		final TextureRegion backTexture = Assets.imagesSkin.getRegion("options/arrow_left");
		final TextureRegion backTextureHovered = Assets.imagesSkin.getRegion("options/arrow_left_pressed");
		final Image backArrowImage = new Image(backTexture);
		// The initial badge is chosen by appending the current artwork index to the region name.
		final Image selectedCardArtImage = new Image(Assets.imagesSkin.getRegion("options/badge_card_artwork" + options.cardArtwork));
		final TextureRegion forthTexture = Assets.imagesSkin.getRegion("options/arrow_right");
		final TextureRegion forthTextureHovered = Assets.imagesSkin.getRegion("options/arrow_right_pressed");
		final Image forthArrowImage = new Image(forthTexture);
		backArrowImage.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Hover shows the pressed arrow; exit swaps back to the normal one.
				backArrowImage.setDrawable(new TextureRegionDrawable(backTextureHovered));
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// Java's % keeps the dividend's sign: from 0, (0 - 1) % 3 is -1, so the fix-up
				// below adds 3 and the value wraps to 2.
				int mod = (options.cardArtwork - 1) % NUMBER_OF_CARD_ARTWORKS;
				if (mod < 0) {
					mod += NUMBER_OF_CARD_ARTWORKS;
				}
				options.cardArtwork = mod;
				selectedCardArtImage.setDrawable(new TextureRegionDrawable(Assets.imagesSkin.getRegion("options/badge_card_artwork" + options.cardArtwork)));
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				backArrowImage.setDrawable(new TextureRegionDrawable(backTexture));
			}

		});
		forthArrowImage.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				forthArrowImage.setDrawable(new TextureRegionDrawable(forthTextureHovered));
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// Forward wrap: from 2, (2 + 1) % 3 is 0.
				options.cardArtwork = (options.cardArtwork + 1) % NUMBER_OF_CARD_ARTWORKS;
				selectedCardArtImage.setDrawable(new TextureRegionDrawable(Assets.imagesSkin.getRegion("options/badge_card_artwork" + options.cardArtwork)));
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				forthArrowImage.setDrawable(new TextureRegionDrawable(forthTexture));
			}
		});
		cardsTable.add(backArrowImage);
		cardsTable.add(selectedCardArtImage);
		cardsTable.add(forthArrowImage);
		optionsTable.add(cardsTable);
		optionsTable.row().padTop(30);
	}


	private void addOpponentStrengthRow(Table optionsTable) {
		optionsTable.add(Translations.OPPONENT + ":").align(Align.left);
		Table starsTable = new Table(Assets.skin);
		final TextureRegion starEnabledTexture = Assets.imagesSkin.getRegion("options/star");
		final TextureRegion starDisabledTexture = Assets.imagesSkin.getRegion("options/star_grey");
		// The array is shared by every star listener so any star can redraw the whole row.
		final Image[] starImages = new Image[NUMBER_OF_STARS];
		for (int i = 0; i < starImages.length; i++) {
			final int starIndex = i;
			Image starImage;
			// A star is lit when its index is at most the strength: strength 1 lights stars 0 and
			// 1, strength 0 lights one star.
			if (i <= options.opponentStrength) {
				starImage = new Image(starEnabledTexture);
			} else {
				starImage = new Image(starDisabledTexture);
			}
			starImage.addListener(new ClickListener() {
				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					// Hovering previews the fill up to the hovered star without changing options.
					for (int j = 0; j < starImages.length; j++) {
						if (j <= starIndex) {
							starImages[j].setDrawable(new TextureRegionDrawable(starEnabledTexture));
						} else {
							starImages[j].setDrawable(new TextureRegionDrawable(starDisabledTexture));
						}
					}
				}

				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundAssets.playClick();
					// Only a click stores the index; the exit handler then redraws from it, so the
					// choice stays shown.
					options.opponentStrength = starIndex;
				}

				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
					for (int j = 0; j < starImages.length; j++) {
						// Redraws from the stored strength, undoing an unclicked hover preview.
						if (j <= options.opponentStrength) {
							starImages[j].setDrawable(new TextureRegionDrawable(starEnabledTexture));
						} else {
							starImages[j].setDrawable(new TextureRegionDrawable(starDisabledTexture));
						}
					}
				}

			});
			starImages[i] = starImage;
		}
		// Stars are added after the loop; the array is fully filled before any listener can fire.
		for (int i = 0; i < starImages.length; i++) {
			starsTable.add(starImages[i]);
		}
		optionsTable.add(starsTable);
		optionsTable.row().padTop(30);
	}

	/**
	 * Same arrow-picker pattern as the cards row, applied to the background setting.
	 */
	private void addBackgroundRow(Table optionsTable) {
		optionsTable.add(Translations.BACKGROUND + ":").align(Align.left);
		Table backgroundTable = new Table(Assets.skin);
		final TextureRegion backTexture = Assets.imagesSkin.getRegion("options/arrow_left");
		final TextureRegion backTextureHovered = Assets.imagesSkin.getRegion("options/arrow_left_pressed");
		final Image backArrowImage = new Image(backTexture);
		final Image selectedBackgroundImage = new Image(Assets.imagesSkin.getRegion("options/badge_background" + options.background));
		final TextureRegion forthTexture = Assets.imagesSkin.getRegion("options/arrow_right");
		final TextureRegion forthTextureHovered = Assets.imagesSkin.getRegion("options/arrow_right_pressed");
		final Image forthArrowImage = new Image(forthTexture);
		backArrowImage.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				backArrowImage.setDrawable(new TextureRegionDrawable(backTextureHovered));
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// From 0 this gives -1, corrected to NUMBER_OF_BACKGROUNDS - 1, i.e. 2.
				int mod = (options.background - 1) % NUMBER_OF_BACKGROUNDS;
				if (mod < 0) {
					mod += NUMBER_OF_BACKGROUNDS;
				}
				options.background = mod;
				selectedBackgroundImage.setDrawable(new TextureRegionDrawable(Assets.imagesSkin.getRegion("options/badge_background" + options.background)));
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				backArrowImage.setDrawable(new TextureRegionDrawable(backTexture));
			}

		});
		forthArrowImage.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				forthArrowImage.setDrawable(new TextureRegionDrawable(forthTextureHovered));
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// From the last background, (2 + 1) % 3 wraps to 0.
				options.background = (options.background + 1) % NUMBER_OF_BACKGROUNDS;
				selectedBackgroundImage.setDrawable(new TextureRegionDrawable(Assets.imagesSkin.getRegion("options/badge_background" + options.background)));
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				forthArrowImage.setDrawable(new TextureRegionDrawable(forthTexture));
			}
		});
		backgroundTable.add(backArrowImage);
		backgroundTable.add(selectedBackgroundImage);
		backgroundTable.add(forthArrowImage);
		optionsTable.add(backgroundTable);
		// As with the other rows, this padTop spaces the following cards row.
		optionsTable.row().padTop(30);
	}

}
