/*
 * Shows comments as item_comment rows filled by CommentHolder, with no click handling. The list
 * reference is kept, not copied, and setComments swaps it and redraws every row; a null list makes
 * getItemCount throw.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.ui.Holder.CommentHolder;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    LayoutInflater inflater;
    List<Comment> comments;

    public CommentAdapter(Context context, List<Comment> comments) {
        inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view);
    }

    /**
     * The position indexes the current list directly, so the list must stay in step with
     * getItemCount.
     */
    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.fillData(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
