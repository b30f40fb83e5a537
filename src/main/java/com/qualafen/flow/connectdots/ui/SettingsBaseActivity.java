/*
 * Gives the game's screens a shared base with a settings dialog and a clear-progress dialog.
 * onCreate keeps the screen on, sends the volume keys to the music stream, copies the stored
 * vibration preference into vibrationOn and loads sounds through SoundHelper. showSettingsDialog
 * ties two switches to the default shared preferences keys prefSound and prefVibration, passing
 * sound changes to SoundManager and vibration changes into vibrationOn. Its other buttons log an
 * event through trackEvent, then open the clear-progress confirmation, the developer's store page,
 * a share chooser or the privacy page. Subclasses read the cached flag through getVibrationOn.
 */
package com.qualafen.flow.connectdots.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.qualafen.flow.connectdots.R;

import java.util.List;

import app.audio.SoundManager;
import app.db.PuzzleStore;
import audio.SoundHelper;

public abstract class SettingsBaseActivity extends AppCompatActivity {

    /**
     * Boxed, so it is null until onCreate copies prefVibration into it (default true). After that,
     * the settings dialog's vibration switch and row button keep it updated.
     */
    private Boolean vibrationOn;
    protected boolean enabled = true;

    /**
     * Tries to open the developer page inside the store app. It asks the package manager which
     * activities can view the URL and, if one belongs to the com.android.vending package, pins the
     * intent to that activity. Otherwise it falls back to a plain view intent that the system
     * resolves. Any throwable, such as no activity being able to handle the link, is caught and
     * ignored.
     */
    private void openDeveloperPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

            final PackageManager manager = getPackageManager();
            final List<ResolveInfo> infoList = manager.queryIntentActivities(intent, 0);
            boolean success = false;

            // lookup the package...
            for (ResolveInfo info : infoList) {
                // Only the first activity from the store package is used, because the break ends
                // the loop once it has been launched.
                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    // create a component to launch the Google play...
                    ActivityInfo activity = info.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                    // set the component of the intent to Google play..
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(name);

                    // launch intent...
                    startActivity(intent);
                    success = true;
                    break;
                }
            }

            // Reached when no resolved activity came from the store package, for example when only
            // a browser can handle the link.
            if (!success) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }

        } catch (Throwable t) {
        }
    }

    public Boolean getVibrationOn() {
        return vibrationOn;
    }

    /**
     * Returns true only if a running process has this app's process name and foreground
     * importance. A null process list or no matching entry gives false.
     */
    public boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void trackEvent(String event) {
        // Passes the event name to the application singleton's logEvent. Every settings button and
        // the time-trial picker report through here.
        FreeFlowApp.getInstance().logEvent(event);
    }

    /**
     * Asks before wiping saved progress. Only the positive button acts: it creates a PuzzleStore
     * on this activity and calls resetAllProgress. The negative button does nothing beyond closing
     * the dialog.
     */
    protected void showClearDialog() {
        View content = getLayoutInflater().inflate(R.layout.fragment_dlg_tips, null);
        TextView des = content.findViewById(R.id.desTxt);
        des.setText(getResources().getString(R.string.clear_des));

        View customTitle = getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView title = customTitle.findViewById(R.id.custom_title_txtVw_title_id);
        title.setText(getResources().getString(R.string.clear_title));

        AlertDialog dialog = new AlertDialog.Builder(this).setView(content)
                .setCustomTitle(customTitle)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PuzzleStore ps = new PuzzleStore(SettingsBaseActivity.this);
                        ps.resetAllProgress();
                    }
                }).create();
        // Buttons are styled in the show listener because AlertDialog builds its buttons only when
        // it is first shown. Before that, getButton has nothing to return.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog d = (AlertDialog) dialogInterface;
                d.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.white));
                positiveButton.invalidate();

                Button negativeButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.white));
                negativeButton.setTypeface(Typeface.DEFAULT_BOLD);
                negativeButton.invalidate();
            }
        });
        // A stray touch outside the dialog cannot close it, so the user has to answer explicitly
        // or press back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds fresh views on each call. Each switch starts from its preference, defaulting to true,
     * and every change is written straight back with apply, so the dialog itself holds no settings
     * state.
     */
    protected void showSettingsDialog() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        View content = getLayoutInflater().inflate(R.layout.fragment_dlg_setting, null);

        final Switch soundSwitch = content.findViewById(R.id.soundSwitch);
        final Switch vibrationSwitch = content.findViewById(R.id.vibrationSwitch);

        soundSwitch.setChecked(prefs.getBoolean("prefSound", true));
        vibrationSwitch.setChecked(prefs.getBoolean("prefVibration", true));

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                soundSwitch.setChecked(checked);

                prefs.edit().putBoolean("prefSound", soundSwitch.isChecked()).apply();
                // Keeps the sound manager in step with the stored flag, so the change applies at
                // once.
                SoundManager.setEnabled(soundSwitch.isChecked());
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                vibrationSwitch.setChecked(checked);

                prefs.edit().putBoolean("prefVibration", vibrationSwitch.isChecked()).apply();
                // Updates the cached flag returned by getVibrationOn along with the stored
                // preference.
                vibrationOn = vibrationSwitch.isChecked();
            }
        });

        // The row button flips the switch. Because setChecked also fires the switch's change
        // listener, the same save runs twice, and both paths leave the preference equal to the
        // switch.
        content.findViewById(R.id.soundBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundSwitch.setChecked(!soundSwitch.isChecked());

                prefs.edit().putBoolean("prefSound", soundSwitch.isChecked()).apply();
                SoundManager.setEnabled(soundSwitch.isChecked());
            }
        });

        content.findViewById(R.id.vibrationBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrationSwitch.setChecked(!vibrationSwitch.isChecked());

                prefs.edit().putBoolean("prefVibration", vibrationSwitch.isChecked()).apply();
                vibrationOn = vibrationSwitch.isChecked();
            }
        });

        content.findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackEvent("setting_clearBtn");

                showClearDialog();
            }
        });

        content.findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackEvent("setting_moreBtn");

                openDeveloperPage();
            }
        });

        content.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackEvent("setting_shareBtn");

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is the localized message followed by the store details link for
                // this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_intent_message) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");

                startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
            }
        });

        content.findViewById(R.id.privacyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackEvent("setting_privacyBtn");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/PrivacyPolicy.html"));
                startActivity(intent);
            }
        });

        View customTitle = getLayoutInflater().inflate(R.layout.custom_title_text_view, null);
        TextView title = customTitle.findViewById(R.id.custom_title_txtVw_title_id);
        title.setText(getResources().getString(R.string.settings));

        // Only an OK button is added, and it just dismisses the dialog, because each setting is
        // saved the moment it changes.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(content)
                .setCustomTitle(customTitle)
                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        // Restyles the buttons after show, when they exist; this dialog sets no negative button of
        // its own.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog d = (AlertDialog) dialogInterface;
                d.getWindow().setBackgroundDrawableResource(R.drawable.board_background);
                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.white));
                positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
                positiveButton.invalidate();

                Button negativeButton = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.white));
                negativeButton.invalidate();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while any subclass screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // While this activity is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Seeds the cached vibration flag during super.onCreate, before subclass setup that
        // follows it.
        vibrationOn = prefs.getBoolean("prefVibration", true);

        // Loads sounds here so subclasses can play clicks as soon as their own onCreate runs.
        SoundHelper.loadSounds(this);
    }
}
