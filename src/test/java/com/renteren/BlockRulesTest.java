/*
 * Checks block rules on small hand-written maps. load writes an id layer and a health layer to map
 * 900 and loads it, then tests call hit, moveDown, checkCollision or explosion and read health,
 * types and rows back by reflection. Steps run on the render thread through run and call. Where
 * the game animates, a test returns the map from call, sleeps on the test thread so frames pass,
 * and then checks in a second run.
 */
package com.renteren;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renteren.Objects.Ball;
import com.renteren.Objects.Blocks.Block;
import com.renteren.Objects.Blocks.BoltedBlock;
import com.renteren.Objects.Blocks.BoltedTrafficBlock;
import com.renteren.Objects.Blocks.Bomb;
import com.renteren.Objects.Blocks.DestructibleBlock;
import com.renteren.Objects.Blocks.IncreaseBallsCountBonusBlock;
import com.renteren.Objects.Blocks.LineLaserBlock;
import com.renteren.Objects.Blocks.RectangleBlock;
import com.renteren.Objects.Blocks.SolidBlock;
import com.renteren.Objects.Blocks.SplitBallBonusBlock;
import com.renteren.Objects.Blocks.TrafficBlock;
import com.renteren.Objects.Blocks.TriangleBlock;
import com.renteren.Objects.Map;
import com.renteren.Screens.BaseScreen;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static com.renteren.GameHarness.*;
import static com.renteren.LevelJobsTest.*;
import static org.junit.Assert.*;

/** The block rules of Map.createBlock, the map file reader and the scoring, on small test maps. */
public class BlockRulesTest {

    /**
     * Each test starts in level 1 with aiming possible, so the current screen is a BaseGameScreen
     * whose stage the test maps join.
     */
    @Before
    public void inALevel() {
        openLevel(1);
    }

    /**
     * Given a class, GameHarness.field reads the static field, so no screen instance is needed.
     */
    static Stage stage() {
        return field(BaseScreen.class, "stage");
    }

    /** Writes a map file with the given rows of ids (top row first, 11 each), all with one health, and loads it. */
    static Map load(int health, String... rows) {
        // The first row given becomes the top row: in a three-row map it is row 2. Every number,
        // zeros included, turns into the given health, so with health 5 the row "0 22 0" gives ids
        // "0,22,0," and healths "5,5,5,".
        StringBuilder ids = new StringBuilder(), healths = new StringBuilder();
        for (String row : rows) {
            ids.append(row.trim().replaceAll(" +", ",")).append(",\r\n");
            healths.append(row.trim().replaceAll("\\d+", Integer.toString(health)).replaceAll(" +", ",")).append(",\r\n");
        }
        // The file is overwritten, and the substring drops the health layer's last CRLF.
        Gdx.files.local("map/mapdata900.txt").writeString("[layer]\r\ntype=Tile Layer 1\r\ndata=\r\n" + ids
                + "[layer]\r\ntype=Tile Layer 2\r\ndata=\r\n" + healths.substring(0, healths.length() - 2), false);
        MapManager.getCurrentMap().clear();
        MapManager.loadMap(900, stage());
        return MapManager.getCurrentMap();
    }

    static int health(Map map, int x, int y) {
        return ((DestructibleBlock) map.getBlock(x, y)).getHealth();
    }

    /** The image of a block's destruction burst. */
    static Texture burst(Block block) {
        // Takes the texture of the first sprite of the first emitter of the private destroy
        // effect, so that assertSame can show two blocks share one texture object.
        return ((ParticleEffect) field(block, "destroy")).getEmitters().first().getSprites().first().getTexture();
    }

    /**
     * setX and setY place the corner, so half the ball's size is taken off to center it on the
     * point.
     */
    static Ball ball(float centerX, float centerY, float dirX, float dirY) {
        Ball ball = new Ball();
        ball.setX(centerX - ball.getWidth() / 2);
        ball.setY(centerY - ball.getHeight() / 2);
        ball.setDirection(new Vector2(dirX, dirY));
        return ball;
    }

