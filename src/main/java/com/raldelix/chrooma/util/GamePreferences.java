/*
 * Persists player progress through a single libGDX Preferences store: stars per level and pack,
 * the furthest level reached, the selected pack, paid packs, hint, undo and circle counters, and
 * the sound and colour-blind settings. Most keys include the current pack from loadActualPack, so
 * the pack must be saved before per-level values are read or written. Each mutating method flushes
 * at once.
 */
package com.raldelix.chrooma.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.raldelix.chrooma.screens.DirectedGame;

public class GamePreferences {

	public static final String TAG = GamePreferences.class.getName();
	public static final GamePreferences instance = new GamePreferences();
	
	public boolean sound;
	
	private Preferences prefs;
	
	// singleton: prevent instantiation from other classes
	private GamePreferences() {
		// The singleton is built when the class loads, so Gdx.app must already exist; load then
		// restores the sound flag.
		prefs = Gdx.app.getPreferences(Constants.PREFERENCES);
		load();
	}
	
	public void saveLastLevelStar(int thisLevel, int numberOfStars){
		int i = loadActualPack ();
		// A score is written only when it is non-zero and beats the stored one. For example, a
		// stored 2 is replaced by 3 but kept when 1 is posted, and only then does setNextLevel
		// move the progress marker.
		if (numberOfStars != 0 && (prefs.getInteger("levelStar-"+i+"-"+thisLevel) < numberOfStars || prefs.getInteger("levelStar-"+i+"-"+thisLevel)==0)) {
			prefs.putInteger("levelStar-"+i+"-"+thisLevel, numberOfStars);
			setNextLevel (thisLevel);
		}
		prefs.flush();
	}
	
	public void setNextLevel(int level) {
		
		if (level > loadLastLevel())
			prefs.putInteger("nextLevel-"+loadActualPack(), level);
		prefs.flush();
		
	}
	
	public int loadLastLevel() {
		
		return prefs.getInteger("nextLevel-"+loadActualPack()) != 0 ? prefs.getInteger("nextLevel-"+loadActualPack()) : 0;
		
	}
	
	public void saveActualPack(int packNumber){
		
		// The pack is stored one higher so that the default 0 of a missing key means no pack
		// chosen. Pack 2 is saved as 3 and read back as 2.
		prefs.putInteger("actualPack",++packNumber);
		prefs.flush();
	
	}
	
	public int loadActualPack (){
		// A stored 5 maps to pack 3, any other non-zero value is reduced by one, and a missing key
		// gives pack 0.
		int newPack = prefs.getInteger("actualPack")==5? 3:prefs.getInteger("actualPack")!= 0 ? prefs.getInteger("actualPack") -1: 0;
		return newPack;
	}

	public void savePaidStep(int thisPack){
		
		prefs.putBoolean("step-"+thisPack, true);
		prefs.flush();
	}
	
	public boolean isPaidBefore(int thisPack) {
		
		// Pack 0 counts as paid without any stored flag.
		return prefs.getBoolean("step-"+thisPack) || thisPack == 0;
		
	}
	
	public int getNumberOfStar (int thisLevel, int pack) {
		
		return prefs.getInteger("levelStar-"+pack+"-"+thisLevel);		
	}
	
	
	public void load () {
		

		sound = prefs.getBoolean("sound", true);

	}
	
	public void save () {
		

		prefs.putBoolean("sound", sound);
		prefs.flush();
	}
	
	public int getUndoCounter(){
		
		int counter = Constants.undos;
		
		// The first read seeds the store with Constants.undos, so later reads find the key.
		if (prefs.contains("undo"))
			counter = prefs.getInteger("undo");
		else {
			prefs.putInteger("undo", Constants.undos);
			prefs.flush();
		}
		
		return counter;
	}
	
	public void saveUndoCounter(int undoCounter){
		
		prefs.putInteger("undo", undoCounter);
		prefs.flush();
	}

	public void unlockAllPacks(DirectedGame game) {
		
		// Marks steps 0 to 3, one for each array in PackManager.pack.
		for (int i = 0; i < game.packManager.pack.length ; ++i)
		savePaidStep(i);
	}
	
	
	public void saveTotalCircles(int circles){
		int total = this.getTotalCircles();
		// Adds to the running total, so passing 5 to a stored 12 saves 17.
		prefs.putInteger("circles", total+circles);
		prefs.flush();
	}
	
	public int getTotalCircles (){
		
		return prefs.getInteger("circles");
	}
	
	
	// Hint counter
	
	public int getHintCounter(){
		
		int counter = Constants.hints;
		
		// As with undos, a missing key is seeded with Constants.hints.
		if (prefs.contains("hints"))
			counter = prefs.getInteger("hints");
		else {
			prefs.putInteger("hints", Constants.hints);
			prefs.flush();
		}
		
		return counter;
	}
	
	public void saveHintCounter(int hints){
		
		prefs.putInteger("hints", hints);
		prefs.flush();
	}
		
	public void consumeHint(int level){
		
		// Note the per-level hint key puts the level before the pack, the reverse of the levelStar
		// keys.
		String levelHintPath = "levelhints-"+level+"-"+loadActualPack();
		// The global count drops by one while the per-level count for this level and pack rises by
		// one.
		int hints = getHintCounter()-1;
		prefs.putInteger("hints", hints);
		prefs.putInteger(levelHintPath, incrementLevelHints(level));
		prefs.flush();
	}

	private int incrementLevelHints(int level) {
		
		int value = 1;
		String levelHintPath = "levelhints-"+level+"-"+loadActualPack();
		if(prefs.contains(levelHintPath))
			value = prefs.getInteger(levelHintPath)+1;
		
		return value;
	}
	
	public int getLevelHints(int level){
		
		int value = 0;
		String levelHintPath = "levelhints-"+level+"-"+loadActualPack();
		if(prefs.contains(levelHintPath))
			value = prefs.getInteger(levelHintPath);
		
		return value;
	}
	
	public boolean getColorBlind(){
		
		return prefs.getBoolean("colorBlind", false);
	}
	
	public void setColorBlind(boolean blind){
		
		prefs.putBoolean("colorBlind", blind);
		prefs.flush();
		
	}
	
}
