/*
 * Logs the user in through a third-party platform, then through the app server, then to the chat
 * server. A WEIXIN or QQ button checks through UMShareAPI that the client is installed, then
 * starts OAuth. When OAuth completes, a second call fetches the profile. umInfoListener copies the
 * profile fields into the static uid/nickname/headimg/type and calls sendThridLogin, which posts
 * "otherLogin". On stat 100 it stores the token and login flag, sets the user on MyApplication,
 * notifies LoginListenManager, logs into the chat server and closes. onActivityResult must forward
 * to mShareAPI so the SDK receives the platform's auth result.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.SharePrefUtil;
import com.daldetix.rujiaguan.widgets.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These are static, so the last values outlive this activity. type codes: "1" WEIXIN, "2" QQ,
     * "3" SINA, and "0" before any login.
     */
    public static String uid = "", nickname = "", headimg = "", type = "0";

    private LoadingDialog loadingDialog;

    UMShareAPI mShareAPI;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.login);
        setBack();

        // sendThridLogin shows this dialog, and the network callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);

        mShareAPI = UMShareAPI.get(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.me_login;
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()) {
        case R.id.login_weixin:
            // Any Error thrown while checking or starting the login is caught and dropped, so the
            // click then does nothing.
            try {
                if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    loginByThrid(SHARE_MEDIA.WEIXIN);
                } else {
                    showToast("你还没有安装微信客户端");
                }
            } catch (Error e) {
            }
            break;
        case R.id.login_qq:
            try {
                if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    loginByThrid(SHARE_MEDIA.QQ);
                } else {
                    showToast("你还没有安装QQ客户端");
                }
            } catch (Error e) {
            }
            break;
        default:
            break;
    }
}

    private void loginByThrid(SHARE_MEDIA platform){
        // The result arrives later in umAuthListener.
        mShareAPI.doOauthVerify(this,platform,umAuthListener);
    }

    private UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The token data from OAuth is not used here; the profile request reports to
            // umInfoListener instead.
            mShareAPI.getPlatformInfo(LoginActivity.this,platform,umInfoListener);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    private UMAuthListener umInfoListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
            Logger.d("info -- " + info);
            // A null profile stops the flow before the server login.
            if (info != null) {
                if (platform == SHARE_MEDIA.QQ) {
                    type = "2";
                    // The uid comes from a different profile key on each platform: openid for QQ,
                    // id for SINA, unionid for WEIXIN.
                    uid = info.get("openid").toString();
                    nickname = info.get("screen_name").toString();
                    headimg = info.get("profile_image_url").toString();
                    Logger.d("uid = " + uid + " nickname = " + nickname + " headimg = " + headimg);
                } else if (platform == SHARE_MEDIA.SINA) {
                    type = "3";
                    uid = info.get("id").toString();
                    nickname = info.get("screen_name").toString();
                    headimg = info.get("profile_image_url").toString();
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    type = "1";
                    uid = info.get("unionid").toString();
                    nickname = info.get("screen_name").toString();
                    headimg = info.get("profile_image_url").toString();
                    Logger.d("uid = " + uid + " nickname = " + nickname + " headimg = " + headimg);
                }
                // For any other platform, the static fields keep their previous values and are
                // still sent.
                sendThridLogin(uid, nickname, headimg, type);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Posts the platform identity to the server. Only the server's access_token is taken from the
     * response; the rest of UserInfo comes from these arguments.
     */
    private void sendThridLogin(final String uid, final String nickname, final String imageurl, final String type) {
        Map<String, String> paramValues = HttpUtil.getCommonMap("otherLogin", this);
        paramValues.put("openid", uid);
        try {
            // Only the nickname is URL-encoded; openid and the avatar URL go into the query as
            // given.
            paramValues.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramValues.put("avater", imageurl);
        // type is mapped to the server's "from" name. Any other type leaves "from" out.
        if (type.equals("1")) {
            paramValues.put("from", "weixin");
        } else if (type.equals("2")) {
            paramValues.put("from", "qq");
        } else if (type.equals("3")) {
            paramValues.put("from", "sina");
        }
        String url = "http://library.service.example/apps.php" + HttpUtil.getParams(paramValues);
        Log.e("2222222222222222",url);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    int stateType = response.getInt("stat");
                    // Success here is stat 100, unlike the 1 used by FeedBack. Codes 405 and 400
                    // show their own messages, and any other code shows nothing.
                    if (stateType == 100) {
                        String access_token = response.getString("access_token");
                        //是否登录--标识
                        SharePrefUtil.saveInt(LoginActivity.this, "user_login_type", 1);
                        // The token is stored under "TOKEN" in preferences as well as on
                        // MyApplication.
                        UserInfo info = new UserInfo();
                        info.setUid(uid);
                        info.setHeadpic(imageurl);
                        info.setNickname(nickname);
                        info.setFrom(type);
                        info.setToken(access_token);
                        SharePrefUtil.saveString(LoginActivity.this, "TOKEN", info.getToken());
                        SharePrefUtil.saveString(LoginActivity.this, "mobile", info.getMobile());

                        MyApplication.getInstance().setUserInfo(info);
                        // This runs after setUserInfo, so anything it reads from MyApplication
                        // already holds the new user.
                        LoginListenManager.changeItemState();
                        showToast(R.string.login_success);

                        // The chat login uses the platform uid as the user name with a fixed
                        // password. It runs asynchronously, so finish() does not wait for it.
                        loginChatServer(uid, "888888");
                        finish();
                    } else if (stateType == 405) {
                        showToast(R.string.wrong_405);
                    } else if (stateType == 400) {
                        showToast(R.string.wrong_400);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog and shows a generic error.
                loadingDialog.dismiss();
                showToast(R.string.volley_error);
            }
        });
                // The dialog is shown once the request has been queued, and either callback closes
                // it.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
    }

    private void loginChatServer(String name, String pwd) {
        EMClient.getInstance().login(name,pwd,new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // After a successful chat login, the chat rooms and local conversations are
                // loaded.
                EMClient.getInstance().chatroomManager().getAllChatRooms();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("main", "登陆聊天服务器成功！");
                showToast("登陆聊天服务器成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                System.out.println("登录聊天服务器...");
            }

            @Override
            public void onError(int code, String message) {
                // A chat login failure is only logged, and the app login stays in effect.
                Log.d("main", "登录聊天服务器失败！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this, the SDK never receives the result of the platform's auth screen, and
        // neither listener runs.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
