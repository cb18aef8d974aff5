/*
 * Draws a destructible block and centers its count text over it.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;

public class RectangleBlock extends DestructibleBlock {

	public RectangleBlock(int type,int x, int y, int health, Stage blockStage) {
		super(type,x, y, health, blockStage);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Skipped at zero health or full transparency; half the text width and height offset the
		// text from the block's middle.
		if (health > 0 && getColor().a != 0.0f){
			Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2  -  textWidth / 2, getY() + getHeight() / 2 + textHeight / 2);
		}
	}

}
