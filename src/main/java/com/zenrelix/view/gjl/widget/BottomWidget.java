/*
 * Provides a four-button bottom navigation bar in which each button maps to an activity. On a
 * press, onClick launches that activity and finishes the hosting one, unless the host already is
 * that activity, in which case nothing happens. Only the two-argument constructor, used when
 * inflating from XML, inflates the layout and wires the buttons.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.wuye.activity.custom.HomelyServiceActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

public class BottomWidget extends LinearLayout implements View.OnClickListener {

	private Button miniSNS;
	private Button neighborCenter;
	private Button homeKeeper;
	private Button personalCenter;
	/**
	 * Both the launch below and the instanceof checks depend on this being the hosting Activity.
	 */
	private Context context;

	public BottomWidget(Context context) {
		super(context, null);
		this.context = context;
	}

	public BottomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.base_bottom__layout, this, true);
		miniSNS = (Button) view.findViewById(R.id.miniSNS_bt);
		neighborCenter = (Button) view.findViewById(R.id.neighborCenter_bt);
		homeKeeper = (Button) view.findViewById(R.id.homeKeeper_bt);
		personalCenter = (Button) view.findViewById(R.id.personalCenter_bt);

		miniSNS.setOnClickListener(this);
		neighborCenter.setOnClickListener(this);
		homeKeeper.setOnClickListener(this);
		personalCenter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Stays null for the current screen's own button or an unknown id, which skips navigation.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.miniSNS_bt:
			if (!(context instanceof UIMainTabsActivity)) {
				cls = UIMainTabsActivity.class;
			}
			break;

		case R.id.neighborCenter_bt:
			if (!(context instanceof NeighborCircleActivity)) {
				cls = NeighborCircleActivity.class;
			}
			break;

		case R.id.homeKeeper_bt:
			if (!(context instanceof HomelyServiceActivity)) {
				cls = HomelyServiceActivity.class;
			}
			break;

		case R.id.personalCenter_bt:
			if (!(context instanceof Person_Center_Activity)) {
				cls = Person_Center_Activity.class;
			}
			break;
		default:
			break;
		}
		if (cls != null) {
			intent.setClass(context, cls);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}

}
