/*
 * Builds and runs the grid of blocks for a level, adding each block to a shared Stage. The grid is
 * either read from a text asset holding two comma-separated tile layers (type ids and a per-cell
 * step) or generated one random row at a time. Rows count upward from 0 at the bottom, and
 * moveDown slides the movable blocks one row per turn while fixed blocks, and blocks stacked on
 * them, stay put. isLose and isWin then check the lowest movable row and the remaining health.
 * maxX and maxY are static, so every Map shares them; only the file constructor raises them and
 * clear resets them.
 */
package com.renteren.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.renteren.GameData;
import com.renteren.GameMode;
import com.renteren.GameState;
import com.renteren.Main;
import com.renteren.MapManager;
import com.renteren.Objects.Blocks.Block;
import com.renteren.Objects.Blocks.BoltedBlock;
import com.renteren.Objects.Blocks.BoltedTrafficBlock;
import com.renteren.Objects.Blocks.Bomb;
import com.renteren.Objects.Blocks.BonusBlock;
import com.renteren.Objects.Blocks.DestructibleBlock;
import com.renteren.Objects.Blocks.IncreaseBallsCountBonusBlock;
import com.renteren.Objects.Blocks.LineLaserBlock;
import com.renteren.Objects.Blocks.RectangleBlock;
import com.renteren.Objects.Blocks.SolidBlock;
import com.renteren.Objects.Blocks.SplitBallBonusBlock;
import com.renteren.Objects.Blocks.TrafficBlock;
import com.renteren.Objects.Blocks.TriangleBlock;
import com.renteren.ScreenManager;
import com.renteren.Screens.ClassicModeScreen;
import com.renteren.Screens.GameScreen;

import java.util.ArrayList;
import java.util.Random;

public class Map extends Actor {

    private FileHandle file;
    /**
     * Block type ids from the first tile layer, in file order; id 0 is an empty cell.
     */
    private ArrayList<Integer> layer1 = new ArrayList<Integer>();
    /**
     * Values from the second tile layer, index-aligned with layer1 and passed to each block as its
     * step.
     */
    private ArrayList<Integer> layer2 = new ArrayList<Integer>();
    private ArrayList<Block> blocks = new ArrayList<Block>();
    private Random random = new Random();
    /**
     * Cells per row; both parsing and generation assume this width.
     */
    private int mapSizeX = 11;

    private Stage stage;
    /**
     * Row where generated lines appear; blocks created above it start transparent.
     */
    private int invisibleLineRow = 10;

    /**
     * moveDown scans the grid only up to these bounds.
     */
    private static int maxX, maxY;

    private int destructibleBlocksCount = 0;
    private int rowsCount = 0;

    /**
     * Forty points per destructible block counted in createBlock, so 25 such blocks give 1000;
     * clear resets the count.
     */
    public int getMaxScore() {
        return destructibleBlocksCount * 40;
    }

    /**
     * init runs first so that layer1 and layer2 are filled before any block is built.
     */
    public Map(String mapFile, Stage s) {

        stage = s;

        init(mapFile);

        // q counts cells from the end of the file. With 22 ids, index 21 gives q=0 and cell (10,
        // 0), index 11 gives q=10 and cell (0, 0), and index 10 gives q=11 and cell (10, 1). So
        // the file's last line becomes row 0 and the column order is kept.
        int q = 0;
        for (int i = layer1.size() - 1; i >= 0; i--) {
            int x = mapSizeX - q % mapSizeX - 1;
            int y = q / mapSizeX;
            q++;

            Block b = createBlock(layer1.get(i), layer2.get(i), x, y, s);

            // Id 0 yields no block, leaving the cell empty.
            if (b != null) {
                s.addActor(b);
                blocks.add(b);
                b.toBack();
            }
        }

        // This second pass runs once all blocks exist. It records the highest row and column for
        // moveDown's scan and raises laser blocks above the blocks just sent back.
        for (Block b : blocks) {
            if (b.getRow() > maxY) {
                maxY = b.getRow();
            }
            if (b.getCol() > maxX) {
                maxX = b.getCol();
            }

            if (b.getClass() == LineLaserBlock.class) {
                b.toFront();
            }
        }

    }


