/*
 * Runs a timed puzzle mode. onCreate reads the chosen board size and time limit from shared
 * preferences, picks a random starting level from that pack and starts a countdown that ends in a
 * time-up dialog. Solving a puzzle raises the solved counter and fades to the next level, and
 * solving the last level stops the timer and shows a play-again dialog instead. Hints come from a
 * count stored under "hintsCountKey", which rewarded video ads top up. Banner, interstitial and
 * lifecycle callbacks share the adShowing flag so the countdown pauses while an ad is open or the
 * activity is paused, and resumes afterwards.
 */
package com.qualafen.flow.connectdots.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.qualafen.flow.connectdots.R;
import com.qualafen.flow.connectdots.draw.Board;

import java.util.Locale;
import java.util.Random;

import app.game.Level;
import app.game.LevelManager;

import audio.CountDownTimer;
import audio.ScaleTouchListener;
import audio.SoundHelper;

public class TimeTrialActivity extends SettingsBaseActivity
{
    private Board gameBoard;
    private View resetButton, previousButton, nextButton, homeButton, hintButton;
    /**
     * Level currently on the board; navigation and solving replace it before the board receives it
     * through setPuzzle.
     */
    private Level puzzle;
    private TextView timeLabel, levelLabel, solvedLabel, hintsText;
    /**
     * Round length in seconds, from the "timekey" preference; formatTime shows it as mm:ss and
     * startTimer multiplies it into milliseconds.
     */
    private int timeLimit;
    /**
     * Puzzles solved in the current round; startNewGame resets it and the time-up message reports
     * it.
     */
    private int solvedCount;
    /**
     * Random start index picked once in onCreate; startNewGame reuses it, so every replay in this
     * activity begins on the same level.
     */
    private int puzzleSeed;
    /**
     * Current countdown, or null when none runs; startTimer, onFinish, the all-solved path and
     * onDestroy cancel it and null the field, so the pause and resume calls elsewhere skip it.
     */
    private CountDownTimer countdownTimer;
    private FrameLayout adContainer;
    private AdView bannerAd;
    /**
     * Guards the single banner load made from the global layout listener, which keeps firing after
     * the first layout.
     */
    private boolean bannerLoaded = false;
    private InterstitialAd interstitialAd = null;
    /**
     * Set when showInterstitialAd finds no ad ready; the next successful load shows the ad at once
     * and clears the flag.
     */
    private boolean showInterstitialWhenLoaded = false;
    private RewardedAd rewardedAd = null;
    /**
     * Set when showRewardedAd finds no ad ready; the next successful rewarded load shows the ad at
     * once and clears the flag.
     */
    private boolean showRewardedWhenLoaded = false;
    /**
     * True while an interstitial or a banner-opened ad is up, or while the activity is paused; the
     * resume paths restart the countdown only when it is set, and then clear it.
     */
    private boolean adShowing = false;
    /**
     * Time-up dialog, built in onCreate so its embedded banner can start loading early, then
     * reused by showTimeUpDialog.
     */
    private Dialog completeDialog = null;
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press only records
     * a time.
     */
    private long lastBackPressTime = 0;

