/*
 * Serves as the base for the game's screens: each keeps the DirectedGame, reports its simple class
 * name for analytics when built, and exposes the input processor to install. resume and dispose do
 * nothing unless a subclass overrides them.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public abstract class AbstractGameScreen implements Screen {

public DirectedGame game;
	
	public AbstractGameScreen(DirectedGame game) {
		this.game = game;
		game.solver.sendScreenAnalytics(getClass().getSimpleName());
	}

	public abstract void render(float deltaTime);

	public abstract void resize(int width, int height);

	public abstract void show();

	public abstract void hide();

	public abstract void pause();

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {

	}

	public abstract InputProcessor getInputProcessor();
}
