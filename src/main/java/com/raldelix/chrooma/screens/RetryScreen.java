/*
 * Shows the screen reached after a lost level: a label giving the reason for the loss and a retry
 * button that slides up from below the screen. show builds a fresh Stage and, through
 * rebuildStage, two tables layered in a Stack. render and resize then drive that stage and hide
 * disposes it, so show must run before the others. The lose reason and a palette color are fixed
 * at construction, and setColor replaces the color. Retry starts a new GameScreen with a slide
 * transition, while BACK or ESCAPE returns to MenuScreen.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;

public class RetryScreen extends AbstractGameScreen {
    public Label.LabelStyle      title;
    public Stage                 stage;
    public Button                retry;
    public Button                next;
    /**
     * Selects the message in buildLogosLayer: 1 gives the lone-circle text, and any other value,
     * including this default 0, gives the too-many-moves text.
     */
    public int loseReason = 0;
    private Skin buttonSkin = Assets.instance.skins.skinHUD;
    /**
     * Source color for chooseTheColor; set by the constructor or setColor and read only when the
     * stage is rebuilt.
     */
    private Color c;
    private Color bgColor;

    public RetryScreen(DirectedGame game, int reason, Color c) {
        super(game);
        loseReason = reason;
        this.c = c;
    }

    @Override
    public InputProcessor getInputProcessor() {
        // Catch the back key so the stage can handle it
        Gdx.input.setCatchBackKey(true);
        // The stage field is only assigned in show, so this returns null if called before show has
        // run.
        return stage;
    }

    @Override
    public void render(float deltaTime) {
        // Clear screen
        Gdx.gl.glClearColor(0.9F, 0.9F, 0.9F, 1F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing false leaves the camera where it is instead of re-centring it on each resize.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void show() {
        stage = new Stage(new ExtendViewport(Constants.VIEWPORT_GUI_WIDTH,
                Constants.VIEWPORT_GUI_HEIGHT)) {
            @Override
            public boolean keyUp(int keycode) {
                // If BACK or ESCAPE is pressed
                if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    // Switches straight to the menu with no transition; the return value of false
                    // reports the key as not handled.
                    game.setScreen(new MenuScreen(game));
                }
                return false;
            }
        };
        game.solver.showBanner(true);
        // Runs after the stage is created, because rebuildStage clears and fills this stage.
        rebuildStage();
    }

    private void rebuildStage () {
        // title and bgColor are set before the layers are built, because buildLogosLayer reads the
        // title style.
        BitmapFont font    = Assets.instance.fonts.retryFont;
        // Derive the background color from the given color
        bgColor = chooseTheColor();
        // Label Style
        title              = new Label.LabelStyle(font, Color.BLACK);

        // Building the layers
        Table layerLogos = buildLogosLayer();
        // Also assigns the retry field as a side effect.
        Table layerControls = buildControlsLayer();

        // Assemble stage
        stage.clear();
        // A Stack sizes each child to its own size, so both tables cover the whole GUI viewport.
        // The controls layer is added last, so it is drawn over the label layer.
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Constants.VIEWPORT_GUI_WIDTH,
                Constants.VIEWPORT_GUI_HEIGHT);
        stack.add(layerLogos);
        stack.add(layerControls);

    }

    private Table buildControlsLayer() {
        Table layer = new Table();
        // Align content to the bottom
        layer.bottom();

        // The button is added with addActor rather than into a table cell, so the layer's bottom
        // alignment does not place it; its size and position are set by hand below.
        retry = new Button(buttonSkin, "base");

        // Add a listener to start the game screen when it's pressed
        retry.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                // Slides over 0.75 seconds with circleOut easing into a new GameScreen;
                // saveStar(0) and the click sound follow the screen change.
                ScreenTransition transition = ScreenTransitionSlide.init(.75f,
                        3, true, Interpolation.circleOut);
                game.setScreen(new GameScreen(game), transition);
                game.saveStar(0);
                AudioManager.instance.play(Assets.instance.sounds.buttonSound);
            }
        });
        layer.addActor(retry);
        retry.setSize(Constants.VIEWPORT_GUI_HEIGHT/6,Constants.VIEWPORT_GUI_HEIGHT/6);
        // Starts centred horizontally and one button height below the bottom edge, fully out of
        // view; with a size of H/6 the starting y is -H/6.
        retry.setPosition((Constants.VIEWPORT_GUI_WIDTH / 2) - (retry.getWidth()/2),-retry.getHeight());
        // Slides up to a fifth of the viewport height in one second, keeping the same x.
        retry.addAction(Actions.sequence(Actions.moveTo((Constants.VIEWPORT_GUI_WIDTH / 2) - (retry.getWidth()/2),Constants.VIEWPORT_GUI_HEIGHT/5,1,Interpolation.circleOut)));

        // Black icon placed in the button's own table cell.
        Image retryLogo = new Image(buttonSkin,"RetryLogo");
        retryLogo.setColor(Color.BLACK);
        retry.add(retryLogo);


        return layer;
    }

    private Table buildLogosLayer() {
        Table layer = new Table();

        Label loseLabel;

        // Only a reason of exactly 1 picks the first message; every other value falls through to
        // the too-many-moves text.
        if (loseReason == 1) {
            loseLabel = new Label("NEVER\nLEAVE A\nCIRCLE ALONE", title);
        } else {
            loseLabel = new Label("TOO MANY\nMOVES", title);
        }

        // Centres each line of the multi-line text.
        loseLabel.setAlignment(Align.center);
        layer.add(loseLabel);

        return layer;
    }


    @Override
    public void hide() {
        // Frees the stage built in show; a later show creates a new one.
        stage.dispose();
    }

    @Override
    public void pause() {
    }

    /**
     * Only stores the color; the derived color is recomputed on the next rebuildStage, which runs
     * from show.
     */
    public void setColor (Color c) {
        this.c = c;
    }

    // Derive a color from the given color
    private Color chooseTheColor() {
        // A fresh Color with alpha 1, so the result is a separate object from the source and its
        // alpha does not follow the source's alpha.
        Color c = new Color(1,1,1,1);
        // If palette color is too light, make it darker (it's likely to become the game bg color)
        if (this.c.r + this.c.g + this.c.b > 1.5f) {

            // Channel sum above 1.5 divides every channel by 3; for example, (0.9, 0.8, 0.5) sums
            // to 2.2 and becomes (0.3, 0.267, 0.167).
            c.r = this.c.r / 3;
            c.g = this.c.g / 3;
            c.b = this.c.b / 3;

        }

        // If a single channel is very bright, darken it more
        else if (this.c.r > 0.8f || this.c.g > 0.8f || this.c.b > .8f) {
            // Reached only when the sum is at most 1.5 but one channel exceeds 0.8; for example,
            // (0.9, 0.2, 0.1) becomes (0.225, 0.05, 0.025).
            c.r = this.c.r / 4;
            c.g = this.c.g / 4;
            c.b = this.c.b / 4;
        }

        else {
            // Else just make everything brighter
            c.r = this.c.r * 2;
            // Here every channel is at most 0.8 and the sum is at most 1.5, and all three channels
            // are doubled; for example, (0.2, 0.3, 0.4) becomes (0.4, 0.6, 0.8).
            c.g = this.c.g * 2;
            c.b = this.c.b * 2;
        }

        return c;
    }

}
