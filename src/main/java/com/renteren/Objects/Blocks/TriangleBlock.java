/*
 * Destructible block shaped as a right triangle whose corner layout follows blockId 3 to 6.
 * calculateBounds rebuilds the three vertices and a text offset whenever the position is set. act
 * shifts the vertices by any vertical movement of bounds. checkCollision tests each edge against
 * the ball, reflecting it and taking one hit on the first edge it touches.
 */
package com.renteren.Objects.Blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Assets;
import com.renteren.Objects.Ball;

public class TriangleBlock extends DestructibleBlock {
	/**
	 * Shift of the count text toward the filled half, 10 units on each axis.
	 */
	private Vector2 offset = new Vector2();

	private final float baseOffset;

	private TriangleBounds triangle;

	public TriangleBlock(int type, int x, int y, int health, Stage blockStage) {
		super(type, x, y, health, blockStage);
		baseOffset = 10;
		triangle = new TriangleBounds();
		calculateBounds();
	}

	private void calculateBounds() {
		// Case 3 fills the lower-left half, 4 the lower-right, 5 the upper-right and 6 the
		// upper-left; any other id leaves the vertices unset.
		switch (blockId) {
		case 3:
			offset = new Vector2(-baseOffset, -baseOffset);
			triangle.a = new Vector2(getX(), getY() + getHeight());
			triangle.b = new Vector2(getX(), getY());
			triangle.c = new Vector2(getX() + getWidth(), getY());
			break;
		case 5:
			offset = new Vector2(baseOffset, baseOffset);
			triangle.a = new Vector2(getX(), getY() + getHeight());
			triangle.b = new Vector2(getX() + getWidth(), getY());
			triangle.c = new Vector2(getX() + getWidth(), getY() + getHeight());
			break;
		case 4:
			offset = new Vector2(baseOffset, -baseOffset);
			triangle.a = new Vector2(getX(), getY());
			triangle.b = new Vector2(getX() + getWidth(), getY());
			triangle.c = new Vector2(getX() + getWidth(), getY() + getHeight());
			break;
		case 6:
			offset = new Vector2(-baseOffset, baseOffset);
			triangle.b = new Vector2(getX(), getY() + getHeight());
			triangle.a = new Vector2(getX(), getY());
			triangle.c = new Vector2(getX() + getWidth(), getY() + getHeight());
			break;
		}

	}

	@Override
	public void setX(float x) {
		super.setX(x);
		calculateBounds();
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		calculateBounds();
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		calculateBounds();
	}

	@Override
	public void checkCollision(Ball ball) {
		// Edges are tried in turn, and the first one hit ends the check, so one contact bounces
		// the ball only once.
		if (ball.lastCollision != this) {
			if (checkLinesIntersection(triangle.a, triangle.b, ball))
				return;
			if (checkLinesIntersection(triangle.a, triangle.c, ball))
				return;
			if (checkLinesIntersection(triangle.b, triangle.c, ball))
				return;
		}
	}

	public boolean checkLinesIntersection(Vector2 a, Vector2 b, Ball ball) {
		// An edge counts as hit when the ball center lies closer to it than half the ball width.
		if (Intersector.distanceSegmentPoint(a.x, a.y, b.x, b.y, ball.getX() + ball.getWidth() / 2, ball.getY() + ball.getHeight() / 2) < ball.getWidth() / 2) {
			float diffAngle = b.cpy().sub(a).angle();
			System.out.println(diffAngle);
			// An angle divisible by 90 means a horizontal or vertical edge; any other angle marks
			// the hypotenuse.
			if (diffAngle % 90 != 0) {
				Vector2 diffVector2 = new Vector2(b.x - a.x, b.y - a.y);
				Vector2 normal = new Vector2(diffVector2.y, -diffVector2.x).nor();
				diffAngle = diffVector2.angle();
				float ballAngle = ball.getDirection().angle();
				// In a square case-3 block, edge a to b has angle 315 and its normal 225; a ball
				// heading at 270 gives 90 - (270 - 315) = 135, which turns the normal to 0, so the
				// ball leaves along +x as a unit vector.
				float correctingAngle = 90 - (ballAngle - diffAngle);
				normal.rotate(correctingAngle);
				ball.getDirection().set(normal);
			} else {

				// Vertical edges share x, and that selects which axis invertDirection flips.
				if (a.x == b.x) {
					ball.invertDirection(true, false);
				} else {
					ball.invertDirection(false, true);
				}

			}
			ball.lastCollision = this;
			hit(1);
			return true;
		}
		return false;
	}

	@Override
	public void act(float delta) {
		// The vertices follow the parent's vertical movement of bounds by the same amount: y going
		// from 100 to 98 lowers each vertex by 2.
		float lastY = bounds.getY();
		super.act(delta);
		if (bounds.y != lastY) {
			triangle.a.set(triangle.a.x, triangle.a.y + bounds.y - lastY);
			triangle.b.set(triangle.b.x, triangle.b.y + bounds.y - lastY);
			triangle.c.set(triangle.c.x, triangle.c.y + bounds.y - lastY);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (health > 0 && getColor().a != 0.0f) {
			Assets.blocksCountFont.draw(batch, layout, getX() + getWidth() / 2 - textWidth / 2 + offset.x, getY() + getHeight() / 2 + textHeight / 2 + offset.y);
		}
	}

	class TriangleBounds {
		public Vector2 a;
		public Vector2 b;
		public Vector2 c;
	}
}
