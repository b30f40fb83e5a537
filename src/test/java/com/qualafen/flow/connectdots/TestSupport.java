/*
 * Test helpers that act on views the way a finger does and advance Robolectric's main looper so
 * that posted and delayed work runs. A tap goes through dispatchTouchEvent, while a click calls
 * performClick directly. Both then run the looper once. drag turns grid cells into pixel centres
 * on a Board using the same layout maths as the board's own padding and cell size. field reads
 * private fields by reflection, so tests can reach the statics of LevelManager and GridFileSource.
 */
package com.qualafen.flow.connectdots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualafen.flow.connectdots.draw.Board;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.game.LevelManager;
import app.grid.Coordinate;

/** Drives the app as a user does: taps, drags on the Board, the looper's clock. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * LevelManager caches parsed packs in statics, which outlive the per-test database: a new
     * test must load and seed its packs again, as a new process does.
     */
    public static void newProcess() throws Exception {
        ((Map<?, ?>) field(LevelManager.class, null, "levelCache")).clear();
    }

    /**
     * With a null target this reads a static field.
     */
    public static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so idle(0) runs
     * only what is already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0. The event is recycled only
        // after dispatch has returned.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        idle(0);
    }

    public static void click(View view) {
        view.performClick();
        idle(0);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Drags a finger through the centres of the cells, in order, and lifts it. */
    public static void drag(Board board, int size, List<Coordinate> cells) {
        // Integer division leaves up to size-1 spare pixels per axis. For example, a width of 613
        // with 5 px padding on each side and size 6 gives 603/6 = 100 per cell.
        int cellWidth = (board.getWidth() - board.getPaddingLeft() - board.getPaddingRight()) / size;
        int cellHeight = (board.getHeight() - board.getPaddingTop() - board.getPaddingBottom()) / size;
        // The spare width is split to centre the grid: in the same example, left = 5 + (613 - 600
        // - 10) / 2 = 6. Rows get no such centring and start at the top padding.
        int left = board.getPaddingLeft() + (board.getWidth() - cellWidth * size - board.getPaddingLeft() - board.getPaddingRight()) / 2;
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.size(); i++) {
            x = left + cells.get(i).getCol() * cellWidth + cellWidth / 2f;
            y = board.getPaddingTop() + cells.get(i).getRow() * cellHeight + cellHeight / 2f;
            touch(board, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The finger lifts at the last centre. With an empty list it sends only an UP at (0, 0).
        touch(board, MotionEvent.ACTION_UP, x, y);
    }

    public static Dialog latestDialog() {
        // Robolectric's most recently shown dialog, or null when none has been shown in this test,
        // which RateTest relies on.
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not found.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
