/*
 * Renders a destructible block with a bolt in each corner, drawn only while health stays above
 * zero.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;

public class SolidBlock extends DestructibleBlock {
	/**
	 * One sprite is moved and drawn four times per frame rather than keeping four copies.
	 */
	private Sprite bolt = Assets.gameAtlas.createSprite("game_img_bolt-0");

	public SolidBlock(int type, int x, int y, int health, Stage blockStage) {
		super(type, x, y, health, blockStage);
		bolt.setSize(10, 10);
	}

	@Override
	public void hit(int damage) {
		health -= damage;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (health > 0) {
			super.draw(batch, parentAlpha);
			// Each bolt sits 4 units in from its corner; the far corners also subtract the bolt's
			// 10-unit size.
			bolt.setPosition(getX() + 4, getY() + 4);
			bolt.draw(batch);
			bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + 4);
			bolt.draw(batch);
			bolt.setPosition(getX() + 4, getY() + getHeight() - 4 - bolt.getHeight());
			bolt.draw(batch);
			bolt.setPosition(getX() + getWidth() - 4 - bolt.getWidth(), getY() + getHeight() - 4 - bolt.getHeight());
			bolt.draw(batch);
		}
	}

}
