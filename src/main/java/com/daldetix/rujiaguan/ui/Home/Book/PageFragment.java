/*
 * Shows one page of a book's text, fetched by doc_id and page from the fragment arguments. Night
 * mode and font size start from the hosting ReadBookActivity and are later updated by BookConfig
 * events received through EventBus. loadPage stores the returned text in content, adds half its
 * trimmed length to an "allLength" total in SharedPreferences and keeps the first fileList entry.
 * A tap on the text posts a ShowTool event, and getContent offers a short preview of the loaded
 * text.
 */
package com.daldetix.rujiaguan.ui.Home.Book;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.BookConfig;
import com.daldetix.rujiaguan.bean.ShowTool;
import com.daldetix.rujiaguan.ui.Book.util.CommonUtil;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.EventCenter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends BaseFragment implements View.OnClickListener{
    TextView textView;
    LinearLayout contentView;

    String doc_id = "";
    String content = "";
    String fileurl = "";
    BookConfig bookConfig;
    String page = "";
    Boolean isNight;
    int fontSize;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book_page);
        contentView = getViewById(R.id.contentView);
        textView = getViewById(R.id.content);
        doc_id = getArguments().getString("doc_id");
        page = getArguments().getString("page");
        // Shows whatever content already holds, which is empty before the first response.
        textView.setText(content);
        // Paired with the unregister call in onDestroy; without it onEventMainThread would never
        // be called.
        EventBus.getDefault().register(this);
        textView.setOnClickListener(this);
        // Both casts need the host activity to be a ReadBookActivity, or they throw
        // ClassCastException.
        isNight = ((ReadBookActivity) getActivity()).isNight;
        fontSize = ((ReadBookActivity) getActivity()).fontsize;
        updateUI();
        initData();
    }

    public void initData() {
        // isLoadSucess comes from the base class; the request is made only while it is false.
        if (!isLoadSucess) {
            loadPage();
        }
    }

    public void loadPage() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getBookDetailPage",
                getActivity());
        paramValues.put("doc_id", doc_id);
        paramValues.put("page", page);
        String url = "http://books.example/apps.php"
                + HttpUtil.getParams(paramValues);
        Log.e("66666", url);
        NetworkConnect.GetInstance().getNetwork(url,
                new NetworkConnect.NetworkResoponeInterface() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // If "book" is missing, the exception skips the counter and fileList
                        // steps, and content keeps its old value.
                        try {
                            content = response.getString("book");
                            // add half the page's character count to the stored reading total
                            int length=content.trim().length()/2;
                            // The total lives in the "config" preferences, starting at 0. Every
                            // successful response adds to it, so loading the same page again
                            // counts it again. commit writes synchronously.
                            sp = mApp.getSharedPreferences("config", Context.MODE_PRIVATE);
                            int allLength =  sp.getInt("allLength",0);
                            allLength+=length;
                            editor = sp.edit();
                            editor.putInt("allLength",allLength);
                            editor.commit();
                            JSONArray jsonArray = response
                                    .getJSONArray("fileList");
                            // Only the first entry of fileList is kept, and an empty list leaves
                            // fileurl unchanged.
                            if (jsonArray.length() > 0) {
                                fileurl = (String) jsonArray.get(0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (textView != null)
                            textView.setText(content);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Every posted EventCenter reaches this method on the main thread, but only BookConfig data
     * changes the page.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter.getData() instanceof BookConfig) {
            bookConfig = (BookConfig) eventCenter.getData();
            this.isNight = bookConfig.isNight();
            this.fontSize = bookConfig.getTextSize();
            updateUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The text is refreshed even when contentView is missing. Night mode uses a black_1 background
     * with black_3 text, and day mode uses white with black_1.
     */
    public void updateUI() {
        if (textView != null)
            textView.setText(content);
        if (contentView == null || textView == null) {
            return;
        }
        if (isNight) {
            contentView.setBackgroundColor(getResources()
                    .getColor(R.color.black_1));
            textView.setTextColor(getResources().getColor(R.color.black_3));
        } else {
            contentView.setBackgroundColor(getResources().getColor(
                    R.color.white));
            textView.setTextColor(getResources().getColor(R.color.black_1));
        }
        Logger.d("fontSize == " + fontSize + "\n dimen == "
                + getResources().getDimension(R.dimen.reading_default_text_size)
                + "\n" + CommonUtil.px2sp(getActivity(), fontSize));
        // The int is passed to setTextSize(float), which treats it as sp.
        textView.setTextSize(fontSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content:
                // Event code 1 carrying a ShowTool goes to any other EventBus subscriber.
                EventBus.getDefault().post(new EventCenter<>(1,new ShowTool()));
                break;
        }
    }

    /**
     * Text longer than 40 characters is cut to its first 39, so 41 characters give 39 while
     * exactly 40 are returned whole. Null or empty content gives "".
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            String conbinString = null;
            if (content.length() > 40) {
                conbinString = content.substring(0,39);
            } else {
                conbinString = content;
            }
            return conbinString;
        } else {
            return "";
        }
    }
}
