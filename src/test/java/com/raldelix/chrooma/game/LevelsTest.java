/*
 * Every level of every pack is loaded in turn, and the pack's hint string is played one digit per
 * swipe. Each swipe must count as exactly one move, and only the final swipe may end the game,
 * which must then be won.
 */
package com.raldelix.chrooma.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.raldelix.chrooma.GdxTestBase;
import com.raldelix.chrooma.screens.GameScreen;

/**
 * Every level is won by its hint, move by move, exactly on the last move.
 */
public class LevelsTest extends GdxTestBase {

	@Test
	public void eachLevelIsWonByItsHintOnItsLastMove() {
		for (int pack = 0; pack < game.packManager.pack.length; pack++) {
			for (int level = 0; level < game.packManager.pack[pack].length; level++) {
				game.packNumber = pack;
				game.levelToLoad = level;
				GameScreen screen = new GameScreen(game);
				screen.show();
				WorldController wc = new WorldController(game, screen);
				// The hint is read for the pack and level just set on the game.
				String hint = game.packManager.getHintString();
				String name = "level " + pack + "/" + level + " after move ";
				for (int move = 0; move < hint.length(); move++) {
					// Hint characters are the move digits 1 to 4, which become the swipe helper's
					// direction.
					swipe(wc, hint.charAt(move) - '0');
					assertEquals(name + move, move + 1, wc.moves);
					if (move < hint.length() - 1) assertFalse(name + move, wc.isGameOver);
				}
				assertTrue(name + hint.length(), wc.isGameOver && wc.hasWon);
				screen.hide();
			}
		}
	}
}
