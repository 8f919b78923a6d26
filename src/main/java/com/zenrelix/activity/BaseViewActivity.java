/*
 * An activity that only shows the activity_base_view layout when created and adds no other
 * behaviour.
 */
package com.zenrelix.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_view);
	}

}
