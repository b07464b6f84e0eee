/*
 * Shows a live session's title and description. onCreateView reads the "lid" argument and requests
 * the session detail with a GET whose query comes from the common parameter map. The response's
 * "data" field is parsed and written into the two text views.
 */
package com.daldetix.rujiaguan.ui.Home.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.LiveDetailData;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程简介
 */
public class FragmentCourseIntro extends Fragment{
	private View view;
	private TextView content,title;
	private String lid;
	private LiveDetailData detail;
public FragmentCourseIntro() {
	super();
}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_course_intro, container, false);
		content = view.findViewById(R.id.textView1);
		title = view. findViewById(R.id.title2);
		lid = getArguments().getString("lid");
		getContent();
		return view;
	}

	/**
	 * Network errors are ignored, so on failure both views keep their layout text.
	 */
	private void getContent() {
		Map<String, String> paramValues = HttpUtil.getCommonMap("getLiveDetail", getActivity().getBaseContext());
		paramValues.put("lid",lid);
		String url = "http://backend.example/apps.php" + HttpUtil.getParams(paramValues);
		Logger.e(url);
		NetworkConnect.GetInstance().getNetwork(url, new NetworkConnect.NetworkResoponeInterface() {
			@Override
			public void onResponse(JSONObject response) {
				String json = null;
				try {
					// If "data" is missing, fillData is skipped and the log line that follows
					// prints null.
					json = response.getString("data");
					detail = GsonTools.changeGsonToBean(json, LiveDetailData.class);
					fillData(detail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.d("\u5185\u5bb9\u5e73\u53f0 - " + json);
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	private void fillData(LiveDetailData detail) {
		title.setText(detail.getTitle());
		content.setText(detail.getContent());
	}
}
