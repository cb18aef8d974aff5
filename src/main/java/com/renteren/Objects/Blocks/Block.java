/*
 * Base for grid blocks: a scene2d actor that carries a sprite and a collision rectangle and keeps
 * both on its position. setX and setY move actor, sprite and bounds together, while act copies the
 * actor's Y and alpha into them, so Y moves and fades run as actions reach the sprite. Subclasses
 * supply hitting, collision against a ball and death, and read the dead and collision flags.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteren.Assets;
import com.renteren.GameData;
import com.renteren.Objects.Ball;

public abstract class Block extends Actor {
    /**
     * Starts true; subclasses clear it once a block should no longer be struck.
     */
    private boolean collision = true;
    protected boolean dead = false;

    /*Position in the grid*/
    protected int col;
    protected int row;

    protected int blockId;

    protected Sprite sprite;

    /*Collision properties*/
    protected Rectangle bounds;

    public Block(int blockId, int col, int row){
        this.col = col;
        this.row = row;

        this.blockId = blockId;

        // The atlas region name is built from blockId, so each id needs a matching region.
        sprite = Assets.gameAtlas.createSprite("game_img_block" + blockId);
        sprite.setOrigin(0,0);
        sprite.setSize(GameData.blockSize, GameData.blockSize);

        setSize(sprite.getWidth(), sprite.getHeight());
        setOrigin(0,0);

        // Built at the origin with the block's size; setX and setY then move it.
        bounds = new Rectangle(0, 0, getWidth(), getHeight());
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        sprite.setX(x);
        bounds.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        sprite.setY(y);
        bounds.setY(y);
    }

    @Override
    public void setPosition(float x, float y){
        setX(x);
        setY(y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Only Y is re-synced here; X stays where the last setX left it.
        bounds.setY(getY());
        sprite.setY(getY());

        sprite.setAlpha(getColor().a);
    }

    public void setAlpha(float alpha){
        setColor(getColor().r, getColor().g, getColor().b, alpha);
    }

    /**
     * The alpha argument is unused; the sprite's own alpha, copied in act from the actor colour,
     * controls fading.
     */
    public void draw(Batch batch, float alpha){
        sprite.draw(batch);
    }

    public boolean isCollision(){ return collision; }
    public void setCollision(boolean collision) { this.collision = collision; }
    public Rectangle getBounds(){ return bounds; }
    public int getCol() { return col; }
    public int getRow() { return row; }
    public void setCol(int col){ this.col = col; }
    public void setRow(int row){ this.row = row; }
    public abstract void hit(int damage);
    public abstract void checkCollision(Ball ball);
    public abstract void die();
    /**
     * Releases what the block built for itself. Map calls it once the block has left the map.
     */
    public void dispose(){ }
    public boolean isDead(){ return dead; }
}
