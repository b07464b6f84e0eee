/*
 * Shows one vertical list with live entries in the first rows and channel 4 articles after them,
 * fetched from the apps.php endpoint and cached in shared preferences. initView connects the
 * refresh layout to this fragment as its delegate, builds the adapter over the two lists and
 * starts the refresh indicator. initData shows the cached lists when both exist; otherwise it
 * shows the loading view and requests both lists. The refresh callback resets paging and reloads
 * both lists, while load-more only advances the article page. Each network callback stops the
 * refresh animations and passes the current lists to the adapter through fillData.
 */
package com.daldetix.rujiaguan.ui.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.LecturesAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.LiveInfo;
import com.daldetix.rujiaguan.ui.Home.LiveDetail;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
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

public class AudioVideo extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    BGARefreshLayout bgaRefreshLayout;
    LecturesAdapter adapter;
    /**
     * Article rows, shown after all live rows. initData may replace this object with a list parsed
     * from the cache, so fillData hands it to the adapter again each time.
     */
    List<Info> infos = new ArrayList<>();
    /**
     * Live rows, always placed before the articles. Each successful live response replaces its
     * whole content.
     */
    List<LiveInfo> liveInfos = new ArrayList<>();
    /**
     * page is 1-based and counts article pages only. Load-more raises it before requesting, and a
     * failed request lowers it again.
     */
    int page = 1, pageSize = 10;
    /**
     * Stays true while the last article page came back full; load-more checks it before asking for
     * another page.
     */
    boolean isHasMore = true;
    private LoadingControl loadingControl;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_confucain);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Caps the recycled-view pool for view type 0 at 10 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0 , 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new LecturesAdapter(getActivity(), infos, liveInfos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        bgaRefreshLayout.beginRefreshing();

        // Retry from the error view re-runs initData, which does nothing once isLoadSucess is
        // true.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    public void initData() {

        if (!isLoadSucess) {
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_AV_LIST", "");
            //直播最新列表
            String livecacheInfos = SharePrefUtil.getString(getActivity(), "KONGZI_LIVE_LIST","");
            // Both caches must be non-empty; if either one is missing, both lists are fetched from
            // the network.
            if (!CommonUtil.isEmpty(cacheJsonInfos) && !CommonUtil.isEmpty(livecacheInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, Info.class);
                liveInfos = GsonTools.changeGsonToList(livecacheInfos, LiveInfo.class);
                // fillData(true) also starts the refresh indicator, so cached rows appear first
                // and are then refreshed from the network.
                fillData(true);
                isLoadSucess = true;
            } else {
                loadingControl.show();
                loadLiveData();
                loadData();
            }
        }
    }

    //请求数据
    public void loadData() {
        // "chaid" selects channel 4; page and pagesize request one page of pageSize rows.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getSiteList", getActivity());
        paramValues.put("chaid", "4");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        String url = "http://api.portal.example/apps.php" + HttpUtil.getParams(paramValues);
        Logger.e(url);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Animations stop before any parsing, so they end even when the body is malformed.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                    Logger.e("专栏" + json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网专栏列表 - " + json);
                // Starts at 100, so a response without "stat" is handled as a success.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //请求成功
                if (stat == 100) {
                    // Page 1 replaces the list, and only page 1 is written to the cache, so the
                    // cache never holds more than the first page.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_AV_LIST", json);
                    }
                    List<Info> list = GsonTools.changeGsonToList(json,Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // A full page suggests that more exist; for example, 7 rows against a pageSize
                    // of 10 end paging.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else {
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The error view appears only when no article is shown, so a failed load-more
                // keeps the existing rows.
                if (infos.size() == 0) {
                    loadingControl.fail();
                }
                // Rolls back the earlier increment so the next load-more asks for the same page
                // again; for example, page 3 fails, page becomes 2, and the next load-more
                // requests 3.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    public void loadLiveData(){
        Map<String, String> paramValues = HttpUtil.getCommonMap("getLiveList", getActivity());
        String url = "http://api.portal.example/apps.php" + HttpUtil.getParams(paramValues);
        Logger.e(url);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                onloaded();
                loadingControl.success();
                // Starts at 0, so a response without "stat" leaves the live rows unchanged.
                int stat = 0;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (stat == 100) {

                        liveInfos.clear();
                        String json = response.getString("list");
                        // Caches the raw live list text that initData parses on the next start.
                        SharePrefUtil.saveString(getActivity(), "KONGZI_LIVE_LIST", json);

                        liveInfos.clear();
                        List<LiveInfo> list = GsonTools.changeGsonToList(json,LiveInfo.class);
                        // Redraws the live rows at once; paging follows the article list only.
                        liveInfos.addAll(list);
                        Logger.e("直播"+list.size());
                        Logger.e("孔子网直播列表 - " + json);

                        fillData(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The error view appears only when there are no live rows to show.
                if (liveInfos.size() == 0) {
                    loadingControl.fail();
                }
            }
        });
    }

    public void fillData(boolean isFirstLoadCase) {
        if (liveInfos.size() >= 0 && infos.size() >= 0) {
            // Passes the current list objects, because initData may have swapped them for newly
            // parsed ones.
            adapter.setLiveInfo(liveInfos);
            adapter.setInfos(infos);
            adapter.notifyDataSetChanged();
        }

        // Only the cache path passes true, which starts a network refresh after the cached rows
        // are shown.
        if (isFirstLoadCase)
            bgaRefreshLayout.beginRefreshing();
    }

    public void onloaded() {
        // Ends both animations, because either a refresh or a load-more may have started the
        // request.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging before reloading, so the page-1 response clears and re-caches the
        // articles.
        page = 1;
        isHasMore = true;
        loadLiveData();
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned flag reports whether a request was started; once isHasMore is false, the
        // page stays as it is.
        if (isHasMore) {
            page += 1;
            loadData();
        }
        return isHasMore;
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Live rows come first, so article indexes are shifted by their count; for example,
            // with 2 live rows, position 5 opens infos[3].
            if (position >= liveInfos.size()){
                // "type" is "4", the same channel sent as chaid in loadData.
                startActivity(new Intent(getActivity(), LectureDetail.class).putExtra("doc_id",
                        infos.get(position - liveInfos.size()).getDoc_id()).
                        putExtra("doc_type", infos.get(position - liveInfos.size()).getDoc_type())
                        .putExtra("type", "4"));
            }else if(position < liveInfos.size()){
                startActivity(new Intent(getActivity(), LiveDetail.class)
                        .putExtra("live_url", liveInfos.get(position).getUrl())
                        .putExtra("lid", liveInfos.get(position).getLid()));
            }
        }
    }
}
