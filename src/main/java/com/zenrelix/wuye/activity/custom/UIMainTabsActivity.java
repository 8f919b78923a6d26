/*
 * Hosts four tabs, tagged "1" to "4", in a TabActivity and drives them from a custom bottom bar of
 * three items. Each tab's intent pairs the mTabClass and types entries at the same index.
 * Switching tabs always calls recoverTextAndImageColor first, which un-highlights the tab being
 * left, and then highlights the new item's icon and text. Users whose UID is "-1" get a visitor
 * dialog for two of the items and are moved to tag "3" at start. A long press on the voice button
 * opens a speech recognizer dialog whose partial results collect in buffer and go to
 * VoiceResultAct once the last one arrives.
 */
package com.zenrelix.wuye.activity.custom;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zenrelix.activity.R;
import com.zenrelix.util.JsonParser;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.ExitAppUtils;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.VoiceResultAct;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

/**
 * description: 主框架布局
 */

public class UIMainTabsActivity extends TabActivity implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Serves as both tag and indicator text; index i matches mTabClass[i] and types[i], and tag
	 * "3" (index 2) has no bottom-bar item.
	 */
	private static String[] mTextView = { "1", "2", "3", "4" };
	// 用Class数组保存Tab对应的Activity
	private static Class[] mTabClass = { NeighborCircleActivity.class,
			HomelyServiceActivity.class,

			NeighborClassActivity.class, Person_Center_Activity.class };
	// TapHost 声明
	private TabHost tabHost = null;

	// 我的邻里的控件
	private LinearLayout neigorCenter_ll;
	private ImageView neigorCenter_img;
	private TextView neigorCenter_tv;

	// 家政服务的控件
	private LinearLayout homelyService_ll;
	private ImageView homelyService_img;
	private TextView homelyService_tv;

	// 个人中心的控件
	private LinearLayout personCenter_ll;
	private ImageView personCenter_img;
	private TextView personCenter_tv;

	private RecognizerDialog iatDialog;
	private ImageButton home_image_btn, back_image_btn;
	private SharedPreferences mSharedPreferences;
	private Toast mToast;

	/**
	 * Sent as the "type" extra to the tab at the same index; for example, tab index 1,
	 * HomelyServiceActivity, receives "0".
	 */
	private String[] types = { "-1", "0", "2", "1" };
	private DialogUtils dialogUtils;
	// 语音功能
	private ImageView voice;
	/**
	 * Gathers recognized text across partial results of one session and is replaced on every long
	 * press.
	 */
	StringBuffer buffer = new StringBuffer();
	private SpeechRecognizer mIat;
	/**
	 * Name of the preferences file that setParam reads its speech settings from.
	 */
	public static final String PREFER_NAME = "com.iflytek.setting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uimain_tabs_activity);
		// initview clicks the voice button, whose handler needs the dialogs for a visitor.
		dialogUtils = new DialogUtils(this);
		// initview must run before initData, because initData reads tabHost, which initview sets.
		initview();
		initData();
		// The speech utility is created before the recognizer and the dialog that depend on it.
		SpeechUtility
				.createUtility(this, SpeechConstant.APPID + "=" + "YOUR_APP_ID");
		mSharedPreferences = getSharedPreferences(PREFER_NAME,
				Activity.MODE_PRIVATE);
		// mIat must exist before setParam, which writes every parameter onto it.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		setParam();
		iatDialog = new RecognizerDialog(this, mInitListener);
		// One Toast is reused by showTip, so each new message replaces the text of the last.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

	}

	private void initview() {
		voice = (ImageView) this.findViewById(R.id.voicBtn);
		voice.setOnClickListener(this);
		voice.setOnLongClickListener(this);
		tabHost = getTabHost();
		TabHost.TabSpec tabSpec;
		// Tabs are added in index order, so tag "1" is the current tab until something switches
		// it.
		for (int i = 0; i < mTextView.length; i++) {
			tabSpec = tabHost.newTabSpec(mTextView[i]).setIndicator(
					mTextView[i]).setContent(
					getTabIntent(i));
			tabHost.addTab(tabSpec);
		}
		// 我的邻里
		neigorCenter_ll = (LinearLayout) findViewById(R.id.neigorCenter_ll);

		homelyService_ll = (LinearLayout) findViewById(R.id.homelyService_ll);
		// 个人中心
		personCenter_ll = (LinearLayout) findViewById(R.id.personCenter_ll);

		neigorCenter_ll.setOnClickListener(this);
		homelyService_ll.setOnClickListener(this);
		personCenter_ll.setOnClickListener(this);

		// 我的邻里的图标
		neigorCenter_img = (ImageView) findViewById(R.id.neigorCenter_img);
		homelyService_img = (ImageView) findViewById(R.id.homelyService_img);
		personCenter_img = (ImageView) findViewById(R.id.personCenter_img);
		neigorCenter_tv = (TextView) findViewById(R.id.neigorCenter_tv);
		homelyService_tv = (TextView) findViewById(R.id.homelyService_tv);
		personCenter_tv = (TextView) findViewById(R.id.personCenter_tv);

	

		// Only the text is turned green here; the performClick below runs onClick's voicBtn case.
		// For a logged-in user that resets tab "1" and moves to tag "2", so the app opens on the
		// home-services tab.
		neigorCenter_tv.setTextColor(getResources().getColor(R.color.bg_green));

		// 开始执行homelyService_ll，语音功能
		voice.performClick();

	}

	// 数据初始化
	private void initData() {
		// For a visitor the startup click only showed the dialog, so the current tab is still "1";
		// it is reset and the visitor is moved to tag "3".
		if (LifevaleApp.getCurUser().getUID().equals("-1")) {
			recoverTextAndImageColor();
			// The bottom bar has no item for this tab, so nothing is highlighted.
			tabHost.setCurrentTabByTag(mTextView[2]);
		}
	}

	private Intent getTabIntent(int index) {
		// index must be 0 to 3, the shared length of mTabClass and types.
		Intent i = new Intent(this, mTabClass[index]);
		i.putExtra("type", this.types[index]);
		return i;
	}

	// 界面跳转，三个按钮的功能
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 我的邻里
		case R.id.neigorCenter_ll:
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
			} else {
				recoverTextAndImageColor();
				tabHost.setCurrentTabByTag(mTextView[0]);
				neigorCenter_img
						.setImageResource(R.drawable.icon_dongtai_press2x);
				neigorCenter_tv.setTextColor(getResources().getColor(
						R.color.bg_green));
			}

			break;

		// 个人中心界面跳转
		case R.id.personCenter_ll:
			// Unlike the other two items, this one has no visitor check.
			recoverTextAndImageColor();
			tabHost.setCurrentTabByTag(mTextView[3]);
			personCenter_img
					.setImageResource(R.drawable.icon_bottom_person_press2x);
			personCenter_tv.setTextColor(getResources().getColor(
					R.color.bg_green));

			break;

		// 语音界面跳转
		case R.id.homelyService_ll:
		// A plain tap on the voice button acts like the home-services item; recognition starts
		// only on a long press.
		case R.id.voicBtn:
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
			} else {
				recoverTextAndImageColor();
				tabHost.setCurrentTabByTag(mTextView[1]);
				homelyService_img
						.setImageResource(R.drawable.icon_bottom_customer_press2x);
				homelyService_tv.setTextColor(getResources().getColor(
						R.color.bg_green));
			}
			break;
		}
	}

	// 语音功能
	@Override
	public boolean onLongClick(View v) {
		// A fresh buffer keeps the previous utterance out of this session's result.
		buffer = new StringBuffer();
		iatDialog.setListener(recognizerDialogListener);
		iatDialog.show();
		// Returning true consumes the long press, so the click handler does not also run.
		return true;
	}

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("zhi", "SpeechRecognizer init() code = " + code);
			// A successful init enables the home-services bar item; any other code is only logged.
			if (code == ErrorCode.SUCCESS) {
				findViewById(R.id.homelyService_ll).setEnabled(true);
			}
		}
	};

	private void showTip(final String str) {
		// Posts to the UI thread so recognizer callbacks can call showTip from any thread.
		UIMainTabsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});

	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.i("zhi", results.getResultString());
			// Each partial result is parsed and trimmed before it is appended. On the last one the
			// whole buffer goes to VoiceResultAct with every "。" removed, so "打开。" followed by
			// "门。" becomes "打开门".
			String text = JsonParser.parseIatResult(results.getResultString());
			buffer.append(text.trim());
			Log.i("zhi", buffer.toString());
			if (isLast) {
				Intent intent = new Intent(UIMainTabsActivity.this,
						VoiceResultAct.class);
				intent.putExtra("result", buffer.toString().replace("。", ""));
				startActivity(intent);
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			// An error only shows a toast, and the text gathered so far stays in buffer.
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {

			String text = JsonParser.parseIatResult(results.getResultString());
			buffer.append(text);
			showTip(buffer.toString());
		}

		@Override
		public void onVolumeChanged(int volume) {
			showTip("当前正在说话，音量大小：" + volume);
		}

	};

	public void setParam() {
		// Reads the preferences again even though onCreate already loaded them into the same
		// field.
		mSharedPreferences = getSharedPreferences(PREFER_NAME,
				Activity.MODE_PRIVATE);

		// 设置语言区域
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Only "en_us" selects English with no accent; any other value, including the default
		// "mandarin", keeps zh_cn and is passed on as the accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString(
				"iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString(
				"iat_vadeos_preference", "1000"));

		// 设置标点符号,默认：1（有标点）
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString(
				"iat_punc_preference", "1"));

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,
				"/sdcard/iflytek/wavaudio.pcm");
	}

	public void recoverTextAndImageColor() {
		// Looks at the tab being left, so callers must run it before setCurrentTabByTag; tag "3"
		// has no bar item, so nothing is reset for it.
		String str = tabHost.getCurrentTabTag();
		if (str.equals(mTextView[0])) {
			neigorCenter_img
					.setImageResource(R.drawable.icon_dongtai_normal2x);
			neigorCenter_tv.setTextColor(getResources()
					.getColor(R.color.grgray));
		}

		if (str.equals(mTextView[1])) {
			homelyService_img
					.setImageResource(R.drawable.icon_bottom_customer_normal2x);
			homelyService_tv.setTextColor(getResources().getColor(
					R.color.grgray));
		}

		if (str.equals(mTextView[3])) {
			personCenter_img
					.setImageResource(R.drawable.icon_bottom_person_normal2x);
			personCenter_tv.setTextColor(getResources()
					.getColor(R.color.grgray));
		}
	}

	@Override
	protected void onResume() {
		SpeechUtility.getUtility().checkServiceInstalled();
		super.onResume();
		// The exitSystem flag comes from the launching intent; when true, LoginActivity is started
		// with two extras and this activity finishes.
		boolean bo = this.getIntent().getBooleanExtra("exitSystem", false);
		if (bo) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("not_auto_login", 100);
			intent.putExtra("clearCom", 200);
			this.startActivity(intent);
			this.finish();
		}
	};

	// 退出系统
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		// Every back event except ACTION_UP is kept from the default handler. Only the first
		// key-down, not its repeats, goes to ExitAppUtils.exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (event.getRepeatCount() == 0) {
				ExitAppUtils.exit(this, "再按一次返回键退出生活谷");
			}
			res = false;
		} else {
			res = super.dispatchKeyEvent(event);
		}
		return res;
	};

	@Override
	protected void onDestroy() {
		// Any running recognition session is cancelled before the recognizer is destroyed.
		mIat.cancel();
		// 退出时释放连接
		mIat.destroy();
		super.onDestroy();
	}

}
