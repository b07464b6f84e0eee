/*
 * Presents a pull-to-refresh, paginated list of IdeaBean entries and opens IdeaDetailActivity for
 * the tapped one. initView builds the list and a LoadingControl whose reload re-enters initData.
 * initData shows the cached first page when present and otherwise fetches from the network.
 * loadData's callbacks fold each page into infos, recompute isHasMore and push the list to the
 * adapter with fillData. Refresh resets page to 1, load-more advances it, and a failed request
 * steps it back.
 */
package com.daldetix.rujiaguan.ui.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.IdeaAdapter;
import com.daldetix.rujiaguan.bean.DocType;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.ui.Home.IdeaDetailActivity;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.MyDecoration;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;
import com.daldetix.rujiaguan.utils.SharePrefUtil;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingReloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孔子观点
 * Paged list for chaid "9". Same layout and adapter as Diy, but its own cache key
 * "KONGZI_IDEA_LIST".
 */
public class Idea extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    IdeaAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    private LoadingControl loadingControl;
    DocType type = new DocType();

    /**
     * Adapter data: a page-1 response replaces it, later pages append, and initData may replace it
     * with the cached list.
     */
    List<IdeaBean> infos = new ArrayList<>();

    /**
     * 1-based page of the next request.
     */
    int page = 1;

    int pageSize = 10;
    /**
     * Set from whether the last page was full; while false, load-more requests nothing.
     */
    boolean isHasMore = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_confucain);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(getActivity()));
        adapter = new IdeaAdapter(getActivity(), infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // Reloading runs initData again, which prefers the cache over a network request.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    public void initData() {
        if (!isLoadSucess) {// 网络数据未成功时做此处处理
            // Holds the JSON of the last successful first page only, written in loadData.
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_IDEA_LIST", "");
            if (!CommonUtil.isEmpty(cacheJsonInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, IdeaBean.class);
                fillData(true);
                // Prevents later initData calls from reloading.
                isLoadSucess = true;
            } else {
                // 显示正在加载
                loadingControl.show();
                loadData();
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        Map<String, String> maps = HttpUtil.getCommonMap("getSiteList", getActivity());
        // chaid selects this list on the server; no category parameter is sent.
        maps.put("chaid", "9");
        maps.put("page", String.valueOf(page));
        maps.put("pagesize", String.valueOf(pageSize));
        String url = "http://app-server.example/apps.php" + HttpUtil.getParams(maps);
        // 获取数据
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {

                // Ends both refresh and load-more indicators for any response.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网观点列表 - " + json);
                // A response lacking "stat" is taken as success. Lacking "list", json stays null.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // Only a first page clears the list and rewrites the cache; later pages
                    // append.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_IDEA_LIST", json);
                    }
                    List<IdeaBean> list = GsonTools.changeGsonToList(json, IdeaBean.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // Example: pageSize 10 with 10 items returned allows another load-more; 3
                    // returned ends paging.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    // On any stat other than 100 the shown items stay and paging stops.
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The failure view is used only when no items are shown.
                if (infos.size() == 0)
                    loadingControl.fail();
                // Reverts load-more's increment so the same page is requested next time; page
                // never drops below 1.
                if (page > 1)
                    page--;
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always starts again from page 1 with paging re-enabled.
        page = 1;
        isHasMore = true;
        loadData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value reports whether a next page was requested.
        if (isHasMore) {
            page++;
            loadData();
        }
        return isHasMore;

    }

    /**
     * 填充数据
     */
    public void fillData(boolean isFirstLoadCase) {
        // Passes the current infos reference to the adapter, needed after initData replaced it.
        adapter.setInfos(infos);
        // True only on the cache path in initData, which then starts a refresh.
        if (isFirstLoadCase) bgaRefreshLayout.beginRefreshing();
    }

    /**
     * 加载完毕
     */
    public void onloaded() {
        // Stops both indicators, whichever started the request.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // The tapped IdeaBean travels under the key "IdeaBean", which IdeaDetailActivity must
            // use to read it; position indexes infos.
            startActivity(new Intent(getActivity(), IdeaDetailActivity.class).putExtra(IdeaBean.class.getSimpleName(), infos.get(position)));
        }

    }
}
