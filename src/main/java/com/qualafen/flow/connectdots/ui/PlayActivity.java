/*
 * Runs one level of a connect-the-dots puzzle: it reads the level id and pack name from the
 * launching intent, loads that level into a Board view, and tracks moves in a LevelProgress. It
 * keeps the moves, best, pipe and title labels in step with both objects. Board events arrive
 * through incrementMoves and onPuzzleSolved; a complete solution is saved through PuzzleStore and
 * opens a reusable completion dialog that offers replay, the next level or quit. Hints are a
 * counter in default shared preferences that board.autoConnect uses up and rewarded video ads
 * refill. Banner, interstitial and rewarded ads are preloaded in onCreate; show requests made
 * before an ad has loaded set a pending flag that the load callback acts on.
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
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.google.android.gms.ads.AdError;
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

import app.db.PuzzleDatabaseHelper;
import app.db.PuzzleStore;
import app.game.Level;
import app.game.LevelManager;
import app.game.LevelProgress;
import app.rate.AppRater;
import audio.ScaleTouchListener;
import audio.SoundHelper;

public class PlayActivity extends SettingsBaseActivity {

	/**
	 * Holds the saved best move counts; updateBestLabel reads the current pack and level index
	 * from it, and a result of 0 means the level has no record.
	 */
	private PuzzleDatabaseHelper scores = new PuzzleDatabaseHelper(this);
	private Board board;
	private TextView moveLabel;
	private TextView bestLabel;
	private TextView pipeLabel;
	private TextView titleLabel;
	private View solvedMask;
	private View resetButton;
	private View previousButton;
	private View nextButton;
	private View homeButton;
	private View hintButton;
	private TextView hintsText;
	/**
	 * Progress for the level now on the board; it is replaced whenever the level changes and must
	 * always match the puzzle given to board.setPuzzle, because labels and saving read the level
	 * from here.
	 */
	private LevelProgress game;
	/**
	 * Set from the "Pack" extra in onCreate; the ad frequency code parses the text before the
	 * first "x" as the board size, so "7x7" gives 7.
	 */
	private String packName = "";
	private FrameLayout adContainer;
	private AdView adView;
	/**
	 * The global layout listener fires on every layout pass, so this flag makes sure the banner is
	 * loaded only once.
	 */
	private boolean bannerLoaded = false;
	private InterstitialAd interstitialAd = null;
	/**
	 * Set when an interstitial is requested before one has loaded; the load callback clears it and
	 * shows the ad.
	 */
	private boolean showInterstitialPending = false;
	private RewardedAd rewardedAd = null;
	private boolean showRewardPending = false;
	/**
	 * Counts completion dialog exits by "solve again" or "next puzzle" across levels, and goes
	 * back to 0 each time an interstitial is requested.
	 */
	private int hintFreeCount = 0;
	/**
	 * Built in onCreate and reused for every solve; the button listeners are bound again on each
	 * show, so they always see the current level.
	 */
	private Dialog completeDialog =null;
	/**
	 * Time of the last back press that did not open the exit dialog; starting at 0 means the first
	 * press only records the time.
	 */
	private long lastBackTime=0;
	/**
	 * Hides the banner while the dialog is up; only the "solve again" and "next puzzle" listeners
	 * make it visible again.
	 */
	private void showCompleteDialog() {
		adView.setVisibility(View.INVISIBLE);
		SoundHelper.playSound("complete.wav");
		// Only true if building the dialog in onCreate threw before the field was assigned, so the
		// dialog is then built here on first use.
		if(completeDialog==null){
			completeDialog  = new Dialog(this, R.style.WinDialog);
			completeDialog.setContentView(R.layout.complete_view);
			completeDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
			completeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			completeDialog.setCanceledOnTouchOutside(false);
			// The user cannot dismiss the dialog without pressing one of its buttons, so one of
			// the listeners below always runs.
			completeDialog.setCancelable(false);

			AdView  completeAd=(AdView) completeDialog.findViewById(R.id.completeAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			completeAd.loadAd(adRequest);


		}


		completeDialog.show();

		((TextView)completeDialog.findViewById(R.id.custom_title_txtVw_title_id)).setText(getResources().getString(R.string.nice));


		completeDialog.findViewById(R.id.solveAgain).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						completeDialog.dismiss();
						SoundHelper.playSound("sound_click.ogg");
						trackEvent("Play_gameoverSolveAgain");
						resetBoard();
						// Larger boards show an interstitial after fewer solved puzzles
						int realsize= Integer.parseInt(packName.split("x")[0]);
						// Ad frequency depends on board size: sizes 5–6 request an interstitial
						// every 5th exit, 7–8 every 2nd, and any other size, such as 4 or 9, on
						// every exit, because the count is at least 1 right after it is
						// incremented. For example, with "5x5" the count goes 1,2,3,4,5, and the
						// fifth exit resets it and shows an ad.
						if(realsize>=5&&realsize<=6){
							hintFreeCount++;
							if(hintFreeCount>=5){
								hintFreeCount=0;
								showInterstitialAd();
							}
						}
						else if(realsize>=7&&realsize<=8){
							hintFreeCount++;
							if(hintFreeCount>=2){
								hintFreeCount=0;
								showInterstitialAd();
							}
						}
						else {
							hintFreeCount++;
							if(hintFreeCount>=1){
								hintFreeCount=0;
								showInterstitialAd();
							}
						}
						adView.setVisibility(View.VISIBLE);
					}
				});


		// The same button is reused in both branches: it moves to the next level while one exists
		// and quits on the last level. Each show overwrites that button's click listener and text.
		if (LevelManager.getInstance().getNextLevel(game.getLevel()) != null){
			TextView desTxt = (TextView) completeDialog.findViewById(R.id.desTxt);
			// Fills the format string with the move count of the solved run.
			desTxt.setText(String.format(getResources().getString(R.string.solveTips1), game.getMoves()));
			((Button) completeDialog.findViewById(R.id.nextPuzzle)).setText(R.string.nextPuzzle);
			completeDialog.findViewById(R.id.nextPuzzle).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							completeDialog.dismiss();
							SoundHelper.playSound("sound_click.ogg");
							trackEvent("Play_gameoverNext");
							nextPuzzle();
							// Uses the same size rule and shared counter as "solve again", so the
							// two paths together decide when the next interstitial appears.
							int realsize= Integer.parseInt(packName.split("x")[0]);
							if(realsize>=5&&realsize<=6){
								hintFreeCount++;
								if(hintFreeCount>=5){
									hintFreeCount=0;
									showInterstitialAd();
								}
							}
							else if(realsize>=7&&realsize<=8){
								hintFreeCount++;
								if(hintFreeCount>=2){
									hintFreeCount=0;
									showInterstitialAd();
								}
							}
							else {
								hintFreeCount++;
								if(hintFreeCount>=1){
									hintFreeCount=0;
									showInterstitialAd();
								}
							}
							adView.setVisibility(View.VISIBLE);

						}
					});
		} else {
			// The last level of the pack plays an extra sound on top of the completion sound.
			SoundHelper.playSound("battle.wav");
			TextView desTxt = (TextView) completeDialog.findViewById(R.id.desTxt);
			desTxt.setText(String.format(getResources().getString(R.string.solveTips2), game.getMoves()));
			((Button) completeDialog.findViewById(R.id.nextPuzzle)).setText(R.string.quit);
			completeDialog.findViewById(R.id.nextPuzzle).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							completeDialog.dismiss();
							SoundHelper.playSound("sound_click.ogg");
							trackEvent("Play_gameoverQuit");
							// Closes the activity without restoring the banner, because the screen
							// goes away.
							finish();
						}
					});

		}

		// The video row reflects whether a rewarded ad had loaded at the moment of showing; it is
		// not updated if an ad loads while the dialog is open.
		completeDialog.findViewById(R.id.videoadlayout).setVisibility(rewardedAd==null?View.GONE:View.VISIBLE);
		completeDialog.findViewById(R.id.videoadBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						SoundHelper.playSound("sound_click.ogg");
						trackEvent("Play_advideoBtn");
						showRewardedAd();
					}
				});

		// Called on every completion, so each solved level counts toward the rating prompt.
		AppRater.appLaunched(this);


	}
	/**
	 * Turns the screen width in pixels into density-independent units for the adaptive banner; for
	 * example 1080 px at density 3.0 gives a 360 dp wide ad.
	 */
	private AdSize getBannerAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);


		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}
	/**
	 * Does nothing on the last level. Otherwise the swap happens only once the 300 ms fade ends:
	 * buttons stay disabled during the fade so no second navigation can start, and the board is
	 * made visible again once the new puzzle is in place.
	 */
	private void nextPuzzle() {
		final Level next = LevelManager.getInstance().getNextLevel(this.game.getLevel());
		if (next != null) {
			this.setButtonsEnabled(false);
			new FadeOutAnimation(this.board).setListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// The new progress must be assigned before resetBoard, because resetBoard
					// reads game for the labels and the title.
					PlayActivity.this.game = new LevelProgress(next);
					PlayActivity.this.board.setPuzzle(next);
					PlayActivity.this.resetBoard();
					PlayActivity.this.board.setVisibility(View.VISIBLE);
					PlayActivity.this.setButtonsEnabled(true);
					PlayActivity.this.updateBestLabel();
					PlayActivity.this.updateButtonVisibility();
				}
			}).setDuration(300).animate();
		}
	}

	/**
	 * Mirror of nextPuzzle going backward; it does nothing on the first level.
	 */
	private void previousPuzzle() {
		final Level previous = LevelManager.getInstance().getPreviousLevel(this.game.getLevel());
		if (previous != null) {
			this.setButtonsEnabled(false);
			new FadeOutAnimation(this.board).setListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					PlayActivity.this.game = new LevelProgress(previous);
					PlayActivity.this.board.setPuzzle(previous);
					PlayActivity.this.resetBoard();
					PlayActivity.this.board.setVisibility(View.VISIBLE);
					PlayActivity.this.setButtonsEnabled(true);
					PlayActivity.this.updateBestLabel();
					PlayActivity.this.updateButtonVisibility();
				}
			}).setDuration(300).animate();
		}
	}
	/**
	 * Preference key for the hint counter; every read falls back to 5, so a new install starts
	 * with five hints.
	 */
	private static final String HINTS_COUNT_KEY = "hintsCountKey";
	/**
	 * With no hints left it offers a rewarded ad instead. Otherwise it decrements only when
	 * autoConnect reports that it made a connection, so a hint that finds nothing costs nothing.
	 * The count is written back in both branches. Example: with 1 hint and a successful
	 * autoConnect, 0 is stored and the label shows "Ad".
	 */
	private void useHint() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int hintsCount = prefs.getInt(HINTS_COUNT_KEY, 5);

		if (hintsCount <= 0) {
			showHintDialog();
		} else {
			if(board.autoConnect())
				hintsCount--;
		}

		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(HINTS_COUNT_KEY, hintsCount).apply();

		hintsText.setText(hintsCount <= 0 ? "Ad" :("x" + hintsCount));
	}

	/**
	 * The adaptive size has to be set on the view before loadAd; this runs from the first layout
	 * pass in onCreate.
	 */
	private void loadBannerAd(){
		// Make an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Set the adaptive ad size on the ad view.
		AdSize adSize = getBannerAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	/**
	 * Loads asynchronously. On success it installs a callback that clears the reference and starts
	 * a fresh load after the ad is dismissed, and only clears it if showing fails. If a show was
	 * requested while loading, it shows the ad at once and credits the reward.
	 */
	private void loadRewardedAd() {
		final PlayActivity context = this;

		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd ad) {
						rewardedAd = ad;
						if (rewardedAd == null) {
							return;
						}
						rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdShowedFullScreenContent() {
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								rewardedAd=null;
								// Starting the next load right after dismissal means a later hint
								// or video button normally finds an ad ready.
								loadRewardedAd();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								rewardedAd = null;
							}
						});

						if (showRewardPending && rewardedAd !=  null) {
							// The flag is cleared before showing, so a later load does not show
							// the same request a second time.
							showRewardPending = false;
							rewardedAd.show(context, new OnUserEarnedRewardListener() {
								@Override
								public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
									final SharedPreferences prefs =
											PreferenceManager.getDefaultSharedPreferences(context);
									int hintsCount = prefs.getInt(HINTS_COUNT_KEY, 5);

									final SharedPreferences.Editor editor = prefs.edit();
									// Adds the reward to the stored count; for example 0 stored
									// plus a reward amount of 3 stores 3 and the label shows "x3".
									editor.putInt(HINTS_COUNT_KEY, hintsCount + rewardItem.getAmount()).apply();

									hintsText.setText("x" + (hintsCount + rewardItem.getAmount()));

								}
							});
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError error) {
						// showRewardPending stays as it was, so a pending request is only served
						// by a later successful load.
						rewardedAd = null;

					}
				});
	}

	/**
	 * Resets the game before the labels so the moves label reads the cleared count; the title is
	 * recomputed because the level may have just changed.
	 */
	private void resetBoard() {
		game.reset();
		board.reset();
		board.invalidate();
		updateMovesLabel();
		updateBestLabel();
		updatePipeLabel();
		updateButtonVisibility();
		titleLabel.setText(getResources().getString(R.string.level) + " " + LevelManager.getInstance().getLevelNumber(game.getLevel()));
	}

	/**
	 * Covers only the five play-bar buttons; the back and settings buttons stay active during a
	 * fade.
	 */
	private void setButtonsEnabled(boolean enabled) {
		resetButton.setEnabled(enabled);
		previousButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		homeButton.setEnabled(enabled);
		hintButton.setEnabled(enabled);
	}

	/**
	 * Shown when the hint count is 0; the positive button goes straight to showRewardedAd and the
	 * negative button only closes the dialog.
	 */
	private void showHintDialog() {
		final View dialogHintsContent = getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
		TextView desTxt = (TextView) dialogHintsContent.findViewById(R.id.desTxt);
		desTxt.setText(getResources().getString(R.string.hint_get_text));

		final View dialogHintsTitle = getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
		TextView titleTxt = ((TextView)dialogHintsTitle.findViewById(R.id.custom_title_txtVw_title_id));
		titleTxt.setText(getResources().getString(R.string.hint_get_free));

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogHintsContent)
				.setCustomTitle(dialogHintsTitle)
				.setNegativeButton(R.string.hint_get_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton(R.string.hint_get, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showRewardedAd();
					}
				})
				.create();
		// The styling waits for onShow because AlertDialog creates its buttons only once it is
		// shown, so getButton returns them only from then on.
		dialog.setOnShowListener(new DialogInterface.OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				// customize dialog here, like setting background
				Window window = ((AlertDialog)dialog).getWindow();
				window.setBackgroundDrawableResource(R.drawable.board_background);
				Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setTypeface(Typeface.DEFAULT_BOLD);
				button.invalidate();
				button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.invalidate();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Informational dialog shown when a video was requested before a rewarded ad had loaded; the
	 * ad itself appears later from the load callback.
	 */
	private void showVideoAdDialog() {
		final View dialogHintsContent = getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
		TextView desTxt = (TextView) dialogHintsContent.findViewById(R.id.desTxt);
		desTxt.setText(getResources().getString(R.string.videoads_tips));

		final View dialogHintsTitle = getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
		TextView titleTxt = ((TextView)dialogHintsTitle.findViewById(R.id.custom_title_txtVw_title_id));
		titleTxt.setText(getResources().getString(R.string.videoads_title));

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogHintsContent)
				.setCustomTitle(dialogHintsTitle)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				// customize dialog here, like setting background
				Window window = ((AlertDialog)dialog).getWindow();
				window.setBackgroundDrawableResource(R.drawable.board_background);
				Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.invalidate();
				button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setTypeface(Typeface.DEFAULT_BOLD);
				button.invalidate();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * INVISIBLE rather than GONE keeps the arrow buttons' space, so the layout does not shift
	 * between the first, middle and last levels.
	 */
	private void updateButtonVisibility() {
		if (LevelManager.getInstance().isFirst(game.getLevel())) {
			previousButton.setVisibility(View.INVISIBLE);
		} else {
			previousButton.setVisibility(View.VISIBLE);
		}

		if (LevelManager.getInstance().isLast(game.getLevel())) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}



	//----------------------------------------------------------
	// Puzzle callbacks
	//----------------------------------------------------------
	public void incrementMoves() {
		// Only the count changes here; the moves label is refreshed by onPuzzleSolved and
		// resetBoard.
		this.game.incrementMoves();
	}

	/**
	 * Each loaded ad is shown at most once: the reference is cleared as soon as it shows, and a
	 * new load starts when it is dismissed. A failed load clears the reference and does not retry.
	 */
	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				if (interstitialAd == null) {
					return;
				}
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						// Clearing on show makes a later showInterstitialAd take the load-and-pend
						// path instead of showing the same ad again.
						interstitialAd = null;
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						loadInterstitialAd();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
					}
				});

				// Serves a request made while nothing was loaded, so the ad can appear some time
				// after the click that asked for it.
				if (showInterstitialPending && interstitialAd !=  null) {
					showInterstitialPending = false;
					interstitialAd.show(PlayActivity.this);
				}

			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				interstitialAd = null;

			}

		});
	}

	/**
	 * Shows a loaded ad at once; otherwise it marks the request pending and starts a load, so the
	 * ad appears when that load finishes.
	 */
	public void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(PlayActivity.this);
		} else {
			// ad is not loaded yet
			showInterstitialPending = true;
			loadInterstitialAd();
		}
	}

	/**
	 * Confirms leaving the level; "yes" finishes the activity and "no" only closes the dialog.
	 */
	public void showExitDialog() {
		View dialogExitContent=getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
		TextView desTxt = (TextView) dialogExitContent.findViewById(R.id.desTxt);
		desTxt.setText(getResources().getString(R.string.exit_des));

		View dialogExitTitle = getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
		TextView titleTxt = ((TextView)dialogExitTitle.findViewById(R.id.custom_title_txtVw_title_id));
		titleTxt.setText(getResources().getString(R.string.clear_title));

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogExitContent)
				.setCustomTitle(dialogExitTitle)
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				// customize dialog here, like setting background
				Window window = ((AlertDialog)dialog).getWindow();
				window.setBackgroundDrawableResource(R.drawable.board_background);
				Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.invalidate();
				button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setTypeface(Typeface.DEFAULT_BOLD);
				button.invalidate();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * With an ad ready, it shows it and adds the reward amount to the stored hint count. Otherwise
	 * it marks the request pending, starts a load and explains the wait with the video dialog.
	 */
	public void showRewardedAd() {
		if (rewardedAd != null) {
			final PlayActivity context = this ;
			rewardedAd.show(PlayActivity.this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					final SharedPreferences prefs =
							PreferenceManager.getDefaultSharedPreferences(context);
					int hintsCount = prefs.getInt(HINTS_COUNT_KEY, 5);

					final SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(HINTS_COUNT_KEY, hintsCount + rewardItem.getAmount()).apply();

					hintsText.setText("x" + (hintsCount + rewardItem.getAmount()));

				}
			});
		} else {
			// ad is not loaded yet
			showRewardPending = true;
			loadRewardedAd();
			showVideoAdDialog();
		}
	}

	/**
	 * Refreshes labels and stores the board's covered cell count, which isComplete relies on; only
	 * a complete puzzle is saved and gets the completion dialog.
	 */
	public void onPuzzleSolved() {
		this.updateMovesLabel();
		this.updatePipeLabel();

		int coveredCells = this.board.countCoveredCells();
		this.game.setCoveredCells(coveredCells);

		if (game.isComplete()) {
			// Saves the pack, level index and move count with the solved flag set; updateBestLabel
			// later reads the record back.
			new PuzzleStore(this).updatePuzzle(packName, this.game.getLevel().getIndex(), this.game.getMoves(), true);
			final PlayActivity activity = this;
			try {
				// The 300 ms delay lets the board show the final connection before the dialog
				// covers it. new Handler() throws on a thread without a Looper, and the catch then
				// shows the dialog right away.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.showCompleteDialog();
					}
				}, 300);
			}catch (Exception e)
			{
				activity.showCompleteDialog();
			}
		}
	}

	//----------------------------------------------------------
	// Update labels
	//----------------------------------------------------------
	public void updateBestLabel() {
		// A stored value of 0 means never solved, so the best label shows "-" and the solved mask
		// is hidden.
		int puzzleMove = this.scores.getPuzzleMoves(packName, this.game.getLevel().getIndex());
		if (puzzleMove == 0) {
			this.bestLabel.setText(getResources().getString(R.string.best) + " -");
			solvedMask.setVisibility(View.GONE);
		} else {
			this.bestLabel.setText(getResources().getString(R.string.best) + " " + puzzleMove);
			solvedMask.setVisibility(View.VISIBLE);
		}
	}

	public void updateMovesLabel() {
		this.moveLabel.setText(getResources().getString(R.string.moves) + " " + this.game.getMoves());
	}

	public void updatePipeLabel() {
		// Shows covered cells against the full grid; for a level of size 5 the text ends in "/
		// 25".
		this.pipeLabel.setText(getResources().getString(R.string.pipe) + " " + this.board.countCoveredCells() + " / " + this.game.getLevel().getSize() * this.game.getLevel().getSize());
	}

	@Override
	public void onBackPressed() {
		// The exit dialog only opens on a second back press within two seconds
		long backTime = System.currentTimeMillis();
		// Example: a press at 1000 ms only records the time; a second press at 2500 ms falls
		// within two seconds and opens the dialog; a press at 3500 ms after a recorded 1000 ms
		// only records again.
		if(backTime-lastBackTime>2000){
			lastBackTime = backTime;
		}else{
			showExitDialog();
		}
	}
