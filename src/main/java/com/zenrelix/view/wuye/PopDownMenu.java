/*
 * Wraps a focusable PopupWindow holding a list inflated from pop_menu_1 and shows it as a
 * drop-down below an anchor view. The constructor builds the window and routes the list's item
 * clicks to this object. Callers then set an adapter and a click listener. A click passes the row
 * position to that listener and closes the window.
 */
package com.zenrelix.view.wuye;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;

public class PopDownMenu implements OnItemClickListener {
	private PopupWindow popWindow;
	private onClickPopMenuItemListener lisener;
	private View popView;
	private BaseAdapterZenrelix adpater;
	private ListView mlist;
	private Context context;
	private LinearLayout popdownBg;

	public PopDownMenu(Context context) {
		this.context = context;
		this.initPopWindow();
	}

	/**
	 * 设置popview
	 */
	private void initPopWindow() {
		// popwindow初始化
		popWindow = new PopupWindow(context);
		// 载入popview
		popView = LayoutInflater.from(context).inflate(R.layout.pop_menu_1, null);
		// Must run after popView is inflated, since it looks up the list and background views
		// inside it.
		initview();
		// 设置popwindow的contentview
		popWindow.setContentView(popView);
		// 设置属性(宽高，焦点，外部是否可以点击等)
		popWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Without a non-null background, older Android versions ignore outside touches, so the
		// window would not close when tapped outside.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		//点击外部可以消失
		popWindow.setOutsideTouchable(true);

	}

	/**
	 * 初始化弹出窗口
	 */
	private void initview() {
		mlist = ((ListView) popView.findViewById(R.id.mlist));
		mlist.setOnItemClickListener(this);
		
		popdownBg = (LinearLayout)popView.findViewById(R.id.popdownBg);
	}

	/**
	 * 设置适配器adapter
	 * 
	 * @param adpater
	 */
	public void setAdpter(BaseAdapterZenrelix adpater) {
		this.adpater = adpater;
		this.mlist.setAdapter(adpater);
	}
	
	/**
	 * 设置背景
	 * @param background
	 */
	public void setPopdownBg(Drawable background) {
		// Stays null when the inflated layout has no view with that id; the call is then ignored.
		if (this.popdownBg != null) {
			this.popdownBg.setBackgroundDrawable(background);
		}
	}

	/**
	 * 设置弹出窗口的显示
	 */
	public void showAsDropDown(View view) {
		// 相对锚点向左偏移120像素显示
		popWindow.showAsDropDown(view, -120, 0);
	}
	/**
	 * The offsets are in pixels from the anchor's bottom-left corner, letting callers replace the
	 * fixed -120 used above.
	 */
	public void showAsDropDownLocation(View view, int xoff, int yoff) {
		popWindow.showAsDropDown(view, xoff, yoff);
	}
	

	/**
	 * 设置弹出窗口item点击事件
	 * 
	 * @param listener
	 */
	public void setPopMenuListener(onClickPopMenuItemListener listener) {
		lisener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// With no listener set, a click does nothing and the window stays open.
		if (lisener != null) {
			lisener.onClickPopMenuItem(pos);
			popWindow.dismiss();
		}
	}

	/**
	 * item监听器接口
	 *
	 */
	public interface onClickPopMenuItemListener {
		void onClickPopMenuItem(int pos);
	}
	
	/**
	 * Called on every dismissal, whether from an item click or an outside touch.
	 */
	public void setMissListener(OnDismissListener listener){
		popWindow.setOnDismissListener(listener);
	}


}
