package com.raldelix.chrooma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldelix.chrooma.screens.DirectedGame;
import com.raldelix.chrooma.screens.LoadingScreen;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionFade;
import com.raldelix.chrooma.util.ActionResolver;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

public class ChroomaMain extends DirectedGame {

	/**
	 * create() calls loginGPGS on this resolver, so it must not be null.
	 */
	public ChroomaMain(ActionResolver solver) {
		this.solver = solver;
	}

	@Override
	public void create() {
		// Set Libgdx log level to DEBUG
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		// Load preferences
		GamePreferences.instance.load();
		// Start game at last level
		levelToLoad = GamePreferences.instance.loadLastLevel();
		packNumber = GamePreferences.instance.loadActualPack();
		// Start game at loading screen
		
		ScreenTransition transition = ScreenTransitionFade.init(0.5f);
		// levelToLoad and packNumber are read from preferences first, so they are already set when
		// the loading screen is built.
		setScreen(new LoadingScreen(this), transition);
		
		// Google PLAY SERVICES
		solver.loginGPGS();
		
		// Color blind
		Constants.colorBlindMode = GamePreferences.instance.getColorBlind();
		
	}

}
