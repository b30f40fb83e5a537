/*
 * Counts moves and covered cells for one Level; the caller supplies the covered-cell count, and
 * the level is complete once it equals the whole grid.
 */
package app.game;

public class LevelProgress {
    private int coveredCells;
    private Level level;
    private int moves;

    public LevelProgress(Level level) {
        this.level = level;
        this.coveredCells = 0;
        this.moves = 0;
    }

    public void incrementMoves() {
        this.moves++;
    }

    public int getMoves() {
        return this.moves;
    }

    public Level getLevel() {
        return this.level;
    }

    public boolean isComplete() {
        int size = this.level.getSize();

        // A size-5 level needs 25 covered cells.
        return this.coveredCells == size * size;
    }

    public void reset() {
        this.coveredCells = 0;
        this.moves = 0;
    }

    public void setCoveredCells(int coveredCells) {
        this.coveredCells = coveredCells;
    }
}
