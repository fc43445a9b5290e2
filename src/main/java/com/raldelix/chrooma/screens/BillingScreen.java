/*
 * Lets the player unlock a level pack in one of three ways: paying through game.solver, having
 * enough stars, or inviting friends. Every successful path ends in unlockLevelPack, which saves
 * the pack and slides to TitleScreen. show creates the Stage, reads the star totals and builds the
 * layout, so it must run before render or resize, and hide disposes the Stage. Back or Escape
 * returns to TitleScreen and the home button goes to MenuScreen, both without unlocking.
 */
package com.raldelix.chrooma.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.raldelix.chrooma.util.Constants.VIEWPORT_GUI_HEIGHT;
import static com.raldelix.chrooma.util.Constants.VIEWPORT_GUI_WIDTH;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

public class BillingScreen extends AbstractGameScreen {

	public static final String TAG = BillingScreen.class.getName();
	public Stage stage;
	public Skin buttonSkin;

	private Color bgColor;
	private Color[] palette;
	private Color logoC;
	private LabelStyle title,label;
	private Label paidLabel,freeLabel,shareLabel;
	private int starSum = 0, maxStar = 0;
	private Button paid,free,share;
	private int thisLevel = game.levelToLoad;
	/**
	 * Holds the index of the pack to unlock. It bounds both star sums and forms the purchase item
	 * name "pack" plus the index.
	 */
	private int requestedPack;

	public BillingScreen(DirectedGame game,int requestedPack) {
		super(game);
		this.requestedPack=requestedPack;
		palette=game.palette;
	}

