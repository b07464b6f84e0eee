/*
 * Builds a bottom-aligned comment input dialog whose send button checks the text length before
 * passing the click on. The constructor only reads the display and records the soft-keyboard
 * height in keyTop. builder() must run next, because it creates the dialog, the edit text and the
 * button that setInput, getResult, show, dismiss, setPositiveButton and setEditStateListener all
 * use. The send button is enabled whenever the text is non-empty, while the click handler requires
 * a trimmed length of 4 to 200. The optional EditChangedListener trims input back once it passes
 * 200 characters.
 */
package com.daldetix.rujiaguan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;

import java.util.Timer;
import java.util.TimerTask;

public class PublicCommentDialog {
	private Context context;
	private Dialog dialog;
	private Display display;
	private EditText editText;
	private Button send;
	private RelativeLayout layout;
	/** 软键盘高度 */
	int keyTop;

	public PublicCommentDialog(Activity context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// Both keyboard callbacks store the reported height in keyTop, so it holds the value from
		// the latest show or hide event.
		SoftKeyBoardListener.setListener(context,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

					@Override
					public void keyBoardShow(int h) {
						keyTop = h;

					}

					@Override
					public void keyBoardHide(int h) {
						keyTop = h;

					}
				});
	}

	@SuppressLint("InflateParams")
	public PublicCommentDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_comment_dialog, null);

		layout = view.findViewById(R.id.fb_input_layout);
		editText = view.findViewById(R.id.comm_edittxt_result);
		send = view.findViewById(R.id.fb_send_btn);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		LayoutParams lp = layout.getLayoutParams();
		// Sets the input row's width to the full display width through its layout params, before
		// the dialog is shown.
		lp.width = display.getWidth();
		layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				LayoutParams lp = layout
						.getLayoutParams();
				// Setting the same params object again makes the row request a new layout each
				// time its focus changes.
				layout.setLayoutParams(lp);

			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks the untrimmed text, so spaces alone enable the button; the click handler
				// then rejects them after trimming.
				if (!"".equals(editText.getText().toString())) {
					send.setEnabled(true);
				} else {
					send.setEnabled(false);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);

		return this;
	}

	/**
	 * 显示输入法
	 */

	public void setInput() {

		InputMethodManager inputManager = (InputMethodManager) editText
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
		// The input method is asked again 100 ms later from the Timer's thread. The Timer is
		// cancelled after that single task, so its thread ends.
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		};
		timer.schedule(timerTask,100);
		editText.requestFocus();
	}

	public String getResult() {
		return editText.getText().toString();
	}

	public void show() {
		dialog.show();
	}
	public void dismiss() {
		dialog.dismiss();
	}
	/**
	 * 设置确定按钮（正向按钮）
	 */
	public PublicCommentDialog setPositiveButton(final String text,
												 final View.OnClickListener listener) {
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label changes only on click and only when the given text is "确定"; the text
				// argument is not used otherwise.
				if (text.equals("确定")) {
					send.setText("发送");
				}
				// Example: "abc" trims to 3 and gets the too-short toast, "   " trims to 0 and
				// gets the empty toast, 201 characters get the limit toast; only 4 to 200
				// characters reach listener, after which the dialog closes.
				if (getResult().trim().length() < 4) {
					if (getResult().trim().length() > 0) {
						CommonUtil.showCustomToast(context, "你的思想可不止几个字概括");
					} else {
						CommonUtil.showCustomToast(context, "内容不可为空！");
					}

					return;
				} else if (editText.getText().toString().trim().length() > 200) {
					CommonUtil.showCustomToast(context, "最多不要超过200字");
					return;
				} else {
					listener.onClick(v);
					dialog.dismiss();
				}
			}
		});

		return this;
	}

	/**
	 * 输入文本监听
	 */
	public PublicCommentDialog setEditStateListener() {
		editText.addTextChangedListener(new EditChangedListener());
		return this;
	}

	/**
	 * 输入文本监听器
	 */
	class EditChangedListener implements TextWatcher {
		/**
		 * Holds the sequence passed to beforeTextChanged; its length is what afterTextChanged
		 * compares with charMaxNum.
		 */
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 200;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = editText.getSelectionStart();
			editEnd = editText.getSelectionEnd();
			if (editText.getText().toString().trim().equals("")) {

			}
			// 判断文本长度是否超过限制
			if (temp.length() > charMaxNum) {
				Toast.makeText(MyApplication.getInstance().
						getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG)
						.show();
				// Removes the character before the cursor, or from one before the selection start
				// to its end, then puts the text back and restores the cursor to the old start.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}

		}

	}
}
