/*
 * Keeps the ordered cells of one colour's path, from first to latest, and cuts it back when the
 * path is rewound.
 */
package app.grid;

import java.util.ArrayList;
import java.util.List;

public class MoveHistory {
    private int mColorIndex;
    private ArrayList<Coordinate> mMoves = new ArrayList<Coordinate>();

    public MoveHistory(int colorIndex) {
        mColorIndex = colorIndex;
    }

    public void push(Coordinate move) {
        mMoves.add(move);
    }

    public boolean contains(Coordinate coordinate) {
        return this.getCoordinates().contains(coordinate);
    }

    public int getColorIndex() {
        return mColorIndex;
    }

    /**
     * Returns the backing list itself, so changes through it alter this history.
     */
    public List<Coordinate> getCoordinates() {
        return mMoves;
    }

    public Coordinate getFirst() {
        Coordinate move = null;

        if (!isEmpty()) {

            move = mMoves.get(0);
        }
        return move;
    }

    /**
     * Unlike getFirst, an empty history throws IndexOutOfBoundsException here.
     */
    public Coordinate getLast() {
        return mMoves.get(mMoves.size() - 1);
    }

    public boolean isEmpty() {
        return mMoves.isEmpty();
    }

    public int getLength() {
        return mMoves.size();
    }

    /**
     * Removes the given cell and all after it: [A,B,C,D] with C keeps [A,B]. A first or absent
     * cell leaves the list unchanged; with repeats, the first match counts.
     */
    public void backtrackTo(Coordinate coordinate) {
        int index = mMoves.indexOf(coordinate);

        if (index > 0) {
            Coordinate moveBefore = mMoves.get(index - 1);

            truncateAfter(moveBefore);
        }
    }

    public void truncateAfter(Coordinate coordinate) {
        int index = mMoves.indexOf(coordinate);

        if (index >= 0) {
            int i = mMoves.size() - 1;

            // Removing from the end keeps lower indices valid as the list shrinks.
            while (i > index) {
                mMoves.remove(i);
                i -= 1;
            }
        }
    }

    public void clear() {
        mMoves.clear();
    }
}