//-------------------------------------- OnCreate-----------------------------
	@Override
	protected void onCreate(Bundle bundle) {
		// Expects an "Id" int extra and a "Pack" string extra; getExtras() returns null when the
		// intent has no extras at all.
		super.onCreate(bundle);

		setContentView(R.layout.activity_play);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		int level = getIntent().getExtras().getInt("Id");
		this.packName = getIntent().getStringExtra("Pack");

		LevelManager lm = LevelManager.getInstance();
		// The pack must be set before getLevel, because the level id is looked up within the
		// current pack.
		lm.setPack(this.packName);
		Level l = lm.getLevel(level);
		this.board = (Board) this.findViewById(R.id.playBoard);
		this.board.setPuzzle(l);
		// Board and game must both exist before the update* calls below, which read from both of
		// them.
		this.game = new LevelProgress(l);

		// Setup labels and buttons.
		this.moveLabel = (TextView) this.findViewById(R.id.playMoveLabel);
		this.updateMovesLabel();
		this.bestLabel = (TextView) this.findViewById(R.id.playBestLabel);
		this.solvedMask = this.findViewById(R.id.playSolvedMask);
		this.updateBestLabel();
		this.pipeLabel = (TextView) this.findViewById(R.id.playPipeLabel);
		this.updatePipeLabel();
		this.titleLabel = (TextView) this.findViewById(R.id.playTitleLabel);
		titleLabel.setText(getResources().getString(R.string.level) + " " + LevelManager.getInstance().getLevelNumber(game.getLevel()));
		TextView titlePackLabel = (TextView) this.findViewById(R.id.playTitlePackLabel);
		titlePackLabel.setText("(" + packName + ")");

		this.findViewById(R.id.back_btn).setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_backBtn");
				showExitDialog();
			}
		});

		this.findViewById(R.id.setting_btn).setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_settingBtn");
				showSettingsDialog();
			}
		});

		this.resetButton = this.findViewById(R.id.playResetButton);
		this.resetButton.setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_resetBtn");
				resetBoard();
			}
		});

		this.previousButton = this.findViewById(R.id.playPreviousButton);
		this.previousButton.setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_prevBtn");
				previousPuzzle();
			}
		});

		this.nextButton = this.findViewById(R.id.playNextButton);
		this.nextButton.setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_nextBtn");
				nextPuzzle();
			}
		});

		this.homeButton = this.findViewById(R.id.btn_GameHome);
		this.homeButton.setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_homeBtn");
				Intent intent = new Intent(PlayActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PlayActivity.this.startActivity(intent);
				finish();
			}
		});

		this.hintButton = this.findViewById(R.id.playHintButton);
		this.hintButton.setOnTouchListener(new ScaleTouchListener() {
			@Override
			protected void onTapped(int x, int y) {
				SoundHelper.playSound("sound_click.ogg");
				trackEvent("Play_hintBtn");
				useHint();
			}
		});

		hintsText =  (TextView)findViewById(R.id.hintsTxt);
		// Uses the same default and "Ad"/"x" format as useHint, so the label agrees with the
		// stored count from the start.
		int hintsCount = prefs.getInt(HINTS_COUNT_KEY, 5);
		hintsText.setText(hintsCount <= 0 ? "Ad" :("x" + hintsCount));
		this.updateButtonVisibility();

		// Start banner loading
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adContainer.addView(adView);

		ViewTreeObserver vto = adContainer.getViewTreeObserver();
		// The banner load is deferred to the first layout pass, and the bannerLoaded flag keeps
		// later passes from loading it again.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!bannerLoaded) {
					bannerLoaded = true;

					loadBannerAd();

				}
			}

		});

		// Preload interstitial and reward ads
		loadInterstitialAd();
		// Preloaded so that the first completion dialog and the first hint request can usually
		// show an ad right away.
		loadRewardedAd();

		// Builds the completion dialog ahead of time so its ad can load before the first solve; if
		// this throws before the field is set, showCompleteDialog builds the dialog when it is
		// first needed.
		try {
			completeDialog = new Dialog(this, R.style.WinDialog);
			completeDialog.setContentView(R.layout.complete_view);
			completeDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
			completeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			completeDialog.setCanceledOnTouchOutside(false);
			completeDialog.setCancelable(false);

			AdView  completeAd=(AdView) completeDialog.findViewById(R.id.completeAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			completeAd.loadAd(adRequest);
		}catch(Exception e)
		{

		}

	}



	public void onDestroy()
	{
		// The banner is torn down before the activity's own teardown.
		this.adView.destroy();
		super.onDestroy();
	}

	public void onPause()
	{
		// Pauses banner activity while the screen is not in front; onResume resumes it.
		this.adView.pause();
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		this.adView.resume();

		// Refreshes the best label on return, since the stored record can change while the
		// activity is paused.
		this.updateBestLabel();
	}

	public void onStart()
	{
		super.onStart();

		// When enabled was false, either at start or because onStop stored a false
		// isAppInForeground result, the next start shows an interstitial, or queues one if none
		// has loaded.
		if (!enabled){
			enabled = true;

			showInterstitialAd();
		}
	}

	public void onStop()
	{
		super.onStop();

		// Records whether the next onStart should count as a return to the app, which decides if
		// that start triggers an interstitial.
		enabled = isAppInForeground();
	}
}
