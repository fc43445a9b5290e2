/*
 * Gathers all of the game's textures, skins, sounds, music and fonts behind one shared instance.
 * The call order matters: init hands over an AssetManager and only queues the files, then the
 * manager must finish loading before initAssets reads the loaded objects and builds the holder
 * groups that the rest of the game reads through the public fields. Fonts are generated from a
 * TrueType file instead of going through the manager. dispose releases the manager's assets
 * together with those generated fonts.
 */
package com.raldelix.chrooma.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader.SkinParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.raldelix.chrooma.util.Constants;

public class Assets implements Disposable, AssetErrorListener {
	
	/**
	 * Used as the log tag when a load fails.
	 */
	public static final String TAG = Assets.class.getName();
	/**
	 * Created eagerly when the class loads. The private constructor keeps this the only instance.
	 */
	public static final Assets instance = new Assets();
	
	/**
	 * Supplied by init and later read by initAssets and by the sound, music and skin holders.
	 */
	private AssetManager assetManager;

	
	/**
	 * These holder fields stay null until initAssets runs, so nothing may read them earlier.
	 */
	public AssetObject object;
	public AssetFonts fonts;
	public AssetSounds sounds;
	public AssetMusic music;
	public AssetSkin skins;
	public AssetShadows shadows;
	
	
	// singleton: prevent instantiation from other classes
	private Assets () {
		
	}
	
	/**
	 * Only queues loads and returns at once. Each path queued here must match the path later
	 * passed to get exactly, because get fails for any asset that was never loaded.
	 */
	public void init (AssetManager assetManager) {
		this.assetManager = assetManager;
		// set asset manager error handler
		assetManager.setErrorListener(this);
		// load game atlases
		assetManager.load(Constants.TEXTURE_ATLAS_OBJECTS, TextureAtlas.class);
		assetManager.load(Constants.TEXTURE_ATLAS_UI, TextureAtlas.class);
		// The skin is built against the UI atlas named here, so its drawables come from that
		// atlas.
		SkinParameter params = new SkinParameter(Constants.TEXTURE_ATLAS_UI);
		assetManager.load(Constants.SKIN_chrooma_UI,Skin.class, params);
		assetManager.load(Constants.TEXTURE_ATLAS_HUD, TextureAtlas.class);
		// The HUD skin is tied to the HUD atlas in the same way as the UI skin.
		assetManager.load(Constants.SKIN_chrooma_HUD,Skin.class,
				new SkinParameter(Constants.TEXTURE_ATLAS_HUD));
		assetManager.load("sounds/jointSound.mp3", Sound.class);
		assetManager.load("sounds/pop.mp3", Sound.class);
		assetManager.load("sounds/swipeSound.mp3", Sound.class);
		assetManager.load("sounds/start.mp3", Sound.class);
		assetManager.load("sounds/end.mp3", Sound.class);
		assetManager.load("sounds/startingSound.mp3", Sound.class);
		assetManager.load("sounds/titleTap.mp3", Sound.class);
		assetManager.load("sounds/buttonSound.mp3", Sound.class);
		assetManager.load("sounds/starSound.mp3", Sound.class);
		assetManager.load("music/soundtrack.mp3", Music.class);
		
	}
	
