package com.raldelix.chrooma.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.raldelix.chrooma.game.objects.AbstractGameObject;
import com.raldelix.chrooma.game.objects.ColorCircle;
import com.raldelix.chrooma.game.objects.Gate;
import com.raldelix.chrooma.game.objects.GateButton;
import com.raldelix.chrooma.game.objects.MatrixBox;
import com.raldelix.chrooma.game.objects.Obstacle;
import com.raldelix.chrooma.screens.DirectedGame;
import com.raldelix.chrooma.screens.GameScreen;
import com.raldelix.chrooma.screens.RetryScreen;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Base4Number;
import com.raldelix.chrooma.util.GamePreferences;

import java.util.Iterator;

/**
 * Drives play on the game board. Swipes set one direction flag, update() animates circles toward
 * their target cells, and refreshMatrix() commits each finished leg to the level matrix, scores
 * it, and decides win or loss.
 */
public class WorldController {
	private static final String TAG = WorldController.class.getName();

	public Level level;
	public int loadedLevel = 0;
	public Array<MatrixBox> circles = null;
	public boolean isGameOver = false;
	public boolean hasWon = true;
	public float gameOverDelay = 1f;
	public boolean istantaneusCall = true;
	private float littleDelay = 0.5f;
	public int score;
	public int scoreVisual = 0;
	public float comboFactor = 1;
	public int moves = 0;
	public int undoCounter=GamePreferences.instance.getUndoCounter();
	public boolean isUp = false;
	public boolean isDown = false;
	public boolean isRight = false;
	public boolean isLeft = false;
	private int loseReason; // why the game was lost
	public ColorCircle errorObject = null;
	public Array<Color> circlesColor = new Array<Color>(); // the colors found among the circles
	private String sequence = "0";
	private boolean autoSolve = false; // is the autosolve call?
	String shortestPath = null;
	public DirectedGame game;
	private GameScreen father;

	public WorldController(DirectedGame game , GameScreen father) {
		this.game = game;
		loadedLevel = game.levelToLoad;
		this.father = father;
		init();
		
	}

	private void init() {
		initLevel();
		circles = GetTheCircles();
	}

	public void initLevel() {
		moves = 0;
		score = 0;
		scoreVisual = 0;
		comboFactor = 0;
		
		// Example: pack 2, level 7 loads "levels/2/7.png".
		level = new Level("levels/" + game.packNumber + "/"+ loadedLevel+".png");
	}

	public void update(float deltaTime) {

		if (isGameOver && !autoSolve) {
			
			gameOverDelay -= deltaTime;
			if (gameOverDelay < 0) {
				callEndGameScreen();
			}

		}

		// A swiped move starts animating at once. A chained leg set up by refreshMatrix waits for
		// littleDelay to run out first. littleDelay is not reset here, only in refreshMatrix.
		if (istantaneusCall) {
			if (isLeft) {
				MoveLeft();
			} else if (isRight) {
				MoveRight();
			} else if (isDown) {
				MoveDown();
			} else if (isUp) {
				MoveUp();
			}
		} else {
			littleDelay -= deltaTime;
			if (littleDelay < 0) {
				if (isLeft) {
					MoveLeft();
				} else if (isRight) {
					MoveRight();
				} else if (isDown) {
					MoveDown();
				} else if (isUp) {
					MoveUp();
				}
			}
		}

	}
	
	private void callEndGameScreen(){
		if(hasWon){
			wonScreen();
		}else{
			retryScreen();
		}
	}
	
	private void wonScreen(){
	}

	private void retryScreen(){
		ScreenTransition transition = ScreenTransitionSlide.init(1,
				2, true, Interpolation.circleOut);
		// Passes the first color ever collected, since circlesColor is never cleared.
		game.setScreen(new RetryScreen(game,loseReason,circlesColor.get(0)), transition);
	}
	
	public boolean swipe(float velocityX, float velocityY) {
		// once the move limit is reached, any further swipe counts as one more move
		// and makes the level end; otherwise start moving in the swipe direction
		if(moves >= game.packManager.getLevelData().fStar){
			moves++;
			refreshMatrix(0);
			istantaneusCall = true;
		}
		else if (!isDown && !isUp && !isLeft && !isRight && !isGameOver) {
			istantaneusCall = true;
			if (velocityY > 1 && (Math.abs(velocityY) > Math.abs(velocityX))) {
				isDown = true;
				circles = GetTheCircles();
			}
			if (velocityY < -1 && (Math.abs(velocityY) > Math.abs(velocityX))) {
				isUp = true;
				circles = GetTheCircles();
			}
	
			if (velocityX > 1 && (Math.abs(velocityX) > Math.abs(velocityY))) {
				isRight = true;
				circles = GetTheCircles();
			}
			
			if (velocityX < -1 && (Math.abs(velocityX) > Math.abs(velocityY))) {
				isLeft = true;
				circles = GetTheCircles();
			}
		}
	
		return false;
	}
	
