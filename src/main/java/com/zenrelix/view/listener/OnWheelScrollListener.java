package com.zenrelix.view.listener;

import com.zenrelix.view.WheelView;

/**
 * 描述:可滚动轮监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始轮
	 * @param wheel 选择轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成时，轮
	 * @param wheel 选择轮
	 */
	void onScrollingFinished(WheelView wheel);
}