    /**
     * Step given to the next generated line, raised by one per generateLine call.
     */
    private int step = 1;

    /**
     * Builds a map with no layers, whose blocks come only from generateLine; rowsCount stays 0.
     */
    public Map(Stage s) {

        stage = s;

        invisibleLineRow = 10;

    }

    /**
     * Fills row invisibleLineRow column by column with at most six blocks, all using the current
     * step. Once six are placed, the remaining columns are skipped.
     */
    public void generateLine() {

        int maxBlocksCount = 6;
        int blocksCount = 0;
        for (int i = 0; i < mapSizeX; i++) {
            if (blocksCount == maxBlocksCount) {
                continue;
            }
            // Ten outcomes: 0–1 a rectangle, 2–3 one of triangles 3–6, 4 a bonus block, 5 laser 7
            // or 8, and 6–9 an empty cell.
            int r = random.nextInt(10);
            int type = 1;

            switch (r) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = random.nextInt(4) + 3;
                    break;
                case 3:
                    type = random.nextInt(4) + 3;
                    break;
                case 4:
                    type = 21;
                    break;
                case 5:
                    type = random.nextInt(2) + 7;
                    break;
                default:
                    continue;
            }

            // The row equals invisibleLineRow rather than exceeding it, so new blocks are visible.
            Block b = createBlock(type, step, i, invisibleLineRow, stage);

            blocks.add(b);
            stage.addActor(b);

            b.toBack();
            blocksCount++;
        }

