/*
 * Holds the shared state of a drawable grid object: position, size, scale, tint and bounds start
 * at fixed defaults, and subclasses supply render. The myBox and next fields link the object to
 * MatrixBox cells.
 */
package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class AbstractGameObject {
	
	public float rotation = 0;
	 public boolean renderable = true;

	 public MatrixBox myBox = null;
	 public MatrixBox next = null;
	 
	 public Vector2 position;
	 public Vector2 dimension;
	 public Vector2 origin;
	 public Vector2 scale;
	 
	 public Color color;
	 
	 public Rectangle bounds;
	 
	 public AbstractGameObject () {
		 position = new Vector2();
		 dimension = new Vector2(1, 1);
		 origin = new Vector2();
		 color = new Color();
		 scale = new Vector2(1,1);
		 bounds = new Rectangle();
		 // With position at zero and a unit dimension, the origin starts at the centre, (0.5,
		 // 0.5).
		 origin.set(position.x
					+ dimension.x
					/ 2, position.y
					+ dimension.y
					/ 2);
	 }
	 
	 /**
	  * The cast truncates toward zero, so a cf of 1.5 gives 7.
	  */
	 public int getScore (float cf) {
		 return (int)(5f * cf);
	 }
	 
	 public abstract void render (SpriteBatch batch);
}
