/*
 * Shows one topic, passed in through the launching Intent, as a header above a paged list of its
 * items, with pull-to-refresh and load-more. initView wires the refresh layout, the list and a
 * loading overlay, then reads the topic and makes the first request only when a network is
 * present. The delegate callbacks set `page` and call loadData. Its response handler replaces or
 * extends `infos` and decides `isHasMore`; its error handler rolls `page` back so the same page is
 * asked for again.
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
import com.daldetix.rujiaguan.adapter.ColumnsAdapter;
import com.daldetix.rujiaguan.bean.Info;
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

public class ColumnActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    ColumnsAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Holds every page loaded so far; item clicks index into it.
     */
    List<Info> infos = new ArrayList<>();
    /**
     * Replaced in initView by the Intent extra, then given the response's image url and handed to
     * the adapter as the header.
     */
    Info info = new Info();

    /**
     * 1-based page number sent as "page"; `pageSize` is sent as "pagesize" and also tells whether
     * a page came back full.
     */
    int page = 1;
    int pageSize = 10;
    boolean isHasMore = true;

    private LoadingControl loadingControl;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Caps the recycled-view pool for view type 0 at 10 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(this));
        adapter = new ColumnsAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);

        // The overlay's reload action retries the same request after a failure.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                // 从网络获取数据
                loadData();

            }
        });

        // getExtras() must not be null; the topic is stored under the simple class name of Info.
        info = (Info) getIntent().getExtras().get(Info.class.getSimpleName());
        if (info != null){
            setTitle(info.getTitle());
        }

        // Without a connection the failure overlay is shown and no request is sent.
        if (CommonUtil.isNetworkConnected(this)) {
            // 加载中
            loadingControl.show();
            loadData();
        } else {
            // 加载失败
            loadingControl.fail();
        }

    }


    @Override
    public int setContentView() {
        return R.layout.home_column;
    }

    public void loadData() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getTopicList", this);
        paramValues.put("doc_id", info.getDoc_id());
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Both indicators are ended because the request may have come from a pull or from
                // load-more.
                onloaded();
                loadingControl.success();
                String json = null;
                String topic_img = "";
                // A response without "list" leaves json null. If "imgurl" is missing, the
                // JSONException is caught and topic_img stays "".
                try {
                    if (response.has("list")) {
                        json = response.getString("list");
                    }
                    topic_img = response.getString("imgurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger.d("专栏资讯列表 - " + json);
                // stat defaults to 100 when the field is absent, so such a response is handled as
                // a success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // The first page replaces the list and later pages append to it.
                    if (page == 1) {
                        infos.clear();
                    }
                    List<Info> list = GsonTools.changeGsonToList(json, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // A full page means there may be more. For example, 10 of 10 keeps load-more
                    // on, while 7 of 10 turns it off.
                    isHasMore = list.size() == pageSize;
                    info.setImgurl(topic_img);
                    adapter.setHeader(info);
                    adapter.setItems(infos);

                } else {
                    // On another stat the header is still shown and paging stops, but the items
                    // already loaded stay.
                    adapter.setHeader(info);
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The failure overlay only covers the screen when nothing has loaded yet, so a
                // failed load-more keeps the list.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
                // Undoes the increment from load-more. For example, a failed page 3 sets page back
                // to 2, so the next load-more asks for 3 again.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The return value tells the layout whether a load was started.
        if (isHasMore) {
            page = page + 1;
            loadData();
        }

        return isHasMore;    // 是否还有数据
    }


    public class OnItemClickListener implements RecyclerOnItemClickListener{

        @Override
        public void onItemClick(View view, int position) {
            // Adapter positions are one ahead of `infos`, matching the header row, so position 1
            // opens infos.get(0).
            startActivity(new Intent(ColumnActivity.this, InfoDetailActivity.class)
                    .putExtra(Info.class.getSimpleName(), infos.get(position-1))
            );
        }
    }

}