	/**
	 * The manager must have finished loading before this call, because get fails on assets that
	 * are not yet loaded.
	 */
	public void initAssets(){
		//objects
		TextureAtlas atlasObject = assetManager.get(Constants.TEXTURE_ATLAS_OBJECTS);
		TextureAtlas atlasUI = assetManager.get(Constants.TEXTURE_ATLAS_UI);
		TextureAtlas atlasHUD = assetManager.get(Constants.TEXTURE_ATLAS_HUD);
		
		// Linear filtering on every atlas page smooths regions when they are drawn scaled up or
		// down.
		for(Texture t : atlasObject.getTextures()) {
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		for(Texture t : atlasUI.getTextures()) {
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		for(Texture t : atlasHUD.getTextures()) {
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		// Fonts come first because they need nothing from the manager. The other holders copy
		// references out of the loaded atlas and the manager.
		fonts = new AssetFonts();
		object = new AssetObject(atlasObject);
		shadows = new AssetShadows(atlasObject);
		sounds = new AssetSounds(assetManager);
		music = new AssetMusic(assetManager);
		skins = new AssetSkin(assetManager);
		
	}
	
	@Override
	public void dispose () {
		// Disposing the manager unloads every atlas, skin, sound and the music queued in init.
		assetManager.dispose();
		// The fonts are generated, not loaded by the manager, so they are released here.
		if (fonts != null) for (BitmapFont font : new BitmapFont[] { fonts.undoFont, fonts.hudMenuTitle,
				fonts.defaultSmall, fonts.retryFont, fonts.defaultNormal, fonts.defaultBig }) font.dispose();
	}
	
	/**
	 * Writes the failing file name and its cause to the application error log.
	 */
	public void error (String filename, Class type, Throwable throwable) {
		Gdx.app.error(TAG, "Couldn't load asset '" + filename + "'", throwable);
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		// Forwards to the file-name overload so that both error paths log the same message.
		error(asset.fileName, asset.type, throwable);
	}
	
	public class AssetObject {
		public final AtlasRegion colorCircle;
		public final AtlasRegion obstacle;
		public final AtlasRegion emptyBox;
		public final AtlasRegion portal;
		public final AtlasRegion arrow;
		public final AtlasRegion errorCircle;
		public final AtlasRegion gateOr;
		public final AtlasRegion gateVer;
		public final AtlasRegion gateButton;
		public final AtlasRegion gateButtonDown;
		public final AtlasRegion destroyer;
		public final AtlasRegion[] colorBlind = new AtlasRegion[6];


		/**
		 * findRegion returns null when a name is absent from the atlas, so a misspelled region
		 * only shows up later, when something tries to draw it.
		 */
		public AssetObject(TextureAtlas atlas) {
			colorCircle = atlas.findRegion("ColorCircle");
			obstacle = atlas.findRegion("Obstacle");
			emptyBox = atlas.findRegion("EmptyBox");
			portal = atlas.findRegion("Portal");
			arrow = atlas.findRegion("Arrow");
			errorCircle = atlas.findRegion("ErrorCircle");
			gateOr = atlas.findRegion("GateOR");
			gateVer = atlas.findRegion("GateVER");
			gateButton = atlas.findRegion("GateButton");
			gateButtonDown = atlas.findRegion("GateButtonDown");
			destroyer = atlas.findRegion("Destroyer");
			colorBlind[0] = atlas.findRegion("ColorBlind1");
			colorBlind[1] = atlas.findRegion("ColorBlind2");
			colorBlind[2] = atlas.findRegion("ColorBlind3");
			colorBlind[3] = atlas.findRegion("ColorBlind4");
			colorBlind[4] = atlas.findRegion("ColorBlind3");
			colorBlind[5] = atlas.findRegion("ColorBlind4");

		}
	}
	
	public class AssetFonts {
		public final BitmapFont undoFont;
		public final BitmapFont hudMenuTitle;
		public final BitmapFont defaultSmall;
		public final BitmapFont retryFont;
		public final BitmapFont defaultNormal;
		public final BitmapFont defaultBig;
		
		/**
		 * One parameter object is reused for all six fonts, and only its size changes between
		 * them. Each size is the GUI viewport width divided by a constant and rounded up. For
		 * example, with a width of 800, 800 / 25 gives 32 for undoFont and 800 / 4 gives 200 for
		 * defaultBig.
		 */
		public AssetFonts(){
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/Quicksand-Regular.ttf"));
			FreeTypeFontParameter param = new FreeTypeFontParameter();
			param.minFilter = TextureFilter.Nearest;
			param.magFilter = TextureFilter.Linear;
			// undo font
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 25f);
			undoFont = generator.generateFont(param);
			// HUD menu font
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 10f);
			hudMenuTitle = generator.generateFont(param);
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 18f);
			defaultSmall = generator.generateFont(param);
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 9f);
			retryFont = generator.generateFont(param);
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 7f);
			defaultNormal = generator.generateFont(param);
			param.size = (int) Math.ceil(Constants.VIEWPORT_GUI_WIDTH / 4f);
			defaultBig = generator.generateFont(param);
			// The generator is released once all six fonts exist. The fonts themselves are
			// disposed in Assets.dispose.
			generator.dispose();
		}
	}
	
	public class AssetSounds {
		public final Sound jointSound;
		public final Sound pop;
		public final Sound swipeSound;
		public final Sound end;
		public final Sound start;
		public final Sound startingSound;
		public final Sound titleTap;
		public final Sound buttonSound;
		public final Sound starSound;
		
		/**
		 * Reads the sounds already loaded by the manager using the same paths as init. The manager
		 * still owns them, so they are released through it.
		 */
		public AssetSounds(AssetManager am) {
			jointSound = am.get("sounds/jointSound.mp3", Sound.class);
			pop = am.get("sounds/pop.mp3", Sound.class);
			swipeSound = am.get("sounds/swipeSound.mp3", Sound.class);
			end = am.get("sounds/end.mp3", Sound.class);
			start = am.get("sounds/start.mp3", Sound.class);
			startingSound = am.get("sounds/startingSound.mp3", Sound.class);
			titleTap = am.get("sounds/titleTap.mp3", Sound.class);
			buttonSound = am.get("sounds/buttonSound.mp3", Sound.class);
			starSound = am.get("sounds/starSound.mp3", Sound.class);
			
		}
	}
	
	public class AssetSkin {
		public final Skin skinUI;
		public final Skin skinHUD;

		public AssetSkin(AssetManager am) {
			// The lookup is by file name alone, and the result is the Skin that init queued under
			// that name.
			skinUI = am.get(Constants.SKIN_chrooma_UI);
			skinHUD = am.get(Constants.SKIN_chrooma_HUD);
		}
	}
	
	public class AssetMusic {
		public final Music song01;
		
		public AssetMusic(AssetManager am) {
			// Only one music track is loaded. Like the sounds, it belongs to the manager and is
			// released when the manager is disposed.
			song01 = am.get("music/soundtrack.mp3", Music.class);		
			}
	}
		
	public class AssetShadows {
		public final AtlasRegion TRL;
		public final AtlasRegion TL;
		public final AtlasRegion TR;
		public final AtlasRegion T;
		public final AtlasRegion R;
		public final AtlasRegion L;
		public final AtlasRegion RL;
		public final AtlasRegion CR;
		public final AtlasRegion CL;
		public final AtlasRegion portal;


		/**
		 * The shadow regions come from the objects atlas, the same atlas AssetObject uses.
		 */
		public AssetShadows(TextureAtlas atlas) {
			TRL = atlas.findRegion("TRLSH");
			TL = atlas.findRegion("TLSH");
			TR = atlas.findRegion("TRSH");
			T= atlas.findRegion("TSH");
			R= atlas.findRegion("RSH");
			L= atlas.findRegion("LSH");
			RL= atlas.findRegion("RLSH");
			CR = atlas.findRegion("CRSH");
			CL = atlas.findRegion("CLSH");
			portal = atlas.findRegion("PortalSH");
		}
	}

	

}
