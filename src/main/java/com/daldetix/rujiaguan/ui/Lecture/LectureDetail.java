/*
 * Shows one video lecture. It reads doc_id and doc_type from the launching intent, fetches the
 * lecture detail, fills the player and text views, and then fetches the first page of comments.
 * Comment paging runs through the refresh layout's load-more callback, which shares page, pageSize
 * and isHasMore with loadComment. Collecting and commenting need a logged-in user and otherwise
 * open LoginActivity. A posted comment reloads page 1, a successful collect flips the local
 * is_collect flag and the button, and sharing hands a detail URL to a platform picked in a dialog.
 */
package com.daldetix.rujiaguan.ui.Lecture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.CommentAdapterForListView;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.bean.Lecture;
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
import com.daldetix.rujiaguan.widgets.ExpandableTextView;
import com.daldetix.rujiaguan.widgets.MyListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandardShowTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureDetail extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    JCVideoPlayerStandardShowTitle videoPlayer;
    ExpandableTextView expandableTextView;
    BGARefreshLayout bgaRefreshLayout;
    /**
     * page is 1-based and stays 0 until the detail response sets it to 1. pageSize is sent as
     * "pagesize" and also decides isHasMore.
     */
    int page, pageSize = 10;
    ScrollView scrollView;
    MyListView listView;
    CommentAdapterForListView adapter;
    List<Comment> list = new ArrayList<>();
    TextView lectureName, lectureRes, lectureTm, noComment;
    DrawableCenterButton collectButton;
    /**
     * Both stay empty until initView reads them from the intent extras, and both are sent with the
     * detail, comment and post-comment requests.
     */
    String doc_id = "";
    String doc_type = "";
    /**
     * Defaults to "2" and is replaced only when the intent carries a "type" extra.
     */
    String type = "2";
    /**
     * Starts as an empty bean and is replaced by the parsed detail response. Share texts and
     * doCollect read it, so before that response arrives they see the empty bean.
     */
    Lecture lecture = new Lecture();
    /**
     * Stays true until a comment page returns fewer than pageSize items, an empty list or a stat
     * other than 100. While false, load-more does nothing.
     */
    boolean isHasMore = true;
    // 分享链接地址
    String url;

    @Override
    public void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        setTitle(R.string.content_detail);
        setBack();
        videoPlayer = findViewById(R.id.video_channel_player);
        expandableTextView = findViewById(R.id.expand_text_view);
        bgaRefreshLayout = findViewById(R.id.bgaRefresh);
        scrollView = findViewById(R.id.scrollView);
        listView = findViewById(R.id.listView);
        lectureName = findViewById(R.id.lecture_name);
        lectureRes = findViewById(R.id.lecture_res);
        lectureTm = findViewById(R.id.lecture_time);
        noComment = findViewById(R.id.tv_no_comment);
        collectButton = findViewById(R.id.btn_collect);

        adapter = new CommentAdapterForListView(this, list);
        listView.setAdapter(adapter);

        lectureName.getPaint().setFakeBoldText(true);

        // getExtras() must be non-null, so the launching intent has to carry extras.
        doc_id = getIntent().getExtras().getString("doc_id");
        doc_type = getIntent().getExtras().getString("doc_type");
        if (getIntent().hasExtra("type")) {
            type = getIntent().getExtras().getString("type");
        }

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        // With pull-down disabled, only pull-up load-more normally reaches the delegate.
        bgaRefreshLayout.setPullDownRefreshEnable(false);

        findViewById(R.id.btn_collect).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);

        // Views and the adapter must be bound before this, because the response callbacks write
        // straight into them.
        loadData();
    }

    @Override
    public int setContentView() {
        return R.layout.lecture_detail;
    }

    /**
     * Copies the parsed lecture into the views. It is called only from the detail response, after
     * lecture has been replaced.
     */
    public void initData() {
        boolean setUp = videoPlayer.setUp(lecture.getVideo_url(), JCVideoPlayer.SCREEN_LAYOUT_LIST,
                "", "200");
        // The thumbnail is loaded only when setUp reports true. The placeholder shows until Glide
        // delivers the image.
        if (setUp) {
            Glide.with(this).load(lecture.getImg())
                    .placeholder(R.mipmap.ifeng_hot_list_new_big_nophoto)
                    .into(videoPlayer.thumbImageView);
        }
        lectureName.setText(lecture.getTitle());
        // The formatted lecture_res string goes through Html.fromHtml, so markup in that resource
        // is rendered rather than shown as text.
        lectureRes.setText(Html.fromHtml(getString(R.string.lecture_res, lecture.getSource_name())));
        lectureTm.setText(getString(R.string.time, lecture.getPublic_time()));
        expandableTextView.setText(lecture.getDoc_desc());
        // An is_collect of "1" shows the filled icon with has_collect text, and any other value
        // shows the empty icon with collect text. doCollect switches between these same pairs.
        if (lecture.getIs_collect().equals("1")) {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang2), null, null, null);
            collectButton.setText(getString(R.string.has_collect));
        } else {
            collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang1), null, null, null);
            collectButton.setText(getString(R.string.collect));
        }
        // Empty description, source or time hides its view instead of showing a blank label. These
        // equals("") checks require non-null values.
        findViewById(R.id.simp_layout).setVisibility(lecture.getDoc_desc().equals("") ? View.GONE : View.VISIBLE);
        findViewById(R.id.lecture_res).setVisibility(lecture.getSource_name().equals("") ? View.GONE : View.VISIBLE);
        findViewById(R.id.lecture_time).setVisibility(lecture.getPublic_time().equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a GET URL from the common parameter map plus doc_type, doc_id and the user token. The
     * whole response object is parsed into a Lecture.
     */
    public void loadData() {
        Map<String, String> cMap = HttpUtil.getCommonMap("getVideoDetail", this);
        cMap.put("doc_type", doc_type);
        cMap.put("doc_id", doc_id);
        cMap.put("access_token", MyApplication.getUserToken());
        final String url = "http://api.example/apps.php" + HttpUtil.getParams(cMap);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                Logger.d("视频 - " + json);
                lecture = GsonTools.changeGsonToBean(json, Lecture.class);
                initData();
                // Resetting to 1 before loadComment makes the first comment request page 1, which
                // also clears any old list.
                page = 1;
                loadComment();
                Logger.d("title = " + lecture.getTitle());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Requests the current page, so callers set page before calling. Page 1 replaces the list and
     * later pages append to it.
     */
    public void loadComment() {
        Map<String, String> cMap = HttpUtil.getCommonMap("getComment", this);
        cMap.put("doc_type", doc_type);
        cMap.put("doc_id", doc_id);
        cMap.put("page", String.valueOf(page));
        cMap.put("pagesize", String.valueOf(pageSize));
        cMap.put("access_token", MyApplication.getUserToken());
        final String url = "http://api.example/apps.php" + HttpUtil.getParams(cMap);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                // Called first on both paths so the load-more indicator stops whatever the
                // outcome.
                bgaRefreshLayout.endLoadingMore();
                String json = null;
                // If "list" is missing, the exception leaves json null and state 100, so the empty
                // branch runs. If only "stat" is missing, state stays 100 and the list is still
                // used.
                int state = 100;
                try {
                    json = response.getString("list");
                    state = response.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.d(" 视频评论列表 - " + json);
                if (state == 100) {
                    // A literal "[]" is treated the same as a missing list, meaning no more
                    // comments.
                    if (json != null && !json.equals("[]")) {
                        List<Comment> mList = GsonTools.changeGsonToList(json, Comment.class);
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(mList);
                        // Example: page 1 returns 10 items, so isHasMore is true. Load-more asks
                        // for page 2, which returns 4, so the list holds 14 and isHasMore becomes
                        // false.
                        isHasMore = mList.size() == pageSize;
                        adapter.setList(list);
                        if (page == 1) {
                            // Only after the first page is the scroll view reset to the top and
                            // the list made non-focusable. Appended pages leave the scroll
                            // position alone.
                            scrollView.scrollTo(0, 0);
                            listView.setFocusable(false);
                        }
                    } else {
                        isHasMore = false;
                    }
                } else {
                    isHasMore = false;
                }
                // Runs after every successful response, including empty or failed stat, so the
                // placeholder matches whatever the list holds.
                noComment.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bgaRefreshLayout.endLoadingMore();
                // Undoes the increment from load-more so the next attempt asks for the same page
                // again. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here and in onPause stops playback whenever the activity leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from page 1, which clears and refills the list in loadComment.
        page = 1;
        loadComment();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page is incremented before the request, and the error path reverts it. Returning false
        // tells the layout there is nothing more to load.
        if (isHasMore) {
            page++;
            loadComment();
        }
        return isHasMore;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect:
                // Without a login, the user is sent to LoginActivity and nothing is collected.
                if (CommonUtil.isLogin()) {
                    doCollect();
                } else {
                    startActivity(new Intent(LectureDetail.this, LoginActivity.class));
                }
                break;
            case R.id.btn_share:
                // 设置分享链接地址
                Map<String, String> cMap = HttpUtil.getCommonMap("getVideoDetail", getApplicationContext());
                cMap.put("doc_id", doc_id);
                cMap.put("doc_type", doc_type);
                cMap.put("type", String.valueOf(1));
                url = "http://api.example/apps.php" + HttpUtil.getParams(cMap);

                IAlertShareDialog dialog = new IAlertShareDialog(this, new IAlertShareDialog.IShareListener() {
                    @Override
                    public void onResult(int op) {
                        switch (op) {
                            // Every platform case builds the same share: target url, launcher icon
                            // as image, description as text, and the title prefixed with 【视频】.
                            // Only the platform changes, and an op matching no case does nothing.
                            case IAlertShareDialog.WEIXIN:
                                new ShareAction(LectureDetail.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(LectureDetail.this, R.mipmap.ic_launcher))
                                        .withText(lecture.getDoc_desc())
                                        .withTitle("【视频】" + lecture.getTitle())
                                        .share();
                                break;
                            case IAlertShareDialog.WEIXIN_CIRCLE:
                                new ShareAction(LectureDetail.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(LectureDetail.this, R.mipmap.ic_launcher))
                                        .withText(lecture.getDoc_desc())
                                        .withTitle("【视频】" + lecture.getTitle())
                                        .share();
                                break;
                            case IAlertShareDialog.SINA:
                                new ShareAction(LectureDetail.this)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(LectureDetail.this, R.mipmap.ic_launcher))
                                        .withText(lecture.getDoc_desc())
                                        .withTitle("【视频】" + lecture.getTitle())
                                        .share();
                                break;
                            case IAlertShareDialog.QZONE:
                                new ShareAction(LectureDetail.this)
                                        .setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(LectureDetail.this, R.mipmap.ic_launcher))
                                        .withText(lecture.getDoc_desc())
                                        .withTitle("【视频】" + lecture.getTitle())
                                        .share();
                                break;
                            case IAlertShareDialog.QQ:
                                new ShareAction(LectureDetail.this)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(LectureDetail.this, R.mipmap.ic_launcher))
                                        .withText(lecture.getDoc_desc())
                                        .withTitle("【视频】" + lecture.getTitle())
                                        .share();
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.btn_comment:
                // 检查登录状态
                if (CommonUtil.isLogin()) {
                    comment();
                } else {
                    startActivity(new Intent(LectureDetail.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * The positive button checks the trimmed text for emptiness but sends the untrimmed text.
     * Empty input only shows a toast and sends nothing.
     */
    public void comment() {
        final PublicCommentDialog dialog = new PublicCommentDialog(this);
        dialog.builder().setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = dialog.getResult();
                if (!CommonUtil.isEmpty(content.trim())) {
                    doComment(content);
                } else {
                    Toast.makeText(LectureDetail.this, "内容不可为空", Toast.LENGTH_SHORT).show();
                }
            }
        }).setEditStateListener().show();
        // Called after show(), once the dialog has been built and displayed.
        dialog.setInput();
    }

    public void doComment(String content) {
        Map<String, String> cMap = HttpUtil.getCommonMap("doComment", this);
        cMap.put("doc_id", doc_id);
        cMap.put("doc_type", doc_type);
        // 评论内容按UTF-8进行URL编码
        try {
            // Encoded as UTF-8 before getParams joins the map into the query string, so spaces and
            // non-ASCII text survive. If encoding throws, no content key is added.
            cMap.put("content", URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cMap.put("access_token", MyApplication.getUserToken());
        final String url = "http://api.example/apps.php" + HttpUtil.getParams(cMap);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("发布评论 - " + response.toString());
                int state = 100;
                String msg = "";
                try {
                    state = response.getInt("stat");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A stat of 1 counts as success here, unlike the 100 used for comments. Otherwise
                // the server's msg is shown, which is empty if it was missing. Both branches
                // reload page 1 so the new comment appears.
                if (state == 1) {
                    showToast(R.mipmap.tips_icon_success, "评论成功");
                } else {
                    showToast(msg);
                }
                page = 1;
                loadComment();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * One listener shared by every share action. Only a successful share gives feedback, and
     * errors and cancels are silent.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功了！");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Uses doc_id and doc_type from the parsed lecture rather than the intent values, with type
     * "1". The request is the same whether adding or removing.
     */
    public void doCollect() {
        Map<String, String> cMap = HttpUtil.getCommonMap("doCollect", this);
        cMap.put("doc_id", lecture.getDoc_id());
        cMap.put("type", "1");
        cMap.put("doc_type", lecture.getDoc_type());
        cMap.put("access_token", MyApplication.getUserToken());
        final String url = "http://api.example/apps.php" + HttpUtil.getParams(cMap);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                int state = 100;
                try {
                    state = response.getInt("stat");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a stat of 1 flips the local flag and the button, so the current is_collect
                // value picks the direction. Any other stat leaves everything unchanged with no
                // message.
                if (state == 1) {
                    // 取消收藏
                    if (lecture.getIs_collect().equals("1")) {
                        lecture.setIs_collect("0");
                        collectButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shoucang1), null, null, null);
                        collectButton.setText(getString(R.string.collect));
                        showToast(R.mipmap.tips_icon_success, "取消收藏");
                    } else {
                        // 添加收藏
                        lecture.setIs_collect("1");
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

}
