/*
 * Shows an emoticon picker as pages of 28 face images, seven per row, in a ViewPager with page
 * dots. initDatas builds one list of maps per page, each map holding an image resource id under
 * "ItemImage" and a text code under "ItemText". The constructor turns each page into a GridView
 * bound by a SimpleAdapter, and tapping a face passes its resource id and text code to the
 * OnFaceItemClickListener.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceViewPager extends FrameLayout {
	private List<View> lstDots = new ArrayList<View>();
	private int oldPosition = 0;
	private OnFaceItemClickListener listener;

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.face_viewpager, this);
		 // Final so the click listeners below read the same page lists their grids were built
		 // from.
		 final ArrayList<ArrayList<HashMap<String, Object>>> datas = initDatas();
		final List<View> lst = new ArrayList<View>();
		for (int i = 0; i < datas.size(); i++) {
			final int index = i;
			GridView gridView = new GridView(context);
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(7);
			SimpleAdapter mSchedule = new SimpleAdapter(context, datas.get(index), R.layout.face_viewpager_item,
					new String[] { "ItemImage" }, new int[] { R.id.ItemImage });
			gridView.setAdapter(mSchedule);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						// The id was stored as an Integer, so its string form parses back to the
						// same int.
						int imgResouce=Integer.parseInt(datas.get(index).get(position).get("ItemImage")
								.toString());
						String text=datas.get(index).get(position).get("ItemText").toString();
						listener.ontFaceItemClick(imgResouce,text);
					}
				}
			});
			lst.add(gridView);
		}
		// The dot row is fixed at six views from the layout, and onPageSelected indexes it by page
		// position.
		lstDots.add(findViewById(R.id.dot01));
		lstDots.add(findViewById(R.id.dot02));
		lstDots.add(findViewById(R.id.dot03));
		lstDots.add(findViewById(R.id.dot04));
		lstDots.add(findViewById(R.id.dot05));
		lstDots.add(findViewById(R.id.dot06));
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter(lst));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lstDots.get(position).setBackgroundResource(R.drawable.face_dot_focused);
				lstDots.get(oldPosition).setBackgroundResource(R.drawable.face_dot_normal);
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

	/**
	 * Walks every drawable id from f_static_000 up to and including f_static_142_, relying on
	 * those ids being consecutive in R. A new page starts whenever the running count j is a
	 * multiple of 28: j from 0 to 27 fill the first page, and j = 28 opens the second.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> initDatas() {
		ArrayList<ArrayList<HashMap<String, Object>>> datas = new ArrayList<ArrayList<HashMap<String, Object>>>();
		ArrayList<HashMap<String, Object>> lst = null;
		int iamgeId = R.drawable.f_static_000;
		HashMap<String, Object> map = null;
		int txt = 0;
		int j=0;
		for (int i = iamgeId; i <=R.drawable.f_static_142_; i++,j++) {
			if(j%28==0){
				if(lst!=null){
					datas.add(lst);
				}
				lst = new ArrayList<HashMap<String, Object>>();
			}
			map = new HashMap<String, Object>();
			map.put("ItemImage", i);
			// Text codes count from zero in image order, giving "[/0]", "[/1]" and so on.
			map.put("ItemText", "[/" + (txt++) + "]");
			lst.add(map);
		}
		// The loop adds a page only when it starts the next one, so the last, possibly partial
		// page is added here.
		datas.add(lst);
		return datas;
	}
	public void setOnFaceItemClickListener(OnFaceItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnFaceItemClickListener {
		public void ontFaceItemClick(int imgId, String imgTxt);
	}
}
