/*
 * Builds a puzzle level from an image in which each pixel is one grid cell, and keeps that grid
 * both as drawable objects and as a MatrixBox matrix indexed [x][y]. init scans the pixmap,
 * matches each pixel colour against BLOCK_TYPE, creates the object and its cell, then wires up
 * portals and gate buttons, picks shadow regions for obstacles and the outer border, and snapshots
 * the starting matrix. Any colour not in BLOCK_TYPE becomes a ColorCircle, grouped into a family
 * by colour. resetMatrix, saveLastMatrix and loadLastMatrix copy cell state between the live
 * matrix and snapshots for restarts and undo, and render draws floor, items and circles in that
 * order.
 */
package com.raldelix.chrooma.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.raldelix.chrooma.game.objects.AbstractGameObject;
import com.raldelix.chrooma.game.objects.Arrow;
import com.raldelix.chrooma.game.objects.ColorCircle;
import com.raldelix.chrooma.game.objects.Destroyer;
import com.raldelix.chrooma.game.objects.EmptyBox;
import com.raldelix.chrooma.game.objects.Gate;
import com.raldelix.chrooma.game.objects.GateButton;
import com.raldelix.chrooma.game.objects.MatrixBox;
import com.raldelix.chrooma.game.objects.Obstacle;
import com.raldelix.chrooma.game.objects.Portal;

public class Level {

    /**
     * Fully qualified class name, usable as a log tag.
     */
    public static final String TAG = Level.class.getName();

    /**
     * Reserved pixel colours for the level image; a pixel that matches none of them is read as a
     * coloured circle.
     */
    public enum BLOCK_TYPE {
        EMPTY(255, 255, 255),
        PORTAL(127, 127, 127),
        OBSTACLE(0, 0, 0),
        GATE_OR(50, 50, 50),
        GATE_VER(100, 100, 100),
        GATE_BUTTON(150, 150, 150),
        ARROW_LEFT(200, 200, 200),
        ARROW_RIGHT(201, 200, 200),
        ARROW_UP(202, 200, 200),
        ARROW_DOWN(203, 200, 200),
        DESTROYER(25, 25, 25);


        private int color;

        BLOCK_TYPE(int r, int g, int b) {
            // Packs the channels as RGBA8888 with full alpha, the layout matched against
            // Pixmap.getPixel. For example OBSTACLE (0, 0, 0) becomes 0x000000ff, and EMPTY gives
            // 0xffffffff, which as a signed int is -1.
            color = r << 24 | g << 16 | b << 8 | 0xff;
        }

