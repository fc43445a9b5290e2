/*
 * Plays a looping animation of four palette-tinted circles converging on the center while assets
 * load through an AssetManager, then opens the menu. show creates the stage, circles and manager;
 * render animates the stage, counts a 4 s minimum timer down, fades a black cover in during the
 * last half second, and polls the manager on each frame. Once loading has finished and the timer
 * is below zero, it initializes the assets and hands the random palette to a new MenuScreen.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionFade;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.Palette;

/**
 * La pantalla de carga. 
 * Se tendria que ver un efecto bonito mientras se esta cargando todos los Assets
 */
public class LoadingScreen extends AbstractGameScreen {

	// Variables
	private Stage stage;
	private ShapeRenderer cover;
	private Image circle1, circle2, circle3, circle4;
	private Texture circleTx;

	/**
	 * Guards the switch to the menu so initAssets and setScreen run at most once, even though
	 * render keeps being called afterwards.
	 */
	private boolean once = true;
	/**
	 * Picked once per screen; indexes 1 to 4 tint the circles, so it must hold at least five
	 * colors, and the same array is passed on to the menu.
	 */
	private Color[] palette = Palette.getRandom();
	private ScreenTransition trans = ScreenTransitionFade.init(0.5f);
	/**
	 * timer drops by deltaTime every frame; below fadeOutTimer the cover starts fading in, and the
	 * menu can open only once it is below zero, so the screen lasts at least 4 s.
	 */
	float progress = 0, timer = 4.0f, fadeOutTimer = 0.5f;
	private Color coverColor = new Color(0,0,0,0);

	private AssetManager am;


	// Methods
	public LoadingScreen(DirectedGame game) {
		super(game);
	}


	@Override
	public InputProcessor getInputProcessor() {
		return stage;
	}


	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0.92f, 0.92f, 0.92f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(deltaTime);
		stage.draw();

		if(timer < fadeOutTimer){
			if(progress < 1){
				// Alpha rises by deltaTime / 0.5 per frame, so from 0 it reaches about 1 after 0.5
				// s, right as timer passes zero; at 60 fps each frame adds about 0.033.
				progress += 1/fadeOutTimer * deltaTime;
				coverColor.a = progress;
			}
			// Blending must be enabled for the cover's alpha to darken the scene gradually rather
			// than paint solid black, and it is switched off again after drawing.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			// Using the stage camera puts the rectangle in the same GUI units as the actors.
			cover.setProjectionMatrix(stage.getCamera().combined);
			cover.begin(ShapeType.Filled);
			cover.setColor(coverColor);
			cover.rect(0, 0, Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
			cover.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
		
		// am.update() is evaluated first, so loading advances on every frame whatever the timer
		// says; the switch waits for both finished loading and elapsed time.
		if(am.update() && once && timer < 0){
			Assets.instance.initAssets();
			game.setScreen(new MenuScreen(game, palette));
			once = false;
		}
		
		timer -= deltaTime;
	}


	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, false);
	}


	@Override
	public void show() {
		stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT));
		cover = new ShapeRenderer();
		circleTx = new Texture("ColorCircle.png");
		
		circle1 = new Image(circleTx);
		circle2 = new Image(circleTx);
		circle3 = new Image(circleTx);
		circle4 = new Image(circleTx);
		circle1.setColor(palette[1]);
		circle2.setColor(palette[2]);
		circle3.setColor(palette[3]);
		circle4.setColor(palette[4]);
		circle1.setSize(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5);
		circle2.setSize(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5);
		circle3.setSize(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5);
		circle4.setSize(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5);
		// Each circle starts just off a different edge: left, right, top and bottom.
		circle1.setPosition(-circle1.getWidth(), Constants.VIEWPORT_GUI_HEIGHT/2 - circle1.getHeight()/2);
		circle2.setPosition(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT/2 - circle2.getHeight()/2);
		circle3.setPosition(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT);
		circle4.setPosition(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, -circle2.getHeight());
		
		// Sizes are set above, so every getWidth and getHeight in these actions reads W/5 when the
		// actions are built, and the targets stay fixed even though the circles later shrink to
		// zero. Each loop restores the size, slides in over 1.5 s, shrinks to nothing over 0.2 s
		// while drifting inward, then jumps back off screen, roughly 1.7 s per cycle.
		circle1.addAction(Actions.forever(Actions.sequence(
				Actions.sizeTo(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5), //volver a tamaño original
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth(), Constants.VIEWPORT_GUI_HEIGHT/2 - circle1.getHeight()/2, 1.5f, Interpolation.circleOut), //mover hacia el centro
				Actions.parallel(
						Actions.sizeTo(0, 0, 0.2f, Interpolation.circleIn), //reducir su tamaño
						Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT/2, 0.2f, Interpolation.circleIn)), //mover hasta el centro sin salirse de pantalla
				Actions.moveTo(-circle1.getWidth(), Constants.VIEWPORT_GUI_HEIGHT/2 - circle1.getHeight()/2))));
		
		// circle2 mirrors circle1 from the right, stopping with its left edge at x = W/2 where
		// circle1's right edge stops; circles 3 and 4 meet the same way above and below.
		circle2.addAction(Actions.forever(Actions.sequence(
				Actions.sizeTo(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/2 - circle2.getHeight()/2, 1.5f, Interpolation.circleOut),
				Actions.parallel(
						Actions.sizeTo(0, 0, 0.2f, Interpolation.circleIn),
						Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 + circle2.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT/2, 0.2f, Interpolation.circleIn)),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT/2 - circle2.getHeight()/2))));

		circle3.addAction(Actions.forever(Actions.sequence(
				Actions.sizeTo(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT/2, 1.5f, Interpolation.circleOut),
				Actions.parallel(
						Actions.sizeTo(0, 0, 0.2f, Interpolation.circleIn),
						Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/2 + circle3.getHeight()/2, 0.2f, Interpolation.circleIn)),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT))));

		circle4.addAction(Actions.forever(Actions.sequence(
				Actions.sizeTo(Constants.VIEWPORT_GUI_WIDTH/5, Constants.VIEWPORT_GUI_WIDTH/5),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT/2 - circle2.getHeight(), 1.5f, Interpolation.circleOut),
				Actions.parallel(
						Actions.sizeTo(0, 0, 0.2f, Interpolation.circleIn),
						Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/2 - circle2.getHeight()/2, 0.2f, Interpolation.circleIn)),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/2 - circle1.getWidth()/2, -circle4.getHeight()))));

		stage.addActor(circle1);
		stage.addActor(circle2);
		stage.addActor(circle3);
		stage.addActor(circle4);

		// A fresh AssetManager is passed to Assets.instance.init, and render polls this same
		// instance until it reports that loading is done.
		am = new AssetManager();
		Assets.instance.init(am);
	}


	@Override
	public void hide() {
		// All three disposables are created in show, so freeing them here pairs with it.
		stage.dispose();
		cover.dispose();
		circleTx.dispose();
	}


	@Override
	public void pause() {

	}
}
