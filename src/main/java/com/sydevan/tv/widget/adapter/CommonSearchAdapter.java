/*
 * Shows an array of search strings as text items inflated from search_btn_item, each drawn in a
 * font loaded from the app's assets; rows are recycled through the Entity tag holder.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;

/**
 * 常用搜索的Adapter
 */
public class CommonSearchAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private AssetManager mAssetManager;

    public CommonSearchAdapter(Context context, String[] searchs) {
        super(context, R.layout.search_btn_item, searchs);

        mInflater = LayoutInflater.from(context);
        mAssetManager = context.getAssets();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Entity entity;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.search_btn_item, null);
            entity.searchBtn = (TextView) convertView.findViewById(R.id.search_btn);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }

        // The typeface is created from the asset file on every bind, whether the row is new or
        // recycled.
        entity.searchBtn.setTypeface(Typeface.createFromAsset(mAssetManager, "fonts/BRLNSDB.TTF"));
        String search = getItem(position);
        entity.searchBtn.setText(search);

        return convertView;

    }

    /**
     * Holds the row's text view so recycled rows skip findViewById.
     */
    private class Entity {
        private TextView searchBtn;
    }
}
