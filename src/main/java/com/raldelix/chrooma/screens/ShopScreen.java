/*
 * Builds and runs the shop: a button that buys the unlock of all packs, three hint-pack buttons
 * and a home button that slides in from below. Colors come from the first two palette entries,
 * darkened when bright, and render clears the screen with the derived bgColor. show creates the
 * Stage and fills it through rebuildStage, so render, resize and getInputProcessor depend on show
 * having run; hide disposes that stage. Purchases go through game.solver, and here only the
 * unlock-all purchase writes its result to GamePreferences.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.Constants;
import com.raldelix.chrooma.util.GamePreferences;

/**
 *
 * ShopScreen: allows the player to spend money on selected items
 *
 */

public class ShopScreen extends AbstractGameScreen {
    private Stage stage;
    /**
     * Provides the button backgrounds and the padlock and home icons; the hint logos come from
     * skinHUD instead.
     */
    private Skin buttonSkin = Assets.instance.skins.skinUI;
    /**
     * rebuildStage reads indexes 0 and 1, so the array needs at least two colors.
     */
    private Color[] palette;
    /**
     * Clear color for render; assigned in rebuildStage, so it is null until show has run.
     */
    Color bgColor;
    /**
     * Tint shared by every button on this screen.
     */
    Color logoC;
    private Label.LabelStyle iconStyle;

    public ShopScreen(DirectedGame game) {
        super(game);
        // Keeps the same array object as game.palette, not a copy; its entries are read later, in
        // rebuildStage.
        palette = game.palette;
    }


    @Override
    public InputProcessor getInputProcessor() {
        // Catch the back key so the stage can handle it
        Gdx.input.setCatchBackKey(true);
        return stage;
    }

