/*
 * Adapter that shows one string per row. The text view is looked up once, kept in a ViewHolder
 * tag, and reused when the row is recycled.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;

import java.util.List;

/**
 * 好友申请消息列表adapter，每行显示一条申请消息
 */
public class FriendApplyAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;

	public FriendApplyAdapter(List<String> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Size of the caller's list at the time of the call. The adapter keeps no copy of it.
		return data.size();
	}

	@Override
	public String getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friend_apply_msg_item, null);
			holder.msg = (TextView) convertView
					.findViewById(R.id.friend_apply_msg_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row always shows the string at its current position.
		holder.msg.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView msg;
	}
}
