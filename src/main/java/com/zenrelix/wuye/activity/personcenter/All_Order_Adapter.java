/*
 * Draws each order map in the list it is given as one row, reusing inflated rows through a
 * ListItemView holder stored as the view tag. Row text comes from the map keys that getListItems
 * fills, and the image loads through the shared ImageFetcher. The row button forwards its position
 * and label to the registered OnOrderBtnRemarkListener.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;

import java.util.List;
import java.util.Map;

public class All_Order_Adapter extends BaseAdapter {
	/** 视图容器 */
	private LayoutInflater listContainer;
	/** 数据源 */
	private List<Map<String, Object>> listItems;
	/** 图片加载器 */
	private ImageFetcher imageFetcher;

	public All_Order_Adapter(Context context, List<Map<String, Object>> listItems, ImageFetcher imageFetcher) {
		super();
		this.listContainer = LayoutInflater.from(context);
		// Keeps the caller's list rather than a copy, so changes the owner makes appear after
		// notifyDataSetChanged.
		this.listItems = listItems;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return constants; callers look rows up in their own lists by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取listitem的xml
			convertView = listContainer.inflate(R.layout.order_list_item_all, null);
			listItemView.order_time = (TextView) convertView.findViewById(R.id.order_time);
			listItemView.first_img = (ImageView) convertView.findViewById(R.id.first_img);
			listItemView.new_text = (TextView) convertView.findViewById(R.id.new_text);
			listItemView.button = (Button) convertView.findViewById(R.id.button);
			listItemView.button.setVisibility(View.VISIBLE);
			// A focusable button inside a list row keeps taps on the row from reaching the list's
			// item click listener, so focus is turned off.
			listItemView.button.setFocusable(false);
			listItemView.zero_text = (TextView) convertView.findViewById(R.id.zero_text);
			listItemView.price_text = (TextView) convertView.findViewById(R.id.price_text);
			listItemView.pay_text = (TextView) convertView.findViewById(R.id.pay_text);
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.order_time.setText(listItems.get(position).get("order_time").toString());
		listItemView.new_text.setText(listItems.get(position).get("text_name").toString());
		listItemView.button.setText((String) listItems.get(position).get("button"));
		// Quantity, a fixed separator, the zero_text value and a fixed suffix are joined into one
		// string.
		listItemView.zero_text.setText(listItems.get(position).get("number").toString()+"\u00d7"+listItems.get(position).get("zero_text").toString()+"\uffe5");
		listItemView.price_text.setText("\u603b\u4ef7\uff1a"+listItems.get(position).get("price_text").toString()+"\u5143");
		listItemView.price_text.setTextColor(Color.RED);
		listItemView.pay_text.setText((String) listItems.get(position).get("pay_text"));
		final String picUrl = listItems.get(position).get("first_img").toString();
		imageFetcher.loadImage(picUrl, listItemView.first_img);
		// Concatenating with "" turns a missing button value into the text "null" instead of
		// throwing.
		final String btn_string=""+listItems.get(position).get("button");
		// "-1" hides the button but keeps its space because INVISIBLE is used. Every other value
		// makes the button visible again, which recycled rows need.
		if(btn_string.equals("-1")){
			listItemView.button.setVisibility(View.INVISIBLE);
		}else{
		    listItemView.button.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on every bind, so a recycled button reports the current row's
		// position and label, not those of the row it first showed.
		listItemView.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered, the press is ignored.
				if(listener!=null){
					listener.onRemark(position, btn_string);
				}
			}
		});
		
		return convertView;
	}

	/** ListIteView */
	public final class ListItemView {
		public ImageView first_img;
		public ImageView free_img;
		public TextView order_time;
		public TextView new_text;
		public Button button;
		public TextView zero_text;
		public TextView price_text;
		public TextView pay_text;
	}

	OnOrderBtnRemarkListener listener;

	public void setOnOrderBtnRemarkListener(OnOrderBtnRemarkListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for row button presses: position indexes the adapter's list, and btnState is the
	 * label that was shown.
	 */
	public static interface OnOrderBtnRemarkListener {
		public void onRemark(int position, String btnState);
	}
}
