package com.zenrelix.view.listener;

import com.zenrelix.view.WheelView;

/**
 * 描述:点击滚动成员，数据改变触发
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当滚轮的值改变
	 * @param wheel 选择成员
	 * @param oldValue 老成员值
	 * @param newValue 新成员值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
