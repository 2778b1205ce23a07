/*
 * Shows a list of rows, each a HashMap whose "First", "Second" and "Third" values fill the three
 * text columns of the row_ministmt layout; MiniStatement fills them with date, particulars and
 * amount.
 */
package info.lanlania.std.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list in three columns, from each row's "First", "Second" and "Third".
 */
public class ListViewAdapter_3Col_ministmt extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap> list;

    public ListViewAdapter_3Col_ministmt(Context context, ArrayList<HashMap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated only when the list has no recycled row to hand over; a reused row is simply
            // overwritten.
            row = LayoutInflater.from(context).inflate(R.layout.row_ministmt, parent, false);
        }
        // Each of the three keys must be present, or toString throws on the missing value.
        HashMap map = list.get(position);
        ((TextView) row.findViewById(R.id.tvFirst)).setText(map.get("First").toString());
        ((TextView) row.findViewById(R.id.tvSecond)).setText(map.get("Second").toString());
        ((TextView) row.findViewById(R.id.tvThird)).setText(map.get("Third").toString());
        return row;
    }
}
