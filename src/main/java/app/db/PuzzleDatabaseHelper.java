/*
 * Keeps per-puzzle progress in one SQLite table, puzzles, with a row per pack number and puzzle id
 * that holds a move count and a 0/1 finished flag. Lookups use only the leading number of a pack
 * string such as "5x5". At schema version 2, onUpgrade drops and recreates the table, so stored
 * progress is discarded on an upgrade.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PuzzleDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Order matters: with SELECT * the _id column sits at cursor index 0, so moves is read at
     * index 3 and finished at index 4.
     */
    public static final String[] COLUMNS = {"pack", "puzzleId", "moves", "finished"};
    private static final String DATABASE_CREATE_PUZZLES = "CREATE TABLE puzzles( _id INTEGER PRIMARY KEY AUTOINCREMENT, pack INTEGER, puzzleId INTEGER, moves INTEGER, finished INTEGER );";
    private static final String DATABASE_DROP_PUZZLES = "DROP TABLE IF EXISTS puzzles;";
    public static final String DATABASE_NAME = "PUZZLES_DB";
    public static final String DATABASE_TABLE_PUZZLES = "puzzles";

    public PuzzleDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_PUZZLES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DATABASE_DROP_PUZZLES);
        onCreate(db);
    }

    public int getPuzzleMoves(String pack, int puzzleId) {
        // "5x5".split("x") gives ["5", "5"]; sep[0] is parsed as the pack number, and a
        // non-numeric prefix throws NumberFormatException.
        String[] sep = pack.split("x");
        int moves = 0;
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM puzzles WHERE (puzzleId =" + puzzleId + " AND pack =" + Integer.parseInt(sep[0]) + ")", null);
        // No matching row leaves moves at 0; if several rows match, the last one read wins.
        if (cursor.moveToFirst()) {
            do {
                moves = Integer.parseInt(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return moves;
    }

    public boolean isPuzzleFinished(String pack, int puzzleId) {
        int finished = 0;
        String[] sep = pack.split("x");
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM puzzles WHERE (puzzleId =" + puzzleId + " AND pack =" + Integer.parseInt(sep[0]) + ")", null);
        if (cursor.moveToFirst()) {
            do {
                finished = Integer.parseInt(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // A missing row gives false.
        return finished != 0;
    }
}
