/*
 * Plain view holder, not a RecyclerView one, that looks up a text view by R.id.radio and sets a
 * string into it.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

public class ItemHolder {

    public TextView textView;
    public CheckBox radioButton;

    public ItemHolder(View itemView) {
        textView = itemView.findViewById(R.id.radio);
    }

    public void fillData(String info) {
        textView.setText(info);
    }
}
