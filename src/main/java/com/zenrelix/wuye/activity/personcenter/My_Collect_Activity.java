/*
 * Shows the user's collected items as a TabActivity with six tabs, each launching its own
 * collection activity, switched by radio buttons spread over two inflated header layouts. onCreate
 * first inflates the headers into a ViewPager, then looks up views (several inside those headers),
 * then fills the title and tabs, and finally attaches click listeners. The order matters because
 * each step reads fields the earlier one set. Every click goes to onClick, which maps a radio
 * button to a tab tag, pages the header with the left and right buttons, or handles back and home.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ViewPagerAdapter;
import com.zenrelix.wuye.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class My_Collect_Activity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ImageButton  back_image_btn;           //返回按钮
	private ImageButton  home_image_btn;           //home按钮
	private RadioButton radio01,radio02,radio03,radio04,radio05,radio06;  //切换收藏分类的单选按钮
	private Button radioLeft,radioRight;           //构造切换按钮
	private TextView title_text;                   //标题
	private TabHost tabHost = null;
	/**
	 * Tab tags and indicators. Position i pairs with mTabClassArray[i] and with radio button
	 * radio0(i+1).
	 */
	private static String[] mTextViewArray = {
		"0","1","2","3","4","5"
	};
	/**
	 * The activity each tab launches, matched by index to mTextViewArray, so both arrays must keep
	 * the same order and length.
	 */
	private static Class[] mTabClassArray = {
		Collect_Announ_Activity.class,CollectTopicActivity.class,Collect_Coupon_Activity.class,Collect_Shop_Activity.class,
		Collect_Meal_Activity.class,Collect_Shop_Activity.class,
	};
	private ViewPager viewPager;
	private View view1,view2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires this call before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collect);
		// init must run before findViewById, because view1 and view2 are inflated there and
		// findViewById searches them for buttons; swapping the calls would throw a
		// NullPointerException.
		init();
		findViewById();
		initView();
		setListener();
	}
    
	private void init() {
		// The pager list receives only view1; view2 is still inflated so its buttons can be looked
		// up.
		List<View> lst=new ArrayList<View>();
		// Inflated without a parent, so these header views have no layout params from a container.
		view1 = LayoutInflater.from(this).inflate(R.layout.my_collect_header1, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.my_collect_header2, null);
		lst.add(view1);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(lst));
	}
    
	private void setListener(){
		back_image_btn   .setOnClickListener(this);
		home_image_btn     .setOnClickListener(this);
		radioLeft     .setOnClickListener(this);
		radioRight     .setOnClickListener(this);
		radio01.setOnClickListener(this);
		radio02.setOnClickListener(this);
		radio03.setOnClickListener(this);
		radio04.setOnClickListener(this);
		radio05.setOnClickListener(this);
		radio06.setOnClickListener(this);
	}
	
	private void initView(){
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("我的收藏");
		title_text.setTextColor(0xFFFFFFFF);
		home_image_btn.setVisibility(View.INVISIBLE);
		
		// Each tab uses the same string as its tag and indicator, and its content is an activity
		// intent. The first tab added is shown at start.
		tabHost = getTabHost();
		for(int i = 0; i < mTextViewArray.length; i++){
			TabHost.TabSpec tabSpec = tabHost
			.newTabSpec(mTextViewArray[i])
			.setIndicator(mTextViewArray[i])
			.setContent(getTabItemIntent(i));
			tabHost.addTab(tabSpec);
		}
	}
	
	private void findViewById() {
		back_image_btn  =  (ImageButton)findViewById(R.id.back_img_btn);
		title_text      =  (TextView)findViewById(R.id.title_tv);
		home_image_btn  =  (ImageButton)findViewById(R.id.home_btn);
		// radioLeft is found in view2 and radioRight in view1, so each header holds the button
		// that pages to the other.
		radioLeft        =  (Button) view2.findViewById(R.id.radioLeft);
		radioRight        =  (Button) view1.findViewById(R.id.radioRight);
		radio01         =  (RadioButton) view1.findViewById(R.id.radio01);
		radio02         =  (RadioButton) view1.findViewById(R.id.radio02);
		radio03         =  (RadioButton) view1.findViewById(R.id.radio03);
		radio04         =  (RadioButton) view2.findViewById(R.id.radio04);
		radio05         =  (RadioButton) view2.findViewById(R.id.radio05);
		radio06         =  (RadioButton) view2.findViewById(R.id.radio06);
		
		// Only radio01 and radio02 stay visible, so the user can pick only tags "0" and "1",
		// although all six tabs are added.
		radio03.setVisibility(View.GONE);
		radio04.setVisibility(View.GONE);
		radio05.setVisibility(View.GONE);
		radio06.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// radio0N selects tag N-1. For example, radio02 gives mTextViewArray[1] = "1", the tab
		// running CollectTopicActivity.
		switch(v.getId()){
		case R.id.radio01:
			tabHost.setCurrentTabByTag(mTextViewArray[0]);
			// The other buttons are cleared by hand because they sit in two separately inflated
			// layouts, so no single RadioGroup keeps them mutually exclusive.
			radio02.setChecked(false);
			radio03.setChecked(false);
			radio04.setChecked(false);
			radio05.setChecked(false);
			radio06.setChecked(false);
			break;
		case R.id.radio02:
			tabHost.setCurrentTabByTag(mTextViewArray[1]);
			radio01.setChecked(false);
			radio03.setChecked(false);
			radio04.setChecked(false);
			radio05.setChecked(false);
			radio06.setChecked(false);
			break;
		case R.id.radio03:
			tabHost.setCurrentTabByTag(mTextViewArray[2]);
			radio02.setChecked(false);
			radio01.setChecked(false);
			radio04.setChecked(false);
			radio05.setChecked(false);
			radio06.setChecked(false);
			break;
		case R.id.radio04:
			tabHost.setCurrentTabByTag(mTextViewArray[3]);
			radio02.setChecked(false);
			radio03.setChecked(false);
			radio01.setChecked(false);
			radio05.setChecked(false);
			radio06.setChecked(false);
			break;
		case R.id.radio05:
			tabHost.setCurrentTabByTag(mTextViewArray[4]);
			radio02.setChecked(false);
			radio03.setChecked(false);
			radio04.setChecked(false);
			radio01.setChecked(false);
			radio06.setChecked(false);
			break;
		case R.id.radioRight:
			// Pages the header pager to index 1; radioLeft below returns it to index 0.
			viewPager.setCurrentItem(1);
			break;
		case R.id.radioLeft:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio06:
			tabHost.setCurrentTabByTag(mTextViewArray[5]);
			radio02.setChecked(false);
			radio03.setChecked(false);
			radio04.setChecked(false);
			radio05.setChecked(false);
			radio01.setChecked(false);
			break;
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.home_btn:
			// Starts HomeActivity without finishing this one, so Back returns here.
			startActivity(new Intent(this, HomeActivity.class));
			break;
		default:break;
		}
	}
	
	private Intent getTabItemIntent(int index) {
		// Tab intents carry no extras; the target is chosen only by index.
		Intent intent = new Intent(this, mTabClassArray[index]);
		return intent;
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
  
}
