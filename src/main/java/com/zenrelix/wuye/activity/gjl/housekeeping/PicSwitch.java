/*
 * Shows the image URLs from the "datas" extra in a swipeable pager, opened at the "startIndex"
 * extra, with a "current/total" counter that updates on each page change.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ViewPagerImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 * 
 */
public class PicSwitch extends Activity implements View.OnClickListener {

	private TextView tvNum;
	private int totalSize=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_switch);
		tvNum = (TextView) findViewById(R.id.tvNum);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<String> datas=new ArrayList<String>();
		int startIndex = 0;
		try{
			// A missing "datas" extra makes addAll throw; the catch leaves the list empty, so the
			// counter is blanked below.
			datas.addAll(getIntent().getStringArrayListExtra("datas"));
			startIndex = getIntent().getIntExtra("startIndex", 0);
			viewPager.setAdapter(new ViewPagerImageAdapter(this, datas));
	        viewPager.setCurrentItem(startIndex); 
		}catch(Exception e){
			e.printStackTrace();
		}
        
        totalSize=datas.size();
        if(totalSize>0){
        	// Positions are zero-based, so startIndex 2 with 5 images shows "3/5".
        	tvNum.setText((startIndex + 1) + "/" + totalSize);
        }else{
        	tvNum.setText("");
        }
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int curIndex) {
				// totalSize is fixed at creation, so swiping to position 4 of 5 images shows
				// "5/5".
				String curNo = (curIndex + 1) + "";
				tvNum.setText(curNo + "/" + totalSize);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutParent:
			finish();
			break;
		}

	}
}
