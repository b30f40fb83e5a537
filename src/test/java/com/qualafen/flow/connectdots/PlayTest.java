/*
 * Plays puzzles through PlayActivity from a fresh process state, with each test starting on puzzle
 * 0 of the 5x5 pack. solve drags every stored path of a level onto the board, which lets the tests
 * check the solved labels, the stored result, the completion and rating dialogs, hint counts, ads
 * and sound effects. idle is called with values such as 300 and 400 before results of delayed work
 * are read. field reads a named private field from the given class.
 */
package com.qualafen.flow.connectdots;

import static com.qualafen.flow.connectdots.TestSupport.click;
import static com.qualafen.flow.connectdots.TestSupport.drag;
import static com.qualafen.flow.connectdots.TestSupport.field;
import static com.qualafen.flow.connectdots.TestSupport.idle;
import static com.qualafen.flow.connectdots.TestSupport.latestDialog;
import static com.qualafen.flow.connectdots.TestSupport.tap;
import static com.qualafen.flow.connectdots.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.qualafen.flow.connectdots.draw.Board;
import com.qualafen.flow.connectdots.ui.MainActivity;
import com.qualafen.flow.connectdots.ui.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.db.PuzzleDatabaseHelper;
import app.game.Level;
import app.game.LevelManager;
import app.grid.Coordinate;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private PlayActivity play;
    private Board board;

    @Before
    public void start() throws Exception {
        TestSupport.newProcess();
        play = open("5x5", 0);
    }

    private PlayActivity open(String pack, int id) {
        // Id and Pack are the extras the level grid sends; the board is looked up again for each
        // opened activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("Id", id).putExtra("Pack", pack);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        board = activity.findViewById(R.id.playBoard);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private void solve(int number) {
        Level level = LevelManager.getInstance().getLevel(number);
        for (Object path : level.getExtraPaths().values()) {
            drag(board, level.getSize(), (List<Coordinate>) path);
        }
    }

    @Test
    public void solvingAPuzzleStoresItAndOffersTheNextOne() {
        solve(0);
        // After a solve the move count equals the pair count, one drag per pair, and all 25 cells
        // are covered.
        int pairs = LevelManager.getInstance().getLevel(0).getPairCount();
        assertEquals(play.getString(R.string.moves) + " " + pairs, text(play, R.id.playMoveLabel));
        assertEquals(play.getString(R.string.pipe) + " 25 / 25", text(play, R.id.playPipeLabel));
        PuzzleDatabaseHelper store = new PuzzleDatabaseHelper(play);
        assertTrue(store.isPuzzleFinished("5x5", 0));
        assertEquals(pairs, store.getPuzzleMoves("5x5", 0));

        // The completion dialog is read only after idle(300).
        idle(300);
        Dialog complete = latestDialog();
        assertEquals(play.getString(R.string.nice), text(complete, R.id.custom_title_txtVw_title_id));
        click(complete.findViewById(R.id.nextPuzzle));
        idle(400);
        // Next puzzle goes to the second level, whose title reads Level 2 because titles count
        // from 1.
        assertEquals(play.getString(R.string.level) + " 2", text(play, R.id.playTitleLabel));
        assertEquals(View.VISIBLE, board.getVisibility());
    }

    @Test
    public void theLastPuzzleOffersQuit() {
        // Puzzle 19 is the last of the 9x9 pack, so the dialog's next button reads Quit and
        // finishes the activity.
        play = open("9x9", 19);
        solve(19);
        idle(300);
        Dialog complete = latestDialog();
        assertEquals(play.getString(R.string.quit), text(complete, R.id.nextPuzzle));
        click(complete.findViewById(R.id.nextPuzzle));
        assertTrue(play.isFinishing());
    }

    @Test
    public void navigationButtonsAndDoubleBack() {
        // On the first puzzle the previous button is hidden.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.playPreviousButton).getVisibility());
        tap(play, R.id.playNextButton);
        idle(400);
        assertEquals(play.getString(R.string.level) + " 2", text(play, R.id.playTitleLabel));
        tap(play, R.id.playPreviousButton);
        idle(400);
        assertEquals(play.getString(R.string.level) + " 1", text(play, R.id.playTitleLabel));

        // A hint followed by a reset brings the covered count back to 0 of 25.
        tap(play, R.id.playHintButton);
        tap(play, R.id.playResetButton);
        assertEquals(play.getString(R.string.pipe) + " 0 / 25", text(play, R.id.playPipeLabel));

        // The first back press shows no dialog; only a second one asks to exit.
        play.onBackPressed();
        assertNull(latestDialog());
        play.onBackPressed();
        assertEquals(play.getString(R.string.exit_des), text(latestDialog(), R.id.desTxt));

        // Home starts MainActivity and finishes this activity.
        tap(play, R.id.btn_GameHome);
        Intent home = shadowOf(play).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(play.isFinishing());
    }

    @Test
    public void hintsConnectAPairThenOfferAVideoWhoseRewardAddsHints() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(play);
        tap(play, R.id.playHintButton);
        // One hint used: the stored count reads 4, the label shows x4, and the pipe count is no
        // longer 0.
        assertEquals(4, prefs.getInt("hintsCountKey", -1));
        assertEquals("x4", text(play, R.id.hintsTxt));
        assertFalse(text(play, R.id.playPipeLabel).startsWith(play.getString(R.string.pipe) + " 0 "));

        // With the count at 0, the hint button offers a video instead; accepting it here stores
        // one hint and updates the label.
        prefs.edit().putInt("hintsCountKey", 0).apply();
        tap(play, R.id.playHintButton);
        Dialog offer = latestDialog();
        assertEquals(play.getString(R.string.hint_get_text), text(offer, R.id.desTxt));
        click(((AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, prefs.getInt("hintsCountKey", -1));
        assertEquals("x1", text(play, R.id.hintsTxt));
    }

    @Test
    public void theTenthSolveAsksForARating() {
        SharedPreferences rater = play.getSharedPreferences("apprater", 0);
        // A stored launch count of 9 makes this solve the tenth, which brings up the rating
        // dialog.
        rater.edit().putLong("launch_count", 9).commit();
        solve(0);
        idle(300);
        Dialog rate = latestDialog();
        assertEquals(play.getString(R.string.if_you_enjoy), text(rate, R.id.content));
        click(rate.findViewById(R.id.submit));
        // Submitting stores dontshowagain, opens the store page for this package and closes the
        // dialog.
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertTrue(shadowOf(play).getNextStartedActivity().getDataString().endsWith("id=" + play.getPackageName()));
        assertFalse(rate.isShowing());
    }

    @Test
    public void adsLoadAndAnInterstitialShowsOnTheFifthSmallPuzzleReplay() throws Exception {
        ViewGroup banner = play.findViewById(R.id.ad_view_container);
        // The banner view is added to its container and laid out with a height.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(banner.getChildAt(0).getHeight() > 0);
        assertNotNull(field(PlayActivity.class, play, "rewardedAd"));
        Object interstitial = field(PlayActivity.class, play, "interstitialAd");
        assertNotNull(interstitial);

        solve(0);
        idle(300);
        View again = latestDialog().findViewById(R.id.solveAgain);
        // Four replays leave the same interstitial in place. The fifth replay shows it and clears
        // the field, and after idle(0) a new one is there.
        for (int i = 0; i < 4; i++) {
            again.performClick();
        }
        assertSame(interstitial, field(PlayActivity.class, play, "interstitialAd"));
        again.performClick();
        assertNull(field(PlayActivity.class, play, "interstitialAd"));
        idle(0);
        assertNotNull(field(PlayActivity.class, play, "interstitialAd"));
    }

    @Test
    public void effectsPlayOnTapsAndConnectionsAndStopWhenSoundIsOff() throws Exception {
        // Reaches the sound manager's effects pool and its map of streams by name, to see which
        // effects were started.
        Map<?, ?> played = (Map<?, ?>) field(app.audio.SoundPoolManager.class,
                field(app.audio.SoundManager.class, null, "effects"), "streamsByName");
        // Stops earlier effects so that the map holds only this test's streams.
        app.audio.SoundManager.stopAllEffects();
        tap(play, R.id.playResetButton);
        assertTrue(played.containsKey("sound_click.ogg"));
        solve(0);
        assertTrue(played.containsKey("connect.wav"));

        tap(play, R.id.setting_btn);
        // Turning sound off in the settings dialog empties the map, and later taps add nothing to
        // it.
        click(latestDialog().findViewById(R.id.soundBtn));
        assertTrue(played.isEmpty());
        tap(play, R.id.playResetButton);
        assertTrue(played.isEmpty());
    }

    @Test
    public void aFirstPlayOnTheMainThreadPlaysOnceTheEffectLoads() throws Exception {
        // A separate manager whose effects are not loaded yet.
        app.audio.SoundPoolManager effects = new app.audio.SoundPoolManager(play);
        long started = System.nanoTime();
        // On the main thread the call returns -1 well within 400 ms instead of blocking until the
        // effect loads.
        assertEquals(-1, effects.playWhenLoaded("next.mp3", false, 1.0f, 0, 1.0f));
        assertTrue(System.nanoTime() - started < 400_000_000L);
        android.media.SoundPool pool = (android.media.SoundPool) field(app.audio.SoundPoolManager.class, effects, "pool");
        // Reports the load done under the key AssetSoundPoolShadow gives this asset, which sets
        // off the deferred play.
        shadowOf(pool).notifyPathLoaded("asset@" + play.getAssets().openFd("next.mp3").getStartOffset(), true);
        // The deferred play has now started a stream under the effect's name.
        assertTrue(((Map<?, ?>) field(app.audio.SoundPoolManager.class, effects, "streamsByName")).containsKey("next.mp3"));
    }
}
