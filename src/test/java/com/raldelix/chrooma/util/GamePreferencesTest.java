/*
 * Exercises GamePreferences.instance: stars and the last level reached for each pack, the current
 * pack index, paid packs, hint counts, and the colour-blind and sound settings. The tests share
 * the singleton and assert starting values such as pack 0 and the full hint count, so they rely on
 * the default state at the start of each test.
 */
package com.raldelix.chrooma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.raldelix.chrooma.GdxTestBase;

public class GamePreferencesTest extends GdxTestBase {

	private final GamePreferences prefs = GamePreferences.instance;

	@Test
	public void starsOnlyRiseAndOpenTheLevelsAfterThem() {
		prefs.saveActualPack(1);
		prefs.saveLastLevelStar(4, 2);
		// Lower scores saved later for level 4 do not replace the earlier 2 stars.
		prefs.saveLastLevelStar(4, 1);
		prefs.saveLastLevelStar(4, 0);
		// The second argument picks the pack: level 4 of pack 1 has 2 stars, while the same level
		// in pack 0 has none.
		assertEquals(2, prefs.getNumberOfStar(4, 1));
		assertEquals(0, prefs.getNumberOfStar(4, 0));
		assertEquals(4, prefs.loadLastLevel());
		// Saving a star on level 2, below the reached level 4, leaves the last level at 4.
		prefs.saveLastLevelStar(2, 3);
		assertEquals(4, prefs.loadLastLevel());
		// the level reached is kept for each pack
		prefs.saveActualPack(0);
		assertEquals(0, prefs.loadLastLevel());
	}

	@Test
	public void theCurrentPackIsStoredAndStaysAValidIndex() {
		assertEquals(0, prefs.loadActualPack());
		prefs.saveActualPack(2);
		assertEquals(2, prefs.loadActualPack());
		prefs.saveActualPack(4);
		// An out-of-range 4 is read back as 3, the highest index the preferences keep.
		assertEquals(3, prefs.loadActualPack());
	}

	@Test
	public void onlyTheFirstPackIsPaidUntilAPackIsUnlocked() {
		assertTrue(prefs.isPaidBefore(0));
		assertFalse(prefs.isPaidBefore(1));
		// Paying for step 2 marks pack 2 as paid but leaves pack 1 unpaid.
		prefs.savePaidStep(2);
		assertTrue(prefs.isPaidBefore(2));
		assertFalse(prefs.isPaidBefore(1));
		// Unlocking all packs makes every index in game.packManager.pack report as paid.
		prefs.unlockAllPacks(game);
		for (int pack = 0; pack < game.packManager.pack.length; pack++)
			assertTrue(prefs.isPaidBefore(pack));
	}

	@Test
	public void hintsStartAtThreeAndEachUseIsCountedForItsLevel() {
		assertEquals(Constants.hints, prefs.getHintCounter());
		prefs.consumeHint(5);
		prefs.consumeHint(5);
		assertEquals(Constants.hints - 2, prefs.getHintCounter());
		// Both uses were counted for level 5, so it reports 2 while level 6 stays at 0.
		assertEquals(2, prefs.getLevelHints(5));
		assertEquals(0, prefs.getLevelHints(6));
		// the count belongs to the level of the current pack
		prefs.saveActualPack(1);
		assertEquals(0, prefs.getLevelHints(5));
	}

	@Test
	public void colourBlindModeAndSoundAreRemembered() {
		assertFalse(prefs.getColorBlind());
		prefs.setColorBlind(true);
		assertTrue(prefs.getColorBlind());
		assertTrue(prefs.sound);
		prefs.sound = false;
		// The saved false survives the field being set back to true, because load reads the stored
		// value again.
		prefs.save();
		prefs.sound = true;
		prefs.load();
		assertFalse(prefs.sound);
	}
}
