/*
 * Wraps the inflated report_info_header layout in a vertical LinearLayout so it can head a list;
 * callers reach its widgets through mContainer.
 */
package com.zenrelix.view.wuye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;

/**
 * 类说明: 任务/工作报告详情列表的头部, 显示报告本身. 其中的控件通过 mContainer 查找.
 */
public class ReportInfoHeader extends LinearLayout {

	/**
	 * Root of the report_info_header layout.
	 */
	public LinearLayout mContainer;

	public ReportInfoHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The layout is inflated without a parent, so the addView below supplies its full-width,
		// wrapped-height params.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.report_info_header, null);
		addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
