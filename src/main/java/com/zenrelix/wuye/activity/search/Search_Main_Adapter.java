/*
 * Grid adapter for the nine search categories, where each cell shows an icon as its background and
 * a label. picIds starts as the unselected icon array of this adapter's own Search_Init_Data.
 * setViewItemImage overwrites picIds in place and records the per-position label colour in
 * textColor, and getView reads both. getCount follows picIds, so the grid has nine cells, and the
 * labels come from this class's own nine-entry array.
 */
package com.zenrelix.wuye.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * GridView
 */
public class Search_Main_Adapter extends BaseAdapter {
	private Context context = null;

	/* 一组图片id */
	private int[] picIds = null;
	private String[] name = null;
	public Search_Init_Data initData = null;
	/**
	 * Kept separately because picIds is overwritten in place, so this is where an unselected icon
	 * is restored from.
	 */
	private int[] picResSecond = { R.drawable.search_unselecteddynamic2x,// 未选中
			R.drawable.search_unselectedactivity2x,
			R.drawable.search_unselectedcontact2x,
			R.drawable.search_unselectedtopic2x,
			R.drawable.search_unselectedcoupon2x,
			R.drawable.search_unselectedgroup2x,
			R.drawable.search_unselectedmerchandise2x,
			R.drawable.search_unselectedmeal2x, R.drawable.search_unselectedstore2x };
	// 图例文字名称
	private final String[] search_Item = { "资讯", "活动", "通讯录", "话题", "优惠券",
			"团购", "商品", "套餐", "店铺" };
	/**
	 * Keys are positions written as strings; a position that was never toggled has no entry and
	 * keeps the colour its view already has.
	 */
	private Map<String, Boolean> textColor = new HashMap<String, Boolean>();
	public LayoutInflater layoutContainer;
	private boolean[] flag;

	public final class ListItemView { // 自定义控件集合
		public ImageView image;
		public TextView text;
	}

	public Search_Main_Adapter(Context context, boolean[] flag) {
		initData = new Search_Init_Data();
		this.context = context;
		this.picIds = initData.getPicResSecond();
		layoutContainer = LayoutInflater.from(context);
		name = this.getSearch_Item();
		this.flag = flag;
	}

	// 图例文字名称
	private String[] getSearch_Item() {
		return this.search_Item;
	}

	// 视图中Item图片设置
	public void setViewItemImage(int index, boolean isPressed) {
		if (index >= 0 || index < picIds.length) {
			// Example: index 2 pressed sets picIds[2] to the selected contact icon; released
			// restores the unselected contact icon from picResSecond.
			if (isPressed) {
				picIds[index] = initData.getPicRes()[index];
			} else {
				picIds[index] = picResSecond[index];
			}
			textColor.put(String.valueOf(index), isPressed);
		}
	}

	@Override
	public int getCount() {
		return picIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both the drawable id currently shown in that cell.
		return picIds[position];
	}

	@Override
	public long getItemId(int position) {
		return picIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		/*
		 * tag标签类似于hashMap类型的语法，是一种key-value机制的应用。为了减少findViewById()次数，提高速度。
		 */
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = layoutContainer.inflate(R.layout.grid_item, null);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.image);
			listItemView.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The icon is read at draw time, so calling notifyDataSetChanged after setViewItemImage is
		// enough to show the new state.
		listItemView.image.setBackgroundResource(picIds[position]); // 设置子视图图片
		listItemView.text.setText(name[position]); // 设置子视图图片标签
		if (textColor.containsKey(String.valueOf(position))) {
			if (textColor.get(String.valueOf(position))) {
				listItemView.text.setTextColor(context.getResources().getColor(
						R.color.search_model_name));
			} else {
				listItemView.text.setTextColor(context.getResources().getColor(
						R.color.search_model_name_unselect));
			}

		}

		return convertView;
	}

}
