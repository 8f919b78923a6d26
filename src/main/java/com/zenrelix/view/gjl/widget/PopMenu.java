/*
 * Wraps a focusable PopupWindow holding a list whose rows come from a PopMenuAdapter. Item clicks
 * reach the caller through the adapter's own callback, which this class wraps so that the window
 * is dismissed after each click. The adapter and the listener can be set in either order, because
 * both setters try to connect them.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PopMenuAdapter;

/**
 * 弹出菜单列表
 * 
 * @see android.widget.PopupWindow
 */
public class PopMenu {
	private PopupWindow popWindow;
	private ListView lstView;
	private OnPopMenuItemClickListener listener;
	private PopMenuAdapter adapter;
	private View popView;
	
	public PopMenu(Context context) {
		popWindow = new PopupWindow(context);
		popView = LayoutInflater.from(context).inflate(R.layout.pop_menu, null);
		popWindow.setContentView(popView);
		popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the window a background so that, together with focusable and outside touchable, a
		// touch outside can dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		lstView = (ListView) popView.findViewById(R.id.list);
		
		// Consumes every touch on the ListView itself, so item clicks come only from the adapter's
		// callback.
		lstView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void setMenuAdapter(PopMenuAdapter adapter) {
		this.adapter = adapter;
		lstView.setAdapter(adapter);
		addListener();
	}

	public void showAsDropDown(View view) {
		popWindow.showAsDropDown(view);
	}

	public void setOnPopItemClickListener(OnPopMenuItemClickListener listener) {
		this.listener = listener;
		addListener();
	}
	
	/**
	 * Does nothing until both the adapter and the listener are set; the second setter to be called
	 * makes the connection.
	 */
	private void addListener(){
		if (adapter != null && listener != null) {
			adapter.setOnPopMenuItemClickListener(new OnPopMenuItemClickListener() {
				@Override
				public void onPopMenuItemClick(int position) {
					listener.onPopMenuItemClick(position);
					popWindow.dismiss();
				}
			});
		}
	}

	public static interface OnPopMenuItemClickListener {
		public void onPopMenuItemClick(int position);
	}
}
