/*
 * Draws a square puzzle grid of colored endpoint dots and lets the player drag paths between dots
 * of the same color, with one MoveHistory per color index. A level arrives through setPuzzle,
 * which has to run before layout because onSizeChanged derives the cell size from it; onDraw then
 * paints the grid, the dots, the finished paths and the path being dragged. onTouchEvent picks the
 * path under a press as activePath and grows or backtracks it cell by cell. When the drag ends or
 * reaches a second dot of its color, commitActivePath cuts back any other path it crossed.
 * autoConnect places one pair from the level's stored solution cells through connectPair, and both
 * routes report moves and completion to the hosting PlayActivity or TimeTrialActivity.
 */
package com.qualafen.flow.connectdots.draw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualafen.flow.connectdots.R;
import com.qualafen.flow.connectdots.ui.PlayActivity;
import com.qualafen.flow.connectdots.ui.TimeTrialActivity;

import app.game.Level;
import app.grid.Coordinate;
import app.grid.Dot;
import app.grid.MoveHistory;
import audio.SoundHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Board extends View {
    /**
     * Host screen, taken from the view's context. Every callback check uses getClass().equals, so
     * only an activity whose exact class is PlayActivity or TimeTrialActivity is notified.
     */
    private Activity activity;
    private Paint gridPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint pathPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint highlightPaint = new Paint();
    /**
     * One color per color index, loaded in index order. A dot or path with color index 17 or more
     * has no entry here.
     */
    private int[] colors;
    /**
     * The path being dragged, or null between gestures. It is always one of the elements of paths,
     * and the code compares it by identity, as in p == activePath.
     */
    private MoveHistory activePath = null;
    /**
     * Last finger position in view pixels, stored in a Coordinate with x as column and y as row;
     * drawTouchGlow uses it as a circle center, not as a cell.
     */
    private Coordinate touchPoint = null;
    private int size; // width & height
    private int cellWidth;
    private int cellHeight;
    private int offsetX = 0; // for centering the grid
    private Dot[] dots;
    /**
     * Solution cell sequences from the level, read by autoConnect and tryConnectFrom; while it is
     * null, autoConnect returns false.
     */
    private HashMap<Integer, ArrayList<Coordinate>> pairs;
    private Vibrator vibrator;
    /**
     * Built in setPuzzle with MoveHistory(i) at index i, so pathAtIndex can look up a dot's path
     * by its color index.
     */
    private MoveHistory[] paths;

    private void loadColors() {
        colors = new int[]{
                getResources().getColor(R.color.dots1),
                getResources().getColor(R.color.dots2),
                getResources().getColor(R.color.dots3),
                getResources().getColor(R.color.dots4),
                getResources().getColor(R.color.dots5),
                getResources().getColor(R.color.dots6),
                getResources().getColor(R.color.dots7),
                getResources().getColor(R.color.dots8),
                getResources().getColor(R.color.dots9),
                getResources().getColor(R.color.dots10),
                getResources().getColor(R.color.dots11),
                getResources().getColor(R.color.dots12),
                getResources().getColor(R.color.dots13),
                getResources().getColor(R.color.dots14),
                getResources().getColor(R.color.dots15),
                getResources().getColor(R.color.dots16),
                getResources().getColor(R.color.dots17)
        };
    }

    /**
     * Float division plus floor keeps touches left of the grid negative. With cellWidth 100 and no
     * padding or offset, x = -50 gives floor(-0.5) = -1, which onTouchEvent rejects; integer
     * division would truncate it to column 0.
     */
    private int columnAt(int x) {
        return (int) Math.floor((x - getPaddingLeft() - offsetX) / (float) cellWidth);
    }

    private int rowAt(int y) {
        return (int) Math.floor((y - getPaddingTop()) / (float) cellHeight);
    }

    /**
     * Inverse of columnAt: the left pixel edge of a column, including padding and the centering
     * offset. Adding cellWidth / 2 gives the center used by dots and path lines.
     */
    private int cellX(int col) {
        return col * cellWidth + getPaddingLeft() + offsetX;
    }

    private int cellY(int row) {
        return row * cellHeight + getPaddingTop();
    }

    private boolean isDot(Coordinate coord) {
        for (Dot stop : dots) {
            if (stop.getPosition().equals(coord)) return true;
        }
        return false;
    }

    /**
     * Only orthogonal neighbours count, at a Manhattan distance of exactly 1. A diagonal step (1 +
     * 1 = 2) and the same cell (0) are both rejected.
     */
    private boolean areAdjacent(Coordinate a, Coordinate b) {
        if (a == null || b == null) return false;
        return Math.abs(a.getCol() - b.getCol()) + Math.abs(a.getRow() - b.getRow()) == 1;
    }

    /**
     * Reads activePath.getLast() first, so it relies on onTouchEvent having checked isEmpty before
     * calling.
     */
    private boolean canExtendTo(Coordinate next) {
        if (!areAdjacent(next, activePath.getLast())) return false;
        for (Dot stop : dots) {
            // A dot blocks the move unless it has the path's color index.
            if (stop.getPosition().equals(next) && stop.getColorIndex() != activePath.getColorIndex()) {
                return false;
            }
        }
        return true;
    }

    private MoveHistory pathAtIndex(int colorIdx) {
        return paths[colorIdx];
    }

    private Dot dotAt(Coordinate coord) {
        for (Dot stop : dots) {
            if (stop.getPosition().equals(coord)) return stop;
        }
        return null;
    }

    /**
     * Resolves which path owns a cell. It first returns any path, in array order, whose
     * coordinates include the cell. Otherwise, if the cell holds a dot, it returns that dot's
     * color path, even when that path is still empty. With skipActive the dragged path is never
     * returned, so a dot of its color, or a plain cell held only by it, yields null.
     */
    private MoveHistory pathAt(Coordinate coord, boolean skipActive) {
        for (MoveHistory p : paths) {
            if (skipActive && p == activePath) continue;
            if (p.getCoordinates().contains(coord)) return p;
        }
        Dot stop = dotAt(coord);
        if (stop != null) {
            MoveHistory homeColor = pathAtIndex(stop.getColorIndex());
            if (!skipActive || homeColor != activePath) return homeColor;
        }
        return null;
    }

    /**
     * Replaces the path owning fromCoord with the given solution cells, then gives the same
     * feedback as finishing a drag by hand. It returns false without changes when pathAt finds no
     * owner, for example when fromCoord is a dot of activePath's color.
     */
    private boolean connectPair(Coordinate fromCoord, ArrayList<Coordinate> path) {
        MoveHistory assigned = pathAt(fromCoord, true);
        if (assigned == null) return false;
        // Cleared first so the pushes below rebuild the path from the solution's first cell
        // instead of appending to what the player drew.
        assigned.clear();
        for (Coordinate p : path) {
            assigned.push(p);
            // Another path holding the cell is cut before it, as a drag across it would.
            for (MoveHistory other : paths) {
                if (other != assigned) other.backtrackTo(p);
            }
        }
        invalidate();
        if (activity.getClass().equals(PlayActivity.class)) {
            ((PlayActivity) activity).updatePipeLabel();
        }
        SoundHelper.playSound("connect.wav");
        // In PlayActivity each connection counts as a move and onPuzzleSolved is always called. In
        // TimeTrialActivity onPuzzleSolved runs only once every cell is covered, for example 25
        // cells on a 5 by 5 grid.
        if (activity.getClass().equals(PlayActivity.class)) {
            if (((PlayActivity) activity).getVibrationOn()) {
                vibrator.vibrate(20);
            }
            ((PlayActivity) activity).incrementMoves();
            ((PlayActivity) activity).onPuzzleSolved();
        } else if (activity.getClass().equals(TimeTrialActivity.class)) {
            if (((TimeTrialActivity) activity).getVibrationOn()) {
                vibrator.vibrate(20);
            }
            if (countCoveredCells() == size * size) {
                ((TimeTrialActivity) activity).onPuzzleSolved();
            }
        }
        return true;
    }

    /**
     * Looks for a dot among the given cells whose solution sequence in pairs still has a cell
     * outside those cells, and connects that pair. The first such match decides the result,
     * because connectPair's outcome is returned directly. Cells with no dot, or whose matching
     * solutions are fully contained, give false.
     */
    private boolean tryConnectFrom(List<Coordinate> history) {
        for (Coordinate coord : history) {
            for (Dot stop : dots) {
                if (stop.getPosition().equals(coord)) {
                    for (ArrayList<Coordinate> path : pairs.values()) {
                        if (!path.contains(coord)) continue;
                        for (Coordinate c : path) {
                            if (!history.contains(c)) {
                                return connectPair(coord, path);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void drawDot(Canvas canvas, Dot stop) {
        dotPaint.setColor(colors[stop.getColorIndex()]);
        Coordinate pos = stop.getPosition();
        int centerX = cellX(pos.getCol()) + cellWidth / 2;
        int centerY = cellY(pos.getRow()) + cellHeight / 2;
        // Radius is a third of the cell width, e.g. 49 px for 148 px cells.
        canvas.drawCircle(centerX, centerY, cellWidth / 3, dotPaint);
    }

    private void drawPath(Canvas canvas, MoveHistory path) {
        if (path == null || path.isEmpty()) return;
        Rect hl = new Rect();
        // Finished paths get a translucent fill on every cell they hold; the dragged path gets
        // none.
        if (path != activePath) {
            for (Coordinate coordinate : path.getCoordinates()) {
                int left = cellX(coordinate.getCol());
                int top = cellY(coordinate.getRow());
                hl.set(left, top, left + cellWidth, top + cellHeight);
                highlightPaint.setColor(colors[path.getColorIndex()]);
                // setColor also replaces the alpha, so the alpha of 50 out of 255 has to be set
                // after it.
                highlightPaint.setAlpha(50);
                canvas.drawRect(hl, highlightPaint);
            }
        }
        Path line = new Path();
        List<Coordinate> coords = path.getCoordinates();
        if (!coords.isEmpty()) {
            Coordinate first = coords.get(0);
            line.moveTo(cellX(first.getCol()) + cellWidth / 2, cellY(first.getRow()) + cellHeight / 2);
            for (int i = 0; i < coords.size(); i++) {
                if (i > 0) {
                    Coordinate pt = coords.get(i);
                    line.lineTo(cellX(pt.getCol()) + cellWidth / 2, cellY(pt.getRow()) + cellHeight / 2);
                }
                // While a different path is being dragged, this path's line stops at the cell just
                // before the first cell the drag occupies. The crossing therefore looks cut before
                // commitActivePath changes the stored cells.
                if (activePath != null && i < coords.size() - 1) {
                    Coordinate next = coords.get(i + 1);
                    if (path != activePath && activePath.contains(next)) break;
                }
            }
        }
        pathPaint.setColor(colors[path.getColorIndex()]);
        canvas.drawPath(line, pathPaint);
    }

    /**
     * Draws a translucent circle, one cell in radius, around the raw touch position in the dragged
     * path's color. save and restore keep the clip change away from later drawing.
     */
    private void drawTouchGlow(Canvas canvas) {
        if (touchPoint == null || activePath == null) return;
        canvas.save();
        Rect clip = canvas.getClipBounds();
        clip.inset(-cellWidth, -cellWidth);
        canvas.clipRect(clip);
        glowPaint.setColor(colors[activePath.getColorIndex()]);
        glowPaint.setAlpha(50);
        canvas.drawCircle(touchPoint.getCol(), touchPoint.getRow(), cellWidth, glowPaint);
        canvas.restore();
    }

    /**
     * Layout-inflation constructor; init casts getContext() to Activity, so the view has to live
     * in an Activity.
     */
    public Board(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        activity = (Activity) getContext();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(5);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        glowPaint.setStyle(Paint.Style.FILL);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        loadColors();
    }

    /**
     * Empties every path and ends any drag. It reads paths, so setPuzzle has to have run first,
     * and it does not call invalidate itself.
     */
    public void reset() {
        for (MoveHistory p : paths) p.clear();
        activePath = null;
        touchPoint = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes the view square. With 1080 by 1500 measured and 20 px padding on each side, the
        // content is 1040 by 1460, so both sides become 1040 plus padding, giving 1080 by 1080.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int sz = Math.min(w, h);
        setMeasuredDimension(getPaddingLeft() + sz + getPaddingRight(),
                getPaddingTop() + sz + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int gridStroke = Math.max(1, (int) gridPaint.getStrokeWidth());
        // Integer division by size, so this throws if setPuzzle has not run before the first
        // layout. Example: w 1080 with 20 px padding on each side and size 7 gives 1040 / 7 = 148
        // px cells, which span 1036 px.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / size;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / size;
        // Path lines are a quarter of a cell wide, 37 px for 148 px cells.
        pathPaint.setStrokeWidth(cellWidth / 4f);
        // Splits the horizontal remainder evenly: (1080 - 1036 - 40) / 2 = 2 px. Vertical leftover
        // is not centered.
        offsetX = (w - cellWidth * size - getPaddingLeft() - getPaddingRight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect gridCell = new Rect();
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int x = cellX(col);
                int y = cellY(row);
                gridCell.set(x, y, x + cellWidth, y + cellHeight);
                canvas.drawRect(gridCell, gridPaint);
            }
        }
        // draw dots first, then paths on top
        for (Dot d : dots) {
            drawDot(canvas, d);
        }
        // The dragged path is skipped here and drawn last, so it paints over any path it crosses.
        for (MoveHistory p : paths) {
            if (p != activePath) drawPath(canvas, p);
        }
        drawPath(canvas, activePath);
        drawTouchGlow(canvas);
    }

    /**
     * Finalizes a drag. For each cell of activePath still owned by another path, that path is cut
     * back at the cell through backtrackTo, matching what drawPath showed during the drag. The
     * drag then ends.
     */
    private void commitActivePath() {
        if (activePath == null) return;
        for (Coordinate coordinate : activePath.getCoordinates()) {
            MoveHistory other = pathAt(coordinate, true);
            if (other != null) {
                other.backtrackTo(coordinate);
                if (activity.getClass().equals(PlayActivity.class)) {
                    ((PlayActivity) activity).updatePipeLabel();
                }
            }
        }
        activePath = null;
    }

    /**
     * Counts the cells covered by paths as currently shown. Without a drag it sums the path
     * lengths. During a drag it adds the active length to each path's cells up to the first one
     * the drag occupies. activePath is itself in paths but stops at its first cell. Example: a
     * 4-cell drag and a 5-cell path whose third cell is under the drag give 4 + 2 = 6.
     */
    public int countCoveredCells() {
        int count = 0;
        if (activePath == null) {
            for (MoveHistory m : paths) {
                count += m.getLength();
            }
        } else {
            count += activePath.getLength();
            List<Coordinate> activeList = activePath.getCoordinates();
            for (MoveHistory m : paths) {
                List<Coordinate> cells = m.getCoordinates();
                for (Coordinate o : cells) {
                    if (!activeList.contains(o)) {
                        count++;
                    } else {
                        break;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int col = columnAt(x);
        int row = rowAt(y);
        // Any action that lands outside the grid, including a press, ends the drag instead of
        // going through the handling below.
        if (col >= size || row >= size || col < 0 || row < 0) {
            // outside the grid: end the current drag
            if (activePath != null) {
                commitActivePath();
                if (activity.getClass().equals(PlayActivity.class)) {
                    ((PlayActivity) activity).onPuzzleSolved();
                }
            }
            touchPoint = null;
            invalidate();
            if (activity.getClass().equals(PlayActivity.class)) {
                ((PlayActivity) activity).getWindow().getDecorView()
                        .findViewById(android.R.id.content).invalidate();
            } else if (activity.getClass().equals(TimeTrialActivity.class)) {
                ((TimeTrialActivity) activity).getWindow().getDecorView()
                        .findViewById(android.R.id.content).invalidate();
            }
            // Returning true keeps the gesture's later events coming to this view after it leaves
            // the grid.
            return true;
        }
        Coordinate coord = new Coordinate(col, row);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MoveHistory p = pathAt(coord, true);
            // A press on an empty cell that nothing owns starts no drag, so MOVE events are
            // ignored until the next press.
            if (p != null) {
                // Pressing a dot restarts its color's path from that dot; pressing inside a path
                // reopens that path at the pressed cell through truncateAfter.
                if (isDot(coord)) {
                    p.clear();
                    p.push(new Coordinate(col, row));
                    if (activity.getClass().equals(PlayActivity.class)) {
                        if (((PlayActivity) activity).getVibrationOn()) {
                            vibrator.vibrate(20);
                        }
                        ((PlayActivity) activity).updatePipeLabel();
                    } else if (activity.getClass().equals(TimeTrialActivity.class)) {
                        if (((TimeTrialActivity) activity).getVibrationOn()) {
                            vibrator.vibrate(20);
                        }
                    }
                } else {
                    p.truncateAfter(coord);
                    if (activity.getClass().equals(PlayActivity.class)) {
                        ((PlayActivity) activity).updatePipeLabel();
                    }
                }
                activePath = p;
                touchPoint = new Coordinate(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (activePath != null) {
                touchPoint = new Coordinate(x, y);
                // Ignored moves: staying in the last cell, jumping to a non-neighbouring cell (a
                // fast swipe that skips cells), or landing on a dot of another color.
                if (!activePath.isEmpty() && !coord.equals(activePath.getLast()) && canExtendTo(coord)) {
                    // Dragging back over the path's own cell backtracks to that cell instead of
                    // forming a loop.
                    if (activePath.contains(coord)) {
                        activePath.truncateAfter(coord);
                        if (activity.getClass().equals(PlayActivity.class)) {
                            ((PlayActivity) activity).updatePipeLabel();
                        }
                    } else {
                        activePath.push(coord);
                        if (activity.getClass().equals(PlayActivity.class)) {
                            ((PlayActivity) activity).updatePipeLabel();
                        }
                        // Reaching a dot other than the start cell completes the pair; canExtendTo
                        // has already limited such dots to this path's color. The drag is
                        // committed at once, and since activePath becomes null, later moves do
                        // nothing until a new press.
                        if (dotAt(coord) != null && !coord.equals(activePath.getFirst())) {
                            SoundHelper.playSound("connect.wav");
                            commitActivePath();
                            if (activity.getClass().equals(PlayActivity.class)) {
                                if (((PlayActivity) activity).getVibrationOn()) {
                                    vibrator.vibrate(20);
                                }
                                ((PlayActivity) activity).incrementMoves();
                                ((PlayActivity) activity).onPuzzleSolved();
                            } else if (activity.getClass().equals(TimeTrialActivity.class)) {
                                if (((TimeTrialActivity) activity).getVibrationOn()) {
                                    vibrator.vibrate(20);
                                }
                                // commitActivePath has already set activePath to null, so
                                // countCoveredCells just sums the path lengths.
                                if (countCoveredCells() == size * size) {
                                    ((TimeTrialActivity) activity).onPuzzleSolved();
                                }
                            }
                            touchPoint = null;
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // release or a gesture the system cancels: end the current drag
            if (activePath != null) {
                // Only PlayActivity is told about a release or cancel. TimeTrialActivity checks
                // for completion only when a dot is reached or a pair is auto-connected.
                commitActivePath();
                if (activity.getClass().equals(PlayActivity.class)) {
                    ((PlayActivity) activity).onPuzzleSolved();
                }
            }
        }
        invalidate();
        if (activity.getClass().equals(PlayActivity.class)) {
            ((PlayActivity) activity).getWindow().getDecorView()
                    .findViewById(android.R.id.content).invalidate();
        } else if (activity.getClass().equals(TimeTrialActivity.class)) {
            ((TimeTrialActivity) activity).getWindow().getDecorView()
                    .findViewById(android.R.id.content).invalidate();
        }
        // Consuming every event, the press included, is what delivers the rest of the gesture to
        // this view.
        return true;
    }

    /**
     * Connects one pair for the player. It first lets hasAvailableConnection finish a pair that
     * some path already touches. Otherwise it takes the first solution, in HashMap iteration
     * order, whose first cell no path holds. It connects that solution from its first dot cell and
     * returns that call's result. Returns false when pairs is null or no solution qualifies.
     */
    public boolean autoConnect() {
        if (pairs == null) return false;
        if (hasAvailableConnection()) return true;
        for (ArrayList<Coordinate> path : pairs.values()) {
            boolean connected = false;
            if (activePath != null) {
                List<Coordinate> activeCoords = activePath.getCoordinates();
                for (Coordinate coord : path) {
                    // The flag turns true as soon as the solution's first cell is in the path. A
                    // later miss only ends the scan, so a solution with its first cell held counts
                    // as already placed.
                    if (activeCoords.contains(coord)) {
                        connected = true;
                    } else {
                        break;
                    }
                }
            }
            if (connected) continue;
            for (MoveHistory p : paths) {
                List<Coordinate> pCoords = p.getCoordinates();
                for (Coordinate coord : path) {
                    if (pCoords.contains(coord)) {
                        connected = true;
                    } else {
                        break;
                    }
                }
                if (connected) break;
            }
            if (connected) continue;
            for (Coordinate coord : path) {
                for (Dot stop : dots) {
                    if (stop.getPosition().equals(coord)) {
                        return connectPair(coord, path);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries the dragged path first, then every stored path, which includes the dragged one again
     * because it is also an element of paths.
     */
    private boolean hasAvailableConnection() {
        if (activePath != null && tryConnectFrom(activePath.getCoordinates())) {
            return true;
        }
        for (MoveHistory p : paths) {
            if (tryConnectFrom(p.getCoordinates())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a level. Size, dots and solution sequences are kept as given, and one fresh, empty
     * MoveHistory is built per pair, replacing earlier paths and their progress. Cell sizes change
     * only in onSizeChanged, which this does not trigger.
     */
    public void setPuzzle(Level puzzle) {
        size = puzzle.getSize();
        dots = puzzle.getEndpoints();
        pairs = puzzle.getExtraPaths();
        paths = new MoveHistory[puzzle.getPairCount()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new MoveHistory(i);
        }
    }
}
