package com.raldelix.chrooma.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * One screen slides over the other. Directions use the board's move codes: 1 left, 2 right, 3
 * up, 4 down. With slideOut the current screen leaves and uncovers the next one; otherwise the
 * next screen comes in over the current one.
 */
public class ScreenTransitionSlide implements ScreenTransition {

	private float duration;
	private int direction;
	private boolean slideOut;
	private Interpolation interpolation;

	public static ScreenTransitionSlide init(float duration, int direction, boolean slideOut, Interpolation interpolation) {
		ScreenTransitionSlide transition = new ScreenTransitionSlide();
		transition.duration = duration;
		transition.direction = direction;
		transition.slideOut = slideOut;
		transition.interpolation = interpolation;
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
		float progress = interpolation != null ? interpolation.apply(alpha) : alpha;
		// The moving screen is offset by the part of the way it has already gone; a screen that
		// comes in starts one whole screen away.
		float shift = slideOut ? progress : progress - 1;
		float x = 0, y = 0;
		switch (direction) {
		case 1: x = -w * shift; break;
		case 2: x = w * shift; break;
		case 3: y = h * shift; break;
		case 4: y = -h * shift; break;
		}
		Texture bottom = slideOut ? nextScreenTexture : currentScreenTexture;
		Texture top = slideOut ? currentScreenTexture : nextScreenTexture;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.draw(bottom, 0, 0, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.draw(top, x, y, 0, 0, w, h, 1, 1, 0, 0, 0, (int) w, (int) h, false, true);
		batch.end();
	}
}
