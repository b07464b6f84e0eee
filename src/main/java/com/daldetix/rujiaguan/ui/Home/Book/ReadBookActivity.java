/*
 * Shows a book in a ViewPager, creating a PageFragment for each position with the doc_id and a
 * 1-based page number as arguments. The page count comes from the "totalpage" extra. The tool bar
 * buttons toggle night mode or step the text size in sp. Each press posts the current fontsize and
 * isNight together as a BookConfig on the default EventBus, so every page gets the whole state.
 */
package com.daldetix.rujiaguan.ui.Home.Book;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.BookConfig;
import com.daldetix.rujiaguan.bean.ShowTool;
import com.daldetix.rujiaguan.ui.Book.util.CommonUtil;

import de.greenrobot.event.EventBus;
import fm.jiecao.jcvideoplayer_lib.EventCenter;

/**
 * Reads a book page by page: one PageFragment a page, 1 to "totalpage". A tap on the text
 * (ShowTool) shows or hides the tool bar; its day/night and text size choices go to the pages as
 * a BookConfig.
 */
public class ReadBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts in day mode and is flipped only by the night button.
     */
    public boolean isNight = false;
    /**
     * Changes in steps of 2: it goes down only while above 12 and up only while below 30. Starting
     * from 16, it stops at 12 going down and at 30 going up.
     */
    public int fontsize;

    String doc_id;
    int totalPage;
    View toolBar;
    Button nightButton;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        setBack();
        doc_id = getIntent().getStringExtra("doc_id");
        // parseInt throws NumberFormatException if "totalpage" is missing or not a decimal number,
        // so the starting screen must pass it as a digit string.
        totalPage = Integer.parseInt(getIntent().getStringExtra("totalpage"));
        // getDimension gives pixels, which are turned into sp to match the steps below. For
        // example, 48 px at a scaledDensity of 3 gives 48 / 3 + 0.5 = 16.5, truncated to 16.
        fontsize = CommonUtil.px2sp(this, (int) getResources().getDimension(R.dimen.reading_default_text_size));

        toolBar = findViewById(R.id.read_tool);
        nightButton = findViewById(R.id.read_night);
        nightButton.setOnClickListener(this);
        findViewById(R.id.read_font_small).setOnClickListener(this);
        findViewById(R.id.read_font_large).setOnClickListener(this);

        // State adapter: pages out of reach are destroyed, so each PageFragment's register (in
        // initView) is matched by its unregister (in onDestroy).
        ((ViewPager) findViewById(R.id.read_pager)).setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("doc_id", doc_id);
                // Pager positions start at 0 and pages at 1. Position 0 asks for page "1", and the
                // last position, totalPage - 1, asks for page totalPage.
                args.putString("page", String.valueOf(position + 1));
                PageFragment fragment = new PageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Equals the "totalpage" extra; 0 leaves the pager empty.
                return totalPage;
            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.home_read_book;
    }

    @Override
    public void eventComming(EventCenter eventCenter) {
        // Only ShowTool data acts here; any other event data is ignored.
        if (eventCenter.getData() instanceof ShowTool)
            toolBar.setVisibility(toolBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_night:
                isNight = !isNight;
                // The button names the mode a press would switch to: read_day while in night mode,
                // read_night otherwise.
                nightButton.setText(isNight ? R.string.read_day : R.string.read_night);
                break;
            case R.id.read_font_small:
                if (fontsize > 12)
                    fontsize -= 2;
                break;
            case R.id.read_font_large:
                if (fontsize < 30)
                    fontsize += 2;
                break;
        }
        // Posted after every click, even when the size was already at its limit and nothing
        // changed, so the pages receive the full current state rather than a change.
        EventBus.getDefault().post(new EventCenter<>(0, new BookConfig(fontsize, isNight)));
    }
}
