/*
 * Reads puzzle definitions, one per text line, from the raw resource for a grid size and keeps
 * them in a static cache keyed by the grid string. Loading is lazy: the first getGridCount or
 * getGridLine for a key reads the whole resource, and later calls reuse the cached list. The
 * single instance is created on the first getInstance call.
 */
package app.game;

import com.qualafen.flow.connectdots.R;
import com.qualafen.flow.connectdots.ui.FreeFlowApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class GridFileSource {
    private static GridFileSource instance = null;
    private static final HashMap<String, ArrayList<String>> gridCache = new HashMap<>();

    private GridFileSource() {
    }

    /**
     * After loadGrid a list is always cached for the key, even an empty one, so each key is read
     * from resources at most once.
     */
    private ArrayList<String> getGridLines(String gridKey) {
        ArrayList<String> gridLines = gridCache.get(gridKey);

        if (gridLines == null) {
            loadGrid(gridKey);
            gridLines = gridCache.get(gridKey);
        }

        return gridLines;
    }

    public static GridFileSource getInstance() {
        if (instance == null) {
            instance = new GridFileSource();
        }

        return instance;
    }

    /**
     * Keys match case-insensitively, but the cache stores the key as given, so "5X5" and "5x5" are
     * read and stored separately. An unrecognised key falls back to the 5x5 resource and is cached
     * under that key.
     */
    private int loadGrid(String gridKey) {
        ArrayList<String> grid = new ArrayList<>(500);
        int resource = R.raw.grid_5x5;

        if (gridKey.compareToIgnoreCase("5x5") == 0) {
            resource = R.raw.grid_5x5;
        } else if (gridKey.compareToIgnoreCase("6x6") == 0) {
            resource = R.raw.grid_6x6;
        } else if (gridKey.compareToIgnoreCase("7x7") == 0) {
            resource = R.raw.grid_7x7;
        } else if (gridKey.compareToIgnoreCase("8x8") == 0) {
            resource = R.raw.grid_8x8;
        } else if (gridKey.compareToIgnoreCase("9x9") == 0) {
            resource = R.raw.grid_9x9;
        } else if (gridKey.compareToIgnoreCase("10x10") == 0) {
            resource = R.raw.grid_10x10;
        } else if (gridKey.compareToIgnoreCase("11x11") == 0) {
            resource = R.raw.grid_11x11;
        } else if (gridKey.compareToIgnoreCase("12x12") == 0) {
            resource = R.raw.grid_12x12;
        } else if (gridKey.compareToIgnoreCase("13x13") == 0) {
            resource = R.raw.grid_13x13;
        } else if (gridKey.compareToIgnoreCase("14x14") == 0) {
            resource = R.raw.grid_14x14;
        }

        // Any read error is swallowed; the lines read before it, possibly none, are cached and
        // counted.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(FreeFlowApp.getInstance().getResources().openRawResource(resource)));

            while (true) {
                String line = reader.readLine();

                if (line == null) {
                    break;
                }

                grid.add(line);
            }

            reader.close();
        } catch (Exception ex) {
        }

        gridCache.put(gridKey, grid);

        return grid.size();
    }

    public int getGridCount(String gridKey) {
        return this.getGridLines(gridKey).size();
    }

    /**
     * puzzleNo is zero-based; a value at or past the count returns null, while a negative one
     * throws from ArrayList.get.
     */
    public String getGridLine(String gridKey, int puzzleNo) {
        ArrayList<String> gridLines = this.getGridLines(gridKey);

        if (puzzleNo < gridLines.size()) {
            return gridLines.get(puzzleNo);
        }

        return null;
    }
}
