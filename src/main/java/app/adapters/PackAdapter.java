/*
 * Lists the pack names from a string-array resource, one inflated row per entry, and reuses
 * recycled rows through a ViewHolder kept in the view's tag. Items carry no data or ids, since
 * getItem returns null and getItemId returns 0, so callers work from the position alone.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualafen.flow.connectdots.R;

public class PackAdapter extends BaseAdapter {

    private String[] data;
    private Context context;

    public PackAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        // Read once here; getCount and getView both index this array, so positions stay within its
        // length.
        data = res.getStringArray(R.array.packs);
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_pack_item_layout, null);
            holder.lbl = (TextView)convertView.findViewById(R.id.pack_item);
            // The holder is stored so that a recycled row skips the findViewById lookup on its
            // next bind.
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.lbl.setText(data[position]);
        return convertView;
    }

    class ViewHolder{
        public TextView lbl;
    }
}
