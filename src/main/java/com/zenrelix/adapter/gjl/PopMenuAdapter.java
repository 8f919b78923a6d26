/*
 * Shows an array of drawable resource ids as a menu of image buttons and reports which position
 * was clicked to an optional PopMenu.OnPopMenuItemClickListener. A row's layout is inflated once
 * and reused, but its image and click handler are set again on every bind.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.PopMenu;

/**
 * 弹出菜单adapter：每项一个图标按钮，点击时把位置交给监听器
 */
public class PopMenuAdapter extends BaseAdapter {
	private Integer[] imgs;
	private Context context;
	private PopMenu.OnPopMenuItemClickListener listener;

	public PopMenuAdapter(Integer[] imgs, Context context) {
		this.imgs = imgs;
		this.context = context;
	}

	public void setOnPopMenuItemClickListener(
			PopMenu.OnPopMenuItemClickListener listener) {
		// The listener can be set or replaced at any time, because each click reads the field when
		// it happens.
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Integer getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_menu_item, null);
		}
		ImageButton btnItem = (ImageButton) convertView
				.findViewById(R.id.btnItem);
		// getItem returns a boxed Integer, so a null element in imgs throws here when it is
		// unboxed.
		btnItem.setImageResource(getItem(position));
		// A new handler is made for each bind so that it captures this call's position; a recycled
		// button would otherwise report the position of its old row.
		btnItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before a listener is set are ignored.
				if (listener != null) {
					listener.onPopMenuItemClick(position);
				}
			}
		});
		return convertView;
	}
}