	/**
	 * Scans column by column, so errorObject is the first unmatched circle in that order. Colors
	 * accumulate across calls.
	 */
	public Array<MatrixBox> GetTheCircles() {
		
		Array<MatrixBox> temp = new Array<MatrixBox>();
		int i,j;
		for (i = 0; i < level.worldWidth; i++) {
			for (j = 0; j < level.worldHeight; j++) {
				if (level.matrix[i][j].objectInside != null) {
					if (level.matrix[i][j].objectInside.getClass().equals(ColorCircle.class)) {
						if (!circlesColor.contains(level.matrix[i][j].objectInside.color,false))
							circlesColor.add(level.matrix[i][j].objectInside.color);
						temp.add(level.matrix[i][j]);
					}
				}
			}
		}
	
		
		
		// after collecting the circles, check whether one of them has no other circle
		// of its color left to match with: in that case the game is lost
		boolean youLose = true;	
		outer :
		for (i = 0; i < temp.size; i++) {
			Color myColor = temp.get(i).objectInside.color;
			for (j = 0; j < temp.size; j++) {
				if (myColor.equals(temp.get(j).objectInside.color)) {
					if (temp.get(i).objectInside != temp.get(j).objectInside) {
						youLose = false; // found a partner of the same color
						break;
					}
				} else {
					youLose = true;
				}
				
			}
			if (youLose){
				// stop at the first circle that can't be matched
				errorObject = (ColorCircle) temp.get(i).objectInside;
				break outer;
			}	
			
		}
		// IF THE LEVEL IS COMPLETED
		// end game via if we run out of circles
		if (temp.size == 0){
			// The isGameOver guard makes the stars and the end animation start only once, although
			// every later call still sees an empty board.
			if(!isGameOver && hasWon){
				father.showStars();
				startEmptyBoxAnimation();
				level.stopRenderItem = true;
			}
			isGameOver = true;
		}
	
		else if (youLose) {
			// end Game via youLose
			if(!autoSolve){
				AudioManager.instance.play(Assets.instance.sounds.end);
				HighLightLoser();
				loseReason=1;// lost because a circle was left without a match, not by making too many moves
			}
			isGameOver = true;
			hasWon = false;
			
		} 
		return temp;
	}
	
	
	/**
	 * Plays the end animation of the empty boxes, staggered across the board,
	 * and of the obstacles.
	 */
	private void startEmptyBoxAnimation(){
		
		for(int y = 0 ; y<level.worldHeight;y++){
			for(int x = 0 ; x<level.worldWidth;x++){
				
				// Staggers the boxes in a diagonal wave from (0,0). On a 5x5 board, cell (4,4)
				// starts after 0.7/25*8 = 0.224 s.
				float delay = (0.7f/((level.worldHeight*level.worldWidth))*(y+x));
				level.emptyBoxes[x][y].startEndAnimation(delay);
				
			}
		}
		
		for (Obstacle obstacle: level.obstacles){
			obstacle.endAnimation=true;
		}
	}

	private void HighLightLoser() {
		errorObject.setLoser();
	}

	/*
	 * Pure brute force: tries one move sequence after another until one of them
	 * wins the level, up to the given number of moves.
	 */

	public void startAutoSolve() {

		Gdx.app.debug("Starting", " processing autosolve... ");
		int moves=10;// how many moves we want to try.
		// 4^10 = 1,048,576 sequences at most. The local moves hides the field.
		for (int i = 0; i < Math.pow(4, moves) ; i++) {

			sequence = Base4Number.grow(sequence);

			if (autoSolve(sequence)) {
				break;
			}
			if(i%50000==0){
				 Gdx.app.debug("Still computing",((int)(i/(Math.pow(4, moves))*100))+"% completed");
			}
		}
		
		if (!isGameOver) {
			Gdx.app.debug("error", "unsolvable in "+moves+" moves");
		}
		
		// autoSolve(String) leaves the flag set, so it is cleared only here after the search.
		autoSolve = false;
		sequence = "0";
		
	}
	
	private boolean autoSolve(String sequence){
		boolean result = true;
		autoSolve = true;
		// Every replay starts from a fresh, undecided state. A failed replay also restores the
		// matrix and the move count.
		hasWon = true;

		isGameOver = false;
		// replay the whole sequence, one move per digit
		for (int i = 0; i < sequence.length(); i++) {

			int move = Integer
					.parseInt(Character.toString(sequence
							.charAt(i)));

			refreshMatrix(move);

		}
		if (isGameOver && hasWon) {
			shortestPath = sequence;
			Gdx.app.debug("The sequence is", sequence+" ----"+sequence.length()+" moves");
		} else {
			level.resetMatrix();
			moves=0;
			result=false;
		}
		return result;
	}

