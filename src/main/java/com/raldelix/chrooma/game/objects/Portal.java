package com.raldelix.chrooma.game.objects;

import com.raldelix.chrooma.game.Assets;

/**
 * One of a pair of cells that moves a circle to the other.
 * It draws as an Obstacle does, but only an exact Obstacle blocks or casts a shadow.
 */
public class Portal extends Obstacle {

	public Portal() {
		regObstacle = Assets.instance.object.portal;
	}
}
