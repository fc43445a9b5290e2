package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldelix.chrooma.game.Assets;

/**
 * A wall cell, or a shadow piece of the board's border when Level gives it a shadow region.
 */
public class Obstacle extends AbstractGameObject {

	public TextureRegion regObstacle = Assets.instance.object.obstacle;

	/**
	 * Set on a win: the obstacle fades out as EmptyBox does.
	 */
	public boolean endAnimation = false;

	private float alpha = 1f;

	@Override
	public void render(SpriteBatch batch) {
		if (endAnimation) {
			alpha -= Gdx.graphics.getDeltaTime() * 2;
			if (alpha < 0) return;
		}
		batch.setColor(1f, 1f, 1f, alpha);
		batch.draw(regObstacle.getTexture(), position.x, position.y, dimension.x / 2, dimension.y / 2,
				dimension.x, dimension.y, scale.x, scale.y, rotation, regObstacle.getRegionX(),
				regObstacle.getRegionY(), regObstacle.getRegionWidth(), regObstacle.getRegionHeight(), false, false);
		batch.setColor(1f, 1f, 1f, 1f);
	}
}