	/* PRINCIPAL FUNK FOR ALL MATRIX PROCESSING */
	public void refreshMatrix(int direction) {

		boolean portalCall = false;
		boolean arrowCall = false;

		circles= GetTheCircles();

		// before doing any modification in matrix save it for the undo
		if (istantaneusCall && !autoSolve) {
			level.saveLastMatrix();
		}

		Array<AbstractGameObject> myObjectsToRegenerate = new Array<AbstractGameObject>();
		Array<AbstractGameObject> myObjectsToDestroy = new Array<AbstractGameObject>();

		// we redetermine all the values according to the movements IF IS
		// autosolve.
		if (autoSolve) {
			switch (direction) {
			case 1:
				for (MatrixBox containCircle : circles)
					containCircle.getLeftFreePosition();
				break;
			case 2:
				for (MatrixBox containCircle : circles)
					containCircle.getRightFreePosition();
				break;
			case 3:
				for (MatrixBox containCircle : circles)
					containCircle.getUpFreePosition();
				break;
			case 4:
				for (MatrixBox containCircle : circles)
					containCircle.getDownFreePosition();
				break;
			}

		}

		// A circle whose target is its own box has not moved. If every circle is like this, the
		// move is not counted.
		int fakeMovementCounter = 0;
		for (MatrixBox containCircle : circles) {
			myObjectsToRegenerate.add(containCircle.objectInside);
			if (containCircle.objectInside.next == containCircle.objectInside.myBox)
				fakeMovementCounter++;
			// Every circle is lifted out first, so placing one circle cannot overwrite another
			// that has not been placed yet.
			containCircle.objectInside = null;

		}
		// here we inspect all the cells and start modifying the matrix
		boolean oneHasAGateButtonToNext =false;
		for (AbstractGameObject object : myObjectsToRegenerate) {
			if (object.next != null) {
				object.myBox = object.next;
				// A portal without a partner keeps the circle on its own cell.
				if (object.next.isPortal && object.next.portalAlterEgo != null) {
					object.next.portalAlterEgo.objectInside = object;
					object.position.set(object.next.portalAlterEgo.x,
							object.next.portalAlterEgo.y);
					portalCall = true;
				} else if (object.next.arrowDirection != 0) {
					// An arrow replaces the direction, so the chained leg continues its way.
					direction = object.next.arrowDirection;	
					arrowCall=true;			
					object.next.objectInside = object;
				}
				else if(object.next.isGateButton){
					oneHasAGateButtonToNext=true;	
					object.next.objectInside = object;
				}
				else {
					object.next.objectInside = object;
				}
			} else {
				object.next = object.myBox;
				object.next.objectInside = object;
			}

		}
		
		// open or close all the gates depending on the buttons
		handleGates(oneHasAGateButtonToNext);

		// check which objects must be destroyed
		for (AbstractGameObject object : myObjectsToRegenerate) {
			if (object.next != null) {
				// Nothing is destroyed on a leg where a portal or arrow fired.
				if (!arrowCall && !portalCall && object.myBox.checkToDestroy(direction)) {
					object.next.objectInside.renderable = false;
					myObjectsToDestroy.add(object);
				}
			}

		}
		// dispose them all
		for (AbstractGameObject object : myObjectsToDestroy) {
			object.next.objectInside = null;
			score = score + object.getScore(comboFactor);
			
		}
		game.destroyedCircles += myObjectsToDestroy.size; 
		
		if(myObjectsToDestroy.size == 0 && istantaneusCall)
			AudioManager.instance.play(Assets.instance.sounds.swipeSound, 0.3f,MathUtils.random(0.5f, 1f));
		else if (myObjectsToDestroy.size > 0){
			AudioManager.instance.play(Assets.instance.sounds.pop,1f,0.5f+(0.1f*comboFactor));
			father.changeBackGroundColor(myObjectsToDestroy.get(0).color);
		}
		// increase the moves only if an actual movement has occurred
		if (istantaneusCall && fakeMovementCounter != circles.size) {
			moves++;
		}
		// otherwise drop the undo snapshot saved for this move
		else if (istantaneusCall && !autoSolve) {
			level.moves.pop();
		}

		if (moves>game.packManager.getLevelData().fStar) {
			loseReason=2;// lost by making too many moves
			isGameOver=true;
			hasWon = false;
		}
		// A destruction, portal or arrow chains another leg in the same or arrow direction.
		// Autosolve recurses at once. Interactive play raises a flag and waits 0.3 s, or 0 s after
		// a portal or arrow.
		if (myObjectsToDestroy.size > 0 || portalCall || arrowCall) {
			littleDelay = 0.3f;
			if(portalCall || arrowCall) littleDelay=0;
			istantaneusCall = false;
			circles = GetTheCircles();
			
			if (autoSolve)
				refreshMatrix(direction);
			else {
				switch (direction) {
				case 1:
					isLeft = true;
					break;
				case 2:
					isRight = true;
					break;
				case 3:
					isUp = true;
					break;
				case 4:
					isDown = true;
					break;

				}
			}
			
		}
		// Targets are cleared so the next leg recomputes them.
		for (AbstractGameObject object : myObjectsToRegenerate) {
			object.next = null;
			
		}
		myObjectsToRegenerate.clear();
		myObjectsToDestroy.clear();
	
	}

