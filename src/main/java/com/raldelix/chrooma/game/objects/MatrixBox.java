/*
 * Represents one cell of the level grid: its x and y index into level.matrix, the object it holds,
 * and whether it is a portal, an arrow or a gate button. Each get*FreePosition method finds where
 * the held object slides to along its row or column. It returns that cell's position and also
 * stores the cell in objectInside.next, so objectInside must be non-null. checkToDestroy tests the
 * four neighbours of the cell.
 */
package com.raldelix.chrooma.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.raldelix.chrooma.game.Level;

public class MatrixBox {

	private static final String TAG = MatrixBox.class.getName();
	public AbstractGameObject objectInside = null;
	public Vector2 boxPosition;
	public int x,y;

	public boolean isPortal = false,
			isGateButton = false;

	/**
	 * Zero means no arrow, and any other value makes the cell stop the sliding scans like a
	 * portal.
	 */
	public int arrowDirection = 0;

	public MatrixBox portalAlterEgo = null;
	public MatrixBox nextArrow = null;
	Level level;

	public MatrixBox(Level level) {
		this.level = level;
	}

	/**
	 * Scans from x-1 toward column 0 and counts the landing index up from the wall. Each
	 * non-blocking object passed adds one. An Obstacle, Gate or Destroyer at column i adds i+1 and
	 * stops, so the object lands at i+1. A portal or arrow at i adds i and stops, so it lands on
	 * i. Example: x=5 with a circle at 4 and an obstacle at 2 gives 1+3=4, which is column 4.
	 */
	public Vector2 getLeftFreePosition() {
		int occupiedBoxes = 0;
		A:for (int i = x - 1; i >= 0; i--) {
			if (level.matrix[i][y].objectInside != null){
				if (level.matrix[i][y].objectInside.getClass().equals(Obstacle.class) || 
						level.matrix[i][y].objectInside.getClass().equals(Gate.class) ||
						level.matrix[i][y].objectInside.getClass().equals(Destroyer.class)){
					B:for (int j = i; j >= 0; j--) {
						occupiedBoxes++;
					}
					break A;
				}else
					occupiedBoxes++;
			}
			if (level.matrix[i][y].isPortal || level.matrix[i][y].arrowDirection != 0) {
				B:for (int j = i; j >= 1; j--) {
					occupiedBoxes++;
				}
				break A;
			}
		}
		objectInside.next = level.matrix[occupiedBoxes][y];
		return level.matrix[occupiedBoxes][y].boxPosition;
	}

	/**
	 * Mirrors the left scan toward the last column, counting down from worldWidth-1. A blocker at
	 * i lands the object at i-1, a portal or arrow at i lands it on i, and each non-blocking
	 * object passed moves the target one cell back.
	 */
	public Vector2 getRightFreePosition() {
		int occupiedBoxes = 0;
		A:for (int i = x + 1; i < (int) level.worldWidth; i++) {
			if (level.matrix[i][y].objectInside != null){
				if(level.matrix[i][y].objectInside.getClass().equals(Obstacle.class) ||
						level.matrix[i][y].objectInside.getClass().equals(Gate.class) ||
						level.matrix[i][y].objectInside.getClass().equals(Destroyer.class)){
					B:for (int j = i; j < (int) level.worldWidth; j++) {
						occupiedBoxes++;
					}
					break A;
				}else
					occupiedBoxes++;
			}
			if (level.matrix[i][y].isPortal || level.matrix[i][y].arrowDirection != 0) {
				B:for (int j = i; j < (int) level.worldWidth - 1; j++) {
					occupiedBoxes++;
				}
				break A;
			}
		}
		objectInside.next = level.matrix[(int) level.worldWidth - (occupiedBoxes + 1)][y];
		return level.matrix[(int) level.worldWidth
				- (occupiedBoxes + 1)][y].boxPosition;
	}

	/**
	 * Works like the right scan, but along column x toward row worldHeight-1.
	 */
	public Vector2 getUpFreePosition() {
		int occupiedBoxes = 0;
		A:for (int i = y + 1; i <= (int) level.worldHeight - 1; i++) {
			if (level.matrix[x][i].objectInside != null){
				if(level.matrix[x][i].objectInside.getClass().equals(Obstacle.class) ||
						level.matrix[x][i].objectInside.getClass().equals(Gate.class) ||
						level.matrix[x][i].objectInside.getClass().equals(Destroyer.class)){
					B:for (int j = i; j < (int) level.worldHeight; j++) {
						occupiedBoxes++;
					}
					break A;
				}else
					occupiedBoxes++;
			}
				if (level.matrix[x][i].isPortal || level.matrix[x][i].arrowDirection != 0) {
					B:for (int j = i; j < (int) level.worldHeight - 1; j++) {
						occupiedBoxes++;
					}
					break A;
				}
		}
		objectInside.next = level.matrix[x][(int) level.worldHeight
				- (occupiedBoxes + 1)];
		return level.matrix[x][(int) level.worldHeight
				- (occupiedBoxes + 1)].boxPosition;
	}

