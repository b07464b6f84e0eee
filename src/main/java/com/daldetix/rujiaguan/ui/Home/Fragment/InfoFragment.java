/*
 * Shows the home news tab: a list of news items under a headline and an ad strip, with
 * pull-to-refresh and page-by-page load-more. On first show it draws the three lists cached in
 * shared preferences if all are present and then refetches; otherwise it shows a loading view and
 * fetches. The network chain starts with the ad request, and its answer launches the headline and
 * first-page requests. Each answer updates the shared fields ads, topInfo, infos or page and
 * redraws through fillData. Refresh resets paging and restarts the chain, while load-more advances
 * page and requests the headline and the next page.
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
import com.daldetix.rujiaguan.adapter.HomeInfoAdapter;
import com.daldetix.rujiaguan.adapter.RecyclerOnTopClickListener;
import com.daldetix.rujiaguan.bean.Ad;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.ui.fragment.Home;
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
 * As the refresh layout's delegate it receives the pull-down and pull-up callbacks; through
 * Home.ICallBack it receives postExec.
 */
public class InfoFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, Home.ICallBack {
    BGARefreshLayout bgaRefreshLayout;
    HomeInfoAdapter adapter;
    RecyclerView recyclerView;
    private LoadingControl loadingControl;
    /**
     * Replaced as a whole by each parse; whether it is empty decides if the headline header is
     * shown.
     */
    List<Ad> ads = new ArrayList<>();
    /**
     * News items across every loaded page: page 1 clears it and later pages append to it.
     */
    List<Info> infos = new ArrayList<>();
    /**
     * Starts as an empty Info, so the header and the headline click have an object before any
     * headline has loaded.
     */
    Info topInfo = new Info();
    
