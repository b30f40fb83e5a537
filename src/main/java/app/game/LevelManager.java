/*
 * Turns text lines from GridFileSource into Level objects and answers navigation queries over the
 * current pack. Parsed lists are cached statically per pack string, and ensureLoaded, called first
 * by every query, points the static levels field at the list for pack. The first load of a pack
 * also seeds the puzzle table through PuzzleStore with one unfinished, zero-move row per level.
 * Since levels is shared, a Level from one pack should not be passed to navigation methods after
 * setPack switches packs.
 */
package app.game;

import com.qualafen.flow.connectdots.ui.FreeFlowApp;

import app.db.PuzzleStore;
import app.grid.Coordinate;
import app.grid.Dot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelManager {
    private static HashMap<String, List<Level>> levelCache = new HashMap<>();
    private static LevelManager instance = null;
    private static List<Level> levels;
    public String pack = "";

    private LevelManager() {
    }

    public static LevelManager getInstance() {
        if (instance == null) {
            instance = new LevelManager();
        }

        return instance;
    }

    /**
     * Splits on "|" (escaped because split takes a regex) into paths keyed 0, 1, ... in order;
     * null results only when split yields no pieces, as for "||".
     */
    private HashMap<Integer, ArrayList<Coordinate>> parseExtraPaths(String gridSettings) {
        HashMap<Integer, ArrayList<Coordinate>> extraPaths = null;
        String[] paths = gridSettings.split("\\|");

        if (paths.length != 0) {
            extraPaths = new HashMap<>();
            int i = 0;

            while (i < paths.length) {
                ArrayList<Coordinate> path = this.parsePath(paths[i]);

                extraPaths.put(i, path);
                i++;
            }
        }

        return extraPaths;
    }

    /**
     * Points are 1-based "row:col" separated by ";", so "2:3" becomes Coordinate(col 2, row 1).
     */
    private ArrayList<Coordinate> parsePath(String pathSettings) {
        ArrayList<Coordinate> path = new ArrayList<>();
        String[] points = pathSettings.split(";");

        for (int i = 0; i < points.length; i++) {
            String[] coords = points[i].split(":");
            int row = Integer.parseInt(coords[0]) - 1;
            int col = Integer.parseInt(coords[1]) - 1;
            Coordinate coord = new Coordinate(col, row);
            path.add(coord);
        }

        return path;
    }

    /**
     * Treats getIndex() as a position in levels; the last level or any later index gives null.
     */
    public Level getNextLevel(Level ref) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return null;
        }

        int lastIndex = levels.size() - 1;
        int currentIndex = ref.getIndex();

        return currentIndex >= lastIndex ? null : levels.get(currentIndex + 1);
    }

    public Level getPreviousLevel(Level ref) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return null;
        }

        int currentIndex = ref.getIndex();

        return currentIndex <= 0 ? null : levels.get(currentIndex - 1);
    }

    /**
     * number is zero-based; values outside the list throw IndexOutOfBoundsException.
     */
    public Level getLevel(int number) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return null;
        }

        return levels.get(number);
    }

    public int getLevelNumber(Level ref) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return 0;
        }

        return ref.getIndex() + 1;
    }

    public int getLevelCount() {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return 0;
        }

        return levels.size();
    }

    public boolean isFirst(Level ref) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return false;
        }

        return ref.getIndex() == 0;
    }

    public boolean isLast(Level ref) {
        this.ensureLoaded();

        if (levels.isEmpty()) {
            return false;
        }

        int lastIndex = levels.size() - 1;

        return ref.getIndex() == lastIndex;
    }

    /**
     * An empty pack means "5x5". A pack is parsed again whenever its cached list is missing or
     * empty, so a pack whose lines all fail to parse is re-read and re-seeded on every call.
     */
    public void ensureLoaded() {
        if (pack.equals("")) {
            pack = "5x5";
        }

        levels = levelCache.get(pack);

        if (levels == null || levels.isEmpty()) {
            PuzzleStore puzzleStore = new PuzzleStore(FreeFlowApp.getInstance().getApplicationContext());

            levels = loadLevels(pack);
            // insertPuzzle skips rows that already exist, so this seeding never resets saved
            // progress.
            puzzleStore.savePuzzles(pack, levels, 0, false);
        }
    }

    public List<Level> loadLevels(String pack) {
        List<Level> loadedLevels = new ArrayList<>();
        int levelCount = GridFileSource.getInstance().getGridCount(pack);

        for (int i = 0; i < levelCount; i++) {
            String gridLine = GridFileSource.getInstance().getGridLine(pack, i);
            // Format is size;r:c;r:c;... optionally followed by =extra paths, e.g.
            // "5;1:1;5:5;1:2;4:4" gives size 5 and two colour pairs.
            String[] tokens = gridLine.split("=");
            String[] parts = tokens[0].split(";");

            // Needs the size plus whole pairs of points, an odd part count of at least 3; a
            // skipped line still uses up its i as an index.
            if (parts.length <= 1 || parts.length % 2 != 1) {
                continue;
            }

            int levelSize = Integer.parseInt(parts[0]);
            List<Dot> endpoints = new ArrayList<>();
            int colorIndex = 0;

            // j steps by 2 inside the body while colorIndex rises once per pair, so pair k gets
            // colour k.
            for (int j = 1; j < parts.length; colorIndex++) {
                String[] startPoint = parts[j].split(":");
                int row1 = Integer.parseInt(startPoint[0]) - 1;
                int col1 = Integer.parseInt(startPoint[1]) - 1;
                // Each point is "row:col", and Dot takes the column first. Both dots of a pair
                // share colorIndex.
                endpoints.add(new Dot(col1, row1, colorIndex));

                String[] endPoint = parts[j + 1].split(":");
                int row2 = Integer.parseInt(endPoint[0]) - 1;
                int col2 = Integer.parseInt(endPoint[1]) - 1;
                endpoints.add(new Dot(col2, row2, colorIndex));
                j += 2;
            }

            Dot[] startDots = endpoints.toArray(new Dot[endpoints.size()]);
            HashMap<Integer, ArrayList<Coordinate>> extraPaths = null;

            // Extra paths are parsed only when exactly one "=" splits the line into two pieces.
            if (tokens.length == 2) {
                extraPaths = this.parseExtraPaths(tokens[1]);
            }

            loadedLevels.add(new Level(i, levelSize, startDots, extraPaths));
        }

        levelCache.put(pack, loadedLevels);

        return loadedLevels;
    }

    public void setPack(String pack) {
        this.pack = pack;
        this.ensureLoaded();
    }
}
