/*
 * Each test writes a small level PNG from rows of characters and loads it into a WorldController
 * tied to a fresh GameScreen. It then swipes and checks cells, the move count and the win and loss
 * flags. The characters map to the block colours Level reads, and 'r' and 'g' map to two circle
 * colours.
 */
package com.raldelix.chrooma.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.raldelix.chrooma.GdxTestBase;
import com.raldelix.chrooma.game.objects.ColorCircle;
import com.raldelix.chrooma.game.objects.Gate;
import com.raldelix.chrooma.screens.GameScreen;
import com.raldelix.chrooma.util.GamePreferences;

/**
 * The board rules, on level images made here. Row i of a board is the level's row y = i, so the
 * first string is the bottom of the board; moves are 1 left, 2 right, 3 up, 4 down.
 */
public class BoardRulesTest extends GdxTestBase {

	private GameScreen screen;
	private int boards = 0;

	private WorldController board(String... rows) {
		Pixmap pixmap = new Pixmap(rows[0].length(), rows.length, Pixmap.Format.RGBA8888);
		// With blending off, each pixel receives exactly the colour given, whatever its alpha,
		// instead of a mix with what was there.
		pixmap.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				pixmap.drawPixel(x, y, pixel(rows[y].charAt(x)));
		// The counter gives each board built within one test its own file.
		FileHandle file = Gdx.files.local("target/test-levels/board" + boards++ + ".png");
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
		// pack 0, level 0 gives the move limit: 3 moves
		screen = new GameScreen(game);
		screen.show();
		WorldController wc = new WorldController(game, screen);
		wc.level = new Level(file.path());
		wc.circles = wc.GetTheCircles();
		return wc;
	}

	private static int pixel(char c) {
		String kinds = ".#P-B<>^vXrg";
		Level.BLOCK_TYPE[] types = { Level.BLOCK_TYPE.EMPTY, Level.BLOCK_TYPE.OBSTACLE, Level.BLOCK_TYPE.PORTAL,
				Level.BLOCK_TYPE.GATE_OR, Level.BLOCK_TYPE.GATE_BUTTON, Level.BLOCK_TYPE.ARROW_LEFT,
				Level.BLOCK_TYPE.ARROW_RIGHT, Level.BLOCK_TYPE.ARROW_UP, Level.BLOCK_TYPE.ARROW_DOWN,
				Level.BLOCK_TYPE.DESTROYER };
		// Rows may use only these twelve characters: any other gives index -1, which passes the
		// length check and then fails on types[-1].
		int i = kinds.indexOf(c);
		if (i < types.length) return types[i].getColor();
		// Index 10 ('r') becomes red and index 11 ('g') becomes green, the two circle colours.
		return Color.rgba8888(c == 'r' ? Color.RED : Color.GREEN);
	}

	private static boolean circleAt(WorldController wc, int x, int y) {
		return wc.level.matrix[x][y].objectInside instanceof ColorCircle;
	}

	private static void assertWon(WorldController wc, int moves) {
		assertTrue(wc.isGameOver);
		assertTrue(wc.hasWon);
		assertEquals(moves, wc.moves);
		// Besides the flags, a win here also requires that no circle remains.
		assertEquals(0, wc.GetTheCircles().size);
	}

	@Test
	public void circlesOfOneColourThatMeetAreClearedAndTheMoveChainsOn() {
		WorldController wc = board("rg.g.r");
		swipe(wc, 1);
		// the greens meet first; only the leg that follows brings the reds together
		assertWon(wc, 1);
		for (ColorCircle circle : wc.level.colorCircles)
			assertFalse(circle.renderable);
		// With one move used, the screen is set to show three stars.
		assertEquals(3, screen.starToRender);
	}

	@Test
	public void aCircleLeftAloneLoses() {
		WorldController wc = board("r.r..#r");
		swipe(wc, 1);
		assertTrue(wc.isGameOver);
		assertFalse(wc.hasWon);
		// The reds at x = 0 and x = 2 meet, but the red at x = 6 sits behind the wall at x = 5,
		// cannot move, and becomes the error object.
		assertSame(wc.level.matrix[6][0].objectInside, wc.errorObject);
	}

	@Test
	public void aMovePastTheLimitLoses() {
		WorldController wc = board("r.#", "#.r");
		// The two reds lie in rows walled at opposite ends, so right, left and right shuffle them
		// between (0,0)/(1,0) and (1,1)/(2,1) without a meeting; those three moves use up the
		// limit.
		for (int move : new int[] { 2, 1, 2 })
			swipe(wc, move);
		assertEquals(3, wc.moves);
		assertFalse(wc.isGameOver);
		swipe(wc, 1);
		assertTrue(wc.isGameOver);
		assertFalse(wc.hasWon);
	}