    //页数
    int page = 1;
    /**
     * Sent as pagesize and compared with each page's count: a page of 10 items means more may
     * exist, while 7 items means the end.
     */
    int pageSize = 10;
    /**
     * Cleared by a short page or a non-100 stat; it gates load-more.
     */
    boolean isHasMore = true;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        recyclerView = getViewById(R.id.recyclerView);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // 优化
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(getActivity()));
        adapter = new HomeInfoAdapter(getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener());
        adapter.setOnTopClickListener(new OnTopClickListener());
        recyclerView.setAdapter(adapter);
        // The failure view's reload runs initData again, which checks the caches before going to
        // the network.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
        // Loading starts as soon as the view is built.
        initData();
    }
    
    @Override
    public void postExec() {
        // Called through Home.ICallBack; scrolls the list back to its first row.
        recyclerView.smoothScrollToPosition(0);
    }
    
    public void initData() {
        // isLoadSucess comes from BaseFragment; this method sets it only after drawing from cache,
        // so a later call with the flag set does nothing.
        if (!isLoadSucess) {
            String cacheJsonAd = SharePrefUtil.getString(getActivity(), "AD_LIST", "");
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_INFO_LIST", "");
            String cacheJsonTop = SharePrefUtil.getString(getActivity(), "top_info", "");
            // All three cache keys must be non-empty; if any is missing, the loading view covers
            // the list until the network answers.
            if (!CommonUtil.isEmpty(cacheJsonAd) && !CommonUtil.isEmpty(cacheJsonInfos) && !CommonUtil.isEmpty(cacheJsonTop)) {
                ads = GsonTools.changeGsonToList(cacheJsonAd, Ad.class);
                infos = GsonTools.changeGsonToList(cacheJsonInfos, Info.class);
                // The cached headline list is parsed and its first item becomes the header.
                topInfo = GsonTools.changeGsonToList(cacheJsonTop, Info.class).get(0);

                // fillData(true) draws the cached data and then calls loadAd, so cached content
                // appears at once and is replaced when the network answers.
                fillData(true);
                isLoadSucess = true;
            } else {
                loadingControl.show();
                loadAd();
            }
        }
    }
    
    public void loadAd() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteHome", mApp);
        String url = "http://content.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // If "list" is missing, json stays null and is still passed to the parser and the
                // cache.
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网广告列表 - " + json);
                // There is no stat check here: any answer replaces ads and overwrites AD_LIST.
                ads = GsonTools.changeGsonToList(json, Ad.class);
                SharePrefUtil.saveString(getActivity(), "AD_LIST", json);
                // loadTop and loadInfos run in parallel; each redraws when its answer comes.
                loadTop();
                loadInfos();
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
                // After an ad failure the headline is not requested, but news is still fetched,
                // and ads keeps its cached or empty value.
                loadInfos();
            }
        });
    }

    /**
     * 加载头条新闻
     * 取第一篇新闻内容作为头部标题
     */
    private void loadTop() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", mApp);
        // The headline is the first item of the list for chaid 7.
        paramValues.put("chaid", "7");
        String url = "http://content.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A response without stat keeps the default of 100 and is treated as success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    List<Info> list = GsonTools.changeGsonToList(json, Info.class);
                    // get(0) requires the list to have at least one item.
                    topInfo = list.get(0);
                    // Only a successful response is cached, so "top_info" always has a headline.
                    SharePrefUtil.saveString(getActivity(), "top_info", json);
                    Logger.d("infos.size() == " + list.size());
                    // Redraws, as the news list may have been drawn before the headline came.
                    fillData(false);
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    public void loadInfos() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", mApp);
        // News uses chaid 0 with page numbering starting at 1.
        paramValues.put("chaid", "0");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://content.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Ends any refresh or load-more animation before parsing, whatever the stat.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网资讯列表 - " + json);
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // Only page 1 replaces the list and the cache, so the cache holds just the
                    // first page.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_INFO_LIST", json);
                    }
                    List<Info> list = GsonTools.changeGsonToList(json, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    // A non-100 stat stops further load-more but keeps the list already shown.
                    isHasMore = false;
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error collapses the refresh header and footer; the failure view appears only
                // when no news is on screen, and a failed load-more gives its page back.
                onloaded();
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
                if (page > 1) {
                    page--;
                }
            }
        });
        
    }
    
    
    /**
     * 到这个fragment后对fragment的填充
     */
    public void fillData(boolean isFirstLoadCase) {
        // Hides the loading or failure view before drawing.
        loadingControl.success();
        // A failed ad request with no cache leaves ads empty, so the headline is hidden even when
        // topInfo has loaded.
        if (ads.size() == 0) {
            adapter.setHeader(null);
        } else {
            adapter.setHeader(topInfo);
        }
        adapter.setTop(ads);
        adapter.setItems(infos);
        // Only the cache path passes true; network answers pass false, so a redraw does not start
        // another fetch.
        if (isFirstLoadCase) loadAd();
    }

    /**
     * 收缩
     */
    public void onloaded() {
        // Both are ended because this one call serves refresh and load-more answers alike.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    /**
     * 开始下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the first answer clear the list, and it turns load-more back
        // on.
        page = 1;
        isHasMore = true;
        loadAd();
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            // The page is advanced before the request; loadInfos gives it back if the request
            // fails.
            page++;
            // 加载新闻列表
            loadTop();
            loadInfos();
        }
        // Returns whether a request was started.
        return isHasMore;
    }

    /**
     * 条目点击事件
     */
    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int pos) {
            // Adapter positions run two ahead of infos: position 2 opens infos.get(0). The Info is
            // passed under its simple class name, "Info".
            startActivity(new Intent(getActivity(), InfoDetailActivity.class)
                    .putExtra(Info.class.getSimpleName(), infos.get(pos - 2)));
        }
    }

    /**
     * 头条点击事件
     */
    public class OnTopClickListener implements RecyclerOnTopClickListener {
        @Override
        public void onItemClick(View view) {
            // Opens topInfo, which is still the empty placeholder if no headline has loaded.
            startActivity(new Intent(getActivity(), InfoDetailActivity.class)
                    .putExtra(Info.class.getSimpleName(), topInfo));
        }
    }

}
