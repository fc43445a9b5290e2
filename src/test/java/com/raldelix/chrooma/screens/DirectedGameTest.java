/*
 * Checks DirectedGame's screen switching with a screen that logs each lifecycle call. It then
 * follows the real flow from startup to the menu, the retry screen after a loss, and level and
 * pack progression through the saved preferences. It also covers resizing of two screens and the
 * release of textures on hide. Screens are identified by the names the recording resolver
 * collects.
 */
package com.raldelix.chrooma.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.raldelix.chrooma.GdxTestBase;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionFade;
import com.raldelix.chrooma.util.GamePreferences;

public class DirectedGameTest extends GdxTestBase {

	/** A screen that writes down what the game asks of it. */
	private static class LoggedScreen extends AbstractGameScreen {
		final List<String> calls = new ArrayList<String>();
		final InputProcessor input = new InputAdapter();

		LoggedScreen(DirectedGame game) {
			super(game);
		}

		@Override public void render(float deltaTime) { calls.add("render"); }
		@Override public void resize(int width, int height) { calls.add("resize"); }
		@Override public void show() { calls.add("show"); }
		@Override public void hide() { calls.add("hide"); }
		@Override public void pause() { calls.add("pause"); }
		@Override public void resume() { calls.add("resume"); }
		@Override public InputProcessor getInputProcessor() { return input; }
	}

	@Test
	public void aTransitionBlendsBothScreensThenHandsOverToTheNextOne() {
		LoggedScreen first = new LoggedScreen(game);
		// With no transition the duration is zero, so the next frame completes the switch: the
		// screen is shown, resized and paused here, then resumed, with its input set, on that
		// frame.
		game.setScreen(first);
		frames(1);
		assertEquals(List.of("show", "resize", "pause", "resume"), first.calls);
		verify(Gdx.input).setInputProcessor(first.input);

		LoggedScreen second = new LoggedScreen(game);
		game.setScreen(second, ScreenTransitionFade.init(0.5f));
		// At 1/60 s per frame, ten frames fall well short of the 0.5 s fade, so both screens are
		// still rendered into their buffers.
		frames(10);
		assertEquals(List.of("show", "resize", "pause", "render", "render"), second.calls.subList(0, 5));
		// Entries 0 to 3 came from the first switch; the new setScreen pauses that screen again.
		assertEquals("pause", first.calls.get(4));
		assertTrue(!first.calls.contains("hide") && !second.calls.contains("resume"));
		// Input has been cleared once for each setScreen call so far.
		verify(Gdx.input, times(2)).setInputProcessor(null);

		// Forty frames in total exceed the thirty that a 0.5 s fade needs at this rate.
		frames(30);
		assertTrue(first.calls.contains("hide"));
		assertTrue(second.calls.contains("resume"));
		verify(Gdx.input).setInputProcessor(second.input);

		// a screen still waiting in a transition that another one replaces is hidden
		LoggedScreen waiting = new LoggedScreen(game);
		LoggedScreen last = new LoggedScreen(game);
		game.setScreen(waiting, ScreenTransitionFade.init(0.5f));
		// This second call hides the waiting screen at once; with no transition, the replacement
		// takes over on the next frame and the current screen is hidden.
		game.setScreen(last);
		frames(1);
		assertEquals("hide", waiting.calls.get(waiting.calls.size() - 1));
		verify(Gdx.input).setInputProcessor(last.input);
		assertEquals("hide", second.calls.get(second.calls.size() - 1));
	}

	@Test
	public void theGameStartsOnTheLoadingScreenAndGoesOnToTheMenu() {
		game.create();
		// Frames run until the menu is announced or thirty seconds of real time pass.
		long end = System.currentTimeMillis() + 30000;
		while (!resolver.screens.contains("MenuScreen") && System.currentTimeMillis() < end)
			frames(1);
		assertEquals(List.of("LoadingScreen", "MenuScreen"), resolver.screens);
		assertTrue(resolver.getSignedInGPGS());
	}

	@Test
	public void losingALevelShowsTheRetryScreenOnce() {
		// the second level is won by moving up; moving left leaves a circle alone
		game.levelToLoad = 1;
		GameScreen level = new GameScreen(game);
		game.setScreen(level);
		frames(1);
		// A leftward fling of -1000 on the x axis, the same as swipe direction 1.
		level.fling(-1000, 0, 0);
		// Three hundred frames give the loss time to play out, and the retry screen must still be
		// announced only once.
		frames(300);
		assertEquals(1, Collections.frequency(resolver.screens, "RetryScreen"));
	}

	@Test
	public void levelsFollowEachOtherThenThePacksThenComingSoon() {
		GamePreferences prefs = GamePreferences.instance;
		// Level 5 is not the pack's last level, so the next level of pack 0 follows, and the two
		// stars are saved for level 5.
		game.levelToLoad = 5;
		game.saveAndSetNextLevel(2);
		assertEquals(2, prefs.getNumberOfStar(5, 0));
		assertEquals(6, game.levelToLoad);
		assertEquals("GameScreen", last());

		// the next pack has not been paid for
		game.levelToLoad = 23;
		game.saveAndSetNextLevel(3);
		assertEquals("BillingScreen", last());
		assertEquals(0, game.packNumber);

		// Once pack 1 is marked paid, the same call switches to it, saves it as the current pack
		// and restores its last level.
		prefs.savePaidStep(1);
		game.saveAndSetNextLevel(3);
		assertEquals("TitleScreen", last());
		assertEquals(1, game.packNumber);
		assertEquals(1, prefs.loadActualPack());
		assertEquals(prefs.loadLastLevel(), game.levelToLoad);

		// On the last pack's last level there is no next pack, so the coming-soon screen follows
		// and the pack stays unchanged.
		game.packNumber = game.packManager.pack.length - 1;
		game.levelToLoad = 23;
		game.saveAndSetNextLevel(1);
		assertEquals("ComingSoonScreen", last());
		assertEquals(game.packManager.pack.length - 1, game.packNumber);
	}

	@Test
	public void theGameAndComingSoonScreensFollowTheWindowSize() {
		for (AbstractGameScreen screen : List.of(new GameScreen(game), new ComingSoonScreen(game))) {
			screen.show();
			screen.resize(960, 800);
			InputProcessor input = screen.getInputProcessor();
			// A multiplexed input is expected to carry the stage as its first processor.
			if (input instanceof InputMultiplexer) input = ((InputMultiplexer) input).getProcessors().get(0);
			assertEquals(960, ((Stage) input).getViewport().getScreenWidth());
			screen.hide();
		}
	}

	@Test
	public void leavingTheMenuOrTheSocialScreenReleasesItsTextures() {
		for (AbstractGameScreen screen : List.of(new MenuScreen(game), new SocialScreen(game))) {
			// The managed texture count is taken before show and must be back to the same number
			// after hide.
			int textures = Texture.getNumManagedTextures();
			screen.show();
			screen.hide();
			assertEquals(textures, Texture.getNumManagedTextures());
		}
	}

	private String last() {
		return resolver.screens.get(resolver.screens.size() - 1);
	}
}
