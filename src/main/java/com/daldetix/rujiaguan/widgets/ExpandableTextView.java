/*
 * A vertical layout that builds its own text and toggle views. setText and a toggle tap only set
 * the collapsed flag and request layout, and onMeasure decides what is shown. Text that wraps past
 * four lines gets the expand/collapse toggle. While collapsed, that text is capped at four lines
 * and measured again.
 */
package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

/**
 * 可展开/收起的简介：超过 COLLAPSED_LINES 行时先收起，下方的“展开/收起”切换。
 * 文字和切换按钮由本控件自己建立，布局里不放子控件。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.text_main));
        textView.setLineSpacing(0, 1.2f);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(getResources().getColor(R.color.colorPrimary));
        toggleView.setPadding(0, 8, 0, 8);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, whatever state the previous text was left in.
        collapsed = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先按全文测量，得到行数后再决定是否收起
        textView.setMaxLines(Integer.MAX_VALUE);
        // The toggle is hidden before the first pass, so short text gets no toggle height.
        toggleView.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four lines or fewer, e.g. three, end here after one pass with the full text and no
        // toggle.
        if (textView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        toggleView.setText(collapsed ? R.string.expand : R.string.collapse);
        toggleView.setVisibility(VISIBLE);
        if (collapsed) {
            textView.setMaxLines(COLLAPSED_LINES);
        }
        // A second pass with the toggle shown and any cap applied, so the measured height matches
        // what is drawn.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