    /**
     * Shown when onPuzzleSolved finds no next level. The dialog cannot be dismissed by back or by
     * an outside touch, so the player must choose play again, which restarts from puzzleSeed with
     * a fresh timer, or quit, which finishes the activity.
     */
    private void showAllSolvedDialog() {
        // Inflate the message contents
        View msgView = this.getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
        TextView msgTxt = (TextView)msgView.findViewById(R.id.desTxt);
        msgTxt.setText(getResources().getString(R.string.solved_all));

        View titleView = this.getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView textView = (TextView)titleView.findViewById(R.id.custom_title_txtVw_title_id);
        textView.setText(getResources().getString(R.string.that_it));


        // Build and show the dialog
        AlertDialog dialog = (new AlertDialog.Builder(this))
                .setView(msgView)
                .setCustomTitle(titleView)
                .setPositiveButton(R.string.play_again, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SoundHelper.playSound("sound_click.ogg");
                        trackEvent("TimeTrial_gameoverPlayAgain");
                        startNewGame();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        SoundHelper.playSound("sound_click.ogg");
                        trackEvent("TimeTrial_gameoverQuit");
                        finish();
                    }
                })
                .create();
        // Button colours and the window background are applied in onShow because the dialog's
        // buttons are only available once it is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog)dialogInterface;
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setTypeface(Typeface.DEFAULT_BOLD);
                btn.invalidate();

                Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNeg.setTextColor(getResources().getColor(R.color.white));
                btnNeg.invalidate();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // An interstitial is requested right after the dialog appears; if none is cached, one is
        // loaded and shown when it is ready.
        this.showInterstitialAd();
    }

    /**
     * Called from the countdown's onFinish. The banner is hidden under the dialog, and only the
     * play-again button makes it visible again, since quit finishes the activity.
     */
    private void showTimeUpDialog() {
        bannerAd.setVisibility(View.INVISIBLE);
        // Normally already built in onCreate; this branch builds it only if that field is still
        // null.
        if(completeDialog == null) {
            completeDialog = new Dialog(this, R.style.WinDialog);
            completeDialog.setContentView(R.layout.complete_view);
            completeDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            completeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            completeDialog.setCanceledOnTouchOutside(false);
            completeDialog.setCancelable(false);
            AdView adView = (AdView) completeDialog.findViewById(R.id.completeAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The dialog is shown before its texts and listeners are set, and they are set again on
        // every call, so the same instance carries the current round's solved count.
        completeDialog.show();
        TextView textView = (TextView)completeDialog.findViewById(R.id.custom_title_txtVw_title_id);
        textView.setText(getResources().getString(R.string.timeUp));
        TextView msgTxt = (TextView)completeDialog.findViewById(R.id.desTxt);
        // solveTips3 is filled with the solved count and the time limit in seconds, for example 4
        // and 120 for four puzzles in a two-minute round.
        msgTxt.setText(String.format(getResources().getString(R.string.solveTips3), solvedCount, timeLimit));
        Button btn = (Button)completeDialog.findViewById(R.id.solveAgain);
        // The layout's solveAgain button is relabeled as quit here, and nextPuzzle below as play
        // again.
        btn.setText(R.string.quit);
        completeDialog.findViewById(R.id.solveAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDialog.dismiss();
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_gameoverQuit");
                finish();
            }
        });
        btn = (Button)completeDialog.findViewById(R.id.nextPuzzle);
        btn.setText(R.string.play_again);
        completeDialog.findViewById(R.id.nextPuzzle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDialog.dismiss();
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_gameoverPlayAgain");
                startNewGame();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
        // The video offer row appears only when a rewarded ad is already loaded at the moment the
        // dialog opens.
        completeDialog.findViewById(R.id.videoadlayout).setVisibility(rewardedAd == null ? View.GONE:View.VISIBLE);
        completeDialog.findViewById(R.id.videoadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_advideoBtn");
                TimeTrialActivity.this.showRewardedAd();
            }
        });
        // An interstitial is shown or queued on top of the dialog; its timer pause does nothing
        // here because onFinish has already cleared the countdown.
        this.showInterstitialAd();
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize computeBannerAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Moves to the level after the current one; at the end of the pack getNextLevel returns null
     * and nothing changes. The puzzle field is replaced before the fade so the end listener loads
     * the new level, and controls stay disabled for the 300 ms fade.
     */
    private void goToNextPuzzle() {
        final Level next = LevelManager.getInstance().getNextLevel(puzzle);
        if (next != null)
        {
            puzzle = next;
            setControlsEnabled(false);
            new FadeOutAnimation(gameBoard).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the fade the board gets the new level, resetPuzzle refreshes the level
                    // label and arrow visibility, and the board is made visible again.
                    gameBoard.setPuzzle(puzzle);
                    resetPuzzle();
                    gameBoard.setVisibility(View.VISIBLE);
                    setControlsEnabled(true);
                }
            }).setDuration(300L).animate();
        }
    }

    /**
     * Mirror of goToNextPuzzle using getPreviousLevel; it returns without change at the first
     * level.
     */
    private void goToPreviousPuzzle()
    {
        final Level previous = LevelManager.getInstance().getPreviousLevel(puzzle);
        if (previous != null)
        {
            puzzle = previous;
            setControlsEnabled(false);
            new FadeOutAnimation(gameBoard).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    gameBoard.setPuzzle(puzzle);
                    resetPuzzle();
                    gameBoard.setVisibility(View.VISIBLE);
                    setControlsEnabled(true);
                }
            }).setDuration(300L).animate();
        }
    }

    /**
     * Reads the stored hint count, defaulting to 5 when the key is absent. With none left it
     * offers the free-hint dialog and keeps the count unchanged; otherwise a hint is spent only
     * when autoConnect returns true. For example, 1 hint and a successful autoConnect stores 0 and
     * switches the label to "Ad".
     */
    private void useHint() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int hintsCount = prefs.getInt("hintsCountKey", 5);
        if(hintsCount <= 0) {
            this.showFreeHintDialog();
        } else {
            if(gameBoard.autoConnect()) {
                hintsCount--;
            }
        }
        // The count is written back on every path, so the first use also stores the default of 5.
        prefs.edit().putInt("hintsCountKey", hintsCount).apply();
        if(hintsCount <= 0) {
            this.hintsText.setText("Ad");
        } else {
            this.hintsText.setText("x" + hintsCount);
        }
    }

    /**
     * Called once from the global layout listener; the ad size is set on the AdView before loadAd
     * is called.
     */
    private void loadBannerAd() {
        //banner ad adaptive
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeBannerAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Requests a rewarded ad and caches it in rewardedAd. The load is asynchronous, so
     * showRewardedAd may run before it completes; showRewardedWhenLoaded carries that request into
     * onAdLoaded.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                TimeTrialActivity.this.rewardedAd = ad;
                if (TimeTrialActivity.this.rewardedAd == null) {
                    return;
                }
                TimeTrialActivity.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A rewarded ad is shown only once, so after dismissal the field is
                        // cleared and the next ad is requested.
                        TimeTrialActivity.this.rewardedAd = null;
                        TimeTrialActivity.this.loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // After a failed show the field is cleared without a new request, so a
                        // later showRewardedAd takes the load path.
                        TimeTrialActivity.this.rewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });

                // A pending show request from showRewardedAd is served here, and the flag is
                // cleared so a later load does not show another ad unasked.
                if (TimeTrialActivity.this.showRewardedWhenLoaded && TimeTrialActivity.this.rewardedAd != null) {
                    TimeTrialActivity.this.showRewardedWhenLoaded = false;
                    TimeTrialActivity.this.rewardedAd.show(TimeTrialActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward( RewardItem rewardItem) {
                            // Same reward handling as in showRewardedAd: the earned amount is
                            // added to the stored hint count (default 5), so 0 stored plus 3
                            // earned stores 3 and shows "x3".
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TimeTrialActivity.this);
                            int hintsCount = prefs.getInt("hintsCountKey", 5);
                            prefs.edit().putInt("hintsCountKey", hintsCount + rewardItem.getAmount()).apply();
                            TimeTrialActivity.this.hintsText.setText("x" + (hintsCount + rewardItem.getAmount()));
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // No retry is made after a failed load; the field stays null and the time-up
                // dialog hides its video row.
                TimeTrialActivity.this.rewardedAd = null;
            }
        });
    }

    /**
     * Starts a fresh round: it clears the solved count, reloads the level at puzzleSeed and
     * restarts the timer, which first cancels any previous countdown. Both play-again buttons use
     * it.
     */
    private void startNewGame() {
        solvedCount = 0;
        solvedLabel.setText(getResources().getString(R.string.puzzlesSolved) + " " + solvedCount);
        timeLabel.setText(getResources().getString(R.string.time) + " " + this.formatTime(this.timeLimit));
        puzzle = LevelManager.getInstance().getLevel(puzzleSeed);
        gameBoard.setPuzzle(puzzle);
        gameBoard.invalidate();
        levelLabel.setText(getResources().getString(R.string.level) + " " + LevelManager.getInstance().getLevelNumber(puzzle));
        this.startTimer();
        updateNavigationButtons();
    }

    /**
     * Clears the player's paths on the current level and refreshes the level label and arrow
     * visibility; the timer is not touched.
     */
    private void resetPuzzle()
    {
        gameBoard.reset();
        gameBoard.invalidate();
        updateNavigationButtons();
        levelLabel.setText(getResources().getString(R.string.level) + " " + LevelManager.getInstance().getLevelNumber(puzzle));
    }

    /**
     * Toggles only the five play controls; the back and settings buttons stay active during fades.
     */
    private void setControlsEnabled(boolean enabled)
    {
        resetButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        homeButton.setEnabled(enabled);
        hintButton.setEnabled(enabled);
    }

    /**
     * Shown by useHint when no hints remain. Get hint dismisses the dialog and calls
     * showRewardedAd, whose reward raises the stored count; cancel only closes it. setCancelable
     * is not called, so the back key can also close it.
     */
    private void showFreeHintDialog() {
        // Inflate the message contents
        View msgView = this.getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
        TextView msgTxt = (TextView)msgView.findViewById(R.id.desTxt);
        msgTxt.setText(getResources().getString(R.string.hint_get_text));

        View titleView = this.getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView textView = (TextView)titleView.findViewById(R.id.custom_title_txtVw_title_id);
        textView.setText(getResources().getString(R.string.hint_get_free));


        // Build and show the dialog
        AlertDialog dialog = (new AlertDialog.Builder(this))
                .setView(msgView)
                .setCustomTitle(titleView)
                .setNegativeButton(R.string.hint_get_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                })
                .setPositiveButton(R.string.hint_get, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TimeTrialActivity.this.showRewardedAd();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog)dialogInterface;
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setTypeface(Typeface.DEFAULT_BOLD);
                btn.invalidate();

                Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNeg.setTextColor(getResources().getColor(R.color.white));
                btnNeg.invalidate();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown by showRewardedAd while a rewarded ad is still loading; its single button closes it.
     * If the ad finishes loading meanwhile, onAdLoaded shows it without waiting for this dialog.
     */
    private void showVideoAdsTipsDialog() {
        // Inflate the message contents
        View msgView = this.getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
        TextView msgTxt = (TextView)msgView.findViewById(R.id.desTxt);
        msgTxt.setText(getResources().getString(R.string.videoads_tips));

        View titleView = this.getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView textView = (TextView)titleView.findViewById(R.id.custom_title_txtVw_title_id);
        textView.setText(getResources().getString(R.string.videoads_title));


        // Build and show the dialog
        Dialog dialog = (new AlertDialog.Builder(this))
                .setView(msgView)
                .setCustomTitle(titleView)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog)dialogInterface;
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.invalidate();

                Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNeg.setTextColor(getResources().getColor(R.color.white));
                btnNeg.setTypeface(Typeface.DEFAULT_BOLD);
                btnNeg.invalidate();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Replaces any running countdown with a new one of timeLimit + 1 seconds that ticks every
     * second; a 60 second limit gives 61000 ms.
     */
    private void startTimer()
    {
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CountDownTimer((this.timeLimit + 1) * 1000, 1000) {
            @Override
            public void onFinish()
            {
                timeLabel.setText(getResources().getString(R.string.time) + " " + formatTime(0));
                // The field is cleared before showTimeUpDialog, so later pause and resume calls
                // from ad and lifecycle callbacks find no timer.
                if (countdownTimer != null)
                {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                showTimeUpDialog();
            }

            @Override
            public void onTick(long timeLeft) {
                // Integer division drops the partial second, so 59999 ms left shows 00:59.
                timeLabel.setText(getResources().getString(R.string.time) + " " + formatTime(timeLeft / 1000));
            }
        }.start();
    }

    /**
     * Formats seconds as mm:ss with Locale.US so the digits are ASCII in any device locale; zero
     * or negative input gives 00:00. Minutes are not capped, so 125 gives 02:05 and 3600 gives
     * 60:00.
     */
    private String formatTime(long seconds)
    {
        if (seconds <= 0)
        {
            return "00:00";
        }
        long remSecond = seconds % 60;
        long min = (seconds / 60);
        return String.format(Locale.US, "%02d:%02d", min, remSecond);
    }

    /**
     * Uses INVISIBLE rather than GONE, so an arrow hidden at either end of the pack keeps its
     * layout space.
     */
    private void updateNavigationButtons()
    {
        if (LevelManager.getInstance().isFirst(puzzle))
        {
            previousButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            previousButton.setVisibility(View.VISIBLE);
        }

        if (LevelManager.getInstance().isLast(puzzle))
        {
            nextButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests an interstitial and caches it. The content callback makes each ad one-shot: the
     * field is cleared when the ad shows and a new one is requested on dismissal. While the ad is
     * up the countdown is paused and adShowing is set, and dismissal resumes it.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback(){
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                TimeTrialActivity.this.interstitialAd = ad;
                if (TimeTrialActivity.this.interstitialAd == null) {
                    return;
                }
                TimeTrialActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        TimeTrialActivity.this.loadInterstitialAd();
                        // adShowing is checked so the resume pairs with the pause made in
                        // onAdShowedFullScreenContent.
                        if (TimeTrialActivity.this.countdownTimer != null && TimeTrialActivity.this.adShowing) {
                            TimeTrialActivity.this.countdownTimer.resume();
                        }
                        TimeTrialActivity.this.adShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show makes no new load here; the next showInterstitialAd call
                        // starts one.
                        TimeTrialActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        TimeTrialActivity.this.interstitialAd = null;
                        TimeTrialActivity.this.adShowing = true;
                        if (TimeTrialActivity.this.countdownTimer != null) {
                            TimeTrialActivity.this.countdownTimer.pause();
                        }
                    }
                });

                // Serves a show request queued by showInterstitialAd while no ad was cached.
                if (TimeTrialActivity.this.showInterstitialWhenLoaded && TimeTrialActivity.this.interstitialAd != null) {
                    TimeTrialActivity.this.showInterstitialWhenLoaded = false;
                    TimeTrialActivity.this.interstitialAd.show(TimeTrialActivity.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                TimeTrialActivity.this.interstitialAd = null;
            }
        });
    }

    /**
     * Shows the cached interstitial, or queues a show and starts a load when none is ready.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            this.showInterstitialWhenLoaded = true;
            this.loadInterstitialAd();
        }
    }

    /**
     * Asks before leaving: yes finishes the activity and no just closes the dialog. It is reached
     * from the back button view and from a second back press within two seconds.
     */
    public void confirmExit() {
        // Inflate the message contents
        View msgView = this.getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
        TextView msgTxt = (TextView)msgView.findViewById(R.id.desTxt);
        msgTxt.setText(getResources().getString(R.string.exit_des));

        View titleView = this.getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView textView = (TextView)titleView.findViewById(R.id.custom_title_txtVw_title_id);
        textView.setText(getResources().getString(R.string.clear_title));


        // Build and show the dialog
        AlertDialog dialog = (new AlertDialog.Builder(this))
                .setView(msgView)
                .setCustomTitle(titleView)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TimeTrialActivity.this.finish();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog)dialogInterface;
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.invalidate();

                Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNeg.setTextColor(getResources().getColor(R.color.white));
                btnNeg.setTypeface(Typeface.DEFAULT_BOLD);
                btnNeg.invalidate();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the cached rewarded ad and adds the earned amount to the stored hint count. With no ad
     * ready, it queues a show, starts a load and explains the wait with the video tips dialog.
     */
    public void showRewardedAd() {
        if (this.rewardedAd != null) {
            this.rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TimeTrialActivity.this);
                    int hintsCount = prefs.getInt("hintsCountKey", 5);
                    prefs.edit().putInt("hintsCountKey", hintsCount + rewardItem.getAmount()).apply();
                    TimeTrialActivity.this.hintsText.setText("x" + (hintsCount + rewardItem.getAmount()));
                }
            });
        } else {
            this.showRewardedWhenLoaded = true;
            this.loadRewardedAd();
            this.showVideoAdsTipsDialog();
        }
    }

    /**
     * Called when the board is solved. puzzle is advanced to the next level before any animation
     * so the delayed fade loads it; when there is no next level, the timer is cancelled and the
     * all-solved dialog ends the round instead. The sound and the solved count update in both
     * cases.
     */
    public void onPuzzleSolved()
    {
        SoundHelper.playSound("complete.wav");
        solvedCount++;
        solvedLabel.setText(getResources().getString(R.string.puzzlesSolved) + " " + solvedCount);
        if (this.puzzle != null)
        {
            final Level next = LevelManager.getInstance().getNextLevel(this.puzzle);
            if (next == null)
            {
                if (countdownTimer != null)
                {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                showAllSolvedDialog();
                return;
            }
            else
            {
                this.puzzle = next;
            }
        }
        // Controls stay disabled from now until the animation's end listener runs, so navigation
        // cannot change puzzle during the 300 ms delay.
        this.setControlsEnabled(false);
        // The fade starts after a 300 ms pause, so the solved board stays on screen briefly; any
        // exception from scheduling it is ignored.
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FadeOutAnimation(gameBoard).setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The end listener re-enables controls, and resetPuzzle clears the new
                            // level and refreshes the label and arrows.
                            gameBoard.setPuzzle(puzzle);
                            gameBoard.setVisibility(View.VISIBLE);
                            setControlsEnabled(true);
                            resetPuzzle();
                        }
                    }).setDuration(300L).animate();
                }
            }, 300);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Two presses within 2000 ms open the exit dialog: presses at 10000 and 11500 ms open it,
     * while 10000 and 13000 ms only restart the window. super is not called, so back never
     * finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
        } else {
            this.confirmExit();
        }
    }

    /**
     * Setup order matters: setPack selects the pack before getLevel picks a level, the labels and
     * board are bound before startTimer starts ticking into timeLabel, and the banner AdView is
     * added to its container before the layout listener loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_trial);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String[] boards = getResources().getStringArray(R.array.boardSize);
        String[] times = getResources().getStringArray(R.array.timesToSeconds);

        // Get the size and time limit they selected
        String size = prefs.getString("timeboardkey", boards[0]);
        // The time limit is read as an int in seconds; its default is the first entry of
        // timesToSeconds parsed as a number.
        int time = prefs.getInt("timekey", Integer.parseInt(times[0]));

        // Select the puzzle pack for the chosen size
        LevelManager.getInstance().setPack(size);
        this.timeLimit = time;
        this.solvedCount = 0;

        // Create the board view
        puzzleSeed = new Random().nextInt(100);
        puzzle = LevelManager.getInstance().getLevel(puzzleSeed);
        levelLabel = (TextView) this.findViewById(R.id.playTitleLabel);
        levelLabel.setText(getResources().getString(R.string.level) + " " + LevelManager.getInstance().getLevelNumber(puzzle));
        TextView packTitle =  (TextView) this.findViewById(R.id.playTitlePackLabel);
        packTitle.setText("(" + size + ")");
        gameBoard = (Board) this.findViewById(R.id.timeTrialBoard);
        gameBoard.setPuzzle(puzzle);

        // Create the stats labels
        solvedLabel = (TextView) this.findViewById(R.id.solvedLabel);
        solvedLabel.setText(getResources().getString(R.string.puzzlesSolved) + " " + solvedCount);
        timeLabel = (TextView) this.findViewById(R.id.timeLabel);
        timeLabel.setText(getResources().getString(R.string.time) + " " + this.formatTime(this.timeLimit));

        View back_btn = findViewById(R.id.back_btn);
        back_btn.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_backBtn");
                confirmExit();
            }
        });

        View setting_btn = findViewById(R.id.setting_btn);
        setting_btn.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_settingBtn");
                showSettingsDialog();
            }
        });

        // Initialize control buttons
        resetButton = findViewById(R.id.playResetButton);
        resetButton.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_resetBtn");
                resetPuzzle();
            }
        });
        previousButton = findViewById(R.id.playPreviousButton);
        previousButton.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_prevBtn");
                goToPreviousPuzzle();
            }
        });
        nextButton = findViewById(R.id.playNextButton);
        nextButton.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_nextBtn");
                goToNextPuzzle();
            }
        });
        homeButton = findViewById(R.id.btn_GameHome);
        homeButton.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_homeBtn");
                Intent intent = new Intent(TimeTrialActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TimeTrialActivity.this.startActivity(intent);
                TimeTrialActivity.this.finish();
            }
        });
        hintButton = findViewById(R.id.playHintButton);
        hintButton.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int xPosition, int yPosition) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("TimeTrial_hintBtn");
                useHint();
            }
        });
        this.hintsText = (TextView) this.findViewById(R.id.hintsTxt);
        // Uses the same default of 5 as useHint, so the label matches before any hint is spent.
        int hintsCount = prefs.getInt("hintsCountKey", 5);
        if(hintsCount <= 0) {
            this.hintsText.setText("Ad");
        } else {
            this.hintsText.setText("x" + hintsCount);
        }

        // Set the initial visibility of the navigation buttons
        this.updateNavigationButtons();

        // Start the timed game
        this.startTimer();

        adContainer = (FrameLayout)findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.addView(bannerAd);
        // The banner is loaded from the first layout pass rather than directly; the listener is
        // never removed, so bannerLoaded limits it to one load.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(!bannerLoaded) {
                            bannerLoaded = true;
                            loadBannerAd();
                        }
                    }
                }
        );

        // Opening the banner's ad pauses the countdown, and closing it resumes the timer if
        // adShowing is still set.
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (countdownTimer != null && adShowing) {
                    countdownTimer.resume();
                }
                adShowing = false;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adShowing = true;
                if(countdownTimer != null) {
                    countdownTimer.pause();
                }
            }
        });

        // Both full-screen ads are requested up front, so one may already be cached when a dialog
        // or hint asks for it.
        this.loadInterstitialAd();
        this.loadRewardedAd();

        // Prebuilds the time-up dialog and starts loading its embedded banner. Any exception here
        // is ignored, and showTimeUpDialog builds the dialog again only if the field is still
        // null.
        try {
            completeDialog = new Dialog(this, R.style.WinDialog);
            completeDialog.setContentView(R.layout.complete_view);
            completeDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            completeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            completeDialog.setCanceledOnTouchOutside(false);
            completeDialog.setCancelable(false);
            AdView adView = (AdView) completeDialog.findViewById(R.id.completeAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch(Exception e) {

        }
    }


    // Dispose of the countdown timer if/when this activity goes away.
    @Override
    protected void onDestroy()
    {
        bannerAd.destroy();
        super.onDestroy();
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Sets adShowing and pauses the countdown, so onResume can tell there is a paused timer to
     * restart.
     */
    @Override
    public void onPause() {
        bannerAd.pause();
        super.onPause();
        adShowing = true;
        if (this.countdownTimer != null) {
            this.countdownTimer.pause();
        }
    }

    /**
     * Resumes a countdown paused in onPause or by an ad, then clears the flag; on the first resume
     * after onCreate the flag is false, so the timer just started keeps running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bannerAd.resume();
        if (this.countdownTimer != null && adShowing) {
            this.countdownTimer.resume();
        }
        adShowing = false;
    }

    /**
     * enabled is inherited. onStop sets it from isAppInForeground(), so an interstitial appears on
     * a later start only when that call returned false.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Show an interstitial on start unless the flag is already set
        if(!this.enabled)
        {
            this.enabled = true;
            this.showInterstitialAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.enabled = this.isAppInForeground();
    }
}
