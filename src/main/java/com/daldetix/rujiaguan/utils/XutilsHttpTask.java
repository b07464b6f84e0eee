/*
 * Runs xUtils HTTP calls and forwards the results to one of two callback types, chosen by
 * constructor. Each constructor sets only its own callback, so httpTask needs an instance built
 * with a NetCallBack and downTask one built with a DownLoadCallBack. httpTask posts the parameters
 * behind a waiting dialog, while downTask fetches them with a GET as a file download and passes
 * progress on without a dialog.
 */
package com.daldetix.rujiaguan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.utils.callback.DownLoadCallBack;
import com.daldetix.rujiaguan.utils.callback.NetCallBack;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XutilsHttpTask {
	private Context ctx;
	private AlertDialog dia;
	private RequestParams mParams;
	private NetCallBack mNetCallBack;
	private DownLoadCallBack mDownLoadCallBack;
	
	public XutilsHttpTask(NetCallBack mNetCallBack,RequestParams params,Context ctx){
		this.mNetCallBack = mNetCallBack;
		this.mParams = params;
		this.ctx = ctx;
	}
	
	public XutilsHttpTask(DownLoadCallBack mDownLoadCallBack,RequestParams params,Context ctx){
		this.mDownLoadCallBack = mDownLoadCallBack;
		this.mParams = params;
		this.ctx = ctx;
	}
	
	public void httpTask() {
		// The waiting dialog is shown before the post and dismissed when the request finishes,
		// whether it succeeded, failed or was cancelled.
		dia = new AlertDialog.Builder(ctx,R.style.AlertDialogStyle).create();
		dia.show();
		dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The content is replaced after show() because AlertDialog installs its own content when
		// first shown, which would otherwise override this layout.
		dia.getWindow().setContentView(R.layout.dialog_waitting);
		x.http().post(mParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mNetCallBack.onError(ex);
			}

			@Override
			public void onFinished() {
				dia.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println(ctx+"-----"+result);
				// Dismisses before handing the result on; onFinished dismisses again afterwards.
				dia.dismiss();
			    mNetCallBack.httpCallback(result);
			}
		});
	}
	
	public void downTask() {
		x.http().get(mParams, new Callback.ProgressCallback<File>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mDownLoadCallBack.onError(ex);
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(File result) {
				mDownLoadCallBack.onSuccess();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Passes total and current but drops isDownloading; the downloaded File is
				// likewise not passed to onSuccess.
				mDownLoadCallBack.onLoading(total, current);
			}

			@Override
			public void onStarted() {
				mDownLoadCallBack.onStarted();
			}

			@Override
			public void onWaiting() {
				
			}
		});
		
	}
}
