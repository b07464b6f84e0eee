/*
 * ViewHolder with no bound views; it only holds its item view.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;

public class CultNewsHolder extends BaseRecyclerHolder {

    public CultNewsHolder(View itemView) {
        super(itemView);
    }
}