    @Test
    public void everyLevelAndHundredBallMapOpensWithRowsOfElevenInBothLayers() {
        run(() -> {
            // Values of i up to 500 open levels through loadMap, and 501 to 510 open
            // mapdata100ball_1 to _10 directly.
            for (int i = 1; i <= 510; i++) {
                Map map;
                if (i <= 500) {
                    int balls = GameData.ballsCount.get(i - 1);
                    assertTrue(balls > 0 && balls <= 100);
                    MapManager.loadMap(i, stage());
                    map = MapManager.getCurrentMap();
                } else {
                    map = new Map("map/mapdata100ball_" + (i - 500) + ".txt", stage());
                }
                boolean destructible = false;
                // Solid blocks are DestructibleBlocks too, so they are left out of the count.
                for (Block b : (ArrayList<Block>) field(map, "blocks"))
                    destructible |= b instanceof DestructibleBlock && !(b instanceof SolidBlock);
                assertTrue(destructible);
                ArrayList<Integer> one = field(map, "layer1"), two = field(map, "layer2");
                assertTrue(one.size() > 0 && one.size() % 11 == 0);
                assertEquals(one.size(), two.size());
                ArrayList<Integer> preview = map.getFirst11Lines();
                // The preview holds at most 11 rows of 11 and must equal the start of layer1.
                assertTrue(preview.size() % 11 == 0 && preview.size() <= 121);
                assertEquals(one.subList(0, preview.size()), preview);
                map.clear();
            }
        });
    }

    @Test
    public void createBlockMakesEachTypeAtItsPlace() {
        run(() -> {
            Map map = load(5,
                    "1 2 3 4 5 6 7 8 9 11 12",
                    "13 16 17 20 21 22 23 24 0 0 0",
                    "0 0 0 0 0 0 0 0 0 0 0");
            Class<?>[] top = {RectangleBlock.class, RectangleBlock.class, TriangleBlock.class, TriangleBlock.class,
                    TriangleBlock.class, TriangleBlock.class, LineLaserBlock.class, LineLaserBlock.class, Bomb.class,
                    BoltedBlock.class, BoltedTrafficBlock.class};
            for (int x = 0; x < 11; x++) assertSame(top[x], map.getBlock(x, 2).getClass());
            Class<?>[] middle = {BoltedTrafficBlock.class, TrafficBlock.class, TrafficBlock.class, SolidBlock.class,
                    IncreaseBallsCountBonusBlock.class, IncreaseBallsCountBonusBlock.class,
                    IncreaseBallsCountBonusBlock.class, SplitBallBonusBlock.class};
            for (int x = 0; x < 8; x++) assertSame(middle[x], map.getBlock(x, 1).getClass());
            assertNull(map.getBlock(8, 1));
            assertNull(map.getBlock(0, 0));
            // The health layer's 5 reaches the rectangle as it is, but the solid block at (3,1) is
            // expected to hold 10000000.
            assertEquals(5, health(map, 0, 2));
            assertEquals(10000000, health(map, 3, 1));
            assertEquals(2, (int) field(map.getBlock(5, 1), "bonusBalls"));
            assertTrue((Boolean) field(map.getBlock(7, 2), "vertical"));
            assertFalse((Boolean) field(map.getBlock(6, 2), "vertical"));
            // Rows count upward: the empty last line is row 0, and row 2 lies above row 1.
            assertTrue(map.getBlock(0, 0) == null && map.getBlock(1, 2).getY() > map.getBlock(1, 1).getY());
            assertEquals(13 * 40, map.getMaxScore());

            assertSame(burst(map.getBlock(0, 2)), burst(map.getBlock(3, 1)));
            // libGDX sets a texture's handle to 0 on dispose, so the later check shows that clear
            // disposed the laser's line texture.
            Texture line = ((Sprite) field(map.getBlock(8, 2), "line")).getTexture();
            map.clear();
            assertEquals(0, line.getTextureObjectHandle());
        });
    }

    @Test
    public void fixedBlocksHoldWhatStandsOnThem() {
        // After (4,2) is destroyed and one moveDown, the solid and bolted blocks keep their
        // places, and so do the blocks standing on them, (0,1), (1,2) and (10,1). (2,1), over an
        // empty cell, drops to (2,0).
        final Map map = call(() -> {
            Map m = load(5,
                    "0 1 0 0 1 0 0 0 0 0 0",
                    "1 11 1 0 0 0 0 0 0 0 1",
                    "20 0 0 12 0 0 0 0 0 0 20");
            m.getBlock(4, 2).hit(5);
            m.moveDown();
            return m;
        });
        // Sleeping outside run lets frames pass; inside call it would hold the render thread.
        sleep(300);
        run(() -> {
            assertNull(map.getBlock(4, 2));
            assertTrue(map.getBlock(0, 0) instanceof SolidBlock);
            assertNotNull(map.getBlock(0, 1));
            assertTrue(map.getBlock(1, 1) instanceof BoltedBlock);
            assertNotNull(map.getBlock(1, 2));
            assertTrue(map.getBlock(3, 0) instanceof BoltedTrafficBlock);
            assertTrue(map.getBlock(10, 0) instanceof SolidBlock);
            assertNotNull(map.getBlock(10, 1));
            assertNotNull(map.getBlock(2, 0));
            assertNull(map.getBlock(2, 1));
        });
    }

