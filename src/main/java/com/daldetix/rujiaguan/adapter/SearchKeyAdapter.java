/*
 * Shows SearchKey entries in a list, filling each item_search row's text with that key's value.
 * The entry list, getItem and the inflater come from AbstractAdapter; this class only builds and
 * fills the rows.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.AbstractAdapter;
import com.daldetix.rujiaguan.bean.SearchKey;

import java.util.List;

public class SearchKeyAdapter extends AbstractAdapter {
    public SearchKeyAdapter(Context context, List<? extends Object> models) {
        super(context, models);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every entry must be a SearchKey, because getItem's result is cast without a check.
        SearchKey searchkey = (SearchKey) getItem(position);
        ViewHolder holder = null;
        // A new row gets a ViewHolder stored as the view's tag, and a recycled row takes it back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.getTextView1().setText(searchkey.getValue());
        return convertView;
    }
}
