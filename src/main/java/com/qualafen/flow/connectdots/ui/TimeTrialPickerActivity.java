/*
 * Lets the player pick a board size and a time limit, then starts TimeTrialActivity. Both choices
 * live only in default shared preferences under timeboardkey and timekey. Each spinner writes its
 * key when an item is selected, and onCreate restores the saved picks by matching them against the
 * resource arrays. The play button reads both keys back from preferences. The time spinner shows
 * labels from the times array but stores the parsed entry at the same index of timesToSeconds, so
 * those two arrays must line up.
 */
package com.qualafen.flow.connectdots.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.preference.PreferenceManager;

import com.qualafen.flow.connectdots.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import audio.ScaleTouchListener;
import audio.SoundHelper;

public class TimeTrialPickerActivity extends SettingsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_trial_picker);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.playSound("sound_click.ogg");

                trackEvent("TimeTrialPicker_backBtn");

                finish();
            }
        });

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TimeTrialPickerActivity.this);

        final String[] sizes = getResources().getStringArray(R.array.boardSize);
        final String[] seconds = getResources().getStringArray(R.array.timesToSeconds);

        // With nothing stored, each choice defaults to the first entry of its array. Every
        // timesToSeconds entry must parse as an int, or parseInt throws here.
        final String pickedBoard = prefs.getString("timeboardkey", sizes[0]);
        final int pickedTime = prefs.getInt("timekey", Integer.parseInt(seconds[0]));

        // board size picker.
        final NiceSpinner sizeSpinner = findViewById(R.id.fieldsize_spinner);
        sizeSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbutton));
        sizeSpinner.setTextColor(Color.WHITE);
        final List<String> sizeList = new LinkedList<>(Arrays.asList(sizes));
        sizeSpinner.attachDataSource(sizeList);
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the label itself, so the saved board is always one of the boardSize
                // strings.
                prefs.edit().putString("timeboardkey", sizeList.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // If the stored size is no longer in the array, no index is set and the spinner keeps its
        // default selection.
        for (int i = 0; i < sizes.length; i++) {
            if (pickedBoard.equals(sizes[i])) {
                sizeSpinner.setSelectedIndex(i);
                break;
            }
        }

        // time limit picker
        final NiceSpinner levelSpinner = findViewById(R.id.time_spinner);
        levelSpinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbutton));
        levelSpinner.setTextColor(Color.WHITE);
        final String[] times = getResources().getStringArray(R.array.times);
        levelSpinner.attachDataSource(new LinkedList<>(Arrays.asList(times)));
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the displayed labels, but the stored number comes from
                // seconds. For example, if seconds[2] is "90", picking the third label stores 90.
                prefs.edit().putInt("timekey", Integer.parseInt(seconds[position])).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Matches on the parsed number rather than the label to decide which entry to show.
        for (int i = 0; i < seconds.length; i++) {
            if (pickedTime == Integer.parseInt(seconds[i])) {
                levelSpinner.setSelectedIndex(i);
                break;
            }
        }

        // play button
        findViewById(R.id.time_play_btn).setOnTouchListener(new ScaleTouchListener() {
            @Override
            protected void onTapped(int x, int y) {

                SoundHelper.playSound("sound_click.ogg");

                // Read again at tap time so the latest spinner choices are used. The intent
                // started below carries no extras.
                String board = prefs.getString("timeboardkey", sizes[0]);
                int time = prefs.getInt("timekey", Integer.parseInt(seconds[0]));

                // The event name joins both choices. For example, a board label of 5x5 with 60
                // seconds gives TimeTrialPicker_play_5x5_60.
                trackEvent("TimeTrialPicker_play_" + board + "_" + time);

                final Intent intent = new Intent(TimeTrialPickerActivity.this.getApplicationContext(), TimeTrialActivity.class);

                startActivity(intent);
            }
        });
    }
}
