/*
 * Shows a paged, pull-to-refresh list of Info news items from the getSiteList endpoint with chaid
 * 5, and opens InfoDetailActivity for the tapped item. It follows the same flow as OnlineSchool.
 * initView sets up the list and loading views. initData then shows the list cached under
 * KONGZI_SCHOOLNEWS_LIST or, without a cache, loads from the network. The refresh-layout callbacks
 * set page before each loadData call, and the response handler clears infos on page 1, appends the
 * parsed items, sets isHasMore from the page size and pushes the list to the adapter through
 * fillData.
 */
package com.daldetix.rujiaguan.ui.KongZi.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.SchoolNewsAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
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

public class SchoolNews extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener{
    RecyclerView recyclerView;
    SchoolNewsAdapter adapter;
    /**
     * Backing list for the adapter; initData may replace it with a new list object parsed from the
     * cache.
     */
    List<Info> infos = new ArrayList<Info>();
    /**
     * 1-based page sent with each request: reset to 1 by refresh, raised by load-more, lowered
     * again when a request above page 1 fails.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True while the last page was full; gates every load-more request.
     */
    boolean isHasMore = true;

    BGARefreshLayout bgaRefreshLayout;
    LoadingControl loadingControl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_kongzi_school);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        recyclerView = getViewById(R.id.recyclerView);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(getActivity()));
        // The adapter starts with the list loaded so far (empty on the first open); fillData gives
        // it the later ones.
        adapter = new SchoolNewsAdapter(getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        adapter.setItems(infos);
        // Checks connectivity before reloading, so with no network the fail view is shown again
        // and no request is sent.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                if(CommonUtil.isNetworkConnected(getActivity())){
                    loadData();
                }else {
                    loadingControl.fail();
                }
            }
        }, false);
        initData();
    }

    public void initData(){
        // Guarded by the inherited isLoadSucess flag, so the cache is shown at most once while
        // that flag stays true.
        if(!isLoadSucess){
            String strJson = SharePrefUtil.getString(getActivity(),
                    "KONGZI_SCHOOLNEWS_LIST",
                    "");
            if (!CommonUtil.isEmpty(strJson)) {
                infos = GsonTools.changeGsonToList(strJson, Info.class);
                // true starts a refresh right after the cached list is shown, so page 1 is fetched
                // again in the background.
                fillData(true);

                isLoadSucess = true;
            }else{
                // No cache: the loading view stays until the response handler calls success or the
                // error handler calls fail.
                loadingControl.show();
                loadData();
            }
        }
    }

    public void loadData(){
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", getActivity());
        // chaid is fixed at 5 here, while MoreLectures sends 6 together with a doc_type.
        paramValues.put("chaid", "5");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://api.sample.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            public void onResponse(JSONObject response) {
                // Ends both indicators, because the request may have come from either a refresh or
                // a load-more.
                onloaded();
                loadingControl.success();
                String data = null;
                try {
                    data = response.getString("list");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Logger.d("孔子学堂新闻列表 - " + data);
                // Defaults to 100, so a response with no stat field is treated as a success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (stat == 100) {
                    if (page == 1) {
                        infos.clear();
                        // Only page 1 is cached, which is what initData shows on the next open.
                        SharePrefUtil.saveString(getActivity(),
                                "KONGZI_SCHOOLNEWS_LIST",
                                data);
                    }
                    List<Info> list = GsonTools.changeGsonToList(data, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == "+list.size());
                    // 10 items with pageSize 10 leaves load-more on; fewer, e.g. 4, turns it off.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                }else{
                    // A non-100 stat leaves infos unchanged and stops load-more until the next
                    // refresh.
                    isHasMore = false;
                }
            }

            // page is rolled back, so the next load-more asks for the failed page again. With
            // nothing on screen the fail view offers a reload.
            public void onErrorResponse(VolleyError error) {
                onloaded();
                if (page > 1) {
                    page--;
                }
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
            }
        });


    }

    public void fillData(boolean isFirstLoadCase){
        // Hands the current infos reference to the adapter, which matters after initData replaced
        // the list.
        adapter.setItems(infos);
        // Only the cached-first-load path starts a refresh here.
        if(isFirstLoadCase){
            bgaRefreshLayout.beginRefreshing();
        }
    }

    public void onloaded(){
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts at page 1 and re-enables load-more; the page-1 response clears infos and
        // rewrites the cache.
        page = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns isHasMore, so the layout knows whether another page was requested.
        if(isHasMore){
            page = page+1;
            loadData();
        }
        return isHasMore;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Passes the whole Info under the key "Info" (the class's simple name), so the detail
            // screen has to read it under that key.
            startActivity(new Intent(getActivity(),InfoDetailActivity.class)
                    .putExtra(Info.class.getSimpleName(), infos.get(position))
            );
        }
    }



}
