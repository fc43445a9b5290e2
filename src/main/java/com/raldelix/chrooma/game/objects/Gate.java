/*
 * Draws a gate only while it is closed. Opening it frees its MatrixBox cell so the cell no longer
 * blocks sliding, and closing it reclaims the cell only when that cell is empty or already holds
 * this gate. myBox must be set before either call.
 */
package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldelix.chrooma.game.Assets;

public class Gate extends AbstractGameObject {

	private TextureRegion regGate;

	public boolean open = false;

	private float delay = .5f;

	public Gate(boolean hor) {
		init(hor);
	}

	/**
	 * When hor is true it picks the gateOr region, otherwise the gateVer one.
	 */
	private void init(boolean hor) {
		if(hor)
			regGate = Assets.instance.object.gateOr;
		else
			regGate = Assets.instance.object.gateVer;
	}

	@Override
	public void render(SpriteBatch batch) {
		if(!open){
					batch.draw(regGate.getTexture(), position.x, position.y,
							origin.x, origin.y, dimension.x, dimension.y, scale.x,
							scale.y, rotation, regGate.getRegionX(), regGate.getRegionY(),
							regGate.getRegionWidth(), regGate.getRegionHeight(), false, false);
		}
	}

	public void openTheGate() {
		open = true;
	
		// Only an object whose exact class is Gate is cleared, so any other object in the cell
		// stays.
		if(myBox.objectInside != null && myBox.objectInside.getClass().equals(Gate.class))
			myBox.objectInside = null;
	}

	public void closeTheGate() {
		if(myBox.objectInside == null || myBox.objectInside == this) {
			myBox.objectInside = this;
			open = false;
		}
	}
}
