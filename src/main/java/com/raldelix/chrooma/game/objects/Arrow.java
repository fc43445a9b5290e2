package com.raldelix.chrooma.game.objects;

import com.raldelix.chrooma.game.Assets;

/**
 * A cell that turns a circle to its direction; Level sets the rotation.
 * It draws as an Obstacle does, but only an exact Obstacle blocks or casts a shadow.
 */
public class Arrow extends Obstacle {

	public Arrow() {
		regObstacle = Assets.instance.object.arrow;
	}
}
