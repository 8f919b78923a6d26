/*
 * Binds a list of GroupModel entries to rows showing a product picture, name, remaining time,
 * current price and struck-through original price. Rows are inflated once and reused through a
 * ViewHolder stored in the view tag. Every field is rewritten from the model on each getView call,
 * so a recycled row shows only the current entry's data. All item ids are 0, so rows are told
 * apart by position.
 */
package com.zenrelix.adapter.gjl;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class GroupListAdapter2_1 extends BaseAdapter {
	private List<GroupModel> mInfos;
	private ImageFetcher mImageFetcher;

	public GroupListAdapter2_1(List<GroupModel> info, ImageFetcher fetcher) {
		mInfos = info;
		mImageFetcher = fetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupModel model = mInfos.get(position);
		// Child lookups happen only when a new row is inflated; recycled rows go straight to
		// binding through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_adapter_item, null);
			ViewHolder holder = new ViewHolder();
			holder.proPic = (ImageView) convertView.findViewById(R.id.proPic);
			holder.leftTime = (TextView) convertView.findViewById(R.id.leftTime);
			holder.proName = (TextView) convertView.findViewById(R.id.proName);
			holder.nowPrice = (TextView) convertView
					.findViewById(R.id.nowPrice);
			holder.prePrice = (TextView) convertView
					.findViewById(R.id.prePrice);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.proName.setText(model.getMerName());
		holder.leftTime.setText("剩余"
				+ DateTools.timeDistace(model.getStartTime(),
						model.getEndTime()));
		mImageFetcher.loadImage(model.getMerPicUrl(), holder.proPic);
		// The strike-through flag is written on every bind, so the original price is drawn crossed
		// out whether the row is new or recycled.
		holder.prePrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG); 
		// Prices are shown as the full-width yen sign followed by the model's value as text, e.g.
		// "58" becomes "￥58".
		holder.prePrice.setText("￥"
				+ model.getPrePrice());
		holder.nowPrice.setText("￥"
				+ model.getNowPrice());
		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public GroupModel getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		public ImageView proPic;// 商品图片
		public TextView leftTime;// 剩余时间
		public TextView proName;// 商品名称
		public TextView nowPrice;// 当前价格
		public TextView prePrice;// 原价
	}

}
