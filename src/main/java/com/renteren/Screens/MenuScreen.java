/*
 * Runs the main menu. A fixed header and footer are drawn with the batch over a vertically
 * scrolled grid of 500 level tiles in the base stage, and a UI stage holds the buttons, the side
 * context menu, the exit dialog and, when one is due, the daily reward window. The constructor
 * builds all sprites, buttons, tiles and listeners once and appends per-line ball counts to
 * GameData. Each show rebuilds the UI stage and input chain, grants any due reward and refreshes
 * tile states. The touch handlers share touchY, offset, dirDown, acceleration and braking with
 * render, which lets the grid coast after a drag and clamps it, while menuState, set by listeners
 * and the back key, decides whether a drag may scroll.
 */
package com.renteren.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.Main;
import com.renteren.ScreenManager;
import com.renteren.UI.AlertDialogNoMoreYes;
import com.renteren.UI.DayRewardWindow.DayRewardWindow;
import com.renteren.UI.MenuScreen.Button;
import com.renteren.UI.MenuScreen.Button100Ball;
import com.renteren.UI.MenuScreen.ContextMenu.ContextMenu;
import com.renteren.UI.MenuScreen.Level;

import java.util.ArrayList;
import java.util.Date;

public class MenuScreen extends BaseScreen implements InputProcessor{

    private DayRewardWindow dayRewardWindow;
    private Stage uiStage;
    /**
     * True while the grid coasts after a release; render moves it by offset each frame until
     * acceleration drops below zero.
     */
    private boolean braking = false;
    /**
     * Number of tiles the constructor builds and the cap on the refresh loop in show; at five per
     * row this is 100 rows.
     */
    private final int levelsCount = 500;
    private ArrayList<Level> levelList;
    /**
     * Only SIDE_MENU_CLOSE lets touchDragged scroll the grid; the settings and quit buttons, the
     * back key and the dialog's negative action change it.
     */
    public MenuState menuState;

    /**
     * Last touch Y in virtual units, still measured from the top of the screen, used to turn each
     * drag move into a step.
     */
    private int touchY;
    /**
     * Y distance of the last drag step; after a release it becomes the per-frame coasting
     * distance, cut by delta*10 every frame.
     */
    private float offset;
    /**
     * Set on release: true when the last step was negative, which happens when the finger moved
     * up, so coasting keeps raising the grid's Y.
     */
    private boolean dirDown;
    /**
     * Coasting budget, set to the absolute offset on release and reduced at the same rate, so
     * coasting stops once it goes below zero.
     */
    private float acceleration;

    private InputMultiplexer inputMultiplexer;

    public enum MenuState{
        SIDE_MENU_OPEN, SIDE_MENU_CLOSE, EXIT_MENU_OPEN;
    }

    private Sprite title, top, bottom, gems, stars, whiteLineTop, whiteLineBottom;
    private Button moreButton, settingsButton, quitButton, classic, rewardButton;
    private ContextMenu contextMenu;
    private Button100Ball button100Ball;
    /**
     * Holds every tile, so scrolling moves this one group rather than the tiles; render keeps its
     * Y in -12288..0.
     */
    private Group levels;
    /**
     * Cached text for the gem and star counts, rebuilt in show and after a rewarded video, so
     * render only draws them.
     */
    private GlyphLayout gemsLayout, starsLayout;

    private AlertDialogNoMoreYes alertDialogNoMoreYes;

