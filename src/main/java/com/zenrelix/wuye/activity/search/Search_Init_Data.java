/*
 * Holds the search screen's category labels and two drawable tables, one for selected icons and
 * one for unselected icons, which callers read by index through the getters. Each instance builds
 * its own arrays, so a caller that writes into a returned array changes only that instance.
 */
package com.zenrelix.wuye.activity.search;

import com.zenrelix.activity.R;

/**
 * 初始化数据类
 */

public class Search_Init_Data {

	// 图例文字名称
	private final String[] search_Item = { "资讯", "活动", "我的通讯录", "话题", "优惠券",
			"团购", "商品", "套餐", "店铺", "小区通讯录" };
	
	/**
	 * Selected icons; index i here pairs with index i of the unselected table below.
	 */
	private final int[] picRes = { R.drawable.search_selecteddynamic2x,// 选中
			R.drawable.search_selectedactivity2x,
			R.drawable.search_selectedcontact2x,
			R.drawable.search_selectedtopic2x,
			R.drawable.search_selectedcoupon2x,
			R.drawable.search_selectedgroup2x,
			R.drawable.search_selectedmerchandise2x,
			R.drawable.search_selectedmeal2x, R.drawable.search_selectedstore2x};
	// 图例图片
	private final int[] picResSecond = {R.drawable.search_unselecteddynamic2x,// 未选中
			R.drawable.search_unselectedactivity2x,
			R.drawable.search_unselectedcontact2x,
			R.drawable.search_unselectedtopic2x,
			R.drawable.search_unselectedcoupon2x,
			R.drawable.search_unselectedgroup2x,
			R.drawable.search_unselectedmerchandise2x,
			R.drawable.search_unselectedmeal2x, R.drawable.search_unselectedstore2x};
	
	public int[] getPicResSecond() {
		return picResSecond;
	}

	public int[] getPicRes() {
		return picRes;
	}

	public String[] getSearch_Item() {
		return this.search_Item;
	}


}
