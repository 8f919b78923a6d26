/*
 * Lists cities grouped by pinyin initial, with an A–Z side bar that jumps to a letter and briefly
 * shows it in a floating overlay. handleStateMessage gives each city a sort letter and reorders
 * the cities in the side bar's letter order. It then rebuilds the adapter, whose
 * letter-to-position map the side bar listener reads. Tapping a city opens district selection with
 * request code 110, passing "from" and the city name on in create mode. An OK reply is handed back
 * to this screen's caller.
 */
package com.zenrelix.wuye.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.pojo.login.LoginCityModel;
import com.zenrelix.util.TestPinYin4j;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.MyLetterListView;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市界面
 */
public class Select_City_Activity extends BasicAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener {
	private ListView citylist = null;
	private Select_City_Adapter adapter = null;
	/**
	 * A separate floating window, added in initOverlay and removed in onDestroy.
	 */
	private TextView overlay; // 对话框首字母textview
	private OverlayThread overlayThread; // 显示首字母对话框
	private Handler handler;
	private MyLetterListView letterListView; // A-Z listview
	public ILoginLogic loginLogic;
	private DialogUtils dialogUtils;
	/**
	 * Cities in side-bar letter order; every rebuilt adapter wraps this same list.
	 */
	private List<LoginCityModel> loginCityModelList;
	private boolean isLockMsg = false;

	@Override
	protected void onResume() {
		super.onResume();
		isLockMsg = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isLockMsg = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		dialogUtils = new DialogUtils(this);
		citylist = (ListView) findViewById(R.id.citylist);
		loginCityModelList = new ArrayList<LoginCityModel>();
		adapter = new Select_City_Adapter(this, loginCityModelList);
		citylist.setAdapter(adapter); // 给listview 设置adapter
		setListener();
		init();
		initLeter();
	}

	/**
	 * 初始化右边字母和中间对话框显示字母
	 */
	private void initLeter() {
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	@Override
	protected void initLogics() {
		loginLogic = (ILoginLogic) this.getLogicByInterfaceClass(ILoginLogic.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		if(isLockMsg){
			return;
		}
		List<LoginCityModel> tmpList;
		switch (msg.what) {
		case 130:
		case 101: {
			tmpList = (List<LoginCityModel>) msg.obj;
			// These two names get a temporary leading "c", so the first character handed to
			// getPinYinHeadChar is that letter rather than the Chinese one. The prefix is stripped
			// again once the list is ordered.
			for (LoginCityModel loginCityModel : tmpList) {
				if ("长沙市".equals(loginCityModel.getCityName())) {
					loginCityModel.setCityName("c长沙市");
				}
				if ("长春市".equals(loginCityModel.getCityName())) {
					loginCityModel.setCityName("c长春市");
				}
			}
			// Builds the ordered list letter by letter: for letters[j], every city whose sort
			// letter equals it is appended, so groups follow side-bar order and keep server order
			// inside a group. Starting at j = 1 means letters[0] is never matched, and a city
			// whose letter matches no entry is left out. Example: with letters[1..3] being a, b,
			// c, cities with sort letters c, b, c come out as b, c, c.
			for (int j = 1; j < letterListView.letters.length; j++) {
				String letters = letterListView.letters[j];
				for (int i = 0; i < tmpList.size(); i++) {
					LoginCityModel cityModel = tmpList.get(i);
					// Recomputed on every pass of the outer loop, but it depends only on the name,
					// so each pass writes the same letter.
					cityModel.setNameSort(TestPinYin4j.getPinYinHeadChar(cityModel.getCityName().substring(0, 1)));
					if (letters.equals(cityModel.getNameSort())) {
						loginCityModelList.add(tmpList.get(i));
					}
				}
			}
			for (LoginCityModel loginCityModel : loginCityModelList) {
				if ("c长沙市".equals(loginCityModel.getCityName())) {
					loginCityModel.setCityName("长沙市");
				}
				if ("c长春市".equals(loginCityModel.getCityName())) {
					loginCityModel.setCityName("长春市");
				}
			}
			// A new adapter is needed because Select_City_Adapter builds its letter index only in
			// its constructor, so notifyDataSetChanged alone would leave the index stale.
			setAdapter(loginCityModelList);
			// With no cities there is nothing to jump to, so the side bar is hidden.
			if (loginCityModelList.size() < 1) {
				letterListView.setVisibility(View.INVISIBLE);
			}
			break;
		}

		// 界面状态信息
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			break;
		case GjlMessageType.MSG_FAILED:
			dialogUtils.tipZenrelix("请求失败");
			break;
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading("加载城市列表...");
			break;
		case GjlMessageType.MSG_TIMEOUT:
			dialogUtils.tipZenrelix("网络超时");
			;
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			dialogUtils.tipZenrelix("网络错误");
			;
			break;
		}

	}

	/**
	 * 基础拼音数据集
	 */
	private List<LoginCityModel> returnCityModel(List<LoginCityModel> tmpList) {
		for (LoginCityModel loginCityModel : tmpList) {
			String firstChar = (String) loginCityModel.getCityName().subSequence(0, 1);
			loginCityModel.setNameSort(TestPinYin4j.getPinYinHeadChar(firstChar));
		}
		return tmpList;
	}

	private void setListener() {
		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Select_City_Activity.this,
						Select_Area_Activity.class);
				intent.putExtra("cityid", loginCityModelList.get(position).getCid());
				if ("create".equals(Select_City_Activity.this.getIntent().getStringExtra("from"))) {
					intent.putExtra("from", "create");
					intent.putExtra("cityname", loginCityModelList.get(position).getCityName());
				}
				Select_City_Activity.this.startActivityForResult(intent, 110);
			}
		});
	}


	@Override
	public void onLeftBtnClck() {
		this.finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 110) {
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		}
	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		// The overlay lives in its own application window, so it floats above the list. The
		// not-touchable and not-focusable flags let touches pass through to the list and side bar
		// beneath it.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no city are ignored. sections[position] is non-null here, because the
			// adapter sets it together with the map entry.
			if (adapter.alphaIndexer.get(s) != null) {
				int position = adapter.alphaIndexer.get(s);
				citylist.setSelection(position);
				overlay.setText(adapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before reposting restarts the timer, so dragging
				// across letters keeps the overlay shown until 1.5 s after the last change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * The argument is only null-checked; the adapter is always built over loginCityModelList.
	 */
	private void setAdapter(List<LoginCityModel> list) {
		if (list != null) {
			adapter = new Select_City_Adapter(this, loginCityModelList);
			citylist.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay window must be removed here, or the window manager keeps a view tied to a
		// destroyed activity.
		if (overlay != null) {
			WindowManager windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlay);
		}
		super.onDestroy();
	}
	
	// 加载城市列表

	private void init() {
		// "create" loads every city via selectAllCityList; any other value uses selectCityList.
		if ("create".equals(this.getIntent().getStringExtra("from"))) {
			this.loginLogic.selectAllCityList();			
		} else {
			this.loginLogic.selectCityList();
		}
	}

}
