/*
 * Bonus block that turns a touching ball by a random angle, with contact tested as two circles
 * overlapping.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.math.Vector2;
import com.renteren.Objects.Ball;

import java.util.Random;

public class SplitBallBonusBlock extends BonusBlock {
	private static Random random = new Random();

	public SplitBallBonusBlock(int type, int x, int y) {
		super(type, x, y);
	}

	public void hit(Ball ball) {
		// nextFloat lies in [0, 1), so the turn falls between -45 and +45 degrees; a draw of 0.5
		// gives no turn.
		float angle = -45f + random.nextFloat() * 90f;
		ball.getDirection().rotate(angle);
	}

	@Override
	public void checkCollision(Ball ball) {
		// Marking the ball with this block stops a second turn on later frames while it still
		// overlaps.
		if (ball.lastCollision != this) {
			Vector2 ballCenter = new Vector2(ball.getX() + ball.getWidth() / 2, ball.getY() + ball.getHeight() / 2);
			float distance = ballCenter.dst(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
			if (distance < (sprite.getWidth() / 2 + ball.getWidth() / 2)) {
				hit(ball);
				ball.lastCollision = this;
			}
		}
	}

	@Override
	public void hit(int damage) {

	}

}