	/**
	 * Works like the left scan, but along column x toward row 0.
	 */
	public Vector2 getDownFreePosition() {
		int occupiedBoxes = 0;
		A:for (int i = y - 1; i >= 0; i--) {
			if (level.matrix[x][i].objectInside != null){
				if(level.matrix[x][i].objectInside.getClass().equals(Obstacle.class) || 
						level.matrix[x][i].objectInside.getClass().equals(Gate.class) ||
						level.matrix[x][i].objectInside.getClass().equals(Destroyer.class)){
					B:for (int j = i; j >= 0; j--) {
						occupiedBoxes++;
					}
					break A;
				}else
					occupiedBoxes++;
			}
			if (level.matrix[x][i].isPortal || level.matrix[x][i].arrowDirection != 0) {
				B:for (int j = i; j >= 1; j--) {
					occupiedBoxes++;
				}
				break A;
			}
		}
		objectInside.next = level.matrix[x][occupiedBoxes];
		return level.matrix[x][occupiedBoxes].boxPosition;
	}

	/**
	 * Returns true when any neighbour inside the grid holds a ColorCircle of the same color as
	 * this cell's object, or holds a Destroyer on the side that matches direction (right 2, left
	 * 1, up 3, down 4). Otherwise it returns false. Example: with a Destroyer on the left,
	 * direction 1 returns true but direction 2 does not.
	 */
	public boolean checkToDestroy(int direction) {
		int right, left, up, down;

		// At a grid edge the neighbour index stays equal to the cell's own index, and the checks
		// below treat that as no neighbour.
		if ((x < level.worldWidth - 1))
			right = x + 1;
		else right = x;

		if (x > 0)
			left = x - 1;
		else left = x;

		if ((y < level.worldHeight - 1))
			up = y + 1;
		else up = y;

		if (y > 0)
			down = y - 1;
		else down = y;

		if (right == x || level.matrix[right][y].objectInside == null ||
				((!level.matrix[right][y].objectInside.getClass().equals(ColorCircle.class) ||
						(!objectInside.color.equals(level.matrix[right][y].objectInside.color))) &&
				 ((!level.matrix[right][y].objectInside.getClass().equals(Destroyer.class)) || direction!=2)))
			if (left == x || level.matrix[left][y].objectInside == null ||
					((!level.matrix[left][y].objectInside.getClass().equals(ColorCircle.class) ||
							(!objectInside.color.equals(level.matrix[left][y].objectInside.color))) &&
					 ((!level.matrix[left][y].objectInside.getClass().equals(Destroyer.class)) || direction!=1)))
				if (up == y || level.matrix[x][up].objectInside == null ||
						((!level.matrix[x][up].objectInside.getClass().equals(ColorCircle.class) ||
								(!objectInside.color.equals(level.matrix[x][up].objectInside.color))) &&
					 ((!level.matrix[x][up].objectInside.getClass().equals(Destroyer.class)) || direction!=3)))
					if (down == y || level.matrix[x][down].objectInside == null || 
									((!level.matrix[x][down].objectInside.getClass().equals(ColorCircle.class) ||
											(!objectInside.color.equals(level.matrix[x][down].objectInside.color))) &&
							 ((!level.matrix[x][down].objectInside.getClass().equals(Destroyer.class)) || direction!=4)))
						return false;

		return true;
	}
	
	/**
	 * Copies every field except level by reference, so boxPosition and the held object are shared
	 * with other. The object's own myBox field is not changed.
	 */
	public void assignOther(MatrixBox other){
		objectInside=other.objectInside;
		arrowDirection=other.arrowDirection;
		boxPosition=other.boxPosition;
		isGateButton=other.isGateButton;
		isPortal=other.isPortal;
		nextArrow=other.nextArrow;
		portalAlterEgo=other.portalAlterEgo;
		this.x=other.x;
		this.y=other.y;
	}
}
