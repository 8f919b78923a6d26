/*
 * Binds a list of maps to rows inflated from order_list_item_two, reusing row views through a
 * ListItemView holder stored as each view's tag. Each row takes its two images and its pay text
 * from the map at its position. The name, zero-price and original-price texts are the same on
 * every row.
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

import java.util.List;
import java.util.Map;

public class OrderListView_Two_Adapter extends BaseAdapter {

        private LayoutInflater listContainer;// 视图容器
        private Context context;
        /**
         * Each map must hold Integer resource ids under "first_img" and "free_img", and a String
         * under "pay_text".
         */
        private List<Map<String, Object>> listItems;// 存数数据
	
		public OrderListView_Two_Adapter(Context context, List<Map<String, Object>> listItems) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}
	
		@Override
		public int getCount() {
			// The row count equals the list size, so listItems must not be null.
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
	         ListItemView  listItemView = null;
	         // A fresh row is inflated and its child views are looked up once. Recycled rows reuse
	         // the holder from the tag and skip both steps.
	         if (convertView == null) {
	        	 listItemView = new ListItemView();
	             //获取order_list_item_two布局文件的视图
	             convertView = listContainer.inflate(R.layout.order_list_item_two, null);
	             //获取控件对象
	             listItemView.first_img = (ImageView)convertView.findViewById(R.id.first_img);
	             listItemView.new_text = (TextView)convertView.findViewById(R.id.new_text);
	             listItemView.free_img = (ImageView)convertView.findViewById(R.id.free_img);
	             listItemView.zero_text = (TextView)convertView.findViewById(R.id.zero_text);
	             listItemView.price_text = (TextView)convertView.findViewById(R.id.price_text);
	             listItemView.pay_text = (TextView)convertView.findViewById(R.id.pay_text);
	             //设置控件集到convertView
	             convertView.setTag(listItemView);
	         }else {
	        	listItemView = (ListItemView)convertView.getTag();
	         }
	         //设置文字和图片
	         listItemView.first_img .setBackgroundResource((Integer) listItems.get(position).get("first_img"));
	         listItemView.new_text  .setText("新鲜菜叶");
	         listItemView.free_img  .setBackgroundResource((Integer) listItems.get(position).get("free_img"));
	         listItemView.zero_text .setText("0元");
	         listItemView.price_text  .setText("原价188");
	         // The value must be a String, or the cast throws ClassCastException.
	         listItemView.pay_text .setText((String)listItems.get(position).get("pay_text"));
	         return convertView;
		}
		/**
		 * Holds a row's child views so getView can rebind a recycled row without another
		 * findViewById.
		 */
		public final class ListItemView{    //自定义控件集合  
			public ImageView first_img;
		    public TextView  new_text,zero_text,price_text,pay_text;
		    public ImageView free_img;
	 }

}
