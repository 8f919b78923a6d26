package com.zenrelix.wuye.activity.gjl.distribute;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;

/**
 * Shows one web page under a header: a group-buy's WAP page, an item's picture-and-text detail
 * or the bundled help page. Extras: "uri" the page to load, "title" the header text,
 * "hiddenRight" hides the header's right button (open in the browser), "tuwen" marks a
 * picture-and-text detail page, which is titled 图文详情 and fitted to the screen width.
 */
public class ProDetailActivity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	private WebView webview;
	private ProgressBar progress;
	private String url;
	private boolean tuwen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_detail);
		url = getIntent().getStringExtra("uri");
		tuwen = getIntent().getBooleanExtra("tuwen", false);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// The picture-and-text detail has its own title; otherwise the caller's title is used,
		// and without one the layout's title stays.
		String title = getIntent().getStringExtra("title");
		if (tuwen) {
			headerWidget.setHeaderTxt("图文详情");
		} else if (title != null) {
			headerWidget.setHeaderTxt(title);
		}
		if (getIntent().getBooleanExtra("hiddenRight", false)) {
			headerWidget.setRightVisible(View.INVISIBLE);
		} else {
			headerWidget.setRightBg(R.drawable.btn_cicle_blue_bg);
			headerWidget.setRightText("浏览器");
			headerWidget.setRightVisible(View.VISIBLE);
		}

		webview = (WebView) findViewById(R.id.webview);
		progress = (ProgressBar) findViewById(R.id.progress);
		configWebView();
		webview.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView() {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		if (tuwen) {
			// A picture-and-text page is mostly wide images: show it whole, scaled to the width.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay in this screen.
				view.loadUrl(url);
				return true;
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progress.setVisibility(View.VISIBLE);
				progress.setProgress(newProgress);
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the pages opened here before it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Opens the page shown now in the system browser.
		String current = webview.getUrl();
		if (current == null) {
			current = url;
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(current)));
	}
}
