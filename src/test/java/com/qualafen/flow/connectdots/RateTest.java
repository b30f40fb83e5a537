/*
 * Calls AppRater.appLaunched on a bare Robolectric activity and reads AppRater's "apprater"
 * preferences. The tests expect the prompt on the tenth launch. "Later" resets launch_count to 0
 * and leaves dontshowagain false, so the count starts again. "Now" sets dontshowagain, after which
 * launches are no longer counted.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.click;
import static com.qualafen.flow.connectdots.TestSupport.latestDialog;
import static com.qualafen.flow.connectdots.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.rate.AppRater;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private Activity activity;
    private SharedPreferences counts;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 0 is Context.MODE_PRIVATE, and these are the same preferences AppRater writes.
        counts = activity.getSharedPreferences("apprater", 0);
    }

    private void launch(int times) {
        for (int i = 0; i < times; i++) {
            AppRater.appLaunched(activity);
        }
    }

    @Test
    public void thePromptWaitsForTenLaunchesAndLaterStartsTheCountAgain() {
        launch(9);
        assertNull(latestDialog());
        launch(1);
        Dialog rate = latestDialog();
        assertEquals(activity.getString(R.string.rate), text(rate, R.id.title));
        assertEquals(activity.getString(R.string.later), text(rate, R.id.cancel));
        click(rate.findViewById(R.id.cancel));
        assertFalse(rate.isShowing());
        // The default of -1 would show a missing key, so 0 proves the count was written back as
        // zero.
        assertEquals(0, counts.getLong("launch_count", -1));
        assertFalse(counts.getBoolean("dontshowagain", false));

        launch(9);
        // Nine launches after "later" stay under the threshold, so no new dialog is made and the
        // latest is still the dismissed one.
        assertEquals(rate, latestDialog());
        assertEquals(9, counts.getLong("launch_count", -1));
    }

    @Test
    public void nowNeverAsksAgain() {
        launch(10);
        click(latestDialog().findViewById(R.id.submit));
        assertTrue(counts.getBoolean("dontshowagain", false));
        launch(20);
        // With dontshowagain set, twenty more launches leave the count at 0.
        assertEquals(0, counts.getLong("launch_count", -1));
    }
}
