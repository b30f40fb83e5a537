/*
 * Writes puzzle progress rows through PuzzleDatabaseHelper. Each public method opens the database
 * itself and closes it when done, while the private insertPuzzle relies on savePuzzles having
 * opened it and begun a transaction. Packs are stored by their leading number, and a pack and
 * puzzle pair is inserted at most once.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.game.Level;

public class PuzzleStore {
    private SQLiteDatabase db;
    private PuzzleDatabaseHelper dbHelper;
    private Context mContext;

    public PuzzleStore(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Builds a new helper on every call and replaces db; returns this for chaining.
     */
    public PuzzleStore open() {
        this.dbHelper = new PuzzleDatabaseHelper(this.mContext);
        this.db = this.dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.db.close();
    }

    private long insertPuzzle(String pack, int puzzleId, int moves, boolean finished) {
        String[] sep = pack.split("x");
        pack = sep[0];
        Cursor cursor = this.db.rawQuery("SELECT  * FROM puzzles WHERE (puzzleId =" + puzzleId + " AND pack =" + Integer.parseInt(pack) + ")", null);
        int numRows = cursor.getCount();
        cursor.close();
        // An existing row is kept and 0 is returned, so reseeding a pack keeps saved progress;
        // otherwise insert returns the new row id, or -1 on failure.
        if (numRows > 0) {
            return 0;
        }
        String[] columns = PuzzleDatabaseHelper.COLUMNS;
        ContentValues values = new ContentValues();
        values.put(columns[0], Integer.parseInt(pack));
        values.put(columns[1], puzzleId);
        values.put(columns[2], moves);
        values.put(columns[3], !finished ? 0 : 1);
        return this.db.insert(PuzzleDatabaseHelper.DATABASE_TABLE_PUZZLES, null, values);
    }

    public long updatePuzzle(String pack, int puzzleId, int moves, boolean finished) {
        String[] sep = pack.split("x");
        pack = sep[0];
        String[] columns = PuzzleDatabaseHelper.COLUMNS;
        ContentValues values = new ContentValues();
        values.put(columns[2], moves);
        values.put(columns[3], !finished ? 0 : 1);
        open();
        // Only moves and finished change; the row is picked by puzzleId and pack number, and no
        // row is created when none matches.
        this.db.update(PuzzleDatabaseHelper.DATABASE_TABLE_PUZZLES, values, columns[1] + "=" + puzzleId + " AND " + columns[0] + "=" + Integer.parseInt(pack), null);
        close();
        return 0;
    }

    public void savePuzzles(String pack, List<Level> levels, int moves, boolean finished) {
        pack = pack.split("x")[0];
        open();
        // One transaction commits all the inserts together rather than one commit per row.
        this.db.beginTransaction();
        // Every level gets the same moves and finished values, with the level index as puzzleId.
        for (int i = 0; i < levels.size(); i++) {
            insertPuzzle(pack, levels.get(i).getIndex(), moves, finished);
        }
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
        close();
    }

    public long resetAllProgress() {
        String[] columns = PuzzleDatabaseHelper.COLUMNS;
        ContentValues values = new ContentValues();
        values.put(columns[2], 0);
        values.put(columns[3], 0);
        open();
        // A null where clause updates every row; the result is the count of rows changed.
        long total = this.db.update(PuzzleDatabaseHelper.DATABASE_TABLE_PUZZLES, values, null, null);
        close();
        return total;
    }
}
