/*
 * Checks the three pickers from a fresh process state: the pack list, the level grid of one pack,
 * and the time-trial picker. Each test taps a row, a cell or a button and reads the next started
 * activity and its extras. For the grid it also checks backgrounds chosen from stored progress,
 * and for the time trial the preferences its spinners write.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.click;
import static com.qualafen.flow.connectdots.TestSupport.idle;
import static com.qualafen.flow.connectdots.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.qualafen.flow.connectdots.ui.GridPickerActivity;
import com.qualafen.flow.connectdots.ui.PackPickerActivity;
import com.qualafen.flow.connectdots.ui.PlayActivity;
import com.qualafen.flow.connectdots.ui.TimeTrialActivity;
import com.qualafen.flow.connectdots.ui.TimeTrialPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import app.db.PuzzleStore;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Before
    public void start() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void packListHasARowPerPackAndOpensItsGrid() {
        PackPickerActivity packs = Robolectric.buildActivity(PackPickerActivity.class).setup().get();
        ListView list = packs.findViewById(R.id.packlist);
        // Ten rows; row 2 opens the 7x7 pack, passed as the "pack" extra.
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent grid = shadowOf(packs).getNextStartedActivity();
        assertEquals(GridPickerActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("7x7", grid.getStringExtra("pack"));
    }

    private static int background(GridView grid, int position) {
        // Compares the resource id the cell's background drawable was made from, so the check does
        // not depend on pixels.
        return shadowOf(grid.getChildAt(position).getBackground()).getCreatedFromResId();
    }

    @Test
    public void levelGridColoursFinishedPuzzlesAndOpensThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridPickerActivity.class).putExtra("pack", "6x6");
        ActivityController<GridPickerActivity> controller = Robolectric.buildActivity(GridPickerActivity.class, intent).setup();
        GridPickerActivity picker = controller.get();
        GridView grid = picker.findViewById(R.id.gridview);
        // One hundred levels in the pack; an unsolved cell has the red background.
        assertEquals(100, grid.getAdapter().getCount());
        assertEquals(R.drawable.girditem_red, background(grid, 1));

        new PuzzleStore(picker).updatePuzzle("6x6", 1, 8, true);
        // Pausing and resuming makes the activity read progress again; only level 1 was stored, so
        // it turns green while level 2 stays red.
        controller.pause().resume();
        idle(0);
        assertEquals(R.drawable.girditem_green, background(grid, 1));
        assertEquals(R.drawable.girditem_red, background(grid, 2));

        // Clicking cell 1 opens PlayActivity with Id 1 and Pack "6x6"; these extra names are
        // capitalised, unlike the pack picker's "pack".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("Id", -1));
        assertEquals("6x6", play.getStringExtra("Pack"));
    }

    @Test
    public void timeTrialPickerStoresBoardAndTimeAndStarts() {
        TimeTrialPickerActivity picker = Robolectric.buildActivity(TimeTrialPickerActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
        // Each spinner is opened by a click, and its choice is picked from the popup list that
        // Robolectric records as the latest.
        click(picker.findViewById(R.id.fieldsize_spinner));
        ListPopupWindow sizes = ShadowListPopupWindow.getLatestListPopupWindow();
        // Position 2 stores "7x7" under timeboardkey; position 1 of the time spinner stores 60
        // under timekey.
        sizes.performItemClick(2);
        assertEquals("7x7", prefs.getString("timeboardkey", null));
        click(picker.findViewById(R.id.time_spinner));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertEquals(60, prefs.getInt("timekey", -1));

        // Play starts the time-trial activity.
        tap(picker, R.id.time_play_btn);
        assertEquals(TimeTrialActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
