/*
 * Base screen that puts a subclass layout inside a shared parent layout with a title bar. It also
 * offers helpers to set the title, show the back and right-hand buttons, and hide or show the bar.
 * initView inflates the parent, then adds the layout whose id the subclass returns from
 * setContentView(). The title-bar helpers look up ids from that parent layout, so they expect it
 * to be the content view. Back clicks go to doLeftButtonEvent and right-button clicks to
 * doRightButtonEvent, which subclasses override. It also reports resume and pause to MobclickAgent
 * and hides the soft keyboard when a touch lands outside the focused EditText.
 */
package com.daldetix.rujiaguan;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BaseActivity extends BaseAppActivity {
	public TextView title;
	View view;
	/**
	 * sdcard的目录路径
	 */
	private static String mSdRootPath = Environment.getExternalStorageDirectory()
			.getPath();
	/**
	 * Fallback base directory for getSDPath when external storage is not mounted; it sits under
	 * the system root directory rather than external storage.
	 */
	String mDataRootPath = Environment.getRootDirectory() + "/RuJiaGuan/";

	protected Toolbar toolbar;

	@Override
	public void initView(Bundle bundle) {
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		LinearLayout container = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_parent, null);
		setContentView(container);

		// The default setContentView() returns -1, so a subclass that does not override it gets
		// only the parent layout and title bar.
		if (setContentView() != -1) {
			view = LayoutInflater.from(this).inflate(setContentView(), null);
			container.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 布局id
	 */
	public int setContentView() {
		return -1;
	}

	/**
	 * 设置标题栏隐藏和显示；
	 */
	public void hideTitle() {
		FrameLayout title = findViewById(R.id.actionbar);
		title.setVisibility(View.GONE);
	}

	public void showTitle() {
		FrameLayout title = findViewById(R.id.actionbar);
		title.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setTitle(int resourceid) {
		// -1 means no title: the call is ignored and the current text stays.
		if (resourceid != -1) {
			TextView title = findViewById(R.id.title);
			title.setText(resourceid);
		}
	}

	public void setTitle(String text) {
		// Unlike the int overload, this keeps the looked-up view in the public title field.
		title = findViewById(R.id.title);
		title.setText(text);
	}

	public void setBack() {
		ImageButton leftBtn = findViewById(R.id.left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLeftButtonEvent();
			}
		});
	}

	protected void doLeftButtonEvent() {
		finish();
	}

	public ImageButton setRight(int drawble) {
		ImageButton rightBtn = findViewById(R.id.right);
		rightBtn.setVisibility(View.VISIBLE);
		// With -1 the image is left as it is and only the background is cleared.
		if (drawble != -1) {
			rightBtn.setImageResource(drawble);
		} else {
			rightBtn.setBackgroundDrawable(null);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRightButtonEvent();
			}
		});
		return rightBtn;
	}

	public Button setRightText(int resid) {
		Button rightBtn = findViewById(R.id.right2);
		// -1 hides the text button instead of showing it.
		if (resid != -1) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(this.getString(resid));
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRightButtonEvent();
				}
			});
		} else {
			rightBtn.setVisibility(View.GONE);
		}
		return rightBtn;
	}

	public Button setRightText(String text) {
		Button rightBtn = findViewById(R.id.right2);
		// An empty string hides the button, the same way -1 does in the int overload.
		if (!text.equals("")) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(text);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRightButtonEvent();
				}
			});
		} else {
			rightBtn.setVisibility(View.GONE);
		}
		return rightBtn;
	}

	/**
	 * No-op by default; the right-button helpers route their clicks here, so a subclass overrides
	 * it to act on them.
	 */
	protected void doRightButtonEvent() {
	}

	public String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = mSdRootPath;// 获取跟目录
		} else {
			sdDir = mDataRootPath;
		}
		// Example: with storage mounted the result is the external root plus "/z"; a caller that
		// appends a file name without a separator gets it joined onto "z".
		sdDir += File.separator + "z";
		return sdDir;
	}

	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Returns true only when v is an EditText and the touch lies outside its window bounds.
		// The comparisons are strict, so a touch exactly on an edge counts as outside. A null or
		// non-EditText view gives false.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1];
			int bottom = top + v.getHeight(), right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}

		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret;
		// Checked only on ACTION_DOWN so the keyboard is hidden once per gesture;
		// isTouchOutsideEditText returns false for a null focus, so v is non-null inside the
		// block.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager in = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (in != null && v.getWindowToken() != null) {
					in.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			// Other actions go straight to the window, then to onTouchEvent if no view consumed
			// them, which is the order Activity's own dispatch uses.
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}

		return ret;

	}

}
