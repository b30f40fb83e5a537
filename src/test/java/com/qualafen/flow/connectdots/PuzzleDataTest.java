/*
 * Checks how LevelManager parses level lines and how PuzzleStore and PuzzleDatabaseHelper keep
 * progress rows, all under Robolectric. The parser test writes raw lines straight into
 * GridFileSource's static gridCache, so loadLevels parses those lines. The other tests load real
 * packs by name. setUp first clears LevelManager's parsed packs, so each test loads and seeds its
 * packs again.
 */
package com.qualafen.flow.connectdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.db.PuzzleDatabaseHelper;
import app.db.PuzzleStore;
import app.game.GridFileSource;
import app.game.Level;
import app.game.LevelManager;
import app.grid.Coordinate;

/** Level lines parsed into Levels, and the puzzle store's progress rows. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton, so its state carries over between tests unless setUp clears its
     * cache.
     */
    private final LevelManager levels = LevelManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLineGivesDotsAsRowColumnAndItsPathsInPairOrder() throws Exception {
        ((Map<String, Object>) TestSupport.field(GridFileSource.class, null, "gridCache")).put("3x3", new ArrayList<>(Arrays.asList(
                "3;1:1;1:3;2:1;3:3=1:1;1:2;1:3|2:1;2:2;2:3;3:3;3:2;3:1",
                "3;1:1",
                "3;1:3;3:1")));
        // Dots are one-based "a:b" and become Coordinate(b-1, a-1): "1:3" gives (2, 0) and "2:1"
        // gives (0, 1). Each two dots in turn form a pair, so four dots give two pairs, and the
        // third dot has colour index 1. After "=", the paths are split at "|" and keyed by pair
        // number 0 and 1.
        List<Level> parsed = levels.loadLevels("3x3");
        assertEquals(2, parsed.size());
        Level first = parsed.get(0);
        assertEquals(3, first.getSize());
        assertEquals(2, first.getPairCount());
        assertEquals(new Coordinate(2, 0), first.getEndpoints()[1].getPosition());
        assertEquals(1, first.getEndpoints()[2].getColorIndex());
        assertEquals(new Coordinate(0, 1), first.getEndpoints()[2].getPosition());
        assertEquals(Arrays.asList(new Coordinate(0, 0), new Coordinate(1, 0), new Coordinate(2, 0)), first.getExtraPaths().get(0));
        assertEquals(6, ((List<?>) first.getExtraPaths().get(1)).size());
        // the malformed second line is skipped but keeps its number
        assertEquals(2, parsed.get(1).getIndex());
        // The third line has no "=" part, so its level has no path map at all rather than an empty
        // one.
        assertNull(parsed.get(1).getExtraPaths());
    }

    @Test
    public void packsLoadInOrderWithTheirEnds() {
        levels.setPack("8x8");
        assertEquals(100, levels.getLevelCount());
        Level first = levels.getLevel(0);
        Level last = levels.getLevel(99);
        assertTrue(levels.isFirst(first));
        assertNull(levels.getPreviousLevel(first));
        // assertSame: the next level is the same cached instance, not a fresh parse.
        assertSame(levels.getLevel(1), levels.getNextLevel(first));
        assertTrue(levels.isLast(last));
        assertNull(levels.getNextLevel(last));
        // getLevel takes a zero-based index while getLevelNumber is one-based, so index 99 reports
        // 100.
        assertEquals(100, levels.getLevelNumber(last));
        levels.setPack("14x14");
        assertEquals(20, levels.getLevelCount());
        assertEquals(14, levels.getLevel(0).getSize());
    }

    @Test
    public void theStoreInsertsOnceUpdatesAndResets() {
        PuzzleDatabaseHelper rows = new PuzzleDatabaseHelper(context);
        PuzzleStore store = new PuzzleStore(context);
        assertFalse(rows.isPuzzleFinished("5x5", 4));
        levels.setPack("5x5");
        store.updatePuzzle("5x5", 4, 11, true);
        store.updatePuzzle("6x6", 4, 3, true);
        assertTrue(rows.isPuzzleFinished("5x5", 4));
        assertEquals(11, rows.getPuzzleMoves("5x5", 4));
        assertFalse(rows.isPuzzleFinished("6x6", 4));

        // Saving the parsed 5x5 levels again keeps the stored 11 moves: an existing row is not
        // overwritten.
        store.savePuzzles("5x5", levels.loadLevels("5x5"), 0, false);
        assertEquals(11, rows.getPuzzleMoves("5x5", 4));
        levels.setPack("6x6");
        // After both 5x5 and 6x6 have been set, reset reports 200 and returns the 5x5 row to
        // unfinished with 0 moves.
        assertEquals(200, store.resetAllProgress());
        assertFalse(rows.isPuzzleFinished("5x5", 4));
        assertEquals(0, rows.getPuzzleMoves("5x5", 4));
    }
}
