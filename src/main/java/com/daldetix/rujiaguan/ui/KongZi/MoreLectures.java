/*
 * Shows a paged, pull-to-refresh list of Info items for one doc_type, fetched from the getSiteList
 * endpoint with chaid 6, and opens LectureDetail for the tapped item. It expects doc_type and
 * doc_name extras, which OnlineSchool's item click supplies; doc_name becomes the title and
 * doc_type goes into every request. Unlike the fragment lists it keeps no cache. initView checks
 * connectivity and then either shows the loading view and calls loadData or shows the fail view at
 * once. The refresh-layout callbacks set page before each loadData call, and the response handler
 * rebuilds or extends infos and hands it to the adapter.
 */
package com.daldetix.rujiaguan.ui.KongZi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CftvAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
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

public class MoreLectures extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    RecyclerView recyclerView;
    CftvAdapter adapter;
    /**
     * Never reassigned, so the adapter built with it and the setInfos calls after each response
     * refer to the same list.
     */
    List<Info> infos=new ArrayList<Info>();
    private LoadingControl loadingControl;
    BGARefreshLayout bgaRefreshLayout;
    /**
     * 1-based page number: refresh sets it to 1, load-more raises it, and a failed request above
     * page 1 lowers it again.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True while the last page came back full; load-more requests another page only while it
     * holds.
     */
    boolean isHasMore = true;

    /**
     * Read once from the launching intent in initView; doc_type is sent with every request.
     */
    String doc_type,doc_name;

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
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
        recyclerView.addItemDecoration(new MyDecoration(this));
        adapter = new CftvAdapter(this, infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // This reload calls loadData without a connectivity check; if the request fails and the
        // list is empty, the error handler shows the fail view again.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                    loadData();
            }
        });

        // getExtras() returns null for an intent without extras, so this screen must be started
        // with doc_type and doc_name set, as OnlineSchool does.
        doc_type = getIntent().getExtras().getString("doc_type");
        doc_name = getIntent().getExtras().getString("doc_name");
        setTitle(doc_name);

        // With no network the fail view is shown at once and its reload handler starts the first
        // request.
        if (CommonUtil.isNetworkConnected(this)) {
            loadingControl.show();
            loadData();
        }else{
            loadingControl.fail();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.home_column;
    }

    public void loadData(){
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", this);
        paramValues.put("chaid", "6");
        // doc_type narrows the chaid 6 list to the entry tapped in OnlineSchool.
        paramValues.put("doc_type", doc_type);
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://api.sample.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            public void onResponse(JSONObject response) {
                // Ends both indicators, since either a refresh or a load-more may have started
                // this request.
                onloaded();
                loadingControl.success();
                String data = null;
                try {
                    data = response.getString("list");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Logger.d("专栏资讯列表 - " + data);
                // Starts at 100, so a response without a stat field is handled as a success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (stat == 100) {
                    // Page 1 replaces the list; nothing is written to a cache here.
                    if (page == 1) {
                        infos.clear();
                    }
                    List<Info> list = GsonTools.changeGsonToList(data, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == "+list.size());
                    // A full page keeps load-more on: 10 of 10 means page 3 may follow page 2,
                    // while 6 items ends it.
                    isHasMore = list.size() == pageSize;
                    adapter.setInfos(infos);
                }else{
                    // A non-100 stat keeps the current list and stops load-more.
                    isHasMore = false;
                }
            }

            // page is rolled back, so after a failed load-more the next attempt asks for the same
            // page. With nothing on screen the fail view offers a reload.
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

    public void onloaded(){
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1; the page-1 response clears infos and recomputes isHasMore.
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns isHasMore, so after a short page the layout is told no request was made.
        if(isHasMore){
            page = page+1;
            loadData();
        }
        return isHasMore;
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Sends the tapped item's doc_id and doc_type together with type "4" to LectureDetail.
            startActivity(new Intent(MoreLectures.this,LectureDetail.class)
                    .putExtra("doc_id",infos.get(position).getDoc_id())
                    .putExtra("doc_type",infos.get(position).getDoc_type())
                    .putExtra("type","4")
            );
        }


    }
}
