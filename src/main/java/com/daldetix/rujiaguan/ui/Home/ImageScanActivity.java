/*
 * Shows the pictures of one document as a swipeable gallery, with a caption, a page counter and
 * buttons for collect, share and comment. initView reads doc_id and doc_type from the intent and
 * calls loadData. When the response arrives, loadData fills newsData and then calls initData,
 * which attaches the adapter and shows the first page. onPageSelected keeps the caption, the
 * counter and currentIndex in step with the pager, and resets the zoom of the page that was left.
 * The collect button flips the local is_collect flag and its icon, but only after the server
 * reports stat 1.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.NewsImagePageAdapter;
import com.daldetix.rujiaguan.bean.ImageListObj;
import com.daldetix.rujiaguan.bean.ImageObj;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.IAlertShareDialog;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.widgets.BadgeView;
import com.daldetix.rujiaguan.widgets.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class ImageScanActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout contentLayout;
    private LinearLayout topLayout;
    private FrameLayout contentFrameLayout; // 内容布局
    private ViewPager imgPager;
    private TextView titleText;
    private TextView contentText;
    private TextView indexText;
    private TextView totalText;
    private ImageButton commentButton;
    private ImageButton collectButton;
    private BadgeView badgeView;
    /**
     * Flipped only by changeScreenMode; while true, the caption layout stays hidden.
     */
    private boolean isFull = false; // 全屏
    /**
     * Zero-based position of the shown page, set in onPageSelected and read by isEnd and
     * changeScreenMode.
     */
    public int currentIndex = 0; // 当前图集图像的Index
    /**
     * Filled once by loadData's response, with images appended in img_list order; initData and the
     * adapter read it only after that.
     */
    private ImageListObj newsData = new ImageListObj(); // 图集的数据
    private NewsImagePageAdapter imagePageAdapter; // 图集的数据Adapter
    private int clickIndex = 0; // 在该图集点击的图像Index
    /**
     * Page whose PhotoView zoom is reset on the next page change; starts at 0 so the first call
     * resets page 0.
     */
    private int previousIndex = 0; // 上一个图像的Index
    private LoadingDialog loading; //dialog
    private String newsId;
    String doc_id;
    String doc_type;
    /**
     * Share link for this document; each share appends "&type=1". loadData and doCollect use their
     * own local request URLs, not this field.
     */
    String url;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.home_scan_images);

        contentFrameLayout = findViewById(R.id.rl_content_layout);
        contentLayout = findViewById(R.id.content_linear);
        topLayout=findViewById(R.id.h_layout);
        imgPager = findViewById(R.id.image_viewpager);

        imgPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        imgPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));

        imgPager.addOnPageChangeListener(this);
        titleText = findViewById(R.id.text_title);
        contentText = findViewById(R.id.text_content);
        indexText = findViewById(R.id.current_index);
        totalText = findViewById(R.id.totalNumber);

        commentButton = findViewById(R.id.btn_comment);
        collectButton = findViewById(R.id.btn_collect);
        // getExtras() must not be null, so the launching intent has to carry doc_id and doc_type.
        doc_id=getIntent().getExtras().getString("doc_id");
        doc_type=getIntent().getExtras().getString("doc_type");
        url="http://app-server.example/apps.php?apiname=getPicDetailH5&doc_id="+doc_id;
        // Returning false leaves every touch to the ViewPager and the PhotoViews, so swiping and
        // zooming still work.
        imgPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.btn_collect).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);

        // The request is asynchronous, so the pager has no adapter and shows nothing until the
        // response is parsed.
        loadData();

    }

    /**
     * Must run after newsData is filled, since the adapter, the total count and the first caption
     * all read its image list.
     */
    public void initData() {
        imagePageAdapter = new NewsImagePageAdapter(newsData, this);
        imgPager.setAdapter(imagePageAdapter);
        // Called directly so that the title, the caption and the index "1" show before any swipe
        // happens.
        onPageSelected(0);
        // Shown after the index; for example, 5 images gives "/5" next to "1".
        totalText.setText("/" + newsData.getImage_list().size());
        imgPager.setCurrentItem(0);
        imgPager.setOffscreenPageLimit(0);
    }

    /**
     * 判断是否滚动到图集最后一页了
     */
    public boolean isEnd() {
        // True only on the last page: with 5 images, currentIndex 4 gives 5 == 4 + 1. An empty
        // list never matches, because currentIndex is never below 0.
        boolean isEnding = false;
        if (newsData != null && newsData.getImage_list().size() == this.currentIndex + 1) {
            isEnding = true;
        }
        return isEnding;
    }

    /**  图集数据 */
    public void loadData(){
        // The common parameters plus doc_type, doc_id and the user token are turned into the query
        // part of the request URL by HttpUtil.getParams.
        Map<String, String> connectParamsMap = HttpUtil.getCommonMap("getPicDetail", this);
        connectParamsMap.put("doc_type", doc_type);
        connectParamsMap.put("doc_id", doc_id);
        connectParamsMap.put("access_token", MyApplication.getUserToken());
        String url = "http://app-server.example/apps.php" + HttpUtil.getParams(connectParamsMap);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject json) {
                String info = json.toString();
                Logger.d("图库 - " + info);

                // Any missing key throws a JSONException, which is caught below. initData is then
                // skipped and the pager stays empty, while any images added before the failure
                // stay in newsData.
                try {
                    newsData.setTitle(json.getString("title"));
                    newsData.setDoc_id(json.getString("doc_id"));
                    newsData.setDoc_type(json.getString("doc_type"));
                    newsData.setDoc_desc(json.getString("doc_desc"));
                    newsData.setPublic_time(json.getString("public_time"));
                    newsData.setIs_collect(json.getString("is_collect"));
                    // Only the exact string "1" selects the collected icon; any other value shows
                    // the other icon.
                    if(newsData.getIs_collect().equals("1")){
                        collectButton.setImageResource(R.mipmap.shoucang2);
                    }else{
                        collectButton.setImageResource(R.mipmap.shoucang1);
                    }
                    //标题和下面的列表
                    JSONArray jsonArray = json.getJSONArray("img_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ImageObj item = new ImageObj();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.setF_id(jsonObject.getString("f_id"));
                        item.setF_name(jsonObject.getString("f_name"));


                        // Entries are read by position: index 0 holds infotitle, 1 holds
                        // infoauthor and 2 holds infodesc. A two-entry array sets the title and
                        // author and leaves infodesc unset.
                        JSONArray f_content = jsonObject.getJSONArray("f_content");
                        if (f_content.length() > 0) {
                            JSONObject object1 = f_content.getJSONObject(0);
                            item.setInfotitle(object1.getString("infotitle"));
                        }
                        if (f_content.length() > 1) {
                            JSONObject object2 = f_content.getJSONObject(1);
                            item.setInfoauthor(object2.getString("infoauthor"));
                        }
                        if (f_content.length() > 2) {
                            JSONObject object3 = f_content.getJSONObject(2);
                            item.setInfodesc(object3.getString("infodesc"));
                        }
                        newsData.getImage_list().add(item);
                    }
                    // Runs once, after every img_list entry has been parsed.
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Set before the empty check, so currentIndex follows the pager even when there is no
        // data.
        this.currentIndex = position;
        if (newsData.getImage_list() == null || newsData.getImage_list().size() == 0) {
            return;
        }
        topLayout.setVisibility(View.VISIBLE);
        titleText.setText(newsData.getTitle());
        // The caption shown is infodesc; position must be smaller than the list size.
        ImageObj pageObject = newsData.getImage_list().get(position);
        contentText.setText(pageObject.getInfodesc());
        // Shown one-based: position 2 displays "3".
        indexText.setText(String.valueOf(position + 1));

        if (isFull) { // 全屏

        } else {
            if (CommonUtil.isEmpty(pageObject.getInfodesc())) { // 为空的时候

            }

        }
        // Resets the page that was left back to scale 1 with animation. The adapter may give null
        // when that page has no view, hence the check.
        PhotoView imgView = imagePageAdapter.getImageView(this.previousIndex);
        if (imgView != null) {
            imgView.setScale(1, true);
        }
        // Remembers this page so the next selection can reset its zoom.
        this.previousIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 切换显示模式标题和标题内容
     */
    public void changeScreenMode() {

        // Leaving full mode shows the caption only when the current page has a non-empty infodesc.
        // The size check keeps get(currentIndex) within the list.
        if (isFull) { // 全屏的到分屏
            if (newsData != null && newsData.getImage_list() != null && newsData.getImage_list().size() > currentIndex) {
                ImageObj pageObject = newsData.getImage_list().get(currentIndex);
                if (CommonUtil.isEmpty(pageObject.getInfodesc())) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            contentLayout.setVisibility(View.GONE);

        }

        // Flipped after the layout change, so each branch above tests the mode being left.
        isFull = !isFull;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.btn_collect:
                // Without a login, the login screen opens and the collect is not retried on
                // return.
                if (CommonUtil.isLogin()) {
                    doCollect();
                }else{
                    startActivity(new Intent(ImageScanActivity.this, LoginActivity.class));
                }
                break;
            case R.id.btn_share:
                // The dialog reports the chosen target as op. Every case shares the link with
                // "&type=1", the launcher icon and the document title as text. WEIXIN_CIRCLE alone
                // uses the document title as share title, while the rest use the app name; an
                // unmatched op does nothing.
                IAlertShareDialog alertShareDialog= new IAlertShareDialog(this, new IAlertShareDialog.IShareListener() {
                    @Override
                    public void onResult(int op) {
                        switch (op) {
                            case IAlertShareDialog.QQ:
                                new ShareAction(ImageScanActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                        .withTargetUrl(url + "&type=1")
                                        .withMedia(new UMImage(ImageScanActivity.this, R.mipmap.ic_launcher))
                                        .withText(newsData.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.QZONE:
                                new ShareAction(ImageScanActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                                        .withTargetUrl(url + "&type=1")
                                        .withMedia(new UMImage(ImageScanActivity.this, R.mipmap.ic_launcher))
                                        .withText(newsData.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.WEIXIN:
                                new ShareAction(ImageScanActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                        .withTargetUrl(url + "&type=1")
                                        .withMedia(new UMImage(ImageScanActivity.this, R.mipmap.ic_launcher))
                                        .withText(newsData.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;
                            case IAlertShareDialog.WEIXIN_CIRCLE:
                                new ShareAction(ImageScanActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                        .withTargetUrl(url + "&type=1")
                                        .withMedia(new UMImage(ImageScanActivity.this, R.mipmap.ic_launcher))
                                        .withText(newsData.getTitle())
                                        .withTitle(newsData.getTitle())
                                        .share();
                                break;
                            case IAlertShareDialog.SINA:
                                new ShareAction(ImageScanActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                                        .withTargetUrl(url + "&type=1")
                                        .withMedia(new UMImage(ImageScanActivity.this, R.mipmap.ic_launcher))
                                        .withText(newsData.getTitle())
                                        .withTitle(getString(R.string.app_name))
                                        .share();
                                break;

                        }
                    }
                });
               alertShareDialog.show();

                break;
            case R.id.btn_comment:
                // The comment screen gets the same doc_id and doc_type this activity was opened
                // with.
                startActivity(new Intent(this, CommentActivity.class).putExtra("doc_id", doc_id).putExtra("doc_type", doc_type));
                break;
            default:
                break;
        }
    }
    //收藏或取消收藏
    public void doCollect(){
        // Sends type "1" and newsData's doc_id and doc_type, so it relies on loadData having
        // filled them.
        Map<String, String> params = HttpUtil.getCommonMap("doCollect", this);
        params.put("doc_id", newsData.getDoc_id());
        params.put("type","1");
        params.put("doc_type",newsData.getDoc_type());
        params.put("access_token", MyApplication.getUserToken());
        String url = "http://app-server.example/apps.php" + HttpUtil.getParams(params);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject json) {
                // Starts at 100 so that a missing or unreadable stat counts as not 1, leaving the
                // flag and icon unchanged.
                int stat = 100;
                try {
                    stat = json.getInt("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 1) {
                    // The new state is the inverse of the local flag, not a value read from the
                    // response; for example, "1" becomes "0" with the uncollect toast.
                    if(newsData.getIs_collect().equals("1")){
                        newsData.setIs_collect("0");
                        collectButton.setImageResource(R.mipmap.shoucang1);
                        showToast(R.mipmap.tips_icon_success,"取消收藏");
                    }else{
                        newsData.setIs_collect("1");
                        collectButton.setImageResource(R.mipmap.shoucang2);
                        showToast(R.mipmap.tips_icon_success,"收藏成功");
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    /**
     * Only a finished share shows a toast; errors and cancels are silent.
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