        step++;

    }

    /**
     * Takes every block actor off the stage and disposes it, then resets the counters, the shared
     * bounds, both layers and the move counter.
     */
    @Override
    public void clear() {
        for (Block b : blocks) {
            stage.getActors().removeValue(b, false);
            b.dispose();
        }
        blocks.clear();
        rowsCount = 0;
        destructibleBlocksCount = 0;
        maxX = maxY = 0;

        layer1.clear();
        layer2.clear();

        movedCount = 0;
    }

    /**
     * Returns the ids of the first min(rowsCount, 11) rows in file order, from the top of the
     * file. rowsCount 3 gives 33 ids, and 0 gives an empty list.
     */
    public ArrayList<Integer> getFirst11Lines() {

        ArrayList<Integer> firstId = new ArrayList<Integer>();
        int rows = rowsCount;
        if (rows > 11) {
            rows = 11;
        }
        for (int i = 0; i < mapSizeX * rows; i++) {
            firstId.add(layer1.get(i));
        }

        return firstId;

    }

    public void delete3Lines() {
        // Clears the three lowest rows of movable, non-bonus blocks, but any block in those
        // rows is hit.
        int minRow = getMinRow();
        // With no live movable block, minRow is 100000000 and no row matches.
        for (Block b : blocks) {
            if (b.getRow() == minRow || b.getRow() == minRow + 1 || b.getRow() == minRow + 2) {
                b.die();
                b.hit(100000000);
            }
        }
    }

    /**
     * Lowest y among live blocks that are neither bonus nor fixed, truncated to int; 100000000
     * when there is none.
     */
    public int getMinY() {
        int minY = 100000000;

        for (Block b : blocks) {
            if (b instanceof BonusBlock || isNotMovable(b)) {
                continue;
            }

            if (b.getY() < minY && !b.isDead()) {
                minY = (int) b.getY();
            }
        }

        return minY;
    }

    /**
     * Uses the same selection as getMinY but compares grid rows; isLose and delete3Lines rely on
     * this row.
     */
    public int getMinRow() {
        int minRow = 100000000;

        for (Block b : blocks) {
            if (b instanceof BonusBlock || isNotMovable(b)) {
                continue;
            }

            if (b.getRow() < minRow && !b.isDead()) {
                minRow = b.getRow();
            }
        }

        return minRow;
    }

    /**
     * Turns a tile id into a block at column x, row y; id 0 gives null, which callers treat as an
     * empty cell.
     */
    private Block createBlock(int type, int step, int x, int y, Stage s) {
        int blockSize = GameData.blockSize;

        float startX = x * blockSize + 6;
        // This reduces to 398 + y * blockSize. In classic mode it is replaced below by a fixed
        // height two blocks and 30 units under the field's top, so there only the y * 2 gap
        // separates rows.
        float startY = this.startY + blockSize * 4 + (y - 4) * blockSize;

        if (GameData.mode == GameMode.CLASSIC) {
            startY = GameData.gameFieldBounds.y + GameData.gameFieldBounds.height;
            startY -= GameData.blockSize * 2;
            startY -= 30;
        }

        Block b = null;

        switch (type) {
            case 0:
                break;
            case 1:
            case 2:
                b = new RectangleBlock(type, x, y, step, s);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                b = new TriangleBlock(type, x, y, step, s);
                break;
            case 7:
            case 8:
                b = new LineLaserBlock(type, x, y);
                break;
            case 9:
                b = new Bomb(type, x, y, step, s);
                break;
            case 11:
                b = new BoltedBlock(1, x, y, step, s);
                break;
            case 12:
                b = new BoltedTrafficBlock(1, x, y, step, false, s);
                break;
            case 13:
                b = new BoltedTrafficBlock(1, x, y, step, true, s);
                break;
            case 16:
                b = new TrafficBlock(1, x, y, step, false, s);
                break;
            case 17:
                b = new TrafficBlock(1, x, y, step, true, s);
                break;
            case 20:
                b = new SolidBlock(type, x, y, 10000000, s);
                break;
            case 21:
                b = new IncreaseBallsCountBonusBlock(type, x, y, 1);
                break;
            case 22:
                b = new IncreaseBallsCountBonusBlock(type, x, y, 2);
                break;
            case 23:
                b = new IncreaseBallsCountBonusBlock(type, x, y, 3);
                break;
            case 24:
                b = new SplitBallBonusBlock(type, x, y);
                break;
        }

        // Feeds getMaxScore.
        if (b instanceof DestructibleBlock) {
            destructibleBlocksCount++;
        }

        if (type != 0) {
            // Adds 2 units per column and per row, so cells sit blockSize + 2 apart, the same
            // distance moveDown shifts a block. Column 3, for example, lands at 3 * blockSize +
            // 12.
            b.setPosition(startX + x * 2, startY + y * 2);
            // Rows beyond the visible line start transparent; moveDown() fades them in once they
            // reach invisibleLineRow.
            if (y > invisibleLineRow) {
                b.setAlpha(0);
            }
        }

        return b;

    }

    public void deleteBlocks(ArrayList<Block> blocksToDelete) {

        // Removes blocks only from this list; their actors stay on the stage, so callers take them
        // off it first. A block listed twice leaves, and is released, once.
        for (Block b : blocksToDelete) {
            if (blocks.remove(b)) {
                b.dispose();
            }
        }

    }

    public boolean isLose() {

        // With no live movable non-bonus block, getMinRow() returns 100000000 and the game is
        // never lost.
        int minRow = getMinRow();
        System.out.println(minRow);
        // Row 1 only raises the warning on the current screen, whose type is chosen by the
        // mode; row 0 ends the game.
        if (minRow == 1) {
            if (GameData.mode == GameMode.BRICKS) {
                ((GameScreen) ScreenManager.getCurrentScreen()).warning = true;
            } else if (GameData.mode == GameMode.CLASSIC) {
                ((ClassicModeScreen) ScreenManager.getCurrentScreen()).warning = true;
            }
        }

        if (minRow == 0) {
            GameData.gameState = GameState.LOSE;
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when every non-solid destructible block has health at or below 0; once a live one
     * is found, win stays false. With no such block, the map counts as won. A win is logged under
     * a name chosen by mode, and other modes log nothing.
     */
    public boolean isWin() {
        boolean win = true;

        for (Block b : blocks) {
            if (b instanceof DestructibleBlock && !(b instanceof SolidBlock)) {
                if (win) {
                    if (((DestructibleBlock) b).getHealth() <= 0) {
                        continue;
                    }
                    win = false;
                } else {
                    win = false;
                }
            }
        }

        if (win) {
            if (GameData.mode == GameMode.BRICKS) {
                Main.logger.logLevelFinish("Level " + MapManager.getCurrentMapNumber());
            } else if (GameData.mode == GameMode.BALLS100) {
                Main.logger.logLevelFinish("Balls 100");
            } else if (GameData.mode == GameMode.CLASSIC){
                Main.logger.logLevelFinish("Classic");
            }
        }

        return win;
    }

    /**
     * Fixed blocks are skipped by getMinRow and getMinY and held in place by moveDown; a null
     * argument returns false.
     */
    public boolean isNotMovable(Block b) {
        return b instanceof SolidBlock || b instanceof BoltedTrafficBlock || b instanceof BoltedBlock;
    }

    /**
     * Linear scan returning the first block at that column and row, or null for an empty cell.
     */
    public Block getBlock(int x, int y) {
        for (Block b : blocks) {
            if (b.getCol() == x && b.getRow() == y) {
                return b;
            }
        }
        return null;
    }

    private int movedCount = 0;
    private float startY = 398;

    /**
     * Damages each destructible block by a truncated share of its health. Above 10 it loses 35%
     * (20 loses 7), from 5 to 10 it loses 40% (5 loses 2), from 2 to 4 it loses 67% (3 loses 2, 2
     * loses 1), and at 1 it loses 1. Health of 0 or below is left alone.
     */
    public void explosion() {
        for (Block b : blocks) {
            if (b instanceof DestructibleBlock) {
                DestructibleBlock db = (DestructibleBlock) b;

                if (db.getHealth() > 10) {
                    db.hit((int) (db.getHealth() * 0.35f));
                    continue;
                }

                if (db.getHealth() <= 10 && db.getHealth() >= 5) {
                    db.hit((int) (db.getHealth() * 0.4f));
                    continue;
                }

                if (db.getHealth() < 5 && db.getHealth() > 1) {
                    db.hit((int) (db.getHealth() * 0.67f));
                    continue;
                }

                if (db.getHealth() == 1) {
                    db.hit(1);
                    continue;
                }

            }
        }
    }

    public void moveDown() {

        ArrayList<Block> deadBlocks = new ArrayList<Block>();
        ArrayList<Block> statics = new ArrayList<Block>();

        for (Block b : this.blocks) {
            if (b instanceof DestructibleBlock) {
                if (((DestructibleBlock) b).getHealth() <= 0) {
                    deadBlocks.add(b);
                }
            }
        }

        // Dead blocks leave only this list; they are neither disposed nor taken off the stage
        // here.
        this.blocks.removeAll(deadBlocks);

        // Fixed blocks and everything stacked above them in the same column stay in place
        boolean canMove = false;

        // Scans each column from row 0 upward. A fixed block starts a run, and every following
        // block in that column joins statics until an empty cell ends it. For a fixed block at row
        // 2, blocks at rows 3 and 4, an empty row 5 and a block at row 6, rows 2 to 4 stay and row
        // 6 moves.
        for (int i = 0; i <= maxX; i++) {
            for (int j = 0; j <= maxY; j++) {
                Block b = getBlock(i, j);

                if (isNotMovable(b)) {
                    statics.add(b);
                    canMove = true;
                }

                if (b == null) {
                    canMove = false;
                }

                if (canMove && !statics.contains(b)) {
                    statics.add(b);
                }
            }

        }

        // movedCount is shared with the callbacks below and reset here, so the fade-in fires only
        // if no other moveDown starts before every movable block finishes.
        movedCount = 0;
        final int movablesCount = (this.blocks.size() - statics.size());

        for (final Block b : this.blocks) {
            // Traffic blocks switch status each turn, whether they move or not.
            if (b instanceof TrafficBlock) {
                ((TrafficBlock) b).changeStatus();
            }
            if (statics.contains(b)) {
                continue;
            }
            SequenceAction s = new SequenceAction();
            MoveByAction m = new MoveByAction();
            // One cell plus its 2-unit gap, covered in 0.1 seconds.
            m.setAmountY(-GameData.blockSize - 2);
            m.setDuration(0.1f);
            RunnableAction ra = new RunnableAction();
            ra.setRunnable(new Runnable() {
                @Override
                public void run() {
                    // The row changes only after the slide ends, so row queries during the
                    // animation still see the old rows.
                    b.setRow(b.getRow() - 1);
                    movedCount++;
                    // When the last movable block arrives, blocks now on invisibleLineRow are set
                    // transparent and then fade in after 0.1 seconds.
                    if (movedCount == movablesCount) {
                        for (Block b : Map.this.blocks) {
                            if (b.getRow() == invisibleLineRow) {
                                b.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1, 0.1f)));
                            }
                        }
                    }
                }
            });
            s.addAction(m);
            s.addAction(ra);
            b.addAction(s);
        }

    }

    /**
     * Does nothing while lost, while balls return or while paused. Otherwise each block that
     * accepts collisions tests every ball.
     */
    public void checkBallsIntersection(ArrayList<Ball> balls) {

        if (GameData.gameState == GameState.LOSE
                || GameData.gameState == GameState.BALLS_RETURNING
                || GameData.gameState == GameState.PAUSE) {

            return;

        }

        for (Block b : blocks) {

            if (b.isCollision()) {

                for (Ball ball : balls) {
                    b.checkCollision(ball);
                }
            }
        }

    }

    /**
     * Shifts every block by d without changing its row or column.
     */
    public void move(Vector2 d) {
        for (Block b : blocks) {
            b.setX(b.getX() + d.x);
            b.setY(b.getY() + d.y);
        }
    }

    /**
     * Reads an internal asset with two labelled tile layers, each a comma-separated list of
     * integer ids. The substrings below cut them out with fixed character offsets from the layer
     * labels.
     */
    public void init(String fileName) {
        file = Gdx.files.internal(fileName);

        String text = file.readString();

        // Cut out the comma-separated tile ids of both layers
        String txt1 = text.substring(text.indexOf("Tile Layer 1")
                + "data=".length() + "Tile Layer 1".length() + "type=".length() - 1, text.indexOf("Tile Layer 2")
                - "[layer]\n".length() - "type=\n".length() - 3);

        // The second layer runs to the end of the text, less its final character.
        String txt2 = text.substring(text.indexOf("Tile Layer 2") + "data=".length()
                + "Tile Layer 1".length() + "type=".length() - 1, text.length() - 1);

        String[] one = txt1.split(",");
        String[] two = txt2.split(",");

        for (String s : one) {
            // A cell that starts a new line carries a two-character line break before its digits,
            // which is cut off here. Any other non-digit text makes parseInt throw.
            if (s.contains("\r\n")) {
                s = s.substring(2, s.length());
            }
            layer1.add(Integer.parseInt(s));
        }

        // h2 ends at the index where the trailing run of zeros begins. With 33 ids whose last 11
        // are zero, h2 is 22 and rowsCount is 3. If the last id is non-zero, the loop stops at
        // once, h2 stays 0 and rowsCount is 1.
        int h = layer1.size() - 1;
        int h2 = 0;
        for (int i = h; i >= 0; i--) {
            if (layer1.get(i) != 0) {
                break;
            }
            h2 = i;
        }

        rowsCount = h2 / mapSizeX + 1;

        for (String s : two) {
            if (s.contains("\r\n")) {
                s = s.substring(2, s.length());
            }
            layer2.add(Integer.parseInt(s));
        }
    }

    /**
     * Hits each destructible block in the column with the given damage.
     */
    public void hitCol(int col, int damage) {
        for (Block b : blocks) {
            if (b instanceof DestructibleBlock) {
                if (b.getCol() == col) {
                    b.hit(damage);
                }
            }
        }
    }

    /**
     * Hits each destructible block in the row. When solids is set, solid blocks first take
     * 10000000, the step they are created with, and then the damage as well.
     */
    public void hitRow(int row, int damage, boolean solids) {
        for (Block b : blocks) {
            if (b instanceof DestructibleBlock) {
                if (b.getRow() == row) {
                    if (solids) {
                        if (b instanceof SolidBlock) {
                            b.hit(10000000);
                        }
                    }

                    b.hit(damage);
                }
            }
        }
    }
}