	@Override
	public InputProcessor getInputProcessor () {
		// Catching the back key makes the Android back button reach the stage's keyUp instead of
		// leaving the app.
		Gdx.input.setCatchBackKey(true);
		return stage;
	}
	
	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void show() {
		game.solver.showBanner(false);

		stage = new Stage(new ExtendViewport(VIEWPORT_GUI_WIDTH,
				VIEWPORT_GUI_HEIGHT)){
			@Override
			public boolean keyUp (int keyCode) {
				if(keyCode == Keys.ESCAPE || keyCode == Keys.BACK){
					ScreenTransition transition = ScreenTransitionSlide.init(0.3f, 2, true, Interpolation.circleOut);
					game.setScreen(new TitleScreen(game),transition);
					AudioManager.instance.play(Assets.instance.sounds.buttonSound);
				}
				// Returning false leaves the key event marked as not handled.
				return false;
			}
		};
		// Both totals are read once per show, so stars earned while this screen is hidden appear
		// on the next show.
		starSum = getStarsSum();
		maxStar = getMaxStar();
		rebuildStage();
	}

	
	private void rebuildStage() {
		// A background whose average channel is above 127/255 is halved. For example, (0.8, 0.8,
		// 0.6) averages about 0.73 and becomes (0.4, 0.4, 0.3), while darker palette colors are
		// used as they are. logoC follows the same rule with a 150/255 threshold.
		bgColor = (palette[0].r + palette[0].g + palette[0].b) / 3 > 127.0f / 255.0f ? new Color(
				palette[0].r / 2, palette[0].g / 2, palette[0].b / 2, 1)
				: palette[0];
	
		logoC = (palette[1].r + palette[1].g + palette[1].b) / 3 > 150.0f / 255.0f ? new Color(
				palette[1].r / 2, palette[1].g / 2, palette[1].b / 2, 1)
				: palette[1];
		
		// build all layers
		buttonSkin = new Skin(Gdx.files.internal(Constants.SKIN_chrooma_UI),
				new TextureAtlas(Constants.TEXTURE_ATLAS_UI));
		
		title = new LabelStyle(
				Assets.instance.fonts.defaultNormal, new Color(1, 1, 1,
						1));
		label = new LabelStyle(
				Assets.instance.fonts.defaultSmall, new Color(1, 1, 1,
						1));
		
		// Enable linear texture filtering on the skin's textures
		for (Texture t : buttonSkin.getAtlas().getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Table layerControls = buildControlsLayer();

		// Clears earlier actors so that a rebuild does not stack a second layout on top of the
		// first.
		stage.clear();
		Stack stack = new Stack();
		stack.setSize(VIEWPORT_GUI_WIDTH, VIEWPORT_GUI_HEIGHT);

		stack.add(layerControls);
		stage.addActor(stack);
	}

	private Table buildControlsLayer() {
		Table layer = new Table();
		final Color logoColor = new Color(1, 1, 1, 1);
		
		Label title = new Label("Unlock\nthis pack!",this.title);
		title.setAlignment(Align.center);

		layer.top().add(title);
		
		paidLabel = new Label("Pay for the next pack\nand help us to develop\n other awesome games :)",label);
		paidLabel.setAlignment(Align.center);
		layer.row();
		layer.add(paidLabel).padTop(VIEWPORT_GUI_HEIGHT/60);
		
		paid = new Button(buttonSkin, "base");
		paid.setColor(logoC);
		paid.setPosition(VIEWPORT_GUI_WIDTH/2-paid.getWidth()/2, VIEWPORT_GUI_HEIGHT/2-VIEWPORT_GUI_HEIGHT/3);
		Image paidLogo = new Image(buttonSkin, "ShopLogo");
		paidLogo.setColor(logoColor);
		paid.add(paidLogo);
		
		paid.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				paidButtonPressed();
			}
		});
		
		layer.row();
		layer.add(paid).size(VIEWPORT_GUI_HEIGHT/7);
		
		// Shows the current star count against the target from getMaxStar.
		freeLabel = new Label("but don't worry! it's free\nif you get all the stars!\n"+starSum+" on "+maxStar,label);
		freeLabel.setAlignment(Align.center);
		layer.row();
		layer.add(freeLabel).padTop(VIEWPORT_GUI_HEIGHT/60);
		
		free = new Button(buttonSkin, "base");
		// The free button is enabled only once starSum reaches maxStar; otherwise it is greyed out
		// and disabled.
		if(maxStar <= starSum)
			free.setColor(logoC);
		else{
			free.setColor(Color.DARK_GRAY);
			free.setDisabled(true);
		}
			
		Image freeLogo = new Image(buttonSkin, "Star");
		freeLogo.setColor(logoColor);
		free.add(freeLogo);
		
		free.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				freeButtonPressed();
			}
		});
		
		layer.row();
		layer.add(free).size(VIEWPORT_GUI_HEIGHT/7);
		
		shareLabel = new Label("Or you can invite "+Constants.friendToInvite +" friends!",label);
		shareLabel.setAlignment(Align.center);
		layer.row();
		layer.add(shareLabel).padTop(VIEWPORT_GUI_HEIGHT/60);
		
		share = new Button(buttonSkin, "base");
		// Without an open Facebook session the label asks the player to log in first, but the
		// button is shown either way.
		if(!game.solver.isFBSessionOpened())
			shareLabel.setText("You can also log in to Facebook\n"+ "and invite "+Constants.friendToInvite +" friends!");
		share.setColor(logoC);
		Image shareLogo = new Image(buttonSkin, "FacebookLogo");
		shareLogo.setColor(logoColor);
		share.add(shareLogo);
		
		share.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				shareButtonPressed();
			}
		});
		
		layer.row();
		layer.add(share).size(VIEWPORT_GUI_HEIGHT/7);
		
		Button menu = new Button(buttonSkin, "base");
		menu.setSize(Constants.MENU_BUTTON_SIZE,Constants.MENU_BUTTON_SIZE);
		// The home button sits outside the table layout and starts just below the bottom edge.
		// After half a second it slides up to y 0 over one second.
		menu.setPosition(VIEWPORT_GUI_WIDTH-menu.getWidth(),-menu.getWidth());
		menu.setColor(logoC);
		Image homeLogo = new Image(buttonSkin, "HomeLogo");
		menu.add(homeLogo);

		menu.addAction(sequence(delay(0.5f),moveTo(VIEWPORT_GUI_WIDTH-menu.getWidth(), 0, 1f,Interpolation.circleOut)));

		menu.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setScreen(new MenuScreen(game), ScreenTransitionSlide.init(0.5f, 3, false, Interpolation.circleOut));
			}
		});

		layer.addActor(menu);
		
		return layer;
	}
	
	private void freeButtonPressed(){
		unlockLevelPack();
	}
	
	private void shareButtonPressed(){
		// Unlocks only when inviteFriends returns true.
		if(game.solver.inviteFriends()){
			unlockLevelPack();
		}
	}
	
	private void paidButtonPressed(){
		// Unlocks only when the purchase call reports success.
		if(game.solver.purchaseLevelPack("pack"+requestedPack)){
			unlockLevelPack();
		}
	}
	
	private void unlockLevelPack(){
		// Saves the unlocked step before switching the active pack, then slides to a new
		// TitleScreen and plays the button sound.
		GamePreferences.instance.savePaidStep(requestedPack);
		game.setPack(requestedPack);
		 ScreenTransition transition = ScreenTransitionSlide.init(0.3f, 3, true, Interpolation.circleOut);
		TitleScreen title = new TitleScreen(game);
		 game.setScreen(title,transition);
		 AudioManager.instance.play(Assets.instance.sounds.buttonSound);

	}
	
	private int getStarsSum(){
		int sum=0;

		// Sums the saved stars of every level in packs 0 through requestedPack inclusive.
		for(int i=0;i<=requestedPack;i++){
			for(int j=0;j<game.packManager.pack[i].length;j++){
				sum+=GamePreferences.instance.getNumberOfStar(j, i);
			}
		}
			
		return sum;
	}
	
	private int getMaxStar(){
		int sum=0;

		// Counts 3 stars per level, but only over packs before requestedPack. For example, with
		// requestedPack 2 and two earlier packs of 10 levels, the target is 60.
		for(int i=0;i<requestedPack;i++){
			for(int j=0;j<game.packManager.pack[i].length;j++){
				sum+=3;
			}
		}
			
		return sum;
	}
	
	@Override
	public void hide() {
		// The stage is rebuilt on every show, so it is disposed here.
		stage.dispose();
	}

	@Override
	public void pause() {
	}

}
