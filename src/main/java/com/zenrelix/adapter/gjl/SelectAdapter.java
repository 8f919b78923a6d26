/*
 * Shows each SelectItemModel's name in a one-line row. Since a row has only one child view, the
 * TextView itself is stored as the row's tag instead of a holder object.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.SelectItemModel;

import java.util.List;

/**
 * 选择列表adapter，每行显示一项的名称
 */
public class SelectAdapter extends BaseAdapter {
	private List<SelectItemModel> datas;

	public SelectAdapter(List<SelectItemModel> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public SelectItemModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			// The inflater takes its Context from the parent, so the adapter needs none of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.select_item, null);
			nameView = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(nameView);
		} else {
			// On reuse the tag is the TextView stored when the row was first inflated.
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(getItem(position).getName());
		return convertView;
	}
}
