/*
 * Adapter that shows one string per row. The single text view is cached in a ViewHolder tag and
 * reused when the row is recycled.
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
 * 搜索结果列表adapter，每行显示一条结果
 */
public class SearchResultAdapter extends BaseAdapter {
	private List<String> data;
	private Context context;

	public SearchResultAdapter(List<String> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions; they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout_* attributes on the root are ignored.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.distribution_search_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.distribution_search_result_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so recycled rows show their new string.
		holder.title.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
