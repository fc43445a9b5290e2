package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.utils.Array;
import com.raldelix.chrooma.game.Assets;

/**
 * A cell that holds the level's gates open while a circle stands on it. It draws as an Obstacle
 * does, but only an exact Obstacle blocks or casts a shadow.
 */
public class GateButton extends Obstacle {

	public Array<Gate> gates = new Array<Gate>();

	public GateButton() {
		setUnPressed();
	}

	public void setPressed() {
		regObstacle = Assets.instance.object.gateButtonDown;
	}

	public void setUnPressed() {
		regObstacle = Assets.instance.object.gateButton;
	}
}
