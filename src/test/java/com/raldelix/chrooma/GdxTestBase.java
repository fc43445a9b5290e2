/*
 * libGDX is started once without a window, and its graphics are replaced by a mock with a fixed
 * size and frame rate. A Mockito GL20 stands in for the driver, and the assets are then loaded
 * through an AssetManager. Before each test, input, preferences and colour-blind mode are reset,
 * and a fresh ChroomaMain gets a recording resolver and a random palette. The swipe and frames
 * helpers advance the controller or the whole game frame by frame, so no test depends on
 * wall-clock time.
 */
package com.raldelix.chrooma;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.raldelix.chrooma.desktop.DesktopActionResolver;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.game.WorldController;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

/**
 * Runs the game's classes on the headless backend with a stand-in GL20 that accepts every call,
 * a 480x800 screen at 60 frames a second, and the game's own assets. Each test starts from empty
 * preferences.
 */
public abstract class GdxTestBase {

	/** Remembers the screens the game announces, as the analytics would. */
	public static class RecordingResolver extends DesktopActionResolver {
		public final List<String> screens = new ArrayList<String>();

		@Override
		public void sendScreenAnalytics(String screenName) {
			screens.add(screenName);
			super.sendScreenAnalytics(screenName);
		}
	}

	protected RecordingResolver resolver;
	protected ChroomaMain game;

	@BeforeClass
	public static void startGdx() {
		// Gdx.app survives between test classes, so a later class reuses the running backend and
		// the loaded assets.
		if (Gdx.app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate turns off the headless render loop, so only the tests advance frames.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs/chrooma-tests";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 800;
			}

			@Override
			public float getDeltaTime() {
				return 1 / 60f;
			}
		};
		GL20 gl = mock(GL20.class);
		// FrameBuffer construction checks this status, and the shader compile and link below need
		// a nonzero status written back; without these answers SpriteBatch and FrameBuffer
		// creation would fail.
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// The status goes into the IntBuffer passed as the third argument, which is where
		// ShaderProgram reads it.
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		AssetManager am = new AssetManager();
		Assets.instance.init(am);
		am.finishLoading();
		Assets.instance.initAssets();
	}

	@Before
	public void newGame() {
		Gdx.input = mock(Input.class);
		// Clearing and reloading the shared preferences file makes payments, undo counters and
		// stars start empty in each test.
		Gdx.app.getPreferences(Constants.PREFERENCES).clear();
		GamePreferences.instance.load();
		Constants.colorBlindMode = false;
		resolver = new RecordingResolver();
		game = new ChroomaMain(resolver);
		game.palette = com.raldelix.chrooma.util.Palette.getRandom();
	}

	/** Swipes once (1 left, 2 right, 3 up, 4 down) and lets the board settle. */
	protected static void swipe(WorldController wc, int direction) {
		// The array is indexed by direction minus one, so 1 flings left; a negative y flings up,
		// as in screen coordinates.
		float[][] velocity = { { -1000, 0 }, { 1000, 0 }, { 0, -1000 }, { 0, 1000 } };
		wc.swipe(velocity[direction - 1][0], velocity[direction - 1][1]);
		// At most 600 frames run, ten simulated seconds, stopping as soon as no direction flag
		// remains set.
		for (int frame = 0; frame < 600 && (wc.isLeft || wc.isRight || wc.isUp || wc.isDown); frame++)
			wc.update(1 / 60f);
	}

	/** Renders the game for the given number of frames. */
	protected void frames(int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}
}
