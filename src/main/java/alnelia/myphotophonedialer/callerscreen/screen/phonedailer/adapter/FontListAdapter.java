/*
 * Each grid cell is a TextView, reused when the grid passes one back, showing "123 *#" in the font
 * loaded from the asset path at its position. getItem returns that path and getItemId the
 * position.
 */
package alnelia.myphotophonedialer.callerscreen.screen.phonedailer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One grid cell per font in the assets (paths such as "fonts/x.ttf"), each showing a sample in
 * that font.
 */
public class FontListAdapter extends BaseAdapter {
    private ArrayList<String> fontList;
    private Context mContext;

    public FontListAdapter(ArrayList<String> fontList, Context context) {
        this.fontList = fontList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return fontList.size();
    }

    @Override
    public Object getItem(int position) {
        return fontList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = convertView == null ? new TextView(mContext) : (TextView) convertView;
        sample.setText("123 *#");
        // The single-argument setTextSize takes sp.
        sample.setTextSize(24);
        sample.setGravity(Gravity.CENTER);
        sample.setPadding(8, 16, 8, 16);
        // createFromAsset loads the font again each time a cell is shown, and throws a
        // RuntimeException if the path cannot be read as a font.
        sample.setTypeface(Typeface.createFromAsset(mContext.getAssets(), fontList.get(position)));
        return sample;
    }
}
