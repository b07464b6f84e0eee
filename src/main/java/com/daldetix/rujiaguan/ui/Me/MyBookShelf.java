/*
 * Shows the user's collected books page by page in a RecyclerView inside a pull-to-refresh layout.
 * page, pageSize and isHasMore are shared state. A refresh and onResume reset them to the first
 * page, and load-more moves to the next page only while the last page came back full. loadInfos's
 * callback replaces the list on page 1 and appends on later pages, then switches between the empty
 * view and the list. LoadingControl shows the loading or failed state and retries through
 * loadInfos. Tapping a row opens BookDetail with that book's doc_id and doc_type.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.BookAdapter;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.ui.Home.BookDetail;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.MyDecoration;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingReloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBookShelf extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    BookAdapter adapter;
    LinearLayout empty_layout;
    private LoadingControl loadingControl;

    /**
     * The adapter gets this same list through setItems, so click positions index straight into it.
     */
    List<Book> infos = new ArrayList<>();
    /**
     * page counts from 1. isHasMore stays true only while a response returns exactly pageSize
     * items.
     */
    int page = 1;
    int pageSize = 10;
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.my_book_shele);
        setBack();

        empty_layout = findViewById(R.id.empty_layout);

        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);


        recyclerView = findViewById(R.id.recyclerView);
        // Keeps up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(this));
        // The handler's callback handles no message types and returns true.
        adapter = new BookAdapter(this, handler);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // A reload asks again for the current page.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                loadInfos();
            }
        });
        // Without a network at start, the fail state is shown and no request is sent.
        if (CommonUtil.isNetworkConnected(this)) {
            loadingControl.show();
            loadInfos();
        } else {
            loadingControl.fail();
        }

    }

    @Override
    public int setContentView() {
        return R.layout.me_mybookshelf;
    }

    //列表点击事件
    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            Book info = infos.get(position);
            startActivity(new Intent(MyBookShelf.this, BookDetail.class)
                    .putExtra("doc_id", info.getDoc_id())
                    .putExtra("doc_type", info.getDoc_type())
            );
        }
    }


    //我的收藏列表
    public void loadInfos(){
        // Sends page and pagesize along with the token, so each call fetches exactly one page.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getCollectList", this);
        paramValues.put("type", "2");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        paramValues.put("access_token", MyApplication.getUserToken());

        String url = "http://library.service.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // this call.
                onloaded();
                // The loading state counts as successful before stat is checked.
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("我的收藏列表 - " + json);
                // stat defaults to 100, so a response with a "list" but no "stat" is still treated
                // as success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100 && json != null) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        infos.clear();
                    }
                    List<Book> list = GsonTools.changeGsonToList(json, Book.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // For example, 10 items keep load-more on, and 7 turn it off. With exactly 20
                    // books, page 3 returns 0 items and stops it.
                    isHasMore = list.size() == pageSize;
                    adapter.setItems(infos);
                    empty_layout.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    bgaRefreshLayout.setVisibility(infos.size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    // On a bad stat, the refresh layout's visibility is left as it was.
                    empty_layout.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, page becomes 2 and the next load-more requests 3.
                if (page > 1) {
                    page--;
                }
                // The fail view appears only when nothing is shown yet, and otherwise the loaded
                // rows stay.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
            }
        });
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page.
        page = 1;
        isHasMore = true;
        loadInfos();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        isHasMore = true;
        loadInfos();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value is isHasMore as it was before the request, so when it is false no
        // request is made.
        if (isHasMore) {
            page++;
            loadInfos();
        }
        return isHasMore;
    }
}
