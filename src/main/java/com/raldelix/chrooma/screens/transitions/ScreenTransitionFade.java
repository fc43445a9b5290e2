/*
 * Each frame of a transition, the screen is cleared to black and both screen textures are drawn
 * full size. The current screen is drawn opaque, and the next one is drawn over it with an alpha
 * eased from the transition's progress.
 */
package com.raldelix.chrooma.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * The next screen fades in over the current one.
 */
public class ScreenTransitionFade implements ScreenTransition {

	private float duration;

	/**
	 * This factory is the only way to set the duration, in seconds; DirectedGame ends the
	 * transition once its elapsed time reaches that value.
	 */
	public static ScreenTransitionFade init(float duration) {
		ScreenTransitionFade transition = new ScreenTransitionFade();
		transition.duration = duration;
		return transition;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(SpriteBatch batch, Texture currentScreenTexture, Texture nextScreenTexture, float alpha) {
		float w = currentScreenTexture.getWidth();
		float h = currentScreenTexture.getHeight();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// Both draws flip the texture vertically, because frame buffer contents are upside down
		// relative to the batch.
		batch.draw(currentScreenTexture, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.setColor(1, 1, 1, Interpolation.fade.apply(alpha));
		batch.draw(nextScreenTexture, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.setColor(1, 1, 1, 1);
		batch.end();
	}
}