    /**
     * GameData.user must already be loaded here, since the tiles read its levels map; show later
     * adds these same objects to a new uiStage each time.
     */
    public MenuScreen(){
        levelList = new ArrayList<Level>();
        menuState = MenuState.SIDE_MENU_CLOSE;
        touchY = 0;
        offset = 0;
        dirDown = false;
        acceleration = 0;

        inputMultiplexer = new InputMultiplexer();

        title = Assets.menuAtlas.createSprite("mainmenu_img_title");
        top = Assets.menuAtlas.createSprite("mainmenu_img_topbg");
        bottom = Assets.menuAtlas.createSprite("mainmenu_img_bottombg");
        gems = Assets.menuAtlas.createSprite("mainmenu_img_rubybg");
        stars = Assets.menuAtlas.createSprite("mainmenu_img_starbg");
        // A strip the full virtual width and 10 units high, filled with the same cream colour
        // render clears to; Blending.None makes fill write the colour as is.
        Pixmap pixmap = new Pixmap((int)GameData.vWidth, 10, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.rgba8888(0.9372549019607843f,0.9372549019607843f,0.7450980392156863f, 1));
        pixmap.fill();
        // Each line gets its own Texture from the one Pixmap, so the Pixmap can be disposed right
        // after, and dispose frees both textures.
        whiteLineTop = new Sprite(new Texture(pixmap));
        whiteLineBottom = new Sprite(new Texture(pixmap));
        pixmap.dispose();

        // The layout works inward from both edges: the footer at y 0, the title against the top,
        // the top bar under the title and the upper line under the bar.
        bottom.setSize(GameData.vWidth, 112);
        bottom.setPosition(0, 0);

        whiteLineBottom.setPosition(0, bottom.getHeight());

        title.setSize(GameData.vWidth, 116);
        title.setPosition(0, GameData.vHeight - title.getHeight());

        top.setSize(GameData.vWidth, 99);
        top.setPosition(0, title.getY() - top.getHeight());

        whiteLineTop.setPosition(0, top.getY() - whiteLineTop.getHeight());

        gems.setSize(115,35);
        // The gem and star badges hang just under the upper line, 10 units in from the left and
        // right edges, at the same Y.
        gems.setPosition(10, whiteLineTop.getY() - gems.getHeight());
        stars.setSize(115,35);
        stars.setPosition(GameData.vWidth-10 - stars.getWidth(), whiteLineTop.getY() - stars.getHeight());

        moreButton = new Button("mainmenu_btn_more");
        settingsButton = new Button("mainmenu_btn_option");
        quitButton = new Button("mainmenu_btn_power");
        classic = new Button("mainmenu_btn_11classic");
        contextMenu = new ContextMenu();
        moreButton.setPosition(335, top.getY() + 13);
        moreButton.setSize(50,50);

        settingsButton.setPosition(moreButton.getWidth()+355, top.getY() + 13);
        settingsButton.setSize(50,50);

        quitButton.setPosition(settingsButton.getX() + settingsButton.getWidth() + 5, title.getY() + 13);
        quitButton.setSize(50,50);

        // Once the side menu is open, drags no longer scroll the grid until a release in the left
        // two-thirds of the window closes it.
        settingsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                contextMenu.open();
                menuState = MenuState.SIDE_MENU_OPEN;
            }
        });
        // Shows the exit dialog; its negative action hides it again and sets menuState back to
        // SIDE_MENU_CLOSE.
        quitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                alertDialogNoMoreYes.setVisible(true);
                menuState = MenuState.EXIT_MENU_OPEN;
            }
        });

        button100Ball = new Button100Ball();
        // The 100-ball button starts at a quarter of the width and the classic button ends at
        // three quarters, both 10 units above the bottom.
        button100Ball.setPosition(GameData.vWidth/4, 10);
        classic.setPosition(GameData.vWidth/4*3 - classic.getWidth(), 10);
        classic.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The cast below relies on setScreen having made ClassicModeScreen current, which
                // then starts map 0 with one ball.
                ScreenManager.setScreen("ClassicModeScreen");
                ((ClassicModeScreen)ScreenManager.getCurrentScreen()).startMap(0, 1);
            }
        });

        rewardButton = new Button("reward_button");
        rewardButton.setSize(300, 75);
        rewardButton.setPosition(20, top.getY() + 10);
        rewardButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(Main.adsManager.CheckInternetConnection()) { // watch ads if internet ok
                    // On success the callback adds 10 gems, saves, and resets gemsLayout so the
                    // new count shows on the next frame.
                    Main.adsManager.showRewardedVideoAd(new Runnable() {
                        @Override
                        public void run() {
                            GameData.user.gems += 10;
                            GameData.save();
                            gemsLayout.setText(Assets.smallFnt, Integer.toString(GameData.user.gems));
                        }
                    });
                }
            }
        });

        levels = new Group();
        Level level;
        boolean inverse = false;
        int col;
        boolean open;
        int stars;
        // levels are laid out in rows of five, every other row in reverse order
        for(int i = 0; i < levelsCount; i++){
            col = i%5;
            // Example: i = 6 is in row 1, which is reversed, so col 1 becomes 5-1-1 = 3; i = 5
            // lands at col 4, right above i = 4.
            if(inverse) col = 5-col-1;
            int row = i/5;
            // Keys start at 1; a key present in user.levels means the level is unlocked, and its
            // value is the star count.
            if(GameData.user.levels.containsKey(i+1)){
                open = true;
                stars = GameData.user.levels.get(i+1);
            } else {
                open = false;
                stars = 0;
            }
            level = new Level(open, stars, i+1);
            // x steps by tile width plus 20 after a 10-unit margin; y climbs from 10 above the
            // lower line by tile height plus 40 per row, so level 1 sits at the bottom.
            level.setPosition(col*level.getWidth()+10+col*20, whiteLineBottom.getY() + 10 + row*level.getHeight()+row*40);
            levels.addActor(level);
            levelList.add(level);
            if((i+1)%5==0){
                inverse = !inverse;
            }
        }
        gemsLayout = new GlyphLayout();
        starsLayout = new GlyphLayout();
        alertDialogNoMoreYes = new AlertDialogNoMoreYes("Are you sure want to\nclose the game?");
        alertDialogNoMoreYes.addOnNegative(new Runnable() {
            @Override
            public void run() {
                alertDialogNoMoreYes.setVisible(false);
                menuState = MenuState.SIDE_MENU_CLOSE;
            }
        });
        // Confirming exits the application.
        alertDialogNoMoreYes.addOnPositive(new Runnable() {
            @Override
            public void run() {
                Gdx.app.exit();
            }
        });
        // Shared by the dialog's more action and moreButton, so both open the same link from
        // urlOpener.
        final Runnable openCompUrl = new Runnable() {
            @Override
            public void run() {
                Main.urlOpener.openUrl(Main.urlOpener.getCompLink());
            }
        };
        alertDialogNoMoreYes.addOnMoreButton(openCompUrl);
        moreButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openCompUrl.run();
            }
        });

        // Each CRLF-separated line appends one integer to GameData.ballsCount, parsed from the
        // text between the first space and the first comma; for example, a line "x 12,..." adds
        // 12.
        String fileString = Gdx.files.internal("map/gamedata_savelv.txt").readString();
        String[] strings = fileString.split("\r\n");
        for(String string: strings){
            String f = string.substring(string.indexOf(' ') + 1, string.indexOf(','));
            GameData.ballsCount.add(Integer.parseInt(f));
        }
    }

    @Override
    public void show() {
        super.show();
        Main.adsManager.hideBannerAd();
        Main.adsManager.hideBannerXLAd();
        // The multiplexer is rebuilt on every show, with this screen first, so it sees touches
        // before the stages do. uiStage, drawn over the grid, and then the level stage are added
        // at the end of show.
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The new uiStage shares the base viewport and batch, and the persistent actors built in
        // the constructor are added to it again.
        uiStage = new Stage(viewport, batch);
        uiStage.addActor(moreButton);
        uiStage.addActor(settingsButton);
        uiStage.addActor(quitButton);
        uiStage.addActor(button100Ball);
        uiStage.addActor(classic);
        uiStage.addActor(rewardButton);
        uiStage.addActor(contextMenu);
        contextMenu.addSubElementsToStage(uiStage);
        Date now = new Date();
        // The reward is due once the saved nextDay time has passed; the next one is set a day
        // after now, not a day after the old nextDay.
        if(GameData.user.nextDay.getTime() <= now.getTime()){
            dayRewardWindow = new DayRewardWindow();
            uiStage.addActor(dayRewardWindow);
            dayRewardWindow.addSubElementsToStage(uiStage);
            // Days 1 to 7 each grant a fixed item or gem amount; any other value grants nothing,
            // though the window still shows and the day still advances.
            switch (GameData.user.currentDay){
                case 1:
                    GameData.user.traps += 1;
                    break;
                case 2:
                    GameData.user.splits += 1;
                    break;
                case 3:
                    GameData.user.gems += 100;
                    break;
                case 4:
                    GameData.user.traps += 1;
                    break;
                case 5:
                    GameData.user.gems += 200;
                    break;
                case 6:
                    GameData.user.traps += 1;
                    GameData.user.splits += 1;
                    break;
                case 7:
                    GameData.user.gems += 300;
                    break;
            }

            dayRewardWindow.check(GameData.user.currentDay);
            GameData.user.currentDay += 1;
            // After day 7 the cycle wraps back to day 1.
            if(GameData.user.currentDay == 8) GameData.user.currentDay = 1;
            GameData.user.nextDay = new Date(now.getTime() + 86400000); // +1 day
            GameData.save();
        }
        gemsLayout.setText(Assets.smallFnt, Integer.toString(GameData.user.gems));
        starsLayout.setText(Assets.smallFnt, Integer.toString(GameData.user.stars));
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(stage);
        stage.addActor(levels);
        // The dialog is added last so it draws above the other UI actors, and it starts hidden.
        uiStage.addActor(alertDialogNoMoreYes);
        alertDialogNoMoreYes.addSubElementsToStage(uiStage);
        alertDialogNoMoreYes.setVisible(false);
        // Index z is level z+1, so this expects the unlocked levels to be 1..size with no gaps. The
        // level that winning the last one unlocks has no tile.
        for(int z = 0; z < GameData.user.levels.size() && z < levelsCount; z++){
            levelList.get(z).open(GameData.user.levels.get(z+1));
        }
    }

    public void hideDayRewardWindow(){
        // dayRewardWindow is only created in a show that grants a reward, so this needs such a
        // show to have happened first.
        dayRewardWindow.setVisible(false);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        Gdx.gl.glClearColor(0.9372549019607843f,0.9372549019607843f,0.7450980392156863f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        batch.begin();
        title.draw(batch);
        top.draw(batch);
        whiteLineTop.draw(batch);
        whiteLineBottom.draw(batch);
        bottom.draw(batch);
        gems.draw(batch);
        stars.draw(batch);
        // Each count is centred on its badge; both use gems.getY, which equals stars.getY because
        // both hang under the same line with the same height.
        Assets.smallFnt.draw(batch, gemsLayout, gems.getX() + gems.getWidth()/2 - gemsLayout.width/2, gems.getY() + gemsLayout.height*2);
        Assets.smallFnt.draw(batch, starsLayout, stars.getX() + stars.getWidth()/2 - starsLayout.width/2, gems.getY() + starsLayout.height*2);
        batch.end();

        if(braking){
            // Example: released with offset -8 at 60 fps, dirDown is true and the grid rises 8
            // units, then offset and acceleration drop by about 0.17 per frame, so it glides for
            // about 48 frames.
            offset = Math.abs(offset);

            if(dirDown) levels.setY(levels.getY() + offset);
            else levels.setY(levels.getY() - offset);

            offset -= delta*10;
            acceleration -= delta*10;

            if(acceleration < 0){
                braking = false;
                acceleration = 0;
                offset = 0;
            }
        }

        // Y 0 shows the first rows in their built place; more negative values bring later rows
        // down into view, down to -12288.
        if(levels.getY() > 0)
            levels.setY(0);
        if(levels.getY() < -12288)
            levels.setY(-12288);

        uiStage.act(delta);
        uiStage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys are not handled here, and returning false passes them on to the stages.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        // back btn
        if(keycode == Input.Keys.BACK){
            // The back key opens the exit dialog the same way the quit button does.
            alertDialogNoMoreYes.setVisible(true);
            menuState = MenuState.EXIT_MENU_OPEN;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        System.out.println(screenY);
        // Scales screenY from window pixels to virtual units, still top-down; vHeight - newY is
        // the bottom-up Y. Example: vHeight 1280 and sourceHeight 640 turn screenY 300 into newY
        // 600, or 680 from the bottom.
        int newY = (int)(GameData.vHeight / GameData.sourceHeight * screenY);
        System.out.println(newY);
        // Only presses between the footer's top and the upper line begin a drag, and such a press
        // stops any coasting; returning false lets the stages still see it.
        if(GameData.vHeight - newY > bottom.getY() + bottom.getHeight()) {
            if(GameData.vHeight - newY < whiteLineTop.getY()) {
                touchY = newY;
                braking = false;
                offset = 0;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releasing anywhere in the left two-thirds of the window closes the side menu, unless the
        // exit dialog is shown.
        if(!alertDialogNoMoreYes.isVisible() && screenX < GameData.sourceWidth * 2f / 3) {
            contextMenu.close();
            menuState = MenuState.SIDE_MENU_CLOSE;
        }
        int newY = (int)(GameData.vHeight / GameData.sourceHeight * screenY);
        if(GameData.vHeight - newY > bottom.getY() + bottom.getHeight()) {
            if(GameData.vHeight - newY < whiteLineTop.getY()) {
                // A release with a nonzero last step starts coasting in that step's direction;
                // with offset 0, from a tap or a still press, the grid stays put.
                if(offset != 0) {
                    braking = true;
                    acceleration = Math.abs(offset);
                    if (offset > 0)
                        dirDown = false;
                    else
                        dirDown = true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        System.out.println(screenY);
        int newY = (int)(GameData.vHeight / GameData.sourceHeight * screenY);
        System.out.println(newY);
        if(GameData.vHeight - newY > bottom.getY() + bottom.getHeight()) {
            if(GameData.vHeight - newY < whiteLineTop.getY()) {
                if(menuState == MenuState.SIDE_MENU_CLOSE) {
                    // offset is positive when the finger moved down the screen, which lowers the
                    // grid.
                    offset = newY - touchY;
                    levels.setY(levels.getY() - offset);
                    touchY = newY;
                    // A touch that scrolls is no tap on the level where it began.
                    stage.cancelTouchFocus();
                }
            }
        }
        // Every drag is consumed here, so uiStage and the level stage never receive touchDragged.
        return true;
    }

    @Override
    public void dispose() {
        // Only the two textures this screen made are freed; the other sprites come from
        // Assets.menuAtlas.
        whiteLineTop.getTexture().dispose();
        whiteLineBottom.getTexture().dispose();
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
