/*
 * Shows a four-page swipeable help guide of images, with a row of four dot indicators and a header
 * whose left button closes the screen and right button opens HomeActivity. onCreate builds one
 * full-size ImageView per drawable in imgs and hands them to a ViewPagerAdapter. A page-change
 * listener then moves the focused dot from the previously selected index, kept in oldPosition, to
 * the new one.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ViewPagerAdapter;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class HKHelpActivity extends Activity implements View.OnClickListener,HeaderWidget.OnHeaderBtnClickListener
{
	private HeaderWidget headerWidget;	
	
	//viewpager滑动标识
	private List<View> lstDots=new ArrayList<View>();
	/**
	 * Index of the dot currently shown as focused. It starts at 0 for the pager's first page and
	 * is updated after each selection so that the next change knows which dot to reset.
	 */
	private int oldPosition=0;
	private int[] imgs={R.drawable.housekeeperhelp1,R.drawable.housekeeperhelp2,R.drawable.housekeeperhelp3,
			R.drawable.housekeeperhelp4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_help);
		
		headerWidget=(HeaderWidget)findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);		
		
		//viewpage content 
	    List<View> lst=new ArrayList<View>();
	    ImageView iv;
	    // The count of 4 must match the length of imgs and the four dots added below; an index
	    // past either one throws.
	    for (int i = 0; i < 4; i++) {
	    	iv=new ImageView(this);
	    	iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    	iv.setImageResource(imgs[i]);
			lst.add(iv);
		}
	    
		//viewpager滑动标识
		lstDots.add(findViewById(R.id.dot01));
		lstDots.add(findViewById(R.id.dot02));
		lstDots.add(findViewById(R.id.dot03));	
		lstDots.add(findViewById(R.id.dot04));
		
		ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(lst));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) 
			{
				// The new dot is focused before the old one is reset, and oldPosition then moves
				// on. For example, swiping from page 0 to page 2 focuses dot03, resets dot01 and
				// stores 2.
				lstDots.get(position).setBackgroundResource(R.drawable.guide_dot_focused);
				lstDots.get(oldPosition).setBackgroundResource(R.drawable.guide_dot_normal);
				
				oldPosition=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}


	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HomeActivity.class));
	}

	
}
