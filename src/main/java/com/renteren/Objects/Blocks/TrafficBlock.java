/*
 * Destructible block that opens and closes two walls over its sides and takes damage only while
 * open. The constructor builds two 20-wide solid-color wall sprites and two tooth sprites. setX,
 * setY and act keep them aligned with the block, and act animates both wall widths toward 0 or 20
 * according to the close flag. draw then places the teeth against the inner wall edges.
 * changeStatus flips the flag, and dispose frees the wall textures made here.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.GameData;

public class TrafficBlock extends DestructibleBlock {
	protected Sprite leftWall;
	protected Sprite rightWall;
	private boolean close;
	protected Sprite leftTraffic;
	protected Sprite rightTraffic;
	/**
	 * Accumulated progress of the current wall animation; it is reset to 0 once a wall reaches its
	 * end width.
	 */
	private float offset = 0;
	private int teethWidth = 6;
	private int trafficWidth;

	public TrafficBlock(int type, int x, int y, int health, boolean open, Stage blockStage) {
		super(type, x, y, health, blockStage);
		close = !open;
		leftTraffic = Assets.gameAtlas.createSprite("game_img_trafficleft");
		leftTraffic.setSize(teethWidth, GameData.blockSize);
		rightTraffic = Assets.gameAtlas.createSprite("game_img_trafficright");
		rightTraffic.setSize(teethWidth, GameData.blockSize);
		leftTraffic.setOrigin(sprite.getWidth(), 0);
		rightTraffic.setOrigin(sprite.getWidth(), 0);
		trafficWidth = (int) sprite.getWidth();
		leftWall = createWall(Color.rgba8888(160f / 255, 160f / 255, 160f / 255, 1));
		leftWall.setOrigin(0, 0);
		rightWall = createWall(Color.rgba8888(117f / 255, 117f / 255, 117f / 255, 1));
		rightWall.setOrigin(rightWall.getWidth(), 0);
	}

	private Sprite createWall(int color) {
		// Each wall gets its own texture, which dispose frees later; with blending off, fill
		// writes the color unchanged.
		Pixmap pixmap = new Pixmap(20, (int) getHeight(), Format.RGBA8888);
		pixmap.setBlending(Blending.None);
		pixmap.setColor(color);
		pixmap.fill();
		Sprite wallSprite = new Sprite(new Texture(pixmap));
		wallSprite.setSize(20, getHeight());
		// The texture is already built from the pixmap, so the pixmap can be released here.
		pixmap.dispose();
		return wallSprite;

	}

	public void changeStatus() {
		close = !close;
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		leftWall.setX(x);
		leftTraffic.setX(leftWall.getWidth() + x);
		rightWall.setX(x + getWidth() - rightWall.getWidth());
		// Starts beside the left tooth; draw later moves it against the right wall.
		rightTraffic.setX(leftTraffic.getX());
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		leftTraffic.setY(y);
		leftWall.setY(y);
		rightTraffic.setY(y);
		rightWall.setY(y);
	}

	@Override
	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		leftWall.setAlpha(getColor().a);
		rightWall.setAlpha(getColor().a);
		leftTraffic.setAlpha(getColor().a);
		rightTraffic.setAlpha(getColor().a);

		leftWall.setY(getY());
		rightWall.setY(getY());
		leftTraffic.setY(getY());
		rightTraffic.setY(getY());
		if (!close) {
			if (leftWall.getWidth() > 0) {
				// Opening speeds up because offset keeps growing and is subtracted again each
				// frame: at delta 0.1 the width goes 20, 19, 17, 14.
				offset += delta * 10;
				leftWall.setSize(leftWall.getWidth() - offset, leftWall.getHeight());
				rightWall.setSize(leftWall.getWidth(), rightWall.getHeight());
				rightWall.setX(rightWall.getX() + offset);
			} else {
				// The width can overshoot below zero, so it is pinned to 0 and the right wall
				// parked at the block's right edge.
				leftWall.setSize(0, getHeight());
				rightWall.setSize(0, getHeight());
				rightWall.setX(getX() + getWidth());
				offset = 0;
			}

		}
		if (close) {
			if (leftWall.getWidth() < 20) {
				// Closing grows both walls by 100 units per second, and the right wall slides left
				// by the same amount so its right edge stays put.
				offset += delta * 100;
				leftWall.setSize(offset, getHeight());
				rightWall.setSize(offset, getHeight());
				rightWall.setX(rightWall.getX() - delta * 100);
			} else {
				leftWall.setSize(20, getHeight());
				rightWall.setSize(20, getHeight());
				rightWall.setX(getX() + getWidth() - 20);
				offset = 0;
			}

		}
	}

	@Override
	public void hit(int damage) {
		// Damage is ignored while the walls are closed.
		if (!close) {
			super.hit(damage);
		}
	}

	@Override
	public void dispose() {
		leftWall.getTexture().dispose();
		rightWall.getTexture().dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (health > 0) {
			sprite.setY(getY());
			sprite.draw(batch);
			Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2 - textWidth / 2, getY() + getHeight() / 2 + textHeight / 2);
			leftWall.draw(batch);
			rightWall.draw(batch);
			leftTraffic.draw(batch);
			rightTraffic.draw(batch);
			// The teeth are placed after drawing, so their new positions show on the next frame.
			leftTraffic.setX(getX() + leftWall.getWidth());
			rightTraffic.setX(rightWall.getX() - rightTraffic.getWidth());
		}
		// The burst that die started keeps drawing once the block is gone.
		destroy.draw(batch);
	}

}
