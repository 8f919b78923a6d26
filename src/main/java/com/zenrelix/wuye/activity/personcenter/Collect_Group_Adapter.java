/*
 * Binds a list of string-keyed maps to rows of the collect_list_item_group layout, one map per
 * row: a name, a red price wrapped in currency text, a second price and an image loaded through
 * the supplied ImageFetcher. The caller's list object is kept rather than copied, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 我的 收藏/团购界面 适配器
 */
public class Collect_Group_Adapter extends BaseAdapter {

	private LayoutInflater listContainer;
	/**
	 * Shared with the caller and read live by getCount and getView, so it must not be null.
	 */
	private List<Map<String, Object>> listItems;
	private Context context;
	private ImageFetcher imageFetcher;

	public Collect_Group_Adapter(Context context,
			List<Map<String, Object>> listItems, ImageFetcher imageFetcher) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A new row is inflated once and its child views are cached in a ListItemView tag; a
		// recycled row reads that tag back instead of searching its views again.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.collect_list_item_group, null);
			listItemView.first_img = (ImageView) convertView.findViewById(R.id.first_img);
			listItemView.new_text = (TextView) convertView.findViewById(R.id.new_text);
			listItemView.zero_text = (TextView) convertView.findViewById(R.id.zero_text);
			listItemView.price_text = (TextView) convertView.findViewById(R.id.price_text);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Each map must hold non-null values under text_name, zero_text, price_text and first_img,
		// since toString is called on each; a missing key throws NullPointerException.
		listItemView.new_text.setText(listItems.get(position).get("text_name")
				.toString());
		// Unlike the sibling adapters there is no space after the sign: a zero_text of "12.5"
		// shows "￥12.5元".
		listItemView.zero_text.setText("￥"
				+ listItems.get(position).get("zero_text").toString() + "元");
		listItemView.zero_text.setTextColor(Color.RED);
		listItemView.price_text.setText(listItems.get(position).get("price_text")
				.toString());
		

		
		final String picUrl = listItems.get(position).get("first_img")
				.toString();

		// Recycled rows keep their image view, so every bind requests this position's picture URL
		// again.
		imageFetcher.loadImage(picUrl, listItemView.first_img);

		return convertView;
	}

	public final class ListItemView {
		public ImageView first_img;
		public TextView new_text;
		public TextView zero_text;
		public TextView price_text;
		public ImageView free_img;
	}

}
