/*
 * Main screen with four tabbed fragments in a pager that cannot be swiped. Shortly after start it
 * runs an update check and then a silent re-login. initView posts a handler message: after 300 ms
 * it checks for a newer version, and 300 ms later it retries login with the stored third-party
 * account. Accepting an update starts a worker thread that downloads the package, updates a
 * progress notification, checks the signature against the installed app and opens the installer. A
 * successful re-login saves the token and user, then notifies login listeners. Back must be
 * pressed twice within two seconds to leave.
 */
package com.daldetix.rujiaguan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.adapter.MainViewPagerChangeAdapter;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.ui.fragment.ConfucainCollect;
import com.daldetix.rujiaguan.ui.fragment.DigitalMuseum;
import com.daldetix.rujiaguan.ui.fragment.Home;
import com.daldetix.rujiaguan.ui.fragment.KongZi;
import com.daldetix.rujiaguan.ui.fragment.Me;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.NetworkConnect;
import com.daldetix.rujiaguan.utils.SharePrefUtil;
import com.daldetix.rujiaguan.widgets.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	CustomViewPager viewpager;
	RadioGroup group;
	FragmentManager fragmentManager;
	Home home;
	DigitalMuseum digitalMuseum;
	KongZi kongZi;
	ConfucainCollect lecture;
	Me me;
	ArrayList<Fragment> pages = new ArrayList<Fragment>();
	MainViewPagerChangeAdapter pagerAdapter;
	public Notification downloadNotification;
	public NotificationManager downloadNM;
	private File file;
	UserInfo userInfo;

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows it.
	 */
	long lastTime;

	@Override
	public void initView(Bundle bundle) {
		// super.initView is not called, so BaseActivity's parent container is not used here and
		// activity_main is the whole content view.
		setContentView(R.layout.activity_main);
		viewpager = findViewById(R.id.viewpager);
		fragmentManager = getSupportFragmentManager();

		group = findViewById(R.id.main_radio);
		group.setOnCheckedChangeListener(this);
		group.check(R.id.radio_home);

		home = new Home();
		kongZi = new KongZi();
		lecture = new ConfucainCollect();
		me = new Me();
		digitalMuseum = new DigitalMuseum();

		// The pager position follows this order, and onCheckedChanged relies on it: 0 home, 1
		// kongZi, 2 lecture, 3 me.
		pages.add(home);
		pages.add(kongZi);
		pages.add(lecture);
		pages.add(me);
		pagerAdapter = new MainViewPagerChangeAdapter(pages,
				getSupportFragmentManager());
		viewpager.setAdapter(pagerAdapter);
		// Tabs switch only through the radio group, because swiping is turned off.
		viewpager.setScrollable(false);
		viewpager.setOffscreenPageLimit(0);

		// Starts the start-up chain in the handler: arg1 1 runs the update check, and that step
		// then schedules arg1 2 for auto-login.
		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		handler.sendMessageDelayed(msg, 300);
	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Message message = handler.obtainMessage();
			switch (msg.arg1) {
			case 1:
				if (CommonUtil.isNetworkConnected(MainActivity.this)) {
					checkUpdate();
				}
				// The login step is scheduled whether or not the network check passed, so it runs
				// 300 ms after this step either way.
				message.arg1 = 2;
				handler.sendMessageDelayed(message, 300);
				break;
			case 2:
				userInfo = MyApplication.getUserInfo();
				// With no stored user or no network the chain stops here and nothing is
				// rescheduled.
				if (userInfo == null)
					return;
				if (!CommonUtil.isNetworkConnected(MainActivity.this))
					return;
				autoLogin(userInfo.getUid(), userInfo.getNickname(),
						userInfo.getHeadpic(), userInfo.getFrom());
				break;
			}
		};
	};

	public void checkUpdate() {

		// Asks the server for the latest version code; onErrorResponse is empty, so a failed check
		// shows nothing.
		Map<String, String> params = HttpUtil.getCommonMap(
				"getVercode", this);
		String urlString = "http://service.example/apps.php"
				+ HttpUtil.getParams(params);

		NetworkConnect.GetInstance().getNetwork(urlString,
				new NetworkConnect.NetworkResoponeInterface() {

					@Override
					public void onResponse(JSONObject response) {
						String result = response.toString();

						Logger.d("版本更新 - " + result);
						String downloadUrl = "";
						int newVersion = 0;
						String show_content = "";
						// Fields are read in order, so a missing later field leaves the earlier
						// ones set. A missing new_vercode leaves newVersion 0 and skips the
						// dialog.
						try {
							newVersion = response.getInt("new_vercode");
							// 下载
							downloadUrl = response.getString("download_url_android");
							// 描述
							show_content = response.getString("show_content");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (newVersion != 0) {
							// Prompts only for a newer version the user has not chosen to skip.
							// Example: installed 5, server 7 and cancel_version 7 give no dialog;
							// server 8 prompts again.
							if (newVersion > CommonUtil
									.getVersionCode(MainActivity.this)
									&& newVersion != SharePrefUtil.getInt(
											MainActivity.this, "cancel_version", 0)) {
								Logger.e(CommonUtil
										.getVersionCode(MainActivity.this) + "");
								showUpdateDialog(downloadUrl, newVersion,
										show_content);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Page switches skip the scroll animation.
		switch (checkedId) {
		case R.id.radio_home:
			viewpager.setCurrentItem(0, false);
			break;
		case R.id.radio_kongzi:
			viewpager.setCurrentItem(1, false);
			break;
		case R.id.radio_lecture:
			viewpager.setCurrentItem(2, false);
			break;
		case R.id.radio_me:
			viewpager.setCurrentItem(3, false);
			break;
		}
	}

	@Override
	public _IBase.TransitionMode getOverridePendingTransitionMode() {
		return _IBase.TransitionMode.NONE;
	}

	/**
	 * 自定义弹出框
	 */
	public void showUpdateDialog(final String downpath, final int versions,
			String updateContents) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.app_update_dialog, null);
		builder.setView(view);
		TextView updateContent = (TextView) view
				.findViewById(R.id.update_content);
		updateContent.setText(updateContents);
		Button update = view.findViewById(R.id.update1);
		Button cancle = view.findViewById(R.id.cancle0);
		final CheckBox check = (CheckBox) view
				.findViewById(R.id.update_checkbox);
		final AlertDialog dialog = builder.create();
		dialog.show();
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The notification is built before the download starts so downLoadFile can update
				// it. Id 1 is shared by every later notify and cancel.
				downloadNM = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				downloadNotification = new Notification(R.mipmap.ic_launcher,
						"下载…", System.currentTimeMillis());
				downloadNotification.contentView = new RemoteViews(
						getPackageName(), R.layout.app_update_notification);
				downloadNotification.contentView.setProgressBar(
						R.id.progressBar, 100, 0, false);
				downloadNotification.contentView.setTextViewText(
						R.id.down_rate, "0%");

				downloadNM.notify(1, downloadNotification);
				Logger.d("---------升级地址----------" + downpath);
				// Network and file I/O run off the main thread.
				new Thread() {
					@Override
					public void run() {
						downLoadFile(downpath);
					}
				}.start();

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The version is stored only when the box is ticked, so checkUpdate then skips
				// exactly this version code.
				if (check.isChecked()) {
					SharePrefUtil.saveInt(MainActivity.this,
							"cancel_version", versions);
				}

			}
		});
	}

	protected File downLoadFile(String httpUrl) {

		// getSDPath already ends in "z", so the name is joined onto it, e.g. the external root
		// plus "/zql1d.apk".
		file = new File(getSDPath() + "ql1d.apk");
		int updateTotalSize = 0;
		// down_step is the step size and updatestep a percentage threshold. A notification is
		// posted once the current percentage minus down_step reaches updatestep.
		int down_step = 1;
		int updatestep = 1;
		URL url;
		try {
			url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				int contentLength = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				// Reads up to 1 MiB per call, and progress is recomputed after each read.
				byte[] buf = new byte[1024 * 1024];
				conn.connect();
				// A status of 400 or above writes nothing; the streams are still closed below.
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					int numRead;
					while (is != null && ((numRead = is.read(buf)) > 0)) {
						fos.write(buf, 0, numRead);
						updateTotalSize += numRead;
						Logger.d("-----downloadCount------" + updateTotalSize
								+ "------contentLength------" + contentLength
								+ "------"
								+ updateTotalSize * 100L / contentLength
								+ "%");
						// The finishing branch runs only when the byte count equals the reported
						// length exactly.
						if (updateTotalSize != contentLength) {
							// Example: contentLength 1000 with 250 bytes read gives 25%, and 25 -
							// 1 >= 1, so updatestep becomes 2 and the notification shows 25%.
							// updatestep grows by one per update, so it trails the percentage and
							// most later reads post again. The 100L keeps the product in long
							// range for large files.
							if (updateTotalSize * 100L / contentLength
									- down_step >= updatestep) {
								updatestep += down_step;
								Logger.d("----------2001下载进度---------"
										+ updatestep);
								// Both values are divided by ten, which keeps their ratio, e.g.
								// 5,000,000 and 2,500,000 become 500,000 and 250,000.
								downloadNotification.contentView
										.setProgressBar(R.id.progressBar,
												contentLength / 10,
												updateTotalSize / 10, false);
								downloadNotification.contentView
										.setTextViewText(
												R.id.down_rate,
												updateTotalSize * 100L
														/ contentLength
														+ "%");
								downloadNM.notify(1, downloadNotification);
							}
						} else {
							// The finished file must carry this app's package name and the same
							// set of signatures as the installed app. Otherwise the notification
							// is removed, the file deleted and nothing is opened.
							if (!isSignedLikeThisApp(file)) {
								downloadNM.cancel(1);
								file.delete();
								break;
							}
							downloadNotification.contentView.setProgressBar(
									R.id.progressBar, 100, 100, false);
							downloadNotification.contentView.setTextViewText(
									R.id.down_rate, "100%");
							downloadNotification.contentView
									.removeAllViews(R.id.notification_layout);
							// Tapping the completed notification launches the same installer
							// intent that openFile starts.
							final Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.fromFile(file),
									"application/vnd.android.package-archive");
							final PendingIntent contentIntent = PendingIntent
									.getActivity(this, 0, intent, 0);
							downloadNotification.setLatestEventInfo(this,
									"应用更新", "下载完成", contentIntent);
							downloadNM.notify(1, downloadNotification);
							// openFile starts the installer and then cancels notification 1, so
							// the completed notification is removed right after it is posted.
							openFile(file);
							break;
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Compares signatures as sets, so their order does not matter and duplicates collapse. An
	 * unreadable archive, one with no signatures, a different package name or no installed package
	 * all give false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		downloadNM.cancel(1);
	}

	private void autoLogin(final String uid, final String nickname,
			final String imageurl, final String type) {
		// Needs uid, nickname and avatar URL; if any is empty, no request is sent.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(nickname)
				|| TextUtils.isEmpty(imageurl)) {
			return;
		}
		Map<String, String> params = HttpUtil.getCommonMap(
				"otherLogin", this);
		params.put("openid", uid);
		try {
			// Only the nickname is URL-encoded; uid and avatar are added as they are.
			params.put("nickname", URLEncoder.encode(nickname, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("avater", imageurl);
		// Stored login type codes map to the server's from names: 1 weixin, 2 qq, 3 sina. Any
		// other code sends no from field.
		if (type.equals("1")) {
			params.put("from", "weixin");
		} else if (type.equals("2")) {
			params.put("from", "qq");
		} else if (type.equals("3")) {
			params.put("from", "sina");
		}
		String urlString = "http://service.example/apps.php"
				+ HttpUtil.getParams(params);

		NetworkConnect.GetInstance().getNetwork(urlString,
				new NetworkConnect.NetworkResoponeInterface() {

					@Override
					public void onResponse(JSONObject response) {
						Logger.d("autoLogin -- " + response.optInt("stat"));
						try {
							int stateType = response.getInt("stat");
							// stat 100 is success. 405 and 400 show their messages, and any other
							// code is ignored.
							if (stateType == 100) {
								String access_token = response
										.getString("access_token");
								SharePrefUtil.saveInt(MainActivity.this,
										"user_login_type", 1);
								// 保存用户信息
								UserInfo info = new UserInfo();
								info.setUid(uid);
								info.setHeadpic(imageurl);
								info.setNickname(nickname);
								info.setFrom(type);
								info.setToken(access_token);
								SharePrefUtil.saveString(MainActivity.this,
										"TOKEN", info.getToken());
								SharePrefUtil.saveString(MainActivity.this,
										"mobile", info.getMobile());
								// The token is saved and the new user set on the application
								// before listeners are told, so they read the updated user.
								MyApplication.getInstance().setUserInfo(info);
								// 发送用户改变的通知消息
								LoginListenManager.changeItemState();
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
						// On network failure this request shows a toast, unlike the update check,
						// which stays silent.
						showToast(R.string.volley_error);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. Example: presses at 10,000 and 11,500 ms exit; a second
		// press at 12,500 ms instead shows the hint again and resets the timer.
		if (System.currentTimeMillis() - lastTime > 2000) {
			showToast(R.string.CLICK_AGAIN_EXIT);
			lastTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
