/*
 * Builds a bottom popup whose three buttons all report to the one click listener passed to the
 * constructor. The popup fills the screen width and wraps its content's height. It slides in with
 * the AnimBottom style, and a touch outside it also closes it.
 */
package com.zenrelix.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenrelix.activity.R;

/**
 * 类说明: 拍照/从相册选择/取消 的底部弹出框. 三个按钮的点击都交给构造时传入的监听器,
 * 由它按按钮id(take_pic, select_photo, btn_cancel)处理并关闭弹出框.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.take_picture, null);
		mMenuView.findViewById(R.id.take_pic).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.select_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key input, so the back key can close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Half-transparent background; it also lets a touch outside close the window.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
