/*
 * Holds the shared settings: world and screen viewport sizes, atlas, skin and preference file
 * names, button sizes derived from screen height, achievement and leaderboard identifiers, and a
 * few mutable static flags. Because the GUI sizes read Gdx.graphics, this class must not be loaded
 * before the libGDX backend has started.
 */
package com.raldelix.chrooma.util;

import com.badlogic.gdx.Gdx;

public class Constants {

    public static final float VIEWPORT_WIDTH = 5.0f;
    public static final float VIEWPORT_HEIGHT = 8.0f;
    /**
     * Read once when the class initialises, so a later window resize does not change these values.
     */
    public static final float VIEWPORT_GUI_WIDTH = Gdx.graphics.getWidth();
    public static final float VIEWPORT_GUI_HEIGHT = Gdx.graphics.getHeight();

    public static final String TEXTURE_ATLAS_OBJECTS = "chrooma.pack";
    public static final String TEXTURE_ATLAS_UI = "chrooma-ui.pack";
    public static final String TEXTURE_ATLAS_HUD = "chrooma-hud.pack";

    public static final String SKIN_chrooma_HUD = "chrooma-hud.json";
    public static final String SKIN_chrooma_UI = "chrooma-ui.json";

    public static final String LEVEL_MENU = "levels/level-menu.png";
   
    public static final String PREFERENCES = "chrooma.prefs";
    /**
     * Each size is a fraction of the screen height; at a height of 1920, menu, game and span sizes
     * are 240 and SOCIAL_BUTTON_SIZE is 320.
     */
    public static final float MENU_BUTTON_SIZE = Constants.VIEWPORT_GUI_HEIGHT/8;
	public static final float SOCIAL_BUTTON_SIZE = Constants.VIEWPORT_GUI_HEIGHT/6;
	public static final float SOCIAL_BUTTON_SIZE2 = Constants.VIEWPORT_GUI_HEIGHT/8;
	public static final float GAME_BUTTON_SIZE= Constants.VIEWPORT_GUI_HEIGHT/8;
	public static final float BUTTON_SPAN = Constants.VIEWPORT_GUI_HEIGHT/8;
    
    public static final String leaderboard_id = "CgkIjvTwvdMKEAIQAQ";
    public static final String inAppNotWorking = "There's a problem with in-app purchases!";
    
    public static final String firstStep = "CgkIjvTwvdMKEAIQAg";
    public static final String firstTriple = "CgkIjvTwvdMKEAIQAw";
    public static final String portals = "CgkIjvTwvdMKEAIQBA";
    public static final String gates = "CgkIjvTwvdMKEAIQBQ";
    public static final String hardasrock = "CgkIjvTwvdMKEAIQBw";
    public static final String thorns = "CgkIjvTwvdMKEAIQBg";
    public static final String hardashell = "CgkIjvTwvdMKEAIQCA";
    public static final String allPacks = "allpacks";
    
	/**
	 * These non-final statics are global state that any class can change at run time.
	 */
	public static String username = null;    
    public static boolean nightMode = false;
    public static float bgTimer = 0.3f;
    public static int friendToInvite = 15;
    public static boolean colorBlindMode = false;
	/**
	 * GamePreferences stores these as the starting hint and undo counts the first time they are
	 * read.
	 */
	public static final int hints = 3;
	public static final int undos = 10;
    public static final int[] billingStep = {2, 10, 20, 30, 40};
	
}
