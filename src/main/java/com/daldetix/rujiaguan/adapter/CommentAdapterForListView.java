/*
 * Adapts a comment list for a ListView, reusing CommentHolder and the item_comment row. Only new
 * rows are inflated; recycled rows get their holder back from the view tag.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.ui.Holder.CommentHolder;

import java.util.List;

/**
 * 评论列表（ListView 版，放在详情页的 ScrollView 里），行与 CommentAdapter 相同
 */
public class CommentAdapterForListView extends BaseAdapter {
    LayoutInflater inflater;
    List<Comment> list;

    public CommentAdapterForListView(Context context, List<Comment> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are just positions, so they do not stay stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // The tag set here is what the else branch reads back; a row view not made by this method
        // would fail that cast.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.fillData(list.get(position));
        return convertView;
    }
}
