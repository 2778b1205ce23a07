/*
 * Backs the product grid with rows of three string keys, reusing recycled cells and filling each
 * cell's label, image URL and product-ID text fields. The image is loaded through ImageLoader,
 * which shows the loader drawable until the fetched bitmap arrives.
 */
package info.lanlania.std.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The product grid's cells: "First" is the label, "Second" the image URL and "Third" the product
 * ID, which ProductLists reads back from item_Category on a tap.
 */
public class ListAdapter_Product extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap> list;
    private final ImageLoader imgLoader;

    public ListAdapter_Product(Context context, ArrayList<HashMap> list) {
        this.context = context;
        this.list = list;
        this.imgLoader = new ImageLoader(context);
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
            row = LayoutInflater.from(context).inflate(R.layout.row_grid, parent, false);
        }
        // Every row must hold "First", "Second" and "Third", or toString fails on the missing
        // value.
        HashMap map = list.get(position);
        ((TextView) row.findViewById(R.id.item_text)).setText(map.get("First").toString());
        ((TextView) row.findViewById(R.id.item_Url)).setText(map.get("Second").toString());
        ((TextView) row.findViewById(R.id.item_Category)).setText(map.get("Third").toString());
        // A recycled cell is retagged here with its new URL, so a bitmap still on its way for the
        // cell's previous row is dropped when it lands.
        imgLoader.DisplayImage(map.get("Second").toString(), R.drawable.loader, (ImageView) row.findViewById(R.id.item_image));
        return row;
    }
}
