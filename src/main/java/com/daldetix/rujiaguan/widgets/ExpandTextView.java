package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Multi-line text (a book's table of contents) shown folded to its first lines; a tap unfolds it
 * and a second tap folds it again.
 */
public class ExpandTextView extends AppCompatTextView implements View.OnClickListener {

    static final int FOLDED_LINES = 5;

    boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
