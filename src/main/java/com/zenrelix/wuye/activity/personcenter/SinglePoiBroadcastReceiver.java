/*
 * Reacts to broadcasts. A "com.zenrelix.login.repeat" action with isrelogin true opens
 * SinglePoiActivity, unless the stored curPage is "LoginActivity". Separately, the nonet or
 * iserror extras show a toast, and nonet takes priority.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.SinglePoiActivity;

public class SinglePoiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.zenrelix.login.repeat")) {
			boolean isRelogin = intent.getBooleanExtra("isrelogin", false);
			if (isRelogin) {
				SharePre mSharePre = SharePre.getInstance(context);
				String curPage = mSharePre.getString("curPage", "");
				// This early return also skips the toast checks below.
				if (curPage.equals("LoginActivity")) {
					return;
				}

				Intent poiIntent = new Intent(context, SinglePoiActivity.class);
				// A new-task flag is required when starting an activity from a receiver's context.
				poiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(poiIntent);

			}
		}
		if (intent.getBooleanExtra("nonet", false)) {
			// 无网络信号

			Toast.makeText(context, "无网络信号", Toast.LENGTH_SHORT).show();
			return;
		} else if (intent.getBooleanExtra("iserror", false)) {
			// 服务器端的问题

			Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
