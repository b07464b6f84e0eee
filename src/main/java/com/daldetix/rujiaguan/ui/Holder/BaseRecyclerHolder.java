/*
 * Base ViewHolder that reads the item view's Context once, so subclasses can load images and start
 * activities without looking it up again.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    Context context;

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }
}
