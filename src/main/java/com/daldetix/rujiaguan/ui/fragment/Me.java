/*
 * Drives the profile tab: it shows the signed-in user's avatar and name or a logged-out
 * placeholder, a running reading count, the cache size and app version, and routes each menu tap
 * to another screen or action. initView finds the views, registers the click handlers and
 * registers this fragment with LoginListenManager, then calls initData. onUserLoginChanged re-runs
 * initData whenever login state changes. The Handler and setReadNum form a loop that re-reads the
 * stored count every five seconds until onDestroy clears the queue. Logging out goes through a
 * confirm dialog, and the update check asks the server for a newer version code.
 */
package com.daldetix.rujiaguan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.daldetix.rujiaguan.MainActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.ui.Me.AboutMe;
import com.daldetix.rujiaguan.ui.Me.Community;
import com.daldetix.rujiaguan.ui.Me.FeedBack;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.ui.Me.MyBookShelf;
import com.daldetix.rujiaguan.ui.Me.MyCollect;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.DataClearManager;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.IAlertDialog;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.SharePrefUtil;
import com.daldetix.rujiaguan.widgets.CircleImageView;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Me extends BaseFragment implements View.OnClickListener, LoginListenManager.OnLoginChangeListener {

    CircleImageView userAvaer;
    TextView userName;
    TextView userTip;
    TextView cacheSize;
    Button button;
    TextView total;
    TextView version;
    /**
     * Replaced by the application's stored UserInfo in initData; the empty instance made in
     * initView only fills the gap until then.
     */
    UserInfo info;
    private static final int READ = 0;
    private FrameLayout read;
    /**
     * Last reading count read from the "config" preferences, kept only to build the total text.
     */
    int length = 0;
    private File file;
    private SharedPreferences sp;
    /**
     * Handles the self-repeating READ message: each READ runs setReadNum, which posts the next
     * READ, so the count refreshes every five seconds while messages stay queued.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case READ:
                    setReadNum();
                    break;

                default:
                    break;
            }
        }
    };
    int allLength = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        this.userAvaer = getViewById(R.id.imageView1);
        this.userName = getViewById(R.id.textView1);
        this.userTip = getViewById(R.id.textView2);
        this.cacheSize = getViewById(R.id.cache_size);
        this.button = getViewById(R.id.button);
        this.total = getViewById(R.id.total);
        info = new UserInfo();
        read = getViewById(R.id.read);
        version = getViewById(R.id.version);
        getViewById(R.id.personal_layout).setOnClickListener(this);
        getViewById(R.id.button1).setOnClickListener(this);
        getViewById(R.id.button2).setOnClickListener(this);
        getViewById(R.id.button3).setOnClickListener(this);
        getViewById(R.id.button4).setOnClickListener(this);
        getViewById(R.id.button5).setOnClickListener(this);
        getViewById(R.id.button6).setOnClickListener(this);
        getViewById(R.id.button7).setOnClickListener(this);
        getViewById(R.id.button8).setOnClickListener(this);
        button.setOnClickListener(this);
        // Prefixes the version string from CommonUtil with "v".
        version.setText("v" + CommonUtil.getVersion(getActivity().getBaseContext()));
        // Registering here is what makes onUserLoginChanged fire; onDestroy unregisters so a
        // destroyed fragment is not called back.
        LoginListenManager.registerItemState(this);
        // initData writes straight into the views, so every view above must already be found.
        initData();
    }

    /**
     * Reads the total under "allLength" in the private "config" preferences, defaulting to 0, and
     * shows it with the 字 suffix, so 1200 becomes "1200字"; it then schedules itself again through
     * READ.
     */
    public void setReadNum() {
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        length = sp.getInt("allLength", 0);
        total.setText(length + "字");
        //延时5秒后再发送
        handler.sendEmptyMessageDelayed(READ, 5000);
    }

    public void initData() {

        // Starts the refresh loop, so the count shows in both the logged-in and the logged-out
        // branch.
        setReadNum();
        info = MyApplication.getInstance().getUserInfo();
        // The logged-in branch shows profile data and the logout button and signs into the chat
        // server with the user's uid; the logged-out branch restores the default avatar, shows the
        // hint and hides logout.
        if (CommonUtil.isLogin()) {
            Logger.d("info.getHeadpic()  " + info.getHeadpic());
            Glide.with(getActivity()).load(info.getHeadpic()).into(userAvaer);
            userName.setText(info.getNickname());
            userTip.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);

            sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            length = sp.getInt("allLength", 0);
            total.setText(length + "字");
            loginChatServer(info.getUid(), "CHAT_PASSWORD_PLACEHOLDER");
        } else {
            userAvaer.setImageResource(R.mipmap.personal_icon_default_avatar);
            userName.setText("未登录");
            userTip.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        }
        // Cache size is recomputed on every refresh, and the button6 handler later compares this
        // exact text to decide whether there is anything to clear.
        String cache =  DataClearManager.getTotalCacheSize(getActivity(),5);
        cacheSize.setText(cache);
    }

    /**
     * Signs into the chat SDK; on success it loads the chat rooms and local conversations. A
     * failure is only logged, so the profile screen stays usable without chat.
     */
    private void loginChatServer(final String name, final String pwd) {
        //调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(name, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatroomManager().getAllChatRooms();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("main", "登陆聊天服务器成功！");

                Log.e("66666", "name" + name);

            }

            @Override
            public void onProgress(int progress, String status) {
                System.out.println("登录聊天服务器...");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("main", "登录聊天服务器失败！");

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_layout:
                // Tapping the profile header only acts when logged out; a logged-in user stays on
                // this screen.
                if (!CommonUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.button1:
                // Collections, bookshelf and feedback need an account, and logged-out users go to
                // LoginActivity instead.
                if (CommonUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), MyCollect.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.button2:
                if (CommonUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), MyBookShelf.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.button3:
                if (CommonUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), FeedBack.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.button4:
                startActivity(new Intent(getActivity(), Community.class));
                break;
            case R.id.button5:
                startActivity(new Intent(getActivity(), AboutMe.class));
                break;
            case R.id.button6:
                String cache = cacheSize.getText().toString().trim();
                // The shown text is the only cache state checked: "0KB" or "0K" means nothing to
                // clear. After clearing, the label is set to "0KB", so a second tap reports no
                // cache until initData recomputes it.
                if (cache.equals("0KB") || cache.equals("0K")) {
                    showToast("没有缓存需要清理");
                } else {
                    DataClearManager.clearAllCache(getActivity());
                    cacheSize.setText("0KB");
                    showToast("已清空缓存");
                }
                break;
            case R.id.button7:
                // Without a network the tap does nothing and shows no message.
                if (CommonUtil.isNetworkConnected(getActivity())) {
                    checkIsUpdate();
                }
                break;
            case R.id.button:
                // Logout runs only when the dialog reports confirm; cancel leaves everything
                // untouched.
                new IAlertDialog(getActivity(), getString(R.string.unlog), new IAlertDialog.IAlertListener() {
                    @Override
                    public void onResult(boolean op) {
                        if (op) {
                            // Clears the token both in memory and in saved preferences, then swaps
                            // in an empty UserInfo before calling LoginListenManager. That call
                            // leads to this fragment's onUserLoginChanged, which redraws the
                            // logged-out view.
                            MyApplication.setUserToken("");
                            SharePrefUtil.saveString(getActivity(), "TOKEN", "");
                            MyApplication.getInstance().setUserInfo(new UserInfo());
                            LoginListenManager.changeItemState();
                        }
                    }
                }).show();
                break;
        }
    }


    /**
     * Sends a GET with the common parameters for the getVercode action, then compares the returned
     * new_vercode with the installed version code.
     */
    public void checkIsUpdate() {
        // 配置参数
        Map<String, String> paramValues = HttpUtil.getCommonMap("getVercode", getActivity());
        String url = "http://api.example/apps.php" + HttpUtil.getParams(paramValues);

        // 加入请求
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                String json = response.toString();
                Logger.d("版本更新 - " + json);

                int newVersion = 0;
                String download_url = "";
                String newContent = "";
                // A JSONException stops parsing at the failing key and leaves the later fields at
                // their defaults; if new_vercode itself is missing, newVersion stays 0 and the
                // user is told the app is up to date.
                try {
                    newVersion = response.getInt("new_vercode");
                    download_url = response.getString("download_url_android");
                    newContent = response.getString("show_content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a positive code above the installed one opens the dialog: server 12 against
                // installed 10 shows it, and 10 against 10 shows the toast. The cast needs the
                // host activity to be MainActivity.
                if (newVersion > 0
                        && newVersion > CommonUtil.getVersionCode(getActivity())) {
                    ((MainActivity) getActivity()).showUpdateDialog(download_url, newVersion, newContent);
                } else {
                    showToast("已是最新版本");
                }
            }

            // Request failures are dropped, so the user gets no feedback.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenManager.unRegisterItemState(this);
        // Removing all queued messages ends the five-second READ loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onUserLoginChanged() {
        initData();
    }


}
