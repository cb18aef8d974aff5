/*
 * Level tile on the menu: an 88x88 locked or unlocked background, starsCount stars along its
 * bottom and, once unlocked, the level number centred on it. Unlocked tiles get a click listener.
 * Unless the menu's exit dialog is open, it sets the current map number, resets the game screen
 * and opens that map. open() turns a locked tile into an unlocked one at runtime and attaches the
 * same listener. The x/y overrides keep the background sprite on the actor, and draw positions the
 * stars and text from the background's coordinates.
 */
package com.renteren.UI.MenuScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteren.Assets;
import com.renteren.MapManager;
import com.renteren.ScreenManager;
import com.renteren.Screens.GameScreen;
import com.renteren.Screens.MenuScreen;

public class Level extends Actor {
    private int starsCount;
    private int levelNumber;

    private Sprite close;
    private Sprite open;
    private Sprite star;

    private Sprite background;

    /**
     * Created only for unlocked tiles; draw reads it only when opened is true.
     */
    GlyphLayout layout;

    private boolean opened;

    public Level(boolean opened, int starsCount, int levelNumber) {
        this.starsCount = starsCount;
        this.levelNumber = levelNumber;

        close = Assets.menuAtlas.createSprite("mainmenu_img_stagelockbg");
        open = Assets.menuAtlas.createSprite("mainmenu_img_stageunlockbg");

        star = Assets.menuAtlas.createSprite("mainmenu_img_star");

        if(opened) {
            background = open;
        } else {
            background = close;
        }

        star.setSize(22, 20);

        background.setSize(88, 88);
        // The bounds match the background, so the click area covers the whole tile.
        setBounds(0, 0, 88, 88);

        if(opened) {
            layout = new GlyphLayout();
            layout.setText(Assets.bigFnt, Integer.toString(levelNumber));
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clicks are ignored while the menu's exit dialog is open.
                    if(((MenuScreen)(ScreenManager.getCurrentScreen())).menuState != MenuScreen.MenuState.EXIT_MENU_OPEN) {
                        MapManager.setCurrentMapNumber(levelNumber);
                        ((GameScreen) ScreenManager.getScreen("GameScreen")).reset();
                        ScreenManager.openMap(levelNumber);
                    }
                }
            });
        }

        // Set last; draw checks it before rendering the number.
        this.opened = opened;
    }

    public void open(int starsCount) {
        opened = true;
        background = open;
        this.starsCount = starsCount;

        layout = new GlyphLayout();
        layout.setText(Assets.bigFnt, Integer.toString(levelNumber));

        // Needed because a tile that started locked only sized the locked sprite in the
        // constructor.
        background.setSize(88, 88);

        // Reapplies the actor's position to the newly chosen background sprite, which otherwise
        // stays at 0,0.
        setPosition(getX(), getY());
        // This is the same click behaviour that the constructor gives tiles created unlocked.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(((MenuScreen)(ScreenManager.getCurrentScreen())).menuState != MenuScreen.MenuState.EXIT_MENU_OPEN) {
                    MapManager.setCurrentMapNumber(levelNumber);
                    ((GameScreen) ScreenManager.getScreen("GameScreen")).reset();
                    ScreenManager.openMap(levelNumber);
                }
            }
        });
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        background.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        background.setY(y);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Calling the overrides explicitly moves the background sprite together with the actor.
        this.setX(x);
        this.setY(y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        background.draw(batch);
        for (int i = 0; i < starsCount; i++) {
            // Stars are 22 wide with 5 px gaps, starting 6 px in, so star i sits at x+6+27*i;
            // three stars cover 6 to 82 of the 88 px tile.
            star.setPosition(background.getX() + 6 + i * star.getWidth() + i * 5, background.getY() + 10);
            star.draw(batch);
        }
        // The number is centred horizontally; adding the text height to the mid-height y centres
        // it vertically, since the font draws downward from y.
        if(opened)
            Assets.bigFnt.draw(batch, layout, background.getX() + background.getWidth() / 2 - layout.width / 2, background.getY() + background.getHeight() / 2 + layout.height);
    }
}
