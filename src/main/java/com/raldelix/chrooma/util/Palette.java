/*
 * Three fixed five-colour sets, one of which is handed out at random. Callers receive the shared
 * array itself, so changing an entry changes that set for later picks.
 */
package com.raldelix.chrooma.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * The colour sets the screens are painted with. Callers read indices 0 to 4.
 */
public class Palette {

	private static final Color[][] PALETTES = {
			{ Color.valueOf("2e86ab"), Color.valueOf("a23b72"), Color.valueOf("f18f01"), Color.valueOf("c73e1d"), Color.valueOf("3b1f2b") },
			{ Color.valueOf("264653"), Color.valueOf("2a9d8f"), Color.valueOf("e9c46a"), Color.valueOf("f4a261"), Color.valueOf("e76f51") },
			{ Color.valueOf("5f0f40"), Color.valueOf("9a031e"), Color.valueOf("fb8b24"), Color.valueOf("e36414"), Color.valueOf("0f4c5c") },
	};

	public static Color[] getRandom() {
		// MathUtils.random(n) includes n, so the index runs from 0 to length - 1.
		return PALETTES[MathUtils.random(PALETTES.length - 1)];
	}
}
