/*
 * Shows each selected contact name in a grid cell. The cell's single TextView is kept as the
 * cell's tag, so reused cells skip the lookup.
 */
package com.zenrelix.adapter.invate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;

import java.util.List;

/**
 * 已选联系人宫格adapter，每格显示一个联系人姓名
 */
public class ContactGVAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;

	public ContactGVAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item_2, null);
			nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		// The list is read at bind time, so changes to it show once notifyDataSetChanged is
		// called.
		nameView.setText(getItem(position));
		return convertView;
	}
}
