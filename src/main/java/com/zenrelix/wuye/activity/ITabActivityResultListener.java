/*
 * Lets an embedded screen receive the results its host activity gets.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;

/** 标签页里的界面接收宿主转来的onActivityResult */
public interface ITabActivityResultListener {

	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
