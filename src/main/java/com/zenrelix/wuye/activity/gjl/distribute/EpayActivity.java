/*
 * Shows a payment web page, whose address comes from the "uri" intent extra, in a WebView with
 * JavaScript and zoom enabled. A progress bar appears while loading and is hidden when loading
 * reaches 100. The back key and the left header button both open a confirmation dialog. Confirming
 * starts HomeActivity and finishes this activity, and cancelling leaves the page as it is.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;

/**
 * Android使用WebView控件浏览网页内容.
 * 
 */
public class EpayActivity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener{
	private WebView webview;
	private ProgressBar progress=null;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epay);
		HeaderWidget headerWidget=(HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// If the extra is absent, url is null and is passed to loadUrl unchanged.
		url=getIntent().getStringExtra("uri");
		getViews();
		configWebView();
		// Assigned before loadUrl, so onProgressChanged, which uses progress directly, finds it
		// set when loading starts.
		progress=(ProgressBar) findViewById(R.id.progress);
		webview.loadUrl(url);

	}

	private void getViews() {
		webview = (WebView) findViewById(R.id.webview);
	}

	/**
	 * WebSettings配置,WebViewClient,WebChromeClient监听配置.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView(){
		WebSettings settings = webview.getSettings();

		settings.setJavaScriptEnabled(true);// 设置是否启用JavaScript脚本
		settings.setSupportZoom(true);// 设置是否支持使用其屏幕缩放控件和手势进行缩放
		settings.setBuiltInZoomControls(true);// 设置是否使用其内置的缩放机制

		webview.setWebViewClient(new WebViewClient() {// 重写WebViewClient以覆盖WebView在网页顶级框架中被要求加载新的URL行为

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
															String url) {// WebView将要加载URL关联(associated)的资源
						// Loading the link in the same view and returning true keeps the
						// navigation inside this WebView instead of handing it to another app.
						view.loadUrl(url);
						System.out.println("url>>>>" + url);
						return true;// 覆盖
					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {// favicon:网页图标
						super.onPageStarted(view, url, favicon);

					}

					@Override
					public void onReceivedSslError(WebView view,
												   SslErrorHandler handler, SslError error) {// 接收SSL错误
						// The page whose certificate check fails is not loaded, and the user is
						// not asked.
						handler.cancel();// 证书错误时取消加载
					}
				});

		webview.setWebChromeClient(new WebChromeClient() {// 重写WebChromeClient实现其回调方法

			@Override
			public void onProgressChanged(WebView view, int newProgress) {// 了解进度变化
				super.onProgressChanged(view, newProgress);
				// The bar is made visible on every update and hidden only at 100, so it reappears
				// for each new navigation.
				progress.setVisibility(View.VISIBLE);
				progress.setProgress(newProgress);
				if (newProgress == 100) {// 加载完成
					progress.setVisibility(View.GONE);
				}
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Returning true consumes the back key, so the activity closes only through the dialog;
		// other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击<返回>按钮
			ConfirmExit();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	public void ConfirmExit(){
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setTitle("提示");
		ad.setMessage("离开支付宝支付页面？");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// Confirming opens HomeActivity first and then finishes this activity.
				finishToHome();
			}
		});
		// The cancel listener does nothing, so the dialog just closes and the page stays loaded.
		ad.setNegativeButton("取消",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ad.show();
	}

	@Override
	public void onLeftBtnClck() {
		ConfirmExit();

	}

	@Override
	public void onRightBtnClick(View view) {

	}

	private void finishToHome(){
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}


}
