/*
 * Builds the play-mode menu: a single-player button, two multiplayer buttons that work only when
 * the multiplayer in-app purchase is owned, a back button, and a footer showing the login state
 * with a log-in or log-out button. Login and purchase state are read once, while the actors are
 * built. The screen refreshes through onLogin, or replaces itself in onLogout and
 * onMultiplayerInAppPurchaseBought. Every navigating button first fades mainActors out and only
 * then swaps the screen, because the switching Action runs last in an Actions.sequence.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.Participant;
import be.priremex.manillen.screens.menu.MenuOption;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;
import be.priremex.manillen.utils.multiplayer.MpIapPreference;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class PlayModeSelectionScreen extends GameScreen {
	/**
	 * Class.toString prefixes the name with "class ", and this string is the tag for every message
	 * sent through log().
	 */
	private static String TAG = PlayModeSelectionScreen.class.toString();

	protected PlayModeSelectionScreen(ManillenAppGame game) {
		super(game, true);
	}

	@Override
	protected Stack createMainActors() {
		// The footer is added first and the buttons table second, so the buttons are drawn above
		// the footer.
		Stack stack = new Stack();
		stack.setFillParent(true);

		stack.add(createFooter());
		stack.add(createButtonsTable());

		setBackButtonHandler();

		return stack;
	}

	/**
	 * Two-column layout: rows with colspan(2) hold the buttons, while the multiplayer header row
	 * puts its label in the left cell and the lock status in the right cell.
	 */
	private Table createButtonsTable() {
		final Skin skin = Assets.skin;
		final Table buttonsTable = new Table();
		
		Label label = new Label("   ", skin, "small");
		// Empty spacer row to push the buttons down.
		buttonsTable.add(label).left().height(80f).colspan(2).row();
		
		label = new Label(Translations.SINGLEPLAYER_SIMPLE, skin, "small");
		buttonsTable.add(label).left().padTop(50).padBottom(10).colspan(2).row();

		final ImageTextButton singlePlayerButton = createImageTextButton(MenuOption.SINGLEPLAYER, skin);
		buttonsTable.add(singlePlayerButton).colspan(2).padBottom(50f).row();
		singlePlayerButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundAssets.playClick();
				// The screen switch comes after the fade in the sequence, so PlayScreen is created
				// only once the fade has finished; returning true ends the action.
				mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
					@Override
					public boolean act(float delta) {
						Screen screen = new PlayScreen(game);
						game.setScreen(screen);
						return true;
					}
				}));
			}
		});

		// Read once here; both the header row and the disabled state of the two multiplayer
		// buttons follow this value until the screen is rebuilt.
		boolean ownsMultiplayerInAppPurchase = ownsMultiplayerInAppPurchase();

		label = new Label(Translations.MULTIPLAYER_SIMPLE, skin, "small");
		buttonsTable.add(label).left();
		if (ownsMultiplayerInAppPurchase) {
			final Image unlockedIcon = new Image(Assets.imagesSkin.getRegion("menu/unlocked"));
			unlockedIcon.getColor().a = 0.6f;
			buttonsTable.add(unlockedIcon).padRight(10).right().row();
		} else {
			// Not owned: a dimmed lock icon plus an unlock button that starts the purchase, whose
			// outcome arrives in onMultiplayerInAppPurchaseBought.
			final Table lockedTable = new Table();
			final Image lockedIcon = new Image(Assets.imagesSkin.getRegion("menu/locked"));
			lockedIcon.getColor().a = 0.6f;
			lockedTable.add(lockedIcon).padRight(5f);
			TextButton unlockButton = new TextButton(Translations.UNLOCK, Assets.skin, "small");
			unlockButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.actionHandler.buyMultiplayerInAppPurchase();
				}
			});
			lockedTable.add(unlockButton);
			buttonsTable.add(lockedTable).right().row();
		}

		final ImageTextButton multiplayerQuickgameButton = createImageTextButton(MenuOption.MULTIPLAYER_QUICK_GAME, skin);
		// A locked button stays in the layout but is disabled and has its label dimmed to alpha
		// 0.8.
		if (!ownsMultiplayerInAppPurchase) {
			multiplayerQuickgameButton.setDisabled(true);
			multiplayerQuickgameButton.getLabel().getColor().a = 0.8f;
		}
		multiplayerQuickgameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The handler checks isDisabled itself, so clicking a locked button plays no sound
				// and does nothing.
				if (!multiplayerQuickgameButton.isDisabled()) {
					SoundAssets.playClick();

					// Multiplayer requires a login; when logged out, a dialog is shown and the
					// screen stays put.
					if (game.actionHandler.isLoggedIn()) {
						mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
							@Override
							public boolean act(float delta) {
								// Quick game and versus-friend open LoadingScreen with the same
								// arguments except the first flag: true here, false for
								// versus-friend. actor is mainActors, which is removed after the
								// switch.
								Screen screen = new LoadingScreen(game, true, false);
								game.setScreen(screen);
								actor.remove();
								return true;
							}
						}));
					} else {
						game.actionHandler.showUserNotLoggedInDialog();
					}
				}
			}
		});
		
		final ImageTextButton multiplayerVersusFriendButton = createImageTextButton(MenuOption.MULTIPLAYER_AGAINST_FRIEND, skin);
		if (!ownsMultiplayerInAppPurchase) {
			multiplayerVersusFriendButton.setDisabled(true);
			multiplayerVersusFriendButton.getLabel().getColor().a = 0.8f;
		}
		// Called once all three buttons exist, so every label width is known; label widths of 120,
		// 180 and 150 make every label cell 180 wide and return 180.
		float biggestWidth = alignWidths(singlePlayerButton, multiplayerQuickgameButton, multiplayerVersusFriendButton);

		multiplayerVersusFriendButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!multiplayerVersusFriendButton.isDisabled()) {
					SoundAssets.playClick();
					if (game.actionHandler.isLoggedIn()) {
						mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
							@Override
							public boolean act(float delta) {
								Screen screen = new LoadingScreen(game, false, false);
								game.setScreen(screen);
								actor.remove();
								return true;
							}
						}));
					} else {
						game.actionHandler.showUserNotLoggedInDialog();
					}
				}
			}
		});
		// Added in the reverse of creation order, so versus-friend appears above quick game.
		buttonsTable.add(multiplayerVersusFriendButton).padBottom(10).padTop(10f).colspan(2).row();
		buttonsTable.add(multiplayerQuickgameButton).padBottom(10).colspan(2).row();

		TextButton backButton = new TextButton(Translations.BACK, skin);
		// Reuses the widest label width, so 180 makes this label cell 238.
		backButton.getLabelCell().width(58f + biggestWidth);
		buttonsTable.add(backButton).padTop(50).colspan(2).row();
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, final float x, final float y) {
				SoundAssets.playClick();
				mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
					@Override
					public boolean act(float delta) {
						// Unlike the back key, this path fades first and registers the new menu's
						// back handler before showing it.
						MenuScreen menuScreen = new MenuScreen(game);
						menuScreen.setBackButtonHandler();
						game.setScreen(menuScreen);
						actor.remove();
						return true;
					}
				}));
			}
		});
		
		return buttonsTable;
	}

	/**
	 * When logged in, the live answer is fetched and cached in MpIapPreference; when logged out,
	 * the last cached value is used instead.
	 */
	private boolean ownsMultiplayerInAppPurchase() {
		boolean ownsMultiplayerInAppPurchase;
		if (game.actionHandler.isLoggedIn()) {
			ownsMultiplayerInAppPurchase = game.actionHandler.ownsMultiplayerInAppPurchase();
			MpIapPreference.setOwnsMpIap(ownsMultiplayerInAppPurchase);
		} else {
			ownsMultiplayerInAppPurchase = MpIapPreference.ownsMpIap();
		}
		return ownsMultiplayerInAppPurchase;
	}

	/**
	 * The first pass finds the widest label and the second gives every label cell that width; with
	 * no buttons it returns 0.
	 */
	private float alignWidths(ImageTextButton... buttons) {
		float biggestWidth = 0f;
		for (ImageTextButton button : buttons) {
			float labelWidth = button.getLabel().getWidth();
			if (biggestWidth < labelWidth) {
				biggestWidth = labelWidth;
			}
		}
		for (ImageTextButton button : buttons) {
			button.getLabelCell().width(biggestWidth);
		}
		return biggestWidth;
	}

	private ImageTextButton createImageTextButton(MenuOption menuOption, Skin skin) {
		// The icon region is "menu/" plus the enum constant's name, for example
		// "menu/SINGLEPLAYER".
		final TextureRegionDrawable drawable = new TextureRegionDrawable(Assets.imagesSkin.getRegion("menu/" + menuOption.name()));
		// The skin's default style is copied, so setting imageUp changes only this button and
		// leaves the shared skin style alone.
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle(skin.get("default", ImageTextButton.ImageTextButtonStyle.class));
		style.imageUp = drawable;
		ImageTextButton button = new ImageTextButton(menuOption.text, style);
		button.getImage().getColor().a = 0.4f;
		button.getImageCell().width(50f).padRight(5f);
		return button;
	}

	/**
	 * The back key returns to MenuScreen at once, with no fade, through the two-argument
	 * constructor.
	 */
	public void setBackButtonHandler() {
		setBackButtonListener(new BackButtonHandler() {
			@Override
			public void handle() {
				SoundAssets.playClick();
				game.setScreen(new MenuScreen(game, true));
			}
		});
	}

	private Table createFooter() {
		final Skin skin = Assets.skin;
		final Table footer = new Table();
		// Bottom-aligned; the status label's expandX pushes the button to the right edge.
		footer.defaults().pad(5);
		footer.bottom();

		// The branch is chosen by the login state at build time, so a later change appears only
		// after a redraw or replacement.
		if (game.actionHandler.isLoggedIn()) {
			final Label youAreLoggedIn = new Label(Translations.YOU_ARE_LOGGED_IN, skin, "small");
			footer.add(youAreLoggedIn).expandX().left();
			final Button signOutButton = new TextButton(Translations.LOG_OUT, skin, "small");
			signOutButton.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					log("'Log out' clicked");
					SoundAssets.playClick();
					game.actionHandler.logOut();
				}
			});
			footer.add(signOutButton).row();
		} else {
			final Label youAreNotLoggedIn = new Label(Translations.YOU_ARE_NOT_LOGGED_IN, skin, "small");
			footer.add(youAreNotLoggedIn).expandX().left();
			final Button signIn = new TextButton(Translations.LOG_IN, skin, "small");
			signIn.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					log("'Log in' clicked");
					SoundAssets.playClick();
					game.actionHandler.logIn();
				}
			});
			footer.add(signIn).row();
		}

		return footer;
	}

	@Override
	public void onLogin() {
		log("onLogin");
		// refresh
		redrawStage(false);
	}

	@Override
	public void onLogout() {
		log("onLogout");
		// Leaves any joined game, then swaps in a new instance so the footer and lock state are
		// read again.
		game.actionHandler.leaveGame();
		game.setScreen(new PlayModeSelectionScreen(game));
	}
	
	@Override
	public void onRoomConnectionSuccess(ArrayList<Participant> participants) {
		log("received onRoomConnectionSuccess, switching to PlayScreen");
		// Hands the connected participants to a PlayScreen built in its multiplayer form.
		game.setScreen(new PlayScreen(game, true, participants));
	}

	@Override
	public void onMultiplayerInAppPurchaseBought(boolean success) {
		log("onMultiplayerInAppPurchaseBought(" + success + ")");
		// The achievement is unlocked only on success, but the screen is rebuilt either way, so
		// ownership is checked again.
		if (success) {
			game.actionHandler.unlockAchievement(Achievement.CONTRIBUTOR);
		}
		game.setScreen(new PlayModeSelectionScreen(game));
	}

	private void log(String msg) {
		Gdx.app.log(TAG, msg);
	}
}
