/*
 * Lays a RecyclerView out as an optional top row, an optional header row, the item list and an
 * optional footer row, in that order. Each position is routed to the matching abstract create or
 * bind hook of the subclass. getItemViewType and onCreateViewHolder agree through four negative
 * view-type constants, while onBindViewHolder tests the position directly. A part is present when
 * its object is non-null; the footer also needs showFooter, so hideFooter removes it without
 * clearing it.
 */
package com.daldetix.rujiaguan.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Adapter base class for presenting List items in a RecyclerView
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T, H, I, F> extends RecyclerView.Adapter<VH> {
    /**
     * Any view type other than top, header or footer reaches onCreateItemViewHolder, including
     * TYPE_ITEM.
     */
    protected static final int TYPE_TOP = -4;
    protected static final int TYPE_HEADER = -2;
    protected static final int TYPE_FOOTER = -3;
    protected static final int TYPE_ITEM = -1;

    private T top;
    private H header;
    private F footer;
    /**
     * Starts as an immutable empty list so counts work before setItems is called; setItems refuses
     * null.
     */
    private List<I> items = Collections.emptyList();
    private boolean showFooter = true;

    protected abstract VH onCreateTopViewHolder(ViewGroup parent, int viewType);
    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindTopViewHolder(VH holder, int position);
    protected abstract void onBindHeaderViewHolder(VH holder, int position);
    protected abstract void onBindFooterViewHolder(VH holder, int position);
    protected abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder;

        if (isTopType(viewType)) {
            viewHolder = onCreateTopViewHolder(parent, viewType);
        } else if (isHeaderType(viewType)) {
            viewHolder = onCreateHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            viewHolder = onCreateFooterViewHolder(parent, viewType);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isTopPosition(position)) {
            onBindTopViewHolder(holder, position);
        } else if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    /**
     * The top check comes first, so with top and header both set, position 0 is TYPE_TOP and
     * position 1 is TYPE_HEADER.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        if (isTopPosition(position)) {
            viewType = TYPE_TOP;
        } else if (isHeaderPosition(position)) {
            viewType = TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            viewType = TYPE_FOOTER;
        }

        return viewType;
    }

    /**
     * Example: top and header set, three items and footer shown gives 6, laid out as 0 top, 1
     * header, 2 to 4 items and 5 footer.
     */
    @Override
    public int getItemCount() {
        int size = items.size();

        if (hasTop()) {
            size++;
        }

        if (hasHeader()) {
            size++;
        }

        if (hasFooter()) {
            size++;
        }

        return size;
    }

    public T getTop() {
        return top;
    }
    public H getHeader() {
        return header;
    }

    /**
     * Converts an adapter position to a list index by subtracting one for each leading row, so
     * position 2 with top and header maps to index 0; with an empty list no offset is applied and
     * items.get throws IndexOutOfBoundsException.
     */
    public I getItem(int position) {
        if (hasTop() && hasItems()) {
            position--;
        }

        if (hasHeader() && hasItems()) {
            position--;
        }
        return items.get(position);
    }

    public F getFooter() {
        return footer;
    }

    /**
     * Setting the header, footer or top does not call notifyDataSetChanged, so the view shows the
     * change only after the next refresh.
     */
    public void setHeader(H header) {
        this.header = header;
    }

    public void setItems(List<I> items) {
        validateItems(items);
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFooter(F footer) {
        this.footer = footer;
    }

    public void setTop(T top){
        this.top = top;
    }

    public void showFooter() {
        showFooter = true;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        showFooter = false;
        notifyDataSetChanged();
    }

    /**
     * With a top row the header sits at position 1, otherwise at 0.
     */
    public boolean isHeaderPosition(int position) {
        boolean result = false;
        if(hasTop()) {
            result = hasHeader() && position == 1;
        }else{
            result = hasHeader() && position == 0;
        }
        return result;
    }

    public boolean isTopPosition(int position) {
        return hasTop() && position == 0;
    }

    /**
     * The footer is the last position because this uses getItemCount; when hideFooter is active,
     * hasFooter is false and no position matches.
     */
    public boolean isFooterPosition(int position) {
        int lastPosition = getItemCount() - 1;
        return hasFooter() && position == lastPosition;
    }
    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }
    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }
    protected boolean isTopType(int viewType) {
        return viewType == TYPE_TOP;
    }
    protected boolean hasHeader() {
        return getHeader() != null;
    }
    protected boolean hasFooter() {
        return getFooter() != null && showFooter;
    }
    protected boolean hasTop() {
        return getTop() != null;
    }
    private boolean hasItems() {
        return items.size() > 0;
    }
    /**
     * Rejects null with IllegalArgumentException before the list is stored, so items is never
     * null.
     */
    private void validateItems(List<I> items) {
        if (items == null) {
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }
}
