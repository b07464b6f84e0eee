/*
 * Shows a paged, pull-to-refresh list of recommended books and opens a book's detail screen on
 * tap. initView wires the refresh layout, the RecyclerView and a LoadingControl, then fetches the
 * first page if the network is up. loadData requests the page in pageNum, and its callback either
 * replaces or extends the list the adapter draws from. Refresh resets pageNum to 1, load-more
 * advances it only while isHasMore is set, and a failed request steps it back.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.RecommandAdapter;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.bean.BookList;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingReloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecomandActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecommandAdapter adapter;

    /**
     * Backing list shared with the adapter and the click listener, so an adapter position indexes
     * this list directly.
     */
    List<Book> list = new ArrayList<>();

    BGARefreshLayout bgaRefreshLayout;

    /**
     * Page to request next; page 1 replaces the list instead of appending to it.
     */
    int pageNum = 1;

    int pageSize = 10;

    /**
     * Cleared once a page comes back shorter than pageSize, which stops further load-more
     * requests.
     */
    boolean isHasMore = true;

    RecyclerView recyclerView;

    BookList data;

    LoadingControl loadingControl;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitle(R.string.home_recommand);
        setBack();

        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new RecommandAdapter(this, list);
        adapter.setOnItemClickListener(new OnItemClickListener());

        recyclerView.setAdapter(adapter);

        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                // Retry from the failure view only when the network is up; otherwise stay in the
                // failed state.
                if (CommonUtil.isNetworkConnected(RecomandActivity.this))
                    loadData();
                else
                    loadingControl.fail();
            }
        }, false);
        // Show the loading state first, so both the network check and the request callback have a
        // state to leave.
        loadingControl.show();
        if (!CommonUtil.isNetworkConnected(this))
            loadingControl.fail();
        else
            loadData();
    }

    @Override
    public int setContentView() {
        return R.layout.home_recommand;
    }

    public void loadData() {
        Map<String, String> map = HttpUtil.getCommonMap("getBookRecommList", this);
        map.put("page", String.valueOf(pageNum));
        map.put("pagesize", String.valueOf(pageSize));
        String url = "http://app.example/apps.php" + HttpUtil.getParams(map);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                loadingControl.success();

                String info = response.toString();
                Logger.d("推荐列表 - " + info);

                data = GsonTools.changeGsonToBean(info, BookList.class);

                // Page 1 is a fresh load or a refresh, so the old items go before the new ones are
                // added.
                if (pageNum == 1)
                    list.clear();
                if (data != null)
                    list.addAll(data.getList());

                // A full page means more may follow: with pageSize 10, a page of 10 keeps
                // load-more on, while a page of 7 or a null parse turns it off.
                isHasMore = data != null && data.getList().size() == pageSize;

                adapter.setList(list);
                onLoaded();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoaded();
                // The failure view only replaces an empty list; a failed load-more keeps the items
                // already shown.
                if (list.size() == 0) {
                    loadingControl.fail();
                }
                // Undo load-more's advance so the same page is asked for again: if page 3 fails,
                // pageNum returns to 2 and the next load-more requests 3.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNum = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load-more started; when false, no request is
        // made and pageNum stays put.
        if (isHasMore) {
            pageNum++;
            loadData();
        }
        return isHasMore;
    }

    /**
     * Ends both indicators, since the request may have come from a pull-to-refresh or a load-more.
     */
    private void onLoaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            startActivity(new Intent(RecomandActivity.this, BookDetail.class)
                    .putExtra("doc_id", list.get(position).getDoc_id())
                    .putExtra("doc_type", list.get(position).getDoc_type()));
        }
    }
}
