/*
 * Shows a scene2d level-select screen: a header across the top fifth with the current pack name
 * and previous/next arrows, over a vertically scrolling grid of level buttons, three per row, with
 * earned stars and staggered pop-in animations. show creates the Stage and calls rebuildStage,
 * which reads game.palette and builds both layers, so show must run before render. render clears
 * to palette[0], then acts and draws the stage, and on the first frame scrolls to
 * game.levelToLoad. Picking a level opens GameScreen, the arrows call game.setPack, and
 * Escape/Back or the home button slide back to MenuScreen; hide disposes the stage.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

public class TitleScreen extends AbstractGameScreen {

	public Stage stage;

	public Skin buttonSkin = Assets.instance.skins.skinUI;
	public LabelStyle title;
	public LabelStyle number;
	public Color[] palette;
	/**
	 * One transition instance, shared by both ways back to MenuScreen.
	 */
	ScreenTransition slide = ScreenTransitionSlide.init(0.5F, 3, true, Interpolation.circleOut);
	final Color white = new Color(1f, 1f, 1f, 1f);
	private Label packName;
	private ScrollPane scroller;
	/**
	 * Set until the first render, so the initial scroll position is applied only once.
	 */
	private boolean once = true;

	public TitleScreen (DirectedGame game) {
		super(game);
	}

	@Override
	public InputProcessor getInputProcessor () {
		return stage;
	}

	@Override
	public void render (float deltaTime) {

		// Uses palette, which is only assigned in rebuildStage, so render before show would fail.
		Gdx.gl.glClearColor(palette[0].r, palette[0].g, palette[0].b, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(deltaTime);

		stage.draw();
		if (once) {
			// The float cast avoids integer division, which would give 0; e.g. level index 6 of 30
			// gives 0.2. It runs after draw so the scroll pane has been laid out, and
			// updateVisualScroll jumps there instead of animating.
			scroller.setScrollPercentY((float) game.levelToLoad / game.packManager.getPackage().length);
			scroller.updateVisualScroll();
			once = false;
		}
	}

	/**
	 * Draws the frame rate 15 units below the top-left of the GUI viewport, calling begin and end
	 * itself, so it must not be called inside another begin/end pair.
	 */
	private void renderGuiFpsCounter (SpriteBatch batch) {
		float x = 0;
		float y = Constants.VIEWPORT_GUI_HEIGHT - 15;
		int fps = Gdx.graphics.getFramesPerSecond();
		batch.begin();

		BitmapFont fpsFont = Assets.instance.fonts.undoFont;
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
		// The font is a shared asset, so its colour is reset for other users.
		fpsFont.setColor(1, 1, 1, 1); // white
		batch.end();
	}

	@Override
	public void resize (int width, int height) {
		stage.getViewport().update(width, height, true); // true centers camera
	}

	@Override
	public void show () {
		game.solver.showBanner(true);
		// keyUp returns false, so the key event is not consumed after switching screens.
		stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT)) {
			@Override
			public boolean keyUp (int keyCode) {
				if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
					game.setScreen(new MenuScreen(game), slide);
					game.solver.showBanner(false);
				}
				return false;
			}
		};
		rebuildStage();
		// Keeps the Android back key from closing the app, so keyUp can receive BACK.
		Gdx.input.setCatchBackKey(true);

	}

	private void rebuildStage () {

		palette = game.palette;

		title = new LabelStyle(Assets.instance.fonts.defaultNormal, white);
		number = new LabelStyle(Assets.instance.fonts.hudMenuTitle, white);

		Table packSelector = buildPackSelectorLayer();
		Table levelSelector = buildLevelSelectorLayer();

		// Clears old actors so a rebuild never stacks duplicate layers.
		stage.clear();

		// Actors added later are drawn on top, so the header covers the grid as it scrolls
		// beneath.
		stage.addActor(levelSelector);
		stage.addActor(packSelector);

	}

	private Table buildPackSelectorLayer () {

		Table layer = new Table();
		layer.setSize(1, 1);
		// With a GUI height of 800 this gives y = 640 and height 160, filling the top fifth.
		layer.setPosition(0, Constants.VIEWPORT_GUI_HEIGHT - Constants.VIEWPORT_GUI_HEIGHT / 5);
		layer.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT / 5);

		layer.setBackground(buttonSkin.getDrawable("PackHeaderBackground"));
		layer.setColor(palette[1]);

		packName = new Label(game.packManager.packName[game.packNumber], title);

		final Button next = new Button(buttonSkin, "next");
		final Button prec = new Button(buttonSkin, "prec");

		next.setColor(white);
		prec.setColor(white);

		layer.add(prec).size(Constants.VIEWPORT_GUI_HEIGHT / 8).padTop(Constants.VIEWPORT_GUI_HEIGHT / 50);
		layer.top().add(packName).padTop(Constants.VIEWPORT_GUI_HEIGHT / 50);
		layer.add(next).size(Constants.VIEWPORT_GUI_HEIGHT / 8).padTop(Constants.VIEWPORT_GUI_HEIGHT / 50);

		// Arrows are hidden at either end, so the listeners never request a pack index outside the
		// pack array.
		if (game.packNumber == 0) prec.setVisible(false);
		if (game.packNumber == game.packManager.pack.length - 1) next.setVisible(false);

		next.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				onPackSelectClicked(game.packNumber + 1, 1);
			}
		});

		prec.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				onPackSelectClicked(game.packNumber - 1, 2);
			}
		});

		return layer;

	}

	private Table buildLevelSelectorLayer () {

		Table layer = new Table();
		layer.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		layer.setPosition(0, 0);

		Table scrollTable = new Table();

		scroller = new ScrollPane(scrollTable);
		scroller.setScrollingDisabled(true, false);

		// The top padding keeps the first row below the header at the start of the scroll.
		scrollTable.padTop(Constants.VIEWPORT_GUI_HEIGHT / 5).padBottom(Constants.VIEWPORT_GUI_HEIGHT / 5);

		int counter = 0;

		// The level index last won, which decides animation delays and locking below.
		int lastWonLevel = GamePreferences.instance.loadLastLevel();

		for (int i = 0; i < game.packManager.getPackage().length; i++) {

			Table buttonTable;

			Button levelButton;

			// Final copy so the listener below captures this iteration's index.
			final int levelNumber = i;

			int numberOfStar = GamePreferences.instance.getNumberOfStar(levelNumber, game.packNumber);

			buttonTable = new Table();
			levelButton = new Button(buttonSkin, "level");

			// Each cell is a third of the viewport width, so three cells per row fill the width.
			scrollTable.add(buttonTable).size(Constants.VIEWPORT_GUI_WIDTH / 3);

			buttonTable.addActor(levelButton);
			// Starts at zero size so the sizeTo action below makes it pop in.
			levelButton.setSize(0, 0);
			levelButton.setColor(palette[2]);

			float delay = 0;

			// Levels up to lastWonLevel appear at once; later ones appear in order, e.g. with
			// lastWonLevel 4, index 5 waits 0.55 s and index 6 waits 0.6 s.
			if (i - lastWonLevel > 0) {

				counter++;

				delay = 0.5f + 0.05f * counter;

			}

			levelButton.addAction(Actions.sequence(

			Actions.delay(delay), Actions.sizeTo(Constants.VIEWPORT_GUI_WIDTH / 3, Constants.VIEWPORT_GUI_WIDTH / 3, 0.1f,
					Interpolation.swingOut)));

			final Label numberLabel = new Label("" + (levelNumber + 1), number);
			numberLabel.setAlignment(Align.right);
			numberLabel.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.fadeIn(0.2f)));

			numberLabel.setAlignment(Align.center);

			// Levels more than two past lastWonLevel are greyed, get no number and ignore touches,
			// so their listener never fires; with lastWonLevel 4, index 7 and up are locked.
			if (i - lastWonLevel > 2) {

				levelButton.setTouchable(Touchable.disabled);
				levelButton.setColor(Color.GRAY);

			} else
				levelButton.top().add(numberLabel).padTop(Constants.VIEWPORT_GUI_WIDTH / 12);

			// One image per earned star, each covering the whole button; the first two use Star1
			// and Star2, any later one uses Star3.
			for (int k = 0; k < numberOfStar; k++) {
				Image star;
				if (k == 0) star = new Image(buttonSkin, "Star1");
				else if (k == 1) star = new Image(buttonSkin, "Star2");
				else
					star = new Image(buttonSkin, "Star3");

				star.setSize(Constants.VIEWPORT_GUI_WIDTH / 3, Constants.VIEWPORT_GUI_WIDTH / 3);

				levelButton.addActor(star);
				star.setColor(white);

				star.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.fadeIn(0.2f)));

			}

			levelButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeEvent event, Actor actor) {
					onLevelSelectClicked(levelNumber);
				}
			});

			// Ends a row after every third level.
			if ((i + 1) % 3 == 0) scrollTable.row();

		}

		layer.add(scroller);
		layer.row();

		final Button menu = new Button(buttonSkin, "base");
		menu.setSize(Constants.MENU_BUTTON_SIZE, Constants.MENU_BUTTON_SIZE);
		// Starts just below the bottom edge, then slides up after half a second to the height
		// given by getBannerSize.
		menu.setPosition(Constants.VIEWPORT_GUI_WIDTH - menu.getWidth(), -menu.getWidth());
		menu.setColor(palette[1]);

		Image homeLogo = new Image(buttonSkin, "HomeLogo");
		menu.add(homeLogo);

		menu.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH - menu.getWidth(),
				game.solver.getBannerSize(), 1f, Interpolation.circleOut)));
		menu.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {

				game.setScreen(new MenuScreen(game), slide);
				game.solver.showBanner(false);

			}
		});
		// Added as a plain actor so its manual position is kept rather than set by the table
		// layout.
		layer.addActor(menu);

		return layer;

	}

	private void onLevelSelectClicked (int level) {

		// Stored on the game so GameScreen knows what to load and render can scroll back to it
		// later.
		game.levelToLoad = level;
		game.setScreen(new GameScreen(game));
		AudioManager.instance.play(Assets.instance.sounds.buttonSound, 1f);

	}

	public void onPackSelectClicked (int thisPack, int direction) {

		game.setPack(thisPack);
		AudioManager.instance.play(Assets.instance.sounds.buttonSound, 1f);

	}

	@Override
	public void hide () {
		// A new stage is built in every show, so this one is disposed here.
		stage.dispose();
	}

	@Override
	public void pause () {

	}

}