	private void handleGates(boolean isOpen){
		if(isOpen){
			for(Gate gate : level.gates){
				gate.openTheGate();
			}
			for(GateButton button : level.gateButtons){
				button.setPressed();
			}
		}
		else{
			for(Gate gate : level.gates){
				gate.closeTheGate();
			}
			for(GateButton button : level.gateButtons){
				button.setUnPressed();
			}
		}
	}
	
	public void undoLevel() {
		// Undo needs both a saved snapshot and a remaining undo, and each use costs one stored
		// undo.
		if (GamePreferences.instance.getUndoCounter()>0 && level.loadLastMatrix()) {
			circles = GetTheCircles();
			for (MatrixBox circle : circles) {
				// A circle cleared by the undone move is back on the board, so it is drawn again.
				circle.objectInside.renderable = true;
				// Only circles whose drawn position differs from their restored box are snapped
				// back and respawned.
				if (!circle.objectInside.position
						.epsilonEquals(
								circle.objectInside.myBox.boxPosition,
									0.001f)) {
					circle.objectInside.position
							.set(circle.objectInside.myBox.boxPosition);
					((ColorCircle)circle.objectInside).respawn();
					
					handleGates(circle.isGateButton);
					
				}
				
			}
			GamePreferences.instance.saveUndoCounter(GamePreferences.instance.getUndoCounter()-1);
			moves--;

		}
	}

	/*
	 * we don't use intersection but the epsilon equality . is better
	 */
	private void MoveLeft() {

		int reachPositionCounter = 0;
		for (MatrixBox circle : circles) {
		// we need to calculate once during the call.
		   if (circle.objectInside
						.next == null) {
					
					circle.getLeftFreePosition();
					
				}
			// circleIn(0.8) = 0.4, so each frame covers 40% of the remaining gap. A one-unit gap
			// drops within 0.01 after about 10 frames.
			circle.objectInside.position.interpolate(
					circle.objectInside.next.boxPosition, 0.8f,
					Interpolation.circleIn);
			if (circle.objectInside.position.epsilonEquals(
					circle.objectInside.next.boxPosition, 0.01f)) {
				reachPositionCounter++;
			}
		}
		if (reachPositionCounter == circles.size) {
			// The flag is cleared before refreshMatrix, which may raise it again for a chained
			// leg.
			isLeft = false;
			refreshMatrix(1);
		}
	}

	private void MoveRight() {

		int reachPositionCounter = 0;
		for (MatrixBox circle : circles) {
			// we need to calculate once during the call.
			   if (circle.objectInside
						.next == null) {
							circle.getRightFreePosition();
				}
			circle.objectInside.position.interpolate(
					circle.objectInside.next.boxPosition, 0.8f,
					Interpolation.circleIn);
			if (circle.objectInside.position.epsilonEquals(
					circle.objectInside.next.boxPosition, 0.01f)) {
				reachPositionCounter++;
			}
		}
		if (reachPositionCounter == circles.size) {
			isRight = false;
			refreshMatrix(2);
		}
	}

	private void MoveUp() {

		int reachPositionCounter = 0;
		for (MatrixBox circle : circles) {
			// we need to calculate once during the call.
			   if (circle.objectInside
						.next == null)
							circle.getUpFreePosition();
			circle.objectInside.position.interpolate(
					circle.objectInside.next.boxPosition, 0.8f,
					Interpolation.circleIn);
			if (circle.objectInside.position.epsilonEquals(
					circle.objectInside.next.boxPosition, 0.01f)) {
				reachPositionCounter++;
			}
		}
		if (reachPositionCounter == circles.size) {
			isUp = false;
			refreshMatrix(3);
		}
	}

	private void MoveDown() {

		int reachPositionCounter = 0;
		for (MatrixBox circle : circles) {
			// we need to calculate once during the call.
			   if (circle.objectInside
						.next == null)
							circle.getDownFreePosition();
			circle.objectInside.position.interpolate(
					circle.objectInside.next.boxPosition, 0.8f,
					Interpolation.circleIn);
			if (circle.objectInside.position.epsilonEquals(
					circle.objectInside.next.boxPosition, 0.01f)) {
				reachPositionCounter++;
			}
		}
		if (reachPositionCounter == circles.size) {
			isDown = false;
			refreshMatrix(4);
		}
	}

}
