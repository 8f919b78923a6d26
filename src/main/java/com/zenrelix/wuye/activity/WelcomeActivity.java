/*
 * Runs the splash screen: on creation it requests an advertisement description in the background,
 * and when that returns it starts a version check and then downloads the ad image, starts the
 * countdown, or shows the help pager. A downloaded image is shown with a visible countdown, driven
 * by a Runnable that the shared Handler reposts each second. The same Handler disconnects the
 * image connection five seconds after it opens. When the countdown ends, or the image download
 * yields no bitmap, goWhere either opens the login screen with the latest version-check result or
 * reveals the help pager and sets the hasHelp preference.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HomeParse;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.CheckVersionModel;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.login.LoginActivity;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	/**
	 * 是否需要帮助
	 */
	private boolean hasHelp = false;
	private View layoutTime;
	private TextView tvTime;
	private ImageView ivWel;
	private ViewPager viewPager;
	private SharePre sharePre;
	private Runnable runnable;
	public IPersonCenterLogic checkVersionLogic;
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					HttpURLConnection conn = (HttpURLConnection) msg.obj;
					conn.disconnect();
				} catch (Exception e) {
					System.out.println("disconnect>>>"+e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * The Runnable decrements before it displays, so the screen shows 2, 1, 0 at one-second steps.
	 * goWhere runs on the fourth tick, about four seconds after the first post.
	 */
	private int timeCount = 3;
    /**
     * Starts as an empty model and is replaced only when the version check answers with action
     * 800. If the countdown ends first, the login screen receives this empty model.
     */
    private  CheckVersionModel checkVersionModel = new CheckVersionModel();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		ivWel = (ImageView) findViewById(R.id.ivWel);
		layoutTime = findViewById(R.id.layoutTime);
		tvTime = (TextView) findViewById(R.id.tvTime);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		layoutTime.setVisibility(View.INVISIBLE);
		sharePre = SharePre.getInstance(this);
		hasHelp=sharePre.getBoolean("hasHelp", true);
		// Each run reposts itself one second later until timeCount drops below zero, and then
		// calls goWhere instead of reposting.
		runnable = new Runnable() {

			@Override
			public void run() {
				timeCount--;
				if (timeCount > -1) {
					tvTime.setText(timeCount+"");
				}
				if (timeCount<=-1) {
					goWhere();
				}else {
					handler.postDelayed(runnable, 1000);
				}
			}
		};
		
		ArrayList<Integer> datas = new ArrayList<Integer>();
		datas.add(R.drawable.help1);
		datas.add(R.drawable.help2);
		datas.add(R.drawable.help3);
		datas.add(R.drawable.help4);
		datas.add(R.drawable.help5);
		datas.add(R.drawable.help6);

		// Everything after the layout setup is driven from this task's onPostExecute, which
		// chooses the ad, countdown or help path.
		new GetAdTask().execute();
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Removing the pending tick keeps the countdown from calling goWhere after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void goWhere() {
		if (hasHelp) {
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			intent.putExtra("modelUpdate", checkVersionModel);
			startActivity(intent);
			finish();
		} else {
			viewPager.setVisibility(View.VISIBLE);
			sharePre.setBoolean("hasHelp", true);
		}
		    
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	private String getVersionCode(Context context) {
		String versionName = "";
		try {
			// 获取软件版本名，对应AndroidManifest.xml下android:versionName
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 检查版本更新
	 */
	private void version_check() {
		checkVersionLogic = new PersonCenterLogic();
		String version = getVersionCode(this);
		// The listener only stores the result and never triggers navigation, so this check runs
		// alongside the countdown and may finish after goWhere.
		checkVersionLogic.checkVersion(
				version, "GetVersion", "2", new HttpDataListener() {

					@Override
					public void onResult(int action, Response response) {
						switch (action) {
						case 800:
							checkVersionModel= (CheckVersionModel) response.getObj();
							break;
						default:
							break;
						}

					}
				});
	}

	/**
	 * On a decoded bitmap it shows the image, reveals the timer and starts the countdown. On any
	 * failure the result is null and it goes straight to goWhere.
	 */
	class ImageTask extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageView;

		public ImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream is = null;
			BufferedOutputStream out = null;
			Bitmap bitmap = null;
			try {
				System.out.println("图片下载start--------------");
				// On API levels below 8, HTTP keep-alive is switched off process-wide through this
				// system property.
				if (Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// Schedules this connection to be disconnected five seconds from now through the
				// shared Handler. The message is sent whether or not the read has already
				// finished.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = conn;
				handler.sendMessageDelayed(msg, 5000);

				ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				out = new BufferedOutputStream(dataStream, 8192);

				int b;
				// The bytes are buffered in memory so the whole image can be decoded in one call.
				// Undecodable data leaves bitmap null.
				while ((b = is.read()) != -1) {
					out.write(b);
				}
				out.flush();
				out.close();
				byte[] byteDatas = dataStream.toByteArray();
				System.out.println(">>>>>" + byteDatas.length);
				bitmap = BitmapFactory.decodeByteArray(byteDatas, 0,
						byteDatas.length);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			System.out.println("图片下载end--------------bitmap>" + bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				imageView.setImageBitmap(result);
				layoutTime.setVisibility(View.VISIBLE);
				handler.postDelayed(runnable, 1000);
			} else {
				goWhere();
			}
		}
	}

	/**
	 * 获取广告
	 */
	class GetAdTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			HttpURLConnection conn = null;
			BufferedReader br = null;
			try {
				System.out.println("广告请求start--------------");
				if (Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}
				URL url = new URL(GjlUrl.HouseKeeping.WEL_URL);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"text/html; charset=UTF-8");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("width",
						getWindowManager().getDefaultDisplay().getWidth() + "");
				map.put("action", "boot-strap");
				map.put("height",
						getWindowManager().getDefaultDisplay().getHeight() + "");
				JSONObject json = new JSONObject(map);
				String paramStr = json.toString();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream(), "UTF-8");
				out.write(paramStr.toString());
				out.close();
				br = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				for (String line = br.readLine(); line != null; line = br
						.readLine()) {
					// Each line is prefixed with a newline, so a non-empty result begins with one,
					// and the parser receives it in that form.
					result += "\n" + line;
				}
				System.out.println("请求结果：");
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (br != null) {
					try {
						br.close();
					} catch (Exception ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			System.out.println("广告请求end--------------result>" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			String url = HomeParse.parseWelcomeUrl(result);
			// Started here so that the check runs in parallel with the image download or the
			// countdown.
			version_check();
			if (!url.equals("")) {
				new ImageTask(ivWel).execute(url);
			} else {
				// Without an ad, the countdown still runs with the timer hidden, so login opens
				// after the same four ticks. When hasHelp is false, the pager is shown and no
				// countdown is started.
				if (hasHelp){
					layoutTime.setVisibility(View.INVISIBLE);
					handler.postDelayed(runnable, 1000);
				}else{
					viewPager.setVisibility(View.VISIBLE);
					sharePre.setBoolean("hasHelp", true);
				}						
			}
		}
	}

}
