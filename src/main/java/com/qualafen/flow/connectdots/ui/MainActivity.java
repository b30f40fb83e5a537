/*
 * Main menu screen whose three buttons each play a click sound, log an analytics event and then
 * open the pack picker, open the time-trial picker, or show the settings dialog from the base
 * class. The back key is intercepted to show a styled exit confirmation instead of leaving the
 * screen. Creating the menu also sets the analytics "Source" user property through the application
 * singleton.
 */
package com.qualafen.flow.connectdots.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import audio.ScaleTouchListener;

import audio.SoundHelper;

import com.qualafen.flow.connectdots.R;

public class MainActivity extends SettingsBaseActivity {

    /**
     * Does not call super, so back never closes this activity directly; only the dialog's positive
     * button ends the app.
     */
    @Override
    public void onBackPressed() {
        LayoutInflater factory = getLayoutInflater();
        // Inflated with a null parent because the dialog, not a layout, becomes its container.
        View dlgTips = factory.inflate(R.layout.fragment_dlg_tips, null);
        TextView txt = (TextView) dlgTips.findViewById(R.id.desTxt);
        txt.setText(getResources().getString(R.string.exit_des));

        // Replaces the dialog's default title with a custom view carrying the clear_title text.
        View clearTitle = factory.inflate(R.layout.custom_title_text_view, null);

        TextView clearTitleTxt = (TextView) clearTitle.findViewById(R.id.custom_title_txtVw_title_id);
        clearTitleTxt.setText(getResources().getString(R.string.clear_title));

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setView(dlgTips)
                .setCustomTitle(clearTitle)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // Empty on purpose in effect: AlertDialog dismisses itself after any button
                    // click, so "no" just closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Kills the whole app process, not only this activity.
                        Process.killProcess(Process.myPid());
                        finish();
                    }
                })
                .create();

        // Styling happens in onShow because getButton returns the dialog's buttons only once the
        // dialog has been shown.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                AlertDialog alert = (AlertDialog) dlg;
                // Swaps the default dialog window background for the board drawable.
                alert.getWindow().setBackgroundDrawableResource(R.drawable.board_background);

                Button dlgPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                dlgPositive.setTextColor(getResources().getColor(R.color.white));
                dlgPositive.invalidate();

                Button dlgNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                dlgNegative.setTextColor(getResources().getColor(R.color.white));
                // Only the negative button is set bold; both get white text.
                dlgNegative.setTypeface(Typeface.DEFAULT_BOLD);
                dlgNegative.invalidate();
            }
        });
        // A touch outside the dialog does not dismiss it, though the back key can still cancel it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        View btnFreePlay = findViewById(R.id.playButton);
        View btnTimeTrial = findViewById(R.id.timeTrialButton);
        View btnSetting = findViewById(R.id.settingsButton);
        // Buttons use ScaleTouchListener's onTapped instead of click listeners; the x and y touch
        // coordinates are unused here.
        btnFreePlay.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int x, int y) {
                SoundHelper.playSound("sound_click.ogg");
                // trackEvent comes from the base class; each button logs its own event name before
                // navigating.
                trackEvent("Main_FreePlay");
                Log.d("MainActivity", "Pressed Play button");
                Intent intent = new Intent(getApplicationContext(), PackPickerActivity.class);
                startActivity(intent);
            }
        });
        btnTimeTrial.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int x, int y) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("Main_TimeTrial");
                Log.d("MainActivity", "Pressed Time Trial button");
                Intent intent = new Intent(getApplicationContext(), TimeTrialPickerActivity.class);
                startActivity(intent);
            }
        });
        btnSetting.setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int x, int y) {
                SoundHelper.playSound("sound_click.ogg");
                trackEvent("Main_Setting");
                Log.d("MainActivity", "Pressed Settings button");
                showSettingsDialog();
            }
        });

        // Runs on every creation of the menu, setting the same property value each time.
        FreeFlowApp.getInstance().setSource("GooglePlay");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