    @Override
    public void render(float deltaTime) {
        // Clear screen
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1);
        // The clear color above uses bgColor's channels with alpha forced to 1.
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
                    // A 0.3-second slide back to the menu plus the click sound; the key is still
                    // reported as not handled by returning false.
                    ScreenTransition transition = ScreenTransitionSlide.init(.3f,
                            2, true, Interpolation.circleOut);
                    game.setScreen(new MenuScreen(game), transition);
                    AudioManager.instance.play(Assets.instance.sounds.buttonSound);
                }
                return false;
            }
        };

        // Runs after the stage exists, because rebuildStage adds its table to this stage.
        rebuildStage();

    }

    private void rebuildStage() {
        // bgColor halves palette[0] when its channel average exceeds 127/255 (about 0.498); for
        // example, (0.8, 0.6, 0.4) averages 0.6 and becomes (0.4, 0.3, 0.2). Otherwise palette[0]
        // itself, the same object, is used. logoC applies the same rule to palette[1] with a
        // threshold of 150/255 (about 0.588), so (0.6, 0.6, 0.6) is halved to 0.3 each, but (0.5,
        // 0.5, 0.5) is kept.
        Table layer = new Table();

        // Chose background color
        bgColor = ((palette[0].r +  palette[0].g + palette[0].b)/3 > 127f / 255f)? new Color(palette[0].r / 2,
                palette[0].g / 2, palette[0].b / 2, 1) : palette[0];
        // Chose button logo color
        logoC = ((palette[1].r + palette[1].g + palette[1].b)/3 > 150f / 255f)? new Color(palette[1].r / 2,
                palette[1].g / 2, palette[1].b / 2, 1) : palette[1];

        // The table sits directly on the stage with no layout parent, so it needs an explicit
        // full-viewport size for top() and its cells to lay out against.
        layer.setSize(Constants.VIEWPORT_GUI_WIDTH, Constants.VIEWPORT_GUI_HEIGHT);

        Label.LabelStyle titleStyle = new Label.LabelStyle(Assets.instance.fonts.hudMenuTitle, Color.WHITE);
        Label.LabelStyle textStyle = new Label.LabelStyle(Assets.instance.fonts.defaultSmall, Color.WHITE);

        // Base vertical gap of 1/30 of the GUI height, multiplied by 2 or 3 where larger gaps are
        // wanted below.
        float padTop = Constants.VIEWPORT_GUI_HEIGHT / 30f;

        Label unlock = new Label("Unlock all packs\n and remove ads!",titleStyle);
        unlock.setAlignment(Align.center);

        // Unlock packs button
        layer.top().add(unlock).padTop(padTop * 3);
        // The cells form rows of title, unlock button, hint caption and hint buttons, and each
        // row() call starts the next row.
        Button unlockB = new Button(buttonSkin, "base");
        Image padOpen = new Image(buttonSkin,"OpenPadlock");
        unlockB.setColor(logoC);
        unlockB.add(padOpen);
        // Calls solver.unlockAllPacks; only a true result updates GamePreferences, so a false
        // result changes nothing here.
        unlockB.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Purchase item
                boolean success = game.solver.unlockAllPacks();

                // If the items have been purchased, update stored values
                if (success) {
                    // Update colorpack's unlocked value, remove ads
                    GamePreferences.instance.unlockAllPacks(game);
                }

            }
        });
        layer.row();
        // Square cell a quarter of the GUI height on each side.
        layer.add(unlockB).size(Constants.VIEWPORT_GUI_HEIGHT/4).padTop(padTop);

        // Buy hints label
        Label buyhints = new Label("Buy some hints!",textStyle);

        layer.row();
        layer.add(buyhints).padTop(2 * padTop);

        // 3 hints
        layer.row();

        // One white color shared by the hint logos and the style of the counter labels.
        Color iconColor = new Color(1, 1,1,1);
        iconStyle = new Label.LabelStyle(Assets.instance.fonts.undoFont,iconColor);

        // A nested table, so the three hint buttons share one cell in a single row of the outer
        // layer.
        Table hints = new Table();

        Button hint3 = new Button(buttonSkin, "base");
        Image hintLogo3 = new Image(Assets.instance.skins.skinHUD, "HintLogo");
        hint3.setColor(logoC);
        Label hint3Counter = new Label("3", iconStyle);

        // An origin of H/14 is half the H/7 button size, which puts the transform origin at the
        // logo's centre.
        hintLogo3.setOrigin(Constants.VIEWPORT_GUI_HEIGHT/14,Constants.VIEWPORT_GUI_HEIGHT/14);
        hintLogo3.setColor(iconColor);
        hint3Counter.setSize(Constants.VIEWPORT_GUI_HEIGHT/7,Constants.VIEWPORT_GUI_HEIGHT/7);
        // The counter is added with addActor, so it is placed by hand relative to the button:
        // W/14.7 to the right and W/45 below its bottom edge.
        hint3Counter.setPosition(Constants.VIEWPORT_GUI_WIDTH / 14.7f,-Constants.VIEWPORT_GUI_WIDTH / 45);
        hint3.addActor(hint3Counter);
        hint3.add(hintLogo3);
        // The 3, 5 and 10 buttons differ only in their counter text and in the item id passed to
        // purchaseItem, each with a null second argument.
        hint3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Purchase item
                game.solver.purchaseItem("3hints", null);

            }
        });
        hints.add(hint3).size(Constants.VIEWPORT_GUI_HEIGHT/7);

        // 5 hints
        Button hint5 = new Button(buttonSkin, "base");
        Image hintLogo5 = new Image(Assets.instance.skins.skinHUD, "HintLogo");
        hint5.setColor(logoC);
        Label hintCounter5 = new Label("5", iconStyle);

        hintLogo5.setOrigin(Constants.VIEWPORT_GUI_HEIGHT/14,Constants.VIEWPORT_GUI_HEIGHT/14);
        hintLogo5.setColor(iconColor);
        hintCounter5.setSize(Constants.VIEWPORT_GUI_HEIGHT/7,Constants.VIEWPORT_GUI_HEIGHT/7);
        hintCounter5.setPosition(Constants.VIEWPORT_GUI_WIDTH / 14.7f,-Constants.VIEWPORT_GUI_WIDTH / 45);
        hint5.addActor(hintCounter5);
        hint5.add(hintLogo5);
        hint5.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Purchase item
                game.solver.purchaseItem("5hints", null);
            }
        });
        hints.add(hint5).size(Constants.VIEWPORT_GUI_HEIGHT/7);

        // 10 hints
        Button hint10 = new Button(buttonSkin, "base");
        Image hintLogo10 = new Image(Assets.instance.skins.skinHUD, "HintLogo");
        hint10.setColor(logoC);
        Label hintCounter10 = new Label("10", iconStyle);

        hintLogo10.setOrigin(Constants.VIEWPORT_GUI_HEIGHT/14,Constants.VIEWPORT_GUI_HEIGHT/14);
        hintLogo10.setColor(iconColor);
        hintCounter10.setSize(Constants.VIEWPORT_GUI_HEIGHT/7,Constants.VIEWPORT_GUI_HEIGHT/7);
        hintCounter10.setPosition(Constants.VIEWPORT_GUI_WIDTH / 14.7f,-Constants.VIEWPORT_GUI_WIDTH / 45);
        hint10.addActor(hintCounter10);
        hint10.add(hintLogo10);
        hint10.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Purchase item
                game.solver.purchaseItem("10hints", null);

            }
        });
        // row() ends the nested table's only row.
        hints.add(hint10).size(Constants.VIEWPORT_GUI_HEIGHT/7).row();
        // The whole hint table fills one cell of the layer, with a gap of three base gaps above
        // it.
        layer.add(hints).padTop(padTop * 3);

        // Menu button
        // 'Close shop' button
        Button menu = new Button(buttonSkin, "base");
        menu.setSize(Constants.MENU_BUTTON_SIZE,Constants.MENU_BUTTON_SIZE);
        // Starts at the right edge, one button size below the screen (width works because the
        // button is square); after a 0.5-second delay it slides up to y = 0 over one second.
        menu.setPosition(Constants.VIEWPORT_GUI_WIDTH - menu.getWidth(),-menu.getWidth());
        menu.setColor(logoC);
        Image homeLogo = new Image(buttonSkin,"HomeLogo");
        menu.add(homeLogo);
        menu.addAction(Actions.sequence(Actions.delay(.5f),Actions.moveTo(Constants.VIEWPORT_GUI_WIDTH - menu.getWidth(),0,1,Interpolation.circleOut)));

        menu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Goes back to MenuScreen with its own 0.5-second slide, separate from the back
                // key's 0.3-second one.
                game.setScreen(new MenuScreen(game), ScreenTransitionSlide.init(.5f,3, false, Interpolation.circleOut));
            }
        });

        // Added with addActor, so the table layout does not move it and the slide action alone
        // sets its position.
        layer.addActor(menu);
        stage.addActor(layer);

    }

    @Override
    public void hide() {
        // Frees the stage built in show; the next show builds a new one.
        stage.dispose();
    }

    @Override
    public void pause() {

    }
}
