/*
 * Holds one puzzle as LevelManager builds it: grid side length, endpoint dots, optional extra
 * paths and zero-based position within its pack.
 */
package app.game;

import app.grid.Coordinate;
import app.grid.Dot;

import java.util.ArrayList;
import java.util.HashMap;

public class Level {
    private Dot[] endpoints;
    private HashMap<Integer, ArrayList<Coordinate>> extraPaths;
    private int index;
    private int pairCount;
    private int size;

    public Level(int index, int levelSize, Dot[] dots, HashMap<Integer, ArrayList<Coordinate>> extraPaths) {
        this.index = index;
        this.size = levelSize;
        // Dots come in pairs sharing a colour index, so 10 dots give 5 pairs; an odd length rounds
        // down.
        this.pairCount = dots.length / 2;
        this.endpoints = dots;
        this.extraPaths = extraPaths;
    }

    public Dot[] getEndpoints() {
        return this.endpoints;
    }

    public int getIndex() {
        return this.index;
    }

    public int getPairCount() {
        return this.pairCount;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Null when the level line has no extra-path section.
     */
    public HashMap<Integer, ArrayList<Coordinate>> getExtraPaths() {
        return this.extraPaths;
    }
}
