/*
 * Binds the row maps built by the coupon and goods collection screens to list rows, reading the
 * keys "first_img", "text_name", "zero_text", "price_text" and "free_img". It keeps a reference to
 * the caller's list, so rows show whatever the caller has added or cleared before calling
 * notifyDataSetChanged. Each new row inflates its layout once and keeps its child views in a
 * ListItemView tag for reuse.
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

public class Collect_Coupon_Adapter  extends BaseAdapter{
	private LayoutInflater listContainer;
	private List<Map<String ,Object>> listItems;
	private Context context;
	private ImageFetcher imageFetcher; 
    
    public Collect_Coupon_Adapter(Context context, List<Map<String, Object>> listItems,ImageFetcher imageFetcher){
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.imageFetcher = imageFetcher;
	}
	
	@Override
	public int getCount() {
		// The count reads the shared list directly, so it follows the caller's clears and appends.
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
		// A new row inflates the layout and caches its child views in the tag; a recycled row
		// takes them from the tag instead of searching again.
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.qrcode_history_item, null);
			listItemView.first_img = (ImageView) convertView.findViewById(R.id.proPic);
			listItemView.new_text = (TextView) convertView.findViewById(R.id.proName);
			listItemView.free_img = (ImageView) convertView.findViewById(R.id.proTip);
			listItemView.zero_text = (TextView) convertView.findViewById(R.id.mallprice);
			listItemView.price_text = (TextView) convertView.findViewById(R.id.marketPrice);
			listItemView.layoutCanHidden = convertView.findViewById(R.id.layoutCanHidden);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.new_text.setText(listItems.get(position).get("text_name").toString());
		listItemView.zero_text.setText(listItems.get(position).get("zero_text").toString());
		listItemView.price_text.setText(listItems.get(position).get("price_text").toString());
		// A price text of "hidden" collapses layoutCanHidden, and any other value shows it.
		if(new StringBuilder(String.valueOf(listItems.get(position).get("price_text").toString())).toString().equals("hidden")){
			listItemView.layoutCanHidden.setVisibility(View.GONE);
		}else{
			listItemView.layoutCanHidden.setVisibility(View.VISIBLE);
		}
		// Stays 0 when "free_img" is missing, because parsing the text "null" throws and the
		// exception is caught. Zero or less hides the badge, as with the goods screen's 0, while a
		// drawable id from the coupon screen shows that image.
		int re_free = 0;
		try{
			re_free =Integer.parseInt(""+listItems.get(position).get("free_img"));
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(re_free <1){
			listItemView.free_img.setVisibility(View.GONE);
		}else{
			listItemView.free_img.setVisibility(View.VISIBLE);
			listItemView.free_img.setImageResource(re_free);
		}
		String image_url=listItems.get(position).get("first_img").toString();
		// Called on every bind, new or recycled, with the current row's URL.
		imageFetcher.loadImage(image_url, listItemView.first_img);
		return convertView;
	}
	
    /**
	 * 列表列
	 * **/
	public final class ListItemView{
		public ImageView first_img;
		public TextView new_text;
		public ImageView free_img;
		public TextView zero_text;
		public TextView price_text;
		public View layoutCanHidden;
	}


}
