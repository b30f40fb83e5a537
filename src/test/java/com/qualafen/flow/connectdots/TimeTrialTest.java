/*
 * Plays TimeTrialActivity on the 6x6 pack with a run length written into default preferences
 * before the activity is built. The tests read the level, the seconds left and the solved count
 * back from on-screen labels. To solve a level, they drag along the paths stored in the parsed
 * level. The main looper's clock is advanced to let ticks and delayed moves run. The tests cover
 * counting solves, the time-up dialog and its restart, the timer pausing with the activity, and
 * the end-of-run dialog after the last level.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.click;
import static com.qualafen.flow.connectdots.TestSupport.drag;
import static com.qualafen.flow.connectdots.TestSupport.idle;
import static com.qualafen.flow.connectdots.TestSupport.latestDialog;
import static com.qualafen.flow.connectdots.TestSupport.tap;
import static com.qualafen.flow.connectdots.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.qualafen.flow.connectdots.draw.Board;
import com.qualafen.flow.connectdots.ui.TimeTrialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.game.Level;
import app.game.LevelManager;
import app.grid.Coordinate;

@RunWith(RobolectricTestRunner.class)
public class TimeTrialTest {
    private ActivityController<TimeTrialActivity> controller;
    private TimeTrialActivity trial;

    private void open(int seconds) throws Exception {
        TestSupport.newProcess();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("timeboardkey", "6x6").putInt("timekey", seconds).apply();
        controller = Robolectric.buildActivity(TimeTrialActivity.class).setup();
        trial = controller.get();
    }

    private Level current() {
        String label = text(trial, R.id.playTitleLabel);
        // The title's last word is the one-based level number, so a title ending in " 7" maps to
        // getLevel(6).
        return LevelManager.getInstance().getLevel(Integer.parseInt(label.substring(label.lastIndexOf(' ') + 1)) - 1);
    }

    @SuppressWarnings("unchecked")
    private void solveCurrent() {
        Level level = current();
        // Relies on every 6x6 level having an "=" path part. Otherwise getExtraPaths is null and
        // this throws.
        for (Object path : level.getExtraPaths().values()) {
            // The size 6 must match the pack so that drag maps cells onto the right pixels.
            drag((Board) trial.findViewById(R.id.timeTrialBoard), 6, (List<Coordinate>) path);
        }
    }

    private int secondsLeft() {
        String label = text(trial, R.id.timeLabel);
        // Reads only the last two characters, so a label ending "1:05" gives 5.
        return Integer.parseInt(label.substring(label.length() - 2));
    }

    @Test
    public void eachSolveCountsAndMovesOnUntilTimeIsUp() throws Exception {
        open(30);
        assertEquals("6x6", LevelManager.getInstance().pack);
        Level first = current();
        solveCurrent();
        assertEquals(trial.getString(R.string.puzzlesSolved) + " 1", text(trial, R.id.solvedLabel));
        // 700 ms lets the delayed move to the next level run.
        idle(700);
        assertSame(LevelManager.getInstance().getNextLevel(first), current());

        // Passing the 30 s limit brings up the time-up dialog, whose text is built from one solve
        // and 30 seconds.
        idle(31000);
        Dialog up = latestDialog();
        assertEquals(trial.getString(R.string.timeUp), text(up, R.id.custom_title_txtVw_title_id));
        assertEquals(trial.getString(R.string.solveTips3, 1, 30), text(up, R.id.desTxt));
        click(up.findViewById(R.id.nextPuzzle));
        // Starting again resets the count and returns to the first level.
        assertEquals(trial.getString(R.string.puzzlesSolved) + " 0", text(trial, R.id.solvedLabel));
        assertSame(first, current());
    }

    @Test
    public void theTimerPausesWithTheActivity() throws Exception {
        open(60);
        idle(5000);
        int shown = secondsLeft();
        controller.pause();
        // While paused, 20 s of looper time changes nothing on the label.
        idle(20000);
        assertEquals(shown, secondsLeft());
        controller.resume();
        idle(2000);
        // The range of one to three seconds allows for where in the tick cycle the resume lands.
        assertTrue(secondsLeft() < shown && secondsLeft() >= shown - 3);

        // a pause and resume before the queued tick arrives keeps one tick a second
        int[] ticks = {0};
        ((TextView) trial.findViewById(R.id.timeLabel)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                ticks[0]++;
            }
        });
        controller.pause();
        controller.resume();
        idle(5000);
        // In 5 s a single tick chain changes the label about five times. Two chains left running
        // by the pause and resume would give about ten.
        assertTrue(ticks[0] <= 6);
    }

    @Test
    public void solvingTheLastPuzzleEndsTheRun() throws Exception {
        open(300);
        while (!LevelManager.getInstance().isLast(current())) {
            tap(trial, R.id.playNextButton);
            // The 400 ms step lets each move to the next level finish before the loop reads the
            // title again.
            idle(400);
        }
        solveCurrent();
        Dialog end = latestDialog();
        assertEquals(trial.getString(R.string.solved_all), text(end, R.id.desTxt));
        // Idling well past the 300 s limit must not bring up a time-up dialog over the end-of-run
        // dialog.
        idle(400000);
        assertSame(end, latestDialog());
        assertTrue(end.isShowing());
    }
}
