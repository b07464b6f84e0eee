/*
 * Shows the user's collected items as a paged list with pull-to-refresh, and opens a matching
 * screen when an item is tapped. loadInfos fetches one page of the getCollectList action, sending
 * the token from MyApplication. It reads the shared page, pageSize and isHasMore fields, which
 * onResume and the refresh-layout callbacks set before each call. Its response handler replaces or
 * extends infos, which the adapter displays. LoadingControl covers the list during the first load
 * and offers a reload after a failure.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CollectAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.ColumnActivity;
import com.daldetix.rujiaguan.ui.Home.ImageScanActivity;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
import com.daldetix.rujiaguan.ui.KongZi.MoreLectures;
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

public class MyCollect extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;

    CollectAdapter adapter;

    /**
     * Shared by the adapter and the click listener, which looks items up by adapter position, so
     * it must stay in the same order as the rows on screen.
     */
    List<Info> infos = new ArrayList<>();

    /**
     * 1-based page number sent with each request; page 1 means the response replaces the list
     * rather than extending it.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Set from the size of the last page received and checked before a load-more starts.
     */
    boolean isHasMore = true;
    private LoadingControl loadingControl;
    LinearLayout empty_layout;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.my_collect);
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


        adapter = new CollectAdapter(this, infos);

        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);

        // A reload retries loadInfos with whatever page value is current.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {

            @Override
            public void onReload() {
                loadInfos();
            }
        });

        // Without a connection no request is sent and the failure state is shown at once, leaving
        // the reload listener as the way to try again.
        if (CommonUtil.isNetworkConnected(this)) {
            loadingControl.show();
            loadInfos();

        } else {
            loadingControl.fail();
        }
        empty_layout = findViewById(R.id.empty_layout);
    }

    public void loadInfos() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getCollectList", this);
        paramValues.put("type", "1");
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        paramValues.put("access_token", MyApplication.getUserToken());
        // All query parameters, including the token and paging values, are appended to the URL of
        // a single GET.
        String url = "http://api.portal.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url,
                new NetworkConnect.NetworkResoponeInterface() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both refresh indicators are stopped on success and on error, whichever
                        // of the two started the request.
                        onloaded();
                        loadingControl.success();
                        String datas = null;
                        try {
                            datas = response.getString("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.d("我的收藏列表 - " + datas);
                        // Defaults to 100, so a response with no "stat" field is still accepted as
                        // long as "list" is present.
                        int code = 100;
                        try {
                            code = response.getInt("stat");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A page counts as received only when the status is 100 and "list" was
                        // read; otherwise the current list stays as it is and paging stops.
                        if (code == 100 && datas != null) {
                            if (page == 1) {
                                infos.clear();
                            }
                            List<Info> list = GsonTools.changeGsonToList(datas, Info.class);
                            infos.addAll(list);
                            Logger.d("infos.size() == " + list.size());
                            // A full page means more may follow. For example, 10 items with
                            // pageSize 10 keeps load-more on, while 7 items turns it off; an
                            // exactly-full last page costs one extra request that returns fewer
                            // items.
                            isHasMore = list.size() == pageSize;
                            adapter.setInfos(infos);

                            // An empty result swaps the refresh layout for the empty view, so
                            // pull-to-refresh is hidden while there is nothing to show.
                            empty_layout.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                            bgaRefreshLayout.setVisibility(infos.size() == 0 ? View.GONE : View.VISIBLE);


                        } else {
                            empty_layout.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                            isHasMore = false;
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onloaded();
                        // Steps page back after a failed load-more, so the next load-more asks for
                        // the same page again instead of skipping it.
                        if (page > 1) {
                            page--;
                        }
                        // The failure overlay appears only when nothing is on screen; items
                        // already loaded stay visible after an error.
                        if (infos.size() == 0) {
                            loadingControl.fail();
                        }
                    }
                });
    }

    @Override
    public int setContentView() {
        return R.layout.me_collect;
    }

    public void onloaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging and reloads from page 1 each time the activity comes to the front, so
        // changes made on a detail screen show up when the user returns.
        page = 1;
        isHasMore = true;
        loadInfos();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        isHasMore = true;
        loadInfos();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the refresh layout whether a load-more actually started; when no
        // more pages exist, page is left unchanged.
        if (isHasMore) {
            page++;
            loadInfos();
        }
        return isHasMore;
    }


    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // position indexes infos directly, so it relies on the adapter showing infos in the
            // same order.
            Info info = infos.get(position);
            int type = 0;
            // An empty or missing type falls back to 0. Non-numeric text would make
            // Integer.parseInt throw a NumberFormatException.
            if (!TextUtils.isEmpty(info.getType()))
                type = Integer.parseInt(info.getType());
            switch (type) {
                // Types 0, 5 and 99 all open InfoDetailActivity with the whole Info as a
                // parcelable extra. Types 1, 2 and 4 pass only doc_id and doc_type, and any type
                // not listed opens nothing.
                case 0:
                    startActivity(new Intent(MyCollect.this, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 1:
                    startActivity(new Intent(MyCollect.this, ImageScanActivity.class).putExtra("doc_id", info.getDoc_id()).putExtra("doc_type", info.getDoc_type()));
                    break;
                case 2:
                    // Types 2 and 4 open the same screen and differ only in the "type" extra.
                    startActivity(new Intent(MyCollect.this, LectureDetail.class)
                            .putExtra("doc_id", info.getDoc_id())
                            .putExtra("doc_type", info.getDoc_type())
                            .putExtra("type", "2"));
                    break;
                case 3:
                    startActivity(new Intent(MyCollect.this, ColumnActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 4:
                    startActivity(new Intent(MyCollect.this, LectureDetail.class)
                            .putExtra("doc_id", info.getDoc_id())
                            .putExtra("doc_type", info.getDoc_type())
                            .putExtra("type", "4"));
                    break;
                case 5:
                    startActivity(new Intent(MyCollect.this, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;
                case 6:
                    // Opens a list keyed by doc_type and passes the item's title as doc_name.
                    startActivity(new Intent(MyCollect.this, MoreLectures.class).putExtra("doc_type",
                            info.getDoc_type()).putExtra("doc_name", info.getTitle()));
                    break;
                case 99:
                    startActivity(new Intent(MyCollect.this, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
                    break;

                default:
                    break;
            }
        }
    }
}
