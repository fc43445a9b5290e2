package com.raldelix.chrooma.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionFade;
import com.raldelix.chrooma.util.ActionResolver;
import com.raldelix.chrooma.util.GamePreferences;
import com.raldelix.chrooma.util.PackManager;

/**
 * Holds the state the screens share and switches between screens, blending the two through a
 * ScreenTransition. Built before libGDX starts, so nothing here may touch Gdx until create().
 */
public abstract class DirectedGame implements ApplicationListener {

	public ActionResolver solver;
	public int levelToLoad;
	public int packNumber;
	public PackManager packManager = new PackManager(this);
	public Color[] palette;
	public int destroyedCircles = 0;

	private boolean init;
	private AbstractGameScreen currScreen;
	private AbstractGameScreen nextScreen;
	private FrameBuffer currFbo;
	private FrameBuffer nextFbo;
	private SpriteBatch batch;
	private float t;
	private ScreenTransition screenTransition;

	public void setScreen(AbstractGameScreen screen) {
		setScreen(screen, null);
	}

	/**
	 * The switch happens on the next render, once the transition has run. Until then both screens
	 * are paused and no input is taken.
	 */
	public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		if (!init) {
			currFbo = new FrameBuffer(Format.RGB888, w, h, false);
			nextFbo = new FrameBuffer(Format.RGB888, w, h, false);
			batch = new SpriteBatch();
			init = true;
		}
		// A screen still waiting in a transition is dropped for the new one.
		if (nextScreen != null) nextScreen.hide();
		nextScreen = screen;
		nextScreen.show();
		nextScreen.resize(w, h);
		if (currScreen != null) currScreen.pause();
		nextScreen.pause();
		Gdx.input.setInputProcessor(null);
		this.screenTransition = screenTransition;
		t = 0;
	}

	@Override
	public void render() {
		float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1.0f / 60.0f);
		if (nextScreen == null) {
			if (currScreen != null) currScreen.render(deltaTime);
			return;
		}
		float duration = screenTransition != null ? screenTransition.getDuration() : 0;
		t = Math.min(t + deltaTime, duration);
		if (t >= duration) {
			if (currScreen != null) currScreen.hide();
			nextScreen.resume();
			Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
			currScreen = nextScreen;
			nextScreen = null;
			screenTransition = null;
		} else {
			currFbo.begin();
			if (currScreen != null) currScreen.render(deltaTime);
			currFbo.end();
			nextFbo.begin();
			nextScreen.render(deltaTime);
			nextFbo.end();
			screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), t / duration);
		}
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) currScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null) currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null) currScreen.resume();
	}

	@Override
	public void dispose() {
		if (currScreen != null) currScreen.hide();
		if (nextScreen != null) nextScreen.hide();
		if (init) {
			currFbo.dispose();
			nextFbo.dispose();
			batch.dispose();
		}
		Assets.instance.dispose();
	}

	public void saveStar(int stars) {
		GamePreferences.instance.saveLastLevelStar(levelToLoad, stars);
	}

	/**
	 * After a pack's last level the next pack follows, and after the last pack the
	 * ComingSoonScreen.
	 */
	public void saveAndSetNextLevel(int stars) {
		saveStar(stars);
		if (levelToLoad < packManager.getPackage().length - 1) {
			levelToLoad++;
			setScreen(new GameScreen(this), ScreenTransitionFade.init(0.5f));
		} else if (packNumber < packManager.pack.length - 1) {
			setPack(packNumber + 1);
		} else {
			setScreen(new ComingSoonScreen(this), ScreenTransitionFade.init(0.5f));
		}
	}

	/**
	 * A paid pack becomes the current one and its level selector shows; an unpaid one opens the
	 * BillingScreen.
	 */
	public void setPack(int pack) {
		if (GamePreferences.instance.isPaidBefore(pack)) {
			packNumber = pack;
			GamePreferences.instance.saveActualPack(pack);
			levelToLoad = GamePreferences.instance.loadLastLevel();
			setScreen(new TitleScreen(this), ScreenTransitionFade.init(0.5f));
		} else {
			setScreen(new BillingScreen(this, pack), ScreenTransitionFade.init(0.5f));
		}
	}
}
