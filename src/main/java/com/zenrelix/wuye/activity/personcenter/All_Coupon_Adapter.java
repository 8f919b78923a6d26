/*
 * Renders the coupon display maps built by All_Coupon_Activity. Each row shows the name, the price
 * with a currency sign and unit, and the state text. A remark button is driven by the "button"
 * code, and a badge image by the coupon type. Pressing the remark button forwards the row position
 * to the registered OnBtnRemarkListener, which opens the detail screen.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.content.Context;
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

public class All_Coupon_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * Shared with the activity, which edits entries in place after a review and then calls
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> listItems;
	private Context context;
	private ImageFetcher imageFetcher;

	public All_Coupon_Adapter(Context context,
			List<Map<String, Object>> listItems, ImageFetcher imageFetcher) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.imageFetcher = imageFetcher;

	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.coupon_list_item, null);
			listItemView.proPic = (ImageView) convertView
					.findViewById(R.id.proPic);
			listItemView.proTip = (ImageView) convertView
					.findViewById(R.id.proTip);

			listItemView.proRemark = (Button) convertView.findViewById(R.id.proRemark);

			listItemView.state = (TextView) convertView.findViewById(R.id.state);
			listItemView.marketPrice = (TextView) convertView
					.findViewById(R.id.marketPrice);
			listItemView.mallprice = (TextView) convertView
					.findViewById(R.id.mallprice);
			listItemView.proName = (TextView) convertView
					.findViewById(R.id.proName);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.proName.setText(listItems.get(position).get("text_name")
				.toString());
		listItemView.mallprice.setText(listItems.get(position).get("zero_text")
				.toString());
		listItemView.marketPrice.setText("￥"+listItems.get(position)
				.get("price_text").toString()+"元");

		listItemView.state.setText(listItems.get(position).get("pay_text").toString());
		// Appending "" turns a missing button key into the text "null", which falls through to the
		// hidden branch.
		String bt_text = listItems.get(position).get("button")+"";
		// "1": coupon used and can be reviewed, "2": already reviewed
		if (bt_text.equals("1")) {
			listItemView.proRemark.setText("评价");
			listItemView.proRemark.setVisibility(View.VISIBLE);

		} else if (bt_text.equals("2")) {
			listItemView.proRemark.setText("已评价");
			// Reviewed rows get their text set but the button stays invisible, so it cannot be
			// pressed again.
			listItemView.proRemark.setVisibility(View.INVISIBLE);
		} else {
			listItemView.proRemark.setVisibility(View.INVISIBLE);
		}

		String picUrl = listItems.get(position).get("first_img").toString();
		imageFetcher.loadImage(picUrl, listItemView.proPic);

		// Type 10, 20 and 30 each pick a badge. A type that does not parse as a number stays -1,
		// and the default branch hides the badge.
		String typeStr = listItems.get(position).get("couType").toString();
		int type = -1;
		try {
			type = Integer.parseInt(typeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset on every bind, because a recycled view may still be GONE from an earlier row.
		listItemView.proTip.setVisibility(View.VISIBLE);
		switch (type) {
		case 10:
			listItemView.proTip.setImageResource(R.drawable.free);

			break;
		case 30:
			listItemView.proTip.setImageResource(R.drawable.cheap);

			break;
		case 20:
			listItemView.proTip.setImageResource(R.drawable.paperuse);

			break;
		default:
			listItemView.proTip.setVisibility(View.GONE);
			break;
		}

		// A new listener is set on each bind so a recycled button reports the row it now shows,
		// not the row it was first created for.
		listItemView.proRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemark(position);
				}
			}
		});
		return convertView;
	}

	public final class ListItemView {
		public ImageView proPic;
		public ImageView proTip;
		public TextView proName;
		public TextView marketPrice;
		public TextView mallprice;
		public TextView state;
		public Button proRemark;
	}

	/**
	 * Package-private and possibly null; while it is null, button presses do nothing.
	 */
	OnBtnRemarkListener listener;

	public void setOnBtnRemarkListener(OnBtnRemarkListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for the remark button, given the adapter position, which lines up with the
	 * activity's lists without any offset.
	 */
	public interface OnBtnRemarkListener {
		void onRemark(int position);
	}
}
