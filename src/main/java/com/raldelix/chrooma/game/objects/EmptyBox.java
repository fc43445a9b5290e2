/*
 * Draws an empty grid cell and can fade it out. startEndAnimation arms a countdown, and render,
 * called each frame, counts it down and then lowers alpha until the cell stops drawing.
 */
package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldelix.chrooma.game.Assets;

public class EmptyBox extends AbstractGameObject {

	private TextureRegion regEmptyBox;

	public boolean endAnimation = false;

	private float endDelay = 0;
	private float alpha = 1f;
	private boolean neverAgain = false;

	public EmptyBox() {
		init();
	}

	private void init() {
		regEmptyBox = Assets.instance.object.emptyBox;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (renderable) {
			// The origin is re-centred every frame, so it follows any change to position or
			// dimension.
			origin.set(position.x + dimension.x / 2,
					position.y + dimension.y / 2);

			// Alpha falls by 2 per second of frame time, so an opaque box fades out about half a
			// second after the countdown ends. Below 0 it returns before drawing.
			if (neverAgain) {
				alpha -= Gdx.graphics.getDeltaTime() * 2;
				if (alpha < 0)
					return;
			}
			if (endAnimation) {
				endDelay -= Gdx.graphics.getDeltaTime();
				if (endDelay < 0) {
					neverAgain = true;
				}
			}

			// The tint stays set on the batch for whatever is drawn after this box, and the box is
			// always drawn unrotated.
			batch.setColor(new Color(1f, 1f, 1f, alpha));
			batch.draw(regEmptyBox.getTexture(), position.x, position.y,
					origin.x, origin.y, dimension.x, dimension.y, scale.x,
					scale.y, 0, regEmptyBox.getRegionX(),
					regEmptyBox.getRegionY(), regEmptyBox.getRegionWidth(),
					regEmptyBox.getRegionHeight(), false, false);
		}
	}

	public void startEndAnimation(float delay) {
		endDelay = delay;
		endAnimation = true;
	}
}
