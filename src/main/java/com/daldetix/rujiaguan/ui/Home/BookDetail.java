/*
 * Shows one document's details, comments, collect state and share and read actions. initView reads
 * doc_id and doc_type from the launching intent and calls loadData. When the detail response
 * arrives, it is parsed into book, the views are filled, and page 1 of the comments is requested.
 * Each comment response then calls getTotalPages, which caches totalPage for the read button. The
 * fields book, page, isHasMore, totalPage and tables are shared by the network callbacks and click
 * handlers, and book stays null until the detail request succeeds.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CommentAdapterForListView;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.bean.Tables;
import com.daldetix.rujiaguan.ui.Home.Book.ReadBookActivity;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.IAlertShareDialog;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.PublicCommentDialog;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.DrawableCenterButton;
import com.daldetix.rujiaguan.widgets.ExpandTextView;
import com.daldetix.rujiaguan.widgets.ExpandableTextView;
import com.daldetix.rujiaguan.widgets.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own refresh delegate, which drives comment paging, and as the click listener for
 * the read, comment, collect and share buttons.
 */
public class BookDetail extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    BGARefreshLayout bgaRefreshLayout;
    ExpandableTextView expandableTextView;//简介
    ExpandTextView expandTextView;//目录列表
    MyListView listView;
    ScrollView scrollView;
    TextView noComment;//暂无评论
    CommentAdapterForListView adapter;
    /**
     * Shared with the adapter: a page 1 response clears this list first, and later pages append to
     * it.
     */
    List<Comment> list = new ArrayList<>();
    /**
     * Null until loadData's response is parsed, so the share, collect and read paths check it
     * before use.
     */
    Book book;
    String fileUrl = "";
    DrawableCenterButton collectButton;
    String doc_id = "";
    String doc_type = "";
    /**
     * Empty until getTotalPages gets a non-empty "totalpage". The read button checks it to decide
     * whether to fetch that value first.
     */
    String totalPage;//总页数
    /**
     * Set after each comment page: it stays true only when the page came back full. For example,
     * with pageSize 10 a reply of 7 comments sets it to false and stops load-more.
     */
    boolean isHasMore = true;
    /**
     * 1-based page number of the comment page last requested; load-more raises it and a failed
     * load rolls it back.
     */
    int page;
    int pageSize = 10;
    /**
     * Copy of the book's table entries, passed to the reader as a parcelable list.
     */
    ArrayList<Tables> tables = new ArrayList<>();
    /**
     * Base share link; initView appends doc_id once to make the per-document URL.
     */
    String share_url = "http://books.example/apps.php?apiname=getBookDetailH5&doc_id=";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.book_detail);
        setBack();
        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        expandableTextView = findViewById(R.id.expand_text_view);
        expandTextView = findViewById(R.id.expand_textview);
        scrollView = findViewById(R.id.scrollView);
        listView = findViewById(R.id.listView);
        adapter = new CommentAdapterForListView(this, list);
        listView.setAdapter(adapter);
        noComment = findViewById(R.id.tv_no_comment);
        collectButton = findViewById(R.id.btn_collect);
        // Gives the layout a header and footer view to show while loading.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        // Pull-down refresh is turned off, so in practice only load-more at the bottom triggers a
        // comment request.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        // Needs the launching intent to carry extras with "doc_id" and "doc_type"; both are sent
        // with every request below.
        doc_id = getIntent().getExtras().getString("doc_id");
        doc_type = getIntent().getExtras().getString("doc_type");
        share_url = share_url + doc_id;
        findViewById(R.id.btn_read).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        findViewById(R.id.btn_collect).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // Starts the chain detail, then comments page 1, then total pages.
        loadData();
    }

    @Override
    public int setContentView() {

        return R.layout.home_book_detail;
    }

    /**
     * Fills the views from book and so must run only after loadData has parsed it. It also sets
     * the collect button state and copies the tables for the reader.
     */
    public void initData() {
        Glide.with(this)
                .load(book.getImg())
                .into(((ImageView) findViewById(R.id.book_img)));
        // An empty title hides the name view instead of showing a blank line.
        if (!TextUtils.isEmpty(book.getTitle()))
            ((TextView) findViewById(R.id.book_name)).setText(book.getTitle());
        else
            findViewById(R.id.book_name).setVisibility(View.GONE);

        // The author is inserted into a formatted string resource and rendered as HTML.
        if (!TextUtils.isEmpty(book.getAuther()))
            ((TextView) findViewById(R.id.book_author)).setText(Html.fromHtml(getString(R.string.book_autor, book.getAuther())));
        ((TextView) findViewById(R.id.book_types)).setText(book.getBook_type());
        ((TextView) findViewById(R.id.book_outtime)).setText(book.getOuttime());
        ((TextView) findViewById(R.id.book_unit)).setText(book.getBookunit());
        ((TextView) findViewById(R.id.book_source)).setText(book.getBooksource());
        // Version text gets a fixed label prefix, and the view is hidden when the version is
        // empty.
        if (!TextUtils.isEmpty(book.getDoc_version()))
            ((TextView) findViewById(R.id.book_format)).setText("版本：" + book.getDoc_version());
        else
            findViewById(R.id.book_format).setVisibility(View.GONE);

        // With no description, the whole description section is hidden, not just the text.
        if (!TextUtils.isEmpty(book.getDoc_desc()))
            expandableTextView.setText(book.getDoc_desc());
        else
            findViewById(R.id.sim_layout).setVisibility(View.GONE);
        //doc_tree
        if (book.getTables().size() != 0) {
            String doc_tree = "";
            for (int i = 0; i < book.getTables().size(); i++) {
                if (i == 0)
                    doc_tree = doc_tree + book.getTables().get(i).getValue();
                else
                    doc_tree = doc_tree + "\n" + book.getTables().get(i).getValue();
            }
            expandTextView.setText(doc_tree);
        }
        // Only the exact string "1" counts as collected; any other value, or none, shows the
        // not-collected icon and text.
        if (!TextUtils.isEmpty(book.getIs_collect()) && book.getIs_collect().equals("1")) {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang2), null, null, null);
            collectButton.setText(getString(R.string.has_collect));
        } else {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang1), null, null, null);
            collectButton.setText(getString(R.string.collect_book));
        }
        // Cleared before adding so that a second call does not duplicate entries.
        tables.clear();
        tables.addAll(book.getTables());
    }

    /**
     * 获取图书详情
     */
    public void loadData() {
        // Builds the shared request parameters for the getBookDetail call, then adds the document
        // keys and the user token.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getBookDetail", this);
        paramValues.put("doc_type", doc_type);
        paramValues.put("doc_id", doc_id);
        paramValues.put("access_token", MyApplication.getUserToken());
        // The parameter map is turned into a query string and appended to the endpoint.
        String url = "http://books.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                Logger.d("图书 - " + json);
                // The whole response object is mapped onto Book.
                book = GsonTools.changeGsonToBean(json, Book.class);
                initData();
                // page is reset to 1 before loading comments so the first page replaces any
                // existing list.
                page = 1;
                loadComment();
                Logger.d("title = " + book.getTitle());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 获取评论列表
     */
    public void loadComment() {
        // Requests one comment page using the current page and pageSize, then merges it into list
        // and updates paging state.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getComment", this);
        paramValues.put("doc_type", doc_type);
        paramValues.put("doc_id", doc_id);
        paramValues.put("page", String.valueOf(page));
        paramValues.put("pagesize", String.valueOf(pageSize));
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://books.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Ends the load-more indicator first, on success and on error alike.
                bgaRefreshLayout.endLoadingMore();
                String json = null;
                // Defaults to 100, the value this method treats as success, before reading the
                // reply.
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                    json = response.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d(" 视频评论列表 - " + json);
                // A reply is used only when stat is 100 and the list is not the literal "[]";
                // otherwise there is nothing more to load.
                if (stat == 100 && !"[]".equals(json)) {
                    List<Comment> tmpList = GsonTools.changeGsonToList(json, Comment.class);
                    // On page 1 the old list is discarded; on later pages new items are appended.
                    if (page == 1)
                        list.clear();
                    list.addAll(tmpList);
                    // A full page means another page may exist; a short page ends paging.
                    isHasMore = tmpList.size() == pageSize;
                    adapter.setList(list);
                    //滚动到顶部
                    if (page == 1) {
                        // After a first-page load, the outer scroll view goes back to the top, and
                        // the list is made non-focusable so it does not pull the scroll position
                        // down to itself.
                        scrollView.scrollTo(0, 0);
                        listView.setFocusable(false);
                    }
                } else
                    isHasMore = false;
                // Shows the empty label whenever the merged list has no items, including after a
                // failed first page.
                noComment.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                //获取总页数
                getTotalPages(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bgaRefreshLayout.endLoadingMore();
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page. Page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Restarts paging from the first page.
        page = 1;
        loadComment();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Asks for a further page only while the last one was full, and returns false when no
        // request was made.
        if (isHasMore) {
            page++;
            loadComment();
        }
        return isHasMore;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_read:
                // If totalPage is already known, the reader opens at once; otherwise the count is
                // fetched and the reader opens when it arrives.
                if (!TextUtils.isEmpty(totalPage))//已有总页数时直接阅读
                    skipToRead();
                else
                    getTotalPages(true);
                break;
            case R.id.btn_comment:
                // Posting a comment needs a logged-in user; otherwise the login screen opens
                // instead.
                if (CommonUtil.isLogin())
                    comment();
                else
                    startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_collect://收藏
                // Collecting also needs a logged-in user.
                if (CommonUtil.isLogin())
                    doCollect();
                else
                    startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_share:
                // The dialog reports which share target the user picked as an int code.
                new IAlertShareDialog(this, new IAlertShareDialog.IShareListener() {
                    @Override
                    public void onResult(int op) {
                        // Without the parsed detail there is no title to share, so the pick is
                        // ignored.
                        if (book == null)//详情未到，无标题可分享
                            return;
                        // Each target shares the same per-document URL, the launcher icon and the
                        // book title as text, and reports through umShareListener.
                        switch (op) {
                            case IAlertShareDialog.SINA://新浪微博
                                new ShareAction(BookDetail.this).setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(BookDetail.this, R.mipmap.ic_launcher))
                                        .withText(book.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.QQ://QQ
                                new ShareAction(BookDetail.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(BookDetail.this, R.mipmap.ic_launcher))
                                        .withText(book.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.QZONE://QQ空间
                                new ShareAction(BookDetail.this).setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(BookDetail.this, R.mipmap.ic_launcher))
                                        .withText(book.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.WEIXIN://分享微信
                                new ShareAction(BookDetail.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(BookDetail.this, R.mipmap.ic_launcher))
                                        .withText(book.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            // Unlike the other targets, this one uses the book title as the share
                            // title instead of the app name.
                            case IAlertShareDialog.WEIXIN_CIRCLE://分享朋友圈
                                new ShareAction(BookDetail.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(share_url)
                                        .withMedia(new UMImage(BookDetail.this, R.mipmap.ic_launcher))
                                        .withText(book.getTitle())
                                        .withTitle(book.getTitle())
                                        .share();
                                break;
                        }
                    }
                }).show();
                break;

        }
    }

    /**
     * 跳转到阅读界面
     */
    public void skipToRead() {
        // Opens the reader with the table entries, the document keys, the total page count and the
        // title as extras.
        Intent intent = new Intent();
        intent.setClass(BookDetail.this, ReadBookActivity.class);
        intent.putParcelableArrayListExtra("doc_tree", tables);
        intent.putExtra("doc_id", doc_id);
        intent.putExtra("doc_type", doc_type);
        intent.putExtra("totalpage", totalPage);
        // Falls back to an empty name if the detail has not arrived.
        intent.putExtra("name", book != null ? book.getTitle() : "");
        startActivity(intent);
    }

    /**
     * 获取总页数
     */
    public void getTotalPages(final boolean thenSkipToRead) {
        // Asks for page 1 of the page endpoint only to read its "totalpage" field.
        Map<String, String> paramValues = HttpUtil.getCommonMap("getBookDetailPage", this);
        paramValues.put("doc_id", doc_id);
        paramValues.put("page", "1");
        String url = "http://books.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                String pages = null;
                try {
                    // If the field is missing, the exception is logged and pages stays null.
                    pages = response.getString("totalpage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty or missing count leaves totalPage unchanged, and the reader is not
                // opened.
                if (!TextUtils.isEmpty(pages)) {
                    totalPage = pages;
                    if (thenSkipToRead)
                        skipToRead();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 评论
     */
    public void comment() {
        // Shows an input dialog; pressing confirm posts the text through doComment.
        final PublicCommentDialog dialog = new PublicCommentDialog(this);
        dialog.builder().setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialog.getResult();
                // Whitespace-only input is rejected with a toast. Accepted text is sent as typed,
                // without trimming.
                if (!CommonUtil.isEmpty(content.trim())) {
                    doComment(content);
                } else {
                    Toast.makeText(BookDetail.this, "内容不可为空", Toast.LENGTH_SHORT).show();
                }
            }
        }).setEditStateListener().show();
        // Called after show so the input can take focus once the dialog is visible.
        dialog.setInput();
    }

    /**
     * 发布评论
     */
    public void doComment(String content) {
        // Posts a comment as a GET request, and on success reloads the first comment page.
        Map<String, String> paramValues = HttpUtil.getCommonMap("doComment", this);
        paramValues.put("doc_id", doc_id);
        paramValues.put("doc_type", doc_type);
        try {
            // The text is URL-encoded because it travels in the query string. UTF-8 is a standard
            // Java charset, so the catch is not expected to run.
            paramValues.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://books.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("发布评论 - " + response.toString());
                // Here success is stat 1, unlike the comment list, which treats 100 as success.
                // Any other value shows the server's msg.
                int stat = 100;
                String msg = "";
                try {
                    stat = response.getInt("stat");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 1) {
                    showToast(R.mipmap.tips_icon_success, "评论成功");
                    adapter.notifyDataSetChanged();
                    // Reloading page 1 replaces the list so the new comment shows up.
                    page = 1;
                    loadComment();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 收藏
     */
    public void doCollect() {
        // The toggle below reads book's collect flag, so nothing is sent before the detail
        // arrives.
        if (book == null)//详情未到，不知收藏状态
            return;
        Map<String, String> paramValues = HttpUtil.getCommonMap("doCollect", this);
        paramValues.put("doc_id", doc_id);
        paramValues.put("type", "2");
        paramValues.put("doc_type", doc_type);
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://books.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                int stat = 100;
                try {
                    stat = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server call toggles the collect state. On stat 1 the local flag, icon and
                // text flip: "1" becomes "0", and any other value becomes "1".
                if (stat == 1) {
                    if ("1".equals(book.getIs_collect())) {
                        book.setIs_collect("0");
                        collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang1), null, null, null);
                        collectButton.setText(getString(R.string.collect_book));
                        showToast(R.mipmap.tips_icon_success, "取消收藏");
                    } else {
                        book.setIs_collect("1");
                        collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang2), null, null, null);
                        collectButton.setText(getString(R.string.has_collect));
                        showToast(R.mipmap.tips_icon_success, "收藏成功");
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Only a successful share shows a toast; errors and cancels do nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了！");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