        public boolean sameColor(int color) {
            // Exact match on all four channels, so a pixel that differs only in alpha is not this
            // type and falls through to the ColorCircle branch.
            return this.color == color;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Grid size in cells, taken from the image's pixel size; cast to int wherever it sizes or
     * bounds the arrays.
     */
    public float worldWidth, worldHeight;

    // Level objects
    public Array<ColorCircle> colorCircles;
    public Array<Obstacle> obstacles;
    public Array<Obstacle> border;
    public Array<Arrow> arrows;
    public Array<Portal> portals;
    public Array<Gate> gates;
    public Array<GateButton> gateButtons;
    public Array<Destroyer> destroyers;
    public EmptyBox[][] emptyBoxes;
    public Array<AbstractGameObject> abstractColorCircles;
    /**
     * Distinct circle colours in order of first appearance; a colour's index here is its circle
     * family.
     */
    private Array<Integer> colors = new Array<>();

    public MatrixBox[][] initialMatrix;
    public MatrixBox[][] lastMatrix;
    /**
     * Undo stack of whole-grid snapshots; saveLastMatrix pushes and loadLastMatrix restores from
     * the top and pops.
     */
    public Array<MatrixBox[][]> moves = new Array<MatrixBox[][]>();
    /**
     * Live grid state; the MatrixBox instances made during loading stay in place and only their
     * contents are overwritten by reset and undo.
     */
    public MatrixBox[][] matrix;

    /**
     * Only render reads this flag; when set, everything except empty boxes and circles is skipped.
     */
    public boolean stopRenderItem;

    public Level(String filename) {
        init(filename);
    }

    private void init(String filename) {
        colorCircles = new Array<ColorCircle>();
        obstacles = new Array<Obstacle>();
        border = new Array<Obstacle>();
        arrows = new Array<Arrow>();
        portals = new Array<Portal>();
        gates = new Array<Gate>();
        gateButtons = new Array<GateButton>();
        abstractColorCircles = new Array<AbstractGameObject>();
        destroyers = new Array<Destroyer>();

        // load image file that represent the level data
        Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));
        // scan pixels from top to bottom
        worldWidth = pixmap.getWidth();
        worldHeight = pixmap.getHeight();
        // Arrays are indexed [x][y], so the image's top row is y = 0.
        matrix = new MatrixBox[(int) worldWidth][(int) worldHeight];
        emptyBoxes = new EmptyBox[(int)worldWidth][(int)worldHeight];
        for (int pixelY = 0; pixelY < pixmap.getHeight(); pixelY++) {
            for (int pixelX = 0; pixelX < pixmap.getWidth(); pixelX++) {
                AbstractGameObject obj;
                int currentPixel = pixmap.getPixel(pixelX, pixelY);
                // Empty pixels create no object here; generateEmptyBox below still gives them a
                // cell.
                if (BLOCK_TYPE.EMPTY.sameColor(currentPixel)) {
                    // do nothing
                } else if (BLOCK_TYPE.OBSTACLE.sameColor(currentPixel)) {
                    obj = new Obstacle();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    obstacles.add((Obstacle) obj);
                    // Each placed object and its cell point at each other through objectInside and
                    // myBox, which is how later code finds an object's cell and the reverse.
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].objectInside = obj;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                }  else if (BLOCK_TYPE.DESTROYER.sameColor(currentPixel)) {
                        obj = new Destroyer();
                        obj.dimension.set(1, 1);
                        obj.position.set(pixelX, pixelY);
                        destroyers.add((Destroyer) obj);
                        matrix[pixelX][pixelY] = new MatrixBox(this);
                        matrix[pixelX][pixelY].objectInside = obj;
                        matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                        matrix[pixelX][pixelY].x = pixelX;
                        matrix[pixelX][pixelY].y = pixelY;
                } else if (BLOCK_TYPE.ARROW_LEFT.sameColor(currentPixel)) {
                    obj = new Arrow();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    ((Arrow) obj).rotation = 90;
                    arrows.add((Arrow) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].arrowDirection = 1;
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                }  else if (BLOCK_TYPE.ARROW_RIGHT.sameColor(currentPixel)) {
                    obj = new Arrow();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    ((Arrow) obj).rotation = 270;
                    arrows.add((Arrow) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].arrowDirection = 2;
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                } else if (BLOCK_TYPE.ARROW_UP.sameColor(currentPixel)) {
                    obj = new Arrow();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    ((Arrow) obj).rotation = 0;
                    arrows.add((Arrow) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].arrowDirection = 3;
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                }  else if (BLOCK_TYPE.ARROW_DOWN.sameColor(currentPixel)) {
                    obj = new Arrow();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    ((Arrow) obj).rotation = 180;
                    arrows.add((Arrow) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].arrowDirection = 4;
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                }  else if (BLOCK_TYPE.PORTAL.sameColor(currentPixel)) {
                    obj = new Portal();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    portals.add((Portal) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].isPortal = true;
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                } else if (BLOCK_TYPE.GATE_OR.sameColor(currentPixel) || BLOCK_TYPE.GATE_VER.sameColor(currentPixel)) {
                    // The boolean passed is true for a GATE_OR pixel and false for GATE_VER.
                    obj = new Gate(BLOCK_TYPE.GATE_OR.sameColor(currentPixel));
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    gates.add((Gate) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].objectInside = obj;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                } else if (BLOCK_TYPE.GATE_BUTTON.sameColor(currentPixel)) {
                    obj = new GateButton();
                    obj.dimension.set(1, 1);
                    obj.position.set(pixelX, pixelY);
                    gateButtons.add((GateButton) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].objectInside = null;
                    matrix[pixelX][pixelY].isGateButton = true;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                } else {
                    // Every unmatched colour becomes a circle; setCircleFamily turns the colour
                    // into a family index and the same raw value sets the circle's colour.
                    obj = new ColorCircle(setCircleFamily(currentPixel));
                    Color.rgba8888ToColor(obj.color, currentPixel);
                    obj.dimension.set(0, 0);
                    // Circles have zero size and sit at the cell centre, so the origin works out
                    // equal to the position, e.g. pixel (3, 2) gives (3.5, 2.5).
                    obj.position.set(pixelX + 0.5f, pixelY + 0.5f);
                    obj.origin.set(obj.position.x + obj.dimension.x / 2, obj.position.y + obj.dimension.y / 2);
                    colorCircles.add((ColorCircle) obj);
                    matrix[pixelX][pixelY] = new MatrixBox(this);
                    matrix[pixelX][pixelY].objectInside = obj;
                    matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
                    matrix[pixelX][pixelY].x = pixelX;
                    matrix[pixelX][pixelY].y = pixelY;
                    obj.myBox = matrix[pixelX][pixelY];
                }
                // Runs after the branch for every pixel so it can reuse a cell made above or
                // create one for an empty pixel; after the scan no matrix entry is null, which the
                // neighbour lookups in the shadow code depend on.
                generateEmptyBox(pixelX, pixelY);
            }
        }
        // Only the first two portals in scan order are linked to each other; with fewer than two,
        // none are linked.
        if (portals.size > 1) savePortalAlterEgo();
        // Every button gets every gate, so pressing any button reaches all gates.
        if (gates.size > 0 && gateButtons.size > 0) {
            for (GateButton gB : gateButtons) {
                for (Gate g : gates) {
                    gB.gates.add(g);
                }
            }
        }
        // Runs after the scan because it looks at neighbouring cells, and before
        // saveStartingMatrix so the snapshot is taken only once the grid is fully built.
        setObstaclesShadows();
        generateBorder();
        saveStartingMatrix();
        pixmap.dispose();
    }

    /**
     * Returns a colour's index in first-seen order. Example: red, then blue, then red again gives
     * 0, 1, 0.
     */
    private int setCircleFamily(int c) {
        int i;
        if (!colors.contains(c, false)) {
            colors.add(c);
            i = colors.size - 1;
        } else i = colors.indexOf(c, false);
        return i;
    }

    /**
     * Adds one ring of decorative obstacles just outside the grid: a row at y = -1 from x = -1 to
     * worldWidth, corners included, plus columns at x = -1 and x = worldWidth. A border tile is
     * added only next to a cell that is not an obstacle, and its sprite shows which side that cell
     * lies on.
     */
    private void generateBorder() {
        AbstractGameObject obj;
        for (int i = -1; i <= worldWidth; i++) {
            // Tile directly beside an in-grid cell in row 0; the range test comes first so the
            // corner values i = -1 and i = worldWidth never index the matrix.
            if (i > -1 && i < worldWidth && checkShadow(matrix[i][0].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(i, -1);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.T;
                border.add((Obstacle) obj);
            } else if (i - 1 >= 0 && checkShadow(matrix[i - 1][0].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(i, -1);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.CL;
                border.add((Obstacle) obj);
            } else if (i + 1 < worldWidth && checkShadow(matrix[i + 1][0].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(i, -1);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.CR;
                border.add((Obstacle) obj);
            }
        }
        for (int i = 0; i < worldHeight + 1; i++) {
            // The left column faces cells in column 0 and uses the R/CR sprites; the right column
            // below faces column worldWidth - 1 and uses L/CL.
            if ((i < worldHeight) && checkShadow(matrix[0][i].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(-1, i);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.R;
                border.add((Obstacle) obj);
            } else if ((i < worldHeight - 1) && checkShadow(matrix[0][i + 1].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(-1, i);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.CR;
                border.add((Obstacle) obj);
            }

            if ((i < worldHeight) && checkShadow(matrix[(int) worldWidth - 1][i].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(worldWidth, i);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.L;
                border.add((Obstacle) obj);
            } else if ((i < worldHeight - 1) && checkShadow(matrix[(int) worldWidth - 1][i + 1].objectInside)) {
                obj = new Obstacle();
                obj.dimension.set(1, 1);
                obj.position.set(worldWidth, i);
                ((Obstacle) obj).regObstacle = Assets.instance.shadows.CL;
                border.add((Obstacle) obj);
            }
        }
    }

    /**
     * Picks each obstacle's sprite from which sides touch a cell that is not an obstacle.
     * Neighbour indices are clamped at the grid edge to the obstacle's own cell, so off-grid sides
     * count as closed.
     */
    private void setObstaclesShadows() {
        for (Obstacle o : obstacles) {
            int x = o.myBox.x;
            int y = o.myBox.y;
            int right, left, up, down;
            if (x < worldWidth - 1) right = x + 1;
            else right = x;
            if (x > 0) left = x - 1;
            else left = x;
            if (y < worldHeight - 1) up = y + 1;
            else up = y;
            if (y > 0) down = y - 1;
            else down = y;
            AbstractGameObject up_obj = matrix[x][up].objectInside;
            AbstractGameObject down_obj = matrix[x][down].objectInside;
            AbstractGameObject left_obj = matrix[left][y].objectInside;
            AbstractGameObject right_obj = matrix[right][y].objectInside;
            // When the y + 1 side is open the T family is chosen (TRL, TR, TL, T); otherwise R, RL
            // or L are tried. If no side is open regObstacle is not assigned here.
            if (checkShadow(up_obj)) {
                if (checkShadow(right_obj)) {
                    if (checkShadow(left_obj)) o.regObstacle = Assets.instance.shadows.TRL;
                    else o.regObstacle = Assets.instance.shadows.TR;
                } else {
                    if (checkShadow(left_obj)) o.regObstacle = Assets.instance.shadows.TL;
                    else {
                        o.regObstacle = Assets.instance.shadows.T;
                    }
                }
            } else {
                if (checkShadow(right_obj)) {
                    o.regObstacle = Assets.instance.shadows.R;
                    // Overrides R when both left and right are open.
                    if (checkShadow(left_obj)) o.regObstacle = Assets.instance.shadows.RL;
                } else {
                    if (checkShadow(left_obj)) o.regObstacle = Assets.instance.shadows.L;
                }
            }

        }
    }

    /**
     * True means the cell casts a shadow onto the obstacle, which is any cell not holding an
     * obstacle, null included. The exact class test means a subclass of Obstacle also counts as
     * open.
     */
    private boolean checkShadow(AbstractGameObject obj) {
        boolean shadow = true;
        if (obj != null && obj.getClass().equals(Obstacle.class)) shadow = false;
        return shadow;
    }


    /**
     * Gives every cell a floor tile and, for empty pixels, a bare MatrixBox with only its position
     * and coordinates set.
     */
    private void generateEmptyBox(int pixelX, int pixelY) {
        AbstractGameObject obj;
        obj = new EmptyBox();
        obj.dimension.set(1, 1);
        obj.position.set(pixelX, pixelY);
        obj.origin.set(obj.position.x + obj.dimension.x / 2, obj.position.y + obj.dimension.y / 2);
        emptyBoxes[pixelX][pixelY] = (EmptyBox) obj;
        if (matrix[pixelX][pixelY] == null) {
            matrix[pixelX][pixelY] = new MatrixBox(this);
            matrix[pixelX][pixelY].boxPosition = new Vector2(pixelX, pixelY);
            matrix[pixelX][pixelY].x = pixelX;
            matrix[pixelX][pixelY].y = pixelY;
        } else if (matrix[pixelX][pixelY].objectInside != null && matrix[pixelX][pixelY].objectInside.getClass().equals(Obstacle.class)) {
            // Floor under an obstacle is not drawn.
            obj.renderable = false;
        }
        obj.myBox = matrix[pixelX][pixelY];
    }

    /**
     * Copies every cell into new MatrixBox objects through assignOther, so the snapshot's cells
     * are separate objects from the live ones.
     */
    private void saveStartingMatrix() {
        initialMatrix = new MatrixBox[(int) worldWidth][(int) worldHeight];
        for (int i = 0; i < worldWidth; i++) {
            for (int y = 0; y < worldHeight; y++) {
                initialMatrix[i][y] = new MatrixBox(this);
                initialMatrix[i][y].assignOther(matrix[i][y]);
            }
        }
    }

    /**
     * Restores the start state by copying into the existing live cells, so any myBox references to
     * them stay valid. The undo stack is left as it is.
     */
    public void resetMatrix() {
        for (int i = 0; i < worldWidth; i++) {
            for (int y = 0; y < worldHeight; y++) {
                matrix[i][y].assignOther(initialMatrix[i][y]);
            }
        }
    }

    /**
     * Pushes a copy of the current grid onto moves; lastMatrix also refers to the most recent
     * copy.
     */
    public void saveLastMatrix() {
        lastMatrix = new MatrixBox[(int) worldWidth][(int) worldHeight];
        for (int i = 0; i < worldWidth; i++) {
            for (int y = 0; y < worldHeight; y++) {
                lastMatrix[i][y] = new MatrixBox(this);
                lastMatrix[i][y].assignOther(matrix[i][y]);
            }
        }
        moves.add(lastMatrix);
    }

    /**
     * Restores the newest snapshot and removes it from the stack. Returns false and changes
     * nothing when there is no saved move.
     */
    public boolean loadLastMatrix() {
        if (moves.size != 0) {
            for (int i = 0; i < worldWidth; i++) {
                for (int y = 0; y < worldHeight; y++) {
                    matrix[i][y].assignOther(moves.peek()[i][y]);
                    // After restoring, a circle may be in a different cell than before, so its
                    // myBox is pointed back at the cell that now holds it.
                    if (matrix[i][y].objectInside != null && matrix[i][y].objectInside.getClass().equals(ColorCircle.class)) {
                        matrix[i][y].objectInside.myBox = matrix[i][y];
                    }
                }
            }
            // Popped only after the copy, because moves.peek() is read inside the loop.
            moves.pop();
            return true;
        }
        return false;
    }

    /**
     * Cross-links the two portal cells so that each cell's portalAlterEgo is the other one.
     */
    private void savePortalAlterEgo() {
        portals.get(0).myBox.portalAlterEgo = portals.get(1).myBox;
        portals.get(1).myBox.portalAlterEgo = portals.get(0).myBox;
    }

    /**
     * Draws in layers: floor tiles first, then the fixed items, then circles last so they show on
     * top of everything else.
     */
    public void render(SpriteBatch batch) {
        // Floor tiles are drawn one column at a time, with y counting down from the highest index.
        for (int i = 0; i < (int) worldWidth; i++)
            for (int y = (int) worldHeight - 1; y >= 0; y--)
                emptyBoxes[i][y].render(batch);
        if (!stopRenderItem) {
            for (Gate g : gates) g.render(batch);
            for (GateButton gb : gateButtons) gb.render(batch);
            for (Destroyer d : destroyers) d.render(batch);
            for (Arrow a : arrows) a.render(batch);
            for (Portal p : portals) p.render(batch);
            for (Obstacle o : obstacles) o.render(batch);
            for (Obstacle o : border) o.render(batch);
        }
        // Circles are drawn even when stopRenderItem is set.
        for (ColorCircle cc : colorCircles) cc.render(batch);
    }
}