    @Test
    public void lasersAndBombsHitTheirLines() {
        final Map map = call(() -> {
            Map m = load(5,
                    "0 0 8 0 0 1 0 0 0 9 0",
                    "1 0 1 0 0 7 0 0 0 0 1",
                    "20 0 1 0 0 1 0 0 9 0 0");
            // The horizontal laser at (5,1) hits the rest of its row but not its column. The
            // vertical one at (2,2) then hits its column, taking (2,1) from 4 to 3 and (2,0) from
            // 5 to 4.
            m.getBlock(5, 1).hit(1);
            assertEquals(4, health(m, 0, 1));
            assertEquals(4, health(m, 10, 1));
            assertEquals(4, health(m, 2, 1));
            assertEquals(5, health(m, 5, 0));
            assertEquals(5, health(m, 5, 2));
            m.getBlock(2, 2).hit(1);
            assertEquals(3, health(m, 2, 1));
            assertEquals(4, health(m, 2, 0));
            assertEquals(5, health(m, 5, 0));
            // Health is not held at zero: 5 - 6 leaves bomb (9,2) at -1, and the later hit brings
            // bomb (8,0) from 1 to 0.
            m.getBlock(8, 0).hit(4);
            m.getBlock(9, 2).hit(6);
            assertEquals(-1, health(m, 9, 2));
            m.getBlock(8, 0).hit(1);
            return m;
        });
        sleep(300);
        run(() -> {
            // Every block of row 0, the solid one included, is then expected at zero or below,
            // while (5,2), on the other bomb's row, keeps 5.
            assertTrue(health(map, 0, 0) <= 0);
            assertTrue(health(map, 2, 0) <= 0);
            assertTrue(health(map, 5, 0) <= 0);
            assertEquals(5, health(map, 5, 2));
            assertEquals(4, health(map, 10, 1));
        });
    }

    @Test
    public void trafficBlocksTakeHitsOnlyWhileOpenAndSwitchEachTurn() {
        final Map map = call(() -> {
            Map m = load(5,
                    "16 17 12 13 0 0 0 0 0 0 0",
                    "0 0 0 0 0 0 0 0 0 0 0");
            // Ids 16 and 12 ignore this hit, and 17 and 13 take it. After moveDown the traffic
            // blocks drop to row 0 and the bolted ones stay in row 1. Each has then switched: 16
            // and 12 fall to 4, while 17 and 13 stay at 4.
            for (int x = 0; x < 4; x++) m.getBlock(x, 1).hit(1);
            assertEquals(5, health(m, 0, 1));
            assertEquals(4, health(m, 1, 1));
            assertEquals(5, health(m, 2, 1));
            assertEquals(4, health(m, 3, 1));
            m.moveDown();
            return m;
        });
        sleep(300);
        run(() -> {
            assertTrue(map.getBlock(0, 0) instanceof TrafficBlock && map.getBlock(1, 0) instanceof TrafficBlock);
            assertTrue(map.getBlock(2, 1) instanceof BoltedTrafficBlock && map.getBlock(3, 1) instanceof BoltedTrafficBlock);
            for (int x = 0; x < 2; x++) map.getBlock(x, 0).hit(1);
            for (int x = 2; x < 4; x++) map.getBlock(x, 1).hit(1);
            assertEquals(4, health(map, 0, 0));
            assertEquals(4, health(map, 1, 0));
            assertEquals(4, health(map, 2, 1));
            assertEquals(4, health(map, 3, 1));
        });
    }

    @Test
    public void bonusBlocksAddBallsOrTurnThem() {
        final int[] before = new int[2];
        final Map map = call(() -> {
            Map m = load(1,
                    "0 22 0 0 0 24 0 0 0 0 0",
                    "0 0 0 0 0 0 0 0 0 0 0");
            // With health 1 the first hit destroys the bonus block, so the second hit adds nothing
            // and the count rises by its 2 balls only. The ball objects themselves are counted
            // after the 1.5 s sleep.
            before[0] = current().totalBallsCount;
            before[1] = current().balls.size();
            Block bonus = m.getBlock(1, 1);
            bonus.hit(1);
            bonus.hit(1);
            assertEquals(before[0] + 2, current().totalBallsCount);
            assertTrue(bonus.isDead() && current().orderToDelete.contains(bonus));

            Block split = m.getBlock(5, 1);
            // The ball starts 10 below the split block's point at corner plus 13 and moves
            // straight up. It must leave between 45° and 135° but not at 90°, with Vector2.angle
            // counting degrees from +x. A second check, with lastCollision set to the block,
            // changes nothing.
            Vector2 center = new Vector2(split.getX() + 13, split.getY() + 13);
            Ball ball = ball(center.x, center.y - 10, 0, 1);
            split.checkCollision(ball);
            float angle = ball.getDirection().angle();
            assertTrue(angle >= 45 && angle <= 135 && angle != 90);
            assertSame(split, ball.lastCollision);
            split.checkCollision(ball);
            assertEquals(angle, ball.getDirection().angle(), 0);
            return m;
        });
        sleep(1500);
        assertEquals(before[1] + 2, (int) call(() -> current().balls.size()));
    }

