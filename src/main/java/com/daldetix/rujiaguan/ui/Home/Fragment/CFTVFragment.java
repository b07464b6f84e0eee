/*
 * Shows a vertical, decorated list of channel 2 entries fetched page by page from the apps.php
 * endpoint, with the first page cached in shared preferences. initView connects the refresh
 * layout, adapter and loading control. initData either shows the cached list and starts a refresh,
 * or shows the loading view and requests page 1. The refresh callback resets to page 1, load-more
 * advances the page, and the response handler appends rows and recomputes whether more pages
 * exist.
 */
package com.daldetix.rujiaguan.ui.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CftvAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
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

public class CFTVFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    BGARefreshLayout bgaRefreshLayout;
    CftvAdapter adapter;
    /**
     * Shared with the adapter. initData may replace this object with a list parsed from the cache,
     * so fillData passes it again.
     */
    List<Info> infos = new ArrayList<>();
    /**
     * page is 1-based; a failed load-more lowers it again so the same page is retried.
     */
    int page = 1, pageSize = 10;
    boolean isHasMore = true;
    private LoadingControl loadingControl;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_info);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0 , 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(getActivity()));

        adapter = new CftvAdapter(getActivity(), infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);

        // Retry from the error view re-runs initData, which returns at once after a successful
        // cache load.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    public void initData() {

        if (!isLoadSucess) {
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_CFTV_LIST", "");
            // A non-empty cache is shown without a network request; the refresh that
            // fillData(true) starts then fetches page 1.
            if (!CommonUtil.isEmpty(cacheJsonInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, Info.class);
                fillData(true);
                isLoadSucess = true;
            } else {
                loadingControl.show();
                loadData();
            }
        }
    }

    public void loadData() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", getActivity());
        paramValues.put("chaid", "2");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://api.portal.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Animations stop before parsing, so they end even when the body is malformed.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网图库列表 - " + json);
                // Starts at 100, so a response without "stat" counts as a success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // Page 1 clears the rows and is the only page cached; later pages are
                    // appended.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_CFTV_LIST", json);
                    }
                    List<Info> list = GsonTools.changeGsonToList(json,Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // For example, 10 rows against a pageSize of 10 allow another load-more, while
                    // 4 rows end paging.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    isHasMore = false;
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The error view appears only when the list is empty; rows already shown stay
                // after a failed page.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
                // Undoes the increment from load-more; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging so the response replaces the list instead of appending to it.
        page = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances only while the last page was full; the returned flag reports whether a request
        // was started.
        if (isHasMore) {
            page += 1;
            loadData();
        }
        return isHasMore;
    }

    public void fillData(boolean isFirstLoadCase) {
        // Hands the current list object to the adapter, since initData may have replaced it.
        adapter.setInfos(infos);

        if (isFirstLoadCase)
            bgaRefreshLayout.beginRefreshing();
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // "type" is "2", the same channel sent as chaid in loadData.
            startActivity(new Intent(getActivity(), LectureDetail.class).putExtra("doc_id", infos.get(position).getDoc_id()).putExtra("doc_type", infos.get(position).getDoc_type()).putExtra("type", "2"));
        }
    }
}
