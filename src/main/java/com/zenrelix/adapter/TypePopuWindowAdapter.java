/*
 * Adapter that lists TypeModel entries by name. The name view is cached in a ViewHolder tag and
 * rebound on each getView call.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.TypeModel;

import java.util.List;

/**
 * 活动类型弹出框adapter，每行显示一个类型名称
 */
public class TypePopuWindowAdapter extends BaseAdapter {
	private List<TypeModel> data;
	private Context context;

	public TypePopuWindowAdapter(List<TypeModel> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TypeModel getItem(int position) {
		// Returns the whole TypeModel, not just the displayed name, so callers can read its other
		// fields.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent means the root's layout_* attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.type_pop_layout_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.type_pop_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the type name is shown. It is set on every bind, so recycled rows stay correct.
		holder.name.setText(getItem(position).getTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
