/*
 * Lists the comments on a document, named by the doc_id and doc_type extras, page by page, and
 * posts new comments from an input box. initView builds the list and its empty view and requests
 * page 1 at once. The refresh delegate callbacks set `page` before loadData runs. The response
 * handler replaces or extends `comments` and shows the empty view when nothing is there. Tapping
 * send checks the login and the text before comment() posts, and every answer to a post asks the
 * layout to refresh.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CommentAdapter;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {


    RecyclerView recyclerView;
    CommentAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    String doc_id;
    String doc_type;
    int page = 1;
    int pageSize = 10;

    LinearLayout empty_layout;
    EditText editText;
    Button btnSend;

    /**
     * Handed to the adapter at construction and passed again after each response, so both sides
     * refer to the same list.
     */
    List<Comment> comments = new ArrayList<>();

    /**
     * True while the last page came back full (pageSize items).
     */
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.user_comment);
        setBack();
        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerView = findViewById(R.id.recyclerView);
        empty_layout = findViewById(R.id.empty_layout);
        // Caps the recycled-view pool for view type 0 at 10 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CommentAdapter(this, comments);
        recyclerView.setAdapter(adapter);
        editText = findViewById(R.id.fb_send_content);
        btnSend = findViewById(R.id.fb_send_btn);
        // getExtras() must not be null. Both ids go unchanged into every list and post request.
        doc_id = getIntent().getExtras().getString("doc_id");
        doc_type = getIntent().getExtras().getString("doc_type");
        bgaRefreshLayout.setDelegate(this);

        ((TextView) findViewById(R.id.empty_tv)).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.no_comment_img), null, null);
        ((TextView) findViewById(R.id.empty_tv)).setText(getString(R.string.comment_empty));

        // The first load is sent without a network check. If it fails, the list stays empty with
        // no message.
        loadData();

        btnSend.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.home_comment;
    }

    public void loadData() {
        // The user token is sent with the list request too, not only with posts.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getComment", this);
        paramValues.put("doc_type", doc_type);
        paramValues.put("doc_id", doc_id);
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);

        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Both indicators are ended because the request may have come from a pull or from
                // load-more.
                onLoaded();
                String json = null;
                // A response without "list" leaves json null. The exception is only printed.
                try {
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d(" 评论列表 - " + json);
                List<Comment> list = GsonTools.changeGsonToList(json, Comment.class);
                // Page 1, from the first load, a pull or a refresh after posting, replaces the
                // list; later pages append.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(list);
                // For example, 10 of 10 keeps load-more on, while 4 of 10 stops it.
                isHasMore = list.size() == pageSize;
                adapter.setComments(comments);
                // Driven by the whole accumulated list, not by this page, so an empty later page
                // keeps the list visible.
                empty_layout.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoaded();
                // Rolls back a failed load-more. For example, page 2 becomes 1, so the next
                // load-more asks for 2 again. The list is left as it was.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    public void onLoaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The return value tells the layout whether a load was started.
        if (isHasMore) {
            page = page + 1;
            loadData();
        }

        return isHasMore;    // 是否还有数据
    }

    /**
     * Posts the input text, URL-encoded as UTF-8, together with the document ids and the user
     * token. Java always supports UTF-8, so the catch does not run in practice.
     */
    public void comment() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("doComment", this);
        paramValues.put("doc_id", doc_id);
        paramValues.put("doc_type", doc_type);
        try {
            paramValues.put("content", URLEncoder.encode(editText.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);

        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("发布评论 - " + response.toString());
                // stat defaults to 100, which is not the success code 1. If "stat" is missing,
                // "msg" is never read, so an empty toast is shown.
                int stat = 100;
                String msg = "";
                try {
                    stat = response.getInt("stat");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 1) {
                    // The input is cleared only on success, so a rejected comment can be edited
                    // and sent again.
                    editText.setText("");
                    showToast("评论成功！");
                } else {
                    showToast(msg);
                }
                // Refreshes whether or not the post succeeded, so the list is fetched again from
                // page 1.
                bgaRefreshLayout.beginRefreshing();
            }

            // A network error shows nothing and keeps the typed text.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_send_btn:
                // Users who are not logged in are sent to the login screen and their text is kept.
                // comment() is only reached with a token present.
                if (!CommonUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Blank input is stopped here with a toast and no request is sent.
                    if (!CommonUtil.isEmpty(editText.getText().toString())) {
                        comment();
                    } else {
                        showToast("内容不可为空");
                    }
                }
                break;
        }
    }
}
