/*
 * Supplies a GridView with one numbered, square TextView per level, from 1 to the given count.
 * Each cell is colored by whether the database helper reports that position of the given pattern
 * as finished. The grid calls getView for each visible cell, and the adapter reuses recycled
 * cells, sizes them from the grid's current width and queries the helper on every bind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.db.PuzzleDatabaseHelper;

import com.qualafen.flow.connectdots.R;

public class LevelGridAdapter extends BaseAdapter {

    /**
     * Number of cells; positions run from 0 to count - 1 and are shown one-based.
     */
    private int count;
    private Context context;
    private String pattern;
    private PuzzleDatabaseHelper checker;

    public LevelGridAdapter(Context context, int itemCount, String pattern) {
        this.context = context;
        this.count = itemCount;
        this.pattern = pattern;
        this.checker = new PuzzleDatabaseHelper(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = new TextView(context);
            view.setTextSize(20);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
        } else {
            view = (TextView) convertView;
        }
        GridView grid = (GridView) parent;

        // Cell side is the grid width minus four times the left padding, split over the columns;
        // e.g. width 1000, padding 20 and 4 columns give (1000 - 80) / 4 = 230 px.
        int width = (grid.getWidth() - 4 * grid.getPaddingLeft()) / grid.getNumColumns();
        view.setLayoutParams(new AbsListView.LayoutParams(width, width));
        view.setPadding(10, 10, 10, 10);
        // The view id is the zero-based position, while the label below shows position + 1.
        view.setId(position);
        view.setText(Integer.toString(position + 1));

        if (checker.isPuzzleFinished(pattern, position)) {
            view.setBackground(context.getResources().getDrawable(R.drawable.girditem_green));
        } else {
            view.setBackground(context.getResources().getDrawable(R.drawable.girditem_red));
        }
        return view;
    }

}
