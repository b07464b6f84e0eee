/*
 * Click callback that receives only the clicked view, with no position.
 */
package com.daldetix.rujiaguan.adapter;

import android.view.View;

public interface RecyclerOnTopClickListener {
    public void onItemClick(View view);
}
