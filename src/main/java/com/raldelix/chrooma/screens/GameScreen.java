/*
 * Runs one puzzle level. Each frame it advances the WorldController unless the game is paused or
 * the HUD menu is open, then draws a fading colour flash, the world and a scene2d stage that holds
 * the HUD, hint arrows, dialogs and tutorial text. show() must build the stage, controller and
 * renderer before buildLayer, because the HUD reads the controller's circle colours and level.
 * Input goes to the stage first, then to a gesture detector whose flings become swipes. The flags
 * paused, menu and isDialogOpened are shared by render, the button handlers and the gesture
 * callbacks. Calling showStars ends the level: it counts stars from the move total and rewires the
 * retry and skip buttons.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.game.WorldController;
import com.raldelix.chrooma.game.WorldRenderer;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.screens.widget.LevelProgressBar;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

public class GameScreen extends AbstractGameScreen implements GestureDetector.GestureListener{
	private WorldController worldController;
	private WorldRenderer worldRenderer;
	private static final String TAG = GameScreen.class.getName();
	/**
	 * Set by pause() and by showStars; while true, world updates and flings are skipped.
	 */
	private boolean paused;
	private Stage stage;
	private Table dialog;
    private Table dialogVideo;
	private Skin buttonSkin = Assets.instance.skins.skinHUD;
	/**
	 * One transition shared by the home button and by the end-of-level retry handler.
	 */
	private ScreenTransition slide = ScreenTransitionSlide.init(0.5f, 3, true, Interpolation.circleOut);
	/**
	 * Gets the current move count every frame in render.
	 */
	private LevelProgressBar pb;
	private LabelStyle title;
	/**
	 * Every hint arrow added so far; showStars hides them all.
	 */
	private Array<Image> hintsImages;
	/**
	 * retry and skip start inside the sliding HUD and move onto the stage in showStars; openMenu,
	 * retryButton and hintButton form the bottom row.
	 */
	private Button openMenu, retry, retryButton, hintButton, skip;
	private ShapeRenderer shape;
	/**
	 * How many star sounds are still to play; render plays one and decrements this each time
	 * timerSound runs out.
	 */
	private int timesToPlayStarSound = 0;
	/**
	 * The first star sound comes 0.2 s after showStars; after that the gap is 0.5 s.
	 */
	private float timerSound = 0.2f;
	/**
	 * menu is true while the HUD is slid down; it blocks world updates, flings, retryButton and
	 * hintButton. isDialogOpened is true while the hint or video dialog is on screen.
	 */
	private boolean menu, isDialogOpened = false;
	private Label hintCounter;
	private LabelStyle undoStyle;
	Label tut1, tut2, tut3, tut4;
	/**
	 * Its alpha is changed directly by drawBackground to fade the flash in and out.
	 */
	private Color bgColor;
	/**
	 * Seconds left in the current flash; zero or less means no flash is drawn.
	 */
	private float timerBackground = 0;
	/**
	 * Stays 0 until showStars sets it to 1..3, so leaving early with Escape saves 0.
	 */
	public int starToRender = 0;
	Image hand;
	/**
	 * The first circle colour with each channel divided by 1.5, for example (0.9, 0.6, 0.3)
	 * becomes (0.6, 0.4, 0.2); it tints every HUD icon and label.
	 */
	Color logoColor;

	public GameScreen(DirectedGame game) {
		super(game);
	}

	@Override
	public void render (float deltaTime) {

		// Do not update game world when paused.
		if (!paused&&!menu){
			// Update game world by the time that has passed
			// since last rendered frame.
			worldController.update(deltaTime);
		}
		// Sets the clear screen color to light gray
		Gdx.gl.glClearColor(0.9f, 0.9f, 0.9f, 1f);
		// Clears the screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Render game world to screen
		drawBackground();
		// The flash rectangle is drawn before the world, so it sits behind the circles.
		worldRenderer.render();

		// Refreshed every frame, so the bar follows each move with no listener.
		pb.refresh(worldController.moves);
		// Render stage
		stage.act(deltaTime);
		// The stage is drawn last, so the HUD and dialogs cover the world.
		stage.draw();

		
		// Spaces out the star sounds. With 3 stars they play at 0.2 s, 0.7 s and 1.2 s, and the
		// last argument rises from 0.3 to 0.6 to 0.9 as the count drops.
		if (timesToPlayStarSound>0){
				timerSound-=deltaTime;
				if (timerSound<0){
					AudioManager.instance.play(Assets.instance.sounds.starSound, 0.5f,0.3f*(4-timesToPlayStarSound));
					timerSound = 0.5f;
					timesToPlayStarSound--;
				}
		}
	}

	/**
	 * Fills the GUI viewport with bgColor. Alpha rises by 1.5 per second during the first half of
	 * Constants.bgTimer and falls by the same rate in the second half, so after 0.4 s of fade-in
	 * it is 0.6.
	 */
	private void drawBackground() {
		if (timerBackground<=0) return;
        float alpha = 1.5f;

		// Blending must be on, or the rectangle's partial alpha would paint an opaque block.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Uses the stage camera so the rectangle matches the GUI viewport size.
		shape.setProjectionMatrix(stage.getCamera().combined);
		shape.begin(ShapeRenderer.ShapeType.Filled);
		// ShapeRenderer copies the colour, so the alpha change below only shows on the next frame.
		shape.setColor(bgColor);
        // Fade-in phase: the first half of the timer.
        if (timerBackground>Constants.bgTimer/2) {
            bgColor.a += Gdx.graphics.getDeltaTime() * alpha;
            timerBackground -= Gdx.graphics.getDeltaTime();
        }
        else if (timerBackground>0){
            bgColor.a -= Gdx.graphics.getDeltaTime() * alpha;
            timerBackground -= Gdx.graphics.getDeltaTime();
        }
		shape.rect(0, 0, Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);
		shape.end();
		// Turned off again so later drawing does not inherit the blend state.
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

    /**
     * Starts a flash in the given colour at alpha 0. Only the RGB channels are copied, so the
     * caller's Color is never changed.
     */
    public void changeBackGroundColor(Color c) {
		bgColor = new Color(c.r,c.g,c.b,0);
		timerBackground = Constants.bgTimer;
	}

	/**
	 * Draws the frame rate in the top-left corner: green at 45 or more, yellow at 30 or more, red
	 * below 30. It opens and closes the batch itself, so it must not be called while that batch is
	 * already drawing.
	 */
	private void renderGuiFpsCounter(SpriteBatch batch) {
		float x = 0;
		float y = Constants.VIEWPORT_GUI_HEIGHT-15;
		int fps = Gdx.graphics.getFramesPerSecond();
		BitmapFont fpsFont = Assets.instance.fonts.undoFont;
		batch.begin();
		if (fps >= 45) {
			// 45 or more FPS show up in green
			fpsFont.setColor(0, 1, 0, 1);
		} else if (fps >= 30) {
			// 30 or more FPS show up in yellow
			fpsFont.setColor(1, 1, 0, 1);
		} else {
			// less than 30 FPS show up in red
			fpsFont.setColor(1, 0, 0, 1);
		}
		fpsFont.draw(batch, "FPS: " + fps, x, y);
		// Reset to white so other text drawn with undoFont is not left tinted.
		fpsFont.setColor(1, 1, 1, 1); // white
		batch.end();
	}
	
	@Override
	public void resize (int width, int height) {
		worldRenderer.resize(width, height);
		// false keeps the GUI camera where it is instead of recentring it.
		stage.getViewport().update(width, height, false);
	}

	@Override
	public void show () {
		// Preferences are loaded first because building the HUD reads the last unlocked level, the
		// hint count and hints already used.
		GamePreferences.instance.load();
		game.solver.showBanner(true);

		stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT)){
			@Override
			public boolean keyDown(int keyCode){
				// Escape on desktop or Back on Android saves the stars earned so far and returns
				// to the title screen. Returning false lets other processors see the key as well.
				if (keyCode==Keys.ESCAPE||keyCode==Keys.BACK) {
					game.saveStar(starToRender);
					ScreenTransition slide = ScreenTransitionSlide.init(0.5f, 3, true, Interpolation.circleOut);
					game.setScreen(new TitleScreen(game), slide);
				}
				return false;
			}
		};
		// Must exist before buildLayer, which reads circlesColor and loadedLevel from it.
		worldController = new WorldController(game,this);
		// The world renderer draws with the stage's own SpriteBatch.
		worldRenderer = new WorldRenderer(worldController, (SpriteBatch) stage.getBatch());
		// Makes Android deliver the Back key to keyDown instead of closing the app.
		Gdx.input.setCatchBackKey(true);

		buildLayer();
		shape = new ShapeRenderer();
	}

	/**
	 * Clears the stage and rebuilds every actor. The dialogs are added first, so they are drawn
	 * below the actors added later. logoColor and both label styles must be set before
	 * buildButtonLayer, which uses them.
	 */
	private void buildLayer(){
		hintsImages = new Array<>();
		stage.clear();
		dialog = buildHintDialog();
        dialogVideo = buildVideoDialog();
		// Only index 0 of circlesColor is read, so the level must have at least one circle colour.
		logoColor = new Color(worldController.circlesColor.get(0).r/1.5f, worldController.circlesColor.get(0).g/1.5f, worldController.circlesColor.get(0).b/1.5f, 1);

		title = new LabelStyle(Assets.instance.fonts.hudMenuTitle, logoColor);
		undoStyle = new LabelStyle(Assets.instance.fonts.undoFont, logoColor);

		Table buttonLayer = buildButtonLayer();
		Stack stack = new Stack();
		stack.add(buttonLayer);
		stage.addActor(stack);
	}
	
	/**
	 * Builds the HUD and the bottom buttons. The layer's child order matters: openMenu is added
	 * first (index 0) and the hud second (index 1), and openMenu(Table) relies on those indices.
	 */
	private Table buildButtonLayer(){
		final Table layer = new Table();

		Table hud = new Table();
		// The hud is half the GUI height and starts just above the top edge. It slides down until
		// only a strip one GAME_BUTTON_SIZE tall shows, which holds the title and progress bar.
		hud.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT/2);
		hud.setPosition(0, Constants.VIEWPORT_GUI_HEIGHT);
		hud.addAction(Actions.moveTo(0, Constants.VIEWPORT_GUI_HEIGHT-Constants.GAME_BUTTON_SIZE, 1f, Interpolation.circleOut));

		Drawable bg = buttonSkin.getDrawable("MenuBase");

		hud.setBackground(bg);

		// Shows the level number starting at 1 instead of 0.
		Label l = new Label(""+(game.levelToLoad+1),title);

		hud.top().add(l).padTop(Constants.VIEWPORT_GUI_HEIGHT / 100).row();

		Table g = new Table();

		Button menuButton = new Button(buttonSkin,"base");
		skip = new Button(buttonSkin,"base");
		// Skip is greyed out and disabled when the loaded level is more than one past the last
		// unlocked level. For example, loaded 7 with last 5 gives 2 and is disabled, while 6 gives
		// 1 and stays enabled.
		if (worldController.loadedLevel-GamePreferences.instance.loadLastLevel()>1) {
			skip.setDisabled(true);
			skip.setColor(Color.GRAY);
		}

		retry = new Button(buttonSkin,"base");

		g.add(menuButton).size(Constants.GAME_BUTTON_SIZE);
		g.add(skip).size(Constants.GAME_BUTTON_SIZE);

		Image menuLogo = new Image(buttonSkin,"HomeLogo");
		menuLogo.setColor(logoColor);
		menuButton.add(menuLogo);
		Image retryLogo = new Image(buttonSkin,"RetryLogo");
		retryLogo.setColor(logoColor);
		retry.add(retryLogo);
		Image nextLogo = new Image(buttonSkin,"NextLogo");
		nextLogo.setColor(logoColor);
		skip.add(nextLogo);

		menuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setScreen(new TitleScreen(game), slide);
				AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
			}
		});
		retry.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
                // openMenu is called first to slide the HUD back up and clear menu, then the level
                // restarts.
                openMenu(layer);
				worldController.initLevel();
				AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
			}
		});
		skip.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Skipping an unfinished level records 0 stars.
				game.saveAndSetNextLevel(0);
			}
		});

		hud.add(g).padTop(Constants.VIEWPORT_GUI_HEIGHT / 11).size(Constants.GAME_BUTTON_SIZE).row();

		// The progress bar gets the three-, two- and one-star move thresholds in that order.
		pb = new LevelProgressBar(game.packManager.getLevelData().tStar, game.packManager.getLevelData().sStar, game.packManager.getLevelData().fStar, logoColor, buttonSkin);
		hud.add(pb).padTop(Constants.VIEWPORT_GUI_HEIGHT / 11).size(Constants.VIEWPORT_GUI_WIDTH*17/20, Constants.VIEWPORT_GUI_HEIGHT/18);


		openMenu = new Button(buttonSkin,"base");
		Image plusLogo = new Image(buttonSkin,"Pause");
		plusLogo.setOrigin(Constants.GAME_BUTTON_SIZE / 2, Constants.GAME_BUTTON_SIZE / 2);
		plusLogo.setColor(logoColor);
		plusLogo.setSize(Constants.GAME_BUTTON_SIZE, Constants.GAME_BUTTON_SIZE);
		openMenu.addActor(plusLogo);
		openMenu.setSize(Constants.GAME_BUTTON_SIZE, Constants.GAME_BUTTON_SIZE);
		// Placed at the right edge, raised by the banner height so the banner does not cover it.
		openMenu.setPosition(Constants.VIEWPORT_GUI_WIDTH-openMenu.getWidth(), game.solver.getBannerSize());
		openMenu.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The menu can only toggle when the level is still running, no swipe in any
				// direction is in progress and no dialog is open. The button sound plays either
				// way.
				if (!worldController.isGameOver&&!worldController.isDown&&!worldController.isUp&&!worldController.isLeft&&!worldController.isRight&&!isDialogOpened){
					openMenu(layer);
				}
				AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
			}
		});
		layer.addActor(openMenu);

		retryButton = new Button(buttonSkin,"base");
		Image retryLogo1 = new Image(buttonSkin,"RetryLogo");
		retryLogo1.setOrigin(Constants.GAME_BUTTON_SIZE / 2, Constants.GAME_BUTTON_SIZE / 2);
		retryLogo1.setColor(logoColor);
		retryButton.add(retryLogo1);
		retryButton.setSize(Constants.GAME_BUTTON_SIZE, Constants.GAME_BUTTON_SIZE);
		retryButton.setPosition(0, game.solver.getBannerSize());
		retryButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Restarts the level unless it is over, the menu is open or a swipe is in
				// progress.
				if (!worldController.isGameOver&&!menu&&!worldController.isDown&&!worldController.isUp&&!worldController.isLeft&&!worldController.isRight)
					worldController.initLevel();
			}
		});
		// retryButton and hintButton go straight onto the stage, not into layer, so layer's child
		// indices stay unchanged.
		stage.addActor(retryButton);

        hintButton = new Button(buttonSkin,"base");
		// Added with addActor before the logo, so it is child 0 of hintButton; useHint finds it at
		// that index.
		hintCounter = new Label(""+GamePreferences.instance.getHintCounter(),undoStyle);
        Image hintLogo = new Image(buttonSkin,"HintLogo");
        hintLogo.setOrigin(Constants.GAME_BUTTON_SIZE / 2, Constants.GAME_BUTTON_SIZE / 2);
		hintLogo.setColor(logoColor);
		hintCounter.setSize(Constants.GAME_BUTTON_SIZE, Constants.GAME_BUTTON_SIZE);
		hintCounter.setPosition(Constants.VIEWPORT_GUI_WIDTH / 16.7f, -Constants.VIEWPORT_GUI_WIDTH / 35);
		hintButton.addActor(hintCounter);
        hintButton.add(hintLogo);
        hintButton.setSize(Constants.GAME_BUTTON_SIZE, Constants.GAME_BUTTON_SIZE);
        hintButton.setPosition(Constants.VIEWPORT_GUI_WIDTH/2-hintButton.getWidth()/2, game.solver.getBannerSize());
        hintButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With hints in stock it opens the confirm dialog, and the hint is only spent on
                // OK. With none, the press opens the video dialog, or closes it if a dialog is
                // already open.
                if (!worldController.isGameOver&&!menu&&!worldController.isDown&&!worldController.isUp&&!worldController.isLeft&&!worldController.isRight) {
					if (GamePreferences.instance.getHintCounter()>0) {
						showHintDialog();
						hintCounter.setText(""+GamePreferences.instance.getHintCounter());
					}
					else if (!isDialogOpened){
						showVideoDialog();
					}
					else hideVideoDialog();
					AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
				}
            }
        });
        stage.addActor(hintButton);

		layer.addActor(hud);

		// Re-adds arrows for hints already revealed on this level, so they survive a retry or a
		// new screen.
		setUpHintTable();
		// Tutorials appear only for the first three levels of pack 0; showStars removes the same
		// actors.
		if (game.levelToLoad==0&&game.packNumber==0)
			tutorial1();
		if (game.levelToLoad==1&&game.packNumber==0)
			tutorial2();
		if (game.levelToLoad==2&&game.packNumber==0)
			tutorial3();
		return layer;
	}

	private void tutorial3(){
		LabelStyle tutStyle = new LabelStyle(Assets.instance.fonts.defaultSmall, Color.DARK_GRAY);
		tut3 = new Label("Destroy all circles\nwith less moves possible",tutStyle);
		tut3.setAlignment(Align.center);
		tut3.setPosition(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/4.5f, Align.center);
		stage.addActor(tut3);

		tut4 = new Label("The headbar counts\n your moves and indicates\nthe stars you're getting :\nbrighter means better",tutStyle);
		tut4.setAlignment(Align.center);
		tut4.setPosition(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT*4.1f/5, Align.center);
		stage.addActor(tut4);
	}

	private void tutorial2(){
		LabelStyle tutStyle = new LabelStyle(Assets.instance.fonts.defaultSmall, Color.DARK_GRAY);
		tut2 = new Label("Never leave a circle alone!\nRemeber that all the circles\n follow your finger...",tutStyle);
		tut2.setAlignment(Align.center);
		tut2.setPosition(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/4.8f, Align.center);
		stage.addActor(tut2);
	}

	private void tutorial1(){
		LabelStyle tutStyle = new LabelStyle(Assets.instance.fonts.defaultSmall, Color.DARK_GRAY);
		tut1 = new Label("Join the circles with the same color!",tutStyle);
		tut1.setAlignment(Align.center);
		tut1.setPosition(Constants.VIEWPORT_GUI_WIDTH/2, Constants.VIEWPORT_GUI_HEIGHT/5, Align.center);
		stage.addActor(tut1);

		hand = new Image(Assets.instance.skins.skinUI,"Hand");
		hand.setSize(Constants.VIEWPORT_GUI_HEIGHT/4,Constants.VIEWPORT_GUI_HEIGHT/4);
		hand.setPosition(Constants.VIEWPORT_GUI_WIDTH/3, Constants.VIEWPORT_GUI_HEIGHT/3, Align.center);

		// The loop waits 1 s, fades in, glides from one third to two thirds of the width in 1 s,
		// fades out and then jumps back to the start, forever.
		hand.addAction(Actions.forever(Actions.sequence(Actions.delay(1f),Actions.fadeIn(0.2f),Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH*2/3, Constants.VIEWPORT_GUI_HEIGHT/3-hand.getHeight()/2,1f, Interpolation.circle),Actions.fadeOut(0.2f),Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH/3-hand.getWidth()/2, Constants.VIEWPORT_GUI_HEIGHT/3-hand.getHeight()/2))));

		stage.addActor(hand);
	}

	/**
	 * Slides the hint dialog from off-screen left to the centre. It does nothing if any dialog is
	 * already open, so only one is shown at a time.
	 */
	private void showHintDialog(){
        if (!isDialogOpened) {
            isDialogOpened = true;
            dialog.addAction(Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - dialog.getWidth() / 2, Constants.VIEWPORT_GUI_HEIGHT / 2 - dialog.getHeight() / 2, 1f, Interpolation.circleOut));
        }
    }

    private void showVideoDialog(){
		if (!isDialogOpened) {
			isDialogOpened = true;
			dialogVideo.addAction(Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - dialogVideo.getWidth() / 2, Constants.VIEWPORT_GUI_HEIGHT / 2 - dialogVideo.getHeight() / 2, 1f, Interpolation.circleOut));
		}
    }

	/**
	 * Slides the dialog right by one screen width, then jumps it back off-screen left, so the next
	 * showVideoDialog again slides in from the left.
	 */
	private void hideVideoDialog(){
		dialogVideo.addAction(Actions.sequence(Actions.moveBy(Constants.VIEWPORT_GUI_WIDTH,0,1f,Interpolation.circleOut),Actions.moveTo(-dialogVideo.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - dialogVideo.getHeight() / 2)));
		isDialogOpened = false;
	}

	/**
	 * Builds the hint confirmation panel, one third of the screen tall, parked off-screen left. OK
	 * spends a hint through useHint and Cancel only closes; both slide the panel out to the right
	 * and reset it the way hideVideoDialog does.
	 */
	private Table buildHintDialog(){
		Table t = new Table();
		Drawable bg = buttonSkin.getDrawable("DialogBase");
		t.background(bg);
		t.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT/3);
		t.setPosition(-t.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - t.getHeight() / 2);
		LabelStyle warning = new LabelStyle(Assets.instance.fonts.defaultSmall, Color.BLACK);
		Label hintWarning = new Label("HINT WILL SHOW YOU THE\nBEST SOLUTION STARTING\nFROM THE FIRST MOVE", warning);
		hintWarning.setAlignment(Align.center);
		t.top().add(hintWarning).padTop(t.getHeight()/5);
        Button ok = new Button(buttonSkin,"ok");
        ok.setSize(t.getWidth()/5, t.getWidth()/5);
        ok.setPosition(t.getWidth()*3.5f/5,t.getHeight()/12);
        ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				useHint();
				dialog.addAction(Actions.sequence(Actions.moveBy(Constants.VIEWPORT_GUI_WIDTH,0,1f,Interpolation.circleOut),Actions.moveTo(-dialog.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - dialog.getHeight() / 2)));
                isDialogOpened = false;
			}
		});
		t.addActor(ok);
        Button cancel = new Button(buttonSkin,"cancel");
        cancel.setSize(t.getWidth()/5, t.getWidth()/5);
        cancel.setPosition(t.getWidth()*2.5f/5,t.getHeight()/12);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dialog.addAction(Actions.sequence(Actions.moveBy(Constants.VIEWPORT_GUI_WIDTH,0,1f,Interpolation.circleOut),Actions.moveTo(-dialog.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - dialog.getHeight() / 2)));
                isDialogOpened = false;
            }
        });
        t.addActor(cancel);
		stage.addActor(t);
		return t;
	}

	/**
	 * Builds the panel offered when no hints remain: one button to get a hint by watching a video
	 * and one to buy three. Both close the panel after their action.
	 */
	private Table buildVideoDialog(){
		Table t = new Table();
		Drawable bg = buttonSkin.getDrawable("DialogBase");
		t.background(bg);
		t.setColor(Color.LIGHT_GRAY);
		t.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT/3);
		t.setPosition(-t.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - t.getHeight() / 2);

		Button video = new Button(buttonSkin,"base");
		video.setSize(t.getWidth()/3.1f, t.getWidth()/3.1f);
		video.setPosition(t.getWidth()/3,t.getHeight()/2, Align.center);
		LabelStyle buttonStyle = new LabelStyle(Assets.instance.fonts.undoFont, Color.BLACK);
		Label videoLabel = new Label("FREE HINT!\njust watch\n a video...",buttonStyle);
		videoLabel.setAlignment(Align.center);
		video.add(videoLabel);
		// Readiness is checked when the panel is built and again on each press.
		if (!game.solver.isAdColonyReady()){
			video.setDisabled(true);
			video.setColor(Color.GRAY);
		}
		video.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (game.solver.isAdColonyReady()) {
					game.solver.showAdColonyVideo();
					// One hint is added to the stored counter in the same handler that starts the
					// video, and the label is refreshed.
					GamePreferences.instance.saveHintCounter(GamePreferences.instance.getHintCounter() + 1);
					hintCounter.setText(""+GamePreferences.instance.getHintCounter());
				}
				dialogVideo.addAction(Actions.sequence(Actions.moveBy(Constants.VIEWPORT_GUI_WIDTH,0,1f,Interpolation.circleOut),Actions.moveTo(-dialogVideo.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - dialogVideo.getHeight() / 2)));
				isDialogOpened = false;
			}
		});
		t.addActor(video);
		Button pay = new Button(buttonSkin,"base");
		pay.setSize(t.getWidth()/3.1f, t.getWidth()/3.1f);
		pay.setPosition(t.getWidth()*2/3,t.getHeight()/2, Align.center);
		Label payLabel = new Label("3 HINTS \n1 DOLLAR",buttonStyle);
		payLabel.setAlignment(Align.center);
		pay.add(payLabel);
		pay.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The label is passed along with the item id.
				game.solver.purchaseItem("3hints", hintCounter);
				dialogVideo.addAction(Actions.sequence(Actions.moveBy(Constants.VIEWPORT_GUI_WIDTH,0,1f,Interpolation.circleOut),Actions.moveTo(-dialogVideo.getWidth(),Constants.VIEWPORT_GUI_HEIGHT / 2 - dialogVideo.getHeight() / 2)));
				isDialogOpened = false;
			}
		});
		t.addActor(pay);
		stage.addActor(t);
		return t;
	}


	/**
	 * Each character of the hint string is one move digit. The stored per-level count says how
	 * many have been revealed; an arrow is rebuilt for each of them. A count above the hint length
	 * is lowered to one less than that length.
	 */
	private void setUpHintTable() {
		char[] moves = game.packManager.getHintString().toCharArray();
		int suggestedMove;
		int moveToPass = GamePreferences.instance.getLevelHints(game.levelToLoad);
		if (moveToPass > moves.length)
			moveToPass = moves.length-1;

		for (int i = 0; i < moveToPass; i++) {
			suggestedMove = Character.getNumericValue(moves[i]);
			stage.addActor(setUpHintArrow(suggestedMove,i, moves.length));
		}
	}

	/**
	 * Reveals the next move, at the index equal to the count already revealed. When every move is
	 * already shown it does nothing and no hint is consumed.
	 */
	private void useHint(){
		char[] moves = game.packManager.getHintString().toCharArray();
		int suggestedMove;
		int moveToPass = GamePreferences.instance.getLevelHints(game.levelToLoad);
		if (moveToPass < moves.length) {
			suggestedMove =  Character.getNumericValue(moves[moveToPass]);
			GamePreferences.instance.consumeHint(game.levelToLoad);
			((Label)hintButton.getChildren().get(0)).setText(""+GamePreferences.instance.getHintCounter());
			stage.addActor(setUpHintArrow(suggestedMove,moveToPass, moves.length));
		}
	}

	/**
	 * Places arrows left to right, each min(W/5, W/n) wide, where W is the GUI width and n the
	 * number of moves. With n = 3, size is W/5 and padLeft is W/5, so the row is centred. With n =
	 * 10, size is W/10 and padBottom is 0.09W. With n = 5, both pads are 0.
	 */
	private Image setUpHintArrow(int direction, int number, int sizeProp){
		Image arrow = new Image(buttonSkin, "ArrowHint");
		float size = Math.min(Constants.VIEWPORT_GUI_WIDTH/5,Constants.VIEWPORT_GUI_WIDTH/sizeProp);
		arrow.setSize(size,size);
		float padLeft = sizeProp<5?(Constants.VIEWPORT_GUI_WIDTH-size*sizeProp)/2:0;
		float padBottom = sizeProp>5?(Constants.VIEWPORT_GUI_WIDTH/5-size/5)/2:0;
		arrow.setPosition(number*size+padLeft,Constants.VIEWPORT_GUI_HEIGHT/8.5f+padBottom+game.solver.getBannerSize());
		arrow.setOrigin(Align.center);
		float rotation = 0;
		// Digit 1 turns the arrow 180 degrees, 3 turns it 90 and 4 turns it 270; any other digit
		// leaves it at 0.
		switch (direction){
			case 1:{ rotation = 180;}break;
			case 3:{ rotation = 90;}break;
			case 4:{ rotation = 270;}break;
		}
		arrow.rotateBy(rotation);
		// The arrow fades in, flashes red for 1 s, then settles to white.
		arrow.addAction(Actions.sequence(Actions.alpha(0),Actions.fadeIn(0.2f),Actions.color(Color.RED,1f, Interpolation.circleOut),Actions.color(Color.WHITE,0.5f, Interpolation.circleOut)));
		hintsImages.add(arrow);
		return arrow;
	}

	/**
	 * Toggles the HUD menu. A press is ignored while the hud still has an action running, so taps
	 * during a slide are dropped. Opening moves the hud down by half the GUI height plus one
	 * button to show retry and skip; closing moves it back up. The icon swaps between Plus and
	 * Pause and turns by plus or minus 45 degrees.
	 */
	private void openMenu(Table layer){

		// Depends on buildButtonLayer's order: child 1 is the hud, child 0 is the openMenu button,
		// whose child 0 is its icon.
		Table hud = (Table)layer.getChildren().get(1);

		float move = Constants.VIEWPORT_GUI_HEIGHT/2+Constants.GAME_BUTTON_SIZE;

		if (hud.getActions().size<=0) {
			((Image) ((Button) layer.getChildren().get(0)).getChildren().get(0)).setDrawable(buttonSkin, "Plus");
			if (!menu) {
				menu = true;
				hud.addAction(Actions.moveBy(0, -move,0.5f,Interpolation.circleOut));
				((Image) ((Button) layer.getChildren().get(0)).getChildren().get(0)).setDrawable(buttonSkin, "Plus");
				((Image) ((Button) layer.getChildren().get(0)).getChildren().get(0)).addAction(Actions.rotateBy(45,0.1f,Interpolation.circleIn));
			} else {
				menu = false;
				hud.addAction(Actions.moveBy(0, move,0.5f, Interpolation.circleOut));
				((Image) ((Button) layer.getChildren().get(0)).getChildren().get(0)).setDrawable(buttonSkin, "Pause");
				((Image) ((Button) layer.getChildren().get(0)).getChildren().get(0)).addAction(Actions.rotateBy(-45,0.1f,Interpolation.circleIn));
			}
		}
	}

	/**
	 * Ends the level. It pauses updates, removes the tutorial actors and works out the stars:
	 * moves at or below tStar give 3, at or below sStar give 2, anything else 1. With tStar 5 and
	 * sStar 8, 6 moves earn 2. It then shows the stars, brings retry and skip to mid-screen and
	 * moves the bottom row away.
	 */
	public void showStars(){
        paused = true;
		if (game.levelToLoad==2&&game.packNumber==0) {
			stage.getActors().removeValue(tut3, false);
			stage.getActors().removeValue(tut4, false);
		}
		if (game.levelToLoad==0&&game.packNumber==0) {
			Gdx.app.debug(TAG,""+stage.getActors().size);
			stage.getActors().removeValue(tut1, false);
			stage.getActors().removeValue(hand, false);
		}
		if (game.levelToLoad==1&&game.packNumber==0)
			stage.getActors().removeValue(tut2, false);


		int secondStar = game.packManager.getLevelData().sStar;
		int thirdStar = game.packManager.getLevelData().tStar;

		if (worldController.moves<=thirdStar)
			starToRender = 3;
		else if (worldController.moves<=secondStar)
			starToRender = 2;
		else starToRender = 1;

		for (int i = 0; i < starToRender; i++) {
			Image star = new Image(buttonSkin,"Star");
			star.setSize(Constants.VIEWPORT_GUI_HEIGHT / 8, Constants.VIEWPORT_GUI_HEIGHT / 8);
			star.setOrigin(Constants.VIEWPORT_GUI_HEIGHT/16,Constants.VIEWPORT_GUI_HEIGHT/16);
			// The stars sit at one, two and three quarters of the width, all at mid-height.
			star.setPosition(Constants.VIEWPORT_GUI_WIDTH*(i+1)/4 - star.getWidth()/2,
										Constants.VIEWPORT_GUI_HEIGHT/2 - star.getHeight()/2);
			// Each later star takes 0.5 s longer to fade in, so they appear one after another.
			star.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.2f+0.5f*i),Actions.rotateBy(360,1f,Interpolation.circleOut)));
			star.setColor(logoColor);
			stage.addActor(star);
		}
		playStarSound(starToRender);

		// Finishing always unlocks skip, even if it was disabled at build time.
		skip.setDisabled(false);
		skip.setColor(new Color(1,1,1,1));

		retry.setSize(Constants.GAME_BUTTON_SIZE,Constants.GAME_BUTTON_SIZE);
		skip.setSize(Constants.GAME_BUTTON_SIZE,Constants.GAME_BUTTON_SIZE);
		// Both buttons start just below the bottom edge and rise to just below the centre.
		retry.setPosition(Constants.VIEWPORT_GUI_WIDTH / 2 - retry.getWidth()*1.1f, - retry.getHeight());
		skip.setPosition(Constants.VIEWPORT_GUI_WIDTH / 2 + skip.getWidth()/10, -skip.getHeight());
		retry.addAction(Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 - retry.getWidth() * 1.1f, Constants.VIEWPORT_GUI_HEIGHT / 2 - retry.getHeight() * 2, 1f, Interpolation.circleOut));
		skip.addAction(Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH / 2 + skip.getWidth()*0.1f, Constants.VIEWPORT_GUI_HEIGHT / 2 - skip.getHeight() * 2, 1f, Interpolation.circleOut));
		// Each bottom-row button moves down by its own height plus the banner height, which takes
		// it off-screen.
		openMenu.addAction(Actions.moveBy(0, -(openMenu.getHeight()+game.solver.getBannerSize()), 1f, Interpolation.circleOut));
		retryButton.addAction(Actions.moveBy(0, -(retryButton.getHeight()+game.solver.getBannerSize()), 1f, Interpolation.circleOut));
		hintButton.addAction(Actions.moveBy(0, -(hintButton.getHeight()+game.solver.getBannerSize()), 1f, Interpolation.circleOut));

		for (Image hint:hintsImages) {
			hint.setVisible(false);
		}

		// pop drops the most recently added listener, the ChangeListener from buildButtonLayer, so
		// the end-of-level handler replaces it. The click listener each Button adds for itself
		// stays.
		retry.getListeners().pop();
		retry.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.saveStar(starToRender);
				// Retrying a finished level first saves its stars, then builds a fresh GameScreen.
				game.setScreen(new GameScreen(game), slide);
				AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
			}
		});
		skip.getListeners().pop();
		skip.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.saveAndSetNextLevel(starToRender);
				AudioManager.instance.play(Assets.instance.sounds.buttonSound,0.8f);
			}
		});

		// addActor moves both buttons out of the hud onto the stage, so their positions above now
		// count in stage coordinates.
		stage.addActor(skip);
		stage.addActor(retry);
	}


	private void playStarSound(int starToRender) {
		// Only sets the count; render plays the sounds over the next frames.
		timesToPlayStarSound = starToRender;
	}

	@Override
	public void hide () {
		// The destroyed-circle tally is saved and submitted, then zeroed so the next screen starts
		// counting again.
		GamePreferences.instance.saveTotalCircles(game.destroyedCircles);
		game.solver.submitScoreGPGS(GamePreferences.instance.getTotalCircles());
		game.destroyedCircles = 0;
		// Both are created in show, so they are released here.
		shape.dispose();
		stage.dispose();
	}

	@Override
	public void pause () {
		paused = true;
	}

	@Override
	public void resume () {
		// Clears the pause flag set by pause(), so world updates start again.
		super.resume();
		paused = false;
	}

	@Override
	public InputProcessor getInputProcessor() {
		// The stage comes first, so button presses are handled before gestures. A new detector and
		// multiplexer are built on every call.
		GestureDetector gd = new GestureDetector(this);
		InputMultiplexer m = new InputMultiplexer();
		m.addProcessor(stage);
		m.addProcessor(gd);
		return m;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		// Auto-solve is only triggered on desktop builds.
		if (Gdx.app.getType()== Application.ApplicationType.Desktop)
			worldController.startAutoSolve();
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// A swipe is ignored while paused or while the HUD menu is open. Returning false lets the
		// event continue on.
		if (!paused&&!menu)
			worldController.swipe(velocityX,velocityY);
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
