/*
 * Builds and runs a social menu screen in scene2d, where palette-tinted buttons are placed at
 * fixed positions on one full-viewport Table. show() creates the Stage and calls rebuildStage(),
 * which derives the colours, loads a fresh Skin and wires each button's listener, while render()
 * and resize() only drive that stage. Two pairs of smaller buttons sit under a large toggle button
 * and slide sideways when GPGSMenu() or FBMenu() flips their boolean flag. The Escape/Back key and
 * the home button both return to MenuScreen with a slide transition, and hide() disposes the stage
 * and skin that show() created.
 */
package com.raldelix.chrooma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.raldelix.chrooma.game.Assets;
import com.raldelix.chrooma.screens.transitions.ScreenTransition;
import com.raldelix.chrooma.screens.transitions.ScreenTransitionSlide;
import com.raldelix.chrooma.util.AudioManager;
import com.raldelix.chrooma.util.GamePreferences;

import static com.raldelix.chrooma.util.Constants.*;

public class SocialScreen extends AbstractGameScreen
{
    /**
     * Root container for every widget; most buttons are added with addActor at absolute positions,
     * and only the colour-blind row goes through the table's cell layout.
     */
    Table layer = new Table();
    private Stage stage;

    private Button playButton, fbButton, leaderBoard, achievements, invite, like;
    private Skin buttonSkin = Assets.instance.skins.skinUI;

    /**
     * Open/closed state of the two sliding pairs; false means the pair rests under its parent
     * button.
     */
    private boolean gpgs = false;
    private boolean fb = false;

    private Color bgColor, logoC, logoC2;
    private Color[] palette;

    /**
     * Keeps the game's palette array by reference, so the colours read in rebuildStage() are the
     * ones present when show() runs.
     */
    public SocialScreen(DirectedGame game)
    {
        super(game);
        palette = game.palette;
    }

    @Override
    public InputProcessor getInputProcessor()
    {
        // Catching the back key sends Android's back press to the stage's keyUp below instead of
        // letting the platform close the app.
        Gdx.input.setCatchBackKey(true);
        return stage;
    }

