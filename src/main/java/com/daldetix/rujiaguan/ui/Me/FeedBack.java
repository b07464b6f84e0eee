/*
 * Lets the user type a short text and post it to the server through the "doSpeek" action. A click
 * on the send button starts comment() only when the field holds text. comment() builds the query
 * from the common parameters, the URL-encoded text and the user token, then sends it
 * asynchronously. On success the callback clears the field, opens Community and closes this
 * screen; otherwise it shows the server's message.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends BaseActivity implements View.OnClickListener{

    private EditText inputEdit;
    private Button sendBtn;

    private ListView mListView;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.say_just);
        setBack();

        inputEdit = findViewById(R.id.fb_send_content);
        sendBtn = findViewById(R.id.fb_send_btn);
        // The activity is its own click listener, and onClick dispatches on the view id.
        sendBtn.setOnClickListener(this);

    }

    @Override
    public int setContentView() {
        return R.layout.me_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fb_send_btn:
                // Empty input sends nothing and shows no message.
                if (!TextUtils.isEmpty(inputEdit.getText().toString())){
                    comment();
                }
                break;
            default:
                break;
        }
    }

    public void comment() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("doSpeek", this);
        try {
            // The text is URL-encoded before HttpUtil.getParams appends it to the query. Java
            // always supports UTF-8, so the catch branch does not run in practice.
            paramValues.put("content", URLEncoder.encode(inputEdit.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramValues.put("access_token", MyApplication.getUserToken());
        String url = "http://library.service.example/apps.php" + HttpUtil.getParams(paramValues);
        NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("发布说说 - " + response.toString());
                // stat starts at 100, so a response without "stat" falls into the else branch.
                // Only stat == 1 counts as success, and msg stays "" if it cannot be read.
                int stat = 100;
                String msg = "";
                try {
                    stat = response.getInt("stat");
                    msg = response.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat == 1) {
                    inputEdit.setText("");
                    showToast("发布成功!");
                    // Community receives currentItem = 1, and finish() removes this form from the
                    // back stack.
                    startActivity(new Intent(FeedBack.this, Community.class).putExtra("currentItem", 1));
                    finish();
                } else {
                    showToast(msg);
                }
            }

            // Network errors are ignored: no message is shown and the typed text stays.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
