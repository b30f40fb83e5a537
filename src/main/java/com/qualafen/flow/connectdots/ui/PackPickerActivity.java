/*
 * Lists the level packs and opens the grid picker for the chosen one. Tapping a row reads the pack
 * name from the packs string array at that row's position, logs an analytics event with it and
 * passes it on as the "pack" extra. The back button plays a click and finishes the screen.
 */
package com.qualafen.flow.connectdots.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapters.PackAdapter;

import audio.SoundHelper;

import com.qualafen.flow.connectdots.R;

public class PackPickerActivity extends SettingsBaseActivity {
    private ListView listView;
    private PackAdapter packAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_picker);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                SoundHelper.playSound("sound_click.ogg");
                finish();
            }
        });

        packAdapter = new PackAdapter(this);
        listView = (ListView) findViewById(R.id.packlist);
        listView.setAdapter(packAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                SoundHelper.playSound("sound_click.ogg");
                // The position indexes R.array.packs directly, so the adapter's row order must
                // match that array; position 0 gives its first entry, logged as "SelectPack_"
                // followed by that name.
                trackEvent("SelectPack_" + getResources().getStringArray(R.array.packs)[position]);
                Intent intent = new Intent(getApplicationContext(), GridPickerActivity.class);
                // The key must match the "pack" extra GridPickerActivity reads to set its title
                // and LevelManager's pack.
                intent.putExtra("pack", getResources().getStringArray(R.array.packs)[position]);
                startActivity(intent);
            }
        });
    }
}