    @Override
    public void render(float deltaTime)
    {
        // bgColor is set only in rebuildStage(), so render() relies on show() having run first.
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize(int width, int height)
    {
        // Passing false keeps the camera where it is rather than recentring it on each resize.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void show()
    {
        stage = new Stage(new ExtendViewport(VIEWPORT_GUI_WIDTH, VIEWPORT_GUI_HEIGHT))
        {
            @Override
            public boolean keyUp(int keycode)
            {
                // Returning false afterwards leaves the event unhandled, so the screen change and
                // the sound run but the key still counts as not consumed.
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)
                {
                    ScreenTransition transition = ScreenTransitionSlide.init(0.3f, 2, true, Interpolation.circleOut);
                    game.setScreen(new MenuScreen(game), transition);

                    AudioManager.instance.play(Assets.instance.sounds.buttonSound);
                }
                return false;
            }
        };
        rebuildStage();
    }

    private void rebuildStage()
    {
        // Palette colours brighter than the threshold are halved
        float l = (palette[0].r + palette[0].g + palette[0].b)/3;
        // The background threshold is 127/255, about 0.498; a palette colour of (0.8, 0.6, 0.4)
        // averages 0.6, so it becomes (0.4, 0.3, 0.2), while a darker colour is kept as the same
        // object.
        bgColor = (l > (127f/255f) ) ? new Color(palette[0].r/2, palette[0].g/2, palette[0].b/2, 1) : palette[0];
        l = (palette[1].r + palette[1].g + palette[1].b)/3;
        // The logo colours use a higher cut of 150/255, about 0.588, so a colour averaging 0.55
        // keeps full brightness here but would be halved for the background.
        logoC = (l > (150f/255f) ) ? new Color(palette[1].r/2, palette[1].g/2, palette[1].b/2, 1) : palette[1];
        l = (palette[2].r + palette[2].g + palette[2].b)/3;
        logoC2 = (l > (150f/255f) ) ? new Color(palette[2].r/2, palette[2].g/2, palette[2].b/2, 1) : palette[2];

        layer.setSize(VIEWPORT_GUI_WIDTH, VIEWPORT_GUI_HEIGHT);
        // Replaces the skin taken from Assets with a new instance owned by this screen; hide()
        // disposes this one.
        buttonSkin = new Skin(Gdx.files.internal(SKIN_chrooma_UI), new TextureAtlas(TEXTURE_ATLAS_UI));


        playButton = new Button(buttonSkin, "base");
        Image playLogo = new Image(buttonSkin, "PlayLogo");
        playLogo.setSize(SOCIAL_BUTTON_SIZE,SOCIAL_BUTTON_SIZE);
        playLogo.setOrigin(SOCIAL_BUTTON_SIZE/2, SOCIAL_BUTTON_SIZE/2);
        playButton.addActor(playLogo);
        playButton.setSize(SOCIAL_BUTTON_SIZE,SOCIAL_BUTTON_SIZE);
        // Centres the button horizontally at four fifths of the viewport height; the square size
        // lets the width stand in for the height.
        playButton.setPosition(VIEWPORT_GUI_WIDTH/2 - playButton.getWidth()/2, VIEWPORT_GUI_HEIGHT*4/5 - playButton.getWidth()/2);
        playButton.setColor(logoC);
        playButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                GPGSMenu();
            }
        });
        // The leaderboard and achievements buttons start at the same centre as playButton and are
        // added to layer before it, so they are drawn beneath it until GPGSMenu() slides them out.
        leaderBoard = new Button(buttonSkin, "base");
        achievements = new Button(buttonSkin, "base");
        Image leaderLogo = new Image(buttonSkin, "LeaderLogo");
        leaderBoard.add(leaderLogo);
        Image achieveLogo = new Image(buttonSkin, "AchieveLogo");
        achievements.add(achieveLogo);
        leaderBoard.setColor(logoC2);
        achievements.setColor(logoC2);
        leaderBoard.setSize(SOCIAL_BUTTON_SIZE2,SOCIAL_BUTTON_SIZE2);
        achievements.setSize(SOCIAL_BUTTON_SIZE2,SOCIAL_BUTTON_SIZE2);
        leaderBoard.setPosition(VIEWPORT_GUI_WIDTH/2 - leaderBoard.getWidth()/2, VIEWPORT_GUI_HEIGHT*4/5 - leaderBoard.getWidth()/2);
        achievements.setPosition(VIEWPORT_GUI_WIDTH/2 - achievements.getWidth()/2, VIEWPORT_GUI_HEIGHT*4/5 - achievements.getWidth()/2);
        leaderBoard.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.solver.getLeaderboardGPGS();
            }
        });
        achievements.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.solver.getAchievementsGPGS();
            }
        });
        layer.addActor(leaderBoard);
        layer.addActor(achievements);
        layer.addActor(playButton);


        // Same layout as the group above, one fifth of the viewport height lower: a toggle button
        // with two hidden buttons stacked under it.
        fbButton = new Button(buttonSkin, "base");
        Image fbLogo = new Image(buttonSkin, "FacebookLogo");
        fbLogo.setOrigin(SOCIAL_BUTTON_SIZE / 2, SOCIAL_BUTTON_SIZE / 2);
        fbLogo.setSize(SOCIAL_BUTTON_SIZE, SOCIAL_BUTTON_SIZE);
        fbButton.addActor(fbLogo);
        fbButton.setSize(SOCIAL_BUTTON_SIZE, SOCIAL_BUTTON_SIZE);
        fbButton.setPosition(VIEWPORT_GUI_WIDTH / 2 - fbButton.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 3 / 5 - fbButton.getWidth() / 2);
        fbButton.setColor(logoC);
        fbButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.solver.logIn();
                // FBMenu() opens the pair only if isFBSessionOpened() reports true right after
                // logIn() returns; otherwise the click changes nothing on screen.
                if(game.solver.isFBSessionOpened())
                    FBMenu();
            }
        });
        invite = new Button(buttonSkin, "base");
        like = new Button(buttonSkin, "base");
        Image inviteLogo = new Image(buttonSkin, "InviteLogo");
        invite.add(inviteLogo);
        Image likeLogo = new Image(buttonSkin, "LikeLogo");
        like.add(likeLogo);
        invite.setColor(logoC2);
        like.setColor(logoC2);
        invite.setSize(SOCIAL_BUTTON_SIZE2, SOCIAL_BUTTON_SIZE2);
        like.setSize(SOCIAL_BUTTON_SIZE2, SOCIAL_BUTTON_SIZE2);
        invite.setPosition(VIEWPORT_GUI_WIDTH / 2 - invite.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 3 / 5 - invite.getWidth() / 2);
        like.setPosition(VIEWPORT_GUI_WIDTH / 2 - like.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 3 / 5 - like.getWidth() / 2);
        invite.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.solver.inviteFriends();
            }
        });
        like.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.solver.openFacebookPage();
            }
        });
        layer.addActor(invite);
        layer.addActor(like);
        layer.addActor(fbButton);

        Button rateButton = new Button(buttonSkin, "base");
        rateButton.setSize(SOCIAL_BUTTON_SIZE,SOCIAL_BUTTON_SIZE);
        // Centred at two fifths of the height, with getHeight used for the vertical offset.
        rateButton.setPosition(VIEWPORT_GUI_WIDTH/2 - rateButton.getWidth()/2, VIEWPORT_GUI_HEIGHT*2/5 - rateButton.getHeight()/2);
        rateButton.setColor(logoC);
        Image star = new Image(buttonSkin, "Star");
        rateButton.add(star);
        rateButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.raldelix.chrooma.android");
            }
        });
        layer.addActor(rateButton);

        Table checkStuff = new Table();
        Label.LabelStyle style = new Label.LabelStyle(Assets.instance.fonts.defaultSmall, Color.WHITE);
        Label colorBlind = new Label("Color Blind Mode",style);
        checkStuff.add(colorBlind).padRight(VIEWPORT_GUI_WIDTH/10);
        final Button chk = new Button(buttonSkin, "checkbox");
        checkStuff.add(chk);
        final Image checked = new Image(buttonSkin, "check-on");
        // The checkbox shows its tick image as its only child when the mode is on, so its initial
        // look follows the current colorBlindMode value.
        if(colorBlindMode)
            chk.add(checked);
        chk.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if( colorBlindMode )
                {
                    // Removing child 0 takes the tick away because it is the only child the
                    // checkbox holds while the mode is on.
                    chk.getChildren().get(0).remove();
                    colorBlindMode = false;
                    // Each toggle writes the new value to GamePreferences as well as to the shared
                    // flag, so the choice is stored beyond this screen.
                    GamePreferences.instance.setColorBlind(false);
                }
                else
                {
                    chk.add(checked);
                    colorBlindMode = true;
                    GamePreferences.instance.setColorBlind(true);
                }
            }
        });
        // The top padding of 0.6 of the viewport height pushes the row below the centre of the
        // layer's single cell.
        layer.add(checkStuff).padTop(VIEWPORT_GUI_HEIGHT*0.6f);

        Button menu = new Button(buttonSkin, "base");
        menu.setSize(SOCIAL_BUTTON_SIZE2,SOCIAL_BUTTON_SIZE2);
        // Starts one button width below the bottom edge, so the home button is off screen until
        // its action runs.
        menu.setPosition(VIEWPORT_GUI_WIDTH - menu.getWidth(), -menu.getWidth());
        menu.setColor(logoC);
        Image homeLogo = new Image(buttonSkin, "HomeLogo");
        menu.add(homeLogo);
        // After a 0.5 second delay the button rises over one second to y = 0 at the right edge.
        menu.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo(VIEWPORT_GUI_WIDTH - menu.getWidth(), 0, 1f, Interpolation.circleOut)));
        menu.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                game.setScreen(new MenuScreen(game), ScreenTransitionSlide.init(0.5f, 3, false, Interpolation.circleOut));
            }
        });
        layer.addActor(menu);

        stage.addActor(layer);

    }
    private void GPGSMenu()
    {
        // A pending action on leaderBoard means a slide from an earlier click is still running, so
        // clicks during that 0.3 second window are ignored and cannot stack offsets.
        if( leaderBoard.getActions().size <= 0)
        {
            // The play logo turns one full turn clockwise when opening and back when closing; its
            // origin was set to its centre in rebuildStage(), so it spins in place.
            float rotation = gpgs ? -360 : 360;
            playButton.getChildren().get(0).addAction(Actions.rotateBy(rotation, 0.3f, Interpolation.circleOut));
            if (!gpgs)
            {
                // Opening moves the two buttons apart by VIEWPORT_GUI_WIDTH / 3.5 each, to the
                // left and to the right of centre.
                leaderBoard.addAction(Actions.moveBy(-VIEWPORT_GUI_WIDTH / 3.5f, 0, 0.3f, Interpolation.circleOut));
                achievements.addAction(Actions.moveBy(VIEWPORT_GUI_WIDTH / 3.5f, 0, 0.3f, Interpolation.circleOut));
                gpgs = true;
            } else
            {
                // Closing uses moveTo the exact starting centre instead of the reverse moveBy, so
                // the buttons end where rebuildStage() first placed them.
                leaderBoard.addAction(Actions.moveTo(VIEWPORT_GUI_WIDTH / 2 - leaderBoard.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 4 / 5 - leaderBoard.getWidth() / 2, 0.3f, Interpolation.circleOut));
                achievements.addAction(Actions.moveTo(VIEWPORT_GUI_WIDTH / 2 - achievements.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 4 / 5 - achievements.getWidth() / 2, 0.3f, Interpolation.circleOut));
                gpgs = false;
            }
        }
    }
    private void FBMenu()
    {
        // Same guard and toggle as GPGSMenu(), applied to the invite/like pair and the fb flag at
        // three fifths of the height.
        if( invite.getActions().size <= 0)
        {
            float rotation = fb ? -360 : 360;
            fbButton.getChildren().get(0).addAction(Actions.rotateBy(rotation, 0.3f, Interpolation.circleOut));
            if (!fb)
            {
                invite.addAction(Actions.moveBy(-VIEWPORT_GUI_WIDTH / 3.5f, 0, 0.3f, Interpolation.circleOut));
                like.addAction(Actions.moveBy(VIEWPORT_GUI_WIDTH / 3.5f, 0, 0.3f, Interpolation.circleOut));
                fb = true;
            } else
            {
                invite.addAction(Actions.moveTo(VIEWPORT_GUI_WIDTH / 2 - invite.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 3 / 5 - invite.getWidth() / 2, 0.3f, Interpolation.circleOut));
                like.addAction(Actions.moveTo(VIEWPORT_GUI_WIDTH / 2 - like.getWidth() / 2, VIEWPORT_GUI_HEIGHT * 3 / 5 - like.getWidth() / 2, 0.3f, Interpolation.circleOut));
                fb = false;
            }
        }
    }

    @Override
    public void hide()
    {
        // The stage and the skin are rebuilt in show(), so leaving the screen releases them here.
        stage.dispose();
        // Disposes the skin created in rebuildStage(), not the shared one from Assets that the
        // field held before.
        buttonSkin.dispose();
    }

    @Override
    public void pause()
    {

    }
}
