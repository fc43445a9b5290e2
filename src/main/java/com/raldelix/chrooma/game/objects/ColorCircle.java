package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.util.Constants;

/**
 * A circle of one colour. It appears by growing from its cell's centre to a whole cell, and
 * origin always follows that centre.
 */
public class ColorCircle extends AbstractGameObject {

	private static final float GROW_SPEED = 3f;

	private int family;
	private boolean loser = false;

	public ColorCircle(int family) {
		this.family = family;
	}

	/**
	 * Marks this circle as the one left alone; it is drawn with the error region from now on.
	 */
	public void setLoser() {
		loser = true;
	}

	/**
	 * Shrinks the circle to nothing at its centre, so it grows again as when the level starts.
	 */
	public void respawn() {
		position.add(dimension.x / 2, dimension.y / 2);
		dimension.set(0, 0);
	}

	@Override
	public void render(SpriteBatch batch) {
		if (!renderable) return;
		if (dimension.x < 1) {
			float grow = Math.min(1 - dimension.x, Gdx.graphics.getDeltaTime() * GROW_SPEED);
			dimension.add(grow, grow);
			position.sub(grow / 2, grow / 2);
		}
		origin.set(position.x + dimension.x / 2, position.y + dimension.y / 2);

		batch.setColor(color);
		draw(batch, loser ? Assets.instance.object.errorCircle : Assets.instance.object.colorCircle);
		if (Constants.colorBlindMode) {
			batch.setColor(Color.WHITE);
			draw(batch, Assets.instance.object.colorBlind[family]);
		}
		batch.setColor(Color.WHITE);
	}

	private void draw(SpriteBatch batch, TextureRegion reg) {
		batch.draw(reg.getTexture(), position.x, position.y, dimension.x / 2, dimension.y / 2,
				dimension.x, dimension.y, scale.x, scale.y, rotation, reg.getRegionX(), reg.getRegionY(),
				reg.getRegionWidth(), reg.getRegionHeight(), false, false);
	}
}
