/*
 * Shows a paged, pull-to-refresh list of Online entries fetched from the getSiteChannelHome
 * endpoint, and opens MoreLectures for the tapped entry. initView builds the list and loading
 * views and then calls initData. initData either shows the list cached in SharePrefUtil under
 * KONGZI_ONLINESCHOOL_LIST or, with no cache, shows the loading view and calls loadData. The
 * refresh-layout callbacks set page and then call loadData, whose response handler fills infos,
 * updates isHasMore and passes the list to the adapter through fillData. page, isHasMore and infos
 * are shared by all these callbacks, so each request uses the page value set just before it.
 */
package com.daldetix.rujiaguan.ui.KongZi.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.OnlineSchoolAdapter;
import com.daldetix.rujiaguan.bean.Online;
import com.daldetix.rujiaguan.ui.KongZi.MoreLectures;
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

public class OnlineSchool extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener{
    RecyclerView recyclerView;
    OnlineSchoolAdapter adapter;
    /**
     * Backing list for the adapter. initData may replace it with a new list, so the adapter has to
     * be handed the current reference again through fillData.
     */
    List<Online> infos = new ArrayList<Online>();
    /**
     * 1-based page number sent with each request. A refresh resets it to 1, load-more raises it,
     * and a failed request above page 1 lowers it again.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True while the last page came back full; load-more requests another page only while this
     * holds.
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
        adapter = new OnlineSchoolAdapter(getActivity(),infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // The reload handler checks connectivity first, so with no network the fail view stays up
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
        // Runs only while the inherited isLoadSucess flag is false, so once the cached list has
        // been shown a later call does nothing.
        if(!isLoadSucess){
            String strJson = SharePrefUtil.getString(getActivity(),
                    "KONGZI_ONLINESCHOOL_LIST",
                    "");
            if (!CommonUtil.isEmpty(strJson)) {
                // Parses the cached JSON into a new list object, so the adapter, built with the
                // old list, must be pointed at this one by fillData.
                infos = GsonTools.changeGsonToList(strJson, Online.class);
                // true makes fillData start a refresh, so the cached list stays on screen while
                // page 1 is fetched again.
                fillData(true);

                isLoadSucess = true;
            }else{
                // With no cache the loading view stays until the response handler calls success or
                // the error handler calls fail.
                loadingControl.show();
                loadData();
            }
        }
    }

    public void loadData(){
        // A page-1 response replaces infos; a later page is appended to it.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteChannelHome", getActivity());
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        // The query holds the common parameters plus page and pagesize, e.g. page=2 and
        // pagesize=10 for the second load-more step.
        String url = "http://api.sample.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            public void onResponse(JSONObject response) {
                // Ends both indicators, since a response may follow either a refresh or a
                // load-more.
                onloaded();
                loadingControl.success();
                String data = null;
                try {
                    data = response.getString("list");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Logger.d("孔子列表 - " + data);
                // stat starts at 100, so a response without a stat field takes the success branch.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (stat == 100) {
                    if (page == 1) {
                        infos.clear();
                        // Only page 1 is written to the cache, so the cache holds the first page
                        // of the latest successful page-1 response.
                        SharePrefUtil.saveString(getActivity(),
                                "KONGZI_ONLINESCHOOL_LIST",
                                data);
                    }
                    List<Online> list = GsonTools.changeGsonToList(data, Online.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == "+list.size());
                    // A full page means more may follow: 10 items with pageSize 10 keeps load-more
                    // on, 7 items turns it off.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                }else{
                    // Any stat other than 100 stops load-more until a refresh sets isHasMore back
                    // to true.
                    isHasMore = false;
                }
            }

            // On error the current or cached list stays on screen, and a failed load-more asks
            // for the same page next time. With nothing on screen the fail view offers a reload.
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
        adapter.setInfos(infos);
        // true only from initData: the cached list is shown first and the refresh then fetches
        // fresh data.
        if(isFirstLoadCase){
            bgaRefreshLayout.beginRefreshing();
        }
    }

    public void onloaded(){
        // Both are ended because this method does not know which gesture started the request.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and re-enables load-more; the page-1 response then clears
        // infos before adding the new items.
        page = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns isHasMore, so the layout learns whether a page was requested: after page 1
        // returned 10 items this asks for page 2, after 7 items it asks for nothing.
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
            // Passes the tapped entry's doc_type and doc_type_name as the doc_type and doc_name
            // extras that MoreLectures reads to filter its request and set its title.
            startActivity(new Intent(getActivity(),MoreLectures.class)
                    .putExtra("doc_type",infos.get(position).getDoc_type())
                    .putExtra("doc_name",infos.get(position).getDoc_type_name())
            );
        }
    }



}
