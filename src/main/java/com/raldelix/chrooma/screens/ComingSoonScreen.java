/*
 * Shows a centered "New levels coming soon..." message on a palette-colored background, with a
 * home button that slides up into the bottom-right corner. show builds the stage and all of its
 * actors, so it must run before render, resize or getInputProcessor, and hide disposes that stage.
 * Pressing Escape or Back, or clicking the button, returns to a new MenuScreen through a slide
 * transition.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.Constants;

public class ComingSoonScreen extends AbstractGameScreen {

	// Variables
	private Stage stage;


	// Methods
	public ComingSoonScreen(DirectedGame game) {
		super(game);
	}


	@Override
	public InputProcessor getInputProcessor() {
		return stage;
	}


	@Override
	public void render(float deltaTime) {
		// The background comes from the game's shared palette slot 1 and the button from slot 0,
		// so the screen follows whichever palette the game currently holds.
		Gdx.gl.glClearColor(game.palette[1].r, game.palette[1].g, game.palette[1].b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();
	}


	@Override
	public void resize(int width, int height) {
		// Passing false leaves the camera where it is instead of recentering it on each resize.
		stage.getViewport().update(width, height, false);
	}


	@Override
	public void show() {

		// One slide transition is built here and shared by the key handler and the button
		// listener, so both exits animate the same way.
		final ScreenTransition slide = ScreenTransitionSlide.init(0.5f, 3, true, Interpolation.circleOut);

		// Stage and Viewport management
		stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT)){

			@Override
			public boolean keyUp(int keyCode) {
				// Escape covers desktop and Back covers Android; returning false leaves the key
				// event reported as unhandled.
				if(keyCode == Keys.ESCAPE || keyCode == Keys.BACK){
					game.setScreen(new MenuScreen(game), slide);
				}
				return false;
			}
		};

		// Title
		Label.LabelStyle style = new Label.LabelStyle(Assets.instance.fonts.defaultNormal, new Color(1, 1, 1, 1));
		Label title = new Label("New levels\ncoming\nsoon...", style);
		title.setAlignment(Align.center);
		title.setPosition(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/2, Align.center);
		stage.addActor(title);
		
		// Home button
		Skin buttonSkin = Assets.instance.skins.skinUI;
		Button menu = new Button(buttonSkin, "base");
		menu.setSize(Constants.VIEWPORT_GUI_HEIGHT/6, Constants.VIEWPORT_GUI_HEIGHT/6);
		// The button is square with side H/6, so y = -width puts it just below the bottom edge;
		// after a 0.5 s delay it slides up to y = 0 over 1 s while staying flush with the right
		// edge.
		menu.setPosition(Constants.VIEWPORT_GUI_WIDTH-menu.getWidth(), -menu.getWidth());
		menu.setColor(game.palette[0]);
		Image homeLogo = new Image(buttonSkin, "HomeLogo");
		menu.add(homeLogo);
		menu.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH-menu.getWidth(), 0, 1, Interpolation.circleOut)));
		menu.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setScreen(new MenuScreen(game), slide);
			}
		});
		stage.addActor(menu);

		// Without catching the back key, Android would close the app instead of delivering Back to
		// keyUp.
		Gdx.input.setCatchBackKey(true);

	}


	@Override
	public void hide() {
		// The stage is rebuilt in every show call, so disposing it here pairs each show with one
		// hide.
		stage.dispose();
	}


	@Override
	public void pause() {

	}
}
