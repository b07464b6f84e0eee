/*
 * Shows a PDF whose local file name comes from the text after "FileName=" in the "url" intent
 * extra. initView shows a loading control and calls downLoadPdf, which renders a copy already in
 * FileUtils.DOWNLOAD straight away, or else starts a download through DownLoadMananger. On
 * COMPLETE the download listener sends message 1 to the handler, which renders the file from the
 * shared name field. PDFView calls loadComplete when rendering ends, and that hides the loading
 * control; the reload button reruns downLoadPdf.
 */
package com.daldetix.rujiaguan.ui.Home.Book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.utils.FileUtils;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.download.DownLoadMananger;
import com.daldetix.rujiaguan.utils.download.IDownloadListener;
import com.daldetix.rujiaguan.utils.download.RespObj;
import com.daldetix.rujiaguan.utils.download.Status;
import com.daldetix.rujiaguan.utils.download.info.DownInfo;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingReloadListener;

import java.io.File;
import java.io.IOException;

public class PDFWebView extends BaseActivity implements OnPageChangeListener,
		OnLoadCompleteListener {

	LinearLayout container;
	LoadingControl loadingControl;

	PDFView pdfView;
	String url;
	/**
	 * Set by downLoadPdf before any download starts, so the handler later opens the same file.
	 */
	String name = "";

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitle(R.string.content_detail);
		setBack();
		container = findViewById(R.id.container);
		pdfView = findViewById(R.id.pdfView);
		// downLoadPdf reads this field, so it must be filled before either call to it.
		url = getIntent().getExtras().getString("url");
		
		loadingControl = new LoadingControl(container,new LoadingReloadListener() {
			
			@Override
			public void onReload() {
				downLoadPdf();	
			}
		});
		loadingControl.show();
		downLoadPdf();
	}

	@Override
	public int setContentView() {
		return R.layout.home_book_web_pdf;
	}

	/**
	 * Built during activity construction, so messages are handled on the main looper, where the
	 * PDFView may be touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				pdfView.fromFile(new File(FileUtils.DOWNLOAD+name)).defaultPage(0)
						.onPageChange(PDFWebView.this)
						.enableAnnotationRendering(true)
						.onLoad(PDFWebView.this)
						.scrollHandle(new DefaultScrollHandle(PDFWebView.this))
						.load();
				break;
			default:
				break;
			}
		}
	};

	public void downLoadPdf() {
		// A url without this marker does nothing, and the loading control stays shown.
		if(url.contains("FileName=")){
			DownInfo info = new DownInfo();
			info.setUrl(url);
			info.setPath(FileUtils.DOWNLOAD
					);
			// local file name is the text after "FileName=" in the url
			name = url.substring(url.lastIndexOf("FileName=")+9)+".pdf";
			// Names that resolve outside the download folder, such as "../x", are dropped before
			// anything is read or written.
			if (!isInsideDownloadDir(name)) {
				Logger.d("file - name rejected == "+name);
				return;
			}
			info.setName(name,false);
			Logger.d("file - name == "+name);
			// An existing local copy skips the download entirely.
			if (FileUtils.isExists(FileUtils.DOWNLOAD+name)) {
				pdfView.fromFile(new File(FileUtils.DOWNLOAD + name)).defaultPage(0)
						.onPageChange(PDFWebView.this)
						.enableAnnotationRendering(true)
						.onLoad(PDFWebView.this)
						.scrollHandle(new DefaultScrollHandle(PDFWebView.this))
						.load();
				Logger.d(FileUtils.DOWNLOAD
						+ url.substring(url.lastIndexOf("/") + 1));
			} else {

				DownLoadMananger.getInstance(this).execute(info,
						new IDownloadListener() {

							@Override
							public void onResponse(RespObj resp) {
								switch (resp.getStatus()) {
								// Only COMPLETE starts rendering. ERROR and all other statuses
								// only log or do nothing.
								case Status.COMPLETE:
									Logger.d("下载成功0" + info.getUrl());
									handler.sendEmptyMessage(1);
									break;
								case Status.ERROR:
									Logger.d("下载失败 -- " + resp.toString());
									break;
								default:
									break;
								}

							}
						});
			}
		}
	}

	/**
	 * Canonicalizes both paths and requires the target to start with base plus a separator. With
	 * base "/d", the name "../e.pdf" gives "/e.pdf" and fails, and a sibling "/dx/a.pdf" fails
	 * too. Any IOException also returns false.
	 */
	private static boolean isInsideDownloadDir(String fileName) {
		try {
			String base = new File(FileUtils.DOWNLOAD).getCanonicalPath();
			String target = new File(FileUtils.DOWNLOAD + fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
	}

	@Override
	public void loadComplete(int nbPages) {
		// Called by PDFView once the document has loaded.
		loadingControl.success();
	}
}
