/*
 * Immutable grid cell with value equality on column and row, so it works in list lookups and as a
 * hash key.
 */
package app.grid;

public class Coordinate {
    private int mCol;
    private int mRow;

    /**
     * Column comes first here, the reverse of the "row:col" text in level lines.
     */
    public Coordinate(int col, int row) {
        mRow = row;
        mCol = col;
    }

    public int getCol() {
        return mCol;
    }

    public int getRow() {
        return mRow;
    }

    @Override
    public boolean equals(Object obj) {


        if (!(obj instanceof Coordinate)) {
            return false;
        }

        Coordinate coordinate = (Coordinate) obj;

        if (coordinate.getCol() == this.getCol() && coordinate.getRow() == this.getRow()) {

            return true;

        }


        return false;
    }

    @Override
    public String toString() {
        return "Coordinate{mRow=" + mRow + ", mCol=" + mCol + '}';
    }

    @Override
    public int hashCode() {
        // Agrees with equals; row 1, col 2 hashes to 33, and distinct cells can collide, such as
        // row 0, col 31 and row 1, col 0.
        return (31 * this.mRow) + this.mCol;
    }
}
