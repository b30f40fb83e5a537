/*
 * Shows the levels of one pack as a grid and opens the play screen for a tapped cell. The pack
 * name arrives in the "pack" extra, becomes the title, and is handed to LevelManager before the
 * adapter is built, because the adapter's cell count is read from LevelManager after setPack. The
 * onResume method asks the adapter to redraw its cells when the user comes back from playing.
 */
package com.qualafen.flow.connectdots.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.adapters.LevelGridAdapter;

import app.game.LevelManager;

import audio.SoundHelper;

import com.qualafen.flow.connectdots.R;

public class GridPickerActivity extends SettingsBaseActivity {
    private GridView gridView;
    private LevelGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_picker);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                SoundHelper.playSound("sound_click.ogg");
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);

        // Final so the item listener can capture it; it is read with the lowercase key "pack" but
        // forwarded to PlayActivity under "Pack".
        final String pack = getIntent().getStringExtra("pack");
        TextView packTitle = (TextView) findViewById(R.id.pack_title);
        packTitle.setText(pack);

        LevelManager.getInstance().setPack(pack);
        gridAdapter = new LevelGridAdapter(this, LevelManager.getInstance().getLevelCount(), pack);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                SoundHelper.playSound("sound_click.ogg");
                Intent intent = new Intent(GridPickerActivity.this, PlayActivity.class);
                // The level id sent is the clicked cell view's id, not the grid position.
                intent.putExtra("Id", v.getId());
                intent.putExtra("Pack", pack);
                GridPickerActivity.this.startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every cell from the adapter on each return to this screen.
        gridAdapter.notifyDataSetChanged();
    }
}