    @Test
    public void aBallBonusCaughtWhileTheBallsAreLeavingLetsTheTurnEnd() {
        // Level 10 replaces the @Before level. With health 1000 nothing breaks, so the turn ends
        // in PAUSE, and the bonus is hit while the launched balls are out.
        openLevel(10);
        final int[] before = new int[1];
        final Block bonus = call(() -> {
            before[0] = current().balls.size();
            return load(1000, "0 0 0 0 0 0 0 0 0 0 1", "0 0 0 0 0 22 0 0 0 0 0", "0 0 0 0 0 0 0 0 0 0 0").getBlock(5, 1);
        });
        launch(60, 600);
        run(() -> bonus.hit(1));
        waitUntil(30, () -> GameData.gameState == GameState.PAUSE);
        assertEquals(before[0] + 2, (int) call(() -> current().balls.size()));
    }

    @Test
    public void trianglesBounceOffTheirSlantedSide() {
        run(() -> {
            Map map = load(5,
                    "3 4 5 6 0 0 0 0 0 0 0",
                    "0 0 0 0 0 0 0 0 0 0 0");
            // Each triangle gets a ball 4 off its middle (corner plus 23) toward one corner,
            // moving vertically. Type 3, with the ball up and right and moving down, must send it
            // right, (1, 0). Each bounce costs the triangle one point, 5 to 4.
            float[][] cases = { // type offset x, y of the ball from the middle, its direction, the bounce
                    {4, 4, 0, -1, 1, 0}, {-4, 4, 0, -1, -1, 0}, {-4, -4, 0, 1, -1, 0}, {4, -4, 0, 1, 1, 0}};
            for (int x = 0; x < 4; x++) {
                Block t = map.getBlock(x, 1);
                float[] c = cases[x];
                Ball ball = ball(t.getX() + 23 + c[0], t.getY() + 23 + c[1], c[2], c[3]);
                t.checkCollision(ball);
                assertEquals(c[4], ball.getDirection().x, 0.01);
                assertEquals(c[5], ball.getDirection().y, 0.01);
                assertEquals(4, health(map, x, 1));
            }
            Block t = map.getBlock(0, 1);
            // A ball below triangle 3 that moves up is sent straight back down.
            Ball ball = ball(t.getX() + 23, t.getY() - 4, 0, 1);
            t.checkCollision(ball);
            assertEquals(new Vector2(0, -1), ball.getDirection());
        });
    }

    @Test
    public void destroyedBlocksScoreUpToOneNinetyAndTheTrapTakesItsShare() {
        run(() -> {
            Map map = load(1,
                    "1 1 1 1 1 1 1 1 1 1 1",
                    "1 1 1 1 1 1 1 1 1 1 0");
            GameData.currentScore = 0;
            GameData.currentScoreIncrease = 10;
            // Starting from an increase of 10, the 21 blocks are expected to give 2280: 10 + 20 +
            // … + 190 = 1900 for the first 19, plus two more at 190.
            for (int i = 0; i < 21; i++) map.getBlock(i % 11, 1 - i / 11).hit(1);
            assertEquals(2280, GameData.currentScore);

            map = load(1, "1 1 1 1 1 0 0 0 0 0 0");
            int[] health = {20, 7, 3, 2, 1}, after = {13, 5, 1, 1, 0};
            // hit(1 - h) on a health-1 block leaves it at h, so hit(-19) gives 20. explosion must
            // then take 20, 7, 3, 2, 1 to 13, 5, 1, 1, 0.
            for (int x = 0; x < 5; x++) map.getBlock(x, 0).hit(1 - health[x]);
            map.explosion();
            for (int x = 0; x < 5; x++) assertEquals(after[x], health(map, x, 0));
        });
    }
}
