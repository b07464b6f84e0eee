/*
 * Placeholder ViewHolder that only holds its item view and binds no data.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;

public class EmptyHolder extends BaseRecyclerHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
