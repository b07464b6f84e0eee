/*
 * Shows a paged, pull-to-refresh list of Info items requested with chaid "3", with a grid of
 * category words above it that filters the list through the "szm" parameter. initView wires the
 * grid, the RecyclerView with ColumnAdapter, and a LoadingControl whose reload calls initData.
 * initData first tries the first page cached in SharedPreferences and otherwise falls back to a
 * network load. loadData builds the request from page, pageSize and the category, and its
 * callbacks merge results into infos, update isHasMore and hand the list to the adapter through
 * fillData. The refresh and load-more callbacks move page and reuse key, so a chosen category
 * persists across pagination.
 */
package com.daldetix.rujiaguan.ui.Home.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.ColumnAdapter;
import com.daldetix.rujiaguan.adapter.ItemAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.Word;
import com.daldetix.rujiaguan.ui.Home.ColumnActivity;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Backing list for the adapter: page 1 replaces its contents and later pages append. initData
     * may swap in the cached list, and fillData then hands that new reference to the adapter.
     */
    List<Info> infos = new ArrayList<>();
    ColumnAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    GridView gridView;

    /**
     * 1-based page of the next request. Refresh resets it to 1, load-more increments it, and a
     * failed request rolls it back.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Stays true while the last page came back full; once it is false, load-more requests nothing.
     */
    boolean isHasMore = true;
    private LoadingControl loadingControl;
    ItemAdapter itemAdapter;
    /**
     * Category sent as "szm". It is set when a grid cell is tapped and reused by every later
     * refresh and load-more.
     */
    private String key;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_column);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        gridView = getViewById(R.id.grid);
        // Each entry of the string array becomes one unselected Word cell in the category grid.
        String[] s = getResources().getStringArray(R.array.array);
        final List<String> strings = Arrays.asList(s);
        final List<Word> words = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            Word word = new Word(strings.get(i), false);
            words.add(word);
        }
        // itemAdapter is created only for a non-empty array; with no cells the grid has nothing to
        // tap, so the click listener below never runs with a null itemAdapter.
        if (words.size() > 0) {
            itemAdapter = new ItemAdapter(getActivity(), words);
            gridView.setAdapter(itemAdapter);
        }
        // Caps the recycled-holder pool for view type 0 at 10, the same as pageSize.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ColumnAdapter(getActivity(), infos);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);
        // Reload goes through initData, so a retry after a failure uses the cache first when one
        // exists.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
        // 选中分类后按该分类重新加载
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            itemAdapter.changeState(position);// 刷新Ui
            key = words.get(position).info;
            // Back to page 1 so the response clears infos instead of appending the new category's
            // items to the previous ones.
            page = 1;
            loadData(key);
            bgaRefreshLayout.beginRefreshing();
            adapter.notifyDataSetChanged();

        });

    }

    public void initData() {
        if (!isLoadSucess) {// 网络数据未成功时做此处处理
            // The cache holds only the last successful page-1 JSON written in loadData; the cache
            // key does not include the category, so this may be a filtered page.
            String cacheJsonInfos = SharePrefUtil.getString(getActivity(), "KONGZI_COLUMN_LIST", "");
            if (!CommonUtil.isEmpty(cacheJsonInfos)) {
                infos = GsonTools.changeGsonToList(cacheJsonInfos, Info.class);
                fillData(true);
                // Once the flag is set, later initData calls do nothing.
                isLoadSucess = true;
            } else {
                // 显示正在加载
                loadingControl.show();
                // An empty category requests the unfiltered first page.
                loadData("");
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData(String category) {
        // An empty or null category omits "szm", giving the unfiltered list. key stays null until a
        // category is tapped.
        Map<String, String> maps = HttpUtil.getCommonMap("getSiteList", getActivity());
        maps.put("chaid", "3");
        maps.put("page", String.valueOf(page));
        maps.put("pagesize", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(category)) {
            maps.put("szm", category);
        }
        // getParams turns the map into the query string appended to the base URL.
        String url = "http://app-server.example/apps.php" + HttpUtil.getParams(maps);
        // 获取数据
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Ends both the refresh and the load-more indicator, whichever of them started
                // this request.
                onloaded();
                loadingControl.success();
                String json = null;
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d("孔子网专栏列表 - " + json);
                // A response without "stat" is treated as success. A missing "list" leaves json null.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 100) {
                    // The list is cleared and the cache rewritten only for page 1, so the cache
                    // never holds a later page.
                    if (page == 1) {
                        infos.clear();
                        SharePrefUtil.saveString(getActivity(), "KONGZI_COLUMN_LIST", json);
                    }
                    List<Info> list = GsonTools.changeGsonToList(json, Info.class);
                    infos.addAll(list);
                    Logger.d("infos.size() == " + list.size());
                    // Example: with pageSize 10, 10 items back means another page is assumed; 7
                    // back stops load-more.
                    isHasMore = list.size() == pageSize;
                    fillData(false);
                } else if (stat == 201) {
                    // stat 201 empties the list and shows the no-data toast, leaving isHasMore as
                    // it was.
                    infos.clear();
                    showToast("没有找到数据");
                    fillData(false);
                } else {
                    // Any other stat keeps the items already shown and stops load-more.
                    isHasMore = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onloaded();
                // The failure view appears only when nothing is displayed; items already shown
                // stay visible.
                if (infos.size() == 0)
                    loadingControl.fail();
                // Undoes load-more's page++ so the next attempt asks for the same page: a failed
                // page 3 leaves page at 2, and the next load-more retries 3. Page 1 is never
                // decremented.
                if (page > 1)
                    page--;
            }
        });
    }

    /**
     * 填充数据
     */
    public void fillData(boolean isFirstLoadCase) {
        // Hands the current infos reference to the adapter, which matters after initData has
        // replaced the list.
        adapter.setInfos(infos);
        // Only the cache path in initData passes true, starting a refresh after the cached items
        // are shown.
        if (isFirstLoadCase) bgaRefreshLayout.beginRefreshing();
    }

    /**
     * 加载完毕
     */
    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 with the current category and re-enables load-more.
        page = 1;
        isHasMore = true;
        loadData(key);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value reports whether a next page was requested.
        if (isHasMore) {
            page++;
            loadData(key);
        }
        return isHasMore;
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Passes the tapped Info under its simple class name "Info", so ColumnActivity must
            // read it with that key. position indexes infos, which must match what the adapter
            // shows.
            startActivity(new Intent(getActivity(), ColumnActivity.class).putExtra(Info.class.getSimpleName(), infos.get(position)));
        }

    }

}
