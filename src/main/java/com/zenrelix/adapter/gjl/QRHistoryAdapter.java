/*
 * Shows history entries as rows with a name, prices, a coupon badge chosen by coupon type and a
 * picture. The entry's type code decides which text goes into the price labels. Rows come from a
 * ViewHolder cached in the view tag, and because views are recycled each branch sets the price
 * labels and the badge's visibility. Type codes that fail to parse are caught and treated as -1,
 * so such rows take the default badge and price branches.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.QRHistoryModel;

import java.util.List;

public class QRHistoryAdapter extends BaseAdapter {
	private List<QRHistoryModel> data;
	private Context context;
	private ImageFetcher imageFetcher;
	
	public QRHistoryAdapter(List<QRHistoryModel> data,Context context,ImageFetcher imageFetcher){
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public QRHistoryModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qrcode_history_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.proPic);
			holder.imgTipView = (ImageView) convertView.findViewById(R.id.proTip);
			holder.titleView = (TextView) convertView.findViewById(R.id.proName);
			holder.marketView = (TextView) convertView.findViewById(R.id.marketPrice);
			holder.mallprice = (TextView) convertView.findViewById(R.id.mallprice);
			holder.tvDollar = (TextView) convertView.findViewById(R.id.tvDollar);
			holder.tvYuan = (TextView) convertView.findViewById(R.id.tvYuan);
			holder.tvPrePrice = (TextView) convertView.findViewById(R.id.tvPrePrice);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		QRHistoryModel model = getItem(position);
		holder.titleView.setText(model.gethName());
		holder.marketView.setText("￥" + model.getMarketPrice() + "元");
		holder.mallprice.setText(model.getVipPrice());
		// -1 stays when the coupon type is not a decimal integer. The exception is printed, and
		// the row falls to the default branch, which hides the badge.
		int type = -1;
		try {
			type = Integer.parseInt(model.getCouponType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Visibility is reset first because a recycled row may have been hidden by the default
		// branch for an earlier item.
		holder.imgTipView.setVisibility(View.VISIBLE);
		switch (type) {
		case 10:
			holder.imgTipView.setImageResource(R.drawable.free);
			break;
		case 20:
			holder.imgTipView.setImageResource(R.drawable.paperuse);
			break;
		case 30:
			holder.imgTipView.setImageResource(R.drawable.cheap);
			break;
		default:
			holder.imgTipView.setVisibility(View.GONE);
			break;
		}
		int ty = -1;
		try {
			ty = Integer.parseInt(model.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 70 and 80 show a fixed web / text icon instead of a loaded image
		switch (ty) {
		// Codes 50 and 60 clear the price texts and put the address and the date range on two
		// lines in the tvYuan view.
		case 50:
			holder.marketView.setText("");
			holder.mallprice.setText("");
			holder.tvDollar.setText("");
			holder.tvYuan.setText(model.getAddress() + "\n" + model.getDateArea());
			holder.tvPrePrice.setText("");
			break;
		case 60:
			holder.marketView.setText("");
			holder.mallprice.setText("");
			holder.tvDollar.setText("");
			holder.tvYuan.setText(model.getAddress() + "\n" + model.getDateArea());
			holder.tvPrePrice.setText("");
			break;
		case 70:
			holder.marketView.setText("");
			holder.mallprice.setText("");
			holder.tvDollar.setText("");
			holder.tvYuan.setText(model.getAddress());
			holder.tvPrePrice.setText("");
			// The path is cleared on the model itself, not only in the view, so the check below
			// loads no image for this entry on later binds as well.
			model.setImgPath("");
			holder.imgView.setImageResource(R.drawable.qrcode_result_web);
			break;
		case 80:
			holder.marketView.setText("");
			holder.mallprice.setText("");
			holder.tvDollar.setText("");
			holder.tvYuan.setText(model.getAddress());
			holder.tvPrePrice.setText("");
			model.setImgPath("");
			holder.imgView.setImageResource(R.drawable.qrcode_result_txt);
			break;
		default:
			// Any other code, including -1 from a failed parse, restores the currency labels that
			// the cases above blank out on a reused row. marketView and mallprice keep the values
			// set before the switch.
			holder.tvDollar.setText("￥");
			holder.tvYuan.setText("元");
			holder.tvPrePrice.setText("原价:");
			break;
		}
		// An empty path starts no load; the default picture returns unless a fixed icon was set above.
		if (!model.getImgPath().equals(""))
			imageFetcher.loadImage(model.getImgPath(), holder.imgView);
		else if (ty != 70 && ty != 80)
			holder.imgView.setImageResource(R.drawable.none_header);
		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView marketView;
		public TextView mallprice;
		public TextView tvDollar;
		public TextView tvYuan;
		public TextView tvPrePrice;
		public ImageView imgView;
		public ImageView imgTipView;
	}
}
