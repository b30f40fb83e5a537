/*
 * Drives the main menu from the fresh process state that TestSupport.newProcess sets up. The menu
 * buttons start the pack and time-trial pickers or open the settings dialog, and back asks before
 * exiting. The settings tests click the dialog's switches and buttons and check the default shared
 * preferences together with the live state that follows them. They also check that clearing
 * progress reaches the puzzle database, and which intents the share, more and privacy buttons
 * start.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.click;
import static com.qualafen.flow.connectdots.TestSupport.latestDialog;
import static com.qualafen.flow.connectdots.TestSupport.tap;
import static com.qualafen.flow.connectdots.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.qualafen.flow.connectdots.ui.MainActivity;
import com.qualafen.flow.connectdots.ui.PackPickerActivity;
import com.qualafen.flow.connectdots.ui.TimeTrialPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.audio.SoundManager;
import app.db.PuzzleDatabaseHelper;
import app.db.PuzzleStore;
import app.game.LevelManager;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity menu;

    @Before
    public void start() throws Exception {
        TestSupport.newProcess();
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String nextStarted() {
        // Takes the oldest activity start not yet read; each call consumes it, so the checks must
        // follow the order of the taps.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackAsksBeforeExit() {
        tap(menu, R.id.playButton);
        assertEquals(PackPickerActivity.class.getName(), nextStarted());
        tap(menu, R.id.timeTrialButton);
        assertEquals(TimeTrialPickerActivity.class.getName(), nextStarted());
        tap(menu, R.id.settingsButton);
        // The settings dialog is recognised by its title text.
        assertEquals(menu.getString(R.string.settings), text(latestDialog(), R.id.custom_title_txtVw_title_id));

        menu.onBackPressed();
        Dialog exit = latestDialog();
        assertEquals(menu.getString(R.string.exit_des), text(exit, R.id.desTxt));
        // The negative button closes the dialog and leaves the menu running.
        click(((AlertDialog) exit).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void settingsStoreAndApplyTheSwitchesAndClearResetsProgress() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        tap(menu, R.id.settingsButton);
        Dialog settings = latestDialog();

        // The switch and the button both toggle sound: first off, then back on, with
        // SoundManager.enabled following each change.
        click(settings.findViewById(R.id.soundSwitch));
        assertFalse(prefs.getBoolean("prefSound", true));
        assertFalse(SoundManager.enabled);
        click(settings.findViewById(R.id.soundBtn));
        assertTrue(prefs.getBoolean("prefSound", false));
        assertTrue(SoundManager.enabled);
        // One click stores prefVibration as false, and the activity's getter follows it.
        click(settings.findViewById(R.id.vibrationBtn));
        assertFalse(prefs.getBoolean("prefVibration", true));
        assertFalse(menu.getVibrationOn());

        // Sets the pack and stores puzzle 3 of 5x5 as finished, so clearing has progress to
        // remove.
        LevelManager.getInstance().setPack("5x5");
        new PuzzleStore(menu).updatePuzzle("5x5", 3, 7, true);
        click(settings.findViewById(R.id.clearBtn));
        Dialog clear = latestDialog();
        assertEquals(menu.getString(R.string.clear_des), text(clear, R.id.desTxt));
        // Confirming the clear dialog removes the finished mark.
        click(((AlertDialog) clear).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(new PuzzleDatabaseHelper(menu).isPuzzleFinished("5x5", 3));
    }

    @Test
    public void settingsLinksOpenTheStorePages() {
        tap(menu, R.id.settingsButton);
        Dialog settings = latestDialog();
        click(settings.findViewById(R.id.shareBtn));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        // Share goes through a chooser that wraps the send intent, whose text ends with the
        // details link for this package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + menu.getPackageName()));

        click(settings.findViewById(R.id.moreBtn));
        // The more and privacy buttons start view intents; only part of each URL is checked.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("/developer?id="));
        click(settings.findViewById(R.id.privacyBtn));
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().endsWith("PrivacyPolicy.html"));
    }
}
