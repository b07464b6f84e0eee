/*
 * Lets the user type a search key, keeps the five most recent keys in shared preferences, and
 * pages through search results in a RecyclerView. The keyboard action, the search button,
 * pull-to-refresh and a tap on a history entry all go through searchFromFirstPage, while load-more
 * advances page. Both paths reach doSearch, which saves the key to history and calls search to
 * send the request. The response callback fills or extends searchInfos, which the result adapter
 * and the item click listener share, and it shows or hides the history, empty and result views.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.SearchAdapter;
import com.daldetix.rujiaguan.adapter.SearchKeyAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.KongZi.MoreLectures;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.MyDecoration;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;
import com.daldetix.rujiaguan.utils.SharePrefUtil;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.ClearEditText;
import com.daldetix.rujiaguan.widgets.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    /**
     * History shown in the list view; showHistory reloads it from preferences and reverses it, so
     * position 0 is the newest key.
     */
    List<SearchKey> searchKeys = new ArrayList<>();

    List<Info> searchInfos = new ArrayList<>();

    ClearEditText editText;

    MyListView listView;

    ListView historyListView;

    RecyclerView recyclerView;

    LinearLayout historyLayout;

    Button btn_search, btn_clear;

    View popupView;

    SearchKeyAdapter adapter;

    SearchAdapter searchAdapter;

    ImageButton btn_back;

    RelativeLayout layout_top;

    LinearLayout empty_layout;

    View otherView;

    PopupWindow popupWindow;

    AlphaAnimation mShowAction, mHiddenAction;

    BGARefreshLayout bgaRefreshLayout;

    /**
     * Results page to request next; page 1 replaces searchInfos, while later pages append to it.
     */
    int page = 1;

    boolean isHasMore = true;

    /**
     * Set from the edit text by doSearch on every call, including load-more, and read by search
     * when it builds the request.
     */
    String key = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.home_search);
        layout_top = findViewById(R.id.layout_top);
        editText = findViewById(R.id.edit_Search_back);
        btn_search = findViewById(R.id.btn_search);
        otherView = findViewById(R.id.other_view);
        btn_clear = findViewById(R.id.btn_clear_history);
        btn_back = findViewById(R.id.search_back);

        historyLayout = findViewById(R.id.history_layout);

        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(this));

        searchAdapter = new SearchAdapter(this, searchInfos);
        searchAdapter.setOnItemClickListener(new OnItemClickListener());

        recyclerView.setAdapter(searchAdapter);

        empty_layout = findViewById(R.id.empty_layout);

        // Must come before showHistory, which needs the history adapter and the fade animations
        // created here.
        initHistoryList();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only when there is text to search; an empty
                // field leaves the action to default handling.
                boolean flag = false;

                String key = editText.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    searchFromFirstPage();
                    flag = true;
                }
                return flag;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field switches back to the history view: results and the empty view
                // are hidden, and doSearch sets key to the empty string without sending a request.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    btn_search.setTextColor(getResources().getColor(R.color.text_color_gray));
                    showHistory();
                    bgaRefreshLayout.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.GONE);
                    doSearch();
                } else {
                    // Any text hides the history overlay and colours the search button as active.
                    historyLayout.setVisibility(View.GONE);
                    otherView.setVisibility(View.GONE);
                    btn_search.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        editText.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        otherView.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        showHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchFromFirstPage();
                break;
            case R.id.btn_clear_history:
                clearHistory();
                break;
            // A tap on the area outside the history fades the history out.
            case R.id.other_view:
                historyLayout.setAnimation(mHiddenAction);
                historyLayout.setVisibility(View.GONE);
                otherView.setVisibility(View.GONE);
                break;
            case R.id.search_back:
                finish();
                break;
            // Tapping the field reopens the history, even while results are shown.
            case R.id.edit_Search_back:
                showHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Only a non-empty key is saved and searched; the key is re-read from the field each time, so
     * a load-more uses whatever text the field holds then.
     */
    public void doSearch() {
        key = editText.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            saveSearchKey(key);
            search();
        }
    }

    /**
     * A new search, or the same one again: page 1, with more pages possible.
     */
    private void searchFromFirstPage() {
        page = 1;
        isHasMore = true;
        doSearch();
    }

    public void search() {
        Map<String, String> map = HttpUtil.getCommonMap("getSiteSearchList", this);
        try {
            // The key is URL-encoded before it joins the common parameters; only the page is sent,
            // with no page size.
            map.put("search", URLEncoder.encode(key, "UTF-8"));
            map.put("page", String.valueOf(page));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://app.example/apps.php" + HttpUtil.getParams(map);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Stops both indicators first, whatever the response holds.
                onloaded();

                // Stays null when the response has no list field, which is then handled as no
                // results.
                String list = null;
                try {
                    if (response.has("list"))
                        list = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("搜索列表 - " + list);

                // The success branch needs stat to equal 100; a response with no stat keeps this
                // default, so only the list decides.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing list or "[]" counts as no results, and load-more stops. Page 1 empties
                // the list; on later pages the items already shown stay.
                if (stat == 100 && list != null && !list.equals("[]")) {

                    if (page == 1)
                        searchInfos.clear();

                    List<Info> infos = GsonTools.changeGsonToList(list, Info.class);
                    searchInfos.addAll(infos);
                    searchAdapter.setInfos(searchInfos);

                    // Results arrived, so the history overlay fades out.
                    historyLayout.setAnimation(mHiddenAction);
                    historyLayout.setVisibility(View.GONE);
                    otherView.setVisibility(View.GONE);
                } else {
                    // Only searchFromFirstPage sets this back to true, so load-more stays off
                    // until the next new search.
                    isHasMore = false;
                    if (page == 1) {
                        searchInfos.clear();
                        searchAdapter.setInfos(searchInfos);
                    }
                }

                // The empty view appears only when nothing at all is listed; an empty later page
                // leaves earlier results on screen.
                empty_layout.setVisibility(searchInfos.size() == 0 ? View.VISIBLE : View.GONE);
                bgaRefreshLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // Undo load-more's advance so the same page is requested next time; page 1 never
                // drops to 0.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Stored as a JSON list, oldest first. With a,b,c,d,e stored, saving c gives a,b,d,e,c; saving
     * f gives a,b,c,d,e,f, then the oldest entry, a, is dropped to leave b,c,d,e,f.
     */
    public void saveSearchKey(String key) {
        SearchKey searchKey = new SearchKey();
        searchKey.setValue(key);

        String recordJson = SharePrefUtil.getString(this, "SEARCH_KEY", "");
        Logger.d("recordJson == " + recordJson);

        // A local list, separate from the searchKeys field that the history view shows.
        List<SearchKey> searchKeys = new ArrayList<>();
        if (!recordJson.equals("")) {
            searchKeys = GsonTools.changeGsonToList(recordJson, SearchKey.class);
        }
        // The substring check on the raw JSON is only a quick filter; the loop removes entries
        // whose value equals key exactly, stepping i back after each removal so the next element
        // is not skipped.
        if (recordJson.contains(key)) {
            for (int i = 0; i < searchKeys.size(); i++) {
                if (searchKeys.get(i).getValue().equals(key)) {
                    searchKeys.remove(i);
                    i--;
                }
            }
        }
        searchKeys.add(searchKey);

        // keep only the five most recent keys
        if (searchKeys.size() > 5) {
            searchKeys.remove(0);
        }

        Gson gson = new Gson();
        recordJson = gson.toJson(searchKeys);
        SharePrefUtil.saveString(this, "SEARCH_KEY", recordJson);
    }

    public void clearHistory() {
        // showHistory and saveSearchKey skip parsing this stored value, and the in-memory list and
        // adapter are emptied here as well.
        SharePrefUtil.saveString(this, "SEARCH_KEY", "");
        historyLayout.setVisibility(View.GONE);
        searchKeys.clear();
        adapter.setList(searchKeys);
        otherView.setVisibility(View.GONE);
    }

    public void showHistory() {

        String recordJson = SharePrefUtil.getString(this, "SEARCH_KEY", "");
        Logger.d("recordJson == " + recordJson);
        if (!recordJson.equals("")) {
            searchKeys = GsonTools.changeGsonToList(recordJson, SearchKey.class);
        }
        // Preferences hold keys oldest first; reversing puts the newest at the top, and the
        // adapter and onItemClick both index this reversed list.
        Collections.reverse(searchKeys);
        adapter.setList(searchKeys);
        // Only a non-empty history fades in; an empty one keeps the overlay and the backdrop
        // hidden.
        if (searchKeys.size() > 0) {
            historyLayout.setAnimation(mShowAction);
            historyLayout.setVisibility(searchKeys.size() == 0 ? View.GONE : View.VISIBLE);
            otherView.setVisibility(searchKeys.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            historyLayout.setVisibility(searchKeys.size() == 0 ? View.GONE : View.VISIBLE);
            otherView.setVisibility(searchKeys.size() == 0 ? View.GONE : View.VISIBLE);
        }

    }

    public void initHistoryList() {
        adapter = new SearchKeyAdapter(this, searchKeys);
        historyListView = findViewById(R.id.recent_list);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(this);

        // Fade-in and fade-out over 500 ms, set on historyLayout before it is shown or hidden.
        mShowAction = new AlphaAnimation(0.0f, 1.0f);
        mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction.setDuration(500);

    }

    /**
     * Ends both indicators, since a request may come from a refresh, a load-more or a direct
     * search.
     */
    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        searchFromFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns whether a load-more started; once a page came back empty, isHasMore stays false
        // until the next search from page 1.
        if (isHasMore) {
            page++;
            doSearch();
        }
        return isHasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Setting the text fires afterTextChanged, which hides the history for a non-empty key.
        // The key is saved here and again by doSearch, but the second save removes the first
        // entry, so only one remains.
        editText.setText(searchKeys.get(position).getValue());
        saveSearchKey(searchKeys.get(position).getValue());
        searchFromFirstPage();

        historyLayout.setAnimation(mHiddenAction);
        historyLayout.setVisibility(View.GONE);
        otherView.setVisibility(View.GONE);
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Dispatches on the item's numeric type; an empty type counts as 0, and types not
            // listed open nothing.
            Info info = searchInfos.get(position);
            int type = 0;
            if (!TextUtils.isEmpty(info.getType())) {
                type = Integer.parseInt(info.getType());
            }
            switch (type) {
                // Types 99, 0 and 5 all open InfoDetailActivity with the whole Info; types 2 and 4
                // both open LectureDetail and differ only in the type extra.
                case 99:
                case 0:
                    startActivity(new Intent(SearchActivity.this, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 1:
                    startActivity(new Intent(SearchActivity.this, ImageScanActivity.class).putExtra("doc_id", info.getDoc_id()).putExtra("doc_type", info.getDoc_type()));
                    break;
                case 2:
                    startActivity(new Intent(SearchActivity.this, LectureDetail.class).putExtra("doc_id", info.getDoc_id()).putExtra("doc_type", info.getDoc_type()).putExtra("type", "2"));
                    break;
                case 3:
                    startActivity(new Intent(SearchActivity.this, ColumnActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 4:
                    startActivity(new Intent(SearchActivity.this, LectureDetail.class).putExtra("doc_id", info.getDoc_id()).putExtra("doc_type", info.getDoc_type()).putExtra("type", "4"));
                    break;
                case 5:
                    startActivity(new Intent(SearchActivity.this, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 6:
                    startActivity(new Intent(SearchActivity.this, MoreLectures.class).putExtra("doc_type", info.getDoc_type()).putExtra("doc_name", info.getTitle()));
                    break;
            }
        }
    }
}
