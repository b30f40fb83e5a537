/*
 * Drives a laid-out Board with TestSupport.drag and checks each gesture's effect by counting
 * covered cells. Each test gets a fresh 400 by 400 board from board(), with sounds loaded first.
 * Passing a solution map gives the Level stored paths, which autoConnect lays one pair per call.
 * Drags are listed as column, row pairs on the four-cell grid.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qualafen.flow.connectdots.draw.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import app.game.Level;
import app.grid.Coordinate;
import app.grid.Dot;
import audio.SoundHelper;

/** The Board's path rules on a 4x4 board: pair 0 joins the left column's ends, pair 1 the right's. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private Board board;

    /**
     * Takes flat column, row pairs, so cells(0, 0, 0, 1) is (0, 0) then (0, 1); an odd count would
     * read past the end.
     */
    private static ArrayList<Coordinate> cells(int... colRow) {
        ArrayList<Coordinate> cells = new ArrayList<>();
        for (int i = 0; i < colRow.length; i += 2) {
            cells.add(new Coordinate(colRow[i], colRow[i + 1]));
        }
        return cells;
    }

    private Board board(HashMap<Integer, ArrayList<Coordinate>> solution) {
        // A plain Activity is enough as the Board's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's screens load the sounds before any Board plays them.
        SoundHelper.loadSounds(activity);
        Board b = new Board(activity, null);
        // The 4 matches the size passed to drag; the dots pair by color index, with (0, 0) and (0,
        // 3) as pair 0 and (3, 0) and (3, 3) as pair 1.
        b.setPuzzle(new Level(0, 4, new Dot[]{new Dot(0, 0, 0), new Dot(0, 3, 0), new Dot(3, 0, 1), new Dot(3, 3, 1)},
                solution));
        // An exact measure and layout give the board real dimensions for the touches to land on.
        b.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        b.layout(0, 0, 400, 400);
        return b;
    }

    @Before
    public void setUp() {
        board = board(null);
    }

    @Test
    public void aPathStepsOnlyToNeighboursAndStopsAtAnotherPairsDot() {
        // the diagonal step to (1, 2) is ignored
        drag(board, 4, cells(0, 0, 0, 1, 1, 2, 0, 2, 0, 3));
        // Covered: (0, 0), (0, 1), (0, 2) and (0, 3), with the diagonal skipped, so four cells.
        assertEquals(4, board.countCoveredCells());
        drag(board, 4, cells(3, 3, 3, 2, 2, 2, 1, 2, 1, 3, 0, 3));
        // the step onto pair 0's dot at (0, 3) is refused: five cells
        assertEquals(4 + 5, board.countCoveredCells());
    }

    @Test
    public void steppingBackShortensThePath() {
        drag(board, 4, cells(0, 0, 0, 1, 0, 2, 0, 1));
        // Dragging back onto (0, 1) drops (0, 2), leaving two cells; touching the start dot alone
        // then leaves only that cell.
        assertEquals(2, board.countCoveredCells());
        drag(board, 4, cells(0, 0));
        assertEquals(1, board.countCoveredCells());
    }

    @Test
    public void crossingAPathCutsItAndTouchingAPathCellResumesThere() {
        drag(board, 4, cells(0, 0, 1, 0, 1, 1, 1, 2, 1, 3, 0, 3));
        // Pair 0 takes the long way through column 1: six cells.
        assertEquals(6, board.countCoveredCells());
        drag(board, 4, cells(3, 0, 2, 0, 2, 1, 1, 1));
        // Pair 1 steps into (1, 1), so pair 0 is cut back to (0, 0) and (1, 0): 2 + 4.
        assertEquals(2 + 4, board.countCoveredCells());

        drag(board, 4, cells(2, 0));
        // Touching (2, 0) on pair 1's path resumes there and drops (2, 1) and (1, 1), while pair 0
        // keeps only its two cells: 2 + 2.
        assertEquals(2 + 2, board.countCoveredCells());
        board.reset();
        assertEquals(0, board.countCoveredCells());
    }

    @Test
    public void aHintLaysAStoredSolutionPath() {
        // With no solution stored, the hint has nothing to lay and returns false.
        assertFalse(board.autoConnect());
        HashMap<Integer, ArrayList<Coordinate>> solution = new HashMap<>();
        solution.put(0, cells(0, 0, 0, 1, 0, 2, 0, 3));
        solution.put(1, cells(3, 0, 3, 1, 3, 2, 3, 3));
        board = board(solution);
        assertTrue(board.autoConnect());
        assertEquals(4, board.countCoveredCells());
        // Each call lays one more pair: 4 cells after the first, 8 after the second.
        assertTrue(board.autoConnect());
        assertEquals(8, board.countCoveredCells());
    }

    @Test
    public void aHintCutsAnotherPathHoldingItsCells() {
        HashMap<Integer, ArrayList<Coordinate>> solution = new HashMap<>();
        solution.put(0, cells(0, 0, 0, 1, 0, 2, 0, 3));
        solution.put(1, cells(3, 0, 3, 1, 3, 2, 3, 3));
        board = board(solution);
        drag(board, 4, cells(3, 0, 2, 0, 2, 1, 1, 1, 0, 1, 0, 2));
        // Starts a one-cell path on pair 0's dot; the hint then completes pair 0 through (0, 1)
        // and (0, 2), which pair 1 is holding.
        drag(board, 4, cells(0, 0));
        assertTrue(board.autoConnect());
        // pair 1 keeps (3, 0) to (1, 1); pair 0 lays its four cells
        assertEquals(4 + 4, board.countCoveredCells());
    }
}
