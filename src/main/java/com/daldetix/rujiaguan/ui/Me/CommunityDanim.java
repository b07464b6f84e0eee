/*
 * Lists speech entries requested with uid "-1" in a pull-to-refresh RecyclerView, ten at a time.
 * loadData is the single request path: it sends the shared page field, replaces or extends list
 * when stat is 100, and sets isHasMore from whether a full page came back. Pull-down resets page
 * to 1, pull-up raises it only while isHasMore holds, and a failed request rolls the raise back.
 * LoadingControl wraps the refresh layout to show loading, success or failure, and its reload
 * action calls loadData again.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.SayAdapter;
import com.daldetix.rujiaguan.bean.Say;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingReloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDanim extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    SayAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;

    /**
     * The same list instance is given to SayAdapter and refilled in place, so the adapter keeps
     * referring to it.
     */
    List<Say> list = new ArrayList<Say>();

    int page = 1;
    int pageSize = 10;
    boolean isHasMore = true;

    private LoadingControl loadingControl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_community_danim);

        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        recyclerView = getViewById(R.id.recyclerView);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SayAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        // Reload after a failure repeats the request at the current page.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
    }

    /**
     * Without a connection only the failure view is shown and no request is sent.
     */
    public void initData() {
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            loadingControl.fail();
        } else {
            loadingControl.show();
            loadData();
        }
    }

    /**
     * Read by Community to avoid loading twice; set on any response, even one whose stat is not
     * 100.
     */
    boolean isLoadSucess = false;


    public void loadData() {

        Map<String, String> paramValues = HttpUtil.getCommonMap("getSpeekList", getActivity());

        // Asks for the getSpeekList action with uid "-1" and the user's token.
        paramValues.put("uid", "-1");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        paramValues.put("access_token", MyApplication.getUserToken());

        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);

        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh and load-more indicators end before parsing, whatever the payload
                // holds.
                onloaded();
                loadingControl.success();

                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("\u5168\u90e8\u8bf4\u8bf4\u5217\u8868 - " + json);
                // Defaults to 100, so a response without "stat" counts as a success.
                int stat =100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isLoadSucess = true;
                if (stat == 100) {
                    if (page == 1) {
                        // Page 1 clears before appending, so a pull-down refresh replaces the
                        // entries instead of duplicating them.
                        list.clear();

                    }
                    List<Say> infos = GsonTools.changeGsonToList(json, Say.class);
                    list.addAll(infos);

                    Logger.d("infos.size() == " + list.size());
                    // A full page (10 of 10) keeps load-more on; anything fewer ends it.
                    isHasMore = infos.size() == pageSize;

                    adapter.setList(list);
                } else {
                    // Any other stat turns load-more off; refresh does not reset this flag, so
                    // only a later successful response turns it back on.
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // Undoes the load-more increment so the same page is retried; the first page stays
                // at 1.
                if (page > 1) {
                    page--;
                }
                // The failure view appears only when nothing is listed; entries already shown stay
                // visible.
                if (list.size() == 0) {
                    loadingControl.fail();
                }
            }
        });

    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load.
        if (isHasMore) {
            page++;
            loadData();
        }
        return isHasMore;
    }
}
