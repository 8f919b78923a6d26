/*
 * Wraps a full-screen PopupWindow holding a list of store types, with an outer layout that closes
 * the popup when tapped. Callers change the shared datas list through setListAdapter, addDatas,
 * addItem or clearDatas, then call refreshAdapter so the adapter built over that same list
 * redraws. showAsDropDown reports true to the visibility listener, and the dismiss listener
 * reports false however the window closes: an outer tap, an item click or an outside touch. Item
 * clicks pass through the adapter's callback and then close the popup.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.ShopClassAdapter;
import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class PopShopClass {
	private View popView;
	private PopupWindow popWindow;
	
	private ShopClassAdapter adapter;
	private List<OviStoreTypeInfoModel> datas;
	private Context context;
	private View layoutOut;

	private OnPopVisibleChangeListener changeListener;

	public PopShopClass(Context context) {
		this.context = context;
		popView = LayoutInflater.from(context).inflate(R.layout.pop_shop_class_layout, null);
		
		layoutOut = popView.findViewById(R.id.layoutOut);
		layoutOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				popWindow.dismiss();
			}
		});
		// The outer layout starts transparent; showMask later switches it to a dark translucent
		// tint.
		layoutOut.setBackgroundColor(Color.TRANSPARENT);
		
		popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Together with focusable and outside-touchable, a background drawable lets outside
		// touches and the back key dismiss the window.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (changeListener != null)
					changeListener.onPopVisibleChange(false);
			}
		});
		datas = new ArrayList<OviStoreTypeInfoModel>();
		// The adapter is given this same list, so any later change to datas shows only after
		// refreshAdapter calls notifyDataSetChanged.
		adapter = new ShopClassAdapter(datas, context);
	}

	public void setListAdapter(List<OviStoreTypeInfoModel> dataLst) {
		ListView shopClass = (ListView) popView.findViewById(R.id.list);
		// Returning true consumes every touch the ListView would handle itself, so the list does
		// not react to touches on its own; item taps come through the adapter's click callback.
		shopClass.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				return true;
			}
		});
		
		// A null list leaves the current data unchanged, and entries are appended, not replaced.
		if (dataLst != null)
			datas.addAll(dataLst);
		shopClass.setAdapter(adapter);
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void clearDatas() {
		datas.clear();
	}

	/**
	 * Unlike setListAdapter, this does not check for null, so dataLst must be non-null.
	 */
	public void addDatas(List<OviStoreTypeInfoModel> dataLst) {
		datas.addAll(dataLst);
	}

	public void addItem(OviStoreTypeInfoModel item) {
		datas.add(item);
	}

	public void showAsDropDown(View view) {
		// The fade-in animation is applied only when a visibility listener is set.
		if (changeListener != null) {
			changeListener.onPopVisibleChange(true);
			layoutOut.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		}
		popWindow.showAsDropDown(view);
	}

	public void setOnPopItemClickListener(final OnPopItemClickListener listener) {
		adapter.setOnShopClassItemClickListener(new ShopClassAdapter.OnShopClassItemClickListener() {

			@Override
			public void onItemClick(String text, String type) {
				if (listener != null)
					listener.onPopItemClick(text, type);
				popWindow.dismiss();
			}
		});
	}

	public void showMask() {
		// Alpha 0x55 gives a black tint at about one third opacity; nothing in this class sets it
		// back to transparent.
		layoutOut.setBackgroundColor(Color.parseColor("#55000000"));
	}

	public interface OnPopItemClickListener {
		public void onPopItemClick(String text, String type);
	}

	public interface OnPopVisibleChangeListener {
		public void onPopVisibleChange(boolean visible);
	}

	public void setOnPopVisibleChangeListener(OnPopVisibleChangeListener listener) {
		changeListener = listener;
	}
}
