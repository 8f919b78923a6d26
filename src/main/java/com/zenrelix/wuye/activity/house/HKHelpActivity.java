/*
 * Shows a swipeable help guide: onCreate builds four full-size ImageViews from the first four
 * entries of imgs, gives them to a ViewPager through ViewPagerAdapter, and collects four dot views
 * from the layout. The page-change listener keeps exactly one dot focused by restyling the newly
 * selected dot and resetting the one recorded in oldPosition. The header's left button closes the
 * screen and its right button opens HomeActivity.
 */
package com.zenrelix.wuye.activity.house;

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

/*
 * 家政维修使用帮助
 */
public class HKHelpActivity extends Activity implements View.OnClickListener,
		HeaderWidget.OnHeaderBtnClickListener {

	private List<View> lstDots = new ArrayList<View>();

	/**
	 * Starts at 0 because the pager opens on its first page, whose dot is the one reset on the
	 * first page change.
	 */
	private int oldPosition = 0;// 记录上一次点的位置

	private int[] imgs = { R.drawable.housesellx, R.drawable.housesell2x,
			R.drawable.housesell3x, R.drawable.housesell4x,
			R.drawable.housesell5x };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.housekeeping_help);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		List<View> lst = new ArrayList<View>();

		// The bound of 4 must match the four dots added below, because onPageSelected indexes
		// lstDots by page position; imgs has five entries, so its fifth image is never shown.
		for (int i = 0; i < 4; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			iv.setImageResource(imgs[i]);// set引导页视图
			lst.add(iv);
		}

		lstDots.add(findViewById(R.id.dot01));
		lstDots.add(findViewById(R.id.dot02));
		lstDots.add(findViewById(R.id.dot03));
		lstDots.add(findViewById(R.id.dot04));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(lst));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// The new dot is focused and then the previous one is reset; for example, moving
				// from page 0 to page 2 focuses dot03 and returns dot01 to normal.
				lstDots.get(position).setBackgroundResource(
						R.drawable.guide_dot_focused);
				lstDots.get(oldPosition).setBackgroundResource(
						R.drawable.guide_dot_normal);

				oldPosition = position;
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

	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		Intent i=new Intent(HKHelpActivity.this,HomeActivity.class);
		startActivity(i);
	}

}
