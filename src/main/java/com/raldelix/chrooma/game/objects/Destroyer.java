package com.raldelix.chrooma.game.objects;

import com.raldelix.chrooma.game.Assets;

/**
 * A cell that destroys a circle pushed against it.
 * It draws as an Obstacle does, but only an exact Obstacle blocks or casts a shadow.
 */
public class Destroyer extends Obstacle {

	public Destroyer() {
		regObstacle = Assets.instance.object.destroyer;
	}
}
