/*
 * Shows no layout: if the stored "curPage" preference is "LoginActivity" it closes at once,
 * otherwise it opens the go-to-login dialog through DialogUtils.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;

public class SinglePoiActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String curPage = SharePre.getInstance(this).getString("curPage", "");
		if(curPage.equals("LoginActivity")){
			finish();
		}else{
			DialogUtils dialogUtils = new DialogUtils(this);
			dialogUtils.goLoginZenrelix();
		}
	}

}
