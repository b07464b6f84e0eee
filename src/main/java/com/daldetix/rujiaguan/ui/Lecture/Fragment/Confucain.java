/*
 * Shows a paged, searchable list of books of one document type, taken from the fragment arguments,
 * in a pull-to-refresh RecyclerView. Every load goes through doSearch, which builds a getBookList
 * query from the shared page, pageSize and key fields, then replaces or extends list when the
 * response arrives. Pull-down resets to page 1, and pull-up moves to the next page only while the
 * last response was full. The adapter can start a fresh search by posting message 170 to handler
 * with the search text, and tapping a row opens the detail screen for that book.
 */
package com.daldetix.rujiaguan.ui.Lecture.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.BookAdapter;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.bean.BookList;
import com.daldetix.rujiaguan.bean.DocType;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.Home.BookDetail;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class Confucain extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    BookAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    /**
     * Replaced in initView by the DocType parcelable stored under the class's simple name;
     * doSearch reads its id, so the arguments must carry it.
     */
    DocType type = new DocType();

    BookList list = new BookList();

    /**
     * One-based page index shared by every request path; load-more raises it and a failed request
     * rolls it back.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True when the last response held a full page, e.g. 10 books for a pageSize of 10; 7 books
     * means the end was reached and load-more stops.
     */
    boolean isHasMore = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_confucain);
        bgaRefreshLayout = getViewById(R.id.bgaRefresh);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter is given handler so it can send search requests back to this fragment.
        adapter = new BookAdapter(getActivity(),handler);
        adapter.setOnItemClickListener(new OnItemClickListener());
        recyclerView.setAdapter(adapter);

        type = getArguments().getParcelable(DocType.class.getSimpleName());
        // Must come after type is read from the arguments, since doSearch uses type.
        initData();
    }

    /**
     * Last search text, kept so that refresh and load-more repeat the same search.
     */
    String key = "";
    public boolean isLoadSucess = false;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stored before the switch, so the obj of any message becomes the current key.
            key = (String) msg.obj;
            switch (msg.what) {
                // search request sent by the adapter
                case 170:
                    page = 1;
                    doSearch(key);
                    break;
            }
            return true;
        }
    });

    public void initData() {
        page = 1;
        key = "";
        doSearch(key);
    }

    public void doSearch(String searchValue) {

        Map<String, String> paramValues = HttpUtil.getCommonMap("getBookList", getActivity());
        paramValues.put("doc_type", type.getId());
        try {
            // The search text is URL-encoded before it is added to the parameter map.
            paramValues.put("search", URLEncoder.encode(searchValue, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));

        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);

        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();

                String json = response.toString();
                Logger.d("\u5217\u8868\u641c\u7d22 - " + json );
                // Page 1 replaces the whole list and later pages append to it, so page must not
                // change between a request and its response.
                if (page == 1) {
                    list = GsonTools.changeGsonToBean(json, BookList.class);
                } else {
                    list.getList().addAll(GsonTools.changeGsonToBean(json, BookList.class).getList());
                }
                isHasMore = GsonTools.changeGsonToBean(json, BookList.class).getList().size() == pageSize;

                adapter.setTop(new SearchKey());

                // The header is cleared on every response and set again only when the combined
                // list is empty.
                adapter.setHeader(null);
                if (list.getList().size() == 0) {
                    adapter.setHeader(new SearchKey());
                }

                adapter.setItems(list.getList());
                isLoadSucess = true;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
                if (page > 1) {
                    // Undoes the increment made by load-more, so the next pull-up asks for the
                    // same page again; page 1 is never lowered.
                    page--;
                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        isHasMore = true;
        doSearch(key);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            page++;
            doSearch(key);
        }
        return isHasMore;
    }

    public class OnItemClickListener implements RecyclerOnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Row positions are one ahead of list indexes, so position 1 opens the first book; its
            // doc_id and doc_type go to BookDetail as extras.
            startActivity(new Intent(getActivity(), BookDetail.class)
                            .putExtra("doc_id", list.getList().get(position - 1).getDoc_id())
                            .putExtra("doc_type", list.getList().get(position - 1).getDoc_type())
            );
        }
    }

}
