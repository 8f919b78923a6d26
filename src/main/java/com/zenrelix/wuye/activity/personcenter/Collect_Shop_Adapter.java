/*
 * Renders each row map as a store name in bold beside a picture loaded through the shared
 * ImageFetcher. getView inflates the row layout only when no recycled view is given, and it keeps
 * the looked-up views in a ListItemView stored as the view's tag, so later calls reuse them.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;

import java.util.List;
import java.util.Map;

public class Collect_Shop_Adapter extends BaseAdapter {
	private Context context;

	private LayoutInflater listContainer;
	/**
	 * Holds the caller's list itself, so rows that the caller adds or removes appear after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> listItems;
	private ImageFetcher imageFetcher;

	public Collect_Shop_Adapter(
			Context context,
			List<Map<String, Object>> listItems,ImageFetcher imageFetcher) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.imageFetcher=imageFetcher;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.collect_list_item_shop,
					null);
				listItemView.first_img = (ImageView) convertView.findViewById(R.id.first_img);
				listItemView.new_text = (TextView)convertView.findViewById(R.id.new_text);
				listItemView.new_text.getPaint().setFakeBoldText(true);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		
		// Both text_name and first_img must be present and non-null in each map, since toString is
		// called on them directly.
		listItemView.new_text.setText(listItems.get(position).get("text_name")
				.toString());
		String picUrl=listItems.get(position).get("first_img")
				.toString();
		imageFetcher.loadImage(picUrl, listItemView.first_img);
		return convertView;
	}

	/**
	 * Only first_img and new_text are assigned in getView; the other fields stay null.
	 */
	public final class ListItemView {

		public ImageView first_img;
		public ImageView free_img;
		public TextView new_text;
		public TextView zero_text;
		public TextView pay_text;
		public TextView price_text;
	}
}
