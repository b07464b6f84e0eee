/*
 * Backs a list of Word rows, each filled from its info field by an ItemHolder, and tracks one
 * highlighted row. A parallel Vector of flags, one per word, marks which rows draw their text in
 * red. changeState moves that mark, using lastPosition to clear the earlier one before toggling
 * the new one. setInfos swaps the word list and grows the flags so every row has one. Each change
 * ends in notifyDataSetChanged, so getView redraws the colours.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Word;
import com.daldetix.rujiaguan.ui.Holder.ItemHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ItemAdapter extends BaseAdapter {
    List<Word> words = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    private RecyclerOnItemClickListener onItemClickListener;
    /**
     * -1 means no row has been marked yet, so changeState has nothing to clear.
     */
    private int lastPosition = -1;
    /**
     * Index i tells whether row i is highlighted, and its size must be at least words.size() or
     * elementAt in getView throws.
     */
    private Vector<Boolean> vector = new Vector<Boolean>();


    /**
     * Holds the holder from the latest getView call, and setSeclection reads it.
     */
    ItemHolder itemHolder = null;


    public ItemAdapter(Context context, List<Word> words) {
        this.context = context;
        this.words = words;
        inflater = LayoutInflater.from(context);
        // One false flag per starting word, so no row starts highlighted.
        for (int i = 0; i < words.size(); i++) {
            vector.add(false);
        }
    }

    /**
     * The flags only grow, so switching to a shorter list leaves the extra flags in place.
     */
    public void setInfos(List<Word> words, int position) {
        this.words = words;
        // New rows get an unset flag, so getView and changeState can index them.
        while (vector.size() < words.size()) {
            vector.add(false);
        }
        // The given position becomes the row that the next changeState clears.
        lastPosition = position;
        notifyDataSetChanged();

    }

    /**
     * Records position as lastPosition and refreshes the list.
     */
    public void setSeclection(int position) {
        this.lastPosition = position;
        if (lastPosition != position) {
            for (int i = 0; i < words.size(); i++) {
                if (position != i) {
                    words.get(i).isCheck = false;
                    itemHolder.radioButton.setChecked(words.get(i).isCheck);
                    notifyDataSetChanged();
                }


            }
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_word, null);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // Every bind refills the text from the word's info before the colour is set from its flag.
        itemHolder.fillData(words.get(position).info);


        // Both branches set a colour, so a recycled view never keeps the red of the row it last
        // showed.
        if (vector.elementAt(position))
            itemHolder.textView.setTextColor(Color.RED);
        else itemHolder.textView.setTextColor(Color.BLACK);

        return convertView;
    }

    /**
     * Sets the holder's radio button once for each word in turn, so after the loop it shows the
     * last word's isCheck; with no words the button is left unchanged.
     */
    private void change(ItemHolder itemHolder) {
        for (Word word : words) {
            if (word.isCheck) {
                itemHolder.radioButton.setChecked(true);
            } else itemHolder.radioButton.setChecked(false);
        }
    }

    /**
     * Example: with lastPosition 2, changeState(5) clears flag 2, turns flag 5 to true and sets
     * lastPosition to 5; calling changeState(5) again clears flag 5 and then toggles it back to
     * true, so the row stays red.
     */
    public void changeState(int position) {
        if (lastPosition != -1) {
            vector.setElementAt(false, lastPosition);
        }


        vector.setElementAt(!vector.elementAt(position), position);
        lastPosition = position;
        notifyDataSetChanged();
    }


}
