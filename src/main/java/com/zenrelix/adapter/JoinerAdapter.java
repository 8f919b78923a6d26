/*
 * Adapter for participant rows. Each row keeps its name and time views in a ViewHolder tag and is
 * filled from the JoinerModel at its position.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.JoinerModel;

import java.util.List;

/**
 * 活动参与者列表adapter：姓名和参加时间
 */
public class JoinerAdapter extends BaseAdapter {
	private List<JoinerModel> data;
	private Context context;

	public JoinerAdapter(List<JoinerModel> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public JoinerModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.joiner_item, null);
			// Lookups happen only when a row is first inflated. Recycled rows reuse these
			// references through the tag.
			holder.name = (TextView) convertView.findViewById(R.id.joiner_name);
			holder.time = (TextView) convertView.findViewById(R.id.join_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JoinerModel model = getItem(position);
		// Both texts are set on every bind, so a recycled row shows nothing left over from its
		// previous item.
		holder.name.setText(model.getRealName());
		holder.time.setText(model.getJoinTime());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
	}
}
