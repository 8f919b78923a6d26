/*
 * Turns each display map from the activity's shared list into a row with one image and three text
 * fields. It reads the keys first_img, text_title, text_time and text_area, and passes image
 * loading to the given ImageFetcher. Row views are reused through a holder stored in each view's
 * tag.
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

public class All_Action_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * The same list instance the activity mutates, so getCount and getView always reflect its
	 * current contents.
	 */
	private List<Map<String, Object>> listItems;
	private Context context;
	private ImageFetcher imageFetcher;

	public All_Action_Adapter(Context context, List<Map<String, Object>> listItems, ImageFetcher imageFetcher) {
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
		// getItem returns null and getItemId returns 0; the activity finds models by position in
		// its own list instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// Inflates only when there is no recycled view, and caches the looked-up children in the
		// tag so findViewById runs once per row view.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.all_action, null);
			listItemView.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			listItemView.text_content = (TextView) convertView.findViewById(R.id.text_content);
			listItemView.text_time = (TextView) convertView.findViewById(R.id.text_time);
			listItemView.text_area = (TextView) convertView.findViewById(R.id.text_area);
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Each map must hold all four keys with non-null values, since toString is called on each
		// one.
		listItemView.text_content.setText(listItems.get(position).get(
				"text_title").toString());
		listItemView.text_time.setText(listItems.get(position).get(
				"text_time").toString());
		listItemView.text_area.setText(listItems.get(position).get(
				"text_area").toString());

		String picUrl = listItems.get(position).get("first_img").toString();
		imageFetcher.loadImage(picUrl, listItemView.imageView1);
		return convertView;
	}

	/**
	 * Holder for one row's child views, kept in the row view's tag.
	 */
	public final class ListItemView {
		public ImageView imageView1;
		public TextView text_content;
		public TextView text_time;
		public TextView text_area;
	}

}
