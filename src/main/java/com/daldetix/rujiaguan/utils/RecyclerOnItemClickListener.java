package com.daldetix.rujiaguan.utils;

import android.view.View;

/**
 * 
 * 类描述：列表适配器的 点击事件
 * 
 */
public interface RecyclerOnItemClickListener {

	/**
	 * 点击事件
	 * 
	 * @param position
	 */
	public void onItemClick(View view, int position);
}
