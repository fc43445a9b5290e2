/*
 * Runs the main menu as a scene2d stage of three stacked layers: palette-coloured cards that rise
 * and then bob, a title logo and a hand image, and a bottom row of buttons with a corner plus
 * button that opens a column of sound, social and shop buttons. Picking social or shop, or tapping
 * where no button takes the touch, records a target in screenToOpen. It then grows the plus button
 * until it covers the screen. render calls checkToChangeScreen every frame and switches screens
 * once that growth passes a threshold. show builds the stage, hide disposes it, and the layers
 * must be built cards first because that step sets bgColor, which the buttons' tints read.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionFade;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;
import com.raldelix.chrooma.util.Palette;

public class MenuScreen extends AbstractGameScreen implements GestureDetector.GestureListener {

	private static final String TAG = MenuScreen.class.getName();

	private Stage stage;
	/**
	 * The one UI skin supplies every drawable and button style used on this screen.
	 */
	private Skin buttonSkin = Assets.instance.skins.skinUI;
	private Button plusButton;
	private Button sound;
	private Button social;
	private Button bgBuyButton;
	private Button shop;
	/**
	 * Holds every card table built by buildCardLayer, appended in the order palette[4] down to
	 * palette[0].
	 */
	private Array<Table> bgCards = new Array<Table>();
	/**
	 * True while the sound, social and shop buttons are raised above the plus button;
	 * onSettingsClicked flips it.
	 */
	private boolean menu = false;
	private Image soundLogo;
	/**
	 * Target screen: 0 means none, 1 the title screen, 2 the social screen and 3 the shop screen;
	 * checkToChangeScreen reads it.
	 */
	private int screenToOpen = 0;
	private Image imgLogo;
	private Color bgColor;
	private Color[] palette;
	/**
	 * Lets checkToChangeScreen request a screen change only once, although render keeps calling it
	 * while the fade runs.
	 */
	private boolean once=true;
	/**
	 * Loaded in buildPlusLayer and disposed in hide.
	 */
	private Texture banner;

	/**
	 * Picks a random palette and stores it on the game, so the shared game object and this screen
	 * use the same colours.
	 */
	public MenuScreen(DirectedGame game) {
		super(game);
		game.palette = Palette.getRandom();
		palette = game.palette;

	}

	/**
	 * Keeps the palette the caller passes instead of choosing a random one.
	 */
	public MenuScreen(DirectedGame game, Color[] palette) {
		super(game);
		game.palette = palette;
		this.palette = game.palette;

	}

	/**
	 * The stage is added first, so a touch the stage reports as handled, such as a press on a
	 * button, stops there. The gesture detector's tap therefore fires only for touches that no
	 * button consumed.
	 */
	@Override
	public InputProcessor getInputProcessor() {
		GestureDetector gd = new GestureDetector(this);
		InputMultiplexer m = new InputMultiplexer();
		m.addProcessor(stage);
		m.addProcessor(gd);
		return m;

	}

	public void render(float deltaTime) {
		// clear screen
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Checked before act so a screen change requested by the previous frame's animation takes
		// effect at once.
		checkToChangeScreen();

		// render stage
		stage.act(deltaTime);
		stage.draw();

	}

	private void renderGuiFpsCounter(SpriteBatch batch) {
		float x = 0;
		// Places the text 15 units below the top edge of the GUI viewport, at the left side.
		float y = Constants.VIEWPORT_GUI_HEIGHT - 15;
		int fps = Gdx.graphics.getFramesPerSecond();
		BitmapFont fpsFont = Assets.instance.fonts.undoFont;
		batch.begin();
		if (fps >= 45) {
			// 45 or more FPS show up in green
			fpsFont.setColor(0, 1, 0, 1);
		} else if (fps >= 30) {
			// 30 or more FPS show up in yellow
			fpsFont.setColor(1, 1, 0, 1);
		} else {
			// less than 30 FPS show up in red
			fpsFont.setColor(1, 0, 0, 1);
		}
		fpsFont.draw(batch, "FPS: " + fps, x, y);
		// The font is shared through Assets, so its colour goes back to white for other users.
		fpsFont.setColor(1, 1, 1, 1); // white
		batch.end();
	}

	private void checkToChangeScreen() {
		// The threshold is 2.4 times the height, just under the 2.5 times that the click handlers
		// animate to, so the switch starts as the growth nearly finishes. Case 0 returns before
		// once is cleared, so a later choice can still trigger a switch.
		if (plusButton.getWidth() >= Constants.VIEWPORT_GUI_HEIGHT * 2.4f && once) {
			ScreenTransition fade = ScreenTransitionFade.init(0.2f);
			switch (screenToOpen) {
			case 0:
				return;
			case 1:
				game.setScreen(new TitleScreen(game), fade);
				break;
			case 2:
				game.setScreen(new SocialScreen(game), fade);
				break;
			case 3:
				game.setScreen(new ShopScreen(game), fade);
				break;
			}
			once=false;
		}

	}

	public void resize(int width, int height) {
		// false leaves the camera where it is; the ExtendViewport keeps at least the GUI width by
		// height visible and extends the shorter side.
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void show() {
		stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT)) {
			@Override
			public boolean keyDown(int keyCode) {
				// Escape on desktop and Back on Android both quit the app; setCatchBackKey in show
				// routes Back here instead of to the system.
				if (keyCode == Keys.ESCAPE || keyCode == Keys.BACK) {
					Gdx.app.exit();
				}
				return false;
			}
		};
		// Starts the song only when nothing is playing, so coming back to this screen does not
		// restart music that is already going.
		if (!AudioManager.instance.isPlaying())
			AudioManager.instance.play(Assets.instance.music.song01);
		Gdx.input.setCatchBackKey(true);
		rebuildStage();
		loadSettings();
	}

	@Override
	public void hide() {
		// The stage and the banner are disposed here and recreated in show, so they live for one
		// show/hide cycle.
		stage.dispose();
		banner.dispose();
	}

	@Override
	public void pause() {
	}

	private void rebuildStage() {
		// build all layers
		Table layerCard = buildCardLayer();
		// The card layer is built first because it sets bgColor, and every tint in the plus layer
		// reads bgColor.
		Table layerPlus = buildPlusLayer();
		Table layerHand = buildHandLayer();
		// assemble stage for menu screen
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		// The order of adding sets the drawing order: cards at the back, the hand over them and
		// the buttons on top.
		stack.add(layerCard);
		stack.add(layerHand);
		stack.add(layerPlus);

	}

	private Table buildHandLayer() {
		Table layer = new Table();

		Image hand = new Image(buttonSkin, "Hand");
		hand.setSize(Constants.VIEWPORT_GUI_WIDTH / 3, Constants.VIEWPORT_GUI_WIDTH / 3);
		// Align.center places the image's centre at y = -height, so the hand starts fully below
		// the screen.
		hand.setPosition(Constants.VIEWPORT_GUI_WIDTH / 2, -hand.getHeight(), Align.center);

		// After 5 seconds the hand slides up over 1 second, then loops forever: it tilts 15
		// degrees and back in 0.4 seconds, then waits 2 seconds.
		hand.addAction(Actions.sequence(Actions.delay(5), Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2,
				Constants.VIEWPORT_GUI_HEIGHT / 2 - hand.getHeight() / 2, 1, Interpolation.circleOut),
				Actions.forever(
						Actions.sequence(Actions.rotateBy(15, 0.2f), Actions.rotateBy(-15, 0.2f), Actions.delay(2)))));

		layer.addActor(hand);

		return layer;
	}

	private Table buildPlusLayer() {
		Table layer = new Table();

		// + Button
		plusButton = new Button(buttonSkin, "base");
		Image plusImage = new Image(buttonSkin, "Plus");
		// Lightens each channel two thirds of the way toward white, for example 0.4 becomes 1 -
		// 0.6/3 = 0.8, so the icon stands out against its darker button.
		plusImage.setColor(1 - ((1 - bgColor.r) / 3), 1 - ((1 - bgColor.g) / 3), 1 - ((1 - bgColor.b) / 3), 1f);
		plusImage.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		plusButton.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		// Dividing by 1.5 darkens the button, for example 0.4 becomes about 0.27.
		plusButton.setColor(bgColor.r / 1.5f, bgColor.g / 1.5f, bgColor.b / 1.5f, 1f);
		plusButton.setPosition(Constants.VIEWPORT_GUI_WIDTH - plusButton.getWidth(), -plusButton.getHeight());
		// The origin at the button's centre lets the 45-degree turn in onSettingsClicked spin the
		// icon in place.
		plusImage.setOrigin(plusButton.getWidth() / 2, plusButton.getHeight() / 2);
		plusButton.addActor(plusImage);
		plusButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onSettingsClicked();
			}
		});

		// The button starts just below the bottom-right corner and rises to y = 0 after 0.3
		// seconds.
		plusButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveTo(
				Constants.VIEWPORT_GUI_WIDTH - plusButton.getWidth(), 0, 0.5f, Interpolation.circleOut)));

		// BG buy button
		bgBuyButton = new Button(buttonSkin, "base");
		Image bgBuyImage = new Image(buttonSkin, "LivePaper");
		bgBuyImage.setColor(1 - ((1 - bgColor.r) / 3), 1 - ((1 - bgColor.g) / 3), 1 - ((1 - bgColor.b) / 3), 1f);
		bgBuyImage.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		bgBuyButton.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		bgBuyButton.setColor(bgColor.r / 1.5f, bgColor.g / 1.5f, bgColor.b / 1.5f, 1f);
		// This button sits in the bottom-left corner and rises in step with the plus button.
		bgBuyButton.setPosition(0, -bgBuyButton.getHeight());
		bgBuyImage.setOrigin(bgBuyButton.getWidth() / 2, bgBuyButton.getHeight() / 2);
		bgBuyButton.addActor(bgBuyImage);
		bgBuyButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// Hands an external store page to the platform to open.
				Gdx.net.openURI(
						"https://play.google.com/store/apps/details?id=com.raldelix.chrooma_lwp.android");
			}
		});
		bgBuyButton.addAction(
				Actions.sequence(Actions.delay(0.3f), Actions.moveTo(0, 0, 0.5f, Interpolation.circleOut)));

		// setting buttons
		sound = new Button(buttonSkin, "base");
		social = new Button(buttonSkin, "base");
		shop = new Button(buttonSkin, "base");

		// sound
		if (loadSettings()) {
			soundLogo = new Image(buttonSkin, "SoundOn");
		} else {
			soundLogo = new Image(buttonSkin, "SoundOff");
		}
		soundLogo.setColor(1 - ((1 - bgColor.r) / 3), 1 - ((1 - bgColor.g) / 3), 1 - ((1 - bgColor.b) / 3), 1f);
		sound.add(soundLogo);
		sound.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		// Alpha 0 keeps this button invisible behind the plus button until onSettingsClicked sets
		// alpha to 1 and raises it.
		sound.setColor(bgColor.r / 1.5f, bgColor.g / 1.5f, bgColor.b / 1.5f, 0);
		sound.setPosition(Constants.VIEWPORT_GUI_WIDTH - sound.getWidth(), 0);
		sound.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// saveSettings inverts and saves the flag, then loadSettings reads it back. A
				// false result means sound was just turned off, so sound and music stop and the
				// icon switches.
				saveSettings();
				if (!loadSettings()) {
					AudioManager.instance.stopSound();
					AudioManager.instance.stopMusic();
					soundLogo.setDrawable(buttonSkin, "SoundOff");
				} else {
					AudioManager.instance.play(Assets.instance.music.song01);
					soundLogo.setDrawable(buttonSkin, "SoundOn");
				}
			}
		});

		// social
		Image socialLogo = new Image(buttonSkin, "SocialPage");
		socialLogo.setColor(1 - ((1 - bgColor.r) / 3), 1 - ((1 - bgColor.g) / 3), 1 - ((1 - bgColor.b) / 3), 1f);
		social.add(socialLogo);
		social.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		social.setColor(bgColor.r / 1.5f, bgColor.g / 1.5f, bgColor.b / 1.5f, 0);
		social.setPosition(Constants.VIEWPORT_GUI_WIDTH - social.getWidth(), 0);
		social.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onSocialClicked();
			}
		});

		// shop
		Image shopLogo = new Image(buttonSkin, "ShopLogo");
		shopLogo.setColor(1 - ((1 - bgColor.r) / 3), 1 - ((1 - bgColor.g) / 3), 1 - ((1 - bgColor.b) / 3), 1f);
		shop.add(shopLogo);
		shop.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		shop.setColor(bgColor.r / 1.5f, bgColor.g / 1.5f, bgColor.b / 1.5f, 0);
		shop.setPosition(Constants.VIEWPORT_GUI_WIDTH - shop.getWidth(), 0);
		shop.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onShopClicked();
			}
		});

		// A new texture is loaded on every build; hide disposes it, so each show and hide pair
		// loads and releases one texture.
		banner = new Texture(Gdx.files.internal("banner.png"));
		Image buy = new Image(banner);
		buy.setSize(Constants.VIEWPORT_GUI_WIDTH / 3, Constants.VIEWPORT_GUI_WIDTH / 3);
		buy.setPosition(Constants.VIEWPORT_GUI_WIDTH / 5.7f, Constants.VIEWPORT_GUI_WIDTH / 5.7f);

		layer.addActor(shop);
		layer.addActor(social);
		layer.addActor(sound);
		layer.addActor(plusButton);
		layer.addActor(bgBuyButton);

		return layer;
	}

	private Table buildCardLayer() {

		Table layer = new Table();
		// palette[0] is the base colour for the logo and every button tint.
		bgColor = palette[0];

		// Cards
		for (int i = 4; i >= 0; i--) {
			Table bgTable = new Table();
			Image bgCard = new Image(buttonSkin, "backgroundCard");
			bgCard.setColor(palette[i]);
			bgCard.setTouchable(Touchable.disabled);
			bgTable.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_WIDTH * 1.18f);
			bgTable.add(bgCard).fill().expand();
			bgTable.setPosition(0, -Constants.VIEWPORT_GUI_HEIGHT);

			// After 0.5 seconds, card i rises from below the screen to H*i/4 - H/3 (i = 4 rests at
			// H - H/3, i = 0 at -H/3) over 2 + 0.4*i seconds. After a further 0.7*i seconds it
			// bobs down by H/30 and back, 4 seconds each way. The different delays keep the cards
			// out of step.
			bgTable.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(0,
					(Constants.VIEWPORT_GUI_HEIGHT * i / 4) - (Constants.VIEWPORT_GUI_HEIGHT / 3), 2 + (0.4f * i),
					Interpolation.circleOut), Actions.delay(0.7f * i),
					Actions.forever(Actions.sequence(
							Actions.moveTo(0,
									(Constants.VIEWPORT_GUI_HEIGHT * i / 4) - (Constants.VIEWPORT_GUI_HEIGHT / 3), 4,
									Interpolation.sine),
							Actions.moveTo(0, (Constants.VIEWPORT_GUI_HEIGHT * i / 4)
									- (Constants.VIEWPORT_GUI_HEIGHT / 3) - (Constants.VIEWPORT_GUI_HEIGHT / 30), 4,
									Interpolation.sine)))));

			layer.addActor(bgTable);

			bgCards.add(bgTable);
		}

		// Logo

		imgLogo = new Image(buttonSkin, "MainTitle");
		// Scaling.fit keeps the title's proportions inside the full-width box one sixth of the
		// height tall.
		imgLogo.setScaling(Scaling.fit);
		imgLogo.setColor(bgColor);
		layer.addActor(imgLogo);
		// Starts just above the top edge and slides to 80 percent of the height after 0.3 seconds.
		imgLogo.setPosition(0, Constants.VIEWPORT_GUI_HEIGHT);
		imgLogo.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT / 6);

		imgLogo.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveTo(0,
				Constants.VIEWPORT_GUI_HEIGHT * 8f / 10, 0.5f, Interpolation.circleOut)));

		return layer;
	}

	private void onShopClicked() {
		screenToOpen = 3;
		imgLogo.addAction(Actions.fadeOut(0.1F));
		// Child 0 is the plus icon added with addActor; it is swapped for this screen's icon so
		// the growing button shows where the user is going.
		plusButton.getChildren().get(0).remove();
		plusButton.setPosition(shop.getX(), shop.getY());
		Image shopLogo = new Image(buttonSkin, "ShopLogo");
		plusButton.add(shopLogo).size(Constants.MENU_BUTTON_SIZE);
		// A size of 2.5H placed at the centre minus 1.25H, which is half of 2.5H, keeps the
		// growing square centred on the screen. checkToChangeScreen switches once the width passes
		// 2.4H.
		plusButton.addAction(
				Actions.parallel(Actions.sizeTo(Constants.VIEWPORT_GUI_HEIGHT * 2.5f, Constants.VIEWPORT_GUI_HEIGHT * 2.5f, 0.3f, Interpolation.circleIn),
								Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f),
								Constants.VIEWPORT_GUI_HEIGHT / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f), 0.3f, Interpolation.circleIn)));
		AudioManager.instance.play(Assets.instance.sounds.buttonSound, 1f);
	}

	private void onSocialClicked() {
		screenToOpen = 2;
		imgLogo.addAction(Actions.fadeOut(0.1F));
		plusButton.getChildren().get(0).remove();
		// Starts the growth from the social button's spot so the chosen button seems to expand.
		plusButton.setPosition(social.getX(), social.getY());
		Image socialLogo = new Image(buttonSkin, "SocialPage");
		plusButton.add(socialLogo).size(Constants.MENU_BUTTON_SIZE);
		plusButton.addAction(
				Actions.parallel(Actions.sizeTo(Constants.VIEWPORT_GUI_HEIGHT * 2.5f, Constants.VIEWPORT_GUI_HEIGHT * 2.5f, 0.3f, Interpolation.circleIn),
								Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f),
								Constants.VIEWPORT_GUI_HEIGHT / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f), 0.3f, Interpolation.circleIn)));
		AudioManager.instance.play(Assets.instance.sounds.buttonSound, 1f);
	}

	private void onPlayClicked() {
		screenToOpen = 1;
		imgLogo.addAction(Actions.fadeOut(0.1F));
		// Unlike shop and social, the button is not moved first, so it grows from wherever it is.
		plusButton.getChildren().get(0).remove();
		Image playLogo = new Image(buttonSkin, "PlayButton");
		plusButton.add(playLogo).size(Constants.MENU_BUTTON_SIZE);
		plusButton.addAction(
				Actions.parallel(Actions.sizeTo(Constants.VIEWPORT_GUI_HEIGHT * 2.5f, Constants.VIEWPORT_GUI_HEIGHT * 2.5f, 0.3f, Interpolation.circleIn),
								Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f),
								Constants.VIEWPORT_GUI_HEIGHT / 2 - (Constants.VIEWPORT_GUI_HEIGHT * 1.25f), 0.3f, Interpolation.circleIn)));
		AudioManager.instance.play(Assets.instance.sounds.start, 1f);
	}

	private void onSettingsClicked() {

		// Ignores clicks while the icon's 45-degree turn is still running, so open and close
		// cannot overlap.
		if (plusButton.getChildren().get(0).getActions().size <= 0) {
			plusButton.getChildren().get(0).addAction(Actions.rotateBy(45, 0.3f, Interpolation.circleOut));
			if (!menu) {
				// Makes each button visible and then raises it by H/7, 2H/7 and 3H/7, stacking the
				// three above the plus button.
				sound.addAction(Actions.sequence(Actions.alpha(1), Actions.moveBy(0,
						+Constants.VIEWPORT_GUI_HEIGHT / 7, 0.3f, Interpolation.circleIn)));
				social.addAction(Actions.sequence(Actions
						.alpha(1), Actions.moveBy(0, Constants.VIEWPORT_GUI_HEIGHT * 2 / 7, 0.3f, Interpolation.circleIn)));
				shop.addAction(Actions.sequence(Actions
						.alpha(1), Actions.moveBy(0, Constants.VIEWPORT_GUI_HEIGHT * 3 / 7, 0.3f, Interpolation.circleIn)));

				menu = true;
			} else {
				// Slides each button back onto the plus button and only then hides it, so it stays
				// visible while it closes.
				sound.addAction(Actions.sequence(Actions
						.moveTo(plusButton.getX(), plusButton.getY(), 0.3f, Interpolation.circleIn), Actions.alpha(0)));
				shop.addAction(Actions.sequence(Actions
						.moveTo(plusButton.getX(), plusButton.getY(), 0.3f, Interpolation.circleIn), Actions.alpha(0)));
				social.addAction(Actions.sequence(Actions
						.moveTo(plusButton.getX(), plusButton.getY(), 0.3f, Interpolation.circleIn), Actions.alpha(0)));

				menu = false;
			}
		}
	}

	private boolean loadSettings() {
		GamePreferences prefs = GamePreferences.instance;
		// Reloads from storage before reading, so the result reflects the latest saved value.
		prefs.load();

		return prefs.sound;
	}

	private void saveSettings() {
		GamePreferences prefs = GamePreferences.instance;
		// Flips the current value and saves it; callers read the new value with loadSettings.
		prefs.sound = !prefs.sound;
		prefs.save();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// Any tap the stage did not handle starts the game, using the same grow-to-fill transition
		// as the buttons.
		onPlayClicked();
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
