/*
 * Shows the work_report_activity layout on top of BaseRequestAcitvity; it sends no request and
 * handles no input.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.os.Bundle;

import com.zenrelix.activity.R;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

public class WorkReportActivity extends BaseRequestAcitvity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_report_activity);
	}
}
