/*
 * Binds each map of the shared list to an announ_list_item row, putting the two values into
 * text_name and time_text. A recycled row carries its ListItemView holder as its tag, so the two
 * TextViews are looked up only once per inflated row. Item ids are positions.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;

import java.util.List;
import java.util.Map;

/**
 * 收藏的资讯列表：每行一个map，"name_text"为标题，"time_text"为日期。列表与调用方共用，
 * 调用方修改后调用notifyDataSetChanged即可。
 */
public class Collect_Announ_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	private ImageFetcher imageFetcher;

	public Collect_Announ_Adapter(Context context,
			List<Map<String, Object>> listItems, ImageFetcher imageFetcher) {
		this.context = context;
		// The inflater is built once here and then reused for every row getView inflates.
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A row is inflated only when none is offered for reuse, and its holder is saved as the
		// tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.announ_list_item, null);
			listItemView.name_text = (TextView) convertView.findViewById(R.id.text_name);
			listItemView.time_text = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// 空的map（模型为null时）显示为空行
		listItemView.name_text.setText((CharSequence) listItems.get(position).get("name_text"));
		listItemView.time_text.setText((CharSequence) listItems.get(position).get("time_text"));
		return convertView;
	}

	public final class ListItemView {
		public TextView name_text;
		public TextView time_text;
	}
}
