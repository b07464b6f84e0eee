/*
 * Shows the live-stream tab as a single list with pull-to-refresh. initData draws the list cached
 * under KONGZI_Live_LIST and then begins a refresh; with no cache it shows a loading view and
 * fetches. Each successful response replaces the whole list, rewrites the cache and redraws
 * through fillData. The request carries no page number, so load-more repeats the same request, and
 * tapping a row opens the stream detail with its url and id.
 */
package com.daldetix.rujiaguan.ui.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.LiveAdapter;
import com.daldetix.rujiaguan.bean.DocType;
import com.daldetix.rujiaguan.bean.LiveInfo;
import com.daldetix.rujiaguan.ui.Home.LiveDetail;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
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

public class Live extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout bgaRefreshLayout;
    LiveAdapter adapter;
    RecyclerView recyclerView;
    private LoadingControl loadingControl;
    DocType type = new DocType();
    List<LiveInfo> infos = new ArrayList<>();

    //页数
    int page = 1;
    int pageSize = 10;
    boolean isHasMore = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_confucain);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the starting list, but initData may replace infos with a list parsed
        // from cache, so fillData passes the current list again.
        adapter = new LiveAdapter(getActivity(), infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // The reload action on the failure view runs initData again.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    public void initData() {
        // isLoadSucess comes from BaseFragment; this method sets it only after drawing from cache.
        if (!isLoadSucess) {
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_Live_LIST", "");
            if (!CommonUtil.isEmpty(cacheJsonInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, LiveInfo.class);
                // Draws the cached list, then fillData(true) asks the layout to begin refreshing.
                fillData(true);
                isLoadSucess = true;
            } else {
                loadingControl.show();
                loadData();
            }
        }
    }

    public void loadData() {
        // No page or pagesize is sent, so every call fetches the same list.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getLiveList", getActivity());
        String url = "http://content.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Ends any refresh or load-more animation before parsing.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网直播列表 - " + json);
                // Stat defaults to 0 here, so a response without stat counts as failure and the
                // list is kept.
                int stat = 0;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // Every success clears the list and rewrites the cache, so a load-more answer
                    // replaces the list instead of appending to it.
                    infos.clear();
                    SharePrefUtil.saveString(getActivity(), "KONGZI_Live_LIST", json);
                    List<LiveInfo> list = GsonTools.changeGsonToList(json, LiveInfo.class);
                    infos.addAll(list);
                    Logger.d("直播" + list.size());
                    // 10 items keep load-more on; fewer turn it off.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The failure view appears only when no rows are shown; otherwise the old list
                // stays.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Turns load-more back on after a short or failed answer had turned it off.
        isHasMore = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (isHasMore) {
            // Sends the same request as refresh, since there is no page to advance.
            loadData();
        }
        return isHasMore;
    }


    public void fillData(boolean isFirstLoadCase) {
        // Passes the current list, which may be a new object after the cache was parsed.
        adapter.setInfos(infos);
        // Only the cache path passes true.
        if (isFirstLoadCase) bgaRefreshLayout.beginRefreshing();
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int pos) {
            // pos indexes infos directly, with no offset.
            startActivity(new Intent(getActivity(), LiveDetail.class)
                    .putExtra("live_url", infos.get(pos).getUrl())
                    .putExtra("lid", infos.get(pos).getLid()));
        }

    }

}
