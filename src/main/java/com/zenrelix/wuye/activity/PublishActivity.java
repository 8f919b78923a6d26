/*
 * Hosts three tabs, for topic, activity and vote, each running its own activity. The header's
 * "publish" text forwards the click to the activity behind the current tab, found by class name
 * through InterfaceUtil, by calling its onRefresh(0, null). The current tab is tracked in
 * defaulTab, which the tab-change listener updates. This class's own onRefresh, from the Task
 * interface, sets RESULT_OK and finishes.
 */
package com.zenrelix.wuye.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.Task;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.neighbor.SendPictureTextActivity;
import com.zenrelix.wuye.activity.vote.VoteNewActivity;

import java.util.HashMap;

@TargetApi(11)
public class PublishActivity extends TabActivity implements HeaderWidget.OnHeaderBtnClickListener,Task {
	private TextView publish;
	private TabHost m_tabHost;
	// 要切换的Activity
	@SuppressWarnings("unchecked")
	private Class fragmentArray[] = new Class[] { SendPictureTextActivity.class,
			RealeseActivity.class,VoteNewActivity.class };
	// 图片ID
	private int mImageViewArray[] = new int[] { R.drawable.topic_bg,
			R.drawable.activity_bg, R.drawable.vote_bg };
	// 选项卡图片文字
	private String mTextviewArray[] = new String[] { "话题", "活动", "投票" };
	/**
	 * Tag of the selected tab, starting at the first tab. Tags are the tab labels, because init
	 * passes mTextviewArray to newTabSpec.
	 */
	private String defaulTab = mTextviewArray[0];
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		// Registers this activity with InterfaceUtil, the same helper the publish click uses to
		// reach the tab activities by name.
		InterfaceUtil.addActivity(this);
		init();	
		// Attached after init, because init is what assigns m_tabHost.
		m_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				Log.d("zhi","当前的标签是"+tabId);
				// The tab id equals the label text, so the publish click can compare it with the
				// same strings.
				defaulTab = tabId;
				if("话题".equals(tabId)){
				}else if("活动".equals(tabId)){
				}else if("投票".equals(tabId)){
				}
			}
		});
		
	}
	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void init(){
		publish = (TextView) findViewById(R.id.publish);
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("话题".equals(defaulTab)){
					// The current tab's label picks which registered activity is asked to publish,
					// through onRefresh(0, null).
					InterfaceUtil.getActivityByName("SendPictureTextActivity").onRefresh(0, null);
				}else if("活动".equals(defaulTab)){
					// 调用发布活动方法
					InterfaceUtil.getActivityByName("RealeseActivity").onRefresh(0, null);
				}else if("投票".equals(defaulTab)){
					// 调用发布投票方法
					InterfaceUtil.getActivityByName("VoteNewActivity").onRefresh(0, null);
				}
			}
		});
		HeaderWidget headerWidget = (HeaderWidget) this.findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("发布中心");
		headerWidget.getRightImg().setVisibility(View.INVISIBLE);
		m_tabHost = getTabHost();
		// The class, icon and label arrays are indexed in parallel, so all three must stay the
		// same length and in the same order.
		for (int i = 0; i < fragmentArray.length; i++) {
			Intent intent = new Intent();
			intent.setClass(this, fragmentArray[i]);
			TabHost.TabSpec tabSpec = m_tabHost.newTabSpec(mTextviewArray[i]);
			tabSpec.setIndicator(getTabItemView(i));
			tabSpec.setContent(intent);
			m_tabHost.addTab(tabSpec);
		}
	}

	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
				null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		return view;
	}

	@Override
	public void onLeftBtnClck() {
		this.finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(int page, HashMap<String, Object> map) {
		// Reports RESULT_OK to whichever activity started this one, then closes it.
		PublishActivity.this.setResult(Activity.RESULT_OK);
		PublishActivity.this.finish();
	}
}