	@Test
	public void aMoveThatMovesNothingIsNotCounted() {
		WorldController wc = board("r.#", "#.r");
		// The red at (0,0) is on the bottom row and the red at (2,1) has the wall at (2,0) below
		// it, so moving down changes nothing.
		swipe(wc, 4);
		assertEquals(0, wc.moves);
		assertEquals(0, wc.level.moves.size);
	}

	@Test
	public void aPortalSendsTheCircleOnFromTheOtherPortal() {
		// The red at (3,0) enters the portal at (0,0), leaves from the portal at (5,1) and slides
		// left into the red at (0,1).
		WorldController wc = board("P..r..", "r....P");
		swipe(wc, 1);
		assertWon(wc, 1);
	}

	@Test
	public void aLonePortalStopsTheCircle() {
		WorldController wc = board("P..r", "r...");
		swipe(wc, 1);
		assertWon(wc, 1);
	}

	@Test
	public void anUndoTakesBackTheLastMoveOnlyWhileUndosRemain() {
		WorldController wc = board("r.g.#", "#.g.r");
		swipe(wc, 2);
		assertTrue(circleAt(wc, 3, 0) && circleAt(wc, 4, 1));
		// The undo counter lives in the preferences, so the test sets it directly.
		GamePreferences.instance.saveUndoCounter(0);
		wc.undoLevel();
		assertEquals(1, wc.moves);
		assertTrue(circleAt(wc, 3, 0));
		GamePreferences.instance.saveUndoCounter(1);
		wc.undoLevel();
		assertEquals(0, wc.moves);
		// A successful undo spends one from the counter.
		assertEquals(0, GamePreferences.instance.getUndoCounter());
		assertTrue(circleAt(wc, 0, 0) && circleAt(wc, 2, 0) && circleAt(wc, 2, 1));
		for (ColorCircle circle : wc.level.colorCircles)
			assertTrue(circle.renderable);
	}

	@Test
	public void aResizeAfterTheOpeningZoomRefitsTheBoard() {
		SpriteBatch batch = new SpriteBatch();
		WorldRenderer renderer = new WorldRenderer(board("r.r"), batch);
		// Thirty frames let the opening zoom run first, so the check is on the refit that comes
		// after it.
		for (int frame = 0; frame < 30; frame++)
			renderer.render();
		float[] before = batch.getProjectionMatrix().val.clone();
		renderer.resize(480, 400);
		renderer.render();
		// A changed projection shows that the resize reached the camera.
		assertFalse(Arrays.equals(before, batch.getProjectionMatrix().val));
		batch.dispose();
	}

	@Test
	public void anArrowTurnsTheMove() {
		// The red at (0,0) slides right onto the up arrow at (2,0), turns, and climbs to meet the
		// red at (2,2).
		WorldController wc = board("r.^", "...", "..r");
		swipe(wc, 2);
		assertWon(wc, 1);
	}

	@Test
	public void aGateOpensWhileACircleStandsOnItsButton() {
		WorldController wc = board("r-..", "#...", "r..B");
		swipe(wc, 2);
		// the button was reached during this move: the gate still held the lower circle back
		assertTrue(circleAt(wc, 0, 0));
		assertNull(wc.level.matrix[1][0].objectInside);
		// The upper red still stands on the button, so the open gate lets the lower red cross to
		// (3,0).
		swipe(wc, 2);
		assertTrue(circleAt(wc, 3, 0));
		// Both reds slide back to column 0; with the button empty, the gate stands again at (1,0).
		swipe(wc, 1);
		assertTrue(circleAt(wc, 0, 0) && circleAt(wc, 0, 2));
		assertTrue(wc.level.matrix[1][0].objectInside instanceof Gate);
		swipe(wc, 2);
		// As on the first move, the button is pressed only during the move, too late for the lower
		// red.
		assertTrue(circleAt(wc, 0, 0));
	}

	@Test
	public void aDestroyerClearsTheCirclePushedAgainstIt() {
		// Each red is pushed into the destroyer at x = 3 and removed; with no circle left, one
		// move wins.
		WorldController wc = board("r..X", "#...", "r..X");
		swipe(wc, 2);
		assertWon(wc, 1);
	}
}
