/*
 * Shows the photo gallery tab as a paged list with pull-to-refresh and load-more. The first page
 * is cached under KONGZI_PHOTO_LIST and drawn on first show before a refresh starts. page and
 * isHasMore are shared by the refresh and load-more handlers and the response callbacks. Refresh
 * resets to page 1, load-more advances the page before its request, and a failed request gives the
 * page back. Tapping an item opens the image viewer with its doc id and type.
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
import com.daldetix.rujiaguan.adapter.PhotoMAdapter;
import com.daldetix.rujiaguan.bean.DocType;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.ImageScanActivity;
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

public class Photo extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout bgaRefreshLayout;
    PhotoMAdapter adapter;
    RecyclerView recyclerView;
    private LoadingControl loadingControl;
    DocType type = new DocType();
    List<Info> infos = new ArrayList<>();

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
        // Keeps up to 10 spare row views of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the starting list; fillData passes it again after a parsed cache list
        // replaces infos.
        adapter = new PhotoMAdapter(getActivity(), infos);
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
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_PHOTO_LIST", "");
            if (!CommonUtil.isEmpty(cacheJsonInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, Info.class);
                // Draws the cached first page, then fillData(true) asks the layout to begin
                // refreshing.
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
        // Gallery items use chaid 1, paged from 1 with 10 per page.
        paramValues.put("chaid", "1");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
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
                Logger.d("孔子网图库列表 - " + json);
                // A response without stat keeps the default of 100 and is treated as success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // Only page 1 clears the list and is cached; later pages append and are not
                    // saved.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_PHOTO_LIST", json);
                    }
                    List<Info> list = GsonTools.changeGsonToList(json, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // A page of 10 keeps load-more on; a page of 4 ends it.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    // A non-100 stat stops paging but keeps the list already shown.
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The failure view appears only when nothing is shown yet.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
                // Gives the page back: if page 3 fails it returns to 2, so the next load-more asks
                // for page 3 again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the answer clear the list and rewrite the cache.
        page = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (isHasMore) {
            // The page is advanced before the request; an error gives it back.
            page++;
            loadData();
        }
        return isHasMore;
    }


    public void fillData(boolean isFirstLoadCase) {
        // Passes the current list, which may be a new object after the cache was parsed.
        adapter.setInfos(this.infos);
        if (isFirstLoadCase) bgaRefreshLayout.beginRefreshing();
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int pos) {
            // pos indexes infos directly; the item's doc_id and doc_type go to the image viewer.
            startActivity(new Intent(getActivity(), ImageScanActivity.class)
                    .putExtra("doc_id", infos.get(pos).getDoc_id())
                    .putExtra("doc_type", infos.get(pos).getDoc_type()));
        }

    }

}
