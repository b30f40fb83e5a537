package app.grid;

/**
 * One end dot of a pair. Both dots of a pair share a color index.
 */
public class Dot {
    private Coordinate mPosition;
    private int mColorIndex;

    /**
     * Arguments are column then row, as in Coordinate.
     */
    public Dot(int col, int row, int colorIndex) {
        mPosition = new Coordinate(col, row);
        mColorIndex = colorIndex;
    }

    public Coordinate getPosition() {
        return mPosition;
    }

    public int getColorIndex() {
        return mColorIndex;
    }
}
