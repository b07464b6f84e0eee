/*
 * Header ViewHolder that extends RecyclerView.ViewHolder directly, holds only its item view and
 * binds nothing.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LectureFamousHeaderHolder extends RecyclerView.ViewHolder {

    public LectureFamousHeaderHolder(View itemView) {
        super(itemView);
    }
}
